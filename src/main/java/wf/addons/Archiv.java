/*
 * Builds ZIP bundles of the application's data directory in two ways. pack() copies data files
 * into a "packed" folder (pack(months) copies only files matching the given months), zips that
 * folder under a station-named, timestamped name and deletes the copies. archivate() moves log,
 * report and config files into a dated Archiv folder and zips them, copying CONFIG.CFG so the live
 * one stays. createArchivDir must run before makeZip because it sets archivname, the name makeZip
 * writes to. The public entry points are synchronized on the instance, so one instance never runs
 * two of them at once over that field.
 */
package wf.addons;

import de.zentemex.Parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import util.FileCopy;
import util.WebConfig;

public class Archiv {
	protected String archivname="";
	
	public Archiv()
	{};
	
	public synchronized void pack()
	{
		String workdir=createPackedDir();
		copyFiles(workdir);
		makeZipPack("",workdir);
	}
	
	public synchronized void pack(String[] months)
	{
		String nn="";
		String pre="";
		String post="";
		for(int i=0;i<months.length;i++)
		{
			if (i==0) pre=months[i];
			if (i==months.length-1) post=months[i];
			// The caller's array is changed in place: dashes are removed after pre and post have
			// kept the original first and last entries, so copyFiles later sees the "YYYYMM" form.
			months[i]=Parser.replace(months[i],"-","");
		}
		// One month, or equal first and last entries, gives that month alone as prefix, otherwise
		// "first--last"; an empty array leaves both "" and so no prefix.
		if (pre.equals(post))
		{
			nn=pre;
		}else
			nn=pre+"--"+post;
		String workdir=createPackedDir();
		copyFiles(months,workdir);
		makeZipPack(nn,workdir);
	}
	
	public synchronized void archivate()
	{
		String arbeitsdir=createArchivDir();
		moveFiles(arbeitsdir);
		makeZip(arbeitsdir);
	}
	
	protected void makeZipPack(String prename,String dir)
	{
		// A non-empty prefix gets a trailing underscore, so station "Demo" with prefix "A--B"
		// yields "DEMO-A--B_" followed by the timestamp and ".zip".
		if (prename!=null) if (!prename.equals("")) prename=prename+"_";
		SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		String dat=sf.format(new Date());
		String name=WebConfig.getStation();
		if (name==null) name="Station";
		if (name.equals("")) name="Station";
		name=replaceSZ(name);
		try
		{
			File pfad=new File(dir);
			if (pfad.exists())
			{
				String[] files=pfad.list();
				if (files!=null)
				{
					ZipOutputStream out=new ZipOutputStream(new FileOutputStream(dir+"/"+name+"-"+prename+dat+".zip"));
					out.setMethod(ZipOutputStream.DEFLATED);
					for(int i=0;i<files.length;i++) {
						// Earlier zips and anything named like states are skipped at the top
						// level; the states folder's files are added below under a "states/" entry
						// path instead.
						if ((files[i].indexOf(".zip")==-1)&&(files[i].indexOf("states")==-1)){
							ZipEntry entry=new ZipEntry(files[i]);
							out.putNextEntry(entry);
	
							FileInputStream fi=new FileInputStream(pfad+"/"+files[i]);
							int size=fi.available();
							byte[] data=new byte[size];
							fi.read(data);
							fi.close();
							fi=null;
							out.write(data);
							data=null;
							out.closeEntry();
						}
						if (files[i].equals("states"))
						{
							File statesDir=new File(pfad+"/states/");
							if (statesDir.exists())
							{
								String[] statesList=statesDir.list();
								for(int z=0;z<statesList.length;z++)
								{
									ZipEntry entry=new ZipEntry("states/"+statesList[z]);
									out.putNextEntry(entry);
			
									FileInputStream fi=new FileInputStream(pfad+"/states/"+statesList[z]);
									int size=fi.available();
									byte[] data=new byte[size];
									fi.read(data);
									fi.close();
									fi=null;
									out.write(data);
									data=null;
									out.closeEntry();
								}
							}
						}
					}
					out.close();
					// Löschen...
					for(int i=0;i<files.length;i++) {
						if (files[i].indexOf(".zip")==-1){
							File f=new File(dir+"/"+files[i]);
							if (!f.isDirectory()) f.delete();
							else
							{
								// File.delete does not remove a non-empty directory, so its
								// entries are deleted first; they are looked up under the states
								// subfolder.
								String[] fils=f.list();
								if (fils!=null)
									for(int y=0;y<fils.length;y++)
									{
										File sfi=new File(dir+"/states/"+fils[y]);
										if (sfi.exists()) sfi.delete();
									}
								f.delete();
							}
						}
					}
				}
			}
		}catch(Exception e){e.printStackTrace();}
	}

