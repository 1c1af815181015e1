/*
 * Runs a thread that draws a live pressure chart and saves it as pressureonline.png in the app
 * path. The constructor loads the config and mask files, converts the AE1 value of the today
 * thread's stored entries into pressure points, adds two flat alarm-limit lines and then starts
 * the thread. Every two seconds run adds the first current entry and rewrites the PNG. All points
 * are placed on one fixed day, so only the time of day affects the x position.
 */
package wf.test;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.AxisSpace;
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

import wf.air.AlarmServiceMask;
import wf.air.Config;
import wf.air.CosinusMask;
import wf.air.DigitalMask;
import wf.air.Time;
import wf.air.TodayThread;
import wf.air.Util;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinReader;

public class Online extends Thread
{
  protected ChartPanel mainchartpanel;

  protected ChartPanel druckchartpanel;

  protected ChartPanel compchartpanel;

  protected JFreeChart druckChart;

  protected JFreeChart compChart;

  protected JFreeChart aeChart;

  protected JFreeChart aesChart;

  /**
   * Series 0 of druckdataset holds the scaled AE1 pressure values, drawn red.
   */
  protected TimeSeries verbrauchseries=new TimeSeries("",Second.class);

  protected TimeSeries druckseries=new TimeSeries("",Second.class);

  protected TimeSeries aeseries=new TimeSeries("",Second.class);

  protected TimeSeries aesseries=new TimeSeries("",Second.class);

  /**
   * balken and balken2 become series 1 and 2, flat lines at ddmin and ddmax drawn black without
   * shapes.
   */
  protected TimeSeries balken=new TimeSeries("",Second.class);
  protected TimeSeries balken2=new TimeSeries("",Second.class);


  protected TimeSeriesCollection compdataset=new TimeSeriesCollection();

  protected TimeSeriesCollection verbrauchsdataset=new TimeSeriesCollection();

  protected TimeSeriesCollection druckdataset=new TimeSeriesCollection();

  String vtitle="Test";

  protected Config conf=null;

  protected CosinusMask cos=null;

  protected DigitalMask digitalconf=null;

  protected AlarmServiceMask asm=null;

  protected BinReader reader=null;

  protected BinEntry[] current=null;
  /**
   * dmin and dmax are the master sensor 1 values at 4 mA and 20 mA, used by Util.getRealValue to
   * scale raw AE1 readings.
   */
  public float dmin=0;

  public float dmax=0;

  public float ddmin=0;

  public float ddmax=0;

  protected String dataPath="";

