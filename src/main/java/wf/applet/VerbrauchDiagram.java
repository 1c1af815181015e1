/*
 * Draws a time-series line chart of one compressor's consumption value over a single day and keeps
 * it updated. When constructed with a controller, it fills a shared series from the controller's
 * reader entries, builds the chart around that series and starts a VerbrauchThread that keeps
 * adding live points to the same series. Every timestamp is mapped onto one fixed calendar day, so
 * only the time of day matters, and setTimeLine narrows or widens the visible time window. Without
 * a controller the panel stays empty.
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
import wf.air.Time;
import wf.air.Util;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;

public class VerbrauchDiagram extends JPanel {
   
  protected ChartPanel   chartpanel;
  protected JFreeChart   chart = null;
  protected AppletControler control;
  protected Config        cfg;
  /**
   * Shared with VerbrauchThread, which writes live points into it. Items are keyed by second, and
   * addOrUpdate lets a later value at the same second replace an earlier one.
   */
  protected TimeSeries    series = new TimeSeries("", Second.class);
  /**
   * Module number as decimal text. Only modules whose number prints to exactly this string are
   * plotted, so the default empty string plots no samples.
   */
  protected String        comp = "";
 
  
  public VerbrauchDiagram() {
    super();
    initialize();
  }
  
  public VerbrauchDiagram(AppletControler cont, Config c) {
    super();
    this.setName("verbrauch");
    this.control = cont;
    this.cfg = c;
    
    initialize();
  }
  
  public VerbrauchDiagram(AppletControler cont, Config c, String compressor) {
    super();
    this.setName("verbrauch");
    this.control = cont;
    this.cfg = c;
    this.comp  = compressor;
    initialize();
  }
  
  
  private void initialize() {
    this.setLayout(new BorderLayout());
    this.setSize(new Dimension(521, 314));
    // The no-argument constructor leaves control null, so the panel gets its layout but no chart,
    // and chart stays null for setTimeLine.
    if (control == null)
      return;
    
    // createDataset runs first because it fills series; createChart then reads comp and cfg to
    // size the range axis.
    XYDataset ds = createDataset(control.reader, cfg);
    chart = createChart(ds);
    chartpanel = new ChartPanel(chart, true);
    chartpanel.setPopupMenu(null);
    chartpanel.setDoubleBuffered(true);
    add(chartpanel, BorderLayout.CENTER);
    
    // Applies the initial 30-minute window around the newest live entry, if there is one.
    setTimeLine(false);
    chart.setNotify(true);
  }
  
  
  public JFreeChart createChart(XYDataset dataset) {
    // create the chart...
    
    String einheit =  control.conf.getEinheitLeistung();
    
    JFreeChart chart = ChartFactory.createTimeSeriesChart(
        "",
        "", // x-axis label
        einheit,
        dataset, // data
        false, // create legend?
        false, // generate tooltips?
        false // generate URLs?
    );
    
    // Notifications stay off while the plot and axes are configured, so these changes do not each
    // fire a chart change event; initialize switches them back on at the end.
    chart.setNotify(false);
    chart.setAntiAlias(true);
    
    // NOW DO SOME OPTIONAL CUSTOMISATION OF THE CHART...
    
    // set the background color for the chart...
    chart.setBackgroundPaint(Color.white);

    chart.getTitle().setFont(new Font("Arial",Font.BOLD, 12));
    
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
    if (r instanceof XYLineAndShapeRenderer) {
        renderer = (XYLineAndShapeRenderer) r;
        renderer.setBaseShapesVisible(false);
        renderer.setBaseShapesFilled(false);
        renderer.setSeriesPaint(0,Color.blue);
    }
    
    DateAxis axis = (DateAxis) plot.getDomainAxis();
    axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));
    
    NumberAxis ra = (NumberAxis)plot.getRangeAxis();
    ra.setAutoRangeIncludesZero(true);
    ra.setLabelFont(new Font("Arial",Font.BOLD, 10));
    ra.setLabelAngle(Math.PI/2.0);
    
    // java.util.Date counts years from 1900 and months from 0, so these mark midnight to the next
    // midnight of the same fixed day that createDataset builds from its year, month and day
    // values.
    Date startDate = new Date(63, 7, 19, 0, 0, 0);
    Date endDate = new Date(63, 7, 20, 0, 0, 0);
    
    NumberFormat nf = NumberFormat.getInstance();
    nf.setMaximumFractionDigits(1);
    nf.setMinimumFractionDigits(1);
    nf.setGroupingUsed(false);
    
    ra.setNumberFormatOverride(nf);
    float min1 = 0.00f;
    float max1 = 0.16f;
    
    // A non-empty comp must hold a decimal number.
    if (!comp.equals("")) {
      // The default upper bound of 0.16 is replaced by the configured maximum for that module
      // number; text that is not a decimal integer makes parseInt throw out of createChart.
      int nummer = Integer.parseInt(comp);
      
      max1 = cfg.getMaxLeistungGK(nummer);
    }
    
    // Adds ten percent headroom, so 0.16 becomes 0.176; min1 stays 0, so the axis starts at zero.
    max1 += max1/10;
    
    ra.setRange(min1,max1);
    
    axis.setRange(startDate,endDate);
    
    return chart;
   
  }  

  /**
   * Returns energy per unit of delivered air for the interval between two entries: kw divided by
   * druckluft, or 0 when no module adds air or aktuell has no modules. laufzeit is the timestamp
   * difference, divided by 3600 to weight power and used to scale air volume. Only modules with
   * getK() equal to 1 count.
   */
  protected double getSpezifischeLeistung (BinEntry vor, BinEntry aktuell, Config cfg) {
    double druckluft = 0;
    double kw = 0;
    double result = 0;

    long prev   = vor.getTime();
    long akt    = aktuell.getTime();
    long laufzeit = akt - prev; 
  
    double allkw = 0;
        
    BinModul[] modules = aktuell.getModules();
    if (modules!= null) {
      for (int i=0; i<modules.length;i++) {
        if ( modules[i].getK() == 1) {
          int nr = modules[i].getNummer();
          
          // Config index of the module's first analogue input, e.g. module 3 gives 4+5 = 9.
          int ae1 = 4+(nr*2-1);
          int typ = cfg.getSensorTypAE5ToAE132(ae1);
          
          //Kompressor mit Sensortyp 192
          if (typ == 192) {
            if (modules[i].getR1() == 1 && modules[i].getL() == 1) {
              float maxAmpere = cfg.getMaxGK(nr);
              float minAmpere = cfg.getMinGK(nr);
              int realae = 0;
              realae = modules[i].getAE1();
              
              
              // Consumption rate from the analogue reading, clamped to at least 0. orig keeps the
              // unscaled rate before dd is multiplied by laufzeit/60.
              float dd = Util.getRealGKVerbrauchsValue(cfg.getMinLeistungGK(nr),cfg.getMaxLeistungGK(nr),realae,minAmpere,maxAmpere);
              if (dd<0) dd=0;
              float orig = dd;
              dd = dd*(laufzeit/(float)60);
              druckluft +=dd;
              // Linear map from rate to load power through the points (min Leistung, min Lastlauf)
              // and (max Leistung, max Lastlauf). With rates 0 to 1.0 and power 10 to 30, a rate
              // of 0.5 gives m 20, b 10 and 20.
              double m = (cfg.getMaxLastlaufGK(nr)-cfg.getMinLastlaufGK(nr))/(cfg.getMaxLeistungGK(nr)-cfg.getMinLeistungGK(nr));
              double b = (cfg.getMinLastlaufGK(nr) - (m*cfg.getMinLeistungGK(nr)));   
              
              double momKW = (m*orig+b);
              allkw += momKW;
              kw += momKW*(laufzeit/(float)3600);
            }
            // This flag combination (B 1, error 0, S 0, M 1, L 0) adds the configured Leerlauf
            // power but no air volume.
            if (modules[i].getB() == 1 && modules[i].getError() == 0 && modules[i].getS() == 0 && modules[i].getM() == 1 && modules[i].getL() == 0) {
              double kwleer =  cfg.getMaxLeerlaufGK(nr);
              allkw += kwleer; 
              kw += kwleer*(laufzeit/(float)3600);
            }  
          }
          //other kompressor
          else {
            //Lastlauf; Leistungaufnahme in KW pro Stunde
            if (modules[i].getR1() == 1 && modules[i].getL() == 1) {
              // Fixed per-module figures from config; e.g. zmax 2 over a laufzeit of 1800 gives
              // load 0.5 and adds 2*60*0.5 = 60 to druckluft.
              double kwmax = cfg.getLastlauf(nr);
              //Liefermenge in um/minute; Liefermenge in Kubikmeter pro minute
              double zmax = cfg.getLeistung(nr); 
              double load = (laufzeit)/(double)3600;
              
              druckluft += (zmax*60)*load;
              kw += kwmax*load;
              allkw += kwmax;
            }
            
            if (modules[i].getB() == 1 && modules[i].getError() == 0 && modules[i].getS() == 0 && modules[i].getM() == 1 && modules[i].getL() == 0) {
              double kwleer =  cfg.getLeerlauf(nr);
              double load = (double)laufzeit/(double)3600;
              kw += kwleer*load; 
              allkw += kwleer;
            }  
          }
        }
      }
      // Avoids dividing by zero when no module in load added air.
      if (druckluft > 0)
        result = kw/druckluft;
      return result;
    }
    else return result;
  }
  
