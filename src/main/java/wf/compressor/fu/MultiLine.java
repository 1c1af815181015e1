package wf.compressor.fu;

import java.io.Serializable;
import java.util.Collections;
import java.util.Vector;

public class MultiLine implements Comparable, Serializable {

	protected Vector<MultiLinePoint> points = new Vector<MultiLinePoint>();
	protected int compNr = 0;

	public MultiLine() {
	}

	public MultiLine(int comp) {
		compNr = comp;
	}

	public int getCompNr() {
		return compNr;
	}

	public void setCompNr(int compNr) {
		this.compNr = compNr;
	}

	public void addPoint(MultiLinePoint p) {
		points.add(p);
	}

	public void clear() {
		points.clear();
	}

	public MultiLinePoint[] getPoints() {
		Collections.sort(points);
		MultiLinePoint[] result = new MultiLinePoint[points.size()];
		points.copyInto(result);
		return result;
	}

	public int compareTo(Object o) {

		// Orders by ascending compressor number; equal numbers never yield 0

		MultiLine fremd = (MultiLine) o;
		int res = new Integer(fremd.compNr).compareTo(new Integer(compNr));

		if (res == -1) {
			res = 1;
		} else {
			res = -1;
		}

		return res;
	}

}