	protected void makeZip(String dir)
	{
		try
		{
			File pfad=new File(dir);
			if (pfad.exists())
			{
				// An earlier zip of the same day is kept by storing it inside the new one.
				File vorher=new File(dir+"/"+archivname);
				if (vorher.exists()) vorher.renameTo(new File(dir+"/prev-"+archivname));
				// Listed after the rename, so the "prev-" zip is packed into the new one and then
				// deleted with the other files.
				String[] files=pfad.list();
				if (files!=null)
				{
					ZipOutputStream out=new ZipOutputStream(new FileOutputStream(dir+"/"+archivname));
					out.setMethod(ZipOutputStream.DEFLATED);
					for(int i=0;i<files.length;i++) {
						ZipEntry entry=new ZipEntry(files[i]);
						out.putNextEntry(entry);

						FileInputStream fi=new FileInputStream(pfad+"/"+files[i]);
						int size=fi.available();
						byte[] data=new byte[size];
						fi.read(data);
						fi.close();
						fi=null;
						out.write(data);
						data=null;
						out.closeEntry();
					}
					out.close();
					// Löschen...
					for(int i=0;i<files.length;i++) {
						File f=new File(dir+"/"+files[i]);
						f.delete();
					}
				}
			}
		}catch(Exception e){e.printStackTrace();}

	}

	protected void moveFiles(String destdir) {
		File appdir=new File(WebConfig.getAppDir());
		if (appdir.exists())
		{
			String[] files=appdir.list();
			if (files!=null)
			{
				for(int i=0;i<files.length;i++) {
					// Data files are moved out of the application folder, but CONFIG.CFG is
					// excluded here and copied byte by byte below so the running configuration
					// stays in place.
					if ((files[i].indexOf(".LOG")!=-1 || files[i].indexOf(".CFG")!=-1 || files[i].indexOf(".rpt")!=-1 || files[i].indexOf(".mon")!=-1 || files[i].indexOf(".kw")!=-1) && !files[i].equals("CONFIG.CFG")) {
						// Datenfiles
						File src=new File(WebConfig.getAppDir()+"/"+files[i]);
						File dest=new File(destdir+"/"+files[i]);
						src.renameTo(dest);
					}
				  	if (files[i].equals("CONFIG.CFG"))
				  	{
				  		try
				  		{
				  			FileInputStream fi=new FileInputStream(WebConfig.getAppDir()+"/"+files[i]);
				  			FileOutputStream fo=new FileOutputStream(destdir+"/"+files[i]);
				  			int x=0;
				  			while((x=fi.read())!=-1)
				  				fo.write(x);
				  			fo.flush();
				  			fo.close();
				  			fi.close();
				  		}catch(Exception e) {e.printStackTrace();}
				  	}
				}
			}
		}
	}

	protected void copyFiles(String destdir) {
		File appdir=new File(WebConfig.getAppDir());
		if (appdir.exists())
		{
			String[] files=appdir.list();
			if (files!=null)
			{
				for(int i=0;i<files.length;i++) {
					// Any name containing "states" triggers a copy of the whole states subfolder;
					// a copy that fails is printed and the remaining files are still copied.
					if (files[i].indexOf("states")!=-1)
					{
						File statesDir=new File(destdir+"/states/");
						if (!statesDir.exists()) statesDir.mkdir();
						File srcStatesDir=new File(WebConfig.getAppDir()+"/states/");
						String[] stateFiles=srcStatesDir.list();
						if (stateFiles!=null) {

							for(int s=0;s<stateFiles.length;s++) {
								try
								{
								  File src=new File(WebConfig.getAppDir()+"/states/"+stateFiles[s]);
								  File dest=new File(destdir+"/states/"+stateFiles[s]);
								  FileCopy.copySinceJava14(src,dest,false);
								}catch(Exception e) {e.printStackTrace();}
							}
						}
						
					}
					// Backups, recordings, the packed and Archiv folders, states, mess and reports
					// entries are left out, so a pack never copies its own output folder.
					if (files[i].indexOf(".BAK")==-1 && files[i].indexOf(".REC")==-1 && !files[i].equals("packed") && files[i].indexOf("Archiv")==-1 && files[i].indexOf("states")==-1 && files[i].indexOf("mess")==-1 && files[i].indexOf("reports")==-1) {
						// Datenfiles
						try
						{
						  File src=new File(WebConfig.getAppDir()+"/"+files[i]);
						  File dest=new File(destdir+"/"+files[i]);
						  FileCopy.copySinceJava14(src,dest,false);
						}catch(Exception e) {e.printStackTrace();}
					}

				}
			}
		}

	}

