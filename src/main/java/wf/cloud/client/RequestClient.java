package wf.cloud.client;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import wf.air.binaer.BinEntry;
import wf.air.binaer.ControlState;
import wf.cloud.backend.DataStore;
import wf.cloudtransport.Transport;

public class RequestClient {
	
	String adress = "";
	int port = 0;
	String sn = "";
	Transport result = null;

	public RequestClient(String ip, String serial) {
		port = DataStore.CLIENT_TCP_PORT;
		adress = ip;
		sn = serial;

	}

	public void work(Transport toControl) {
		try (Socket ss = new Socket(adress, port)) {
			ss.setSoTimeout(2000);
			ObjectOutputStream oo = new ObjectOutputStream(ss.getOutputStream());
			ObjectInputStream in = new ObjectInputStream(ss.getInputStream());
			oo.writeObject(toControl);
			oo.flush();
			Transport t = (Transport) in.readObject();
			if (t != null) {
				if (t.command == 1) {
					String res = new String(t.data);
					System.out.println(res);
				}
				
				if (t.command == 3) {
					BinEntry[] entries = (BinEntry[])t.obj;
					System.out.println("Data " + entries[0].getTime()+" Druck="+entries[0].getAE1()+" Verbrauch="+entries[0].getVerbrauchsZahl());
				}
				
				if (t.command == 2) {
					String txt = new String(t.data);
					System.out.println(txt);
				}
				
				if (t.command == 4) {
					BinEntry[] entries = (BinEntry[]) t.obj;
					System.out.println("RAM DATA HAS "+entries.length+" rows.");
				}
				
				if (t.command == 5) {
					int[] data = (int[]) t.obj;
					byte[] all = new byte[data.length];
					for (int i = 0; i < all.length; i++) {
						all[i] = (byte)data[i];
					}
					ByteArrayInputStream bin = new ByteArrayInputStream(all);
					ControlState state = ControlState.loadFromStream(bin);
					System.out.println("Momentan gibt es "+state.getAnzahlModule()+" Module");
				}
				
			}

			ss.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Connection lost");
		}

	}

	public static void main(String[] args) {
		RequestClient rc = new RequestClient(args.length > 0 ? args[0] : "127.0.0.1", args.length > 1 ? args[1] : "3203-00071562");
		
		for (int i = 0;i<1000;i++) {
			int com = 5;
			Transport t = new Transport();
			t.name = "CONFIG.CFG";
			t.cntrolnr = rc.sn;
			t.command = com;
			rc.work(t);
			try {
				Thread.sleep(1000);
			} catch (Exception e) {}
		}
	}

}
