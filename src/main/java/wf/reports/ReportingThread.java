package wf.reports;

import de.zentemex.AttacheMail;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import util.WebConfig;

import wf.addons.BerechnungXLS;
import wf.air.CommunicatorServlet;
import wf.air.Config;
import wf.air.gui.Gui;

public class ReportingThread extends Thread
{
  /**
   * The pause is counted from the end of one pass, so each cycle lasts a full day plus the time
   * work() and SRG take.
   */
  protected long pause=1000*60*60*24; // 86400000
  protected String dir="";
  protected long starte=0;

  /** Solange true, wird auf die Startzeit gewartet */
  boolean warte=true;

/**
 * Constructing this object starts the thread at once, and the start time is fixed here from the
 * current clock.
 */
public ReportingThread()
{
  this.setName("ReportingThread");
  dir=WebConfig.getAppDir();
  starte=getStartTime();
  this.start();
}

public void run()
{
  // Checks once a minute. After the start time has passed, it still sleeps one more minute before
  // leaving the loop.
  while (warte)
  {
    long nowi=new Date().getTime();
    System.out.println("AKTUELL="+new Date());
    if (nowi>starte)
    {
      warte=false;
    }
    try
    {
      sleep(1000*60); // jede Minute nachschauen
    }
    catch (Throwable e)
    {
       e.printStackTrace();
    }
  }
  // nach der Startzeit beginnen die Berichte mit der konfigurierten Verzögerung
  long delay=Long.parseLong(WebConfig.getReportDelay());
  System.out.println("Reporter gestartet mit "+delay+" Sekunden Verzögerung");
  try
  {
    sleep(delay*1000);
  }
  catch (Throwable ex)
  {
    ex.printStackTrace();
  }
  // Each pass catches any Throwable so that one failed pass does not end the thread.
  while (true)
  {
    try
    {
      work();
      // -------------------------------------------------------------------
      SRG srg=new SRG();
      // -------------------------------------------------------------------
      sleep(pause);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }
}
private void work()
{
  System.out.println("JETZT LAUFEN WIR MAL RICHTIG LOS");
  Date now = new Date();
  Calendar cal = GregorianCalendar.getInstance();
  cal.setTime(now);
  int monat=cal.get(Calendar.MONTH);
  // Calendar.MONTH is zero-based and WEEK_OF_YEAR is one-based. After the decrements below, the
  // padded names point at the previous month and week: in March sm is "02", and in week 7 skw is
  // "06". In January sm is "12" of the previous year, and in week 1 skw is the last week of the
  // previous year.
  int year=cal.get(Calendar.YEAR);
  cal.add(Calendar.WEEK_OF_YEAR,-1);
  int kw=cal.get(Calendar.WEEK_OF_YEAR);
  int kwyear=cal.get(Calendar.YEAR);
  monat--;
  boolean monthExists=false;
  boolean weekExists=false;
  String file_to_send="";

  try
  {
    File directory = new File(dir);
    if (directory.exists())
    {
      String sm="";
      int mym=monat+1;
      int monthYear=(mym==0)?year-1:year;
      if (mym==0) mym=12;
      if (mym<10) sm="0"+mym; else sm=mym+"";
      String skw="";
      if (kw<10) skw="0"+kw; else skw=kw+"";
      // This is the month table's .html output that is mailed further down, for example
      // "MONAT-<year>-02.mon.html".
      file_to_send="MONAT-" + monthYear + "-" + sm  + ".mon.html";
      String[] files = directory.list();
      if (files != null)
      {
        for (int i = 0; i < files.length; i++)
        {
          // check, ob aktueller Monat bereits existiert
          if (files[i].equals("MONAT-" + monthYear + "-" + sm  + ".mon"))
          {
            // Es gibt bereits eine Monatstabelle
            monthExists=true;
          }
          // check, ob aktuelle Kalenderwoche bereits existiert
          if (files[i].equals("KW-" + kwyear + "-" + skw  + ".kw"))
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
      Calendar previousCal=GregorianCalendar.getInstance();
      previousCal.setTime(now);
      // The calendar is lenient, so month -1 in January rolls back to December of the previous
      // year.
      previousCal.set(Calendar.MONTH,previousCal.get(Calendar.MONTH)-1);
      // Reporter generierte die Monatstabelle
      try
      {
        Reporter r = new Reporter("MONTH",previousCal.getTime(), dir,Config.loadFromFile(dir+"/CONFIG.CFG"));
        sleep(250);
        System.gc();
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
      Calendar previousCal=GregorianCalendar.getInstance();
      previousCal.setTime(now);
      previousCal.add(Calendar.WEEK_OF_YEAR,-1);
      // Reporter generierte die Wochentabelle
      try
      {
        Reporter r = new Reporter("WEEK",previousCal.getTime(), dir,Config.loadFromFile(dir+"/CONFIG.CFG"));
        sleep(250);
        System.gc();
      }
      catch (Exception e)
      {
        System.out.println("Weekly report failed");
      }
    }
    /**
     * Jetzt auf alle Dateien losgehen
     */
    String webpath= CommunicatorServlet.REALPATH;
    String guidb=webpath+"/WEB-INF/ressource/language.res";
    Gui gui=Gui.readObject(guidb);
    // This local File shadows the field dir and reads the app directory again.
    File dir=new File(WebConfig.getAppDir());
    File subdir=new File(WebConfig.getAppDir()+"/reports");
    if (!subdir.exists())
    {
      subdir.mkdirs();
    }
    if (dir.exists())
    {
      String[]myfiles=dir.list();
      if (myfiles!=null)
      {
        for (int i=0;i<myfiles.length;i++)
        {
          // Every .kw and .mon table in the app directory is rendered again on every pass, for
          // example "KW-<year>-06.kw" becomes "reports/KW-<year>-06.kw.xls" and ".html".
          if (myfiles[i].endsWith(".kw") || myfiles[i].endsWith(".mon"))
          {
            String[] fileNames=new String[1];
            fileNames[0]=myfiles[i];
            FileOutputStream fo = new FileOutputStream(WebConfig.getAppDir()+"/reports/"+fileNames[0]+".xls");
            BerechnungXLS x = new BerechnungXLS(gui,"xls",fileNames, fo);
            try { x.generate(); } catch (Exception e) { e.printStackTrace(); }
            fo.close();
            x = null;
            fo = new FileOutputStream(WebConfig.getAppDir()+"/reports/"+fileNames[0]+".html");
            x = new BerechnungXLS(gui,"xls",fileNames, fo);
            try { x.generate(); } catch (Exception e) { e.printStackTrace(); }
            fo.close();
            x = null;
          }
        }
      }
      // Monatstabelle per E-Mail schicken
      if (!monthExists && WebConfig.getSystemMailAdress() != null && !WebConfig.getSystemMailAdress().equals("") && !WebConfig.getMailHost().equals("") &&
          !file_to_send.equals(""))
      {
        System.out.println("Try sending monthly report "+file_to_send+" to "+WebConfig.getSystemMailAdress());
        AttacheMail mail = new AttacheMail(WebConfig.getMailHost(),WebConfig.getMailSender(),WebConfig.getSystemMailAdress(),"Monthly report","Dear customer,\nsee the monthly report attached.",WebConfig.getAppDir()+"/reports/"+file_to_send,WebConfig.getMailUser(),WebConfig.getMailPassword());
        mail.sendSecure();
      }
    }
  }
  catch (Exception e)
  {
    e.printStackTrace();
  }
}


/**
 * If the configured hour has been reached or has passed, the start is tomorrow at that hour. With
 * hour 3, at 14:20 or at 03:00 the start is tomorrow at 03:00, and at 02:10 it is today at 03:00.
 */
public static long getStartTime()
{
  int vorgabe=Integer.parseInt(WebConfig.getStartStunde());
  long result=0;
  Calendar cal = GregorianCalendar.getInstance();
  int stunde=cal.get(Calendar.HOUR_OF_DAY);
  int minute=cal.get(Calendar.MINUTE);
  if (vorgabe<=stunde)
  {
    // nächster Tag zur vorgegebenen Stunde
    cal.add(Calendar.DATE,1);
    cal.set(Calendar.HOUR_OF_DAY,vorgabe);
    cal.set(Calendar.MINUTE,0);
    cal.set(Calendar.SECOND,0);
    cal.set(Calendar.MILLISECOND,0);
  }
  else
  {
    cal.set(Calendar.HOUR_OF_DAY,vorgabe);
    cal.set(Calendar.MINUTE,0);
    cal.set(Calendar.SECOND,0);
    cal.set(Calendar.MILLISECOND,0);
  }
  Date startdatum=cal.getTime();
  System.out.println("NÄCHSTER START="+startdatum);
  result=startdatum.getTime();
  return result;
}

public static void main(String[]args)
{
  getStartTime();
}

}
