package wf.applet;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jfree.data.time.Millisecond;
import org.jfree.data.time.Second;

import wf.air.Time;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinReader;

public class TestThread extends Thread {
   
  BinEntry[] entries = null;
  Date heute; 
  AppletControler control;
  double testdata = 1.0; 
  String date;
  int year;
  int month;
  int day;
  
  /**
   * load must run before start, so that entries and the date fields are set before run reads them.
   */
  public TestThread(AppletControler control) {
    super();
    this.control = control;
    load();
    start();
  }
  
  public void run() {
    int x=0;
    Second sec = new Second(01,00,00,day,month,year);
    Second sec2 = new Second(01,00,00,day+1,month,year);
    while (true) {
      try {
        BinEntry en = entries[x]; 
        Time t = new Time(en.getTime());
          
          // The consumption field is hex, e.g. "1F" gives 31, and the row index is subtracted from
          // it. An exception moves on to the next entry, and the thread ends after the last one.
          int v = Integer.parseInt(en.getVerbrauch(),16);
          double val = ((double)v)-((double)x);
          
          
          Second sec3 = new Second();
          System.out.println(sec3.getStart());
          
          
          // The first point is added with a null value, which leaves a gap instead of a value.
          if (x==0) {
            control.verbrauchseries.addOrUpdate(new Millisecond(),null); 
          }
          else {
          control.verbrauchseries.addOrUpdate(new Millisecond(),val);
          }
          System.out.println(t.getTimeString()+"::"+val);
          x++;
          // One millisecond.
          sleep(1);
        }
      catch (Exception e) {
        e.printStackTrace();
        if (entries == null || x >= entries.length) {
          return;
        }
        x++;
      }
      
    }
  }
  
  private void load () {
    BinReader file = new BinReader("C:/eclipseWT/wf/addons/Daten-SD-Karte-ohne CRC16/20060724.LOG");
    file.loadAll(); 
    entries = file.getEntries();
    date = file.getHead().getDatum();
    SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
    try {
      heute = format.parse(date);
      // getYear counts from 1900 and getMonth is 0-based, so 1 is added and a July date gives month 7.
      year = heute.getYear()+1900;
      month=heute.getMonth()+1;
      day = heute.getDate();
      
      System.out.println(year+":"+month+":"+day);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
