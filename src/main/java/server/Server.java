/*
 * Runs a listener thread that reads one frame per connection with MyServer.readFrame and writes
 * back what handleData builds. Only the command byte 1, a listing of the directory, gets a real
 * answer; any other request, or a frame that could not be read, gets a default holder.
 */
package server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import util.ByteDataHolder;
import util.DataHolder;

public class Server extends Thread {

	private ServerSocket serversocket = null;
	private int port = 10050;
	private Socket socket;
	private String serverdir = "C:/serverdir/";

	/**
	 * Binds the port and starts the thread at once; a bind failure is rethrown as
	 * RuntimeException.
	 */
	public Server(int port, String dir) {
		this.serverdir = dir;
		this.port = port;

		try {
			this.serversocket = new ServerSocket(port);
			System.out.println("Server started");
			System.out.println("Server Dir is " + this.serverdir);
			this.start();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	public static void main(String args[]) {
		new Server(80, "");
	}

	@Override
	public void run() {
		try {
			// Connections are served one after another; an exception while writing passes through
			// the finally and ends the loop, so the thread stops accepting.
			while (true) {
				this.socket = this.serversocket.accept();
				try {
				InputStream in = socket.getInputStream();
				byte[] data2;
				try {
					data2 = MyServer.readFrame(in);
				} catch (IOException e) {
					// A frame that cannot be read becomes an empty array, which handleData answers
					// with the default holder.
					data2 = new byte[0];
				}
				System.out.println(new String(data2));
				OutputStream out = this.socket.getOutputStream();
				out.write(handleData(data2).getData());

				in.close();
				out.close();
				} finally {
					this.socket.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected ByteDataHolder handleData(byte[] data) {
		String comand = "Go on";
		// Frames shorter than 12 bytes have no command byte at offset 11.
		if (data.length < 12)
			return new ByteDataHolder((byte) 0, null, (byte) 0);
		if (data[11] == (byte) 1)
			comand = "getFileList";
		if (data[11] == (byte) 2)
			comand = "getFile <name>";
		if (data[11] == (byte) 3)
			comand = "putFile <name> <data>";

		System.out.println("Handle command :" + data[11] + " >> " + comand);

		DataHolder result = null;

		// Names for commands 2 and 3 are only logged; they get the same default holder as unknown
		// commands.
		if (data[11] == (byte) 1) {
			return this.getFileList();
		} else {
			return new ByteDataHolder((byte) 0, null, (byte) 0);
		}

	}

	/**
	 * Lists every entry of serverdir without filtering, joined by ';'; an empty or unlistable
	 * directory passes 16 as theerror, otherwise 0.
	 */
	private ByteDataHolder getFileList() {
		String str = "";
		byte theerror = 0;
		File dir = new File(this.serverdir);
		if (dir != null) {
			String[] list = dir.list();
			if (list == null || list.length == 0) {
				theerror = 16;
				System.out.println("Keine Files");
			} else {
				for (int i = 0; i < list.length; i++) {
					str = str + list[i] + ";";
					System.out.println(list[i]);
				}
			}
		}
		int[] dats = null;
		if (!str.equals("")) {
			str = str.substring(0, str.length() - 1);
		}
		byte[] data = str.getBytes();
		ByteDataHolder result = new ByteDataHolder((byte) 1, data, theerror);
		return result;
	}

}
