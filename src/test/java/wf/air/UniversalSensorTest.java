package wf.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UniversalSensorTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void createsLoadsChangesAndWritesBack() throws Exception
	{
		File f = new File(dir.getRoot(), "UNIVERSAL.DAT");
		UniversalSensor sens = new UniversalSensor(f.getPath());
		assertTrue(f.exists());
		assertEquals(30, sens.getAlarmDelayCompressors());
		assertEquals("", sens.getEinheit(132));

		sens.setEinheit(20, "bar");
		sens.setTimeSignature(20, "sec");
		sens.setAlarmDelayCompressors("45");
		sens.save();

		sens = new UniversalSensor(f.getPath());
		assertEquals("bar", sens.getEinheit(20));
		assertEquals("sec", sens.getTimeSignature(20));
		assertEquals(45, sens.getAlarmDelayCompressors());
	}
}
