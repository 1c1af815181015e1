/*
 * Evaluates one day's log for leakage. The constructor derives the year from the log header date,
 * opens that year's matrix store, reads the leakage time window and immediately runs work. work
 * keeps only entries inside the window, sums flow and power through EMSWOK and writes the rounded
 * sums into the store under the date's calendar week.
 */
package wf.matrix;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import util.WebConfig;

import wf.air.binaer.BinEntry;
import wf.air.binaer.BinReader;

public class LeckageWorker {

    protected BinReader reader = null;
    protected long from = 0;
    protected long to = 0;
    protected String matrixfile = "";
    String neudat = "";
    protected MatrixStore ms = null;
    protected String appDir = "";
    String dat ="";

    /**
     * Parses dd.MM.yyyy dates; on a parse failure it prints the trace and returns null.
     */
    protected Date getDate(String datum) {
        Date result = null;

        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        try {
            result = format.parse(datum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public LeckageWorker(BinReader reader) {
    	appDir = WebConfig.getAppDir();
        this.reader = reader;
        dat = reader.getHead().getDatum();
        // Expects the header date as dd.MM.yyyy, e.g. 15.02.2005 gives jahr 2005, mon 02, dada 15
        // and neudat 20050215.
        String jahr = dat.substring(6, dat.length());
        String mon = dat.substring(3, 5);
        String dada = dat.substring(0, 2);
        neudat = jahr + mon + dada;
        
        matrixfile = "matrix_" + jahr + ".store";
        ms = new MatrixStore(appDir + "/" + matrixfile);
        from = ms.getLeckageStartTime();
        to = ms.getLeckageEndTime();
        work();
    }

    protected void work() {
        Vector vector = new Vector();
        BinEntry[] entries = reader.getEntries();
        for (int i = 0; i < entries.length; i++) {
            long t = entries[i].getTime();
            // Both window bounds are inclusive.
            if (t >= from && t <= to)
                vector.add(entries[i]);
        }
        
        Date d = getDate(reader.getHead().getDatum());
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        // Week numbering follows the Calendar rules of the default locale.
        int kw = cal.get(Calendar.WEEK_OF_YEAR);
       
        // A fresh reader for the same date holds only the entries inside the window, so EMSWOK
        // sums just that period.
        BinReader leckreader = new BinReader(d);
        BinEntry[] temp = new BinEntry[vector.size()];
        vector.copyInto(temp);
        leckreader.addEntries(temp);

        EMSWOK wok = new EMSWOK(leckreader, neudat+".LEK");

        double flow = wok.druckluftsumme;
        double kws = wok.kwsumme;
        // Rounds to two decimals, e.g. 12.3456 becomes 1234.56, rounds to 1235 and divides back to
        // 12.35.
        flow = (double) Math.round(flow * 100) / 100;
        System.out.println("LUFTSUMM=" + flow);
        kws = (double) Math.round(kws * 100) / 100;
        System.out.println("KW=" + kws);
        ms.setLeckageFlowForKW(flow, kw);
        ms.setLeckagePowerForKW(kws, kw);
        // Both week values are set before the single write persists the store.
        ms.write();

    }
    
    public static void main(String[] args) {
    	BinReader read = new BinReader("C:/CompressedAirData/office/20050215.LOG");
    	read.loadAll();
    	try{ 
    	new LeckageWorker(read);
    	}
    	catch(Exception e){
    		e.printStackTrace();
    		return;
    	}
    	System.out.println("FERTSCH");
    }

}
