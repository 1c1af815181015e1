/*
 * Splits 99999900 by shifts into 1525, 224 and 156, rebuilds 99999900 from them and prints it
 * divided by 100, 999999.0.
 */
package test;

public class NullCheck {

	public static void main(String[] args){
	
		
		int zahl = 99999900;
		
		int one = zahl>>16;
		int two = (zahl>>8)&(0xff);
		int three = zahl&0xff;
		
		
		System.out.println("ONE="+one);
		System.out.println("TWO="+two);
		
		System.out.println("Three="+three);
		int neuezahl = (one<<16)+(two<<8)+three;
		
		System.out.println("NEU="+neuezahl);
		
		double val = neuezahl/100.0;
		
		System.out.println(val);
		
	}
	
}
