package wf.cloud.backend;

import java.util.Hashtable;

public class DataStore {
	
	public static int CONTROL_TCP_PORT = 2001;
	public static int CLIENT_TCP_PORT = 2005;
	public static Hashtable<String,StreamHolder> SOCKETS = new Hashtable<String,StreamHolder>();
	public static Hashtable<String,Long> TIMESTAMPS = new Hashtable<String,Long>();

	public DataStore() {
		
	}

}
