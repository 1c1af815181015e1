/*
 * Accumulates daily statistics for up to 16 compressor modules and their analog inputs from logged
 * binary entries: load and idle run times, switch counts, flow totals and energy figures. read
 * works on BinReader objects that are already loaded, while readDirect loads named files from a
 * directory itself. Both walk the entries in order and integrate each interval using the previous
 * entry's readings. Afterwards they convert run times to energy per slot, using Config rates or,
 * for sensor type 192, a linear power-to-energy model. All totals live in instance fields, so they
 * carry across files, and cfg is cleared at the end. writeToFile and readFromFile store the
 * results as a fixed sequence of objects.
 */
package wf.air;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;

import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;

/**
 * Slot arrays hold 16 entries, indexed by module number minus one, so module 1 uses slot 0 and
 * module 16 uses slot 15.
 */
public class FutureBerechnung implements Serializable{


	/**
	 * Running flow totals stored as Float values. Keys are analog-input numbers written as
	 * strings: "2", "3" and "4" for the master inputs, and "5" to "36" for the two inputs of each
	 * non-compressor module.
	 */
	public Hashtable flows = new Hashtable();


	protected BinReader[] files = null;
	protected String[] dats = null;
	protected Config cfg = null;
	protected String dir = "";
	/**
	 * Sum of interval lengths, in the units of BinEntry.getTime, during which each module was
	 * loaded; read converts these sums into lastKW.
	 */
	public long[] lastLaufZeit = new long[16];
	public long[] leerLaufZeit = new long[16];
	public double[] lastKW = new double[16];
	public double[] leerKW = new double[16];
	/**
	 * Counts of off-to-on transitions of the M and L bits per module; mb and lb hold each module's
	 * previous bit state between entries and files.
	 */
	public int[] motorschaltungen = new int[16];
	public int[] lastschaltungen = new int[16];
	public boolean[] mb = new boolean[16];
	public boolean[] lb = new boolean[16];
	long[] initial = new long[16];
	long[] oldval = new long[16];
	protected long[] initTime = new long[16];
	protected long[] summe = new long[16];
	protected long[] leersumme = new long[16];
	protected long[] lastOn = new long[16];
	/**
	 * Type-192 accumulators: time-weighted power under load, number of load samples, raw idle
	 * power, idle sample count, copied load total, and summed energy.
	 */
	public double[] GKLastVerbrauch = new double[16];
	public int[] GKLastCount = new int[16];
	public double[] GKLeerVerbrauch = new double[16];
	public int[] GKLeerCount = new int[16];
	public double[] GKLeistung = new double[16];
	public double[] GKKW = new double[16];
	/**
	 * Highest compressor module number seen across all processed entries.
	 */
	public int maxModulNumber = 0;
	protected String datumString = "";
	
	/**
	 * Maps a week key to a byte array; Hashtable rejects null keys and values with a
	 * NullPointerException.
	 */
	protected Hashtable kalenderwochenbilder = new Hashtable();
	
	public void setDatumString(String src){
		this.datumString = src;
	}

	public String getDatumString(){
		return this.datumString;
	}

	/**
	 * Returns null when no image has been stored for that key.
	 */
	public byte[] getKWVerbauchsbild(String kw){
		byte[] result = (byte[]) this.kalenderwochenbilder.get(kw);
		return result;
	}
	
	public void putKWVerbrauchsbild(String kw, byte[] bits){
		this.kalenderwochenbilder.put(kw, bits);
	}
	
	/**
	 * Leaves files, dats and cfg unset, so read and readDirect cannot run on this instance;
	 * readFromFile uses it as a container to fill.
	 */
	public FutureBerechnung(){
		this.files = null;
		this.cfg = null;
		for ( int i = 0; i < 16; i++){
			initTime[i] = DateUtils.getDateValue("00:00:00");
					
			lastLaufZeit[i]=0;
			leerLaufZeit[i] = 0;
			lastKW[i] = 0;
			leerKW[i] = 0;
			initial[i] = initTime[i];
			oldval[i] = initial[i];
			summe[i] = 0;
			leersumme[i] = 0;
			lastOn[i] = 0;
			GKLastVerbrauch[i] = 0;
			GKLeerVerbrauch[i] = 0;
			GKLastCount[i] = 0;
			GKLeerCount[i] = 0;
		GKLeistung[i] = 0;
		motorschaltungen[i] = 0;
		lastschaltungen[i] = 0;
		mb[i] = false;
		lb[i] = false;
		GKKW[i] = 0;
		}
	}
	
