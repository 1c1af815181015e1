/*
 * Runs a single-threaded TCP server on port 10050 that handles one framed request per connection
 * and then closes it. A request is read into a fixed buffer: an 11-byte ASCII prefix, the command
 * byte at index 11, a 4-byte little-endian payload length at 13–16 and the payload from index 17.
 * The command byte selects at most one handler, which reads or writes files under serverdir or a
 * fixed data file. Each handler answers with the same prefix, the command byte, an error byte
 * (0x10 on failure) and a 4-byte length. resolveInServerdir keeps file names inside serverdir.
 */
package test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import util.LengthCalculator;


public class MyServer {

    
	/**
	 * Base directory for the file commands; resolveInServerdir canonicalizes it and getFileList
	 * lists it.
	 */
	String serverdir = "C:/serverdir/";
	
	/**
	 * Never returns: after binding, it loops forever accepting one client at a time, so each
	 * request is fully handled before the next accept.
	 */
	public MyServer() throws IOException{
		
	     	ServerSocket serverSocket = null;
	     	int port = 10050;
	     	   
	        try { 
	            serverSocket = new ServerSocket(port); 
	            System.out.println("SERVER started");
	        } 
	        catch (IOException e) 
	        { 
	            System.err.println("port "+port+"ist belegt"); 
	            // If the port cannot be bound the process exits with status 1, since the loop
	            // below needs serverSocket.
	            System.exit(1); 
	        } 
	    
	        Socket clientSocket = null; 
	        while(true) { 

	        try { 
	        	System.out.println("LISTENING");
	            clientSocket = serverSocket.accept();
	            
	        } 
	        catch (IOException e) 
	        { 
	            System.err.println("Fehler bei der Annahme der Verbindung"); 
	            // A failed accept goes straight back to accept, so no handler runs on the previous
	            // or null socket.
	            continue;
	            
	        } 
	    
	   
	        try {
	        OutputStream out = clientSocket.getOutputStream();
	        InputStream in = clientSocket.getInputStream();
	        
	        // The whole request must fit in this 1,000,000-byte buffer; the read loop stops at its
	        // end, and handlers index into it directly.
	        byte[] request = new byte[1000000];
	       
	        int total = 0;              // Blockiert bis was reinkommt.
	        // needed starts at the 17-byte header size and is raised once the header has arrived.
	        // Example: if bytes 13–16 decode to 5, needed becomes 22, and reading stops once at
	        // least 22 bytes are in, or on EOF.
	        int needed = 17;
	        int n;
	        while(total < Math.min(needed, request.length) && (n = in.read(request, total, request.length - total)) != -1){
	        	total += n;
	        	// The needed == 17 test makes the length decode only once; a decoded length of 0
	        	// leaves needed at 17, and the loop ends.
	        	if(needed == 17 && total >= 17){
	        		needed = 17 + new LengthCalculator(request[13],request[14],request[15],request[16],LengthCalculator.LITTLE_ENDIAN).getLaenge();
	        	}
	        }
	        
	        // The command values are distinct, so at most one of these handlers runs; an unknown
	        // command gets no reply before the socket closes.
	        if(request[11] == 1){       //Commando 0x01

	        	System.out.println("Run getFileList on Server");
	        	getFileList(out);
	        	out.flush();
			  
	        }
	        
	        if(request[11] == 2){       //Commando 0x02
	        	System.out.println("Run getFile on Server");
	        	getFile(out, request);
	        }
	        
	        if(request[11] == 32){       //Commando 0x20
	        	System.out.println("Run format on server");
	        	format(out, request);
	        }
	        

	        if(request[11] == 33){       //Commando 0x21
	        	System.out.println("Run delete on server");
	        	delete(out, request);
	        }
	        
	        
	        if(request[11] == 3){       //Commando 0x03
	        	System.out.println("Run getCurrentData on server");
	        	getCurrentData(out, request);
	        }
	        
	        if(request[11] == 16){      //Commando 0x10
	        	System.out.println("Run putFile on server");
	        	putFile(out, request);
	        }
	        
	        if(request[11] == 17){      //Commando 0x11
	        	System.out.println("Run putConfigFile on server");
	        	putConfigFile(out, request);
	        }
	        
	        in.close();
	        out.close();
	        clientSocket.close();
	        } catch (Exception e) {
	            System.err.println("Fehler bei der Bearbeitung der Anfrage");
	        } finally {
	            // Any exception from reading or a handler is only logged; closing in finally
	            // covers that path, and a second close after the normal close has no effect.
	            try { clientSocket.close(); } catch (IOException e) { }
	        }
	        
	        }          // Ewige Schleife
	}



