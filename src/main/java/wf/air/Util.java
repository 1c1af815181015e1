/*
 * Static helpers for the rest of the program. They turn raw analog readings on a 0 to HIGHEST
 * scale into configured ranges, decode compressor bit masks, and format log-file dates and weekday
 * labels. getSpezifischeLeistung builds a power-per-air ratio from one sample of module states.
 * The two Wechselzeiten methods read ratings and rank settings from a Config, group compressors
 * whose values repeat, and write back semicolon lists of values and 4-digit hex times; the V3000
 * variant also sorts compressors into paired and single ones using
 * getCompressorNumberFromDoubleComps. Many results depend on globals in WebConfig (bb, MODEL,
 * COMPCOUNT, NO_READ_DAYFILE) and on Config.getVersionAsFloat(), and checkNoDayFileSettings writes
 * the shared TodayThread.LAST_TIMESTAMP.
 */
package wf.air;

import de.zentemex.Parser;
import de.zentemex.TextFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import util.WebConfig;

import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.gui.Gui;

public class Util
{
	public static int LOWEST  = 0;
	/**
	 * Top of the raw analog scale; every conversion below divides spans by HIGHEST minus an
	 * offset, so changing it rescales all converted values.
	 */
	public static int HIGHEST = 1023;

	/**
	 * Labels each of 32 bit positions and returns the label for position modulnr (1 to 32); config
	 * -1 yields "", and modulnr 0 yields null because res[0] is never filled. Reading from the
	 * lowest bit, a 1 bit opens a pair as "nA", the next 1 bit closes it as "nB" and advances n,
	 * and a 0 bit gives plain "n" and advances n. Example: config 3 labels positions 1 to 4 as
	 * "1A","1B","2","3", so modulnr 3 returns "2".
	 */
	public static String getCompressorNumberFromDoubleComps(long config,int modulnr)
	{
		String result = "";

		if (config != -1)
        {
			String[] res = new String[33];

			// Left-padding to 32 characters lets index 31 address the lowest bit for values that
			// fit in 32 bits.
			String bin = Long.toBinaryString(config);

			int lang = bin.length();

			for (int i = lang; i < 32; i++)
			{
				bin = "0" + bin;
			}

			int i = 31;
			boolean doppelstart = false;
			int lastnr = 1;
			int counter = 1;

			while (i > -1)
			{
				String bit = bin.charAt(i) + "";
				String val = "";

				if (bit.equals("1"))
				{
					// doppelstart survives 0 bits, so a lone 1 bit keeps the pair open: config 5
					// (binary 101) gives "1A","1","2B".
					if (!doppelstart)
					{
						val = lastnr + "A";
						doppelstart = true;
					}
					else
					{
						val = lastnr + "B";
						doppelstart = false;
						lastnr++;
					}
				}
				else
				{
					val = lastnr +"";
					lastnr++;
				}

				res[counter] = val;
				i--;
				counter++;
			}

			result = res[modulnr];

			return result;
		}

		return result;

	}
    /**
     * True when the storage unit is not "-" and either the version/bb test passes or the control
     * number starts with one of the four listed prefixes.
     */
    public static boolean hasLagerCheck(Config cfg)
    {
    	boolean result = false;
    	
    		float version = cfg.getVersionAsFloat();
    		
    		// Since && binds tighter than ||, the test inside the parentheses is: version in
    		// [3.012, 3.1), or version at least 3.111, or bb different from "0".
    		if ( (version >= 3.012f && version < 3.1f || version >= 3.111 || !WebConfig.bb.equals("0") ) && !cfg.getEinheitLager().equals("-") )
    		{
    			result = true;
    		}
    		if (!result)
    		{
    			String sn = cfg.getSteuerungsNummer();
    			
    			if ((sn.startsWith("0601") || sn.startsWith("2403") || sn.startsWith("3203") || sn.startsWith("6403") ) && !cfg.getEinheitLager().equals("-") )
    			{
    				result = true;
    			}
    		}
    	return result;
    }

    /**
     * Treats each char of src as one ISO-8859-1 byte and decodes those bytes as UTF-8, which
     * rejoins multi-byte characters that were split into single chars. On any exception, including
     * a null src, the stack trace is printed and "" is returned.
     */
    public static String toUTF8(String src)
    {
      String result = "";

      try
      {
        byte[] bits = src.getBytes("ISO-8859-1");

        result = new String(bits, "UTF-8");
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }

      return result;
    }

  	/**
  	 * Scaling for a falling range, used by getRealValue when minConfig exceeds maxConfig: the
  	 * result is minConfig - (raw - abzug) * (minConfig - maxConfig) / (HIGHEST - abzug), clamped
  	 * between maxConfig and minConfig. Example: minConfig 10 and maxConfig 0 give a negative span,
  	 * so abzug 203 and rest 820; raw 613 gives 10 - 410 * 10/820 = 5.
  	 */
  	public static float getRealValueReverse(float minConfig, float maxConfig, float valueToExecuteFromAirleader)
  	{
  		float result = 0;
  		float abzug  = 0;
  		float hpconfig = maxConfig-minConfig;

  		// A span below 20 selects offset 203, otherwise 207; a negative span, as in every reversed
  		// range, always takes 203.
  		if (hpconfig < 20)
  		{
  			abzug = 203;
  		}
  		if (hpconfig >= 20)
  		{
  			abzug = 207;
  		}

  		float perc = (100 / (HIGHEST/valueToExecuteFromAirleader));
  		result = minConfig + hpconfig * perc / 100;
  		float rest = HIGHEST - abzug;
  		float bit = rest / 100;
  		float theval = valueToExecuteFromAirleader - abzug;

  		float bereich = minConfig-maxConfig;
  		float onepercent = bereich / 100;

  		float p = theval / bit;
  		result = onepercent * p;

  		float diff = minConfig - maxConfig;

  		float multiplikator = diff  / rest;

  		float ui = valueToExecuteFromAirleader - abzug;
  		result = minConfig - ui * multiplikator;

  		// Readings below abzug or above HIGHEST land on the range ends through these clamps.
  		if (result > minConfig)
  		{
  			result = minConfig;
  		}
  		if (result < maxConfig)
  		{
  			result = maxConfig;
  		}

  		return result;
  	}