	/**
	 * Prepares an instance for read, which iterates over the given readers and needs c to look up
	 * sensor types and rates.
	 */
	public FutureBerechnung (BinReader[] dateien, Config c){
		this.files = dateien;
		this.cfg = c;
		for ( int i = 0; i < 16; i++){
			initTime[i] = DateUtils.getDateValue("00:00:00");
					
			lastLaufZeit[i]=0;
			leerLaufZeit[i] = 0;
			lastKW[i] = 0;
			leerKW[i] = 0;
			initial[i] = initTime[i];
			oldval[i] = initial[i];
			summe[i] = 0;
			leersumme[i] = 0;
			lastOn[i] = 0;
			GKLastVerbrauch[i] = 0;
			GKLeerVerbrauch[i] = 0;
			GKLastCount[i] = 0;
			GKLeerCount[i] = 0;
		GKLeistung[i] = 0;
		motorschaltungen[i] = 0;
		lastschaltungen[i] = 0;
		mb[i] = false;
		lb[i] = false;
		GKKW[i] = 0;
		}
	}


	/**
	 * Prepares an instance for readDirect, which opens each name in dateien as dir + "/" + name.
	 */
	public FutureBerechnung (String[] dateien, Config c, String dir){
		this.dir = dir;
		this.dats = dateien;
		this.cfg = c;
		for ( int i = 0; i < 16; i++){
			initTime[i] = DateUtils.getDateValue("00:00:00");
					
			lastLaufZeit[i]=0;
			leerLaufZeit[i] = 0;
			lastKW[i] = 0;
			leerKW[i] = 0;
			initial[i] = initTime[i];
			oldval[i] = initial[i];
			summe[i] = 0;
			leersumme[i] = 0;
			lastOn[i] = 0;
			GKLastVerbrauch[i] = 0;
			GKLeerVerbrauch[i] = 0;
			GKLastCount[i] = 0;
			GKLeerCount[i] = 0;
		GKLeistung[i] = 0;
		motorschaltungen[i] = 0;
		lastschaltungen[i] = 0;
		mb[i] = false;
		lb[i] = false;
		GKKW[i] = 0;
		}
	}

