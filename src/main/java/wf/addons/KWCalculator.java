/*
 * Scans daily binary log files backward from today, at most 31 of them, to average the current a
 * given compressor draws under load and at idle, and to find its lowest reading when stopped; it
 * then turns these into kW and fills an AmpereMessHelper. calc drives everything: for each day it
 * builds a file name, reads the entries through BinReader, picks the module whose number matches
 * the compressor, and takes input channels and scaling from CONFIG.CFG. Sums and counts live in
 * instance fields, so a second call to calc on the same object keeps adding to them. For sensor
 * type 132 the averages go through getPowerFixComp with the curve from COS.DAT; for type 133 they
 * are used as they are.
 */
package wf.addons;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import util.WebConfig;

import wf.air.Config;
import wf.air.CosinusMask;
import wf.air.Util;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;

/**
 * Bestimmt aus den Tagesdateien die Stromwerte für einen bestimmten
 * Verdichter. Ergebnis wird je nach Sensortyp der Stromzange als Ampere/KW
 * mithilfe der Cosinusmaske bestimmt.
 * 
 * - min + max last => L=1
 * - leerlauf => M=1
 * 
 * - heute ( yyyyMMdd.REC ) bzw. die Tage davor ( yyyyMMdd.LOG ), höchstens 31 Dateien
 *     wenn Last UND Leerlauf gefunden wurden, wird abgebrochen
 */
public class KWCalculator {
	
	/**
	 * Module number to match; it also fixes the compressor's two analogue inputs, 4+2n-1 and 4+2n.
	 */
	protected int compressor;
	/**
	 * Running sums during the scan, divided by the matching counts at the end of calc to give
	 * averages.
	 */
	protected float maxAmpere;
	protected float minAmpere;
	protected float leerAmpere;

	/**
	 * Set only when the sensor type ends up 132 or 133; otherwise they keep their earlier value,
	 * which is 0 on a new object.
	 */
	protected float maxLastKW;
	protected float minLastKW;
	protected float leerKW;

	/**
	 * Lowest reading seen while neither the load flag nor the idle flag was set; -1 means none
	 * seen yet.
	 */
	protected float stopAmpere;
	
	protected int maxCount;
	protected int minCount;
	protected int leerCount;

	/**
	 * Both are -1 until calc runs; comptyp then becomes 192 when the first input has sensor type
	 * 192, and 0 otherwise.
	 */
	protected int sensortyp = -1;
	protected int comptyp = -1;
	
	public int getSensortyp() {
		return sensortyp;
	}

	public void setSensortyp(int sensortyp) {
		this.sensortyp = sensortyp;
	}

	public KWCalculator( int comp ) {
		compressor = comp;
		stopAmpere = -1F;
	}
	
