/*
 * Runs the leakage evaluation for daily log files whose weekday matches the leakage day stored in
 * that year's matrix store. The year constructor scans the application directory and hands each
 * matching log to the file constructor, which passes the loaded log to LeckageWorker.
 */
package wf.matrix;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import util.WebConfig;

import wf.air.binaer.BinReader;

public class LeckageService {
  public int year = -1;
  public int weekday = -1;

  public LeckageService(String filename) {

    // Drops the last four characters, e.g. 20120305.LOG becomes 20120305, which must parse as
    // yyyyMMdd; any failure here is only printed.
    String dst = filename.substring(0, filename.length() - 4);

    System.out.println(dst);
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

    try {
      Date date = format.parse(dst);
      Calendar cal = Calendar.getInstance();
      cal.setTime(date);
      year = cal.get(Calendar.YEAR);
      weekday = cal.get(Calendar.DAY_OF_WEEK);

      if (year != -1 && weekday != -1) {
        MatrixStore store = new MatrixStore(WebConfig.getAppDir() + "/matrix_" +
                                            year +
                                            ".store");
        int storeday = store.getLeckageDay();
        // Only logs from the stored weekday are evaluated.
        if (storeday == weekday) {
          BinReader reader = new BinReader(WebConfig.getAppDir() + "/" +
                                           filename);
          reader.loadAll();
          new LeckageWorker(reader);
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public LeckageService(int jahr) {
    File dir = new File(WebConfig.getAppDir());
    String[] files = dir.list();
    for (int i = 0; i < files.length; i++) {
      // Picks .LOG files other than simulation.LOG whose names begin with the year's digits.
      if (files[i].endsWith(".LOG") && !files[i].equals("simulation.LOG")) {
        if (files[i].startsWith(jahr + ""))
          new LeckageService(files[i]);
      }
    }
  }
    
   public static void main(String[] args) {
   new LeckageService(2012);
   }
}
