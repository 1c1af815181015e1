/*
 * Keeps a table of ';'-separated rows in memory and reads and writes it from a text file. Each row
 * is a WFDataHolder keyed "1", "2", ... and its fields are keyed "1", "2", ... in file order.
 * loadFromFile creates a 32-row default file when none exists, parses every line and pads the
 * table to rows 1–32 with default rows. When the file has at most 32 lines it also adds a row 33
 * of 32 per-channel flags, then publishes the result in FileHolder.MASKESERVICE. The per-channel
 * getters and setters read or replace one field of the row keyed by the channel, and
 * writeToFile/writeIt write the table back in key order.
 */
package wf.air;

import de.zentemex.TextFile;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;

import util.WebConfig;

public class MaskeService  {

	/**
	 * Rows keyed by their 1-based number as a string; writeIt walks keys "1" to size(), so the
	 * keys must stay contiguous from "1" for every row to be written.
	 */
	protected Hashtable lines = null;
    /**
     * Set by loadFromFile to the next free row number, one more than the rows in the table, e.g.
     * 34 once rows 1 to 33 are present.
     */
    int summe = 0;

	public MaskeService() {
		super();
		lines = new Hashtable();
		summe=0;
	}
    
    
    /**
     * Widens a file to 14 fields per row: only the first line's fields are counted, and if there
     * are fewer than 14, "0;0;0;0;" is appended to every line and the whole file is rewritten.
     */
    protected synchronized void checkForUpdate(String path){
        FileInputStream file = null;
        BufferedReader read = null;
        FileWriter writer = null;
        try{
            file = new FileInputStream(path);
               
                read = new BufferedReader(new InputStreamReader(file));
                
                String line = "";
                int count = 0;
                if ((line = read.readLine()) != null) {
                    // StringTokenizer skips empty tokens, so ";;" counts as one separator and a
                    // trailing ';' adds no field.
                    StringTokenizer tok = new StringTokenizer(line, ";");
                    while (tok.hasMoreElements()) {
                        String val = (String) tok.nextElement();
                        count++;
                    }
                }
                // The first reader is closed before the file is reopened for the copy and then
                // truncated by the FileWriter below.
                read.close();
                file.close();
                if (count < 14){
                    StringBuffer buff = new StringBuffer();
                     file = new FileInputStream(path);
               
                     read = new BufferedReader(new InputStreamReader(file));
                    while ((line = read.readLine()) != null) {
                        line = line + "0;0;0;0;";
                        buff.append(line+"\n");    
                    }
                    
                    read.close();
                    file.close();
                    
                    //jetzt wegspeichern
                    writer = new FileWriter(path);
                    writer.write(buff.toString());
                    writer.close();
                }
            
        }catch(Exception e){
            // Errors are only printed; the caller gets no signal that the widening did not take
            // place.
            closeQuietly(read);
            closeQuietly(file);
            closeQuietly(writer);
            e.printStackTrace();
        }
    }
	
