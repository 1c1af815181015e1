/*
 * Holds one master AirData record together with an array of AirModul records, exposed through
 * getters and setters.
 */
package wf.webservice;

public class AllData
{
  protected AirData master;
  protected AirModul[] modules;

  public AirData getMaster()
  {
	return master;
  }

  public void setMaster(AirData master)
  {
	this.master = master;
  }

  public AirModul[] getModules()
  {
	return modules;
  }

  public void setModules(AirModul[] modules)
  {
	this.modules = modules;
  }
}
