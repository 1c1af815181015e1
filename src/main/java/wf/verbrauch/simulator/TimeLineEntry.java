package wf.verbrauch.simulator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Ein einzelnder Eintrag in einer Zeitschaltuhr.
 */
public class TimeLineEntry implements Comparable
{

  /**
	  Zeitpunkt
 	*/
  protected String time;
  /**
	  Status OK .. 0 -> aus, 1 -> an
 	*/
  protected int start;
  /**
	  Status Hand .. 0 -> aus, 1 -> an
 	*/
  protected int clock;
  /**
	  Status DP2 .. 0 -> aus, 1 -> an
 	*/
  protected int dp2;
  /**
	  Status DP3 .. 0 -> aus, 1 -> an
 	*/
  protected int dp3;
  /**
	  Status DP4 .. 0 -> aus, 1 -> an
 	*/
  protected int dp4;
  /**
	  Status RF2 .. 0 -> aus, 1 -> an
 	*/
  protected int rf2;
  /**
	  Status RF3 .. 0 -> aus, 1 -> an
 	*/
  protected int rf3;
  /**
	  Status RF4 .. 0 -> aus, 1 -> an
 	*/
  protected int rf4;
  /**
   * Ein-/Ausschaltzeit in Date-Format
   */
  protected Date dat;

  public TimeLineEntry()
  {
  }
  
  /**
   * Erzeugt einen Eintrag aus einer Zeile im TL-Eintragsformat.
   * @param line
   */
  public TimeLineEntry(String line)
  {
    // count is the 1-based field position: time, start, clock, dp2, dp3, dp4, rf2, rf3, rf4.
    // Tokens after the ninth are ignored, and fields with no token stay 0. StringTokenizer skips
    // empty tokens, so "08:00:00;;1" puts the 1 into start.
    int count = 1;
    
    StringTokenizer tok = new StringTokenizer(line, ";");
    while (tok.hasMoreElements())
    {
      String val = (String) tok.nextElement();
      switch (count)
      {
        case 1 :
          this.time = val;
          // dat is always derived from time here. It becomes null if time is not HH:mm:ss.
          this.dat = this.getTimeAsDate();
          break;
        case 2 :
          // A non-numeric field throws NumberFormatException out of the constructor.
          this.start = Integer.parseInt(val);
          break;   
        case 3 :
          this.clock = Integer.parseInt(val);
          break;   
        case 4 :
          this.dp2 = Integer.parseInt(val);
          break;
        case 5 :
          this.dp3 = Integer.parseInt(val);
          break;   
        case 6 :
          this.dp4 = Integer.parseInt(val);
          break;   
        case 7 :
          this.rf2 = Integer.parseInt(val);
          break;
        case 8 :
          this.rf3 = Integer.parseInt(val);
          break;   
        case 9 :
          this.rf4 = Integer.parseInt(val);
          break;   
            
      }
      count++;
    }

  }
  
  /**
   * Gebe den Wert im TL-Eintragsformat zurueck.
   * @return
   */
  public String getLine()
  {
    String result = "";
    
    // The trailing ';' round-trips, because the constructor's tokenizer drops the empty last
    // token.
    result = time + ";" + start + ";" + clock + ";" + dp2 + ";" + dp3 + ";" + dp4 + ";" + rf2 + ";" + rf3 + ";" + rf4 + ";";
    
    return result;
  }

  public int getClock()
  {
    return clock;
  }

  public void setClock(int clock)
  {
    this.clock = clock;
  }

  public int getDp2()
  {
    return dp2;
  }

  public void setDp2(int dp2)
  {
    this.dp2 = dp2;
  }

  public int getDp3()
  {
    return dp3;
  }

  public void setDp3(int dp3)
  {
    this.dp3 = dp3;
  }

  public int getDp4()
  {
    return dp4;
  }

  public void setDp4(int dp4)
  {
    this.dp4 = dp4;
  }

  public int getRf2()
  {
    return rf2;
  }

  public void setRf2(int rf2)
  {
    this.rf2 = rf2;
  }

  public int getRf3()
  {
    return rf3;
  }

