/*
 * Appends a timestamped message to a text file. It reads back all existing lines, adds the message
 * after them and then rewrites the whole file.
 */
package de.zentemex;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;

public class LogFile {

   public void writeLogFile(String Filename, String mess) {
     Date date = new Date();
     mess = date.toString()+" "+mess;
     StringBuffer themessage = new StringBuffer();
     String s = "";
     try {
       File infile = new File(Filename);
       // Each line read back gets a newline, so the previous message, which was stored without
       // one, is separated from the new one here.
       if (infile.exists()) {
          FileInputStream i = new FileInputStream(infile);
          DataInputStream input = new DataInputStream(i);
          while ((s = input.readLine()) != null) themessage.append(s+"\n");
          input.close();
          i.close();
       }
     }
     catch (Exception e) {System.out.println(e);}
     themessage.append(mess);
     try {
       File file = new File(Filename);
       FileOutputStream o = new FileOutputStream(file);
       DataOutputStream output = new DataOutputStream(o);
       // writeBytes keeps only the low eight bits of each char.
       output.writeBytes(themessage.toString());
       output.flush();
       output.close();
       o.close();
     }
     catch (Exception e) {System.out.println(e);}
   }
}
