/*
 * Turns each incoming binary sample into alarm report entries and notifications, and keeps the
 * current month's entries in a semicolon-separated report file under the application directory.
 * processEntry checks the master analog inputs, compressor modules, module analog and digital
 * inputs and compressor service counters against the loaded configuration. It uses per-channel
 * counters held in hash tables and long arrays, so a channel must stay out of range for a set
 * number of consecutive samples before it is flagged. When a channel is flagged and the entry is
 * new, the entry is appended, the whole file is rewritten, and recipient maps for mail, SMS and
 * fax are built from the alarm masks and handed to their sender threads. The counter state lives
 * in the instance, so one generator has to see the samples in order for the delays to mean
 * anything.
 */
package wf.air;

import de.zentemex.Mailer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import util.WebConfig;

import wf.addons.AlarmServerClient;
import wf.addons.AlarmText;
import wf.addons.FaxThread;
import wf.addons.MailThread;
import wf.addons.SMSThread;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.dio.DIHandler;
import wf.air.dio.DIModul;
import wf.keybuilder.Key;
import wf.webservice.Alarm;
import wf.webservice.AlarmHelper;

/**
 * Counters in aeMap, compressorMap, digitals and the four time arrays start at zero in each new
 * instance and are never written to the report file. Reloading configuration files during
 * processEntry leaves them untouched, so a changed delay only affects counting from the next
 * sample on. The entries Vector is the only state that saveToFile writes out.
 */
public class ReportGenerator
{
    protected int zeitlimit=30;
    /**
     * aestart (inclusive) to aeende (exclusive) is the range of module numbers that the
     * notification builders walk, and off is subtracted from an analog-input index to get the
     * alarm-mask index. Under model MM this is modules 17 to 24, and module 17's first input
     * 4+2*17-1=37 maps to mask index 37-32=5. Otherwise it is modules 33 to 64, and module 33's
     * first input 69 maps to 69-64=5.
     */
    protected int aestart;
    protected int aeende;
    protected int off;
    /**
     * Report rows as ReportGeneratorEntry objects. loadFromFile replaces the whole Vector,
     * getEntries sorts it in place, and processEntry and pocessLeckageMessage append to it before
     * saving, so the order of this Vector changes after any save.
     */
    public Vector entries = new Vector();
    /**
     * Report file name relative to WebConfig.getAppDir(); every read and write joins the two with
     * a slash.
     */
    protected String filename="";
    protected Config cfg = null;
    protected AlarmServiceMask asm = null;
    protected MaskeAlarm ma = null;
    protected MaskeService ms = null;
    protected DigitalMask dm = null;
    protected String file;
    /**
     * Date string that is stamped on leakage entries only; processEntry takes its date from the
     * system clock instead.
     */
    public String datum;
    /**
     * Counters of consecutive out-of-range samples, stored as decimal strings and keyed by
     * analog-input index. The date constructor seeds keys 1 to 132 with "0", which covers index
     * 4+2*64=132 for module 64.
     */
    protected Hashtable aeMap = new Hashtable();
    /**
     * Fault counters per compressor number, seeded "1" to COMPCOUNT by the date constructor. They
     * are read with Integer.parseInt, so a key that is missing would throw a NumberFormatException
     * out of processEntry.
     */
    protected Hashtable compressorMap = new Hashtable();
    /**
     * Service latch per compressor: "0" until one of its service counters reaches zero, then "1".
     * No code in this class sets it back, so each compressor raises its service flag at most once
     * per instance.
     */
    protected Hashtable compressorServiceMap = new Hashtable();
    /**
     * Debounce counters for digital ports, keyed by the number that getRealPortNumber returns.
     * Keys 1 to 24 are seeded; any other key is read as "0" in processEntry instead of failing.
     */
    protected Hashtable digitals = new Hashtable();
    /**
     * Looks up the DIModul for a module number and one of the letters S, M or B. Only a module of
     * type 1 has its digital counter advanced in processEntry.
     */
    protected DIHandler dh;
    protected CosinusMask cos;
    protected UniversalSensor usensor;
    /**
     * Per-module counters of consecutive samples, used by getDetektorAlarm for the load, idle and
     * off thresholds and for the missing-motor check. They are indexed directly by module number.
     */
    public long[]LAWTimes;
    public long[]LLAWTimes;
    public long[]AAWTimes;
    public long[]MotorlaufTimes;
    /**
     * Delay counts taken from UniversalSensor. Each one counts processEntry calls, and a channel
     * is flagged on the sample where its counter equals the matching value.
     */
    protected int compressor_zeitlimit;
    protected int master_ae_zeitlimit;
    protected int compressor_ae_zeitlimit;
    protected int analog_ae_zeitlimit;
    protected int analog_di_zeitlimit;

    /**
     * Allocates 33 slots so that module numbers up to 32 index the arrays directly;
     * getDetektorAlarm with a higher module number would throw ArrayIndexOutOfBoundsException. A
     * new long array starts with every counter at 0.
     */
    protected void initAlarmTimes()
    {
        LAWTimes = new long[33];
        LLAWTimes = new long[33];
        AAWTimes = new long[33];
        MotorlaufTimes = new long[33];
    }

    /**
     * Name of the report file, without the application directory.
     */
    public String getFilename()
    {
        return filename;
    }

    /**
     * Changes only the name. The entries stay as they are until loadFromFile is called, and the
     * next saveToFile writes the current entries under the new name.
     */
    public void setFilename(String filename)
    {
        this.filename = filename;
    }

    /**
     * Rereads the sensor, cosinus, config and mask files from the application directory. The delay
     * fields and the DIHandler keep the values built at construction, because this method does not
     * derive them again from usensor or cfg.
     */
    public void reloadConfigs()
    {
        String path = WebConfig.getAppDir()+"/";
        usensor = new UniversalSensor(WebConfig.getAppDir()+"/UNIVERSAL.DAT");
        cos = CosinusMask.loadFromFile(WebConfig.getAppDir()+"/COS.DAT");
        cfg = Config.loadFromFile(path+"CONFIG.CFG");
        asm = AlarmServiceMask.loadFromFile(path+"ALARMSERVICE.DAT");
        ma = MaskeAlarm.loadFromFile(path+"MASKEALARM.DAT");
        ms = MaskeService.loadFromFile(path+"MASKESERVICE.DAT");
        dm = DigitalMask.loadFromFile(path+"DIGITAL.DAT");
    }

    /**
     * Sets up a generator for live samples in this order: delays, the current month's file name
     * and any entries already stored under it, configuration and masks, the counter tables, and
     * finally the DIHandler and the module range. The datum argument is kept only for leakage
     * entries.
     */
    public ReportGenerator(String datum)
    {
        initAlarmTimes();
        usensor = new UniversalSensor(WebConfig.getAppDir()+"/UNIVERSAL.DAT");
        // The delays are read from UniversalSensor first, so the counters below compare against
        // them from the first sample on.
        compressor_zeitlimit = usensor.getAlarmDelayCompressors();
        compressor_ae_zeitlimit = usensor.getAlarmDelayAECompressors();
        master_ae_zeitlimit = usensor.getAlarmDelayAEMaster();
        analog_ae_zeitlimit = usensor.getAlarmDelayAEAnalog();
        analog_di_zeitlimit = usensor.getAlarmDelayDIAnalog();

        // The cosinus mask is loaded here and again in every processEntry call; the compressor
        // checks read alarm blocking, detector values and motor times from it.
        cos = CosinusMask.loadFromFile(WebConfig.getAppDir()+"/COS.DAT");
        this.datum = datum;

        // The name has to exist before loadIt runs, because loadIt looks for that file and keeps
        // its entries. New alarms are then added to the month's list instead of replacing it.
        constructName();
        loadIt();

        String path = WebConfig.getAppDir()+"/";
        // cfg has to be loaded before the DIHandler further down, which is built from its three
        // digital-input settings.
        cfg = Config.loadFromFile(path+"CONFIG.CFG");
        asm = AlarmServiceMask.loadFromFile(path+"ALARMSERVICE.DAT");
        ma = MaskeAlarm.loadFromFile(path+"MASKEALARM.DAT");
        ms = MaskeService.loadFromFile(path+"MASKESERVICE.DAT");
        dm = DigitalMask.loadFromFile(path+"DIGITAL.DAT");

        // Every compressor starts with a fault count of "0" and an unlatched service state.
        // processEntry parses these strings and expects each key to exist.
        for(int i=1;i<WebConfig.COMPCOUNT+1;i++)
        {
            compressorMap.put(""+i,"0");
            compressorServiceMap.put(""+i,"0");
        }

        // Analog-input keys 1 to 132. processEntry uses indices 1 to 4 for the master inputs, and
        // 4+2n-1 and 4+2n for module n.
        for (int i=1;i<133;i++)
        {
            aeMap.put(""+i,"0");
        }

        // Digital ports 1 to 24, three per module. Under model MM, modules 17 to 24 give ports 1
        // to 24.
        for(int i=1;i<25;i++)
        {
            digitals.put(""+i,"0");
        }

        // Built only after cfg is loaded, from cfg's three digital-input settings, and not rebuilt
        // when configuration is reloaded.
        dh = new DIHandler(cfg.getDigitalIn1B(),cfg.getDigitalIn2M(),cfg.getDigitalIn3S());
        // The defaults equal the MM values; the branch below only changes them for other models.
        aestart = 17;
        aeende = 25;
        off = 32;
        if (WebConfig.MODEL.equals("MM"))
        {
            aestart = 17;
            aeende = 25;
            off=32;
        }
        else
        {
            // For non-MM models, modules 33 to 64 are scanned and off becomes 64, so module 33's
            // inputs 69 and 70 map to mask indices 5 and 6.
            aestart = 33;
            aeende = 65;
            off=64;
        }
    }

    /**
     * Builds a generator around a named report file. It loads the delays, cosinus mask, cfg and
     * DIHandler, then reads the file. It does not seed the counter maps, set datum, or load asm,
     * ma, ms and dm; reloadConfigs loads those masks.
     */
    public ReportGenerator(String file, boolean loadFromFile)
    {
        initAlarmTimes();
        usensor = new UniversalSensor(WebConfig.getAppDir()+"/UNIVERSAL.DAT");
        compressor_zeitlimit = usensor.getAlarmDelayCompressors();
        compressor_ae_zeitlimit = usensor.getAlarmDelayAECompressors();
        master_ae_zeitlimit = usensor.getAlarmDelayAEMaster();
        analog_ae_zeitlimit = usensor.getAlarmDelayAEAnalog();
        analog_di_zeitlimit = usensor.getAlarmDelayDIAnalog();

        // The module range is set before the file is read, with the same MM and non-MM values as
        // the date constructor.
        cos = CosinusMask.loadFromFile(WebConfig.getAppDir()+"/COS.DAT");

        aestart = 17;
        aeende = 25;
        off = 32;
        if (WebConfig.MODEL.equals("MM"))
        {
            aestart = 17;
            aeende = 25;
            off=32;
        }
        else
        {
            aestart = 33;
            aeende = 65;
            off=64;
        }
        // The name is used as given, relative to the application directory; constructName is not
        // called, so any stored month can be opened.
        filename = file;
        String path = WebConfig.getAppDir()+"/";
        cfg = Config.loadFromFile(path+"CONFIG.CFG");
        dh = new DIHandler(cfg.getDigitalIn1B(),cfg.getDigitalIn2M(),cfg.getDigitalIn3S());
        // A missing or unreadable file only prints a stack trace and leaves entries empty or
        // partly filled.
        loadFromFile();
    }

