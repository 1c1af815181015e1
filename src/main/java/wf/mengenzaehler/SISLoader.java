/*
 * A thread, started on construction, that keeps the local exports/SIS directory in sync with the
 * SIS file list of the remote box at the configured address on port 10050. Every 30 minutes, work
 * downloads each listed file whose name is not already present locally. loadAll downloads every
 * listed file, whether or not it exists locally. TIMESTAMP records when the last work run began.
 */
package wf.mengenzaehler;

import client.ClientBlackBox;

import java.io.File;

import util.WebConfig;

public class SISLoader extends Thread{
	public static long TIMESTAMP = 0;
	public boolean running = true;
	public SISLoader(){
		this.checkDirectory();
		this.start();
	}
	public void checkDirectory(){
		File f = new File(WebConfig.getAppDir()+"/exports/SIS/");
		if(!f.exists())f.mkdirs();
	}
	public void run(){
		while(this.running){
			try{
				this.work();
				this.sleep(1000*60*30);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	public void work(){
		TIMESTAMP = System.currentTimeMillis();
		File localdir = new File(WebConfig.getAppDir()+"/exports/SIS/");
		// A missing directory gives null, which is treated as having no local files.
		String[] locales = localdir.list();
		ClientBlackBox cbl = new ClientBlackBox(WebConfig.getAirleaderIP(),10050);
		String[] remotes = cbl.getSISFileList();
		if(remotes != null && remotes.length > 0){
			for(int i = 0;i < remotes.length; i++){
				String such = remotes[i];
				int da = 0;
				if(locales != null){
					for(int x = 0;x < locales.length;x++){
						// Only exact name matches count as already present.
						if(locales[x].equals(such)){da++ ;break;}
					}
				}
				if(da == 0){
					//Download
					cbl.getSISFile(such);
				}
			}
		}
	}
	/**
	 * Alles Holen
	 */
	public static void loadAll(){
		File localdir = new File(WebConfig.getAppDir()+"/exports/SIS/");
		String[] locales = localdir.list();
		ClientBlackBox cbl = new ClientBlackBox(WebConfig.getAirleaderIP(),10050);
		String[] remotes = cbl.getSISFileList();
		if(remotes != null && remotes.length > 0){
			for(int i = 0;i < remotes.length; i++){
				String such = remotes[i];
				
					//Download
					cbl.getSISFile(such);
				
			}
		}
	}

}
