/*
 * Evaluates a day's compressor log for each module: hours under load and idle, compressed-air
 * volume, kWh and cost, plus the system totals. Each constructor stores a reader or file name and
 * calls work(). work() loads the configuration and mask files from the application directory and
 * runs a Berechnung over the reader. It fills the per-module arrays, then derives specific power
 * and cost shares. Last, it uses the year's matrix store to choose which flow and kWh channels go
 * into a summary sentence. Results are left in public fields, and the running totals are never
 * reset, so repeated work() calls add up.
 */
package wf.matrix;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;

import util.FileCopy;
import util.WebConfig;

import wf.air.AlarmServiceMask;
import wf.air.Berechnung;
import wf.air.Config;
import wf.air.CosinusMask;
import wf.air.DigitalMask;
import wf.air.MaskeAlarm;
import wf.air.MaskeService;
import wf.air.UniversalSensor;
import wf.air.Util;
import wf.air.binaer.BinReader;
import wf.air.gui.Gui;

public class EMSWOK {
	public String datum = "";
	public String mytitel = "";
	public int month = 0;
	public int year = 0;
	public int day = 0;
	public String myDir = "";
	public String appDir = "";
	public String jahr = "";
	
	/**
	 * Always holds exactly one name, the file that work() is currently evaluating; work() reads
	 * the weekday from it.
	 */
	public String[] _files = null;
	
	public BinReader _reader = null;
	
	/**
	 * Copies of druckluftSumme and kwGesamtSumme, assigned as the last step of work().
	 */
	public double druckluftsumme = 0;
	public double kwsumme = 0;
	
	/**
	 * Per-module arrays are 1-based: index 0 stays unused and modules 1..COMPCOUNT use their own
	 * number as index, while the Berechnung arrays are read at i-1.
	 */
	public int arraysize = WebConfig.COMPCOUNT+1;
	
	public double[] load = new double[arraysize];
	public double[] unload = new double[arraysize];
	public double[] total = new double[arraysize];
	public long[] lastzeit = new long[arraysize];
	public long[] leerlaufzeit = new long[arraysize];
	public double[] auslastungLast = new double[arraysize];
	public double[] auslastungLeer = new double[arraysize];
	public double[] druckluft = new double[arraysize];
	public double[] gesamtKWLast = new double[arraysize];
	public double[] gesamtKWLeer = new double[arraysize];
	public double[] gesamtKWGesamt = new double[arraysize];
	public double[] gesamtKostenLast = new double[arraysize];
	public double[] gesamtKostenLeer = new double[arraysize];
	public double[] gesamtKostenGesamt = new double[arraysize];
	
	
	public double spezLeistung1 = 0.0;
	public double spezLeistung2 = 0.0;
	public double druckluftkosten = 0.0;
	public double lastKostenProzent = 0.0;
	public double leerlaufKostenProzent = 0.0;
	public double gesamtKostenZahl = 0.0;
	
	/**
	 * Running totals over modules 1..moduleNr; work() only adds to them, so with several files
	 * they span all of them.
	 */
	public double druckluftSumme = 0;
	public double kwLastSumme = 0;
	public double kwLeerSumme = 0;
	public double kwGesamtSumme = 0;
	public double kostenLastSumme = 0;
	public double kostenLeerSumme = 0;
	public double kostenGesamtSumme = 0;
	
	/**
	 * Switching counts summed over modules, and the sum of each module's specific power multiplied
	 * by the unit factor.
	 */
	public int summemotorschaltung = 0;
	public int summelastschaltung = 0;
	public double summeSL = 0;
	
	protected Config mycfg;

	/**
	 * Uses the caller's reader as given; with no Config, work() loads CONFIG.CFG from the
	 * application directory.
	 */
	public EMSWOK(BinReader r,String file) {
	 _files = new String[1];
	 _files[0] = file;
     _reader = r;
     work();
	}
	
	public EMSWOK(BinReader r,String file,Config c) {
		 mycfg = c;
		 _files = new String[1];
		 _files[0] = file;
	     _reader = r;
	     work();
		}
	
