package test;

import java.io.OutputStream;
import java.net.Socket;

/**
 * One request to server.InterfaceServer: connects, sends the command (none when the server has
 * its command configured), reads until the server closes. getResult() gives the answer, null when
 * the request failed.
 */
public class InterfaceTest {
	protected String result = null;

	public InterfaceTest(String host, int port) {
		this(host, port, null);
	}

	public InterfaceTest(String host, int port, String cmd) {
		try {
			Socket sock = new Socket(host, port);
			if (cmd != null) {
				OutputStream out = sock.getOutputStream();
				out.write(cmd.getBytes());
				out.flush();
			}
			byte[] answer = sock.getInputStream().readAllBytes();
			sock.close();
			result = new String(answer);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getResult() {
		return result;
	}
}
