/*
 * Servlet that sends a file from the reports directory under the application folder to the client
 * as an Excel download, with the file name taken from the archive parameter; GET and POST both go
 * through service. The requested path is resolved canonically and must lie inside reports; any
 * other path, and any read error, ends in a 404 if the response is not yet committed.
 */
package wf.addons;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import util.WebConfig;

import wf.air.gui.Gui;

/**
 * Betrachte von MW Excel Exporten
 */
public class MWExcelExport extends HttpServlet implements Servlet {
    
    protected void service(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException {
        
    	String file = request.getParameter("archive");
    	
        ServletContext application = getServletContext();        
        Gui gui = (Gui)application.getAttribute("gui");
        
        ServletOutputStream so = response.getOutputStream();
        response.setContentType("application/msexcel");
        // A missing parameter is concatenated as the text null.
        String pfad = WebConfig.getAppDir()+"/reports/"+file;
        
        try {
        	// nur Dateien innerhalb des reports-Verzeichnisses ausliefern
        	String base = new File(WebConfig.getAppDir()+"/reports").getCanonicalPath()+File.separator;
        	// A path outside reports is answered as not found.
        	if ( !new File(pfad).getCanonicalPath().startsWith(base) ) throw new FileNotFoundException(pfad);
        	FileInputStream fi = new FileInputStream(pfad);
        	try {
        	int x = 0;
        	// Copied one byte at a time until end of file.
        	while ( (x = fi.read()) != -1 ) {
        		so.write(x);
        	}
        	so.flush();
        	} finally {
        		fi.close();
        	}
        	so.close();
        } catch ( Exception ee ) {
        	ee.printStackTrace();
        	// Once bytes have gone out the status can no longer change, so a late failure shows
        	// only in the log.
        	if ( !response.isCommitted() ) response.sendError(HttpServletResponse.SC_NOT_FOUND);
        }
	}
    
     protected void doGet(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException {
        service(request,response);
     }
     
     protected void doPost(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException {
        service(request,response);
     }
}
