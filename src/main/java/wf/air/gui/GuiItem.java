/*
 * One GUI text entry: an id, a key and texts keyed by language index strings, with lookup falling
 * back to other languages.
 */
package wf.air.gui;

import java.io.Serializable;
import java.util.Hashtable;

public class GuiItem implements Serializable{

	protected Hashtable werte = new Hashtable();
	protected String id;
	protected String key;
	
	/**
	 * Pre-fills languages "0" to "7" with ""; higher indexes exist only once setText adds them.
	 */
	public GuiItem() {
		werte = new Hashtable();
		for (int i=0; i<8; i++) {
			werte.put(""+i, "");
		}
	}
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	
	public void setText(String val, String sprache) {
		// A null value or language leaves the entry unchanged.
		if (val!=null && sprache!=null) {
			werte.put(sprache, val);
		}
		
	}
	
	/**
	 * Tries the requested language, then "1", then "0", treating "" or a single space as no text;
	 * the result can still be "".
	 */
	public String getText(String sprache) {
		String result = "";
		
		result = this.getRealText(sprache);
		
		if (result.equals("") || result.equals(" ")) {
			result = this.getRealText("1");
		}
		
		if (result.equals("") || result.equals(" ")) {
			result = this.getRealText("0");
		}
		
		return result;
	}
	
	public String getRealText(String sprache) {
		String result = "";
		result = (String) werte.get(sprache);
		if (result==null) {
			result="";
		}
		
		return result;
	}
}
