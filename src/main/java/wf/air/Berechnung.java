/*
 * Aggregates sets of binary measurement files into per-input totals, per-module load and idle
 * times, energy figures and switching counts, and can render the consumption curves of several
 * files as one PNG chart. One of three constructors loads the UniversalSensor and CosinusMask
 * files and zeroes every per-module array. read() then walks preloaded BinReader entries, while
 * readDirect() opens named files under dir itself, also builds one time series per file and draws
 * the chart into bild. Both passes weight converted analog values by the time difference to the
 * previous entry, keep running sums in the flows, kawes and unis tables and in the per-module
 * arrays, and finish with a post-pass that derives the final load and idle energy. Each pass sets
 * cfg to null at its end, so an instance is read only once, and writeToFile and readFromFile
 * persist the results in one fixed field order.
 */
package wf.air;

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

import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;
import wf.air.dio.DIHandler;
import wf.air.dio.DIModul;
import wf.air.gui.Gui;
import wf.compressor.fu.FUCalculator;

/**
 * Serializable is declared, but persistence goes through writeToFile and readFromFile, which write
 * a chosen subset of fields in a fixed sequence rather than the object as a whole.
 */
public class Berechnung implements Serializable {

	/**
	 * Optional calculator consulted by getGKLast. It stays null when the app directory path
	 * contains "_messungen_", and getGKLast then keeps its own linearly interpolated power.
	 */
	public FUCalculator calc = null;

	/**
	 * Name of the last element of the file-name array given to the three-argument constructor,
	 * empty otherwise; readFromFile turns a stored null back into an empty string.
	 */
	public String datum_file = "";

	/**
	 * PNG bytes of the 1000 by 600 chart drawn at the end of readDirect; stays null when read() is
	 * used or when chart creation throws.
	 */
	public byte[] bild = null;

	/**
	 * Series collection filled by readDirect with one series per readable file, plus the average
	 * series that durchschnitt inserts at index 0.
	 */
	protected TimeSeriesCollection ds = null;

	/**
	 * Float totals keyed by input index as a string: "2" to "4" for master inputs, or the computed
	 * module input index such as "9". Every type 130 input adds value / 60 × time difference per
	 * entry.
	 */
	public Hashtable flows = new Hashtable();

	/**
	 * Float totals for inputs of type 133 and 132, using the same string keys. Each step adds
	 * value / 3600 × time difference, so a value of 45 over a difference of 120 adds 1.5.
	 */
	public Hashtable kawes = new Hashtable();

	/**
	 * Float totals for type 142 inputs, where the value is divided by the time factor that
	 * UniversalSensor gives for the input before it is weighted by the time difference.
	 */
	public Hashtable unis = new Hashtable();

	/**
	 * Preloaded readers consumed by read(); both passes set this to null when done, and the
	 * three-argument constructor leaves it null.
	 */
	protected BinReader files[] = null;

	/**
	 * File names, resolved relative to dir, that readDirect opens one by one; written to and read
	 * from the saved state so the source set stays known.
	 */
	protected String dats[] = null;

	/**
	 * Supplies sensor types, scaling values and rates. Both passes and durchschnitt dereference
	 * it, and each pass sets it to null at its end, so a second pass on the same instance fails.
	 */
	protected Config cfg = null;

	protected String dir = "";

	/**
	 * Accumulated time per digital port, indexed by Util.getRealSMBPortNumber. Only non-K modules
	 * whose DIModul has type 2 add to it, and the returned port must stay below 97.
	 */
	public long betriebsmeldung_zeit[] = new long[97];

	/**
	 * Per module, indexed by module number − 1: summed time differences of entries in which the
	 * module is in load, that is B and L are both set.
	 */
	public long lastLaufZeit[] = new long[WebConfig.COMPCOUNT];

	/**
	 * Per module: summed time differences of idle entries, where B and M are set while L, S and
	 * the error flag are clear.
	 */
	public long leerLaufZeit[] = new long[WebConfig.COMPCOUNT];

	/**
	 * Load energy per module. It is summed per entry for mask-driven or type 133 modules;
	 * otherwise the post-pass overwrites it with lastLaufZeit in hours × the configured Lastlauf,
	 * and for type 192 it becomes GKKW.
	 */
	public double lastKW[] = new double[WebConfig.COMPCOUNT];

	/**
	 * Idle energy per module, built like lastKW but from leerLaufZeit and the configured Leerlauf,
	 * or from getMaxLeerlaufGK for type 192.
	 */
	public double leerKW[] = new double[WebConfig.COMPCOUNT];

	/**
	 * Rising-edge count of the motor condition per module, maintained by addMotorschaltung
	 * together with the mb flags.
	 */
	public int motorschaltungen[] = new int[WebConfig.COMPCOUNT];

	/**
	 * Rising-edge count of the load condition per module, maintained by addLastschaltung together
	 * with the lb flags.
	 */
	public int lastschaltungen[] = new int[WebConfig.COMPCOUNT];

	/**
	 * Edge flag per module: true while the motor condition held in the last sample. Being a field,
	 * it carries over file boundaries, so a run spanning two files is counted once.
	 */
	public boolean mb[] = new boolean[WebConfig.COMPCOUNT];

	/**
	 * Edge flag per module for the load condition, used the same way as mb.
	 */
	public boolean lb[] = new boolean[WebConfig.COMPCOUNT];

	/**
	 * initial, oldval and initTime start at the value DateUtils gives for "00:00:00"; with summe,
	 * leersumme and lastOn they are reset by every constructor and round-tripped by writeToFile
	 * and readFromFile.
	 */
	public long initial[] = new long[WebConfig.COMPCOUNT];

	public long oldval[] = new long[WebConfig.COMPCOUNT];

	protected long initTime[] = new long[WebConfig.COMPCOUNT];

	protected long summe[] = new long[WebConfig.COMPCOUNT];

	protected long leersumme[] = new long[WebConfig.COMPCOUNT];

	protected long lastOn[] = new long[WebConfig.COMPCOUNT];

	/**
	 * For type 192 modules: sum of the converted AE1 value × the following interval / 60 over all
	 * load entries; the post-pass copies it into GKLeistung.
	 */
	public double GKLastVerbrauch[] = new double[WebConfig.COMPCOUNT];

	/**
	 * Number of getGKLast calls per type 192 module, one per load entry.
	 */
	public int GKLastCount[] = new int[WebConfig.COMPCOUNT];

	/**
	 * For type 192 modules: sum of the converted AE1 values of idle entries, added once per call
	 * without time weighting.
	 */
	public double GKLeerVerbrauch[] = new double[WebConfig.COMPCOUNT];

	/**
	 * Number of getGKLeer calls per type 192 module.
	 */
	public int GKLeerCount[] = new int[WebConfig.COMPCOUNT];

	/**
	 * For type 192 modules, set by the post-pass to the value of GKLastVerbrauch.
	 */
	public double GKLeistung[] = new double[WebConfig.COMPCOUNT];

	/**
	 * Load energy of type 192 modules: getGKLast adds power × following interval / 3600 per entry,
	 * and the post-pass takes it as lastKW.
	 */
	public double GKKW[] = new double[WebConfig.COMPCOUNT];

	/**
	 * Idle energy of type 192 modules summed by getGKLeer; it is persisted, while leerKW for these
	 * modules comes from getMaxLeerlaufGK × idle time instead.
	 */
	public double GKKWLeer[] = new double[WebConfig.COMPCOUNT];

	/**
	 * Highest module number seen among modules with K set, across all files of a pass.
	 */
	public int maxModulNumber = 0;

	/**
	 * Date label built by readDirect from the first and last file, such as "weekday date - weekday
	 * date".
	 */
	protected String datumString = "";

	/**
	 * Images as byte arrays keyed by the caller's kw string; persisted with the rest of the state.
	 */
	public Hashtable kalenderwochenbilder = new Hashtable();

	/**
	 * Mask loaded from COS.DAT; CosinusMask.isRealPowerable with it decides whether module power
	 * comes from the mask or from configured rates, and its scale can cap the chart range.
	 */
	protected CosinusMask cos = null;

	/**
	 * Source of the per-input time signature ("sec", "min", "hour") needed for type 142 inputs.
	 */
	protected UniversalSensor usensor = null;

	/**
	 * set the datum string
	 */
	public void setDatumString(String src) {
		this.datumString = src;
	}

	public String getDatumString() {
		return (this.datumString);
	}

	/**
	 * Returns null when nothing was stored under kw; the stored array itself is handed out.
	 */
	public byte[] getKWVerbauchsbild(String kw) {
		byte result[] = (byte[]) this.kalenderwochenbilder.get(kw);
		return (result);
	}

	/**
	 * Hashtable rejects a null key or null array with a NullPointerException.
	 */
	public void putKWVerbrauchsbild(String kw, byte bits[]) {
		this.kalenderwochenbilder.put(kw, bits);
	}

	/**
	 * Used by readFromFile. It leaves files, dats and cfg unset, so neither read() nor
	 * readDirect() can run on such an instance; CONFIG.CFG is loaded only to build the calculator.
	 */
	public Berechnung() {
		this.usensor = new UniversalSensor(WebConfig.getAppDir() + "/UNIVERSAL.DAT");
		this.cos = CosinusMask.loadFromFile(WebConfig.getAppDir() + "/COS.DAT");
		this.files = null;
		this.cfg = null;
		Config config = Config.loadFromFile(WebConfig.getAppDir() + "/CONFIG.CFG");
		// The calculator is built only when the app directory path does not contain "_messungen_";
		// otherwise calc stays null and getGKLast skips it.
		if (WebConfig.getAppDir().indexOf("_messungen_") == -1) {
			this.calc = new FUCalculator(WebConfig.getAppDir() + "/line.conf", config);
		}
		// Resets every per-module slot to its start value; jahr is reassigned on each pass of the
		// loop, with the same result as a single assignment.
		for (int i = 0; i < WebConfig.COMPCOUNT; i++) {
			this.initTime[i] = DateUtils.getDateValue("00:00:00");
			this.lastLaufZeit[i] = 0L;
			this.leerLaufZeit[i] = 0L;
			this.lastKW[i] = 0.0D;
			this.leerKW[i] = 0.0D;
			this.initial[i] = this.initTime[i];
			this.oldval[i] = this.initial[i];
			this.summe[i] = 0L;
			this.leersumme[i] = 0L;
			this.lastOn[i] = 0L;
			this.GKLastVerbrauch[i] = 0.0D;
			this.GKLeerVerbrauch[i] = 0.0D;
			this.GKLastCount[i] = 0;
			this.GKLeerCount[i] = 0;
			this.GKLeistung[i] = 0.0D;
			this.motorschaltungen[i] = 0;
			this.lastschaltungen[i] = 0;
			this.mb[i] = false;
			this.lb[i] = false;
			this.GKKW[i] = 0.0D;
			this.GKKWLeer[i] = 0.0D;
			this.jahr = "";
		}
	}

	/**
	 * Prepares an instance for read(): the readers and the configuration are kept as given until
	 * the pass sets both to null.
	 */
	public Berechnung(BinReader dateien[], Config config) {
		this.usensor = new UniversalSensor(WebConfig.getAppDir() + "/UNIVERSAL.DAT");
		this.cos = CosinusMask.loadFromFile(WebConfig.getAppDir() + "/COS.DAT");
		this.files = dateien;
		this.cfg = config;
		if (WebConfig.getAppDir().indexOf("_messungen_") == -1) {
			this.calc = new FUCalculator(WebConfig.getAppDir() + "/line.conf", this.cfg);
		}
		// Same per-module reset as the no-argument constructor.
		for (int i = 0; i < WebConfig.COMPCOUNT; i++) {
			this.initTime[i] = DateUtils.getDateValue("00:00:00");
			this.lastLaufZeit[i] = 0L;
			this.leerLaufZeit[i] = 0L;
			this.lastKW[i] = 0.0D;
			this.leerKW[i] = 0.0D;
			this.initial[i] = this.initTime[i];
			this.oldval[i] = this.initial[i];
			this.summe[i] = 0L;
			this.leersumme[i] = 0L;
			this.lastOn[i] = 0L;
			this.GKLastVerbrauch[i] = 0.0D;
			this.GKLeerVerbrauch[i] = 0.0D;
			this.GKLastCount[i] = 0;
			this.GKLeerCount[i] = 0;
			this.GKLeistung[i] = 0.0D;
			this.motorschaltungen[i] = 0;
			this.lastschaltungen[i] = 0;
			this.mb[i] = false;
			this.lb[i] = false;
			this.GKKW[i] = 0.0D;
			this.GKKWLeer[i] = 0.0D;
			this.jahr = "";
		}
	}

