/*
 * Holds schedule entries as an array of TimeLineEntry, read one per line from a text file and
 * written back joined by CRLF. Arrays.sort orders them by TimeLineEntry's natural ordering. The
 * file constructor, write, addEntry and removeEntry all sort the array. addEntry and removeEntry
 * build a new array through a Vector instead of editing the old one.
 */
package wf.verbrauch.simulator;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Vector;

public class TimeLine
{
	/**
	 * Null until a file loads or an entry is added; write then produces an empty file.
	 */
	TimeLineEntry[] entries = null;
	public TimeLine()
	{
		super();
	}

	public TimeLine(String file)
	{
		Vector lines = new Vector();
		try
		{
			FileInputStream f = new java.io.FileInputStream(file);
			BufferedReader read = new BufferedReader(new InputStreamReader(f));
			String line = "";
			int count = 1;
			try
			{
				// Every line, blank ones included, is turned into an entry.
				while ((line = read.readLine()) != null)
				{
					TimeLineEntry e = new TimeLineEntry(line);
					lines.add(e);
				}
			}
			finally
			{
				read.close();
				f.close();
			}
			
			entries = new TimeLineEntry[lines.size()];
			lines.copyInto(entries);
			
			java.util.Arrays.sort(entries);
		}
		catch(Exception e)
		{
		}
	}

	public void write(String file)
	{
		try
		{
			StringBuffer buff = new StringBuffer();
			if(entries!=null)
			{
				java.util.Arrays.sort(entries);
				for(int i=0;i<entries.length;i++)
				{
					buff.append(entries[i].getLine());
					// No line break follows the last entry.
					if (i < entries.length - 1) buff.append("\r\n");
				}
			}
			// FileWriter replaces any existing file content.
			FileWriter f = new FileWriter(file);
			try
			{
				f.write(buff.toString());
			}
			finally
			{
				f.close();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void addEntry(TimeLineEntry entry)
	{
		Vector tmp = new Vector();
		if(entries!=null)
		{
			for(int i=0;i<entries.length;i++)
			{
				tmp.add(entries[i]);
			}
		}
		// Duplicates are not checked; an equal entry is added again.
		tmp.add(entry);
		entries = new TimeLineEntry[tmp.size()];
		tmp.copyInto(entries);
		java.util.Arrays.sort(entries);
	}

	public void removeEntry(TimeLineEntry entry)
	{
		Vector tmp = new Vector();
		if(entries!=null)
		{
			for(int i=0;i<entries.length;i++)
			{
				tmp.add(entries[i]);
			}
			// Vector.remove drops only the first element equal by equals; with no match the
			// contents stay the same, and a null array becomes an empty one.
			tmp.remove(entry);
		}
		entries = new TimeLineEntry[tmp.size()];
		tmp.copyInto(entries);
		java.util.Arrays.sort(entries);
	}

	public TimeLineEntry[] getEntries()
	{
		return entries;
	}
}
