package wf.cloud.server;

import java.net.ServerSocket;
import java.net.Socket;

import wf.cloud.backend.DataStore;

/**
 * Accepts on its port and starts by itself. On DataStore's control port each socket is a
 * controller registering (ServerThread), on any other port a client request (RequestThread).
 */
public class Server extends Thread {
	protected ServerSocket serversocket = null;
	protected int port = 0;

	public Server(int port) {
		this.port = port;
		setName("Server " + port);
		try {
			serversocket = new ServerSocket(port);
			System.out.println("Cloud server started on port " + port);
			start();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void run() {
		while (!serversocket.isClosed()) {
			try {
				Socket socket = serversocket.accept();
				if (port == DataStore.CONTROL_TCP_PORT) new ServerThread(socket);
				else new RequestThread(socket);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
