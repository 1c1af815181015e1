/*
 * Exports one day's binary log from a BinReader to the database in two phases. First, unless
 * AIRLEADER already has a row for the log's date, each entry is inserted as its own row. Each row
 * holds consumption and four master analog inputs, scaled by sensor settings from CONFIG.CFG.
 * Per-module column updates are queued as SQL strings and run as one batch in a single
 * transaction. Second, a SQL statement fetched from the application's HTTP export page for that
 * day's log file is executed. All two-decimal rounding uses the shared NumberFormat configured in
 * the constructor.
 */
package wf.database;

import de.zentemex.MySqlConnector;
import de.zentemex.Parser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import util.WebConfig;

import wf.air.Config;
import wf.air.Util;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;

public class DatabaseInterface {

    protected BinReader reader = null;
    protected Connection db = null;
    
    protected Properties props = null;
    
    NumberFormat nf = NumberFormat.getInstance();
    
    /**
     * Rounds to two decimals by formatting with nf and parsing the text back. The replace turns a
     * decimal comma into a point, so in a comma locale 3.14159 formats as "3,14" and parses as
     * 3.14.
     */
    private float round(float src){
    	float result = 0.0F;
    	String n = nf.format(src);
    	n = Parser.replace(n,",",".");
    	result = Float.parseFloat(n);
    	return result;
    }

    /**
     * Derives the next AIRLEADER ID as MAX(ID)+1. On an empty table MAX is SQL NULL, which getInt
     * reads as 0, so the result is 1. Any exception is swallowed and -1 is returned. The
     * synchronization covers only this instance, not other connections.
     */
    protected synchronized int nextMasterVal(){
	int result = -1;
	try{
	    String sql = "SELECT MAX(ID) as MY FROM AIRLEADER";
	    Statement s = db.createStatement();
	    ResultSet rs = s.executeQuery(sql);
	    if(rs.next()){
		result = rs.getInt("MY")+1;
	    }
	    rs.close();
	    s.close();
	}
	catch(Exception e){		
	}
	return result;
    }
    