	/**
	 * Same as putFile, except that the reply command byte is 0x11.
	 */
	private void putConfigFile(OutputStream out, byte[] request) throws IOException {
		
		byte error = 0x0;
		LengthCalculator calc = new LengthCalculator(request[13],request[14],request[15],request[16],LengthCalculator.LITTLE_ENDIAN);
		int laenge = calc.getLaenge();
		byte[] alldata = new byte[laenge];
		byte[] namebits = null;
		byte[] nutzdata = null;
		
		// The declared length must not exceed request.length − 17, or arraycopy throws and no
		// reply is sent.
		System.arraycopy(request, 17, alldata, 0, laenge);
		
		// Dateiname und Nutzdaten sind durch ein 0-Byte getrennt
		for(int i=0;i<alldata.length;i++){
			if(alldata[i]==0x0){

				namebits = new byte[i];
				nutzdata = new byte[alldata.length-i-1];

				System.arraycopy(alldata, 0, namebits, 0, i);
				System.arraycopy(alldata, i+1, nutzdata, 0, nutzdata.length);
				
				// break keeps the first zero byte as the separator; any later zero bytes stay in
				// the content.
				break;
				
			}
		}
		
		// If the payload has no zero byte, namebits is still null here and new String throws,
		// ending the request in the constructor's catch without a reply.
		String name = new String(namebits);

		
		File target = resolveInServerdir(name);
		if(target != null){
			FileOutputStream fo = new FileOutputStream(target);
			
			fo.write(nutzdata);
			fo.close();
		}
		else{
			// Example: the name "../x" canonicalizes outside serverdir, so target is null, nothing
			// is written and error becomes 0x10.
			error = 0x10;
		}

		
		// Reply: prefix, command and error byte, a zero length and two zero bytes, 19 bytes in
		// all.
		byte pre[] = {'K','S','G','M','R','S','T','P','1','0','0'}; 
		byte pre2[] = {0x11,error}; 
		byte lange[] = new byte[4]; 
		byte crc[] = new byte[2]; 
			
		out.write(pre);
		out.write(pre2);
		out.write(lange);
		out.write(crc);
		
		out.flush();

		
	}



	/**
	 * Stores an uploaded file whose payload is the name bytes, one zero byte, then the content;
	 * e.g. "a.txt\0hi" writes the 2 bytes "hi" to serverdir/a.txt, replacing any existing file.
	 */
	private void putFile(OutputStream out, byte[] request) throws IOException {
		
		byte error = 0x0;
		LengthCalculator calc = new LengthCalculator(request[13],request[14],request[15],request[16],LengthCalculator.LITTLE_ENDIAN);
		int laenge = calc.getLaenge();
		byte[] alldata = new byte[laenge];
		byte[] namebits = null;
		byte[] nutzdata = null;
		
		System.arraycopy(request, 17, alldata, 0, laenge);
		
		// Dateiname und Nutzdaten sind durch ein 0-Byte getrennt
		for(int i=0;i<alldata.length;i++){
			if(alldata[i]==0x0){

				namebits = new byte[i];
				nutzdata = new byte[alldata.length-i-1];

				System.arraycopy(alldata, 0, namebits, 0, i);
				System.arraycopy(alldata, i+1, nutzdata, 0, nutzdata.length);
				
				break;
				
			}
		}
		
		String name = new String(namebits);

		
		File target = resolveInServerdir(name);
		if(target != null){
			FileOutputStream fo = new FileOutputStream(target);
			
			fo.write(nutzdata);
			fo.close();
		}
		else{
			error = 0x10;
		}

		
		byte pre[] = {'K','S','G','M','R','S','T','P','1','0','0'}; 
		// The reply command byte 0x10 has the same value as the error code used in this file.
		byte pre2[] = {0x10,error}; 
		byte lange[] = new byte[4]; 
		byte crc[] = new byte[2]; 
			
		out.write(pre);
		out.write(pre2);
		out.write(lange);
		out.write(crc);
		
		out.flush();

	}
    
