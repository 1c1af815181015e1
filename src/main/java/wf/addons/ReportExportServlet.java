/*
 * Servlet that writes a report into the response as an Excel or Word download. The type parameter
 * picks the content type and defaults to xls, and ReportXLS writes the report for the named file
 * straight to the output stream, using the Gui stored in the servlet context.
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

import wf.air.gui.Gui;

/**
 * Exportiert Reports als Excel- oder Word-Datei
 */
public class ReportExportServlet extends HttpServlet implements Servlet {
    
    protected void service(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException {
        
    	String t = request.getParameter("type");
    	if ( t == null ) t = "xls";
    	String file = request.getParameter("file");
    	
        ServletContext application = getServletContext();        
        Gui gui = (Gui)application.getAttribute("gui");
        
        ServletOutputStream so = response.getOutputStream();
        // Any type other than xls, not only doc, is served as Word.
        if ( t.equals("xls") ) {
        	response.setContentType("application/msexcel");
        } else {
        	response.setContentType("application/msword");
        }
        
        ReportXLS xls = new ReportXLS(file,gui,so);
        xls.generate();
	}
     
     protected void doPost(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException {
     }
}
