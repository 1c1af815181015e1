package wf.air.binaer;

import java.io.Serializable;

/**
 * Die 48 Bytes am Anfang einer Tagesdatei: Kennung und Version (Bytes 0..31, z.B.
 * "WF AIRLEADER MASTER V1.000"), Datum "dd.MM.yyyy" in den Bytes 32..47.
 */
public class BinHead implements Serializable
{
	public int[] data = new int[48];

	public void setData(int pos, int val)
	{
		data[pos] = val;
	}

	/**
	 * Das Datum aus den Bytes 32..47 ohne Leerzeichen und Nullbytes, wie LogReader.getDatum.
	 * @return String z.B. "03.07.2007"
	 */
	public String getDatum()
	{
		StringBuffer buff = new StringBuffer();
		for (int i = 32; i < 48; i++)
		{
			if (data[i] != 0 && data[i] != ' ')
				buff.append((char) data[i]);
		}
		return buff.toString();
	}
}
