package wf.addons;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Wenn email versand von dieser Seite her stattfindet wird dies 
 * in einem Protokoll gespeichert
 * 
 *
 */
public class SendeProtokoll
{

	protected Vector entries = new Vector();

	
	public SendeProtokoll()
	{
		
	}
	
	public void addEntry(SendeProtokollEntry entry)
	{
		// Entries equal to an existing one are ignored.
		if (!entries.contains(entry))
			entries.add(entry);
	}
		
	public static SendeProtokoll loadFromFile(String appdir, Date now)
	{
		SendeProtokoll result = null;
		
		//wenn die Datei noch nicht existiert
		checkFile(appdir,now);
		return result;
	}

	public void writeToFile(String path)
	{
		
	}
	

	
	public boolean exists(SendeProtokollEntry element)
	{
		boolean result = false;

		return result;
	}


	/**
	 * Creates an empty file named dd.MM.yyyy.prot in appdir if missing. An existing file is left
	 * untouched. Creation errors are only printed.
	 */
	public static void checkFile(String appdir,Date now)
	{
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
		String datei = format.format(now) + ".prot";
	
		File f = new File(appdir + "/" + datei);
		
		if (!f.exists())
		{
			try
			{
				FileOutputStream op = new FileOutputStream(appdir + "/" + datei);
				op.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	
	public static void main(String[] args)
	{
		loadFromFile("C:/daten/demo", new Date());
	}

}
