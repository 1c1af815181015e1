package wf.administrator;

/**
 * One web application of the manager's list (path:status:sessions); sorts by path.
 */
public class StationWebApp implements Comparable<StationWebApp>
{
	protected String path = "";
	protected int status = 0;
	protected String sessions = "";

	public StationWebApp()
	{
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setSessions(String sessions)
	{
		this.sessions = sessions;
	}

	public int compareTo(StationWebApp o)
	{
		return path.compareTo(o.getPath());
	}
}
