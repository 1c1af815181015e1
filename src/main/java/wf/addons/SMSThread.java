/*
 * Sends alarm texts collected per recipient key, one background thread per batch. The constructor
 * reads port, baud and manufacturer from WebConfig, picks direct GSM sending or the ISDN file
 * route, stores the messages and report entry, and starts the thread itself, so callers get an
 * instance that is already running. run builds one text per key. For the ISDN route it queues the
 * text as a file under C:/smsstore, and when configured it sends it through a serial modem or a
 * Phoenix gateway. It then drains that queue through an external program, one launch at a time
 * across all instances via the class lock and the static RUNNING flag.
 */
package wf.addons;

import de.zentemex.Parser;
import de.zentemex.TextFile;

import java.io.File;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.smslib.COutgoingMessage;
import org.smslib.CService;

import util.WebConfig;

import wf.air.CommunicatorServlet;
import wf.air.ReportGeneratorEntry;
import wf.gsm.xml.SendXmlSMS;

public class SMSThread extends Thread
{

	/**
	 * Maps a recipient key, either a number or "number,description", to the message lines for it;
	 * the key "___" still builds a text but is neither queued nor sent.
	 */
	protected Hashtable<String, Vector<String>> messages;
	protected ReportGeneratorEntry entry;

	protected boolean configured = false;
	protected boolean configuredISDN = false;

	protected String comport;
	protected String baud;
	protected String manufactur;

	public static boolean RUNNING = false;

	protected String add = "";
	
	/**
	 * Result text read through getOutput; it stays "Message sent." unless a send fails or the
	 * Phoenix gateway reports something else, and it is written by the background thread.
	 */
	protected String output = "Message sent.";

	public String getOutput()
	{
		return output;
	}
	
