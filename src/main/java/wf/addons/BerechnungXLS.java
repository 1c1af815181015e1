/*
 * Writes an HTML report of compressor energy use and compressed-air costs as UTF-8 text to a
 * stream supplied by the caller. generate loads device masks and the configuration from the
 * application directory. It then gets summarized measurements in one of two ways: for report type
 * "day" it reads binary log files into a Berechnung, and for any other type it loads a stored
 * Berechnung. From those it computes running hours, air volume, energy and costs for each
 * compressor into arrays indexed by compressor number. The same arrays feed the summary block at
 * the top and the per-compressor rows. Digital-input runtimes, flow, energy-meter and
 * universal-sensor readings follow, and an optional combined specific-consumption sentence closes
 * the page. Small helpers round seconds to whole minutes and split them into hours and minutes,
 * and resolveInAppDir rejects report file names whose canonical path leaves the application
 * directory.
 */
package wf.addons;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.ServletException;

import util.ConfigVersion;
import util.WebConfig;

import wf.air.AlarmServiceMask;
import wf.air.Berechnung;
import wf.air.Config;
import wf.air.CosinusMask;
import wf.air.DigitalMask;
import wf.air.MaskeAlarm;
import wf.air.MaskeService;
import wf.air.Time;
import wf.air.UniversalSensor;
import wf.air.Util;
import wf.air.binaer.BinReader;
import wf.air.dio.DIHandler;
import wf.air.dio.DIModul;
import wf.air.gui.Gui;
import wf.matrix.MatrixStore;

/**
 * Holds the report parameters given at construction and title fields that generate fills in while
 * it runs. One instance produces one report, because generate closes the output stream when it
 * finishes.
 */
public class BerechnungXLS {

    //fields for the servlet
    public String datum = "";
    /**
     * Report title shown at the top right. It is the first file's date, "<first> bis <last>" when
     * several day files are given, or the stored calculation's date string for other report types.
     */
    public String mytitel = "";
    public int month = 0;
    public int year = 0;
    public int day = 0;
    public String myDir = "";
    /**
     * Supplies the localized texts through getTextByKey; generate also sets its language from the
     * configured language index before any text is fetched.
     */
    protected Gui gui = null;
    /**
     * Report type. null is treated as "day", which reads binary logs; any other value loads a
     * stored, already summarized calculation from the first file name.
     */
    protected String type = "";
    protected String[] fs; //input file
    /**
     * Destination of the report. generate closes it in its finally block, whether the report
     * succeeded or failed.
     */
    protected OutputStream output = null;
    String jahr = "";

    /**
     * Stores the arguments without checking them. File names are only resolved against the
     * application directory when generate runs.
     */
    public BerechnungXLS(Gui g, String reporttype, String[] files, OutputStream o) {
        this.gui = g;
        this.type = reporttype;
        this.fs = files;
        this.output = o;
    }

    /**
     * Rounds a duration in seconds to the nearest whole minute but keeps seconds as the unit; a
     * remainder of exactly 30 rounds up. For example, 89 s has remainder 29 and gives 60, while 90
     * s has remainder 30 and gives 120. For a negative input the remainder is negative, so the
     * value is rounded toward zero: -89 gives -60.
     */
    public long getMinutes(long seconds) {
        long result = 0;
        long mins = seconds / 60;
        long rest = seconds % 60;
        if (rest < 30) { //auf ganze Minuten runden
            result = seconds - rest;
        } else {
            result = seconds + (60 - rest);
        }
        return result;
    }

    /**
     * Applies the same minute rounding as getMinutes and then converts the result to fractional
     * hours. For example, 5430 s has remainder 30, rounds up to 5460 s and gives 5460 / 3600 =
     * 1.5166... hours.
     */
    public double getHours(long seconds) {
        double result = 0;
        long r = 0;
        long mins = seconds / 60;
        long rest = seconds % 60;
        if (rest < 30) { //auf ganze Minuten runden
            r = seconds - rest;
        } else {
            r = seconds + (60 - rest);
        }
        result = ((double) r) / 3600.0;
        return result;
    }

    /**
     * Joins a name to the application directory and returns that joined, non-canonical path.
     * Before returning, it compares canonical forms: a null name, or one whose canonical path (for
     * example after ".." is resolved) does not start with the canonical directory, raises
     * IOException. generate passes every report file name through this check before opening logs
     * or a stored calculation.
     */
    static String resolveInAppDir(String appDir, String name) throws IOException {
        String basePath = new File(appDir + "/").getCanonicalPath();
        // getCanonicalPath normally drops a trailing separator, except for a root. The separator
        // is added back so that a sibling directory such as "/app2" does not pass the prefix test
        // for "/app".
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        String path = appDir + "/" + name;
        // The concatenation above only produces the text "null" for a null name. The null test
        // comes first in the condition, so a null name never reaches getCanonicalPath and is
        // rejected with the same exception.
        if (name == null || !new File(path).getCanonicalPath().startsWith(basePath)) {
            throw new IOException("File outside of application directory: " + name);
        }
        return path;
    }

    /**
     * Returns the whole hours in a duration in seconds, truncated: 5460 s gives 1. Paired with
     * getDisplayMinute to fill the hour and minute columns.
     */
    public long getDisplayStunde(long seconds) {
        long result = 0;
        result = seconds / 3600;
        return result;
    }

    /**
     * Returns the minutes left over after the whole hours, truncated: 5460 % 3600 = 1860 and 1860
     * / 60 = 31. With getDisplayStunde, 5460 s therefore shows as 1 h 31 min.
     */
    public long getDisplayMinute(long seconds) {
        long result = 0;
        long diff = seconds % 3600;
        result = diff / 60;
        return result;
    }

