/*
 * Appends the ControlState values to a per-day file states/<year><MM><DD>.state in the application
 * directory, on a thread that the constructor starts. Each entry of controlState.all becomes one
 * byte, and all errors are swallowed.
 */
package wf.air;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import util.WebConfig;

import wf.air.binaer.ControlState;

/**
 * Speichert Status
 */
public class ControlStateThread extends Thread {
	
	public ControlState controlState = null;
	
	/**
	 * start() is called here, so calling start() again on the instance throws
	 * IllegalThreadStateException.
	 */
	public ControlStateThread(ControlState state){
		super();
		setName("ControlStateThread");
		this.controlState = state;
		start();
	}
	
	@Override
	public void run(){
		
		File dir = new File(WebConfig.getAppDir() + "/states/");
		if(!dir.exists())dir.mkdir();
		
		Vector data = new Vector();
		String m = controlState.getMonth() + "";
		// Single-digit month and day get a leading zero, so month 3 becomes "03" and file names
		// sort by date.
		if(m.length() == 1)m = "0" + m;
		String d = controlState.getDay() + "";
		if(d.length() == 1)d = "0" + d;
		String fn = WebConfig.getAppDir() + "/states/" + controlState.getYear() + m + d + ".state";
		
		try {
			File f = new File(fn);
			if(!f.exists()){
				f.createNewFile();
			}
		} catch (Throwable e) {
		}
		
		try {
			
			for (int i = 0; i < controlState.all.length; i++) {
				data.add(new Integer(controlState.all[i]));
			}
			
			// The true flag opens the file in append mode, so each run adds another snapshot to
			// the same day's file.
			FileOutputStream fo = new FileOutputStream(fn, true);
			try {
			
			for (int i = 0; i < data.size(); i++) {
				Integer my = (Integer) data.elementAt(i);
				int meint = my.intValue();
				// write(int) keeps only the low 8 bits, so a value of 300 is stored as 44.
				fo.write(meint);
			}
			
			fo.flush();
			} finally {
			fo.close();
			}
			
		} catch (Throwable e) {
		}
		
	}

}
