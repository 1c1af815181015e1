package wf.airleader.api;

/**
 * One air module of a DataSet: the raw flags as DataSet sets them and the scaled AE1 and AE2;
 * the API twin of wf.webservice.AirModul.
 */
public class Modul {
	protected int number = 0;
	protected int K = 0;
	protected int S = 0;
	protected int M = 0;
	protected int B = 0;
	protected int E = 0;
	protected int L = 0;
	protected int R1 = 0;
	protected int R2 = 0;
	protected float AE1 = 0;
	protected float AE2 = 0;

	public Modul() {
	}

	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public void setK(int k) {
		K = k;
	}
	public void setS(int s) {
		S = s;
	}
	public void setM(int m) {
		M = m;
	}
	public void setB(int b) {
		B = b;
	}
	public void setE(int e) {
		E = e;
	}
	public void setL(int l) {
		L = l;
	}
	public void setR1(int r1) {
		R1 = r1;
	}
	public void setR2(int r2) {
		R2 = r2;
	}
	public float getAE1() {
		return AE1;
	}
	public void setAE1(float ae1) {
		AE1 = ae1;
	}
	public float getAE2() {
		return AE2;
	}
	public void setAE2(float ae2) {
		AE2 = ae2;
	}
}
