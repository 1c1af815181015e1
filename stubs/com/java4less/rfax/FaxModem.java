// Stand-in for the fax modem of a commercial fax-modem library. A fax modem is a device: this plain
// stand-in sends nothing, it reports on System.out what it was given. See README, stubs/.
package com.java4less.rfax;

public class FaxModem
{
	public int faxClass = 1;
	public int flowControl = 0;
	public String lastError = "";
	private String portName = null;
	private String initString = null;
	private Encoder encoder = new Encoder();
	private TextFaxProducer producer = null;

	public static class Encoder
	{
		public int scaleFactor = 1;
		public boolean centerImage = false;
	}

	public void setPortName(String portName)
	{
		this.portName = portName;
	}

	public void setInitString(String initString)
	{
		this.initString = initString;
	}

	public Encoder getEncoder()
	{
		return encoder;
	}

	public void open(TextFaxProducer producer)
	{
		this.producer = producer;
	}

	public boolean sendFax(String number)
	{
		if (producer == null)
		{
			lastError = "not open";
			return false;
		}
		System.out.println("FaxModem stand-in: port " + portName + " init " + initString + " fax to " + number + ": " + producer.text);
		return true;
	}

	public void close()
	{
		producer = null;
	}
}
