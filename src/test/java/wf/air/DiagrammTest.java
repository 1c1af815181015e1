package wf.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wf.air.binaer.BinReader;

public class DiagrammTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	static void assertPng(File f) throws Exception
	{
		assertTrue(f.getName(), f.exists());
		assertEquals(f.getName(), 1000, ImageIO.read(f).getWidth());
	}

	@Test
	public void drawsTheDaysCharts() throws Exception
	{
		System.setProperty("java.awt.headless", "true");
		Day.setUp(dir.newFolder("data"));
		File ctx = dir.newFolder("ctx");
		File png = new File(ctx, "png");
		png.mkdir();
		int[] load = { 1, Day.LOAD, 0, 0 };
		File log = Day.write("20240102", Day.entry(3600, 615, 10f, load), Day.entry(7200, 697, 20f, new int[] { 1, Day.IDLE, 0, 0 }));

		BinReader today = new BinReader(log.getPath());
		today.loadAll();
		new DiagrammGenerator(log.getParent(), today, ctx.getPath());
		for (String n : new String[] { "comps", "druck", "verbrauch" })
			assertPng(new File(png, "heute" + n + "live.png"));
		assertTrue(new File(png, "heutelive").exists());

		// past days: FileDiagrammGenThread's pass, without its endless loop
		FileDiagrammGenThread t = new FileDiagrammGenThread(log.getParent(), ctx.getPath(), null)
		{
			public synchronized void start()
			{
			}
		};
		t.work2();
		for (String n : new String[] { "comps", "druck", "verbrauch" })
			assertPng(new File(png, n + "20240102.LOG.png"));
		// a day that is drawn is not drawn again
		assertTrue(new File(png, "comps20240102.LOG.png").delete());
		t.work2();
		assertFalse(new File(png, "comps20240102.LOG.png").exists());
	}
}
