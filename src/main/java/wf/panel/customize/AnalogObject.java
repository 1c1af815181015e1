/*
 * Produces the HTML, CSS and jQuery snippets for one numbered analog box on a panel, storing them
 * in inherited fields. The constructor sets defaults, overrides them from
 * panels/panelae<number>.obj when that file reads cleanly, then always calls init to render every
 * string. The editor script makes the box draggable and posts each new position to saveae.jsp,
 * while the normal script calls loadGraphMM with a module index derived from the number. getCss
 * rebuilds only the CSS from current fields.
 */
package wf.panel.customize;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.Properties;

import util.WebConfig;

public class AnalogObject extends BasicObject implements Serializable {

	private String bordercontent = "";
	protected int number = 0;
	
	/**
	 * Must run after number is set, since box 1 gets a yellow background.
	 */
	private void preInit(){
		top = 30;
		left = 30;
		width = 100;
		height = 18;		
		backgroundcolor = "#eeffff";
		if(number == 1){
			backgroundcolor = "yellow";
		}
		border = "on";
		color = "black";	
		display = "none";
	}

	
	public AnalogObject(int nr) {
		number = nr;
		preInit();
		display = "none";
				
		try{
			Properties p = new Properties();
			// On a missing or unreadable file, or a non-numeric top or left, the exception is
			// swallowed and unread fields keep their defaults; width and height are never read and
			// stay 100 by 18. Once the file loads, a missing backgroundcolor falls back to
			// #eeffff, so box 1 keeps yellow only when loading fails.
			FileInputStream is = new FileInputStream(WebConfig.getAppDir() + "/panels/panelae"+number +".obj");
			p.load(is);
			is.close();
			is = null;
	
			top = Integer.parseInt(p.getProperty("top", "30"));
			left = Integer.parseInt(p.getProperty("left", "30"));			
			display = p.getProperty("display","none");						
			backgroundcolor = p.getProperty("backgroundcolor", "#eeffff");
			color = p.getProperty("color", "#000000");
			border = p.getProperty("border", "on");
			
		}catch(Exception e){

		}finally{
			init();
		}
		
	}

	
	private void init(){
		// The CSS built here always has a 1px border; border is taken into account only by getCss.
		html =  "<div title=\"\" id=ae"+ number +" align=center></div>\n";
		
		bordercontent = "	border-style:solid;\n"+
		"border-width:1px;\n"+
		"border-color:black;\n";

		css = "#ae"+number+"{ "+"\n"+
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
		
		editorJavaScript = "	$(\"#ae"+number+"\").draggable();"+"\n";
		editorJavaScript += "	$( \"#ae"+number+"\" ).bind( \"dragstop\", function(event, ui) {"+"\n"+
		"		l = $(this).position().left;"+"\n"+
		"		t = $(this).position().top;"+"\n"+
		"		d = $(this).css(\"display\");"+"\n"+			
		"		$.post(\"saveae.jsp\", { \"left\": l, \"top\": t, \"display\": d, \"number\" : "+number+" } );"+"\n"+
		"	});"+"\n";
		
			
		editorJavaScript += "	$(\"#ae"+number+"\").mouseover(function(){  "+"\n"+
		"		document.body.style.cursor = \"hand\";"+"\n"+
		"	});"+"\n"+
		"	$(\"#ae"+number+"\").mouseout(function(){"+"\n"+
		"		document.body.style.cursor = \"default\";"+"\n"+
		"	});"+"\n";
		
		String add = "";
		String w = "false";
		// The border state becomes a JavaScript true or false literal, so the dialog checkbox
		// shows border as it was when init ran.
		if(border.equals("on")){
			w = "true";
		}else{
			w = "false";
		}
		
		
		
		// Double-click fills the shared properties dialog with this box's number and its computed
		// colours, then fades it in.
		editorJavaScript += "	$(\"#ae"+number+"\").dblclick(function(event){"+"\n"+
		"		event.preventDefault();"+"\n"+
		"		$(\"#dlgRahmen\").attr(\"checked\","+w+");"+"\n"+		
		"		$(\"#propsDlg\").css(\"top\",pageY + \"px\");"+"\n"+
		"		$(\"#propsDlg\").css(\"left\",pageX + \"px\");"+"\n"+
		"		$(\"#propsDlgTitle\").html(\"AE "+number+"\");"+"\n"+		
		"		$(\"#colaenumber\").val(\""+number+"\");"+"\n"+
		"		$(\"#bgcol\").val($(\"#ae"+number+"\").css(\"background-color\"));"+"\n"+
		"		$(\"#txtcol\").val($(\"#ae"+number+"\").css(\"color\"));"+"\n"+		
		"		$(\"#propsDlg\").fadeIn();"+"\n"+					
		"		$(\"#bgcol\").css(\"background-color\",$(\"#bgcol\").val());"+"\n"+
		"		$(\"#txtcol\").css(\"background-color\",$(\"#txtcol\").val());"+"\n"+
		add+	
		"	});"+"\n";
		
		
		int modul = 0;
		float temp = 0;
		// Pairs numbers into modules through integer division: 9 gives (5/2)+0.7 = 2.7, rounded to
		// 3, and 10 gives 6/2 = 3; likewise 5 and 6 give 1, 7 and 8 give 2. Number 4 gives 0,
		// which the guard below turns into 1.
		int rest = number % 2;
		if(rest == 0){			
			temp = (number-4)/2;
			
		}else{
			temp = ((number-4)/2)+0.7f;
		}
		modul = Math.round(temp);
		
		if(modul == 0){
			modul = 1;
		}
		
		
		javaScript =  javaScript + 
		"	$(\"#ae"+number+"\").mouseover(function(){  "+"\n"+
		"		document.body.style.cursor = \"hand\";"+"\n"+
		"	});"+"\n"+
		"	$(\"#ae"+number+"\").mouseout(function(){"+"\n"+
		"		document.body.style.cursor = \"default\";"+"\n"+
		"	});"+"\n";
		javaScript += "	$(\"#ae"+number+"\").click(function(){"+"\n"+
		"		loadGraphMM("+number+","+modul+");"+"\n"+
		"	});"+"\n";
		
	}

	public int getNumber() {
		return number;
	}
	/**
	 * Only the field changes; html and scripts keep the old id, and css picks up the new one at
	 * the next getCss call.
	 */
	public void setNumber(int number) {
		this.number = number;
	}
	
	public String getCss() {
		// Any border value other than "on" yields a 0px border; the rebuilt string also overwrites
		// the css from init.
		if(border.equals("on")){
			 bordercontent = "	border-style:solid;\n"+
			"border-width:1px;\n"+
			"border-color:black;\n";
		}else{
			 bordercontent = "	border-style:solid;\n"+
			"border-width:0px;\n"+
			"border-color:black;\n";
		}
		css = "#ae"+number+"{ "+"\n"+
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