	/**
	 * Prepares an instance for readDirect(): dateien holds file names under dir, and readDirect
	 * needs at least one name because it indexes the first element.
	 */
	public Berechnung(String dateien[], Config config, String dir) {
		// A null or empty array leaves datum_file empty instead of failing here.
		if (dateien != null && dateien.length > 0) {
			this.datum_file = dateien[dateien.length - 1];
		}
		this.usensor = new UniversalSensor(WebConfig.getAppDir() + "/UNIVERSAL.DAT");
		this.cos = CosinusMask.loadFromFile(WebConfig.getAppDir() + "/COS.DAT");
		this.dir = dir;
		this.dats = dateien;
		this.cfg = config;
		if (WebConfig.getAppDir().indexOf("_messungen_") == -1) {
			this.calc = new FUCalculator(WebConfig.getAppDir() + "/line.conf", this.cfg);
		}
		// Same per-module reset as the other constructors.
		for (int i = 0; i < WebConfig.COMPCOUNT; i++) {
			this.initTime[i] = DateUtils.getDateValue("00:00:00");
			this.lastLaufZeit[i] = 0L;
			this.leerLaufZeit[i] = 0L;
			this.lastKW[i] = 0.0D;
			this.leerKW[i] = 0.0D;
			this.initial[i] = this.initTime[i];
			this.oldval[i] = this.initial[i];
			this.summe[i] = 0L;
			this.leersumme[i] = 0L;
			this.lastOn[i] = 0L;
			this.GKLastVerbrauch[i] = 0.0D;
			this.GKLeerVerbrauch[i] = 0.0D;
			this.GKLastCount[i] = 0;
			this.GKLeerCount[i] = 0;
			this.GKLeistung[i] = 0.0D;
			this.motorschaltungen[i] = 0;
			this.lastschaltungen[i] = 0;
			this.mb[i] = false;
			this.lb[i] = false;
			this.GKKW[i] = 0.0D;
			this.GKKWLeer[i] = 0.0D;
			this.jahr = "";
		}
	}

