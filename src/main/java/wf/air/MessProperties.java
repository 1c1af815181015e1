/*
 * Stores six measured values per component number in one of two formats, chosen by loadFromFile
 * from the file name. A path containing "_messungen_" uses a line format: lines keyed "1", "2",
 * ... each hold six ';'-separated fields that are read or replaced by position. Any other path
 * uses a java.util.Properties file whose name comes from Parser.replace of "MESS.DAT" with
 * "MESSP.DAT", with keys such as AusAmp_3 for component 3. Every getter and setter branches on
 * newType, and writeToFile saves in whichever format was loaded. A missing file is first created
 * with 32 zeroed components.
 */
package wf.air;

import de.zentemex.Parser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

public class MessProperties {
	
	/**
	 * Path given to loadFromFile; generateInitial and the properties branch of writeToFile take
	 * their target from it.
	 */
	protected String path;
	/**
	 * Line format only: the component number as a string mapped to the raw line text.
	 */
	protected Hashtable lines = new Hashtable();
    /**
     * Properties format only: values keyed by a name, '_' and the component number.
     */
    Properties props = new Properties();
    //im neuen format sind alle daten in messp.dat
    boolean newType = true;

	/**
	 * Reads field 1 of the component line or key AusAmp_n. In the line format a comma decimal such
	 * as "1,25" is read as 1.25. The properties format parses the text as stored and gives 0.0 for
	 * a missing key.
	 */
	public float getAusAmpere(int compnr) {
		float result = 0;
        if (!newType){
            String line = (String) lines.get(""+compnr);
           
            int pos = 1;
            int count = 1;
            
            // A component with no line leaves line null and the tokenizer throws
            // NullPointerException; a line with fewer than pos fields returns 0.
            StringTokenizer tok = new StringTokenizer(line, ";");
           
            while (tok.hasMoreElements()) {
            
                String val = (String) tok.nextElement();
                               
                if (count == pos) {
                    result = Float.parseFloat(val.replace(',','.'));
                    break;
                }
                count++;
            }
        }else{
            result = Float.parseFloat(props.getProperty("AusAmp_"+compnr,"0.00"));
        }
            
		return result;
	}
    
    /**
     * Rebuilds the line token by token, replaces the field at pos and ends every field with ';'.
     * With value 9, "1.0;2.0;3.0;4.0;5;6;" becomes "9;2.0;3.0;4.0;5;6;". A line with fewer fields
     * than pos is rewritten unchanged.
     */
    public void setAusAmpere(int compnr, String value) {
       if (!newType){
            String line = (String) lines.get(""+compnr);
           
            int pos = 1;
            int count = 1;
            String newLine = "";
            
            // Empty tokens are skipped, so a line such as "1;;3;" is rewritten as "1;3;" and the
            // positions after the gap shift down by one.
            StringTokenizer tok = new StringTokenizer(line, ";");
           
            while (tok.hasMoreElements()) {
            
                String val = (String) tok.nextElement();
                               
                if (count == pos) {
                   val = value;
                }
                newLine = newLine+val+";";
                count++;
            }                
                lines.put(""+compnr, newLine);
       }else{
           // The value is stored as given, and getAusAmpere later applies Float.parseFloat with no
           // comma replacement, so it must be dot-decimal text.
           props.setProperty("AusAmp_"+compnr,value);
       }
	}
	
