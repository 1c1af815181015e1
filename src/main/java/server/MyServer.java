/*
 * Runs a blocking TCP server that answers one framed request per connection, working on files
 * under a server directory. Each frame is 17 header bytes (a fixed 11-byte prefix, the command at
 * offset 11, the error at 12 and the little-endian payload length at 13..16), then the payload and
 * two CRC bytes. readFrame parses a request, and the constructor's loop dispatches on the command
 * byte to handlers that each write a reply frame. The block upload reads further frames on the
 * same connection. getCurrentData serves a record loaded once at startup and rewrites its time and
 * counter fields on each call.
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import util.LengthCalculator;

import wf.air.binaer.BinEntry;
import wf.air.binaer.BinReader;

public class MyServer {
	/**
	 * Base directory for every file name a client sends; the constructor makes it end in a slash
	 * unless it is empty.
	 */
	String serverdir = "C:/serverdir/";
	/**
	 * Record served by getCurrentData; it stays null if loadSimulation fails, and getCurrentData
	 * then answers with error 16.
	 */
	BinEntry entry = null;

	int port = 10050;

	/**
	 * Loads the first record of one/oneEntry.data. If the reader returns null or an empty array,
	 * the log line or the index throws, and the catch only prints the trace, so entry stays null.
	 */
	protected void loadSimulation() {
		try {
			FileInputStream fi = new FileInputStream(serverdir
					+ "one/oneEntry.data");
			BinEntry[] entries = BinReader.getAdditional(fi);
			if (entries != null)
				entry = entries[0];
			fi.close();

			System.out.println("Entry Zeitstempel = " + entry.getTime()
					+ " geladen");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the current time of day and the module count into the first three data bytes, clears
	 * byte 6 and advances byte 12 by 10. Byte 12 goes 0, 10, ..., 250, then 260 is at least 254
	 * and becomes 0 again.
	 */
	private void manipulateEntry() {
		Date jetzt = new Date();

		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(jetzt);

		// HOUR runs 0..11, so PM adds 12 to give a 24-hour value, e.g. 3 PM gives 15.
		int ampm = cal.get(Calendar.AM_PM);
		int hour = cal.get(Calendar.HOUR);
		if (ampm == Calendar.PM)
			hour = hour + 12;
		int min = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);

		long midnight = 0;

		long diff = jetzt.getTime() - midnight;
		diff = diff / 1000;

		// seconds since midnight
		long realtime = hour * 3600 + min * 60 + sec;
		// The count is padded to 7 bits and the time to 17 bits; 86399, the largest
		// seconds-since-midnight value, fits below 2^17 = 131072.
		int anzahl = entry.getAnzahlModules();
		String anzahlbin = Integer.toBinaryString(anzahl);
		int pos = anzahlbin.length();
		int diff2 = 7 - pos;
		for (int i = 0; i < diff2; i++)
			anzahlbin = "0" + anzahlbin;

		String timebin = Long.toBinaryString(realtime);
		pos = timebin.length();
		diff2 = 17 - pos;
		for (int i = 0; i < diff2; i++)
			timebin = "0" + timebin;

		// 7 bits module count + 17 bits time, split into three bytes
		String all = anzahlbin + timebin;
		// Example with count 3 and time 3661: all is "000001100000111001001101", which splits into
		// 6, 14 and 77, that is (3 << 17 | 3661) as three big-endian bytes.
		String a = all.substring(0, 8);
		String b = all.substring(8, 16);
		String c = all.substring(16, all.length());

		int ai = Integer.parseInt(a, 2);
		int bi = Integer.parseInt(b, 2);
		int ci = Integer.parseInt(c, 2);

		entry.data[0] = ai;
		entry.data[1] = bi;
		entry.data[2] = ci;

		entry.data[6] = 0; // genau Null

		entry.data[12] = entry.data[12] + 10;

		if (entry.data[12] >= 254)
			entry.data[12] = 0;

		System.out.println(entry.getVerbrauchsZahl());

	}

	/**
	 * Normalizes the directory ("data" becomes "data/"), keeps the port 10050 when p is 0, loads
	 * the record and then serves connections forever, so it never returns.
	 */
	public MyServer(String dir, int p) throws IOException {

		if (dir != null)
			serverdir = dir.isEmpty() || dir.endsWith("/")
					|| dir.endsWith(File.separator) ? dir : dir + "/";
		if (p != 0)
			port = p;

		loadSimulation();

		ServerSocket serverSocket = null;
		// The local copy shadows the field; both hold the same value from here on.
		int port = this.port;

		try {
			serverSocket = new ServerSocket(port);
			System.out.println("SERVER started");
		} catch (IOException e) {
			System.err.println("port " + port + "ist belegt");
			// A port that cannot be bound ends the whole process.
			System.exit(1);
		}

		Socket clientSocket = null;

		while (true) {
			try {
				System.out.println("LISTENING");
				clientSocket = serverSocket.accept();
				// ein Client, der mitten im Upload verstummt, hält den Server nicht auf
				clientSocket.setSoTimeout(10000);

			} catch (IOException e) {
				System.err.println("Fehler bei der Annahme der Verbindung");
				continue;
			}

			try {
			OutputStream out = clientSocket.getOutputStream();
			InputStream in = clientSocket.getInputStream();

			byte[] request;
			// A fresh 1,000,000-byte buffer per connection; readFrame rejects any payload that
			// would not fit with its header and CRC.
			request = new byte[1000000];

			int laenge = 0;
			try {
				laenge = readFrame(in, request);
			} catch (IOException e) {
				System.out.println("Verbindung ohne vollständige Anfrage");
				// Forcing the command byte to 0 makes none of the checks below match, so a broken
				// or short request is closed without a reply.
				request[11] = 0;
			}

			// The checks are separate ifs, not else-ifs; each known command byte matches only one
			// of them.
			if (request[11] == 1) {
				System.out.println("Run getFileList on Server");
				getFileList(out);
				out.flush();
			}
			if (request[11] == 2) {
				System.out.println("Run getFile on Server");
				getFile(out, request);
			}
			if (request[11] == 32) {
				System.out.println("Run format on server");
				format(out, request);
			}
			if (request[11] == 33) {
				System.out.println("Run delete on server");
				delete(out, request);
			}

			if (request[11] == 3) {
				System.out.println("Run getCurrentData on server");
				getCurrentData(out, request);
			}
			if (request[11] == 4) {
				System.out.println("Run getMemoryData on server");
				sendFile(out, 4, "one/memoryData.data");
			}
			if (request[11] == 5) {
				System.out.println("Run getControlState on server");
				sendFile(out, 5, "ControlState.dat");
			}
			if (request[11] == 34 || request[11] == 35) {
				System.out.println("Run initialize/check card on server");
				send(out, request[11], 0, new byte[0]);
			}
			// putFileNew is tried first; only when it reports a plain "name\0data" payload does
			// the single-frame putFile run.
			if (request[11] == 16 && !putFileNew(in, out, request, laenge)) {
				System.out.println("Run putFile on server");
				putFile(out, request);
			}

			// 8 Bytes ohne Dateinamen: setControlerDate
			if (request[11] == 17 && laenge == 8) {
				System.out.println("Run setControlerDate on server");
				setDate(out, request);
			} else if (request[11] == 17) {
				System.out.println("Run putConfigFile on server");
				putConfigFile(out, request);
			}
			// Closing after one dispatch means each connection carries exactly one request, apart
			// from the extra blocks of putFileNew.
			in.close();
			out.close();
			clientSocket.close();
			} catch (IOException e) {
				// Any I/O error while handling the request drops the connection, and the loop goes
				// on to accept the next client.
				System.out.println("Fehler bei der Bearbeitung der Anfrage");
				try {
					clientSocket.close();
				} catch (IOException e2) {
				}
			}

		}

	}

	/**
	 * Liest einen Frame: 17 Bytes Kopf, die Nutzdaten und 2 CRC-Bytes.
	 * @return int Länge der Nutzdaten
	 */
	static int readFrame(InputStream in, byte[] request) throws IOException {
		// readFully blocks until all bytes arrive and throws EOFException if the stream ends
		// first; the 10-second socket timeout bounds the wait.
		DataInputStream din = new DataInputStream(in);
		din.readFully(request, 0, 17);
		int laenge = new LengthCalculator(request[13], request[14],
				request[15], request[16], LengthCalculator.LITTLE_ENDIAN).getLaenge();
		// The limit keeps header, payload and 2 CRC bytes inside the buffer: with 1,000,000 bytes
		// the largest payload is 999,981.
		if (laenge < 0 || laenge > request.length - 19)
			throw new IOException("Ungültige Länge " + laenge);
		// Reads payload and CRC together, e.g. a length of 8 reads 10 more bytes, so the frame
		// fills request[0..26].
		din.readFully(request, 17, laenge + 2);
		return laenge;
	}

	/**
	 * Liest einen Frame wie oben und gibt ihn in seiner Länge zurück.
	 */
	static byte[] readFrame(InputStream in) throws IOException {
		byte[] request = new byte[1000000];
		// Trims the copy to header + payload + CRC, i.e. length + 19 bytes.
		return Arrays.copyOf(request, readFrame(in, request) + 19);
	}

	/**
	 * Antwort in einem Stück, da der Client bei putFileNew je Antwort nur einmal liest.
	 */
	private void send(OutputStream out, int cmd, int error, byte[] data)
			throws IOException {
		// Builds the whole reply in memory so it reaches the socket in a single write: prefix,
		// command, error, little-endian payload length, payload and two zero CRC bytes.
		LengthCalculator calc = new LengthCalculator(data.length,
				LengthCalculator.LITTLE_ENDIAN);
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		bo.write(new byte[] { 75, 83, 71, 77, 82, 83, 84, 80, 49, 48, 48,
				(byte) cmd, (byte) error, calc.getByte1(), calc.getByte2(),
				calc.getByte3(), calc.getByte4() });
		bo.write(data);
		bo.write(new byte[2]);
		out.write(bo.toByteArray());
		out.flush();
	}

	private void sendFile(OutputStream out, int cmd, String name)
			throws IOException {
		// A missing file gives error 16 with an empty payload; an existing one is sent whole as
		// the payload.
		File f = new File(serverdir + name);
		if (f.exists())
			send(out, cmd, 0, Files.readAllBytes(f.toPath()));
		else
			send(out, cmd, 16, new byte[0]);
	}

	/**
	 * Setzt das Datum (Bytes 1..4: Tag, Monat, Jahr hi, lo) in ControlState.dat
	 * (Bytes 5..8); die Uhrzeit der Einträge bleibt die des Rechners.
	 */
	private void setDate(OutputStream out, byte[] request) throws IOException {
		// ControlState.dat must already exist; otherwise readAllBytes throws and the outer handler
		// closes the connection without a reply.
		File f = new File(serverdir + "ControlState.dat");
		byte[] state = Files.readAllBytes(f.toPath());
		// Payload bytes 1..4 (request offsets 18..21) overwrite state bytes 5..8; payload byte 0
		// is not used.
		System.arraycopy(request, 18, state, 5, 4);
		Files.write(f.toPath(), state);
		// The year is two big-endian bytes, e.g. hi 1 and lo 2 print as 258.
		System.out.println("Datum " + request[18] + "." + request[19] + "."
				+ ((request[20] & 0xff) << 8 | request[21] & 0xff));
		send(out, 17, 0, new byte[0]);
	}

	/**
	 * Blockweiser Upload (putFileNew): Nutzdaten 4 Bytes Größe + Name ohne
	 * Nullbyte. Antwort 23 (nächster Block), bis alle Bytes da sind, dann 22.
	 * @return false, wenn es ein einfacher putFile ("name\0daten") ist
	 */
	private boolean putFileNew(InputStream in, OutputStream out,
			byte[] request, int laenge) throws IOException {
		// A payload of 4 bytes or less cannot hold the size plus a name, so it is handed to
		// putFile.
		if (laenge <= 4)
			return false;
		// A zero byte anywhere after the 4 size bytes marks the "name\0data" layout of putFile.
		for (int i = 21; i < 17 + laenge; i++)
			if (request[i] == 0)
				return false;
		System.out.println("Run putFileNew on server");
		int size = new LengthCalculator(request[17], request[18], request[19],
				request[20], LengthCalculator.LITTLE_ENDIAN).getLaenge();
		// The name is the payload after the size field, laenge - 4 bytes long.
		String name = new String(request, 21, laenge - 4);
		// A name that resolves outside serverdir gets error 16, and true is returned so putFile is
		// not tried with the same request.
		if (!isInServerDir(name)) {
			send(out, 16, 16, new byte[0]);
			return true;
		}
		// The target file is created or truncated before any block arrives.
		FileOutputStream fo = new FileOutputStream(serverdir + name);
		try {
		// Error byte 23 asks for the next block; a declared size of 0 is answered with 0 and
		// nothing more is read.
		send(out, 16, size > 0 ? 23 : 0, new byte[0]);
		while (size > 0) {
			int l;
			try {
				// Each block is a full frame read into the same buffer, overwriting the first
				// request; its command byte is not checked.
				l = readFrame(in, request);
			} catch (IOException e) {
				// On a broken or timed-out block the loop stops and the file keeps whatever bytes
				// were written so far.
				System.out.println("Upload abgebrochen");
				break;
			}
			fo.write(request, 17, l);
			size = size - l;
			// Example: size 2500 with blocks of 1000, 1000 and 500 leaves 1500, 500 and 0 and gets
			// replies 23, 23 and 22.
			send(out, 16, size > 0 ? 23 : 22, new byte[0]);
		}
		} finally {
			fo.close();
		}
		return true;
	}

	private void putConfigFile(OutputStream out, byte[] request)
			throws IOException {
		byte error = 0;
		LengthCalculator calc = new LengthCalculator(request[13], request[14],
				request[15], request[16], LengthCalculator.LITTLE_ENDIAN);

		int laenge = calc.getLaenge();
		byte[] alldata = new byte[laenge];
		byte[] namebits = null;
		byte[] nutzdata = null;

		// payload is "<name>\0<data>"
		System.arraycopy(request, 17, alldata, 0, laenge);
		// Splits at the first zero byte: "a.txt\0xyz" gives name "a.txt" and data "xyz", and bytes
		// after it, zeros included, stay in the data.
		for (int i = 0; i < alldata.length; i++) {
			if (alldata[i] != ((byte) 0))
				continue;
			else {
				namebits = new byte[i];
				nutzdata = new byte[alldata.length - i - 1];
				System.arraycopy(alldata, 0, namebits, 0, i);
				System.arraycopy(alldata, i + 1, nutzdata, 0, nutzdata.length);

				break;
			}

		}

		String name = namebits == null ? "" : new String(namebits);
		// Without any zero byte namebits stays null, and nothing is written; like a name outside
		// serverdir, that gives error 16.
		if (namebits != null && isInServerDir(name)) {
			FileOutputStream fo = new FileOutputStream(serverdir + name);
			fo.write(nutzdata);
			fo.close();
		} else
			error = 16;

		// /SERVERRESPONSE FOR putConfigFile

		byte[] pre = { 75, 83, 71, 77, 82, 83, 84, 80, 49, 48, 48,
				(byte) 17, 0 };
		// The reply has an empty payload: the header, four zero length bytes and two zero CRC
		// bytes, written in three pieces.
		pre[12] = error;

		byte[] lange = new byte[4];
		byte[] crc = new byte[2];

		out.write(pre);

		out.write(lange);

		out.write(crc);

		out.flush();

	}

	/**
	 * Same as putConfigFile, except that the reply carries command 16.
	 */
	private void putFile(OutputStream out, byte[] request) throws IOException {
		byte error = 0;
		LengthCalculator calc = new LengthCalculator(request[13], request[14],
				request[15], request[16], LengthCalculator.LITTLE_ENDIAN);

		int laenge = calc.getLaenge();
		byte[] alldata = new byte[laenge];
		byte[] namebits = null;
		byte[] nutzdata = null;

		// payload is "<name>\0<data>"
		System.arraycopy(request, 17, alldata, 0, laenge);
		for (int i = 0; i < alldata.length; i++) {
			if (alldata[i] != ((byte) 0))
				continue;
			else {
				namebits = new byte[i];
				nutzdata = new byte[alldata.length - i - 1];
				System.arraycopy(alldata, 0, namebits, 0, i);
				System.arraycopy(alldata, i + 1, nutzdata, 0, nutzdata.length);

				break;
			}

		}

		String name = namebits == null ? "" : new String(namebits);
		if (namebits != null && isInServerDir(name)) {
			FileOutputStream fo = new FileOutputStream(serverdir + name);
			fo.write(nutzdata);
			fo.close();
		} else
			error = 16;

		// /SERVERRESPONSE FOR putFile

		byte[] pre = { 75, 83, 71, 77, 82, 83, 84, 80, 49, 48, 48,
				(byte) 16, 0 };
		pre[12] = error;

		byte[] lange = new byte[4];
		byte[] crc = new byte[2];

		out.write(pre);

		out.write(lange);

		out.write(crc);

		out.flush();

	}

	private void getCurrentData(OutputStream out, byte[] request)
			throws IOException {

		if (entry == null) {
			send(out, 3, 16, new byte[0]);
			return;
		}
		// Each request advances the record's time and counter fields before it is sent, so
		// consecutive replies differ.
		manipulateEntry();

		byte[] daten = entry.getAllEntryData();

		byte error = 0;
		byte[] pre = { 75, 83, 71, 77, 82, 83, 84, 80, 49, 48, 48, 3, 0 };
		pre[12] = error;

		System.out.println("DATENLÄNGE=" + daten.length);
		// The length field carries the full size of the record bytes that follow.
		LengthCalculator calc = new LengthCalculator(daten.length,
				LengthCalculator.LITTLE_ENDIAN);

		byte[] lange = new byte[4];
		lange[0] = calc.getByte1();
		lange[1] = calc.getByte2();
		lange[2] = calc.getByte3();
		lange[3] = calc.getByte4();

		byte[] crc = new byte[2];
		out.write(pre);
		out.write(lange);
		out.write(daten);
		out.write(crc);

	}

	private void delete(OutputStream out, byte[] request) throws IOException {
		byte error = 0;

		LengthCalculator calc = new LengthCalculator(request[13], request[14],
				request[15], request[16], LengthCalculator.LITTLE_ENDIAN);

		int laenge = calc.getLaenge();
		byte[] namebyte = new byte[laenge];

		System.arraycopy(request, 17, namebyte, 0, laenge);
		String name = new String(namebyte);
		System.out.println("The file '" + name + "' is requested for deleting");
		// The whole payload is the file name; a name outside serverdir or a failed delete, such as
		// a missing file, gives error 16.
		if (!isInServerDir(name) || !new File(serverdir + name).delete())
			error = 16;

		// /SERVERRESPONSE FOR delete

		int p = 0;

		byte[] pre = { 75, 83, 71, 77, 82, 83, 84, 80, 49, 48, 48, 33, 0 };
		pre[12] = error;

		byte[] lange = new byte[4];
		byte[] crc = new byte[2];
		byte[] all = new byte[13 + 4 + p + 2];
		System.arraycopy(pre, 0, all, 0, 13);
		System.arraycopy(lange, 0, all, 13, 4);
		System.arraycopy(crc, 0, all, 13 + 4 + p, 2);

		out.write(pre);
		out.write(lange);
		out.write(crc);

	}

	/**
	 * Replies with error 0 and an empty payload without touching any file.
	 */
	private void format(OutputStream out, byte[] request) throws IOException {
		byte error = 0;

		// /SERVERRESPONSE FOR format

		int p = 0;

		byte[] pre = { 75, 83, 71, 77, 82, 83, 84, 80, 49, 48, 48,
				(byte) 32, 0 };
		pre[12] = error;

		byte[] lange = new byte[4];
		byte[] crc = new byte[2];
		byte[] all = new byte[13 + 4 + p + 2];
		System.arraycopy(pre, 0, all, 0, 13);
		System.arraycopy(lange, 0, all, 13, 4);
		System.arraycopy(crc, 0, all, 13 + 4 + p, 2);

		out.write(pre);
		out.write(lange);
		out.write(crc);

	}

	/**
	 * The whole payload is the file name; a missing file or one outside serverdir gives error 16
	 * with length 0 and no body.
	 */
	private void getFile(OutputStream out, byte[] request) throws IOException {
		byte error = 0;

		LengthCalculator calc = new LengthCalculator(request[13], request[14],
				request[15], request[16], LengthCalculator.LITTLE_ENDIAN);

		int laenge = calc.getLaenge();
		byte[] namebyte = new byte[laenge];

		System.arraycopy(request, 17, namebyte, 0, laenge);
		String name = new String(namebyte);
		System.out.println("The file '" + name + "' is requested");
		byte[] data = null;
		int length = 0;
		boolean fileda = false;

		File f = new File(serverdir + name);
		if (isInServerDir(name) && f.exists()) {
			fileda = true;

			// The first read only sets the length field from available(); the body is sent by a
			// second read of the file below.
			FileInputStream fi = new FileInputStream(serverdir + name);
			data = new byte[fi.available()];
			fi.read(data);
			fi.close();
			length = data.length;
		} else
			error = 16;

		calc = new LengthCalculator(length, LengthCalculator.LITTLE_ENDIAN);

		// /SERVERRESPONSE FOR getFile

		int p = length;

		byte[] pre = { 75, 83, 71, 77, 82, 83, 84, 80, 49, 48, 48,
				(byte) 2, 0 };
		pre[12] = error;

		byte[] lange = new byte[4];
		lange[0] = calc.getByte1();
		lange[1] = calc.getByte2();
		lange[2] = calc.getByte3();
		lange[3] = calc.getByte4();
		byte[] crc = new byte[2];
		byte[] all = new byte[13 + 4 + p + 2];
		System.arraycopy(pre, 0, all, 0, 13);
		System.arraycopy(lange, 0, all, 13, 4);

		if (data != null) {
			System.arraycopy(data, 0, all, 13 + 4, p);
		}

		System.arraycopy(crc, 0, all, 13 + 4 + p, 2);

		out.write(pre);
		out.write(lange);

		// Streams the file in 1 KB chunks between the length field and the CRC bytes.
		if (fileda) {
			int numBytes = 0;
			byte[] byteBuff = new byte[1024];

			FileInputStream fi = new FileInputStream(serverdir + name);

			while (-1 != (numBytes = fi.read(byteBuff))) {
				out.write(byteBuff, 0, numBytes);
			}

			fi.close();
		}
		out.write(crc);

		System.out.println("SErvernutzdaten Länge = " + p);
		System.out.println("SErver GesamtLänge = " + all.length);

	}

	private boolean isInServerDir(String name) throws IOException {
		// Compares canonical paths, so "..", "." and symbolic links are resolved first; an empty
		// serverdir stands for the working directory.
		File base = new File(serverdir.length() == 0 ? "." : serverdir)
				.getCanonicalFile();
		File f = new File(serverdir + name).getCanonicalFile();
		// Path.startsWith matches whole name elements, so a sibling such as serverdir2 does not
		// count as inside serverdir.
		return f.toPath().startsWith(base.toPath());
	}

	private void getFileList(OutputStream out) throws IOException {

		byte error = 0;

		String f = "";

		File dir = new File(serverdir);
		String[] files = dir.list();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				// Lists only names ending in ".LOG" and the name "CONFIG.CFG", e.g. giving
				// "A.LOG;CONFIG.CFG" once the trailing ';' is removed.
				if (!files[i].endsWith(".LOG") && !files[i].equals("CONFIG.CFG"))
					continue;
				f = f + files[i] + ";";
			}

			if (!f.equals(""))
				f = f.substring(0, f.length() - 1);
		}

		// An empty list, or a directory that cannot be listed, gives error 16 and a length of 0.
		if (f.equals(""))
			error = 16;

		// /SERVERRESPONSE FOR getFileList

		byte[] data = f.getBytes();
		byte[] pre = { 75, 83, 71, 77, 82, 83, 84, 80, 49, 48, 48,
				(byte) 1, 0 };
		pre[12] = error;
		int length = data.length;
		if (error != 0)
			length = 0;

		LengthCalculator calc = new LengthCalculator(length,
				LengthCalculator.LITTLE_ENDIAN);

		byte[] lange = new byte[4];
		lange[0] = calc.getByte1();
		lange[1] = calc.getByte2();
		lange[2] = calc.getByte3();
		lange[3] = calc.getByte4();
		byte[] crc = new byte[2];
		byte[] all = new byte[13 + 4 + length + 2];
		System.arraycopy(pre, 0, all, 0, 13);
		System.arraycopy(lange, 0, all, 13, 4);
		System.arraycopy(data, 0, all, 13 + 4, length);
		System.arraycopy(crc, 0, all, 13 + 4 + length, 2);

		// Copies the assembled frame to the socket in 1 KB chunks.
		ByteArrayInputStream bi = new ByteArrayInputStream(all);

		int numBytes = 0;
		byte[] byteBuff = new byte[1024];

		while (-1 != (numBytes = bi.read(byteBuff))) {
			out.write(byteBuff, 0, numBytes);
		}

		System.out.println("SErvernutzdaten Länge = " + length);

	}

	public static void main(String args[]) throws IOException {
		// Needs a directory and a port; a port of 0 keeps 10050.
		int p = Integer.parseInt(args[1]);
		new MyServer(args[0], p);

	}

}
