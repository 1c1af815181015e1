/*
 * Turns GUI commands into requests to a server and writes readable results into the main window's
 * text pane. Each public method builds a new Client from the frame's current host and port, makes
 * one request, then reads the error code from that client. Code 0 produces a report: the frame
 * fields the client kept, plus any list, entries or save location. One of two known error codes
 * produces a short error message instead. The report is appended to the pane's text, which the
 * calling handler has just reset to a command header.
 */
package client.gui;

import client.Client;

import java.io.File;

import wf.air.Time;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;

public class Control {
	/**
	 * Frame that supplies host, port and the output pane; host and port are read on every call, so
	 * edits typed in the frame apply to the next command.
	 */
	protected Main main = null ;

	public Control(Main m) {
		main = m ;
	}
	
	/**
	 * Requests the server's file list with the two-argument Client constructor; on success the
	 * report also goes to standard output.
	 */
	public void list() {
		String temp ="" ;
		Client cl=new Client(main.host, main.port);
		String files[]=cl.sendGetFileList();
		int error=cl.getError();
		if (error==0) {
			temp+=("Client Frame:\n");
			// Frame fields are joined by single spaces in a fixed order: preamble, command, error,
			// length, data, CRC.
			temp+=(cl.getClientdata().getPreambleString()+" "+cl.getClientdata().getCommandString()+" "+cl.getClientdata().getErrorString()+" "+cl.getClientdata().getLengthString()+" "+cl.getClientdata().getDataString()+" "+cl.getClientdata().getCRCString()+"\n");
			temp+=("\nFilelist from Server:\n\n");
			// A null list with error 0 still reports the header and frame line, with no file names
			// after it.
			if (files!=null){
				for (int i=0;i<files.length;i++){
					temp+=(files[i]+"\n");
				}
			}	
		}	
		// Codes 0x10 and 0x01 replace the whole text, so no frame line is kept; any other non-zero
		// code leaves temp empty and nothing is appended.
		if (error==0x10) 
			temp="Error 0x10\nno files";
		if (error==0x01)
			temp="Error 0x01\nTimeout";
		System.out.println(temp);
		// Appends rather than replaces, so the "Sending command" header set by the button handler
		// stays above the result.
		main.getTextPanel().setText(main.getTextPanel().getText()+temp);
	}

	public void getFile(String name) {
		String temp ="" ;
		Client cl=new Client(main.host, main.port,"./");
		cl.getFile(name);
		int error=cl.getError();
		if (error==0) {
			temp+=("Client Frame:\n");
			temp+=(cl.getClientdata().getPreambleString()+" "+cl.getClientdata().getCommandString()+" "+cl.getClientdata().getErrorString()+" "+cl.getClientdata().getLengthString()+" "+cl.getClientdata().getDataString()+" "+cl.getClientdata().getCRCString()+"\n");
			File dir = new File("./");
			// Absolute form of the working directory, reported as the save location; the name is
			// printed straight after "File" with no space.
			String path = dir.getAbsolutePath();
			temp+=("\nFile"+name+" was saved to "+path);
		}
		if (error==0x10) 
			temp="Error 0x10\nFile not found";
		if (error==0x01)
			temp="Error 0x01\nTimeout";
		main.getTextPanel().setText(main.getTextPanel().getText()+temp);
	}

	public void format() {
		String temp ="" ;
		Client cl=new Client(main.host, main.port,"./");
		cl.format();
		int error=cl.getError();
		if (error==0) {
			temp+=("Client Frame:\n");
			temp+=(cl.getClientdata().getPreambleString()+" "+cl.getClientdata().getCommandString()+" "+cl.getClientdata().getErrorString()+" "+cl.getClientdata().getLengthString()+" "+cl.getClientdata().getDataString()+" "+cl.getClientdata().getCRCString()+"\n");
			temp+=("\n\nSD Card successfuly formated");
		}
		if (error==0x10) 
			temp="Error 0x10\nNo SD Card";
		if (error==0x01)
			temp="Error 0x01\nTimeout";
		main.getTextPanel().setText(main.getTextPanel().getText()+temp);
	}

