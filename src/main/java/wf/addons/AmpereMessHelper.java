package wf.addons;

/**
 * Per-machine thresholds for current measurement. The getters for the kW and cos phi limits clamp
 * negative stored values to 0, while stopAmpere is returned exactly as stored.
 */
public class AmpereMessHelper {
	/**
	 * Maschinennummer
	 */
	protected int number;
	
	/**
	 * EINZEL, DOPPEL
	 */
	protected int type;
	
	/**
	 * Amperezange bzw ALTmulti, NEUmulti
	 */
	protected int sensortype;
	
	/**
	 * KW: leer, viel Wind
	 */
	protected float minLastKW;
		
	/**
	 * KW: viel Last, kein Wind
	 */
	protected float maxLastKW;
	
	/**
	 * wenn weniger als diese KW -> Leerlauf
	 */
	protected float minLeerlaufKW;
	
	/**
	 * wenn weniger als diese KW -> viel Wind
	 */
	protected float maxLeerlaufKW;
	
	/**
	 * wenn weniger als diese Ampere -> Anlage stoppt
	 */
	protected float stopAmpere;
		
	/**
	 * minimal Cosinus Phi 
	 */
	protected float cosMin;
		
	/**
	 * maximal Cosinus Phi 
	 */
	protected float cosMax;
	
	protected boolean cycled=false;
	
	/**
	 * Returns 0 for negative values, otherwise the value itself.
	 */
	protected float nuller(float src)
	{
		// Negative values map to 0.0f. NaN fails the comparison and is returned unchanged.
		if (src<0.0f) return 0.0f;
		else return src;
	}
	
	public AmpereMessHelper()
	{
		// type stays -1 until setType is called, so a never-configured instance has a value
		// distinct from any type that was set.
		type =-1;
	}

	
	public boolean isCycled() {
		return cycled;
	}
	public void setCycled(boolean cycled) {
		this.cycled = cycled;
	}
	/**
	 * maximal Cosinus Phi 
	 */
	public float getCosMax() {
		return nuller(cosMax);
	}
	public void setCosMax(float cosMax) {
		this.cosMax = cosMax;
	}
	/**
	 * minimal Cosinus Phi 
	 */
	public float getCosMin() {
		return nuller(cosMin);
	}
	public void setCosMin(float cosMin) {
		this.cosMin = cosMin;
	}
	public float getMaxLastKW() {
		return nuller(maxLastKW);
	}
	public void setMaxLastKW(float maxLastKW) {
		this.maxLastKW = maxLastKW;
	}
	public float getMaxLeerlaufKW() {
		return nuller(maxLeerlaufKW);
	}
	public void setMaxLeerlaufKW(float maxLeerlaufKW) {
		this.maxLeerlaufKW = maxLeerlaufKW;
	}
	public float getMinLastKW() {
		return nuller(minLastKW);
	}
	public void setMinLastKW(float minLastKW) {
		this.minLastKW = minLastKW;
	}
	public float getMinLeerlaufKW() {
		return nuller(minLeerlaufKW);
	}
	public void setMinLeerlaufKW(float minLeerlaufKW) {
		this.minLeerlaufKW = minLeerlaufKW;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public int getSensortype() {
		return sensortype;
	}
	public void setSensortype(int sensortype) {
		this.sensortype = sensortype;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public float getStopAmpere() {
		return stopAmpere;
	}
	public void setStopAmpere(float stopAmpere) {
		this.stopAmpere = stopAmpere;
	}
}
