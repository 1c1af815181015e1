/*
 * Talks to a controller through a cloud server using one short TCP exchange per request. Each
 * request method calls connect for a fresh socket, writes one serialized Transport carrying a
 * request code and the serial number SN, reads one filtered Transport reply and closes the socket.
 * The reply becomes an array, object, config, control state or a file written under appDir. The
 * result is reported through the instance field error, and TodayThread.CLOUD_CONNECT_TIMESTAMP is
 * refreshed after each non-null reply. The static FAILED_COUNT and lastContact are shared by all
 * instances, and repeated failed connects set TodayThread.SYNCHRONISATION to -2.
 */
package client;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import util.ByteDataHolder;
import util.WebConfig;

import wf.air.Config;
import wf.air.TodayThread;
import wf.air.binaer.BinEntry;
import wf.air.binaer.ControlState;
import wf.cloud.server.ServerThread;
import wf.cloudtransport.Transport;
import wf.modstore.DataRow;
import wf.modstore.ModLogConfig;

/**
 * Client for communication with the controller over a cloud server.
 */
public class ClientCloud {
	/**
	 * Directory for uploaded and downloaded files, joined as appDir + "/" + name, so "C:/tmp" and
	 * "x.dat" give "C:/tmp/x.dat". The exact value "./" also makes getConfigFile choose a
	 * different target file.
	 */
	protected String appDir = "";
	protected String ip = "";
	/**
	 * Every constructor overwrites this initial value with CLOUD_PORT, so connect dials CLOUD_PORT
	 * as it stood when the object was built.
	 */
	protected int port = 10050;
    /**
     * Socket of the request in progress; each request method replaces it through connect and
     * closes it in its finally block, so calls on one instance must not overlap. After a failed
     * connect it keeps its previous value, which may be null or an already closed socket.
     */
    Socket sock = null;
    /**
     * Outcome of the last request: 0 after a non-null reply, 1 after a null reply or any caught
     * exception; returned by getError.
     */
    public int error = 0;
    /**
     * Consecutive failed connects across all instances; any successful connect resets it to 0.
     */
    public static int FAILED_COUNT = 0;
    /**
     * Time in milliseconds of the last successful connect, shared by all instances and mirrored
     * into Client.lastContact.
     */
    public static long lastContact = 0;
    /**
     * Serial number copied into cntrolnr of every request; it is read from WebConfig.SN when the
     * object is created and may be reassigned afterwards.
     */
    public String SN = WebConfig.SN;
    /**
     * Because constructors copy this static into port, changing it only affects instances created
     * afterwards.
     */
    public static int CLOUD_PORT=2005;
    
	public ClientCloud(String server, int port, String dir)
	{
		this.ip = server;
		this.port = CLOUD_PORT;
		this.appDir = dir;
	}
	
	/**
	 * Behaves like the three-argument constructor; the connect flag is not read and no connection
	 * is opened here.
	 */
	public ClientCloud(String server, int port, String dir, boolean connect)
	{
		this.ip = server;
		this.port = CLOUD_PORT;
		this.appDir = dir;
	}
	
	/**
	 * Sets appDir to "./", which makes getConfigFile write into the WebConfig application
	 * directory instead of appDir.
	 */
	public ClientCloud(String server, int port)
	{
		this.ip = server;
		this.port = CLOUD_PORT;
		this.appDir = "./";
	}
	
