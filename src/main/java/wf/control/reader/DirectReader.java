/*
 * Opens a Worker on an address and, on its own thread started from the constructor, prints the
 * Worker's data to standard output about once per second. Every exception in the loop is swallowed
 * and retried after one second, and the loop never ends. The address comes from a single argument,
 * or a fixed default otherwise.
 */
package wf.control.reader;

import java.io.IOException;

/**Directes Auslesen des Buffers
 * @see ClientGui
 **/
public class DirectReader extends Thread {

    Worker w = null;

    public DirectReader(String ip) throws IOException {
        w = new Worker(ip);
        start();
    }

    public void run() {
        while (true)
            try {

                System.out.println(w.getData());
                System.out.println();
                sleep(1000);

            } catch (Exception e) {
                try { sleep(1000); } catch (InterruptedException ie) { }
            }
    }

    public static void main(String[] args) {
        try {

            String ip = "";
            // Only exactly one argument is used as the address; zero or several arguments fall
            // back to the default.
            if ((args != null) && (args.length == 1)) {
                ip = args[0];
            } else {
                ip = "192.168.0.104";
            }
            new DirectReader(ip);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
