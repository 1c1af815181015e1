/*
 * Serializable record of one server or client: name, IP, location, type, MAC and id. Store files
 * these records by type and finds duplicates through equals, which compares ids only.
 */
package wf.flcomserver.manager;

import java.io.Serializable;

public class ServerObject implements Serializable {

	protected String name, ip, location, type, mac, id;
	
	
	/**
	 * Lets the name, IP, location and type getters return "" instead of null; getMac and getId
	 * return the raw field.
	 */
	protected String notNull(String src) {
		if(src==null) return ""; 
		return src; 
	}

	public String getIp() {
		return notNull(ip);
	}
	
	public void setIp(String ip) {
		this.ip = ip;
	}
	
	public String getLocation() {
		return notNull(location);
	}
	
	public void setLocation(String location) {
		this.location = location;
	}
	
	public String getName() {
		return notNull(name);
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getType() {
		return notNull(type);
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Two objects are equal when their ids match, whatever the other fields hold. This id must not
	 * be null, and the argument must be a ServerObject, or an exception is thrown.
	 */
	@Override
	public boolean equals(Object fremd) {
		boolean result = false, gleich = false;
		ServerObject remote = (ServerObject)fremd;
		gleich = getId().equals(remote.getId());
		result = gleich; 
		return result;
	}

	public String getMac() {
		return mac;
	}
	
	public void setMac(String mac) {
		this.mac = mac;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
}
