/*
 * Builds three PNG charts of one day's recorded data and an HTML fragment that positions them on a
 * page. The constructor loads limits from CONFIG.CFG and channel titles from ALARMSERVICE.DAT,
 * then calls createDataset. That call fills the four colour tables, the pressure and consumption
 * collections and maxCompressorNumber, which the three createChart methods then read. So
 * createDataset must run before any chart is built. Each image is first written under a temporary
 * name and renamed to its "live" name only after the HTML has been written, and the HTML refers
 * only to the live names.
 */
package wf.air;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;

public class DiagrammGenerator{

  /**
   * Alarm minimum and maximum of sensor channel 1; createChartND uses them as the fixed range of
   * the pressure axis.
   */
  public float ddmin = 0;
  public float ddmax = 0;

  /**
   * Sensor values at 4 mA and 20 mA for channel 1; each raw AE1 reading is passed through
   * Util.getRealValue between these two bounds before it is plotted as pressure.
   */
  public float dmin = 0;
  public float dmax = 0;

  /**
   * Highest module number seen in createDataset, raised to at least 8. It sets the compressor
   * chart's y range, its pixel height (40 px per compressor) and the number of legend rows in the
   * HTML.
   */
  int maxCompressorNumber = 0;

  /**
   * Maps each module number, as a string, to its TimeSeries for one state colour. createDataset
   * refills the maps, and createChart uses their sizes to colour contiguous index ranges of the
   * dataset.
   */
  public Hashtable gelb = new Hashtable();
  public Hashtable gruen = new Hashtable();
  public Hashtable rot = new Hashtable();
  public Hashtable blau = new Hashtable();

  /**
   * Set by createDataset; each holds its own value series plus the shared axis-span series s1.
   */
  public TimeSeriesCollection druckds = null;
  public TimeSeriesCollection verbrauchsdataset = null;
  /**
   * Holds the renderer of whichever chart was customised last; each create method overwrites it.
   */
  XYLineAndShapeRenderer renderer = null;

  //Ausgabe des Datums
  public String datum = "";
  //Ausgabe des Titels
  public String mytitel = "";
  /**
   * Y-axis label passed to all three charts; it stays empty because nothing assigns it.
   */
  String yaxis = "";

  /**
   * Day, month and year stamped on every sample, because only the time of day is taken from each
   * entry.
   */
  public int month = 5;
  public int year = 2000;
  public int day = 1;
  /**
   * Hour window: entries outside [initStartTime, initEndTime] are skipped. With the defaults 0 and
   * 24 every hour is kept. isZoom also makes the time axis span exactly this window instead of the
   * whole day.
   */
  int initStartTime = 0;
  int initEndTime = 24;
  boolean isZoom = false;

