/*
 * Splits a semicolon-separated record into numbered fields and decodes some of them as numbers or
 * bit lists. loadFromString must run first: it keeps the text and fills map with keys "1", "2" and
 * so on by field position. Each getter then reads one fixed position from that map. The *Bild
 * getters turn the raw bytes of a field into a hexadecimal number, and the parse helpers turn a
 * 16-bit value into the positions of its set bits.
 */
package wf.rs485;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class Reader {
	protected String content;
	/**
	 * Field text by 1-based position as a decimal string key; entries from an earlier load stay
	 * unless the new text fills that position again.
	 */
	protected Hashtable map = new Hashtable();

	
	/**
	 * Returns the UTF-16 code of the first character, e.g. 'A' gives 65.
	 */
	public int getStartZeichen() {
		char start = content.charAt(0);
		int result = 0;
		result= start;
		return result;
	}
	
	public void loadFromString(String text) {
		content = text;
		// An empty string throws StringIndexOutOfBoundsException here.
		char first = content.charAt(0);
		// Delimiters come back as tokens, so each ';' advances the position and an empty field
		// gets no key: "A;5;;7" yields 1="A", 2="5", 4="7".
		StringTokenizer tok = new StringTokenizer(content, ";", true);
		int adresse = 1;
		while (tok.hasMoreElements()) {
			String element = (String) tok.nextElement();
			if (";".equals(element)) {
				adresse++;
			} else {
				map.put("" + adresse, element);
			}
		}
	}
	
	
	public int getDataSize() {
		// A missing field makes parseInt throw NumberFormatException.
		String lenge = (String) map.get("4");
		int lang = Integer.parseInt(lenge);
		int result = lang;
		return result;
	}
	
	
	
	public int getLastBild() {
		String result = "";
		// Each byte of field 7 in the platform charset becomes two hex digits, e.g. "AB" gives 41
		// and 42, then "4142", then 16706. A missing or empty field leaves result empty and
		// parseInt throws, as do values above Integer.MAX_VALUE.
		String element = (String) map.get("7");
		if (element!=null) {
			byte[] bits = element.getBytes();
			for (int i=0; i<bits.length; i++) {
				// Masking keeps bytes of 0x80 and up positive, so toHexString gives two digits,
				// not eight.
				int ausgabe = bits[i] & 0xFF;
				String temp = Integer.toHexString(ausgabe);
				if (temp.length()<2) {
					temp = "0"+temp;
				}
				result=result+temp;
			}
		}
		return Integer.parseInt(result,16);
	}
	
	
	public int getBereitBild() {
		String result = "";
		// Same decoding as getLastBild, on field 8.
		String element = (String) map.get("8");
		if (element!=null) {
			byte[] bits = element.getBytes();
			for (int i=0; i<bits.length; i++) {
				int ausgabe = bits[i] & 0xFF;
				String temp = Integer.toHexString(ausgabe);
				if (temp.length()<2) {
					temp = "0"+temp;
				}
				result=result+temp;
			}
		}
		return Integer.parseInt(result,16);
	}
	
	
	public int getMotorlaufBild() {
		String result = "";
		// Same decoding, on field 9.
		String element = (String) map.get("9");
		if (element!=null) {
			byte[] bits = element.getBytes();
			for (int i=0; i<bits.length; i++) {
				int ausgabe = bits[i] & 0xFF;
				String temp = Integer.toHexString(ausgabe);
				if (temp.length()<2) {
					temp = "0"+temp;
				}
				result=result+temp;
			}
		}
		return Integer.parseInt(result,16);
	}
	
	
	public int getStoerungsBild() {
		String result = "";
		// Same decoding, on field 10, also printing the raw field and the hex string.
		String element = (String) map.get("10");
		System.out.println("ELEMENT="+element);
		if (element!=null) {
			byte[] bits = element.getBytes();
			for (int i=0; i<bits.length; i++) {
				int ausgabe = bits[i] & 0xFF;
				String temp = Integer.toHexString(ausgabe);
				if (temp.length()<2) {
					temp = "0"+temp;
				}
				result=result+temp;
			}
		}
		System.out.println("STÖRSTRING="+result);
		return Integer.parseInt(result,16);
	}
	
	
	public int getR1Bild() {
		String result = "";
		// Same decoding, on field 11.
		String element = (String) map.get("11");
		if (element!=null) {
			byte[] bits = element.getBytes();
			for (int i=0; i<bits.length; i++) {
				int ausgabe = bits[i] & 0xFF;
				String temp = Integer.toHexString(ausgabe);
				if (temp.length()<2) {
					temp = "0"+temp;
				}
				result=result+temp;
			}
		}
		return Integer.parseInt(result,16);
	}
	
	
	public int getR2Bild() {
		String result = "";
		// Same decoding, on field 12.
		String element = (String) map.get("12");
		if (element!=null) {
			byte[] bits = element.getBytes();
			for (int i=0; i<bits.length; i++) {
				int ausgabe = bits[i] & 0xFF;
				String temp = Integer.toHexString(ausgabe);
				if (temp.length()<2) {
					temp = "0"+temp;
				}
				result=result+temp;
			}
		}
		return Integer.parseInt(result,16);
	}
	
	
	public int getDigitalBBild() {
		String result = "";
		// Same decoding, on field 13.
		String element = (String) map.get("13");
		if (element!=null) {
			byte[] bits = element.getBytes();
			for (int i=0; i<bits.length; i++) {
				int ausgabe = bits[i] & 0xFF;
				String temp = Integer.toHexString(ausgabe);
				if (temp.length()<2) {
					temp = "0"+temp;
				}
				result=result+temp;
			}
		}
		return Integer.parseInt(result,16);
	}
	
	
	public int getDigitalMBild() {
		String result = "";
		// Same decoding, on field 14; the binary form below is only printed.
		String element = (String) map.get("14");
		if (element!=null) {
			byte[] bits = element.getBytes();
			for (int i=0; i<bits.length; i++) {
				int ausgabe = bits[i] & 0xFF;
				String temp = Integer.toHexString(ausgabe);
				if (temp.length()<2) {
					temp = "0"+temp;
				}
				result=result+temp;
			}
		}
		int v = Integer.parseInt(result,16);
		String bin = Integer.toBinaryString(v);
		System.out.println("BIN="+bin);
	
		
		
		return Integer.parseInt(result,16);
	}
	
	
	public int getDigitalSBild() {
		String result = "";
		// Same decoding, on field 15.
		String element = (String) map.get("15");
		if (element!=null) {
			byte[] bits = element.getBytes();
			for (int i=0; i<bits.length; i++) {
				int ausgabe = bits[i] & 0xFF;
				String temp = Integer.toHexString(ausgabe);
				if (temp.length()<2) {
					temp = "0"+temp;
				}
				result=result+temp;
			}
		}
		return Integer.parseInt(result,16);
	}
	
	
	public int getDigitalInMasterBild() {
		String result = "";
		// Same decoding, on field 16.
		String element = (String) map.get("16");
		if (element!=null) {
			byte[] bits = element.getBytes();
			for (int i=0; i<bits.length; i++) {
				int ausgabe = bits[i] & 0xFF;
				String temp = Integer.toHexString(ausgabe);
				if (temp.length()<2) {
					temp = "0"+temp;
				}
				result=result+temp;
			}
		}
		return Integer.parseInt(result,16);
	}
	
	
	
	
	
	public double getVerbrauch() {
		double result=0.0;
		// Field 6 as a double; a missing field makes parseDouble throw NullPointerException.
		String val = (String) map.get("6");
		result = Double.parseDouble(val);
		return result;
	}
	
	
	public double getAE(int aenummer) {
		double result = 0.0;
		// Analog inputs follow field 16: input 1 reads field 17, input 3 reads field 19.
		int real = aenummer+16;
		String val = (String) map.get(""+real);
		result = Double.parseDouble(val);
		return result;
	}
	
	
	
	/**
	 * Replaces each occurrence left to right without overlap, e.g. "aaa", "aa", "b" gives "ba"; a
	 * null str gives "". pattern must not be empty, or the search position never advances.
	 */
	protected String replace(String str, String pattern, String replace) {
	    String res = "";
		
		if(str != null) {
	        int s = 0;
	        int e = 0;
	        StringBuffer result = new StringBuffer();

	        while((e = str.indexOf(pattern, s)) >= 0) {
	            result.append(str.substring(s, e));
	            result.append(replace);
	            s = e+pattern.length();
	        }
	        result.append(str.substring(s));
	        res = result.toString();
			return res;
	    } else return res;
	}
	

	
	
	
	
	/**
	 * Scans bit 15 down to bit 0 and numbers set bits 1 to 16 from the top, e.g. "32769" (0x8001)
	 * gives ["1","16"]. Only 0 to 65535 map fully, since a larger value makes the first quotient
	 * exceed 1.
	 */
	protected String[] parseBild(String bild) {
		Vector v = new Vector();
		String[] result = null;
		int compressor = 1;
		int theval = Integer.parseInt(bild);
		int wert = 0;
		int rest = 0;
		
		int x = 32768;
		while(x!=0) {
				wert=theval/x;
	       		if (wert == 1) {
	       			v.add(""+compressor);
	       		}
	       		rest = theval%x;
	       		theval=rest;
	       		x=x/2;
	       		compressor++;
			}
		
		result = new String[v.size()];
		v.copyInto(result);
		v.clear();
		v = null;
		
		return result;
	}
	
	
	/**
	 * Same scan, but the numbers start at 17 and step by 3: bit 15 gives 17, bit 14 gives 20, bit
	 * 0 gives 62.
	 */
	protected String[] parseDigitalBild(String bild) {
		Vector v = new Vector();
		String[] result = null;
		int compressor = 17;
		int theval = Integer.parseInt(bild);
		int wert = 0;
		int rest = 0;
		
		int x = 32768;
		while(x!=0) {
				wert=theval/x;
	       		if (wert == 1) {
	       			v.add(""+compressor);
	       		}
	       		rest = theval%x;
	       		theval=rest;
	       		x=x/2;
	       		compressor=compressor+3;
			}
		
		result = new String[v.size()];
		v.copyInto(result);
		v.clear();
		v = null;
		
		return result;
	}
		
		
	
	
	
	
	/**
	 * Same as the String version, for a value already parsed.
	 */
	protected String[] parseBild(int bild) {
		Vector v = new Vector();
		String[] result = null;
		int compressor = 1;
		int theval = bild;
		int wert = 0;
		int rest = 0;
		
		int x = 32768;
		while(x!=0) {
				wert=theval/x;
	       		if (wert == 1) {
	       			v.add(""+compressor);
	       		}
	       		rest = theval%x;
	       		theval=rest;
	       		x=x/2;
	       		compressor++;
			}
		
		result = new String[v.size()];
		v.copyInto(result);
		v.clear();
		v = null;
		
		return result;
	}
	
	
	/**
	 * Same scan, numbering bit 15 as 3 through bit 0 as 18, e.g. 1 gives ["18"].
	 */
	protected String[] parseDigitalBild(int bild) {
		Vector v = new Vector();
		String[] result = null;
		int compressor = 3;
		int theval = bild;
		int wert = 0;
		int rest = 0;
		
		int x = 32768;
		int temp = 0;
		while(x!=0) {
				wert=theval/x;
	       		if (wert == 1) {
	       			v.add(""+compressor);
	       		}
	       		rest = theval%x;
	       		theval=rest;
	       		x=x/2;
	       		compressor++;
	       		temp++;
	       		if (temp==3) {
	       			temp=0;
	       		}
			}
		
		result = new String[v.size()];
		v.copyInto(result);
		v.clear();
		v = null;
		
		return result;
	}
	

	
	
	
	
	public static void main(String[] args) {
	}
	

}
