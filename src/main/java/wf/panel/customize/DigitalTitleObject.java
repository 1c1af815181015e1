/*
 * Builds the HTML, CSS and editor jQuery code for one absolutely positioned title box, keyed by a
 * number and a channel. The constructor applies the preInit defaults, overlays values from a
 * properties file under the app directory's panels folder, and then calls init to render html, css
 * and editorJavaScript from the inherited fields. getCss renders the stylesheet again from the
 * current fields on each call.
 */
package wf.panel.customize;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.Properties;

import util.WebConfig;

public class DigitalTitleObject extends BasicObject implements Serializable {
	private String bordercontent="";
	private String channel="";	
	protected int number=0;	
	private String type = "";
	
	protected String bg = "";
	
	/**
	 * These are the defaults used when the settings file is missing or unreadable: a 130x18 box at
	 * 30,30 with a white background and the border on, hidden.
	 */
	private void preInit() {
		top=30;
		left=30;
		width=130;
		height=18;
		backgroundcolor = "#ffffff";
		border = "on";
		color = "black";	
		display = "none";	
	}
	
	public DigitalTitleObject(int nr, String ch, String t) {		
		number=nr;
		channel = ch;
		type = t;
		preInit();
				
		// The file name combines number and channel, so number 3 and channel "A" read
		// digitaltitle3_A.obj. Any exception is swallowed: fields assigned before the failure keep
		// the file's values and the rest keep the preInit defaults.
		try {
			Properties p=new Properties();		
			FileInputStream is = new FileInputStream(WebConfig.getAppDir() + "/panels/digitaltitle" + number + "_" + channel + ".obj");
			p.load(is);
			is.close();
			is = null;
			top=Integer.parseInt(p.getProperty("top","30"));
			left=Integer.parseInt(p.getProperty("left","30"));
			display = p.getProperty("display","none");
			backgroundcolor = p.getProperty("backgroundcolor","#ffffff");
			color = p.getProperty("color","#000000");
			border = p.getProperty("border","on");				
		}
		catch(Exception e) {
		}
		finally {
			// The finally block builds html, css and the scripts whether or not the file loaded.
			init();
		}
		
	}
	
	private void init() {		
		// An empty background color leaves out the background-color rule entirely.
		if(backgroundcolor.equals(""))
			bg = "";
		else
			bg = "	background-color:" + backgroundcolor + ";\n";		
		
		html="<div title=\"\" status="+type+" id=digitaltitle_"+number+"_" + channel +" align=center></div>\n";
		
		// init always emits a 1px border and no color rule; getCss is where the border setting and
		// the text color take effect.
		bordercontent="	border-style:solid;\nborder-width:1px;\nborder-color:black;\n";
		
		css="#digitaltitle_"+ number+"_" + channel +" { \n"+
		"	position:absolute; \n"+
		"	left:"+left+"px; \n"+
		"	top:"+top+"px;  \n"+
		"	width:"+width+"px; \n"+
		"	height:"+height+"px; \n"+
		"	line-height:"+height+"px;\n"+
		bordercontent+
		"	font-family:Arial; \n"+		
		"	font-size:12px; \n"+
		"	z-index:10; \n" +
		bg +
		"	display:"+display+";\n"+
		"}";
		
		
		javaScript="";
				
		editorJavaScript="	$(\"#digitaltitle_"+ number+"_" + channel + "\").draggable();\n";
		
		// When a drag stops, the box's left, top and display are posted together with number and
		// channel to savedigitaltitle.jsp.
		editorJavaScript+="	$( \"#digitaltitle_"+ number+"_" + channel + "\" ).bind( \"dragstop\", function(event, ui) {\n"+
		"		l = $(this).position().left;\n"+
		"		t = $(this).position().top;\n" +
		"		d = $(this).css(\"display\");\n" +
		"		$.post(\"savedigitaltitle.jsp\", { \"left\": l, \"top\": t, \"display\": d, \"number\" : "+number + ", \"channel\" : \"" + channel + "\" } );\n"+
		"	});\n";
		
		editorJavaScript+="	$(\"#digitaltitle_"+ number+"_" + channel + "\").mouseover(function(){  \n"+
		"		document.body.style.cursor = \"hand\";\n"+
		"	});\n"+
		"	$(\"#digitaltitle_"+ number+"_" + channel + "\").mouseout(function(){\n"+
		"		document.body.style.cursor = \"default\";\n"+
		"	});\n";
		
		String add = "";
		String w = "false";
		// w becomes the JavaScript literal that sets the dialog's border checkbox when the box is
		// double-clicked.
		if(border.equals("on")) {
			w = "true";
		} else {
			w = "false";
		}
		
		// The double click fills the shared properties dialog. For number 3 and channel "A" the
		// dialog title reads "DI 3 A" and colaenumber gets "dtA3".
		editorJavaScript+="	$( \"#digitaltitle_"+ number+"_" + channel + "\" ).dblclick(function(event){\n"+
		"		event.preventDefault();\n"+
		"		$(\"#dlgRahmen\").attr(\"checked\","+w+");\n"+
		"		$(\"#propsDlg\").css(\"top\",pageY + \"px\");\n"+
		"		$(\"#propsDlg\").css(\"left\",pageX + \"px\");\n"+
		"		$(\"#propsDlgTitle\").html(\"DI "+number+ " " + channel +"\");\n"+
		"		$(\"#colaenumber\").val(\"dt" + channel + number + "\");\n"+
		"		$(\"#bgcol\").val($( \"#digitaltitle_"+ number+"_" + channel +"\" ).css(\"background-color\"));\n"+
		"		$(\"#txtcol\").val($( \"#digitaltitle_"+ number+"_" + channel +"\" ).css(\"color\"));\n"+
		"		$(\"#propsDlg\").fadeIn();\n"+
		"		$(\"#bgcol\").css(\"background-color\",$(\"#bgcol\").val());\n"+
		"		$(\"#txtcol\").css(\"background-color\",$(\"#txtcol\").val());\n"+
		add+
		"	});\n";				
	}
	
	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		// Only the field changes. html and the scripts built by init keep the old id, while getCss
		// uses the new number on its next call.
		this.number = number;	
	}
	
	public String getCss() {
		if(backgroundcolor.equals(""))
			bg = "";
		else
			bg = "	background-color:" + backgroundcolor + ";\n";

		// With the border off, the border rules are dropped altogether rather than set to zero
		// width.
		if(border.equals("on"))
			bordercontent="	border-style:solid;\nborder-width:1px;\nborder-color:black;\n";
		else
			bordercontent="";
		css="#digitaltitle_"+ number+"_" + channel + "{ \n"+
		"	position:absolute; \n"+
		"	left:"+left+"px; \n"+
		"	top:"+top+"px;  \n"+
		"	width:"+width+"px; \n"+
		"	height:"+height+"px; \n"+
		"	line-height:"+height+"px;\n"+
		
		bordercontent+
	"	font-family:Arial; \n"+		
	"	font-size:12px; \n"+
	"	z-index:10; \n" +
	"	color:"+color+";\n"+
	bg+
	"	display:"+display+";\n"+
	"}";	
		return css;
	}
}
