/*
 * Accumulates, per module, run and idle durations, energy totals and switch counts from recorded
 * binary measurement entries, and integrates master and module analogue inputs into running
 * totals. read() walks BinReader objects handed in at construction, while readDirect() opens the
 * files named in dats under dir. readDirect() also adds one chart series per file, can put an
 * average series first via durchschnitt, and renders the chart into bild with createChart. Both
 * loops share the same per-entry logic, feeding the flows, kawes and unis tables, the per-module
 * arrays and, for first-input type 192, getGKLast/getGKLeer. After the loop each method turns
 * durations into energies and releases cfg, so an instance is read only once. writeToFile and
 * readFromFile persist the results field by field in one fixed order.
 */
package wf.energymanagement.exporter;

import edu.neu.ccs.util.Hex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Vector;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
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
import org.jfree.data.time.TimeSeriesDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

import util.WebConfig;

import wf.air.CommunicatorServlet;
import wf.air.Config;
import wf.air.CosinusMask;
import wf.air.DateUtils;
import wf.air.Time;
import wf.air.UniversalSensor;
import wf.air.Util;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;
import wf.air.gui.Gui;

/**
 * Per-module arrays are sized WebConfig.COMPCOUNT and indexed by module number minus one, so
 * module 1 lives at index 0. The flows, kawes and unis tables are keyed by the input number as a
 * decimal string and each holds a running Float total. Master inputs use the keys "2" to "4";
 * module nr uses 2·nr + 3 and 2·nr + 4. writeToFile and readFromFile stream a chosen set of these
 * fields one by one instead of writing the object itself.
 */
public class MyBerechnung implements Serializable{

	/**
	 * Ein ByteArray mit dem PNG-Bild
	 */
	public byte[] bild = null;
	
	/**
	 * Das Datenset für das Bild
	 */
	protected TimeSeriesCollection ds = null;
	
	/**
	 * Hashtable für die einzelnen Masterflows
	 */
	public Hashtable flows = new Hashtable();

    /**
     * Hashtable für die einzelnen Masterkawes
     */
    public Hashtable kawes = new Hashtable();

    /**
     * Hashtable für die einzelnen universalen Sensoren
     */
    public Hashtable unis = new Hashtable();

    /**
	 * Die zu lesenden BinReaders
	 */
	protected BinReader[] files = null;
	
	/**
	 * File names that readDirect opens relative to dir; the third constructor sets it and
	 * readFromFile restores it, and the first and last names also supply the weekday labels of
	 * datumString.
	 */
	protected String[] dats = null;
	
	/**
	 * Die Config
	 */
	protected Config cfg = null;
	
	/**
	 * Ein Verzeichnis für die direkete Berechnung
	 */
	protected String dir = "";
	
	/**
	 * Die summe pro Motorlaufzeit
	 */
	public long[] lastLaufZeit = new long[WebConfig.COMPCOUNT];
	
	/**
	 * Die Leerlaufzeit 
	 */
	public long[] leerLaufZeit = new long[WebConfig.COMPCOUNT];
	
	/**
	 * Der Verbrauch beim Lauf
	 */
	public double[] lastKW = new double[WebConfig.COMPCOUNT];
	
	/**
	 * Der Verbrauch beim Leerlauf
	 */
	public double[] leerKW = new double[WebConfig.COMPCOUNT];
	
	/**
	 * Motorschaltungen
	 */
	public int[] motorschaltungen = new int[WebConfig.COMPCOUNT];
	
	/**
	 * Lastschaltungen
	 */
	public int[] lastschaltungen = new int[WebConfig.COMPCOUNT];
	
	/**
	 * Gibt an, ob schon eine Motorschaltung bemerkt wurde
	 */
	public boolean[] mb = new boolean[WebConfig.COMPCOUNT];

	/**
	 * Gibt an, ob schon eine Lastschaltung bemerkt wurde
	 */
	public boolean[] lb = new boolean[WebConfig.COMPCOUNT];
	
	/**
	 * Die Initialzeit bei der Flow-Berechnung
	 */
	public long[] initial = new long[WebConfig.COMPCOUNT];
	
	/**
	 * Die alte Zeit bei der Lauf-Leerlauf-Berechnung
	 */
	public long[] oldval = new long[WebConfig.COMPCOUNT];
	
	/**
	 * Init-Zeit bei der Laufzeit / Leerlaufzeit Berechnung
	 */
	protected long[] initTime = new long[WebConfig.COMPCOUNT];
	
	/**
	 * Summe fuer die Gesamtlaufzeit
	 */
	protected long[] summe = new long[WebConfig.COMPCOUNT];
	
	/**
	 * Summe fuer die Gesamtleerlaufzeit
	 */
	protected long[] leersumme = new long[WebConfig.COMPCOUNT];
	
	/**
	 * Gespeicherter letzter Status
	 */
	protected long[] lastOn = new long[WebConfig.COMPCOUNT];
	
	/**
	 * Die aufsummierten Verbrauchswerte eines GKs unter Last
	 */
	public double[] GKLastVerbrauch = new double[WebConfig.COMPCOUNT];
	
	/**
	 * Die Anzahl der Messungen eines GKs unter Last
	 */
	public int[] GKLastCount = new int[WebConfig.COMPCOUNT];
	
	/**
	 * Die aufsummierten Verbrauchswerte eines GKs im Leerlauf
	 */
	public double[] GKLeerVerbrauch = new double[WebConfig.COMPCOUNT];
	
	/**
	 * Die Anzahl der Messungen eines GKs im Leerlauf
	 */
	public int[] GKLeerCount = new int[WebConfig.COMPCOUNT];
	
	/**
	 * Die 'geschätze' Leistung des GKs
	 */
	public double[] GKLeistung = new double[WebConfig.COMPCOUNT];
	
	/**
	 * Die akkumulierten Works des GKs
	 */
	public double[] GKKW = new double[WebConfig.COMPCOUNT];
	
	/**
	 * Die aggregierten Verbrauchswerte im Leerlauf bei GKs
	 */
	public double[] GKKWLeer = new double[WebConfig.COMPCOUNT];
	
	/**
	 * Die maximale Modulenummer
	 */
	public int maxModulNumber = 0;
	
	/**
	 * Eine Hilfsdatumstringvariable für dieReportausgabe
	 */
	protected String datumString = "";
	
	/**
	 * Speichern der Kalenderwochen 
	 */
	public Hashtable kalenderwochenbilder = new Hashtable();
	
	/**
	 * Die Cosinusmaske
	 */
	protected CosinusMask cos = null;
	
	/**
	 * Der universale Sensor
	 */
	protected UniversalSensor usensor = null;
	
	/**
	 * Minimaler Fluss
	 */
	public double minFlow = 1000000;
	
	/**
	 * Maximaler Fluss
	 */
	public double maxFlow = 0;
	
	/**
	 * Durchschnittlicher Fluss
	 */
	public double averageFlow = 0;
	
	/**
	 * Der Jahreswert
	 */
	protected String jahr = "";
	
	/**
	 * Die Druckwerte (AE1 des Masters) je Zeitpunkt
	 */
	public Hashtable timedruck = new Hashtable();
	
	/**
	 * Gibt den Bezeichnungsstring für den Datum- bzw-Wochenbereich der Auswertung an
	 * @param src
	 */
	public void setDatumString(String src){
		this.datumString = src;
	}
	
	/**
	 * Gibt den Bezeichnungsstring für den Datum- bzw-Wochenbereich der Auswertung zurück
	 * @return
	 */
	public String getDatumString(){
		return this.datumString;
	}
	
	/**
	 * Holt zur dem Benutzergewählten Woche das Kalenderwochenbild
	 * @return
	 */
	public byte[] getKWVerbauchsbild(String kw){
		// Hashtable.get yields null when no picture was stored under the week key, so callers must
		// cope with a null array.
		byte[] result = (byte[])this.kalenderwochenbilder.get(kw);
		return result;
	}	
	
	/**
	 * Speichert die Kalenderwochenbilder in einer Hashtable
	 * @param kw
	 * @param bits
	 */
	public void putKWVerbrauchsbild(String kw, byte[] bits){
		// Hashtable rejects a null key or value with a NullPointerException, and a second put for
		// the same week replaces the earlier picture.
		this.kalenderwochenbilder.put(kw,bits);
	}	
	
	/**
	 * Standard Konstruktor
	 */
	public MyBerechnung(){
		// Every constructor loads the universal-sensor time signatures and the cosinus mask from
		// the application directory; the type 142 integrations need usensor and every real-power
		// check needs cos. This no-argument form leaves files and cfg null. That suits
		// readFromFile, which fills the fields from a stream, but not read() or readDirect(),
		// which both dereference cfg.
		this.usensor = new UniversalSensor(WebConfig.getAppDir()+"/UNIVERSAL.DAT");
		this.cos = CosinusMask.loadFromFile(WebConfig.getAppDir() + "/COS.DAT");
		this.files = null;
		this.cfg = null;
		// Each module slot starts with zero totals and cleared switch flags; initTime takes the
		// DateUtils value for midnight, and initial and oldval copy it.
		for(int i = 0;i<WebConfig.COMPCOUNT;i++){
			this.initTime[i] = DateUtils.getDateValue("00:00:00");
			this.lastLaufZeit[i] = 0; 
			this.leerLaufZeit[i] = 0;
			this.lastKW[i] = 0d;
			this.leerKW[i] = 0d;
			this.initial[i] = this.initTime[i];
			this.oldval[i] = this.initial[i];
			this.summe[i] = 0;
			this.leersumme[i] = 0;
			this.lastOn[i] = 0; 
			this.GKLastVerbrauch[i] = 0; 
			this.GKLeerVerbrauch[i] = 0; 
			this.GKLastCount[i] = 0; 
			this.GKLeerCount[i] = 0; 
			this.GKLeistung[i] = 0;
			this.motorschaltungen[i] = 0;
			this.lastschaltungen[i] = 0;
			this.mb[i] = false;
			this.lb[i] = false;
			this.GKKW[i] = 0;
			this.GKKWLeer[i] = 0;
			this.jahr = "";
		}
	}
	
	/**
	 * Standard Konstruktor
	 * @param dateien Ein Array an BinReadern
	 * @param c Die Config
	 */
	public MyBerechnung(BinReader[] dateien, Config c) {
		this.usensor = new UniversalSensor(WebConfig.getAppDir() + "/UNIVERSAL.DAT");
		this.cos = CosinusMask.loadFromFile(WebConfig.getAppDir() + "/COS.DAT");
		// The readers are consumed by read(), which sets files to null at its end, so they are
		// processed once per instance.
		this.files = dateien;
		this.cfg = c;
		for(int i = 0;i<WebConfig.COMPCOUNT;i++){
			this.initTime[i] = DateUtils.getDateValue("00:00:00");
			this.lastLaufZeit[i] = 0; 
			this.leerLaufZeit[i] = 0;
			this.lastKW[i] = 0d;
			this.leerKW[i] = 0d;
			this.initial[i] = this.initTime[i];
			this.oldval[i] = this.initial[i];
			this.summe[i] = 0;
			this.leersumme[i] = 0;
			this.lastOn[i] = 0; 
			this.GKLastVerbrauch[i] = 0; 
			this.GKLeerVerbrauch[i] = 0; 
			this.GKLastCount[i] = 0; 
			this.GKLeerCount[i] = 0; 
			this.GKLeistung[i] = 0;
			this.motorschaltungen[i] = 0;
			this.lastschaltungen[i] = 0;
			this.mb[i] = false;
			this.lb[i] = false;
			this.GKKW[i] = 0;
			this.GKKWLeer[i] = 0;
			this.jahr = "";
		}
	}
	
