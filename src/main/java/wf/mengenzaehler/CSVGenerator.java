/*
 * Turns one day's binary log into a semicolon-separated CSV of counter readings at 15-minute
 * steps, doing all the work in the constructor. The log is loaded with BinReader, and split writes
 * one cumulative partial .LOG file per step into the dump directory. makeCSV then reads each of
 * those files back through PartLogFileReader and appends one line per counter. The CSV is written
 * under exports/SIS, and weiter finally adds the day-end totals into the shared static counter
 * group. The static counter must be set before construction, because makeCSV and weiter both read
 * it.
 */
package wf.mengenzaehler;

import de.zentemex.TextFile;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import util.WebConfig;

import wf.air.binaer.BinEntry;
import wf.air.binaer.BinReader;

public class CSVGenerator {
	protected String file = null;
	protected long start = 0;
	/**
	 * One past 86400, so the step loops include 86400 as the last step: 0, 900, …, 86400 gives 97
	 * steps.
	 */
	protected long ende = 86400 + 1;
	/**
	 * Step width in seconds (15 minutes); it also sets the span of entries that split copies into
	 * each file.
	 */
	protected long distance = 900;
	
	protected long runs = distance;
	
	BinReader reader=null;
	
	String subdir = "";
	/**
	 * Shared archived totals, added to each day value when a line is written and updated by
	 * weiter; daycounter holds the values of the current day only.
	 */
	public static ZaehlerGroup counter;
	public ZaehlerGroup daycounter  ;
	
	public Date innerdate;
	
