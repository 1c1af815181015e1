/*
 * Builds display objects and a CSV text from the entry at index 0 of TodayThread.CURRENT. It turns
 * the raw channel readings of a master unit and of each air module into scaled values, using
 * sensor settings loaded from CONFIG.CFG in the app directory. getData covers the four master
 * channels, getModules covers two channels plus status flags per module, and getAllData combines
 * both. getConfig and getConfigModules supply the matching titles from ALARMSERVICE.DAT, type
 * descriptions and units. Each call reloads the files it uses, and getData, getModules, getConfig
 * and getConfigModules return null when allow is false or CURRENT is null.
 */
package wf.webservice;

import de.zentemex.Parser;

import java.text.NumberFormat;

import util.WebConfig;

import wf.air.AlarmServiceMask;
import wf.air.Config;
import wf.air.Time;
import wf.air.TodayThread;
import wf.air.Util;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;

/**
 * Service fuer die Darstellung der aktuellen Luftdaten
 */
public class AirDataService {
	/**
	 * Sets the instance formatter nf to exactly two fraction digits; the round helpers below build
	 * their own formatter instead of using it.
	 */
	public AirDataService(){
		nf.setMaximumFractionDigits( 2 );
		nf.setMinimumFractionDigits( 2 );
	}
	/**
	 * Gate checked by the object getters; it starts true and nothing in this class changes it,
	 * while getCSVData and getDataAsCSV do not check it.
	 */
	boolean allow=true;
	NumberFormat nf = NumberFormat.getInstance();

	/**
	 * Rounds to two decimals by formatting with the default-locale NumberFormat, then parsing the
	 * text back. Grouping is off so a value like 1234.5 does not gain a thousands separator, and a
	 * decimal comma is replaced by a dot so Float.parseFloat accepts it; for example 3.14159 gives
	 * "3,14" in a German locale, then "3.14", then 3.14f.
	 */
	private float round(float src){
		NumberFormat nfi = NumberFormat.getInstance();
		nfi.setMaximumFractionDigits( 2 );
		nfi.setMinimumFractionDigits( 2 );
		nfi.setGroupingUsed( false );
		float result=0;
		String n = nfi.format( src );
		n=Parser.replace( n, ",", "." );
		result=Float.parseFloat( n );
		return result;
	}
	/**
	 * Same steps as round(float) with a caller-chosen digit count; the callers pass 4 for sensor
	 * type 142 and 2 otherwise.
	 */
	private float round(float src, int size){
		NumberFormat nfi = NumberFormat.getInstance();
		nfi.setMaximumFractionDigits( size );
		nfi.setMinimumFractionDigits( size );
		nfi.setGroupingUsed( false );
		float result=0;
		String n = nfi.format( src );
		n=Parser.replace( n, ",", "." );
		result=Float.parseFloat( n );
		return result;
	}
	
	/**
	 * Maps the module's int flags to booleans: only 1 gives true, so 0, 2 or -1 all give false.
	 */
	private boolean toBool(int val){
		boolean result=false;
		if(val==1){
			result=true;
		}else{
			result=false;
		}
		return result;
	}

	/**
	 * Master and module parts each read TodayThread.CURRENT[0] on their own, and either part may
	 * be null inside the returned object.
	 */
	public AllData getAllData(){
		AllData result = new AllData();
		result.setMaster( getData() );
		result.setModules( getModules() );
		
		return result;
	}
	
