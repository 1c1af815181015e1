/*
 * Holds one air module's values for display: its number, eight status flags that AirDataService
 * sets from 0/1 ints (only 1 becomes true), and two channel values already scaled and rounded
 * there. The class itself does no checks or conversion.
 */
package wf.webservice;

/**
 * Datenobjekt fuer die Anzeige der Luftmodule
 *
 */
public class AirModul {
	public AirModul(){
		
	}
	
	protected int number=0;
	protected boolean S=false; //Sommer
	protected boolean M=false; //Manuell
	protected boolean B=false; //Bypass
	protected boolean E=false; //Sonderzustand
	protected boolean R1=false; //Rotor 1 Drehzahl
	protected boolean R2=false; //Rotor 2 Drehzahl
	protected boolean L=false; //Maximale Luft
	protected boolean K=false; //Kommunikation des Moduls nicht i.O
	/**
	 * AE1 and AE2 stay 0 unless set; the service writes 0 for a channel of type 0.
	 */
	protected float AE1=0;
	protected float AE2=0;
	
	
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
	public boolean isB() {
		return B;
	}
	public void setB(boolean b) {
		B = b;
	}
	public boolean isE() {
		return E;
	}
	public void setE(boolean e) {
		E = e;
	}
	public boolean isK() {
		return K;
	}
	public void setK(boolean k) {
		K = k;
	}
	public boolean isL() {
		return L;
	}
	public void setL(boolean l) {
		L = l;
	}
	public boolean isM() {
		return M;
	}
	public void setM(boolean m) {
		M = m;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public boolean isR1() {
		return R1;
	}
	public void setR1(boolean r1) {
		R1 = r1;
	}
	public boolean isR2() {
		return R2;
	}
	public void setR2(boolean r2) {
		R2 = r2;
	}
	public boolean isS() {
		return S;
	}
	public void setS(boolean s) {
		S = s;
	}

	
}
