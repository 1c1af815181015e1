/*
 * Reads a binary log (.LOG, .puf) or the live data held by TodayThread (.BAK) through BinReader
 * and Berechnung, and derives per-compressor load and idle hours, air volume, energy and cost
 * figures from the configuration files in the given directory. The results go into values[], one
 * long per channel number. All the work runs from the constructor: it presets values[] to -1 and
 * calls work(). work() first computes the module figures, then reads the flow, energy and
 * universal sensor totals, consulting a yearly MatrixStore, and last writes each module's air
 * volume and energy into its two channel slots. Small helpers round second counts to whole minutes
 * and split them into display hours and minutes.
 */
package wf.mengenzaehler;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import util.FileCopy;
import util.WebConfig;

import wf.air.AlarmServiceMask;
import wf.air.Berechnung;
import wf.air.Config;
import wf.air.CosinusMask;
import wf.air.DigitalMask;
import wf.air.MaskeAlarm;
import wf.air.MaskeService;
import wf.air.TodayThread;
import wf.air.UniversalSensor;
import wf.air.binaer.BinReader;
import wf.matrix.MatrixStore;

/**
 * Results exist only after construction; callers read values[] and the public fields, since work()
 * keeps all intermediate figures local.
 */
public class PartLogFileReader {

    /* Diese Klasse liest aus einem BIN oder LOG-FILE die benoetigten Werte extrahiert sie und legt das datum in values[] ab */
    public String datum = "";
    public String mytitel = "";
    public int month = 0;
    public int year = 0;
    public int day = 0;
    public String myDir = "";
    public String filename = "";
    String thedir = "";
    /**
     * Slots the constructor leaves at -1 were not filled by work(); valid channel keys are 0 to
     * 132.
     */
    public long[] values = new long[133]; //ist der speicher für die Kanäle, Index = AE-Kanalnummer
    
    
    /**
     * Rounds a count of seconds to the nearest full minute and still returns seconds: 125 has
     * remainder 5 and becomes 120, while 150 has remainder 30 and becomes 180, so exactly half a
     * minute rounds up.
     */
    public long getMinutes(long i) {
        long r = 0;
        long std = i / 60;
        long diff = (i % 60);
        if (diff < 30) {
            r = i - diff;
        } else {
            r = i + (60 - diff);
        }
        return r;
    }

    /**
     * Same minute rounding as getMinutes, then converted to fractional hours: 5430 has remainder
     * 30, rounds to 5460 and gives 5460 / 3600.0 ≈ 1.517.
     */
    public double getHours(long i) {
        double r = 0;
        long temp = 0;
        long std = i / 60;
        long diff = (i % 60);
        if (diff < 30) {
            temp = i - diff;
        } else {
            temp = i + (60 - diff);
        }
        r = temp / 3600.0;
        return r;
    }

    /* Diese Methode gibt die Stunden zurück, wie sie in der Anzeige auftauchen */
    public long getDisplayStunde(long l) {
        long r = 0;
        long h = 0;
        // Integer division drops the remaining minutes, so 5460 seconds shows as hour 1.
        h = l / 3600;
        r = h;
        return r;
    }

    public long getDisplayMinute(long l) {
        long r = 0;
        // Takes only the seconds past the last full hour and turns them into whole minutes: 5460 %
        // 3600 = 1860, and 1860 / 60 = 1.
        long temp = l % 3600;
        r = temp / 60;
        return r;
    }

    /**
     * Makes sure a matrix store for year j exists in the application directory by copying the
     * previous year's file when only that one is there; e.g. with matrix_2017.store missing and
     * matrix_2016.store present, the 2016 file is copied. If neither exists, nothing is created. A
     * non-numeric j throws NumberFormatException.
     */
    public void checkForMatrix(String j) {
        File such = new File(WebConfig.getAppDir() + "/matrix_" + j + ".store");
        if (!such.exists()) {
            int v = Integer.parseInt(j) - 1;
            File such2 = new File(WebConfig.getAppDir() + "/matrix_" + v + ".store");
            if (such2.exists()) {
                FileCopy.copySinceJava14(such2, such, false);
            }
        }
    }

