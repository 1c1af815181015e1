/*
 * Reads JDBC settings from db.properties two directories above the application path. If driver and
 * url are both set, it opens a connection, runs a DatabaseInterface export over it, then closes
 * it. All work happens in the constructor, and any failure only prints a stack trace.
 */
package wf.database;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.Properties;

import wf.air.binaer.BinReader;

public class DatabaseStore {

    protected BinReader reader = null;
    protected String path = "";
    
    /**
     * Maps a missing property to "" so the checks below need no null test.
     */
    private String nn(String src){
	if(src == null) return "";
	return src;
    }
    
    public DatabaseStore(BinReader r, String appPath){
	    this.reader = r;
	    // appPath is joined without a separator, so it must already end with one.
	    path = appPath+"../../db.properties";
	    
	    try{
		File f = new File(path);
		if(f.exists()){
		    
		    Properties p = new Properties();
		    FileInputStream fi = new FileInputStream(path);
		    try{
			p.load(fi);
		    }
		    finally{
			fi.close();
		    }
		    
		    String driver = nn(p.getProperty("driver"));
		    String url = nn(p.getProperty("url"));
		    String user = nn(p.getProperty("user"));
		    String pass = nn(p.getProperty("pass"));
		    
		    if(!driver.equals("") && !url.equals("")){
		
			    Driver drv = (Driver)Class.forName(driver).newInstance();
			    Connection db = DriverManager.getConnection(url,user,pass);
			    // The same properties are passed on, so the export URL setting comes from this
			    // file too.
			    DatabaseInterface dbi = new DatabaseInterface(reader,db,p);
			    dbi.process();
			    db.close();
		    }
		    
		    
		}
	    }
	    catch(Exception e){
		e.printStackTrace();
	    }
	
    }
}
