/*
 * Fetches a station's configuration, GUI texts, station name, day log and latest entries from an
 * HTTP host through `?cmd=` query requests, and turns them into JFreeChart time-series charts. The
 * constructor has a fixed order: GUI first, then configuration (which also sets the static
 * `CONFIG`), then the day file that creates the `BinReader`, then station, latest entries and
 * universal sensor. Only after that does `createCharts` start a `ChartThread`. That thread and the
 * later `ListenerThread` get this controller and fill the shared series, datasets, colour
 * hashtables and static chart fields. `initDevices` builds the pressure chart, and `setTimeLine`
 * moves the time windows of the pressure and compressor charts together.
 */
package wf.applet;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

import util.CompressorNumber;

import wf.air.AlarmServiceMask;
import wf.air.Config;
import wf.air.CosinusMask;
import wf.air.DigitalMask;
import wf.air.Time;
import wf.air.UniversalSensor;
import wf.air.Util;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinReader;
import wf.air.gui.Gui;

public class AppletControler
{

	protected Config conf=null;
	protected CosinusMask cos=null;
	protected DigitalMask digitalconf=null;
	protected AlarmServiceMask asm=null;
	protected BinReader reader = null;
	/**
	 * Latest block of log entries, shared across instances; `setTimeLine` reads the time of
	 * element 0 to place its window and does nothing while this is null.
	 */
	protected static BinEntry[] current=null;

	// frameref
	protected MainFrame frame;
	protected Starter applet;

	/**
	 * Static chart references, so the worker threads and `setTimeLine` reach the same chart
	 * objects that the frame panels show.
	 */
	public static JFreeChart druckChart; 
	public static JFreeChart compChart;
	public static JFreeChart aeChart;
	public static JFreeChart aesChart;

	/**
	 * Each series is keyed by `Second`, so every sample falls on a whole-second period.
	 */
	protected TimeSeries verbrauchseries= new TimeSeries("", Second.class);
	protected TimeSeries druckseries= new TimeSeries("", Second.class);
	protected TimeSeries aeseries= new TimeSeries("", Second.class);
	protected TimeSeries aesseries= new TimeSeries("", Second.class);
	protected TimeSeries balken= new TimeSeries("", Second.class);
	protected TimeSeries balken2= new TimeSeries("", Second.class);
	protected TimeSeries balken3= new TimeSeries("", Second.class);
	String vtitle="Gesamtdiagramm für den ";
	protected String host;


	protected String maintitel;
	protected boolean showCompleteLine = false;

	protected TimeSeriesCollection compdataset= new TimeSeriesCollection();
	protected TimeSeriesCollection verbrauchsdataset= new TimeSeriesCollection();
	protected TimeSeriesCollection druckdataset= new TimeSeriesCollection();

	/**
	 * `dmin`/`dmax` come from the 4 mA and 20 mA values of master sensor 1, and `ddmin`/`ddmax`
	 * from its alarm limits. They keep the 0..16 defaults when no configuration could be read.
	 */
	public float dmin=0f,dmax=16f; 
	public float ddmin=0f,ddmax=16f;

	/**
	 * The sizes of these five tables fix the contiguous series-index blocks that `createChart`
	 * colours red, green, orange, blue and grey, in that order.
	 */
	public Hashtable gelb= new Hashtable();
	public Hashtable gruen= new Hashtable();
	public Hashtable rot= new Hashtable();
	public Hashtable blau= new Hashtable();
	public Hashtable violet= new Hashtable();
	public Hashtable verbrauche= new Hashtable();
	
	public int maxCompressorNumber = 0;
	
	/**
	 * Passed to `CompressorNumber.getNumbersFormatted` to label the compressor axis in
	 * `createChart`.
	 */
	public int highestCompNumber = 0;

	protected String station="";
	protected ChartThread chartthread=null;
	protected ListenerThread listenerthread=null;
	protected AEThread aethread;
	protected DigitalThread digitalthread;
	protected PowerThread powerthread;
	protected VerbrauchThread verbrauchthread;
	/**
	 * Hour bounds of the full-day view in `setTimeLine`; the default pair 0 and 23 selects the
	 * whole day.
	 */
	protected int startTime=0;
	protected int endTime=23;
	protected boolean isZoom=false;
	protected Gui gui;

