/*
 * Keeps six panel slots, keys "1" to "6", in panelpos.properties, each holding a sensor reference
 * "module.channel" or "" when empty. The constructor loads the file if present, then drops any
 * slot whose sensor CONFIG.CFG reports with type 0, saving only if something changed. Later edits
 * through setProp or removeOld stay in memory until writeToFile is called.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import wf.air.Config;

public class PanelPosition 
{
	protected Properties props;
	String path = WebConfig.getAppDir()+"/panelpos.properties";
	
	public PanelPosition()
	{
		File file = new File(path);
		props = new Properties();
		if (file.exists())
		{
			try (FileInputStream in = new FileInputStream(path))
			{
				props.load(in);
			}
			catch(Exception e)
			{e.printStackTrace();}
			
			checkSelelction();
		}
	}
	
	
	
	/**
	 * Clears every one of the six slots that equals the given reference; nothing is written to
	 * disk here.
	 */
	public void removeOld(String terminus)
	{
		for (int i=1; i < 7; i++)
		{
			String term=props.getProperty(""+i, "");
			if (term.equals(terminus)) props.setProperty(""+i, "");
		}
	}
	

	
	/// ueberprueft, ob der Sensor noch nach IGNORIEREN gesetzte ist.
	/// wenn ja, dann wird die Position mit "" gleichgesetzt
	protected void checkSelelction()
	{
		boolean changed = false;
		Config cfg = Config.loadFromFile(WebConfig.getAppDir()+"/CONFIG.CFG");
		for (int i=1; i < 7; i++)
		{
			String term=props.getProperty(""+i, "");
			if (!term.equals(""))
			{
				int point = term.lastIndexOf(".");
				String[] result = new String[2];
				result[0] = term.substring(0, point);
				result[1] = term.substring(point+1, term.length());
				
				int mod = Integer.parseInt(result[0]);
				int channel = Integer.parseInt(result[1]);
				// Each module has two inputs: channel 1 maps to input 3+2*mod and any other
				// channel to 4+2*mod, e.g. module 2 gives 7 or 8.
				int ae1 = 4+(mod*2)-1;
				int ae2 = 4+(mod*2);
				int such = 0;
				if (channel == 1) such = ae1;
				else such = ae2;
				int typ = cfg.getSensorTypAE5ToAE132(such); 
				if (typ == 0)
				{
					props.setProperty(""+i,"");
					changed = true;
				}
			}
		}
		if (changed) writeToFile();
	}
	
	
	
	public String getProp(String val)
	{
		String result = "";
		result = props.getProperty(val, "");
		return result;
	}
	

	
	/**
	 * Splits at the last dot; an unset slot yields two empty strings rather than null.
	 */
	public String[] getPropFields(String val)
	{
		String[] result = null;
		String tmp = props.getProperty(val, "");
		if (!tmp.equals(""))
		{
			int point = tmp.lastIndexOf(".");
			result = new String[2];
			result[0] = tmp.substring(0, point);
			result[1] = tmp.substring(point+1, tmp.length());
		}
		else
		{
			result = new String[2];
			result[0] = "";
			result[1] = "";
		}
		return result;
	}
	

	
	public void setProp(String nr, String value)
	{
		props.setProperty(nr, value);
	}
	

	
	public void writeToFile()
	{
		try (FileOutputStream out = new FileOutputStream(path))
		{
			props.store(out, "PANELPOS");
		}
		catch(Exception e)
		{e.printStackTrace();}
	}
	

	
	public static void main(String[] args)
	{
		PanelPosition pp = new PanelPosition();
		for (int i=1; i < 7; i++)
		{
			String[] ps = pp.getPropFields(i+"");
			System.out.println(i+"::"+pp.getProp(i+""));
			System.out.println(ps[0]+"--"+ps[1]);
		}
	}
}