	/**
	 * Konstruktor für die direkte Berechnung
	 * @param dateien Die Namen der zu lesenden Dateien
	 * @param c Die Config
	 * @param dir Das Verzeichnis der Dateien
	 */
	public MyBerechnung(String[] dateien, Config c, String dir) {
		this.usensor = new UniversalSensor(WebConfig.getAppDir() + "/UNIVERSAL.DAT");
		this.cos = CosinusMask.loadFromFile(WebConfig.getAppDir() + "/COS.DAT");		
		// This form prepares readDirect(): dats, dir and cfg are set, while files stays null, so
		// read() cannot run on such an instance.
		this.dir = dir;
		this.dats = dateien;
		this.cfg = c;
		for(int i = 0;i<WebConfig.COMPCOUNT;i++){
			this.initTime[i] = DateUtils.getDateValue("00:00:00");
			this.lastLaufZeit[i] = 0; 
			this.leerLaufZeit[i] = 0;
			this.lastKW[i] = 0d;
			this.leerKW[i] = 0d;
			this.initial[i] = this.initTime[i];
			this.oldval[i] = this.initial[i];
			this.summe[i] = 0;
			this.leersumme[i] = 0;
			this.lastOn[i] = 0; 
			this.GKLastVerbrauch[i] = 0; 
			this.GKLeerVerbrauch[i] = 0; 
			this.GKLastCount[i] = 0; 
			this.GKLeerCount[i] = 0; 
			this.GKLeistung[i] = 0;
			this.motorschaltungen[i] = 0;
			this.lastschaltungen[i] = 0;
			this.mb[i] = false;
			this.lb[i] = false;
			this.GKKW[i] = 0;
			this.GKKWLeer[i] = 0;
			this.jahr = "";
		}
	}
	
