/*
 * Carries one sample of readings: a consumption value, the four analog inputs AE1 to AE4, a
 * numeric time and a text form of that time. All start at zero or as an empty string.
 */
package wf.webservice;

/**
 * Datenklasse
 */
public class AirData
{
	protected float consumption = 0;
	protected float AE1 = 0;
	protected float AE2 = 0;
	protected float AE3 = 0;
	protected float AE4 = 0;
	/**
	 * time and timeString are set separately; changing one does not update the other.
	 */
	protected long time = 0;
  protected String timeString = "";
	
	public AirData()
	{
	}
	
	public float getAE1()
	{
		return AE1;
	}
	public void setAE1(float n)
	{
		AE1 = n;
	}
	public float getAE2()
	{
		return AE2;
	}
	public void setAE2(float n)
	{
		AE2 = n;
	}
	public float getAE3()
	{
		return AE3;
	}
	public void setAE3(float n)
	{
		AE3 = n;
	}
	public float getAE4()
	{
		return AE4;
	}
	public void setAE4(float n)
	{
		AE4 = n;
	}
	
	public float getConsumption()
	{
		return consumption;
	}
	public void setConsumption(float n)
	{
		consumption = n;
	}
	
	public long getTime()
	{
		return time;
	}
	public void setTime(long n)
	{
		time = n;
	}	

	public String getTimeString()
  {
    return timeString;
  }

  public void setTimeString(String n)
  {
    timeString = n;
  }
}
