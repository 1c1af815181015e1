/*
 * Reads the binary .LOG files in the application directory and turns each logged entry into one
 * line of semicolon-separated key=value pairs. getFileList names the files. getFile checks that
 * the requested name stays inside the directory, loads the file with BinReader and passes each
 * BinEntry to getData. getData scales the raw analog readings using the sensor ranges in
 * CONFIG.CFG. Every number passes through round, which depends on the formatter set up in the
 * constructor.
 */
package wf.webservice;

import de.zentemex.Parser;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Vector;

import util.WebConfig;

import wf.air.Config;
import wf.air.Time;
import wf.air.Util;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;

public class AirDataHistoricalService
{
	
	public AirDataHistoricalService()
	{
	  // nf is already set here even though it is declared below, because field initializers run
	  // before the constructor body.
	  nf.setMaximumFractionDigits(2);
	  nf.setMinimumFractionDigits(2); 
	  // Keine Tausendertrennzeichen, sonst schlaegt das Parsen in round() fehl
	  nf.setGroupingUsed(false);
	}
	
  NumberFormat nf = NumberFormat.getInstance();
  
  private float round(float src)
  {
    float result = 0;
    
    // Rounds to two decimals by formatting and then parsing again. In a comma locale, 3.14159
    // becomes "3,14", then "3.14", then 3.14f.
    String n = nf.format(src);
    // NF gibt ggf. ein ',' zurueck. Dies wird hier ersetzt.
    n = Parser.replace(n, ",", ".");
    result = Float.parseFloat(n);  
    
    return result;
  }
  
  /**
   * Aufbereitung des Logging Flags
   * @param val
   * @return
   */
  private boolean toBool(int val)
  {
    boolean result = false;
    
    if (val == 1)
      result = true;
    else
      result = false;
    
    return result;
  }
  
	
  /**
   * Gibt eine Liste der vorhandenen Verbrauchsdaten im Homeverzeichnis zurueck. 
   * @return
   */
	public String[] getFileList()
	{
	  // Stays null if the directory does not exist. An existing directory that File.list cannot
	  // read gives an empty array instead.
	  String[] result = null;
	  Vector tmp = new Vector();
	  
	  String appDir = WebConfig.getAppDir();
	  File dir = new File(appDir);
	  
	  if (dir.exists())
	  {
	    String[] files = dir.list();
	    if (files != null)
	    {
	      // Keeps any name that contains .LOG, case-sensitively. X.LOG.BAK is kept, x.log is not,
	      // and KOPIE.LOG is always excluded.
	      for (int i = 0; i < files.length; i++)
	      {
	        // Nur .LOG Dateien verwenden.
	        if ((files[i].indexOf(".LOG") != -1) && (!files[i].equals("KOPIE.LOG")))
	          tmp.add(files[i]);
	      }
	    }
	    
	    result = new String[tmp.size()];
	    tmp.copyInto(result);
	    
	  }
	  
	  return result;
	}
	
  /**
   * Gibt den Dateiinhalt aufbereitet zurueck. 
   * @param filename
   * @return
   */
	public String[] getFile(String filename)
	{
	  String[] result = null;
	  
	  String appDir = WebConfig.getAppDir();
	  
	  // A name such as ../x.LOG resolves outside appDir and returns null before any file is
	  // opened.
	  if (!isInsideDir(appDir, filename))
	    return result;
	  
    BinReader reader = new BinReader(appDir + "/" + filename);
    reader.loadAll();
    BinEntry[] entries = reader.getEntries();
    
    if (entries != null)
    {
      result = new String[entries.length];
     
      for (int i = 0; i < entries.length; i++)
      {
        // getData loads CONFIG.CFG again for each entry.
        result[i] = getData(entries[i]);
      }
      
    }	  
   
    reader = null;
    entries = null;
	  
	  return result;
	}
	
	/**
	 * Prueft, ob die Datei innerhalb des uebergebenen Verzeichnisses liegt.
	 * @param base
	 * @param name
	 * @return
	 */
	private boolean isInsideDir(String base, String name)
	{
	  try
	  {
	    // Both paths are canonicalized first, which resolves "..", and then compared component by
	    // component. /app/../etc/x therefore fails, and so does a sibling directory /app2 against
	    // /app.
	    File baseDir = new File(base + "/").getCanonicalFile();
	    File target = new File(base + "/" + name).getCanonicalFile();
	    return target.toPath().startsWith(baseDir.toPath());
	  }
	  catch (IOException e)
	  {
	    return false;
	  }
	}
	
