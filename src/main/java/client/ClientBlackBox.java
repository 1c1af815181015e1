/*
 * Client side of a request and reply protocol with a remote controller. Each request method opens
 * a new TCP socket through connect, writes one serialized Transport whose numeric code picks the
 * operation, reads one Transport reply, and closes the socket in a finally block. Outcomes come
 * back as return values and also through the per-instance error field, which callers read
 * afterwards with getError. Files fetched from the controller are written below appDir or the
 * WebConfig application directory, and uploads are read from appDir. The static FAILED_COUNT,
 * TodayThread.UPDATE_POSTED and TodayThread.SYNCHRONISATION are shared by all instances: a run of
 * connection failures sets SYNCHRONISATION to -2, and the next successful connect sets it back to
 * 0.
 */
package client;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.StringTokenizer;

import transport.Transport;

import util.ByteDataHolder;
import util.WebConfig;

import wf.air.Config;
import wf.air.TodayThread;
import wf.air.binaer.BinEntry;
import wf.air.binaer.ControlState;
import wf.modstore.DataRow;
import wf.modstore.ModLogConfig;

public class ClientBlackBox {
	
	/**
	 * Directory used as the prefix appDir + "/" + name for the file uploaded by putFileNew and the
	 * files written by getFile, getModFile and getConfigFile. getConfigFile checks for the value
	 * "./" to choose a different target.
	 */
	protected String appDir = "";
	protected String ip = "";
	/**
	 * Default port only; every constructor overwrites it with its p argument.
	 */
	protected int port = 10050;
	/**
	 * Socket of the request in progress. Each successful connect replaces it, and the method that
	 * called connect closes it in its finally block; a failed connect leaves the previous value in
	 * place. Only connect is synchronized; the request methods read and close this field without
	 * locking.
	 */
	Socket sock = null;
	/**
	 * Set by the request methods. Many of them return void, or null on failure, so this field is
	 * the only place the outcome is kept.
	 */
	public int error = 0; // 0 = OK, 1 = Fehler
	/**
	 * Consecutive connect failures across all instances. Each failed connect increments it and a
	 * successful one resets it to 0. At 4 or more, when no update has been posted,
	 * TodayThread.SYNCHRONISATION is set to -2.
	 */
	public static int FAILED_COUNT = 0;
	/**
	 * Epoch milliseconds of the last successful connect by any instance, copied to
	 * Client.lastContact at the same moment.
	 */
	public static long lastContact = 0;
	
	
	/** Creates new Client 
	 * @param server 
	 * @param dir Das Verzeichnis in dem die Config Datei liegt*/    
    public ClientBlackBox (String server, int p, String dir) {
        // No socket is opened at construction; each request method connects on its own.
        ip = server;
        port = p;
        appDir = dir;
    }
    
    public ClientBlackBox (String server, int p, String dir, boolean connect) {
        ip = server;
        port = p;
        appDir = dir;
    }
    
    public ClientBlackBox (String server, int p) {
        ip = server;
        port = p;
        // With this default, getConfigFile no longer writes appDir/CONFIG.CFG. It writes a file in
        // the WebConfig application directory, named after the configured IP.
        appDir = "./";
    }
    
