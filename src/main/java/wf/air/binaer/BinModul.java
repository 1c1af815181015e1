package wf.air.binaer;

import java.io.Serializable;

/**
 * Ein Modulpaket (5 Bytes) eines Eintrags:
 * Byte 0 Nummer; Byte 1 Flags: Bit 7 Error, 6 R1, 5 R2, 4 S, 3 M, 2 B, 1 L (Last), 0 K
 * (Verdichtermodul); Bytes 2..4 AE1 und AE2 je 10 Bit (AE1 = untere 4 Bits von Byte 2 und obere 6
 * von Byte 3, AE2 = untere 2 Bits von Byte 3 und Byte 4).
 * Wie im älteren Decoder LogModul gelten die Flags nur ohne Error: ist Bit 7 gesetzt, liefern
 * R1, R2, S, M, B und L 0; K (Verdichtermodul) gilt immer. L und K liegen in den Bits 1 und 0,
 * die LogModul nicht liest.
 */
public class BinModul implements Serializable
{
	public int[] data = new int[5];

	public void setData(int pos, int val)
	{
		data[pos] = val;
	}

	public int getNummer()
	{
		return data[0];
	}

	public int getError()
	{
		return (data[1] >> 7) & 1;
	}

	protected int getFlag(int bit)
	{
		if (getError() == 1)
			return 0;
		return (data[1] >> bit) & 1;
	}

	/**
	 * Setzt oder löscht ein Flag-Bit.
	 */
	protected void setFlag(int bit, boolean on)
	{
		if (on)
			data[1] = data[1] | (1 << bit);
		else
			data[1] = data[1] & ~(1 << bit);
	}

	public int getR1()
	{
		return getFlag(6);
	}

	public int getR2()
	{
		return getFlag(5);
	}

	public int getS()
	{
		return getFlag(4);
	}

	public int getM()
	{
		return getFlag(3);
	}

	public int getB()
	{
		return getFlag(2);
	}

	public int getL()
	{
		return getFlag(1);
	}

	public int getK()
	{
		return data[1] & 1;
	}

	public void setS(boolean s)
	{
		setFlag(4, s);
	}

	public int getAE1()
	{
		return ((data[2] & 0x0f) << 6) | (data[3] >> 2);
	}

	public int getAE2()
	{
		return ((data[3] & 0x03) << 8) | data[4];
	}
}
