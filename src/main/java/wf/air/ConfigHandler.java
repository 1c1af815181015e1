/*
 * Refreshes CONFIG.CFG in the application directory from the controller. The current file is first
 * copied to CONFIG-LAST.CFG, and also to a timestamped CONFIG_<datum>.CFG history copy when
 * makeHistory is set. The controller's config is then fetched through Client, and a fixed set of
 * line keys is copied into it from the local file. The merged result overwrites CONFIG.CFG. After
 * a successful fetch, the controller state is queried to align the sensor 1 alarm limits with the
 * active pressure profile. A CONFIG.CFG of 9000 bytes or less triggers restore() from
 * CONFIG-LAST.CFG, and handleKWEntries() overlays the same keys from CONFIG-SICHER.CFG when that
 * file exists. The constructors run the whole sequence. RESTORED and the TodayThread fields are
 * static state shared with other instances.
 */
package wf.air;

import client.Client;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import util.WebConfig;

import wf.air.binaer.ControlState;

/**
 * Laedt die CONFIG.CFG von der Steuerung, uebernimmt ausgewaehlte Zeilen
 * aus der lokalen CONFIG.CFG und speichert das Ergebnis erneut ab.
 */
public class ConfigHandler {
	
	/**
	 * local is the config read from disk before the fetch, reloaded from CONFIG-LAST.CFG when the
	 * file is not empty. remote is the controller's config, which becomes the new CONFIG.CFG after
	 * the merge.
	 */
	protected Config local, remote;
	
	/**
	 * Set at the start of each run in the dd-MM-yyyy-HH-mm-ss pattern; it names the history file
	 * CONFIG_<datum>.CFG, both when writing it and when deleting it.
	 */
	protected String datum = "";
	
	protected String datum2 = "";
	
	/**
	 * Starts true and is cleared by an empty CONFIG.CFG, an exception while copying, or a rejected
	 * fetch. Once false, the fetch, merge and control-state steps that follow are skipped.
	 */
	protected boolean success = true;
	
	/**
	 * Connection error code from Client.getError(); it stays -1 when no fetch was attempted, and
	 * only 0 allows the merge.
	 */
	protected int error = -1;
	
	/**
	 * Static, so it carries over between instances. A successful run sets it to 1. If it is still
	 * 0 at that point, doTheJob deletes this run's history file.
	 */
	public static int RESTORED = 0;
	
	/**
	 * When true, CONFIG.CFG is copied to CONFIG_<datum>.CFG before it is replaced.
	 */
	public boolean makeHistory = false;

	/**
	 * Prints the byte size of a fixed path; File.length() gives 0 when the file does not exist.
	 */
	public static void main(String[] args) {
		// Groesse einer CONFIG ausgeben
		File f = new File("C:/CompressedAirData/simulation/CONFIG.CFG");
		long size = f.length();
		System.out.println(size);
	}
	
	/**
	 * True only for a CONFIG.CFG larger than 9000 bytes. A missing file has length 0, so it counts
	 * as not OK.
	 */
	public boolean isConfigOK(){
		boolean result = true;
		File f = new File(WebConfig.getAppDir() + "/CONFIG.CFG");
		long size = f.length();
		if(size > 9000L){
			result = true;
		} else {
			result = false;
		}
		return result;
	}
	
	/**
	 * The argument is not read. RESTORED is always reset to 0 and no history copy is made.
	 */
	public ConfigHandler(int rest){
		RESTORED = 0;
		this.makeHistory = false;
		doTheJob();
		// The size check runs after doTheJob, and so after handleKWEntries. A restore here
		// therefore also discards the CONFIG-SICHER.CFG overlay.
		if(!isConfigOK()){
			restore();
		}
		if(CommunicatorServlet.todayThread != null){
			TodayThread.LAST_TIMESTAMP = -1; // Zeitstempel zuruecksetzen
		}
	}
	
	/**
	 * A history copy is made only when TodayThread.STATE reports a changed config. In that case
	 * RESTORED keeps its earlier value, so the copy survives a successful run only if an earlier
	 * run already set RESTORED to 1.
	 */
	public ConfigHandler(){
		if(TodayThread.STATE != null){
			if(TodayThread.STATE.isConfigChanged()){
				this.makeHistory = true;
			} else {
				this.makeHistory = false;
				RESTORED = 0;
			}
		} else {
			this.makeHistory = false;
		}
		doTheJob();
		if(!isConfigOK()){
			restore();
		}
		if(CommunicatorServlet.todayThread != null){
			TodayThread.LAST_TIMESTAMP = -1; // Zeitstempel zuruecksetzen
		}
	}
	
