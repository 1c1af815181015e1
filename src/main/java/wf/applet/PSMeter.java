/*
 * Shows a specific-power figure as an HTML bar in a JEditorPane. update passes a BinEntry to
 * getSpezifischeLeistung, which totals the energy and compressed-air delivery of its compressor
 * modules for a one-second slice. showData then draws their ratio as a coloured bar, replacing the
 * pane's whole HTML text on each call. Both constructors draw an initial value of 0.120, so a bar
 * shows before the first update.
 */
package wf.applet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.NumberFormat;

import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;

import wf.air.Config;
import wf.air.Util;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;

public class PSMeter extends JPanel {
	
	protected ChartPanel chartpanel;
	protected JFreeChart chart = null;
	protected AppletControler control;
	protected TimeSeries series = new TimeSeries("", Second.class);
	private JEditorPane Editor = null;
	protected Config cfg;
  
	
	public PSMeter (){
		
		initialize();
	
		showData(0.120);
	}
	
	public PSMeter (AppletControler con, Config c){
		
		control = con;
		cfg = c;
		initialize();
	
		showData(0.120);
	}
	
	
    /**
     * The editor sits in the centre of a BorderLayout so it fills the panel. The content type is
     * set to HTML before showData writes any text, so the markup is rendered.
     */
    private void initialize() {

        setLayout(new BorderLayout());
        setSize(new Dimension(660, 39));
        add(getEditor(), java.awt.BorderLayout.CENTER);
        getEditor().setContentType("text/html");
        
    }

    
    /**
     * cfg is read as soon as a module with getK() == 1 is found, and only the two-argument
     * constructor sets it.
     */
    public void update(BinEntry entry){
    	
    	showData(this.getSpezifischeLeistung(entry, cfg));
   
    }
    
    
    /**
     * Maps the scale 0.100 to 0.150 onto a bar width in percent, 0.0005 per percent. The clamp
     * above 0.150 affects only the width and colour, because anzeige keeps the unclamped value for
     * the label. Example: 0.130 gives a width of about 60 and a yellow bar; 0.200 gives about 100
     * and a red bar, while the label reads 0.2000.
     */
    protected void showData(double val){
    	
    	double zero = 0.100;
    	double max = 0.150;
    	
    	
    	double anzeige = val;
    	if (val > 0.150) val = 0.150;

    	
    	// ein Prozent der Skala von 0.100 bis 0.150
    	double onepercent = 0.0005;
    	
    	
    	// Casting to int drops the fraction. Values below 0.110 give widths under 20, and below
    	// 0.100 the width is negative; the minimum below raises both cases to 20.
    	double size = (val - zero)/(onepercent);
       	int lang = (int) size;
    	String col="lime";
    	String fontcol="black";
     	if (lang < 20) lang = 20;
     	
     	// The bands are tested on the clamped value: lime below 0.125, yellow from 0.125 to 0.135
     	// inclusive, red with white text above 0.135. If no test matches, the lime/black defaults
     	// stay.
     	if (val < 0.125){
     		col = "lime";
     		fontcol="black";
     	}
     	if (val >= 0.125 && val <= 0.135) {
     		col = "yellow";
     		fontcol="black";
     	}
     
    	if (val > 0.135) {
    		col = "red";
    		fontcol="white";
    	}
    	
    	
    	// Always prints four decimals and no grouping, so 0.12 becomes 0.1200. The decimal
    	// separator follows the default locale.
    	NumberFormat nf = NumberFormat.getInstance();
	    nf.setMaximumFractionDigits(4);
	    nf.setMinimumFractionDigits(4);
	    nf.setGroupingUsed(false);
	    
	    String ausgabe = nf.format(anzeige);
    	
    	String txt = "<div align=center style='font-family:Arial;font-size:10px;font-weight:bold;'>Spezifische Leistung</div>";
    	txt = "";
    	// The label cell comes first. A nested table follows, whose first cell is the bar at lang
    	// percent width holding the value; an empty cell fills the rest.
    	txt = txt+"<table width=90%><tr><td valign=top align=right width=20%><font face=Arial size=-1>Pspezifisch kWh/m3</font></td><td align=left cellpadding=0 cellspacing=0  border=0>";
    	txt = txt+"<table  cellpadding=0 cellspacing=0 height=10 bgcolor='white' width='100%'><tr height=10 bgcolor='silver' ><td height=10 bgcolor='"+col+"' width='"+lang+"%' align=left valign=top><font face='Arial'  size=-1 color='"+fontcol+"'>&nbsp;"+ausgabe+" kWh/m3</font></td><td>&nbsp;</td></tr></table>";
    	
    	txt = txt+"</td></tr></table>";
    	
        getEditor().setText(txt);
    	
    
    }
    
    
    /**
     * This method initializes Editor	
     * 	
     * @return javax.swing.JEditorPane	
     */    
    private JEditorPane getEditor() {
        if (Editor == null) {
            Editor = new JEditorPane();

        }
        return Editor;
    }