	/**
	 * Precondition: files and cfg must be set. Because cfg is cleared at the end, a second call on
	 * the same instance fails.
	 */
	public void read(){
		for (int i = 0; i < this.files.length; i++){
			
			// A reader with no entries contributes nothing, but the switch-state flags still carry
			// on to the next file.
			BinEntry[] entries = this.files[i].getEntries();
			if ( entries != null){
				
				for (int j = 0; j < entries.length; j++){
					int e = 0;
					boolean firstEntry = false;
					// The interval ending at entry j is measured with the readings of entry j-1,
					// since those values held during that interval. Entry 0 uses its own readings.
					if ( j > 0 ) {
						e = j - 1;
					} else {
						e = j;
					}
					long last = 0;
					// The first entry of each file is measured from the time value for midnight;
					// later entries are measured from their predecessor.
					if ( j == 0 ){
						last = DateUtils.getDateValue("00:00:00");
					} else { 
					last = entries[j - 1].getTime(); }

					
					
					long now = entries[j].getTime();
					long next = 0;
					// next stays 0 for the final entry. As a result, its forward interval nxt
					// below is 0, so getGKLast counts the sample but adds no energy.
					if ( j < entries.length - 1 ) { next = entries[j + 1].getTime();}

					long diff = now - last;

					int typ2 = cfg.getSensorTypMaster(2);
					int typ3 = cfg.getSensorTypMaster(3);
					int typ4 = cfg.getSensorTypMaster(4);
			
					// Type 130 inputs are integrated: the scaled reading is divided by 60 and
					// multiplied by the interval. For example, a value of 120 over diff 30 adds
					// 120/60*30 = 60 to the total under key "2".
					if ( typ2 == 130 ) {
						float dmin = cfg.getSensorWerte4mAMaster(2);
						float dmax = cfg.getSensorWerte20mAMaster(2);

						float realVal= Util.getRealValue(dmin, dmax, entries[e].getAE2());
						Float pre = (Float)this.flows.get("2");
						float s = 0;
						if ( pre != null) { s = pre.floatValue(); }

						realVal = (realVal/ 60f) * diff;
						s += realVal;
						flows.put("2", new Float(s));
						
					}


					if ( typ3 == 130 ) {
						float dmin = cfg.getSensorWerte4mAMaster(3);
						float dmax = cfg.getSensorWerte20mAMaster(3);

						float realVal= Util.getRealValue(dmin, dmax, entries[e].getAE3());
						Float pre = (Float)this.flows.get("3");
						float s = 0;
						if ( pre != null) { s = pre.floatValue(); }

						realVal = (realVal/ 60f) * diff;
						s += realVal;
						flows.put("3", new Float(s));
					}
					
					if ( typ4 == 130 ) {
						float dmin = cfg.getSensorWerte4mAMaster(4);
						float dmax = cfg.getSensorWerte20mAMaster(4);

						float realVal= Util.getRealValue(dmin, dmax, entries[e].getAE4());
						Float pre = (Float)this.flows.get("4");
						float s = 0;
						if ( pre != null) { s = pre.floatValue(); }

						realVal = (realVal/ 60f) * diff;
						s += realVal;
						flows.put("4", new Float(s));
					}
					
				
					// Module states are also taken from entry e, which keeps them aligned with the
					// interval diff.
					BinModul[] modules = entries[e].getModules();
					if ( modules != null){
						
						for (int k = 0; k < modules.length; k++){
							
							// Modules with K == 1 are handled as compressors; all others only
							// contribute to flow totals for their two analog inputs.
							if ( modules[k].getK() == 1){

								//Kompressormodul
								
								int index = modules[k].getNummer();
								
								// Switch counting runs for every compressor sample, before and
								// independently of the load and idle conditions below.
								addLastschaltung(modules[k]);
								
								addMotorschaltung(modules[k]);
								

								if ( index > this.maxModulNumber ) {
									this.maxModulNumber = index;
								}

								// Load time is credited with the backward interval diff, while
								// getGKLast uses the forward interval nxt to the next entry. Both
								// are skipped when last is 0.
								if ( modules[k].getR1() == 1 && modules[k].getL() == 1  ){

									int id = modules[k].getNummer();
									if ( last != 0 ) { 
										
										long nxt = 0;
										if ( next != 0 ) { nxt  = next - now; }
										
										this.lastLaufZeit[id - 1] += diff;
										
										
										
										getGKLast(index, modules[k], nxt);}
								}

								// Idle requires B set, no error, S clear, motor on and load off.
								// Each matching sample adds diff to idle time and one raw sample
								// to the type-192 idle totals.
								if ( modules[k].getB() == 1 && modules[k].getError() == 0 &&  modules[k].getS() == 0 && modules[k].getM() == 1 && modules[k].getL() == 0){

									int id = modules[k].getNummer();

									if ( last != 0 ) {
										this.leerLaufZeit[id - 1] += diff;
										getGKLeer(index, modules[k]);
									}

								}
							} else {
								int index = modules[k].getNummer();
								
								
								
								
								// Module n owns inputs 4+2n-1 and 4+2n: module 1 maps to 5 and 6,
								// and module 16 maps to 35 and 36.
								int ae1= 4 + ((index * 2) - 1);
								int ae2 = 4 + (index * 2);
								int ae1Typ = this.cfg.getSensorTypAE5ToAE132(ae1);
								int ae2Typ = this.cfg.getSensorTypAE5ToAE132(ae2);
								
								if ( ae1Typ == 130){
									float dmin = cfg.getSensorWerte4mAAE5ToAE132(ae1);;
									float dmax = cfg.getSensorWerte20mAAE5ToAE132(ae1);
									
									float realVal= Util.getRealValue(dmin, dmax, modules[k].getAE1());
									Float pre = (Float)this.flows.get(""+ae1);
									float s = 0;
									if ( pre != null) { s = pre.floatValue(); }

									realVal = (realVal/ 60f) * diff;
									s += realVal;
									flows.put(""+ae1, new Float(s));
								}
								
								if ( ae2Typ == 130){
									float dmin = cfg.getSensorWerte4mAAE5ToAE132(ae2);;
									float dmax = cfg.getSensorWerte20mAAE5ToAE132(ae2);
									
									float realVal= Util.getRealValue(dmin, dmax, modules[k].getAE2());
									Float pre = (Float)this.flows.get(""+ae2);
									float s = 0;
									if ( pre != null) { s = pre.floatValue(); }

									realVal = (realVal/ 60f) * diff;
									s += realVal;
									flows.put(""+ae2, new Float(s));
								}
									
								
									
								
								
							}
						}
					} 
				}
			}
		}

		// Runs after all files are processed and turns each slot's accumulated times into energy.
		// The slot's type is taken from its first analog input.
		for (int i = 1; i < 17; i++){

			int ae1Index = 4 + ((i * 2) - 1);

			int typ = this.cfg.getSensorTypAE5ToAE132(ae1Index);


			// Run time is divided by 3600 and multiplied by the configured rate. For example, a
			// lastLaufZeit of 7200 with getLastlauf 15 gives 2 * 15 = 30.
			if ( typ != 192 ) {
				this.lastKW[i - 1] = (this.lastLaufZeit[i - 1] / 3600d) * cfg.getLastlauf(i);
				this.leerKW[i - 1] = (this.leerLaufZeit[i - 1] / 3600d) * cfg.getLeerlauf(i);
			
			} else {
				
				if ( this.GKLastCount[i - 1] != 0 ) {
					// For type 192 slots, the value is the summed GKKW energy of all counted
					// entries. It falls back to 0 when nothing was counted.
					this.lastKW[i - 1] = this.GKKW[i - 1];
				} else {
					this.lastKW[i - 1] = 0;
				}

				// Type-192 idle energy still uses idle time, but multiplies it by the configured
				// maximum idle value for that module.
				this.leerKW[i - 1] = (this.leerLaufZeit[i - 1] / 3600d) * cfg.getMaxLeerlaufGK(i);
			}
		}
		
		for (int i = 1; i < 17; i++){

			int ae1Index = 4 + ((i * 2) - 1);

			int typ = this.cfg.getSensorTypAE5ToAE132(ae1Index);

			if ( typ == 192 ) {

				double lastwert = 0;
				if ( this.GKLastVerbrauch[i - 1] != 0 && this.GKLastCount[i - 1] != 0){
					lastwert = this.GKLastVerbrauch[i - 1] / (double)this.GKLastCount[i - 1];
				}

				double leerwert = 0;
				if ( this.GKLeerVerbrauch[i - 1] != 0 && this.GKLeerCount[i - 1] != 0){
					leerwert = this.GKLeerVerbrauch[i - 1] / (double)this.GKLeerCount[i - 1];

				}
				// GKLeistung receives the summed time-weighted load power, not an average per
				// sample.
				this.GKLeistung[i - 1] = this.GKLastVerbrauch[i - 1];
			}

		}

		// Clearing files and cfg drops the references to the input data and config, which also
		// makes this a single-use call.
		this.files = null;
		this.cfg = null;


	}