	/**
	 * Same lookup as getAusAmpere, using field 2 or key LeerlaufAmp_n.
	 */
	public float getLeerlaufAmpere(int compnr) {
		float result = 0;
        if (!newType){
            String line = (String) lines.get(""+compnr);
           
            int pos = 2;
            int count = 1;
            
            StringTokenizer tok = new StringTokenizer(line, ";");
           
            while (tok.hasMoreElements()) {
            
                String val = (String) tok.nextElement();
                               
                if (count == pos) {
                    result = Float.parseFloat(val.replace(',','.'));
                    break;
                }
                count++;
            }
        }else{
            result = Float.parseFloat(props.getProperty("LeerlaufAmp_"+compnr,"0.00"));
        }
		return result;
	}
    /**
     * Same rebuild as setAusAmpere, replacing field 2 or key LeerlaufAmp_n.
     */
    public void setLeerlaufAmpere(int compnr, String value) {
        if (!newType){
            String line = (String) lines.get(""+compnr);
           
            int pos = 2;
            int count = 1;
            String newLine = "";
            
            StringTokenizer tok = new StringTokenizer(line, ";");
           
            while (tok.hasMoreElements()) {
            
                String val = (String) tok.nextElement();
                               
                if (count == pos) {
                   val = value;
                }
                newLine = newLine+val+";";
                count++;
            }   
                
                lines.put(""+compnr, newLine);
        }else{
            props.setProperty("LeerlaufAmp_"+compnr,value);
        }
    }
	
	/**
	 * Same lookup as getAusAmpere, using field 3 or key LastAmp_n.
	 */
	public float getLastlaufAmpere(int compnr) {
		float result = 0;
        if (!newType){
            String line = (String) lines.get(""+compnr);
           
            int pos = 3;
            int count = 1;
            
            StringTokenizer tok = new StringTokenizer(line, ";");
           
            while (tok.hasMoreElements()) {
            
                String val = (String) tok.nextElement();
                               
                if (count == pos) {
                    result = Float.parseFloat(val.replace(',','.'));
                    break;
                }
                count++;
            }
        }else{
            result = Float.parseFloat(props.getProperty("LastAmp_"+compnr,"0.00"));
        }
		return result;
	}
    /**
     * Same rebuild as setAusAmpere, replacing field 3 or key LastAmp_n.
     */
    public void setLastlaufAmpere(int compnr, String value) {
        
        if (!newType){
            String line = (String) lines.get(""+compnr);
                       
                        int pos = 3;
                        int count = 1;
                        String newLine = "";
                        
                        StringTokenizer tok = new StringTokenizer(line, ";");
                       
                        while (tok.hasMoreElements()) {
                        
                            String val = (String) tok.nextElement();
                                           
                            if (count == pos) {
                                val = value;
                               
                            }
                            newLine = newLine+val+";";
                            count++;
                        } 
            lines.put(""+compnr, newLine);  
        }else{
            props.setProperty("LastAmp_"+compnr,value);
        }
    }
	
	/**
	 * Same lookup as getAusAmpere, using field 4 or key MaxLastAmp_n.
	 */
	public float getMaxLastlaufAmpere(int compnr) {
		float result = 0;
        if (!newType){
        
            String line = (String) lines.get(""+compnr);
           
            int pos = 4;
            int count = 1;
            
            StringTokenizer tok = new StringTokenizer(line, ";");
            while (tok.hasMoreElements()) {
                String val = (String) tok.nextElement();
                if (count == pos) {
                    result = Float.parseFloat(val.replace(',','.'));
                    break;
                }
                count++;
            }
        }else{
            result = Float.parseFloat(props.getProperty("MaxLastAmp_"+compnr,"0.00"));
        }
		return result;
	}
    
    /**
     * Same rebuild as setAusAmpere, replacing field 4 or key MaxLastAmp_n.
     */
    public void setMaxLastlaufAmpere(int compnr, String value) {
       
        if (!newType){
            String line = (String) lines.get(""+compnr);
                       
                        int pos = 4;
                        int count = 1;
                        String newLine = "";
                        
                        StringTokenizer tok = new StringTokenizer(line, ";");
                        while (tok.hasMoreElements()) {
                            String val = (String) tok.nextElement();
                            if (count == pos) {
                                val = value;
                            }
                            newLine = newLine + val + ";";
                            count++;
                        }   
            lines.put(""+compnr, newLine);
        }else{
            props.setProperty("MaxLastAmp_"+compnr,value);
        }
        
    }
	