	/**
	 * Ignores the request and sends the whole content of a fixed file as the payload, with command
	 * byte 3 and its length split into four bytes by LengthCalculator in little-endian mode.
	 */
	private void getCurrentData(OutputStream out, byte[] request) throws IOException{
	     
		FileInputStream fi = new FileInputStream("C:/downloads/oneEntry.dat");

		int size = fi.available();
		byte[] daten = new byte[size];
		
		fi.read(daten);
		
		LengthCalculator calc; 
		fi.close();
		
	    byte error = 0x0;
		     
		byte pre[] = {'K','S','G','M','R','S','T','P','1','0','0',3,error}; 
		System.out.println("DATENLÄNGE="+daten.length);
		     
		calc = new LengthCalculator(daten.length,LengthCalculator.LITTLE_ENDIAN);
		byte lange[] = new byte[4]; 
			
			lange[0] = calc.getByte1();
			lange[1] = calc.getByte2();
			lange[2] = calc.getByte3();
			lange[3] = calc.getByte4();
			
			byte crc[] = new byte[2]; 
			
			out.write(pre);
			out.write(lange);
			out.write(daten);
			out.write(crc);
		
	}
	
	/**
	 * Takes the file name from the payload and logs it, then replies with command 0x21, error 0
	 * and a zero length; no file is touched.
	 */
	private void delete(OutputStream out, byte[] request) throws IOException {
		
		byte error = 0x0;
		LengthCalculator calc = new LengthCalculator(request[13],request[14],request[15],request[16],LengthCalculator.LITTLE_ENDIAN);
		int laenge = calc.getLaenge();
		
		byte[] namebyte = new byte[laenge];

		
		System.arraycopy(request, 17, namebyte, 0, laenge);
		
		String name = new String(namebyte);
	
		System.out.println("The file '"+name+"' is requested for deleting");

		byte pre[] = {'K','S','G','M','R','S','T','P','1','0','0',0x21,error}; 
		byte lange[] = new byte[4]; 
		int length = 0;
		byte crc[] = new byte[2]; 
		byte all[] = new byte[17+length+crc.length]; 
		
		System.arraycopy(pre, 0, all, 0, pre.length);
		System.arraycopy(lange, 0, all, pre.length, lange.length);
		System.arraycopy(crc, 0, all, pre.length+lange.length+length, crc.length);
		
		out.write(pre);
		out.write(lange);

	}
	
		/**
		 * Replies with command 0x20, error 0 and a zero length, without reading the request.
		 */
		private void format(OutputStream out, byte[] request) throws IOException {
		
		byte error = 0x0;
		
		
		byte pre[] = {'K','S','G','M','R','S','T','P','1','0','0',0x20,error}; 
		byte lange[] = new byte[4]; 
		int length = 0;
		byte crc[] = new byte[2]; 
		byte all[] = new byte[17+length+crc.length]; 
		
		System.arraycopy(pre, 0, all, 0, pre.length);
		System.arraycopy(lange, 0, all, pre.length, lange.length);
		System.arraycopy(crc, 0, all, pre.length+lange.length+length, crc.length);
		
		out.write(pre);
		out.write(lange);

	}
	
	/**
	 * Sends a file from serverdir named by the payload: the reply carries command 0x02 and the
	 * file length, or error 0x10 with length 0 when the file is missing or outside serverdir.
	 */
	private void getFile(OutputStream out, byte[] request) throws IOException {
		byte error = 0x0;
		LengthCalculator calc = new LengthCalculator(request[13],request[14],request[15],request[16],LengthCalculator.LITTLE_ENDIAN);
		int laenge = calc.getLaenge();
		
		byte[] namebyte = new byte[laenge];

		
		System.arraycopy(request, 17, namebyte, 0, laenge);
		
		String name = new String(namebyte);
	
		System.out.println("The file '"+name+"' is requested");

		byte[] data = null;
		
		int length = 0;
		boolean fileda = false;
		
	    File f = resolveInServerdir(name);
	    
	    if(f != null && f.exists()){
	    	fileda = true;
	    	
	    	FileInputStream fi = new FileInputStream(f);

	    	// This first read only supplies the length written in the header; the payload itself
	    	// is streamed from a second stream below.
	    	data = new byte[fi.available()];
	    
	    	fi.read(data);

	    	fi.close();
	    	
	    	length = data.length;
	    }
	    else{
	    	error = 0x10;
	    
	    }
	    
	    calc = new LengthCalculator(length,LengthCalculator.LITTLE_ENDIAN);

		
		byte pre[] = {'K','S','G','M','R','S','T','P','1','0','0',0x02,error}; 
		byte lange[] = new byte[4]; 
		lange[0] = calc.getByte1();
		lange[1] = calc.getByte2();
		lange[2] = calc.getByte3();
		lange[3] = calc.getByte4();
		byte crc[] = new byte[2]; 
		byte all[] = new byte[17+length+crc.length]; 
		
		System.arraycopy(pre, 0, all, 0, pre.length);
		System.arraycopy(lange, 0, all, pre.length, lange.length);
		if(data!=null){
		System.arraycopy(data, 0, all, 17, length);
		}
		System.arraycopy(crc, 0, all, pre.length+lange.length+length, crc.length);
		
		out.write(pre);
		out.write(lange);

		// The file is reopened and sent in 1024-byte chunks after the header; when it was not
		// found, no payload follows and only the two zero bytes end the frame.
		if(fileda){

			int numBytes = 0;
			
			byte[] byteBuff = new byte[1024];
		
			FileInputStream fi = new FileInputStream(f);
			
			while(-1 != (numBytes = fi.read(byteBuff))){
			
			   out.write(byteBuff, 0, numBytes);
			
			}
			fi.close();
			
		}
		
		out.write(crc);
		System.out.println("SErvernutzdaten Länge = "+length);
		
		System.out.println("SErver GesamtLänge = "+all.length);
	}