	/**
	 * Precondition: dats, dir and cfg must be set by the three-argument constructor. Each file is
	 * loaded, processed and released in turn, so only one reader is held at a time.
	 */
	public void readDirect(){
	

		for (int i = 0; i < this.dats.length; i++){
		//Datensatz laden

		BinReader r = new BinReader(dir + "/" + this.dats[i]);
		// loadAll must run before getHead and getEntries are read.
		r.loadAll();
		// Builds the date label as "first - last" from the headers of the first and last files;
		// with a single file, the final check replaces that label with just its own date.
		if ( i == 0 ) {
			this.datumString = r.getHead().getDatum();
		}
		
		if ( i == (this.dats.length - 1)) { 
			this.datumString = this.datumString + " - " + r.getHead().getDatum();
		}
	
		if ( this.dats.length == 1) {
			this.datumString = r.getHead().getDatum();
		}

		BinEntry[] entries = r.getEntries();
			if ( entries != null){
				
				for (int j = 0; j < entries.length; j++){
					int e = 0;
					boolean firstEntry = false;
					if ( j > 0 ) {
						e = j - 1;
					} else {
						e = j;
					}
					long last = 0;
					if ( j == 0 ){
						last = DateUtils.getDateValue("00:00:00");
					} else { 
					last = entries[j - 1].getTime(); }

					
					
					long now = entries[j].getTime();
					long next = 0;
					if ( j < entries.length - 1 ) { next = entries[j + 1].getTime();}

					long diff = now - last;

					int typ2 = cfg.getSensorTypMaster(2);
					int typ3 = cfg.getSensorTypMaster(3);
					int typ4 = cfg.getSensorTypMaster(4);
			
					if ( typ2 == 130 ) {
						float dmin = cfg.getSensorWerte4mAMaster(2);
						float dmax = cfg.getSensorWerte20mAMaster(2);

						float realVal= Util.getRealValue(dmin, dmax, entries[e].getAE2());
						Float pre = (Float)this.flows.get("2");
						float s = 0;
						if ( pre != null) { s = pre.floatValue(); }

						realVal = (realVal/ 60f) * diff;
						s += realVal;
						flows.put("2", new Float(s));
						
					}


					if ( typ3 == 130 ) {
						float dmin = cfg.getSensorWerte4mAMaster(3);
						float dmax = cfg.getSensorWerte20mAMaster(3);

						float realVal= Util.getRealValue(dmin, dmax, entries[e].getAE3());
						Float pre = (Float)this.flows.get("3");
						float s = 0;
						if ( pre != null) { s = pre.floatValue(); }

						realVal = (realVal/ 60f) * diff;
						s += realVal;
						flows.put("3", new Float(s));
					}
					
					if ( typ4 == 130 ) {
						float dmin = cfg.getSensorWerte4mAMaster(4);
						float dmax = cfg.getSensorWerte20mAMaster(4);

						float realVal= Util.getRealValue(dmin, dmax, entries[e].getAE4());
						Float pre = (Float)this.flows.get("4");
						float s = 0;
						if ( pre != null) { s = pre.floatValue(); }

						realVal = (realVal/ 60f) * diff;
						s += realVal;
						flows.put("4", new Float(s));
					}
					
				
					BinModul[] modules = entries[e].getModules();
					if ( modules != null){
						
						for (int k = 0; k < modules.length; k++){
							
							if ( modules[k].getK() == 1) {
								
								//Kompressormodul
								
								int index = modules[k].getNummer();
								
								addLastschaltung(modules[k]);
								
								addMotorschaltung(modules[k]);
								

								if ( index > this.maxModulNumber ) {
									this.maxModulNumber = index;
								}

								if ( modules[k].getR1() == 1 && modules[k].getL() == 1  ){

									int id = modules[k].getNummer();
									if ( last != 0 ) { 
										
										long nxt = 0;
										if ( next != 0 ) { nxt  = next - now; }
										
										this.lastLaufZeit[id - 1] += diff;
										
										
										
										getGKLast(index, modules[k], nxt);}
								}

								if ( modules[k].getB() == 1 && modules[k].getError() == 0 &&  modules[k].getS() == 0 && modules[k].getM() == 1 && modules[k].getL() == 0){

									int id = modules[k].getNummer();

									if ( last != 0 ) {
										this.leerLaufZeit[id - 1] += diff;
										getGKLeer(index, modules[k]);
									}

								}
							} else {
								int index = modules[k].getNummer();
								
								
								
								
								int ae1= 4 + ((index * 2) - 1);
								int ae2 = 4 + (index * 2);
								int ae1Typ = this.cfg.getSensorTypAE5ToAE132(ae1);
								int ae2Typ = this.cfg.getSensorTypAE5ToAE132(ae2);
								
								if ( ae1Typ == 130){
									float dmin = cfg.getSensorWerte4mAAE5ToAE132(ae1);;
									float dmax = cfg.getSensorWerte20mAAE5ToAE132(ae1);
									
									float realVal= Util.getRealValue(dmin, dmax, modules[k].getAE1());
									Float pre = (Float)this.flows.get(""+ae1);
									float s = 0;
									if ( pre != null) { s = pre.floatValue(); }

									realVal = (realVal/ 60f) * diff;
									s += realVal;
									flows.put(""+ae1, new Float(s));
								}
								
								if ( ae2Typ == 130){
									float dmin = cfg.getSensorWerte4mAAE5ToAE132(ae2);;
									float dmax = cfg.getSensorWerte20mAAE5ToAE132(ae2);
									
									float realVal= Util.getRealValue(dmin, dmax, modules[k].getAE2());
									Float pre = (Float)this.flows.get(""+ae2);
									float s = 0;
									if ( pre != null) { s = pre.floatValue(); }

									realVal = (realVal/ 60f) * diff;
									s += realVal;
									flows.put(""+ae2, new Float(s));
								}
									
								
									
								
								
							}
						}
					} 
				}
			}
		// Drops the reader before the next file is loaded.
		r = null;
	}

		// Same conversion as in read, applied once after every file has been accumulated.
		for (int i = 1; i < 17; i++){
			
			int ae1Index = 4 + ((i * 2) - 1);
			
			int typ = this.cfg.getSensorTypAE5ToAE132(ae1Index);
			
			
			if ( typ != 192 ) {
				this.lastKW[i - 1] = (this.lastLaufZeit[i - 1] / 3600d) * cfg.getLastlauf(i);
			this.leerKW[i - 1] = (this.leerLaufZeit[i - 1] / 3600d) * cfg.getLeerlauf(i);
			} else {
				//KW Verbrauch := Summe der Energie aus Global-Leistung-Werten
				if ( this.GKLastCount[i - 1] != 0 ) {
					this.lastKW[i - 1] = this.GKKW[i - 1];
				} else {
					this.lastKW[i - 1] = 0;
				}
				
				this.leerKW[i - 1] = (this.leerLaufZeit[i - 1] / 3600d) * cfg.getMaxLeerlaufGK(i);
			}
		}
		
		for (int i = 1; i < 17; i++){

			int ae1Index = 4 + ((i * 2) - 1);

			int typ = this.cfg.getSensorTypAE5ToAE132(ae1Index);

			if ( typ == 192 ) {

				double lastwert = 0;
				if ( this.GKLastVerbrauch[i - 1] != 0 && this.GKLastCount[i - 1] != 0){
					lastwert = this.GKLastVerbrauch[i - 1] / (double)this.GKLastCount[i - 1];
				}

				double leerwert = 0;
				if ( this.GKLeerVerbrauch[i - 1] != 0 && this.GKLeerCount[i - 1] != 0){
					leerwert = this.GKLeerVerbrauch[i - 1] / (double)this.GKLeerCount[i - 1];

				}
				this.GKLeistung[i - 1] = this.GKLastVerbrauch[i - 1];
			}

		}

		this.files = null;
		this.cfg = null;


	}

