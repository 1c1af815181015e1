/*
 * Builds a colour for each comp whose sensor type is 192. prepare() fills two parallel palettes,
 * COLOR as AWT colours and color as HTML names or hex codes. init or initHtml then gives every
 * comp black and hands palette entries 1, 2, 3 and so on to the type-192 comps, from the highest
 * comp number down. getColorForComp and getColorForCompAsString recompute the same pairing on each
 * call instead of reading COLORS.
 */
package wf.air;

import java.awt.Color;

import wf.applet.AppletControler;

public class VSDColors
{
public static java.awt.Color[] COLOR;
public static String[] color;

/**
 * Indexed by comp number from 1 to COMPCOUNT; slot 0 stays null.
 */
public static VSDColorObject[] COLORS;
/**
 * Holds the comp numbers found by the latest fillComps call.
 */
public static java.util.Vector comps=null;

//===================================================================================
public static String[] fillComps( Config cfg )
{
String[] result=null;

comps=new java.util.Vector();


for( int i=1;i<util.WebConfig.COMPCOUNT+1;i++ )
{
// Comp i maps to input 2i+3, so comp 1 reads AE5 and comp 16 reads AE35.
int ae1=4+( ( i*2 )-1 );
int typ=cfg.getSensorTypAE5ToAE132( ae1 );

if( typ ==192 )
{
comps.add( i+"" );
}

}

// The sort is numeric, so "2" comes before "10".
java.util.Collections.sort( comps, new java.util.Comparator()
{
public int compare( Object a, Object b )
{
return Integer.parseInt( (String)a )-Integer.parseInt( (String)b );
}
} );

// The result is empty, not null, when no comp has type 192.
result=new String[comps.size()];
comps.copyInto( result );

return result;
}

//===================================================================================
public static int getHighestVSD( Config cfg )
{
// Stays 0 when no comp has type 192; otherwise the loop leaves the largest matching comp number.
int result=0;
for( int i=1;i<util.WebConfig.COMPCOUNT+1;i++ )
{
int ae1=4+( ( i*2 )-1 );
int typ=cfg.getSensorTypAE5ToAE132( ae1 );

if( typ ==192 )
{
	if( result<i )
	{
		result=i;
	}
}

}

return result;
}

//===================================================================================

public static void init(Config cfg)
{
prepare();
int i = util.WebConfig.COMPCOUNT;
int colnr=1;
// Every comp first gets black, so comps of other types keep that colour.
for (int a=1;a<util.WebConfig.COMPCOUNT+1;a++){
VSDColorObject o=new VSDColorObject();
o.setNr(a+"");
o.setColor(Color.black);
o.setFarbe("black");

COLORS[a]=o;
}


String[] cs=fillComps( cfg ); //only VSD are handled here sorted
if ((cs !=null)&&(cs.length>0)){
// Walking the sorted list backwards gives the highest comp number palette entry 1. Example: comps
// 3 and 10 of type 192 sort to ["3","10"]; comp 10 gets COLOR[1] (#800080) and comp 3 gets
// COLOR[2] (red).
for (i=cs.length-1;i!=-1;i-- ){
	int nr=Integer.parseInt( cs[i] );
int ae1=4+( ( nr*2 )-1 );
int typ=cfg.getSensorTypAE5ToAE132( ae1 );
if (typ==192){
	VSDColorObject o=new VSDColorObject();
	  o.setNr(cs[i]);
	  o.setColor(COLOR[colnr]);
	  o.setFarbe(color[colnr]);
	  COLORS[nr]=o;
	  colnr++;
	  }
	  
}
  //colors initialized
}

}

//===================================================================================

public static void initHtml(Config cfg)
{
	COLORS =new VSDColorObject[util.WebConfig.COMPCOUNT+1];
	
	 color=new String[util.WebConfig.COMPCOUNT+1];

	color[0]="blue";
	color[1]="#800080";
	color[2]="red";
	color[3]="magenta";
	color[4]="black";
	color[5]="#ff8c00";
	color[6]="#cd853f";
	color[7]="#b0c4de"; 
	color[8]="#6495ed";
	color[9]="#dc143c";
	color[10]="gray";

      color[11]="red";
	color[12]="magenta";
	color[13]="black";
	color[14]="#ff8c00";
	color[15]="#cd853f";
	color[16]="#b0c4de"; 

if (util.WebConfig.COMPCOUNT==32){
	
     color[17]="#800080";
	color[18]="red";
	color[19]="magenta";
	color[20]="black";
	color[21]="#ff8c00";
	color[22]="#cd853f";
	color[23]="#b0c4de"; 
	color[24]="#6495ed";
	color[25]="#dc143c";
	color[26]="gray";

      color[27]="red";
	color[28]="magenta";
	color[29]="black";
	color[30]="#ff8c00";
	color[31]="#cd853f";
	color[32]="#b0c4de"; 
}
	
// prepare() reallocates COLORS, COLOR and color, so the assignment loop below works on freshly
// built palettes.
prepare();
int i = util.WebConfig.COMPCOUNT;
int colnr=1;
for (int a=1;a<util.WebConfig.COMPCOUNT+1;a++){
VSDColorObject o=new VSDColorObject();
o.setNr(a+"");
o.setColor(Color.black);
o.setFarbe("black");

COLORS[a]=o;
}


String[] cs=fillComps( cfg ); //only VSD are handled here sorted
if ((cs !=null)&&(cs.length>0)){
for (i=cs.length-1;i!=-1;i-- ){
	int nr=Integer.parseInt( cs[i] );
int ae1=4+( ( nr*2 )-1 );
int typ=cfg.getSensorTypAE5ToAE132( ae1 );
if (typ==192){
	VSDColorObject o=new VSDColorObject();
	  o.setNr(cs[i]);
	  o.setColor(COLOR[colnr]);
	  o.setFarbe(color[colnr]);
	  COLORS[nr]=o;
	  colnr++;
	  }
	  
}
  //colors initialized
}
	
}








//===================================================================================

public static void prepare(){
	COLORS =new VSDColorObject[util.WebConfig.COMPCOUNT+1];

	COLOR=new Color[util.WebConfig.COMPCOUNT+1];

	// Indexes 0 to 16 are written unconditionally, so COMPCOUNT must be at least 16. Indexes 17 to
	// 32 are filled only when COMPCOUNT is exactly 32; any other count above 16 leaves those slots
	// null.
	COLOR[0]=Color.blue ;
	COLOR[1]=Color.decode("#800080");
	COLOR[2]=Color.red ;
	COLOR[3]=Color.magenta ;
	COLOR[4]=Color.black ;
	COLOR[5]=Color.decode("#ff8c00");
	COLOR[6]=Color.decode("#cd853f");
	COLOR[7]=Color.decode("#b0c4de"); 
	COLOR[8]=Color.decode("#6495ed");
	COLOR[9]=Color.decode("#dc143c");
	COLOR[10]=Color.gray;
	
      COLOR[11]=Color.red ;
	COLOR[12]=Color.magenta ;
	COLOR[13]=Color.black ;
	COLOR[14]=Color.decode("#ff8c00");
	COLOR[15]=Color.decode("#cd853f");
	COLOR[16]=Color.decode("#b0c4de"); 
	
if (util.WebConfig.COMPCOUNT==32){

     COLOR[17]=Color.decode("#800080");
	COLOR[18]=Color.red ;
	COLOR[19]=Color.magenta ;
	COLOR[20]=Color.black ;
	COLOR[21]=Color.decode("#ff8c00");
	COLOR[22]=Color.decode("#cd853f");
	COLOR[23]=Color.decode("#b0c4de"); 
	COLOR[24]=Color.decode("#6495ed");
	COLOR[25]=Color.decode("#dc143c");
	COLOR[26]=Color.gray;
	
      COLOR[27]=Color.red ;
	COLOR[28]=Color.magenta ;
	COLOR[29]=Color.black ;
	COLOR[30]=Color.decode("#ff8c00");
	COLOR[31]=Color.decode("#cd853f");
	COLOR[32]=Color.decode("#b0c4de"); 	
}	
	 // Kept entry for entry in step with COLOR, so both lookups give the same shade for each
	 // index.
	 color=new String[util.WebConfig.COMPCOUNT+1];

	color[0]="blue";
	color[1]="#800080";
	color[2]="red";
	color[3]="magenta";
	color[4]="black";
	color[5]="#ff8c00";
	color[6]="#cd853f";
	color[7]="#b0c4de"; 
	color[8]="#6495ed";
	color[9]="#dc143c";
	color[10]="gray";

      color[11]="red";
	color[12]="magenta";
	color[13]="black";
	color[14]="#ff8c00";
	color[15]="#cd853f";
	color[16]="#b0c4de"; 


if (util.WebConfig.COMPCOUNT==32){
	
     color[17]="#800080";
	color[18]="red";
	color[19]="magenta";
	color[20]="black";
	color[21]="#ff8c00";
	color[22]="#cd853f";
	color[23]="#b0c4de"; 
	color[24]="#6495ed";
	color[25]="#dc143c";
	color[26]="gray";

      color[27]="red";
	color[28]="magenta";
	color[29]="black";
	color[30]="#ff8c00";
	color[31]="#cd853f";
	color[32]="#b0c4de"; 
}

}
//===================================================================================

public static java.awt.Color getColorForComp(String nr,Config cfg)
{
java.awt.Color result=null;


int i=util.WebConfig.COMPCOUNT;
int colnr=1;
// Sensor types come from AppletControler.CONFIG, and counting down from COMPCOUNT matches the
// backwards walk in init. Example: with comps 3 and 10 of type 192 and nr "3", comp 10 takes
// COLOR[1], then comp 3 takes COLOR[2] and returns it.
while( i !=0)
{
	 
int ae1=4+( ( i*2 )-1 );
int typ=AppletControler.CONFIG.getSensorTypAE5ToAE132( ae1 );
if( typ ==192 ){
	 
	result=COLOR[colnr];
	colnr++;
	 // nr must be in plain decimal form, so "03" never matches. With no match, the colour of the
	 // lowest type-192 comp is returned, or null if there is none.
	 if( nr.equals( i+"" ) ){return result;}
	 
}
i--;
}




return result;
}

public static String getColorForCompAsString(String nr,Config cfg){
String result="";
int i=util.WebConfig.COMPCOUNT;
int colnr=1;
while( i !=0)
{
	int ae1=4+( ( i*2 )-1 );
int typ=AppletControler.CONFIG.getSensorTypAE5ToAE132( ae1 );
if( typ ==192 ){
	 result=color[colnr];
	 colnr++;
	 if( nr.equals( i+"" ) ){ return result;}
	 
}
i--;
}
// Returns "" when no comp has type 192; otherwise it follows the same matching rule as
// getColorForComp.
return result;
}
}
