/*
 * Samples values for a PowerDiagram in the background, once a second. Each cycle reads the first
 * entry of AppletControler.current and derives a value from its compressor modules according to
 * power.type. It then adds the value to power.series at that entry's time of day. power.type
 * selects the quantity: a kW-per-air ratio, the summed power of all compressors, or the power,
 * current or load/idle power of the compressor named in power.comp. In the per-compressor power
 * mode the measured current also goes to power.series2. The diagram's time line is refreshed from
 * control.showCompleteLine on every cycle, even when nothing is sampled.
 */
package wf.applet;

import org.jfree.data.time.Second;

import wf.air.Config;
import wf.air.CosinusMask;
import wf.air.Time;
import wf.air.Util;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;

public class PowerThread extends Thread {
	
	
	 protected AppletControler control;
	 
	 protected PowerDiagram power;
	 
	 /**
	  * Every Second built in this class uses these fixed calendar fields, so points differ only in
	  * hour, minute and second.
	  */
	 int year = 1963;
	 int month = 8;
	 int day = 19;
	 
	 /**
	  * The constructor starts the thread itself. control and power are assigned before start, so
	  * run can use them from its first cycle.
	  */
	 public PowerThread (AppletControler cont, PowerDiagram panel){
		 
		 control = cont;
         power = panel;		 
		 this.start();
	 }
	 
	 
	 public void run() {

      // Runs until the thread is interrupted. If work throws, the trace is printed and the sleep
      // still follows. One cycle takes the work time plus one second.
      while(true) {

        try {
        	 
       	   this.work();
            
        } catch(Exception e) {
        	
          e.printStackTrace();
       
        }

        try {
       	   sleep(1000);
        } catch(InterruptedException e) {
          return;
        }

      }

    }
 

	  protected void work(){
		  
			// Nothing is sampled while AppletControler.current is null, and only element 0 is
			// read.
			if (AppletControler.current != null){
	   
				Time t = new Time(AppletControler.current[0].getTime());
				
				// A later sample with the same time of day replaces the earlier point through
				// addOrUpdate.
				Second sec = new Second(t.getSecond(), t.getMinute(), t.getHour(), day, month, year); 
	   		
				double val = getSpezifischeLeistung(AppletControler.current[0], control.conf);
	   		
				// In ratio mode, values that are not positive are plotted as 0.0, and NaN falls
				// into this case too. The other modes plot val unchanged.
				if (power.type == PowerDiagram.TYPE_PSPEZIFISCH){
		  			if (val > 0){
		  				power.series.addOrUpdate(sec, val);
		  			}else{
		  				power.series.addOrUpdate(sec, 0.0);
		  			}
		  		}else{
		  			
		  			power.series.addOrUpdate(sec, val);
		  			
		  		}
	   		
			}
	   		
	   		// Zeitlinie setzen
	   		power.setTimeLine(control.showCompleteLine);
		  
	  }
	  
	  
	  
