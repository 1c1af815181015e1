/*
 * Converts binary log files into semicolon-separated text rows, one row per logged entry, and
 * builds the matching header line alongside. getFile loads the configuration version that belongs
 * to the file and reads the file with BinReader. It stores the file's date in datum and passes
 * each entry to getData. getData writes date, time, consumption, the four master analog inputs and
 * a fixed group of columns per module, scaling raw analog values through the configured 4 mA/20 mA
 * ranges. While firstLineFixed is false, the same pass appends each column's title to firstLine,
 * so the header is finished by the first row produced.
 */
package wf.webservice;

import de.zentemex.Parser;

import java.text.NumberFormat;

import util.ConfigVersion;
import util.WebConfig;

import wf.air.AlarmServiceMask;
import wf.air.Config;
import wf.air.CosinusMask;
import wf.air.DigitalMask;
import wf.air.MaskeAlarm;
import wf.air.MaskeService;
import wf.air.Time;
import wf.air.UniversalSensor;
import wf.air.Util;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;

public class CSVData {
	/**
	 * Header text; it starts with a separator declaration line and grows column by column during
	 * the first getData call.
	 */
	protected String firstLine = "Sep=;\n";
	/**
	 * Set to true at the end of the first getData call; after that, rows only add data and the
	 * header keeps the first row's column layout.
	 */
	protected boolean firstLineFixed = false;
	/**
	 * Loaded from CONFIG.CFG here, but getFile replaces it with the configuration version chosen
	 * for the file being read.
	 */
	protected Config cfg;
	protected UniversalSensor universal;
	protected AlarmServiceMask asm = null;
	protected MaskeAlarm ma = null;
	protected MaskeService ms = null;
	protected DigitalMask digit = null;
	protected CosinusMask cos = null;
	/**
	 * Module numbers up to this value take their title from the channel titles; higher numbers use
	 * the digital mask and AE titles. Default 16, 32 for model "CN".
	 */
	protected int anzComps = 16;
	/**
	 * Date from the header of the file last read by getFile; it is written into every row with
	 * dots turned into dashes.
	 */
	protected String datum = "";
	
	public CSVData() {
		// nf is declared further down, but field initialisers run before the constructor body, so
		// it already exists here.
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		String appDir = WebConfig.getAppDir();
		if (WebConfig.MODEL.equals("CN")) {
			anzComps = 32;
		}
		cfg = Config.loadFromFile(appDir + "/CONFIG.CFG");
		asm = AlarmServiceMask.loadFromFile(appDir + "/ALARMSERVICE.DAT");
		ma = MaskeAlarm.loadFromFile(appDir + "/MASKEALARM.DAT");
		ms = MaskeService.loadFromFile(appDir + "/MASKESERVICE.DAT");
		digit = DigitalMask.loadFromFile(appDir + "/DIGITAL.DAT");
		cos = CosinusMask.loadFromFile(appDir + "/COS.DAT");
		universal = new UniversalSensor(WebConfig.getAppDir() + "/UNIVERSAL.DAT");
	}
	
	NumberFormat nf = NumberFormat.getInstance();
	
	/**
	 * Formats to exactly two decimals without grouping and turns a comma decimal separator into a
	 * dot so Float.parseFloat accepts it. Example: 3.14159 becomes "3,14" in a comma locale, then
	 * "3.14", then 3.14f. Any exception yields -1.0.
	 */
	private float round(float src) {
		try {
		NumberFormat nfi = NumberFormat.getInstance();
		nfi.setMaximumFractionDigits(2);
		nfi.setMinimumFractionDigits(2);
		nfi.setGroupingUsed(false);
		float result = 0;
		String n = nfi.format(src);
		n = Parser.replace(n, ",", ".");
		result = Float.parseFloat(n);
		return result;
		} catch(Exception e) {
			return -1.0f;
		}
	}
	
	/**
	 * Same as round(float) with a chosen number of decimals (2 or 4 in getData), but exceptions
	 * are not caught and reach the caller.
	 */
	private float round(float src, int size) {
		NumberFormat nfi = NumberFormat.getInstance();
		nfi.setMaximumFractionDigits(size);
		nfi.setMinimumFractionDigits(size);
		nfi.setGroupingUsed(false);
		float result = 0;
		String n = nfi.format(src);
		n = Parser.replace(n, ",", ".");		
		result = Float.parseFloat(n);
		return result;
	}
	
	
	/**
	 * Only the value 1 maps to true; every other value gives false.
	 */
	private boolean toBool(int val) {
		boolean result = false;
		if(val==1) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}	
	
