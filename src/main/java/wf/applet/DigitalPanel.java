/*
 * Shows the external digital input signals as a JFreeChart time-series chart in which each active
 * input port appears as short marks at the height of its port number: red for inputs of type 1 and
 * green for type 2. The constructor fills the rot and gruen tables with setData from the reader's
 * entries, then calls createChart, which colours series by the sizes of those tables, so setData
 * must run first. Every sample is placed on one fixed day so that only the time of day counts, and
 * setTimeLine moves the visible window. A DigitalThread, started once per controller, keeps adding
 * the newest entry to the same tables.
 */
package wf.applet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Rectangle;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

import util.CompressorNumber;
import util.WebConfig;

import wf.air.DigitalMask;
import wf.air.Time;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.dio.DIHandler;
import wf.air.dio.DIModul;

/**
 * Dieser Panel zeigt die externen Digitalen Signale
 */
public class DigitalPanel extends JPanel {
	
	protected AppletControler control;
	
	protected JFreeChart chart = null;
	protected TimeSeries series = new TimeSeries("", org.jfree.data.time.Second.class );
	protected ChartPanel chartpanel;
	/**
	 * Passed to CompressorNumber to build the labels of the range axis.
	 */
	protected DigitalMask dm = null;
	
	/**
	 * Maps a module number and a letter (S, B or M) to a DIModul whose type picks red or green;
	 * DigitalThread uses it through panel.dh.
	 */
	protected DIHandler dh = null;
	
	protected String title = "";
	
	// THIS MUST BE SET BEFORE PLOT!!!
	int year  = 1963;
	/**
	 * Together with year and day, this is the fixed date onto which every sample time is mapped;
	 * setTimeLine builds its range with Date(63, 7, 19), the same day written with a zero-based
	 * month, so both must change together.
	 */
	int month = 8;
	int day   = 19;
	
	/**
	 * Bottom of the range axis; the chart shows values low to low + 24, so low 24 shows ports 24
	 * to 48.
	 */
	int low = 0;
	
	/**
	 * Leaves control and chart unset, so setTimeLine does nothing on such a panel.
	 */
	public DigitalPanel() {}
	/**
	 * Konstruktor, der das ganze Panel sammt Graph initialisiert
	 */
	public DigitalPanel(AppletControler c, DigitalMask d) {
		super();
		control = c;
		dm = d;
		
		title = control.gui.getTextByKey("externedigitalesignale", control.gui.getLanguage());
		// The three configured digital-input settings decide which modules and letters map to a
		// DIModul.
		dh = new DIHandler(control.conf.getDigitalIn1B(), control.conf. getDigitalIn2M(), control.conf.getDigitalIn3S());
		
		
		this.setName("DigitalPanel");
		TimeSeriesCollection dataset = new TimeSeriesCollection();
		dataset.addSeries(series);
		dataset = setData();
		// Must follow setData, because createChart colours series by the sizes of the rot and
		// gruen tables that setData has just rebuilt.
		chart = createChart(dataset);
		
		chartpanel = new ChartPanel(chart, true);
		// No popup and no zooming, so the user cannot change the domain range that setTimeLine
		// controls.
		chartpanel.setPopupMenu(null);
		chartpanel.setDomainZoomable(false);
		chartpanel.setRangeZoomable(false);
		chartpanel.setDoubleBuffered(true);
		
		BorderLayout thisLayout = new BorderLayout();
		this.setLayout(thisLayout);
		this.add(chartpanel, BorderLayout.CENTER);
		
		// Starts with the moving 30-minute window around the current entry rather than the whole
		// day.
		setTimeLine(false);
		
		// The thread is created only while the controller holds none; its constructor starts it at
		// once, and it keeps updating only the panel passed here.
		if(control.digitalthread == null)
			control.digitalthread = new DigitalThread(control, this);
		// Turns change events back on; createChart switched them off while building, and without
		// this, new points would not trigger a redraw.
		chart.setNotify(true);
		
	}
	
