/*
 * Prints the current epoch milliseconds multiplied by four in hexadecimal.
 */
package dorletix.test;

import java.util.Date;

public class Test {

	public static void main(String[] args){
		long l = new Date().getTime()*4;
		String x = Long.toHexString(l);
		System.out.println(x);
	}
	
}
