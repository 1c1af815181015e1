/*
 * Polls the controller's newest entry once a second, adds the matching module's consumption value
 * to the diagram's shared series, then refreshes the diagram's time window. The constructor starts
 * the thread itself after control and power are set, so run can use both at once. Each value is
 * computed the same way as in VerbrauchDiagram.createDataset and placed on the same fixed day.
 */
package wf.applet;

import org.jfree.data.time.Second;

import wf.air.Time;
import wf.air.Util;
import wf.air.binaer.BinModul;

public class VerbrauchThread extends Thread {

  protected  AppletControler control;
  protected  VerbrauchDiagram   power;
  
  /**
   * These must match the day used in VerbrauchDiagram.createDataset, or live points fall outside
   * the chart's axis range.
   */
  int year = 1963;
  int month = 8;
  int day = 19;
  
  public VerbrauchThread (AppletControler cont, VerbrauchDiagram panel) {
    super();
    control = cont;
    power = panel;
    start();
  }
  
  /**
   * Exceptions are printed and the loop continues after the sleep. An interrupt ends the thread.
   */
  public void run () {
    while (true) {
     try {
        work();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      try {
        sleep(1000);
      }
      catch (InterruptedException e) {
        return;
      }
    }
  }
  
  protected void work() {
   
    if (AppletControler.current != null) {
    
      Time t = new Time (AppletControler.current[0].getTime());
      Second sec = new Second(t.getSecond(), t.getMinute(), t.getHour(), day, month, year);
      double val = 0;
      
      BinModul[] modules = AppletControler.current[0].getModules();
      if (modules!= null) {
        for (int x=0; x<modules.length;x++) {
          int nr = modules[x].getNummer();
          if (power.comp.equals(""+nr)) {
           
            float maxAmpere = power.cfg.getMaxGK(nr);
            float minAmpere = power.cfg.getMinGK(nr);
            int realae = modules[x].getAE1();
            if (modules[x].getL()==0) realae =0;
            float dd = Util.getRealGKVerbrauchsValue(power.cfg.getMinLeistungGK(nr),power.cfg.getMaxLeistungGK(nr),realae,minAmpere,maxAmpere);
            if (realae <=0) dd = 0;
            power.series.addOrUpdate(sec, dd);
            
          }
        }
      }
    }
    // Runs even when no entry is present; setTimeLine then leaves the axis unchanged.
    power.setTimeLine(control.showCompleteLine);
     
  }
}