  /**
   * Does all the work at construction time. Any exception is only printed, so a failure part way
   * through can leave some images un-renamed and the HTML unwritten without the caller seeing an
   * error.
   */
  public DiagrammGenerator(String appDir,BinReader file,String contextDir){
    try{
      StringBuffer buff = new StringBuffer();

      //Minimalwerte
      dmin = 0f;
      dmax = 0F;
      ddmin = 0F;
      ddmax = 0F;

      //Config-Daten ermitteln
      Config cfg = Config.loadFromFile(appDir+"/CONFIG.CFG");
      AlarmServiceMask asm = AlarmServiceMask.loadFromFile(appDir+"/ALARMSERVICE.DAT");

      //Anzeigetoleranz setzen
      dmin = cfg.getSensorWerte4mAMaster(1);
      // Example: if the 4 mA value is 0 and the 20 mA value is 16, raw readings are mapped into
      // the range 0 to 16 before plotting.
      dmax = cfg.getSensorWerte20mAMaster(1);

      // Toleranz einlesen
      ddmin = cfg.getSensorAEAlarmMinMaster(1);
      // These must be set before createChartND runs, because it fixes the pressure axis to them.
      ddmax = cfg.getSensorAEAlarmMaxMaster(1);
      //Resetten (sicher ist sicher)
      druckds = null;
      verbrauchsdataset = null;

           //Startposition des Diagriamms auf dem Client
           //---Anpassen!---//
          int topPosition = 220;


      //Filewriter um Daten einzuschreiben.
      WFFileWriter fr = new WFFileWriter(contextDir+"/"+"png/"+"heutelive");;
      datum = file.getHead().getDatum();
      String titel = "Gesamtdiagramm vom "+datum;
      //Größe des Gesamtdiagramms
      int height = 400;


      //Create Datasets die Daten befuellen
      XYDataset ds = null;
      //alle datasets befuellen
      ds = createDataset(file);
      // createDataset already applies the floor of 8; repeating it here keeps the height
      // calculation below at 320 px or more.
      if(maxCompressorNumber<8){
        maxCompressorNumber=8;
      }

      // Example: 8 compressors give a 320 px chart; 12 give 480 px.
      height = maxCompressorNumber * 40;
      if(height<=0){
        height = 250;
      }

      //Dieses diagramm ist das Gesamtdiagramm mit allen Inhalten
      JFreeChart chart = null;

      // Uses the colour tables filled by createDataset above; the series index ranges it colours
      // rely on the order in which createDataset added them.
      chart = createChart(ds);
      String pngpath = contextDir+"/"+"png/";
      //Bilder speichern
      FileOutputStream fo = new FileOutputStream(pngpath+"heutecomps.png");
      try{
        // Written to heutecomps.png first and renamed to heutecompslive.png near the end, so a
        // page reading the live file is given a complete image.
        ChartUtilities.writeChartAsPNG(fo, chart, 1000, height);
      }finally{
        fo.close();
      }
      fo = null;
      mytitel = "";
      chart = null;
      //Druckdiagramm erzeugen
      chart = createChartND(druckds);
      //und abspeichern
      fo = new FileOutputStream(pngpath+"heutedruck.png");
      try{
        // Pressure strip 100 px high; the pMax, pMin and Netzdruck labels below are offset to
        // match it.
        ChartUtilities.writeChartAsPNG(fo, chart, 1000, 100);
      }finally{
        fo.close();
      }
      fo = null;

      mytitel = "";

      chart = null;
      //Verbrauchsdiagramm erzeugen
      chart = createChartVerbrauch(verbrauchsdataset);
      fo = new FileOutputStream(pngpath+"heuteverbrauch.png");
      try{
        // Consumption strip 150 px high; no range is set on its axis, so it scales to the data.
        ChartUtilities.writeChartAsPNG(fo, chart, 1000, 150);
      }finally{
        fo.close();
      }
      fo = null;

      mytitel = "";
      //Arbeite unter Voraussetung der Standardposition, die allerdings im obigen Code
      //geändert werden kann, ohne das viel anzupassen waere.
      buff.append("<div align=center id=blank4 style='visibility:hidden;z-index:5;background-color:white;position:absolute;left:0px;top:"+(topPosition-170)+"px;height:20px;width:100%;'><b>Verbrauch</b></div>");
      // All offsets are relative to topPosition 220: the Verbrauch label sits at 50 px, its image
      // at 70 px and the compressor chart at 200 px.
      buff.append("<div id=chartv style='visibility:hidden;position:absolute;left:160px;top:"+(topPosition-150)+"px;width:100%;z-index:1'><img src='png/heuteverbrauchlive.png'></div>\n");
      buff.append("<div id=headline style='visibility:hidden;position:absolute;left:0px;top:20px;width:100%'>\n");
      buff.append("<h3 align=center>"+titel+"</h3>\n");
      buff.append("</div>\n");
      buff.append("<div id=chart style='visibility:hidden;position:absolute;left:160px;top:"+(topPosition-20)+"px;width:100%;z-index:5'>\n");
      buff.append("<img src='png/heutecompslive.png'>\n");
      buff.append("</div>\n");
      // White block 193 px wide laid over the chart's left edge, so that the compressor legend
      // rows below can stand over it.
      buff.append("<div id=blank style='z-index:5;background-color:white;position:absolute;left:0px;top:"+(topPosition-20)+"px;height:"+height+"px;width:193px;'>\n");//weisses Labels fuer Kompressoren
      buff.append("</div>\n");
      // Example with 8 compressors: top starts at 208, add = (320 − 40) / 8 = 35. Compressor 8 is
      // placed at 208 and compressor 1 at 453, matching the chart, where higher numbers plot
      // higher.
      int top = (topPosition-20+8);
      int add = (height-40)/maxCompressorNumber;
      // Counts down, so the rows run from the highest compressor number at the top to 1 at the
      // bottom, matching the chart's y axis.
      for(int counting = maxCompressorNumber;counting!=0;counting--){
        buff.append("<div id=legend_"+(counting)+" align=right style='visibility:hidden;z-index:10;position:absolute;left:0px;top:"+top+"px;width:185px;height:20px'>\n");
        // Each row shows the channel title from the alarm-service mask and the configured power
        // rating for that compressor number.
        buff.append(asm.getChannelTitle(""+counting)+" "+cfg.getLeistung(counting)+"\n");
        buff.append("</div>\n");
        top=top+add;
      }
      // Leaves one extra row of space. With 8 compressors top becomes 523, and the pressure image
      // is placed at 513.
      top=top+add;
      buff.append("<div id=chartnd style='visibility:hidden;position:absolute;left:160px;top:"+(top-10) +"px;width:100%;z-index:1'>\n");
      buff.append("<img src='png/heutedrucklive.png'>\n");
      buff.append("</div>\n");
      //Labels
      buff.append("<div align=right id=blank1 style='visibility:hidden;z-index:5;background-color:white;position:absolute;left:0px;top:"+(top-10+5)+"px;height:20px;width:150px;'>pMax [bar]</div>\n");
      buff.append("<div align=center id=blank2 style='visibility:hidden;z-index:5;background-color:white;position:absolute;left:0px;top:"+(top-10+110)+"px;height:20px;width:100%;'><b>Netzdruck</b><br></div>\n");
      buff.append("<div align=right id=blank3 style='visibility:hidden;z-index:5;background-color:white;position:absolute;left:0px;top:"+(top-10+65)+"px;height:20px;width:150px;'>pMin [bar]</div>\n");
      //Einschreiben in das Dokument
      fr.write(buff.toString());
      //Im Erfolgsfall loeschen und aendern des Namens
      File f = new File(pngpath+"heutecomps.png");
      // The old live file is deleted first so the rename can take its name; each image is swapped
      // only if it was written.
      if(f.exists()){

        File fd = new File(pngpath+"heutecompslive.png");
        fd.delete();
        f.renameTo(new File(pngpath+"heutecompslive.png"));
      }

      f = null;
      f = new File(pngpath+"heutedruck.png");
      if(f.exists()){

        File fd = new File(pngpath+"heutedrucklive.png");
        fd.delete();
        f.renameTo(new File(pngpath+"heutedrucklive.png"));
      }
      f = null;
      f = new File(pngpath+"heuteverbrauch.png");
      if(f.exists()){

        File fd = new File(pngpath+"heuteverbrauchlive.png");
        fd.delete();
        f.renameTo(new File(pngpath+"heuteverbrauchlive.png"));
      }


      f = new File(pngpath+"heute");
      if(f.exists()){

        File fd = new File(pngpath+"heutedrucklive.png");
        fd.delete();
        f.renameTo(new File(pngpath+"heutedrucklive"));
      }
    }catch(Exception e){
      e.printStackTrace();
    }
  }
  /**
   * Reads every entry of the file once and builds three data sets. The returned collection has one
   * series per compressor per state. druckds gets pressure and verbrauchsdataset gets consumption.
   * For every module whose getK() is 1, each of the four states stores either the module number or
   * a null gap at the entry's second. Series from the four tables are added red, green, yellow,
   * blue, and the axis-span series comes last.
   */
  public XYDataset createDataset(BinReader file
   ) {
     //für jeden Kompressor gibt es im Moment 4 Zustaende also von jedem einen Zustand eine Serie
     gelb = new Hashtable();
     gruen = new Hashtable();
     rot = new Hashtable();
     blau = new Hashtable();

     // Reset so that only module numbers from this file count toward the chart size and y range.
     this.maxCompressorNumber = 0;


     TimeSeriesCollection dataset = new TimeSeriesCollection();
     druckds = new TimeSeriesCollection();
     verbrauchsdataset = new TimeSeriesCollection();
     TimeSeries druck = new TimeSeries("", Second.class);
     TimeSeries ver = new TimeSeries("", Second.class);
     // Empty-named series with only null values at the two ends of the window; it forces all three
     // charts to span the same time range whatever data exists.
     TimeSeries s1 = new TimeSeries("", Second.class);
     TimeSeries s1e = new TimeSeries("", Second.class);

     Second init = null;
     // With zoom the axis starts at initStartTime:00:00; otherwise it starts at midnight of the
     // configured day.
     if(isZoom){
       init = new Second(0, 0, initStartTime, day, month, year);
     }else{
       init = new Second(0, 0, 0, day, month, year);
     }

       BinEntry[]daten = file.getEntries();

       for(int i = 0;i<daten.length;i++){

         Time t = new Time(daten[i].getTime());
            // Skipped entries add nothing to any series, so they show as empty time on the chart.
            if (t.getHour() < initStartTime
               || t.getHour() > initEndTime) {
             continue;
           }
           Second sec = new Second(t.getSecond(), t.getMinute(),
                                   t.getHour(), day, month, year);
           Second sece = (Second) sec.next();
           // Converts the raw analogue input into pressure using the 4 mA and 20 mA values loaded
           // in the constructor.
           float d = Util.
                     getRealValue(dmin, dmax, daten[i].getAE1());

           // addOrUpdate replaces the value when two entries fall in the same second, so only the
           // last reading of each second remains.
           druck.addOrUpdate(sec, d);
           double dbl = daten[i].getVerbrauchsZahl();
           ver.addOrUpdate(sec, dbl);

           BinModul[]modules = daten[i].getModules();
           // Entries without modules still add their pressure and consumption points.
           if(modules!=null){
             for(int x = 0;x<modules.length;x++){
               // Only modules with getK() equal to 1 are plotted as compressors; others do not
               // affect maxCompressorNumber.
               if(modules[x].getK()==1){
                 //Leistung
                 if(modules[x].getB()==1){
                   // Only set flags raise the maximum, so a compressor that never shows any state
                   // in the day gets no row beyond the floor of 8.
                   if (modules[x].getNummer() >
                          maxCompressorNumber) {
                         maxCompressorNumber = modules[
                                               x].getNummer();
                       }

                       //In der Serie wird jetzt in die entspechende Leistungsserie eingetragen
                       TimeSeries ts = (TimeSeries)blau.
                                       get("" + modules[x].
                           getNummer());

                       // The first sample for a compressor creates its series, and the put below
                       // stores it under the module number.
                       if (ts == null) {
                         ts = new TimeSeries("",
                             Second.class);
                       }
                       //Sekunden nicht bei Widerholung um 1 erhoehen, sondern die angegebene Zeit nehmen
                       //Eventuell ergeben sich da Verschiebungen um eine Sekunde
                       ts.addOrUpdate(sec, modules[x].getNummer());
                       blau.put(modules[x].getNummer() + "", ts);
                 }else{
                   TimeSeries ts = (TimeSeries)blau.get("" +
                       modules[x].getNummer());
                   //Wenn leer dann neue Serie generieren
                   if (ts == null) {
                     ts = new TimeSeries("", Second.class);
                   }
                   // A null value is a gap: the line drawn at this compressor's height breaks
                   // wherever the state is off, so each run of consecutive set flags is drawn as
                   // one bar.
                   ts.addOrUpdate(sec, null);
                   //Mit neuer Serie anhaengen
                   //Wenn der ELement mit der passenden Nummer schon exisitiert, dann wird
                   //dieser Eintrag automatisch ersetzt
                   blau.put(modules[x].getNummer() + "", ts);
                 }



                 //Gelb ?
                 if(modules[x].getM()==1){
                   if (modules[x].getNummer() >
                          maxCompressorNumber) {
                         maxCompressorNumber = modules[
                                               x].getNummer();
                       }

                       //In der Serie wird jetzt in die entspechende Leistungsserie eingetragen
                       TimeSeries ts = (TimeSeries)gelb.
                                       get("" + modules[x].
                           getNummer());

                       if (ts == null) {
                         ts = new TimeSeries("",
                             Second.class);
                       }
                       //Sekunden nicht bei Widerholung um 1 erhoehen, sondern die angegebene Zeit nehmen
                       //Eventuell ergeben sich da Verschiebungen um eine Sekunde
                       ts.addOrUpdate(sec, modules[x].getNummer());
                       gelb.put(modules[x].getNummer() + "", ts);
                 }else{
                   TimeSeries ts = (TimeSeries)gelb.get("" +
                       modules[x].getNummer());
                   //Wenn leer dann neue Serie generieren
                   if (ts == null) {
                     ts = new TimeSeries("", Second.class);
                   }
                   ts.addOrUpdate(sec, null);
                   //Mit neuer Serie anhaengen
                   //Wenn der ELement mit der passenden Nummer schon exisitiert, dann wird
                   //dieser Eintrag automatisch ersetzt
                   gelb.put(modules[x].getNummer() + "", ts);
                 }
                 //Grün ?
                 if(modules[x].getR1()==1){
                   if (modules[x].getNummer() >
                          maxCompressorNumber) {
                         maxCompressorNumber = modules[
                                               x].getNummer();
                       }

                       //In der Serie wird jetzt in die entspechende Leistungsserie eingetragen
                       TimeSeries ts = (TimeSeries)gruen.
                                       get("" + modules[x].
                           getNummer());

                       if (ts == null) {
                         ts = new TimeSeries("",
                             Second.class);
                       }
                       //Sekunden nicht bei Widerholung um 1 erhoehen, sondern die angegebene Zeit nehmen
                       //Eventuell ergeben sich da Verschiebungen um eine Sekunde
                       ts.addOrUpdate(sec, modules[x].getNummer());
                       gruen.put(modules[x].getNummer() + "", ts);
                 }else{
                   TimeSeries ts = (TimeSeries)gruen.get("" +
                       modules[x].getNummer());
                   //Wenn leer dann neue Serie generieren
                   if (ts == null) {
                     ts = new TimeSeries("", Second.class);
                   }
                   ts.addOrUpdate(sec, null);
                   //Mit neuer Serie anhaengen
                   //Wenn der ELement mit der passenden Nummer schon exisitiert, dann wird
                   //dieser Eintrag automatisch ersetzt
                   gruen.put(modules[x].getNummer() + "", ts);
                 }

                 //Rot? //Stoerung //Service
                 if(modules[x].getError()==1||modules[x].getS()==1){

                   // Red covers both getError() and getS(); a set flag from either paints the
                   // compressor red for that second.
                   if(modules[x].getNummer() >
                          maxCompressorNumber) {
                         maxCompressorNumber = modules[
                                               x].getNummer();
                       }

                       //In der Serie wird jetzt in die entspechende Leistungsserie eingetragen
                       TimeSeries ts = (TimeSeries)rot.
                                       get("" + modules[x].
                           getNummer());

                       if (ts == null) {
                         ts = new TimeSeries("",
                             Second.class);
                       }
                       //Sekunden nicht bei Widerholung um 1 erhoehen, sondern die angegebene Zeit nehmen
                       //Eventuell ergeben sich da Verschiebungen um eine Sekunde
                       ts.addOrUpdate(sec, modules[x].getNummer());
                       rot.put(modules[x].getNummer() + "", ts);
                 }else{

                   TimeSeries ts = (TimeSeries)rot.get("" +
                       modules[x].getNummer());
                   //Wenn leer dann neue Serie generieren
                   if (ts == null) {
                     ts = new TimeSeries("", Second.class);
                   }
                   ts.addOrUpdate(sec, null);
                   //Mit neuer Serie anhaengen
                   //Wenn der ELement mit der passenden Nummer schon exisitiert, dann wird
                   //dieser Eintrag automatisch ersetzt
                   rot.put(modules[x].getNummer() + "", ts);
                 }

               }
             }

           }
       }

       // The order rot, gruen, gelb, blau must match the index ranges coloured in createChart,
       // which uses each table's size to find where the next colour starts.
       Enumeration elements = rot.elements();
       while(elements.hasMoreElements()){
         TimeSeries ts = (TimeSeries) elements.nextElement();
         dataset.addSeries(ts);
       }
       elements = null;
       elements = gruen.elements();
       while(elements.hasMoreElements()){
         TimeSeries ts = (TimeSeries) elements.nextElement();
         dataset.addSeries(ts);
       }
       elements = null;
       elements = gelb.elements();
       while(elements.hasMoreElements()){
         TimeSeries ts = (TimeSeries) elements.nextElement();
         dataset.addSeries(ts);
       }
       elements = null;
       elements = blau.elements();
       while(elements.hasMoreElements()){
         TimeSeries ts = (TimeSeries) elements.nextElement();
         dataset.addSeries(ts);
       }

      //Leere Serie legt Anfang und Ende der Zeitachse fest
      s1.addOrUpdate(init, null);

      // The zoom end is initEndTime + 1 so the last whole hour of the window is shown; without
      // zoom the end is midnight of the following day.
      if (isZoom) {
         init = new Second(0, 0, initEndTime + 1, day,
                           month, year);
      }
      else {
        init = new Second(0, 0, 0, day + 1,
                          month, year);
      }
      // Adding s1 last gives it the index right after the blau series, past every index the colour
      // loops assign.
      s1.addOrUpdate(init, null);
      dataset.addSeries(s1);

      // The same s1 object goes into all three collections, so the three stacked images share one
      // time scale and line up on the page.
      druckds.addSeries(druck);
      druckds.addSeries(s1);
      verbrauchsdataset.addSeries(ver);
      verbrauchsdataset.addSeries(s1);

    // The floor of 8 keeps the y axis and the HTML rows at eight compressors or more, even for a
    // file with fewer or none.
    if(maxCompressorNumber<8){
      maxCompressorNumber=8;
    }
    return dataset;
  }