    /**
     * Opens the socket for one request. Failures are caught here and not rethrown, so the caller
     * only notices when it next uses sock; that ends in the caller's own catch block.
     */
    public synchronized void connect(){
        try {
            sock = new Socket(ip, port);
            // Read timeout of 50 seconds. A reply that does not arrive in time makes readObject
            // throw SocketTimeoutException, which the caller handles like any other failure.
            sock.setSoTimeout(50000);
            lastContact = (new java.util.Date()).getTime();
            Client.lastContact = lastContact;
            // A successful contact clears the posted flag. If an earlier failure streak had set
            // SYNCHRONISATION to -2, it goes back to 0; any other value is left alone.
            TodayThread.UPDATE_POSTED = false;
            if (TodayThread.SYNCHRONISATION == -2) TodayThread.SYNCHRONISATION = 0;
            // Any success ends the streak: three failures followed by one success leave the count
            // at 0, not 3.
            FAILED_COUNT = 0;
            
        } catch (java.net.UnknownHostException ex) {
        	// An unknown host is counted exactly like any other I/O failure.
        	FAILED_COUNT ++;
        	// Worked case: four failures in a row take the count through 1, 2, 3 and 4, and the
        	// fourth sets -2 unless an update was already posted. Later failures keep the count
        	// rising and keep the flag at -2.
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
        		TodayThread.SYNCHRONISATION = -2;
        	}
        } catch (IOException ex) {
        	FAILED_COUNT ++;
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
        		TodayThread.SYNCHRONISATION = -2;
        	}
        }

    }
    /**
     * 
     * @param name wird ignoriert
     */
    public void putConfigFile(String name){
    	// Always uploads appDir/CONFIG.CFG. The outcome code from putFileNew becomes error
    	// directly, so an exception leaves error at -1 rather than 1.
    	error =putFileNew("CONFIG.CFG");
    }
    

	public String putFile(String name){
		// error takes putFileNew's return value: 0 when a reply arrives, 1 for a null reply, and
		// -1 after an exception, even though putFileNew itself set error to 1. The returned string
		// is always empty.
		error = putFileNew(name);
		String result = "";
        return result;
    }
    
    /**
     * Uploads appDir/name using operation 16, with the file name in the Transport and the whole
     * file content as data. Returns 0 when the controller replies, 1 for a null reply, and -1 when
     * anything throws; in that last case error is 1 on return from this method.
     */
    public int putFileNew(String name){
        int result = -1;
        try{
			Transport t = new Transport(16, name);
	    	FileInputStream in = new FileInputStream(appDir+"/"+name);
	    			    	
	    	byte[] bits = new byte[in.available()];
			
	    	in.read(bits);
	    	in.close();
	    	t.data = bits;
	    	// The file is read and closed before any socket is opened, so a missing local file
	    	// fails without contacting the controller.
	    	this.connect();
	    	InputStream is = sock.getInputStream();
			OutputStream os = sock.getOutputStream();
    	
    	
	    	if (bits != null){
		    	ObjectOutputStream oos = new ObjectOutputStream( new BufferedOutputStream(os) );
		    	// The request is written and flushed before the ObjectInputStream is built. That
		    	// constructor blocks until it has read the peer's stream header, so building it
		    	// first could wait on a server that is itself still waiting for this request. The
		    	// same order is used by every request method below.
		    	oos.writeObject(t);
		    	oos.flush();
		    	
		    	ObjectInputStream ois = 
		          		        new ObjectInputStream(
		          		          new BufferedInputStream(is));
		    	
		    	Transport answer = (Transport) ois.readObject();
		    	// Any non-null reply counts as success; its contents are not inspected.
		    	if (answer != null){
		    		error = 0;
		        	result = 0;
		    	}        	
		        else {
		    		error = 1;
		    		result = 1;
		    	}
	    	}
	    	else {
	    		error = 1;
	    		result = 1;
	    	}
		}
        catch (Exception ex){
        	// Only connect changes FAILED_COUNT; this repeats the threshold test. A failure after
        	// a successful connect, with the count at 0, therefore leaves SYNCHRONISATION
        	// unchanged.
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
        		TodayThread.SYNCHRONISATION = -2;
        	}
			
			error = 1;
		}
    	finally{
    		try{
    			// Runs even when connect failed. If sock is still null, the NullPointerException
    			// is swallowed here; closing an already closed socket has no effect.
    			sock.close();
    		}
    		catch (Exception e){
    			
    		}
    	}
    	return result;
    }
    

    
    private byte[] sendBlock(int actualBlock, byte[] bits){
    	byte[] result = null;
		return result;    	
    }
    
    /**
     * Operation 53; the reply's obj is cast to a single DataRow. A reply of another type throws
     * ClassCastException after error was already set to 0, and the catch sets it back to 1.
     */
    public DataRow getModCurrentData(){
    	DataRow result = null;
    	Transport t = new Transport(53);
    	try{
    		this.connect();
    		InputStream is= sock.getInputStream();
    		OutputStream os = sock.getOutputStream();
    		
    		ObjectOutputStream oos = 
    			new ObjectOutputStream(new BufferedOutputStream(os)); 		
    		oos.writeObject(t);
            oos.flush();
            
            ObjectInputStream ois = 
          		        new ObjectInputStream(
          		          new BufferedInputStream(is));
            
            Transport in = (Transport) ois.readObject();
            error = 0;
            if (in != null){
            	result = (DataRow) in.obj;
            }
            else error = 1;
    	}
        catch (Exception ex){
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
        		TodayThread.SYNCHRONISATION = -2;
        	}
            error = 1;			
		}

        finally{
        	try{
        		sock.close();
        	}
        	catch (Exception e){
        		
        	}
        }
        return result;
    }
    
    /**
     * Operation 3; the reply carries a BinEntry array in obj. Returns null with error 1 for a null
     * reply or any failure.
     */
    public BinEntry[] getCurrentData(){
        BinEntry[] result = null;
        
        Transport t = new Transport(3);
        try{
            this.connect();
            InputStream is= sock.getInputStream();
            OutputStream os = sock.getOutputStream();
            
            ObjectOutputStream oos = 
            	new ObjectOutputStream(new BufferedOutputStream(os)); 		
    		oos.writeObject(t);
            oos.flush();
            
            ObjectInputStream ois = 
          		        new ObjectInputStream(
          		          new BufferedInputStream(is));
            
            Transport in = (Transport) ois.readObject();
            error = 0;
            if (in != null){
            	result = (BinEntry[]) in.obj;
            }
            else error = 1;
        }
        catch (Exception ex){
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
        		TodayThread.SYNCHRONISATION = -2;
        	}
            error = 1;			
		}

        finally{
        	try{
        		sock.close();
        	}
        	catch (Exception e){
        		
        	}
        }
        return result;
    }

    /**
     * Operation 4; same exchange as getCurrentData, and the reply obj is again a BinEntry array.
     */
    public BinEntry[] getMemoryData(){
        BinEntry[] result = null;
        
        Transport t = new Transport(4);
        try {
            this.connect();
            InputStream is= sock.getInputStream();
            OutputStream os = sock.getOutputStream();
            
            ObjectOutputStream oos = 
            	new ObjectOutputStream(new BufferedOutputStream(os)); 		
    		oos.writeObject(t);
            oos.flush();
            
            ObjectInputStream ois = 
          		        new ObjectInputStream(
          		          new BufferedInputStream(is));
            
            Transport in = (Transport) ois.readObject();
            error = 0;
            if (in != null){
            	result = (BinEntry[]) in.obj;
            }
            else error = 1;
        }
        catch (Exception ex){
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
        		TodayThread.SYNCHRONISATION = -2;
        	}
            error = 1;			
        }
        finally{
        	try{
        		sock.close();
        	}
        	catch (Exception e){
        		
        	}
        }
        return result;
    }
    
    /**
     * Operation 52. The cast to a Vector of DataRow is unchecked, so a Vector holding other
     * element types passes here and only fails where an element is used as a DataRow.
     */
    public java.util.Vector<DataRow> getModMemoryData(){
    	java.util.Vector<DataRow> result = null;
        
        Transport t = new Transport(52);
        try {
            this.connect();
            InputStream is= sock.getInputStream();
            OutputStream os = sock.getOutputStream();
            
            ObjectOutputStream oos = 
            	new ObjectOutputStream(new BufferedOutputStream(os)); 		
    		oos.writeObject(t);
            oos.flush();
            
            ObjectInputStream ois = 
          		        new ObjectInputStream(
          		          new BufferedInputStream(is));
            
            Transport in = (Transport) ois.readObject();
            error = 0;
            if (in != null){
            	result = (java.util.Vector<DataRow>) in.obj;
            }
            else error = 1;
        }
        catch (Exception ex){
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
        		TodayThread.SYNCHRONISATION = -2;
        	}
            error = 1;			
        }
        finally{
        	try{
        		sock.close();
        	}
        	catch (Exception e){
        		
        	}
        }
        return result;
    }
        
    /**
     * Operation 33 carrying the file name. Only the arrival of a reply is checked, and the outcome
     * is left in error.
     */
    public void removeFile(String name){  	
		try{
			this.connect();
			InputStream is= sock.getInputStream();
			OutputStream os = sock.getOutputStream();
			Transport t = new Transport(33, name);		
			ObjectOutputStream oos = 
				new ObjectOutputStream(new BufferedOutputStream(os)); 	
		
			oos.writeObject(t);
			oos.flush();
		
			ObjectInputStream ois = 
				new ObjectInputStream(
				new BufferedInputStream(is));
			Transport in = (Transport) ois.readObject();
			if (in != null){
				error = 0;
			}
		    else error = 1;
		}
		catch (Exception ex){
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
        		TodayThread.SYNCHRONISATION = -2;
        	}
			error = 1;
		}
    	finally{
    		try{
    			sock.close();
    		}
    		catch (Exception e){
    			
    		}
    	}


	}
    
	/**
	 * Operation 32 with no payload; success means only that a non-null reply came back.
	 */
	public void format() {
		try{
			this.connect();
			InputStream is= sock.getInputStream();
			OutputStream os = sock.getOutputStream();
			Transport t = new Transport(32);
		
			ObjectOutputStream oos = 
				new ObjectOutputStream(new BufferedOutputStream(os)); 	
		
			oos.writeObject(t);
			oos.flush();
		
			ObjectInputStream ois = 
				new ObjectInputStream(
				new BufferedInputStream(is));
			Transport in = (Transport) ois.readObject();
			if (in != null){
				error = 0;
			}
		    else error = 1;
		   }
		catch (Exception ex){
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
        		TodayThread.SYNCHRONISATION = -2;
        	}
			error = 1;
		}
    	finally{
    		try{
    			sock.close();
    		}
    		catch (Exception e){
    			
    		}
    	}		
	}

	/**
	 * Operation 34; the same request-and-acknowledge exchange as format.
	 */
	public void initializeCard(){
		try{
			this.connect();
			InputStream is= sock.getInputStream();
			OutputStream os = sock.getOutputStream();
			Transport t = new Transport(34);			
			ObjectOutputStream oos = 
				new ObjectOutputStream(new BufferedOutputStream(os)); 	
		
			oos.writeObject(t);
			oos.flush();
		
			ObjectInputStream ois = 
				new ObjectInputStream(
				new BufferedInputStream(is));
			Transport in = (Transport) ois.readObject();
			if (in != null){
				error = 0;
			}
		    else error = 1;
		   }
		catch (Exception ex){
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
        		TodayThread.SYNCHRONISATION = -2;
        	}
			error = 1;
		}
    	finally{
    		try{
    			sock.close();
    		}
    		catch (Exception e){
    			
    		}
    	}		

	}

	/**
	 * Operation 35; the same request-and-acknowledge exchange as format.
	 */
	public void checkAndRepairCard(){
		try{
			this.connect();
			InputStream is= sock.getInputStream();
			OutputStream os = sock.getOutputStream();
			Transport t = new Transport(35);			
			ObjectOutputStream oos = 
				new ObjectOutputStream(new BufferedOutputStream(os)); 	
		
			oos.writeObject(t);
			oos.flush();
		
			ObjectInputStream ois = 
				new ObjectInputStream(
				new BufferedInputStream(is));
			Transport in = (Transport) ois.readObject();
			if (in != null){
				error = 0;
			}
		    else error = 1;
		   }
		catch (Exception ex){
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
        		TodayThread.SYNCHRONISATION = -2;
        	}
			error = 1;
		}
    	finally{
    		try{
    			sock.close();
    		}
    		catch (Exception e){
    			
    		}
    	}		

	}
	
	/**
	 * Fetches the controller's configuration with operation 2 and the name CONFIG.CFG. It stores
	 * the reply bytes in a local file, then builds the result with Config.loadFromFile on that
	 * path. Returns null with error 1 for a null reply or any exception, including a local file
	 * that cannot be opened or written.
	 */
	public Config getConfigFile(){
		Config result = null;
        
        FileOutputStream fout;
        byte[] bits;
        
        Transport t = new Transport(2, "CONFIG.CFG");
        try{
            this.connect();
            InputStream is= sock.getInputStream();
            OutputStream os = sock.getOutputStream();
            
            ObjectOutputStream oos = 
            	new ObjectOutputStream(new BufferedOutputStream(os)); 		
    		oos.writeObject(t);
            oos.flush();
            
            ObjectInputStream ois = 
          		        new ObjectInputStream(
          		          new BufferedInputStream(is));
            
            Transport in = (Transport) ois.readObject();
            error = 0;
            if (in != null){
            	bits = in.data;
            	String dateiname = appDir+"/"+"CONFIG.CFG";
            	// appDir "./" comes from the two-argument constructor. In that case the copy goes
            	// to the WebConfig application directory, named by the configured IP value
            	// followed by "_.CFG"; for example, a configured value ab gives ab_.CFG.
            	if (appDir.equals("./"))
            		dateiname = WebConfig.getAppDir()+"/"+WebConfig.getAirleaderIP()+"_.CFG";
            	
            	fout = new FileOutputStream(dateiname);
            	fout.write(bits);
            	fout.flush();
            	// Forces the bytes to the storage device before the file is closed and read back
            	// by loadFromFile.
            	fout.getFD().sync();
            	fout.close();
            	result = Config.loadFromFile(dateiname);
            }
            else error = 1;
        }
        catch (Exception ex){
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
        		TodayThread.SYNCHRONISATION = -2;
        	}
            error = 1;
        }

        finally{
        	try{
        		sock.close();
        	}
        	catch (Exception e){
        	}
        }
        return result;
		
	}    
    
    /**
     * Operation 5; the controller's raw state arrives as an int array in obj and is parsed by
     * ControlState.loadFromStream.
     */
    public ControlState getControlState(){
    	ControlState result = null;
        int[] retour = null;
        
        Transport t = new Transport(5);
        try{
            this.connect();
            InputStream is= sock.getInputStream();
            OutputStream os = sock.getOutputStream();
            
            ObjectOutputStream oos = 
            	new ObjectOutputStream(new BufferedOutputStream(os)); 		
    		oos.writeObject(t);
            oos.flush();
            
            ObjectInputStream ois = 
          		        new ObjectInputStream(
          		          new BufferedInputStream(is));
            
            Transport in = (Transport) ois.readObject();
            error = 0;
            if (in != null){
                error = 0;
                retour = (int[]) in.obj;
                // Die Steuerung liefert jedes Byte als int
                byte[] all = new byte[retour.length];
                for (int i=0; i<all.length; i++){
                    // The narrowing cast keeps only the low 8 bits. For example, 200 becomes
                    // (byte) -56 with the same bit pattern 0xC8, so values 0 to 255 keep their bit
                    // pattern in the byte stream.
                    all[i] = (byte) retour[i];
                }
                ByteArrayInputStream bin = new ByteArrayInputStream(all);
                result = ControlState.loadFromStream(bin);
            }
            else error = 1;
        }
        catch (Exception ex){
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
        		TodayThread.SYNCHRONISATION = -2;
        	}
            error = 1;
        }

        finally{
        	try{
        		sock.close();
        	}
        	catch (Exception e){
        	}
        }
    	
    	
    	return result;
    }
    
    /**
     * Sets the controller clock with operation 17. The values are not range-checked and travel as
     * an int array in which the index fixes the meaning: index 0 is the weekday and index 6 the
     * second.
     */
    public void setControlerDate(int weekDay, int day, int month, int year, int hour, int min, int sec){
        int[] d = new int[7];
        d[0] = weekDay;
        d[1] = day;
        d[2] = month;
        d[3] = year;
        d[4] = hour;
        d[5] = min;
        d[6] = sec;

        Transport t = new Transport(17);
        t.obj = d;
        
        try{
            this.connect();
            InputStream is= sock.getInputStream();
            OutputStream os = sock.getOutputStream();
            
            ObjectOutputStream oos = 
            	new ObjectOutputStream(new BufferedOutputStream(os)); 		
    		oos.writeObject(t);
            oos.flush();
            
            ObjectInputStream ois = 
          		        new ObjectInputStream(
          		          new BufferedInputStream(is));
            
            Transport in = (Transport) ois.readObject();
            if (in != null){
                error = 0;
            }
            else error = 1;
        }
        catch (Exception ex){
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
        		TodayThread.SYNCHRONISATION = -2;
        	}
            error = 1;
        }

        finally{
        	try{
        		sock.close();
        	}
        	catch (Exception e){
        	}
        }        
    }
    
    public ByteDataHolder getClientdata(){
    	return null;
    }

    public ByteDataHolder getServerdata(){
    	return null;
    }  


    /**
     * Operation 1. The reply data is one string of file names separated by ';', which is returned
     * split and sorted; the result is null with error 1 for a null reply or any failure.
     */
    public String[] sendGetFileList(){
    	String[] result = null;
        byte[] bits;
        
        Transport income;
        Transport t = new Transport(1);
        try{
            this.connect();            
            OutputStream os = sock.getOutputStream();
            ObjectOutputStream oos = 
            	new ObjectOutputStream(new BufferedOutputStream(os)); 		
            
            InputStream is= sock.getInputStream();
            oos.writeObject(t);
            oos.flush();
            
            ObjectInputStream ois = 
          		        new ObjectInputStream(
          		          new BufferedInputStream(is));
           
            income = (Transport) ois.readObject();
            error = 0;
            if (income != null){
            	bits = income.data;
            	// Decodes with the platform default charset, so names outside ASCII depend on the
            	// local setting.
            	String file = new String (bits);
            	java.util.Vector<String> sort = new java.util.Vector<String>();
            	// StringTokenizer skips empty tokens: "b;a;;c" yields b, a and c, and the sort
            	// below turns them into a, b, c.
            	StringTokenizer token = new StringTokenizer(file, ";");
            	String entry = null;
            	while (token.hasMoreElements()){
            		entry = (String) token.nextElement();
            		sort.add(entry);
            	}
            	result = new String[sort.size()];
            	// Natural String order is case-sensitive, so upper-case initials sort before
            	// lower-case ones; for example, "Z.LOG" comes before "a.log".
            	java.util.Collections.sort(sort);
            	sort.copyInto(result);
            }
            else error = 1;
        }
        catch (Exception ex){
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
        		TodayThread.SYNCHRONISATION = -2;
        	}
            error = 1;
        }

        finally{
        	try{
        		sock.close();
        	}
        	catch (Exception e){
        	}
        }    	
    	
    	return result;
    }

    /**
     * Downloads a file by name with operation 2 and writes the reply bytes to appDir/filename,
     * replacing any existing file of that name.
     */
    public void getFile(String filename){
        FileOutputStream fout;
        byte[] bits;
        
        Transport t = new Transport(2, filename);
        try{
            
            this.connect();
            InputStream is= sock.getInputStream();
            OutputStream os = sock.getOutputStream();
            
            ObjectOutputStream oos = 
            	new ObjectOutputStream(new BufferedOutputStream(os)); 		
    		oos.writeObject(t);
            oos.flush();
            
            ObjectInputStream ois = 
          		        new ObjectInputStream(
          		          new BufferedInputStream(is));
            
            Transport in = (Transport) ois.readObject();
            error = 0;
            if (in != null){
            	bits = in.data;
            	fout = new FileOutputStream(appDir+"/"+filename);
            	// If write, flush or sync throws, the finally block closes and deletes the partial
            	// file. The exception still reaches the outer catch and sets error to 1.
            	boolean written = false;
            	try {
            	fout.write(bits);
            	fout.flush();
            	fout.getFD().sync();
            	written = true;
            	} finally {
            	fout.close();
            	if (!written) new java.io.File(appDir+"/"+filename).delete();
            	}
            }
            else error = 1;
        }
        catch (Exception ex){
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
        		TodayThread.SYNCHRONISATION = -2;
        	}
            error = 1;
        }

        finally{
        	try{
        		sock.close();
        	}
        	catch (Exception e){
        	}
        }    	
    }

    /**
     * Operation 54; the reply is handled like sendGetFileList: split on ';', empty tokens skipped,
     * sorted case-sensitively.
     */
    public String[] getModFileList(){
    	String[] result = null;
        byte[] bits;
        
        Transport income;
        Transport t = new Transport(54);
        try{
            this.connect();
                        
            InputStream is= sock.getInputStream();
            OutputStream os = sock.getOutputStream();
            
            ObjectOutputStream oos = 
            	new ObjectOutputStream(new BufferedOutputStream(os)); 		
    		oos.writeObject(t);
            oos.flush();
            
            ObjectInputStream ois = 
          		        new ObjectInputStream(
          		          new BufferedInputStream(is));
            
            income = (Transport) ois.readObject();
            error = 0;
            if (income != null){
            	bits = income.data;
            	String file = new String (bits);
            	java.util.Vector<String> sort = new java.util.Vector<String>();
            	StringTokenizer token = new StringTokenizer(file, ";");
            	String entry = null;
            	while (token.hasMoreElements()){
            		entry = (String) token.nextElement();
            		sort.add(entry);
            	}
            	result = new String[sort.size()];
            	java.util.Collections.sort(sort);
            	sort.copyInto(result);
            }
            else error = 1;
        }
        catch (Exception ex){
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
        		TodayThread.SYNCHRONISATION = -2;
        	}
            error = 1;
        }

        finally{
        	try{
        		sock.close();
        	}
        	catch (Exception e){
        	}
        }    	
    	return result;
    }
    
    /**
     * Operation 51. For the name LOGGER.CFG the reply obj is a ModLogConfig; for every other name
     * it is a Vector of DataRow. The object is written with Java serialization into
     * appDir/dateiname, so the local file holds a serialized object, not the controller's raw
     * bytes.
     */
    public void getModFile(String dateiname){
    	   FileOutputStream fout;
    	      
    	      Transport t = new Transport(51, dateiname);
    	      try{
    	          
    	          this.connect();
    	          InputStream is= sock.getInputStream();
    	          OutputStream os = sock.getOutputStream();
    	          
    	          ObjectOutputStream oos = 
    	        	  new ObjectOutputStream(new BufferedOutputStream(os)); 		
    	          oos.writeObject(t);
    	          oos.flush();
    	          
    	          ObjectInputStream ois = 
    	        		        new ObjectInputStream(
    	        		          new BufferedInputStream(is));
    	          
    	          Transport in = (Transport) ois.readObject();
    	          error = 0;
    	          if (in != null){
    	        	  ModLogConfig mlc = null;
    	        	  java.util.Vector<DataRow> data = null;
    	        	  if (dateiname.equals("LOGGER.CFG")){
    	        		mlc = (ModLogConfig) in.obj;
    	        	  }
    	        	  else data = (java.util.Vector<DataRow>) in.obj;

    	        	  // A reply whose obj is null writes no file, yet error stays 0.
    	        	  if (mlc != null || data != null){ 
    	        		fout = new FileOutputStream(appDir+"/"+dateiname);
    	        		try {
        	            ObjectOutputStream objectsOut = new ObjectOutputStream(fout);
        	            
        	            if (mlc != null)
    	        	  		objectsOut.writeObject(mlc);
        	            else if (data != null)
    	        		  	objectsOut.writeObject(data);

    	        	  objectsOut.flush();
    	        	  fout.flush();
    	        	  fout.getFD().sync();
    	        	  // Closing objectsOut also closes fout, so the second close in the finally
    	        	  // block has no effect.
    	        	  objectsOut.close();
    	        	  } finally {
    	        	  fout.close();
    	        	  }
	    	      }
   	          }
    	          else error = 1;
    	      }
    	      catch (Exception ex){
    	        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
    	        		TodayThread.SYNCHRONISATION = -2;
    	        	}
                  error = 1;
                  ex.printStackTrace();
    	      }

    	      finally{
    	      	try{
    	      		sock.close();
    	      	}
    	      	catch (Exception e){
    	      	}
    	      }

    		
    }

    public int getError(){
    	return error;
    }

	/**
	 * Operation 48 with the given bytes as data; success means only that a reply arrived.
	 */
	public void setSwitches(byte[] switches) {

		Transport t = new Transport(48);
		t.data =switches;
		try{
            this.connect();
            InputStream is= sock.getInputStream();
            OutputStream os = sock.getOutputStream();
            
            ObjectOutputStream oos = 
            	new ObjectOutputStream(new BufferedOutputStream(os)); 		
    		oos.writeObject(t);
            oos.flush();
            
            ObjectInputStream ois = 
          		        new ObjectInputStream(
          		          new BufferedInputStream(is));
            
            Transport in = (Transport) ois.readObject();
            if (in != null){
            	error = 0;
            }
            else error = 1;
        }
        catch (Exception ex){
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
        		TodayThread.SYNCHRONISATION = -2;
        	}
            error = 1;
        }

        finally{
        	try{
        		sock.close();
        	}
        	catch (Exception e){
        	}
        }
	}
	
	/**
	 * Operation 61 sends one byte and returns the first byte of the reply data, sign-extended to
	 * int. For example, value 300 is sent as 44 (its low 8 bits), and a reply byte 0xFF comes back
	 * as -1.
	 */
	public int writeR1R2(int value){
		int result = 0;
		// error is cleared up front. A null reply therefore returns 0 with error 0, while reply
		// data that is null or empty throws on data[0] and sets error to 1.
		error = 0;
		Transport t = new Transport(61);
		
		t.data = new byte[1];
		t.data[0] = (byte) value;
		try{
            this.connect();
            InputStream is= sock.getInputStream();
            OutputStream os = sock.getOutputStream();
            
            ObjectOutputStream oos = 
            	new ObjectOutputStream(new BufferedOutputStream(os)); 		
    		oos.writeObject(t);
            oos.flush();
            
            ObjectInputStream ois = 
          		        new ObjectInputStream(
          		          new BufferedInputStream(is));
            
            Transport in = (Transport) ois.readObject();
            if (in != null){
            	result = in.data[0];
            }
        }
        catch (Exception ex){
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
        		TodayThread.SYNCHRONISATION = -2;
        	}
            error = 1;
        }

        finally{
        	try{
        		sock.close();
        	}
        	catch (Exception e){
        	}
        }		
		return result;
	}

	/**
	 * Operation 60 with no payload; the result is handled as in writeR1R2, so a reply byte 0x80
	 * reads as -128.
	 */
	public int readR1R2(){
		int result = 0;
		error = 0;
		Transport t = new Transport(60);
		
		try{
            this.connect();
            InputStream is= sock.getInputStream();
            OutputStream os = sock.getOutputStream();
            
            ObjectOutputStream oos = 
            	new ObjectOutputStream(new BufferedOutputStream(os)); 		
    		oos.writeObject(t);
            oos.flush();
            
            ObjectInputStream ois = 
          		        new ObjectInputStream(
          		          new BufferedInputStream(is));
            
            Transport in = (Transport) ois.readObject();
            if (in != null){
            	result = in.data[0];
            }
        }
        catch (Exception ex){
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
        		TodayThread.SYNCHRONISATION = -2;
        	}
            error = 1;
        }

        finally{
        	try{
        		sock.close();
        	}
        	catch (Exception e){
        	}
        }		
		return result;
	}
	
	/**
	 * Operation 66; returns the reply obj as a float array, or null with error 1.
	 */
	public float[] getPanicAndOffset(){
		float[] result = null;
		Transport t = new Transport(66);
		
		try{
            this.connect();
            InputStream is= sock.getInputStream();
            OutputStream os = sock.getOutputStream();
            
            ObjectOutputStream oos = 
            	new ObjectOutputStream(new BufferedOutputStream(os)); 		
    		oos.writeObject(t);
            oos.flush();
            
            ObjectInputStream ois = 
          		        new ObjectInputStream(
          		          new BufferedInputStream(is));
            
            Transport in = (Transport) ois.readObject();
            if (in != null){
            	result = (float[]) in.obj;
                error = 0;
            }
            else error = 1;
        }
        catch (Exception ex){
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
        		TodayThread.SYNCHRONISATION = -2;
        	}
            error = 1;
        }

        finally{
        	try{
        		sock.close();
        	}
        	catch (Exception e){
        	}
        }		
		return result;
	}

    /**
     * Operation 49; returns the reply's data bytes as received, or null with error 1.
     */
    public byte[] getSwitches(){
        byte[] result = null;
        
        Transport t = new Transport(49);
        try{
            this.connect();
            InputStream is= sock.getInputStream();
            OutputStream os = sock.getOutputStream();
            
            ObjectOutputStream oos = 
            	new ObjectOutputStream(new BufferedOutputStream(os)); 		
    		oos.writeObject(t);
            oos.flush();
            
            ObjectInputStream ois = 
          		        new ObjectInputStream(
          		          new BufferedInputStream(is));
            
            Transport in = (Transport) ois.readObject();
            if (in != null){
                result = in.data;
                error = 0;
            }
            else error = 1;
        }
        catch (Exception ex){
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
        		TodayThread.SYNCHRONISATION = -2;
        	}
            error = 1;
        }

        finally{
        	try{
        		sock.close();
        	}
        	catch (Exception e){
        	}
        }
        
        return result;
    }
    
    /**
     * Sends the Properties with operation 71 and returns the integer parsed from the reply's
     * String obj. An obj that is not a decimal integer string throws, which sets error to 1 and
     * returns 0. A null reply sets neither value, so error keeps whatever the previous call left.
     */
    public int writeFUControlParams(java.util.Properties prop){
    	int result = 0;
		Transport t = new Transport(71);
		t.obj = prop;
		
		try{
            this.connect();
            InputStream is= sock.getInputStream();
            OutputStream os = sock.getOutputStream();
            
            ObjectOutputStream oos = 
            	new ObjectOutputStream(new BufferedOutputStream(os)); 		
    		oos.writeObject(t);
            oos.flush();
            
            ObjectInputStream ois = 
          		        new ObjectInputStream(
          		          new BufferedInputStream(is));
            
            Transport in = (Transport) ois.readObject();
            if (in != null){
            	String p = (String) in.obj;
            	result = Integer.parseInt(p);
            	error = 0;
            }
            // Closing a socket's stream closes the socket itself, so the close in the finally
            // block has nothing left to release.
            ois.close();
            is.close();
            oos.close();
            os.close();
           
        }
        catch (Exception ex){
            // Unlike most request methods, this catch leaves TodayThread.SYNCHRONISATION
            // untouched.
            error = 1;
            ex.printStackTrace();
        }

        finally{
        	try{
        		sock.close();
        	}
        	catch (Exception ex){
                error = 1;
        	}
        }		
		return result;    	
    }
    
    /**
     * Operation 70; returns the controller's Properties from obj. The streams are closed
     * explicitly before the finally block closes the socket.
     */
    public java.util.Properties getFUControlParams(){
    	java.util.Properties p= null;
		Transport t = new Transport(70);
		
		try{
            this.connect();
            InputStream is= sock.getInputStream();
            OutputStream os = sock.getOutputStream();
            
            ObjectOutputStream oos = 
            	new ObjectOutputStream(new BufferedOutputStream(os)); 		
    		oos.writeObject(t);
            oos.flush();
            
            ObjectInputStream ois = 
          		        new ObjectInputStream(
          		          new BufferedInputStream(is));
            
            Transport in = (Transport) ois.readObject();
            if (in != null){
            	p = (java.util.Properties) in.obj;
            	error = 0;
            }
            else error = 1;
            
            ois.close();
            is.close();
            oos.close();
            os.close();
           
        }
        catch (Exception ex){
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
        		TodayThread.SYNCHRONISATION = -2;
        	}
            error = 1;
        }

        finally{
        	try{
        		sock.close();
        	}
        	catch (Exception e){
        	}
        }		
		return p; 
    }
    
    /**
     * Operation 74; the same exchange as getFUControlParams, returning the Properties found in
     * obj.
     */
    public java.util.Properties getCountersRealtime(){
    	java.util.Properties p= null;
		Transport t = new Transport(74);
		
		try{
            this.connect();
            InputStream is= sock.getInputStream();
            OutputStream os = sock.getOutputStream();
            
            ObjectOutputStream oos = 
            	new ObjectOutputStream(new BufferedOutputStream(os)); 		
    		oos.writeObject(t);
            oos.flush();
            
            ObjectInputStream ois = 
          		        new ObjectInputStream(
          		          new BufferedInputStream(is));
            
            Transport in = (Transport) ois.readObject();
            if (in != null){
            	p = (java.util.Properties) in.obj;
            	error = 0;
            }
            else error = 1;
            
            ois.close();
            is.close();
            oos.close();
            os.close();
           
        }
        catch (Exception ex){
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
        		TodayThread.SYNCHRONISATION = -2;
        	}
            error = 1;
        }

        finally{
        	try{
        		sock.close();
        	}
        	catch (Exception e){
        	}
        }		
		return p; 
    }
    
    
    /**
     * Operation 72. The reply's obj is cast to a String array without a null check on the reply,
     * so a null reply throws here and ends with error 1.
     */
    public String[] getSISFileList() {
        String[] result = null;
        
        Transport income;
        Transport t = new Transport(72);
        try{
            this.connect();            
            OutputStream os = sock.getOutputStream();
            ObjectOutputStream oos = 
            	new ObjectOutputStream(new BufferedOutputStream(os)); 		
            
            InputStream is= sock.getInputStream();
            oos.writeObject(t);
            oos.flush();
            
            ObjectInputStream ois = 
          		        new ObjectInputStream(
          		          new BufferedInputStream(is));
           
            income = (Transport) ois.readObject();
            result = (String[]) income.obj;
            error = 0;
        }
        catch (Exception ex){
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
        		TodayThread.SYNCHRONISATION = -2;
        	}
            error = 1;
        }

        finally{
        	try{
        		sock.close();
        	}
        	catch (Exception e){
        	}
        }    	
        return result;
    	
    }
    
    /**
     * Operation 73 with the requested name in the Transport's name field. The name in the reply,
     * not the requested one, decides the local file name.
     */
    public void getSISFile(String filename){
        
        Transport t = new Transport(73);
        t.name = filename;
        try{
            
            this.connect();
            InputStream is= sock.getInputStream();
            OutputStream os = sock.getOutputStream();
            
            ObjectOutputStream oos = 
            	new ObjectOutputStream(new BufferedOutputStream(os)); 		
    		oos.writeObject(t);
            oos.flush();
            
            ObjectInputStream ois = 
          		        new ObjectInputStream(
          		          new BufferedInputStream(is));
            
            Transport in = (Transport) ois.readObject();
            
            // Only the last path component of the returned name is kept: "dir/sub/report.txt"
            // becomes "report.txt", so the file is written directly into exports/SIS.
            filename = new java.io.File(in.name).getName();
            byte[] bits = in.data;
            System.out.println("File: "+filename+":::"+bits.length+" bytes");
            // The exports/SIS directory is not created here. If it does not exist, opening the
            // stream throws FileNotFoundException and error becomes 1.
            FileOutputStream fout = new FileOutputStream(WebConfig.getAppDir()+"/exports/SIS/"+filename);
            try {
            fout.write(bits);
            fout.flush();
            } finally {
            fout.close();
            }
            fout = null;
            error = 0;
        }
        catch (Exception ex){
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT >= 4){
        		TodayThread.SYNCHRONISATION = -2;
        	}
            error = 1;
            ex.printStackTrace();
        }

        finally{
        	try{
        		sock.close();
        	}
        	catch (Exception e){
        	}
        }    	
    	
		
	}
    
	/**
	 * Sends a three-byte switch array to one fixed controller: the first byte is 1 and the other
	 * two are 0.
	 */
	public static void main (String[] args){
    	ClientBlackBox cbb = new ClientBlackBox ("192.168.1.3", 10050, "/home/demo/data");
    	byte[] setOn = new byte[3];
    	setOn[0] = 1;
    	cbb.setSwitches(setOn);
	}
}
