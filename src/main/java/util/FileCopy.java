/*
 * Copies files either by streaming through a 1000-byte buffer or by a single channel transfer,
 * with a command-line entry point for the stream copy.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileCopy {

	public FileCopy() {
	}

	/**
	 * Creates or truncates dest. An I/O error is printed to stderr rather than thrown, and both
	 * streams are closed in finally with close errors ignored, so a partial copy can remain.
	 */
	public static void copy(String src, String dest) {

		FileInputStream f_in = null;
		FileOutputStream f_out = null;

		try {
			byte[] buffer = new byte[1000];
			f_in = new FileInputStream(src);
			f_out = new FileOutputStream(dest);
			int n_bytes = 0;
			while (true) {
				n_bytes = f_in.read(buffer);
				if (n_bytes == -1)
					break;
				f_out.write(buffer, 0, n_bytes);
			}
		}
		catch (IOException e) {
			System.err.println(e.toString());

		}

		finally {
			if (f_in != null) {
				try {
					f_in.close();
				}
				catch (IOException e) {
				}
			}
			if (f_out != null) {
				try {
					f_out.close();
				}
				catch (IOException e) {
				}
			}

		}

	}

	/**
	 * Requests fin's whole size in one transferTo call, and append adds to an existing fout
	 * instead of replacing it. Any exception, including a missing source, is printed and
	 * swallowed.
	 */
	public static void copySinceJava14(File fin, File fout, boolean append) {
		
		try {
			
		
		FileChannel inChannel = new FileInputStream(fin).getChannel();
		FileChannel outChannel = null;
		try {
			outChannel = new FileOutputStream(fout, append).getChannel();
			inChannel.transferTo(0, inChannel.size(),	outChannel);

		}
		finally {
			if (inChannel != null)
				try {
					inChannel.close();
				}
			catch (IOException e) {
			}
			if (outChannel != null)
				try {
					outChannel.close();
				}
			catch (IOException e) {
			}
		}
		
		
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		

	}

	static void usage() {
		System.out.println("Usage: java FileCopy <src> <dest>");
		System.exit(0);
	}

	public static void main(String[] argv) {

		// Fewer than two arguments print usage and exit with status 0 before any copy.
		if (argv.length < 2) {
			usage();
		}
		// do the actual work
		FileCopy.copy(argv[0], argv[1]);
	}

}