	/**
	 * Opens a socket to ip and port with a 5-second read timeout, so a silent server makes
	 * readObject fail after about five seconds instead of blocking. It never throws: a failure
	 * only increments FAILED_COUNT and leaves sock unchanged, so the caller's next getInputStream
	 * throws and its catch sets error to 1.
	 */
	public synchronized void connect() {
        try {
            sock = new Socket(ip, this.port);
            sock.setSoTimeout(5000);
            ClientCloud.lastContact=new Date().getTime();
            Client.lastContact=ClientCloud.lastContact;
            // A successful connect clears UPDATE_POSTED and resets the counter, so the threshold
            // below counts only consecutive failures.
            TodayThread.UPDATE_POSTED = false;
            ClientCloud.FAILED_COUNT = 0;
        }
        catch (UnknownHostException ausnahme) {
            ClientCloud.FAILED_COUNT++;
            // With UPDATE_POSTED false, a third failure in a row leaves FAILED_COUNT at 3 and
            // changes nothing; the fourth raises it to 4 and sets SYNCHRONISATION to -2, as does
            // every later failure until a connect succeeds.
            if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4) TodayThread.SYNCHRONISATION = -2;
        }
        catch (IOException fehler) {
            ClientCloud.FAILED_COUNT++;
            if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4) TodayThread.SYNCHRONISATION = -2;
        }
        
    }
	
	/**
	 * Always uploads CONFIG.CFG from appDir; the name argument is not read.
	 */
	public void putConfigFile(String name)
	{
		error = putFileNew("CONFIG.CFG");
	}
	
	/**
	 * Uploads appDir/name through putFileNew and returns an empty string in every case, so the
	 * outcome is only visible in error.
	 */
	public String putFile(String name)
	{
		error = putFileNew(name);
		String result="";
		return result;
	}
	
	/**
	 * Loads the whole file into memory, sends it as data of a request with code 16 and the file
	 * name, and waits for one reply. Returns 0 on a non-null reply, 1 on a null reply, and -1 when
	 * anything throws, such as a missing file, failed connect or timeout; error is then 1.
	 */
	public int putFileNew(String name)
	{
		int result=-1;
		
		try{
			try {	
				Transport sender=new Transport(16, name);
				sender.cntrolnr = this.SN;
				// The file is read before connect, so a missing file throws here and no connection
				// is attempted; the finally block still closes whatever socket sock held from an
				// earlier call.
				FileInputStream fi=new FileInputStream(appDir+"/"+name);
				byte[] data=new byte[fi.available()];
				fi.read(data);
				fi.close();
				
				sender.data=data;
				
				connect();
	    		InputStream in = sock.getInputStream();
				OutputStream o = sock.getOutputStream();

				if(data!=null)
				{	
					ObjectOutputStream oo = new ObjectOutputStream(new BufferedOutputStream(o));
					oo.writeObject(sender);
		    		oo.flush();
					// The input stream is built only after flush, because ObjectInputStream's
					// constructor blocks until it reads the server's stream header; flush pushes
					// the buffered header and request out, and building it earlier could stall
					// both sides until the read timeout.
					ObjectInputStream oi = new ObjectInputStream(new BufferedInputStream(in));
					// The filter restricts which classes the reply may contain; a rejected class
					// makes readObject throw, which the catch turns into error 1.
					oi.setObjectInputFilter(ServerThread.REPLIES);
					Transport ret = (Transport)oi.readObject();
					if(ret!=null)
					{
						error = 0;
						result=0;
						// Refreshed only after a non-null reply, so it marks the last completed
						// exchange rather than the last connect.
						TodayThread.CLOUD_CONNECT_TIMESTAMP = System.currentTimeMillis();
					}
					else
					{	
						error = 1;
						result=1;
					}
					
				}
				else
				{
					error = 1;
					result=1;
				}
			} catch (Exception e) {
				// Exceptions here do not change FAILED_COUNT; only connect counts failures, so
				// this re-applies the threshold to the current count.
				if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4) TodayThread.SYNCHRONISATION = -2;
        		error=1;
			}finally{
				
	       		// sock is still null if no connect has ever succeeded; the exception close then
	       		// throws is swallowed here.
	       		try{
	      			sock.close();
	       		}catch(Exception ex1){}
				
	    	}
	    }catch(Exception ex){}
	    
	    return result;
	}
	
	private byte[] sendBlock(int actualBlock, byte[] bits) {
		byte[] result = null;
		return result;
	}
	
	
	/**
	 * Sends code 53 and returns the reply's obj cast to DataRow. A reply whose obj is null still
	 * leaves error 0 with a null result, so callers need both checks.
	 */
	public DataRow getModCurrentData()
	{
		DataRow result=null;
		Transport sender=new Transport(53);
		sender.cntrolnr = this.SN;
	    try{
	    	try {
	    		connect();
	    		InputStream in = sock.getInputStream();
				OutputStream o = sock.getOutputStream();
				
				ObjectOutputStream oo = new ObjectOutputStream(new BufferedOutputStream(o));
				oo.writeObject(sender);
	    		oo.flush();
				ObjectInputStream oi = new ObjectInputStream(new BufferedInputStream(in));
				oi.setObjectInputFilter(ServerThread.REPLIES);
				Transport ret = (Transport)oi.readObject();
				error = 0;
				if(ret!=null)
				{
					result=(DataRow)ret.obj;
					TodayThread.CLOUD_CONNECT_TIMESTAMP = System.currentTimeMillis();
				}
				else error = 1;
	    	} catch (Exception e) {
	    		if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4) TodayThread.SYNCHRONISATION = -2;
        		error=1;
	    	}finally{
	    		try{
	    			sock.close();
	    		}catch(Exception e){}
	    	}
	    }catch(Exception e){}
	     return result;
	}
	
	
	
	/**
	 * 
	 * @return Array of current data
	 * @see BinEntry
	 */
	
	public BinEntry[] getCurrentData()
	{
		// Sends code 3; if the reply obj is not a BinEntry array the ClassCastException is caught,
		// the result stays null and error becomes 1.
		BinEntry[] result = null;
		Transport sender=new Transport(3);
		sender.cntrolnr = this.SN;
	    try{
	    	try {
	    		connect();
	    		InputStream in = sock.getInputStream();
				OutputStream o = sock.getOutputStream();
				
				ObjectOutputStream oo = new ObjectOutputStream(new BufferedOutputStream(o));
				oo.writeObject(sender);
	    		oo.flush();
				ObjectInputStream oi = new ObjectInputStream(new BufferedInputStream(in));
				oi.setObjectInputFilter(ServerThread.REPLIES);
				Transport ret = (Transport)oi.readObject();
				// error is cleared as soon as any reply object arrives and is set back to 1 only
				// when that object is null.
				error = 0;
				if(ret!=null){
					result=(BinEntry[])ret.obj;
					TodayThread.CLOUD_CONNECT_TIMESTAMP = System.currentTimeMillis();
				}
				else error = 1;
	    	} catch (Exception e) {
	    		if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4) TodayThread.SYNCHRONISATION = -2;
        		error=1;
	    	}finally{
	    		try{
	    			sock.close();
	    		}catch(Exception e){}
	    	}
	    }catch(Exception e){}
	     return result;
	}
	

	/**
	 * Same exchange as getCurrentData, using request code 4.
	 */
	public BinEntry[] getMemoryData()
	{
		BinEntry[] result=null;
		Transport sender=new Transport(4);
		sender.cntrolnr = this.SN;
	    try{
	    	try {
	    		connect();
	    		InputStream in = sock.getInputStream();
				OutputStream o = sock.getOutputStream();

				ObjectOutputStream oo = new ObjectOutputStream(new BufferedOutputStream(o));
				oo.writeObject(sender);
	    		oo.flush();
				ObjectInputStream oi = new ObjectInputStream(new BufferedInputStream(in));
				oi.setObjectInputFilter(ServerThread.REPLIES);
				Transport ret = (Transport)oi.readObject();
				error = 0;
				if(ret!=null)
				{
					result=(BinEntry[])ret.obj;
					TodayThread.CLOUD_CONNECT_TIMESTAMP = System.currentTimeMillis();
				}
				else error = 1;
	    	} catch (Exception e) {
	    		if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4) TodayThread.SYNCHRONISATION = -2;
        		error=1;
	    	}finally{
	    		try{
	    			sock.close();
	    		}catch(Exception e){}
	    	}
	    }catch(Exception e){}
	     return result;
	}

	
	
	
	/**
	 * Sends code 52. The cast to Vector<DataRow> is unchecked, so only the Vector type is verified
	 * here, and element types fail only when a caller reads them.
	 */
	@SuppressWarnings("unchecked")
	public Vector<DataRow> getModMemoryData()
	{
		Vector<DataRow> result=null;
		Transport sender=new Transport(52);
		sender.cntrolnr = this.SN;
		
	    try{
	    	try {
	    		connect();
	    		InputStream in = sock.getInputStream();
				OutputStream o = sock.getOutputStream();
				ObjectOutputStream oo = new ObjectOutputStream(new BufferedOutputStream(o));
				oo.writeObject(sender);
	    		oo.flush();
				ObjectInputStream oi = new ObjectInputStream(new BufferedInputStream(in));
				oi.setObjectInputFilter(ServerThread.REPLIES);
				Transport ret = (Transport)oi.readObject();
				error = 0;
				if(ret!=null)
				{
					result=(Vector<DataRow>)ret.obj;
					TodayThread.CLOUD_CONNECT_TIMESTAMP = System.currentTimeMillis();
				}
				else error = 1;
	    	} catch (Exception e) {
	    		if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4) TodayThread.SYNCHRONISATION = -2;
        		error=1;
	    	}finally{
	    		try{
	    			sock.close();
	    		}catch(Exception e){}
	    	}
	    }catch(Exception e){}
	     return result;
	}
	
	
	
	/**
	 * Sends code 33 with the file name; the reply content is ignored and only whether it is null
	 * decides error.
	 */
	public void removeFile(String name)
	{
	    try{
	    	try {
	    		connect();
	    		InputStream in = sock.getInputStream();
				OutputStream o = sock.getOutputStream();
			    Transport sender=new Transport(33,name);
				sender.cntrolnr = this.SN;
				ObjectOutputStream oo = new ObjectOutputStream(new BufferedOutputStream(o));
				oo.writeObject(sender);
	    		oo.flush();
				ObjectInputStream oi = new ObjectInputStream(new BufferedInputStream(in));
				oi.setObjectInputFilter(ServerThread.REPLIES);
				Transport ret = (Transport)oi.readObject();
				if(ret!=null)
				{
					error = 0;
					TodayThread.CLOUD_CONNECT_TIMESTAMP = System.currentTimeMillis();
				}
				else error = 1;
	    	} catch (Exception e) {
	    		if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4) TodayThread.SYNCHRONISATION = -2;
        		error=1;
	    	}finally{
	    		try{
	    			sock.close();
	    		}catch(Exception e){}
	    	}
	    }catch(Exception e){}
	}
	
	
	
	/**
	 * Command with code 32 and no payload; as in removeFile, only the presence of a reply matters.
	 */
	public void format()
	{
	    try{
	    	try {
	    		connect();
	    		InputStream in = sock.getInputStream();
				OutputStream o = sock.getOutputStream();
			    Transport sender=new Transport(32);
				sender.cntrolnr = this.SN;
				ObjectOutputStream oo = new ObjectOutputStream(new BufferedOutputStream(o));
				oo.writeObject(sender);
	    		oo.flush();
				ObjectInputStream oi = new ObjectInputStream(new BufferedInputStream(in));
				oi.setObjectInputFilter(ServerThread.REPLIES);
				Transport ret = (Transport)oi.readObject();
				if(ret!=null)
				{
					error = 0;
					TodayThread.CLOUD_CONNECT_TIMESTAMP = System.currentTimeMillis();
				}
				else error = 1;
	    	} catch (Exception e) {
	    		if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4) TodayThread.SYNCHRONISATION = -2;
        		error=1;
	    	}finally{
	    		try{
	    			sock.close();
	    		}catch(Exception e){}
	    	}
	    }catch(Exception e){}
	}
	

	/**
	 * Command with code 34 and no payload; the reply content is ignored.
	 */
	public void initializeCard()
	{
	    try{
	    	try {
	    		connect();
	    		InputStream in = sock.getInputStream();
				OutputStream o = sock.getOutputStream();
			    Transport sender=new Transport(34);
				sender.cntrolnr = this.SN;
				ObjectOutputStream oo = new ObjectOutputStream(new BufferedOutputStream(o));
				oo.writeObject(sender);
	    		oo.flush();
				ObjectInputStream oi = new ObjectInputStream(new BufferedInputStream(in));
				oi.setObjectInputFilter(ServerThread.REPLIES);
				Transport ret = (Transport)oi.readObject();
				if(ret!=null)
				{
					error = 0;
					TodayThread.CLOUD_CONNECT_TIMESTAMP = System.currentTimeMillis();
				}
				else error = 1;
	    	} catch (Exception e) {
	    		if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4) TodayThread.SYNCHRONISATION = -2;
        		error=1;
	    	}finally{
	    		try{
	    			sock.close();
	    		}catch(Exception e){}
	    	}
	    }catch(Exception e){}
	}
	
	
	
	/**
	 * Command with code 35 and no payload; the reply content is ignored.
	 */
	public void checkAndRepairCard()
	{
	    try{
	    	try {
	    		connect();
	    		InputStream in = sock.getInputStream();
				OutputStream o = sock.getOutputStream();
			    Transport sender=new Transport(35);
				sender.cntrolnr = this.SN;
				ObjectOutputStream oo = new ObjectOutputStream(new BufferedOutputStream(o));
				oo.writeObject(sender);
	    		oo.flush();
				ObjectInputStream oi = new ObjectInputStream(new BufferedInputStream(in));
				oi.setObjectInputFilter(ServerThread.REPLIES);
				Transport ret = (Transport)oi.readObject();
				if(ret!=null)
				{
					error = 0;
					TodayThread.CLOUD_CONNECT_TIMESTAMP = System.currentTimeMillis();
				}
				else error = 1;
	    	} catch (Exception e) {
	    		if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4) TodayThread.SYNCHRONISATION = -2;
        		error=1;
	    	}finally{
	    		try{
	    			sock.close();
	    		}catch(Exception e){}
	    	}
	    }catch(Exception e){}
	}
	
	
	

	/**
	 * Requests CONFIG.CFG with code 2, writes the raw reply bytes to disk and returns
	 * Config.loadFromFile of that file, so the returned object is parsed from the copy just
	 * written.
	 */
	public Config getConfigFile()
	{
		Config result=null;
		Transport sender=new Transport(2,"CONFIG.CFG");
		sender.cntrolnr = this.SN;
	    try{
	    	try {
	    		connect();
	    		InputStream in = sock.getInputStream();
				OutputStream o = sock.getOutputStream();
				
				ObjectOutputStream oo = new ObjectOutputStream(new BufferedOutputStream(o));
				oo.writeObject(sender);
	    		oo.flush();
				ObjectInputStream oi = new ObjectInputStream(new BufferedInputStream(in));
				oi.setObjectInputFilter(ServerThread.REPLIES);
				Transport ret = (Transport)oi.readObject();
				error = 0;
				if(ret!=null)
				{
					byte[] antwort=ret.data;
					
					String n=appDir+"/CONFIG.CFG";
					// With appDir "/data" the target is "/data/CONFIG.CFG". Only when appDir
					// equals exactly "./" is the name built from WebConfig's application directory
					// and IP value plus "_.CFG".
					if(appDir.equals("./")) n=WebConfig.getAppDir()+"/"+WebConfig.getAirleaderIP()+"_.CFG";
					FileOutputStream  fo=new FileOutputStream(n);
					try {
						fo.write(antwort);
						fo.flush();
						// sync forces the bytes onto the device before the file is closed and
						// parsed.
						fo.getFD().sync();
					} finally {
						fo.close();
					}
					// A null data field in the reply makes write throw a NullPointerException,
					// which the catch turns into error 1 with a null result.
					result=Config.loadFromFile(n);
					TodayThread.CLOUD_CONNECT_TIMESTAMP = System.currentTimeMillis();
				}
				else error = 1;
	    	} catch (Exception e) {
	    		if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4) TodayThread.SYNCHRONISATION = -2;
	    		error = 1;
	    	}finally{
	    		try{
	    			sock.close();
	    		}catch(Exception e){}
	    	}
	    }catch(Exception e){}
	     
		return result;
	}
	
	
	

	/**
	 * Sends code 5; the reply obj must be an int array holding one byte value per element.
	 */
	public ControlState getControlState()
	{
		ControlState result=null;
	    try{
	    	try {
	    		connect();
	    		InputStream in = sock.getInputStream();
				OutputStream o = sock.getOutputStream();
			    Transport sender=new Transport(5);
				sender.cntrolnr = this.SN;
				
				ObjectOutputStream oo = new ObjectOutputStream(new BufferedOutputStream(o));
				oo.writeObject(sender);
	    		oo.flush();
				ObjectInputStream oi = new ObjectInputStream(new BufferedInputStream(in));
				oi.setObjectInputFilter(ServerThread.REPLIES);
				
				Transport ret = (Transport)oi.readObject();
				error = 0;
				if(ret!=null){
					error = 0;
					int[] data=(int[])ret.obj;
					
					byte[] all = new byte[data.length];
					// Each int is cut to its low 8 bits: 65 stays 65, 200 becomes -56 with the
					// same bit pattern, and 300 becomes 44, so only values in 0..255 or -128..127
					// survive unchanged.
					for(int i=0;i<all.length;i++){
						all[i]=(byte)data[i];
					}
					ByteArrayInputStream bin = new ByteArrayInputStream(all);
					
					// A failed cast or parse ends in the catch below, with a null result and error
					// 1.
					result = ControlState.loadFromStream(bin);
					TodayThread.CLOUD_CONNECT_TIMESTAMP = System.currentTimeMillis();
				}
				else error = 1;
	    	} catch (Exception e) {
	    		if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4) TodayThread.SYNCHRONISATION = -2;
        		error=1;
	    	}finally{
	    		try{
	    			sock.close();
	    		}catch(Exception e){}
	    	}
	    }catch(Exception e){}
	     
		return result;
	}
	
	
		
	/**
	 * Sends the seven values as an int array in obj under code 17, in the fixed order weekday,
	 * day, month, year, hour, minute, second; no value is checked here.
	 */
	public void setControlerDate(int weekday, int day, int month, int year, int hour, int minute, int second)
	{
		int[] data=new int[7];
		data[0]=weekday;
		data[1]=day;
		data[2]=month;
		data[3]=year;
		data[4]=hour;
		data[5]=minute;
		data[6]=second;
		
		Transport sender=new Transport(17);
		sender.cntrolnr = this.SN;
		sender.obj=data;
		
	    try{
	    	try {
	    		connect();
	    		InputStream in = sock.getInputStream();
				OutputStream o = sock.getOutputStream();
	
				ObjectOutputStream oo = new ObjectOutputStream(new BufferedOutputStream(o));
				oo.writeObject(sender);
	    		oo.flush();
				ObjectInputStream oi = new ObjectInputStream(new BufferedInputStream(in));
				oi.setObjectInputFilter(ServerThread.REPLIES);
				Transport ret = (Transport)oi.readObject();
				if(ret!=null)
				{
					error = 0;
					TodayThread.CLOUD_CONNECT_TIMESTAMP = System.currentTimeMillis();
				}
				else error = 1;
	    	} catch (Exception e) {
	    		if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4) TodayThread.SYNCHRONISATION = -2;
        		error=1;
	    	}finally{
	    		try{
	    			sock.close();
	    		}catch(Exception e){}
	    	}
	    }catch(Exception e){}
	}
	

	
	/**
	 * Returns null without making a request.
	 */
	public ByteDataHolder getClientdata() {
		return null;
	}


	/**
	 * Returns null without making a request.
	 */
	public ByteDataHolder getServerdata() {
		return null;
	}	
	
	/**
	 * Sends code 1 and turns the reply's data bytes into a sorted array of names.
	 */
	public String[] sendGetFileList(){
		String[] result=null;
	    try{
	    	try {
	    		connect();
				OutputStream o = sock.getOutputStream();
				Transport sender = new Transport(1);
				sender.cntrolnr = this.SN;
				
				InputStream in = sock.getInputStream();
				ObjectOutputStream oo = new ObjectOutputStream(new BufferedOutputStream(o));
				oo.writeObject(sender);
	    		oo.flush();
				ObjectInputStream oi = new ObjectInputStream(new BufferedInputStream(in));
				oi.setObjectInputFilter(ServerThread.REPLIES);
				Transport income = (Transport)oi.readObject();
				error = 0;
				if(income!=null){
					byte[] antwort=income.data;
					// Decodes with the platform default charset and splits on ';'. StringTokenizer
					// skips empty fields, so "B.DAT;A.DAT;;" gives two names, sorted into A.DAT
					// then B.DAT, with uppercase before lowercase. An empty payload gives an empty
					// array; a null payload throws and leaves the result null.
					String v=new String(antwort);
					Vector<String> tmp = new Vector<String>();
					StringTokenizer tok = new StringTokenizer(v,";");
					while(tok.hasMoreElements()){
						String element = (String)tok.nextElement();
						tmp.add(element);
					}
					result=new String[tmp.size()];
					Collections.sort(tmp);
					tmp.copyInto(result);
					TodayThread.CLOUD_CONNECT_TIMESTAMP = System.currentTimeMillis();
				}
				else error = 1;
	    	} catch (Exception e) {
	    		if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4) TodayThread.SYNCHRONISATION = -2;
	    		// Unlike most request methods, this one prints the stack trace of a failure.
	    		e.printStackTrace();
	    		error=1;
	         }finally{
	         		try{
	         			sock.close();
	         		}catch(Exception ex1){}
	         }
	    }catch(Exception e){}
	     return result;
	}
	
	/**
	 * Sends code 2 with the name and writes the raw reply bytes to appDir/name, replacing any
	 * existing file of that name.
	 */
	public void getFile(String name){
		Transport sender = new Transport(2,name);
		sender.cntrolnr = this.SN;
	    try{
	    	try {
	    		connect();
	    		InputStream in = sock.getInputStream();
				OutputStream o = sock.getOutputStream();
				ObjectOutputStream oo = new ObjectOutputStream(new BufferedOutputStream(o));
				oo.writeObject(sender);
	    		oo.flush();
				ObjectInputStream oi = new ObjectInputStream(new BufferedInputStream(in));
				oi.setObjectInputFilter(ServerThread.REPLIES);
				Transport ret = (Transport)oi.readObject();
				error = 0;
				if(ret!=null)
				{
					byte[] antwort=ret.data;
					FileOutputStream  fo=new FileOutputStream(appDir+"/"+name);
					// written becomes true only after write, flush and sync all succeed; otherwise
					// the finally block deletes the partly written file before the exception
					// reaches the outer catch.
					boolean written=false;
					try {
						fo.write(antwort);
						fo.flush();
						fo.getFD().sync();
						written=true;
					} finally {
						fo.close();
						if(!written) new File(appDir+"/"+name).delete();
					}
					TodayThread.CLOUD_CONNECT_TIMESTAMP = System.currentTimeMillis();
				}
				else error = 1;
	    	} catch (Exception e) {
	    		if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4) TodayThread.SYNCHRONISATION = -2;
        		error=1;
	    	}finally{
	    		try{
	    			sock.close();
	    		}catch(Exception e){}
	    	}
	    }catch(Exception e){}
	}
	
	
	/**
	 * Same token splitting and sorting as sendGetFileList, for request code 54.
	 */
	public String[] getModFileList(){
		String[] result=null;
		Transport sender=new Transport(54);
		sender.cntrolnr = this.SN;
	    try{
	    	try {
	    		connect();
	    		InputStream in = sock.getInputStream();
				OutputStream o = sock.getOutputStream();
				
				ObjectOutputStream oo = new ObjectOutputStream(new BufferedOutputStream(o));
				oo.writeObject(sender);
	    		oo.flush();
				ObjectInputStream oi = new ObjectInputStream(new BufferedInputStream(in));
				oi.setObjectInputFilter(ServerThread.REPLIES);
				Transport ret = (Transport)oi.readObject();
				error = 0;
				if(ret!=null){
					byte[] antwort=ret.data;
					String v=new String(antwort);
					Vector<String> tmp = new Vector<String>();
					StringTokenizer tok = new StringTokenizer(v,";");
					
					while(tok.hasMoreElements()){
						String element = (String)tok.nextElement();
						tmp.add(element);
					}
					result=new String[tmp.size()];
					Collections.sort(tmp);
					tmp.copyInto(result);
					TodayThread.CLOUD_CONNECT_TIMESTAMP = System.currentTimeMillis();
				}
				else error = 1;
	    	} catch (Exception e) {
	    		if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4) TodayThread.SYNCHRONISATION = -2;
        		error=1;
	    	}finally{
	    		try{
	    			sock.close();
	    		}catch(Exception e){}
	    	}
	    }catch(Exception e){}
	     
		return result;
	}
	
	/**
	 * Sends code 51. The expected obj type depends on name: exactly "LOGGER.CFG" expects a
	 * ModLogConfig, and any other name a Vector; a mismatch throws ClassCastException and gives
	 * error 1.
	 */
	public void getModFile(String name)
	{
		Transport sender=new Transport(51,name);
		sender.cntrolnr = this.SN;
	    
	    try{
	    	try {
	    		connect();
	    		InputStream in = sock.getInputStream();
				OutputStream o = sock.getOutputStream();
				
				ObjectOutputStream oo = new ObjectOutputStream(new BufferedOutputStream(o));
				oo.writeObject(sender);
	    		oo.flush();
				ObjectInputStream oi = new ObjectInputStream(new BufferedInputStream(in));
				oi.setObjectInputFilter(ServerThread.REPLIES);
				Transport ret = (Transport)oi.readObject();
				error = 0;
				if(ret!=null)
				{
					ModLogConfig mlc=null;
					Vector mdf=null;
					if(name.equals("LOGGER.CFG")){
						mlc=(ModLogConfig)ret.obj;
					} else {
						mdf=(Vector)ret.obj;
					}
					
					// The object is written with Java serialization rather than as raw reply
					// bytes, so the file holds one serialized object that must be read back with
					// ObjectInputStream. A null obj writes nothing, yet error stays 0 and the
					// timestamp is still refreshed.
					if(mlc!=null || mdf!=null){
						FileOutputStream  fo=new FileOutputStream(appDir+"/"+name);
						try {
						ObjectOutputStream objectsOut = new ObjectOutputStream(fo);
						if(mlc!=null) objectsOut.writeObject(mlc);
						else if(mdf!=null) objectsOut.writeObject(mdf);
						
						objectsOut.flush();
						fo.flush();
						fo.getFD().sync();
						// Closing objectsOut also closes fo; the close in finally still releases
						// the file when serialization throws.
						objectsOut.close();
						} finally {
						fo.close();
						}
					}	
					TodayThread.CLOUD_CONNECT_TIMESTAMP = System.currentTimeMillis();
				}
				else error = 1;
	    	} catch (Exception e) {
	    		if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4) TodayThread.SYNCHRONISATION = -2;
	    		e.printStackTrace();
	    		error=1;
	    	}finally{
	    		try{
	    			sock.close();
	    		}catch(Exception e){}
	    	}
	    }catch(Exception e){}
	}

	public int getError(){
		return error;
	}

	/**
	 * Sends the given array unchanged as the data of a request with code 48; only the presence of
	 * a reply decides error.
	 */
	public void setSwitches(byte[] schalter){
	    try{
	    	try {
	    		connect();
	    		InputStream in = sock.getInputStream();
				OutputStream o = sock.getOutputStream();
				
				Transport sender=new Transport(48);
				sender.cntrolnr = this.SN;
				sender.data=schalter;
	
				ObjectOutputStream oo = new ObjectOutputStream(new BufferedOutputStream(o));
				oo.writeObject(sender);
	    		oo.flush();
				ObjectInputStream oi = new ObjectInputStream(new BufferedInputStream(in));
				oi.setObjectInputFilter(ServerThread.REPLIES);
				Transport ret = (Transport)oi.readObject();
				if(ret!=null)
				{
					error = 0;
					TodayThread.CLOUD_CONNECT_TIMESTAMP = System.currentTimeMillis();
				}
				else error = 1;
	    	} catch (Exception e) {
	    		if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4) TodayThread.SYNCHRONISATION = -2;
        		error=1;
	    	}finally{
	    		try{
	    			sock.close();
	    		}catch(Exception e){}
	    	}
	    }catch(Exception e){}
	}
	/**
	 * Sends code 49 and returns the reply's data field, which can itself be null even when error
	 * is 0.
	 */
	public byte[] getSwitches(){
		byte[] result=null;
	    try{
	    	try {
	    		connect();
	    		InputStream in = sock.getInputStream();
				OutputStream o = sock.getOutputStream();
				
				Transport sender=new Transport(49);
				sender.cntrolnr = this.SN;
	
				ObjectOutputStream oo = new ObjectOutputStream(new BufferedOutputStream(o));
				oo.writeObject(sender);
	    		oo.flush();
				ObjectInputStream oi = new ObjectInputStream(new BufferedInputStream(in));
				oi.setObjectInputFilter(ServerThread.REPLIES);
				Transport ret = (Transport)oi.readObject();
				if(ret!=null)
				{
					result=ret.data;
					error = 0;
					TodayThread.CLOUD_CONNECT_TIMESTAMP = System.currentTimeMillis();
				}
				else error = 1;
	    	} catch (Exception e) {
	    		if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4) TodayThread.SYNCHRONISATION = -2;
        		error=1;
	    	}finally{
	    		try{
	    			sock.close();
	    		}catch(Exception e){}
	    	}
	    }catch(Exception e){}
		     
		return result;
	}

	
	/**
	 * Demonstration run: fetches the file list for a fixed serial number and prints one name per
	 * line; as in every constructor, the port argument has no effect.
	 */
	public static void main(String[] args)
	{
		ClientCloud c = new ClientCloud("192.168.0.82", 10050, "C:/tmp/tf");
		c.SN = "0601-00000768";
		String[] res = c.sendGetFileList();
		
		if (res != null)
			for (int i=0; i< res.length; i++)
			{
				System.out.println(res[i]);
			}
	}
}
