/*
 * Keeps a properties file of per-input unit strings (AE1 to AE132), per-input time signatures and
 * five alarm delay settings. The constructor loads or creates the file, and the getters read the
 * in-memory Properties. Setters change only memory and save() writes everything back, so setter
 * changes are lost unless save() follows.
 */
package wf.air;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.Properties;

public class UniversalSensor implements Serializable
{
private Properties props=new Properties();
private String file;

/**
 * Seeds every key with a default: empty strings for inputs 1 to 132 and 30 for each alarm delay.
 */
private synchronized void generateInitial()
{
	
for (int i=1;i<133 ;i++ )
{
	props.setProperty( "AE"+i,"" );
	props.setProperty( "Time_"+i,"" );
	
	
	
}	
//alarm delay defaults
props.setProperty( "AlarmDelayCompressors","30" );
props.setProperty( "AlarmDelayAECompressors","30" );
props.setProperty( "AlarmDelayAEMaster","30" );
props.setProperty( "AlarmDelayAEAnalog","30" );
props.setProperty( "AlarmDelayDIAnalog","30" );

	
}	

	
public UniversalSensor( String filename )
{
try
{
	File f=new File( filename );
	if( f.exists() == true )
	{
		// Defaults go in before the load, so keys present in the file override them and keys
		// absent from it keep their defaults.
		generateInitial();
		file=filename;
		FileInputStream fi=new FileInputStream( file );
		try
		{
			props.load( fi );
		}
		finally
		{
			fi.close();
		}
		
		// Only a missing AlarmDelayCompressors triggers this block, which writes the five delays
		// and rewrites the file; other delay keys missing from an older file already hold 30 from
		// generateInitial.
		if (props.getProperty( "AlarmDelayCompressors") ==null)
{
	props.setProperty( "AlarmDelayCompressors","30" );
	props.setProperty( "AlarmDelayAECompressors","30" );
	props.setProperty( "AlarmDelayAEMaster","30" );
	props.setProperty( "AlarmDelayAEAnalog","30" );
	props.setProperty( "AlarmDelayDIAnalog","30" );

	file=filename;
	FileOutputStream fo=new FileOutputStream( file );
	try
	{
	props.store( fo,"UniversalSensor" );
	fo.flush();
	// Syncing the descriptor forces the written bytes to disk before close.
	fo.getFD().sync();
	}
	finally
	{
	fo.close();
	}

}

	}
	else
	{
		
		file=filename;
		generateInitial();
		FileOutputStream fo=new FileOutputStream( file );
		try
		{
			props.store( fo,"UniversalSensor" );
			fo.flush();
			fo.getFD().sync();
		}
		finally
		{
			fo.close();
		}
	}
	
	
}
catch( Exception e )
{
	// Errors here are only printed, so a failed read leaves the object with the defaults plus
	// whatever was loaded.
	e.printStackTrace();
}
}

//==============================================================================================================================================================
public String getTimeSignature(int ae)
{
	
	
return props.getProperty( "Time_"+ae,"" );
	
}

public synchronized void setTimeSignature(int ae,String val)
{
// Properties rejects a null val with an exception; unlike setEinheit, this method does not replace
// null.
props.setProperty( "Time_"+ae,val );	
	
}
//==============================================================================================================================================================
//ALARM DELAY
public int getAlarmDelayCompressors()
{
int result=30;	
try
{
// A missing or non-numeric value falls back to 30; the other delay getters below follow the same
// rule.
result=Integer.parseInt( props.getProperty( "AlarmDelayCompressors","30" ) );
}
catch( Exception e )
{
result=30;
}
	
return result;	
}

public int getAlarmDelayAEAnalog()
{
	int result=30;	
	try
	{
	result=Integer.parseInt( props.getProperty( "AlarmDelayAEAnalog","30" ) );
	}
	catch( Exception e )
	{
	result=30;
	}
		
	return result;	
	}

public int getAlarmDelayAEMaster()
{
	int result=30;	
	try
	{
	result=Integer.parseInt( props.getProperty( "AlarmDelayAEMaster","30" ) );
	}
	catch( Exception e )
	{
	result=30;
	}
		
	return result;	
	}

public int getAlarmDelayDIAnalog()
{
	int result=30;	
	try
	{
	result=Integer.parseInt( props.getProperty( "AlarmDelayDIAnalog","30" ) );
	}
	catch( Exception e )
	{
	result=30;
	}
		
	return result;	
	}

public int getAlarmDelayAECompressors()
{
	int result=30;	
	try
	{
	result=Integer.parseInt( props.getProperty( "AlarmDelayAECompressors","30" ) );
	}
	catch( Exception e )
	{
	result=30;
	}
		
	return result;	
	}

/**
 * The string is stored unchecked, so a non-numeric value later reads back as 30.
 */
public synchronized void setAlarmDelayCompressors(String time)
{
props.setProperty( "AlarmDelayCompressors", time);	
}

public synchronized void setAlarmDelayAEAnalog(String time)
{
	props.setProperty( "AlarmDelayAEAnalog", time);	
	}

public synchronized void setAlarmDelayAEMaster(String time)
{
	props.setProperty( "AlarmDelayAEMaster", time);	
	}

public synchronized void setAlarmDelayDIAnalog(String time)
{
	props.setProperty( "AlarmDelayDIAnalog", time);	
	}

public synchronized void setAlarmDelayAECompressors(String time)
{
	props.setProperty( "AlarmDelayAECompressors", time);	
	}


//==============================================================================================================================================================
public synchronized void save()
{
try
{
FileOutputStream fo=new FileOutputStream( file );
try
{
props.store( fo,"UniversalSensor" );
fo.flush();
fo.getFD().sync();
}
finally
{
fo.close();
}
}
catch( Exception e )
{
	e.printStackTrace();
	// Unlike the constructor, a failed save is rethrown to the caller as an unchecked exception.
	throw new RuntimeException( e );
}
}
//=================================================================================
public String getEinheit( int ae )
{
String result="";	
String key="AE"+ae;
// No default is given, so an input number without a key yields null, not "".
result=props.getProperty( key );

return result;	
}

public synchronized void setEinheit( int ae,String wert )
{
String key="AE"+ae;
// Properties rejects null values, so null becomes an empty string.
if(wert ==null){wert="";}

props.setProperty( key,wert );	
}
//=================================================================================
public static void main( String[] args )
{
// Round trip: sets time signature 20, saves, reopens the file and prints the stored value.
UniversalSensor sens=new UniversalSensor( "C:/temp/UNIVERSAL.DAT" );	
sens.setTimeSignature( 20,"sec" );
sens.save();

sens=new UniversalSensor( "C:/temp/UNIVERSAL.DAT" );
System.out.println( sens.getTimeSignature( 20 ) );
}
}
