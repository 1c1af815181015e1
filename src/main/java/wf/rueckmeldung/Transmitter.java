/*
 * Runs as a timer task that reports the previous day's data from a data directory. Each run first
 * calls checkForLog and then collect, so a missing daily .LOG file can be fetched before
 * collection. checkForLog pauses the shared today thread while a Client fetches the file from the
 * configured device IP. collect writes the selected files into a zip, posts each one as a
 * ProtokollObject to the configured address, may mail the zip to the customer, and then deletes
 * the zip. The four constructor fields are read by every step.
 */
package wf.rueckmeldung;

import client.Client;

import de.zentemex.AttacheMail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import util.WebConfig;

import wf.air.CommunicatorServlet;
import wf.air.TodayThread;

public class Transmitter  extends TimerTask
{
  protected String adress="";
  protected String datadir="";
  protected String customer="";
  protected String kunde="";


  public Transmitter(String addi,String datenverzeichnis,String cust,String kd)
  {

    adress=addi;
    datadir=datenverzeichnis;
    customer=cust;
    kunde=kd;
  }

  // report file names of the month and calendar week before the given date
  protected String[] getReportFiles(long datum)
  {
    String[] result=null;
    Date now=new Date(datum);
    Calendar cal=GregorianCalendar.getInstance();
    // Weeks must start on Monday before setTime, so WEEK_OF_YEAR is counted from Monday.
    cal.setFirstDayOfWeek(Calendar.MONDAY);
    cal.setTime(now);
    int monat=cal.get(Calendar.MONTH);
    int year=cal.get(Calendar.YEAR);
    monat--;
    if(monat<0)
    {
      monat=11;
      year--;
    }
    cal.add(Calendar.WEEK_OF_YEAR,-1);
    int kw=cal.get(Calendar.WEEK_OF_YEAR);
    int kwyear=cal.get(Calendar.YEAR);
    String sm="";
    // Calendar months are 0-based, so one is added and the result is zero-padded to two digits.
    int mym=monat+1;
    if(mym<10)
    {
      sm="0"+mym;
    }else
    {
      sm=""+mym;
    }
    String skw="";
    if(kw<10)
    {
      skw="0"+kw;
    }else
    {
      skw=""+kw;
    }
    result=new String[2];
    result[0]="MONAT-"+year+"-"+sm+".mon";
    result[1]="KW-"+kwyear+"-"+skw+".kw";
    return result;
  }

