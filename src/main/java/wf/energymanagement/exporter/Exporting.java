/*
 * Computes one day's compressed-air energy figures from a binary log as soon as an object is
 * built: each constructor obtains a BinReader and calls doit. doit loads the matching config, runs
 * MyBerechnung over the reader and fills the public fields. Results are kept per compressor index
 * i, from 1 up to the module count (load and idle seconds, kWh, consumption), plus day totals in
 * _KW and _CONSUM, the kWh and cost sums and the specific-power figures. The pressure curve ends
 * up as two parallel arrays sorted by time. Callers read the public fields after construction.
 */
package wf.energymanagement.exporter;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import util.ConfigVersion;
import util.FileCopy;
import util.WebConfig;

import wf.air.Config;
import wf.air.CosinusMask;
import wf.air.binaer.BinReader;

/**
 * 
 * <p>
 * Description: Em Exporter Kernklasse
 * </p>
 * 
 */
public class Exporting {

	/**
	 * Day totals of kWh and consumption, copied from the compressor sums at the end of doit.
	 */
	public double _KW = 0;
	public double _CONSUM = 0;
	/**
	 * Indexed by compressor number starting at 1; doit adds to these rather than overwriting them,
	 * and their size is fixed at 17 whatever WebConfig.COMPCOUNT is.
	 */
	public double[] _COMPKW = new double[17];
	public double[] _COMPCONSUM = new double[17];
	// more of the day's results, for the views (ems.jsp, emscsv_m.jsp): per compressor i (load
	// and idle kWh, load and idle seconds) and the day's sums
	public int moduleNr = 0;
	/**
	 * Load and idle time per compressor in seconds, rounded to whole minutes by getMinutes; index
	 * 0 is never written and stays 0.
	 */
	public long[] lastzeit, leerlaufzeit;
	public double[] gesamtKWLast, gesamtKWLeer;
	/**
	 * spezLeistung1 is kWh per consumption unit times 60 and spezLeistung2 the plain ratio; both,
	 * and druckluftkosten, stay 0 when the total consumption is 0.
	 */
	public double kwLastSumme, kwLeerSumme, kostenLastSumme, kostenLeerSumme, kostenGesamtSumme, druckluftkosten, spezLeistung1, spezLeistung2;

	public String datum = "";
	public String mytitel = "";
	public int month = 0;
	public int year = 0;
	public int day = 0;
	public String myDir = "";
	/**
	 * The versioned config for the log's name, or CONFIG.CFG when that one loads as null; set
	 * inside doit.
	 */
	public Config cfg = null;
	public String appDir = WebConfig.getAppDir();
	String jahr = "";
	String datei = "";
	BinReader reader = null;
	Hashtable timespressure = null;
	/**
	 * timesteps[k] is the time key of the pressure druecke[k]; both arrays are sorted ascending by
	 * time.
	 */
	public long[] timesteps = null;
	public double[] druecke = null;

	/**
	 * Loads the whole log from the application directory before computing, so file is a name
	 * relative to that directory.
	 */
	public Exporting(String file) {
		datei = file;
		reader = new BinReader(WebConfig.getAppDir() + "/" + datei);
		reader.loadAll();
		appDir = WebConfig.getAppDir();
		doit();

	}

	/**
	 * Uses the given reader as it is, without calling loadAll, so it must already hold the day's
	 * data.
	 */
	public Exporting(BinReader r, String file) {
		datei = file;
		reader = r;

		appDir = WebConfig.getAppDir();
		doit();
	}

