package wf.compressor.fu;

import java.io.Serializable;

public class MultiLinePoint implements Comparable, Serializable {

	protected float flow = 0;
	protected float kW = 0;
	protected boolean isEndPoint = false;

	public boolean isEndPoint() {
		return isEndPoint;
	}

	public void setEndPoint(boolean isEndPoint) {
		this.isEndPoint = isEndPoint;
	}

	public float getFlow() {
		return flow;
	}

	public void setFlow(float flow) {
		this.flow = flow;
	}

	public float getkW() {
		return kW;
	}

	public void setkW(float kW) {
		this.kW = kW;
	}

	public int compareTo(Object o) {

		MultiLinePoint fremd = (MultiLinePoint) o;

		Float a = new Float(flow);
		Float b = new Float(fremd.getFlow());

		return a.compareTo(b);
	}

}