	/**
	 * Runs the steps in a fixed order: back up, fetch, merge, sync the pressure profile, then
	 * overlay CONFIG-SICHER.CFG. Each step after the backup is skipped when success is already
	 * false, except the overlay.
	 */
	private synchronized void doTheJob() {
		
		String historiefile = "";
		
		System.out.println("Hole CONFIG.CFG");
		Date now = new Date();
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");
		
		datum = format.format(now);
		
		// lokale Datei laden
		local = Config.loadFromFile(WebConfig.getAppDir() + "/CONFIG.CFG");
		
		// lokale Datei speichern
		FileInputStream fi = null;
		FileOutputStream fo = null;
		try {
			FileInputStream f2 = new FileInputStream(WebConfig.getAppDir() + "/CONFIG.CFG");
			// available() serves as a size probe and is 0 for an empty file. A missing file throws
			// here and goes to the catch block.
			int groesse = f2.available();
			f2.close();
			f2 = null;
			
			if(groesse > 0){
				
				File f = new File(WebConfig.getAppDir() + "/CONFIG-LAST.CFG");
				if(f.exists())f.delete();
				
				fi = new FileInputStream(WebConfig.getAppDir() + "/CONFIG.CFG");
				fo = null;
				int x = 0;
				
				// Byte-by-byte copy. It must happen before the CONFIG-LAST.CFG copy because it
				// consumes the stream.
				if(makeHistory){
					fo = new FileOutputStream(WebConfig.getAppDir() + "/CONFIG_" + datum + ".CFG");
					historiefile = WebConfig.getAppDir() + "/CONFIG_" + datum + ".CFG";
					while((x = fi.read())!=-1){
						fo.write(x);
					}
					fo.flush();
					// sync() forces the copy to disk before CONFIG.CFG can be overwritten later in
					// this run.
					fo.getFD().sync();
					fo.close();
				}
				
				fi.close();
				// The stream is reopened because the history copy may already have read it to the
				// end.
				fi = new FileInputStream(WebConfig.getAppDir() + "/CONFIG.CFG");
				fo = new FileOutputStream(WebConfig.getAppDir() + "/CONFIG-LAST.CFG");
				x = 0;
				while((x = fi.read())!=-1){
					fo.write(x);
				}
				fo.flush();
				fo.getFD().sync();
				fi.close();
				fo.close();
				
				// Reloads local from the backup; the merge then reads from this copy.
				local = Config.loadFromFile(WebConfig.getAppDir() + "/CONFIG-LAST.CFG");
				
			} else {
				
				success = false;
				
			}

		} catch (Exception e) {
			// Any exception in the backup steps clears success and closes both streams before
			// restoring.
			e.printStackTrace();
			success = false;
			closeQuietly(fi);
			closeQuietly(fo);
			// If CONFIG-LAST.CFG was not written yet, restore() keeps CONFIG.CFG and only prints the error.
			restore();
		}
		
		if(success){
		
			// Steuerung kontaktieren, CONFIG.CFG holen
			Client cl = new Client(WebConfig.getAirleaderIP(), Integer.parseInt(WebConfig.getAirleaderport()), "./");
			remote = cl.getConfigFile();
			
			// Fehlercode der Verbindung
			error = cl.getError();
			
			// The merge needs both configs, error code 0 and more than 94 remote lines. For
			// example, a fetch returning 90 lines leaves CONFIG.CFG untouched.
			if(local != null && remote != null && error == 0 && remote.lines.size() > 94){
				
				success = true;
				
				// lokale Werte uebernehmen
				String line = (String) local.lines.get("3");
				remote.lines.put("3", line);
				line = (String) local.lines.get("4");
				remote.lines.put("4", line);
				line = (String) local.lines.get("9");
				remote.lines.put("9", line);
				line = (String) local.lines.get("10");
				remote.lines.put("10", line);
				line = (String) local.lines.get("11");
				remote.lines.put("11", line);
				line = (String) local.lines.get("12");
				remote.lines.put("12", line);
				line = (String) local.lines.get("28");
				remote.lines.put("28", line);
				line = (String) local.lines.get("33");
				remote.lines.put("33", line);
				line = (String) local.lines.get("34");
				remote.lines.put("34", line);
				line = (String) local.lines.get("35");
				remote.lines.put("35", line);
				line = (String) local.lines.get("36");
				remote.lines.put("36", line);
				line = (String) local.lines.get("37");
				remote.lines.put("37", line);
				line = (String) local.lines.get("49");
				remote.lines.put("49", line);
				// speichern
				remote.writeToFile(WebConfig.getAppDir() + "/CONFIG.CFG");
				// The serial number is taken from the merged config once it has been written.
				CommunicatorServlet.SerialNumber = remote.getSteuerungsNummer();

			} else {
				
				success = false;
				
				// On a rejected fetch, the history copy from this run is removed, so a history
				// file is kept only after a successful fetch.
				if(!historiefile.equals("")){
					File ff = new File(historiefile);
					if(ff.exists())ff.delete();
				}
				
			}
		
		}
		
		if(success){

			// May rewrite CONFIG.CFG through setDP, after the merged file has been saved.
			getControlState();
			
			getConfigLineCount(WebConfig.getAppDir() + "/CONFIG-LAST.CFG");
			getConfigLineCount(WebConfig.getAppDir() + "/CONFIG.CFG");
			
			// With RESTORED at 0, the history copy made in this run is deleted; the next
			// successful run will keep its copy.
			if(RESTORED == 0){
				// Loesche History-File
				try {
					File f = new File(WebConfig.getAppDir() + "/CONFIG_" + datum + ".CFG");
					if(f.exists())f.delete();
				} catch (Exception e) {
				}
			}
			
			RESTORED = 1;
			
		}
		
		// Werte aus CONFIG-SICHER.CFG uebernehmen
		handleKWEntries();

	}
	
