package wf.air;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.WebConfig;

import wf.addons.FaxThread;
import wf.addons.SMSThread;

import wf.webservice.Alarm;
import wf.webservice.AlarmService;

public class ReportGeneratorTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void aRecordOutOfTheMaskLimitsGivesAReportEntryAndAnAlarm() throws Exception
	{
		Config cfg = Day.setUp(dir.getRoot());
		// compressor 1 measures its current on AE5: 4..20 mA as 0..100 A
		Day.current(cfg, 5);
		cfg.writeToFile(dir.getRoot() + "/CONFIG.CFG");
		// COS.DAT: compressor 1 alarms when loading below 30 A for more than one record;
		// compressor 2's faults are blocked
		CosinusMask cos = CosinusMask.loadFromFile(dir.getRoot() + "/COS.DAT");
		cos.set(1, 7, "1");
		cos.set(1, 9, "30");
		cos.set(1, 12, "1");
		cos.set(2, 8, "1");
		cos.writeToFile(dir.getRoot() + "/COS.DAT");
		UniversalSensor u = new UniversalSensor(dir.getRoot() + "/UNIVERSAL.DAT");
		u.setAlarmDelayCompressors("1");
		u.save();
		WebConfig.setStation("Werk 1");
		WebConfig.ALARMSERVER = "127.0.0.1";
		TodayThread.ALARMS.clear();
		ReportGenerator rg = new ReportGenerator("02.01.2024");
		File rpt = new File(dir.getRoot(), new SimpleDateFormat("yyyy-MM").format(new Date()) + ".rpt");
		int[] blocked = { 2, Day.K | Day.S, 0, 0 };
		// the alarm server listens on its fixed port
		try (ServerSocket server = new ServerSocket(10055, 5, InetAddress.getLoopbackAddress()))
		{
			// 50 A, then 12 A twice
			rg.processEntry(Day.entry(3600, 615, 10f, new int[] { 1, Day.LOAD, 614, 0 }, blocked));
			rg.processEntry(Day.entry(3660, 615, 10f, new int[] { 1, Day.LOAD, 300, 0 }, blocked));
			assertFalse(rpt.exists());
			assertNull(new AlarmService().getAlarms());
			rg.processEntry(Day.entry(3720, 615, 10f, new int[] { 1, Day.LOAD, 300, 0 }, blocked));
			server.setSoTimeout(5000);
			try (Socket s = server.accept())
			{
				String sent = new String(s.getInputStream().readAllBytes());
				assertTrue(sent, sent.startsWith("Station: Werk 1\n") && sent.contains("Error on compressor 1 \"Modul 1\" (load measuring divergence)"));
			}
		}
		finally
		{
			WebConfig.ALARMSERVER = "";
		}
		String line = Files.readAllLines(rpt.toPath()).get(0);
		assertTrue(line, line.contains(";01:02:00;1000000000000000"));
		assertEquals(1, new ReportGenerator(rpt.getName(), true).getEntries()[0].getCauses(1));
		Alarm[] alarms = new AlarmService().getAlarms();
		assertEquals(1, alarms.length);
		assertEquals("Werk 1", alarms[0].getStation());
		assertArrayEquals(new String[] { "Compressor 1 fault (load measuring divergence)" }, alarms[0].getMessages());
	}

	@Test
	public void smsAndFaxGoOutThroughTheModemsAndTheGateway() throws Exception
	{
		Day.setUp(dir.getRoot());
		WebConfig.setStation("Werk 1");
		ReportGeneratorEntry e = new ReportGeneratorEntry();
		e.setDate("02.01.2024");
		e.setTime("01:02:00");
		Hashtable<String, Vector<String>> messages = new Hashtable<String, Vector<String>>();
		messages.put("0171", new Vector<String>());
		messages.get("0171").add("Compressor 1 fault");
		PrintStream out = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		System.setOut(new PrintStream(seen, true));
		try (ServerSocket gateway = new ServerSocket(0, 5, InetAddress.getLoopbackAddress()))
		{
			WebConfig.setSmsbaud("9600");
			WebConfig.setSmsport("COM1");
			SMSThread sms = new SMSThread(messages, e, "Bitte pruefen");
			sms.join(5000);
			assertEquals("Message sent.", sms.getOutput());
			WebConfig.setFaxport("COM2");
			FaxThread fax = new FaxThread(messages, e);
			fax.join(5000);
			assertEquals("Message sent.", fax.getOutput());
			// a port that is no COM port is a GSM gateway host, the baud its TCP port
			WebConfig.setSmsport("127.0.0.1");
			WebConfig.setSmsbaud("" + gateway.getLocalPort());
			sms = new SMSThread(messages, e, "");
			gateway.setSoTimeout(5000);
			try (Socket s = gateway.accept())
			{
				s.setSoTimeout(5000);
				InputStream in = s.getInputStream();
				String xml = "";
				for (int c; !xml.endsWith("</cmgs>") && (c = in.read()) != -1;)
					xml += (char) c;
				assertTrue(xml, xml.contains("<cmgs destaddr=\"0171\">Compressor 1 fault\nAIRLEADER Station Werk 1\n"));
				s.getOutputStream().write("OK\n".getBytes());
			}
			sms.join(5000);
			assertEquals("Message sent.", sms.getOutput());
		}
		finally
		{
			System.setOut(out);
			WebConfig.setSmsport("");
			WebConfig.setSmsbaud("");
			WebConfig.setFaxport("");
		}
		String printed = seen.toString();
		assertTrue(printed, printed.contains("modem on COM1 at 9600 baud sends SMS to 0171"));
		assertTrue(printed, printed.contains("Compressor 1 fault\nBitte pruefen\nAIRLEADER Station Werk 1\nDate: 02.01.2024\nTime: 01:02:00"));
		assertTrue(printed, printed.contains("fax to 0171: "));
		assertTrue(printed, printed.contains("Time: 01:02:00\n\nCompressor 1 fault\n\n\nAutogenerated fax"));
	}
}
