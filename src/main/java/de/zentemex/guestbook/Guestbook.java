/*
 * Keeps a guestbook as a Vector of GuestbookMessage objects that ObjectFile loads and stores. New
 * entries come from request parameters, and listMessages renders them as HTML with each field
 * escaped. Per-ID user profiles are stored as Properties with a salted password hash. addMessage
 * changes only the in-memory list, so saveGuestbook must follow for the entry to be stored.
 * LOGFILE goes to every ObjectFile this class creates, and PATH prefixes the profile and .gbk file
 * names.
 */
package de.zentemex.guestbook;

import de.zentemex.ObjectFile;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import javax.servlet.http.HttpServletRequest;


/*
BeispielGBK
new Guestbook().createGuestbook(filename); --> legt eine leere Gästebuchdatei an

addMessage --> fügt den Eintrag zum Gast-Objekt hinzu

saveGuestbook(filename) --> speichert das Gast-Objekt

getGuestbook(filename) --> liest das Gästebuch aus

*/


public class Guestbook { 
	
	private String LOGFILE=null;
	private String PATH=null;
	/**
	 * Messages in insertion order; each constructor assigns a Vector, so this is not null
	 * afterwards.
	 */
	private Vector gastbuch=null;

	
	public Guestbook() {
		
		gastbuch=new Vector();
	}
	
	/**
	 * The id argument is not used.
	 */
	public Guestbook(String id) {
		
		gastbuch=new Vector();
	}	

	public Guestbook(String log,String guestpath) {
		LOGFILE=log;
		PATH=guestpath;
		// LOGFILE is assigned first because getGuestbook passes it to ObjectFile; a null result
		// from loading becomes an empty list.
		gastbuch=getGuestbook(guestpath);
		if (gastbuch==null) gastbuch=new Vector();
		
	}
	
	public void addMessage(HttpServletRequest req) {
		GuestbookMessage message=createMessage(req);
		gastbuch.addElement(message);
		}
	
	public void createGuestbook(String Filename) {
		Vector guestbook=new Vector();
	
		// Writes an empty Vector straight to the file and leaves gastbuch untouched.
		new ObjectFile(LOGFILE).writeToFile(guestbook,Filename);
			}
	
	
	public GuestbookMessage createMessage(HttpServletRequest req) {
		String Name=req.getParameter("name");
		
		String mail=req.getParameter("mail");
		String homepage=req.getParameter("homepage");
		String mess=req.getParameter("message");
		Date datum=new Date();
		// Day.month.year, 24-hour time, then the literal word "Uhr", in the default time zone.
		String datumstr=new SimpleDateFormat("dd.MM.yyyy HH:mm 'Uhr'").format(datum);
		
		GuestbookMessage p=new GuestbookMessage(); 
		p.setName(Name);
		p.setEmail(mail);
		p.setHomepage(homepage);
		p.setMessage(mess);
		p.setDatum(datumstr);
			
		return p;
	}

	/**
	 * Clears the list in memory, then overwrites the file with the empty list.
	 */
	public void emptyGuestbook(String Filename){
		gastbuch=new Vector();
		saveGuestbook(Filename);
	}
		
	private String getFilename(String id) {
		return PATH+id+".gbk";
	}
	
	public Vector getGuestbook(String Filename) {
		Vector guestbook =  (Vector)new ObjectFile(LOGFILE).loadFromFile(Filename);
		//It should be okay, that a return Value is 'null'
		return guestbook;
	}



	private String getID(String mail) {
		String result=mail;
		
		Date datum=new Date();
		// The date fields are joined without separators; these Date getters give a zero-based
		// month and a year counted from 1900.
		result=result+datum.getDate()+datum.getMonth()+(datum.getYear())+datum.getHours()+datum.getMinutes()+datum.getSeconds();
		return result;
	}
	
	
	/**
	 * A snapshot array: later changes to gastbuch do not show in it, and an empty guestbook gives
	 * a zero-length array.
	 */
	public GuestbookMessage[] getMessages() { 
		int lang=gastbuch.size();
		GuestbookMessage[] p=new GuestbookMessage[lang];
		for (int k=0;k<lang;k++) {
			p[k]=(GuestbookMessage)gastbuch.elementAt(k);
		}
		
		return p;
	}
	
