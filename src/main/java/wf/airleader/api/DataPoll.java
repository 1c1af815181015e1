/*
 * Polls one controller by IP: the constructor creates a Client on port 10050 and keeps the Config
 * it returns. That Config is then passed to every DataSet.
 */
package wf.airleader.api;

import client.Client;

import wf.air.Config;
import wf.air.binaer.ControlState;

public class DataPoll {
	protected String ipadress = "";
	protected String datadir = "";
	protected Config cfg = null;
	protected Client client = null;
	
	public DataPoll (String IP,  String configdir) {
		this.ipadress=IP;
		this.datadir = configdir;
		
		client = new Client(this.ipadress,10050,this.datadir);
		cfg = client.getConfigFile();
	}
	
	public ControlStatus getControlStatus() {
		ControlStatus st = null;
		// Each call opens a new Client, and the returned status is a new object copied from
		// ControlState.
		client = new Client(this.ipadress, 10050, this.datadir);
		ControlState STATE = client.getControlState();
		
		st = new ControlStatus();
		
		st.setPressureProfile(STATE.getDruckprofil());
		st.setRankProfil(STATE.getSelectedRangfolge());
		st.setClockProfile(STATE.getSchaltPunktSchaltuhr());
		
		return st;
	}
	
	public DataSet getDataSet() {
		
		// Each DataSet builds its own Client and reads current data, but reuses the Config cached
		// here.
		return new DataSet(this.ipadress,this.datadir, this.cfg);
	}
}
