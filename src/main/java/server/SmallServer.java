/*
 * Serves one file per connection: the user data of the request frame is taken as a file name under
 * a fixed directory, and the file's bytes are returned in a ByteDataHolder built with 2 as its
 * first argument.
 */
package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import util.ByteDataHolder;

public class SmallServer {

	ServerSocket server;

	public SmallServer() throws IOException {
		this.server = new ServerSocket();
		System.out.println(this.server.getReuseAddress());
		// Address reuse is set before bind so a restart can rebind port 10050 while old
		// connections linger; the line above prints the flag's prior value.
		this.server.setReuseAddress(true);
		this.server.bind(new InetSocketAddress(10050));
		System.out.println("SERVER STARTED");

		while (true) {

			Socket client = this.server.accept();// 3-Wege-
													// Handshake gelungen
			try {
			InputStream in = client.getInputStream();
			OutputStream out = client.getOutputStream();

			byte[] daten = MyServer.readFrame(in);
			int size = daten.length;

			// getUserData gives the payload that holds the requested file name.
			ByteDataHolder temp = new ByteDataHolder(daten);
			byte[] strbyte = temp.getUserData();
			String fn = new String(strbyte);
			System.out.println("FileContent to send to Client:");
			System.out.println("send content of " + fn + " to client");
			try {
				File base = new File("C:/serverdir/").getCanonicalFile();
				File file = new File("C:/serverdir/" + fn).getCanonicalFile();
				// The canonical check keeps names such as "../x" from reaching files outside the
				// base directory.
				if (!file.toPath().startsWith(base.toPath()))
					throw new IOException("invalid file name: " + fn);
				FileInputStream fi = new FileInputStream(file);
				// The buffer size comes from available(), and the whole file is sent in one holder
				// frame.
				int p = fi.available();
				byte[] bits = new byte[p];
				fi.read(bits);
				fi.close();
				ByteDataHolder antwort = new ByteDataHolder((byte) 2, bits,
						(byte) 0);
				byte[] dats = antwort.getData();
				out.write(dats);
				out.flush();

			} catch (Exception e) {
				// A rejected name or unreadable file is only logged; the client then gets no reply
				// before the socket closes.
				e.printStackTrace();
			}

			in.close();
			out.close();
			System.out.println("ERHALTEN=" + (size) + " Bytes");
			System.out.println("VOM CLIENT= " + (new String(daten)));

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The client socket is closed after every request, also when reading the frame
				// failed.
				client.close();
			}
		}
	}

	public static void main(String[] args) {
		try {
			new SmallServer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
