/*
 * Lists every time zone ID the JVM knows, then prints the default zone's ID.
 */
package util;

import java.util.TimeZone;

public class TimeZoneHandler
{
	public static void main(String[] args)
	{
		String[] zoneids = TimeZone.getAvailableIDs();
		for (int i=0; i < zoneids.length; i++)
		{
			System.out.println(zoneids[i]);
		}
		System.out.println("SYSTEM===="+TimeZone.getDefault().getID());
	}
}
