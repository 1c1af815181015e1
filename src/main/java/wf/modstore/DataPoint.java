package wf.modstore;

import java.io.Serializable;

/**
 * One value of a DataRow: the id of its channel and the value read (ModDataFile writes it as a
 * Float).
 */
public class DataPoint implements Serializable {

	public static final long serialVersionUID = 43L;
	public long id = 0;
	protected Object value = null;

	public DataPoint(long id, Object value){
		this.id = id;
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
