/*
 * Prints each text line of a file and then the number of lines; main runs it on a fixed path.
 */
package wf.air;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class LogTest {

    public LogTest(String path) {
        
        // Both resources are closed even when reading fails; any exception is printed and the
        // count line is then skipped.
        try(FileInputStream file = new FileInputStream(path);
        BufferedReader read = new BufferedReader(new InputStreamReader(file))){
        String line = "";
        int count = 0;
        while ((line = read.readLine())!=null)
        {
            System.out.println(line);
            count++;
        }
        System.out.println(count+ "Lines");
        }
        catch(Exception e){e.printStackTrace();}
    }

    
    public static void main(String[] args) {
        new LogTest("C:/eclipseWT/wf/addons/Daten-SD-Karte-ohne CRC16/20060720.LOG");
    }
}
