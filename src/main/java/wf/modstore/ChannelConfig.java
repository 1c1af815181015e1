/*
 * Holds one channel's settings as public fields with no logic or checks; being Serializable,
 * instances can be stored as values of the CHANNELS table inside a serialized ModLogConfig.
 */
package wf.modstore;

import java.io.Serializable;

public class ChannelConfig implements Serializable {

	public static final long serialVersionUID = 42L;
	
	public int id;
	public long query_id;
	public int start;
	public int laenge;
	public int datatype;
	public String type = "";
	public String name = "";
	public String einheit = "";
	public float min_conf;
	public float max_conf;
	public float min_alarm;
	public float max_alarm;
	public float min_quelle;
	public float max_quelle;
	public int boolposition;
	public float factor;
	public int sensor_type;
	
}
