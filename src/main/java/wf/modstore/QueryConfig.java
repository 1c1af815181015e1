/*
 * Plain serializable holder for one query's settings, stored as values of ModLogConfig.QUERIES; it
 * has no logic or validation.
 */
package wf.modstore;

import java.io.Serializable;

public class QueryConfig implements Serializable {

	
	public static final long serialVersionUID = 47L;
	
	public String name = "";
	public int communication; // 0 = TCP, 1 = RTU
	public String ip;
	public int port;
	public int unitid;	
	public int start;
	public int menge;
	public int function_code;
	public int nummer;
	public long id;
	
	
}