	/**
	 * Static and synchronized on the class, so concurrent loads do not interleave, while the
	 * instance setters lock the instance instead. FileHolder.MASKESERVICE is replaced only by a
	 * load that read at least one line. An empty file or a failure instead returns the last
	 * published instance and rewrites the file from it.
	 */
	public static synchronized MaskeService loadFromFile(String path){
		MaskeService result = null;
        
        File f = new File(path);
        if (!f.exists()){
            // A throwaway instance only writes the 32 default rows; row 33 is never in a generated
            // file and is added in memory below.
            new MaskeService().generateInititalFile(path);    
        }
		boolean hasRead = false;
		FileInputStream file = null;
		BufferedReader read = null;
		try{
			result = new MaskeService();
			  file = new FileInputStream(path);
               
               read = new BufferedReader(new InputStreamReader(file));
			
			String line = "";
			// Rows are numbered from 1, so after the loop count is the number of lines read plus
			// one.
			int count = 1;
			while ((line = read.readLine()) != null) {
                StringTokenizer tok = new StringTokenizer(line, ";");
			    WFDataHolder h = new WFDataHolder();
                int mykey = 1;
                while (tok.hasMoreElements()){
                    String wert = (String)tok.nextElement();
                    // Field keys are the 1-based token positions, e.g. "0;0;2000;" gives keys "1",
                    // "2" and "3".
                    h.setData(""+mykey, wert);
                    mykey++;
                }
                result.lines.put(""+count, h);
                h = null;
				count++;
				hasRead = true;
			}
			read.close();
			file.close();
            result.summe = count;
			//nachruesten von daten
            if (count < 33){
                // Pads with the default row up to key 32: a 20-line file gets rows 21 to 32, and
                // count ends at 33.
                while (count < 33){
                    String l = "0;0;2000;2000;500;500;2000;2000;2000;2000;0;0;0;0;";
                    StringTokenizer tok = new StringTokenizer(l, ";");
                    WFDataHolder h = new WFDataHolder();
                    int mykey = 1;
                    while (tok.hasMoreElements()){
                        String wert = (String)tok.nextElement();
                        h.setData(""+mykey, wert);
                        mykey++;
                    }
                    result.lines.put(""+count, h);
                    count++;
                }
            }
            result.summe = count;
            // Adds row 33 of 32 zero flags, read by isReporting, only when the file had at most 32
            // lines; a 33-line file keeps its own row 33 and count stays 34.
            if (count < 34){
                String l = "0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;";
                StringTokenizer tok = new StringTokenizer(l, ";");
                WFDataHolder h = new WFDataHolder();
                int mykey = 1;
                while (tok.hasMoreElements()){
                    String wert = (String)tok.nextElement();
                    h.setData(""+mykey, wert);
                    mykey++;
                }
                result.lines.put(""+count, h);
                count++;
            }
            result.summe = count;
			//ohne gelesene zeilen ist das ergebnis ungueltig
			if (!hasRead){
				result = null;	
			}
			
			//wenn keine maske gelesen wurde, dann
			//die zuletzt geladene verwenden
			if (result != null){
                FileHolder.MASKESERVICE = result;
				return result;	
			}else{
                // Falls back to the last published instance and writes it over the unreadable
                // file; with none published, null is returned.
                if (FileHolder.MASKESERVICE != null){
                    result = FileHolder.MASKESERVICE;
                    result.writeToFile(path);
                }
				return result;
			}
		}catch(Exception e){
			closeQuietly(read);
			closeQuietly(file);
			e.printStackTrace();
			result = null;	
            // A read or parse failure takes the same fallback as an empty file.
            if (FileHolder.MASKESERVICE != null){
                result = FileHolder.MASKESERVICE;
                result.writeToFile(path);
            }
            
		}
        
		return result;
	}

	
	/**
	 * Row 33's field keys "1" to "32" are the channels; without a row 33 the default "0" is
	 * returned.
	 */
	public String isReporting(String channel){
		String result = "0";
		WFDataHolder h = (WFDataHolder)lines.get("33");
		if (h != null){
			result = h.getData(channel);	
		}
		return result;
	}
	/**
	 * Row 33 must exist, else h is null and setData throws NullPointerException; the put stores
	 * the same holder back under the same key.
	 */
	public synchronized void setIsReporting(String channel, String wert){
      	WFDataHolder h = (WFDataHolder)lines.get("33");
			h.setData(channel, wert);
		lines.put("33",h);
	}
	/**
	 * Fields 11 to 14 of a channel row hold the OnChange and Latest values, all 0 in the default
	 * row; a missing row gives "".
	 */
	public String getGesamtLaufzeitOnChange(String channel){
		String result = "";
		WFDataHolder h = (WFDataHolder)lines.get(channel);
		if (h != null){
			result = h.getData("11");	
		}
		return result;
	}
	/**
	 * Like every per-channel setter here, this needs an existing row for the channel, otherwise h
	 * is null and a NullPointerException is thrown.
	 */
	public synchronized void setGesamtLaufzeitOnChange(String channel, String wert){
      	WFDataHolder h = (WFDataHolder)lines.get(channel);
			h.setData("11", wert);
		lines.put(channel,h);
	}
	public String getGesamtLastzeitOnChange(String channel){
		String result = "";
		WFDataHolder h = (WFDataHolder)lines.get(channel);
		if (h != null){
			result = h.getData("12");	
		}
		return result;
	}
	public synchronized void setGesamtLastzeitOnChange(String channel, String wert){
      	WFDataHolder h = (WFDataHolder)lines.get(channel);
			h.setData("12", wert);
		lines.put(channel,h);
	}

    public String getGesamtLaufzeitLatest(String channel){
        String result = "";
        WFDataHolder h = (WFDataHolder)lines.get(channel);
        if (h != null){
            result = h.getData("13");	
        }
        return result;
    }
    public synchronized void setGesamtLaufzeitLatest(String channel, String wert){
          WFDataHolder h = (WFDataHolder)lines.get(channel);
            h.setData("13", wert);
        lines.put(channel,h);
    }
    public String getGesamtLastzeitLatest(String channel){
        String result = "";
        WFDataHolder h = (WFDataHolder)lines.get(channel);
        if (h != null){
            result = h.getData("14");	
        }
        return result;
    }
    public synchronized void setGesamtLastzeitLatest(String channel, String wert){
          WFDataHolder h = (WFDataHolder)lines.get(channel);
            h.setData("14", wert);
        lines.put(channel,h);
    }    
	
	/**
	 * Field 1 of the channel row; field 2 is read by getLastLaufzeit below.
	 */
	public String getGesamtLaufzeit(String channel){
		String result = "";
		WFDataHolder h = (WFDataHolder)lines.get(channel);
		if (h != null){
			result = h.getData("1");	
		}
		return result;
	}
	public synchronized void setGesamtLaufzeit(String channel, String wert){
      	WFDataHolder h = (WFDataHolder)lines.get(channel);
			h.setData("1", wert);
		lines.put(channel,h);
	}
	public String getLastLaufzeit(String channel){
		String result = "";
		WFDataHolder h = (WFDataHolder)lines.get(channel);
		if (h != null){
			result = h.getData("2");	
		}
		return result;
	}
    public synchronized void setLastLaufzeit(String channel, String wert){
        WFDataHolder h = (WFDataHolder)lines.get(channel);
        h.setData("2", wert);
        lines.put(channel,h);
    }
	
