/*
 * Builds a simulation log by loading two daily binary log files, appending the second file's
 * entries to the first and writing the combined set to a new file.
 */
package wf.addons;

import wf.air.binaer.BinReader;

public class SimGen
{

	public static void main(String[] args)
	{
		
		BinReader file1 = new BinReader("C:/daten/sample/20070111.LOG");
		file1.loadAll();
		
		BinReader file2 = new BinReader("C:/daten/sample/20070112.LOG");
		file2.loadAll();
		
		file1.addEntries(file2.getEntries());
		file1.writeToFile("C:/daten/sample/simulation.LOG");
		

	}

}
