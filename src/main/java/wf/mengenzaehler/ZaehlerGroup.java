/*
 * Builds a table of counters, indexed by input number, from the sensor types in CONFIG.CFG. It
 * then restores their values and a lastFile string from counters.bin, a Properties file keyed by
 * slot index. init allocates the array, so it must run before saveToFile, and it calls
 * loadFromFile itself. saveToFile writes the same keys back, so a slot is stored only while the
 * configuration still creates a counter for it.
 */
package wf.mengenzaehler;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.Properties;

import util.WebConfig;

import wf.air.Config;

public class ZaehlerGroup implements Serializable {

	/**
	 * Indexed directly by input number. Slot 0 is never filled, and unconfigured slots stay null;
	 * load, save and main skip them.
	 */
	public Zaehler[] zaehler = null;
	public String lastFile = "";

	public void init() {
		Config cfg = Config.loadFromFile(WebConfig.getAppDir() + "/CONFIG.CFG");

		// 133 slots reach index 132, the highest ae2 used: with model CN the analog loop ends at
		// i=64, and 4+64*2=132.
		zaehler = new Zaehler[133];

		for (int i = 2; i < 5; i++) {
			int typ = cfg.getSensorTypMaster(i);
			if (typ == 130 || typ == 133) { // Schlauchventil oder Membranventil

				Zaehler z = new Zaehler();
				z.setAeNr(i);
				z.setCompressor(false);
				z.setType(typ);
				z.setValue(0L);
				zaehler[i] = z;
			}
		}

		int analogstart = 17;
		int analogende = 24;

		if (WebConfig.MODEL.equals("CN")) {
			analogstart = 33;
			analogende = 64;
		}

		// Each i maps to an input pair: i=1 gives ae1=5 and ae2=6, and i=16 gives 35 and 36. These
		// pairs get compressor counters.
		for (int i = 1; i < analogstart; i++) {

			int ae1 = 4 + i * 2 - 1;
			int ae2 = 4 + i * 2;
			// When ae1 has type 192, ae1 becomes a FLOW_TYP counter. ae2 becomes an ENERGIE_TYP
			// counter only if its type is 133 or 0.
			if (cfg.getSensorTypAE5ToAE132(ae1) == 192) { // interner Dummy

				if (cfg.getSensorTypAE5ToAE132(ae1) == 192) { // interner dummy
																// (Schlauchventil
																// für Einspritzer)
					Zaehler z = new Zaehler();
					z.setAeNr(ae1);
					z.setCompressor(true);
					z.setType(Zaehler.FLOW_TYP);
					z.setValue(0L);
					zaehler[ae1] = z;

				}

				// code für den jeweils 2. Zaehler
				if (cfg.getSensorTypAE5ToAE132(ae2) == 133 || cfg.getSensorTypAE5ToAE132(ae2) == 0) {
					// Wenn der 2. Zaehler ein Membranventil oder 0 ist, als
					// Membranventil anlegen
					Zaehler z = new Zaehler();
					z.setAeNr(ae2);
					z.setCompressor(true);
					z.setType(Zaehler.ENERGIE_TYP);
					z.setValue(0L);
					zaehler[ae2] = z;
				}
			} else if (cfg.getLeistung(i) != 0.0f && cfg.getSensorTypAE5ToAE132(ae1) != 192) { // wenn
																								// Kompressorleistung
																								// != 0:

				if (cfg.getSensorTypAE5ToAE132(ae1) == 133 || cfg.getSensorTypAE5ToAE132(ae1) == 0) {

					// WENN Zaehler 1 ein Membranventil ist, dann diesen
					// bearbeiten UND DEN FOLGENDEN AUF SCHLAUCHVENTIL SETZTEN
					Zaehler z = new Zaehler();
					z.setAeNr(ae1);
					z.setCompressor(true);
					z.setType(Zaehler.ENERGIE_TYP);
					z.setValue(0L);
					zaehler[ae1] = z;
				}
				// code für den jeweils 2. Zaehler
				Zaehler z = new Zaehler();
				z.setAeNr(ae2);
				z.setCompressor(true);
				z.setType(Zaehler.FLOW_TYP);
				z.setValue(0L);
				zaehler[ae2] = z;
			}
		}

		// The bound is inclusive. By default i=17..24 covers inputs 37 to 52; for CN, i=33..64
		// covers inputs 69 to 132.
		for (int i = analogstart; i < analogende + 1; i++) {
			int ae1 = 4 + i * 2 - 1;
			int ae2 = 4 + i * 2;

			int typ1 = cfg.getSensorTypAE5ToAE132(ae1);
			int typ2 = cfg.getSensorTypAE5ToAE132(ae2);

			if (typ1 == 130 || typ1 == 133) { // Schlauchventil oder
												// Membranventil

				Zaehler z = new Zaehler();
				z.setAeNr(ae1);
				z.setCompressor(false);
				z.setType(typ1);
				z.setValue(0L);
				zaehler[ae1] = z;
			}

			if (typ2 == 130 || typ2 == 133) { // Schlauchventil oder Membranventil

				Zaehler z = new Zaehler();
				z.setAeNr(ae2);
				z.setCompressor(false);
				z.setType(typ2);
				z.setValue(0L);
				zaehler[ae2] = z;
			}
		}

		try {
			loadFromFile();
		} catch (Exception e) {
			System.out.println("Zaehler existiert nicht.");
		}
	}

	public void loadFromFile() {
		String path = WebConfig.getAppDir() + "/counters.bin";

		try {
			Properties p = new Properties();
			FileInputStream in = new FileInputStream(path);
			try {
				p.load(in);
			} finally {
				in.close();
			}

			lastFile = p.getProperty("lastFile", "");

			// A missing key reads as "0". A value that is not a long throws a
			// NumberFormatException, caught below. Slots before it are then already updated, and
			// slots after it keep 0.
			for (int i = 1; i < zaehler.length; i++) {
				if (zaehler[i] != null) {
					long v = Long.parseLong(p.getProperty("" + i, "0"));
					zaehler[i].setValue(v);
				}
			}

		} catch (Exception e) {
			// Any failure lands here, including zaehler still being null before init.
			System.out.println("counters.bin not found");
		}
	}

	public void saveToFile() {
		String path = WebConfig.getAppDir() + "/counters.bin";

		try {
			Properties p = new Properties();
			for (int i = 1; i < zaehler.length; i++) {
				if (zaehler[i] != null) {
					p.setProperty("" + i, "" + zaehler[i].getValue());
				}
			}

			p.setProperty("lastFile", lastFile);

			// Replaces the whole file, so slots that are now null drop out of it.
			FileOutputStream out = new FileOutputStream(path);
			try {
				p.store(out, "COUNTERS");

				out.flush();
				// sync() forces the written bytes to the storage device before the stream closes.
				out.getFD().sync();
			} finally {
				out.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prints each slot of the fixed directory as index==name::value, or index==null for an empty
	 * slot.
	 */
	public static void main(String arg[]) {
		WebConfig.setAppDir("C:/CompressedAirData/NSC");
		ZaehlerGroup group = new ZaehlerGroup();

		group.init();
		group.loadFromFile();

		for (int i = 1; i < group.zaehler.length; i++) {

			Zaehler zz = group.zaehler[i];
			if (zz == null) {
				System.out.println(i + "==" + group.zaehler[i]);
			} else {
				System.out.println(i + "==" + group.zaehler[i].getName() + "::" + group.zaehler[i].getValue());
			}
		}
		System.out.println(group.lastFile);
	}
}
