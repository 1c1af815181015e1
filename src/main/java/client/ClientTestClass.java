/*
 * Sends one file, CN.gif, to a fixed host and port through Client.
 */
package client;

public class ClientTestClass {

	public ClientTestClass() {	
	}

	public static void main(String[] args) {
		Client cl=new Client("192.168.0.99",10050,"C:/CompressedAirData/SDTEST",false);
		cl.putFileNew("CN.gif");
	}

}