    /**
     * Ausgabe auf einen Stream
     *
     * @throws IOException
     */
    public void generate() throws IOException, ServletException {
        // Any failure below reaches the caller, as IOException or wrapped in ServletException,
        // and the output stream is closed in every case.
        try {
            //variables
            PrintStream out = new PrintStream(output, true, "UTF-8");
            //Beginn Ausgabe nach Excel
            out.print("\r\n");
            // Line breaks and spaces go out before the HTML document starts. The PrintStream was
            // opened with autoflush and UTF-8, which matches the charset the page declares in its
            // meta tag.
            out.print("    ");
            out.print('\r');
            out.print('\n');
            //end of head
            AlarmServiceMask asm = null;
            MaskeAlarm ma = null;
            MaskeService ms = null;
            Config cfg = null;
            DigitalMask digit = null;
            CosinusMask cosinus = null;
            // Multiplier for the specific-power and cost-per-volume figures. It is 1 for the m3
            // units and 100 for cfm, so those figures are shown per 100 cf.
            float factor = 1;
            String factorDisplay = ""; //display string for "Nm3" factor
            String language = "0";
            //device files for names
            String appDir = WebConfig.getAppDir();
            // Masks are loaded only on a configured installation. On an unconfigured one they stay
            // null and the language stays "0". ALARMSERVICE, MASKEALARM, CONFIG and DIGITAL are
            // created with initial content first if absent, so the load that follows finds a file.
            if (WebConfig.isConfigured()) {
                //wenn letzteres nicht da ist, muss es erzeugt werden
                File f = new File(appDir + "/ALARMSERVICE.DAT");
                if (!f.exists()) {
                    new AlarmServiceMask().generateInitialFile(appDir + "/ALARMSERVICE.DAT");
                }
                // asm supplies the channel and AE titles used for the compressor rows and for the
                // flow, energy and universal-sensor sections further down.
                asm = AlarmServiceMask.loadFromFile(appDir + "/ALARMSERVICE.DAT");
                f = null;


                f = new File(appDir + "/MASKEALARM.DAT");
                if (!f.exists()) {
                    new MaskeAlarm().generateInitialFile(appDir + "/MASKEALARM.DAT");
                }
                ma = MaskeAlarm.loadFromFile(appDir + "/MASKEALARM.DAT");
                f = null;


                f = new File(appDir + "/MASKESERVICE.DAT");
                ms = MaskeService.loadFromFile(appDir + "/MASKESERVICE.DAT");
                f = null;


                f = new File(appDir + "/CONFIG.CFG");
                if (!f.exists()) {
                    Config.createNew(appDir + "/CONFIG.CFG");
                }
                cfg = Config.loadFromFile(appDir + "/CONFIG.CFG");
                int sp = 0;
                // Any exception while reading the language index is swallowed. sp then stays 0,
                // which becomes language "0".
                try {
                    sp = cfg.getSprache();
                } catch (Exception e) {
                }
                // cosinus decides, per compressor through CosinusMask.isRealPowerable, whether
                // energy is taken from values read from the logs or computed from the configured
                // kW figures.
                cosinus = CosinusMask.loadFromFile(appDir + "/COS.DAT");
                //language for texts
                language = "" + sp;
                // The language is set on gui here and is also passed explicitly to every
                // getTextByKey call below.
                this.gui.setLanguage(language);

                f = new File(appDir + "/DIGITAL.DAT");
                if (!f.exists()) {
                    new DigitalMask().generateInitialFile(appDir + "/DIGITAL.DAT");
                }
                digit = DigitalMask.loadFromFile(appDir + "/DIGITAL.DAT");
            }
            
            
             //write the xls stuff
            out.print("\r\n");
            out.print("    \r\n");
            out.print("    \r\n");

            out.print('\r');
            out.print('\n');

            // A missing type falls back to the day report, so the type.equals calls below always
            // run on a non-null value.
            if (type == null) {
                type = "day";
            }
            //load Config
            cfg = Config.loadFromFile(appDir + "/CONFIG.CFG");
            //all values are per hour
            String foerderEinheit = "";
            String efficiency = "";
            String efficiency2 = "";
            // Numbers are formatted with the default locale unless the unit is cfm, which switches
            // to Locale.US.
            Locale locale = Locale.getDefault();
            // Every branch below leaves this at 60. Load and idle hours therefore come out as
            // seconds / 3600, and the air volume formula multiplies per-minute capacity by 60.
            double timefactor = 60; //factor when working per hour (Einheit leistung)
            if ( cfg.getEinheitLeistung().equals("m3/min") ) 
                timefactor = 60;
            if ( cfg.getEinheitLeistung().equals("m3/h") ) 
                timefactor = 60;
            
            // The unit text picks the labels. cfm reports volume in cf with figures per 100 cf;
            // the two m3 units use m3 and the localized efficiency labels; any other unit leaves
            // these strings empty and factor at 1.
            if (cfg.getEinheitLeistung().equals("cfm")) {
                locale = Locale.US;
                foerderEinheit = "cf"; //hardcode cf instead of "cubic feet"
                factor = 100; //spez. leistung per 100cf
                factorDisplay = "100";
                efficiency = "system rated capacity";
                efficiency2 = "system rated capacity";
            } else if (cfg.getEinheitLeistung().equals("m3/min") || cfg.getEinheitLeistung().equals("m3/h")) {
                foerderEinheit = "m3"; 
                factor = 1;
                factorDisplay = "";
                efficiency = gui.getTextByKey("spezifischeleistung", language);
                efficiency2 = gui.getTextByKey("spezlei", language);
            }

            myDir = appDir;
            //the reader must get a file, more than one file can be handled
            BinReader[] files = null;
            // Day reports read raw binary logs. loadAll is called on each reader before Berechnung
            // receives the array, so every file is fully read up front.
            if (type.equals("day")) {
                //load only for day
                if (fs.length != 1) {
                    //modus 2, multiple files
                    files = new BinReader[fs.length];
                    //load the files
                    for (int i = 0; i < fs.length; i++) {
                        // Each name is checked against the application directory before BinReader
                        // opens it. A name outside it ends the report with IOException, which
                        // reaches the caller unchanged.
                        BinReader r = new BinReader(resolveInAppDir(appDir, fs[i]));
                        r.loadAll();
                        files[i] = r;
                    }
                    // With several files, the configuration version that belongs to the last file
                    // name is used for the whole calculation. A single file uses the version that
                    // belongs to its own name.
                    cfg = Config.loadFromFile(appDir + "/" + ConfigVersion.getConfigVersionFor(fs[fs.length - 1]));
                } else {
                    BinReader f = new BinReader(resolveInAppDir(appDir, fs[0]));
                    f.loadAll();
                    files = new BinReader[1];
                    files[0] = f;
                    //use case dependent config params here!
                    cfg = Config.loadFromFile(appDir + "/" + ConfigVersion.getConfigVersionFor(fs[0]));
                }
                //get the date
                String findatum = "";
                // The first file's head supplies the start date. With several files, the last
                // file's head supplies the end date, giving a title of the form "<start> bis
                // <end>".
                BinReader one = files[0];
                if (one != null) {
                    this.datum = one.getHead().getDatum();
                }
                if (fs.length > 1) {
                    //get the last file and the datum
                    BinReader two = files[files.length - 1];
                    if (two != null) {
                        findatum = two.getHead().getDatum();
                    }
                    two = null;
                    this.mytitel = datum + " bis " + findatum;
                } else {
                    this.mytitel = datum;
                }
                month = 6;
                year = 2006;
                day = 15;
            }
            out.print('\r');
            out.print('\n');
            //calculate
            Berechnung st = null;
            // Day reports summarize the loaded logs with read(). Other types load an already
            // summarized Berechnung from the first file; its datum_file, when not empty, selects
            // the configuration version.
            if (type.equals("day")) {
                st = new Berechnung(files, cfg);
                //read and summarize
                st.read();
            } else {
                st = Berechnung.readFromFile(resolveInAppDir(WebConfig.getAppDir(), fs[0]));
                String dats = st.datum_file;
                if (!dats.equals("")) {
                    cfg = Config.loadFromFile(appDir + "/" + ConfigVersion.getConfigVersionFor(dats));
                }
                this.mytitel = st.getDatumString();
                //-------------------- ST Override --------------------------------
                if (fs[0].indexOf(".ber") == -1) {
                    SimpleDateFormat format = new SimpleDateFormat("dd.mm.yyyy");
                    try {
                        String lastDate = mytitel.substring(mytitel.length() - 10, mytitel.length());
                        Date dat = format.parse(lastDate);
                        SimpleDateFormat format2 = new SimpleDateFormat("yyyymmdd");
                        String dati = format2.format(dat) + ".LOG";
                        System.out.println("Konfigdatum=" + dati);
                        if (!dats.equals("")) {
                            dati = dats;
                        }
                        cfg = Config.loadFromFile(appDir + "/" + ConfigVersion.getConfigVersionFor(dati));
                    } catch (Exception e) {
                    }
                }
                //-----------------------------------------------------------------
            }
            //compressor count and max display count
            int moduleNr = st.maxModulNumber;
            // The arrays below have one more slot than the compressor count, so they can be
            // indexed by compressor number 1 to COMPCOUNT; index 0 stays unused. Berechnung's own
            // arrays are zero-based, which is why they are read with i-1.
            int seventeen = WebConfig.COMPCOUNT+1;
            /*
             * The Energy costs per kWh
             */
            double preisperkw = cfg.getPreisPerKWh();
            //number formats
            NumberFormat nf2 = NumberFormat.getInstance(locale);
            nf2.setMinimumFractionDigits(2);
            nf2.setMaximumFractionDigits(2);
            NumberFormat nf3 = NumberFormat.getInstance(locale);
            nf3.setMinimumFractionDigits(2);
            nf3.setMaximumFractionDigits(3);
            NumberFormat nf1 = NumberFormat.getInstance(locale);
            nf1.setMinimumFractionDigits(1);
            nf1.setMaximumFractionDigits(1);
            nf1.setGroupingUsed(true);
            NumberFormat nf0 = NumberFormat.getIntegerInstance(locale);
            NumberFormat nf5 = NumberFormat.getInstance(locale);
            nf5.setMinimumFractionDigits(5);
            nf5.setMaximumFractionDigits(5);
            nf2.setGroupingUsed(true);
            nf3.setGroupingUsed(true);
            nf0.setGroupingUsed(true);
            nf5.setGroupingUsed(true);
            //arrays for display values
            double[] load = new double[seventeen];
            double[] unload = new double[seventeen];
            double[] total = new double[seventeen];
            long[] lastzeit = new long[seventeen];
            long[] leerlaufzeit = new long[seventeen];
            double[] auslastungLast = new double[seventeen];
            double[] auslastungLeer = new double[seventeen];
            double[] druckluft = new double[seventeen];
            double[] gesamtKWLast = new double[seventeen];
            double[] gesamtKWLeer = new double[seventeen];
            double[] gesamtKWGesamt = new double[seventeen];
            double[] gesamtKostenLast = new double[seventeen];
            double[] gesamtKostenLeer = new double[seventeen];
            double[] gesamtKostenGesamt = new double[seventeen];
            //summary variables
            double spezLeistung1 = 0;
            double spezLeistung2 = 0;
            double druckluftkosten = 0;
            double lastKostenProzent = 0;
            double leerlaufKostenProzent = 0;
            double gesamtKostenZahl = 0;
            //sums for end tags
            double druckluftSumme = 0;
            double kwLastSumme = 0;
            double kwLeerSumme = 0;
            double kwGesamtSumme = 0;
            double kostenLastSumme = 0;
            double kostenLeerSumme = 0;
            double kostenGesamtSumme = 0;
            // Switch counts are summed while the rows are written, not in the calculation loop.
            int summemotorschaltung = 0;
            int summelastschaltung = 0;
            double summeSL = 0;
            //fill the arrays
            out.print('\r');
            out.print('\n');
            //start at "1", array is already sized to max_count+1
            for (int i = 1; i < seventeen; i++) {
                // Slots above maxModulNumber skip this whole block and keep all their values at 0.
                if (i < moduleNr+1) {
                    //values decide on card type and length
                    double kwmax = 0;
                    double kwleer = 0;
                    double zmax = 0;
                    // Compressor i uses the analog inputs 2i+3 and 2i+4: i = 1 gives 5 and 6, and
                    // i = 2 gives 7 and 8. aekanal and ae1 name the same first input.
                    int aekanal = 4+(i*2-1);
                    int ae1 =  4+(i*2-1);
                    int ae2 =  4+(i*2);
                    int ae1typ = cfg.getSensorTypAE5ToAE132(ae1);
                    int ae2typ = cfg.getSensorTypAE5ToAE132(ae2);
                    int typ = cfg.getSensorTypAE5ToAE132(aekanal);
                    // The GK card type 192 takes its capacity from the values read into GKLeistung
                    // and its kW limits from the GK settings. Other cards use the configured
                    // capacity and the configured load and idle kW.
                    if (typ == 192){ //all the GK card values
                        zmax = st.GKLeistung[i-1];
                        kwmax = cfg.getMaxLastlaufGK(i);
                        kwleer = cfg.getMaxLeerlaufGK(i);
                    } else { //all other cards
                        zmax = cfg.getLeistung(i);
                        kwmax = cfg.getLastlauf(i);
                        kwleer = cfg.getLeerlauf(i);
                    }
                    //round minutes (max 30 seconds difference)
                    lastzeit[i] = getMinutes(st.lastLaufZeit[i-1]);
                    leerlaufzeit[i] = getMinutes(st.leerLaufZeit[i-1]);
                    //divide by hours to get hours
                    load[i] = lastzeit[i]/(60*timefactor);
                    unload[i] = leerlaufzeit[i]/(60*timefactor);
                    //add them up
                    total[i] = load[i] + unload[i];
                    //Auslastung
                    if (load[i] > 0) {
                        auslastungLast[i] = (load[i] / total[i]) * 100;
                    }
                    if (unload[i] > 0) {
                        auslastungLeer[i] = (unload[i] / total[i]) * 100;
                    }
                    //Druckluft
                    if (typ == 192) { //GK
                        druckluft[i] = st.GKLastVerbrauch[i-1];
                    } else { //others
                        druckluft[i] = zmax*timefactor*load[i];//m3
                    }
                    //divide the calculated values (which come from per minute values) by 60
                    if ( cfg.getEinheitLeistung().equals("m3/h")) 
                        druckluft[i] /= 60;
                    //kw last
                    //3 possibilities for Energy: Berechnet(statisch), gestartet(AE2), reale Werte gemessen (CM)
                    // Realpowerable (COS) gleich 1, dann reale Werte aus LOG, Prio 1, kann bei GK Karten bis zur Gefäß Kapaz alles bzw. bei 132AEs auch sein
                    if (typ==192){
                        //result from read
                        gesamtKWLast[i] = st.GKKW[i-1];
                        //result from read
                        gesamtKWLeer[i] = st.GKKWLeer[i-1];
                    } else if ( !CosinusMask.isRealPowerable(cosinus, cfg, i) ) {         
                        //use static values
                        if ( ae1typ != 133) {
                            gesamtKWLast[i] = kwmax*load[i];
                        } else {
                            //use calculated values
                            gesamtKWLast[i] = st.lastKW[i-1];
                        }
                    } else {
                        //use read values
                        gesamtKWLast[i] = st.lastKW[i-1];
                    }
                    //leerlauf kw
                    if (!CosinusMask.isRealPowerable(cosinus, cfg, i)){
                        if ( ae1typ != 133 ) {
                            gesamtKWLeer[i] = kwleer*unload[i];
                        } else {
                            gesamtKWLeer[i] = st.leerKW[i-1];
                        }
                    } else {
                        //real values
                        gesamtKWLeer[i] = st.leerKW[i-1];
                    }
                    if (typ==192 && (ae2typ==133||ae2typ==132)){
                        gesamtKWLeer[i] = st.GKKWLeer[i-1];
                    }
                    //gesamt
                    gesamtKWGesamt[i] = gesamtKWLast[i] + gesamtKWLeer[i];
                    //costs
                    gesamtKostenLast[i] = gesamtKWLast[i]*preisperkw;
                    gesamtKostenLeer[i] = gesamtKWLeer[i]*preisperkw;
                    gesamtKostenGesamt[i] = gesamtKostenLast[i] + gesamtKostenLeer[i];
                    //sum up
                    druckluftSumme += druckluft[i];
                    kwLastSumme += gesamtKWLast[i];
                    kwLeerSumme += gesamtKWLeer[i];
                    kwGesamtSumme += gesamtKWGesamt[i];
                    kostenLastSumme += gesamtKostenLast[i];
                    kostenLeerSumme += gesamtKostenLeer[i];
                    kostenGesamtSumme += gesamtKostenGesamt[i];
                } //if <maxCount
            } //for
            //---------- Calculate Summary ----------------
            //spezLeistung1
            if (kwGesamtSumme != 0 && druckluftSumme != 0) {
                // kWh per volume times 60 gives kW per (volume per minute). For example, 112.5 kWh
                // over 900 m3 is 0.125, and * 60 gives 7.5. Both the energy sum and the volume are
                // checked for zero here.
                spezLeistung1 = (kwGesamtSumme / druckluftSumme) * 60;
            }
            // For m3/h the first factor is undone, so the value is kWh per volume.
            if ( cfg.getEinheitLeistung().equals("m3/h")) 
                spezLeistung1 /= 60;
            //spezLeistung2
            if (kwGesamtSumme != 0 && druckluftSumme != 0) {
                // Energy per volume without the 60 factor: 112.5 kWh over 900 m3 gives 0.125 kWh
                // per m3.
                spezLeistung2 = kwGesamtSumme / druckluftSumme;
            }
            //druckluftkosten
            if (kostenGesamtSumme != 0 && druckluftSumme != 0) {
                // Money per unit of volume. factor later scales it to per 100 cf when the unit is
                // cfm.
                druckluftkosten = kostenGesamtSumme / druckluftSumme;
            }
            //lastKostenProzent
            if (kostenLastSumme != 0) {
                // Share of load costs in total costs. When the load sum is 0 the share stays 0,
                // and the idle share below is guarded the same way.
                lastKostenProzent = (kostenLastSumme / kostenGesamtSumme) * 100;
            }
            //leerlaufKostenProzent
            if (kostenLeerSumme != 0) {
                leerlaufKostenProzent = (kostenLeerSumme / kostenGesamtSumme) * 100;
            }
            //gesamtKostenZahl
            gesamtKostenZahl = kostenGesamtSumme;
            // write out
            out.print("\r\n");
            // The report is an HTML page. Its script sets the location of the frame named head in
            // the parent window to head.jsp, so the page is meant to sit inside a frameset with
            // such a frame.
            out.print("<html>\r\n");
            out.print("<head>\r\n");
            out.print("<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'>\r\n");
            out.print("<title></title>\r\n");
            out.print("<style>\r\n");
            out.print("td{ font-family:Arial;font-size:10pt;}\r\n");
            out.print(".head{ font-family:Arial;font-size:14pt;font-weight:bold;}\r\n");
            out.print(".sub{ font-family:Arial;font-size:10pt;font-weight:bold;}\r\n");
            out.print("</style>\r\n");

            out.print("<script>\r\n");
            out.print("parent.head.location = 'head.jsp?page=berechnung';\r\n");
            out.print("</script>\r\n");

            out.print("</head>\r\n");

            out.print("<body bgcolor=\"white\" topmargin=5>\r\n");

            //output HEAD table
            out.print("<table width=96% bgcolor=white cellpadding=2 cellspacing=0 align=center>\r\n");
            out.print("<tr style=\"height:75px;\">\r\n");
            out.print("<td colspan=23 align=center  style=\"border-bottom: 0.02cm solid black; border-top:0.05cm solid black;border-left:0.05cm solid black; border-right:0.05cm solid black;\" class=head>\r\n");

            out.print("	<table width=100%>\r\n");
            out.print("	<tr>\r\n");
            out.print("	<td align=center class=head width=50%>\r\n");
            out.print("	");
            // The title cell puts the localized report name in the left half and mytitel in the
            // right half.
            out.print(gui.getTextByKey("compenergieberechnung", language));
            out.print("\r\n");
            out.print("	</td>\r\n");
            out.print("	<td align=right class=head width=50%>\r\n");
            out.print("	");
            out.print(mytitel);
            out.print("&nbsp;&nbsp;&nbsp;\r\n");
            out.print("	</td>\r\n");
            out.print("	</tr>\r\n");
            out.print("	</table>\r\n");

            out.print("</td>\r\n");
            // MITTE
            out.print("\r\n");
            out.print("</tr>\r\n");
            out.print("<tr style=\"height:45px;\">\r\n");
            // Three summary rows follow, pairing labels with values: specific power and specific
            // energy; the price and the pressure limits P-min and P-max; and the load share, idle
            // share and total costs.
            out.print("<td colspan=2 align=left style=\"border-left:0.05cm solid black;border-bottom: 0.02cm dotted black;\" class=sub>");
            out.print(efficiency);
            out.print("</td>\r\n");
            out.print("<td colspan=7 align=left style=\"border-bottom: 0.02cm dotted black;\" class=sub>");
            // With cfm, factor 100 turns a per-cf figure into a per-100-cf figure, and
            // factorDisplay puts "100" before the unit. For the m3 units both are neutral.
            out.print(nf5.format(spezLeistung1*factor));
            out.print(" kW/(" + factorDisplay + cfg.getEinheitLeistung() + ")</td>\r\n");
            out.print("<td colspan=2 align=left style=\"border-bottom: 0.02cm dotted black;\" class=sub>kWh</td>\r\n");
            out.print("<td colspan=7 align=left style=\"border-bottom: 0.02cm dotted black;\" class=sub>");
            out.print(nf3.format(preisperkw));
            out.print(' ');
            out.print(cfg.getWaehrung() + "/kWh");
            out.print("</td>\r\n");
            out.print("<td colspan=2 align=left style=\"border-bottom: 0.02cm dotted black;\" class=sub>");
            out.print(gui.getTextByKey("lastkosten", language));
            out.print("</td>\r\n");
            out.print("<td colspan=3 align=left style=\"border-bottom: 0.02cm dotted black;border-right:0.05cm solid black;\" class=sub>");
            out.print(nf2.format(lastKostenProzent));
            out.print(" %</td>\r\n");
            out.print("</tr>\r\n");
            out.print("<tr style=\"height:45px;\">\r\n");
            out.print("<td colspan=2 align=left style=\"border-left:0.05cm solid black;border-bottom: 0.02cm dotted black;\" class=sub>");
            out.print(gui.getTextByKey("spezifischeleistung", language));
            out.print("</td>\r\n");
            out.print("<td colspan=7 align=left style=\"border-bottom: 0.02cm dotted black;\" class=sub>");
            out.print(nf5.format(spezLeistung2*factor));
            out.print(" kWh/" + factorDisplay + foerderEinheit + "</td>\r\n");
            out.print("<td colspan=2 align=left style=\"border-bottom: 0.02cm dotted black;\" class=sub>P-min</td>\r\n");
            out.print("<td colspan=7 align=left style=\"border-bottom: 0.02cm dotted black;\" class=sub>");
            // P-min and P-max show the minimum and maximum alarm limits of master sensor 1, in the
            // configured pressure unit.
            out.print(nf1.format(cfg.getSensorAEAlarmMinMaster(1)));
            out.print(' ');
            out.print(' ');
            out.print(cfg.getEinheitDruck());
            out.print(" </td>\r\n");
            out.print("<td colspan=2 align=left style=\"border-bottom: 0.02cm dotted black;\" class=sub>");
            out.print(gui.getTextByKey("leerlaufkosten", language));
            out.print("</td>\r\n");
            out.print("<td colspan=3 align=left style=\"border-bottom: 0.02cm dotted black;border-right:0.05cm solid black;\" class=sub>");
            out.print(nf2.format(leerlaufKostenProzent));
            out.print(" %</td>\r\n");
            out.print("</tr>\r\n");
            out.print("<tr style=\"height:45px;\">\r\n");
            out.print("<td colspan=2 align=left style=\"border-left:0.05cm solid black;border-bottom: 0.05cm solid black;\" class=sub>"
                    + gui.getTextByKey("druckluftkosten", language)
                    + "</td>\r\n");
            out.print("<td colspan=7 align=left style=\"border-bottom: 0.05cm solid black;\" class=sub>");
            out.print(nf5.format(druckluftkosten*factor));
            out.print(' ');
            out.print(cfg.getWaehrung());
            out.print("/" + factorDisplay + foerderEinheit + " </td>\r\n");
            out.print("<td colspan=2 align=left style=\"border-bottom: 0.05cm solid black;\" class=sub>P-max</td>\r\n");
            out.print("<td colspan=7 align=left style=\"border-bottom: 0.05cm solid black;\" class=sub>");
            out.print(nf1.format(cfg.getSensorAEAlarmMaxMaster(1)));
            out.print(' ');
            out.print(' ');
            out.print(cfg.getEinheitDruck());
            out.print("</td>\r\n");
            out.print("<td colspan=2 align=left style=\"border-bottom: 0.05cm solid black;\" class=sub>");
            out.print(gui.getTextByKey("gesamtkosten", language));
            out.print("</td>\r\n");
            out.print("<td colspan=3 align=left style=\"border-bottom: 0.05cm solid black;border-right:0.05cm solid black;\" class=sub>");
            out.print(nf2.format(gesamtKostenZahl));
            out.print(' ');
            out.print(cfg.getWaehrung());
            out.print("</td>\r\n");
            out.print("</tr>\r\n");
            // Two header rows follow. The first groups the columns; the second names each
            // sub-column (minimum and maximum, hours and minutes, load, idle and total). Kanal,
            // Kompressor and the efficiency column span both rows.
            out.print("<tr style=\"height:37px;background-color:#FFFF99;\">\r\n");
            out.print("<td rowspan=2 class=sub align=center style=\"border-left:0.05cm solid black;border-bottom: 0.02cm solid black;border-right:0.08cm double black;\">");
            out.print(gui.getTextByKey("kanal", language));
            out.print("</td>\r\n");
            out.print("<td rowspan=2 class=sub align=center style=\"border-bottom: 0.02cm solid black;border-right:0.08cm double black;\">");
            out.print(gui.getTextByKey("kompressor", language));
            out.print("</td>\r\n");
            //leistung
            out.print("<td class=sub align=center style=\"border-bottom: 0.08cm double black;border-right:0.08cm double black;\" colspan=2>");
            out.print(cfg.getEinheitLeistung());
            out.print("</td>\r\n");
            out.print("<td class=sub align=center style=\"border-bottom: 0.08cm double black;border-right:0.08cm double black;\" colspan=2>");
            out.print(gui.getTextByKey("lastkw", language));
            out.print("</td>\r\n");
            out.print("<td class=sub align=center style=\"border-bottom: 0.08cm double black;border-right:0.08cm double black;\" >");
            out.print(gui.getTextByKey("einheit_kw",language));
            out.print("</td>\r\n");
            out.print("<td class=sub align=center style=\"border-bottom: 0.08cm double black;border-right:0.08cm double black;\" colspan=2>");
            out.print(gui.getTextByKey("last", language));
            out.print("</td>\r\n");
            out.print("<td class=sub align=center style=\"border-bottom: 0.08cm double black;border-right:0.08cm double black;\" colspan=2>");
            out.print(gui.getTextByKey("leerlauf", language));
            out.print("</td>\r\n");
            out.print("<td class=sub align=center style=\"border-bottom: 0.08cm double black;border-right:0.08cm double black;\" colspan=2>");
            out.print(gui.getTextByKey("auslastung", language)+" %");
            out.print("</td>\r\n");
            out.print("<td class=sub align=center style=\"border-bottom: 0.08cm double black;border-right:0.08cm double black;\" colspan=2>");
            out.print(gui.getTextByKey("schaltungen", language));
            out.print("</td>\r\n");
            out.print("<td class=sub align=center style=\"border-bottom: 0.08cm double black;border-right:0.08cm double black;\" >");
            out.print(gui.getTextByKey("druckluft", language));
            out.print("</td>\r\n");
            out.print("<td class=sub align=center style=\"border-bottom: 0.08cm double black;border-right:0.08cm double black;\" colspan=3>");
            out.print(gui.getTextByKey("gesamtkw", language));
            out.print("</td>\r\n");
            out.print("<td class=sub align=center style=\"border-bottom: 0.08cm double black;border-right:0.08cm double black;\" rowspan=2 >");
            out.print(efficiency2);
            // For cfm the unit line under the efficiency heading is left out. println ends that
            // line with the platform line separator, not with \r\n.
            if (!cfg.getEinheitLeistung().equals("cfm")) {
                out.println("<br>" + "kWh/" + factorDisplay + foerderEinheit);
            }
            out.print("</td>\r\n");
            out.print("<td class=sub align=center style=\"border-bottom: 0.08cm double black;border-right:0.05cm solid black;\" colspan=3>");
            out.print(gui.getTextByKey("gesamtkosten",  language));
            out.print(' ');
            out.print(cfg.getWaehrung());
            out.print("</td>\r\n");
            out.print("</tr>\r\n");
            out.print("<tr style=\"height:37px;background-color:#FFFF99;\">\r\n");
            out.print("<td class=sub align=center style=\"border-bottom: 0.02cm solid black;border-right:0.02cm dotted black;\" >");
            out.print(gui.getTextByKey("minimum", language));
            out.print("</td>\r\n");
            out.print("<td class=sub align=center style=\"border-bottom: 0.02cm solid black;border-right:0.08cm double black;\" >");
            out.print(gui.getTextByKey("maximum", language));
            out.print("</td>\r\n");

            out.print("<td class=sub align=center style=\"border-bottom: 0.02cm solid black;border-right:0.02cm dotted black;\" >");
            out.print(gui.getTextByKey("minimum", language));
            out.print("</td>\r\n");
            out.print("<td class=sub align=center style=\"border-bottom: 0.02cm solid black;border-right:0.08cm double black;\" >");
            out.print(gui.getTextByKey("maximum", language));
            out.print("</td>\r\n");

            out.print("<td class=sub align=center style=\"border-bottom: 0.02cm solid black;border-right:0.08cm double black;\" >");
            out.print(gui.getTextByKey("leerlauf", language));
            out.print("</td>\r\n");

            out.print("<td class=sub align=center style=\"border-bottom: 0.02cm solid black;border-right:0.02cm dotted black;\" >");
            out.print(gui.getTextByKey("einheit_stunde", language));
            out.print("</td>\r\n");
            out.print("<td class=sub align=center style=\"border-bottom: 0.02cm solid black;border-right:0.08cm double black;\" >");
            out.print(gui.getTextByKey("einheit_minute", language));
            out.print("</td>\r\n");

            out.print("<td class=sub align=center style=\"border-bottom: 0.02cm solid black;border-right:0.02cm dotted black;\" >");
            out.print(gui.getTextByKey("einheit_stunde", language));
            out.print("</td>\r\n");
            out.print("<td class=sub align=center style=\"border-bottom: 0.02cm solid black;border-right:0.08cm double black;\" >");
            out.print(gui.getTextByKey("einheit_minute", language));
            out.print("</td>\r\n");

            out.print("<td class=sub align=center style=\"border-bottom: 0.02cm solid black;border-right:0.08cm double black;\" colspan=2>");
            out.print(gui.getTextByKey("last", language));
            out.print("</td>\r\n");

            out.print("<!--  <td class=sub align=center style=\"border-bottom: 0.02cm solid black;border-right:0.08cm double black;\" >Leerlauf</td> -->\r\n");
            out.print("<td class=sub align=center style=\"border-bottom: 0.02cm solid black;border-right:0.02cm dotted black;\" >");
            out.print(gui.getTextByKey("motor", language));
            out.print("</td>\r\n");
            out.print("<td class=sub align=center style=\"border-bottom: 0.02cm solid black;border-right:0.08cm double black;\" >");
            out.print(gui.getTextByKey("last", language));
            out.print("</td>\r\n");

            out.print("<td class=sub align=center style=\"border-bottom: 0.02cm solid black;border-right:0.08cm double black;\" >");
            out.print(foerderEinheit);
            out.print("</td>\r\n");
            //gesamtkw
            out.print("<td class=sub align=center style=\"border-bottom: 0.02cm solid black;border-right:0.02cm dotted black;\" >");
            out.print(gui.getTextByKey("last", language));
            out.print("</td>\r\n");
            out.print("<td class=sub align=center style=\"border-bottom: 0.02cm solid black;border-right:0.08cm double black;\" >");
            out.print(gui.getTextByKey("leerlauf", language));
            out.print("</td>\r\n");
            out.print("<td class=sub align=center style=\"border-bottom: 0.02cm solid black;border-right:0.08cm double black;\" >");
            out.print(gui.getTextByKey("gesamt", language));
            out.print("</td>\r\n");
            out.print("\r\n");
            //gesamtkosten
            out.print("<td class=sub align=center style=\"border-bottom: 0.02cm solid black;border-right:0.02cm dotted black;\" >");
            out.print(gui.getTextByKey("last", language));
            out.print("</td>\r\n");
            out.print("<td class=sub align=center style=\"border-bottom: 0.02cm solid black;border-right:0.08cm double black;\" >");
            out.print(gui.getTextByKey("leerlauf", language));
            out.print("</td>\r\n");
            out.print("<td class=sub align=center style=\"border-bottom: 0.02cm solid black;border-right:0.05cm solid black;\" >");
            out.print(gui.getTextByKey("gesamt", language));
            out.print("</td>\r\n");
            out.print("</tr>\r\n");
            //--------- ANFANG DATEN -----------
            out.print("<!-- DATEN -->\r\n");
            out.print("\r\n");


            // Any value other than -1 lets Util derive a label for slot i from it. That label may
            // contain A or B, which later selects the row colour.
            long dk = cfg.getDoppelkompressoren();
            for (int i = 1; i < seventeen; i++) {
                out.print('\r');
                out.print('\n');
                String _nr= i+"";
                if (dk!=-1){
                    _nr = Util.getCompressorNumberFromDoubleComps(dk, i);
                }
                // Labels are padded to two characters: slot 3 shows as "03".
                if (_nr.length()<2) _nr = "0" + _nr;
                String bottom =  "border-bottom: 0.02cm dotted black;";
                // The dotted bottom border is dropped for slot 16 and, further down, for the last
                // shown compressor, so that row meets the solid top border of the Summe row.
                if (i==16) bottom = "";
                if (i < moduleNr + 1) {
                    //needed used configs for showing
                    String lmin = "";
                    String lmax = "";
                    String minlastkw = "";
                    String maxlastkw = "";
                    String leerkw = "";
                    double kwmax = 0;
                    double kwleer = 0;
                    double zmax = 0;
                    int aekanal = 4+(i*2-1);
                    // Uses the same channel arithmetic as the calculation loop, so each row shows
                    // the configuration values its figures were computed from. Only GK cards have
                    // minimum values; other cards leave lmin and minlastkw empty.
                    int typ = cfg.getSensorTypAE5ToAE132(aekanal);
                    //get the config values, the same values that were used for the calculation
                    if (typ == 192) { //this is a GK card
                        //kompressorleistung
                        lmin = "" + nf1.format(cfg.getMinLeistungGK(i));
                        lmax = "" + nf1.format(cfg.getMaxLeistungGK(i));
                        zmax = cfg.getMaxLeistungGK(i);
                        //last & leerlauf kw
                        minlastkw = "" + nf2.format(cfg.getMinLastlaufGK(i));
                        maxlastkw = "" + nf2.format(cfg.getMaxLastlaufGK(i));
                        leerkw = "" + nf2.format(cfg.getMaxLeerlaufGK(i));
                        kwmax = cfg.getMaxLastlaufGK(i);
                        kwleer = cfg.getMaxLeerlaufGK(i);
                    } else {//others
                        //kompressorleistung
                        lmax = "" + nf1.format(cfg.getLeistung(i));
                        //last & leerlauf kw
                        maxlastkw = "" + nf2.format(cfg.getLastlauf(i));
                        leerkw = "" + nf2.format(cfg.getLeerlauf(i));
                        zmax = cfg.getLeistung(i);
                        kwmax = cfg.getLastlauf(i);
                        kwleer = cfg.getLeerlauf(i);
                    }
                    //round minutes (max 30 seconds difference)
                    lastzeit[i] = getMinutes(st.lastLaufZeit[i-1]);
                    leerlaufzeit[i] = getMinutes(st.leerLaufZeit[i-1]);
                    //lastzeit und leerlaufzeit nun muss für die rechts stehenden Spalten umgewandelt werden
                    long disHLast = getDisplayStunde(lastzeit[i]);
                    long disMLast = getDisplayMinute(lastzeit[i]);
                    long disHLeer = getDisplayStunde(leerlaufzeit[i]);
                    long disMLeer = getDisplayMinute(leerlaufzeit[i]);
                    if (i==moduleNr) bottom = "";
                    //summen
                    summemotorschaltung += st.motorschaltungen[i-1];
                    summelastschaltung += st.lastschaltungen[i-1];
                    
                    String slformat = "";
                    double sl = 0;
                    double f2 = 1;
                    // For cfm, f2 = 60 together with factor 100 scales the row's specific figure
                    // by 6000. For the m3 units both are 1, and the row shows kWh per volume.
                    if ( cfg.getEinheitLeistung().equals("cfm")) f2 = 60;
                        
                    //calc spez. leistung
                    if (druckluft[i] > 0 && gesamtKWGesamt[i] > 0) {
                        sl = gesamtKWGesamt[i]/druckluft[i];
                        slformat = "" + nf5.format(sl*factor*f2);
                    }
                    summeSL += sl*factor*f2;
                    String col = "";
                    double tmpflow = druckluft[i];
                    // An "A" row gets a light background. When its inputs qualify (first input
                    // type 133 or 132, or type 192 with the second input 133 or 132), its specific
                    // power divides its own energy by the sum of its own flow and the next slot's
                    // flow.
                    if (_nr.indexOf("A")!=-1) {
                        col = "background-color:#e6eeee;";
                        //calculate the sl for AS (there are two compressors inside)
                        if (druckluft[i] > 0 && gesamtKWGesamt[i] > 0) {
                            //calculate individual SL for each comp based on the energy values read from the compressors
                            tmpflow += druckluft[i+1];
                            int ae1 =  4+i*2-1;
                            int ae2 =  4+i*2;
                            //check if calculated (only power adds for this type)
                            int ae1type = cfg.getSensorTypAE5ToAE132(ae1);
                            int ae2type = cfg.getSensorTypAE5ToAE132(ae2);
                            boolean go=false;
                            if (ae1type==192 && (ae2type==133||ae2type==132)) {
                                go=true;
                            }else if (ae1type == 133 || ae1type == 132) {
                                go = true;
                            } 
                            if (go) {
                                // For example, 100 kWh for the A compressor over a combined flow
                                // of 900 + 300 = 1200 gives 0.08333 before scaling.
                                sl = gesamtKWGesamt[i]/tmpflow;
                                slformat = "" + nf5.format(sl*factor*f2);
                            }                                
                        }
                        
                    }
                    else if (_nr.indexOf("B")!=-1) 
                    {
                        // B rows get a grey background and keep their own specific power.
                        col = "background-color:#eeeeee;";                    
                    }                        
                    //output
                    out.print("\r\n");
                    // Cells follow the header order. Each one adds the bottom border chosen above
                    // and its own right border: dotted inside a column group, double between
                    // groups.
                    out.print("<tr style=\"height:30px;"+col+"\">\r\n");
                    out.print("<td class=sub align=center style=\"border-left:0.05cm solid black;");
                    out.print(bottom);
                    out.print("border-right:0.08cm double black;\" > ");
                    out.print(_nr);
                    out.print("</td>\r\n");
                    out.print("<td  align=left style=\"");
                    out.print(bottom);
                    out.print("border-right:0.08cm double black;\" >");
                    // The compressor name comes from the alarm-service mask, looked up by slot
                    // number.
                    out.print(asm.getChannelTitle(i + ""));
                    out.print("&nbsp; <!-- MODULNAME --></td>\r\n");
                    //compressor
                    out.print("<td  align=center style=\"");
                    out.print(bottom);
                    out.print("border-right:0.02cm dotted black;\" > ");
                    out.print(lmin);
                    out.print("</td>\r\n");
                    out.print("<td  align=center style=\"");
                    out.print(bottom);
                    out.print("border-right:0.08cm double black;\" > ");
                    out.print(lmax);
                    out.print("</td>\r\n");
                    //kwlast
                    out.print("<td  align=center style=\"");
                    out.print(bottom);
                    out.print("border-right:0.02cm dotted black;\" > ");
                    out.print(minlastkw);
                    out.print("</td>\r\n");
                    out.print("<td  align=center style=\"");
                    out.print(bottom);
                    out.print("border-right:0.08cm double black;\" > ");
                    out.print(maxlastkw);
                    out.print("</td>\r\n");
                    //kw leerlauf
                    out.print("<td  align=center style=\"");
                    out.print(bottom);
                    out.print("border-right:0.08cm double black;\" > ");
                    out.print(leerkw);
                    out.print("</td>\r\n");
                    //laufzeit last
                    out.print("<td  align=center style=\"");
                    out.print(bottom);
                    out.print("border-right:0.02cm dotted black;\" > ");
                    out.print(disHLast);
                    out.print("</td>\r\n");
                    out.print("<td  align=center style=\"");
                    out.print(bottom);
                    out.print("border-right:0.08cm double black;\" > ");
                    out.print(disMLast);
                    out.print("</td>\r\n");
                    //laufzeit leer
                    out.print("<td  align=center style=\"");
                    out.print(bottom);
                    out.print("border-right:0.02cm dotted black;\" > ");
                    out.print(disHLeer);
                    out.print("</td>\r\n");
                    out.print("<td  align=center style=\"");
                    out.print(bottom);
                    out.print("border-right:0.08cm double black;\" > ");
                    out.print(disMLeer);
                    out.print("</td>\r\n");
                    //auslastung
                    out.print("<td  align=center style=\"");
                    out.print(bottom);
                    out.print("border-right:0.08cm double black;\" colspan=2> ");
                    // Only the load share is printed, spread across the two columns under the
                    // utilization heading.
                    out.print(nf1.format(auslastungLast[i]));
                    out.print("</td>\r\n");
                    out.print("\r\n");
                    //schaltungen
                    out.print("<td  align=center style=\"");
                    out.print(bottom);
                    out.print("border-right:0.02cm dotted black;\" > ");

                    // Switch counts come from Berechnung's zero-based arrays and are widened to
                    // double for the integer format.
                    out.print(nf0.format((double) st.motorschaltungen[i-1]));
                    out.print("</td>\r\n");
                    out.print("<td  align=center style=\"");
                    out.print(bottom);
                    out.print("border-right:0.08cm double black;\" > ");
                    out.print(nf0.format((double) st.lastschaltungen[i-1]));
                    out.print("</td>\r\n");
                    //druckluft
                    out.print("<td  align=right style=\"");
                    out.print(bottom);
                    out.print("border-right:0.08cm double black;\" > ");
                    // Volume shows without decimals, energy with one decimal and costs with two.
                    out.print(nf0.format(druckluft[i]));
                    out.print("</td>  \r\n");
                    out.print("\r\n");
                    //gesamtkwlast
                    out.print("<td  align=right style=\"");
                    out.print(bottom);
                    out.print("border-right:0.02cm dotted black;\" > ");
                    out.print(nf1.format(gesamtKWLast[i]));
                    out.print("</td>\r\n");
                    //gesamtkwleer
                    out.print("<td  align=right style=\"");
                    out.print(bottom);
                    out.print("border-right:0.08cm double black;\" > ");
                    out.print(nf1.format(gesamtKWLeer[i]));
                    out.print("</td>\r\n");
                    //gesamtkwgesamt
                    out.print("<td  align=right style=\"");
                    out.print(bottom);
                    out.print("border-right:0.08cm double black;\" > ");
                    out.print(nf1.format(gesamtKWGesamt[i]));
                    out.print("</td>\r\n");
                    //sl
                    out.print("<td  align=right style=\"");
                    out.print(bottom);
                    out.print("border-right:0.08cm double black;\" > ");
                    out.print(slformat);
                    out.print("</td> \r\n");
                    //gesamtkosten last
                    out.print("<td  align=right style=\"");
                    out.print(bottom);
                    out.print("border-right:0.02cm dotted black;\" > ");
                    out.print(nf2.format(gesamtKostenLast[i]));
                    out.print("</td>\r\n");
                    //gesamtkosten leer
                    out.print("<td  align=right style=\"");
                    out.print(bottom);
                    out.print("border-right:0.08cm double black;\" > ");
                    out.print(nf2.format(gesamtKostenLeer[i]));
                    out.print("</td>\r\n");
                    //gesamtkosten gesamt
                    out.print("<td  align=right style=\"");
                    out.print(bottom);
                    out.print("border-right:0.05cm solid black;\" > ");
                    out.print(nf2.format(gesamtKostenGesamt[i]));
                    out.print("</td>\r\n");
                    out.print("</tr>\r\n");
                    out.print("	");
                    //end of valid cards
                    //modul nicht vorhanden, nicht anzeigen
                } else {
                    // Slots beyond maxModulNumber still write a placeholder row. It is wrapped in
                    // an HTML comment, so browsers do not display it.
                    out.print("\r\n");
                    out.print("	\r\n");
                    out.print("	 <!--  \r\n");
                    //disabled, no use not display
                    out.print("<tr style=\"height:45px;\">\r\n");
                    out.print("<td class=sub align=center style=\"border-left:0.05cm solid black;");
                    out.print(bottom);
                    out.print("border-right:0.08cm double black;\" >");
                    out.print(i);
                    out.print("</td>\r\n");
                    out.print("<td  align=left style=\"");
                    out.print(bottom);
                    out.print("border-right:0.08cm double black;\" >&nbsp;AS </td>\r\n");
                    out.print("<td  align=center style=\"");
                    out.print(bottom);
                    out.print("border-right:0.02cm dotted black;\" >&nbsp;</td>\r\n");
                    out.print("<td  align=center style=\"");
                    out.print(bottom);
                    out.print("border-right:0.08cm double black;\" >&nbsp;</td>\r\n");
                    out.print("<td  align=center style=\"");
                    out.print(bottom);
                    out.print("border-right:0.02cm dotted black;\" >&nbsp;</td>\r\n");
                    out.print("<td  align=center style=\"");
                    out.print(bottom);
                    out.print("border-right:0.08cm double black;\" >&nbsp;</td>\r\n");
                    out.print("<td  align=center style=\"");
                    out.print(bottom);
                    out.print("border-right:0.08cm double black;\" >&nbsp;</td>\r\n");
                    out.print("<td  align=center style=\"");
                    out.print(bottom);
                    out.print("border-right:0.02cm dotted black;\" >&nbsp; </td>\r\n");
                    out.print("<td  align=center style=\"");
                    out.print(bottom);
                    out.print("border-right:0.08cm double black;\" >&nbsp; </td>\r\n");
                    out.print("<td  align=center style=\"");
                    out.print(bottom);
                    out.print("border-right:0.02cm dotted black;\" >&nbsp; </td>\r\n");
                    out.print("<td  align=center style=\"");
                    out.print(bottom);
                    out.print("border-right:0.08cm double black;\" >&nbsp;</td>\r\n");
                    out.print("<td  align=center style=\"");
                    out.print(bottom);
                    out.print("border-right:0.02cm dotted black;\" >&nbsp;</td>\r\n");
                    out.print("<td  align=center style=\"");
                    out.print(bottom);
                    out.print("border-right:0.08cm double black;\" >&nbsp;</td>\r\n");
                    out.print("<td  align=right style=\"");
                    out.print(bottom);
                    out.print("border-right:0.08cm double black;\" >&nbsp;</td>\r\n");
                    out.print("\r\n");
                    out.print("<td  align=right style=\"");
                    out.print(bottom);
                    out.print("border-right:0.02cm dotted black;\" >&nbsp; </td>\r\n");
                    out.print("<td  align=right style=\"");
                    out.print(bottom);
                    out.print("border-right:0.08cm double black;\" >&nbsp; </td>\r\n");
                    out.print("<td  align=right style=\"");
                    out.print(bottom);
                    out.print("border-right:0.08cm double black;\" >&nbsp; </td>\r\n");
                    out.print("<td  align=right style=\"");
                    out.print(bottom);
                    out.print("border-right:0.02cm dotted black;\" >&nbsp;</td>\r\n");
                    out.print("<td  align=right style=\"");
                    out.print(bottom);
                    out.print("border-right:0.08cm double black;\" >&nbsp;</td>\r\n");
                    out.print("<td  align=right style=\"");
                    out.print(bottom);
                    out.print("border-right:0.05cm solid black;\" >&nbsp; </td>\r\n");
                    out.print("</tr>\r\n");
                    out.print("-->\r\n");
                    out.print("	");
                }
                out.print('\r');
                out.print('\n');
            } //for all compressors
            
            // The same cfm factor as in the rows, applied here to the overall specific energy in
            // the Summe row. For example, 0.125 * 100 * 60 shows as 750.
            double f2 = 1;
            if ( cfg.getEinheitLeistung().equals("cfm")) f2 = 60;

            //--------- ENDE DATEN -----------
            out.print("\r\n");
            out.print("<!-- DATEN ENDE -->\r\n");
            //summen
            out.print("<tr style=\"height:45px;\">\r\n");
            // The Summe row puts the station name under the first 11 columns, the label under the
            // two utilization columns, and the totals under the switch, air, energy, specific and
            // cost columns.
            out.print("<td colspan=11 class=sub style=\"border-top:0.05cm solid black;\">");
            out.print(WebConfig.getStation());
            out.print("</td>\r\n");
            out.print("<td colspan=2 class=sub style=\"border-top:0.05cm solid black;border-right: 0.08cm double black;\" align=right>");
            out.print(gui.getTextByKey("summe", language));
            out.print("</td> \r\n");
            out.print("\r\n");
            //schaltungen
            out.print("<td class=sub style=\"border-top:0.05cm solid black;border-right: 0.02cm dotted black;border-bottom: 0.08cm double black;\" align=right> ");
            out.print(nf0.format((double) summemotorschaltung));
            out.print("</td>\r\n");
            out.print("<td class=sub style=\"border-top:0.05cm solid black;border-right: 0.08cm double black;border-bottom: 0.08cm double black;\" align=right> ");
            out.print(nf0.format((double) summelastschaltung));
            out.print("</td>\r\n");
            out.print("\r\n");
            //druckluft
            out.print("<td class=sub style=\"border-top:0.05cm solid black;border-right: 0.08cm double black;border-bottom: 0.08cm double black;\" align=right> ");
            out.print(nf0.format(druckluftSumme));
            out.print("</td>\r\n");
            //gesamtkw
            out.print("<td class=sub style=\"border-top:0.05cm solid black;border-right: 0.02cm dotted black;border-bottom: 0.08cm double black;\" align=right> ");
            out.print(nf1.format(kwLastSumme));
            out.print("</td>\r\n");
            out.print("<td class=sub style=\"border-top:0.05cm solid black;border-right: 0.08cm double black;border-bottom: 0.08cm double black;\" align=right> ");
            out.print(nf1.format(kwLeerSumme));
            out.print("</td>\r\n");
            out.print("<td class=sub style=\"border-top:0.05cm solid black;border-right: 0.08cm double black;border-bottom: 0.08cm double black;\" align=right> ");
            out.print(nf1.format(kwGesamtSumme));
            out.print("</td>\r\n");
            out.print("<td class=sub style=\"border-top:0.05cm solid black;border-right: 0.08cm double black;border-bottom: 0.08cm double black;\" align=right> ");
            out.print(nf5.format(spezLeistung2*factor*f2));
            out.print("</td>\r\n");
            //gesamtkosten
            out.print("<td class=sub style=\"border-top:0.05cm solid black;border-right: 0.02cm dotted black;border-bottom: 0.08cm double black;\" align=right> ");
            out.print(nf2.format(kostenLastSumme));
            out.print("</td> \r\n");
            out.print("<td class=sub style=\"border-top:0.05cm solid black;border-right: 0.08cm double black;border-bottom: 0.08cm double black;\" align=right> ");
            out.print(nf2.format(kostenLeerSumme));
            out.print("</td>\r\n");
            out.print("<td class=sub style=\"border-top:0.05cm solid black;border-right: 0.05cm solid black;border-bottom: 0.08cm double black;\" align=right> ");
            out.print(nf2.format(kostenGesamtSumme));
            out.print("</td>\r\n");
            out.print("</tr>\r\n");
            //digitals
            DIHandler dh = new DIHandler(cfg.getDigitalIn1B(), cfg.getDigitalIn2M(), cfg.getDigitalIn3S());
            // Digital titles come from DIGITAL.DAT. An empty title falls back to "CM <module>
            // <sub-channel>".
            DigitalMask digi = DigitalMask.loadFromFile(appDir + "/DIGITAL.DAT");
            int s = 0;
            int m = 1;
            int b = 2;
            // Module numbers 17 to 24 are scanned, or 33 to 64 for the CN model; ende is
            // exclusive.
            int start = 17;
            int ende = 25;
            int digicount = 0;
            boolean titleset = false;
            if (WebConfig.MODEL.equals("CN")) {
                start = 33;
                ende = 65;
            }
            for (int x = start; x < ende; x++) {
                //check if module on each of the 3 sub values is present
                DIModul modS = dh.getModuleByModulNumber(x, "S");
                DIModul modM = dh.getModuleByModulNumber(x, "M");
                DIModul modB = dh.getModuleByModulNumber(x, "B");
                if (modS != null && modS.getType() == 2) {
                    //title & head
                    if (!titleset) {
                        // The section heading is written once, before the first matching module,
                        // through the titleset flag that all three sub-channel checks share.
                        out.print("<tr><td colspan=23><span id=digitalis><b>" + gui.getTextByKey("laufzeit", language) + " " + gui.getTextByKey("externedigitalesignale", language) + ":</b> (hh:mm:ss)</span></td></tr>");
                        titleset = true;
                    }
                    // Util maps the module number and sub-channel to an index used both for the
                    // runtime in betriebsmeldung_zeit and for the title. Time formats the runtime,
                    // and the heading states the hh:mm:ss form.
                    int real = Util.getRealSMBPortNumber(x, "S");
                    String tit = digi.getTitel(real);
                    if (tit.equals("")) {
                        tit = "CM " + x + " S";
                    }
                    out.print("<tr>");
                    out.print("<td colspan=1><b>" + tit + ":</b></td>");
                    out.print("<td colspan=22>" + new Time(st.betriebsmeldung_zeit[real]).getTimeString()
                            + "</td>");
                    out.print("</tr>");
                    digicount++;
                }
                if (modM != null && modM.getType() == 2) {
                    //title & head
                    if (!titleset) {
                        out.print("<tr><td colspan=23><span id=digitalis><b>" + gui.getTextByKey("laufzeit", language) + " " + gui.getTextByKey("externedigitalesignale", language) + ":</b> (hh:mm:ss)</span></td></tr>");
                        titleset = true;
                    }
                    int real = Util.getRealSMBPortNumber(x, "M");
                    String tit = digi.getTitel(real);
                    if (tit.equals("")) {
                        tit = "CM " + x + " M";
                    }
                    out.print("<tr>");
                    out.print("<td colspan=1><b>" + tit + ":</b></td>");
                    out.print("<td colspan=22>" + new Time(st.betriebsmeldung_zeit[real]).getTimeString()
                            + "</td>");
                    out.print("</tr>");
                    digicount++;
                }
                if (modB != null && modB.getType() == 2) {//title & head
                    if (!titleset) {
                        out.print("<tr><td colspan=23><span id=digitalis><b>" + gui.getTextByKey("laufzeit", language) + " " + gui.getTextByKey("externedigitalesignale", language) + ":</b> (hh:mm:ss)</span></td></tr>");
                        titleset = true;
                    }
                    int real = Util.getRealSMBPortNumber(x, "B");
                    String tit = digi.getTitel(real);
                    if (tit.equals("")) {
                        tit = "CM " + x + " B";
                    }
                    out.print("<tr>");
                    out.print("<td colspan=1><b>" + tit + ":</b></td>");
                    out.print("<td colspan=22>" + new Time(st.betriebsmeldung_zeit[real]).getTimeString()
                            + "</td>");
                    out.print("</tr>");
                    digicount++;
                }
            }
            // A blank spacer row is written only when at least one digital row was written.
            if (digicount > 0) {
                out.print("<tr >");
                out.print("	<td colspan=23>&nbsp;</td>");
                out.print("</tr>");
            }
            //Energiemesser, regelkarte
            MatrixStore matrix = new MatrixStore(WebConfig.getAppDir() + "/"
                    + "matrix.store");

            //==========================================================================
            //Erweiterung Energiemesser etc.
            String flowString = "";
            // flowsum and kwsum total only the keys that matrix.store selects. flowString and
            // kwString collect the names of those keys, each followed by ", ".
            float flowsum = 0;
            String kwString = "";
            float kwsum = 0;
            // display position of comma separator signs

            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(2);
            nf.setMinimumFractionDigits(2);

            //---------------- FLOW -------------------------
            Enumeration keys = st.flows.keys();
            // Flow keys are analog input numbers stored as strings and are listed in the order the
            // enumeration yields them. m3/h values are divided by 60 before they are summed and
            // shown, as with druckluft.
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                Float val = (Float) st.flows.get(key);
                float f = val.floatValue();
                if ( cfg.getEinheitLeistung().equals("m3/h") ) f /= 60;
                int keyint = Integer.parseInt(key);
                //check if integrate in energiemesser
                if (matrix.hasFlow(key)) {
                    flowsum += f;
                }
                String name = "";
                // Keys 1 to 4 are master inputs. Other keys map to their module: key 7 gives voll
                // 1, rest 1 and module 2, and key 8 gives voll 2, rest 0 and module 2.
                if (keyint < 5) {
                    //AS
                    String n = asm.getAETitle(key);
                    if (n != null && !n.equals("")) {
                        name = "'" + n + "'";
                    } else {
                        name = "Master AE" + key;
                    }
                    if (matrix.hasFlow(key)) {
                        flowString += (name + ", ");
                    }
                } else {
                    int voll = (keyint - 4) / 2;
                    int rest = (keyint - 4) % 2;
                    int modul = 0;
                    if (rest == 0) {
                        modul = voll;
                    } else {
                        modul = voll + 1;
                    }
                    //name
                    String n = asm.getAETitle(key);
                    if (n != null && !n.equals("")) {
                        name = "'" + asm.getAETitle(key) + "'";
                    } else {
                        name = "Analogmodul " + modul;
                    }
                    if (matrix.hasFlow(key)) {
                        flowString += (name + ", ");
                    }
                }
                //output
                out.print("<tr >");
                out.print("<td colspan=1>"
                        + gui.getTextByKey("verbrauch", language) + ": "
                        + name + ":</b></td>");
                out.print("<td colspan=22>" + nf0.format(f) + " " + foerderEinheit + "</td>");
                out.print("</tr>");
            } //for all flow values

            out.print("<tr >");
            out.print("<td colspan=23>&nbsp;</td>");
            out.print("</tr>");

            //---------------- KWes -------------------------
            keys = null;
            keys = st.kawes.keys();
            //needed for sorting
            ArrayList list = Collections.list(keys);
            int[] all = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                String v = (String) list.get(i);
                if (v != null) {
                    all[i] = Integer.parseInt(v);
                }
            }
            //sort
            Arrays.sort(all);
            //display sorted
            for (int i = 0; i < all.length; i++) {
                String key = all[i] + "";
                Float val = (Float) st.kawes.get(key);
                float f = val.floatValue();

                int keyint = Integer.parseInt(key);
                //check if integrate in energiemesser
                if (matrix.hasKW(key)) {
                    kwsum += f;
                }
                String name = "";
                if (keyint < 5) { //AS
                    String n = asm.getAETitle(key);
                    if (n != null && !n.equals("")) {
                        name = "'" + n + "'";
                    } else {
                        name = "Master AE" + key;
                    }
                    if (matrix.hasKW(key)) {
                        kwString += (name + ", ");
                    }
                } else if ( keyint > 4 && keyint < ((WebConfig.COMPCOUNT*2)+4+1)) { 
                  //its a module, so we show compressor title
                    int voll = (keyint - 4) / 2;
                    int rest = (keyint - 4) % 2;
                    int modul = 0;
                    if (rest == 0)
                        modul = voll;
                    else
                        modul = voll + 1;
                    String n = asm.getAETitle(key);
                    name = asm.getChannelTitle(modul + "");
                    if (name == null || name.equals("")) {
                        name = "Modul " + modul;
                    } else {
                        name = "'" + name + "'";
                    }
                    //overwrite value here              
                    f = (float)gesamtKWGesamt[modul];
                } else {
                    // Keys above the module range get an AE1 or AE2 suffix from their parity: odd
                    // keys are AE1, even keys AE2.
                    int voll = (keyint - 4) / 2;
                    int rest = (keyint - 4) % 2;
                    int modul = 0;
                    String zusatz = "";
                    if (rest == 0) {
                        zusatz = " AE2";
                    }
                    else {
                        zusatz = " AE1";
                    }
                    if (rest == 0) {
                        modul = voll;
                    } else {
                        modul = voll + 1;
                    }
                    //name
                    String n = asm.getAETitle(key);
                    if (n != null && !n.equals("")) {
                        name = "'" + asm.getAETitle(key) + "'";
                    } else {
                        name = "Analogmodul " + modul + zusatz;
                    }
                    if (matrix.hasKW(key)) {
                        kwString += (name + ", ");
                    }
                }
                //output
                out.print("<tr >");
                out.print("<td colspan=1>"
                        + gui.getTextByKey("energiemessung", language) + " "
                        + name + ":</b></td>");
                out.print("<td colspan=22>" + nf0.format(f) + " " + "kWh" + "</td>");
                out.print("</tr>");
            } //for anfang kwes

