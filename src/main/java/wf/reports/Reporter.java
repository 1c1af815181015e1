/*
 * Builds weekly or monthly consumption reports from the daily .LOG files in a data directory. Each
 * constructor first derives year, month, week and day from a date, and two of the three
 * constructors then choose the week or month path by the type string. Each path selects the day
 * files, loads the config version that matches the newest file, runs a Berechnung over the files
 * and writes a .kw or .mon file named from the year and the zero-padded period. Both paths then
 * serialize the file list to a .fs file and call makeAjax, which writes JSON (.jd) and CSV
 * exports; the week path also stores averages in a properties file. createChart, createDataset and
 * getMaxVerbrauchRange plot one overlaid series per day file.
 */
package wf.reports;

import de.zentemex.TextFile;

import edu.neu.ccs.util.Hex;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.Vector;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

import util.ConfigVersion;
import util.WebConfig;

import wf.air.Berechnung;
import wf.air.CommunicatorServlet;
import wf.air.Config;
import wf.air.Time;
import wf.air.Util;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinReader;
import wf.air.gui.Gui;
import wf.matrix.EMSWOK;

public class Reporter  {
protected Date now = null;
public static String WEEK = "WEEK";
public static String MONTH = "MONTH";
/**
 * Only the exact string WEEK selects the week path; any other value leads to the month report.
 */
protected String type = WEEK;
protected String dir = "";
/**
 * These fields are derived from now in every constructor: month runs 1 to 12 and week is counted
 * with Monday as the first day.
 */
protected int year;
protected int month;
protected int week;
protected int day;
protected Config cfg = null;


/**
 * Generates the report immediately. The type is compared with equals, so a null reporttype throws
 * NullPointerException.
 */
public Reporter(String reporttype,String datadir,Config c) {
	cfg = c;
	dir = datadir;
	now = new Date();
	Calendar cal = GregorianCalendar.getInstance();
    // Set before reading WEEK_OF_YEAR so that weeks start on Monday; the minimal number of days in
    // the first week still comes from the default locale.
    cal.setFirstDayOfWeek(Calendar.MONDAY);
    
    cal.setTime(now);
    year  = cal.get(Calendar.YEAR);
	// Calendar.MONTH is zero-based, so adding 1 gives the 1 to 12 value that file prefixes and
	// report names use.
	month = cal.get(Calendar.MONTH) + 1;
	week  = cal.get(Calendar.WEEK_OF_YEAR);
	day   = cal.get(Calendar.DAY_OF_MONTH);
	type = reporttype;
	if (type.equals(WEEK))
		generateWeekReport();
	else
		generateMonthReport();
	
}

/**
 * Only fills the fields and runs no report; the caller then invokes
 * generateWeekReport(String[],int,int) itself, as main does.
 */
public Reporter(String reporttype,String datadir,Config c,boolean direct) {
	cfg = c;
	dir = datadir;
	now = new Date();
	Calendar cal = GregorianCalendar.getInstance();
    cal.setFirstDayOfWeek(Calendar.MONDAY);
    
    cal.setTime(now);
    year  = cal.get(Calendar.YEAR);
	month = cal.get(Calendar.MONTH) + 1;
	week  = cal.get(Calendar.WEEK_OF_YEAR);
	day   = cal.get(Calendar.DAY_OF_MONTH);
	type = reporttype;
	
}


/**
 * Same as the first constructor but takes its period from the given date, so a report for an
 * earlier week or month can be built.
 */
public Reporter(String reporttype,Date datum,String datadir,Config c) {
	cfg = c;
	dir = datadir;
	now = datum;
	Calendar cal = GregorianCalendar.getInstance();
    cal.setFirstDayOfWeek(Calendar.MONDAY);
    
    cal.setTime(now);
    year  = cal.get(Calendar.YEAR);
	month = cal.get(Calendar.MONTH) + 1;
	week  = cal.get(Calendar.WEEK_OF_YEAR);
	day   = cal.get(Calendar.DAY_OF_MONTH);
	type = reporttype;
	
	if (type.equals(WEEK))
		generateWeekReport();
	else
		generateMonthReport();
	
}

private void generateMonthReport()	{
Vector<Berechnung> wochen = new Vector<Berechnung>();
String start = "";
String ende = "";
String[] files = getFilesForMonth(month);
	
	// Without matching files nothing is written, neither the .mon nor the .fs file.
	if (files == null || files.length == 0)
		return;
	
	// getFilesForMonth returns a sorted list, so the last name is the newest day, and its config
	// version replaces the config passed to the constructor.
	String act_cfg = files[files.length-1];
	cfg = Config.loadFromFile(WebConfig.getAppDir()+"/"+ConfigVersion.getConfigVersionFor(act_cfg));
	Berechnung berechnung = new Berechnung(files,cfg,dir);
	berechnung.readDirect();

	try {
		// A failure here is only logged; the report file is still written afterwards.
		berechnung.putKWVerbrauchsbild("M_"+month, berechnung.bild);
	
	} catch (Exception e)	{
		e.printStackTrace();
		System.out.println("FEHLER HIER");
	}
	
	String n = "";
	
	
	// Zero-pads the month, so month 3 gives "03" and report names sort in calendar order.
	if (month < 10)
		n = "0"+ month;
	else
		n = ""+ month;
	
	System.out.println("Report f\u00fcr Files  "+ berechnung.getDatumString() +" erzeugt");
	Berechnung.writeToFile(dir+"/MONAT-"+year+"-"+n+".mon",berechnung);
	// serialize the file names of this report
		FileOutputStream fo;
		// The .fs file holds the serialized String[] of day files. Any failure here is logged, and
		// makeAjax is then skipped.
		try {
			// The .fs file holds the serialized String[] of day files. Any failure here is
			// logged, and makeAjax is then skipped.
			fo = new FileOutputStream(dir+"/MONAT-"+year+"-"+n+".fs");
			ObjectOutputStream oo = new ObjectOutputStream(fo);
			oo.writeObject(files);
			oo.flush();
			oo.close();
			fo.close();
			// makeAjax looks up these names under the application directory rather than under dir.
			makeAjax("MONAT-"+year+"-"+n,files);
		} catch(Exception e)	{
			e.printStackTrace();
		}
berechnung = null;
}



private void generateWeekReport()	{
Vector<Berechnung> wochen = new Vector<Berechnung>();
String start = "";
String ende = "";
String[] files = getFilesForWeek(week);
	if (files == null || files.length == 0)
		return;
	
	String act_cfg = files[files.length-1];
	cfg = Config.loadFromFile(WebConfig.getAppDir()+"/"+ConfigVersion.getConfigVersionFor(act_cfg));
	Berechnung berechnung = new Berechnung(files,cfg,dir);
	berechnung.readDirect();

	try {
		berechnung.putKWVerbrauchsbild("KW_"+week, berechnung.bild);
	
	} catch (Exception e)	{
		e.printStackTrace();
		System.out.println("FEHLER HIER");
	}
	
	String n = "";
	
	
	if (week < 10)
		n = "0"+ week;
	else
		n = ""+ week;
	
	
	// Unlike the month path, the week path also computes averages once the .kw file is written.
	System.out.println("Report f\u00fcr Files  "+ berechnung.getDatumString() +" erzeugt");
	Berechnung.writeToFile(dir+"/KW-"+year+"-"+n+".kw",berechnung);
	getAverages(berechnung, files, cfg);
	// serialize the file names of this report
		FileOutputStream fo;
		try {
			fo = new FileOutputStream(dir+"/KW-"+year+"-"+n+".fs");
			ObjectOutputStream oo = new ObjectOutputStream(fo);
			oo.writeObject(files);
			oo.flush();
			oo.close();
			fo.close();
			makeAjax("KW-"+year+"-"+n,files);
		} catch(Exception e)	{
			e.printStackTrace();
		}
berechnung = null;
}

/**
 * Report for an explicit file list, week and year. It writes only the .kw file and the averages,
 * with no .fs file or exports. The list is not sorted here, so the config is chosen from whatever
 * name the caller put last.
 */
public void generateWeekReport(String[] dateien,int woche,int jahr)	{
Vector<Berechnung> wochen = new Vector<Berechnung>();
String start = "";
String ende = "";
String[] files = dateien;
	if (files == null || files.length == 0)
		return;
	
	String act_cfg = files[files.length-1];
	cfg = Config.loadFromFile(WebConfig.getAppDir()+"/"+ConfigVersion.getConfigVersionFor(act_cfg));
	Berechnung berechnung = new Berechnung(files,cfg,dir);
	berechnung.readDirect();

	try {
		berechnung.putKWVerbrauchsbild("KW_"+woche, berechnung.bild);
	
	} catch (Exception e)	{
		e.printStackTrace();
		System.out.println("FEHLER HIER");
	}
	
	String n = "";
	
	
	if (woche < 10)
		n = "0"+ woche;
	else
		n = ""+ woche;
	
	Berechnung.writeToFile(dir+"/KW-"+jahr+"-"+n+".kw",berechnung);
	getAverages(berechnung, files, cfg);
berechnung = null;
}

/**
 * Collects this year's day files whose Monday-based week of year equals woche and returns them
 * sorted, or null when the directory cannot be listed.
 */
protected String[] getFilesForWeek(int woche)	{
	String[] result = null;
	Vector v = new Vector();
	File directory = new File(dir);
	String[] files = directory.list();
	int kw = 0;
	String monat = "";
	if (month < 10)
		monat = "0"+ month;
	else
		monat = ""+ month;
	
	if (files != null)	{
		for (int i = 0; i < files.length;i++)	{
					// Accepts names starting with the current year and ending in .LOG, but none
					// containing .REC or .BAK.
					if (files[i].startsWith(year+"") && files[i].indexOf(".REC") == -1 && files[i].indexOf(".BAK") == -1 && files[i].endsWith(".LOG"))	{
						// Cuts the four-character ".LOG" suffix to leave a yyyyMMdd date. A name
						// that fails to parse is logged and skipped.
						String dat = files[i].substring(0,files[i].length()-4);
						SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
						try {
							Date thedate = format.parse(dat);
							Calendar cal = GregorianCalendar.getInstance();
							cal.setFirstDayOfWeek(Calendar.MONDAY);
							cal.setTime(thedate);
							kw  = cal.get(Calendar.WEEK_OF_YEAR);
							
							// In week 1 a file counts only if its month equals this.month, so a
							// late-December day that the calendar puts in week 1 is excluded from
							// a January report.
							if (kw == woche && (woche != 1 || cal.get(Calendar.MONTH) + 1 == month))
								v.add(files[i]);
						} catch(Exception e)	{
							e.printStackTrace();
						}
		
					}
		}
		
		// week 52: fill up with the first days of the following year
		if (woche == 52 && v.size() < 7)	{
			// Pads week 52 to seven names with the first days of the next year, without checking
			// that those files exist. For example, five found files give diff 2, which adds the
			// names for the 1st and 2nd of January.
			int y = year + 1;
			int diff = 7 - v.size();
			for (int a = 1; a < diff+1;a++)	{
				String f = y+"010"+a +".LOG";
				System.out.println(f);
				v.add(f);
				
			}
		}
		// Lexical order of yyyyMMdd names is also chronological order.
		Collections.sort(v);
		result = new String[v.size()];
		v.copyInto(result);
		v.clear();
		v = null;
		return result;
	}
	return result;
}

/**
 * Selects by the prefix built from the fields year and this.month (yyyyMM), with the same .LOG,
 * .REC and .BAK rules as the week selection.
 */
protected String[] getFilesForMonth(int month)	{
	String[] result = null;
	Vector v = new Vector();
	File directory = new File(dir);
	String[] files = directory.list();
	String monat = "";
	if (this.month < 10)
		monat = "0"+ this.month;
	else
		monat = ""+ this.month;
	
	if (files != null)	{
		for (int i = 0; i < files.length;i++)	{
					if (files[i].startsWith(year+monat) && files[i].indexOf(".REC") == -1 && files[i].indexOf(".BAK") == -1 && files[i].endsWith(".LOG"))	{
								v.add(files[i]);
					}
		}
		Collections.sort(v);
		result = new String[v.size()];
		v.copyInto(result);
		v.clear();
		v = null;
		return result;
	}
	return result;
}

/**
 * Sums a power value for each index from 0 to max inclusive. For index nummer the sensor type is
 * read at 4 + 2*nummer - 1, so index 0 reads 3 and index 2 reads 7. A type of 0xC0 uses
 * getMaxLeistungGK and any other type uses getLeistung; 5 is added as headroom above the sum.
 */
protected double getMaxVerbrauchRange(Config conf,int max)	{
double result = 0;
	
	for (int i = 0; i < max+1;i++)	{
		String val = i+"";
		if (val != null)	{
			double temp = 0;
			int nummer = Integer.parseInt(val);
			int ae1 = 4 + ((nummer * 2) - 1);
			
			int  typ = conf.getSensorTypAE5ToAE132(ae1);
			
			
			if (typ == 0xC0)	{
				temp = conf.getMaxLeistungGK(nummer);
			} else	{
				temp = conf.getLeistung(nummer);
			}
	
			result = result + temp;
		}
	}
	result = result + 5;
	
	return result;
	

}


/**
 * Builds a time-series chart with the power unit as its y label. The max argument is replaced by
 * 16 before use, so the range always covers indices 0 to 16.
 */
protected JFreeChart createChart(XYDataset dataset,Config cfg,int max) {
// create the chart...
    JFreeChart chart = ChartFactory.createTimeSeriesChart(
    "",  // chart title
    "",                      // x axis label
    cfg.getEinheitLeistung(),                      // y axis label
    dataset,                  // data
    true,                     // create legend?
    true,                     // generate tooltips?
    false                     // generate URLs?
    );
max = 16;
    // Disables change events so that the following settings do not each fire a chart update.
    chart.setNotify(false);  // we make changes before displaying
    chart.setAntiAlias(false);
    chart.setBackgroundPaint(Color.white);

    
    // get a reference to the plot for further customisation...
    XYPlot plot = (XYPlot) chart.getPlot();
    plot.setBackgroundPaint(Color.white);
    plot.setDomainGridlinePaint(Color.darkGray);
    plot.setRangeGridlinePaint(Color.darkGray);
    plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
    plot.setDomainCrosshairVisible(true);
    plot.setRangeCrosshairVisible(true);

    
    XYItemRenderer r = plot.getRenderer();
    // The shape settings apply only when the default renderer is an XYLineAndShapeRenderer.
    if (r instanceof XYLineAndShapeRenderer) {
        XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) r;
        renderer.setBaseShapesVisible(false);
        renderer.setBaseShapesFilled(false);
    }
    
