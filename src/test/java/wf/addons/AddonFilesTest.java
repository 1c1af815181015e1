package wf.addons;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Date;
import java.util.Properties;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.WebConfig;

public class AddonFilesTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	File app;

	void file(String name) throws Exception
	{
		Files.write(new File(app, name).toPath(), name.getBytes());
	}

	static TreeSet<String> zipped(File dir) throws Exception
	{
		File[] zips = dir.listFiles((d, n) -> n.endsWith(".zip"));
		assertEquals(1, zips.length);
		TreeSet<String> names = new TreeSet<String>();
		try (ZipFile z = new ZipFile(zips[0])) { z.stream().forEach(e -> names.add(e.getName())); }
		return names;
	}

	@Before
	public void setUp() throws Exception
	{
		app = tmp.getRoot();
		WebConfig.setAppDir(app.getPath());
		WebConfig.setStation("Werk 1");
		new File(app, "states").mkdir();
		for (String f : new String[] {"20240115.LOG", "20240215.LOG", "KOPIE.LOG", "CONFIG.CFG", "2024-01.rpt", "states/20240115.state"}) file(f);
	}

	@Test
	public void archivPacksAndArchivesDayFiles() throws Exception
	{
		new Archiv().pack(new String[] {"2024-01"});
		File packed = new File(app, "packed");
		assertEquals("[2024-01.rpt, 20240115.LOG, CONFIG.CFG, states/20240115.state]", zipped(packed).toString());
		assertEquals(1, packed.list().length);
		assertTrue(packed.list()[0].startsWith("WERK_1-2024-01_"));

		new Archiv().archivate();
		File archiv = app.listFiles((d, n) -> n.startsWith("Archiv-"))[0];
		assertEquals("[2024-01.rpt, 20240115.LOG, 20240215.LOG, CONFIG.CFG, KOPIE.LOG]", zipped(archiv).toString());
		assertEquals(1, archiv.list().length);
		assertFalse(new File(app, "20240115.LOG").exists());
		assertTrue(new File(app, "CONFIG.CFG").exists());
	}

	@Test
	public void archivateTwiceOnOneDayKeepsTheEarlierZip() throws Exception
	{
		new Archiv().archivate();
		file("20240316.LOG");
		new Archiv().archivate();
		File archiv = app.listFiles((d, n) -> n.startsWith("Archiv-"))[0];
		TreeSet<String> names = zipped(archiv);
		assertEquals("[20240316.LOG, CONFIG.CFG, prev-" + archiv.getName().substring(7) + ".zip]", names.toString());
		TreeSet<String> earlier = new TreeSet<String>();
		try (ZipFile z = new ZipFile(archiv.listFiles()[0]); ZipInputStream in = new ZipInputStream(z.getInputStream(z.getEntry(names.last()))))
		{
			for (ZipEntry e; (e = in.getNextEntry()) != null; ) earlier.add(e.getName());
		}
		assertEquals("[2024-01.rpt, 20240115.LOG, 20240215.LOG, CONFIG.CFG, KOPIE.LOG]", earlier.toString());
	}

	@Test
	public void virtualDirectoryListsMonthsNewestFirst()
	{
		VirtualDirectory[] dirs = VirtualDirectory.getDirs(app.getPath(), null, "de");
		assertEquals(2, dirs.length);
		assertEquals("2024-02", dirs[0].getName());
		assertEquals("01", dirs[1].getMonth());
	}

	@Test
	public void basicConfReadsItsFileAndStampsTheInstall() throws Exception
	{
		Files.write(new File(app, "basicConf.conf").toPath(), "start=panel.jsp\nusername=meier\napplet-terminator=0\n".getBytes());
		assertEquals("panel.jsp", BasicConf.readConfig(app.getPath() + "/"));
		assertEquals("meier", BasicConf.username);
		assertEquals("0", BasicConf.appletTerminator);
		Properties p = new Properties();
		p.load(new FileInputStream(new File(app, "basicConf.conf")));
		assertEquals(BasicConf.DATUM + "", p.getProperty("install"));
		assertEquals("1", p.getProperty("applet-terminator"));
	}

	@Test
	public void sendeProtokollKeepsItsEntries()
	{
		Date now = new Date();
		SendeProtokoll prot = SendeProtokoll.loadFromFile(app.getPath(), now);
		assertFalse(prot.exists(new SendeProtokollEntry("kunde@firma.example;Monatsbericht")));
		prot.addEntry(new SendeProtokollEntry("kunde@firma.example;Monatsbericht"));
		prot.addEntry(new SendeProtokollEntry("kunde@firma.example;Monatsbericht"));
		prot.addEntry(new SendeProtokollEntry("chef@firma.example;Leckage"));
		prot.writeToFile(app.getPath() + "/" + new java.text.SimpleDateFormat("dd.MM.yyyy").format(now) + ".prot");
		prot = SendeProtokoll.loadFromFile(app.getPath(), now);
		assertTrue(prot.exists(new SendeProtokollEntry("kunde@firma.example;Monatsbericht")));
		assertTrue(prot.exists(new SendeProtokollEntry("chef@firma.example;Leckage")));
		assertEquals(2, prot.entries.size());
	}
}