	/**
	 * Counts rising edges of the M bit. For example, the sequence 0,1,1,0,1 adds 2 because mb
	 * remembers that the motor was already on.
	 */
	private void addMotorschaltung(BinModul bin){
		int index = bin.getNummer() - 1;

		// Module numbers that map above slot 15 are ignored here; the K check repeats the caller's
		// compressor test.
		if ( index < 16 && bin.getK() == 1 ){

			if ( bin.getM() == 1 ) {
				if ( !this.mb[index] ) {

					this.motorschaltungen[index] = this.motorschaltungen[index] + 1;
					this.mb[index] = true;
				}
			} else {
				if ( this.mb[index]) { this.mb[index] = false; }
			}
		}
	}

	/**
	 * Same rising-edge counting as addMotorschaltung, applied to the load bit L and stored in lb.
	 */
	private void addLastschaltung(BinModul bin){
		int index = bin.getNummer() - 1;

		if ( index < 16 && bin.getK() == 1 ){

			if ( bin.getL() == 1 ) {
				if ( !this.lb[index] ) {

					this.lastschaltungen[index] = this.lastschaltungen[index] + 1;
					this.lb[index] = true;
				}
			} else {
				if ( this.lb[index]) { this.lb[index] = false; }
			}
		}
	}
	
	/**
	 * Only acts on modules whose first input is configured as type 192; the call has no effect for
	 * every other type.
	 */
	private void getGKLast(int nr, BinModul modul, long laufzeit_in_sekunden){
		
		int ae1Index = 4 + ((nr * 2) - 1);

		int typ = this.cfg.getSensorTypAE5ToAE132(ae1Index);

		if ( typ == 192 ) {

			float maxAmpere = cfg.getMaxGK(nr);
			float minAmpere = cfg.getMinGK(nr);
			int realae = modul.getAE1();
			// Converts the raw first-input reading into power using the configured power and
			// current ranges for this module.
			float dd = Util.getRealGKVerbrauchsValue(
					cfg.getMinLeistungGK(nr),
					cfg.getMaxLeistungGK(nr),
					realae,
					minAmpere,
					maxAmpere);
			float orig = dd;

			// Weights the power by the forward interval in minutes, so a sample with
			// laufzeit_in_sekunden 0 adds nothing but still raises the count.
			dd = dd * (laufzeit_in_sekunden / 60f);	
			
			this.GKLastVerbrauch[nr - 1] += dd;
			this.GKLastCount[nr - 1] += 1;

			//KW linear zwischen min. und max. Lastlauf aus der Leistung ermitteln
			double m = (cfg.getMaxLastlaufGK(nr)- cfg.getMinLastlaufGK(nr)) / ( cfg.getMaxLeistungGK(nr) - cfg.getMinLeistungGK(nr) );
			double b = cfg.getMinLastlaufGK(nr) - m * cfg.getMinLeistungGK(nr);
			// Interpolation example: power range 0 to 100 and load range 10 to 60 give m = 0.5 and
			// b = 10, so a power of 40 yields momKW = 30.
			double momKW = m * (double)orig + b;
			
			// Energy for the interval is momKW times the interval over 3600. For example, 30 over
			// 120 adds 30*120/3600 = 1.0 to GKKW.
			this.GKKW[nr - 1] += momKW * (laufzeit_in_sekunden / 3600f);
		}

	}

