/*
 * Serializable holder for one guestbook entry (name, e-mail, homepage, formatted date and text),
 * stored inside Guestbook's Vector. Name is private and reached only through its accessors, while
 * the other four fields are also public.
 */
package de.zentemex.guestbook;

public class GuestbookMessage implements java.io.Serializable {
	
		private String Name = null;
		public String Email = null;
		public String Homepage = null;
		public String Datum = null;
		public String Message = null;

public String getDatum() {
	return Datum;
}

public String getEmail() {
	return Email;
}

public String getHomepage() {
	return Homepage;
}

public String getMessage() {
	return Message;
}

public String getName() {
	return Name;
}

public void setDatum(String newValue) {
	this.Datum = newValue;
}

public void setEmail(String newValue) {
	this.Email = newValue;
}

public void setHomepage(String newValue) {
	this.Homepage = newValue;
}

public void setMessage(String newValue) {
	this.Message = newValue;
}

public void setName(String newValue) {
	this.Name = newValue;
}
}
