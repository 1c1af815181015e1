package wf.cloud.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import blackbox.BlackBoxController;
import client.Client;
import client.ClientBlackBoxTest;
import client.ClientCloud;
import util.WebConfig;
import wf.air.binaer.BinEntry;
import wf.cloud.backend.DataStore;

public class RelayTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static int freePort() throws Exception
	{
		ServerSocket s = new ServerSocket(0);
		int p = s.getLocalPort();
		s.close();
		return p;
	}

	@Test
	public void relaysTheWebAppsRequestToTheRegisteredController() throws Exception
	{
		File dir = ClientBlackBoxTest.controllerDir(tmp);
		DataStore.CONTROL_TCP_PORT = freePort();
		DataStore.CLIENT_TCP_PORT = ClientCloud.CLOUD_PORT = freePort();
		Server control = new Server(DataStore.CONTROL_TCP_PORT);
		Server clients = new Server(DataStore.CLIENT_TCP_PORT);
		String sn = "0601-00000768";
		try
		{
			new BlackBoxController(dir.getPath() + "/").register("127.0.0.1", sn);
			for (int i = 0; i < 100 && !DataStore.SOCKETS.containsKey(sn); i++)
				Thread.sleep(20);
			WebConfig.setBb("1");
			WebConfig.CLOUD = 1;
			WebConfig.SN = sn;
			String app = tmp.newFolder("app").getPath() + "/";
			BinEntry e = new Client("127.0.0.1", 10050, app).getCurrentData()[0];
			assertEquals(600, e.getAE1());
			assertEquals(123.5, e.getVerbrauchsZahl(), 0);
			assertEquals(2007, new Client("127.0.0.1", 10050, app).getControlState().getYear());
			KeepAliveThread keepAlive = new KeepAliveThread()
			{
				public void start()
				{
				}
			};
			assertTrue(keepAlive.sendPing(sn));
			assertFalse(keepAlive.sendPing("unknown"));
		}
		finally
		{
			WebConfig.setBb("0");
			WebConfig.CLOUD = 0;
			WebConfig.SN = "";
			control.serversocket.close();
			clients.serversocket.close();
			if (DataStore.SOCKETS.containsKey(sn))
				DataStore.SOCKETS.remove(sn).in.close();
			DataStore.TIMESTAMPS.remove(sn);
			DataStore.CONTROL_TCP_PORT = 2001;
			DataStore.CLIENT_TCP_PORT = ClientCloud.CLOUD_PORT = 2005;
		}
	}
}
