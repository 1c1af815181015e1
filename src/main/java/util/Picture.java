/*
 * Serves a PNG consumption image for a calculation file. The file parameter names a file below the
 * application directory, name is passed to getKWVerbauchsbild, and the returned bytes form the
 * response body. If the path falls outside that directory, no calculation is read, or no image
 * comes back, the response is an empty image/png body.
 */
package util;

import java.io.File;
import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wf.air.Berechnung;

public class Picture extends HttpServlet implements Servlet
{
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
		{
			service(request, response);
		}



	public void service(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
		{
			Berechnung berechnung = null;

			try
			{
				String file = request.getParameter("file");
				String name = request.getParameter("name");
				String filePath = WebConfig.getAppDir()+"/"+file;
				if (isInside(new File(WebConfig.getAppDir()+"/"), new File(filePath)))
					berechnung = Berechnung.readFromFile(filePath);

				ServletOutputStream out = response.getOutputStream();
				response.setContentType("image/png");
				if (berechnung != null)
				{
					byte[] bits = berechnung.getKWVerbauchsbild(name);
					if (bits != null)
					{
						out.write(bits);
						out.flush();
					}
				}
				out.close();
			}
			catch(Exception e)
			{}
		}



	private static boolean isInside(File base, File target) throws IOException
	{
		String basePath = base.getCanonicalPath();
		// The trailing separator keeps a sibling such as app2 from matching a base named app.
		if (!basePath.endsWith(File.separator)) basePath += File.separator;
		return target.getCanonicalPath().startsWith(basePath);
	}
}
