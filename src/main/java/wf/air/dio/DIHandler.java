/*
 * Decodes three hex strings, each with a two-character prefix such as 0x, into a table of DIModul
 * entries tagged B, M and S, and re-encodes that table into 0x-prefixed hex strings. Each hex
 * digit stands for a pair of module numbers: its upper two bits describe the first module and its
 * lower two bits the second. Bits 8 and 2 give type 1, bits 4 and 1 give type 2, and type 0
 * entries are added only when a digit has fewer than two bits set. Callers fetch an entry by
 * module number and letter, which records its key, change it, and pass it to setModul; the
 * getEingang methods then read the table back.
 */
package wf.air.dio;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import util.WebConfig;

public class DIHandler {

  /**
   * Maps keys "1", "2", ... built from counter to DIModul entries; setModul replaces an entry
   * under its stored key.
   */
  protected Hashtable objs = new Hashtable();
  /**
   * Base module number; digit i of an input string covers module numbers modulnummer+2i+1 and
   * modulnummer+2i+2.
   */
  protected int modulnummer = 16;
  /**
   * Re-encoding loops run i from start up to below ende in steps of two, one hex digit per pair
   * (i, i+1); start is modulnummer+1, so the first pair matches digit 0.
   */
  protected int start;
  protected int ende;
  
  /**
   * Next table key; it only grows, so keys stay unique, and one value is skipped between the B, M
   * and S sections.
   */
  int counter = 1;