	/**
	 * Walks every entry of every preloaded file, updating pressure and consumption extremes,
	 * weighting master and module analog inputs by the time difference to the previous entry, and
	 * tracking load and idle time, energy and switching per module. After all files it forms the
	 * averages and runs the energy post-passes. A file that throws is printed and added to
	 * CommunicatorServlet.CORUPPT_FILES; the loop goes on with the next file, and totals already
	 * added from it remain.
	 */
	public void read() {
		// Digital input handler built from the three digital input settings; the non-K module
		// branch asks it for each port's DIModul type.
		DIHandler dh = new DIHandler(this.cfg.getDigitalIn1B(), this.cfg.getDigitalIn2M(), this.cfg.getDigitalIn3S());
		int counting = 0;
		double summeflow = 0.0D;
		for (int fileIndex = 0; fileIndex < this.files.length; fileIndex++) {
			try {
				BinEntry entries[] = this.files[fileIndex].getEntries();
				if (entries != null) {
					for (int entryIndex = 0; entryIndex < entries.length; entryIndex++) {
						int valueIndex = 0;
						boolean active = false;
						float mykw = -1F;
						// Master inputs 2 to 4 and the module array are read from the previous
						// entry, or from the entry itself at index 0, while pressure and
						// consumption below use the current entry.
						if (entryIndex > 0)
							valueIndex = entryIndex - 1;
						else {
							valueIndex = entryIndex;
						}
						long prev = 0;
						// For the first entry the interval starts at the "00:00:00" reference
						// value, so the span before the first sample counts toward it.
						if (entryIndex == 0) {
							prev = DateUtils.getDateValue("00:00:00");
						} else {
							prev = entries[entryIndex - 1].getTime();
						}
						long thetime = entries[entryIndex].getTime();
						long nextTime = 0;
						// nextTime stays 0 for the last entry, so the type 192 branches get a
						// following interval of 0 and add no energy for it.
						if (entryIndex < entries.length - 1) {
							nextTime = entries[entryIndex + 1].getTime();
						}
						// Interval from the previous entry to this one; every master and non-K
						// total below is weighted by it. Entries at 600 and 900 give 300.
						long mydiff = thetime - prev;
						int typ2 = this.cfg.getSensorTypMaster(2);
						int typ3 = this.cfg.getSensorTypMaster(3);
						int typ4 = this.cfg.getSensorTypMaster(4);

						float druckMin = this.cfg.getSensorWerte4mAMaster(1);
						float druckMax = this.cfg.getSensorWerte20mAMaster(1);
						float druckAlarmMax = this.cfg.getSensorAEAlarmMaxMaster(1);
						float druckAlarmMin = this.cfg.getSensorAEAlarmMinMaster(1);
						// Pressure is converted from raw AE1 with the configured 4 mA and 20 mA
						// values of master input 1.
						float druck = Util.getRealValue(druckMin, druckMax, entries[entryIndex].getAE1());
						// The extremes start at −1, so the first entry of a pass always sets both
						// the minimum and the maximum.
						if (this.minimalsterDruck == -1 || druck < this.minimalsterDruck) {
							this.minimalsterDruck = druck;
						}
						if (this.maximalsterDruck == -1 || druck > this.maximalsterDruck) {
							this.maximalsterDruck = druck;
						}
						// Running sum only; it is divided by counterdruck after all files.
						this.averageDruck = this.averageDruck + druck;
						float verbrauch = (float) entries[entryIndex].getVerbrauchsZahl();
						if (this.minimalsterVerbrauch == -1 || verbrauch < this.minimalsterVerbrauch) {
							this.minimalsterVerbrauch = verbrauch;
						}
						if (this.maximalsterVerbrauch == -1 || verbrauch > this.maximalsterVerbrauch) {
							this.maximalsterVerbrauch = verbrauch;
						}
						this.averageVerbrauch = this.averageVerbrauch + verbrauch;
						// Type 130: adds value / 60 × mydiff to flows["2"], so a value of 12 over
						// an interval of 300 adds 60.
						if (typ2 == 130) {
							float dmin = this.cfg.getSensorWerte4mAMaster(2);
							float dmax = this.cfg.getSensorWerte20mAMaster(2);
							float d = Util.getRealValue(dmin, dmax, entries[valueIndex].getAE2());
							Float f = (Float) this.flows.get("2");
							float sum = 0F;
							if (f != null) {
								sum = f.floatValue();
							}
							d = (d / 60F) * mydiff;
							sum = sum + d;
							this.flows.put("2", new Float(sum));
						}
						// Type 133: the raw value goes through getRealGKVerbrauchsValue with the
						// alarm limits and the 4 mA and 20 mA values, then value / 3600 × mydiff
						// is added to kawes["2"].
						if (typ2 == 133) {
							float dmin = this.cfg.getSensorWerte4mAMaster(2);
							float dmax = this.cfg.getSensorWerte20mAMaster(2);
							float mi = this.cfg.getSensorAEAlarmMinMaster(2);
							float ma = this.cfg.getSensorAEAlarmMaxMaster(2);
							float d = Util.getRealGKVerbrauchsValue(mi, ma, entries[valueIndex].getAE2(), dmin, dmax);
							Float f = (Float) this.kawes.get("2");
							float sum = 0F;
							if (f != null) {
								sum = f.floatValue();
							}
							d = (d / 3600F) * mydiff;
							sum = sum + d;
							this.kawes.put("2", new Float(sum));
						}
						// Type 132 counts only when CALC_FACTOR for the input is not −1: the
						// converted value is multiplied by that factor and divided by 1000 before
						// the /3600 weighting. A value of 400 with factor 230 gives 92, and over
						// 3600 adds 92.
						if (typ2 == 132 && CommunicatorServlet.CALC_FACTOR.getFactor(2) != -1.0F) {
							float dmin = this.cfg.getSensorWerte4mAMaster(2);
							float dmax = this.cfg.getSensorWerte20mAMaster(2);
							float mi = this.cfg.getSensorAEAlarmMinMaster(2);
							float ma = this.cfg.getSensorAEAlarmMaxMaster(2);
							float d = Util.getRealGKVerbrauchsValue(mi, ma, entries[valueIndex].getAE2(), dmin, dmax);
							d = (d * CommunicatorServlet.CALC_FACTOR.getFactor(2)) / 1000F;
							Float f = (Float) this.kawes.get("2");
							float sum = 0F;
							if (f != null) {
								sum = f.floatValue();
							}
							d = (d / 3600F) * mydiff;
							sum = sum + d;
							this.kawes.put("2", new Float(sum));
						}
						// Type 142 is skipped when UniversalSensor has no time signature for the
						// input; "sec", "min" and "hour" map to divisors 1, 60 and 3600, so a
						// per-minute value of 30 over 120 adds 60.
						if (typ2 == 142) {
							String timesignature = this.usensor.getTimeSignature(2);
							if (timesignature != null && !timesignature.equals("")) {
								float factor = 0F;
								if (timesignature.equals("min"))
									factor = 60F;
								else if (timesignature.equals("sec")) {
									factor = 1F;
								} else if (timesignature.equals("hour")) {
									factor = 3600F;
								}
								float dmin = this.cfg.getSensorWerte4mAMaster(2);
								float dmax = this.cfg.getSensorWerte20mAMaster(2);
								float d = Util.getRealValue(dmin, dmax, entries[valueIndex].getAE2());

								Float f = (Float) this.unis.get("2");
								float sum = 0F;
								if (f != null) {
									sum = f.floatValue();
								}
								d = (d / factor) * mydiff;
								sum = sum + d;
								this.unis.put("2", new Float(sum));
							}
						}
						// Master input 3 repeats the four type cases of input 2 with AE3 and key
						// "3".
						if (typ3 == 130) {
							float dmin = this.cfg.getSensorWerte4mAMaster(3);
							float dmax = this.cfg.getSensorWerte20mAMaster(3);
							float d = Util.getRealValue(dmin, dmax, entries[valueIndex].getAE3());
							Float f = (Float) this.flows.get("3");
							float sum = 0F;
							if (f != null) {
								sum = f.floatValue();
							}
							d = (d / 60F) * mydiff;
							sum = sum + d;
							this.flows.put("3", new Float(sum));
						}
						if (typ3 == 133) {
							float dmin = this.cfg.getSensorWerte4mAMaster(3);
							float dmax = this.cfg.getSensorWerte20mAMaster(3);
							float mi = this.cfg.getSensorAEAlarmMinMaster(3);
							float ma = this.cfg.getSensorAEAlarmMaxMaster(3);
							float d = Util.getRealGKVerbrauchsValue(mi, ma, entries[valueIndex].getAE3(), dmin, dmax);
							Float f = (Float) this.kawes.get("3");
							float sum = 0F;
							if (f != null) {
								sum = f.floatValue();
							}
							d = (d / 3600F) * mydiff;
							sum = sum + d;
							this.kawes.put("3", new Float(sum));
						}
						if (typ3 == 132 && CommunicatorServlet.CALC_FACTOR.getFactor(3) != -1.0F) {
							float dmin = this.cfg.getSensorWerte4mAMaster(3);
							float dmax = this.cfg.getSensorWerte20mAMaster(3);
							float mi = this.cfg.getSensorAEAlarmMinMaster(3);
							float ma = this.cfg.getSensorAEAlarmMaxMaster(3);
							float d = Util.getRealGKVerbrauchsValue(mi, ma, entries[valueIndex].getAE3(), dmin, dmax);
							d = (d * CommunicatorServlet.CALC_FACTOR.getFactor(3)) / 1000F;

							Float f = (Float) this.kawes.get("3");
							float sum = 0F;
							if (f != null) {
								sum = f.floatValue();
							}
							d = (d / 3600F) * mydiff;
							sum = sum + d;
							this.kawes.put("3", new Float(sum));
						}
						if (typ3 == 142) {
							String timesignature = this.usensor.getTimeSignature(3);
							if (timesignature != null && !timesignature.equals("")) {
								float factor = 0F;
								if (timesignature.equals("min"))
									factor = 60F;
								else if (timesignature.equals("sec")) {
									factor = 1F;
								} else if (timesignature.equals("hour")) {
									factor = 3600F;
								}
								float dmin = this.cfg.getSensorWerte4mAMaster(3);
								float dmax = this.cfg.getSensorWerte20mAMaster(3);
								float d = Util.getRealValue(dmin, dmax, entries[valueIndex].getAE3());

								Float f = (Float) this.unis.get("3");
								float sum = 0F;
								if (f != null) {
									sum = f.floatValue();
								}
								d = (d / factor) * mydiff;
								sum = sum + d;
								this.unis.put("3", new Float(sum));
							}
						}
						// Master input 4 repeats them with AE4 and key "4".
						if (typ4 == 130) {
							float dmin = this.cfg.getSensorWerte4mAMaster(4);
							float dmax = this.cfg.getSensorWerte20mAMaster(4);
							float d = Util.getRealValue(dmin, dmax, entries[valueIndex].getAE4());
							Float f = (Float) this.flows.get("4");
							float sum = 0F;
							if (f != null) {
								sum = f.floatValue();
							}
							d = (d / 60F) * mydiff;
							sum = sum + d;
							this.flows.put("4", new Float(sum));
						}
						if (typ4 == 133) {
							float dmin = this.cfg.getSensorWerte4mAMaster(4);
							float dmax = this.cfg.getSensorWerte20mAMaster(4);
							float mi = this.cfg.getSensorAEAlarmMinMaster(4);
							float ma = this.cfg.getSensorAEAlarmMaxMaster(4);
							float d = Util.getRealGKVerbrauchsValue(mi, ma, entries[valueIndex].getAE4(), dmin, dmax);
							Float f = (Float) this.kawes.get("4");
							float sum = 0F;
							if (f != null) {
								sum = f.floatValue();
							}
							d = (d / 3600F) * mydiff;
							sum = sum + d;
							this.kawes.put("4", new Float(sum));
						}
						if (typ4 == 132 && CommunicatorServlet.CALC_FACTOR.getFactor(4) != -1.0F) {
							float dmin = this.cfg.getSensorWerte4mAMaster(4);
							float dmax = this.cfg.getSensorWerte20mAMaster(4);
							float mi = this.cfg.getSensorAEAlarmMinMaster(4);
							float ma = this.cfg.getSensorAEAlarmMaxMaster(4);
							float d = Util.getRealGKVerbrauchsValue(mi, ma, entries[valueIndex].getAE4(), dmin, dmax);
							d = (d * CommunicatorServlet.CALC_FACTOR.getFactor(4)) / 1000F;
							Float f = (Float) this.kawes.get("4");
							float sum = 0F;
							if (f != null) {
								sum = f.floatValue();
							}
							d = (d / 3600F) * mydiff;
							sum = sum + d;
							this.kawes.put("4", new Float(sum));
						}
						if (typ4 == 142) {
							String timesignature = this.usensor.getTimeSignature(4);
							if (timesignature != null && !timesignature.equals("")) {
								float factor = 0F;
								if (timesignature.equals("min"))
									factor = 60F;
								else if (timesignature.equals("sec")) {
									factor = 1F;
								} else if (timesignature.equals("hour")) {
									factor = 3600F;
								}
								float dmin = this.cfg.getSensorWerte4mAMaster(4);
								float dmax = this.cfg.getSensorWerte20mAMaster(4);
								float d = Util.getRealValue(dmin, dmax, entries[valueIndex].getAE4());

								Float f = (Float) this.unis.get("4");
								float sum = 0F;
								if (f != null) {
									sum = f.floatValue();
								}
								d = (d / factor) * mydiff;
								sum = sum + d;
								this.unis.put("4", new Float(sum));
							}
						}
						// Modules come from the same entry as the master inputs, the previous one
						// except at index 0.
						BinModul modules[] = entries[valueIndex].getModules();
						if (modules != null) {
							// Sum of the per-module power mm_kw of all K modules in load or idle
							// in this entry; it drives minimalsterKW and maximalsterKW.
							float thisvalue = 0F;
							for (int moduleIndex = 0; moduleIndex < modules.length; moduleIndex++) {
								// Modules with K set are tracked for load, idle and switching; all
								// others only feed digital port times and their two analog inputs.
								if (modules[moduleIndex].getK() == 1) {
									int nr = modules[moduleIndex].getNummer();
									// each module has two analog inputs following the four master inputs
									int ae1 = 4 + (nr * 2 - 1);
									// Module 1 uses inputs 5 and 6, and module 3 uses inputs 9 and
									// 10.
									int ae2 = 4 + nr * 2;
									int aetyp = this.cfg.getSensorTypAE5ToAE132(ae1);
									int aetyp2 = this.cfg.getSensorTypAE5ToAE132(ae2);
									// A type 142 second input is totalled in unis even for K
									// modules, keyed by its input index.
									if (aetyp2 == 142) {
										String timesignature = this.usensor.getTimeSignature(ae2);
										if (timesignature != null && !timesignature.equals("")) {
											float factor = 0F;
											if (timesignature.equals("min"))
												factor = 60F;
											else if (timesignature.equals("sec")) {
												factor = 1F;
											} else if (timesignature.equals("hour")) {
												factor = 3600F;
											}
											float dmin = this.cfg.getSensorWerte4mAAE5ToAE132(ae2);
											float dmax = this.cfg.getSensorWerte20mAAE5ToAE132(ae2);
											float d = Util.getRealValue(dmin, dmax, modules[moduleIndex].getAE2());

											Float f = (Float) this.unis.get("" + ae2);
											float sum = 0F;
											if (f != null) {
												sum = f.floatValue();
											}
											d = (d / factor) * mydiff;
											sum = sum + d;
											this.unis.put("" + ae2, new Float(sum));
										}
									}
									// Switching counters run for every K module on every entry,
									// before the load and idle checks, so the edge flags see each
									// sample.
									addLastschaltung(modules[moduleIndex]);
									addMotorschaltung(modules[moduleIndex]);
									if (nr > maxModulNumber) {
										maxModulNumber = nr;
									}
									// Load requires both B and L. Time is added as diff, the
									// backward interval, except in the type 192 branch.
									if (modules[moduleIndex].getB() == 1 && modules[moduleIndex].getL() == 1) {
										float mm_kw = 0F;
										int nummer = modules[moduleIndex].getNummer();
										// With prev equal to 0 the module gets neither time nor
										// energy for this entry.
										if (prev != 0) {
											long diff = thetime - prev;
											long lz = 0L;
											// Forward interval to the next entry, used only by
											// getGKLast.
											if (nextTime != 0L) {
												lz = nextTime - thetime;
											}
											// Without a mask the load time is always counted and a
											// type 133 AE1 also yields measured power, which also
											// goes into kawes; with a mask only type 132 counts,
											// taking power from CosinusMask.getRealPower; type 192
											// goes through getGKLast.
											if (aetyp != 192) {
												if (CosinusMask.isRealPowerable(this.cos, this.cfg, nr) == false) {
													this.lastLaufZeit[nummer - 1] = this.lastLaufZeit[nummer - 1] + diff;
													if (aetyp == 133) {
														float min = this.cfg.getSensorWerte4mAAE5ToAE132(ae1);
														float max = this.cfg.getSensorWerte20mAAE5ToAE132(ae1);
														double min1 = this.cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
														double max1 = this.cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
														int aeval = modules[moduleIndex].getAE1();
														double realwert = Util.getRealGKVerbrauchsValue((float) min1, (float) max1, aeval, min, max);
														mykw += (float) realwert;
														mm_kw = (float) realwert;
														// Energy grows by power × diff / 3600: 45 over 1800
														// adds 22.5.
														this.lastKW[nummer - 1] = this.lastKW[nummer - 1] + ((diff / 3600D) * realwert);
														float d = (float) realwert;
														Float f = (Float) this.kawes.get("" + ae1);
														float sum = 0F;
														if (f != null) {
															sum = f.floatValue();
														}
														d = (d / 3600F) * diff;
														sum = sum + d;
														this.kawes.put("" + ae1, new Float(sum));
													}
												} else if (aetyp == 132) {
													this.lastLaufZeit[nummer - 1] = this.lastLaufZeit[nummer - 1] + diff;
													double realwert = CosinusMask.getRealPower(this.cos, this.cfg, nummer, modules[moduleIndex].getAE1());
													this.lastKW[nummer - 1] = this.lastKW[nummer - 1] + ((diff / 3600D) * realwert);
													mykw += realwert;
													mm_kw = (float) realwert;
												}
												// Unless AE2 is of type 133 or 132, the configured
												// Lastlauf rate is added to mykw and becomes mm_kw
												// when no measured power set it.
												if (aetyp2 != 133 && aetyp2 != 132) {
													mykw += this.cfg.getLastlauf(nummer);
													if (mm_kw == 0)
														mm_kw = this.cfg.getLastlauf(nummer);
												}
											} else {
												this.lastLaufZeit[nummer - 1] = this.lastLaufZeit[nummer - 1] + diff;
												// getGKLast uses lz, the interval to the next entry,
												// and updates GKLastVerbrauch, GKLastCount and GKKW
												// as a side effect.
												float ff = getGKLast(nr, modules[moduleIndex], lz);
												mykw += ff;
												mm_kw = ff;
											}

										}
										// A module whose prev is 0 still contributes here, but
										// with mm_kw 0.
										thisvalue += mm_kw;
									}

									// /////////////Leerlauf

									if (modules[moduleIndex].getB() == 1 && modules[moduleIndex].getError() == 0 && modules[moduleIndex].getS() == 0 && modules[moduleIndex].getM() == 1 && modules[moduleIndex].getL() == 0) {
										float mm_kw = 0F;
										int nummer = modules[moduleIndex].getNummer();
										if (prev != 0) {
											long diff = thetime - prev;
											long lz = 0L;
											if (nextTime != 0L) {
												lz = nextTime - thetime;
											}
											// Mirrors the load branch using leerLaufZeit, leerKW
											// and getLeerlauf, with getGKLeer for type 192.
											if (aetyp != 192) {
												if (CosinusMask.isRealPowerable(this.cos, this.cfg, nr) == false) {
													this.leerLaufZeit[nummer - 1] = this.leerLaufZeit[nummer - 1] + diff;
													if (aetyp == 133) {
														float min = this.cfg.getSensorWerte4mAAE5ToAE132(ae1);
														float max = this.cfg.getSensorWerte20mAAE5ToAE132(ae1);
														double min1 = this.cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
														double max1 = this.cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
														int aeval = modules[moduleIndex].getAE1();
														double realwert = Util.getRealGKVerbrauchsValue((float) min1, (float) max1, aeval, min, max);
														mykw += (float) realwert;
														mm_kw = (float) realwert;
														this.leerKW[nummer - 1] = this.leerKW[nummer - 1] + ((diff / 3600D) * realwert);
														float d = (float) realwert;
														Float f = (Float) this.kawes.get("" + ae1);
														float sum = 0F;
														if (f != null) {
															sum = f.floatValue();
														}
														d = (d / 3600F) * diff;
														sum = sum + d;
														this.kawes.put("" + ae1, new Float(sum));
													}
												} else if (aetyp == 132) {
													this.leerLaufZeit[nummer - 1] = this.leerLaufZeit[nummer - 1] + diff;
													double realwert = CosinusMask.getRealPower(this.cos, this.cfg, nummer, modules[moduleIndex].getAE1());
													this.leerKW[nummer - 1] = this.leerKW[nummer - 1] + ((diff / 3600D) * realwert);
													mykw += realwert;
													mm_kw = (float) realwert;
												}
												if (aetyp2 != 133 && aetyp2 != 132) {
													mykw += this.cfg.getLeerlauf(nummer);
													if (mm_kw == 0)
														mm_kw = this.cfg.getLeerlauf(nummer);
												}
											} else {
												this.leerLaufZeit[nummer - 1] = this.leerLaufZeit[nummer - 1] + diff;
												// getGKLeer uses the forward interval and updates
												// GKLeerVerbrauch, GKLeerCount and GKKWLeer.
												float ff = getGKLeer(nr, modules[moduleIndex], lz);
												mykw += ff;
												mm_kw = ff;
											}
										}
										thisvalue += mm_kw;
									}

								} else {
									// Non-K module: S, M and B states each add mydiff to their
									// port time in betriebsmeldung_zeit, but only when the handler
									// reports DIModul type 2 for that port.
									int nr = modules[moduleIndex].getNummer();

									int ae1 = 4 + (nr * 2 - 1);
									int ae2 = 4 + nr * 2;
									int t1 = this.cfg.getSensorTypAE5ToAE132(ae1);
									int t2 = this.cfg.getSensorTypAE5ToAE132(ae2);
									int s_ = modules[moduleIndex].getS();
									int m_ = modules[moduleIndex].getM();
									int b_ = modules[moduleIndex].getB();
									if (s_ == 1) {
										DIModul sm = dh.getModuleByModulNumber(nr, "S");
										if (sm.getType() == 2) {
											int real = Util.getRealSMBPortNumber(nr, "S");
											this.betriebsmeldung_zeit[real] += mydiff;
										}
									}
									if (m_ == 1) {
										DIModul sm = dh.getModuleByModulNumber(nr, "M");
										if (sm.getType() == 2) {
											int real = Util.getRealSMBPortNumber(nr, "M");
											this.betriebsmeldung_zeit[real] += mydiff;
										}
									}
									if (b_ == 1) {
										DIModul sm = dh.getModuleByModulNumber(nr, "B");
										if (sm.getType() == 2) {
											int real = Util.getRealSMBPortNumber(nr, "B");
											this.betriebsmeldung_zeit[real] += mydiff;
										}
									}
									// Both module inputs get the same flows, kawes and unis
									// treatment as the master inputs, keyed by their computed
									// input index.
									if (t1 == 130) {
										float mmin = this.cfg.getSensorWerte4mAAE5ToAE132(ae1);
										float mmax = this.cfg.getSensorWerte20mAAE5ToAE132(ae1);
										float d = Util.getRealValue(mmin, mmax, modules[moduleIndex].getAE1());
										Float f = (Float) this.flows.get(ae1 + "");
										float sum = 0F;
										if (f != null) {
											sum = f.floatValue();
										}
										d = (d / 60F) * mydiff;
										sum = sum + d;
										this.flows.put(ae1 + "", new Float(sum));
									}
									if (t2 == 130) {
										float mmin = this.cfg.getSensorWerte4mAAE5ToAE132(ae2);
										float mmax = this.cfg.getSensorWerte20mAAE5ToAE132(ae2);
										float d = Util.getRealValue(mmin, mmax, modules[moduleIndex].getAE2());
										Float f = (Float) this.flows.get(ae2 + "");
										float sum = 0F;
										if (f != null) {
											sum = f.floatValue();
										}
										d = (d / 60F) * mydiff;
										sum = sum + d;
										this.flows.put(ae2 + "", new Float(sum));
									}
									if (t1 == 133) {
										float dmin = this.cfg.getSensorWerte4mAAE5ToAE132(ae1);
										float dmax = this.cfg.getSensorWerte20mAAE5ToAE132(ae1);
										float mi = this.cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
										float ma = this.cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
										float d = Util.getRealGKVerbrauchsValue(mi, ma, modules[moduleIndex].getAE1(), dmin, dmax);
										Float f = (Float) this.kawes.get("" + ae1);
										float sum = 0F;
										if (f != null) {
											sum = f.floatValue();
										}
										d = (d / 3600F) * mydiff;
										sum = sum + d;
										this.kawes.put(ae1 + "", new Float(sum));
									}
									// As for master inputs, type 132 needs a CALC_FACTOR other
									// than −1 for that input index.
									if (t1 == 132 && CommunicatorServlet.CALC_FACTOR.getFactor(ae1) != -1.0F) {
										float dmin = this.cfg.getSensorWerte4mAAE5ToAE132(ae1);
										float dmax = this.cfg.getSensorWerte20mAAE5ToAE132(ae1);
										float mi = this.cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
										float ma = this.cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
										float d = Util.getRealGKVerbrauchsValue(mi, ma, modules[moduleIndex].getAE1(), dmin, dmax);
										d = (d * CommunicatorServlet.CALC_FACTOR.getFactor(ae1)) / 1000F;
										Float f = (Float) this.kawes.get("" + ae1);
										float sum = 0F;
										if (f != null) {
											sum = f.floatValue();
										}
										d = (d / 3600F) * mydiff;
										sum = sum + d;
										this.kawes.put(ae1 + "", new Float(sum));
									}
									if (t2 == 133) {
										float dmin = this.cfg.getSensorWerte4mAAE5ToAE132(ae2);
										float dmax = this.cfg.getSensorWerte20mAAE5ToAE132(ae2);
										float mi = this.cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
										float ma = this.cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
										float d = Util.getRealGKVerbrauchsValue(mi, ma, modules[moduleIndex].getAE2(), dmin, dmax);
										Float f = (Float) this.kawes.get("" + ae2);
										float sum = 0F;
										if (f != null) {
											sum = f.floatValue();
										}
										d = (d / 3600F) * mydiff;
										sum = sum + d;
										this.kawes.put(ae2 + "", new Float(sum));
									}
									if (t2 == 132 && CommunicatorServlet.CALC_FACTOR.getFactor(ae2) != -1.0F) {
										float dmin = this.cfg.getSensorWerte4mAAE5ToAE132(ae2);
										float dmax = this.cfg.getSensorWerte20mAAE5ToAE132(ae2);
										float mi = this.cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
										float ma = this.cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
										float d = Util.getRealGKVerbrauchsValue(mi, ma, modules[moduleIndex].getAE2(), dmin, dmax);
										d = (d * CommunicatorServlet.CALC_FACTOR.getFactor(ae2)) / 1000F;
										Float f = (Float) this.kawes.get("" + ae2);
										float sum = 0F;
										if (f != null) {
											sum = f.floatValue();
										}
										d = (d / 3600F) * mydiff;
										sum = sum + d;
										this.kawes.put(ae2 + "", new Float(sum));
									}
									// A missing or empty time signature leaves unis unchanged for
									// this input.
									if (t1 == 142) {
										String timesignature = this.usensor.getTimeSignature(ae1);
										if (timesignature != null && !timesignature.equals("")) {
											float factor = 0F;
											if (timesignature.equals("min"))
												factor = 60F;
											else if (timesignature.equals("sec")) {
												factor = 1F;
											} else if (timesignature.equals("hour")) {
												factor = 3600F;
											}
											float dmin = this.cfg.getSensorWerte4mAAE5ToAE132(ae1);
											float dmax = this.cfg.getSensorWerte20mAAE5ToAE132(ae1);
											float d = Util.getRealValue(dmin, dmax, modules[moduleIndex].getAE1());

											Float f = (Float) this.unis.get("" + ae1);
											float sum = 0F;
											if (f != null) {
												sum = f.floatValue();
											}
											d = (d / factor) * mydiff;
											sum = sum + d;
											this.unis.put("" + ae1, new Float(sum));
										}
									}
									if (t2 == 142) {
										String timesignature = this.usensor.getTimeSignature(ae2);
										if (timesignature != null && !timesignature.equals("")) {
											float factor = 0F;
											if (timesignature.equals("min"))
												factor = 60F;
											else if (timesignature.equals("sec")) {
												factor = 1F;
											} else if (timesignature.equals("hour")) {
												factor = 3600F;
											}
											float dmin = this.cfg.getSensorWerte4mAAE5ToAE132(ae2);
											float dmax = this.cfg.getSensorWerte20mAAE5ToAE132(ae2);
											float d = Util.getRealValue(dmin, dmax, modules[moduleIndex].getAE2());

											Float f = (Float) this.unis.get("" + ae2);
											float sum = 0F;
											if (f != null) {
												sum = f.floatValue();
											}
											d = (d / factor) * mydiff;
											sum = sum + d;
											this.unis.put("" + ae2, new Float(sum));
										}
									}

								}
							}

							// KW extremes are updated only for entries that carry a module array,
							// even when every module was skipped and thisvalue is 0.
							if (this.minimalsterKW == -1 || thisvalue < this.minimalsterKW) {
								this.minimalsterKW = thisvalue;
							}
							if (this.maximalsterKW == -1 || thisvalue > this.maximalsterKW) {
								this.maximalsterKW = thisvalue;
							}

						}
						modules = null;
						// averageKW is recomputed after each entry as the midpoint of the running
						// KW extremes: extremes of 10 and 50 give 30.
						this.averageKW = (minimalsterKW + maximalsterKW) / 2F;
					}
					// Counters grow by the full entry count of each file that finished without an
					// exception.
					this.counterdruck += entries.length;
					this.counterverbrauch += entries.length;
					this.counterKW += entries.length;
				}
				entries = null;

			} catch (Exception ex) {
				// The reader object, not a file name, is printed and recorded as corrupt.
				System.out.println("FEHLER IN " + files[fileIndex]);
				CommunicatorServlet.CORUPPT_FILES.add(files[fileIndex]);
			}

		}
		// Sums over all files divided by the total entry count: a pressure sum of 600 over 120
		// entries gives 5.
		this.averageDruck = this.averageDruck / this.counterdruck;
		this.averageVerbrauch = this.averageVerbrauch / this.counterverbrauch;
		// Post-pass per module. For modules without the mask and not of type 133, the per-entry
		// energy is replaced by run hours × the configured Lastlauf or Leerlauf. Example: 7200
		// seconds of load at 45 gives 90. For type 192, load energy is the summed GKKW energy,
		// and idle energy uses getMaxLeerlaufGK.
		for (int i = 1; i < WebConfig.COMPCOUNT + 1; i++) {
			// i is the module number, 1 to COMPCOUNT, so ae1 and ae2 match the inputs used per
			// entry.
			int ae1 = 4 + (i * 2 - 1);
			int typ = this.cfg.getSensorTypAE5ToAE132(ae1);
			int ae2 = 4 + i * 2;
			int typ2 = this.cfg.getSensorTypAE5ToAE132(ae2);
			if (typ != 192) {
				if (CosinusMask.isRealPowerable(this.cos, this.cfg, i) == false && typ != 133) {
					this.lastKW[i - 1] = (this.lastLaufZeit[i - 1] / 3600D) * this.cfg.getLastlauf(i);
					this.leerKW[i - 1] = (this.leerLaufZeit[i - 1] / 3600D) * this.cfg.getLeerlauf(i);
				}
			} else {
				this.lastKW[i - 1] = this.GKKW[i - 1];
				this.leerKW[i - 1] = (this.leerLaufZeit[i - 1] / 3600D) * (this.cfg.getMaxLeerlaufGK(i));
			}
		}
		// For type 192 modules GKLeistung takes the summed GKLastVerbrauch.
		for (int i = 1; i < WebConfig.COMPCOUNT + 1; i++) {
			int ae1 = 4 + (i * 2 - 1);
			int typ = this.cfg.getSensorTypAE5ToAE132(ae1);
			int ae2 = 4 + i * 2;
			int typ2 = this.cfg.getSensorTypAE5ToAE132(ae2);
			if (typ == 192) {
				double lastwert = 0.0D;
				if (this.GKLastVerbrauch[i - 1] != 0 && this.GKLastCount[i - 1] != 0) {
					lastwert = this.GKLastVerbrauch[i - 1] / this.GKLastCount[i - 1];
				}
				double leerwert = 0.0D;
				if (this.GKLeerVerbrauch[i - 1] != 0 && this.GKLeerCount[i - 1] != 0) {
					leerwert = this.GKLeerVerbrauch[i - 1] / this.GKLeerCount[i - 1];
				}
				this.GKLeistung[i - 1] = this.GKLastVerbrauch[i - 1];
			}
		}

		// Releasing both ends the pass; a second read() on this instance would fail on cfg.
		this.files = null;
		this.cfg = null;
	}

