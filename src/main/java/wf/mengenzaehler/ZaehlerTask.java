/*
 * Keeps the persistent quantity counters in ZaehlerServlet.ZAEHLER up to date from daily
 * yyyyMMdd.LOG files in the application directory. Each timed run targets the previous day's log
 * and asks the configured server for it if it is not on disk. It then either copies (MENGENZAEHLER
 * 1) or adds (MENGENZAEHLER 2) the log's per-counter values, records the processed file name in
 * lastFile and saves the group. CommunicatorServlet.todayThread is stopped around the fetch, and
 * counterstoday.bin is deleted after saving. If the log still cannot be found, one more identical
 * pass runs through secondRun. generateSince rebuilds the totals from a given day onward and then
 * starts a CSVThread for that date.
 */
package wf.mengenzaehler;

import client.Client;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimerTask;

import util.WebConfig;

import wf.air.CommunicatorServlet;

/**
 * Task fuer Mengenzaehler
 * 
 */
public class ZaehlerTask extends TimerTask {

	/**
	 * Called by the ZaehlerTimer schedule; this method, unlike secondRun, ends with
	 * ZaehlerServlet.checkHistory.
	 */
	public void run() {
		ZaehlerServlet.ZAEHLER.init();
		boolean show = false;
		String last = "";

		File dir = new File(WebConfig.getAppDir());
		String[] files = dir.list();
		Arrays.sort(files);

		// A blank lastFile after init means no file was processed yet; otherwise the saved state
		// is reloaded and its lastFile is kept in last for the date comparison in the loop.
		if (ZaehlerServlet.ZAEHLER.lastFile.equals("")) {
			show = true;
		} else {
			show = false;
		}

		if (!show) {
			ZaehlerServlet.ZAEHLER.loadFromFile();
			last = ZaehlerServlet.ZAEHLER.lastFile;
		}

		String newlastfile = "";
		
        Date now = new Date();
        long todayMillis      = now.getTime();
        // One calendar day is subtracted, so a 23- or 25-hour day is handled. Run at 00:12, this
        // names the previous calendar day's yyyyMMdd.LOG.
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        long yesterdayMillis  = cal.getTimeInMillis();
        Date yesterday        = new Date(yesterdayMillis);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String dayString = format.format( yesterday );
        // The directory listing is replaced by this single entry, so each run looks only at
        // yesterday's log.
        files  = new String[1];
        files[0] = dayString+".LOG";
        
        
        Client cl = null;
        
        boolean fileOK = false;
        
        
        // The today thread stays stopped through both fetch attempts and the existence check, and
        // is restarted without init before any counting starts.
        CommunicatorServlet.todayThread.stopMe();

        // 1++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
        File logFile = new File (WebConfig.getAppDir()+"/"+dayString+".LOG");
        // First request for the log on port 10050 of the configured server, made only if the file
        // is not already in the application directory.
        if (!logFile.exists()){
        	// hole die Datei mal vom Server
        	cl = new Client (WebConfig.getAirleaderIP(), 10050, WebConfig.getAppDir());
    		cl.getFile(dayString+".LOG");
        }
        // 1---------------------------------------------------------------------------
        
        // 2+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++            
        logFile = new File (WebConfig.getAppDir()+"/"+dayString+".LOG");
        // A second request is made only if the first one left no file on disk.
        if (!logFile.exists()){
        	// hole die Datei mal vom Server
        	cl = new Client (WebConfig.getAirleaderIP(), 10050, WebConfig.getAppDir());
    		cl.getFile(dayString+".LOG");
        }
        // 2---------------------------------------------------------------------------
        
        // 3+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
        logFile = new File (WebConfig.getAppDir()+"/"+dayString+".LOG");
        // fileOK later decides whether lastFile may advance and whether secondRun is triggered.
        if (logFile.exists()){
        	fileOK = true;
        }
        // 3---------------------------------------------------------------------------
        
        
        
        CommunicatorServlet.todayThread.restartMeWithoutInit();
        
		// Mode 1 always reads the file; in other modes reading starts only when no file was
		// processed yet, or through the date check in the loop.
		if (WebConfig.MENGENZAEHLER == 1) {
			show = true;
		} else {
			show = false;
			if (ZaehlerServlet.ZAEHLER.lastFile.equals("")) {
				show = true;
			}
		}

		for (int i = 0; i < files.length; i++) {
			// Copy and simulation logs are skipped by name, ignoring case.
			if (files[i].endsWith(".LOG") && !files[i].equalsIgnoreCase("simulation.LOG") && !files[i].equalsIgnoreCase("sim.LOG") && !files[i].equalsIgnoreCase("KOPIE.LOG")) {
				if (WebConfig.MENGENZAEHLER == 2 && !last.equals("")) {
					Date lastDate = getDateFormLog(last);
					Date fileDate = getDateFormLog(files[i]);
					// Mode 2 counts a file only if it is dated after lastFile and is not today's.
					// Example: with last 20160403.LOG, 20160404.LOG sets show; if last were
					// already 20160404.LOG the file is not after it, so nothing is added twice.
					if (fileDate.after(lastDate)) {
						if (isToday(files[i])) {
						} else {
							show = true;
						}
					}
				}
				if (show) {
					try {
						LogFileReader reader = new LogFileReader(files[i]);
						
						if(ZaehlerServlet.ZAEHLER !=null){
							for(int counterIndex=0;counterIndex<ZaehlerServlet.ZAEHLER.zaehler.length;counterIndex++){
								if(ZaehlerServlet.ZAEHLER.zaehler[counterIndex]!=null){
									long temp = ZaehlerServlet.ZAEHLER.zaehler[counterIndex].getValue();
									
									// Only positive file values change a counter. Example with
									// counter 500 and file value 120: mode 1 gives 120, mode 2
									// gives 620; a file value of 0 leaves 500.
									if(WebConfig.MENGENZAEHLER==1 && reader.values[counterIndex]>0){						
										temp = reader.values[counterIndex];
									}
									if(WebConfig.MENGENZAEHLER==2 && reader.values[counterIndex]>0){						
										temp = temp+ reader.values[counterIndex];
									}
									ZaehlerServlet.ZAEHLER.zaehler[counterIndex].setValue(temp);
								}
							}
						}
						// Reached only if reading and all counter updates succeeded; an exception
						// skips this, so lastFile keeps its old value.
						newlastfile = files[i];
					} catch (Exception e) {
					}
				}
			}
		}

		// lastFile advances only when a file was read and the log was found on disk.
		if (!newlastfile.equals("")) {
			if (fileOK){
				ZaehlerServlet.ZAEHLER.lastFile = newlastfile;
			}
			
		}
		// Saved in every case, also when nothing was read.
		ZaehlerServlet.ZAEHLER.saveToFile();

		// alte Daten von heute loeschen, da sie jetzt ja summiert wurden und auf
		// ueberschneidungen sonst geachtet werden muss
		File daily = new File(WebConfig.getAppDir() + "/counterstoday.bin");
		if (daily.exists()) {
			daily.delete();
		}
		
		// At most one retry per run, since secondRun does not call itself.
		if (!fileOK){
			secondRun();
		}
		
		ZaehlerServlet.checkHistory();
	}