	/**
	 * Führt die Aktuelle Hochrechnung der Lauf- und Leerlaufzeit durch
	 *
	 */
	public void read(){
		int counting = 0;
		double summeflow = 0;
        // Entries are processed in stored order, and the interval widths below are differences of
        // consecutive time stamps, so they are positive only when entries ascend. An exception
        // anywhere in a reader records it in CORUPPT_FILES and moves on to the next one, while
        // totals already added from its earlier entries stay.
        for(int a = 0;a<this.files.length;a++){
        	try {
            	BinEntry[] entries = this.files[a].getEntries();
            	if(entries!=null){
            		for(int b =0;b<entries.length;b++){

            			//==================================================================================
            			// Berechnen der Flows für die Master
            			int u = 0;
            			boolean active = false;
            			// Input values come from the preceding entry u and are weighted by the gap
            			// ending at the current entry. With entries at 10, 20 and 30, step b = 2
            			// applies the readings of the entry at 20 over 30 - 20 = 10. For b = 0, u
            			// is the entry itself.
            			if(b>0)
            				u = b-1;
            			else
            				u = b;  
            			// Vorgänger
            			long prev = 0;
            			// The first entry has no predecessor, so one is placed 10 before the
            			// second entry; entries at 3600 and 3605 give prev 3595 and mydiff 5. With
            			// a single entry next is 0, prev becomes -10 and is replaced by the
            			// DateUtils midnight value.
            			if(b==0){
            				long next = (b<entries.length-1) ? entries[b+1].getTime() : 0;
            				prev = next - 10;
            				if(prev<=0)
            					prev = DateUtils.getDateValue("00:00:00");
            			}else{
            				prev = entries[b-1].getTime();
            			}
            			
            			// dieserZeitpunkt
            			long thetime = entries[b].getTime();
            			
            			// Nachfolger
            			// Nächste Zeit finden
            			long nextTime = 0;
            			// nextTime stays 0 for the last entry, so its forward gap lz below is 0
            			// and the GK energy helpers add nothing for it.
            			if(b<entries.length-1)
            				nextTime = entries[b+1].getTime();
            			
            			//=================================================================
            			// MASTER
            			long mydiff = thetime - prev;
            			
            			// The master input types are looked up from cfg on every entry; only types
            			// 130, 133 and 142 lead to an accumulation, and any other type leaves that
            			// input untouched.
            			int typ2 = cfg.getSensorTypMaster(2);
            			int typ3 = cfg.getSensorTypMaster(3);
            			int typ4 = cfg.getSensorTypMaster(4);

                        //=================================================================
                        // Allg. AE-Druck auf 6-A1
                        float _dmin = cfg.getSensorWerte4mAMaster(1);
                        // The AE1 reading is scaled with the 4 mA and 20 mA values of master
                        // channel 1 and stored in timedruck under the current time stamp, whatever
                        // the channel type. A repeated time stamp overwrites the earlier pressure.
                        float _dmax = cfg.getSensorWerte20mAMaster(1);
                        float _d = Util.getRealValue(_dmin, _dmax, entries[u].getAE1());
                        timedruck.put(new Long(thetime),new Double(_d));

            			
		    			//=================================================================
		    			// Konvertieren zu 6-A2
		    			if(typ2==130){
		    				// Type 130 adds the scaled value divided by 60, times the gap in
		    				// seconds, to flows "2"; a scaled 120 over a 10 second gap adds 120 /
		    				// 60 · 10 = 20. A missing key starts the sum at 0.
		    				float dmin = cfg.getSensorWerte4mAMaster(2);
		    				float dmax = cfg.getSensorWerte20mAMaster(2);
		    				float d = Util.getRealValue(dmin, dmax, entries[u].getAE2());
		    				
		    	    			Float f = (Float)this.flows.get("2");
		    	    			float sum = 0f;
		    	    			if(f!=null)
		    	    				sum = f.floatValue();

		    	    			d = (d/60)*mydiff;
		    	    			sum += d;
		    	    			this.flows.put("2", new Float(sum));
		    			}
		    			// fremder AE
		    			if(typ2==133){
		    			// Type 133 scales through getRealGKVerbrauchsValue with the alarm min/max
		    			// and the 4/20 mA values and integrates per hour: a value of 36 over 100
		    			// seconds adds 36 / 3600 · 100 = 1 to kawes "2".
		    			float dmin = cfg.getSensorWerte4mAMaster(2);
		    			float dmax = cfg.getSensorWerte20mAMaster(2);
	    				float mi = cfg.getSensorAEAlarmMinMaster(2);
	    				float ma = cfg.getSensorAEAlarmMaxMaster(2);
	    				float d = Util.getRealGKVerbrauchsValue(mi,ma,entries[u].getAE2(),dmin, dmax);
	    	    			Float f = (Float)this.kawes.get("2");
	    	    			float sum = 0;
	    	    			if(f!=null)
	    	    				sum = f.floatValue();
	    	    			d = (d/3600)*mydiff;
	    	    			sum += d;
	    	    			kawes.put("2", new Float(sum));
		    			}
		    			// Universaler Sensor
		    			if(typ2==142){
		    				// Type 142 integrates only when the universal sensor returns a
		    				// non-empty time signature. "min", "sec" and "hour" pick divisors 60,
		    				// 1 and 3600, so a value of 30 with "min" over 20 seconds adds 10 to
		    				// unis "2".
		    				String timesignature = this.usensor.getTimeSignature(2);
		    				if(timesignature !=null && !timesignature.equals("")){
				    			float factor = 0;
				    			if(timesignature.equals("min"))
				    				factor = 60;
				    			else if(timesignature.equals("sec"))
				    				factor = 1;
				    			else if(timesignature.equals("hour"))
				    				factor = 3600;
				    			// Berechnen
					    		float dmin = cfg.getSensorWerte4mAMaster(2);
					    		float dmax = cfg.getSensorWerte20mAMaster(2);			
			    				float d = Util.getRealValue(dmin, dmax, entries[u].getAE2());
			    				Float f = (Float)this.unis.get("2");
			    				float sum = 0;
			    	    			if(f!=null)
			    	    				sum = f.floatValue();
			    	    			d = (d / factor)*mydiff;
			    	    			sum += d;
			    	    			this.unis.put("2", new Float(sum));
		    				}
		    			}

		    			//=================================================================
		    			// Konvertieren zu 6-A3
		    			if(typ3==130){
		    			// Input 3 repeats the three conversions of input 2, using the settings of
		    			// master channel 3, the AE3 reading and the key "3".
		    			float dmin = cfg.getSensorWerte4mAMaster(3);
		    			float dmax = cfg.getSensorWerte20mAMaster(3);
		    			float d = Util.getRealValue(dmin, dmax, entries[u].getAE3());
		    			Float f = (Float)this.flows.get("3");
		    			float sum = 0;
		    			if(f!=null)
		    				sum = f.floatValue();
		    			d = (d/60)*mydiff;
		    			sum += d;
		    			this.flows.put("3", new Float(sum));
		    			}
		    			//fremder AE
		    			if(typ3==133){
			    				float dmin = cfg.getSensorWerte4mAMaster(3);
			    				float dmax = cfg.getSensorWerte20mAMaster(3);
				    				float mi = cfg.getSensorAEAlarmMinMaster(3);
				    				float ma = cfg.getSensorAEAlarmMaxMaster(3);
				    				float d = Util.getRealGKVerbrauchsValue(mi,ma,entries[u].getAE3(),dmin, dmax);
				    	    			Float f = (Float)this.kawes.get("3");
				    	    			float sum = 0;
				    	    			if(f!=null)
				    	    				sum = f.floatValue();
				    	    			d = (d/3600)*mydiff;
				    	    			sum += d;
				    	    			kawes.put("3", new Float(sum));
		    			}
		    			// Universaler Sensor
		    			if(typ3==142){
		    				String timesignature = this.usensor.getTimeSignature(3);
		    				if(timesignature !=null && !timesignature.equals("")){
				    			float factor = 0;
				    			if(timesignature.equals("min"))
				    				factor = 60;
				    			else if(timesignature.equals("sec"))
				    				factor = 1;
				    			else if(timesignature.equals("hour"))
				    				factor = 3600;
				    			// Berechnen
					    		float dmin = cfg.getSensorWerte4mAMaster(3);
					    		float dmax = cfg.getSensorWerte20mAMaster(3);			
			    				float d = Util.getRealValue(dmin, dmax, entries[u].getAE3());
			    				Float f = (Float)this.unis.get("3");
			    				float sum = 0;
			    	    			if(f!=null)
			    	    				sum = f.floatValue();
			    	    			d = (d / factor)*mydiff;
			    	    			sum += d;
			    	    			this.unis.put("3", new Float(sum));
		    				}
		    			}

		    			
		    			//=================================================================
		    			// Konvertieren zu 6-A4
		    			if(typ4==130){
		    				// Input 4 repeats the same conversions with master channel 4, the AE4
		    				// reading and the key "4".
		    				float dmin = cfg.getSensorWerte4mAMaster(4);
		    				float dmax = cfg.getSensorWerte20mAMaster(4);
		    				float d = Util.getRealValue(dmin, dmax, entries[u].getAE4());
		    				
		    	    			Float f = (Float)this.flows.get("4");
		    	    			float sum = 0f;
		    	    			if(f!=null)
		    	    				sum = f.floatValue();
		    					// d ist somit in l / min
		    	    			d = (d/60)*mydiff;
		    	    			sum += d;
		    	    			this.flows.put("4", new Float(sum));
		    			}
		    			//fremder AE
		    			if(typ4==133){
			    				float dmin = cfg.getSensorWerte4mAMaster(4);
			    				float dmax = cfg.getSensorWerte20mAMaster(4);
				    				float mi = cfg.getSensorAEAlarmMinMaster(4);
				    				float ma = cfg.getSensorAEAlarmMaxMaster(4);
				    				float d = Util.getRealGKVerbrauchsValue(mi,ma,entries[u].getAE4(),dmin, dmax);
				    	    			Float f = (Float)this.kawes.get("4");
				    	    			float sum = 0;
				    	    			if(f!=null)
				    	    				sum = f.floatValue();
				    	    			d = (d/3600)*mydiff;
				    	    			sum += d;
				    	    			kawes.put("4", new Float(sum));		    				
		    			}
		    			// Universaler Sensor
		    			if(typ4==142){
		    				String timesignature = this.usensor.getTimeSignature(4);
		    				if(timesignature !=null && !timesignature.equals("")){
				    			float factor = 0;
				    			if(timesignature.equals("min"))
				    				factor = 60;
				    			else if(timesignature.equals("sec"))
				    				factor = 1;
				    			else if(timesignature.equals("hour"))
				    				factor = 3600;
				    			// Berechnen
					    		float dmin = cfg.getSensorWerte4mAMaster(4);
					    		float dmax = cfg.getSensorWerte20mAMaster(4);			
			    				float d = Util.getRealValue(dmin, dmax, entries[u].getAE4());
			    				Float f = (Float)this.unis.get("4");
			    				float sum = 0;
			    	    			if(f!=null)
			    	    				sum = f.floatValue();
			    	    			d = (d / factor)*mydiff;
			    	    			sum += d;
			    	    			this.unis.put("4", new Float(sum));
		    				}
		    			}

		    			//=================================================================
		    			// MODULE
		    	    		BinModul[] modules = entries[u].getModules();

		    	    		// Modules are taken from the preceding entry u as well, so their
		    	    		// states and readings are weighted by the same interval as the master
		    	    		// inputs.
		    	    		if(modules!=null){
		    	    			for(int c = 0;c<modules.length;c++){
		            			// K =1 ???
		            			if(modules[c].getK()==1){
				    				// K == 1 modules are the ones whose run and idle states are
				    				// counted. Module nr owns inputs 2·nr + 3 and 2·nr + 4, so
				    				// module 1 uses 5 and 6 and module 3 uses 9 and 10. The type
				    				// of the first input picks the energy model below.
				    				int nr = modules[c].getNummer();
				    				int ae1 = 4 + (nr*2-1);
				    				int ae2 = 4 + (nr*2);
				    				int aetyp = cfg.getSensorTypAE5ToAE132(ae1);
				    				int aetyp2 = cfg.getSensorTypAE5ToAE132(ae2);
	    	    					// AE2 auswerten???
	    	    					if(aetyp2==142){
	    	    						// A type 142 second input is integrated into unis under
	    	    						// its own input number, with the same divisor rule as the
	    	    						// master inputs.
	    	    						String timesignature = this.usensor.getTimeSignature(ae2);
	    	    						if(timesignature !=null && !timesignature.equals("")){
	    			    	    			float factor = 0;
	    			    	    			if(timesignature.equals("min"))
	    			    	    				factor = 60;
	    			    	    			else if(timesignature.equals("sec"))
	    			    	    				factor = 1;
	    			    	    			else if(timesignature.equals("hour"))
	    			    	    				factor = 3600;
	    	    				    		// Berechnen
	    		    				    		float dmin = cfg.getSensorWerte4mAAE5ToAE132(ae2);
	    		    				    		float dmax = cfg.getSensorWerte20mAAE5ToAE132(ae2);			
	    				    				float d = Util.getRealValue(dmin, dmax, modules[c].getAE2());
	    				    				Float f = (Float)this.unis.get(""+ae2);
	    				    				float sum = 0;
	    				    	    			if(f!=null)
	    				    	    				sum = f.floatValue();
	    				    	    			d = (d / factor)*mydiff;
	    				    	    			sum += d;
	    				    	    			this.unis.put(""+ae2, new Float(sum));
	    	    						}
	    	    					}
					    			// Schaltungen zählen
					    			this.addLastschaltung(modules[c]);
					    			// Both switch counters need one call per entry and module in
					    			// time order, because they detect changes against the flag
					    			// left by the previous call. maxModulNumber records the
					    			// highest K == 1 module number seen.
					    			this.addMotorschaltung(modules[c]);
					    			if(nr>this.maxModulNumber)
					    				this.maxModulNumber = nr;
					    			
					    			// Load time needs both R1 and L set, and the interval is
					    			// skipped when the predecessor time is 0.
					    			if(modules[c].getR1()==1&&modules[c].getL()==1){
					    				int nummer = modules[c].getNummer();
					    				if(prev!=0){
					    					long diff = thetime - prev;
					    					long lz = 0;
					    					if(nextTime!=0)  
					    						lz = nextTime-thetime;
					    					// For a first input other than 192, modules without
					    					// cosinus-mask real power always count run time but
					    					// add energy only for type 133. A value of 36 over 100
					    					// seconds adds 36 / 3600 · 100 = 1 both to lastKW and
					    					// to the kawes total of that input. Modules with real
					    					// power count time and energy only when the type is
					    					// 132.
					    					if(aetyp!=192){
					    						if(!CosinusMask.isRealPowerable(this.cos,this.cfg,nr)){
						    						this.lastLaufZeit[nummer-1]+=diff;
						    						// KAWE inc!
						    				    	if(aetyp==133){
						    				    			float min = cfg.getSensorWerte4mAAE5ToAE132(ae1);
						    				    			float max = cfg.getSensorWerte20mAAE5ToAE132(ae1);
						    				    			double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
						    							double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
						    				    			int aeval = modules[c].getAE1();
						    				    			double realwert =  Util.getRealGKVerbrauchsValue((float)min1,(float)max1,aeval, min,max);
						    				    			this.lastKW[nummer-1]+=(diff / 3600.0) * realwert;
			    				    	    			float d = (float)realwert;
			    				    	    			Float f = (Float)this.kawes.get(""+ae1);
			    				    	    			float sum = 0;
			    				    	    			if(f!=null)
			    				    	    				sum = f.floatValue();
			    				    	    			d = (d/3600)*diff;
			    				    	    			sum += d;
			    				    	    			this.kawes.put(""+ae1, new Float(sum));		    				    	    			
						    				    	}
						    				    }else{
						    				    	if(aetyp==132){
						    				    		this.lastLaufZeit[nummer-1]+=diff;
						    				    		// Real power comes from the mask for the AE1 reading
						    				    		// and is an hourly value weighted by the gap, so 20
						    				    		// over 180 seconds adds 1 to lastKW.
						    				    		double realwert = CosinusMask.getRealPower(this.cos,this.cfg, nummer,modules[c].getAE1());
						    				    		this.lastKW[nummer-1]+=(diff / 3600.0) * realwert;
						    				    	}
						    				    }
					    					}else{
					    						// Type 192 adds the backward gap to run time but
					    						// hands the forward gap lz to getGKLast, so GK
					    						// energy for an entry covers the time until the next
					    						// sample.
					    						this.lastLaufZeit[nummer-1]+=diff;
					    						this.getGKLast(nr, modules[c], lz);
					    					}
						    			}
					    			}

					    			// Idle needs B set, no error, S clear, M on and L off. Because
					    			// L must be 0 here and 1 in the load branch, one module sample
					    			// never counts as both load and idle.
					    			if(modules[c].getB()==1 && modules[c].getError()==0 && modules[c].getS()==0 && modules[c].getM()==1&&modules[c].getL()==0){
					    				int nummer = modules[c].getNummer();
					    				if(prev!=0){
					    					long diff = thetime - prev;
					    					// Bestimmen der sekunden bis zum nächsten WERT
					    					long lz = 0;
					    					if(nextTime!=0)  
					    						lz = nextTime-thetime;
					    					
					    					// The idle branch mirrors the load branch, with
					    					// leerLaufZeit, leerKW and getGKLeer taking the place
					    					// of the load fields.
					    					if(aetyp!=192){	
					    						if(!CosinusMask.isRealPowerable(this.cos,this.cfg, nr)){
					    							this.leerLaufZeit[nummer-1]+=diff;
					    							// KAWE inc!
							    				    	if(aetyp==133){
							    				    			float min = cfg.getSensorWerte4mAAE5ToAE132(ae1);
							    				    			float max = cfg.getSensorWerte20mAAE5ToAE132(ae1);
							    				    			double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
							    				    			double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
							    				    			int aeval = modules[c].getAE1();
							    				    			double realwert =  Util.getRealGKVerbrauchsValue((float)min1,(float)max1,aeval, min,max);
							    				    			this.leerKW[nummer-1]+=(diff / 3600.0) * realwert;
				    				    	    			float d = (float)realwert;
				    				    	    			Float f = (Float)this.kawes.get(""+ae1);
				    				    	    			float sum = 0;
				    				    	    			if(f!=null)
				    				    	    				sum = f.floatValue();
				    				    	    			d = (d/3600)*diff;
				    				    	    			sum += d;
				    				    	    			this.kawes.put(""+ae1, new Float(sum));
							    				    	}    
					    								
							    				    }else{
							    				    	if(aetyp==132){
							    				    		this.leerLaufZeit[nummer-1]+=diff;
							    				    		double realwert = CosinusMask.getRealPower(this.cos,this.cfg, nummer,modules[c].getAE1());
							    				    		this.leerKW[nummer-1]+=(diff / 3600.0) * realwert;
							    				    	}
							    				    }
					    						}else{
					    							// GK
					    							this.leerLaufZeit[nummer-1]+=diff;
					    							this.getGKLeer(nr, modules[c], lz);
						    					}
						    			}
					    			}
		            		}else{ // K!=1
		            			// Modules with K other than 1 feed no time, energy or switch
		            			// counters. Only their two inputs are integrated, by type 130, 133
		            			// or 142, into the tables keyed by input number and weighted by
		            			// mydiff.
		            			int nr = modules[c].getNummer();
		            			int ae1 = 4 + (nr*2-1);
			    				int ae2 = 4 + (nr*2);
			    				int t1 = cfg.getSensorTypAE5ToAE132(ae1);
			    				int t2 = cfg.getSensorTypAE5ToAE132(ae2);
			    			    //AE1 - Flows!
			    			    if(t1==130){
			    			    	float mmin = cfg.getSensorWerte4mAAE5ToAE132(ae1);
				    				float mmax = cfg.getSensorWerte20mAAE5ToAE132(ae1);
				    				float d = Util.getRealValue(mmin, mmax, modules[c].getAE1());
				    				Float f = (Float)this.flows.get(""+ae1);
					    			float sum = 0;
					    			if(f!=null)
					    				sum = f.floatValue();
					    			d = (d/60)*mydiff;
					    			sum += d;
					    			this.flows.put(""+ae1, new Float(sum));
			    			    }
			    			    if(t2==130){
			    			    	float mmin = cfg.getSensorWerte4mAAE5ToAE132(ae2);
				    				float mmax = cfg.getSensorWerte20mAAE5ToAE132(ae2);
				    				float d = Util.getRealValue(mmin, mmax, modules[c].getAE2());
				    				Float f = (Float)this.flows.get(""+ae2);
					    			float sum = 0;
					    			if(f!=null)
					    				sum = f.floatValue();
					    			d = (d/60)*mydiff;
					    			sum += d;
					    			this.flows.put(""+ae2, new Float(sum));
			    			    }
			    			    // KAWE
			    			    if(t1==133){
			    				float dmin = cfg.getSensorWerte4mAAE5ToAE132(ae1);
				    			float dmax = cfg.getSensorWerte20mAAE5ToAE132(ae1);
			    				float mi = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
			    				float ma = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
			    				float d = Util.getRealGKVerbrauchsValue(mi,ma,modules[c].getAE1(),dmin, dmax);
			    	    			Float f = (Float)this.kawes.get(""+ae1);
			    	    			float sum = 0;
			    	    			if(f!=null)
			    	    				sum = f.floatValue();
			    	    			d = (d/3600)*mydiff;
			    	    			sum += d;
			    	    			kawes.put(""+ae1, new Float(sum));		    			    	
			    			    }
			    			    if(t2==133){
			    				float dmin = cfg.getSensorWerte4mAAE5ToAE132(ae2);
				    			float dmax = cfg.getSensorWerte20mAAE5ToAE132(ae2);
			    				float mi = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
			    				float ma = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
			    				float d = Util.getRealGKVerbrauchsValue(mi,ma,modules[c].getAE2(),dmin, dmax);
			    	    			Float f = (Float)this.kawes.get(""+ae2);
			    	    			float sum = 0;
			    	    			if(f!=null)
			    	    				sum = f.floatValue();
			    	    			d = (d/3600)*mydiff;
			    	    			sum += d;
			    	    			kawes.put(""+ae2, new Float(sum));		    			    	
			    			    }
			    			    if(t1==142){
			    			    	String timesignature = this.usensor.getTimeSignature(ae1);
			    			    	if(timesignature !=null && !timesignature.equals("")){
			    			    		float factor = 0;
			    			    		if(timesignature.equals("min"))
			    			    			factor = 60;
			    			    		else if(timesignature.equals("sec"))
			    			    			factor = 1;
			    			    		else if(timesignature.equals("hour"))
			    			    			factor = 3600;
				    				// Berechnen
			    			    		float dmin = cfg.getSensorWerte4mAAE5ToAE132(ae1);
			    			    		float dmax = cfg.getSensorWerte20mAAE5ToAE132(ae1);			
			    				float d = Util.getRealValue(dmin, dmax, modules[c].getAE1());
			    				Float f = (Float)this.unis.get(""+ae1);
			    				float sum = 0;
			    	    			if(f!=null)
			    	    				sum = f.floatValue();
			    	    			d = (d / factor)*mydiff;
			    	    			sum += d;
			    	    			this.unis.put(""+ae1, new Float(sum));
			    			    	}
			    			    }
			    			    if(t2==142){
			    			    	String timesignature = this.usensor.getTimeSignature(ae2);
			    			    	if(timesignature !=null && !timesignature.equals("")){
			    			    		float factor = 0;
			    			    		if(timesignature.equals("min"))
			    			    			factor = 60;
			    			    		else if(timesignature.equals("sec"))
			    			    			factor = 1;
			    			    		else if(timesignature.equals("hour"))
			    			    			factor = 3600;
			    				// Berechnen
			    			    		float dmin = cfg.getSensorWerte4mAAE5ToAE132(ae2);
			    			    		float dmax = cfg.getSensorWerte20mAAE5ToAE132(ae2);			
			    				float d = Util.getRealValue(dmin, dmax, modules[c].getAE2());
			    				Float f = (Float)this.unis.get(""+ae2);
			    				
			    				float sum = 0;
			    	    			if(f!=null)
			    	    				sum = f.floatValue();
			    	    			d = (d / factor)*mydiff;
			    	    			sum += d;
			    	    			this.unis.put(""+ae2, new Float(sum));
			    			    	}
			    			    }
		            		}
		            	} // END FOR
	    	    		} // END Modules
	    	    		modules = null;
            		} // END FOR ENTRIES
            	}// END ENTRIES ist null
            	entries = null;
        	} catch (Exception ex) {
        		// A failing reader is remembered in CORUPPT_FILES, and the loop continues with the
        		// next one.
        		CommunicatorServlet.CORUPPT_FILES.add(this.files[a]);
        	}
        }
        
        // Hochrechnung der Verbräuche aus der Lauf-/Leerlaufzeit
        int ae1 = 0;
        int typ = 0;
        int ae2 = 0;
        int typ2 = 0;
        // Module numbers run from 1 to COMPCOUNT here, with array slot i - 1 and first input 2·i +
        // 3.
        for(int i = 1;i<WebConfig.COMPCOUNT+1;i++){
        	ae1 = 4 + (i*2-1);
        	typ = cfg.getSensorTypAE5ToAE132(ae1);
        	ae2 = 4 + (i*2);
        	typ2 = cfg.getSensorTypAE5ToAE132(ae2);
        	
        	// For types other than 192, lastKW and leerKW are replaced by the projection only when
        	// the module is neither real-powerable nor has AE1 type 133. Those two cases keep the
        	// energy integrated in the loop. For GK, lastKW is the load energy accumulated in
        	// GKKW.
        	if(typ!=192){
	        	if(!CosinusMask.isRealPowerable(cos,cfg,i) && typ!=133){
		        	// Projection with configured ratings: 7200 seconds of run time and getLastlauf
		        	// 11 give 7200 / 3600 · 11 = 22, which replaces the value held so far.
		        	this.lastKW[i-1] = (lastLaufZeit[i-1]/3600d)*cfg.getLastlauf(i);
		        	this.leerKW[i-1] = (leerLaufZeit[i - 1]/3600d)*cfg.getLeerlauf(i);
	        	}
        	}else{
        		// GK
    			this.lastKW[i-1] = this.GKKW[i-1];
    			// GK idle energy is idle seconds per hour times the configured maximum GK idle
    			// rating, so 1800 seconds and a rating of 4 give 2.
    			this.leerKW[i-1] = (leerLaufZeit[i - 1]/3600d)*cfg.getMaxLeerlaufGK(i);
        	}
	    }  
        
        for(int i = 1;i<WebConfig.COMPCOUNT+1;i++){
        	ae1 = 4 + (i*2-1);
        	typ = cfg.getSensorTypAE5ToAE132(ae1);
        	ae2 = 4 + (i*2);
        	typ2 = cfg.getSensorTypAE5ToAE132(ae2);
        	
        	if(typ==192){
        		// Last
        		double lastwert = 0d;
        		// Each average divides only when both its sum and its count are non-zero, so a
        		// module without load or idle samples yields 0 instead of dividing by zero.
        		// GKLeistung itself receives the summed load value.
        		if(this.GKLastVerbrauch[i-1]!=0&&this.GKLastCount[i-1]!=0){
        			lastwert = this.GKLastVerbrauch[i-1]/this.GKLastCount[i-1];
        		}
        		// Leer
        		double leerwert = 0d;
        		if(this.GKLeerVerbrauch[i-1]!=0&&this.GKLeerCount[i-1]!=0){
        			leerwert = this.GKLeerVerbrauch[i-1]/this.GKLeerCount[i-1];
        		}

        		//=====================================================================
        		// Leistung
        		this.GKLeistung[i-1] = this.GKLastVerbrauch[i-1];
        	}
        }

        // Releasing files and cfg makes the call one-shot: a second read() stops at files.length,
        // and readDirect() would stop at its first use of cfg.
        this.files = null;
        
        this.cfg = null;
	}
	
