/*
 * Runs a daily job that checks the previous day's leak log and raises an alarm if needed, then
 * builds any missing report for the previous month and the previous week. After that it renders
 * every week and month report in the application directory as xls and html files under "reports".
 * It mails the previous month's report, but only when that report was built in the same run. A
 * Timer calls run, which calls work; getLeckage and initCard are called only from work. The only
 * state shared between these steps is the application directory read at construction.
 */
package wf.reports;

import client.Client;

import de.zentemex.AttacheMail;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimerTask;

import util.WebConfig;

import wf.addons.BerechnungXLS;
import wf.addons.ServiceTimer;
import wf.air.CommunicatorServlet;
import wf.air.Config;
import wf.air.Time;
import wf.air.TodayThread;
import wf.air.gui.Gui;
import wf.matrix.LeckageService;
import wf.matrix.MatrixStore;

/**
 * Erzeugt einen Bericht jeden Tag:
 * <ul><li>Leckagepruefung fuer den Vortag</li>
 * <li>Wenn der Monatsbericht fuer den Vormonat nicht erzeugt wurde, Erzeugung</li>
 * <li>Wenn der Wochenbericht fuer die Vorwoche nicht erzeugt wurde, Erzeugung;
 * danach wird die SD-Karte am Airleader initialisiert</li>
 * <li>Alle Wochen- und Monatsberichte werden als xls und html im Verzeichnis "reports" abgelegt</li>
 * <li>Ein neu erzeugter Monatsbericht wird per Mail verschickt</li>
 * </ul>
 */

public class ReportTask extends TimerTask 
{
	/**
	 * Application directory; the report lookup and the report generation in work both use it.
	 */
	protected String dir = "";
	/**
	 * Initialisiere mit dem Anwendungsverzeichnis.
	 */
	public ReportTask  ()
	{
		this.dir = WebConfig.getAppDir();
	} 
	
	/**
	 * Laeuft alle 24 Stunden unter Steuerung der TimerTask-Mechanismen.
	 */
	@Override
	public void run ()
	{
		String t = WebConfig.getReportDelay ();
		long l = Long.parseLong(t);
		System.out.println ("Berichtsgenerator fuer Station \""+WebConfig.getStation()+"\" läuft um "+new Date());
		this.work();
	}
	
	/**
	 * Prueft das Leckageprotokoll fuer den Vortag und alarmiert, wenn der Leckagewert
	 * der Kalenderwoche die Alarmschwelle ueberschreitet.
	 * @param now
	 */
	private void getLeckage (Date now)
	{
        long jetzt   = now.getTime();
        long gestern = jetzt - (long)24*60*60*1000;
        Date yesterday = new Date (gestern);
        // The default calendar settings decide the week number used as kw here; this is not the
        // Monday-first calendar that work uses.
        Calendar cal = Calendar.getInstance();
        cal.setTime(yesterday);
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        int jahr = cal.get(Calendar.YEAR);
        int kw = cal.get(Calendar.WEEK_OF_YEAR);
        MatrixStore store = new MatrixStore (WebConfig.getAppDir()+"/matrix_"+jahr+".store");
        int lday = store.getLeckageDay();
        long ltimes = store.getLeckageStartTime();
        long lto    = store.getLeckageEndTime();
        // The check only runs on the weekday the store names as the leak-test day, and only if a
        // test end time is set.
        if (lto == 0 || weekday != lday) return;
        SimpleDateFormat sf = new SimpleDateFormat ("yyyyMMdd");
        String file = sf.format(yesterday) + ".LOG";
        LeckageService service = new LeckageService (file);
        double alarm = store.getLeckageAlarm();
        // RELOAD
        store = new MatrixStore (WebConfig.getAppDir()+"/matrix_"+jahr+".store");
        // The alarm is raised only when a threshold is set and this week's leak flow, read from
        // the store reloaded above, is above it.
        if (store.getLeckageFlowForKW(kw) > 0 && store.getLeckageFlowForKW(kw) > alarm && alarm > 0) {
        	// ALARMIEREN !!
        	long rest = gestern % (24*60*60*1000);
        	rest/=1000;
        	Time t = new Time (rest); // Zeit berechnen
        	String Zeit = t.getTimeString();
        	TodayThread.generator.pocessLeckageMessage(Zeit);
        	if (store.getLeckageMail() != null && !store.getLeckageMail().equals("")) {
        		// Mail senden
        		store.sendAlarmMail(TodayThread.generator.datum, Zeit);
        	}
        }
        
	}
	