	protected UniversalSensor usensor;
	/**
	 * Stays "0" unless `loadGui` receives a non-null `Gui`.
	 */
	protected String language="0";

	public static Config CONFIG;
	/**
	 * One slot per counted sensor of type 192 plus one extra, all set to 1 in the constructor.
	 */
	public static int[] fus=null;
	

	// constructor
	public AppletControler(MainFrame mf ,Starter starter, String h)
	{


		// The host URL is the base for every `?cmd=` request, so it must be set before any `load`
		// call.
		host=h;		
		frame=mf;
		applet=starter;
		loadGui();
		// One retry when the first GUI request yields nothing, because `initDevices` later calls
		// methods on `gui`.
		if (gui==null) loadGui();		
		loadConfig();
		
		// If the configuration could not be read, `CONFIG` keeps whatever value it already had,
		// and the loop below reads from that.
		if (conf!=null) CONFIG = conf; 
		int vsdcount=0;
		for (int i=1;i<17;i++)
		{
			// For i from 1 to 16 this gives the odd sensor numbers 5, 7, ... 35, e.g. i=1 gives
			// 4+2-1=5 and i=16 gives 35.
			int aeSensor = 4+2*i-1;
			int typ = CONFIG.getSensorTypAE5ToAE132(aeSensor);
			if (typ==192) vsdcount++;
		}
		// `fus` gets one extra slot beyond the count, so with three matching sensors it has length
		// 4.
		fus = new int[vsdcount+1];
		for (int i=0;i<fus.length;i++) fus[i]=1;
		System.out.println("CONFIG="+vsdcount);


		//set titel
		Date d=new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String filename= format.format(d)+".LOG";
		format.applyPattern("dd.MM.yyyy");
		// The dated title is stored in `maintitel`, and then `vtitle` is cleared so that charts
		// built later have an empty title unless a caller swaps one in.
		this.vtitle = vtitle + format.format(d);
		this.maintitel = this.vtitle;
		this.vtitle="";

		// read and pars daylogfile
		loadDayFile();
		loadStation();
		loadLastTen();

		loadUniversal();

		// daylog auswerten und graphen laden
		createCharts();
	}
	
