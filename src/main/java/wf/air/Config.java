/*
 * Holds a line-oriented controller configuration in memory and reads or rewrites single
 * semicolon-separated fields of it. createNew writes a default 95-line text that ends with an END
 * line. loadFromFile or loadFromStream read such a text into the lines table, keyed by 1-based
 * line numbers as strings, and writeToFile writes the table back in line order. Every setter
 * tokenizes the current config line on ';', swaps the token at the wanted position and puts the
 * rebuilt line back, so changes reach disk only through a later writeToFile. Numbers are kept
 * either as dot decimals for Float.parseFloat or as 0x-prefixed hex for Integer.decode or
 * Long.decode, and each accessor must match the encoding of its line. Setters are synchronized on
 * the instance and the static loaders on the class, while getters are not synchronized.
 */
package wf.air;

import de.zentemex.Parser;
import de.zentemex.TextFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import util.WebConfig;

/**
 * There is no constructor logic, so an instance is usable only after a loader or setLines has
 * filled lines. Every accessor looks up its config line by key, and most of them hand that line
 * straight to a StringTokenizer, which throws NullPointerException for a missing line.
 */
public class Config implements Serializable
{
	protected String path;

	/**
	 * Maps the 1-based config line number as a decimal string ("1", "2", ...) to that line's text
	 * without its terminator. writeToFile walks the keys "1" up to the table size, so the table is
	 * expected to hold a gap-free run of keys starting at 1.
	 */
	protected Hashtable lines = new Hashtable();

	/**
	 * Takes everything after the last 'V' in the headline and trims it, so a headline ending in "
	 * V1.000" yields "1.000". A headline without any 'V' gives lastIndexOf -1, and substring(0)
	 * then returns the whole headline.
	 */
	public String getVersion()
	{
		String result = "";
		String temp = this.getHeadline();
		int pos = temp.lastIndexOf("V");
		result = temp.substring(pos+1,temp.length());
		result = result.trim();

		return result;
	}	
	
	/**
	 * Parses getVersion with Float.parseFloat, so "1.000" becomes 1.0f and "3.112" becomes 3.112f.
	 * A tail after 'V' that is not a number throws NumberFormatException, which reaches callers
	 * such as getRemoteControlAccess and getDruckSicherheitszoneUnten.
	 */
	public float getVersionAsFloat()
	{
		float result = 0;
		String t = getVersion();
		
		result = Float.parseFloat(t);
		
		return result;
	}
	
	/**
	 * Builds the default configuration text in buff with CRLF endings and hands it to TextFile for
	 * pfad. Its 95 lines match the config line numbers the accessors below read, and the last one
	 * is the END marker that writeToFile looks for. No Config is returned, so callers load the
	 * written file afterwards.
	 */
	public static synchronized void createNew(String pfad)
	{
		String what		= WebConfig.MODEL;
		StringBuffer buff = new StringBuffer();
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
		String datstring = format.format(date);
		// The headline is the current date as dd.MM.yyyy followed by fixed text ending in "
		// V1.000", which getVersion later reads as version 1.000.
		buff.append(datstring+" WF AIRLEADER MASTER V1.000\r\n");
		// 2 ZEILE
		String line = "";
		for (int i=1;i<33;i++)
		{
			if (i<9)
			{
				line += "10.00;";
			}
			else
			{
				line += "0.00;";
			}
		}
		buff.append(line+"\r\n");
		// 3 ZEILE
		line = "";
		for (int i=1;i<33;i++)
		{
			if (i<9)
			{
				line += "0.00;";
			}
			else
			{
				line += "0.00;";
			}
		}
		buff.append(line+"\r\n");
		// 4 ZEILE
		line = "";
		for (int i=1;i<33;i++)
		{
			if (i<9)
			{
				line += "0.00;";
			}
			else
			{
				line += "0.00;";
			}
		}
		buff.append(line+"\r\n");
		// 5 ZEILE
		line = "";
		for (int i=1;i<33;i++)
		{
			if (i<9)
			{
				line += "4.00;";
			}
			else
			{
				line += "4.00;";
			}
		}
		buff.append(line+"\r\n");
		// 6 ZEILE
		line = "";
		for (int i=1;i<33;i++)
		{
			if (i<9)
			{
				line += "20.00;";
			}
			else
			{
				line += "20.00;";
			}
		}
		buff.append(line+"\r\n");
		// 7 ZEILE
		line = "";
		for (int i=1;i<33;i++)
		{
			if (i<9)
			{
				line += "3.00;";
			}
			else
			{
				line += "3.00;";
			}
		}
		buff.append(line+"\r\n");
		// 8 ZEILE
		line = "";
		for (int i=1;i<33;i++)
		{
			if (i<9)
			{
				line += "16.00;";
			}
			else
			{
				line += "11.00;";
			}
		}
		buff.append(line+"\r\n");
		// 9 ZEILE
		line = "";
		for (int i=1;i<33;i++)
		{
			if (i<9)
			{
				line += "0.00;";
			}
			else
			{
				line += "0.00;";
			}
		}
		buff.append(line+"\r\n");
		// 10 ZEILE
		line = "";
		for (int i=1;i<33;i++)
		{
			if (i<9)
			{
				line += "0.00;";
			}
			else
			{
				line += "0.00;";
			}
		}
		buff.append(line+"\r\n");
		// 11 ZEILE
		line = "";
		for (int i=1;i<33;i++)
		{
			if (i<9)
			{
				line += "0.00;";
			}
			else
			{
				line += "0.00;";
			}
		}
		buff.append(line+"\r\n");
		// 12 ZEILE
		line = "";
		for (int i=1;i<33;i++)
		{
			if (i<9)
			{
				line += "0.00;";
			}
			else
			{
				line += "0.00;";
			}
		}
		buff.append(line+"\r\n");

		// 13 ZEILE
		line = "";
		for (int i=1;i<5;i++)
		{
			if (i<9)
			{
				line += "0x00;";
			}
			else
			{
				line += "0x00;";
			}
		}
		buff.append(line+"\r\n");

		// 14 ZEILE
		line = "";
		for (int i=1;i<33;i++)
		{
			if (i<9)
			{
				line += "0x00;";
			}
			else
			{
				line += "0x00;";
			}
		}
		buff.append(line+"\r\n");

		// 15 ZEILE
		line = "";
		for (int i=1;i<33;i++)
		{
				line += "0x00;";
		}
		buff.append(line+"\r\n");

		// 16 ZEILE
		line = "";
		for (int i=1;i<33;i++)
		{
				line += "0x00;";
		}
		buff.append(line+"\r\n");

		// 17 ZEILE
		line = "";
		for (int i=1;i<33;i++)
		{
				line += "0x00;";
		}
		buff.append(line+"\r\n");

		// 18 ZEILE
		line = "";
		for (int i=1;i<5;i++)
		{
			if (i<2)
			{
				line += "0.00;";
			}
			else
			{
				line += "-30.00;";
			}
		}
		buff.append(line+"\r\n");

		// 19 - 22 ZEILE
		for (int z=19;z<23;z++)
		{
			line = "";
			for (int i=1;i<33;i++)
			{
				if (i<2)
				{
					line += "0.00;";
				}
				else
				{
					line += "-30.00;";
				}
			}
			buff.append(line+"\r\n");
		}

		// 23 ZEILE
		line = "";
		for (int i=1;i<5;i++)
		{
			if (i<2)
			{
				line += "16.00;";
			}
			else
			{
				line += "60.00;";
			}
		}
		buff.append(line+"\r\n");

		// 24 - 27 ZEILE
		for (int z=24;z<28;z++)
		{
			line = "";
			for (int i=1;i<33;i++)
			{
				if (i<2)
				{
					line += "16.00;";
				}
				else
				{
					line += "60.00;";
				}
			}
			buff.append(line+"\r\n");
		}

		// 28 ZEILE
		line = "";
		for (int i=1;i<5;i++)
		{
			if (i<2)
			{
				line += "0.00;";
			}
			else
			{
				line += "-30.00;";
			}
		}
		buff.append(line+"\r\n");

		// 29 - 32 ZEILE
		for (int z=29;z<33;z++)
		{
			line = "";
			for (int i=1;i<33;i++)
			{
				if (i<2)
				{
					line += "0.00;";
				}
				else
				{
					line += "-30.00;";
				}
			}
			buff.append(line+"\r\n");
		}

		// 33 ZEILE
		line = "";
		for (int i=1;i<5;i++)
		{
			if (i<2)
			{
				line += "16.00;";
			}
			else
			{
				line += "60.00;";
			}
		}
		buff.append(line+"\r\n");

		// 34 - 37 ZEILE
		for (int z=34;z<38;z++)
		{
			line = "";
			for (int i=1;i<33;i++)
			{
				if (i<2)
				{
					line += "16.00;";
				}
				else
				{
					line += "60.00;";
				}
			}
			buff.append(line+"\r\n");
		}

		// 38 ZEILE
		line = "";
		for (int i=1;i<5;i++)
		{
			if (i<2)
			{
				line += "0.00;";
			}
			else
			{
				line += "-30.00;";
			}
		}
		buff.append(line+"\r\n");

		// 39 - 42 ZEILE
		for (int z=39;z<43;z++)
		{
			line = "";
			for (int i=1;i<33;i++)
			{
				if (i<2)
				{
					line += "0.00;";
				}
				else
				{
					line += "-30.00;";
				}
			}
			buff.append(line+"\r\n");
		}

		// 43 ZEILE
		line = "";
		for (int i=1;i<5;i++)
		{
			if (i<2)
			{
				line += "16.00;";
			}
			else
			{
				line += "60.00;";
			}
		}
		buff.append(line+"\r\n");

		// 44 ZEILE
		line = "";
		for (int i=1;i<33;i++)
		{
			if (i<2)
			{
				line += "16.00;";
			}
			else
			{
				line += "60.00;";
			}
		}
		buff.append(line+"\r\n");

		// 45 ZEILE
		line = "";
		for (int i=1;i<33;i++)
		{
			if (i<2)
			{
				line += "16.00;";
			}
			else
			{
				line += "60.00;";
			}
		}
		buff.append(line+"\r\n");

		// 46 ZEILE
		line = "";
		for (int i=1;i<33;i++)
		{
			if (i<2)
			{
				line += "16.00;";
			}
			else
			{
				line += "60.00;";
			}
		}
		buff.append(line+"\r\n");

		// 47 ZEILE
		line = "";
		for (int i=1;i<33;i++)
		{
			if (i<2)
			{
				line += "16.00;";
			}
			else
			{
				line += "60.00;";
			}
		}
		buff.append(line+"\r\n");

		// 48
		buff.append("bar;m3/min;A;kW;\u00b0C;\r\n");
		// 49
		buff.append("0.21;\u20ac;\r\n");
		// 50
		buff.append("0x0000000000000000;0x0000000000000000;0x0000000000000000;\r\n");

		// 51
		buff.append("15.00;15.00;15.00;15.00;15.00;15.00;15.00;15.00;15.00;15.00;15.00;15.00;15.00;15.00;15.00;15.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;\r\n");

		// 52
		buff.append("0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;\r\n");
		// 53
		buff.append("0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;\r\n");

		// 54
		buff.append("10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;10;\r\n");
		// 55
		buff.append("30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;30;\r\n");

		// 56
		buff.append("0.10;0.10;0.10;0.10;0.10;0.10;0.10;0.10;0.10;0.10;0.10;0.10;0.10;0.10;0.10;0.10;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;\r\n");

		// 57 HYSTERESE
		buff.append("10;15;15;\r\n");

		// 58 RANGFOLGE1
		buff.append("1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;\r\n");
		// 59 RANGFOLGE2
		buff.append("1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;\r\n");
		// 60 RANGFOLGE3
		buff.append("1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;\r\n");
		// 61 RANGFOLGE4
		buff.append("1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;1;\r\n");

		// 62
		buff.append("0.00;0.00;0x0000;\r\n");

		// 63
		buff.append("10.00;0x00F0;8.00;0x00F0;6.00;0x00F0;5.00;0x00F0;\r\n");

		// 64 ZEILE
		buff.append("0x012C;0x00C8;0x00C8;0.20;0.20;\r\n");
		// 65 ZEILE
		buff.append("0.30;0.30;0.20;\r\n");
		// 66 ZEILE
		buff.append("0x0032;0x0005;\r\n");
		// 67 ZEILE
		buff.append("0x04B0;0x0258;\r\n");
		// 68 ZEILE
		buff.append("0x012C;\r\n");

		// 69 ZEILE
		buff.append("3.50;4.50;3.00;\r\n");
		// 70 ZEILE
		buff.append("3.80;4.80;3.30;\r\n");
		// 71 ZEILE
		buff.append("4.10;5.10;3.60;\r\n");
		// 72 ZEILE
		buff.append("4.40;5.40;3.90;\r\n");

		// 73 - 88 ZEILE
		for (int myi=0;myi<16;myi++)
		{
			buff.append("0x00;0x00;0x00;0x0110;\r\n");
		}

		// 89 IP
		buff.append("0xC0;0xA8;0x01;0x0A;\r\n");
		// 90 Subnetzmaske
		buff.append("0xFF;0xFF;0xFF;0x00;\r\n");
		// 91 Gateway
		buff.append("0xC0;0xA8;0x00;0x01;\r\n");

		// 92
		buff.append("0x02;0x01;0x01;0x01;0x01;0x01;\r\n");
		// 93
		buff.append("0x00;\r\n");
		// 94
		buff.append("0x0F;\r\n");
		// 95
		buff.append("END\r\n");
		// The whole buffer is passed to TextFile in one write. Because the text ends with
		// "END\r\n", loading it back gives a table with 95 entries.
		TextFile tf = new TextFile(pfad);
		tf.write(buff.toString());
	}
	
	/**
	 * Reads pfad into a new Config, one table entry per line with keys starting at "1". If pfad
	 * does not exist, or exists but reports zero available bytes, the backup CONFIG-LAST.CFG in
	 * WebConfig.getAppDir() is read instead.
	 */
	public static synchronized Config loadFromFile(String pfad)
	{
		File f = new File(pfad);
		if (!f.exists())
		{
			// Pruefen ob evtl. eine Sicherung existiert
			pfad = WebConfig.getAppDir()+"/CONFIG-LAST.CFG";
		}
		else
		{
		    // Jetzt prüfen ob die Datei evtl. nur 0 ist, also gelöscht wurde
		    try
		    {
		        // For a file stream, available() gives the bytes remaining, so 0 here means the
		        // file is empty. Any exception during this probe is ignored and pfad is kept.
		        FileInputStream fi = new FileInputStream(pfad);
		        int size = fi.available();
		        if (size == 0)
		        {
					pfad = WebConfig.getAppDir()+"/CONFIG-LAST.CFG";
		        }
		        fi.close();
		    }
		    catch (Exception e) {}
		}
		
		Config result = null;
		try
		{
			// InputStreamReader gets no charset here, so lines are decoded with the platform
			// default charset.
			FileInputStream file = new FileInputStream(pfad);
			BufferedReader read  = new BufferedReader(new InputStreamReader(file));
			result = new Config();
			String line = "";
			// count starts at 1 so the keys match the 1-based config line numbers used by every
			// accessor. readLine strips CR and LF, so the stored lines carry no terminators.
			int count = 1;
			while ((line = read.readLine()) != null)
			{
				result.lines.put(""+count,line);
				count++;
			}
			read.close();
			file.close();

		}
		catch (Exception e)
		{
			// If opening fails, result is still null and null is returned. If reading fails
			// partway, the Config with the lines read so far is returned.
			System.out.println("CONFIG.CFG not found.");
		}
		return result;
	}
	