	/**
	 * Like read(), but it opens each named file under dir itself, builds one chart series per file
	 * from the consumption value and renders the chart into bild. It keeps the per-input,
	 * per-module and switching totals and the min, max and average of charted values, but leaves
	 * the pressure, consumption and KW extremes untouched and adds no per-entry module power.
	 */
	public void readDirect() {

		DIHandler dh = new DIHandler(this.cfg.getDigitalIn1B(), this.cfg.getDigitalIn2M(), this.cfg.getDigitalIn3S());
		int counting = 0;
		double summeflow = 0.0D;
		// dummy date
		int day1 = 19;
		int month1 = 8;
		int year1 = 1963;

		// Null points at the start of the fixed day and of the next day give every series, and the
		// average, the same full-day time range.
		Second init = new Second(0, 0, 0, day1, month1, year1);
		Second init2 = new Second(0, 0, 0, day1 + 1, month1, year1);
		try {
			// Fresh collection for this pass; durchschnitt and createChart both read it later.
			this.ds = createDataset();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Language resource that supplies weekday names for series labels and the label of the
		// average series.
		Gui gui = Gui.readObject(CommunicatorServlet.REALPATH + "/WEB-INF/ressource/language.res");

		String weekday1 = "";
		String weekday2 = "";
		// Weekday names of the first and last file, used for datumString.
		if (this.dats != null) {
			weekday1 = Util.getWeekDayFormFile(this.dats[0], gui, this.cfg.getSprache() + "");
			weekday2 = Util.getWeekDayFormFile(this.dats[this.dats.length - 1], gui, this.cfg.getSprache() + "");
		}
		for (int fileIndex = 0; fileIndex < this.dats.length; fileIndex++) {
			try {
				// Each file is opened relative to dir and fully loaded before its entries are
				// read.
				BinReader reader = new BinReader(this.dir + "/" + this.dats[fileIndex]);
				reader.loadAll();
				String weekday = Util.getWeekDayFormFile(this.dats[fileIndex], gui, this.cfg.getSprache() + "");
				// Series name is the weekday plus the head date of the file.
				TimeSeries series = new TimeSeries(weekday + " " + reader.getHead().getDatum(), Second.class);
				// With three files the label becomes "first weekday date - last weekday date";
				// with one file both branches run and the next check resets it to the single
				// label.
				if (fileIndex == 0) {
					this.datumString = weekday1 + " " + reader.getHead().getDatum();
				}
				if (fileIndex == this.dats.length - 1) {
					this.datumString = this.datumString + " - " + weekday2 + " " + reader.getHead().getDatum();
				}
				if (this.dats.length == 1) {
					this.datumString = weekday1 + " " + reader.getHead().getDatum();
				}
				BinEntry entries[] = reader.getEntries();
				int c1 = 1;
				if (entries != null) {
					for (int entryIndex = 0; entryIndex < entries.length; entryIndex++) {
						// Every day is mapped onto the same fixed day so that all files overlay on
						// one axis.
						Time t = new Time(entries[entryIndex].getTime());
						// Seconds are set to 0, so two entries within the same minute land on the
						// same point and addOrUpdate keeps the later one.
						Second sec = new Second(0, t.getMinute(), t.getHour(), day1, month1, year1);
						String wert = entries[entryIndex].getVerbrauch();
						float tmp = 0.0F;
						try {
							// A value that fails to parse is printed and stays 0, and is still
							// charted.
							tmp = Hex.hexToFloat(wert);
						} catch (Exception e) {
							e.printStackTrace();
						}

						double val = tmp;
						// only every sixth entry goes into the chart
						if (c1 == 1) {
							series.addOrUpdate(sec, val);
							// minFlow and maxFlow, and with them averageFlow, take only charted
							// entries into account.
							if (val < minFlow)
								minFlow = val;
							if (val > maxFlow)
								maxFlow = val;
							summeflow += val;
							counting++;
						}
						// c1 cycles through 1 to 6, so entries 0, 6, 12 and so on are charted.
						c1++;
						if (c1 == 7)
							c1 = 1;

						// From here the accumulation repeats read(): the same interval, master
						// inputs and module handling, without the pressure, consumption and KW
						// extremes.
						int valueIndex = 0;
						boolean active = false;
						if (entryIndex > 0)
							valueIndex = entryIndex - 1;
						else {
							valueIndex = entryIndex;
						}
						long prev = 0;
						if (entryIndex == 0) {
							prev = DateUtils.getDateValue("00:00:00");
						} else {
							prev = entries[entryIndex - 1].getTime();
						}
						long thetime = entries[entryIndex].getTime();
						long nextTime = 0;
						if (entryIndex < entries.length - 1) {
							nextTime = entries[entryIndex + 1].getTime();
						}
						long mydiff = thetime - prev;
						int typ2 = this.cfg.getSensorTypMaster(2);
						int typ3 = this.cfg.getSensorTypMaster(3);
						int typ4 = this.cfg.getSensorTypMaster(4);

						if (typ2 == 130) {
							float dmin = this.cfg.getSensorWerte4mAMaster(2);
							float dmax = this.cfg.getSensorWerte20mAMaster(2);
							float d = Util.getRealValue(dmin, dmax, entries[valueIndex].getAE2());
							Float f = (Float) this.flows.get("2");
							float sum = 0F;
							if (f != null) {
								sum = f.floatValue();
							}
							d = (d / 60F) * mydiff;
							sum = sum + d;
							this.flows.put("2", new Float(sum));
						}
						if (typ2 == 133) {
							float dmin = this.cfg.getSensorWerte4mAMaster(2);
							float dmax = this.cfg.getSensorWerte20mAMaster(2);
							float mi = this.cfg.getSensorAEAlarmMinMaster(2);
							float ma = this.cfg.getSensorAEAlarmMaxMaster(2);
							float d = Util.getRealGKVerbrauchsValue(mi, ma, entries[valueIndex].getAE2(), dmin, dmax);
							Float f = (Float) this.kawes.get("2");
							float sum = 0F;
							if (f != null) {
								sum = f.floatValue();
							}
							d = (d / 3600F) * mydiff;
							sum = sum + d;
							this.kawes.put("2", new Float(sum));
						}
						if (typ2 == 132 && CommunicatorServlet.CALC_FACTOR.getFactor(2) != -1.0F) {
							float dmin = this.cfg.getSensorWerte4mAMaster(2);
							float dmax = this.cfg.getSensorWerte20mAMaster(2);
							float mi = this.cfg.getSensorAEAlarmMinMaster(2);
							float ma = this.cfg.getSensorAEAlarmMaxMaster(2);
							float d = Util.getRealGKVerbrauchsValue(mi, ma, entries[valueIndex].getAE2(), dmin, dmax);
							d = (d * CommunicatorServlet.CALC_FACTOR.getFactor(2)) / 1000F;
							Float f = (Float) this.kawes.get("2");
							float sum = 0F;
							if (f != null) {
								sum = f.floatValue();
							}
							d = (d / 3600F) * mydiff;
							sum = sum + d;
							this.kawes.put("2", new Float(sum));
						}
						if (typ2 == 142) {
							String timesignature = this.usensor.getTimeSignature(2);
							if (timesignature != null && !timesignature.equals("")) {
								float factor = 0F;
								if (timesignature.equals("min"))
									factor = 60F;
								else if (timesignature.equals("sec")) {
									factor = 1F;
								} else if (timesignature.equals("hour")) {
									factor = 3600F;
								}
								float dmin = this.cfg.getSensorWerte4mAMaster(2);
								float dmax = this.cfg.getSensorWerte20mAMaster(2);
								float d = Util.getRealValue(dmin, dmax, entries[valueIndex].getAE2());

								Float f = (Float) this.unis.get("2");
								float sum = 0F;
								if (f != null) {
									sum = f.floatValue();
								}
								d = (d / factor) * mydiff;
								sum = sum + d;
								this.unis.put("2", new Float(sum));
							}
						}
						if (typ3 == 130) {
							float dmin = this.cfg.getSensorWerte4mAMaster(3);
							float dmax = this.cfg.getSensorWerte20mAMaster(3);
							float d = Util.getRealValue(dmin, dmax, entries[valueIndex].getAE3());
							Float f = (Float) this.flows.get("3");
							float sum = 0F;
							if (f != null) {
								sum = f.floatValue();
							}
							d = (d / 60F) * mydiff;
							sum = sum + d;
							this.flows.put("3", new Float(sum));
						}
						if (typ3 == 133) {
							float dmin = this.cfg.getSensorWerte4mAMaster(3);
							float dmax = this.cfg.getSensorWerte20mAMaster(3);
							float mi = this.cfg.getSensorAEAlarmMinMaster(3);
							float ma = this.cfg.getSensorAEAlarmMaxMaster(3);
							float d = Util.getRealGKVerbrauchsValue(mi, ma, entries[valueIndex].getAE3(), dmin, dmax);
							Float f = (Float) this.kawes.get("3");
							float sum = 0F;
							if (f != null) {
								sum = f.floatValue();
							}
							d = (d / 3600F) * mydiff;
							sum = sum + d;
							this.kawes.put("3", new Float(sum));
						}
						if (typ3 == 132 && CommunicatorServlet.CALC_FACTOR.getFactor(3) != -1.0F) {
							float dmin = this.cfg.getSensorWerte4mAMaster(3);
							float dmax = this.cfg.getSensorWerte20mAMaster(3);
							float mi = this.cfg.getSensorAEAlarmMinMaster(3);
							float ma = this.cfg.getSensorAEAlarmMaxMaster(3);
							float d = Util.getRealGKVerbrauchsValue(mi, ma, entries[valueIndex].getAE3(), dmin, dmax);
							d = (d * CommunicatorServlet.CALC_FACTOR.getFactor(3)) / 1000F;

							Float f = (Float) this.kawes.get("3");
							float sum = 0F;
							if (f != null) {
								sum = f.floatValue();
							}
							d = (d / 3600F) * mydiff;
							sum = sum + d;
							this.kawes.put("3", new Float(sum));
						}
						if (typ3 == 142) {
							String timesignature = this.usensor.getTimeSignature(3);
							if (timesignature != null && !timesignature.equals("")) {
								float factor = 0F;
								if (timesignature.equals("min"))
									factor = 60F;
								else if (timesignature.equals("sec")) {
									factor = 1F;
								} else if (timesignature.equals("hour")) {
									factor = 3600F;
								}
								float dmin = this.cfg.getSensorWerte4mAMaster(3);
								float dmax = this.cfg.getSensorWerte20mAMaster(3);
								float d = Util.getRealValue(dmin, dmax, entries[valueIndex].getAE3());

								Float f = (Float) this.unis.get("3");
								float sum = 0F;
								if (f != null) {
									sum = f.floatValue();
								}
								d = (d / factor) * mydiff;
								sum = sum + d;
								this.unis.put("3", new Float(sum));
							}
						}
						if (typ4 == 130) {
							float dmin = this.cfg.getSensorWerte4mAMaster(4);
							float dmax = this.cfg.getSensorWerte20mAMaster(4);
							float d = Util.getRealValue(dmin, dmax, entries[valueIndex].getAE4());
							Float f = (Float) this.flows.get("4");
							float sum = 0F;
							if (f != null) {
								sum = f.floatValue();
							}
							d = (d / 60F) * mydiff;
							sum = sum + d;
							this.flows.put("4", new Float(sum));
						}
						if (typ4 == 133) {
							float dmin = this.cfg.getSensorWerte4mAMaster(4);
							float dmax = this.cfg.getSensorWerte20mAMaster(4);
							float mi = this.cfg.getSensorAEAlarmMinMaster(4);
							float ma = this.cfg.getSensorAEAlarmMaxMaster(4);
							float d = Util.getRealGKVerbrauchsValue(mi, ma, entries[valueIndex].getAE4(), dmin, dmax);
							Float f = (Float) this.kawes.get("4");
							float sum = 0F;
							if (f != null) {
								sum = f.floatValue();
							}
							d = (d / 3600F) * mydiff;
							sum = sum + d;
							this.kawes.put("4", new Float(sum));
						}
						if (typ4 == 132 && CommunicatorServlet.CALC_FACTOR.getFactor(4) != -1.0F) {
							float dmin = this.cfg.getSensorWerte4mAMaster(4);
							float dmax = this.cfg.getSensorWerte20mAMaster(4);
							float mi = this.cfg.getSensorAEAlarmMinMaster(4);
							float ma = this.cfg.getSensorAEAlarmMaxMaster(4);
							float d = Util.getRealGKVerbrauchsValue(mi, ma, entries[valueIndex].getAE4(), dmin, dmax);
							d = (d * CommunicatorServlet.CALC_FACTOR.getFactor(4)) / 1000F;
							Float f = (Float) this.kawes.get("4");
							float sum = 0F;
							if (f != null) {
								sum = f.floatValue();
							}
							d = (d / 3600F) * mydiff;
							sum = sum + d;
							this.kawes.put("4", new Float(sum));
						}
						if (typ4 == 142) {
							String timesignature = this.usensor.getTimeSignature(4);
							if (timesignature != null && !timesignature.equals("")) {
								float factor = 0F;
								if (timesignature.equals("min"))
									factor = 60F;
								else if (timesignature.equals("sec")) {
									factor = 1F;
								} else if (timesignature.equals("hour")) {
									factor = 3600F;
								}
								float dmin = this.cfg.getSensorWerte4mAMaster(4);
								float dmax = this.cfg.getSensorWerte20mAMaster(4);
								float d = Util.getRealValue(dmin, dmax, entries[valueIndex].getAE4());

								Float f = (Float) this.unis.get("4");
								float sum = 0F;
								if (f != null) {
									sum = f.floatValue();
								}
								d = (d / factor) * mydiff;
								sum = sum + d;
								this.unis.put("4", new Float(sum));
							}
						}

						// As in read(), modules come from the previous entry except at index 0.
						BinModul modules[] = entries[valueIndex].getModules();
						if (modules != null) {
							for (int moduleIndex = 0; moduleIndex < modules.length; moduleIndex++) {
								if (modules[moduleIndex].getK() == 1) {
									int nr = modules[moduleIndex].getNummer();
									int ae1 = 4 + (nr * 2 - 1);
									int ae2 = 4 + nr * 2;
									int aetyp = this.cfg.getSensorTypAE5ToAE132(ae1);
									int aetyp2 = this.cfg.getSensorTypAE5ToAE132(ae2);
									if (aetyp2 == 142) {
										String timesignature = this.usensor.getTimeSignature(ae2);
										if (timesignature != null && !timesignature.equals("")) {
											float factor = 0F;
											if (timesignature.equals("min"))
												factor = 60F;
											else if (timesignature.equals("sec")) {
												factor = 1F;
											} else if (timesignature.equals("hour")) {
												factor = 3600F;
											}
											float dmin = this.cfg.getSensorWerte4mAAE5ToAE132(ae2);
											float dmax = this.cfg.getSensorWerte20mAAE5ToAE132(ae2);
											float d = Util.getRealValue(dmin, dmax, modules[moduleIndex].getAE2());

											Float f = (Float) this.unis.get("" + ae2);
											float sum = 0F;
											if (f != null) {
												sum = f.floatValue();
											}
											d = (d / factor) * mydiff;
											sum = sum + d;
											this.unis.put("" + ae2, new Float(sum));
										}
									}
									addLastschaltung(modules[moduleIndex]);
									addMotorschaltung(modules[moduleIndex]);
									if (nr > maxModulNumber) {
										maxModulNumber = nr;
									}
									// Load branch as in read(), but without per-entry power for
									// the chart; only time and energy arrays change.
									if (modules[moduleIndex].getB() == 1 && modules[moduleIndex].getL() == 1) {
										int nummer = modules[moduleIndex].getNummer();
										if (prev != 0) {
											long diff = thetime - prev;
											long lz = 0L;
											if (nextTime != 0L) {
												lz = nextTime - thetime;
											}
											if (aetyp != 192) {
												if (CosinusMask.isRealPowerable(this.cos, this.cfg, nr) == false) {
													this.lastLaufZeit[nummer - 1] = this.lastLaufZeit[nummer - 1] + diff;
													if (aetyp == 133) {
														float min = this.cfg.getSensorWerte4mAAE5ToAE132(ae1);
														float max = this.cfg.getSensorWerte20mAAE5ToAE132(ae1);
														double min1 = this.cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
														double max1 = this.cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
														int aeval = modules[moduleIndex].getAE1();
														double realwert = Util.getRealGKVerbrauchsValue((float) min1, (float) max1, aeval, min, max);

														this.lastKW[nummer - 1] = this.lastKW[nummer - 1] + ((diff / 3600D) * realwert);
														float d = (float) realwert;
														Float f = (Float) this.kawes.get("" + ae1);
														float sum = 0F;
														if (f != null) {
															sum = f.floatValue();
														}
														d = (d / 3600F) * diff;
														sum = sum + d;
														this.kawes.put("" + ae1, new Float(sum));
													}
												} else if (aetyp == 132) {
													this.lastLaufZeit[nummer - 1] = this.lastLaufZeit[nummer - 1] + diff;
													double realwert = CosinusMask.getRealPower(this.cos, this.cfg, nummer, modules[moduleIndex].getAE1());
													this.lastKW[nummer - 1] = this.lastKW[nummer - 1] + ((diff / 3600D) * realwert);

												}
											} else {
												this.lastLaufZeit[nummer - 1] = this.lastLaufZeit[nummer - 1] + diff;
												// Called for its effect on GKLastVerbrauch,
												// GKLastCount and GKKW; the returned power is not
												// used here.
												float ff = getGKLast(nr, modules[moduleIndex], lz);

											}

										}
									}

									// /////////////Leerlauf

									if (modules[moduleIndex].getB() == 1 && modules[moduleIndex].getError() == 0 && modules[moduleIndex].getS() == 0 && modules[moduleIndex].getM() == 1 && modules[moduleIndex].getL() == 0) {
										int nummer = modules[moduleIndex].getNummer();
										if (prev != 0) {
											long diff = thetime - prev;
											long lz = 0L;
											if (nextTime != 0L) {
												lz = nextTime - thetime;
											}
											if (aetyp != 192) {
												if (CosinusMask.isRealPowerable(this.cos, this.cfg, nr) == false) {
													this.leerLaufZeit[nummer - 1] = this.leerLaufZeit[nummer - 1] + diff;
													if (aetyp == 133) {
														float min = this.cfg.getSensorWerte4mAAE5ToAE132(ae1);
														float max = this.cfg.getSensorWerte20mAAE5ToAE132(ae1);
														double min1 = this.cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
														double max1 = this.cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
														int aeval = modules[moduleIndex].getAE1();
														double realwert = Util.getRealGKVerbrauchsValue((float) min1, (float) max1, aeval, min, max);
														this.leerKW[nummer - 1] = this.leerKW[nummer - 1] + ((diff / 3600D) * realwert);
														float d = (float) realwert;
														Float f = (Float) this.kawes.get("" + ae1);
														float sum = 0F;
														if (f != null) {
															sum = f.floatValue();
														}
														d = (d / 3600F) * diff;
														sum = sum + d;
														this.kawes.put("" + ae1, new Float(sum));
													}
												} else if (aetyp == 132) {
													this.leerLaufZeit[nummer - 1] = this.leerLaufZeit[nummer - 1] + diff;
													double realwert = CosinusMask.getRealPower(this.cos, this.cfg, nummer, modules[moduleIndex].getAE1());
													this.leerKW[nummer - 1] = this.leerKW[nummer - 1] + ((diff / 3600D) * realwert);

												}
											} else {
												this.leerLaufZeit[nummer - 1] = this.leerLaufZeit[nummer - 1] + diff;
												// Called for its effect on GKLeerVerbrauch,
												// GKLeerCount and GKKWLeer.
												float ff = getGKLeer(nr, modules[moduleIndex], lz);
											}
										}
									}

								} else {
									// Non-K modules: port times and analog totals exactly as in
									// read().
									int nr = modules[moduleIndex].getNummer();
									int ae1 = 4 + (nr * 2 - 1);
									int ae2 = 4 + nr * 2;
									int s_ = modules[moduleIndex].getS();
									int m_ = modules[moduleIndex].getM();
									int b_ = modules[moduleIndex].getB();
									if (s_ == 1) {
										DIModul sm = dh.getModuleByModulNumber(nr, "S");
										if (sm.getType() == 2) {
											int real = Util.getRealSMBPortNumber(nr, "S");
											this.betriebsmeldung_zeit[real] += mydiff;
										}
									}
									if (m_ == 1) {
										DIModul sm = dh.getModuleByModulNumber(nr, "M");
										if (sm.getType() == 2) {
											int real = Util.getRealSMBPortNumber(nr, "M");
											this.betriebsmeldung_zeit[real] += mydiff;
										}
									}
									if (b_ == 1) {
										DIModul sm = dh.getModuleByModulNumber(nr, "B");
										if (sm.getType() == 2) {
											int real = Util.getRealSMBPortNumber(nr, "B");
											this.betriebsmeldung_zeit[real] += mydiff;
										}
									}
									int t1 = this.cfg.getSensorTypAE5ToAE132(ae1);
									int t2 = this.cfg.getSensorTypAE5ToAE132(ae2);
									if (t1 == 130) {
										float mmin = this.cfg.getSensorWerte4mAAE5ToAE132(ae1);
										float mmax = this.cfg.getSensorWerte20mAAE5ToAE132(ae1);
										float d = Util.getRealValue(mmin, mmax, modules[moduleIndex].getAE1());
										Float f = (Float) this.flows.get(ae1 + "");
										float sum = 0F;
										if (f != null) {
											sum = f.floatValue();
										}
										d = (d / 60F) * mydiff;
										sum = sum + d;
										this.flows.put(ae1 + "", new Float(sum));
									}
									if (t2 == 130) {
										float mmin = this.cfg.getSensorWerte4mAAE5ToAE132(ae2);
										float mmax = this.cfg.getSensorWerte20mAAE5ToAE132(ae2);
										float d = Util.getRealValue(mmin, mmax, modules[moduleIndex].getAE2());
										Float f = (Float) this.flows.get(ae2 + "");
										float sum = 0F;
										if (f != null) {
											sum = f.floatValue();
										}
										d = (d / 60F) * mydiff;
										sum = sum + d;
										this.flows.put(ae2 + "", new Float(sum));
									}
									if (t1 == 133) {
										float dmin = this.cfg.getSensorWerte4mAAE5ToAE132(ae1);
										float dmax = this.cfg.getSensorWerte20mAAE5ToAE132(ae1);
										float mi = this.cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
										float ma = this.cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
										float d = Util.getRealGKVerbrauchsValue(mi, ma, modules[moduleIndex].getAE1(), dmin, dmax);
										Float f = (Float) this.kawes.get("" + ae1);
										float sum = 0F;
										if (f != null) {
											sum = f.floatValue();
										}
										d = (d / 3600F) * mydiff;
										sum = sum + d;
										this.kawes.put(ae1 + "", new Float(sum));
									}
									if (t1 == 132 && CommunicatorServlet.CALC_FACTOR.getFactor(ae1) != -1.0F) {
										float dmin = this.cfg.getSensorWerte4mAAE5ToAE132(ae1);
										float dmax = this.cfg.getSensorWerte20mAAE5ToAE132(ae1);
										float mi = this.cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
										float ma = this.cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
										float d = Util.getRealGKVerbrauchsValue(mi, ma, modules[moduleIndex].getAE1(), dmin, dmax);
										d = (d * CommunicatorServlet.CALC_FACTOR.getFactor(ae1)) / 1000F;
										Float f = (Float) this.kawes.get("" + ae1);
										float sum = 0F;
										if (f != null) {
											sum = f.floatValue();
										}
										d = (d / 3600F) * mydiff;
										sum = sum + d;
										this.kawes.put(ae1 + "", new Float(sum));
									}
									if (t2 == 133) {
										float dmin = this.cfg.getSensorWerte4mAAE5ToAE132(ae2);
										float dmax = this.cfg.getSensorWerte20mAAE5ToAE132(ae2);
										float mi = this.cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
										float ma = this.cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
										float d = Util.getRealGKVerbrauchsValue(mi, ma, modules[moduleIndex].getAE2(), dmin, dmax);
										Float f = (Float) this.kawes.get("" + ae2);
										float sum = 0F;
										if (f != null) {
											sum = f.floatValue();
										}
										d = (d / 3600F) * mydiff;
										sum = sum + d;
										this.kawes.put(ae2 + "", new Float(sum));
									}
									if (t2 == 132 && CommunicatorServlet.CALC_FACTOR.getFactor(ae2) != -1.0F) {
										float dmin = this.cfg.getSensorWerte4mAAE5ToAE132(ae2);
										float dmax = this.cfg.getSensorWerte20mAAE5ToAE132(ae2);
										float mi = this.cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
										float ma = this.cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
										float d = Util.getRealGKVerbrauchsValue(mi, ma, modules[moduleIndex].getAE2(), dmin, dmax);
										d = (d * CommunicatorServlet.CALC_FACTOR.getFactor(ae2)) / 1000F;
										Float f = (Float) this.kawes.get("" + ae2);
										float sum = 0F;
										if (f != null) {
											sum = f.floatValue();
										}
										d = (d / 3600F) * mydiff;
										sum = sum + d;
										this.kawes.put(ae2 + "", new Float(sum));
									}
									if (t1 == 142) {
										String timesignature = this.usensor.getTimeSignature(ae1);
										if (timesignature != null && !timesignature.equals("")) {
											float factor = 0F;
											if (timesignature.equals("min"))
												factor = 60F;
											else if (timesignature.equals("sec")) {
												factor = 1F;
											} else if (timesignature.equals("hour")) {
												factor = 3600F;
											}
											float dmin = this.cfg.getSensorWerte4mAAE5ToAE132(ae1);
											float dmax = this.cfg.getSensorWerte20mAAE5ToAE132(ae1);
											float d = Util.getRealValue(dmin, dmax, modules[moduleIndex].getAE1());

											Float f = (Float) this.unis.get("" + ae1);
											float sum = 0F;
											if (f != null) {
												sum = f.floatValue();
											}
											d = (d / factor) * mydiff;
											sum = sum + d;
											this.unis.put("" + ae1, new Float(sum));
										}
									}
									if (t2 == 142) {
										String timesignature = this.usensor.getTimeSignature(ae2);
										if (timesignature != null && !timesignature.equals("")) {
											float factor = 0F;
											if (timesignature.equals("min"))
												factor = 60F;
											else if (timesignature.equals("sec")) {
												factor = 1F;
											} else if (timesignature.equals("hour")) {
												factor = 3600F;
											}
											float dmin = this.cfg.getSensorWerte4mAAE5ToAE132(ae2);
											float dmax = this.cfg.getSensorWerte20mAAE5ToAE132(ae2);
											float d = Util.getRealValue(dmin, dmax, modules[moduleIndex].getAE2());

											Float f = (Float) this.unis.get("" + ae2);
											float sum = 0F;
											if (f != null) {
												sum = f.floatValue();
											}
											d = (d / factor) * mydiff;
											sum = sum + d;
											this.unis.put("" + ae2, new Float(sum));
										}
									}
								}
							}
						}

						modules = null;
					}
				}
				// Added even when the file has no entries, so each readable file still yields a
				// series with the full-day range.
				series.addOrUpdate(init, null);
				series.addOrUpdate(init2, null);
				// A file that throws before this point contributes no series, and its name goes to
				// CORUPPT_FILES.
				this.ds.addSeries(series);
				entries = null;
				reader = null;
			} catch (Exception ex) {
				System.out.println("FEHLER IN " + this.dats[fileIndex]);
				CommunicatorServlet.CORUPPT_FILES.add(this.dats[fileIndex]);
			}

		}
		try {
			// The average is added before the chart is drawn, and createChart styles series 0 only
			// when the same setting is "1".
			if (WebConfig.getDurchschnitt().equals("1"))
				durchschnitt(gui);
			// The value axis range is computed from cfg, so this must happen before cfg is set to
			// null below.
			JFreeChart chart = createChart(this.ds, this.cfg, 16);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Chart errors are printed and leave bild unchanged.
			ChartUtilities.writeChartAsPNG(bytes, chart, 1000, 600);
			this.bild = bytes.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Same energy post-pass as in read().
		for (int i = 1; i < WebConfig.COMPCOUNT + 1; i++) {
			int ae1 = 4 + (i * 2 - 1);
			int typ = this.cfg.getSensorTypAE5ToAE132(ae1);
			int ae2 = 4 + i * 2;
			int typ2 = this.cfg.getSensorTypAE5ToAE132(ae2);
			if (typ != 192) {
				if (CosinusMask.isRealPowerable(this.cos, this.cfg, i) == false && typ != 133) {
					this.lastKW[i - 1] = (this.lastLaufZeit[i - 1] / 3600D) * this.cfg.getLastlauf(i);
					this.leerKW[i - 1] = (this.leerLaufZeit[i - 1] / 3600D) * this.cfg.getLeerlauf(i);
				}
			} else {
				this.lastKW[i - 1] = this.GKKW[i - 1];
				this.leerKW[i - 1] = (this.leerLaufZeit[i - 1] / 3600D) * (this.cfg.getMaxLeerlaufGK(i));
			}
		}
		// Same GKLeistung post-pass as in read().
		for (int i = 1; i < WebConfig.COMPCOUNT + 1; i++) {
			int ae1 = 4 + (i * 2 - 1);
			int typ = this.cfg.getSensorTypAE5ToAE132(ae1);
			if (typ == 192) {
				double lastwert = 0.0D;
				if (this.GKLastVerbrauch[i - 1] != 0 && this.GKLastCount[i - 1] != 0) {
					lastwert = this.GKLastVerbrauch[i - 1] / this.GKLastCount[i - 1];
				}
				double leerwert = 0.0D;
				if (this.GKLeerVerbrauch[i - 1] != 0 && this.GKLeerCount[i - 1] != 0) {
					leerwert = this.GKLeerVerbrauch[i - 1] / this.GKLeerCount[i - 1];
				}
				this.GKLeistung[i - 1] = this.GKLastVerbrauch[i - 1];
			}
		}

		this.files = null;
		this.cfg = null;
		// Mean of the charted values; with no charted entries this divides 0 by 0.
		this.averageFlow = summeflow / counting;
	}

	/**
	 * Counts rising edges of the motor condition per module: a count is added when M is set
	 * together with R1, or the RennerDoppel state exceeds 1, while the flag was clear; a sample
	 * without the condition clears the flag. Samples 0, 1, 1, 0, 1 add 2. Module numbers beyond
	 * COMPCOUNT are ignored, and non-K modules leave the flag unchanged.
	 */
	private void addMotorschaltung(BinModul bin) {
		int c = bin.getNummer() - 1;
		if (c >= WebConfig.COMPCOUNT)
			return;
		if (bin.getK() == 1) {
			if (bin.getM() == 1 && (bin.getR1() == 1 || this.cfg.getRennerDoppelState() > 1L)) {
				if (this.mb[c] == false) {
					this.motorschaltungen[c] += 1;
					this.mb[c] = true;
				}
			} else if (this.mb[c] == true)
				this.mb[c] = false;
		}
	}

	/**
	 * Same rising-edge counting as addMotorschaltung, but for the load signal L, using lb and
	 * lastschaltungen.
	 */
	private void addLastschaltung(BinModul bin) {
		int c = bin.getNummer() - 1;
		if (c >= WebConfig.COMPCOUNT)
			return;
		if (bin.getK() == 1) {
			if (bin.getL() == 1 && (bin.getR1() == 1 || this.cfg.getRennerDoppelState() > 1L)) {
				if (this.lb[c] == false) {
					this.lastschaltungen[c] += 1;
					this.lb[c] = true;
				}
			} else if (this.lb[c] == true)
				this.lb[c] = false;
		}
	}

	/**
	 * Load power of a type 192 module for one entry, 0 for other types. It converts AE1 with the
	 * GK current and power limits, adds it × laufzeit / 60 to GKLastVerbrauch and counts the call,
	 * then derives power by the linear rule below. A calculator result other than −1, then a
	 * mask-based type 132 AE2 and then a converted type 133 AE2 override it, the later one
	 * winning. Power × laufzeit / 3600 goes into GKKW.
	 */
	private float getGKLast(int nr, BinModul modul, long laufzeit_in_sekunden) {
		float result = 0;
		int ae1 = 4 + (nr * 2 - 1);
		int ae2 = 4 + nr * 2;
		int typ = this.cfg.getSensorTypAE5ToAE132(ae1);
		int typ2 = this.cfg.getSensorTypAE5ToAE132(ae2);
		if (typ == 192) {
			float maxAmpere = this.cfg.getMaxGK(nr);
			float minAmpere = this.cfg.getMinGK(nr);
			int realae = modul.getAE1();
			float dd = Util.getRealGKVerbrauchsValue(this.cfg.getMinLeistungGK(nr), this.cfg.getMaxLeistungGK(nr), realae, minAmpere, maxAmpere);
			float verbr = dd;
			float orig = dd;
			// Only the time-weighted copy goes into GKLastVerbrauch; the unweighted value orig
			// feeds the interpolation and verbr feeds the calculator.
			dd = dd * (laufzeit_in_sekunden / 60F);
			this.GKLastVerbrauch[nr - 1] += dd;
			this.GKLastCount[nr - 1] += 1;
			// linear interpolation of the load power between the configured limits
			double steigung = (this.cfg.getMaxLastlaufGK(nr) - this.cfg.getMinLastlaufGK(nr)) / (this.cfg.getMaxLeistungGK(nr) - this.cfg.getMinLeistungGK(nr));
			// Power limits of 2 and 10 with Lastlauf limits of 20 and 60 give slope 5 and
			// intercept 10, so a converted 6 yields 40.
			double achsabschnitt = this.cfg.getMinLastlaufGK(nr) - (steigung * (this.cfg.getMinLeistungGK(nr)));
			double momKW = steigung * orig + achsabschnitt;
			result = (float) momKW;

			// The calculator is used only when it exists and has a collection loaded; −1 means it
			// has no value, and the interpolation stays.
			if (this.calc != null && this.calc.collection != null) {
				float line = this.calc.getEnergyFor(verbr, nr);
				if (line != -1) {
					momKW = line;
					result = (float) momKW;
				}
			}

			// A type 132 second input replaces the power with the mask value only when the mask
			// covers this module.
			if (typ2 == 132) {
				if (CosinusMask.isRealPowerable(this.cos, this.cfg, nr)) {
					momKW = CosinusMask.getRealPowerAE2(this.cos, this.cfg, nr, modul.getAE2(), 1);
					result = (float) momKW;
				}
			}
			// A type 133 second input replaces the power with its converted reading and also adds
			// power / 3600 × laufzeit to kawes under the second input's key.
			if (typ2 == 133) {
				float min = this.cfg.getSensorWerte4mAAE5ToAE132(ae2);
				float max = this.cfg.getSensorWerte20mAAE5ToAE132(ae2);
				double min1 = this.cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
				double max1 = this.cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
				int aeval = modul.getAE2();

				momKW = Util.getRealGKVerbrauchsValue((float) min1, (float) max1, aeval, min, max);
				result = (float) momKW;
				// kawes
				float d = (float) momKW;
				Float f = (Float) this.kawes.get("" + ae2);
				float sum = 0F;
				if (f != null) {
					sum = f.floatValue();
				}
				d = (d / 3600F) * laufzeit_in_sekunden;
				sum = sum + d;
				this.kawes.put("" + ae2, new Float(sum));
				// Ende kawes
			}
			// Power 40 over 900 adds 10 to GKKW.
			this.GKKW[nr - 1] += momKW * (laufzeit_in_sekunden / 3600F);
		}
		return (result);
	}

	/**
	 * Idle counterpart of getGKLast: the converted AE1 goes into GKLeerVerbrauch once per call,
	 * the power defaults to getMaxLeerlaufGK, and a mask-based type 132 or a converted type 133
	 * AE2 overrides it, the latter also adding to kawes. Power × sekunden / 3600 goes into
	 * GKKWLeer. Returns 0 for types other than 192.
	 */
	private float getGKLeer(int nr, BinModul modul, long sekunden) {
		float result = 0;
		int ae1 = 4 + (nr * 2 - 1);
		int ae2 = 4 + nr * 2;
		int typ = this.cfg.getSensorTypAE5ToAE132(ae1);
		int typ2 = this.cfg.getSensorTypAE5ToAE132(ae2);
		if (typ == 192) {
			float maxAmpere = this.cfg.getMaxGK(nr);
			float minAmpere = this.cfg.getMinGK(nr);
			int realae = modul.getAE1();
			float dd = Util.getRealGKVerbrauchsValue(this.cfg.getMinLeistungGK(nr), this.cfg.getMaxLeistungGK(nr), realae, minAmpere, maxAmpere);
			this.GKLeerVerbrauch[nr - 1] += dd;
			this.GKLeerCount[nr - 1] += 1;
			double momKW = 30D;
			momKW = this.cfg.getMaxLeerlaufGK(nr);
			result = (float) momKW;
			if (typ2 == 132) {
				if (CosinusMask.isRealPowerable(this.cos, this.cfg, nr)) {
					momKW = CosinusMask.getRealPowerAE2(this.cos, this.cfg, nr, modul.getAE2(), 0);
					result = (float) momKW;
				}
			}
			if (typ2 == 133) {
				float min = this.cfg.getSensorWerte4mAAE5ToAE132(ae2);
				float max = this.cfg.getSensorWerte20mAAE5ToAE132(ae2);
				double min1 = this.cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
				double max1 = this.cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
				int aeval = modul.getAE2();

				momKW = Util.getRealGKVerbrauchsValue((float) min1, (float) max1, aeval, min, max);
				result = (float) momKW;
				// kawes
				float d = (float) momKW;
				Float f = (Float) this.kawes.get("" + ae2);
				float sum = 0F;
				if (f != null) {
					sum = f.floatValue();
				}
				d = (d / 3600F) * sekunden;
				sum = sum + d;
				this.kawes.put("" + ae2, new Float(sum));
				// Ende kawes
			}
			this.GKKWLeer[nr - 1] += momKW * (sekunden / 3600F);
		}
		return (result);
	}

	/**
	 * Writes selected fields with Java serialization in a fixed sequence that readFromFile reads
	 * back one to one, so a new field has to be appended at the end and read at the same position.
	 * The pressure, consumption and KW statistics, the counters, cfg, files, ds and bild are not
	 * written. Errors are printed, and the finally block closes the file stream again, which has
	 * no further effect once it is closed.
	 */
	public static void writeToFile(String file, Berechnung b) {
		FileOutputStream fileOut = null;
		try {
			fileOut = new FileOutputStream(file);
			ObjectOutputStream objOut = new ObjectOutputStream(fileOut);
			objOut.writeObject(b.flows);
			objOut.writeObject(b.dats);
			objOut.writeObject(b.dir);
			objOut.writeObject(b.lastLaufZeit);
			objOut.writeObject(b.leerLaufZeit);
			objOut.writeObject(b.lastKW);
			objOut.writeObject(b.leerKW);
			objOut.writeObject(b.motorschaltungen);
			objOut.writeObject(b.lastschaltungen);
			objOut.writeObject(b.mb);
			objOut.writeObject(b.lb);
			objOut.writeObject(b.initial);
			objOut.writeObject(b.oldval);
			objOut.writeObject(b.initTime);
			objOut.writeObject(b.summe);
			objOut.writeObject(b.leersumme);
			objOut.writeObject(b.lastOn);
			objOut.writeObject(b.GKLastVerbrauch);
			objOut.writeObject(b.GKLastCount);
			objOut.writeObject(b.GKLeerVerbrauch);
			objOut.writeObject(b.GKLeerCount);
			objOut.writeObject(b.GKLeistung);
			objOut.writeObject(b.GKKW);
			// Boxed so that it is stored as an object and read back with readObject.
			objOut.writeObject(new Integer(b.maxModulNumber));
			objOut.writeObject(b.datumString);
			objOut.writeObject(b.kalenderwochenbilder);

			// Fields from here on are read inside the optional groups of readFromFile.
			objOut.writeObject(b.kawes);
			objOut.writeObject(b.GKKWLeer);
			objOut.writeObject(b.unis);
			// Written as primitives, so readFromFile must use readDouble at exactly these
			// positions.
			objOut.writeDouble(b.minFlow);
			objOut.writeDouble(b.maxFlow);
			objOut.writeDouble(b.averageFlow);
			objOut.writeObject(b.jahr);
			objOut.writeObject(b.betriebsmeldung_zeit);
			objOut.writeObject(b.datum_file);
			objOut.flush();
			fileOut.flush();
			objOut.close();
			fileOut.close();
		}

		catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (fileOut != null) {
				try {
					fileOut.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Creates an instance with the no-argument constructor, which loads its resource files, and
	 * overwrites fields in the order writeToFile used. Returns null only when that constructor
	 * throws; if opening or an early read fails, the instance keeps default values for everything
	 * not yet read, and the error is printed.
	 */
	public static Berechnung readFromFile(String file) {
		Berechnung result = null;
		FileInputStream fileIn = null;
		try {
			result = new Berechnung();

			fileIn = new FileInputStream(file);
			ObjectInputStream objIn = new ObjectInputStream(fileIn);
			result.flows = (Hashtable) objIn.readObject();
			result.dats = (String[]) objIn.readObject();
			result.dir = (String) objIn.readObject();
			result.lastLaufZeit = (long[]) objIn.readObject();
			result.leerLaufZeit = (long[]) objIn.readObject();
			result.lastKW = (double[]) objIn.readObject();
			result.leerKW = (double[]) objIn.readObject();
			result.motorschaltungen = (int[]) objIn.readObject();
			result.lastschaltungen = (int[]) objIn.readObject();
			result.mb = (boolean[]) objIn.readObject();
			result.lb = (boolean[]) objIn.readObject();
			result.initial = (long[]) objIn.readObject();
			result.oldval = (long[]) objIn.readObject();
			result.initTime = (long[]) objIn.readObject();
			result.summe = (long[]) objIn.readObject();
			result.leersumme = (long[]) objIn.readObject();
			result.lastOn = (long[]) objIn.readObject();
			result.GKLastVerbrauch = (double[]) objIn.readObject();
			result.GKLastCount = (int[]) objIn.readObject();
			result.GKLeerVerbrauch = (double[]) objIn.readObject();
			result.GKLeerCount = (int[]) objIn.readObject();
			result.GKLeistung = (double[]) objIn.readObject();
			result.GKKW = (double[]) objIn.readObject();
			Integer maxNumber = (Integer) objIn.readObject();
			result.maxModulNumber = maxNumber.intValue();
			result.datumString = (String) objIn.readObject();
			result.kalenderwochenbilder = (Hashtable) objIn.readObject();
			// older files end here
			try {
				// If this group fails partway, the fields already read keep their new values and
				// the rest keep constructor defaults; the exception is swallowed.
				result.kawes = (Hashtable) objIn.readObject();
				result.GKKWLeer = (double[]) objIn.readObject();
				result.unis = (Hashtable) objIn.readObject();
				result.minFlow = objIn.readDouble();
				result.maxFlow = objIn.readDouble();
				result.averageFlow = objIn.readDouble();
				result.jahr = (String) objIn.readObject();
				result.betriebsmeldung_zeit = (long[]) objIn.readObject();
			} catch (Exception ex) {
			}
			try {
				// Read on its own, so a stream that ends after betriebsmeldung_zeit still loads
				// everything before it.
				result.datum_file = (String) objIn.readObject();
				if (result.datum_file == null)
					result.datum_file = "";
			} catch (Exception ex) {
			}
			objIn.close();
			fileIn.close();
		}

		catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileIn != null) {
				try {
					fileIn.close();
				} catch (Exception ex) {
				}
			}
		}
		return (result);
	}

	/**
	 * Upper bound of the chart's value axis: for each index from 0 to max it adds the GK maximum
	 * power for type 192 or the configured Leistung otherwise, then adds 5; a positive scale in
	 * COS.DAT replaces the whole result. Powers of 15 and 22 with all others 0 give 42; a scale of
	 * 50 gives 50.
	 */
	protected double getMaxVerbrauchRange(Config conf, int max) {
		double result = 0;
		for (int i = 0; i < max + 1; i++) {

			String val = i + "";
			if (val != null) {
				double temp = 0;
				// val always holds the decimal text of i, so parsing returns i, and the null check
				// always passes.
				int nummer = Integer.parseInt(val);
				int ae1 = 4 + (nummer * 2 - 1);
				int typ = conf.getSensorTypAE5ToAE132(ae1);
				if (typ == 192)
					temp = conf.getMaxLeistungGK(nummer);
				else
					temp = conf.getLeistung(nummer);
				result += temp;
			}
		}
		result = result + 5;
		// The mask is reloaded from COS.DAT on every call, not taken from the cos field.
		CosinusMask mask = CosinusMask.loadFromFile(WebConfig.getAppDir() + "/COS.DAT");
		float skale = mask.getSkale();
		if (skale > 0)
			result = skale;
		return (result);
	}

	/**
	 * Time series chart with the configured power unit as value-axis label, white background,
	 * hidden shapes, an HH:mm time axis and one-decimal value labels. The max argument is
	 * overwritten with 16 before use.
	 */
	protected JFreeChart createChart(XYDataset dataset, Config cfg, int max) {
		JFreeChart chart = ChartFactory.createTimeSeriesChart("", "", cfg.getEinheitLeistung(), dataset, true, true, false);
		max = 16;
		chart.setNotify(false);
		chart.setAntiAlias(false);
		chart.setBackgroundPaint(java.awt.Color.white);

		XYPlot plot = (XYPlot) chart.getPlot();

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
			int c = dataset.getSeriesCount();
			// When the average series is enabled, durchschnitt has placed it at index 0, which
			// gets the blue 2-pixel stroke.
			if (WebConfig.getDurchschnitt().equals("1")) {
				renderer.setSeriesPaint(0, Color.blue);
				renderer.setSeriesStroke(0, new BasicStroke(2F));
			}

		}
		DateAxis axis = (DateAxis) plot.getDomainAxis();
		axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));
		NumberAxis ra = (NumberAxis) plot.getRangeAxis();
		ra.setAutoRangeIncludesZero(true);
		// A fixed range replaces auto-ranging, so values above getMaxVerbrauchRange are cut off.
		ra.setRange(0, getMaxVerbrauchRange(cfg, max));// Rangezoom
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(1);
		nf.setMinimumFractionDigits(1);

		ra.setNumberFormatOverride(nf);
		return (chart);
	}