	/**
	 * Erzeuge das String Daten Format anhand des BinEntry Objektes.
	 * @param entry
	 * @return
	 */
	protected String getData(BinEntry entry)
	{
	  String result = null;
	  
	  String appDir = WebConfig.getAppDir();
	  Config cfg = Config.loadFromFile(appDir + "/" + "CONFIG.CFG");
	  
    StringBuffer buff = new StringBuffer();
    
    buff.append("Time=" + entry.getTime() + ";");
    Time t = new Time(entry.getTime());
    buff.append("TimeString=" + t.getTimeString() + ";");
    buff.append("Consumption=" + round((float) entry.getVerbrauchsZahl()) + ";");

    // AE1 is scaled with the range of master input 1 and clipped below at 0, so a result of -0.3
    // is written as AE1=0.0.
    float dmin = cfg.getSensorWerte4mAMaster(1);
    float dmax = cfg.getSensorWerte20mAMaster(1);
    float d = Util.getRealValue(dmin, dmax, entry.getAE1());
    
    if (d < 0) // Untere Grenze auf 0 setzen
      d = 0;
       
    buff.append("AE1=" + round(d) + ";");
    
    // AI2
    // GK unterscheidung
    float min = cfg.getSensorWerte4mAMaster(2);
    float max = cfg.getSensorWerte20mAMaster(2);
    float min1 = cfg.getSensorAEAlarmMinMaster(2);
    float max1 = cfg.getSensorAEAlarmMaxMaster(2);
    // For inputs 2 to 4, types 132 and 133 are scaled with getRealGKVerbrauchsValue, which also
    // uses the alarm min and max. Other types use the plain range. Unlike AE1, these values are
    // not clipped at 0.
    int typ = cfg.getSensorTypMaster(2);
    float val = 0;
    
    if ((typ == 132) || (typ == 133))
      val = Util.getRealGKVerbrauchsValue(min1, max1, entry.getAE2(), min, max);
    else
      val = Util.getRealValue(min, max, entry.getAE2());    
    buff.append("AE2=" + round(val) + ";");

    // AI3
    // GK unterscheidung
    min = cfg.getSensorWerte4mAMaster(3);
    max = cfg.getSensorWerte20mAMaster(3);
    min1 = cfg.getSensorAEAlarmMinMaster(3);
    max1 = cfg.getSensorAEAlarmMaxMaster(3);
    typ = cfg.getSensorTypMaster(3);
    val = 0;
    
    if ((typ == 132) || (typ == 133))
      val = Util.getRealGKVerbrauchsValue(min1, max1, entry.getAE3(), min, max);
    else
      val = Util.getRealValue(min, max, entry.getAE3());        
    buff.append("AE3=" + round(val) + ";");

    // AI4
    // GK unterscheidung
    min = cfg.getSensorWerte4mAMaster(4);
    max = cfg.getSensorWerte20mAMaster(4);
    min1 = cfg.getSensorAEAlarmMinMaster(4);
    max1 = cfg.getSensorAEAlarmMaxMaster(4);
    typ = cfg.getSensorTypMaster(4);
    val = 0;
    
    if ((typ == 132) || (typ == 133))
      val = Util.getRealGKVerbrauchsValue(min1, max1, entry.getAE4(), min, max);
    else
      val = Util.getRealValue(min, max, entry.getAE4());        
    buff.append("AE4=" + round(val) + ";");

    String modStr = "";
    // Aufbereiten der Modul-Daten
    BinModul[] mods = entry.getModules();
    int nr;
    
    if (mods != null)
    {      
      for (int i = 0; i < mods.length; i++)
      {
        float dd, kmin, kmin1, kmax, kmax1;
        dd = 0;
        kmin = 0;
        kmin1 = 0;
        kmax = 0;
        kmax1 = 0;
        
        nr = mods[i].getNummer();
        buff.append("M" + nr + ".Number=" + nr + ";");
        buff.append("M" + nr + ".K=" + mods[i].getK() + ";");
        buff.append("M" + nr + ".B=" + mods[i].getB() + ";");
        buff.append("M" + nr + ".S=" + mods[i].getS() + ";");
        buff.append("M" + nr + ".M=" + mods[i].getM() + ";");
        buff.append("M" + nr + ".E=" + mods[i].getError() + ";");
        buff.append("M" + nr + ".R1=" + mods[i].getR1() + ";");
        buff.append("M" + nr + ".R2=" + mods[i].getR2() + ";");
        buff.append("M" + nr + ".L=" + mods[i].getL() + ";");       
        
        // Verbrauchs Werte anpassen
        int kae1 = 4 + (mods[i].getNummer()*2 - 1);
        int kae2 = 4 + (mods[i].getNummer()*2);
               
        int mytyp = cfg.getSensorTypAE5ToAE132(kae1);
        int mytyp2 = cfg.getSensorTypAE5ToAE132(kae2);
               
        // Type 192 is scaled with the module's own ampere and power limits rather than the slot's
        // range. Any raw value at or below 0 gives 0.
        if (mytyp == 192)
        {          
          float maxAmpere = cfg.getMaxGK(mods[i].getNummer());
          float minAmpere = cfg.getMinGK(mods[i].getNummer());
          int realae = mods[i].getAE1();
          // Wenn nicht geboot sind muss der Real AE Wert auf 0 gesetzt werden
          if (mods[i].getL() == 0)
            realae = 0;
          dd = Util.getRealGKVerbrauchsValue(cfg.getMinLeistungGK(mods[i].getNummer()), cfg.getMaxLeistungGK(mods[i].getNummer()), realae, minAmpere, maxAmpere);
          if (realae <= 0)          
            dd = 0;
                    
          buff.append("M" + nr + ".AE1=" + round(dd) + ";");
        }
         else if (mytyp == 0)
         {
          // AI nicht belegt
          dd = 0;           
          buff.append("M" + nr + ".AE1=" + round(dd) + ";");
         }           
        else
        {           
          // Other types use the slot's 4 mA to 20 mA range, switching to getRealGKVerbrauchsValue
          // for types 132 and 133, as the master inputs do.
          int realae = mods[i].getAE1();
          
          kmin = cfg.getSensorWerte4mAAE5ToAE132(kae1);
          kmax = cfg.getSensorWerte20mAAE5ToAE132(kae1);
          kmin1 = 0;
          kmax1 = 0;
          
          kmin1 = cfg.getSensorAEAlarmMinAE5ToAE132(kae1);
          kmax1 = cfg.getSensorAEAlarmMaxAE5ToAE132(kae1);
          
          if ((mytyp == 132) || (mytyp == 133))
            dd = Util.getRealGKVerbrauchsValue(kmin1, kmax1, realae, kmin, kmax);
          else
            dd = Util.getRealValue(kmin, kmax, realae);
                
          buff.append("M" + nr + ".AE1=" + round(dd) + ";");
        }
                            
        // AE2 is always computed from slot kae2, and then replaced with 0 when that slot's type is
        // 0.
        int realae2 = mods[i].getAE2();
        
        float kmin2 = cfg.getSensorWerte4mAAE5ToAE132(kae2);
        float kmax2 = cfg.getSensorWerte20mAAE5ToAE132(kae2);
        float kmin12 = 0;
        float kmax12 = 0;
        
        kmin12 = cfg.getSensorAEAlarmMinAE5ToAE132(kae2);
        kmax12 = cfg.getSensorAEAlarmMaxAE5ToAE132(kae2);
        
        if ((mytyp2 == 132) || (mytyp2 == 133))
          dd = Util.getRealGKVerbrauchsValue(kmin12, kmax12, realae2, kmin2, kmax2);
        else
          dd = Util.getRealValue(kmin2, kmax2, realae2);
                
        if (mytyp2 == 0)
           // AI nicht belegt
          dd = 0;

        buff.append("M" + nr + ".AE2=" + round(dd) + ";");
      }
    }
    
    result = buff.toString();
    
	  return result;
	}
	
	public static void main(String[] args)
	{
	  AirDataHistoricalService s = new AirDataHistoricalService();
	  String[] fs = s.getFileList();
	  
	  if (fs != null)
	  {
	    for (int i = 0; i < fs.length; i++)
	    {
	      System.out.println(fs[i]);
	    }
	  }
	  long actTime = new Date().getTime();
	}
}