	/**
	 * wenn gestern nicht so ganz funktioniert den einen Versuch zulassen....
	 */
    public void secondRun(){

       // Repeats the steps of run with a fresh init, reload, two fetch attempts and counting;
       // unlike run it neither retries again nor calls checkHistory.
       ZaehlerServlet.ZAEHLER.init();
		boolean show = false;
		String last = "";

		File dir = new File(WebConfig.getAppDir());
		String[] files = dir.list();
		Arrays.sort(files);

		if (ZaehlerServlet.ZAEHLER.lastFile.equals("")) {
			show = true;
		} else {
			show = false;
		}

		if (!show) {
			ZaehlerServlet.ZAEHLER.loadFromFile();
			last = ZaehlerServlet.ZAEHLER.lastFile;
		}

		String newlastfile = "";
		
        Date now = new Date();
        long todayMillis      = now.getTime();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        long yesterdayMillis  = cal.getTimeInMillis();
        Date yesterday        = new Date(yesterdayMillis);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String dayString = format.format( yesterday );
        files  = new String[1];
        files[0] = dayString+".LOG";
        
        
        Client cl = null;
        
        boolean fileOK = false;
        
        
        CommunicatorServlet.todayThread.stopMe();

        // 1++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
        File logFile = new File (WebConfig.getAppDir()+"/"+dayString+".LOG");
        if (!logFile.exists()){
        	// hole die Datei mal vom Server
        	cl = new Client (WebConfig.getAirleaderIP(), 10050, WebConfig.getAppDir());
    		cl.getFile(dayString+".LOG");
        }
        // 1---------------------------------------------------------------------------
        
        // 2+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++            
        logFile = new File (WebConfig.getAppDir()+"/"+dayString+".LOG");
        if (!logFile.exists()){
        	// hole die Datei mal vom Server
        	cl = new Client (WebConfig.getAirleaderIP(), 10050, WebConfig.getAppDir());
    		cl.getFile(dayString+".LOG");
        }
        // 2---------------------------------------------------------------------------
        
        // 3+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
        logFile = new File (WebConfig.getAppDir()+"/"+dayString+".LOG");
        if (logFile.exists()){
        	fileOK = true;
        }
        // 3---------------------------------------------------------------------------
        
        
        
        CommunicatorServlet.todayThread.restartMeWithoutInit();
        
		if (WebConfig.MENGENZAEHLER == 1) {
			show = true;
		} else {
			show = false;
			if (ZaehlerServlet.ZAEHLER.lastFile.equals("")) {
				show = true;
			}
		}

		for (int i = 0; i < files.length; i++) {
			if (files[i].endsWith(".LOG") && !files[i].equalsIgnoreCase("simulation.LOG") && !files[i].equalsIgnoreCase("sim.LOG") && !files[i].equalsIgnoreCase("KOPIE.LOG")) {
				if (WebConfig.MENGENZAEHLER == 2 && !last.equals("")) {
					Date lastDate = getDateFormLog(last);
					Date fileDate = getDateFormLog(files[i]);
					if (fileDate.after(lastDate)) {
						if (isToday(files[i])) {
						} else {
							show = true;
						}
					}
				}
				if (show) {
					try {
						LogFileReader reader = new LogFileReader(files[i]);
						
						if(ZaehlerServlet.ZAEHLER !=null){
							for(int counterIndex=0;counterIndex<ZaehlerServlet.ZAEHLER.zaehler.length;counterIndex++){
								if(ZaehlerServlet.ZAEHLER.zaehler[counterIndex]!=null){
									long temp = ZaehlerServlet.ZAEHLER.zaehler[counterIndex].getValue();
									
									if(WebConfig.MENGENZAEHLER==1 && reader.values[counterIndex]>0){						
										temp = reader.values[counterIndex];
									}
									if(WebConfig.MENGENZAEHLER==2 && reader.values[counterIndex]>0){						
										temp = temp+ reader.values[counterIndex];
									}
									ZaehlerServlet.ZAEHLER.zaehler[counterIndex].setValue(temp);
								}
							}
						}
						newlastfile = files[i];
					} catch (Exception e) {
					}
				}
			}
		}

		if (!newlastfile.equals("")) {
			// As in run, lastFile moves only if the log now exists on disk.
			if (fileOK){
				ZaehlerServlet.ZAEHLER.lastFile = newlastfile;
			}
		}
		ZaehlerServlet.ZAEHLER.saveToFile();
		
		// alte Daten von heute loeschen, da sie jetzt ja summiert wurden und auf
		// ueberschneidungen sonst geachtet werden muss
		File daily = new File(WebConfig.getAppDir() + "/counterstoday.bin");
		if (daily.exists()) {
			daily.delete();
		}
		

    }
    
