package wf.air;

import java.io.File;
import java.text.SimpleDateFormat;

import util.WebConfig;

import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;

/**
 * Test data: a data dir with a new CONFIG.CFG, and day files written by BinReader.
 */
public class Day
{
	/** module flags: K, L, B, M, S, R1 as BinModul reads them */
	public static final int K = 1, L = 2, B = 4, M = 8, S = 16, R1 = 64;
	public static final int LOAD = K | L | B | M | R1, IDLE = K | B | M;

	/** Points WebConfig at dir, with a new CONFIG.CFG, and returns that config. */
	public static Config setUp(File dir)
	{
		WebConfig.setAppDir(dir.getPath());
		WebConfig.MODEL = "MM";
		WebConfig.COMPCOUNT = 16;
		Config.createNew(dir + "/CONFIG.CFG");
		return Config.loadFromFile(dir + "/CONFIG.CFG");
	}

	/** Analog input ae (from 5) measures a current: type 132, 4..20 mA as 0..100 A. */
	public static void current(Config cfg, int ae)
	{
		cfg.setSensorTypAE5ToAE132(ae, "132");
		cfg.setSensorWerte4mAAE5ToAE132(ae, "4");
		cfg.setSensorWerte20mAAE5ToAE132(ae, "20");
		cfg.setSensorAEAlarmMinAE5ToAE132(ae, "0");
		cfg.setSensorAEAlarmMaxAE5ToAE132(ae, "100");
	}

	/** A record at time (s), raw pressure ae1, consumption; modules as {number, flags, ae1, ae2}. */
	public static BinEntry entry(long time, int ae1, float verbrauch, int[]... mods)
	{
		BinEntry e = new BinEntry(mods.length);
		e.setTime(time);
		int v = Float.floatToIntBits(verbrauch);
		for (int i = 0; i < 4; i++)
			e.setData(3 + i, (v >>> (24 - 8 * i)) & 0xff);
		e.setData(11, ae1 >> 2);
		e.setData(12, (ae1 & 3) << 6);
		for (int i = 0; i < mods.length; i++)
		{
			int[] m = mods[i];
			BinModul b = new BinModul();
			b.data = new int[] { m[0], m[1], m[2] >> 6, ((m[2] & 0x3f) << 2) | (m[3] >> 8), m[3] & 0xff };
			e.setModul(b, i);
		}
		return e;
	}

	/** Writes the day file yyyyMMdd.LOG into the data dir. */
	public static File write(String yyyyMMdd, BinEntry... entries) throws Exception
	{
		BinReader r = new BinReader(new SimpleDateFormat("yyyyMMdd").parse(yyyyMMdd));
		r.addEntries(entries);
		File f = new File(WebConfig.getAppDir(), yyyyMMdd + ".LOG");
		r.writeToFile(f.getPath());
		return f;
	}
}
