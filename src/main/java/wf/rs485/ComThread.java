/*
 * Polls a serial port forever and prints what arrives. main takes the port name from the first
 * argument, defaulting to COM1, and starts the thread. run looks the port up once, then calls work
 * about every 10 ms. Each work call opens and configures the port, waits up to 2 seconds for one
 * read, prints the text from the start character on, and closes the port again.
 */
package wf.rs485;

import java.io.InputStream;
import java.io.OutputStream;

import purejavacomm.CommPortIdentifier;
import purejavacomm.SerialPort;

public class ComThread extends Thread {
	SerialPort serialPort;
	CommPortIdentifier ident;
	/** serial port, the first argument (default COM1) */
	static String port = "COM1";
	
	
	public static void main(String[] argv) {
		if (argv.length > 0) port = argv[0];
		ComThread thread = new ComThread();
		thread.start();

	}

	public void run() {
		try {
			ident = CommPortIdentifier.getPortIdentifier(port);
			if (ident != null) {
				int test = ident.getPortType();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		while (true) {
			try {
				work();
				this.sleep(10);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void work() {
		try {
			ident = CommPortIdentifier.getPortIdentifier(port);
			if (ident != null) {
				if (ident.getPortType() == CommPortIdentifier.PORT_SERIAL) {
					// Owner name and a wait of 1971 ms for the port to become free; if it stays
					// busy, open throws and the exception is printed.
					serialPort = (SerialPort) ident.open("AL-OPC", 1971);
					serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
					// 38400 baud, 8 data bits, 2 stop bits, no parity; the sender must use the
					// same framing.
					serialPort.setSerialPortParams(38400, 8, 2, SerialPort.PARITY_NONE);
					String response = "";
					OutputStream outStream = serialPort.getOutputStream();
					InputStream inStream = serialPort.getInputStream();
					serialPort.enableReceiveTimeout(2000);
										
					// purejavacomm reports an input buffer size of 0, which would read nothing
					byte[] bits = new byte[Math.max(serialPort.getInputBufferSize(), 1024)];
					// On timeout count can be 0 or -1, which the Math.max below turns into an
					// empty string.
					int count = inStream.read(bits);
					String inhalt = new String(bits, 0, Math.max(count, 0));
					char ch = '\u00c7';
					// cut off everything before the start character, if present
					int pos = inhalt.indexOf(ch);
					if (pos != -1) {
						inhalt = inhalt.substring(pos);
					}
					
					System.out.println(inhalt);
					System.out.println("---------------------------");
					inStream.close();
					outStream.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (serialPort != null) {
				serialPort.close();
			}
		}
	}
}
