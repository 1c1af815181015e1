/*
 * Sends binary command frames to a device over a TCP socket, or passes each call to a ClientCloud
 * or ClientBlackBox delegate when WebConfig.getBb() is not "0". In direct mode, a request frame is
 * an 11-byte prefix, a 2-byte command, a 4-byte little-endian length from LengthCalculator, the
 * payload and two zero bytes. In a reply, byte 12 is the status code, bytes 13 to 16 are the
 * payload length and the payload starts at byte 17. Each request method connects through connect()
 * when needed, writes one frame and, except for putFileNew, reads until the server closes the
 * connection; it then parses the reply and closes the socket in a finally block. The static
 * FAILED_COUNT and the TodayThread flags are shared by all instances and record whether the device
 * can be reached.
 */
package client;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import util.ByteDataHolder;
import util.LengthCalculator;
import util.WebConfig;

import wf.air.Config;
import wf.air.TodayThread;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinReader;
import wf.air.binaer.ControlState;

/**
 * Holds the connection data and the last request and reply of one device connection. The choice
 * between direct socket mode and the two delegates is made again in each method, from the static
 * WebConfig settings.
 */
public class Client {
    private int port;
    private String host;
    /**
     * Reused while it is open. The request methods close it in their finally blocks, so the next
     * call opens a new connection.
     */
    private Socket sock;
    /**
     * Prefix for local paths. putConfigFile, putFile and getFile join it directly to the file
     * name, so it needs its own trailing separator there, while putFileNew inserts "/" itself.
     */
    private String appDir = "";
    /**
     * Last request frame sent, wrapped in a ByteDataHolder and kept for the getClientdata info
     * method.
     */
    public ByteDataHolder clientdata;
    /**
     * Last raw reply received, kept for getServerdata.
     */
    public ByteDataHolder serverdata;
    /**
     * Status byte (index 12) of the last reply, or -1 where a method found the reply too short. In
     * delegated mode, getError copies it from the delegate.
     */
    protected int error;
    protected InputStream in = null;
    protected OutputStream out = null;
    /**
     * Static, so it is shared by all Client instances. It counts connect failures since the last
     * success and is reset to 0 by a successful connect; at 4 or more, the device is marked
     * unreachable.
     */
    public static int FAILED_COUNT=0;
    /**
     * Static time of the last successful connect, in milliseconds from Date.getTime().
     */
    public static long lastContact = 0L;
    /**
     * Delegate for the non-cloud case when WebConfig.getBb() is not "0". The constructors create
     * at most one of clb and clc.
     */
    public ClientBlackBox clb = null;
    public ClientCloud clc = null;

