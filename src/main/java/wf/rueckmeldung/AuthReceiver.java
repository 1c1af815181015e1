/*
 * Records a controller registration as a text file. init reads the basedir init parameter. service
 * writes the nr, kunde and firmware request parameters as three CRLF-terminated lines to
 * basedir/Authenticator/<nr>.txt, creating the folder if needed and replacing an earlier file for
 * the same nr. If anything throws, it answers 500.
 */
package wf.rueckmeldung;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AuthReceiver extends HttpServlet implements Servlet {

	protected String basedir = "";

	public AuthReceiver() {
	}

	public void init() throws ServletException {
		super.init();
		basedir = getInitParameter("basedir");
	}

	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
			String nr = request.getParameter("nr");
			String kd = request.getParameter("kunde");
			String firm = request.getParameter("firmware");

			// the number becomes part of a file name and must not leave the target directory
			if (!isSafeName(nr)) {
				// A rejected nr ends the request without writing a file and without an error
				// status.
				return;
			}

			String txt = "Steuerung Nr:" + nr+"\r\n";
			txt += "Kunde:" + kd+"\r\n";
			txt += "Firmware=" + firm+"\r\n";

			// Encoded in the platform default charset.
			byte[] bits = txt.getBytes();

			new File(basedir + "/Authenticator").mkdirs();
			FileOutputStream fo = new FileOutputStream(basedir + "/Authenticator/" + nr + ".txt");
			try {
				fo.write(bits);
				fo.flush();
			} finally {
				fo.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}

	}

	private static boolean isSafeName(String name) {
		if (name == null) {
			return false;
		}
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && !name.equals("..");
	}

}
