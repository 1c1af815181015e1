/*
 * Keeps the known server and client entries in two vectors and saves or loads the whole store with
 * Java serialization. addServer and removeServer choose the list by type: exactly "server" goes to
 * the server list, and anything else, a null type included (it reads as ""), goes to the client
 * list. Duplicates are found through ServerObject.equals, so a second entry with a stored id is
 * not added.
 */
package wf.flcomserver.manager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class Store implements Serializable {
	
	protected Vector servers;

	protected Vector clients;
	
	public Store() {
		servers = new Vector(); 
		clients = new Vector(); 
	}
	
	public int getObjectCount() {
		return servers.size()+clients.size(); 
	}
	
	/**
	 * Copies the entries into a new array, so resizing or refilling the array leaves the vector
	 * unchanged.
	 */
	public ServerObject[] getServerServers() {
		ServerObject[] result = null;  
		result = new ServerObject[servers.size()]; 
		servers.copyInto(result); 
		return result; 
	}
	
	public ServerObject[] getClientServers() {
		ServerObject[] result = null;  
		result = new ServerObject[clients.size()]; 
		clients.copyInto(result); 
		return result; 
	}
	
	public void addServer(ServerObject server) {
		if(server.getType().equals("server")) {
			if(servers.contains(server)==false) servers.add(server); 
		}
		else {
			if(clients.contains(server)==false) clients.add(server); 
		}
	}

	public void removeServer(ServerObject server) {
		if(server.getType().equals("server")) {
			servers.remove(server); 
		}
		else {
			clients.remove(server); 
		}
	}
	
	/**
	 * Serializes this Store together with both vectors and their entries; a failure is printed and
	 * rethrown as a RuntimeException.
	 */
	public void saveToFile(String path) {
		FileOutputStream fo = null; 
		try {
			fo = new FileOutputStream(path); 
			ObjectOutputStream oo = new ObjectOutputStream(fo); 
			oo.writeObject(this); 
			oo.flush(); 
			fo.flush(); 
			oo.close(); 
			fo.close(); 
		}
		catch(Exception e) {e.printStackTrace(); throw new RuntimeException(e);}
		finally {
			if(fo!=null) try {fo.close();} catch(IOException ce) {}
		}
	}

	/**
	 * Returns null when the file is missing or can't be read, so the caller has to make a new
	 * Store in that case.
	 */
	public static Store readFromFile(String path) {
		Store result = null; 
		FileInputStream fi = null; 
		try {
			fi = new FileInputStream(path); 
			ObjectInputStream oi = new ObjectInputStream(fi); 
			result = (Store)oi.readObject(); 
			oi.close(); 
			fi.close(); 
		}
		catch(Exception e) {
			System.out.println("Noch keine Konfiguration vorhanden");
		}
		finally {
			if(fi!=null) try {fi.close();} catch(IOException ce) {}
		}
		return result; 
	}
	
}
