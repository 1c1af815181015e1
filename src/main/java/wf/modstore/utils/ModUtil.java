/*
 * Returns true only if LOGGER.CFG under the application directory exists, deserializes to a
 * ModLogConfig with at least one channel, and was modified within the last 24 hours or the app
 * runs in simulation. Any Throwable, such as a corrupt file, is swallowed and gives false.
 */
package wf.modstore.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import util.WebConfig;

import wf.modstore.ModLogConfig;

public class ModUtil {

	public static boolean hasModBusSensor() {
		boolean result = false;
		try{
			
			File f = new File(WebConfig.getAppDir()+ "/LOGGER.CFG"); 
			if(f.exists()){

							
				long lastmod = f.lastModified();
				long now = System.currentTimeMillis();
				// 24 * 60 * 60 * 1000 milliseconds.
				long oneday = 86400000L;
				
				boolean fresh = false;
				if(now-lastmod < oneday){
					fresh = true;
		
				}				
				
				if(WebConfig.getIsSimulation() == 1){
					fresh = true;
				}
				
				FileInputStream fi = new FileInputStream(WebConfig.getAppDir() + "/LOGGER.CFG");
				try {
				ObjectInputStream oi = new ObjectInputStream(fi);								
				ModLogConfig mcfg = (ModLogConfig)oi.readObject();
				if(mcfg!=null){
				int size = mcfg.CHANNELS.size();
										
				if(size > 0 && fresh == true){
					result = true;
						}
					}
				oi.close();
				} finally {
					fi.close();
				}
				}			
			}catch(Throwable e){
							
		}
		return result;
	}

	
	
}
