package wf.addons;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import wf.air.binaer.BinReader;

/**
 * Benennt alle LOG-Dateien eines Verzeichnisses der Reihe nach auf die Tage
 * ab gestern rückwärts um und schreibt sie mit dem neuen Datum neu.
 */
public class LogReConstructor {
	
	protected String dir = "";
	protected Date now;

	/**
	 * The renaming runs right away, inside the constructor.
	 */
	public LogReConstructor ( String dir ) {
		this.dir = dir;
		now = new Date();
		work();
	}
	
	protected void work() {
		//Erster Tag
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(now);
		// The first file gets yesterday's date, and each following file gets the day before.
		cal.add(GregorianCalendar.DAY_OF_YEAR, -1);
		
		try {
			File directory = new File(dir);
			if ( directory.exists() ) {
				String files[] = directory.list();
				if ( files != null ) {
					//first rename all files
					for ( int i = files.length-1; i > -1; i-- ) {
						// Every name containing ".LOG" except simulation.LOG gets a temp_ prefix
						// first. This way a new date name cannot collide with a file that has not
						// been renamed yet.
						if ( files[i].indexOf(".LOG") != -1 && !files[i].equals("simulation.LOG") ) {
							File src = new File(dir+"/"+files[i]);
							File des = new File(dir+"/"+"temp_"+files[i]);
							src.renameTo(des);
							src = null;
							des = null;
						}
					}
				files = null;		
				directory = new File(dir);
				files = directory.list();
				Arrays.sort(files);
				// This pass picks up the temp_ names, which still contain ".LOG". Which file gets
				// which date follows the sorted order of the names, so the last name gets
				// yesterday.
				for ( int i = files.length-1; i > -1; i-- ) {
					if ( files[i].indexOf(".LOG") != -1 && !files[i].equals("simulation.LOG")) {
					
					Date newdate = cal.getTime();
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
					String newfilename = format.format(newdate);
					
					File src = new File(dir+"/"+files[i]);
					File des = new File(dir+"/"+newfilename+".LOG");
					src.renameTo(des);
					src = null;
					des = null;
					
					// The file is read back and written through a BinReader built with the new
					// date.
					BinReader reader = new BinReader(dir+"/"+newfilename+".LOG");
					reader.loadAll();
					BinReader neu = new BinReader(newdate);
					neu.addEntries(reader.getEntries());
					reader = null;
					neu.writeToFile(dir+"/"+newfilename+".LOG");
					neu = null;
					
					cal.add(GregorianCalendar.DAY_OF_YEAR, -1);
					}
				}
					}
				}
			}	catch (Exception e ) { e.printStackTrace(); }
		}

    
}
