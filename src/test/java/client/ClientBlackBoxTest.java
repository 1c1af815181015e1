package client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import blackbox.BlackBoxController;
import wf.air.Config;
import wf.air.Day;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinReader;
import wf.air.binaer.ControlState;

public class ClientBlackBoxTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	public static final String DAY = new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".LOG";

	/** a controller's files: a record (AE1 600, consumption 123.5, modules 1 and 2), today's file, state, config */
	public static File controllerDir(TemporaryFolder tmp) throws Exception
	{
		File dir = tmp.newFolder("controller");
		new File(dir, "one").mkdir();
		BinEntry e = Day.entry(0, 600, 123.5f, new int[] { 1, 0, 0, 0 }, new int[] { 2, 0, 0, 0 });
		FileOutputStream o = new FileOutputStream(new File(dir, "one/oneEntry.data"));
		e.writeAllEntryData(o);
		o.close();
		BinReader day = new BinReader(new Date());
		day.addEntries(new BinEntry[] { e, e });
		day.writeToFile(dir + "/" + DAY);
		o = new FileOutputStream(new File(dir, "ControlState.dat"));
		o.write(new byte[] { 0, 2, 0, 1, 3, 17, 12, 0x07, (byte) 0xD7, 0, 0 });
		o.close();
		Config.createNew(dir + "/CONFIG.CFG");
		return dir;
	}

	/** the stand-in answers on ss until it is closed */
	public static void serve(File dir, final ServerSocket ss)
	{
		final BlackBoxController c = new BlackBoxController(dir.getPath() + "/");
		Thread t = new Thread()
		{
			public void run()
			{
				try
				{
					c.serve(ss);
				}
				catch (Exception e)
				{
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	@Test
	public void getsDataStateAndFilesFromTheController() throws Exception
	{
		File dir = controllerDir(tmp);
		File app = tmp.newFolder("app");
		ServerSocket ss = new ServerSocket(0);
		serve(dir, ss);
		try
		{
			ClientBlackBox c = new ClientBlackBox("127.0.0.1", ss.getLocalPort(), app.getPath());
			assertEquals(600, c.getCurrentData()[0].getAE1());
			assertEquals(2, c.getMemoryData().length);
			ControlState s = c.getControlState();
			assertEquals(2007, s.getYear());
			assertEquals(3, s.getSelectedRangfolge());
			c.setControlerDate(5, 18, 12, 2026, 10, 0, 0);
			assertEquals(2026, c.getControlState().getYear());
			String[] files = c.sendGetFileList();
			Arrays.sort(files);
			assertEquals(Arrays.asList(DAY, "CONFIG.CFG", "ControlState.dat"), Arrays.asList(files));
			c.getFile(DAY);
			assertEquals(0, c.getError());
			assertArrayEquals(Files.readAllBytes(new File(dir, DAY).toPath()), Files.readAllBytes(new File(app, DAY).toPath()));
		}
		finally
		{
			ss.close();
		}
	}
}
