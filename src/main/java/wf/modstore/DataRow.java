/*
 * Pairs an int time with a Vector of DataPoint entries and orders rows by time alone, which
 * ModDataFile relies on when it sorts rows before writing.
 */
package wf.modstore;

import java.io.Serializable;
import java.util.Vector;

public class DataRow implements Serializable,Comparable<DataRow> {

	public static final long serialVersionUID = 44L;
	protected int time = 0;
	protected Vector<DataPoint> points = new Vector<DataPoint>();	
	
	
	public DataRow(){		
	}
	
	public DataRow(int t, Vector<DataPoint> p){
		time = t;
		points = p;
	}
	
	public void add(DataPoint p){
		points.add(p);
	}
	

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public Vector<DataPoint> getPoints() {
		return points;
	}

	public void setPoints(Vector<DataPoint> points) {
		this.points = points;
	}

	@Override
	public int compareTo(DataRow o) {
		// Only time is compared: rows at times 5 and 9 give a negative result, and equal times
		// give 0 whatever their points.
		Integer mytime = new Integer(time);
		Integer fremd = new Integer(o.getTime());
		
		return mytime.compareTo(fremd);
	}
	
}
