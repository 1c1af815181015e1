package wf.air;

import java.awt.Color;
import java.awt.Paint;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Day;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.RectangleInsets;

import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;

/**
 * Draws the charts of a past day file as DiagrammGenerator does for today: compressor states
 * (red fault/service, green R1, orange M, blue B, each at y = compressor number), network
 * pressure and consumption. All work is done in the constructor; any exception is only printed.
 * The day is taken from the file name (yyyyMMdd), else today. Into contextDir/png/ go
 * comps&lt;logName&gt;.png, druck&lt;logName&gt;.png, verbrauch&lt;logName&gt;.png and, last, the
 * HTML fragment showing them, named logName itself: that entry tells FileDiagrammGenThread the
 * day is done.
 */
public class FileDiagrammGenerator {

	protected static final Color[] FARBEN = { Color.red, Color.green, Color.orange, Color.blue };

	public int maxCompressorNumber = 0;

	public FileDiagrammGenerator(String appDir, String logName, BinReader file, String contextDir) {
		try {
			Config cfg = Config.loadFromFile(appDir + "/CONFIG.CFG");
			AlarmServiceMask asm = AlarmServiceMask.loadFromFile(appDir + "/ALARMSERVICE.DAT");
			float dmin = cfg.getSensorWerte4mAMaster(1);
			float dmax = cfg.getSensorWerte20mAMaster(1);
			Date datum;
			try {
				datum = new SimpleDateFormat("yyyyMMdd").parse(logName);
			} catch (Exception e) {
				datum = new Date();
			}
			Day day = new Day(datum);
			Day next = (Day) day.next();

			// per state one series per compressor number
			Hashtable[] states = { new Hashtable(), new Hashtable(), new Hashtable(), new Hashtable() };
			TimeSeries druck = new TimeSeries("druck");
			TimeSeries ver = new TimeSeries("verbrauch");
			BinEntry[] daten = file.getEntries();
			for (int i = 0; daten != null && i < daten.length; i++) {
				Time t = new Time(daten[i].getTime());
				Second sec = new Second(t.getSecond(), t.getMinute(), t.getHour(), day.getDayOfMonth(), day.getMonth(), day.getYear());
				druck.addOrUpdate(sec, Util.getRealValue(dmin, dmax, daten[i].getAE1()));
				ver.addOrUpdate(sec, daten[i].getVerbrauchsZahl());
				BinModul[] modules = daten[i].getModules();
				for (int x = 0; modules != null && x < modules.length; x++) {
					if (modules[x].getK() != 1) continue;
					int nr = modules[x].getNummer();
					boolean[] on = { modules[x].getError() == 1 || modules[x].getS() == 1, modules[x].getR1() == 1, modules[x].getM() == 1, modules[x].getB() == 1 };
					for (int s = 0; s < 4; s++) {
						TimeSeries ts = (TimeSeries) states[s].get("" + nr);
						if (ts == null) {
							ts = new TimeSeries(s + "_" + nr);
							states[s].put("" + nr, ts);
						}
						// a null breaks the band while the state is off
						ts.addOrUpdate(sec, on[s] ? Integer.valueOf(nr) : null);
						if (on[s] && nr > maxCompressorNumber) maxCompressorNumber = nr;
					}
				}
			}
			if (maxCompressorNumber < 8) maxCompressorNumber = 8;

			TimeSeriesCollection ds = new TimeSeriesCollection();
			Vector paints = new Vector();
			for (int s = 0; s < 4; s++) {
				for (int nr = 1; nr <= maxCompressorNumber; nr++) {
					TimeSeries ts = (TimeSeries) states[s].get("" + nr);
					if (ts != null) {
						ds.addSeries(ts);
						paints.add(FARBEN[s]);
					}
				}
			}
			Second start = new Second(0, 0, 0, day.getDayOfMonth(), day.getMonth(), day.getYear());
			Second ende = new Second(0, 0, 0, next.getDayOfMonth(), next.getMonth(), next.getYear());
			ds.addSeries(span("span", start, ende));
			TimeSeriesCollection druckds = new TimeSeriesCollection(druck);
			druckds.addSeries(span("span", start, ende));
			TimeSeriesCollection verds = new TimeSeriesCollection(ver);
			verds.addSeries(span("span", start, ende));

			int height = maxCompressorNumber * 40;
			String pngpath = contextDir + "/png/";
			JFreeChart chart = createChart(ds, paints);
			chart.getXYPlot().getRangeAxis().setRange(0, maxCompressorNumber);
			save(chart, pngpath + "comps" + logName + ".png", height);
			paints.clear();
			paints.add(Color.red);
			chart = createChart(druckds, paints);
			chart.getXYPlot().getRangeAxis().setRange(cfg.getSensorAEAlarmMinMaster(1), cfg.getSensorAEAlarmMaxMaster(1));
			save(chart, pngpath + "druck" + logName + ".png", 100);
			paints.set(0, Color.blue);
			save(createChart(verds, paints), pngpath + "verbrauch" + logName + ".png", 150);

			StringBuffer buff = new StringBuffer();
			buff.append("<h3 align=center>Gesamtdiagramm vom " + file.getHead().getDatum() + "</h3>\n");
			buff.append("<table><tr><td valign=top>\n");
			for (int nr = maxCompressorNumber; nr != 0; nr--) {
				buff.append("<div align=right style='height:" + ((height - 40) / maxCompressorNumber) + "px'>" + asm.getChannelTitle("" + nr) + " " + cfg.getLeistung(nr) + "</div>\n");
			}
			buff.append("</td><td><img src='png/comps" + logName + ".png'></td></tr>\n");
			buff.append("<tr><td align=right>Netzdruck</td><td><img src='png/druck" + logName + ".png'></td></tr>\n");
			buff.append("<tr><td align=right>Verbrauch</td><td><img src='png/verbrauch" + logName + ".png'></td></tr></table>\n");
			new WFFileWriter(pngpath + logName).write(buff.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Two empty points that fix the time axis to the whole day.
	 */
	protected static TimeSeries span(String name, Second start, Second ende) {
		TimeSeries s = new TimeSeries(name);
		s.addOrUpdate(start, null);
		s.addOrUpdate(ende, null);
		return s;
	}

	protected static JFreeChart createChart(TimeSeriesCollection ds, Vector paints) {
		JFreeChart chart = ChartFactory.createTimeSeriesChart("", "", "", ds, false, true, false);
		chart.setBackgroundPaint(Color.white);
		XYPlot plot = chart.getXYPlot();
		plot.setBackgroundPaint(Color.white);
		plot.setDomainGridlinePaint(Color.darkGray);
		plot.setRangeGridlinePaint(Color.darkGray);
		plot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
		XYItemRenderer r = plot.getRenderer();
		if (r instanceof XYLineAndShapeRenderer) {
			((XYLineAndShapeRenderer) r).setBaseShapesVisible(false);
		}
		for (int i = 0; i < paints.size(); i++) {
			r.setSeriesPaint(i, (Paint) paints.elementAt(i));
		}
		((DateAxis) plot.getDomainAxis()).setDateFormatOverride(new SimpleDateFormat("HH:mm:ss"));
		return chart;
	}

	protected static void save(JFreeChart chart, String path, int height) throws Exception {
		FileOutputStream fo = new FileOutputStream(path);
		try {
			ChartUtilities.writeChartAsPNG(fo, chart, 1000, height);
		} finally {
			fo.close();
		}
	}
}
