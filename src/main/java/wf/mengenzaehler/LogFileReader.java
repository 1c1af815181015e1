/*
 * Builds a table of daily totals, indexed by channel number, from one log file. The constructor
 * fills every slot with -1 and then runs work(). work() loads the configuration files from the
 * application directory and runs Berechnung over the log. It then works out each module's load and
 * idle hours, air volume, kWh and cost, and copies the flow and kW readings it finds into values.
 * Last, it overwrites each module's two channel slots with that module's air volume and total kWh.
 * Slots that stay at -1 got no data.
 */
package wf.mengenzaehler;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import util.FileCopy;
import util.WebConfig;

import wf.air.AlarmServiceMask;
import wf.air.Berechnung;
import wf.air.Config;
import wf.air.CosinusMask;
import wf.air.DigitalMask;
import wf.air.MaskeAlarm;
import wf.air.MaskeService;
import wf.air.TodayThread;
import wf.air.UniversalSensor;
import wf.air.binaer.BinReader;
import wf.matrix.MatrixStore;

public class LogFileReader{

    public String datum="";
    public String mytitel="";
    public int month=0;
    public int year=0;
    public int day=0;
    public String myDir="";
    public String filename="";
    /**
     * Indexed directly by channel key, so keys run from 0 to 132; -1 marks a channel with no
     * value. A key above 132 throws inside work(), and the constructor catches it.
     */
    public long[] values=new long[133];

    /**
     * Rounds to the nearest whole minute but still returns seconds, with a remainder of 30
     * rounding up: 89 gives 60, and 90 gives 120.
     */
    public long getMinutes(long seconds){
	long result=0;
	long mins=seconds/60;
	long rest=seconds%60;	
	if(rest<30){result=seconds-rest;}
	else {result=seconds+(60-rest);}
	return result;
    }
    /**
     * Uses the same minute rounding as getMinutes and then converts to hours: 5430 s rounds to
     * 5460 s, which gives about 1.5167 h.
     */
    public double getHours(long seconds){
	double result=0;
	long r=0;
	long mins=seconds/60;
	long rest=seconds%60;	
	if(rest<30){r=seconds-rest;}
	else {r=seconds+(60-rest);}
	result=r/3600d;
	return result;
    }


    /**
     * Whole hours, truncated: 5460 s gives 1.
     */
    public long getDisplayStunde(long seconds){
	long result=0;
	result=seconds/3600;
	return result;
    }
    /**
     * Minutes left over within the current hour: 5460 s leaves 1860 s, which gives 31.
     */
    public long getDisplayMinute(long seconds){
	long result=0;
	long diff=seconds%3600;
	result=diff/60;
	return result;
    }

    /**
       checks if a matrix_#jahr#.store is present - if not the <jahr>-1.store is copied if present
     */
    public void checkForMatrix(String j){
      
        // If this year's store is missing, the previous year's store is copied under this year's
        // name. If neither exists, nothing happens. A non-numeric year throws
        // NumberFormatException.
        File such=new File(WebConfig.getAppDir()+"/matrix_"+j+".store");
        if(!such.exists()){
            int v=Integer.parseInt(j)-1;
            File such2=new File(WebConfig.getAppDir()+"/matrix_"+v+".store");
            if(such2.exists()){
                FileCopy.copySinceJava14(such2,such,false);
            }
        }
    }

    /**
     * Returns the highest module index from 1 to COMPCOUNT whose first channel has sensor type 192
     * or whose configured Leistung is positive. Gaps below that index still count; if no module
     * qualifies, it returns 0.
     */
    public int getMaxCompNumber(Config cfg){
	int result=0;
	for(int i=1;i<WebConfig.COMPCOUNT+1;i++){
	    boolean list=false;
	    // The first channel of module i is 2i+3, so module 1 uses 5 and module 2 uses 7; the
	    // second channel is the next number.
	    int ae1=4+(i*2-1);
	    int comptyp=cfg.getSensorTypAE5ToAE132(ae1);
	    float l=cfg.getLeistung(i);
	    if(comptyp==192){list=true;}
	    if(l>0){list=true;}
	    if(list){
		if(i>result){result=i;}
	    }
	}
	return result;
    }

