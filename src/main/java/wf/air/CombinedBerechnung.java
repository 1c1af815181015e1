/*
 * Merges several saved Berechnung results into one and writes the merged result to a destination
 * file, all inside the constructor. The constructor takes the year from the first source path,
 * then reads each source file in order and passes it to calc. calc adds each per-index counter,
 * sum and consumption value into the arrays here, keeps only the latest initial, oldval and
 * initTime values, tracks the overall minimum and maximum flow, and merges the four hashtables by
 * key. Once every file is read, the accumulated state is copied into a fresh Berechnung, which is
 * written to dest.
 */
package wf.air;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

import util.WebConfig;

public class CombinedBerechnung
{
  public long[] lastLaufZeit = new long[WebConfig.COMPCOUNT];
  public long[] leerLaufZeit = new long[WebConfig.COMPCOUNT];
  public double[] lastKW = new double[WebConfig.COMPCOUNT];
  public double[] leerKW = new double[WebConfig.COMPCOUNT];
  public int[] motorschaltungen = new int[WebConfig.COMPCOUNT];
  public int[] lastschaltungen = new int[WebConfig.COMPCOUNT];
  public boolean[] mb = new boolean[WebConfig.COMPCOUNT];
  public boolean[] lb = new boolean[WebConfig.COMPCOUNT];

  /**
   * Unlike most arrays here, these and initTime are overwritten by calc rather than summed, so
   * they end up holding the last source file's values.
   */
  long[] initial = new long[WebConfig.COMPCOUNT];
  long[] oldval = new long[WebConfig.COMPCOUNT];

  protected long[] initTime = new long[WebConfig.COMPCOUNT];

  protected long[] summe = new long[WebConfig.COMPCOUNT];
  protected long[] leersumme = new long[WebConfig.COMPCOUNT];

  protected long[] lastOn = new long[WebConfig.COMPCOUNT];

  public double[] GKLastVerbrauch = new double[WebConfig.COMPCOUNT];
  public int[] GKLastCount = new int[WebConfig.COMPCOUNT];

  public double[] GKLeerVerbrauch = new double[WebConfig.COMPCOUNT];
  public int[] GKLeerCount = new int[WebConfig.COMPCOUNT];

  public double[] GKLeistung = new double[WebConfig.COMPCOUNT];

  public double[] GKKW = new double[WebConfig.COMPCOUNT];
  public double[] GKKWLeer = new double[WebConfig.COMPCOUNT];
  public int maxModulNumber = 0;

  protected String datumString = "";
  public Hashtable flows = new Hashtable();
  public Hashtable kawes = new Hashtable();
  public Hashtable unis = new Hashtable();
  protected Hashtable kalenderwochenbilder = new Hashtable();
  protected String combinedFile = "";
  protected String[] files;
  protected String name = "";
  protected double maxFlow = 0.0;
  /**
   * Starts high so that the first file whose minFlow is lower replaces it; with no source files
   * this value is written out unchanged.
   */
  protected double minFlow = 1000000.0;
  protected double averageFlow = 0.0;
  protected String jahr = "";
  /**
   * One slot per index, added element by element across all source files.
   */
  public long[] betriebsmeldung_zeit = new long[97];

  /**
   * Relies on src starting with the application directory plus one separator character. The year
   * is then read at fixed offsets in the remainder: characters 3 to 6 for ".kw" and characters 6
   * to 9 for ".mon". Any other suffix falls back to the current calendar year.
   */
  protected void setYear(String src)
  {
    if (src.endsWith(".kw"))
    {
      String temp = src.substring(WebConfig.getAppDir().length() + 1, src.length());
      jahr = temp.substring(3, 7);
    }
    else
    if (src.endsWith(".mon"))
    {
      String temp = src.substring(WebConfig.getAppDir().length() + 1, src.length());
      jahr = temp.substring(6, 10);
    }
    else //this should not occur: should better throw Exception...
    {
      Calendar cal = Calendar.getInstance();
      jahr = cal.get(Calendar.YEAR) + "";
    }
  }

  public String getJahr()
  {
    return this.jahr;
  }

  public CombinedBerechnung(String[] src, String dest, String name)
  {
    this.name = name;
    files = src;
    combinedFile = dest;
    String ff = "";
    // With a null array nothing is read: setYear is never called, so the year stays "", and the
    // arrays written out are all zero.
    if (files != null)
    {
      // The year comes from the first path only, so a non-null array must hold at least one entry.
      setYear(files[0]);
      for (int i = 0; i < files.length; i++)
      {
        Berechnung ber = Berechnung.readFromFile(files[i]);
        // Left holding the datum_file of the last file read, which becomes the merged result's
        // datum_file.
        ff = ber.datum_file;
        calc(ber);
        if (ber.maxModulNumber > maxModulNumber)
        {
          maxModulNumber = ber.maxModulNumber;
        }
      }
    }
    Berechnung erg = new Berechnung();
    erg.setJahr(jahr);
    erg.datum_file = ff;
    erg.flows = flows;
    erg.unis = unis;
    erg.kawes = kawes;
    erg.kalenderwochenbilder = kalenderwochenbilder;
    erg.maxModulNumber = maxModulNumber;
    for (int i = 0; i < WebConfig.COMPCOUNT; i++)
    {
      erg.lastLaufZeit[i] = lastLaufZeit[i];
      erg.leerLaufZeit[i] = leerLaufZeit[i];
      erg.lastKW[i] = lastKW[i];
      erg.leerKW[i] = leerKW[i];

      erg.lastschaltungen[i] = lastschaltungen[i];
      erg.motorschaltungen[i] = motorschaltungen[i];
      erg.initial[i] = initial[i];
      erg.oldval[i] = oldval[i];
      erg.initTime[i] = initTime[i];
      erg.summe[i] = summe[i];
      erg.leersumme[i] = leersumme[i];
      erg.GKLastVerbrauch[i] = GKLastVerbrauch[i];
      erg.GKLeerVerbrauch[i] = GKLeerVerbrauch[i];
      erg.GKLastCount[i] = GKLastCount[i];
      erg.GKLeerCount[i] = GKLeerCount[i];
      erg.GKLeistung[i] = GKLeistung[i];
      erg.GKKW[i] = GKKW[i];
      erg.GKKWLeer[i] = GKKWLeer[i];
    }
    for (int i = 0; i < betriebsmeldung_zeit.length; i++)
    {
      erg.betriebsmeldung_zeit[i] = betriebsmeldung_zeit[i];
    }
    // The merged result stores the report name in the field that otherwise holds a date string.
    erg.datumString = name;
    // calc sums each file's averageFlow, and the total is divided by the file count to give an
    // unweighted mean. For example, files with 4.0 and 6.0 give 10.0 / 2 = 5.0.
    erg.averageFlow = files != null ? averageFlow / files.length : averageFlow;
    erg.maxFlow = maxFlow;
    erg.minFlow = minFlow;
    Berechnung.writeToFile(dest, erg);
  }

