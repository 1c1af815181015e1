/*
 * Stores one object in a file with Java serialization and reads it back. Both methods catch
 * exceptions instead of passing them on. With a log file name from the constructor the exceptions
 * are written through LogFile; otherwise they are printed.
 */
package de.zentemex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectFile {

    private String LOGFILE=null;
    public LogFile logClass;

    public ObjectFile() {

    }

    /**
     * logClass is set here; the no-argument constructor leaves both fields null, so errors go to
     * standard output.
     */
    public ObjectFile (String logfilename) {
        LOGFILE=logfilename;
        logClass = new LogFile();
    }

   public Object loadFromFile(String Filename) {
       Object obj = null;
       try {
       File file = new File(Filename);
        // A missing file returns null without logging; a read error also returns null after being
        // logged or printed.
        if (file.exists())
        {

            FileInputStream o = new FileInputStream(file);
            try {
            ObjectInputStream output = new ObjectInputStream(o);
            obj = output.readObject();
            output.close();
            } finally {
            o.close();
            }
        }
      } catch (Exception e) { if (LOGFILE != null) logClass.writeLogFile(LOGFILE,e.toString()); else System.out.println(e); }
      return obj;
   }

    public void writeToFile(Object obj, String Filename) {
       try{
        File file = new File(Filename);
        // Opening the stream truncates any existing file before the object is written.
        FileOutputStream o = new FileOutputStream(file);
        try {
        ObjectOutputStream output = new ObjectOutputStream(o);
        output.writeObject(obj);
        output.flush();
        output.close();
        } finally {
        o.close();
        }
        }
       catch (Exception  e) { if (LOGFILE != null) logClass.writeLogFile(LOGFILE,e.toString()); else System.out.println(e); }
   }
}
