/*
 * Plain holder for what DataSet fills in: the four master analog inputs AE1 to AE4, already scaled
 * by their sensor settings, and the consumption number. All default to 0.
 */
package wf.airleader.api;

public class Controler {

	protected float AE1=0;
	protected float AE2=0;
	protected float AE3=0;
	protected float AE4=0;
	protected float Consum=0;
	
	public float getAE1() {
		return AE1;
	}
	public void setAE1(float aE1) {
		AE1 = aE1;
	}
	public float getAE2() {
		return AE2;
	}
	public void setAE2(float aE2) {
		AE2 = aE2;
	}
	public float getAE3() {
		return AE3;
	}
	public void setAE3(float aE3) {
		AE3 = aE3;
	}
	public float getAE4() {
		return AE4;
	}
	public void setAE4(float aE4) {
		AE4 = aE4;
	}
	public float getConsum() {
		return Consum;
	}
	public void setConsum(float consum) {
		Consum = consum;
	}
	
	
}