  protected void calc(Berechnung b)
  {
    for (int i = 0; i < WebConfig.COMPCOUNT; i++)
    {
      this.lastLaufZeit[i] += b.lastLaufZeit[i];
      this.leerLaufZeit[i] += b.leerLaufZeit[i];
      this.lastKW[i] += b.lastKW[i];
      this.leerKW[i] += b.leerKW[i];
      this.motorschaltungen[i] += b.motorschaltungen[i];
      this.lastschaltungen[i] += b.lastschaltungen[i];
      // Each later file overwrites these values, so the order of src decides which values survive.
      this.initial[i] = b.initial[i];
      this.oldval[i] = b.oldval[i];
      this.initTime[i] = b.initTime[i];
      this.summe[i] += b.summe[i];
      this.leersumme[i] += b.leersumme[i];
      this.GKLastVerbrauch[i] += b.GKLastVerbrauch[i];
      this.GKLeerVerbrauch[i] += b.GKLeerVerbrauch[i];
      this.GKLastCount[i] += b.GKLastCount[i];
      this.GKLeerCount[i] += b.GKLeerCount[i];
      this.GKLeistung[i] += b.GKLeistung[i];
      this.GKKW[i] += b.GKKW[i];
      this.GKKWLeer[i] += b.GKKWLeer[i];
    }
    for (int i = 0; i < betriebsmeldung_zeit.length; i++)
    {
      betriebsmeldung_zeit[i] += b.betriebsmeldung_zeit[i];
    }
    averageFlow += b.averageFlow;
    if (b.minFlow < minFlow)
    {
      minFlow = b.minFlow;
    }
    if (b.maxFlow > maxFlow)
    {
      maxFlow = b.maxFlow;
    }

    //Flows ========================================================================================================
    Hashtable temp = b.flows;
    // Values for the same key are added, and a key not yet present starts from 0. For example, an
    // existing 2.5 plus an incoming 1.5 is stored as 4.0. The same pattern repeats for kawes and
    // unis below.
    for (Enumeration keys = temp.keys(); keys.hasMoreElements(); )
    {
      String key = (String) keys.nextElement();
      Float wertF = (Float) temp.get(key);
      Float old = (Float) flows.get(key);
      float wert = 0;
      if (old != null)
      {
        wert = old.floatValue();
      }
      wert += wertF.floatValue();
      Float res = new Float(wert);
      flows.put(key, res);
    }
    //KAWES=========================================================================================================
    temp = b.kawes;
    for (Enumeration keys = temp.keys(); keys.hasMoreElements(); )
    {
      String key = (String) keys.nextElement();
      Float wertF = (Float) temp.get(key);
      Float old = (Float) kawes.get(key);
      float wert = 0;
      if (old != null)
      {
        wert = old.floatValue();
      }
      wert += wertF.floatValue();
      Float res = new Float(wert);
      kawes.put(key, res);
    }
    //UNI=========================================================================================================
    temp = b.unis;
    for (Enumeration keys = temp.keys(); keys.hasMoreElements(); )
    {
      String key = (String) keys.nextElement();
      Float wertF = (Float) temp.get(key);
      Float old = (Float) unis.get(key);
      float wert = 0;
      if (old != null)
      {
        wert = old.floatValue();
      }
      wert += wertF.floatValue();
      Float res = new Float(wert);
      unis.put(key, res);
    }
    //KALENDERWOCHENbilder
    temp = b.kalenderwochenbilder;
    // Images are not combined: for a key that appears in several files, the last file read wins.
    for (Enumeration keys = temp.keys(); keys.hasMoreElements(); )
    {
      String key = (String) keys.nextElement();
      byte[] res = (byte[]) temp.get(key);
      kalenderwochenbilder.put(key, res);
    }
  }

  public static void main(String[] args)
  {
    // Merges two monthly files into one report named "Mein Bericht" and written to a ".mon" path.
    String[] src = new String[2];
    src[0] = "C:/CompressedAirData/al/MONAT-2009-09.mon";
    src[1] = "C:/CompressedAirData/al/MONAT-2009-10.mon";
    String dest = "C:/CompressedAirData/al/Mein Bericht.mon";
    new CombinedBerechnung(src, dest, "Mein Bericht");
  }
}
