/*
 * Reads and writes whole text files at the path given to the constructor. read returns the content
 * with a newline after every line, or an empty string on error. Both write methods force the data
 * to disk before closing, and exceptions are printed rather than thrown.
 */
package de.zentemex;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

public class TextFile {

    /**
     * Stays null after the no-argument constructor; read and write then fail and only print the
     * exception.
     */
    private String FileName;

    public TextFile() {

    }

    public TextFile(String filenamen) {
        FileName=filenamen;
    }

    public static void main(String[] args) {
		TextFile reading = new TextFile("C:/test.txt");
		reading.write("Ich\tbin\tEin\tArsch");
    }

    public String read() {
       String path = FileName;
	   String message = "";
       try {
	        FileInputStream file = new FileInputStream(path);
			// InputStreamReader without a charset decodes with the platform default; a file
			// holding "a\r\nb" comes back as "a\nb\n".
			BufferedReader read = new BufferedReader(new InputStreamReader(file));
			StringBuffer buff = new StringBuffer();
		    buff.append("");
			String line = "";
		    while((line=read.readLine())!=null) buff.append(line+"\n");
		    buff.append("");
            read.close();
            file.close();
            file = null;
			message=buff.toString();
			return message;
        	} catch (Exception e) { System.out.println(e); }
		return message;
    }

    public void write(String param) {
        try {

            // Truncates any existing content before writing.
            FileOutputStream fos    = new FileOutputStream(FileName);
            FileWriter file         = new FileWriter(fos.getFD());
            file.write(param);
            file.flush();
            fos.flush();
            // sync waits until the operating system has written the bytes to the storage device.
            fos.getFD().sync();
            file.close();
            fos.close();
            file = null;
        }
        catch (Exception e) { System.out.println(e); }
    }

    public void write(String param, boolean append) {
        try {

            // With append true, param goes after the existing content; with false, this behaves
            // like write(String).
            FileOutputStream fos    = new FileOutputStream(FileName, append);
            FileWriter file         = new FileWriter(fos.getFD());
            file.write(param);
            file.flush();
            fos.flush();
            fos.getFD().sync();
            file.close();
            fos.close();
            file = null;
        }
        catch (Exception e) { System.out.println(e); }
    }
}
