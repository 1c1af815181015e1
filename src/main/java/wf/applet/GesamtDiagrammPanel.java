/*
 * GesamtDiagrammPanel stacks three empty time-series charts: one north, one in the center and one
 * south. Each sits in a ChartPanel with zooming and the popup menu turned off. createChart reads
 * the titel and label fields, so initGUI sets them before each call. Only the first chart keeps
 * the "Gesamtdiagramm für " title. After the first chart the title is cleared, so the center and
 * south charts have none, and the axis labels are "m3", " " and "bar".
 */
package wf.applet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;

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

public class GesamtDiagrammPanel extends javax.swing.JPanel
{
  protected ChartPanel vpanel;
  protected ChartPanel cpanel;
  protected ChartPanel dpanel;
  String titel = "Gesamtdiagramm f\u00fcr ";
  String label = "";
  protected void initGUI()
  {
    BorderLayout thisLayout = new BorderLayout();
    this.setLayout(thisLayout);
    this.setPreferredSize(new java.awt.Dimension(588, 860));
    // verbrauch
    label="m3";
    JFreeChart verbrauch = createChart(null);
    // comp...
    titel = "";
    label=" ";
    JFreeChart comps = createChart(null);
    // druck
    label="bar";
    JFreeChart druck = createChart(null);
    // create panels..
    vpanel = new ChartPanel(verbrauch,  true);
    cpanel = new ChartPanel(comps, true);
    dpanel = new ChartPanel(druck, true);
    // add to layout
    this.add(vpanel,BorderLayout.NORTH);
    this.add(cpanel,BorderLayout.CENTER);
    cpanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    this.add(dpanel,BorderLayout.SOUTH);
    // set preferred sizes
    vpanel.setPreferredSize(new java.awt.Dimension(753, 200));
    vpanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    
    cpanel.setPreferredSize(new java.awt.Dimension(753, 550));
    dpanel.setPreferredSize(new java.awt.Dimension(753, 150));
    dpanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    // Zoom deaktivieren
    vpanel.setRangeZoomable(false);
    vpanel.setDomainZoomable(false);
    cpanel.setRangeZoomable(false);
    cpanel.setDomainZoomable(false);
    dpanel.setRangeZoomable(false);
    dpanel.setDomainZoomable(false);
    vpanel.setPopupMenu(null);
    cpanel.setPopupMenu(null);
    dpanel.setPopupMenu(null);
    
    vpanel.setRangeZoomable(false);
    vpanel.setDomainZoomable(false);
    cpanel.setRangeZoomable(false);
    cpanel.setDomainZoomable(false);
    dpanel.setRangeZoomable(false);
    dpanel.setDomainZoomable(false);
  }
  public GesamtDiagrammPanel()
  {
    super();
    initGUI();
  }
  
  /**
   * Creates a time series chart.
   * 
   * @param dataset
   *          the dataset.
   * 
   * @return The chart.
   */
  public JFreeChart createChart(XYDataset dataset)
  {
    JFreeChart chart = ChartFactory.createTimeSeriesChart(titel , "", label,
        dataset, false, true, false);
    
    chart.setBackgroundPaint(Color.white);
    
    XYPlot plot = (XYPlot) chart.getPlot();
    plot.setBackgroundPaint(Color.white);
    
    plot.setDomainGridlinePaint(Color.darkGray);
    plot.setRangeGridlinePaint(Color.darkGray);
  
    plot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
    plot.setDomainCrosshairVisible(true);
    plot.setRangeCrosshairVisible(true);
    plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
    // nur lines
    XYLineAndShapeRenderer renderer = null;
    XYItemRenderer r = plot.getRenderer();
    if (r instanceof XYLineAndShapeRenderer)
    {
        renderer = (XYLineAndShapeRenderer) r;
        renderer.setBaseShapesVisible(false);
        renderer.setBaseShapesFilled(false);
        renderer.setSeriesPaint(0, Color.blue);
    }
    // createTimeSeriesChart builds a DateAxis for the domain, so this cast holds.
    DateAxis axis = (DateAxis) plot.getDomainAxis();
    axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));
    plot.getRangeAxis();
    return chart;
    }

}