  	/**
  	 * Scales a raw reading linearly onto [minConfig, maxConfig]. The result is minConfig + (raw -
  	 * 204.6) * (maxConfig - minConfig) / (HIGHEST - abzug), then clamped. Example: min 0 and max
  	 * 10 give a span below 20, so abzug 203 and rest 820; raw 614.6 gives 410 * 10/820 = 5. Raw
  	 * values at or below 204.6 yield minConfig.
  	 */
  	public static float getRealValue(float minConfig, float maxConfig, float valueToExecuteFromAirleader)
  	{
  		float result = 0;
 		float abzug  = 0;
		float hpconfig = maxConfig-minConfig;

 		if (hpconfig < 20)
 		{
 			abzug = 203;
 		}
 		if (hpconfig >= 20)
 		{
 			abzug = 207;
 		}

 		float perc = (100 / (HIGHEST/valueToExecuteFromAirleader));
 		result = minConfig + hpconfig * perc / 100;
 		float rest = HIGHEST - abzug;
 		float bit = rest / 100;
 		float theval = valueToExecuteFromAirleader - abzug;

 		float bereich = maxConfig-minConfig;
 		float onepercent = bereich / 100;

 		float p = theval / bit;
 		result = onepercent * p;

 			// From here the reading's zero point is 204.6, while rest keeps the 203 or 207 offset
 			// chosen above as the divisor base.
 			abzug = 204.6f;

 			float diff = maxConfig - minConfig;
 		float multiplikator = diff  / rest;

 		float ui = valueToExecuteFromAirleader - abzug;
 		result = minConfig + ui * multiplikator;

 		if (result < minConfig)
 		{
 			result = minConfig;
 		}
 		if (result > maxConfig)
 		{
 			result = maxConfig;
 		}

 		// A reversed range is recomputed by getRealValueReverse. Without this step, the two clamps
 		// above would always leave maxConfig when minConfig is greater.
 		if (minConfig > maxConfig)
  		{
 			result = getRealValueReverse(minConfig,maxConfig,valueToExecuteFromAirleader);
 		}

 		return result;
 	}

  	/**
  	 * Scales a raw reading onto [minConfig, maxConfig], with the raw window set by minAmpere and
  	 * maxAmpere on a 20-unit scale. low = HIGHEST/20 * minAmpere and high = HIGHEST/20 *
  	 * maxAmpere, and the result is minConfig + (raw - low) * (maxConfig - minConfig) / (high -
  	 * low), clamped. Example: minAmpere 4 and maxAmpere 20 give low 204.6 and high 1023; range 0
  	 * to 100 with raw 613.8 gives 409.2 * 100/818.4 = 50.
  	 */
  	public static float getRealGKVerbrauchsValue(float minConfig, float maxConfig, float valueToExecuteFromAirleader, float minAmpere, float maxAmpere)
  	{
  		float result = 0;
  		float abzug  = 0;
  		float hpconfig = maxConfig-minConfig;

  		if (hpconfig < 20)
  		{
  			abzug = 203;
  		}
  		if (hpconfig >= 20)
  		{
  			abzug = 207;
  		}

  		float perc = (100 / (HIGHEST/valueToExecuteFromAirleader));
  		result = minConfig + hpconfig * perc / 100;
  		float rest = HIGHEST - abzug;
  		float bit = rest / 100;
  		float theval = valueToExecuteFromAirleader - abzug;

  		float bereich = maxConfig-minConfig;
  		float onepercent = bereich / 100;

  		float p = theval / bit;
  		result = onepercent * p;

  		rest = HIGHEST - HIGHEST / maxAmpere * minAmpere;
  		float low = HIGHEST/20f * minAmpere;
  		float high  = HIGHEST/20f * maxAmpere;
  		float mydiff = high - low;

  		float diff = maxConfig - minConfig;
      	float multiplikator = diff  / mydiff;
      	float ui = valueToExecuteFromAirleader - HIGHEST / maxAmpere * minAmpere;
      	result = ui * multiplikator;

      	ui = valueToExecuteFromAirleader -  low;
  		result = minConfig + ui * multiplikator;


      	// Clamping keeps readings outside the low..high window at the range ends.
      	if (result < minConfig)
      	{
      		result = minConfig;
      	}
      	if (result > maxConfig)
      	{
      		result = maxConfig;
      	}

  		return result;
  	}

	/**
	 * Reads a hex string as a 16-bit mask and returns the numbers of its set bits, from 15 down to
	 * 0, as strings. Example: "8001" gives {"15","0"}, and "0" gives an empty array. A non-hex
	 * string throws NumberFormatException to the caller.
	 */
	public static String[] parseBild(String bild)
	{
		Vector v = new Vector();
		String[] result = null;
		int compressor = 15;

		int theval = Integer.parseInt(bild,16);
		int wert   = 0;
		int rest   = 0;

		int x = 32768;

		// x halves from 32768 to 1 in step with compressor; dividing by x tests the current top
		// bit, and keeping the remainder drops it.
		while (x != 0)
		{
			wert = theval / x;

	       	if (wert == 1)
	       	{
	       		v.add(compressor + "");
	       	}

			rest = theval % x;
			theval = rest;
			x = x / 2;
			compressor--;
		}

		result = new String[v.size()];
	       	v.copyInto(result);
	       	v.clear();
	       	v = null;

		return result;
	}

	/**
	 * Converts a log name made of yyyyMMdd followed by ".LOG" into yyyy-MM-dd; any parse failure
	 * is swallowed and gives "".
	 */
	public static String getDateFromFile(String filename)
	{
		String result = "";

		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'.LOG'");

		try
		{
			Date datum = format.parse(filename);

			SimpleDateFormat f2 = new SimpleDateFormat("yyyy-MM-dd");

			result = f2.format(datum);
		}
		catch (Exception e)
		{
		}

		return result;
	}

  /**
   * Parses the log name as getDateFromFile does and returns gui's label for that weekday in
   * language lang. Calendar.DAY_OF_WEEK numbers Sunday 1 through Saturday 7, which map to keys
   * "so" through "sa". A parse failure returns "".
   */
  public static String getWeekDayFormFile(String filename, Gui gui, String lang)
  {
    String result = "";

    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'.LOG'");

    try
    {
      Date datum = format.parse(filename);

      Calendar cal = Calendar.getInstance();
      cal.setTime(datum);
      int day = cal.get(Calendar.DAY_OF_WEEK);

      SimpleDateFormat f2 = new SimpleDateFormat("yyyy-MM-dd");

      if (day == 1)
      {
        result = gui.getTextByKey("so", lang);
      }

      if (day == 2)
      {
        result = gui.getTextByKey("mo", lang);
      }

      if (day == 3)
      {
        result = gui.getTextByKey("di", lang);
      }

      if (day == 4)
      {
        result = gui.getTextByKey("mi", lang);
      }

      if (day == 5)
      {
        result = gui.getTextByKey("do", lang);
      }

      if (day == 6)
      {
        result = gui.getTextByKey("fr", lang);
      }

      if (day == 7)
      {
        result = gui.getTextByKey("sa", lang);
      }

    }
    catch (Exception e)
    {
    }

    return result;
  }