    DateAxis axis = (DateAxis) plot.getDomainAxis();
    // Hours and minutes suffice because createDataset maps every day onto the same date.
    axis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));
    
    // customise the range axis...
    NumberAxis ra = (NumberAxis) plot.getRangeAxis();
    ra.setAutoRangeIncludesZero(true);
    // Fixes the y axis from 0 to the summed power plus 5 instead of auto-ranging.
    ra.setRange(0,getMaxVerbrauchRange(cfg,max));
    NumberFormat nf = NumberFormat.getInstance();
    nf.setMaximumFractionDigits(1);
    nf.setMinimumFractionDigits(1);
    ra.setNumberFormatOverride(nf);
    
   

    return chart;
    }


/**
 * Creates one series per day file, with every timestamp placed on the same fixed date so that the
 * days overlay on one 24-hour axis. The local day, month and year shadow the fields.
 */
protected XYDataset createDataset(String[] files) throws Exception	{
int day = 19;
	int month = 8;
	int year = 1963;
	TimeSeriesCollection dataset = new TimeSeriesCollection();
	// init and init2 are null points at midnight of the fixed day and of the next day, so each
	// series spans the full day.
	Second init = new Second(0,0,0,day,month,year);
	Second init2 = new Second(0,0,0,day+1,month,year);
	// The language resource supplies the weekday names used in series titles, chosen by
	// cfg.getSprache().
	Gui gui = Gui.readObject(CommunicatorServlet.REALPATH+"/WEB-INF/ressource/language.res");		
			if (files != null)	{
				for (int i = 0;i < files.length;i++)	{
					BinReader f = new BinReader(dir+"/"+files[i]);
					f.loadAll();
					
					String weekday = Util.getWeekDayFormFile(files[i], gui, cfg.getSprache()+"");
					TimeSeries s = new TimeSeries(weekday+" "+f.getHead().getDatum(),Second.class);
					BinEntry[] daten = f.getEntries();
					
					// only every sixth entry is plotted
					int c = 1;
					// Plots only entries 0, 6, 12 and so on: c starts at 1, is plotted when 1 and
					// wraps from 7 back to 1.
					if (daten != null)	{
						for (int x = 0;x < daten.length;x++)	{
							Time t = new Time(daten[x].getTime());
							Second sec = new Second(t.getSecond(),t.getMinute(),t.getHour(),day,month,year);
							String wert = daten[x].getVerbrauch();
							// The consumption value is stored as a hex string and converted to a
							// float before plotting.
							float tmp = Hex.hexToFloat(wert);
							double val = tmp;
							if (c == 1)
								s.addOrUpdate(sec,val);
							c++;
							if (c == 7)
								c = 1;	
						}
					}
					
					
					s.addOrUpdate(init, null);
					s.addOrUpdate(init2,null);
					dataset.addSeries(s);
					daten = null;
					f = null;
					
				}
			} else return dataset;
			return dataset;
}

