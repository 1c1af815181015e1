/*
 * Sends one SMS request as a small XML document over a plain TCP socket. The constructor does all
 * the work, from building the cmgs element with the escaped number and text to reading one reply
 * line. Afterwards the caller checks the public output field: it keeps its success text unless an
 * exception occurred.
 */
package wf.gsm.xml;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

import wf.air.Util;

public class SendXmlSMS {

	protected String host="", to="", message=""; 
	
	/**
	 * This default is always replaced by the port passed to the constructor.
	 */
	protected int port = 4213; 
	
	public String output="Message sent."; 
	
	public SendXmlSMS(String nr, String text, String ip, int port) {
		host = ip; 
		this.port = port; 
		to = nr; 
		message = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		message = message + "<cmgs destaddr=\""+escapeXml(nr)+"\">";
		message = message + escapeXml(text);
		message = message + "</cmgs>";
		String message2 = Util.toUTF8(message); 
		System.out.println(message2); 
		byte [] bits = message2.getBytes(); 
		try (Socket sock = new Socket(host, port)) {
			OutputStream os = sock.getOutputStream(); 
			os.write(bits); 
			os.flush(); 
			InputStream in = sock.getInputStream(); 
			InputStreamReader reader = new InputStreamReader(in); 
			BufferedReader br = new BufferedReader(reader); 
			// Only one reply line is read, so the call waits until the peer sends a line end or
			// closes the connection.
			String antwort = br.readLine(); 
			System.out.println(antwort);
			os.close(); 
		}
		catch(Exception e) {
			e.printStackTrace(); 
			output = "Could not send SMS";
		}
	}
	
	// escapes XML special characters so number and text cannot break the request
	private static String escapeXml(String src) {
		// A null number or text is written as the literal text null.
		if(src==null) return "null"; 
		return src.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;"); 
	}
	
	public static void main(String [] args) {
		new SendXmlSMS("01700000000", "Das ist ein Test", "192.168.0.100", 1432); 
	}
}
