package wf.air;

import de.zentemex.Parser;
import de.zentemex.TextFile;
import de.zentemex.TextFileUTF8;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

import util.WebConfig;

public class DigitalMask  {
 	
 	/**
 	 * Raw file lines keyed "1", "2", … with the trailing ';' already stripped; only the load
 	 * methods fill it, so a mask built with new DigitalMask() is never written by writeToFile.
 	 */
 	protected Hashtable lines = new Hashtable();
 	/**
 	 * Title per entry number, keyed "1".."24" (MM) or "1".."96"; filled from the first block by
 	 * organize and changed by setTitel.
 	 */
 	protected Hashtable titles = new Hashtable();
 	/**
 	 * One flag row per entry number, e.g. "0;0;0;0;0;0;0;0;0"; field 1 is read by getStoerung,
 	 * field 2 by getStoermeldung, and so on up to field 9 for getMail2.
 	 */
 	protected Hashtable flags = new Hashtable();
 	
 	
 	/**
 	 * Does nothing if the file exists; otherwise writes the default layout, so for MM the new file
 	 * has 48 lines: 24 lines of just ";" followed by 24 rows of nine zero fields.
 	 */
 	public synchronized void generateInitialFile(String path) {
 	 	File target = new File(path);
		if (target.exists()) {
			return;
		}
    	if (WebConfig.MODEL.equals("MM")) {
		
	 	 	StringBuffer buff = new StringBuffer();
		 	// i runs 1..24, giving 24 empty titles; each ';' is the terminator that the loaders
		 	// strip, so every title loads back as "".
		 	for (int i=1;i<25;i++) {
		 		buff.append(";\n");
		 	}
		 	for (int i=1;i<25;i++) {
		 		// Nine "0;" fields per row; after the loader strips the last ';' a row reads
		 		// "0;0;0;0;0;0;0;0;0", nine fields with eight separators.
		 		buff.append("0;0;0;0;0;0;0;0;0;\n");
		 	}
		 	
		 	TextFile textFile = new TextFile(path);
		 	textFile.write(buff.toString());
    	}
    	else {
		
	 	 	StringBuffer buff = new StringBuffer();
		 	// Same layout for the non-MM model with 96 titles and 96 rows, 192 lines in all.
		 	for (int i=1;i<97;i++) {
		 		buff.append(";\n");
		 	}
		 	for (int i=1;i<97;i++) {
		 		buff.append("0;0;0;0;0;0;0;0;0;\n");
		 	}
		 	
		 	TextFileUTF8 textFile = new TextFileUTF8(path);
		 	textFile.write(buff.toString());
    	}
 	}
 	
 
 	/**
 	 * Writes titles 1..N and then flag rows 1..N, each followed by ';' to restore the terminator
 	 * stripped on load; a missing key is written as an empty entry. Exceptions are printed, not
 	 * thrown, so the caller cannot tell whether the write succeeded.
 	 */
 	public synchronized void writeToFile(String path) {
 		// An empty lines table means nothing was loaded, and the method returns without touching
 		// the file.
 		if (this.lines == null || this.lines.size() <= 0) return;
 	 	 	StringBuffer buff = null;
 	 	try {
		 	buff = new StringBuffer();
		 	// The MM branch only differs in N being 24 instead of 96.
		 	if (WebConfig.MODEL.equals("MM")) {

			 	for (int i=1;i<25;i++) {
			 		String val = (String) titles.get(""+i);
			 		if (val == null) {
			 			val = "";
			 		}
			 		buff.append(val+";\n");
			 	}
			 	for (int i=1;i<25;i++) {
			 		String val = (String) flags.get(""+i);
			 		if (val == null) {
			 			val = "";
			 		}
			 		buff.append(val+";\n");
			 	}

			 	TextFileUTF8 textFile = new TextFileUTF8(path);
			 	textFile.write(buff.toString());
		 	}
		 	else {

			 	for (int i=1;i<97;i++) {
			 		String val = (String) titles.get(""+i);
			 		if (val == null) {
			 			val = "";
			 		}
			 		buff.append(val+";\n");
			 	}
			 	for (int i=1;i<97;i++) {
			 		String val = (String) flags.get(""+i);
			 		if (val == null) {
			 			val = "";
			 		}
			 		buff.append(val+";\n");
			 	}

			 	TextFileUTF8 textFile = new TextFileUTF8(path);
			 	textFile.write(buff.toString());
		 	}
 	 	}
 	 	catch (Exception e) {
 	 		e.printStackTrace();
 	 	}
 	}
 	
 
 	/**
 	 * Builds exactly the text writeToFile would, but with no empty-mask check, so an unloaded mask
 	 * writes N empty titles and N empty rows. It flushes the stream and leaves closing it to the
 	 * caller.
 	 */
 	public synchronized void writeToStream(OutputStream out) {
 	 	StringBuffer buff = null;
 	 	try {
		 	buff = new StringBuffer();
		 	if (WebConfig.MODEL.equals("MM")) {
			 	for (int i=1;i<25;i++) {
			 		String val = (String) titles.get(""+i);
			 		if (val == null) {
			 			val = "";
			 		}
			 		buff.append(val+";\n");
			 	}
			 	for (int i=1;i<25;i++) {
			 		String val = (String) flags.get(""+i);
			 		if (val == null) {
			 			val = "";
			 		}
			 		buff.append(val+";\n");
			 	}

	 			// Encoded as UTF-8 bytes, matching the charset the loaders use to read.
	 			out.write(buff.toString().getBytes("UTF-8"));
	 			out.flush();
		 	}
		 	else {
			 	for (int i=1;i<97;i++) {
			 		String val = (String) titles.get(""+i);
			 		if (val == null) {
			 			val = "";
			 		}
			 		buff.append(val+";\n");
			 	}
			 	for (int i=1;i<97;i++) {
			 		String val = (String) flags.get(""+i);
			 		if (val == null) {
			 			val = "";
			 		}
			 		buff.append(val+";\n");
			 	}

	 			out.write(buff.toString().getBytes("UTF-8"));
	 			out.flush();
		 	}
 	 	}
 	 	catch (Exception e) {
 	 		e.printStackTrace();
 	 	}
 	}
 
 
 	/**
 	 * If the file is missing, a throwaway instance first writes the default layout so the read
 	 * below always finds the expected number of lines. The returned mask is created before
 	 * reading, so after a read error it is still non-null, but its titles and flags are empty
 	 * because organize never ran.
 	 */
 	public static synchronized DigitalMask loadFromFile(String path) {
		File target = new File(path);
		if (!target.exists()) {
			DigitalMask tmpMask = new DigitalMask();
			tmpMask.generateInitialFile(path);
		} 		
 		
 		DigitalMask result = null;
 		try {
 			result = new DigitalMask();
 			FileInputStream fin = new FileInputStream(path);
 			BufferedReader bin = new BufferedReader(new InputStreamReader(fin, "UTF-8"));
 			String line = "";
 			// Starts at 1 so line keys match the 1-based ranges organize copies from.
 			int count = 1; 
 			while ((line=bin.readLine()) != null) {
 				// strip the trailing ';' of each line
 				result.lines.put(count+"", line.substring(0,line.length()-1));
 				count++;
 			}
 			bin.close();
 			fin.close();
 			// Must follow the whole read, since it copies from lines by fixed line numbers.
 			result.organize();
 		}
 		catch (Exception e) {
 			e.printStackTrace();
 		}
 		return result;
	}	
			