	public void delete(String name) {
		String temp ="" ;
		Client cl=new Client(main.host, main.port,"./");
		cl.removeFile(name);
		int error=cl.getError();
		if (error==0) {
			temp+=("Client Frame:\n");
			temp+=(cl.getClientdata().getPreambleString()+" "+cl.getClientdata().getCommandString()+" "+cl.getClientdata().getErrorString()+" "+cl.getClientdata().getLengthString()+" "+cl.getClientdata().getDataString()+" "+cl.getClientdata().getCRCString()+"\n");
			temp+=("\n\nFile "+name+" successfuly deleted");
		}
		if (error==0x10) 
			temp="Error 0x10\nFile not found";
		if (error==0x01)
			temp="Error 0x01\nTimeout";
		main.getTextPanel().setText(main.getTextPanel().getText()+temp);
	}

	public void getCurrentData() {
		String temp ="" ;
		Client cl=new Client(main.host, main.port,"./");
		BinEntry entries[]=cl.getCurrentData();
		int error=cl.getError();
		// Error 0 with a null array appends nothing, because both conditions must hold.
		if (error==0 && entries != null) {
			temp+=("Client Frame:\n");
			temp+=("\n\n"+entries.length+" Entries received\n\n");
			// For example, 2 entries with 3 modules each give "2 Entries received", then for each
			// entry a timestamp line, a module-count line and three ModNr/AE1/AE2 blocks.
			for (int i=0;i<entries.length;i++) {
				// The raw time value is wrapped in Time only so it can be formatted by
				// getTimeString.
				Time t = new Time(entries[i].getTime());
				temp+=("Entry "+(i+1)+" Timestamp "+t.getTimeString()+"\n");
				temp+=("module count = "+entries[i].getAnzahlModules()+"\n");
				BinModul mods[]=entries[i].getModules();
				// If the module array is null, the module count is still printed but no module
				// blocks follow.
				if (mods!=null) {
					for (int x=0;x<mods.length;x++) {
						temp+=("ModNr="+mods[x].getNummer()+"\n");
						temp+=("AE1= "+mods[x].getAE1()+"\n");
						temp+=("AE2= "+mods[x].getAE2()+"\n---------------------------------\n");
					}
				}
			}
			
		}
		if (error==0x10) 
			temp="Error 0x10\nno data";
		if (error==0x01)
			temp="Error 0x01\nTimeout";
		main.getTextPanel().setText(main.getTextPanel().getText()+temp);
	}

	public void putFile(String name) {
		String temp ="" ;
		Client cl=new Client(main.host, main.port,"./");
		File dir = new File("./");
		String path = dir.getAbsolutePath();
		// Path and name are joined with no separator in this console trace.
		System.out.println("PFAD="+path+name);
		cl.putFile(name);
		int error=cl.getError();
		if (error==0) {
			temp+=("Client Frame:\n");
			temp+=("\nFile"+name+" read from "+path+" was saved to server");
		}
		// Only 0x11 and 0x01 are mapped here, so 0x10 appends nothing.
		if (error==0x11) 
			temp="Error 0x10\nno free space for upload";
		if (error==0x01)
			temp="Error 0x01\nTimeout";
		main.getTextPanel().setText(main.getTextPanel().getText()+temp);
	}

	/**
	 * Same flow as putFile, but it calls putConfigFile, and the working-directory path is computed
	 * only on success.
	 */
	public void putConfigFile(String name) {
		String temp ="" ;
		Client cl=new Client(main.host, main.port,"./");
		cl.putConfigFile(name);
		int error=cl.getError();
		if (error==0) {
			temp+=("Client Frame:\n");
			File dir = new File("./");
			String path = dir.getAbsolutePath();
			temp+=("\nFile"+name+" read from "+path+" was saved to server");
		}
		if (error==0x11) 
			temp="Error 0x10\nno free space for upload";
		if (error==0x01)
			temp="Error 0x01\nTimeout";
		main.getTextPanel().setText(main.getTextPanel().getText()+temp);
	}

}
