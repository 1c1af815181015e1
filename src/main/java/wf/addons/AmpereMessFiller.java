package wf.addons;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import util.WebConfig;

import wf.air.Config;
import wf.air.CosinusMask;
import wf.air.Util;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;

/**
 * Diese Klasse fuellt die Millimittel mit den ampere werten auf.
 * In CONFIG.CFG und COS.DAT liegen dannach gueltige werte fuer die Komps.
 */
public class AmpereMessFiller {

	protected BinReader data;

	/** app verzeichnis */
	protected String appdir = "";

	/** Maximale Anzahl fuer Komps */
	protected int maxComps = 0;

	/** config */
	protected Config cfg;

	/** min werte der ampere */
	protected float mins[];

	/** max werte der ampere */
	protected float maxs[];

	/** typ der komps */
	protected int types[];
	
	/** typ der sensoren */
	protected int sensortypes[];


	/** containt alle elements */
	protected Vector elements = new Vector();

	/** FIX Last */
	protected float fixLast[];
	/** FIX Leerlauf */
	protected float fixLeerLauf[];
	
	/** fix anzahl */
	protected int countFixLast[];
	/** fix anzahl */
	protected int countFixLeerLauf[];
	
	/** vsd leerlauf */
	protected float vsdLeerlauf[];

	/** index fuer ampere hilfe */
	protected int selected = 0;

	protected AmpereMessHelper helper;

	 /**
	  * muss nach dem lesen benutzt werden
	  * @return AmpereMessHelper der ausgewaehlten comp oder null
	  */
	 public AmpereMessHelper getSelected() {
		 // helper is set only by workSelected; it stays null after the no-argument constructor and
		 // when no log entries were found.
		 return this.helper;
	 }


	/**
	 * Konstruktor Ampere werte suchen alle
	 */
	public AmpereMessFiller() {

		appdir = WebConfig.getAppDir();

		cfg = Config.loadFromFile(appdir + "/CONFIG.CFG");
		
		// "MM" models have 16 comps, all others 32.
		if (WebConfig.MODEL.equals("MM")) {
			maxComps = 16;
		}
		else {
			maxComps = 32;
		}
		
		// Arrays hold maxComps+1 slots so a comp number indexes them directly; the fix loop starts
		// at 1 and never uses slot 0.
		mins = new float[maxComps+1];
		maxs = new float[maxComps+1];
		types = new int[maxComps+1];
		sensortypes = new int[maxComps+1];
		fixLast = new float[maxComps+1];
		fixLeerLauf = new float[maxComps+1];
		
		countFixLast = new int[maxComps+1];
		countFixLeerLauf = new int[maxComps+1];
		
		vsdLeerlauf = new float[maxComps+1];

		// The constructor does all the work, reading the logs and writing both files.
		work();
	}

	/**
	 * Konstruktor Ampere werte suchen fuer ausgewaehlte comp
	 * @param compnr int
	 */
	public AmpereMessFiller(final int compnr) {

		appdir = WebConfig.getAppDir();

		cfg = Config.loadFromFile(appdir + "/CONFIG.CFG");
		
		if (WebConfig.MODEL.equals("MM")) {
			maxComps = 16;
		}
		else {
			maxComps = 32;
		}

		mins = new float[maxComps+1];
		maxs = new float[maxComps+1];
		types = new int[maxComps+1];
		sensortypes = new int[maxComps+1];
		fixLast = new float[maxComps+1];
		fixLeerLauf = new float[maxComps+1];
		countFixLast = new int[maxComps+1];
		countFixLeerLauf = new int[maxComps+1];
		
		vsdLeerlauf = new float[maxComps+1];

		this.selected = compnr;

		// workSelected only fills helper and writes no file.
		workSelected();
	}