	/**
	 * Unlike getGKLast, this adds the raw power once per idle sample without any time weighting.
	 */
	private void getGKLeer(int nr, BinModul modul){

		int ae1Index = 4 + ((nr * 2) - 1);

		int typ = this.cfg.getSensorTypAE5ToAE132(ae1Index);

		if ( typ == 192 ) {

			float maxAmpere = cfg.getMaxGK(nr);
			float minAmpere = cfg.getMinGK(nr);
			int realae = modul.getAE1();
			float dd = Util.getRealGKVerbrauchsValue(
					cfg.getMinLeistungGK(nr),
					cfg.getMaxLeistungGK(nr),
					realae,
					minAmpere,
					maxAmpere);
			this.GKLeerVerbrauch[nr - 1] += dd;
			this.GKLeerCount[nr - 1] += 1;
		}

		
	}
	
	/**
	 * Writes 26 objects in a fixed order that readFromFile must mirror exactly; files and cfg are
	 * not stored. Any failure is printed and not rethrown.
	 */
	public static void writeToFile(String file, FutureBerechnung b){
		try (FileOutputStream fo = new FileOutputStream(file);
			ObjectOutputStream oo = new ObjectOutputStream(fo)) {
	oo.writeObject(b.flows );
	oo.writeObject(b.dats );
	oo.writeObject(b.dir );
	oo.writeObject(b.lastLaufZeit );
	oo.writeObject(b.leerLaufZeit );
	oo.writeObject(b.lastKW );
	oo.writeObject(b.leerKW );
	oo.writeObject(b.motorschaltungen );
	oo.writeObject(b.lastschaltungen );
	oo.writeObject(b.mb );
	oo.writeObject(b.lb );
	oo.writeObject(b.initial );
	oo.writeObject(b.oldval );
	oo.writeObject(b.initTime );
	oo.writeObject(b.summe );
	oo.writeObject(b.leersumme );
	oo.writeObject(b.lastOn );
	oo.writeObject(b.GKLastVerbrauch );
	oo.writeObject(b.GKLastCount );
	oo.writeObject(b.GKLeerVerbrauch );
	oo.writeObject(b.GKLeerCount );
	oo.writeObject(b.GKLeistung );
	oo.writeObject(b.GKKW );
	// maxModulNumber is boxed because writeObject takes an object; readFromFile unboxes it at the
	// same position.
	oo.writeObject(new Integer(b.maxModulNumber) );
	oo.writeObject(b.datumString );
	oo.writeObject(b.kalenderwochenbilder);
		// Flushing the object stream before the file stream makes sure buffered object data
		// reaches the file before it is closed.
		oo.flush();
		fo.flush();
	oo.close();
	fo.close();
	
		} catch (Exception e){
			e.printStackTrace();
			
		}
	}
	
