/*
 * A serializable counter record holding an AE number, a value, a type and a compressor flag. The
 * display name is rebuilt from these fields on every getName call. equals and compareTo look only
 * at the AE number, and compareTo orders the counters by descending AE number.
 */
package wf.mengenzaehler;

import java.io.Serializable;

/**
 * Attribut type: 0: keine Daten
 *								1: Zeit
 *								130: Mengenzähler
 *								133: Energiezähler
 * 
 */
public class Zaehler implements Serializable,Comparable{
	protected int aeNr = 0;
	protected long value = 0;
	protected String name = "";
	protected int type = 0;
	protected boolean isCompressor = false;
	
	public static int ENERGIE_TYP = 133;
	public static int FLOW_TYP = 130;
	public static int TIME_TYP = 1;
	
	/**
	 * Bildung des Namens des Zählers, für Anzeigezwecke. Wird in getName() aufgerufen
	 */
	protected void constuctName(){		
		String tmp = "MM.";
		
		// AE numbers 1 to 4 are named directly; other even numbers map to the module's AE2 via
		// (aeNr-4)/2, and odd numbers to AE1 via (aeNr-3)/2, so 37 and 38 are AE1 and AE2 of
		// module 17.
		if(aeNr >0 && aeNr <5){
			tmp += "AE_"+aeNr+".";
		}else{
			if(aeNr % 2 == 0){
				int mod = (aeNr-4)/2;
				if(!isCompressor)
					tmp += "MODUL_"+(mod)+".AE2.";
				else
					if(type == ENERGIE_TYP)
						tmp += "MODUL_"+(mod)+".ENERGY";	
					else 
						tmp += "MODUL_"+(mod)+".FLOW";
				}else{
					int mod = (aeNr-4+1)/2;
					if(!isCompressor)
						tmp += "MODUL_"+(mod)+".AE1.";
					else
						if(type == ENERGIE_TYP)
							tmp += "MODUL_"+(mod)+".ENERGY";	
						else
							tmp += "MODUL_"+(mod)+".FLOW";
				}
		}
		// Types other than 130, 133 and 1 add no suffix.
		if(type == ENERGIE_TYP && !isCompressor){
		 tmp+= "ENERGY";
		}
		if(type == FLOW_TYP && !isCompressor){
			 tmp+= "FLOW";
		}
		if(type == TIME_TYP && !isCompressor){
			 tmp+= "TIME";
		}
		
		this.name = tmp;
	}
	
	
	
	public boolean isCompressor() {
		return isCompressor;
	}
	public void setCompressor(boolean isCompressor) {
		this.isCompressor = isCompressor;
	}
	public int getAeNr() {
		return aeNr;
	}
	public void setAeNr(int aeNr) {
		this.aeNr = aeNr;
	}
	public long getValue() {
		return value;
	}
	public void setValue(long value) {
		this.value = value;
	}
	public String getName() {
		constuctName();
		return name;
	}
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public boolean equals(Object ext) {
		// The argument must be a Zaehler; any other type throws ClassCastException.
		Zaehler e = (Zaehler)ext;
		boolean result = false;
		if(e.getAeNr() == this.getAeNr()){
			result = true;
		}
		return result;
	}

	/**
	 * Prints MM.MODUL_17.AE2.ENERGY for AE number 38.
	 */
	public static void main(String[] args) {
		Zaehler z = new Zaehler();
		z.setAeNr(38);
		z.setCompressor(false);
		z.setType(ENERGIE_TYP);
		z.setValue(3460L);
		
		System.out.println(z.getName());
	}


	public int compareTo(Object o) {
		Zaehler z = (Zaehler)o;
		// The other counter's number comes first, which reverses the natural order.
		Integer one = new Integer(z.getAeNr());
		Integer two = new Integer(this.getAeNr());
		int res = one.compareTo(two);
		return res;
	}
	
}
