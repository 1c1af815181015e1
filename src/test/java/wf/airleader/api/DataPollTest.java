package wf.airleader.api;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import client.ClientBlackBoxTest;
import util.WebConfig;

public class DataPollTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void pollsConfigStateAndData() throws Exception
	{
		// DataPoll fixes the controller port 10050
		ServerSocket ss = new ServerSocket(10050);
		ClientBlackBoxTest.serve(ClientBlackBoxTest.controllerDir(tmp), ss);
		try
		{
			WebConfig.setBb("1");
			DataPoll poll = new DataPoll("127.0.0.1", tmp.newFolder("app").getPath());
			DataSet set = poll.getDataSet();
			assertEquals(7.715f, set.getControler().getAE1(), 0.001f);
			assertEquals(123.5f, set.getControler().getConsum(), 0);
			assertEquals(2, set.getModules()[1].getNumber());
			ControlStatus st = poll.getControlStatus();
			assertEquals(2, st.getPressureProfile());
			assertEquals(3, st.getRankProfil());
			assertEquals(1, st.getClockProfile());
		}
		finally
		{
			WebConfig.setBb("0");
			ss.close();
		}
	}
}
