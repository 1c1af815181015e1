/*
 * Serial port settings with preset defaults, stored inside ModLogConfig as its SERIAL field.
 */
package wf.modstore;

import java.io.Serializable;

public class SerialConfig implements Serializable {

	
	public static final long serialVersionUID = 48L;
	
	public int baudrate = 9600;
	public int databits = 8;
	public int stopbit = 1;
	public String portname = "/dev/ttyUSB0";
	public String parity = "none";
			
	
}
