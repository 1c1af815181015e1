package wf.reports;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import util.WebConfig;

import wf.air.Config;

/**
 * Ermittelt, ob es Dateien gibt, für die es Bedarf für einen Jahreswechselbericht gibt.
 * Wenn ja, wird die Berechnung dafür vorgenommen.
 * Der Zeitpunkt der Berechnung muss z.B. schon der 01.01 des naechsten Jahres sein,
 * da dann die Echtzeit der Luftmessstation bereits im neuen Jahr liegt.
 * Der Bericht der letzten Woche (KW 53) des alten Jahres wird aus den Logdateien
 * des Monats Dezember des Vorjahres berechnet.
 */

public class EndOfYearReport
{
  /**
   * Ermittelt, ob es Dateien gibt, für die es Bedarf für einen Jahreswechselbericht gibt.
   * Wenn ja, wird die Berechnung dafür vorgenommen.
   * Prüfungen auf Endbedingung sind enthalten, Daten sind nicht übergeben. 
   */
  public static void endOfYear ()
  {
    String dir = WebConfig.getAppDir();
    int jahr = 2008;
    int lastKW = 53;
    Date now = new Date();
    Calendar cal = GregorianCalendar.getInstance();
    cal.setFirstDayOfWeek(Calendar.MONDAY);
    cal.setTime(now);
    int tag       = cal.get(Calendar.DAY_OF_MONTH);
    int month     = cal.get(Calendar.MONTH);
    int currentYear  = cal.get(Calendar.YEAR);  
    // Runs only on 1 or 2 January (MONTH is zero-based, so 0 is January); on any other day nothing
    // is generated.
    if (tag < 3 && month == 0) {
    	jahr = currentYear-1;
    	cal.set(Calendar.YEAR, jahr);
    	cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
    	// Year first, then Monday, then week 53 of the previous year, so cal lands on the Monday
    	// of that week, with Monday as the first day of the week.
    	cal.set(Calendar.WEEK_OF_YEAR, lastKW);    	
    	int first = cal.get(Calendar.DAY_OF_MONTH);
    	// first is that Monday's day of month, counted as a December day; diff+1 names run from it
    	// to the 31st, e.g. first 28 gives diff 3 and four files for days 28 to 31.
    	int diff = 31 - first;
    	String [] files = new String [diff+1];
    	for (int i = 0; i< files.length; i++) {
    		files [i] = jahr+"12"+first+".LOG";
        	first++;
    	}
    	// The configuration is loaded again from CONFIG.CFG on every call.
    	Reporter r = new Reporter ("WEEK", dir, Config.loadFromFile (dir+"/CONFIG.CFG"), true);
    	r.generateWeekReport(files, lastKW, jahr);   	
    	return;    
    }
  }
  
  /**
   * Ermittelt, ob es Dateien gibt, für die es Bedarf für einen Jahreswechselbericht gibt.
   * Wenn ja, wird die Berechnung dafür vorgenommen.
   * Prüfungen auf Endbedingung sind enthalten, manuelle Berechnung mit übergebenem Datum.
   */
  public static void endOfYear (Date datum)
  {
    String dir = WebConfig.getAppDir();
    int jahr = 2008;
    int lastKW = 53;
    // The given date takes the place of the current time, so passing 1 or 2 January repeats the
    // automatic run.
    Date now = datum;
    Calendar cal = GregorianCalendar.getInstance();
    cal.setFirstDayOfWeek(Calendar.MONDAY);
    cal.setTime(now);
    int tag       = cal.get(Calendar.DAY_OF_MONTH);
    int month     = cal.get(Calendar.MONTH);
    int currentYear  = cal.get(Calendar.YEAR);
    if (tag < 3 && month == 0) {
    	jahr = currentYear-1;
    	cal.set(Calendar.YEAR, jahr);
    	cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
    	cal.set(Calendar.WEEK_OF_YEAR, lastKW);    	
    	int first = cal.get(Calendar.DAY_OF_MONTH);
    	int diff = 31 - first;
    	String [] files = new String [diff+1];
    	for (int i = 0; i< files.length; i++) {
    		String f = "";
    		// Pads the day to two digits, so day 5 gives jahr followed by "1205.LOG".
    		if (first < 10)
    			f = "0"+first;
    		else
    			f = ""+first;
    		files [i] = jahr+"12"+f+".LOG";
        	first++;
    	}
    	Reporter r = new Reporter ("WEEK", dir, Config.loadFromFile (dir+"/CONFIG.CFG"), true);
    	r.generateWeekReport(files, lastKW, jahr);   	
    	return;    
    }
  }
  
  /**
   * Erzeugt manuell einen KW53-Bericht mit der Jahreswechsel-Mimik, wenn z.B. der Bericht automatisch nicht erzeugt wurde.
   * @param aktJahr das Jahr, fuer dessen KW 53 der Bericht erzeugt wird
   */
  public static void kw53Report (int aktJahr)
  {
	    // Has no date check and generates the week 53 report for any year passed in.
	    String dir = WebConfig.getAppDir();
	    int jahr = aktJahr;
	    int lastKW = 53;
	    Date now = new Date();
	    
	    Calendar cal = GregorianCalendar.getInstance();
	    cal.setFirstDayOfWeek(Calendar.MONDAY);
	    cal.setTime(now);
	    cal.get(Calendar.DAY_OF_MONTH);
	    cal.get(Calendar.MONTH);
	    cal.get(Calendar.YEAR);
    	// Only the year comes from aktJahr; the day and week fields are overwritten right after.
    	cal.set(Calendar.YEAR, jahr);
    	cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
    	cal.set(Calendar.WEEK_OF_YEAR, lastKW);    	

    	int first = cal.get(Calendar.DAY_OF_MONTH);
    	int diff = 31 - first;
    	String [] files = new String [diff+1];
    	for (int i = 0; i< files.length; i++) {
    		files [i] = jahr+"12"+first+".LOG";
        	first++;
    	}
    	
    	Reporter r = new Reporter ("WEEK", dir, Config.loadFromFile (dir+"/CONFIG.CFG"), true);
    	r.generateWeekReport(files, lastKW, jahr);	   	
  }
}
