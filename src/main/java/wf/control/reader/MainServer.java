/*
 * Serves Worker data over TCP port 20050, on a thread started from either constructor. Each loop
 * round first fetches the current data string, then blocks in accept, writes the string to that
 * one client and closes the connection. A client therefore gets data fetched before it connected.
 * Every exception is ignored and the loop goes on.
 */
package wf.control.reader;

import de.zentemex.TextFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**Liest die Daten aus und stellt sie auf Port 20050 zur Verfügung
 * @see ConfigMain
 */
public class MainServer extends Thread {

    /**
     * Bound in the field initializer, so either constructor throws IOException when port 20050
     * cannot be bound.
     */
    ServerSocket server = new ServerSocket(20050);
    Worker w = null;

    /**Server Lies die IP-adresse aus ip.conf
     * @throws IOException
     */
    public MainServer() throws IOException {
    	TextFile file= new TextFile("ip.conf");
        // The file content is passed to Worker as read, without trimming.
        String ip = file.read();
        w = new Worker(ip);
        System.out.println("Server running on Port 20050, Control on "+ip);
        start();
    }

    /** Server mit vorgegebener IP
     * @param ip
     * @throws IOException
     */
    public MainServer(String ip) throws IOException {
        w = new Worker(ip);
        System.out.println("Server running on Port 20050");
        start();
    }

    public void run() {
        while (true)
            try {
                // Fetched before accept, so the value may have been waiting while no client was
                // connected.
                String wert=w.getData();
                try (Socket client = server.accept()) {
                InputStream in = client.getInputStream();
                OutputStream out = client.getOutputStream();
                out.write(wert.getBytes());
                out.flush();
                // Closing the streams ends the reply; clients read until end of stream.
                out.close();
                in.close();
                client.close();
                }
                System.gc();

            } catch (Exception e) {
            }
    }

    public static void main(String[] args) {
        try {
            new MainServer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
