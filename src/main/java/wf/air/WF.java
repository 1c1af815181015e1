/*
 * Reads a semicolon-separated text file into a table of rows. The first row is kept as raw text,
 * and each later row is split into numbered fields held in a WFDataHolder. The getters each read
 * one field from a fixed row: rows 1 to 11 hold one value per channel, rows 12 to 39 form four-row
 * blocks covering channels 1 to 64, and rows 40 and 41 hold text values. A missing row or field
 * yields 0 or an empty string. loadFromFile must fill the object before any getter is useful, and
 * writeToFile turns the rows back into text in the same order.
 */
package wf.air;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class WF {

	/**
	 * Row table keyed by the row index as a decimal string: "0" maps to the raw header line as a
	 * String, and every later key maps to a WFDataHolder with that row's fields.
	 */
	protected Hashtable lines=null;
	/**
	 * Number of rows stored by loadFromFile; writeToFile walks keys "0" to summe-1, so rows beyond
	 * it are never written.
	 */
	int summe=0;
	

	public WF ()
	{
		lines = new Hashtable();
		summe = 0;
	}
	
	
	/**
	 * lädt aus einer Datei
	 */
	public static WF loadFromFile(String path)
	{
		// The WF is created before the file is opened, so a missing or unreadable file yields an
		// empty WF instead of null; exceptions are printed and not rethrown.
		WF result=null;
		try
		{		
			result=new WF();
			// datei lesen
			FileInputStream file = new FileInputStream(path);
		   	BufferedReader read = new BufferedReader(new InputStreamReader(file));
            String line;
            int count=0;
            try
            {
	    	while ((line=read.readLine())!=null)
			{
	    		// The line with count 0 is stored unparsed as text; only lines from count 1 on are
	    		// split into fields.
	    		if( count != 0)
	    		{
		            // zeile parsen
		            StringTokenizer tok = new StringTokenizer(line,";",true);
		            WFDataHolder h = new WFDataHolder();
		            // Field keys start at 1 to match the channel numbers the getters take. For
		            // example, "a;b;c" gives "1"=a, "2"=b, "3"=c. Empty fields keep their place,
		            // so "a;;c" gives "1"=a, "2"="", "3"=c.
		            int mykey=1;
		            String wert="";
		            while( tok.hasMoreElements() )
		            {
		            	String teil = (String)tok.nextElement();
		            	if( teil.equals(";") )
		            	{
		            		h.setData(""+mykey,wert);
		            		mykey++;
		            		wert="";
		            	}
		            	else
		            		wert = teil;
		            }
		            // A value after the last ';' is stored only if it is non-empty, so "a;b;" and
		            // "a;b" both give fields 1=a and 2=b.
		            if( wert.length() > 0 )
		            	h.setData(""+mykey,wert);
		            // zeile fertig
		            result.lines.put(""+count,h);
		            h = null;
	    		}
	    		else
	    		{
	    			result.lines.put(""+count,line);
	    		}
	    		count++;
			}
            }
            finally
            {
            // Closed in a finally block so both streams are released even when readLine throws.
            read.close();
            file.close();
            }

            
            // Set only after the whole file was read, so an exception while reading leaves summe
            // at 0 and writeToFile then writes nothing.
            result.summe=count;
            
	    	

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;		
	}

	
	public void writeToFile(String path)
	{
		// Rows are rebuilt in index order: the header row verbatim, and each field row as fields 1
		// up to h.size() with each field followed by ';'; every row ends with "\n".
		StringBuffer buff=new StringBuffer();
		String wert;
		for (int i=0;i<summe;i++)
		{
			Object o=lines.get(""+i);
			if (o instanceof WFDataHolder)
			{
				// rows after the first are held as fields: written again ';'-terminated
				WFDataHolder h=(WFDataHolder)o;
				wert="";
				for (int k=1;k<=h.size();k++)
					wert+=h.getData(""+k)+";";
			}
			else
				wert=(String)o;
			buff.append(wert+"\n");
		}
		
		try
		{ 
			// FileWriter replaces any existing file and uses the platform's default character
			// encoding; a failure is printed and not thrown.
			FileWriter file = new FileWriter(path);
			try
			{
				file.write(buff.toString());
			}
			finally
			{
				file.close();
			}
		}
		catch (Exception e)
	{
			e.printStackTrace();
		}
	}
	

	
	/**
	 * Loads a fixed data file, prints the field read by getWaehrung and the load time in seconds.
	 */
	public static void main(String[] args) {
		try {
			long start = new java.util.Date().getTime();
			WF asm = WF.loadFromFile("C:/eclipseWT/wf/addons/NeueVersion/Test-2006-07-08/WF.DAT");
			System.out.println("L="+asm.getWaehrung());
			
			
			long ende = new java.util.Date().getTime();
			// Milliseconds divided by 1000, so a difference of 1500 ms prints as 1.5.
			double dauer = ((double) (ende - start))/1000.00;
			System.out.println (dauer + " Sekunden");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	
	/**
	 * Reads field channel of row 1 as a double; a missing row or field gives 0, while a field that
	 * is empty or not a number makes Double.parseDouble throw NumberFormatException.
	 */
	public double getLeistung(String channel)
	{
		double result=0;
		
		WFDataHolder h = (WFDataHolder)lines.get("1");
		if( h != null )
		{
			String val = h.getData(channel);
			if( val != null )
				result = Double.parseDouble(val);
		}
		return result;
	}	
	

	
	/**
	 * Same lookup and rules as getLeistung, on row 2.
	 */
	public double getLastlauf(String channel)
	{
		double result=0;
		
		WFDataHolder h = (WFDataHolder)lines.get("2");
		if( h != null )
		{
			String val = h.getData(channel);
			if( val != null )
				result = Double.parseDouble(val);
		}
		return result;
	}	

	
	/**
	 * Same lookup and rules as getLeistung, on row 3.
	 */
	public double getLeerlauf(String channel) 
	{
		double result=0;
		
		WFDataHolder h = (WFDataHolder)lines.get("3");
		if( h != null )
		{
			String val = h.getData(channel);
			if( val != null )
				result = Double.parseDouble(val);
		}
		return result;
	}	

	/**
	 * This getter and the seven after it use the same lookup as getLeistung, on rows 4 to 11 in
	 * the order they appear.
	 */
	public double getIMinGeregelterKompressor(String channel) 
	{
		double result=0;
		
		WFDataHolder h = (WFDataHolder)lines.get("4");
		if( h != null )
		{
			String val = h.getData(channel);
			if( val != null )
				result = Double.parseDouble(val);
		}
		return result;
	}	

	public double getIMaxGeregelterKompressor(String channel) 
	{
		double result=0;
		
		WFDataHolder h = (WFDataHolder)lines.get("5");
		if( h != null )
		{
			String val = h.getData(channel);
			if( val != null )
				result = Double.parseDouble(val);
		}
		return result;
	}	

	public double getMinLeistungGeregelterKompressor(String channel) 
	{
		double result=0;
		
		WFDataHolder h = (WFDataHolder)lines.get("6");
		if( h != null )
		{
			String val = h.getData(channel);
			if( val != null )
				result = Double.parseDouble(val);
		}
		return result;
	}	

	public double getMaxLeistungGeregelterKompressor(String channel) 
	{
		double result=0;
		
		WFDataHolder h = (WFDataHolder)lines.get("7");
		if( h != null )
		{
			String val = h.getData(channel);
			if( val != null )
				result = Double.parseDouble(val);
		}
		return result;
	}	

	public double getMinLastlaufGeregelterKompressor(String channel) 
	{
		double result=0;
		
		WFDataHolder h = (WFDataHolder)lines.get("8");
		if( h != null )
		{
			String val = h.getData(channel);
			if( val != null )
				result = Double.parseDouble(val);
		}
		return result;
	}	

	public double getMaxLastlaufGeregelterKompressor(String channel) 
	{
		double result=0;
		
		WFDataHolder h = (WFDataHolder)lines.get("9");
		if( h != null )
		{
			String val = h.getData(channel);
			if( val != null )
				result = Double.parseDouble(val);
		}
		return result;
	}	

	public double getMinLeerlaufGeregelterKompressor(String channel) 
	{
		double result=0;
		
		WFDataHolder h = (WFDataHolder)lines.get("10");
		if( h != null )
		{
			String val = h.getData(channel);
			if( val != null )
				result = Double.parseDouble(val);
		}
		return result;
	}	

	public double getMaxLeerlaufGeregelterKompressor(String channel) 
	{
		double result=0;
		
		WFDataHolder h = (WFDataHolder)lines.get("11");
		if( h != null )
		{
			String val = h.getData(channel);
			if( val != null )
				result = Double.parseDouble(val);
		}
		return result;
	}	

	/**
	 * Channels 1 to 64 map onto four rows of 16: channels 1-16 use row 12 as given, 17-32 use row
	 * 13 with channel-16, and so on; for example channel 20 reads row "13", field "4". A channel
	 * outside 1-64 leaves zeile as "", which is never a stored key, so the result is 0, and a
	 * non-numeric channel throws NumberFormatException from parseInt.
	 */
	public int getAESensorTyp(String channel) 
	{
		String zeile="";
		int result=0;
		int mychannel = Integer.parseInt(channel);
		if( mychannel > 0 && mychannel < 17 )
			zeile = "12";
		else if( mychannel > 16 && mychannel < 33 )
		{
			zeile = "13";
			channel = ""+(mychannel-16);
		}			
		else if( mychannel > 32 && mychannel < 49 )
		{
			zeile = "14";
			channel = ""+(mychannel-32);
		}			
		else if( mychannel > 48 && mychannel < 65 )
		{
			zeile = "15";
			channel = ""+(mychannel-48);
		}			
			
		
		WFDataHolder h = (WFDataHolder)lines.get(zeile);
		if( h != null )
		{
			String val = h.getData(channel);
			if( val != null )
				result = Integer.decode(val).intValue();
		}
		return result;
	}	

	/**
	 * Same channel-to-row mapping as getAESensorTyp, using the block of rows 16 to 19, with the
	 * field parsed as a double.
	 */
	public double getAE4mA(String channel) 
	{
		String zeile="";
		double result=0;
		int mychannel = Integer.parseInt(channel);
		if( mychannel > 0 && mychannel < 17 )
			zeile = "16";
		else if( mychannel > 16 && mychannel < 33 )
		{
			zeile = "17";
			channel = ""+(mychannel-16);
		}			
		else if( mychannel > 32 && mychannel < 49 )
		{
			zeile = "18";
			channel = ""+(mychannel-32);
		}			
		else if( mychannel > 48 && mychannel < 65 )
		{
			zeile = "19";
			channel = ""+(mychannel-48);
		}			
		
		WFDataHolder h = (WFDataHolder)lines.get(zeile);
		if( h != null )
		{
			String val = h.getData(channel);
			if( val != null )
				result = Double.parseDouble(val);
		}
		return result;
	}	

	/**
	 * Same mapping as getAE4mA, on rows 20 to 23.
	 */
	public double getAE20mA(String channel) 
	{
		String zeile="";
		double result=0;
		int mychannel = Integer.parseInt(channel);
		if( mychannel > 0 && mychannel < 17 )
			zeile = "20";
		else if( mychannel > 16 && mychannel < 33 )
		{
			zeile = "21";
			channel = ""+(mychannel-16);
		}			
		else if( mychannel > 32 && mychannel < 49 )
		{
			zeile = "22";
			channel = ""+(mychannel-32);
		}			
		else if( mychannel > 48 && mychannel < 65 )
		{
			zeile = "23";
			channel = ""+(mychannel-48);
		}			
		
		
		WFDataHolder h = (WFDataHolder)lines.get(zeile);
		if( h != null )
		{
			String val = h.getData(channel);
			if( val != null )
				result = Double.parseDouble(val);
		}
		return result;
	}	

	/**
	 * Same mapping as getAE4mA, on rows 24 to 27.
	 */
	public double getAEMin(String channel) 
	{
		String zeile="";
		double result=0;
		int mychannel = Integer.parseInt(channel);
		if( mychannel > 0 && mychannel < 17 )
			zeile = "24";
		else if( mychannel > 16 && mychannel < 33 )
		{
			zeile = "25";
			channel = ""+(mychannel-16);
		}			
		else if( mychannel > 32 && mychannel < 49 )
		{
			zeile = "26";
			channel = ""+(mychannel-32);
		}			
		else if( mychannel > 48 && mychannel < 65 )
		{
			zeile = "27";
			channel = ""+(mychannel-48);
		}			
		
		WFDataHolder h = (WFDataHolder)lines.get(zeile);
		if( h != null )
		{
			String val = h.getData(channel);
			if( val != null )
				result = Double.parseDouble(val);
		}
		return result;
	}	

	/**
	 * Same mapping as getAE4mA, on rows 28 to 31.
	 */
	public double getAEMax(String channel) 
	{
		String zeile="";
		double result=0;
		int mychannel = Integer.parseInt(channel);
		if( mychannel > 0 && mychannel < 17 )
			zeile = "28";
		else if( mychannel > 16 && mychannel < 33 )
		{
			zeile = "29";
			channel = ""+(mychannel-16);
		}			
		else if( mychannel > 32 && mychannel < 49 )
		{
			zeile = "30";
			channel = ""+(mychannel-32);
		}			
		else if( mychannel > 48 && mychannel < 65 )
		{
			zeile = "31";
			channel = ""+(mychannel-48);
		}			
		
		WFDataHolder h = (WFDataHolder)lines.get(zeile);
		if( h != null )
		{
			String val = h.getData(channel);
			if( val != null )
				result = Double.parseDouble(val);
		}
		return result;
	}	

	/**
	 * Same mapping as getAE4mA, on rows 32 to 35.
	 */
	public double getAEAlarmMin(String channel) 
	{
		String zeile="";
		double result=0;
		int mychannel = Integer.parseInt(channel);
		if( mychannel > 0 && mychannel < 17 )
			zeile = "32";
		else if( mychannel > 16 && mychannel < 33 )
		{
			zeile = "33";
			channel = ""+(mychannel-16);
		}			
		else if( mychannel > 32 && mychannel < 49 )
		{
			zeile = "34";
			channel = ""+(mychannel-32);
		}			
		else if( mychannel > 48 && mychannel < 65 )
		{
			zeile = "35";
			channel = ""+(mychannel-48);
		}			
		
		
		WFDataHolder h = (WFDataHolder)lines.get(zeile);
		if( h != null )
		{
			String val = h.getData(channel);
			if( val != null )
				result = Double.parseDouble(val);
		}
		return result;
	}	

	/**
	 * Same mapping as getAE4mA, on rows 36 to 39.
	 */
	public double getAEAlarmMax(String channel) 
	{
		String zeile="";
		double result=0;
		int mychannel = Integer.parseInt(channel);
		if( mychannel > 0 && mychannel < 17 )
			zeile = "36";
		else if( mychannel > 16 && mychannel < 33 )
		{
			zeile = "37";
			channel = ""+(mychannel-16);
		}			
		else if( mychannel > 32 && mychannel < 49 )
		{
			zeile = "38";
			channel = ""+(mychannel-32);
		}			
		else if( mychannel > 48 && mychannel < 65 )
		{
			zeile = "39";
			channel = ""+(mychannel-48);
		}			
		
		
		WFDataHolder h = (WFDataHolder)lines.get(zeile);
		if( h != null )
		{
			String val = h.getData(channel);
			if( val != null )
				result = Double.parseDouble(val);
		}
		return result;
	}	
	
	/**
	 * Returns the raw text of field channel in row zeile, or "" if either is absent; nothing is
	 * parsed here.
	 */
	protected String getSpecialData(String zeile,String channel) 
	{
		String result="";
		
		WFDataHolder h = (WFDataHolder)lines.get(zeile);
		if( h != null )
		{
			String val = h.getData(channel);
			if( val != null )
				result = val;
		}
		return result;
	}	

	
	/**
	 * Row 40, fields 1 to 5, supply the five unit getters that follow, and row 41 supplies
	 * getPreisPerKwh and getWaehrung.
	 */
	public String getEinheitDruck()
	{
		return getSpecialData("40","1");
	}	
	public String getEinheitLeistung()
	{
		return getSpecialData("40","2");
	}	
	public String getEinheitStrom()
	{
		return getSpecialData("40","3");
	}	
	public String getEinheitEnergie()
	{
		return getSpecialData("40","4");
	}	
	public String getEinheitTemperatur()
	{
		return getSpecialData("40","5");
	}	
	/**
	 * Returned as text, unlike the numeric getters, so any caller needing a number must parse it.
	 */
	public String getPreisPerKwh()
	{
		return getSpecialData("41","1");
	}	
	public String getWaehrung()
	{
		return getSpecialData("41","2");
	}	
}