            //---------- Universal sensors --------------
            UniversalSensor usensor = new UniversalSensor(WebConfig.getAppDir()+"/UNIVERSAL.DAT");
                // Universal-sensor keys are sorted the same numeric way. Each value prints with
                // the unit that UNIVERSAL.DAT gives for its numeric key.
                keys = null;
                keys = st.unis.keys();
                list = Collections.list(keys);
                all = new int[list.size()];
                for (int i=0;i<list.size();i++){
                    String v =(String)list.get(i);
                    if (v!=null) all[i] = Integer.parseInt(v);
                }
                Arrays.sort(all);
                for (int i=0;i<all.length;i++){
                    String key = all[i]+"";
                    Float val = (Float) st.unis.get(key);              
                    float f = val.floatValue();


                    int keyint = Integer.parseInt(key);
                    String name = "";
        
                    // Master inputs 1 to 4 are named from the mask or as "Master AE<key>". Keys
                    // above the module range get the Analogmodul name with an AE suffix.
                    if (keyint < 5) { //AS
                        String n = asm.getAETitle(key);
                        if (n != null && !n.equals("")) {
                            name = "'" + n + "'";
                        } else {
                            name = "Master AE" + key;
                        }
                    } else
                    if  (keyint <= 4 || keyint >= ((WebConfig.COMPCOUNT*2)+4+1)) { 
                        //module channels keep an empty name
                        int voll = (keyint - 4) / 2;
                        int rest = (keyint - 4) % 2;
                        int modul = 0;
                        String zusatz = "";
                        if (rest == 0) {
                            zusatz = " AE2";
                        }
                        else {
                            zusatz = " AE1";
                        }
                        if (rest == 0) {
                            modul = voll;
                        } else {
                            modul = voll + 1;
                        }
                        //name
                        String n = asm.getAETitle(key);
                        if (n != null && !n.equals("")) {
                            name = "'" + asm.getAETitle(key) + "'";
                        } else {
                            name = "Analogmodul " + modul + zusatz;
                        }
                    }
                
                    //output
                    String mess = usensor.getEinheit(keyint);
                    out.print("<tr >");
                    out.print("<td colspan=1>"
                            + gui.getTextByKey("universalsensor", language) + " "
                            + name + ":</b></td>");
                    out.print("<td colspan=22>" + nf0.format(f) + " " + mess + "</td>");
                    out.print("</tr>");
                }

