/*
 * Holds per-channel factors under keys ae<channel>; a missing UMRECHNER.DAT leaves the table
 * empty, so every factor reads -1.
 */
package util;

import de.zentemex.Parser;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/// Dies sind die Faktoren, um Strom-Messwerte (Ampere) in kW umzurechnen
/// gespeichert werden Sie in einem Properties-File
public class UmrechnungFaktoren 
{
	Properties props = null;
	
	public UmrechnungFaktoren()
	{
		props = new Properties();
		try (FileInputStream in = new FileInputStream(WebConfig.getAppDir()+"/UMRECHNER.DAT"))
		{
			props.load(in);
			
		}
		catch(Exception e)
		{
			System.out.println("Keine Umrechnugnstabelle vorhanden");
		}
	}
	
	
	
	public void write()
	{
		if (props != null)
		{
			try (FileOutputStream out = new FileOutputStream(WebConfig.getAppDir()+"/UMRECHNER.DAT"))
			{
				props.store(out, 
					        "Umrechnung Ampere in KW");
			}
			catch(Exception e)
			{e.printStackTrace();}
		}
	}
	
	
	
	public float getFactor(int channel)
	{
		float result = -1f;
		// Unset channels fall back to -1; a decimal comma is turned into a dot before parsing, so
		// 1,5 reads as 1.5.
		String v = props.getProperty("ae"+channel, "-1");
		v = Parser.replace(v, ",", ".");
		if (!v.equals("")) result = Float.parseFloat(v);
		return result;
	}
	
	
	
	public void setFactor(int channel, String factor)
	{
		factor = Parser.replace(factor, ",", ".");
		String v= factor;
		// Stores an empty entry as -1 and saves the whole file on every call.
		if (v.equals("")) v="-1";
		props.setProperty("ae"+channel,v);
		write();
	}
}
