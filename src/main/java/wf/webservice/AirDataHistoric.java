/*
 * Adds a module-data string to AirData, which stays null until setModules is called.
 */
package wf.webservice;

public class AirDataHistoric extends AirData
{
  // Die Module Daten
  protected String modules;


  public AirDataHistoric()
  {
    super();
  }

  public String getModules()
  {
    return modules;
  }

  public void setModules(String modules)
  {
    this.modules = modules;
  }
  
  

}