    /**
     * Returns the highest compressor index from 1 to COMPCOUNT whose first channel is typed 192 or
     * whose configured capacity is above zero. Gaps below that index do not matter, and the result
     * is 0 when no compressor qualifies.
     */
    public int getMaxCompNumber(Config cfg) {
        int result = 0;
        for (int i = 1; i < WebConfig.COMPCOUNT + 1; i++) {
            boolean list = false;
            // Compressor i owns channels 2i+3 and 2i+4; i = 1 maps to channels 5 and 6, and i = 3
            // to channels 9 and 10.
            int ae1 = 4 + ((i * 2) - 1);
            int comptyp = cfg.getSensorTypAE5ToAE132(ae1);
            float l = cfg.getLeistung(i);
            if (comptyp == 192) {
                list = true;
            }
            if (l > 0) {
                list = true;
            }
            if (list) {
                if (i > result) {
                    result = i;
                }//ifi>result
            }//iflist
        }//fori
        return result;
    }

    /**
     * Command-line check that reads one log file and prints every channel that work() filled,
     * skipping the -1 placeholders.
     */
    public static void main(String argv[]) {
        WebConfig.setAppDir("C:/CompressedAirData/NSC");
        PartLogFileReader pl = new PartLogFileReader("", "20160614.LOG");
        for (int i = 0; i < pl.values.length; i++) {
            if (pl.values[i] != -1) {
                System.out.println(i + "==" + pl.values[i]);
            }
        }
    }

    /**
     * dir is the folder holding the configuration .DAT/.CFG files and the log file; s is the file
     * name, whose extension decides the data source in work().
     */
    public PartLogFileReader(String dir, String s) {
        super();
        thedir = dir;
        filename = s;
        // Presets every slot to -1 so that channels without data stay distinguishable from a real
        // zero.
        for (int i = 0; i < values.length; i++) {
            values[i] = -1;
        }
        // Any exception or error from work() is only printed. Slots written before the failure
        // keep their values and the rest stay -1, so a caller cannot tell a partial read from a
        // full one.
        try {
            work();
        } catch (Throwable th) {
            System.out.println("Inkompatible Datei");
        }
    }