  public Online(String appPath)
  {
    System.out.println("INIT");
    this.dataPath=appPath;
    conf=Config.loadFromFile(dataPath+"/CONFIG.CFG");
    cos=CosinusMask.loadFromFile(dataPath+"/COS.DAT");
    digitalconf=DigitalMask.loadFromFile(dataPath+"/DIGITAL.DAT");
    asm=AlarmServiceMask.loadFromFile(dataPath+"/ALARMSERVICE.DAT");

    druckchartpanel=new ChartPanel(null,true);
    druckchartpanel.setPreferredSize(new Dimension(759,150));
    // Series order sets renderer indices 0, 1 and 2, which createChartDruck colours.
    druckdataset=new TimeSeriesCollection();
    druckdataset.addSeries(druckseries);
    druckdataset.addSeries(this.balken);
    druckdataset.addSeries(this.balken2);
    if(conf!=null){
      dmin=conf.getSensorWerte4mAMaster(1);
      dmax=conf.getSensorWerte20mAMaster(1);
      ddmin=conf.getSensorAEAlarmMinMaster(1);
      ddmax=conf.getSensorAEAlarmMaxMaster(1);
    }
    // The chart must exist before start, because run writes druckChart on its first pass.
    druckChart=createChartDruck(druckdataset);

    druckchartpanel.setChart(druckChart);


    // Every sample is mapped onto this one day, and the axis shows only HH:mm.
    int year=1963;
    int month=8;
    int day=19;

    // p1 is midnight and p2 is the next midnight, so the limit lines span the whole plotted day.
    Second p1=new Second(0,0,0,day,month,year);
    Second p2=new Second(0,0,0,day+1,month,year);
    // ddmin and ddmax hold the master AE1 alarm limits, 0 without a config
    System.out.println("CONF="+ddmin);
    System.out.println("CONF="+ddmax);
    balken.addOrUpdate(p1,ddmin);
    balken.addOrUpdate(p2,ddmin);

    balken2.addOrUpdate(p1,ddmax);
    balken2.addOrUpdate(p2,ddmax);

    if(TodayThread.DATA!=null)
    {
      System.out.println(TodayThread.DATA);
      BinEntry[] entries=TodayThread.DATA.getEntries();
      if(entries!=null)
      {
        for(int i=0;i<entries.length;i++)
        {
          float d=Util.getRealValue(dmin,dmax,entries[i].getAE1());
          Time time=new Time(entries[i].getTime());
          // Scaled values below zero are clamped to 0.
          if(d<0)
          {
            d=0;
          }
          Second sec=new Second(time.getSecond(),time.getMinute(),time
              .getHour(),day,month,year);

          druckseries.addOrUpdate(sec,d);
        }
      }
    }
    start();
    System.out.println("THREAD STARTED");
  }
  /**
   * Each pass adds the first current entry; addOrUpdate replaces a point that already exists for
   * the same second. The loop ends only when the sleep is interrupted.
   */
  public void run(){
    int year=1963;
    int month=8;
    int day=19;
    try
    {
      while(true){
        try
        {
        BinEntry[] curr=TodayThread.CURRENT;
        if(curr!=null&&curr.length>0)
        {
          float d=Util.getRealValue(dmin,dmax,curr[0].getAE1());
          System.out.println("D="+d);
          Time time=new Time(curr[0].getTime());
          if(d<0)
          {
            d=0;
          }
          Second sec=new Second(time.getSecond(),time.getMinute(),
              time.getHour(),day,month,year);
          druckseries.addOrUpdate(sec,d);
        }
         // The PNG is rewritten at 1000x150 on every pass, even when no new entry arrived.
         FileOutputStream fo=new FileOutputStream(dataPath+ "/pressureonline.png");
         try
         {
           ChartUtilities.writeChartAsPNG(fo,druckChart,1000,150);
         }finally
         {
           fo.close();
         }
         fo=null;
         System.out.println("GRAPH SAVED");
        }catch(Exception e){
          e.printStackTrace();
        }
         // The sleep sits outside the inner try, so a failed pass still waits two seconds.
         sleep(2000);
      }

    }catch(Exception e){
      e.printStackTrace();
    }
  }
  public JFreeChart createChartDruck(XYDataset dataset)
  {
    String ylabel="";
    int zeichen=CompressorNumber.getMaxZeichenForComps(asm);
    // Adds two spaces for each character beyond 12 in the longest compressor name. For example,
    // zeichen 14 gives four spaces at i=12 and i=13.
    for(int i=0;i<zeichen;i++)
    {
      if(i>11)
      {
        ylabel+="  ";
      }
    }
    JFreeChart chart=ChartFactory.createTimeSeriesChart(vtitle,"",ylabel
        +(conf!=null?conf.getEinheitDruck():""),dataset,false,false,false);
    // With notify off, adding points to the series does not trigger chart change events.
    chart.setNotify(false);
    chart.setAntiAlias(false);
    chart.setBackgroundPaint(Color.white);
    chart.getTitle().setFont(new Font("Arial",Font.BOLD,12));
    XYPlot plot=(XYPlot)chart.getPlot();
    plot.setBackgroundPaint(Color.white);
    plot.setDomainGridlinePaint(Color.darkGray);
    plot.setRangeGridlinePaint(Color.white);
    plot.setAxisOffset(new RectangleInsets(5.0,5.0,5.0,5.0));
    plot.setDomainCrosshairVisible(true);
    plot.setRangeCrosshairVisible(true);
    plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);