  ///////////////////////////////////////////////////
  public JFreeChart createChart(XYDataset dataset) {
    // Arguments: title, empty time label, yaxis label, dataset, no legend, tooltips on, no URLs.
    // The compressor chart needs the tables and maxCompressorNumber from createDataset.
    JFreeChart chart = ChartFactory.createTimeSeriesChart(
       this.mytitel,
        "", yaxis, dataset, false, true, false);
    chart.setBackgroundPaint(Color.white);
    //...customise the chart...
    XYPlot plot = (XYPlot)chart.getPlot();

    plot.setBackgroundPaint(Color.white);
    plot.setDomainGridlinePaint(Color.darkGray);
    plot.setRangeGridlinePaint(Color.darkGray);
    plot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
    plot.setDomainCrosshairVisible(true);
    plot.setRangeCrosshairVisible(true);
    plot.
        setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
    XYItemRenderer r = plot.getRenderer();
    if (r instanceof XYLineAndShapeRenderer) {
        renderer = (XYLineAndShapeRenderer) r;
        renderer.setBaseShapesVisible(false);
        renderer.setBaseShapesFilled(false);
        renderer.setSeriesPaint(0, Color.blue);
        renderer.setSeriesPaint(1, Color.magenta);
        //Bei Druckdiagramm Farbe fehlt Variable title ist leer
                 if (this.mytitel.equals("")) {
                   // mytitel is empty in every call from the constructor, so series 0 is red here;
                   // the colour loops below then set series 0 again when rot is not empty.
                   renderer.setSeriesPaint(0,
                                           Color.red);
                 }
        renderer.setBaseShape(new Rectangle(0,
            10));

        //Jetzt jedem einzelnen Einträge in einem Datensatz eine Farbe zuordnen
        for (int i = 0; i < rot.size(); i++) {
          // Rot
          renderer.setSeriesShape(i,
                                  new Rectangle(0, 10));
          renderer.setSeriesPaint(i, Color.red);
          renderer.setSeriesShapesFilled(i, true);
          renderer.setSeriesShapesVisible(i, true);
        }
        // Example: with 3 red, 5 green, 2 yellow and 8 blue series, indexes 0 to 2 are red, 3 to 7
        // green, 8 and 9 orange and 10 to 17 blue.
        int next = rot.size();
        for (int i = next; i < gruen.size()+next; i++) {
          renderer.setSeriesShape(i,
                                  new Rectangle(0, 10));
          renderer.setSeriesPaint(i, Color.green);
          renderer.setSeriesShapesFilled(i, true);
          renderer.setSeriesShapesVisible(i, true);
        }
        next = next + gruen.size();
        for (int i = next; i < gelb.size()+next; i++) {
          renderer.setSeriesShape(i,
                                  new Rectangle(0, 10));
          renderer.setSeriesPaint(i, Color.orange);
          renderer.setSeriesShapesFilled(i, true);
          renderer.setSeriesShapesVisible(i, true);
        }
        next = next + gelb.size();
        for (int i = next; i < blau.size()+next; i++) {
          renderer.setSeriesShape(i,
                                  new Rectangle(0, 10));
          renderer.setSeriesPaint(i, Color.blue);
          renderer.setSeriesShapesFilled(i, true);
          renderer.setSeriesShapesVisible(i, true);
        }
    }
    // The time axis shows only the clock time, because every sample is stamped with the same
    // configured day.
    DateAxis axis = (DateAxis) plot.getDomainAxis();
    axis.setDateFormatOverride(new SimpleDateFormat("HH:mm:ss"));
    ValueAxis ra = plot.getRangeAxis();
    // Because each series plots its module number as its value, compressor n draws a horizontal
    // line at height n inside the range 0 to maxCompressorNumber.
    ra.setRange(0, maxCompressorNumber);

    return chart;

  }
///////////////////////////////////////////////////
  public JFreeChart createChartND(XYDataset dataset) {
    // Pressure chart: series 0 is the pressure line in red. The axis is fixed to the alarm limits,
    // so values beyond them fall outside the visible range.
    JFreeChart chart = ChartFactory.createTimeSeriesChart(
        this.mytitel,
        "", yaxis, dataset, false, true, false);
    chart.setBackgroundPaint(Color.white);
    //...customise the chart...
    XYPlot plot = (XYPlot)chart.getPlot();

    plot.setBackgroundPaint(Color.white);
    plot.setDomainGridlinePaint(Color.darkGray);
    plot.setRangeGridlinePaint(Color.darkGray);
    plot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
    plot.setDomainCrosshairVisible(true);
    plot.setRangeCrosshairVisible(true);
    plot.
        setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
    XYItemRenderer r = plot.getRenderer();
    if (r instanceof XYLineAndShapeRenderer) {
        renderer = (XYLineAndShapeRenderer) r;
        renderer.setBaseShapesVisible(false);
        renderer.setBaseShapesFilled(false);
        renderer.setSeriesPaint(0, Color.red);

    }
    DateAxis axis = (DateAxis) plot.getDomainAxis();
    axis.setDateFormatOverride(new SimpleDateFormat("HH:mm:ss"));
    ValueAxis ra = plot.getRangeAxis();
    ra.setRange(ddmin, ddmax);

    return chart;

  }
///////////////////////////////////////////////////
public JFreeChart createChartVerbrauch(XYDataset dataset) {
  // Consumption chart: series 0 in blue, with the shared span series fixing its time range.
  JFreeChart chart = ChartFactory.createTimeSeriesChart(
      this.mytitel,
      "", yaxis, dataset, false, true, false);
  chart.setBackgroundPaint(Color.white);
  //...customise the chart...
  XYPlot plot = (XYPlot)chart.getPlot();

  plot.setBackgroundPaint(Color.white);
  plot.setDomainGridlinePaint(Color.darkGray);
  plot.setRangeGridlinePaint(Color.darkGray);
  plot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
  plot.setDomainCrosshairVisible(true);
  plot.setRangeCrosshairVisible(true);
  plot.
      setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
  XYItemRenderer r = plot.getRenderer();
  if (r instanceof XYLineAndShapeRenderer) {
      renderer = (XYLineAndShapeRenderer) r;
      renderer.setBaseShapesVisible(false);
      renderer.setBaseShapesFilled(false);
      renderer.setSeriesPaint(0, Color.blue);

  }
  DateAxis axis = (DateAxis) plot.getDomainAxis();
  axis.setDateFormatOverride(new SimpleDateFormat("HH:mm:ss"));
  plot.getRangeAxis();

  return chart;

}
///////////////////////////////////////////////////
public static void main(String[]args){

}
///////////////////////////////////////////////////
}
