package wf.air;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;

import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;

/**
 * Eine Klasse, die alle Awendungsspeziefischen Datenstrukturen halten kann.
 * Datenquelle ist Intelligent-Logger, aber kann auch andere Strukturen halten
 */
public class DataSourceHolder implements Serializable {

    /**
     * Maps the AE number "1" to "4" to its TimeSeries of converted values, one point per second.
     */
    protected Hashtable masterAE = new Hashtable();

    protected Config cfg = null;

    /**
     * Konstruktor mit der zu verwendenden Konfiguration
     */
    public DataSourceHolder(Config c) {

        this.cfg = c;

    }// DataSourceHolder

    /**
     * Defaultconstructor action
     *
     */
    public DataSourceHolder() {

        cfg = Config.loadFromFile("C:/eclipseWT/wf/addons/Daten-SD-Karte-ohne CRC16/CONFIG.CFG");

    }// DataSourceHolder

    /**
     * Diese Methode speichert den Eintrag in der Vektorendarstellung
     * (je AE 1 bis 4 eine Zeitreihe).
     */
    public void putEntryToMasterAE(LogEntry entry) {

        // Handles AE 1 to 4 only; each entry adds one point to each of the four series.
        for (int aenumber = 1; aenumber < 5; aenumber++) {

            TimeSeries series = (TimeSeries) masterAE.get(aenumber + "");
            if (series == null) {
                // A series is created on first use and therefore has to be stored back into
                // masterAE below.
                series = new TimeSeries("", Second.class);
            }// if

            Time t = new Time(entry.getTime());
            // All points fall on the fixed day 15.06.2006, so only the time of day tells them
            // apart; a second entry with the same time makes series.add throw a SeriesException.
            Second sec = new Second(t.getSecond(), t.getMinute(), t.getHour(),
                    15, 6, 2006);

            float min = this.cfg.getSensorWerte4mAMaster(aenumber);
            float max = this.cfg.getSensorWerte20mAMaster(aenumber);
            this.cfg.getSensorTypMaster(aenumber);

            double val = 0;
            if (aenumber == 1) {
                val = Util.getRealValue(min, max, entry.getAe1());
            }

            if (aenumber == 2) {
                val = Util.getRealValue(min, max, entry.getAe2());
            }

            if (aenumber == 3) {
                val = Util.getRealValue(min, max, entry.getAe3());
            }

            if (aenumber == 4) {
                val = Util.getRealValue(min, max, entry.getAe4());
            }

            series.add(sec, val);

            masterAE.put(aenumber + "", series);

        }// for aenumber

    }// putEntryToMasterAE

    /**
     * Diese Methode liefert den Container aus dem serialisierten Container aus
     * 
     * @param nummer
     *            int
     * @return XYDataset
     *
     */
    public XYDataset getDataSetForMasterAE(int nummer, int starttime,
            int endtime) {

        // Ein wenig hemdsaermlig: fester Tag 15.06.2006
        int day = 15;
        int stunde = 0;

        stunde = starttime;

        // Second accepts hours 0 to 23, so endtime 24 is expressed as 0:00 on the following day.
        Second sec = new Second(00, 00, stunde, day, 6, 2006);

        if (endtime == 24) {
            day++;
            stunde = 0;
        } else {
            stunde = endtime;
        }// else

        Second sec2 = new Second(00, 00, stunde, day, 6, 2006);

        TimeSeriesCollection dataset = new TimeSeriesCollection();
        // A copy of the stored series, so the null points stay out of masterAE. With no entry
        // for nummer the copy throws NullPointerException.
        TimeSeries s1 = new TimeSeries("", Second.class);
        s1.addAndOrUpdate((TimeSeries) masterAE.get(nummer + ""));

        // Zwei Nullpunkte sorgen fuer erzungene Skalenbreite, ausser wo ein Messwert liegt
        if (s1.getIndex(sec) < 0) s1.add(sec, null);
        if (s1.getIndex(sec2) < 0) s1.add(sec2, null);

        dataset.addSeries(s1);
        System.out.println("SERIESCOUNT="
                + dataset.getSeries(0).getItemCount());

        return dataset;
    }// getDataSetForMasterAE

    /**
     * Diese Methode schreibt das Objekt in die Datei
     * 
     * @param file
     *            String
     *
     */
    public void write(String file) {

        try {
            FileOutputStream fo = new FileOutputStream(file);
            ObjectOutputStream oo = new ObjectOutputStream(fo);
            // Serializes the whole object including cfg; a failure is only printed, the caller is
            // not told.
            oo.writeObject(this);
            oo.close();
            fo.close();
        } catch (Exception e) {
            e.printStackTrace();
        }// try catch

    }// write

    /**
     * Diese Methode liest ein Objekt aus der Datei
     * 
     * @param file
     *            String
     * @return DataSourceHolder
     */
    public static DataSourceHolder read(String file) {
        DataSourceHolder result = null;
        try {
            FileInputStream fi = new FileInputStream(file);
            ObjectInputStream oi = new ObjectInputStream(fi);

            // Returns null when the file is missing or cannot be read as a DataSourceHolder.
            result = (DataSourceHolder) oi.readObject();
            oi.close();
            fi.close();

        } catch (Exception e) {
            e.printStackTrace();
        }// try catch

        return result;
    }// read

}// class DataSourceHolder
