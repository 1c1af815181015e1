/*
 * Answers an applet's HTTP requests by dispatching on the "cmd" request parameter. File commands
 * stream a file from the application directory unchanged. The other commands send data held in
 * TodayThread static fields, the servlet context or UNIVERSAL.DAT, either as raw entry bytes or as
 * Java-serialized objects. Each branch gets and closes the response stream itself, and an unknown
 * command leaves the response body empty.
 */
package wf.air;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import util.WebConfig;

import wf.air.binaer.BinEntry;
import wf.air.gui.Gui;

/**
 * This Servlet is used by the AirMaster Applet to comunicate with the Host.<br>
 * 
 *
 */
public class AppletServletComunicator extends HttpServlet implements Servlet
{
	public void init() throws ServletException
	{
		super.init();
	}
	
	
	/**
	 * Handles Request from the Applet.<br>
	 * Returns the requestet data.
	 * 
	 * @param request The HttpRequest.
	 * @param response The HttpReponse.
	 * @throws ServletException
	 * @throws IOException
	 */
	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{		
		// A missing parameter becomes the empty string so the equals checks below cannot throw; it
		// then matches no branch.
		String cmd = request.getParameter("cmd");
		
		if(cmd == null)
			cmd = "";
		
		if(cmd.equals("getConfig"))
		{
			OutputStream out = response.getOutputStream();
			String dir = WebConfig.getAppDir();
			// If CONFIG.CFG is absent, the FileInputStream constructor throws
			// FileNotFoundException, which leaves service as an IOException before any byte is
			// sent; the finally block closes the file even when writing to the client fails.
			FileInputStream fi = new FileInputStream(dir+"/CONFIG.CFG");
			try
			{
				int x = 0;
				// Copies one byte per read call until read returns -1 at end of file, so the
				// client receives the file byte for byte.
				while((x=fi.read()) != -1)
					out.write(x);
			}
			finally
			{
				fi.close();
			}
			out.flush();
			out.close();
		}
		
		if(cmd.equals("getDigitalConf"))
		{
			OutputStream out = response.getOutputStream();
			String dir = WebConfig.getAppDir();
			FileInputStream fi = new FileInputStream(dir+"/DIGITAL.DAT");
			try
			{
				int x = 0;
				while((x=fi.read()) != -1)
					out.write(x);
			}
			finally
			{
				fi.close();
			}
			out.flush();
			out.close();
		}
		
		if(cmd.equals("getCosConf"))
		{
			OutputStream out = response.getOutputStream();
			String dir = WebConfig.getAppDir();
			FileInputStream fi = new FileInputStream(dir+"/COS.DAT");
			try
			{
				int x = 0;
				while((x=fi.read()) != -1)
					out.write(x);
			}
			finally
			{
				fi.close();
			}
			out.flush();
			out.close();
		}
		
		if(cmd.equals("getASMConfig"))
		{
			OutputStream out = response.getOutputStream();
			String dir = WebConfig.getAppDir();
			FileInputStream fi = new FileInputStream(dir+"/ALARMSERVICE.DAT");
			try
			{
				int x = 0;
				while((x=fi.read()) != -1)
					out.write(x);
			}
			finally
			{
				fi.close();
			}
			out.flush();
			out.close();
		}
		
		if(cmd.equals("today"))
		{
			OutputStream out = response.getOutputStream();
			// With no day data yet, the client gets an empty body rather than an error.
			if(TodayThread.DATA != null)
			{
				TodayThread.DATA.writeToStream(out);
			}
			out.flush();
			out.close();
		}
		
		if(cmd.equals("current"))
		{
			OutputStream out = response.getOutputStream();
			
			if(TodayThread.CURRENT != null)
			{
				int size = TodayThread.CURRENT.length;
				// Only the element at index 0 of CURRENT is written.
				TodayThread.CURRENT[0].writeAllEntryData(out);
				out.flush();
			}
			out.close();
		}
		
		if(cmd.equals("lastTen"))
		{
			// The card flag selects the source: entries of TodayThread.DATA when set, otherwise
			// the in-memory TodayThread.BUFFER.
			if(TodayThread.card)
			{	
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				OutputStream out = response.getOutputStream();
				if(TodayThread.DATA != null)
				{
					int size = TodayThread.DATA.getEntries().length;
					// Starting at the larger of 0 and size-40 sends at most the last 40 entries.
					// With 25 entries i runs 0 to 24; with 100 it runs 60 to 99. Their data is
					// joined in bout and written in one call.
					for(int i=Math.max(0, size-40); i<size; i++)
					{
						byte[] all = TodayThread.DATA.getEntries()[i].getAllEntryData();
						bout.write(all);
					}
					out.write(bout.toByteArray());
					out.flush();
				}
				out.close();
			}
			else
			{
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				OutputStream out = response.getOutputStream();
				if(TodayThread.BUFFER != null && TodayThread.BUFFER.size() != 0)
				{
					int size = TodayThread.BUFFER.size();
					BinEntry[] ents = new BinEntry[size];
					// The buffer's elements are copied into an array sized from size(), then each
					// entry's full data is appended in index order.
					TodayThread.BUFFER.copyInto(ents);
					for(int i=0; i<ents.length; i++)
					{
						byte[] all = ents[i].getAllEntryData();
						bout.write(all);
					}
					out.write(bout.toByteArray());
					out.flush();
				}
				out.close();
			}
		}
		
		if(cmd.equals("getStation"))
		{
			OutputStream out = response.getOutputStream();
			
			if(WebConfig.getStation() != null)
			{
				// getBytes() encodes the station string with the platform default charset, so the
				// client must decode it the same way.
				byte[] bits = WebConfig.getStation().getBytes();
				out.write(bits);
				out.flush();
			}
			out.close();
		}
		
		if(cmd.equals("getControlState"))
		{
			boolean what = false;
			
			OutputStream out = response.getOutputStream();
			// ObjectOutputStream writes its stream header when it is built, so the applet has to
			// read this response with an ObjectInputStream.
			ObjectOutputStream oo = new ObjectOutputStream(out);
			what = TodayThread.STATE_FOR_APPLET;
			//reset the flag once it has been read
			if(what)
				TodayThread.STATE_FOR_APPLET = false;
			Boolean b = new Boolean(what);
			oo.writeObject(b);
			oo.flush();
			out.flush();
			oo.close();
			out.close();
			
		}
		
		if(cmd.equals("getPminPmax"))
		{
			OutputStream out = response.getOutputStream();
			ObjectOutputStream oo = new ObjectOutputStream(out);			
			// DRUCKPUNKT is serialized as it stands; a null value goes out as a null reference.
			oo.writeObject(TodayThread.DRUCKPUNKT);
			oo.flush();
			out.flush();
			oo.close();
			out.close();
		}
		
		if(cmd.equals("getGui"))
		{
			// When the context has no "gui" attribute, nothing is written and the body is empty.
			Gui gui = (Gui)getServletContext().getAttribute("gui");
			if(gui != null)
			{
				OutputStream out = response.getOutputStream();
				ObjectOutputStream oo = new ObjectOutputStream(out);
				oo.writeObject(gui);
				oo.flush();
				out.flush();
				oo.close();
				out.close();
			}
		}
		
		if(cmd.equals("getUniversal"))
		{
			// A fresh UniversalSensor is built from UNIVERSAL.DAT on every request before it is
			// serialized to the client.
			UniversalSensor us = new UniversalSensor(WebConfig.getAppDir()+"/UNIVERSAL.DAT");
			if(us != null)
			{
				OutputStream out = response.getOutputStream();
				ObjectOutputStream oo = new ObjectOutputStream(out);
				oo.writeObject(us);
				oo.flush();
				out.flush();
				oo.close();
				out.close();
			}
		}
	}
}
