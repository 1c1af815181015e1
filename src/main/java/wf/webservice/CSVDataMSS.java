/*
 * Turns a binary log file from the application directory into semicolon-separated CSV rows, one
 * per entry, and builds a matching header line while it does so. The constructor loads the device
 * configuration and several mask files once. getFile reads all entries with BinReader, stores the
 * file's date in datum, and calls getData for each entry. getData writes date, time, consumption
 * and the scaled first input, then columns for each module. The header (firstLine) grows only
 * during the first getData call on an instance, so getFirstLine is only complete after getFile has
 * converted at least one entry.
 */
package wf.webservice;

import de.zentemex.Parser;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;

import util.WebConfig;

import wf.air.AlarmServiceMask;
import wf.air.Config;
import wf.air.CosinusMask;
import wf.air.DigitalMask;
import wf.air.MaskeAlarm;
import wf.air.MaskeService;
import wf.air.Time;
import wf.air.UniversalSensor;
import wf.air.Util;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;

public class CSVDataMSS {

	
	
	/**
	 * Begins with a "Sep=;" line so spreadsheet programs split the columns on semicolons; column
	 * titles are appended to it later.
	 */
	protected String firstLine="Sep=;\n";
	/**
	 * Set to true at the end of the first getData call and never reset here, so the header shows
	 * the module layout of the first entry only.
	 */
	protected boolean firstLineFixed=false;
	protected Config cfg;
	
	protected UniversalSensor universal;
	protected AlarmServiceMask asm=null;
	protected MaskeAlarm ma=null;
	protected MaskeService ms=null;
	protected DigitalMask digit=null;
	protected CosinusMask cos=null;
	
	/**
	 * Module numbers above this count take the extension-channel naming in getData; it is 16 by
	 * default and 32 when the model is "CN".
	 */
	protected int anzComps=16;
	/**
	 * Set by getFile from the file head; getData writes it into every row with dots changed to
	 * dashes.
	 */
	protected String datum="";
	
	public CSVDataMSS() {
		
		// nf is declared further down, but Java runs field initializers before the constructor
		// body, so it is already non-null here.
		this.nf.setMaximumFractionDigits(2);
		this.nf.setMinimumFractionDigits(2);
		String appDir=WebConfig.getAppDir();
		if(WebConfig.MODEL.equals("CN"))
			anzComps=32;
		
		this.cfg=Config.loadFromFile(appDir+"/CONFIG.CFG");
		
		
		asm=AlarmServiceMask.loadFromFile(appDir+"/ALARMSERVICE.DAT");
		ma=MaskeAlarm.loadFromFile(appDir+"/MASKEALARM.DAT");
		ms=MaskeService.loadFromFile(appDir+"/MASKESERVICE.DAT");
		digit=DigitalMask.loadFromFile(appDir+"/DIGITAL.DAT");
		this.cos=CosinusMask.loadFromFile(appDir+"/COS.DAT");
		
		this.universal=new UniversalSensor(WebConfig.getAppDir()+"/UNIVERSAL.DAT");
		
	}
	
	NumberFormat nf=NumberFormat.getInstance();
	
	
	/**
	 * Formats to exactly two decimals without grouping, then swaps a comma for a dot so
	 * Float.parseFloat accepts output in a comma locale. For example, 3.14159 gives "3,14", then
	 * "3.14", then 3.14f. The float is later appended with its own toString, so 0 prints as "0.0",
	 * not "0.00".
	 */
	private float round(float src){
		NumberFormat nfi=NumberFormat.getInstance();
		nfi.setMaximumFractionDigits(2);
		nfi.setMinimumFractionDigits(2);
		nfi.setGroupingUsed(false);
		
		float result=0;
		String n=nfi.format(src);
		n=Parser.replace(n,",",".");
		result=Float.parseFloat(n);
		return result;
		
	}
	
