package wf.cloud.server;

import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;

import wf.cloud.backend.DataStore;
import wf.cloud.backend.StreamHolder;
import wf.cloudtransport.Transport;

public class ServerThread extends Thread {

	// the classes a controller's reply may hold; client.ClientCloud reads the relayed replies with it
	public static final ObjectInputFilter REPLIES = ObjectInputFilter.Config.createFilter("wf.cloudtransport.*;wf.air.binaer.*;wf.modstore.*;java.lang.*;java.util.*;!*");

	Socket socket = null;
	String sn = "";
	boolean running = true;

	public ServerThread(Socket sock) {
		this.setName("ServerThread");
		this.socket = sock;
		start();
	}

	public void run() {
		
		int c = 0;
		try {

			if (sn.equals("")) {
				InputStream in = socket.getInputStream();
				ObjectInputStream oi = new ObjectInputStream(in);
				oi.setObjectInputFilter(REPLIES);
				OutputStream o = socket.getOutputStream();
				ObjectOutputStream oo = new ObjectOutputStream(o);
				Transport trans = (Transport) oi.readObject();
				String s = trans.cntrolnr;
				StreamHolder sh = new StreamHolder();
				sh.in = in;
				sh.out = o;
				sh.oo = oo;
				sh.oi = oi;
				DataStore.SOCKETS.put(s, sh);
				DataStore.TIMESTAMPS.put(s, System.currentTimeMillis());
				sn = s;
				System.out.println("Neu " + sn);

			} else {
				StreamHolder sh = DataStore.SOCKETS.get(sn);
				ObjectInputStream oi = sh.oi;
				ObjectOutputStream oo = sh.oo;

				Transport t = new Transport();
				t.cntrolnr = sn;
				t.command = c;
				oo.writeObject(t);
				oo.flush();
				DataStore.TIMESTAMPS.put(sn, System.currentTimeMillis());
				
				c++;
				sleep(1000);
			}
		} catch (Exception e) {
			running = false;
			e.printStackTrace();
			if (sn.equals("")) {
				try {
					socket.close();
				} catch (Exception ce) {
				}
			}
		}
	}

}