	public void doit() {
		// The mask is used below to decide, per compressor, whether measured real power replaces
		// rated kW times hours.
		CosinusMask cosinus = CosinusMask.loadFromFile(WebConfig.getAppDir()
				+ "/COS.DAT");

		String foerderEinheit = "";
		String weite = "100%";
		String factorDisplay = "";
		String type = "day";
		if (type == null) {
			type = "day";
		}

		// The config is chosen by the log name through ConfigVersion; a null result falls back to
		// CONFIG.CFG. The day branch loads it again the same way.
		cfg = Config.loadFromFile(appDir + "/"
				+ ConfigVersion.getConfigVersionFor(datei));
		if (cfg == null) {
			cfg = Config.loadFromFile(appDir + "/CONFIG.CFG");
		}
		String factorDisplay1 = "";
		String factorDisplay2 = "";
		float factor = 1.0f;

		// For cfm the per-compressor specific power is scaled by factor 100 and later by 60; for
		// m3/min, or any other unit, factor stays 1.
		if (cfg.getEinheitLeistung().equals("cfm")) {
			foerderEinheit = "cf";
			factor = 100;
			factorDisplay = "100";
			factorDisplay1 = "system rated capacity";
			factorDisplay2 = "system rated capacity";
		} else if (cfg.getEinheitLeistung().equals("m3/min")) {
			foerderEinheit = "m3";
			factor = 1;
			factorDisplay = "";
			factorDisplay1 = "";
			factorDisplay2 = "";
		}

		// fs holds one name, so files becomes the reader already held by this object.
		String[] fs = new String[1];
		fs[0] = datei;
		myDir = appDir;
		BinReader files[] = null;
		if (type.equals("day")) {
			if (fs.length != 1) {
				files = new BinReader[fs.length];
				for (int i = 0; i < fs.length; i++) {
					BinReader r = new BinReader(appDir + "/" + fs[i]);
					r.loadAll();
					files[i] = r;
				}

				cfg = Config.loadFromFile(appDir + "/"
						+ ConfigVersion.getConfigVersionFor(datei));

			} else {
				files = new BinReader[1];
				files[0] = reader;

				cfg = Config.loadFromFile(appDir + "/"
						+ ConfigVersion.getConfigVersionFor(datei));
			}
			if (cfg == null) {
				cfg = Config.loadFromFile(appDir + "/CONFIG.CFG");
			}

			String weekdayone = "";
			String findatum = "";

			BinReader one2 = files[0];
			if (one2 != null) {
				datum = one2.getHead().getDatum();
			}
			// Takes the year from position 6 of the header date, e.g. 01.04.2011 gives 2011; a
			// date shorter than six characters throws StringIndexOutOfBoundsException.
			jahr = datum.substring(6, datum.length());

			String weekdayfinddatum = "";
			if (fs.length > 1) {

				BinReader two = files[files.length - 1];
				if (two != null) {
					findatum = two.getHead().getDatum();
				}
				String weekdaytwo = "";

				if (two != null) {
					weekdaytwo = "";
				}
				two = null;

				mytitel = weekdayone + " " + datum + " - " + weekdaytwo + " "
						+ findatum;
			} else {
				mytitel = weekdayone + " " + datum;
			}

			month = 6;
			year = 2006;
			day = 15;
		}

		// INHALTE DER DATEIEN BERECHNEN

		MyBerechnung st = null;

		if (type.equals("day")) {

			// read fills the per-compressor arrays and the timedruck map used below, so it must
			// run before any of them are read.
			st = new MyBerechnung(files, cfg);
			st.read();

			int size = st.timedruck.size();
			timesteps = new long[size];
			druecke = new double[size];
			int runner = 0;
			// The keys are sorted so that timesteps come out ascending; each key must be a Long
			// and each value a Double, or the casts throw.
			Vector v = new Vector(st.timedruck.keySet());
			Collections.sort(v);
			Enumeration e = v.elements();
			while (e.hasMoreElements()) {
				Long key = (Long) e.nextElement();
				Double val = (Double) st.timedruck.get(key);
				timesteps[runner] = key.longValue();
				druecke[runner] = val.doubleValue();
				runner++;
			}

		} else {
			// Reads a stored result instead of a log. The last ten characters of its date string
			// are turned into a log name to find the config; any parse error is swallowed, so the
			// CONFIG.CFG fallback applies.
			st = MyBerechnung.readFromFile(WebConfig.getAppDir() + "/"
					+ fs[0]);
			mytitel = st.getDatumString();
			String lastDate = mytitel.substring(mytitel.length() - 10,
					mytitel.length());
			System.out.println(lastDate);

			SimpleDateFormat format = new SimpleDateFormat("dd.mm.yyyy");
			try {
				Date dat = format.parse(lastDate);
				SimpleDateFormat format2 = new SimpleDateFormat("yyyymmdd");
				String dati = format2.format(dat) + ".LOG";
				System.out.println(dati);
				cfg = Config.loadFromFile(appDir + "/"
						+ ConfigVersion.getConfigVersionFor(dati));
			} catch (Exception e) {
			}

			if (cfg == null) {
				cfg = Config.loadFromFile(appDir + "/CONFIG.CFG");
			}
			// The year is cut from fixed positions of the name: characters 3 to 6 after KW, 6 to 9
			// after MONAT. Otherwise it comes from the result, or from the current year when that
			// is empty.
			if (fs[0].startsWith("KW")) {
				jahr = fs[0].substring(3, 7);
			} else if (fs[0].startsWith("MONAT")) {
				jahr = fs[0].substring(6, 10);
			} else {
				jahr = st.getJahr();
				if (jahr.equals("")) {
					Calendar cal = Calendar.getInstance();
					jahr = cal.get(Calendar.YEAR) + "";
				}
			}
		}

		// Only compressors 1 to moduleNr are evaluated; higher indices below arraysize stay 0 in
		// every array.
		moduleNr = st.maxModulNumber;
		double preisperkw = cfg.getPreisPerKWh();

		NumberFormat nf2 = NumberFormat.getInstance();
		nf2.setMinimumFractionDigits(2);
		nf2.setMaximumFractionDigits(2);

		NumberFormat nf3 = NumberFormat.getInstance();
		nf3.setMinimumFractionDigits(2);
		nf3.setMaximumFractionDigits(3);

		NumberFormat nf1 = NumberFormat.getInstance();
		nf1.setMinimumFractionDigits(1);
		nf1.setMaximumFractionDigits(1);

		NumberFormat nf0 = NumberFormat.getIntegerInstance();

		NumberFormat nf5 = NumberFormat.getInstance();
		nf5.setMinimumFractionDigits(5);
		nf5.setMaximumFractionDigits(5);

		nf1.setGroupingUsed(true);
		NumberFormat nfw = NumberFormat.getInstance();
		nfw.setMinimumFractionDigits(2);
		nfw.setMaximumFractionDigits(6);

		nf2.setGroupingUsed(true);
		nf3.setGroupingUsed(true);
		nf0.setGroupingUsed(true);
		nf5.setGroupingUsed(true);
		nfw.setGroupingUsed(true);

		int arraysize = WebConfig.COMPCOUNT;
		double[] load = new double[arraysize];
		double[] unload = new double[arraysize];
		double[] total = new double[arraysize];
		lastzeit = new long[arraysize];
		leerlaufzeit = new long[arraysize];
		double[] auslastungLast = new double[arraysize];
		double[] auslastungLeer = new double[arraysize];
		double[] druckluft = new double[arraysize];
		gesamtKWLast = new double[arraysize];
		gesamtKWLeer = new double[arraysize];
		double[] gesamtKWGesamt = new double[arraysize];
		double[] gesamtKostenLast = new double[arraysize];
		double[] gesamtKostenLeer = new double[arraysize];
		double[] gesamtKostenGesamt = new double[arraysize];

		spezLeistung1 = 0;
		spezLeistung2 = 0;
		druckluftkosten = 0;
		double lastKostenProzent = 0;
		double leerlaufKostenProzent = 0;
		double gesamtKostenZahl = 0;

		double druckluftSumme = 0;
		kwLastSumme = 0;
		kwLeerSumme = 0;
		double kwGesamtSumme = 0;
		kostenLastSumme = 0;
		kostenLeerSumme = 0;
		kostenGesamtSumme = 0;

		int summemotorschaltung = 0;
		int summelastschaltung = 0;
		double summeSL = 0;

		for (int i = 1; i < arraysize; i++) {
			if (i < moduleNr + 1) {
				double kwmax = 0;
				double kwleer = 0;
				double zmax = 0;

				// Each compressor uses two consecutive analog channels, so i=1 reads 5 and 6 and
				// i=2 reads 7 and 8. The first channel's sensor type chooses between GK values and
				// plain rated values.
				int aekanal = 4 + (i * 2 - 1);
				int ae1 = 4 + (i * 2 - 1);
				int ae2 = 4 + (i * 2);

				int ae1typ = cfg.getSensorTypAE5ToAE132(ae1);
				int ae2typ = cfg.getSensorTypAE5ToAE132(ae2);
				int typ = cfg.getSensorTypAE5ToAE132(aekanal);

				if (typ == 192) {
					zmax = st.GKLeistung[i - 1];
					kwmax = cfg.getMaxLastlaufGK(i);
					kwleer = cfg.getMaxLeerlaufGK(i);
				} else {
					zmax = cfg.getLeistung(i);
					kwmax = cfg.getLastlauf(i);
					kwleer = cfg.getLeerlauf(i);

				}
				// Zeiten in Sek.
				lastzeit[i] = getMinutes(st.lastLaufZeit[i - 1]);
				leerlaufzeit[i] = getMinutes(st.leerLaufZeit[i - 1]);
				load[i] = (double) lastzeit[i] / (double) 3600;
				unload[i] = (double) leerlaufzeit[i] / (double) 3600;
				total[i] = load[i] + unload[i];

				// The guards make sure total is above zero before dividing: 1.5 h load and 0.5 h
				// idle give 75% and 25%.
				if (load[i] > 0) {
					auslastungLast[i] = load[i] / total[i] * 100;
				}
				if (unload[i] > 0) {
					auslastungLeer[i] = unload[i] / total[i] * 100;
				}

				if (typ == 192) {
					druckluft[i] = st.GKLastVerbrauch[i - 1];
				} else {
					// Rated capacity per minute times 60 times load hours: 10 per minute over 1.5
					// h gives 900.
					druckluft[i] = (zmax * 60) * load[i];
				}

				// Summenzeilen
				// Umrechnen in echte Leistung ueber die Cosinus-Maske
				if (typ == 192) {
					gesamtKWLast[i] = st.GKKW[i - 1];
					gesamtKWLeer[i] = st.GKKWLeer[i - 1];
				} else if (!CosinusMask.isRealPowerable(cosinus, cfg, i)) {
					if (ae1typ != 133) {
						gesamtKWLast[i] = kwmax * load[i];
					} else {
						gesamtKWLast[i] = st.lastKW[i - 1];
					}
				} else {
					gesamtKWLast[i] = st.lastKW[i - 1];
				}

				if (!CosinusMask.isRealPowerable(cosinus, cfg, i)) {
					if (ae1typ != 133) {
						gesamtKWLeer[i] = kwleer * unload[i];
					} else {
						gesamtKWLeer[i] = st.leerKW[i - 1];
					}
				} else {
					gesamtKWLeer[i] = st.leerKW[i - 1];
				}

				// When the second channel's type is 133 or 132, this replaces the idle kWh set
				// just above with the GK value.
				if (typ == 192 && (ae2typ == 133 || ae2typ == 132)) {
					gesamtKWLeer[i] = st.GKKWLeer[i - 1];
				}

				gesamtKWGesamt[i] = gesamtKWLast[i] + gesamtKWLeer[i];

				// Kosten in Waehrung per kWh
				gesamtKostenLast[i] = gesamtKWLast[i] * preisperkw;
				gesamtKostenLeer[i] = gesamtKWLeer[i] * preisperkw;
				gesamtKostenGesamt[i] = gesamtKostenLast[i]
						+ gesamtKostenLeer[i];

				druckluftSumme = druckluftSumme + druckluft[i];

				kwLastSumme = kwLastSumme + gesamtKWLast[i];
				kwLeerSumme = kwLeerSumme + gesamtKWLeer[i];
				kwGesamtSumme = kwGesamtSumme + gesamtKWGesamt[i];

				kostenLastSumme = kostenLastSumme + gesamtKostenLast[i];
				kostenLeerSumme = kostenLeerSumme + gesamtKostenLeer[i];
				kostenGesamtSumme = kostenGesamtSumme + gesamtKostenGesamt[i];

				_COMPCONSUM[i] = _COMPCONSUM[i] + druckluft[i];
				_COMPKW[i] = _COMPKW[i] + gesamtKWGesamt[i];
			}
		}
		// With 400 kWh over 2000 consumption units, spezLeistung2 is 0.2 and spezLeistung1 is 12.
		if (druckluftSumme != 0) {
			spezLeistung1 = (kwGesamtSumme / druckluftSumme) * 60;
		}
		if (druckluftSumme != 0) {
			spezLeistung2 = kwGesamtSumme / druckluftSumme;
		}
		if (druckluftSumme != 0) {
			druckluftkosten = kostenGesamtSumme / druckluftSumme;
		}
		if (kostenLastSumme != 0) {
			lastKostenProzent = kostenLastSumme / kostenGesamtSumme * 100;
		}
		if (kostenLeerSumme != 0) {
			leerlaufKostenProzent = kostenLeerSumme / kostenGesamtSumme * 100;
		}
		gesamtKostenZahl = kostenGesamtSumme;

		// A second pass over the same compressors takes rated values and rounded times again, adds
		// up the switch counts and the factor-scaled specific power, and writes lastzeit and
		// leerlaufzeit again.
		for (int i = 1; i < arraysize; i++) {

			String bottom = "border-bottom: 0.02cm dotted black;";
			if (i == 16) {
				bottom = "";
			}
			if (i < moduleNr + 1) {
				String lmin = "";
				String lmax = "";
				String minlastkw = "";
				String maxlastkw = "";
				String leerkw = "";
				double kwmax = 0;
				double kwleer = 0;

				double zmax = 0;

				int aekanal = 4 + (i * 2 - 1);
				int typ = cfg.getSensorTypAE5ToAE132(aekanal);

				if (typ == 192) {
					lmin = "" + nf1.format(cfg.getMinLeistungGK(i));
					lmax = "" + nf1.format(cfg.getMaxLeistungGK(i));

					zmax = cfg.getMaxLeistungGK(i);

					minlastkw = "" + nf2.format(cfg.getMinLastlaufGK(i));
					maxlastkw = "" + nf2.format(cfg.getMaxLastlaufGK(i));
					leerkw = "" + nf2.format(cfg.getMaxLeerlaufGK(i));
					kwmax = cfg.getMaxLastlaufGK(i);
					kwleer = cfg.getMaxLeerlaufGK(i);
				} else {
					lmax = "" + nf1.format(cfg.getLeistung(i));
					maxlastkw = "" + nf2.format(cfg.getLastlauf(i));
					leerkw = "" + nf2.format(cfg.getLeerlauf(i));
					zmax = cfg.getLeistung(i);
					kwmax = cfg.getLastlauf(i);
					kwleer = cfg.getLeerlauf(i);
				}
				// IN SEKUNDEN
				lastzeit[i] = getMinutes(st.lastLaufZeit[i - 1]);
				leerlaufzeit[i] = getMinutes(st.leerLaufZeit[i - 1]);

				long lastzeitStunden = getDisplayStunde(lastzeit[i]);
				long lastzeitMinuten = getDisplayMinute(lastzeit[i]);

				long leerlaufzeitStunden = getDisplayStunde(leerlaufzeit[i]);
				long leerlaufzeitMinuten = getDisplayMinute(leerlaufzeit[i]);

				if (i == moduleNr) {
					bottom = "";
				}

				summemotorschaltung = summemotorschaltung
						+ st.motorschaltungen[i - 1];
				summelastschaltung = summelastschaltung
						+ st.lastschaltungen[i - 1];

				String slformat = "";
				double sl = 0;

				double f2 = 1;
				if (cfg.getEinheitLeistung().equals("cfm")) {
					f2 = 60;
				}

				// sl is kWh per consumption unit; for cfm it is scaled by 100 and 60, so 0.2 is
				// formatted as 1200.
				if (druckluft[i] > 0 && gesamtKWGesamt[i] > 0) {
					sl = gesamtKWGesamt[i] / druckluft[i];
					slformat = "" + nf5.format(sl * factor * f2);
				}
				summeSL = summeSL + sl * factor;

			}
		}
		double f2 = 1;
		if (cfg.getEinheitLeistung().equals("cfm")) {
			f2 = 60;
		}

		// SummForMonthExport reads these two totals for each day.
		_CONSUM = druckluftSumme;
		_KW = kwGesamtSumme;

	} // end of method