	public AmpereMessHelper calc() {
		AmpereMessHelper result = null;
		
		int anzahlDateien = 0;
		long runs = 0;
		int typ = 0;
		
		boolean hasLast = false;
		boolean hasLeer = false;		

		boolean hasMinLast = false;
		boolean hasMaxLast = false;
		
		Config cfg = Config.loadFromFile(WebConfig.getAppDir()+"/CONFIG.CFG");
		// One day in milliseconds; run n looks at the date n days back.
		long turnus = 1000*60*60*24;
		boolean ready = false;
		while ( !ready ) {
			long now = (new Date()).getTime();
			long yesterday = now - turnus*runs;
			Date datum = new Date(yesterday);
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			String filename = format.format(datum)+".LOG";
			// Run 0 reads today's file with the .REC extension; later runs read the .LOG file of
			// the earlier day.
			if ( runs == 0 ) {
				filename = format.format(new Date())+".REC";
			}
			System.out.println(filename);
			File fi = new File(WebConfig.getAppDir()+"/"+filename);
			// Counted whether or not the file exists, so missing days still count against the
			// 31-file limit.
			anzahlDateien++;
			if ( fi.exists() ) {
				if ( result == null ) result = new AmpereMessHelper();
				BinReader reader = new BinReader(WebConfig.getAppDir()+"/"+filename);
				reader.loadAll();
				BinEntry[] entries = reader.getEntries();
				if ( entries != null ) {
					System.out.println("ANZAHL ENTROES : "+entries.length);
		for ( int i = 0; i < entries.length; i++ ) {
			BinModul[] modules = entries[i].getModules();
			if ( modules != null ) {
				for ( int j = 0; j < modules.length; j++ ) {
					if ( modules[j].getNummer() == this.compressor ) {
						// For compressor 1 these are inputs 5 and 6; for compressor 3 they are 9
						// and 10.
						int ae1 = 4+this.compressor*2-1;
						int ae2 = 4+this.compressor*2;
						
						int typ1 = cfg.getSensorTypAE5ToAE132(ae1);
						int typ2 = cfg.getSensorTypAE5ToAE132(ae2);
						// With type 192 on the first input, the current is read from the second
						// input, and the first input only places the reading within the power
						// range.
						if ( typ1 == 192 ) {
							comptyp = 192;
							if ( typ2 == 132 || typ2 == 133 ) {
								typ = typ2;
								int last = modules[j].getL();
								int leer = modules[j].getM();
								
								float min = cfg.getSensorWerte4mAAE5ToAE132(ae2);
								float max = cfg.getSensorWerte20mAAE5ToAE132(ae2);
								float min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
								float max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
								
								float val = Util.getRealGKVerbrauchsValue(min1, 
										max1, 
										modules[j].getAE2(), 
										min, max);
								
								float mymaxAmpere = cfg.getMaxGK(this.compressor);
								float myminAmpere = cfg.getMinGK(this.compressor);
								
								float minL = cfg.getMinLeistungGK(compressor);
								float maxL = cfg.getMaxLeistungGK(compressor);
								float dd = Util.getRealGKVerbrauchsValue(minL, maxL, modules[j].getAE1(), myminAmpere, mymaxAmpere);
								
								if ( last == 1 ) {
									// nur Werte am Rand des Regelbereichs (5 %) zählen als Min- bzw. Max-Last
									float regelbereich = maxL - minL;
									// Example: minL 20 and maxL 100 give a margin of 4, so dd
									// below 24 counts as minimum load and dd above 96 as maximum
									// load; readings in between are not summed.
									float diff = regelbereich * 0.05F;
									
									float testMin = minL+diff;
									if ( dd < testMin ) {
										hasMinLast = true;
										minAmpere += val;
										minCount++;
									} 
									
									float testMax = maxL - diff;
									if ( dd > testMax ) {
										maxAmpere += val;
										hasMaxLast = true;
										maxCount++;
									} 
									
									// Minimum and maximum load may be found in different entries
									// or different files; both must have been seen.
									if ( hasMinLast && hasMaxLast ) hasLast = true;
									
								} else if ( leer == 1 ) {
									leerAmpere += val;
									leerCount++;
									hasLeer = true;
								}
								
								//stop
								if ( last == 0 && leer == 0 ) {
									// The first stop reading starts the minimum, later readings
									// can only lower it, and negative values are clamped to 0.
									if ( stopAmpere == -1F ) stopAmpere = val;
									if ( stopAmpere != -1F && val < stopAmpere ) stopAmpere = val;
									if ( stopAmpere < 0F ) stopAmpere = 0F;
								}								
							}
							
						} else {
							
							comptyp = 0;
							
							// Without type 192 only the first input is read, and every load entry
							// adds to both the minimum and maximum sums, so the two averages come
							// out equal.
							if ( typ1 == 132 || typ1 == 133 ) {
								typ = typ1;
								int last = modules[j].getL();
								int leer = modules[j].getM();
								
								float min = cfg.getSensorWerte4mAAE5ToAE132(ae1);
								float max = cfg.getSensorWerte20mAAE5ToAE132(ae1);
								float min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
								float max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
								
								float val = Util.getRealGKVerbrauchsValue(min1, 
										max1, 
										modules[j].getAE1(), 
										min, max);
								
								if ( last == 1 ) {
									maxAmpere += val;									
									minAmpere += val;
									maxCount++;
									minCount++;
									hasLast = true;
									
								} else if ( leer == 1 ) {
									leerAmpere += val;
									leerCount++;
									hasLeer = true;
								}
								
								//stop
								if ( last == 0 && leer == 0 ) {
									if ( stopAmpere == -1F ) stopAmpere = val;
									if ( stopAmpere != -1F && val < stopAmpere ) stopAmpere = val;
									if ( stopAmpere <0F ) stopAmpere = 0F;
								}
							}
						}
					}
				}
			}
					
				}
				
				
			}
			}
			// Checked after each file, so a file is always read to its end even when the condition
			// is met early in it.
			if ( hasLast && hasLeer ) {
				ready = true; //Durchlauf fertig wir haben Leer und Last
				result.setCycled(true);
			}
			runs++;
			// anzahlDateien reaches 31 after the 31st day, so today plus at most 30 earlier days
			// are read.
			if ( anzahlDateien > 30 ) ready = true;
		}
		
		// typ stays 0 when no matching module had a sensor of type 132 or 133; neither conversion
		// below runs then.
		sensortyp = typ;
		// When a count is 0 this float division does not throw; on a new object it gives NaN.
		maxAmpere /= maxCount;
		leerAmpere /= leerCount;
		minAmpere /= minCount;
		System.out.println("MAX="+maxAmpere+" :: MIN AMPERE="+minAmpere+" :: LEER="+leerAmpere);
		System.out.println("MAX-C="+maxCount+" :: MIN-C="+minCount+" :: LEER-C="+leerCount);
		System.out.println("RUNS="+runs);
		System.out.println("TYP="+typ);
		
		if ( typ == 132 ) {
			
			//Kennlinie muss angewendet werden
			CosinusMask cos = CosinusMask.loadFromFile(WebConfig.getAppDir()+"/COS.DAT");
			this.maxLastKW = this.getPowerFixComp(cos, this.compressor, this.maxAmpere);
			this.minLastKW = this.getPowerFixComp(cos, this.compressor, this.minAmpere);
			this.leerKW = this.getPowerFixComp(cos, this.compressor, this.leerAmpere);
		} 
		if ( typ == 133 ) {
			
			//linear
			this.maxLastKW = this.maxAmpere;
			this.minLastKW = this.minAmpere;
			this.leerKW = this.leerAmpere;
		}
		
		//setting the values now
		if ( result != null ) {
			
		result.setNumber(this.compressor);
		result.setSensortype(this.sensortyp);
		result.setType(this.comptyp);
		result.setMaxLastKW(this.maxLastKW);
		result.setMinLastKW(this.minLastKW);
		result.setMaxLeerlaufKW(this.leerKW);
		result.setMinLeerlaufKW(this.leerKW);
		
		// With no stop reading at all the default is 5; a minimum of 0 is replaced by 3.
		if ( this.stopAmpere == -1F ) stopAmpere = 5F;
		if ( this.stopAmpere == 0F ) stopAmpere = 3F;
		result.setStopAmpere(this.stopAmpere);
		
		// Thresholds are derived from the average currents: without 192 both sit 10 % below them;
		// with 192, for example, averages of 50 and 30 give 47.5 and 31.5.
		if ( this.comptyp == 0 ) {
			result.setCosMax(maxAmpere*0.9F);
			result.setCosMin(minAmpere*0.9F);
			
		} else {
			result.setCosMax(maxAmpere*0.95F);
			result.setCosMin(minAmpere*1.05F);
		}
		return result;
		}
		// Reached only when none of the scanned files existed.
		return null;
	}
	