	/**
	 * Reads each file named in dats under dir and plots its consumption over time of day. It also
	 * performs the same master and module accumulation as read(), then renders the chart into bild
	 * and projects energies. It needs the third constructor's dats, dir and cfg. cfg is released
	 * only at the very end, because durchschnitt, createChart and the projection all read it.
	 */
	public void readDirect(){
		int counting = 0;
		double summeflow = 0;
		
		// Fester Bezugstag für die Zeitreihen
    		int day1 = 19;
    		int month1 = 8;
    		int year1 = 1963;
    		Second init = new Second(0,0,0,day1,month1,year1);
    		Second init2 = new Second(0,0,0,day1+1,month1,year1);

        try{
        	// If dataset creation fails only the stack trace is printed and ds stays null.
        	this.ds = this.createDataset();
        }catch(Exception ex){
        	ex.printStackTrace();
        }
        
        //========================================================================
        // GUI
        Gui gui = Gui.readObject(CommunicatorServlet.REALPATH+"/WEB-INF/ressource/language.res");
        
        //========================================================================
        // Name
        String weekday1 = "";
        String weekday2 = "";
        
		if(this.dats!=null){
			// Weekday labels come from the first and last file names, rendered through the
			// language resource in the language configured in cfg.
			weekday1 = Util.getWeekDayFormFile(this.dats[0],gui,""+cfg.getSprache());
			weekday2 = Util.getWeekDayFormFile(this.dats[this.dats.length-1],gui,""+cfg.getSprache());
		}
        
        
        // Each file gets its own series. An exception adds the file name to CORUPPT_FILES and its
        // series is not added, because addSeries runs only after the whole file is parsed;
        // accumulations from its earlier entries stay.
        for(int a = 0;a<this.dats.length;a++){
        	try{
        	// loadAll reads the complete file before getHead and getEntries are used.
        	BinReader r = new BinReader(this.dir+"/"+this.dats[a]);
        	// direct read....
        	r.loadAll();

		    TimeSeries s = null;
		
		    String weekday = Util.getWeekDayFormFile(this.dats[a],gui,""+cfg.getSprache());
        	s = new TimeSeries(weekday+" "+r.getHead().getDatum(), Second.class);
		      
		      // datumString spans the run: the first file sets "weekday date" and the last appends
		      // " - weekday date". With a single file the final assignment resets it to the first
		      // label alone.
		      if(a==0){
		    	  this.datumString = weekday1+" "+r.getHead().getDatum();
		      }
		      // letzter Tag
		      if(a==this.dats.length-1){
		    	  this.datumString = this.datumString + " - " + weekday2 +" "+ r.getHead().getDatum();
		      }
		      
		      if(this.dats.length==1){
		    	  this.datumString = weekday1+" "+r.getHead().getDatum();
		      }      
        	
        	// Lies die entries....
    		BinEntry[] entries = r.getEntries();
    		// c1 cycles from 1 to 6, and only the entry seen at 1 is plotted and counted for min,
    		// max and average, so entries 0, 6, 12 and so on of each file form the curve. c1
    		// restarts at 1 for every file.
    		int c1 = 1;
        	if(entries!=null){
        		for(int b =0;b<entries.length;b++){
        			
	    			Time t = new Time(entries[b].getTime());
	    			
    				// The key keeps only the hour and minute of the entry time, so entries in the
    				// same minute share a point and addOrUpdate keeps the last one plotted.
    				Second sec = new Second(0, t.getMinute(), t.getHour(), day1, month1, year1);
    				
    				// Verbrauchswert auslesen
	    	        String wert = entries[b].getVerbrauch();
	    	        float  tmp = 0; 
	    	        try{
	    	        	// The consumption arrives as a hexadecimal string; if conversion fails the
	    	        	// trace is printed and 0 is used for that entry.
	    	        	tmp = Hex.hexToFloat(wert);
	    	        }catch(Exception ex){
	    	        	ex.printStackTrace();
	    	        }
	    	        double val = 0;
	    	        // nur jeden 6. Wert nehmen!
	    	        if(c1==1){
	    	        	// Plotted values 2, 4 and 6 leave minFlow 2, maxFlow 6, summeflow 12 and
	    	        	// counting 3, which are averaged after all files.
	    	        	val = tmp;
	    	        	s.addOrUpdate(sec,val);
		    			// --------------------------
		    			// Min/Max/Flussberechnung
	    	        	if(val<minFlow)
	    	        		minFlow = val;
	    	        	if(val>maxFlow)
	    	        		maxFlow = val;
	    	        	summeflow+=val;
	    	        	counting++;
	    	        }
		    			c1++;
		    			if(c1==7)
		    				c1 = 1;

            			//==================================================================================
            			// Berechnen
            			int u = 0;
            			boolean active = false;
            			if(b>0)
            				u = b-1;
            			else
            				u = b;  
            			// Vorgänger
            			long prev = 0;
            			// Unlike read(), the first entry here always takes the DateUtils midnight
            			// value as predecessor, so its interval runs from midnight.
            			if(b==0){
            				prev = DateUtils.getDateValue("00:00:00");
            			}else{
            				prev = entries[b-1].getTime();
            			}
            			
            			// dieserZeitpunkt
            			long thetime = entries[b].getTime();
            			
            			// Nachfolger
            			// Nächste Zeit finden
            			long nextTime = 0;
            			if(b<entries.length-1)
            				nextTime = entries[b+1].getTime();
            			
            			//=================================================================
            			// MASTER
            			long mydiff = thetime - prev;

            			
            			// From here to the end of the entry loop, master and module handling
            			// matches read(): the same types, keys, divisors and branches update the
            			// same shared totals.
            			int typ2 = cfg.getSensorTypMaster(2);
            			int typ3 = cfg.getSensorTypMaster(3);
            			int typ4 = cfg.getSensorTypMaster(4);
		    			
		    			//=================================================================
		    			// Konvertieren zu 6-A2
		    			if(typ2==130){
		    				float dmin = cfg.getSensorWerte4mAMaster(2);
		    				float dmax = cfg.getSensorWerte20mAMaster(2);
		    				float d = Util.getRealValue(dmin, dmax, entries[u].getAE2());
		    				
		    	    			Float f = (Float)this.flows.get("2");
		    	    			float sum = 0f;
		    	    			if(f!=null)
		    	    				sum = f.floatValue();

		    	    			d = (d/60)*mydiff;
		    	    			sum += d;
		    	    			this.flows.put("2", new Float(sum));
		    			}
		    			// fremder AE
		    			if(typ2==133){
		    			float dmin = cfg.getSensorWerte4mAMaster(2);
		    			float dmax = cfg.getSensorWerte20mAMaster(2);
	    				float mi = cfg.getSensorAEAlarmMinMaster(2);
	    				float ma = cfg.getSensorAEAlarmMaxMaster(2);
	    				float d = Util.getRealGKVerbrauchsValue(mi,ma,entries[u].getAE2(),dmin, dmax);
	    	    			Float f = (Float)this.kawes.get("2");
	    	    			float sum = 0;
	    	    			if(f!=null)
	    	    				sum = f.floatValue();
	    	    			d = (d/3600)*mydiff;
	    	    			sum += d;
	    	    			kawes.put("2", new Float(sum));
		    			}
		    			// Universaler Sensor
		    			if(typ2==142){
		    				String timesignature = this.usensor.getTimeSignature(2);
		    				if(timesignature !=null && !timesignature.equals("")){
				    			float factor = 0;
				    			if(timesignature.equals("min"))
				    				factor = 60;
				    			else if(timesignature.equals("sec"))
				    				factor = 1;
				    			else if(timesignature.equals("hour"))
				    				factor = 3600;
				    			// Berechnen
					    		float dmin = cfg.getSensorWerte4mAMaster(2);
					    		float dmax = cfg.getSensorWerte20mAMaster(2);			
			    				float d = Util.getRealValue(dmin, dmax, entries[u].getAE2());
			    				Float f = (Float)this.unis.get("2");
			    				float sum = 0;
			    	    			if(f!=null)
			    	    				sum = f.floatValue();
			    	    			d = (d / factor)*mydiff;
			    	    			sum += d;
			    	    			this.unis.put("2", new Float(sum));
		    				}
		    			}

		    			//=================================================================
		    			// Konvertieren zu 6-A3
		    			if(typ3==130){
		    			float dmin = cfg.getSensorWerte4mAMaster(3);
		    			float dmax = cfg.getSensorWerte20mAMaster(3);
		    			float d = Util.getRealValue(dmin, dmax, entries[u].getAE3());
		    			Float f = (Float)this.flows.get("3");
		    			float sum = 0;
		    			if(f!=null)
		    				sum = f.floatValue();
		    			d = (d/60)*mydiff;
		    			sum += d;
		    			this.flows.put("3", new Float(sum));
		    			}
		    			//fremder AE
		    			if(typ3==133){
			    				float dmin = cfg.getSensorWerte4mAMaster(3);
			    				float dmax = cfg.getSensorWerte20mAMaster(3);
				    				float mi = cfg.getSensorAEAlarmMinMaster(3);
				    				float ma = cfg.getSensorAEAlarmMaxMaster(3);
				    				float d = Util.getRealGKVerbrauchsValue(mi,ma,entries[u].getAE3(),dmin, dmax);
				    	    			Float f = (Float)this.kawes.get("3");
				    	    			float sum = 0;
				    	    			if(f!=null)
				    	    				sum = f.floatValue();
				    	    			d = (d/3600)*mydiff;
				    	    			sum += d;
				    	    			kawes.put("3", new Float(sum));
		    			}
		    			// Universaler Sensor
		    			if(typ3==142){
		    				String timesignature = this.usensor.getTimeSignature(3);
		    				if(timesignature !=null && !timesignature.equals("")){
				    			float factor = 0;
				    			if(timesignature.equals("min"))
				    				factor = 60;
				    			else if(timesignature.equals("sec"))
				    				factor = 1;
				    			else if(timesignature.equals("hour"))
				    				factor = 3600;
				    			// Berechnen
					    		float dmin = cfg.getSensorWerte4mAMaster(3);
					    		float dmax = cfg.getSensorWerte20mAMaster(3);			
			    				float d = Util.getRealValue(dmin, dmax, entries[u].getAE3());
			    				Float f = (Float)this.unis.get("3");
			    				float sum = 0;
			    	    			if(f!=null)
			    	    				sum = f.floatValue();
			    	    			d = (d / factor)*mydiff;
			    	    			sum += d;
			    	    			this.unis.put("3", new Float(sum));
		    				}
		    			}

		    			
		    			//=================================================================
		    			// Konvertieren zu 6-A4
		    			if(typ4==130){
		    				float dmin = cfg.getSensorWerte4mAMaster(4);
		    				float dmax = cfg.getSensorWerte20mAMaster(4);
		    				float d = Util.getRealValue(dmin, dmax, entries[u].getAE4());
		    				
		    	    			Float f = (Float)this.flows.get("4");
		    	    			float sum = 0f;
		    	    			if(f!=null)
		    	    				sum = f.floatValue();
		    					// d ist somit in l / min
		    	    			d = (d/60)*mydiff;
		    	    			sum += d;
		    	    			this.flows.put("4", new Float(sum));
		    			}
		    			//fremder AE
		    			if(typ4==133){
			    				float dmin = cfg.getSensorWerte4mAMaster(4);
			    				float dmax = cfg.getSensorWerte20mAMaster(4);
				    				float mi = cfg.getSensorAEAlarmMinMaster(4);
				    				float ma = cfg.getSensorAEAlarmMaxMaster(4);
				    				float d = Util.getRealGKVerbrauchsValue(mi,ma,entries[u].getAE4(),dmin, dmax);
				    	    			Float f = (Float)this.kawes.get("4");
				    	    			float sum = 0;
				    	    			if(f!=null)
				    	    				sum = f.floatValue();
				    	    			d = (d/3600)*mydiff;
				    	    			sum += d;
				    	    			kawes.put("4", new Float(sum));		    				
		    			}
		    			// Universaler Sensor
		    			if(typ4==142){
		    				String timesignature = this.usensor.getTimeSignature(4);
		    				if(timesignature !=null && !timesignature.equals("")){
				    			float factor = 0;
				    			if(timesignature.equals("min"))
				    				factor = 60;
				    			else if(timesignature.equals("sec"))
				    				factor = 1;
				    			else if(timesignature.equals("hour"))
				    				factor = 3600;
				    			// Berechnen
					    		float dmin = cfg.getSensorWerte4mAMaster(4);
					    		float dmax = cfg.getSensorWerte20mAMaster(4);			
			    				float d = Util.getRealValue(dmin, dmax, entries[u].getAE4());
			    				Float f = (Float)this.unis.get("4");
			    				float sum = 0;
			    	    			if(f!=null)
			    	    				sum = f.floatValue();
			    	    			d = (d / factor)*mydiff;
			    	    			sum += d;
			    	    			this.unis.put("4", new Float(sum));
		    				}
		    			}
		    			//===========================================================
		    			// Ende Flow
		    			//===========================================================

        			//==================================================================================
        			// Module
            		BinModul[] modules = entries[u].getModules();
        			
            		// As in read(), K == 1 modules count switches, load and idle time and energy,
            		// while other modules only integrate their inputs.
            		if(modules!=null){
            			for(int c = 0;c<modules.length;c++){
	            			// K =1 ???
	            			if(modules[c].getK()==1){
			    				int nr = modules[c].getNummer();
			    				int ae1 = 4 + (nr*2-1);
			    				int ae2 = 4 + (nr*2);
			    				int aetyp = cfg.getSensorTypAE5ToAE132(ae1);
			    				int aetyp2 = cfg.getSensorTypAE5ToAE132(ae2);
    	    					// AE2 auswerten???
    	    					if(aetyp2==142){
    	    						String timesignature = this.usensor.getTimeSignature(ae2);
    	    						if(timesignature !=null && !timesignature.equals("")){
    			    	    			float factor = 0;
    			    	    			if(timesignature.equals("min"))
    			    	    				factor = 60;
    			    	    			else if(timesignature.equals("sec"))
    			    	    				factor = 1;
    			    	    			else if(timesignature.equals("hour"))
    			    	    				factor = 3600;
    	    				    		// Berechnen
    		    				    		float dmin = cfg.getSensorWerte4mAAE5ToAE132(ae2);
    		    				    		float dmax = cfg.getSensorWerte20mAAE5ToAE132(ae2);			
    				    				float d = Util.getRealValue(dmin, dmax, modules[c].getAE2());
    				    				Float f = (Float)this.unis.get(""+ae2);
    				    				float sum = 0;
    				    	    			if(f!=null)
    				    	    				sum = f.floatValue();
    				    	    			d = (d / factor)*mydiff;
    				    	    			sum += d;
    				    	    			this.unis.put(""+ae2, new Float(sum));
    	    						}
    	    					}
				    			// Schaltungen zählen
				    			this.addLastschaltung(modules[c]);
				    			this.addMotorschaltung(modules[c]);
				    			if(nr>this.maxModulNumber)
				    				this.maxModulNumber = nr;
				    			
				    			if(modules[c].getR1()==1&&modules[c].getL()==1){
				    				int nummer = modules[c].getNummer();
				    				if(prev!=0){
				    					long diff = thetime - prev;
				    					long lz = 0;
				    					if(nextTime!=0)  
				    						lz = nextTime-thetime;
				    					if(aetyp!=192){
				    						if(!CosinusMask.isRealPowerable(this.cos,this.cfg,nr)){
					    						this.lastLaufZeit[nummer-1]+=diff;
					    						// KAWE inc!
					    				    	if(aetyp==133){
					    				    			float min = cfg.getSensorWerte4mAAE5ToAE132(ae1);
					    				    			float max = cfg.getSensorWerte20mAAE5ToAE132(ae1);
					    				    			double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
					    				    			double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
					    				    			int aeval = modules[c].getAE1();
					    				    			double realwert =  Util.getRealGKVerbrauchsValue((float)min1,(float)max1,aeval, min,max);
					    				    			this.lastKW[nummer-1]+=(diff / 3600.0) * realwert;
		    				    	    			float d = (float)realwert;
		    				    	    			Float f = (Float)this.kawes.get(""+ae1);
		    				    	    			float sum = 0;
		    				    	    			if(f!=null)
		    				    	    				sum = f.floatValue();
		    				    	    			d = (d/3600)*diff;
		    				    	    			sum += d;
		    				    	    			this.kawes.put(""+ae1, new Float(sum));		    				    	    			
					    				    	}
					    				    }else{
					    				    	if(aetyp==132){
					    				    		this.lastLaufZeit[nummer-1]+=diff;
					    				    		double realwert = CosinusMask.getRealPower(this.cos,this.cfg, nummer,modules[c].getAE1());
					    				    		this.lastKW[nummer-1]+=(diff / 3600.0) * realwert;
					    				    	}
					    				    }
				    					}else{
				    						this.lastLaufZeit[nummer-1]+=diff;
				    						this.getGKLast(nr, modules[c], lz);
				    					}
					    			}
				    			}

				    			if(modules[c].getB()==1 && modules[c].getError()==0 && modules[c].getS()==0 && modules[c].getM()==1&&modules[c].getL()==0){
				    				int nummer = modules[c].getNummer();
				    				if(prev!=0){
				    					long diff = thetime - prev;
				    					// Bestimmen der sekunden bis zum nächsten WERT
				    					long lz = 0;
				    					if(nextTime!=0)  
				    						lz = nextTime-thetime;
				    					
				    					if(aetyp!=192){	
				    						if(!CosinusMask.isRealPowerable(this.cos,this.cfg, nr)){
				    							this.leerLaufZeit[nummer-1]+=diff;
				    							// KAWE inc!
						    				    	if(aetyp==133){
						    				    			float min = cfg.getSensorWerte4mAAE5ToAE132(ae1);
						    				    			float max = cfg.getSensorWerte20mAAE5ToAE132(ae1);
						    				    			double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
						    				    			double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
						    				    			int aeval = modules[c].getAE1();
						    				    			double realwert =  Util.getRealGKVerbrauchsValue((float)min1,(float)max1,aeval, min,max);
						    				    			this.leerKW[nummer-1]+=(diff / 3600.0) * realwert;
			    				    	    			float d = (float)realwert;
			    				    	    			Float f = (Float)this.kawes.get(""+ae1);
			    				    	    			float sum = 0;
			    				    	    			if(f!=null)
			    				    	    				sum = f.floatValue();
			    				    	    			d = (d/3600)*diff;
			    				    	    			sum += d;
			    				    	    			this.kawes.put(""+ae1, new Float(sum));
						    				    	}    
				    								
						    				    }else{
						    				    	if(aetyp==132){
						    				    		this.leerLaufZeit[nummer-1]+=diff;
						    				    		double realwert = CosinusMask.getRealPower(this.cos,this.cfg, nummer,modules[c].getAE1());
						    				    		this.leerKW[nummer-1]+=(diff / 3600.0) * realwert;
						    				    	}
						    				    }
				    						}else{
				    							// GK
				    							this.leerLaufZeit[nummer-1]+=diff;
				    							this.getGKLeer(nr, modules[c], lz);
					    					}
					    			}
				    			}
	            		}else{ // K!=1
	            			int nr = modules[c].getNummer();
	            			int ae1 = 4 + (nr*2-1);
		    				int ae2 = 4 + (nr*2);
		    				int t1 = cfg.getSensorTypAE5ToAE132(ae1);
		    				int t2 = cfg.getSensorTypAE5ToAE132(ae2);
		    			    //AE1 - Flows!
		    			    if(t1==130){
		    			    	float mmin = cfg.getSensorWerte4mAAE5ToAE132(ae1);
			    				float mmax = cfg.getSensorWerte20mAAE5ToAE132(ae1);
			    				float d = Util.getRealValue(mmin, mmax, modules[c].getAE1());
			    				Float f = (Float)this.flows.get(""+ae1);
				    			float sum = 0;
				    			if(f!=null)
				    				sum = f.floatValue();
				    			d = (d/60)*mydiff;
				    			sum += d;
				    			this.flows.put(""+ae1, new Float(sum));
		    			    }
		    			    if(t2==130){
		    			    	float mmin = cfg.getSensorWerte4mAAE5ToAE132(ae2);
			    				float mmax = cfg.getSensorWerte20mAAE5ToAE132(ae2);
			    				float d = Util.getRealValue(mmin, mmax, modules[c].getAE2());
			    				Float f = (Float)this.flows.get(""+ae2);
				    			float sum = 0;
				    			if(f!=null)
				    				sum = f.floatValue();
				    			d = (d/60)*mydiff;
				    			sum += d;
				    			this.flows.put(""+ae2, new Float(sum));
		    			    }
		    			    // KAWE
		    			    if(t1==133){
		    				float dmin = cfg.getSensorWerte4mAAE5ToAE132(ae1);
			    			float dmax = cfg.getSensorWerte20mAAE5ToAE132(ae1);
		    				float mi = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
		    				float ma = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
		    				float d = Util.getRealGKVerbrauchsValue(mi,ma,modules[c].getAE1(),dmin, dmax);
		    	    			Float f = (Float)this.kawes.get(""+ae1);
		    	    			float sum = 0;
		    	    			if(f!=null)
		    	    				sum = f.floatValue();
		    	    			d = (d/3600)*mydiff;
		    	    			sum += d;
		    	    			kawes.put(""+ae1, new Float(sum));		    			    	
		    			    }
		    			    if(t2==133){
		    				float dmin = cfg.getSensorWerte4mAAE5ToAE132(ae2);
			    			float dmax = cfg.getSensorWerte20mAAE5ToAE132(ae2);
		    				float mi = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
		    				float ma = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
		    				float d = Util.getRealGKVerbrauchsValue(mi,ma,modules[c].getAE2(),dmin, dmax);
		    	    			Float f = (Float)this.kawes.get(""+ae2);
		    	    			float sum = 0;
		    	    			if(f!=null)
		    	    				sum = f.floatValue();
		    	    			d = (d/3600)*mydiff;
		    	    			sum += d;
		    	    			kawes.put(""+ae2, new Float(sum));		    			    	
		    			    }
		    			    if(t1==142){
		    			    	String timesignature = this.usensor.getTimeSignature(ae1);
		    			    	if(timesignature !=null && !timesignature.equals("")){
		    			    		float factor = 0;
		    			    		if(timesignature.equals("min"))
		    			    			factor = 60;
		    			    		else if(timesignature.equals("sec"))
		    			    			factor = 1;
		    			    		else if(timesignature.equals("hour"))
		    			    			factor = 3600;
			    				// Berechnen
		    			    		float dmin = cfg.getSensorWerte4mAAE5ToAE132(ae1);
		    			    		float dmax = cfg.getSensorWerte20mAAE5ToAE132(ae1);			
		    				float d = Util.getRealValue(dmin, dmax, modules[c].getAE1());
		    				Float f = (Float)this.unis.get(""+ae1);
		    				float sum = 0;
		    	    			if(f!=null)
		    	    				sum = f.floatValue();
		    	    			d = (d / factor)*mydiff;
		    	    			sum += d;
		    	    			this.unis.put(""+ae1, new Float(sum));
		    			    	}
		    			    }
		    			    if(t2==142){
		    			    	String timesignature = this.usensor.getTimeSignature(ae2);
		    			    	if(timesignature !=null && !timesignature.equals("")){
		    			    		float factor = 0;
		    			    		if(timesignature.equals("min"))
		    			    			factor = 60;
		    			    		else if(timesignature.equals("sec"))
		    			    			factor = 1;
		    			    		else if(timesignature.equals("hour"))
		    			    			factor = 3600;
			    				// Berechnen
		    			    		float dmin = cfg.getSensorWerte4mAAE5ToAE132(ae2);
		    			    		float dmax = cfg.getSensorWerte20mAAE5ToAE132(ae2);			
		    				float d = Util.getRealValue(dmin, dmax, modules[c].getAE2());
		    				Float f = (Float)this.unis.get(""+ae2);
		    				
		    				float sum = 0;
		    	    			if(f!=null)
		    	    				sum = f.floatValue();
		    	    			d = (d / factor)*mydiff;
		    	    			sum += d;
		    	    			this.unis.put(""+ae2, new Float(sum));
		    			    	}
		    			    }
	            		}
	            	} // END FOR
    	    		} // END Modules
    	    		modules = null;
        		} // END FOR ENTRIES
        	}// END ENTRIES ist null
            		//==========================================================
            		// Leere Randwerte für den ganzen Tag einfügen
            		s.addOrUpdate(init, null);
            		// The two empty points stretch each series over the whole reference day, so
            		// every curve shares the same axis span.
            		s.addOrUpdate(init2, null);
            		
            		// The series joins ds only after its whole file has been parsed.
            		this.ds.addSeries(s);
            		entries = null;
            		r = null;
        	}catch (Exception ex) {
        		CommunicatorServlet.CORUPPT_FILES.add(this.dats[a]);
        	}
        	
        }
        
        
        try{
        	// The average series is built only when the configured flag is "1". It must be built
        	// before createChart, which then draws series 0 as the thick blue average.
        	if(WebConfig.getDurchschnitt().equals("1"))
        		this.durchschnitt(gui);
    		JFreeChart chart = createChart(this.ds,cfg,16);
    		ByteArrayOutputStream fo = new ByteArrayOutputStream();
    		// The chart is written as a 1000 by 600 PNG into bild; any failure is only printed and
    		// bild keeps its previous value.
    		ChartUtilities.writeChartAsPNG(fo, chart, 1000, 600);
    		this.bild = fo.toByteArray();
        }catch(Exception ex){
        	ex.printStackTrace();
        }
        
        // Hochrechnung der Verbräuche aus der Lauf-/Leerlaufzeit
        int ae1 = 0;
        int typ = 0;
        int ae2 = 0;
        int typ2 = 0;
        // These projection loops repeat those of read(), with the same rules for type 192,
        // real-power modules and type 133.
        for(int i = 1;i<WebConfig.COMPCOUNT+1;i++){
        	ae1 = 4 + (i*2-1);
        	typ = cfg.getSensorTypAE5ToAE132(ae1);
        	ae2 = 4 + (i*2);
        	typ2 = cfg.getSensorTypAE5ToAE132(ae2);
        	
        	if(typ!=192){
	        	if(!CosinusMask.isRealPowerable(cos,cfg,i) && typ!=133){
		        	this.lastKW[i-1] = (lastLaufZeit[i-1]/3600d)*cfg.getLastlauf(i);
		        	this.leerKW[i-1] = (leerLaufZeit[i - 1]/3600d)*cfg.getLeerlauf(i);
	        	}
        	}else{
        		// GK
    			this.lastKW[i-1] = this.GKKW[i-1];
    			this.leerKW[i-1] = (leerLaufZeit[i - 1]/3600d)*cfg.getMaxLeerlaufGK(i);
        	}
	    }  
        
        for(int i = 1;i<WebConfig.COMPCOUNT+1;i++){
        	ae1 = 4 + (i*2-1);
        	typ = cfg.getSensorTypAE5ToAE132(ae1);
        	
        	if(typ==192){
        		// Last
        		double lastwert = 0d;
        		if(this.GKLastVerbrauch[i-1]!=0&&this.GKLastCount[i-1]!=0){
        			lastwert = this.GKLastVerbrauch[i-1]/this.GKLastCount[i-1];
        		}
        		// Leer
        		double leerwert = 0d;
        		if(this.GKLeerVerbrauch[i-1]!=0&&this.GKLeerCount[i-1]!=0){
        			leerwert = this.GKLeerVerbrauch[i-1]/this.GKLeerCount[i-1];
        		}

        		//=====================================================================
        		// Leistung
        		this.GKLeistung[i-1] = this.GKLastVerbrauch[i-1];
        	}
        }
        
        this.files = null;
        this.cfg = null;
        // averageFlow is the mean of the plotted samples and stays unchanged when none were
        // plotted; 2, 4 and 6 give 4.
        if(counting>0)
        	this.averageFlow = summeflow/counting;
	}

	
	/**
	 * Kalkuliert die Motorschaltungen..
	 * @param bin Das BinModul
	 */
	private void addMotorschaltung(BinModul bin){
		// Counts rising edges of the motor flag M per module, with mb holding the previous state
		// across calls and files. M over successive entries 0, 1, 1, 0, 1 counts 2. Modules with K
		// other than 1 and numbers above COMPCOUNT are ignored.
		int c = bin.getNummer()-1;
		if(c<WebConfig.COMPCOUNT&&bin.getK()==1){
			if(bin.getM()==1){
				if(!this.mb[c]){
					this.motorschaltungen[c]++;
					this.mb[c] = true;
				}
			}else{
				if(this.mb[c]){
					this.mb[c] = false;
				}
			}
		}
		
	}
	
