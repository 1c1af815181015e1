/*
 * Command-line poller: given the controller IP and a config folder as arguments, it prints the
 * time, consumption, the four master inputs and each module's two inputs once a second.
 */
package wf.airleader.api;

public class Test {


	
	public static void main(String[] args) {
		
		try {
			String ip = args[0];
			String dir = args[1];
			// Config is read once here; each loop pass builds a new DataSet and so a new Client.
			DataPoll poll = new DataPoll(ip, dir);
			// Loops without end; the catch is outside the loop, so the first exception, including
			// one from a missing argument, ends the program after printing its trace.
			while (true) {
				DataSet set = poll.getDataSet();
				Controler con = set.getControler();
				System.out.println("Time="+set.getTime());
				System.out.println("Time="+set.getTimeString());
				System.out.println("V="+con.getConsum());
				System.out.println("Druck="+con.getAE1() );
				
				System.out.println("AE2="+con.getAE2() );
				System.out.println("AE3="+con.getAE3() );
				System.out.println("AE4="+con.getAE4() );
				
				Modul[] mods = set.getModules();
				for (int i=0; i<mods.length; i++) {
					System.out.println("Modul Nr "+mods[i].getNumber()+" AE1="+mods[i].getAE1()+" AE2="+mods[i].getAE2());
				}
				
				Thread.sleep(1000L);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

}