	/**
	 * Returns one AirModul per BinModul of the current entry, in the same order, or null when
	 * allow is false, no current data exists or the entry has no modules.
	 */
	public AirModul[] getModules(){
		AirModul[] result=null;
		if(allow){
			//die Config zum berechnen holen
			String appDir = WebConfig.getAppDir();
			Config cfg = Config.loadFromFile( appDir + "/CONFIG.CFG" );
			
			//Die Daten holen
			if(TodayThread.CURRENT!=null){
				BinEntry entry=TodayThread.CURRENT[0];
				BinModul[] mods=entry.getModules();
				if(mods!=null){
					int dec=2;
					AirModul[] ams=new AirModul[mods.length];
					for(int i=0;i<mods.length;i++){
						ams[i]=new AirModul();
						mods[i].getNummer();
						ams[i].setNumber( mods[i].getNummer() );
						ams[i].setK( toBool( mods[i].getK() ) );
						ams[i].setB( toBool( mods[i].getB() ) );
						ams[i].setS( toBool( mods[i].getS() ) );
						ams[i].setM( toBool( mods[i].getM() ) );
						ams[i].setE( toBool( mods[i].getError() ) );
						ams[i].setB( toBool( mods[i].getB() ) );
						ams[i].setR1( toBool( mods[i].getR1() ) );
						ams[i].setR2( toBool( mods[i].getR2() ) );
						ams[i].setL( toBool( mods[i].getL() ) );
						
						//Werte
						int kae1=4+( 2*mods[i].getNummer()-1 );
						int kae2=4+( 2*mods[i].getNummer() );
						
						//sensortypen einlesen
						int mytyp=cfg.getSensorTypAE5ToAE132( kae1 );
						int mytyp2=cfg.getSensorTypAE5ToAE132( kae2 );
						// The channel type decides how AE1 is scaled: 192 uses the module's ampere
						// and power limits, 0 yields 0, and any other type uses the channel's 4 mA
						// and 20 mA values.
						if(mytyp==192){
							//GK-Verbrauch aus den Ampere-Grenzen
							float maxAmpere = cfg.getMaxGK( mods[i].getNummer() );
							float minAmpere = cfg.getMinGK( mods[i].getNummer() );
							int realae=mods[i].getAE1();
							// With L at 0 the raw reading is treated as 0, and any non-positive
							// reading forces a result of 0 whatever the helper returns.
							if(mods[i].getL()==0) realae=0;
							float dd = Util.getRealGKVerbrauchsValue( cfg.getMinLeistungGK( mods[i].getNummer() ), cfg.getMaxLeistungGK( mods[i].getNummer() ), realae, minAmpere, maxAmpere );
							if(realae<=0)dd=0;
							ams[i].setAE1( round(dd) );
						}else if(mytyp==0){
							//nix dran
							ams[i].setAE1( round(0) );
						}else{
							//andere Sensoren
							int realae=mods[i].getAE1();
							float kmin = cfg.getSensorWerte4mAAE5ToAE132( kae1 );
							float kmax = cfg.getSensorWerte20mAAE5ToAE132( kae1 );
							float kmin1 = 0;
							float kmax1 = 0;
							kmin1 = cfg.getSensorAEAlarmMinAE5ToAE132( kae1 );
							kmax1 = cfg.getSensorAEAlarmMaxAE5ToAE132( kae1 );
							float dd=0;
							// Types 132 and 133 pass the channel's alarm min and max, together
							// with its 4/20 mA values, to the same helper that type 192 uses;
							// other types are scaled between the 4 mA and 20 mA values only.
							if(mytyp == 132 || mytyp == 133){
								dd = Util.getRealGKVerbrauchsValue( kmin1, kmax1, realae, kmin, kmax );
							}else{
								dd = Util.getRealValue( kmin, kmax, realae );
							}
							// dec is shared across channels, so it is reset to 2 here before type
							// 142 raises it to 4 decimals.
							dec = 2;
							if (mytyp == 142) {
								dec = 4;
							}
							ams[i].setAE1( round(dd, dec) );
						}
						
						// AE2 has no type-192 branch; it is always scaled like the other-sensor
						// case and is set to 0 afterwards when its type is 0.
						int realae2=mods[i].getAE2();
						float kmin2 = cfg.getSensorWerte4mAAE5ToAE132( kae2 );
						float kmax2 = cfg.getSensorWerte20mAAE5ToAE132( kae2 );
						float kmin12 = 0;
						float kmax12 = 0;
						kmin12 = cfg.getSensorAEAlarmMinAE5ToAE132( kae2 );
						kmax12 = cfg.getSensorAEAlarmMaxAE5ToAE132( kae2 );
						float dd2=0;
						if(mytyp2 == 132 || mytyp2 == 133){
							dd2 = Util.getRealGKVerbrauchsValue( kmin12, kmax12, realae2, kmin2, kmax2 );
						}else{
							dd2 = Util.getRealValue( kmin2, kmax2, realae2 );
						}
						if (mytyp2 == 0) {
							dd2 = 0;
						}
						dec=2;
						if (mytyp2 == 142) {
							dec=4;
						}
						ams[i].setAE2( round(dd2, dec) );
					}
					result=ams;
				}

			}
		}
		return result;
	}
	