	/**
	 * Laedt die CONFIG.CFG von der Steuerung, ohne die History-Datei zu loeschen,
	 * und prueft danach die Groesse der CONFIG.CFG
	 * @param direct
	 */
	public ConfigHandler(boolean direct){
		// Same steps as doTheJob, but inline. The size check here runs before handleKWEntries, so
		// the CONFIG-SICHER.CFG overlay is applied even after a restore.
		String historiefile = "";
		
		System.out.println("Hole CONFIG.CFG");
		if(TodayThread.STATE != null){
			if(TodayThread.STATE.isConfigChanged()){
				this.makeHistory = true;
			} else {
				this.makeHistory = false;
				RESTORED = 0;
			}
		} else {
			this.makeHistory = false;
		}
		Date now = new Date();
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");
		
		datum = format.format(now);
		
		// lokale Datei laden
		local = Config.loadFromFile(WebConfig.getAppDir() + "/CONFIG.CFG");
		
		// lokale Datei speichern
		FileInputStream fi = null;
		FileOutputStream fo = null;
		try {
			FileInputStream f2 = new FileInputStream(WebConfig.getAppDir() + "/CONFIG.CFG");
			int groesse = f2.available();
			f2.close();
			f2 = null;
			
			// An empty CONFIG.CFG clears success, so no fetch happens and only the size check and
			// the overlay run.
			if(groesse > 0){
				
				// Loesche CONFIG-LAST
				File f = new File(WebConfig.getAppDir() + "/CONFIG-LAST.CFG");
				if(f.exists())f.delete();
				
				fi = new FileInputStream(WebConfig.getAppDir() + "/CONFIG.CFG");
				fo = null;
				int x = 0;
				
				if(makeHistory){
					// History
					fo = new FileOutputStream(WebConfig.getAppDir() + "/CONFIG_" + datum + ".CFG");
					historiefile = WebConfig.getAppDir() + "/CONFIG_" + datum + ".CFG";
					x = 0;
					while((x = fi.read())!=-1){
						fo.write(x);
					}
					fo.flush();
					fo.getFD().sync();
					fo.close();
				}
				
				// The stream is reopened for the CONFIG-LAST.CFG copy, as in doTheJob.
				fi.close();
				// CONFIG-LAST
				fi = new FileInputStream(WebConfig.getAppDir() + "/CONFIG.CFG");
				fo = new FileOutputStream(WebConfig.getAppDir() + "/CONFIG-LAST.CFG");
				x = 0;
				while((x = fi.read())!=-1){
					fo.write(x);
				}
				fo.flush();
				fo.getFD().sync();
				fi.close();
				fo.close();
				
				local = Config.loadFromFile(WebConfig.getAppDir() + "/CONFIG-LAST.CFG");
				
			} else {
				
				success = false;
				
			}

		} catch (Exception e) {
			e.printStackTrace();
			success = false;
			closeQuietly(fi);
			closeQuietly(fo);
			restore();
		}
		
		if(success){
		
			// Steuerung kontaktieren, CONFIG.CFG holen
			Client cl = new Client(WebConfig.getAirleaderIP(), Integer.parseInt(WebConfig.getAirleaderport()), "./");
			remote = cl.getConfigFile();
			
			// Fehlercode der Verbindung
			error = cl.getError();
			
			// Same acceptance rule as in doTheJob: error 0 and more than 94 remote lines.
			if(local != null && remote != null && error == 0 && remote.lines.size() > 94){
				
				success = true;
				
				// lokale Werte uebernehmen
				String line = (String) local.lines.get("3");
				remote.lines.put("3", line);
				line = (String) local.lines.get("4");
				remote.lines.put("4", line);
				line = (String) local.lines.get("9");
				remote.lines.put("9", line);
				line = (String) local.lines.get("10");
				remote.lines.put("10", line);
				line = (String) local.lines.get("11");
				remote.lines.put("11", line);
				line = (String) local.lines.get("12");
				remote.lines.put("12", line);
				line = (String) local.lines.get("28");
				remote.lines.put("28", line);
				line = (String) local.lines.get("29");
				line = (String) local.lines.get("33");
				remote.lines.put("33", line);
				line = (String) local.lines.get("34");
				remote.lines.put("34", line);
				line = (String) local.lines.get("35");
				remote.lines.put("35", line);
				line = (String) local.lines.get("36");
				remote.lines.put("36", line);
				line = (String) local.lines.get("37");
				remote.lines.put("37", line);
				line = (String) local.lines.get("49");
				remote.lines.put("49", line);
				// speichern
				remote.writeToFile(WebConfig.getAppDir() + "/CONFIG.CFG");
				CommunicatorServlet.SerialNumber = remote.getSteuerungsNummer();

			} else {
				
				success = false;
				
				// Only this run's history file is deleted; earlier history files stay.
				if(!historiefile.equals("")){
					File ff = new File(historiefile);
					if(ff.exists())ff.delete();
				}
				
			}
		
		}
		
		if(success){

			getControlState();
			
			getConfigLineCount(WebConfig.getAppDir() + "/CONFIG-LAST.CFG");
			getConfigLineCount(WebConfig.getAppDir() + "/CONFIG.CFG");
			
			// Unlike doTheJob, this sets RESTORED without deleting the history copy.
			RESTORED = 1;
			
		}
		
		if(!isConfigOK()){
			restore();
		}
		
		// Werte aus CONFIG-SICHER.CFG uebernehmen
		handleKWEntries();

	}
	
