/*
 * Renders one digital indicator, identified by a number and a channel string, as a grey dot image
 * whose status attribute carries the type. The constructor sets defaults and reads top, left and
 * display from panels/paneldigital<number>_<channel>.obj. init then builds the HTML, CSS and the
 * editor script, which drags the dot and posts its position, number and channel to
 * savedigital.jsp. getCss recomputes the rule, adding a background line only for a non-empty
 * backgroundcolor and border lines only when border is on.
 */
package wf.panel.customize;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.Properties;

import util.WebConfig;

public class DigitalObject extends BasicObject implements Serializable  {
private String bordercontent="";
/**
 * Joined with number into the file name and the id: number 2 and channel A give
 * paneldigital2_A.obj and #digital_2_A. The channel is also sent as a quoted string in the save
 * post.
 */
private String channel="";
protected int number=0;
private String type="";
protected String bg="";

/**
 * backgroundcolor is set empty just before the test, so bg always starts empty here.
 */
private void preInit() {
	 top=30;
		left=30;
		width=15;
		height=15;
		backgroundcolor="";
		if (backgroundcolor.equals("")) {
			bg="";
		}
		else {
			bg= "	background-color:"+backgroundcolor+";\n";
		}
		border="off";
		display="none";
} 

public DigitalObject(int nr, String ch, String t) {
	number=nr;
	channel=ch;
	type=t;
	preInit();
	
	// Only top, left and display are read, so border stays off from preInit unless other code sets
	// it. Failures are swallowed and the defaults kept.
	try {
		Properties p=new Properties();
		FileInputStream is=new FileInputStream(WebConfig.getAppDir()+"/panels/paneldigital"+number+"_"+channel+".obj");
		p.load(is);
		is.close();
		is=null;
		
		top=Integer.parseInt(p.getProperty("top","30"));
		left=Integer.parseInt(p.getProperty("left","30"));
	     display=p.getProperty("display","none");
	     
	} catch (Exception e) { 
		
	}
	finally {
	init();
	}
}
private void init() {
	 
	 
	 if (backgroundcolor.equals("")) {
			bg="";
		}
		else {
			bg= "	background-color:"+backgroundcolor+";\n";
		}
	html= "<div title=\"\" status="+type+" id=digital_"+number+"_"+channel+" align=center><img src='images/punkt_grau.gif'></div>\n";

	// init always writes a 1px border, while getCss emits no border lines at all when border is
	// not on.
	bordercontent= "	border-style:solid;\nborder-width:1px;\nborder-color:black;\n";

	css=  "#digital_"+ number+"_"+channel+" { \n"+
	 "	position:absolute; \n"+
	 "	left:"+left+"px; \n"+
	 "	top:"+top+"px;  \n"+
	 "	width:"+width+"px; \n"+
	 "	height:"+height+"px; \n"+
	 "	line-height:"+height +"px;\n"+       
	 bordercontent+
	 "	font-family:Arial; \n"+
	 "	font-size:12px; \n"+
	 "	z-index:10; \n"+
	  bg+ 
	 "	display:"+display+";\n"+
	 "}";

	javaScript=  "";

	editorJavaScript=  "	$(\"#digital_"+number+"_"+channel+"\").draggable();\n";
	editorJavaScript+=  "	$( \"#digital_"+number+"_"+channel+"\" ).bind( \"dragstop\", function(event, ui) {\n"+
	 "		l = $(this).position().left;\n"+
	 "		t = $(this).position().top;\n"+
	 "		d = $(this).css(\"display\");\n"+
	 "		$.post(\"savedigital.jsp\", { \"left\": l, \"top\": t, \"display\": d, \"number\" : "+number+", \"channel\" : \""+channel+"\" } );\n"+
	 "	});\n";


	 editorJavaScript+="	$(\"#digital_"+number+"_"+channel+"\").mouseover(function(){  \n"+
	 "		document.body.style.cursor = \"hand\";\n"+
	 "	});\n"+
	 "	$(\"#digital_"+number+"_"+channel+"\").mouseout(function(){\n"+
	 "		document.body.style.cursor = \"default\";\n"+
	 "	});\n";
	}



public int getNumber() {
	  return number;
	 }
	 public void setNumber(int number) {
	  this.number = number;
	 }

public String getCss() {
	 
	 
	 if (backgroundcolor.equals("")) {
			bg="";
		}
		else {
			bg= "	background-color:"+backgroundcolor+";\n";
		}
	 
	 if (border.equals("on")) {
		 bordercontent= "	border-style:solid;\nborder-width:1px;\nborder-color:black;\n";
		 }
		 else 	{
			 bordercontent= "";
		 }
	 
	  css=  "#digital_"+ number+"_"+channel+"{ \n"+
	 "	position:absolute; \n"+
	 "	left:"+left+"px; \n"+
	 "	top:"+top+"px;  \n"+
	 "	width:"+width+"px; \n"+
	 "	height:"+height+"px; \n"+
	 "	line-height:"+height+"px;\n"+       
	 bordercontent+
	 "	font-family:Arial; \n"+
	 "	font-size:12px; \n"+
	 "	z-index:10; \n"+ 
	 bg+
	 "	display:"+display+";\n"+
	 "}";

	  return(css);
	 }

}
