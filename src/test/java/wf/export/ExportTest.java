package wf.export;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wf.air.CommunicatorServlet;
import wf.air.Config;
import wf.air.Day;
import wf.energymanagement.exporter.Exporting;

public class ExportTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** The day's config: pressure 0..10 bar on the master's AE1. */
	@Before
	public void setUp() throws Exception
	{
		Config cfg = Day.setUp(dir.getRoot());
		cfg.setSensorWerte4mAMaster(1, "0");
		cfg.setSensorWerte20mAMaster(1, "10");
		cfg.writeToFile(dir.getRoot() + "/CONFIG.CFG");
	}

	@Test
	public void writesADayFileAsCsv() throws Exception
	{
		Day.write("20240102", Day.entry(3600, 615, 12.5f, new int[] { 1, Day.LOAD, 0, 0 }), Day.entry(3660, 697, 20f, new int[] { 1, Day.IDLE, 0, 0 }));
		new Export("20240102.LOG");
		List<String> csv = Files.readAllLines(new File(dir.getRoot(), "export/20240102.csv").toPath(), StandardCharsets.UTF_8);
		assertEquals(4, csv.size());
		assertEquals("Sep=;", csv.get(0));
		assertTrue(csv.get(1).startsWith("Date;Time;TimeString;Consumption;Master.AE1 (Netzdruck);"));
		// pressure 5 and 6 bar; module 1: number, K, R1, R2, E, L, S, M, B
		assertTrue(csv.get(2), csv.get(2).startsWith("02-01-2024;3600;01:00:00;12,5;5,0;"));
		assertTrue(csv.get(2), csv.get(2).contains(";1;1;1;0;0;1;0;1;1;"));
		assertTrue(csv.get(3), csv.get(3).startsWith("02-01-2024;3660;01:01:00;20,0;6,0;"));
	}

	@Test
	public void dayWithASingleEntryIsNotCorrupt() throws Exception
	{
		Day.write("20240102", Day.entry(3600, 615, 10f, new int[] { 1, Day.LOAD, 0, 0 }));
		int corrupt = CommunicatorServlet.CORUPPT_FILES.size();
		Exporting ex = new Exporting("20240102.LOG");
		assertEquals(corrupt, CommunicatorServlet.CORUPPT_FILES.size());
		// the entry's pressure (5 bar) and its compressor are in the export
		assertArrayEquals(new long[] { 3600 }, ex.timesteps);
		assertEquals(5, ex.druecke[0], 0.01);
		assertEquals(1, ex.moduleNr);
	}
}
