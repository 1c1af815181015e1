/*
 * Starts a background thread that creates a new UhrThread every 30 seconds, forever; exceptions
 * are printed and the loop keeps going. The other methods query a Client on port 10050 or a
 * ConfigHandler and print what they return.
 */
package test;

import client.Client;

import util.WebConfig;

import wf.air.ConfigHandler;
import wf.air.binaer.BinEntry;

public class UhrRunner extends Thread{

	
	public UhrRunner(){
	
		// start() runs in the constructor, so run may begin before this line prints.
		start();
		System.out.println("Stress Start");
	}
	
	@Override
	public void run(){
		int x=0;
		
		while(true){
			
			try{

				new UhrThread();
			
				double rand = Math.random();
			
				double seconds = 60 * rand;
			
				if(seconds==0){
					seconds = 0.01;
				}
				sleep(30000);
			}
			catch(Exception e){
				e.printStackTrace();
			}
	
		}
	}
	public static void main(String[] args){
	
	}
	
	
	private void getRamData(){

		String dir = WebConfig.getAppDir();
		
		
		try{
			
			Client cl = new Client(WebConfig.getAirleaderIP(),10050,dir+"/");
			
			BinEntry[] entries = cl.getMemoryData();
		
			if(entries != null){

				System.out.println(entries.length+" Datensätze aus Puffer geholt.");
			
			}
			
		}
		
		catch(Exception e){
			
			e.printStackTrace();
			
		}
			
		
	}
	
	private void getCurrentData(){
		
		
		try{
			
			Client cl = new Client(WebConfig.getAirleaderIP(),10050,WebConfig.getAppDir()+"/");
			
			BinEntry[] entries = cl.getCurrentData();
		
			if(entries != null){
			
				// Only the first entry is printed; an empty array throws here, and the catch
				// prints the exception.
				System.out.println("Verbrauch = "+entries[0].getVerbrauchsZahl());
				
			}
			
		}
		
		catch(Exception e){
			
			e.printStackTrace();
			
		}
			
		
	}
	public void getConfig(){
		

		ConfigHandler ch = new ConfigHandler();
	
		System.out.println("CFG MESS="+ch.getError());
		
	}

}
