/*
 * Fetches the controller state through the network client and puts the active pressure profile and
 * switch point into static fields of TodayThread, which serve as state shared with the rest of the
 * application. The constructor clears the previous state and pressure point. getControlState then
 * fills them again, and through setDP it writes changed pressure limits for master sensor 1 back
 * to CONFIG.CFG.
 */
package wf.addons;

import client.Client;

import util.WebConfig;

import wf.air.CommunicatorServlet;
import wf.air.Config;
import wf.air.ConfigHandler;
import wf.air.Druckpunkt;
import wf.air.TodayThread;

/**
 * Holt den Steuerungsstatus vom Airleader und übernimmt das aktuelle
 * Druckprofil und den Schaltpunkt.
 */
public class RemoteControlHelper {
	
	public RemoteControlHelper() {
		TodayThread.DRUCKPUNKT = null;
		TodayThread.STATE = null;
	}

	public void getControlState() {
    	// Host, port and application directory come from WebConfig; a non-numeric port throws
    	// NumberFormatException.
    	Client cl = new Client(WebConfig.getAirleaderIP(),Integer.parseInt(WebConfig.getAirleaderport()),WebConfig.getAppDir()+"/");
		TodayThread.STATE = cl.getControlState();
		
		if ( TodayThread.STATE != null ) {
			int dp = TodayThread.STATE.getDruckprofil();
			int uhr = TodayThread.STATE.getDruckprofilSchaltuhr(); 
			// A timer profile greater than 0 overrides the plain profile.
			if ( uhr > 0 ) dp = uhr;
			setDP(dp);
			int sp = TodayThread.STATE.getSchaltPunktSchaltuhr();
			TodayThread.AKT_SCHALTPUNKT = sp;
			System.out.println("AIRLEADER STATUS EMPFANGEN");
		}
	}
	/**
	 * Acts only when a state exists and reports a changed configuration: it deletes cached images,
	 * reloads the configuration through ConfigHandler, prints the outcome and restarts the today
	 * thread.
	 */
	private void cfgChange() {
		//config?
		if ( TodayThread.STATE != null && TodayThread.STATE.isConfigChanged() ) {
			WebConfig.deleteImages(WebConfig.getAppDir());
			TodayThread.STATE_FOR_APPLET = true;
			
			String message = "";
			ConfigHandler ch = new ConfigHandler();
			boolean ok = ch.isSuccess();
			int error = ch.getError();
			String add = "\nAirleader liefert folgende Meldung zurück: ";
			// Error 0 adds nothing, 1 and 16 add a short reason, and any other code replaces the
			// text with a generic failure.
			if ( error == 0 ) {
				add = "";
			} else if ( error == 1 ) {
				add += " Time out";
			} else if ( error == 16 ) {
				add += " no data";
			} else {
				add = " communication failed";
			}

			if ( ok ) {
				message = "Konfiguration wurde erfolgreich geladen";
			} else {
				message = "Konfiguration konnte nicht aktualisiert werden."+add;
			}
			System.out.println(message);
			
		    //Neu laden der Konfiguration
			CommunicatorServlet.todayThread.restartMe();
		
		
		}
	}
	private void setDP( int dp ) {
		//Setze Neue Druckpunkte wenn nicht == dem alten DP
		Config cfg = Config.loadFromFile(WebConfig.getAppDir()+"/CONFIG.CFG");
		if ( cfg != null ) {
			float min = cfg.getDruckProfilPmin(dp);
			float max = cfg.getDruckProfilPmax(dp);
			float palarm = cfg.getDruckProfilPalarm(dp);
					
			float oldmax = cfg.getSensorAEAlarmMaxMaster(1);
			float oldmin = cfg.getSensorAEAlarmMinMaster(1);
				
			String oldtief = oldmin+"";
			String oldhoch = oldmax+"";	
			boolean update = true;
			// DRUCKPUNKT and pALARM are set even when nothing has to be written.
			TodayThread.DRUCKPUNKT = new Druckpunkt(min,max,palarm,dp);
			TodayThread.pALARM = palarm;
		
			// Limits are compared as text, so the file is rewritten only when min or max changes;
			// a change in palarm alone does not trigger a write.
			if ( oldtief.equals(min+"") && oldhoch.equals(max+"") ) update = false;
			
				if ( update ) {
					TodayThread.pALARM = palarm;
					cfg.setSensorAEAlarmMinMaster(1, min+"");
					cfg.setSensorAEAlarmMaxMaster(1, max+"");
					cfg.writeToFile(WebConfig.getAppDir()+"/CONFIG.CFG");
					TodayThread.DRUCKPUNKT = new Druckpunkt(min,max,palarm,dp);
				}
			}				
	}
}
