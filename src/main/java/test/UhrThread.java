/*
 * Runs one Season start event on its own thread as soon as constructed.
 */
package test;

import wf.addons.Season;

public class UhrThread extends Thread{

	public UhrThread(){
		
		start();
	}
	@Override 
	public void run(){
		
		Season s = new Season();
		
		s.proceedStartEvent();
	}
}
