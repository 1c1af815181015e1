/*
 * Holds the translated GUI texts as GuiItems keyed by text key. It moves them between Java
 * serialization, a semicolon-separated UTF-8 CSV and per-language key=value files. Lookups go
 * through getTextByKey, which leaves language fallback to GuiItem.getText. generateDatabase runs
 * importFromCSV and then saveObject; readObject loads such a file back, and main exports every
 * language from one.
 */
package wf.air.gui;

import de.zentemex.Parser;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class Gui implements Serializable{

	/**
	 * Maps the trimmed key to its GuiItem; filled by importFromCSV, or directly by FillGui.
	 */
	protected Hashtable items;
	/**
	 * Only stored and returned; getTextByKey takes the language as an argument instead.
	 */
	protected String language="0";
	
	
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getTextByKey(String key, String sprache) {
		String result = null;
		if (key!=null && sprache!=null) {
			
			// Keys are lowercased before lookup, so an item is found here only if it was stored
			// under a lowercase key.
			key = key.toLowerCase();
			
			GuiItem item = (GuiItem) items.get(key);
			if (item!=null) {
				result = item.getText(sprache);
				// Each line break becomes the two characters backslash and n, so a text "a",
				// newline, "b" is returned as a\nb on one line.
				result = Parser.replace(result, "\n", "\\n");
			}
		}
		// Null arguments, an unknown key and a missing text all end as an empty string, never
		// null.
		if (result==null) {
			result ="";
		}
		result = result.trim();
		return result;
	}
	
	public Gui() {
		items = new Hashtable();
	}
	
	public void saveObject(String file) {
		try (FileOutputStream  fo = new FileOutputStream(file)) {
			ObjectOutputStream oo = new ObjectOutputStream (fo);
	
			oo.writeObject(this);
			oo.flush();
			fo.flush();
			oo.close();
			fo.close();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null after printing the stack trace when the file can't be opened or doesn't hold a
	 * Gui.
	 */
	public static Gui readObject(String file) {
		Gui result = null;
		try (FileInputStream  fi = new FileInputStream(file)) {
			ObjectInputStream oi = new ObjectInputStream (fi);
		
			result =  (Gui) oi.readObject();
			
			oi.close();
			fi.close();
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	protected String parse(String src) {
		String result="";
		
		// Because delimiters come back as tokens, each field and each ";" gets a trailing space;
		// e.g. "a;;c" becomes "a ; ; c ". An empty field thus turns into a single space that the
		// later split by ";" still counts as a column.
		StringTokenizer tok = new StringTokenizer(src,";",true);
		int count=1;
		while (tok.hasMoreElements()) {
			String val = tok.nextToken();
			result+=val+" ";
			count=count+1;
		}
		
		return result;
	}
	
	public void importFromCSV(String file) {
		try (FileInputStream fi = new FileInputStream(file)) {
			InputStreamReader isr = new InputStreamReader(fi,"UTF-8");
			BufferedReader r = new BufferedReader(isr);
			String line = "";
			while ( (line = r.readLine() ) !=null ) {
				
				System.out.println("vorher="+line);
				line = parse(line);
				
				
				
				GuiItem item = new GuiItem();;

				int count = 1;
				String thekey="";
				// Column 1 is the key, column 2 the id, and each column n from 3 on is language
				// n-3; e.g. "k;7;Hallo;Hello" sets key k, id 7, Hallo for language 0 and Hello for
				// language 1.
				StringTokenizer tok = new StringTokenizer(line,";");
				while (tok.hasMoreTokens()) {
					String val = tok.nextToken();
					if (count==1) {
						thekey=val;
						item.setKey(thekey.trim());
						
					}
					if (count==2) {
						item.setId(val.trim());
					}
					if (count>=3) {
						int real = count-3;
						if (val!=null) {
							// A blank field trims to "", which GuiItem.getText later treats as
							// having no text.
							item.setText(val.trim(), ""+real);
						}
					}
					
					
					count++;
				}
				
				// A repeated key replaces the item from the earlier line.
				items.put(thekey.trim(), item);
				
				
			
			}
			r.close();
			isr.close();
			fi.close();
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 
	 * @param pathToCSV Datei ist trennerzeici -> ; Kodierung UTF-8
	 * @param pathToDB GUI Daten werden serialisiert und gespeichert
	 */
	public static void generateDatabase (String pathToCSV, String pathToDB) {
		Gui gui = new Gui();
		gui.importFromCSV(pathToCSV);
		gui.saveObject(pathToDB);
		gui = null;
	}
	

	public static void main(String[] args) {
		Gui gui = new Gui();
		
		// Reads a fixed file; a failed read yields null, and main then returns without exporting.
		gui=Gui.readObject("C:/tmp/language.res");
		if (gui==null) {
			return;
		}
		for (int i=0; i<13; i++) {
			gui.exportLangAsFile(""+i);
		}
	}

	/**
	 * Writes one key=value line ending in CR LF per item to lang.<sprache> in a fixed folder.
	 * Values come from getText, so a blank text is written as the language 1 or language 0 text
	 * instead.
	 */
	public void exportLangAsFile(String sprache) {
		StringBuffer buff = new StringBuffer("");
		Enumeration keys = items.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			GuiItem item = (GuiItem) items.get(key);
			
			
			String wert = item.getText(sprache);
			if (wert==null) {
				wert="";
			}
			try {
				buff.append(key+"="+wert+"\r\n");
			}catch(Exception e) {
				
			}
			
		}
		
		try (OutputStreamWriter writer = new OutputStreamWriter (new FileOutputStream("C:/tmp/sprachen/lang."+sprache),"UTF-8")) {
			writer.write(buff.toString());
			writer.flush();
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}
}
