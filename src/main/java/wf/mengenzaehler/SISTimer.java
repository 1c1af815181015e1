/*
 * Schedules a task that runs every five minutes, first at the next minute 16, 31 or 46 of the
 * hour, or at minute 01 of the next hour. Each run asks the box for its realtime counter
 * properties to obtain the SPSID. It then builds the name of today's CSV and requests that file
 * with getSISFile.
 */
package wf.mengenzaehler;

import client.ClientBlackBox;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import util.WebConfig;

public class SISTimer{
	static Timer TIMER = null;
	public SISTimer(){
		Date jetzt = new Date();
		Calendar cal = Calendar.getInstance();
		int min = cal.get(Calendar.MINUTE);
		int neumin =0;
		// Minute 61 is carried into the next hour by the lenient Calendar, so at 14:50 the first
		// run is at 15:01.
		if(min >= 46){
			neumin = 15+46;
		}
		if(min < 46){
			neumin = 46;
		}
		if(min < 31){
			neumin = 31;
		}
		if(min < 16){
			neumin = 16;
		}
		cal.set(Calendar.MINUTE,neumin);
		cal.set(Calendar.SECOND,0);
		Date startDate = cal.getTime();
		
		
		System.out.println("Erster Durchlauf: "+startDate.toLocaleString());
		Timer t = new Timer();
		// The static reference keeps the Timer reachable from other code.
		TIMER = t;
		t.scheduleAtFixedRate(new TimerTask(){
			String SPSID = "";
			String headline ="SPSK_ID;Datum;Zeit;ZSEK;\n";
			public void run(){
				ClientBlackBox cbl = new ClientBlackBox(WebConfig.getAirleaderIP(),10050);
				Properties p = cbl.getCountersRealtime();
				// Falls back to "000" when no properties come back. A property set without SPSID
				// also gives "000".
				SPSID = "000";
				if(p != null){
					SPSID = p.getProperty("SPSID", "000");
				}
				Date now = new Date();
				Date jetzt = now;
				
				 SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
				 SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm:ss");
				 String daten = "";
				 System.out.println("Export data " + (new Date()).toLocaleString() );
				 SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
				 // The name pattern is Z, then yyMMdd, then _ and the SPSID, then .csv.
				 String filename = "Z"+format.format(now)+"_"+SPSID+".csv";
				 cbl.getSISFile(filename);
			}
		},startDate,5*60*1000);
	}

}