	/**
	 * Alle
	 */
	protected void work() {

		loadYeserday();

		 // When no log of the last eight days has entries, nothing is computed, and COS.DAT and
		 // CONFIG.CFG stay untouched.
		 if (elements.size() > 0) {
			BinEntry[] entries = new BinEntry[elements.size()];
		    elements.copyInto(entries);
		    elements.clear();
		    // elements is null from here on, so each instance reads the logs only once; a second
		    // call to work or workSelected would throw a NullPointerException.
		    elements = null;

			if (entries != null) {
				for (int i=0; i< entries.length; i++) {

					BinModul[] modules = entries[i].getModules();
					if (modules != null) {
						for (int x=0; x<modules.length; x++) {

							int nr = modules[x].getNummer();
							int l = modules[x].getL();
							int m = modules[x].getM();

							// Each comp has two sensor inputs: comp 1 uses AE5 and AE6, comp 16
							// AE35 and AE36, comp 32 AE67 and AE68.
							if (nr < maxComps+1) {

								// sensornr.
								int ae1 = 4 +(nr*2 - 1);
								int ae2 = 4 +(nr*2);

								// typ
								int ae1typ = cfg.getSensorTypAE5ToAE132(ae1);
								int ae2typ = cfg.getSensorTypAE5ToAE132(ae2);

								float min = 0F;
								float max = 0F;
								float min1 = 0F;
								float max1 = 0F;
								
								// nachschauen ob gk ist
								if (ae1typ == 192) {
									// gk
									types[nr] = 192;
									// sensortypes is set only for inputs of type 132 or 133;
									// otherwise it stays 0, which keeps the comp out of all later
									// steps.
									if (ae2typ == 132 || ae2typ == 133) {
										// vsd
										sensortypes[nr] = ae2typ;
										min = cfg.getSensorWerte4mAAE5ToAE132(ae2);
										max = cfg.getSensorWerte20mAAE5ToAE132(ae2);
										min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
										max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
										int aeval = modules[x].getAE2();
										float val = Util.getRealGKVerbrauchsValue(min1, max1, aeval, min, max);
										// Zero marks an unset extreme, so only positive readings
										// are taken, and the first one replaces the zero.
										if (val > 0) {
											float last = mins[nr];
											float lastmax = maxs[nr];
											// With gk, mins and maxs both come from load samples
											// (l==1); idle readings go to vsdLeerlauf instead.
											if (l==1) {
												if (lastmax == 0) {
													maxs[nr] = val;
												}
												if (val > lastmax) {
													maxs[nr] = val;
												}

												if (last == 0) {
													mins[nr] = val;
												}
												if (val < last) {
													mins[nr] = val;
												}
											}

											if (l==0 && m==1) {
												float lastleer = vsdLeerlauf[nr];
												if (lastleer==0) {
													vsdLeerlauf[nr] = val;
												}
												if (val<lastleer) {
													vsdLeerlauf[nr] = val;
												}
											}
										}
									}
								}
								else {
									// kein gk
									types[nr] = 0;
									if (ae1typ == 132 || ae1typ == 133) {
										// vsd
										sensortypes[nr] = ae1typ;
										min = cfg.getSensorWerte4mAAE5ToAE132(ae1);
										max = cfg.getSensorWerte20mAAE5ToAE132(ae1);
										min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
										max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
										int aeval = modules[x].getAE1();
										float val = Util.getRealGKVerbrauchsValue(min1, max1, aeval, min, max);
										if (val > 0) {
											float last = mins[nr];
											float lastmax = maxs[nr];
											// Without gk, mins come from idle samples (l==0, m==1)
											// and maxs from load samples; both are also summed and
											// counted for averages.
											if (l==0 && m==1) {
												if (last == 0) {
													mins[nr] = val;
												}
												if (val < last) {
													mins[nr] = val;
												}
												fixLeerLauf[nr] += val;
												countFixLeerLauf[nr]++;
											}
											if (l==1) {
												if (lastmax == 0) {
													maxs[nr] = val;
												}
												if (val > lastmax) {
													maxs[nr] = val;
												}
												fixLast[nr] += val;
												countFixLast[nr]++;
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// ab hier sind alle nur vsd komps mit daten eingelesen
			// nun bei jeder comp schauen ob vorher schon werte
			// eingetragen wurden
			CosinusMask cos = CosinusMask.loadFromFile(appdir+ "/COS.DAT");

			// The COS.DAT thresholds are set here before the fix loop, so getPowerFixComp below
			// already uses the amperes written in this run.
			for (int i=0; i<mins.length; i++) {
				if (mins[i] != 0 && maxs[i] != 0) {
					// dann ist werte da
					// nur dann weiter machen wenn NICHT schon vombenutzer
					// werte zugewiesen wurden
					int what = types[i];
					if (sensortypes[i] == 132) {
						if (what == 0) {
							// Licht
	
							float diff = maxs[i] - mins[i];
							// Lamps without gk get the minimum plus a tenth of the span as both
							// thresholds, e.g. mins 2 and maxs 12 give 3.
							float wert = mins[i] +(diff/10);
	
							int wMin = Math.round(wert);
	
							// Stored values are truncated to int, so anything below 1 counts as
							// empty and gets overwritten.
							int vergleichMin = (int) cos.getLastlaufAmpere(i);
							int vergleichMax = (int) cos.getLeerlaufAmpere(i);
	
							// The ",00" suffix writes a comma decimal separator by hand, whatever
							// default locale format() would use.
							if (vergleichMin == 0 || vergleichMax == 0) {
								// dann ist nichts da
								// dann uebergeben
								cos.setLastlaufAmpere(i, wMin +",00");
								cos.setLeerlaufAmpere(i, wMin+",00");
								
								System.out.println("WERT F\u00dcR AMPERE=" +wMin);
	
							}
						}
						else {
							// nun bei gasentl. anlagen
							float diff = maxs[i] - mins[i];
	
							// For gk, both bounds shift down by a tenth of the span, e.g. mins 2
							// and maxs 12 give idle 1 and load 11.
							float wert = mins[i] -(diff/10);
							float wert2 = maxs[i] -(diff/10);
	
							int wMin = Math.round(wert);
							int wMax = Math.round(wert2);
	
							int vergleichMin = (int) cos.getLastlaufAmpere(i);
							int vergleichMax = (int) cos.getLeerlaufAmpere(i);
	
							if (vergleichMin == 0 || vergleichMax == 0) {
								// dann ist nichts da
								// daher ist hier leerlauf am anfang
								cos.setLastlaufAmpere(i, wMax +",00");
								cos.setLeerlaufAmpere(i, wMin +",00");
								System.out.println("WERT F\u00dcR AMPERE=" +wMin);
	
							}
						}
					}

					// naechste comp
				}
			}



			// nun fix
			for (int i=1; i<maxComps+1; i++) {
				float v = fixLast[i];
				int c = countFixLast[i];
				float lastWert = 0F;
				float leerWert = 0F;

				if (sensortypes[i] == 132) {
					if (c > 0 && v > 0) {
						lastWert = v /c;
						System.out.println("LASTWERT=" +lastWert);
					}
					v = fixLeerLauf[i];
					c = countFixLeerLauf[i];
					if (c > 0 && v > 0) {
						leerWert = v /c;
						System.out.println("LEERWERT=" +leerWert);
					}

					// The averages only decide that both load and idle samples exist; the power
					// itself is computed from the extremes in mins and maxs.
					if (lastWert > 0 && leerWert > 0) {

						// mit cos und amperes nach berechnen
						leerWert = getPowerFixComp(cos, i, mins[i]);
						lastWert = getPowerFixComp(cos, i, maxs[i]);


						// nun untersuchen ob in der cfg dateien schon werte sind
						// da es davon abbhaengig ist ob beim eintragen
						// nun ein ja entscheidet werden soll.
						// wenn schon werte da sind brauchen diese nicht
						// uebernommen werden


						float cfgLast = cfg.getLastlauf(i);
						float cfgLeer = cfg.getLeerlauf(i);

						// Values are written only when both config fields are still zero, so
						// settings already in CONFIG.CFG are kept.
						if (cfgLeer == 0 && cfgLast == 0) {
							// Load is stored as 90% of the computed power, e.g. 5.0 kW is stored
							// as 4.5 with two decimals.
							cfg.setLastlauf(i, format(lastWert*0.9F));
							cfg.setLeerlauf(i, format(leerWert));
						}
					}

					// nun auch bei den gasentladenen lampen
					if (types[i] == 192 && mins[i]> 0 && maxs[i] > 0) {
						float leer = getPowerFixComp(cos, i, vsdLeerlauf[i]);
						float min = getPowerFixComp(cos, i, mins[i]);
						float max = getPowerFixComp(cos, i, maxs[i]);

						// pruefe in config nach ob schon werte da sind
						float cfgMinLast = 0F;
						float cfgMaxLast = 0F;
						float cfgLeer = 0F;

						cfgMinLast = cfg.getMinLastlaufGK(i);
						cfgMaxLast = cfg.getMaxLastlaufGK(i);
						cfgLeer = cfg.getMaxLeerlaufGK(i);

						// Only the two load fields decide whether to write; cfgLeer is read but
						// not checked.
						if (cfgMinLast == 0 && cfgMaxLast == 0) {
							cfg.setMinLastlaufGK(i, format(min));
							cfg.setMaxLastlaufGK(i, format(max));

							cfg.setMinLeerlaufGK(i, format(leer));
							// Min and max idle get the same value, derived from the lowest idle
							// reading.
							cfg.setMaxLeerlaufGK(i, format(leer));

						}
					}
				}

				if (sensortypes[i] == 133) {

					if (types[i] == 192) {
						// nun bei den vsd gasentladen lampen

						// wenn mehr amperes als in der leuchtsp. eingestellt, dann sind
						// keine lampen kaputt.
						float vmin = mins[i];
						float vmax = maxs[i];
						float vleer = vsdLeerlauf[i];

						// pruefe in config nach ob schon werte da sind
						float cfgMinLast = 0F;
						float cfgMaxLast = 0F;
						float cfgLeer = 0F;

						cfgMinLast = cfg.getMinLastlaufGK(i);
						cfgMaxLast = cfg.getMaxLastlaufGK(i);
						cfgLeer = cfg.getMaxLeerlaufGK(i);

						// For type 133 the raw readings are stored as they are, without conversion
						// by getPowerFixComp.
						if (vmin > 0 && vmax > 0 && cfgMinLast == 0 && cfgMaxLast == 0) {
							cfg.setMinLastlaufGK(i, format(vmin));
							cfg.setMaxLastlaufGK(i, format(vmax));

							cfg.setMinLeerlaufGK(i, format(vleer));
							cfg.setMaxLeerlaufGK(i, format(vleer));
						}
					}
					else {
						// kein gk aber vodafon sensoren
						// also  normal aber vodafon sensoren

						// nun bei kleinspannung !!!!
						float fv = fixLast[i];
						int fc = countFixLast[i];
						float flastWert = 0F;
						float fleerWert = 0F;

						// mittelwert
						if (fc > 0 && fv > 0) {
							flastWert = fv /fc;
						}

						fv = fixLeerLauf[i];
						fc = countFixLeerLauf[i];
						if (fc > 0 && fv > 0) {
							fleerWert = fv /fc;
						}

						float cfgLast = cfg.getLastlauf(i);
						float cfgLeer = cfg.getLeerlauf(i);

						// The averages only gate the write; the stored values are 90% of the
						// highest load reading and the lowest idle reading.
						if (cfgLeer == 0 && cfgLast == 0 && flastWert > 0 && fleerWert > 0) {
							// uebentragen
							cfg.setLastlauf(i, format(maxs[i]*0.9F));
							cfg.setLeerlauf(i, format(mins[i]));
						}
					}
				}

				// naechster msg
			}

			// nun die Cos Abspeichern
			cos.writeToFile(appdir + "/COS.DAT");
			// Config wieder Abspeichern
			cfg.writeToFile(appdir + "/CONFIG.CFG");
		}
	}


	/**
	 * laedt die samples der Lampen der letzten 8 tage (ohne heute).
	 */
	private void loadYeserday() {
		
		long now = new Date().getTime();
		
		for (int i=0; i<8;  i++) {
			
			// 86400000 ms is one day; i from 0 to 7 reaches one to eight days back, each read from
			// a file named yyyyMMdd.LOG.
			long gestern = now - (86400000L * (i+1));
			Date yesterday = new Date(gestern);
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			String file = format.format(yesterday)+".LOG";
			
			File f = new File(appdir+"/"+file);
			// Missing day files are skipped; data keeps the reader of the last file found.
			if (f.exists()) {
				data = new BinReader(appdir+"/"+file);
				data.loadAll();
				
				// dann die entries besorgen
				BinEntry[] entries = data.getEntries();
				
				if (entries != null) {
					for (int x=0; x< entries.length; x++) {
						elements.add(entries[x]);
					}
				}
			}
		}
	}

	/**
	 * Diese methode liefert die energie der ampere der uebergebenen comp.
	 * @param cos CosinusMask
	 * @param compnumber int
	 * @param amperes float
	 * @return float
	 */
	public float getPowerFixComp(final CosinusMask cos, final int compnumber, final float amperes) {
		float result = 0F;

		float volt = cos.getVoltage(compnumber);

		float c_last = cos.getLastlaufCos(compnumber);
		float c_leer = cos.getLeerlaufCos(compnumber);

		float c_diff = c_last - c_leer;

		float btop = cos.getLastlaufAmpere(compnumber);
		float blow = cos.getLeerlaufAmpere(compnumber);

		float b_diff = btop-blow;


		// dann zum berechnen
		float step = amperes - blow;
		// With btop equal to blow, b_diff is zero and v becomes non-finite, but c is replaced
		// below, so the result stays finite.
		float v = (c_diff/b_diff)*step;

		// ergebniss
		float c = c_leer + v;

		// wichtig das muss dann noch ueberprueft werden
		if (amperes >= btop) {
			// The interpolated value above never reaches the result: c is always c_last at or
			// above the load threshold btop and c_leer below it.
			c = c_last;
		}
		else {
			c = c_leer;
		}

		// Three-phase power in kW: 400 V, 10 A and factor 0.9 give 400*10*0.9*1.732/1000, about
		// 6.24.
		result = volt*amperes*c*(float) Math.sqrt(3)/1000;

		return result;
	}

	/**
	 * Diese Methode liefert eine nummer auf 2 stellen zurueck!
	 * @param nummer float
	 * @return String
	 */
	public String format(final float nummer) {
		String result = "";

		// The default locale sets the decimal separator; output always has two decimals and no
		// grouping, e.g. 1234.5 becomes 1234,50 under a German locale and 1234.50 under an English
		// one.
		NumberFormat format = NumberFormat.getInstance();
		format.setMaximumFractionDigits(2);
		format.setMinimumFractionDigits(2);
		format.setGroupingUsed(false);

		result = format.format(nummer);

		return result;
	}


	/**
	 * Same gathering as work, but the results for the selected comp go into an AmpereMessHelper;
	 * COS.DAT and CONFIG.CFG are only read.
	 */
	protected void workSelected() {

		AmpereMessHelper result = null;

		loadYeserday();

		 if (elements.size() > 0) {

			 result = new AmpereMessHelper();
			 result.setNumber(this.selected);

			BinEntry[] entries = new BinEntry[elements.size()];
		    elements.copyInto(entries);
		    elements.clear();
		    elements = null;

			if (entries != null) {
				for (int i=0; i< entries.length; i++) {

					BinModul[] modules = entries[i].getModules();
					if (modules != null) {
						for (int x=0; x<modules.length; x++) {

							int nr = modules[x].getNummer();
							int l = modules[x].getL();
							int m = modules[x].getM();

							if (nr < maxComps+1) {

								// sensornr.
								int ae1 = 4 +(nr*2 - 1);
								int ae2 = 4 +(nr*2);

								// typ
								int ae1typ = cfg.getSensorTypAE5ToAE132(ae1);
								int ae2typ = cfg.getSensorTypAE5ToAE132(ae2);

								float min = 0F;
								float max = 0F;
								float min1 = 0F;
								float max1 = 0F;
								
								// nachschauen ob gk ist
								if (ae1typ == 192) {
									// gk
									types[nr] = 192;
									if (ae2typ == 132 || ae2typ == 133) {
										// vsd
										sensortypes[nr] = ae2typ;
										min = cfg.getSensorWerte4mAAE5ToAE132(ae2);
										max = cfg.getSensorWerte20mAAE5ToAE132(ae2);
										min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
										max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
										int aeval = modules[x].getAE2();
										float val = Util.getRealGKVerbrauchsValue(min1, max1, aeval, min, max);
										if (val > 0) {
											float last = mins[nr];
											float lastmax = maxs[nr];
											if (l==1) {
												if (lastmax == 0) {
													maxs[nr] = val;
												}
												if (val > lastmax) {
													maxs[nr] = val;
												}

												if (last == 0) {
													mins[nr] = val;
												}
												if (val < last) {
													mins[nr] = val;
												}
											}

											if (l==0 && m==1) {
												float lastleer = vsdLeerlauf[nr];
												if (lastleer==0) {
													vsdLeerlauf[nr] = val;
												}
												if (val<lastleer) {
													vsdLeerlauf[nr] = val;
												}
											}
										}
									}
								}
								else {
									// kein gk
									types[nr] = 0;
									if (ae1typ == 132 || ae1typ == 133) {
										// vsd
										sensortypes[nr] = ae1typ;
										min = cfg.getSensorWerte4mAAE5ToAE132(ae1);
										max = cfg.getSensorWerte20mAAE5ToAE132(ae1);
										min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
										max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
										int aeval = modules[x].getAE1();
										float val = Util.getRealGKVerbrauchsValue(min1, max1, aeval, min, max);
										if (val > 0) {
											float last = mins[nr];
											float lastmax = maxs[nr];
											if (l==0 && m==1) {
												if (last == 0) {
													mins[nr] = val;
												}
												if (val < last) {
													mins[nr] = val;
												}
												fixLeerLauf[nr] += val;
												countFixLeerLauf[nr]++;
											}
											if (l==1) {
												if (lastmax == 0) {
													maxs[nr] = val;
												}
												if (val > lastmax) {
													maxs[nr] = val;
												}
												fixLast[nr] += val;
												countFixLast[nr]++;
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// ab hier sind alle nur vsd komps mit daten eingelesen
			// nun bei jeder comp schauen ob vorher schon werte
			// eingetragen wurden
			CosinusMask cos = CosinusMask.loadFromFile(appdir+ "/COS.DAT");

			for (int i=0; i<mins.length; i++) {
				if (mins[i] != 0 && maxs[i] != 0) {
					// dann ist werte da
					// nur dann weiter machen wenn NICHT schon vombenutzer
					// werte zugewiesen wurden
					int what = types[i];
					if (sensortypes[i] == 132) {
						if (what == 0) {
							// Licht
	
							float diff = maxs[i] - mins[i];
							float wert = mins[i] +(diff/10);
	
							int wMin = Math.round(wert);

							int vergleichMin = (int) cos.getLastlaufAmpere(i);
							int vergleichMax = (int) cos.getLeerlaufAmpere(i);
	
							// The threshold is reported even when COS.DAT already has values;
							// there is no emptiness check here.
							if (i==selected) {
									result.setSensortype(132);
									result.setType(what);
									result.setCosMax(wMin);
									result.setCosMin(wMin);
							}
						}
						else {
							// nun bei gasentl. anlagen
							float diff = maxs[i] - mins[i];
	
							float wert = mins[i] -(diff/10);
							float wert2 = maxs[i] -(diff/10);
	
							int wMin = Math.round(wert);
							int wMax = Math.round(wert2);
	
							int vergleichMin = (int) cos.getLastlaufAmpere(i);
							int vergleichMax = (int) cos.getLeerlaufAmpere(i);

							if (i==selected) {
								// Only sensortype 132 reaches this block, so 132 is set in both
								// branches.
								result.setSensortype(132);
								result.setType(what);
								result.setCosMax(wMax);
								result.setCosMin(wMin);
							}
						}
					}
				}
			}

			// nun fix
			for (int i=1; i<maxComps+1; i++) {
				float v = fixLast[i];
				int c = countFixLast[i];
				float lastWert = 0F;
				float leerWert = 0F;

				if (sensortypes[i] == 132) {
					if (c > 0 && v > 0) {
						lastWert = v /c;
						if (i==selected) {
							System.out.println("LASTAMPERES=" +lastWert);
							// These overwrite the cos bounds set above with 95% of the average
							// load amperes, e.g. an average of 10 gives 9.5.
							result.setCosMax(lastWert*0.95F);
							result.setCosMin(lastWert*0.95F);

							System.out.println("AMPEREGRENZE=" +(lastWert*0.95F));
						}
					}
					v = fixLeerLauf[i];
					c = countFixLeerLauf[i];
					if (c > 0 && v > 0) {
						leerWert = v /c;
						if (i==selected) {
							System.out.println("LEERAMPERES=" +leerWert);
						}
					}

					if (lastWert > 0 && leerWert > 0) {

						// mit cos und amperes nach berechnen
						leerWert = getPowerFixComp(cos, i, leerWert);
						lastWert = getPowerFixComp(cos, i, lastWert);

						float cfgLast = cfg.getLastlauf(i);
						float cfgLeer = cfg.getLeerlauf(i);

						if (i==selected) {
							result.setMaxLastKW(lastWert*0.95F);
							result.setMinLastKW(lastWert*0.95F);
							result.setMinLeerlaufKW(leerWert);
							result.setMaxLeerlaufKW(leerWert);
							result.setType(types[i]);
						}
					}

					// nun auch bei den gasentladenen lampen
					if (types[i] == 192 && mins[i]> 0 && maxs[i] > 0) {
						float leer = getPowerFixComp(cos, i, vsdLeerlauf[i]);
						float min = getPowerFixComp(cos, i, mins[i]);
						float max = getPowerFixComp(cos, i, maxs[i]);

						float cfgMinLast = 0F;
						float cfgMaxLast = 0F;
						float cfgLeer = 0F;

						cfgMinLast = cfg.getMinLastlaufGK(i);
						cfgMaxLast = cfg.getMaxLastlaufGK(i);
						cfgLeer = cfg.getMaxLeerlaufGK(i);

						if (i==selected) {

							// Later blocks overwrite KW values set earlier for the same comp, so
							// the last matching block wins.
							result.setMaxLastKW(max);
							result.setMinLastKW(min);
							result.setMinLeerlaufKW(leer);
							result.setMaxLeerlaufKW(leer);
							result.setType(types[i]);
						}
					}
				}

				if (sensortypes[i] == 133) {

					if (types[i] == 192) {
						// nun bei den vsd gasentladen lampen

						// wenn mehr amperes als in der leuchtsp. eingestellt, dann sind
						// keine lampen kaputt.
						float vmin = mins[i];
						float vmax = maxs[i];
						float vleer = vsdLeerlauf[i];

						// pruefe in config nach ob schon werte da sind
						float cfgMinLast = 0F;
						float cfgMaxLast = 0F;
						float cfgLeer = 0F;

						cfgMinLast = cfg.getMinLastlaufGK(i);
						cfgMaxLast = cfg.getMaxLastlaufGK(i);
						cfgLeer = cfg.getMaxLeerlaufGK(i);

						// The selected comp is reported whatever CONFIG.CFG already holds.
						if (vmin > 0 && vmax > 0 && i==selected) {
								result.setMaxLastKW(vmax);
								result.setMinLastKW(vmin);
								result.setMinLeerlaufKW(vleer);
								result.setMaxLeerlaufKW(vleer);
								result.setType(types[i]);
						}
					}
					else {
						// kein gk aber vodafon sensoren
						// also  normal aber vodafon sensoren

						// nun bei kleinspannung !!!!
						float fv = fixLast[i];
						int fc = countFixLast[i];
						float flastWert = 0F;
						float fleerWert = 0F;

						// mittelwert
						if (fc > 0 && fv > 0) {
							flastWert = fv /fc;
						}

						fv = fixLeerLauf[i];
						fc = countFixLeerLauf[i];
						if (fc > 0 && fv > 0) {
							fleerWert = fv /fc;
						}

						float cfgLast = cfg.getLastlauf(i);
						float cfgLeer = cfg.getLeerlauf(i);

						if (flastWert > 0 && fleerWert > 0 && i==selected) {
							// uebentragen
							result.setMaxLastKW(maxs[i]*0.9F);
							result.setMinLastKW(maxs[i]*0.9F);
							result.setMinLeerlaufKW(mins[i]);
							result.setMaxLeerlaufKW(mins[i]);
							result.setType(types[i]);
						}
					}
				}

				// naechster msg
			}
		}
		// result stays null when no entries were loaded; if the selected comp has no data, only
		// its number is set.
		helper = result;
	}



	/**
	 * Main methode
	 * @param args String[]
	 */
	public static void main(String[] args) {
		// Runs the full fill for all comps.
		new AmpereMessFiller();
	}
}
