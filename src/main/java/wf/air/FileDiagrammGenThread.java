/*
 * Polls every five seconds for .LOG files in the configured application directory that have no
 * matching name in the png folder under contextdir, and passes each one to a BinReader and a
 * FileDiagrammGenerator. The constructor starts the thread itself. run checks the configuration
 * and the static isWorking flag, and work2 does one full pass. Each pass rebuilds its name lists
 * from the two directory listings, so between passes only the png folder records which files are
 * done.
 */
package wf.air;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.servlet.ServletContext;

import util.WebConfig;

import wf.air.binaer.BinReader;

public class FileDiagrammGenThread extends Thread
{

	protected String appdir;
	protected String contextdir;
	protected ServletContext context;
    /**
     * Names found in png/, cut to their last 12 characters. All three lists are rebuilt at the
     * start of each work2 pass.
     */
    protected Vector generated = new Vector();
    /**
     * read holds every candidate .LOG name from the application directory, and toGenerate holds
     * those of them not yet in generated.
     */
    protected Vector read = new Vector();
    protected Vector toGenerate = new Vector();
    /**
     * Static, so it is shared by every instance: while one work2 pass runs, run in any instance
     * skips starting another.
     */
    public static boolean isWorking = false;
    
    
    
	public FileDiagrammGenThread(String appDir, String contextDir, ServletContext con)
	{
        setName("FileDiagrammGenThread");
        setDaemon(true);

		appdir = WebConfig.getAppDir();
		contextdir = contextDir;
		context = con;
		start();
		
	}
	
	public void run()
	{
        while(true)
        {
        	try
        	{            	
                // A pass needs WebConfig to report itself configured and to give a non-empty
                // application directory; otherwise the thread just waits for the next round.
                if (!isWorking && WebConfig.isConfigured() && WebConfig.getAppDir()!=null && !WebConfig.getAppDir().equals(""))
                {
                    work2();                
                }
                
                sleep(5000);
        	}
        	catch(InterruptedException e)
        	{
        		break; // the web application stops (CommunicatorServlet.destroy)
        	}
        	catch(Throwable e)
        	{
        		// Any other error is printed and the loop goes on, so one failing pass does not
        		// end the polling.
        		e.printStackTrace();
        	}
        }		
	}

	
	public void work2()
	{
    	try
    	{
        	read = new Vector();
        	toGenerate = new Vector();
        	generated = new Vector();
            
        	File bilddir = new File(contextdir + "/png/");
        	
        	if (bilddir.exists())
    		{
    			String[] list = bilddir.list();
    			if (list!=null)
    			{
        			
        			for (int i=0;i<list.length;i++)
        			{
                        if (list[i].endsWith(".LOG")){
                            // Keeps the last 12 characters, so a png entry named x_ABCDEFGH.LOG is
                            // recorded as ABCDEFGH.LOG. A name shorter than 12 characters throws
                            // here, and the outer catch ends the pass.
                            String f = list[i].substring(list[i].length()-12, list[i].length());
                            if (!generated.contains(f)) generated.add(f);}
        			}
    			}
    		}
    		Date now = new Date();
    		SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
    	 	// Name of the current day's file, in yyyyMMdd.LOG form, which the filter below leaves
    	 	// out.
    	 	String fileString = format1.format(now)+".LOG";
        	               
    		
            
            isWorking = true;
            int i;
            int count=0;
            Date d = new Date();
            long strt = d.getTime();

            File dir = new File(WebConfig.getAppDir()+ "/");
            if(dir.exists())
            {
                String files[] = dir.list();
                String name;
                if(files!=null)
                {
                	
                    for(int i2=0;i2<files.length;i2++)
                    {
                        // Skips names without .LOG anywhere in them, the current day's file and
                        // KOPIE.LOG. The test is case-sensitive, and a name with .LOG in the
                        // middle still passes.
                        if (files[i2].lastIndexOf(".LOG")==-1||files[i2].equals(fileString)||files[i2].equals("KOPIE.LOG"))
                        {
                            continue;
                        }
                        read.add(files[i2]);
                    }
                    
                    for(i=0;i<read.size();i++)
                    {
                    	
                        name = (String)read.elementAt(i);
                        if (!generated.contains(name)) toGenerate.add(name);

                    }
                    for (i=0;i<toGenerate.size();i++)
                    {
                    	name = (String)toGenerate.elementAt(i);
                        System.out.println("File "+ name + " detected");
                        try
                        {
                        BinReader file = new BinReader(WebConfig.getAppDir()+ "/" + name);
                        file.loadAll();
                        FileDiagrammGenerator fdgen = new FileDiagrammGenerator(WebConfig.getAppDir(),name, file, contextdir);
                        // Recorded only after loading and generation return. An exception skips
                        // this file, and it is tried again next pass unless png/ then holds
                        // a matching entry.
                        generated.add(name);                            
                        System.out.println("File "+ name + " generiert");
                        }
                        catch(Exception e){e.printStackTrace();}
                    }

                    }
                    d = new Date();
                    long endt = d.getTime();
                    long dauer = endt-strt;

                }
    		}                    
    	catch(Exception e){e.printStackTrace();}
        // Placed in finally, so an Exception or Error still clears the flag.
        finally
        {
        isWorking = false;
        }

    	
	}
	
	public static void main(String[] args)
	{
        
	}
	
	
	
}
