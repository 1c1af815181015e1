package wf.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Date;
import java.util.Hashtable;

import org.jfree.data.time.Second;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import wf.air.AlarmServiceMask;
import wf.air.Config;
import wf.air.CosinusMask;
import wf.air.DigitalMask;
import wf.air.UniversalSensor;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinReader;
import wf.air.gui.Gui;

public class ChartThreadTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static byte[] object(Object o) throws Exception
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		new ObjectOutputStream(b).writeObject(o);
		return b.toByteArray();
	}

	/** The servlet's answers for everything but today's day log, by cmd. */
	Hashtable answers() throws Exception
	{
		String d = tmp.getRoot().getPath();
		Config.createNew(d + "/CONFIG.CFG");
		new AlarmServiceMask().generateInitialFile(d + "/ALARMSERVICE.DAT");
		new DigitalMask().generateInitialFile(d + "/DIGITAL.DAT");
		new CosinusMask().generateInitialFile(d + "/COS.DAT");
		Hashtable answers = new Hashtable();
		String[][] files = { { "getConfig", "CONFIG.CFG" }, { "getASMConfig", "ALARMSERVICE.DAT" }, { "getDigitalConf", "DIGITAL.DAT" },
				{ "getCosConf", "COS.DAT" } };
		for (int i = 0; i < files.length; i++)
			answers.put(files[i][0], Files.readAllBytes(new File(d, files[i][1]).toPath()));
		answers.put("getGui", object(new Gui()));
		answers.put("getUniversal", object(new UniversalSensor(d + "/UNIVERSAL.DAT")));
		answers.put("getStation", "Station".getBytes());
		answers.put("lastTen", new byte[0]);
		return answers;
	}

	/** Serves the answers like the AppletServletComunicator; an unknown cmd gets 404. */
	static HttpServer serve(final Hashtable answers) throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/servlet/AppletServletComunicator", x -> {
			byte[] b = (byte[]) answers.get(x.getRequestURI().getQuery().substring(4));
			if (b == null)
				x.sendResponseHeaders(404, -1);
			else
			{
				x.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
				x.getResponseBody().write(b);
			}
			x.close();
		});
		server.start();
		return server;
	}

	/** The controller loads today's file from the servlet; a zoom window shows only its hours. */
	@Test(timeout = 30000)
	public void zoomWindowShowsOnlyItsHours() throws Exception
	{
		BinReader day = new BinReader(new Date());
		BinEntry[] e = new BinEntry[4];
		for (int i = 0; i < 4; i++)
		{
			e[i] = new BinEntry(1);
			e[i].setTime((7 + i) * 3600 + 1800);
		}
		day.addEntries(e);
		ByteArrayOutputStream today = new ByteArrayOutputStream();
		day.writeToStream(today);
		Hashtable answers = answers();
		answers.put("today", today.toByteArray());
		HttpServer server = serve(answers);
		try
		{
			AppletControler.druckChart = null;
			AppletControler c = new AppletControler(null, null, "http://127.0.0.1:" + server.getAddress().getPort() + "/servlet/AppletServletComunicator");
			// without a window initDevices never runs, the thread stops waiting for it
			c.chartthread.interrupt();
			c.chartthread.join();
			ChartThread.manage(c, 8, 10);
			assertEquals(2, c.druckseries.getItemCount());
			assertEquals(new Second(0, 30, 8, 19, 8, 1963), c.druckseries.getTimePeriod(0));
			assertEquals(new Second(0, 30, 9, 19, 8, 1963), c.druckseries.getTimePeriod(1));
			assertEquals(new Second(0, 0, 8, 19, 8, 1963), c.chartthread.span.getTimePeriod(0));
			assertEquals(new Second(0, 0, 10, 19, 8, 1963), c.chartthread.span.getTimePeriod(1));
		}
		finally
		{
			server.stop(0);
		}
	}

	/** Without today's day log (404) the controller gives up on it instead of asking again and again. */
	@Test(timeout = 30000)
	public void missingDayLogLeavesTheReaderEmpty() throws Exception
	{
		HttpServer server = serve(answers());
		try
		{
			AppletControler c = new AppletControler(null, null, "http://127.0.0.1:" + server.getAddress().getPort() + "/servlet/AppletServletComunicator");
			c.chartthread.interrupt();
			c.chartthread.join();
			assertNull(c.reader);
		}
		finally
		{
			server.stop(0);
		}
	}
}
