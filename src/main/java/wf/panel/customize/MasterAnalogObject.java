/*
 * Builds the HTML, CSS and jQuery code for one numbered analog value box, both for the panel
 * editor and for the live page. The constructor applies the preInit defaults, overlays the values
 * in panelae<number>.obj and then always runs init. In the editor the box is draggable, each drag
 * stop posts its position to saveae.jsp, and a double click opens the shared properties dialog. On
 * the live page a click calls loadGraphMM with the box's number. getCss rebuilds the stylesheet
 * from the current fields each time it is called.
 */
package wf.panel.customize;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.Properties;

import util.WebConfig;

public class MasterAnalogObject extends BasicObject implements Serializable {
	private String bordercontent="";
	protected int number=0;

	/**
	 * Box 1 starts with a yellow background and every other box starts with light cyan; otherwise
	 * these are the same 100x18 hidden box at 30,30.
	 */
	private void preInit() {
		top=30;
		left=30;
		width=100;
		height=18;		
		backgroundcolor = "#eeffff";
		if(number==1) {
			backgroundcolor="yellow";
		}		
		border = "on";
		color="black";
		display="none";	
	}	
	
	public MasterAnalogObject (int nr) {
		number=nr;
		preInit();
		display="none";	
				
		try {
			Properties p=new Properties();		
			// For number 2 the file read is panelae2.obj. Any exception is swallowed, so fields
			// not assigned before the failure keep the preInit values.
			FileInputStream is = new FileInputStream(WebConfig.getAppDir() + "/panels/panelae" + number + ".obj");
			p.load(is);
			is.close();
			is = null;
			top=Integer.parseInt(p.getProperty("top","30"));
			left=Integer.parseInt(p.getProperty("left","30"));
			display = p.getProperty("display","none");
			backgroundcolor = p.getProperty("backgroundcolor","#eeffff");
			// Box 1 stays yellow unless the file names a color other than the shared default. A
			// missing key or an explicit #eeffff both end up as yellow.
			if(backgroundcolor.equals("#eeffff") && number==1)
				backgroundcolor="yellow";
			color = p.getProperty("color","#000000");
			border = p.getProperty("border","on");				
		}
		catch(Exception e) {
		}
		finally {
			init();
		}
	}
	
	private void init() {			
		html="<div title=\"\" id=masterae"+number+" align=center></div>\n";
		
		// init always writes a 1px border; the border setting only affects getCss and the dialog
		// checkbox.
		bordercontent="	border-style:solid;\nborder-width:1px;\nborder-color:black;\n";
		
		css="#masterae"+number+"{ \n"+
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
		"	background-color:" + backgroundcolor + "; \n" +
		"	color:"+color+";\n"+
		"	display:"+display+";\n"+
		"}";
		
		
		javaScript="";
				
		editorJavaScript="	$(\"#masterae"+number+"\").draggable();\n";
		
		// When a drag stops, the left, top and display of the box are posted with its number.
		editorJavaScript+="	$( \"#masterae"+number+"\" ).bind( \"dragstop\", function(event, ui) {\n"+
		"		l = $(this).position().left;\n"+
		"		t = $(this).position().top;\n" +
		"		d = $(this).css(\"display\");\n" +
		"		$.post(\"saveae.jsp\", { \"left\": l, \"top\": t, \"display\": d, \"number\" : "+number+" } );\n"+
		"	});\n";
		
		editorJavaScript+="	$(\"#masterae"+number+"\").mouseover(function(){  \n"+
		"		document.body.style.cursor = \"hand\";\n"+
		"	});\n"+
		"	$(\"#masterae"+number+"\").mouseout(function(){\n"+
		"		document.body.style.cursor = \"default\";\n"+
		"	});\n";
		
		// Unlike editorJavaScript, this code is for the live page: hovering changes the cursor and
		// a click loads the graph for this number.
		javaScript+="	$(\"#masterae"+number+"\").mouseover(function(){  \n"+
		"		document.body.style.cursor = \"hand\";\n"+
		"	});\n"+
		"	$(\"#masterae"+number+"\").mouseout(function(){\n"+
		"		document.body.style.cursor = \"default\";\n"+
		"	});\n"+
		"	$(\"#masterae"+number+"\").click(function(){\n"+
		"		loadGraphMM("+number+");\n"+
		"	});\n";
		
		String add = "";
				
				
		String w = "false";
		if(border.equals("on")) {
			w = "true";
		} else {
			w = "false";
		}
		
		// The dialog gets the title "AE n" and the bare number as colaenumber, for example "AE 2"
		// and "2".
		editorJavaScript+="	$(\"#masterae"+number+"\").dblclick(function(event){\n"+
		"		event.preventDefault();\n"+
		"		$(\"#dlgRahmen\").attr(\"checked\","+w+");\n"+
		"		$(\"#propsDlg\").css(\"top\",pageY + \"px\");\n"+
		"		$(\"#propsDlg\").css(\"left\",pageX + \"px\");\n"+
		"		$(\"#propsDlgTitle\").html(\"AE "+number+"\");\n"+
		"		$(\"#colaenumber\").val(\"" + number + "\");\n" +
		"		$(\"#bgcol\").val($(\"#masterae" + number + "\").css(\"background-color\"));\n" +
		"		$(\"#txtcol\").val($(\"#masterae" + number + "\").css(\"color\"));\n" +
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
		// html and the scripts built by init keep the old id; only getCss reflects the new number.
		this.number = number;	
	}
	
	public String getCss() {
		// With the border off, the rule keeps the solid style but sets the width to 0px.
		if(border.equals("on"))
			bordercontent="	border-style:solid;\nborder-width:1px;\nborder-color:black;\n";
		else
			bordercontent="	border-style:solid;\nborder-width:0px;\nborder-color:black;\n";
		css="#masterae"+ number+"{ \n"+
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
	"	background-color:" + backgroundcolor + "; \n" +
	"	color:"+color+";\n"+
	"	display:"+display+";\n"+
	"}";	
		return css;
	}	
}