	public CSVGenerator(String filename,Date datumi){
		innerdate = datumi;
		subdir = WebConfig.getAppDir()+ "/exports/SIS/dump/";
		this.daycounter = new ZaehlerGroup();
		this.daycounter.init();
		//leeren
		for(int i = 0;i<this.daycounter.zaehler.length;i++){
			// Zeroed so that empty step files before the first non-empty one contribute 0.
			if(this.daycounter.zaehler[i]!= null) this.daycounter.zaehler[i].setValue(0);
		}
		
		file = filename;
		
		File log = new File(WebConfig.getAppDir()+ "/"+ file);
		if(log.exists()){
			reader = new BinReader(WebConfig.getAppDir()+ "/"+ file);
			reader.loadAll();
		}
		File dir = new File(subdir);
		if(!dir.exists()){
			dir.mkdirs();
		}
		
		// Every step file must exist before makeCSV runs, because makeCSV writes nothing for a
		// step whose file is missing.
		for(long i = start; i < ende; i+= distance){
			split(i);
		}
		// Zähler Daten pro Tag
		
		StringBuffer buff = new StringBuffer();
		SimpleDateFormat format = new SimpleDateFormat("dd.mm.yyyy");
		Date datum = null;
		String csvdate = "";
		try{
			if(reader!= null){
				datum = format.parse(reader.getHead().getDatum());
				format = new SimpleDateFormat("yymmdd");
				csvdate = format.format(datum);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// When no log was loaded or the head date can't be parsed, csvdate stays empty and the
		// name becomes "Z_" plus the SPSID.
		String csvfile = "Z"+csvdate+"_"+WebConfig.SPSID+".csv";
		//CSV bauen basiert auf Puffer
		long lastlong = 86400;
		// A .puf file is a buffer for the running day, so only steps before the current time are
		// written: at 10:20, lastlong is 37200 and the last step written is 36900 (10:15).
		if(file.endsWith(".puf")){
			Date jetzt = new Date();
			int h = jetzt.getHours();
			int m = jetzt.getMinutes();
			lastlong = h*3600+(m*60);
		}
		
		for(long i = 0; i < ende; i+= distance){
			if(i < lastlong){
			makeCSV(i,buff);
			}
		}
		
		
		
		//write it
		FileOutputStream fo;
		try {
			fo = new FileOutputStream(WebConfig.getAppDir()+ "/exports/SIS/"+csvfile);
			fo.write(buff.toString().getBytes());
			fo.flush();
			fo.getFD().sync();
			fo.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		 // Only a loaded log provides the date prefix that the day-end file is named with.
		 if (reader!= null) weiter(reader.getHead().getDatum());
		 
		}
	
	/**
	 * Wandelt eine Zeit in Sekunden in Form von Long in Zeit hh:mm:00 um
	 */
	public String getTime(long v){
		String result ="";
		
		// Example: 5400 gives h=1 and m=30, which becomes "01:30:00"; the final step, 86400,
		// becomes "24:00:00".
		long h = v/3600; 
		long m = ((v%3600)/60);
		String hh ="";
		String mm ="";
		
		if(h <  10){
			hh = "0"+h;
		}else{
			hh = ""+h;
		}
		if(m <  10){
			mm = "0"+m;
		}else{
			mm = ""+m;
		}
		
		result = hh+":"+mm+":00";
		return result;
	}
	/**
	 * Bestückt den StringBuffer mit den CSV Zeilen für den Zeitpunkt
	 */
	public void makeCSV(long stelle,StringBuffer buf){
		String pre = "";
		if(reader!= null)pre = reader.getHead().getDatum();
			// Uses the same name as split, the date prefix plus the step start in seconds.
			File t = new File(subdir+"/"+pre+"_"+stelle+".LOG");
			System.out.println(subdir+"/"+pre+"_"+stelle+".LOG" + " == "+ t.length());
			if(t.exists()){
				if(t.length() > 0){
				
				// The values are stored in daycounter so that later empty step files repeat them.
				PartLogFileReader pr = new PartLogFileReader(subdir,pre+"_"+stelle+".LOG");
				for(int i = 0;i < counter.zaehler.length;i++){
					if(counter.zaehler[i]!= null){
						String nr = ""+counter.zaehler[i].getAeNr();
						// Pads the AE number to three digits, so 7 becomes "007"; numbers with
						// three or more digits stay unchanged.
						int l = 3 - nr.length();
						for(int u = 0;u <l;u++){
							nr = "0"+nr;
						}
						this.daycounter.zaehler[i].value = pr.values[i];
						// Archived total plus day value, clamped at zero.
						long val = counter.zaehler[i].getValue() +this.daycounter.zaehler[i].value;
						if(val<0) val = 0;
						String daten = WebConfig.SPSID+"_"+nr+";"+pre+";"+getTime(stelle)+";"+val+";\n";
						buf.append(daten);
					}
				}
				
				return;
				}
				// leere Datei: letzte Tageswerte weiterverwenden
				for(int i = 0;i < counter.zaehler.length;i++){
				if(counter.zaehler[i]!= null){
					String nr = ""+counter.zaehler[i].getAeNr();
					int l = 3 - nr.length();
					for(int u = 0;u <l;u++){
						nr = "0"+nr;
					}
					long val = counter.zaehler[i].getValue() + this.daycounter.zaehler[i].value;
					if(val<0) val = 0;
					String daten = WebConfig.SPSID+"_"+nr+";"+pre+";"+getTime(stelle)+";"+val+";\n";
					buf.append(daten);
				}
			}
				
			}else{
				return;
			}
		
			
	}
	/**
	 * Erzeugt 15min Dateien
	 */
	public void split(long stelle){
		String pre = "";
		String vor = "";
		if(reader== null){
			try{
				SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
				vor = file.substring(0,file.length()-4);
				Date x = sf.parse(vor);
				sf = new SimpleDateFormat("dd.MM.yyyy");
				vor = sf.format(x);
			}catch(Exception e){
				
			}
		}
		
		int nr = 1;
		File ff = new File(WebConfig.getAppDir()+ "/"+file);
		// The log is reloaded from disk on every call.
		if(ff.exists()){
			reader = new BinReader(WebConfig.getAppDir()+ "/"+ file);
			reader.loadAll();
		}
		if(reader!= null)pre = reader.getHead().getDatum();
		//zu kurzes Datum
		if(pre.length()< 10) reader = null;
		// Logdatei Teilen
		
			BinReader neureader = null;
			if(reader!= null){
				//nur entries aufnehmen, die kleiner als den Zeitpunkt sind
				BinEntry[] entries = reader.getEntries();
				int pos = 0;
				Vector<BinEntry> vec = new Vector<BinEntry>();
				for(int x = 0;x < entries.length;x++){
					long t = entries[x].getTime();
					// Each file is cumulative from midnight: for stelle 900 it keeps every entry
					// with time below 1800.
					if(t < (stelle+distance)){
						vec.add(entries[x]);
					}
				}
				BinEntry[] neu = null;
				if(vec.size()>0){
					neu = new BinEntry[vec.size()];
					vec.copyInto(neu);
				}
				neureader = new BinReader(new Date());
				if(neu!= null){
					neureader.addEntries(neu);
				}
				
			}
			
			if(neureader!= null && neureader.getEntries()!=null && neureader.getEntries().length != 0){
				neureader.writeToFile(subdir+pre+"_"+stelle+".LOG");
			}else{
				//wenn Datei angelegt werden muß
				TextFile tf = new TextFile(subdir+pre+"_"+stelle+".LOG");
				tf.write("");
			}
	}
	/**
	 * letzte Datei einlesen und alles weitere entsprechend zählen
	 */
	public void weiter(String pre){
		// The 86400 step file holds every entry of the day, so it gives the day-end values.
		File t = new File(subdir+"/"+pre+"_"+86400+".LOG");
		if(t.exists() && t.length() > 0){
			PartLogFileReader pr = new PartLogFileReader(subdir,pre+"_"+86400+".LOG");
			System.out.println("Abschluss für "+pre+"_"+86400+".LOG");
			for(int ii = 0;ii <counter.zaehler.length;ii++){
				if(counter.zaehler[ii]!= null){
					long temp = counter.zaehler[ii].getValue();
					
					// Positive day values are added only in mode 2; in any other mode the value is
					// written back unchanged.
					if(WebConfig.MENGENZAEHLER == 2){
						if(pr.values[ii]>0) temp+= pr.values[ii];
					}
					counter.zaehler[ii].setValue(temp);
					System.out.println("Z "+ii+"="+temp);
				}
			}
				
		}
	}
	/**
	 * Alle LOG Dateien mit dem Präfix löschen 
	 */
	public void clean(String pre){
		File d = new File(subdir);
		String[] files = d.list();
		for(int i = 0;i< files.length;i++){
			System.out.println(files[i]);
			
			// Deletes the step files of one date, because their names begin with the date prefix.
			if(files[i].startsWith(pre)){
				File ff = new File(subdir+"/"+files[i]);
				if(ff.exists()) ff.delete();
			}
		}
	}
	public static void main(String[] args){
		
		long v = 5400;
		long h = v/3600; 
		long m = ((v%3600)/60);
		System.out.println(h+":"+m);
	}

}
