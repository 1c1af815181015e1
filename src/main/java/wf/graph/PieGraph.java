/*
 * Makes a half-transparent 3D pie chart image with JFreeChart. createDataset supplies fixed sample
 * values, createChart builds and styles a chart without title, legend, tooltips or URLs, and
 * saveToFile renders it as a 600 by 230 pixel PNG. main runs these three steps in that order.
 */
package wf.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.io.FileOutputStream;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.RectangleInsets;
import org.jfree.util.Rotation;

public class PieGraph {

	public static void main(String args[]) {
		PieGraph graph = new PieGraph(); 
		PieDataset set = graph.createDataset(); 
		JFreeChart chart = graph.createChart(set); 
		graph.saveToFile("C:/temp/pie.png", chart); 
	}
	
	public PieDataset createDataset() {
		DefaultPieDataset defaultpiedataset = new DefaultPieDataset();
		// Each key becomes one slice, and the slice's size follows its value.
		defaultpiedataset.setValue("Java", new Double(43.2D));
		defaultpiedataset.setValue("Visual Basic", new Double(10D));
		defaultpiedataset.setValue("C/C++", new Double(17.5D));
		defaultpiedataset.setValue("PHP", new Double(32.5D));
		// The null value stays in the dataset but gets no slice, because createChart ignores null
		// values.
		defaultpiedataset.setValue("Perl", null);
		return defaultpiedataset;
	}
	
	public JFreeChart createChart(PieDataset piedataset) {
		JFreeChart jfreechart = ChartFactory.createPieChart3D("", piedataset, false, false, false);
		jfreechart.setBackgroundPaint(Color.WHITE);
		jfreechart.setBorderPaint(Color.WHITE);
		jfreechart.setBorderVisible(false);
		PiePlot3D pieplot3d = (PiePlot3D)jfreechart.getPlot();
		// Slices with zero or null values are left out, so no empty wedge or label is drawn for
		// them.
		pieplot3d.setIgnoreZeroValues(true);
		pieplot3d.setLabelOutlinePaint(Color.white);
		pieplot3d.setIgnoreNullValues(true);
		pieplot3d.setBaseSectionOutlinePaint(Color.WHITE);
		pieplot3d.setBaseSectionPaint(Color.WHITE);
		pieplot3d.setSectionOutlinePaint(Color.white);
		pieplot3d.setSectionOutlinesVisible(false);  
		// Slices start at 290 degrees and run clockwise; with an alpha of 0.5 they are drawn half
		// transparent.
		pieplot3d.setStartAngle(290D);
		pieplot3d.setDirection(Rotation.CLOCKWISE);
		pieplot3d.setForegroundAlpha(0.50F);
		pieplot3d.setBackgroundPaint(Color.white);
		pieplot3d.setInsets(new RectangleInsets(-1D, -1D, -1D, -1D), true);
		pieplot3d.setNoDataMessage("No data to display");
		pieplot3d.setBaseSectionOutlineStroke(new BasicStroke(0.0F));
		return jfreechart;
	}
	
	/**
	 * Exceptions are printed and not passed on, and the stream is closed whenever it was opened.
	 */
	public void saveToFile(String fn, JFreeChart chart) {
		FileOutputStream fo = null;
		try {
			fo = new FileOutputStream(fn); 
			ChartUtilities.writeChartAsPNG(fo, chart, 600, 230);
		}
		catch(Exception e) {e.printStackTrace();}
		finally {
			if (fo != null) {
				try { fo.close(); } catch(Exception e) {e.printStackTrace();}
			}
		}
	}
}
