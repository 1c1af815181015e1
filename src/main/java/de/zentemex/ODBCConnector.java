/*
 * Opens JDBC connections through the JDBC-ODBC bridge driver, using the database argument as the
 * ODBC data source name along with the stored user and password. Failures return null and go to
 * the log file set by setLogFile or to standard output.
 */
package de.zentemex;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;

public class ODBCConnector {

    private String host;
    private String database;
    private String user;
    private String password;
    private String url;

    private final String DB_DRIVER = "sun.jdbc.odbc.JdbcOdbcDriver";

    private String LogFile=null;

    public ODBCConnector (String host,
                          String database,
                          String user,
                          String password) {
        this.host = host;
        this.database = database;
        this.user = user;
        this.password = password;
        // host is not part of the URL; database "shop" gives "jdbc:odbc:shop".
        this.url = "jdbc:odbc:" + database ;
    }

    public Connection getConnection() {
        Connection db=null;
        try {
            // Class.forName throws ClassNotFoundException when the bridge driver class is not on
            // the classpath, which ends in the null return.
            Driver drv = (Driver)Class.forName (DB_DRIVER).newInstance();
            db = DriverManager.getConnection (url,this.user,this.password);
        }
        catch (Exception e) {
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
