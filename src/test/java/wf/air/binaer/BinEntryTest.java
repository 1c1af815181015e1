package wf.air.binaer;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.WebConfig;

import wf.air.LogEntry;
import wf.air.LogModul;
import wf.air.LogReader;

public class BinEntryTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void olderDecoderReadsTheSameRecord() throws Exception
	{
		BinEntry e = new BinEntry(2);
		e.setTime(70000);
		int verbrauch = Float.floatToIntBits(123.5f);
		long ae = (1023L << 30) | (5L << 20) | (600L << 10) | 77L;
		for (int i = 0; i < 4; i++)
			e.setData(3 + i, (verbrauch >>> (24 - 8 * i)) & 0xff);
		for (int i = 0; i < 5; i++)
			e.setData(11 + i, (int) (ae >> (32 - 8 * i)) & 0xff);
		int[][] mods = { { 3, 0x4C, 517, 300 }, { 7, 0x30, 1, 1022 } };
		for (int i = 0; i < 2; i++)
		{
			BinModul m = new BinModul();
			int bits = (mods[i][2] << 10) | mods[i][3];
			m.data = new int[] { mods[i][0], mods[i][1], bits >> 16, (bits >> 8) & 0xff, bits & 0xff };
			e.setModul(m, i);
		}
		File f = tmp.newFile("20070703.LOG");
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[48]);
		e.writeAllEntryData(out);
		out.close();

		// LogReader's DataSourceHolder falls back to CONFIG-LAST.CFG in the app dir
		WebConfig.setAppDir(tmp.getRoot().getPath());
		FileOutputStream cfg = new FileOutputStream(tmp.newFile("CONFIG-LAST.CFG"));
		for (int i = 0; i < 40; i++)
			cfg.write("0;0;0;0\r\n".getBytes());
		cfg.close();
		LogReader reader = new LogReader(f.getPath());
		reader.loadAll();
		LogEntry l = reader.getEntries()[0];
		assertEquals(70000, e.getTime());
		assertEquals(e.getTime(), l.getTime());
		assertEquals(2, l.getModuleCount());
		assertEquals(123.5, e.getVerbrauchsZahl(), 0);
		assertEquals(l.getVerbrauch(), e.getVerbrauch());
		int[] aes = { e.getAE1(), e.getAE2(), e.getAE3(), e.getAE4() };
		assertEquals("[1023, 5, 600, 77]", java.util.Arrays.toString(aes));
		assertEquals(java.util.Arrays.toString(aes), java.util.Arrays.toString(new int[] { l.getAe1(), l.getAe2(), l.getAe3(), l.getAe4() }));
		for (int i = 0; i < 2; i++)
		{
			BinModul b = e.getModules()[i];
			LogModul m = l.getLogModules()[i];
			assertEquals(mods[i][2], b.getAE1());
			assertEquals(mods[i][3], b.getAE2());
			int[] bin = { b.getNummer(), b.getError(), b.getR1(), b.getR2(), b.getS(), b.getM(), b.getB(), b.getAE1(), b.getAE2() };
			int[] log = { m.getNummer(), m.getError(), m.getR1(), m.getR2(), m.getS(), m.getM(), m.getB(), m.getAE1(), m.getAE2() };
			assertEquals(java.util.Arrays.toString(log), java.util.Arrays.toString(bin));
		}
		// each window gets its own two null points beside the record
		reader.getDatasources().getDataSetForMasterAE(1, 0, 24);
		assertEquals(3, reader.getDatasources().getDataSetForMasterAE(1, 19, 20).getItemCount(0));
	}
}