	/**
	 * Reads one Java-serialized object from `cmd=getUniversal` into `usensor`; on any failure it
	 * prints the trace and `usensor` stays null.
	 */
	private void loadUniversal()
	{
		try
		{
			URL url = new URL(host+"?cmd=getUniversal");
			URLConnection con = url.openConnection();		
			con.setAllowUserInteraction(true);
			con.setDoInput(true);
			con.setDoOutput(true);
			InputStream in = con.getInputStream();
			ObjectInputStream oi = new ObjectInputStream(in);
			try { usensor=(UniversalSensor)oi.readObject(); } finally { oi.close(); }
			in.close();
			System.out.println("GOT UNIVERSAL");

					
		}catch (Exception e)
		{
			e.printStackTrace();
		}		
	}
	/**
	 * Reads a serialized `Gui` from `cmd=getGui` and takes the language from it; on failure `gui`
	 * and `language` keep their previous values.
	 */
	private void loadGui()
	{
		try
		{
			URL url = new URL(host+"?cmd=getGui");
			URLConnection con = url.openConnection();		
			con.setAllowUserInteraction(true);
			con.setDoInput(true);
			con.setDoOutput(true);
			InputStream in = con.getInputStream();
			ObjectInputStream oi = new ObjectInputStream(in);
			try { gui=(Gui)oi.readObject(); } finally { oi.close(); }
			in.close();
			if (gui!=null) language=gui.getLanguage();
			System.out.println("GOT GUI = "+gui+" AND LANG="+language);

					
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads the whole `cmd=getStation` response byte by byte into a buffer and decodes it with the
	 * platform default charset as the station name.
	 */
	protected void loadStation()
	{
		try
		{
			URL url = new URL(host+"?cmd=getStation");
			URLConnection con = url.openConnection();		
			con.setAllowUserInteraction(true);
			con.setDoInput(true);
			con.setDoOutput(true);
			InputStream in = con.getInputStream();
			ByteArrayOutputStream bin = new ByteArrayOutputStream();
			int x=0;
			while ((x=in.read())!=-1)
			{
				bin.write(x);
			}
			in.close();
			byte[] bits = bin.toByteArray();
			if (bits!=null) this.station=new String(bits);
		}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	
	}

	/**
	 * Pulls the latest entries once more before starting the `ListenerThread`, which is handed
	 * this controller and the host.
	 */
	protected void startThread()
	{
		loadLastTen();
		listenerthread = new ListenerThread(this,host);
		listenerthread.start();
	}

	/**
	 * Parses the `cmd=lastTen` response with `BinReader.getAdditional`, appends the entries to
	 * `reader`, and passes each one in order to `chartthread.organizeDataLast`. Every exception is
	 * swallowed, so a failed request leaves the data unchanged without any message.
	 */
	private void loadLastTen()
	{
		try
		{
			URL url = new URL(host+"?cmd=lastTen");
			URLConnection con = url.openConnection();		
			con.setAllowUserInteraction(true);
			con.setDoInput(true);
			con.setDoOutput(true);
			InputStream in = con.getInputStream();
			BinEntry[] entries = null;
			// The stream is closed whether or not parsing succeeds.
			try { entries = BinReader.getAdditional(in); } finally { in.close(); }

			if (entries!=null)
			{
				reader.addEntries(entries);
				for (int i=0;i<entries.length;i++)
					chartthread.organizeDataLast(entries[i]);
			}
		}
			catch (Exception e)
			{
			}			
	}
 

	/**
	 * Charts are built on a separate `ChartThread`, so the constructor returns before chart data
	 * exists.
	 */
	private void createCharts()
	{
		chartthread = new ChartThread(this);
		chartthread.start();
	}


/**
 * Creates `reader` directly on the `cmd=today` stream; if the request fails, `reader` stays null
 * and later `addEntries` calls fail inside their own try blocks.
 */
private void loadDayFile()
{
	try
	{
		long ldate = new Date().getTime();
		Vector data = new Vector();
		String output = "";
		URL url = new URL(host+"?cmd=today");
		URLConnection con = url.openConnection();		
		con.setAllowUserInteraction(true);
		con.setDoInput(true);
		con.setDoOutput(true);
		InputStream in = con.getInputStream();
		
			reader = new BinReader(in);
		
	}catch (Exception e)
	{
		e.printStackTrace();
	}
}
/**
 * Issues four requests in sequence inside one try block (`getConfig`, `getASMConfig`,
 * `getDigitalConf`, `getCosConf`), so a failure in any of them leaves the later masks null.
 */
private void loadConfig()
{
	try
	{
		Vector data = new Vector();
		String output = "";
		URL url = new URL(host+"?cmd=getConfig");
		URLConnection con = url.openConnection();		
		con.setAllowUserInteraction(true);
		con.setDoInput(true);
		con.setDoOutput(true);
		InputStream in = con.getInputStream();

		try { conf = Config.loadFromStream(in); } finally { in.close(); }
		if (conf!=null)
		{
			// Pressure bounds are taken from master sensor 1; `createChartDruck` uses
			// `ddmin`/`ddmax` as the fallback axis range and for the tick size.
			dmin=conf.getSensorWerte4mAMaster(1);
			dmax=conf.getSensorWerte20mAMaster(1);
			ddmin=conf.getSensorAEAlarmMinMaster(1);
			ddmax=conf.getSensorAEAlarmMaxMaster(1);
		}

		
		url = new URL(host+"?cmd=getASMConfig");
		con = url.openConnection();		
		con.setAllowUserInteraction(true);
		con.setDoInput(true);
		con.setDoOutput(true);
		in = con.getInputStream();
		
		try { asm = AlarmServiceMask.loadFromStream(in); } finally { in.close(); }



		url = new URL(host+"?cmd=getDigitalConf");
		con = url.openConnection();		
		con.setAllowUserInteraction(true);
		con.setDoInput(true);
		con.setDoOutput(true);
		in = con.getInputStream();
		
		try { digitalconf = DigitalMask.loadFromStream(in); } finally { in.close(); }

		url = new URL(host+"?cmd=getCosConf");
		con = url.openConnection();		
		con.setAllowUserInteraction(true);
		con.setDoInput(true);
		con.setDoOutput(true);
		in = con.getInputStream();
		
		try { cos = CosinusMask.loadFromStream(in); } finally { in.close(); }



	}catch (Exception e)
	{
		e.printStackTrace();
	}
}

/**
 * Must run after `loadGui` and `loadConfig`, since it calls `gui.getTextByKey` and
 * `createChartDruck` reads `conf`, `cos` and `asm`.
 */
public void initDevices()
{

Second now = new Second();

// * Verbrauchsdaten


		verbrauchsdataset.addSeries(verbrauchseries);

//*Druckdaten		
		druckdataset = new TimeSeriesCollection();
		// Series order is what matters: 0 is the measured pressure, 1 and 2 are
		// `balken`/`balken2`, and 3 is `balken3`, added only for the Psoll mode.
		// `createChartDruck` styles series by these indices.
		druckdataset.addSeries(druckseries);
		druckdataset.addSeries(balken);
		druckdataset.addSeries(balken2);
		if (Util.isPsoll(conf))druckdataset.addSeries(balken3);
		{
			// `vtitle` is swapped for the localized "netzdruck" text only while the chart is
			// created, because `createChartDruck` uses `vtitle` as the chart title.
			String oldtitel=vtitle;		
			vtitle=gui.getTextByKey("netzdruck",gui.getLanguage());
			druckChart = createChartDruck(druckdataset);
			frame.druckchartpanel.setChart(druckChart);
			vtitle=oldtitel;
		}
		// Zoom and the popup menu are switched off so the panel only displays.
		frame.druckchartpanel.setDomainZoomable(false);
		frame.druckchartpanel.setRangeZoomable(false);
		frame.druckchartpanel.setPopupMenu(null);
		frame.druckchartpanel.setDoubleBuffered(true);
		
		
}


/**
 * Builds the consumption chart with an "m3" range axis and series 0 drawn as a plain blue line
 * without point shapes.
 */
public JFreeChart createChartVerbrauch(XYDataset dataset)
{
	JFreeChart chart = ChartFactory.createTimeSeriesChart(vtitle, "", "m3", dataset, false, false, false);

	chart.setNotify(false);
	chart.setAntiAlias(true);
	chart.setBackgroundPaint(Color.white);
	XYPlot plot = (XYPlot) chart.getPlot();
	plot.setBackgroundPaint(Color.white);
	plot.setDomainGridlinePaint(Color.darkGray);
	plot.setRangeGridlinePaint(Color.darkGray);
	plot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
	plot.setDomainCrosshairVisible(false);
	plot.setRangeCrosshairVisible(false);
	plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
	

	XYLineAndShapeRenderer renderer = null;
	XYItemRenderer itemRenderer = plot.getRenderer();
	if (itemRenderer instanceof XYLineAndShapeRenderer)
	{
		renderer = (XYLineAndShapeRenderer) itemRenderer;
		renderer.setBaseShapesVisible(false);
		renderer.setBaseShapesFilled(false);

		renderer.setSeriesPaint(0, Color.blue);
	}

	DateAxis axis = (DateAxis) plot.getDomainAxis();
	axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));
	ValueAxis ra = plot.getRangeAxis();
	
	ra.setLabelFont(new Font("Arial", Font.BOLD, 10));
	ra.setLabelAngle(Math.PI / 2.0);
	Date startDate= new Date(106,9,18,14,14,0);
	Date endDate = new Date(106,9,18,14,20,0);

	return chart;
}

/**
 * Builds the pressure chart: measured pressure on the left axis, a second axis with its own format
 * on index 1, both spanning the visual pressure window from the cosinus mask.
 */
public JFreeChart createChartDruck(XYDataset dataset)
{

	String ylabel="";
	int zeichen=CompressorNumber.getMaxZeichenForComps(asm);
	// Adds two spaces to the label for each character position past 12. For example, `zeichen`=15
	// adds 6 spaces in front of the pressure unit.
	for (int i=0;i<zeichen;i++)
	{
		if (i>11)ylabel+="  ";
	}
		
	JFreeChart chart =null;
	try
	{
		chart = ChartFactory.createTimeSeriesChart(vtitle, "",ylabel+conf.getEinheitDruck(), dataset, false, false, false);

	}catch (Exception e)
	{
		chart =null;
		// On failure the same call is made a second time, outside any try, so a repeated failure
		// propagates to the caller.
		chart = ChartFactory.createTimeSeriesChart(vtitle, "",ylabel+conf.getEinheitDruck(), dataset, false, false, false);
	}

	chart.setNotify(false);
	chart.setAntiAlias(true);
	chart.setBackgroundPaint(Color.white);
	chart.getTitle().setFont(new Font("Arial", Font.BOLD, 12));
	XYPlot plot = (XYPlot) chart.getPlot();
	plot.setBackgroundPaint(Color.white);
	plot.setDomainGridlinePaint(Color.darkGray);
	plot.setRangeGridlinePaint(Color.white);
	plot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
	plot.setDomainCrosshairVisible(false);
	plot.setRangeCrosshairVisible(false);
	plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);

