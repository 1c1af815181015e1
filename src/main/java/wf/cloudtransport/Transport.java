package wf.cloudtransport;

import java.io.Serializable;

public class Transport implements Serializable {


	public int command = 0;
	public String name = "";
	public byte[] data;
	public Object obj;
	public String cntrolnr = "";
	
	public Transport() {
		
	}
	
	public Transport(int cmd) {
		command = cmd;
	}
	
	public Transport(int cmd, String n) {
		command = cmd;
		name = n;
	}
	
	public Transport(int cmd, String n, byte[] dats) {
		command = cmd;
		name = n;
		data = dats;
	}

}