	/**
	 * Field 5 or key LastBytes_n, parsed with Integer.parseInt and no comma replacement, so text
	 * such as "1.5" throws NumberFormatException.
	 */
	public int getLastlaufBytes(int compnr) {
		int result = 0;
        if (!newType){
            String line = (String) lines.get(""+compnr);
           
            int pos = 5;
            int count = 1;
            
            StringTokenizer tok = new StringTokenizer(line, ";");
            while (tok.hasMoreElements()) {
                String val = (String) tok.nextElement();
                if (count == pos) {
                    result = Integer.parseInt(val);
                    break;
                }
                count++;
            }
        }else{
            // A missing key defaults to "0", so an unset component reads as 0.
            result = Integer.parseInt(props.getProperty("LastBytes_"+compnr,"0"));
        }
		return result;
	}
    
    /**
     * The stored text must be a whole number for getLastlaufBytes to read it back.
     */
    public void setLastlaufBytes(int compnr, String value) {
        if (!newType){
            String line = (String) lines.get(""+compnr);
            int pos = 5;
            int count = 1;
            String newLine = "";
            StringTokenizer tok = new StringTokenizer(line, ";");
            while (tok.hasMoreElements()) {
                String val = (String) tok.nextElement();
                if (count == pos) {
                val = value;
                }
                newLine = newLine + val + ";";
                count++;
            }
            lines.put(""+compnr, newLine);
        }else{
            props.setProperty("LastBytes_"+compnr,value);
        }
    }
	
	/**
	 * Field 6 or key MaxLastBytes_n, parsed as an int like getLastlaufBytes.
	 */
	public int getMaxLastlaufBytes(int compnr) {
		int result = 0;
        if (!newType){
            String line = (String) lines.get(""+compnr);
           
            int pos = 6;
            int count = 1;
            
            StringTokenizer tok = new StringTokenizer(line, ";");
            while (tok.hasMoreElements()) {
                String val = (String) tok.nextElement();
                if (count == pos) {
                    result = Integer.parseInt(val);
                    break;
                }
                count++;
            }   
        }else{
            result = Integer.parseInt(props.getProperty("MaxLastBytes_"+compnr,"0"));
        }
		return result;
	}
    /**
     * Same rebuild as setAusAmpere, replacing field 6 or key MaxLastBytes_n.
     */
    public void setMaxLastlaufBytes(int compnr, String value) {
        if (!newType){
            String line = (String) lines.get(""+compnr);
                       
                        int pos = 6;
                        int count = 1;
                        String newLine = "";
                        
                        StringTokenizer tok = new StringTokenizer(line, ";");
                       
                        while (tok.hasMoreElements()) {
                        
                            String val = (String) tok.nextElement();
                                           
                            if (count == pos) {
                                val = value;
                               
                            }
                            newLine = newLine+val+";";
                            count++;
                        } 
            lines.put(""+compnr, newLine);        
        }else{
            props.setProperty("MaxLastBytes_"+compnr,value);
        }
        
    }
	