    XYLineAndShapeRenderer renderer=null;
    XYItemRenderer itemRenderer=plot.getRenderer();
    if(itemRenderer instanceof XYLineAndShapeRenderer)
    {
      renderer=(XYLineAndShapeRenderer)itemRenderer;
      renderer.setBaseShapesFilled(false);
      renderer.setSeriesShape(0,new Rectangle(1,1));
      renderer.setSeriesPaint(0,Color.red);
      renderer.setSeriesPaint(1,Color.black);
      renderer.setSeriesPaint(2,Color.black);
      renderer.setSeriesShapesFilled(1,false);
      renderer.setSeriesShapesVisible(1,false);
      renderer.setSeriesShapesFilled(2,false);
      renderer.setSeriesShapesVisible(2,false);
    }

    float szunten=conf!=null?conf.getDruckSicherheitszoneUnten():0;
    float szoben=conf!=null?conf.getDruckSicherheitszoneOben():0;
    float visualmin=cos.getPMinVisual();
    float visualmax=cos.getPMaxVisual();
    float mymin=0;
    float mymax=0;
    // A visual limit of 0 falls back to the alarm limit. Otherwise the safety zone and 0.1 are
    // applied, so visualmin 6 with szunten 0.5 gives mymin 6.6, and the range bound of
    // mymin-(0.1+szunten) comes back to 6.0.
    if(visualmin==0)
    {
      mymin=ddmin;
    }else
    {
      mymin=visualmin+szunten+0.1f;
    }
    if(visualmax==0)
    {
      mymax=ddmax;
    }else
    {
      mymax=visualmax-szoben-0.1f;
    }

    DateAxis axis=(DateAxis)plot.getDomainAxis();
    axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));
    NumberAxis ra=(NumberAxis)plot.getRangeAxis();

    AxisSpace space=new AxisSpace();
    space.setLeft(80.0);
    space.setRight(50.0);
    chart.getXYPlot().setFixedRangeAxisSpace(space);

    ra.setLabelFont(new Font("Arial",Font.BOLD,12));
    ra.setLabelAngle(Math.PI/2);
    Date d1=new Date(106,9,18,14,14,0);
    Date d2=new Date(106,9,18,14,20,0);
    NumberFormat nf=NumberFormat.getInstance();
    nf.setMaximumFractionDigits(1);
    nf.setMinimumFractionDigits(1);
    ra.setTickUnit(new NumberTickUnit(0.1));
    ra.setNumberFormatOverride(CompressorNumber.getDruckDisplay(ddmin,ddmax,
        false));
    ra.setRange(mymin-(0.1+szunten),mymax+(0.1+szoben));
    // This second call replaces the computed range, so the axis is fixed at 5.5 to 7.5.
    ra.setRange(5.5,7.5);
    // Dataset index 1 is left empty, so the second axis only repeats tick labels on the same fixed
    // range, with its label drawn white.
    plot.setDataset(1,null);
    NumberAxis numberaxis=new NumberAxis("X");
    numberaxis.setLabelFont(new Font("Arial",Font.PLAIN,12));
    numberaxis.setLabelPaint(Color.white);
    numberaxis.setAutoRangeIncludesZero(false);
    numberaxis.setNumberFormatOverride(CompressorNumber.getDruckDisplay(ddmin,
        ddmax,true));
    numberaxis.setTickUnit(new NumberTickUnit(0.1));
    numberaxis.setRange(mymin-(0.1+szunten),mymax+(0.1+szoben));
    numberaxis.setTickLabelFont(new Font("Arial",Font.PLAIN,7));

    numberaxis.setRange(5.5,7.5);
    plot.setRenderer(1,new XYLineAndShapeRenderer());
    plot.setRangeAxis(1,numberaxis);
    // Maps dataset 1 to range axis 1, the blue renderer set below.
    plot.mapDatasetToRangeAxis(1,1);
    XYItemRenderer secondRenderer=plot.getRenderer(1);
    if(secondRenderer instanceof XYLineAndShapeRenderer)
    {
      renderer=(XYLineAndShapeRenderer)secondRenderer;
      renderer.setBaseShapesFilled(false);
      renderer.setBaseShapesVisible(false);
      renderer.setSeriesPaint(0,Color.blue);
    }
    return chart;
  }

  public static void main(String[] args)
  {
  }

}
