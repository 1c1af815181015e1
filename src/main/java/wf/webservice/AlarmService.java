/*
 * Serves alarm data from static state held in TodayThread. getAlarm builds an Alarm from the
 * current report entry only when its date or time differs from the last entry seen, which is kept
 * in the static OLDENTRY. getAlarms drains the queued alarms. Both return null when there is
 * nothing new.
 */
package wf.webservice;

import util.WebConfig;

import wf.air.Config;
import wf.air.ReportGeneratorEntry;
import wf.air.TodayThread;

public class AlarmService 
{
  /**
   * Static, so it is shared by every instance and holds the last non-null entry seen.
   */
  public static ReportGeneratorEntry OLDENTRY; 
  public Alarm getAlarm()
  {
    Alarm result = null;
    // The config is reloaded from file on every call.
    Config c = Config.loadFromFile(WebConfig.getAppDir()+"/CONFIG.CFG");
    String station =WebConfig.getStation();
    AlarmHelper alert = null;
    ReportGeneratorEntry entry = TodayThread.REPORTENTRY;
    boolean verarbeiten=false;

    if(entry!=null)
    {
      // The first entry is always processed. After that an entry is processed only if its date or
      // time changed, so the same date with a new time still counts.
      if(OLDENTRY==null)
      {
        verarbeiten=true;  
      }
      else
      if(!OLDENTRY.getDate().equals(entry.getDate()) || !OLDENTRY.getTime().equals(entry.getTime()))
      {
        verarbeiten=true;  
      }
      else
      {
        verarbeiten=false;
      }
    }
    if((entry!=null) && verarbeiten)
    {
      alert = new AlarmHelper(entry,station,c);
      result = new Alarm();
      result.setDate(alert.getDate());
      result.setMessages(alert.getMessages());
      result.setStation(alert.getStation());
      result.setTime(alert.getTime());
    }
    else
    {
      result = null;
    }
    // The entry is remembered even when it is not processed, so repeated calls with an unchanged
    // entry return null.
    if(entry!=null)
    {
      OLDENTRY = entry;
    }
    return result;  
  }
  public Alarm[] getAlarms()
  {
    Alarm[] result = null;
    // Returns null rather than an empty array when nothing is queued. Clearing after the copy
    // hands out each alarm once.
    if(TodayThread.ALARMS.size()!=0)
    {
      result = new Alarm[TodayThread.ALARMS.size()];
      TodayThread.ALARMS.copyInto(result);
      TodayThread.ALARMS.clear();
    }
    return result;  
  }
}
