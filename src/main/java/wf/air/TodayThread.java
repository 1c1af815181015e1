/*
 * Runs as a daemon thread that polls a remote device at host and port over and over, and keeps the
 * current day's measurement entries in shared static fields. Each constructor reads host, port,
 * application directory and simulation flag from WebConfig and calls start() itself, so creating
 * an instance starts the loop. run() keeps looping while RUNNING and isRunning are true and does
 * work only while WALK is true; it picks workWithSD or workWithoutSD by CommunicatorServlet.SD. A
 * LAST_TIMESTAMP of -1 marks that a full resynchronisation is due, and the next pass reloads
 * config, fetches day files and rebuilds DATA. Checks on the formatted time of day trigger
 * storing, deletion, export and database jobs around midnight, while simulation mode replays
 * entries from simulation.LOG instead of fetching them.
 */
package wf.air;

import client.Client;
import client.ClientBlackBox;
import client.ClientCloud;

import de.zentemex.Parser;
import de.zentemex.TextFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import util.DemoLizenz;
import util.FileCopy;
import util.SimulationEntry;
import util.WebConfig;

import wf.addons.Season;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;
import wf.air.binaer.ControlState;
import wf.air.binaer.ControlStateModul;
import wf.air.binaer.MessTransformer;
import wf.database.DatabaseStore;
import wf.export.Export;
import wf.keybuilder.Key;
import wf.modstore.DataRow;

/**
 * Most state is static, so every instance and other classes read and replace the same DATA,
 * BUFFER, CURRENT, STATE and LAST_TIMESTAMP; the instance methods reach these static fields
 * through this as well.
 */
public class TodayThread extends Thread
{
	/**
	 * Module rows: getCurrentFile sets this to a new Vector, and getRamData and getCurrentData
	 * append to it; getCurrentData also stores its latest single row in MODCURRENT.
	 */
	public static Vector<DataRow> MODDATA = null;
	public static DataRow MODCURRENT = null;
	/**
	 * Today's entries. checkOrGenerateLog, getCurrentFile, storeOutsideThread and fetchPoolData
	 * replace it, and card-less mode sets it to null at midnight, so every user checks it for null
	 * first.
	 */
	public static BinReader DATA = null;
	/**
	 * In simulation this holds the whole content of simulation.LOG; replay walks it by the
	 * position kept in simEntry.
	 */
	public static BinReader pool = null;
	/**
	 * -1 means a fresh start is due; otherwise it holds the highest entry time seen. The work
	 * methods run their setup block whenever it is -1, and many branches reset it to force that.
	 */
	public static long LAST_TIMESTAMP = -1;
	/**
	 * Most recent entries from the device or the simulation; CURRENT[0].getTime() is the cut-off
	 * when older memory and file data are merged, so nothing newer than the live value is loaded.
	 */
	public static BinEntry[] CURRENT = null;
	/**
	 * Entries gathered since the last hand-over. copyAndClearBuffer moves them into TEMPBUFFER for
	 * storeOutsideThread, and addBuffer filters them into DATA in card-less mode.
	 */
	public static Vector BUFFER = null;
	public static Vector TEMPBUFFER = null;
	/**
	 * Last ControlState fetched. getControlState sets it to null before each request, so it stays
	 * null after a failed request.
	 */
	public static ControlState STATE = null;
	public static boolean STATE_FOR_APPLET = false;
	/**
	 * Gate read by run(): when false, each pass only sleeps one second. stopMe clears it, and
	 * restartMe and restartMeWithoutInit set it.
	 */
	public static boolean WALK = true;
	public static Druckpunkt DRUCKPUNKT = null;
	/**
	 * Selects how DATA is built: true reads the day files from the device, false uses the
	 * card-less path that writes the .LOG directly through saveNoCardData.
	 */
	public static boolean card = true;
	public static ReportGenerator generator = null;
	protected static SimulationEntry simEntry = null;
	public static float pALARM = 0f;
	public static ReportGeneratorEntry REPORTENTRY = null;
	public static long CLOUD_CONNECT_TIMESTAMP = 0;
	public static float[] PANIC_FU_CONTROL = null;
	protected String appdir = null;
	protected String host = null;
	protected int port;
	protected Date now = null;
	protected static Date nowNoSD = null;
	protected Date aktuell = null;
	/**
	 * Milliseconds slept per pass in run(): 1000, or 10000 when WebConfig.NO_READ_DAYFILE is
	 * positive.
	 */
	protected long pause = 2000L;
	public static int simulation = 0;
	/**
	 * Number of passes after which buffered data is stored and LAST_TIMESTAMP reset; run() and
	 * workWithSD overwrite it on every pass.
	 */
	protected int grenzlaufzeit = 800;
	protected boolean record = false;
	/**
	 * True until the day has been closed by finishDay or the 23:59:5x block; the 00:01:0x block
	 * sets it true again so that checkOrGenerateLog runs for the new day.
	 */
	protected boolean finishing = true;
	public static int AKT_SCHALTPUNKT = 0;
	public static int SYNCHRONISATION = 0;
	public static int DATEIEN = 0;
	public static boolean UPDATE_POSTED = false;
	public static Vector ALARMS = new Vector();
	/**
	 * Taken from STATE.getSchaltZustand(). Entries reach the report generator only when this is 0
	 * and inAnlauf is false.
	 */
	public static int SCHALTZUSTAND = 1;
	/**
	 * Pass counters: runs counts toward grenzlaufzeit, runs2 toward the periodic control-state
	 * refresh.
	 */
	int runs = 0;
	int runs2 = 0;
	/**
	 * Set in run() when the application directory is a network path; day files then go to the
	 * local directory dats plus the device IP instead.
	 */
	boolean UCN = false;
	boolean isRunning = true;
	public long xx = 1;
	/**
	 * Countdown that makes updateServiceMask run on every third resynchronisation: starting at 0
	 * it runs and sets 2, the next two resets count down to 0, the fourth runs again.
	 */
	int durchlauf = 0;
	/**
	 * In simulation, module numbers held as string keys; a key's presence makes manipulateEntry
	 * set the S flag on that module.
	 */
	public static Hashtable STOER = null;
	public boolean withPause = false;
	public static boolean RUNNING = true;
	/**
	 * Set true whenever SCHALTZUSTAND is not 0; getCurrentData clears it once the value read from
	 * AE1 exceeds DRUCKPUNKT.pMin, and only then does the generator get entries.
	 */
	public static boolean inAnlauf = true;
	/**
	 * Loaded once when the class is initialised and loaded again in workWithSD on each
	 * resynchronisation.
	 */
	public static Config cfg = Config.loadFromFile(WebConfig.getAppDir()+"/CONFIG.CFG");
	