	public Properties getProfile(String ID) {
		String file=PATH+ID+".profile";
		// Null when no profile has been stored for this ID.
		Properties result=(Properties)new ObjectFile(LOGFILE).loadFromFile(file);
		return result;
	}
	
	public String listMessages() {
		String result="";
		int anzahl=gastbuch.size();
		
		GuestbookMessage[] messages=new GuestbookMessage[anzahl];
		for (int k=0;k<anzahl;k++) {
			messages[k]=(GuestbookMessage)gastbuch.elementAt(k);
		}
		
		for (int i=0;i<anzahl;i++) { 
				result+="<b>Von:</b>&nbsp;&nbsp; <a href=\"mailto:";
				result+=escapeHtml(messages[i].getEmail())+"\">";
				result+=escapeHtml(messages[i].getName())+"</a>&nbsp;&nbsp;<b>am:</b>"+escapeHtml(messages[i].getDatum())+"<br><b>Homepage:</b>&nbsp;&nbsp; ";
			if (!messages[i].getHomepage().equals("http://")) {
				result+="<a href=\""+escapeHtml(messages[i].getHomepage())+"\">"+escapeHtml(messages[i].getHomepage())+"</a><br>";
			} else {
				result+="<br>";
			}	
				result+="<b>Nachricht:</b>&nbsp;&nbsp;<pre>"+escapeHtml(messages[i].getMessage())+"</pre><p><p>";
			}
		return result;
	}

	/**
	 * Replaces the five HTML-special characters so a field cannot close a tag or an attribute,
	 * e.g. a<"b" becomes a&lt;&quot;b&quot;; null passes through and then prints as "null".
	 */
	private String escapeHtml(String s) {
		if (s==null) return null;
		StringBuffer b=new StringBuffer();
		for (int i=0;i<s.length();i++) {
			char c=s.charAt(i);
			if (c=='&') b.append("&amp;");
			else if (c=='<') b.append("&lt;");
			else if (c=='>') b.append("&gt;");
			else if (c=='"') b.append("&quot;");
			else if (c=='\'') b.append("&#39;");
			else b.append(c);
		}
		return b.toString();
	}

	public void  saveGuestbook(String file) {
		new ObjectFile(LOGFILE).writeToFile(gastbuch,file);
	}
	
	public String storeProfile(HttpServletRequest req,String ID) {
		String Name=req.getParameter("name");
		String Vorname=req.getParameter("vorname");
		String Email=req.getParameter("email");
		String Home=req.getParameter("home");
		String UserName=req.getParameter("username");
		String Password=req.getParameter("password");
		String guestbook=ID;
	
		Properties p=new Properties();
		// Properties rejects null values, so a missing parameter leaves its key out, while ID is
		// always set.
		if (Name!=null) p.put("NAME",Name);
		if (Vorname!=null) p.put("VORNAME",Vorname);
		if (Email!=null) p.put("MAIL",Email);
		if (Home!=null) p.put("HOME",Home);
		if (UserName!=null) p.put("USERNAME",UserName);
		// Only the salted hash is stored, never the plain password.
		if (Password!=null) p.put("PASSWORD",hashPassword(Password));
		p.put("ID",guestbook);
		
		String File=PATH+guestbook+".profile";
		new ObjectFile(LOGFILE).writeToFile(p,File);
		
		// Returns the path of the profile file just written.
		return File;
		}

	// salt and PBKDF2 hash, each in Base64, joined by ':'
	private static String hashPassword(String password) {
		try {
			byte[] salt=new byte[16];
			new SecureRandom().nextBytes(salt);
			// A new 16-byte salt per call makes equal passwords hash differently; 100000
			// iterations and a 256-bit key give a 32-byte hash, so the result is 24 Base64 chars,
			// ':' and 44 chars, 69 in all.
			byte[] hash=SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec(password.toCharArray(),salt,100000,256)).getEncoded();
			return Base64.getEncoder().encodeToString(salt)+":"+Base64.getEncoder().encodeToString(hash);
		} catch (GeneralSecurityException e) {
			// Turns the checked exception into an unchecked one, so storeProfile throws rather
			// than storing a profile without its hash.
			throw new IllegalStateException(e);
		}
	}
		
}
