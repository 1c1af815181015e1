/*
 * Drives a servlet container's manager application over HTTP to deploy, start, stop, reload,
 * undeploy and list web applications. Every request is built from the static MANAGER_URL, which
 * all instances share: the request-based constructor overwrites it from the serving host and port,
 * and the no-argument constructor reads it to decide whether to load truststore settings, so the
 * URL must be set before that constructor runs. Each call sends a Basic Authorization header from
 * getKrypto and reads the plain-text response line by line; only deployAs reports success and only
 * list returns data.
 */
package wf.administrator;

import de.zentemex.Parser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class ManagerClient
{
    /**
     * Static and mutable, so a change made through any constructor or assignment affects every
     * later request from every instance.
     */
    public static String MANAGER_URL = "http://localhost/manager/";
    
    public ManagerClient()
    {
        // Only for https: loads basicConf.conf from the parent of the working directory and sets
        // the JVM-wide trustStore and trustStorePassword system properties from its store and
        // storepass keys, which then apply to every TLS connection in the process; any failure is
        // printed and the properties stay as they were.
        if(MANAGER_URL.startsWith("https"))
        {
            File f = new File("");
            String path = f.getAbsoluteFile() + "/../basicConf.conf";
            try
            {
                Properties p = new Properties();
                try (FileInputStream fis = new FileInputStream(path))
                {
                    p.load(fis);
                }
                String store = p.getProperty("store");
                String pw = p.getProperty("storepass");

                System.setProperty("javax.net.ssl.trustStore", store);
                System.setProperty("javax.net.ssl.trustStorePassword", pw);
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }
    
    public ManagerClient(HttpServletRequest request)
    {
        String sn = request.getLocalName();
        int port = request.getLocalPort();
        request.getContextPath();
        
        String pstr = "";
        if(port != 80)
        {
            pstr = ":" + port;
        }
        String host = "http://" + sn + pstr + "/manager/";
        ManagerClient.MANAGER_URL = host;
    }
    
    /**
     * Returns the Base64 form of user:password for the Basic Authorization header, with the text
     * turned into bytes by the platform default charset.
     */
    private String getKrypto()
    {
        String result = "";
        String userPassword = "<MANAGER_USER>:<MANAGER_PASSWORD>";
        
        String encoding = "";
        try
        {
            encoding = new String(Base64.getEncoder().encode(userPassword.getBytes()));
        }
        catch (Exception e)
        {
            encoding = new String(Base64.getEncoder().encode(userPassword.getBytes()));
        }
        result = encoding;
        return result;
    }
    
    public boolean deployAs(String context, String adminpath)
    {
        boolean result = false;
        
        // The war file is taken from a wars subfolder directly under adminpath, so adminpath must
        // end with a separator.
        String war = adminpath + "wars\\airleader.war";
        war = Parser.replace(war, "\\", "/");
        
try
{
    // URL-encoding packs the whole path into one query value, e.g. "C:/a b" becomes "C%3A%2Fa+b";
    // context is appended without encoding.
    war = URLEncoder.encode(war,"UTF-8");
        // Deploy goes through the text/ interface, while the other commands append their name
        // directly to MANAGER_URL.
        String all = MANAGER_URL + "text/deploy?path=" +context +"&war=file:" + war;
        
        URL url = new URL(all);
        URLConnection con = url.openConnection();
        con.setRequestProperty("Authorization", "Basic " + getKrypto());

        try (InputStream in = con.getInputStream())
        {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        
        String line = "";
        int linesize = 0;
        while((line = reader.readLine()) != null)
        {
            // Success depends on the first response line alone, which must begin with "OK"; later
            // lines are only printed.
            if(linesize++ == 0)
                result = line.startsWith("OK");
            System.out.println(line);
        }
        in.close();
        }
}
catch (Exception e){e.printStackTrace();result=false;}

        // Any exception, including the IOException that getInputStream throws for an HTTP error
        // status, leaves false.
        return result;
    }
    
    /**
     * stop, reload, start and remove share one pattern: send the command for the given context
     * path, print each response line, and print but swallow any exception, so callers get no
     * signal of failure.
     */
    public void stop(String context)
    {
        try
        {
            URL url = new URL(MANAGER_URL + "stop?path=" + context);
            URLConnection con = url.openConnection();
            con.setRequestProperty("Authorization", "Basic " + getKrypto());

            try (InputStream in = con.getInputStream())
            {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            
            String line = "";
            int linesize = 0;
            while((line = reader.readLine()) != null)
            {
                System.out.println(line);
            }
            in.close();
            }
        }
        catch (Exception e){e.printStackTrace();}
    }
    
    public void reload(String context)
    {
        try
        {
            URL url = new URL(MANAGER_URL + "reload?path=" + context);
            URLConnection con = url.openConnection();
            con.setRequestProperty("Authorization", "Basic " + getKrypto());

            try (InputStream in = con.getInputStream())
            {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            
            String line = "";
            int linesize = 0;
            while((line = reader.readLine()) != null)
            {
                System.out.println(line);
            }
            in.close();
            }
        }
        catch (Exception e){e.printStackTrace();}
    }
    
    public void start(String context)
    {
        try
        {
            URL url = new URL(MANAGER_URL + "start?path=" + context);
            URLConnection con = url.openConnection();
            con.setRequestProperty("Authorization", "Basic " + getKrypto());

            try (InputStream in = con.getInputStream())
            {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            
            String line = "";
            int linesize = 0;
            while((line = reader.readLine()) != null)
            {
                System.out.println(line);
            }
            in.close();
            }
        }
        catch (Exception e){e.printStackTrace();}
    }
    
    public void remove(String context)
    {
        try
        {
            URL url = new URL(MANAGER_URL + "undeploy?path=" + context);
            URLConnection con = url.openConnection();
            con.setRequestProperty("Authorization", "Basic " + getKrypto());

            try (InputStream in = con.getInputStream())
            {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            
            String line = "";
            int linesize = 0;
            while((line = reader.readLine()) != null)
            {
                System.out.println(line);
            }
            in.close();
            }
        }
        catch (Exception e){e.printStackTrace();}
    }
    
    /**
     * Returns the deployed applications minus a fixed set of paths, sorted by StationWebApp's
     * natural ordering; on an exception it prints a message and returns whatever result holds,
     * null when the failure came before the response was parsed.
     */
    public StationWebApp[] list()
    {
        Vector v = new Vector();
        StationWebApp[] result = null;
        
try
{
        URL url = new URL(MANAGER_URL + "list");
        HttpURLConnection con = (HttpURLConnection)url.openConnection();
        con.setRequestProperty("Authorization", "Basic " + getKrypto());

        try (InputStream in = con.getInputStream())
        {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        
        String line = "";
        int linesize = 0;
        while((line = reader.readLine()) != null)
        {
            // The first line is a status header, not an application.
            if(linesize == 0)
            {
                //overhead, skip
            }
            else
            {
                StationWebApp app = new StationWebApp();

                int spalte = 1;
                // Each line is split on ":" into path, state and session count, and later columns
                // are ignored: "/station:running:2:station" gives path "/station", status 1 and
                // sessions "2". StringTokenizer drops empty fields, so an empty column shifts the
                // later ones left.
                StringTokenizer tok = new StringTokenizer(line,":");
                while(tok.hasMoreElements())
                {
                    String val = (String)tok.nextElement();
                    
                    if(spalte == 1)
                    {
                        app.setPath(val);
                    }
                    if(spalte == 2)
                    {
                        // Every state other than "running" is stored as 0.
                        if(val.equals("running"))
                        {
                            app.setStatus(1);
                        }
                        else
                        {
                            app.setStatus(0);
                        }
                    }
                    if(spalte == 3)
                    {
                        app.setSessions(val);
                    }
                    spalte++;
                }
                v.add(app);
            }
            linesize++;
        }
        in.close();
        
        }
        //******* alles das was nicht bearbeitet werden soll ************
        //v -> app[]
        result = new StationWebApp[v.size()];
        v.copyInto(result);
        v.clear();
        v = new Vector();
        
        // Drops nine fixed paths, among them the root context, the manager and the administrator,
        // so callers see only the remaining applications.
        for(int i=0;i<result.length;i++)
        {
            String my = result[i].getPath();
            boolean addIt = true;
            if(my.equals("/administrator"))
                addIt = false;
            if(my.equals("/admin"))
                addIt = false;
            if(my.equals("/manager"))
                addIt = false;
            if(my.equals("/balancer"))
                addIt = false;
            if(my.equals("/jsp-examples"))
                addIt = false;
            if(my.equals("/"))
                addIt = false;
            if(my.equals("/servlets-examples"))
                addIt = false;
            if(my.equals("/tomcat-docs"))
                addIt = false;
            if(my.equals("/webdav"))
                addIt = false;
            if(addIt)
            {
                v.add(result[i]);
            }
        }
        
        result = new StationWebApp[v.size()];
        v.copyInto(result);
        // Arrays.sort needs StationWebApp to be Comparable; otherwise its ClassCastException ends
        // in the catch below.
        Arrays.sort(result);
}
catch(Exception e)
{
    // The same message is printed for every kind of exception.
    System.out.println("Tomcat 6 or higher");
}
        return result;
    }
    
    
      //T E S T
    public static void main(String[] args)
    {
        //von Hand
        System.setProperty("javax.net.ssl.trustStore", "C:/Program Files (x86)/Airleader/webserver/conf/store");
        System.setProperty("javax.net.ssl.trustStorePassword", "<TRUSTSTORE_PASSWORD>");
        
        // The https URL makes the constructor load basicConf.conf, whose store settings, if found,
        // replace the truststore values set just above.
        ManagerClient.MANAGER_URL = "https://localhost/manager/";
        ManagerClient client = new ManagerClient();
        StationWebApp[] apps = client.list();
        for(int i=0;i<apps.length;i++)
        {
            System.out.println(apps[i].getPath());
        }
    }
}
