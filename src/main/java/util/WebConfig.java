/*
 * Holds the application's settings as static fields that the whole process shares, and loads and
 * saves them as a java.util.Properties file. loadConfig reads each key with a default and lets
 * airconf.* system properties override keys. It applies the values through the setters and then
 * marks the configuration as done. writeConfig stores the fields under the same keys, makes sure
 * the data directory exists, and restarts or creates the TodayThread held by CommunicatorServlet.
 * setModel and the static initializer derive the compressor and analog counts from MODEL, and
 * getAppDir creates a default data directory under the working directory on first use.
 */
package util;

import de.zentemex.Parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.Properties;

import wf.air.CommunicatorServlet;
import wf.air.TodayThread;

/**
 * Every setting is static, so all code in the JVM sees one shared configuration; instances carry
 * no state of their own, and nothing here synchronizes access.
 */
public class WebConfig implements Serializable{
	/**
	 * MODEL is public, but assigning it directly leaves KOMPRESSOR_MENGE, ANALOG_MENGE and
	 * COMPCOUNT unchanged; only setModel recomputes them.
	 */
	public static String MODEL = "MM";
	public static String MODE = "";
	private static  String appDir="";
	private static String airleaderIP="localhost";
	private static String airleaderport="10050";
	private static String mailHost="";
	private static String mailUser="";
	private static String mailPassword="";
	private static String mailSender="";
	private static String threadStart="";
	private static boolean isConfigured=false;
	private static String station="";
	private static int isSimulation=0;
	private static int isMesse=0;
	private static String smsport="";
	private static String smsbaud="";
	private static String smsmanufactur="";
	private static String faxport="";
	private static String support="http://www.vendor.example/kunden/servlet/Receiver";
	private static int isdn=0;
	private static int download=1;
	public static String ASM="false";
	public static int KOMPRESSOR_MENGE = 0;
	public static int ANALOG_MENGE = 0;
	public static String ALARMSERVER = "";
	/**
	 * These string settings keep their initial values until loadConfig runs, and loadConfig uses
	 * the same values as defaults for missing keys, e.g. reportDelay "30" and startStunde "02:00".
	 */
	protected static String durchschnitt="0";
	protected static String reportDelay="30";
	protected static String startStunde="02:00";
	protected static String ModemInitString="ATV1Q0";
	public static int COMPCOUNT=16;
	public static int Measurement=0;
	private static int customizedPanel = 0;
	public static int TIMEOFFSET = 0;
	protected static String systemMailAdress = "";
	protected static int forSimulator = 0;
	protected static int autoExport = 0;
	public static String online = "canvas";
	public static String bb = "0";
	public static int MENGENZAEHLER = 0;
	public static boolean FRAMEVIEW = false;
	public static String SHOW_SZ="0";
	public static String SPSID = "000";
	public static String STARTSCREEN = "panel";
	public static int CLOUD = 0;
	public static String SN = "";
	public static int NO_READ_DAYFILE = 0;
	public static int SYNCDATE=1;
	public static int SMTP_PORT = 587;
	
	
	static{
		// Runs once at class load while MODEL is still "MM", so the counts start at 16 compressors
		// and 8 analog inputs; setModel repeats the same branch later.
		if(MODEL.equals("MM")){
			KOMPRESSOR_MENGE = 16;
			ANALOG_MENGE = 8;
			COMPCOUNT=16;
		}else{
			KOMPRESSOR_MENGE = 32;
			ANALOG_MENGE = 32;
			COMPCOUNT=16;
		}
	}
	
	
	
	public static String getBb() {
		return bb;
	}

	public static void setBb(String bb) {
		WebConfig.bb = bb;
	}

	public static int getAutoExport(){
		return autoExport;
	}
	
	public static void setAutoExport(int val){
		autoExport = val;
	}
	
	/**
	 * @return the forSimulator
	 */
	public static int getForSimulator() {
		return forSimulator;
	}
	
	/**
	 * @param forSimulator the forSimulator to set
	 */
	public static void setForSimulator(int forSimulator) {
		WebConfig.forSimulator = forSimulator;
	}

	/**
	 * Any model other than exactly "MM" (case-sensitive, so "mm" counts as other) gives 32
	 * compressors and 32 analog inputs, while COMPCOUNT is 16 in both branches; a null model
	 * throws NullPointerException at equals.
	 */
	public static void setModel(String model){
		MODEL = model;
		if(MODEL.equals("MM")){
			KOMPRESSOR_MENGE = 16;
			ANALOG_MENGE = 8;
			COMPCOUNT=16;
		}else{
			KOMPRESSOR_MENGE = 32;
			ANALOG_MENGE = 32;
			COMPCOUNT=16;
		}
	}
	public static String getModel(){
		return MODEL;
	}
	/**
	 * @return the systemMailAdress
	 */
	public static String getSystemMailAdress() {
		return systemMailAdress;
	}
	/**
	 * @param m the systemMailAdress to set
	 */
	public static void setSystemMailAdress(String m) {
		WebConfig.systemMailAdress = m;
	}



