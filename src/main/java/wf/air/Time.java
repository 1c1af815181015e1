/*
 * Splits a count of seconds into hour, minute and second fields and formats them as a zero-padded
 * h:m:s string.
 */
package wf.air;

public class Time{

protected long theTime;
protected int second;
protected int minute;
protected int hour;


	
public Time(long wert){
	theTime=wert;
	
	// Example: 2480 gives 41 minutes with 20 seconds left, then 0 hours and 41 minutes, as main
	// prints; hours are not wrapped at 24.
	long minutes=wert/60;
	long rest=wert%60;
	
	second=(int)rest;
	
	long hours=minutes/60;
	rest=minutes%60;
	minute=(int)rest;
	
	hour=(int)hours;
	
	
}
	
public int getHour(){
	return hour;
	}

	
public void setHour(int hour){
	this.hour=hour;
	}

public int getMinute(){
	return minute;
	}
	
public void setMinute(int minute){
	this.minute=minute;
	}

public int getSecond(){
	return second;
	}
	
public void setSecond(int second){
	this.second=second;
	}


public String getTimeString(){
	String result="";
	
	String h=getHour()+"";
	String m=getMinute()+"";
	String s=getSecond()+"";
	
	// Only one-digit values are padded, so an hour of 100 or more stays three digits.
	if (h.length()==1){h="0"+h;}
	if (m.length()==1){m="0"+m;}
	if (s.length()==1){s="0"+s;}
	
	result=h+":"+m+":"+s;
	
return result;	
}

	public static void main(String[] arg){
		
		Time t=new Time(2480);
		
		System.out.println("STUNDE="+t.getHour());
		System.out.println("MIN="+t.getMinute());
		System.out.println("SEC="+t.getSecond());
	}
	
}
