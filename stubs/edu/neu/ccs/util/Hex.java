// Stand-in for edu.neu.ccs.util.Hex of an old university library that no registry serves:
// only the conversion the project calls, written from its callers.
package edu.neu.ccs.util;

public class Hex
{
	/** Reads 8 hex digits as the bits of an IEEE-754 float. */
	public static float hexToFloat(String hex) throws NumberFormatException
	{
		if (hex == null || hex.length() != 8)
			throw new NumberFormatException("8 hex digits expected: " + hex);
		return Float.intBitsToFloat((int)Long.parseLong(hex, 16));
	}
}
