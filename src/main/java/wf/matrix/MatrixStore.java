/*
 * Holds cost and leakage figures as semicolon-separated strings in memory and saves them as a text
 * file of 42 CRLF-terminated lines, one field string per line. The path constructor or open()
 * reads the file into the string fields by line position. The get/set pairs then edit one position
 * of a field by re-tokenizing it and rebuilding it, and write() joins every field back in the same
 * order. Cost values use a comma as decimal mark and pass through getNumber, while leakage values
 * use Java's own number text. getExport turns the leakage slots into a CSV table, and
 * sendAlarmMail mails a warning built from the stored limit.
 */
package wf.matrix;

import de.zentemex.Mailer;
import de.zentemex.Parser;
import de.zentemex.TextFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.StringTokenizer;

import util.WebConfig;

import wf.air.Config;

public class MatrixStore
{
protected String flowline = "";
protected String kwline = "";

protected String path = "";
/**
 * Set when the path constructor cannot read its file. While it is true, write() does nothing, so a
 * store that failed to load cannot replace the file with its defaults; a later complete open()
 * clears it.
 */
private boolean loadFailed = false;

protected String compressorLine[] = new String[33];
protected String aufbereitungline = "0,00;0,00;0,00;0,00;";
protected String netzline = "0,00;0,00;0,00;0,00;";
protected String kuewaline = "0,00;0,00;0,00;0,00;";

// Leckage
protected String leckdateline = "0;0;0";
/**
 * Both slot lines start empty and get 52 "0;" entries in the constructors; the ForKW accessors
 * read and replace positions 1 to 52.
 */
protected String leckm3line = "";  // KW -> m3
protected String leckkwline = "";  // KW -> kw/h
/**
 * The limit and the recipient are stored with a trailing semicolon, which the getters remove by
 * cutting off the last character.
 */
protected String leckageAlarm = "0.00;";
protected String leckageMail =  "-;";

/**
 * Builds a store with default fields and an empty path, so write() and open() never touch the
 * disk.
 */
public MatrixStore()
{
  for (int f=1;f<33;f++)
  { compressorLine[f] = "0,00;0,00;0,00;"; };

  // Felder fuer Leckage-Werte beim letzten Messen vorgeben
  for (int f=1;f<=52;f++) { leckm3line += "0;"; leckkwline += "0;";};

  flowline = "";
  kwline = "";
}

/**
 * Empties both token lines, so a new sequence of addFlow and addKW calls replaces the loaded
 * tokens instead of extending them.
 */
public void prepareForWrite()
{
  flowline = "";
  kwline = "";
}

/**
 * Appends without checking for duplicates; a semicolon inside number would be read back as two
 * tokens.
 */
public void addFlow(String number)
{ flowline += number+";"; }
public void addKW(String number)
{ kwline += number+";"; }

/**
 * Compares each token as an exact string, so "5" does not match "5.0"; an empty flowline gives
 * false.
 */
public boolean hasFlow(String number)
{
  boolean result = false;
  StringTokenizer tok = new StringTokenizer(flowline,";");
  while(tok.hasMoreElements())
  {
    String val = (String) tok.nextElement();
    if (val.equals(number))
    { result = true;
      break;
    };
  };
  return result;
}

/**
 * Uses the same exact token scan as hasFlow, over kwline.
 */
public boolean hasKW(String number)
{
  boolean result = false;
  StringTokenizer tok = new StringTokenizer(kwline,";");
  while(tok.hasMoreElements())
  {
    String val = (String) tok.nextElement();
    if (val.equals(number))
    { result = true;
      break;
    };
  };
  return result;
}

public MatrixStore(String pfad)
{
  for (int f=1;f<33;f++)
  { compressorLine[f] = "0,00;0,00;0,00;"; };

  // Felder fuer Leckage-Werte beim letzten Messen vorgeben
  for (int f=1;f<=52;f++) { leckm3line += "0;"; leckkwline += "0;";};

  // path is stored before the read, so write() and open() still refer to this file even when
  // loading fails.
  path = pfad;

  try
  {
    File f = new File(pfad);
    // A missing file is created empty first, so the read below finds it. When the path text
    // contains "null", no file is created, FileInputStream throws, and loadFailed then blocks
    // every write.
    if (!f.exists())
    { if (pfad.indexOf("null")==-1)
      { TextFile tf = new TextFile(pfad); tf.write(""); } }
    FileInputStream file = new FileInputStream(pfad);
    BufferedReader read = new BufferedReader( new InputStreamReader(file));
    String line = "";
    int count = 1;
    while((line = read.readLine())!=null)
    {
      if (count ==1 )
      { flowline = line; };

      if (count==2)
      { kwline = line; };

      if (count>2 && count <35)
      { int zeile = count -2; compressorLine[zeile] = line; };

      if (count==35)
      { aufbereitungline = line; };
      if (count==36)
      { netzline = line; };
      if (count==37)
      { kuewaline = line; };
      if (count==38)
      { leckdateline = line; };
      if (count==39)
      { leckm3line = line; };
      if (count==40)
      { leckkwline = line; };
      if (count==41)
      { leckageAlarm = line; };
      if (count==42)
      { leckageMail = line; };

      count++;
    };

    read.close();
    file.close();
  }
  catch (Exception e)
  { e.printStackTrace(); loadFailed = true; };
}

/**
 * Writes only when a path is set and loadFailed is false. Fields are joined in the exact line
 * order the readers expect, each ending in CRLF, and one TextFile.write call replaces the whole
 * file.
 */
public void write()
{
  if (!path.equals("") && !loadFailed)
  {
    String summe = flowline + "\r\n" + kwline + "\r\n";
    for (int f=1;f<33;f++)
    { summe += compressorLine[f] +"\r\n"; };

    summe += aufbereitungline +"\r\n";
    summe += netzline +"\r\n";
    summe += kuewaline +"\r\n";
    summe += leckdateline +"\r\n";

    // With a leakage day of 0, both slot lines are reset to 52 zeros before saving. This also
    // changes the fields in memory, so later ForKW getters return 0.
    if (getLeckageDay() == 0)
    { leckm3line = "";
      leckkwline = "";
      for (int f=1;f<=52;f++) { leckm3line += "0;"; leckkwline += "0;"; }
    };

    summe += leckm3line +"\r\n";
    summe += leckkwline +"\r\n";
    summe += leckageAlarm +"\r\n";
    summe += leckageMail +"\r\n";

    TextFile tf = new TextFile(path); tf.write(summe);
  };
}

/**
 * Rereads the file at path into the current fields and overwrites only the lines the file has. It
 * creates a missing file whatever its name, and it clears loadFailed only after a complete read,
 * so a failed open leaves the flag as it was.
 */
public void open()
{
  if (!path.equals(""))
  {
    String pfad = path;
    try
    {
      File f = new File(pfad);
      if (!f.exists())
      { TextFile tf = new TextFile(pfad); tf.write(""); }
      FileInputStream file = new FileInputStream(pfad);
      BufferedReader read = new BufferedReader( new InputStreamReader(file));
      String line = "";
      int count = 1;
      while((line = read.readLine())!=null)
      {
        if (count ==1 )
        { flowline = line; };

        if (count==2)
        { kwline = line; };

        if (count>2 && count <35)
        { int zeile = count -2; compressorLine[zeile] = line; };

        if (count==35)
        { aufbereitungline = line; };
        if (count==36)
        { netzline = line; };
        if (count==37)
        { kuewaline = line; };
        if (count==38)
        { leckdateline = line; };
        if (count==39)
        { leckm3line = line; };
        if (count==40)
        { leckkwline = line; };
        if (count==41)
        { leckageAlarm = line; };
        if (count==42)
        { leckageMail = line; };

        count++;
      };

      read.close();
      file.close();
      loadFailed = false;
    }
    catch (Exception e)
    { e.printStackTrace(); };
  };
}

/**
 * Versendet eine Mail an einen Empfaenger
 * mit Informationen ueber einen Leckagealarm
 */
public void sendAlarmMail(String datum,
                          String zeit)
{
  // Nachricht zusammenbauen:
  String message = "Station: "+WebConfig.getStation()+"\n";
         message += datum +"  "+zeit+"\n\n";
         message += "Leakage limit exceeded\n";
         // getLeckageAlarm parses the stored limit here; when that text is empty or not a number,
         // it throws before any mail is sent.
         message += "Leakage last measurement more than "+getLeckageAlarm()+" m3/min";

  // Mail goes out only when both a recipient and a mail host are set; otherwise the method returns
  // without sending.
  if (getLeckageMail()!=null && !getLeckageMail().equals(""))
  { if (WebConfig.getMailHost()!=null && !WebConfig.getMailHost().equals(""))
    { Mailer mailer = new Mailer( WebConfig.getMailHost(),WebConfig.SMTP_PORT );
      boolean success = mailer.sendEmail(WebConfig.getMailSender(),
                                         getLeckageMail(),
                                         "Leakage warning",
                                         message,
                                         WebConfig.getMailUser(),
                                         WebConfig.getMailPassword());
      // When the send on WebConfig.SMTP_PORT reports failure, one more attempt uses a Mailer built
      // from the host alone, and no further attempt follows.
      if (!success)
      { mailer = new Mailer( WebConfig.getMailHost() );
        success = mailer.sendEmail(WebConfig.getMailSender(),
                                   getLeckageMail(),
                                   "Leakage warning",
                                   message,
                                   WebConfig.getMailUser(),
                                   WebConfig.getMailPassword());
      };
    };
  };
}

/**
 * Cuts the last character, so the default "-;" gives "-", which sendAlarmMail counts as a
 * recipient. An empty leckageMail makes substring throw StringIndexOutOfBoundsException.
 */
public String getLeckageMail()
{
  String result = "";
  result = leckageMail.substring(0,leckageMail.length() -1);

  return result;
}

/**
 * Appends the separator that getLeckageMail later removes; a semicolon inside mail is stored as it
 * is.
 */
public void setLeckageMail(String mail)
{
  int count = 1;
  String newLine = mail;
  leckageMail = newLine+";";
}

/**
 * Parses with Double.parseDouble, so the stored text must use a dot, as setLeckageAlarm writes it:
 * "2.5;" reads as 2.5, and the default "0.00;" reads as 0.0.
 */
public double getLeckageAlarm()
{
  double result = -1;
  String temp = leckageAlarm.substring(0,leckageAlarm.length() -1);
  result = Double.parseDouble(temp);

  return result;
}

/**
 * Stores Double.toString text: 0.5 becomes "0.5;" and 0.0001 becomes "1.0E-4;", and
 * getLeckageAlarm parses both back.
 */
public void setLeckageAlarm(double val)
{
  int count = 1;
  String newLine = val+"";
  leckageAlarm = newLine+";";
}

/**
 * Rundet eine Dezimalzahl auf
 * 2 Nachkomma stellen
 */
public String round(double src)
{
  // Rounds halves upward to hundredths through Math.round on the value times 100, then swaps the
  // dot for a comma. Trailing zeros are not padded, so 3.14159 gives "3,14" and 2.5 gives "2,5".
  // Values from 10 million up come out in exponent form, such as "1,0E7".
  String erg = ""+(Math.round(src*100)/100.0);
  return erg.replace('.',',');
}

/**
 * Getter fuer die Daten im CSV Format
 */
public String getExport()
{
  StringBuffer buff = new StringBuffer();
  String result = "";
  // The configuration is loaded from CONFIG.CFG in the application directory on every call; only
  // its price per kWh is used.
  Config cfg = Config.loadFromFile(WebConfig.getAppDir()+"/CONFIG.CFG");

  float preis = cfg.getPreisPerKWh();
  double flowmenge;
  double flow;
  double kosten;
  long minutes;

  // Has five columns, and every row ends with a semicolon before the newline, as the header does.
  buff.append("KW;Leckage;Luftmenge-Messung;Energie-Messung;Kosten-Messung;\n");
  for (int f=1;f<53;f++)
  { flowmenge = getLeckageFlowForKW(f);
    // The duration is the same for every row: end minus start from leckdateline, divided by 60
    // with long division, so 3599 and 3540 both give 59. With start 0, end 3600 and a slot flow of
    // 120, the row shows 120 with a rate of "2,0".
    minutes = (getLeckageEndTime() - getLeckageStartTime())/60;
    // Dividing the double by the long gives floating division. A zero duration yields Infinity,
    // which round turns into a huge value, or yields NaN when the slot is also 0, which round
    // shows as "0,0".
    flow = flowmenge/minutes;
    // Multiplies the slot's energy value by the configured price; a value of 10 at a price of 0.2
    // gives "2,0".
    kosten = preis * getLeckagePowerForKW(f);
    buff.append(f+";"+round(flow)+";"+round(flowmenge)+";"+round(getLeckagePowerForKW(f))+";"+round(kosten)+";\n");
  };

  result = buff.toString();
  return result;
}

/**
 * Walks every token and keeps the one at position kw, so a kw outside 1 to the token count leaves
 * 0. StringTokenizer skips empty fields, so in ";;5;" the 5 is at position 1.
 */
public double getLeckageFlowForKW(int kw)
{
  double result = 0;

  StringTokenizer tok = new StringTokenizer(leckm3line,";");
  int count = 1;
  while(tok.hasMoreElements())
  {
    String w = (String) tok.nextElement();

    if (count == kw)
    { result = Double.parseDouble(w); };
    count++;
  };

  return result;
}

/**
 * Rebuilds the line token by token and replaces position kw with Double.toString text such as
 * "12.5". An out-of-range kw rebuilds the line unchanged, so this can only edit a slot, never add
 * one.
 */
public void setLeckageFlowForKW(double val, int kw)
{
  int count = 1;
  String newLine = "";
  StringTokenizer tok = new StringTokenizer(leckm3line,";");
  while(tok.hasMoreElements())
  {
    String w = (String) tok.nextElement();
    if (count == kw)
    { w = val+""; };
    newLine += w+";";
    count++;
  };
  leckm3line = newLine;
}

/**
 * Uses the same position lookup as getLeckageFlowForKW, over leckkwline.
 */
public double getLeckagePowerForKW(int kw)
{
  double result = 0;

  StringTokenizer tok = new StringTokenizer(leckkwline,";");
  int count = 1;
  while(tok.hasMoreElements())
  {
    String w = (String) tok.nextElement();
    if (count == kw)
    { result = Double.parseDouble(w); };
    count++;
  };

  return result;
}

/**
 * Uses the same rebuild as setLeckageFlowForKW, over leckkwline.
 */
public void setLeckagePowerForKW(double val, int kw)
{
  int count = 1;
  String newLine = "";
  StringTokenizer tok = new StringTokenizer(leckkwline,";");
  while(tok.hasMoreElements())
  {
    String w = (String) tok.nextElement();
    if (count == kw)
    { w = val+""; };
    newLine += w+";";
    count++;
  };
  leckkwline = newLine;
}

/**
 * Parses field 1 as an int; an empty leckdateline yields 0, which write() takes as the signal to
 * reset the slot lines.
 */
public int getLeckageDay()
{
  int result = 0;

  StringTokenizer tok = new StringTokenizer(leckdateline,";");
  int count = 1;
  while(tok.hasMoreElements())
  {
    String w = (String) tok.nextElement();
    if (count == 1)
    { result = Integer.parseInt(w); };
    count++;
  };

  return result;
}

/**
 * Rewrites only fields that already exist, and the rebuild appends a trailing semicolon: the
 * default "0;0;0" with day 5 becomes "5;0;0;". A shorter line cannot gain fields here.
 */
public void setLeckageDay(int day)
{
  int count = 1;
  String newLine = "";
  StringTokenizer tok = new StringTokenizer(leckdateline,";");
  while(tok.hasMoreElements())
  {
    String w = (String) tok.nextElement();
    if (count == 1)
    { w = day+""; };
    newLine += w+";";
    count++;
  };
  leckdateline = newLine;
}

/**
 * Field 2 parsed as a long, or 0 when it is missing; getExport subtracts it from the end time.
 */
public long getLeckageStartTime()
{
  long result = 0;

  StringTokenizer tok = new StringTokenizer(leckdateline,";");
  int count = 1;
  while(tok.hasMoreElements())
  {
    String w = (String) tok.nextElement();
    if (count == 2)
    { result = Long.parseLong(w); };
    count++;
  };

  return result;
}

/**
 * Replaces field 2 and leaves day and end time as they are.
 */
public void setLeckageStartTime(long t)
{
  int count = 1;
  String newLine = "";
  StringTokenizer tok = new StringTokenizer(leckdateline,";");
  while(tok.hasMoreElements())
  {
    String w = (String) tok.nextElement();
    if (count == 2)
    { w = t+""; };
    newLine += w+";";
    count++;
  };
  leckdateline = newLine;
}

/**
 * Replaces field 3 and leaves day and start time as they are.
 */
public void setLeckageEndTime(long t)
{
  int count = 1;
  String newLine = "";
  StringTokenizer tok = new StringTokenizer(leckdateline,";");
  while(tok.hasMoreElements())
  {
    String w = (String) tok.nextElement();
    if (count == 3)
    { w = t+""; };
    newLine += w+";";
    count++;
  };
  leckdateline = newLine;
}

/**
 * Field 3 parsed as a long, or 0 when it is missing.
 */
public long getLeckageEndTime()
{
  long result = 0;

  StringTokenizer tok = new StringTokenizer(leckdateline,";");
  int count = 1;
  while(tok.hasMoreElements())
  {
    String w = (String) tok.nextElement();
    if (count == 3)
    { result = Long.parseLong(w); };
    count++;
  };

  return result;
}


/**
 * True only when both token lines have content, for example after addFlow and addKW, or after
 * loading a file whose first two lines are not empty.
 */
public boolean hasEntries()
{
  if (flowline.equals("") || kwline.equals("")) return false; return true;
}

/**
 * Normalizes wert through getNumber, so "12,5" is stored as "12,50" and "abc" as "0,00", then
 * replaces field 1 of slot nr. An nr of 0 hits the null slot, and 33 or more is past the array;
 * both throw.
 */
public void setKapitaldienstKompressor(int nr, String wert)
{  String newLine = "";
  String erg = getNumber(wert);
  int count=1;
  StringTokenizer tok = new StringTokenizer(compressorLine[nr],";");
  while(tok.hasMoreElements())
  {
    String w = (String)tok.nextElement();
    if (count==1)
    { w = erg; };
    newLine += w + ";";
    count++;
  };
  compressorLine[nr] = newLine;
}

/**
 * Reads field 1 of slot nr, turning commas into dots before parsing. Unparseable text and a
 * missing field both give 0, and the loop stops at the wanted field.
 */
public double getKapitaldienstKompressor(int nr)
{
  double result = 0;

  StringTokenizer tok = new StringTokenizer(compressorLine[nr],";");
  int count = 1;
  while(tok.hasMoreElements())
  {
    String wert = (String) tok.nextElement();
    if (wert==null || wert.equals("")) wert = "0,00";
    if (count==1)
    { String val = Parser.replace(wert,",",".");
      try
      { result = Double.parseDouble(val); }
      catch (Exception e)
      { result = 0; };
      break;
    };
    count++;
  };
  return result;
}

/**
 * Works like setKapitaldienstKompressor, on field 2 of the slot.
 */
public void setServiceKompressor(int nr, String wert)
{  String newLine = "";
  String erg = getNumber(wert);
  int count=1;
  StringTokenizer tok = new StringTokenizer(compressorLine[nr],";");
  while(tok.hasMoreElements())
  {
    String w = (String)tok.nextElement();
    if (count==2)
    { w = erg; };
    newLine += w + ";";
    count++;
  };
  compressorLine[nr] = newLine;
}

/**
 * Works like getKapitaldienstKompressor, on field 2.
 */
public double getServiceKompressor(int nr)
{
  double result = 0;

  StringTokenizer tok = new StringTokenizer(compressorLine[nr],";");
  int count = 1;
  while(tok.hasMoreElements())
  {
    String wert = (String) tok.nextElement();
    if (wert==null || wert.equals("")) wert = "0,00";
    if (count==2)
    { String val = Parser.replace(wert,",",".");
      try
      { result = Double.parseDouble(val); }
      catch (Exception e)
      { result = 0; };
      break;
    };
    count++;
  };
  return result;
}

/**
 * Works like setKapitaldienstKompressor, on field 3 of the slot.
 */
public void setPartsKompressor(int nr, String wert)
{  String newLine = "";
  String erg = getNumber(wert);
  int count=1;
  StringTokenizer tok = new StringTokenizer(compressorLine[nr],";");
  while(tok.hasMoreElements())
  {
    String w = (String)tok.nextElement();
    if (count==3)
    { w = erg; };
    newLine += w + ";";
    count++;
  };
  compressorLine[nr] = newLine;
}

/**
 * Works like getKapitaldienstKompressor, on field 3.
 */
public double getPartsKompressor(int nr)
{
  double result = 0;

  StringTokenizer tok = new StringTokenizer(compressorLine[nr],";");
  int count = 1;
  while(tok.hasMoreElements())
  {
    String wert = (String) tok.nextElement();
    if (wert==null || wert.equals("")) wert = "0,00";
    if (count==3)
    { String val = Parser.replace(wert,",",".");
      try
      { result = Double.parseDouble(val); }
      catch (Exception e)
      { result = 0; };
      break;
    };
    count++;
  };
  return result;
}

/**
 * Uses the same normalization and rebuild as the compressor setters, on field 1 of
 * aufbereitungline.
 */
public void setABKapitaldienst(String wert)
{  String newLine = "";
  String erg = getNumber(wert);
  int count=1;
  StringTokenizer tok = new StringTokenizer(aufbereitungline,";");
  while(tok.hasMoreElements())
  {
    String w = (String)tok.nextElement();
    if (count==1)
    { w = erg; };
    newLine += w + ";";
    count++;
  };
  aufbereitungline = newLine;
}

/**
 * Uses the same comma-to-dot parse as the compressor getters, on field 1 of aufbereitungline.
 */
public double getABKapitaldienst()
{
  double result = 0;

  StringTokenizer tok = new StringTokenizer(aufbereitungline,";");
  int count = 1;
  while(tok.hasMoreElements())
  {
    String wert = (String) tok.nextElement();
    if (wert==null || wert.equals("")) wert = "0,00";
    if (count==1)
    { String val = Parser.replace(wert,",",".");
      try
      { result = Double.parseDouble(val); }
      catch (Exception e)
      { result = 0; };
      break;
    };
    count++;
  };
  return result;
}

/**
 * Edits field 2 of aufbereitungline.
 */
public void setABStrom(String wert)
{  String newLine = "";
  String erg = getNumber(wert);
  int count=1;
  StringTokenizer tok = new StringTokenizer(aufbereitungline,";");
  while(tok.hasMoreElements())
  {
    String w = (String)tok.nextElement();
    if (count==2)
    { w = erg; };
    newLine += w + ";";
    count++;
  };
  aufbereitungline = newLine;
}

public double getABStrom()
{
  double result = 0;

  StringTokenizer tok = new StringTokenizer(aufbereitungline,";");
  int count = 1;
  while(tok.hasMoreElements())
  {
    String wert = (String) tok.nextElement();
    if (wert==null || wert.equals("")) wert = "0,00";
    if (count==2)
    { String val = Parser.replace(wert,",",".");
      try
      { result = Double.parseDouble(val); }
      catch (Exception e)
      { result = 0; };
      break;
    };
    count++;
  };
  return result;
}

/**
 * Edits field 3 of aufbereitungline.
 */
public void setABService(String wert)
{  String newLine = "";
  String erg = getNumber(wert);
  int count=1;
  StringTokenizer tok = new StringTokenizer(aufbereitungline,";");
  while(tok.hasMoreElements())
  {
    String w = (String)tok.nextElement();
    if (count==3)
    { w = erg; };
    newLine += w + ";";
    count++;
  };
  aufbereitungline = newLine;
}

public double getABService()
{
  double result = 0;

  StringTokenizer tok = new StringTokenizer(aufbereitungline,";");
  int count = 1;
  while(tok.hasMoreElements())
  {
    String wert = (String) tok.nextElement();
    if (wert==null || wert.equals("")) wert = "0,00";
    if (count==3)
    { String val = Parser.replace(wert,",",".");
      try
      { result = Double.parseDouble(val); }
      catch (Exception e)
      { result = 0; };
      break;
    };
    count++;
  };
  return result;
}

/**
 * Edits field 4 of aufbereitungline.
 */
public void setABParts(String wert)
{  String newLine = "";
  String erg = getNumber(wert);
  int count=1;
  StringTokenizer tok = new StringTokenizer(aufbereitungline,";");
  while(tok.hasMoreElements())
  {
    String w = (String)tok.nextElement();
    if (count==4)
    { w = erg; };
    newLine += w + ";";
    count++;
  };
  aufbereitungline = newLine;
}

public double getABParts()
{
  double result = 0;

  StringTokenizer tok = new StringTokenizer(aufbereitungline,";");
  int count = 1;
  while(tok.hasMoreElements())
  {
    String wert = (String) tok.nextElement();
    if (wert==null || wert.equals("")) wert = "0,00";
    if (count==4)
    { String val = Parser.replace(wert,",",".");
      try
      { result = Double.parseDouble(val); }
      catch (Exception e)
      { result = 0; };
      break;
    };
    count++;
  };
  return result;
}

/**
 * Formats with exactly two decimals and no grouping in the default locale, then turns any dot into
 * a comma, so the result has a comma under dot or comma locales. 3.456 gives "3,46" and 2 gives
 * "2,00". Unlike round(), it rounds halves to even, so 0.125 gives "0,12".
 */
public static String formatNumber(double val)
{
  String result = "0,00";
  NumberFormat nf =  NumberFormat.getInstance();
  nf.setMaximumFractionDigits(2);
  nf.setMinimumFractionDigits(2);
  nf.setGroupingUsed(false);
  result = nf.format(val);
  result = Parser.replace(result,".",",");
  return result;
}

/**
 * Accepts dot or comma decimals, so "7,5" and "7.5" both give "7,50". Null, empty or unparseable
 * text gives "0,00"; this includes "1.234,5", whose comma becomes a second dot.
 */
public String getNumber(String param)
{
  String result = "0,00";
  if (param!=null && !param.equals(""))
  { param = Parser.replace(param,",",".");
    try
    { double d = Double.parseDouble(param);
      result = formatNumber(d);
    }
    catch (Exception e)
    { result = "0,00"; };
  };
  return result;
}

/**
 * Starter for tests
 */
public static void main(String args[])
{
}


/**
 * Uses the same rebuild as the AB setters, on field 1 of netzline.
 */
public void setNetzKapitaldienst(String wert)
{  String newLine = "";
  String erg = getNumber(wert);
  int count=1;
  StringTokenizer tok = new StringTokenizer(netzline,";");
  while(tok.hasMoreElements())
  {
    String w = (String)tok.nextElement();
    if (count==1)
    { w = erg; };
    newLine += w + ";";
    count++;
  };
  netzline = newLine;
}

/**
 * Reads field 1 of netzline with the shared comma-to-dot parse.
 */
public double getNetzKapitaldienst()
{
  double result = 0;

  StringTokenizer tok = new StringTokenizer(netzline,";");
  int count = 1;
  while(tok.hasMoreElements())
  {
    String wert = (String) tok.nextElement();
    if (wert==null || wert.equals("")) wert = "0,00";
    if (count==1)
    { String val = Parser.replace(wert,",",".");
      try
      { result = Double.parseDouble(val); }
      catch (Exception e)
      { result = 0; };
      break;
    };
    count++;
  };
  return result;
}

/**
 * Edits field 2 of netzline.
 */
public void setNetzStrom(String wert)
{  String newLine = "";
  String erg = getNumber(wert);
  int count=1;
  StringTokenizer tok = new StringTokenizer(netzline,";");
  while(tok.hasMoreElements())
  {
    String w = (String)tok.nextElement();
    if (count==2)
    { w = erg; };
    newLine += w + ";";
    count++;
  };
  netzline = newLine;
}

public double getNetzStrom()
{
  double result = 0;

  StringTokenizer tok = new StringTokenizer(netzline,";");
  int count = 1;
  while(tok.hasMoreElements())
  {
    String wert = (String) tok.nextElement();
    if (wert==null || wert.equals("")) wert = "0,00";
    if (count==2)
    { String val = Parser.replace(wert,",",".");
      try
      { result = Double.parseDouble(val); }
      catch (Exception e)
      { result = 0; };
      break;
    };
    count++;
  };
  return result;
}

/**
 * Edits field 3 of netzline.
 */
public void setNetzService(String wert)
{  String newLine = "";
  String erg = getNumber(wert);
  int count=1;
  StringTokenizer tok = new StringTokenizer(netzline,";");
  while(tok.hasMoreElements())
  {
    String w = (String)tok.nextElement();
    if (count==3)
    { w = erg; };
    newLine += w + ";";
    count++;
  };
  netzline = newLine;
}

public double getNetzService()
{
  double result = 0;

  StringTokenizer tok = new StringTokenizer(netzline,";");
  int count = 1;
  while(tok.hasMoreElements())
  {
    String wert = (String) tok.nextElement();
    if (wert==null || wert.equals("")) wert = "0,00";
    if (count==3)
    { String val = Parser.replace(wert,",",".");
      try
      { result = Double.parseDouble(val); }
      catch (Exception e)
      { result = 0; };
      break;
    };
    count++;
  };
  return result;
}

/**
 * Edits field 4 of netzline.
 */
public void setNetzParts(String wert)
{  String newLine = "";
  String erg = getNumber(wert);
  int count=1;
  StringTokenizer tok = new StringTokenizer(netzline,";");
  while(tok.hasMoreElements())
  {
    String w = (String)tok.nextElement();
    if (count==4)
    { w = erg; };
    newLine += w + ";";
    count++;
  };
  netzline = newLine;
}

public double getNetzParts()
{
  double result = 0;

  StringTokenizer tok = new StringTokenizer(netzline,";");
  int count = 1;
  while(tok.hasMoreElements())
  {
    String wert = (String) tok.nextElement();
    if (wert==null || wert.equals("")) wert = "0,00";
    if (count==4)
    { String val = Parser.replace(wert,",",".");
      try
      { result = Double.parseDouble(val); }
      catch (Exception e)
      { result = 0; };
      break;
    };
    count++;
  };
  return result;
}

public void setKWKapitaldienst(String wert)
{  String newLine = "";
  String erg = getNumber(wert);
  int count=1;
  StringTokenizer tok = new StringTokenizer(kuewaline,";");
  while(tok.hasMoreElements())
  {
    String w = (String)tok.nextElement();
    if (count==1)
    { w = erg; };
    newLine += w + ";";
    count++;
  };
  kuewaline = newLine;
}

/**
 * Reads field 1 of kuewaline, or 0 when it is missing or unparseable.
 */
public double getKWKapitaldienst()
{
  double result = 0;

  StringTokenizer tok = new StringTokenizer(kuewaline,";");
  int count = 1;
  while(tok.hasMoreElements())
  {
    String wert = (String) tok.nextElement();
    if (wert==null || wert.equals("")) wert = "0,00";
    if (count==1)
    { String val = Parser.replace(wert,",",".");
      try
      { result = Double.parseDouble(val); }
      catch (Exception e)
      { result = 0; };
      break;
    };
    count++;
  };
  return result;
}

/**
 * Edits field 2 of kuewaline.
 */
public void setKWStrom(String wert)
{  String newLine = "";
  String erg = getNumber(wert);
  int count=1;
  StringTokenizer tok = new StringTokenizer(kuewaline,";");
  while(tok.hasMoreElements())
  {
    String w = (String)tok.nextElement();
    if (count==2)
    { w = erg; };
    newLine += w + ";";
    count++;
  };
  kuewaline = newLine;
}

public double getKWStrom()
{
  double result = 0;

  StringTokenizer tok = new StringTokenizer(kuewaline,";");
  int count = 1;
  while(tok.hasMoreElements())
  {
    String wert = (String) tok.nextElement();
    if (wert==null || wert.equals("")) wert = "0,00";
    if (count==2)
    { String val = Parser.replace(wert,",",".");
      try
      { result = Double.parseDouble(val); }
      catch (Exception e)
      { result = 0; };
      break;
    };
    count++;
  };
  return result;
}

/**
 * Edits field 3 of kuewaline.
 */
public void setKWService(String wert)
{  String newLine = "";
  String erg = getNumber(wert);
  int count=1;
  StringTokenizer tok = new StringTokenizer(kuewaline,";");
  while(tok.hasMoreElements())
  {
    String w = (String)tok.nextElement();
    if (count==3)
    { w = erg; };
    newLine += w + ";";
    count++;
  };
  kuewaline = newLine;
}

public double getKWService()
{
  double result = 0;

  StringTokenizer tok = new StringTokenizer(kuewaline,";");
  int count = 1;
  while(tok.hasMoreElements())
  {
    String wert = (String) tok.nextElement();
    if (wert==null || wert.equals("")) wert = "0,00";
    if (count==3)
    { String val = Parser.replace(wert,",",".");
      try
      { result = Double.parseDouble(val); }
      catch (Exception e)
      { result = 0; };
      break;
    };
    count++;
  };
  return result;
}

/**
 * Edits field 4 of kuewaline.
 */
public void setKWParts(String wert)
{  String newLine = "";
  String erg = getNumber(wert);
  int count=1;
  StringTokenizer tok = new StringTokenizer(kuewaline,";");
  while(tok.hasMoreElements())
  {
    String w = (String)tok.nextElement();
    if (count==4)
    { w = erg; };
    newLine += w + ";";
    count++;
  };
  kuewaline = newLine;
}

/**
 * Reads field 4 of kuewaline, or 0 when it is missing or unparseable.
 */
public double getKWParts()
{
  double result = 0;

  StringTokenizer tok = new StringTokenizer(kuewaline,";");
  int count = 1;
  while(tok.hasMoreElements())
  {
    String wert = (String) tok.nextElement();
    if (wert==null || wert.equals("")) wert = "0,00";
    if (count==4)
    { String val = Parser.replace(wert,",",".");
      try
      { result = Double.parseDouble(val); }
      catch (Exception e)
      { result = 0; };
      break;
    };
    count++;
  };
  return result;
}
}