	/**
	 * Loads line by line like loadFromFile, but from a caller-supplied stream, which it closes. A
	 * Config is returned in every case: an exception is printed and the lines read before it stay
	 * in the table, so an empty stream gives an empty table.
	 */
	public static synchronized Config loadFromStream(InputStream file)
	{
		Config result = new Config();
		try
		{
			BufferedReader read  = new BufferedReader(new InputStreamReader(file));
			String line = "";
			int count = 1;
			while ((line = read.readLine()) != null)
			{
			    result.lines.put(""+count,line);
				count++;
			}
			read.close();
			file.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Serialises lines from key "1" to the key equal to the table size, in numeric order, with
	 * CRLF after each. It writes only if the assembled text contains "END" somewhere; otherwise
	 * the target file is left untouched, and an empty table writes nothing.
	 */
	public synchronized void writeToFile(String path)
	{
		StringBuffer buff = new StringBuffer();
		int lang = lines.size();

		if (lines != null && lines.size()>0)
		{
			for (int i = 1;i<lang+1;i++)
			{
				// Keys come from the loop counter, so only entries numbered 1 up to the table size
				// are written, in numeric order rather than Hashtable order.
				String l = (String) lines.get(""+i);
				buff.append(l);
				buff.append("\r\n");
			}
			try
			{
			    // The END check is a plain substring test, so the marker counts even when it is
			    // not on a line of its own.
			    if (buff.toString().indexOf("END")!=-1)
			    {
					// The FileWriter writes through the same file descriptor. Flushing both
					// streams and then calling sync forces the bytes to the storage device before
					// the streams close. FileWriter encodes with the platform default charset.
					FileOutputStream fos = new FileOutputStream(path);
					
					FileWriter file = new FileWriter(fos.getFD());
			
					file.write(buff.toString());
			
					file.flush();
					fos.flush();
					fos.getFD().sync();
					// Kanal schließen
					file.close();
					fos.close();
			    }
			}
			catch (Exception e)
			{
			    e.printStackTrace();
			}
		}
	}
	
	// HEADLINE
	public String getHeadline()
	{
		return (String) lines.get("1");
	}
	
	// LEISTUNG
	public float getLeistung(int compnumber)
	{
		float result = 0;
		String zeile = (String) lines.get("2");
		// StringTokenizer skips empty fields, so in "1.0;;2.0" the value 2.0 counts as field 2,
		// not field 3.
		StringTokenizer tok = new StringTokenizer(zeile,";");
		int count = 1;
		while (tok.hasMoreElements())
		{
			String val = (String) tok.nextElement();
			if (count == compnumber)
			{
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	public synchronized void setLeistung(int compnumber, String val)
	{
		if (val == null)
		{
			val = "0,00";
		}
		String zeile = (String) lines.get("2");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";

		while (tok.hasMoreElements())
		{
			String wert = (String) tok.nextElement();

			// word to change
			if (count == compnumber)
			{
				wert = Parser.replace(val,",",".");
			}
			// Every token is followed by ';', so the stored line ends with ';' like the createNew
			// defaults. Empty fields that the tokenizer skipped do not come back.
			newLine = newLine + wert + ";";
			count++;
		}

		// Only the in-memory table changes; writeToFile must be called to persist the new value.
		lines.put("2", newLine);
	}

	// LASTLAUF
	public float getLastlauf(int compnumber)
	{
		float result = 0;
		String zeile = (String) lines.get("3");
		StringTokenizer tok = new StringTokenizer(zeile,";");
		int count = 1;
		while (tok.hasMoreElements())
		{
			String val = (String) tok.nextElement();
			if (count == compnumber)
			{
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	public synchronized void setLastlauf(int compnumber, String val)
	{
		if (val == null)
		{
			val = "0,00";
		}
		String zeile = (String) lines.get("3");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";

		while (tok.hasMoreElements())
		{
			String wert = (String) tok.nextElement();

			// word to change
			if (count == compnumber)
			{
				wert = Parser.replace(val,",",".");
			}
			newLine = newLine + wert + ";";
			count++;
		}

		lines.put("3", newLine);
	}

	// LEERLAUF
	public float getLeerlauf(int compnumber)
	{
		float result = 0;
		String zeile = (String) lines.get("4");
		StringTokenizer tok = new StringTokenizer(zeile,";");
		int count = 1;
		while (tok.hasMoreElements())
		{
			String val = (String) tok.nextElement();
			if (count == compnumber)
			{
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	public synchronized void setLeerlauf(int compnumber, String val)
	{
		String zeile = (String) lines.get("4");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";

		while (tok.hasMoreElements())
		{
			String wert = (String) tok.nextElement();

			// word to change
			if (count == compnumber)
			{
				wert = Parser.replace(val,",",".");
			}
			newLine = newLine + wert + ";";
			count++;
		}

		lines.put("4", newLine);
	}

	// MINGK
	public float getMinGK(int compnumber)
	{
		float result = 0;
		String zeile = (String) lines.get("5");
		StringTokenizer tok = new StringTokenizer(zeile,";");
		int count = 1;
		while (tok.hasMoreElements())
		{
			String val = (String) tok.nextElement();
			if (count == compnumber)
			{
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	public synchronized void setMinGK(int compnumber, String val)
	{
		if (val == null)
		{
			val = "0,00";
		}
		String zeile = (String) lines.get("5");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";

		while (tok.hasMoreElements())
		{
			String wert = (String) tok.nextElement();

			// word to change
			if (count == compnumber)
			{
				wert = Parser.replace(val,",",".");
			}
			newLine = newLine + wert + ";";
			count++;
		}

		lines.put("5", newLine);
	}

	// MAXGK
	public float getMaxGK(int compnumber)
	{
		float result = 0;
		String zeile = (String) lines.get("6");
		StringTokenizer tok = new StringTokenizer(zeile,";");
		int count = 1;
		while (tok.hasMoreElements())
		{
			String val = (String) tok.nextElement();
			if (count == compnumber)
			{
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	public synchronized void setMaxGK(int compnumber, String val)
	{
		if (val == null)
		{
			val = "0,00";
		}
		String zeile = (String) lines.get("6");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";

		while (tok.hasMoreElements())
		{
			String wert = (String) tok.nextElement();

			// word to change
			if (count == compnumber)
			{
				wert = Parser.replace(val,",",".");
			}
			newLine = newLine + wert + ";";
			count++;
		}

		lines.put("6", newLine);
	}

	// MINLEISTUNGGK
	public float getMinLeistungGK(int compnumber)
	{
		float result = 0;
		String zeile = (String) lines.get("7");
		StringTokenizer tok = new StringTokenizer(zeile,";");
		int count = 1;
		while (tok.hasMoreElements())
		{
			String val = (String) tok.nextElement();
			if (count == compnumber)
			{
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	public synchronized void setMinLeistungGK(int compnumber, String val)
	{
		if (val == null)
		{
			val = "0,00";
		}
		String zeile = (String) lines.get("7");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";

		while (tok.hasMoreElements())
		{
			String wert = (String) tok.nextElement();

			// word to change
			if (count == compnumber)
			{
				wert = Parser.replace(val,",",".");
			}
			newLine = newLine + wert + ";";
			count++;
		}

		lines.put("7", newLine);
	}

	// MAXLEISTUNGGK
	public float getMaxLeistungGK(int compnumber)
	{
		float result = 0;
		String zeile = (String) lines.get("8");
		StringTokenizer tok = new StringTokenizer(zeile,";");
		int count = 1;
		while (tok.hasMoreElements())
		{
			String val = (String) tok.nextElement();
			if (count == compnumber)
			{
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	public synchronized void setMaxLeistungGK(int compnumber, String val)
	{
		if (val == null)
		{
			val = "0,00";
		}
		String zeile = (String) lines.get("8");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";

		while (tok.hasMoreElements())
		{
			String wert = (String) tok.nextElement();

			// word to change
			if (count == compnumber)
			{
				wert = Parser.replace(val,",",".");
			}
			newLine = newLine + wert + ";";
			count++;
		}

		lines.put("8", newLine);
	}

	// MINLASTLAUFGK
	public float getMinLastlaufGK(int compnumber)
	{
		float result = 0;
		String zeile = (String) lines.get("9");
		StringTokenizer tok = new StringTokenizer(zeile,";");
		int count = 1;
		while (tok.hasMoreElements())
		{
			String val = (String) tok.nextElement();
			if (count == compnumber)
			{
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	public synchronized void setMinLastlaufGK(int compnumber, String val)
	{
		if (val == null)
		{
			val = "0,00";
		}
		String zeile = (String) lines.get("9");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";

		while (tok.hasMoreElements())
		{
			String wert = (String) tok.nextElement();

			// word to change
			if (count == compnumber)
			{
				wert = Parser.replace(val,",",".");
			}
			newLine = newLine + wert + ";";
			count++;
		}

		lines.put("9", newLine);
	}

	// MAXLASTLAUFGK
	public float getMaxLastlaufGK(int compnumber)
	{
		float result = 0;
		String zeile = (String) lines.get("10");
		StringTokenizer tok = new StringTokenizer(zeile,";");
		int count = 1;
		while (tok.hasMoreElements())
		{
			String val = (String) tok.nextElement();
			if (count == compnumber)
			{
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	public synchronized void setMaxLastlaufGK(int compnumber, String val)
	{
		if (val == null)
		{
			val = "0,00";
		}
		String zeile = (String) lines.get("10");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";

		while (tok.hasMoreElements())
		{
			String wert = (String) tok.nextElement();

			// word to change
			if (count == compnumber)
			{
				wert = Parser.replace(val,",",".");
			}
			newLine = newLine + wert + ";";
			count++;
		}

		lines.put("10", newLine);
	}

	// MINLEERLAUFGK
	public float getMinLeerlaufGK(int compnumber)
	{
		float result = 0;
		String zeile = (String) lines.get("11");
		StringTokenizer tok = new StringTokenizer(zeile,";");
		int count = 1;
		while (tok.hasMoreElements())
		{
			String val = (String) tok.nextElement();
			if (count == compnumber)
			{
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	public synchronized void setMinLeerlaufGK(int compnumber, String val)
	{
		if (val == null)
		{
			val = "0,00";
		}
		String zeile = (String) lines.get("11");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";

		while (tok.hasMoreElements())
		{
			String wert = (String) tok.nextElement();

			// word to change
			if (count == compnumber)
			{
				wert = Parser.replace(val,",",".");
			}
			newLine = newLine + wert + ";";
			count++;
		}

		lines.put("11", newLine);
	}

	// MAXLEERLAUFGK
	public float getMaxLeerlaufGK(int compnumber)
	{
		float result = 0;
		String zeile = (String) lines.get("12");
		StringTokenizer tok = new StringTokenizer(zeile,";");
		int count = 1;
		while (tok.hasMoreElements())
		{
			String val = (String) tok.nextElement();
			if (count == compnumber)
			{
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	public synchronized void setMaxLeerlaufGK(int compnumber, String val)
	{
		if (val == null)
		{
			val = "0,00";
		}
		String zeile = (String) lines.get("12");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";

		while (tok.hasMoreElements())
		{
			String wert = (String) tok.nextElement();

			// word to change
			if (count == compnumber)
			{
				wert = Parser.replace(val,",",".");
			}
			newLine = newLine + wert + ";";
			count++;
		}

		lines.put("12", newLine);
	}

	// SENSORTYPMASTER
	public int getSensorTypMaster(int aenumber)
	{
		int result = 0;
		String zeile = (String) lines.get("13");
		StringTokenizer tok = new StringTokenizer(zeile,";");
		int count = 1;
		while (tok.hasMoreElements())
		{
			String val = (String) tok.nextElement();
			if (count == aenumber)
			{
				result = Integer.decode(val).intValue();
				break;
			}
			count++;
		}
		return result;
	}

	/**
	 * Stores val verbatim with no hex conversion, so the caller must pass text that Integer.decode
	 * accepts, such as "0x03". setSensorTypAE5ToAE132, by contrast, converts a decimal string.
	 */
	public synchronized void setSensorTypMaster(int aenumber, String val)
	{
		String zeile = (String) lines.get("13");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";

		while (tok.hasMoreElements())
		{
			String wert = (String) tok.nextElement();

			// word to change
			if (count == aenumber)
			{
				wert = val;
			}
			newLine = newLine + wert + ";";
			count++;
		}

		lines.put("13", newLine);
	}

	// SENSORTYPAE5 bis AE132
	public int getSensorTypAE5ToAE132(int aenumber)
	{
		int result = 0;
		int linenumber = 0;
		int pos = 0;
		if (aenumber>=5 && aenumber<=36)
		{
			linenumber = 14;
			pos = aenumber -4;
		}
		else
		{
			if (aenumber>=37 && aenumber<=68)
			{
				linenumber = 15;
				pos = aenumber -36;
			}
			else
			{
				if (aenumber>=69 && aenumber<=100)
				{
					linenumber = 16;
					pos = aenumber -68;
				}
				else
				{
					if (aenumber>=101 && aenumber<=132)
					{
						linenumber = 17;
						pos = aenumber -100;
					}
				}
			}
		}

		if (linenumber != 0)
		{
			String zeile = (String) lines.get(""+linenumber);
			StringTokenizer tok = new StringTokenizer(zeile,";");
			int count = 1;
			while (tok.hasMoreElements())
			{
				String val = (String) tok.nextElement();
				if (count == pos)
				{
					result = Integer.decode(val).intValue();
					break;
				}
				count++;
			}
		}
		return result;
	}

	/**
	 * Uses the same block mapping as the getter. val is a decimal string that is stored as
	 * unpadded lower-case hex, so "18" becomes "0x12" and "5" becomes "0x5". aenumber must lie in
	 * 5..132, because otherwise the lookup uses key "0".
	 */
	public synchronized void setSensorTypAE5ToAE132(int aenumber, String val)
	{
	    int linenumber = 0;
		int pos = 0;
		if (aenumber>=5 && aenumber<=36)
		{
			linenumber = 14;
			pos = aenumber -4;
		}
		else
		{
			if (aenumber>=37 && aenumber<=68)
			{
				linenumber = 15;
				pos = aenumber -36;
			}
			else
			{
				if (aenumber>=69 && aenumber<=100)
				{
					linenumber = 16;
					pos = aenumber -68;
				}
				else
				{
					if (aenumber>=101 && aenumber<=132)
					{
						linenumber = 17;
						pos = aenumber -100;
					}
				}
			}
		}

		String zeile = (String) lines.get(""+linenumber);
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";

		while (tok.hasMoreElements())
		{
			String wert = (String) tok.nextElement();

			// word to change
			if (count == pos)
			{
				// Integer.parseInt makes a non-decimal val, such as one already in 0x form, throw
				// NumberFormatException, and the line is then left unchanged.
				int w = Integer.parseInt(val);
				String hex = Integer.toHexString(w);
				hex = "0x"+hex;
				wert = hex;
			}
			newLine = newLine + wert + ";";
			count++;
		}

		lines.put(""+linenumber, newLine);
	}

	// SENSORWERTE4mAMASTER
	public float getSensorWerte4mAMaster(int aenumber)
	{
		float result = 0;
		String zeile = (String) lines.get("18");
		StringTokenizer tok = new StringTokenizer(zeile,";");
		int count = 1;
		while (tok.hasMoreElements())
		{
			String val = (String) tok.nextElement();
			if (count == aenumber)
			{
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	public synchronized void setSensorWerte4mAMaster(int aenumber, String val)
	{
		if (val == null)
		{
			val = "4,00";
		}
		String zeile = (String) lines.get("18");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";

		while (tok.hasMoreElements())
		{
			String wert = (String) tok.nextElement();

			// word to change
			if (count == aenumber)
			{
				wert = Parser.replace(val,",",".");
			}
			newLine = newLine + wert + ";";
			count++;
		}

		lines.put("18", newLine);
	}

	// SENSORWERTE4mAAE5 AE132
	public float getSensorWerte4mAAE5ToAE132(int aenumber)
	{
		float result = 0;
		int linenumber = 0;
		int pos = 0;
		if (aenumber>=5 && aenumber<=36)
		{
			linenumber = 19;
			pos = aenumber -4;
		}
		else
		{
			if (aenumber>=37 && aenumber<=68)
			{
				linenumber = 20;
				pos = aenumber -36;
			}
			else
			{
				if (aenumber>=69 && aenumber<=100)
				{
					linenumber = 21;
					pos = aenumber -68;
				}
				else
				{
					if (aenumber>=101 && aenumber<=132)
					{
						linenumber = 22;
						pos = aenumber -100;
					}
				}
			}
		}

		String zeile = (String) lines.get(""+linenumber);
		StringTokenizer tok = new StringTokenizer(zeile,";");
		int count = 1;
		while (tok.hasMoreElements())
		{
			String val = (String) tok.nextElement();
			if (count == pos)
			{
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	public synchronized void setSensorWerte4mAAE5ToAE132(int aenumber, String val)
	{
		if (val == null)
		{
			val = "4,00";
		}
		int linenumber = 0;
		int pos = 0;
		if (aenumber>=5 && aenumber<=36)
		{
			linenumber = 19;
			pos = aenumber -4;
		}
		else
		{
			if (aenumber>=37 && aenumber<=68)
			{
				linenumber = 20;
				pos = aenumber -36;
			}
			else
			{
				if (aenumber>=69 && aenumber<=100)
				{
					linenumber = 21;
					pos = aenumber -68;
				}
				else
				{
					if (aenumber>=101 && aenumber<=132)
					{
						linenumber = 22;
						pos = aenumber -100;
					}
				}
			}
		}

		String zeile = (String) lines.get(""+linenumber);
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";

		while (tok.hasMoreElements())
		{
			String wert = (String) tok.nextElement();

			// word to change
			if (count == pos)
			{
				wert = Parser.replace(val,",",".");
			}
			newLine = newLine + wert + ";";
			count++;
		}

		lines.put(""+linenumber, newLine);
	}

	// SENSORWERTE20mAMASTER
	public float getSensorWerte20mAMaster(int aenumber)
	{
		float result = 0;
		String zeile = (String) lines.get("23");
		StringTokenizer tok = new StringTokenizer(zeile,";");
		int count = 1;
		while (tok.hasMoreElements())
		{
			String val = (String) tok.nextElement();
			if (count == aenumber)
			{
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	public synchronized void setSensorWerte20mAMaster(int aenumber, String val)
	{
		if (val == null)
		{
			val = "20,00";
		}
		String zeile = (String) lines.get("23");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";

		while (tok.hasMoreElements())
		{
			String wert = (String) tok.nextElement();

			// word to change
			if (count == aenumber)
			{
				wert = Parser.replace(val,",",".");
			}
			newLine = newLine + wert + ";";
			count++;
		}

		lines.put("23", newLine);
	}

	// SENSORWERTE20mAAE5 AE132
	public float getSensorWerte20mAAE5ToAE132(int aenumber)
	{
		float result = 0;
		int linenumber = 0;
		int pos = 0;
		if (aenumber>=5 && aenumber<=36)
		{
			linenumber = 24;
			pos = aenumber -4;
		}
		else
		{
			if (aenumber>=37 && aenumber<=68)
			{
				linenumber = 25;
				pos = aenumber -36;
			}
			else
			{
				if (aenumber>=69 && aenumber<=100)
				{
					linenumber = 26;
					pos = aenumber -68;
				}
				else
				{
					if (aenumber>=101 && aenumber<=132)
					{
						linenumber = 27;
						pos = aenumber -100;
					}
				}
			}
		}

		String zeile = (String) lines.get(""+linenumber);
		StringTokenizer tok = new StringTokenizer(zeile,";");
		int count = 1;
		while (tok.hasMoreElements())
		{
			String val = (String) tok.nextElement();
			if (count == pos)
			{
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	public synchronized void setSensorWerte20mAAE5ToAE132(int aenumber, String val)
	{
		if (val == null)
		{
			val = "20,00";
		}
		int linenumber = 0;
		int pos = 0;
		if (aenumber>=5 && aenumber<=36)
		{
			linenumber = 24;
			pos = aenumber -4;
		}
		else
		{
			if (aenumber>=37 && aenumber<=68)
			{
				linenumber = 25;
				pos = aenumber -36;
			}
			else
			{
				if (aenumber>=69 && aenumber<=100)
				{
					linenumber = 26;
					pos = aenumber -68;
				}
				else
				{
					if (aenumber>=101 && aenumber<=132)
					{
						linenumber = 27;
						pos = aenumber -100;
					}
				}
			}
		}

		String zeile = (String) lines.get(""+linenumber);
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";

		while (tok.hasMoreElements())
		{
			String wert = (String) tok.nextElement();

			// word to change
			if (count == pos)
			{
				wert = Parser.replace(val,",",".");
			}
			newLine = newLine + wert + ";";
			count++;
		}

		lines.put(""+linenumber, newLine);
	}


	// SENSORAEMINSKALIERUNGMASTER
	public float getSensorAEMinSkalierungMaster(int aenumber)
	{
		float result = 0;
		String zeile = (String) lines.get("28");
		StringTokenizer tok = new StringTokenizer(zeile,";");
		int count = 1;
		while (tok.hasMoreElements())
		{
			String val = (String) tok.nextElement();
			if (count == aenumber)
			{
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	// SENSORAEMINSKALIERUNGAE5 AE132
	public float getSensorAEMinSkalierungAE5ToAE132(int aenumber)
	{
		float result = 0;
		int linenumber = 0;
		int pos = 0;
		if (aenumber>=5 && aenumber<=36)
		{
			linenumber = 29;
			pos = aenumber -4;
		}
		else
		{
			if (aenumber>=37 && aenumber<=68)
			{
				linenumber = 30;
				pos = aenumber -36;
			}
			else
			{
				if (aenumber>=69 && aenumber<=100)
				{
					linenumber = 31;
					pos = aenumber -68;
				}
				else
				{
					if (aenumber>=101 && aenumber<=132)
					{
						linenumber = 32;
						pos = aenumber -100;
					}
				}
			}
		}

		String zeile = (String) lines.get(""+linenumber);
		StringTokenizer tok = new StringTokenizer(zeile,";");
		int count = 1;
		while (tok.hasMoreElements())
		{
			String val = (String) tok.nextElement();
			if (count == pos)
			{
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	// SENSORAEMAXSKALIERUNGMASTER
	public float getSensorAEMaxSkalierungMaster(int aenumber)
	{
		float result = 0;
		String zeile = (String) lines.get("33");
		StringTokenizer tok = new StringTokenizer(zeile,";");
		int count = 1;
		while (tok.hasMoreElements())
		{
			String val = (String) tok.nextElement();
			if (count == aenumber)
			{
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	// SENSORAEMAXSKALIERUNGAE5 AE132
	public float getSensorAEMaxSkalierungAE5ToAE132(int aenumber)
	{
		float result = 0;
		int linenumber = 0;
		int pos = 0;
		if (aenumber>=5 && aenumber<=36)
		{
			linenumber = 34;
			pos = aenumber -4;
		}
		else
		{
			if (aenumber>=37 && aenumber<=68)
			{
				linenumber = 35;
				pos = aenumber -36;
			}
			else
			{
				if (aenumber>=69 && aenumber<=100)
				{
					linenumber = 36;
					pos = aenumber -68;
				}
				else
				{
					if (aenumber>=101 && aenumber<=132)
					{
						linenumber = 37;
						pos = aenumber -100;
					}
				}
			}
		}

		String zeile = (String) lines.get(""+linenumber);
		StringTokenizer tok = new StringTokenizer(zeile,";");
		int count = 1;
		while (tok.hasMoreElements())
		{
			String val = (String) tok.nextElement();
			if (count == pos)
			{
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	// SENSORAEALARMMINMASTER
	public float getSensorAEAlarmMinMaster(int aenumber)
	{
		float result = 0;
		String zeile = (String) lines.get("38");
		StringTokenizer tok = new StringTokenizer(zeile,";");
		int count = 1;
		while (tok.hasMoreElements())
		{
			String val = (String) tok.nextElement();
			if (count == aenumber)
			{
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	public synchronized void setSensorAEAlarmMinMaster(int aenumber, String val)
	{
		if (val == null)
		{
			val = "4,00";
		}
		String zeile = (String) lines.get("38");
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";

		while (tok.hasMoreElements())
		{
			String wert = (String) tok.nextElement();

			// word to change
			if (count == aenumber)
			{
				wert = Parser.replace(val,",",".");
			}
			newLine = newLine + wert + ";";
			count++;
		}

		lines.put("38", newLine);
	}

	// SENSORAEALARMMINAE5 AE132
	public float getSensorAEAlarmMinAE5ToAE132(int aenumber)
	{
		float result = 0;
		int linenumber = 0;
		int pos = 0;
		if (aenumber>=5 && aenumber<=36)
		{
			linenumber = 39;
			pos = aenumber -4;
		}
		else
		{
			if (aenumber>=37 && aenumber<=68)
			{
				linenumber = 40;
				pos = aenumber -36;
			}
			else
			{
				if (aenumber>=69 && aenumber<=100)
				{
					linenumber = 41;
					pos = aenumber -68;
				}
				else
				{
					if (aenumber>=101 && aenumber<=132)
					{
						linenumber = 42;
						pos = aenumber -100;
					}
				}
			}
		}

		String zeile = (String) lines.get(""+linenumber);
		StringTokenizer tok = new StringTokenizer(zeile,";");
		int count = 1;
		while (tok.hasMoreElements())
		{
			String val = (String) tok.nextElement();
			if (count == pos)
			{
				result = Float.parseFloat(val);
				break;
			}
			count++;
		}
		return result;
	}

	public synchronized void setSensorAEAlarmMinAE5ToAE132(int aenumber, String val)
	{
		if (val == null)
		{
			val = "4,00";
		}
		int linenumber = 0;
		int pos = 0;
		if (aenumber>=5 && aenumber<=36)
		{
			linenumber = 39;
			pos = aenumber -4;
		}
		else
		{
			if (aenumber>=37 && aenumber<=68)
			{
				linenumber = 40;
				pos = aenumber -36;
			}
			else
			{
				if (aenumber>=69 && aenumber<=100)
				{
					linenumber = 41;
					pos = aenumber -68;
				}
				else
				{
					if (aenumber>=101 && aenumber<=132)
					{
						linenumber = 42;
						pos = aenumber -100;
					}
				}
			}
		}

		String zeile = (String) lines.get(""+linenumber);
		StringTokenizer tok = new StringTokenizer(zeile, ";");
		int count = 1;
		String newLine = "";

		while (tok.hasMoreElements())
		{
			String wert = (String) tok.nextElement();

			// word to change
			if (count == pos)
			{
				wert = Parser.replace(val,",",".");
			}
			// Incrementing count before appending does not change the output, because the match
			// test for this token has already run.
			count++;
			newLine = newLine + wert + ";";
		}

		lines.put(""+linenumber, newLine);
	}

		// SENSORAEALARMMAXMASTER
		public float getSensorAEAlarmMaxMaster(int aenumber)
		{
			float result = 0;
			String zeile = (String) lines.get("43");
			StringTokenizer tok = new StringTokenizer(zeile,";");
			int count = 1;
			while (tok.hasMoreElements())
			{
				String val = (String) tok.nextElement();
				if (count == aenumber)
				{
					result = Float.parseFloat(val);
					break;
				}
				count++;
			}
			return result;
		}

		public synchronized void setSensorAEAlarmMaxMaster(int aenumber, String val)
		{
			if (val == null)
			{
				val = "20,00";
			}
			String zeile = (String) lines.get("43");
			StringTokenizer tok = new StringTokenizer(zeile, ";");
			int count = 1;
			String newLine = "";

			while (tok.hasMoreElements())
			{
				String wert = (String) tok.nextElement();

				// word to change
				if (count == aenumber)
				{
					wert = Parser.replace(val,",",".");
				}
				newLine = newLine + wert + ";";
				count++;
			}

			lines.put("43", newLine);
		}

		// SENSORAEALARMMAXAE5 AE132
		public float getSensorAEAlarmMaxAE5ToAE132(int aenumber)
		{
			float result = 0;
			int linenumber = 0;
			int pos = 0;
			if (aenumber>=5 && aenumber<=36)
			{
				linenumber = 44;
				pos = aenumber -4;
			}
			else
			{
				if (aenumber>=37 && aenumber<=68)
				{
					linenumber = 45;
					pos = aenumber -36;
				}
				else
				{
					if (aenumber>=69 && aenumber<=100)
					{
						linenumber = 46;
						pos = aenumber -68;
					}
					else
					{
						if (aenumber>=101 && aenumber<=132)
						{
							linenumber = 47;
							pos = aenumber -100;
						}
					}
				}
			}

			String zeile = (String) lines.get(""+linenumber);
			StringTokenizer tok = new StringTokenizer(zeile,";");
			int count = 1;
			while (tok.hasMoreElements())
			{
				String val = (String) tok.nextElement();
				if (count == pos)
				{
					result = Float.parseFloat(val);
					break;
				}
				count++;
			}
			return result;
		}

		public synchronized void setSensorAEAlarmMaxAE5ToAE132(int aenumber, String val)
		{
			if (val == null)
			{
			val = "20,00";
			}
			int linenumber = 0;
			int pos = 0;
			if (aenumber>=5 && aenumber<=36)
			{
				linenumber = 44;
				pos = aenumber -4;
			}
			else
			{
				if (aenumber>=37 && aenumber<=68)
				{
					linenumber = 45;
					pos = aenumber -36;
				}
				else
				{
					if (aenumber>=69 && aenumber<=100)
					{
						linenumber = 46;
						pos = aenumber -68;
					}
					else
					{
						if (aenumber>=101 && aenumber<=132)
						{
							linenumber = 47;
							pos = aenumber -100;
						}
					}
				}
			}

			String zeile = (String) lines.get(""+linenumber);
			StringTokenizer tok = new StringTokenizer(zeile, ";");
			int count = 1;
			String newLine = "";

			while (tok.hasMoreElements())
			{
				String wert = (String) tok.nextElement();

				// word to change
				if (count == pos)
				{
					wert = Parser.replace(val,",",".");
				}
				count++;
				newLine = newLine + wert + ";";
			}

			lines.put(""+linenumber, newLine);
		}

		// EINHEITDRUCK
		public String getEinheitDruck()
		{
			String result = "";
			String zeile = (String) lines.get("48");
			int pos = 1;
			StringTokenizer tok = new StringTokenizer(zeile,";");
			int count = 1;
			while (tok.hasMoreElements())
			{
				String val = (String) tok.nextElement();
				if (count == pos)
				{
					result = val;
					break;
				}
				count++;
			}
			return result;
		}

		public synchronized void setEinheitDruck(String val)
		{
			String zeile = (String) lines.get("48");
			StringTokenizer tok = new StringTokenizer(zeile, ";");
			int count = 1;
			int pos = 1;
			String newLine = "";

			while (tok.hasMoreElements())
			{
				String wert = (String) tok.nextElement();
				if (count == pos)
				{
					wert = val;
				}
				newLine = newLine + wert + ";";
				count++;
			}

			lines.put("48", newLine);
		}

		// EINHEITLEISTUNG
		public String getEinheitLeistung()
		{
			String result = "";
			String zeile = (String) lines.get("48");
			int pos = 2;
			StringTokenizer tok = new StringTokenizer(zeile,";");
			int count = 1;
			while (tok.hasMoreElements())
			{
				String val = (String) tok.nextElement();
				if (count == pos)
				{
					result = val;
					break;
				}
				count++;
			}
			// gelesene Einheit auf m3/h bzw. m3/min vereinheitlichen
			if (!result.equals("cfm"))
			{
				if (result.indexOf("h")!=-1)
				{
				    result = "m3/h";
				}
				if (result.indexOf("min")!=-1)
				{
				    result = "m3/min";
				}
			}
			return result;
		}

		public synchronized void setEinheitLeistung(String val)
		{
			String zeile = (String) lines.get("48");
			StringTokenizer tok = new StringTokenizer(zeile, ";");
			int count = 1;
			int pos = 2;
			String newLine = "";

			while (tok.hasMoreElements())
			{
				String wert = (String) tok.nextElement();
				if (count == pos)
				{
					wert = val;
				}
				newLine = newLine + wert + ";";
				count++;
			}

			lines.put("48", newLine);
		}

		// EINHEITSTROM
		public String getEinheitStrom()
		{
			String result = "";
			String zeile = (String) lines.get("48");
			int pos = 3;
			StringTokenizer tok = new StringTokenizer(zeile,";");
			int count = 1;
			while (tok.hasMoreElements())
			{
				String val = (String) tok.nextElement();
				if (count == pos)
				{
					result = val;
					break;
				}
				count++;
			}
			return result;
		}

		public synchronized void setEinheitStrom(String val)
		{
			String zeile = (String) lines.get("48");
			StringTokenizer tok = new StringTokenizer(zeile, ";");
			int count = 1;
			int pos = 3;
			String newLine = "";

			while (tok.hasMoreElements())
			{
				String wert = (String) tok.nextElement();
				if (count == pos)
				{
					wert = val;
				}
				newLine = newLine + wert + ";";
				count++;
			}

			lines.put("48", newLine);
		}

		// EINHEITENERGIE
		public String getEinheitEnergie()
		{
			String result = "";
			String zeile = (String) lines.get("48");
			int pos = 4;
			StringTokenizer tok = new StringTokenizer(zeile,";");
			int count = 1;
			while (tok.hasMoreElements())
			{
				String val = (String) tok.nextElement();
				if (count == pos)
				{
					result = val;
					break;
				}
				count++;
			}
			return result;
		}

		public synchronized void setEinheitEnergie(String val)
		{
			String zeile = (String) lines.get("48");
			StringTokenizer tok = new StringTokenizer(zeile, ";");
			int count = 1;
			int pos = 4;
			String newLine = "";

			while (tok.hasMoreElements())
			{
				String wert = (String) tok.nextElement();
				if (count == pos)
				{
					wert = val;
				}
				newLine = newLine + wert + ";";
				count++;
			}

			lines.put("48", newLine);
		}

		// EINHEITTEMPERATUR
		public String getEinheitTemperatur()
		{
			String result = "";
			String zeile = (String) lines.get("48");
			int pos = 5;
			StringTokenizer tok = new StringTokenizer(zeile,";");
			int count = 1;
			while (tok.hasMoreElements())
			{
				String val = (String) tok.nextElement();
				if (count == pos)
				{
					result = val;
					break;
				}
				count++;
			}
			// Temperatureinheit richtet sich nach der Leistungseinheit
			if (this.getEinheitLeistung().equals("cfm"))
			{
				result = "\u00b0F";
			}
			else
			{
				result = "\u00b0C";
			}
			return result;
		}

		public synchronized void setEinheitTemperatur(String val)
		{
			String zeile = (String) lines.get("48");
			StringTokenizer tok = new StringTokenizer(zeile, ";");
			int count = 1;
			int pos = 5;
			String newLine = "";

			while (tok.hasMoreElements())
			{
				String wert = (String) tok.nextElement();
				if (count == pos)
				{
					wert = val;
				}
				newLine = newLine + wert + ";";
				count++;
			}

			lines.put("48", newLine);
		}

		// EINHEITLAGER
		public String getEinheitLager()
		{
			String result = "";
			String zeile = (String) lines.get("48");
			int pos = 6;
			StringTokenizer tok = new StringTokenizer(zeile,";");
			int count = 1;
			while (tok.hasMoreElements())
			{
				String val = (String) tok.nextElement();
				if (count == pos)
				{
					result = val;
					break;
				}
				count++;
			}
			return result;
		}

		public synchronized void setEinheitLager(String val)
		{
			String zeile = (String) lines.get("48");
			StringTokenizer tok = new StringTokenizer(zeile, ";");
			int count = 1;
			int pos = 6;
			String newLine = "";

			while (tok.hasMoreElements())
			{
				String wert = (String) tok.nextElement();
				if (count == pos)
				{
					wert = val;
				}
				newLine = newLine + wert + ";";
				count++;
			}

			lines.put("48", newLine);
		}

		// PREISPERKWH
		public float getPreisPerKWh()
		{
			float result = 0;
			String zeile = (String) lines.get("49");
			int pos = 1;
			StringTokenizer tok = new StringTokenizer(zeile,";");
			int count = 1;
			while (tok.hasMoreElements())
			{
				String val = (String) tok.nextElement();
				if (count == pos)
				{
					result = Float.parseFloat(val);
					break;
				}
				count++;
			}
			return result;
		}

		/**
		 * Stores val verbatim without Parser.replace, so the caller must supply a dot decimal that
		 * Float.parseFloat in getPreisPerKWh accepts.
		 */
		public synchronized void setPreisPerKWh(String val)
		{
			String zeile = (String) lines.get("49");
			StringTokenizer tok = new StringTokenizer(zeile, ";");
			int count = 1;
			int pos = 1;
			String newLine = "";

			while (tok.hasMoreElements())
			{
				String wert = (String) tok.nextElement();
				if (count == pos)
				{
					wert = val;
				}
				newLine = newLine + wert + ";";
				count++;
			}

			lines.put("49", newLine);
		}

		// WAEHRUNG
		public String getWaehrung()
		{
			String result = "";
			String zeile = (String) lines.get("49");
			int pos = 2;
			StringTokenizer tok = new StringTokenizer(zeile,";");
			int count = 1;
			while (tok.hasMoreElements())
			{
				String val = (String) tok.nextElement();
				if (count == pos)
				{
					result = val;
					break;
				}
				count++;
			}
			if (result != null && result.length() == 1)
			{
			    int v = (int)result.charAt(0);
			    if (v == 63)
			    {
					result = "&euro;";
			    }
			}
			if (result.equals("\u00ef\u00bf\u00bd"))
			{
				result = "\u20ac";
			}
			return result;
		}

		public synchronized void setWaehrung(String val)
		{
			String zeile = (String) lines.get("49");
			StringTokenizer tok = new StringTokenizer(zeile, ";");
			int count = 1;
			int pos = 2;
			String newLine = "";

			while (tok.hasMoreElements())
			{
				String wert = (String) tok.nextElement();
				if (count == pos)
				{
					wert = val;
				}
				newLine = newLine + wert + ";";
				count++;
			}

			lines.put("49", newLine);
		}

		// DIGITALIN1B
		public String getDigitalIn1B()
		{
			String result = "";
			String zeile = (String) lines.get("50");
			int pos = 1;
			StringTokenizer tok = new StringTokenizer(zeile,";");
			int count = 1;
			while (tok.hasMoreElements())
			{
				String val = (String) tok.nextElement();
				if (count == pos)
				{
					result = val;
					break;
				}
				count++;
			}
			return result;
		}

		public synchronized void setDigitalIn1B(String w)
		{
			String hex = w+"";
			String zeile = (String) lines.get("50");
			StringTokenizer tok = new StringTokenizer(zeile, ";");
			int count = 1;
			int pos = 1;
			String newLine = "";

			while (tok.hasMoreElements())
			{
				String wert = (String) tok.nextElement();
				if (count == pos)
				{
					wert = hex;
				}
				newLine = newLine + wert + ";";
				count++;
			}

			lines.put("50", newLine);
		}

		// DIGITALIN2M
		public String getDigitalIn2M()
		{
			String result = "";
			String zeile = (String) lines.get("50");
			int pos = 2;
			StringTokenizer tok = new StringTokenizer(zeile,";");
			int count = 1;
			while (tok.hasMoreElements())
			{
				String val = (String) tok.nextElement();
				if (count == pos)
				{
					result = val;
					break;
				}
				count++;
			}
			return result;
		}

		public synchronized void setDigitalIn2M(String w)
		{
			String hex = w+"";
			String zeile = (String) lines.get("50");
			StringTokenizer tok = new StringTokenizer(zeile, ";");
			int count = 1;
			int pos = 2;
			String newLine = "";

			while (tok.hasMoreElements())
			{
				String wert = (String) tok.nextElement();
				if (count == pos)
				{
					wert = hex;
				}
				newLine = newLine + wert + ";";
				count++;
			}

			lines.put("50", newLine);
		}

		// DIGITALIN3S
		public String getDigitalIn3S()
		{
			String result = "";
			String zeile = (String) lines.get("50");
			int pos = 3;
			StringTokenizer tok = new StringTokenizer(zeile,";");
			int count = 1;
			while (tok.hasMoreElements())
			{
				String val = (String) tok.nextElement();
				if (count == pos)
				{
					result = val;
					break;
				}
				count++;
			}
			return result;
		}

		public synchronized void setDigitalIn3S(String w)
		{
			String hex = w+"";
			String zeile = (String) lines.get("50");
			StringTokenizer tok = new StringTokenizer(zeile, ";");
			int count = 1;
			int pos = 3;
			String newLine = "";

			while (tok.hasMoreElements())
			{
				String wert = (String) tok.nextElement();
				if (count == pos)
				{
					wert = hex;
				}
				newLine = newLine + wert + ";";
				count++;
			}

			lines.put("50", newLine);
		}

		// MAXREGELBEREICHGK
		public float getMaxRegelBereichGK(int nummer1_32)
		{
			float result = 0;
			String zeile = (String) lines.get("51");
			StringTokenizer tok = new StringTokenizer(zeile,";");
			int count = 1;
			while (tok.hasMoreElements())
			{
				String val = (String) tok.nextElement();
				if (count == nummer1_32)
				{
					result = Float.parseFloat(val);
					break;
				}
				count++;
			}
			return result;
		}

		public synchronized void setMaxRegelBereichGK(int nummer1_32, String val)
		{
			if (val == null)
			{
				val = "0,00";
			}
			String zeile = (String) lines.get("51");
			StringTokenizer tok = new StringTokenizer(zeile, ";");
			int count = 1;
			String newLine = "";

			while (tok.hasMoreElements())
			{
				String wert = (String) tok.nextElement();

				// word to change
				if (count == nummer1_32)
				{
					wert = Parser.replace(val,",",".");
				}
				newLine = newLine + wert + ";";
				count++;
			}

			lines.put("51", newLine);
		}

		// REGELPUFFERGK
		public float getRegelPufferGK(int nummer1_32)
		{
			float result = 0;
			String zeile = (String) lines.get("52");
			StringTokenizer tok = new StringTokenizer(zeile,";");
			int count = 1;
			while (tok.hasMoreElements())
			{
				String val = (String) tok.nextElement();
				if (count == nummer1_32)
				{
					result = Float.parseFloat(val);
					break;
				}
				count++;
			}
			return result;
		}

		public synchronized void setMaxRegelPufferGK(int nummer1_32, String val)
		{
			if (val == null)
			{
				val = "0,00";
			}
			String zeile = (String) lines.get("52");
			StringTokenizer tok = new StringTokenizer(zeile, ";");
			int count = 1;
			String newLine = "";

			while (tok.hasMoreElements())
			{
				String wert = (String) tok.nextElement();

				// word to change
				if (count == nummer1_32)
				{
					wert = Parser.replace(val,",",".");
				}
				newLine = newLine + wert + ";";
				count++;
			}

			lines.put("52", newLine);
		}

		// MINVOLUMENSTROMGK
		public float getMinVolumenStromGK(int nummer1_32)
		{
			float result = 0;
			String zeile = (String) lines.get("53");
			StringTokenizer tok = new StringTokenizer(zeile,";");
			int count = 1;
			while (tok.hasMoreElements())
			{
				String val = (String) tok.nextElement();
				if (count == nummer1_32)
				{
					result = Float.parseFloat(val);
					break;
				}
				count++;
			}
			return result;
		}

		public synchronized void setMinVolumenStromGK(int nummer1_32, String val)
		{
			if (val == null)
			{
				val = "0,00";
			}
			String zeile = (String) lines.get("53");
			StringTokenizer tok = new StringTokenizer(zeile, ";");
			int count = 1;
			String newLine = "";

			while (tok.hasMoreElements())
			{
				String wert = (String) tok.nextElement();

				// word to change
				if (count == nummer1_32)
				{
					wert = Parser.replace(val,",",".");
				}
				newLine = newLine + wert + ";";
				count++;
			}

			lines.put("53", newLine);
		}


// MINREGELPUFFERBEREICHGK
public float getMinRegelPufferBereichGK(int nummer1_32)
{
	float result = 0;
	String zeile = (String) lines.get("54");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == nummer1_32)
		{
			result = Float.parseFloat(val);
			break;
		}
		count++;
	}
	return result;
}

public synchronized void setMinRegelPufferBereichGK(int nummer1_32, String val)
{
	if (val == null)
	{
		val = "0,00";
	}
	String zeile = (String) lines.get("54");
	StringTokenizer tok = new StringTokenizer(zeile, ";");
	int count = 1;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == nummer1_32)
		{
			wert = Parser.replace(val,",",".");
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("54", newLine);
}

// MAXREGELPUFFERBEREICHGK
public float getMaxRegelPufferBereichGK(int nummer1_32)
{
	float result = 0;
	String zeile = (String) lines.get("55");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == nummer1_32)
		{
			result = Float.parseFloat(val);
			break;
		}
		count++;
	}
	return result;
}

public synchronized void setMaxRegelPufferBereichGK(int nummer1_32, String val)
{
	if (val == null)
	{
		val = "0,00";
	}
	String zeile = (String) lines.get("55");
	StringTokenizer tok = new StringTokenizer(zeile, ";");
	int count = 1;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == nummer1_32)
		{
			wert = Parser.replace(val,",",".");
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("55", newLine);
}

// PLUSMINUSLEISTUNGGK
public float getPlusMinusLeistungGK(int nummer1_32)
{
	float result = 0;
	String zeile = (String) lines.get("56");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == nummer1_32)
		{
			result = Float.parseFloat(val);
			break;
		}
		count++;
	}
	return result;
}

public synchronized void setPlusMinusLeistungGK(int nummer1_32, String val)
{
	if (val == null)
	{
		val = "0,00";
	}
	String zeile = (String) lines.get("56");
	StringTokenizer tok = new StringTokenizer(zeile, ";");
	int count = 1;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == nummer1_32)
		{
			wert = Parser.replace(val,",",".");
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("56", newLine);
}

// HYSTERESEPLUS
public float getHysteresePlus()
{
	float result = 0;
	String zeile = (String) lines.get("57");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 1;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Float.parseFloat(val);
			break;
		}
		count++;
	}
	return result;
}

/**
 * The int is stored as decimal text, so 12 becomes "12", and the float getters read it back as
 * 12.0f.
 */
public synchronized void setHysteresePlus(int val)
{
	String zeile = (String) lines.get("57");
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = 1;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = val+"";
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("57", newLine);
}

// HYSTERESEMINUS
public float getHystereseMinus()
{
	float result = 0;
	String zeile = (String) lines.get("57");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 2;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Float.parseFloat(val);
			break;
		}
		count++;
	}
	return result;
}

public synchronized void setHystereseMinus(int val)
{
	String zeile = (String) lines.get("57");
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = 2;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = val+"";
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("57", newLine);
}

// HYSTERESEGK
public float getHystereseGK()
{
	float result = 0;
	String zeile = (String) lines.get("57");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 3;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Float.parseFloat(val);
			break;
		}
		count++;
	}
	return result;
}

public synchronized void setHystereseGK(int val)
{
	String zeile = (String) lines.get("57");
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = 3;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = val+"";
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("57", newLine);
}




// RANG_RANGFOLGE1
public int getRangRangFolge1(int nummer1_32)
{
	int result = 0;
	String zeile = (String) lines.get("58");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == nummer1_32)
		{
			result = Integer.parseInt(val);
			break;
		}
		count++;
	}
	return result;
}

public synchronized void setRangFolge1(int number1_32, int val)
{
	String zeile = (String) lines.get("58");
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == number1_32)
		{
			wert = val+"";
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("58", newLine);
}

// RANG_RANGFOLGE2
public int getRangRangFolge2(int nummer1_32)
{
	int result = 0;
	String zeile = (String) lines.get("59");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == nummer1_32)
		{
			result = Integer.parseInt(val);
			break;
		}
		count++;
	}
	return result;
}

public synchronized void setRangFolge2(int number1_32, int val)
{
	String zeile = (String) lines.get("59");
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == number1_32)
		{
			wert = val+"";
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("59", newLine);
}

// RANG_RANGFOLGE3
public int getRangRangFolge3(int nummer1_32)
{
	int result = 0;
	String zeile = (String) lines.get("60");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == nummer1_32)
		{
			result = Integer.parseInt(val);
			break;
		}
		count++;
	}
	return result;
}

public synchronized void setRangFolge3(int number1_32, int val)
{
	String zeile = (String) lines.get("60");
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == number1_32)
		{
			wert = val+"";
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("60", newLine);
}

// RANG_RANGFOLGE4
public int getRangRangFolge4(int nummer1_32)
{
	int result = 0;
	String zeile = (String) lines.get("61");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == nummer1_32)
		{
			result = Integer.parseInt(val);
			break;
		}
		count++;
	}
	return result;
}

public synchronized void setRangFolge4(int number1_32, int val)
{
	String zeile = (String) lines.get("61");
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == number1_32)
		{
			wert = val+"";
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("61", newLine);
}

// VerzögerungszeitAnlauf
public float getVerzoegerungszeitAnlauf()
{
	float result = 0;
	String zeile = (String) lines.get("64");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 1;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
            // gespeichert in Zehntelsekunden, Ergebnis in Sekunden
            result = ((float)Integer.decode(val).intValue())*0.1f;
			break;
		}
		count++;
	}
	return result;
}

/**
 * val is the stored count, not seconds: 150 is written as "0x96" and read back by the getter as
 * 15.0. A negative val gives eight hex digits, which Integer.decode then rejects as out of range.
 */
public synchronized void setVerzoegerungszeitAnlauf(int val)
{
	String zeile = (String) lines.get("64");
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = 1;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = "0x"+Integer.toHexString(val);
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("64", newLine);
}

// VerzoegerungszeitUnten
public float getVerzoegerungszeitUnten()
{
	float result = 0;
	String zeile = (String) lines.get("64");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 2;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
            // gespeichert in Zehntelsekunden, Ergebnis in Sekunden
            result = ((float)Integer.decode(val).intValue())*0.1f;
			break;
		}
		count++;
	}
	return result;
}

public synchronized void setVerzoegerungszeitUnten(int val)
{
	String zeile = (String) lines.get("64");
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = 2;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = "0x"+Integer.toHexString(val);
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("64", newLine);
}

// VerzoegerungszeitOben
public float getVerzoegerungszeitOben()
{
	float result = 0;
	String zeile = (String) lines.get("64");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 3;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
            // gespeichert in Zehntelsekunden, Ergebnis in Sekunden
            result = ((float)Integer.decode(val).intValue())*0.1f;
			break;
		}
		count++;
	}
	return result;
}

public synchronized void setVerzoegerungszeitOben(int val)
{
	String zeile = (String) lines.get("64");
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = 3;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = "0x"+Integer.toHexString(val);
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("64", newLine);
}

// DruckSicherheitszoneUnten
public float getDruckSicherheitszoneUnten()
{
	float result = 0;
	String zeile = (String) lines.get("64");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 4;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Float.parseFloat(val);
			break;
		}
		count++;
	}
	// Ab 3.112 wird der Wert aus dem aktuell gültigen Druckprofil bestimmt

	if ((getVersionAsFloat() >= 3.112f) && Util.isPsoll(this))
	{
		float ddmin = this.getSensorAEAlarmMinMaster(1);
		float ddmax = this.getSensorAEAlarmMaxMaster(1);
		int aktprofil = 0;
		for (int i=1;i<5;i++)
		{
		    float testpmax = this.getDruckProfilPmax(i);
		    float testpmin = this.getDruckProfilPmin(i);
		    if ((ddmin == testpmin) && (ddmax == testpmax) )
		    {
		        aktprofil = i;
		        break;
		    }
		}
		if (aktprofil != 0)
		{
		    float szval = this.getDruckProfilSZValue(aktprofil);
		    result = ddmin - szval;
		}
		return result;
	}
	else
	{
		return result;
	}
}

public synchronized void setDruckSicherheitszoneUnten(String val)
{
	String zeile = (String) lines.get("64");
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = 4;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = Parser.replace(val,",",".");
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("64", newLine);
}

// DruckSicherheitszoneOben
public float getDruckSicherheitszoneOben()
{
	float result = 0;
	String zeile = (String) lines.get("64");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 5;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Float.parseFloat(val);
			break;
		}
		count++;
	}
	return result;
}

public synchronized void setDruckSicherheitszoneOben(String val)
{
	String zeile = (String) lines.get("64");
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = 5;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = Parser.replace(val,",",".");
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("64", newLine);
}

// DruckSicherheitszoneAUS
public float getDruckSicherheitszoneAUS()
{
	float result = 0;
	String zeile = (String) lines.get("65");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 1;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Float.parseFloat(val);
			break;
		}
		count++;
	}
	return result;
}

public synchronized void setDruckSicherheitszoneAUS(String val)
{
	String zeile = (String) lines.get("65");
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = 1;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = Parser.replace(val,",",".");
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("65", newLine);
}

// DruckSicherheitszoneDIFF
public float getDruckSicherheitszoneDIFF()
{
	float result = 0;
	String zeile = (String) lines.get("65");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 2;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Float.parseFloat(val);
			break;
		}
		count++;
	}
	return result;
}

public synchronized void setDruckSicherheitszoneDIFF(String val)
{
	String zeile = (String) lines.get("65");
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = 2;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = Parser.replace(val,",",".");
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("65", newLine);
}

// DruckSicherheitszoneDIFF1
public float getDruckSicherheitszoneDIFF1()
{
	float result = 0;
	String zeile = (String) lines.get("65");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 3;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Float.parseFloat(val);
			break;
		}
		count++;
	}
	return result;
}

public synchronized void setDruckSicherheitszoneDIFF1(String val)
{
	String zeile = (String) lines.get("65");
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = 3;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = Parser.replace(val,",",".");
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("65", newLine);
}


// VerzoegerungszeitenREST
public float getVerzoegerungszeitenREST()
{
	float result = 0;
	String zeile = (String) lines.get("66");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 1;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
            // gespeichert in Zehntelsekunden, Ergebnis in Sekunden
            result = result = ((float)Integer.decode(val).intValue())*0.1f;
			break;
		}
		count++;
	}
	return result;
}

public synchronized void setVerzoegerungszeitREST(int val)
{
	String zeile = (String) lines.get("66");
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = 1;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = "0x"+Integer.toHexString(val);
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("66", newLine);
}

// VerzoegerungszeitenBERUHIGUNG
public float getVerzoegerungszeitenBERUHIGUNG()
{
	float result = 0;
	String zeile = (String) lines.get("66");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 2;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
            // gespeichert in Zehntelsekunden, Ergebnis in Sekunden
            result = result = ((float)Integer.decode(val).intValue())*0.1f;
			break;
		}
		count++;
	}
	return result;
}

public synchronized void setVerzoegerungszeitBERUHIGUNG(int val)
{
	String zeile = (String) lines.get("66");
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = 2;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = "0x"+Integer.toHexString(val);
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("66", newLine);
}

// VerzoegerungszeitGKEin
public float getVerzoegerungszeitGKEin()
{
	float result = 0;
	String zeile = (String) lines.get("67");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 1;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
            // gespeichert in Zehntelsekunden, Ergebnis in Sekunden
            result = result = ((float)Integer.decode(val).intValue())*0.1f;
			break;
		}
		count++;
	}
	return result;
}

public synchronized void setVerzoegerungszeitGKEin(int val)
{
	String zeile = (String) lines.get("67");
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = 1;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = "0x"+Integer.toHexString(val);
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("67", newLine);
}

// VerzoegerungszeitGKAus
public float getVerzoegerungszeitGKAus()
{
	float result = 0;
	String zeile = (String) lines.get("67");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 2;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
            // gespeichert in Zehntelsekunden, Ergebnis in Sekunden
            result = result = ((float)Integer.decode(val).intValue())*0.1f;
			break;
		}
		count++;
	}
	return result;
}

public synchronized void setVerzoegerungszeitGKAus(int val)
{
	String zeile = (String) lines.get("67");
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = 2;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = "0x"+Integer.toHexString(val);
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("67", newLine);
}

// AbschaltZeitKompressorWechsel
public float getAbschaltZeitKompressorWechsel()
{
	float result = 0;
	String zeile = (String) lines.get("68");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 1;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
            // gespeichert in Zehntelsekunden, Ergebnis in Sekunden
            result = result = ((float)Integer.decode(val).intValue())*0.1f;
			break;
		}
		count++;
	}
	return result;
}

public synchronized void setAbschaltZeitKompressorWechsel(int val)
{
	String zeile = (String) lines.get("68");
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = 1;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = "0x"+Integer.toHexString(val);
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("68", newLine);
}


// ALLGEMEIN:
// Profilenumber ist 1-4
// zeilennummer ist 69-72 (68+profilenumber)
// spalte1=Pmin
// spalte2=Pmax
// spalte3=Alarm
// spalte4=Sicherheitszone
public float getDruckProfilPmin(int profilenumber)
{
	float result = 0;
	int z = 68+profilenumber;
	String zeile = (String) lines.get(""+z);
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 1;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Float.parseFloat(val);
			break;
		}
		count++;
	}
	return result;
}

// spalte4=Sicherheitszone
public float getDruckProfilSZValue(int profilenumber)
{
	// Returns field 4 of the profile line. The createNew profile lines have only three fields, so
	// this returns 0 until a fourth field exists; getDruckSicherheitszoneUnten relies on it.
	float result = 0;
	int z = 68+profilenumber;
	String zeile = (String) lines.get("" + z);
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 4;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Float.parseFloat(val);
			break;
		}
		count++;
	}
	return result;
}

/**
 * Only an existing token is replaced, so on a three-field profile line no fourth field is added
 * and the value is not stored. The line must already have four fields.
 */
public synchronized void setDruckProfilSZValue(int profilenumber, String val)
{
	if (val == null)
	{
		val = "0,00";
	}
	int z = 68+profilenumber;
	String zeile = (String) lines.get("" + z);
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = 4;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		if (count == pos)
		{
			wert = Parser.replace(val,",",".");
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("" + z, newLine);
}


public synchronized void setDruckProfilPmin(int profilenumber,String val)
{
	if (val == null)
	{
		val = "0,00";
	}
	int z = 68+profilenumber;
	String zeile = (String) lines.get(""+z);
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = 1;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = Parser.replace(val,",",".");
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put(""+z, newLine);
}

public float getDruckProfilPmax(int profilenumber)
{
	float result = 0;
	int z = 68+profilenumber;
	String zeile = (String) lines.get(""+z);
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 2;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Float.parseFloat(val);
			break;
		}
		count++;
	}
	return result;
}

/**
 * A null val defaults to "0,30"; field 2 of the profile line is replaced.
 */
public synchronized void setDruckProfilPmax(int profilenumber,String val)
{
	if (val == null)
	{
		val = "0,30";
	}
	int z = 68+profilenumber;
	String zeile = (String) lines.get(""+z);
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = 2;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = Parser.replace(val,",",".");
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put(""+z, newLine);
}

public float getDruckProfilPalarm(int profilenumber)
{
	float result = 0;
	int z = 68+profilenumber;
	String zeile = (String) lines.get(""+z);
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 3;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Float.parseFloat(val);
			break;
		}
		count++;
	}

	return result;
}

/**
 * A null val defaults to "0,00"; field 3 of the profile line is replaced.
 */
public synchronized void setDruckProfilPalarm(int profilenumber,String val)
{
	if (val == null)
	{
		val = "0,00";
	}
	int z = 68+profilenumber;
	String zeile = (String) lines.get(""+z);
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = 3;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = Parser.replace(val,",",".");
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put(""+z, newLine);
}

// Schaltpunkt 1-16 liegt in Zeile 73-88
// Spalte 1=Tag, 2=Stunde, 3=Minute, 4=Eigenschaft
public int getSchaltPunktTag(int nummer1_16)
{
	int result = 0;
	int z = 72+nummer1_16;
	String zeile = (String) lines.get(""+z);
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 1;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Integer.decode(val).intValue();
			break;
		}
		count++;
	}
	return result;
}

/**
 * Writes val as unpadded hex, so 7 becomes "0x7", which Integer.decode reads back as 7.
 */
public synchronized void setSchaltpunktTag(int nummer1_16, int val)
{
	int z = 72+nummer1_16;
	String zeile = (String) lines.get(""+z);
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = 1;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = "0x"+Integer.toHexString(val);
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put(""+z, newLine);
}

public int getSchaltPunktStunde(int nummer1_16)
{
	int result = 0;
	int z = 72+nummer1_16;
	String zeile = (String) lines.get(""+z);
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 2;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Integer.decode(val).intValue();
			break;
		}
		count++;
	}
	return result;
}


/**
 * Writes val as unpadded hex at field 2 of the switch-point line.
 */
public synchronized void setSchaltpunktStunde(int nummer1_16, int val)
{
	int z = 72+nummer1_16;
	String zeile = (String) lines.get(""+z);
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = 2;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = "0x"+Integer.toHexString(val);
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put(""+z, newLine);
}

public int getSchaltPunktMinute(int nummer1_16)
{
	int result = 0;
	int z = 72+nummer1_16;
	String zeile = (String) lines.get(""+z);
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 3;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Integer.decode(val).intValue();
			break;
		}
		count++;
	}
	return result;
}

/**
 * Writes val as unpadded hex at field 3 of the switch-point line.
 */
public synchronized void setSchaltpunktMinute(int nummer1_16, int val)
{
	int z = 72+nummer1_16;
	String zeile = (String) lines.get(""+z);
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = 3;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = "0x"+Integer.toHexString(val);
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put(""+z, newLine);
}

public int getSchaltPunktEigenschaft(int nummer1_16)
{
	int result = 0;
	int z = 72+nummer1_16;
	String zeile = (String) lines.get(""+z);
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 4;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Integer.decode(val).intValue();
			break;
		}
		count++;
	}
	return result;
}

/**
 * Writes val as unpadded hex at field 4 of the switch-point line.
 */
public synchronized void setSchaltpunktEigenschaft(int nummer1_16, int val)
{
	int z = 72+nummer1_16;
	String zeile = (String) lines.get(""+z);
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = 4;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = "0x"+Integer.toHexString(val);
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put(""+z, newLine);
}

public String getIP()
{
	String zeile = (String) lines.get("89");
	String result = "";
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	while (tok.hasMoreElements())
	{
		String tmp = tok.nextToken();
		int v = Integer.decode(tmp).intValue();
		result = result+v+".";
	}
	// Letzten Punkt entfernen
	result = result.substring(0,result.length() -1);
	return result;
}

public synchronized void setIP(String ip)
{
	String zeile = (String) lines.get("89");
	String tmp = "";
	StringTokenizer tok = new StringTokenizer(ip,".");
	while (tok.hasMoreElements())
	{
		String t = (String)tok.nextElement();
		String hex = Integer.toHexString(Integer.parseInt(t));
		if (hex.length()<2)
		{
			hex = "0"+hex;
		}
		hex = "0x"+hex;
		tmp += hex+";";
	}
	lines.put("89", tmp);
}

public String getSubnetzMaske()
{
	String zeile = (String) lines.get("90");
	String result = "";
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	while (tok.hasMoreElements())
	{
		String tmp = tok.nextToken();
		int v = Integer.decode(tmp).intValue();
		result = result+v+".";
	}
	// Letzten Punkt entfernen
	result = result.substring(0,result.length() -1);
	return result;
}

public synchronized void setSubnetzMaske(String ip)
{
	String zeile = (String) lines.get("90");
	String tmp = "";
	StringTokenizer tok = new StringTokenizer(ip,".");
	while (tok.hasMoreElements())
	{
		String t = (String)tok.nextElement();
		String hex = Integer.toHexString(Integer.parseInt(t));
		if (hex.length()<2)
		{
			hex = "0"+hex;
		}
		hex = "0x"+hex;
		tmp += hex+";";
	}
	lines.put("90", tmp);
}

public String getStandardGateway()
{
	String zeile = (String) lines.get("91");
	String result = "";
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	while (tok.hasMoreElements())
	{
		String tmp = tok.nextToken();
		int v = Integer.decode(tmp).intValue();
		result = result+v+".";
	}
	// Letzten Punkt entfernen
	result = result.substring(0,result.length() -1);
	return result;
}

public synchronized void setStandardGateway(String ip)
{
	String zeile = (String) lines.get("91");
	String tmp = "";
	StringTokenizer tok = new StringTokenizer(ip,".");
	while (tok.hasMoreElements())
	{
		String t = (String)tok.nextElement();
		String hex = Integer.toHexString(Integer.parseInt(t));
		if (hex.length()<2)
		{
			hex = "0"+hex;
		}
		hex = "0x"+hex;
		tmp += hex+";";
	}
	lines.put("91", tmp);
}

public String getMACAdresse()
{
	String zeile = (String) lines.get("92");
	String result = "";
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	while (tok.hasMoreElements())
	{
		String tmp = tok.nextToken();
		int v = Integer.decode(tmp).intValue();
	    String hex = Integer.toHexString(v);
	    hex = hex.toUpperCase();
		if (hex.length()<2)
		{
			hex = "0"+hex;
		}
		result = result+hex+".";
	}
	// Letzten Punkt entfernen
	result = result.substring(0,result.length() -1);
	return result;
}

/**
 * Each dot-separated part is parsed as a decimal number before hex conversion, so the input must
 * use decimal parts; hex parts such as "0A" throw NumberFormatException.
 */
public synchronized void setMACAdresse(String ip)
{
	String zeile = (String) lines.get("92");
	String tmp = "";
	StringTokenizer tok = new StringTokenizer(ip,".");
	while (tok.hasMoreElements())
	{
		String t = (String)tok.nextElement();
		String hex = Integer.toHexString(Integer.parseInt(t));
		if (hex.length()<2)
		{
			hex = "0"+hex;
		}
		hex = "0x"+hex;
		tmp += hex+";";
	}
	lines.put("92", tmp);
}

public int getSprache()
{
    int result = 0;
	try
	{
		String zeile = (String) lines.get("93");
		StringTokenizer tok = new StringTokenizer(zeile, ";");

		while (tok.hasMoreElements())
		{
			String val = (String) tok.nextElement();
			result = Integer.decode(val).intValue();
		}
	}
	catch (Exception e)
	{
		System.out.println(e);
	}
	return result;
}

public synchronized void setSprache(int val)
{
	String hex = Integer.toHexString(val);
	if (hex.length()<2)
	{
		hex = "0"+hex;
	}
	hex = "0x"+hex+";";
	lines.put("93", hex);
}

public int getOptimierungstiefe()
{
	int result = 0;
	String zeile = (String) lines.get("94");
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		result = Integer.decode(val).intValue();
	}
	return result;
}

public synchronized void setOptimierungstiefe(int val)
{
	String hex = Integer.toHexString(val);
	if (hex.length()<2)
	{
		hex = "0"+hex;
	}
	hex = "0x"+hex+";";
	lines.put("94", hex);
}

public float getWechselzeitenGKMinLeistung1()
{
	float result = 0;
	String zeile = (String) lines.get("62");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 1;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Float.parseFloat(val);
			break;
		}
		count++;
	}
	return result;
}

