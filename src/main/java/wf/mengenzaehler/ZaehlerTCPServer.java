/*
 * Serves the total counters over TCP on port 10099. Each connection receives one name=value line
 * per counter from index 1 of ZaehlerServlet.ZAEHLER and is then closed. The thread is a daemon
 * started by its own constructor, and it loops until the socket is closed, which
 * ZaehlerServlet.destroy does.
 */
package wf.mengenzaehler;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import util.WebConfig;

public class ZaehlerTCPServer extends Thread
{
    /**
     * Package-visible so ZaehlerServlet.destroy can close it, which makes the blocked accept throw
     * and ends the loop.
     */
    ServerSocket server = null;

    public ZaehlerTCPServer()
    {
        setName("ZaehlerTCPServer");
        setDaemon(true);
        try
        {
            // The server listens on port 10099. If binding fails, the error is printed and
            // server stays null.
            server = new ServerSocket(10099);
            System.out.println("TCP zaehler Server started");
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        start();
    }

    public void run()
    {
        while (server != null && !server.isClosed())
        {

            OutputStream out = null;
            Socket client = null;
            try
            {
                client = server.accept();
                out = client.getOutputStream();
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                // In mode 0 the client gets an empty reply before the connection is closed.
                if (WebConfig.MENGENZAEHLER == 0)
                {
                    // Es wird nix gezeigt!
                }
                else
                {

                    // ZAEHLER is read without a null check; the servlet creates it before this
                    // server.
                    Zaehler[] counters = ZaehlerServlet.ZAEHLER.zaehler;
                    for (int i = 1; i < counters.length; i++)
                    {
                        if (counters[i] != null)
                        {
                            String line = counters[i].getName() + "=" + counters[i].getValue() + "\r\n";
                            bo.write(line.getBytes());
                        }
                    }
                    bo.flush();
                    out.write(bo.toByteArray());
                }
                out.flush();
                out.close();
                // A one-second pause follows each client, so replies come at most once per second.
                sleep(1000);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (client != null)
                {
                    try
                    {
                        client.close();
                    }
                    catch (Throwable e)
                    {
                    }
                }
            }
        }
    }
}
