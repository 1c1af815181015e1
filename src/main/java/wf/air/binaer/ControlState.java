package wf.air.binaer;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

/**
 * Der Zustand der Steuerung (Antwort auf Kommando 0x05). Gewähltes Byteformat:
 * <pre>
 * 0      Schaltzustand (0 = eingeschaltet)
 * 1      Druckprofil
 * 2      Druckprofil der Schaltuhr (0 = keines)
 * 3      Schaltpunkt der Schaltuhr
 * 4      gewählte Rangfolge
 * 5      Tag (1..31)
 * 6      Monat (1..12)
 * 7, 8   Jahr, höheres Byte zuerst (z.B. 0x07 0xD7 = 2007)
 * 9      Konfiguration geändert (0 nein, 1 ja)
 * 10     Anzahl der Module n
 * ab 11  n mal 9 Bytes: Modulnummer, Gesamtlaufzeit in Minuten (4 Bytes), Lastlaufzeit in
 *        Minuten (4 Bytes), jeweils höheres Byte zuerst
 * </pre>
 * Weniger als 11 Bytes ergeben null; fehlen Modulbytes, liefert getModules null.
 */
public class ControlState implements Serializable
{
	/** die gelesenen Bytes (0..255) */
	public int[] all = null;
	protected ControlStateModul[] modules = null;

	/**
	 * Liest den Zustand bis zum Ende des Streams.
	 * @param input ByteArrayInputStream
	 * @return ControlState oder null
	 */
	public static ControlState loadFromStream(ByteArrayInputStream input)
	{
		if (input == null)
			return null;
		byte[] b = input.readAllBytes();
		if (b.length < 11)
			return null;
		ControlState result = new ControlState();
		result.all = new int[b.length];
		for (int i = 0; i < b.length; i++)
			result.all[i] = b[i] & 0xff;
		int n = result.getAnzahlModule();
		if (n > 0 && result.all.length >= 11 + n * 9)
		{
			result.modules = new ControlStateModul[n];
			for (int i = 0; i < n; i++)
			{
				int p = 11 + i * 9;
				result.modules[i] = new ControlStateModul(result.all[p], result.getLong(p + 1), result.getLong(p + 5));
			}
		}
		return result;
	}

	protected long getLong(int pos)
	{
		long result = 0;
		for (int i = pos; i < pos + 4; i++)
			result = (result << 8) | all[i];
		return result;
	}

	public int getSchaltZustand()
	{
		return all[0];
	}

	public int getDruckprofil()
	{
		return all[1];
	}

	public int getDruckprofilSchaltuhr()
	{
		return all[2];
	}

	public int getSchaltPunktSchaltuhr()
	{
		return all[3];
	}

	public int getSelectedRangfolge()
	{
		return all[4];
	}

	public int getDay()
	{
		return all[5];
	}

	public int getMonth()
	{
		return all[6];
	}

	public int getYear()
	{
		return (all[7] << 8) | all[8];
	}

	public boolean isConfigChanged()
	{
		return all[9] != 0;
	}

	public int getAnzahlModule()
	{
		return all[10];
	}

	public ControlStateModul[] getModules()
	{
		return modules;
	}
}
