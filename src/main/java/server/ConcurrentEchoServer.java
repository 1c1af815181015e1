/*
 * Accepts TCP connections on a fixed port and hands each one to its own EchoClient thread, passing
 * along the server directory against which that thread resolves requested file names.
 */
package server;

import java.net.ServerSocket;
import java.net.Socket;

public class ConcurrentEchoServer implements Runnable {
    Thread listener;
    ServerSocket server;
    protected String serverdir;
    int port;

    public static void main(String[] args) {
		new ConcurrentEchoServer((10050),"C:/serverdir/");
    }

    public  ConcurrentEchoServer (int port,String dir) {
        try {
            serverdir = dir;
            // If binding fails, the exception is printed and no listener thread is started.
            server = new ServerSocket (port);
            listener = new Thread (this);
            listener.start();
            System.out.println("Server starts with Server-Directory '"+serverdir+"'. Listening on port "+ port);
        } catch (Exception e) { e.printStackTrace(); }
    }

    public void run() {
        try {
            while(true) {
                Socket client = server.accept();
                EchoClient ec = new EchoClient(client);
                // Set before start() so the new thread sees the directory.
                ec.serverdir = serverdir;
                ec.start();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