public float getWechselzeitenGKMinLeistung1V3000(int nr)
{
    nr = nr*3 -2;

	float result = 0;
	String zeile = (String) lines.get("62");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = nr;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Float.parseFloat(val);
			break;
		}
		count++;
	}
	return result;
}

/**
 *
 * @param line	Komplette Zeile
 */
public synchronized void setWechselzeitenGKAllAsString(String line)
{
    lines.put("62", line);
}

/**
 *
 * @param min	Float als kW
 * @param max	Float als kW
 * @param time	Zeit in s, wird als HEX gespeichert
 */
public synchronized void setWechselzeitenGKAll(String min, String max, String time)
{
    int realtime = 0;
    if (time == null)
    {
	    realtime = this.getWechselzeitGK();
    }
    else
    {
	    realtime = Integer.parseInt(time);
    }

    // Jetzt muss aber noch sichergestellt sein, das auch was sinnvolles übergeben wird
    if (realtime == 0 && time == null)
    {
	    realtime = 240;
    }

    // The time is left-padded to four hex digits: 240 becomes "f0", then "00f0", then "0x00f0".
    // Values above 0xffff keep their longer form, because diff is then negative.
    String mytime = Integer.toHexString(realtime);
    int diff = 4 - mytime.length();
    for (int i=0;i<diff;i++)
    {
		mytime = "0"+mytime;
    }

    mytime = "0x"+mytime;

    // min and max are inserted as given, with no comma replacement, so they must already be dot
    // decimals for the Float.parseFloat getters.
    String line = min+";"+max+";"+mytime+";";

    lines.put("62", line);
}

