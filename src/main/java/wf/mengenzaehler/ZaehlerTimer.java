/*
 * Schedules ZaehlerTask at 00:12:00 of the current day, then repeats it every 3 hours (10,800,000
 * ms), or every 24 hours when MENGENZAEHLER is 2. If 00:12 has already passed, java.util.Timer
 * runs the first execution immediately.
 */
package wf.mengenzaehler;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

import util.WebConfig;

/**
 * Timer fuer Mengenzaehler
 * @see wf.mengenzaehler.ZaehlerTask
 */
public class ZaehlerTimer extends Timer {

	public ZaehlerTimer(){
    	Date firstTime = new Date(); 
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(firstTime);
    	// AM_PM set to AM with HOUR 0 is midnight on the 12-hour clock, so MINUTE 12 gives 00:12.
    	cal.set(Calendar.AM_PM, Calendar.AM );
    	cal.set(Calendar.HOUR, 0);
    	cal.set(Calendar.MINUTE, 12);
    	cal.set(Calendar.SECOND, 0);
    	firstTime = cal.getTime();
    	System.out.println("Timnerstart = "+firstTime.toLocaleString());
    	long distance = 3 * 60 * 60 * 1000; 
    	if(WebConfig.MENGENZAEHLER==2){
    		  distance = 24 * 60 * 60 * 1000;
    	}
    	schedule(new ZaehlerTask(), firstTime, distance); // alle drei Stunden bzw. taeglich
	}
}