	/**
	 * Returns name as a canonical file under serverdir, or null when it resolves elsewhere. Both
	 * sides are canonicalized first, which removes ".." and symlinks, so "sub/../a.txt" is
	 * accepted while "../a.txt" is refused. Path.startsWith compares whole name elements, so a
	 * sibling such as serverdir2 does not match.
	 */
	private File resolveInServerdir(String name) throws IOException {
		File base = new File(serverdir).getCanonicalFile();
		File f = new File(base, name).getCanonicalFile();
		if(f.toPath().startsWith(base.toPath())){
			return f;
		}
		return null;
	}

	/**
	 * Sends serverdir's entry names joined by ';'; e.g. a.txt and b.txt give "a.txt;b.txt", 11
	 * bytes, in a 30-byte frame (17 header, 11 payload, 2 zero bytes).
	 */
	private void getFileList(OutputStream out) throws IOException{    //0x01

        byte error = 0x0;
        String f="";
        
        
        File dir = new File(serverdir);
        
        String[] files = dir.list();
        
        // list() returns null when serverdir is not a directory or cannot be read; that case and
        // an empty directory both leave f empty, which sets error 0x10 and length 0.
        if(files!=null && files.length>0){
	        
	        for(int i=0;i<files.length;i++){
	        	f=f+files[i]+";";
	        	
	        }
	        f = f.substring(0, f.length()-1);   //Letztes Semikolon entfernen
        }
        if(f.equals("")){
        	error = 0x10;
        }
        
        
        // getBytes uses the platform default charset, so length counts bytes, not characters.
        byte[] data = f.getBytes();
        
        byte[] pre = {'K','S','G','M','R','S','T','P','1','0','0',0x01,error};

        
        int length = data.length;
        
        if(error!=0x0){
        	length = 0;
        }
        
        
        LengthCalculator calc = new LengthCalculator(length,LengthCalculator.LITTLE_ENDIAN);
        byte[] lange = new byte[4];
        
	        lange[0] = calc.getByte1();
		    lange[1] = calc.getByte2();
		    lange[2] = calc.getByte3();
		    lange[3] = calc.getByte4();
		    
		    
        byte[] crc  = new byte[2];
	        
       
	    byte[] all = new byte[17+length+crc.length];
	    
	    System.arraycopy(pre, 0, all, 0, pre.length);
	    System.arraycopy(lange, 0, all, pre.length, lange.length);
	    System.arraycopy(data, 0, all, 17, length);
	    System.arraycopy(crc, 0, all, pre.length+lange.length+length, crc.length);
	    
	    
	    // The finished frame is copied to out in 1024-byte chunks; the caller flushes afterwards.
	    ByteArrayInputStream bi = new ByteArrayInputStream(all);

	    int numBytes = 0;
		
		byte[] byteBuff = new byte[1024];
	
		
		while(-1 != (numBytes = bi.read(byteBuff))){
			
			   out.write(byteBuff, 0, numBytes);
		}
	    
	    System.out.println("SErvernutzdaten Länge = "+length);
	     
}
        
		/**
		 * The constructor runs the accept loop, so this call does not return.
		 */
		public static void main(String[] args) throws IOException{
		  
			new MyServer();
		    
		}
        

}