	/**
	 * Only exactly 1 gives true; 0, 2 or negative values give false.
	 */
	private boolean toBool(int val){
		boolean result=false;
		
		if(val==1)
			result=true;
		else
			result=false;
			
		return result;
	}
	
	
	/**
	 * Returns null for a null name, for a name that resolves outside the app directory, or when
	 * the reader has no entries. Otherwise returns one CSV line per entry, in file order.
	 */
	public String[] getFile(String filename){
		String[] result=null;
		String appDir=WebConfig.getAppDir();
		if(filename==null||!isInsideAppDir(appDir,filename))
			return null;
		BinReader reader=new BinReader(appDir+"/"+filename);
		reader.loadAll();
		this.datum=reader.getHead().getDatum();
		
		BinEntry[] entries=reader.getEntries();
		if(entries!=null){
			result=new String[entries.length];
			for(int i=0;i<entries.length;i++){
				result[i]=getData(entries[i]);
				
			}
		}
		
		reader=null;
		entries=null;
		return result;
	}
	
	/**
	 * Compares canonical paths, which resolves ".." and links. The trailing separator stops a
	 * sibling such as "/app2" from matching the base "/app". An IOException gives false.
	 */
	private static boolean isInsideAppDir(String appDir, String name){
		try{
			String basePath=new File(appDir+"/").getCanonicalFile().getPath();
			if(!basePath.endsWith(File.separator))
				basePath=basePath+File.separator;
			String targetPath=new File(appDir+"/"+name).getCanonicalFile().getPath();
			return targetPath.startsWith(basePath);
		}
		catch(IOException e){
			return false;
		}
	}
	