/**
 *
 * @param line	Komplette Zeile
 */
public synchronized void setWechselzeitenFKToNothing(String line)
{
    lines.put("63", line);
}

/**
 *
 * @param line	Komplette Zeile
 */
public synchronized void setWechselzeitenFKToNothingDoppelkomp(String line)
{
    lines.put("121", line);
}

public float getWechselzeitenGKMaxLeistung1()
{
	float result = 0;
	String zeile = (String) lines.get("62");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 2;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Float.parseFloat(val);
			break;
		}
		count++;
	}
	return result;
}

/**
 * In the V3000 layout the max of entry nr is field nr*3-1, so nr 2 reads field 5.
 */
public float getWechselzeitenGKMaxLeistung1V3000(int nr)
{
    nr = nr*3 -1;

	float result = 0;
	String zeile = (String) lines.get("62");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos =nr;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Float.parseFloat(val);
			break;
		}
		count++;
	}
	return result;
}

public int getWechselzeitGK()
{
	int result = 0;
	String zeile = (String) lines.get("62");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = 3;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Integer.decode(val).intValue();
			break;
		}
		count++;
	}
	return result;
}

/**
 * In the V3000 layout the time of entry nr is field nr*3, so nr 2 reads field 6, hex-decoded.
 */
public int getWechselzeitGKV3000(int nr)
{
	nr = nr*3;
	int result = 0;
	String zeile = (String) lines.get("62");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = nr;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Integer.decode(val).intValue();
			break;
		}
		count++;
	}
	return result;
}

