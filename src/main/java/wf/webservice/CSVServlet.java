/*
 * Serves CSV downloads built by CSVData from one file named in "file", or from several named in
 * "files". Every name is checked against the application directory before conversion. The header
 * from getFirstLine is written after conversion, because conversion is what builds it. Dots in
 * data rows become commas. Responses are marked as not cacheable.
 */
package wf.webservice;

import de.zentemex.Parser;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import util.WebConfig;

/**
 * Servlet implementation class for Servlet: CSVServlet
 *
 */
 public class CSVServlet extends HttpServlet implements Servlet {
   
  
    public CSVServlet() {
		super();
	}   	
    
    
    
    /**
     * GET and POST both go to service.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      
    	this.service(request,response);
    }  	  	    
    
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      
    	this.service(request,response);
    }  	  	    

    
    public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    
    	String file = request.getParameter("file");
    	CSVData data=new CSVData();
        
    	// The no-cache headers and Expires 0 keep browsers and proxies from reusing an earlier
    	// export.
    	response.setContentType("text/csv");
        response.setHeader("Pragma",
                "no-cache"); 
        
        response.setHeader("Cache-Control",
        "no-store , no-cache"); 
        
        response.setDateHeader("Expires", 0); 
        
       response.setCharacterEncoding("UTF-8"); 
      
        ServletOutputStream o=response.getOutputStream();
        
        
        PrintStream ps=new PrintStream(o,true);
        
        
        if(file!=null){
        
	        // A name outside the app directory ends the request with 400 before any conversion.
	        if(!isInsideAppDir(WebConfig.getAppDir(),file)){
	        	response.sendError(HttpServletResponse.SC_BAD_REQUEST);
	        	return;
	        }
        
	        String[] daten=data.getFile(file);
	        	
	        
	        // Printed after getFile, since the header is assembled during conversion.
	        ps.print(data.getFirstLine());
	        if(daten!=null){
	           for(int i=0;i<daten.length;i++){
	        	   
	        	   // Every "." in a data row becomes ",", so 3.14 is sent as 3,14; the header is
	        	   // printed unchanged.
	        	   String wert=Parser.replace(daten[i],".",",");
	        	   ps.print(wert);
	           }
	           
	        }
	        o.flush();
        
        }
        else {
        	// Every name is validated before any conversion, so one bad name rejects the whole
        	// request with 400 and writes nothing. A single CSVData serves all files, and the
        	// start flag emits the header once. Rows are buffered and printed together at the end.
        	String[] files=request.getParameterValues("files");
        	int start=0;
        	data=new CSVData();
        	StringBuffer buff=new StringBuffer();
        	if(files!=null){
	        	for(int i=0;i<files.length;i++){
	        		if(files[i]==null||!isInsideAppDir(WebConfig.getAppDir(),files[i])){
	        			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
	        			return;
	        		}
	        	}
	        	for(int i=0;i<files.length;i++){
	        		String[] daten=data.getFile(files[i]);
	        		
		        	if(start==0){
		        		buff.append(data.getFirstLine());
		        		start=1;
		        	}
		        	if(daten!=null){
		        		for(int x=0;x<daten.length;x++){
		        			String wert=Parser.replace(daten[x],".",",");
		        			buff.append(wert);
		        		}
		        	}
	        	}
	        	ps.print(buff.toString());
	        	o.flush();
	        	return;
        	}
      }
	
    }
  
    

    /**
     * Unlike the check in CSVDataMSS, a failed canonicalization throws IOException out of service
     * instead of returning false.
     */
    private static boolean isInsideAppDir(String appDir, String name) throws IOException {
    	String basePath=new File(appDir+"/").getCanonicalFile().getPath();
    	if(!basePath.endsWith(File.separator))
    		basePath=basePath+File.separator;
    	String targetPath=new File(appDir+"/"+name).getCanonicalFile().getPath();
    	return targetPath.startsWith(basePath);
    }

    @Override
    public void init() throws ServletException {
		super.init();
	}   	
    
    
}
