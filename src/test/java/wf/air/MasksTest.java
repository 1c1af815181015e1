package wf.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MasksTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void masksAreCreatedLoadedChangedAndWrittenBack() throws Exception
	{
		Day.setUp(dir.getRoot());
		String p = dir.getRoot() + "/";
		CosinusMask cos = CosinusMask.loadFromFile(p + "COS.DAT");
		MaskeAlarm ma = MaskeAlarm.loadFromFile(p + "MASKEALARM.DAT");
		MaskeService ms = MaskeService.loadFromFile(p + "MASKESERVICE.DAT");
		DigitalMask dm = DigitalMask.loadFromFile(p + "DIGITAL.DAT");
		AlarmServiceMask asm = AlarmServiceMask.loadFromFile(p + "ALARMSERVICE.DAT");
		for (String f : new String[] { "COS", "MASKEALARM", "MASKESERVICE", "DIGITAL", "ALARMSERVICE" })
			assertTrue(f, new File(p + f + ".DAT").exists());
		assertEquals(0, cos.getVoltage(1), 0);
		assertEquals("Modul 1", asm.getChannelTitle("1"));
		assertEquals("2000", ms.getAddWert("3", 1));

		cos.setLastlaufAmpere(2, "12,50");
		cos.writeToFile(p + "COS.DAT");
		ma.setStoerFlag("3", "1");
		ma.setKundenName("Muster");
		ma.setAnwahlSMS(1, 2, "0171");
		ma.writeToFile(p + "MASKEALARM.DAT");
		ms.setIsReporting("2", "1");
		ms.setAddWert("2", 1, "-5");
		ms.writeToFile(p + "MASKESERVICE.DAT");
		dm.setTitel(4, "Tür");
		dm.setSMS1(4, "1");
		dm.writeToFile(p + "DIGITAL.DAT");
		asm.setChannelTitle(2, "Kompressor 2");
		asm.setAETitle(38, "Taupunkt");
		asm.writeToFile(p + "ALARMSERVICE.DAT");

		assertEquals(12.5, CosinusMask.loadFromFile(p + "COS.DAT").getLastlaufAmpere(2), 0);
		ma = MaskeAlarm.loadFromFile(p + "MASKEALARM.DAT");
		assertEquals("1", ma.getStoerFlag("3"));
		assertEquals("Muster", ma.getKundenName());
		assertEquals("0171", ma.getAnwahlSMS(1, 2));
		ms = MaskeService.loadFromFile(p + "MASKESERVICE.DAT");
		assertEquals("1", ms.isReporting("2"));
		assertEquals("-5", ms.getAddWert("2", 1));
		dm = DigitalMask.loadFromFile(p + "DIGITAL.DAT");
		assertEquals("Tür", dm.getTitel(4));
		assertEquals("1", dm.getSMS1(4));
		asm = AlarmServiceMask.loadFromFile(p + "ALARMSERVICE.DAT");
		assertEquals("Kompressor 2", asm.getChannelTitle("2"));
		assertEquals("Taupunkt", asm.getAETitle("38"));

		// WF.DAT: a title line, then one row per value kind
		FileWriter w = new FileWriter(p + "WF.DAT");
		w.write("WF\n30;45.5;\n22;40;\n");
		w.close();
		WF.loadFromFile(p + "WF.DAT").writeToFile(p + "WF2.DAT");
		WF wf = WF.loadFromFile(p + "WF2.DAT");
		assertEquals(45.5, wf.getLeistung("2"), 0);
		assertEquals(22, wf.getLastlauf("1"), 0);
	}

	@Test
	public void cosinusMaskGivesPowerFromAmperes() throws Exception
	{
		Config cfg = Day.setUp(dir.getRoot());
		String p = dir.getRoot() + "/COS.DAT";
		CosinusMask cos = CosinusMask.loadFromFile(p);
		// compressor 1: 400 V, load cos 0.85, idle cos 0.5, load from 50 A
		for (int f = 1; f < 5; f++)
			cos.set(1, f, new String[] { "400", "0.85", "0.5", "50" }[f - 1]);
		cos.writeToFile(p);
		cos = CosinusMask.loadFromFile(p);
		assertEquals(400 * 60 * 0.85 * Math.sqrt(3) / 1000, CosinusMask.getPowerFixComp(cos, 1, 60), 0.01);
		assertEquals(400 * 20 * 0.5 * Math.sqrt(3) / 1000, CosinusMask.getPowerFixComp(cos, 1, 20), 0.01);

		// a current input (type 132): 4..20 mA as 0..100 A; raw 613.8 is 12 mA, 50 A
		assertFalse(CosinusMask.isRealPowerable(cos, cfg, 1));
		for (int ae = 5; ae < 7; ae++)
			Day.current(cfg, ae);
		assertTrue(CosinusMask.isRealPowerable(cos, cfg, 1));
		assertEquals(400 * 50 * 0.85 * Math.sqrt(3) / 1000, CosinusMask.getRealPower(cos, cfg, 1, 614), 0.05);
		assertEquals(400 * 50 * 0.85 * Math.sqrt(3) / 1000, CosinusMask.getRealPowerAE2(cos, cfg, 1, 614), 0.05);
		assertEquals(400 * 50 * 0.5 * Math.sqrt(3) / 1000, CosinusMask.getRealPowerAE2(cos, cfg, 1, 614, 0), 0.05);
		// a current on AE2 alone counts only beside a type 192 input
		cfg.setSensorTypAE5ToAE132(5, "0");
		assertFalse(CosinusMask.isRealPowerable(cos, cfg, 1));
		cfg.setSensorTypAE5ToAE132(5, "192");
		assertTrue(CosinusMask.isRealPowerable(cos, cfg, 1));
	}

	@Test
	public void alarmLimitOfChannel16AboveThousandIsWrittenAndReadBack() throws Exception
	{
		Day.setUp(dir.getRoot());
		String p = dir.getRoot() + "/MASKEALARM.DAT";
		MaskeAlarm ma = MaskeAlarm.loadFromFile(p);
		// channel 16 is the last of the first 16 on a line; 1234.5 needs no grouping separator
		ma.setAEAlarmGrenzwertMin("16", 1234.5);
		ma.setAEAlarmGrenzwertMax("16", 2500);
		ma.writeToFile(p);
		ma = MaskeAlarm.loadFromFile(p);
		assertEquals(1234.5, ma.getAEAlarmGrenzwertMin("16"), 0);
		assertEquals(2500, ma.getAEAlarmGrenzwertMax("16"), 0);
	}
}
