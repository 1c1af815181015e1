/*
 * Loads a compressor-simulator configuration from a Java properties file and turns it into typed
 * fields. These include per-compressor output, maximum and set-point maps keyed by the compressor
 * number as text (1 to 16), run-on times, tank size, pressure limits, idle times and a multiple
 * flag. The loading constructors read the file and call zuweisen, which does the conversion; the
 * third constructor leaves p unset. setProperty and save work on the raw properties, while the
 * setters change only fields, so save persists property edits but not setter changes.
 * generateInitial writes a template file in which no compressor is configured.
 */
package wf.verbrauch.simulator;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class PropertyReader
{
	/**
	 * Maps "1" to "16" to Float outputs, only for compressors whose Compressor entry is not the
	 * text "0.00".
	 */
	private Hashtable comps;
	/**
	 * Filled from the LMax entries; a compressor present here with a value above zero counts as
	 * VSD in isVSD.
	 */
	private Hashtable maxs;
	/**
	 * Every number from 1 to 16 gets an entry, 0 when Soll is absent.
	 */
	private Hashtable solls;
	protected Properties p; 
	
	protected float kessel = 0.00F;
	protected float pmin = 0.00F;
	protected float pmax = 0.00F;
	protected float startdruck = 0.00F;
	
	/**
	 * Outputs of all configured compressors, sorted ascending by zuweisen.
	 */
	protected Float[] leistungen;
	protected float maxLiefermenge = 0.00F;
	
	/**
	 * Indexed by compressor number; index 0 is never set by zuweisen. A slot is filled only when
	 * that compressor has both a Compressor value and an LMax value.
	 */
	public float[] vsdConsums = new float[17];
	
	protected int leerlaufzeit = 60;
	protected int vsdleerlaufzeit = 0;
    protected boolean multiple = false;
    
    /**
     * Indexed by compressor number, defaulting to 60; zuweisen sets only indices 1 to 16.
     */
    protected long[] nachlaufzeiten = new long[17];


	protected float maxPressure = 16.0f;
    
    public String getProperty(String name)
    {
    	// Missing keys yield the empty string.
    	String res = p.getProperty(name, "");
    	if (res == null) res = "";
    	return res;
    }
    
    public long getNachlaufzeitCompressor(int nr)
    {
    	// nr indexes the array directly, so 0 to 16 are valid and anything else throws
    	// ArrayIndexOutOfBoundsException.
    	return nachlaufzeiten[nr];
    }
    
    public void setNachlaufzeitCompressor(int nr, long zeit)
    {
    	nachlaufzeiten[nr] = zeit;
    }
    
    public boolean isMultiple()
    {
        return multiple;
    }
    public void setMultiple(boolean multiple)
    {
        this.multiple = multiple;
    }
    public int getVsdleerlaufzeit()
    {
        return vsdleerlaufzeit;
    }
    public void setVsdleerlaufzeit(int vsdleerlaufzeit)
    {
        this.vsdleerlaufzeit = vsdleerlaufzeit;
    }
    public int getLeerlaufzeit()
    {
        return leerlaufzeit;
    }
    public void setLeerlaufzeit(int leerlaufzeit)
    {
        this.leerlaufzeit = leerlaufzeit;
    }
    public Hashtable getComps()
    {
        return comps;
    }
	
    public void setProperty(String name, String val)
    {
    	p.setProperty(name,val);	
    }
    
	public PropertyReader()
	{
	    for(int i=0;i<nachlaufzeiten.length;i++)
	    	nachlaufzeiten[i]=60;
		for(int i=0;i<nachlaufzeiten.length;i++)
			nachlaufzeiten[i]=60;
		comps = new Hashtable();
		maxs = new Hashtable();
		solls = new Hashtable();
		try
		{
			// Defaults for maxPressure and Nachlauf_0 to Nachlauf_16 are set before loading
			// sim.properties from the working directory, so values in the file override them. If
			// the file is missing, the exception is printed, zuweisen does not run, and the fields
			// keep their initial values.
			p = new Properties();
			p.setProperty("maxPressure","16.00");
			for(int i=0;i<17;i++)
			{
	            p.setProperty("Nachlauf_"+i,"60");			    
			}
			FileInputStream fi = new FileInputStream("sim.properties");
			try { p.load(fi); } finally { fi.close(); }
			fi = null;
			zuweisen();			   			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public PropertyReader(String path_to_file)
	{
	    for(int i=0;i<nachlaufzeiten.length;i++)
	    	nachlaufzeiten[i]=60;
		comps = new Hashtable();
		maxs = new Hashtable();
		solls = new Hashtable();
		try
		{
			// No defaults are seeded here; zuweisen's own fallback values apply instead.
			p = new Properties();
			FileInputStream fi = new FileInputStream(path_to_file);
			try { p.load(fi); } finally { fi.close(); }
			fi = null;
			zuweisen();			   			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public PropertyReader(String path_to_file, boolean noload)
	{
	    for(int i=0;i<nachlaufzeiten.length;i++)
	    	nachlaufzeiten[i]=60;
		// p stays null, so the file is never read and zuweisen does nothing.
		comps = new Hashtable();
		maxs = new Hashtable();
		solls = new Hashtable();
	}
			
	public void zuweisen()
	{
		if(p!=null)
			{
    		for(int i=1;i<17;i++)
    		{
    			String prop = p.getProperty("Compressor"+i,"0.00");
    			// Only the exact text "0.00" marks a compressor as absent; "0" or "0.0" still
    			// registers it, with output 0.
    			if(!prop.equals("0.00"))
    			{
    				Float f = new Float(prop);
    				comps.put(i+"",f);
    			}
    			String prop2 = p.getProperty("LMax"+i,"0.00");
    			if(!prop2.equals("0.00"))
    			{
    				Float f2 = new Float(prop2);
    				maxs.put(i+"",f2);
    				Float c = (Float)comps.get(""+i);
    				// vsdConsums takes the compressor's output, not its LMax value.
    				if (c != null)
    					vsdConsums[i]=c;
    			}
    			prop = p.getProperty("Soll"+i,"0.00");
    			// Non-numeric text throws NumberFormatException out of zuweisen; the calling
    			// constructor prints it, and the fields assigned later in zuweisen keep their
    			// previous values.
    			Float ff = new Float(prop);
    			solls.put(i+"",ff);
    			
    			nachlaufzeiten[i] = Long.parseLong(p.getProperty("Nachlauf_"+i,"60"));
    		}
    		System.out.println("ANZAHL="+comps.size());
    		// Hashtable iteration order is unspecified, hence the sort afterwards. Example:
    		// outputs 7.0 and 5.5 give leistungen [5.5, 7.0] and add 12.5 to maxLiefermenge.
    		leistungen = new Float[comps.size()];
    		Enumeration elements = comps.elements();
    		int counter = 0;
    		
				while (elements.hasMoreElements())
    		{
    			leistungen[counter] = (Float)elements.nextElement();
					// The sum is added to, not reset, so calling zuweisen again accumulates onto
					// the earlier total.
					maxLiefermenge += (float)leistungen[counter]; 
    			counter++;
    		}
    		Arrays.sort(leistungen);
    		
			kessel = new Float(p.getProperty("Kessel","0.00")).floatValue();
			pmax = new Float(p.getProperty("Pmax","0.00")).floatValue();
			pmin = new Float(p.getProperty("Pmin","0.00")).floatValue();
			maxPressure = new Float(p.getProperty("maxPressure","16")).floatValue();
			startdruck = new Float(p.getProperty("Startdruck","0.00")).floatValue();
			leerlaufzeit = new Integer(p.getProperty("Leerlaufzeit","60")).intValue();
			vsdleerlaufzeit = new Integer(p.getProperty("VSDLeerlaufzeit","0")).intValue();
            String m = p.getProperty("multiple","0");
            // Any value other than exactly "0" turns multiple on.
            if(m.equals("0"))
                this.multiple=false;
            else
                this.multiple=true;	
			}
	}
	public float getLeistung(int c)
	{
		float result = 0.00F;
		// An unconfigured number returns 0.
		Float f = (Float)comps.get(c+"");
		if(f!=null)
			result = f.floatValue();
		return result;	
	}
	public float getMax(int c)
	{
		float result = 0.00F;
		Float f = (Float)maxs.get(c+"");
		if(f!=null)
			result = f.floatValue();
		return result;
	}
	public float getSoll(int c)
	{
		float result = 0.00F;
		Float f = (Float)solls.get(c+"");
		if(f!=null)
			result = f.floatValue();
		return result;
	}
	public float getKessel()
	{
		return kessel;
	}

	public void setKessel(float kessel)
	{
		this.kessel = kessel;
	}

	public float getPmax()
	{
		return pmax;
	}

	public void setPmax(float pmax)
	{
		this.pmax = pmax;
	}

	public float getPmin()
	{
		return pmin;
	}

	public void setPmin(float pmin)
	{
		this.pmin = pmin;
	}

	public float getStartdruck()
	{
		return startdruck;
	}
	public void setStartdruck(float startdruck)
	{
		this.startdruck = startdruck;
	}
	public static void main(String[] args)
	{
		PropertyReader r = new PropertyReader();
		System.out.println(r.getLeistung(3));
		System.out.println(r.getStartdruck());
		System.out.println("MIN5="+r.getLeistung(5));
		System.out.println("MAX1="+r.getMax(1));
		System.out.println(r.comps.size());
	}

	public Float[] getLeistungen()
	{
		return leistungen;
	}

	public float getMaxLiefermenge()
	{
		return this.maxLiefermenge;
	}

	public void setMaxLiefermenge(float maxLiefermenge)
	{
		this.maxLiefermenge = maxLiefermenge;
	}

	public Hashtable getMaxs()
	{
		return maxs;
	}
	
	public void save()
	{
		save("sim.properties");
	}
	/**
	 * Properties.store writes every entry in p, including the defaults seeded by the no-argument
	 * constructor; does nothing when p is null.
	 */
	public void save(String path_to_file)
	{
		try
		{
			if (p != null)
			{		
				FileOutputStream fo = new FileOutputStream(path_to_file);
				p.store(fo,"Sim Config"); 
				fo.flush();
				fo.close();
				fo = null;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public boolean isVSD(int nummer)
	{
		// Example: LMax3=12.00 makes isVSD(3) true; a missing or zero LMax3 makes it false.
		if(getMax(nummer)>0)
			return true;
		else
			return false;
	}

	public float getMaxPressure()
	{
		return maxPressure;
	}

	public void setMaxPressure(float maxPressure)
	{
		this.maxPressure = maxPressure;
	}
	
	/**
	 * Writes pressure defaults and "0.00" for every Compressor, Soll and LMax key from 1 to 16, so
	 * zuweisen on this file registers no compressor.
	 */
	public static void generateInitial(String file)
	{
		Properties p = new Properties();		
		p.setProperty("Pmin","3.50");
		p.setProperty("Pmax","4.50");
		p.setProperty("Startdruck","3.50");
		p.setProperty("Kessel","0.00");
		p.setProperty("multiple","0");
		p.setProperty("Leerlaufzeit","240");
		p.setProperty("VSDLeerlaufzeit","240");
		p.setProperty("maxPressure","16.00");
		for(int i=1;i<17;i++)
		{
			p.setProperty("Compressor"+i,"0.00");
			p.setProperty("Nachlauf_"+i,"60");
			p.setProperty("Soll"+i,"0.00");
			p.setProperty("LMax"+i,"0.00");
		}
		try
		{
			if (p != null)
			{		
				FileOutputStream fo = new FileOutputStream(file);
				p.store(fo,"Sim Config"); 
				fo.flush();
				fo.close();
				fo = null;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
