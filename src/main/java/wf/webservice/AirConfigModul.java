/*
 * Holds the description of one module: a title, a module number, and a title, type and unit for
 * its two inputs AE1 and AE2. It has only getters and setters, and its strings start empty.
 */
package wf.webservice;

public class AirConfigModul
{
  protected String title = "";
	protected String AE1Title = "";
	protected String AE2Title = "";
	protected String AE1Type = "";
	protected String AE1Unit = "";
	protected String AE2Type = "";
	protected String AE2Unit = "";
  /**
   * Stays 0 until setNumber is called.
   */
  protected int number = 0;
	
	public AirConfigModul()
	{
	}
	
	
	
	public int getNumber() 
	{
		return number;
	}
	
	public void setNumber(int n) 
	{
		number = n;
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

  public String getTitle()
  {
    return title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }
	
}