public synchronized void setWechselzeitGK(int val)
{
	String zeile = (String) lines.get("62");
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = 3;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = "0x"+Integer.toHexString(val);
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("62", newLine);
}

public synchronized void setWechselzeitGKV3000(int nr, int val)
{
	nr = nr*3;

	String zeile = (String) lines.get("62");
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = nr;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = "0x"+Integer.toHexString(val);
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("62", newLine);
}


public int getWechselCount()
{
	int result = 0;
	String zeile = (String) lines.get("63");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		result++;
	}
	return result;
}

public int getWechselCountDoppelkomp()
{
	int result = 0;
	String zeile = (String) lines.get("121");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		result++;
	}
	return result;
}


public int getWechselCountVSD()
{
	int result = 0;
	String zeile = (String) lines.get("62");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		result++;
	}
	return result;
}

public int getWechselzeitNorm(int nummer)
{
	nummer = nummer*2;
	int result = 0;
	String zeile = (String) lines.get("63");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = nummer;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Integer.decode(val).intValue();
			break;
		}
		count++;
	}
	return result;
}

public int getWechselzeitNormDoppelkomp(int nummer)
{
	nummer = nummer*2;
	int result = 0;
	String zeile = (String) lines.get("121");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = nummer;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Integer.decode(val).intValue();
			break;
		}
		count++;
	}
	return result;
}


