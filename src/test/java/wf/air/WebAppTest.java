package wf.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Supplier;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.zentemex.MySqlConnector;
import server.MyServer;
import test.InterfaceTest;
import util.WebConfig;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinReader;
import wf.air.gui.Gui;
import wf.database.DatabaseStore;
import wf.energymanagement.exporter.Exporting;
import wf.energymanagement.exporter.SummForMonthExport;
import wf.matrix.MatrixStore;
import wf.mengenzaehler.ZaehlerServlet;
import wf.panel.customize.*;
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
	// a past day with energy (start()); the port of server.InterfaceServer
	static String ems = "20240102.LOG";
	static int ifport;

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
		BinEntry e = Day.entry(3600, 0x73 << 2, 12.5f, new int[] { 1, 0x51, 4, 32 }, new int[] { 2, 0x41, 4, 32 });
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
		ifport = freePort();
		String is = "<servlet><servlet-name>CommunicatorServlet</servlet-name><init-param><param-name>context</param-name><param-value>" + url
				+ "</param-value></init-param><init-param><param-name>contextport</param-name><param-value>" + ifport + "</param-value></init-param></servlet>";
		Files.write(over.toPath(), ("<web-app>" + is + "<servlet><servlet-name>Receiver</servlet-name>" + bd
				+ "<servlet><servlet-name>AuthReceiver</servlet-name>" + bd + "</web-app>").getBytes());
		png.delete();
		jetty = new Server(new InetSocketAddress("127.0.0.1", port));
		// JSP (apache-jsp's initializer, found by the annotation configuration)
		Configuration.ClassList.setServerDefault(jetty).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
				"org.eclipse.jetty.annotations.AnnotationConfiguration");
		WebAppContext ctx = new WebAppContext("src/main/webapp", "/");
		ctx.setOverrideDescriptor(over.getPath());
		jetty.setHandler(ctx);
		jetty.start();
		for (int i = 0; i < 300 && (TodayThread.CURRENT == null || !new File(data, log).exists()); i++)
			Thread.sleep(100);
		// compressor 1 (10 m3/min, 45 kW loading, 15 kW idling, 0.2 a kWh) 1 h loading, 1 h idling
		// (a record's state holds until the next); its config is the version that follows the day
		String cv = data + "/CONFIG_03-01-2024-00-00-00.CFG";
		Config.createNew(cv);
		Config c = Config.loadFromFile(cv);
		c.setLeistung(1, "10");
		c.setLastlauf(1, "45");
		c.setLeerlauf(1, "15");
		c.setPreisPerKWh("0.2");
		c.writeToFile(cv);
		Day.write(ems.substring(0, 8), Day.entry(3600, 615, 10f, new int[] { 1, Day.K, 0, 0 }),
				Day.entry(7200, 615, 10f, new int[] { 1, Day.LOAD, 0, 0 }), Day.entry(10800, 615, 10f, new int[] { 1, Day.IDLE, 0, 0 }),
				Day.entry(14400, 615, 10f, new int[] { 1, Day.K, 0, 0 }));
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

		HttpURLConnection c = open("/berechnung.jsp?f=" + log + "&filetype=day&type=xls");
		c.setInstanceFollowRedirects(false);
		assertTrue(c.getHeaderField("Location").endsWith("/servlet/BerechnungsServlet?type=xls"));
		assertTrue(new String(get("/servlet/BerechnungsServlet", c.getHeaderField("Set-Cookie").split(";")[0]), "UTF-8").contains("Kompressor"));

		ReportGenerator rg = new ReportGenerator(mon + ".rpt", true);
		ReportGeneratorEntry en = new ReportGeneratorEntry();
		en.setDate("01.01.2020");
		en.setTime("10:00:00");
		rg.entries.add(en);
		rg.saveToFile();
		c = open("/servlet/ReportExportServlet?type=doc&file=" + mon + ".rpt");
		assertEquals("application/msword", c.getContentType());
		assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("01.01.2020"));

		new File(data, "reports").mkdir();
		Files.write(new File(data, "reports/KW-2020-01.kw.xls").toPath(), "xls".getBytes());
		assertEquals("xls", new String(get("/servlet/MWExcelExport?archive=KW-2020-01.kw.xls", null)));
		assertEquals(404, open("/servlet/MWExcelExport?archive=KW-2020-02.kw.xls").getResponseCode());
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
		// mode 2 adds the days after LastFile (20240102 and yesterday); a second pass adds nothing
		ZaehlerServlet.ZAEHLER.lastFile = "20240101.LOG";
		WebConfig.MENGENZAEHLER = 2;
		ZaehlerServlet.checkHistory();
		s = new String(get("/servlet/ZaehlerServlet", null));
		ZaehlerServlet.checkHistory();
		WebConfig.MENGENZAEHLER = 1;
		assertTrue(s, s.contains("LastFile=" + log));
		assertEquals(s, new String(get("/servlet/ZaehlerServlet", null)));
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

	@Test
	public void interfaceServerRelaysEachCommandToItsView() throws Exception
	{
		String[][] cmds = { { "csv", "Consumption=12.5;" }, { "xml", "<Consumption>12.5</Consumption>" },
				{ "json", "\"Consumption\":\"12.5\"" }, { "jsonp", "callback({\"Time\":\"" },
				{ "emsxml " + ems, "<K1_LASTKW>45.00000</K1_LASTKW>" }, { "emsjson " + ems, "\"GESAMTKW\":\"60.00000\"" },
				{ "emssql " + ems, "INSERT INTO AIRLEADER_ENERGY_DATA (SN,DATUM,CONSUM," } };
		for (String[] c : cmds)
		{
			String s = new InterfaceTest("127.0.0.1", ifport, c[0]).getResult();
			assertTrue(c[0] + ": " + s, s.contains(c[1]));
		}
		// sytevio's view
		assertTrue(new String(get("/data/", null)).contains(";Master.AE1="));
	}

	@Test
	public void monthCsvHoldsTheDaysTotals() throws Exception
	{
		Exporting ex = new Exporting(ems);
		assertEquals(600, ex._CONSUM, 0.001);
		assertEquals(60, ex._KW, 0.001);
		String csv = new SummForMonthExport("202401", url).getAusgabe();
		assertTrue(csv, csv.endsWith(";\n02.01.2024;1;" + String.format("%.2f;%.2f;%.2f;%.2f;%.5f;\n", 600.0, 45.0, 15.0, 60.0, 0.1)));
		// without a base URL the month is summed from the day files here
		csv = new SummForMonthExport(2024, 1).getAusgabe();
		assertTrue(csv, csv.endsWith(";\n02.01.2024;600;60;" + String.format("%.5f;\n", 0.1)));
		try
		{
			new SummForMonthExport("202401", url + "/nothere");
			fail("a day that was not read must not leave the month as if complete");
		}
		catch (RuntimeException e)
		{
		}
	}

	@Test
	public void databaseStoreKeepsADayAndItsEnergyTotals() throws Exception
	{
		String host = "127.0.0.1:" + System.getProperty("db.port", "3306");
		Connection db = new MySqlConnector(host, "airleaderdata", "root", "").getConnection();
		Assume.assumeNotNull(db);
		for (String sql : new String(Files.readAllBytes(new File("src/main/sql/airleaderdata.sql").toPath())).split(";"))
			if (!sql.isBlank())
				db.createStatement().execute(sql);
		Object[] day = { new SimpleDateFormat("yyyyMMdd").parse(ems).getTime(), "02.01.2024" };
		String[] t = { "AIRLEADER", "AIRLEADER_ENERGY_DATA" };
		for (int i = 0; i < 2; i++)
		{
			PreparedStatement p = db.prepareStatement("DELETE FROM " + t[i] + " WHERE DATUM=?");
			p.setObject(1, day[i]);
			p.execute();
		}
		// the day's records; then, with the application's address, its energy totals
		File app = new File(tmp.getRoot(), "webapps/air");
		app.mkdirs();
		for (String u : new String[] { "", url })
		{
			Files.write(new File(tmp.getRoot(), "db.properties").toPath(), ("driver=com.mysql.cj.jdbc.Driver\nurl=jdbc:mysql://" + host
					+ "/airleaderdata\nuser=root\npass=\nurlzurapp=" + u).getBytes());
			new DatabaseStore(new BinReader(data + "/" + ems), app + "/");
		}
		String[] q = { "SELECT COUNT(*), SUM(M1_L), MAX(REALDATE) FROM AIRLEADER WHERE DATUM=?",
				"SELECT COUNT(*), GESAMTKW, K1_LASTLAUFZEIT FROM AIRLEADER_ENERGY_DATA WHERE DATUM=?" };
		String[] want = { "4 1 2024-01-02 04:00:00", "1 60.00 3600" };
		for (int i = 0; i < 2; i++)
		{
			PreparedStatement p = db.prepareStatement(q[i]);
			p.setObject(1, day[i]);
			ResultSet r = p.executeQuery();
			r.next();
			assertEquals(want[i], r.getString(1) + " " + r.getString(2) + " " + r.getString(3));
		}
		db.close();
	}

	@Test
	public void draggedPanelObjectsKeepTheirPlace() throws Exception
	{
		Object[][] saves = { { "ae", "&number=2", (Supplier<BasicObject>) () -> new MasterAnalogObject(2) },
				{ "aetitle", "&number=2", (Supplier<BasicObject>) () -> new AnalogTitleObject(2) },
				{ "comp", "&number=2", (Supplier<BasicObject>) () -> new CompressorObject(2) },
				{ "comptitle", "&number=2", (Supplier<BasicObject>) () -> new CompressorTitleObject(2) },
				{ "consum", "", (Supplier<BasicObject>) () -> new ConsumptionObject() },
				{ "digital", "&number=2&channel=5", (Supplier<BasicObject>) () -> new DigitalObject(2, "5", "1") },
				{ "digitaltitle", "&number=2&channel=5", (Supplier<BasicObject>) () -> new DigitalTitleObject(2, "5", "1") },
				{ "masteraetitle", "&number=2", (Supplier<BasicObject>) () -> new MasterAnalogTitleObject(2) },
				{ "mmz", "&number=2", (Supplier<BasicObject>) () -> new MasterZaehlerObject(2) },
				{ "rfdbclock", "", (Supplier<BasicObject>) () -> new RFDPClock() },
				{ "status", "", (Supplier<BasicObject>) () -> new StatusObject() },
				{ "uhr", "", (Supplier<BasicObject>) () -> new TimeObject() } };
		for (int i = 0; i < saves.length; i++)
		{
			HttpURLConnection c = open("/save" + saves[i][0] + ".jsp");
			c.setDoOutput(true);
			c.getOutputStream().write(("left=" + (100 + i) + ".4&top=50.6&display=block" + saves[i][1]).getBytes());
			assertEquals(200, c.getResponseCode());
			String css = ((Supplier<BasicObject>) saves[i][2]).get().getCss();
			assertTrue(saves[i][0] + css, css.contains("left:" + (100 + i) + "px;") && css.contains("top:51px;") && css.contains("display:block;"));
		}
	}
}
