/*
 * Runs as an applet that shows one monitoring view at a time in the centre of its content pane,
 * under a header that carries the view title and a date. init reads page parameters into WebConfig
 * and works out the servlet URL. start then builds the chart frame, an AppletControler and the
 * Header; stop and destroy stop the controller's worker threads and drop its data. Each public
 * show method first removes every named view through removeComponent, which stops that view's
 * thread and destroys it, and then adds a new panel and sets the title. All of these methods use
 * control and header, so they only work between start and stop; the zoom and highlight methods
 * change the charts the controller holds.
 */
package wf.applet;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

import util.WebConfig;

import wf.air.Time;

/** 
 *  This class is the applet class
 */
public class MainFrame extends JApplet 
{

  
  /**
   * Parent Starter. It is null when the frame is built by the no-argument constructor or by main,
   * and that null makes the close handlers call System.exit instead of handing over to the parent.
   */
  Starter applet;

  /**
   * Created anew on every start and set to null by internalStop and destroy; every show, zoom and
   * legend method dereferences it without a check.
   */
  protected AppletControler control;
  protected Header header;
  private JMenuBar MenuBar;
  private JMenuItem Beenden;
  private JMenu RTMenu;
  private JMenu EnergieMenu;
  protected CompressorPanel compressorPanel;
  protected JPanel DownPanel;
  protected JPanel Framepanel;
  private JButton jButton1;
  private JButton TestButton;
  private JPanel ButtonPanel; 
  private JMenuItem StoerMenu;
  private JMenuItem BereitschaftMenu;
  private JMenuItem MotorlaufMenu;
  private JMenuItem LastzeitMenu;
  private JMenuItem LaufzeitMenu;
  private JMenu VerbrauchMenu;
  private JMenu KompressorMenu;
  private JMenu FlowMenu;
  private JMenu StromMenu;
  private JMenu TaupunktMenu;
  private JMenu DruckMenu;
  private JMenu AEMenu;
  private JMenuItem GesamtDiagrammMenu;
  private JMenu DateiMenu;
  /**
   * Chart panels built in initVChart without a chart; the code shown never assigns one to them.
   */
  protected ChartPanel mainchartpanel;
  protected ChartPanel druckchartpanel;
  protected ChartPanel compchartpanel;
  protected PSMeter psmeter;
  /**
   * Communication servlet URL passed to the controller; init replaces the page parameter with a
   * URL derived from the document base whenever that URL is http or https.
   */
  protected String host = "";
  /**
   * Text of the "simulation" parameter; it defaults to "0" and is parsed as an int in init.
   */
  protected String sim = "";
  double testdata = 9.0;
  
  /** initialise the component */
  private void initGUI() {
  
  }
  