/**
 * Averages switchings per file and computes spez = kW sum / compressed-air sum * 60. For example,
 * 20 switchings over 3 files give 6 by integer division, and sums of 120 and 60 give 120. A zero
 * air sum yields Infinity or NaN by double arithmetic.
 */
public void getAverages(Berechnung ber,String[] files,Config c)	{
int[] schaltungen = ber.lastschaltungen;
int summe_schaltungen = 0;
double summe_druckluft = 0;
double spez = 0;
double summe_kw = 0;
	EMSWOK ems = new EMSWOK(files,c);
	summe_schaltungen = ems.summelastschaltung;
	summe_druckluft = ems.druckluftsumme;
	summe_kw = ems.kwsumme;
	spez = (summe_kw / summe_druckluft) * 60;
	int schalt_average = summe_schaltungen / files.length;
	System.out.println("Durchschnittliche Schaltungen="+ schalt_average);
	System.out.println("spez="+spez);
	Properties p = new Properties();
	p.setProperty("schaltungen", schalt_average+"");
	p.setProperty("spez", spez+"");
	FileOutputStream fo;
	try {
		// A single "averages" file under the application directory is overwritten on each call;
		// sync forces it to disk before closing.
		fo = new FileOutputStream(WebConfig.getAppDir()+"/averages");
		p.store(fo,"Weekly averages");
		fo.flush();
		fo.getFD().sync();
		fo.close();
	} catch(Exception e)	{
		e.printStackTrace();
	}
	
}

