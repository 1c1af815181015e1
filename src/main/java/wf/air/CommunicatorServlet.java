/*
 * Starts and stops the web application's background work: on servlet initialization it loads the
 * language resource and the web configuration, makes sure the controller's data files exist,
 * deletes old record files, and starts data, chart, report and protocol threads or timers. It also
 * decides from a key file whether frame view is enabled and may open an interface server. Results
 * are shared through static fields such as REALPATH, CONTEXT, srv and CALC_FACTOR and through the
 * servlet context attributes "gui" and "key". destroy stops what init started. checkConfs and
 * checkFrameView are static helpers that repeat the file check and the key logic; checkFrameView
 * needs init to have set CONTEXT first.
 */
package wf.air;

import client.Client;
import client.ClientBlackBox;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import messe.LogTimer;

import server.InterfaceServer;

import util.DemoLizenz;
import util.UmrechnungFaktoren;
import util.WebConfig;

import wf.air.gui.Gui;
import wf.keybuilder.Key;
import wf.reports.ReportTimer;
import wf.rueckmeldung.Authenticator;
import wf.rueckmeldung.ProtokollTimer;

public class CommunicatorServlet extends HttpServlet implements Servlet
{
	/**
	 * Static so that destroy, and any other class, can reach the one data thread; it stays null
	 * when the configuration is missing or the build is for the simulator.
	 */
	public static TodayThread todayThread = null;
	
	public static boolean SD=true;
	public static String REALPATH="";
	public static ServletContext CONTEXT=null;
	/**
	 * Shared list that starts empty; nothing in this class adds to it.
	 */
	public static Vector CORUPPT_FILES = new Vector();
	public static InterfaceServer srv=null;
	public static String SerialNumber = "";
	public static UmrechnungFaktoren CALC_FACTOR=null;
    
	public CommunicatorServlet()
	{
	}
	
	/**
	 * Instance fields that init sets only under certain configuration flags; destroy checks each
	 * one for null before stopping it.
	 */
	public	LogTimer lt=null;
	public	ReportTimer rt=null;
    public Authenticator auth=null;
	public DiagrammGenThread dgt=null;
	public FileDiagrammGenThread fdgt=null;
	
