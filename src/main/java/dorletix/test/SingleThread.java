/*
 * Uploads the selected file once on its own thread and logs the start, the result and the duration
 * into Main's output pane.
 */
package dorletix.test;

import client.Client;

import java.util.Date;

public class SingleThread extends Thread {

	private Main main = null;

	public SingleThread(Main frame){
		main = frame;
		this.start();
	}

	public void run(){
		try{
			Date start = new Date();
			main.ausgabe.setText(main.getTime(start) + ":: Upload Datei " + main.file + " gestartet.\n");
			String message = "";
			Client cl = new Client(main.ip,10050,main.dir,false);
			int res = cl.putFileNew(main.filename);
			// Only a return value of 22 counts as success.
			if(res == 22) message = "Datei erfolgreich gesendet\n";
			else message = "Datei konnte nicht gesendet werden\n";
			Date ende = new Date();
			message =  main.getTime(ende) + ":: " + message;
			main.ausgabe.setText(message + main.ausgabe.getText());
			long dauer = (ende.getTime() - start.getTime())/1000;
			main.ausgabe.setText( "Dauer:: " + dauer + " Sekunden\n" +  main.ausgabe.getText());
		} catch(Exception e){
			e.printStackTrace();
		} finally {
			// Runs after success, failure or an exception, so the controls locked by
			// startSingleThread are re-enabled.
			main.handleButtons();
		}
	}


}