            // The calcflow and calckw entries make the corresponding string non-empty, so the
            // combined block can run. They also switch that side to this report's own calculated
            // totals instead of the summed sensors.
            if (matrix.hasFlow("calcflow")) {
                flowString = " ";
            }
            if (matrix.hasKW("calckw")) {
                kwString = " ";
            }

            // The combined block runs only when the matrix has entries and both a flow side and an
            // energy side are set.
            if (matrix.hasEntries() && !kwString.equals("") && !flowString.equals("")) {
                String satz = "";
                //get the calculated value
                if (matrix.hasFlow("calcflow")) { //user path
                    flowsum = (float) druckluftSumme;
                    if (flowsum > 0) {
                        satz = "&nbsp;<br> " + gui.getTextByKey("berechnungspezcalcverbrauch", language)
                                + " " + nf0.format(flowsum) + " " + cfg.getEinheitLeistung()
                                + ",";
                    }
                } else {
                    if (flowsum > 0) {
                        // substring removes the trailing ", ": "'A', 'B', " becomes "'A', 'B'".
                        satz = "&nbsp;<br>"
                                + gui.getTextByKey("berechnungspezverbrauch", language) + " "
                                + flowString.substring(0, flowString.length() - 2) + " = "
                                + nf0.format(flowsum) + " " + cfg.getEinheitLeistung() + ",";
                    }
                }
                if (matrix.hasKW("calckw")) {
                    kwsum = (float) kwGesamtSumme;
                    // Both energy sentences are guarded by flowsum, so without positive flow no
                    // energy sentence appears.
                    if (flowsum > 0) {
                        satz += "<br>" + gui.getTextByKey("berechnungspezcalcenergie", language) + " "
                                + nf0.format(kwsum) + " kWh.";
                    }
                } else {
                    if (flowsum > 0) {
                        satz += "<br>" + gui.getTextByKey("berechnungspezenergie", language) + " "
                                + kwString.substring(0, kwString.length() - 2) + " = "
                                + nf0.format(kwsum) + " kWh.";
                    }
                }
                // Energy over flow, formatted with five decimals. For example, 112.5 kWh over 900
                // prints as 0.12500.
                if (flowsum > 0) {
                    satz += "<br>" + gui.getTextByKey("berechnungspezresult", language) + " <font color=blue><b><i>"
                            + nf5.format(kwsum / flowsum)
                            + " kWh/" + foerderEinheit + "</i></b></font>.";
                }

                out.print("<tr >");
                out.print("<td colspan=23>"
                        + satz
                        + "</td>");
                out.print("</tr>");
            }
            //================= Energiemesser fertig ==========================

            //END
            out.print("</table>\r\n");
            out.print("<p >&nbsp;\r\n");
            out.print("<br>\r\n");
            out.print("\r\n");
            out.print("</body> \r\n");
            out.print("</html>\r\n");
            out.print("\r\n");

        //really the end
            out.print('\r');
            out.print('\n');

            // The PrintStream is flushed and closed here, and the finally block closes output once
            // more.
            out.flush();
            out.close();
        } //try
        catch (IOException e) {
            throw e;
        }
        catch (Throwable e) {
            throw new ServletException(e);
        }
        finally {
            output.close();
        }
    } //generate
}