public XYDataset createDataset (BinReader file, Config cfg) {
    
    
    // Fixed day onto which each entry's time of day is placed; VerbrauchThread uses the same
    // values, so live points land on the same axis.
    int year = 1963;
    int month = 8;
    int day = 19;
    
    TimeSeries series2;
    TimeSeries series3;
    TimeSeriesCollection dataset = null;

    series2 = new TimeSeries("DDD", Second.class);
    series3 = new TimeSeries("Drucki2", Second.class);
    Second init = null;
    
    init = new Second(00,00,00,day,month,year);
    // Null points at midnight and at the next midnight make the series span the whole day even
    // when there are few samples.
    series.add(init,null);
    
    
    BinEntry[] daten = file.getEntries(); 
    for (int i=0; i<daten.length;i++) {
      Time t = new Time (daten[i].getTime());
      Second sec = new Second(t.getSecond(), t.getMinute(), t.getHour(), day, month, year);
      BinModul[] modules = daten[i].getModules();
      if (modules!= null) {
        for (int x=0; x<modules.length;x++) {
          int nr = modules[x].getNummer();
          if (comp.equals(""+nr)) {
          
          float maxAmpere = cfg.getMaxGK(nr);
          float minAmpere = cfg.getMinGK(nr);
          int realae = modules[x].getAE1();
          // A module with L 0 counts as having no reading: realae 0 forces dd to 0 below, whatever
          // Util returns.
          if (modules[x].getL()==0) realae =0;
          float dd = Util.getRealGKVerbrauchsValue(cfg.getMinLeistungGK(nr),cfg.getMaxLeistungGK(nr),realae,minAmpere,maxAmpere);
          if (realae <=0) dd = 0;
          // Several entries in the same second overwrite each other, and the last one wins.
          series.addOrUpdate(sec, dd);
          
          }
        }
      }
    }

    init = new Second(00,00,00,day+1,month,year);
    series.addOrUpdate(init,null);
    
    // create a dataset...
    
    
    dataset = new TimeSeriesCollection();
    
    
    dataset.addSeries(series);
    
    
    // Only one live thread runs per controller; a later diagram reuses the running thread, which
    // keeps writing to the diagram that started it.
    if (control.verbrauchthread == null) {
      control.verbrauchthread = new VerbrauchThread(control, this);
    }
    return dataset;
}
  
