package wf.air;

import java.util.Hashtable;

/**
 * One row of a semicolon mask file: field number ("1", "2", ...) to its text.
 */
public class WFDataHolder {

	protected Hashtable data = new Hashtable();

	public WFDataHolder() {
		super();
	}

	/**
	 * A null value removes the field, as Hashtable takes no null.
	 */
	public synchronized void setData(String key, String value) {
		if (value == null) data.remove(key);
		else data.put(key, value);
	}

	/**
	 * Returns null when the field is absent.
	 */
	public String getData(String key) {
		return (String) data.get(key);
	}

	public int size() {
		return data.size();
	}
}
