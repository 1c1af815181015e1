package wf.applet;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.RectangleInsets;

import util.WebConfig;

import wf.air.Config;
import wf.air.Time;
import wf.air.Util;
import wf.air.VSDColors;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;

/**
 * Shows the analog inputs (AE) of today: one input, or all inputs of one sensor type. The day
 * comes from control.reader, the AEThread adds the live values. ae is the AE number (1..4 master,
 * from 5 on two per module), channel the module number and oneortwo its input (1 AE1, 2 AE2);
 * for an input of a module they follow from ae as AEThread.workAll maps them.
 * In the "all" mode the series are in the order of MainFrame.getLegendTitles (an input listed twice
 * there is charted once) and h maps each AE number to its series. Series i is drawn in
 * VSDColors.COLOR[i], the palette of the HTML legend, with a 1 px BasicStroke that
 * MainFrame.hightlightLine changes.
 */
public class AEPanel extends JPanel {

	public static XYLineAndShapeRenderer renderer = null;

	protected AppletControler control;
	protected JFreeChart chart = null;
	protected ChartPanel chartpanel;
	protected TimeSeries series = new TimeSeries("", Second.class);
	protected Hashtable h = new Hashtable();
	int ae = 0;
	int channel = 0;
	int oneortwo = 1;

	int year = 1963;
	int month = 8;
	int day = 19;

	/** One input: module channel, its input viewAE (1 or 2) and the AE number realAE. */
	public AEPanel(AppletControler c, int channel, int viewAE, int realAE) {
		super();
		control = c;
		this.channel = channel;
		oneortwo = viewAE;
		ae = realAE;
		h.put(ae + "", series);
		init(control.asm.getAETitle(ae + ""), unit(typ(ae), ae), null);
	}

	/** All inputs of sensorType (MainFrame always passes all); comp "K" takes the compressor channels. */
	public AEPanel(AppletControler c, int sensorType, boolean all, String comp) {
		super();
		control = c;
		Vector aes = aes(sensorType, comp == null ? "" : comp);
		// each series has a key of its own: the renderer ranges the axis over the series by key
		for (int i = 0; i < aes.size(); i++)
			h.put(aes.elementAt(i), new TimeSeries((String) aes.elementAt(i), Second.class));
		init("", unit(sensorType, aes.isEmpty() ? 0 : Integer.parseInt((String) aes.elementAt(0))), aes);
	}

	/** aes: the AE numbers of the "all" mode, null for the single input */
	private void init(String title, String einheit, Vector aes) {
		setName("AEPanel");
		TimeSeriesCollection dataset = setData(aes);
		chart = ChartFactory.createTimeSeriesChart(title, "", einheit, dataset, false, false, false);
		chart.setNotify(false);
		chart.setAntiAlias(true);
		chart.setBackgroundPaint(Color.white);
		XYPlot plot = (XYPlot) chart.getPlot();
		plot.setBackgroundPaint(Color.white);
		plot.setDomainGridlinePaint(Color.darkGray);
		plot.setRangeGridlinePaint(Color.darkGray);
		plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
		plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
		renderer = (XYLineAndShapeRenderer) plot.getRenderer();
		renderer.setBaseShapesVisible(false);
		if (VSDColors.COLOR == null)
			VSDColors.prepare();
		for (int i = 0; i < Math.max(VSDColors.COLOR.length, dataset.getSeriesCount()); i++) {
			if (i < VSDColors.COLOR.length)
				renderer.setSeriesPaint(i, VSDColors.COLOR[i]);
			renderer.setSeriesStroke(i, new BasicStroke(1.0f));
		}
		((DateAxis) plot.getDomainAxis()).setDateFormatOverride(new SimpleDateFormat("HH:mm"));
		chartpanel = new ChartPanel(chart, true);
		chartpanel.setPopupMenu(null);
		chartpanel.setDomainZoomable(false);
		chartpanel.setRangeZoomable(false);
		chartpanel.setDoubleBuffered(true);
		setLayout(new BorderLayout());
		add(chartpanel, BorderLayout.CENTER);
		setTimeLine(control.showCompleteLine);
		if (control.aethread == null)
			control.aethread = new AEThread(control, this, aes != null);
		chart.setNotify(true);
	}

	/** The AE numbers of getLegendTitles(type, comp), each once, as strings. */
	private Vector aes(int t, String comp) {
		Vector v = new Vector();
		boolean k = comp.equals("K"), mm = WebConfig.MODEL.equals("MM");
		if (!k)
			for (int i = 1; i < 5; i++) {
				int typ = control.conf.getSensorTypMaster(i);
				if (typ == t || (i == 1 && t == 143) || (t == 143 && typ == 131))
					addOnce(v, i);
			}
		int from = k ? 1 : (mm ? 17 : 33), to = k ? (mm ? 17 : 33) : (mm ? 25 : 65);
		for (int i = from; i < to; i++) {
			int ae1 = 4 + (i * 2 - 1), ae2 = 4 + i * 2;
			int typ1 = control.conf.getSensorTypAE5ToAE132(ae1), typ2 = control.conf.getSensorTypAE5ToAE132(ae2);
			if (t == typ1)
				addOnce(v, ae1);
			if (t == typ2)
				addOnce(v, ae2);
			if (!k && t == 143 && typ1 == 131)
				addOnce(v, ae1);
			if (!k && t == 143 && typ2 == 131)
				addOnce(v, ae2);
		}
		return v;
	}