    /**
     * Same weekday lookup for a given Date; Calendar.getInstance uses the default time zone, so
     * the day follows local time. Any exception gives "".
     */
    public static String getWeekDayFormDate(Date date, Gui gui, String lang)
    {
	    String result = "";

	    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'.LOG'");

	    try
	    {
	      Calendar cal = Calendar.getInstance();
	      cal.setTime(date);
	      int day = cal.get(Calendar.DAY_OF_WEEK);

	      SimpleDateFormat f2 = new SimpleDateFormat("yyyy-MM-dd");

	      if (day == 1)
	      {
	        result = gui.getTextByKey("so", lang);
	      }

	      if (day == 2)
	      {
	        result = gui.getTextByKey("mo", lang);
	      }

	      if (day == 3)
	      {
	        result = gui.getTextByKey("di", lang);
	      }

	      if (day == 4)
	      {
	        result = gui.getTextByKey("mi", lang);
	      }

	      if (day == 5)
	      {
	        result = gui.getTextByKey("do", lang);
	      }

	      if (day == 6)
	      {
	        result = gui.getTextByKey("fr", lang);
	      }

	      if (day == 7)
	      {
	        result = gui.getTextByKey("sa", lang);
	      }

	    }
	    catch (Exception e)
	    {
	    }

	    return result;
    }

    /**
     * Builds a ratio from one sample. Each module with getK() == 1 adds an air amount and a power
     * amount, and the method returns total power divided by total air, or 0 when no air was
     * counted or modules is null. laufzeit is fixed at 1, so every module counts one second: air
     * gains value/60 and power gains its value/3600. Example: one non-192 module with getLeistung
     * 10 and getLastlauf 60 gives (60/3600) / (10/60) = 0.1.
     */
    public static double getSpezifischeLeistung(BinEntry aktuell, Config cfg, CosinusMask cos)
    {
      double druckluft = 0;
      double kw        = 0;
      double result    = 0;
      long laufzeit    = 1;

      BinModul[] modules = aktuell.getModules();

      if (modules == null)
      {
       return result;
      }


      for (int i = 0; modules != null && i < modules.length; i++)
      {
        if (modules[i].getK() == 1)
        {
          // Module nr owns analog inputs 4 + 2nr - 1 and 4 + 2nr; nr 1 uses 5 and 6, and nr 3 uses
          // 9 and 10.
          int nr  = modules[i].getNummer();
          int ae1 = 4 + (nr * 2 - 1);
          int ae2 = 4 + (nr * 2    );


          int typ  = cfg.getSensorTypAE5ToAE132(ae1);
          int typ2 = cfg.getSensorTypAE5ToAE132(ae2);

          if (typ == 192) //GK's mit Verbrauchsanzeigen oder Verbrauchszähler
          {
             if (modules[i].getR1() == 1)
             {
	           if (modules[i].getL() == 1)
	           {
	        	   // dd scales the first input between getMinLeistungGK and getMaxLeistungGK over
	        	   // the getMinGK..getMaxGK window; negative values are floored to 0 before they
	        	   // count as air.
	        	   float maxAmpere  = cfg.getMaxGK(nr);
	        	   float minAmpere  = cfg.getMinGK(nr);
	        	   
	        	   int realae = 0;
	           	   realae = modules[i].getAE1();
	        	   
	        	   float dd = getRealGKVerbrauchsValue(cfg.getMinLeistungGK(nr),cfg.getMaxLeistungGK(nr),realae,minAmpere,maxAmpere);
	        	   if (dd < 0)
	        	   {
	        		   dd = 0;
	        	   }
	        	   
	        	   float orig = dd;
	        	   
	        	   dd = dd * ((float)laufzeit/60f);
	        	   
	        	   druckluft += dd;
	        	   
	        	   // Power is read off the straight line through (minLeistung, minLastlauf) and
	        	   // (maxLeistung, maxLastlauf). Example: Leistung 5 to 10 and Lastlauf 30 to 50
	        	   // give m 4 and b 10, so orig 7.5 yields 40. Equal min and max Leistung make the
	        	   // divisor zero.
	        	   double m = (cfg.getMaxLastlaufGK(nr) - cfg.getMinLastlaufGK(nr)) / (cfg.getMaxLeistungGK(nr) - cfg.getMinLeistungGK(nr));
	        	   double b = cfg.getMinLastlaufGK(nr) - m * cfg.getMinLeistungGK(nr);
	        	   
	        	   double momKW = m * orig + b;
	        	   
	        	   // From version 2.613, a type-132 second input accepted by CosinusMask replaces
	        	   // the line value with its measured power. A type-133 second input is instead
	        	   // scaled by getRealGKVerbrauchsValue, using its alarm limits as output range
	        	   // and its 4mA/20mA values as window.
	        	   if (cfg.getVersionAsFloat() >= 2.613f && CosinusMask.isRealPowerable(cos, cfg, nr) && typ2 == 132)
	   	           {
	   	        	  momKW = CosinusMask.getRealPowerAE2(cos, cfg, nr, modules[i].getAE2());
	   	           }
	        	   
	        	 if (typ2 == 133)
			     {
			    	float min = cfg.getSensorWerte4mAAE5ToAE132(ae2);
					float max = cfg.getSensorWerte20mAAE5ToAE132(ae2);
									
					double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
					double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
					
					int aeval = modules[i].getAE2();
					momKW = getRealGKVerbrauchsValue((float)min1,(float)max1,aeval,min,max);
			     }
	        	   
	        	   kw += momKW * ((float)laufzeit/3600f);
	           }
             }
	           
	           // This case needs getB() 1, getError() 0, getS() 0, getM() 1 and getL() 0, so it
	           // never overlaps the getL() == 1 branch. It adds power but no air, which raises the
	           // ratio.
	           if (modules[i].getB() == 1 && modules[i].getError() == 0 && modules[i].getS() == 0 && modules[i].getM() == 1 && modules[i].getL() == 0)
	           {
	        	   double kwleer = cfg.getMaxLeerlaufGK(nr);
	        	   
	        	   if (cfg.getVersionAsFloat() >= 2.613f && CosinusMask.isRealPowerable(cos, cfg, nr) && typ2 == 132)
	   	           {
	        		  kwleer = CosinusMask.getRealPowerAE2(cos, cfg, nr, modules[i].getAE2());
	        		  
	   	           }
	        	   
	        	   if (typ2 == 133)
			       {
			    	   float min = cfg.getSensorWerte4mAAE5ToAE132(ae2);
					   float max = cfg.getSensorWerte20mAAE5ToAE132(ae2);
									
					   double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
					   double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
								
					   int aeval = modules[i].getAE2();
					   kwleer = getRealGKVerbrauchsValue((float)min1,(float)max1,aeval,min,max);
			       }
	        	   
	        	   
	        	   kw += kwleer * ((float)laufzeit/3600f);
        	       
	           }
          }
          else
          {
            	 
	             if (modules[i].getR1() == 1)
	             {
	            	if (modules[i].getL() == 1)
	   	            {
	   	        	   double zmax = 0;
	   	        	   double kwmax = 0;
	   	        	   
	   	        	   // For non-192 modules the air is always getLeistung(nr) * 60 * load, the
	   	        	   // rating divided by 60, matching dd/60 in the 192 branch. Power comes from
	   	        	   // CosinusMask on the first input when it accepts type 132; otherwise it
	   	        	   // comes from getLastlauf, or from the scaled first input when the type is
	   	        	   // 133.
	   	        	   if (CosinusMask.isRealPowerable(cos, cfg, nr) && typ == 132)
	   	        	   {
	   	        		   zmax = cfg.getLeistung(nr);
	   	        		   
	   	        		   double load = ((double)laufzeit/3600);  // Sekunden in Stunden 
	   	        		   
	   	        		   druckluft += (zmax * 60d * load);
	   	        		   
	   	        		   double mykw = CosinusMask.getRealPower(cos, cfg, nr, modules[i].getAE1());
	   	        		   kw += mykw * load;
	   	               }
	   	               else
	   	               {
	   	        	
	   	        		   kwmax = cfg.getLastlauf(nr);
	   	        		   
	   	        		   if (typ == 133)
	   				       {
	   				    	float min = cfg.getSensorWerte4mAAE5ToAE132(ae1);
	   						float max = cfg.getSensorWerte20mAAE5ToAE132(ae1);
	   										
	   						double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
	   						double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
	   						
	   						int aeval = modules[i].getAE1();
	   						kwmax = getRealGKVerbrauchsValue((float)min1,(float)max1,aeval,min,max);
	   				       }
	   	        		   
	   	        		   zmax = cfg.getLeistung(nr);

	   	        		   double load = ((double)laufzeit/3600);  // Sekunden in Stunden 
	   	        		   
	   	        		   druckluft += (zmax * 60d * load);
	   	        		   kw += (kwmax  * load);
	   	           
	   	               }
	   		        }
	             }
             
             // Same state test as the 192 idle case; power comes from CosinusMask, getLeerlauf or
             // a scaled type-133 first input, and no air is added.
             if (modules[i].getB() == 1 && modules[i].getError() == 0 &&  modules[i].getS() == 0 && modules[i].getM() == 1 && modules[i].getL() == 0 )
             {
            	 if (CosinusMask.isRealPowerable(cos, cfg, nr) && typ == 132)
	        	 {
	        		   double mykw = CosinusMask.getRealPower(cos, cfg, nr, modules[i].getAE1());
	        		   double load = ((double)laufzeit/3600);
	        		   kw += (mykw * load);
	        	 }
            	 else
            	 {
            	   double kwleer = cfg.getLeerlauf(nr);
            	   			   
            		   if (typ == 133)
			    	   {
					    	float min = cfg.getSensorWerte4mAAE5ToAE132(ae1);
							float max = cfg.getSensorWerte20mAAE5ToAE132(ae1);
											
							double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
							double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
							
							int aeval = modules[i].getAE1();
							kwleer = getRealGKVerbrauchsValue((float)min1,(float)max1,aeval,min,max);
				       }
            		   
            		      double load = ((double)laufzeit/3600);
	        		   
	        		   kw += (kwleer * load);
            	 }
             }

          }
        }
      }

      // The result stays 0 when nothing contributed air, for example when all modules are idle or
      // none has getK() == 1.
      if (druckluft > 0)
      {
        result = kw / druckluft;
      }


      // Only the exact string "m3/h" applies the factor 60; any other unit leaves the ratio
      // unchanged.
      if (cfg.getEinheitLeistung().equals("m3/h")) //immer in m3/min rechnen
      {
        result = result  * 60;
      }

      return result;
    }

