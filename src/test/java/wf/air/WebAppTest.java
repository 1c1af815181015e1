package wf.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.MyServer;
import util.WebConfig;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;
import wf.air.gui.Gui;
import wf.matrix.MatrixStore;
import wf.reports.Reporter;
import wf.rueckmeldung.Authenticator;
import wf.rueckmeldung.Transmitter;

/**
 * The web application (src/main/webapp, WEB-INF/web.xml) in an embedded Jetty, with
 * server.MyServer as the controller; one start for all tests.
 */
public class WebAppTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static Server jetty;
	static String url;
	static File data, support;
	static Date gestern = new Date(System.currentTimeMillis() - 86400000L);
	static String log = new SimpleDateFormat("yyyyMMdd").format(gestern) + ".LOG";
	// FileDiagrammGenThread's page of a past day, written after its PNGs
	static File png = new File("src/main/webapp/png/" + log);
	static String[] keys = { "appdir", "airleader-port", "support", "MENGENZAEHLER", "mail-host", "mail-sender" };

	static int freePort() throws Exception
	{
		ServerSocket s = new ServerSocket(0);
		s.close();
		return s.getLocalPort();
	}

	@BeforeClass
	public static void start() throws Exception
	{
		File sim = tmp.newFolder("sim");
		data = tmp.newFolder("daten");
		support = tmp.newFolder("support");
		// the controller's files: the record it answers (5 bar, compressor 1 in fault), its config and
		// control state, today's and yesterday's day file
		BinEntry e = new BinEntry(2);
		e.setTime(3600);
		e.setData(11, 0x73);
		int v = Float.floatToIntBits(12.5f);
		for (int i = 0; i < 4; i++)
			e.setData(3 + i, (v >>> (24 - 8 * i)) & 0xff);
		for (int i = 0; i < 2; i++)
		{
			BinModul m = new BinModul();
			m.data = new int[] { i + 1, 0x51 - i * 0x10, 0, 0x10, 0x20 };
			e.setModul(m, i);
		}
		new File(sim, "one").mkdir();
		OutputStream o = new FileOutputStream(new File(sim, "one/oneEntry.data"));
		e.writeAllEntryData(o);
		o.close();
		Config.createNew(sim + "/CONFIG.CFG");
		Files.copy(new File("sim/ControlState.dat").toPath(), new File(sim, "ControlState.dat").toPath());
		// a fault is reported after one record
		Files.write(new File(data, "UNIVERSAL.DAT").toPath(), "AlarmDelayCompressors=1".getBytes());
		for (Date d : new Date[] { new Date(), gestern })
		{
			BinReader day = new BinReader(d);
			day.addEntries(new BinEntry[] { e });
			day.writeToFile(sim + "/" + new SimpleDateFormat("yyyyMMdd").format(d) + ".LOG");
		}
		int sp = freePort(), port = freePort();
		Thread t = new Thread(() -> {
			try { new MyServer(sim.getPath() + "/", sp); } catch (Exception x) { x.printStackTrace(); }
		});
		t.setDaemon(true);
		t.start();

		url = "http://127.0.0.1:" + port;
		String[] vals = { data.getPath(), "" + sp, url + "/servlet/Receiver", "1", "localhost:" + freePort(), "air@localhost" };
		for (int i = 0; i < keys.length; i++)
			System.setProperty("airconf." + keys[i], vals[i]);
		File over = tmp.newFile("override-web.xml");
		String bd = "<init-param><param-name>basedir</param-name><param-value>" + support + "</param-value></init-param></servlet>";
		Files.write(over.toPath(), ("<web-app><servlet><servlet-name>Receiver</servlet-name>" + bd
				+ "<servlet><servlet-name>AuthReceiver</servlet-name>" + bd + "</web-app>").getBytes());
		png.delete();
		jetty = new Server(new InetSocketAddress("127.0.0.1", port));
		WebAppContext ctx = new WebAppContext("src/main/webapp", "/");
		ctx.setOverrideDescriptor(over.getPath());
		// stands in for the page that chooses the files of a calculation (session attribute DATA)
		ctx.addServlet(new ServletHolder(new HttpServlet() {
			protected void service(HttpServletRequest q, HttpServletResponse r)
			{
				q.getSession().setAttribute("DATA", q.getParameterValues("f"));
			}
		}), "/select");
		jetty.setHandler(ctx);
		jetty.start();
		for (int i = 0; i < 300 && (TodayThread.CURRENT == null || !new File(data, log).exists()); i++)
			Thread.sleep(100);
	}

	@AfterClass
	public static void stop() throws Exception
	{
		jetty.stop();
		CommunicatorServlet.todayThread.join(5000);
		TodayThread.RUNNING = TodayThread.WALK = true;
		for (String k : keys)
			System.clearProperty("airconf." + k);
	}

	static HttpURLConnection open(String path) throws Exception
	{
		return (HttpURLConnection) new URL(url + path).openConnection();
	}

	static byte[] get(String path, String cookie) throws Exception
	{
		HttpURLConnection c = open(path);
		if (cookie != null)
			c.setRequestProperty("Cookie", cookie);
		return c.getInputStream().readAllBytes();
	}

	static String post(String service, String body) throws Exception
	{
		HttpURLConnection c = open("/services/" + service);
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		c.setRequestProperty("SOAPAction", "\"\"");
		c.getOutputStream().write(("<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'>"
				+ "<soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>").getBytes());
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	@Test
	public void startUpCreatesFilesAndFetchesTheControllersData() throws Exception
	{
		for (String f : new String[] { "CONFIG.CFG", "MASKEALARM.DAT", "MASKESERVICE.DAT", "ALARMSERVICE.DAT", "DIGITAL.DAT", "COS.DAT", log })
			assertTrue(f, new File(data, f).exists());
		assertEquals(12.5, TodayThread.CURRENT[0].getVerbrauchsZahl(), 0);
		assertTrue(TodayThread.DATA.getEntries().length > 0);
		for (int i = 0; i < 100 && !png.exists(); i++)
			Thread.sleep(100);
		assertTrue(png.exists());
		assertTrue(new File(data, "states").list().length > 0);
		assertTrue(new File(png.getParent(), "comps" + log + ".png").exists());
	}

	@Test
	public void appletServletAnswersEachCommand() throws Exception
	{
		String[] cmds = { "getConfig", "getDigitalConf", "getCosConf", "getASMConfig", "today", "current", "lastTen",
				"getStation", "getControlState", "getPminPmax", "getGui", "getUniversal" };
		for (String c : cmds)
			assertTrue(c, get("/servlet/AppletServletComunicator?cmd=" + c, null).length > 0);
		assertEquals(new String(Files.readAllBytes(new File(data, "CONFIG.CFG").toPath())),
				new String(get("/servlet/AppletServletComunicator?cmd=getConfig", null)));
		assertEquals("Station 1", new String(get("/servlet/AppletServletComunicator?cmd=getStation", null)));
		assertEquals(Boolean.FALSE, new ObjectInputStream(open("/servlet/AppletServletComunicator?cmd=getControlState").getInputStream()).readObject());
		assertEquals(3.5f, ((Druckpunkt) new ObjectInputStream(open("/servlet/AppletServletComunicator?cmd=getPminPmax").getInputStream()).readObject()).getPMin(), 0);
		Gui gui = (Gui) new ObjectInputStream(open("/servlet/AppletServletComunicator?cmd=getGui").getInputStream()).readObject();
		assertEquals("Störung", gui.getTextByKey("stoerung", "0"));
		assertEquals("Fault", gui.getTextByKey("stoerung", "5"));
	}

	@Test
	public void exportsGiveTheirFiles() throws Exception
	{
		assertTrue(new String(get("/servlet/CSVServlet?file=" + log, null)).contains(";12,5;"));
		assertEquals(400, open("/servlet/CSVServlet?file=../sim/CONFIG.CFG").getResponseCode());

		new Reporter(Reporter.MONTH, gestern, data.getPath(), Config.loadFromFile(data + "/CONFIG.CFG"));
		String mon = new SimpleDateFormat("yyyy-MM").format(gestern);
		byte[] png = get("/servlet/Picture?file=MONAT-" + mon + ".mon&name=M_" + Integer.parseInt(mon.substring(5)), null);
		assertEquals("PNG", new String(png, 1, 3));

		String cookie = open("/select?f=" + log).getHeaderField("Set-Cookie").split(";")[0];
		assertTrue(new String(get("/servlet/BerechnungsServlet", cookie), "UTF-8").contains("Kompressor"));

		ReportGenerator rg = new ReportGenerator(mon + ".rpt", true);
		ReportGeneratorEntry en = new ReportGeneratorEntry();
		en.setDate("01.01.2020");
		en.setTime("10:00:00");
		rg.entries.add(en);
		rg.saveToFile();
		HttpURLConnection c = open("/servlet/ReportExportServlet?type=doc&file=" + mon + ".rpt");
		assertEquals("application/msword", c.getContentType());
		assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("01.01.2020"));

		new File(data, "reports").mkdir();
		Files.write(new File(data, "reports/KW-2020-01.kw.xls").toPath(), "xls".getBytes());
		assertEquals("xls", new String(get("/servlet/MWExcelExport?archive=KW-2020-01.kw.xls", null)));
		MatrixStore ms = new MatrixStore(data + "/matrix_2020.store");
		ms.setLeckageDay(2);
		ms.setLeckageFlowForKW(7.5, 2);
		ms.write();
		assertTrue(new String(get("/servlet/LeckageExport?jahr=2020", null)).contains(";7,5;"));
	}

	@Test
	public void zaehlerServletGivesTheCounters() throws Exception
	{
		String s = "";
		for (int i = 0; i < 60 && !s.contains("LastFile"); i++, Thread.sleep(1000))
			try { s = new String(get("/servlet/ZaehlerServlet", null)); } catch (Exception x) {}
		assertTrue(s, s.matches("(?s).+=0\r\n.*LastFile=.*"));
		Socket so = new Socket("127.0.0.1", 10099);
		assertEquals(s.substring(0, s.indexOf("LastFile")), new String(so.getInputStream().readAllBytes()));
		so.close();
	}

	@Test
	public void dailyFeedbackReachesReceiverAndAuthReceiver() throws Exception
	{
		new Transmitter(WebConfig.getSupport(), data.getPath(), "kunde@example.com", "Kunde").run();
		assertTrue(new File(support, "kunde@example.com/" + log).exists());
		assertTrue(new File(support, "kunde@example.com/CONFIG.CFG").exists());
		Authenticator a = new Authenticator();
		a.join();
		File[] f = new File(support, "Authenticator").listFiles();
		assertTrue(new String(Files.readAllBytes(f[0].toPath())).contains("Firmware="));
	}

	@Test
	public void webServicesAnswerSoapCalls() throws Exception
	{
		assertTrue(post("Test", "<getText/>").contains(">Hallo Welt<"));
		assertTrue(post("AirDataService", "<getData/>").contains(">12.5</consumption>"));
		String s = "";
		for (int i = 0; i < 100 && !s.contains("Compressor 1"); i++, Thread.sleep(100))
			s += post("AlarmService", "<getAlarms/>");
		assertTrue(s, s.contains(">Compressor 1 fault<"));
		assertTrue(post("AirDataHistoricalService", "<getFileList/>").contains(">" + log + "<"));
		assertTrue(post("AirDataHistoricalService", "<getFile><filename>" + log + "</filename></getFile>").contains("Consumption=12.5;"));
	}
}
