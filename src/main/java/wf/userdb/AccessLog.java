/*
 * Each constructor appends one timestamped German text line to access.log, resolved two
 * directories above the web application's real root. The line is written only when the session
 * holds a "superuser" attribute and a user with a name other than "undefined" is known. The first
 * constructor takes that user from the session's "user" attribute, and the other two take it as a
 * parameter. The third writes an SD-card format message instead of a configuration change. All the
 * work happens inside the constructor, so creating the object is the act of logging.
 */
package wf.userdb;

import de.zentemex.TextFile;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class AccessLog
{
	private HttpServletRequest request;
	
	public AccessLog(HttpServletRequest req)
	{
		request = req;
		// getRealPath maps this path against the deployed application's root, so the log file lies
		// two levels above it rather than inside the web content.
		String pfad = request.getRealPath("/../../access.log");
		String context = request.getContextPath();
        // Passing true creates a session if none exists, so the attribute lookup below gets null
        // instead of failing on a missing session.
        HttpSession session = request.getSession(true);
		String user = new String("");
		// Only whether this attribute is present matters; its string value is never inspected, and
		// a non-String value throws ClassCastException.
		user = (String)session.getAttribute("superuser");
        if (user != null)
        {
			User u = (User)session.getAttribute("user");
			String name = "";
			if (u != null)
			{
				name = u.getUsername();
			}
			else
				name = "undefined";
			// A missing user and a user literally named "undefined" are treated alike: nothing is
			// logged.
			if (!name.equals("undefined"))
			{
				String zeile = "";
				Date dt = new Date();
				// The pattern gives two-digit day, month, hour, minute and second and a four-digit
				// year, separated by dots, a dash and colons.
				SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy-HH:mm:ss");
				String d = f.format(dt);
                // Each record ends with CRLF, so one constructor call produces exactly one line.
                zeile += d + " Konfiguration " + context + " geändert durch Benutzer " + name + "\r\n";
				TextFile txt = new TextFile(pfad);
				txt.write(zeile,true);
			}
        }		               
	}
	public AccessLog(HttpServletRequest req, Object us)
	{
		request = req;
		String pfad = request.getRealPath("/../../access.log");
		String context = request.getContextPath();
        HttpSession session = request.getSession(true);
		String user = new String("");
		user = (String)session.getAttribute("superuser");
        if (user != null)
        {
			// The caller supplies the user; a non-null object that is not a User throws
			// ClassCastException here.
			User u = (User)us;
			String name = "";
			if (u != null)
			{
				name = u.getUsername();
			}
			else
				name = "undefined";
				
			if (!name.equals("undefined"))
			{
				String zeile = "";
				Date dt = new Date();
				SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy-HH:mm:ss");
				String d = f.format(dt);
                zeile += d + " Konfiguration " + context + " geändert durch Benutzer " + name + "\r\n";
				TextFile txt = new TextFile(pfad);
				txt.write(zeile,true);
			}
        }		               
	}
	
	public AccessLog(HttpServletRequest req, Object us, boolean formatieren)
	{
		request = req;
		String pfad = request.getRealPath("/../../access.log");
		String context = request.getContextPath();
        HttpSession session = request.getSession(true);
		String user = new String("");
		user = (String)session.getAttribute("superuser");
        if (user != null)
        {
			User u = (User)us;
			String name = "";
			if (u != null)
			{
				name = u.getUsername();
			}
			else
				name = "undefined";
				
			if (!name.equals("undefined"))
			{
				String zeile = "";
				Date dt = new Date();
				SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy-HH:mm:ss");
				String d = f.format(dt);
                // The checks and the file are the same as in the other constructors; only this
                // message text differs.
                zeile += d + " SD Karte an Context " + context + " formatiert durch Benutzer " + name + "\r\n";
				TextFile txt = new TextFile(pfad);
				txt.write(zeile,true);
			}
        }		               
	}		
	
}
