/*
 * Serializable message envelope holding a numeric command, a name, an optional byte payload and an
 * arbitrary object; each constructor fills the leading fields it is given.
 */
package transport;

import java.io.Serializable;

public class Transport implements Serializable {
	public int command = 0;

	public String name = "";

	public byte[] data = null;
	
	public Object obj = null;

	public Transport() {
		super();
	}

	public Transport(int cmd) {
		super();
		command = cmd;
	}

	public Transport(int cmd, String n) {
		super();
		command = cmd;
		name = n;
	}

	public Transport(int cmd, String n, byte[] dats) {
		super();
		command = cmd;
		name = n;
		data = dats;
	}
}