	/**
	 * Rounds to the nearest whole minute but returns seconds: 89 s has rest 29 and gives 60, while
	 * 90 s has rest 30 and gives 120.
	 */
	public long getMinutes(long seconds) {
		long result = 0;
		long mins = seconds / 60;
		long rest = seconds % 60;
		if (rest < 30) {
			result = seconds - rest;
		} else {
			result = seconds + (60 - rest);
		}

		return result;
	}

	/**
	 * Same rounding as getMinutes, then converted to hours: 5430 s rounds to 5460 s, about 1.5167
	 * h.
	 */
	public double getHours(long seconds) {
		double result = 0;
		long r = 0;
		long mins = seconds / 60;
		long rest = seconds % 60;
		if (rest < 30) {
			r = seconds - rest;
		} else {
			r = seconds + (60 - rest);
		}
		result = ((double) r / (double) 3600);
		return result;
	}

	/**
	 * Whole hours of a second count, truncated: 5430 s gives 1.
	 */
	public long getDisplayStunde(long seconds) {
		long result = 0;
		result = seconds / 3600;
		return result;
	}

	/**
	 * Minutes left over after the whole hours: 5430 s leaves 1830 s, which gives 30.
	 */
	public long getDisplayMinute(long seconds) {
		long result = 0;
		long diff = seconds % 3600;
		result = diff / 60;
		return result;
	}

	/**
	 * When matrix_<j>.store is missing, copies matrix_<j-1>.store in its place if that exists. j
	 * must parse as an integer or a NumberFormatException is thrown.
	 */
	public void checkForMatrix(String j) {
		File such = new File(WebConfig.getAppDir() + "/matrix_" + j
				+ ".store");
		if (!such.exists()) {
			int v = Integer.parseInt(j) - 1;
			File such2 = new File(WebConfig.getAppDir() + "/matrix_"
					+ v + ".store");
			if (such2.exists()) {
				FileCopy.copySinceJava14(such2, such, false);
			}
		}

	}

	/**
	 * Constructing the object runs the whole computation; nothing is printed or kept.
	 */
	public static void main(String[] args) {
		String file = "20110401.LOG";
		Exporting e = new Exporting(file);
	}

}
