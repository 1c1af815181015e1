/*
 * Keeps an alarm configuration text file in memory as numbered lines of semicolon-separated
 * fields, and reads or edits single fields by line number and position. loadFromFile creates a
 * default file through generateInitialFile when none exists, reads every line into the lines table
 * and caches the instance in FileHolder.MASKEALARM. The getters and setters then address fixed
 * blocks of lines whose start depends on whether WebConfig.MODEL is "MM". Setters change only
 * memory, so writeToFile must be called to keep edits. A stored "0" stands for an empty text
 * value, translated by changeRead and changeWrite.
 */
package wf.air;

import de.zentemex.TextFileUTF8;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.StringTokenizer;

import util.WebConfig;

public class MaskeAlarm {

	/**
	 * Maps the 1-based line number as a decimal string ("1", "2", ...) to that line's text without
	 * its line break. writeToFile depends on the keys running without gaps from 1 to size().
	 */
	protected Hashtable lines = null;
	/**
	 * After loadFromFile this is the line count plus one, because the counter starts at 1 and is
	 * incremented after each line: 96 lines give 97.
	 */
	int summe = 0;

	public MaskeAlarm() {
		lines = new Hashtable();
		summe = 0;
	}

	/**
	 * Turns the stored placeholder "0" back into an empty string for text fields, so a default
	 * file shows blank names, units and numbers.
	 */
	protected String changeRead(String src) {
		if (src.equals("0"))
			return "";
		return src;
	}

	/**
	 * Replaces null or empty input by "0" before storing. getNewLine splits with StringTokenizer,
	 * which skips empty tokens, so an empty field would vanish and shift every later position.
	 */
	protected String changeWrite(String src) {
		if (src == null || src.equals(""))
			return "0";
		return src;
	}