public synchronized void setWechselzeitNorm(int nummer,int val)
{
	nummer = nummer*2;

	String zeile = (String) lines.get("63");
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = nummer;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = "0x"+Integer.toHexString(val);
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("63", newLine);
}

public synchronized void setWechselzeitNormDoppelkomp(int nummer,int val)
{
	nummer = nummer*2;

	String zeile = (String) lines.get("121");
	StringTokenizer tok = new StringTokenizer(zeile, ";");

	int count = 1;
	int pos = nummer;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = "0x"+Integer.toHexString(val);
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("121", newLine);
}

/**
 * The power of entry nummer is field nummer*2-1 (entry 3 reads field 5), parsed as a float.
 */
public float getWechselzeitenLeistung(int nummer)
{
	nummer = nummer*2-1;
	float result = 0;
	String zeile = (String) lines.get("63");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = nummer;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Float.parseFloat(val);
			break;
		}
		count++;
	}
	return result;
}

public float getWechselzeitenLeistungDoppelkomp(int nummer)
{
	nummer = nummer*2-1;
	float result = 0;
	String zeile = (String) lines.get("121");
	StringTokenizer tok = new StringTokenizer(zeile,";");
	int count = 1;
	int pos = nummer;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Float.parseFloat(val);
			break;
		}
		count++;
	}
	return result;
}

