package wf.modstore;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModDataFileTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static DataRow row(int time, float value)
	{
		DataRow r = new DataRow();
		r.setTime(time);
		r.add(new DataPoint(7, Float.valueOf(value)));
		return r;
	}

	@Test
	public void rowsAndConfigComeBackFromTheirFiles() throws Exception
	{
		ModDataFile f = new ModDataFile();
		f.add(row(7200, 2.5f));
		f.add(row(3600, 1.5f));
		String path = tmp.newFile("20070703.mod").getPath();
		f.writeToFile(path);
		Vector<DataRow> rows = ModDataFile.readFromFile(path).data;
		assertEquals(3600, rows.get(0).getTime());
		assertEquals(7L, rows.get(1).getPoints().get(0).id);
		assertEquals(2.5f, rows.get(1).getPoints().get(0).getValue());
		File bytes = tmp.newFile("20070703.bin");
		f.writeByteFile(bytes.getPath());
		assertEquals(2 * (8 + 20), bytes.length());

		String old = ModLogConfig.CONFIGPATH;
		try
		{
			ModLogConfig c = new ModLogConfig();
			ChannelConfig ch = new ChannelConfig();
			ch.name = "Durchfluss";
			c.CHANNELS.put(1, ch);
			ModLogConfig.CONFIGPATH = tmp.newFile("LOGGER.CFG").getPath();
			ModLogConfig.write(c);
			assertEquals("Durchfluss", ModLogConfig.load().CHANNELS.get(1).name);
		}
		finally
		{
			ModLogConfig.CONFIGPATH = old;
		}
	}
}
