package wf.control.reader;

import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import client.ClientBlackBoxTest;
import util.WebConfig;

public class WorkerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readingIsScaledWithTheControllersConfig() throws Exception
	{
		ServerSocket ss = new ServerSocket(0);
		ClientBlackBoxTest.serve(ClientBlackBoxTest.controllerDir(tmp), ss);
		try
		{
			WebConfig.setAppDir(tmp.newFolder("app").getPath());
			WebConfig.setBb("1");
			WebConfig.setAirleaderport(ss.getLocalPort() + "");
			// as ip.conf is read: with its line break; 600 of 0..16 bar at 4..20 mA
			String csv = new Worker("127.0.0.1\n").getData();
			assertTrue(csv, csv.contains(";Consumption=123.5;Master.AE1=7.72;"));
			assertTrue(csv, csv.contains("Modul_2.Number=2;"));
		}
		finally
		{
			WebConfig.setBb("0");
			WebConfig.setAirleaderport("10050");
			ss.close();
		}
	}
}