	XYLineAndShapeRenderer renderer = null;
	XYItemRenderer itemRenderer = plot.getRenderer();
	if (itemRenderer instanceof XYLineAndShapeRenderer)
	{
		renderer = (XYLineAndShapeRenderer) itemRenderer;
		renderer.setBaseShapesFilled(false);
		// Series 0 is drawn with a 1×1 rectangle as its point shape, so individual samples stay
		// nearly invisible.
		renderer.setSeriesShape(0,new Rectangle(1,1));
		
		renderer.setSeriesPaint(0, Color.red);
		renderer.setSeriesPaint(1, Color.black);
		renderer.setSeriesPaint(2, Color.black);
		renderer.setSeriesPaint(3, Color.black);
		
		if (Util.isPsoll(conf))
		{
			// In Psoll mode series 1 gets a dash-dot pattern (14 on, 5 off, 7 on, 5 off) to set it
			// apart from the other black series.
			renderer.setSeriesStroke(1,
					new BasicStroke(
						1.0f,
						BasicStroke.CAP_ROUND,
						BasicStroke.JOIN_ROUND,
						1.0f,
						new float[] {14.0f,5.0f,7.0f,5.0f},
						1.0f));

		}
		renderer.setSeriesShapesFilled(1,false);
		renderer.setSeriesShapesVisible(1,false);
		renderer.setSeriesShapesFilled(2,false);
		renderer.setSeriesShapesVisible(2,false);
		


	}
	float szunten  = conf.getDruckSicherheitszoneUnten();
	float szoben  = conf.getDruckSicherheitszoneOben();
	float visualmin = cos.getPMinVisual();
	float visualmax =  cos.getPMaxVisual();