	/**
	 * Kalkuliert die Lastschaltungen..
	 * @param bin Das BinModul
	 */
	private void addLastschaltung(BinModul bin){
		// The same edge counting for the load flag L, with lb as the remembered state. L of 1, 1,
		// 0, 1 counts 2, and the first 1 counts because lb starts false.
		int c = bin.getNummer()-1;
		if(c<WebConfig.COMPCOUNT&&bin.getK()==1){
			if(bin.getL()==1){
				if(!this.lb[c]){
					this.lastschaltungen[c]++;
					this.lb[c] = true;
				}
			}else{
				if(this.lb[c]){
					this.lb[c] = false;
				}
			}
		}
	}	
	
	/**
	 * Berechnet für Ein GK die Last
	 * @param nr
	 * @param modul
	 * @param laufzeit_in_sekunden In Sekunden
	 */
    private void getGKLast(int nr,BinModul modul,long laufzeit_in_sekunden){
    	// Acts only when the module's first input is type 192. The AE1 reading is scaled between
    	// the configured min and max GK Leistung using the module's ampere range. It is then
    	// weighted by minutes of forward gap and summed into GKLastVerbrauch with a sample count.
    	int ae1 = 4 + (nr*2-1);
		int ae2 = 4 + (nr*2);
		int typ = cfg.getSensorTypAE5ToAE132(ae1);
		int typ2 = cfg.getSensorTypAE5ToAE132(ae2);
    	if(typ==192){
    		float maxAmpere = cfg.getMaxGK(nr);
    		float minAmpere = cfg.getMinGK(nr);
    		// Das BINModul
    		int realae = modul.getAE1();
    		float dd = Util.getRealGKVerbrauchsValue(cfg.getMinLeistungGK(nr),cfg.getMaxLeistungGK(nr),realae, minAmpere, maxAmpere);
    		float orig = dd;
    		// auf die entsprechende Zeit umrechnen
    		dd = dd*(laufzeit_in_sekunden/60f);

    		// A scaled 30 over 120 seconds adds 30 · 120 / 60 = 60 to GKLastVerbrauch and 1 to
    		// GKLastCount.
    		this.GKLastVerbrauch[nr-1]+=dd;
    		this.GKLastCount[nr-1]++;
    		/*
    		 * 'Schätzgleichung'
    		 * 
    		 *       y = m * x + b
    		 *       
    		 * 
    		 *       (x1|y1) (x2|y2)
    		 *       
    		 * m = (y2 - y1)/(x2 - x1)
    		 * b = y1 - m*x1
    		 */
    		double m = (cfg.getMaxLastlaufGK(nr) - cfg.getMinLastlaufGK(nr))/(cfg.getMaxLeistungGK(nr)-cfg.getMinLeistungGK(nr));
    		// The line through (min Leistung | min Lastlauf) and (max Leistung | max Lastlauf)
    		// estimates the power. Points (10 | 20) and (50 | 60) give m = 40 / 40 = 1 and b = 20
    		// - 10 = 10, so a scaled 30 estimates 40.
    		double b = cfg.getMinLastlaufGK(nr) - m * cfg.getMinLeistungGK(nr);
    		
    		double momKW = m * orig + b;
    		
		    // A real-power second input of type 132 replaces the estimate with the mask's AE2
		    // power. A type 133 second input instead replaces it with its own scaled reading and
		    // integrates that reading into kawes.
		    if(typ2==132 && CosinusMask.isRealPowerable(cos,cfg, nr))
		    	momKW = CosinusMask.getRealPowerAE2(cos, cfg, nr, modul.getAE2());
		    
		    // Verbrauchszähler ind GK Welche befindet sich in AE2
		    // Wert Behandeln wie bei AE5
		    if(typ2==133){
		    	float min = cfg.getSensorWerte4mAAE5ToAE132(ae2);
	    		float max = cfg.getSensorWerte20mAAE5ToAE132(ae2);
	    		double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
				double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
	    		int aeval = modul.getAE2();
	    		momKW=  Util.getRealGKVerbrauchsValue((float)min1,(float)max1,aeval, min,max);
	    			float d = (float)momKW;
	    			Float f = (Float)this.kawes.get(""+ae2);
	    			float sum = 0;
	    			if(f!=null)
	    				sum = f.floatValue();
	    			d = (d/3600)*laufzeit_in_sekunden;
	    			sum += d;
	    			kawes.put(""+ae2, new Float(sum));
		    }

    		// The hourly estimate is weighted by the forward gap, so 40 over 90 seconds adds 1 to
    		// GKKW, which the projection later copies into lastKW.
    		this.GKKW[nr-1]+=momKW * (laufzeit_in_sekunden/3600f);
    	}
    }
	