	/**
	 * Same parsing as loadFromFile, without creating a default file; closing the reader also
	 * closes the given stream, so the caller cannot reuse it.
	 */
	public static synchronized DigitalMask loadFromStream(InputStream in) {
 		
 		DigitalMask result = null;
 		try {
 			result = new DigitalMask();
 			BufferedReader bin = new BufferedReader(new InputStreamReader(in, "UTF-8"));
 			String line = "";
 			int count = 1; 
 			while ((line=bin.readLine()) != null) {
 				result.lines.put(count+"", line.substring(0,line.length()-1));
 				count++;
 			}
 			bin.close();
 			result.organize();
 		}
 		catch (Exception e) {
 			e.printStackTrace();
 		}
 		return result;
	}	
			
	// first block of lines holds the titles, second block the flag rows
	protected void organize() {
    	if (WebConfig.MODEL.equals("MM")) {
	 		for (int i=1;i<25;i++) {
	 			String val = (String) lines.get(""+i);
	 			if (val != null) {
	 				titles.put(i+"", val);
	 			}
	 		}
	 		for (int i=25;i<49;i++) {
	 			String val = (String) lines.get(""+i);
	 			if (val != null) {
 				flags.put((i-24)+"", val);
	 			}
	 		}
    	}
    	else {
	 		for (int i=1;i<97;i++) {
	 			String val = (String) lines.get(""+i);
	 			if (val != null) {
	 				titles.put(i+"", val);
	 			}
	 		}
	 		for (int i=97;i<193;i++) {
	 			String val = (String) lines.get(""+i);
	 			if (val != null) {
 				flags.put((i-96)+"", val);
	 			}
	 		}
    	}
	}
	
