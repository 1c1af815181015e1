package wf.air;

/**
 * Clears TodayThread.SYNCHRONISATION once an hour, forever; exceptions are printed and the loop
 * continues.
 */
public class ThreadRestarter extends Thread{


	public ThreadRestarter(){
		start();
	}

public void run(){
	while(true){
		try{
			//reset the synchronisation flag once an hour
			sleep(3600*1000);

			System.out.println("THread Restarter running.!!!");

			TodayThread.SYNCHRONISATION=0;

		}catch(Exception e){e.printStackTrace();}
	}
}
}