	private void addOnce(Vector v, int nr) {
		if (!v.contains(nr + ""))
			v.add(nr + "");
	}

	/** The series of the given AE numbers (null: the single series) filled from control.reader. */
	private TimeSeriesCollection setData(Vector aes) {
		TimeSeriesCollection dataset = new TimeSeriesCollection();
		Second start = new Second(0, 0, 0, day, month, year), end = new Second(0, 0, 0, day + 1, month, year);
		BinEntry[] daten = control.reader.getEntries();
		for (int s = 0; s < (aes == null ? 1 : aes.size()); s++) {
			int nr = aes == null ? ae : Integer.parseInt((String) aes.elementAt(s));
			// as AEThread.workAll: module ceil((nr - 4) / 2), odd nr - 4 is its AE1
			int ch = aes == null ? channel : (nr - 3) / 2, one = aes == null ? oneortwo : 2 - (nr - 4) % 2;
			TimeSeries ts = (TimeSeries) h.get(nr + "");
			ts.add(start, null);
			for (int i = 0; daten != null && i < daten.length; i++) {
				Float val = getValue(daten[i], nr, ch, one);
				if (val != null) {
					Time t = new Time(daten[i].getTime());
					ts.addOrUpdate(new Second(t.getSecond(), t.getMinute(), t.getHour(), day, month, year), val);
				}
			}
			ts.addOrUpdate(end, null);
			dataset.addSeries(ts);
		}
		return dataset;
	}

	private int typ(int nr) {
		return nr < 5 ? control.conf.getSensorTypMaster(nr) : control.conf.getSensorTypAE5ToAE132(nr);
	}

	/**
	 * The value of input nr in entry e, scaled as AEThread does: 4/20 mA values, for current and
	 * energy (132, 133) with the alarm limits too; negative values are 0 except for 128, 129, 142.
	 * Null when the entry has no module ch.
	 */
	protected Float getValue(BinEntry e, int nr, int ch, int one) {
		Config cfg = control.conf;
		int typ = typ(nr);
		float min, max, min1 = 0, max1 = 0;
		int raw = 0;
		if (nr < 5) {
			min = cfg.getSensorWerte4mAMaster(nr);
			max = cfg.getSensorWerte20mAMaster(nr);
			if (typ == 132 || typ == 133) {
				min1 = cfg.getSensorAEAlarmMinMaster(nr);
				max1 = cfg.getSensorAEAlarmMaxMaster(nr);
			}
			raw = nr == 1 ? e.getAE1() : nr == 2 ? e.getAE2() : nr == 3 ? e.getAE3() : e.getAE4();
		} else {
			min = cfg.getSensorWerte4mAAE5ToAE132(nr);
			max = cfg.getSensorWerte20mAAE5ToAE132(nr);
			if (typ == 132 || typ == 133) {
				min1 = cfg.getSensorAEAlarmMinAE5ToAE132(nr);
				max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(nr);
			}
			BinModul mod = null;
			BinModul[] m = e.getModules();
			for (int j = 0; m != null && j < m.length; j++)
				if (m[j].getNummer() == ch)
					mod = m[j];
			if (mod == null)
				return null;
			raw = one == 1 ? mod.getAE1() : mod.getAE2();
		}
		float val = typ != 132 && typ != 133 ? Util.getRealValue(min, max, raw) : Util.getRealGKVerbrauchsValue(min1, max1, raw, min, max);
		if (typ != 128 && typ != 129 && typ != 142 && val < 0)
			val = 0;
		return Float.valueOf(val);
	}

	/** the unit of a sensor type, as Header shows it; universal sensors (142) from control.usensor */
	private String unit(int t, int nr) {
		Config cfg = control.conf;
		switch (t) {
			case 128:
			case 129:
				return cfg.getEinheitTemperatur();
			case 130:
				return cfg.getEinheitLeistung();
			case 131:
			case 143:
				return cfg.getEinheitDruck();
			case 132:
				return cfg.getEinheitStrom();
			case 133:
				return cfg.getEinheitEnergie();
			case 141:
				return cfg.getEinheitLager();
			case 142:
				String u = control.usensor == null ? null : control.usensor.getEinheit(nr);
				return u == null ? "" : u;
		}
		return "";
	}

	/**
	 * As DigitalPanel.setTimeLine: without all the 30 minutes up to 2 minutes after the current
	 * record, with all the hours control.startTime to control.endTime.
	 */
	public void setTimeLine(boolean all) {
		if (chart == null || AppletControler.current == null)
			return;
		DateAxis axis = (DateAxis) ((XYPlot) chart.getPlot()).getDomainAxis();
		Time t = new Time(AppletControler.current[0].getTime());
		int h = t.getHour(), m = t.getMinute();
		if (!all)
			// Date rolls minutes below 0 or above 59 into the neighbouring hour
			axis.setRange(new Date(63, 7, 19, h, m - 28, 0), new Date(63, 7, 19, h, m + 2, 0));
		else if (control.startTime == 0 && control.endTime == 23)
			axis.setRange(new Date(63, 7, 19, 0, 0, 0), new Date(63, 7, 20, 0, 0, 0));
		else
			axis.setRange(new Date(63, 7, 19, control.startTime, 0, 0), new Date(63, 7, 19, control.endTime + 1, 0, 0));
	}

	public void destroy() {
		control.aethread = null;
	}
}
