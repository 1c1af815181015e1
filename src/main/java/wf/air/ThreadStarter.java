/*
 * Watchdog that wakes every two minutes and compares the current seconds-since-midnight with the
 * time of the first entry in TodayThread.CURRENT. When the two differ by more than 120 seconds, it
 * stops the shared CommunicatorServlet.todayThread and replaces it with a new one built from
 * WebConfig.
 */
package wf.air;

import java.util.Date;

import util.WebConfig;

import wf.air.binaer.BinEntry;

public class ThreadStarter extends Thread{

	public ThreadStarter(){
		// This must come before start(), which would otherwise reject it; as a daemon, this loop
		// does not keep the JVM alive.
		setDaemon(true);
		start();
		
		System.out.println("Starter Thread started.");
	}
	
	
public void run(){
	
	while(true)
	{
		try{
			
			sleep(2*60*1000);
			
			long now=getNowInSeconds();
			
			BinEntry[] ent=TodayThread.CURRENT;
			if (ent!=null){
			// Example: now 36000 and datatime 35800 give diff 200, which is above 120, so a
			// restart follows.
			long datatime=ent[0].getTime();
			
			
			long diff=now-datatime;
			
			if (diff<0){diff=diff*-1;}
			
			// Restart only when the newest entry is older than one check interval.
			if (diff>2*60){
					
			
					//restart
					try{
						CommunicatorServlet.todayThread.anhalten();
					}catch(Throwable e1){e1.printStackTrace();}
					CommunicatorServlet.todayThread=null;
					sleep(1000);
					// A non-numeric port makes parseInt throw; the outer catch logs it and
					// todayThread stays null until the next check.
					CommunicatorServlet.todayThread=new TodayThread(WebConfig.getAppDir(),WebConfig.getAirleaderIP(),Integer.parseInt(WebConfig.getAirleaderport()));
					System.out.println("TodayThread restarted");
			}
					
		}
		
	}catch(Throwable e){e.printStackTrace();}
}
}



//===============================================================================================
public long getNowInSeconds(){
	//returns the seconds elapsed since midnight
	long result=0;
	
	Date datum=new Date();
	int hour=datum.getHours();
	int minute=datum.getMinutes();
	int secs=datum.getSeconds();	
	
result=hour*60*60;	
result+=(minute*60);
result+=secs;

return result;
}
//===============================================================================================

protected void finalize() throws Throwable{
super.finalize();
this.interrupt();
}
	
}
