// Stand-in for an outgoing SMS of an old GSM-modem library (the served 3.x has another API): it
// keeps what wf.addons.SMSThread gives it. See README, stubs/.
package org.smslib;

public class COutgoingMessage
{
	private String recipient;
	private String text;
	private int messageEncoding = 0;
	private int validityPeriod = 0;

	public COutgoingMessage(String recipient, String text)
	{
		this.recipient = recipient;
		this.text = text;
	}

	public void setMessageEncoding(int messageEncoding)
	{
		this.messageEncoding = messageEncoding;
	}

	public void setValidityPeriod(int validityPeriod)
	{
		this.validityPeriod = validityPeriod;
	}

	public String toString()
	{
		return "to " + recipient + " (encoding " + messageEncoding + ", validity " + validityPeriod + "h): " + text;
	}
}
