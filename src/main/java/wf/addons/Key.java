/*
 * Holds a control number and two feature flags, ASM and remote control, and stores them as one
 * Java-serialized object, which loadFromFile reads back from the file writeToFile created.
 */
package wf.addons;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Key implements Serializable {
   protected String  steuerungsnummer;
   protected boolean ASM;
   protected boolean remoteControl;
   
   public Key() {
    steuerungsnummer = "";
    ASM = false;
    remoteControl = false;
   }

   public Key( String nummer, boolean asm, boolean rc) {
     steuerungsnummer = nummer;
     ASM = asm;
     remoteControl = rc;
   }

   /**
    * Returns null when the file is missing or unreadable or holds a different class; the cause is
    * only printed.
    */
   public static Key loadFromFile( String path ) {
    Key result = null;
    try {
        FileInputStream fi  = new FileInputStream(path);
        ObjectInputStream oi = new ObjectInputStream(fi);
        result = (Key)oi.readObject();
        oi.close();
        fi.close();
    } catch ( Exception e ) {
      e.printStackTrace();
    }
    return result;
  }

   /**
    * Failures are printed, not thrown, so callers cannot tell whether the file was written.
    */
   public void writeToFile( String path ) {
     try {
       FileOutputStream fo = new FileOutputStream(path);
       ObjectOutputStream oo = new ObjectOutputStream(fo);
       oo.writeObject(this);
       oo.flush();
       fo.flush();
       oo.close();
       fo.close();
     } catch ( Exception e ) {
       e.printStackTrace();
     }
   }

   public boolean isASM() {
		return ASM;
	}

	public void setASM(boolean asm) {
		ASM = asm;
	}

	public boolean isRemoteControl() {
		return remoteControl;
	}

	public void setRemoteControl(boolean remoteControl) {
		this.remoteControl = remoteControl;
	}

	public String getSteuerungsnummer() {
		return steuerungsnummer;
	}

	public void setSteuerungsnummer(String steuerungsnummer) {
		this.steuerungsnummer = steuerungsnummer;
	}

	/**
	 * Exact, case-sensitive comparison; null never matches, and the empty number set by the
	 * no-argument constructor matches only an empty string.
	 */
	public boolean checkNumber( String nr ){
    	boolean result = false;
    	if ( nr != null ) {
    		if ( nr.equals(steuerungsnummer) ) result = true;
    	}
    	return result;
    }
    
   public static void main( String[] args ) {
     Key k = new Key("0000-00000000", true, true);
     k.writeToFile("C:/temp/mykey.keyp");
   }

}