/**
 * Allgemein: für 64 Kompressoren (Zeilen 95-98)
 * Zeile 95: bis 16
 * Zeile 96: 16+1 - 16+16
 * Zeile 97: 32+1 - 32+16
 * Zeile 98: 48+1 - 48+16
 */
public float getStromwertMin(int modul)
{
	int zeile 	= 0;
	int offset 	= 0;
	if (modul < 17)
	{
		zeile	= 95;
		offset 	= 0;
	}
	if (modul < 33 && modul > 16)
	{
		zeile	= 96;
		offset	= 16;
	}
	if (modul > 32 && modul < 49)
	{
		zeile	= 97;
		offset 	= 32;
	}
	if (modul > 48)
	{
		zeile 	= 98;
		offset 	= 48;
	}

	float result = 0;
	String line = (String) lines.get(""+zeile);
	if (line == null || line.equals("END"))
	{
	    return result;
	}
	StringTokenizer tok = new StringTokenizer(line, ";");
	int count = 1;
	int pos = modul-offset;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Float.parseFloat(val);
			break;
		}
		count++;
	}

	return result;
}

public synchronized void setStromwertMin(int modul, String val)
{
	int zeile 	= 0;
	int offset 	= 0;
	if (modul < 17)
	{
		zeile	= 95;
		offset 	= 0;
	}
	if (modul < 33 && modul > 16)
	{
		zeile	= 96;
		offset	= 16;
	}
	if (modul > 32 && modul < 49)
	{
		zeile	= 97;
		offset 	= 32;
	}
	if (modul > 48)
	{
		zeile 	= 98;
		offset 	= 48;
	}
	if (val == null)
	{
		val = "0,00";
	}
	String line = (String) lines.get(""+zeile);
	if (line == null || line.equals("END"))
	{
	    return;
	}
	StringTokenizer tok = new StringTokenizer(line, ";");
	int count = 1;
	int pos = modul-offset;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = Parser.replace(val,",",".");
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put(""+zeile, newLine);
}

/**
 * Allgemein: für 64 Kompressoren (Zeilen 99-102)
 * Zeile 99: bis 16
 * Zeile 100: 16+1 - 16+16
 * Zeile 101: 32+1 - 32+16
 * Zeile 102: 48+1 - 48+16
 */
public float getStromwertMax(int modul)
{
	int zeile 	= 0;
	int offset 	= 0;
	if (modul < 17)
	{
		zeile	= 99;
		offset 	= 0;
	}
	if (modul < 33 && modul > 16)
	{
		zeile	= 100;
		offset	= 16;
	}
	if (modul > 32 && modul < 49)
	{
		zeile	= 101;
		offset 	= 32;
	}
	if (modul > 48)
	{
		zeile 	= 102;
		offset 	= 48;
	}

	float result = 0;
	String line = (String) lines.get(""+zeile);
	if (line == null || line.equals("END"))
	{
	    return result;
	}
	StringTokenizer tok = new StringTokenizer(line, ";");
	int count = 1;
	int pos = modul-offset;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Float.parseFloat(val);
			break;
		}
		count++;
	}

	return result;
}

public synchronized void setStromwertMax(int modul, String val)
{
	int zeile 	= 0;
	int offset 	= 0;
	if (modul < 17)
	{
		zeile	= 99;
		offset 	= 0;
	}
	if (modul < 33 && modul > 16)
	{
		zeile	= 100;
		offset	= 16;
	}
	if (modul > 32 && modul < 49)
	{
		zeile	= 101;
		offset 	= 32;
	}
	if (modul > 48)
	{
		zeile 	= 102;
		offset 	= 48;
	}
	if (val == null)
	{
		val = "0,00";
	}
	String line = (String) lines.get(""+zeile);
	if (line == null || line.equals("END"))
	{
	    return;
	}
	StringTokenizer tok = new StringTokenizer(line, ";");
	int count = 1;
	int pos = modul-offset;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = Parser.replace(val,",",".");
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put(""+zeile, newLine);
}


/**
 * Allgemein: für 64 Kompressoren (Zeilen 103-106)
 * Zeile 103: bis 16
 * Zeile 104: 16+1 - 16+16
 * Zeile 105: 32+1 - 32+16
 * Zeile 106: 48+1 - 48+16
 */
public float getDruckwertMin(int modul)
{
	int zeile 	= 0;
	int offset 	= 0;
	if (modul < 17)
	{
		zeile	= 103;
		offset 	= 0;
	}
	if (modul < 33 && modul > 16)
	{
		zeile	= 104;
		offset	= 16;
	}
	if (modul > 32 && modul < 49)
	{
		zeile	= 105;
		offset 	= 32;
	}
	if (modul > 48)
	{
		zeile 	= 106;
		offset 	= 48;
	}

	float result = 0;
	String line = (String) lines.get(""+zeile);
	if (line == null || line.equals("END"))
	{
	    return result;
	}
	StringTokenizer tok = new StringTokenizer(line, ";");
	int count = 1;
	int pos = modul-offset;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Float.parseFloat(val);
			break;
		}
		count++;
	}

	return result;
}

public synchronized void setDruckwertMin(int modul, String val)
{
	int zeile 	= 0;
	int offset 	= 0;
	if (modul < 17)
	{
		zeile	= 103;
		offset 	= 0;
	}
	if (modul < 33 && modul > 16)
	{
		zeile	= 104;
		offset	= 16;
	}
	if (modul > 32 && modul < 49)
	{
		zeile	= 105;
		offset 	= 32;
	}
	if (modul > 48)
	{
		zeile 	= 106;
		offset 	= 48;
	}
	if (val == null)
	{
		val = "0,00";
	}
	String line = (String) lines.get(""+zeile);
	if (line == null || line.equals("END"))
	{
	    return;
	}
	StringTokenizer tok = new StringTokenizer(line, ";");
	int count = 1;
	int pos = modul-offset;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = Parser.replace(val,",",".");
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put(""+zeile, newLine);
}

/**
 * Allgemein: für 64 Kompressoren (Zeilen 107-110)
 * Zeile 107: bis 16
 * Zeile 108: 16+1 - 16+16
 * Zeile 109: 32+1 - 32+16
 * Zeile 110: 48+1 - 48+16
 */
public float getDruckwertMax(int modul)
{
	int zeile 	= 0;
	int offset 	= 0;
	if (modul < 17)
	{
		zeile	= 107;
		offset 	= 0;
	}
	if (modul < 33 && modul > 16)
	{
		zeile	= 108;
		offset	= 16;
	}
	if (modul > 32 && modul < 49)
	{
		zeile	= 109;
		offset 	= 32;
	}
	if (modul > 48)
	{
		zeile 	= 110;
		offset 	= 48;
	}

	float result = 0;
	String line = (String) lines.get(""+zeile);
	if (line == null || line.equals("END"))
	{
	    return result;
	}
	StringTokenizer tok = new StringTokenizer(line, ";");
	int count = 1;
	int pos = modul-offset;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Float.parseFloat(val);
			break;
		}
		count++;
	}

	return result;
}

public synchronized void setDruckwertMax(int modul, String val)
{
	int zeile 	= 0;
	int offset 	= 0;
	if (modul < 17)
	{
		zeile	= 107;
		offset 	= 0;
	}
	if (modul < 33 && modul > 16)
	{
		zeile	= 108;
		offset	= 16;
	}
	if (modul > 32 && modul < 49)
	{
		zeile	= 109;
		offset 	= 32;
	}
	if (modul > 48)
	{
		zeile 	= 110;
		offset 	= 48;
	}
	if (val == null)
	{
		val = "0,00";
	}
	String line = (String) lines.get(""+zeile);
	if (line == null || line.equals("END"))
	{
	    return;
	}
	StringTokenizer tok = new StringTokenizer(line, ";");
	int count = 1;
	int pos = modul-offset;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = Parser.replace(val,",",".");
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put(""+zeile, newLine);
}


/**
 * Zeile 111
 *
 */
public int getSoftBridgeDP()
{
	int result = 0;
	String line = (String) lines.get("111");
	if (line == null || line.equals("END"))
	{
	    return result;
	}
	StringTokenizer tok = new StringTokenizer(line, ";");
	int count = 1;
	int pos = 1;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Integer.decode(val).intValue();
			break;
		}
		count++;
	}

	return result;
}

/**
 * Zeile 111
 *
 */
public int getSoftBridgeRF()
{
	int result = 0;
	String line = (String) lines.get("111");
	if (line == null || line.equals("END"))
	{
	    return result;
	}
	StringTokenizer tok = new StringTokenizer(line,";");
	int count = 1;
	int pos = 2;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Integer.decode(val).intValue();
			break;
		}
		count++;
	}

	return result;
}

/**
 * Zeile 111
 *
 */
public int getRemoteControlAccess()
{
	int result = 1;
	if (getVersionAsFloat() >= 2.605)
	{
		String line = (String) lines.get("111");
		if (line == null || line.equals("END"))
		{
		    return result;
		}
		StringTokenizer tok = new StringTokenizer(line, ";");
		int count = 1;
		int pos = 3;
		while (tok.hasMoreElements())
		{
			String val = (String) tok.nextElement();
			if (count == pos)
			{
				result = Integer.decode(val).intValue();
				break;
			}
			count++;
		}
	}
	return result;
}

/**
 * Zeile 111
 *
 */
public synchronized void setSoftBridgeDP(int val)
{
	// Puts "0x0" in front of the unpadded hex, so 1 becomes "0x01" and 20 becomes "0x014", which
	// Integer.decode still reads as 20.
	String hex = "0x0"+Integer.toHexString(val);

	String line = (String) lines.get("111");
	if (line == null || line.equals("END"))
	{
	    return;
	}
	StringTokenizer tok = new StringTokenizer(line, ";");
	int count = 1;
	int pos = 1;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = hex;
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("111", newLine);
}

/**
 * Zeile 111
 *
 */
public synchronized void setSoftBridgeRF(int val)
{
	String hex = "0x0"+Integer.toHexString(val);

	String line = (String) lines.get("111");
	if (line == null || line.equals("END"))
	{
	    return;
	}
	StringTokenizer tok = new StringTokenizer(line,";");
	int count = 1;
	int pos = 2;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = hex;
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put("111", newLine);
}


/**
 * Zeile 112
 *
 */
public String getSteuerungsNummer()
{
	int pos = 0;
	String result = "";
	String line = (String) lines.get("112");
	if (line == null || line.equals("END"))
	{
	    return result;
	}
	StringTokenizer tok = new StringTokenizer(line,";");
	while (tok.hasMoreElements())
	{
		pos++;
		String token = (String) tok.nextElement();
		int zahl = Integer.decode(token).intValue();
		String element = "";
		if (zahl < 10)
		{
			element = "0"+zahl;
		}
		else
		{
			element = zahl+"";
		}
		result += element;
		if (pos == 2)
		{
			result += "-";
		}
	}

	return result;
}


/**
 * Zeile 112
 *
 */
public synchronized void setSteuerungsNummer(String steuerungsnummer)
{
	// Expects four digits, a dash, then eight digits. "1234-01020304" is split into 12, 34, 01,
	// 02, 03 and 04, which getHexValue turns into "0x0c;0x22;0x01;0x02;0x03;0x04;". Without a
	// dash, indexOf returns -1 and substring(0, -1) throws; parts that are too short throw
	// StringIndexOutOfBoundsException.
	int pos = steuerungsnummer.indexOf("-");
	String pre = steuerungsnummer.substring(0,pos);
	String post = steuerungsnummer.substring(pos+1,steuerungsnummer.length());

	String first = 		pre.substring(0,2);
	String second = 	pre.substring(2,4);

	String third = 		post.substring(0,2);
	String fourth = 	post.substring(2,4);
	String fifth = 		post.substring(4,6);
	String sixt = 		post.substring(6,8);

	String stnr = getHexValue(first)+";"+getHexValue(second)+";"+
				getHexValue(third)+";"+getHexValue(fourth)+";"+
				getHexValue(fifth)+";"+getHexValue(sixt)+";";

	lines.put("112", stnr);
}

/**
 * Parses zahl as decimal and returns "0x" plus at least two lower-case hex digits, so "7" gives
 * "0x07" and "255" gives "0xff".
 */
protected String getHexValue(String zahl)
{
	String result	= "";
	int wert		= Integer.parseInt(zahl);
	result			= Integer.toHexString(wert);

	if (result.length() < 2)
	{
		result = "0"+result;
	}
	result = "0x"+result;

	return result;
}

/**
 * Zeile 113
 *
 */
public String[] getPMittelCompressoren()
{
	String[] result = null;
	int pos = 0;
	String line = (String) lines.get("113");
	if (line == null || line.equals("END"))
	{
	    return result;
	}
	StringTokenizer tok = new StringTokenizer(line,";");
	while (tok.hasMoreElements())
	{
		pos++;
		String token = (String) tok.nextElement();
		long zahl = Long.decode(token).longValue();
		result = Config.parseCompBild(zahl+"");
	}

	return result;
}

/**
 * Zeile 113
 *
 */
public synchronized void setPMittelCompressoren(String[] comps)
{
	// werte[i] is filled with 2^(32-i) by halving from 2^31, so compressor 1 weighs 0x80000000 and
	// compressor 32 weighs 1.
	long[] compressoren = new long[33];
	long[] werte = new long[33];

	long init = 2147483648l; // = 2^31

	for (int i=1;i<33;i++)
	{
		compressoren[i] = i; // möglich von 1-32
		werte[i] = init;
		init = init / 2;
	}

	long summe = 0;


	// The selected weights are summed, so ["1","32"] gives 0x80000001. Each entry must be a
	// decimal from 0 to 32: 0 adds nothing, a number above 32 throws
	// ArrayIndexOutOfBoundsException, and a repeated number adds its weight twice, which carries
	// into the next higher bit.
	if (comps !=null)
	{
		for (int i=0;i<comps.length;i++)
		{
		    int val = Integer.parseInt(comps[i]);
		    summe += werte[val];
		}
	}

	// Left-pads to eight hex digits and stores a single-field line, so 1 becomes "0x00000001;" and
	// a null comps stores "0x00000000;".
	String hex = Long.toHexString(summe);
	int l = hex.length();
	int diff = 8-l;
	for (int x=0;x<diff;x++)
	{
		hex = "0"+hex;
	}
	hex = "0x"+hex+";";

	lines.put("113", hex);
}

/**
 * Zeile 114
 *
 */