  /** Builds the panels for the compressor and pressure charts */
  protected void initVChart()
  {
    // The panel is named so that removeComponent, showComplete and the button handler can find it
    // among the content pane's children by name. Unlike the other views it is kept and added back
    // again rather than destroyed.
    Framepanel = new JPanel();
    Framepanel.setName("Framepanel");
    BorderLayout FramepanelLayout = new BorderLayout();
    getContentPane().add(Framepanel, BorderLayout.CENTER);
    Framepanel.setLayout(FramepanelLayout);
    // When the frame panel gains focus the whole applet is repainted.
    Framepanel.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent evt) {
        FramepanelFocusGained(evt);
      }
    });
    // DownPanel sits in the SOUTH of Framepanel and holds the pressure chart, so the 759x150
    // pressure chart appears under the 759x500 compressor chart.
    DownPanel = new JPanel();
    BorderLayout DownPanelLayout = new BorderLayout();
    Framepanel.add(DownPanel, BorderLayout.SOUTH);
    DownPanel.setLayout(DownPanelLayout);
    // The second argument turns on off-screen buffering in JFreeChart's ChartPanel.
    compchartpanel = new ChartPanel(null, true);
    Framepanel.add(compchartpanel, BorderLayout.CENTER);
    compchartpanel.setPreferredSize(new Dimension(759,500));
    
    druckchartpanel = new ChartPanel(null, true);
    DownPanel.add(druckchartpanel, BorderLayout.NORTH);
    druckchartpanel.setPreferredSize(new Dimension(759, 150));
    druckchartpanel.setVisible(true);
    druckchartpanel.requestFocus();
    // Component.repaint(long) asks for a repaint within 5000 ms.
    druckchartpanel.repaint(5000);

  }
  /**
   * Standalone entry point. It builds the charts and the controller at once with the given URL as
   * host. Unlike the applet path, no Header is created, so the show methods that set titles depend
   * on header being set elsewhere.
   */
  public MainFrame(Starter parent, String charturl) {
    applet = parent;
    // Parent Applet for chartwindow close
    
    initGUI();
    initVChart();
    // The controller is created only after initVChart, because it receives this frame with its
    // chart panels already in place.
    control = new AppletControler(this, applet, charturl);
    control.initDevices();

  }
  
  /**
   * Used by the applet container; nothing is built until start.
   */
  public MainFrame() {
    super();
  }
  
  /** this method will called when an applet is initializes*/
  public void init()
  {
    // Example: a document base ending in ".../ctx/applet/applet.jsp" becomes
    // ".../ctx/servlet/AppletServletComunicator". If the marker is missing, path stays the full
    // document URL.
    URL url = getDocumentBase();
    String path = url.toString();
    int pos = path.lastIndexOf("applet/applet.jsp");

    if(pos != -1)
      
    {
      path = path.substring(0,pos)+"servlet/AppletServletComunicator";
      
    }
    // The content pane starts hidden; the button handler turns visibility off and on again after
    // it swaps panels.
    getContentPane().setVisible(false);
    
    host = getParameter("host");
    
    // Any http or https document base overrides the "host" parameter, even when the applet.jsp
    // marker was not found. The parameter therefore survives only for other schemes, and it stays
    // null if absent.
    if(path.startsWith("http"))
    {
      host = path;
    }
    
    String model = getParameter("model");
   
    // Defaults to "MM"; getLegendTitles picks its input ranges from WebConfig.MODEL.
    if(model == null)
    {
      model = "MM";
    }
    
    WebConfig.MODEL = model;
    
    sim = getParameter("simulation");
    
    if(sim == null)
    {
      sim = "0";
    }
    System.out.println("SIM=" + sim);
    // A non-numeric "simulation" value throws NumberFormatException and init ends here without
    // printing the model and host.
    WebConfig.setIsSimulation(Integer.parseInt(sim));
    System.out.println("WEBCONF.MODEL=" + WebConfig.MODEL);
    System.out.println("CommunicationServlet = " + host); 
  }
  
  /** Builds the charts, the controller and the header */
  public void internalStart()
  {
    // Builds everything again on each start; stop removed all content-pane children, so the panels
    // are not duplicated.
    initGUI();
    initVChart();
    control = new AppletControler(this, applet, host);
    control.initDevices();
    // Header is built after the controller because it takes the controller, and its title and date
    // are read from the controller's gui and reader.
    header = new Header(control);
    getContentPane().add(header, BorderLayout.NORTH);
    header.setPreferredSize(new Dimension(753, 70));
    header.setMainTitel( "     " + control.gui.getTextByKey("gesamtdiagram",control.gui.getLanguage() ) );
    header.setDatum(control.reader.getHead().getDatum());  

  }
  public void start()
  {
    internalStart(); 
  }
  public void stop() {
    // control is null before the first start or after a destroy; internalStop also dereferences
    // control without a check, so this guard is required.
    if(control != null)
      internalStop();
    // Clears the pane so the next internalStart can add fresh panels.
    getContentPane().removeAll();
  }
  
  /**
   * Does the same teardown as internalStop, but also empties the four series lists before dropping
   * them, prints a message and asks the JVM for a garbage collection.
   */
  public void destroy()
  {
    super.destroy();
    if(control != null)
    {
      System.out.println("Räume auf");
      // Each worker thread is stopped only if present, because views that were never opened leave
      // their thread null.
      if(control.listenerthread != null)
        control.listenerthread.stop();
      if(control.chartthread != null)
        control.chartthread.stop();
      if(control.aethread != null)
        control.aethread.stop();
      if(control.digitalthread != null)
        control.digitalthread.stop();
      if(control.powerthread != null)
        control.powerthread.stop();
      if(control.verbrauchthread != null)
        control.verbrauchthread.stop();
      
      
      control.digitalthread = null;
      control.listenerthread = null;
      control.chartthread = null;
      control.powerthread = null;
      control.verbrauchthread = null;
      
      // Clearing empties these lists for any other object still referring to them; setting the
      // fields to null alone would not.
      control.blau.clear();
      control.gelb.clear();
      control.rot.clear();
      control.gruen.clear();
      
      control.blau = null;
      control.gelb = null;
      control.rot = null;
      control.gruen = null;
      control.verbrauche = null;
      control.compdataset = null;
      control.verbrauchsdataset = null;
      control.verbrauchseries = null;
      control.druckseries = null;
      // These chart fields are static on AppletControler, so setting them to null affects every
      // controller instance.
      AppletControler.aeChart =null;
      AppletControler.aesChart = null;
      control.aeseries = null;
      control.aesseries = null;
      AppletControler.compChart = null;
      AppletControler.druckChart = null;
      control.reader = null;
      control.aethread = null;
      control = null;
    }
    System.out.println("Alles geräumt");
    System.gc();
  }
  
  /**
   * Precondition: control must not be null, because it is dereferenced at once; stop checks this
   * before calling. Afterwards control is null, so the show methods cannot be used until start
   * runs again.
   */
  public void internalStop()
  {
  
      if(control.listenerthread != null)
        control.listenerthread.stop();
      if(control.chartthread != null)
        control.chartthread.stop();
      if(control.aethread != null)
        control.aethread.stop();
      if(control.digitalthread != null)
        control.digitalthread.stop();
      if(control.powerthread != null)
        control.powerthread.stop();
      if(control.verbrauchthread != null)
        control.verbrauchthread.stop();
      
      
      control.digitalthread = null;
      control.listenerthread = null;
      control.chartthread = null;
      control.powerthread = null;
      control.verbrauchthread = null;
      
   
      // Unlike destroy, the series lists are only dereferenced and not cleared.
      control.blau = null;
      control.gelb = null;
      control.rot = null;
      control.gruen = null;
      control.verbrauche = null;
      control.compdataset = null;
      control.verbrauchsdataset = null;
      control.verbrauchseries = null;
      control.druckseries = null;
      AppletControler.aeChart =null;
      AppletControler.aesChart = null;
      control.aeseries = null;
      control.aesseries = null;
      AppletControler.compChart = null;
      AppletControler.druckChart = null;
      control.reader = null;
      control.aethread = null;
      control = null;
    
      System.out.println("Alles geräumt");
  }
  
  /** this method was main method for  application*/
  public static void main(String[] args) {
  
   
    // Expects the servlet URL as the first argument; calling with no arguments throws
    // ArrayIndexOutOfBoundsException.
    String host = args[0];

    MainFrame myapplet = new MainFrame(null, host);
    myapplet.show();
    
  }
  
  /**
   * When there is a parent Starter, closing is handed to it; otherwise the JVM exits with status
   * 1.
   */
  private void rootWindowClosing(WindowEvent evt)
  {
    if(applet != null)
      applet.closeIt();
    else
      System.exit(1);
  }
  /** Close the program */
  private void BeendenActionPerformed(ActionEvent evt) {
    // With a parent Starter this handler does nothing.
    if(applet == null)
      System.exit(1);
  }
  
  /**
   * Builds a time series chart titled "TEST" with empty axis labels, no legend, tooltips on and
   * URLs off, in the order of the boolean arguments to ChartFactory.createTimeSeriesChart.
   */
  public JFreeChart createChartVerbrauch(XYDataset dataset) 
  {
    JFreeChart chart = ChartFactory.createTimeSeriesChart(
        "TEST",
        "",
        "",
        dataset,
        false,
        true,
        false
    ); 
    
    
     // set plot 
    chart.setBackgroundPaint(Color.white);
    
   // get a reference to the plot for further customisation... 
    XYPlot plot = (XYPlot) chart.getPlot();
    plot.setBackgroundPaint(Color.white);
    plot.setDomainGridlinePaint(Color.darkGray);
    plot.setRangeGridlinePaint(Color.darkGray);
    // Leaves a 5-pixel gap on each side between the plot area and its axes.
    plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
    plot.setDomainCrosshairVisible(true);
    plot.setRangeCrosshairVisible(true);  
    plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);

    
    XYLineAndShapeRenderer renderer = null;
    XYItemRenderer r = plot.getRenderer();
    // Shape settings are applied only when the factory's renderer is an XYLineAndShapeRenderer.
    // Only series 0 gets a fixed colour (blue); other series keep the renderer's defaults.
    if (r instanceof XYLineAndShapeRenderer) 
    {
      renderer = (XYLineAndShapeRenderer) r;
      
      renderer.setBaseShapesVisible(false);
      
      renderer.setBaseShapesFilled(false);
      
      renderer.setSeriesPaint(0,Color.blue);
    }

    // The cast holds because createTimeSeriesChart gives the plot a DateAxis domain; ticks are
    // labelled with hours and minutes, for example 14:05.
    DateAxis axis = (DateAxis) plot.getDomainAxis();
    
    axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));
    
    plot.getRangeAxis();
    
    return chart;
    
    
  }
  /**
   * Switches between the frame of charts and an AEPanel built with the fixed arguments 17, 1 and
   * 37, using the name "Framepanel" to decide which one is showing.
   */
  private void TestButtonActionPerformed(ActionEvent evt) 
  {
    System.out.println("TestButton.actionPerformed, event="+evt);
 
    boolean isOn = false;
    
    // getComponents returns a snapshot array, so removing children inside the loops below does not
    // shift the indexes being walked.
    Component[] comps = getContentPane().getComponents();
    
    if(comps != null)
    {
      for(int i=0;i<comps.length;i++)
      {
        if(comps[i] instanceof JPanel &&
            comps[i].getName() != null &&
            comps[i].getName().equals("Framepanel"))
        {
            isOn = true;
            break;  
        }
      }
    }
    
    if(isOn)
    {
      getContentPane().remove(Framepanel);
      // Hier AE anzeigen
      AEPanel aepanel = new AEPanel(control, 17, 1,37);
      getContentPane().add(aepanel, BorderLayout.CENTER);

    }
    else
    {
        // Any AEPanel found is removed and destroyed before the kept Framepanel is added back into
        // CENTER.
        if(comps != null)
        {
          for(int i=0;i<comps.length;i++)
          {
            if(comps[i].getName() != null && comps[i].getName().equals("AEPanel"))
            {
              getContentPane().remove(comps[i]);
              AEPanel p = (AEPanel)comps[i];
              p.destroy();
              comps[i] = null;
              p = null;
            }
          }  
        }
        getContentPane().add(Framepanel, BorderLayout.CENTER);      
       Framepanel.repaint();
    }
    
    getContentPane().repaint();
    
    
    // Hiding and then showing the pane forces it to be laid out and drawn again with the swapped
    // child.
    getContentPane().setVisible(false);
    getContentPane().setVisible(true);
  }
  /** Show the diagrams for a compressor consumption*/
  public void showVerbrauch(String comp)
  {

    // Removing all five named views first means the previous view's worker thread is stopped and
    // its panel destroyed before the new diagram takes CENTER.
    removeComponent("verbrauch");
    removeComponent("AEPanel");
    removeComponent("Framepanel");
    removeComponent("DigitalPanel");
    removeComponent("Pspez");
    
    VerbrauchDiagram vd = new VerbrauchDiagram(control, control.conf, comp);
    getContentPane().add(vd, BorderLayout.CENTER);
    
    // Falls back to a generated title when the channel has none. For comp "3" the title becomes
    // the localized word for "kompressor" followed by " 3".
    String thename = control.asm.getChannelTitle(comp);
    
    if(thename == null || thename.equals(""))
    {
      thename = control.gui.getTextByKey("kompressor", control.gui.getLanguage()) + " " + comp;  
    }
    header.setMainTitel( "     " + control.gui.getTextByKey("verbrauch",control.gui.getLanguage() ) + " " + thename );

  }
  
  public void showDigital()
  {
    removeComponent("verbrauch");
    removeComponent("AEPanel");
    removeComponent("Framepanel");
    removeComponent("DigitalPanel");
    removeComponent("Pspez");
    
    // Builds the digital panel from the controller's digital configuration, without a selector
    // argument.
    DigitalPanel dpanel = new DigitalPanel(control, control.digitalconf);
    getContentPane().add(dpanel, BorderLayout.CENTER);
    header.setMainTitel( "     " + control.gui.getTextByKey("externedigitalesignale",control.gui.getLanguage() ) );
  }
  
  public void showDigital(String low)
  {
    // A null argument selects 0; text that is not a number throws NumberFormatException before any
    // view is removed.
    int what = 0;
    
    
    if(low != null)
      what = Integer.parseInt(low);
    
    removeComponent("verbrauch");
    removeComponent("AEPanel");
    removeComponent("Framepanel");
    removeComponent("DigitalPanel");
    removeComponent("Pspez");
    
    DigitalPanel dpanel = new DigitalPanel(control, control.digitalconf, what);
    getContentPane().add(dpanel, BorderLayout.CENTER);
    header.setMainTitel( "     " + control.gui.getTextByKey("externedigitalesignale",control.gui.getLanguage() ) );
  }
  
  public void showPSpez()
  {
  
    removeComponent("verbrauch");
    removeComponent("AEPanel");
    removeComponent("Framepanel");
    removeComponent("DigitalPanel");
    removeComponent("Pspez");
    
    // Same replacement steps as the other show methods, with the PowerDiagram built in its
    // TYPE_PSPEZIFISCH mode.
    PowerDiagram pd = new PowerDiagram(control, control.conf, PowerDiagram.TYPE_PSPEZIFISCH);
    // Spezifisch
    getContentPane().add(pd, BorderLayout.CENTER);
    header.setMainTitel( "     " + control.gui.getTextByKey("spezifischeleistung",control.gui.getLanguage() ) );
  }
  
  public void showLeistungAktuell()
  {
    removeComponent("verbrauch");
    removeComponent("AEPanel");
    removeComponent("Framepanel");
    removeComponent("DigitalPanel");
    removeComponent("Pspez");
    
    // Shows the PowerDiagram in TYPE_LEISTUNG mode, which takes no compressor argument.
    PowerDiagram pd = new PowerDiagram(control, control.conf, PowerDiagram.TYPE_LEISTUNG);
    getContentPane().add(pd, BorderLayout.CENTER);
    header.setMainTitel( "     " + control.gui.getTextByKey("leistung",control.gui.getLanguage() ) );
  }
  
  /**
   * Removes every JPanel child whose name matches. For the four known panel classes it also stops
   * and clears the controller thread that feeds that panel, then calls destroy on it. Framepanel,
   * or any other match, is only taken off the pane and stays available for reuse. A name with no
   * match does nothing.
   */
  protected void removeComponent(String name)
  {
    Component[] comps = getContentPane().getComponents();
    
    for(int i=0;i<comps.length;i++)
    {
      if(comps[i] instanceof JPanel &&
          comps[i].getName() != null &&
          comps[i].getName().equals(name))
      {
        getContentPane().remove(comps[i]);
        
        // Setting the thread field to null after stopping means destroy and internalStop skip it
        // later.
        if(comps[i] instanceof AEPanel)
        {
          if(control.aethread != null)
            control.aethread.stop();
          
          control.aethread = null;
          
          AEPanel p = (AEPanel)comps[i];
          p.destroy();
          p = null;
        }
        
        if(comps[i] instanceof DigitalPanel)
        {
          if(control.digitalthread != null)
            control.digitalthread.stop();
          
          control.digitalthread = null;
          
          DigitalPanel p = (DigitalPanel)comps[i];
          p.destroy();
          p = null;
        }
        
        if(comps[i] instanceof PowerDiagram)
        {
          if(control.powerthread != null)
            control.powerthread.stop();
          
          control.powerthread = null;
          
          PowerDiagram p = (PowerDiagram)comps[i];
          p.destroy();
          p = null;
        }
        
        if(comps[i] instanceof VerbrauchDiagram)
        {
          if(control.verbrauchthread != null)
            control.verbrauchthread.stop();
          
          control.verbrauchthread = null;
          
          VerbrauchDiagram p = (VerbrauchDiagram)comps[i];
          p.destroy();
          p = null;
        }
      } 
    }
  }
  
  
  public void showLeistungComp(String comp)
  {
    removeComponent("verbrauch");
    removeComponent("AEPanel");
    removeComponent("Framepanel");
    removeComponent("DigitalPanel");
    removeComponent("Pspez");

    // Uses the compressor power mode of PowerDiagram for the given channel; the title follows the
    // same fallback as showVerbrauch.
    PowerDiagram pd = new PowerDiagram(control, control.conf, PowerDiagram.TYPE_COMPRESSOR_LEISTUNG, comp);
    getContentPane().add(pd, BorderLayout.CENTER);
    
    String machine = control.asm.getChannelTitle(comp);
    
    
    if(machine == null || machine.equals(""))
    {
      machine = control.gui.getTextByKey("kompressor", control.gui.getLanguage()) + " " + comp;  
    }
    header.setMainTitel( "     " + control.gui.getTextByKey("leistung",control.gui.getLanguage() ) + " " + machine );
  }

  public void showLeistungCompConf(String comp, int t)
  {
    // Whatever t is passed, it becomes 4 before the diagram is built.
    if (t!=4) t=4;
    removeComponent("verbrauch");
    removeComponent("AEPanel");
    removeComponent("Framepanel");
    removeComponent("DigitalPanel");
    removeComponent("Pspez");

    PowerDiagram pd = new PowerDiagram(control, control.conf, t, comp);
    getContentPane().add(pd, BorderLayout.CENTER);
    
    String machine = control.asm.getChannelTitle(comp);
    
    if(machine == null || machine.equals(""))
    {
      machine = control.gui.getTextByKey("kompressor", control.gui.getLanguage()) + " " + comp;  
    }
    header.setMainTitel( "     " + control.gui.getTextByKey("leistung",control.gui.getLanguage() ) + " " + machine );
  }
  public void showLeistungCompEMessung(String comp, int t)
  {
    // Whatever t is passed, it becomes 3 before the diagram is built.
    if (t!=3) t=3;
    removeComponent("verbrauch");
    removeComponent("AEPanel");
    removeComponent("Framepanel");
    removeComponent("DigitalPanel");
    removeComponent("Pspez");

    PowerDiagram pd = new PowerDiagram(control, control.conf, t, comp);
    getContentPane().add(pd, BorderLayout.CENTER);
    
    String machine = control.asm.getChannelTitle(comp);
    
    if(machine == null || machine.equals(""))
    {
      machine = control.gui.getTextByKey("kompressor", control.gui.getLanguage()) + " " + comp;  
    }
    header.setMainTitel( "     " + control.gui.getTextByKey("leistung",control.gui.getLanguage() ) + " " + machine);
  }


  public void showComplete()
  {
// alle anderen schliessen
   boolean isOn = false;
 
   // Every view, Framepanel included, is removed first; Framepanel is a JPanel named as searched,
   // so it is certainly gone afterwards.
   removeComponent("DigitalPanel");
   removeComponent("Pspez");
   removeComponent("verbrauch");
   removeComponent("AEPanel");
   removeComponent("Framepanel");
   
    // Because Framepanel was just removed, this snapshot cannot hold it; isOn stays false and the
    // branch below runs, re-adding Framepanel and setting the overall title.
    Component[] comps = getContentPane().getComponents();
    
    if(comps != null)
    {
      for(int i=0;i<comps.length;i++)
      {
        if(comps[i] instanceof JPanel &&
            comps[i].getName() != null &&
            comps[i].getName().equals("Framepanel"))
        {
            isOn = true;
            header.setMainTitel("     " + control.gui.getTextByKey("gesamtdiagram",control.gui.getLanguage() ));     
            break;  
        }
      }
    }

    if(!isOn)
    {
      if(comps != null)
      {
        for(int i=0;i<comps.length;i++)
        {
          // Any AEPanel still present is removed, its thread stopped, and the panel destroyed
          // before the frame returns.
          if(comps[i].getName() != null && comps[i].getName().equals("AEPanel"))
          {
            getContentPane().remove(comps[i]);
            if(control.aethread != null)
              control.aethread.stop();
            
            control.aethread  = null;           
          
            AEPanel p = (AEPanel)comps[i];
            p.destroy();
            comps[i] = null;
            p = null;
          }  
        }
      }
      header.setMainTitel("     " + control.gui.getTextByKey("gesamtdiagram",control.gui.getLanguage() ));     
      getContentPane().add(Framepanel, BorderLayout.CENTER);
    }

  }

  public void showAE(String channel, String viewAE, String realAE)
  {
    removeComponent("verbrauch");
    removeComponent("AEPanel");
    removeComponent("Framepanel");
    removeComponent("DigitalPanel");
    removeComponent("Pspez");

    
    // All three strings must be integers; a bad value throws NumberFormatException after the
    // current view has already been removed.
    int c = Integer.parseInt(channel);
    int va = Integer.parseInt(viewAE);
    int ar = Integer.parseInt(realAE);
    
      boolean isOn = false;
 
      // After the removals above, Framepanel is no longer a child, so isOn stays false and the
      // AEPanel is built by the lines at the end of the method.
      Component[] comps = getContentPane().getComponents();
      
      if(comps != null)
      {
        for(int i=0;i<comps.length;i++)
        {
          if(comps[i] instanceof JPanel &&
              comps[i].getName() != null &&
              comps[i].getName().equals("Framepanel"))
          {
              isOn = true;   
              break;  
          }
        }
      }
  
      if(isOn)
      {
        getContentPane().remove(Framepanel);
        // Hier AE anzeigen

        AEPanel aepanel = new AEPanel(control, c, va,ar);
        getContentPane().add(aepanel, BorderLayout.CENTER);
      }
      else
      {
        // Digital s suchen
        if(comps != null)
        {
          for(int i=0;i<comps.length;i++)
          {
            // Stops and destroys any DigitalPanel still on the pane. Unlike removeComponent, the
            // thread is stopped without a null check, so this needs a live digital thread.
            if(comps[i].getName() != null && comps[i].getName().equals("DigitalPanel"))
            {
                getContentPane().remove(comps[i]);
                control.digitalthread.stop();
                control.digitalthread = null;

                DigitalPanel p = (DigitalPanel)comps[i];
                if(p != null)
                {
                  p.destroy();
                  p = null;
                }
             }
          
            if(comps[i].getName() != null && comps[i].getName().equals("AEPanel"))
            {
              if(comps[i] != null)
              {
                getContentPane().remove(comps[i]);
                control.aethread.stop();
                control.aethread = null;

                AEPanel p = (AEPanel)comps[i];
  
                if(p != null) 
                  p.destroy();
                  p = null;
              }
            }
          }
        }
      }
      // Builds the analogue view from the parsed channel, view and real numbers and places it in
      // CENTER.
      AEPanel aepanel = new AEPanel(control, c, va,ar);
      getContentPane().add(aepanel, BorderLayout.CENTER);

  }
  /** Show the All diagram*/
  public void showAEComplete(String type)
  {
    // Delegates with an empty compressor, so AEPanel gets "" rather than null.
    showAEComplete(type, "");
  }
  
  public void showAEComplete(String type, String comp)
  {
    removeComponent("verbrauch");
    removeComponent("AEPanel");
    removeComponent("Framepanel");
    removeComponent("DigitalPanel");
    removeComponent("Pspez");

    // The type must be an integer string; otherwise NumberFormatException is thrown after the
    // views are removed.
    int t = Integer.parseInt(type);
      // alle anderen schliessen
    boolean isOn = false;
 
      // As in showAE, Framepanel was already removed, so the search leaves isOn false and the
      // panel is added by the last lines.
      Component[] comps = getContentPane().getComponents();
      
      if(comps != null)
      {
        for(int i=0;i<comps.length;i++)
        {
          if(comps[i] instanceof JPanel &&
              comps[i].getName() != null &&
              comps[i].getName().equals("Framepanel"))
          {
              isOn = true;    
              break;  
          }
        }
      }
  
      if(isOn)
      {
        // Framepanel wurde angezeigt
        getContentPane().remove(Framepanel);
        // Hier AE anzeigen

        AEPanel aepanel = new AEPanel(control, t, true, comp);
        getContentPane().add(aepanel, BorderLayout.CENTER);

      }
      else
      {
        // Digital s suchen
        if(comps != null)
        {
          for(int i=0;i<comps.length;i++)
          {
            if(comps[i].getName() != null && comps[i].getName().equals("DigitalPanel"))
            {
                getContentPane().remove(comps[i]);
                control.digitalthread.stop();
                control.digitalthread = null;
                
                DigitalPanel p = (DigitalPanel)comps[i];
                if(p != null)
                {
                  p.destroy();
                  p = null;
                }
             }
          
            if(comps[i].getName() != null && comps[i].getName().equals("AEPanel"))
            {
              if(comps[i] != null)
              {
                getContentPane().remove(comps[i]);
                control.aethread.stop();
                control.aethread = null;
       
                AEPanel p = (AEPanel)comps[i];
  
                if(p != null)
                  p.destroy();
                  p = null;
              }
            }
          }
        }
      }
      // This AEPanel constructor takes a type, the flag true and the compressor, unlike the
      // channel-based constructor used in showAE.
      AEPanel aepanel = new AEPanel(control, t, true, comp);
      getContentPane().add(aepanel, BorderLayout.CENTER);

  }
  
  /**
   * Flips control.showCompleteLine and passes the new timeline state to the controller and to
   * every AEPanel found by name. The button label changes with each click: "Zoom 24 h" after
   * switching the timeline off, "Zoom Beobachten" after switching it on.
   */
  private void jButton1ActionPerformed(ActionEvent evt) 
  {
    if(control.showCompleteLine)
    {
      control.setTimeLine(false);
      Component[] comps = getContentPane().getComponents();
      if(comps != null)
      {
        for(int i=0;i<comps.length;i++)
        {
          if(comps[i].getName() != null && comps[i].getName().equals("AEPanel"))
          {
            AEPanel p = (AEPanel)comps[i];
            p.setTimeLine(false);
          }
        }
      }
      control.showCompleteLine = false;
      jButton1.setText("Zoom 24 h");
    }
    else
    {
      control.setTimeLine(true);
      Component[] comps = getContentPane().getComponents();
      if(comps != null)
      {
        for(int i=0;i<comps.length;i++)
        {
          if(comps[i].getName() != null && comps[i].getName().equals("AEPanel"))
          {
            AEPanel p = (AEPanel)comps[i];
            p.setTimeLine(true);
          }
        }
      }
      control.showCompleteLine = true;
      jButton1.setText("Zoom Beobachten");
    }
  }  
  /** Method for manage the Zoom in the  All diagram */
  public void zoom()
  {
  // wie ist der Zoom
    
    if(control.showCompleteLine)
    {
      // Zoom von der aktuellen Zeit an
      // Die Aktuelle Zeit ist die Stunde des letzten Eintrags
      
      
      if(AppletControler.current != null)
      {
        // Example: if the first entry of AppletControler.current is at 14:30, the charts are
        // managed from hour 13 to 15. At hour 0 the lower bound passed is -1.
        Time t = new Time(AppletControler.current[0].getTime());
        int std = t.getHour();
        // If current is null, no range is set, but the timeline state below is still toggled.
        ChartThread.manage(control, std-1,std+1);
      }
    }
    else
    {
      // The end hour is passed one higher; with startTime 0 and endTime 23 the range becomes 0 to
      // 24.
      ChartThread.manage(control, control.startTime,control.endTime+1);
    }
  
    // The range is applied first from the old state, and only then is the state flipped and pushed
    // to the controller and the AEPanels. Two calls in a row therefore alternate between the two
    // zoom ranges.
    if(control.showCompleteLine)
    {
      control.setTimeLine(false);
      Component[] comps = getContentPane().getComponents();
      if(comps != null)
      {
        for(int i=0;i<comps.length;i++)
        {
          if(comps[i].getName() != null && comps[i].getName().equals("AEPanel"))
          {
            AEPanel p = (AEPanel)comps[i];
            p.setTimeLine(false);
          }
        }
      }
      control.showCompleteLine = false;
    }
    else
    {
      control.setTimeLine(true);
      Component[] comps = getContentPane().getComponents();
      if(comps != null)
      {
        for(int i=0;i<comps.length;i++)
        {
          if(comps[i].getName() != null && comps[i].getName().equals("AEPanel"))
          {
            AEPanel p = (AEPanel)comps[i];
            p.setTimeLine(true);
          }
        }
      }
      control.showCompleteLine = true;
    }
  }
  
  /**
   * Performs the same steps as zoom: it sets the range from the current state, then toggles
   * showCompleteLine and every AEPanel's timeline.
   */
  public void zoom2()
  {
    
    if(control.showCompleteLine)
    {
      
      if(AppletControler.current != null)
      {
        Time t = new Time(AppletControler.current[0].getTime());
        int std = t.getHour();
        ChartThread.manage(control, std-1,std+1);
      }
    }
    else
    {
      ChartThread.manage(control, control.startTime,control.endTime+1);
    }
    
    if(control.showCompleteLine)
    {
      control.setTimeLine(false);
      Component[] comps = getContentPane().getComponents();
      if(comps != null)
      {
        for(int i=0;i<comps.length;i++)
        {
          if(comps[i].getName() != null && comps[i].getName().equals("AEPanel"))
          {
            AEPanel p = (AEPanel)comps[i];
            p.setTimeLine(false);
          }
        }
      }
      control.showCompleteLine = false;
    }
    else
    {
      control.setTimeLine(true);
      Component[] comps = getContentPane().getComponents();
      if(comps != null)
      {
        for(int i=0;i<comps.length;i++)
        {
          if(comps[i].getName() != null && comps[i].getName().equals("AEPanel"))
          {
            AEPanel p = (AEPanel)comps[i];
            p.setTimeLine(true);
          }
        }
      }
      control.showCompleteLine = true;
    }
  }
  
  public void freshUp()
  {
    // Only logs the call; nothing is refreshed.
    System.out.println("JAVASCRIPTCOMMAND: freshUp()");
  }
  
 
  
    
  private void FramepanelFocusGained(FocusEvent evt) {
    repaint();
  }
  
  /** Show only lines argument is the label */
  public void showOnlyTimeSeries(String what)
  {
    if(what == null)
      what = "";
    
    // Precondition: AppletControler.compChart must be set, because it is dereferenced without a
    // check.
    XYPlot plot = (XYPlot) AppletControler.compChart.getPlot();
    XYItemRenderer r = plot.getRenderer();
    if (r instanceof XYLineAndShapeRenderer) 
    {
      XYLineAndShapeRenderer ren = (XYLineAndShapeRenderer) r;
      // Series indexes are laid out in the order rot, gruen, gelb, blau, violet, and next holds
      // the first index of the current group. Example: with 2 rot and 3 gruen series, rot uses 0
      // and 1, gruen 2 to 4, and gelb starts at 5.
      int next = 0;
    
      for(int i=0;i<control.rot.size();i++)
      {
        // "all" shows every group, and "alllauf" shows only gruen and gelb. A group name shows
        // just that group; any other text, or null turned into "", hides everything.
        if(what.equals("rot") || what.equals("all"))
        {
          ren.setSeriesLinesVisible(i,true);
          ren.setSeriesShapesVisible(i,true);
        }
        else
        {
          ren.setSeriesLinesVisible(i,false);
          ren.setSeriesShapesVisible(i,false);
        }
      }
      next = control.rot.size();
      for(int i=next;i<control.gruen.size()+next;i++)
      {
        if(what.equals("gruen") || what.equals("all") || what.equals("alllauf"))
        {
          ren.setSeriesLinesVisible(i,true);
          ren.setSeriesShapesVisible(i,true);
        }
        else
        {
          ren.setSeriesLinesVisible(i,false);
          ren.setSeriesShapesVisible(i,false);
        }
      }    
      next += control.gruen.size();
      for(int i=next;i<control.gelb.size()+next;i++)
      {
        if(what.equals("gelb") || what.equals("all") || what.equals("alllauf"))
        {
          ren.setSeriesLinesVisible(i,true);
          ren.setSeriesShapesVisible(i,true);
        }
        else
        {
          ren.setSeriesLinesVisible(i,false);
          ren.setSeriesShapesVisible(i,false);
        }
      }    
      next += control.gelb.size();
    
      for(int i=next;i<control.blau.size()+next;i++)
      {
        if(what.equals("blau") || what.equals("all"))
        {
          ren.setSeriesLinesVisible(i,true);
          ren.setSeriesShapesVisible(i,true);
        }
        else
        {
          ren.setSeriesLinesVisible(i,false);
          ren.setSeriesShapesVisible(i,false);
        }
      }
      next += control.blau.size();
    
      for(int i=next;i<control.violet.size()+next;i++)
      {
        if(what.equals("violet") || what.equals("all"))
        {
          ren.setSeriesLinesVisible(i,true);
          ren.setSeriesShapesVisible(i,true);
        }
        else
        {
          ren.setSeriesLinesVisible(i,false);
          ren.setSeriesShapesVisible(i,false);
        }
      }
    }
  }
  /** Set Zoom */
  public void setZoom(int start, int end)
  {
    Date now = new Date();
      System.out.println("zoom set to "  + start + " to " + end);

      // Stores the hour range and passes end+1 to ChartThread.manage; for example, 6 to 18 manages
      // 6 to 19.
      control.startTime = start;
      control.endTime = end;
      ChartThread.manage(control, control.startTime,control.endTime+1);
      // Only the full day, 0 to 23, counts as not zoomed; any other pair sets isZoom.
      if(start == 0 && end == 23)
      {
        control.isZoom = false;
      }
      else
        control.isZoom = true;
      // Always leaves the timeline on and showCompleteLine true, whatever the previous state was.
      control.setTimeLine(true);
      control.showCompleteLine = true;

    Date later = new Date();

    long diff = (later.getTime()-now.getTime())/1000;
  }

  /** reload the page */
  public void closeIt()
  {
    try
    {
      System.out.println("Lade neue Seite");
      URL url = getCodeBase();
      String p = url.toString();

      // The reloader page lies one directory above the code base. Example: ".../ctx/applet/"
      // becomes ".../ctx/applet/../appReloader.jsp".
      p += "../appReloader.jsp";
      url = new URL(p);
      System.out.println(url.toString());
      getAppletContext().showDocument(url);
    }
    catch(Exception e)
    {
      // A failure to build or show the URL is only printed; the finally block still tears the
      // applet down.
      e.printStackTrace();
    }
    finally
    {
      try
      {
        // destroy runs in every case, and any exception it throws is swallowed.
        this.destroy();
      }
      catch(Exception e)
      {
        
      }
    }
  }
  
  
  public String[] getLegendTitles(String typ, String comp)
  {
    // A null comp is treated like "", which selects the non-"K" branches.
    if(comp == null)
      comp = "";
    int seventeen = 17;
		int twentyfive = 25;
		int thirtysix = 36;
		
	    // The input ranges depend on the model. For "MM", channels run 1 to 16 and extra inputs 17
	    // to 24; any other model uses 1 to 32 and 33 to 64.
	    if(WebConfig.MODEL.equals("MM"))
	    {
	      seventeen = 17;
	      twentyfive = 25;
	      thirtysix = 36;
	    }
	    else
	    {
	      seventeen = 33;
	      twentyfive = 65;
	      thirtysix = 68;
	    }

    Vector tmp = new Vector();
    String[] result = null;
    // typ must be an integer string, or NumberFormatException is thrown.
    int thetyp = Integer.parseInt(typ);
    
    if(!comp.equals("K"))
    {
      // Checks the four master inputs. Type 143 always lists input 1, and also any master whose
      // type is 131, so input 1 is listed twice when its own type is 131.
      for(int i=1;i<5;i++)
      {
        int mytyp = control.conf.getSensorTypMaster(i);
        if(mytyp == thetyp || (i==1 && thetyp == 143))
        {
          String aetitel = control.asm.getAETitle("" + i);
          tmp.add(aetitel);
        }
        
        if(thetyp  == 143 && mytyp == 131)
        {
          String aetitel = control.asm.getAETitle("" + i);
          tmp.add(aetitel);
        }
      }
    }
    
    if(comp.equals("K"))
    {
      // Each compressor channel has two inputs: i=1 gives inputs 5 and 6, and i=16 gives 35 and
      // 36. Both are labelled with the channel title, so a channel whose two inputs match appears
      // twice.
      for(int i=1;i<seventeen;i++)
      {
        // two inputs per compressor channel
        int ae1 = 4+(i*2-1);
        int ae2 = 4+(i*2);
        
        int typ1 = control.conf.getSensorTypAE5ToAE132(ae1);
        int typ2 = control.conf.getSensorTypAE5ToAE132(ae2);
        
        if(thetyp == typ1)
        {
          String aetitel = control.asm.getChannelTitle("" + i);
          tmp.add(aetitel);
        }
        if(thetyp == typ2)
        {
          String aetitel = control.asm.getChannelTitle("" + i);
          tmp.add(aetitel);        
        }
      }
    }
    
    if(!comp.equals("K"))
    {
      for(int i=seventeen;i<twentyfive;i++)
      {
        // The same pairing on the higher channels, labelled by input number: with "MM", i=17 gives
        // inputs 37 and 38 and i=24 gives 51 and 52.
        int ae1 = 4+(i*2-1);
        int ae2 = 4+(i*2);
        
        int typ1 = control.conf.getSensorTypAE5ToAE132(ae1);
        int typ2 = control.conf.getSensorTypAE5ToAE132(ae2);
        
        if(thetyp == typ1)
        {
          String aetitel = control.asm.getAETitle("" + ae1);
          tmp.add(aetitel);
        }
        if(thetyp == typ2)
        {
          String aetitel = control.asm.getAETitle("" + ae2);
          tmp.add(aetitel);        
        }
        
        // As for the masters, a search for type 143 also collects inputs of type 131.
        if(thetyp == 143)
        {
          if(typ1 == 131)
          {
            String aetitel = control.asm.getAETitle("" + ae1);
            tmp.add(aetitel);        
          }
          if(typ2 == 131)
          {
            String aetitel = control.asm.getAETitle("" + ae2);
            tmp.add(aetitel);        
          }
        }

      }
    }
    
    
    // Titles keep the order found: masters first, then channels or extra inputs. When nothing
    // matches, the result is an empty array, never null.
    result =new String[tmp.size()];
    tmp.copyInto(result);
    
    return result;
  }
  
  public void hightlightLine(String number)
  {
    // number must be an integer string naming a series index of the shared AEPanel renderer.
    int ln = Integer.parseInt(number);
    
    if (AEPanel.renderer!= null)
    {
      BasicStroke str = (BasicStroke) AEPanel.renderer.getSeriesStroke(ln);

      float width = str.getLineWidth();
      
      // The chosen line is toggled: a width of 1.0 becomes 2.0, and a second call with the same
      // number sets it back to 1.0.
      if(width != 2.0f)
      {
      // die unterscheidung ist für ein und ausschalten wichtig 
        AEPanel.renderer.setSeriesStroke(ln,new BasicStroke(2.0f));
      }
      else
      {
        AEPanel.renderer.setSeriesStroke(ln, new BasicStroke(1.0f));
      }
      // for other lines default width
      for(int i=0;i<17;i++)
      {
        if(i != ln)
          AEPanel.renderer.setSeriesStroke(i, new BasicStroke(1.0f));
      }
    }
  }
}
