/*
 * Keeps the flow-counter totals of a controller. A startup thread builds a total group and a daily
 * group, opens a TCP server that reports the totals, and starts a quarter-hour timer. On each
 * quarter hour the timer appends one CSV line per counter (total plus today's value) to a per-day
 * export file. On the midnight tick it fetches the previous day's .LOG through Client, loads it
 * into the daily group and folds it into the totals. In mode 2, checkHistory also adds any daily
 * logs newer than the last applied one, so days missed while the server or controller was down are
 * still counted. The static groups are shared with the TCP server and the HTTP handler, which
 * print each counter as name=value.
 */
package wf.mengenzaehler;

import client.Client;

import de.zentemex.TextFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import util.WebConfig;

import wf.air.CommunicatorServlet;
import wf.air.TodayThread;

public class ZaehlerServlet extends HttpServlet
{

    private static final long serialVersionUID       = 1L;

    /**
     * Total counter group, read by service, the timer task and the TCP server. It stays null until
     * the startup thread in init builds it, so service and the timer task check it for null before
     * use.
     */
    public static ZaehlerGroup      ZAEHLER            = null;

    /**
     * Daily counter group: loaded from the previous day's log at the midnight tick and then
     * reinitialized. Its values are added to the totals in every exported CSV line.
     */
    public static ZaehlerGroupToday ZAEHLERTODAY       = null;

    public static ZaehlerTimer      ZAEHLERTIMER       = null;

    public static ZaehlerTimerToday ZAEHLERTIMERTODAY  = null;

    /**
     * Only one of the two servers is created: ZaehlerTCPServer in mode 1, Zaehler2TCPServer in
     * mode 2.
     */
    public static ZaehlerTCPServer  ZAEHLERTCP         = null;
    public static Zaehler2TCPServer ZAEHLERTCP2        = null;

    /**
     * Holds the quarter-hour export timer so destroy can cancel it.
     */
    private static Timer            EXPORTTIMER        = null;

    /**
     * The TCP server threads are interrupted and released here, and the export, today and SIS
     * timers are cancelled; closing the socket frees port 10099 and ends their loop.
     */
    public void destroy()
    {
        super.destroy();
        System.out.println("COMUNICATIORSERVLET DESTROY");
        try
        {
            // Each reference is set to null after it is stopped, so a repeated destroy skips it.
            if (ZAEHLERTCP != null)
            {
                ZAEHLERTCP.interrupt();
                ZAEHLERTCP.server.close();
                ZAEHLERTCP = null;
            }
            if (ZAEHLERTCP2 != null)
            {
                ZAEHLERTCP2.interrupt();
                ZAEHLERTCP2.server.close();
                ZAEHLERTCP2 = null;
            }
            if (EXPORTTIMER != null)
            {
                EXPORTTIMER.cancel();
                EXPORTTIMER = null;
            }
            if (ZAEHLERTIMERTODAY != null)
            {
                ZAEHLERTIMERTODAY.cancel();
                ZAEHLERTIMERTODAY = null;
            }
            if (SISTimer.TIMER != null)
            {
                SISTimer.TIMER.cancel();
                SISTimer.TIMER = null;
            }
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }

    }