 	/**
 	 * Returns "" for an unset entry. The quote replacements apply only to the returned string;
 	 * titles keeps the original text, so writeToFile saves it unchanged.
 	 */
 	public String getTitel(int nummer) {
 		String result = (String) titles.get(""+nummer);
 		if (result == null) {
 			result = "";
 		}
 		result = Parser.replace(result, "'", "´");
 		result = Parser.replace(result, "\"", "´´");
		return result;
 	}
 	
 	/**
 	 * A null value is stored as "". The number is not range-checked: a key above 24 (MM) or 96 is
 	 * kept but never written by the writers.
 	 */
 	public synchronized void setTitel(int nummer,String val) {
	 	if (val == null) {
	 		val = "";
	 	}
 		titles.put(nummer+"", val);
 	}
 	
 	/**
 	 * Returns field 1 of the row, or "" if the row has fewer fields. StringTokenizer skips empty
 	 * fields, so in "a;;b" "b" counts as field 2. A number with no row gives a null line and
 	 * StringTokenizer throws NullPointerException.
 	 */
 	public String getStoerung(int nummer) {
 		String result = "";
 		String line = (String) flags.get(""+nummer);
		StringTokenizer tokenizer = new StringTokenizer(line,";");
	 	WFDataHolder holder = new WFDataHolder();
	 	int mykey = 1;
	 	while (tokenizer.hasMoreElements()) {
	 		String wert = (String) tokenizer.nextElement();
	 		holder.setData(""+mykey, wert);
	 		mykey++;
	 	}
	 	result = holder.getData("1");
	 	if (result == null) {
	 		result = "";
	 	}
	 	return result;
 	}
 	/**
 	 * Splits the row into fields, replaces field 1 and joins them again, e.g. "0;0;0;0;0;0;0;0;0"
 	 * with "1" becomes "1;0;0;0;0;0;0;0;0". An empty value leaves an empty field that the
 	 * tokenizer later skips, so on the next read every later field appears one position to the
 	 * left.
 	 */
 	public synchronized void setStoerung(int nummer,String wertle) {
 		String line = (String) flags.get(""+nummer);
		StringTokenizer tokenizer = new StringTokenizer(line,";");
	 	WFDataHolder holder = new WFDataHolder();
	 	int mykey = 1;
	 	while (tokenizer.hasMoreElements()) {
	 		String wert = (String) tokenizer.nextElement();
	 		holder.setData(""+mykey, wert);
	 		mykey++;
	 	}
		holder.setData("1", wertle);

		StringBuffer buff = new StringBuffer();
	 	// Rebuilds the row from positions 1..holder.size(), appending ';' after each field.
	 	for (int index=1; index<holder.size()+1;index++) {
	 		String val = holder.getData(""+index);
	 		buff.append(val+";");
	 	}
	 	line = buff.toString();
	 	// Drops the last ';' so the row matches the loaded form; the writers add one terminator
	 	// back.
	 	line = line.substring(0,line.length()-1);
	 	flags.put(""+nummer,line);

 	}
 	