    /**
     * Runs the whole evaluation in one pass. It computes per-module figures first, repeats a
     * module loop for the switching sums and specific power, then handles the flow, energy and
     * universal sensor totals, and ends by writing module values into their channels, so that last
     * step overrides earlier writes to the same slots.
     */
    public void work() {
        int KOMPRESSOR_MENGE = 0;
        int ANALOG_MENGE = 0;
        if (WebConfig.MODEL.equals("MM")) {
            KOMPRESSOR_MENGE = 16;
            ANALOG_MENGE = 8;
        } else {
            KOMPRESSOR_MENGE = 32;
            ANALOG_MENGE = 32;
        }
        UniversalSensor universal = null;
        AlarmServiceMask asm = null;
        MaskeAlarm ma = null;
        MaskeService ms = null;
        Config cfg = null;
        DigitalMask digit = null;
        CosinusMask cos = null;
        String appDir = thedir; //hierhinein die Suchpfade für alle TAN FILES
        universal = new UniversalSensor(WebConfig.getAppDir() + "/UNIVERSAL.DAT");
        asm = asm.loadFromFile(appDir + "/ALARMSERVICE.DAT");
        ma = ma.loadFromFile(appDir + "/MASKEALARM.DAT");
        ms = ms.loadFromFile(appDir + "/MASKESERVICE.DAT");
        digit = digit.loadFromFile(appDir + "/DIGITAL.DAT");
        cos = cos.loadFromFile(appDir + "/COS.DAT");
        cfg = cfg.loadFromFile(appDir + "/CONFIG.CFG");
        new Vector();
        String type_ = "day";

        if (type_ == null) {
            type_ = "day";
        }

        long messdauer = 0;

        CosinusMask cosinus = CosinusMask.loadFromFile(WebConfig.getAppDir() + "/COS.DAT");
        String foerderEinheit = "";
        String weite = "100%";
        String factorDisplay = "";
        String efficiency = "";
        String efficiency2 = "";
        float factor = 1.0f;
        // The factor scales specific power for display: 100 for cfm and 1 for m3/min. Any other
        // unit, including m3/h, leaves factor at 1 and the unit strings empty.
        if (cfg.getEinheitLeistung().equals("cfm")) {
            foerderEinheit = "cf";
            factor = 100.0f;
            factorDisplay = "100";

            efficiency = "system rated capacity";
            efficiency2 = "system rated capacity";
        } else if (cfg.getEinheitLeistung().equals("m3/min")) {
            foerderEinheit = "m3";
            factor = 1.0f;
            factorDisplay = "";
        }

        // Only one data source is used. .LOG and .puf files are read from the given directory,
        // .BAK takes the shared TodayThread data as it is, and any other extension leaves files[0]
        // null for Berechnung.
        BinReader[] files = new BinReader[1];
        if (filename.endsWith(".LOG")) {
            files[0] = new BinReader(appDir + "/" + filename);
            files[0].loadAll();
        } else if (filename.endsWith(".BAK")) {
            files[0] = TodayThread.DATA;
        } else if (filename.endsWith(".puf")) {
            files[0] = new BinReader(appDir + "/" + filename);
            files[0].loadAll();
        }
        mytitel = "";
        Berechnung st = null;
        // read() must run before any of st's arrays, tables or getJahr() are used below.
        st = new Berechnung(files, cfg);
        st.read();
        String jahr = "2006";
        jahr = st.getJahr(); //wichtig für matrix................
        // Without a year in the data, the current calendar year is used, so the matrix store
        // chosen below then depends on when the code runs.
        if (jahr.equals("")) {
            Calendar cal = Calendar.getInstance();
            jahr = cal.get(Calendar.YEAR) + "";
        }
        // Only modules 1 to moduleNr are evaluated in the loops below; higher array slots stay at
        // zero.
        int moduleNr = st.maxModulNumber;
        double preisperkw = cfg.getPreisPerKWh();
        /** Hier werden die Nummernformate gesetzt **/
        NumberFormat nf2 = NumberFormat.getInstance();
        nf2.setMinimumFractionDigits(2);
        nf2.setMaximumFractionDigits(2);

        NumberFormat nf3 = NumberFormat.getInstance();
        nf3.setMinimumFractionDigits(2);
        nf3.setMaximumFractionDigits(3);
        
        NumberFormat nf1 = NumberFormat.getInstance();
        nf1.setMinimumFractionDigits(1);
        nf1.setMaximumFractionDigits(1);

        NumberFormat nf0 = NumberFormat.getIntegerInstance();

        NumberFormat nf5 = NumberFormat.getInstance();
        nf5.setMinimumFractionDigits(5);
        nf5.setMaximumFractionDigits(5);

        // With grouping turned off, 1234.5 formats as 1234.5 without a thousands separator; the
        // decimal separator still follows the default locale.
        nf1.setGroupingUsed(false);

        NumberFormat nfw = NumberFormat.getInstance();
        nfw.setMinimumFractionDigits(2);
        nfw.setMaximumFractionDigits(6);
        nf2.setGroupingUsed(false);
        nf3.setGroupingUsed(false);
        nf0.setGroupingUsed(false);
        nf5.setGroupingUsed(false);
        nfw.setGroupingUsed(false);

        // Index 0 of these arrays is never filled; module i uses slot i, so index i - 1 is used
        // when reading st's zero-based arrays.
        int arraysize = WebConfig.COMPCOUNT + 1;
        double[] load = new double[arraysize];
        double[] unload = new double[arraysize];
        double[] total = new double[arraysize];
        long[] lastzeit = new long[arraysize];
        long[] leerlaufzeit = new long[arraysize];

        double[] auslastungLast = new double[arraysize];
        double[] auslastungLeer = new double[arraysize];
        double[] druckluft = new double[arraysize];

        double[] gesamtKWLast = new double[arraysize];
        double[] gesamtKWLeer = new double[arraysize];
        double[] gesamtKWGesamt = new double[arraysize];
        double[] gesamtKostenLast = new double[arraysize];
        double[] gesamtKostenLeer = new double[arraysize];
        double[] gesamtKostenGesamt = new double[arraysize];

        double spezLeistung1 = 0.0; //kw pro druckluft
        double spezLeistung2 = 0.0; //kw pro druckluft
        double druckluftkosten = 0.0; //Kosten pro kubikmeter Druckluft
        double lastKostenProzent = 0.0; //Anteile volllast vs leerlaufkosten an den gesamtkosten
        double leerlaufKostenProzent = 0.0;
        double gesamtKostenZahl = 0.0;

        double druckluftSumme = 0.0;
        double kwLastSumme = 0.0;
        double kwLeerSumme = 0.0;
        double kwGesamtSumme = 0.0;
        double kostenLastSumme = 0.0;
        double kostenLeerSumme = 0.0;
        double kostenGesamtSumme = 0.0;

        int summemotorschaltung = 0;
        int summelastschaltung = 0;
        double summeSL = 0.0;

        //Vorberechnung der Listen

        /*kompressoren prüfen, daten berechnen*/
        for (int i = 1; i < arraysize; i++) {
            // Modules above moduleNr are skipped, so their sums contribute nothing.
            if (i < moduleNr + 1) {
                double kwmax = 0.0;
                double kwleer = 0.0;
                double zmax = 0.0;
                int aekanal = 4 + ((i * 2) - 1);
                int ae1 = 4 + ((i * 2) - 1);
                int ae2 = 4 + (i * 2);
                int ae1typ = cfg.getSensorTypAE5ToAE132(ae1);
                int ae2typ = cfg.getSensorTypAE5ToAE132(ae2);

                int typ = cfg.getSensorTypAE5ToAE132(aekanal);
                // Type 192 on the first channel marks a GK module. It takes capacity and energy
                // from the measured GK data and GK limits; other modules use the fixed configured
                // capacity and load/idle power.
                if (typ == 192) { //GK
                    zmax = st.GKLeistung[i - 1];
                    kwmax = cfg.getMaxLastlaufGK(i);
                    kwleer = cfg.getMaxLeerlaufGK(i);
                } else {
                    zmax = cfg.getLeistung(i);
                    kwmax = cfg.getLastlauf(i);
                    kwleer = cfg.getLeerlauf(i);
                }
                /*Zeiten in prozent auslastungen*/
                lastzeit[i] = getMinutes(st.lastLaufZeit[i - 1]);
                leerlaufzeit[i] = getMinutes(st.leerLaufZeit[i - 1]);
                load[i] = (double) lastzeit[i] / 3600.0;
                unload[i] = (double) leerlaufzeit[i] / 3600.0;
                total[i] = load[i] + unload[i];
                // The percentages are taken only when their own part is positive, which also
                // guarantees a non-zero total; a module that never ran keeps 0 %.
                if (load[i] > 0) {
                    auslastungLast[i] = load[i] / total[i] * 100.0;
                }
                if (unload[i] > 0) {
                    auslastungLeer[i] = unload[i] / total[i] * 100.0;
                }

                //Druckluftvolumen pro Kompressor
                if (typ == 192) {
                    druckluft[i] = st.GKLastVerbrauch[i - 1];
                } else {
                    druckluft[i] = zmax * 60.0 * load[i];
                }
                // With an hourly capacity unit, the per-minute formula above is 60 times too
                // large, so it is divided back by 60.
                if (cfg.getEinheitLeistung().equals("m3/h")) {
                    druckluft[i] = druckluft[i] / 60.0;
                }

                //Berechnung KW last
                if (typ == 192) {
                    gesamtKWLast[i] = st.GKKW[i - 1];
                    gesamtKWLeer[i] = st.GKKWLeer[i - 1];
                } else {
                    if (!CosinusMask.isRealPowerable(cosinus, cfg, i)) { //Abfrage, ob berechenbar
                        if (ae1typ != 133) {
                            gesamtKWLast[i] = kwmax * load[i];
                        } else {
                            gesamtKWLast[i] = st.lastKW[i - 1];
                        }
                    } else {
                        gesamtKWLast[i] = st.lastKW[i - 1];
                    }
                }
                // This idle block also runs for GK modules and replaces the GK idle value set
                // above; the check that follows restores it only when the second channel is typed
                // 133 or 132.
                if (!CosinusMask.isRealPowerable(cosinus, cfg, i)) { //Abfrage, ob berechenbar
                    if (ae1typ != 133) //wenn kein leistungsfähig
                    {
                        gesamtKWLeer[i] = kwleer * unload[i];
                    } else {
                        gesamtKWLeer[i] = st.leerKW[i - 1];
                    }
                } else {
                    gesamtKWLeer[i] = st.leerKW[i - 1];
                }
                if (typ == 192) {
                    if (ae2typ == 133 || ae2typ == 132) {
                        gesamtKWLeer[i] = st.GKKWLeer[i - 1];
                    }
                }

                gesamtKWGesamt[i] = gesamtKWLast[i] + gesamtKWLeer[i];

                /*Kostenberechnung*/
                gesamtKostenLast[i] = gesamtKWLast[i] * preisperkw;
                gesamtKostenLeer[i] = gesamtKWLeer[i] * preisperkw;
                gesamtKostenGesamt[i] = gesamtKostenLast[i] + gesamtKostenLeer[i];

                //suMMEN
                druckluftSumme += druckluft[i];
                kwLastSumme += gesamtKWLast[i];
                kwLeerSumme += gesamtKWLeer[i];
                kwGesamtSumme += gesamtKWGesamt[i];
                kostenLastSumme += gesamtKostenLast[i];
                kostenLeerSumme += gesamtKostenLeer[i];
                kostenGesamtSumme += gesamtKostenGesamt[i];

            }
        }//eofor

        /*Kostenrechnung für Gesamtanlagen*/
        if (druckluftSumme != 0.0) {
            spezLeistung1 = kwGesamtSumme / druckluftSumme * 60.0;
        }//if
        if (cfg.getEinheitLeistung().equals("m3/h")) {
            spezLeistung1 = spezLeistung1 * 60.0;
        }
        if (druckluftSumme != 0.0) {
            spezLeistung2 = kwGesamtSumme / druckluftSumme;
        }//if
        if (druckluftSumme != 0.0) {
            druckluftkosten = kostenGesamtSumme / druckluftSumme;
        }
        // A non-zero load or idle cost sum implies a non-zero total cost, so each percentage
        // division has a valid divisor.
        if (kostenLastSumme != 0.0) {
            lastKostenProzent = kostenLastSumme / kostenGesamtSumme * 100.0;
        }
        if (kostenLeerSumme != 0) {
            leerlaufKostenProzent = kostenLeerSumme / kostenGesamtSumme * 100.0;
        }
        gesamtKostenZahl = kostenGesamtSumme;

        // A second pass over the same modules recomputes the rounded run times and adds up the
        // switching counts and specific power per module.
        for (int i = 1; i < arraysize; i++) {
            String bottom = "border-bottom: 0.02cm dotted black;";
            // Row 16 and the last evaluated module get no bottom border, so the final row of the
            // table closes without a dotted line.
            if (i == 16) {
                bottom = "";
            }
            if (i < moduleNr + 1) {
                String lmin = "";
                String lmax = "";
                String minlastkw = "";
                String maxlastkw = "";
                String leerkw = "";
                double kwmax = 0.0;
                double kwleer = 0.0;
                double zmax = 0.0;
                int aekanal = 4 + ((i * 2) - 1);
                int typ = cfg.getSensorTypAE5ToAE132(aekanal);

                if (typ == 192) { //GK
                    lmin = "" + nf1.format((double) cfg.getMinLeistungGK(i));
                    lmax = "" + nf1.format((double) cfg.getMaxLeistungGK(i));
                    zmax = cfg.getMaxLeistungGK(i);
                    minlastkw = "" + nf2.format((double) cfg.getMinLastlaufGK(i));
                    maxlastkw = "" + nf2.format((double) cfg.getMaxLastlaufGK(i));
                    leerkw = "" + nf2.format((double) cfg.getMaxLeerlaufGK(i));
                    kwmax = cfg.getMaxLastlaufGK(i);
                    kwleer = cfg.getMaxLeerlaufGK(i);
                } else {
                    lmax = "" + nf1.format((double) cfg.getLeistung(i));
                    maxlastkw = "" + nf2.format((double) cfg.getLastlauf(i));
                    leerkw = "" + nf2.format((double) cfg.getLeerlauf(i));
                    zmax = cfg.getLeistung(i);
                    kwmax = cfg.getLastlauf(i);
                    kwleer = cfg.getLeerlauf(i);
                }
                lastzeit[i] = getMinutes(st.lastLaufZeit[i - 1]);
                leerlaufzeit[i] = getMinutes(st.leerLaufZeit[i - 1]);
                getDisplayStunde(lastzeit[i]);
                getDisplayMinute(lastzeit[i]);
                getDisplayStunde(leerlaufzeit[i]);
                getDisplayMinute(leerlaufzeit[i]);

                if (i == moduleNr) {
                    bottom = "";
                }

                // Module i's switching counts come from the zero-based arrays at i - 1.
                summemotorschaltung += st.motorschaltungen[i - 1]; // Summenberechnung
                summelastschaltung += st.lastschaltungen[i - 1];
                String slformat = "";
                double sl = 0.0;

                //arithm.Mittel der SL
                double f2 = 1.0;
                if (cfg.getEinheitLeistung().equals("cfm")) {
                    f2 = 60.0;
                }

                // Specific power is taken only when both air and energy are positive; otherwise sl
                // stays 0 and adds nothing to summeSL. For cfm the formatted value is scaled by a
                // further 60.
                if (druckluft[i] > 0 && gesamtKWGesamt[i] > 0) {
                    sl = gesamtKWGesamt[i] / druckluft[i];
                    slformat = "" + (nf5.format(sl * factor * f2));
                }

                summeSL += sl * factor;
            }
        }//eofor

        /* Matrix einsetzen*/
        String sensors = "";
        double f2 = 1.0;
        if (cfg.getEinheitLeistung().equals("cfm")) {
            f2 = 60.0;
        }
        
        // The matrix file for the data year must exist before MatrixStore opens it, so a missing
        // year is first seeded from the previous one.
        checkForMatrix(jahr);
        MatrixStore matrix = new MatrixStore(WebConfig.getAppDir() + "/matrix_" + jahr + ".store");

        String flowString = "";
        float flowsum = 0.0f;
        String kwString = "";
        float kwsum = 0.0f;

        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        // st.flows maps channel numbers as strings to Float totals; its enumeration order is not
        // sorted.
        Enumeration keys = st.flows.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            Float val = (Float) st.flows.get(key);
            float f = val.floatValue();
            int keyint = Integer.parseInt(key);
            // Only channels that the matrix marks as flow inputs count toward flowsum and are
            // named in flowString.
            if (matrix.hasFlow(key)) {//wird hier getestet
                flowsum += f;
            }
            String name = "";
            // Channels 1 to 4 belong to the master; a missing or empty title falls back to Master
            // AE plus the key.
            if (keyint < 5) { //masterAEs
                String n = asm.getAETitle(key);
                if (n == null || n.equals("")) {
                    name = "Master AE" + key;
                } else {
                    name = "'" + n + "'";
                }
                if (matrix.hasFlow(key)) {
                    flowString += name + ", ";
                }
            } else { // sonst analogmodule
                // The module number is ceil((key - 4) / 2): key 9 gives 5/2 = 2 with remainder 1,
                // so module 3, and key 10 gives 6/2 = 3 with remainder 0, also module 3.
                int voll = (keyint - 4) / 2;
                int rest = (keyint - 4) % 2;
                int modul = 0;
                if (rest == 0) {
                    modul = voll;
                } else {
                    modul = voll + 1;
                }
                String n = asm.getAETitle(key);
                if (n == null || n.equals("")) {
                    name = "Analogmodul " + modul;
                } else {
                    name = "'" + asm.getAETitle(key) + "'";
                }
                if (matrix.hasFlow(key)) {
                    flowString += name + ", ";
                }
            }//eofelse
            // The cast truncates toward zero, so 12.9 is stored as 12. A key of 133 or more throws
            // ArrayIndexOutOfBoundsException, and the constructor's catch then ends the run.
            values[Integer.parseInt(key)] = (long) f;
        }//eofwhile