	public static String getFaxport() {
		return faxport;
	}

	public static void setFaxport(String faxport) {
		WebConfig.faxport = faxport;
	}

	public static String getSmsbaud() {
		return smsbaud;
	}

	public static void setSmsbaud(String smsbaud) {
		WebConfig.smsbaud = smsbaud;
	}

	public static String getSmsmanufactur() {
		return smsmanufactur;
	}

	public static void setSmsmanufactur(String smsmanufactur) {
		WebConfig.smsmanufactur = smsmanufactur;
	}

	public static String getSmsport() {
		return smsport;
	}

	public static void setSmsport(String smsport) {
		WebConfig.smsport = smsport;
	}

	public static int getIsMesse() {
		return isMesse;
	}

	public static void setIsMesse(int isMesse) {
		WebConfig.isMesse = isMesse;
	}

	public static int getIsSimulation() {
		return isSimulation;
	}

	public static void setIsSimulation(int isSimulation) {
		WebConfig.isSimulation = isSimulation;
	}

	/**
	 * Becomes true only at the end of a loadConfig that parsed every key; a failed load leaves the
	 * previous value.
	 */
	public static boolean isConfigured() {
		return isConfigured;
	}

	public static void setConfigured(boolean isConfigured) {
		WebConfig.isConfigured = isConfigured;
	}

	public static String getAirleaderIP() {
		return airleaderIP;
	}

	public static void setAirleaderIP(String airleaderIP) {
		WebConfig.airleaderIP = airleaderIP;
	}

	public static String getAirleaderport() {
		return airleaderport;
	}

	public static void setAirleaderport(String airleaderport) {
		WebConfig.airleaderport = airleaderport;
	}

	/**
	 * When the directory is unset or empty, falls back to <user.dir>/daten and stores that value,
	 * so later calls return the same path; e.g. working directory /opt/app gives /opt/app/daten.
	 * mkdir creates only the last level, so this needs the working directory to exist.
	 */
	public static String getAppDir() {
		if(appDir==null || appDir.equals("")){
			appDir = System.getProperty("user.dir")+"/daten";
			File f = new File(appDir);
			if(!f.exists()){
				f.mkdir();
			}
		}
		return appDir;
	}

	/**
	 * A non-empty value has its full path created with mkdirs; an empty or null value is stored as
	 * given, so the next getAppDir call replaces it with the default directory.
	 */
	public static void setAppDir(String appDir) {
		if(appDir!=null && !appDir.equals("")){
			File dir = new File(appDir);
			if(!dir.exists()) dir.mkdirs();
		}
		WebConfig.appDir = appDir;
	}

	public static String getMailHost() {
		return mailHost;
	}

	public static void setMailHost(String mailHost) {
		WebConfig.mailHost = mailHost;
	}

	public static String getMailPassword() {
		return mailPassword;
	}

	public static void setMailPassword(String mailPassword) {
		WebConfig.mailPassword = mailPassword;
	}

	public static String getMailSender() {
		return mailSender;
	}

	public static void setMailSender(String mailSender) {
		WebConfig.mailSender = mailSender;
	}

	public static String getMailUser() {
		return mailUser;
	}

	public static void setMailUser(String mailUser) {
		WebConfig.mailUser = mailUser;
	}

	public static void setStation(String s) {
		station = s;
	}

	public static String getStation() {
		return station;
	}


