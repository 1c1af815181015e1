package wf.applet;

import java.awt.BorderLayout;
import java.util.Date;
import java.util.Hashtable;

import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;

import util.WebConfig;

import wf.air.Time;
import wf.air.Util;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;

/**
 * Builds the overview (states of the compressors, consumption, line pressure) from the day file in
 * control.reader and keeps it up to date with organizeDataLast. Started by the controller; it
 * waits until initDevices has built the pressure chart, fills the series, builds compChart, adds the
 * compressor panel and the specific power meter below the pressure chart, and then starts the
 * ListenerThread (control.startThread()).
 *
 * Every compressor 1..COMPCOUNT has one series in each state table, keyed by its number, so the
 * series order (rot, gruen, gelb, blau, violet, the order createChart and showOnlyTimeSeries count
 * on) never changes when new data arrives. A state on draws the compressor number, off draws a gap.
 * The bits were chosen from the siblings: rot fault (error or S), gruen load (R1 and L, as
 * PowerDiagram counts load), gelb motor running (M), blau ready (B), violet not ready (B off).
 * Dataset 1 of compChart is verbrauchsdataset: the consumption (series 0) and, in verbrauche, the
 * consumption of each frequency controlled compressor (sensor type 192), highest number first, as
 * Display.handleLine and AppletControler.fus count them.
 * balken and balken2 are the Pmin and Pmax lines of the pressure chart; with Psoll balken is the
 * Psoll line (Pmin) and balken3 the Pmin line below it by the lower safety zone.
 */
public class ChartThread extends Thread {

	protected AppletControler control;
	/** the span series of the overview: nulls at start and end of the shown hours */
	protected TimeSeries span = new TimeSeries("", Second.class);

	// the one reference day every sample is drawn on, as in the other panels
	int year = 1963;
	int month = 8;
	int day = 19;

	public ChartThread(AppletControler c) {
		super("ChartThread");
		control = c;
	}

