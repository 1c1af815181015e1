/*
 * Polls a web server once a second on its own thread and turns the reply, a ';'-separated list of
 * key=value tokens, into display updates. Each poll stores the raw body in datastring, sets the
 * frame's value labels from known keys and adds new Modul_ names to modulList. It then refreshes
 * the selected module's view. getModulVals rescans datastring for one module and colours the text
 * pane by its flags.
 */
package sytevio;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

public class SyteVio extends Thread {
  protected String url;
  protected Main main;
  public String datastring = "";
  public Vector modulList = new Vector();
  
  /**
   * Without a frame, the url is polled as given and no labels are touched. Both constructors start
   * the thread before returning.
   */
  public SyteVio(String url) {
	this.url = url;
	this.start();
  }
  
  public SyteVio(String url, Main m) {
	  main = m;
	  this.url = url+"/data/";
	  this.start();
	}

  public void run() {
	while(true) {
		try {
          printData();
          // Exceptions are printed and the loop goes on, so polling only ends when the thread is
          // interrupted (destroy).
          sleep(1000);
		}
		catch(InterruptedException e) {
          return;
		}
		catch(Exception e) {
          e.printStackTrace();
		}
	}
  }
	
  protected String printData() {
    String result = "";
    try {
      URL u = new URL(this.url);
      URLConnection con = u.openConnection();
      InputStream in = con.getInputStream();
      int x = 0;
      ByteArrayOutputStream bo = new ByteArrayOutputStream();
      // Reads the whole body one byte at a time until end of stream. The bytes are then decoded
      // with the platform default charset.
      while((x = in.read()) != -1) {
        bo.write(x);
      }
      in.close();
      String ergebnis = new String(bo.toByteArray());
      // Stored before parsing, so getModulVals always works on the latest body.
      datastring = ergebnis;
      ergebnis = splitting(ergebnis.trim());
      result = ergebnis.trim();
      
      // Refreshes the selected module's panel on every poll; -1 means nothing is selected or no
      // frame (the one-argument constructor).
      int pos = main == null ? -1 : main.jList.getSelectedIndex();
      if(pos != -1) {
        main.showModuleValues(pos);
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * The substring start is the prefix length: 12 for "Consumption=" and 11 for the others. For
   * example, "Consumption=3,25" sets verbrauch to "3,25". Master.AE1 goes to the druck label.
   */
  private String splitting(String ergebnis) {
	String result = "";
	StringTokenizer tok = new StringTokenizer(ergebnis,";");
	while(tok.hasMoreTokens()) {
	  String temp = tok.nextToken();
	  result += temp+"\n";
	  
	  // set control outputs
	  if(temp.startsWith("Consumption=")) {
		String val = temp.substring(12,temp.length());
		if(main != null) main.verbrauch.setText(val);
	  }
	  if(temp.startsWith("TimeString=")) {
		String val = temp.substring(11,temp.length());
		if(main != null) main.zeit.setText(val);
	  }
	  if(temp.startsWith("Master.AE1=")) {
		String val = temp.substring(11,temp.length());
		if(main != null) main.druck.setText(val);
	  }
	  if(temp.startsWith("Master.AE2=")) {
		String val = temp.substring(11,temp.length());
		if(main != null) main.AE2.setText(val);
	  }
	  if(temp.startsWith("Master.AE3=")) {
		String val = temp.substring(11,temp.length());
		if(main != null) main.AE3.setText(val);
	  }
	  if(temp.startsWith("Master.AE4=")) {
		String val = temp.substring(11,temp.length());
		if(main != null) main.AE4.setText(val);
	  }
	  
	  // generate list
	  generateList(temp);
		  
	}
	return result;
  }
  
  /**
   * Collects one module's values from datastring as "key=value" lines. add is the name length
   * beyond seven: "Modul_3" uses the base offsets, while "Modul_12.K=5" becomes substring(11),
   * which is "5". A Number value that is not an integer makes parseInt throw to the caller.
   */
  protected String getModulVals(String name) {
	int add = 0;
	if(name.length() == 7) {
	  add = 0;
	}
	else add = 1;
	  
	String result = "";
	StringTokenizer tok = new StringTokenizer(datastring,";");
	String l = "0";
	String m = "0";
	String b = "0";
	String e = "0";
	String s = "0";
	int number = 0;
	while(tok.hasMoreTokens()) {
	  String temp = tok.nextToken();
	  if(temp.startsWith(name+".Number=")) {
		String val = temp.substring(15+add,temp.length());
		result += "Nummer="+val+"\n";
		number = Integer.parseInt(val);
	  }
      if(temp.startsWith(name+".K=")) {
		String val = temp.substring(10+add,temp.length());
		result += "K="+val+"\n";
	  }		  
      if(temp.startsWith(name+".B=")) {
		String val = temp.substring(10+add,temp.length());
		result += "B="+val+"\n";
		b = val;
      }		  
	  if(temp.startsWith(name+".L=")) {
		String val = temp.substring(10+add,temp.length());
		result += "L="+val+"\n";
		l = val;
	  }
	  if(temp.startsWith(name+".M=")) {
		String val = temp.substring(10+add,temp.length());
		result += "M="+val+"\n";
		m = val;
	  }
	  if(temp.startsWith(name+".S=")) {
		String val = temp.substring(10+add,temp.length());
		result += "S="+val+"\n";
		s = val;
	  }
	  if(temp.startsWith(name+".E=")) {
		String val = temp.substring(10+add,temp.length());
		result += "E="+val+"\n";
		e = val;
	  }
	  if(temp.startsWith(name+".R1=")) {
		String val = temp.substring(11+add,temp.length());
		result += "R1="+val+"\n";
	  }
	  if(temp.startsWith(name+".R2=")) {
		String val = temp.substring(11+add,temp.length());
		result += "R2="+val+"\n";
	  }
	  if(temp.startsWith(name+".AE1=")) {
		String val = temp.substring(12+add,temp.length());
		result += "AE1="+val+"\n";
	  }
	  if(temp.startsWith(name+".AE2=")) {
		String val = temp.substring(12+add,temp.length());
		result += "AE2="+val+"\n";
	  }
	  // Recomputed after every token from the flags seen so far, so the last one decides. Flags
	  // count only while number is below 17, and number is 0 until a Number token appears. In that
	  // case E=1 gives gray, else S=1 red, else B=0 blue, else L=1 green over M=1 yellow; any
	  // other case stays white.
	  Color color = Color.white;
	  if(number < 17) {
		if(e.equals("1")) {
		  color = Color.gray;
		}
		else {
		  if(s.equals("1")) {
		    color = Color.red;
		  }
		  else {
			if(b.equals("0")) {
			  color = Color.blue;
			}
			else {
			  if(m.equals("1")) {
		        color = Color.yellow;
			  }
			  if(l.equals("1")) {
				color = Color.green;
			  }
			}
		  }
		}
	  }
	  main.Text.setBackground(color);
	}
	return result;
  }
  
  /**
   * "Modul_3.Number=3" yields "Modul_3", which is added once, in first-seen order. A Modul_ token
   * without '.' makes substring throw, and printData catches that exception.
   */
  protected void generateList(String val) {
    if(val.startsWith("Modul_")) {
      int pos = val.indexOf(".");
      String wert = "Modul_"+val.substring(6,pos);
      if(!modulList.contains(wert)) {
        modulList.add(wert);
      }
    }
  }

  // just a stub
  private void handleData(String src) {
  }
	
  public void destroy() {
	this.interrupt();
  }
	
  public void finalize() {
	this.interrupt();
  }
  
  /**
   * Runs without a frame. The default URL already ends in /data/ because this constructor appends
   * nothing.
   */
  public static void main(String [] arg) {
	new SyteVio(arg.length > 0 ? arg[0] : "http://localhost:8080/data/");
  }
}