  /**
   * Each argument must be at least two characters long and hold only hex digits after them,
   * otherwise substring or parseInt throws.
   */
  public DIHandler(String in1b,String in2m,String in3s) {
	  // MM gives pairs starting at module 17 and four output digits (modules 17..24); any other
	  // model starts at module 33 and gives sixteen output digits (33..64).
	  if (WebConfig.MODEL.equals("MM")){
	  modulnummer=16;
	  start = 17;
	  ende = 25;
	  }
	  else {
		  modulnummer = 32;
		  start = 33;
		  ende = 65;
	  }
    in1b = in1b.substring(2,in1b.length());
    in2m = in2m.substring(2,in2m.length());
    in3s = in3s.substring(2,in3s.length());
    // Example for MM: digit 0 is 'a', which is 10, and getVals gives [8,2]. No type 0 entries are
    // added, and the loop below adds real 3/module 17 type 1 and real 6/module 18 type 1.
    for (int i=0;i<in1b.length();i++) {
      // B real numbers are multiples of three: digit 0 gives 3 and 6, and digit 1 gives 9 and 12.
      int realnummer1 = (i*2+1)*3;
      int realnummer2 = (i*2+1)*3+3;
      int mod1 = modulnummer+(i+1)*2-1;
      int mod2 = modulnummer+(i+1)*2;
      String l = "";
      int mod = 0;
      int val = Integer.parseInt(in1b.substring(i,i+1),16);
      int[] ss = getVals(val);
      // With no bit set, both modules of the pair get a type 0 entry.
      if (ss.length == 0) {
        DIModul m= new DIModul(realnummer1,mod1,0,"B");
        objs.put(counter+"",m);
        counter++;
        m= new DIModul(realnummer2,mod2,0,"B");
        objs.put(counter+"",m);
        counter++;
      }
      else if (ss.length ==1) {
        // A single bit of 8 or 4 belongs to the first module, so the second module gets the type 0
        // entry, and the reverse holds for 2 or 1; with two or more bits no type 0 entry is added.
        if (ss[0]>2) {
          DIModul m= new DIModul(realnummer2,mod2,0,"B");
          objs.put(counter+"",m);
          counter++;
        }
        else {
          DIModul m= new DIModul(realnummer1,mod1,0,"B");
          objs.put(counter+"",m);
          counter++;
        }
      }
      // Bits 8 and 4 give type 1 and 2 on the first module, and bits 2 and 1 give type 1 and 2 on
      // the second; a digit with both bits of one half set yields two entries for the same module.
      for (int x=0;x<ss.length;x++) {
        if (ss[x]==8) {
          mod = mod1;
          l = "Störung";
	              DIModul m= new DIModul(realnummer1,mod,1,"B");
	              objs.put(counter+"",m);
	              counter++;
        }
        else if (ss[x]==4) {
          mod = mod1;
          l = "Betrieb";
          DIModul m= new DIModul(realnummer1,mod,2,"B");
          objs.put(counter+"",m);
          counter++;
        }
        else if (ss[x]==2) {
          mod = mod2;
          l = "Störung";
	              DIModul m= new DIModul(realnummer2,mod,1,"B");
	              objs.put(counter+"",m);
	              counter++;
        }
        else if (ss[x]==1) {
          mod = mod2;
          l = "Betrieb";
          DIModul m= new DIModul(realnummer2,mod,2,"B");
          objs.put(counter+"",m);
          counter++;
        }
      }
    }
    // Skipping a key here only separates the sections; no lookup depends on the key values
    // themselves.
    counter++;
    for (int i=0;i<in2m.length();i++) {
      // M real numbers sit one below B: digit 0 gives 2 and 5.
      int realnummer1 = (i*2+1)*3-1;
      int realnummer2 = (i*2+1)*3+2;
      int mod1 = modulnummer+(i+1)*2-1;
      int mod2 = modulnummer+(i+1)*2;
      String l = "";
      int mod = 0;
      int val = Integer.parseInt(in2m.substring(i,i+1),16);
      int[] ss = getVals(val);
      if (ss.length == 0) {
        DIModul m= new DIModul(realnummer1,mod1,0,"M");
        objs.put(counter+"",m);
        counter++;
        m= new DIModul(realnummer2,mod2,0,"M");
        objs.put(counter+"",m);
        counter++;
      }
      else if (ss.length ==1) {
        if (ss[0]>2) {
          DIModul m= new DIModul(realnummer2,mod2,0,"M");
          objs.put(counter+"",m);
          counter++;
        }
        else {
          DIModul m= new DIModul(realnummer1,mod1,0,"M");
          objs.put(counter+"",m);
          counter++;
        }
      }
      for (int x=0;x<ss.length;x++) {
        if (ss[x]==8) {
          mod = mod1;
          l = "Störung";
	              DIModul m= new DIModul(realnummer1,mod,1,"M");
	              objs.put(counter+"",m);
	              counter++;
        }
        else if (ss[x]==4) {
          mod = mod1;
          l = "Betrieb";
          DIModul m= new DIModul(realnummer1,mod,2,"M");
          objs.put(counter+"",m);
          counter++;
        }
        else if (ss[x]==2) {
          mod = mod2;
          l = "Störung";
	              DIModul m= new DIModul(realnummer2,mod,1,"M");
	              objs.put(counter+"",m);
	              counter++;
        }
        else if (ss[x]==1) {
          mod = mod2;
          l = "Betrieb";
          DIModul m= new DIModul(realnummer2,mod,2,"M");
          objs.put(counter+"",m);
          counter++;
        }
      }
    }
    counter++;
    for (int i=0;i<in3s.length();i++) {
      // S real numbers sit two below B: digit 0 gives 1 and 4, so S, M and B interleave as 1, 2, 3
      // and then 4, 5, 6.
      int realnummer1 = (i*2+1)*3-2;
      int realnummer2 = (i*2+1)*3+1;
      int mod1 = modulnummer+(i+1)*2-1;
      int mod2 = modulnummer+(i+1)*2;
      String l = "";
      int mod = 0;
      int val = Integer.parseInt(in3s.substring(i,i+1),16);
      int[] ss = getVals(val);
      if (ss.length == 0) {
        DIModul m= new DIModul(realnummer1,mod1,0,"S");
        objs.put(counter+"",m);
        counter++;
        m= new DIModul(realnummer2,mod2,0,"S");
        objs.put(counter+"",m);
        counter++;
      }
      else if (ss.length ==1) {
        if (ss[0]>2) {
          DIModul m= new DIModul(realnummer2,mod2,0,"S");
          objs.put(counter+"",m);
          counter++;
        }
        else {
          DIModul m= new DIModul(realnummer1,mod1,0,"S");
          objs.put(counter+"",m);
          counter++;
        }
      }
      for (int x=0;x<ss.length;x++) {
        if (ss[x]==8) {
          mod = mod1;
          l = "Störung";
	              DIModul m= new DIModul(realnummer1,mod,1,"S");
	              objs.put(counter+"",m);
	              counter++;
        }
        else if (ss[x]==4) {
          mod = mod1;
          l = "Betrieb";
          DIModul m= new DIModul(realnummer1,mod,2,"S");
          objs.put(counter+"",m);
          counter++;
        }
        else if (ss[x]==2) {
          mod = mod2;
          l = "Störung";
	              DIModul m= new DIModul(realnummer2,mod,1,"S");
	              objs.put(counter+"",m);
	              counter++;
        }
        else if (ss[x]==1) {
          mod = mod2;
          l = "Betrieb";
          DIModul m= new DIModul(realnummer2,mod,2,"S");
          objs.put(counter+"",m);
          counter++;
        }
      }
    }
  }

