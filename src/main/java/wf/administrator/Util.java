/*
 * Reads a web application's station name from the WEB-INF/airconf properties file of a sibling
 * context, falling back to "undefined".
 */
package wf.administrator;

import java.io.FileInputStream;
import java.util.Properties;

public class Util
{
    /** liest den Stationsnamen */
    public static String getStationName(String contextPath, String fromPath)
    {
        String result = "";
        // Plain concatenation: "/srv/apps/admin/" and "/s1" give
        // "/srv/apps/admin/../s1/WEB-INF/airconf", so fromPath must end with a separator.
        String newPath = fromPath + ".." + contextPath + "/WEB-INF/airconf";
        try
        {
            Properties p = new Properties();
            FileInputStream fi = new FileInputStream(newPath);
            p.load(fi);
            result = p.getProperty("station", "undefined");
            fi.close();
        }
        catch(Exception e)
        {
            //nix
        }
        
        if(result==null || result.equals(""))
        {
            result = "undefined";
        }
        return result;
    }//Eof: getStationName
}//Eoc: Util
