package wf.addons;

/**
 * One line of the send log (SendeProtokoll); two entries with the same line are equal.
 */
public class SendeProtokollEntry
{
	protected String line = "";

	public SendeProtokollEntry(String line)
	{
		this.line = line;
	}

	public boolean equals(Object o)
	{
		return o instanceof SendeProtokollEntry && line.equals(((SendeProtokollEntry)o).line);
	}

	public int hashCode()
	{
		return line.hashCode();
	}
}
