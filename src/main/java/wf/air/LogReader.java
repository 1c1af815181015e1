/*
 * Decodes a binary log file into LogEntry records by reading it one byte at a time and acting on
 * each byte's absolute offset. Header bytes 20 to 25 give the version text and bytes 32 to 47 the
 * date text. Entries start at offset 48, each made of 16 fixed bytes plus 5 bytes per module, and
 * the first byte of each entry gives the offset of the next one. loadAll decodes every field,
 * builds LogModul objects and passes each completed entry to the DataSourceHolder, while
 * loadVerbrauchOnly keeps only time and verbrauch. Either method sets entries to the records it
 * completed, or to null on any exception.
 */
package wf.air;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

public class LogReader implements Serializable{
	
    /**
     * Filled only by loadVerbrauchOnly, which appends to them.
     */
    protected String version = "";
	protected String datum = "";
	protected LogEntry[] entries = null;
    protected String filepath;
    /**
     * Header text collected by loadAll, which clears both buffers at the start of each call.
     */
    StringBuffer datumsBuff = new StringBuffer();
    StringBuffer versionsBuff = new StringBuffer();
    
    /**
     * Created by the constructor; it receives every entry that loadAll completes, through
     * putEntryToMasterAE.
     */
    protected DataSourceHolder datasources = null;
    
    /**
     * Null until a load method has succeeded.
     */
    public LogEntry[] getEntries()
    {
        return entries;
    }
    
