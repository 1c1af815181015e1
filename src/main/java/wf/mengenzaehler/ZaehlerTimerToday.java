/*
 * Starts ZaehlerTaskToday immediately on construction and repeats it every 60,000 ms, once a
 * minute.
 */
package wf.mengenzaehler;

import java.util.Date;
import java.util.Timer;

/**
 * Timer fuer Mengenzaehler
 * @see wf.mengenzaehler.ZaehlerTaskToday
 */
public class ZaehlerTimerToday extends Timer {

	public ZaehlerTimerToday(){
    	Date firstTime = new Date(); 
    	System.out.println("TodayTimnerstart = "+firstTime.toLocaleString());
    	long distance = 1 * 60 * 1000; 
    	schedule(new ZaehlerTaskToday(), firstTime, distance); // jede Minute
	}
}
