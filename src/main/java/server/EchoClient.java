/*
 * Serves one framed request per connection: when byte 11 of the frame holds 2, the user data is
 * taken as a file name, the file is loaded from the server directory and written back inside a
 * reply frame. resolveInServerDir confines names to that directory. handleData, getFile and
 * getFileList build holder objects for commands 1 and 2 rather than writing to the socket.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import util.ByteDataHolder;
import util.DataHolder;
import util.LengthCalculator;

class EchoClient extends Thread {
	Socket s;
	OutputStream out;
	InputStream in;
	String serverdir;
	public EchoClient (Socket s) throws IOException {
		this.s = s;

		out = s.getOutputStream();
		in = s.getInputStream();
	}
	public void run() {
		try {
			byte[] buffer = MyServer.readFrame(in);
			System.out.println(buffer[11]);
			// Any other command value gets no reply; the finally block still closes the socket.
			if(buffer[11]==2){

				ByteDataHolder temp = new ByteDataHolder(buffer);
				byte[] strbyte =temp.getUserData();
				String fn = new String(strbyte);
				// A name that escapes the directory or names a missing file raises IOException,
				// which is printed and ends the request without a reply.
				FileInputStream fi = new FileInputStream(resolveInServerDir(fn));
				int size = fi.available();
				byte[] bits = new byte[size];
				fi.read(bits);
				fi.close();

				System.out.println(fn+" wurde angefordert");


				//Segement 1 vom P-Code
				byte[] preamble={0x4B, 0x53, 0x47, 0x4D, 0x52, 0x53, 0x54, 0x50, 0x31, 0x30, 0x30, 0x01, 0x00};
				//Segment 1 vom U-Code
				byte[] adds = {0x01, 0x00};

				//Segment 2 vom P-Code is Length
				LengthCalculator calc = new LengthCalculator(bits.length,LengthCalculator.LITTLE_ENDIAN);
				// The reply is laid out as the fixed preamble, these four length bytes, the file
				// content, then two zero bytes.
				byte[] length= {calc.getByte1(), calc.getByte2(),calc.getByte3(),calc.getByte4()};

				byte[] users={(byte)0,(byte)0};
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				bo.write(preamble);

				bo.write(length);
				bo.write(bits);

				bo.write(users);
				out.write(bo.toByteArray());

				out.flush();

				System.out.println(bits.length+" bytes send");
			}
		}
		catch (IOException e) { e.printStackTrace(); }
		finally {
			try { s.close(); } catch (IOException e) { e.printStackTrace(); }
		}
	}
	protected Object handleData(final byte[] data) {
		String comand = "";
		// Each later line replaces the label only when its value matches, so 1, 2 and 3 get their
		// own label and anything else keeps "Go on".
		comand = (data[11]==1) ? "getFileList"    : "Go on";
		comand = (data[11]==2) ? "getFile <name>" : comand;
		comand = (data[11]==3) ? "putFile <name> <data>" : comand;
		System.out.println("Handle command :"+data[11]+" >> "+comand);
		DataHolder result = null;
		if(data[11]==1) return getFileList();
		else if(data[11]==2) return getFile(data);
		else return  (new ByteDataHolder((byte)0, null, (byte)0));
	}
	private DataHolder getFile(byte[] datas) {


		ByteDataHolder temp = new ByteDataHolder(datas);
		byte[] strbyte =temp.getUserData();

		String fn = new String(strbyte);
		System.out.println("FileContent to send to Client:");
		System.out.println("send content of "+fn+" to client");
		DataHolder result = null;

		try {
			File f = resolveInServerDir(fn);
			if(f.exists())
			{
				FileInputStream fi = new FileInputStream(f);
				int size = fi.available();
				byte[] bits = new byte[size];
				fi.read(bits);
				fi.close();
				int[] vals = new int[size];
				for (int i = 0; i < vals.length; i++)
					vals[i] = bits[i] & 0xFF;
				result = new DataHolder(2,vals,0);
				System.out.println("SERVERDATA = "+result.getData().length+" bytes gesendet");

			}
			else
				result = new DataHolder(2,null, 16);
		}
		catch (Exception e) {
			e.printStackTrace();
			result = new DataHolder(2,null,16);//fehler
		}
		return result;
	}
	private File resolveInServerDir(String fn) throws IOException {
		String basePath = new File(serverdir).getCanonicalPath();
		// The trailing separator stops a sibling such as "serverdirX" from passing the prefix test
		// against "serverdir".
		if (!basePath.endsWith(File.separator)) basePath += File.separator;
		// serverdir is joined without a separator, so it must end with one; "../x" canonicalizes
		// outside the base and is rejected.
		File f = new File(serverdir+fn).getCanonicalFile();
		if (!f.getPath().startsWith(basePath))
			throw new IOException("File outside server directory: "+fn);
		return f;
	}
	private ByteDataHolder getFileList() {

		String str = "";
		byte theerror = 0;
		File dir = new File("C:/serverdir/");
		if (dir != null) {
			String [] list = dir.list();
			if (list != null && list.length != 0) {
				for (int i = 0; i < list.length; i++) {
					str = str+list[i]+";";
					System.out.println(list[i]);
				}
			} else {
				// An empty or unlistable directory reports 16 with empty data.
				theerror = (byte)16;
				System.out.println("Keine Files");
			}
		}
		// Removes the last ";", e.g. "a.txt;b.txt;" becomes "a.txt;b.txt".
		if(!str.equals("")) str = str.substring(0,str.length()-1);

		byte[] data = str.getBytes();
		ByteDataHolder result = new ByteDataHolder((byte) 1, data, theerror);
		System.out.println("SERVERDATA = "+result.getData().length+" bytes gesendet");
		return result;
	}
}