	/**
	 * Hauptdaten
	 * @return
	 */
	public AirData getData(){
		//die Config zum berechnen holen
		String appDir = WebConfig.getAppDir();
		// Scales the four master channels and the consumption count of the current entry; the
		// config is loaded before the allow and data checks, so it is read even when null is
		// returned.
		Config cfg = Config.loadFromFile( appDir + "/CONFIG.CFG" );
		
		AirData result=null;
		if(allow){
			//Die Daten holen
			if(TodayThread.CURRENT!=null){
				int dec=2;
				BinEntry entry=TodayThread.CURRENT[0];
				result=new AirData();
				result.setTime( entry.getTime() );
				Time t = new Time( entry.getTime() );
				result.setTimeString( t.getTimeString() );
				// Consumption is only rounded to two decimals, not scaled by any config value.
				result.setConsumption( round( (float) entry.getVerbrauchsZahl() ) );
				//AE1
				float dmin=cfg.getSensorWerte4mAMaster( 1 );
				float dmax=cfg.getSensorWerte20mAMaster( 1 );
				// Master AE1 is always scaled between its 4 mA and 20 mA values whatever its
				// configured type, and negative results are clamped to 0; AE2 to AE4 below follow
				// the same type rules as the module channels.
				float d=Util.getRealValue( dmin, dmax, entry.getAE1() );
				if(d<0)d=0;
				result.setAE1( round( d ) );
				//AE2
				float min=cfg.getSensorWerte4mAMaster( 2 );
				float max=cfg.getSensorWerte20mAMaster( 2 );
				float min1=cfg.getSensorAEAlarmMinMaster( 2 );
				float max1=cfg.getSensorAEAlarmMaxMaster( 2 );
				int typ=cfg.getSensorTypMaster( 2 );
				float val=0;
				if(typ==132 || typ==133){
					val=Util.getRealGKVerbrauchsValue( min1, max1, entry.getAE2(), min, max );
				}else{
					val=Util.getRealValue( min, max, entry.getAE2() );
				}
				dec=2;
				if(typ==142){
					dec=4;
				}
				result.setAE2( round( val, dec ) );
				//AE3
				min=cfg.getSensorWerte4mAMaster( 3 );
				max=cfg.getSensorWerte20mAMaster( 3 );
				min1=cfg.getSensorAEAlarmMinMaster( 3 );
				max1=cfg.getSensorAEAlarmMaxMaster( 3 );
				typ=cfg.getSensorTypMaster( 3);
				val=0;
				if(typ==132 || typ==133){
					val=Util.getRealGKVerbrauchsValue( min1, max1, entry.getAE3(), min, max );
				}else{
					val=Util.getRealValue( min, max, entry.getAE3() );
				}
				dec=2;
				if(typ==142){
					dec=4;
				}
				
				result.setAE3( round( val, dec ) );
				//AE4
				min=cfg.getSensorWerte4mAMaster( 4 );
				max=cfg.getSensorWerte20mAMaster( 4);
				min1=cfg.getSensorAEAlarmMinMaster( 4 );
				max1=cfg.getSensorAEAlarmMaxMaster( 4 );
				typ=cfg.getSensorTypMaster( 4 );
				val=0;
				if(typ==132 || typ==133){
					val=Util.getRealGKVerbrauchsValue( min1, max1, entry.getAE4(), min, max );
				}else{
					val=Util.getRealValue( min, max, entry.getAE4() );
				}
				dec=2;
				if(typ==142){
					dec=4;
				}
				result.setAE4( round( val, dec ) );
			}
		}
		return result;
	}
	
	
	public AirConfigModul[] getConfigModules(){
		// Builds per-module titles, type descriptions and units parallel to getModules, using the
		// same 2n+3 and 2n+4 channel numbers for the lookups.
		AirConfigModul[] result = null;
		if(allow){
			//Daten holen, nur wenn welche da sind
			if(TodayThread.CURRENT!=null){
				//Alle Configdaten fuer alle Module holen
				AirConfig ac = new AirConfig();
				
				//Config
				String appDir = WebConfig.getAppDir();
				Config cfg = Config.loadFromFile( appDir + "/CONFIG.CFG" );
				
				//Titel
				AlarmServiceMask asm = AlarmServiceMask.loadFromFile( appDir + "/ALARMSERVICE.DAT" );
				
				BinEntry entry=TodayThread.CURRENT[0];
				BinModul[] mods=entry.getModules();

				if(mods!=null){
					AirConfigModul[] amods=new AirConfigModul[mods.length];
					for(int i=0;i<mods.length;i++){
						amods[i]=new AirConfigModul();
						//Kanaltitel holen
						if(mods[i].getK()==1){
							amods[i].setTitle( asm.getChannelTitle( mods[i].getNummer() + "" ) );
						}
						mods[i].getNummer();
						amods[i].setNumber( mods[i].getNummer() );
						
						int kae1=4+( 2*mods[i].getNummer()-1 );
						int kae2=4+( 2*mods[i].getNummer() );
						
						cfg.getSensorTypAE5ToAE132( kae1 );
						cfg.getSensorTypAE5ToAE132( kae2 );
						
						amods[i].setAE1Title( asm.getAETitle( kae1 + "" ) );
						amods[i].setAE2Title( asm.getAETitle( kae2 + "" ) );
						amods[i].setAE1Type( ac.getTypDescription( cfg.getSensorTypAE5ToAE132( kae1 ) ) );
						amods[i].setAE2Type( ac.getTypDescription( cfg.getSensorTypAE5ToAE132(kae2) ) );
						amods[i].setAE1Unit( ac.getUnit( cfg.getSensorTypAE5ToAE132( kae1 ) , cfg) );
						amods[i].setAE2Unit( ac.getUnit( cfg.getSensorTypAE5ToAE132( kae2 ), cfg) );
						// Universal dann noch...
						if(cfg.getSensorTypAE5ToAE132( kae1 )==142){
							amods[i].setAE1Unit( ac.getUnitForUniversal( kae1) );
						}
						if(cfg.getSensorTypAE5ToAE132( kae2 )==142){
							amods[i].setAE2Unit( ac.getUnitForUniversal( kae2) );
						}
					}
					
					result=amods;
				}
			}
		}
		return result;
	}
	