	float mymin=0f;
	float mymax=0f;

	// A visual bound of 0 means none is configured, and the alarm bound is used instead. Otherwise
	// the safety zone plus 0.1 is moved inward here and added back when the range is set. For
	// example, `visualmin`=4 with `szunten`=0.5 gives `mymin`=4.6, and the axis starts at
	// 4.6-(0.1+0.5)=4.0.
	if (visualmin==0f)
		mymin = this.ddmin;
	else mymin = visualmin+szunten+0.1f;

	if (visualmax==0f)
		mymax = this.ddmax;
	else mymax = visualmax-szoben-0.1f;

	float tick=0.05f;
	// The tick stays 0.05 when `ddmin` is 0, and otherwise uses `Util.GGT` of the alarm bounds.
	if (ddmin!=0f) tick=Util.GGT(ddmin, ddmax, 2);

	System.out.println("MYMIN="+mymin+"    MYMAX="+mymax);

	DateAxis axis = (DateAxis) plot.getDomainAxis();
	axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));

	NumberAxis ra = (NumberAxis) plot.getRangeAxis();
	
	// Fixed left and right axis space, the same values `createChart` uses, so the plot areas of
	// both charts line up horizontally.
	AxisSpace space = new AxisSpace();
	space.setLeft(80.0);
	space.setRight(50.0);
	chart.getXYPlot().setFixedRangeAxisSpace(space);
	ra.setLabelFont(new Font("Arial", Font.BOLD, 10));
	ra.setLabelAngle(Math.PI / 2.0);
	ra.setTickMarksVisible(false);
	Date startDate= new Date(106,9,18,14,14,0);
	Date endDate = new Date(106,9,18,14,20,0);

	NumberFormat nf = NumberFormat.getInstance();
	nf.setMaximumFractionDigits(1);
	nf.setMinimumFractionDigits(1);
	nf.setGroupingUsed(false);
	
	ra.setTickUnit(new NumberTickUnit(tick));
	// In Psoll mode the lower bound drops another 0.1, so the axis starts 0.1 below the visual
	// minimum.
	if (Util.isPsoll(conf)) mymin-=0.1f;
	
	try {
	// When the bounds are inverted, the tick becomes 10 and the range is built from the swapped
	// bounds with a margin of 10 plus the safety zone. When they are equal, neither the tick nor
	// the format changes, but the else branch still applies that wide range.
	if (mymin>mymax) ra.setTickUnit(new NumberTickUnit(10f));
	if (mymin<mymax) ra.setNumberFormatOverride(CompressorNumber.getDruckDisplay(ddmin, ddmax,false,conf));
	if (mymin<mymax) ra.setRange(mymin-(0.1+szunten),mymax+(0.1+szoben));
	else ra.setRange(mymax-(10.0+szunten),mymin+(10.0+szoben));}
	catch (Exception e)
	{
		e.printStackTrace();
	}

	// Index 1 gets no dataset here; only its axis and renderer are prepared.
	plot.setDataset(1,null);
	NumberAxis numberaxis = new NumberAxis("X");
	numberaxis.setTickMarksVisible(false);
	
	numberaxis.setLabelFont(new Font("Arial", Font.PLAIN, 12));
	// The label "X" is painted white on the white background, so the second axis shows tick labels
	// without a visible title.
	numberaxis.setLabelPaint(Color.white);
	numberaxis.setAutoRangeIncludesZero(false);

	// Same range and tick rules as the left axis, with the format call's third argument set to
	// true for this side.
	if (mymin<mymax) numberaxis.setNumberFormatOverride(CompressorNumber.getDruckDisplay(ddmin, ddmax,true,conf));
	numberaxis.setTickUnit(new NumberTickUnit(tick));

	try
	{
		if (mymin>mymax)numberaxis.setTickUnit(new NumberTickUnit(10f));
		if (mymin<mymax)numberaxis.setRange(mymin-(0.1+szunten),mymax+(0.1+szoben));
		else numberaxis.setRange(mymax-(10.0+szunten),mymin+(10.0+szoben));
		
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}

	numberaxis.setTickLabelFont(new Font("Arial", Font.PLAIN, 7));
	plot.setRenderer(1, new XYLineAndShapeRenderer());
	plot.setRangeAxis(1, numberaxis);
	plot.mapDatasetToRangeAxis(1, 1);
	XYItemRenderer secondItemRenderer = plot.getRenderer(1);
	if (secondItemRenderer instanceof XYLineAndShapeRenderer)
	{
		renderer = (XYLineAndShapeRenderer) secondItemRenderer;
		renderer.setBaseShapesFilled(false);
		renderer.setBaseShapesVisible(false);
		renderer.setSeriesPaint(0, Color.blue);


	}

	return chart;
}

