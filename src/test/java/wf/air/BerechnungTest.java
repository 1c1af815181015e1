package wf.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.UmrechnungFaktoren;

import wf.air.binaer.BinReader;
import wf.reports.Reporter;

public class BerechnungTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void computesADaysTotalsAndTheMonthAndWeekReports() throws Exception
	{
		Config cfg = Day.setUp(dir.getRoot());
		String p = dir.getRoot() + "/";
		// pressure 0..10 bar; compressor 1: 45 kW loading, 15 kW idling
		cfg.setSensorWerte4mAMaster(1, "0");
		cfg.setSensorWerte20mAMaster(1, "10");
		cfg.setLastlauf(1, "45");
		cfg.setLeerlauf(1, "15");
		// compressor 2 measures its current on AE7 (4..20 mA as 0..100 A), 400 V, cos 0.8;
		// compressor 1 has a current input on AE6 only, which gives no power alone
		for (int ae = 6; ae < 8; ae++)
			Day.current(cfg, ae);
		cfg.writeToFile(p + "CONFIG.CFG");
		CosinusMask cos = CosinusMask.loadFromFile(p + "COS.DAT");
		for (int nr = 1; nr < 3; nr++)
			for (int f = 1; f < 4; f++)
				cos.set(nr, f, new String[] { "400", "0.8", "0.8" }[f - 1]);
		cos.writeToFile(p + "COS.DAT");
		// each record's state holds until the next: 1 h load, 1 h idle, 1 h load; pressure 5, 6, 7, 5 bar
		int[] load2 = { 2, Day.LOAD, 614, 0 };
		Day.write("20240102",
			Day.entry(3600, 615, 10f, new int[] { 1, Day.LOAD, 0, 0 }, load2),
			Day.entry(7200, 697, 20f, new int[] { 1, Day.IDLE, 0, 0 }, load2),
			Day.entry(10800, 779, 30f, new int[] { 1, Day.LOAD, 0, 0 }, load2),
			Day.entry(14400, 615, 40f, new int[] { 1, Day.K, 0, 0 }, load2));
		BinReader day = new BinReader(p + "20240102.LOG");
		day.loadAll();
		Berechnung b = new Berechnung(new BinReader[] { day }, cfg);
		b.read();
		assertEquals(5, b.minimalsterDruck, 0.01);
		assertEquals(7, b.maximalsterDruck, 0.01);
		assertEquals(5.75, b.averageDruck, 0.01);
		assertEquals("10.0 40.0 25.0", b.minimalsterVerbrauch + " " + b.maximalsterVerbrauch + " " + b.averageVerbrauch);
		double kw2 = 400 * 50 * 0.8 * Math.sqrt(3) / 1000 * 3;
		Berechnung.writeToFile(p + "day.ber", b);
		for (Berechnung r : new Berechnung[] { b, Berechnung.readFromFile(p + "day.ber") })
		{
			assertEquals("7200 3600 2 2", r.lastLaufZeit[0] + " " + r.leerLaufZeit[0] + " " + r.lastschaltungen[0] + " " + r.motorschaltungen[0]);
			assertEquals(90, r.lastKW[0], 0.001);
			assertEquals(15, r.leerKW[0], 0.001);
			assertEquals(10800, r.lastLaufZeit[1]);
			assertEquals(kw2, r.lastKW[1], 0.1);
		}

		new Reporter(Reporter.MONTH, new SimpleDateFormat("yyyyMMdd").parse("20240103"), p, cfg);
		new Reporter(Reporter.WEEK, new SimpleDateFormat("yyyyMMdd").parse("20240103"), p, cfg);
		String[] reports = { p + "MONAT-2024-01.mon", p + "KW-2024-01.kw" };
		for (String f : reports)
		{
			Berechnung r = Berechnung.readFromFile(f);
			assertEquals(f, 7200, r.lastLaufZeit[0]);
			assertEquals(f, 90, r.lastKW[0], 0.001);
			assertEquals(f, kw2, r.lastKW[1], 0.1);
		}
		new CombinedBerechnung(reports, p + "both.mon", "Januar");
		Berechnung both = Berechnung.readFromFile(p + "both.mon");
		assertEquals("Januar 14400 4", both.getDatumString() + " " + both.lastLaufZeit[0] + " " + both.lastschaltungen[0]);
		assertEquals(180, both.lastKW[0], 0.001);
	}

	@Test
	public void loadEnergyOfACurrentInput192IsTheSummedEnergy() throws Exception
	{
		Config cfg = Day.setUp(dir.getRoot());
		String p = dir.getRoot() + "/";
		// compressor 1 measures on AE5 (type 192); 0..100 % load mapped onto a flat 45 kW
		cfg.setSensorTypAE5ToAE132(5, "192");
		cfg.setMinLeistungGK(1, "0");
		cfg.setMaxLeistungGK(1, "100");
		cfg.setMinLastlaufGK(1, "45");
		cfg.setMaxLastlaufGK(1, "45");
		cfg.writeToFile(p + "CONFIG.CFG");
		// records every half hour; each state holds until the next: 1.5 h load, then stopped
		Day.write("20240102",
			Day.entry(1800, 615, 10f, new int[] { 1, Day.LOAD, 500, 0 }),
			Day.entry(3600, 615, 10f, new int[] { 1, Day.LOAD, 500, 0 }),
			Day.entry(5400, 615, 10f, new int[] { 1, Day.LOAD, 500, 0 }),
			Day.entry(7200, 615, 10f, new int[] { 1, Day.K, 0, 0 }),
			Day.entry(9000, 615, 10f, new int[] { 1, Day.K, 0, 0 }));
		BinReader day = new BinReader(p + "20240102.LOG");
		day.loadAll();
		Berechnung b = new Berechnung(new BinReader[] { day }, cfg);
		b.read();
		assertEquals(67.5, b.GKKW[0], 0.01);
		assertEquals(b.GKKW[0], b.lastKW[0], 0.01);
	}

	@Test
	public void reportsCountTheEnergyOfACurrentInputWithAFactorAsTheDayDoes() throws Exception
	{
		Config cfg = Day.setUp(dir.getRoot());
		String p = dir.getRoot() + "/";
		// module 3 has no compressor; its AE9 measures a current that UMRECHNER.DAT turns into kW
		Day.current(cfg, 9);
		cfg.writeToFile(p + "CONFIG.CFG");
		UmrechnungFaktoren before = CommunicatorServlet.CALC_FACTOR;
		CommunicatorServlet.CALC_FACTOR = new UmrechnungFaktoren();
		try
		{
			CommunicatorServlet.CALC_FACTOR.setFactor(9, "400");
			Day.write("20240102", Day.entry(3600, 615, 10f, new int[] { 3, 0, 600, 0 }), Day.entry(7200, 615, 10f, new int[] { 3, 0, 600, 0 }));
			BinReader day = new BinReader(p + "20240102.LOG");
			day.loadAll();
			Berechnung b = new Berechnung(new BinReader[] { day }, cfg);
			b.read();
			Berechnung r = new Berechnung(new String[] { "20240102.LOG" }, cfg, p);
			r.readDirect();
			assertTrue(((Float) b.kawes.get("9")) > 0);
			assertEquals(b.kawes.get("9"), r.kawes.get("9"));
		}
		finally
		{
			CommunicatorServlet.CALC_FACTOR = before;
		}
	}
}
