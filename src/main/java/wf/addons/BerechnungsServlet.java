/*
 * Serves a calculation document built by BerechnungXLS from the shared Gui object and the
 * session's FILETYPE and DATA values, written straight to the response stream.
 */
package wf.addons;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import wf.air.gui.Gui;

/**
 * Servlet for an excel calculation. 
 *
 */
public class BerechnungsServlet extends HttpServlet implements Servlet{

	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
		String t=request.getParameter("type");
		// Any value other than "xls" gets the Word content type; the same generator writes the
		// body in both cases.
		if (t==null) t="xls"; // auf xls setzen
		
		ServletContext application=this.getServletContext();
		Gui gui=(Gui)application.getAttribute("gui");
		
		HttpSession session=request.getSession(true);
		String type=(String)session.getAttribute("FILETYPE");
		// FILETYPE defaults to "day"; DATA is passed on as found, possibly null.
		if (type==null) type="day";
		String[] fs=(String[])session.getAttribute("DATA");
		
		ServletOutputStream so=response.getOutputStream();
		if (t.equals("xls")) response.setContentType("application/msexcel");
		else
			response.setContentType("application/msword");
		response.setCharacterEncoding("UTF-8");
		
		BerechnungXLS xls=new BerechnungXLS(gui,type,fs,so);
		xls.generate();
	}

	/**
	 * Because service is overridden without calling super, POST requests are also handled by
	 * service and never reach this method.
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		
		
	}
	
}
