package wf.rueckmeldung;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Receiver extends HttpServlet implements Servlet {
	
	protected String basedir = "";

	public Receiver() {
	}

	public void init() throws ServletException {
		super.init();
		basedir = getInitParameter("basedir");
	}

	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {

			ServletInputStream inputStream = request.getInputStream();

			int x = 0;
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			// The body is read one byte at a time until end of stream and held in memory whole.
			while ((x = inputStream.read()) != -1) {
				bo.write(x);
			}

			byte[] data = bo.toByteArray();
			bo = null;
			// A body under 60 bytes throws here and leads to the 500 answer.
			ProtokollObject po = new ProtokollObject(data);
			String kunde = po.getCustomer();
			String fn = po.getFilename();
			byte[] daten = po.getData();
			data=null;
			po = null;

			// customer and file name become path parts and must not leave the base directory
			if (!isSafeName(kunde) || !isSafeName(fn)) {
				inputStream.close();
				// A rejected name ends the request without writing a file and without an error
				// status.
				return;
			}

			String file = basedir + "/" + kunde + "/" + fn;
			File dir = new File(basedir + "/" + kunde);
			if (!dir.exists()) {
				try {
					// mkdirs reports failure by returning false rather than throwing; opening the
					// file below then throws.
					dir.mkdirs();
				} catch (Exception e) {
				}
			}

			if (fn.endsWith(".state")) {

				file = basedir + "/" + kunde + "/states/" + fn;

			}

			File statedir = new File(basedir + "/" + kunde + "/states/");
			if (!statedir.exists()) {
				// mkdir creates only the last level, so it depends on the customer folder made
				// above.
				statedir.mkdir();
			}

			FileOutputStream fo = new FileOutputStream(file);
			try {
				fo.write(daten);
				fo.flush();
			} finally {
				fo.close();
			}
			daten = null;
			inputStream.close();

		} catch (Exception e) {
			e.printStackTrace();
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	private static boolean isSafeName(String name) {
		if (name == null) {
			return true;
		}
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && !name.equals("..");
	}
}
