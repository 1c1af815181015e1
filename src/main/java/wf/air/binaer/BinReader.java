/*
 * Parses a binary recording into a 48-byte header (BinHead) and a sequence of records (BinEntry),
 * each holding main values, a variable number of 5-byte modules (BinModul) and two trailing bytes,
 * and can write the same layout back out. Parsing is a single byte-by-byte pass in which an
 * absolute offset is compared against the running start of the current record, so every branch
 * depends on dataStart, nextStart and mymodule being advanced in step. The loadAllV1 to V4
 * methods, loadFromStream and both getAdditional overloads repeat this pass with different record
 * offsets and module indexing. Results land in the shared entries field, which writeToFile,
 * writeToStream and addEntries then read or replace.
 */
package wf.air.binaer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import wf.air.Config;
import wf.air.Time;
import wf.air.Util;

/**
 * Auslesen der binären Aufzeichnungsfile.
 */
public class BinReader implements Serializable
{
    /**
     * Path used by every loadAll variant; stays null for the Date and InputStream constructors, so
     * loadAll only works on an instance built from a path.
     */
    protected String filename = null;
    /**
     * Header created by every constructor and filled from the first 48 bytes when parsing, or from
     * a text line in the Date constructor.
     */
    protected BinHead head = null;
    /**
     * Stays null until a parse reaches its end without an exception; addEntries and createDemo
     * replace the array rather than modifying it in place.
     */
    protected BinEntry[] entries = null;

    /**
     * Konstruktor.
     * @param path String
     */
    public BinReader(String path)
    {
        // Only remembers the path; nothing is read until loadAll is called, so head is empty and
        // entries is null before that.
        filename = path;
        head = new BinHead();
    }

    /**
     * Konstruktor
     * @param datum Date
     */
    public BinReader(Date datum)
    {
        // Builds a header for a new recording with no entries; the day is rendered as two-digit
        // day, two-digit month and four-digit year separated by dots.
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        String val = format.format(datum);
        head = new BinHead();
        // The date sits between the fixed leading text and the padding spaces; getBytes uses the
        // platform default charset, one byte per character for this ASCII text.
        String headstring = "WF AIRLEADER MASTER V1.000      " + val + "     ";
        byte[] bits = headstring.getBytes();
        ByteArrayInputStream bo = new ByteArrayInputStream(bits);
        int x = 0;
        int pos = 0;
        // Copies the header text byte by byte into head starting at position 0, the same order in
        // which the parsers fill head from a file.
        while ((x = bo.read()) != -1)
        {
            head.setData(pos, x);
            pos++;
        }
    }

    public BinReader(InputStream input)
    {
        // Parses immediately; loadFromStream closes the stream when it is done, so the caller must
        // not reuse it.
        head = new BinHead();
        loadFromStream(input);
    }

