/*
 * Creates and reads codes that tie a control number to two flags, ASM and remote control. The
 * three-argument constructor encodes a number of the form NNNN-NNNNNNNN into a code of seven
 * groups, and the one-string constructor decodes such a code back. writeToFile and loadFromFile
 * store the four fields in a fixed order, and checkNumber compares a number with the decoded one.
 */
package wf.keybuilder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class Key implements Serializable {

	protected String steuerungsnummer; 
	
	protected String code; 
	
	protected boolean ASM; 
	
	protected boolean remoteControl; 

	public Key() {
		steuerungsnummer = ""; 
		ASM = false; 
		remoteControl = false; 
		code = ""; 
	}
	
	/**
	 * The number must be four digits, a dash and eight digits; any other shape makes encode throw.
	 */
	public Key(String nummer, boolean asm, boolean rc) {
		steuerungsnummer = nummer; 
		ASM = asm; 
		remoteControl = rc; 
		code = ""; 
		encode(); 
	}
	
	public Key(String codenr) {
		// service code: fixed prefix followed by today's date
		if(codenr.startsWith("12345678910-987654321-")) {
			Date now = new Date(); 
			SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy"); 
			String f = df.format(now); 
			// Only today's date, formatted dd-MM-yyyy in the local time zone, matches. Any other
			// suffix leaves the number empty and both flags off, and the code is not decoded.
			if(codenr.equals("12345678910-987654321-"+f)) {
				steuerungsnummer = "service"; 
				ASM = true; 
				remoteControl = true; 
				code = codenr; 
			}
			else {
				steuerungsnummer = ""; 
				ASM = false; 
				remoteControl = false; 
				code = codenr; 
			}
		}
		else {
			steuerungsnummer = ""; 
			ASM = false; 
			remoteControl = false; 
			code = codenr; 
			decode(codenr); 
		}
	}
	
	public void writeToFile(String path) {
		try {
			FileOutputStream fo = new FileOutputStream(path); 
			ObjectOutputStream oo = new ObjectOutputStream(fo); 
			// The order is number, ASM, remote control, code; loadFromFile reads the same order,
			// so the two methods must change together.
			oo.writeObject(steuerungsnummer);
			oo.writeBoolean(ASM); 
			oo.writeBoolean(remoteControl); 
			oo.writeObject(code); 
			oo.flush(); 
			fo.flush(); 
			oo.close(); 
			fo.close(); 
		}
		catch(Exception e) {e.printStackTrace();}
	}
	
	public static Key loadFromFile(String path) {
		Key result = null; 
		try {
			FileInputStream in = new FileInputStream(path); 
			ObjectInputStream oin = new ObjectInputStream(in); 
			// The Key exists before any read, so a read failure returns it with defaults or partly
			// filled fields, while a file that can't be opened gives null.
			result = new Key(); 
			result.steuerungsnummer = (String)oin.readObject(); 
			result.ASM = oin.readBoolean(); 
			result.remoteControl = oin.readBoolean(); 
			result.code = (String)oin.readObject();
			oin.close(); 
			in.close(); 
		}
		catch(Exception e) { }
		return result; 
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
	 * Exact, case-sensitive match; null never matches.
	 */
	public boolean checkNumber(String nr) {
		boolean result = false; 
		if(nr!=null) {
			if(nr.equals(steuerungsnummer)) result = true; 
		}
		return result; 
	}
	
	public static void main(String [] args) {
		Key k = new Key("0000-00000000", true, true);  
		System.out.println(k.getCode()); 
		k = null; 
		k = new Key("00-00-00-00-00-00-07"); 
		System.out.println(k.getSteuerungsnummer());
	}
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	
	// each two-digit group of the control number is multiplied by a factor;
	// the last group encodes the ASM / remote control flags
	private void encode() {
		int pos = steuerungsnummer.indexOf("-");
		String pre = steuerungsnummer.substring(0, pos); 
		String post = steuerungsnummer.substring(pos+1, steuerungsnummer.length()); 
		String first = pre.substring(0, 2); 
		String second = pre.substring(2, 4); 
		String third = post.substring(0, 2); 
		String fourth = post.substring(2, 4); 
		String fifth = post.substring(4, 6); 
		String sixt = post.substring(6, 8); 
		int i1 = Integer.parseInt(first)*29; 
		int i2 = Integer.parseInt(second)*38; 
		int i3 = Integer.parseInt(third)*24; 
		int i4 = Integer.parseInt(fourth)*21; 
		int i5 = Integer.parseInt(fifth)*17; 
		int i6 = Integer.parseInt(sixt)*51; 
		int last = 0;
		int summe = i6; 
		// A zero sixth group is replaced by 1, so the flag group still comes out as 7, 3 or 5;
		// with neither flag set, last stays 0.
		if(summe==0) summe = 1; 
		if(ASM&&remoteControl) last = 7*summe;
		if(ASM&&remoteControl==false) last=3*summe; 
		if(ASM==false&&remoteControl) last=5*summe; 
		// Example: 1234-56789012 with both flags gives 348-1292-1344-1638-1530-612-4284, since
		// 12*29=348, 34*38=1292, 56*24=1344, 78*21=1638, 90*17=1530, 12*51=612 and 7*612=4284.
		code = fillZero(i1)+"-"+fillZero(i2)+"-"+fillZero(i3)+"-"+fillZero(i4)+"-"+
				fillZero(i5)+"-"+fillZero(i6)+"-"+fillZero(last);
	}
	
	// reverses encode(): restores the control number and the flags
	private void decode(String c) {
		try {
			Hashtable map = new Hashtable(); 
			int counter = 1; 
			StringTokenizer tok = new StringTokenizer(c, "-");
			while(tok.hasMoreElements()) {
				String token = (String)tok.nextElement(); 
				map.put(counter+"", token); 
				counter++; 
			}
			String tempnr = ""; 
			int summe = 0; 
			for(int i=1;i<8;i++) {
				int teiler = 1; 
				if(i==1) teiler=29; 
				if(i==2) teiler=38; 
				if(i==3) teiler=24; 
				if(i==4) teiler=21; 
				if(i==5) teiler=17; 
				if(i==6) teiler=51; 
				String part = (String)map.get(i+"");
				if(part!=null) {					
					if(i!=7) {
						String vs = ""; 
						// Integer division takes the factor off again, for example 1292/38=34, and
						// the result is padded to two digits; a dash after the second group
						// rebuilds NNNN-NNNNNNNN.
						int v = Integer.parseInt(part)/teiler; 
						if(v<10) vs = "0"+v; else vs = v+""; 
						tempnr = tempnr + vs; 
						if(i==2) tempnr = tempnr + "-"; 
						if(i==6) {
							summe=Integer.parseInt(part); 
						}
					}
					else {
						int mods = Integer.parseInt(part); 
						// The seventh group divided by the raw sixth group gives the flag factor,
						// for example 4284/612=7 for both flags. Any other quotient, such as 0
						// when no flag was set, leaves both flags false.
						if(mods/summe==7) { ASM=true; remoteControl=true; }
						else if(mods/summe==5) { ASM=false; remoteControl=true; }
						else if(mods/summe==3) { ASM=true; remoteControl=false; }
					}
				}
			}
			// This line is reached only without a parse error; otherwise the number stays empty,
			// as the constructor set it.
			steuerungsnummer = tempnr; 
		}
		catch(Exception e) {}
	}
	
	/**
	 * Recursive digit sum: 4284 gives 4+8+2+4=18. Values up to 9, negatives included, are returned
	 * unchanged.
	 */
	protected static int quersumme(int zahl) {
		if (zahl<=9) return zahl;
		return zahl%10 + quersumme(zahl/10);
	}
	
	/**
	 * Pads values below 10 with a leading zero, so 7 becomes 07; larger values are left as they
	 * are.
	 */
	private String fillZero(int src) {
		String result = ""; 
		if(src<10) {
			result = "0"+src; 
		}
		else {
			result = src+""; 
		}
		return result; 
	}
}
