package wf.air.binaer;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.WebConfig;

import wf.air.MessProperties;

public class MessTransformerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void measuredCurrentsBecomeModuleStates() throws Exception
	{
		WebConfig.setAppDir(tmp.getRoot().getPath());
		MessProperties p = MessProperties.loadFromFile(tmp.getRoot() + "/MESS.DAT");
		for (int nr = 1; nr < 3; nr++)
		{
			p.setLeerlaufAmpere(nr, "20.00");
			p.setLastlaufAmpere(nr, "50.00");
			p.setMaxLastlaufAmpere(nr, "90.00");
			p.setLastlaufBytes(nr, "500");
			p.setMaxLastlaufBytes(nr, "900");
		}
		p.writeToFile(null);
		// sim's day file: AE1 600/620 load, 300 idle (30 A), 50 off (5 A); its flags match that
		BinReader r = new BinReader("sim/20261217.LOG");
		r.loadAll();
		String expected = "";
		for (BinEntry e : r.getEntries())
			for (BinModul m : e.getModules())
			{
				expected += m.data[1] + ";";
				m.data[1] = 0;
			}
		String got = "";
		for (BinEntry e : new MessTransformer().transformReader(r).getEntries())
			for (BinModul m : e.getModules())
				got += m.data[1] + ";";
		assertEquals("79;13;79;79;13;79;13;5;5;5;79;13;", expected);
		assertEquals(expected, got);
	}
}
