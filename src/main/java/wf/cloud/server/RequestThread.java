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

public class RequestThread extends Thread {

	Socket socket = null;
	String sn = "";
	boolean running = true;

	public RequestThread(Socket sock) {
		setName("RequestThread");
		this.socket = sock;
		start();
	}

	public void run() {
		try {
			System.out.println("Empfange vom Client ");
			if (!socket.isClosed()) {
				try {
					InputStream i = socket.getInputStream();
					OutputStream o = socket.getOutputStream();
					ObjectInputStream oi = new ObjectInputStream(i);
					oi.setObjectInputFilter(ObjectInputFilter.Config.createFilter("wf.cloudtransport.*;java.lang.*;java.util.*;!*"));
					ObjectOutputStream oo = new ObjectOutputStream(o);
					Transport from = (Transport) oi.readObject();
					System.out.println("Empfange vom Client Transport");

					if (from != null) {
						String s = from.cntrolnr;
						System.out.println("Empfange vom Client " + s);
						StreamHolder h = DataStore.SOCKETS.get(s);
						if (h != null) {
							synchronized (h) {
							ObjectOutputStream ooo = h.oo;
							ooo.writeObject(from);
							ooo.flush();
							DataStore.TIMESTAMPS.put(s, System.currentTimeMillis());
							
						Transport to = (Transport) h.oi.readObject();
						if (to != null) {
							oo.writeObject(to);
							oo.flush();
							DataStore.TIMESTAMPS.put(s, System.currentTimeMillis());
							
						}

							}
						} else {
							oo.writeObject(null);
							oo.flush();
						}
					}
				} catch (Exception es) {
					running = false;
				}
			}
			socket.close();
		} catch (Exception e) {
			running = false;
		}
	}

}