	/**
	 * Berechnet aus 20140102.LOG = 2014 01 02 ein Datum
	 * 
	 * @param log
	 * @return
	 */
	public static Date getDateFormLog(String log) {
		Date result = null;
		// The last four characters (the .LOG suffix) are cut off and the rest is parsed as
		// yyyyMMdd in the default time zone; 20140102.LOG becomes 2 January 2014 at 00:00. On a
		// parse failure the trace is printed and null is returned.
		log = log.substring(0, log.length() - 4);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		try {
			result = format.parse(log);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Prueft ob log-File von heute ist
	 * 
	 * @param log
	 * @return
	 */
	public static boolean isToday(String log) {
		boolean result = true;
		log = log.substring(0, log.length() - 4);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Date logDate = null;
		try {
			logDate = format.parse(log);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Formatting and reparsing the current time truncates it to 00:00 of today, so equals
		// compares calendar days only: at 15:30 on 2016-04-05, 20160405.LOG gives true.
		Date today = new Date();
		String todayString = format.format(today);
		try {
			today = format.parse(todayString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (logDate.equals(today)) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Sets a fixed application directory and parses two sample names; the results are discarded,
	 * so only a printed parse failure shows anything.
	 */
	public static void main(String[] args) {
		WebConfig.setAppDir("C:/CompressedAirData/NSC");
		ZaehlerTask t = new ZaehlerTask();
		t.getDateFormLog("20160330.LOG");
		t.getDateFormLog("20160404.LOG");
	}

	/**
	 * Erzeugt fuer ein bestimmtes Datum die Zaehler fuer
	 * einen bestimmten Datumsbereich Es werden die Daten ab dem uebergebenen
	 * Datum dokumentiert
	 * 
	 * @param date
	 */
	public static void generateSince(long date) {

		File dumpDir = new File(WebConfig.getAppDir() + "/exports/SIS/dump/");
		if (!dumpDir.exists()) {
			dumpDir.mkdirs();
		}

		// All counters and lastFile are reset, so the rebuild starts from zero.
		ZaehlerServlet.ZAEHLER.init();

		for (int i = 0; i < ZaehlerServlet.ZAEHLER.zaehler.length; i++) {
			if (ZaehlerServlet.ZAEHLER.zaehler[i] != null) {
				ZaehlerServlet.ZAEHLER.zaehler[i].setValue(0);
			}
		}
		ZaehlerServlet.ZAEHLER.lastFile = "";

		boolean show = false;
		String last = "";

		File dir = new File(WebConfig.getAppDir());
		String[] files = dir.list();
		Arrays.sort(files);

		// lastFile is set to the day before date, so the file for date itself is the first one
		// counted. Example: date on 2016-04-04 gives 20160403.LOG.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		long yesterdayMillis = cal.getTimeInMillis(); // einen Tag abgezogen
		Date datum = new Date(yesterdayMillis);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String lastFileName = format.format(datum) + ".LOG";
		ZaehlerServlet.ZAEHLER.lastFile = lastFileName;

		last = lastFileName;

		String newlastfile = "";

		// A fresh ZaehlerGroup for the CSV export, zeroed like the main counters.
		CSVGenerator.counter = new ZaehlerGroup();
		CSVGenerator.counter.init();

		// CSV-Zaehler zuruecksetzen
		for (int i = 0; i < CSVGenerator.counter.zaehler.length; i++) {
			if (CSVGenerator.counter.zaehler[i] != null) {
				CSVGenerator.counter.zaehler[i].setValue(0);
			}
		}

		// Here the whole sorted directory listing is used; yyyyMMdd names sort chronologically, so
		// once show turns true, later files stay counted until today's file sets it back to false.
		for (int i = 0; i < files.length; i++) {
			if (files[i].endsWith(".LOG") && !files[i].equalsIgnoreCase("simulation.LOG") && !files[i].equalsIgnoreCase("sim.LOG") && !files[i].equalsIgnoreCase("KOPIE.LOG")) {
				// show starts false and only this mode-2 branch sets it, so with MENGENZAEHLER 1
				// no file is read.
				if (WebConfig.MENGENZAEHLER == 2 && !last.equals("")) {
					Date lastDate = getDateFormLog(last);
					Date fileDate = getDateFormLog(files[i]);
					if (fileDate.after(lastDate)) {
						if (isToday(files[i])) {
							show = false;
						} else {
							show = true;
						}
					}
				}
				if (show) {
					try {
						LogFileReader reader = new LogFileReader(files[i]);

						// hier den CSV Generator ansetzen, der diese Dateien
						// eingelesen hat
						System.out.println("Hier m\u00fcsste der CSV Generator arbeiten");
						
						if(ZaehlerServlet.ZAEHLER !=null){
							for(int counterIndex=0;counterIndex<ZaehlerServlet.ZAEHLER.zaehler.length;counterIndex++){
								if(ZaehlerServlet.ZAEHLER.zaehler[counterIndex]!=null){
									long temp = ZaehlerServlet.ZAEHLER.zaehler[counterIndex].getValue();
									
									if(WebConfig.MENGENZAEHLER==1 && reader.values[counterIndex]>0){						
										temp = reader.values[counterIndex];
									}
									if(WebConfig.MENGENZAEHLER==2 && reader.values[counterIndex]>0){						
										temp = temp+ reader.values[counterIndex];
									}
									ZaehlerServlet.ZAEHLER.zaehler[counterIndex].setValue(temp);
								}
							}
						}
						newlastfile = files[i];
						// einlesen ende
					} catch (Exception e) {
						e.printStackTrace();
						// Regeneration is abandoned; the saved totals stay as they were.
						ZaehlerServlet.ZAEHLER.init();
						// Reloading replaces the partly summed counters; returning here skips
						// saveToFile and the CSVThread.
						ZaehlerServlet.ZAEHLER.loadFromFile();
						return;
					}
				}
			}
		}

		// lastFile ends on the newest file that was summed.
		if (!newlastfile.equals("")) {
			ZaehlerServlet.ZAEHLER.lastFile = newlastfile;
		}

		// TODO: Immer wenn hier etwas an den Zaehlern verandert wird, muss auf
		// jeden Fall auch ein Reload angestossen werden
		ZaehlerServlet.ZAEHLER.saveToFile();

		// Nun ist im Counter die Summe aller Dateien ab dem uebergebenen Tag
		new CSVThread(date);
	}
}