	/**
	 * Konstruktor, der das ganze Panel sammt Graph initialisiert,
	 * mit anzahl von kompletten Channel zu skippen
	 */
	public DigitalPanel(AppletControler c, DigitalMask d, int low) {
		super();
		control = c;
		dm = d;
		// The skipped channel count shifts the range axis in createChart; the rest matches the
		// constructor above.
		this.low = low;
		
		title = control.gui.getTextByKey("externedigitalesignale", control.gui.getLanguage());
		dh = new DIHandler(control.conf.getDigitalIn1B(), control.conf. getDigitalIn2M(), control.conf.getDigitalIn3S());
		
		
		this.setName("DigitalPanel");
		TimeSeriesCollection dataset = new TimeSeriesCollection();
		dataset.addSeries(series);
		dataset = setData();
		chart = createChart(dataset);
		
		chartpanel = new ChartPanel(chart, true);
		chartpanel.setPopupMenu(null);
		chartpanel.setDomainZoomable(false);
		chartpanel.setRangeZoomable(false);
		chartpanel.setDoubleBuffered(true);
		
		BorderLayout thisLayout = new BorderLayout();
		this.setLayout(thisLayout);
		this.add(chartpanel, BorderLayout.CENTER);
		
		setTimeLine(false);
		
		if(control.digitalthread == null)
			control.digitalthread = new DigitalThread(control, this);
		chart.setNotify(true);
		
	}
	
	
	/**
	 * Port number as a string mapped to its TimeSeries; gruen holds type 2 inputs, rot type 1.
	 * Public because DigitalThread writes into the same tables.
	 */
	public Hashtable gruen = new Hashtable();
	public Hashtable rot = new Hashtable();
	