    /**
     * Same single-pass parser as loadAllV4, applied to a caller's stream: 48 header bytes, then
     * records of 16 main bytes, one 5-byte block per module and 2 closing bytes. Any exception is
     * printed and swallowed; because entries is assigned only after the loop, a failure anywhere
     * leaves entries unchanged (null for a new instance), and a null input also ends up here with
     * nothing parsed.
     */
    protected void loadFromStream(InputStream input)
    {
        // zu Beginn muss erst der Header gelesen werden
        int count = 0;
        int act = 0;
        Vector v = new Vector();
        // Offset of the current record's first byte; it moves forward to nextStart each time a
        // record is completed.
        int dataStart = 48; // nach dem Header muss sich die Adresse merken
        int nextStart = 0;
        int modulAnzahl = 0;
        int adresse = 0;
        BinEntry entry = null;
        BinModul modul = null;
        int mymodule = 0;
        int modcount = 0;
        int val = 0;
        int pos;
        long sec = 0;
        try
        {
            InputStream file = input;
            if (file != null)
            {
                adresse = 0;
                val = 0;
                sec = 0;
                count = 0;
                // Datei durchlesen
                pos = -1;
                // adresse is the absolute offset of val in the stream and is incremented once per
                // byte at the bottom of the loop, so all the range checks below compare against
                // it.
                while ((val = file.read()) != -1)
                {
                    if (adresse < 48)
                    { // 3 zeichenfolgen?
                        // The first 48 bytes go to the header; count is reused later as the index
                        // into the entry.
                        head.setData(count, val);
                        count++;
                        // count wraps back to 0 after the 48th header byte, so it is 0 when the
                        // first record begins.
                        if (count > 47)
                            count = 0;
                    }
                    // Zeitstempel?
                    if (adresse == dataStart)
                    {
                        // anzahl der module lesen und nextstart berechnen
                        modulAnzahl = (val & 0xfe) >> 1;
                        // The record's first byte carries the module count in bits 1 to 7, while
                        // bit 0 is ignored. For example 0x07 gives (0x07 & 0xfe) >> 1 = 3 modules
                        // and nextStart = 48 + 15 + 15 + 1 + 2 = 81, so the record spans offsets
                        // 48 to 80: 16 main bytes, 15 module bytes and 2 closing bytes.
                        nextStart = dataStart + 15 + (modulAnzahl * 5) + 1 +
                                            2;
                        // A fresh entry is sized for the module count just decoded; count restarts
                        // so the main bytes get indices from 0.
                        entry = new BinEntry(modulAnzahl);
                        count = 0;
                    }
                    // Hauptmodulwerte
                    if (adresse >= dataStart && adresse <= dataStart + 15)
                    {
                        // The 16 main bytes, including the module-count byte itself, receive
                        // setData indices 0 to 15, leaving count at 16.
                        entry.setData(count, val);
                        count++;
                    }
                    // Kanäle
                    if (adresse > dataStart + 15 + (modulAnzahl * 5) &&
                        adresse < nextStart)
                    {
                        // The two bytes after the last module continue count, so they receive
                        // indices 16 and 17, the same indices the closing-byte branches below
                        // write.
                        entry.setData(count, val);
                        count++;
                    }
                    if (adresse == dataStart + 16 + mymodule)
                    {
                        // First byte of a module: the module index pos starts at -1 for each
                        // record, so modules are numbered 0 to n-1.
                        modul = new BinModul();
                        modcount = 0;
                        modul.setData(modcount, val);
                        pos++;
                    }
                    if (adresse > dataStart + 15 + mymodule &&
                        adresse < dataStart + 20 + mymodule)
                    {
                        // This range also covers the module's first byte, so index 0 is written a
                        // second time and modcount reaches 1; offsets +17 to +19 then fill indices
                        // 1 to 3.
                        modul.setData(modcount, val);
                        modcount++;
                    }
                    if (adresse == dataStart + 20 + mymodule)
                    {
                        // The fifth byte lands at index 4 and the finished module is attached to
                        // the entry before mymodule advances to the next 5-byte block.
                        modul.setData(modcount, val);
                        entry.setModul(modul, pos);
                        modul = null;
                        act++;
                        mymodule += 5;
                        // After the last module mymodule goes back to 0, so the offsets computed
                        // from it are relative to the next record's start.
                        if (mymodule == modulAnzahl * 5)
                        {
                            mymodule = 0;
                            act = 0;
                        }
                    }
                    // crc
                    if (adresse == nextStart - 2)
                    {
                        // The second-to-last byte of the record is stored at index 16 and the last
                        // at index 17 below, matching the order writeToFile emits them.
                        entry.setData(16, val);
                    }
                    if (nextStart != 0 && adresse == nextStart - 1)
                    {
                        // Closing the record: pos is reset for the next record's modules, the
                        // entry is collected and dataStart jumps to nextStart, so the next byte is
                        // read as a new record's module-count byte.
                        entry.setData(17, val);
                        String hex = Integer.toHexString(val);
                        pos = -1;
                        dataStart = nextStart;
                        v.add(entry);
                        entry = null;
                        dataStart = nextStart;
                    }
                    adresse++;
                }
                // auch entries sortieren
                Collections.sort(v);
                // Entries are sorted in BinEntry's natural order before being stored, which
                // requires BinEntry to be Comparable or the sort throws and is caught below.
                entries = new BinEntry[v.size()];
                v.copyInto(entries);
                v = null;
            }
            // Closes the caller's stream after a full read; with a null input this throws and is
            // caught, leaving entries untouched.
            file.close();
        }
        catch (Exception e)
        {
            // Errors are only printed; callers must check getEntries for null to detect a failed
            // parse.
            e.printStackTrace();
        }
    }

    /**
     * Auslesen der Daten.
     */
    public void loadAll()
    {
      // loadAllV4 is the layout used by loadAll; the other loadAll variants are reachable only
      // from subclasses or this class.
      loadAllV4();
    }