  /**
   * Debug dump of every key with its real and module number, in Hashtable enumeration order.
   */
  private void showObjs() {
    Enumeration keys = objs.keys();
    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      DIModul m = (DIModul)objs.get(key);
      System.out.println(key+"="+"REAL="+m.getNumber()+"::MODUL="+m.getModulNumber());
    }
  }


  /**
   * Returns the set bits of val from high to low, e.g. 10 gives [8,2] and 0 gives an empty array;
   * val is expected in 0..15, since a quotient above 1 is not recorded.
   */
  protected int[] getVals(int val) {
    int[] result = null;
    Vector v = new Vector();
    int theval = val;
    for (int x=8;x!=0;x/=2) {
      // Because theval is reduced modulo x at each step, it is below 2x before each later
      // division, so wert is 0 or 1 for inputs up to 15.
      int wert = theval / x;
      if (wert == 1) v.add(""+x);
      int rest = theval % x;
      theval = rest;
    }
    result = new int[v.size()];
    for (int i=0; i<result.length;i++) {
      String t = (String)v.elementAt(i);
      result[i]=Integer.parseInt(t);
    }
    v.clear();
    v = null;
    return result;
  }

  /**
   * Linear scan over the values that returns the first entry with that real number in enumeration
   * order, or null if there is none.
   */
  public DIModul getModuleByRealNumber(int real) {
    DIModul result = null;
    if (this.objs != null) {
      Enumeration oos = this.objs.elements();
      if (oos != null) {
        while (oos.hasMoreElements()) {
          DIModul m = (DIModul) oos.nextElement();
          if (m.getNumber() == real) {
            result = m;
            break;
          }
        }
      }
    }
    return result;
  }

  /**
   * Returns the first matching entry in enumeration order, or null. It also records the entry's
   * table key, so a later setModul stores the changed entry in the same slot.
   */
  public DIModul getModuleByModulNumber(int modul,String letter) {
    DIModul result = null;
    if (this.objs != null) {
      Enumeration keys = this.objs.keys();
      while (keys.hasMoreElements()) {
        String key = (String)keys.nextElement();
        DIModul m = (DIModul) this.objs.get(key);
        if (m!=null) {
          if (m.getModulNumber()==modul && m.getLetter().equals(letter)) {
            m.setKey(key);
            result = m;
            break;
          }
        }
      }
    }
    return result;
  }

 /**
  * Relies on the key set by getModuleByModulNumber; put replaces the entry under that key.
  */
 public void setModul(DIModul modul) {
   this.objs.put(modul.getKey(),modul);
 }

 /**
  * Inverse of the B decoding. For each pair, type 1 and 2 on the first module add 8 and 4, type 1
  * and 2 on the second add 2 and 1, and a missing or type 0 module adds nothing. With MM, module
  * 17 type 1 and module 18 type 1 yield 'a' as the first digit.
  */
 public String getEingang1Hex() {
   String result = "";
   int pos = 1;
   for (int i=start;i<ende;i+=2) {
     int sum = 0;
     DIModul mod = getModuleByModulNumber(i,"B");
     DIModul mod2 = getModuleByModulNumber(i+1,"B");
     if (mod!=null) {
       if (mod.getType()==1) sum+=8;
       else if (mod.getType() == 2) sum+=4;
     }
     if (mod2!=null) {
       if (mod2.getType()==1) sum+=2;
       else if (mod2.getType() == 2) sum+=1;
     }
     result+=Integer.toHexString(sum);
   }
   // Pads on the right with zeros to sixteen digits, so MM output is four digits followed by
   // twelve zeros.
   int lang = result.length();
   for (int i=0; i<16-lang;i++) {
     result+="0";
   }
   result = "0x"+result;
   return result;
 }

 /**
  * Same encoding as getEingang1Hex, applied to entries tagged M.
  */
 public String getEingang2Hex() {
   String result = "";
   int pos = 1;
   for (int i=start;i<ende;i+=2) {
     int sum = 0;
     DIModul mod = getModuleByModulNumber(i,"M");
     DIModul mod2 = getModuleByModulNumber(i+1,"M");
     if (mod!=null) {
       if (mod.getType()==1) sum+=8;
       else if (mod.getType() == 2) sum+=4;
     }
     if (mod2!=null) {
       if (mod2.getType()==1) sum+=2;
       else if (mod2.getType() == 2) sum+=1;
     }
     result+=Integer.toHexString(sum);
   }
   int lang = result.length();
   for (int i=0; i<16-lang;i++) {
     result+="0";
   }
   result = "0x"+result;
   return result;
 }

 /**
  * Same encoding, applied to entries tagged S.
  */
 public String getEingang3Hex() {
   String result = "";
   int pos = 1;
   for (int i=start;i<ende;i+=2) {
     int sum = 0;
     DIModul mod = getModuleByModulNumber(i,"S");
     DIModul mod2 = getModuleByModulNumber(i+1,"S");
     if (mod!=null) {
       if (mod.getType()==1) sum+=8;
       else if (mod.getType() == 2) sum+=4;
     }
     if (mod2!=null) {
       if (mod2.getType()==1) sum+=2;
       else if (mod2.getType() == 2) sum+=1;
     }
     result+=Integer.toHexString(sum);
   }
   int lang = result.length();
   for (int i=0; i<16-lang;i++) {
     result+="0";
   }
   result = "0x"+result;
   return result;
 }

    /**
     * Decodes three sample strings and prints their re-encoded forms for the current model.
     */
    public static void main(String[] args) {
	DIHandler h = new DIHandler("0xa8a100000000000","0x821a000000000000","0x8900000000000000");
	System.out.println("Eingang 1 zurück="+h.getEingang1Hex());
	System.out.println("Eingang 2 zurück="+h.getEingang2Hex());
	System.out.println("Eingang 3 zurück="+h.getEingang3Hex());
    }


}