/**
 * Manual run: a week report for the current date, then a direct instance that builds week 53 from
 * an explicit three-file list.
 */
public static void main(String[] args)	{		
Date d = new Date();
		System.out.println(d.getYear());
		
		System.out.println(d.getMonth());
		System.out.println(d.getDate());
		System.out.println(d);
		Reporter r = new Reporter("WEEK", d,"C:/daten/mm", Config.loadFromFile("C:/daten/mmneu/CONFIG.CFG"));
		r = new Reporter("WEEK", "C:/daten/mmneu", Config.loadFromFile("C:/daten/mm/CONFIG.CFG"), true);
		String[] dateien = new String[3];
		
		dateien[0] = "20081229.LOG";
		dateien[1] = "20081230.LOG";
		dateien[2] = "20081231.LOG";
		
		r.generateWeekReport(dateien, 53, 2008);
}
/**
 * Shared by all instances: makeAjax resets it and adds one day per file, and getOneDayAjax adds it
 * to entry times.
 */
public static long startsec = 0;



//=========================================================================  
   /**
    * Erzeugt Daten als Json String
    */
    public String getOneDayAjax(BinEntry[] daten)	{
    // Emits every tenth entry as a JSON object. The entry at index 0 becomes a placeholder with
    // time and consum set to -1. For example, 25 entries give indices 0, 10 and 20, so three
    // objects are written. Each object ends with ",\n", which makeAjax strips once at the end.
    StringBuffer temp = new StringBuffer();
			if (daten != null)	{
				for (int x = 0;x < daten.length;x=x+10) {
					if (daten[x] != null)	{
						if (x == 0)	{
							temp.append("         {\n");
							temp.append("         \"time\": "+(-1)+" ,\n");
							temp.append("         \"consum\": "+(-1)+" \n");
							temp.append("         },\n");
						} else {
							temp.append("         {\n");
							// Adding startsec places day i at an offset of i * 86400 seconds,
							// keeping the times ascending across the files.
							temp.append("         \"time\": "+(startsec+daten[x].getTime())+" ,\n");
							temp.append("         \"consum\": "+daten[x].getVerbrauchsZahl()+" \n");
							temp.append("         },\n");
						}
					}
				}
			}
			return temp.toString();
    }
    
    /**
     * Emits every fifth entry as "date;hh:mm:ss;value;". Values use the default locale's grouping
     * and decimal separator with exactly two decimals.
     */
    public String getOneDayCSV(BinEntry[] daten,String datum)	{
    NumberFormat nf = NumberFormat.getInstance();
		nf.setGroupingUsed(true);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		
    StringBuffer temp = new StringBuffer();
			if (daten != null)	{
				for (int x = 0;x < daten.length;x=x+5) {
					if (daten[x] != null)	{
						temp.append(datum +";");
						long t = daten[x].getTime();
						// Splits seconds since midnight into fields: 3725 gives 1 hour, a rest of
						// 125, 2 minutes and 5 seconds, printed as "01:02:05".
						long std = t / 3600;
						long rest = t - (std * 3600);
						long min = rest / 60; 
						rest = rest - (min * 60);
						long sec = rest;
						String s = std > 9 ? std +"" : "0"+std;
						String m = min > 9 ? min +"" : "0"+min;
						String second = sec > 9 ? sec +"" : "0"+sec;
						temp.append(s +":"+m +":"+second +";");
						temp.append(nf.format(daten[x].getVerbrauchsZahl())+";\n");
					}
				}
			}
			return temp.toString();
    }
    

