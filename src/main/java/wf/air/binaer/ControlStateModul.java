package wf.air.binaer;

import java.io.Serializable;

/**
 * Laufzeiten eines Moduls aus dem Control State (9 Bytes, siehe ControlState).
 */
public class ControlStateModul implements Serializable
{
	protected int modulNummer;
	protected long gesamtzeitMinutes;
	protected long lastzeitMinutes;

	public ControlStateModul(int nummer, long gesamtzeit, long lastzeit)
	{
		modulNummer = nummer;
		gesamtzeitMinutes = gesamtzeit;
		lastzeitMinutes = lastzeit;
	}

	public int getModulNummer()
	{
		return modulNummer;
	}

	public long getGesamtzeitMinutes()
	{
		return gesamtzeitMinutes;
	}

	public long getLastzeitMinutes()
	{
		return lastzeitMinutes;
	}
}