  /**
   * Maps a raw reading linearly to milliamperes: 204.6 gives 4 and 1023 gives 20, which is 818.4
   * raw steps per 16, so 613.8 gives 12. No clamping is done, so readings below 204.6 give values
   * under 4.
   */
  public static float getMilliAmpere(int realval)
  {
    float result = 0;

    float diff = 818.4f;

    float multiplikator = 16f  / diff;

    result = 4 + (realval - 204.6f) * multiplikator;

  	return result;
  }

  /**
   * Finds compressors that share a rating with another compressor and also match it in a rank
   * slot, then writes change times. For type 192, the first shared "min-max" range goes to
   * setWechselzeitenGKAll. For the others, each shared rating takes its time from the configured
   * table (default 1440) in a "rating;0xhhhh;" list. With no shared value, the defaults
   * "0.00","0.00","0" and "0.00;0x0000;" are written.
   */
  public static void setKompressorWechselzeiten(Config cfg)
  {
	  Vector gks = new Vector();
	  Vector fks = new Vector();
	  Vector gks2 = new Vector();
	  Vector fks2 = new Vector();

	  Vector DL = new Vector();
	  Vector sdl = new Vector();
	  Vector WST = new Vector();
	  Vector swst = new Vector();
	  Vector feste = new Vector();
	  Vector vsds = new Vector();

	  // The first compressor with a given value string goes into gks or fks, and every later one
	  // is listed by number in vsds or feste; non-192 ratings of 0 are skipped. Example:
	  // compressors 2 and 5 both rated 7.5 put "7.5" in fks and "5" in feste.
	  for (int i = 1;i < WebConfig.COMPCOUNT + 1;i++)
	  {
		  int ae1 = 4 + (i * 2 - 1);
		  int typ = cfg.getSensorTypAE5ToAE132(ae1);

		  int[] raenge = new int[4];

		  raenge[0] = cfg.getRangRangFolge1(i);
		  raenge[1] = cfg.getRangRangFolge2(i);
		  raenge[2] = cfg.getRangRangFolge3(i);
		  raenge[3] = cfg.getRangRangFolge4(i);

		  if (typ == 192)
		  {
			  String wert = cfg.getMinLeistungGK(i) + "-" + cfg.getMaxLeistungGK(i);

			  if (gks.contains(wert))
			  {
				  vsds.add(i + "");
			  }
			  else
			  {
				  gks.add(wert);
			  }
		  }
		  else
		  {
			  String wert = cfg.getLeistung(i)+ "";

			  if (cfg.getLeistung(i) != 0)
			  {
				  if (fks.contains(wert))
				  {
					  feste.add(i + "");
				  }
				  else
				  {
					  fks.add(wert);
				  }
			  }
		  }
	  }

	  if (vsds.size() > 0)
	  {
		  // A listed compressor qualifies if another compressor among 1 to 16 is type 192, has the
		  // same range string and holds an equal value in at least one of the four rank slots at
		  // the same position. A qualifying value is added once per listed compressor, so three
		  // equal compressors add it twice.
		  for (int a = 0;a < vsds.size();a++)
		  {
			  boolean add = false;

			  String nummer = (String)vsds.elementAt(a);
			  int number = Integer.parseInt(nummer);

			  String leistung = cfg.getMinLeistungGK(number) + "-" + cfg.getMaxLeistungGK(number);
			  int[] raenge = new int[4];

			  raenge[0] = cfg.getRangRangFolge1(number);
			  raenge[1] = cfg.getRangRangFolge2(number);
			  raenge[2] = cfg.getRangRangFolge3(number);
			  raenge[3] = cfg.getRangRangFolge4(number);

			  for (int i = 1;i < 17;i++)
			  {
				  if (i != number)
				  {
					  int ae1x = 4 + (i * 2 - 1);
					  int typx = cfg.getSensorTypAE5ToAE132(ae1x);

					  for (int c = 0;c < raenge.length;c++)
					  {
						  String pruefleistung = cfg.getMinLeistungGK(i) + "-" + cfg.getMaxLeistungGK(i);

						  if (leistung.equals(pruefleistung) && typx == 192) //leistung gleich
						  {
							  //raenge gleich ?
							  if (c == 0)
							  {
								  if (raenge[c] == cfg.getRangRangFolge1(i))
								  {
									  add = true;
								  }
							  }
							  if (c == 1)
							  {
								  if (raenge[c] == cfg.getRangRangFolge2(i))
								  {
									  add = true;
								  }
							  }
							  if (c == 2)
							  {
								  if (raenge[c] == cfg.getRangRangFolge3(i))
								  {
									  add = true;
								  }
							  }
							  if (c == 3)
							  {
								  if (raenge[c] == cfg.getRangRangFolge4(i))
								  {
									  add = true;
								  }
							  }
						  }
					  }

				  }
			  }

			  if (add)
			  {
				  String o = cfg.getMinLeistungGK(number) + "-" + cfg.getMaxLeistungGK(number);
				  gks2.add(o);
			  }
		  }
	  }

	  // Same qualification for fixed ratings, except that the other compressor's type is not
	  // checked.
	  if (feste.size() > 0)
	  {
		  for (int a = 0;a < feste.size();a++)
		  {
			  boolean add = false;

			  String nummer = (String)feste.elementAt(a);
			  int number = Integer.parseInt(nummer);

			  String leistung = cfg.getLeistung(number) + "";
			  int[] raenge = new int[4];

			  raenge[0] = cfg.getRangRangFolge1(number);
			  raenge[1] = cfg.getRangRangFolge2(number);
			  raenge[2] = cfg.getRangRangFolge3(number);
			  raenge[3] = cfg.getRangRangFolge4(number);

			  for (int i = 1;i < 17;i++)
			  {
				  if (i != number)
				  {
					  for (int c = 0;c < raenge.length;c++)
					  {
						  String pruefleistung = cfg.getLeistung(i) + "";

						  if (leistung.equals(pruefleistung)) //leistung gleich
						  {
							  //raenge gleich ?
							  if (c == 0)
							  {
								  if (raenge[c] == cfg.getRangRangFolge1(i))
								  {
									  add = true;
								  }
							  }
							  if (c == 1)
							  {
								  if (raenge[c] == cfg.getRangRangFolge2(i))
								  {
									  add = true;
								  }
							  }
							  if (c == 2)
							  {
								  if (raenge[c] == cfg.getRangRangFolge3(i))
								  {
									  add = true;
								  }
							  }
							  if (c == 3)
							  {
								  if (raenge[c] == cfg.getRangRangFolge4(i))
								  {
									  add = true;
								  }
							  }
						  }
					  }

				  }
			  }

			  if (add)
			  {
				  String o = cfg.getLeistung(number) + "";
				  fks2.add(o);
			  }
		  }
	  }

	  // Only the first qualifying range is used, and it is also printed to standard output.
	  // Splitting at the first "-" turns "5.0-10.0" into "5.0" and "10.0".
	  if (gks2.size() > 0)
	  {
		  String v = (String)gks2.elementAt(0);
		  System.out.println(v);
		  if (v != null)
		  {
			  int pos = v.indexOf("-");
			  String pre = v.substring(0,pos);
			  String post = v.substring(pos+1,v.length());
			  cfg.setWechselzeitenGKAll(pre,post,null);
		  }
	  }
	  else
	  {
		  cfg.setWechselzeitenGKAll("0.00","0.00","0");
	  }

	  String line = "";
	  Hashtable vals = new Hashtable();
	  // Half of getWechselCount() gives the number of rating/time pairs in the configured table.
	  int size = cfg.getWechselCount()/2;

	  if (fks2.size() > 0)
	  {
		  // For each qualifying rating, the last table entry with an exactly equal float supplies
		  // the time, and 1440 stays if none matches. Repeated ratings collapse into one Hashtable
		  // key.
		  for (int x = 0;x < fks2.size();x++)
		  {
			  String wert = (String)fks2.elementAt(x);

			  int zeit = 1440;

			  for (int i = 1;i < size+1;i++)
			  {
				  //Wechselzeit der passenden Leistung übernehmen, sonst 1440
				  float leistung = cfg.getWechselzeitenLeistung(i);
				  float f = Float.parseFloat(wert);

				  if (leistung == f)
				  {
					  zeit = cfg.getWechselzeitNorm(i);
				  }
			  }
			  //Hier nur als dez.
			  vals.put(wert,zeit+"");
		  }

		  String hex = "";
		  Enumeration keys = vals.keys();

		  line = "";

		  // Each time becomes 0x followed by at least four lowercase hex digits, so 1440 gives
		  // 0x05a0. Entries follow Hashtable enumeration order, not fks2 order.
		  while (keys.hasMoreElements())
		  {
			  String key = (String)keys.nextElement();
			  String val = (String)vals.get(key);

			  int v  = Integer.parseInt(val);
			  hex = Integer.toHexString(v);

			  int diff = 4 - hex.length();

			  for (int z=0;z<diff;z++)
			  {
				  hex = "0" + hex;
			  }

			  hex = "0x" + hex;

			  line += key + ";"+hex+";";
		  }
		  cfg.setWechselzeitenFKToNothing(line);
	  }
	  else
	  {
		  line = "0.00;0x0000;";
		  cfg.setWechselzeitenFKToNothing(line);
	  }

  }

