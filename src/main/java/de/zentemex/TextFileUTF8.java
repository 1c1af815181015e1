/*
 * Reads and writes one whole text file as UTF-8, with the path set by the constructor. read
 * returns every line with a "\n" after it, and both write methods force the bytes to disk before
 * closing. Each method catches any exception and prints it to standard output, so read gives an
 * empty string on failure and writes just stop.
 */
package de.zentemex;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class TextFileUTF8 {



	/**
	 * Path used by every read and write; the no-argument constructor leaves it null, so each later
	 * call fails inside its try block and only prints the exception.
	 */
	private String FileName;

	public TextFileUTF8() {
	}

	public TextFileUTF8(String filenamen) {
		FileName = filenamen;

	}

	public static void main(String[] args) {
		TextFileUTF8 reading = new TextFileUTF8("C:/test.txt");

		// Writes a tab-separated sample line, replacing whatever the file held.
		reading.write("Ich\tbin\tEin\tArsch");
		
	}
	
public String read() {

		String path = FileName;
		String message = "";

		try {
			FileInputStream file = new FileInputStream(path);


			BufferedReader read = new BufferedReader(
					new InputStreamReader(file, "UTF-8"));
			
			
			StringBuffer buff = new StringBuffer();
						
			buff.append("");
			String line			 = "";
			
			// readLine drops line terminators, so "\n" is added back after each line; "a\r\nb"
			// comes back as "a\nb\n".
			while ((line = read.readLine()) != null) {
				buff.append(line+"\n");
			}
			buff.append("");
			
			read.close();
			file.close();

			file = null;
			message = buff.toString();

		} catch (Exception e) {
			System.out.println(e);
		}

		// Still "" after an exception, so an empty file and a failed read look the same to the
		// caller.
		return message;
	}

	public void write(String text) {
		try { 
			// Without an append flag the stream truncates the file before writing.
			FileOutputStream outs = new FileOutputStream(FileName);
			Writer writer = new OutputStreamWriter(outs, "UTF-8");
			writer.write(text);
			writer.flush();
			outs.flush();
			// Synchronise mit Schreiben des Platteninhalts
			outs.getFD().sync();
			outs.close();
		} catch (Exception e) {
			System.out.println(e);
		}

	}

	/**
	 * With append true the text is added after the existing content; with false this behaves like
	 * write(text).
	 */
	public void write(String text, boolean append) {
		try {

			FileOutputStream outs = new FileOutputStream(FileName, append);
			Writer writer = new OutputStreamWriter(outs, "UTF-8");
			writer.write(text);
			writer.flush();
			outs.flush();
			// Synchronise mit Schreiben des Platteninhalts
			outs.getFD().sync();
			outs.close();
		} catch (Exception e) {
			System.out.println(e);
		}

	}

}