	/**
	 * Opens the backup before deleting CONFIG.CFG. If CONFIG-LAST.CFG is missing, CONFIG.CFG
	 * is kept and the error is only printed.
	 */
	private void restore() {
		FileInputStream fi = null;
		FileOutputStream fo = null;
		try {
			fi = new FileInputStream(WebConfig.getAppDir() + "/CONFIG-LAST.CFG");
			File f = new File(WebConfig.getAppDir() + "/CONFIG.CFG");
			if(f.exists())f.delete();
			fo = new FileOutputStream(WebConfig.getAppDir() + "/CONFIG.CFG");
			int x = 0;
			while((x = fi.read())!=-1){
				fo.write(x);
			}
			fo.flush();
			fo.getFD().sync();
			fi.close();
			fo.close();
			System.out.println("CONFIG restored");
		} catch (Exception e) {
			e.printStackTrace();
			closeQuietly(fi);
			closeQuietly(fo);
		}
	}

	public boolean isSuccess() {
		return success;
	}

	public int getError() {
		return error;
	}

	/**
	 * Compares the string forms of the profile limits with the sensor 1 alarm limits. For example,
	 * profile 6.5/7.5 against stored 6.5/7.0 differs in the maximum, so both limits are written
	 * and TodayThread.DRUCKPUNKT is replaced. Equal strings leave the file and DRUCKPUNKT
	 * unchanged.
	 */
	private void setDP(int dp) {
		Config cfg = Config.loadFromFile(WebConfig.getAppDir() + "/CONFIG.CFG");
		if(cfg != null){
			float min = cfg.getDruckProfilPmin(dp);
			float max = cfg.getDruckProfilPmax(dp);
			
			float oldmax = cfg.getSensorAEAlarmMaxMaster(1);
			float oldmin = cfg.getSensorAEAlarmMinMaster(1);
			
			String oldtief = "" + oldmin;
			String oldhoch = "" + oldmax;
			
			// Werte in der CONFIG aktualisieren
			boolean update = true;
			System.out.println("DPmin=" + min + " DPmax=" + max);
			
			if(oldtief.equals("" + min) && oldhoch.equals("" + max)){
				update = false;
			}
			
			if(update){
				cfg.setSensorAEAlarmMinMaster(1, "" + min);
				cfg.setSensorAEAlarmMaxMaster(1, "" + max);
				cfg.writeToFile(WebConfig.getAppDir() + "/CONFIG.CFG");
				TodayThread.DRUCKPUNKT = new Druckpunkt(min, max);
			}
		}
	}
	
