package wf.addons;

import de.zentemex.TextFile;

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
		SendeProtokoll result = new SendeProtokoll();
		
		//wenn die Datei noch nicht existiert
		checkFile(appdir,now);
		// One entry a line, as writeToFile writes them.
		String[] lines = new TextFile(appdir + "/" + new SimpleDateFormat("dd.MM.yyyy").format(now) + ".prot").read().split("\n");
		for (int i = 0; i < lines.length; i++)
			if (!lines[i].equals("")) result.addEntry(new SendeProtokollEntry(lines[i]));
		return result;
	}

	/**
	 * Writes the entries, one a line, to the file path (appdir/dd.MM.yyyy.prot for loadFromFile).
	 */
	public void writeToFile(String path)
	{
		String text = "";
		for (int i = 0; i < entries.size(); i++)
			text += ((SendeProtokollEntry)entries.elementAt(i)).line + "\n";
		new TextFile(path).write(text);
	}
	

	
	public boolean exists(SendeProtokollEntry element)
	{
		boolean result = entries.contains(element);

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
