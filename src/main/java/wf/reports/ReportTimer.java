/*
 * Plans the daily start of ReportTask from the start time in the configuration, given as "hh:mm".
 * The constructor with a flag works out the next time that start time occurs and schedules the
 * task at a fixed rate of 24 hours from then.
 */
package wf.reports;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Timer;

import util.WebConfig;

/**
 * Startet den Berichtsgenerator (ReportTask) taeglich zu der in der
 * Konfiguration angegebenen Startstunde (Format hh:mm).
 */

public class ReportTimer extends Timer
{
	public ReportTimer () 
	{
	} 
	
	public ReportTimer (boolean b) 
	{
		// The flag is passed to Timer and sets whether its thread is a daemon.
		super (b);
		// Startzeit ermitteln
		
		String time = WebConfig.getStartStunde();
		StringTokenizer tok = new StringTokenizer (time, ":");
		int counter = 0;
		String h = "";
		String m = "";
		// The first token is the hour and every later token overwrites the minute. A value with no
		// ":" leaves m empty, so parsing it fails.
		while (tok.hasMoreElements()) {
			String val = (String)tok.nextElement();
			if (counter == 0) {h = val;} else {m = val;}
			counter++;
		}
		int hi = Integer.parseInt(h);
		int mi = Integer.parseInt(m);
		Date jetzt = new Date ();
		Calendar cal = GregorianCalendar.getInstance();
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		cal.set(Calendar.HOUR_OF_DAY, hi);
		cal.set(Calendar.MINUTE, mi);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		jetzt = cal.getTime();
		long startzeit = jetzt.getTime();
		long now = new Date().getTime();
		// If today's start time has already passed, the first run moves to the next day. The
		// lenient calendar rolls day 366 or 367 over into the next year.
		if (startzeit < now) {
			// Startzeit heute schon vorbei: erst morgen starten
			int day = cal.get(Calendar.DAY_OF_YEAR);
			cal.set(Calendar.DAY_OF_YEAR, (day+1));
			jetzt = cal.getTime();
		}
		System.out.println ("Starte ReportTimer fuer Station \""+WebConfig.getStation()+"\" "+jetzt);
		Date erster = new Date (jetzt.getTime()+(24*60*60*1000));
		this.scheduleAtFixedRate(new ReportTask (), jetzt, (long)24*3600*1000); // Alle 24 Stunden	
		
	}

	public static void main (String [] args)
	{
	}
}