    /**
     * Idle counterpart of getGKLast for type 192 modules. It sums the scaled AE1 value, not
     * weighted by time, with a count, and adds idle energy to GKKWLeer using the forward gap
     * sekunden. Without a real-power or type 133 second input the hourly value is a fixed 30, so
     * 120 seconds add 30 · 120 / 3600 = 1.
     */
    private void getGKLeer(int nr,BinModul modul,long sekunden){
    	int ae1 = 4 + (nr*2-1);
		int ae2 = 4 + (nr*2);
		int typ = cfg.getSensorTypAE5ToAE132(ae1);
		int typ2 = cfg.getSensorTypAE5ToAE132(ae2);
    	if(typ==192){
    		float maxAmpere = cfg.getMaxGK(nr);
    		float minAmpere = cfg.getMinGK(nr);
    		// Das BINModul
    		int realae = modul.getAE1();    		
    		float dd = Util.getRealGKVerbrauchsValue(cfg.getMinLeistungGK(nr),cfg.getMaxLeistungGK(nr),realae, minAmpere, maxAmpere);
    		this.GKLeerVerbrauch[nr-1]+=dd;
    		this.GKLeerCount[nr-1]++;
    		// Get the power on 2
    		double momKW = 30d;
    		
    	    if(typ2==132 && CosinusMask.isRealPowerable(cos,cfg,nr))
    	    	momKW = CosinusMask.getRealPowerAE2(cos, cfg, nr, modul.getAE2());
    	    
    	    // Verbrauchszähler ind GK Welche befindet sich in AE2
    	    // Wert Behandeln wie bei AE5
    	    if(typ2==133){
    	    	float min = cfg.getSensorWerte4mAAE5ToAE132(ae2);
    			float max = cfg.getSensorWerte20mAAE5ToAE132(ae2);
    			double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
    			double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
    			int aeval = modul.getAE2();
    			momKW= Util.getRealGKVerbrauchsValue((float)min1,(float)max1,aeval, min,max);
    			float d = (float)momKW;
    			Float f = (Float)this.kawes.get(""+ae2);
    			float sum = 0;
    			if(f!=null)
    				sum = f.floatValue();
    			d = (d/3600)*sekunden;
    			sum += d;
    			kawes.put(""+ae2, new Float(sum));
    	    }
    		this.GKKWLeer[nr-1]+=momKW * (sekunden/3600f);
    	}
    }

