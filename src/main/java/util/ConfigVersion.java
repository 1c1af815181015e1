/*
 * Picks which saved configuration file applies to a daily log. It finds configuration files named
 * CONFIG_ plus a dd-MM-yyyy-HH-mm-ss timestamp in the application directory and sorts them by
 * time. The first one saved after the log's day is chosen, with CONFIG.CFG as the fallback.
 * getConfDate reuses that choice to show the chosen file's date.
 */
package util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class ConfigVersion {
	/**
	 * Returns the chosen file's timestamp as dd.MM.yyyy. It returns an empty string when the
	 * fallback CONFIG.CFG is chosen or when the timestamp fails to parse.
	 */
	public static String getConfDate(String filename){
		String conf = getConfigVersionFor(filename);
		String result = "";
		
		if(conf.equals("CONFIG.CFG")){
			result = "";
		}else{
			String val = conf.substring(7, conf.length()-4);
			
			try{
				SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");
				Date d = format.parse(val);
				
				format = new SimpleDateFormat("dd.MM.yyyy");
				result = format.format(d);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return result;
	}
	public  static String getConfigVersionFor(String filename){
		Date datum;
		Date d;
		long logdate = 0l;
		long confdate;
				
		long max = 0l;
		
		long oldest = -1;
		
		Hashtable vals = new Hashtable();
		Vector keys = new Vector();
		
		String result = "CONFIG.CFG";
	
		String list[] = null;
		// Finds out which log is responsible:
		try {
			// Datum ziehen:
			long old = 0;
			// The log name is a yyyyMMdd date followed by a four-character extension, which is cut
			// off before parsing.
			filename = filename.substring(0, filename.length() - 4);
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			datum = format.parse(filename);
			// One calendar day minus one second gives 23:59:59 local time of that day, also on a
			// day with a clock change.
			Calendar cal = Calendar.getInstance();
			cal.setTime(datum);
			cal.add(Calendar.DATE, 1);
			logdate = cal.getTimeInMillis()-1000;
			
			File dir = new File(WebConfig.getAppDir());
			list = dir.list();
			
			if(list!= null){
				for (int i = 0; i < list.length; i++) {
					// CONFIG_SICHER.CFG is excluded, and the timestamp sits between the
					// seven-character prefix and the four-character extension. If two files share
					// a timestamp, vals keeps only the last one listed.
					if (list[i].startsWith("CONFIG_") && (!list[i].equals("CONFIG_SICHER.CFG"))) {
						
						try {
							String val = list[i].substring(7, list[i].length() - 4);
		
							format = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");
							d = format.parse(val);
						} catch (Exception ex) {
							// Names without a valid timestamp are skipped.
							continue;
						}
	
						confdate = d.getTime();
						
						vals.put(new Long(confdate), list[i]);
						keys.add(new Long(confdate));
					}
				}
				
				long[] schluessel = null;
				
				if(keys.size() > 0){
					schluessel = new long[keys.size()];
					
					for (int i = 0; i < keys.size(); i++) {
						Long l = (Long) keys.elementAt(i);
						schluessel[i] = l.longValue();
					}
					
					// Ascending order makes the first key past logdate the earliest file saved
					// after the log's day; a file saved exactly at logdate does not count.
					Arrays.sort(schluessel);
					
					for (int i = 0; i < schluessel.length; i++) {
						if(schluessel[i] > logdate){
							result = (String)vals.get(new Long(schluessel[i]));	
							return result;	
						}
					}
				}
				
								
			}
		} catch (Exception e) {
			// A log name that fails to parse, or any other failure, yields the fallback result.
			e.printStackTrace();
		}

		return result;
	}
}
