/*
 * Maps between a display date in dd.MM.yyyy form and daily log files named yyyyMMdd.LOG in the
 * application directory. getNextDayLog and getPrevDayLog shift the given date by one calendar day
 * and return that day's file name only if the file exists, so a caller can page from one day's log
 * to its neighbour. getDateFromFile turns such a name back into the display form.
 */
package util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Paging 
{
	public static String getNextDayLog(String datum)
	{
		// Stays empty when parsing fails or the shifted day has no log file, so "" is the caller's
		// sign that no neighbour exists.
		String result = "";
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy"); 
		try
		{
			Date parsed = format.parse(datum);
			long millis = parsed.getTime();
			// Advance by one calendar day, so a day with a clock change still counts as one day.
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(millis);
			cal.add(Calendar.DATE, 1);
			millis = cal.getTimeInMillis();
			Date shifted = new Date(millis);
			
			SimpleDateFormat fileFormat = new SimpleDateFormat("yyyyMMdd");
			// Calendar handles month and year rollover, e.g. day 31 of month 01 becomes day 01 of
			// month 02, giving a name of the form yyyy0201.LOG.
			result = fileFormat.format(shifted) + ".LOG";
			if (!logExists(result)) result = "";
		} 
		catch(Exception e) 
		{e.printStackTrace();}
		
		return result;
	}
	
	
	
	public static String getPrevDayLog(String datum)
	{
		String result = "";
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy"); 
		try
		{
			Date parsed = format.parse(datum);
			long millis = parsed.getTime();
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(millis);
			cal.add(Calendar.DATE, -1);
			millis = cal.getTimeInMillis();
			Date shifted = new Date(millis);
			
			SimpleDateFormat fileFormat = new SimpleDateFormat("yyyyMMdd");
			result = fileFormat.format(shifted) + ".LOG";
			if (!logExists(result)) result = "";
		} 
		catch(Exception e) 
		{e.printStackTrace();}
		
		return result;
	}
	
	
	
	public static boolean logExists(String fileName)
	{
		boolean result = false;
		File file = new File(WebConfig.getAppDir()+"/"+fileName);
		result = file.exists();
		return result;
	}
	
	
	
	public static String getDateFromFile(String filename)
	{
		String result = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'.LOG'"); 
		try
		{
			Date  datum = format.parse(filename);
			SimpleDateFormat displayFormat = new SimpleDateFormat("dd.MM.yyyy");
			result = displayFormat.format(datum);
		}
		catch(Exception e)
		{}
		return result;
	}
}