  public void setRf3(int rf3)
  {
    this.rf3 = rf3;
  }

  public int getRf4()
  {
    return rf4;
  }

  public void setRf4(int rf4)
  {
    this.rf4 = rf4;
  }

  public int getStart()
  {
    return start;
  }

  public void setStart(int start)
  {
    this.start = start;
  }

  public String getTime()
  {
    return time;
  }

  public void setTime(String time)
  {
    this.time = time;
    // Re-derive dat so that equals, hashCode and compareTo follow the new time.
    this.dat = this.getTimeAsDate();
  }
  
  /**
   * Setzt die Zeit anhand der uebergebenen Date. 
   * @param d
   */
  public void setDate(Date d)
  {
    this.dat = d;
    
    SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
    // Only the clock time is kept in time, and dat is re-derived from it so that it lies on
    // 1 Jan 1970 like the dat of an entry built from the same time string.
    this.time = f.format(d);
    this.dat = this.getTimeAsDate();
  }
  
  /**
   * Die Uhrzeit die momentan gespeichert ist zurueckgeben.
   *
   */
  public Date getTimeAsDate()
  {
    Date d = null;
    
    SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
    try
    {
      // Any parse error, including a null time, is swallowed and null is returned.
      d =  f.parse(this.time);
    } catch (Exception e) {}
    
    return d;
  }

  @Override
  public int hashCode()
  {
    final int PRIME = 31;
    
    int result = 1;
    // Only dat is hashed, matching equals, so entries with the same time collide even if their
    // states differ.
    result = PRIME * result + ((dat == null) ? 0 : dat.hashCode());
    
    return result;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    final TimeLineEntry other = (TimeLineEntry) obj;
    if (dat == null)
    {
      if (other.dat != null)
        return false;
    }
    else if (!dat.equals(other.dat))
      return false;
    return true;
  }

  @Override
  public int compareTo(Object o)
  {
    int result = 0;
    
    TimeLineEntry fremd = (TimeLineEntry) o;
    // If either dat is null the entries compare as 0, although equals may still report them as
    // different.
    if (this.dat != null && fremd.dat != null)
      result = this.dat.compareTo(fremd.dat);
    
    return result;
  }
  
  /**
   * Erzeugt ein Date Objekt anhand des uebergebenen Strings (Timzeformat).
   * @param src
   * @return
   */
  public static Date getDateFormString(String src)
  {
    Date d = null;
    
    SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
    try
    {
      // Same rules as getTimeAsDate: null for null or malformed input.
      d =  f.parse(src);
    } catch (Exception e) {}
    
    return d;
  }

  /**
   * TEST
   * @param args
   */
  public static void main(String[] args)
  {
    // Builds eight entries at full hours and writes them to timeline.tl in the working directory.
    TimeLineEntry e = new TimeLineEntry("03:00:00;1;0;0;0;0;0;0;0;");
    TimeLineEntry e2 = new TimeLineEntry("06:00:00;1;0;0;0;0;0;0;0;");
    TimeLineEntry e3 = new TimeLineEntry("09:00:00;1;0;0;0;0;0;0;0;");
    TimeLineEntry e4 = new TimeLineEntry("10:00:00;1;0;0;0;0;0;0;0;");
    TimeLineEntry e5 = new TimeLineEntry("11:00:00;1;0;0;0;0;0;0;0;");
    TimeLineEntry e6 = new TimeLineEntry("12:00:00;1;0;0;0;0;0;0;0;");
    TimeLineEntry e7 = new TimeLineEntry("13:00:00;1;0;0;0;0;0;0;0;");
    TimeLineEntry e8 = new TimeLineEntry("14:00:00;1;0;0;0;0;0;0;0;");
    
    TimeLine tl = new TimeLine();
		tl.addEntry(e);
		tl.addEntry(e2);
		tl.addEntry(e3);
		tl.addEntry(e4);
		tl.addEntry(e5);
		tl.addEntry(e6);
		tl.addEntry(e7);
		tl.addEntry(e8);
		
		tl.write("timeline.tl");

    
  }
}
