/*
 * Bundles the logger setup (channels keyed by Integer, queries keyed by Long, String-to-Long
 * mappings and one SerialConfig) and saves or loads the whole object with Java serialization at
 * the path in CONFIGPATH. load returns null on any failure, such as a missing or unreadable file
 * or an object of another type, so callers must check the result.
 */
package wf.modstore;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;

public class ModLogConfig implements Serializable {

	
	/**
	 * Static fields are not part of the serialized object, so these constants and CONFIGPATH never
	 * reach the file; only the instance tables and SERIAL do.
	 */
	public static int COMMUNICATION_RTU = 1;
	public static int COMMUNICATION_TCP = 0;
	
	public static int DATATYPE_FLOAT = 0;
	public static int DATATYPE_DOUBLE = 1;
	public static int DATATYPE_INT = 2;
	public static int DATATYPE_LONG = 3;
	public static int DATATYPE_BOOL = 4;
	public static int DATATYPE_BOOL_FROM_INT = 5;
	
	
	public static final long serialVersionUID = 46L;

	public Hashtable<Integer,ChannelConfig> CHANNELS = new Hashtable<Integer,ChannelConfig>();
	public Hashtable<Long,QueryConfig> QUERIES = new Hashtable<Long,QueryConfig>();
	public Hashtable<String,Long> MAPPINGS = new Hashtable<String,Long>();	
	
	public SerialConfig SERIAL = new SerialConfig();
	
	/**
	 * Not final and read on every write and load call, so reassigning it redirects both.
	 */
	public static String CONFIGPATH = "/opt/EASY/AL/LOGGER.CFG";

	public ModLogConfig(){		
	}
	
	public static void write(ModLogConfig c){
		String file = CONFIGPATH;
		try(FileOutputStream fi = new FileOutputStream(file)){
			ObjectOutputStream oo = new ObjectOutputStream(fi);
		
			oo.writeObject(c);

			oo.flush();
			fi.flush();
			fi.getFD().sync();
			
			oo.close();			
			fi.close();			

		}catch(Exception es){
			es.printStackTrace();
		}
	}
	
	public static ModLogConfig load(){ 
		String file = ModLogConfig.CONFIGPATH;
		ModLogConfig result = null;
		try(FileInputStream fi = new FileInputStream(file)){
			ObjectInputStream oi = new ObjectInputStream(fi);
			
			result = (ModLogConfig)oi.readObject();
			
			oi.close();
			fi.close();		

		}catch(Exception e){
			e.printStackTrace();
		}
		
		return result;
	}
	
	
	
	
}