    public void loadAll()
    {
        Vector vector = new Vector();
        
    	String res = "";
		String res2 = "";
        datumsBuff.setLength(0);
        versionsBuff.setLength(0);
    	String lstr = "";
        int modulAnzahl=0;
        String seconds = "";
        String verbrauchs = "";
        StringBuffer verbrauchsBuff = new StringBuffer();
        StringBuffer dinsBuff = new StringBuffer();
        StringBuffer doutsBuff = new StringBuffer();
        String dins="";
        String douts="";
        int nextStart = 0;
        // Offset of the current entry's first byte. It moves to nextStart once the last byte of an
        // entry has been read.
        int dataStart=48;
        int u=0;
        long presec=0;
        int mymodule = 0;
        int v1=0;
        int v2=0;
        int v3=0;
        int v4=0;
        
        String vs1="";
        String vs2="";
        String vs3="";
        String vs4="";
        String vs5="";
        
        LogEntry entry = null;
        LogModul modul = null;
        
        int act=0;
        int tues = 1;
    	
		try {
			FileInputStream file = new FileInputStream(filepath);			
			if (file!=null)
			{
				int val=0;
                int line = 0;
                int cell = 1;
                int count = 0;
                int adresse = 0;
				// adresse counts bytes from 0 and drives every branch below. Some ranges meet on
				// one byte, such as dataStart+3 and dataStart+7, which each close one field and
				// begin the next, so the order of the checks within one iteration matters.
				while ((val = file.read())!=-1)
				{					
                    if (cell==17){line++;  cell=1;}
                    String wert = Integer.toHexString(val).toUpperCase();
                    lstr = Integer.toHexString(line).toUpperCase();                 
                    if (wert.length()==1) wert = "0"+wert;
                    
                    char zeichen = (char)val;
                    // Zero bytes become spaces, so they are dropped from the date but kept as
                    // spaces in the version.
                    if (val==0)zeichen =' ';
                    
                    // Date text comes from the 16 header bytes 32 to 47, each byte taken as one
                    // char, with zero and space bytes left out.
                    if (adresse>=32&&adresse<=47&&zeichen!=' ')datumsBuff.append(zeichen);
                    
                    if (adresse>=20&&adresse<=25)versionsBuff.append(zeichen);
                    
                    
                    //neuer Eintrag
                    if (adresse==dataStart)
                    {
                        modulAnzahl=(val&254)>>1; //oberste 7 Bits: Anzahl der Module
                        nextStart = dataStart+15+modulAnzahl*5+1;  //Startwert fuer neuen Eintrag ermitteln
                        
                        // The lowest bit of the first byte is bit 16 of the time. Example: a first
                        // byte of 0x05 gives 2 modules, a high time part of 65536, and nextStart =
                        // 48+15+10+1 = 74 for an entry at 48.
                        presec=((long)(val&1))<<16;
                        
                        // The module array is sized from this count, so setLogModules below can
                        // fill positions 0 to modulAnzahl-1.
                        entry = new LogEntry(modulAnzahl);
                    }
                    
                    //Sekunden
					if (adresse==dataStart+1||adresse==dataStart+2)
					{
                        // u tells the two time bytes apart: the first adds bits 8 to 15 and the
                        // second bits 0 to 7. For example, 0x01 and 0x2C after a high bit of 1
                        // give 65536+256+44 = 65836.
                        if (u==0)presec=presec+(((long)(val&255))<<8);
                        if (u==1)presec=presec+((long)(val&255));
                        
						u++;
					}
                    
                    
                    // The time is stored on the first byte after the two time bytes, and presec
                    // and u are reset for the next entry.
                    if (adresse==dataStart+3)
                    {
                        long sekunde = presec;
                        entry.setTime(sekunde);
                        presec=0; u=0;
                    }
                    
                    //Verbrauchszähler
                    if (adresse>=dataStart+3&&adresse<=dataStart+6)
                    {
                        // Each of the four bytes is added as two uppercase hex digits, so bytes 00
                        // 01 86 A0 become the 8-character string 000186A0.
                        verbrauchsBuff.append(wert);
                    }

					if (adresse==dataStart+7){
                        entry.setVerbrauch(verbrauchsBuff.toString());
                        verbrauchsBuff.setLength(0); //Buffer leeren
                    }                   

                    
                    //DIN 
					if (adresse>=dataStart+7&&adresse<=dataStart+8)
					{
                        // The two bytes become four hex characters, for example 03 FF gives 03FF,
                        // and the value is stored on the second byte.
                        dinsBuff.append(wert);
					}
                    if (adresse==dataStart+8){
                        entry.setDIN(dinsBuff.toString());
                        dinsBuff.setLength(0); //Buffer leeren
                        
                    }
                    //DOUT
                    if (adresse>=dataStart+9&&adresse<=dataStart+10)
                    {
                        // Same scheme as DIN, for bytes dataStart+9 and dataStart+10.
                        doutsBuff.append(wert);
                    }
                    if (adresse==dataStart+10){
                        entry.setDOUT(doutsBuff.toString());
                        doutsBuff.setLength(0); //Buffer leeren
                        
                    }
                    
                    
                    //AE1 bis AE4 (je 10 Bit aus 5 Bytes)
					if (adresse>=dataStart+11&&adresse<=dataStart+15)
					{
                        if (adresse==dataStart+11)
                        {
                            // Each byte is left-padded to 8 binary digits so that the fixed
                            // substring offsets below line up.
                            vs1=Integer.toBinaryString(val);
                            int leers = 8-vs1.length();
                            for (int k=0;k<leers;k++)
                            {
                                vs1="0"+vs1;
                            }
                        }
                        if (adresse==dataStart+12)
                        {
                            vs2=Integer.toBinaryString(val);
                            int leers = 8-vs2.length();
                            for (int k=0;k<leers;k++)
                            {
                                vs2="0"+vs2;
                            }
                        }
                        if (adresse==dataStart+13)
                        {
                            vs3=Integer.toBinaryString(val);
                            int leers = 8-vs3.length();
                            for (int k=0;k<leers;k++)
                            {
                                vs3="0"+vs3;
                            }
                        }
                        if (adresse==dataStart+14)
                        {
                            vs4=Integer.toBinaryString(val);
                            int leers = 8-vs4.length();
                            for (int k=0;k<leers;k++)
                            {
                                vs4="0"+vs4;
                            }
                        }
                        if (adresse==dataStart+15)
                        {
                            vs5=Integer.toBinaryString(val);
                            int leers = 8-vs5.length();
                            for (int k=0;k<leers;k++)
                            {
                                vs5="0"+vs5;
                            }

                            // The 40 bits are split in order into four 10-bit values: v1 is byte 1
                            // plus the top 2 bits of byte 2, and so on. Example: bytes 01 02 03 04
                            // 05 give v1 = 4, v2 = 32, v3 = 193 and v4 = 5.
                            String temp = vs1+vs2.substring(0, 2);
                            v1 = Integer.parseInt(temp, 2);
                            
                            temp =vs2.substring(2, vs2.length())+
                                  vs3.substring(0, 4);
                            v2 = Integer.parseInt(temp, 2);
                                                        
                            temp =vs3.substring(4, vs3.length())+
                                  vs4.substring(0, 6);
                            v3 = Integer.parseInt(temp, 2);
                            
                            temp =vs4.substring(6, vs4.length())+
                                  vs5;
                            v4 = Integer.parseInt(temp, 2);                            
                            
                            entry.setAe1(v1); entry.setAe2(v2); entry.setAe3(v3); entry.setAe4(v4);
                            // Cleared so that the next entry's values do not mix with these.
                            v1=0; v2=0; v3=0; v4=0; vs1=""; vs2=""; vs3="";vs4=""; vs5="";

                        }
					}
					
                    /*  Paket für ein Modul (5 Bytes):
                        Nummer
                        Error + Relais1 + Relais2 + S + M + B
                        AE1, AE2 (verteilt auf die letzten 3 Bytes)
                    */
                    //RelaisModul
					if (adresse>=dataStart+16+mymodule&&adresse<=dataStart+21+mymodule)
					{
                        // mymodule is 5 times the current module's index, so module k's packet
                        // occupies dataStart+16+5k to dataStart+20+5k.
                        if (adresse==dataStart+16+mymodule)                        
                        {
                            modul = new LogModul();
                            int modulnummer = val;
                            modul.setNummer(modulnummer);
                        }
                        //Error
                        if (adresse==dataStart+17+mymodule)
                        {
                            // Bit 7 is the error flag, and the other bits are read only when it is
                            // 0; a module with error 1 keeps 0 for R1, R2, S, M and B.
                            int error = (val&128)>>7;
                            modul.setError(error);
                            if (error==0)
                            {
                                String binstring = Integer.toBinaryString(val);
                                // A value below 128 is padded to 7 binary digits, so characters 0
                                // to 4 are bits 6 to 2. For example, 0x54 gives 1010100, so R1=1,
                                // R2=0, S=1, M=0 and B=1.
                                int leers = 7-binstring.length();
                                for (int k=0;k<leers;k++)
                                {
                                    binstring="0"+binstring;
                                }
                                String relais1 = binstring.substring(0, 1);
                                String relais2 = binstring.substring(1, 2);
                                String S =         binstring.substring(2, 3);
                                String M =         binstring.substring(3, 4);
                                String B =         binstring.substring(4, 5);
                                modul.setR1(Integer.parseInt(relais1));
                                modul.setR2(Integer.parseInt(relais2));
                                modul.setB(Integer.parseInt(B));
                                modul.setM(Integer.parseInt(M));
                                modul.setS(Integer.parseInt(S));
                            }
                            
                        }
                        //AE1, AE2
                        if (adresse==dataStart+18+mymodule)
                        {                            
                            vs1=Integer.toBinaryString(val);
                            int leers = 8-vs1.length();
                            for (int k=0;k<leers;k++)
                            {
                                vs1="0"+vs1;
                            }
                        }
                        if (adresse==dataStart+19+mymodule)
                        {
                            vs2=Integer.toBinaryString(val);
                            int leers = 8-vs2.length();
                            for (int k=0;k<leers;k++)
                            {
                                vs2="0"+vs2;
                            }
                        }
                        if (adresse==dataStart+20+mymodule)
                        {
                            vs3=Integer.toBinaryString(val);
                            int leers = 8-vs3.length();
                            for (int k=0;k<leers;k++)
                            {
                                vs3="0"+vs3;
                            }
                            // AE1 is the low 4 bits of the first AE byte plus the top 6 bits of
                            // the second; AE2 is the low 2 bits of the second plus all of the
                            // third. For example, 01 02 03 gives AE1 = 64 and AE2 = 515.
                            String temp =vs1.substring(4, vs1.length())+
                                         vs2.substring(0, 6);                           
                            int modulAE1 = Integer.parseInt(temp, 2);
                            
                            temp =vs2.substring(6, vs2.length())+
                                  vs3;
                            int modulAE2 = Integer.parseInt(temp, 2);
                                                                                      
                            modul.setAE1(modulAE1);
                            modul.setAE2(modulAE2);                            
                            
                            // act is the module's index within the entry, and the module is stored
                            // only after its last byte has been read.
                            entry.setLogModules(modul,act);
                            modul = null;
                            act++;
                            mymodule=mymodule+5;
                            // After the last module the entry is complete: it is collected and
                            // handed to datasources, and the counters start over for the next
                            // entry.
                            if (mymodule==modulAnzahl*5) 
                            {
                                mymodule = 0;                                
                                act=0;
                                vector.add(entry);
                                datasources.putEntryToMasterAE(entry);
                                entry = null;
                            }
                            temp = "";
                            vs1 = ""; vs2=""; vs3="";
                        }
					}
                    // Runs after the module code on the entry's last byte, so the entry is
                    // finished before dataStart moves on. nextStart stays 0 until the first entry
                    // byte is read. count counts every entry whose last byte was read, including
                    // entries with 0 modules; those reach no module byte, so they are counted but
                    // not collected.
                    if (nextStart!=0){if(adresse==nextStart-1){dataStart=nextStart; count++;}}
                   
                    cell++;
                    adresse++;                    
				}
				boolean resEmpty = res.equals("");
								
                System.out.println(count+" Einträge im File");
                // A file that ends inside an entry leaves that entry out, because vector holds
                // only completed entries.
                entries = new LogEntry[vector.size()];
                vector.copyInto(entries);
                vector =null;
			}
            file.close();
		}
		catch (Exception e){e.printStackTrace(); entries = null;}
    }
    
