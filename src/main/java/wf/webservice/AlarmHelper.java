/*
 * Builds the alarm texts for one report entry, covering compressor fault and service flags, four
 * analog-sensor flags, per-compressor temperature inputs, and the analog and digital inputs of
 * each module. All the work happens in the constructor, which gathers texts in a Vector and copies
 * them into the messages array. The other methods only read or replace the captured station, date,
 * time and messages. With a null entry, station, date and time stay empty strings and messages
 * stays an empty array.
 */
package wf.webservice;

import java.util.Vector;

import util.WebConfig;

import wf.air.Config;
import wf.air.ReportGeneratorEntry;
import wf.air.dio.DIHandler;
import wf.air.dio.DIModul;

public class AlarmHelper
{
  private String station = "";
  private String date = "";
  private String time = "";
  private String[] messages;
  private ReportGeneratorEntry entry;
  private Config cfg;
  
  public AlarmHelper(ReportGeneratorEntry entry, String stat, Config c)
  {
	Vector temp = new Vector();
	// Starts as an empty array, so the final copyInto has a valid target when no text is
	// collected.
	messages = new String[0];
	this.entry = entry;
	if(this.entry!=null)
	{
      station = stat;
      cfg = c;
      // Needs a non-null config whenever the entry is non-null, since its three digital-input
      // settings are read here.
      DIHandler dh = new DIHandler(cfg.getDigitalIn1B(),cfg.getDigitalIn2M(),cfg.getDigitalIn3S());
      date = entry.getDate();
      time = entry.getTime();
      int start = 17;
      int ende = 25;
      // Picks the module range. "MM" gives modules 17 to 24, and any other model gives 33 to 64,
      // because ende is exclusive.
      if(WebConfig.MODEL.equals("MM"))
      {
        start = 17;
        ende = 25;
      }
      else
      {
        start = 33; 
        ende = 65;  
      }

      // Compressors are numbered from 1 to COMPCOUNT inclusive.
      for(int i=1;i<WebConfig.COMPCOUNT+1;i++)
      {
        int flag = entry.getCompressorFlag(i);
        if(flag==1)
        {
          // Cause codes 1 to 4 add a suffix, and any other code leaves the fault text without one.
          int grund = entry.getCauses(i);
          String cause="";
          if(grund==1) cause=" (load measuring divergence)";
          if(grund==2) cause=" (unload measuring divergence)";
          if(grund==3) cause=" (standby measuring divergence)";
          if(grund==4) cause=" (no motor signal)";
          temp.add("Compressor "+i+" fault"+cause);
        }
        int flag2 = entry.getCompressorServiceFlag(i);
        if(flag2==1)
        {
          temp.add("Compressor "+i+" service");
        }
      }

      for(int i=1;i<5;i++)
      {
        int flag = entry.getMMFlag(i);
        if(flag==1)
        {
          temp.add("Analog-Sensor MM"+i+" fault");
        }
      }
      for(int i=1;i<WebConfig.COMPCOUNT+1;i++)
      {
        // Compressor i uses input 4+2i, so compressor 1 checks AE6 and compressor 3 checks AE10.
        int ae2 = 4 + i*2;
        int typ2 = cfg.getSensorTypAE5ToAE132(ae2);
        if(typ2==129) //Temperatur
        {
          int flag = entry.getAesFlag(ae2);
          if(flag==1)
          {
  	        temp.add("Temperature Compressor "+i);
          }
        }
      }
      
      // These index the digital flags in groups of three per module. The first module in the range
      // reads 1, 2 and 3, and the next reads 4, 5 and 6, whatever the start number is.
      int s = 1;
      int m = 2;
      int b = 3;
      
      for(int i=start;i<ende;i++)
      {
        int offset = 4;
        // Each module owns two analog inputs, so module 17 gives AE37 and AE38.
        int ae1 = 4 + (i*2)-1;
        int ae2 = 4 + i*2;
        
        int flag = entry.getAesFlag(ae1);
        if(flag==1)
        {
    	  temp.add("AM "+i+" AE"+ae1+" fault");
        }
        flag = entry.getAesFlag(ae2);
        if(flag==1)
        {
    	  temp.add("AM "+i+" AE"+ae2+" fault");
        }
    	int ss = entry.getDis(s);
    	int mm = entry.getDis(m);
    	int bb = entry.getDis(b);
        if(ss==1)
        {
      	  // Only modules whose type is 1 produce a message for a set flag.
      	  DIModul sm = dh.getModuleByModulNumber(i,"S");
      	  if(sm.getType()==1) //digital
      	  {
      	    temp.add("AM "+i+" Digital S fault");
      	  }
        }
        if(mm==1)
        {
      	  DIModul sm = dh.getModuleByModulNumber(i,"M");
      	  if(sm.getType()==1) //digital
      	  {
      	    temp.add("AM "+i+" Digital M fault");
      	  }
        }
        if(bb==1)
        {
      	  DIModul sm = dh.getModuleByModulNumber(i,"B");
      	  if(sm.getType()==1) //digital
      	  {
      	    temp.add("AM "+i+" Digital B fault");
      	  } 
        }
        s+=3;
        m+=3;
        b+=3;
      }
	}
    // Reallocates only when texts exist; otherwise the empty array from the start is kept.
    if(temp.size()!=0)
    {
	  messages = new String[temp.size()];
	}
    temp.copyInto(messages);
  }

  public String getDate()
  {
    return date;
  }

  public void setDate(String date)
  {
    this.date = date;
  }

  /**
   * Returns the stored array itself, so callers share it.
   */
  public String[] getMessages()
  {
    return messages;
  }

  public void setMessages(String[] messages)
  {
    this.messages = messages;
  }

  public String getStation()
  {
    return station;
  }

  public void setStation(String station)
  {
    this.station = station;
  }
  public String getTime()
  {
    return time;
  }

  public void setTime(String time)
  {
    this.time = time;
  }

}