	protected void copyFiles(String[] monate,String destdir) {
		File appdir=new File(WebConfig.getAppDir());
		if (appdir.exists())
		{
			String[] files=appdir.list();
			if (files!=null)
			{
				for(int i=0;i<files.length;i++) {
					if (files[i].indexOf("states")!=-1)
					{
						File statesDir=new File(destdir+"/states/");
						if (!statesDir.exists()) statesDir.mkdir();
						File srcStatesDir=new File(WebConfig.getAppDir()+"/states/");
						String[] stateFiles=srcStatesDir.list();
						if (stateFiles!=null) {

							for(int s=0;s<stateFiles.length;s++) {
								boolean stateCopy=false;
								for(int x=0;x<monate.length;x++)
								{
									// A state file is copied if its name contains any requested
									// month in "YYYYMM" form.
									if (stateFiles[s].indexOf(monate[x])!=-1) stateCopy=true;
								}
								if (stateCopy)
								{
									try
									{
									  File src=new File(WebConfig.getAppDir()+"/states/"+stateFiles[s]);
									  File dest=new File(destdir+"/states/"+stateFiles[s]);
									  FileCopy.copySinceJava14(src,dest,false);
									}catch(Exception e) {e.printStackTrace();}
								}
																
							}
						}
						
					}
					if (files[i].indexOf(".BAK")==-1 && files[i].indexOf(".REC")==-1 && !files[i].equals("packed") && files[i].indexOf("Archiv")==-1 && !files[i].equals("states") && files[i].indexOf("mess")==-1 && files[i].indexOf("reports")==-1) {
						
						try
						{
							boolean copy=false;
							// Base configuration and .DAT files are copied whatever months are
							// asked for.
							if (files[i].indexOf(".DAT")!=-1 || files[i].indexOf("CONFIG.CFG")!=-1 || files[i].indexOf("LOGGER.CFG")!=-1 || files[i].equals("fucontrol.properties")) copy=true;
							if (files[i].indexOf(".CFG")!=-1 && files[i].indexOf("CONFIG")!=-1) 
							{
								for(int x=0;x<monate.length;x++)
								{
									// Monthly config files carry the month as "MM-YYYY", so
									// "YYYYMM" is rearranged; an entry shorter than four
									// characters throws, which the catch below turns into skipping
									// this file.
									String tmp=monate[x].substring(4,monate[x].length())+"-"+monate[x].substring(0,4);
									System.out.println(tmp);
									if (files[i].indexOf(tmp)!=-1) copy=true;
								}							
							}
							// Log and .mod files are matched on the plain "YYYYMM" form.
							if ((files[i].indexOf(".LOG")!=-1) || (files[i].indexOf(".mod")!=-1))
							{
								for(int x=0;x<monate.length;x++)
								{
									if (files[i].indexOf(monate[x])!=-1) copy=true;
								}
							}
							if (files[i].indexOf(".rpt")!=-1)
							{
								for(int x=0;x<monate.length;x++)
								{
									String jahr=monate[x].substring(0,4);
									String mon=monate[x].substring(4,monate[x].length());
									// Report files carry the month as "YYYY-MM", so the dash
									// removed in pack is put back.
									String tmp=jahr+"-"+mon;
									if (files[i].indexOf(tmp)!=-1) copy=true;
								}
							}
							if (copy)
							{
								File src=new File(WebConfig.getAppDir()+"/"+files[i]);
								File dest=new File(destdir+"/"+files[i]);
								FileCopy.copySinceJava14(src,dest,false);
							}
						}catch(Exception e) {e.printStackTrace();}
					}

				}
			}
		}

	}
	
	protected String createArchivDir()
	{
		String result="";
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
		Date jetzt=new Date();
		// Sets the shared archive name to the current day, so a second archivate on the same day
		// finds the previous zip and nests it as "prev-".
		this.archivname=format.format(jetzt)+".zip";
		result=WebConfig.getAppDir()+"/Archiv-"+format.format(jetzt);
		File dir=new File(result);
		if (!dir.exists()) dir.mkdirs();
		return result;
	}

	protected String createPackedDir()
	{
		String result="";
		// A fixed folder is reused for every pack; makeZipPack empties it of copied files and
		// keeps earlier zips there.
		result=WebConfig.getAppDir()+"/packed";
		File dir=new File(result);
		if (!dir.exists()) dir.mkdirs();
		return result;
	}
	
	/**
	 * Demo run that points WebConfig at a local folder and station, then packs it.
	 */
	public static void main(String[] args)
	{
		WebConfig.setAppDir("C:/daten/mm");
		WebConfig.setStation("Demo");
		Archiv archive=new Archiv();
		archive.pack();
	}
	
	/**
	 * Upper-cases the name and replaces Ä, Ö, Ü and spaces.
	 */
	public String replaceSZ(String src)
	{
		// Upper-casing first makes lower-case umlauts match too, so "Süd Ost" becomes "SUED_OST".
		src=src.toUpperCase();
		String result=src;
		String[] pre={"\u00c4","\u00d6","\u00dc"," "};
		String[] post={"AE","OE","UE","_"};
		
		for(int i=0;i<pre.length;i++)
		{
			result=Parser.replace(result,pre[i],post[i]);
		}
		return result;
	}
}