    /**
     * Loads the report only if the file already exists, so a new month starts with no entries and
     * no error trace.
     */
    private void loadIt()
    {
        try{
            // The file path is built the same way as in loadFromFile and saveToFile, from the
            // application directory and filename.
            File f = new File(WebConfig.getAppDir()+"/"+filename);
            if (f.exists())
            {
                loadFromFile();

            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The name is the current year and month from the system clock in yyyy-MM form plus .rpt,
     * whatever datum holds. Because it is set once, a generator created late in a month keeps
     * writing to that month's file.
     */
    private void constructName()
    {
        Date date = new Date();
        SimpleDateFormat format =new SimpleDateFormat("yyyy-MM");
        filename = format.format(date)+".rpt";
    }

    /**
     * Sorts the shared Vector in place by the entries' natural order, then copies it into a new
     * array. An empty list gives an empty array, never null.
     */
    public ReportGeneratorEntry[]getEntries()
    {
        Collections.sort(entries);
        ReportGeneratorEntry[]result = new ReportGeneratorEntry[entries.size()];
        entries.copyInto(result);
        return result;
    }

    /**
     * Rewrites the whole report file from the sorted entries, one line per entry. It is
     * synchronized so that two callers cannot interleave their writes. Any exception is printed
     * and swallowed, so callers never learn that a save failed.
     */
    public synchronized void saveToFile()
    {
        try{
            StringBuffer buff = new StringBuffer();
            // getEntries sorts entries as a side effect, so the file is always written in sorted
            // order.
            ReportGeneratorEntry[]es = getEntries();
            if (es!=null&&es.length!=0)
            {
                for (int i=0;i<es.length;i++)
                {
                    // The field order
                    // date;time;compressors;mm;aes;compressorService;dis;kaes;causes;system;
                    // matches the positions that loadFromFile reads back. system already ends with
                    // ';', which produces an empty field that StringTokenizer skips on reload.
                    buff.append(es[i].getDate()+";"+es[i].getTime()+";"+es[i].compressors+";"+es[i].mm+";"+es[i].aes+";"+es[i].compressorService+";"+es[i].dis+";"+es[i].kaes+";"+es[i].causes+";"+es[i].system+";"+"\n");
                }
            }
            //Datei erzeugen
            String content = buff.toString();
            // getBytes uses the platform default charset, the same one the InputStreamReader in
            // loadFromFile uses, so saving and loading agree on one machine.
            byte[] bits = content.getBytes();
            // FileOutputStream truncates the old file, so the new content fully replaces it; an
            // empty list leaves an empty file.
            FileOutputStream fo = new FileOutputStream(WebConfig.getAppDir()+"/"+filename);
            fo.write(bits);
            fo.flush();
            // Forces the bytes to the storage device before closing, so the new content has
            // reached the device by the time the method returns.
            fo.getFD().sync();
            fo.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Replaces entries with the rows parsed from the file. Each line is split on ';' into numbered
     * fields 1 to 11, and missing dis, kaes and causes fields get all-zero defaults so that
     * shorter lines still load.
     */
    public void loadFromFile()
    {
        // The new Vector is assigned before the file is opened, so after any failure the old
        // entries are gone and only the lines read before the error remain.
        entries = new Vector();
        try{
            FileInputStream fi = new FileInputStream(WebConfig.getAppDir()+"/"+filename);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fi));
            String line = "";
            // One entry per line, blank lines included; a blank line gives an entry whose first
            // six fields are null.
            while((line = reader.readLine()) != null)
            {
                Hashtable vals = new Hashtable();
                int count = 1;
                // StringTokenizer drops empty tokens, so an empty field between two separators
                // shifts every later field one position to the left.
                StringTokenizer tok = new StringTokenizer(line,";");
                while(tok.hasMoreElements())
                {
                    String v = (String)tok.nextElement();
                    vals.put(""+count,v);
                    count++;
                }
                ReportGeneratorEntry en = new ReportGeneratorEntry();
                // Fields 1 to 6 are passed through as read, and null when the line is shorter than
                // that.
                en.setDate((String)vals.get("1"));
                en.setTime((String)vals.get("2"));
                en.setCompressors((String)vals.get("3"));
                en.setMm((String)vals.get("4"));
                en.setAes((String)vals.get("5"));
                en.setCompressorService((String)vals.get("6"));
                String dis = (String)vals.get("7");
                // A line with fewer than seven fields gets an all-zero digital flag string.
                if (dis==null)dis="000000000000000000000000";
                String kaes = (String)vals.get("8");
                // kaes is assigned directly, not through a setter, and defaults to an all-zero
                // string.
                if (kaes==null)kaes="00000000000000000000000000000000";
                en.setDis(dis);
                en.kaes = kaes;
                String causes = (String)vals.get("9");
                // causes also defaults to all zeros, so a short line reads as having no detector
                // causes.
                if (causes==null)causes="00000000000000000000000000000000";
                en.causes = causes;
                String code = (String)vals.get("10");
                String user = (String)vals.get("11");
                // system is rebuilt as code;user; only when both fields exist; otherwise it keeps
                // whatever the new entry starts with.
                if (code!=null && user!=null)
                {
                    en.system = code+";"+user+";";

                }
                // Entries are kept in file order here; sorting happens later in getEntries.
                entries.add(en);
            }
            // The reader and stream are closed only on the normal path; an exception skips
            // straight to the catch.
            reader.close();
            fi.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Adds a leakage entry with cause code 5 in slot 1, using datum for the date and the caller's
     * time. The entry becomes TodayThread.REPORTENTRY, and the file is saved even when an equal
     * entry already exists and was not added again.
     */
    public void pocessLeckageMessage(String time)
    {
            ReportGeneratorEntry repentry = new ReportGeneratorEntry();
            repentry.setTime(time);
            repentry.setDate(datum);
            // Slot 1 is the first compressor's cause slot, the same slot that getDetektorAlarm
            // codes 1 to 4 use for compressor 1.
            repentry.setCauses(1,5);
            // The duplicate test uses ReportGeneratorEntry's equals, so how strictly two leakage
            // calls count as equal depends on that class.
            if (!entries.contains(repentry))
            {
                    entries.add(repentry);
            }
            // Set even when the entry was a duplicate, so REPORTENTRY always holds the last call's
            // entry.
            TodayThread.REPORTENTRY=repentry;
            saveToFile();
    }

    /**
     * Evaluates one sample. It reloads all configuration, builds a candidate entry with the
     * current time and date, and sets a flag on it for each channel whose counter reaches its
     * delay in this call. If at least one flag was set and no equal entry exists, the entry is
     * stored, saved, sent out through the alarm-service senders when the license allows, and
     * queued in TodayThread.ALARMS. The entry, flagged or not, goes to the alarm-server client
     * whenever one is configured.
     */
    public void processEntry(BinEntry entry)
    {
            // The profile counts as reversed when its Pmin is above its Pmax. This test uses the
            // cfg from before the reload below, so a profile change takes effect one sample later.
            boolean umgedreht = false;
            if (cfg.getDruckProfilPmin(1)>cfg.getDruckProfilPmax(1))
            {
                    umgedreht = true;
            }
            // Every sample rereads all configuration and mask files, so edits made elsewhere in
            // the program apply without a restart; the counters are left as they are.
            usensor = new UniversalSensor(WebConfig.getAppDir()+"/UNIVERSAL.DAT");
            compressor_zeitlimit = usensor.getAlarmDelayCompressors();
            compressor_ae_zeitlimit = usensor.getAlarmDelayAECompressors();
            master_ae_zeitlimit = usensor.getAlarmDelayAEMaster();
            analog_ae_zeitlimit = usensor.getAlarmDelayAEAnalog();
            analog_di_zeitlimit = usensor.getAlarmDelayDIAnalog();
            String path = WebConfig.getAppDir()+"/";
            cfg = Config.loadFromFile(path+"CONFIG.CFG");
            asm = AlarmServiceMask.loadFromFile(path+"ALARMSERVICE.DAT");
            ma = MaskeAlarm.loadFromFile(path+"MASKEALARM.DAT");
            ms = MaskeService.loadFromFile(path+"MASKESERVICE.DAT");
            dm = DigitalMask.loadFromFile(path+"DIGITAL.DAT");
            cos = CosinusMask.loadFromFile(path+"COS.DAT");
            boolean addIt = false;
            ReportGeneratorEntry repentry = new ReportGeneratorEntry();

            if (WebConfig.getIsSimulation()==0)
            {
                // Outside simulation the time comes from the sample itself, converted by Time into
                // its string form.
                repentry.setTime(new Time(entry.getTime()).getTimeString());
            }
            else
            {
                //Zeitberechnung
                java.util.Date dat = new java.util.Date();
                Calendar cal = Calendar.getInstance();
                cal.setTime(dat);
                int h = cal.get(Calendar.HOUR_OF_DAY);
                int m = cal.get(Calendar.MINUTE);
                int s = cal.get(Calendar.SECOND);
                // Seconds since midnight; for example 13:05:09 gives 13*3600+5*60+9 = 47109.
                long mytime = (long) (h * 3600) + (m * 60) + (s);
                String zeit = new Time(mytime).getTimeString();
                repentry.setTime(zeit);
            }
            // The date always comes from the system clock, even when the time came from the
            // sample.
            SimpleDateFormat  format = new SimpleDateFormat("dd.MM.yyyy");
            String dat = format.format(new java.util.Date());
            repentry.setDate(dat);


            //MM Module Checken
            //AE 1 bis 4
            for(int i=1;i<5;i++)
            {
                    //Parameter fuer Sensoren holen
                    float min = cfg.getSensorWerte4mAMaster(i);
                    // The scaling range and alarm bounds come from cfg's master settings for input
                    // i, with i from 1 to 4.
                    float max = cfg.getSensorWerte20mAMaster(i);
                    float alarmmin = cfg.getSensorAEAlarmMinMaster(i);
                    float alarmmax = cfg.getSensorAEAlarmMaxMaster(i);
                    int typ = cfg.getSensorTypMaster(i);
                    // Input 1's lower bound is the live pressure alarm value from TodayThread. Its
                    // upper bound moves 1000.5 further out, and downward instead of upward when
                    // the profile is reversed.
                    if (i==1)
                    {
                            alarmmin = TodayThread.pALARM;
                            if (umgedreht)
                                    alarmmax-=1000.5f;
                            else
                            alarmmax+=1000.5f;
                    }
                    //Rohdaten holen
                    float val=-1;
                    // With sensor type 0, input 1 is still checked against the bounds set above.
                    // Inputs 2 to 4 of type 0 are skipped by the continue further down.
                    if (typ==0&&i==1)
                    {
                            // The raw reading is scaled using the configured 4 mA and 20 mA values
                            // as min and max.
                            val = Util.getRealValue(min,max,entry.getAE1());
                            if (umgedreht)
                            {
                                    // Reversed profile: the bounds swap meaning, so a value above
                                    // alarmmin or below alarmmax counts as out of range.
                                    if ( (val>alarmmin) || (val< alarmmax) )
                                    {
                                            //messfehler
                                            String exists = (String) aeMap.get(""+i);
                                            int w = Integer.parseInt(exists);
                                            // Debounce: the count rises by one per out-of-range
                                            // sample and stops at limit+1, and the flag is set
                                            // only when the count equals the limit. With a limit
                                            // of 3 the samples give 1, 2, 3 (flag), then 4 and 4
                                            // again, so one excursion is flagged once. An in-range
                                            // sample resets the count to 0. A limit of 0 is never
                                            // matched, because the first increment already gives
                                            // 1.
                                            if (w<master_ae_zeitlimit+1)w++;
                                            aeMap.put(""+i,""+w);
                                            if (w==master_ae_zeitlimit)
                                            {
                                                    addIt=true;
                                                    if (i==1)
                                                    {
                                                            // Input 1 is flagged only when its scaled value is
                                                            // positive; the count is still clamped below either
                                                            // way.
                                                            if (val>0) repentry.setMM(i,1);
                                                    }
                                                    else
                                                    {
                                                            repentry.setMM(i,1);
                                                    }
                                                    // Writing the limit back means the next out-of-range
                                                    // sample moves the count to limit+1 and does not
                                                    // match again.
                                                    aeMap.put(""+i,""+master_ae_zeitlimit);
                                            }
                                    }
                                    else
                                    {
                                            //wert ok
                                            aeMap.put(""+i,"0");
                                    }
                            }
                            else
                            {
                                    // Normal orientation: below the lower bound or above the
                                    // shifted upper bound counts.
                                    if ( (val<alarmmin) || (val > alarmmax) )
                                    {
                                            //messfehler
                                            String exists = (String) aeMap.get(""+i);
                                            int w = Integer.parseInt(exists);
                                            if (w<master_ae_zeitlimit+1)w++;
                                            aeMap.put(""+i,""+w);
                                            if (w==master_ae_zeitlimit)
                                            {
                                                    addIt=true;
                                                    if (i==1)
                                                    {
                                                            if (val>0) repentry.setMM(i,1);
                                                    }
                                                    else
                                                    {
                                                            repentry.setMM(i,1);
                                                    }
                                                    aeMap.put(""+i,""+master_ae_zeitlimit);
                                            }
                                    }
                                    else
                                    {
                                            //wert ok
                                            aeMap.put(""+i,"0");
                                    }
                            }
                    }
                    // Type 0 inputs get no further check; input 1 of type 0 was already handled
                    // above.
                    if (typ==0)continue;

                    // Each input is scaled from its own raw reading with that input's 4 mA and 20
                    // mA settings.
                    if (i==1) val = Util.getRealValue(min,max, entry.getAE1());
                    if (i==2) val = Util.getRealValue(min,max,entry.getAE2());
                    if (i==3) val = Util.getRealValue(min,max,entry.getAE3());
                    if (i==4) val = Util.getRealValue(min,max,entry.getAE4());
                    // Types 143 and 131 use the reversed comparison when the profile is reversed;
                    // every other type, and both of these with a normal profile, use the normal
                    // comparison.
                    if ( (typ==143 || typ==131)&& umgedreht)
                    {
                            if ( (val>alarmmin) || (val< alarmmax) )
                            {
                                    //messfehler
                                    String exists = (String) aeMap.get(""+i);
                                    int w = Integer.parseInt(exists);
                                    if (w<master_ae_zeitlimit+1)w++;
                                    // The counter key is the master input number, the same key as
                                    // in the type-0 block, so both blocks share one count for
                                    // input 1.
                                    aeMap.put(""+i,""+w);
                                    if (w==master_ae_zeitlimit)
                                    {
                                            addIt=true;
                                            if (i==1)
                                            {
                                                    // The positive-value rule for input 1 applies here
                                                    // too.
                                                    if (val>0) repentry.setMM(i,1);
                                            }
                                            else
                                            {
                                                    repentry.setMM(i,1);
                                            }
                                            aeMap.put(""+i,""+master_ae_zeitlimit);
                                    }
                            }
                            else
                            {
                                    //wert ok
                                    aeMap.put(""+i,"0");
                            }
                    }
                    else
                    {
                            // Normal comparison: below alarmmin or above alarmmax counts, under
                            // the same counting rules as above.
                            if ( (val<alarmmin) || (val> alarmmax) )
                            {
                                    //messfehler
                                    String exists = (String) aeMap.get(""+i);
                                    int w = Integer.parseInt(exists);
                                    if (w<master_ae_zeitlimit+1)w++;
                                    aeMap.put(""+i,""+w);
                                    if (w==master_ae_zeitlimit)
                                    {
                                            addIt=true;
                                            if (i==1)
                                            {
                                                    if (val>0) repentry.setMM(i,1);
                                            }
                                            else
                                            {
                                                    repentry.setMM(i,1);
                                            }
                                            // Clamped at the master delay, like every master
                                            // input.
                                            aeMap.put(""+i,""+master_ae_zeitlimit);
                                    }
                            }
                            else
                            {
                                    //wert ok
                                    aeMap.put(""+i,"0");
                            }
                    }
            }

            float mini = cfg.getSensorWerte4mAMaster(1);
            float maxi = cfg.getSensorWerte20mAMaster(1);
            float pmin = cfg.getDruckProfilPmin(1);
            float d = Util.getRealValue(mini,maxi,entry.getAE1());
            boolean messerror = true;
            if (d<pmin) messerror=false;

            //Kompressor Module checken
            BinModul[]modules = entry.getModules();

        		// First pass over the modules: compressor modules (K equal to 1) are checked for
        		// faults. A null module array skips both passes.
        		if (modules!=null)
        		{
            		for(int i=0;i<modules.length;i++)
            		{
            			int k = modules[i].getK();
            			if (k==1)
            			{
                    // The module number is the key into compressorMap and the slot for the
                    // compressor flag and cause.
                    int nummer = modules[i].getNummer();

                // A compressor whose alarm is blocked in the cosinus mask has its count held at 0,
                // so unblocking it starts a fresh delay.
                int blocked = cos.getAlarmBlocked(nummer);
                    if (blocked==0)
                    {
            			// The fault bit, the error bit and the ready bit from the module each feed
            			// the fault test below.
            			int stoerung = modules[i].getS();
            			int error = modules[i].getError();
            			int bereit = modules[i].getB();
            			boolean stoerit = false;
                        if (bereit==0)
                        {
                    		// A motor signal while the ready bit is 0 also counts as a fault.
                    		if (modules[i].getM()==1)stoerit=true;
                        }
              // getDetektorAlarm returns 0 or a cause code from 1 to 4 and updates its own
              // per-module counters on every call. It is called once per sample for each unblocked
              // compressor, and those counters only advance through this call.
              int detektor = getDetektorAlarm(modules[i],cos);

                    // Any one of the four conditions is enough to count the sample as faulty.
                    if (stoerung == 1 || error == 1 || stoerit || detektor!=0)
                    {
                                            //messfehler
                        String exists = (String) compressorMap.get(""+nummer);
                        int w = Integer.parseInt(exists);
                                            // A detector cause skips the delay: the count jumps to
                                            // limit-1 and the increment below reaches the limit at
                                            // once. With a limit of 5 and a count of 2, the count
                                            // goes to 4, then 5, and the compressor is flagged in
                                            // the same sample.
                                            if (detektor!=0&&w<compressor_zeitlimit)w=compressor_zeitlimit-1;
                        if (w<compressor_zeitlimit+1)w++;
                        compressorMap.put(""+nummer,""+w);
                                            // The same once-per-excursion rule as the analog
                                            // inputs, against compressor_zeitlimit.
                                            if (w==compressor_zeitlimit)
                        {
                            addIt=true;
                                                repentry.setCompressor(nummer,1);
                                                if (detektor!=0)
                                                {
                                                    // The cause code is stored only when the detector
                                                    // fired; a plain fault leaves this compressor's
                                                    // cause slot unchanged.
                                                    repentry.setCauses(nummer,detektor);
                                                }
                                                // Clamped at the limit, so the next faulty sample
                                                // moves the count past it and no second flag is
                                                // raised.
                                                compressorMap.put(""+nummer,""+compressor_zeitlimit);
                        }
                    }
                                        else
                    {
                             // Any sample without a fault resets the count, so the next fault
                             // needs the full delay again.
                             compressorMap.put(""+nummer,"0");
                    }
            		}
                    else
                    {
                        compressorMap.put(""+nummer,"0");
                    }
          }
        }
      }
      // Second pass: module analog inputs and digital inputs, for every module in the array.
      if (modules!=null)
      {

            for(int x=0;x<modules.length;x++)
            {
                // The module number decides whether the module is handled as a compressor (up to
                // COMPCOUNT) or as an analog module (above it).
                int nummer = modules[x].getNummer();
                                //Analoge eingaenge der COS
                                if (nummer<WebConfig.COMPCOUNT+1&&modules[x].getK()==1)
                                {
                                    // A compressor module's second input has index 4+2n, so
                                    // compressor 3 uses index 10.
                                    int i = nummer;
                                    int offset = 4;
                                    int ae2 = offset+(i*2);
                                    int typ2 = cfg.getSensorTypAE5ToAE132(ae2);
                                    // Only types 129, 142 and 141 on that input are checked,
                                    // against the compressor AE delay.
                                    if (typ2==129||typ2==142||typ2==141)
                                    {
                                            float min2 = cfg.getSensorWerte4mAAE5ToAE132(ae2);
                                            float max2 = cfg.getSensorWerte20mAAE5ToAE132(ae2);
                                            float alarmmin2 = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
                                            float alarmmax2 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
                                            float val = -1;
                                // Scaled with the second input's 4 mA and 20 mA settings for this
                                // index.
                                val = Util.getRealValue(min2,max2,modules[x].getAE2());
                                // Both bounds use the normal orientation here whatever the
                                // profile, and each side counts into the same aeMap key.
                                if ( (val < alarmmin2))
                                {
                                    //messfehler
                                    String exists = (String) aeMap.get(""+ae2);
                                    int w = Integer.parseInt(exists);
                                    if (w<compressor_ae_zeitlimit+1)w++;
                                    aeMap.put(""+ae2,""+w);
                                    if (w==compressor_ae_zeitlimit)
                                    {
                                        addIt=true;
                                        repentry.setAes(ae2,1);
                                        aeMap.put(""+ae2,""+compressor_ae_zeitlimit);
                                    }
                                }
                                else if( (val > alarmmax2 ))
                                {
                                    //messfehler
                                    String exists = (String) aeMap.get(""+ae2);
                                    int w = Integer.parseInt(exists);
                                    if (w<compressor_ae_zeitlimit+1)w++;
                                    aeMap.put(""+ae2,""+w);
                                    if (w==compressor_ae_zeitlimit)
                                    {
                                        addIt=true;
                                        repentry.setAes(ae2,1);
                                        // Clamped at compressor_ae_zeitlimit, so the flag appears
                                        // once per excursion.
                                        aeMap.put(""+ae2,""+compressor_ae_zeitlimit);
                                    }
                                }
                                else
                                {
                                    //wert ok
                                    aeMap.put(""+ae2,"0");
                                }
                                    }
                                }

                // Modules above the compressor range with K equal to 0 are analog modules with two
                // inputs. Module n uses indices 4+2n-1 and 4+2n, so n=17 gives 37 and 38, and n=64
                // gives 131 and 132.
                if (nummer>WebConfig.COMPCOUNT &&modules[x].getK()==0)
                {
                  int i = nummer;
    	        int offset = 4;
                int ae1 = offset+((i*2)-1);
                int ae2 = offset+(i*2);
                // The scaling and bounds of both inputs come from cfg's settings for indices 5 to
                // 132.
                float min1 = cfg.getSensorWerte4mAAE5ToAE132(ae1);
                float min2 = cfg.getSensorWerte4mAAE5ToAE132(ae2);
                float max1 = cfg.getSensorWerte20mAAE5ToAE132(ae1);
                float max2 = cfg.getSensorWerte20mAAE5ToAE132(ae2);
                float alarmmin1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
                float alarmmin2 = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
                float alarmmax1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
                float alarmmax2 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
                int typ1 = cfg.getSensorTypAE5ToAE132(ae1);
                int typ2 = cfg.getSensorTypAE5ToAE132(ae2);
                float val = 0;
                // Types 0, 130, 132 and 133 on the first input are not checked here.
                if (typ1!=0&&typ1!=130&&typ1!=132&&typ1!=133)
                {
                    // Normal comparison unless the type is 143 or 131 and the profile is reversed.
                    if ( (typ1!=143 && typ1!=131)|| umgedreht == false)
                    {
                        val = Util.getRealValue(min1,max1,modules[x].getAE1());
                        if ( (val < alarmmin1))
                        {
                          //messfehler
                          String exists = (String) aeMap.get(""+ae1);
                          int w = Integer.parseInt(exists);
                          if (w<analog_ae_zeitlimit+1)w++;
                          aeMap.put(""+ae1,""+w);
                          // Same debounce as the master inputs, but against analog_ae_zeitlimit.
                          if (w==analog_ae_zeitlimit)
                          {
                              addIt=true;
                              repentry.setAes(ae1,1);
                              aeMap.put(""+ae1,""+analog_ae_zeitlimit);
                          }
                        }
                        else if( (val > alarmmax1 ))
                        {
                            //messfehler
                            String exists = (String) aeMap.get(""+ae1);
                            int w = Integer.parseInt(exists);
                            if (w<analog_ae_zeitlimit+1)w++;
                            aeMap.put(""+ae1,""+w);
                            if (w==analog_ae_zeitlimit)
                            {
                                addIt=true;
                                repentry.setAes(ae1,1);
                                aeMap.put(""+ae1,""+analog_ae_zeitlimit);
                            }
                        }
                        else
                        {
                             //wert ok
                              aeMap.put(""+ae1,"0");
                        }
                    }
                    else
                    {
                        // Reversed: a value above alarmmin or below alarmmax counts, and both
                        // sides share one counter.
                        val = Util.getRealValue(min1,max1,modules[x].getAE1());
                        if ( (val > alarmmin1))
                        {
                            //messfehler
                            String exists = (String) aeMap.get(""+ae1);
                            int w = Integer.parseInt(exists);
                            if (w<analog_ae_zeitlimit+1)w++;
                            aeMap.put(""+ae1,""+w);
                            if (w==analog_ae_zeitlimit)
                            {
                                addIt=true;
                                repentry.setAes(ae1,1);
                                aeMap.put(""+ae1,""+analog_ae_zeitlimit);
                            }
                        }
                        else if( (val < alarmmax1 ))
                        {
                            //messfehler
                            String exists = (String) aeMap.get(""+ae1);
                            int w = Integer.parseInt(exists);
                            if (w<analog_ae_zeitlimit+1)w++;
                            aeMap.put(""+ae1,""+w);
                            if (w==analog_ae_zeitlimit)
                            {
                                addIt=true;
                                repentry.setAes(ae1,1);
                                aeMap.put(""+ae1,""+analog_ae_zeitlimit);
                            }
                        }
                        else
                        {
                            //wert ok
                            aeMap.put(""+ae1,"0");
                        }
                    }

                }
                // The second input follows the same type filter and orientation rule as the first.
                if (typ2!=0&&typ2!=130&&typ2!=132&&typ2!=133)
                {
                    if ( (typ2!=143 && typ2!=131)||umgedreht==false)
                    {
                        // The second input is scaled with its own settings at index ae2.
                        val = Util.getRealValue(min2,max2,modules[x].getAE2());
                        if ( (val < alarmmin2))
                        {
                            //messfehler
                            String exists = (String) aeMap.get(""+ae2);
                            int w = Integer.parseInt(exists);
                            if (w<analog_ae_zeitlimit+1)w++;
                            aeMap.put(""+ae2,""+w);
                            if (w==analog_ae_zeitlimit)
                            {
                                addIt=true;
                                repentry.setAes(ae2,1);
                                aeMap.put(""+ae2,""+analog_ae_zeitlimit);
                            }
                        }
                        else if( (val > alarmmax2 ))
                        {
                            //messfehler
                            String exists = (String) aeMap.get(""+ae2);
                            int w = Integer.parseInt(exists);
                            if (w<analog_ae_zeitlimit+1)w++;
                            aeMap.put(""+ae2,""+w);
                            if (w==analog_ae_zeitlimit)
                            {
                                addIt=true;
                                repentry.setAes(ae2,1);
                                aeMap.put(""+ae2,""+analog_ae_zeitlimit);
                            }
                        }
                        else
                        {
                            //wert ok
                            aeMap.put(""+ae2,"0");
                        }
                    }
                    else
                    {
                        // Reversed comparison for the second input, with its own bounds.
                        val = Util.getRealValue(min2,max2,modules[x].getAE2());
                        if ( (val > alarmmin2))
                        {
                            //messfehler
                            String exists = (String) aeMap.get(""+ae2);
                            int w = Integer.parseInt(exists);
                            if (w<analog_ae_zeitlimit+1)w++;
                            aeMap.put(""+ae2,""+w);
                            if (w==analog_ae_zeitlimit)
                            {
                                addIt=true;
                                repentry.setAes(ae2,1);
                                aeMap.put(""+ae2,""+analog_ae_zeitlimit);
                            }
                        }
                        else if( (val < alarmmax2 ))
                        {
                            //messfehler
                            String exists = (String) aeMap.get(""+ae2);
                            int w = Integer.parseInt(exists);
                            if (w<analog_ae_zeitlimit+1)w++;
                            aeMap.put(""+ae2,""+w);
                            if (w==analog_ae_zeitlimit)
                            {
                                addIt=true;
                                repentry.setAes(ae2,1);
                                aeMap.put(""+ae2,""+analog_ae_zeitlimit);
                            }
                        }
                        else
                        {
                            //wert ok
                            aeMap.put(""+ae2,"0");
                        }
                    }
                }


                                //Digital Eingaenge COS
                                int s = modules[x].getS();
                                // The digital bits of every module, compressor or not, are checked
                                // next; each bit has its own port number and counter.
                                int m = modules[x].getM();
                                int b = modules[x].getB();
                                //Stoerung
                                int dnummer = getRealPortNumber(nummer,"S");
                                // A set fault bit counts only when the DIHandler has a module of
                                // type 1 for this number and letter; otherwise the counter is left
                                // as it is. A cleared bit resets the counter.
                                if (s==1)
                                {
                                    // The lookup uses the module number and the letter, not the
                                    // port number.
                                    DIModul mod = dh.getModuleByModulNumber(nummer,"S");
                                    if (mod!=null && mod.getType()==1)
                                    {
                                    //messfehler
                                    String exists = (String) digitals.get(""+dnummer);
                                    // Port numbers outside the seeded range 1 to 24, such as the
                                    // zero or negative numbers that getRealPortNumber returns for
                                    // modules at or below its offset, read as "0" here instead of
                                    // failing.
                                    if (exists==null)exists="0";
                                    int w = Integer.parseInt(exists);
                                    if (w<analog_di_zeitlimit+1)w++;
                                    digitals.put(""+dnummer,""+w);
                                    // Same debounce rule, with analog_di_zeitlimit as the limit.
                                    if (w==analog_di_zeitlimit)
                                    {
                                        addIt=true;
                                        // The digital flag is stored under the port number, which
                                        // lines up with the s, m and b counters that the senders
                                        // step through.
                                        repentry.setDis(dnummer,1);
                                        digitals.put(""+dnummer,""+analog_di_zeitlimit);
                                    }
                                    }
                                }
                                else
                                {
                                    //wert ok
                                    digitals.put(""+dnummer,"0");
                                }

                                // The motor bit's port is one above the fault bit's port.
                                dnummer = getRealPortNumber(nummer,"M");
                                if (m==1)
                                {
                                    DIModul mod = dh.getModuleByModulNumber(nummer,"M");
                                    if (mod!=null && mod.getType()==1)
                                    {
                                    //messfehler
                                    String exists = (String) digitals.get(""+dnummer);
                                    if (exists==null)exists="0";
                                    int w = Integer.parseInt(exists);
                                    if (w<analog_di_zeitlimit+1)w++;
                                    digitals.put(""+dnummer,""+w);
                                    if (w==analog_di_zeitlimit)
                                    {
                                        addIt=true;
                                        repentry.setDis(dnummer,1);
                                        digitals.put(""+dnummer,""+analog_di_zeitlimit);
                                    }
                                    }
                                }
                                else
                                {
                                    //wert ok
                                    digitals.put(""+dnummer,"0");
                                }

                                // The ready bit uses the third port of the module's group of
                                // three.
                                dnummer = getRealPortNumber(nummer,"B");
                                if (b==1)
                                {
                                    DIModul mod = dh.getModuleByModulNumber(nummer,"B");
                                    if (mod!=null && mod.getType()==1)
                                    {
                                    //messfehler
                                    String exists = (String) digitals.get(""+dnummer);
                                    if (exists==null)exists="0";
                                    int w = Integer.parseInt(exists);
                                    if (w<analog_di_zeitlimit+1)w++;
                                    digitals.put(""+dnummer,""+w);
                                    if (w==analog_di_zeitlimit)
                                    {
                                        addIt=true;
                                        repentry.setDis(dnummer,1);
                                        digitals.put(""+dnummer,""+analog_di_zeitlimit);
                                    }
                                    }
                                }
                                else
                                {
                                    //wert ok
                                    digitals.put(""+dnummer,"0");
                                }
                            }
                        }
                    }

        //Kompressor Service Alarm
            if (WebConfig.getIsSimulation()==0)
            {
                // Service checks run only outside simulation, for each compressor whose
                // service-reporting flag is "1"; a null flag counts as off.
                for(int i=1;i<WebConfig.COMPCOUNT+1;i++)
                {
                    String is = ms.isReporting(""+i);
                    if (is==null)is="0";
                    if (is.equals("1"))
                    {
                        //Service Reporting on
                        long lz = Long.parseLong(ms.getGesamtLaufzeit(""+i));
                        // Long.parseLong throws on a null or non-numeric value from the service
                        // mask, and that exception leaves processEntry.
                        long a1 = Long.parseLong(ms.getAddWert(""+i,1));
                        long a2 = Long.parseLong(ms.getAddWertSecondary(""+i,1));
                        // Any of the four service counters at zero or below sets the service flag.
                        // The latch in compressorServiceMap lets only the first such case in the
                        // instance's life set it.
                        if ((a1)<=0)
                        {
                        String exist = (String) compressorServiceMap.get(""+i);
                            // A latched "1" skips the flag, so a counter that stays at zero does
                            // not raise it on every sample.
                            if (exist.equals("0"))
                        {
                            compressorServiceMap.put(""+i,"1");
                            repentry.setCompressorService(i,1);
                            addIt=true;
                        }
                        }

                        // Counters 2 to 4 repeat the same test; once the latch is "1", none of
                        // them adds the flag again.
                        a1 = Long.parseLong(ms.getAddWert(""+i,2));
                        a2 = Long.parseLong(ms.getAddWertSecondary(""+i,2));
                        if ((a1)<=0)
                        {
                        String exist = (String) compressorServiceMap.get(""+i);
                        if (exist.equals("0"))
                        {
                            compressorServiceMap.put(""+i,"1");
                            repentry.setCompressorService(i,1);
                                addIt=true;
                            }
                        }

                        a1 = Long.parseLong(ms.getAddWert(""+i,3));
                        a2 = Long.parseLong(ms.getAddWertSecondary(""+i,3));
                        if ((a1)<=0)
                        {
                        String exist = (String) compressorServiceMap.get(""+i);

                        if (exist.equals("0"))
                        {
                            compressorServiceMap.put(""+i,"1");
                            repentry.setCompressorService(i,1);
                            addIt=true;
                        }
                        }

                        a1 = Long.parseLong(ms.getAddWert(""+i,4));
                        a2 = Long.parseLong(ms.getAddWertSecondary(""+i,4));
                        if ((a1)<=0)
                        {
                            String exist = (String) compressorServiceMap.get(""+i);
                            if (exist.equals("0"))
                            {
                                compressorServiceMap.put(""+i,"1");
                                repentry.setCompressorService(i,1);
                                addIt=true;
                            }
                        }
                    } //Service Reporting on
                } //for Compressors
            } //Simulation 0
        // The flagged entry is kept only if no equal entry is already listed, which depends on
        // ReportGeneratorEntry's equals. A sample with no flags never reaches this block.
        if (addIt&&!entries.contains(repentry))
        {
                entries.add(repentry);
                // The entry becomes the latest report entry shared through TodayThread before the
                // file is rewritten.
                TodayThread.REPORTENTRY=repentry;
                saveToFile();
                // Mail, SMS and fax go out only when the license key reports ASM. Each sender
                // checks its own port or host setting and builds its own recipient map.
                if (isASM())
                {
                    sendAlarmServiceMail(repentry);
                    sendAlarmServiceSMS(repentry);
                    sendAlarmServiceFax(repentry);
                }
                // AlarmHelper turns the entry into date, time, station and message text, which are
                // copied into a new Alarm.
                AlarmHelper alert = new AlarmHelper(repentry,WebConfig.getStation(),cfg);
                Alarm result = new Alarm();
                result.setDate(alert.getDate());
                result.setMessages(alert.getMessages());
                result.setStation(alert.getStation());
                result.setTime(alert.getTime());
                // Queued whenever an entry is stored, whether or not the ASM senders ran.
                TodayThread.ALARMS.add(result);
        }
        // Runs on every call, not just when something was flagged: any non-empty ALARMSERVER gets
        // a client built with the current entry and the masks.
        String h = WebConfig.ALARMSERVER;
        if (!h.equals(""))
        {
                new AlarmServerClient(h,asm,cfg,dm,repentry);
        }
    }

    /**
     * Returns true when a compressor with its alarm flag set, no fault or error bit, and last
     * equal to 1 has a type 133 reading on either input below the kW threshold from the cosinus
     * mask. Either input alone is enough.
     */
    private boolean getEnergieStoerung(BinModul mod, int last)
    {
        boolean result = false;
        float min = 0,max=0;
        float min1 = 0,max1=0;
        //KW Störungscheck
        if (cos.getAlarmFlag(mod.getNummer())==1&&mod.getS()==0&&mod.getError()==0&&last==1)
        {
            min = 0;
            max = 0;
            min1 = 0;
            max1 = 0;
            int nummer = mod.getNummer();
            // Module n's inputs are 4+2n-1 and 4+2n, so module 5 uses 13 and 14.
            int ae1 = 4 + ((nummer * 2) - 1);
            int ae2 = 4 + (nummer * 2);
            int aetyp = cfg.getSensorTypAE5ToAE132(ae1);
            int aetyp2 = cfg.getSensorTypAE5ToAE132(ae2);
            //Minima aus cfg holen
            if (aetyp==133)
            {
                min = cfg.getSensorWerte4mAAE5ToAE132(ae1);
                max = cfg.getSensorWerte20mAAE5ToAE132(ae1);
                min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
                max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
                float lastTopKw = cos.getAlarmKWSchwellwert(nummer);
                // getRealGKVerbrauchsValue receives the alarm min and max as its first pair and
                // the 4 mA and 20 mA values last.
                float val = Util.getRealGKVerbrauchsValue(min1,max1,mod.getAE1(),min,max);
                if (val<lastTopKw){result=true;}
            }
            if (aetyp2==133)
            {
                min = cfg.getSensorWerte4mAAE5ToAE132(ae2);
                max = cfg.getSensorWerte20mAAE5ToAE132(ae2);
                min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
                max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
                float lastTopKw = cos.getAlarmKWSchwellwert(nummer);
                float val = Util.getRealGKVerbrauchsValue(min1,max1,mod.getAE2(),min,max);
                // The second input is tested against the same module threshold, and it can only
                // turn the result to true.
                if (val<lastTopKw)result=true;
            }
        }

        return result;
    }

        /**
         * Returns true when a compressor with its alarm flag set, no fault or error bit, and
         * cosinus settings that allow real power control draws current outside its expected range
         * while last is 1. The first input's type decides which input carries the current.
         */
        private boolean getMessStoerung(BinModul mod, int last)
    {
        boolean result = false;
        float min = 0,max=0;
        float min1 = 0,max1=0;
        //Ampere Störungscheck
        if (cos.getAlarmFlag(mod.getNummer())==1&&mod.getS()==0&&mod.getError()==0)
        {
          min = 0;
          max = 0;
          min1 = 0;
          max1 = 0;
          int nummer = mod.getNummer();
          //ANALOGE EINGAENGE DER COS
                int ae1 = 4 + ((nummer * 2) - 1);
                // The same index formula as in the other module checks; module 5 gives 13 and 14.
                int ae2 = 4 + (nummer * 2);
                int aetyp = cfg.getSensorTypAE5ToAE132(ae1);
                int aetyp2 = cfg.getSensorTypAE5ToAE132(ae2);

          //Check ob SPS steuerbar ist falls nein KEIN Alarm
          if (CosinusMask.isRealPowerable(cos,cfg,nummer))
          {
            // A first input of type 192 means the current is read from the second input, and only
            // when that input is type 132.
            if (aetyp==192) //Messfehler, Strom auf AE2
            {
                if (last==1&&aetyp2==132)
                {
                    min = cfg.getSensorWerte4mAAE5ToAE132(ae2);
                    max = cfg.getSensorWerte20mAAE5ToAE132(ae2);
                    min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
                    max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
                    // Both reference currents come from the cosinus mask for this module number.
                    float lastTopAmpere = cos.getLastlaufAmpere(nummer);
                    float lastMinAmpere = cos.getLeerlaufAmpere(nummer);
                    //ZUSCHLAG 20 und 20 minus
                    lastTopAmpere = lastTopAmpere *1.2f;
                    // A 20 percent margin each way: a load current of 50 and an idle current of 20
                    // give an accepted range of 16 to 60, and anything outside it returns true.
                    lastMinAmpere = lastMinAmpere *0.8f;
                    float val = Util.getRealGKVerbrauchsValue(min1, max1,mod.getAE2(),min,max);
                    if (val<=lastTopAmpere&&val>=lastMinAmpere)
                    {
                      result = false;
                    }
                    else
                    {
                      result = true;
                    }

                }
            }
            else //Messfehler, Strom auf AE1
            {
              // Otherwise the first input has to be type 132, and only the lower side is tested.
              if (last==1&&aetyp==132)
              {

              min = cfg.getSensorWerte4mAAE5ToAE132(ae1);
              max = cfg.getSensorWerte20mAAE5ToAE132(ae1);
              min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
              max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
              float lastTopAmpere = cos.getLastlaufAmpere(nummer);
              float val = Util.getRealGKVerbrauchsValue(min1,max1,mod.getAE1(),min,max);

              // Returns true below 80 percent of the load current, so below 40 for a load current
              // of 50; this path has no upper test.
              if (val<lastTopAmpere/100f*80f) //WENN GERINGER ALS 80%
              {
                result = true;
              }
              }
            }
          }
        }
        return result;
    }

    /**
     * Collects fax texts per recipient for every flagged channel of the entry and hands them, with
     * the entry, to a new FaxThread. Nothing is built unless a fax port is configured. Each
     * channel group picks recipients 1 to 3 of set 1 or set 2 by its fax flags, and identical
     * texts are listed once per recipient.
     */
    private void sendAlarmServiceFax(ReportGeneratorEntry entry)
    {
        // Maps recipient to a Vector of message texts. maskAddi turns blank numbers into "___", so
        // all blank recipients share one key.
        Hashtable messages = new Hashtable();
        if (WebConfig.getFaxport()!=null&&!WebConfig.getFaxport().equals(""))
        {
            //Master FAX
            for(int i=1;i<5;i++)
            {
                // Master inputs 1 to 4 flagged in the entry are reported only if a min or max
                // limit flag is set for that input in the alarm mask.
                int mm = entry.getMMFlag(i);
                if (mm==1)
                {
                    String flag1 = ma.getAEFax1Flag(""+i);
                    String flag2 = ma.getAEFax2Flag(""+i);
                    String max = ma.getMaxGrenzWertFlag(""+i);
                    String min = ma.getMinGrenzWertFlag(""+i);
                    boolean show = false;
                    // The limit flags are strings, and only "1" counts; equals would throw on a
                    // null flag from the mask.
                    if (min.equals("1")||max.equals("1")) show=true;

                    if (flag1.equals("1") && show)
                    {
                        // Set 1 of the recipients is picked by the first fax flag of the input.
                        String addi1 = maskAddi(ma.getAnwahlFax(1,1));
                        String addi2 = maskAddi(ma.getAnwahlFax(2,1));
                        String addi3 = maskAddi(ma.getAnwahlFax(3,1));
                        Vector v;
                        String mess;
                        // Get or create the recipient's list, add the text if it is new, and store
                        // the list back; storing back covers the case where the list was just
                        // created.
                        v = (Vector)messages.get(addi1);
                        if (v==null)v=new Vector();
                            mess="fault on AE"+i+" \""+asm.getAETitle(""+i)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);

                        v = null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }
                    if (flag2.equals("1") && show)
                    {
                        String addi1 = maskAddi(ma.getAnwahlFax(1,2));
                        String addi2 = maskAddi(ma.getAnwahlFax(2,2));
                        String addi3 = maskAddi(ma.getAnwahlFax(3,2));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                        mess="fault on AE"+i+" \""+asm.getAETitle(""+i)+"\"";
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi1,v);

                        v = null;
                        v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);

                        v = null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi3,v);
                    }
                }
            }

           //Kompressor Meldungen Sammeln

           for(int i=1;i<WebConfig.COMPCOUNT+1;i++)
           {
                // Compressor i's second input, index 4+2i, is reported when it has any sensor
                // type, was flagged in the entry, and the compressor's fault flag is set in the
                // mask.
                int ae2 = 4+(i*2);
                int typ2 = cfg.getSensorTypAE5ToAE132(ae2);
                if (typ2!=0)
                {
                    //HAT Mess Module also Alarme gegen MeldeT Check
                    int aeflag = entry.getAesFlag(ae2);
                    String stoer = ma.getStoerFlag(""+i);
                    String flag1 = ma.getFax1Flag(""+i);
                    String flag2 = ma.getFax2Flag(""+i);

                    // The per-recipient flags are checked only after both the entry flag and the
                    // mask fault flag agree.
                    if (aeflag==1&&stoer.equals("1"))
                    {

                    if (flag1.equals("1"))
                    {
                        String addi1 = maskAddi(ma.getAnwahlFax(1,1));
                        String addi2 = maskAddi(ma.getAnwahlFax(2,1));
                        String addi3 = maskAddi(ma.getAnwahlFax(3,1));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                        mess="temperature compressor "+i+" \""+asm.getChannelTitle(""+i)+"\"";
						// Type 142 replaces the text with a universal-sensor message, titled by
						// the input or, if that title is empty, by the channel.
						if (typ2==142)
						{
	                        String t = asm.getAETitle(""+ae2);
							if (t==null||t.equals(""))t=asm.getChannelTitle(""+i);
	                        mess = "universal sensor  compressor "+i+" \""+t+"\"";
						}
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi3,v);
                    }

			 if (flag2.equals("1"))
                    {
                        String addi1 = maskAddi(ma.getAnwahlFax(1,2));
                        String addi2 = maskAddi(ma.getAnwahlFax(2,2));
                        String addi3 = maskAddi(ma.getAnwahlFax(3,2));
                        Vector v;
                        String mess;

                        v = (Vector)messages.get(addi1);
                        if (v==null)v=new Vector();
                            mess="temperature compressor "+i+" \""+asm.getChannelTitle(""+i)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }
                    }
                }
            //Compressor meldungen
            int mm = entry.getCompressorFlag(i);
            // Compressor faults need both the set's fax flag and the fault flag. The cause code
            // from getDetektorAlarm adds its text, and codes other than 1 to 4 add none.
            if (mm==1)
            {
                int grund = entry.getCauses(i);
                String cause = "";
                // Codes 1 to 4 are the ones getDetektorAlarm returns; the leakage code 5 gets no
                // suffix here.
                if (grund==1) cause = " (load measuring divergence)";
                if (grund==2) cause = " (unload measuring divergence)";
                if (grund==3) cause = " (standby measuring divergence)";
                if (grund==4) cause = " (no motor signal)";
                //Check ob AlarmServiceflags auf für die meldung gesetzt sind
                String flag1 = ma.getFax1Flag(""+i);    String flag2 = ma.getFax2Flag(""+i);
                String stoer = ma.getStoerFlag(""+i);

                    if (flag1.equals("1")&&stoer.equals("1"))
                    {
                        String addi1 = maskAddi(ma.getAnwahlFax(1,1));
                        String addi2 = maskAddi(ma.getAnwahlFax(2,1));
                        String addi3 = maskAddi(ma.getAnwahlFax(3,1));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                            mess="fault on compressor "+i+" \""+asm.getChannelTitle(""+i)+"\""+cause;
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }

                    if (flag2.equals("1")&&stoer.equals("1"))
                    {
                        String addi1 = maskAddi(ma.getAnwahlFax(1,2));
                        String addi2 = maskAddi(ma.getAnwahlFax(2,2));
                        String addi3 = maskAddi(ma.getAnwahlFax(3,2));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                            mess="fault on compressor "+i+" \""+asm.getChannelTitle(""+i)+"\""+cause;
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);

                        v = null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi3,v);

                    }
            } /////////////////////// IF MM 1

            // Service flags use the mask's service flag instead of the fault flag; the recipients
            // are chosen the same way.
            mm = entry.getCompressorServiceFlag(i);
            if (mm==1)
            {

                    String flag1 = ma.getFax1Flag(""+i);    String flag2 = ma.getFax2Flag(""+i);
                    String stoer = ma.getServiceFlag(""+i);
                    if (flag1.equals("1")&&stoer.equals("1"))
                    {
                        String addi1 = maskAddi(ma.getAnwahlFax(1,1));
                        String addi2 = maskAddi(ma.getAnwahlFax(2,1));
                        String addi3 = maskAddi(ma.getAnwahlFax(3,1));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                            mess="servicemessage on compressor "+i+" \""+asm.getChannelTitle(""+i)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }

                    if (flag2.equals("1")&&stoer.equals("1"))
                    {
                        String addi1 = maskAddi(ma.getAnwahlFax(1,2));
                        String addi2 = maskAddi(ma.getAnwahlFax(2,2));
                        String addi3 = maskAddi(ma.getAnwahlFax(3,2));
                        Vector v;
                        String mess;

                        v = (Vector)messages.get(addi1);
                        if (v==null)v=new Vector();
                            mess="servicemessage on compressor "+i+" \""+asm.getChannelTitle(""+i)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);

                        v = null;
                        v = (Vector)messages.get(addi3);
                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi3,v);
                    }
            } //Service flag reporting
            } ////////////////////// END FOR ALLE COMPRESSOREN

      //////////////////////COS MEldungen sammeln

            int s = 1; int m = 2; int b = 3;
            // Module scan from aestart to aeende. s, m and b start at 1, 2 and 3 and step by 3 per
            // module, so for either model the module at aestart gets ports 1 to 3, matching
            // getRealPortNumber.
            for (int i=aestart;i<aeende;i++)
            {
                int offset = 4;
                int ae1 = offset+((i*2)-1);
                // Same input indices as processEntry: module 17 gives 37 and 38.
                int ae2 = offset+(i*2);
            //Analoge eingaenge
                int mm = entry.getAesFlag(ae1);
                if (mm==1)
                {
                    // Mask flags for module inputs are looked up at the input index minus off, so
                    // 37-32=5 under model MM.
                    String flag1 = ma.getAEFax1Flag(""+(ae1-off));
                    String flag2 = ma.getAEFax2Flag(""+(ae1-off));

                    String max = ma.getMaxGrenzWertFlag(""+(ae1-off));
                    String min = ma.getMinGrenzWertFlag(""+(ae1-off));
                    boolean show = false;
                    // As for the master inputs, a module input is reported only when its min or
                    // max limit flag is set.
                    if (min.equals("1")||max.equals("1")) show=true;

                    if (flag1.equals("1")&& show)
                    {
                        String addi1 = maskAddi(ma.getAnwahlFax(1,1));
                        String addi2 = maskAddi(ma.getAnwahlFax(2,1));
                        String addi3 = maskAddi(ma.getAnwahlFax(3,1));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);
                        if (v==null)v=new Vector();
                            // The text names the module number and the input title from the
                            // alarm-service mask.
                            mess="fault on analog modul "+i+" \""+asm.getAETitle(""+ae1)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }

                    if (flag2.equals("1")&&show)
                    {
                        String addi1 = maskAddi(ma.getAnwahlFax(1,2));
                        String addi2 = maskAddi(ma.getAnwahlFax(2,2));
                        String addi3 = maskAddi(ma.getAnwahlFax(3,2));
                        Vector v;
                        String mess;

                        v = (Vector)messages.get(addi1);
                        if (v==null)v=new Vector();
                            mess="fault on analog modul "+i+" \""+asm.getAETitle(""+ae1)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v =(Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);

                        v = null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }
                } //if Alarm Flags from COS

                // The second input of the module follows the same rules, with its own mask index
                // ae2-off.
                mm = entry.getAesFlag(ae2);
                if (mm==1)
                {
                    String flag1 = ma.getAEFax1Flag(""+(ae2-off));
                    String flag2 = ma.getAEFax2Flag(""+(ae2-off));

                    String max = ma.getMaxGrenzWertFlag(""+(ae2-off));
                    String min = ma.getMinGrenzWertFlag(""+(ae2-off));
                    boolean show = false;
                    if (min.equals("1")||max.equals("1")) show=true;

                    if (flag1.equals("1") && show)
                    {
                        String addi1 = maskAddi(ma.getAnwahlFax(1,1));
                        String addi2 = maskAddi(ma.getAnwahlFax(2,1));
                        String addi3 = maskAddi(ma.getAnwahlFax(3,1));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);
                        if (v==null)v=new Vector();
                            mess="fault on analog modul "+i+" \""+asm.getAETitle(""+ae2)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }

                    if (flag2.equals("1")&& show)
                    {
                        String addi1 = maskAddi(ma.getAnwahlFax(1,2));
                        String addi2 = maskAddi(ma.getAnwahlFax(2,2));
                        String addi3 = maskAddi(ma.getAnwahlFax(3,2));
                        Vector v;
                        String mess;

                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                            mess="fault on analog modul "+i+" \""+asm.getAETitle(""+ae2)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);

                        v = null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }
                } //if Alarm Flags from COS

                int mms = entry.getDis(s);
                int mmm = entry.getDis(m);
                // The fault, motor and ready bits of the module's three ports. Each is reported
                // through the digital mask's own fax flags, with no limit-flag condition.
                int mmb = entry.getDis(b);

                if (mms==1)
                {
                    //Stoerung
                    int flag1 = Integer.parseInt(dm.getFax1(s));
                    // Integer.parseInt throws on a null or non-numeric fax flag, which ends the
                    // method before the FaxThread is created.
                    int flag2 = Integer.parseInt(dm.getFax2(s));
                    if (flag1==1)
                    {
                        String addi1 = maskAddi(ma.getAnwahlFax(1,1));
                        String addi2 = maskAddi(ma.getAnwahlFax(2,1));
                        String addi3 = maskAddi(ma.getAnwahlFax(3,1));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);
                        if (v==null)v=new Vector();
                            // The digital text uses the module number and the port title from the
                            // digital mask.
                            mess="fault on digital input "+i+" \""+dm.getTitel(s)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }
                    if (flag2==1)
                    {
                        String addi1 = maskAddi(ma.getAnwahlFax(1,2));
                        String addi2 = maskAddi(ma.getAnwahlFax(2,2));
                        String addi3 = maskAddi(ma.getAnwahlFax(3,2));
                        Vector v;
                        String mess;

                        v = (Vector)messages.get(addi1);
                        if (v==null)v=new Vector();
                            mess="fault on digital input "+i+" \""+dm.getTitel(s)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);

                        v = null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }
                }  //Flag gesetzt

                if (mmm==1)
                {
                    // The motor port uses index m in the digital mask for both its flags and its
                    // title.
                    int flag1 = Integer.parseInt(dm.getFax1(m));
                    int flag2 = Integer.parseInt(dm.getFax2(m));
                    if (flag1==1)
                    {
                        String addi1 = maskAddi(ma.getAnwahlFax(1,1));
                        String addi2 = maskAddi(ma.getAnwahlFax(2,1));
                        String addi3 = maskAddi(ma.getAnwahlFax(3,1));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);
                        if (v==null)v=new Vector();
                            mess="fault on digital input "+i+" \""+dm.getTitel(m)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }

                    if (flag2==1)
                    {
                        String addi1 = maskAddi(ma.getAnwahlFax(1,2));
                        String addi2 = maskAddi(ma.getAnwahlFax(2,2));
                        String addi3 = maskAddi(ma.getAnwahlFax(3,2));
                        Vector v;
                        String mess;

                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                            mess="fault on digital input "+i+" \""+dm.getTitel(m)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                        v = null;
                        v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);

                        v = null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))
                        v.add(mess);
                            messages.put(addi3,v);

                    }
                } //mmm==1

                if (mmb==1)
                {
                    // The ready port uses index b, the third of the module's ports.
                    int flag1 = Integer.parseInt(dm.getFax1(b));
                    int flag2 = Integer.parseInt(dm.getFax2(b));
                    if (flag1==1)
                    {
                        String addi1 = maskAddi(ma.getAnwahlFax(1,1));
                        String addi2 = maskAddi(ma.getAnwahlFax(2,1));
                        String addi3 = maskAddi(ma.getAnwahlFax(3,1));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                            mess="fault on digital input "+i+" \""+dm.getTitel(b)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);

                        v = null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }

                    if (flag2==1)
                    {
                        String addi1 = maskAddi(ma.getAnwahlFax(1,2));
                        String addi2 = maskAddi(ma.getAnwahlFax(2,2));
                        String addi3 = maskAddi(ma.getAnwahlFax(3,2));
                        Vector v;
                        String mess;

                        v=null;
                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                            mess="fault on digital input "+i+" \""+dm.getTitel(b)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v = null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi3,v);

                    }
                } //mmb==1
            // Moves on to the next module's three ports.
            s+=3;m+=3;b+=3;
            } ////// ende MMs Check for letzten
            // Created even when no channel qualified, in which case the map is empty.
            new FaxThread(messages,entry);
        }//only if faxport not empty
  }

    /**
     * Null or empty becomes "___" so that it can serve as a Hashtable key, since Hashtable rejects
     * null keys. All blank slots then collect into one shared list.
     */
    protected String maskAddi(String src)
    {
        if (src==null||src.equals(""))return "___";
        return src;
    }

    /**
     * Builds the same recipient collection as the fax path, using the SMS flags and numbers. It
     * also builds zeile3, a running text from AlarmText for each flagged channel whatever the
     * recipient flags, and passes it to the SMSThread. Runs when an SMS port is set or ISDN is
     * enabled.
     */
    private void sendAlarmServiceSMS(ReportGeneratorEntry entry)
    {
        String zeile3="";
        // AlarmText is reloaded from its properties file on every call, so text edits apply to the
        // next alarm.
        AlarmText at = AlarmText.loadFromFile(WebConfig.getAppDir()+"/AlarmText.properties");
        Hashtable messages = new Hashtable();
        if ((WebConfig.getSmsport()!=null&&!WebConfig.getSmsport().equals(""))||WebConfig.getIsdn()==1)
        {
            //Master SMS
            for(int i=1;i<5;i++)
            {
                int mm = entry.getMMFlag(i);
                if (mm==1)
                {
                    // The text line is added for every flagged master input, even when no
                    // recipient or limit flag is set.
                    zeile3 +=at.getTextMasterAE(i);
                    String flag1 = ma.getAESMS1Flag(""+i);
                    String flag2 = ma.getAESMS2Flag(""+i);

                    String max = ma.getMaxGrenzWertFlag(""+i);
                    String min = ma.getMinGrenzWertFlag(""+i);
                    boolean show = false;
                    // The limit-flag rule for recipients matches the fax path.
                    if (min.equals("1")||max.equals("1")) show=true;

                    if (flag1.equals("1") && show)
                    {
                        String addi1 = maskAddi(ma.getAnwahlSMS(1,1));
                        String addi2 = maskAddi(ma.getAnwahlSMS(2,1));
                        String addi3 = maskAddi(ma.getAnwahlSMS(3,1));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);
                        if (v==null)v=new Vector();
                            mess="fault on AE"+i+" \""+asm.getAETitle(""+i)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }

                    if (flag2.equals("1")&& show)
                    {
                        String addi1 = maskAddi(ma.getAnwahlSMS(1,2));
                        String addi2 = maskAddi(ma.getAnwahlSMS(2,2));
                        String addi3 = maskAddi(ma.getAnwahlSMS(3,2));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                            mess="fault on AE"+i+" \""+asm.getAETitle(""+i)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v =(Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);

                        v = null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }
                } //Fpr Analog eingaenge auf Master
            }

           //Kompressor Meldungen Sammeln

           for(int i=1;i<WebConfig.COMPCOUNT+1;i++)
           {
                // Compressor sensor inputs use index 4+2i, as in processEntry.
                int ae2 = 4+(i*2);
                int typ2 = cfg.getSensorTypAE5ToAE132(ae2);
                if (typ2!=0)
                {
                    //HAT Mess Module also Alarme gegen MeldeT Check
                    int aeflag = entry.getAesFlag(ae2);
                    String flag1 = ma.getSMS1Flag(""+i);    String flag2 = ma.getSMS2Flag(""+i);
                    String stoer = ma.getStoerFlag(""+i);

                    if (aeflag==1&&stoer.equals("1"))
                    {
                    // Added once per compressor whose second input is flagged while the fault flag
                    // is set, before the recipient flags are checked.
                    zeile3+=at.getTextKompressorStoerung(i);
                    if (flag1.equals("1"))
                    {
                        String addi1 = maskAddi(ma.getAnwahlSMS(1,1));
                        String addi2 = maskAddi(ma.getAnwahlSMS(2,1));
                        String addi3 = maskAddi(ma.getAnwahlSMS(3,1));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);
                        if (v==null)v=new Vector();
                            mess="temperature compressor "+i+" \""+asm.getChannelTitle(""+i)+"\"";
						if (typ2==142)
						{
	                        String t = asm.getAETitle(""+ae2);
							if (t==null||t.equals(""))t=asm.getChannelTitle(""+i);
	                        mess = "universal sensor  compressor "+i+" \""+t+"\"";
						}
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }

			 if (flag2.equals("1"))
                    {
                        String addi1 = maskAddi(ma.getAnwahlSMS(1,2));
                        String addi2 = maskAddi(ma.getAnwahlSMS(2,2));
                        String addi3 = maskAddi(ma.getAnwahlSMS(3,2));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                            mess="temperature compressor "+i+" \""+asm.getChannelTitle(""+i)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }
                    }
                }
            //Compressor meldungen
            int mm = entry.getCompressorFlag(i);
            if (mm==1)
            {
                // Every flagged compressor adds its fault text, whether or not any recipient
                // receives it.
                zeile3 +=at.getTextKompressorStoerung(i);
                int grund = entry.getCauses(i);
                String cause = "";
                if (grund==1) cause = " (load measuring divergence)";
                if (grund==2) cause = " (unload measuring divergence)";
                if (grund==3) cause = " (standby measuring divergence)";
                if (grund==4) cause = " (no motor signal)";
                //Check ob AlarmServiceflags auf für die meldung gesetzt sind
                String flag1 = ma.getSMS1Flag(""+i);    String flag2 = ma.getSMS2Flag(""+i);
                String stoer = ma.getStoerFlag(""+i);

                    if (flag1.equals("1")&&stoer.equals("1"))
                    {
                        String addi1 = maskAddi(ma.getAnwahlSMS(1,1));
                        String addi2 = maskAddi(ma.getAnwahlSMS(2,1));
                        String addi3 = maskAddi(ma.getAnwahlSMS(3,1));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                            mess="fault on compressor "+i+" \""+asm.getChannelTitle(""+i)+"\""+cause;
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }

                    if (flag2.equals("1")&&stoer.equals("1"))
                    {
                        String addi1 = maskAddi(ma.getAnwahlSMS(1,2));
                        String addi2 = maskAddi(ma.getAnwahlSMS(2,2));
                        String addi3 = maskAddi(ma.getAnwahlSMS(3,2));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                            mess="fault on compressor "+i+" \""+asm.getChannelTitle(""+i)+"\""+cause;
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);

                        v = null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi3,v);
                    }
            } /////////////////////// IF MM 1

            mm = entry.getCompressorServiceFlag(i);
            if (mm==1)
            {
                // Service text for each compressor whose service flag is set in the entry.
                zeile3+=at.getTextKompressorService(i);
                    String flag1 = ma.getSMS1Flag(""+i);    String flag2 = ma.getSMS2Flag(""+i);
                    String stoer = ma.getServiceFlag(""+i);
                    if (flag1.equals("1")&&stoer.equals("1"))
                    {
                        String addi1 = maskAddi(ma.getAnwahlSMS(1,1));
                        String addi2 = maskAddi(ma.getAnwahlSMS(2,1));
                        String addi3 = maskAddi(ma.getAnwahlSMS(3,1));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                            mess="servicemessage on compressor "+i+" \""+asm.getChannelTitle(""+i)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }

                    if (flag2.equals("1")&&stoer.equals("1"))
                    {
                        String addi1 = maskAddi(ma.getAnwahlSMS(1,2));
                        String addi2 = maskAddi(ma.getAnwahlSMS(2,2));
                        String addi3 = maskAddi(ma.getAnwahlSMS(3,2));
                        Vector v;
                        String mess;

                        v = (Vector)messages.get(addi1);
                        if (v==null)v=new Vector();
                            mess="servicemessage on compressor "+i+" \""+asm.getChannelTitle(""+i)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);

                        v = null;
                        v = (Vector)messages.get(addi3);
                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi3,v);
                    }
            } //Service flag reporting
            } ////////////////////// END FOR ALLE COMPRESSOREN

      //////////////////////COS MEldungen sammeln

            int s = 1; int m = 2; int b = 3;
            // Module scan as in the fax path; each flagged input or digital port adds its module
            // text line.
            for (int i=aestart;i<aeende;i++)
            {
                int offset = 4;
                int ae1 = offset+((i*2)-1);
                int ae2 = offset+(i*2);
            //Analoge eingaenge
                int mm = entry.getAesFlag(ae1);
                if (mm==1)
                {
                    // The first input's text is chosen by module number i, not by input index.
                    zeile3+=at.getModulTextAE1(i);

                    String flag1 = ma.getAESMS1Flag(""+(ae1-off));
                    String flag2 = ma.getAESMS2Flag(""+(ae1-off));

                    String max = ma.getMaxGrenzWertFlag(""+(ae1-off));
                    String min = ma.getMinGrenzWertFlag(""+(ae1-off));
                    boolean show = false;
                    if (min.equals("1")||max.equals("1")) show=true;

                    if (flag1.equals("1") && show)
                    {
                        String addi1 = maskAddi(ma.getAnwahlSMS(1,1));
                        String addi2 = maskAddi(ma.getAnwahlSMS(2,1));
                        String addi3 = maskAddi(ma.getAnwahlSMS(3,1));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);
                        if (v==null)v=new Vector();
                            mess="fault on analog modul "+i+" \""+asm.getAETitle(""+ae1)+"\"";
                            System.out.println(mess);
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }

                    if (flag2.equals("1")&& show)
                    {
                        String addi1 = maskAddi(ma.getAnwahlSMS(1,2));
                        String addi2 = maskAddi(ma.getAnwahlSMS(2,2));
                        String addi3 = maskAddi(ma.getAnwahlSMS(3,2));
                        Vector v;
                        String mess;

                        v = (Vector)messages.get(addi1);
                        if (v==null)v=new Vector();
                            mess="fault on analog modul "+i+" \""+asm.getAETitle(""+ae1)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }
                } //if Alarm Flags from COS

                mm = entry.getAesFlag(ae2);
                if (mm==1)
                {
                    // Text for the module's second input.
                    zeile3+=at.getModulTextAE2(i);

                    String flag1 = ma.getAESMS1Flag(""+(ae2-off));
                    String flag2 = ma.getAESMS2Flag(""+(ae2-off));

                    String max = ma.getMaxGrenzWertFlag(""+(ae2-off));
                    String min = ma.getMinGrenzWertFlag(""+(ae2-off));
                    boolean show = false;
                    if (min.equals("1")||max.equals("1")) show=true;

                    if (flag1.equals("1") && show)
                    {
                        String addi1 = maskAddi(ma.getAnwahlSMS(1,1));
                        String addi2 = maskAddi(ma.getAnwahlSMS(2,1));
                        String addi3 = maskAddi(ma.getAnwahlSMS(3,1));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);
                        if (v==null)v=new Vector();
                            mess="fault on analog modul "+i+" \""+asm.getAETitle(""+ae2)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }

                    if (flag2.equals("1")&& show)
                    {
                        String addi1 = maskAddi(ma.getAnwahlSMS(1,2));
                        String addi2 = maskAddi(ma.getAnwahlSMS(2,2));
                        String addi3 = maskAddi(ma.getAnwahlSMS(3,2));
                        Vector v;
                        String mess;

                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                            mess="fault on analog modul "+i+" \""+asm.getAETitle(""+ae2)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);

                        v = null;
                        v = (Vector)messages.get(addi3);
                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }
                } //if Alarm Flags from COS

                int mms = entry.getDis(s);
                int mmm = entry.getDis(m);
                int mmb = entry.getDis(b);

                if (mms==1)
                {
                    // Text for the fault port of module i; the recipient flags come from the
                    // digital mask at index s.
                    zeile3+=at.getModulTextS(i);
                    //Stoerung
                    int flag1 = Integer.parseInt(dm.getSMS1(s));
                    int flag2 = Integer.parseInt(dm.getSMS2(s));
                    if (flag1==1)
                    {
                        String addi1 = maskAddi(ma.getAnwahlSMS(1,1));
                        String addi2 = maskAddi(ma.getAnwahlSMS(2,1));
                        String addi3 = maskAddi(ma.getAnwahlSMS(3,1));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);
                        if (v==null)v=new Vector();
                            mess="fault on digital input "+i+" \""+dm.getTitel(s)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);
                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi3,v);
                    }
                    if (flag2==1)
                    {
                        String addi1 = maskAddi(ma.getAnwahlSMS(1,2));
                        String addi2 = maskAddi(ma.getAnwahlSMS(2,2));
                        String addi3 = maskAddi(ma.getAnwahlSMS(3,2));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                            mess="fault on digital input "+i+" \""+dm.getTitel(s)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v = null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }
                }  //Flag gesetzt

                if (mmm==1)
                {
                    // Text for the motor port, with recipient flags at index m.
                    zeile3+=at.getModulTextM(i);
                    int flag1 = Integer.parseInt(dm.getSMS1(m));
                    int flag2 = Integer.parseInt(dm.getSMS2(m));
                    if (flag1==1)
                    {
                        String addi1 = maskAddi(ma.getAnwahlSMS(1,1));
                        String addi2 = maskAddi(ma.getAnwahlSMS(2,1));
                        String addi3 = maskAddi(ma.getAnwahlSMS(3,1));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                            mess="fault on digital input "+i+" \""+dm.getTitel(m)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi3,v);
                    }

                    if (flag2==1)
                    {
                        String addi1 = maskAddi(ma.getAnwahlSMS(1,2));
                        String addi2 = maskAddi(ma.getAnwahlSMS(2,2));
                        String addi3 = maskAddi(ma.getAnwahlSMS(3,2));
                        Vector v;
                        String mess;

                        v = (Vector)messages.get(addi1);
                        if (v==null)v=new Vector();
                            mess="fault on digital input "+i+" \""+dm.getTitel(m)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);
                        v = null;
                        v = (Vector)messages.get(addi2);
                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi2,v);
                        v = null;
                        v = (Vector)messages.get(addi3);
                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }
                } //mmm==1

                if (mmb==1)
                {
                    // Text for the ready port, with recipient flags at index b.
                    zeile3+=at.getModulTextB(i);
                    int flag1 = Integer.parseInt(dm.getSMS1(b));
                    int flag2 = Integer.parseInt(dm.getSMS2(b));
                    if (flag1==1)
                    {
                        String addi1 = maskAddi(ma.getAnwahlSMS(1,1));
                        String addi2 = maskAddi(ma.getAnwahlSMS(2,1));
                        String addi3 = maskAddi(ma.getAnwahlSMS(3,1));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                            mess="fault on digital input "+i+" \""+dm.getTitel(b)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);

                    }

                    if (flag2==1)
                    {
                        String addi1 = maskAddi(ma.getAnwahlSMS(1,2));
                        String addi2 = maskAddi(ma.getAnwahlSMS(2,2));
                        String addi3 = maskAddi(ma.getAnwahlSMS(3,2));
                        Vector v;
                        String mess;
                        v=null;
                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                            mess="fault on digital input "+i+" \""+dm.getTitel(b)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi2,v);

                        v = null;
                        v = (Vector)messages.get(addi3);
                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }
                } //mmb==1
            // Keeps s, m and b on the current module's ports for the next pass.
            s+=3;m+=3;b+=3;
            } ////// ende MMs Check for letzten

            // SMSThread gets the per-recipient map, the entry and the collected text, which may be
            // empty.
            new SMSThread(messages,entry,zeile3);
        }//only if smsport not empty
    }

    /**
     * Mail variant of the senders. Recipients come from the mail addresses, it runs when a mail
     * host is set, and compressor sensor texts tell type 141 (bearing monitor) and 142 (universal
     * sensor) apart in both recipient sets.
     */
    private void sendAlarmServiceMail(ReportGeneratorEntry entry)
    {
        String zeile3="";
        AlarmText at = AlarmText.loadFromFile(WebConfig.getAppDir()+"/AlarmText.properties");
        Hashtable messages = new Hashtable();
        // A null or empty mail host skips the whole method, and no MailThread is created.
        if (WebConfig.getMailHost()!=null&&!WebConfig.getMailHost().equals(""))
        {
            //Master Mail
            for(int i=1;i<5;i++)
            {
                int mm = entry.getMMFlag(i);
                if (mm==1)
                {
                    // The text line for a master input is collected as in the SMS path.
                    zeile3 +=at.getTextMasterAE(i);
                    String flag1 = ma.getAEMail1Flag(""+i);
                    String flag2 = ma.getAEMail2Flag(""+i);

                    String max = ma.getMaxGrenzWertFlag(""+i);
                    String min = ma.getMinGrenzWertFlag(""+i);
                    boolean show = false;
                    if (min.equals("1")||max.equals("1")) show=true;

                    if (flag1.equals("1") && show)
                    {
                        String addi1 = maskAddi(ma.getAnwahlMail(1,1));
                        String addi2 = maskAddi(ma.getAnwahlMail(2,1));
                        String addi3 = maskAddi(ma.getAnwahlMail(3,1));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);
                        if (v==null)v=new Vector();
                            mess="fault on AE"+i+" \""+asm.getAETitle(""+i)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null; v =(Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);

                        v = null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }

                    if (flag2.equals("1")&& show)
                    {
                        String addi1 = maskAddi(ma.getAnwahlMail(1,2));
                        String addi2 = maskAddi(ma.getAnwahlMail(2,2));
                        String addi3 = maskAddi(ma.getAnwahlMail(3,2));
                        Vector v;
                        String mess;

                        v = (Vector)messages.get(addi1);
                        if (v==null)v=new Vector();
                            mess="fault on AE"+i+" \""+asm.getAETitle(""+i)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);

                        v = null;
                        v = (Vector)messages.get(addi3);
                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }
                } //Fpr Analog eingaenge auf Master
            }

            //Kompressor Meldungen Sammeln
           for(int i=1;i<WebConfig.COMPCOUNT+1;i++)
           {
                int ae2 = 4+(i*2);
                int typ2 = cfg.getSensorTypAE5ToAE132(ae2);
                if (typ2!=0)
                {
                    //HAT Mess Module also Alarme gegen MeldeT Check
                    int aeflag = entry.getAesFlag(ae2);
                    // The mail flags decide the recipient set, while the mask's fault flag decides
                    // whether the input is reported at all.
                    String flag1 = ma.getMail1Flag(""+i);    String flag2 = ma.getMail2Flag(""+i);
                    String stoer = ma.getStoerFlag(""+i);

                    if (aeflag==1&&stoer.equals("1"))
                    {
                    zeile3+=at.getTextKompressorStoerung(i);
                    if (flag1.equals("1"))
                    {
                        String addi1 = maskAddi(ma.getAnwahlMail(1,1));
                        String addi2 = maskAddi(ma.getAnwahlMail(2,1));
                        String addi3 = maskAddi(ma.getAnwahlMail(3,1));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                            mess="temperature compressor "+i+" \""+asm.getChannelTitle(""+i)+"\"";
                        // Types 142 and 141 replace the temperature text, and the title falls back
                        // to the channel title when the input has none.
                        if (typ2==142)
                        {
                        	String t = asm.getAETitle(""+ae2);
                        	if (t==null||t.equals(""))t=asm.getChannelTitle(""+i);
                            mess = "universal sensor  compressor "+i+" \""+t+"\"";
                        }
                        if (typ2==141)
                        {
                        	String t = asm.getAETitle(""+ae2);
                        	if (t==null||t.equals(""))t=asm.getChannelTitle(""+i);
                            mess = "bearing monitor  compressor "+i+" \""+t+"\"";
                        }
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                        v = null;
                        v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }

			 if (flag2.equals("1"))
                    {
                        String addi1 = maskAddi(ma.getAnwahlMail(1,2));
                        String addi2 = maskAddi(ma.getAnwahlMail(2,2));
                        String addi3 = maskAddi(ma.getAnwahlMail(3,2));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                            mess="temperature compressor "+i+" \""+asm.getChannelTitle(""+i)+"\"";
                        if (typ2==142)
                        {
                        	String t = asm.getAETitle(""+ae2);
                        	if (t==null||t.equals(""))t=asm.getChannelTitle(""+i);
                            mess = "universal sensor  compressor "+i+" \""+t+"\"";
                        }
                        if (typ2==141)
                        {
                        	String t = asm.getAETitle(""+ae2);
                        	if (t==null||t.equals(""))t=asm.getChannelTitle(""+i);
                            mess = "bearing monitor  compressor "+i+" \""+t+"\"";
                        }
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }
                    }
                }
            //Compressor meldungen
            int mm = entry.getCompressorFlag(i);
            if (mm==1)
            {
                // Fault text for each flagged compressor, added whatever the recipient flags.
                zeile3 +=at.getTextKompressorStoerung(i);
                int grund = entry.getCauses(i);
                String cause = "";
                if (grund==1) cause = " (load measuring divergence)";
                if (grund==2) cause = " (unload measuring divergence)";
                if (grund==3) cause = " (standby measuring divergence)";
                if (grund==4) cause = " (no motor signal)";
                //Check ob AlarmServiceflags auf für die meldung gesetzt sind
                String flag1 = ma.getMail1Flag(""+i);    String flag2 = ma.getMail2Flag(""+i);
                String stoer = ma.getStoerFlag(""+i);

                    if (flag1.equals("1")&&stoer.equals("1"))
                    {
                        String addi1 = maskAddi(ma.getAnwahlMail(1,1));
                        String addi2 = maskAddi(ma.getAnwahlMail(2,1));
                        String addi3 = maskAddi(ma.getAnwahlMail(3,1));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                            mess="fault on compressor "+i+" \""+asm.getChannelTitle(""+i)+"\""+cause;
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }

                    if (flag2.equals("1")&&stoer.equals("1"))
                    {
                        String addi1 = maskAddi(ma.getAnwahlMail(1,2));
                        String addi2 = maskAddi(ma.getAnwahlMail(2,2));
                        String addi3 = maskAddi(ma.getAnwahlMail(3,2));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                            mess="fault on compressor "+i+" \""+asm.getChannelTitle(""+i)+"\""+cause;
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);

                        v = null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }
            } /////////////////////// IF MM 1

            mm = entry.getCompressorServiceFlag(i);
            if (mm==1)
            {
            				// Service text for each compressor whose service flag is set.
            				zeile3+=at.getTextKompressorService(i);
                    String flag1 = ma.getMail1Flag(""+i);    String flag2 = ma.getMail2Flag(""+i);
                    String stoer = ma.getServiceFlag(""+i);
                    if (flag1.equals("1")&&stoer.equals("1"))
                    {
                        String addi1 = maskAddi(ma.getAnwahlMail(1,1));
                        String addi2 = maskAddi(ma.getAnwahlMail(2,1));
                        String addi3 = maskAddi(ma.getAnwahlMail(3,1));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                            mess="servicemessage on compressor "+i+" \""+asm.getChannelTitle(""+i)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }

                    if (flag2.equals("1")&&stoer.equals("1"))
                    {
                        String addi1 = maskAddi(ma.getAnwahlMail(1,2));
                        String addi2 = maskAddi(ma.getAnwahlMail(2,2));
                        String addi3 = maskAddi(ma.getAnwahlMail(3,2));
                        Vector v;
                        String mess;

                        v = (Vector)messages.get(addi1);
                        if (v==null)v=new Vector();
                            mess="servicemessage on compressor "+i+" \""+asm.getChannelTitle(""+i)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);

                        v = null;
                        v = (Vector)messages.get(addi3);
                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }
            } //Mail flag reporting
            } ////////////////////// END FOR ALLE COMPRESSOREN

      //////////////////////COS MEldungen sammeln

            int s = 1; int m = 2; int b = 3;
            // Module scan identical to the SMS path, with the mail flags of the alarm and digital
            // masks.
            for (int i=aestart;i<aeende;i++)
            {
                int offset = 4;
                int ae1 = offset+((i*2)-1);
                int ae2 = offset+(i*2);
            //Analoge eingaenge
                int mm = entry.getAesFlag(ae1);
                if (mm==1)
                {
                    // Text for the module's first input.
                    zeile3+=at.getModulTextAE1(i);

                    String flag1 = ma.getAEMail1Flag(""+(ae1-off));
                    String flag2 = ma.getAEMail2Flag(""+(ae1-off));

                    String max = ma.getMaxGrenzWertFlag(""+(ae1-off));
                    String min = ma.getMinGrenzWertFlag(""+(ae1-off));
                    boolean show = false;
                    if (min.equals("1")||max.equals("1")) show=true;

                    if (flag1.equals("1") && show)
                    {
                        String addi1 = maskAddi(ma.getAnwahlMail(1,1));
                        String addi2 = maskAddi(ma.getAnwahlMail(2,1));
                        String addi3 = maskAddi(ma.getAnwahlMail(3,1));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);
                        if (v==null)v=new Vector();
                            mess="fault on analog modul "+i+" \""+asm.getAETitle(""+ae1)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }

                    if (flag2.equals("1")&& show)
                    {
                        String addi1 = maskAddi(ma.getAnwahlMail(1,2));
                        String addi2 = maskAddi(ma.getAnwahlMail(2,2));
                        String addi3 = maskAddi(ma.getAnwahlMail(3,2));
                        Vector v;
                        String mess;

                        v = (Vector)messages.get(addi1);
                        if (v==null)v=new Vector();
                            mess="fault on analog modul "+i+" \""+asm.getAETitle(""+ae1)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }
                } //if Alarm Flags from COS

                mm = entry.getAesFlag(ae2);
                if (mm==1)
                {
                    // Text for the module's second input.
                    zeile3+=at.getModulTextAE2(i);

                    String flag1 = ma.getAEMail1Flag(""+(ae2-off));
                    String flag2 = ma.getAEMail2Flag(""+(ae2-off));

                    String max = ma.getMaxGrenzWertFlag(""+(ae2-off));
                    String min = ma.getMinGrenzWertFlag(""+(ae2-off));
                    boolean show = false;
                    if (min.equals("1")||max.equals("1")) show=true;

                    if (flag1.equals("1") && show)
                    {
                        String addi1 = maskAddi(ma.getAnwahlMail(1,1));
                        String addi2 = maskAddi(ma.getAnwahlMail(2,1));
                        String addi3 = maskAddi(ma.getAnwahlMail(3,1));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);
                        if (v==null)v=new Vector();
                            mess="fault on analog modul "+i+" \""+asm.getAETitle(""+ae2)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }

                    if (flag2.equals("1")&& show)
                    {
                        String addi1 = maskAddi(ma.getAnwahlMail(1,2));
                        String addi2 = maskAddi(ma.getAnwahlMail(2,2));
                        String addi3 = maskAddi(ma.getAnwahlMail(3,2));
                        Vector v;
                        String mess;

                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                            mess="fault on analog modul "+i+" \""+asm.getAETitle(""+ae2)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);

                        v = null;
                        v = (Vector)messages.get(addi3);
                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }
                } //if Alarm Flags from COS

                int mms = entry.getDis(s);
                int mmm = entry.getDis(m);
                int mmb = entry.getDis(b);

                if (mms==1)
                {
                    // Text for the fault port, with mail flags from the digital mask at index s.
                    zeile3+=at.getModulTextS(i);
                    //Stoerung
                    int flag1 = Integer.parseInt(dm.getMail1(s));
                    int flag2 = Integer.parseInt(dm.getMail2(s));
                    if (flag1==1)
                    {
                        String addi1 = maskAddi(ma.getAnwahlMail(1,1));
                        String addi2 = maskAddi(ma.getAnwahlMail(2,1));
                        String addi3 = maskAddi(ma.getAnwahlMail(3,1));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                            mess="fault on digital input "+i+" \""+dm.getTitel(s)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi3,v);

                    }
                    if (flag2==1)
                    {
                        String addi1 = maskAddi(ma.getAnwahlMail(1,2));
                        String addi2 = maskAddi(ma.getAnwahlMail(2,2));
                        String addi3 = maskAddi(ma.getAnwahlMail(3,2));
                        Vector v;
                        String mess;

                        v = (Vector)messages.get(addi1);
                        if (v==null)v=new Vector();
                            mess="fault on digital input "+i+" \""+dm.getTitel(s)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);


                        v = null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }
                }  //Flag gesetzt

                if (mmm==1)
                {
                    zeile3+=at.getModulTextM(i);
                    int flag1 = Integer.parseInt(dm.getMail1(m));
                    int flag2 = Integer.parseInt(dm.getMail2(m));
                    if (flag1==1)
                    {
                        String addi1 = maskAddi(ma.getAnwahlMail(1,1));
                        String addi2 = maskAddi(ma.getAnwahlMail(2,1));
                        String addi3 = maskAddi(ma.getAnwahlMail(3,1));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                            mess="fault on digital input "+i+" \""+dm.getTitel(m)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi3,v);
                    }

                    if (flag2==1)
                    {
                        String addi1 = maskAddi(ma.getAnwahlMail(1,2));
                        String addi2 = maskAddi(ma.getAnwahlMail(2,2));
                        String addi3 = maskAddi(ma.getAnwahlMail(3,2));
                        Vector v;
                        String mess;

                        v = (Vector)messages.get(addi1);
                        if (v==null)v=new Vector();
                            mess="fault on digital input "+i+" \""+dm.getTitel(m)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);

                        v = null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }
                } //mmm==1

                if (mmb==1)
                {
                    // Text for the ready port, with mail flags at index b.
                    zeile3+=at.getModulTextB(i);
                    int flag1 = Integer.parseInt(dm.getMail1(b));
                    int flag2 = Integer.parseInt(dm.getMail2(b));
                    if (flag1==1)
                    {
                        String addi1 = maskAddi(ma.getAnwahlMail(1,1));
                        String addi2 = maskAddi(ma.getAnwahlMail(2,1));
                        String addi3 = maskAddi(ma.getAnwahlMail(3,1));
                        Vector v;
                        String mess;
                        v = (Vector)messages.get(addi1);

                        if (v==null)v=new Vector();
                            mess="fault on digital input "+i+" \""+dm.getTitel(b)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);
                        v=null;
                        v = (Vector)messages.get(addi3);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                       messages.put(addi3,v);
                    }

                    if (flag2==1)
                    {
                        String addi1 = maskAddi(ma.getAnwahlMail(1,2));
                        String addi2 = maskAddi(ma.getAnwahlMail(2,2));
                        String addi3 = maskAddi(ma.getAnwahlMail(3,2));
                        Vector v;
                        String mess;

                        v = (Vector)messages.get(addi1);
                        if (v==null)v=new Vector();
                            mess="fault on digital input "+i+" \""+dm.getTitel(b)+"\"";
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi1,v);

                         v = null;
                         v = (Vector)messages.get(addi2);

                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                        messages.put(addi2,v);

                        v = null;
                        v = (Vector)messages.get(addi3);
                        if (v==null)v=new Vector();
                        if (!v.contains(mess))v.add(mess);
                            messages.put(addi3,v);
                    }
                } //mmb==1
            s+=3;m+=3;b+=3;
            } ////// ende MMs Check for letzten
            // MailThread gets the map, the entry and the text.
            new MailThread(messages,entry,zeile3);
        }//only if server not empty
    }

    /**
     * Builds one mail per configured address listing the entry's flagged master inputs,
     * compressors, service messages and module inputs, and sends it through Mailer with up to four
     * attempts. Only addresses seeded at the start can receive anything; lookups for other
     * addresses return null and are skipped.
     */
    private void sendMailForEntry(ReportGeneratorEntry repentry)
    {
        if (WebConfig.getMailHost()!=null&&!WebConfig.getMailHost().equals(""))
        {
            // Seeded with each of the six addresses that is not null, empty or a single space. The
            // same address in two slots maps to one list.
            Hashtable sendTo = new Hashtable(); //key is eMail value is Vector of Modulnames
            String addi = ma.getAnwahlMail(1,1);
            if(addi!=null&&!addi.equals("")&&!addi.equals(" ")) sendTo.put(addi,new Vector());
            addi = ma.getAnwahlMail(2,1);
            if(addi!=null&&!addi.equals("")&&!addi.equals(" ")) sendTo.put(addi,new Vector());
            addi = ma.getAnwahlMail(3,1);
            if(addi!=null&&!addi.equals("")&&!addi.equals(" ")) sendTo.put(addi,new Vector());
            addi = ma.getAnwahlMail(1,2);
            if(addi!=null&&!addi.equals("")&&!addi.equals(" ")) sendTo.put(addi,new Vector());
            addi = ma.getAnwahlMail(2,2);
            if(addi!=null&&!addi.equals("")&&!addi.equals(" ")) sendTo.put(addi,new Vector());
            addi = ma.getAnwahlMail(3,2);
            if(addi!=null&&!addi.equals("")&&!addi.equals(" ")) sendTo.put(addi,new Vector());
            //check MM
            for(int i=1;i<5;i++)
            {
                // Master inputs 1 to 4 need no limit flag here, only the mail flag of their set.
                int mm = repentry.getMMFlag(i);
                if (mm==1)
                {
                    String flag1 = ma.getAEMail1Flag(""+i);
                    if (flag1.equals("1"))
                    {
                        //server fuer addi1
                        String add = ma.getAnwahlMail(1,1);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            // A null list means the address was not seeded, so the tag is dropped
                            // for it.
                            if (v!=null)
                            {
                                // Tags record what to report: MM_ plus the input, CM_ plus the
                                // compressor, S_ plus the compressor for service, and AE_ plus the
                                // input index. Each tag appears once per address.
                                if (!v.contains("MM_"+i))v.add("MM_"+i);
                                sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                        //server fuer addi2
                        add = ma.getAnwahlMail(2,1);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("MM_"+i))v.add("MM_"+i);
                                sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                        //server fuer addi3
                        add = ma.getAnwahlMail(3,1);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("MM_"+i))v.add("MM_"+i);
                                sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                    } //MAIL flag set
                    String flag2 = ma.getAEMail2Flag(""+i);
                    if (flag2.equals("1"))
                    {
                        //server fuer addi1
                        String add = ma.getAnwahlMail(1,2);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("MM_"+i))v.add("MM_"+i);
                                sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                        //server fuer addi2
                        add = ma.getAnwahlMail(2,2);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("MM_"+i))v.add("MM_"+i);
                                sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                        //server fuer addi3
                        add = ma.getAnwahlMail(3,2);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("MM_"+i))v.add("MM_"+i);
                                sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                    } //MAIL flag set
                } //if IS MM ALARM
            } //Master Module Alarm on

        //alarm for kompressoren
            for(int i=1;i<WebConfig.COMPCOUNT+1;i++)
            {
                // Compressor alarms use the channel's Mail1 and Mail2 flags.
                int mm = repentry.getCompressorFlag(i);
                if (mm==1)
                {
                    String flag1 = ma.getMail1Flag(""+i);
                    if (flag1.equals("1"))
                    {
                        //server fuer addi1
                        String add = ma.getAnwahlMail(1,1);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("CM_"+i))v.add("CM_"+i);
                            sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                        //server fuer addi2
                        add = ma.getAnwahlMail(2,1);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("CM_"+i))v.add("CM_"+i);
                            sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                        //server fuer addi3
                        add = ma.getAnwahlMail(3,1);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("CM_"+i))v.add("CM_"+i);
                            sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                    } //MAIL flag set
                    String flag2 = ma.getMail2Flag(""+i);
                    if (flag2.equals("1"))
                    {
                        String add = ma.getAnwahlMail(1,2);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("CM_"+i))v.add("CM_"+i);
                            sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                        //server fuer addi2
                        add = ma.getAnwahlMail(2,2);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("CM_"+i))v.add("CM_"+i);
                            sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                        //server fuer addi3
                        add = ma.getAnwahlMail(3,2);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("CM_"+i))v.add("CM_"+i);
                            sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                    } //MAIL flag set
                } //if IS COMPRESSOR ALARM
            }
        //alarm for service kompressoren
            for(int i=1;i<WebConfig.COMPCOUNT+1;i++)
            {
                // Service alarms use the same mail flags as compressor faults; no service flag
                // from the mask is checked here.
                int mm = repentry.getCompressorServiceFlag(i);
                if (mm==1)
                {
                    String flag1 = ma.getMail1Flag(""+i);
                    if (flag1.equals("1"))
                    {
                        //server fuer addi1
                        String add = ma.getAnwahlMail(1,1);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("S_"+i))v.add("S_"+i);
                            sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                        //server fuer addi2
                        add = ma.getAnwahlMail(2,1);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("S_"+i))v.add("S_"+i);
                            sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                        //server fuer addi3
                        add = ma.getAnwahlMail(3,1);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("S_"+i))v.add("S_"+i);
                            sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                    } //MAIL flag set
                    String flag2 = ma.getMail2Flag(""+i);
                    if (flag2.equals("1"))
                    {
                        String add = ma.getAnwahlMail(1,2);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("S_"+i))v.add("S_"+i);
                            sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                        //server fuer addi2
                        add = ma.getAnwahlMail(2,2);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("S_"+i))v.add("S_"+i);
                            sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                        //server fuer addi3
                        add = ma.getAnwahlMail(3,2);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("S_"+i))v.add("S_"+i);
                            sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                    } //MAIL flag set
                } //if IS SERVICE ALARM
            }
            //Alarmierung fuer analoge eingaenge der COS
            for(int i=aestart;i<aeende;i++)
            {
                // Module inputs as in the other senders. The mask flags here are read at the input
                // index minus 32, so 37 gives 5.
                int offset = 4;
                int ae1 = offset+((i*2)-1);
                int ae2 = offset+(i*2);
                int mm = repentry.getAesFlag(ae1);
                if (mm==1)
                {
                    String flag1 = ma.getAEMail1Flag(""+(ae1-32));
                    if (flag1.equals("1"))
                    {
                        //server fuer addi1
                        String add = ma.getAnwahlMail(1,1);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("AE_"+ae1))v.add("AE_"+ae1);
                            sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                        //server fuer addi2
                        add = ma.getAnwahlMail(2,1);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("AE_"+ae1))v.add("AE_"+ae1);
                            sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                        //server fuer addi3
                        add = ma.getAnwahlMail(3,1);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("AE_"+ae1))v.add("AE_"+ae1);
                            sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                    } //MAIL flag set
                    String flag2 = ma.getAEMail2Flag(""+(ae1-32));
                    if (flag2.equals("1"))
                    {
                        String add = ma.getAnwahlMail(1,2);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("AE_"+ae1))v.add("AE_"+ae1);
                            sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                        //server fuer addi2
                        add = ma.getAnwahlMail(2,2);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("AE_"+ae1))v.add("AE_"+ae1);
                            sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                        //server fuer addi3
                        add = ma.getAnwahlMail(3,2);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("AE_"+ae1))v.add("AE_"+ae1);
                            sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                    } //MAIL flag set
                } //if IS AE ALARM
                // The second input of each module goes through the same address checks.
                mm = repentry.getAesFlag(ae2);
                if (mm==1)
                {
                    String flag1 = ma.getAEMail1Flag(""+(ae2-32));
                    if (flag1.equals("1"))
                    {
                        //server fuer addi1
                        String add = ma.getAnwahlMail(1,1);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("AE_"+ae2))v.add("AE_"+ae2);
                            sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                        //server fuer addi2
                        add = ma.getAnwahlMail(2,1);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("AE_"+ae2))v.add("AE_"+ae2);
                            sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                        //server fuer addi3
                        add = ma.getAnwahlMail(3,1);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("AE_"+ae2))v.add("AE_"+ae2);
                            sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                    } //MAIL flag set
                    String flag2 = ma.getAEMail2Flag(""+(ae2-32));
                    if (flag2.equals("1"))
                    {
                        String add = ma.getAnwahlMail(1,2);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("AE_"+ae2))v.add("AE_"+ae2);
                            sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                        //server fuer addi2
                        add = ma.getAnwahlMail(2,2);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("AE_"+ae2))v.add("AE_"+ae2);
                            sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                        //server fuer addi3
                        add = ma.getAnwahlMail(3,2);
                        if (add!=null&&!add.equals(""))
                        {
                            Vector v = (Vector) sendTo.get(add);
                            if (v!=null)
                            {
                                if (!v.contains("AE_"+ae2))v.add("AE_"+ae2);
                            sendTo.put(add,v);
                            }
                        } //MAIL set for addi and modul and flag
                    } //MAIL flag set
                } //if IS AE ALARM
             }
            //send
            Enumeration keys = sendTo.keys();
            // Each address gets its own message; addresses with an empty list get no mail.
            while (keys.hasMoreElements())
            {
                String message = "";
                String to = (String)keys.nextElement();
                Vector vector = (Vector) sendTo.get(to);
                for (int i=0;i<vector.size();i++)
                {
                    String val = (String)vector.elementAt(i);
                    // Tags are turned back into text lines; the prefix is cut off to recover the
                    // number, 3 characters for MM_, CM_ and AE_ and 2 for S_.
                    if (val.startsWith("MM_"))
                    {
                        val = "Alarmmeldung an Master Modul "+val.substring(3,val.length())+" \""+asm.getAETitle(val.substring(3,val.length()))+"\"";
                        message = message+val+"\n";
                    }
                    if (val.startsWith("CM_"))
                    {
                        val = "Alarmmeldung an Kompressor Modul "+val.substring(3,val.length())+" \""+asm.getChannelTitle(val.substring(3,val.length()))+"\"";
                        message = message+val+"\n";
                    }
                    if (val.startsWith("AE_"))
                    {
                        String aestr = val.substring(3,val.length());
                        int ae = Integer.parseInt(aestr);
                        int modae= 0;
                        int modulnummer = 0;
                        // Decodes an input index into module and input: even 38 gives (38-4)/2 =
                        // 17 and the second input; odd 37 gives (37-4)/2 = 16, plus 1 = 17, and
                        // the first input.
                        int temp = ((ae-4)/2);
                        int rest = ae%2;
                        if (rest==0)
                        {
                            modulnummer = temp;
                            modae=2;
                        }
                        else
                        {
                            modulnummer = temp+1;
                            modae=1;
                        }
                        // The input title comes from the alarm-service mask at the full index.
                        val = "Alarmmeldung an Modul "+modulnummer+" AE"+modae+"\""+asm.getAETitle(""+ae)+"\" ";
                        message = message+val+"\n";
                    }
                    if (val.startsWith("S_"))
                    {
                        val = "Servicemeldung an Kompressor Modul "+val.substring(2,val.length())+" \""+asm.getChannelTitle(val.substring(2,val.length()))+"\"";
                        message = message+val+"\n";
                    }
                }
                if (!message.equals(""))
                {
                    // The header names the station and the entry's date and time; a closing line
                    // marks the mail as sent automatically.
                    String tmessage = "AIRLEADER Station \""+WebConfig.getStation()+"\" liefert folgende Servicemeldungen:\n";
                    tmessage = tmessage+"Datum: "+repentry.getDate()+"\n";
                    tmessage = tmessage+"Zeit: "+repentry.getTime()+"\n\n";
                    message = tmessage+message;
                    message = message+"\n\nAutogenerated email. Do not answer.";

                        if (WebConfig.getMailHost()!=null)
                        {
                            // Sending tries the host with no login, then with the configured user,
                            // then the same two on SMTP_PORT, and stops at the first success; the
                            // result of the last attempt is not checked.
                            Mailer mailer = new Mailer(WebConfig.getMailHost());
                            boolean success = mailer.sendEmail(WebConfig.getMailSender(),to,"AIRLEADER Service",message);
                            if (!success)
                            {
                                success = mailer.sendEmail(WebConfig.getMailSender(),to,"AIRLEADER Service",message,WebConfig.getMailUser(), WebConfig.getMailPassword());
                            }
                           if (!success)
                        {
                                mailer = new Mailer(WebConfig.getMailHost(),WebConfig.SMTP_PORT);
                                success = mailer.sendEmail(WebConfig.getMailSender(),to,"AIRLEADER Service",message);
                                if (!success)
                                {
                                    mailer.sendEmail(WebConfig.getMailSender(),to,"AIRLEADER Service", message,WebConfig.getMailUser(), WebConfig.getMailPassword());
                                }
                            }
                    }
                }
            } //fertig for all stations to send
        } //mail Host not empty
    }

    /**
     * Maps a module number and a bit letter to a digital port. The model offset (16 for MM, 32
     * otherwise) is removed and each module gets three ports, S, M and B. Under MM, module 17
     * gives 1, 2, 3 and module 18 gives 4, 5, 6. Any other letter returns 0, and modules at or
     * below the offset give 0 or negative numbers.
     */
    public int getRealPortNumber(int modul, String letter)
    {
        int result = 0;
        int sub=16;
        if (WebConfig.MODEL.equals("MM"))
        {
            sub = 16;
        }
        else
        {
            sub = 32;
        }
        // basemod counts modules from 1 above the offset, so module 33 is 1 outside model MM.
        int basemod = modul - sub;
        if (letter.equals("S"))
        {
        result = (basemod*3)-2;
        }
        if (letter.equals("M"))
        {
        result = (basemod*3)-1;
        }
        if (letter.equals("B"))
        {
            result = (basemod*3);
        }
        return result;
    }

    /**
     * Reads the license key file under the servlet's real path and reports its ASM flag; a key
     * that fails to load gives false.
     */
    public boolean isASM()
    {
        boolean result = false;
        // The path depends on CommunicatorServlet.REALPATH, which has to be set before alarms are
        // evaluated.
        String pfad = CommunicatorServlet.REALPATH+"/WEB-INF/key.keyp";
        Key k = Key.loadFromFile(pfad);
        if (k!=null)
        {
          result=k.isASM();
        }
        return result;
    }

    /**
     * Builds a generator for a fixed date string, which loads configuration and the current
     * month's report; nothing else runs.
     */
    public static void main (String[]args){
        new ReportGenerator("12.01.2007");
    }

    /**
     * Returns 0 or a cause code for one module and advances the per-module counters in LAWTimes,
     * LLAWTimes, AAWTimes and MotorlaufTimes. Codes 1 to 3 come from readings past the load, idle
     * or off alarm value for longer than the matching time, and code 4 from load without a motor
     * signal for longer than the motor warning time. Later checks override earlier ones, so 4
     * beats 3, 3 beats 2 and 2 beats 1.
     */
    private int getDetektorAlarm(BinModul mod,CosinusMask cosi)
    {
        float min = 0,max=0;
        float min1 = 0,max1=0;
        int result = 0;
      int nr = mod.getNummer();
      int isK = mod.getK();
      int alarmieren = cosi.getAlarmFlag(nr);
      float val = -1;

      // The measurement checks run only for compressor modules whose alarm flag is set in the
      // cosinus mask.
      if (alarmieren==1 && isK==1)
      {
            int ae1 = 4 + ((nr * 2) - 1);
            int ae2 = 4 + (nr * 2);
            int aetyp = cfg.getSensorTypAE5ToAE132(ae1);
            int aetyp2 = cfg.getSensorTypAE5ToAE132(ae2);
      boolean messungOn = false;
      // Only types 132 and 133 on the first input give a reading for these checks.
      if (aetyp==132||aetyp==133)
      {
        min = cfg.getSensorWerte4mAAE5ToAE132(ae1);
        max = cfg.getSensorWerte20mAAE5ToAE132(ae1);
        min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
        max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);

        val = Util.getRealGKVerbrauchsValue(min1,max1,mod.getAE1(),min,max);

        messungOn = true;
      }

          // If both inputs are type 132 or 133, the second input's reading replaces the first.
          if (aetyp2==132||aetyp2==133)
      {
          min = cfg.getSensorWerte4mAAE5ToAE132(ae2);
        max = cfg.getSensorWerte20mAAE5ToAE132(ae2);
        min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
        max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);

        val = Util.getRealGKVerbrauchsValue(min1,max1,mod.getAE2(),min,max);

        messungOn = true;
      }

      // Without a reading of either type, the three threshold counters keep their values and no
      // code 1 to 3 is returned.
      if (messungOn)
      {
              //LADEN
          if (mod.getL()==1&&mod.getB()==1)
          {
              // Load state, with L and B set: the idle and off counters reset, and the load
              // counter counts samples below the load alarm value. A reading at or above it resets
              // the counter, and with an alarm value of 0 or less the counter is left as it is.
              LLAWTimes[nr]=0;
                        AAWTimes[nr]=0;

              float alarmwert = cosi.getLastAlarmWert(nr);
              if (alarmwert>0)
              {
                if (val>=alarmwert)
                    {
                    LAWTimes[nr]=0;
                  }
                  else
                    {
                    LAWTimes[nr]=LAWTimes[nr]+1;
                  }
              }
          }

              //LEERLAUF
          if (mod.getL()==0&&mod.getM()==1&&mod.getB()==1)
          {
                    // Idle state, with L clear and M and B set: the load and off counters reset,
                    // and the idle counter grows while the reading is at or above the idle alarm
                    // value.
                    LAWTimes[nr]=0;
              AAWTimes[nr]=0;
              float alarmwert = cosi.getLeerLaufAlarmWert(nr);
            if (alarmwert>0)
              {
                if (val<alarmwert)
                           {
                            LLAWTimes[nr]=0;
                }
                else
                            {
                            LLAWTimes[nr]=LLAWTimes[nr]+1;
                }
            }
          }

                //AUS
          if (mod.getL()==0&&mod.getM()==0&&mod.getB()==1)
          {
                    // Off state, with L and M clear and B set: the other two counters reset, and
                    // the off counter grows while the reading is at or above the off alarm value.
                    LAWTimes[nr]=0;
              LLAWTimes[nr]=0;
              float alarmwert = cosi.getAusAlarmWert(nr);
              if (alarmwert>0)
              {
                            if (val<alarmwert)
                            {
                            AAWTimes[nr]=0;
                }
                else
                            {
                            AAWTimes[nr]=AAWTimes[nr]+1;
                }
            }
          }

          // A time of 0 or less disables its check. When a counter passes its time it is clamped
          // at time+1, so it stays past the limit and the code repeats on each sample until the
          // state changes or the reading recovers. With lawzeit 3, the fourth low sample in load
          // makes the counter 4 and returns 1.
          long lawzeit = cosi.getLAWZeit(nr);
          long llawzeit = cosi.getLLAWZeit(nr);
          long aawzeit = cosi.getAAWZeit(nr);
          if (LAWTimes[nr]>lawzeit&&lawzeit>0)
          {
                        result=1;LAWTimes[nr]=lawzeit+1;
          }
          if (LLAWTimes[nr]>llawzeit&&llawzeit>0)
          {
                      result=2;LLAWTimes[nr]=llawzeit+1;
          }
          if (AAWTimes[nr]>aawzeit&&aawzeit>0)
          {
                      result=3;AAWTimes[nr]=aawzeit+1;
          }

        }// msg on
      }// if alarmiere
      // The motor check runs for every compressor module, even when the alarm flag is off.
      long motorzeit = cosi.getMotorWarnzeit(mod.getNummer());
      if (motorzeit>0&&mod.getK()==1)
      {
        //MOTOR INC bei Laden ohne Motorsignal
        if (mod.getB()==1&&mod.getL()==1&&mod.getM()==0)
        {
                  // Load with B set and no motor bit adds one. A motor bit during load, or any
                  // sample with L clear, resets the count to 0. Other combinations, such as B
                  // clear during load, leave the count unchanged.
                  MotorlaufTimes[mod.getNummer()]=MotorlaufTimes[mod.getNummer()]+1;
        }

        //RESET AUF LADEN
        if (mod.getB()==1&&mod.getL()==1&&mod.getM()==1)
        {
                    MotorlaufTimes[mod.getNummer()]=0;
        }

        //WENN Load bit 0 dann reset
        if (mod.getL()==0)
        {
                  MotorlaufTimes[mod.getNummer()]=0;
        }

      }
      // Code 4 when the count exceeds the warning time: with motorzeit 5, the sixth such sample
      // returns 4 and the count is held at 6. This test runs for any module, and for one outside
      // the check above the count stays where it was.
      if (MotorlaufTimes[mod.getNummer()]>motorzeit&&motorzeit>0)
      {
        result=4;
            MotorlaufTimes[mod.getNummer()]=motorzeit+1;
      }

        return result;
    }

}