	/**
	 * Everything this thread needs is assigned before start(), because run() reads these fields at
	 * once; host, port and directory come from WebConfig. In simulation mode all of simulation.LOG
	 * is also loaded into pool, and a failure there is only printed and leaves pool as it was.
	 */
	public TodayThread(String appDir, String h, int p)
	{
		if (WebConfig.getIsSimulation() == 1)
		{
			// wenn Simulation im Config eingeschaltet ist, 
			// dann ist immer eingeschaltet.
			SCHALTZUSTAND = 0;
		}
		setDaemon(true);
		record = !CommunicatorServlet.SD;
		BUFFER = new Vector();
		TEMPBUFFER = new Vector();
		now = new Date();
		setName("TodayThread");
		this.appdir = WebConfig.getAppDir();
		this.host = WebConfig.getAirleaderIP();
		this.simulation = WebConfig.getIsSimulation();
		// Integer.parseInt throws NumberFormatException for a port that is not numeric, which ends
		// the construction before start() is reached.
		this.port = Integer.parseInt(WebConfig.getAirleaderport());
		System.out.println("Überwachung neu gestartet");
		if (simulation == 1)
		{
			/**
			 * Simulation starten!
			 */
			SYNCHRONISATION = 0;	// 1=Es wird synchronisiert, 0 es wird nicht synchronisiert 
			STOER = new Hashtable();
			SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
			String fileString = format1.format(now) + ".BAK";
			// The replay source is simulation.LOG in the application directory.
			fileString = "simulation.LOG";
			System.out.println("LADE gesamte Datei in den Pool  "+fileString);
			try
			{
				pool = new BinReader(appdir+"/"+fileString);
				if (pool != null)
				{
					pool.loadAll();
					System.out.println("pool loaded");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				System.out.println("F1");
			}
			catch(Throwable err)
			{
				err.printStackTrace();
			}
			SYNCHRONISATION = 0;
		}		
		isRunning = true;
		start();
	}
	
	/**
	 * Same setup as the first constructor, but pool is left alone and STOER is only created when
	 * missing, so disturbances set earlier stay in place. grenzlaufzeit starts at 30, or 800 in
	 * simulation, where record is forced off.
	 */
	public TodayThread(String appDir, String h, int p, boolean aufzeichnen)
	{
		if (WebConfig.getIsSimulation() == 1)
		{
			// wenn Simulation im Config eingeschaltet ist, 
			// dann ist immer eingeschaltet.
			SCHALTZUSTAND = 0;
		}
		setDaemon(true);
		BUFFER = new Vector();
		TEMPBUFFER = new Vector();
		now = new Date();
		setName("TodayThread");
		this.appdir = WebConfig.getAppDir();
		this.host = WebConfig.getAirleaderIP();
		this.simulation = WebConfig.getIsSimulation();
		this.port = Integer.parseInt(WebConfig.getAirleaderport());
		System.out.println("Überwachung neu gestartet");
		record = !CommunicatorServlet.SD;
		grenzlaufzeit = 30;
		if (simulation == 1)
		{
			// Simulation starten!
			if (STOER == null) STOER = new Hashtable();
			record = false;
			grenzlaufzeit = 800;
		}		
		isRunning = true;
		start();
	}
	
	
	public String getAppdir() {
		return appdir;
	}	
	public void setAppdir(String appdir) {
		this.appdir = appdir;
	}
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	
	/**
	 * Called from run() on every pass that starts with LAST_TIMESTAMP at -1.
	 */
	protected void clearSMSDirectory()
	{
		/**
		 * Alle Einträge im SMS-Verzeichnis, die ein Änderungsdatum von älter als 24 h haben,
		 * werden gelöscht.
		 */
		long nun = new java.util.Date().getTime();
		// The cut-off is now minus 86,400,000 ms: a file last changed 25 hours ago has a smaller
		// timestamp and is deleted, one changed 23 hours ago stays.
		nun = nun - (24*60*60*1000);
		File dir = new File(CommunicatorServlet.REALPATH+"/WEB-INF/smsstore/");
		if (dir.exists())
		{
			String[] files = dir.list();
			if (files != null)
			{
				for (int i=0;i<files.length;i++)
				{
					File f = new File(CommunicatorServlet.REALPATH+"/WEB-INF/smsstore/"+files[i]);
					long time = f.lastModified();
					if (time < nun)
					{
						// delete files;
						f.delete();
					}
				}
			}
		}
	}
	
	/**
	 * Only for config version 2.614 or higher does this hand over to Season.proceedStartEvent; for
	 * older versions nothing happens. run() calls it once on the first SD pass when SYNCDATE is 1,
	 * and checkDatumUhrzeit calls it on a large clock difference.
	 */
	protected void UhrStellen()
	{
		Config c = Config.loadFromFile(WebConfig.getAppDir()+"/CONFIG.CFG");
		if (c.getVersionAsFloat() >= 2.614f)
		{
			Season s = new Season();
			s.proceedStartEvent();
		}
	}
	
	// setzt bei CN-Steuerungen bestimmter Versionen die Modulanzahl auf 32
	public void checkCNVersion() {
		// Versionsnummer von CN ueberpruefen
		if(WebConfig.isConfigured()
				&& WebConfig.MODEL.equals("CN")) {
			// Both checks set the same value, so their order does not matter; for other models or
			// versions COMPCOUNT is left unchanged.
			Config cfg = Config.loadFromFile(WebConfig.getAppDir()+"/CONFIG.CFG");
			if((cfg.getVersionAsFloat()>=3.05f && cfg.getVersionAsFloat()<3.1f)
					|| cfg.getSteuerungsNummer().startsWith("3202")) {
				WebConfig.COMPCOUNT=32;
			}
			if(cfg.getSteuerungsNummer().startsWith("3203") || cfg.getSteuerungsNummer().startsWith("3204")) {
				WebConfig.COMPCOUNT=32;
			} 
		}
	}
	
	/**
	 * One-time setup first: a 3 s wait and, in SD mode, fresh copies of LOGGER.CFG, the frame view
	 * check, COMPCOUNT and SerialNumber. Any Throwable in that setup is printed and the loop still
	 * starts.
	 */
	public void run()
	{
		// Netzwerkverzeichnis erkennen
		if (WebConfig.getAppDir().startsWith("\\\\") || WebConfig.getAppDir().startsWith("//"))
		{
			createInternalDataDirectroy();
			UCN = true;
		}
		try
		{
			sleep(3000);
			if (CommunicatorServlet.SD)
			{
				// SD Karte = True
				new ConfigHandler(0);
				// LOGGER.CFG is deleted before the download so that a copy left from an earlier
				// run does not remain; whenever WebConfig.bb is anything but "0", CLOUD picks
				// ClientBlackBox or ClientCloud to fetch it.
				if (!WebConfig.bb.equals("0"))
				{
					try
					{
						File logger = new File(WebConfig.getAppDir()+ "/" + "LOGGER.CFG");
						if (logger.exists()) logger.delete();
						if (WebConfig.CLOUD == 0)
						{
							ClientBlackBox cl = new ClientBlackBox(host, port, WebConfig.getAppDir()+ "/");
							cl.getModFile("LOGGER.CFG");
						}
						else
						{
							ClientCloud cl = new ClientCloud(host, port, WebConfig.getAppDir()+ "/");
							cl.getModFile("LOGGER.CFG");
						}
					}
					catch (Exception e) {}
				}
				sleep(2000);
				CommunicatorServlet.checkFrameView();
				checkCNVersion();
				// SerialNumber is read from CONFIG.CFG here; workWithSD later decides withPause
				// and the PANIC_FU_CONTROL fetch by its prefix.
				Config c = Config.loadFromFile(WebConfig.getAppDir()+ "/" + "CONFIG.CFG");
				if (c != null)
				{
					CommunicatorServlet.SerialNumber=c.getSteuerungsNummer();
				}
			}
		}
		catch(Throwable ex)
		{
			ex.printStackTrace();
		}
		boolean uhrstellen = true;
		System.out.println("TODAYTHREAD IS RUNNING NOW");
		// RUNNING is shared by all instances, isRunning belongs to this one and is cleared by
		// anhalten. Interruption ends the loop; any other Throwable is printed and the next pass
		// starts.
		while (RUNNING && isRunning)
		{
			if (WALK)
			{
				// das Thread darf richtig arbeiten!
				try
				{
					// A missing STATE counts as SCHALTZUSTAND 1, which also sets inAnlauf below,
					// so the generator gets nothing until a state arrives and getCurrentData sees
					// the value rise above pMin again.
					if (this.STATE != null) {
						SCHALTZUSTAND = this.STATE.getSchaltZustand();
					} else {
						// Solange wir keine Verbindung haben gehen wir vom schlimmsten Fall aus
						SCHALTZUSTAND = 1;
					}
					if (WebConfig.getIsSimulation() == 1)
					{
						// Bei der Simulation gehen wir immer von eingeschalteter Anlange aus
						SCHALTZUSTAND = 0;
					}	
					// Runs at start-up and after every reset of LAST_TIMESTAMP.
					if (this.LAST_TIMESTAMP == -1)
					{
						clearSMSDirectory();
					}
					boolean SD = false;
					if (SCHALTZUSTAND != 0) {
						inAnlauf = true;
					}
					SD = CommunicatorServlet.SD;
					pause = 1000;
					if (WebConfig.NO_READ_DAYFILE > 0)
					{
						pause = 10000;
					}
					if (SD == true)
					{
						// uhrstellen is local to run(), so the clock step happens at most once per
						// thread start.
						if (uhrstellen)
						{
							// Uhr stellen!
							if (WebConfig.SYNCDATE==1 && WebConfig.getIsSimulation() == 0)
							{
								UhrStellen();	
							}
							uhrstellen = false;
						}
						sleep(pause);
						// workWithSD runs only when Util.checkOnlineTimestamp returns true;
						// otherwise the pass just sleeps.
						boolean timestampOK = Util.checkOnlineTimestamp();
						if (timestampOK)
						{
							workWithSD();
						}
						// Client.FAILED_COUNT is static; at exactly 10 the pass sleeps once more
						// and, in SD mode, also forces a resynchronisation.
						if (Client.FAILED_COUNT == 10)
						{
							sleep(pause);
							this.LAST_TIMESTAMP = -1;
						}
					}
					else
					{
						// Reset on every pass, so workWithoutSD stores the buffer after 300
						// passes, which takes at least 300 s at a pause of 1000 ms.
						grenzlaufzeit = 300;
						workWithoutSD();
						sleep(pause);
						if (Client.FAILED_COUNT == 10)
						{
							sleep(pause);
						}
					}
				}
				catch (InterruptedException ex)
				{
					// Setting the interrupt flag again before leaving lets anhalten() and
					// finalize() end the loop even in the middle of a sleep.
					Thread.currentThread().interrupt();
					break;
				}
				catch(Throwable e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				// das Thread darf nichts ausfuehren!
				try
				{
					sleep(1000);
				}
				catch (InterruptedException ex)
				{
					Thread.currentThread().interrupt();
					break;
				}
				catch(Throwable e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Points DATA at today's .REC file. When the file is missing it is created with a single
	 * entry, CURRENT[0] if known or else a new BinEntry(0), and both buffers are replaced; when it
	 * exists all its entries are loaded. nowNoSD is set on first use and later names the file
	 * storeOutsideThread writes.
	 */
	protected void checkOrGenerateLog()
	{
		String dir = WebConfig.getAppDir();
		if (UCN)
		{
			// let's store the date to dats+ip of the local path.
			dir = "dats"+WebConfig.getAirleaderIP();
		}
		if (nowNoSD == null)
		{
			nowNoSD = new Date();
		}
		Date n = new Date();
		SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
		// The name is the local date as eight digits yyyyMMdd followed by .REC.
		String fileString = format1.format(n) + ".REC";
		File f = new File(dir+"/"+fileString);
		if (!f.exists())
		{
			// first record today
			this.BUFFER = new Vector();
			this.TEMPBUFFER = new Vector();
			BinReader reader = new BinReader(n);
			BinEntry[] ent = new BinEntry[1];
			ent[0] = new BinEntry(0);
			if (CURRENT != null)
			{
				ent[0] = CURRENT[0];
			}
			reader.addEntries(ent);
			reader.writeToFile(dir+"/"+fileString);
			if (DATA == null)
			{
				DATA = reader;
			}
			DATA = reader;
		}
		else
		{
			// REC file of today already exists
			BinReader reader = new BinReader(dir+"/"+fileString);
			reader.loadAll();
			if (DATA == null)
			{
				DATA = reader;
			}
			DATA = reader;
		}
	}
	
	/**
	 * Used by workWithoutSD: fetches current entries, appends them to DATA, sets CURRENT and adds
	 * only the first entry to BUFFER. Nothing is appended while DATA is null, and any failure is
	 * printed without leaving the method by an exception.
	 */
	protected void fillBuffer()
	{
		try
		{
			Client cl = new Client(host, port, WebConfig.getAppDir()+ "/");
			// Daten holen
			BinEntry[] entries = cl.getCurrentData();
			int error = cl.getError();
			if (entries != null && error == 0)
			{
				if (this.DATA != null)
				{
					this.DATA.addEntries(entries);
					this.CURRENT = entries;
					this.BUFFER.add(entries[0]);
					for (int i=0;i<entries.length;i++)
					{
						// Generator beliefern
						if ((this.SCHALTZUSTAND == 0) && (!this.inAnlauf))
						{
							this.generator.processEntry(entries[i]);
						}
						// Zeit lesen
						long jetzt = entries[i].getTime();						
						// LAST_TIMESTAMP follows the highest entry time. Example: at 3600, an
						// entry at 3605 moves it to 3605, while one at 3590 resets it to -1 and
						// sleeps 300,000 ms (five minutes) on this thread, after which the next
						// pass resynchronises.
						if (this.LAST_TIMESTAMP == -1)
						{
							this.LAST_TIMESTAMP = jetzt;
						}
						else if (this.LAST_TIMESTAMP < jetzt)
						{
							this.LAST_TIMESTAMP = jetzt;
						}
						else if (this.LAST_TIMESTAMP > jetzt)
						{
							// Zeit springt zurück: letzten TS zurücksetzen
							this.LAST_TIMESTAMP = -1;
							sleep(300000);
						}
					}
				}
			}
			Date now2 = new Date();
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			String time = format.format(now2);
			// Matches by minute, so every pass during 00:00 resets LAST_TIMESTAMP and the setup
			// block runs again several times within that minute.
			if (time.equals("00:00"))
			{
				LAST_TIMESTAMP = -1;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch(Throwable err)
		{
			err.printStackTrace();
		}	
	}
	
	/**
	 * Must run before storeOutsideThread, which reads TEMPBUFFER. The old Vector objects are
	 * emptied and replaced, so any code still holding one of them sees it empty.
	 */
	protected void copyAndClearBuffer()
	{
		TEMPBUFFER.clear();
		TEMPBUFFER = null;
		TEMPBUFFER = new Vector();
		TEMPBUFFER.addAll(BUFFER);
		BUFFER.clear();
		BUFFER = null;
		BUFFER = new Vector();		
	}
	
	/**
	 * Storing is left entirely to a new RecordThread.
	 */
	protected void storeBuffer()
	{
		new RecordThread();
	}
	
	/**
	 * Loads the .REC file named by nowNoSD, the day the buffer belongs to rather than the current
	 * date, appends TEMPBUFFER and writes the file back, then makes that reader the new DATA. With
	 * a null or empty TEMPBUFFER nothing is written and DATA keeps its value. nowNoSD must already
	 * be set, which checkOrGenerateLog does.
	 */
	protected void storeOutsideThread()
	{
		String dir = WebConfig.getAppDir();
		if (UCN)
		{
			// let's store the date to dats+ip of the local path.
			dir = "dats"+WebConfig.getAirleaderIP();
		}
		SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
		String fileString = format1.format(nowNoSD) + ".REC";
		BinReader reader = new BinReader(dir+"/"+fileString);
		reader.loadAll();
		if (TEMPBUFFER == null || TEMPBUFFER.size() == 0)
		{
			// do nothing here
		}
		else
		{
			BinEntry[] ents = new BinEntry[TEMPBUFFER.size()];
			TEMPBUFFER.copyInto(ents);
			reader.addEntries(ents);
		}
		if (TEMPBUFFER == null || TEMPBUFFER.size() == 0)
		{
			// do nothing here
		}
		else
		{
			TEMPBUFFER.clear();
			TEMPBUFFER = null;
			TEMPBUFFER = new Vector();
			DATA = null;
			DATA = reader;
			reader.writeToFile(dir+"/"+fileString);
		}
	}
	
	/**
	 * The 23:59:5x window covers ten seconds and several passes; finishing lets only the first of
	 * them copy and store, until 00:01:0x sets it true again.
	 */
	protected void finishDay()
	{
		if (finishing)
		{
			copyAndClearBuffer();
			// Store outside thread
			storeOutsideThread();
			finishing = false;
		}
	}

	/**
	 * One pass without SD. When LAST_TIMESTAMP is -1 it builds a new ReportGenerator, fetches the
	 * state and may update the service mask; then fillBuffer adds current data. Every tenth pass
	 * refreshes the state, every grenzlaufzeit passes stores the buffer and forces a reset, and
	 * fixed clock windows close the day and open the next.
	 */
	protected void workWithoutSD()
	{
		// without data carrier
		// check if new day
		if ((this.LAST_TIMESTAMP == -1) && (finishing))
		{
			checkOrGenerateLog();			
		}
		if (WALK)
		{
			// Read again on every pass so that a changed WebConfig takes effect without restarting
			// the thread.
			this.host = WebConfig.getAirleaderIP();
			this.appdir = WebConfig.getAppDir();
			if ((WebConfig.isConfigured()) && (WebConfig.getAppDir() != null) && (!WebConfig.getAppDir().equals("")))
			{
				try
				{
					if (this.LAST_TIMESTAMP == -1)
					{
						SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
						String dat = format.format(new Date());
						generator = new ReportGenerator(dat);
						// Letzte Daten erhalten wir mit dem Control State.
						// Mit send control state wird eine Verbindung zum Airleader
						// aufgebaut
						// Dann sind neue Datenbezogene Methoden schon möglich
						getControlState();
						sleep(200);
						
						if (durchlauf == 0)
						{
							updateServiceMask();
							durchlauf = 2;		
						}
						else
						{
							durchlauf--;
						}								
						
					}
					runs++;
					runs2++;
					// runs2 counts passes since the last refresh; at 10 the state is fetched again
					// and the count starts over.
					if (runs2 == 10)
					{
						// aktuellen Zustand des Airleaders ermitteln.						
						getControlState();
						sleep(200);
						runs2 = 0;
					}
					this.fillBuffer();
					// Compared with ==: runs restarts at 0 here and run() sets grenzlaufzeit to
					// 300 before each call, so the store happens once every 300 passes.
					if (runs == grenzlaufzeit)
					{
						// store Buffer
						storeBuffer();
						LAST_TIMESTAMP = -1;
						runs = 0;
					}
					// Check if new day started - then copy buffer and store
					Date now2 = new Date();
					SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
					String time = format.format(now2);
					// indexOf on HH:mm:ss matches every second from 23:59:50 to 23:59:59;
					// finishDay's flag keeps this window from closing the day twice.
					if (time.indexOf("23:59:5") != -1)
					{
						finishDay();
					}
					// Any second from 00:01:00 to 00:01:09 opens the new day: nowNoSD now names
					// the new date, and the reset makes the next pass create or load its .REC
					// file.
					if (time.indexOf("00:01:0") != -1)
					{
						nowNoSD = new Date();
						finishing = true;
						LAST_TIMESTAMP = -1;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				catch(Throwable err)
				{
					err.printStackTrace();
				}
			}
		}

	}
	
	/**
	 * One pass in SD mode. With LAST_TIMESTAMP at -1 it resynchronises: reloads cfg, fetches
	 * LOGGER.CFG, current data and state, pulls missed day files, rebuilds DATA from today's file
	 * and device memory, and may update the service mask. Every pass then fetches current data or
	 * a simulated entry, counts toward the state refresh and grenzlaufzeit, and runs the
	 * fixed-time jobs on the previous day's files.
	 */
	protected void workWithSD()
	{
		if (CommunicatorServlet.SerialNumber != null)
		{
			// Serial numbers with these prefixes get 200 ms waits between the requests of a
			// resynchronisation.
			if (CommunicatorServlet.SerialNumber.startsWith("2402") || CommunicatorServlet.SerialNumber.startsWith("2412") || CommunicatorServlet.SerialNumber.startsWith("3202"))
			{
				this.withPause = true;
			}
			else
			{
				this.withPause = false;
			}
		}
		// with data carrier
		// check if new day
		if ((this.LAST_TIMESTAMP == -1) && (finishing) && (simulation == 0))
		{
			// Left out in simulation, where fetchPoolData builds DATA from the pool instead.
			checkOrGenerateLog();			
		}
		
 		// AIRLEADER
		this.host = WebConfig.getAirleaderIP();
		this.appdir = WebConfig.getAppDir();
		// TIME
		this.now = new Date();
		if ((WebConfig.isConfigured()) && (WebConfig.getAppDir() != null) && (!WebConfig.getAppDir().equals("")))
		{
			try
			{
				if (this.LAST_TIMESTAMP == -1)
				{
					cfg = Config.loadFromFile(WebConfig.getAppDir()+ "/" + "CONFIG.CFG");
					
					this.runs2 = 0;
					this.runs = 0;
					if (simulation == 0)
					{
						// Letzte und aktuelle Daten erhalten wir beim Start mit dem Control State.
						// Mit send control state wird eine Verbindung zum Airleader
						// aufgebaut
						// Dann sind neue Datenbezogene Methoden schon möglich						
						
						try
						{
							if (!WebConfig.bb.equals("0"))
							{
								if (WebConfig.CLOUD == 0)
								{
									// wir holen eine moduldatei
									ClientBlackBox cl2 = new ClientBlackBox(host,port, WebConfig.getAppDir()+ "/");
									cl2.getModFile("LOGGER.CFG");
								}
								else
								{
									// wir holen eine moduldatei
									ClientCloud cl2 = new ClientCloud(host,port, WebConfig.getAppDir()+ "/");
									cl2.getModFile("LOGGER.CFG");
								}
							}
						}
						catch (Exception e) {}
						
						if (withPause)
						{
							sleep(200);	
						}
						// Fetching current data first sets CURRENT, whose time later cuts off the
						// file and memory entries loaded by getCurrentFile and getRamData.
						getCurrentData();
						if (withPause)
						{
							sleep(200);
						}
						getControlState();
					} 
					SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
					String dat = format.format(new Date());
					// Built only when null; the 00:01:0x block sets it to null once per night, so
					// the next reset builds one for the new date.
					if (generator == null)
					{
						generator = new ReportGenerator(dat);	
					}
					
					generator.reloadConfigs();
					// SYNCHRONISATION is 1 while files are fetched in this block and goes back to
					// 0 at its end, so readers of the public field can tell that a transfer is
					// running.
					if (simulation == 0)
					{
						// jetzt mit  files beschaeftigen
						SYNCHRONISATION = 1;
						// nur wenn DAT Uebertragung ein ist
						if (WebConfig.getDownload() == 1)
						{
							// 1. Alle Dateien laden, ausser die aktuelle von der Karte
							getFiles();
							if (withPause)
							{
								sleep(200);	
							}
						}
						
						// Order matters: deleteBAKs removes the .BAK, .REC, .mtp and .puf copies,
						// getCurrentFile then rebuilds them and DATA from the device, and
						// getRamData adds the memory entries on top of that DATA.
						if (card == true)
						{
							// 2. Lese BAK Datei erneut / frisch
							deleteBAKs();
							getCurrentFile();
							if (withPause)
							{
								sleep(200);	
							}
							getRamData();
							if (withPause)
							{
								sleep(200);	
							}
						}
						else
						{
							// Without a card today's .LOG is loaded when present; if there is none
							// and DATA is still null, an empty reader for now is used, otherwise
							// the existing DATA is kept.
							pause = 1000;
							// Kartenlose!
							SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
							String fileString = format1.format(this.now) + ".LOG";
							File f = new File(WebConfig.getAppDir()+"/"+fileString);
							if (f.exists())
							{
								DATA = new BinReader(WebConfig.getAppDir()+"/"+fileString);
								DATA.loadAll();
							}
							if (DATA==null)
							{
								aktuell = new Date();
								DATA = new BinReader(this.now);
							}
						}
						// Same every-third-reset countdown as in workWithoutSD; here the state is
						// fetched again first so updateServiceMask works with current module
						// times.
						if (durchlauf == 0)
						{
							getControlState();
							updateServiceMask();
							durchlauf = 2;		
						}
						else
						{
							durchlauf--;
						}
						SYNCHRONISATION = 0;
					}
					if (simulation == 1)
					{
						// lade entsprechende Simulationsdaten in einen Pool
						SYNCHRONISATION = 0;
						fetchPoolData();
						SYNCHRONISATION = 0;
					}
					// Runs on every reset, so an expired demo licence is acted on at the next
					// resynchronisation.
					checkDemoMode();
					if (simulation == 0 && WebConfig.SYNCDATE == 1)
					{
						Season s = new Season();
						s.checkActualDate();
					}
				}
				

				runs++;
				runs2++;
				int maxtime = 10;
				
				// Once per ten-pass cycle, when runs2 reaches 5, devices whose serial number
				// starts with one of these prefixes and whose config version is at least 3.0046
				// have PANIC_FU_CONTROL read on port 10050.
				if ((runs2 == 0) || (runs2 == 5))
				{
					String sn = CommunicatorServlet.SerialNumber;
					if (sn.startsWith("2404") || (sn.startsWith("3204") || 
							sn.startsWith("2403") || sn.startsWith("3203")) || sn.startsWith("0601"))
					{
						Config cfg = Config.loadFromFile(WebConfig.getAppDir()+ "/" + "CONFIG.CFG");	
						if (cfg.getVersionAsFloat()>=3.0046f)
						{
							ClientBlackBox cb = new ClientBlackBox(WebConfig.getAirleaderIP(), 10050);
							PANIC_FU_CONTROL = cb.getPanicAndOffset();						
						}
					}					
				}
				// With maxtime 10 the control state is refreshed every tenth pass outside
				// simulation.
				if (runs2 >= maxtime)
				{
					if (this.simulation == 0)
					{
						getControlState();
						if (withPause)
						{
							sleep(200);
						}
					}					
					runs2 = 0;
				}
				
				if (simulation == 0)
				{
					getCurrentData();
				}
				if (simulation == 1)
				{
					getCurrentSimulationDataSpeedUp();
				}
				// grenzlaufzeit ends as 900, as 300 without a card, or as 86400 when
				// NO_READ_DAYFILE is positive; that check comes last and so wins.
				if (simulation == 1)
				{
					grenzlaufzeit = 900;
				}
				else
				{
					grenzlaufzeit = 900;
				}
				if (card == false)
				{
					grenzlaufzeit = 300;
				}
				if (WebConfig.NO_READ_DAYFILE > 0)
				{
					grenzlaufzeit = 86400;
				}
				// Integer truncation of the fractions: 900 gives 450, 225 and 675, and 300 gives
				// 150, 75 and 225.
				int clocker = (int) (grenzlaufzeit * 0.5f);
				int clocker2 = (int) (grenzlaufzeit * 0.25f);
				int clocker3 = (int) (grenzlaufzeit * 0.75f);
				if (runs == clocker)
				{
				}
				// After grenzlaufzeit passes the buffer is stored outside simulation, old files
				// are pruned on the device, and the -1 makes the next pass resynchronise. With 900
				// passes and a pause of at least 1000 ms this takes at least fifteen minutes.
				if (runs >= grenzlaufzeit && simulation == 0)
				{
					// store Buffer
					storeBuffer();
				}
				if (runs >= grenzlaufzeit)
				{
					if (simulation == 0)
					{
						doDeleteJob();
					}
					LAST_TIMESTAMP = -1;
					runs = 0;	
					// Card-less mode first filters BUFFER into DATA through addBuffer and then
					// writes DATA to today's .LOG; a Throwable in addBuffer is swallowed so the
					// write still happens.
					if (card == false)
					{
						try
						{
							addBuffer();
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
						catch(Throwable e)
						{
							
						}
						saveNoCardData();
						
					}
				}
				// Store to database
				if (simulation == 0)
				{
					// TIME
					Date now2 = new Date();
					SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
					String time = format.format(now2);
					// Daily jobs for the previous day run in ten-second windows: 00:15:0x fetches
					// its .LOG again, 00:20:0x handles its record files, 00:55:0x stores it to the
					// database and may export it. A window spans several passes, so each job can
					// run more than once in it.
					if (time.indexOf("00:15:0") != -1)
					{
						// Lösche Datei von Vortag
						long gestern = now2.getTime();
						gestern = gestern - (1000 * 60 * 60 * 24);
						delFile(gestern);
					}
					if (time.indexOf("00:20:0") != -1)
					{
						// Create Files / Export / delete files
						long gestern = now2.getTime();
						gestern = gestern - (1000 * 60 * 60 * 24);
						handleRecord(gestern);
					}
					if (time.indexOf("00:55:0") != -1)
					{
						// store to database
						storeToDatabase();
						if (WebConfig.getAutoExport() == 1)
						{
							// automatischen Export der Daten starten							
							long gestern = now2.getTime();
							gestern = gestern - (1000 * 60 * 60 * 24);
							new Export(gestern);							
						}					
					}
				}
				
				if (simulation == 0)
				{
					// TIME
					Date now2 = new Date();
					SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
					String time = format.format(now2);
					// Unlike finishDay this does not check finishing, so every pass between
					// 23:59:50 and 23:59:59 moves the entries gathered since the previous pass
					// into the .REC file named by nowNoSD.
					if (time.indexOf("23:59:5") != -1)
					{
						copyAndClearBuffer();
						// Store outside thread
						storeOutsideThread();
						finishing = false;
					}
					// reportReseted lets the generator be dropped only on the first pass of this
					// window; the 00:10:0x block clears the flag again for the next night.
					if (time.indexOf("00:01:0") != -1)
					{
						nowNoSD = new Date();
						finishing = true;
						LAST_TIMESTAMP = -1;
						checkOrGenerateLog();
						if (!reportReseted)
						{
							generator = null;	
						}
						reportReseted = true;
					}					
					if (time.indexOf("00:10:0") != -1)
					{
						reportReseted = false;
						LAST_TIMESTAMP = -1;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			catch(Throwable err)
			{
				err.printStackTrace();
			}
		}
	}
	
	/**
	 * Only in DEMO mode: once the current time is past DemoLizenz.getAblauf(), the key file is
	 * deleted and the key attribute removed from the servlet context.
	 */
	private void checkDemoMode()
	{
		if (WebConfig.MODE.equals("DEMO"))
		{
			DemoLizenz dl = new DemoLizenz();
			long jetzt = (new java.util.Date()).getTime();
			if (jetzt > dl.getAblauf())
			{
				File f = new File(CommunicatorServlet.REALPATH+"/WEB-INF/key.keyp");
				if (f.exists())
				{
					f.delete();
				}
				CommunicatorServlet.CONTEXT.removeAttribute("key");
			}
		}
	}
	
	/**
	 * Fetches one day's files again: deletes the local .LOG for the given date and downloads it
	 * anew, and when LOGGER.CFG exists does the same for the .mod file through ClientBlackBox or
	 * ClientCloud. workWithSD calls it at 00:15:0x with the previous day.
	 */
	protected void delFile(long datum)
	{
		//access airleader to get files
		Date d = new Date(datum);
		SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
		String fileString = format1.format(d) + ".LOG";
		File f = new File(WebConfig.getAppDir()+"/"+fileString); 
		if (f.exists())
		{
			f.delete();
		}
		
		String dir = WebConfig.getAppDir();
		Client cl = new Client(host,port,dir+"/");
		cl.getFile(fileString);
		// BLACKBOX
		File mbf = new File(WebConfig.getAppDir()+"/"+"LOGGER.CFG");
		String mbfileString = format1.format(d) + ".mod";
		if (mbf.exists())
		{
			// we have a blackbox - we should now copy the day file
			File f2 = new File(WebConfig.getAppDir()+"/"+mbfileString);
			if (f2.exists())
			{
				f2.delete();
			}
			try
			{
				if (!WebConfig.bb.equals("0"))
				{
					if (WebConfig.CLOUD == 0)
					{
						// Blackbox
						// wir holen eine moduldatei
						ClientBlackBox clb = new ClientBlackBox(host,port, WebConfig.getAppDir()+ "/");
						clb.getModFile(mbfileString);
					}
					else
					{
						// wir holen eine moduldatei
						ClientCloud clb = new ClientCloud(host,port, WebConfig.getAppDir()+ "/");
						clb.getModFile(mbfileString);
					}						
				}
			}
			catch (Exception e) {}
		}		
	}
	/**
	 * Closes out a past day. The day's .LOG is fetched, retried through getFiles up to three more
	 * times, and passed to AutomatedAmpereSetter; then the .REC and .puf working copies are
	 * deleted. If no .LOG arrived, the .REC is renamed to the .LOG name so the day's data is kept.
	 * With LOGGER.CFG, the .mod and .mtp copies are deleted and the .mod fetched again.
	 */
	protected void handleRecord(long datum)
	{
		String dir = WebConfig.getAppDir();
		if (UCN)
		{
			// let's store the date to dats+ip of the local path.
			dir = "dats"+WebConfig.getAirleaderIP();
		}
		//access airleader to get files
		Date d = new Date(datum);
		SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
		String logString = format1.format(d) + ".LOG";
		String recString = format1.format(d) + ".REC";
		String modString = format1.format(d) + ".mod";
		String modtmpString = format1.format(d) + ".mtp";
		String pufString = format1.format(d) + ".puf";
		long h = datum + (1000 * 60 * 60 * 24);
		Date heute = new Date(h);
		String file2 = format1.format(heute) + ".REC";
		Client cl = new Client(host,port,WebConfig.getAppDir()+"/");
		cl.getFile(logString);
		File log = new File(WebConfig.getAppDir()+"/"+logString);
		if (!log.exists())
		{
			// Second try to get the LOG file
			getFiles();
			log = new File(WebConfig.getAppDir()+"/"+logString);
			if (!log.exists())
			{
				// Third try to get the LOG file
				getFiles();
				log = new File(WebConfig.getAppDir()+"/"+logString);
				if (!log.exists())
				{
					// Last try to get the LOG file
					getFiles();
					log = new File(WebConfig.getAppDir()+"/"+logString);
				}
			}
		}
		log = new File(WebConfig.getAppDir()+"/"+logString);
		if (log.exists())
		{
			try
			{
				new AutomatedAmpereSetter(dir+"/"+logString);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			catch(Throwable err)
			{
				err.printStackTrace();
			}
		}		
		if (log.exists())
		{
			// delete trash
			// LOG -> REC remove
			File rec = new File(dir+"/"+recString);
			if (rec.exists()) rec.delete();
			rec = new File(dir+"/"+pufString);
			if (rec.exists()) rec.delete();			
		}
		else
		{
			File rec = new File(dir+"/"+recString);
			// renameTo moves the .REC to the path held in log, the .LOG name in the application
			// directory.
			if (rec.exists()) rec.renameTo(log);			
		}
		// file logger.cfg exists - we get a blackbox file
		File mbf = new File(WebConfig.getAppDir()+"/"+"LOGGER.CFG");
		if (mbf.exists())
		{
			// we have a blackbox
			File reci = new File(dir+"/"+modString);
			if (reci.exists()) reci.delete();
			reci = new File(dir+"/"+modtmpString);
			if (reci.exists()) reci.delete();
			// Blackbox
			// wir holen eine moduldatei
			ClientBlackBox clb = new ClientBlackBox(host,port, WebConfig.getAppDir()+ "/");
			clb.getFile(modString);
		}
	}
	
	private void addBuffer()
	{
		// Übernimmt aus BUFFER nur Einträge, die sich zeitlich oder im
		// Modulzustand vom zuletzt übernommenen Eintrag unterscheiden
		if ((this.BUFFER == null) || (this.BUFFER.size() == 0))
		{
			return;
		}
		else
		{
			BinEntry[] ents = new BinEntry[this.BUFFER.size()];
			this.BUFFER.copyInto(ents);
			BinEntry prev = null;
			for (int i=0;i<ents.length;i++)
			{
				if (i == 0)
				{
					// store first as reference
					prev = ents[i];
					BinEntry[] t = new BinEntry[1];
					t[0] = ents[i];
					this.DATA.addEntries(t);
					t = null;
				}
				else
				{
					boolean modified = false;
					// An entry counts as new once it is at least 10 later than the last one kept:
					// with prev at 1000, entries at 1005 and 1009 are dropped unless a module
					// changed, and 1010 is kept and becomes prev.
					if ((ents[i].getTime()-10) >= prev.getTime())
					{
						// modified because of time
						modified = true;
					}
					BinModul[] prevMods = prev.getModules();
					BinModul[] mods = ents[i].getModules();
					// Only modules with getK() == 1 are compared; prevMods is indexed in step with
					// mods, so both entries need the same number of modules.
					for (int x=0;x<mods.length;x++)
					{
						if (mods[x].getK() == 1)
						{
							if (mods[x].getB() != prevMods[x].getB()) modified = true;
							if (mods[x].getL() != prevMods[x].getL()) modified = true;
							if (mods[x].getM() != prevMods[x].getM()) modified = true;
							if (mods[x].getR1() != prevMods[x].getR1()) modified = true;
							if (mods[x].getR2() != prevMods[x].getR2()) modified = true;					
							if (mods[x].getS() != prevMods[x].getS()) modified = true;
							if (mods[x].getError() != prevMods[x].getError()) modified = true;
						}
					}
					if (modified)
					{
						//store new BinRecord
						prev = ents[i];
						BinEntry[] t = new BinEntry[1];
						t[0] = ents[i];
						this.DATA.addEntries(t);
						t = null;							
					}
				}
			}			
			// Emptying BUFFER here means each buffered entry is weighed by one call only.
			this.BUFFER.clear();
			this.BUFFER = null;
			this.BUFFER = new Vector();
		}
	}
	
	private void getBufferData()
	{
	}
	
	
	/**
	 * Puts the Pmin, Pmax and Palarm of profile dp into DRUCKPUNKT and pALARM, and writes min and
	 * max into the master sensor 1 alarm limits only when they differ from the stored ones. The
	 * values are compared as strings, so stored 6.5 and profile 6.5 give equal text and no write
	 * to CONFIG.CFG.
	 */
	private void setDP(int dp)
	{
		Config cfg = Config.loadFromFile(WebConfig.getAppDir()+"/CONFIG.CFG");
		if (cfg != null)
		{
			float min = cfg.getDruckProfilPmin(dp);
			float max = cfg.getDruckProfilPmax(dp);
			float palarm = cfg.getDruckProfilPalarm(dp);
			float oldmax = cfg.getSensorAEAlarmMaxMaster(1);
			float oldmin = cfg.getSensorAEAlarmMinMaster(1);
			String oldtief = oldmin+"";
			String oldhoch = oldmax+"";
			boolean update = true;
			DRUCKPUNKT = new Druckpunkt(min, max ,palarm,dp);
			pALARM = palarm;
			if ((oldtief.equals(min+"")) && (oldhoch.equals(max+""))) update = false;
			if (update)
			{
				
				pALARM = palarm;
				cfg.setSensorAEAlarmMinMaster(1, min+"");
				cfg.setSensorAEAlarmMaxMaster(1, max+"");
				cfg.writeToFile(WebConfig.getAppDir()+"/CONFIG.CFG");
				DRUCKPUNKT = new Druckpunkt(min, max ,palarm,dp);
			}
			
		}
	}
	
	/**
	 * Fetches a new ControlState into STATE and applies it: selects the profile, stores the timer
	 * switch point in AKT_SCHALTPUNKT and checks the key file. When the device reports a changed
	 * configuration, images are deleted, ConfigHandler loads the configuration again, restartMe
	 * reinitialises the thread, the profile is applied again and LOGGER.CFG is fetched anew.
	 */
	private void getControlState()
	{
		STATE = null;
		try
		{
			// Init Client with parameters
			Client cl = new Client(host,port,WebConfig.getAppDir()+ "/");
			STATE = cl.getControlState();
			if (STATE != null)
			{
				// each state fetched is appended to states/yyyyMMdd.state (sent with the daily feedback)
				new ControlStateThread(STATE);
				int dp = STATE.getDruckprofil();
				int uhr = STATE.getDruckprofilSchaltuhr();
				// Example: getDruckprofil 2 with getDruckprofilSchaltuhr 0 keeps profile 2, while
				// a Schaltuhr value of 3 replaces it with 3.
				if (uhr > 0)
				{
					dp = uhr;
				}
				setDP(dp);
				int sp = STATE.getSchaltPunktSchaltuhr();
				AKT_SCHALTPUNKT = sp;
				checkSteuerungsnummer();
				if (STATE.isConfigChanged())
				{
					WebConfig.deleteImages(WebConfig.getAppDir());
					STATE_FOR_APPLET=true;
					String message = "";
					ConfigHandler ch = new ConfigHandler();
					boolean ok = ch.isSuccess();
					int error = ch.getError();
					String add = "\nAirleader liefert folgende Meldung zurück: ";
					// Error 0 adds no suffix, 1 and 16 append a short reason, and any other code
					// replaces the text with just communication failed.
					if (error == 0)
					{
						add = "";
					}
					else if (error == 1)
					{
						// File wird geöffnet bzw. time out
						add = add + " Time out"; 
					}
					else if (error == 16)
					{
						//nicht genügend Daten
						add = add + " no data";
					}
					else
					{
						add = " communication failed";
					}
					if (ok)
					{
						message = "Konfiguration wurde erfolgreich geladen";
					}
					else
					{
						message = "Konfiguration konnte nicht aktualisiert werden."+add;
					}
					System.out.println(message);
					restartMe();
					// setDP runs again because ConfigHandler may have written new profile limits
					// into CONFIG.CFG.
					setDP(dp);
					try
					{
						if (!WebConfig.bb.equals("0"))
						{
							if (WebConfig.CLOUD == 0)
							{
								// wir holen eine moduldatei
								ClientBlackBox cl2 = new ClientBlackBox(host,port, WebConfig.getAppDir()+ "/");
								cl2.getModFile("LOGGER.CFG");
							}
							else
							{
								// wir holen eine moduldatei
								ClientCloud cl2 = new ClientCloud(host,port, WebConfig.getAppDir()+ "/");
								cl2.getModFile("LOGGER.CFG");
							}
						}
					}
					catch (Exception e) {}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch(Throwable err)
		{
			err.printStackTrace();
		}
	}
	
	/**
	 * The key file is deleted only when it exists, the config version is at least 2.605 and the
	 * key's Steuerungsnummer differs from the config's. With an older version or a key that does
	 * not load, ok stays true and nothing is deleted.
	 */
	private void checkSteuerungsnummer()
	{
		// check if key (licencefile) is for this installation.
		String keypath = CommunicatorServlet.REALPATH + "/" + "WEB-INF/key.keyp";
		boolean ok = true;
		File f = new File(keypath);
		if (f.exists())
		{
			Config cfg = Config.loadFromFile(WebConfig.getAppDir()+"/CONFIG.CFG");
			if (cfg.getVersionAsFloat()>=2.605)
			{
				Key key = Key.loadFromFile(keypath);
				if (key != null)
				{
					if (key.getSteuerungsnummer().equals(cfg.getSteuerungsNummer()))
					{
						ok = true;
					}
					else
					{
						ok = false;
					}						
				}
			}
		}
		if (ok == false)
		{
			// keyfile deaktivieren
			f.delete();
		}
	}
	
	/**
	 * Makes sure MASKESERVICE.DAT exists and is larger than 500 bytes, generating it again
	 * otherwise. Then for each module in STATE it turns getGesamtzeitMinutes and
	 * getLastzeitMinutes into hours by integer division by 60 and stores them as the latest
	 * values. When the first grew, the growth is subtracted from all four add values: stored 100,
	 * state 6330 minutes gives 105, diff 5, so an add value of 20 becomes 15.
	 */
	private void updateServiceMask()
	{
		try
		{
			if (this.STATE != null)
			{
				boolean fileOK = false;
				File fi = new File(WebConfig.getAppDir()+"/"+"MASKESERVICE.DAT");
				if (fi.exists())
				{
					if (fi.length() > 500)
					{
						fileOK = true;
					}
				}
				else
				{
					fileOK = false;
				}
				if (!fileOK)
				{
					// Datei fehlt oder ist zu klein: neu anlegen
					MaskeService m = new MaskeService();
					m.generateInititalFile(WebConfig.getAppDir()+"/"+"MASKESERVICE.DAT");
					sleep(1000);
				}
				
				MaskeService ms = MaskeService.loadFromFile(WebConfig.getAppDir()+"/"+"MASKESERVICE.DAT");				
				ControlStateModul[] mods = this.STATE.getModules();
				if ((mods != null) && (ms != null))
				{
					for (int i=0;i<mods.length;i++)
					{
						int mod = mods[i].getModulNummer();
						long gz = mods[i].getGesamtzeitMinutes()/60;
						long lz = mods[i].getLastzeitMinutes()/60;
						// Long.parseLong throws for a missing or non-numeric stored value; the
						// outer catch then skips writing the file for every module.
						long gx = Long.parseLong(ms.getGesamtLaufzeitLatest(""+mod));
						long lx = Long.parseLong(ms.getGesamtLastzeitLatest(""+mod));
						ms.setGesamtLaufzeitLatest(""+mod, gz+"");
						ms.setGesamtLastzeitLatest(""+mod, lz+"");
						if(gz > gx)
						{
							// ruecksetzen der Laufzeiten innerhalb der ServiceMaske
							long diff = gz - gx;
							long val = Long.parseLong(ms.getAddWert(""+mod, 1));
							val = val - diff;
							ms.setAddWert(""+mod, 1, val+"");
							val = Long.parseLong(ms.getAddWert(""+mod, 2));
							val = val - diff;
							ms.setAddWert(""+mod, 2, val+"");
							val = Long.parseLong(ms.getAddWert(""+mod, 3));
							val = val - diff;
							ms.setAddWert(""+mod, 3, val+"");
							val = Long.parseLong(ms.getAddWert(""+mod, 4));
							val = val - diff;
							ms.setAddWert(""+mod, 4, val+"");
						}						
					}
					ms.writeToFile(WebConfig.getAppDir()+"/"+"MASKESERVICE.DAT");
				}
				System.out.println("LAUFZEITEN AKTUALISIERT "+new Date().toString());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch(Throwable err)
		{
			err.printStackTrace();
		}
	}
	
	/**
	 * Deletes every file whose name contains .BAK, .REC, .mtp or .puf, for all dates, so these
	 * working copies are rebuilt from the device on each resynchronisation.
	 */
	private void deleteBAKs()
	{
		String sdir = WebConfig.getAppDir();
		if (UCN)
		{
			// let's store the date to dats+ip of the local path.
			sdir = "dats"+WebConfig.getAirleaderIP();
		}
		File dir = new File(sdir+"/");
		String[] list = dir.list();
		if (list != null)
		{
			for (int i=0;i<list.length;i++)
			{
				if ((list[i].indexOf(".BAK") != -1) || (list[i].indexOf(".REC") != -1) || (list[i].indexOf(".mtp") != -1) || (list[i].indexOf(".puf") != -1))
				{
					File f = new File(sdir+"/"+list[i]);
					f.delete();
				}
			}
		}
	}
	
	/**
	 * Adds the entries held in device memory to DATA, keeping those not later than the cut-off tt,
	 * which is CURRENT[0]'s time or else seconds since midnight. Example: at 10:00:00 without
	 * CURRENT, tt is 36000 and a memory entry at 36010 is left out. Today's .BAK is rewritten only
	 * if it already exists. With LOGGER.CFG, module memory rows up to the same cut-off are
	 * appended to MODDATA.
	 */
	private void getRamData() 
	{
		String dir = WebConfig.getAppDir();
		if (UCN)
		{
			// let's store the date to dats+ip of the local path.
			dir = "dats"+WebConfig.getAirleaderIP();
		}		
		try
		{
			Client cl = new Client(host,port,dir+"/");
			// Daten holen
			BinEntry[] entries = cl.getMemoryData();
			if (entries != null && this.DATA != null)
			{
				// The transform receives DATA as well as the new entries, so it runs before they
				// are added.
				if (WebConfig.Measurement == 1)
				{
					MessTransformer mt = new MessTransformer();
					entries = mt.transform(DATA, entries);
				}
				Date d = new Date();
				int tt = (d.getHours()*60*60)+(d.getMinutes()*60)+d.getSeconds();
				if (CURRENT != null)
				{
					if (CURRENT.length > 0)
					{
						tt = (int) CURRENT[0].getTime();
					}
				}
				// nur Ramdaten laden, deren TS < den des aktuellen CURRENT Datenwertes
				// ansonsten werden die Daten in zukünftige Daten geladen
				Vector ents = new Vector();
				if (entries != null)
				{
					for (int x=0;x<entries.length;x++)
					{
						if (entries[x].getTime() <= tt)
						{
							ents.add(entries[x]);
						}
					}
					BinEntry[] neu = new BinEntry[ents.size()];
					ents.copyInto(neu);
					entries = null;
					entries = neu;					
				}
				this.DATA.addEntries(entries);
				// files erzeugen
				SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
				String fileString = format1.format(now) + ".BAK";
				File f = new File(dir+"/"+fileString);
				if (f.exists())
				{
					this.DATA.writeToFile(dir+"/"+fileString);	
				}
				// auf No Karte abspeichern
				if (card == false) saveNoCardData();
			}
			// tt is computed again for the module rows, with the same rule as for the memory
			// entries.
			Date d = new Date();
			int tt = (d.getHours()*60*60)+(d.getMinutes()*60)+d.getSeconds();
			if (CURRENT != null)
			{
				if (CURRENT.length > 0)
				{
					tt = (int) CURRENT[0].getTime();
				}
			}
			// BLACKBOX
			File mbf = new File(WebConfig.getAppDir()+"/"+"LOGGER.CFG");
			if (mbf.exists())
			{
				Vector<DataRow> tmp = null;
				if (!WebConfig.bb.equals("0"))
				{
					if (WebConfig.CLOUD == 0)
					{
						// wir holen eine moduldatei
						ClientBlackBox clb = new ClientBlackBox(host,port, WebConfig.getAppDir()+ "/");
						tmp = clb.getModMemoryData();
					}
					else
					{
						// wir holen eine moduldatei
						ClientCloud clb = new ClientCloud(host,port, WebConfig.getAppDir()+ "/");
						tmp = clb.getModMemoryData();
					}
				}
				Vector<DataRow> tip = new Vector<DataRow>();
				if (tmp != null)
				{
					for (int j=0;j<tmp.size();j++)
					{
						if (tmp.get(j).getTime() <= tt)
						{
							tip.add(tmp.get(j));
						}
					}
					if (MODDATA == null)
					{
						MODDATA = new Vector();
					}
					MODDATA.addAll(tip);
				}				
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch(Throwable err)
		{
			err.printStackTrace();
		}

	}
	
	/**
	 * Holt die aktuellen Daten vom Airleader und übernimmt sie in DATA und BUFFER
	 */
	private void getCurrentData()
	{
		try
		{
			Client cl = new Client(host,port,WebConfig.getAppDir()+"/");
			// Daten holen
			BinEntry[] entries = cl.getCurrentData();
			int error = cl.getError();
			if ((entries != null) && (error == 0))
			{
				// The raw AE1 value is scaled between the 4 mA and 20 mA values of master sensor 1
				// by Util.getRealValue; once the result exceeds DRUCKPUNKT.pMin while
				// SCHALTZUSTAND is 0, inAnlauf is cleared and the generator starts getting
				// entries.
				int bits = entries[0].getAE1();
				Config cfg = Config.loadFromFile(WebConfig.getAppDir() + "/" + "CONFIG.CFG");
				float dmin = cfg.getSensorWerte4mAMaster(1);
				float dmax = cfg.getSensorWerte20mAMaster(1);
				float aktdruck = Util.getRealValue(dmin, dmax, bits);
				if (TodayThread.DRUCKPUNKT != null)
				{
					float pmin = TodayThread.DRUCKPUNKT.pMin;
					if (this.SCHALTZUSTAND == 0)
					{
						if (aktdruck > pmin)
						{
							this.inAnlauf = false;
						}
					}
				}
				if(this.DATA != null)
				{
					BinModul[] ms = entries[0].getModules();
					if (WebConfig.Measurement == 1)
					{
						MessTransformer mt = new MessTransformer();
						entries = mt.transform(DATA, entries);
					}
					// With a card every fetch is appended to DATA; without one DATA only gets a
					// fetch while it is empty, and later entries go through BUFFER and addBuffer,
					// which keeps only changed ones.
					if (card == true)
					{
						this.DATA.addEntries(entries);
					}
					if (card == false)
					{
						if ((this.DATA.getEntries() == null) || (this.DATA.getEntries().length == 0))
						{
							this.DATA.addEntries(entries);
						}
					}
					if (card == true)
					{
						this.BUFFER.add(entries[0]);
					}
					this.CURRENT = entries;
					if (card == false)
					{
						this.BUFFER.add(entries[0]);
					}
					// Same LAST_TIMESTAMP rule as in fillBuffer, but a backward jump only pauses
					// for one second; the -1 then makes the next pass resynchronise.
					for (int i=0;i<entries.length;i++)
					{
						// Generator beliefern (nur so lange der Generator exisitert)
						if (generator != null)
						{
							if ((this.SCHALTZUSTAND == 0) && (!this.inAnlauf))
							{
								generator.processEntry(entries[i]);
							}	
						}	
						// Zeit lesen
						long jetzt = entries[i].getTime();
						if (this.LAST_TIMESTAMP == -1)
						{
							this.LAST_TIMESTAMP = jetzt;
						}
						else if (this.LAST_TIMESTAMP < jetzt)
						{
							this.LAST_TIMESTAMP = jetzt;
						}
						else if (this.LAST_TIMESTAMP > jetzt)
						{
							// Zeit springt zurück: letzten TS zurücksetzen
							this.LAST_TIMESTAMP = -1;
							sleep(1000);
							this.LAST_TIMESTAMP = -1;
						}
					}
				}
			}
			Date now2 = new Date();
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			String time = format.format(now2);
			if (time.equals("00:00"))
			{
				LAST_TIMESTAMP = -1;
			}
			// Card-less midnight: BUFFER is flushed into DATA, the .LOG is written, and DATA is
			// dropped so the reset builds a fresh reader. The HH:mm check makes this run on every
			// pass during 00:00.
			if (card == false && time.equals("00:00"))
			{
				// Um mitternacht
				try
				{
					addBuffer();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				saveNoCardData();
				DATA = null;
				BUFFER.clear();	
			}
			if (entries != null)
			{
				this.SYNCHRONISATION = 0;
				this.DATEIEN = 0;
			}
			this.SYNCHRONISATION = 0;
			this.DATEIEN = 0;
			// BLACKBOX
			File mbf = new File(WebConfig.getAppDir()+"/"+"LOGGER.CFG");
			// With LOGGER.CFG one module row is fetched per pass; it becomes MODCURRENT and is
			// appended to MODDATA.
			if (mbf.exists())
			{
				// Blackbox
				// wir holen eine moduldatei
				if (!WebConfig.bb.equals("0"))
				{
					DataRow tmp = null;
					if (WebConfig.CLOUD == 0)
					{
						ClientBlackBox clb = new ClientBlackBox(host,port, WebConfig.getAppDir()+ "/");
						tmp = clb.getModCurrentData();
					}
					else
					{
						// wir holen eine moduldatei
						ClientCloud clb = new ClientCloud(host,port, WebConfig.getAppDir()+ "/");
						tmp = clb.getModCurrentData();
					}
					if (tmp != null)
					{
						if (MODDATA == null)
						{
							MODDATA = new Vector();
						}
						MODCURRENT = tmp;
						if (MODDATA != null)
						{
							MODDATA.add(tmp);
						}						
					}		
				}			
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			this.DATEIEN = 0;
		}
		catch(Throwable err)
		{
			err.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds DATA from today's day file. The .LOG is downloaded, renamed to .BAK and copied to
	 * .puf; when the download fails, the local .REC is loaded and written out as .BAK. The .BAK is
	 * then loaded, written to .REC only after a successful download, and cut to entries not later
	 * than CURRENT's time. With LOGGER.CFG, today's .mod is fetched, renamed to .mtp, read back
	 * and its rows up to the same cut-off put into a new MODDATA.
	 */
	private void getCurrentFile()
	{
		String dir = WebConfig.getAppDir();
		if (UCN)
		{
			// let's store the date to dats+ip of the local path.
			dir = "dats"+WebConfig.getAirleaderIP();
		}
		int myerror = -1;
		try
		{
			card = true;
			if (card == true)
			{
				SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
				String fileString = format1.format(new Date()) + ".LOG";
				
				// The old .BAK goes first, so that its existence below means either the download
				// or the .REC fallback produced it.
				File f = new File(dir+"/"+format1.format(new Date()) + ".BAK");
				if (f.exists())
				{
					f.delete();
				}
				Client cl = new Client(host,port,dir+"/");
				cl.getFile(fileString);
				int errorcode = cl.getError();
				myerror = errorcode;
				if (errorcode == 0)
				{
					File forg = new File(dir+"/"+fileString);
					forg.renameTo(f);
					File fout = new File(dir + "/" + format1.format(new Date()) + ".puf");
					FileCopy.copySinceJava14(f, fout, false);
				}
				if (errorcode != 0)
				{
					// use REC file
					DATA = new BinReader(dir+"/"+format1.format(now)+".REC");
					DATA.loadAll();
					if (WebConfig.Measurement == 1)
					{
						MessTransformer mt = new MessTransformer();
						DATA = mt.transformReader(DATA);
					}
					DATA.writeToFile(dir+"/"+format1.format(now)+".BAK");
				}
				if (f.exists())
				{
					DATA = new BinReader(dir+"/"+format1.format(now)+".BAK");
					DATA.loadAll();
					if (WebConfig.Measurement == 1)
					{
						MessTransformer mt = new MessTransformer();
						DATA = mt.transformReader(DATA);						
					}
					// Nur wenn Verbindung zum Server - speichere ins REC
					if (myerror == 0)
					{
						DATA.writeToFile(dir+"/"+format1.format(now)+".REC");	
					}					
					// auf Größe filtern anhand von CURRENT wenn vorhanden
					Date d = new Date();
					int tt = (d.getHours()*60*60)+(d.getMinutes()*60)+d.getSeconds();
					if (CURRENT != null)
					{
						if (CURRENT.length > 0)
						{
							tt = (int) CURRENT[0].getTime();
						}
					}
					Vector ents = new Vector();
					BinEntry[] entries = DATA.getEntries();
					if (entries != null)
					{
						for (int x=0;x<entries.length;x++)
						{
							if (entries[x].getTime() <= tt)
							{
								ents.add(entries[x]);
							}
						}
						BinEntry[] neu = new BinEntry[ents.size()];
						ents.copyInto(neu);
						// DATA becomes a new reader dated now that holds only the filtered
						// entries, so nothing later than CURRENT stays in it.
						DATA = new BinReader(new java.util.Date());
						DATA.addEntries(neu);
					}
				}
				Date d = new Date();
				int ttt = (d.getHours()*60*60)+(d.getMinutes()*60)+d.getSeconds();
				if (CURRENT != null)
				{
					if (CURRENT.length > 0)
					{
						ttt = (int) CURRENT[0].getTime();
					}
				}
				File mbf = new File(WebConfig.getAppDir()+"/"+"LOGGER.CFG");
				String mbfileString = format1.format(now) + ".mod";
				String mbtmpString = format1.format(now) + ".mtp";
				if (mbf.exists())
				{
					// Blackbox
					// wir holen eine moduldatei
					MODDATA = new Vector();
					try
					{
						if (!WebConfig.bb.equals("0"))
						{
							
							// wir holen eine moduldatei
							if (WebConfig.CLOUD == 0)
							{
								ClientBlackBox clb = new ClientBlackBox(host,port, WebConfig.getAppDir()+ "/");
								clb.getModFile(mbfileString);
							}
							else
							{
								// wir holen eine moduldatei
								ClientCloud clb = new ClientCloud(host,port, WebConfig.getAppDir()+ "/");
								clb.getModFile(mbfileString);
							}
							
						}
					}
					catch (Exception e) {}
					File ff = new File(WebConfig.getAppDir()+"/"+mbfileString);
					File tt = new File(WebConfig.getAppDir()+"/"+mbtmpString);
					if (ff.exists())
					{
						ff.renameTo(tt);
					}
					File mf = new File(WebConfig.getAppDir()+"/"+mbtmpString);
					if (mf.exists())
					{
						// filter and convert to modmemorydata
						try (FileInputStream fi = new FileInputStream(WebConfig.getAppDir()+"/"+mbtmpString);
							ObjectInputStream oi = new ObjectInputStream(fi))
						{
							// The filter accepts classes under wf, java.util and java.lang and
							// rejects all others before the Vector of DataRow is read.
							oi.setObjectInputFilter(java.io.ObjectInputFilter.Config.createFilter("wf.**;java.util.*;java.lang.*;!*"));
							Vector<DataRow> tip = (Vector<DataRow>) oi.readObject();
							for (int i=0;i<tip.size();i++)
							{
								if ((tip.get(i).getTime()) <= ttt)
								{
									MODDATA.add(tip.get(i));	
								}
								
							}
						}
					}				
				}
							
				pause = 1000;	// reset default
			}
			else
			{
				//DATA leeren
				
				DATA = new BinReader(new Date());
				pause = 1000;
				
			}
			
			// With NO_READ_DAYFILE equal to 1 the current time in milliseconds is written to
			// timestamp.txt.
			if (WebConfig.NO_READ_DAYFILE == 1)
			{
				TextFile f = new TextFile(WebConfig.getAppDir()+"/timestamp.txt");
				f.write((new Date().getTime()) + "");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch(Throwable err)
		{
			err.printStackTrace();
		}
	}
	
	
	/**
	 * Lists the device's files and downloads each .LOG or .mod missing locally, except today's
	 * .LOG and .mod and KOPIE.LOG, and only when isOnTimestamp allows its date. DATEIEN is first
	 * set to the number of missing files and counted down per download, so it shows how many
	 * remain. Error 18 on the list request sets mycard false and nothing is fetched. With
	 * Measurement 1, downloaded .LOG files pass through MessTransformer and are rewritten.
	 */
	private void getFiles()
	{
		try
		{
			card = true;
			boolean mycard = true;
			SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
			String fileString = format1.format(this.now) + ".LOG";				
			Client cl = new Client(host,port,WebConfig.getAppDir()+ "/");
			String[] files = cl.sendGetFileList();
			int error = cl.getError();
			if (error == 18)
			{
				mycard = false;
			}
			// Blackbox
			String mbfileString = format1.format(this.now) + ".mod";
			
			System.out.println("SDCARD="+mycard);
			if ((mycard == true) && (files != null))
			{
				// Liste holen mit allen Dateien
				// Liste durchwandern und alle Dateien aktualisieren ausser aktueller
				int fc = 0;
				for (int i=0;i<files.length;i++)
				{
					// A name is skipped when it is today's file, contains neither .LOG nor .mod,
					// or is KOPIE.LOG; the second loop tests KOPIE.LOG on its own, so that name
					// still sets SYNCHRONISATION.
					if (files[i].equals(fileString) || (files[i].equals(mbfileString))|| ((files[i].indexOf(".LOG") == -1) && (files[i].indexOf(".mod") == -1))|| files[i].equals("KOPIE.LOG"))
					{
						// nothing todo
					}
					else
					{
						// Test ob existent?
						File f = new File(WebConfig.getAppDir()+"/"+files[i]);
						if (!f.exists())
						{
							fc++;
						}
					}
				}
				DATEIEN = fc;
				for (int i=0;i<files.length;i++)
				{
					if (files[i].equals(fileString) || (files[i].equals(mbfileString))|| ((files[i].indexOf(".LOG") == -1) && (files[i].indexOf(".mod") == -1)))
					{
						// nothing todo
					}
					else
					{
						this.SYNCHRONISATION = 1;
						if (!files[i].equals("KOPIE.LOG"))
						{
							File f = new File(WebConfig.getAppDir()+"/"+files[i]);
							boolean zeitstempel = isOnTimestamp(files[i]);
							if(!f.exists() && zeitstempel)
							{
								// Datei nochmals laden (falls vorhanden)
								cl = new Client(host,port,WebConfig.getAppDir()+"/");
								try
								{
									cl.getFile(files[i]);
									if ((WebConfig.Measurement==1) && (files[i].endsWith(".mod") == false))
									{
										BinReader r = new BinReader(WebConfig.getAppDir()+"/"+files[i]);
										r.loadAll();
										MessTransformer mt = new MessTransformer();
										r = mt.transformReader(r);
										r.writeToFile(WebConfig.getAppDir()+"/"+files[i]);
									}
								}
								catch (Exception ex)
								{
									ex.printStackTrace();
								}
								catch(Throwable err)
								{
									err.printStackTrace();
								}
								// DATEIEN goes down even when the download throws, because the
								// catch blocks above let the code continue to this step.
								if (DATEIEN > 0)
								{
									DATEIEN--;	
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch(Throwable err)
		{
			err.printStackTrace();
		}
	}
	
	
	/**
	 * Writes DATA to the .BAK named by now in the data directory; with DATA null nothing is
	 * written.
	 */
	private void saveData()
	{
		String dir = WebConfig.getAppDir();
		if (UCN)
		{
			// let's store the date to dats+ip of the local path.
			dir = "dats"+WebConfig.getAirleaderIP();
		}
		try
		{
			SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
			String fileString = format1.format(now) + ".BAK";
			if (this.DATA != null)
			{
				DATA.writeToFile(dir+"/"+fileString);	
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch(Throwable err)
		{
			err.printStackTrace();
		}
	}
	
	/**
	 * Writes DATA to the .LOG named by the date in now, and only when it holds at least one entry,
	 * so an empty reader never overwrites an existing file.
	 */
	private void saveNoCardData()
	{
		String dir = WebConfig.getAppDir();
		if (UCN)
		{
			// let's store the date to dats+ip of the local path.
			dir = "dats"+WebConfig.getAirleaderIP();
		}
		try
		{
			SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
			String fileString = format1.format(now) + ".LOG";
			if (this.DATA != null)
			{
				if ( (this.DATA.getEntries() != null) && (this.DATA.getEntries().length != 0))
				{
					DATA.writeToFile(dir+"/"+fileString);	
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch(Throwable err)
		{
			err.printStackTrace();
		}
	}
	
	
	public static void main(String[] args)
	{
	}

	/**
	 * Clearing WALK makes run() idle rather than end; in cloud mode the calling thread then sleeps
	 * 2 s before returning.
	 */
	public void stopMe()
	{
		WALK = false;
		if (WebConfig.CLOUD == 1)
		{
			try
			{
				sleep(2000);
			}
			catch (Exception e) {}
		}
	}
	
	/**
	 * Reads host, port and directory from WebConfig again and sets LAST_TIMESTAMP to -1, so the
	 * next pass of the work method resynchronises; WALK is true when it returns.
	 */
	public void restartMe()
	{
		WALK = false;	
		this.host = WebConfig.getAirleaderIP();
		this.port = Integer.parseInt(WebConfig.getAirleaderport());
		this.appdir = WebConfig.getAppDir();
		LAST_TIMESTAMP = -1;
		WALK = true;
	}
	
	public void restartMeWithoutInit()
	{
		WALK = true;
	}	
	
	
	/**
	 * Prunes the device when its file list is longer than max_count: history .CFG files other than
	 * CONFIG.CFG go first, up to the excess, then the oldest dated .LOG files beyond max_count.
	 * Example: max_count 458 and 470 files give diff 12, so up to 12 history CFG files are
	 * removed; with 465 .LOG files other than KOPIE.LOG, the 7 oldest by date are removed. All
	 * requests use port 10050.
	 */
	protected void doDeleteJob()
	{
		// max_count ends as 458 for version 2.605 or higher, 650 below it, and 980 whenever
		// WebConfig.bb is not "0", which overrides the version choice.
		int max_count = 478;
		Config cfg = Config.loadFromFile(appdir+"/CONFIG.CFG");
		float version = cfg.getVersionAsFloat();
		if (version >= 2.605f)
		{
			max_count = 458;
		}
		else
		{
			// für alte grenzwerte
			max_count = 650;
		}
		
		if (!WebConfig.bb.equals("0"))
		{
			max_count = 980;
		}
		
		System.out.println("RUN CLEANER "+new Date());
		Vector logs = new Vector();
		Vector dates = new Vector();
		try
		{
			Client cl = new Client(host, 10050, appdir + "/");
			String[] files = cl.sendGetFileList();
			if ((files != null) && (files.length > max_count))
			{
				int history = 0;
				int diff = files.length - max_count;
				if (diff < 0)
				{
					diff = 5;
				}
				for (int i=0;i<files.length;i++)
				{
					if ((files[i].indexOf(".LOG") != -1) && !files[i].equals("KOPIE.LOG"))
					{
						logs.add(files[i]);
					}
					if ((files[i].indexOf(".CFG") != -1) && !files[i].equals("CONFIG.CFG"))
					{
						// delete one history cfg
						history++;
						if (history<(diff+1))
						{
							// only depending on diff count
							int error = 0;
							if (error == 0)
							{
								// delete
								cl = new Client(host, 10050, appdir + "/");
								cl.removeFile(files[i]);
							}
						}
					}
				}
				if (logs.size() > max_count)
				{
					int cursor = 4;
					int mydiff = logs.size() - max_count;
					if (mydiff < 0)
					{
						cursor = 4;
					}
					else
					{
						cursor = mydiff;
					}
					for (int i=0;i<logs.size();i++)
					{
						// Datum aus dem Dateinamen parsen
						String filename = (String) logs.elementAt(i);
						int pos = filename.indexOf(".LOG");
						String datestring = filename.substring(0,pos);
						SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
						// format.parse throws ParseException for a .LOG name whose prefix is not a
						// yyyyMMdd date, and the catch below then ends the whole job.
						Date datum = format.parse(datestring);
						dates.add(datum);
					}
					if (dates.size() == 0)
					{
						return;
					}
					Collections.sort(dates);
					// When cursor would remove every log it is cut to leave the newest: with 5
					// dates a cursor of 5 becomes 4.
					if (dates.size() <= cursor)
					{
						cursor = dates.size()-1;
					}
					if (cursor > 0)
					{
						// die ältesten löschen
						for (int i=0;i<cursor;i++)
						{
							Date d = (Date) dates.elementAt(i);
							SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
							String fn = format.format(d)+".LOG";
							cl = new Client(host, 10050, this.appdir + "/");
							cl.removeFile(fn);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch(Throwable err)
		{
			err.printStackTrace();
		}
	}
	
	/**
	 * Loads simulation.LOG into pool again and rebuilds DATA from every entry whose time is not
	 * later than the current seconds since midnight; the last such entry becomes CURRENT and
	 * simEntry keeps its position for getCurrentSimulationDataSpeedUp. Example: at 08:00:00 zeit
	 * is 28800, entries at 28790 and 28800 are taken, and the loop stops at the first later one.
	 */
	private void fetchPoolData()
	{
		this.SYNCHRONISATION = 0;
		pool = null;
		SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
		String fileString = format1.format(now) + ".BAK";
		fileString = "simulation.LOG";
		System.out.println("LADE gesamte Datei in den Pool  "+fileString);
		try
		{
			pool = new BinReader(appdir+"/"+fileString);
			if (pool != null)
			{
				pool.loadAll();
				System.out.println("pool loaded");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch(Throwable err)
		{
			err.printStackTrace();
		}

		now = new Date();
		int std = now.getHours();
		int min = now.getMinutes();
		int sec = now.getSeconds();
		Vector v = new Vector();
		int lastpos = 0;
		BinEntry[] temp = null;
		long zeit = (std*60L*60L+min*60L+sec);
		if (pool != null)
		{
			BinEntry[] entries = this.pool.getEntries();
			// The break relies on the pool entries being in ascending time order.
			for (int i=0; i<entries.length;i++)
			{
				long et = entries[i].getTime();
				if (et <= zeit)
				{
					v.add(entries[i]);
					lastpos = i;
					simEntry = new SimulationEntry(entries[i], zeit, i);
					BinEntry[] x = new BinEntry[1];
					x[0] = entries[i];
					temp = x;
					
				}
				if (et > zeit)
				{
					// nächster Eintrag ist zu groß
					break;
				}
			}
			this.CURRENT = temp;
			entries = null;
			entries = new BinEntry[v.size()];
			v.copyInto(entries);
			v.clear();
			v = null;
			this.DATA = new BinReader(now);
			this.DATA.addEntries(entries);
			this.pause = 1000;
			System.out.println("DATASIZE="+entries.length);
		}		
		SYNCHRONISATION = 0;
		
	}
	/**
	 * Moves replay one position on when the next pool entry is due by the wall clock; when it is
	 * not yet due, CURRENT[0] gets the current time and is appended again. simEntry must have been
	 * set by fetchPoolData.
	 */
	private void getCurrentSimulationData()
	{
		Date jetzt = new Date();
		int std = jetzt.getHours();
		int min = jetzt.getMinutes();
		int sec = jetzt.getSeconds();
		long zeit = (std*60*60+min*60+sec);
		long diff = 1;
		boolean weiter = true;
		this.LAST_TIMESTAMP = zeit;
		if (this.pool != null)
		{
			BinEntry[] entries = this.pool.getEntries();
			int neu = simEntry.getPos() + 1;
			if (neu < entries.length)
			{				
				long et = entries[neu].getTime();
				if (et <= zeit)
				{
					if ((this.SCHALTZUSTAND == 0) && (!this.inAnlauf))
					{
						this.generator.processEntry(entries[neu]);
					}
					BinEntry[] x = new BinEntry[1];
					x[0] = entries[neu];
					System.out.println("MOD_ANZ="+entries[neu].getAnzahlModules());
					this.DATA.addEntries(x);
					this.CURRENT = x;
					simEntry = new SimulationEntry(entries[neu], zeit, neu);
				}
				if (et > zeit)
				{
					// keine neuen Daten: letzten Eintrag mit aktueller Zeit wiederholen
					this.CURRENT[0].setTime(zeit);
					this.DATA.addEntries(this.CURRENT);
				}
			}			
		}
	}
	
	/**
	 * Takes the pool entry right after simEntry's position whatever its own time, applies
	 * manipulateEntry, stamps it with the current seconds since midnight and makes it CURRENT, so
	 * replay moves one recorded entry per pass. The loop only searches for that index; once the
	 * end of the pool is reached nothing is added.
	 */
	private void getCurrentSimulationDataSpeedUp()
	{
		Date jetzt = new Date();
		int std = jetzt.getHours();
		int min = jetzt.getMinutes();
		int sec = jetzt.getSeconds();
		long zeit = (std*60*60+min*60+sec);
		long diff = 1;
		boolean weiter = true;
		this.LAST_TIMESTAMP = zeit;
		if (this.pool != null)
		{
			BinEntry[] entries = this.pool.getEntries();
			for (int i=0;i<entries.length;i++)
			{
				// i ist der pool bereich
				if (i == (simEntry.getPos() +1))
				{
					// next entry
					int a = i;
					BinEntry temp = null; 
					long et = entries[i].getTime();
					temp = entries[i];
					// manipulate values here, 
					// that we get system failures
					temp = manipulateEntry(temp);
					BinEntry[] x = new BinEntry[1];
					temp.setTime(zeit);
					x[0] = temp;
					this.DATA.addEntries(x);
					this.CURRENT = x;
					if ((this.SCHALTZUSTAND == 0) && (!this.inAnlauf))
					{
						this.generator.processEntry(temp);
					}
					simEntry = new SimulationEntry(temp, zeit, a);
					break;
				}
			}			
		}
	}
	
	/**
	 * Modules whose number is not a key of STOER are left as they are, and an entry without
	 * modules comes back unchanged.
	 */
	private BinEntry manipulateEntry(BinEntry entry)
	{
		// STOER Hashtable enthält die in der Simulation gestörten Module
		BinModul[] mods = entry.getModules();
		
		if (mods != null)
		{
			for (int i=0;i<mods.length;i++)
			{
				int n = mods[i].getNummer();
				// A module is reported as disturbed when its number is a key in STOER. STOER is
				// created by both constructors when simulation is on.
				String val = (String) STOER.get(n+"");
				if (val != null)
				{
					// Störung in Simulation!
					mods[i].setS(true);
				}
			}
			return entry;
		}
		else
		{
			return entry;
		}
	}
	
	/**
	 * Creates dats plus the device IP relative to the process working directory; mkdir creates
	 * only this last level.
	 */
	public void createInternalDataDirectroy()
	{
			File dir = new File("dats"+WebConfig.getAirleaderIP());
			if (!dir.exists())
			{
				dir.mkdir();
			}
	}
	
	/**
	 * Sends initializeCard to the device only for config versions above 3.0 and outside
	 * simulation, then prints the returned error code.
	 */
	protected void initCard()
	{
		try
		{
			Config c = Config.loadFromFile(WebConfig.getAppDir()+"/CONFIG.CFG");
			if (c!= null && c.getVersionAsFloat()>3.0f && simulation == 0)
			{
				Client cl = new Client(WebConfig.getAirleaderIP(), Integer.parseInt(WebConfig.getAirleaderport()), WebConfig.getAppDir()+ "/");
				cl.initializeCard();
				System.out.println("THREAD: SD Karte initialisieren. CODE="+cl.getError());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch(Throwable err)
		{
			err.printStackTrace();
		}		
	}
	
	/**
	 * Übergibt die LOG-Datei des Vortags an den DatabaseStore
	 */
	public void storeToDatabase()
	{
		// Yesterday's .LOG is read from the application directory, not the dats path, and handed
		// to DatabaseStore together with the web application root.
		Date heute = new Date();
		long b = heute.getTime() - (1000l * 60l * 60l * 24l);
		Date y = new Date(b);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String file = format.format(y) +".LOG";
		BinReader reader = new BinReader(WebConfig.getAppDir() + "/" + file);
		DatabaseStore ds = new DatabaseStore(reader, CommunicatorServlet.REALPATH + "/");
	}
	
	/**
	 * Counts failed list requests across calls; checkFileList retries itself and on the third
	 * failure resets the count and calls initCard. Example: two failures followed by a success
	 * leave it at 2, so the next failure calls initCard.
	 */
	public static int fileListFailedCount=0;
	protected void checkFileList()
	{
		try
		{
			System.out.println("FL Check");
			int error = 0;
			Client cl = new Client(host,port,WebConfig.getAppDir()+ "/");
			String[] files = cl.sendGetFileList();
			error = cl.getError();
			if (error==18 || files == null)
			{
				System.out.println("FL Check failed count="+(fileListFailedCount+1));
				fileListFailedCount++;
				if (fileListFailedCount == 3)
				{
					fileListFailedCount = 0;
					initCard();
				}
				else
				{
					// try a resend
					checkFileList();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch(Throwable err)
		{
			err.printStackTrace();
		}
	}
	
	/**
	 * True from the first 00:01:0x pass until 00:10:0x, so generator is set to null at most once
	 * per night.
	 */
	public static boolean reportReseted = false;
	
	/**
	 * Clearing isRunning and interrupting makes a sleep in run() throw InterruptedException, so
	 * the loop ends at once instead of after the sleep.
	 */
	public void anhalten()
	{
		isRunning = false;
		this.interrupt();
	}
	
	/**
	 * Returns false when the timestamp file exists and the file name's date, parsed as yyyyMMdd at
	 * local midnight, is before the stored millisecond value, so getFiles skips that day. Without
	 * the timestamp file, or when the name does not parse, the result stays true. Long.parseLong
	 * on the file's content sits outside the try and throws on text that is not a number.
	 */
	public boolean isOnTimestamp(String file)
	{
		boolean result = true;
		File ts = new File(WebConfig.getAppDir()+"/"+"timestamp");
		if (ts.exists())
		{
			TextFile tf = new TextFile(WebConfig.getAppDir()+"/"+"timestamp");
			String ds = tf.read();
			long time = Long.parseLong(ds.trim());
			String w = Parser.replace(file, ".LOG", "");
			w = Parser.replace(file, ".log", "");
			try
			{
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");	
				Date dd = format.parse(w);
				long vergl = dd.getTime();
				if (vergl < time)
				{
					result = false;					
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			catch(Throwable err)
			{
				err.printStackTrace();
			}
		}
		return result;
		
	}
	
	public long getNowAsSeconds()
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		// Calendar.HOUR_OF_DAY is the 24-hour field (0 to 23). For 13:05:20 this returns 13*3600 +
		// 5*60 + 20 = 47120.
		int h = cal.get(Calendar.HOUR_OF_DAY);
		int m = cal.get(Calendar.MINUTE);
		int s = cal.get(Calendar.SECOND);
		long secs = (h*60*60)+(m*60)+s;
		return secs;
	}
	
	
	/**
	 * Clears the shared WALK flag, which idles the loop of every instance, and interrupts this
	 * thread.
	 */
	protected void finalize() throws Throwable
	{
		super.finalize();
		WALK=false;
		interrupt();
	}
	
	/**
	 * Joins the date from STATE with the time of a freshly fetched current entry and compares the
	 * result with the local clock; an absolute difference over 300,000 ms calls UhrStellen.
	 * Example: device 12:00:00 against local 12:06:00 gives 360,000 ms and triggers it. STATE must
	 * be set, so getControlState has to have succeeded.
	 */
	protected void checkDatumUhrzeit()
	{
		System.out.println("NEU:::Datum / Uhrzeit wird gecheckt. "+new java.util.Date().toLocaleString());
		String path = WebConfig.getAppDir()+"/";
		if (this.STATE != null)
		{
			int day = this.STATE.getDay();
			int month = this.STATE.getMonth();
			int year = this.STATE.getYear();
			Client cl = new Client(WebConfig.getAirleaderIP(), Integer.parseInt(WebConfig.getAirleaderport()),path);
			BinEntry[] current = cl.getCurrentData();
			if (current != null)
			{
				Time t = new Time(current[0].getTime());
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, year);
				// Calendar months count from 0, so the state's month is reduced by one.
				cal.set(Calendar.MONTH, (month-1));
				cal.set(Calendar.DAY_OF_MONTH, day);
				cal.set(Calendar.HOUR_OF_DAY, t.getHour());
				cal.set(Calendar.MINUTE, t.getMinute());
				cal.set(Calendar.SECOND, t.getSecond());
				Date controldate = cal.getTime();
				Date wsdate = new Date();
				long ws = wsdate.getTime();
				long ct = controldate.getTime();
				long diff = 0;
				if (ws > ct)
				{
					diff = ws - ct;
				}
				else
				{
					diff = ct - ws;
				}
				if (diff > (1000L*60*5))
				{
					// mehr als 5 minuten Abweichung
					System.out.println("NEU:::Datum / Uhrzeit nachstellen. Abweichung größer 5 Minuten.");
					UhrStellen();					
				}
			}
		}
	}
}
