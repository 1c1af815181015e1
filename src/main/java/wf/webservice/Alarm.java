package wf.webservice;

/**
 * Datenklasse: one alarm of a station with date, time and its message texts.
 */
public class Alarm
{
	protected String station = "";
	protected String date = "";
	protected String time = "";
	protected String[] messages = new String[0];

	public Alarm()
	{
	}

	public String getStation()
	{
		return station;
	}
	public void setStation(String n)
	{
		station = n;
	}
	public String getDate()
	{
		return date;
	}
	public void setDate(String n)
	{
		date = n;
	}
	public String getTime()
	{
		return time;
	}
	public void setTime(String n)
	{
		time = n;
	}
	public String[] getMessages()
	{
		return messages;
	}
	public void setMessages(String[] n)
	{
		messages = n;
	}
}