	/**
	 * Returns null when the reader yields no entries, otherwise one row per entry in file order.
	 * The configuration is swapped before reading so that getData scales with this file's
	 * settings, and datum must be set before the loop because every row begins with it.
	 */
	public String[] getFile(String filename) {
		String[] result = null;
		String appDir = WebConfig.getAppDir();
		cfg = Config.loadFromFile(appDir+"/" +ConfigVersion.getConfigVersionFor(filename));  
		BinReader reader = new BinReader(appDir + "/" + filename);
		reader.loadAll();
		datum = reader.getHead().getDatum();
		BinEntry[] entries = reader.getEntries();
		if (entries != null) {
			result = new String[entries.length];
			for (int i = 0; i < entries.length; i++) {
				result[i] = getData(entries[i]);
			}
		}
		reader = null;
		entries = null;
		return result;
	}

	/**
	 * Builds one row in a fixed column order and appends each column's title to firstLine only
	 * while the header is still open. The header and the row must stay in step: every buff.append
	 * has a matching title step just before it.
	 */
	protected String getData(BinEntry entry) {
		
		int dec = 2;
		WebConfig.getAppDir();
		StringBuffer buff = new StringBuffer();
		String result = null;
		if (!firstLineFixed) {
			firstLine += "Date;";
		}
		buff.append(datum.replace('.', '-') + ";");
		if (!firstLineFixed) {
			firstLine += "Time;";
		}
		buff.append(entry.getTime() + ";");
		Time t = new Time(entry.getTime());						
		if (!firstLineFixed) {
			firstLine += "TimeString;";	
		}
		buff.append(t.getTimeString() + ";");
		
		if (!firstLineFixed) {
			firstLine += "Consumption;";	
		}
		// The consumption count is written with two decimals.
		buff.append(round((float) (entry.getVerbrauchsZahl())) + ";");
		float dmin = cfg.getSensorWerte4mAMaster(1);
		float dmax = cfg.getSensorWerte20mAMaster(1);
		// Master input 1 is scaled between its 4 mA and 20 mA values; negative results are written
		// as 0.
		float d = Util.getRealValue(dmin, dmax, entry.getAE1());
		if (d < 0) {
			d = 0;
		}
		String ae1temp = "";
		
		ae1temp = asm.getAETitle("1");
		
		// Falls back to a built-in title when the alarm-service mask has none for this input.
		if (ae1temp == null || ae1temp.equals("")) {
			ae1temp = "Master.AE1 (Netzdruck)";
		}
		if (!firstLineFixed) {
			firstLine += (ae1temp + ";");
		}
		
		buff.append(round(d) + ";");
		float min = cfg.getSensorWerte4mAMaster(2);
		float max = cfg.getSensorWerte20mAMaster(2);
		float min1 = cfg.getSensorAEAlarmMinMaster(2);
		float max1 = cfg.getSensorAEAlarmMaxMaster(2);
		int typ = cfg.getSensorTypMaster(2);
		float val = 0;
		// Sensor types 132 and 133 use getRealGKVerbrauchsValue with the alarm min/max as well as
		// the 4/20 mA range; every other type is scaled with getRealValue.
		if (typ != 132 && typ != 133) {
			val = Util.getRealValue(min, max, entry.getAE2());
		} else {
			val = Util.getRealGKVerbrauchsValue(min1, max1, entry.getAE2(), min, max);
		}
		String ae2temp = "";		
		
		ae2temp = asm.getAETitle("2");
		
		if (ae2temp == null || ae2temp.equals("")) {
			ae2temp = "Master.AE2";
		}
		if (!firstLineFixed) {
			firstLine += (ae2temp + ";");
		}
		dec = 2;
		// Type 142 is written with four decimals, all others with two.
		if(typ == 142) {
			dec= 4;
		} 
		buff.append(round(val,dec) + ";");
		min = cfg.getSensorWerte4mAMaster(3);
		max = cfg.getSensorWerte20mAMaster(3);
		min1 = cfg.getSensorAEAlarmMinMaster(3);
		max1 = cfg.getSensorAEAlarmMaxMaster(3);
		typ = cfg.getSensorTypMaster(3);
		val = 0;
		if (typ != 132 && typ != 133) {
			val = Util.getRealValue(min, max, entry.getAE3());
		} else {
			val = Util.getRealGKVerbrauchsValue(min1, max1, entry.getAE3(), min, max);
		}
		String ae3temp = "";		
					
		ae3temp = asm.getAETitle("3");
	
		if (ae3temp == null || ae3temp.equals("")) {
			ae3temp = "Master.AE3";
		}
		if (!firstLineFixed) {
			firstLine += (ae3temp + ";");
		}
		dec = 2;
		if(typ == 142) {
			dec= 4;
		} 
		buff.append(round(val, dec) + ";");
		min = cfg.getSensorWerte4mAMaster(4);
		max = cfg.getSensorWerte20mAMaster(4);
		min1 = cfg.getSensorAEAlarmMinMaster(4);
		max1 = cfg.getSensorAEAlarmMaxMaster(4);
		typ = cfg.getSensorTypMaster(4);
		val = 0;
		if (typ != 132 && typ != 133) {
			val = Util.getRealValue(min, max, entry.getAE4());
		} else {
			val = Util.getRealGKVerbrauchsValue(min1, max1, entry.getAE4(), min, max);
		}
		String ae4temp = "";		
					
		ae4temp = asm.getAETitle("4");
					
		if (ae4temp == null || ae4temp.equals("")) {
			ae4temp = "Master.AE4";
		}
		if (!firstLineFixed) {
			firstLine += (ae4temp + ";");
		}
		dec = 2;
		if(typ == 142) {
			dec= 4;
		}
		buff.append(round(val, dec) + ";");
		String modStr = "";
		BinModul[] mods = entry.getModules();
		
		// Each module adds eleven columns: Number, K, R1, R2, E, L, S, M, B, AE1 and AE2.
		if (mods != null) {
			for (int i = 0; i < mods.length; i++) {
				int nr = mods[i].getNummer();
				
				String tempTitle = "Modul_" + nr;
				
				// Empty or null channel titles fall back to "Modul_" plus the number.
				if (nr < (anzComps + 1)) {
					
					tempTitle = asm.getChannelTitle("" + nr);
					
					if (tempTitle == null || tempTitle.equals("")) {
						tempTitle = "Modul_" + nr;
					}
				} else { // wichtig bei Modulen über anzComps
					tempTitle = "Modul_" + nr;
				}
				if (!firstLineFixed) {
					firstLine += tempTitle + ".Number;";
				}
				buff.append(nr + ";");
				if (!firstLineFixed) {
					firstLine += tempTitle + ".K;";
				}
				buff.append(mods[i].getK() + ";");
				if (!firstLineFixed) {
					firstLine += tempTitle + ".R1;";
				}
				buff.append(mods[i].getR1() + ";");
				if (!firstLineFixed) {
					firstLine += tempTitle + ".R2;";
				}
				buff.append(mods[i].getR2() + ";");
				if (!firstLineFixed) {
					firstLine += tempTitle + ".E;";
				}
				buff.append(mods[i].getError() + ";");
				if (!firstLineFixed) {
					firstLine += tempTitle + ".L;";
				}
				buff.append(mods[i].getL() + ";");
				
				// Modules above anzComps own three consecutive digital-mask indices. With anzComps
				// 16, module 17 uses 1, 2, 3 and module 18 uses 4, 5, 6.
				int initer = anzComps + 1;
				int s=0,b=0,m=0;
				String sTitle = "";
				String mTitle = "";
				String bTitle = "";
				// Titles are only worked out while the header is open; otherwise they stay empty
				// and are never appended.
				if (!firstLineFixed) {
				
					if (nr > anzComps) {
						s = (nr - initer) * 3 + 1;
						m = (nr - initer) * 3 + 2;
						b = (nr - initer) * 3 + 3;
					
						sTitle = digit.getTitel(s);
						mTitle = digit.getTitel(m);
						bTitle = digit.getTitel(b);
						if(sTitle!=null && !sTitle.equals("")) {
							sTitle = sTitle + ";";
						} else {
							sTitle = tempTitle + ".S;";
						}
						if(mTitle!=null && !mTitle.equals("")) {
							mTitle = mTitle + ";";
						} else {
							mTitle = tempTitle + ".M;";
						}						
						if(bTitle!=null && !bTitle.equals("")) {
							bTitle = bTitle + ";";
						} else {
							bTitle = tempTitle + ".B;";
						}						
					} else {
						sTitle = tempTitle + ".S;";
						mTitle = tempTitle + ".M;";
						bTitle = tempTitle + ".B;";
					}					
				}
				
				if (!firstLineFixed) {
					firstLine += sTitle;
				}
				buff.append(mods[i].getS() + ";");
				if (!firstLineFixed) {
					firstLine += mTitle;
				}
				buff.append(mods[i].getM() + ";");
				if (!firstLineFixed) {
					firstLine += bTitle;
				}
				buff.append(mods[i].getB() + ";");
				
				// Configuration indices of the module's two analog inputs, which follow the four
				// master inputs: module 1 maps to 5 and 6, module 3 to 9 and 10.
				int kae1 = 4 + (mods[i].getNummer() * 2 - 1);
				int kae2 = 4 + (mods[i].getNummer() * 2);
				int mytyp = cfg.getSensorTypAE5ToAE132(kae1);
				int mytyp2 = cfg.getSensorTypAE5ToAE132(kae2);
				// GK
				if (mytyp == 192) {						
					float maxAmpere = cfg.getMaxGK(mods[i].getNummer());
					float minAmpere = cfg.getMinGK(mods[i].getNummer());
					int realae = mods[i].getAE1();
					if (mods[i].getL() == 0) {
						realae = 0;
					}
					float dd = Util.getRealGKVerbrauchsValue(cfg.getMinLeistungGK(mods[i].getNummer()),
                            cfg.getMaxLeistungGK(mods[i].getNummer()),
                            realae,
							minAmpere,
							maxAmpere);
					if (realae <= 0) {
						dd = 0.0f;
					}
					
					if (!firstLineFixed) {
						firstLine += (tempTitle + ".AE1;");
					}
					buff.append(round(dd) + ";");
				} else if (mytyp == 0) {
					if (!firstLineFixed) {
						firstLine += (tempTitle + ".AE1;");
					}
					buff.append(round(0.0f) + ";");
				} else {			
					int realae = mods[i].getAE1();						
					float kmin = cfg.getSensorWerte4mAAE5ToAE132(kae1);
					float kmax = cfg.getSensorWerte20mAAE5ToAE132(kae1);
					float kmin1 = 0, kmax1 = 0;
					kmin1 = cfg.getSensorAEAlarmMinAE5ToAE132(kae1);
					kmax1 = cfg.getSensorAEAlarmMaxAE5ToAE132(kae1);
					float dd = 0.0f;
					if (mytyp != 132 && mytyp != 133) {
						dd = Util.getRealValue(kmin, kmax, realae);
					} else {
						dd = Util.getRealGKVerbrauchsValue(kmin1, kmax1, realae, kmin, kmax);
					}

					String ae1t = tempTitle;

					// Above anzComps the AE title is looked up by kae1; at or below it the title
					// is built from the module title.
					if (nr > anzComps) {
						
						ae1t = asm.getAETitle(kae1 + "");
						
						if(ae1t!=null && !ae1t.equals("")) {
							ae1t = ae1t + ";";
						} else {
							ae1t = tempTitle + ".AE1;";
						}
					} else {
						ae1t = ae1t + ".AE1;";
					}					
					if (!firstLineFixed) {
						firstLine += ae1t;
					}
					
					dec = 2;
					if(mytyp == 142) {
						dec= 4;
					}
					buff.append(round(dd, dec) + ";");					

				}
				// AE2 is scaled the same way as AE1, but without a type 192 branch; type 0
				// overrides the computed value with 0.
				int realae2 = mods[i].getAE2();						
				float kmin2 = cfg.getSensorWerte4mAAE5ToAE132(kae2);
				float kmax2 = cfg.getSensorWerte20mAAE5ToAE132(kae2);
				float kmin12 = 0, kmax12 = 0;
				kmin12 = cfg.getSensorAEAlarmMinAE5ToAE132(kae2);
				kmax12 = cfg.getSensorAEAlarmMaxAE5ToAE132(kae2);
				float dd2 = 0.0f;
				if (mytyp2 != 132 && mytyp2 != 133) {
					dd2 = Util.getRealValue(kmin2, kmax2, realae2);
				} else {
					dd2 = Util.getRealGKVerbrauchsValue(kmin12, kmax12, realae2, kmin2, kmax2);
				}								
				if (mytyp2 == 0) {
					dd2 = 0;
				}
				String ae2t = tempTitle;
							
				if (nr > anzComps) {
					
					ae2t = asm.getAETitle(kae2 + "");
										
					if(ae2t!=null && !ae2t.equals("")) {
						ae2t = ae2t + ";";
					} else {
						ae2t = tempTitle + ".AE2;";
					}
				} else {
					ae2t = ae2t + ".AE2;";
				}					
				if (!firstLineFixed) {
					firstLine += ae2t;
				}	
				dec = 2;
				if(mytyp2 == 142) {
					dec= 4;
				}
				buff.append(round(dd2,dec) + ";");

			}
		}
		
		buff.append("\n");
		if (!firstLineFixed) {
			firstLine += "\n";
		}
		
		// Prints the header to standard output on every call, including after it is frozen.
		System.out.println("Tit=" + firstLine);
		firstLineFixed = true;
		
		result = buff.toString();
		return result;
	}
	
	public String getFirstLine() {
		return firstLine;
	}
	
	/**
	 * Replaces the header text but leaves firstLineFixed alone, so once a row has been built the
	 * new header is not extended.
	 */
	public void setFirstLine(String firstLine) {
		this.firstLine = firstLine;
	}
}
