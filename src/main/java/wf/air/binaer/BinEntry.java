package wf.air.binaer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Ein Eintrag (Record) einer Tagesdatei. data hält die 16 Hauptbytes und in 16, 17 die beiden
 * Prüfbytes; im Record stehen zwischen beiden die Module (je 5 Bytes):
 * Byte 0 Bits 7..1 Anzahl der Module, Bit 0 Bit 16 der Zeit; Bytes 1, 2 die übrigen 16 Bits der
 * Zeit (Sekunden seit Mitternacht); Bytes 3..6 Verbrauch (float, höchstes Byte zuerst);
 * 7, 8 digitale Eingänge; 9, 10 digitale Ausgänge; 11..15 AE1..AE4 je 10 Bit, hohe Bits zuerst.
 * Dieselben Bytes liest der ältere Decoder wf.air.LogReader.
 */
public class BinEntry implements Serializable, Comparable
{
	public int[] data = new int[18];
	protected BinModul[] modules = null;
	protected String crc = "";

	/**
	 * Konstruktor; trägt die Anzahl in Byte 0 ein, die Module sind zunächst leer.
	 * @param moduleCount int
	 */
	public BinEntry(int moduleCount)
	{
		modules = new BinModul[moduleCount];
		for (int i = 0; i < moduleCount; i++)
			modules[i] = new BinModul();
		data[0] = (moduleCount << 1) & 0xfe;
	}

	public void setData(int pos, int val)
	{
		data[pos] = val;
	}

	public void setModul(BinModul modul, int pos)
	{
		modules[pos] = modul;
	}

	public BinModul[] getModules()
	{
		return modules;
	}

	public int getAnzahlModules()
	{
		return modules.length;
	}

	/**
	 * @return long Sekunden seit Mitternacht (17 Bit)
	 */
	public long getTime()
	{
		return ((long) (data[0] & 1) << 16) | ((data[1] & 0xff) << 8) | (data[2] & 0xff);
	}

	public void setTime(long time)
	{
		data[0] = (data[0] & 0xfe) | (int) ((time >> 16) & 1);
		data[1] = (int) ((time >> 8) & 0xff);
		data[2] = (int) (time & 0xff);
	}

	/**
	 * @return String Bytes 3..6 als 8 Hexziffern, groß geschrieben
	 */
	public String getVerbrauch()
	{
		StringBuffer buff = new StringBuffer();
		for (int i = 3; i < 7; i++)
		{
			String hex = Integer.toHexString(data[i] & 0xff).toUpperCase();
			if (hex.length() == 1)
				buff.append('0');
			buff.append(hex);
		}
		return buff.toString();
	}

	/**
	 * @return double der Verbrauch, die Bytes 3..6 als float gelesen (wie Hex.hexToFloat)
	 */
	public double getVerbrauchsZahl()
	{
		int bits = 0;
		for (int i = 3; i < 7; i++)
			bits = (bits << 8) | (data[i] & 0xff);
		return Float.intBitsToFloat(bits);
	}

	public int getAE1()
	{
		return ((data[11] & 0xff) << 2) | ((data[12] & 0xff) >> 6);
	}

	public int getAE2()
	{
		return ((data[12] & 0x3f) << 4) | ((data[13] & 0xff) >> 4);
	}

	public int getAE3()
	{
		return ((data[13] & 0x0f) << 6) | ((data[14] & 0xff) >> 2);
	}

	public int getAE4()
	{
		return ((data[14] & 0x03) << 8) | (data[15] & 0xff);
	}

	public void setCrc(String crc)
	{
		this.crc = crc;
	}

	/**
	 * Der ganze Record wie in der Datei: Hauptbytes, Module, Prüfbytes.
	 * @return byte[]
	 */
	public byte[] getAllEntryData()
	{
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try
		{
			writeAllEntryData(bo);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return bo.toByteArray();
	}

	public void writeAllEntryData(OutputStream out) throws IOException
	{
		for (int x = 0; x < data.length - 2; x++)
			out.write(data[x]);
		for (int y = 0; y < modules.length; y++)
			for (int z = 0; z < modules[y].data.length; z++)
				out.write(modules[y].data[z]);
		out.write(data[16]);
		out.write(data[17]);
	}

	public int compareTo(Object o)
	{
		long t = getTime();
		long other = ((BinEntry) o).getTime();
		return t < other ? -1 : (t == other ? 0 : 1);
	}
}