  public void checkForLog()
  {
     // 86400000 ms is one day, so this builds yesterday's yyyyMMdd.LOG name.
     long gestern=new Date().getTime()-86400000;
     Date yesterday=new Date(gestern);
    SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd");
    SimpleDateFormat format2=new SimpleDateFormat("dd-MM-yyyy");
    String file=format.format(yesterday)+".LOG";


    try
    {
      File f=new File(datadir+"/"+file);
      if(f.exists())
      {
      }else
      {
        // The today thread is stopped, and its WALK and LAST_TIMESTAMP statics are reset, while
        // the Client fetches the file on port 10050 into the app directory. The finally block
        // restarts the thread even when the fetch throws.
        CommunicatorServlet.todayThread.stopMe();
        try
        {
          TodayThread.WALK=false;
          TodayThread.LAST_TIMESTAMP=-1L;
          Client cl=new Client(WebConfig.getAirleaderIP(),10050,WebConfig.getAppDir()+"/");
          cl.getFile(file);
        }finally
        {
          CommunicatorServlet.todayThread.restartMe();
        }
      }
    }catch(Exception e)
    {
      e.printStackTrace();
    }

  }
  public void run()
  {
    // The order matters, because collect zips and sends yesterday's .LOG file, which checkForLog
    // may have just fetched.
    this.checkForLog();
    this.collect();
  }
  protected void collect()
  {
    long gestern=new Date().getTime()-86400000;
    String[] reports=this.getReportFiles(gestern);
    Date yesterday=new Date(gestern);
    SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd");
    SimpleDateFormat format2=new SimpleDateFormat("dd-MM-yyyy");
    String y=format2.format(yesterday);
    String fn=format.format(yesterday)+".LOG";
    String fn2=format.format(yesterday)+".mod";
    String statefn=format.format(yesterday)+".state";


    File dir=new File(datadir);
    // If the directory is missing, list returns null and nothing is zipped, sent or mailed.
    String[] files=dir.list();
    int sending=0;


    if(files!=null)
    {
      ZipOutputStream out=null;
      try
      {
        // The zip is named customer-dd-MM-yyyy.zip, using yesterday's date in format2.
        out=new ZipOutputStream(new FileOutputStream(datadir+"/"+customer+"-"+y+".zip"));
        out.setMethod(ZipOutputStream.DEFLATED);

        if(reports != null){
          for(int i=0;i<reports.length;i++){

            try{
              // A report that does not exist throws here, before putNextEntry, and the empty catch
              // skips it without adding a zip entry or sending anything.
              FileInputStream fi=new FileInputStream(datadir+"/"+reports[i]);
              byte[] data;
              try
              {
                ZipEntry entry=new ZipEntry(reports[i]);
                out.putNextEntry(entry);

                // The whole file is read with one read call, sized by available().
                int size=fi.available();
                data=new byte[size];
                fi.read(data);
              }finally
              {
                fi.close();
              }
              fi=null;

              out.write(data);

              ProtokollObject to=new ProtokollObject(customer,reports[i],data);
              this.send(to);
              data=null;

              to=null;
              out.closeEntry();
            }catch(Exception e){

            }
          }

        }

        for(int i=0;i<files.length;i++)
        {
          // Selects every name containing .DAT, CONFIG_ followed by yesterday's dd-MM-yyyy,
          // CONFIG.CFG or LOGGER.CFG, plus exact matches for yesterday's .LOG and .mod files.
          if(files[i].indexOf(".DAT")!=-1||files[i].indexOf("CONFIG_"+y)!=-1
              ||files[i].indexOf("CONFIG.CFG")!=-1||files[i].indexOf("LOGGER.CFG")!=-1
              ||files[i].equals(fn)||files[i].equals(fn2))
          {

            ZipEntry entry=new ZipEntry(files[i]);
            out.putNextEntry(entry);
            FileInputStream fi=new FileInputStream(datadir+"/"+files[i]);
            byte[] data;
            try
            {
              int size=fi.available();
              data=new byte[size];
              fi.read(data);
            }finally
            {
              fi.close();
            }
            fi=null;
            out.write(data);
            ProtokollObject to=new ProtokollObject(customer,files[i],data);
            this.send(to);
            data=null;
            to=null;
            out.closeEntry();
          }
        }
        File statedir=new File(datadir+"/states");
        if(statedir.exists())
        {
          File fstate=new File(datadir+"/states/"+statefn);
          if(fstate.exists())
          {
            // The zip entry keeps the states/ prefix, but the ProtokollObject is given only the
            // bare file name.
            ZipEntry entry=new ZipEntry("states/"+statefn);
            out.putNextEntry(entry);
            FileInputStream fi=new FileInputStream(datadir+"/states/"+statefn);
            byte[] data;
            try
            {
              int size=fi.available();
              data=new byte[size];
              fi.read(data);
            }finally
            {
              fi.close();
            }
            fi=null;
            out.write(data);
            ProtokollObject to=new ProtokollObject(customer,statefn,data);
            this.send(to);
            data=null;
            to=null;
            out.closeEntry();
          }
        }
        out.close();
      }catch(Exception e)
      {
        e.printStackTrace();
      }finally
      {
        if(out!=null)
        {
          try
          {
            out.close();
          }catch(Exception e)
          {
          }
        }
      }

      try
      {
        // Mail is tried only when customer contains both @ and a dot, and the subject gets kunde
        // appended when kunde is non-empty.
        if(customer.indexOf("@")!=-1&&customer.indexOf(".")!=-1)
        {
          String name="";
          if(kunde==null||kunde.equals(""))
          {

          }else
          {
            name=kunde;
          }
          String h=WebConfig.getMailHost();
          if(h==null)
          {
            h="";
          }
          String sender=WebConfig.getMailSender();
          if(sender==null)
          {
            sender="";
          }
          if(h.equals("")==false&&sender.equals("")==false)
          {
            // Credentials are passed only when the mail user and the password are both non-empty.
            if(WebConfig.getMailUser().equals("")==false&&
               WebConfig.getMailPassword().equals("")==false)
            {
              new AttacheMail(h,sender,customer,"Airleader Data "+name,"",datadir+"/"+customer+"-"+y+".zip",WebConfig.getMailUser(),WebConfig.getMailPassword());
            }else
            {
              new AttacheMail(h,sender,customer,"Airleader Data "+name,"",datadir+"/"+customer+"-"+y+".zip");
            }
          }
        }
        // The zip is deleted whether or not mail was sent, so it exists only for the length of one
        // run.
        File f=new File(datadir+"/"+customer+"-"+y+".zip");
        if(f.exists())
        {
          f.delete();
        }
      }catch(Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Posts the ProtokollObject bytes to adress. The input stream is opened and closed so the
   * request completes. Any failure prints "Collect failed." and is swallowed, so one failed upload
   * does not stop the remaining files.
   */
  private void send(ProtokollObject to){

    try
    {
      byte[] b=to.getBytes();
      URL url=new URL(adress);
      URLConnection con=url.openConnection();

      con.setAllowUserInteraction(true);
      con.setDoInput(true);
      con.setDoOutput(true);

      OutputStream out=con.getOutputStream();
      try
      {
        out.write(to.getBytes());
        out.flush();

        InputStream in=con.getInputStream();
        in.close();
      }finally
      {
        out.close();
        if(con instanceof HttpURLConnection) ((HttpURLConnection)con).disconnect();
      }
    }catch(Exception e){
      System.out.println("Collect failed.");

    }

  }

  public static void main(String[] arg)
  {
    String address="http://203.0.113.10/kunden/servlet/Receiver";
    String customerName="007Test";

    String verz="C:\\CompressedAirData\\cfgeasy";

    // Runs a single pass synchronously with a fixed address, customer and directory, and an empty
    // kunde.
    Transmitter t=new Transmitter(address,verz,customerName,"");
    t.run();

  }
}