    /**
     * Reads the file named by filename with exactly the record layout and sorting of
     * loadFromStream; see the worked example there for the offsets.
     */
    protected void loadAllV4()
   {
       // zu Beginn muss erst der Header gelesen werden
       int count = 0;
       int act = 0;
       Vector v = new Vector();
       int dataStart = 48; // nach dem Header muss sich die Adresse merken
       int nextStart = 0;
       int modulAnzahl = 0;
       int adresse = 0;
       BinEntry entry = null;
       BinModul modul = null;
       int mymodule = 0;
       int modcount = 0;
       int val = 0;
       int pos;
       long sec = 0;
       FileInputStream file1 = null;
       try
       {
           file1 = new FileInputStream(filename);
           // The buffered wrapper avoids one system call per byte, since the loop reads single
           // bytes.
           BufferedInputStream file = new BufferedInputStream(file1);
           if (file != null)
           {
               adresse = 0;
               val = 0;
               sec = 0;
               count = 0;
               // Datei durchlesen
               pos = -1;
               while ((val = file.read()) != -1)
               {
                   if (adresse < 48)
                   { // 3 zeichenfolgen?
                       head.setData(count, val);
                       count++;
                       if (count > 47)
                           count = 0;
                   }
                   // Zeitstempel?
                   if (adresse == dataStart)
                   {
                       // anzahl der module lesen und nextstart berechnen
                       modulAnzahl = (val & 0xfe) >> 1;
                       // With 2 modules (first byte 0x04 or 0x05), a record at 48 ends at
                       // nextStart = 48 + 15 + 10 + 1 + 2 = 76.
                       nextStart = dataStart + 15 + (modulAnzahl * 5) + 1 +
                                           2;
                       entry = new BinEntry(modulAnzahl);
                       count = 0;
                   }
                   // Hauptmodulwerte
                   if (adresse >= dataStart && adresse <= dataStart + 15)
                   {
                       entry.setData(count, val);
                       count++;
                   }
                   // Kanäle
                   if (adresse > dataStart + 15 + (modulAnzahl * 5) &&
                       adresse < nextStart)
                   {
                       entry.setData(count, val);
                       count++;
                   }
                   if (adresse == dataStart + 16 + mymodule)
                   {
                       // Modules start at offset 16 of the record, immediately after the 16 main
                       // bytes.
                       modul = new BinModul();
                       modcount = 0;
                       modul.setData(modcount, val);
                       pos++;
                   }
                   if (adresse > dataStart + 15 + mymodule &&
                       adresse < dataStart + 20 + mymodule)
                   {
                       modul.setData(modcount, val);
                       modcount++;
                   }
                   if (adresse == dataStart + 20 + mymodule)
                   {
                       modul.setData(modcount, val);
                       // pos is the module index within the record, reset to -1 when the record
                       // closes.
                       entry.setModul(modul, pos);
                       modul = null;
                       act++;
                       mymodule += 5;
                       if (mymodule == modulAnzahl * 5)
                       {
                           mymodule = 0;
                           act = 0;
                       }
                   }
                   // crc
                   if (adresse == nextStart - 2)
                   {
                       entry.setData(16, val);
                   }
                   if (nextStart != 0 && adresse == nextStart - 1)
                   {
                       entry.setData(17, val);
                       String hex = Integer.toHexString(val);
                       pos = -1;
                       dataStart = nextStart;
                       v.add(entry);
                       entry = null;
                       dataStart = nextStart;
                   }
                   adresse++;
               }
               // auch entries sortieren
               Collections.sort(v);
               // Sorting happened just before this assignment, so entries holds the records in
               // BinEntry's natural order rather than file order.
               entries = new BinEntry[v.size()];
               v.copyInto(entries);
               v = null;
           }
           file.close();
           // The wrapper is closed first and the underlying stream again here and in finally;
           // closing an already closed FileInputStream has no effect.
           file1.close();
       }
       catch (Exception e)
       {
           e.printStackTrace();
       }
       finally
       {
           // Ensures the file handle is released even when parsing throws before the closes above.
           try
           {
               if (file1 != null)
                   file1.close();
           }
           catch (Exception e)
           {
               e.printStackTrace();
           }
       }
   }

