/*
 * Rebuilds and checks the weekly (.kw) and monthly (.mon) report tables in the application
 * directory. The no-argument constructor runs only while no file named 109 exists there; it then
 * calls clearReports and writes that file. clearReports deletes every .kw and .mon file, finds the
 * first and last day covered by the yyyyMMdd.LOG files, and calls work once per day across that
 * range. work(day) looks for the previous month's and previous week's tables, constructs a
 * Reporter for any that are missing, and then writes an .xls copy of every .kw and .mon file into
 * the reports subfolder.
 */
package wf.reports;

import de.zentemex.TextFile;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import util.WebConfig;

import wf.addons.BerechnungXLS;
import wf.air.CommunicatorServlet;
import wf.air.Config;
import wf.air.gui.Gui;

public class SRG
{
  /**
   * Milliseconds per day, 86,400,000, which still fits in int arithmetic before it is widened to
   * long.
   */
  public long ONE_DAY=1000*60*60*24;

  public SRG()
  {
    System.out.println("Running report check");
    File f=new File(WebConfig.getAppDir()+"/109");
    if (!f.exists())
    {
      clearReports();
      // Writing a single dot to this path is what keeps later constructions from clearing and
      // rebuilding everything again.
      TextFile tf=new TextFile(WebConfig.getAppDir()+"/109");
      tf.write(".");
    }
  }

  /**
   * Runs work for the given epoch-millisecond day straight away, without the check for the 109
   * file.
   */
  public SRG(long tag)
  {
    work(tag);
  }

