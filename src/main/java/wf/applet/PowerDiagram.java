/*
 * Plots values derived from logged entries as a JFreeChart time series in a Swing panel, on one
 * fixed reference day so only the time of day counts. A constructor sets the mode and compressor,
 * then initialize runs createDataset, createChart and setTimeLine in that order. createDataset
 * feeds each entry and its predecessor to getSpezifischeLeistung, which returns one value and, in
 * mode TYPE_COMPRESSOR_LEISTUNG, also writes currents into series2. createChart binds dataset2
 * (filled in createDataset) to a second range axis. createDataset also creates the controller's
 * PowerThread when none exists, and destroy clears it.
 */
package wf.applet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

import wf.air.Config;
import wf.air.CosinusMask;
import wf.air.Time;
import wf.air.Util;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;

public class PowerDiagram extends JPanel {
	protected ChartPanel chartpanel;
	protected JFreeChart chart = null;
	protected AppletControler control;
	protected Config cfg;
	/**
	 * Main plotted series, renamed by the four-argument constructor in mode
	 * TYPE_COMPRESSOR_LEISTUNG so its name appears in the legend.
	 */
	protected TimeSeries series = new TimeSeries("", Second.class);
	/**
	 * Current values for mode TYPE_COMPRESSOR_LEISTUNG, written by getSpezifischeLeistung while
	 * createDataset iterates and drawn on the second axis through dataset2.
	 */
	protected TimeSeries series2 = new TimeSeries("", Second.class);
	protected TimeSeriesCollection dataset2 = new TimeSeriesCollection();
	public static int TYPE_PSPEZIFISCH = 0;
	public static int TYPE_LEISTUNG = 1;
	public static int TYPE_COMPRESSOR_LEISTUNG = 2;
	/**
	 * Selects the computation and axis layout; besides the three named constants, the code also
	 * handles the plain values 3 and 4.
	 */
	protected int type = TYPE_PSPEZIFISCH;
	/**
	 * Compressor number as text, compared with module numbers and parsed by Integer.parseInt in
	 * createChart for modes 2 to 4, so those modes need the four-argument constructor with a
	 * numeric string.
	 */
	protected String comp = "",
		leistung = "", strom = "";
	/**
	 * Leaves control null, so initialize only sets the layout and no chart is built.
	 */
	public PowerDiagram() {
		super();
		initialize();  
	}
	public PowerDiagram(AppletControler cont, Config c) {
		super();
		setName("Pspez");
		control = cont;
		cfg = c;
		initialize();  
	}
	public PowerDiagram(AppletControler cont, Config c, int typeof) {
		super();
		setName("Pspez");
		control = cont;
		cfg = c;
		type = typeof;
		initialize();
	}
	public PowerDiagram(AppletControler cont, Config c, int typeof, String compressor) {
		super();
		setName("Pspez");
		control = cont;
		cfg = c;
		type = typeof;
		comp = compressor;
		// Legend labels for the two series, taken from the GUI texts in the controller's language
		// plus the unit.
		leistung = control.gui.getTextByKey("leistung", control.language) + " [kW]";
			strom = control.gui.getTextByKey("strom", control.language)+
			" ["+
			cfg.getEinheitStrom()+"]";
		// Must run before initialize, because createDataset adds these series objects to the
		// datasets.
		if(type == TYPE_COMPRESSOR_LEISTUNG) {
			series = new TimeSeries(leistung, Second.class);
			series2 = new TimeSeries(strom, Second.class);
		}
		initialize();  
	}
	/**
	 * The chart stays silent (notify off since createChart) until the time window has been
	 * narrowed, so it is redrawn once at the end.
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(521, 314));
		if(control == null)
			return;
		// Building the dataset first also fills dataset2, which createChart attaches to the second
		// axis.
		XYDataset ds = createDataset(control.reader, cfg);
		chart = createChart(ds);
		chartpanel = new ChartPanel(chart, true);
		chartpanel.setPopupMenu(null);
		chartpanel.setDoubleBuffered(true);
		add(chartpanel,BorderLayout.CENTER);
		setTimeLine(false);
		chart.setNotify(true);
	}
	/**
	 * Builds the chart with a range axis scaled per mode. The unit is kWh/m3 or kWh/cf by the
	 * configured flow unit for specific power, and kW for every other mode. Only mode
	 * TYPE_COMPRESSOR_LEISTUNG shows a legend and gets a second, red current axis.
	 */
	public JFreeChart createChart(XYDataset dataset) {
		String einheit = "kWh/m3";
		if(control.conf.getEinheitLeistung().equals("m3/min")) {
			einheit = "kWh/m3";
		}
		else if(control.conf.getEinheitLeistung().equals("cfm")) {
			einheit = "kWh/cf";
		}
		boolean legend = false;
		if(type == TYPE_LEISTUNG || type == TYPE_COMPRESSOR_LEISTUNG || type == 3 || type == 4)
			einheit = "kW";
		if(type == TYPE_COMPRESSOR_LEISTUNG)
			legend = true;
		JFreeChart chart = ChartFactory.createTimeSeriesChart("", "", einheit, dataset, legend, false, false);
		// Keeps configuration changes from firing redraws. initialize turns notification back on.
		chart.setNotify(false);
		chart.setAntiAlias(true);
		chart.setBackgroundPaint(Color.white);
		chart.getTitle().setFont(new Font("Arial", Font.BOLD, 12));
		XYPlot plot = (XYPlot) chart.getPlot();
		plot.setBackgroundPaint(Color.white);
		plot.setDomainGridlinePaint(Color.darkGray);
		plot.setRangeGridlinePaint(Color.darkGray);
		plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
		plot.setDomainCrosshairVisible(true);
		plot.setRangeCrosshairVisible(true);
		plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
		XYLineAndShapeRenderer renderer = null;
		XYItemRenderer r = plot.getRenderer();
		if(r instanceof XYLineAndShapeRenderer) {
			renderer = (XYLineAndShapeRenderer) r;
			renderer.setBaseShapesVisible(false);
			renderer.setBaseShapesFilled(false);
			renderer.setSeriesPaint(0, Color.blue);
		}
		DateAxis axis = (DateAxis) plot.getDomainAxis();
		axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));
		NumberAxis ra = (NumberAxis) plot.getRangeAxis();
		ra.setAutoRangeIncludesZero(true);
		ra.setLabelFont(new Font("Arial", Font.BOLD, 10));
		ra.setLabelAngle(Math.PI / 2);
		// all values are drawn onto the same reference day, only the time of day matters
		Date startDate = new Date(63, 7, 19, 0, 0, 0);
		Date endDate = new Date(63, 7, 20, 0, 0, 0);
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(4);
		nf.setMinimumFractionDigits(4);
		nf.setGroupingUsed(false);
		ra.setNumberFormatOverride(nf);
		float min1 = 0.08f;
		float max1 = 0.16f;
		// Mode 3 scales from zero to the alarm maximum of whichever of the compressor's two analog
		// inputs has sensor type 133, the second input winning if both do, plus 10%. With an alarm
		// maximum of 50, the range is 0 to 55.
		if(type == 3) {
			float anzeigesumme = 0.0f;
			int x = Integer.parseInt(comp);
			// Compressor x uses analog inputs 2x+3 and 2x+4, so compressor 1 maps to 5 and 6 and
			// compressor 16 to 35 and 36.
			int ae1 = 4 + (x*2-1);
			int typ = cfg.getSensorTypAE5ToAE132(ae1);
			int ae2 = 4 + x*2;
			int typ2 = cfg.getSensorTypAE5ToAE132(ae2);
			if(typ == 133)
				anzeigesumme = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
			if(typ2 == 133)
				anzeigesumme = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
			min1 = 0.0f;
			max1 = anzeigesumme + anzeigesumme/10.0f;
			nf.setMaximumFractionDigits(1);
			nf.setMaximumFractionDigits(1);
			nf.setGroupingUsed(false);
			ra.setNumberFormatOverride(nf);
			ra.setRange(min1, max1);
		}
		else if(type == 4) {
			float anzeigesumme = 0.0f;
			int x = Integer.parseInt(comp);
			int ae1 = 4 + (x*2-1);
			int typ = cfg.getSensorTypAE5ToAE132(ae1);
			if(typ == 192)
				anzeigesumme += cfg.getMaxLastlaufGK(x);
			else
				anzeigesumme += cfg.getLastlauf(x);
			anzeigesumme += anzeigesumme/10.0f;
			min1 = 0.0f;
			max1 = anzeigesumme + anzeigesumme/10.0f;
			nf.setMaximumFractionDigits(1);
			nf.setMaximumFractionDigits(1);
			ra.setNumberFormatOverride(nf);
			ra.setRange(min1, max1);
		}
		else if(type == TYPE_LEISTUNG) {
			float anzeigesumme = 0.0f;
			for(int x = 1; x < 17; x++) {
				int ae1 = 4 + (x*2-1);
				int typ = cfg.getSensorTypAE5ToAE132(ae1);
				if(typ == 192)
					anzeigesumme += cfg.getMaxLastlaufGK(x);
				else
					anzeigesumme += cfg.getLastlauf(x);
			}
			min1 = 0.0f;
			max1 = anzeigesumme + anzeigesumme/10.0f;
			nf.setMaximumFractionDigits(1);
			nf.setMaximumFractionDigits(1);
			nf.setGroupingUsed(false);
			ra.setNumberFormatOverride(nf);
			ra.setRange(min1, max1);
		}
		else if(type != TYPE_PSPEZIFISCH && type == TYPE_COMPRESSOR_LEISTUNG) {
			int x = Integer.parseInt(comp);
			float anzeigesumme = 0.0f;
			int ae1 = 4 + (x*2-1);
			int ae2 = 4 + x*2;
			int typ = cfg.getSensorTypAE5ToAE132(ae1);
			int typ2 = cfg.getSensorTypAE5ToAE132(ae2);
			if(typ == 192) {
				anzeigesumme = cfg.getMaxLastlaufGK(x);
				// For type 192, the GK full-load value is used unless the configuration version is
				// at least 2.613 and the second input has type 132.
				if(cfg.getVersionAsFloat() >= 2.613f && typ2 == 132) {
					float max = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
					anzeigesumme = control.cos.getVoltage(x) * max * 1.0f * (float)Math.sqrt(3.0) / 1000.0f;
				}
			}
			else {
				anzeigesumme = cfg.getLastlauf(x);
				int a1 = 4 + (x*2-1);
				float max = control.conf.getSensorAEAlarmMaxAE5ToAE132(a1);
				anzeigesumme = control.cos.getVoltage(x) * max * 1.0f * (float)Math.sqrt(3.0) / 1000.0f;
			}
			anzeigesumme += anzeigesumme/4.0f;
			min1 = 0.0f;
			max1 = anzeigesumme;
			nf.setMaximumFractionDigits(1);
			nf.setMaximumFractionDigits(1);
			nf.setGroupingUsed(false);
			ra.setNumberFormatOverride(nf);
			ra.setRange(min1, max1);
			ra.setLabelPaint(Color.blue);
			ra.setTickLabelPaint(Color.blue);
			// second axis for the current
			NumberAxis numberaxis = new NumberAxis("A");
			numberaxis.setAutoRangeIncludesZero(true);
			nf.setMaximumFractionDigits(1);
			nf.setMinimumFractionDigits(1);
			nf.setGroupingUsed(false);
			numberaxis.setNumberFormatOverride(nf);
			// A full turn, so the label is drawn as at angle zero.
			numberaxis.setLabelAngle(2 * Math.PI);
			numberaxis.setLabelFont(new Font("Arial", Font.BOLD, 10));
			numberaxis.setLabelPaint(Color.red);
			numberaxis.setTickLabelPaint(Color.red);
			float minimal = 0.0f;
			numberaxis.setRange(minimal, cfg.getSensorAEAlarmMaxAE5ToAE132(ae1));
			if(cfg.getVersionAsFloat() >= 2.613f && typ == 192 && typ2 == 132)
				numberaxis.setRange(minimal, cfg.getSensorAEAlarmMaxAE5ToAE132(ae2));
			plot.setRenderer(1, new XYLineAndShapeRenderer());
			plot.setRangeAxis(1, numberaxis);
			plot.setDataset(1, dataset2);
			// Draws dataset2 against axis 1, so the currents use the red scale, not the kW scale.
			plot.mapDatasetToRangeAxis(1, 1);
			XYItemRenderer r1 = plot.getRenderer(1);
			if(r1 instanceof XYLineAndShapeRenderer) {
				renderer = (XYLineAndShapeRenderer) r1;
				renderer.setBaseShapesFilled(false);
				renderer.setBaseShapesVisible(false);
				renderer.setSeriesPaint(0, Color.red);
			}
		}
		// Shows the whole reference day until setTimeLine narrows it.
		axis.setRange(startDate, endDate);
		return chart;
	}
	/**
	 * Returns the value plotted for the entry aktuell, using vor only for the elapsed time.
	 */
	protected 
	double
	getSpezifischeLeistung(BinEntry vor, BinEntry aktuell, Config cfg) {
		int year = 1963;
		int month = 8;
		int day = 19;
		double druckluft = 0, kw = 0, result = 0.,
		allkw = 0;
		
		long prev = vor.getTime();
		long akt = aktuell.getTime();
		long laufzeit = akt - prev;
		// The first entry is passed as both vor and aktuell, so the difference is 0. Clamping to 1
		// keeps the time weights positive.
		if(laufzeit <= 0) laufzeit = 1;
		BinModul[] modules = aktuell.getModules();
		if(modules == null)
			return result;
		// Modes 0 and 1 sum over every module with K == 1. druckluft accumulates time-weighted
		// flow, kw time-weighted energy, and allkw instantaneous power.
		if(type < TYPE_COMPRESSOR_LEISTUNG) {
			for(int i = 0; i < modules.length; i++) {
				double min1, max1;
				if(modules[i].getK() == 1) {
					int nr = modules[i].getNummer();
					// analog inputs belonging to compressor nr
					int ae1 = 4 + (nr*2-1);
					int ae2 = 4 + (nr*2);
					int typ = cfg.getSensorTypAE5ToAE132(ae1);
					int typ2 = cfg.getSensorTypAE5ToAE132(ae2);
					// For sensor type 192, flow comes from the AE1 reading scaled between the GK
					// current and flow limits. It is clipped at zero and weighted by laufzeit/60.
					if(typ == 192) {
							// Load state: R1 and L both set.
							if(modules[i].getR1() == 1 && modules[i].getL() == 1) {
								float maxAmpere;
								float minAmpere;
								maxAmpere = cfg.getMaxGK(nr);
								minAmpere = cfg.getMinGK(nr);
								int realae = 0;
								realae = modules[i].getAE1();
								float dd = Util.getRealGKVerbrauchsValue(cfg.getMinLeistungGK(nr), 
									cfg.getMaxLeistungGK(nr), realae,
									minAmpere, 
									maxAmpere);
								if(dd < 0 ) {
									dd = 0;
								}
								float orig = dd;
								dd = dd*((float)laufzeit/60.0f);
								druckluft += dd;
								// Power is read off the straight line through (min flow, min
								// full-load kW) and (max flow, max full-load kW). For example,
								// flow limits of 5 and 10 with kW limits of 30 and 50 give m = 4
								// and b = 10, so a flow of 7.5 gives 40 kW.
								double m = (cfg.getMaxLastlaufGK(nr) - cfg.getMinLastlaufGK(nr)) / 
											(cfg.getMaxLeistungGK(nr) - cfg.getMinLeistungGK(nr));
								double b = (double)cfg.getMinLastlaufGK(nr) - m*cfg.getMinLeistungGK(nr);
								double momKW = m*orig + b;
								// On configuration version 2.613 or later, a measured real power
								// from AE2 replaces the line value when CosinusMask allows it and
								// AE2 has type 132.
								if(cfg.getVersionAsFloat() >= 2.613f) {
									if(CosinusMask.isRealPowerable(control.cos, cfg, nr)) {
										if(typ2 == 132) {
											momKW = CosinusMask.getRealPowerAE2(control.cos, cfg, nr, modules[i].getAE2());
										}
									}
								}
								// A type-133 AE2 overrides both previous values with its reading,
								// scaled by its 4 mA/20 mA values and alarm limits.
								if(typ2 == 133) {
									float min = control.conf.getSensorWerte4mAAE5ToAE132(ae2);
									float max = control.conf.getSensorWerte20mAAE5ToAE132(ae2);
									min1 = control.conf.getSensorAEAlarmMinAE5ToAE132(ae2);
									max1 = control.conf.getSensorAEAlarmMaxAE5ToAE132(ae2);
									int aeval = modules[i].getAE2();
									momKW = Util.getRealGKVerbrauchsValue((float)min1, (float)max1, aeval, min, max);
								}
								allkw += momKW;
								kw += momKW*((float)laufzeit/3600.0f);
							}
							// Idle state: B and M set, with S, error and L clear. Because L must
							// be 0 here and 1 for load, a module adds at most one of the two
							// blocks per entry. Idle adds power but no flow.
							if(modules[i].getB() == 1 && modules[i].getError() == 0 &&
								modules[i].getS() == 0 && modules[i].getM() == 1 && 
								modules[i].getL() == 0) {
								
								double kwleer = cfg.getMaxLeerlaufGK(nr);
								if(cfg.getVersionAsFloat() >= 2.613f) {
									if(CosinusMask.isRealPowerable(control.cos, cfg, nr)) {
										if(typ2 == 132) {
											kwleer = CosinusMask.getRealPowerAE2(control.cos, cfg, nr, modules[i].getAE2());
										}
									}

								}
								if(typ2 == 133) {
									float min = control.conf.getSensorWerte4mAAE5ToAE132(ae2);
									float max = control.conf.getSensorWerte20mAAE5ToAE132(ae2);
									min1 = control.conf.getSensorAEAlarmMinAE5ToAE132(ae2);
									max1 = control.conf.getSensorAEAlarmMaxAE5ToAE132(ae2);
									int aeval = modules[i].getAE2();
									kwleer = Util.getRealGKVerbrauchsValue((float)min1, (float)max1, aeval, min, max);
								}
								allkw += kwleer;
								kw += kwleer*((float)laufzeit/3600.0f);
							}
					}
					else {
							// For other sensor types, flow is the configured delivery × 60 ×
							// laufzeit/3600, whether or not real power is measured.
							if(modules[i].getR1() == 1 && modules[i].getL() == 1) {
								// Real power from AE1 is used only when CosinusMask allows it and
								// AE1 has type 132. Otherwise the full-load setting is used, or
								// the scaled AE1 reading if AE1 has type 133.
								if(CosinusMask.isRealPowerable(control.cos, cfg, nr) && typ == 132) {
									double zmax = cfg.getLeistung(nr);
									double load = ((double)laufzeit/3600.0);
									druckluft += (zmax*60.0)*load;
									double mykw = CosinusMask.getRealPower(control.cos, cfg, nr, modules[i].getAE1());
									kw += mykw*load;
									allkw += mykw;
								}
								else {
									double kwmax = cfg.getLastlauf(nr);
									double zmax = cfg.getLeistung(nr);
									double load = ((double)laufzeit/3600.0);
									druckluft += (zmax*60.0)*load;
									if(typ == 133) {
										float min = control.conf.getSensorWerte4mAAE5ToAE132(ae1);
										float max = control.conf.getSensorWerte20mAAE5ToAE132(ae1);
										min1 = control.conf.getSensorAEAlarmMinAE5ToAE132(ae1);
										max1 = control.conf.getSensorAEAlarmMaxAE5ToAE132(ae1);
										int aeval = modules[i].getAE1();
										kwmax = Util.getRealGKVerbrauchsValue((float)min1, (float)max1, aeval, min, max);
									}
									kw += kwmax*load;
									allkw += kwmax;
								}
							}
							if(modules[i].getB() == 1 && modules[i].getError() == 0 &&
								modules[i].getS() == 0 && modules[i].getM() == 1 && 
								modules[i].getL() == 0) {
								// Idle power follows the same choice as load: real power, then the
								// idle setting or the scaled type-133 AE1 reading.
								if(CosinusMask.isRealPowerable(control.cos, cfg, nr) && typ == 132) {
									double mykw = CosinusMask.getRealPower(control.cos, cfg, nr, modules[i].getAE1());
									double load = ((double)laufzeit/3600.0);
									kw += mykw*load;
									allkw += mykw;
								}
								else {
									double kwleer = cfg.getLeerlauf(nr);
									double load = (double)laufzeit/3600.0;
									if(typ == 133) {
										float min = control.conf.getSensorWerte4mAAE5ToAE132(ae1);
										float max = control.conf.getSensorWerte20mAAE5ToAE132(ae1);
										min1 = control.conf.getSensorAEAlarmMinAE5ToAE132(ae1);
										max1 = control.conf.getSensorAEAlarmMaxAE5ToAE132(ae1);
										int aeval = modules[i].getAE1();
										kwleer = Util.getRealGKVerbrauchsValue((float)min1, (float)max1, aeval, min, max);
									}
									kw += kwleer*load;
									allkw += kwleer;
								}
							}
					}
				}
			}
			// Specific power is energy per flow, and stays 0 when no flow was recorded, for
			// example when every compressor idled.
			if(type == TYPE_PSPEZIFISCH) {
				if(druckluft > 0.0)
					result = kw/druckluft;
				return result;
			}
			// Total power is the instantaneous sum, not weighted by elapsed time.
			if(type == TYPE_LEISTUNG && allkw >= 0.0)
				result = allkw;
			return result;
		}
		// Handles only the module whose number equals comp, and returns 0 if it is absent or has
		// no type-132 input.
		if(type == TYPE_COMPRESSOR_LEISTUNG) {
			for(int i = 0; i < modules.length; i++) {
				double min1, max1;
				if(modules[i].getK() == 1) {
					int nr = modules[i].getNummer();
					if(comp.equals(""+nr)) {
						int ae1 = 4 + (nr*2-1);
						int ae2 = 4 + (nr*2);
						int aetyp = cfg.getSensorTypAE5ToAE132(ae1);
						int aetyp2 = cfg.getSensorTypAE5ToAE132(ae2);
						if(aetyp == 132) {
							float min = control.conf.getSensorWerte4mAAE5ToAE132(ae1);
							float max = control.conf.getSensorWerte20mAAE5ToAE132(ae1);
							min1 = control.conf.getSensorAEAlarmMinAE5ToAE132(ae1);
							max1 = control.conf.getSensorAEAlarmMaxAE5ToAE132(ae1);
							int aeval = modules[i].getAE1();
							float amperes = 0;
							amperes = Util.getRealGKVerbrauchsValue((float)min1, (float)max1, aeval, min, max);
							// Converts the scaled current to power with CosinusMask, and records
							// the current at this entry's time of day for the second axis.
							float power = CosinusMask.getPowerFixComp(control.cos, nr, amperes);
							result = power;
							Time t = new Time(aktuell.getTime());
							Second sec = new Second(t.getSecond(), t.getMinute(), t.getHour(), day, month, year);
							series2.addOrUpdate(sec, amperes);
						}
						// If both inputs have type 132, the second overwrites the result, and
						// addOrUpdate replaces the current point at the same second.
						if(aetyp2 == 132) {
							float min = control.conf.getSensorWerte4mAAE5ToAE132(ae2);
							float max = control.conf.getSensorWerte20mAAE5ToAE132(ae2);
							min1 = control.conf.getSensorAEAlarmMinAE5ToAE132(ae2);
							max1 = control.conf.getSensorAEAlarmMaxAE5ToAE132(ae2);
							int aeval = modules[i].getAE2();
							float amperes = 0;
							amperes = Util.getRealGKVerbrauchsValue((float)min1, (float)max1, aeval, min, max);
							float power = CosinusMask.getPowerFixComp(control.cos, nr, amperes);
							result = power;
							Time t = new Time(aktuell.getTime());
							Second sec = new Second(t.getSecond(), t.getMinute(), t.getHour(), day, month, year);
							series2.addOrUpdate(sec, amperes);
						}
					}
				}
			}
			return result;
		}
		// Mode 3 returns the scaled reading of the type-133 input for compressor comp, the second
		// input winning if both qualify.
		if(type == 3) {
			for(int i = 0; i < modules.length; i++) {
				double min1, max1;
				if(modules[i].getK() == 1) {
					int nr = modules[i].getNummer();
					if(comp.equals(""+nr)) {
						int ae1 = 4 + (nr*2-1);
						int ae2 = 4 + (nr*2);
						int aetyp = cfg.getSensorTypAE5ToAE132(ae1);
						int aetyp2 = cfg.getSensorTypAE5ToAE132(ae2);
						if(aetyp == 133) {
							float min = control.conf.getSensorWerte4mAAE5ToAE132(ae1);
							float max = control.conf.getSensorWerte20mAAE5ToAE132(ae1);
							min1 = control.conf.getSensorAEAlarmMinAE5ToAE132(ae1);
							max1 = control.conf.getSensorAEAlarmMaxAE5ToAE132(ae1);
							int aeval = modules[i].getAE1();
							float amperes = 0;
							amperes = Util.getRealGKVerbrauchsValue((float)min1, (float)max1, aeval, min, max);
							result = amperes;
						}
						if(aetyp2 == 133) {
							float min = control.conf.getSensorWerte4mAAE5ToAE132(ae2);
							float max = control.conf.getSensorWerte20mAAE5ToAE132(ae2);
							min1 = control.conf.getSensorAEAlarmMinAE5ToAE132(ae2);
							max1 = control.conf.getSensorAEAlarmMaxAE5ToAE132(ae2);
							int aeval = modules[i].getAE2();
							float amperes = 0;
							amperes = Util.getRealGKVerbrauchsValue((float)min1, (float)max1, aeval, min, max);
						  	result = amperes;
						}
					}
				}
			}
			return result;
		}
		// Mode 4 returns a stepped power for compressor comp: the idle value when idle, and the
		// full-load value when loaded with B set. It returns 0 in any other state.
		if(type == 4) {
			for(int i = 0; i < modules.length; i++) {
				if(modules[i].getK() == 1) {
					int nr = modules[i].getNummer();
					if(comp.equals(""+nr)) {
						int ae1 = 4 + (nr*2-1);
						int aetyp = cfg.getSensorTypAE5ToAE132(ae1);
						// Type 192 uses the GK minimum idle value and the same flow-to-kW line as
						// modes 0 and 1.
						if(aetyp == 192) {
							float maxAmpere;
							float minAmpere;
							maxAmpere = cfg.getMaxGK(nr);
							minAmpere = cfg.getMinGK(nr);
							int realae = 0;
							realae = modules[i].getAE1();
							float dd = Util.getRealGKVerbrauchsValue(cfg.getMinLeistungGK(nr), 
								cfg.getMaxLeistungGK(nr), realae,
								minAmpere, 
								maxAmpere);
							float orig = dd;
							double m = (cfg.getMaxLastlaufGK(nr) - cfg.getMinLastlaufGK(nr)) / 
										(cfg.getMaxLeistungGK(nr) - cfg.getMinLeistungGK(nr));
							double b = (double)cfg.getMinLastlaufGK(nr) - m*(double)cfg.getMinLeistungGK(nr);
							double momKW = m*orig + b;
							if(modules[i].getB() == 1 && modules[i].getError() == 0 &&
								modules[i].getS() == 0 && modules[i].getM() == 1 && 
								modules[i].getL() == 0) {
								result = cfg.getMinLeerlaufGK(nr);
							}
							if(modules[i].getR1() == 1 && modules[i].getL() == 1 && 
									modules[i].getB() == 1) {
								result = momKW;
							}
						}
						else {
							if(modules[i].getB() == 1 && modules[i].getError() == 0 &&
								modules[i].getS() == 0 && modules[i].getM() == 1 && 
								modules[i].getL() == 0) {
								result = cfg.getLeerlauf(nr);
							}
							if(modules[i].getR1() == 1 && modules[i].getL() == 1 && 
									modules[i].getB() == 1) {
								result = cfg.getLastlauf(nr);
							}
						}
					}
				}
			}
			return result;
		}
		return result;
	}
	/**
	 * Builds the primary dataset from every entry of the reader in order, one point per entry at
	 * its hour, minute and second on the reference day.
	 */
	public XYDataset createDataset(BinReader file, Config cfg) {
		int year = 1963;
		int month = 8;
		int day = 19;
		TimeSeries series3 = new TimeSeries("DDD", Second.class);
		TimeSeries series4 = new TimeSeries("Drucki2", Second.class);
		Second sec;
		Time t;
		Second init = null;
		// A null value at midnight at each end anchors the series to the full day without drawing
		// a line to it.
		init = new Second(0, 0, 0, day, month, year);
		series.add(init, null);
		if(type == TYPE_COMPRESSOR_LEISTUNG)
			series2.add(init, null);
		
		
		BinEntry vor, akt;
		BinEntry[] daten = file.getEntries();
		double val=0.;
		int u = 0;
		boolean active = false;
		
		for(int i = 0; i < daten.length; i++) {
			double druckluftSumme = 0.0;
			double kwGesamtSumme = 0.0;
			u = 0;
			active = false;
			val = 0.0;
			if(i > 0) 
				u = i - 1;
			else
				u = i;
			
			
			t = new Time(daten[i].getTime());
			sec = new Second(t.getSecond(), t.getMinute(), t.getHour(), day, month, year);
			if(i > 0) {
				vor = daten[i-1];
				akt = daten[i];
				// Each entry is paired with its predecessor, so the value covers the interval
				// since the previous log entry.
				val = getSpezifischeLeistung(vor, akt, cfg);
			}
			else {
				vor = daten[i];
				akt = daten[i];
				val = getSpezifischeLeistung(vor, akt, cfg);
			}
			// In specific-power mode, zero or negative results are plotted as 0.0. Other modes
			// plot the value as returned.
			if(type == TYPE_PSPEZIFISCH) {
				if(val>0.)	
					series.addOrUpdate(sec, val);
				else			
					series.addOrUpdate(sec, 0.0);
			}
			else
				series.addOrUpdate(sec, val);
			
		}
		
		init = new Second(0, 0, 0, day+1, month, year);
		series.addOrUpdate(init, null);
		if(type == TYPE_COMPRESSOR_LEISTUNG)
			series2.add(init, null);
		
		TimeSeriesCollection dataset = new TimeSeriesCollection();
		dataset.addSeries(series);
		
		if(type == TYPE_COMPRESSOR_LEISTUNG)
			dataset2.addSeries(series2);
		// Only the first diagram built while the controller has no PowerThread creates one, bound
		// to this panel.
		if(control.powerthread == null)
			control.powerthread = new PowerThread(control, this);
		return dataset;
	}
	/**
	 * Narrows the time axis. When all is false, it shows 28 minutes before to 2 minutes after the
	 * time of AppletControler.current[0]. When all is true, it shows the controller's hour range.
	 * Nothing changes without a chart or current entry.
	 */
	public void setTimeLine(boolean all) {
		if(chart != null) {
			XYPlot plot = (XYPlot) chart.getPlot();
			DateAxis axis = (DateAxis) plot.getDomainAxis();
			axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));
			plot.getRangeAxis();
			int h, m;
			Date startDate;
			Date endDate;
			if(AppletControler.current != null) {
				Time t = new Time(AppletControler.current[0].getTime());
				h = t.getHour();
				m = t.getMinute();
				int preh, posth, prem, postm;
				preh = posth = h;
				prem = postm = m;
				// show from 28 minutes before to 2 minutes after the current time
				postm = m + 2;
				// Carries minutes into the hour. For example, 10:05 gives a window from 09:37 to
				// 10:07. At hour 23 the end hour becomes 24, which Date normalises into the next
				// day.
				if(postm > 59) {
					postm -= 60;
					posth = h + 1;
				}
				prem = m-28;
				// Before 00:28, the start hour becomes −1, which Date normalises into the previous
				// day.
				if(prem < 0) {
					prem += 60;
					preh = h - 1;
				}
				startDate = null;
				endDate = null;
			
				if(!all) {
					startDate = new Date(63, 7, 19, preh, prem, 0);
					endDate = new Date(63, 7, 19, posth, postm, 0);
				}
				else {
					// Hours 0 to 23 mean the whole day. Otherwise the window ends at the start of
					// the hour after endTime, so 6 and 17 show 06:00 to 18:00.
					if(control.startTime == 0 && control.endTime == 23) {
						startDate = new Date(63, 7, 19, 0, 0, 0);
						endDate = new Date(63, 7, 20, 0, 0, 0);
					}
					else {
						startDate = new Date(63, 7, 19, control.startTime, 0, 0);
						endDate = new Date(63, 7, 19, control.endTime+1, 0, 0);
					}
				}
				axis.setRange(startDate, endDate);
			}
		}
	}
	/**
	 * Clears the controller's PowerThread reference so a later createDataset creates a new one.
	 */
	public void destroy() {
		control.powerthread = null;
	}
}
