package wf.administrator;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Vector;

import org.junit.Test;

/** ManagerClient against a local server that gives the Tomcat manager's text replies. */
public class ManagerClientTest
{
	/** Starts the manager; it lists its apps for /list and gives answer to every other command. */
	static HttpServer manager(Vector<String> calls, String answer) throws Exception
	{
		HttpServer srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		srv.createContext("/manager/", x -> {
			calls.add(x.getRequestURI() + " " + x.getRequestHeaders().getFirst("Authorization").startsWith("Basic "));
			byte[] b = (x.getRequestURI().getPath().endsWith("/list")
					? "OK - Listed applications for virtual host localhost\n/webdav:running:0\n/station2:stopped:0\n/manager:running:0\n/station1:running:3\n/:running:0\n"
					: answer).getBytes();
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		srv.start();
		ManagerClient.MANAGER_URL = "http://127.0.0.1:" + srv.getAddress().getPort() + "/manager/";
		return srv;
	}

	@Test
	public void listsAppsSortedAndSendsCommands() throws Exception
	{
		Vector<String> calls = new Vector<String>();
		HttpServer srv = manager(calls, "OK - done\n");
		try
		{
			ManagerClient client = new ManagerClient();
			StationWebApp[] apps = client.list();
			assertEquals(2, apps.length);
			assertEquals("/station1", apps[0].getPath());
			assertEquals("/station2", apps[1].getPath());
			client.stop("/station1");
			assertTrue(client.deployAs("/station3", "C:\\Airleader\\"));
			assertEquals("/manager/stop?path=/station1 true", calls.get(1));
			assertEquals("/manager/text/deploy?path=/station3&war=file:C%3A%2FAirleader%2Fwars%2Fairleader.war true", calls.get(2));
		}
		finally
		{
			srv.stop(0);
		}
	}

	@Test
	public void deployAsFailsWhenTheManagerAnswersFail() throws Exception
	{
		HttpServer srv = manager(new Vector<String>(), "FAIL - Application already exists at path /station3\n");
		try
		{
			assertFalse(new ManagerClient().deployAs("/station3", "C:\\Airleader\\"));
		}
		finally
		{
			srv.stop(0);
		}
	}
}