/**
 * Writes hist.jd (JSON under key "al4") and hist.csv under the application directory from the day
 * files in fs.
 */
public void makeAjax(String ajfilename,String[] fs)	{
startsec = 0;
		long sec_per_day = 86400;
		String hist = ajfilename;
		boolean generate = true;
		if (hist == null)
			hist = "";
		String path = WebConfig.getAppDir();
		String[] files = fs;
		// files refers to the caller's array, so this sorts that array in place.
		Arrays.sort(files);
		StringBuffer csvbuffer = new StringBuffer();
		csvbuffer.append("DATE;TIME;CONSUM;\n");
		StringBuffer buff = new StringBuffer();
		buff.append("{\n");
		 buff.append("  \"al4\" : {\n");
			buff.append("\t\t\"entries\" : \n");
			buff.append("         [\n");
			BinReader reader = null;
			for (int i = 0;i < files.length;i++)	{
				// Files missing from the application directory are skipped, but startsec still
				// advances so that later days keep their day offset.
				File f = new File(path+"/"+files[i]);
				if (f.exists())	{
					reader = new BinReader(path+"/"+files[i]);
					reader.loadAll();
				} else reader = null;
				if (reader != null)	{
					String date = reader.getHead().getDatum();
					BinEntry[] ents = reader.getEntries();
					String tmp = getOneDayAjax(ents);
					String csv = getOneDayCSV(ents,date);
					// CSV rows are added only when the JSON part for that day is non-empty,
					// keeping the two exports aligned.
					if (tmp  != null && ! tmp.equals(""))	{
						buff.append(tmp);
						csvbuffer.append(csv);
					}
				}
				startsec+=sec_per_day;
			}
			
			// drop the trailing ",\n" of the last entry
			String t = buff.toString();
			// Removes the ",\n" that ends the last object so that the JSON array is closed
			// correctly.
			t = t.substring(0,t.length()-2);
			buff = new StringBuffer();
			buff.append(t);
			buff.append("       ]\n");
			buff.append("    }\n");
			buff.append("}");
			if (hist != null)	{
				TextFile tf = new TextFile(WebConfig.getAppDir()+"/"+hist+".jd");
				tf.write(buff.toString());
				
				TextFile tf2 = new TextFile(WebConfig.getAppDir()+"/"+hist+".csv");
				tf2.write(csvbuffer.toString());
			}
	
}
}
