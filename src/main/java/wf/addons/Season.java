/*
 * Keeps the controller clock in step with the host's daylight saving state. proceedStartEvent
 * records whether daylight time is active in the static SUMMERTIME and always pushes the time.
 * checkActualDate pushes only when that state has changed since the last record, and syncDate
 * pushes without any check.
 */
package wf.addons;

import client.Client;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import util.WebConfig;

import wf.air.Config;

/**
 * Stellt die Sommerzeit während der Laufzeit sicher
 * 
 */
public class Season
{

	public static boolean SUMMERTIME = true;

	public Season()
	{

	}

	public void syncDate()
	{
		Date now = new Date();
		setControlerDate(now);
	}

	/**
	 * Beim initialen Laden den Comp informieren
	 */
	public void proceedStartEvent()
	{
		Date now = new Date();
		TimeZone tz = TimeZone.getDefault();
		if (tz.useDaylightTime())
		{
			// in summer time
			boolean zustand = tz.inDaylightTime(now);
			SUMMERTIME = zustand;

			setControlerDate(now);
		}
		else
		{
			setControlerDate(now);
		}
	}

	protected void setControlerDate(Date datum)
	{
		Config cfg = Config.loadFromFile(WebConfig.getAppDir() + "/CONFIG.CFG");
		// Controller configurations below version 2.614 get no update; the date argument is not
		// read, the current time is taken again instead.
		if (cfg.getVersionAsFloat() >= 2.614f)
		{
			Calendar cal = GregorianCalendar.getInstance();
			long nowlong = cal.getTime().getTime();
			// TIMEOFFSET is in hours; an offset of 2 adds 7,200,000 ms before the fields are
			// extracted.
			long add = WebConfig.TIMEOFFSET;
			add = add * 3600000;
			if (add != 0)
			{
				Date d= new Date(nowlong + add);
				cal.setTime(d);
			}

			int weekday = cal.get(Calendar.DAY_OF_WEEK);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			// Calendar months count from 0, so January is sent as 1.
			int month = cal.get(Calendar.MONTH) + 1;
			int year = cal.get(Calendar.YEAR);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			int sekunde = cal.get(Calendar.SECOND);
			int milli = cal.get(Calendar.ZONE_OFFSET);// offset hat sie schon
			int dst = cal.get(Calendar.DST_OFFSET);

			try
			{
				Client c = new Client(WebConfig.getAirleaderIP(),
						Integer.parseInt(WebConfig.getAirleaderport()));
				c.setControlerDate(weekday, day, month, year, hour, minute,
						sekunde);
			}
			catch (Exception e)
			{
				System.err.println("Setting controller date failed: " + e);
				e.printStackTrace();
			}

		}
	}

	public void checkActualDate()
	{
		Date now = new Date();
		TimeZone tz = TimeZone.getDefault();
		if (tz.useDaylightTime())
		{
			// in summer time
			boolean zustand = tz.inDaylightTime(now);
			// Only a change in the daylight state triggers a push, so repeated calls within the
			// same season send nothing.
			if (zustand != SUMMERTIME)
			{
				SUMMERTIME = zustand;
				setControlerDate(now);

			}
		}
	}
}
