package wf.applet;

import java.net.URL;

import javax.swing.JApplet;

/**
 * Der Starter für die Applet Verbindung
 */
public class Starter extends JApplet {
   
  /**
   * getParameter returns null if the page omits "host". The value is passed on unchecked.
   */
  public void init() {
    String host = this.getParameter("host");
    MainFrame mf = new MainFrame(this, host);
    mf.show();
  }
 
    /**
     * Lädt die HTML Seite neu und führt folgt damit 
     * alle Zustands änderungen des Browsers nach.
     */
    public void closeIt() {
      try {
        System.out.println("Lade neue Seite");
        URL url = getCodeBase();
        String pfad = url.getPath();
        // This assumes the code base path ends with a slash. For example, "/app/" becomes
        // "/app/applet.jsp".
        pfad = pfad+"applet.jsp";
        url = new URL(url, pfad);
        System.out.println(url.toString());
        this.getAppletContext().showDocument(url);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      finally {
        // destroy runs even if building the URL or showing the page fails.
        destroy();
      }
    }
  
}
