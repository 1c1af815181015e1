package wf.cloud.backend;

import wf.cloud.server.KeepAliveThread;
import wf.cloud.server.Server;

public class CloudStarter {
	
	public static Server control_server = null;
	public static Server client_server = null;
	public static KeepAliveThread keepalive = null;

	public CloudStarter() {
		init();
	}
	
	public void init() {
		control_server = new Server(DataStore.CONTROL_TCP_PORT);
		client_server = new Server(DataStore.CLIENT_TCP_PORT);
		keepalive = new KeepAliveThread();
	}

}