	/**
	 * Liest aus dem BinReader die Daten aus
	 */
	public TimeSeriesCollection setData() {
		// Fresh tables replace the old ones, so every point is rebuilt from the reader's entries.
		TimeSeriesCollection dataset = new TimeSeriesCollection();
		
		gruen = new Hashtable();
		rot = new Hashtable();
		
		// The loop below runs from 1 to max - 1, creating 24 keys for model MM and 96 otherwise.
		int max = 25;
		if(WebConfig.MODEL.equals("MM")) 
			max = 25;
		else 
			max = 97;
		
		for(int i = 1; i<max; i++) {
			rot.put(i+"", new TimeSeries("", org.jfree.data.time.Second.class));
			gruen.put(i+"", new TimeSeries("", org.jfree.data.time.Second.class));
		}
		
		TimeSeries s1 = new TimeSeries("", org.jfree.data.time.Second.class);
		Second init = null;
		Second initD = null;
		init  = new Second(00, 00, 00, day,  month, year);
		initD = new Second(00, 00, 00, day+1, month, year);
		
		// Each stored entry adds one mark per active input at its time of day.
		BinEntry[] daten = control.reader.getEntries();
		for(int i = 0; i<daten.length; i++) {
			Time t = new Time(daten[i].getTime());
			Second sec  = new Second(t.getSecond(),   t.getMinute(), t.getHour(), day, month, year); 
			// A null value one second later leaves a gap, so each sample is drawn as its own mark
			// instead of being joined to the next sample of that port.
			Second sec2 = (Second) sec.next();
			
			BinModul[] modules = daten[i].getModules();
			if(modules != null) {
				for(int x = 0; x<modules.length; x++) {
					// Only modules whose K value is 0 are charted.
					int k = modules[x].getK(); 
					if(k == 0) {
						
						int nummer = modules[x].getNummer();
						int s   = modules[x].getS();
						int m   = modules[x].getM();
						int b   = modules[x].getB();
						
						
						int real = 0;
						
						// The S, B and M flags are checked independently, so one module can add up
						// to three marks at the same second.
						if(s == 1) {
							int typ = 0;
							
							DIModul sm = dh.getModuleByModulNumber(nummer, "S");
							if(sm != null) {
								typ = sm.getType();
								real = getRealPortNumber(nummer, "S");
								if(typ == 1) {
									
									
									
									// Keys run from 1 to max - 1, so a port in that range finds
									// the series that is later added to the dataset.
									TimeSeries ts = (TimeSeries) rot.get(real+"");
									if(ts == null) {
										ts = new TimeSeries("", org.jfree.data.time.Second.class);
									} 
									// The value is the port number itself, which places the mark
									// at that port's height on the range axis; addOrUpdate
									// overwrites a value already at the same second.
									ts.addOrUpdate(sec, (real));
									ts.addOrUpdate(sec2, null);
								} else if(typ == 2) {
									
									TimeSeries ts = (TimeSeries) gruen.get(real+"");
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
							DIModul sm = dh.getModuleByModulNumber(nummer, "B");
							if(sm != null) {
								typ = sm.getType();
								real = getRealPortNumber(nummer, "B");
								if(typ == 1) {
									
									
									
									TimeSeries ts = (TimeSeries) rot.get(real+"");
									if(ts == null) {
										ts = new TimeSeries("", org.jfree.data.time.Second.class);
									} 
									ts.addOrUpdate(sec, (real));
									ts.addOrUpdate(sec2, null);
								} else if(typ == 2) {
									
									TimeSeries ts = (TimeSeries) gruen.get(real+"");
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
							DIModul sm = dh.getModuleByModulNumber(nummer, "M");
							if(sm != null) {
								typ = sm.getType();
								real = getRealPortNumber(nummer, "M");
								if(typ == 1) {
									
									
									
									TimeSeries ts = (TimeSeries) rot.get(real+"");
									if(ts == null) {
										ts = new TimeSeries("", org.jfree.data.time.Second.class);
									} 
									ts.addOrUpdate(sec, (real));
									ts.addOrUpdate(sec2, null);
								} else if(typ == 2) {
									
									TimeSeries ts = (TimeSeries) gruen.get(real+"");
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
			
		}
		
		
		// All red series are added before all green ones, matching the index colouring in
		// createChart; Hashtable order does not follow port numbers, so only the plotted value
		// shows the port.
		Enumeration elements = rot.elements();
		while(elements.hasMoreElements()) {
			TimeSeries ts = (TimeSeries) elements.nextElement();
			dataset.addSeries(ts);
		}
		elements = null;
		
		elements = gruen.elements();
		while(elements.hasMoreElements()) {
			TimeSeries ts = (TimeSeries) elements.nextElement();
			dataset.addSeries(ts);
		}
		elements = null;
		
		
		// Null points at midnight of the fixed day and of the next day make the domain cover the
		// whole day without drawing anything.
		s1.addOrUpdate(init, null);
		
		init  = new Second(00, 00, 00, day+1, month, year);
		s1.addOrUpdate(init, null);
		
		
		
		dataset.addSeries(s1);
		
		return dataset;
	}
	
	
	/**
	 * Stellt die X-Koordinaten des Grafen ein, wenn notwending wird der
	 * übergebene Parameter miteinbezogen (z.B. bei Schließung des Filteres)
	 * 
	 * @param all Boolean, ob die komplette Linie(n) geold werden soll
	 */
	public void setTimeLine(boolean all) {
		if(chart != null) {
			XYPlot plot = (XYPlot) chart.getPlot();
			DateAxis axis = (DateAxis) plot.getDomainAxis();
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			axis.setDateFormatOverride(sdf);
			
			plot.getRangeAxis();
			
			// Without a current entry the window keeps its previous range.
			if(AppletControler.current != null) {
				Time t = new Time(AppletControler.current[0].getTime());
				int h = t.getHour();
				int m = t.getMinute();
				
				int preh = h;
				int posth = h;
				int prem = m;
				int postm = m;
				
				// The window runs from 28 minutes before to 2 minutes after the current time; at
				// 10:05 it spans 09:37 to 10:07, and at 10:58 it spans 10:30 to 11:00.
				postm = m + 2;
				if(postm >59) {
					postm -= 60;
					posth = h + 1;
				}
				
				prem = m - 28;
				if(prem < 0) {
					prem += 60;
					preh = h-1;
				}
				Date startDate = null;
				Date endDate = null;
				if(!all) {
					
					// The deprecated Date constructor counts years from 1900 and months from zero,
					// giving the same fixed day used for the samples.
					startDate = new Date(63, 7, 19, preh, prem, 0);
					endDate   = new Date(63, 7, 19, posth, postm, 0);
				} else {
					// Hours 0 to 23 mean the full day up to the next midnight; otherwise the range
					// ends one hour after endTime, so endTime 17 ends at 18:00.
					if(control.startTime == 0 && control.endTime == 23) {
						startDate = new Date(63, 7, 19, 0, 0, 0);
						endDate   = new Date(63, 7, 20, 0, 0, 0);
					} else {
						startDate = new Date(63, 7, 19, control.startTime, 0, 0);
						endDate   = new Date(63, 7, 19, control.endTime+1,   0, 0);
					}
				}
				axis.setRange(startDate, endDate); 
			}
		}
	}
	
	/**
	 * Erzeugt den Graf für die Digitalen Signale
	 * 
	 * @param dataset das TimeSeriesCollection
	 * @return der fertige Graf
	 */
	public JFreeChart createChart(XYDataset dataset) {
		
	
		// No title, axis labels, legend, tooltips or URLs.
		JFreeChart chart = ChartFactory.createTimeSeriesChart(
				"", 
				"", 
				"", 
				dataset, 
				false, 
				false, 
				false);
		
		// Suppresses change events while the chart is set up; the constructor turns them back on.
		chart.setNotify(false);
	    chart.setAntiAlias(true);
	    
	    XYLineAndShapeRenderer renderer = null;
	    
	    chart.setBackgroundPaint(Color.white);
	    XYPlot plot = (XYPlot) chart.getPlot();
	    
	    plot.setBackgroundPaint(Color.white);
	    plot.setDomainGridlinePaint(Color.darkGray);
	    plot.setRangeGridlinePaint(Color.darkGray);
	    plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
	    plot.setDomainCrosshairVisible(true);
	    plot.setRangeCrosshairVisible(true);
	    plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
	    
        XYItemRenderer r = plot.getRenderer();
        if (r instanceof XYLineAndShapeRenderer) {
        	
        	renderer = (XYLineAndShapeRenderer) r;
        	renderer.setBaseShapesVisible(true);
        	renderer.setBaseShapesFilled(true);
        	
        	renderer.setSeriesPaint(0, Color.blue);
        	renderer.setSeriesPaint(1, Color.magenta);
        	
        	renderer.setBaseShape(new Rectangle(0, 10));
        	
        	
        	
        	// Series indices 0 to rot.size() - 1 are the red series, because setData added them
        	// first.
        	for(int i = 0; i< rot.size(); i++) {
        		renderer.setSeriesShape(i, new Rectangle(0, -5, 5, 10));
        		renderer.setSeriesPaint(i, Color.red);
        		
        		renderer.setSeriesShapesFilled(i, true);
        		renderer.setSeriesShapesVisible(i, true);
        		
        	}
        	
        	int next = rot.size();
        	
        	// The green series follow straight after the red ones; the trailing series that spans
        	// the day gets no colour here.
        	for(int i = next; i < gruen.size() + next; i++) {
        		renderer.setSeriesShape(i, new Rectangle(0, -5, 5, 10));
        		renderer.setSeriesPaint(i, Color.green);
        		renderer.setSeriesShapesFilled(i, true);
        		renderer.setSeriesShapesVisible(i, true);
        	}
        	
	    }
        
    	DateAxis  axis = (DateAxis) plot.getDomainAxis();
		SimpleDateFormat sdf0 = new SimpleDateFormat("HH:mm");
		axis.setDateFormatOverride(sdf0);
	
    	NumberAxis ra = (NumberAxis)plot.getRangeAxis();
    	int mlow = 0;
    	int mhigh = 0;
    	
    	// A band of 24 ports, one tick per port, starting at the skipped-channel offset.
    	mlow = low;
    	mhigh = low + 24;
    	
    	ra.setRange(mlow, mhigh);
    	ra.setTickUnit(new NumberTickUnit(1));
    	// The offset version of the label format is used only when channels are skipped.
    	if (mlow == 0)
    		ra.setNumberFormatOverride(CompressorNumber.getDigitalDisplay(dm));
    	else 
    		ra.setNumberFormatOverride(CompressorNumber.getDigitalDisplay(dm, mlow));
    	
    	
    	return chart;
	}
	
	/**
	 * Maps a module number to its port number. For model MM, module 17 gives base 1, so S becomes
	 * 1, M becomes 2 and B becomes 3, while module 18 gives 4, 5 and 6; otherwise 32 is subtracted
	 * instead of 16. Any other letter gives 0.
	 */
	public int getRealPortNumber(int modul, String letter) {
		int result = 0;
		int sub = 16;
		if(WebConfig.MODEL.equals("MM"))
			sub = 16;
		else
			sub = 32;
		
		int basemod = modul - sub;
		
		if(letter.equals("S"))
			result = basemod * 3 - 2;
		if(letter.equals("M"))
			result = basemod * 3 - 1;
		if(letter.equals("B"))
			result = basemod * 3;
		
		return result;
	}
	
	/**
	 * Stoppt alle im Hintergrund laufende Prozesse, bevor der Applet geschlossen wird
	 */
	public void destroy() {
		// Clears the controller's reference so that the next panel constructed will create and
		// start a new thread.
		control.digitalthread = null;
	}
	
}