public String[] getPMittelAM()
{
	String[] result = null;
	int pos = 0;
	String line = (String) lines.get("114");
	if (line == null || line.equals("END"))
	{
	    return result;
	}
	StringTokenizer tok = new StringTokenizer(line, ";");
	while (tok.hasMoreElements())
	{
		pos++;
		String token = (String) tok.nextElement();
		long zahl = Long.decode(token).longValue();
		result = Config.parseAMBild(zahl+"");
	}

	return result;
}

/**
 * Zeile 114
 *
 */
public synchronized void setPMittelAM(String[] comps)
{
	// Uses the same weight table as setPMittelCompressoren. Each number is first lowered by 16
	// when WebConfig.MODEL is "MM" and by 32 otherwise, which mirrors parseAMBild: with model
	// "MM", "20" uses werte[4] = 0x10000000.
	long[] compressoren = new long[33];
	long[] werte = new long[33];

	long init = 2147483648l; // = 2^31

	for (int i=1;i<33;i++)
	{
		compressoren[i] = i; // möglich von 1-32
		werte[i] = init;
		init = init / 2;
	}

	long summe = 0;

	if (comps !=null)
	{
		for (int i=0;i<comps.length;i++)
		{
		    int val = Integer.parseInt(comps[i]);
		    if (WebConfig.MODEL.equals("MM"))
		    {
		        val = val -16;
		    }
		    else
			{
		    	val = val -32;
			}
		    summe += werte[val];
		}
	}

	String hex = Long.toHexString(summe);
	int l = hex.length();
	int diff = 8-l;
	for (int x=0;x<diff;x++)
	{
		hex = "0"+hex;
	}
	hex = "0x"+hex+";";

	lines.put("114", hex);
}


/**
 * Allgemein: für 64 Kompressoren (Zeilen 115-118)
 * Zeile 115: bis 16
 * Zeile 116: 16+1 - 16+16
 * Zeile 117: 32+1 - 32+16
 * Zeile 118: 48+1 - 48+16
 */
public float getOffsetDruckwert(int modul)
{
	int zeile 	= 0;
	int offset 	= 0;
	if (modul < 17)
	{
		zeile	= 115;
		offset 	= 0;
	}
	if (modul < 33 && modul > 16)
	{
		zeile	= 116;
		offset	= 16;
	}
	if (modul > 32 && modul < 49)
	{
		zeile	= 117;
		offset 	= 32;
	}
	if (modul > 48)
	{
		zeile 	= 118;
		offset 	= 48;
	}

	float result = 0;
	String line = (String) lines.get(""+zeile);
	if (line == null || line.equals("END"))
	{
	    return result;
	}
	StringTokenizer tok = new StringTokenizer(line, ";");
	int count = 1;
	int pos = modul-offset;
	while (tok.hasMoreElements())
	{
		String val = (String) tok.nextElement();
		if (count == pos)
		{
			result = Float.parseFloat(val);
			break;
		}
		count++;
	}

	return result;
}

public synchronized void setOffsetDruckwert(int modul, String val)
{
	int zeile 	= 0;
	int offset 	= 0;
	if (modul < 17)
	{
		zeile	= 115;
		offset 	= 0;
	}
	if (modul < 33 && modul > 16)
	{
		zeile	= 116;
		offset	= 16;
	}
	if (modul > 32 && modul < 49)
	{
		zeile	= 117;
		offset 	= 32;
	}
	if (modul > 48)
	{
		zeile 	= 118;
		offset 	= 48;
	}
	if (val == null)
	{
		val = "0,00";
	}
	String line = (String) lines.get(""+zeile);
	if (line == null || line.equals("END"))
	{
	    return;
	}
	StringTokenizer tok = new StringTokenizer(line, ";");
	int count = 1;
	int pos = modul-offset;
	String newLine = "";

	while (tok.hasMoreElements())
	{
		String wert = (String) tok.nextElement();

		// word to change
		if (count == pos)
		{
			wert = Parser.replace(val,",",".");
		}
		newLine = newLine + wert + ";";
		count++;
	}

	lines.put(""+zeile, newLine);
}


/**
 * Parses bild as a decimal long and tests bits from 2^31 down to 2^0, numbering them 1 to 32; each
 * set bit adds its number as text. For 3221225473 (0xC0000001) the result is ["1", "2", "32"], and
 * 0 gives an empty array.
 */
public static String[] parseCompBild(String bild)
{
	Vector v = new Vector();
	String[] result = null;
	int compressor			= 1;
	long theval				= Long.parseLong(bild);

	long x = 2147483648l;
	while (x != 0)
	{
		// theval is reduced to the remainder at each step, so for any input below 2^32 this
		// quotient is 0 or 1.
		long wert = theval / x;

		if (wert == 1)
		{
			v.add(""+compressor);
		}

		long rest = theval % x;

		theval = rest;
		x = x / 2;
		compressor++;
	}

	result = new String[v.size()];
	v.copyInto(result);
	v.clear();
	v = null;

	return result;

}

/**
 * Walks the bits like parseCompBild, but every number found is raised by 16 for model "MM" and by
 * 32 otherwise, so a set bit 31 gives "17" or "33".
 */
public static String[] parseAMBild(String bild)
{
    int add = 0;
	if (WebConfig.MODEL.equals("MM"))
	{
		add = 16;
	}
	else
	{
		add = 32;
	}
	Vector v = new Vector();
	String[] result = null;
	int compressor			= 1;
	long theval				= Long.parseLong(bild);

	long x = 2147483648l;
	while (x != 0)
	{
		long wert = theval / x;

		if (wert == 1)
		{
			v.add(""+(compressor+add));
		}

		long rest = theval % x;

		theval = rest;
		x = x / 2;
		compressor++;
	}

	result = new String[v.size()];
	v.copyInto(result);
	v.clear();
	v = null;

	return result;

}

/**
 * Zeile 119
 * Werte über 64 kennzeichnen die USA-Kleinversion
 */
public int getAnzahlVSD()
{
	int result = 2;
	try
	{
		String zeile = (String) lines.get("119");
		StringTokenizer tok = new StringTokenizer(zeile, ";");

		while (tok.hasMoreElements())
		{
			String val = (String) tok.nextElement();
			result = Integer.decode(val).intValue();
			if (result > 64)
			{
				result = result - 64;
			}
		}
	}
	catch (Exception e) {}
	return result;
}

public boolean isUSASmallVersion()
{
	boolean result = false;
	try
	{
		String zeile = (String) lines.get("119");
		StringTokenizer tok = new StringTokenizer(zeile, ";");

		while (tok.hasMoreElements())
		{
			String val = (String) tok.nextElement();
			int res = Integer.decode(val).intValue();
			if (res > 64)
			{
				result = true;
			}
		}
	}
	catch (Exception e) {}
	return result;
}

public static void main(String[] arg)
{
	Config g = Config.loadFromFile("C:/CompressedAirData/simulation/CONFIG.CFG");
	g.setDoppelkompressoren(35678l);
	System.out.println("SIZE="+g.getLines().size());
}

	public Hashtable getLines()
	{
		// Returns the live table, not a copy, so callers can change lines without going through
		// the synchronized setters.
		return lines;
	}

	public void setLines(Hashtable lines)
	{
		// Replaces the table reference; the new table must use the same 1-based string keys for
		// the accessors and writeToFile to work.
		this.lines = lines;
	}

	public void check()
	{
		// Acts only when the table has fewer than 94 lines. It then copies the backup
		// CONFIG-LAST.CFG over CONFIG.CFG in WebConfig.getAppDir(), without changing this
		// instance's lines. If the backup cannot be read, loadFromFile returns null and nothing is
		// written.
		if (lines.size() < 94)
		{
			Config old = Config.loadFromFile(WebConfig.getAppDir()+"/CONFIG-LAST.CFG");
			if (old != null)
			{
				old.writeToFile(WebConfig.getAppDir()+"/CONFIG.CFG");
			}
		}
	}
	public long getDoppelkompressoren()
	{
		long result = -1;
		try
		{
			int pos = 0;
			String line = (String) lines.get("120");
			if (line == null || line.equals("END"))
			{
			    return result;
			}
			StringTokenizer tok = new StringTokenizer(line,";");
			while (tok.hasMoreElements())
			{
				pos++;
				String token = (String) tok.nextElement();
				long zahl = Long.decode(token).longValue();
				result = zahl;
			}
		}
		catch (Exception e) {}
		return result;
	}

	public synchronized void setDoppelkompressoren(long val)
	{
		String hex = Long.toHexString(val);
		int lang = hex.length();
		for (int i=lang;i<8;i++)
		{
			hex = "0"+hex;
		}
		hex = "0x"+hex;
		String newLine = hex+";";
		lines.put("120", newLine);
	}


	public long getRennerDoppelState()
	{
		long result = -1;
		try
		{
			int pos = 0;
			String line = (String) lines.get("122");
			if (line == null || line.equals("END"))
			{
			    return result;
			}
			StringTokenizer tok = new StringTokenizer(line,";");
			while (tok.hasMoreElements())
			{
				pos++;
				String token = (String) tok.nextElement();
				long zahl = Long.decode(token).longValue();
				result = zahl;
			}
		}
		catch (Exception e)
		{
		    result = -1;
		}
		return result;
	}

	public synchronized void setRennerDoppelState(long val)
	{
		String hex = Long.toHexString(val);
		int lang = hex.length();
		for (int i=lang;i<4;i++)
		{
			hex = "0"+hex;
		}
		hex = "0x"+hex;
		String newLine = hex+";";
		if (lines.get("122")!=null && !lines.get("122").equals("END") && !lines.get("122").equals(""))
		{
			lines.put("122", newLine);
		}
	}

	public long getRennerTyp()
	{
		long result = -1;
		int pos = 0;
		String line = (String) lines.get("123");
		if (line == null || line.equals("END"))
		{
		    return result;
		}
		StringTokenizer tok = new StringTokenizer(line,";");
		while (tok.hasMoreElements())
		{
			pos++;
			String token = (String) tok.nextElement();
			long zahl = Long.decode(token).longValue();
			result = zahl;
		}

		return result;
	}

	public synchronized void setRennerTyp(long val)
	{
		String hex = Long.toHexString(val);
		int lang = hex.length();
		for (int i=lang;i<8;i++)
		{
			hex = "0"+hex;
		}
		hex = "0x"+hex;
		String newLine = hex+";";
		if (lines.get("123")!=null && !lines.get("123").equals("END") && !lines.get("123").equals(""))
		{
			lines.put("123", newLine);
		}
	}

	/**
	 * nr = 1 bis 32, Bit 1 ist das höchstwertige
	 * val = 0 oder 1
	 */
	public synchronized void setAsRennerComp(int nr, int val)
	{
		if (lines.get("125")!=null && !lines.get("125").equals("END") && !lines.get("125").equals(""))
		{
			long r = getRennerComp();
			String bin = Long.toBinaryString(r);
			int diff = 32-bin.length();
			for (int i=0;i<diff;i++)
			{
				bin = "0"+bin;
			}
			// nr must lie in 1..32, or substring throws. A val other than 0 or 1 puts a non-binary
			// digit into res, and Long.parseLong with radix 2 then throws.
			String t0 = bin.substring(0,nr-1);
			String t1 = bin.substring((nr-1),nr);
			String t2 = bin.substring(nr,bin.length());
			t1 = val+"";
			String res = t0+t1+t2;
			r = Long.parseLong(res,2);
			setRennerComp(r);
		}
	}

	/**
	 * nr = 1 bis 32, Bit 1 ist das höchstwertige
	 * typ = 0 oder 1
	 */
	public synchronized void setAsRennerTyp(int nr, int typ)
	{
		if (lines.get("123")!=null && !lines.get("123").equals("END") && !lines.get("123").equals(""))
		{
			long r = getRennerTyp();
			String bin = Long.toBinaryString(r);
			int diff = 32-bin.length();
			for (int i=0;i<diff;i++)
			{
				bin = "0"+bin;
			}
			String t0 = bin.substring(0,nr-1);
			String t1 = bin.substring((nr-1),nr);
			String t2 = bin.substring(nr,bin.length());
			t1 = typ+"";
			String res = t0+t1+t2;
			r = Long.parseLong(res,2);
			setRennerTyp(r);
		}
	}



	public long getRennerComp()
	{
		long result = -1;
		int pos = 0;
		String line = (String) lines.get("125");
		if (line == null || line.equals("END"))
		{
		    return result;
		}
		StringTokenizer tok = new StringTokenizer(line,";");
		while (tok.hasMoreElements())
		{
			pos++;
			String token = (String) tok.nextElement();
			long zahl = Long.decode(token).longValue();
			result = zahl;
		}

		return result;
	}

	public synchronized void setRennerComp(long val)
	{
		String hex = Long.toHexString(val);
		int lang = hex.length();
		for (int i=lang;i<8;i++)
		{
			hex = "0"+hex;
		}
		hex = "0x"+hex;
		String newLine = hex+";";
		if (lines.get("125")!=null && !lines.get("125").equals("END") && !lines.get("125").equals(""))
		{
			lines.put("125", newLine);
		}
	}

	public long getRennerTronicPlusTyp()
	{
		long result = -1;
		int pos = 0;
		String line = (String) lines.get("124");
		if (line == null || line.equals("END"))
		{
		    return result;
		}
		StringTokenizer tok = new StringTokenizer(line,";");
		while (tok.hasMoreElements())
		{
			pos++;
			String token = (String) tok.nextElement();
			long zahl = Long.decode(token).longValue();
			result = zahl;
		}

		return result;
	}

	public synchronized void setRennerTronicPlusTyp(long val)
	{
		String hex = Long.toHexString(val);
		int lang = hex.length();
		for (int i=lang;i<8;i++)
		{
			hex = "0"+hex;
		}
		hex = "0x"+hex;
		String newLine = hex+";";
		if (lines.get("124")!=null && !lines.get("124").equals("END") && !lines.get("124").equals(""))
		{
			lines.put("124", newLine);
		}
	}

	/**
	 * nr = 1 bis 32, Bit 1 ist das höchstwertige
	 * typ = 0 oder 1
	 */
	public synchronized void setAsRennerTonicPlusTyp(int nr, int typ)
	{
		if (lines.get("124")!=null && !lines.get("124").equals("END") && !lines.get("124").equals(""))
		{
			long r = getRennerTronicPlusTyp();
			String bin = Long.toBinaryString(r);
			int diff = 32-bin.length();
			for (int i=0;i<diff;i++)
			{
				bin = "0"+bin;
			}
			String t0 = bin.substring(0,nr-1);
			String t1 = bin.substring((nr-1),nr);
			String t2 = bin.substring(nr,bin.length());
			t1 = typ+"";
			String res = t0+t1+t2;
			r = Long.parseLong(res,2);
			setRennerTronicPlusTyp(r);
		}
	}


}