	public void run() {
		try {
			// initDevices adds verbrauchseries first and builds druckChart
			while (AppletControler.druckChart == null)
				sleep(50);
			Hashtable[] tables = { control.rot, control.gruen, control.gelb, control.blau, control.violet };
			for (int t = 0; t < tables.length; t++)
				for (int i = 1; i <= WebConfig.COMPCOUNT; i++)
					tables[t].put(i + "", new TimeSeries("", Second.class));
			for (int i = WebConfig.COMPCOUNT; i > 0; i--) {
				if (control.conf.getSensorTypAE5ToAE132(4 + 2 * i - 1) == 192) {
					// a key of its own: the renderer ranges the axis over the series by key
					TimeSeries ts = new TimeSeries(i + "", Second.class);
					control.verbrauche.put(i + "", ts);
					control.verbrauchsdataset.addSeries(ts);
				}
			}
			build(0, 24);
			for (int t = 0; t < tables.length; t++)
				for (int i = 1; i <= WebConfig.COMPCOUNT; i++)
					control.compdataset.addSeries((TimeSeries) tables[t].get(i + ""));
			control.compdataset.addSeries(span);
			setBalken();

			// the compressor panel shows at least 8 compressors, as DiagrammGenerator does
			control.maxCompressorNumber = Math.max(8, control.highestCompNumber);
			AppletControler.compChart = control.createChart(control.compdataset);
			XYPlot plot = (XYPlot) AppletControler.compChart.getPlot();
			plot.setDataset(1, control.verbrauchsdataset);
			MainFrame f = control.frame;
			f.compchartpanel.setChart(AppletControler.compChart);
			f.compchartpanel.setDomainZoomable(false);
			f.compchartpanel.setRangeZoomable(false);
			f.compchartpanel.setPopupMenu(null);
			f.compressorPanel = new CompressorPanel(control.maxCompressorNumber, control.asm, control.conf);
			f.compressorPanel.setGui(control.gui);
			f.psmeter = new PSMeter(control, control.conf);
			f.DownPanel.add(f.compressorPanel, BorderLayout.CENTER);
			f.DownPanel.add(f.psmeter, BorderLayout.SOUTH);
			f.DownPanel.revalidate();

			control.setTimeLine(control.showCompleteLine);
			AppletControler.compChart.setNotify(true);
			AppletControler.druckChart.setNotify(true);
			control.startThread();
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Rebuilds the overview from control.reader with the entries of the hours startHour up to
	 * endHour (exclusive); the span series reaches from startHour:00 to endHour:00. MainFrame
	 * passes end+1, so 0, 24 is the whole day.
	 */
	public static void manage(AppletControler control, int startHour, int endHour) {
		if (control.chartthread != null)
			control.chartthread.build(startHour, endHour);
	}

	/** Adds one live entry to the overview and moves the time line to it. */
	public void organizeDataLast(BinEntry entry) {
		synchronized (control) {
			add(entry);
		}
		control.setTimeLine(control.showCompleteLine);
	}

	protected void build(int startHour, int endHour) {
		synchronized (control) {
			TimeSeries[] all = series();
			for (int i = 0; i < all.length; i++) {
				all[i].setNotify(false);
				all[i].clear();
			}
			BinEntry[] daten = control.reader.getEntries();
			for (int i = 0; daten != null && i < daten.length; i++) {
				int h = new Time(daten[i].getTime()).getHour();
				if (h >= startHour && h < endHour)
					add(daten[i]);
			}
			// Date rolls hour -1 or 24 into the neighbouring day
			span.addOrUpdate(new Second(new Date(year - 1900, month - 1, day, startHour, 0, 0)), null);
			span.addOrUpdate(new Second(new Date(year - 1900, month - 1, day, endHour, 0, 0)), null);
			for (int i = 0; i < all.length; i++)
				all[i].setNotify(true);
		}
	}

	/** every series the overview fills from the entries */
	private TimeSeries[] series() {
		java.util.Vector v = new java.util.Vector();
		v.add(control.druckseries);
		v.add(control.verbrauchseries);
		v.add(span);
		Hashtable[] tables = { control.rot, control.gruen, control.gelb, control.blau, control.violet, control.verbrauche };
		for (int t = 0; t < tables.length; t++)
			v.addAll(tables[t].values());
		TimeSeries[] result = new TimeSeries[v.size()];
		v.copyInto(result);
		return result;
	}

	/** Draws the Pmin/Pmax (and Psoll) lines over the whole day from control.ddmin and ddmax. */
	protected void setBalken() {
		float min = control.ddmin;
		line(control.balken, min);
		line(control.balken2, control.ddmax);
		if (Util.isPsoll(control.conf))
			line(control.balken3, min - control.conf.getDruckSicherheitszoneUnten());
	}

	private void line(TimeSeries ts, float val) {
		ts.clear();
		ts.addOrUpdate(new Second(0, 0, 0, day, month, year), val);
		ts.addOrUpdate(new Second(0, 0, 0, day + 1, month, year), val);
	}

	private void add(BinEntry e) {
		Time t = new Time(e.getTime());
		Second sec = new Second(t.getSecond(), t.getMinute(), t.getHour(), day, month, year);
		control.druckseries.addOrUpdate(sec, Util.getRealValue(control.dmin, control.dmax, e.getAE1()));
		control.verbrauchseries.addOrUpdate(sec, e.getVerbrauchsZahl());
		BinModul[] m = e.getModules();
		for (int x = 0; m != null && x < m.length; x++) {
			int nr = m[x].getNummer();
			// compressor modules (K) and, even without K, modules in error, so their fault is drawn
			if ((m[x].getK() != 1 && m[x].getError() != 1) || nr < 1 || nr > WebConfig.COMPCOUNT)
				continue;
			if (nr > control.highestCompNumber)
				control.highestCompNumber = nr;
			String key = nr + "";
			state(control.rot, key, sec, m[x].getError() == 1 || m[x].getS() == 1);
			state(control.gruen, key, sec, m[x].getR1() == 1 && m[x].getL() == 1);
			state(control.gelb, key, sec, m[x].getM() == 1);
			state(control.blau, key, sec, m[x].getB() == 1);
			state(control.violet, key, sec, m[x].getB() == 0);
			TimeSeries v = (TimeSeries) control.verbrauche.get(key);
			if (v != null) {
				int realae = m[x].getL() == 0 ? 0 : m[x].getAE1();
				float dd = Util.getRealGKVerbrauchsValue(control.conf.getMinLeistungGK(nr), control.conf.getMaxLeistungGK(nr), realae,
						control.conf.getMinGK(nr), control.conf.getMaxGK(nr));
				v.addOrUpdate(sec, realae <= 0 ? 0 : dd);
			}
		}
	}

	private void state(Hashtable table, String key, Second sec, boolean on) {
		TimeSeries ts = (TimeSeries) table.get(key);
		if (ts != null)
			ts.addOrUpdate(sec, on ? Integer.valueOf(key) : null);
	}
}