	public AirConfig getConfig(){
		// Describes the four master channels: AE1 gets its raw type number as text and the
		// pressure unit from the config. AE2 to AE4 get a type description, and for type 142 a
		// unit looked up by channel index 2 to 4.
		AirConfig result = null;
		if(allow){
			//Daten holen, nur wenn welche da sind
			if(TodayThread.CURRENT!=null){
				//Alle Configdaten fuer alle Master holen
				result=new AirConfig();
				
				//Master kanaele
				BinEntry entry=TodayThread.CURRENT[0];
				
				//Config
				String appDir = WebConfig.getAppDir();
				Config cfg = Config.loadFromFile( appDir + "/CONFIG.CFG" );
				
				//Titel
				AlarmServiceMask asm = AlarmServiceMask.loadFromFile( appDir + "/ALARMSERVICE.DAT" );
				
				result.setAE1Title( asm.getAETitle( "1" ) );
				result.setAE1Type( cfg.getSensorTypMaster( 1 ) + "" );
				result.setAE1Unit( cfg.getEinheitDruck() );
				
				result.setAE2Title( asm.getAETitle( "2" ) );
				result.setAE2Type( result.getTypDescription( cfg.getSensorTypMaster( 2 ) ) );
				if(cfg.getSensorTypMaster( 2 )==142){
					result.setAE2Unit( result.getUnitForUniversal( 2 ) );
				}else{
					result.setAE2Unit( result.getUnit( cfg.getSensorTypMaster( 2 ), cfg ) );
				}
				
				result.setAE3Title( asm.getAETitle( "3" ) );
				result.setAE3Type( result.getTypDescription( cfg.getSensorTypMaster( 3 ) ) );
				if(cfg.getSensorTypMaster( 3 )==142){
					result.setAE3Unit( result.getUnitForUniversal( 3 ) );
				}else{
					result.setAE3Unit( result.getUnit( cfg.getSensorTypMaster( 3 ), cfg ) );
				}
				
				result.setAE4Title( asm.getAETitle( "4" ) );
				result.setAE4Type( result.getTypDescription( cfg.getSensorTypMaster( 4 ) ) );
				if(cfg.getSensorTypMaster( 4 )==142){
					result.setAE4Unit( result.getUnitForUniversal( 4 ) );
				}else{
					result.setAE4Unit( result.getUnit( cfg.getSensorTypMaster( 4 ), cfg ) );
				}
			}
		}
		return result;
		
		
	}

