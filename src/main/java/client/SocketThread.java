package client;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * this class implements a Thread, running all the time, checking a DataDirectory once a day: every .LOG file on the server
 * that is missing locally (except the one of the actual date, yyyyMMdd.LOG) is fetched from the server
 */
public class SocketThread extends Thread {
	protected String host;
	protected String port;
	protected String path;
	protected int portint;
	/**
	 * 86,400,000 ms, which fits in an int before widening to long.
	 */
	private long duration=24*3600*1000;
	
	public SocketThread(){
		super();
	}
	
	public SocketThread(String host,String port,String path){
		// Fields are set before start(), since run() reads them at once. A non-numeric port throws
		// here, and the thread never starts.
		super();
		this.host=host;
		this.port=port;
		portint=Integer.parseInt(port);
		this.path=path;
		start();
	}
	
	public void run(){
		// Kept outside the loop, so names left after an exception are fetched again on the next
		// pass.
		Vector fetch=new Vector();
		while(true){
			Date datum=new Date();
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			String heute=format.format(datum)+".LOG";
			try {
				File dir=new File(path);
				if(dir!=null && dir.exists()){
					String[] localfiles=dir.list();
					if(localfiles!=null){
						Client cl=new Client(host,portint,path+"/");
						String[] remotefiles=cl.sendGetFileList();
						cl=null;
						if(remotefiles!=null){
							//check there to be copied
							for (int i = 0; i < remotefiles.length; i++) {
								boolean exists=false;
								String rem=remotefiles[i];
								//if it is today or not a .LOG file
								// ignore it
								if(!rem.equalsIgnoreCase(heute) && rem.indexOf(".LOG")!=-1){
									//check if to copy
									for (int a = 0; a < localfiles.length; a++) {
										if(rem.equals(localfiles[a]))exists=true;
									}
									// Skips names that resolve outside the data directory, e.g.
									// "../x.LOG".
									if(!exists && isInsideDir(dir,rem))fetch.add(rem);
								}
							}
						}
					}
				}
				//fetch every file collected in fetch
				for (int i = 0; i < fetch.size(); i++) {
					String fn=(String) fetch.elementAt(i);
					Client cl=new Client(host,portint,path+"/");
					cl.getFile(fn);
					cl=null;
				}
				fetch.clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
			//in 24h again, also after a failed pass
			try { sleep(duration); } catch (InterruptedException ie) { }
		}
	}
	
	private static boolean isInsideDir(File dir,String name) throws IOException {
		String base=dir.getCanonicalPath();
		// The trailing separator stops a sibling such as "C:/austausch2/x" from matching base
		// "C:/austausch".
		if(!base.endsWith(File.separator))base+=File.separator;
		String target=new File(dir,name).getCanonicalPath();
		return target.startsWith(base);
	}
	
	public SocketThread(Runnable target){
		super(target);
	}
	
	public SocketThread(ThreadGroup group,Runnable target){
		super(group,target);
	}
	
	public SocketThread(String name){
		super(name);
	}
	
	public SocketThread(ThreadGroup group,String name){
		super(group,name);
	}
	
	public SocketThread(Runnable target,String name){
		super(target,name);
	}
	
	public SocketThread(ThreadGroup group,Runnable target,String name){
		super(group,target,name);
	}
	
	public SocketThread(ThreadGroup group,Runnable target,String name,long stackSize){
		super(group,target,name,stackSize);
	}
	
	public static void main(String[] args) {
		Date datum=new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String val=format.format(datum);

		System.out.println(val);
		
		// Starts itself in the constructor and, not being a daemon, keeps the JVM running.
		SocketThread thread=new SocketThread("localhost","10050","C:/austausch/");

	}

}