	/**
	 * Each column's title is appended just before its value, so header and rows only line up when
	 * every entry carries the same modules in the same order as the first one.
	 */
	protected String getData(BinEntry entry){
		WebConfig.getAppDir();
		StringBuffer buff=new StringBuffer();
		String result=null;
		
		if(!this.firstLineFixed)
			this.firstLine=this.firstLine+"Date;";
		buff.append(this.datum.replace('.','-')+";");
		
		if(!this.firstLineFixed)
			this.firstLine=this.firstLine+"Time;";
		buff.append(entry.getTime()+";");
		
		Time t=new Time(entry.getTime());
		if(!this.firstLineFixed)
			this.firstLine=this.firstLine+"TimeString;";
		buff.append(t.getTimeString()+";");
		
		
		if(!this.firstLineFixed)
			this.firstLine=this.firstLine+"Consumption;";
		
		buff.append(this.round((float)entry.getVerbrauchsZahl())+";");
		
		// Sensor 1's 4 mA and 20 mA calibration values scale the raw AE1 reading; negative results
		// are clamped to 0.
		float dmin=this.cfg.getSensorWerte4mAMaster(1);
		float dmax=this.cfg.getSensorWerte20mAMaster(1);
		
		float d=Util.getRealValue(dmin,dmax,entry.getAE1());
		if(d<0) d=0;
		// The title comes from the alarm service mask for key "1", with "Netzdruck" used when it
		// is missing or empty.
		String ae1temp=this.asm.getAETitle("1");
		if(ae1temp==null||ae1temp.equals(""))
			ae1temp="Netzdruck";
		if(!this.firstLineFixed)
			this.firstLine=this.firstLine+ae1temp+";";
	
		buff.append(this.round(d)+";");
		String modStr="";
		BinModul[] mods=entry.getModules();
		
		if(mods!=null){
			for(int i=0;i<mods.length;i++){
				int nr=mods[i].getNummer();
				
				String tempTitle="Kanal-"+nr;
				
				if(nr<this.anzComps+1){
					
					if(tempTitle==null||tempTitle.equals("")){
						tempTitle="Kanal-"+nr;
					}
				}
				else {
					tempTitle="Kanal-"+nr;
				}
				
				// Error and L columns are written only for module numbers below 17.
				if(nr<17){
					if(!this.firstLineFixed)
					this.firstLine=this.firstLine+tempTitle+".E;";
				
					buff.append(mods[i].getError()+";");
					
					if(!this.firstLineFixed)
						this.firstLine=this.firstLine+tempTitle+".L;";
					buff.append(mods[i].getL()+";");
				}
				 int initer=anzComps+1;
				 int s=0;
				 int b=0;
				 int m=0;
				 
				
				 String sTitle="";
				 String mTitle="";
				 String bTitle="";  
				 
				 
					 if(!this.firstLineFixed){
					  if(nr>anzComps){
						  s=(nr-initer)*3+1;
						  m=(nr-initer)*3+2;
						  b=(nr-initer)*3+3;
						 
						  if(sTitle!=null&&!sTitle.equals("")){
							  sTitle=sTitle+";";
						  }
						  else{
							  sTitle=tempTitle+".S;";
						  }
						  
						  if(mTitle!=null&&!mTitle.equals("")){
							  mTitle=mTitle+";";
						  }
						  else {
							  mTitle=tempTitle+".M;" ;
						  }
						  
						  if(bTitle!=null&&!bTitle.equals("")){
							  bTitle=bTitle+";";
						  }
						  
						  else {
							  bTitle=tempTitle+".B;" ;
						  }
					  }
					  else {
						  sTitle=tempTitle+".S;";
						  mTitle=tempTitle+".M;";
						  bTitle=tempTitle+".B;";
					  }
						  
				 }
				 // S, M and B values are written only for modules below 17; higher modules get no
				 // such columns.
				 if(nr<17){
					 if(!this.firstLineFixed)
						 this.firstLine=this.firstLine+sTitle;
					 buff.append(mods[i].getS()+";");
				
					 if(!this.firstLineFixed)
						 this.firstLine=this.firstLine+mTitle;
					 buff.append(mods[i].getM()+";");
				
					 if(!this.firstLineFixed)
						 this.firstLine=this.firstLine+bTitle;
					 buff.append(mods[i].getB()+";");
				 }
				
				
				// Each module owns two inputs in the AE5..AE132 range, at 4+2n-1 and 4+2n: module
				// 1 gives 5 and 6, and module 3 gives 9 and 10.
				int kae1=4+(mods[i].getNummer()*2-1);
				int kae2=4+mods[i].getNummer()*2;
			
				int mytyp=this.cfg.getSensorTypAE5ToAE132(kae1);
				int mytyp2=this.cfg.getSensorTypAE5ToAE132(kae2);
				
				// Type 192 derives consumption from the module's min/max power and min/max ampere
				// values; the result is forced to 0 when L is 0 or the raw input is not positive.
				if(mytyp==192){
					
					float maxAmpere=this.cfg.getMaxGK(mods[i].getNummer());
					float minAmpere=this.cfg.getMinGK(mods[i].getNummer());
					
					int realae=mods[i].getAE1();
					if(mods[i].getL()==0)
						realae=0;
					
					float dd=Util.getRealGKVerbrauchsValue(this.cfg.getMinLeistungGK(mods[i].getNummer()), this.cfg.getMaxLeistungGK(mods[i].getNummer()), realae ,minAmpere, maxAmpere);
					
					if(realae<=0)
						dd=0;
					
					
					if(!this.firstLineFixed)
						this.firstLine=this.firstLine+tempTitle+".AE1;";
					buff.append(this.round(dd)+";");	
				}
				else if(mytyp==0&&!(nr>anzComps&&nr>16)){
					if(!this.firstLineFixed)
						this.firstLine=this.firstLine+tempTitle+".AE1;";
					buff.append(this.round(0)+";");	
				}
				else{
				
					
					int realae=mods[i].getAE1();
						
					float kmin=cfg.getSensorWerte4mAAE5ToAE132(kae1);
					float kmax=cfg.getSensorWerte20mAAE5ToAE132(kae1);
					
					float kmin1=0;
					float kmax1=0;
					
					kmin1=cfg.getSensorAEAlarmMinAE5ToAE132(kae1);
					kmax1=cfg.getSensorAEAlarmMaxAE5ToAE132(kae1);
					
					float dd=0;
	
					
					// Types 132 and 133 combine the alarm min/max with the calibration range;
					// every other type uses linear 4–20 mA scaling.
					if(mytyp==132||mytyp==133)
						dd=Util.getRealGKVerbrauchsValue(kmin1, kmax1, realae, kmin, kmax);
					else
					 	dd=Util.getRealValue(kmin,kmax,realae);	
					
					
					String ae1t=tempTitle;	
					boolean show=true;
					
					// For extension modules the column is hidden when nr exceeds 16 and the type
					// is 0 or 143. The title that remains is "Kanal-" plus getChannel, so module
					// 18's AE1 becomes "Kanal-19;".
					if(nr>anzComps){
						int ae1typ=this.cfg.getSensorTypAE5ToAE132(kae1);
						if(nr>16&&(ae1typ==0||ae1typ==143))
							show=false;
						
						int ch=this.getChannel(nr,1);
						
						ae1t=asm.getAETitle(new StringBuilder().append(kae1).toString());
						if(ae1t!=null&&!ae1t.equals("")){
							ae1t=ae1t+";";
						}
						else
							ae1t=tempTitle+".AE1;";
							
						
							
						ae1t="Kanal-"+ch+";";	
					
					}
					else{
						ae1t=ae1t+".AE1;";
					}
					
					if(show){
						
						if(!this.firstLineFixed)
							this.firstLine=this.firstLine+ae1t;
						buff.append(this.round(dd)+";");	
					}
						
				}
				
				// AE2 has no type-192 branch; type 0 zeroes the value after scaling.
				int realae=mods[i].getAE2();
				float kmin=cfg.getSensorWerte4mAAE5ToAE132(kae2);
				float kmax=cfg.getSensorWerte20mAAE5ToAE132(kae2);
				
				
				float kmin1=0;
				float kmax1=0;
				
				kmin1=cfg.getSensorAEAlarmMinAE5ToAE132(kae2);
				kmax1=cfg.getSensorAEAlarmMaxAE5ToAE132(kae2);
				
			
				float dd=0;

				
				if(mytyp2==132||mytyp2==133)
					dd=Util.getRealGKVerbrauchsValue(kmin1, kmax1, realae, kmin, kmax);
				else
				 	dd=Util.getRealValue(kmin,kmax,realae);	
				
				
				if(mytyp2==0)
					dd=0;
				
				String ae2t=tempTitle;	
				
				boolean show=true;
				
				if(nr>anzComps){
					
					int ae2typ=this.cfg.getSensorTypAE5ToAE132(kae2);
					
					if(nr>16&&(ae2typ==0||ae2typ==143))
						show=false;
					
					int ch=this.getChannel(nr,2);
					ae2t=asm.getAETitle(new StringBuilder().append(kae2).toString());
					
						if(ae2t!=null&&!ae2t.equals("")){
							ae2t=ae2t+";";
						}
						else
							ae2t=tempTitle+".AE2;";
					
					ae2t="Kanal-"+ch+";";
					
				}
				else{
					
					ae2t=ae2t+".AE2;";
				}
			
				if(show){
					if(!this.firstLineFixed)
						this.firstLine=this.firstLine+ae2t;
					buff.append(this.round(dd)+";");
				}
					
					
			}
			
		}
		
		// Ends the row; on the first call the header gets its line break too.
		buff.append("\n");
		
		if(!this.firstLineFixed)
			this.firstLine=this.firstLine+"\n";
			
		
		this.firstLineFixed=true;
		
		result=buff.toString();
		
		return result;
	}

	public String getFirstLine() {
		return firstLine;
	}

	public void setFirstLine(String firstLine) {
		this.firstLine = firstLine;
	}
	
	/**
	 * Maps modules 17..24 to two consecutive channels, 2*nummer-17 for ae 1 and one more for any
	 * other ae. For example, 20 gives 23 or 24. Any other module number gives 0.
	 */
	public int getChannel(int nummer, int ae){
		int result=0;
		
		switch(nummer){
			case 17: { if(ae==1) result=17; else result=18;
					break;
			}
			
			case 18: { if(ae==1) result=19; else result=20;
			break;
			}
			
			case 19: { if(ae==1) result=21; else result=22;
			break;
			}
			case 20: { if(ae==1) result=23; else result=24;
			break;
			}
			case 21: { if(ae==1) result=25; else result=26;
			break;
			}
				
			case 22: { if(ae==1) result=27; else result=28;
			break;
			}
			
			case 23: { if(ae==1) result=29; else result=30;
			break;
			}
			case 24: { if(ae==1) result=31; else result=32;
			break;
			}
		}
		
		return result;
	}

}
