/*
 * Runs a Transmitter once a day at a configured start time. The five-argument constructor reads
 * that time from WebConfig as hours and minutes separated by a colon and applies it to the current
 * date. It then starts a 24-hour fixed-rate schedule from that moment, or from tomorrow if the
 * time has passed. The other constructors only store their values and schedule nothing.
 */
package wf.rueckmeldung;

import java.util.Date;
import java.util.StringTokenizer;
import java.util.Timer;

import util.WebConfig;

public class ProtokollTimer extends Timer {

	protected String adress;
	protected String datadir;
	protected String customer;
	public static ProtokollTimer timer;

	public ProtokollTimer() {
	}

	public ProtokollTimer(String addi, String datenverzeichnis, String cust) {
		adress=addi;
		datadir = datenverzeichnis;
		customer = cust;
	}

	public ProtokollTimer(boolean isDaemon, String addi, String datenverzeichnis, String cust, String kdname) {
		super(isDaemon);
		
		String time = WebConfig.getStartStunde();
		StringTokenizer tok = new StringTokenizer(time, ":");
		int counter = 0;
		String h = "";
		String m = "";
		// Any token after the first overwrites m, so the last one wins; a time without a colon
		// leaves m empty and parseInt throws.
		while (tok.hasMoreElements()) {
			String val = (String) tok.nextElement();
			if (counter == 0) {
				h = val;
			} else {
				m = val;
			}
			counter++;
		}
		
		int hi = Integer.parseInt(h);
		int mi = Integer.parseInt(m);
		
		System.out.println("Protokoll Timer initialisiert");
		adress=addi;
		datadir = datenverzeichnis;
		customer = cust;
		
		Date jetzt = new Date();
		// Seconds and milliseconds keep their current values.
		jetzt.setHours(hi);
		jetzt.setMinutes(mi);
		System.out.println("Starte Timer "+jetzt);
		
		Date naechster = new Date(jetzt.getTime() + (1000 * 60 * 60 * 24));
		// E.g. at 14:00 with start 06:30 the first run is tomorrow at 06:30; at 05:00 it is today
		// at 06:30.
		scheduleAtFixedRate(new Transmitter(adress, datadir, customer, kdname), jetzt.before(new Date()) ? naechster : jetzt, 1000 * 60 * 60 * 24);
		System.out.println("Ruckmeldung gestartet");
	}

	public static void main(String[] args) {

	}

}
