/*
 * Produces the HTML, CSS and jQuery snippets for one numbered title box, 130 by 18 pixels on a
 * white background, with its element id prefixed aetitle. The constructor loads position, colours,
 * border and visibility from panels/aetitle<number>.obj when that file reads cleanly and then
 * always runs init. Unlike AnalogObject it adds no click handler: the normal script only swaps the
 * cursor, while the editor script drags the box, posts positions to saveaetitle.jsp and opens the
 * properties dialog on double-click.
 */
package wf.panel.customize;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.Properties;

import util.WebConfig;

public class AnalogTitleObject extends BasicObject implements Serializable {

	private String bordercontent = "";
	protected int number = 0;
	
	private void preInit(){
		top = 30;
		left = 30;
		width = 130;
		height = 18;		
		backgroundcolor = "#ffffff";		
		border = "on";
		color = "black";	
		display = "none";
	}


	public AnalogTitleObject(int nr) {
		number = nr;
		preInit();
		display = "none";
				
		try{
			Properties p = new Properties();
			// Any failure here, including a non-numeric top or left, is swallowed; fields read
			// before the failure keep their new values and the rest keep the preInit defaults.
			FileInputStream is = new FileInputStream(WebConfig.getAppDir()+ "/panels/aetitle"+number +".obj");
			p.load(is);
			is.close();
			is = null;
	
			top = Integer.parseInt(p.getProperty("top", "30"));
			left = Integer.parseInt(p.getProperty("left", "30"));			
			display = p.getProperty("display","none");						
			backgroundcolor = p.getProperty("backgroundcolor", "#ffffff");
			color = p.getProperty("color", "#000000");
			border = p.getProperty("border", "on");
			
		}catch(Exception e){

		}finally{
			init();
		}
		
	}

	
	private void init(){
		// The CSS built here always has a 1px border; only getCss turns a border other than "on"
		// into 0px.
		html =  "<div title=\"\" id=aetitle"+ number +" align=center></div>\n";
		
		bordercontent = "	border-style:solid;\n"+
		"border-width:1px;\n"+
		"border-color:black;\n";

		css = "#aetitle"+number+"{ "+"\n"+
		"	position:absolute; "+"\n"+
		"	left:"+left+"px; "+"\n"+
		"	top:"+top+"px;  "+"\n"+
		"	width:"+width+"px; "+"\n"+
		"	height:"+height+"px; "+"\n"+
		"	line-height:"+height+"px;"+"\n"+
		bordercontent+
		"	font-family:Arial; "+"\n"+
		"	font-size:12px; "+"\n"+
		"	z-index:10; "+"\n"+
		"	background-color:"+backgroundcolor+"; "+"\n"+
		"	color:"+color+";"+"\n"+
		"	display:"+display+";"+"\n"+
		"}";
		
		javaScript = "";
		
		editorJavaScript = "	$(\"#aetitle"+number+"\").draggable();"+"\n";
		editorJavaScript += "	$( \"#aetitle"+number+"\" ).bind( \"dragstop\", function(event, ui) {"+"\n"+
		"		l = $(this).position().left;"+"\n"+
		"		t = $(this).position().top;"+"\n"+
		"		d = $(this).css(\"display\");"+"\n"+			
		"		$.post(\"saveaetitle.jsp\", { \"left\": l, \"top\": t, \"display\": d, \"number\" : "+number+" } );"+"\n"+
		"	});"+"\n";
		
			
		editorJavaScript += "	$(\"#aetitle"+number+"\").mouseover(function(){  "+"\n"+
		"		document.body.style.cursor = \"hand\";"+"\n"+
		"	});"+"\n"+
		"	$(\"#aetitle"+number+"\").mouseout(function(){"+"\n"+
		"		document.body.style.cursor = \"default\";"+"\n"+
		"	});"+"\n";
		
		javaScript =  javaScript + 
		"	$(\"#aetitle"+number+"\").mouseover(function(){  "+"\n"+
		"		document.body.style.cursor = \"hand\";"+"\n"+
		"	});"+"\n"+
		"	$(\"#aetitle"+number+"\").mouseout(function(){"+"\n"+
		"		document.body.style.cursor = \"default\";"+"\n"+
		"	});"+"\n";
		
		String add = "";
		String w = "false";
		// Turns border into a JavaScript true or false literal, fixed when init runs, for the
		// dialog's checkbox.
		if(border.equals("on")){
			w = "true";
		}else{
			w = "false";
		}
		
		// Opens the shared properties dialog with this box's computed colours; its colaenumber
		// field gets aet<number>, where AnalogObject puts the bare number.
		editorJavaScript += "	$(\"#aetitle"+number+"\").dblclick(function(event){"+"\n"+
		"		event.preventDefault();"+"\n"+
		"		$(\"#dlgRahmen\").attr(\"checked\","+w+");"+"\n"+
		"		$(\"#propsDlg\").css(\"top\",pageY + \"px\");"+"\n"+
		"		$(\"#propsDlg\").css(\"left\",pageX + \"px\");"+"\n"+
		"		$(\"#propsDlgTitle\").html(\"Comp Name "+number+"\");"+"\n"+		
		"		$(\"#colaenumber\").val(\"aet"+number+"\");"+"\n"+
		"		$(\"#bgcol\").val($(\"#aetitle"+number+"\").css(\"background-color\"));"+"\n"+
		"		$(\"#txtcol\").val($(\"#aetitle"+number+"\").css(\"color\"));"+"\n"+		
		"		$(\"#propsDlg\").fadeIn();"+"\n"+						
		"		$(\"#bgcol\").css(\"background-color\",$(\"#bgcol\").val());"+"\n"+
		"		$(\"#txtcol\").css(\"background-color\",$(\"#txtcol\").val());"+"\n"+
		add+	
		"	});"+"\n";

	}

	
	public int getNumber() {
		return number;
	}

	/**
	 * Only the field changes; html and scripts keep the old number, and only css follows at the
	 * next getCss call.
	 */
	public void setNumber(int number) {
		this.number = number;
	}

	
	/**
	 * Rebuilds css from the current fields on every call, overwriting the version from init.
	 */
	public String getCss() {
		if(border.equals("on")){
			 bordercontent = "	border-style:solid;\n"+
			"border-width:1px;\n"+
			"border-color:black;\n";
		}else{
			 bordercontent = "	border-style:solid;\n"+
			"border-width:0px;\n"+
			"border-color:black;\n";
		}
		css = "#aetitle"+number+"{ "+"\n"+
		"	position:absolute; "+"\n"+
		"	left:"+left+"px; "+"\n"+
		"	top:"+top+"px;  "+"\n"+
		"	width:"+width+"px; "+"\n"+
		"	height:"+height+"px; "+"\n"+
		"	line-height:"+height+"px;"+"\n"+
		bordercontent+
		"	font-family:Arial; "+"\n"+
		"	font-size:12px; "+"\n"+
		"	z-index:10; "+"\n"+
		"	background-color:"+backgroundcolor+"; "+"\n"+
		"	color:"+color+";"+"\n"+
		"	display:"+display+";"+"\n"+
		"}";
		return css;
	}	
	
}
