/*
 * Repeats the upload of the selected file to the address held in Main until interrupted, then
 * waits the chosen interval before the next round. Each round builds a new Client and prepends its
 * lines to the output pane, so the newest entry appears on top.
 */
package dorletix.test;

import client.Client;

import java.util.Date;

public class MultiThread extends Thread {

	protected Main main = null;

	public MultiThread(Main frame){
		main = frame;
		main.ausgabe.setText(main.getTime(new Date()) +  ":: Starte mehrfaches Senden von " + main.file + "\n");
		this.start();
	}

	public void run(){
		while (true){
			try{
				Date start = new Date();
				main.ausgabe.setText(main.getTime(start) + ":: Upload Datei " + main.file + " gestartet.\n" +  main.ausgabe.getText());
				String message = "";
				Client cl = new Client(main.ip,10050,main.dir,false);
				int res = cl.putFileNew(main.filename);
				if(res == 22) message = "Datei erfolgreich gesendet\n";
				else message = "Datei konnte nicht gesendet werden\n";
				Date ende = new Date();
				message =  main.getTime(ende) + ":: " + message;
				main.ausgabe.setText(message + main.ausgabe.getText());
				// Integer division truncates the result, for example 2900 ms gives 2 seconds.
				long dauer = (ende.getTime() - start.getTime())/1000;
				main.ausgabe.setText( "Dauer:: " + dauer + " Sekunden\n" +  main.ausgabe.getText());
			} catch(Exception e){
				e.printStackTrace();
			}

			try{
				//Warten
				String val = (String)main.wartezeit.getSelectedItem();
				// The interval is read again every round, for example "8" gives 8000 ms.
				long t = 1000 * Long.parseLong(val);
				main.ausgabe.setText("Warte " + val + " Sekunden\n" + main.ausgabe.getText());
				sleep(t);
			} catch(InterruptedException ex){
				// This is the only way out of the loop, reached when the cancel button's interrupt
				// hits or precedes this sleep.
				return;
			} catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}

}