  /**
   * Takes a name such as yyyyMMdd.LOG and returns local midnight of that day in epoch
   * milliseconds, or -1 if it can't be parsed.
   */
  public long getTime(String file)
  {
    long result=-1;
    try
    {
      SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd");
      // A name without ".LOG" gives -1 here, so substring throws and the method returns -1.
      int pos=file.indexOf(".LOG");
      file=file.substring(0,pos);
      Date dat=format.parse(file);
      result=dat.getTime();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }


  public void work(long dat)
  {
    Date now=new Date(dat);
    Calendar cal = GregorianCalendar.getInstance();
    // A Monday week start changes which WEEK_OF_YEAR number each day gets.
    cal.setFirstDayOfWeek(Calendar.MONDAY);
    cal.setTime(now);
    int monat=cal.get(Calendar.MONTH);
    int kw=cal.get(Calendar.WEEK_OF_YEAR);
    int year=cal.get(Calendar.YEAR);
    // Both values now point one period back. In March, monat 2 becomes 1 and sm becomes "02"; in
    // week 7, skw becomes "06". In January sm is "00", and in week 1 skw is "00".
    kw--;
    monat--;
    boolean monthExists=false;
    boolean weekExists=false;
    try
    {
      File directory = new File(WebConfig.getAppDir());
      if (directory.exists())
      {
        String sm="";
        int mym=monat+1;
        if (mym<10) sm="0"+mym; else sm=mym+"";
        String skw="";
        if (kw<10) skw="0"+kw; else skw=kw+"";
        String[] files = directory.list();
        System.out.println("AKT-DATE="+now);
        System.out.println("MONAT-" + year + "-" + sm  + ".mon");
        System.out.println("KW-" + year + "-" + skw  + ".kw");
        if (files != null)
        {
          // Each file name is compared against the expected month and week names. A single match
          // is enough to set the flag.
          for (int i = 0; i < files.length; i++)
          {
            // berechne Vormonat
            if (sm.equals("00"))
            {
              // Bei January muess der Vormonat mit Dezember berchnet werden
              int tempyear=year;
              // For sm "00", the name checked is MONAT-(year-1)-12.mon.
              int tempmonth=Integer.parseInt(sm);
              tempyear--;
              tempmonth=12;
              if (files[i].equals("MONAT-" + tempyear + "-" + tempmonth  + ".mon"))
              {
                // Es gibt bereits eine Monatstabelle
                monthExists=true;
              }
            }
            // Otherwise monthExists is set only when a file matches MONAT-year-sm.mon.
            if (sm.equals("00") == false && (files[i].equals("MONAT-" + year + "-" + sm  + ".mon") || sm.equals("00")))
            {
              monthExists=true;
            }
            if (skw.equals("00"))
            {
              // Bei KW 00 muss mit dem Vorjahr verglichen werden
              int tempyear=year;
              tempyear--;
              int tempkw=Integer.parseInt(skw);
              // For skw "00", the name checked is KW-(year-1)-52.kw.
              if (tempkw==0) tempkw=52;
              if (files[i].equals("KW-" + tempyear + "-" + tempkw  + ".kw"))
              {
                weekExists=true;
              }
            }
            if (skw.equals("00") == false && (files[i].equals("KW-" + year + "-" + skw  + ".kw") || skw.equals("00")))
            {
              // Es gibt bereits eine Kw Tabelle für diese Woche
              weekExists = true;
            }
          }
        }
      }
      /**
       * Wenn aktueller Monat nicht da ist, generiere für vormonat bis .... nun immer
       */
      if (!monthExists)
      {
        Calendar previousCal = GregorianCalendar.getInstance();
        previousCal.setFirstDayOfWeek(Calendar.MONDAY);
        previousCal.setTime(now);
        // Calendar is lenient by default, so in January the month index -1 rolls over to December
        // of the previous year.
        previousCal.set(Calendar.MONTH, previousCal.get(Calendar.MONTH) - 1);
        // Reporter generierte die Monatstabelle
        try
        {
          Reporter r = new Reporter("MONTH", previousCal.getTime(), WebConfig.getAppDir(), Config.
                                    loadFromFile(WebConfig.getAppDir() + "/CONFIG.CFG"));
          // freeMemory is in bytes, so this gives whole megabytes. With 30 MB free, sl becomes
          // 1000 ms, and under 10 MB it becomes 2000 ms.
          long mem=Runtime.getRuntime().freeMemory()/1000000;
          long sl=250; // Standard milliseconds
          if (mem<50) sl=1000; // bei weniger als 50 MB zusätzlich warten
          if (mem<10) sl=2000;
          System.gc();
          Thread.sleep(sl);
        }
        catch (Exception e)
        {
          System.out.println("Monthly report failed");
        }
      }

      /**
       * Wenn aktuelle KW nicht da ist, generiire für vorige Kw bis ... nun immer
       */
      if (!weekExists)
      {
        Calendar previousCal = GregorianCalendar.getInstance();
        previousCal.setFirstDayOfWeek(Calendar.MONDAY);
        previousCal.setTime(now);
        // Week 1 minus one rolls back into the previous year's last week through lenient field
        // handling.
        previousCal.set(Calendar.WEEK_OF_YEAR, previousCal.get(Calendar.WEEK_OF_YEAR) - 1);
        // Reporter generierte die Wochentabelle
        try
        {
          Reporter r = new Reporter("WEEK", previousCal.getTime(), WebConfig.getAppDir(), Config.
                                    loadFromFile(WebConfig.getAppDir() + "/CONFIG.CFG"));
          long mem=Runtime.getRuntime().freeMemory()/1000000;
          long sl=250; // Standard milliseconds
          if (mem<50) sl=1000; // bei weniger als 50 MB zusätzlich warten
          if (mem<10) sl=2000;
          System.gc();
          Thread.sleep(sl);
        }
        catch (Exception e)
        {
          System.out.println("Weekly report failed");
        }
      }
      /**
       * Jetzt auf alle Dateien losgehen
       */
      String webpath = CommunicatorServlet.REALPATH;
      String guidb = webpath + "/WEB-INF/ressource/language.res";
      Gui gui = Gui.readObject(guidb);
      File dir = new File(WebConfig.getAppDir());
      File subdir = new File(WebConfig.getAppDir() + "/reports");
      if (!subdir.exists())
      {
        subdir.mkdirs();
      }
      if (dir.exists())
      {
        String[] myfiles = dir.list();
        if (myfiles != null)
        {
          for (int i = 0; i < myfiles.length; i++)
          {
            // Every table is exported again on each call, so a file such as KW-year-week.kw gets
            // reports/KW-year-week.kw.xls.
            if (myfiles[i].endsWith(".kw") || myfiles[i].endsWith(".mon"))
            {
              String[] fileNames = new String[1];
              fileNames[0] = myfiles[i];
              FileOutputStream fo = new FileOutputStream(WebConfig.getAppDir() + "/reports/" + fileNames[0] +
                  ".xls");
              BerechnungXLS x = new BerechnungXLS(gui, "xls", fileNames, fo);
              // A failure in generate is caught here, so the stream below is still closed.
              try { x.generate(); } catch (Exception e) { e.printStackTrace(); }
              fo.close();
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Formats the given date as dd.MM.yyyy.
   */
  public String getDatum(Date dat)
  {
    SimpleDateFormat format=new SimpleDateFormat("dd.MM.yyyy");
    return format.format(dat);
  }

  public void clearReports()
  {
    // Lösche zunächst alle Berichte
    File d=new File(WebConfig.getAppDir());
    String[]l=d.list();
    if (l!=null)
    {
      for (int i=0;i<l.length;i++)
      {
        // Only the table files are deleted; the .LOG inputs stay in place.
        if (l[i].endsWith(".kw") || l[i].endsWith(".mon"))
        {
          File lf=new File(WebConfig.getAppDir()+"/"+l[i]);
          if (lf.exists()) lf.delete();
        }
      }
    }
    // Dann alles machen
    long min=-1;
    long max=-1;
    String dirname=WebConfig.getAppDir();
    File dir=new File(dirname);
    String files[]=dir.list();
    if (files!=null)
    {
      for (int i=0;i<files.length;i++)
      {
        // KOPIE.LOG and any name containing "simulation" are left out of the date range.
        if (files[i].endsWith(".LOG") && files[i].equals("KOPIE.LOG")==false && files[i].indexOf("simulation")==-1)
        {
          long val=getTime(files[i]);
          if (val!=-1)
          {
            if (min==-1) min=val;
            if (max==-1) max=val;
            if (val>max) max=val;
            if (val<min) min=val;
          }
        }
      }
    }
    // The loop covers one day before the earliest log up to and including the latest log day. If
    // no log parses, min and max stay -1, and work runs once for a time one day and a millisecond
    // before the epoch.
    long init=min-ONE_DAY;
    long last=max+ONE_DAY;
    for (long lauf=init;lauf<last;lauf+=ONE_DAY) work(lauf);
  }

}
