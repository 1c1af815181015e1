/*
 * Prints byte 130 as -126, then masked with 0xFF as 130.
 */
package util;

public class Spielwiese 
{
	public static void main(String[] args)
	{
		byte x = (byte)130;
		int val = x & 0xFF;
		System.out.println(x);
		System.out.println(val);
	}
}
