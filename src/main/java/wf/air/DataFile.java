/*
 * Parses a text file whose first line supplies a ten-character date and whose following lines each
 * become a DataLine. main prints each line's time and field 2 as a manual check.
 */
package wf.air;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class DataFile {
	
	protected String datum = "";
	
	protected DataLine[] data = null;
	
	/**
	 * Returns a DataFile even when reading fails. A missing file, or a first line shorter than 10
	 * characters, is caught and leaves data null.
	 */
	public static DataFile loadFromFile(String path){
		
		Vector temp = new Vector();
		
		DataFile result = null;
		
		try {
			
			result = new DataFile();
			
			FileInputStream file = new FileInputStream(path);
			try {
			BufferedReader read = new BufferedReader(new InputStreamReader(file));
			String line = "";
			int count = 1;
			
			while((line = read.readLine())!=null){
				
				if(count == 1){
					result.datum = line.substring(0, 10);
				} else {
					DataLine l = new DataLine(line);
					temp.add(l);
				}
				
				count ++;
			}
			
			read.close();
			} finally {
				file.close();
			}
			
			// The Vector is copied into an array, so an existing file with only the header line
			// gives an empty array rather than null.
			result.data = new DataLine[temp.size()];
			temp.copyInto(result.data);
			temp.clear();
			temp = null;
							
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
		
	}
	
	public static void main(String[] args) {
		try {
			DataFile f = DataFile.loadFromFile("C:/eclipseWT/wf/wfpc/2005-11-21.air");
			System.out.println(f.getDatum());
			DataLine[] lines = f.getData();
			if(lines != null){
				for (int i = 0; i < lines.length; i++) {
					System.out.println(lines[i].getTime() + " :: " + lines[i].getField(2));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the datum
	 */
	public String getDatum() {
		return datum;
	}

	/**
	 * @return the data
	 */
	public DataLine[] getData() {
		return data;
	}

}
