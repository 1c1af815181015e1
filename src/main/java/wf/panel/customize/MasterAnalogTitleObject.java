/*
 * Builds the HTML, CSS and jQuery code for one numbered title box of the same kind as the analog
 * value boxes. The constructor applies the preInit defaults, overlays masteraetitle<number>.obj
 * and then always calls init. In the editor, dragging posts the position to savemasteraetitle.jsp
 * and a double click fills the shared properties dialog. On the live page the box only changes the
 * cursor on hover. getCss re-renders the stylesheet from the current fields on each call.
 */
package wf.panel.customize;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.Properties;

import util.WebConfig;

public class MasterAnalogTitleObject extends BasicObject implements Serializable {
	private String bordercontent="";	
	protected int number=0;

	/**
	 * These are the fallback values when no settings file can be read: a white 130x18 box at 30,30
	 * with a border, hidden.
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
	
	public MasterAnalogTitleObject (int nr) {		
		number=nr;
		preInit();
		display="none";
				
		try {
			Properties p=new Properties();		
			// For number 4 the file read is masteraetitle4.obj. Any exception is swallowed, so
			// fields assigned before the failure keep the file's values and the rest keep the
			// preInit defaults.
			FileInputStream is = new FileInputStream(WebConfig.getAppDir() + "/panels/masteraetitle" + number + ".obj");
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
			init();
		}
	}
	
	private void init() {			
		html="<div title=\"\" id=masteraetitle"+number+" align=center></div>\n";
		
		// init always writes a 1px border; the border setting only takes effect in getCss and in
		// the dialog checkbox.
		bordercontent="	border-style:solid;\nborder-width:1px;\nborder-color:black;\n";
		
		css="#masteraetitle"+number+"{ \n"+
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
				
		editorJavaScript="	$(\"#masteraetitle"+number+"\").draggable();\n";
		
		// When a drag stops, the box's left, top and display are posted with its number so the
		// placement can be stored.
		editorJavaScript+="	$( \"#masteraetitle"+number+"\" ).bind( \"dragstop\", function(event, ui) {\n"+
		"		l = $(this).position().left;\n"+
		"		t = $(this).position().top;\n" +
		"		d = $(this).css(\"display\");\n" +
		"		$.post(\"savemasteraetitle.jsp\", { \"left\": l, \"top\": t, \"display\": d, \"number\" : "+number+" } );\n"+
		"	});\n";
		
		editorJavaScript+="	$(\"#masteraetitle"+number+"\").mouseover(function(){  \n"+
		"		document.body.style.cursor = \"hand\";\n"+
		"	});\n"+
		"	$(\"#masteraetitle"+number+"\").mouseout(function(){\n"+
		"		document.body.style.cursor = \"default\";\n"+
		"	});\n";
		
		// The live-page script only adds the hover cursor; unlike the analog value box, it has no
		// click handler.
		javaScript+="	$(\"#masteraetitle"+number+"\").mouseover(function(){  \n"+
		"		document.body.style.cursor = \"hand\";\n"+
		"	});\n"+
		"	$(\"#masteraetitle"+number+"\").mouseout(function(){\n"+
		"		document.body.style.cursor = \"default\";\n"+
		"	});\n";
		
		String add = "";				
				
		// w is written into the double-click handler as a JavaScript boolean for the border
		// checkbox.
		String w = "false";
		if(border.equals("on")) {
			w = "true";
		} else {
			w = "false";
		}
		
		// For number 4 the dialog title is "Comp Name 4" and colaenumber gets "mm4".
		editorJavaScript+="	$(\"#masteraetitle"+number+"\").dblclick(function(event){\n"+
		"		event.preventDefault();\n"+
		"		$(\"#dlgRahmen\").attr(\"checked\","+w+");\n"+
		"		$(\"#propsDlg\").css(\"top\",pageY + \"px\");\n"+
		"		$(\"#propsDlg\").css(\"left\",pageX + \"px\");\n"+
		"		$(\"#propsDlgTitle\").html(\"Comp Name "+number+"\");\n"+
		"		$(\"#colaenumber\").val(\"mm"+number+"\");\n" +
		"		$(\"#bgcol\").val($(\"#masteraetitle" + number + "\").css(\"background-color\"));\n" +
		"		$(\"#txtcol\").val($(\"#masteraetitle" + number + "\").css(\"color\"));\n" +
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
		// Changing the number does not rebuild html or the scripts; only getCss uses the new id.
		this.number = number;	
	}
	
	public String getCss() {
		// When the border is off, the width is set to 0px while the solid style stays.
		if(border.equals("on"))
			bordercontent="	border-style:solid;\nborder-width:1px;\nborder-color:black;\n";
		else
			bordercontent="	border-style:solid;\nborder-width:0px;\nborder-color:black;\n";
		css="#masteraetitle"+ number+"{ \n"+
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
