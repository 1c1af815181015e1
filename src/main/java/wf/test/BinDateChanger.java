/*
 * Re-dates a binary log by loading every entry of one file into a BinReader, copying those entries
 * into a new BinReader created for another date, and writing the result under a changed subfolder
 * with a new file name.
 */
package wf.test;

import java.text.SimpleDateFormat;
import java.util.Date;

import wf.air.binaer.BinReader;

public class BinDateChanger
{
  public static void main(String[] args)
  {
    try
    {
      String path = "C:\\DESKTOP UND EIGENE DATEIEN\\DESKTOP\\SIMULATIONEN\\Musterkunde\\auswertung\\";
      String file = "20100728.LOG";
      String date = "17.06.2010";
      String newName = "20100617.LOG";

      // The date string is parsed as day.month.year.
      SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
      Date d = format.parse(date);

      BinReader reader = new BinReader(path + file);
      reader.loadAll();

      BinReader neu = new BinReader(d);
      neu.addEntries(reader.getEntries());
      neu.writeToFile(path + "/changed/" + newName);

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