/**
 * With live data and all false, the window runs from 28 minutes before to 2 minutes after the
 * newest entry: 10:05 gives 09:37 to 10:07, and 10:58 gives 10:30 to 11:00. With all true it shows
 * the whole day when startTime is 0 and endTime is 23, otherwise startTime:00 to endTime+1:00, so
 * 8 and 17 give 08:00 to 18:00. Without a chart or live data the axis is left unchanged.
 */
public void setTimeLine(boolean all) {
  if (chart != null) {
    XYPlot plot = (XYPlot) chart.getPlot();
    DateAxis axis = (DateAxis) plot.getDomainAxis();
    axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));
    NumberAxis ra = (NumberAxis)plot.getRangeAxis();
    if (AppletControler.current!= null) {
      /*
       * Erzeuge 30 Minuten Timeline um die aktuelle Zeit
       */
      Time t = new Time (AppletControler.current[0].getTime());
      int h = t.getHour(); int m = t.getMinute();
      int preh=h; int posth = h;
      int prem = m; int postm = m;
      postm = m+2;
     
      if (postm>59) {
        postm = postm-60; posth = h+1;
      }
      prem = m-28;
      if (prem<0) {
        prem = prem +60; preh = h-1;
      }
      
      Date startDate = null;
      Date endDate = null;
      
      
      if (all==false) {
        startDate = new Date(63, 7, 19, preh, prem, 0);
        endDate = new Date(63,7,19,posth,postm,0);
      }
      else {
        /*
         * Erzeuge Start- und Endzeit aus start und endTime
         */
        if ((control.startTime==0) && (control.endTime==23)) {
          startDate = new Date(63, 7, 19, 0, 0, 0);
          endDate = new Date(63, 7, 20, 0, 0, 0);
        }
        else {
          startDate = new Date(63, 7, 19, control.startTime, 0, 0);
          endDate = new Date(63, 7, 19, control.endTime+1, 0, 0);
        }
      }
      
      axis.setRange(startDate,endDate);
      
    }
    
  }
}
  
  
  /**
   * Clearing the controller's reference lets the next createDataset call start a new
   * VerbrauchThread.
   */
  public void destroy() {
    control.verbrauchthread = null;
  }
   
}
