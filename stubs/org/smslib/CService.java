// Stand-in for the GSM-modem service of an old GSM-modem library. A GSM modem is a device: this
// plain stand-in sends nothing, it reports on System.out what it was given. See README, stubs/.
package org.smslib;

public class CService
{
	private String port;
	private int baud;
	private String manufacturer;
	private boolean connected = false;

	public CService(String port, int baud, String manufacturer, String model)
	{
		this.port = port;
		this.baud = baud;
		this.manufacturer = manufacturer;
	}

	public void connect() throws Exception
	{
		connected = true;
	}

	public void sendMessage(COutgoingMessage msg) throws Exception
	{
		if (!connected)
			throw new Exception("not connected");
		System.out.println("CService stand-in: " + manufacturer + " modem on " + port + " at " + baud + " baud sends SMS " + msg);
	}

	public void disconnect()
	{
		connected = false;
	}
}