	/**
	 * Picks the format from the name, creates a zeroed file when it is missing, then reads it.
	 * Exceptions are only printed, so the caller always gets an instance, which may hold no data.
	 */
	public static synchronized MessProperties loadFromFile(String file) {
		MessProperties result = new MessProperties();
		// path must be set before generateInitial runs, because that method writes to it.
		result.path = file;
        
        //hier wird festgestellt, ob die datei im alten oder neuen format vorliegt
        if (file.indexOf("_messungen_") != -1){
            result.newType = false;   
        }
        try {
            if (!result.newType) {
                File dataFile = new File(file);
                //anlegen der datei falls NICHT vorhanden

                if (!dataFile.exists()) {
                    result.generateInitial();
                }
                
                // Reading after generateInitial overwrites keys "1" to "32" with the same text, so
                // the initial fill leaves no duplicate entries.
                FileInputStream input = new FileInputStream(file);
                
                BufferedReader read = new BufferedReader(new InputStreamReader(input));
                
                String line = "";
                int count = 1;
                while ((line = read.readLine()) != null) {
                    // Each raw line is kept as text under its 1-based number and parsed only when
                    // a getter or setter runs.
                    result.lines.put(""+count, line);
                    count++;
                }
                read.close();
                input.close();
            } else {
                // Only the derived properties file is read; the file at the given path itself is
                // not opened in this format.
                String myfile = Parser.replace(file, "MESS.DAT", "MESSP.DAT");
                File propsFile = new File(myfile);
                if (!propsFile.exists()) {
                    result.generateInitial();
                }
                FileInputStream propsIn = new FileInputStream(myfile);
                try {
                    // Loading after generateInitial replaces the zero defaults with the stored
                    // values for the same keys.
                    result.props.load(propsIn);
                } finally {
                    propsIn.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        
		return result;
	}
	
    /**
     * The line format writes to pfad, while the properties format ignores pfad and writes the file
     * derived from path.
     */
    public synchronized void writeToFile(String pfad) {
        if (!newType) {
            StringBuffer buff = new StringBuffer();
            int count = lines.size();
            // Lines are written for keys "1" to size(), so the keys must be contiguous from "1".
            for (int i = 1; i < count + 1; i++) {
                String lineText = (String) lines.get("" + i);
                buff.append(lineText);
                buff.append("\n");
            }
            // An empty table writes nothing and keeps any existing file.
            if (lines.size() > 0) {
                try {
                    FileOutputStream outs = new FileOutputStream(pfad);
                    Writer writer = new OutputStreamWriter(outs, "UTF-8");
                    writer.write(buff.toString());
                    writer.flush();
                    outs.flush();
                    // sync forces the written bytes to disk before the stream is closed.
                    outs.getFD().sync();
                    outs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                String myfile = Parser.replace(path, "MESS.DAT", "MESSP.DAT");
                FileOutputStream propsOut = new FileOutputStream(myfile);
                try {
                    // Properties.store writes "MESS.DAT" as a comment line and a timestamp comment
                    // before the entries.
                    props.store(propsOut, "MESS.DAT");
                } finally {
                    propsOut.close();
                }
            } catch (Exception es) {
                es.printStackTrace();
            }
        }
    }

    /**
     * Fills 32 components with zeros in the current format and writes them out. Each line has six
     * fields matching positions 1 to 6 used by the getters. In the properties format each
     * component gets the six keys AusAmp_n to MaxLastBytes_n.
     */
    private void generateInitial() {
        String line = "0.00;0.00;0.00;0.00;0;0;";

        StringBuffer buff = new StringBuffer();
        for (int i = 1; i < 33; i++) {
            if (!newType){
                buff.append(line+"\n");
                 lines.put(""+i, line);
            }else{
                props.setProperty("AusAmp_"+i,"0.00");
                props.setProperty("LeerlaufAmp_"+i,"0.00");
                props.setProperty("LastAmp_"+i,"0.00");
                props.setProperty("MaxLastAmp_"+i,"0.00");
                props.setProperty("LastBytes_"+i,"0");
                props.setProperty("MaxLastBytes_"+i,"0");
            }
        }
        try {
            if (!newType) {
                // The line format writes to path itself, not to a derived name.
                OutputStream outs = new FileOutputStream(path);

                Writer writer = new OutputStreamWriter(outs, "UTF-8");
                writer.write(buff.toString());
                writer.flush();
                outs.flush();
                outs.close();
            } else {
                // The properties format writes the same derived file that loadFromFile reads right
                // afterwards.
                String myfile = Parser.replace(path, "MESS.DAT", "MESSP.DAT");
                FileOutputStream propsOut = new FileOutputStream(myfile);
                try {
                    props.store(propsOut, "MESS.DAT");
                } finally {
                    propsOut.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public static void main(String[]args) {
	}
}