	/**
	 * CSV-Daten
	 * @return
	 */
	public String getCSVData(){
		// Returns an empty string rather than null when no current data exists, and unlike the
		// object getters it ignores allow.
		String result="";
		if(TodayThread.CURRENT!=null){
			BinEntry entry=TodayThread.CURRENT[0];
			result=getDataAsCSV( entry );
		}
		return result;
	}
	
	public String getDataAsCSV(BinEntry entry){
		//die Config zum berechnen holen
		String appDir = WebConfig.getAppDir();
		Config cfg = Config.loadFromFile( appDir + "/CONFIG.CFG" );
		
		// Writes one key=value; pair per field, starting with Time, TimeString and Consumption,
		// then Master.AE1 to AE4, then keys such as Modul_1.Number=1;Modul_1.K=0; for each module.
		// entry must be non-null because its time is read first.
		StringBuffer buff=new StringBuffer();
		String result=null;
		buff.append("Time=" + entry.getTime()+";");
		Time t = new Time( entry.getTime() );
		buff.append("TimeString=" + t.getTimeString()+";");
		buff.append("Consumption=" + round( (float) entry.getVerbrauchsZahl() )+";" );
		//AE1
		float dmin=cfg.getSensorWerte4mAMaster( 1 );
		float dmax=cfg.getSensorWerte20mAMaster( 1 );
		float d=Util.getRealValue( dmin, dmax, entry.getAE1() );
		if(d<0)d=0;
		// Every analog value in the CSV is rounded to two decimals, type 142 included, while
		// module flags are written as their raw ints, not as booleans.
		buff.append("Master.AE1=" + round( d )+";" );
		//AE2
		float min=cfg.getSensorWerte4mAMaster( 2 );
		float max=cfg.getSensorWerte20mAMaster( 2 );
		float min1=cfg.getSensorAEAlarmMinMaster( 2 );
		float max1=cfg.getSensorAEAlarmMaxMaster( 2 );
		int typ=cfg.getSensorTypMaster( 2 );
		float val=0;
		if(typ==132 || typ==133){
			val=Util.getRealGKVerbrauchsValue( min1, max1, entry.getAE2(), min, max );
		}else{
			val=Util.getRealValue( min, max, entry.getAE2() );
		}
		
		buff.append("Master.AE2=" + round( val )+";" );
		//AE3
		min=cfg.getSensorWerte4mAMaster( 3 );
		max=cfg.getSensorWerte20mAMaster( 3 );
		min1=cfg.getSensorAEAlarmMinMaster( 3 );
		max1=cfg.getSensorAEAlarmMaxMaster( 3 );
		typ=cfg.getSensorTypMaster( 3);
		val=0;
		if(typ==132 || typ==133){
			val=Util.getRealGKVerbrauchsValue( min1, max1, entry.getAE3(), min, max );
		}else{
			val=Util.getRealValue( min, max, entry.getAE3() );
		}
		
		buff.append("Master.AE3=" + round( val )+";" );
		//AE4
		min=cfg.getSensorWerte4mAMaster( 4 );
		max=cfg.getSensorWerte20mAMaster( 4);
		min1=cfg.getSensorAEAlarmMinMaster( 4 );
		max1=cfg.getSensorAEAlarmMaxMaster( 4 );
		typ=cfg.getSensorTypMaster( 4 );
		val=0;
		if(typ==132 || typ==133){
			val=Util.getRealGKVerbrauchsValue( min1, max1, entry.getAE4(), min, max );
		}else{
			val=Util.getRealValue( min, max, entry.getAE4() );
		}
		
		buff.append("Master.AE4=" + round( val )+";" );
		//Luftmodule
		String modStr="";
		BinModul[] mods=entry.getModules();
		if(mods!=null){
			for(int i=0;i<mods.length;i++){
				int nr=mods[i].getNummer();
				//===========Nummer=================
				String head="Modul_"+nr; 
				buff.append( head + ".Number="+nr+";" );
				//=============K==================
				buff.append( head + ".K="+mods[i].getK() + ";" );
				//=============B==================
				buff.append( head + ".B="+mods[i].getB()  + ";");
				//============S===================
				buff.append( head + ".S="+mods[i].getS() + ";" );
				//============M===================
				buff.append( head + ".M="+mods[i].getM()  + ";");
				//============E===================
				buff.append( head + ".E="+mods[i].getError()  + ";");
				//============R1==================
				buff.append( head + ".R1="+mods[i].getR1()  + ";");
				//============R2==================
				buff.append( head + ".R2="+mods[i].getR2()  + ";");
				//============L===================
				buff.append( head + ".L="+mods[i].getL()  + ";");
				
				
				//Werte
				int kae1=4+( 2*mods[i].getNummer()-1 );
				int kae2=4+( 2*mods[i].getNummer() );
				
				//sensortypen einlesen
				int mytyp=cfg.getSensorTypAE5ToAE132( kae1 );
				int mytyp2=cfg.getSensorTypAE5ToAE132( kae2 );
				// Same AE1 scaling as getModules, except that every result uses two decimals.
				if(mytyp==192){
					//GK-Verbrauch aus den Ampere-Grenzen
					float maxAmpere = cfg.getMaxGK( mods[i].getNummer() );
					float minAmpere = cfg.getMinGK( mods[i].getNummer() );
					int realae=mods[i].getAE1();
					if(mods[i].getL()==0) realae=0;
					float dd = Util.getRealGKVerbrauchsValue( cfg.getMinLeistungGK( mods[i].getNummer() ), cfg.getMaxLeistungGK( mods[i].getNummer() ), realae, minAmpere, maxAmpere );
					if(realae<=0)dd=0;
					buff.append( head + ".AE1="+round( dd ) + ";" );
				}else if(mytyp==0){
					//nix dran
					buff.append( head + ".AE1="+round( 0 ) + ";" );
				}else{
					//andere Sensoren
					int realae=mods[i].getAE1();
					float kmin = cfg.getSensorWerte4mAAE5ToAE132( kae1 );
					float kmax = cfg.getSensorWerte20mAAE5ToAE132( kae1 );
					float kmin1 = 0;
					float kmax1 = 0;
					kmin1 = cfg.getSensorAEAlarmMinAE5ToAE132( kae1 );
					kmax1 = cfg.getSensorAEAlarmMaxAE5ToAE132( kae1 );
					float dd=0;
					if(mytyp == 132 || mytyp == 133){
						dd = Util.getRealGKVerbrauchsValue( kmin1, kmax1, realae, kmin, kmax );
					}else{
						dd = Util.getRealValue( kmin, kmax, realae );
					}
					buff.append( head + ".AE1="+round( dd ) + ";" );
				}
				
				int realae2=mods[i].getAE2();
				float kmin2 = cfg.getSensorWerte4mAAE5ToAE132( kae2 );
				float kmax2 = cfg.getSensorWerte20mAAE5ToAE132( kae2 );
				float kmin12 = 0;
				float kmax12 = 0;
				kmin12 = cfg.getSensorAEAlarmMinAE5ToAE132( kae2 );
				kmax12 = cfg.getSensorAEAlarmMaxAE5ToAE132( kae2 );
				float dd2=0;
				if(mytyp2 == 132 || mytyp2 == 133){
					dd2 = Util.getRealGKVerbrauchsValue( kmin12, kmax12, realae2, kmin2, kmax2 );
				}else{
					dd2 = Util.getRealValue( kmin2, kmax2, realae2 );
				}
				if (mytyp2 == 0) {
					dd2 = 0;
				}
				// The float is appended as Java's default float text, so a rounded 0 appears as
				// 0.0 and 3.14f as 3.14, not with a fixed count of decimals.
				buff.append( head + ".AE2="+round( dd2 ) + ";" );
			}
		}
		result=buff.toString();
		
		
		return result;
	}
}
