/*
 * Records a demo's first-run time in a properties file at a fixed system path and derives an
 * expiry 30 days later.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Properties;

public class DemoLizenz {

	protected long timestamp;
	protected long ablauf;

	/**
	 * An existing file supplies the stored time, or 0 if the key is missing, and otherwise the
	 * current time is saved there. If loading or parsing fails, the exception is printed and both
	 * fields stay 0.
	 */
	public DemoLizenz() {
		File f = new File("C:/WINDOWS/SYSTEM32/altime.ini");
		Properties p = new Properties();
		if (f.exists()){
			try {
				p.load(new FileInputStream("C:/WINDOWS/SYSTEM32/altime.ini"));
				String temp = p.getProperty("time", "0");
				timestamp = Long.parseLong(temp);
				// 30 days in milliseconds is 2,592,000,000, which exceeds the int range, so 1000L
				// keeps the product in long.
				ablauf = timestamp + (1000L*60*60*24*30);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else{
			this.timestamp = new Date().getTime();
			ablauf = timestamp + (1000L*60*60*24*30);

			p.setProperty("time", ""+timestamp);
			try {
				p.store(new FileOutputStream("C:/WINDOWS/SYSTEM32/altime.ini"), "AL");
			} catch (Exception e) {
				e.printStackTrace();
			}


		}


	}

	public long getAblauf() {
		return ablauf;
	}

	public void setAblauf(long ablauf) {
		this.ablauf = ablauf;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
