/*
 * Polls the data server on port 20050 about once per second, reading each reply to end of stream
 * and picking values out of semicolon-separated "key=value" text. Without a GUI it prints time and
 * pressure to standard output; with one it writes time, pressure and consumption into the
 * ClientGui labels. Both constructors open a socket and start the thread, and run then replaces
 * that socket on each round.
 */
package wf.control.reader;

import de.zentemex.Parser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.Socket;
import java.util.StringTokenizer;

/** Testclient für den Datenserver, wahlweise mit Anzeige in ClientGui
 * @see ClientGui
 */

public class TestClient extends Thread {

    Socket sock=null;
    String ip="";
    ClientGui gui=null;

    public TestClient(String ip) {
        this.ip=ip;
        try {
            sock = new Socket(ip, 20050);
        } catch (Exception e) {
            e.printStackTrace();
        }
        start();
    }
    
    public TestClient(ClientGui g){
    	gui=g;
    	// Takes the address from the GUI's text field once, when the client is created.
    	ip=gui.IP.getText();
        try {
            sock = new Socket(ip, 20050);
        } catch (Exception e) {
            e.printStackTrace();
        }
        start();

    	
    }

    public void run() {

        while (true) {
            try {
                // The previous socket, including the one opened by the constructor, is closed and
                // a fresh connection opened, since the server sends one reply per connection.
                if (sock!=null) sock.close();
                sock=new Socket(ip,20050);
                InputStream in = sock.getInputStream();
                DataInputStream di = new DataInputStream(in);
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                // Lesen
                int numBytes = 0;
                byte byteBuff[] = new byte[1024];
                // Reads until read returns -1, which happens when the server closes the connection
                // after sending.
                while (-1 != (numBytes = di.read(byteBuff))) {
                    bo.write(byteBuff, 0, numBytes);
                    if (sock.isClosed()){
                    	sock=new Socket(ip,20050);
                    	in=sock.getInputStream();
                    }

                }
                // Decoded with the platform default charset.
                String wert=new String(bo.toByteArray());
                if (gui==null) {
                    if ((wert!=null)&&(!wert.equals("")))
                        System.out.println(filter("TimeString",wert)+"=="+filter("Master.AE1",wert)+" bar");
                }
                else {

                	// An empty reply leaves the labels showing their previous values.
                	if ((wert!=null)&&(!wert.equals(""))) {
                        gui.Time.setText(filter("TimeString",wert));
                        gui.Druck.setText(Parser.replace(filter("Master.AE1",wert)+" "+gui.einheitDruck, ".", ","));
                        gui.Verbrauch.setText(Parser.replace(filter("Consumption",wert)+" "+gui.einheitVolumen, ".", ","));
				    }
                    
                }
                
                sock.close();
                // Paces polling at roughly one request per second plus connection time.
                sleep(1000);

            }

            catch (Exception e) {
                // After any failure, such as no server listening, it waits a second and tries
                // again indefinitely.
                e.printStackTrace();
                try {
                    sleep(1000);
                } catch (InterruptedException ie) {
                }

            }
        }

    }

    
    /**
     * Splits src on ';' and, for every piece containing tag anywhere, keeps the last '='-separated
     * token, so the last matching piece wins and no match gives "". Example:
     * "TimeString=12:00:01;Master.AE1=6.5" with tag "Master.AE1" gives "6.5". Matching is by
     * substring, so a short tag can also hit longer keys.
     */
    protected String filter(String tag, String src){
    	String result="";
    	StringTokenizer tok=new StringTokenizer(src,";");
   		while(tok.hasMoreElements()){
    		String pair=(String)tok.nextElement();
    		if (pair.indexOf(tag)!=-1){
    			StringTokenizer t=new StringTokenizer(pair,"=");
    			String w="";
    			while (t.hasMoreElements()){
    				// Leaves w as the last token, so a piece without '=' yields the whole piece.
    				w=(String)t.nextElement();
    			}
    			result=w;
    		}
    			
    			
    	}    	
    	
    	return result;
    	
    }
    
    
    public static void main(String[] args) {
        String ip="";
        // The first argument is the server address; without one the local machine is used.
        if ((args!=null)&&(args.length!=0)){
            ip=args[0];
        }
        else {
           ip="127.0.0.1";
        }
        new TestClient(ip);
        
    }

}