    /**
     * Synchronized, so concurrent callers cannot open two sockets for the same instance. Failures
     * are not thrown: they are counted in FAILED_COUNT, and sock may stay null or closed.
     */
    public synchronized void connect() {
        try {
            // An open socket is kept, so calling connect again before a request costs nothing.
            if (sock == null || sock.isClosed()) {
                sock = new Socket(host, port);
            }
            // Read calls on this socket block for at most 50 seconds.
            sock.setSoTimeout(50000);
            lastContact = new Date().getTime();

            // A successful contact clears UPDATE_POSTED and turns a SYNCHRONISATION of -2
            // (unreachable) back to 0. Any other SYNCHRONISATION value is left as it is.
            TodayThread.UPDATE_POSTED = false;
            if (TodayThread.SYNCHRONISATION == -2){
            	TodayThread.SYNCHRONISATION = 0; //wenn wir wieder erreichen, ist wieder alles gut
            }
            // The reset makes the threshold below count consecutive failures only.
            FAILED_COUNT=0;
        } catch (UnknownHostException ausnahme) {
        	// UnknownHostException is a subclass of IOException, so it has to be caught first;
        	// both branches do the same thing.
        	FAILED_COUNT++;
        	//nach mehreren Fehlversuchen als nicht erreichbar markieren
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4 ){
        		TodayThread.SYNCHRONISATION = -2;
            }
        } catch (IOException fehler) {
        	FAILED_COUNT++;
        	//nach mehreren Fehlversuchen als nicht erreichbar markieren
        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4 ){
        		TodayThread.SYNCHRONISATION = -2;
            }
        }
    }
    
    /**
     * In delegated mode, the status comes from whichever delegate exists (clc is checked last). In
     * direct mode, it is the field set by the last request.
     */
    public int getError(){
    	if (!WebConfig.getBb().equals("0")){
    		if (clb!=null) error = clb.error;
    		if (clc!=null) error = clc.error;
    	}
    	return error;
    }
    
    /**
     * In direct mode, connects at once. In delegated mode, only the delegate is built, and host,
     * port and appDir of this object stay unset.
     */
    public Client(String server, int p, String dir) {
    	//Ist die AirLeaderBox oder ein Served im Einsatz
    	if (WebConfig.getBb().equals("0")){
    		host = server;
            port = p;
            appDir = dir;
	        try {
	            connect();
	            // sock is null when connect failed, hence the check. The timeout matches the one
	            // connect sets.
	            if (sock != null) sock.setSoTimeout(50000);
	        } catch (Exception fehler) {
	        	// Handles exceptions that connect does not catch itself. They count as failed
	        	// attempts under the same threshold of 4.
	        	FAILED_COUNT++;
	        	//nach mehreren Fehlversuchen als nicht erreichbar markieren
	        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4 ){
		        	TodayThread.SYNCHRONISATION = -2;
	            }
        	}
    	}
    	else{
    		// WebConfig.CLOUD equal to 1 selects ClientCloud; any other value selects
    		// ClientBlackBox.
    		if (WebConfig.CLOUD==1){
    			clc = new ClientCloud(server,p,dir);
    		}
    		else{
    			clb = new ClientBlackBox(server,p,dir);
    		}
    	}
    }
    
    /**
     * Stores host, port and dir in both modes, but does not connect in direct mode. The socket is
     * then opened by the first request method. The connect flag is only passed on to the
     * delegates.
     */
    public Client(String server, int p, String dir, boolean connect) {
        host = server;
        port = p;
        appDir = dir;
        if (!WebConfig.getBb().equals("0")){
        	if (WebConfig.CLOUD==1){
        		clc = new ClientCloud(server,p,dir,connect);
        	}
        	else{
        		clb = new ClientBlackBox(server,p,dir,connect);
        	}
    	}
    }
    
    /**
     * Same as the three-argument constructor, but appDir stays "", so local paths are used exactly
     * as given.
     */
    public Client(String server, int p) {
    	//Ist die AirLeaderBox oder ein Served im Einsatz
    	if (WebConfig.getBb().equals("0")){
    		host = server;
        	port = p;
	        try {
	            connect();
	            if (sock != null) sock.setSoTimeout(50000);
	        } catch (Exception fehler) {
	        	FAILED_COUNT++;
	        	//nach mehreren Fehlversuchen als nicht erreichbar markieren
	        	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4 ){
		        	TodayThread.SYNCHRONISATION = -2;
	            }
        	}
    	}
    	else{
    		if (WebConfig.CLOUD==1){
    			clc = new ClientCloud(server,p);
    		}
    		else{
    			clb = new ClientBlackBox(server,p);
    		}
    	}
    }
    
    /**
     * Diese Methode überträgt ein Konfigurations-File auf den Server, der über den initialen Socket erreicht wird
	 * @param name Path und Name der Datei
     */
	public void putConfigFile(String name){
	    // Uploads with command 17, then prints the outcome. Only the status byte is kept in error;
	    // nothing is returned. When connect fails, sock stays null, and the NullPointerException
	    // from the next line is absorbed by the silent catch below.
	    if (WebConfig.getBb().equals("0")){
			try {
			    if (sock== null || sock.isClosed()){
			        connect();
			    }
			    in = sock.getInputStream();
			    out = sock.getOutputStream(); 
			    byte[] fn = name.getBytes();
		        byte[] pre = {75, 83, 71, 77, 82, 83, 84, 80,49,48,48}; //KSGMRSTP100
			    byte[] pre2 = {(byte)17, 0}; //upload file
			    byte[] stop = new byte[] { 0 };
			    // The payload is the name, one zero byte and the file content, so the length field
			    // covers all three.
			    int lang = fn.length+1;//Endzeichen anhängen
			    FileInputStream fi = new FileInputStream(appDir+name);
			    // The size is taken from available(), and the whole file is read with a single
			    // read call into an array of that size.
			    int size = fi.available();
			    byte[] daten = new byte[size];
			    fi.read(daten);
			    fi.close();
			    // Example: name "CONFIG.CFG" (10 bytes) and a 200-byte file give 10 + 1 + 200 =
			    // 211 in the length field, and a 230-byte frame.
			    lang = lang+size;
			    LengthCalculator calc = new LengthCalculator(lang, LengthCalculator.LITTLE_ENDIAN);
			    byte[] lange = new byte[4];
			    lange[0] = calc.getByte1();
			    lange[1] = calc.getByte2();
			    lange[2] = calc.getByte3();
			    lange[3] = calc.getByte4(); 
			    
			    // Two zero bytes close the frame; they are never filled in.
			    byte[] crc = new byte[2]; 
			    // The write order fixes the layout: prefix at bytes 0 to 10, command at 11 to 12,
			    // length at 13 to 16, payload from 17.
			    out.write(pre);
			    out.write(pre2);
			    out.write(lange);
			    out.write(fn);
			    out.write(stop); 
			    out.write(daten);
			    out.write(crc);
			    out.flush();
			    //Warten auf Antwort vom Server...
			    DataInputStream di = new DataInputStream(in);
			    ByteArrayOutputStream bo = new ByteArrayOutputStream();
			    int numBytes=0;
			    byte[] byteBuff = new byte[1024];
			    try{
			        // The end of the reply is detected only when read returns -1, that is when the
			        // server closes the connection. The length field is not used to stop reading.
			        while ( -1 != (numBytes = di.read(byteBuff))) {
			            bo.write(byteBuff, 0, numBytes);
			            // If the socket was closed meanwhile, a new connection is opened and
			            // reading goes on from its stream.
			            if (sock.isClosed()){
			                connect();
			                in = sock.getInputStream();
			            }
			        }
			    }
			    catch (SocketException se){
			        // A SocketException ends reading but keeps the bytes collected so far, and
			        // they are still parsed below.
			        System.out.println("Upload complete");
			    }
			    byte[] answer = bo.toByteArray();
			    serverdata = new ByteDataHolder(answer);
			    // A reply shorter than 13 bytes throws ArrayIndexOutOfBoundsException here, which
			    // sets error to -1.
			    error = answer[12];
			    if (error ==0){
			        System.out.println("File "+name+" successfuly transfered to server");
			    }
			    if (error ==1){
			        System.out.println("Timeout");
			    }
			    if (error ==17){
			        System.out.println("No free space on SD Card");
			    }
			    
			} catch (IOException e) {
		    	// Only the threshold is checked here; FAILED_COUNT is changed by connect alone.
		    	if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4 ){
			        TodayThread.SYNCHRONISATION = -2;
			    }
			} catch (ArrayIndexOutOfBoundsException e) {
				error = -1; //Antwort zu kurz
			} catch (NullPointerException e) {
				//Socket konnte nicht geöffnet werden
			} finally {
			    // Exceptions from closing are swallowed, including the NullPointerException when
			    // in or out was never assigned.
			    try {
				    out.close();
				    in.close();
					sock.close();
				} catch (Exception e) {
				}
			}
	    }
	    else{
	    	// Delegated mode: the delegate does the whole upload, and error here is left
	    	// unchanged.
	    	if (WebConfig.CLOUD==1){
    			clc.putConfigFile(name);
    		}
    		else{
    			clb.putConfigFile(name);
    		}
	    }
	}
    
    /**
     * Diese Methode überträgt ein File auf den Server, der über den initialen Socket erreicht wird
	 * @param name Path und Name der Datei
     */
	public String putFile(String name){
		// In direct mode this value is returned unchanged; the outcome is reported only through
		// error. Only the delegates supply a string.
		String result="";
	    if (WebConfig.getBb().equals("0")){
			try {
			    if (sock== null || sock.isClosed()){
			        connect();
			    }
			    in = sock.getInputStream();
			    out = sock.getOutputStream(); 
			    byte[] fn = name.getBytes();
		        byte[] pre = {75, 83, 71, 77, 82, 83, 84, 80,49,48,48}; //KSGMRSTP100
			    // Command 16; apart from that, the frame matches putConfigFile byte for byte.
			    byte[] pre2 = {(byte)16, 0}; //upload file
			    byte[] stop = new byte[] { 0 };
			    int lang = fn.length+1;//Endzeichen anhängen
			    FileInputStream fi = new FileInputStream(appDir+name);
			    int size = fi.available();
			    byte[] daten = new byte[size];
			    fi.read(daten);
			    fi.close();
			    lang = lang+size;
			    LengthCalculator calc = new LengthCalculator(lang, LengthCalculator.LITTLE_ENDIAN);
			    byte[] lange = new byte[4];
			    lange[0] = calc.getByte1();
			    lange[1] = calc.getByte2();
			    lange[2] = calc.getByte3();
			    lange[3] = calc.getByte4(); 
			    
			    byte[] crc = new byte[2]; 
			    out.write(pre);
			    out.write(pre2);
			    out.write(lange);
			    out.write(fn);
			    out.write(stop); 
			    out.write(daten);
			    out.write(crc);
			    out.flush();
			    //Warten auf Antwort vom Server...
			    DataInputStream di = new DataInputStream(in);
			    ByteArrayOutputStream bo = new ByteArrayOutputStream();
			    int numBytes=0;
			    byte[] byteBuff = new byte[1024];
			    try{
			        while ( -1 != (numBytes = di.read(byteBuff))) {
			            bo.write(byteBuff, 0, numBytes);
			            if (sock.isClosed()){
			                connect();
			                in = sock.getInputStream();
			            }
			        }
			    }
			    catch (SocketException se){
			        System.out.println("Download complete");
			    }
			    byte[] answer = bo.toByteArray();
			    // Checks the length first, so a reply of 12 bytes or fewer gives -1 instead of an
			    // exception.
			    error = answer.length > 12 ? answer[12] : -1;
			    if (error ==0){
			        System.out.println("File "+name+" successfuly transfered to server");
			    }
			    if (error ==1){
			        System.out.println("Timeout");
			    }
			    if (error ==17){
			        System.out.println("No free space on SD Card");
			    }
			    
			} catch (IOException e) {
			    if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4 ){
			        TodayThread.SYNCHRONISATION = -2;
			    }
			} catch (NullPointerException e) {
				//Socket konnte nicht geöffnet werden
			} finally {
			    try {
				    out.close();
				    in.close();
					sock.close();
				} catch (Exception e) {
				}
			}
	    }
	    else{
	    	if (WebConfig.CLOUD==1){
    			result = clc.putFile(name);
    		}
    		else{
    			result = clb.putFile(name);
    		}
	    }
	    return result;
	}
	
	/**
     * Diese Methode überträgt ein File blockweise auf den Server, der über den initialen Socket erreicht wird
	 * @param name Path und Name der Datei
	 * @return letzter Fehlercode des Servers, -1 wenn keine Antwort
     */
	public int putFileNew(String name){
		// Stays -1 unless a status byte is read or a delegate returns one.
		int result=-1;
	    if (WebConfig.getBb().equals("0")){
			try {
			    // Called without checking the socket first, since connect reuses an open socket
			    // anyway.
			    connect();
			    in = sock.getInputStream();
			    out = sock.getOutputStream(); 
			    byte[] fn = name.getBytes();
		        byte[] pre = {75, 83, 71, 77, 82, 83, 84, 80,49,48,48}; //KSGMRSTP100
			    byte[] pre2 = {(byte)16, 0}; //upload file
			    int lang = fn.length;//no signal character at the end
			    // Unlike putFile, a "/" is placed between appDir and the name.
			    FileInputStream fi = new FileInputStream(appDir+"/"+name);
			    // The total size is only measured here; it is sent in the header, while the
			    // content is read again below in blocks.
			    int size = fi.available();
			    fi.close();
			    //"Zerstückeln"
			    int blockByte = 1024; //Blockzerlegung
			    byte[] myBuff = new byte[blockByte];
			    int mynumBytes=0;
			    fi = new FileInputStream(appDir+"/"+name);
			    Hashtable blocks = new Hashtable();
			    int count=0;
			    // Splits the file into 1024-byte blocks keyed "1", "2", ... Example: 2500 bytes
			    // give blocks of 1024, 1024 and 452 bytes. An empty file gives no blocks.
			    while ( -1 != (mynumBytes = fi.read(myBuff))) {
		            //eigentlich nicht so schön, aber lesen vom file und speichern
			    	ByteArrayOutputStream mybo = new ByteArrayOutputStream();
		            mybo.write(myBuff,0,mynumBytes);
		            count++;
		            blocks.put(count+"", mybo.toByteArray());
			    }
			    fi.close();
			    // The header length covers the 4-byte size field and the name, not the data.
			    // Example: name "LOG.BIN" (7 bytes) gives 11, while the size field holds 2500.
			    lang = lang+4; //die 4 bytes für die Dateigröße sind noch hinzuzuzählen
			    LengthCalculator calcfi = new LengthCalculator(size, LengthCalculator.LITTLE_ENDIAN);
			    byte[] langefi = new byte[4];
			    langefi[0] = calcfi.getByte1();
			    langefi[1] = calcfi.getByte2();
			    langefi[2] = calcfi.getByte3();
			    langefi[3] = calcfi.getByte4(); 
			    LengthCalculator calc = new LengthCalculator(lang, LengthCalculator.LITTLE_ENDIAN);
			    byte[] lange = new byte[4];
			    lange[0] = calc.getByte1();
			    lange[1] = calc.getByte2();
			    lange[2] = calc.getByte3();
			    lange[3] = calc.getByte4(); 
			    
			    byte[] crc = new byte[2]; 
			    // The header is built in memory and written in one call: prefix, command, length,
			    // file size, name and two zero bytes, which is 30 bytes for the example above.
			    ByteArrayOutputStream bo = new ByteArrayOutputStream();
			    bo.write(pre);
			    bo.write(pre2);
			    bo.write(lange);
			    bo.write(langefi); //only size up to the end without file name
			    bo.write(fn);
			    bo.write(crc);
			    bo.flush();
			    out.write(bo.toByteArray());
			    
			    //Warten auf Antwort vom Server...
			    int actualBlock = 1;
			    int numBytes=0;
			    byte[] byteBuff = new byte[1024];
			    int got = 0;
			    while (got < 13 && -1 != (numBytes = in.read(byteBuff, got, byteBuff.length - got))) got += numBytes;
			    byte[] answer = byteBuff;
			    error = got > 12 ? answer[12] : -1;
			    if (error ==0){
			        System.out.println("File "+name+" successfuly transfered to server");
			    }
			    if (error ==1){
			        System.out.println("Timeout");
			    }
			    // This command reports 19 and 21 with their own messages; the other methods use 17
			    // for the free-space message.
			    if (error ==19){
			        System.out.println("No free space on SD Card");
			    }
			    if (error ==21){
			        System.out.println("Filesystem error");
			    }
			    
                //Server fordert die Daten blockweise an
                if (error == 23){//Nächster Block bitte!
                	int mess=23;
                	// Sends blocks 1 to blocks.size() in order (for 3 blocks: 1, 2, 3) and reads a
                	// status of at least 13 bytes after each one. Each status overwrites error, so
                	// the result is the reply to the last block.
                	while(actualBlock < blocks.size()+1){
                        // Reconnects if the server closed the connection between blocks. Both
                        // streams are fetched again on every pass so that they belong to the
                        // current socket.
                        if (sock.isClosed()){
                            connect();
                        }
                        out = sock.getOutputStream();
                        in = sock.getInputStream();
                        // Blocks are stored under the decimal string of their number, matching the
                        // keys built during reading.
                        byte[] bits =  (byte[])blocks.get(actualBlock+"");
                        byte[] data = sendBlock(actualBlock, bits);
                        out.write(data); 
                        out.flush();
                        //Antwort lesen
                        byte[] answer2 = new byte[1024];
                        got = 0;
                        while (got < 13 && -1 != (numBytes = in.read(answer2, got, answer2.length - got))) got += numBytes;
                        error = got > 12 ? answer2[12] : -1;//Rückgabe Fehlercode
                        actualBlock ++;
                	}
                }
                // Without a 23 reply, this is the status of the header reply.
                result = error;
			    
			} catch (IOException e) {
				e.printStackTrace();
			    if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4 ){
			        TodayThread.SYNCHRONISATION = -2;
			    }
			} catch (NullPointerException e) {
				//Socket konnte nicht geöffnet werden
			} finally {
			    try {
				    out.close();
				    in.close();
					sock.close();
				} catch (Exception e) {
				}
			}
	    }
	    else{
			//Aufruf übergeben
	    	if (WebConfig.CLOUD==1){
    			result = clc.putFileNew(name);
    		}
    		else{
    			result = clb.putFileNew(name);
    		}
	    }
	    return result;
	}
	
	/**
	 * Sends block
	 * @param actualBlock number
	 * @param bits byte[] to be send
	 * @return ByteArray that passes the command to the device
	 */
	private byte[] sendBlock(int actualBlock, byte[] bits){
		// Builds the frame for one block: prefix, command 16, the block length, the block bytes
		// and two zero bytes. actualBlock is not written into the frame, so the server receives
		// blocks only in the order of the calls. Example: a 452-byte block gives 11 + 2 + 4 + 452
		// + 2 = 471 bytes. Returns null if building the frame throws.
		byte[] result = null;
		try{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] pre = {75, 83, 71, 77, 82, 83, 84, 80,49,48,48}; //KSGMRSTP100
			byte[] pre2 = {(byte)16, 0}; //upload file
		    int lang = bits.length;//no signal character at the end
		    LengthCalculator calc = new LengthCalculator(lang, LengthCalculator.LITTLE_ENDIAN);
		    byte[] lange = new byte[4];
		    lange[0] = calc.getByte1();
		    lange[1] = calc.getByte2();
		    lange[2] = calc.getByte3();
		    lange[3] = calc.getByte4(); 
		    byte[] crc = new byte[2]; 
		    out.write(pre);
		    out.write(pre2);
		    out.write(lange);
		    out.write(bits);
		    out.write(crc);
		    out.flush();
		    result = out.toByteArray();
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
    /**
     * Diese Methode schickt einen 0x03 an den Server
     * und liest dann so lange, bis der Socket zugemacht wird
     */
    public BinEntry[] getCurrentData() {
    	int local=-1;
    	BinEntry[] result = null;
        // Requests current data with command 3 and a zero payload length, then parses the reply
        // payload into BinEntry objects. Returns null unless the status is 0 and the payload is
        // not empty.
        if (WebConfig.getBb().equals("0")){
	    	try {
			    if (sock== null || sock.isClosed()){
			        connect();
			    }
	            in = sock.getInputStream();
	            out = sock.getOutputStream(); 
	            // Layout of the 19 bytes: prefix in 0 to 10, command in 11, zero in 12, a zero
	            // length in 13 to 16 and the zero trailer in 17 to 18.
	            byte[] bs = new byte[]{(byte)75, (byte)83, (byte)71, (byte)77, (byte)82, (byte)83, (byte)84, (byte)80,(byte)49,(byte)48,(byte)48, (byte)3, 0, 0, 0, 0, 0, 0, 0}; //KSGMRSTP100 + 0x03, 19 Bytes

		        
	            byte[] all = bs;
	            out.write(all);
	            out.flush();
	            clientdata = new ByteDataHolder(all);
	            //Warten auf Antwort vom Server...
	            DataInputStream di = new DataInputStream(in);
	            ByteArrayOutputStream bo = new ByteArrayOutputStream();
	            int numBytes=0;
	            byte[] byteBuff = new byte[1024];
		            try{
		            	while ( -1 != (numBytes = di.read(byteBuff))) {
		                    bo.write(byteBuff, 0, numBytes);
		                    if (sock.isClosed()){
		                        connect();
		                        in = sock.getInputStream();
		                    }
		                }
		            }
		            catch (SocketException se){
		                System.out.println("Data complete");
		            }
	            byte[] answer = bo.toByteArray();
	            serverdata = new ByteDataHolder(answer);
	            error = answer[12];
	            local = error;
	            // The payload length is read back from reply bytes 13 to 16 in the same
	            // little-endian order used when sending.
	            LengthCalculator calc = new LengthCalculator(answer[13],answer[14],answer[15],answer[16], LengthCalculator.LITTLE_ENDIAN);
	            int lange = calc.getLaenge();
	            if (error==0&&lange>0){ //nur wenn Daten auf der AirLeaderBox vorhanden sind
		            byte[] real = new byte [lange];
		            int[] realInt = new int[real.length];
	                // If the reply is shorter than 17 + lange bytes, this copy throws
	                // ArrayIndexOutOfBoundsException, so error becomes -1 and the result stays
	                // null.
	                System.arraycopy(answer, 17, real, 0, lange);
	                ByteArrayInputStream bin = new ByteArrayInputStream(real);
	    			// The entries are parsed from an in-memory stream over the payload, so the
	    			// socket can be closed before the caller uses them.
	    			result = BinReader.getAdditional(bin);
	            }	            
	            if (error ==1){
	                System.out.println("Timeout");
	            }
	            if (error ==16){
	                System.out.println("no data");
	            }

	    	} catch (IOException e) {
			    if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4 ){
			        TodayThread.SYNCHRONISATION = -2;
			    }
			} catch (ArrayIndexOutOfBoundsException e) {
				error = -1; //Antwort zu kurz
			} catch (NullPointerException e) {
				//Socket konnte nicht geöffnet werden
			} finally {
		     	try {
					out.close();
				    in.close();
					sock.close();
				} catch (Exception e) {
				}
			}
	    }
        else{
        	if (WebConfig.CLOUD==1){
    			result = clc.getCurrentData();
    		}
    		else{
    			result = clb.getCurrentData();
    		}
        }
        return result;
    }
    
    /**
     * Reads memory data from the device
     * @return BinEntry[] if data, else null
     */
    public BinEntry[] getMemoryData() {
    	int local=-1;
    	BinEntry[] result = null;
        // Same flow as getCurrentData, but with command 4 in byte 11 of the request.
        if (WebConfig.getBb().equals("0")){
	    	try {
			    if (sock== null || sock.isClosed()){
			        connect();
			    }
	            in = sock.getInputStream();
	            out = sock.getOutputStream(); 
	            byte[] bs = new byte[]{(byte)75, (byte)83, (byte)71, (byte)77, (byte)82, (byte)83, (byte)84, (byte)80,(byte)49,(byte)48,(byte)48, (byte)4, 0, 0, 0, 0, 0, 0, 0}; //KSGMRSTP100 + 0x04, 19 Bytes

		        
	            byte[] all = bs;
	            out.write(all);
	            out.flush();
	            clientdata = new ByteDataHolder(all);
	            //Warten auf Antwort vom Server...
	            DataInputStream di = new DataInputStream(in);
	            ByteArrayOutputStream bo = new ByteArrayOutputStream();
	            int numBytes=0;
	            byte[] byteBuff = new byte[1024];
		            try{
		            	while ( -1 != (numBytes = di.read(byteBuff))) {
		                    bo.write(byteBuff, 0, numBytes);
		                    if (sock.isClosed()){
		                        connect();
		                        in = sock.getInputStream();
		                    }
		                }
		            }
		            catch (SocketException se){
		                System.out.println("Data complete");
		            }
	            byte[] answer = bo.toByteArray();
	            serverdata = new ByteDataHolder(answer);
	            error = answer[12];
	            local = error;
	            LengthCalculator calc = new LengthCalculator(answer[13],answer[14],answer[15],answer[16], LengthCalculator.LITTLE_ENDIAN);
	            int lange = calc.getLaenge();
	            if (error==0&&lange>0){ //nur wenn Daten auf der AirLeaderBox vorhanden sind
		            byte[] real = new byte [lange];
		            int[] realInt = new int[real.length];
	                System.arraycopy(answer, 17, real, 0, lange);
	                ByteArrayInputStream bin = new ByteArrayInputStream(real);
	    			result = BinReader.getAdditional(bin);
	            }	            
	            if (error ==1){
	                System.out.println("Timeout");
	            }
	            if (error ==16){
	                System.out.println("no data");
	            }

	    	} catch (IOException e) {
			    if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4 ){
			        TodayThread.SYNCHRONISATION = -2;
			    }
			} catch (ArrayIndexOutOfBoundsException e) {
				error = -1; //Antwort zu kurz
			} catch (NullPointerException e) {
				//Socket konnte nicht geöffnet werden
			} finally {
		     	try {
					out.close();
				    in.close();
					sock.close();
				} catch (Exception e) {
				}
			}
	    }
        else{
        	if (WebConfig.CLOUD==1){
    			result = clc.getMemoryData();
    		}
    		else{
    			result = clb.getMemoryData();
    		}
        }
        return result;
    }
    /**
     * Löscht ein File auf dem FileSystem der Blackbox
     * @param name Path und Name der Datei (sytem und file unabh.)
     */
    
	public void removeFile(String name) {
	    // Sends command 33 with the file name as payload, without a terminating zero, and reports
	    // the status only through error.
	    if (WebConfig.getBb().equals("0")){
			try {
			    if (sock== null || sock.isClosed()){
			        connect();
			    }
			    in = sock.getInputStream();
			    out = sock.getOutputStream(); 
			    byte[] fn = name.getBytes();
		        byte[] pre = {75, 83, 71, 77, 82, 83, 84, 80,49,48,48}; //KSGMRSTP100
			    byte[] pre2 = {(byte)33, 0}; //Remove File
	            byte[] lange = new byte[4];
	            LengthCalculator calc = new LengthCalculator(fn.length, LengthCalculator.LITTLE_ENDIAN);
	            lange[0] = calc.getByte1();
	            lange[1] = calc.getByte2();
	            lange[2] = calc.getByte3();
	            lange[3] = calc.getByte4();
	            byte[] crc = new byte[2];
		        // Example: name "A.TXT" (5 bytes) gives 11 + 2 + 4 + 5 + 2 = 24 bytes, with the
		        // name at 17 to 21 and the zero trailer at 22 to 23.
		        byte[] all = new byte[11+2+lange.length+fn.length+crc.length];
		        
		        System.arraycopy(pre, 0, all, 0, pre.length);
		        System.arraycopy(pre2, 0, all, pre.length, pre2.length);
		        System.arraycopy(lange, 0, all, pre.length+pre2.length, lange.length);
		        System.arraycopy(fn, 0, all, pre.length+pre2.length+lange.length, fn.length);
		        System.arraycopy(crc, 0, all, pre.length+pre2.length+lange.length+fn.length, crc.length);

	            out.write(all);
	            clientdata = new ByteDataHolder(all);
	            //Warten auf Antwort vom Server...
	            DataInputStream di = new DataInputStream(in);
	            ByteArrayOutputStream bo = new ByteArrayOutputStream();
	            int numBytes=0;
	            byte[] byteBuff = new byte[1024];
	            try{
	            	while ( -1 != (numBytes = di.read(byteBuff))) {
	                    bo.write(byteBuff, 0, numBytes);
	                    if (sock.isClosed()){
	                        connect();
	                        in = sock.getInputStream();
	                    }
	                }
	            }
	            catch (SocketException se){
	                System.out.println("Remove complete");
	            }
	            byte[] answer = bo.toByteArray();
	            serverdata = new ByteDataHolder(answer);
	            error = answer[12];
	            if (error ==0){
	                System.out.println("File "+name+" successfuly deleted");
	            }
	            if (error ==1){
	                System.out.println("Timeout");
	            }
	            // For this command, 16 is printed as file not found.
	            if (error ==16){
	                System.out.println("File not found");
	            }
	            
			} catch (IOException e) {
			    if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4 ){
			        TodayThread.SYNCHRONISATION = -2;
			    }
			} catch (ArrayIndexOutOfBoundsException e) {
				error = -1; //Antwort zu kurz
			} catch (NullPointerException e) {
				//Socket konnte nicht geöffnet werden
			} finally {
			    try {
				    out.close();
				    in.close();
					sock.close();
				} catch (Exception e) {
				}
			}
	    }
	    else{
	    	if (WebConfig.CLOUD==1){
    			clc.removeFile(name);
    		}
    		else{
    			clb.removeFile(name);
    		}
	    }
	}
	
    /**
     * Formatiert die SD-Karte
     */
    
	public void format() {
	    // Sends command 32 with no payload and reads the status from the reply.
	    if (WebConfig.getBb().equals("0")){
	    	try {
			    if (sock== null || sock.isClosed()){
			        connect();
			    }
			    in = sock.getInputStream();
			    out = sock.getOutputStream(); 
		        byte[] bs = new byte[]{(byte)75, (byte)83, (byte)71, (byte)77, (byte)82, (byte)83, (byte)84, (byte)80,(byte)49,(byte)48,(byte)48, (byte)32, 0, 0, 0, 0, 0, 0, 0}; //KSGMRSTP100 + Format, 19 Bytes
		        byte[] all = bs;
		        out.write(all);
		        out.flush();
		        clientdata = new ByteDataHolder(all);
		        DataInputStream di = new DataInputStream(in);
		        ByteArrayOutputStream bo = new ByteArrayOutputStream();
		        int numBytes=0;
		        byte[] byteBuff = new byte[1024];
		        try{
		        	while ( -1 != (numBytes = di.read(byteBuff))) {
		                bo.write(byteBuff, 0, numBytes);
		                if (sock.isClosed()){
		                    connect();
		                    in = sock.getInputStream();
		                }
		            }
		        }
		        catch (SocketException se){
		            System.out.println("Format complete");
		        }
		        byte[] answer = bo.toByteArray();
		        // A reply of 12 bytes or fewer leaves error at its previous value, because this
		        // method does not preset it.
		        if (answer.length > 12){
			        error = answer[12];
			        if (error ==0){
			            System.out.println("SD Card formatted");
			        }
			        if (error ==1){
			            System.out.println("Timeout");
			        }
			        if (error ==16){
			            System.out.println("no SD Card");
			        }
		        }    
	        } catch (IOException e) {
			    if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4 ){
			        TodayThread.SYNCHRONISATION = -2;
			    }
			} catch (NullPointerException e) {
				//Socket konnte nicht geöffnet werden
			} finally {
			    try {
				    out.close();
				    in.close();
					sock.close();
				} catch (Exception e) {
				}
			}
	    }
		else{
		  	if (WebConfig.CLOUD==1){
		  		clc.format();
		  	}
		  	else{
		  		clb.format();
		  	}
		}
	}
	
    /**
     * Inizialisiert die SD-Karte
     */
    
	public void initializeCard() {
	    if (WebConfig.getBb().equals("0")){
	    	try {
			    if (sock== null || sock.isClosed()){
			        connect();
			    }
			    // Preset, so that a reply too short to carry a status leaves -1 instead of the
			    // previous command's code.
			    error = -1;
			    //senden
			    in = sock.getInputStream();
			    out = sock.getOutputStream(); 
		        // Command 34 with no payload; the reply is handled like the one in format.
		        byte[] bs = new byte[]{(byte)75, (byte)83, (byte)71, (byte)77, (byte)82, (byte)83, (byte)84, (byte)80,(byte)49,(byte)48,(byte)48, (byte)34, 0, 0, 0, 0, 0, 0, 0}; //KSGMRSTP100 + Initialisieren, 19 Bytes
		        byte[] all = bs;
		        out.write(all);
		        out.flush();
		        clientdata = new ByteDataHolder(all);
		        DataInputStream di = new DataInputStream(in);
		        ByteArrayOutputStream bo = new ByteArrayOutputStream();
		        int numBytes=0;
		        byte[] byteBuff = new byte[1024];
		        try{
		        	while ( -1 != (numBytes = di.read(byteBuff))) {
		                bo.write(byteBuff, 0, numBytes);
		                if (sock.isClosed()){
		                    connect();
		                    in = sock.getInputStream();
		                }
		            }
		        }
		        catch (SocketException se){
		            System.out.println("Format complete");
		        }
		        byte[] answer = bo.toByteArray();
		        if (answer.length > 12){
			        error = answer[12];
			        if (error ==0){
			            System.out.println("SD Card initialized");
			        }
			        if (error ==1){
			            System.out.println("Timeout");
			        }
			        if (error ==16){
			            System.out.println("no SD Card");
			        }
		        }    
	        } catch (IOException e) {
			    if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4 ){
			        TodayThread.SYNCHRONISATION = -2;
			    }
			} catch (NullPointerException e) {
				//Socket konnte nicht geöffnet werden
			} finally {
			    try {
				    out.close();
				    in.close();
					sock.close();
				} catch (Exception e) {
				}
			}
	    	// After the socket is closed, the calling thread is held for 5 seconds; this happens
	    	// only in direct mode.
	    	waiting(5);
	    }
		else{
		  	if (WebConfig.CLOUD==1){
		  		clc.initializeCard();
		  	}
		  	else{
		  		clb.initializeCard();
		  	}
		}
	}
	
    /**
     * Prüft und repariert die SD-Karte
     */
    
	public void checkAndRepairCard() {
	    if (WebConfig.getBb().equals("0")){
	    	try {
			    if (sock== null || sock.isClosed()){
			        connect();
			    }
			    // Preset to -1 for the same reason as in initializeCard.
			    error = -1;
			    //senden
			    in = sock.getInputStream();
			    out = sock.getOutputStream(); 
		        // Command 35 with no payload.
		        byte[] bs = new byte[]{(byte)75, (byte)83, (byte)71, (byte)77, (byte)82, (byte)83, (byte)84, (byte)80,(byte)49,(byte)48,(byte)48, (byte)35, 0, 0, 0, 0, 0, 0, 0}; //KSGMRSTP100 + Prüfen/Reparieren, 19 Bytes
		        byte[] all = bs;
		        out.write(all);
		        out.flush();
		        clientdata = new ByteDataHolder(all);
		        DataInputStream di = new DataInputStream(in);
		        ByteArrayOutputStream bo = new ByteArrayOutputStream();
		        int numBytes=0;
		        byte[] byteBuff = new byte[1024];
		        try{
		        	while ( -1 != (numBytes = di.read(byteBuff))) {
		                bo.write(byteBuff, 0, numBytes);
		                if (sock.isClosed()){
		                    connect();
		                    in = sock.getInputStream();
		                }
		            }
		        }
		        catch (SocketException se){
		            System.out.println("Format complete");
		        }
		        byte[] answer = bo.toByteArray();
		        if (answer.length > 12){
			        error = answer[12];
			        if (error ==0){
			            System.out.println("SD Card checked and repaired");
			        }
			        if (error ==1){
			            System.out.println("Timeout");
			        }
			        if (error ==16){
			            System.out.println("no SD Card");
			        }
		        }    
	        } catch (IOException e) {
			    if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4 ){
			        TodayThread.SYNCHRONISATION = -2;
			    }
			} catch (NullPointerException e) {
				//Socket konnte nicht geöffnet werden
			} finally {
			    try {
				    out.close();
				    in.close();
					sock.close();
				} catch (Exception e) {
				}
			}
	    	// The same 5-second hold as in initializeCard, after the socket is closed.
	    	waiting(5);
	    }
		else{
		  	if (WebConfig.CLOUD==1){
		  		clc.checkAndRepairCard();
		  	}
		  	else{
		  		clb.checkAndRepairCard();
		  	}
		}
	}
	
    /**
     * Diese Methode liest die Dateiliste der Blackbox ein
     * @return String[] mit den Dateinamen oder einer Fehlermeldung
     */
    
	public String[] sendGetFileList() {
		// Stays null on I/O errors and short replies; otherwise it holds the file names or one
		// message string.
		String[] result = null;
	    if (WebConfig.getBb().equals("0")){
			try {
			    if (sock== null || sock.isClosed()){
			        connect();
			    }
			    in = sock.getInputStream();
			    out = sock.getOutputStream(); 
			    byte[] pre = {75, 83, 71, 77, 82, 83, 84, 80,49,48,48}; //KSGMRSTP100
			    byte[] pre2 = {(byte)1, 0, 0, 0, 0, 0};
			    byte[] crc = new byte[2]; 
		        byte[] bs = new byte[]{(byte)75, (byte)83, (byte)71, (byte)77, (byte)82, (byte)83, (byte)84, (byte)80,(byte)49,(byte)48,(byte)48, (byte)1, 0, 0, 0, 0, 0, 0, 0}; //KSGMRSTP100 + 0x01, 19 Bytes

			    byte[] all = bs;
			    out.write(all);
			    out.flush();
			    clientdata = new ByteDataHolder(all);
			    //Warten auf Antwort vom Server
			    DataInputStream di = new DataInputStream(in);
			    ByteArrayOutputStream bo = new ByteArrayOutputStream();
			    int numBytes=0;
			    byte[] byteBuff = new byte[1024];
			    try{
			        while ( -1 != (numBytes = di.read(byteBuff))) {
			            bo.write(byteBuff, 0, numBytes);
			            if (sock.isClosed()){
			                connect();
			                in = sock.getInputStream();
			            }
			        }
			    }
			    catch (SocketException se){
			        System.out.println("List complete");
			    }
			    byte[] answer = bo.toByteArray();
			    serverdata = new ByteDataHolder(answer);
			    error = answer[12];
			    // Unlike format, this reads bytes 12 to 16 without a length check, so a short
			    // reply ends in the ArrayIndexOutOfBoundsException catch.
			    LengthCalculator calc = new LengthCalculator(answer[13], answer[14], answer[15], answer[16], LengthCalculator.LITTLE_ENDIAN);
			    int lange = calc.getLaenge();
			    byte[] real = new byte [lange];
			    System.arraycopy(answer, 17, real, 0, lange);
			    // Decoded with the platform default charset.
			    String alles = new String(real);
			    // Example: payload "A.TXT; B.DAT;" gives {"A.TXT", "B.DAT"}. Tokens are trimmed,
			    // and the trailing separator adds no empty entry.
			    StringTokenizer tok = new StringTokenizer(alles,";"); 
			    Vector vec = new Vector();
			    while (tok.hasMoreElements()){
			        String v = ((String)tok.nextElement()).trim();
			        vec.add(v);
			    }
			    result = new String[vec.size()];
			    vec.copyInto(result);
			    // Statuses 16, 1 and 18 replace the parsed list with one message. For any other
			    // nonzero status, the list from the payload is returned.
			    if (error ==16){
			        result = new String [1];
			        result[0] = "no file on SD Card";
			    }
			    if (error ==1){
			        result = new String [1];
			        result[0] = "Time Out";
			    }
			    if (error ==18){
			        result = new String [1];
			        result[0] = "no card";
			    }
			    
			} catch (IOException e) {
			    if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4 ){
			        TodayThread.SYNCHRONISATION = -2;
			    }
			} catch (ArrayIndexOutOfBoundsException e) {
				error = -1; //Antwort zu kurz
			} catch (NullPointerException e) {
				//Socket konnte nicht geöffnet werden
			} finally {
			    try {
				    out.close();
				    in.close();
					sock.close();
				} catch (Exception e) {
				}
			}
	    }
	    else{
		  	if (WebConfig.CLOUD==1){
		  		result = clc.sendGetFileList();
		  	}
		  	else{
		  		result = clb.sendGetFileList();
		  	}
		}
	    return result;
	}
	
	/**
     * Diese Methode liest ein File von der AirLeaderBox ein
     * und speichert es im Anwendungsverzeichnis
     */
	public void getFile(String fileName) {
	    // Requests a file with command 2 and the name as payload (same layout as removeFile). With
	    // status 0, it writes the payload to appDir + fileName.
	    if (WebConfig.getBb().equals("0")){
	    	try {
			    if (sock== null || sock.isClosed()){
			        connect();
			    }
			    in = sock.getInputStream();
			    out = sock.getOutputStream(); 
			    byte[] fn = fileName.getBytes();
		        byte[] pre = {75, 83, 71, 77, 82, 83, 84, 80,49,48,48}; //KSGMRSTP100
			    byte[] pre2 = {(byte)2, 0}; //GetFile
	            byte[] lange = new byte[4];
	            LengthCalculator calc = new LengthCalculator(fn.length, LengthCalculator.LITTLE_ENDIAN);
	            lange[0] = calc.getByte1();
	            lange[1] = calc.getByte2();
	            lange[2] = calc.getByte3();
	            lange[3] = calc.getByte4();
	            byte[] crc = new byte[2];
		        byte[] all = new byte[11+2+lange.length+fn.length+crc.length];
		        
		        System.arraycopy(pre, 0, all, 0, pre.length);
		        System.arraycopy(pre2, 0, all, pre.length, pre2.length);
		        System.arraycopy(lange, 0, all, pre.length+pre2.length, lange.length);
		        System.arraycopy(fn, 0, all, pre.length+pre2.length+lange.length, fn.length);
		        System.arraycopy(crc, 0, all, pre.length+pre2.length+lange.length+fn.length, crc.length);
	            
	            out.write(all);
	            clientdata = new ByteDataHolder(all);
	            //Warten auf Antwort vom Server...
	            DataInputStream di = new DataInputStream(in);
	            ByteArrayOutputStream bo = new ByteArrayOutputStream();
	            int numBytes=0;
	            byte[] byteBuff = new byte[1024];
	            try{
	            	while ( -1 != (numBytes = di.read(byteBuff))) {
	                    bo.write(byteBuff, 0, numBytes);
	                    if (sock.isClosed()){
	                        connect();
	                        in = sock.getInputStream();
                            // Wraps the new stream as well, so the loop goes on reading from the
                            // reconnected socket and not from the old one.
                            di = new DataInputStream(in);
	                    }
	                }
	            }
	            catch (SocketException se){
	                System.out.println("Download complete");
	            }
	            byte[] answer = bo.toByteArray();
	            serverdata = new ByteDataHolder(answer);
	            error = answer[12];
	            // The reply length at bytes 13 to 16 decides how many payload bytes from byte 17
	            // on are saved.
	            calc = new LengthCalculator(answer[13], answer[14], answer[15], answer[16], LengthCalculator.LITTLE_ENDIAN);
	            int lang = calc.getLaenge();
	            byte[] real = new byte [lang];
	            System.arraycopy(answer, 17, real, 0, lang);
	            // Names with a ".." path element are refused, even on success, and nothing is
	            // written.
	            if (error ==0 && hasParentReference(fileName)){
	                System.out.println("Invalid file name "+fileName);
	            }
	            else if (error ==0){
	            	String clientdir = appDir;
		            FileOutputStream fo1 = new FileOutputStream(clientdir+fileName);
		            try {
		            BufferedOutputStream fo = new BufferedOutputStream(fo1);
		            fo.write(real);
		            fo.flush();
		            // Forces the bytes to disk before the stream is closed.
		            fo1.getFD().sync();
		            fo.close();
		            } finally {
		            fo1.close();
		            }
	            }
	            if (error ==16){
	                System.out.println("File not found on server");
	            }
	            if (error ==18){
	                System.out.println("Karte oder Directory fehlt");
	            }
                if (error ==1){
                	System.out.println("Time out");
                }
	  	        // Closed here and again in finally; exceptions from the second attempt are
	  	        // swallowed.
	  	        out.close();
	  	        in.close();
	  	        sock.close();
			} catch (IOException e) {
			    if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4 ){
			        TodayThread.SYNCHRONISATION = -2;
			    }
			} catch (ArrayIndexOutOfBoundsException e) {
				error = -1; //Antwort zu kurz
			} catch (NullPointerException e) {
				//Socket konnte nicht geöffnet werden
			} finally {
			    try {
				    out.close();
				    in.close();
					sock.close();
				} catch (Exception e) {
				}
			}
	    }
	    else{
		  	if (WebConfig.CLOUD==1){
		  		clc.getFile(fileName);
		  	}
		  	else{
		  		clb.getFile(fileName);
		  	}
		}
	}
	/**
     * Diese Methode liest die CONFIG.CFG-Datei ein
     * @return Config Objekt mit den Parametern aus der Datei
     */
	public Config getConfigFile(){
		// Always fetches CONFIG.CFG, through the same command 2 request as getFile.
		String fileName = "CONFIG.CFG";
		Config result=null;
	    if (WebConfig.getBb().equals("0")){
			try {
			    if (sock== null || sock.isClosed()){
			        connect();
			    }
			    in = sock.getInputStream();
			    out = sock.getOutputStream(); 
			    byte[] fn = fileName.getBytes();
		        byte[] pre = {75, 83, 71, 77, 82, 83, 84, 80,49,48,48}; //KSGMRSTP100
			    byte[] pre2 = {(byte)2, 0}; //GetFile
	            byte[] lange = new byte[4];
	            LengthCalculator calc = new LengthCalculator(fn.length, LengthCalculator.LITTLE_ENDIAN);
	            lange[0] = calc.getByte1();
	            lange[1] = calc.getByte2();
	            lange[2] = calc.getByte3();
	            lange[3] = calc.getByte4();
	            byte[] crc = new byte[2];
		        byte[] all = new byte[11+2+lange.length+fn.length+crc.length];
		        
		        System.arraycopy(pre, 0, all, 0, pre.length);
		        System.arraycopy(pre2, 0, all, pre.length, pre2.length);
		        System.arraycopy(lange, 0, all, pre.length+pre2.length, lange.length);
		        System.arraycopy(fn, 0, all, pre.length+pre2.length+lange.length, fn.length);
		        System.arraycopy(crc, 0, all, pre.length+pre2.length+lange.length+fn.length, crc.length);
	            
	            out.write(all);
	            clientdata = new ByteDataHolder(all);
	            //Warten auf Antwort vom Server...
	            DataInputStream di = new DataInputStream(in);
	            ByteArrayOutputStream bo = new ByteArrayOutputStream();
	            int numBytes=0;
	            byte[] byteBuff = new byte[1024];
	            try{
	            	while ( -1 != (numBytes = di.read(byteBuff))) {
	                    bo.write(byteBuff, 0, numBytes);
	                    if (sock.isClosed()){
	                        connect();
	                        in = sock.getInputStream();
	                    }
	                }
	            }
	            catch (SocketException se){
	                System.out.println("Download complete");
	            }
	            byte[] answer = bo.toByteArray();
	            serverdata = new ByteDataHolder(answer);
	            error = answer[12];
	            calc = new LengthCalculator(answer[13], answer[14], answer[15], answer[16], LengthCalculator.LITTLE_ENDIAN);
	            int lang = calc.getLaenge();
	            byte[] real = new byte [lang];
	            System.arraycopy(answer, 17, real, 0, lang);
	            if (error ==0){
	            	String clientdir = appDir;
	            	// When appDir is "./", the local copy is named from WebConfig.getAirleaderIP()
	            	// followed by "_.CFG" instead of CONFIG.CFG.
	            	if (clientdir.equals("./")){
	            		fileName = WebConfig.getAirleaderIP() + "_.CFG";
	            	}
		            // Saved under WebConfig.getAppDir(), not under this object's appDir.
		            FileOutputStream fo1 = new FileOutputStream(WebConfig.getAppDir()+"/"+fileName);
		            try {
		            BufferedOutputStream fo = new BufferedOutputStream(fo1);
		            fo.write(real);
		            fo.flush();
		            fo1.getFD().sync();
		            fo.close();
		            } finally {
		            fo1.close();
		            }
		            // The Config is read back from the file just written. For any nonzero status,
		            // the result stays null.
		            result = Config.loadFromFile(WebConfig.getAppDir()+"/"+fileName);
	            }
	            if (error ==16){
	                System.out.println("File not found on server");
	            }
	            if (error ==18){
	                System.out.println("Karte oder Directory fehlt");
	            }
                if (error ==1){
                	System.out.println("Time out");
                }
			} catch (IOException e) {
			    if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4 ){
			        TodayThread.SYNCHRONISATION = -2;
			    }
			} catch (ArrayIndexOutOfBoundsException e) {
				error = -1; //Antwort zu kurz
			} catch (NullPointerException e) {
				//Socket konnte nicht geöffnet werden
			} finally {
			    try {
				    out.close();
				    in.close();
					sock.close();
				} catch (Exception e) {
				}
			}
	    }
	    else{
		  	if (WebConfig.CLOUD==1){
			    result = clc.getConfigFile();
		  	}
		  	else{
		  		result = clb.getConfigFile();
		  	}
		}
	    return result;
	}
    /**
     * Testmethode: liest ein File über einen neuen Socket ein
     * und speichert es im Anwendungsverzeichnis
     */
    public void test(String name) {
        // Opens a fresh socket, ignoring sock's previous state, and saves the reply payload to
        // appDir + name. Errors are only printed.
        try{
            byte[] bits = name.getBytes();
            int[] data = new int[bits.length];
            for (int i=0;i<bits.length;i++) data[i] = bits[i];
                    
            // The request frame is built by ByteDataHolder from command 2 and the name bytes.
            ByteDataHolder ds = new ByteDataHolder((byte)2, bits, (byte)0x00);
            clientdata = ds;
            sock = new Socket(host,port);
            InputStream in = sock.getInputStream();
            OutputStream out = sock.getOutputStream(); 
            byte[] d = ds.getData();
            out.write(d);
            out.flush();
	        
	    	int x = 0;	int count=0;
	    	byte[] daten = new byte[10000000];
	    	// A single read is taken as the whole reply, so a reply that arrives in several pieces
	    	// is cut at the first one.
	    	int pos = in.read(daten);
        	// Drops the 17 header bytes and the 2 trailing bytes. Example: pos 119 keeps 100
        	// bytes, copied from offset 17.
        	byte[] real = new byte [pos-19];
	    	System.arraycopy(daten, 17, real, 0, real.length);
	    	// The ".." check happens before any file is opened. The IOException goes to the catch
	    	// below, which only prints it.
	    	if (hasParentReference(name)){
	    		throw new IOException("Invalid file name "+name);
	    	}
	        FileOutputStream fo = new FileOutputStream(appDir+name);
	        fo.write(real);
	        fo.flush();
	        fo.close();	                        
	        in.close();
	        out.close();
	        sock.close();
	        
	        
        } 
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Diese Methode schickt einen 0x05 an den Server
     * und liest dann so lange, bis der Socket zugemacht wird
     */
    public ControlState getControlState() {
    	ControlState result=null;
        // Requests command 5 with no payload and, on status 0, builds a ControlState from the
        // reply payload; otherwise it returns null.
        if (WebConfig.getBb().equals("0")){
	    	try {
			    if (sock== null || sock.isClosed()){
			        connect();
			    }
			    String fileName = "ControlState.dat";
			    in = sock.getInputStream();
			    out = sock.getOutputStream(); 
			    byte[] fn = fileName.getBytes();
			    byte[] bs = new byte[]{(byte)75, (byte)83, (byte)71, (byte)77, (byte)82, (byte)83, (byte)84, (byte)80,(byte)49,(byte)48,(byte)48, (byte)5, 0, 0, 0, 0, 0, 0, 0}; //KSGMRSTP100 + 0x05, 19 Bytes

	            byte[] all = bs;
	            out.write(all);
	            out.flush();
	            clientdata = new ByteDataHolder(all);		        
	            
                //Warten auf Antwort vom Server...
	            DataInputStream di = new DataInputStream(in);
	            ByteArrayOutputStream bo = new ByteArrayOutputStream();
	            int numBytes=0;
	            byte[] byteBuff = new byte[1024];
	            try{
	            	while ( -1 != (numBytes = di.read(byteBuff))) {
	                    bo.write(byteBuff, 0, numBytes);
	                    if (sock.isClosed()){
	                        connect();
	                        in = sock.getInputStream();
	                    }
	                }
	            }
	            catch (SocketException se){
	                System.out.println("Download complete");
	            }	            
	            byte[] answer = bo.toByteArray();
	            serverdata = new ByteDataHolder(answer);
	            error = answer[12];
	            LengthCalculator calc = new LengthCalculator(answer[13], answer[14], answer[15], answer[16], LengthCalculator.LITTLE_ENDIAN);
	            int lang = calc.getLaenge();
	            byte[] real = new byte [lang];
	            System.arraycopy(answer, 17, real, 0, lang);
	            if (error ==0){
		            ByteArrayInputStream bin = new ByteArrayInputStream(real);
	            	// Parsed from memory, so the result does not depend on the socket, which the
	            	// finally block closes.
	            	result = ControlState.loadFromStream(bin);
	            }
	            if (error ==16){
	                System.out.println("File not found on server");
	            }
	            if (error ==1){
                	System.out.println("Time out");
                }
			} catch (IOException e) {
			    if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4 ){
			        TodayThread.SYNCHRONISATION = -2;
			    }
			} catch (ArrayIndexOutOfBoundsException e) {
				error = -1; //Antwort zu kurz
			} catch (NullPointerException e) {
				//Socket konnte nicht geöffnet werden
			} finally {
			    try {
				    out.close();
				    in.close();
					sock.close();
				} catch (Exception e) {
				}
			}
	    }
	    else{
		  	if (WebConfig.CLOUD==1){
			    result = clc.getControlState();
		  	}
		  	else{
		  		result = clb.getControlState();
		  	}
		}
	    return result;
    }
    /**
     * Setzt Datum und Uhrzeit des Controllers
     * @param weekday
     * @param day
     * @param month
     * @param year
     * @param hour
     * @param minute
     * @param sekunde
     */
    public void setControlerDate(int weekday, int day, int month, int year,
                         	int hour, int minute, int sekunde){
	    // Sends command 17 with an 8-byte payload: weekday, day, month, the year in two bytes,
	    // hour, minute and second.
	    if (WebConfig.getBb().equals("0")){
			try {
			    if (sock== null || sock.isClosed()){
			        connect();
			    }
			    in = sock.getInputStream();
			    out = sock.getOutputStream(); 
				byte[] pre = {75, 83, 71, 77, 82, 83, 84, 80,49,48,48}; //KSGMRSTP100
				byte[] pre2 = {(byte)17, 0}; //daten für control
				byte[] lange = new byte[4];
			    byte[] data = new byte[8];
			    //s1
			    data[0] = (byte)weekday;
			    //s2
			    data[1] = (byte)day;
			    //s3
			    data[2] = (byte)month;
			    //s4 und s5
				String hexjahr = Integer.toHexString(year);
				// Pads the hex year to four digits, so that the first two digits give the high
				// byte and the rest give the low byte. Example: 1000 is "3e8", padded to "03e8",
				// which gives 3 and 232 (stored as byte -24).
				if (hexjahr.length()<4) hexjahr="0"+hexjahr;
				String first = hexjahr.substring(0,2);
				String last = hexjahr.substring(2,hexjahr.length());
				data[3] = (byte)(Integer.parseInt(first, 16));
				data[4] = (byte)(Integer.parseInt(last, 16));
				//s6
				data[5] = (byte)hour;
				//s7
				data[6] = (byte)minute;
				//s8
				data[7] = (byte)sekunde;
				LengthCalculator calc = new LengthCalculator(8, LengthCalculator.LITTLE_ENDIAN);
				lange[0] = calc.getByte1();
				lange[1] = calc.getByte2();
				lange[2] = calc.getByte3();
				lange[3] = calc.getByte4();
				byte[] crc = new byte[2];
				//wir erstellen einen array, der alles enthält, eingeschlossen data
				byte[] all = new byte[11+2+4+8+2];
			    System.arraycopy(pre, 0, all, 0, 11);
			    System.arraycopy(pre2, 0, all, 11, pre2.length);
			    System.arraycopy(lange, 0, all, 13, lange.length);
			    System.arraycopy(data, 0, all, 17, data.length);
			    System.arraycopy(crc, 0, all, 17+data.length, crc.length);
			    
	            out.write(all);
	            clientdata = new ByteDataHolder(all);
	            //Warten auf Antwort vom Server...
	            DataInputStream di = new DataInputStream(in);
	            ByteArrayOutputStream bo = new ByteArrayOutputStream();
	            int numBytes=0;
	            byte[] byteBuff = new byte[1024];
	            try{
	            	while ( -1 != (numBytes = di.read(byteBuff))) {
	                    bo.write(byteBuff, 0, numBytes);
	                    if (sock.isClosed()){
	                        connect();
	                        in = sock.getInputStream();
	                    }
	                }
	            }
	            catch (SocketException se){
	            }
	            byte[] answer = bo.toByteArray();
	            serverdata = new ByteDataHolder(answer);
	            error = answer[12];
	            calc = new LengthCalculator(answer[13], answer[14], answer[15], answer[16], LengthCalculator.LITTLE_ENDIAN);
	            int lang = calc.getLaenge();
	            byte[] real = new byte [lang];
	            System.arraycopy(answer, 17, real, 0, lang);
	            if (error ==0){
	            	System.out.println("Date synchronized");
	            }
	  	        
			} catch (Exception e) {
			    if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4 ){
			        TodayThread.SYNCHRONISATION = -2;
			    }
			    e.printStackTrace();
			} finally {
			    try {
				    out.close();
				    in.close();
					sock.close();
				} catch (Exception e) {
				}
			}
	    }
		else{
		  	if (WebConfig.CLOUD==1){
		  		clc.setControlerDate(weekday, day, month, year, hour, minute, sekunde);
		  	}
		  	else{
		  		clb.setControlerDate(weekday, day, month, year, hour, minute, sekunde);
		  	}
		}
    }
    
	
	
	/**
	 * main-methode
	 * @param args
	 */
    public static void main(String[] args) {
    	// Whether this runs in direct or delegated mode depends on WebConfig, as for any
    	// constructor call.
    	Client c = new Client("192.168.0.104", 10050,"C:/temp");
    	c.checkAndRepairCard();
    	
		// Prints the field directly; in delegated mode the delegate's status would only be
		// available through getError.
		System.out.print("ERROR="+c.error);
	}
    
    /**
     * Info-Methode des Clients
     * @return ByteDataHolder
     */
	public ByteDataHolder getClientdata() {
		// Null until a direct-mode request has been built.
		return clientdata;
	}
	
	/**
     * Info-Methode des Servers
     * @return ByteDataHolder
     */
	public ByteDataHolder getServerdata() {
		// Null until a direct-mode reply has been stored.
		return serverdata;
	}
	
	/**
	 * Sends the same request as initializeCard over the current sock, without calling connect and
	 * without the 5-second wait. If sock is null, the NullPointerException is caught and nothing
	 * is sent.
	 */
	public void testing(){
    	error = -1;
	    //senden
	    try {
			in = sock.getInputStream();
			out = sock.getOutputStream(); 
	        byte[] bs = new byte[]{(byte)75, (byte)83, (byte)71, (byte)77, (byte)82, (byte)83, (byte)84, (byte)80,(byte)49,(byte)48,(byte)48, (byte)34, 0, 0, 0, 0, 0, 0, 0}; //KSGMRSTP100 + Initialisieren, 19 Bytes
	        byte[] all = bs;
	        out.write(all);
	        out.flush();
	        clientdata = new ByteDataHolder(all);
	        DataInputStream di = new DataInputStream(in);
	        ByteArrayOutputStream bo = new ByteArrayOutputStream();
	        int numBytes=0;
	        byte[] byteBuff = new byte[1024];
	        try{
	        	while ( -1 != (numBytes = di.read(byteBuff))) {
	                bo.write(byteBuff, 0, numBytes);
	                if (sock.isClosed()){
	                    connect();
	                    in = sock.getInputStream();
	                }
	            }
	        }
	        catch (SocketException se){
	            System.out.println("Format complete");
	        }
	        byte[] answer = bo.toByteArray();
	        if (answer.length > 12){
		        error = answer[12];
		        if (error ==0){
		            System.out.println("SD Card initialized");
		        }
		        if (error ==1){
		            System.out.println("Timeout");
		        }
		        if (error ==16){
		            System.out.println("no SD Card");
		        }
	        }    
        } catch (IOException e) {
		    if (!TodayThread.UPDATE_POSTED && FAILED_COUNT>=4 ){
		        TodayThread.SYNCHRONISATION = -2;
		    }
		} catch (NullPointerException e) {
			//Socket nicht vorhanden
		} finally {
		    try {
			    out.close();
			    in.close();
				sock.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Reads switches from external client device
	 * @return byte[] werte of defined length 1 bin is one byte, 2 bin = 1 hex is one byte
	 */
	public byte[] getSwitches() {
		byte[] result = null;
		// Only delegated mode reads switches, from clc if it exists and otherwise from clb. In
		// direct mode the result is null.
		if (!WebConfig.getBb().equals("0")){
  			result = clc != null ? clc.getSwitches() : clb.getSwitches();
		}
		return result;
	}

	/**
	 * Sets switches of external client device
	 * @param werte byte[] of all properties (switches and gain settings)
	 */
	public void setSwitches(byte[] werte){
		// In direct mode this does nothing; otherwise it goes to clc if it exists, else to clb.
		if (!WebConfig.getBb().equals("0")){
  			if (clc != null) clc.setSwitches(werte); else clb.setSwitches(werte);
		}
	}
	
    /**
     * Prüft, ob ein Dateiname auf ein übergeordnetes Verzeichnis verweist
     * @param name Path und Name der Datei
     * @return true, wenn ein Pfadelement ".." ist
     */
	private static boolean hasParentReference(String name){
		// Splits on both "/" and "\". Example: "a/../b" gives true, while "..data" or "a..b" give
		// false, because only whole elements are compared.
		for (String part : name.split("[/\\\\]")){
			if (part.equals("..")) return true;
		}
		return false;
	}
	
    /**
     * Aktives Warten, Laufzeit ist unabhängig von der System Leistung
     * @param n Wartezeit in Sekunden
     */
	public static void waiting(int n){
	    // Busy-waits on the system clock, keeping the thread running instead of sleeping. Example:
	    // n = 5 loops until 5000 ms have passed.
	    long t0, t1;
	    t0 =  System.currentTimeMillis();
	    do{
	        t1 = System.currentTimeMillis();
	    }
	    while (t1 - t0 < n * 1000);
	}
	
    /**
     * returns a Set of Properties, which is set in the external device
     * @return Properties p
     */
	public Properties getFUControlParams() {
		Properties p= null;
		// Only the ClientBlackBox delegate supplies these parameters; with ClientCloud or in
		// direct mode the result is null.
		if (!WebConfig.getBb().equals("0") && clb != null){
  			p = clb.getFUControlParams();
		}
		return p;
	}

}
