/*
 * Exports one log file as CSV, the same way as Export but reading through CSVDataMSS. Either
 * constructor sets the log name and runs work() straight away. work() writes the header line and
 * the rows, with decimal points turned into commas, to a yyyyMMdd.csv file in the export folder.
 * If getFile returns null, the file holds only the header.
 */
package wf.export;

import de.zentemex.Parser;
import de.zentemex.TextFileUTF8;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import util.WebConfig;

import wf.air.Util;
import wf.webservice.CSVDataMSS;

public class ExportMSS {

	protected String filename;
	
	/**
	 * A millisecond timestamp becomes a yyyyMMdd.LOG name in the default time zone.
	 */
	public ExportMSS(long datum) {
		Date date = new Date(datum);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String s = format.format(date);
		filename = s+".LOG"; 
		work();
	}
	
	public ExportMSS(String file) {
		filename = file;
		work();
	}
	
	protected void work() {
		File exportDir = new File(WebConfig.getAppDir()+"/export");
		if(exportDir.exists()==false) {
			exportDir.mkdir();
		}
		CSVDataMSS csv = new CSVDataMSS();
		StringBuffer buff = new StringBuffer();
		// A null name, which only the String constructor can pass in, means that nothing is read
		// or written.
		if(filename!=null) {
			String[] daten = csv.getFile(filename); 
			buff.append(Util.toUTF8(csv.getFirstLine()));
			if(daten!=null) {
				for(int i=0;i<daten.length;i++) {
					String wert = daten[i];
					// decimal point becomes a comma for the CSV export
					wert = Parser.replace(wert, ".", ",");
					buff.append(wert); 
				}
			}
			// This needs a name of at least eight characters, for example yyyyMMdd.LOG, or
			// substring throws.
			String name = filename.substring(0, 8)+".csv"; 
			TextFileUTF8 tf = new TextFileUTF8(WebConfig.getAppDir()+"/export/"+name);
			tf.write(buff.toString());
		}
	}
	
	public static void main(String [] args) {
		String fn = "20131103.LOG"; 
		String name = fn.substring(0, 8)+".csv"; 
		System.out.println(name);
	}
}
