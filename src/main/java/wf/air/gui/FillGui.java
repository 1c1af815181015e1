/*
 * Builds a Gui language table from the thirteen UTF-8 properties files lang.0 to lang.12 in one
 * folder. Keys come only from lang.0. Each key becomes a GuiItem with a running id and one text
 * per file index, with "" where a file lacks the key. work() serializes the table to language.res
 * in the same folder, while getGui() returns it and also writes the netzdruck texts to a fixed
 * file. Both methods repeat the same loading steps, so a change to the loading belongs in both.
 */
package wf.air.gui;

import de.zentemex.TextFileUTF8;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class FillGui {

	
	/**
	 * Folder of the lang.N files; work() also writes language.res here.
	 */
	protected String path="";
	
	public FillGui(String path_to_files) {
		this.path=path_to_files;
	}
	

	/**
	 * work() writes language.res; main prints one text of the Gui read back from that file.
	 */
	public static void main(String[] args) {
		// args[0]: the folder of lang.0 to lang.12 (the build passes WEB-INF/ressource)
		String dir = args.length > 0 ? args[0] : "C:/tmp/sprachen/";
		FillGui fg = new FillGui(dir);
		fg.work();
		// read back what work() wrote (getGui() would also write C:\tmp\output.txt)
		Gui g = Gui.readObject(dir+"/language.res");
		
		System.out.println("Gruppe="+g.getTextByKey("monthgen_mess1","0"));
	}

	public Gui getGui() {
		Gui gui = new Gui();
		
		Hashtable<Integer,Properties> props = new Hashtable<Integer, Properties>();
		int lines = 0;
		try {
			String folder=this.path;
			
			for (int i=0; i<13; i++) {
				Properties p = new Properties();
				// A missing or unreadable file throws out of the whole loop into the catch below,
				// so later files and all items are skipped.
				FileInputStream fi = new FileInputStream(folder+"/lang."+i);
				InputStreamReader isr = new InputStreamReader(fi, "UTF-8");
				try {
					p.load(isr);
				} finally {
					isr.close();
				}
				props.put(i, p);
				
				// Keeps the largest entry count seen, only for printing; e.g. sizes 120, 118 and
				// 121 print MAXLines=121.
				if (lines==0 || lines<p.size()) {
					lines=p.size();
				}
				System.out.println("P"+i+"="+p.size());		
			}
			
			System.out.println("MAXLines="+lines);
			
			Properties master = props.get(0);
			// Hashtable key order is unspecified, so ids 1, 2, 3 follow that order rather than the
			// order of lines in lang.0.
			Enumeration keys = master.keys();
			int idcount = 1;
			
			StringBuffer buff = new StringBuffer();
			
			while (keys.hasMoreElements()) {
				String key=(String) keys.nextElement();
				
				GuiItem item = new GuiItem();
				item.setId(""+idcount);
				item.setKey(key.trim());
				
				String val=master.getProperty(key, "");
				item.setText(val.trim(), "0");
				
				for (int i=0; i<13; i++) {
					Properties pp = props.get(i);
					String pval=pp.getProperty(key,"");
					// Collects this key's text from each of the 13 files, one per line, for
					// output.txt.
					if (key.equals("netzdruck")) {
						buff.append(pval+"\n");							
					}
					item.setText(pval.trim(), ""+i);
				}
				
				
				gui.items.put(key.trim(), item);										
				idcount++;
			}
			
			// Reached only if every file loaded; an exception above skips this write.
			TextFileUTF8 tf = new TextFileUTF8("C:\\tmp\\output.txt");
			tf.write(buff.toString());
			
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		String test = gui.getTextByKey("netzdruck", "2");
		System.out.println(test);
		return gui;
	}
	

	public void work() {
		Gui gui = new Gui();
		
		Hashtable<Integer,Properties> props = new Hashtable<Integer, Properties>();
		int lines = 0;
		try {
			String folder=this.path;
			
			for (int i=0; i<13; i++) {
				Properties p = new Properties();
				// As in getGui, a failing file sends control to the catch and leaves the item
				// table empty or partial.
				FileInputStream fi = new FileInputStream(folder+"/lang."+i);
				InputStreamReader isr = new InputStreamReader(fi, "UTF-8");
				try {
					p.load(isr);
				} finally {
					isr.close();
				}
				props.put(i, p);
				
				if (lines==0 || lines<p.size()) {
					lines=p.size();
				}
				System.out.println("P"+i+"="+p.size());		
			}
			
			System.out.println("MAXLines="+lines);
			
			Properties master = props.get(0);
			Enumeration keys = master.keys();
			int idcount = 1;
			
			while (keys.hasMoreElements()) {
				String key=(String) keys.nextElement();
				
				GuiItem item = new GuiItem();
				item.setId(""+idcount);
				item.setKey(key.trim());
				
				String val=master.getProperty(key, "");
				item.setText(val.trim(), "0");
				
				for (int i=0; i<13; i++) {
					Properties pp = props.get(i);
					String pval=pp.getProperty(key,"");
					if (key.equals("durchfluss")) {
						System.out.println(pval);
					}
					item.setText(pval.trim(), ""+i);
				}
				
				
				gui.items.put(key.trim(), item);										
				idcount++;
			}
			
			
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		String test = gui.getTextByKey("netzdruck", "2");
		System.out.println(test);
		
		
		
		// Runs even after a load failure, so language.res is then rewritten with whatever items
		// were built.
		try (FileOutputStream  fo = new FileOutputStream(this.path+"/language.res")) {
			ObjectOutputStream oo = new ObjectOutputStream (fo);
		
			oo.writeObject(gui);
			oo.flush();
			fo.flush();
			oo.close();
			fo.close();
		}catch(Exception e) {
			e.printStackTrace();
		}

	}

}
