/*
 * Holds the descriptive text for one channel: a channel title that stays fixed, plus a title, type
 * and unit for each of the four analog inputs AE1 to AE4. All of these start as empty strings.
 * Three protected helpers turn a numeric sensor type code into text. getTypDescription returns a
 * fixed English label, getUnit returns the unit configured in a Config object, and
 * getUnitForUniversal looks the unit up in UNIVERSAL.DAT in the application directory.
 */
package wf.webservice;

import util.WebConfig;

import wf.air.Config;
import wf.air.UniversalSensor;

public class AirConfig
{
  /**
   * Logischer Titel der fuer diesen Kanal immer konstant bleiben soll. Z.B. "Nassdampf 12 EG"
   */
  protected String channelTitle = "";
  /**
   * Each input's title, type and unit starts as an empty string rather than null, so getters
   * return "" until a setter has run.
   */
  protected String AE1Title = "";
  protected String AE1Type = "";
  protected String AE1Unit = "";
  protected String AE2Title = "";
  protected String AE2Type = "";
  protected String AE2Unit = "";
  protected String AE3Title = "";
  protected String AE3Type = "";
  protected String AE3Unit = "";
  protected String AE4Title = "";
  protected String AE4Type = "";
  protected String AE4Unit = "";
	
	public AirConfig()
	{
	}
	
	/**
	 * Erzeuge die Beschreibung fuer den uebergebenen Sensor Typ.
	 * 
	 * @param typ
	 * @return
	 */
	protected String getTypDescription(int typ)
	{
	  String einheit = "";
	  
	  // The codes tested are all distinct, so at most one branch matches; any other code, for
	  // example 140, returns the empty string.
	  if(typ == 143) 
	  	einheit = "net pressure";
	  if(typ == 192) 
	  	einheit = "VSD";
	  if(typ == 128) 
	  	einheit = "dewpoint";
	  if(typ == 129) 
	  	einheit = "temperature";
	  if(typ == 130) 
	  	einheit = "flow";
	  if(typ == 131) 
	  	einheit = "pressure";
	  if(typ == 132) 
	  	einheit = "power";
	  if(typ == 133) 
	  	einheit = "energy";
	  if(typ == 142) 
	  	einheit = "universal";
	  
	  return einheit;
	}
	
  /**
   * Ermittle die Einheit des uebergebenen Universal-Sensors. 
   * @param number
   * @return
   */
  protected String getUnitForUniversal(int number)
  {
    String result = "";
    
    // A new UniversalSensor is built from the file path on every call; nothing is cached here.
    UniversalSensor usensor = new UniversalSensor(WebConfig.getAppDir() + "/UNIVERSAL.DAT");
    result = usensor.getEinheit(number);
    
    return result;
  }
	
  /**
   * Ermittle die Einheit des uebergebenen Typs. 
   * @param typ
   * @return
   */
	protected String getUnit(int typ, Config cfg)
	{
	  String result = "";
	  
	  String einheit = "";
	  
	  // Codes 143 and 131 share the pressure unit and 128 and 129 the temperature unit. Code 130
	  // uses getEinheitLeistung, 132 getEinheitStrom and 133 getEinheitEnergie. Any other code,
	  // such as 192 or 142, yields an empty string.
	  if(typ == 143) 
	  	einheit = cfg.getEinheitDruck();
	  if(typ == 128) 
	  	einheit = cfg.getEinheitTemperatur();
	  if(typ == 129) 
	  	einheit = cfg.getEinheitTemperatur();
	  if(typ == 130) 
	  	einheit = cfg.getEinheitLeistung();
	  if(typ == 131) 
	  	einheit = cfg.getEinheitDruck();
	  if(typ == 132) 
	  	einheit = cfg.getEinheitStrom();
	  if(typ == 133) 
	  	einheit = cfg.getEinheitEnergie();
	  
	  return einheit;
	}	
	
	public String getAE1Title()
	{
	  return AE1Title;
	}

	public void setAE1Title(String title)
	{
	  AE1Title = title;
	}
	public String getAE1Type()
	{
	  return AE1Type;
	}

	public void setAE1Type(String type)
	{
	  AE1Type = type;
	}
	public String getAE1Unit()
	{
	  return AE1Unit;
	}

	public void setAE1Unit(String unit)
	{
	  AE1Unit = unit;
	}
	public String getAE2Title()
	{
	  return AE2Title;
	}

	public void setAE2Title(String title)
	{
	  AE2Title = title;
	}
	public String getAE2Type()
	{
	  return AE2Type;
	}

	public void setAE2Type(String type)
	{
	  AE2Type = type;
	}
	public String getAE2Unit()
	{
	  return AE2Unit;
	}

	public void setAE2Unit(String unit)
	{
	  AE2Unit = unit;
	}
	public String getAE3Title()
	{
	  return AE3Title;
	}

	public void setAE3Title(String title)
	{
	  AE3Title = title;
	}
	public String getAE3Type()
	{
	  return AE3Type;
	}

	public void setAE3Type(String type)
	{
	  AE3Type = type;
	}
	public String getAE3Unit()
	{
	  return AE3Unit;
	}

	public void setAE3Unit(String unit)
	{
	  AE3Unit = unit;
	}
	public String getAE4Title()
	{
	  return AE4Title;
	}

	public void setAE4Title(String title)
	{
	  AE4Title = title;
	}
	public String getAE4Type()
	{
	  return AE4Type;
	}

	public void setAE4Type(String type)
	{
	  AE4Type = type;
	}
	public String getAE4Unit()
	{
	  return AE4Unit;
	}

	public void setAE4Unit(String unit)
	{
	  AE4Unit = unit;
	}

  public String getChannelTitle()
  {
    return channelTitle;
  }

  public void setChannelTitle(String channelTitle)
  {
    this.channelTitle = channelTitle;
  }	
	
}