 	/**
 	 * Same parsing as getStoerung, returning field 2.
 	 */
 	public String getStoermeldung(int nummer) {
 		String result = "";
 		String line = (String) flags.get(""+nummer);
		StringTokenizer tokenizer = new StringTokenizer(line,";");
	 	WFDataHolder holder = new WFDataHolder();
	 	int mykey = 1;
	 	while (tokenizer.hasMoreElements()) {
	 		String wert = (String) tokenizer.nextElement();
	 		holder.setData(""+mykey, wert);
	 		mykey++;
	 	}
	 	result = holder.getData("2");
	 	if (result == null) {
	 		result = "";
	 	}
	 	return result;
 	}
 	/**
 	 * Same rebuild as setStoerung, replacing field 2.
 	 */
 	public synchronized void setStoermeldung(int nummer,String wertle) {
 		String line = (String) flags.get(""+nummer);
		StringTokenizer tokenizer = new StringTokenizer(line,";");
	 	WFDataHolder holder = new WFDataHolder();
	 	int mykey = 1;
	 	while (tokenizer.hasMoreElements()) {
	 		String wert = (String) tokenizer.nextElement();
	 		holder.setData(""+mykey, wert);
	 		mykey++;
	 	}
		holder.setData("2", wertle);

		StringBuffer buff = new StringBuffer();
	 	for (int index=1; index<holder.size()+1;index++) {
	 		String val = holder.getData(""+index);
	 		buff.append(val+";");
	 	}
	 	line = buff.toString();
	 	line = line.substring(0,line.length()-1);
	 	flags.put(""+nummer,line);

 	}
 	
 	/**
 	 * Returns field 3 of the row.
 	 */
 	public String getServicemeldung(int nummer) {
 		String result = "";
 		String line = (String) flags.get(""+nummer);
		StringTokenizer tokenizer = new StringTokenizer(line,";");
	 	WFDataHolder holder = new WFDataHolder();
	 	int mykey = 1;
	 	while (tokenizer.hasMoreElements()) {
	 		String wert = (String) tokenizer.nextElement();
	 		holder.setData(""+mykey, wert);
	 		mykey++;
	 	}
	 	result = holder.getData("3");
	 	if (result == null) {
	 		result = "";
	 	}
	 	return result;
 	}
 	/**
 	 * Replaces field 3 and rebuilds the row.
 	 */
 	public synchronized void setServicemeldung(int nummer,String wertle) {
 		String line = (String) flags.get(""+nummer);
		StringTokenizer tokenizer = new StringTokenizer(line,";");
	 	WFDataHolder holder = new WFDataHolder();
	 	int mykey = 1;
	 	while (tokenizer.hasMoreElements()) {
	 		String wert = (String) tokenizer.nextElement();
	 		holder.setData(""+mykey, wert);
	 		mykey++;
	 	}
		holder.setData("3", wertle);

		StringBuffer buff = new StringBuffer();
	 	for (int index=1; index<holder.size()+1;index++) {
	 		String val = holder.getData(""+index);
	 		buff.append(val+";");
	 	}
	 	line = buff.toString();
	 	line = line.substring(0,line.length()-1);
	 	flags.put(""+nummer,line);

 	}

 	/**
 	 * Returns field 4 of the row.
 	 */
 	public String getFax1(int nummer) {
 		String result = "";
 		String line = (String) flags.get(""+nummer);
		StringTokenizer tokenizer = new StringTokenizer(line,";");
	 	WFDataHolder holder = new WFDataHolder();
	 	int mykey = 1;
	 	while (tokenizer.hasMoreElements()) {
	 		String wert = (String) tokenizer.nextElement();
	 		holder.setData(""+mykey, wert);
	 		mykey++;
	 	}
	 	result = holder.getData("4");
	 	if (result == null) {
	 		result = "";
	 	}
	 	return result;
 	}
 	/**
 	 * Replaces field 4 and rebuilds the row.
 	 */
 	public synchronized void setFax1(int nummer,String wertle) {
 		String line = (String) flags.get(""+nummer);
		StringTokenizer tokenizer = new StringTokenizer(line,";");
	 	WFDataHolder holder = new WFDataHolder();
	 	int mykey = 1;
	 	while (tokenizer.hasMoreElements()) {
	 		String wert = (String) tokenizer.nextElement();
	 		holder.setData(""+mykey, wert);
	 		mykey++;
	 	}
		holder.setData("4", wertle);

		StringBuffer buff = new StringBuffer();
	 	for (int index=1; index<holder.size()+1;index++) {
	 		String val = holder.getData(""+index);
	 		buff.append(val+";");
	 	}
	 	line = buff.toString();
	 	line = line.substring(0,line.length()-1);
	 	flags.put(""+nummer,line);

 	}

