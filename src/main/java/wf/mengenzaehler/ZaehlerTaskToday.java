/*
 * Refreshes the today counters in ZaehlerServlet.ZAEHLERTODAY from the current day's yyyyMMdd.puf
 * file in the application directory. Each run re-initialises the group, sets each non-null counter
 * to the file's value (or 0 when that is not positive) and saves it, so values are replaced rather
 * than accumulated. During the minute 00:00, or when the file is missing, the file is not read and
 * the freshly initialised group is saved. The date helpers repeat those in ZaehlerTask as instance
 * methods.
 */
package wf.mengenzaehler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimerTask;

import util.WebConfig;

/**
 * Task fuer Mengenzaehler
 * 
 */
public class ZaehlerTaskToday extends TimerTask {

	@Override
	public void run() {
		if (true) {
			try {
				// Any exception is printed and the run ends without saving; because it is caught,
				// the Timer thread survives and later runs still happen.
				ZaehlerServlet.ZAEHLERTODAY.init();
				
				boolean show = true;
				// Um Mitternacht muss nichts uebernommen werden
				Date now = new Date();
				Calendar cal = Calendar.getInstance();
				cal.setTime(now);
				int hour = cal.get(Calendar.HOUR_OF_DAY);
				int minute = cal.get(Calendar.MINUTE);
				// In the first minute after midnight nothing is taken over from the file.
				if (minute == 0 && hour == 0) {
					show = false;
				}

				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
				String dayString = format.format(now);
				String[] files = new String[1];
				files[0] = dayString + ".BAK";
				// Only the .puf name reaches the loop, whose filter accepts names ending in .puf.
				files[0] = dayString + ".puf";
				
				
				System.out.println("Nehme Datei " + files[0] + " als basis");

				for (int i = 0; i < files.length; i++) {
					if (files[i].endsWith(".puf")
							&& !files[i].equalsIgnoreCase("simulation.LOG")
							&& !files[i].equalsIgnoreCase("sim.LOG")
							&& !files[i].equalsIgnoreCase("KOPIE.LOG")) {
						if (show) {
							File logFile = new File(
									WebConfig.getAppDir() + "/" + files[i]);
							if (logFile.exists()) {
								LogFileReader reader = new LogFileReader(
										files[i]);

								if (ZaehlerServlet.ZAEHLERTODAY != null) {
									for (int counterIndex = 0; counterIndex < ZaehlerServlet.ZAEHLERTODAY.zaehler.length; counterIndex++) {
										if (ZaehlerServlet.ZAEHLERTODAY.zaehler[counterIndex] != null) {
											// Starting from 0 instead of the current value means
											// each run overwrites the counter with the file's
											// figure.
											long temp = 0;

											if (reader.values[counterIndex] > 0) {
												temp = reader.values[counterIndex];
											}
											ZaehlerServlet.ZAEHLERTODAY.zaehler[counterIndex]
													.setValue(temp);
										}
									}
								}
							}
						}
					}
				}

				ZaehlerServlet.ZAEHLERTODAY.saveToFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same parsing as ZaehlerTask.getDateFormLog: the last four characters are cut off, yyyyMMdd
	 * is parsed, null on failure.
	 */
	public Date getDateFormLog(String log) {
		Date result = null;
		log = log.substring(0, log.length() - 4);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		try {
			result = format.parse(log);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same midnight-truncated day comparison as ZaehlerTask.isToday.
	 */
	public boolean isToday(String log) {
		boolean result = true;
		log = log.substring(0, log.length() - 4);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Date logDate = null;
		try {
			logDate = format.parse(log);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Date today = new Date();
		String todayString = format.format(today);
		try {
			today = format.parse(todayString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (logDate.equals(today)) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Parses two sample names against a fixed directory; the results are discarded.
	 */
	public static void main(String[] args) {
		WebConfig.setAppDir("C:/CompressedAirData/NSC");
		ZaehlerTaskToday t = new ZaehlerTaskToday();
		t.getDateFormLog("20160330.LOG");
		t.getDateFormLog("20160404.LOG");
	}

}
