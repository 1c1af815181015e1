package wf.air.binaer;

import util.WebConfig;

import wf.air.MessProperties;

/**
 * Mobile Messung (Einstellung measurement=1): die Module messen nur den Strom der Verdichter (AE1
 * des Moduls, 0..1023), die Zustände werden daraus mit den Werten aus MESSP.DAT im app-Verzeichnis
 * bestimmt. Je Verdichter nr: die Punkte (LastBytes_nr, LastAmp_nr) und (MaxLastBytes_nr,
 * MaxLastAmp_nr) eichen AE1 linear in Ampere; ohne gültige Eichung (MaxLastBytes &lt;= LastBytes
 * oder MaxLastAmp &lt;= LastAmp) bleibt das Modul unverändert.
 * <ul>
 * <li>Last: AE1 &gt;= LastBytes (Strom &gt;= LastAmp): R1, M, L gesetzt</li>
 * <li>Leerlauf: Strom über der Mitte zwischen AusAmp und LeerlaufAmp: M gesetzt, R1, L gelöscht</li>
 * <li>Aus: sonst: R1, M, L gelöscht</li>
 * </ul>
 * Bei jedem so bestimmten Modul werden außerdem K (Verdichtermodul) und B gesetzt. Da nur AE1
 * gelesen und nur Flags geschrieben werden, ändert eine zweite Anwendung nichts.
 */
public class MessTransformer
{
	protected MessProperties props = null;

	public MessTransformer()
	{
		// loadFromFile liest MESSP.DAT (MESS.DAT wird ersetzt)
		props = MessProperties.loadFromFile(WebConfig.getAppDir() + "/MESS.DAT");
	}

	/**
	 * Bestimmt die Modulzustände der Einträge (die Einträge selbst werden geändert).
	 * @param data BinReader die Tagesdaten (werden nicht gebraucht)
	 * @param entries BinEntry[] darf null sein
	 * @return BinEntry[] dieselben Einträge
	 */
	public BinEntry[] transform(BinReader data, BinEntry[] entries)
	{
		if (entries == null)
			return null;
		for (int i = 0; i < entries.length; i++)
		{
			BinModul[] mods = entries[i].getModules();
			for (int x = 0; x < mods.length; x++)
				transformModul(mods[x]);
		}
		return entries;
	}

	/**
	 * @param reader BinReader
	 * @return BinReader derselbe Reader mit umgesetzten Einträgen
	 */
	public BinReader transformReader(BinReader reader)
	{
		if (reader != null)
			transform(reader, reader.getEntries());
		return reader;
	}

	protected void transformModul(BinModul mod)
	{
		int nr = mod.getNummer();
		if (nr < 1 || nr > 32)
			return;
		int lb = props.getLastlaufBytes(nr);
		int mb = props.getMaxLastlaufBytes(nr);
		float la = props.getLastlaufAmpere(nr);
		float ma = props.getMaxLastlaufAmpere(nr);
		if (mb <= lb || ma <= la)
			return;
		int ae = mod.getAE1();
		float ampere = la + (ae - lb) * (ma - la) / (mb - lb);
		boolean last = ae >= lb;
		boolean leer = !last && ampere > (props.getAusAmpere(nr) + props.getLeerlaufAmpere(nr)) / 2;
		mod.setFlag(6, last);
		mod.setFlag(1, last);
		mod.setFlag(3, last || leer);
		mod.setFlag(2, true);
		mod.setFlag(0, true);
	}
}