	/**
	 * Opens each name relative to the application directory, loads it fully and runs work() on it.
	 * The module arrays, title and date end up holding the last file, the totals hold all files,
	 * and an empty array runs nothing.
	 */
	public EMSWOK(String[] fis,Config c) {
		mycfg = c;
		_files = new String[1];
		for (int i = 0;i < fis.length;i++) {
			_files[0] = fis[i];
			_reader = new BinReader(WebConfig.getAppDir()+"/"+fis[i]);
			_reader.loadAll();
			work();
		}
	}
	
	/**
	 * Does the whole evaluation, in this order: load configuration and masks, read date and title,
	 * run Berechnung, compute per-module figures and totals, then the display pass and the
	 * matrix-based channel sums.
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
		Gui gui = new Gui();
		String language = "0";
		
		String appDir = WebConfig.getAppDir();
		
		// Loads the sensor, alarm and service masks from fixed file names in the application
		// directory; asm provides the channel titles used later.
		universal = new UniversalSensor(WebConfig.getAppDir()+"/UNIVERSAL.DAT");
		asm = AlarmServiceMask.loadFromFile(appDir+"/ALARMSERVICE.DAT");
		ma = MaskeAlarm.loadFromFile(appDir+"/MASKEALARM.DAT");
		ms = MaskeService.loadFromFile(appDir+"/MASKESERVICE.DAT");
		if (mycfg == null)
			cfg = Config.loadFromFile(appDir+"/CONFIG.CFG");
		else
			cfg = mycfg;
		int sp = 0;
        // If the language setting cannot be read, sp stays 0 and language becomes "0".
        try { sp = cfg.getSprache();}catch (Exception e){}
        language = ""+sp;
		gui.setLanguage(language);
		
		
		digit =  DigitalMask.loadFromFile(appDir+"/DIGITAL.DAT");
		cos = CosinusMask.loadFromFile(appDir+"/COS.DAT");
	    cos =  CosinusMask.loadFromFile(WebConfig.getAppDir()+"/COS.DAT");
	    String foerderEinheit = "";
	    String weite = "100%";
	  
	    // With type set to "day", the date and title come from the reader head and Berechnung is
	    // built from that reader.
	    String type = "day";
	
	    if (type == null)
	    	type = "day";
	    
	    if (mycfg == null)
	    	cfg = Config.loadFromFile(appDir+"/CONFIG.CFG");
		else
			cfg = mycfg;
		
		String factorDisplay = "";
		String efficiency = "";
		
		String efficiency2 = "";
		
		float factor = 1;
		
		// The unit setting chooses the scale. "cfm" gives factor 100, and "m3/min" gives factor 1
		// with localized efficiency texts. Any other value keeps factor 1 and leaves the unit and
		// texts empty.
		if (cfg.getEinheitLeistung().equals("cfm")) {
			foerderEinheit = "cf";
			factor = 100;
			factorDisplay = "100";
			efficiency = "system rated capacity";
			efficiency2 = "system rated capacity";
		} else if (cfg.getEinheitLeistung().equals("m3/min")) {
			foerderEinheit = "m3";
			factor = 1;
			factorDisplay = "";
			efficiency = gui.getTextByKey("spezifischeleistung",language);
			efficiency2 = gui.getTextByKey("spezlei",language);
		}
		
		String[] fs = _files;
		
		myDir = appDir;
		
		BinReader[] files = null;
		if (type.equals("day")) {
			// A single file name means the reader passed to the constructor is the only input.
			if (fs.length == 1) {
				BinReader f = _reader;
				files = new BinReader[1];
				files[0] = f;
			}
			String findatum = "";
			BinReader one = files[0];
			if (one != null)
				datum = one.getHead().getDatum();
			// The head date is cut by position: characters 0-1 give the day, 3-4 the month and 6
			// onward the year. It therefore needs a two-digit day and month with one separator
			// after each, or parseInt below throws.
			jahr = datum.substring(6,datum.length());
			String weekdayone = Util.getWeekDayFormFile(fs[0],gui,language);
			String weekdayfinddatum = "";
			if (fs.length > 1) {    			
				BinReader two = files[files.length-1];
				if (two != null)
					findatum = two.getHead().getDatum();
				String weekdaytwo = "";
				if (two != null)
					weekdaytwo = Util.getWeekDayFormFile(fs[fs.length-1],gui,language);
				two = null;
				mytitel = weekdayone+" "+datum+" - "+weekdaytwo+" "+findatum;
			} else {
				mytitel = weekdayone+" "+datum;
			}
			
			month = Integer.parseInt(datum.substring(3,5));
			year = Integer.parseInt(jahr);
			day = Integer.parseInt(datum.substring(0,2));
			
		}
    	Berechnung st = null;
    	if (type.equals("day")) {
    	 			    
    	  // Berechnung reads the loaded records; its per-module arrays (run times, kW, switch
    	  // counts) and the flows/kawes/unis tables feed everything below.
    	  st = new Berechnung(files,cfg);
    	  st.read();
    	  
    	  
     	} else {
     			           			
    		st = Berechnung.readFromFile(WebConfig.getAppDir()+"/"+fs[0]);
    		
    		mytitel = st.getDatumString();
    				
    		if (fs[0].indexOf(".ber") ==  -1) {
    			
    			String lastDate = mytitel.substring(mytitel.length()-10,mytitel.length());
    			System.out.println(lastDate);
    			SimpleDateFormat format = new SimpleDateFormat("dd.mm.yyyy");
    			
    			try {
    			  Date dat = format.parse(lastDate);
    			  
    			  SimpleDateFormat format2 = new SimpleDateFormat("yyyymmdd");
    			  String dati = format2.format(dat)+".LOG";
    			  System.out.println(dati); 
    			} catch(Exception e) {}			
    		}
    		
    		if (fs[0].startsWith("KW")) {
    			String dmy = fs[0].substring(3,7);
    			jahr = dmy;
    			
    		} else if (fs[0].startsWith("MONAT")){
    			String dmy = fs[0].substring(6,10);
    			jahr = dmy;
    			
    		} else {
    			jahr = st.getJahr();
    			if (jahr.equals(""))  {
    				Calendar cal = Calendar.getInstance();
    				jahr = ""+cal.get(Calendar.YEAR);
    			}			
    		}  
    		
    	} 	
		
    	// Only modules 1..maxModulNumber are computed; higher indexes keep their previous values,
    	// which are zero on the first run.
    	int moduleNr = st.maxModulNumber;

		
		
		double preisperkw = cfg.getPreisPerKWh();
			
	    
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
	    nf1.setGroupingUsed(true);
	    NumberFormat nfw = NumberFormat.getInstance();
	    nfw.setMinimumFractionDigits(2);
	    nfw.setMaximumFractionDigits(6);
	    nf2.setGroupingUsed(true);
	    nf3.setGroupingUsed(true);
	    nf0.setGroupingUsed(true);
	    nf5.setGroupingUsed(true);
	    nfw.setGroupingUsed(true);
	    
		// First pass: per-module hours, air volume, kWh and cost, added into the running totals.
		for (int i = 1;i < arraysize;i++) {
		 
		 if (i < moduleNr+1) {
		 
		 	double kwmax = 0.0;
		 	double kwleer = 0.0;
		 	double zmax = 0.0;
		 	
		 	// analog inputs of module i start at AE5, two per module
		 	int aekanal = 4 + (i*2-1);
		 	
		 	// Example for module 3: ae1 = 4+5 = 9 and ae2 = 4+6 = 10, so the module's two inputs
		 	// are 9 and 10; aekanal always equals ae1.
		 	int ae1 = 4 + (i*2-1);
		 	int ae2 = 4 + (i*2);
		 	
		 	int ae1typ = cfg.getSensorTypAE5ToAE132(ae1);
		 	int ae2typ = cfg.getSensorTypAE5ToAE132(ae2);
		 	
		 	int typ = cfg.getSensorTypAE5ToAE132(aekanal);
		 	

	
		 	// Sensor type 192 takes the capacity from Berechnung and the load/idle kW from the GK
		 	// settings; every other type uses the per-module Leistung, Lastlauf and Leerlauf
		 	// settings.
		 	if (typ == 192) {
		 		zmax = st.GKLeistung[i-1];
		 		kwmax = cfg.getMaxLastlaufGK(i);
		 		kwleer = cfg.getMaxLeerlaufGK(i);
		 			
					
		 	} else {
		 		zmax = cfg.getLeistung(i);
		 		kwmax = cfg.getLastlauf(i);
		 		kwleer = cfg.getLeerlauf(i);
		 		
		 	}
		 		    
        	
        	// getMinutes rounds to whole minutes but returns seconds, so dividing by 3600 gives
        	// hours. Example: 5430 s has remainder 30, becomes 5460 s, which is about 1.517 h.
        	lastzeit[i] = getMinutes(st.lastLaufZeit[i-1]);
        	leerlaufzeit[i] = getMinutes(st.leerLaufZeit[i-1]);
        	
        	
        	load[i] = lastzeit[i] / 3600.0d;
        	unload[i] = leerlaufzeit[i] / 3600.0d;
        	total[i] = load[i] + unload[i];
        	
        	
        	// The check keeps 0/0 out of the result; example: 6 h load and 2 h idle give 75 % and
        	// 25 %.
        	if (load[i] > 0d)
        		auslastungLast[i] = load[i]/total[i]*100.0d;
        	else
        		auslastungLast[i] = 0d;
        	
        	
        	if (unload[i] > 0d)
        	 	 auslastungLeer[i] = unload[i]/total[i]*100.0d;
        	else
        	 	 auslastungLeer[i] = 0d;

        	
        	if (typ == 192) {
        		druckluft[i] = st.GKLastVerbrauch[i-1];
        		
        	} else {
        		
        			// A per-minute capacity times 60 gives an hourly rate, times load hours gives
        			// volume; example: 10 × 60 × 1.5 = 900.
        			druckluft[i] = (zmax * 60d) * load[i];
			}
			    
        	
		 	if (typ == 192) {
		 		gesamtKWLast[i] = st.GKKW[i-1];
        		gesamtKWLeer[i] = st.GKKWLeer[i-1];
		 	} else {
		 		// Without real-power data, load kWh is rated kW times load hours, unless input ae1
		 		// has type 133, in which case Berechnung's measured lastKW is used.
		 		if (!CosinusMask.isRealPowerable(cos,cfg,i)) {
		 			if (ae1typ != 133)
		 				gesamtKWLast[i] = kwmax * load[i];
		 			else
		 				gesamtKWLast[i] = st.lastKW[i-1];
		 		} else {
		 		
		 			gesamtKWLast[i] = st.lastKW[i-1];
		 			
		 		}
		 	}
		 
        	// This idle kWh assignment runs for type 192 too and overwrites the value from above.
        	// Only the next check, for ae2 type 133 or 132, restores GKKWLeer, so these steps must
        	// stay in this order.
        	if (!CosinusMask.isRealPowerable(cos,cfg,i)) {
        		if (ae1typ != 133)
        			gesamtKWLeer[i] = kwleer * unload[i];
        		else
        			gesamtKWLeer[i] = st.leerKW[i-1];
        	}
        	else
        		gesamtKWLeer[i] = st.leerKW[i-1];
        	
        	
        	if (typ == 192) {
        		if (ae2typ == 133 | ae2typ == 132)
        			gesamtKWLeer[i] = st.GKKWLeer[i-1];	
			}

        	
        	gesamtKWGesamt[i] = gesamtKWLast[i] + gesamtKWLeer[i];
        	
			// Costs are kWh times the configured price per kWh.
			gesamtKostenLast[i] = gesamtKWLast[i] * preisperkw;
        	gesamtKostenLeer[i] = gesamtKWLeer[i] * preisperkw;
        	gesamtKostenGesamt[i] = gesamtKostenLast[i] + gesamtKostenLeer[i];
        	
        	  	  
        	druckluftSumme += druckluft[i];
        	kwLastSumme += gesamtKWLast[i];
        	kwLeerSumme += gesamtKWLeer[i];
        	kwGesamtSumme += gesamtKWGesamt[i];
        	kostenLastSumme += gesamtKostenLast[i];
        	kostenLeerSumme += gesamtKostenLeer[i];
        	kostenGesamtSumme += gesamtKostenGesamt[i];
        
		 	
		 }
		}
		
		// Each ratio runs only when both sums are non-zero, and otherwise keeps its previous
		// value. Example: 900 kWh over 6000 air units gives spezLeistung2 0.15 and spezLeistung1
		// 0.15 × 60 = 9.
		if (kwGesamtSumme != 0 && druckluftSumme != 0)
			spezLeistung1 = ((kwGesamtSumme / druckluftSumme) * 60d);
		if (kwGesamtSumme != 0 && druckluftSumme != 0)
			spezLeistung2 = kwGesamtSumme / druckluftSumme;
		if (kostenGesamtSumme != 0 && druckluftSumme != 0)
			druckluftkosten = kostenGesamtSumme / druckluftSumme;
		if (kostenLastSumme != 0)
			lastKostenProzent = kostenLastSumme / kostenGesamtSumme * 100.0d;
		if (kostenLeerSumme != 0)
			leerlaufKostenProzent = kostenLeerSumme / kostenGesamtSumme * 100.0d;
		gesamtKostenZahl = kostenGesamtSumme;
		
		
		// Second pass over the same modules: recomputes the rounded times, sums switching counts
		// and adds each module's specific power to summeSL.
		for (int i = 1;i < (arraysize);i++) {
			String bottom = "border-bottom: 0.02cm dotted black;";
		 if (i == 16)
			 bottom = "";
		 if (i < moduleNr+1) {
		 
		 	String lmin = "";
		 	String lmax = "";
		 	String minlastkw = "";
		 	String maxlastkw = "";
		 	String leerkw = "";
		 	double kwmax = 0.0;
		 	double kwleer = 0.0;
		 	double zmax = 0.0;
		 	
		 	int aekanal = 4 + (i*2-1);
		 		    
		 	int typ = cfg.getSensorTypAE5ToAE132(aekanal);
		 	
        	
        	if (typ == 192) {
		 		lmin = ""+nf1.format(cfg.getMinLeistungGK(i));
		 		lmax = ""+nf1.format(cfg.getMaxLeistungGK(i));
		 		zmax = cfg.getMaxLeistungGK(i);
		 		minlastkw = ""+nf2.format(cfg.getMinLastlaufGK(i));
		 		maxlastkw = ""+nf2.format(cfg.getMaxLastlaufGK(i));
		 		leerkw = ""+nf2.format(cfg.getMaxLeerlaufGK(i));
		 		kwmax = cfg.getMaxLastlaufGK(i);
		 		kwleer =cfg.getMaxLeerlaufGK(i);
			 		
				
		 } else {

		 		
		 		lmax = ""+nf1.format(cfg.getLeistung(i));
		 		maxlastkw = ""+nf2.format(cfg.getLastlauf(i));
		 		leerkw = ""+nf2.format(cfg.getLeerlauf(i));
		 		zmax =cfg.getLeistung(i);
		 		kwmax = cfg.getLastlauf(i);
		 		kwleer = cfg.getLeerlauf(i);
		 		
			}

        	
        	lastzeit[i] = getMinutes(st.lastLaufZeit[i-1]);
        	leerlaufzeit[i] = getMinutes(st.leerLaufZeit[i-1]);
        	
        	long laststunde = getDisplayStunde(lastzeit[i]);
        	long lastminute = getDisplayMinute(lastzeit[i]);
        	
        	long leerstunde = getDisplayStunde(leerlaufzeit[i]);
        	long leerminute = getDisplayMinute(leerlaufzeit[i]);
        	
        	if (i == moduleNr)
        		bottom = "";
        	
		 	summemotorschaltung += st.motorschaltungen[i-1];
		 	summelastschaltung += st.lastschaltungen[i-1];
			
			
		    String slformat = "";
			double sl = 0.0d;
			double f2 = 1.0;
			if (cfg.getEinheitLeistung().equals("cfm")) {
				f2 = 60.0d;
			}
    		// sl stays 0 unless the module has both air volume and energy. summeSL adds sl times
    		// factor without the cfm ×60 used for the text; example: sl 0.1 with cfm adds 10.
    		if (druckluft[i] > 0 && gesamtKWGesamt[i] > 0) {
    		        sl = gesamtKWGesamt[i] / druckluft[i];
    				
    				slformat = ""+nf5.format(sl*factor*f2);
    		}
    		        		  
    		summeSL += sl*factor;
        
		 	
		 }
		}
		
		double f2 = 1.0;
		if (cfg.getEinheitLeistung().equals("cfm")) {
			f2 = 60.0d;
		}
		
		// Makes sure matrix_<year>.store exists (copied from the year before if needed) before
		// MatrixStore opens it; the store decides which channels count.
		checkForMatrix(jahr);
	    MatrixStore matrix = new MatrixStore(WebConfig.getAppDir()+"/matrix_"+jahr+".store");
	    
	    
	    String flowString = "";
	    float flowsum = 0f;
	    String kwString = "";
	    float kwsum = 0f;
	    NumberFormat nf = NumberFormat.getInstance();
	    nf.setMaximumFractionDigits(2);
	    nf.setMinimumFractionDigits(2);
	    
	    
	    // Sums the flow of every channel enabled in the matrix and lists its name, in the
	    // enumeration's order. Keys 1-4 are master inputs, and higher keys map to module
	    // ceil((key-4)/2). Example: key 9 gives voll 2, rest 1, module 3, and key 10 gives voll 3,
	    // rest 0, module 3.
	    Enumeration keys = st.flows.keys();
	    while (keys.hasMoreElements()) {
	    	String key = (String)keys.nextElement();
	    	Float val = (Float)st.flows.get(key);
	    	float f = val.floatValue();	    	
	    	int keyint = Integer.parseInt(key);
	    	if (matrix.hasFlow(key)) {
	    		flowsum += f;
	    	}
	    	String name = "";
	    	if (keyint < 5) {
	    		String n = asm.getAETitle(key);
	    		if (n != null && !n.equals(""))
	    			name = "'"+n+"'";
	    		else
	    			name = "Master AE"+key;
	    		
	    		if (matrix.hasFlow(key))flowString += name+", ";
	    		
	    	} else {
	    		int voll = (keyint-4)/2;
	    		int rest = (keyint-4)%2;
	    		int modul = 0;
	    		
	    		if (rest == 0) {
	    			modul = voll;
	    		
	    		} else {
	    			modul = voll+1;
	    		}
	    	
	    		
	    		String n = asm.getAETitle(key);
	    		
	    		
	    		if (n != null && !n.equals(""))
	    			name = "'"+asm.getAETitle(key)+"'";
	    		else
	    			name = "Analogmodul "+modul;
	    		
	    		if (matrix.hasFlow(key))flowString += name+", ";

	    		
	    	}
	    	
	    }
	    
	    keys = null;
	    
	    
	    keys = st.kawes.keys();
	    // The kWh keys are parsed to ints and sorted so names appear in ascending channel order; a
	    // non-numeric key throws NumberFormatException.
	    ArrayList list = Collections.list(keys);
	    int all[] = new int[list.size()];
	    for (int i = 0;i < list.size();i++) {
	    	String v = (String)list.get(i);
	    	if (v != null) {
	    		all[i] = Integer.parseInt(v);
	    	}
	    }
	    
	    Arrays.sort(all);
	    
	    
	    for (int i =0;i < all.length;i++)  {
	    	String key = all[i]+"";
	    	Float val = (Float)st.kawes.get(key);
	    	float f = val.floatValue();	    	
	    	int keyint = Integer.parseInt(key);
	    	if (matrix.hasKW(key))
	    		kwsum += f;
	    	String name = "";
	    	if (keyint < 5) {
	    		String n = asm.getAETitle(key);
	    		if (n != null && !n.equals(""))
	    			name = "'"+n+"'";
	    		else
	    			name = "Master AE"+key;
	    		
	    		if (matrix.hasKW(key))kwString += name+", ";

	    		
	    	} else if (keyint > 4 && keyint < (WebConfig.COMPCOUNT*2)+4+1) {
	    		
	    		int voll = (keyint-4)/2;
	    		int rest = (keyint-4)%2;
	    		int modul = 0;
	    		if (rest == 0) {
	    			modul = voll;
	    		
	    		} else {
	    			modul = voll+1;
	    		}
	    		
	    		
	    		asm.getAETitle(key);
	    		name = asm.getChannelTitle(modul+"");
	    		if (name == null || name.equals("")) 
	    			name = "Modul "+modul;
	    		else
	    			name = "'"+name+"'";
	    		
	    		// kwsum was already increased with the table value before this line, so the
	    		// reassignment leaves kwsum unchanged.
	    		f = (float)gesamtKWGesamt[modul];

	    		
	    		if (matrix.hasKW(key))kwString += name+", ";

	    		
	    	} else {
	    		int voll = (keyint-4)/2;
	    		int rest = (keyint-4)%2;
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
	    			modul = voll+1;
	    		}
	    		
	    		String n = asm.getAETitle(key);
	    		if (n != null && !n.equals(""))
	    			name = "'"+asm.getAETitle(key)+"'";
	    		else
	    			name = "Analogmodul "+modul+zusatz;
	    		
	    		if (matrix.hasKW(key))kwString += name+", ";

	    		
	    	}
	    	
	    }	    
	 
	   
	    UniversalSensor usensor = new UniversalSensor(WebConfig.getAppDir()+"/UNIVERSAL.DAT");
	    
	    keys = null;
	    keys = st.unis.keys();
	    list = null;
	    list = Collections.list(keys);
	    all = null;
	    all = new int[list.size()];
	    
	    for (int i = 0;i < list.size();i++) {
	    	String v = (String)list.get(i);
	    	if (v != null) {
	    		all[i] = Integer.parseInt(v);
	    		
	    	}
	    }
	    
	    Arrays.sort(all);

	    for (int i =0;i < all.length;i++)  {
	    	String key = all[i]+"";
	    	Float val = (Float)st.unis.get(key);
	    	float f = val.floatValue();	 
	    	int keyint = Integer.parseInt(key);
	    	String name = "";
	    	if (keyint < 5) {
	    		String n = asm.getAETitle(key);
	    		if (n != null && !n.equals(""))
	    			name = "'"+n+"'";
	    		else
	    			name = "Master AE"+key;
	    		
	    		
	    	} else if (keyint > 4 && keyint < (WebConfig.COMPCOUNT*2)+4+1){
	    		int voll = (keyint-4)/2;
	    		int rest = (keyint-4)%2;
	    		int modul = 0;
	    		
	    		if (rest == 0) {
	    			modul = voll;
	    		
	    		} else {
	    			modul = voll+1;
	    		}
	    		
	    		name = asm.getAETitle(keyint+"");
	    		
	    		if (name != null && !name.equals(""))
	    			name = "'"+name+"'";
	    		else
	    			name = "'C "+modul+"'";
	   		
	    		
	    	} else {
	    		int voll = (keyint-4)/2;
	    		int rest = (keyint-4)%2;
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
	    			modul = voll+1;
	    		}
	    		
	    		
	    		String n = asm.getAETitle(key);
	    		if (n != null && !n.equals(""))
	    			name = "'"+asm.getAETitle(key)+"'";
	    		else
	    			name = "Analogmodul "+modul+zusatz;
	    	}
	    	
	    	
	    	String ein = usensor.getEinheit(keyint);
	    
	    }
	    
	    
	    // A "calcflow" or "calckw" entry switches to the computed totals; the list string becomes
	    // " " so it no longer names channels.
	    if (matrix.hasFlow("calcflow")) 
	    	flowString = " ";
	    if (matrix.hasKW("calckw")) 
	    	kwString = " ";
	    // The summary is built only when the matrix store has at least one entry.
	    boolean show = false;
	    if (!matrix.hasEntries())
	    	show = false;
	    if (matrix.hasEntries())
	    	show = true;
	    
		if (show) {
			String satz = "";
			if (matrix.hasFlow("calcflow")) {
				flowsum = (float)druckluftSumme;
				if (flowsum > 0) {
					satz = "&nbsp;<br> "+gui.getTextByKey("berechnungspezcalcverbrauch",language)+" "+nf0.format(flowsum)+" "+cfg.getEinheitLeistung()+",";
				}
				
			} else {
				// flowsum can only be positive if some enabled channel was added, so flowString
				// then ends in ", " and cutting two characters removes it.
				if (flowsum > 0)
					satz = "&nbsp;<br>"+gui.getTextByKey("berechnungspezverbrauch",language)+" "+flowString.substring(0,flowString.length()-2) +" = "+nf0.format(flowsum)+" "+cfg.getEinheitLeistung()+",";
				
			}
			
			if (matrix.hasKW("calckw")) {
				kwsum = (float)kwGesamtSumme;
				if (flowsum > 0)
					satz += "<br>"+gui.getTextByKey("berechnungspezcalcenergie",language)+" "+nf0.format(kwsum)+" kWh.";
				
			} else {
				// Requiring length above 1 leaves out the " " placeholder and an empty list, which
				// the two-character cut could not handle.
				if (flowsum > 0 && kwString.length() > 1)
					satz += "<br>"+gui.getTextByKey("berechnungspezenergie",language)+" "+kwString.substring(0,kwString.length()-2)+" = "+nf0.format(kwsum)+" kWh.";
			}
		
			// The result is kWh per unit of air, printed with five decimals; it is built only when
			// flowsum > 0, so there is no division by zero.
			if (flowsum > 0)
				satz += "<br>"+gui.getTextByKey("berechnungspezresult",language)+" <font color=blue><b><i>"+nf5.format(kwsum / flowsum)+" kWh/"+foerderEinheit+"</i></b></font>.";
			
		}
		    
	    // Publishes the accumulated totals under the lower-case field names.
	    druckluftsumme = druckluftSumme;
	    kwsumme = kwGesamtSumme;
		
	}
			

	// rounds the given seconds to the nearest full minute, result in seconds
	public long getMinutes(long seconds) {
		long result = 0;
		
		long mins = seconds / 60;
		long rest = seconds % 60;
		
		// A remainder below 30 s rounds down, 30 s or more rounds up; example: 150 s gives 120,
		// and 90 s gives 120.
		if (rest < 30)
			result = seconds-rest;
		else
			result = seconds+(60-rest);
		
		return result;
	}
	
	/**
	 * Rounds to whole minutes like getMinutes, then converts to hours; example: 7170 s has
	 * remainder 30, becomes 7200 s, which is 2.0 h.
	 */
	public double getHours(long seconds) {
		double result = 0;
		long r = 0;
		
		long mins = seconds / 60;
		long rest = seconds % 60;
		
		if (rest < 30)
			r = seconds-rest;
		else
			r = seconds+(60-rest);
		
		result = r / 3600.0;
		
		return result;
	}
	
	public long getDisplayStunde(long seconds){
		long result = 0;
		// Whole hours only, by integer division; example: 5460 s gives 1.
		result = seconds / 3600;
		return result;
	}
	
	public long getDisplayMinute(long seconds){
		long result = 0;
		// Minutes left after whole hours; example: 5460 % 3600 = 1860, and 1860 / 60 = 31.
		long diff = seconds % 3600;
		result = diff / 60;
		return result;
	}
	

	// copies the previous year's matrix store if none exists for the given year
	public void checkForMatrix(String j) {

		File such = new File(WebConfig.getAppDir()+"/matrix_"+j+".store");
		
		if (!such.exists()) {
			// The year text must be numeric, or parseInt throws when the file is missing; if no
			// previous-year store exists either, nothing is created.
			int v = Integer.parseInt(j)-1;
			
			File such2 = new File(WebConfig.getAppDir()+"/matrix_"+v+".store");
			if (such2.exists()) {
				FileCopy.copySinceJava14(such2,such, false);
				
			} 
		
		} 
	      
	}
	
	
	public static void main(String[] args) {
		
	}

}
