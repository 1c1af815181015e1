/*
 * Converts a length between an int and four bytes in big- or little-endian order and keeps hex
 * renderings of both. Each constructor fills in the other representation at once: the int
 * constructor through calcInt and the byte constructor through calcByte, and the getters then read
 * the stored results. Any codec other than BIG_ENDIAN (0) is handled as little-endian.
 */
package util;

public class LengthCalculator {

	protected int laenge;
	protected byte byte1;
	protected byte byte2;
	protected byte byte3;
	protected byte byte4;

	/**
	 * hex is the unpadded hex of the int, and hexAfterCalc is the bytes as eight padded digits in
	 * stored order, except after byte input, where it equals hex.
	 */
	protected String hex;
	protected String hexAfterCalc;
	protected int codec;


	public static int BIG_ENDIAN = 0;
	public static int LITTLE_ENDIAN = 1;

	/**
	 * hex is taken from the int as given, before the bytes are computed.
	 */
	public LengthCalculator(int l, int code) {
		codec = code;
		this.laenge = l;
		hex = Integer.toHexString(l);
		this.calcInt(laenge);

	}

	public LengthCalculator(byte b1, byte b2, byte b3, byte b4, int code) {
		codec = code;
		this.byte1 = b1;
		this.byte2 = b2;
		this.byte3 = b3;
		this.byte4 = b4;
		this.calcByte();
	}

	/**
	 * Masking with 0xff turns each signed byte back into 0..255 before weighting by 2^24, 2^16,
	 * 2^8 and 1: 0, 7, 98, 216 give 7*65536 + 98*256 + 216 = 484056. A most significant byte of
	 * 128 or more makes the int sum wrap negative.
	 */
	private void calcByte() {

		if(this.codec==BIG_ENDIAN){

			int i1= (this.byte1 & 0xff);
			int i2= (this.byte2 & 0xff);
			int i3= (this.byte3 & 0xff);
			int i4= (this.byte4 & 0xff);

			int s = i1*16777216;
			s += i2*65536;
			s += i3*256;
			s=s+i4;
			this.laenge=s;

			//Nacher Calc
			hex = Integer.toHexString(s);
			hexAfterCalc = hex;

		}
		else{

			// Little-endian: byte4 carries the highest weight and byte1 the lowest.
			int i1= (this.byte4 & 0xff);
			int i2= (this.byte3 & 0xff);
			int i3= (this.byte2 & 0xff);
			int i4= (this.byte1 & 0xff);

			int s = i1*16777216;
			s += i2*65536;
			s += i3*256;
			s=s+i4;
			this.laenge=s;

			//Nacher Calc
			hex = Integer.toHexString(s);
			hexAfterCalc = hex;

		}



	}


	/**
	 * Splits by repeated division: 484056 / 16777216 = 0, 484056 / 65536 = 7 remainder 25304,
	 * 25304 / 256 = 98 remainder 216, so the bytes are 0, 7, 98, 216 and hexAfterCalc is
	 * "000762d8". The byte casts keep the low eight bits, so 216 is stored as -40.
	 */
	private void calcInt(int wert){
		if(this.codec==BIG_ENDIAN){

			int i1 = (wert/16777216);
			int rest = wert%16777216;

			int i2 = (rest /65536);
			rest = rest%65536;

			int i3 = (rest/256);
			rest = rest%256;

			int i4 = (rest);

			byte x =(byte)0xF5;
			int y = (x&0xff);

			byte1 = (byte)i1;
			byte2 = (byte)i2;
			byte3 = (byte)i3;
			byte4 = (byte)i4;

			String temp = "";
			temp = Integer.toHexString(i1);
			if(temp.length()==1) temp = "0" + temp;
			hexAfterCalc = temp;

			temp = Integer.toHexString(i2);
			if(temp.length()==1) temp = "0" + temp;
			hexAfterCalc +=temp;

			temp = Integer.toHexString(i3);
			if(temp.length()==1) temp = "0" + temp;
			hexAfterCalc +=temp;

			temp = Integer.toHexString(i4);
			if(temp.length()==1) temp = "0" + temp;
			hexAfterCalc +=temp;


		}
		else{

			int i1 = (wert/16777216);
			int rest = wert%16777216;

			int i2 = (rest /65536);
			rest = rest%65536;

			int i3 = (rest/256);
			rest = rest%256;

			int i4 = (rest);

			byte x =(byte)0xF5;
			int y = (x&0xff);

			// The same parts stored in reverse, so byte1 gets the lowest and hexAfterCalc reads
			// "d8620700" for 484056.
			byte4 = (byte)i1;
			byte3 = (byte)i2;
			byte2 = (byte)i3;
			byte1 = (byte)i4;

			String temp = "";
			temp = Integer.toHexString(i4);
			if(temp.length()==1) temp = "0" + temp;
			hexAfterCalc = temp;

			temp = Integer.toHexString(i3);
			if(temp.length()==1) temp = "0" + temp;
			hexAfterCalc +=temp;

			temp = Integer.toHexString(i2);
			if(temp.length()==1) temp = "0" + temp;
			hexAfterCalc +=temp;

			temp = Integer.toHexString(i1);
			if(temp.length()==1) temp = "0" + temp;
			hexAfterCalc +=temp;


		}

	}

	/**
	 * Round trip of 484056 in both directions, with the getters masked by 0xff so the bytes print
	 * as 0..255.
	 */
	public static void main(String[] args) {
		  LengthCalculator calc = new LengthCalculator(484056,BIG_ENDIAN);
		  System.out.println("BYTE1="+(calc.getByte1() & 0xff));
		  System.out.println("BYTE2="+(calc.getByte2()& 0xff));
		  System.out.println("BYTE3="+(calc.getByte3()& 0xff));
		  System.out.println("BYTE4="+(calc.getByte4()& 0xff));
		  System.out.println("VORHER="+calc.getHex());
		  calc = new LengthCalculator((byte)0,(byte)7,(byte)98,(byte)216, BIG_ENDIAN);
		  System.out.println("CALC2 INT="+calc.getLaenge());
	}


	public byte getByte1() {
		return byte1;
	}


	public void setByte1(byte byte1) {
		this.byte1 = byte1;
	}


	public byte getByte2() {
		return byte2;
	}


	public void setByte2(byte byte2) {
		this.byte2 = byte2;
	}


	public byte getByte3() {
		return byte3;
	}


	public void setByte3(byte byte3) {
		this.byte3 = byte3;
	}


	public byte getByte4() {
		return byte4;
	}


	public void setByte4(byte byte4) {
		this.byte4 = byte4;
	}


	public String getHex() {
		return hex;
	}


	public void setHex(String hex) {
		this.hex = hex;
	}


	public String getHexAfterCalc() {
		return hexAfterCalc;
	}


	public void setHexAfterCalc(String hexAfterCalc) {
		this.hexAfterCalc = hexAfterCalc;
	}


	public int getLaenge() {
		return laenge;
	}


	public void setLaenge(int laenge) {
		this.laenge = laenge;
	}
}
