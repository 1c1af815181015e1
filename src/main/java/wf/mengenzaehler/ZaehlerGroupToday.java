/*
 * Keeps a second, separate set of counters in the same 133-slot layout as the configuration-driven
 * table, stored in counterstoday.bin. init fills the slots from CONFIG.CFG and then calls
 * loadFromFile, which sets each existing counter from the Properties key equal to its index.
 * saveToFile writes every non-null slot plus lastFile. Nothing here links these values to the
 * totals in counters.bin.
 */
package wf.mengenzaehler;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.Properties;

import util.WebConfig;

import wf.air.Config;

public class ZaehlerGroupToday implements Serializable {

	/**
	 * Null until init runs; afterwards only the slots chosen by the configuration hold a counter.
	 */
	public Zaehler[] zaehler = null;
	public String lastFile = "";

	public void init() {
		Config cfg = Config.loadFromFile(WebConfig.getAppDir() + "/CONFIG.CFG");

		// Index 132 is the largest one written, by ae2 when i=64 for model CN.
		zaehler = new Zaehler[133];

		// Master inputs 2 to 4 get a counter only for types 130 or 133, and each keeps that type
		// code.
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

		// ae1=4+2i-1 and ae2=4+2i; for example, i=3 gives inputs 9 and 10. For CN this loop runs
		// up to i=32, which gives inputs 67 and 68.
		for (int i = 1; i < analogstart; i++) {

			int ae1 = 4 + i * 2 - 1;
			int ae2 = 4 + i * 2;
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

		// Analog pairs get non-compressor counters of their own type, only for types 130 or 133,
		// and each input in the pair is checked separately.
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
		String path = WebConfig.getAppDir() + "/counterstoday.bin";

		try {
			Properties p = new Properties();
			try (FileInputStream in = new FileInputStream(path)) {
				p.load(in);
			}

			lastFile = p.getProperty("lastFile", "");

			// Keys absent from the file give 0. A parse error stops the loop, and the catch below
			// handles it.
			for (int i = 1; i < zaehler.length; i++) {
				if (zaehler[i] != null) {
					long v = Long.parseLong(p.getProperty("" + i, "0"));
					zaehler[i].setValue(v);
				}
			}

		} catch (Exception e) {
			// Read and parse errors, and a null array, are reported only with this message.
			System.out.println("counters.bin not found");
		}
	}

	public void saveToFile() {
		String path = WebConfig.getAppDir() + "/counterstoday.bin";

		try {
			Properties p = new Properties();
			for (int i = 1; i < zaehler.length; i++) {
				if (zaehler[i] != null) {
					p.setProperty("" + i, "" + zaehler[i].getValue());
				}
			}

			p.setProperty("lastFile", lastFile);

			// The stream is opened fresh, so the earlier file content is replaced.
			try (FileOutputStream out = new FileOutputStream(path)) {
				p.store(out, "COUNTERS");

				out.flush();
				// Data is flushed and synced to the device before the resource closes.
				out.getFD().sync();
				out.close();
			}

		} catch (Exception e) {
			// Failures are printed and not rethrown.
			e.printStackTrace();
		}
	}

	public static void main(String arg[]) {
		WebConfig.setAppDir("C:/CompressedAirData/NSC");
		ZaehlerGroupToday group = new ZaehlerGroupToday();

		group.init();
		// init has already loaded once, so this reads the same file again before printing.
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
