package wf.cloud.server;

import java.util.Enumeration;

import wf.cloud.backend.DataStore;
import wf.cloud.backend.StreamHolder;
import wf.cloudtransport.Transport;

public class KeepAliveThread extends Thread {

	public KeepAliveThread() {
		start();
	}

	public void run() {
		while (true) {
			try {
				work();
				sleep(10000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void work() {
		System.out.println("KeepAlive Check");
		long ts = System.currentTimeMillis();
		Enumeration keys = DataStore.TIMESTAMPS.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			System.out.println("Check " + key);
			long lastts = DataStore.TIMESTAMPS.get(key).longValue();
			if (ts - lastts > 30000) {
				System.out.println(key + " TImestamp older 1/2 Minute");
				if (sendPing(key) == false) {
					System.out.println(key + " will be removed");
					DataStore.TIMESTAMPS.remove(key);
					DataStore.SOCKETS.remove(key);
				}
			}
		}
	}

	public boolean sendPing(String name) {
		boolean result = false;
		Transport t = new Transport();
		t.name = name;
		t.command = 999;
		try {
			StreamHolder holder = DataStore.SOCKETS.get(name);
			if (holder != null) synchronized (holder) {
				holder.oo.writeObject(t);
				holder.oo.flush();
				Transport tt = (Transport) holder.oi.readObject();
				if (tt != null) {
					result = true;
					DataStore.TIMESTAMPS.put(name, System.currentTimeMillis());
					System.out.println(name + " is still alive.");
				}
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

}