    /**
     * Parses a layout with no closing bytes: nextStart is only 16 + 5 per module past the record
     * start. Main bytes get indices 0 to 15, modules are indexed by act, and entries keep file
     * order because nothing is sorted.
     */
    protected void loadAllV1()
    {
        // zu Beginn muss erst der Header gelesen werden
        int count = 0;
        Vector v = new Vector();
        int dataStart = 48; // nach dem Header muss sich die Adresse merken
        int nextStart = 0;
        BinEntry entry = null;
        BinModul modul = null;
        int mymodule = 0;
        int modulAnzahl = 0;
        int val = 0;
        int adresse = 0;
        int act = 0;
        FileInputStream file = null;
        try
        {
            file = new FileInputStream(filename);
            if (file != null)
            {
                adresse = 0;
                val = 0;
                count = 0;
                while ((val = file.read()) != -1)
                {
                    if (adresse < 48)
                    { // 3 zeichenfolgen?
                        head.setData(count, val);
                        count++;
                        // Here count is not reset when a record starts, so the wrap to 0 after the
                        // 48th header byte is what makes the first record's first byte go to index
                        // 0.
                        if (count > 47)
                            count = 0;
                    }
                    // Zeitstempel?
                    if (adresse == dataStart)
                    {
                        // anzahl der module lesen und nextstart berechnen
                        modulAnzahl = (val & 0xfe) >> 1;
                        // For 3 modules a record at 48 covers offsets 48 to 78 and the next starts
                        // at 48 + 15 + 15 + 1 = 79.
                        nextStart = dataStart + 15 + (modulAnzahl * 5) + 1;
                        entry = new BinEntry(modulAnzahl);
                        // The module-count byte is stored here, and the following 15 bytes by the
                        // next branch, giving indices 0 to 15.
                        entry.setData(count, val);
                        count++;
                    }
                    // Hauptmodulwerte
                    if (adresse > dataStart && adresse <= dataStart + 15)
                    {
                        entry.setData(count, val);
                        count++;
                    }
                    if (adresse == dataStart + 16)
                    {
                        // count is reused as the index inside each module, and after each module
                        // it is reset to 0, so it is also 0 when the next record begins.
                        count = 0;
                    }
                    // Kanäle
                    if (adresse >= dataStart + 16 + mymodule &&
                        adresse <= dataStart + 21 + mymodule)
                    {
                        if (adresse == dataStart + 16 + mymodule)
                        {
                            // Each module begins at record offset 16 plus five times its position;
                            // its five bytes get indices 0 to 4.
                            modul = new BinModul();
                            count = 0;
                        }
                        modul.setData(count, val);
                        count++;
                        if (adresse == dataStart + 20 + mymodule)
                        {
                            // kanal aufgebaut
                            count = 0;
                            // act counts modules in this record and is reset with mymodule after
                            // the last one, so modules are numbered 0 to n-1.
                            entry.setModul(modul, act);
                            modul = null;
                            act++;
                            mymodule += 5;
                            if (mymodule == modulAnzahl * 5)
                            {
                                mymodule = 0;
                                act = 0;
                            }
                        }
                    }
                    if (nextStart != 0 && adresse == nextStart - 1)
                    {
                        // The record ends at nextStart - 1, so the next byte is treated as the
                        // following record's module-count byte.
                        dataStart = nextStart;
                        v.add(entry);
                        entry = null;
                    }
                    adresse++;
                }
                // Unlike loadAllV4, entries are kept in the order they appear in the file.
                entries = new BinEntry[v.size()];
                v.copyInto(entries);
                v = null;
            }
            file.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (file != null)
                    file.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the same record length as loadAllV4, but each module begins one byte earlier, at
     * record offset 15 plus five times its position, so offset 15 is both the last main value and
     * the first module byte. Entries stay in file order.
     */
    protected void loadAllV3()
    {
        // zu Beginn muss erst der Header gelesen werden
        int count = 0;
        int act = 0;
        Vector v = new Vector();
        int dataStart = 48; // nach dem Header muss sich die Adresse merken
        int nextStart = 0;
        int modulAnzahl = 0;
        int adresse = 0;
        BinEntry entry = null;
        BinModul modul = null;
        int mymodule = 0;
        int modcount = 0;
        int val = 0;
        int pos;
        long sec = 0;
        FileInputStream file = null;
        try
        {
            file = new FileInputStream(filename);
            if (file != null)
            {
                adresse = 0;
                val = 0;
                sec = 0;
                count = 0;
                // Datei durchlesen
                pos = -1;
                while ((val = file.read()) != -1)
                {
                    if (adresse < 48)
                    { // 3 zeichenfolgen?
                        head.setData(count, val);
                        count++;
                        if (count > 47)
                            count = 0;
                    }
                    // Zeitstempel?
                    if (adresse == dataStart)
                    {
                        // anzahl der module lesen und nextstart berechnen
                        modulAnzahl = (val & 0xfe) >> 1;
                        // Same length as loadAllV4: 18 bytes plus 5 per module, the last two being
                        // stored at indices 16 and 17.
                        nextStart = dataStart + 15 + (modulAnzahl * 5) + 1 +
                                            2;
                        entry = new BinEntry(modulAnzahl);
                        count = 0;
                    }
                    // Hauptmodulwerte
                    if (adresse >= dataStart && adresse <= dataStart + 15)
                    {
                        entry.setData(count, val);
                        count++;
                    }
                    // Kanäle
                    if (adresse > dataStart + 15 + (modulAnzahl * 5) &&
                        adresse < nextStart)
                    {
                        entry.setData(count, val);
                        count++;
                    }
                    if (adresse == dataStart + 15 + mymodule)
                    {
                        // With mymodule = 0 this fires at the record's sixteenth byte, which the
                        // main-value branch above has just stored at index 15.
                        modul = new BinModul();
                        modcount = 0;
                        modul.setData(modcount, val);
                        pos++;
                    }
                    // Uses >= so the first byte is written at index 0 twice, moving modcount to 1;
                    // offsets +16 to +18 then fill indices 1 to 3 and +19 fills index 4.
                    if (adresse >= dataStart + 15 + mymodule &&
                        adresse < dataStart + 19 + mymodule)
                    {
                        modul.setData(modcount, val);
                        modcount++;
                    }
                    if (adresse == dataStart + 19 + mymodule)
                    {
                        // For 3 modules in a record at 48 the modules cover offsets 63 to 77, and
                        // the closing bytes at 79 and 80 go to indices 16 and 17.
                        modul.setData(modcount, val);
                        entry.setModul(modul, pos);
                        modul = null;
                        act++;
                        mymodule += 5;
                        if (mymodule == modulAnzahl * 5)
                        {
                            mymodule = 0;
                            act = 0;
                        }
                    }
                    // crc
                    if (adresse == nextStart - 2)
                    {
                        entry.setData(16, val);
                    }
                    if (nextStart != 0 && adresse == nextStart - 1)
                    {
                        entry.setData(17, val);
                        String hex = Integer.toHexString(val);
                        pos = -1;
                        dataStart = nextStart;
                        v.add(entry);
                        entry = null;
                        dataStart = nextStart;
                    }
                    adresse++;
                }
                // No sort here, so entries follow file order.
                entries = new BinEntry[v.size()];
                v.copyInto(entries);
                v = null;
            }
            file.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (file != null)
                    file.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same main and module layout as loadAllV1, but each record has two more bytes, which are
     * stored through setCrc as text rather than as data indices 16 and 17.
     */
    protected void loadAllV2()
    {
        // zu Beginn muss erst der Header gelesen werden
        int count = 0;
        Vector v = new Vector();
        int dataStart = 48; // nach dem Header muss sich die Adresse merken
        int nextStart = 0;
        BinEntry entry = null;
        BinModul modul = null;
        int mymodule = 0;
        int modulAnzahl = 0;
        int val = 0;
        int adresse = 0;
        int act = 0;
        // Collects the two closing bytes of the current record as decimal text; reset after each
        // record.
        String crc = "";
        FileInputStream file = null;
        try
        {
            file = new FileInputStream(filename);
            if (file != null)
            {
                adresse = 0;
                val = 0;
                count = 0;
                while ((val = file.read()) != -1)
                {
                    if (adresse < 48)
                    { // 3 zeichenfolgen?
                        head.setData(count, val);
                        count++;
                        if (count > 47)
                            count = 0;
                    }
                    // Zeitstempel?
                    if (adresse == dataStart)
                    {
                        // anzahl der module lesen und nextstart berechnen
                        modulAnzahl = (val & 0xfe) >> 1;
                        // For 3 modules a record at 48 ends at 80 and the next starts at 48 + 15 +
                        // 15 + 1 + 2 = 81.
                        nextStart = dataStart + 15 + (modulAnzahl * 5) + 1 +
                                            2;
                        entry = new BinEntry(modulAnzahl);
                        // count is 0 here only because the header wrap or the module reset left it
                        // there.
                        entry.setData(count, val);
                        count++;
                    }
                    // Hauptmodulwerte
                    if (adresse > dataStart && adresse <= dataStart + 15)
                    {
                        entry.setData(count, val);
                        count++;
                    }
                    if (adresse == dataStart + 16)
                    {
                        count = 0;
                    }
                    // Kanäle
                    if (adresse >= dataStart + 16 + mymodule &&
                        adresse <= dataStart + 21 + mymodule)
                    {
                        if (adresse == dataStart + 16 + mymodule)
                        {
                            modul = new BinModul();
                            count = 0;
                        }
                        modul.setData(count, val);
                        count++;
                        if (adresse == dataStart + 20 + mymodule)
                        {
                            // kanal aufgebaut
                            count = 0;
                            entry.setModul(modul, act);
                            modul = null;
                            act++;
                            mymodule += 5;
                            if (mymodule == modulAnzahl * 5)
                            {
                                mymodule = 0;
                                act = 0;
                            }
                        }
                    }
                    // crc
                    if (adresse == nextStart - 2 || adresse == nextStart - 1)
                    {
                        // The bytes are appended as decimal numbers without separators, so 0x12
                        // then 0x05 become "18" + "5" = "185".
                        crc +=val;
                    }
                    if (nextStart != 0 && adresse == nextStart - 1)
                    {
                        // The text is handed to the entry once the last byte is read, then cleared
                        // for the next record.
                        entry.setCrc(crc);
                        dataStart = nextStart;
                        v.add(entry);
                        entry = null;
                        crc="";
                    }
                    adresse++;
                }
                entries = new BinEntry[v.size()];
                v.copyInto(entries);
                v = null;
            }
            file.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (file != null)
                    file.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Die Daten die ab input liegen ergänzen die exisitierenden Daten bzgl der Module zB.
     * @param input InputStream Daten, bei null wird null geliefert
     * @return BinEntry[] die gelesenen Einträge sonst null
     */
    public static BinEntry[] getAdditional(InputStream input)
    {
        // Parses records only, with no header, in the layout loadAllV4 uses, starting at offset 0
        // of the input. Returns null for a null input or any exception, an empty array for empty
        // input, and entries in input order. The stream is not closed.
        BinEntry[] result = null;
        // zu Beginn muss erst der Header gelesen werden
        int count = 0;
        Vector v = new Vector();
        // No header precedes the data, so the first byte is already a record's module-count byte.
        int dataStart = 0; // nach dem Header muss sich die Adresse merken
        int nextStart = 0;
        BinEntry entry = null;
        BinModul modul = null;
        int mymodule = 0;
        int modulAnzahl = 0;
        int val = 0;
        int adresse = 0;
        int act = 0;
        int modcount = 0;
        String crc = "";
        try
        {
            if (input != null)
            {
                adresse = 0;
                val = 0;
                long sec = 0;
                count = 0;
                // zusatzDatei durchlesen
                int pos = -1;
                while ((val = input.read()) != -1)
                {
                    if (adresse == dataStart)
                    {
                        // anzahl der module lesen und nextstart berechnen
                        modulAnzahl = (val & 0xfe) >> 1;
                        // For a first byte of 0x03 (1 module) the first record spans offsets 0 to
                        // 22 and the next starts at 0 + 15 + 5 + 1 + 2 = 23.
                        nextStart = dataStart + 15 + (modulAnzahl * 5) + 1 +
                                            2;
                        entry = new BinEntry(modulAnzahl);
                        count = 0;
                    }
                    // Hauptmodulwerte
                    if (adresse >= dataStart && adresse <= dataStart + 15)
                    {
                        entry.setData(count, val);
                        count++;
                    }
                    // Kanäle
                    if (adresse > dataStart + 15 + (modulAnzahl * 5) &&
                        adresse < nextStart)
                    {
                        entry.setData(count, val);
                        count++;
                    }
                    if (adresse == dataStart + 16 + mymodule)
                    {
                        modul = new BinModul();
                        modcount = 0;
                        modul.setData(modcount, val);
                        pos++;
                    }
                    if (adresse > dataStart + 15 + mymodule &&
                        adresse < dataStart + 20 + mymodule)
                    {
                        modul.setData(modcount, val);
                        modcount++;
                    }
                    if (adresse == dataStart + 20 + mymodule)
                    {
                        // modul count reset!!!
                        modul.setData(modcount, val);
                        entry.setModul(modul, pos);
                        modul = null;
                        // modcount is cleared after each module here, but the reset on a module's
                        // first byte already does the same.
                        modcount = 0;
                        act++;
                        mymodule += 5;
                        if (mymodule == modulAnzahl * 5)
                        {
                            mymodule = 0;
                            act = 0;
                        }
                    }
                    // crc
                    if (adresse == nextStart - 2)
                    {
                        entry.setData(16, val);
                    }
                    if (nextStart != 0 && adresse == nextStart - 1)
                    {
                        entry.setData(17, val);
                        String hex = Integer.toHexString(val);
                        pos = -1;
                        dataStart = nextStart;
                        v.add(entry);
                        entry = null;
                        dataStart = nextStart;
                    }
                    adresse++;
                }
                result = new BinEntry[v.size()];
                v.copyInto(result);
                v = null;
                // The array is returned only after the loop ends normally; bytes of an unfinished
                // final record are dropped because the entry is collected only at nextStart - 1.
                return result;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached with null when the input is null or an exception was thrown before the result
        // array was built.
        return result;
    }

    /**
     * Die Daten in einer Datei speichern.
     * @param filename String
     */
    public synchronized void writeToFile(String filename)
    {
        // All bytes are collected first and written afterwards. The loops run outside the try, so
        // a null entries array throws NullPointerException to the caller.
        Vector inhalt = new Vector();
        int i = 0;
        Integer obj = null;
        // head
        for (i = 0; i < head.data.length; i++)
        {
            // Header first, every element of head.data in order.
            obj = new Integer(head.data[i]);
            inhalt.add(obj);
        }
        // alle entries
        for (i = 0; i < getEntries().length; i++)
        {
            int x, y, z = 0;
            // hauptmodulwerte
            for (x = 0; x < getEntries()[i].data.length - 2; x++)
            {
                // All but the last two elements of each entry's data come first, followed by the
                // modules.
                obj = new Integer(getEntries()[i].data[x]);
                inhalt.add(obj);
            }
            // module
            for (y = 0; y < getEntries()[i].getModules().length; y++)
            {
                for (z = 0; z < getEntries()[i].getModules()[y].data.length; z++)
                {
                    // Each module's data is written in index order, which is the order the parsers
                    // fill them.
                    obj = new Integer(getEntries()[i].getModules()[y].data[z]);
                    inhalt.add(obj);
                }
            }
            // crc
            for (x = getEntries()[i].data.length - 2; x < getEntries()[i].data.
                 length; x++)
            {
                // The last two data elements follow the modules, the position where loadAllV4 and
                // loadFromStream read the bytes they store at indices 16 and 17.
                obj = new Integer(getEntries()[i].data[x]);
                inhalt.add(obj);
            }
        }
        FileOutputStream fo1 = null;
        try
        {
            // An existing file is truncated and overwritten.
            fo1 = new FileOutputStream(filename);
            BufferedOutputStream fo = new BufferedOutputStream(fo1);
            for (i = 0; i < inhalt.size(); i++)
            {
                Integer wert = (Integer) inhalt.elementAt(i);
                int val = wert.intValue();
                // write(int) keeps only the low 8 bits, so each value is written as one byte.
                fo.write(val);
            }
            fo.flush();
            fo1.flush();
            // Flushing both streams and syncing the descriptor forces the bytes to the device
            // before the file is closed.
            fo1.getFD().sync();
            fo.close();
            fo1.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            try
            {
                // Releases the file even when writing fails; the earlier close makes this a repeat
                // close in the normal case.
                if (fo1 != null)
                    fo1.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
    /**
     * Die Daten in einem Stream speichern.
     * @param fo OutputStream
     */
    public synchronized void writeToStream(OutputStream fo)
    {
        // Builds the same byte sequence as writeToFile and requires entries to be non-null for the
        // same reason.
        Vector inhalt = new Vector();
        int i = 0;
        Integer obj = null;
        // head
        for (i = 0; i < head.data.length; i++)
        {
            obj = new Integer(head.data[i]);
            inhalt.add(obj);
        }
        // alle entries
        for (i = 0; i < getEntries().length; i++)
        {
            int x, y, z = 0;
            // hauptmodulwerte
            for (x = 0; x < getEntries()[i].data.length - 2; x++)
            {
                obj = new Integer(getEntries()[i].data[x]);
                inhalt.add(obj);
            }
            // module
            for (y = 0; y < getEntries()[i].getModules().length; y++)
            {
                for (z = 0; z < getEntries()[i].getModules()[y].data.length; z++)
                {
                    obj = new Integer(getEntries()[i].getModules()[y].data[z]);
                    inhalt.add(obj);
                }
            }
            // crc
            for (x = getEntries()[i].data.length - 2; x < getEntries()[i].data.
                 length; x++)
            {
                obj = new Integer(getEntries()[i].data[x]);
                inhalt.add(obj);
            }
        }
        try
        {
            for (i = 0; i < inhalt.size(); i++)
            {
                Integer wert = (Integer) inhalt.elementAt(i);
                int val = wert.intValue();
                // Values are written one byte each, low 8 bits only.
                fo.write(val);
            }
            fo.flush();
            // The caller's stream is closed here; an exception during writing is printed and the
            // stream is left open.
            fo.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Hängt die übergebenen Einträge an die vorhandenen an.
     * @param addons BinEntry[]
     */
    public void addEntries(BinEntry[] addons)
    {
        // A null or empty array leaves entries unchanged.
        if ( addons!=null && addons.length!=0 )
        {
            Vector temp = new Vector();
            // With no entries loaded yet, the result is just the addons.
            if (getEntries() != null)
            {
                for ( int i=0; i<getEntries().length; i++)
                {
                    temp.add(getEntries()[i]);
                }
            }
            for (int i = 0; i < addons.length; i++)
            {
                temp.add(addons[i]);
            }
            // Existing entries come first, then the addons in their given order, with no sorting
            // or duplicate check.
            entries = new BinEntry[temp.size()];
            temp.copyInto(entries);
        }
    }

    /**
     * Main
     * @param arg String[]
     */
    public static void main(String[] arg)
    {
        try
        {
            // Loads a fixed file and prints each entry's time and one converted value.
            BinReader reader = new BinReader("C:/daten/intern/20070703.BAK");
            reader.loadAll();
            BinEntry[] entries = reader.getEntries();
            if (entries != null)
            {
                System.out.println("ENTRIES COUNT= " + entries.length);
                for (int i = 0; i < entries.length; i++)
                {
                    Time t = new Time(entries[i].getTime());
                    String zeit = t.getTimeString();
                    // The configuration file is loaded again on every iteration, so a failure to
                    // load it ends the loop through the catch below.
                    Config cfg = Config.loadFromFile(
                                "C:/daten/intern/CONFIG.CFG");
                    float min = cfg.getSensorWerte4mAMaster(1);
                    float max = cfg.getSensorWerte20mAMaster(1);
                    // The two values Config returns for sensor index 1 are passed along with the
                    // entry's raw AE1 reading to Util.getRealValue.
                    float val = Util.getRealValue(min,max,entries[i].getAE1());
                    System.out.println(zeit+" :: "+val);
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * getHead
     * @return BinHead
     */
    public BinHead getHead()
    {
        // Returned by reference, so changes through it affect what writeToFile writes.
        return head;
    }
    /**
     * getEntries
     * @return BinEntry[]
     */
    public BinEntry[] getEntries()
    {
        // Null until a load completes or addEntries supplies entries; the internal array is
        // returned, not a copy.
        return entries;
    }

     /**
      * Die Daten die ab input liegen ergänzen die exisitierenden Daten bzgl der Module zB.
      * @param input int[] Daten, bei null wird null geliefert
      * @return BinEntry[] die gelesenen Einträge sonst null
      */
     public static BinEntry[] getAdditional(int[] input)
     {
         // Same record parser as the InputStream overload, but over an int array, so it cannot hit
         // end-of-stream errors. Null input gives null, an empty array gives an empty result.
         BinEntry[] result = null;
         // zu Beginn muss erst der Header gelesen werden
         int count = 0;
         Vector v = new Vector();
         int dataStart = 0; // nach dem Header muss sich die Adresse merken
         int nextStart = 0;
         BinEntry entry = null;
         BinModul modul = null;
         int mymodule = 0;
         int modulAnzahl = 0;
         int val = 0;
         int adresse = 0;
         int act = 0;
         int modcount = 0;
         String crc = "";
         try
         {
             if (input != null)
             {
                 adresse = 0;
                 val = 0;
                 long sec = 0;
                 count = 0;
                 // zusatzDatei durchlesen
                 int pos = -1;
                 // Each int stands for one byte of input; only the low bits are examined when
                 // decoding the module count.
                 for ( int i=0; i<input.length; i++)
                 {
                     // Values outside 0 to 255 are stored as given, unlike read(), which always
                     // yields 0 to 255.
                     val = input[i];
                     if (adresse == dataStart)
                     {
                         // anzahl der module lesen und nextstart berechnen
                         modulAnzahl = (val & 0xfe) >> 1;
                         nextStart = dataStart + 15 + (modulAnzahl * 5) + 1 +
                                             2;
                         entry = new BinEntry(modulAnzahl);
                         count = 0;
                     }
                     // Hauptmodulwerte
                     if (adresse >= dataStart && adresse <= dataStart + 15)
                     {
                         entry.setData(count, val);
                         count++;
                     }
                     // Kanäle
                     if (adresse > dataStart + 15 + (modulAnzahl * 5) &&
                         adresse < nextStart)
                     {
                         entry.setData(count, val);
                         count++;
                     }
                     if (adresse == dataStart + 16 + mymodule)
                     {
                         modul = new BinModul();
                         modcount = 0;
                         modul.setData(modcount, val);
                         pos++;
                     }
                     if (adresse > dataStart + 15 + mymodule &&
                         adresse < dataStart + 20 + mymodule)
                     {
                         modul.setData(modcount, val);
                         modcount++;
                     }
                     if (adresse == dataStart + 20 + mymodule)
                     {
                         modul.setData(modcount, val);
                         entry.setModul(modul, pos);
                         modul = null;
                         act++;
                         mymodule += 5;
                         if (mymodule == modulAnzahl * 5)
                         {
                             mymodule = 0;
                             act = 0;
                         }
                     }
                     // crc
                     if (adresse == nextStart - 2)
                     {
                         entry.setData(16, val);
                     }
                     if (nextStart != 0 && adresse == nextStart - 1)
                     {
                         entry.setData(17, val);
                         String hex = Integer.toHexString(val);
                         pos = -1;
                         dataStart = nextStart;
                         v.add(entry);
                         entry = null;
                         dataStart = nextStart;
                     }
                     adresse++;
                 }
                 result = new BinEntry[v.size()];
                 v.copyInto(result);
                 v = null;
                 // Returns the records completed in the array; a trailing partial record is
                 // discarded.
                 return result;
             }
         }
         catch (Exception e)
         {
             e.printStackTrace();
         }
         return result;
     }


    /**
     * Bei Bedarf kann man einen bestehenden Tagesfile in einen Demofile umwandeln
     * @param filename String Demofile
     * @param size int Anzahl der gewünschten entries
     */
    public static void createDemo(String filename, int size)
    {
        // Reads a fixed source file; filename names only the output.
        BinReader read = new BinReader(
                "C:/downloads/kunde_date_09-10-2006/20060931.LOG");
        read.loadAll();
        BinEntry[] neue = new BinEntry[size];
        BinEntry[] old = read.getEntries();
        // size must not exceed the number of loaded entries, otherwise this loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < size; i++)
        {
            neue[i] = old[i];
        }
        read.entries = null;
        // Replacing the array keeps the original header, so the output is a header followed by the
        // first size entries in loaded order.
        read.entries = neue;
        // Uses writeToFile, so the demo file has the loadAllV4 layout and can be read back with
        // loadAll.
        read.writeToFile(filename);
        System.out.println("DEMOSIZE=" + read.getEntries().length);
    }

}