    /**
     * Answers GET with an empty response; the servlet exists for its init and destroy side
     * effects.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{	
	}

	public void init() throws ServletException
	{
		// Turns off lookup substitution in formatted Log4j 2 messages; it is set first so the
		// setting is in place before any startup code logs.
		System.setProperty("log4j2.formatMsgNoLookups","true");

		super.init();
		
		CONTEXT = getServletContext();
        // Both paths hang off the deployed web application's directory, so the language resource
        // is read from WEB-INF/ressource inside it.
        String guidb = getServletContext().getRealPath("")+"/WEB-INF/ressource/language.res";
        REALPATH = getServletContext().getRealPath("");
		
		Gui gui = Gui.readObject(guidb);			
        getServletContext().setAttribute("gui",gui);
		
		String myvisu = this.getInitParameter("context");
		String mp = this.getInitParameter("contextport");
		// Default interface port, used when the "contextport" init parameter is absent or empty; a
		// non-numeric value makes parseInt throw, and init fails.
		int myvisuport=10044;
		
		if (mp!=null && !mp.equals(""))
			myvisuport=Integer.parseInt(mp);

		WebConfig.loadConfig(REALPATH+"/WEB-INF/airconf");
		String appDir = WebConfig.getAppDir();
		String host = WebConfig.getAirleaderIP();
		String port = WebConfig.getAirleaderport();		

		System.out.println("CONF="+WebConfig.isConfigured());
		// Everything up to the final simulation check runs only when the airconf configuration was
		// found and loaded.
		if (WebConfig.isConfigured())
		{
			// The data files must exist before CONFIG.CFG is read on the next lines, because
			// checkConfigFiles creates or restores it.
			this.checkConfigFiles(WebConfig.getAppDir());
			
			this.killRecFiles(WebConfig.getAppDir());
			Config c = Config.loadFromFile(WebConfig.getAppDir()+"/CONFIG.CFG");
			
			if (c!=null) SerialNumber=c.getSteuerungsNummer();
			
			SD=true;
			if (WebConfig.getIsSimulation()==1)
				SD=true;
			
			if (SD)
			{
				if (WebConfig.getForSimulator()==0)
					todayThread = new TodayThread(appDir, host, Integer.parseInt(port));
			}
			else
			{
				if (WebConfig.getForSimulator()==0)
					todayThread = new TodayThread(appDir, host, Integer.parseInt(port), true);
			}
			
			// the charts of today and of past days, into png/ of this web application
			new File(REALPATH+"/png").mkdirs();
			dgt = new DiagrammGenThread(appDir, REALPATH, CONTEXT);
			fdgt = new FileDiagrammGenThread(appDir, REALPATH, CONTEXT);

			CALC_FACTOR = new UmrechnungFaktoren();
			
			// The report timer is created unless day-file reading is switched off.
			if(WebConfig.NO_READ_DAYFILE!=1)
			{
				this.rt = new ReportTimer(true);
			}
			
			if (WebConfig.getIsSimulation()==1 && WebConfig.getIsMesse()==1)
			{
				this.lt = new LogTimer(true);
			}
			
			// The protocol timer is only set up on a real installation (neither simulation nor
			// trade-fair mode) and only when MASKEALARM.DAT holds a non-empty feedback address.
			if (WebConfig.getIsSimulation()==0 && WebConfig.getIsMesse()==0)
			{
				String addi = WebConfig.getSupport();
				String datenverzeichnis = WebConfig.getAppDir();
				
				//Nur wenn in Maskealarm eine gültige Rückmeldungsadresse vorhanden
				MaskeAlarm ma = MaskeAlarm.loadFromFile(WebConfig.getAppDir()+"/MASKEALARM.DAT");
				String cust = ma.getRueckmeldung();
				String kd = ma.getKundenName();
				
				if (cust!=null && !cust.equals(""))
				{
					ProtokollTimer.timer = new ProtokollTimer(true,addi,datenverzeichnis,cust,kd);
				}
			}
                        
                        // Im Demo-Modus einen Schlüssel für die Steuerungsnummer schreiben
			if (WebConfig.MODE.equals("DEMO") || WebConfig.MODE.equals("SUPERDEMO"))
			{
                                // CONFIG.CFG is read again so the key is built from the controller
                                // number as it is on disk now.
                                c = Config.loadFromFile(WebConfig.getAppDir()+"/CONFIG.CFG");
                                if (c!=null)
                                {
                                    if (c.getSteuerungsNummer()!=null && !c.getSteuerungsNummer().equals(""))
                                    {
                                        Key k = new Key(c.getSteuerungsNummer(),true,true);
                                        k.writeToFile(getServletContext().getRealPath("")+"/WEB-INF/key.keyp");
                                        WebConfig.FRAMEVIEW=true;
                                    }
                                }

				if (WebConfig.MODE.equals("DEMO"))
				{
                                    DemoLizenz dl=new DemoLizenz();
                                    long jetzt = new Date().getTime();

                                    // Once the current time passes the demo licence's expiry, the
                                    // key file is deleted and frame view is switched off.
                                    if (jetzt>dl.getAblauf())
                                    {
                                        File f = new File(getServletContext().getRealPath("")+"/WEB-INF/key.keyp");
                                        if (f.exists()) f.delete();
                                        WebConfig.FRAMEVIEW=false;
                                    }
				}
			}
			
			try
			{
				if (c!=null)
				{
					// This runs after the demo expiry step, so a key deleted there is written
					// again when bb is not "0". An existing key file is never overwritten here.
					if (!WebConfig.bb.equals("0"))
					{
						File fk = new File(this.getServletContext().getRealPath("")+"/WEB-INF/key.keyp");
						if (!fk.exists())
						{
							Key k = new Key(c.getSteuerungsNummer(),false,true);
							k.writeToFile(getServletContext().getRealPath("")+"/WEB-INF/key.keyp");
							WebConfig.FRAMEVIEW=true;
						}
					}

					// Writes a key only when none exists yet and the controller number starts with
					// one of the listed prefixes.
					if (c.getSteuerungsNummer().startsWith("2402") || c.getSteuerungsNummer().startsWith("0601"))
					{
						File fk = new File(this.getServletContext().getRealPath("")+"/WEB-INF/key.keyp");
						if (!fk.exists())
						{
							Key k = new Key(c.getSteuerungsNummer(),false,true);
							k.writeToFile(getServletContext().getRealPath("")+"/WEB-INF/key.keyp");
							WebConfig.FRAMEVIEW=true;
						}
					}
				}
				
				String p = this.getServletContext().getRealPath("")+"/WEB-INF/key.keyp";
				// Whatever key file results from the steps above is loaded; a remote-control key
				// forces frame view on and is published as the context attribute "key" for other
				// components.
				Key k = Key.loadFromFile(p);
				if (k!=null)
				{
					if (k.isRemoteControl()) WebConfig.FRAMEVIEW=true;
					
					this.getServletContext().setAttribute("key",k);
				}
			}
			catch (Exception e){System.out.println("Frameview Check failed on startup");}
            
            auth = new Authenticator();
			
			// The interface server is created only when the "context" init parameter is set; the
			// optional "cmd" parameter picks the constructor with a command.
			if (myvisu!=null && !myvisu.equals(""))
			{
				try
				{
					String cmd = this.getInitParameter("cmd");
					
					if (cmd!=null && !cmd.equals(""))
						srv = new InterfaceServer(myvisu,myvisuport,cmd);
					else
						srv = new InterfaceServer(myvisu,myvisuport);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}	
		}
		
		// Runs even when the configuration is missing, so simulation mode always ends with frame
		// view on.
		if (WebConfig.getIsSimulation()==1)
			WebConfig.FRAMEVIEW=true;
	}
	
	
	/**
	 * Creates missing data files with initial contents so later loads find them. When CONFIG.CFG
	 * is missing it is copied from CONFIG-SICHER.CFG, or created new if that is missing too. Every
	 * exception is caught and printed.
	 */
	private void checkConfigFiles(String appDir)
	{
		try
		{
			// The file deleted here is named with an underscore, while the backup read below is
			// named with a hyphen, so the two are different files.
			File ff = new File(appDir+"/CONFIG_SICHER.CFG");
			if (ff.exists()) ff.delete();
			
			File f4 = new File(appDir+"/CONFIG.CFG");
			if (!f4.exists())
			{
				File f4_2 = new File(appDir+"/CONFIG-SICHER.CFG");
				if (!f4_2.exists())
					Config.createNew(appDir+"/CONFIG.CFG");	
				else
				{
					Config c = Config.loadFromFile(appDir+"/CONFIG-SICHER.CFG");
					c.writeToFile(appDir+"/CONFIG.CFG");	
				}
				
			}
			f4=null;
			
			File f = new File(appDir+"/ALARMSERVICE.DAT");
			if (!f.exists())
					(new AlarmServiceMask()).generateInitialFile(appDir+"/ALARMSERVICE.DAT");
			f=null;
			
			File f2 = new File(appDir+"/MASKEALARM.DAT");
			if (!f2.exists())
				(new MaskeAlarm()).generateInitialFile(appDir+"/MASKEALARM.DAT");
			f2=null;
			
			File f3 = new File(appDir+"/MASKESERVICE.DAT");
			if (!f3.exists())
				(new MaskeService()).generateInititalFile(appDir+"/MASKESERVICE.DAT");
			f3=null;
			
			File f5 = new File(appDir+"/DIGITAL.DAT");
			if (!f5.exists())
				(new DigitalMask()).generateInitialFile(appDir+"/DIGITAL.DAT");
			f5=null;
			
			File f6 = new File(appDir+"/COS.DAT");
			if (!f6.exists())
				(new CosinusMask()).generateInitialFile(appDir+"/COS.DAT");
			f6=null;
			
			
			MaskeService ms = new MaskeService();
			ms.checkForUpdate(appDir+"/MASKESERVICE.DAT");
			
			Config cc = Config.loadFromFile(appDir+"/CONFIG.CFG");
			if (cc!=null)
			{
				String sn = cc.getSteuerungsNummer();
				// For controllers whose number has one of these prefixes and whose version is
				// above 3.0052, the FU control parameters are fetched from the controller on port
				// 10050 and saved as fucontrol.properties in the data directory.
				if (sn.startsWith("2403") || sn.startsWith("2404") || sn.startsWith("0601") || sn.startsWith("3203") || sn.startsWith("3204"))
				{
					if (cc.getVersionAsFloat()>3.0052f)
					{
						ClientBlackBox c = new ClientBlackBox(WebConfig.getAirleaderIP(),10050);
						Properties p = c.getFUControlParams();
						
						if (p!=null)
						{
							try
							{
								FileOutputStream fo = new FileOutputStream(appDir+"/fucontrol.properties");
								try
								{
									p.store(fo,"FU-Control");
								}
								finally
								{
									// Closing in finally releases the file even when store throws;
									// a failed write is ignored and leaves any earlier properties
									// file in place.
									fo.close();
								}
							}
							catch (Exception e)
							{
								
							}
							
							
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports true unless the controller's file list request ends with error code 18; a connection
	 * failure is printed and still counts as true.
	 */
	protected boolean getCard()
	{
		boolean card=true;
        try
		{
		    Client cl = new Client(WebConfig.getAirleaderIP(),Integer.parseInt(WebConfig.getAirleaderport()),WebConfig.getAppDir()+"/");
            cl.sendGetFileList();
            int error=cl.getError();
			if(error==18) card=false;
		}
        catch (Exception e)
		{
			e.printStackTrace();
		}
		
		System.out.println("CARD vorhanden="+card);
        return card;
	}
	
	
    protected void killRecFiles(String path)
	{
		// A network share path such as \\host\dir or //host/dir is replaced by the relative
		// directory "dats" plus the controller IP.
		if (path.startsWith("\\\\") || path.startsWith("//"))
			path = "dats"+WebConfig.getAirleaderIP();
		
		
		Date now = new Date();
		
        long secs = now.getTime();
        // Yesterday is taken as exactly 24 hours before now: 1000 × 60 × 60 × 24 = 86,400,000 ms.
        long bsecs = secs-(1000l*60l*60l*24l);
		
		Date yesterday = new Date(bsecs);
		
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String heute = format.format(now)+".REC";
        String gestern = format.format(yesterday)+".REC";
		
		File dir = new File(path);
		if (dir!=null)
		{
			String [] files = dir.list();
			if (files!=null)
			{
				for (int i=0;i<files.length;i++)
				{
					// Only .REC files whose yyyyMMdd name matches today or yesterday survive; a
					// record named for two days back is deleted. list() returns null when the path
					// is not a readable directory, so nothing is deleted then.
					if (files[i].endsWith(".REC") && !files[i].equals(heute) && !files[i].equals(gestern))
					{
						File datei = new File(path+"/"+files[i]);
						datei.delete();
					}
				}
			}
		}
	}

	public void destroy()
	{
		super.destroy();
		System.out.println("COMUNICATIORSERVLET DESTROY");
		
		if (todayThread!=null)
		{
			// Clearing both static flags before interrupting lets the thread's loops end instead
			// of carrying on after the interrupt.
			TodayThread.RUNNING=false;
			TodayThread.WALK=false;
			
			try
			{
				todayThread.interrupt();
			}
			catch (Exception exi) {exi.printStackTrace();}
		}
			
		if (srv!=null)
		{
			srv.stop();
		}
		
		if (this.lt!=null)
		{
			this.lt.cancel();
			this.lt=null;
		}
		
		if (this.rt!=null)
		{
			this.rt.cancel();
			// Each timer is cancelled and its field cleared so a second destroy does not cancel it
			// again.
			this.rt=null;
		}
		
		if (ProtokollTimer.timer!=null)
		{
			ProtokollTimer.timer.cancel();
			ProtokollTimer.timer=null;
		}
        
        if (auth!=null)
          auth.stop();
		if (dgt!=null) dgt.interrupt();
		if (fdgt!=null) fdgt.interrupt();
	}

	
	/**
	 * Static version of the data-file setup that callers can use without a servlet instance;
	 * unlike checkConfigFiles it deletes no file and fetches no FU control parameters.
	 */
	public static void checkConfs(String appDir)
	{		
		try
		{			
			File f4 = new File(appDir+"/CONFIG.CFG");
			if (!f4.exists())
			{
				File f4_2 = new File(appDir+"/CONFIG-SICHER.CFG");
				if (!f4_2.exists())
					Config.createNew(appDir+"/CONFIG.CFG");	
				else
				{
					Config c = Config.loadFromFile(appDir+"/CONFIG-SICHER.CFG");
					c.writeToFile(appDir+"/CONFIG.CFG");	
				}
			}
			f4=null;
			
			File f = new File(appDir+"/ALARMSERVICE.DAT");
			if (!f.exists())
					(new AlarmServiceMask()).generateInitialFile(appDir+"/ALARMSERVICE.DAT");
			f=null;
			
			File f2 = new File(appDir+"/MASKEALARM.DAT");
			if (!f2.exists())
				(new MaskeAlarm()).generateInitialFile(appDir+"/MASKEALARM.DAT");
			f2=null;
			
			File f3 = new File(appDir+"/MASKESERVICE.DAT");
			if (!f3.exists())
				(new MaskeService()).generateInititalFile(appDir+"/MASKESERVICE.DAT");
			f3=null;
			
			File f5 = new File(appDir+"/DIGITAL.DAT");
			if (!f5.exists())
				(new DigitalMask()).generateInitialFile(appDir+"/DIGITAL.DAT");
			f5=null;
			
			File f6 = new File(appDir+"/COS.DAT");
			if (!f6.exists())
				(new CosinusMask()).generateInitialFile(appDir+"/COS.DAT");
			f6=null;
			
			MaskeService ms = new MaskeService();
			ms.checkForUpdate(appDir+"/MASKESERVICE.DAT");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Repeats init's demo, bb and prefix key steps for callers after startup; the prefix list here
	 * also includes 2412 and 3202. It uses the static CONTEXT, so it must only be called after
	 * init has run.
	 */
	public static void checkFrameView()
	{
		Config c = Config.loadFromFile(WebConfig.getAppDir()+"/CONFIG.CFG");
		if (WebConfig.getIsSimulation()==0 && WebConfig.getIsMesse()==0)
		{
			String addi = WebConfig.getSupport();
			String datenverzeichnis = WebConfig.getAppDir();
			
			MaskeAlarm ma = MaskeAlarm.loadFromFile(WebConfig.getAppDir()+"/MASKEALARM.DAT");
		}
		
		if (WebConfig.MODE.equals("DEMO") || WebConfig.MODE.equals("SUPERDEMO"))
		{
			if (c!=null)
			{
				if (c.getSteuerungsNummer()!=null && !c.getSteuerungsNummer().equals(""))
				{
					Key k = new Key(c.getSteuerungsNummer(),true,true);
					k.writeToFile(CONTEXT.getRealPath("")+"/WEB-INF/key.keyp");
					WebConfig.FRAMEVIEW=true;
				}
			}
			
			if (WebConfig.MODE.equals("DEMO"))
			{
				DemoLizenz dl=new DemoLizenz();
				long jetzt = new Date().getTime();
				
				if (jetzt>dl.getAblauf())
				{
					File f = new File(CONTEXT.getRealPath("")+"/WEB-INF/key.keyp");
					if (f.exists()) f.delete();
					WebConfig.FRAMEVIEW=false;
				}
			}
		}
		
		if (c!=null && !WebConfig.bb.equals("0"))
		{
			File fk = new File(CONTEXT.getRealPath("")+"/WEB-INF/key.keyp");
			if (!fk.exists())
			{
				Key k = new Key(c.getSteuerungsNummer(),false,true);
				k.writeToFile(CONTEXT.getRealPath("")+"/WEB-INF/key.keyp");
				WebConfig.FRAMEVIEW=true;
			}
		}
		
		if (c!=null && (c.getSteuerungsNummer().startsWith("2402") || c.getSteuerungsNummer().startsWith("0601") || c.getSteuerungsNummer().startsWith("2412") || c.getSteuerungsNummer().startsWith("3202")))
		{
			File fk = new File(CONTEXT.getRealPath("")+"/WEB-INF/key.keyp");
			if (!fk.exists())
			{
				Key k = new Key(c.getSteuerungsNummer(),false,true);
				k.writeToFile(CONTEXT.getRealPath("")+"/WEB-INF/key.keyp");
				WebConfig.FRAMEVIEW=true;
			}
		}
		
		
		String p = CONTEXT.getRealPath("")+"/WEB-INF/key.keyp";
		// As in init, a remote-control key turns frame view on and replaces the context attribute
		// "key".
		Key k = Key.loadFromFile(p);
		if (k!=null)
		{
			if (k.isRemoteControl()) WebConfig.FRAMEVIEW=true;
			
			CONTEXT.setAttribute("key",k);
		}
	}
	
}
