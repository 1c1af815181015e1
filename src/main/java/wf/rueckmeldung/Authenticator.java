package wf.rueckmeldung;

import de.zentemex.Parser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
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
			if (adress != null && !adress.equals("")) {
				adress = Parser.replace(adress, "Receiver", "AuthReceiver");
				adress += "?nr=" + cfg.getSteuerungsNummer() + "&kunde=" + ma.getRueckmeldung() + "|||" + ma.getKundenName() + "&firmware=" + cfg.getVersion();
				URL url = new URL(adress);
				URLConnection con = url.openConnection();
				con.setAllowUserInteraction(true);
				con.setDoInput(true);
				con.setDoOutput(true);
				OutputStream out = con.getOutputStream();
				InputStream in = con.getInputStream();
				in.close();
				out.close();
			}
		} catch (Exception e) {
			System.out.println("No internet connection");
		}

	}

}
