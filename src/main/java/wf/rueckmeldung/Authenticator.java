/*
 * Sends one registration request to the support server on a background thread. The constructor
 * names and starts the thread, so creating an instance is enough, and run calls send once. send
 * reads the controller number and firmware version from CONFIG.CFG and the customer data from
 * MASKEALARM.DAT. It passes them as URL-encoded query parameters to the AuthReceiver address
 * derived from the support address. Any failure only prints "No internet connection".
 */
package wf.rueckmeldung;

import de.zentemex.Parser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.URLConnection;

import util.WebConfig;

import wf.air.Config;
import wf.air.MaskeAlarm;

public class Authenticator extends Thread {

	public Authenticator() {
		setName("Authenticator");
		start();
	}

	public void run() {
		try {
			send();
			sleep(1);
		} catch (InterruptedException e) {
		}
	}

	protected void send() {
		try {
			Config cfg = Config.loadFromFile(WebConfig.getAppDir() + "/CONFIG.CFG");
			MaskeAlarm ma = MaskeAlarm.loadFromFile(WebConfig.getAppDir() + "/MASKEALARM.DAT");
			String adress = WebConfig.getSupport();
			// Without a support address no request is made.
			if (adress != null && !adress.equals("")) {
				adress = Parser.replace(adress, "Receiver", "AuthReceiver");
				// kunde joins the feedback text and the customer name with "|||".
				adress += "?nr=" + URLEncoder.encode(String.valueOf(cfg.getSteuerungsNummer()), "UTF-8") + "&kunde=" + URLEncoder.encode(ma.getRueckmeldung() + "|||" + ma.getKundenName(), "UTF-8") + "&firmware=" + URLEncoder.encode(String.valueOf(cfg.getVersion()), "UTF-8");
				URL url = new URL(adress);
				URLConnection con = url.openConnection();
				con.setAllowUserInteraction(true);
				con.setDoInput(true);
				con.setDoOutput(true);
				OutputStream out = null;
				InputStream in = null;
				try {
					// With doOutput set, an HTTP connection sends a POST; getInputStream makes the
					// request and waits for the answer, whose body is not read.
					out = con.getOutputStream();
					in = con.getInputStream();
				} finally {
					// The nested finally blocks close the input, then the output, then disconnect,
					// each even if the step before throws.
					try {
						if (in != null) in.close();
					} finally {
						try {
							if (out != null) out.close();
						} finally {
							if (con instanceof HttpURLConnection) ((HttpURLConnection) con).disconnect();
						}
					}
				}
			}
		} catch (Exception e) {
			System.out.println("No internet connection");
		}

	}

}