	/**
	 * Streams selected fields to the file in a fixed order that readFromFile reads back one to
	 * one, so a new field must be appended at the end on both sides. ds, bild, timedruck, cfg and
	 * the readers are not written. Failures are only printed and can leave a partly written file,
	 * and the finally block closes both streams again.
	 */
	public static void writeToFile(String file, MyBerechnung b){
		FileOutputStream fo = null;
		ObjectOutputStream oo = null;
		try{
			fo = new FileOutputStream(file);
			oo = new ObjectOutputStream(fo);
			oo.writeObject(b.flows);
			oo.writeObject(b.dats);
			oo.writeObject(b.dir);
			oo.writeObject(b.lastLaufZeit);
			oo.writeObject(b.leerLaufZeit);
			oo.writeObject(b.lastKW);
			oo.writeObject(b.leerKW);
			oo.writeObject(b.motorschaltungen);
			oo.writeObject(b.lastschaltungen);
			oo.writeObject(b.mb);
			oo.writeObject(b.lb);
			oo.writeObject(b.initial);
			oo.writeObject(b.oldval);
			oo.writeObject(b.initTime);
			oo.writeObject(b.summe);
			oo.writeObject(b.leersumme);
			oo.writeObject(b.lastOn);
			oo.writeObject(b.GKLastVerbrauch);
			oo.writeObject(b.GKLastCount);
			oo.writeObject(b.GKLeerVerbrauch);
			oo.writeObject(b.GKLeerCount);
			oo.writeObject(b.GKLeistung);
			oo.writeObject(b.GKKW);
			// maxModulNumber is boxed because readFromFile reads it back with readObject and casts
			// it to Integer.
			oo.writeObject(new Integer(b.maxModulNumber));
			oo.writeObject(b.datumString);
			oo.writeObject(b.kalenderwochenbilder);
			oo.writeObject(b.kawes);
			oo.writeObject(b.GKKWLeer);
			oo.writeObject(b.unis);
			// The three flow statistics are written as primitive doubles and must be read with
			// readDouble at the same position.
			oo.writeDouble(b.minFlow);
			oo.writeDouble(b.maxFlow);
			oo.writeDouble(b.averageFlow);
			oo.writeObject(b.jahr);
			oo.flush();
			fo.flush();
			oo.close();
			fo.close();
		}catch (Exception ex) {
			ex.printStackTrace();
		}finally{
			try{ if(oo!=null) oo.close(); }catch(Exception e){}
			try{ if(fo!=null) fo.close(); }catch(Exception e){}
		}
	}
	