    /**
     * Liefert ein Datum zurück aus einem Dateinamen yyyymmdd.log
     */
    public static Date getDateFromLog(String log)
    {
        Date result = null;
        // The last four characters (the extension) are cut and the rest is parsed as yyyyMMdd; a
        // 12-character log name keeps its first 8. An unparsable rest prints the error and returns
        // null.
        log = log.substring(0, log.length() - 4);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        try
        {
            result = format.parse(log);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Kontrollern ob der Zähler richtig geführt wurde
     */
    public static void checkHistory()
    {
        System.out.println("Check Historie für Zähler");
        String lf = ZAEHLER.lastFile;
        System.out.println("LastFile ist:" + lf);
        // Without an applied file there is no reference day, so nothing is replayed.
        if (lf == null || lf.equals(""))
        {
            return;
        }
        Date lastDate = getDateFromLog(lf);

        Date heu = new Date();
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(heu);
        cal.set(java.util.Calendar.HOUR_OF_DAY, 0);
        cal.set(java.util.Calendar.MINUTE, 1);
        cal.set(java.util.Calendar.SECOND, 0);
        // heute is 00:01 today and gestern is 00:01 yesterday. A log's parsed date is midnight, so
        // today's log would fall before heute; that is why it has to be excluded by name through
        // ausschluss.
        Date heute = cal.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String ausschluss = format.format(heute) + ".LOG";
        cal.add(java.util.Calendar.DATE, -1);
        Date gestern = cal.getTime();
        System.out.println("Heute = " + heute.toString());
        System.out.println("Gestern = " + gestern.toString());
        System.out.println("lastDate = " + lastDate.toString());

        // A last log dated yesterday already passes this test, because its midnight is before
        // gestern at 00:01. The scan then finds nothing newer except today's excluded file, so
        // only older last files lead to additions.
        if (lastDate.before(gestern))
        {
            System.out.println("File Liste wird für Zähler durchforstet, stelle fest ob WebServer oder Steuerung inaktiv waren.");
            File dir = new File(WebConfig.getAppDir());
            String[] files = dir.list();
            // in date order, so the last file applied is the newest (File.list has no order)
            Arrays.sort(files);
            String newlastfile = "";
            for (int i = 0; i < files.length; i++)
            {
                // indexOf is case-sensitive, so only names containing upper-case .LOG are
                // considered. The two fixed names and today's file are skipped.
                if (files[i].indexOf(".LOG") != -1)
                {
                    if (!files[i].equalsIgnoreCase("simulation.LOG") && !files[i].equalsIgnoreCase("KOPIE.LOG") &&     !files[i].equalsIgnoreCase(ausschluss))
                    {
                        Date test = getDateFromLog(files[i]);
                        // Only days strictly after the last applied one and before 00:01 today
                        // qualify. A name that does not parse gives null and is skipped.
                        if (test != null && test.after(lastDate) && test.before(heute))
                        {
                            try
                            {
                                System.out.println(files[i] + " wird zu Zähler addiert.");
                                LogFileReader r = new LogFileReader(files[i]);
                                if (ZAEHLER != null)
                                {
                                    for (int ii = 0; ii < ZAEHLER.zaehler.length; ii++)
                                    {
                                        if (ZAEHLER.zaehler[ii] != null)
                                        {
                                            long temp = ZAEHLER.zaehler[ii].getValue();
                                            // Mode 1 takes a positive log value as the new total,
                                            // and mode 2 adds it. A value of 0 or less leaves the
                                            // total unchanged. r.values is read at the same index
                                            // as the counter array.
                                            if (WebConfig.MENGENZAEHLER == 1 && r.values[ii] > 0)
                                            {
                                                temp = r.values[ii];
                                            }
                                            if (WebConfig.MENGENZAEHLER == 2 && r.values[ii] > 0)
                                            {
                                                temp = temp + r.values[ii];
                                            }
                                            ZAEHLER.zaehler[ii].setValue(temp);
                                        }
                                    }
                                }
                                // Because the list is sorted, the name left here after the loop is
                                // the newest file applied.
                                newlastfile = files[i];
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            }
            // Saves only when at least one file was applied, so lastFile moves forward to the
            // newest replayed day.
            if (!newlastfile.equals(""))
            {
                ZAEHLER.lastFile = newlastfile;
                ZAEHLER.saveToFile();
            }
        }

    }

    public void init(ServletConfig config) throws ServletException
    {
        // Modes 1 and 2 start the counter thread, and mode 3 starts SISLoader and SISTimer
        // instead. Mode 0 and any other value start nothing.
        if (WebConfig.MENGENZAEHLER != 0 && WebConfig.MENGENZAEHLER < 3)
        {
            new Thread()
            {
                @Override
                public void run()
                {
                    try
                    {
                        this.sleep(30000); // Warte 30 Sekunden bis alles initialisiert ist !
                        // Then waits in one-second steps while TodayThread.SYNCHRONISATION is
                        // non-zero, so the groups are not built during a sync.
                        SleepLoop: while (true)
                        {
                            if (TodayThread.SYNCHRONISATION == 0)
                            {
                                break SleepLoop;
                            }
                            else
                            {
                                System.out.println("Sync in progrress");
                                this.sleep(1000);
                            }
                        }
                        // The groups are created before the TCP server and the timer, which read
                        // ZAEHLER without waiting further.
                        ZAEHLER = new ZaehlerGroup();
                        ZAEHLER.init();
                        ZAEHLERTODAY = new ZaehlerGroupToday();
                        ZAEHLERTODAY.init();

                        System.out.println("INIT ZAEHLER-------------------------------" + ZAEHLER.lastFile);
                        ZAEHLERTIMERTODAY = new ZaehlerTimerToday();
                        if (WebConfig.MENGENZAEHLER == 1)
                        {
                            ZAEHLERTCP = new ZaehlerTCPServer();
                        }
                        if (WebConfig.MENGENZAEHLER == 2)
                        {
                            ZAEHLERTCP2 = new Zaehler2TCPServer();
                        }

                        // In mode 2, missed days are replayed once at start, before the first
                        // export.
                        if (WebConfig.MENGENZAEHLER == 2)
                        {
                            checkHistory();
                        }

                        // startTimer runs after a further 20 seconds, and its first tick is the
                        // next quarter hour.
                        this.sleep(20000);
                        startTimer();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }

                /**
                 * Der Timer für den Momentanwert, startet zur nächsten Viertelstunde.
                 */
                public void startTimer()
                {
                    System.out.println("TIMER STARTET---------------------------XXXXXXXXX-------------------------------");
                    Date startDate = new Date();
                    java.util.Calendar cal = java.util.Calendar.getInstance();
                    // Rounds up to the next quarter hour strictly after the current minute: minute
                    // 7 gives 15, minute 15 gives 30, and minute 50 gives 60, which the lenient
                    // Calendar turns into minute 0 of the next hour.
                    int min = cal.get(Calendar.MINUTE);
                    int neumin = 0;
                    if (min >= 45)
                    {
                        neumin = 60;
                    }
                    if (min < 45)
                    {
                        neumin = 45;
                    }
                    if (min < 30)
                    {
                        neumin = 30;
                    }
                    if (min < 15)
                    {
                        neumin = 15;
                    }

                    cal.set(Calendar.MINUTE, neumin);
                    cal.set(Calendar.SECOND, 0);

                    startDate = cal.getTime();
                    System.out.println("Erster Durchlauf: " + startDate.toLocaleString());
                    // A new Timer thread runs the task at fixed rate every 900000 ms (15 minutes)
                    // from that start.
                    Timer t = new Timer();
                    EXPORTTIMER = t;

                    t.scheduleAtFixedRate(new TimerTask()
                    {

                        // SPSID is captured when the task is built and refreshed from WebConfig on
                        // every tick before it is used.
                        String SPSID    = WebConfig.SPSID;
                        String headline = "SPSK_ID;Datum;Zeit;ZSEK;\n";

                        @Override
                        public void run()
                        {
                            try
                            {
                                Date jetzt = new Date();
                                // Twelve hours back from the midnight tick lands at noon of the
                                // previous day, so gestern formats as that day's yyyyMMdd.
                                Date gestern = new Date(jetzt.getTime() - (12 * 60 * 60 * 1000));

                                // Wenn es 0:0 Uhr ist wird das Tagesfile
                                // hochgerechnet auf die alten Werte.
                                // Damit werde alle 24h Inkonsistenzen
                                // ausgeglichen !
                                java.util.Calendar cal = java.util.Calendar.getInstance();
                                cal.setTime(jetzt);
                                int h = cal.get(Calendar.HOUR_OF_DAY);
                                int m = cal.get(Calendar.MINUTE);
                                // The rollover work runs only on a tick within minute 0 of hour 0.
                                // With the quarter-hour start, the tick scheduled for midnight is
                                // the one that matches.
                                if (h == 0 && m == 0)
                                {
                                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                                    String gesterndat = format.format(gestern) + ".LOG";
                                    String puf = format.format(gestern) + ".puf";

                                    // The previous day's .LOG is fetched through Client into the
                                    // app directory between stopping and restarting the today
                                    // thread, with a one-second pause after the stop.
                                    CommunicatorServlet.todayThread.stopMe();
                                    sleep(1000);
                                    client.Client cl = new client.Client(WebConfig.getAirleaderIP(), 10050, WebConfig.getAppDir() + "/");
                                    cl.getFile(gesterndat);
                                    CommunicatorServlet.todayThread.restartMeWithoutInit(); // Der Thread soll neu
                                    // anfangen heute zu
                                    // protokollieren.
                                    // Das geht Null weil er das File frisch
                                    // anlegt
                                    File old = new File(WebConfig.getAppDir() + "/" + gesterndat);
                                    File neu = new File(WebConfig.getAppDir() + "/" + puf);

                                    // The file is renamed to .puf before reading. With that
                                    // extension it no longer matches checkHistory's .LOG filter,
                                    // and it is deleted at the end of this branch.
                                    if (old.exists()) old.renameTo(neu);
                                    sleep(1000);

                                    LogFileReader r = new LogFileReader(puf);
                                    if (ZAEHLERTODAY != null)
                                    {
                                        for (int ii = 0; ii < ZAEHLERTODAY.zaehler.length; ii++)
                                        {
                                            if (ZAEHLERTODAY.zaehler[ii] != null)
                                            {
                                                // Each daily counter is set to the log's value, or
                                                // to 0 when that value is not positive.
                                                long temp = 0;
                                                if (r.values[ii] > 0)
                                                {
                                                    temp = r.values[ii];
                                                }
                                                ZAEHLERTODAY.zaehler[ii].setValue(temp);
                                            }
                                        }
                                    }
                                    ZAEHLERTODAY.saveToFile();
                                    try
                                    {
                                        // The daily values are folded into the totals as in
                                        // checkHistory: mode 1 replaces a total with a positive
                                        // value, and mode 2 adds it. Exceptions here are dropped,
                                        // and the totals are saved as they stand.
                                        if (ZAEHLER != null)
                                        {
                                            for (int ii = 0; ii < ZAEHLER.zaehler.length; ii++)
                                            {
                                                if (ZAEHLER.zaehler[ii] != null)
                                                {
                                                    long temp = ZAEHLER.zaehler[ii].getValue();
                                                    if (WebConfig.MENGENZAEHLER == 1 && ZAEHLERTODAY.zaehler[ii].getValue() > 0)
                                                    {
                                                        temp = ZAEHLERTODAY.zaehler[ii].getValue();
                                                    }
                                                    if (WebConfig.MENGENZAEHLER == 2 && ZAEHLERTODAY.zaehler[ii].getValue() > 0)
                                                    {
                                                        temp = temp + ZAEHLERTODAY.zaehler[ii].getValue();
                                                    }
                                                    ZAEHLER.zaehler[ii].setValue(temp);
                                                }
                                            }
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                    }

                                    File pufFile = new File(WebConfig.getAppDir() + "/" + puf);
                                    // lastFile advances only when the .puf exists. It records the
                                    // fetched day by its .LOG name, so checkHistory treats that
                                    // day as already applied.
                                    if (pufFile.exists()) ZAEHLER.lastFile = gesterndat;
                                    ZAEHLER.saveToFile();
                                    File daily = new File(WebConfig.getAppDir() + "/" + "counterstoday.bin");
                                    if (daily.exists())
                                    {
                                        daily.delete();
                                    }
                                    ZAEHLERTODAY.init();
                                    ZAEHLERTODAY.saveToFile();
                                    neu.delete();
                                }
                                else
                                {
                                    // On every other tick, mode 2 repeats the history check,
                                    // replaying any logs that have appeared since.
                                    if (WebConfig.MENGENZAEHLER == 2)
                                    {
                                        checkHistory();
                                    }
                                }
                                SPSID = WebConfig.SPSID;

                                String nr;
                                Date now = jetzt;

                                SimpleDateFormat format2 = new SimpleDateFormat("dd.MM.yyyy");
                                SimpleDateFormat format3 = new SimpleDateFormat("HH:mm:ss");

                                String daten = "";
                                System.out.println("Export data " + (new Date()).toLocaleString());
                                SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
                                // The name is Z + yyMMdd of the tick + _ + SPSID + .csv, so all
                                // ticks of one day append to the same file. The midnight tick
                                // already writes to the new day's file.
                                String filename = "Z" + format.format(now) + "_" + SPSID + ".csv";
                                // Verzeichnis anlegen wenn leer
                                File ff = new File(WebConfig.getAppDir() + "/exports/SIS/");
                                if (!ff.exists())
                                {
                                    ff.mkdirs();
                                }
                                ff = null;
                                // Verzeichnis anlegen wenn leer ende !

                                // CSV File wenn Leer auffuellen mit Headline
                                ff = new File(WebConfig.getAppDir() + "/exports/SIS/" + filename);
                                // The header is written only when the file is new, since the data
                                // lines below are always appended.
                                if (!ff.exists())
                                {
                                    TextFile csv = new TextFile(WebConfig.getAppDir() + "/exports/SIS/" + filename);
                                    csv.write(headline);
                                    sleep(1000);
                                    csv = null;
                                }
                                // CSV File wenn Leer auffuellen mit Headline
                                // ende !

                                if (ZAEHLER != null)
                                {

                                    StringBuffer buff = new StringBuffer();
                                    for (int i = 0; i < ZAEHLER.zaehler.length; i++)
                                    {
                                        // Only indices present in both groups are exported.
                                        if (ZAEHLER.zaehler[i] != null && ZAEHLERTODAY.zaehler[i] != null)
                                        {
                                            nr = "" + ZAEHLER.zaehler[i].getAeNr();
                                            // AeNr is left-padded with zeros to three digits, so 7
                                            // becomes 007. Numbers of three or more digits stay as
                                            // they are, because l is then 0 or negative.
                                            int l = 3 - nr.length();
                                            for (int u = 0; u < l; u++)
                                            {
                                                nr = "0" + nr;
                                            }

                                            // The exported value is the stored total plus the
                                            // running daily value; for example, a total of 1200
                                            // and 35 today give 1235.
                                            long val = ZAEHLER.zaehler[i].getValue() + ZAEHLERTODAY.zaehler[i].getValue();
                                            // Each line reads SPSID_nr;dd.MM.yyyy;HH:mm:ss;value;
                                            // matching the four header columns.
                                            daten = SPSID + "_" + nr + ";" + format2.format(now) + ";" + format3.format(now) + ";" + val + ";" + "\n";
                                            buff.append(daten);
                                        }
                                    }

                                    Date yesterday = new Date(now.getTime() - 24 * 60 * 1000 * 60);
                                    SimpleDateFormat yformat = new SimpleDateFormat("yyyyMMdd");

                                    String filename2 = yformat.format(yesterday) + ".LOG";

                                    // The file is opened in append mode. Flush and sync push the
                                    // lines to disk before close runs in finally.
                                    FileOutputStream fo = new FileOutputStream(WebConfig.getAppDir() + "/exports/SIS/" + filename, true);
                                    try
                                    {
                                        fo.write(buff.toString().getBytes());
                                        fo.flush();
                                        fo.getFD().sync();
                                    }
                                    finally
                                    {
                                        fo.close();
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }, startDate, 15 * 60 * 1000);
                }

            }.start();
        }
        // Mode 3 uses the SIS loader and timer instead of the counter thread.
        if (WebConfig.MENGENZAEHLER == 3)
        {
            new SISLoader();
            new SISTimer();
        }

    }

    protected void service(HttpServletRequest request, HttpServletResponse response) throws javax.servlet.ServletException, IOException
    {
        // Plain UTF-8 text, with every caching header set to prevent reuse.
        response.setContentType("text/text");
        response.setHeader("Content-Type", "text/text; charset=UTF-8");
        response.setHeader("Pragma", "no-cache");
        response.setHeader("Cache-Control", "no-store , no-cache");
        response.setDateHeader("Expires", 0);
        response.setCharacterEncoding("UTF-8");

        ServletOutputStream o = response.getOutputStream();
        PrintStream ps = new PrintStream(o, true);
        // Mode 0, or a group not yet built, is answered with an empty body.
        if (WebConfig.MENGENZAEHLER == 0 || ZAEHLER == null)
        {
            // Es wird nix gezeigt!
        }
        else
        {

            Zaehler[] counters = ZAEHLER.zaehler;
            // Index 0 is skipped. Each present counter from index 1 gives a name=value line ending
            // in CRLF, followed by the name of the last applied log.
            for (int i = 1; i < counters.length; i++)
            {
                if (counters[i] != null)
                {
                    ps.print(counters[i].getName() + "=" + counters[i].getValue() + "\r\n");
                }
            }
            ps.println("LastFile=" + ZAEHLER.lastFile + "\n");
        }
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        // GET and POST both return the same counter list.
        service(request, response);
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        service(request, response);
    }
}