	/**
	 * The switch-clock profile wins whenever it is above 0. For example, set profile 2 with clock
	 * 3 uses 3, and clock 0 keeps 2. A null state changes nothing.
	 */
	private void getControlState(){
		Client cl = new Client(WebConfig.getAirleaderIP(), Integer.parseInt(WebConfig.getAirleaderport()), WebConfig.getAppDir() + "/");
		ControlState STATE = cl.getControlState();
		
		if(STATE != null){
			// hole eingestelltes DP
			int dp = STATE.getDruckprofil();
			// hole DP der Schaltuhr
			int uhr = STATE.getDruckprofilSchaltuhr();
			if(uhr > 0){
				dp = uhr;
			}
			setDP(dp);
		}
	}
	
	/**
	 * Counts the lines readLine() returns; any error yields 0.
	 */
	private int getConfigLineCount(String pfad){
		int result = 0;
		FileInputStream file = null;
		try {
			file = new FileInputStream(pfad);
			BufferedReader read = new BufferedReader(new InputStreamReader(file));
			String line = "";
			int count = 0;
			
			while((line = read.readLine())!=null){
				count++;
			}
			
			read.close();
			file.close();
			
			result = count;
			
		} catch (Exception e) {
			e.printStackTrace();
			closeQuietly(file);
		}
		return result;
	}
	
	/**
	 * Accepts null and swallows close failures, so cleanup in catch blocks cannot throw.
	 */
	private static void closeQuietly(Closeable c){
		if(c != null){
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Kontrolliert auf Vorhandensein der CONFIG-SICHER.CFG
	 * Falls vorhanden, werden ausgewaehlte Zeilen daraus in CONFIG.CFG uebernommen
	 */
	public void handleKWEntries(){
		try {
			// Waits one second before reading the files; an interrupt is ignored.
			Thread.sleep(1000);
		} catch (Exception e) {
		}
		File f = new File(WebConfig.getAppDir() + "/CONFIG-SICHER.CFG");
		if(f.exists()){
			Config sicher = Config.loadFromFile(WebConfig.getAppDir() + "/CONFIG-SICHER.CFG");
			Config orig = Config.loadFromFile(WebConfig.getAppDir() + "/CONFIG.CFG");
			// The overlay is written only when both files parse; otherwise CONFIG.CFG stays as it
			// is.
			if(sicher != null && orig != null){
				// gesicherte Werte uebernehmen
				String line = (String) sicher.lines.get("3");
				orig.lines.put("3", line);
				line = (String) sicher.lines.get("4");
				orig.lines.put("4", line);
				line = (String) sicher.lines.get("9");
				orig.lines.put("9", line);
				line = (String) sicher.lines.get("10");
				orig.lines.put("10", line);
				line = (String) sicher.lines.get("11");
				orig.lines.put("11", line);
				line = (String) sicher.lines.get("12");
				orig.lines.put("12", line);
				line = (String) sicher.lines.get("28");
				orig.lines.put("28", line);
				line = (String) sicher.lines.get("29");
				line = (String) sicher.lines.get("33");
				orig.lines.put("33", line);
				line = (String) sicher.lines.get("34");
				orig.lines.put("34", line);
				line = (String) sicher.lines.get("35");
				orig.lines.put("35", line);
				line = (String) sicher.lines.get("36");
				orig.lines.put("36", line);
				line = (String) sicher.lines.get("37");
				orig.lines.put("37", line);
				line = (String) sicher.lines.get("49");
				orig.lines.put("49", line);
				// speichern
				System.out.println("Übernahme KW Werte");
				orig.writeToFile(WebConfig.getAppDir() + "/CONFIG.CFG");
			}
		}
	}
	
}
