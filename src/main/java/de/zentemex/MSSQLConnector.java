/*
 * Builds a jTDS SQL Server JDBC URL from host, port and database, and opens connections with the
 * stored user and password. A failed connection yields null; the exception is written to the log
 * file named through setLogFile, or printed when none is set.
 */
package de.zentemex;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;

public class MSSQLConnector {

	private String host;
	private String database;
	private String user;
	private String password;
	private String url;
	private String port;

	private final String DB_DRIVER = "net.sourceforge.jtds.jdbc.Driver";

	private String LogFile = null;

	public MSSQLConnector(String host, String database, String porti,
			String user, String password) {
		this.host = host;
		this.database = database;
		this.user = user;
		this.password = password;
		this.port = porti;
		this.url = "jdbc:jtds:sqlserver://" + this.host + ":" + port + "/"
				+ this.database;

		System.out.println(url);
		System.out.println("USER=" + user);

	}

	public void freeConnection(Connection db) {
		try {
			if (db != null) {
				// Close errors are printed, not thrown, so callers cannot tell whether closing
				// succeeded.
				db.close();
				db = null;
			}
		} catch (Exception e) {
			System.out.println(e);
		}

	}

	public Connection getConnection() {
		Connection db = null;
		db = null;
		try {
			// Loading the driver class lets it register with DriverManager before getConnection
			// resolves the URL.
			Driver drv = (Driver) Class.forName(DB_DRIVER).newInstance();
			db = DriverManager.getConnection(url, this.user, this.password);
		} catch (Exception e) {
			if (LogFile != null) {
				LogFile l = new LogFile();
				l.writeLogFile(LogFile, e.toString());
			} else {
				System.out.println("FEHLER=" + e);
			}
		}

		return db;
	}

	public void setLogFile(String file) {
		LogFile = file;
	}

}