	/**
	 * Builds an instance with the no-argument constructor and overwrites its fields in the order
	 * writeToFile wrote them. If the stream fails part way, the exception is printed and the
	 * partly filled instance is returned; only a failing constructor leads to null. cfg and files
	 * stay null, so the result holds totals but cannot run read().
	 */
	public static MyBerechnung readFromFile(String file){
		MyBerechnung result = null;
		FileInputStream fi = null;
		ObjectInputStream oi = null;
		try{
			result = new MyBerechnung();
			fi = new FileInputStream(file);
			oi = new ObjectInputStream(fi);
			result.flows = (Hashtable)oi.readObject();
			result.dats = (String[])oi.readObject();
			result.dir = (String)oi.readObject();
			result.lastLaufZeit = (long[])oi.readObject();
			result.leerLaufZeit = (long[])oi.readObject();
			result.lastKW = (double[])oi.readObject();
			result.leerKW = (double[])oi.readObject();
			result.motorschaltungen = (int[])oi.readObject();
			result.lastschaltungen = (int[])oi.readObject();
			result.mb = (boolean[])oi.readObject();
			result.lb = (boolean[])oi.readObject();
			result.initial = (long[])oi.readObject();
			result.oldval = (long[])oi.readObject();
			result.initTime = (long[])oi.readObject();
			result.summe = (long[])oi.readObject();
			result.leersumme = (long[])oi.readObject();
			result.lastOn = (long[])oi.readObject();
			result.GKLastVerbrauch = (double[])oi.readObject();
			result.GKLastCount = (int[])oi.readObject();
			result.GKLeerVerbrauch = (double[])oi.readObject();
			result.GKLeerCount = (int[])oi.readObject();
			result.GKLeistung = (double[])oi.readObject();
			result.GKKW = (double[])oi.readObject();
			Integer x = (Integer)oi.readObject();
			result.maxModulNumber = x.intValue();
			result.datumString = (String)oi.readObject();
			result.kalenderwochenbilder = (Hashtable)oi.readObject();
			// Optionaler Teil; Lesefehler werden ignoriert
			try{
			// The tail starting with kawes has its own try, so a stream that ends after
			// kalenderwochenbilder still yields the earlier fields. Anything not reached keeps its
			// constructor value, for example minFlow 1000000.
			result.kawes = (Hashtable)oi.readObject();
			result.GKKWLeer = (double[])oi.readObject();
			result.unis = (Hashtable)oi.readObject();
			result.minFlow = oi.readDouble();
			result.maxFlow = oi.readDouble();
			result.averageFlow = oi.readDouble();
			result.jahr = (String)oi.readObject();
			}catch (Exception e) {
			}
			oi.close();
			fi.close();
		}catch (Exception ex) {
			ex.printStackTrace();
		}finally{
			try{ if(oi!=null) oi.close(); }catch(Exception e){}
			try{ if(fi!=null) fi.close(); }catch(Exception e){}
		}
		return result;
		}
	
	/**
	 * Gibt den maximalen Verbrauchsbereich-Wert des Charts in Abhängigkeit von den in der
	 * übergebenen Konfiguration anhängigen Verbrauchswerten zurück
	 * @param conf
	 * @return
	 */
	protected double getMaxVerbrauchRange(Config conf,int max){
	    // Sums a rating for every module number from 0 to max inclusive, using the maximum GK
	    // Leistung for type 192 and the configured Leistung otherwise, then adds 5. With max 2 and
	    // ratings 0, 11 and 15 for numbers 0, 1 and 2 the range is 31.
	    double result = 0;
	    for(int i = 0;i<max+1;i++){
            String val = i+"";
	    	if(val!=null){
	       	    double temp = 0;
	       	    int nummer = Integer.parseInt(val);
       		    int ae1 = 4 + (nummer*2-1);
       		    int typ = conf.getSensorTypAE5ToAE132(ae1);
       		    	if(typ==192){
       		    		temp = conf.getMaxLeistungGK(nummer);
       		    	}else{
       		    		temp = conf.getLeistung(nummer);
       		    	}
	    	    result+=temp;
	    	}
	    }
	    result+=5d;
	    
	    // Eine in der Cosinusmaske gesetzte Skala hat Vorrang
	    CosinusMask c = CosinusMask.loadFromFile(WebConfig.getAppDir() + "/COS.DAT");
		// A positive scale from a freshly loaded cosinus mask replaces the computed sum entirely.
		float xx = c.getSkale();
		if(xx>0)
			result = xx;
	    
	    return result;
	}

	/**
	 * Kreiert ein Chart
	 * @param dataset Das Dataset
	 * @param cfg die Configuration als Objekt
	 * @param max das maximale Modul
	 * @return
	 */
	protected JFreeChart createChart(XYDataset dataset,Config cfg,int max){
		// The time-series chart gets empty title and time labels, the configured power unit as
		// value label, a legend and tooltips, but no URLs.
		JFreeChart chart = ChartFactory.createTimeSeriesChart(
				"", 
				"",
				cfg.getEinheitLeistung(), 
				dataset, 
				true, 
				true, 
				false);
		// The max argument is overwritten, so the range always sums module numbers 0 to 16.
		max = 16;
		
		// Notification is switched off, so the style changes below fire no change events.
		chart.setNotify(false);
		
		chart.setAntiAlias(false);
		chart.setBackgroundPaint(Color.white);
		XYPlot plot = (XYPlot)chart.getPlot();
		plot.setBackgroundPaint(Color.white);
		plot.setDomainGridlinePaint(Color.darkGray);
		plot.setRangeGridlinePaint(Color.darkGray);
		plot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
		plot.setDomainCrosshairVisible(true);
		plot.setRangeCrosshairVisible(true);
		plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
		XYItemRenderer r = plot.getRenderer();
		if (r instanceof XYLineAndShapeRenderer) {
		    XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) r;
		    renderer.setBaseShapesVisible(false);
		    renderer.setBaseShapesFilled(false);
		    int series = dataset.getSeriesCount();
		    // durchschnitt puts the average first, so series 0 is the average whenever this same
		    // flag is "1".
		    if(WebConfig.getDurchschnitt().equals("1")){
		    	// Durchschnittskurve hervorheben
	    		renderer.setSeriesPaint(0,Color.blue);
	    		renderer.setSeriesStroke(0, new BasicStroke(2.0f));
		    }
		}
		// set the date axis so that it displays only the time (HH:mm)
    	DateAxis axis = (DateAxis) plot.getDomainAxis();
    	axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));
    	
    	NumberAxis ra = (NumberAxis)plot.getRangeAxis();
    	ra.setAutoRangeIncludesZero(true);
    	// The value axis is fixed from 0 to the computed maximum, so values above it fall outside
    	// the visible range; its labels show exactly one decimal.
    	ra.setRange(0,this.getMaxVerbrauchRange(cfg,max));
    	
    	NumberFormat nf = NumberFormat.getInstance();
    	nf.setMaximumFractionDigits(1);
    	nf.setMinimumFractionDigits(1);
    	ra.setNumberFormatOverride(nf);
		
    	return chart;
	}

	/**
	 * Returns a new empty collection; readDirect catches any exception from this call and then
	 * continues with ds null.
	 */
	protected TimeSeriesCollection createDataset()  throws Exception{
		TimeSeriesCollection dataset = new TimeSeriesCollection();
        return dataset;
	}

	/**
	 * Hilfsmethode, die die bis dahin analysierten Charts in einen Durchschnitt umrechnet
	 */
	public void durchschnitt(Gui gui){
		// Fester Bezugstag für die Zeitreihen
		int day1 = 19;
		// Averages the existing series minute by minute over the reference day. For each minute
		// key it sums only positive values from series that have a point there, so 4, 0 and 8 give
		// 12 / 2 = 6, and a minute with no positive value gets 0. It reads cfg for the label
		// language, so it must run before readDirect releases cfg.
		int month1 = 8;
		int year1 = 1963;
		Second init = new Second(0,0,0,day1,month1,year1);
		Second init2 = new Second(0,0,0,day1+1,month1,year1);

		TimeSeries s = null;
		s = new TimeSeries(gui.getTextByKey("durchschnitt", ""+cfg.getSprache()), Second.class);
		// 86400 seconds in steps of 60 give 1440 minute keys.
		long completeday = 24*60*60;//86400;
		// Step= 60 sekunden...
		long step = 60;
		for(long i = 0;i<completeday;i = i + step){
			int divisor = 0;
			double wert = 0;
			int stunde = 0;
			int minute = 0;
			Time t = new Time(i);
			stunde = t.getHour();
			minute = t.getMinute();
			
			// Den Zeitschlüssel bauen
			Second sec = new Second(0, minute, stunde, day1, month1, year1);
			for(int a = 0;a<this.ds.getSeriesCount();a++){
				TimeSeries temp = this.ds.getSeries(a);
				// getDataItem looks up the exact key, which matches only because readDirect also
				// built its keys with second 0 on the same reference day.
				TimeSeriesDataItem item = temp.getDataItem(sec);
				if(item!=null){
					Number n = (Number)item.getValue();
					if(n!=null){
						double tempi = n.doubleValue();
						if(tempi>0){
							wert+=n.doubleValue();
							divisor++;
						}
					}
				}
			}
			if(divisor>0)
				 wert = wert / divisor;
			s.addOrUpdate(sec,wert);
		}
		s.addOrUpdate(init,  null);
		s.addOrUpdate(init2, null);
		//=====================================================================
		// Alle Serien holen
		int menge = this.ds.getSeriesCount();
		Vector v = new Vector();
		for(int i = 0;i<menge;i++){
			v.add(this.ds.getSeries(i));
		}
		// Removing and re-adding every series puts the average at index 0, which createChart
		// relies on for its highlight.
		this.ds.removeAllSeries();
		// Durchschnitt als erste Serie, danach die übrigen
		this.ds.addSeries(s);
		
		for(int i = 0;i<v.size();i++){
			TimeSeries t = (TimeSeries)v.elementAt(i);
			this.ds.addSeries(t);
		}
		v.clear();
		v = null;
	}

	public String getJahr() {
		return this.jahr;
	}

	public void setJahr(String jahr) {
		this.jahr = jahr;
	}

}
