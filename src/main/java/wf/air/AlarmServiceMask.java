package wf.air;

import de.zentemex.Parser;
import de.zentemex.TextFileUTF8;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

import util.WebConfig;

/**
 * This class represents the Servcie-Maske for the AirMaster in the file format.<br<br>
 * It also generates the inital ALARMSERVICE.DAT if not available.<br>
 * 
 *
 */
public class AlarmServiceMask 
{
	protected java.util.Hashtable lines = null;
	protected java.util.Hashtable channels = null;
	protected java.util.Hashtable aes = null;
	protected java.util.Hashtable other = null;
	
	protected long dk = -1;
	
	/**
	 * Returns the Name of a Channel Module. <br>
	 * 
	 * @param number The Channel Number.
	 * @return The Title.
	 */
	public String getChannelTitle(String number)
	{
		String result = null;
		
		result = (String)channels.get(number);
		if(result == null)
			result = "";
		
		String chan = Util.getCompressorNumberFromDoubleComps(this.dk, Integer.parseInt(number));
		
		result = Parser.replace(result, "'", "´");
		result = Parser.replace(result, "\"", "´´");
		
		return result;
	}
	
	/**
	 * Returns the Name of an Alarm Module. <br>
	 * 
	 * @param number The Alarm Number.
	 * @return The Title.
	 */
	public String getAETitle(String number)
	{
		String result = null;
		
		result = (String)aes.get(number);
		if(result == null)
			result = "";
		
		result = Parser.replace(result, "'", "´");
		result = Parser.replace(result, "\"", "´´");
			
		return result;
	}
	
	/**
	 * Returns the Name of an Other Input. <br>
	 * 
	 * @param number The Number.
	 * @return The Title.
	 */
	public String getOther(String number)
	{
		String result = null;
		
		result = (String)other.get(number);
		if(result == null)
			result = "";
		
		result = Parser.replace(result, "'", "´");
		result = Parser.replace(result, "\"", "´´");
		
		return result;
	}
	
	/**
	 * Sets the Name for a Other Inptu. <br>
	 * 
	 * @param number The Number of the Input.
	 * @param titel The Name.
	 */
	public synchronized void setOther(int number, String titel)
	{
		other.put(number+"", titel);
	}
	
	/**
	 * Sets the Name for a Channel Input. <br>
	 * 
	 * @param number The Number of the Channel Input.
	 * @param titel The Name.
	 */
	public synchronized void setChannelTitle(int number, String titel)
	{
		if(WebConfig.MODEL.equals("MM"))
		{
			if(number>0 && number<17)
				channels.put(number+"",titel);
		}
		else
		{
			if(number>0 && number<33)
				channels.put(number+"",titel);
		}
	}
	
	/**
	 * Sets the Name for a Alarm Module. <br>
	 * 
	 * @param number The Module Number.
	 * @param titel The Name.
	 */
	public synchronized void setAETitle(int number, String titel)
	{
		if(WebConfig.MODEL.equals("MM"))
		{
			if(number>0 && number<65)
				aes.put(number+"",titel);
		}
		else
		{
			if(number>0 && number<133)
				aes.put(number+"",titel);
		}
	}
	
	/**
	 * Constructor. Creates a new Instance in Memory.
	 *
	 */
	public AlarmServiceMask()
	{
		lines = new java.util.Hashtable();
		channels = new java.util.Hashtable();
		aes = new java.util.Hashtable();
		other = new java.util.Hashtable();
	}
	
	
	/**
	 * Loads the ALARMSERVICE.DAT.<br>
	 * If the File does not exists, a empty will be created. <br>
	 * 
	 * @param path The File Path.
	 * @return An AlarmServcieMask representing the ALARMSERVICE.DAT or NULL.
	 */
	public synchronized static AlarmServiceMask loadFromFile(String path)
	{
		File f = new File(path);
		if(f.exists() == false)
		{
			AlarmServiceMask ma = new AlarmServiceMask();
			ma.generateInitialFile(path);
		}
		
		AlarmServiceMask result = null;
		FileInputStream file = null;
		try
		{
			file = new FileInputStream(path);
			BufferedReader read = new BufferedReader(new InputStreamReader(file, "UTF-8"));
			
			
			result = new AlarmServiceMask();
			String line = "";
			
			int count = 1;
			while((line = read.readLine()) != null)
			{
				result.lines.put(count+"", line.substring(0,line.length()-1));
				count++;
			}
			
			read.close();
			file.close();
			
			result.organize();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try { if(file != null) file.close(); } catch(Exception ex) {}
		}
		
		return result;			
	}	
	