    /**
     * Manual run: sets the application directory, reads one .LOG file and prints every slot that
     * got a value.
     */
    public static void main(String[] args){
        WebConfig.setAppDir("C:/CompressedAirData/NSC");
        LogFileReader reader=new LogFileReader("20160614.LOG");
        for(int i=0;i<reader.values.length;i++){
            if(reader.values[i]!=-1){
                System.out.println(i+"=="+reader.values[i]);
            }
        }
    }


    /**
       constructor - starts the calculations for the given log file ( parameter )
     */
    public LogFileReader(String file){

        filename=file;

        // Done before work() so that any slot work() never reaches, even if it stops early, still
        // reads as -1.
        for(int i=0;i<values.length;i++){
            values[i]=-1;
        }

        // Any failure inside work() is caught here and only a message is printed, so values may be
        // partly filled.
        try{work();}
        catch(Throwable t){
            System.out.println("Inkompatible Datei");
        }

    }


    /**
       calculates the log file and fills values
     */
    public void work(){

        int KOMPRESSOR_MENGE=0;
        int ANALOG_MENGE=0;

        // Model "MM" sets 16 and 8, every other model sets 32 and 32; the rest of work() does not
        // read these two counts.
        if(WebConfig.MODEL.equals("MM")){
            KOMPRESSOR_MENGE=16;
            ANALOG_MENGE=8;
        }
        else{
            KOMPRESSOR_MENGE=32;
            ANALOG_MENGE=32;
        }

        UniversalSensor universal=null;
        AlarmServiceMask asm=null;
        MaskeAlarm ma=null;
        MaskeService ms=null;
        Config cfg=null;
        DigitalMask digit=null;
        CosinusMask cos=null;

        String appDir=WebConfig.getAppDir();

        // Every file is read from the application directory. work() needs config, alarm/service
        // titles, the cosine mask and the universal sensor units.
        universal=new UniversalSensor(WebConfig.getAppDir()+"/UNIVERSAL.DAT");
        asm=AlarmServiceMask.loadFromFile(appDir+"/ALARMSERVICE.DAT");
        ma=MaskeAlarm.loadFromFile(appDir+"/MASKEALARM.DAT");
        ms=MaskeService.loadFromFile(appDir+"/MASKESERVICE.DAT");
        digit=DigitalMask.loadFromFile(appDir+"/DIGITAL.DAT");
        cos=CosinusMask.loadFromFile(appDir+"/COS.DAT");
        cfg=Config.loadFromFile(appDir+"/CONFIG.CFG");


        Vector<String> statistik=new Vector<String>();
        String type_="day";
        if( type_==null)type_="day";
        long messdauer = 0;


        /**
	   COSMATRIX COS.DAT einlesen !!
         */
        CosinusMask cosinus=CosinusMask.loadFromFile(WebConfig.getAppDir()+"/COS.DAT");



        /**
	   Einheit der Foerderleistung muss ermittelt werden
         */
        String foerderEinheit="";
        String weite="100%";
        String factorDisplay="";
        String efficiency="";
        String efficiency2="";
        float factor=1.0f;
        // cfm sets factor 100 for the specific-power figures below; m3/min leaves it at 1, and any
        // other unit also keeps 1.
        if(cfg.getEinheitLeistung().equals("cfm")){
            foerderEinheit="cf";
            factor=100.0f;
            factorDisplay="100";
            efficiency="system rated capacity";
            efficiency2="system rated capacity";
        }
        else if(cfg.getEinheitLeistung().equals("m3/min")){
            foerderEinheit="m3";
            factor=1.0f;
            factorDisplay="";
        }

        // .LOG and .puf files are read from disk in full, while .BAK uses the shared
        // TodayThread.DATA reader.
        BinReader[] files=new BinReader[1];
        if(filename.endsWith(".LOG")){
            files[0] = new BinReader(appDir+"/"+filename);
            files[0].loadAll();
        }
        else if(filename.endsWith(".BAK")){
            files[0] = TodayThread.DATA;
        }
        else if(filename.endsWith(".puf")){
            files[0] = new BinReader(appDir+"/"+filename);
            files[0].loadAll();
        }

        mytitel="";


	/**
	   Berechnung fuer den Tag ausfuehren
	 */
	Berechnung st=null;
	st=new Berechnung(files,cfg);
        // read() must run before anything below uses the year, the module count or the per-module
        // arrays of st.
        st.read();

	String jahr="2006";
	jahr=st.getJahr();
	// If the log gives no year, the current calendar year is used, which then picks the matrix
	// store.
	if(jahr.equals(""))
            {
		Calendar cal=Calendar.getInstance();
		jahr=cal.get(Calendar.YEAR)+"";
            }
        // Only modules 1 to moduleNr are evaluated; the other slots of the arrays stay at 0.
        int moduleNr=st.maxModulNumber;

        double preisperkw=cfg.getPreisPerKWh();


	NumberFormat nf2=NumberFormat.getInstance();
	nf2.setMinimumFractionDigits(2);
	nf2.setMaximumFractionDigits(2);

	NumberFormat nf3=NumberFormat.getInstance();
	nf3.setMinimumFractionDigits(2);
	nf3.setMaximumFractionDigits(3);

	NumberFormat nf1=NumberFormat.getInstance();
	nf1.setMinimumFractionDigits(1);
	nf1.setMaximumFractionDigits(1);
	NumberFormat nf0=NumberFormat.getIntegerInstance();

	NumberFormat nf5=NumberFormat.getInstance();
	nf5.setMinimumFractionDigits(5);
	nf5.setMaximumFractionDigits(5);

	NumberFormat nfw=NumberFormat.getInstance();
	nfw.setMinimumFractionDigits(2);
	nfw.setMaximumFractionDigits(6);

	nf1.setGroupingUsed(false);
	nf2.setGroupingUsed(false);
	nf3.setGroupingUsed(false);
	nf0.setGroupingUsed(false);
	nf5.setGroupingUsed(false);
	nfw.setGroupingUsed(false);

	// The arrays below are indexed by module number starting at 1, so index 0 is never filled. The
	// arrays of st start at 0, hence the i-1 lookups.
	int arraysize=(WebConfig.COMPCOUNT+1);


	double[] load=new double[arraysize];
	double[] unload=new double[arraysize];
	double[] total=new double[arraysize];
	
	long[] lastzeit=new long[arraysize];
	long[] leerlaufzeit=new long[arraysize];
	double[] auslastungLast=new double[arraysize];
	double[] auslastungLeer=new double[arraysize];
	double[] druckluft=new double[arraysize];
	double[] gesamtKWLast=new double[arraysize];
	double[] gesamtKWLeer=new double[arraysize];
	double[] gesamtKWGesamt=new double[arraysize];
	double[] gesamtKostenLast=new double[arraysize];
	double[] gesamtKostenLeer=new double[arraysize];
	double[] gesamtKostenGesamt=new double[arraysize];


	double spezLeistung1=0;
	double spezLeistung2=0;
	double druckluftkosten=0;
	double lastKostenProzent=0;
	double leerlaufKostenProzent=0;
	double gesamtKostenZahl=0;

	double druckluftSumme=0;
	double kwLastSumme=0;
	double kwLeerSumme=0;
	double kwGesamtSumme=0;
	double kostenLastSumme=0;
	double kostenLeerSumme=0;
	double kostenGesamtSumme=0;

	int summemotorschaltung=0;
	int summelastschaltung=0;

	double summeSL=0;
	for(int i=1; i<arraysize;i++)
            {
		if(i<(moduleNr+1))
                    {
                        double kwmax=0;
                        double kwleer=0;
                        double zmax=0;

			int aekanal=(4+((i*2)-1));
                        int ae1=(4+((i*2)-1));
                        int ae2=(4+(i*2));
			int ae1typ=cfg.getSensorTypAE5ToAE132(ae1);
			int ae2typ=cfg.getSensorTypAE5ToAE132(ae2);

			// aekanal equals ae1, so typ is the type of the module's first channel and decides
			// between the GK figures and the fixed configured ratings.
			int typ=cfg.getSensorTypAE5ToAE132(aekanal);

			if(typ==192){
			    zmax=st.GKLeistung[(i-1)];
			    kwmax=cfg.getMaxLastlaufGK(i);
			    kwleer=cfg.getMaxLeerlaufGK(i);
			}
			else{
			    zmax=cfg.getLeistung(i);
			    kwmax=cfg.getLastlauf(i);
			    kwleer=cfg.getLeerlauf(i);
			}
			// Times are rounded to whole minutes before the hours are worked out. For example,
			// 5430 s of load becomes 1.5167 h and 1770 s idle becomes 0.5 h, so the load share is
			// about 75.2%.
			lastzeit[i]=getMinutes(st.lastLaufZeit[i-1]);


			leerlaufzeit[i]=getMinutes(st.leerLaufZeit[i-1]);
			load[i]=(double)lastzeit[i]/3600;
			unload[i]=(double)leerlaufzeit[i]/3600;
			total[i]=load[i]+unload[i];
			// The guards keep the divisions away from a zero total: a module that never ran keeps
			// 0% load and 0% idle.
			if(load[i]>0) auslastungLast[i]=load[i]/total[i]*100;
			if(unload[i]>0) auslastungLeer[i]=unload[i]/total[i]*100;

			if(typ==192){
			    druckluft[i]=st.GKLastVerbrauch[i-1];
			}
			else{
			    // Capacity per minute times 60 times load hours: 10 per minute over 1.5 h gives
			    // 900.
			    druckluft[i]=zmax*60*load[i];
			}

			// A capacity given per hour made the line above count 60 times too high, so dividing
			// by 60 leaves capacity times load hours.
			if(cfg.getEinheitLeistung().equals("m3/h"))
                            {
				// Stunden als Korrekturwert
				druckluft[i]=druckluft[i]/60;
                            }

			if(typ==192){
			    gesamtKWLast[i]=st.GKKW[i-1];
			    gesamtKWLeer[i]=st.GKKWLeer[i-1];
			}
			else{

			    // Measured kWh from st is used when the cosine mask allows real power or the first
			    // channel has type 133. Otherwise the rated kW is multiplied by the load hours.
			    if(!(CosinusMask.isRealPowerable(cosinus,cfg,i)))
                                {
                                    if(ae1typ!=133){
                                        gesamtKWLast[i]=kwmax*load[i];
                                    }else{
                                        gesamtKWLast[i]=st.lastKW[i-1];
                                    }
                                }
			    else{
				gesamtKWLast[i]=st.lastKW[i-1];
                            }
			}

			// This block runs for every sensor type, including 192. So for type 192 it replaces
			// the idle kWh set just above, unless the check below restores it.
			if(!(CosinusMask.isRealPowerable(cosinus,cfg,i)))
                            {
                                if(ae1typ!=133){
                                    gesamtKWLeer[i]=kwleer*unload[i];
                                }
                                else{
                                    gesamtKWLeer[i]=st.leerKW[i-1];
                                }
                            }
			else{
			    gesamtKWLeer[i]=st.leerKW[i-1];
                        }

                        // For type 192, the GK idle kWh is used again only when the second channel
                        // has type 133 or 132.
                        if(typ==192){
                            if((ae2typ==133)||(ae2typ==132)){
                                gesamtKWLeer[i]=st.GKKWLeer[i-1];
                            }
                        }


			gesamtKWGesamt[i]=gesamtKWLast[i]+gesamtKWLeer[i];
			// Costs are kWh times the configured price per kWh.
			gesamtKostenLast[i]=gesamtKWLast[i]*preisperkw;
			gesamtKostenLeer[i]=gesamtKWLeer[i]*preisperkw;
			gesamtKostenGesamt[i]=gesamtKostenLast[i]+gesamtKostenLeer[i];

			druckluftSumme=druckluftSumme+druckluft[i];
			kwLastSumme=kwLastSumme+gesamtKWLast[i];
			kwLeerSumme=kwLeerSumme+gesamtKWLeer[i];
			kwGesamtSumme=kwGesamtSumme+gesamtKWGesamt[i];
			kostenLastSumme=kostenLastSumme+gesamtKostenLast[i];
			kostenLeerSumme=kostenLeerSumme+gesamtKostenLeer[i];
			kostenGesamtSumme=kostenGesamtSumme+gesamtKostenGesamt[i];
		    }
            }

	// kWh per unit of air, times 60. For a per-hour unit it is scaled by 60 once more, so
	// spezLeistung1 gets 3600 times spezLeistung2.
	if(druckluftSumme!=0) spezLeistung1=kwGesamtSumme/druckluftSumme*60;
	if(cfg.getEinheitLeistung().equals("m3/h")) spezLeistung1=spezLeistung1*60;
	if(druckluftSumme!=0) spezLeistung2=kwGesamtSumme/druckluftSumme;
	if(druckluftSumme!=0) druckluftkosten=kostenGesamtSumme/druckluftSumme;
	// Each share is taken of the total cost and is only computed when its own part is non-zero.
	if(kostenLastSumme!=0) lastKostenProzent=kostenLastSumme/kostenGesamtSumme*100;
	if(kostenLeerSumme!=0) leerlaufKostenProzent=kostenLeerSumme/kostenGesamtSumme*100;
	gesamtKostenZahl=kostenGesamtSumme;



	// A second pass over the same modules; what it gathers is the switching counts and the
	// specific-power sum.
	for(int i=1;i<arraysize;i++){

	    String bottom="border-bottom: 0.02cm dotted black;";

	    // Slot 16 and the last module get no bottom border in the row style.
	    if(i==16)bottom="";



	    if(i<(moduleNr+1)){

		String lmin="";
		String lmax="";

		String minlastkw="";
		String maxlastkw="";
		String leerkw="";

                double kwmax=0;
                double kwleer=0;
                double zmax=0;

		int aekanal=(4+((i*2)-1));
		int typ=cfg.getSensorTypAE5ToAE132(aekanal);

		if(typ==192){

		    lmin=nf1.format(cfg.getMinLeistungGK(i))+"";
		    lmax=nf1.format(cfg.getMaxLeistungGK(i))+"";
		    zmax=cfg.getMaxLeistungGK(i);

		    minlastkw=nf2.format(cfg.getMinLastlaufGK(i))+"";

		    maxlastkw=nf2.format(cfg.getMaxLastlaufGK(i))+"";

		    leerkw=nf2.format(cfg.getMaxLeerlaufGK(i))+"";

		    kwmax=cfg.getMaxLastlaufGK(i);
		    kwleer=cfg.getMaxLeerlaufGK(i);

		}
		else{
                    lmax=nf1.format(cfg.getLeistung(i))+"";
		    maxlastkw=nf2.format(cfg.getLastlauf(i))+"";
		    leerkw=nf2.format(cfg.getLeerlauf(i))+"";

		    zmax=cfg.getLeistung(i);
		    kwmax=cfg.getLastlauf(i);
		    kwleer=cfg.getLeerlauf(i);
		}

		// Recomputed with the same rounding as in the first pass, so these give the same values.
		lastzeit[i]=getMinutes(st.lastLaufZeit[i-1]);
		leerlaufzeit[i]=getMinutes(st.leerLaufZeit[i-1]);

		long displayStunde=getDisplayStunde(lastzeit[i]);
                long displayMinute=getDisplayMinute(lastzeit[i]);

                long displayStundeLeer=getDisplayStunde(leerlaufzeit[i]);
                long displayMinuteLeer=getDisplayMinute(leerlaufzeit[i]);



		if(i==moduleNr) {
                    bottom="";
		}


		summemotorschaltung=summemotorschaltung+st.motorschaltungen[i-1];
		summelastschaltung=summelastschaltung+st.lastschaltungen[i-1];

		String slformat="";
		double sl=0;
		double f2=1;
		if(cfg.getEinheitLeistung().equals("cfm")) f2=60d;
		// Specific power is only set when both the air and the kWh are positive; otherwise sl
		// stays 0 and adds nothing to summeSL.
		if((druckluft[i]>0) && (gesamtKWGesamt[i]>0)){
		    sl=gesamtKWGesamt[i]/druckluft[i];
		    // For cfm the kWh per cubic foot is scaled by factor 100 and by 60.
		    slformat=nf5.format(sl*factor*f2)+"";
                }

		summeSL=summeSL+(sl*factor);

	    }
        }



	String sensors="";

        double f2=1;
	if(cfg.getEinheitLeistung().equals("cfm")) f2=60d;


        // MatrixStorage passend zum Jahr!
        checkForMatrix(jahr);
        MatrixStore matrix=new MatrixStore(WebConfig.getAppDir()+"/matrix_"+jahr+".store");
        String flowString="";
	float flowsum=0f;
        String kwString="";
	float kwsum=0f;

	NumberFormat nf=NumberFormat.getInstance();
	nf.setMaximumFractionDigits(2);
	nf.setMinimumFractionDigits(2);


        Enumeration keys=st.flows.keys();
        while(keys.hasMoreElements()){
	    String key=(String)keys.nextElement();
	    Float val=(Float)st.flows.get(key);
	    float f=val.floatValue();
	    int keyint=Integer.parseInt(key);

	    // summe merken
	    if(matrix.hasFlow(key)) flowsum=flowsum+f;



	    String name="";

	    if(keyint<5){
		String n=asm.getAETitle(key);
		if((n==null)||(n.equals(""))){name="Master AE"+key;}else{name="'"+n+"'";}
		if(matrix.hasFlow(key)) flowString=flowString+name+", ";
	    }
	    else{

		// The module is (key-4)/2 rounded up: keys 5 and 6 give module 1, and key 7 gives module
		// 2.
		int voll=((keyint-4)/2);
		int rest=((keyint-4)%2);
		int modul=0;
		if(rest==0){modul=voll;}else{modul=voll+1;}

		String n=asm.getAETitle(key);
		if((n==null)||(n.equals(""))){name="Analogmodul "+modul;}
		else{name="'"+asm.getAETitle(key)+"'";}

		if(matrix.hasFlow(key)) flowString=flowString+name+", ";
	    }
            // The cast cuts the float toward zero. Module channel slots written here are
            // overwritten by the last loop of work().
            values[Integer.parseInt(key)]=(long)f;
        }


	// KW
	keys=null;
	keys=st.kawes.keys();
	// noetig, weil die Schluessel in der Hashtable nicht sortiert sind.
	ArrayList list = Collections.list(keys);
	int[] all=new int[list.size()];
	for(int i=0;i<list.size();i++){
            String v=(String)(list.get(i));
            if(v!=null){
                all[i]=Integer.parseInt(v);
	    }
        }
	// With the keys sorted, the names in kwString come in ascending channel order.
	java.util.Arrays.sort(all);
	for(int i=0;i<all.length;i++){
	    String key=all[i]+"";
            Float val=(Float)st.kawes.get(key);
	    float f=val.floatValue();
            int keyint=Integer.parseInt(key);
            if(matrix.hasKW(key)) kwsum=kwsum+f;
            String name="";
            if(keyint<5){
		String n=asm.getAETitle(key);
		if((n==null)||(n.equals(""))){name="Master AE"+key;}else{name="'"+n+"'";}
		if(matrix.hasKW(key)) kwString=kwString+name+", ";
            }
            else if((keyint>4)&&(keyint<((WebConfig.COMPCOUNT*2)+5))){
		// 1. Leistung
		int voll=((keyint-4)/2);
		int rest=((keyint-4)%2);
		int modul=0;
		if(rest==0){modul=voll;}else{modul=voll+1;}
		asm.getAETitle(key);
		name="'"+asm.getChannelTitle(modul+"")+"'";
		if((name==null)||(name.equals(""))){name="Modul "+modul;}
		// The reading is replaced by the module's computed total kWh. This reaches values only for
		// keys above 36, because of the check below.
		f=(float)gesamtKWGesamt[modul];
		// matrixstore
		if(matrix.hasKW(key)) kwString=kwString+name+", ";
            }
            else{

		// 2.Leistung lesen - Analog - daher Modul ermitteln
                int voll=((keyint-4)/2);
                int rest=((keyint-4)%2);
                int modul=0;
		String zusatz="";

		if(rest==0){zusatz=" AE2";}else{zusatz=" AE1";}
		if(rest==0){modul=voll;}else{modul=voll+1;}

                String n=asm.getAETitle(key);
                if((n==null)||(n.equals(""))){name="Analogmodul "+modul+zusatz;}
                else{name="'"+asm.getAETitle(key)+"'";}
		// matrix
		if(matrix.hasKW(key)) kwString=kwString+name+", ";
            }
            // Module channels from 5 to 36 are skipped here, since the last loop of work() sets
            // them; keys below 5 and above 36 keep this value.
            int grenze=33+3;
            if(keyint<5 || keyint>grenze){
		values[keyint]=(long)f;
            }
        }



        UniversalSensor usensor=new UniversalSensor(WebConfig.getAppDir()+"/UNIVERSAL.DAT");

       	// 3.UNI AUSGEBEN IN DIE KEYS
	keys=null;
	// Universal sensor readings only go into the sensors XML string and never into values.
	keys=st.unis.keys();

	// noetig, weil die Schluessel in der Hashtable nicht sortiert sind.
	list=null;
	list = Collections.list(keys);
	all=null;
	all=new int[list.size()];
	for(int i=0;i<list.size();i++){
            String v=(String)(list.get(i));
            if(v!=null) all[i]=Integer.parseInt(v);
        }
	java.util.Arrays.sort(all);


	for(int i=0;i<all.length;i++){
	    String key=all[i]+"";

		Float val=(Float)st.unis.get(key);
		float f=val.floatValue();
		int keyint=Integer.parseInt(key);


	    // get its name
	    String name="";
		if(keyint<5){
		    String n=asm.getAETitle(key);
		    if((n==null)||(n.equals(""))){name="Master AE"+key;}else{name="'"+n+"'";}
		}
		else if((keyint>4)&&(keyint<((WebConfig.COMPCOUNT*2)+5))){
		    int voll=((keyint-4)/2);
		    int rest=((keyint-4)%2);
		    int modul=0;
		    if(rest==0){modul=voll;}else{modul=voll+1;}
		    name=asm.getAETitle((keyint)+"");
		    if((name==null)||(name.equals(""))){name="'C "+modul+"'";}else{name="'"+name+"'";}
		}
	    else{

		int voll=((keyint-4)/2);
                int rest=((keyint-4)%2);
                int modul=0;
		String zusatz="";

		if(rest==0){zusatz=" AE2";}else{zusatz=" AE1";}
		if(rest==0){modul=voll;}else{modul=voll+1;}

		String n=asm.getAETitle(key);

		if((n==null)||(n.equals(""))){name="Analogmodul "+modul+zusatz;}
                else{name="'"+asm.getAETitle(key)+"'";}
	    }
	    // get its unit
	    String mess=usensor.getEinheit(keyint);
	    // Single quotes in the name become spaces and are then trimmed; the value gets two
	    // decimals and the unit comes from UNIVERSAL.DAT by channel.
	    sensors=sensors+"<sensor type=\"universal\"><name>"+name.replace('\'',' ').trim()+"</name><value>"+nf2.format(f)+"</value><unit>"+mess+"</unit></sensor>";
	}
	// The calcflow and calckw entries replace the lists of channel names with a single space.
	if(matrix.hasFlow("calcflow")) flowString=" ";
	if(matrix.hasKW("calckw")) kwString=" ";
        boolean show=false;

	// show ends up true exactly when the matrix store has any entries.
	if(matrix.hasEntries()==false) show=false;
	if(matrix.hasEntries()) show=true;
        StringBuffer buff=new StringBuffer();
        String add="";


	/**
	   overwrite the values of AE1 and AE2 of each module with the flow and the total kW
	 */
	for(int i=1;i<moduleNr+1;i++){
	    int ae1=(4+((i*2)-1));
	    int ae2=(4+(i*2));
	    System.out.println("AE1="+ae1+"::AE2="+ae2);
            // If the first channel has type 192, it holds the air volume and the second holds the
            // total kWh; for any other type they are swapped. Both are cut to long.
            if(cfg.getSensorTypAE5ToAE132(ae1)==192){
                values[ae1]=(long)druckluft[i];
                values[ae2]=(long)gesamtKWGesamt[i];
            }else{
                values[ae2]=(long)druckluft[i];
                values[ae1]=(long)gesamtKWGesamt[i];
            }
        }

	System.out.println("MODS="+moduleNr);

      }

    }