	/**
	 * Writes the settings, then acts on them. Any exception, including a non-numeric airleader
	 * port in parseInt, is only printed, and every step after the failing one is skipped.
	 */
	public static void writeConfig(String filename){
		try{
			FileOutputStream f = new FileOutputStream(filename);
			Properties p = new Properties();
			// Keys here must match those read in loadConfig; e.g. SHOW_SZ is stored as "SZ".
			// threadStart, MODE, FRAMEVIEW and isConfigured are not written. Calling getAppDir
			// here may create the default data directory before anything is stored.
			p.setProperty("appdir", getAppDir());
			p.setProperty("airleader-ip", getAirleaderIP());
			p.setProperty("airleader-port", getAirleaderport()+"");
			p.setProperty("mail-host", getMailHost());
			p.setProperty("mail-user",getMailUser());
			p.setProperty("mail-password",getMailPassword());
			p.setProperty("mail-sender",getMailSender());
			p.setProperty("station",getStation());
			p.setProperty("simulation",getIsSimulation()+"");
			p.setProperty("messe",isMesse+"");
			p.setProperty("smsport", getSmsport());
			p.setProperty("smsbaud", getSmsbaud());
			p.setProperty("smsmanufactur", getSmsmanufactur());
			p.setProperty("faxport", getFaxport());
			// getSupport rewrites the support field before returning it, so the stored value is
			// the rewritten one.
			p.setProperty("support", getSupport());
			p.setProperty("isdn", getIsdn()+"");
			p.setProperty("download", getDownload()+"");
			p.setProperty("asm", ASM);
			p.setProperty("alarmserver", ALARMSERVER);
			p.setProperty("durchschnitt", getDurchschnitt());
			p.setProperty("reportdelay",getReportDelay());
			p.setProperty("startstunde",getStartStunde());
			p.setProperty("modeminitstring",getModemInitString());
			p.setProperty("measurement",""+Measurement);
			p.setProperty("customized",""+getCustomizedPanel());
			p.setProperty("timeoffset",""+TIMEOFFSET);
			p.setProperty("systemmailadress",getSystemMailAdress());
			p.setProperty("forSimulator",""+getForSimulator());
			p.setProperty("autoexport",""+getAutoExport());
			p.setProperty("model",getModel());
			p.setProperty("online",online);
			p.setProperty("bb",bb);
			p.setProperty("MENGENZAEHLER",""+MENGENZAEHLER);
			p.setProperty("SZ",""+SHOW_SZ);
			p.setProperty("SPSID",SPSID);
			p.setProperty("STARTSCREEN",STARTSCREEN);
			p.setProperty("cloud", CLOUD+"");
			p.setProperty("sn", SN);
			p.setProperty("NO_READ_DAYFILE", NO_READ_DAYFILE+"");
			p.setProperty("SYNCDATE", SYNCDATE+"");
			p.setProperty("SMTP_PORT", SMTP_PORT+"");
			p.store(f,"WEBCONFIG");
			f.close();
			// getAppDir falls back to a default whenever the field is null or empty, so these
			// checks always pass and the directory is created if it is missing.
			if(getAppDir()!=null){
				if(!getAppDir().equals("")){
					File fi = new File(getAppDir());
					if(!fi.exists()) fi.mkdirs();
				}
			}
			// Runs only when forSimulator is 0. An existing TodayThread is stopped, the static
			// WALK and LAST_TIMESTAMP are reset to false and -1, and the same thread is then
			// restarted. Without one, a new TodayThread is built from the current data directory,
			// airleader IP and port.
			if(WebConfig.getForSimulator()==0){
				if(CommunicatorServlet.todayThread!=null){
					CommunicatorServlet.todayThread.stopMe();
					TodayThread.WALK=false;
					TodayThread.LAST_TIMESTAMP=-1;
					CommunicatorServlet.todayThread.restartMe();
				}else{
					CommunicatorServlet.todayThread = new TodayThread(WebConfig.getAppDir(), WebConfig.getAirleaderIP(), Integer.parseInt(WebConfig.getAirleaderport()));
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Any failure, such as a missing file or a non-numeric integer value, is printed and ends the
	 * load at that key. Settings applied before it keep their new values, later ones keep their
	 * old values, and setConfigured(true) is not reached; e.g. "isdn=x" leaves station loaded but
	 * support unchanged.
	 */
	public static void loadConfig(String filename){
		try{
			FileInputStream in = new FileInputStream(filename);
			Properties p = new Properties();
			try{
				// Closing in finally releases the stream even when load throws.
				p.load(in);
			}finally{
				in.close();
			}
			// a system property airconf.<key> overrides <key>, e.g. -Dairconf.appdir=/tmp/daten
			for (String k : System.getProperties().stringPropertyNames())
				if (k.startsWith("airconf.")) p.setProperty(k.substring(8), System.getProperty(k));
			// Missing keys take the defaults given in these calls, not the fields' initial values;
			// e.g. a file without airleader-ip sets the IP to "" rather than "localhost".
			setAirleaderIP(p.getProperty("airleader-ip", ""));
			setAirleaderport(p.getProperty("airleader-port", ""));
			// setAppDir creates this directory when the value is non-empty.
			setAppDir(p.getProperty("appdir", ""));
			setMailHost(p.getProperty("mail-host", ""));
			setMailPassword(p.getProperty("mail-password", ""));
			setMailSender(p.getProperty("mail-sender", ""));
			setMailUser(p.getProperty("mail-user", ""));
			setStation(p.getProperty("station", ""));
			setIsSimulation(Integer.parseInt(p.getProperty("simulation", "0")));
			setIsMesse(Integer.parseInt(p.getProperty("messe", "0")));
			setSmsport(p.getProperty("smsport", ""));
			setSmsbaud(p.getProperty("smsbaud", ""));
			setSmsmanufactur(p.getProperty("smsmanufactur", ""));
			setFaxport(p.getProperty("faxport", ""));
			setIsdn(Integer.parseInt(p.getProperty("isdn", "0")));
			setSupport(p.getProperty("support", "http://203.0.113.10/kunden/servlet/Receiver"));
			setDownload(Integer.parseInt(p.getProperty("download","1")));
			ASM = p.getProperty("asm","false");
			ALARMSERVER= p.getProperty("alarmserver", "");
			setDurchschnitt(p.getProperty("durchschnitt", "0"));
			setReportDelay(p.getProperty("reportdelay","30"));
			setStartStunde(p.getProperty("startstunde","02:00"));
			setModemInitString(p.getProperty("modeminitstring","ATV1Q0"));
			Measurement = Integer.parseInt(p.getProperty("measurement","0"));
			customizedPanel = Integer.parseInt(p.getProperty("customized","0"));
			TIMEOFFSET = Integer.parseInt(p.getProperty("timeoffset","0"));
			setSystemMailAdress(p.getProperty("systemmailadress", ""));
			setForSimulator(Integer.parseInt(p.getProperty("forSimulator", "0")));
			setAutoExport(Integer.parseInt(p.getProperty("autoexport", "0")));
			// setModel recomputes KOMPRESSOR_MENGE, ANALOG_MENGE and COMPCOUNT from the loaded
			// model.
			setModel(p.getProperty("model","MM"));
			online = p.getProperty("online","canvas");
			bb = p.getProperty("bb","0");
			MENGENZAEHLER = Integer.parseInt(p.getProperty("MENGENZAEHLER","0"));
			SHOW_SZ = p.getProperty("SZ", "0");
			SPSID = p.getProperty("SPSID", "000");
			STARTSCREEN = p.getProperty("STARTSCREEN", "panel");
			CLOUD = Integer.parseInt(p.getProperty("cloud", "0"));
			SN = p.getProperty("sn","");
			NO_READ_DAYFILE = Integer.parseInt(p.getProperty("NO_READ_DAYFILE", "0"));
			SYNCDATE = Integer.parseInt(p.getProperty("SYNCDATE", "1"));
			SMTP_PORT = Integer.parseInt(p.getProperty("SMTP_PORT", "587"));
			
			// Reached only when every key above was read and parsed.
			setConfigured(true);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Prints the airleader IP before loading ("localhost" by default) and after, showing whether
	 * the file changed it.
	 */
	public static void main(String[] args){
		try{
			System.out.println(getAirleaderIP());
			loadConfig("C:/austausch/airconf");
			System.out.println(getAirleaderIP());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * @return the threadStart
	 */
	public static String getThreadStart() {
		return threadStart;
	}
	
	/**
	 * @param threadStart the threadStart to set
	 */
	public static void setThreadStart(String threadStart) {
		WebConfig.threadStart = threadStart;
	}
	
	
	/**
	 * Deletes each entry of <appPath>/png/ but keeps the directory itself. File.delete returns
	 * false for a non-empty subdirectory and that result is ignored; a missing png directory does
	 * nothing.
	 */
	public static void deleteImages(String appPath){
		String pngs = appPath+"/png/";
		try{
			File dir = new File(pngs);
			if(dir.exists()){
				String[] files = dir.list();
				if(files!=null){
					for(int i=0;i<files.length;i++){
						String fileToDelete = pngs+files[i];
						File f = new File(fileToDelete);
						if(f.exists()) f.delete();
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void destroyTodayThread(){
	}

	/**
	 * Rewrites and stores the field on every call, so both the returned value and later reads of
	 * support reflect the replacement.
	 */
	public static String getSupport() {
		// swap the raw IP address in the stored support URL for the host name
		support=Parser.replace(support,"203.0.113.10","www.vendor.example");
		return support;
	}

	public static void setSupport(String support) {
		WebConfig.support = support;
	}

	public static int getIsdn() {
		return isdn;
	}

	public static void setIsdn(int isdn) {
		WebConfig.isdn = isdn;
	}

	public static int getDownload() {
		return download;
	}

	public static void setDownload(int download) {
		WebConfig.download = download;
	}
	public static String getDurchschnitt() {
		return durchschnitt;
	}
	public static void setDurchschnitt(String durchschnitt) {
		WebConfig.durchschnitt = durchschnitt;
	}
	
	public static String getReportDelay() {
		return reportDelay;
	}

	public static void setReportDelay(String reportDelay) {
		WebConfig.reportDelay = reportDelay;
	}
	

	public static String getStartStunde() {
		return startStunde;
	}

	public static void setStartStunde(String startStunde) {
		WebConfig.startStunde = startStunde;
	}

	public static String getModemInitString() {
		return ModemInitString;
	}

	public static void setModemInitString(String modemInitString) {
		ModemInitString = modemInitString;
	}

	public static int getCustomizedPanel() {
		return customizedPanel;
	}

	public static void setCustomizedPanel(int customizedPanel) {
		WebConfig.customizedPanel = customizedPanel;
	}
}
