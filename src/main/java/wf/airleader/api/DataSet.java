/*
 * Takes one snapshot of current controller data and turns raw analog readings into scaled values
 * using the sensor settings in Config. All the work happens in the constructor, and the getters
 * only return what it stored. It fetches entries through a new Client and uses the first entry for
 * time, consumption and the master inputs AE1 to AE4. It also copies every module's fields into
 * Modul objects, with their two inputs scaled.
 */
package wf.airleader.api;

import client.Client;

import wf.air.Config;
import wf.air.Time;
import wf.air.Util;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;

public class DataSet {

	protected Client client = null;
	protected Config cfg = null;
	
	protected Controler controler = null;
	protected long time=0;
	protected String timeString="";
	/**
	 * Stays null, like controler, when no current data comes back; time then stays 0 and
	 * timeString empty.
	 */
	protected Modul[] modules = null;
	
	
	
	
	
	public Config getCfg() {
		return cfg;
	}

	public Controler getControler() {
		return controler;
	}

	public long getTime() {
		return time;
	}

	public DataSet(String ip, String dir, Config c) {
		
		this.client = new Client(ip, 10050, dir);
		
		this.cfg = c;
		
		BinEntry[] entries = this.client.getCurrentData();
		
		
		// Only the first returned entry is read; any later ones are ignored.
		if (entries!=null) {
			BinEntry entry = entries[0];
			
			this.time = entry.getTime();
			Time t = new Time(entry.getTime());
			this.timeString= t.getTimeString();
			
			this.controler = new Controler();
			
			this.controler.setConsum((float) entry.getVerbrauchsZahl());
			
			
			
			// Master input 1 always uses linear scaling between its 4 mA and 20 mA values, with no
			// sensor type check.
			float dmin = cfg.getSensorWerte4mAMaster(1);
			float dmax = cfg.getSensorWerte20mAMaster(1);
			
			float d = Util.getRealValue(dmin,dmax, entry.getAE1());
			this.controler.setAE1(d);
			
			
			float min = cfg.getSensorWerte4mAMaster(2);
			float max = cfg.getSensorWerte20mAMaster(2);
			float min1 = cfg.getSensorAEAlarmMinMaster(2);
			float max1 = cfg.getSensorAEAlarmMaxMaster(2);
			
			int typ = cfg.getSensorTypMaster(2);
			float val=0;
			// Types 132 and 133 go through getRealGKVerbrauchsValue, which also takes the alarm
			// min and max; any other type uses the linear 4 to 20 mA scaling.
			if (typ==132 || typ==133) {
				val = Util.getRealGKVerbrauchsValue(min1, max1, entry.getAE2(), min, max);
			}else {
				val = Util.getRealValue(min,max, entry.getAE2());
			}
			this.controler.setAE2(val);
			
			
			// Inputs 3 and 4 repeat the same type choice, each with its own channel settings.
			min = cfg.getSensorWerte4mAMaster(3);
			max = cfg.getSensorWerte20mAMaster(3);
			min1 = cfg.getSensorAEAlarmMinMaster(3);
			max1 = cfg.getSensorAEAlarmMaxMaster(3);
			typ = cfg.getSensorTypMaster(3);
			val=0;
			if (typ==132 || typ==133) {
				val = Util.getRealGKVerbrauchsValue(min1, max1, entry.getAE3(), min, max);
			}else {
				val = Util.getRealValue(min,max, entry.getAE3());
			}
			this.controler.setAE3(val);
			
			
			min = cfg.getSensorWerte4mAMaster(4);
			max = cfg.getSensorWerte20mAMaster(4);
			min1 = cfg.getSensorAEAlarmMinMaster(4);
			max1 = cfg.getSensorAEAlarmMaxMaster(4);
			
			typ = cfg.getSensorTypMaster(4);
			val=0;
			if (typ==132 || typ==133) {
				val = Util.getRealGKVerbrauchsValue(min1, max1, entry.getAE4(), min, max);
			}else {
				val = Util.getRealValue(min,max, entry.getAE4());
			}
			this.controler.setAE4(val);
			
			
			
			// The modules array keeps the length and order of the entry's modules.
			BinModul[] mods = entry.getModules();
			
			this.modules = new Modul[mods.length];
			for (int i=0; i<mods.length; i++) {
				this.modules[i]=new Modul();
				this.modules[i].setNumber(mods[i].getNummer());
				this.modules[i].setK(mods[i].getK());
				this.modules[i].setS(mods[i].getS());
				this.modules[i].setM(mods[i].getM());
				this.modules[i].setB(mods[i].getB());
				this.modules[i].setE(mods[i].getError());
				this.modules[i].setL(mods[i].getL());
				this.modules[i].setR1(mods[i].getR1());
				this.modules[i].setR2(mods[i].getR2());
				
				
				
				// Digitale KOMPRESSOREN KW Volumenstromsensor AE1 = 192 
				int kae1 = 4+(mods[i].getNummer()*2)-1;
				int kae2 = 4+(mods[i].getNummer()*2);
				
				// For module n the channels are 4+2n-1 and 4+2n; e.g. module 1 reads channels 5
				// and 6, and module 3 reads 9 and 10.
				int mytyp = cfg.getSensorTypAE5ToAE132(kae1);
				int mytyp2 = cfg.getSensorTypAE5ToAE132(kae2);
				
				// Type 192 scales module input 1 with the module's own current range and power
				// limits instead of the channel's 4 to 20 mA values.
				if (mytyp==192) {
					float maxAmpere = cfg.getMaxGK(mods[i].getNummer());
					float minAmpere = cfg.getMinGK(mods[i].getNummer());
					
					int realae = mods[i].getAE1();
					// With L at 0 the raw reading counts as 0, and any raw value at or below 0
					// forces the result to 0, whatever the scaling gives.
					if (mods[i].getL()==0){
						realae=0;
					}
					
					float dd = Util.getRealGKVerbrauchsValue(cfg.getMinLeistungGK(mods[i].getNummer()),
                            cfg.getMaxLeistungGK(mods[i].getNummer()),
                            realae,
                            minAmpere,
                            maxAmpere);
					if (realae<=0) {
						dd = 0;
					}
					this.modules[i].setAE1(dd);
					
				}else {
				
					// Type 0 sets input 1 to 0 without any scaling.
					if (mytyp==0) {
						this.modules[i].setAE1(0);
					}else {
			
						int realae = mods[i].getAE1();
						
						float kmin = cfg.getSensorWerte4mAAE5ToAE132(kae1);
						float kmax = cfg.getSensorWerte20mAAE5ToAE132(kae1);
						
						float kmin1 = 0;
						float kmax1 = 0;
						
						kmin1 = cfg.getSensorAEAlarmMinAE5ToAE132(kae1);
						kmax1 = cfg.getSensorAEAlarmMaxAE5ToAE132(kae1);
						
						float dd = 0;
						
						if (mytyp==132 || mytyp==133) {
							dd = Util.getRealGKVerbrauchsValue(kmin1, kmax1, realae, kmin, kmax);
						}else {
							dd = Util.getRealValue(kmin, kmax, realae);
						}
						
						
						
						this.modules[i].setAE1(dd);
						 
					}
				}
				
				
				
				
				// Input 2 has no 192 case: it is scaled for type 132/133 or linearly, then set to
				// 0 when its type is 0.
				int realae2 = mods[i].getAE2();
				
				float kmin2 = cfg.getSensorWerte4mAAE5ToAE132(kae2);
				float kmax2 = cfg.getSensorWerte20mAAE5ToAE132(kae2);
				
				float kmin12 = 0;
				float kmax12 = 0;
				
				kmin12 = cfg.getSensorAEAlarmMinAE5ToAE132(kae2);
				kmax12 = cfg.getSensorAEAlarmMaxAE5ToAE132(kae2);
				
				float dd2 = 0;
				
				if (mytyp2==132 || mytyp2==133) {
					dd2 = Util.getRealGKVerbrauchsValue(kmin12, kmax12, realae2, kmin2, kmax2);
				}else {
					dd2 = Util.getRealValue(kmin2, kmax2, realae2);
				}
				
				if (mytyp2==0){
					dd2=0;
				}
				
				this.modules[i].setAE2(dd2);
			}
			
		}
	}
	
	public Modul[] getModules(){
		return this.modules;
	}

	public String getTimeString() {
		return timeString;
	}
	
	

}
