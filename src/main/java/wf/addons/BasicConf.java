/*
 * Loads basicConf.conf into the static fields and returns its "start" value, which is null when
 * the key is absent and "" when reading fails. When "install" is missing or 0, the current time is
 * stamped as install date, rc and applet-terminator are reset, and the file is rewritten.
 */
package wf.addons;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Properties;

public class BasicConf
{
	public static long DATUM=0;
	public static String rc="0";
	public static String customer="";
	public static int REMOTECONTROL_CODE=1;
	public static int ASM_CODE=2;
	public static int COMPLETE_CODE=3;
	public static String username="";
	public static String password="";
	public static String appletTerminator="";
	
	public static String readConfig(String directory)
	{
		String result="";
		// The directory is joined without a separator, so it must already end with one.
		String file=directory+"basicConf.conf";
		Properties p=new Properties();

        try
        {
         FileInputStream fi=new FileInputStream(file);
         p.load(fi);	
         result=p.getProperty("start");
         String date=p.getProperty("install","0");
         rc=p.getProperty("rc","0");
         username=p.getProperty("username","");
         password=p.getProperty("password","");
         appletTerminator=p.getProperty("applet-terminator","1");
         DATUM=Long.parseLong(date);
         fi.close();
         // Only a first run without an install time writes the file back.
         if (DATUM==0)
         {
           DATUM=(new Date()).getTime();
           p.setProperty("install",DATUM+"");
           p.setProperty("rc","0");
           p.setProperty("applet-terminator","1");
           
           try
           {
            FileOutputStream fo=new FileOutputStream(file);
            p.store(fo,"BASIC-CONF");
            fo.close();
           }catch(Exception ex) {ex.printStackTrace();}
         }
        }catch(Exception e) {e.printStackTrace();}
        
       return result;
	}
}
