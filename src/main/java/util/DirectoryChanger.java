/*
 * Serializable holder for an IP string, a directory string and a timestamp, defaulting to empty
 * strings and 0.
 */
package util;

import java.io.Serializable;

public class DirectoryChanger implements Serializable{

	/**
	 * Explicit ID that Java serialization uses to match stored instances to this class.
	 */
	private static final long serialVersionUID = -6028843797149672490L;
	protected String IP = "";
	protected String DIR = "";

	protected long timestamp = 0;

	public String getIP() {
		return IP;
	}
	public void setIP(String iP) {
		IP = iP;
	}
	public String getDIR() {
		return DIR;
	}
	public void setDIR(String dIR) {
		DIR = dIR;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

}
