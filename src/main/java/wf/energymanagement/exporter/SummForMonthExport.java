/*
 * Builds a semicolon-separated summary for the day logs whose names start with a given prefix,
 * such as a year and month. Without a URL each day is computed locally through Exporting, giving
 * one line of date, consumption, kWh and specific power. With a URL each day's rows are fetched
 * from the emscsv_m.jsp page at that address and appended. The constructors do all the work and
 * keep the text in ausgabe, read through getAusgabe.
 */
package wf.energymanagement.exporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Vector;

import util.WebConfig;

public class SummForMonthExport {

	protected String ausgabe = "";
	protected String url = "";

	public String getAusgabe() {
		return ausgabe;
	}

	public void setAusgabe(String ausgabe) {
		this.ausgabe = ausgabe;
	}

	/**
	 * Zero-pads the month, so 2011 and 4 give the prefix 201104, which matches names such as
	 * 20110401.LOG.
	 */
	public SummForMonthExport(int year, int month) {

		String m = "";
		if (month < 10) {
			m = "0" + month;
		} else {
			m = month + "";
		}
		String fileext = year + m;
		ausgabe = getFile(fileext);

	}
	
	public SummForMonthExport(String filename) {
		ausgabe = getFile(filename);
	}

	/**
	 * getFile2 reads url, so it must be set before that call. The other constructors have no URL
	 * and sum the day files of the application directory with getFile.
	 */
	public SummForMonthExport(String filename, String urli) {
		url = urli;
		ausgabe = getFile2(filename);
	}

	/**
	 * Files are sorted by name, which for names of the 20110401.LOG kind is date order.
	 * Consumption and kWh are rounded to whole numbers, and spez has five decimals but stays 0
	 * when either total is 0.
	 */
	protected String getFile(String pre) {
		String result = "";
		String files[] = null;

		File app = new File(WebConfig.getAppDir() + "/");
		String[] allfiles = app.list();
		Vector tmp = new Vector();
		for (int i = 0; i < allfiles.length; i++) {
			if (allfiles[i].startsWith(pre) && allfiles[i].endsWith(".LOG")) {
				tmp.add(allfiles[i]);
			}
		}

		Collections.sort(tmp);
		files = new String[tmp.size()];
		tmp.copyInto(files);

		StringBuffer buff = new StringBuffer();
		buff.append("DATE;" + "CONSUM (m3/min);" + "POWER (kW);"
				+ "SPEZ (kWh/m3);" + "\n");
		for (int i = 0; i < files.length; i++) {
			String fn = getDatum(files[i]);
			// Each file is read and computed in full by a new Exporting.
			Exporting ex = new Exporting(files[i]);
			String c = format(ex._CONSUM, 0);
			String p = format(ex._KW, 0);
			String spez = "0";

			if (ex._KW != 0 && ex._CONSUM != 0) {
				spez = format(ex._KW / ex._CONSUM, 5);
			}
			String line = fn + ";" + c + ";" + p + ";" + spez + ";" + "\n";

			buff.append(line);
		}
		result = buff.toString();
		return result;
	}

	/**
	 * Writes the header row, then the rows returned for each file up to the first empty line. Any
	 * failure ends the whole export with a RuntimeException that names the file.
	 */
	protected String getFile2(String pre) {
		String result = "";
		String files[] = null;

		File app = new File(WebConfig.getAppDir() + "/");
		String[] allfiles = app.list();
		Vector tmp = new Vector();
		for (int i = 0; i < allfiles.length; i++) {
			if (allfiles[i].startsWith(pre) && allfiles[i].endsWith(".LOG")) {
				tmp.add(allfiles[i]);
			}
		}

		Collections.sort(tmp);
		files = new String[tmp.size()];
		tmp.copyInto(files);

		StringBuffer buff = new StringBuffer();
		buff.append("DATE;KOMPRESSOR;" + "CONSUM (m3/min);"
				+ "POWER LOAD (kW);" + "POWER UNLOAD (kW);" + "POWER SUM (kW);"
				+ "SPEZ (kWh/m3);" + "\n");

		for (int i = 0; i < files.length; i++) {
			try {
				URL urls = new URL(url + "/emscsv_m.jsp?file=" + files[i]);
				URLConnection con = urls.openConnection();
				InputStream in = con.getInputStream();
				InputStreamReader r = new InputStreamReader(in);
				BufferedReader br = new BufferedReader(r);
				String v = "";

				try {
					// read until end of stream or the first empty line
					while ((v = br.readLine()) != null && !v.equals("")) {
						buff.append(v + "\n");
					}
				} finally {
					br.close();
					r.close();
					in.close();
				}
			} catch (Exception e) {
				throw new RuntimeException(files[i] + " not read", e);
			}

		}
		result = buff.toString();
		return result;
	}

	/**
	 * Reorders the first eight characters of a name, so 20110401.LOG gives 01.04.2011; shorter
	 * names throw StringIndexOutOfBoundsException.
	 */
	public String getDatum(String n) {
		String res = "";
		String j = n.substring(0, 4);
		String m = n.substring(4, 6);
		String d = n.substring(6, 8);

		res = d + "." + m + "." + j;
		return res;
	}

	/**
	 * Fixed number of decimals without grouping, in the default locale: 1234.56 at precision 0
	 * gives 1235.
	 */
	public String format(double src, int precision) {
		String res = "";
		NumberFormat nf = NumberFormat.getInstance();
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(precision);
		nf.setMinimumFractionDigits(precision);
		res = nf.format(src);
		return res;
	}

}
