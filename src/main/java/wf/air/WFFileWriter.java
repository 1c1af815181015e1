/*
 * Holds one file path and reads or writes that file's whole text through a new TextFileUTF8
 * instance for each call.
 */
package wf.air;

import de.zentemex.TextFileUTF8;

import java.io.File;

public class WFFileWriter {
	protected String file;
	
	
	public WFFileWriter(String path)
	{
		file=path;
	}
	
	/**
	 * Any exception while checking is printed and reported as false.
	 */
	public boolean exists()
	{
		boolean result=false;
		
		try
		{
			File f = new File(file);
			result = f.exists();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	public void write(String content)
	{
		TextFileUTF8 tf = new TextFileUTF8(file);
		tf.write(content);
	}
	
	public String getContent()
	{
		TextFileUTF8 tf = new TextFileUTF8(file);
		return tf.read();
	}

}