	/**
	 * Static and synchronized on the class, so concurrent loads do not interleave. On success the
	 * new instance also becomes FileHolder.MASKEALARM.
	 */
	public static synchronized MaskeAlarm loadFromFile(String path) {
		boolean hasLines = false;
		File f = new File(path);

		// A missing file is first created with the default layout for the current model, so the
		// read below has content to read.
		if (!f.exists())
			new MaskeAlarm().generateInitialFile(path);
		MaskeAlarm result = null;
		try {
			result = new MaskeAlarm();
			FileInputStream file = new FileInputStream(path);
			BufferedReader read = new BufferedReader(new InputStreamReader(
					file, "UTF-8"));

			String line = "";
			// Line numbers start at 1 to match the keys used by every getter and by writeToFile.
			int count = 1;
			while ((line = read.readLine()) != null) {
				hasLines = true;
				result.lines.put("" + count, line);
				count++;
			}

			read.close();
			file.close();
			result.summe = count;

			// An empty file is treated like a failed read and falls through to the cached
			// instance.
			if (!hasLines) {
				result = null;
			}
			if (result != null) {
				FileHolder.MASKEALARM = result;
				return result;
			} else {
				// If an earlier load cached an instance, the empty file is overwritten with its
				// lines and that instance is returned. With no cache the method returns null, so
				// callers must handle null.
				if (FileHolder.MASKEALARM != null) {
					result = FileHolder.MASKEALARM;
					result.writeToFile(path);
					return result;
				} else {
					return result;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
			// Any I/O or decoding error takes the same fallback as an empty file: rewrite the file
			// from the cached instance if there is one, otherwise return null.
			if (FileHolder.MASKEALARM != null) {
				result = FileHolder.MASKEALARM;
				result.writeToFile(path);
				return result;
			} else {
				return result;
			}
		}
	}

	/**
	 * Writes nothing when the table is empty, so an empty instance never truncates the file.
	 * Errors are printed and not rethrown, so callers cannot tell whether the write succeeded.
	 */
	public synchronized void writeToFile(String path) {
		if ((this.lines != null) && (this.lines.size() > 0)) {

			StringBuffer buff = new StringBuffer();
			int lang = this.lines.size();
			// Walks the keys 1..size in order so the file keeps its line order. Every line,
			// including the last, ends with "\n".
			for (int i = 1; i < lang + 1; i++) {
				String l = (String) this.lines.get("" + i);
				buff.append(l);
				buff.append("\n");
			}

			try {
				FileOutputStream outs = new FileOutputStream(path);
				Writer writer = new OutputStreamWriter(outs, "UTF-8");
				writer.write(buff.toString());
				writer.flush();
				outs.flush();
				// Forces the written bytes to the storage device before closing, so the new
				// content is on disk once the method returns.
				outs.getFD().sync();
				outs.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public String getMinGrenzWertFlag(String channel) {
		int c = Integer.parseInt(channel);
		if (WebConfig.MODEL.equals("MM"))
			c += 16;
		else
			c += 32;
		channel = c + "";
		String result = "0";
		String line = (String) this.lines.get(channel);
		result = line.substring(0, 1);
		return result;
	}

	/**
	 * Replaces only the first character, so wert must be exactly one character long to keep the
	 * later flags at their even offsets 2, 4, ... 14.
	 */
	public synchronized void setMinGrenzwertFlag(String channel, String wert) {
		int c = Integer.parseInt(channel);
		if (WebConfig.MODEL.equals("MM"))
			c += 16;
		else
			c += 32;
		channel = c + "";
		String line = (String) this.lines.get(channel);
		line = wert + line.substring(1, line.length());
		this.lines.put(channel, line);
	}

	/**
	 * Applies the same channel offset as getMinGrenzWertFlag, then reads the fax-1 flag at
	 * character 4 of the shifted line. The other getAE and setAE flag methods below repeat this
	 * pattern with their own flag.
	 */
	public String getAEFax1Flag(String channel) {
		String result = "";

		int c = Integer.parseInt(channel);
		if (WebConfig.MODEL.equals("MM"))
			c += 16;
		else
			c += 32;

		result = getFax1Flag(c + "");

		return result;
	}

	public synchronized void setAEFax1Flag(String channel, String wert) {
		int c = Integer.parseInt(channel);
		if (WebConfig.MODEL.equals("MM"))
			c += 16;
		else
			c += 32;
		channel = c + "";
		System.out.println("LINE=" + channel);
		setFax1Flag(channel, wert);
	}

	public String getAEFax2Flag(String channel) {
		String result = "";

		int c = Integer.parseInt(channel);
		if (WebConfig.MODEL.equals("MM"))
			c += 16;
		else
			c += 32;

		result = getFax2Flag(c + "");

		return result;
	}

	public synchronized void setAEFax2Flag(String channel, String wert) {
		int c = Integer.parseInt(channel);
		if (WebConfig.MODEL.equals("MM"))
			c += 16;
		else
			c += 32;
		channel = c + "";
		setFax2Flag(channel, wert);
	}

	public String getAESMS1Flag(String channel) {
		String result = "";

		int c = Integer.parseInt(channel);
		if (WebConfig.MODEL.equals("MM"))
			c += 16;
		else
			c += 32;

		result = getSMS1Flag(c + "");

		return result;
	}

	public synchronized void setAESMS1Flag(String channel, String wert) {
		int c = Integer.parseInt(channel);
		if (WebConfig.MODEL.equals("MM"))
			c += 16;
		else
			c += 32;
		channel = c + "";
		setSMS1Flag(channel, wert);
	}

	public String getAESMS2Flag(String channel) {
		String result = "";

		int c = Integer.parseInt(channel);
		if (WebConfig.MODEL.equals("MM"))
			c += 16;
		else
			c += 32;

		result = getSMS2Flag(c + "");

		return result;
	}

	public synchronized void setAESMS2Flag(String channel, String wert) {
		int c = Integer.parseInt(channel);
		if (WebConfig.MODEL.equals("MM"))
			c += 16;
		else
			c += 32;
		channel = c + "";
		setSMS2Flag(channel, wert);
	}

	public String getAEMail1Flag(String channel) {
		String result = "";

		int c = Integer.parseInt(channel);
		if (WebConfig.MODEL.equals("MM"))
			c += 16;
		else
			c += 32;

		result = getMail1Flag(c + "");

		return result;
	}

	public synchronized void setAEMail1Flag(String channel, String wert) {
		int c = Integer.parseInt(channel);
		if (WebConfig.MODEL.equals("MM"))
			c += 16;
		else
			c += 32;
		channel = c + "";
		setMail1Flag(channel, wert);
	}

	public String getAEMail2Flag(String channel) {
		String result = "";

		int c = Integer.parseInt(channel);
		if (WebConfig.MODEL.equals("MM"))
			c += 16;
		else
			c += 32;

		result = getMail2Flag(c + "");

		return result;
	}

	public synchronized void setAEMail2Flag(String channel, String wert) {
		int c = Integer.parseInt(channel);
		if (WebConfig.MODEL.equals("MM"))
			c += 16;
		else
			c += 32;
		channel = c + "";
		setMail2Flag(channel, wert);
	}

	/**
	 * The maximum flag is character 2, the field after the first semicolon: "0;1;0;..." gives "1".
	 */
	public String getMaxGrenzWertFlag(String channel) {
		int c = Integer.parseInt(channel);
		if (WebConfig.MODEL.equals("MM"))
			c += 16;
		else
			c += 32;

		channel = c + "";
		String result = "0";
		String line = (String) this.lines.get(channel);
		result = line.substring(2, 3);
		return result;
	}

	/**
	 * Keeps characters 0-1 (flag and semicolon), inserts wert and appends everything from
	 * character 3 on, so only the second field changes.
	 */
	public synchronized void setMaxGrenzwertFlag(String channel, String wert) {
		int c = Integer.parseInt(channel);
		if (WebConfig.MODEL.equals("MM"))
			c += 16;
		else
			c += 32;
		channel = c + "";
		String line = (String) this.lines.get(channel);
		String pre = line.substring(0, 2);
		line = pre + wert + line.substring(3, line.length());
		this.lines.put(channel, line);
	}

	/**
	 * Unlike the AE methods, channel is used directly as the line number with no offset, and the
	 * flag is character 0.
	 */
	public String getStoerFlag(String channel) {
		String result = "0";

		String line = (String) this.lines.get(channel);
		result = line.substring(0, 1);
		return result;
	}

	public synchronized void setStoerFlag(String channel, String wert) {
		String line = (String) this.lines.get(channel);
		line = wert + line.substring(1, line.length());
		this.lines.put(channel, line);
	}

	/**
	 * Reads character 2 of the unshifted line, the second one-character field.
	 */
	public String getServiceFlag(String channel) {
		String result = "0";

		String line = (String) this.lines.get(channel);
		result = line.substring(2, 3);
		return result;
	}

	public synchronized void setServiceFlag(String channel, String wert) {
		String line = (String) this.lines.get(channel);
		String pre = line.substring(0, 2);
		line = pre + wert + line.substring(3, line.length());
		this.lines.put(channel, line);
	}

	/**
	 * The fax, SMS and mail flags sit at characters 4, 6, 8, 10, 12 and 14, fields three to eight
	 * of the eight one-character fields per line. Each setter below splices at the same index and
	 * needs a one-character wert.
	 */
	public String getFax1Flag(String channel) {
		String result = "0";

		String line = (String) this.lines.get(channel);
		result = line.substring(4, 5);
		return result;
	}

	public synchronized void setFax1Flag(String channel, String wert) {
		String line = (String) this.lines.get(channel);
		String pre = line.substring(0, 4);
		line = pre + wert + line.substring(5, line.length());
		this.lines.put(channel, line);
	}

	public String getFax2Flag(String channel) {
		String result = "0";

		String line = (String) this.lines.get(channel);
		result = line.substring(6, 7);

		return result;
	}

	public synchronized void setFax2Flag(String channel, String wert) {
		String line = (String) this.lines.get(channel);
		String pre = line.substring(0, 6);
		line = pre + wert + line.substring(7, line.length());
		this.lines.put(channel, line);
	}

	public String getSMS1Flag(String channel) {
		String result = "0";

		String line = (String) this.lines.get(channel);
		result = line.substring(8, 9);
		return result;
	}

	public synchronized void setSMS1Flag(String channel, String wert) {
		String line = (String) this.lines.get(channel);
		String pre = line.substring(0, 8);
		line = pre + wert + line.substring(9, line.length());
		this.lines.put(channel, line);
	}

	public String getSMS2Flag(String channel) {
		String result = "0";

		String line = (String) this.lines.get(channel);
		result = line.substring(10, 11);

		return result;
	}

	public synchronized void setSMS2Flag(String channel, String wert) {
		String line = (String) this.lines.get(channel);
		String pre = line.substring(0, 10);
		line = pre + wert + line.substring(11, line.length());
		this.lines.put(channel, line);
	}

	public String getMail1Flag(String channel) {
		String result = "0";

		String line = (String) this.lines.get(channel);
		result = line.substring(12, 13);

		return result;
	}

	public synchronized void setMail1Flag(String channel, String wert) {
		String line = (String) this.lines.get(channel);
		String pre = line.substring(0, 12);
		line = pre + wert + line.substring(13, line.length());
		this.lines.put(channel, line);
	}

	public String getMail2Flag(String channel) {
		String result = "0";

		String line = (String) this.lines.get(channel);
		result = line.substring(14, 15);

		return result;
	}

	public synchronized void setMail2Flag(String channel, String wert) {
		String line = (String) this.lines.get(channel);
		String pre = line.substring(0, 14);
		line = pre + wert + line.substring(15, line.length());
		this.lines.put(channel, line);
	}

	/**
	 * The customer line is the last line of the layout, 96 on MM and 180 otherwise, in the form
	 * "name;feedback;". The name is the text before the first semicolon. A missing line gives "".
	 */
	public String getKundenName() {
		String result = "";
		int c = 0;
		if (WebConfig.MODEL.equals("MM"))
			c = 96;
		else
			c = 180;

		String line = (String) this.lines.get("" + c);
		if (line != null) {
			int pos = line.indexOf(";");
			result = line.substring(0, pos);
			result = changeRead(result);
		}
		return result;
	}

	/**
	 * Keeps everything from the first semicolon on, so the feedback field survives. If the line is
	 * missing, nothing is stored.
	 */
	public synchronized void setKundenName(String name) {
		int c = 0;
		if (WebConfig.MODEL.equals("MM"))
			c = 96;
		else
			c = 180;

		name = changeWrite(name);
		String line = (String) this.lines.get("" + c);
		if (line != null) {
			int pos = line.indexOf(";");
			line = name + line.substring(pos, line.length());
			this.lines.put("" + c, line);
		}
	}

	/**
	 * Takes the text between the first semicolon and the last character, dropping the trailing
	 * semicolon: "Kunde;0;" yields "0", which changeRead turns into "". A missing line throws
	 * NullPointerException here.
	 */
	public String getRueckmeldung() {
		int c = 0;
		if (WebConfig.MODEL.equals("MM"))
			c = 96;
		else
			c = 180;

		String result = "";
		String line = (String) this.lines.get("" + c);
		int pos = line.indexOf(";");
		result = line.substring(pos + 1, line.length() - 1);
		result = changeRead(result);

		return result;
	}

	public synchronized void setRueckmeldung(String name) {
		int c = 0;
		if (WebConfig.MODEL.equals("MM"))
			c = 96;
		else
			c = 180;

		name = changeWrite(name);
		String line = (String) this.lines.get("" + c);

		int pos = line.indexOf(";");
		// Rebuilds the line as exactly two fields, so anything after the second field is dropped.
		line = line.substring(0, pos) + ";" + name + ";";
		this.lines.put("" + c, line);
	}

	public String getAnwahlFax(int anwahlnummer, int faxnummer) {
		int c = 0;
		if (WebConfig.MODEL.equals("MM"))
			c = 92;
		else
			c = 176;

		String result = "";
		String linenumber = (anwahlnummer + c) + "";
		String line = (String) this.lines.get("" + linenumber);
		result = getValueAtPosition(line, faxnummer);

		result = changeRead(result);

		return result;
	}

	public synchronized void setAnwahlFax(int anwahlnummer, int faxnummer,
			String wert) {
		int c = 0;
		if (WebConfig.MODEL.equals("MM"))
			c = 92;
		else
			c = 176;

		wert = changeWrite(wert);

		String linenumber = (anwahlnummer + c) + "";
		String line = (String) this.lines.get("" + linenumber);
		String newLine = getNewLine(line, faxnummer, wert);

		this.lines.put(linenumber, newLine);
	}

	public String getAnwahlSMS(int anwahlnummer, int smsnummer) {
		int c = 0;
		if (WebConfig.MODEL.equals("MM"))
			c = 92;
		else
			c = 176;

		String result = "";
		String linenumber = (anwahlnummer + c) + "";
		String line = (String) this.lines.get("" + linenumber);
		// SMS entries occupy positions 3 and 4, so smsnummer 1 reads the third field.
		result = getValueAtPosition(line, smsnummer + 2);
		result = changeRead(result);
		return result;
	}

	public synchronized void setAnwahlSMS(int anwahlnummer, int smsnummer,
			String wert) {
		int c = 0;
		if (WebConfig.MODEL.equals("MM"))
			c = 92;
		else
			c = 176;

		wert = changeWrite(wert);
		String linenumber = (anwahlnummer + c) + "";
		String line = (String) this.lines.get("" + linenumber);
		String newLine = getNewLine(line, smsnummer + 2, wert);

		this.lines.put(linenumber, newLine);
	}

	public String getAnwahlMail(int anwahlnummer, int mailnummer) {
		int c = 0;
		if (WebConfig.MODEL.equals("MM"))
			c = 92;
		else
			c = 176;
		String result = "";
		String linenumber = (anwahlnummer + c) + "";
		String line = (String) this.lines.get("" + linenumber);
		// Mail entries occupy positions 5 and 6, so mailnummer 2 reads the sixth field.
		result = getValueAtPosition(line, mailnummer + 4);
		result = changeRead(result);
		return result;
	}

	public synchronized void setAnwahlMail(int anwahlnummer, int mailnummer,
			String wert) {
		int c = 0;
		if (WebConfig.MODEL.equals("MM"))
			c = 92;
		else
			c = 176;
		wert = changeWrite(wert);
		String linenumber = (anwahlnummer + c) + "";
		String line = (String) this.lines.get("" + linenumber);
		String newLine = getNewLine(line, mailnummer + 4, wert);
		this.lines.put(linenumber, newLine);
	}

	// Returns the semicolon-separated field at the given 1-based position;
	// position 0 yields an empty string.
	protected String getValueAtPosition(String wert, int position) {
		String result = "";
		String tmp = wert;

		int count = 0;

		// Each pass cuts off one field. For "a;b;c;" and position 2, the first pass leaves "b;c;"
		// and the second yields "b". A position beyond the field count makes indexOf return -1,
		// and substring throws StringIndexOutOfBoundsException.
		while (count != position) {
			int pos = tmp.indexOf(";");
			result = tmp.substring(0, pos);
			tmp = tmp.substring(pos + 1, tmp.length());
			count++;
		}

		return result;
	}

	// Rebuilds the semicolon-separated line with the field at the given
	// 1-based position replaced by the new value.
	private String getNewLine(String wert, int position, String neu) {
		String result = "";

		int count = 1;
		String tmp = wert;
		String entferne = "";
		Hashtable vals = new Hashtable();

		int pos = 0;
		// StringTokenizer drops empty fields, so ";;" counts as a single separator. Stored values
		// must therefore never be empty, which changeWrite ensures for text fields.
		StringTokenizer tok = new StringTokenizer(wert, ";");
		while (tok.hasMoreTokens()) {
			String v = (String) tok.nextElement();
			vals.put("" + count, v);
			count++;
		}

		// A position outside 1..field count leaves every value unchanged. The result always ends
		// with ";" after the last field.
		for (int i = 1; i < vals.size() + 1; i++) {
			String v = (String) vals.get("" + i);
			if (i == position)
				v = neu;
			result = result + v + ";";
		}

		return result;
	}

	public double getAEAlarmGrenzwertMin(String channel) {
		double result = 0;

		int c = Integer.parseInt(channel);
		int linenumber = (WebConfig.MODEL.equals("MM") ? 80 : 164) + ((c - 1) / 16) + 1;
		int position = ((c - 1) % 16) + 1;
		String line = (String) this.lines.get("" + linenumber);
		String vorresult = getValueAtPosition(line, position);
		// Double.parseDouble needs a dot as the decimal separator, which the setter guarantees.
		result = Double.parseDouble(vorresult);

		return result;
	}

	public synchronized void setAEAlarmGrenzwertMin(String channel, double wert) {
		int c = Integer.parseInt(channel);
		int linenumber = (WebConfig.MODEL.equals("MM") ? 80 : 164) + ((c - 1) / 16) + 1;
		int position = ((c - 1) % 16) + 1;
		String line = (String) this.lines.get("" + linenumber);
		// Formats with the default locale, exactly two decimals and no grouping, then turns a
		// comma into a dot so the file always uses ".". So 5 becomes "5.00", and 3.14159 becomes
		// "3.14" (or "3,14", then "3.14"). With grouping, 1234.5 could become "1,234.50" and then
		// "1.234.50", which parseDouble rejects.
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		String newline = getNewLine(line, position, nf.format(wert).replace(',',
				'.'));
		this.lines.put("" + linenumber, newline);
	}

	public double getAEAlarmGrenzwertMax(String channel) {
		double result = 0;

		int c = Integer.parseInt(channel);
		int linenumber = (WebConfig.MODEL.equals("MM") ? 84 : 168) + ((c - 1) / 16) + 1;
		int position = ((c - 1) % 16) + 1;
		String line = (String) this.lines.get("" + linenumber);
		String vorresult = getValueAtPosition(line, position);
		result = Double.parseDouble(vorresult);

		return result;
	}

	public synchronized void setAEAlarmGrenzwertMax(String channel, double wert) {
		int c = Integer.parseInt(channel);
		int linenumber = (WebConfig.MODEL.equals("MM") ? 84 : 168) + ((c - 1) / 16) + 1;
		int position = ((c - 1) % 16) + 1;
		String line = (String) this.lines.get("" + linenumber);

		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		String newline = getNewLine(line, position, nf.format(wert).replace(',',
				'.'));
		this.lines.put("" + linenumber, newline);
	}

	public String getAEEinheit(String channel) {
		String result = "";

		int c = Integer.parseInt(channel);
		int linenumber = (WebConfig.MODEL.equals("MM") ? 88 : 172) + ((c - 1) / 16) + 1;
		int position = ((c - 1) % 16) + 1;
		String line = (String) this.lines.get("" + linenumber);
		result = changeRead(getValueAtPosition(line, position));

		return result;
	}

	public synchronized void setAEEinheit(String channel, String neu) {
		int c = Integer.parseInt(channel);
		int linenumber = (WebConfig.MODEL.equals("MM") ? 88 : 172) + ((c - 1) / 16) + 1;
		int position = ((c - 1) % 16) + 1;
		String line = (String) this.lines.get("" + linenumber);
		String newline = getNewLine(line, position, changeWrite(neu));
		this.lines.put("" + linenumber, newline);
	}

	/**
	 * Creates a default file at a fixed path, loads it and prints the customer name, which is
	 * "Kunde" for a new file.
	 */
	public static void main(String[] args) {
		try {
			MaskeAlarm ma = new MaskeAlarm();
			ma.generateInitialFile("C:/downloads/ma.txt");
			ma = MaskeAlarm.loadFromFile("C:/downloads/ma.txt");
			System.out.println(ma.getKundenName());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Does nothing if the file exists. Otherwise it writes flag lines of eight one-character
	 * fields, 8 lines of sixteen "0.00" limits, 4 lines of sixteen unit fields, 3 dial lines of
	 * six fields and the customer line "Kunde;0;". That gives 96 lines on MM and 180 otherwise,
	 * matching the offsets used by the getters.
	 */
	public synchronized void generateInitialFile(String path) {
		File f = new File(path);
		if (!f.exists()) {
			StringBuffer buff = new StringBuffer();
			if (WebConfig.MODEL.equals("MM")) {
				for (int i = 1; i < 81; i++) {
					buff.append("0;0;0;0;0;0;0;0;");
					buff.append("\n");
				}

				for (int i = 1; i < 9; i++) {
					buff
							.append("0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;");
					buff.append("\n");
				}

				for (int i = 1; i < 5; i++) {
					buff
							.append("0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;");
					buff.append("\n");
				}

				for (int i = 1; i < 4; i++) {
					buff.append("0;0;0;0;0;0;");
					buff.append("\n");
				}

				buff.append("Kunde;0;");
				buff.append("\n");
			} else {
				for (int i = 1; i < 165; i++) {
					buff.append("0;0;0;0;0;0;0;0;");
					buff.append("\n");
				}

				for (int i = 1; i < 9; i++) {
					buff
							.append("0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;0.00;");
					buff.append("\n");
				}

				for (int i = 1; i < 5; i++) {
					buff
							.append("0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;");
					buff.append("\n");
				}

				for (int i = 1; i < 4; i++) {
					buff.append("0;0;0;0;0;0;");
					buff.append("\n");
				}

				buff.append("Kunde;0;");
				buff.append("\n");
			}
			TextFileUTF8 tf = new TextFileUTF8(path);
			tf.write(buff.toString());
		}
	}

}