/**
 * Sets the same time window on the pressure and compressor domain axes. `all` false shows the last
 * 28 minutes up to 2 minutes past the newest entry, and `all` true shows the selected hours. It
 * does nothing unless `compChart` and `current` are set.
 */
public void setTimeLine(boolean all)
{
		if (compChart!=null)
		{
			// The pressure chart is built on demand if `initDevices` has not created it yet.
			if (this.druckChart==null) druckChart = createChartDruck(this.druckdataset);
			XYPlot dplot =null;
			if (druckChart!=null)dplot = (XYPlot) druckChart.getPlot();
			DateAxis daxis =null;
			if (dplot!=null)daxis = (DateAxis) dplot.getDomainAxis();

			XYPlot cplot = (XYPlot) compChart.getPlot();
			DateAxis caxis = (DateAxis) cplot.getDomainAxis();
			Date startDate;
			Date endDate;
			
			if (AppletControler.current!=null)
			{
				Time t = new Time(AppletControler.current[0].getTime());
				int h = t.getHour();
				int m = t.getMinute();
				
				int preh=h;
				int posth=h;
				int prem=m;
				int postm=m;
				
				// show the last 28 minutes up to 2 minutes ahead
				postm = m+2;
				// Minute overflow moves into the hour. For example, 10:58 gives an end of 11:00,
				// and 10:05 gives a window from 09:37 to 10:07.
				if (postm>59)
				{
					postm-=60;
					posth=h+1;
				}
				
				prem = m-28;
				if (prem <0)
				{
					prem+=60;
					preh=h-1;
				}

				startDate=null;
				endDate=null;
				if (!all)
				{
				 // Every window is built on one fixed calendar day, with only hours and minutes
				 // varying. `Date` normalizes out-of-range fields, so an hour of -1 becomes 23:00
				 // of the preceding day and `endTime`+1=24 becomes midnight of the next day.
				 startDate = new Date(63,7,19,preh,prem,0);
				 endDate = new Date(63,7,19,posth,postm,0);
				}
				else
				{
					// The default pair 0 and 23 spans midnight to the next midnight. Any other
					// pair, e.g. 8 and 17, spans 08:00 to 18:00.
					if (startTime==0 && endTime==23)
					{
						startDate = new Date(63,7,19,0,0,0);
						endDate = new Date(63,7,20,0,0,0);
						
					}
					else
					{
						startDate = new Date(63,7,19,startTime,0,0);
						endDate = new Date(63,7,19,endTime+1,0,0);							
					}					
				}
				daxis.setRange(startDate,endDate);
				caxis.setRange(startDate,endDate);
				
			}
			
		}
			
}

