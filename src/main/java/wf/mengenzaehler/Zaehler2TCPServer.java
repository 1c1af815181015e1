/*
 * A daemon thread serving counter totals on TCP port 10099, one client at a time. When
 * MENGENZAEHLER is 2, each accepted connection receives one name=value line per non-null counter.
 * Each value is the archived ZaehlerServlet.ZAEHLER value plus the matching ZAEHLERTODAY value,
 * and the socket is then closed. In any other mode the connection is closed with nothing written.
 * If the port can't be bound, server stays null and run ends at once.
 */
package wf.mengenzaehler;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import util.WebConfig;

/**
 * Für Airleader Info Tool, Zählerwerte für Airflow->Compressors Anzeige,
 * immer Today value + archivierter Wert, über Port 10099 verfügbar.
 *
 * Protokoll: Zählername="aktuelle Zählerwert"
 */
public class Zaehler2TCPServer extends Thread{

	ServerSocket server = null;

	public Zaehler2TCPServer(){
		this.setName("Zaehler2TCPServer");
		this.setDaemon(true);
		try{
			server = new ServerSocket(10099);
			System.out.println("TCP zaehler Server started");
		}catch(Throwable e){
			e.printStackTrace();
		}
		this.start();
	}
	public void run(){
		while( server != null && !server.isClosed() ){

			 OutputStream out = null;
			 Socket client = null;
			 try{
				 client=server.accept();
				 out = client.getOutputStream();

				 ByteArrayOutputStream bo = new ByteArrayOutputStream();
				 if( WebConfig.MENGENZAEHLER == 2 ){
						Zaehler[] counters = ZaehlerServlet.ZAEHLER.zaehler;
						//start at 1
						for(int i =1 ;i < counters.length;i++){
							 if(counters[i] != null){
								 //add todays value
								 long heute = 0;
								 // A missing today counter counts as 0.
								 if(ZaehlerServlet.ZAEHLERTODAY.zaehler[i] != null){
									 heute =  ZaehlerServlet.ZAEHLERTODAY.zaehler[i].getValue();
								 }

								 String line = counters[i].getName()+"="+(counters[i].getValue()+heute)+"\r\n";
								 bo.write(line.getBytes());
							 }
						}
						// The whole reply is built in memory and sent with a single write.
						bo.flush();
						out.write(bo.toByteArray());
				 }

				 out.flush();
				 out.close();
				 // The next client is accepted only after this one-second pause.
				 this.sleep(1000);
			 }catch(Throwable e){
				 e.printStackTrace();
			 }finally{
				 // Closing in finally releases the socket even when the write or the pause fails.
				 if(client != null){
					 try{
						 client.close();
					 }catch(Throwable e){
					 }
				 }
			 }

		}
	}
}