  /**
   * Variant of setKompressorWechselzeiten without the rank check. Each value that repeats is
   * recorded once, under the number of the compressor where it first repeats, and output follows
   * the sorted numbers. Type-192 ranges are written as "min;max;0xhhhh;" via
   * setWechselzeitenGKAllAsString. Single compressors are written via setWechselzeitenFKToNothing,
   * and compressors labelled "A" by getCompressorNumberFromDoubleComps via
   * setWechselzeitenFKToNothingDoppelkomp.
   */
  public static void setKompressorWechselzeitenV3000(Config cfg)
  {
	    long dk = cfg.getDoppelkompressoren();
	    Vector gks = new Vector();
	    Vector fks = new Vector();
	    Vector gks2 = new Vector();
	    Vector fks2 = new Vector();
	    Vector dks = new Vector();
	    Vector dks2 = new Vector();

	    String wert = "";
	    Hashtable GKReihe = new Hashtable();
	    Hashtable FReihe  = new Hashtable();
	    Hashtable DReihe  = new Hashtable();

	    for (int i = 1;i < WebConfig.COMPCOUNT + 1;i++)
	    {
	      int ae1 = 4 + (i * 2 - 1);
	      int typ = cfg.getSensorTypAE5ToAE132(ae1);

	      if (typ == 192)
	      {
	        // The "::" suffix is cut off again at every later use, before any comparison or
	        // output.
	        wert = cfg.getMinLeistungGK(i) + "-" + cfg.getMaxLeistungGK(i)+"::";

	        // A value enters gks2 and GKReihe together on its second occurrence, and the gks2
	        // check skips later ones, so both stay the same size; the index loops below rely on
	        // that.
	        if (gks.contains(wert))
	        {
	          if (!gks2.contains(wert))
	          {
	        	  GKReihe.put( (i+""),wert);
	              gks2.add(wert);
	          }
	        }
	        else
	        {
	          gks.add(wert);
	        }
	      }
	      else
	      {
	      	boolean neu = false;
	        
	        // Before version 3.12 with bb "0", every non-192 compressor counts as single.
	        // Otherwise the pair labels decide: "A" goes to the paired lists, plain numbers to the
	        // single lists, and "B" is skipped so each pair counts once.
	        if (cfg.getVersionAsFloat() < 3.12f && WebConfig.bb.equals("0"))
	        {
	      	  wert = cfg.getLeistung(i) + "";

	        if (cfg.getLeistung(i) != 0)
	        {
	          if (fks.contains(wert))
	          {
	            if (!fks2.contains(wert))
	            {
	          	  FReihe.put( (i+""),wert);
	              fks2.add(wert);
	            }
	          }
	          else
	          {
	            fks.add(wert);
	          }
	        }

	        }
	     else
	     {
	       
	       // With getDoppelkompressoren() of -1 every label is "", so all compressors count as
	       // single.
	       String nr = getCompressorNumberFromDoubleComps(dk,i);

	       if (nr.indexOf("A") != -1)
	       {
	           wert = cfg.getLeistung(i) + "";

	            if (cfg.getLeistung(i) != 0)
	            {
	              if (dks.contains(wert))
	              {
	                if (!dks2.contains(wert))
	                {
	              	  DReihe.put( (i+""),wert);
	                  dks2.add(wert);
	                }
	              }
	              else
	              {
	                dks.add(wert);
	              }
	            }
	      }
	      else if (nr.indexOf("A") == -1 && nr.indexOf("B") == -1)
	      {
		      wert = cfg.getLeistung(i) + "";
		
		        if (cfg.getLeistung(i) != 0)
		        {
		          if (fks.contains(wert))
		          {
		            if (!fks2.contains(wert))
		            {
		          	  FReihe.put( (i+""),wert);
		              fks2.add(wert);
		            }
		          }
		          else
		          {
		            fks.add(wert);
		          }
		        }
	        }
	     }
	   }
	    }
	    	Enumeration GKKeys = GKReihe.keys();
	    	Enumeration FKeys = FReihe.keys();
	    	Enumeration DKeys = DReihe.keys();
	    	
	    	ArrayList GKArray = Collections.list(GKKeys);
	    	ArrayList FArray = Collections.list(FKeys);
	    	ArrayList DArray = Collections.list(DKeys);
	    	
	    	// The keys are compressor numbers as strings, so the sort is lexicographic: "10" comes
	    	// before "2".
	    	Collections.sort(GKArray);
	    	Collections.sort(FArray);
	    	Collections.sort(DArray);
	    	
	    	Hashtable gkvals = new Hashtable();
	    	// Half of getWechselCountVSD() gives the number of range/time entries, which are
	    	// matched by comparing "min-max" strings built the same way.
	    	int gksize = cfg.getWechselCountVSD()/2;
	    	
	    	if (gks2.size() > 0)
	    	{
	    		String line = "";
	    		
	    		for (int i=0;i<gks2.size();i++)
	    		{
	  	          String v = (String)gks2.elementAt(i);
	  	          
	  	          // The value is taken from GKReihe under the i-th sorted key; gks2 serves only as
	  	          // the count.
	  	          String n = (String)GKArray.get(i);
	  	          
	  	          v = (String)GKReihe.get(n);
	  	          
	  	          int pos = v.indexOf("::");
	  	          v = v.substring(0,pos);
	  	        
	    		  int zeit = 1440;
	    			  
	    			  for (int x = 1;x < gksize+1;x++)
	    			  {
	    				  //Wechselzeit des passenden Leistungsbereichs übernehmen, sonst 1440
	    				  String pruef = cfg.getWechselzeitenGKMinLeistung1V3000(x) + "-" + cfg.getWechselzeitenGKMaxLeistung1V3000(x);
	    				  
	    				  if (v.equals(pruef))
	    				  {
	    					  zeit = cfg.getWechselzeitGKV3000(x);  
	    				  }
	    				  
	    				  
	    			  }
	    			  //Hier nur als dez.
	    			  gkvals.put(v,zeit+"");
	    			  
	    		}
	    		
	    		// Times are looked up by range string and written as min, max and padded hex, in
	    		// sorted key order.
	    		for (int a=0;a < GKArray.size();a++)
	    		{
	    			String n = (String)GKArray.get(a);
	    			
	    			String v = (String)GKReihe.get(n);
	    			
	    			int pos = v.indexOf("::");
	  	            v = v.substring(0,pos);
	    			
	    			String val = (String)gkvals.get(v);
	    			
	    			int vi = Integer.parseInt(val);
	    			
	    			String hex = Integer.toHexString(vi);
					  
					  int diff = 4 - hex.length();
					  
					  for (int z=0;z<diff;z++)
					  {
						  hex = "0" + hex;
					  }
					  
					  hex = "0x" + hex;
					  
					  int posa = v.indexOf("-");
					  String pre = v.substring(0,posa);
					  String post = v.substring(posa+1,v.length());
					 
					  line += pre+";"+post+";"+hex+";";
	  	          
	    		}
	    		
		    	  cfg.setWechselzeitenGKAllAsString(line); 
	    		
	    	}
	    	else
	    	{
	    		cfg.setWechselzeitenGKAll("0.00","0.00","0");
	    	}
	    	
	    String line = "";
	    Hashtable vals = new Hashtable();
		// Single compressors use the getWechselCount()/2 table, and float ratings are compared for
		// exact equality.
		int size = cfg.getWechselCount()/2;

	    if (fks2.size() > 0)
	    {
	      for (int x = 0;x < fks2.size();x++)
	      {
	        wert = (String)fks2.elementAt(x);
	            
	            String n = (String)FArray.get(x);
	            
	            wert = (String)FReihe.get(n);

	        int zeit = 1440;

	        for (int i = 1;i < size+1;i++)
	        {
	          //Wechselzeit der passenden Leistung übernehmen, sonst 1440
	          float leistung = cfg.getWechselzeitenLeistung(i);
	          
	          float f = Float.parseFloat(wert);

	          if (leistung == f)
	          {
	            zeit = cfg.getWechselzeitNorm(i);
	          } 
	        }

	        //Hier nur als dez.
	        vals.put(wert,zeit+"");
	        
	     
	      }

          String hex = "";

          line = "";
          
          for (int a=0;a < FArray.size();a++)
          {
          	String n = (String)FArray.get(a);
          	String vn = (String)FReihe.get(n);
          	
          	String val = (String)vals.get(vn);

          	int v = Integer.parseInt(val);
          	hex = Integer.toHexString(v);

          	int diff = 4 - hex.length();

          	for (int z=0;z<diff;z++)
          	{
          		hex = "0" + hex;
          	}

          	hex = "0x" + hex;

          	// Entries follow sorted compressor numbers, not Hashtable order.
          	line += vn + ";"+hex+";";
          }

          cfg.setWechselzeitenFKToNothing(line);
	    }
	    else
	    {
	      line = "0.00;0x0000;";
	      cfg.setWechselzeitenFKToNothing(line);
	    }

	    // && binds tighter than ||, so paired times are written from version 3.12 on, or when
	    // getRennerDoppelState() is 1 and bb is not "0"; otherwise the paired settings are left
	    // untouched.
	    if (cfg.getVersionAsFloat() >= 3.12f || cfg.getRennerDoppelState() == 1 && !WebConfig.bb.equals("0"))
	    {
	      Hashtable dvals = new Hashtable();
	      // Half of getWechselCountDoppelkomp() gives the number of rating/time pairs for paired
	      // compressors, with the same 1440 default and exact float match.
	      int dsize = cfg.getWechselCountDoppelkomp()/2;

	      if (dks2.size() > 0)
	      {
	        for (int x = 0;x < dks2.size();x++)
	        {
	          wert = (String)dks2.elementAt(x);
	          
	          String n = (String)DArray.get(x);
	          
	          wert = (String)DReihe.get(n);

	          int zeit = 1440;

	          for (int i = 1;i < dsize+1;i++)
	          {
	            //Wechselzeit der passenden Leistung übernehmen, sonst 1440
	            float leistung = cfg.getWechselzeitenLeistungDoppelkomp(i);
	            float f = Float.parseFloat(wert);

	            if (leistung == f)
	            {
	              zeit = cfg.getWechselzeitNormDoppelkomp(i);
	            }
	          }

	          //Hier nur als dez.
	          dvals.put(wert,zeit+"");
	        }

	          String hex = "";

	          line = "";
	          
	          for (int a=0;a < DArray.size();a++)
	          {
	          	String n = (String)DArray.get(a);
	          	String vn = (String)DReihe.get(n);
	           
	          	String val = (String)dvals.get(vn);

	          	int v = Integer.parseInt(val);
	          	hex = Integer.toHexString(v);

	          	int diff = 4 - hex.length();

	          	for (int z=0;z<diff;z++)
	          	{
	          		hex = "0" + hex;
	          	}

	          	hex = "0x" + hex;

	          	line += vn + ";"+hex+";";
	          	
	          }

	          cfg.setWechselzeitenFKToNothingDoppelkomp(line);
	      }
	      else
	      {
	        line = "0.00;0x0000;";
	        cfg.setWechselzeitenFKToNothingDoppelkomp(line);
	      }
	    }
	}
	