	/**
	 * Rechnet bei vorgegebenen Ampere des Verdichters in KW um
	 * @param cos CosinusMask mit den Kenndaten
	 * @param compnumber int Verdichternummer
	 * @param amperes float mit ampere zahl
	 * @return float mit KW
	 */
	public float getPowerFixComp( CosinusMask cos, int compnumber, float amperes ) {
	    float result = 0F;
	    float volt = cos.getVoltage(compnumber);
	    float c_last = cos.getLastlaufCos(compnumber);
	    float c_leer = cos.getLeerlaufCos(compnumber);

	    float c_diff = c_last - c_leer;
	    float btop = cos.getLastlaufAmpere(compnumber);
	    float blow = cos.getLeerlaufAmpere(compnumber);

	    float b_diff = btop - blow;
	    
	    float step = amperes - blow;
	    float v = (c_diff/b_diff)*step;
	    float c = c_leer+v;
	    // Currents at or above the load current from the mask use the load-run cosine; all lower
	    // currents use the idle cosine.
	    if ( amperes >= btop ) {
	    	c = c_last;
	    } else {
	    	c = c_leer;
	    }
	    // Three-phase power U·I·cos·√3/1000; for example 400 V, 50 A and cos 0.85 give about 29.4
	    // kW.
	    result = (volt*amperes*c*(float)Math.sqrt(3.)/1000F);
	    return result;
	}
	
	/**
	 * Runs the calculation for compressor 1 and discards the result, so only the console output
	 * shows the values.
	 */
	public static void main( String[] args ) {
		KWCalculator kw = new KWCalculator(1);
		kw.calc();
	}
}
