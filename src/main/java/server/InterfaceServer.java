/*
 * Forwards short text commands from TCP clients to pages under a base web address and relays the
 * fetched page back. The constructor binds the port and starts the thread itself; run accepts one
 * client at a time, picks a path from the message, downloads it over HTTP, writes the body to the
 * client and closes the connection. A fixed cmd, if given, replaces reading from the client.
 */
package server;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;

/**
 * Only one client is served at a time; each connection is read, answered and closed before the
 * next accept.
 */
public class InterfaceServer extends Thread
{
    ServerSocket server=null;
    String stationsurl ="";
    int port = 0; 
    String cmd = null;
    /**
     * Set to 1 after the first request so "TCP Request" is printed only once.
     */
    int count = 0;
    public InterfaceServer(String url, int port) throws IOException
    {
    	stationsurl = url;
        this.port = port;

        server = new ServerSocket(this.port);
        System.out.println("SERVER STARTED ON PORT "+this.port);
        // As a daemon thread it does not by itself keep the JVM running.
        setDaemon(true);
        start();
    }


    /**
     * With cmd set, every connection is answered as if the client had sent cmd, and nothing is
     * read from it.
     */
    public InterfaceServer(String url, int port,String cmd) throws IOException
    {
    	stationsurl = url;
        this.port = port;
        this.cmd = cmd;
        server = new ServerSocket(this.port);
        System.out.println("SERVER STARTED ON PORT "+this.port);
        setDaemon(true);
        start();
    }
        public void run(){
          // keep serving after a failed request
          while( true )
          {
             try{
            	 while( true )
                 {
            		 
                      Socket client=server.accept();
                      BufferedReader bufferedReader;

                      String nachricht = "";
                      if(cmd!=null) nachricht =cmd;
                      else
                      {
                    	  bufferedReader = new BufferedReader(
                     		new InputStreamReader(client.getInputStream()));

                    	  char[] buffer = new char[200];
                    	  // Lies Zeichen
                    	  int anzahlZeichen = bufferedReader.read(buffer, 0, 200);

                      // Erzeuge String

                    	  nachricht = anzahlZeichen > 0 ? new String (buffer, 0, anzahlZeichen) : "";
                      }
                      boolean go = false;
                     String supporturl = stationsurl;
                      // These four names must match exactly, while the ems commands below match by
                      // prefix.
                      if(nachricht.equals("xml"))
                      {
                    	  supporturl = supporturl+"/interfaces/ajax.jsp";
                    	  go = true;
                      }
                      if(nachricht.equals("json")) 
                      {
                    	  supporturl = supporturl+"/interfaces/json.jsp";
                    	  go = true;
                      }
                      if(nachricht.equals("jsonp")) 
                      {
                    	  supporturl = supporturl+"/interfaces/jsonp.jsp";
                    	  go =true;
                      }
                      if(nachricht.equals("csv"))
                      {
                    	  supporturl = supporturl+"/data.jsp";
                    	  go =true;
                      }
                      if(nachricht.startsWith("emsxml")) 
                      {
                    	  int pos = nachricht.indexOf(" "); 
                    	  // The text after the first space becomes the file parameter; with no
                    	  // space indexOf gives -1, so the whole message is used, e.g. "emsxml"
                    	  // yields file=emsxml.
                    	  String day = nachricht.substring(pos+1,nachricht.length());
                    	  supporturl = supporturl+"/emsxml.jsp?file="+day;
                    	  go =true;
                      }
                      
                      if(nachricht.startsWith("emsjson")) 
                      {
                    	  int pos = nachricht.indexOf(" "); 
                    	  String day = nachricht.substring(pos+1,nachricht.length());
                    	  // For "emsjson d1" the address becomes stationsurl +
                    	  // "/ems.jsp?file=d1&callback=?".
                    	  supporturl = supporturl+"/ems.jsp?file="+day+"&callback=?";
                    	  go =true;
                      }
                      
                      if(nachricht.startsWith("emssql")) 
                      {
                    	  int pos = nachricht.indexOf(" "); 
                    	  String day = nachricht.substring(pos+1,nachricht.length());
                    	  supporturl = supporturl+"/ems.jsp?file="+day+"&export=sql";
                    	  go =true;
                      }
                      // An unrecognized message gets no reply; the socket is simply closed.
                      if(go)
                      {
                       URL url = null;
                       URLConnection con = null ;
                       url = new URL(supporturl);
                       con = url.openConnection();

               		ByteArrayOutputStream bo = new ByteArrayOutputStream();
                  int numBytes=0;
               		byte[] byteBuff = new byte[1024];
               		while(-1!=(numBytes=con.getInputStream().read(byteBuff)))
            		{	
            			bo.write(byteBuff,0,numBytes);
            		}
                  
                     // The body is decoded and re-encoded with the platform default charset.
                     String nachricht2 = new String(bo.toByteArray());
                    PrintWriter printWriter = new PrintWriter(
							new OutputStreamWriter(client.getOutputStream()));
					printWriter.print(nachricht2);
					printWriter.flush();

                      }
                      client.close();
                      if(count == 0)
                      {
                    	System.out.println("TCP Request");
                    	count = 1;
                      }
                      // Waits about one second after each request before accepting the next.
                      this.sleep(1000);
                 }
             }catch(InterruptedException ex)
             {
     			// Restores the interrupt flag and ends the thread.
     			Thread.currentThread().interrupt();
     			return;
             }
             catch (Exception e) { e.printStackTrace(); }
          }
         }



    public static void main(String args[]) {
        try
        {
        	String url = "http://localhost/airleader";
        	new InterfaceServer(url,10044);
        }
        catch (Exception e) { e.printStackTrace(); }
        
    }
}