 	/**
 	 * Returns field 5 of the row.
 	 */
 	public String getFax2(int nummer) {
 		String result = "";
 		String line = (String) flags.get(""+nummer);
		StringTokenizer tokenizer = new StringTokenizer(line,";");
	 	WFDataHolder holder = new WFDataHolder();
	 	int mykey = 1;
	 	while (tokenizer.hasMoreElements()) {
	 		String wert = (String) tokenizer.nextElement();
	 		holder.setData(""+mykey, wert);
	 		mykey++;
	 	}
	 	result = holder.getData("5");
	 	if (result == null) {
	 		result = "";
	 	}
	 	return result;
 	}
 	/**
 	 * Replaces field 5 and rebuilds the row.
 	 */
 	public synchronized void setFax2(int nummer,String wertle) {
 		String line = (String) flags.get(""+nummer);
		StringTokenizer tokenizer = new StringTokenizer(line,";");
	 	WFDataHolder holder = new WFDataHolder();
	 	int mykey = 1;
	 	while (tokenizer.hasMoreElements()) {
	 		String wert = (String) tokenizer.nextElement();
	 		holder.setData(""+mykey, wert);
	 		mykey++;
	 	}
		holder.setData("5", wertle);

		StringBuffer buff = new StringBuffer();
	 	for (int index=1; index<holder.size()+1;index++) {
	 		String val = holder.getData(""+index);
	 		buff.append(val+";");
	 	}
	 	line = buff.toString();
	 	line = line.substring(0,line.length()-1);
	 	flags.put(""+nummer,line);

 	}

 	
 	/**
 	 * Returns field 6 of the row.
 	 */
 	public String getSMS1(int nummer) {
 		String result = "";
 		String line = (String) flags.get(""+nummer);
		StringTokenizer tokenizer = new StringTokenizer(line,";");
	 	WFDataHolder holder = new WFDataHolder();
	 	int mykey = 1;
	 	while (tokenizer.hasMoreElements()) {
	 		String wert = (String) tokenizer.nextElement();
	 		holder.setData(""+mykey, wert);
	 		mykey++;
	 	}
	 	result = holder.getData("6");
	 	if (result == null) {
	 		result = "";
	 	}
	 	return result;
 	}
 	/**
 	 * Replaces field 6 and rebuilds the row.
 	 */
 	public synchronized void setSMS1(int nummer,String wertle) {
 		String line = (String) flags.get(""+nummer);
		StringTokenizer tokenizer = new StringTokenizer(line,";");
	 	WFDataHolder holder = new WFDataHolder();
	 	int mykey = 1;
	 	while (tokenizer.hasMoreElements()) {
	 		String wert = (String) tokenizer.nextElement();
	 		holder.setData(""+mykey, wert);
	 		mykey++;
	 	}
		holder.setData("6", wertle);

		StringBuffer buff = new StringBuffer();
	 	for (int index=1; index<holder.size()+1;index++) {
	 		String val = holder.getData(""+index);
	 		buff.append(val+";");
	 	}
	 	line = buff.toString();
	 	line = line.substring(0,line.length()-1);
	 	flags.put(""+nummer,line);

 	}

 	/**
 	 * Returns field 7 of the row.
 	 */
 	public String getSMS2(int nummer) {
 		String result = "";
 		String line = (String) flags.get(""+nummer);
		StringTokenizer tokenizer = new StringTokenizer(line,";");
	 	WFDataHolder holder = new WFDataHolder();
	 	int mykey = 1;
	 	while (tokenizer.hasMoreElements()) {
	 		String wert = (String) tokenizer.nextElement();
	 		holder.setData(""+mykey, wert);
	 		mykey++;
	 	}
	 	result = holder.getData("7");
	 	if (result == null) {
	 		result = "";
	 	}
	 	return result;
 	}
 	/**
 	 * Replaces field 7 and rebuilds the row.
 	 */
 	public synchronized void setSMS2(int nummer,String wertle) {
 		String line = (String) flags.get(""+nummer);
		StringTokenizer tokenizer = new StringTokenizer(line,";");
	 	WFDataHolder holder = new WFDataHolder();
	 	int mykey = 1;
	 	while (tokenizer.hasMoreElements()) {
	 		String wert = (String) tokenizer.nextElement();
	 		holder.setData(""+mykey, wert);
	 		mykey++;
	 	}
		holder.setData("7", wertle);

		StringBuffer buff = new StringBuffer();
	 	for (int index=1; index<holder.size()+1;index++) {
	 		String val = holder.getData(""+index);
	 		buff.append(val+";");
	 	}
	 	line = buff.toString();
	 	line = line.substring(0,line.length()-1);
	 	flags.put(""+nummer,line);

 	}