	/**
	 * Returns a new empty collection each call; readDirect stores it in ds.
	 */
	protected TimeSeriesCollection createDataset() throws Exception {
		TimeSeriesCollection dataset = new TimeSeriesCollection();
		return (dataset);
	}

	/**
	 * Builds an average series over all day series: for each of the 1440 minutes it averages the
	 * positive values found at exactly that minute, or plots 0 when none are found. Values of 10,
	 * 0 and 14 give 12. It reads cfg for the label, so it must run before a pass sets cfg to null,
	 * and it reorders ds so the average comes first.
	 */
	public void durchschnitt(Gui gui) {
		// dummy date for jfree chart
		int day1 = 19;
		int month1 = 8;
		int year1 = 1963;

		Second init = new Second(0, 0, 0, day1, month1, year1);
		Second init2 = new Second(0, 0, 0, day1 + 1, month1, year1);

		// Series label is the language text for the key "durchschnitt" in the configured language.
		TimeSeries s = new TimeSeries(gui.getTextByKey("durchschnitt", this.cfg.getSprache() + ""), Second.class);

		long completeday = 86400L;
		// Steps through 86400 seconds in steps of 60, one point per minute, on the same fixed day
		// that readDirect uses.
		for (long i = 0; i < completeday; i += 60) {
			int divisor = 0;
			double wert = 0;
			int stunde = 0;
			int minute = 0;
			Time t = new Time(i);
			stunde = t.getHour();
			minute = t.getMinute();
			Second sec = new Second(0, minute, stunde, day1, month1, year1);
			for (int a = 0; a < this.ds.getSeriesCount(); a++) {
				TimeSeries temp = this.ds.getSeries(a);
				// Matches only series points at second 0 of this minute, which is how readDirect
				// stores them.
				TimeSeriesDataItem item = temp.getDataItem(sec);
				if (item != null) {
					Number n = item.getValue();
					if (n != null) {
						double tempi = n.doubleValue();
						// Zero and negative values are left out of the average, so a day without
						// data at that minute does not pull it down.
						if (tempi > 0) {
							wert += n.doubleValue();
							divisor++;
						}
					}
				}
			}
			if (divisor > 0) {
				wert = wert / divisor;
			}
			s.addOrUpdate(sec, wert);
		}

		s.addOrUpdate(init, null);
		s.addOrUpdate(init2, null);

		// the average series is placed first
		int menge = this.ds.getSeriesCount();
		Vector v = new Vector();
		for (int i = 0; i < menge; i++) {
			v.add(this.ds.getSeries(i));
		}
		// Removing and re-adding every series is how the average gets index 0 while the day series
		// keep their relative order.
		this.ds.removeAllSeries();
		this.ds.addSeries(s);
		for (int i = 0; i < v.size(); i++) {
			TimeSeries t = (TimeSeries) v.elementAt(i);
			this.ds.addSeries(t);
		}
		v.clear();
		v = null;
	}