    /**
     * Walks the same layout as loadAll but keeps only time and verbrauch. Entries get an empty
     * module array, DIN, DOUT and the AE values stay at their defaults, and nothing is passed to
     * datasources.
     */
    public void loadVerbrauchOnly()
    {
        Vector vector = new Vector();
        
        String res = "";
        String res2 = "";
        String lstr = "";
        int modulAnzahl=0;
        String seconds = "";
        String verbrauchs = "";
        String dins="";
        String douts="";
        int nextStart = 0;
        int dataStart=48;
        int u=0;
        long presec=0;
        int mymodule = 0;
        int v1=0;
        int v2=0;
        int v3=0;
        int v4=0;
        
        String vs1="";
        String vs2="";
        String vs3="";
        String vs4="";
        String vs5="";
        
        LogEntry entry = null;
        LogModul modul = null;
        
        int act=0;
        
        try {
            FileInputStream file = new FileInputStream(filepath);           
            if (file!=null)
            {
                int val=0;
                int line = 0;
                int cell = 1;
                int count = 0;
                int adresse = 0;
                while ((val = file.read())!=-1)
                {                   
                    if (cell==17){line++;  cell=1;}
                    String wert = Integer.toHexString(val).toUpperCase();
                    lstr = Integer.toHexString(line).toUpperCase();                 
                    if (wert.length()==1) wert = "0"+wert;
                    
                    res = res+wert+" ";
                    
                    char zeichen = (char)val;
                    if (val==0)zeichen =' ';
                    
                    res2=res2+zeichen;
                    
                    if (cell==8)res=res+" ";
                    if (cell==16){res="";res2="";}
                    if (adresse>=32&&adresse<=47&&zeichen!=' ')datum=datum+zeichen;
                    if (adresse>=20&&adresse<=25)version=version+zeichen;
                    
                    
                    //neuer Eintrag
                    if (adresse==dataStart)
                    {
                        modulAnzahl=(val&254)>>1; //oberste 7 Bits: Anzahl der Module
                        nextStart = dataStart+15+modulAnzahl*5+1;  //Startwert fuer neuen Eintrag ermitteln
                        
                        presec=((long)(val&1))<<16;
                        
                        // An empty module array is enough, because this method never stores a
                        // LogModul.
                        entry = new LogEntry(0);
                    }
                    
                    //Sekunden
                    if (adresse==dataStart+1||adresse==dataStart+2)
                    {
                        seconds = seconds + wert;
                        if (u==0)presec=presec+(((long)(val&255))<<8);
                        if (u==1)presec=presec+((long)(val&255));
                        
                        u++;
                    }
                    if (adresse==dataStart+3)
                    {
                        long sekunde = presec;
                        entry.setTime(sekunde);
                        presec=0; u=0;
                    }
                    
                    //Verbrauchszähler
                    if (adresse>=dataStart+3&&adresse<=dataStart+6)
                    {
                        verbrauchs = verbrauchs + wert;
                    }
                    if (adresse==dataStart+7){
                        verbrauchs = verbrauchs;
                        entry.setVerbrauch(verbrauchs);
                        verbrauchs = "";
                    }
                    

                    // Module bytes are only counted here: on each module's fifth byte mymodule
                    // advances, and after the last module the entry is collected.
                    if (adresse>=dataStart+16+mymodule&&adresse<=dataStart+21+mymodule)
                    {
                        if (adresse==dataStart+20+mymodule)
                        {                           
                            mymodule=mymodule+5;
                            if (mymodule==modulAnzahl*5) 
                            {
                                mymodule = 0;                              
                                act=0;
                                vector.add(entry);
                                entry = null;
                            }                            
                            vs1 = ""; vs2=""; vs3="";
                        }
                    }
                    // Same entry advance as in loadAll, so entries with 0 modules are again
                    // counted but not collected.
                    if (nextStart!=0){if(adresse==nextStart-1){dataStart=nextStart; count++;}}
                   
                    cell++;
                    adresse++;                    
                }
                boolean resEmpty = res.equals("");
                System.out.println(count+" Einträge im File");
                entries = new LogEntry[vector.size()];
                vector.copyInto(entries);
                vector =null;
                
            }
            file.close();
        }
            catch (Exception e){e.printStackTrace(); entries = null;}
    }
        
	/**
	 * Times one loadAll on a fixed file path and prints the duration in milliseconds.
	 */
	public static void main(String[] args) {
        long start = (new Date()).getTime();
        LogReader reader = new LogReader("C:/eclipseWT/wf/addons/Daten-SD-Karte-ohne CRC16/20060723.LOG");
        reader.loadAll();
       
        long end = (new Date()).getTime();
        
        long dauer=end-start;
        System.out.println("Dauer="+dauer+" Millisekunden");
        
        System.out.println((int)'\u0083');        
        }
     

    /**
     * Returns only what loadAll collected, so after loadVerbrauchOnly alone the result is empty.
     */
    public String getDatum() {
        return datumsBuff.toString();
    }

    public String getVersion() {
        return versionsBuff.toString();
    }

    
    /**
     * Only stores the path and creates the DataSourceHolder; the file is first opened by a load
     * method.
     */
    public LogReader(String file) {
        this.filepath = file;
        datasources = new DataSourceHolder();
    }


    
    public DataSourceHolder getDatasources() {
        return datasources;
    }

    
}