        keys = null;
        // Energy keys are parsed and sorted so that kwString lists the names in ascending channel
        // order.
        keys = st.kawes.keys();
        ArrayList list = Collections.list(keys);
        int[] all = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            String v = (String) list.get(i);
            if (v != null) {
                all[i] = Integer.parseInt(v);
            }
        }
        java.util.Arrays.sort(all);
        for (int i = 0; i < all.length; i++) {
            String key = all[i] + "";
            Float val = (Float) st.kawes.get(key);
            float f = val.floatValue();
            int keyint = Integer.parseInt(key);
            //matrix einsetzen
            if (matrix.hasKW(key)) {
                kwsum += f;
            }
            String name = "";
            if (keyint < 5) {
                String n = asm.getAETitle(key);
                if (n == null || n.equals("")) {
                    name = "Master AE" + key;
                } else {
                    name = "'" + n + "'";
                }
                if (matrix.hasKW(key)) {
                    kwString += name + ", ";
                }
            } else if (keyint > 4 && keyint < (4 + WebConfig.COMPCOUNT * 2) + 1) {
                /*Abfrage der Kompressoren*/
                int voll = (keyint - 4) / 2;
                int rest = (keyint - 4) % 2;
                int modul = 0;
                if (rest == 0) {
                    modul = voll;
                } else {
                    modul = voll + 1;
                }
                String n = asm.getAETitle(key);
                name = "'" + asm.getChannelTitle(modul + "") + "'";
                if (name == null || name.equals("")) {
                    name = "Modul " + modul;
                }
                // A compressor channel takes the module's computed total energy in place of the
                // logged value.
                f = (float) gesamtKWGesamt[modul];
                if ((matrix.hasKW(key))) {
                    kwString += name + ", ";
                }
            } else {
                int voll = (keyint - 4) / 2;
                int rest = (keyint - 4) % 2;
                int modul = 0;
                String zusatz = "";
                if (rest == 0) {
                    zusatz = " AE2";
                } else {
                    // An odd offset from 4 is a module's first input and an even offset its
                    // second; key 39, above the compressor range, gives 35/2 = 17 with remainder
                    // 1, so module 18 AE1.
                    zusatz = " AE1";
                }
                if (rest == 0) {
                    modul = voll;
                } else {
                    modul = voll + 1;
                }
                String n = asm.getAETitle(key);
                if (n == null || n.equals("")) {
                    name = "Analogmodul " + modul + zusatz;
                } else {
                    name = "'" + asm.getAETitle(key) + "'";
                }
                if (matrix.hasKW(key)) {
                    kwString += name + ", ";
                }
            }//eofelse
            // Channels 5 through 36 are not written here; for modules up to moduleNr the final
            // loop writes them from the computed air and energy values.
            int grenze = 36;
            if (keyint >= 5 && keyint <= grenze) {
            } else {
                values[keyint] = (long) f;
            }
        }//eofor

        // Universal sensor totals are only turned into sensor entries of the sensors string and
        // are never written into values[].
        UniversalSensor usensor = new UniversalSensor(WebConfig.getAppDir() + "/UNIVERSAL.DAT");
        keys = null;
        keys = st.unis.keys();
        list = null;
        list = Collections.list(keys);
        all = null;
        all = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            String v = (String) list.get(i);
            if (v != null) {
                all[i] = Integer.parseInt(v);
            }
        }
        java.util.Arrays.sort(all);
        for (int i = 0; i < all.length; i++) {
            String key = all[i] + "";
            Float val = (Float) st.unis.get(key);
            float f = val.floatValue();
            int keyint = Integer.parseInt(key);

            String name = "";
            if (keyint < 5) {
                String n = asm.getAETitle(key);
                if (n == null || n.equals("")) {
                    name = "Master AE" + key;
                } else {
                    name = "'" + n + "'";
                }
            } else if (keyint > 4 && keyint < (4 + WebConfig.COMPCOUNT * 2) + 1) {
                /*Abfrage der Kompressoren*/
                int voll = (keyint - 4) / 2;
                int rest = (keyint - 4) % 2;
                int modul = 0;
                if (rest == 0) {
                    modul = voll;
                } else {
                    modul = voll + 1;
                }
                name = asm.getAETitle(keyint + "");
                if (name == null || name.equals("")) {
                    // Compressor channels without an AE title are named after their module, e.g.
                    // 'C 3' for key 9 or 10.
                    name = "'C " + modul + "'";
                } else {
                    name = "'" + name + "'";
                }
            } else {
                int voll = (keyint - 4) / 2;
                int rest = (keyint - 4) % 2;
                int modul = 0;
                String zusatz = "";
                if (rest == 0) {
                    zusatz = " AE2";
                } else {
                    zusatz = " AE1";
                }
                if (rest == 0) {
                    modul = voll;
                } else {
                    modul = voll + 1;
                }
                String n = asm.getAETitle(key);
                if (n == null || n.equals("")) {
                    name = "Analogmodul " + modul + zusatz;
                } else {
                    name = "'" + asm.getAETitle(key) + "'";
                }
            }//eofelse
            String mess = usensor.getEinheit(keyint);
            // The quotes added to titles are swapped for spaces and trimmed. The value uses two
            // decimals in the default locale, and the unit comes from the universal sensor
            // definition for that channel.
            sensors += "<sensor type=\"universal\"><name>" + (name.replace('\'', ' ')).trim() + "</name><value>" + nf2.format((double) f) + "</value><unit>" + mess + "</unit></sensor>";
        }//eofor

        /** Ausgaberoutine ***/
        if (matrix.hasFlow("calcflow")) {
            // When the matrix uses a computed flow or power, the lists of channel names are
            // replaced by a single space.
            flowString = " ";
        }
        if (matrix.hasKW("calckw")) {
            kwString = " ";
        }

        boolean show = false;
        // show simply follows whether the matrix has any entries.
        if (!matrix.hasEntries()) {
            show = false;
        }
        if (matrix.hasEntries()) {
            show = true;
        }

        StringBuffer text = new StringBuffer();
        String add = "";

        // This runs last and so overrides any flow or energy value that the loops above wrote into
        // a module's two channels.
        for (int i = 1; i < moduleNr + 1; i++) {
            int ae1 = 4 + ((i * 2) - 1);
            int ae2 = 4 + (i * 2);
            System.out.println("AE1=" + ae1 + "::" + "AE2=" + ae2);
            // A GK module puts air volume on its first channel and energy on its second; every
            // other module has them the other way round. Both are truncated to long.
            if (cfg.getSensorTypAE5ToAE132(ae1) == 192) {
                values[ae1] = (long) druckluft[i];
                values[ae2] = (long) gesamtKWGesamt[i];
            } else {
                values[ae2] = (long) druckluft[i];
                values[ae1] = (long) gesamtKWGesamt[i];
            }
        }
        System.out.println("MODS=" + moduleNr);
    }//eofworkmethod

}//eofclass