 	/**
 	 * Returns field 8 of the row.
 	 */
 	public String getMail1(int nummer) {
 		String result = "";
 		String line = (String) flags.get(""+nummer);
		StringTokenizer tokenizer = new StringTokenizer(line,";");
	 	WFDataHolder holder = new WFDataHolder();
	 	int mykey = 1;
	 	while (tokenizer.hasMoreElements()) {
	 		String wert = (String) tokenizer.nextElement();
	 		holder.setData(""+mykey, wert);
	 		mykey++;
	 	}
	 	result = holder.getData("8");
	 	if (result == null) {
	 		result = "";
	 	}
	 	return result;
 	}
 	/**
 	 * Replaces field 8 and rebuilds the row.
 	 */
 	public synchronized void setMail1(int nummer,String wertle) {
 		String line = (String) flags.get(""+nummer);
		StringTokenizer tokenizer = new StringTokenizer(line,";");
	 	WFDataHolder holder = new WFDataHolder();
	 	int mykey = 1;
	 	while (tokenizer.hasMoreElements()) {
	 		String wert = (String) tokenizer.nextElement();
	 		holder.setData(""+mykey, wert);
	 		mykey++;
	 	}
		holder.setData("8", wertle);

		StringBuffer buff = new StringBuffer();
	 	for (int index=1; index<holder.size()+1;index++) {
	 		String val = holder.getData(""+index);
	 		buff.append(val+";");
	 	}
	 	line = buff.toString();
	 	line = line.substring(0,line.length()-1);
	 	flags.put(""+nummer,line);

 	}

 	/**
 	 * Returns field 9, the last field of a default row.
 	 */
 	public String getMail2(int nummer) {
 		String result = "";
 		String line = (String) flags.get(""+nummer);
		StringTokenizer tokenizer = new StringTokenizer(line,";");
	 	WFDataHolder holder = new WFDataHolder();
	 	int mykey = 1;
	 	while (tokenizer.hasMoreElements()) {
	 		String wert = (String) tokenizer.nextElement();
	 		holder.setData(""+mykey, wert);
	 		mykey++;
	 	}
	 	result = holder.getData("9");
	 	if (result == null) {
	 		result = "";
	 	}
	 	return result;
 	}
 	
	/**
	 * Replaces field 9 and rebuilds the row.
	 */
	public synchronized void setMail2(int nummer,String wertle) {
		String line = (String) flags.get(""+nummer);
		StringTokenizer tokenizer = new StringTokenizer(line,";");
	 	WFDataHolder holder = new WFDataHolder();
	 	int mykey = 1;
	 	while (tokenizer.hasMoreElements()) {
	 		String wert = (String) tokenizer.nextElement();
	 		holder.setData(""+mykey, wert);
	 		mykey++;
	 	}
		holder.setData("9", wertle);

		StringBuffer buff = new StringBuffer();
	 	for (int index=1; index<holder.size()+1;index++) {
	 		String val = holder.getData(""+index);
	 		buff.append(val+";");
	 	}
	 	line = buff.toString();
	 	line = line.substring(0,line.length()-1);
	 	flags.put(""+nummer,line);

 	}
	
 	
 	
 	/**
 	 * Maps a field value to an HTML checkbox attribute: "0" gives "", and any other value, even
 	 * "", gives " checked " with spaces so it can be placed directly inside a tag. A null argument
 	 * throws NullPointerException.
 	 */
 	public String getHtmlChecked(String wert) {
 		if (wert.equals("0")) {
 			return "";
 		}
 		return " checked ";
 	}
 	
	/**
	 * Loads a sample file, sets field 1 of rows 15 and 13 to "1" and title 4, then writes to a
	 * second path, leaving the source file unchanged.
	 */
	public static void main(String args[]){
		try {
		 	DigitalMask mask = DigitalMask.loadFromFile("C:/downloads/sample_date_09-10-2006/DIGITAL.DAT");
		 	mask.setStoerung(15,"1");
		 	mask.setStoerung(13,"1");
		 	mask.setTitel(4, "BEEEE");
		 	mask.writeToFile("C:/downloads/sample_date_09-10-2006/DIGITAL.DATw");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