	  /**
	   * Computes the value for the current power.type from one entry. Types below
	   * TYPE_COMPRESSOR_LEISTUNG walk all modules with getK() == 1 and add up their totals. The
	   * other branches look only at the module whose number, as text, equals power.comp. result
	   * starts at 0.0 and stays there when modules is null, when no module matches, or when a
	   * branch's conditions never hold.
	   */
	  protected double getSpezifischeLeistung(BinEntry aktuell, Config cfg) {
		//    	Berechne Druckluftbereistellung und Energieverbrauch und daraus den spezifischen Energieverbrauch
		    		double druckluft = 0.0;
		        	double kw = 0.0;
		        	double result = 0.0;
		        	
		        	// Summe aller Leistungen
		        	double allkw = 0.0d;
		        	
		        	// Each call covers one second: rates are scaled by laufzeit/3600 for hours or
		        	// by laufzeit/60 for minutes.
		        	long laufzeit = 1L;
		        	
		        	
		        	BinModul[] modules = aktuell.getModules();
		        	if (modules != null) {
		        		
		        		
		        		// Spezifische Leistung bzw. Summe aller Leistungen
		        		if (this.power.type < PowerDiagram.TYPE_COMPRESSOR_LEISTUNG){
	
			            	for (int i = 0; i < modules.length; i++) {
			            		
			        		    // nur Verdichtermodule
			        		    if (modules[i].getK() == 1) {
			        		    	
			        		    	int nr = modules[i].getNummer();
			        		    	
			        		    	// Analog input indices: the first is 2*nr + 3 and the second
			        		    	// 2*nr + 4. nr 1 gives 5 and 6; nr 3 gives 9 and 10.
			        		    	int ae1 = 4 + ((nr * 2) - 1);
			        		    	int ae2 = 4 + (nr * 2);
			        		    	
			        		    	int typ = cfg.getSensorTypAE5ToAE132(ae1);
			        		    	int typ2 = cfg.getSensorTypAE5ToAE132(ae2);
			        		    	
			        		    	// With type 192 on the first input, air and load power come
			        		    	// from the AE1 reading. Otherwise fixed Leistung, Lastlauf and
			        		    	// Leerlauf values or the real-power curves are used.
			        		    	if (typ == 192){
			        		    	
				        		    	// Modul in Last
				        		    	if ( (modules[i].getR1() == 1) && (modules[i].getL() == 1) ){
				        		    		
				        		    		float maxAmpere = cfg.getMaxGK(nr);
				        		        	float minAmpere = cfg.getMinGK(nr);
				            		    	int realae = 0;
				            		    	
				            		    	realae = modules[i].getAE1();
				        	        
				        					float dd = Util.getRealGKVerbrauchsValue(cfg.getMinLeistungGK(nr), cfg.getMaxLeistungGK(nr), realae, minAmpere, maxAmpere);
				        					if (dd < 0){
				        						dd = 0F;
				        					}
				        					
				        					float orig = dd;
				        					// The AE1-derived value goes into druckluft scaled by
				        					// 1/60, while orig keeps the unscaled value for the
				        					// power line.
				        					dd = dd * (laufzeit / 60.0F);
				        					druckluft = druckluft + dd;
				        					// Energieverbrauch errechen
				        					double m = ( cfg.getMaxLastlaufGK(nr) - cfg.getMinLastlaufGK(nr))/ (cfg.getMaxLeistungGK(nr) - cfg.getMinLeistungGK(nr));
				        	                double b = (double)cfg.getMinLastlaufGK(nr)- m * cfg.getMinLeistungGK(nr);
				        	                double momKW = (m*orig + b);
				        	                
				        	                
				        	                 //Version ab 2.613
				    			             if (cfg.getVersionAsFloat() >= 2.613F){
				    			            	 // Realeistungskennlinie fuer diesen Verdichter vorhanden?
				    			            	 if (CosinusMask.isRealPowerable(this.control.cos , cfg, nr) && (typ2 == 132)){
				    			            		
				    			            		 momKW = CosinusMask.getRealPowerAE2(this.control.cos, cfg, nr, modules[i].getAE2());
				    			            		
				    			            	 }
				    			                   
				    			             }                   
				        	                
				    			            // 0-20mA Sensor?
	    		    		 		       	if (typ2 == 133){
	    		    			             
	    		    			             float min = this.control.conf.getSensorWerte4mAAE5ToAE132(ae2);
	    		    			             float max = this.control.conf.getSensorWerte20mAAE5ToAE132(ae2);
	    		    			             
	    		    			             double min1 = this.control.conf.getSensorAEAlarmMinAE5ToAE132(ae2);
	    		    			             double max1 = this.control.conf.getSensorAEAlarmMaxAE5ToAE132(ae2);
	    		    			             
	    		    			             int aeval = modules[i].getAE2();
	    		    			             
	    		    			             momKW = Util.getRealGKVerbrauchsValue((float) min1, (float) max1, aeval, min, max);
	    		    		 		       	
	    		    		 		       	}
				        	                
				        	                allkw = allkw + momKW;
					    		    	    kw = kw + (momKW * (laufzeit / 3600.0F));
				    		    		}
				        		    	
				        		    	// Modul im Leerlauf
				        		    	if ( (modules[i].getB() == 1) && (modules[i].getError() == 0) && (modules[i].getS() == 0)&& (modules[i].getM() == 1) && (modules[i].getL() == 0)){
				        		    		
				        		    		// Aufnahmeleistung im Leerlauf
				        		    		double kwleer = cfg.getMaxLeerlaufGK(nr);
				        		    		
				        		    		
				        		    		//Version ab 2.613
					    			           if (cfg.getVersionAsFloat() >= 2.613F){
					    			          // Realeistungskennlinie fuer diesen Verdichter vorhanden?
						    			            	 if (CosinusMask.isRealPowerable(this.control.cos , cfg, nr) && (typ2 == 132)){
						    			            		 kwleer = CosinusMask.getRealPowerAE2(this.control.cos, cfg, nr, modules[i].getAE2());
						    			            		 
						    			            	 }
					    			             }
				        		    		
		    		    	                // 0-20mA Sensor?
		    		    		 		   if (typ2 == 133){
		    		    		 		       	 
		    		    			             float min = this.control.conf.getSensorWerte4mAAE5ToAE132(ae2);
		    		    			             float max = this.control.conf.getSensorWerte20mAAE5ToAE132(ae2);
		    		    			             
		    		    			             double min1 = this.control.conf.getSensorAEAlarmMinAE5ToAE132(ae2);
		    		    			             double max1 = this.control.conf.getSensorAEAlarmMaxAE5ToAE132(ae2);
		    		    			             
		    		    			             int aeval = modules[i].getAE2();
		    		    			             
		    		    			             kwleer = Util.getRealGKVerbrauchsValue((float) min1, (float) max1, aeval, min, max);
		    		    			         	 
		    		    			         }
				        		    		
				        		    		// Idle power is chosen in the same order as in the
				        		    		// loaded case. It counts toward both power totals but
				        		    		// adds nothing to druckluft.
				        		    		allkw = allkw + kwleer;
					    		    	    kw = kw + (kwleer * (laufzeit / 3600.0F));
				        		    		
				        		    	}
			        		    	}else{
			        		    	
				        		    	// Modul in Last
				        		    	if ( (modules[i].getR1() == 1) && (modules[i].getL() == 1) ){
				        		    		
				        		    		// Realeistungskennlinie fuer diesen Verdichter vorhanden?
				        		    		if (CosinusMask.isRealPowerable(control.cos, cfg, nr) && (typ == 132)){
				        		    			
				        		    			double zmax = cfg.getLeistung(modules[i].getNummer());
				        		    	    	double load = laufzeit/3600.0;
					        		    		druckluft = druckluft + (zmax * 60.0 * load);
					        		    		double mykw = CosinusMask.getRealPower(control.cos, cfg, nr, modules[i].getAE1());
					        		    		
					        		    		kw = kw + mykw * load;
		    		    		
					        		    		allkw = allkw + mykw;	
				        		    			
				        		    		}else{
				        		    		
					        		    		double kwmax = cfg.getLastlauf(modules[i].getNummer());
					        		    			
						        		    	double zmax = cfg.getLeistung(modules[i].getNummer());
						        		    	
						        		    	double load = laufzeit/3600.0;
						        		    	// Druckluftbereitstellung = m3/h * load (1 sec = 1/3600 h)
						        		    	druckluft = druckluft + (zmax * 60.0 * load);
						        		    	
		    		    		 		    	// 0-20mA Sensor?
			    		    		 		   if (typ == 133){
			    		    		 		       	 
			    		    			             float min = this.control.conf.getSensorWerte4mAAE5ToAE132(ae1);
			    		    			             float max = this.control.conf.getSensorWerte20mAAE5ToAE132(ae1);
			    		    			             
			    		    			             double min1 = this.control.conf.getSensorAEAlarmMinAE5ToAE132(ae1);
			    		    			             double max1 = this.control.conf.getSensorAEAlarmMaxAE5ToAE132(ae1);
			    		    			             
			    		    			             int aeval = modules[i].getAE1();
			    		    			             
			    		    			             kwmax = Util.getRealGKVerbrauchsValue((float) min1, (float) max1, aeval, min, max);
			    		    			         	 
			    		    			         }
			    		    		 		      
							        		    		// Energieverbrauch
							        		    		kw = kw + kwmax * load;
				        		    		
							        		    		allkw = allkw + kwmax;	
				        		    			
				        		    		}	
					        		}
				        		    	
				        	// Modul im Leerlauf
		        		    	if ( (modules[i].getB() == 1) && (modules[i].getError() == 0) && (modules[i].getS() == 0)&& (modules[i].getM() == 1) && (modules[i].getL() == 0)){
		        		    		
		        		    		// Aufnahmeleistung im Leerlauf
		        		    		// Realeistungskennlinie fuer diesen Verdichter vorhanden?
		        		    		if (CosinusMask.isRealPowerable(control.cos, cfg, nr) && (typ == 132)){
		        		    			
		        		    			double mykw = CosinusMask.getRealPower(control.cos, cfg, nr, modules[i].getAE1());
		        		    			double load = laufzeit/3600.0;
		    		    				
		    		    				kw = kw + mykw * load;
				    		    		
		    		    				allkw = allkw + mykw;	
		        		    			
		        		    		}else{
		    		    		
		    		    		    	double kwleer = cfg.getLeerlauf(modules[i].getNummer());
		    		    		 
		        		    		double load = laufzeit/3600.0;
		  		    		 	 	 	
		  		    		 	 	// 0-20mA Sensor?
		  		    		 		   if (typ == 133){
		  		    		 		       	 
		  		    			             float min = this.control.conf.getSensorWerte4mAAE5ToAE132(ae1);
		  		    			             float max = this.control.conf.getSensorWerte20mAAE5ToAE132(ae1);
		  		    			             
		  		    			             double min1 = this.control.conf.getSensorAEAlarmMinAE5ToAE132(ae1);
		  		    			             double max1 = this.control.conf.getSensorAEAlarmMaxAE5ToAE132(ae1);
		  		    			             
		  		    			             int aeval = modules[i].getAE1();
		  		    			             
		  		    			             kwleer = Util.getRealGKVerbrauchsValue((float) min1, (float) max1, aeval, min, max);
		  		    			         	 
		  		    			         }
				        		    		
						        		    kw = kw + kwleer * load;
					        		    		
						        		    allkw = allkw + kwleer;	
		        		    			
						        		    	}
		        		    			
							}
		        		    	
		        		}
			        		    	
			        		    }
		        		
		            		}
		      
		            		 // Only two modes set result here: the ratio kw/druckluft when some
		            		 // air was delivered, and allkw when it is not negative. Any other
		            		 // type below TYPE_COMPRESSOR_LEISTUNG returns 0.0. Example: one
		            		 // loaded module with getLeistung 5 and getLastlauf 30 gives
		            		 // 0.00833/0.0833 = 0.1.
		            		 if (this.power.type == PowerDiagram.TYPE_PSPEZIFISCH){
		            			 if (druckluft > 0.0){
				            				result = (kw)/druckluft;
				            		}
			        		}else if (this.power.type == PowerDiagram.TYPE_LEISTUNG){
			        			if (allkw >= 0){
			        				result = allkw;
			        			}
			        		}
		            		
		            	//Aktuelle Leistung/Ampere eines Verdichters an Comp
		        		}else if (this.power.type == PowerDiagram.TYPE_COMPRESSOR_LEISTUNG){
		        			
		        			// For the selected compressor, each input of type 132 is converted to
		        			// amperes and then to power with CosinusMask.getPowerFixComp. If both
		        			// inputs qualify, AE2 is handled last. Its power is then returned, and
		        			// its amperes replace the AE1 point in series2 for the same second.
		        			for (int i = 0; i < modules.length; i++) {
			            		
				        		    // nur Verdichtermodule
				        		    if (modules[i].getK() == 1) {
				        		    	
				        		    	int nr = modules[i].getNummer();
				        		    	
				        		    	// power.comp is compared with the module number as text,
				        		    	// so "3" selects module 3 and "03" matches nothing.
				        		    	if (this.power.comp.equals(""+nr)){
				        		    		
				        		    		int ae1 = 4 + ((nr * 2) - 1);
				        		    		int ae2 = 4 + (nr * 2);
				        		    	
				        		    		int aetyp = cfg.getSensorTypAE5ToAE132(ae1);
				        		    		int aetyp2 = cfg.getSensorTypAE5ToAE132(ae2);
				        		    	
				        		    		if (aetyp == 132){
				        		    			// AE Werte auf Strom umrechnen
				        		    			
					    			             float min = this.control.conf.getSensorWerte4mAAE5ToAE132(ae1);
					    			             float max = this.control.conf.getSensorWerte20mAAE5ToAE132(ae1);
					    			             
					    			             double min1 = this.control.conf.getSensorAEAlarmMinAE5ToAE132(ae1);
					    			             double max1 = this.control.conf.getSensorAEAlarmMaxAE5ToAE132(ae1);
					    			             
					    			             int aeval = modules[i].getAE1();
					    			            
					    			            float amperes = 0f;
					    			            
					    			            amperes = Util.getRealGKVerbrauchsValue((float) min1, (float) max1, aeval, min, max);
				        		    		
					    			                // This local float named power hides the field, so
					    			                // the diagram below is reached through this.power.
					    			                float power = CosinusMask.getPowerFixComp(this.control.cos, nr, amperes);
					    			                
					    			                result = (double) power;
					    			                
					    			                Time t = new Time(aktuell.getTime());
							                		
							                		Second sec = new Second(t.getSecond(), t.getMinute(), t.getHour(), day, month, year); 
							                	
							                	// The amperes go straight to series2 here. work then
							                	// adds the returned power to series under the same
							                	// Second.
							                	this.power.series2.addOrUpdate(sec, amperes);
				        		    		
				        		    		}
				        		    		
				        		    		 if (aetyp2 == 132){
					        		    			// AE Werte auf Strom umrechnen
					        		    			
						    			             float min = this.control.conf.getSensorWerte4mAAE5ToAE132(ae2);
						    			             float max = this.control.conf.getSensorWerte20mAAE5ToAE132(ae2);
						    			             
						    			             double min1 = this.control.conf.getSensorAEAlarmMinAE5ToAE132(ae2);
						    			             double max1 = this.control.conf.getSensorAEAlarmMaxAE5ToAE132(ae2);
						    			             
						    			             int aeval = modules[i].getAE2();
						    			            
						    			            float amperes = 0f;
						    			            
						    			            amperes = Util.getRealGKVerbrauchsValue((float) min1, (float) max1, aeval, min, max);
					        		    		
						    			                float power = CosinusMask.getPowerFixComp(this.control.cos, nr, amperes);
						    			                
						    			                result = (double) power;
						    			                
						    			                Time t = new Time(aktuell.getTime());
								                		
								                		Second sec = new Second(t.getSecond(), t.getMinute(), t.getHour(), day, month, year); 
								                	
								                	this.power.series2.addOrUpdate(sec, amperes);
					        		    		
					        		    		}
				        		    	
				        		    	}
				        		    	
				        		    }
		        			
		        			}
		            	
		            	//Aktuelle Ampere eines Verdichters an Comp
		        		}else if (this.power.type == 3){
		        			
		        			// Selects the same way as the branch above, but for inputs of type
		        			// 133. It returns the converted amperes without writing series2, and
		        			// AE2 wins when both inputs qualify.
		        			for (int i = 0; i < modules.length; i++) {
			            		
				        		    // nur Verdichtermodule
				        		    if (modules[i].getK() == 1) {
				        		    	
				        		    	int nr = modules[i].getNummer();
				        		    	
				        		    	if (this.power.comp.equals(""+nr)){
				        		    		
				        		    		int ae1 = 4 + ((nr * 2) - 1);
				        		    		int ae2 = 4 + (nr * 2);
				        		    	
				        		    		int aetyp = cfg.getSensorTypAE5ToAE132(ae1);
				        		    		int aetyp2 = cfg.getSensorTypAE5ToAE132(ae2);
				        		    	
				        		    		if (aetyp == 133){
				        		    			// AE Werte auf Strom umrechnen
				        		    			
					    			             float min = this.control.conf.getSensorWerte4mAAE5ToAE132(ae1);
					    			             float max = this.control.conf.getSensorWerte20mAAE5ToAE132(ae1);
					    			             
					    			             double min1 = this.control.conf.getSensorAEAlarmMinAE5ToAE132(ae1);
					    			             double max1 = this.control.conf.getSensorAEAlarmMaxAE5ToAE132(ae1);
					    			             
					    			             int aeval = modules[i].getAE1();
					    			            
					    			            float amperes = 0f;
					    			            
					    			            amperes = Util.getRealGKVerbrauchsValue((float) min1, (float) max1, aeval, min, max);
				        		    		
					    			                result = (double) amperes;
	
				        		    		}
				        		    		
				        		    		 if (aetyp2 == 133){
					        		    			// AE Werte auf Strom umrechnen
					        		    			
						    			             float min = this.control.conf.getSensorWerte4mAAE5ToAE132(ae2);
						    			             float max = this.control.conf.getSensorWerte20mAAE5ToAE132(ae2);
						    			             
						    			             double min1 = this.control.conf.getSensorAEAlarmMinAE5ToAE132(ae2);
						    			             double max1 = this.control.conf.getSensorAEAlarmMaxAE5ToAE132(ae2);
						    			             
						    			             int aeval = modules[i].getAE2();
						    			            
						    			            float amperes = 0f;
						    			            
						    			            amperes = Util.getRealGKVerbrauchsValue((float) min1, (float) max1, aeval, min, max);
					        		    		
						    			                result = (double) amperes;
					        		    		
					        		    		}
				        		    	
				        		    	}
				        		    	
				        		    }
		        			
		        			}
		            	
		        		}
		        		
		        		//Aktuelle Leistung eines Verdichters im Last- oder Leerlauf
		        		else if (this.power.type == 4){
		        			
		        		   // Returns the load or idle power of the selected compressor as a single
		        		   // value, with no time scaling and no air total.
		        		   for (int i = 0; i < modules.length; i++) {
		            		
			        		    // nur Verdichtermodule
			        		    if (modules[i].getK() == 1) {
			        		    	
			        		    	int nr = modules[i].getNummer();
			        		    	
			        		    	// Kompressor gefiltert
			        		    	if (this.power.comp.equals(""+nr)){
			        		    		
			        		    		   int ae1 = 4 + ((nr * 2) - 1);
			        		    		   
						        		    // typ
						        		    int aetyp = cfg.getSensorTypAE5ToAE132(ae1);
						        	
						        	    	// 0-10V Sensor?
						        		    if (aetyp == 192){
						        	    		
							        	    	float maxAmpere = cfg.getMaxGK(nr);
							        	        float minAmpere = cfg.getMinGK(nr);
							        	    	int realae = 0;
							        	        
							        	        realae = modules[i].getAE1();
								                   
							        	    		float dd = Util.getRealGKVerbrauchsValue(cfg.getMinLeistungGK(nr), cfg.getMaxLeistungGK(nr), realae, minAmpere, maxAmpere);
							        	    		float orig = dd;
							        	    		 
							 	                    // Energieverbrauch errechen
							 	                    double m = ( cfg.getMaxLastlaufGK(nr) - cfg.getMinLastlaufGK(nr))/ (cfg.getMaxLeistungGK(nr) - cfg.getMinLeistungGK(nr));
							 	                    double b = (double)cfg.getMinLastlaufGK(nr)- m * cfg.getMinLeistungGK(nr);
							 	                    double momKW = (m*orig + b);
							 	                    
							 	                    // Leerlauf errechen
							 	                    if ( (modules[i].getB() == 1) && (modules[i].getError() == 0) && (modules[i].getS() == 0)&& (modules[i].getM() == 1) && (modules[i].getL() == 0)){
								 		        		    		
								 		        		    		// Aufnahmeleistung im Leerlauf
								 		        		    		double kwleer = cfg.getMinLeerlaufGK(nr);
								 		        		    		result = kwleer;
			 		    		
								 		        		   }
							 	                    
							 	                   // Load here also needs B == 1. Since load needs L ==
							 	                   // 1 and idle needs L == 0, at most one assignment
							 	                   // runs. If neither holds, result stays 0.0.
							 	                   if ( (modules[i].getR1() == 1) && (modules[i].getL() == 1) && (modules[i].getB() == 1)){
							                    	  result = momKW;
							 	                   }
									        	    	
						        		    }else{
					    		 	  
	        		    		 	 	 // Other sensor types use the fixed getLeerlauf and
	        		    		 	 	 // getLastlauf values for this compressor.
	        		    		 	 	 if ( (modules[i].getB() == 1) && (modules[i].getError() == 0) && (modules[i].getS() == 0)&& (modules[i].getM() == 1) && (modules[i].getL() == 0)){
				        		    		
				        		    		// Aufnahmeleistung im Leerlauf
				        		    		 double kwleer = cfg.getLeerlauf(modules[i].getNummer());
				        		    		
				        		    		result = kwleer;
				        		    	
	        		    		 	 }
							    		
							    		if ( (modules[i].getR1() == 1) && (modules[i].getL() == 1) && (modules[i].getB() == 1)){
							    			// Aufnahmeleistung im Lastlauf
			        		    	    		    result = cfg.getLastlauf(modules[i].getNummer());
			        	                   }
							    		    
			        		    		   }
		        		    	
			        		    	}	 
			        		    }
			        		    
		        		   }
			        		    
	        	 	} 
				}
			
			return result;
	    }
		
	
}