	/**
	 * Walks the system property keys for "os.name" and returns its value in upper case, or "" if
	 * the key is absent.
	 */
	public static String getOperatingSystem()
	{
		String result = "";
		
		Properties p = System.getProperties();
		Enumeration elements = p.keys();

		while (elements.hasMoreElements())
		{
			String name = (String)elements.nextElement();
			  
			if(name.equals("os.name"))
			{
				String wert = p.getProperty(name);
				  
				result = wert.toUpperCase();
			}

		}
	
		return result;
	}

  /**
   * Prints the label of bit position 3 for a fixed mask, as a manual check of
   * getCompressorNumberFromDoubleComps.
   */
  public static void main(String[] arg)
  {
    try
    {
      System.out.println(getCompressorNumberFromDoubleComps(25542,3));
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * True as soon as any of compressors 1 to 32 has a type-192 first input; the loop covers 32
   * regardless of COMPCOUNT.
   */
  public static boolean hasVSD(Config cfg)
  {
	  boolean result = false;
	  
	  for (int i = 1;i < 33;i++)
      {
        int ae1 = 4 + (i * 2 - 1);
        int mytyp = cfg.getSensorTypAE5ToAE132(ae1);

        if (mytyp == 192)
        {
        	result = true;
        	break;
        }
      }
	  
	  
	  return result;
  }
  
  /**
   * True only for versions in [3.1, 4) that also have at least one type-192 compressor.
   */
  public static boolean isPsoll(Config cfg)
  {
	  boolean result = false;
	  
	  float version = cfg.getVersionAsFloat();
	  
	  if (version >= 3.1f && version < 4f && hasVSD(cfg))
	  {
		 result = true;
	  }
	  
	  return result;
  }
  
    /**
     * Greatest common divisor by repeated subtraction on absolute values: the larger value is
     * reduced by the smaller until zahl2 reaches 0. Example: 12 and 18 go to (12,6), (6,6), (6,0),
     * giving 6. ggT(n, 0) returns n without looping, and ggT(0, 0) returns 0.
     */
    public static int ggT(int zahl1, int zahl2)
   {
      if (zahl1 < 0)
      {
        zahl1 *= -1;
      }

      if (zahl2 < 0)
      {
        zahl2 *= -1;
      }

      // ggT(0, n) = n; sonst liefe die Schleife endlos
      if (zahl1 == 0)
      {
        return zahl2;
      }

      while (zahl2 > 0)
      {
        if (zahl1 > zahl2)
        {
          zahl1 -= zahl2;
        }
        else
        {
          zahl2 -= zahl1;
        }
      }

      return zahl1;
    }

    /**
     * Common divisor of two decimals: both are scaled by 10^precision, cast to int, reduced with
     * ggT and scaled back. Example: 1.5 and 2.25 with precision 2 give 150 and 225, ggT 75, result
     * 0.75. The cast truncates toward zero, so digits beyond precision are dropped.
     */
    public static float GGT(float zahl1, float zahl2, int precision)
    {
    	float factor = 1;
    	float result = 0;
    	
    	for (int i=0;i<precision;i++)
    	{
    		factor *= 10;
    	}
    	
    	int a = (int)(zahl1 * factor);
    	int b = (int)(zahl2 * factor);
    	
    	int res = ggT(a,b);
    	
    	result = res/factor;
    	
    	
    	return result;
    }
  

    /**
     * Maps a module number to a port index. sub is 16 for MODEL "MM" and 32 otherwise, and each
     * module past sub owns three consecutive ports for S, M and B. Example: "MM" with modul 18
     * gives basemod 2, so S 4, M 5, B 6. Any other letter returns 0.
     */
    public static int getRealSMBPortNumber(int modul,String letter)
    {
    	int result = 0;

    	int sub = 16;
    	
    	if (WebConfig.MODEL.equals("MM"))
    	{
    		sub = 16;
    	}
    	else
    	{
    		sub = 32;
    	}
    	
    	int basemod = modul-sub;

    	if (letter.equals("S"))
    	{
    		result = basemod * 3 - 2;
    	}
    	if (letter.equals("M"))
    	{
    		result = basemod * 3 - 1;
    	}
    	if (letter.equals("B"))
    	{
    		result = basemod * 3;
    	}
    	
    	return result;
    }


    public static int getMaxCompressorNumber(Config historie) // auch Kompressoren mit VSD werden berücksichtigt
    {
  	  // Returns the highest number with a positive rating or a type-192 first input, or 0 if none.
  	  // A null historie loads CONFIG.CFG from the app directory. Only model CN with COMPCOUNT 32
  	  // checks 32 numbers; every other setup checks 16.
  	  int result = 0;
  	  
  	  Config cfg = null;
  	  
  	  if (historie != null)
  	  {
  		  cfg = historie;
  	  }
  	  else
  	  {
  		  cfg = Config.loadFromFile(WebConfig.getAppDir() + "/CONFIG.CFG");
  	  }
  	  
  	  int maxi = 16;
  	  
  	  if (WebConfig.MODEL.equals("CN") && WebConfig.COMPCOUNT == 32)
  		{
	  		maxi = 32;	
	  	}
  	  
  	  for (int i=1;i< maxi+1;i++)
  	  {
  		int ae1 = 4 + i * 2 - 1;
  		int typ = cfg.getSensorTypAE5ToAE132(ae1);
	  	  
  		  if ( (cfg.getLeistung(i) > 0 || typ == 192) && result < i) //höchste belegte Nummer merken
  		  {
  			  result = i;
  		  }
  	  }
  	  
  	  return result;
    }
    
    /**
     * When NO_READ_DAYFILE is 1 and timestamp.txt holds a millisecond time more than one hour
     * (3,600,000 ms) old, resets TodayThread.LAST_TIMESTAMP to -1. A missing file changes nothing,
     * and read or parse errors, caught as any Throwable, are only printed.
     */
    public static void checkNoDayFileSettings()
 	{
 		try
 		{
 			if (WebConfig.NO_READ_DAYFILE == 1)
 			{
 				File timefile = new File(WebConfig.getAppDir() + "/timestamp.txt");

 				if (timefile.exists())
 				{
 					TextFile tf = new TextFile(WebConfig.getAppDir() + "/timestamp.txt");
 					// Newlines are removed first so that a trailing line break does not make
 					// Long.parseLong fail.
 					long stamp = Long.parseLong(Parser.replace(tf.read(), "\n", ""));
     				long now = (new Date()).getTime();

 					if ((now-stamp) > 1000 * 60 * 60)
 					{
 						TodayThread.LAST_TIMESTAMP = -1;
 					}


 				}
 			}
 		}
 		catch(Throwable t)
 		{
 			t.printStackTrace();
 		}
 	}
    
    /**
     * Reports whether onlinets.txt holds a time at most five minutes (300,000 ms) old. Only with
     * NO_READ_DAYFILE 1 can it return false, for a missing or older file; every other setup gets
     * true. A read or parse exception is printed and leaves true.
     */
    public static boolean checkOnlineTimestamp()
 	{
    	boolean result = true;
    	
 		try
 		{
 			if (WebConfig.NO_READ_DAYFILE == 1)
 			{
 				File timefile = new File(WebConfig.getAppDir() + "/onlinets.txt");

 				if (timefile.exists())
 				{
 					TextFile tf = new TextFile(WebConfig.getAppDir() + "/onlinets.txt");
 					long stamp = Long.parseLong(Parser.replace(tf.read(), "\n", ""));
     				long now = (new Date()).getTime();

 					if ((now-stamp) > 1000 * 60 * 5)
 					{
 						result = false;
 					}
 				}
 				else
 				{
 					result = false;
 				}
 			}
 		}
 		catch(Exception e)
 		{
 			e.printStackTrace();
 		}
 		
 		return result;
 	}
}
