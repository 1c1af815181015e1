/*
 * Builds a MySQL JDBC URL from host and database and opens connections with the stored
 * credentials. getConnection returns null on failure, logging the exception to the file named via
 * setLogFile or printing it when none is set. freeConnection closes a connection and prints any
 * close error.
 */
package de.zentemex;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;

public class MySqlConnector {

    private String host;
    private String database;
    private String user;
    private String password;
    private String url;

    // the old alias org.gjt.mm.mysql.Driver is in no driver still served; this is the same driver's class today
    private final String DB_DRIVER = "com.mysql.cj.jdbc.Driver"; // MYSQL-JDBC

    private String LogFile=null;
    
    public MySqlConnector (String host,
                           String database,
                           String user,
                           String password) {
        this.host = host;
        this.database = database;
        this.user = user;
        // Host "db" becomes "db:3306/" in the URL, while "db:3307" is used as given followed by
        // "/"; a null host fails at indexOf.
        this.password = password;
        // Port 3306 unless host is given as host:port.
        this.url = "jdbc:mysql://" + this.host + (this.host.indexOf(':') < 0 ? ":3306/" : "/") + this.database;
    }

    public void freeConnection(Connection db) {
      try {
        if (db!=null) {
          db.close();
          db = null;
        }
      }
      catch (Exception e) {
        System.out.println (e);
      }
    }

    public Connection getConnection() {
        Connection db=null;
        db=null;
        try {
            // Loading the driver class registers it with DriverManager, which then resolves the
            // jdbc:mysql URL.
            Driver drv = (Driver)Class.forName (DB_DRIVER).newInstance();
            db = DriverManager.getConnection (url,this.user,this.password);
            
        }
        catch (Exception e) {
          // LogFile rewrites the whole log file on each failure it records.
          if (LogFile != null) {
          LogFile l = new LogFile();
          l.writeLogFile(LogFile,e.toString());
          }
          else System.out.println (e);
        }
	    return db;
    }

    public void setLogFile(String file) {
        LogFile=file;
    }
}
