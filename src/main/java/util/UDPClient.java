/*
 * Broadcasts LOAD to UDP port 8000 and collects each reply as a string into the caller's Vector.
 * The constructor blocks until the receive loop ends on the first receive error, after which the
 * socket is closed.
 */
package util;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;

public class UDPClient
{
	public DatagramSocket clientSocket = null;
	byte[] sendData = new byte[1024];
	byte[] receiveData = new byte[1024];
	boolean running = true;
	long timestamp = 0;
	public static Vector maps = null;
	

	
	public UDPClient(Vector tmp)
	{
		timestamp = System.currentTimeMillis();
		try
		{
			clientSocket = new DatagramSocket();
			clientSocket.setBroadcast(true);
			// Each receive waits at most 3000 ms, so three seconds without a reply ends
			// collection.
			clientSocket.setSoTimeout(3000);
			InetAddress IPAddress = InetAddress.getByName("255.255.255.255");
			String sentence = "LOAD"; 
			sendData  = sentence.getBytes(); 
            DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, IPAddress, 8000); 
            clientSocket.send(sendPacket);
            run(tmp);
		}
		catch(Exception e)
		{e.printStackTrace(); if (clientSocket != null) clientSocket.close();}
	}
	
   
	
	public void run(Vector t)
	{
		do
		{
		try
		{
			DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length); 
		    clientSocket.receive(receivePacket);
		    timestamp = System.currentTimeMillis();
		    // Only the received bytes are converted, so the shared 1024-byte buffer can be reused;
		    // longer datagrams are cut to its size.
		    String modifiedSentence = new String(receivePacket.getData(), receivePacket.getOffset(), receivePacket.getLength());    
		    
		    t.addElement(modifiedSentence);
		    System.out.println("FROM SERVER:" + modifiedSentence); 
		}
		catch(Exception es)
		{running=false;}
		}
		while(running);
		try
		{
		clientSocket.close();
		}
		catch(Exception e)
		{}
	
	}
	
	

	
	public static void main(String[] args)
	{
	}
}