	public String getJahr() {
		return (this.jahr);
	}

	public void setJahr(String jahr) {
		this.jahr = jahr;
	}

	/**
	 * These initializers run before any constructor body regardless of where they stand; −1 marks
	 * an extreme as unset until the first entry.
	 */
	public float minimalsterDruck = -1;
	public float maximalsterDruck = -1;
	public float averageDruck = 0;

	public float minimalsterVerbrauch = -1;
	public float maximalsterVerbrauch = -1;
	/**
	 * Holds a running sum during read() and the average after it.
	 */
	public float averageVerbrauch = 0;

	public float minimalsterKW = -1;
	public float maximalsterKW = -1;
	/**
	 * Midpoint of minimalsterKW and maximalsterKW, not a mean over entries.
	 */
	public float averageKW = 0;

	/**
	 * Entry counts summed over completed files; the averages of read() divide by them.
	 */
	public int counterdruck = 0;
	public int counterverbrauch = 0;
	public int counterKW = 0;

	/**
	 * minFlow starts at 1000000 so the first charted value below it replaces it; without charted
	 * points these three fields keep their starting values.
	 */
	public double minFlow = 1000000;
	public double maxFlow = 0;
	public double averageFlow = 0;
	/**
	 * Year label set through setJahr and persisted by writeToFile.
	 */
	protected String jahr = "";
}
