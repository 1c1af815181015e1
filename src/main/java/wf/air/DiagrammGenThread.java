package wf.air;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletContext;

import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;

/**
 * Ein Thread, der alle 20 Sekunden die Logdatei des aktuellen Tages liest,
 * den Status der Module des letzten Eintrags im Kontext ablegt und die
 * Diagramme erzeugt.
 */
public class DiagrammGenThread extends Thread {

    protected String appdir;

    protected String contextdir;

    protected ServletContext context;

    /**
     * Konstruktor
     * 
     * @param appDir
     *            String
     */
    public DiagrammGenThread(String appDir, String contextDir,
            ServletContext con) {
        setName("DiagrammGenThread");
        // As a daemon the thread does not keep the JVM alive once the other threads have ended.
        setDaemon(true);
        this.appdir = appDir;
        this.contextdir = contextDir;
        this.context = con;

        // Zuerst den Tagesname der Dateien finden.
        Date now = new Date();
        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");

        String fileString = format1.format(now) + ".LOG";

        // The thread runs as soon as the object is constructed; calling start again would throw
        // IllegalThreadStateException.
        start();
    }// DiagrammGenThread

    /**
     * run methode des Threads
     */
    @Override
    public void run() {

        while (true) {
            try {

                Date now = new Date();
                SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");

                // The name is recomputed on every pass, so after midnight the next day's file is
                // read.
                String fileString = format1.format(now) + ".LOG";

                File f = new File(appdir + "/" + fileString);
                if (f != null && f.exists()) {

                    BinReader file = new BinReader(appdir + "/" + fileString);
                    file.loadAll();

                    if (file.getEntries() != null
                            && file.getEntries().length > 0) {

                        int last = (file.getEntries().length - 1);

                        // Nur, wennd der letzte Eitrag existiert
                        BinEntry entry = file.getEntries()[last];
                        if (entry != null) {

                            BinModul[] modules = entry.getModules();

                            if (modules != null) {
                                // Farbe je Modul nach dessen Status
                                String[] comps = new String[64];
                                for (int i = 0; i < modules.length; i++) {
                                    int nummer = modules[i].getNummer();
                                    String wert = "";

                                    // Later checks override earlier ones: error or S gives red
                                    // over R1 green over M yellow over B blue; no flag set leaves
                                    // an empty string.
                                    if (modules[i].getB() == 1) {
                                        wert = "blue";
                                    }// if

                                    if (modules[i].getM() == 1) {
                                        wert = "yellow";
                                    }// if

                                    if (modules[i].getR1() == 1) {
                                        wert = "#00FF00";
                                    }// if

                                    if (modules[i].getError() == 1
                                            || modules[i].getS() == 1) {
                                        wert = "red";
                                    }// if

                                    comps[nummer - 1] = wert;
                                }// for i

                                // Replaces the previous array; it is only updated when the last
                                // entry has modules.
                                context.setAttribute("LASTENTRY", comps);

                            }// (modules!=null)

                        }// if entry!=null

                    }// if file.getEntries()!=null

                    // The diagrams are generated whenever the day's file exists, even if it has no
                    // entries.
                    new DiagrammGenerator(appdir, file, contextdir);
                    System.out.println("Daten wurden aktualisiert");
                }// if f!=null

                sleep(20000);
            } catch (InterruptedException e) {
                break; // the web application stops (CommunicatorServlet.destroy)
            } catch (Throwable e) {
                // Catching Throwable keeps the loop alive after any failure in a pass.
                e.printStackTrace();
                try {
                    sleep(20000);
                } catch (InterruptedException ie) {
                    break;
                }
            } // try catch
        }// while true
    }// run

    public static void main(String[] args) {

    }// main
}// class DiagrammGenThread
