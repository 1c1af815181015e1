package wf.addons;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

/**
 * Speichert vor dem Speicherpunkt die Laufzeiten der Verdichter alle ab, wenn
 * es ein Event gibt bei dem die Laufzeiten runtergehen (Reset) wird der
 * Comperessed Air über die Runtimes benachrichtigt
 * 
 * 
 */
public class ServiceTimerDataHolder
{

	protected String[] comps = null;
	protected String datei = null;
	// Zeitstempel wann das letzte Mal gespeichert wurde
	protected String generated = "0";
	protected String[] times = null;
	Properties p = new Properties();

	public ServiceTimerDataHolder(String file)
	{
		// COMPS SPEICHERN DIE LETZTE LAUFZEIT JE KOMP
		comps = new String[33];
		times = new String[33];

		for (int i = 0; i < 33; i++)
		{
			// INITIALISIEREN
			comps[i] = "0";
			times[i] = "-1";
		}

		datei = file;

		// DATEI VORHANDEN ? LESEN

		File fi = new File(file);
		if (fi.exists())
		{
			// einlesen
			p = new Properties();

			try
			{
				FileInputStream fin = new FileInputStream(file);
				p.load(fin);
				fin.close();

				for (int i = 1; i < 33; i++)
				{
					comps[i] = p.getProperty("c" + i + "", "0");
					times[i] = p.getProperty("time" + i + "", "-1");
				}
				generated = p.getProperty("generated", "0");

			}
			catch (Exception e)
			{
				// A read failure leaves the defaults in place.
				e.printStackTrace();
			}
		}

	}

	public void setTimeToService(String nr, String value)
	{
		// nr must be 0..32, otherwise the array access throws.
		int n = Integer.parseInt(nr);
		times[n] = value;
	}
	
	public String getTimeToService(String nr)
	{
		String result = "";
		int n = Integer.parseInt(nr);
		result = times[n];
		return result;
	}
	
	
	public void setCompTime(String nr, String value)
	{
		int n = Integer.parseInt(nr);
		comps[n] = value;
	}
	
	
	public String getCompTime(String nr)
	{
		String result = "";
		int n = Integer.parseInt(nr);
		result = comps[n];
		return result;
	}
	
	/**
	 * Gibt zurück wann die letzte speicherung war
	 */
	public long getGenerated()
	{
		return Long.parseLong(generated);
	}


	public void save()
	{
		// Stamps now as the reference point for all next-service dates.
		generated = (new Date().getTime()) + "";
		p.setProperty("generated",generated);

		for (int i = 1; i < 33; i++)
		{
			p.setProperty("c" + i + "",comps[i]);
			p.setProperty("time" + i + "",times[i]);
		}

		try
		{
			FileOutputStream fo = new FileOutputStream(datei);
			p.store(fo,"Service Timer");
			fo.flush();
			fo.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	
	/**
	 * Keeps the old timestamp, so next-service dates stay anchored to the previous save.
	 */
	public void saveOnOldTime()
	{
		//generated bleibt der alte Zeitstempel
		for (int i = 1; i < 33; i++)
		{
			p.setProperty("c" + i + "",comps[i]);
			p.setProperty("time" + i + "",times[i]);
		}

		try
		{
			FileOutputStream fo = new FileOutputStream(datei);
			p.store(fo,"Service Timer");
			fo.flush();
			fo.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Ausgehend von speicherunkte das Datum des nächsten Services
	 * @return
	 */
	public long getDateForNextService(String cnr)
	{
		long temp = getGenerated();
		long result = 0;
		// Time to service is in minutes, e.g. 90 adds 5,400,000 ms to the save time.
		result = temp + (Long.parseLong(getTimeToService(cnr)) * 60000);
		return result;
	}
	
	public Date getDateForNextServiceAsDate(String cnr)
	{
		long v = getDateForNextService(cnr);
		return new Date(v);
	}
	
	//LIEFERT DATUM ALS KW
	public String getDFNSasKWString(String cnr)
	{
		String result = "";
		Date d = getDateForNextServiceAsDate(cnr);
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		int jahr = cal.get(Calendar.YEAR);
		int kw = cal.get(Calendar.WEEK_OF_YEAR);
		if (kw == 1 && cal.get(Calendar.MONTH) == Calendar.DECEMBER)
			jahr++;
		
		result = "KW ";
		// Week is padded to two digits, e.g. "KW 07" followed by the year.
		if (kw < 10)
			result = result + "0";
		result = result + kw + " " + jahr;
		return result;
	}
	
	
	
}
