/*
 * A background thread, started by its own constructor, that produces the CSV exports for a run of
 * days. Beginning at the given time in milliseconds, it builds a CSVGenerator from each day's .LOG
 * file while the day lies before 00:00 of the previous day. The day reached after that loop is
 * tried as a .puf buffer, with .BAK as the fallback. Finally every .LOG and .DAT file in the dump
 * directory is deleted, which also removes the step files that CSVGenerator wrote.
 */
package wf.mengenzaehler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import util.WebConfig;

/**
 * Führt CSVGenerator aus
 */
public class CSVThread extends Thread{

	public long date = 0;
	
	public CSVThread(long d){
		date = d;
		// Starting here means run begins as soon as the object is constructed.
		this.start();
	}
	public void run(){
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		
		
		Date dd = new Date(date);
		Date today = new Date();
		today.setHours(0);
		today.setMinutes(0);
		today.setSeconds(0);
		//Grenze: Vortag 00:00
		today.setDate(today.getDate()-1);
		while(dd.before(today)){
			String fi  = f.format(dd)+".LOG";
			System.out.println(fi);
			File gg = new File(WebConfig.getAppDir()+"/"+fi);
			if(gg.exists()){
			CSVGenerator g = new CSVGenerator(fi,dd);
			}
			Calendar c = Calendar.getInstance();
			c.setTime(dd);
			// Calendar carries month and year ends over when the day is advanced.
			c.add(Calendar.DAY_OF_MONTH, 1);
			long next = c.getTimeInMillis();
			dd = new Date(next);
		}
		//.puf versuchen
		String fi  = f.format(dd)+".puf";
		File gg = new File(WebConfig.getAppDir()+"/"+fi);
		if(gg.exists()){
			CSVGenerator g = new CSVGenerator(fi,dd);
		}else{
			//Backup
			fi  = f.format(dd)+".BAK";
			 gg = new File(WebConfig.getAppDir()+"/"+fi);
			if(gg.exists()){
				CSVGenerator g = new CSVGenerator(fi,dd);
			}
		}
		
		//Alle .DAT und .LOG löschen
		File dir = new File(WebConfig.getAppDir()+"/exports/SIS/dump/");
		String[] files = dir.list();
		// A missing dump directory gives null, so the cleanup is skipped.
		if(files == null) return;
		for(int i = 0;i < files.length; i++){
			if(files[i].endsWith(".LOG") || files[i].endsWith(".DAT")){
				File fd = new File(WebConfig.getAppDir()+"/exports/SIS/dump/"+files[i]);
				fd.delete();
			}
		}
	}
	
}
