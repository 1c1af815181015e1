package wf.air;

import java.io.Serializable;

/**
 * Holds a float min, max and alarm value and an int number. Nothing checks that min is at most
 * max.
 */
public class Druckpunkt implements Serializable {
 	protected float pMin;
 	protected float pMax;
 	protected float pAlarm;
 	protected int nummer;
 	
 	
 	public Druckpunkt() {
 		pMin = 0;
 		pMax = 0;
 		pAlarm = 0;
 		nummer = 0;
 	}
 	
 	/**
 	 * Alarm and number are always 0 here.
 	 */
 	public Druckpunkt(float min, float max) {
 		pMin = min;
 		pMax = max;
 		pAlarm = 0;
 		nummer = 0;
 	}
 	
 	public Druckpunkt(float min, float max, float alarm) {
 		pMin = min;
 		pMax = max;
 		pAlarm = alarm;
 		nummer = 0;
 	}
 	
 	public Druckpunkt(float min, float max, float alarm, int nr) {
 		pMin = min;
 		pMax = max;
 		pAlarm = alarm;
 		nummer = nr;
 	}
 	
 	/**
 	 * pAlarm and nummer keep Java's default of 0.
 	 */
 	public Druckpunkt(String min, String max) {
 		// Throws NumberFormatException on text that is not a float, and NullPointerException on
 		// null.
 		pMin = Float.parseFloat(min);
 		pMax = Float.parseFloat(max);
 	}
 	 
 	/**
	 * Gibt pMax zurück.
	 * @return float
	 */
	public float getPMax() {
		return pMax;
	}

	/**
	 * Setzt pMax.
	 * @param max pMax zum Setzen
	 */
	public void setPMax(float max) {
		pMax = max;
	}

	/**
	 * Gibt pMin zurück.
	 * @return float
	 */
	public float getPMin() {
		return pMin;
	}

	/**
	 * Setzt pMin.
	 * @param min pMin zum Setzen
	 */
	public void setPMin(float min) {
		pMin = min;
	}

	/**
	 * Gibt pAlarm zurück.
	 * @return float
	 */
	public float getPAlarm() {
		return pAlarm;
	}

	/**
	 * Setzt pAlarm.
	 * @param alarm pAlarm zum Setzen
	 */
	public void setPAlarm(float alarm) {
		pAlarm = alarm;
	}
	
	
	/**
	 * Gibt nummer zurück.
	 * @return int
	 */
	public int getNummer() {
		return nummer;
	}

	/**
	 * Setzt nummer.
	 * @param nummer nummer zum Setzen
	 */
	public void setNummer(int nummer) {
		this.nummer = nummer;
	}

}