	private void work ()
	{
		System.out.println ("J.L.W.M.R.L.");
		Date now = new Date();
		try {
			// A failed leak check is logged, so the reports below still run.
			this.getLeckage(now);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		Calendar cal = GregorianCalendar.getInstance();
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		cal.setTime(now);
		int monat       = cal.get(Calendar.MONTH);
		// This value is replaced below by the week number of the previous week.
		int kw          = cal.get(Calendar.WEEK_OF_YEAR);
		int year        = cal.get(Calendar.YEAR);
		// Stepping back 7 days gives the previous week's number and the calendar year of that
		// date. The report is looked up as "KW-<weekYear>-<kw>.kw".
		cal.add(Calendar.WEEK_OF_YEAR, -1);
		kw = cal.get(Calendar.WEEK_OF_YEAR);
		int weekYear = cal.get(Calendar.YEAR);
		monat--;
		// Im Januar ist der Vormonat der Dezember des Vorjahres
		int monthYear = year;
		// For example, a run in January gives monat -1, so the code looks for
		// "MONAT-<year-1>-12.mon".
		if (monat == -1) {monat = 11; monthYear = year - 1;}
		boolean monthExists = false;
		boolean weekExists  = false;
		String file_to_send = "";
		try {
			File directory = new File (this.dir);
			if (directory.exists()) {
				String sm = "";
				int mym = monat+1;
				// Month and week numbers are zero-padded to two digits. For example, month index 2
				// gives "03", so the name is "MONAT-2024-03.mon".
				if (mym < 10) {sm = "0"+mym;} else {sm = ""+mym;}
				String skw = "";
				if (kw < 10) {skw = "0"+kw;} else {skw = ""+kw;}
				file_to_send = "MONAT-"+monthYear+"-"+sm+".mon.html";
				String [] files = directory.list();
				// If the directory is missing or cannot be listed, both flags stay false and both
				// reports are built.
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						if (files [i].equals("MONAT-"+monthYear+"-"+sm+".mon")) {monthExists=true;}
						if (files [i].equals("KW-"+weekYear+"-"+skw+".kw")) {weekExists=true;}
					}
				}
			}
			Date nownow = now;
			if (!monthExists) {
				// Monatsbericht fuer den Vormonat erzeugen
				Calendar cal2 = GregorianCalendar.getInstance();
				cal2.setFirstDayOfWeek(Calendar.MONDAY);
				cal2.setTime(now);
				// The calendar is lenient, so month 0 minus 1 rolls back to December of the
				// previous year.
				cal2.set(Calendar.MONTH, (cal2.get(Calendar.MONTH)-1));
				try {
					new Reporter ("MONTH", cal2.getTime(), this.dir, Config.loadFromFile (this.dir+"/CONFIG.CFG"));
					// The pause after garbage collection depends on free memory in MB. It is 250
					// ms by default, 1000 ms below 50 MB, and 2000 ms below 10 MB.
					long mem = Runtime.getRuntime().freeMemory()/(1000*1000);
					long sl = 250;
					if  (mem < 50) {sl = 1000;}
					if  (mem < 10) {sl = 2000;}
					System.gc();
					Thread.sleep (sl);
				}
				catch (Exception e) {
					System.out.println ("Monthly report failed");
				}
			}
			if (!weekExists) {
				// Wochenbericht fuer die Vorwoche erzeugen
				Calendar cal2 = GregorianCalendar.getInstance();
				cal2.setFirstDayOfWeek(Calendar.MONDAY);
				cal2.setTime(now);
				cal2.add(Calendar.WEEK_OF_YEAR, -1);
				try {
					new Reporter ("WEEK", cal2.getTime(), this.dir, Config.loadFromFile (this.dir+"/CONFIG.CFG"));
					long mem = Runtime.getRuntime().freeMemory()/(1000*1000);
					long sl = 250;
					if  (mem < 50) {sl = 1000;}
					if  (mem < 10) {sl = 2000;}
					System.gc();
					Thread.sleep (sl);
					// The SD card is initialised only if the week report and the pause finished
					// without an exception.
					this.initCard();
					
				}
				catch (Exception e) {
					System.out.println ("Weekly report failed");
				}
				// This runs whether or not the week report failed.
				new ServiceTimer();
			}

			// xls-store	
			String webpath = CommunicatorServlet.REALPATH;
			String guidb = webpath + "/WEB-INF/ressource/language.res";
			Gui gui = Gui.readObject (guidb);
			File dir = new File (WebConfig.getAppDir());
			File subdir = new File (WebConfig.getAppDir()+"/reports");
			if (!subdir.exists()) {subdir.mkdirs();}
			if (dir.exists()) {
				String [] myfiles = dir.list(); 
				if (myfiles != null) {
					for (int i = 0; i < myfiles.length; i++) {
						// Every .kw and .mon file is rendered again on each run, which overwrites
						// earlier outputs. Each file is written once to "<name>.xls" and once to
						// "<name>.html".
						if (myfiles [i].endsWith(".kw") || myfiles[i].endsWith(".mon")) {
							String [] f = new String [1];
							f [0] = myfiles [i];
							FileOutputStream fo = new FileOutputStream (WebConfig.getAppDir()+"/reports/"+f[0]+".xls"); 
							BerechnungXLS x = new BerechnungXLS (gui, "xls", f, fo);
							try { x.generate (); } catch (Exception e) { e.printStackTrace(); }
							fo.close();
							x = null;
							fo = new FileOutputStream (WebConfig.getAppDir()+"/reports/"+f[0]+".html");
							x = new BerechnungXLS (gui, "xls", f, fo);
							try { x.generate (); } catch (Exception e) { e.printStackTrace(); }
							fo.close();
							x = null;							
						}
					}
				}
				
				// A mail is sent only if the month report was missing at the start of this run and
				// the mail address and host are set. The attachment is the html file rendered just
				// above.
				if (!monthExists
						&& WebConfig.getSystemMailAdress() != null && !WebConfig.getSystemMailAdress().equals("")
						&& !WebConfig.getMailHost().equals("")
						&& !file_to_send.equals("")) 
				{
					System.out.println ("Try sending monthly report "+file_to_send+ " to "+WebConfig.getSystemMailAdress());
					AttacheMail mail = new AttacheMail (WebConfig.getMailHost (), 
							WebConfig.getMailSender(), 
							WebConfig.getSystemMailAdress(), 
							"Monthly report", "Dear customer,\nsee the monthly report attached.", 
							WebConfig.getAppDir()+"/reports/"+file_to_send,
							WebConfig.getMailUser(),
							WebConfig.getMailPassword());
					mail.sendSecure ();
				}					
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Initialisiere die SD-Karte am Airleader.
	 * Voraussetzung: Airleader-Version groesser 3.0 und keine Simulation.
	 */
	protected void initCard ()
	{
		try {
			Config c = Config.loadFromFile (WebConfig.getAppDir()+"/CONFIG.CFG");
			// The card is initialised only for a config version above 3.0 and when simulation is
			// off.
			if (c.getVersionAsFloat() > 3.0f) {
				if (TodayThread.simulation == 0) {
					Client cl = new Client (WebConfig.getAirleaderIP(), Integer.parseInt(WebConfig.getAirleaderport()), WebConfig.getAppDir()+"/");
					cl.initializeCard ();
					System.out.println ("THREAD: SD Karte initialisieren. CODE="+cl.getError());
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	public static void main (String [] args)
	{
	}
	

}