	/**
	 * Maps what 1 to 4 to the odd fields 3, 5, 7 and 9, which start at 2000, 500, 2000 and 2000 in
	 * the default row. Any other what leaves pos at "0", a key the loader never assigns because
	 * fields are numbered from 1.
	 */
	public String getAddWert(String channel, int what){
		String result = "";
		String pos = "0";
		if (what == 1){
			pos = "3";	
		}else if (what == 2){
			pos = "5";	
		}else if (what == 3){
			pos = "7";	
		}else if (what == 4){
			pos = "9";	
		}
		
		WFDataHolder h = (WFDataHolder)lines.get(channel);
		if (h != null){
			result = h.getData(pos);	
		}
		return result;
	}
	/**
	 * Uses the same what-to-field mapping as getAddWert, so what 2 writes field 5; any other what
	 * stores the value under key "0".
	 */
	public synchronized void setAddWert(String channel, int what, String wert){
		WFDataHolder h = (WFDataHolder)lines.get(channel);
		String pos = "0";
		if (what == 1){
			pos = "3";	
		}else if (what == 2){
			pos = "5";	
		}else if (what == 3){
			pos = "7";	
		}else if (what == 4){
			pos = "9";	
		}
			h.setData(pos, wert);
		lines.put(channel,h);
	}	
	
	/**
	 * Each secondary value sits right after its primary one: what 1 to 4 maps to fields 4, 6, 8
	 * and 10, which start at 2000, 500, 2000 and 2000.
	 */
	public String getAddWertSecondary(String channel, int what){
		String result = "";
		String pos = "0";
		if (what == 1){
			pos = "4";	
		}else if (what == 2){
			pos = "6";	
		}else if (what == 3){
			pos = "8";	
		}else if (what == 4){
			pos = "10";	
		}
		
		WFDataHolder h = (WFDataHolder)lines.get(channel);
		if (h != null){
			result = h.getData(pos);	
		}
		return result;
	}
	public synchronized void setAddWertSecondary(String channel, int what, String wert){
		WFDataHolder h = (WFDataHolder)lines.get(channel);
		String pos = "0";
		if (what == 1){
			pos = "4";	
		}else if (what == 2){
			pos = "6";	
		}else if (what == 3){
			pos = "8";	
		}else if (what == 4){
			pos = "10";	
		}
			h.setData(pos, wert);
		lines.put(channel,h);
	}	
	/**
	 * Holds the instance lock, so the synchronized setters cannot change rows while writeIt builds
	 * the text.
	 */
	public synchronized void writeToFile(String path){
		writeIt(path,this.lines);	
	}
    /**
     * Writes rows "1" to size() in order, each field followed by ';' and each row by a newline, so
     * a row with values a and b becomes "a;b;". A missing row key yields an empty line, and a null
     * or empty table writes nothing and leaves the file as it is.
     */
    public static synchronized void writeIt(String path, Hashtable lines){
        if ((lines != null) && (lines.size() > 0)) {
            StringBuffer buff = new StringBuffer();
            for (int i = 1; i < lines.size()+1; i++) {
                WFDataHolder h = (WFDataHolder)lines.get(""+i);
                if (h != null){
                    // Fields are taken by key "1" to h.size(), matching the 1-based keys assigned
                    // in loadFromFile.
                    for (int key = 1; key < h.size()+1; key++){
                        String val = h.getData(""+key);
                        buff.append(val + ";");
                    }
                }
                buff.append("\n");
            }
            FileOutputStream fos = null;
            FileWriter writer = null;
            try{
                fos = new FileOutputStream(path);
                // The writer shares the stream's descriptor, so the sync below can force the
                // written text to disk before closing.
                writer = new FileWriter(fos.getFD());
                writer.write(buff.toString());
                // Flush must come first so the buffered characters reach the descriptor before
                // sync makes them durable.
                writer.flush();
                fos.getFD().sync();
                writer.close();
                fos.close();
            }catch(Exception e){
                closeQuietly(writer);
                closeQuietly(fos);
                e.printStackTrace();	
            }
        }        
    }
    /**
     * Prints rather than throws any close error, so cleanup inside a catch block cannot hide the
     * exception being handled.
     */
    private static void closeQuietly(Closeable c){
        if (c != null){
            try{
                c.close();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
	//test
	public static void main(String[] args){
        try{
          MaskeService ms = new MaskeService();  
                ms.generateInititalFile("C:/downloads/ms.txt");
        }catch(Exception e){ e.printStackTrace();}
	}
    
    /**
     * Writes 32 default rows of 14 fields only when no file exists; an existing file is never
     * overwritten.
     */
    public synchronized void generateInititalFile(String path){
        File f = new File(path);
        if (!f.exists()){
            StringBuffer buff = new StringBuffer();
        for (int i = 1; i < 33; i++){
                 buff.append("0;0;2000;2000;500;500;2000;2000;2000;2000;0;0;0;0;\n");
            }
            TextFile tf = new TextFile(path);
            tf.write(buff.toString());
        }
    }
}
