package edu.neu.ccs.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HexTest
{
	@Test
	public void readsTheBitsOfAFloat()
	{
		assertEquals(1.0f, Hex.hexToFloat("3F800000"), 0f);
		assertEquals(-2.5f, Hex.hexToFloat("c0200000"), 0f);
	}

	@Test(expected = NumberFormatException.class)
	public void refusesWhatIsNotEightHexDigits()
	{
		Hex.hexToFloat("3F80");
	}
}