    /**
     * Returns kw/druckluft for modules with getK() == 1. It returns 0 when modules is null or no
     * air was delivered. A module is loaded when R1 and L are 1 and idle when L is 0, so each
     * module adds to one case at most.
     */
    protected double getSpezifischeLeistung(BinEntry aktuell, Config cfg) {
//    	Berechne Druckluftbereistellung und Energieverbrauch und daraus den spezifischen Energieverbrauch
    		double druckluft = 0.0;
        	double kw = 0.0;
        	double result = 0.0;
        	long laufzeit = 1L;
        	
        	
        	BinModul[] modules = aktuell.getModules();
        	if (modules != null) {
            	for (int i = 0; i < modules.length; i++) {
            		
        		    // nur Verdichtermodule
        		    if (modules[i].getK() == 1) {
        		    	
        		    	int nr = modules[i].getNummer();
        		    	
        		    	// The first analog input index is 2*nr + 3: nr 1 gives 5, nr 2 gives 7.
        		    	int ae1 = 4 + ((nr * 2) - 1);
        		    	
        		    	int typ = cfg.getSensorTypAE5ToAE132(ae1);
        		    	
        		    	if (typ == 192){
        		    	
	        		    	// Modul in Last
	        		    	if ( (modules[i].getR1() == 1) && (modules[i].getL() == 1) ){
	        		    		
	        		    		float maxAmpere = cfg.getMaxGK(nr);
	        		        	float minAmpere = cfg.getMinGK(nr);
	            		    	int realae = 0;
	            		    	
	            		    	realae = modules[i].getAE1();
	        	        
	        					float dd = Util.getRealGKVerbrauchsValue(cfg.getMinLeistungGK(nr), cfg.getMaxLeistungGK(nr), realae, minAmpere, maxAmpere);
	        					if (dd < 0){
	        						dd = 0F;
	        					}
	        					
	        					float orig = dd;
	        					dd = dd * (laufzeit / 60.0F);
	        					druckluft = druckluft + dd;
	        					// Energieverbrauch errechen
	        					double m = ( cfg.getMaxLastlaufGK(nr) - cfg.getMinLastlaufGK(nr))/ (cfg.getMaxLeistungGK(nr) - cfg.getMinLeistungGK(nr));
	        	                double b = (double)cfg.getMinLastlaufGK(nr)- m * cfg.getMinLeistungGK(nr);
	        	                double momKW = (m*orig + b);
		    		    	    kw = kw + momKW * (laufzeit / 3600.0F);
	    		    		}
	        		    	
	        		    	// Modul im Leerlauf
	        		    	if ( (modules[i].getB() == 1) && (modules[i].getError() == 0) && (modules[i].getS() == 0)&& (modules[i].getM() == 1) && (modules[i].getL() == 0)){
	        		    		
	        		    		// Aufnahmeleistung im Leerlauf
	        		    		double kwleer = cfg.getMaxLeerlaufGK(nr);
		    		    	    kw = kw + kwleer * (laufzeit / 3600.0F);
	        		    		
	        		    	}
        		    	}else{
        		    	
	        		    	// Modul in Last
	        		    	if ( (modules[i].getR1() == 1) && (modules[i].getL() == 1) ){
	        		    		
	        		    		double kwmax = cfg.getLastlauf(modules[i].getNummer());
	        		    			
		        		    	double zmax = cfg.getLeistung(modules[i].getNummer());
		        		    	
		        		    	// Example: getLeistung 5 and getLastlauf 30 add 5*60/3600 = 0.0833
		        		    	// to druckluft and 30/3600 = 0.00833 to kw, a ratio of 0.1.
		        		    	double load = laufzeit/3600.0;
		        		    	// Druckluftbereitstellung = m3/h * load (1 sec = 1/3600 h)
		        		    	druckluft = druckluft + (zmax * 60.0 * load);
		        		    	// Energieverbrauch
	        		    		kw = kw + kwmax * load;
	        		    		
	        		    	}
	        		    	
	        		    	// Modul im Leerlauf
	        		    	if ( (modules[i].getB() == 1) && (modules[i].getError() == 0) && (modules[i].getS() == 0)&& (modules[i].getM() == 1) && (modules[i].getL() == 0)){
	        		    		
	        		    		// Aufnahmeleistung im Leerlauf
	        		    		double kwleer = cfg.getLeerlauf(modules[i].getNummer());
		        		    	double load = laufzeit/3600.0;
	        		    		kw = kw + kwleer * load;
	        		    		
	        		    	}
        		    	
        		    	}
        		    	
        		    }
            	
            	}
        	
            	if (druckluft > 0.0){
            		result = (kw)/druckluft;
            	}
        	
        	}
    	
    	
    	return result;
    }

}
