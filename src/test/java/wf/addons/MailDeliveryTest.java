package wf.addons;

import static org.junit.Assert.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import de.zentemex.AttacheMail;
import de.zentemex.NewsLetter;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.SystemMail;
import util.WebConfig;
import wf.air.Config;
import wf.air.ReportGeneratorEntry;
import wf.matrix.MatrixStore;
import wf.rueckmeldung.Transmitter;

/** The mails of the add-ons reach a GreenMail SMTP server on localhost. */
public class MailDeliveryTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	GreenMail gm;
	int port;

	static int freePort() throws Exception
	{
		try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
	}

	@Before
	public void setUp() throws Exception
	{
		port = freePort();
		gm = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
		gm.start();
		gm.setUser("al@firma.example", "user", "pw");
		WebConfig.setAppDir(tmp.getRoot().getPath());
		WebConfig.setMailHost("127.0.0.1");
		WebConfig.SMTP_PORT = port;
		WebConfig.setMailSender("al@firma.example");
		WebConfig.setMailUser("user");
		WebConfig.setMailPassword("pw");
		WebConfig.setSystemMailAdress("service@firma.example");
		WebConfig.setStation("Werk 1");
	}

	@After
	public void tearDown()
	{
		gm.stop();
	}

	static String attachment(MimeMessage m) throws Exception
	{
		return ((MimeMultipart)m.getContent()).getBodyPart(1).getFileName();
	}

	@Test
	public void attachedMailsGoOutOnce() throws Exception
	{
		WebConfig.setMailHost("127.0.0.1:" + port);
		// the feedback zip of Transmitter: yesterday's log is there, the receiver is not
		String y = new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - 86400000));
		File dir = tmp.newFolder("data");
		Files.write(new File(dir, "CONFIG.CFG").toPath(), "x".getBytes());
		Files.write(new File(dir, new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86400000)) + ".LOG").toPath(), "log".getBytes());
		new Transmitter("http://127.0.0.1:" + freePort() + "/", dir.getPath(), "kunde@firma.example", "Kunde").run();
		// the monthly report mail as ReportTask sends it
		File report = tmp.newFile("MONAT-2024-01.mon.html");
		Files.write(report.toPath(), "<table>report</table>".getBytes());
		new AttacheMail(WebConfig.getMailHost(), WebConfig.getMailSender(), WebConfig.getSystemMailAdress(), "Monthly report",
				"Dear customer,\nsee the monthly report attached.", report.getPath(), WebConfig.getMailUser(), WebConfig.getMailPassword()).sendSecure();

		MimeMessage[] m = gm.getReceivedMessages();
		assertEquals(2, m.length);
		assertEquals("Airleader Data Kunde", m[0].getSubject());
		assertEquals("kunde@firma.example-" + y + ".zip", attachment(m[0]));
		assertFalse(new File(dir, "kunde@firma.example-" + y + ".zip").exists());
		assertEquals("Monthly report", m[1].getSubject());
		assertEquals("MONAT-2024-01.mon.html", attachment(m[1]));
		String raw = GreenMailUtil.getWholeMessage(m[1]);
		assertTrue(raw.contains("see the monthly report attached.") && raw.contains("<table>report</table>"));
	}

	@Test
	public void textMailsReachTheServer() throws Exception
	{
		ReportGeneratorEntry e = new ReportGeneratorEntry();
		e.setDate("01.02.2024");
		e.setTime("10:00:00");
		e.system = "200;meier;";
		new SystemMail(e).join();
		Config.createNew(WebConfig.getAppDir() + "/CONFIG.CFG");
		Hashtable messages = new Hashtable();
		Vector v = new Vector();
		v.add("Druck zu niedrig");
		messages.put("kunde@firma.example", v);
		messages.put("___", v);
		new MailThread(messages, e, "Zeile 3").join();
		MatrixStore store = new MatrixStore();
		store.setLeckageMail("kunde@firma.example");
		store.setLeckageAlarm(2.5);
		store.sendAlarmMail("01.02.2024", "10:00:00");

		MimeMessage[] m = gm.getReceivedMessages();
		assertEquals(3, m.length);
		assertEquals("AIRLEADER System Service", m[0].getSubject());
		assertTrue(GreenMailUtil.getBody(m[0]).contains("Energy costs modification"));
		assertEquals("AIRLEADER Werk 1", m[1].getSubject());
		assertTrue(GreenMailUtil.getBody(m[1]).contains("Druck zu niedrig"));
		assertEquals("Leakage warning", m[2].getSubject());
		assertTrue(GreenMailUtil.getBody(m[2]).contains("more than 2.5 m3/min"));

		// NewsLetter knows no port: its server is on the default port 25
		GreenMail gm25 = new GreenMail(new ServerSetup(25, "127.0.0.1", "smtp"));
		gm25.start();
		try
		{
			File text = tmp.newFile("letter.txt");
			Files.write(text.toPath(), "Neues vom Werk".getBytes());
			NewsLetter letter = new NewsLetter();
			letter.setHost("127.0.0.1");
			letter.setFrom("al@firma.example");
			letter.setSubject("News");
			letter.setNewsLetterFile(text.getPath());
			letter.sendNewsLetter(new String[] {"a@firma.example", "b@firma.example"});
			assertEquals(2, gm25.getReceivedMessages().length);
			assertTrue(GreenMailUtil.getBody(gm25.getReceivedMessages()[1]).contains("Neues vom Werk"));
		}
		finally
		{
			gm25.stop();
		}
	}
}