/**
 * Builds the compressor state chart. States are drawn as thick bars on a 0..16 axis labelled with
 * compressor numbers, and a second axis on index 1 shows power in the configured unit.
 */
public JFreeChart createChart(XYDataset dataset)
{
	JFreeChart chart = ChartFactory.createTimeSeriesChart(vtitle, "", "", dataset, false, false, false);
	chart.setNotify(false);
	chart.setBackgroundPaint(Color.white);
	chart.setAntiAlias(true);
	XYPlot plot = (XYPlot) chart.getPlot();
	plot.setBackgroundPaint(Color.white);
	plot.setDomainGridlinePaint(Color.darkGray);
	plot.setRangeGridlinePaint(Color.darkGray);
	plot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
	plot.setDomainCrosshairVisible(false);
	plot.setRangeCrosshairVisible(false);
	plot.setRangeCrosshairPaint(Color.blue);
	plot.setDomainCrosshairPaint(Color.blue);
	plot.setRangeCrosshairLockedOnData(false);
	plot.setDomainCrosshairLockedOnData(false);
	plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
	int next=0;
	AxisSpace space = new AxisSpace();
	space.setLeft(80.0);
	space.setRight(50.0);
	chart.getXYPlot().setFixedRangeAxisSpace(space);

	XYItemRenderer itemRenderer = plot.getRenderer();
	XYLineAndShapeRenderer renderer = null;
	if (itemRenderer instanceof XYLineAndShapeRenderer)
	{
		renderer = (XYLineAndShapeRenderer) itemRenderer;
		renderer.setBaseShapesVisible(false);
		renderer.setBaseShapesFilled(false);

		renderer.setSeriesPaint(0, Color.blue);
		renderer.setSeriesPaint(1, Color.magenta);
		renderer.setBaseShape(new Rectangle(0,10));

		// Series indices are handed out in blocks: red first, then green, orange, blue and grey.
		// For example, 3 red, 2 green and 1 orange entries give red 0-2, green 3-4, orange 5 and
		// blue from 6. The colours match only if the dataset holds its series in the same order.
		for (int i=0;i<this.rot.size();i++)
		{
			renderer.setSeriesPaint(i, Color.red);
			renderer.setSeriesStroke(i, new BasicStroke(8f,	BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));

			}

		next=rot.size();
		for (int i=next;i<gruen.size()+next;i++)
		{
			renderer.setSeriesPaint(i, Color.green);
			renderer.setSeriesStroke(i, new BasicStroke(8f,	BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
		}

		next+=gruen.size();
		for (int i=next;i<gelb.size()+next;i++)
		{
			renderer.setSeriesPaint(i, Color.orange);
			// Orange bars are drawn 12 pixels wide instead of 8, so they stand out over the other
			// states.
			renderer.setSeriesStroke(i, new BasicStroke(12f,	BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL,1f));
		}

		next+=gelb.size();
		for (int i=next;i<blau.size()+next;i++)
		{
			renderer.setSeriesPaint(i, Color.blue);
			renderer.setSeriesStroke(i, new BasicStroke(8f,	BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
		}

		next+=blau.size();
		for (int i=next;i<violet.size()+next;i++)
		{
			renderer.setSeriesPaint(i, new Color(169,169,169));
			renderer.setSeriesStroke(i, new BasicStroke(8f,	BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
		}
		next+=rot.size();
	}

	DateAxis axis = (DateAxis) plot.getDomainAxis();
	axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));

	NumberAxis ra = (NumberAxis) plot.getRangeAxis();
	double oben=16;
	
	// A fixed 0..16 range with tick 1 puts one row per compressor slot; labels come from the alarm
	// service mask and `highestCompNumber`.
	ra.setRange(0, oben);

	ra.setLabelFont(new Font("Arial", Font.BOLD, 8));
	ra.setLabelAngle(Math.PI / 2.0);

	ra.setTickUnit(new NumberTickUnit(1d));

	ra.setNumberFormatOverride(CompressorNumber.getNumbersFormatted(asm,highestCompNumber));
	ra.setTickLabelFont(new Font("Arial", Font.PLAIN, 8));

	plot.setDataset(1,null);
	// The power axis always includes zero and shows two fixed decimals without grouping.
	NumberAxis numberaxis = new NumberAxis(conf.getEinheitLeistung());
	numberaxis.setAutoRangeIncludesZero(true);

	NumberFormat nf = NumberFormat.getInstance();
	nf.setMaximumFractionDigits(2);
	nf.setMinimumFractionDigits(2);
	nf.setGroupingUsed(false);
	numberaxis.setNumberFormatOverride(nf);

	numberaxis.setLabelFont(new Font("Arial", Font.PLAIN, 10));
	numberaxis.setLabelPaint(Color.darkGray);
	plot.setRenderer(1, new XYLineAndShapeRenderer());
	plot.setRangeAxis(1, numberaxis);
	plot.mapDatasetToRangeAxis(1, 1);
	XYItemRenderer secondItemRenderer = plot.getRenderer(1);
	if (secondItemRenderer instanceof XYLineAndShapeRenderer)
	{
		renderer = (XYLineAndShapeRenderer) secondItemRenderer;
		renderer.setBaseShapesFilled(false);
		renderer.setBaseShapesVisible(false);

		// Series 0 to 16 of the power dataset get fixed colours, with several colours reused at
		// 11-16.
		renderer.setSeriesPaint(0, Color.blue);
		renderer.setSeriesPaint(0, Color.blue);
		renderer.setSeriesPaint(1, Color.decode("#800080"));
		renderer.setSeriesPaint(2, Color.red);
		renderer.setSeriesPaint(3, Color.magenta);
		renderer.setSeriesPaint(4, Color.black);
		renderer.setSeriesPaint(5, Color.decode("#ff8c00"));
		renderer.setSeriesPaint(6, Color.decode("#cd853f"));
		renderer.setSeriesPaint(7, Color.decode("#b0c4de"));
		renderer.setSeriesPaint(8, Color.decode("#6495ed"));

		renderer.setSeriesPaint(9, Color.decode("#dc143c"));
		renderer.setSeriesPaint(10, Color.gray);

		renderer.setSeriesPaint(11, Color.red);
		renderer.setSeriesPaint(12, Color.magenta);
		renderer.setSeriesPaint(13, Color.black);
		renderer.setSeriesPaint(14, Color.decode("#ff8c00"));
		renderer.setSeriesPaint(15, Color.decode("#cd853f"));
		renderer.setSeriesPaint(16, Color.decode("#b0c4de"));

	}



	return chart;

}
}