	/**
	 * Uses the same MAX+1 scheme for ALMODULES, but falls back to 1 and prints the stack trace on
	 * failure.
	 */
	protected synchronized int nextModulesVal() {
		int result = 1;
		try {
			String sql = "SELECT MAX(ID) as MY FROM ALMODULES";
			Statement s = db.createStatement();
			ResultSet rs = s.executeQuery(sql);
			if (rs.next()) {
				result = rs.getInt("MY") + 1;
			}
			rs.close();
			s.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
    
    /**
     * The reader is fully loaded here, so its head and entries must be available before process()
     * runs.
     */
    public DatabaseInterface(BinReader file, Connection con, Properties pp){
    	nf.setMaximumFractionDigits(2);
    	nf.setMinimumFractionDigits(2);
    	// no thousands separators, so round() can parse the formatted value
    	nf.setGroupingUsed(false);
    	this.reader = file;
		this.reader.loadAll();
		this.db = con;
	
	this.props = pp;
    }
    
    
    public void process(){
	
		Vector v = new Vector();
		
		String appDir = WebConfig.getAppDir();
		Config cfg = Config.loadFromFile(appDir+"/CONFIG.CFG");
		
		try{
		    
		    long date = 0L;
		    long time = 0L;
		    float verbrauch = 0.0F;
		    float ae1 = 0.0F;
		    float ae2 = 0.0F;
		    float ae3 = 0.0F;
		    float ae4 = 0.0F;
		    
		    // The head date is parsed as dd.MM.yyyy to epoch milliseconds at local midnight. If it
		    // is null, date stays 0 and the entry phase is skipped.
		    String datum = reader.getHead().getDatum();
		    java.util.Date parsedDate = null;
		    java.sql.Timestamp realDate = null;
		    if(datum!=null){
				SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
				parsedDate = format.parse(datum);
				date = parsedDate.getTime();
		    }
		    
		    // Acts as a duplicate guard: any existing row with this DATUM means the day was
		    // already imported. Zeroing date skips all inserts, while the empty batch and the data
		    // phase still run.
		    String sql1 = "SELECT DATUM FROM AIRLEADER WHERE DATUM="+date;
		    Statement s1 = db.createStatement();
		    ResultSet rs = s1.executeQuery(sql1);
		    if(rs.next()){
		    	//schon drauf
		    	date = 0L;
		    }
		    rs.close();
		    s1.close();
		    
		    if(date!=0L){
			
			BinEntry[] entries = reader.getEntries();
			if(entries!=null){
			    
			    for(int i=0; i<entries.length; i++){
				time = entries[i].getTime();
				
				// Entry time is treated as seconds after midnight, so time 3600 adds 3,600,000 ms,
				// giving 01:00 on that day.
				realDate = new java.sql.Timestamp(date+(time*1000L));
				
				verbrauch = round((float)entries[i].getVerbrauchsZahl());
				// AE1 is always scaled linearly between master sensor 1's 4 mA and 20 mA values,
				// with negative results clamped to 0.
				float dmin = cfg.getSensorWerte4mAMaster(1);
				float dmax = cfg.getSensorWerte20mAMaster(1);
				float d = Util.getRealValue(dmin,dmax,entries[i].getAE1());
				if(d<0) d=0;
				ae1 = round(d);
				
				float min = cfg.getSensorWerte4mAMaster(2);
    				float max = cfg.getSensorWerte20mAMaster(2);
    				
    				float min1 = cfg.getSensorAEAlarmMinMaster(2);
    				float max1 = cfg.getSensorAEAlarmMaxMaster(2);
    				
    				// Sensor types 132 and 133 use the consumption conversion with the alarm
    				// min/max as extra bounds; other types use plain linear scaling. AE3 and AE4
    				// below follow the same pattern.
    				int typ = cfg.getSensorTypMaster(2);
    				float val = 0.0F;
    				if(typ == 132 || typ == 133){
    					//verbrauchsVal
    					val = Util.getRealGKVerbrauchsValue(min1,max1,entries[i].getAE2(),min,max);
    				}
    				else{
    					val = Util.getRealValue(min,max,entries[i].getAE2());
    				}
				ae2 = round(val);
				
				min = cfg.getSensorWerte4mAMaster(3);
    				max = cfg.getSensorWerte20mAMaster(3);
    				
    				min1 = cfg.getSensorAEAlarmMinMaster(3);
    				max1 = cfg.getSensorAEAlarmMaxMaster(3);
    				
    				typ = cfg.getSensorTypMaster(3);
    				val = 0.0F;
    				if(typ == 132 || typ == 133){
    					//verbrauchsVal
    					val = Util.getRealGKVerbrauchsValue(min1,max1,entries[i].getAE3(),min,max);
    				}
    				else{
    					val = Util.getRealValue(min,max,entries[i].getAE3());
    				}
				ae3 = round(val);
				
				min = cfg.getSensorWerte4mAMaster(4);
    				max = cfg.getSensorWerte20mAMaster(4);
    				
    				min1 = cfg.getSensorAEAlarmMinMaster(4);
    				max1 = cfg.getSensorAEAlarmMaxMaster(4);
    				
    				typ = cfg.getSensorTypMaster(4);
    				val = 0.0F;
    				if(typ == 132 || typ == 133){
    					//verbrauchsVal
    					val = Util.getRealGKVerbrauchsValue(min1,max1,entries[i].getAE4(),min,max);
    				}
    				else{
    					val = Util.getRealValue(min,max,entries[i].getAE4());
    				}
				ae4 = round(val);
				
				String sql = "";
				Statement stmt = null;
				
				// The row is inserted immediately under the connection's current auto-commit mode,
				// not in the later batch. A rollback therefore cannot undo rows already committed.
				int id = nextMasterVal();
				
				sql = "INSERT INTO AIRLEADER (ID,DATUM,TIME,CONSUMPTION,AE1,AE2,AE3,AE4)"+
				" VALUES ("+id+","+date+","+time+",'"+verbrauch+"','"+ae1+"','"+ae2+"','"+ae3+"','"+ae4+"')"
				;
				stmt = db.createStatement();
				stmt.executeUpdate(sql);
				stmt.close();
				
				// REALDATE is set at once through a typed timestamp. The same update is also
				// queued as a literal string and applied again in the final batch.
				sql = "UPDATE AIRLEADER SET REALDATE=? WHERE ID="+id;
				PreparedStatement pstmt = db.prepareStatement(sql); 
				pstmt.setTimestamp(1, realDate);
				pstmt.execute();
				pstmt.close();
				
				String realDateSql = "UPDATE AIRLEADER SET REALDATE='"+realDate.toString()+"' WHERE ID="+id;
				v.add(realDateSql);

				
				/*
				 * Module
				 */
				BinModul[] modules = entries[i].getModules();
				
				if(modules!=null){
				    for(int x=0; x<modules.length; x++){
						
						float myAE1 = 0.0F;
    					float myAE2 = 0.0F;

    					/*
    					 * first analog input of the module
    					 */
    					
    					int kae1 = 4+((modules[x].getNummer()*2)-1);
    					// Module number n maps to inputs 4+2n-1 and 4+2n, so module 1 uses indexes
    					// 5 and 6, and module 3 uses 9 and 10.
    					int kae2 = 4+((modules[x].getNummer()*2));
    					
    					int mytyp = cfg.getSensorTypAE5ToAE132(kae1);
    					int mytyp2 = cfg.getSensorTypAE5ToAE132(kae2);
    					
    					// For type 192 the first input is converted with the module's GK power and
    					// ampere limits. An L value of 0 forces the raw input to 0, and any raw
    					// value at or below 0 yields 0.
    					if(mytyp == 192){
    						float maxAmpere = cfg.getMaxGK(modules[x].getNummer());
    						float minAmpere = cfg.getMinGK(modules[x].getNummer());
    						
    						int realae = modules[x].getAE1();
    						if(modules[x].getL()==0) realae = 0;

    						float dd = Util.getRealGKVerbrauchsValue(cfg.getMinLeistungGK(modules[x].getNummer()), cfg.getMaxLeistungGK(modules[x].getNummer()), realae, minAmpere, maxAmpere);
    						if(realae<=0) dd = 0;
    						myAE1 = round(dd);

    					}
    					else if(mytyp == 0){
    						//... sensortyp 0 != geck
    						myAE1 = round(0);
    					}
    					else{
    						// For other types the first input uses the per-index 4/20 mA and alarm
    						// limits, with the same 132/133 split as the master inputs.
    						int realae = modules[x].getAE1();
    						
    						float kmin = cfg.getSensorWerte4mAAE5ToAE132(kae1);
    	    				float kmax = cfg.getSensorWerte20mAAE5ToAE132(kae1);
    	    				
    	    				float kmin1 = 0.0F;
    	    				float kmax1 = 0.0F;
    	    				kmin1 = cfg.getSensorAEAlarmMinAE5ToAE132(kae1);
    	    				kmax1 = cfg.getSensorAEAlarmMaxAE5ToAE132(kae1);
						
    						float dd = 0.0F;
    						if(mytyp == 132 || mytyp == 133){
    							//verbrauchsVal
    	    					dd = Util.getRealGKVerbrauchsValue(kmin1,kmax1,realae,kmin,kmax);
        					}
        					else{
        						dd = Util.getRealValue(kmin,kmax,realae);
        					}
    						myAE1 = round(dd);

    					}

    					
    					/*
    					 * second analog input of the module
    					 */
    					int realae2 = modules[x].getAE2();
    					
    					float kmin2 = cfg.getSensorWerte4mAAE5ToAE132(kae2);
	    				float kmax2 = cfg.getSensorWerte20mAAE5ToAE132(kae2);
	    				
	    				float kmin12 = 0.0F;
	    				float kmax12 = 0.0F;
	    				kmin12 = cfg.getSensorAEAlarmMinAE5ToAE132(kae2);
	    				kmax12 = cfg.getSensorAEAlarmMaxAE5ToAE132(kae2);
					
						float dd2 = 0.0F;
						if(mytyp2 == 132 || mytyp2 == 133){
							//verbrauchsVal
	    					dd2 = Util.getRealGKVerbrauchsValue(kmin12,kmax12,realae2,kmin2,kmax2);
    					}
    					else{
    						dd2 = Util.getRealValue(kmin2,kmax2,realae2);
    					}
						// Type 0 on the second input overrides whatever was computed with 0.
						if(mytyp2 == 0){
							dd2 = 0;
						}
						
						myAE2 = round(dd2);
						
						// Builds one UPDATE that sets the ten M<n>_ columns on this entry's row.
						// It is only queued here and runs in the final batch.
						sql = "UPDATE AIRLEADER SET ";
						
				    	sql = sql+ "M"+(modules[x].getNummer())+"_AE1='"+myAE1+"',";
				    	sql = sql+ "M"+(modules[x].getNummer())+"_AE2='"+myAE2+"',";
				    	
				    	sql = sql+ "M"+(modules[x].getNummer())+"_S='"+modules[x].getS()+"',";
				    	sql = sql+ "M"+(modules[x].getNummer())+"_M='"+modules[x].getM()+"',";
				    	sql = sql+ "M"+(modules[x].getNummer())+"_B='"+modules[x].getB()+"',";
				    	sql = sql+ "M"+(modules[x].getNummer())+"_E='"+modules[x].getError()+"',";
				    	sql = sql+ "M"+(modules[x].getNummer())+"_R1='"+modules[x].getR1()+"',";
				    	sql = sql+ "M"+(modules[x].getNummer())+"_R2='"+modules[x].getR2()+"',";
				    	sql = sql+ "M"+(modules[x].getNummer())+"_L='"+modules[x].getL()+"',";
				    	sql = sql+ "M"+(modules[x].getNummer())+"_K='"+modules[x].getK()+"'";
				    	
				    	sql = sql + " WHERE ID="+id;
						
				    	stmt = db.createStatement();
				    	stmt.close();
				    	v.add(sql);
						
				    }
				}
				
				id++;
			    }
			}
		    }
		    
		    // Runs all queued updates as one batch in one transaction. Any exception in the first
		    // phase rolls back, prints a message and still lets the data phase below run.
		    db.setAutoCommit(false);
		    Statement ss = db.createStatement();
		    
		    for(int i=0; i<v.size(); i++){
				String s = (String)v.elementAt(i);
				ss.addBatch(s);
		    }
		    ss.executeBatch();
		    ss.close();
		    db.commit();
		}
		catch(Exception e){
		    try{ db.rollback(); }catch(Exception ex){}
		    System.out.println("DB-AIRLEADER FAIL");
		}
		
		/*
		 * data
		 */
		
		try{
		    // Auto-commit stays off here, so the explicit commit after the statement is what makes
		    // it persist.
		    db.setAutoCommit(false);
	
		    String datum = reader.getHead().getDatum();
		    SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
		    java.util.Date dd = format.parse(datum);
		    format = new SimpleDateFormat("yyyyMMdd");
		    // The head date dd.MM.yyyy is reformatted to the file name yyyyMMdd.LOG, which the
		    // export page takes as its file parameter.
		    String filename = format.format(dd)+".LOG";
		    
		    String base = props.getProperty("urlzurapp","");
		    // The data phase runs only when urlzurapp is configured.
		    if(!base.equals("")){
			String url = base+"/ems.jsp?export=sql&file="+filename;
			
			URL u = new URL(url);
			URLConnection con = u.openConnection();
			InputStream in = con.getInputStream();
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			BufferedReader br = new BufferedReader(reader);
			String line = null;
			try{
			    line = br.readLine();
			}finally{
			    br.close();
			    reader.close();
			    in.close();
			}
			// Only the first response line is used, trimmed, as a single statement. An empty
			// response leaves line null, and the resulting exception is caught and reported below.
			line = line.trim();
			
			String sql = line;
			Statement s1 = db.createStatement();
			s1.executeUpdate(sql);
			s1.close();
			db.commit();
		    }
		}
		catch(Exception e){
		    System.out.println("DB-AIRLEADER_ENERGY_DATA FAIL");
		}
		
		// Refers to the reader field again, because the local InputStreamReader with the same name
		// is out of scope here.
		System.out.println(reader.getHead().getDatum()+" DB Export finished");

    }
    
    /**
     * Runs one export standalone with fixed connection settings, application directory and log
     * file, then hands the connection back through freeConnection.
     */
    public static void main(String[] arg){
		try{
		    
		    Properties p = new Properties();
		    p.setProperty("urlzurapp", "http://localhost/airleader");
		    WebConfig.setAppDir("C:/CompressedAirData/office");
		    
		    MySqlConnector con = new MySqlConnector("localhost","airleaderdata","root","<DB_PASSWORD>");
		    Connection db = con.getConnection();
		    BinReader reader = new BinReader(WebConfig.getAppDir()+"/20111024.LOG");
		    DatabaseInterface dbi = new DatabaseInterface(reader,db,p);
		    dbi.process();
		    con.freeConnection(db);
		}
		catch(Exception e){
		    e.printStackTrace();
		}
    }
    
    /**
     * Only prints DDL for AIRLEADER_ENERGY_DATA and executes nothing. The table has 12 base
     * columns plus seven for each of K1 to K16 (112 more), keyed on SN and DATUM.
     */
    public void test(){
    	
    	String test = "CREATE  TABLE `airleaderdata`.`AIRLEADER_ENERGY_DATA` (";
    	test = test+"\t\t  `SN` VARCHAR(15) NOT NULL DEFAULT 0 ,\n";
    	test = test+"\t\t  `DATUM` VARCHAR(15) NOT NULL DEFAULT 0 ,\n";
    	test = test+"\t\t  `CONSUM` DECIMAL(15,2) NULL DEFAULT 0 ,\n";
    	test = test+"\t\t  `LASTKW` DECIMAL(15,2) NULL DEFAULT 0 ,\n";
    	test = test+"\t\t  `LEERLAUFKW` DECIMAL(15,2) NULL DEFAULT 0 ,\n";
    	test = test+"\t\t  `GESAMTKW` DECIMAL(15,2) NULL DEFAULT 0 ,\n";
    	test = test+"\t\t   `LASTKOSTEN` DECIMAL(15,2) NULL DEFAULT 0 ,\n";
    	test = test+"\t\t\t`LEERLAUFKOSTEN` DECIMAL(15,2) NULL DEFAULT 0 ,\n";
    	test = test+"\t\t\t`GESAMTKOSTEN` DECIMAL(15,2) NULL DEFAULT 0 ,\n";
    	test = test+"\t\t\t`KOSTEN_PRO_M3` DECIMAL(15,2) NULL DEFAULT 0 ,\n";
    	test = test+"\t\t\t`DL_KZ1` DECIMAL(15,5) NULL DEFAULT 0 ,\n";
    	test = test+"\t\t\t`DL_KZ2` DECIMAL(15,5) NULL DEFAULT 0 ,\n";
    	
    	for(int i=1; i<17; i++){
    	
	    	test = test+"\t\t  \t\t  `K"+i+"_NR` DECIMAL(2,0) NULL DEFAULT 0 ,\n";
	    	test = test+"\t\t\t\t  `K"+i+"_CONSUM` DECIMAL(15,2) NULL DEFAULT 0 ,\n";
	    	test = test+"\t\t\t\t  `K"+i+"_LASTKW` DECIMAL(15,2) NULL DEFAULT 0 ,\n";
	    	test = test+"\t\t\t\t  `K"+i+"_LEERLAUFKW` DECIMAL(15,2) NULL DEFAULT 0 ,\n";
	    	test = test+"\t\t\t\t  `K"+i+"_GESAMTKW` DECIMAL(15,2) NULL DEFAULT 0 ,\n";
	    	test = test+"\t\t\t\t  `K"+i+"_LASTLAUFZEIT` DECIMAL(15,0) NULL DEFAULT 0 ,\n";
	    	test = test+"\t\t\t\t  `K"+i+"_LEERLAUFZEIT` DECIMAL(15,0) NULL DEFAULT 0 ,\n";

    	}
    	
    	test = test+"\t\t\t\t  PRIMARY KEY (`SN`, `DATUM`) );\n";
    	
    	System.out.println(test);
    }
}
