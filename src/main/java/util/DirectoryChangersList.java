/*
 * Serializable collection of IP strings kept in a Vector without duplicates.
 */
package util;

import java.io.Serializable;
import java.util.Vector;

public class DirectoryChangersList implements Serializable{

	
	private static final long serialVersionUID = -7594959143938582142L;
	Vector ips = new Vector();
	
	/**
	 * Adds only when no equal string is present, with equality decided by equals.
	 */
	public void addIP(String ip){
		if(!this.ips.contains(ip))
		this.ips.add(ip);
	}
	
	public boolean hasIP(String ip){
		
		boolean result = false;
		
		result = this.ips.contains(ip);
		
		return result;
		
	}
	
	public void clear(){
		this.ips.clear();
		this.ips = new Vector();
	}
}
