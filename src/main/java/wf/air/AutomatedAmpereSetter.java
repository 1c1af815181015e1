package wf.air;

import de.zentemex.Parser;

import java.text.NumberFormat;

import util.WebConfig;

import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;

/**
 * Sets initial Ampere Values for a fresh installation.<br>
 * This Values are estimated.<br>
 * 
 * Used when a fresh installation will be done and there are no ampere values.<br>
 * 
 * The Contruction it self will read and parse the BIN-File.<br> 
 * If there is an already Ampere value on a channel, no action will be done on this channel.
 * 
 *
 */
public class AutomatedAmpereSetter 
{
	protected String file = "";
	protected BinReader reader = null;
	
	protected int[] flags = new int[33];
	protected float[] values = new float[33];
	protected float[] lowvalues = new float[33];
	
	/**
	 * Constructor.
	 * 
	 * @param filepath The BIN-File Path.
	 */
	public AutomatedAmpereSetter(String filepath)
	{
		file = filepath;
		reader = new BinReader(filepath);
		reader.loadAll();
		
		parseContent();
	}
	
	/**
	 * Parses the BIN-File and ceates for each channel Ampere values.
	 *
	 */
	protected void parseContent()
	{
		//AE1,AE2, Last, Sensor 1 oder 2
		String appPath = WebConfig.getAppDir()+"/";
		Config cfg = Config.loadFromFile(appPath+"CONFIG.CFG");
		CosinusMask cos = CosinusMask.loadFromFile(appPath+"COS.DAT");
		
		BinEntry[] entries = reader.getEntries();
		if(entries != null)
		{
			for(int i=0; i<entries.length; i++)
			{
				BinModul[] modules = entries[i].getModules();
				if(modules != null)
				{
					for(int x=0; x<modules.length; x++)
					{
						//we want alarm modules
						if(modules[x].getK() == 1)
						{
							int nr = modules[x].getNummer();
							int ae1 = 4+(nr*2-1);
							int ae2 = 4+(nr*2);
							int aetyp = cfg.getSensorTypAE5ToAE132(ae1);
							int aetyp2 = cfg.getSensorTypAE5ToAE132(ae2);
														
							//we want GK sensor Typ
							if(aetyp == 132 || aetyp2 == 132)
							{
								int last = modules[x].getL();
								if(last == 1)
								{
									flags[nr] = 1;
									if(aetyp==132)
									{
										float min = cfg.getSensorWerte4mAAE5ToAE132(ae1);
										float max = cfg.getSensorWerte20mAAE5ToAE132(ae1);
										double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
										double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
									
										int aeval = modules[x].getAE1();
										float amperes = 0.0f;
										amperes = Util.getRealGKVerbrauchsValue((float)min1, (float)max1, aeval, min, max);
										values[nr] = amperes;
									}
									if(aetyp2 == 132)
									{
										float min = cfg.getSensorWerte4mAAE5ToAE132(ae2);
										float max = cfg.getSensorWerte20mAAE5ToAE132(ae2);
										double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
										double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
									
										int aeval = modules[x].getAE2();
										float amperes = 0.0f;
										amperes = Util.getRealGKVerbrauchsValue((float)min1, (float)max1, aeval, min, max);
										values[nr] = amperes;
									}
								}
								else
								{
									flags[nr] = 0;
								}
							}
						}
					}
				}
			}
		}
		
		//at this point computed
		//now we have to set values to the cos mask
		//but just if not yet
		
		//array = num of channel
		for(int i=0; i<values.length; i++)
		{
			if(values[i] > 0)
			{
				//values are 100% based
				//we calc the 95%
				int nr = i;
				float ampere = values[i]/100*95.0f;
				
				float lastA = cos.getLastlaufAmpere(nr);
				float leerA = cos.getLeerlaufAmpere(nr);
				
				//and we do it just when == 0
				if(lastA == 0 && leerA == 0)
				{
					cos.setLastlaufAmpere(nr, getNumberAsString(ampere));
					cos.setLeerlaufAmpere(nr, getNumberAsString(ampere));
				}
			}
		}
		
		cos.writeToFile(appPath+"COS.DAT");		
	}
	
	/**
	 * Converts a float value to a String value AAAA.AA.<br>
	 * 
	 * @param number The float value.
	 * @return A String in format AAAA.AA.
	 */
	protected String getNumberAsString(float number)
	{
		String result = "0.00";
		
		NumberFormat nf = NumberFormat.getInstance();
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		result = nf.format(number);
		result = Parser.replace(result, ",", ".");
		return result;
	}
}