	/**
	 * Loads the Servcie-Maske from a InputStream and Creates a Instance of this class.<br>
	 * 
	 * @param file The InputStream.
	 * @return An AlarmServiceMask Instance.
	 */
	public synchronized static AlarmServiceMask loadFromStream(InputStream file)
	{
		AlarmServiceMask result = null;
		
		try
		{
			result = new AlarmServiceMask();
			BufferedReader read = new BufferedReader(new InputStreamReader(file, "UTF-8"));
			
			String line = "";
			
			int count = 1;
			while((line = read.readLine()) != null)
			{
				result.lines.put(count+"", line.substring(0,line.length()-1));
				count++;
			}
			
			read.close();
			file.close();
			
			result.organize();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return result;		
	}
	
	/**
	 * Writes this instance to a file with the given path.<br>
	 * 
	 * @param path The file path.
	 */
	public synchronized void writeToFile(String path)
	{
		int nok = 0;
		if(aes == null || aes.size() == 0)
			nok++;
		if(channels == null || channels.size() == 0)
			nok++;
		if(other == null || other.size() == 0)
			nok++;
		
		if(nok == 0)
		{
			StringBuffer buff = new StringBuffer();
			
			if(WebConfig.MODEL.equals("MM"))
			{			
				for(int i=1; i<17; i++)
				{
					buff.append(getChannelTitle(i+"")+";\n");
				}
			
				for(int i=1;i<65;i++)
				{
					buff.append(getAETitle(i+"")+";\n");
				}
				
				for(int i=1; i<5;i++)
				{
					buff.append(getOther(i+"")+";\n");
				}
			}
			else
			{
				for(int i=1;i<33;i++)
				{
					buff.append(getChannelTitle(i+"")+";\n");
				}
			
				for(int i=1;i<133;i++)
				{
					buff.append(getAETitle(i+"")+";\n");
				}
				
				for(int i=1; i<5;i++)
				{
					buff.append(getOther(i+"")+";\n");
				}
			}
			
			FileOutputStream outs = null;
			try
			{
				outs = new FileOutputStream(path);
				
				Writer w = new OutputStreamWriter(outs, "UTF-8");
				w.write(buff.toString());
				w.flush();
				
				outs.flush();
				outs.getFD().sync();
				outs.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				try { if(outs != null) outs.close(); } catch(Exception ex) {}
			}
		}
	}
	
	
	/**
	 * Puts the content of the lines-hashtable to the others.
	 *
	 */
	protected void organize()
	{
		if(WebConfig.MODEL.equals("MM"))
		{
			//MM
			//Channels (16)
			for(int i=1; i<17; i++)
			{
				String val = (String)lines.get(i+"");
				channels.put(i+"", val == null ? "" : val);
			}
			
			for(int i=17; i<81; i++)
			{
				String val = (String)lines.get(i+"");
				int ni = i-16;
				aes.put(ni+"", val == null ? "" : val);
			}
			
			for(int i=81; i<85; i++)
			{
				String val = (String)lines.get(i+"");
				int ni = i-80;
				other.put(ni+"", val == null ? "" : val);
			}
		}
		else
		{
			//Channels (32)
			for(int i=1; i<33; i++)
			{
				String val = (String)lines.get(i+"");
				channels.put(i+"", val == null ? "" : val);
			}
			
			//Aes (132)
			for(int i=33; i<165; i++)
			{
				String val = (String)lines.get(i+"");
				int ni = i-32;
				aes.put(ni+"", val == null ? "" : val);
			}
			
			//Other Inputs
			for(int i=165; i<169; i++)
			{
				String val = (String)lines.get(i+"");
				int ni = i-164;
				other.put(ni+"", val == null ? "" : val);
			}
		}
		
		lines.clear();
	}
	
	/**
	 * Main to test and to generate Initial file.
	 *
	 */
	public static void main(String[] args)
	{
		try
		{
			AlarmServiceMask asm = new AlarmServiceMask();
			asm.generateInitialFile("C:/downloads/testasm.dat");
			asm = AlarmServiceMask.loadFromFile("C:/downloads/testasm.dat");
			
			System.out.println(asm.getOther("3"));
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Generates the inital File from Scratch with column names.<br>
	 * 
	 * @param path The file path.
	 */
	public synchronized void generateInitialFile(String path)
	{
		File f = new File(path);
		
		if(f.exists()==false)
		{
			StringBuffer buff = new StringBuffer();
			if(WebConfig.MODEL.equals("MM"))
			{
				//MM Devices
				for(int i=1; i<85; i++)
				{
					if(i<17)
					{
						buff.append("Modul "+i+";\n");
					}
					else if(i>16)
					{
						if(i==81)
						{
							buff.append("Luftfilterintervall;\n");
						}
						else if(i == 82)
						{
							buff.append("Ölfilterintervall;\n");
						}
						else if(i==83)
						{
							buff.append("Ölabscheider;\n");
						}
						else if(i==84)
						{
							buff.append("Ölwechsel;\n");
						}
						else
						{
							buff.append(";\n");
						}
						
					}
				}
			}
			else
			{
				//R Devices
				for(int i=1; i<169; i++)
				{
					if(i<33)
					{
						buff.append("Modul "+i+";\n");
					}
					else if(i>32)
					{
						if(i==165)
						{
							buff.append("Luftfilterintervall;\n");
						}
						else if(i == 166)
						{
							buff.append("Ölfilterintervall;\n");
						}
						else if(i==167)
						{
							buff.append("Ölabscheider;\n");
						}
						else if(i==168)
						{
							buff.append("Ölwechsel;\n");
						}
						else
						{
							buff.append(";\n");
						}
						
					}
				}
			}
				
			TextFileUTF8 tf = new TextFileUTF8(path);
			tf.write(buff.toString());		
		}
	}
}
