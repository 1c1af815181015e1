/*
 * A background thread that, once a second, takes the newest entry from AppletControler.current,
 * adds a mark for each active digital input to the red or green series of the DigitalPanel it was
 * given, then moves that panel's time window. It repeats DigitalPanel.setData's per-module logic
 * for a single entry, reusing the panel's DIHandler, port numbering and series tables. It starts
 * itself from its main constructor.
 */
package wf.applet;

import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;

import wf.air.Time;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.dio.DIModul;

/**
 * Ein Thread, der den Graph für die Digitalen Signale
 * aktualisiert
 */
public class DigitalThread extends Thread {

	protected AppletControler control;
	/**
	 * The series tables are read through this panel on every pass, so tables rebuilt by setData
	 * are picked up at the next pass.
	 */
	protected DigitalPanel panel;
	
	// THIS MUST BE SET BEFORE PLOT!!!
	int year  = 1963;
	int month = 8;
	/**
	 * Must match the fixed date in DigitalPanel, or live points would fall outside the panel's
	 * axis range.
	 */
	int day   = 19;
	
	/**
	 * Konstruktor, der die wichtigen Teile initialisiert
	 */
	public DigitalThread(AppletControler cont, DigitalPanel panel) {
		this.control = cont;
		this.panel = panel;
		
		start();
	}

	/**
	 * This and the following constructors set neither control nor panel, and they do not start the
	 * thread.
	 */
	public DigitalThread() {
		super();
	}

	public DigitalThread(Runnable target) {
		super(target);
	}

	public DigitalThread(String name) {
		super(name);
	}

	public DigitalThread(ThreadGroup group, Runnable target) {
		super(group, target);
	}

	public DigitalThread(Runnable target, String name) {
		super(target, name);
	}

	public DigitalThread(ThreadGroup group, String name) {
		super(group, name);
	}

	public DigitalThread(ThreadGroup group, Runnable target, String name) {
		super(group, target, name);
	}

	public DigitalThread(ThreadGroup group, Runnable target, String name, long stackSize) {
		super(group, target, name, stackSize);
	}

	
	/**
	 * Eigentlicher Befehl, so wie bei einem normilen Thread
	 */
	public void run() {
		
		// Polls once a second until interrupted. Exceptions from work are printed and the loop
		// keeps going after the sleep.
		while(true) {
			try {
				work();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				// An interrupt during the sleep ends the thread; an interrupt raised during work()
				// makes the next sleep throw at once.
				return;
			}
		}
	}
	
	private void work() {
		
		if(AppletControler.current != null) {
			// Only the first element of the current entries is charted.
			BinEntry daten = AppletControler.current[0];
			Time t = new Time(daten.getTime());
			Second sec  = new Second(t.getSecond(),    t.getMinute(), t.getHour(), day, month, year); 
			// As in setData, a null one second later leaves a gap, so each sample stays a separate
			// mark.
			Second sec2 = (Second) sec.next(); 
			
			BinModul[] modules = daten.getModules();
			if(modules != null) {
				for(int x = 0; x<modules.length; x++) {
					int k = modules[x].getK(); 
					// Only modules whose K value is 0 are charted, matching setData.
					if(k == 0) {
						
						int nummer = modules[x].getNummer();
						int s   = modules[x].getS();
						int m   = modules[x].getM();
						int b   = modules[x].getB();
						
						
						int real = 0;
						if(s == 1) {
							int typ = 0;
							DIModul sm = panel.dh.getModuleByModulNumber(nummer, "S");
							if(sm != null) {
								typ = sm.getType();
								real = panel.getRealPortNumber(nummer, "S");
								if(typ == 1) {
									TimeSeries ts = (TimeSeries) panel.rot.get(real+"");
									if(ts == null) {
										ts = new TimeSeries("", org.jfree.data.time.Second.class);
									} 
									ts.addOrUpdate(sec, (real));
									ts.addOrUpdate(sec2, null);
								} else if(typ == 2) {
									TimeSeries ts = (TimeSeries) panel.gruen.get(real+"");
									if(ts == null) {
										ts = new TimeSeries("", org.jfree.data.time.Second.class);
									} 
									ts.addOrUpdate(sec, (real));
									ts.addOrUpdate(sec2, null);
								}
							}
						}
						if(b == 1) {
							int typ = 0;
							DIModul sm = panel.dh.getModuleByModulNumber(nummer, "B");
							if(sm != null) {
								typ = sm.getType();
								real = panel.getRealPortNumber(nummer, "B");
								if(typ == 1) {
									TimeSeries ts = (TimeSeries) panel.rot.get(real+"");
									if(ts == null) {
										ts = new TimeSeries("", org.jfree.data.time.Second.class);
									} 
									ts.addOrUpdate(sec, (real));
									ts.addOrUpdate(sec2, null);
								} else if(typ == 2) {
									TimeSeries ts = (TimeSeries) panel.gruen.get(real+"");
									if(ts == null) {
										ts = new TimeSeries("", org.jfree.data.time.Second.class);
									} 
									ts.addOrUpdate(sec, (real));
									ts.addOrUpdate(sec2, null);
								}
							}
						}
						if(m == 1) {
							int typ = 0;
							DIModul sm = panel.dh.getModuleByModulNumber(nummer, "M");
							if(sm != null) {
								typ = sm.getType();
								real = panel.getRealPortNumber(nummer, "M");
								if(typ == 1) {
									TimeSeries ts = (TimeSeries) panel.rot.get(real+"");
									if(ts == null) {
										ts = new TimeSeries("", org.jfree.data.time.Second.class);
									} 
									ts.addOrUpdate(sec, (real));
									ts.addOrUpdate(sec2, null);
								} else if(typ == 2) {
									TimeSeries ts = (TimeSeries) panel.gruen.get(real+"");
									if(ts == null) {
										ts = new TimeSeries("", org.jfree.data.time.Second.class);
									} 
									ts.addOrUpdate(sec, (real));
									ts.addOrUpdate(sec2, null);
								}
							}
						}
						
					}
				}
			}
			// Scrolls the window to the new time, or shows the whole selected span when
			// showCompleteLine is set.
			panel.setTimeLine(control.showCompleteLine);
		}
		
		
	}
}