	/**
	 * Fills a default-constructed instance field by field. If reading fails partway, the error is
	 * printed and the instance is returned with the fields read so far and constructor defaults
	 * for the rest.
	 */
	public static FutureBerechnung readFromFile(String file){

		FutureBerechnung result = null;
		try {
			
			result = new FutureBerechnung();
			
			try (FileInputStream fi = new FileInputStream(file);
			ObjectInputStream oi = new ObjectInputStream(fi)) {
			// Classes outside the listed Hashtable, String, Integer, Float and Number are rejected
			// by the trailing "!*" pattern.
			oi.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
					"java.util.Hashtable;java.lang.String;java.lang.Integer;java.lang.Float;java.lang.Number;!*"));
			
			
			
			result.flows= (Hashtable )oi.readObject();
			result.dats =(String[] )oi.readObject();
			result.dir =(String )oi.readObject();
			result.lastLaufZeit =(long[] )oi.readObject();
			result.leerLaufZeit =(long[] )oi.readObject();
			result.lastKW =(double[] )oi.readObject();
			result.leerKW =(double[] )oi.readObject();
			result.motorschaltungen =(int[] )oi.readObject();
			result.lastschaltungen =(int[] )oi.readObject();
			result.mb =(boolean[] )oi.readObject();
			result.lb =(boolean[] )oi.readObject();
			result.initial =(long[] )oi.readObject();
			result.oldval =(long[] )oi.readObject();
			result.initTime=(long[] )oi.readObject();
			result.summe =(long[] )oi.readObject();
			result.leersumme =(long[] )oi.readObject();
			result.lastOn=(long[] )oi.readObject();
			result.GKLastVerbrauch =(double[] )oi.readObject();
			result.GKLastCount=(int[] )oi.readObject();
			result.GKLeerVerbrauch=(double[] )oi.readObject();
			result.GKLeerCount=(int[] )oi.readObject();
			result.GKLeistung=(double[] )oi.readObject();
			result.GKKW =(double[] )oi.readObject();
			// Reads the boxed module number written at the same position by writeToFile.
			Integer x=(Integer )oi.readObject();
			result.maxModulNumber =x.intValue();
			result.datumString =(String )oi.readObject();
			result.kalenderwochenbilder =(Hashtable )oi.readObject();

			oi.close();
			fi.close();
			}
	
			
		} catch (Exception e){
			
			e.printStackTrace();
			
		}
		return result;
	}
	
	/**
	 * Processes one log file with its config, writes the result to disk, reads it back and prints
	 * the motor switch counts of the first three slots.
	 */
	public static void main(String[] args){
		try {
		BinReader file = new BinReader("C:/daten/beispiel/20070918.LOG");
		file.loadAll();
		
		Config c = Config.loadFromFile("C:/daten/beispiel/CONFIG.CFG");
		
		BinReader[] files = new BinReader[1];
		files[0] = file;
		FutureBerechnung fb = new FutureBerechnung(files, c);
		
		fb.read();
		
		writeToFile("C:/daten/beispiel/test.day", fb);
		
		fb = null;
		
		FutureBerechnung fb2 = readFromFile("C:/daten/beispiel/test.day");
		
		System.out.println("MAX COMP="+fb2.motorschaltungen[0]);
		System.out.println("MAX COMP="+fb2.motorschaltungen[1]);
		System.out.println("MAX COMP="+fb2.motorschaltungen[2]);
		
		} catch (Exception e){
			e.printStackTrace();
		}
	}
}