	public SMSThread(Hashtable<String, Vector<String>> messages, ReportGeneratorEntry e, String zeile3)
	{
		if (zeile3 == null)
			zeile3 = "";

		add = zeile3;
		
		String f = WebConfig.getAppDir() + "/sms.properties";
		try
		{
			comport = WebConfig.getSmsport();
			baud = WebConfig.getSmsbaud();
			manufactur = WebConfig.getSmsmanufactur();

			// A nonzero ISDN setting selects the file route and leaves configured at its initial
			// false, so no direct sending happens then; an exception while reading leaves both
			// flags false.
			if (WebConfig.getIsdn() == 0)
			{

				if (!comport.equals("") && !baud.equals(""))
				{
					configured = true;
				}
				else
				{
					configured = false;
				}

				configuredISDN = false;
			}
			else
			{
				configuredISDN = true;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		System.out.println("ISDN=" + configuredISDN);
		System.out.println("configured=" + configured);
		this.messages = messages;
		this.entry = e;
		// The thread starts before the constructor returns, so every field run uses must be
		// assigned above this call.
		start();

	}

	@Override
	public void run()
	{
		Enumeration<String> keys = messages.keys();
		while (keys.hasMoreElements())
		{
			String addi = keys.nextElement();

			Vector<String> meldungen = messages.get(addi);

			String body = "";

			String filebody = "";

			String t1 = "";
			String t2 = "";
			// A key like "0171,Pump fault" becomes the number "0171", and "Pump fault " opens the
			// body; with more than two tokens the last one becomes the description.
			if (addi.indexOf(",") != -1)
			{
				// dann steht die fehler DESC auch da
				int c = 0;
				StringTokenizer tok = new StringTokenizer(addi, ",");
				while (tok.hasMoreElements())
				{
					String val = (String) tok.nextElement();
					if (c == 0)
					{
						t1 = val;
					}
					else
					{
						t2 = val;
					}

					c++;
				}

				addi = t1;
				body = t2 + " ";
				System.out.println("ADD=" + t1);
				System.out.println("ADD2=" + t2);
			}

			for (int i = 0; i < meldungen.size(); i++)
			{
				String temp = meldungen.elementAt(i);
				if (temp != null)
				{
					body = body + temp + "\n";

					// "durch '
					temp = Parser.replace(temp, "\"", "'");

					// The file form joins lines with semicolons after swapping double quotes for
					// single quotes, while the SMS body keeps the original text separated by
					// newlines.
					filebody = filebody + temp + ";";
				}
			}

			if (!add.equals(""))
			{
				body = body + add + "\n";
				filebody = filebody + add + "\n";
			}

			String tmessage = "";
			String filemessage = "";

			tmessage = "AIRLEADER Station " + WebConfig.getStation() + "\n";
			tmessage = tmessage + "Date: " + entry.getDate() + "\n";
			tmessage = tmessage + "Time: " + entry.getTime() + "\n";

			// filemessage with '
			filemessage = "AIRLEADER Station '" + WebConfig.getStation() + "'"
					+ "  ";
			filemessage = filemessage + "Date: " + entry.getDate() + " ";
			filemessage = filemessage + "Time: " + entry.getTime() + " ";

			// In the SMS the message lines come before the station, date and time header; the file
			// form puts the recipient between ## markers first and the header last.
			tmessage = body + tmessage;
			filemessage = "##" + addi + "##\r\n" + filebody + filemessage;

			System.out.println(filemessage);
			
			if (!addi.equals("___") && (configuredISDN))
			{
				File dir = new File(CommunicatorServlet.REALPATH
						+ "/../../asmcom");

				if (dir.exists())
				{
					// Directory schreiben
					File smsdir = new File("C:/smsstore");
					if (!smsdir.exists())
					{
						smsdir.mkdirs();
					}

					// The current milliseconds serve as the file name and count up until the name
					// is free, so two messages queued in the same millisecond get separate files.
					long stamp = (new Date()).getTime();
					while (new File("C:/smsstore/" + stamp + ".TXT").exists())
					{
						stamp++;
					}
					TextFile tf = new TextFile("C:/smsstore/"
							+ stamp + ".TXT");

					tf.write(filemessage);
				}
			}

			/**
			 * SENDEN an Gerätte
			 */
			if (configured)
			{

				String via = "";
				// A port name starting with COM means a serial modem through smslib; any other
				// value is handed to SendXmlSMS together with the baud value parsed as an integer.
				if (comport.startsWith("COM"))
				{
					via = "Modem seriell";
				}
				else
				{
					via = "Phoenix GSM/ETH";
				}

				// Senden
				System.out.println("Sending SMS to " + addi + " " + via);
				System.out.println(tmessage);

				try
				{
					if (!addi.equals("___"))
					{
						if (comport.startsWith("COM"))
						{

							CService srv = new CService(comport,
									Integer.parseInt(baud), manufactur, "");

							// Once connect succeeds, the finally block disconnects even if
							// building or sending the message throws.
							srv.connect();
							try
							{
							COutgoingMessage msg = new COutgoingMessage(addi,
									tmessage);

							msg.setMessageEncoding(1);

							msg.setValidityPeriod(8);
							srv.sendMessage(msg);
							}
							finally
							{
							srv.disconnect();
							}

						}
						else
						{
							// das ist wenn über phoenix systeme verschickt
							// werden soll
							SendXmlSMS xms = new SendXmlSMS(addi, tmessage,
									comport, Integer.parseInt(baud));
							output = xms.output;
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					output = "Could not send SMS";
				}
			}
		}

		// wenn per kundenserver
		try
		{
			// Every file in C:/smsstore, including files queued by other instances, is handed to
			// the external sender and deleted after it exits.
			if (configuredISDN)
			{
				File dir = new File(CommunicatorServlet.REALPATH
						+ "/../../asmcom");
				if (dir.exists())
				{
					// Directory lesen
					File td = new File("C:/smsstore");

					String files[] = null;
					if (td != null)
					{
						files = td.list();
					}

					if (files != null && files.length > 0)
					{

						for (int i = 0; i < files.length; i++)
						{
							// SO WENN DER EINE THREAD RUNNING
							synchronized (SMSThread.class)
							{
							// Because the check runs under the class lock, only one instance
							// launches the sender at a time, and the existence check skips files
							// that another thread already sent and deleted; the lock stays held
							// through waitFor, so other threads block until the program ends.
							if (RUNNING == false && new File("C:/smsstore/" + files[i]).exists())
							{
								try
								{
									// DIE SMS JEWEILS WEGSCHREIBEN UND DEN
									// SENDE APP AUSFÜHREN
									RUNNING = true;

									String base = System
											.getProperty("catalina.base");
									String command = base
											+ "\\asmcom\\SMSSEN32.exe "
											+ "C:/smsstore/" + files[i];

									System.out.println("COMMAND=" + command);
									Runtime rt = Runtime.getRuntime();

									Process p = rt.exec(new String[] {
											base + "\\asmcom\\SMSSEN32.exe",
											"C:/smsstore/" + files[i] });
									p.waitFor();

									RUNNING = false;

									File f = new File("C:/smsstore/"
											+ files[i]);
									if (f.exists())
									{
										f.delete();
									}

								}
								catch (Exception e)
								{
									e.printStackTrace();
									output = "Could not send SMS";
									// Resetting the flag here keeps a failed launch from blocking
									// every later file.
									RUNNING = false;
								}
							}
							}
						}
					}
				}
				dir = null;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			output = "Could not send SMS";
		}
	}
}
