/*
 * Renders the single consumption box, which has no number and always uses the id verbrauch.
 * Defaults come from preInit, then position, display, colours and border from
 * panels/panelconsum.obj, and init builds the HTML, CSS and scripts. In the editor the box drags,
 * saves through saveconsum.jsp without a number, and opens the shared properties dialog on
 * double-click. On the normal page a click calls loadGraphMM(-1). getCss recomputes the rule and
 * takes the border width from border.
 */
package wf.panel.customize;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.Properties;

import util.WebConfig;

public class ConsumptionObject extends BasicObject implements Serializable {
 private String bordercontent="";
 /**
  * display is not set here; the constructor assigns none right after this call.
  */
 private void preInit() {
	 top=30;
		left=30;
		width=150;
		height=18;
		border="on";
		backgroundcolor="#eeffff";
		color="black";
		
} 

 public ConsumptionObject() {
	 preInit();
	 display="none";

		// Errors are swallowed as in the other panel objects. Without the file, backgroundcolor
		// stays #eeffff and color stays black; a file that lacks color yields #000000.
		try {
			Properties p=new Properties();
			FileInputStream is=new FileInputStream(WebConfig.getAppDir()+"/panels/panelconsum.obj");
			p.load(is);
			is.close();
			is=null;
			
			top=Integer.parseInt(p.getProperty("top","30"));
			left=Integer.parseInt(p.getProperty("left","30"));
		     display=p.getProperty("display","none");
		     backgroundcolor=p.getProperty("backgroundcolor", "#eeffff");
		     color=p.getProperty("color", "#000000");
		     border=p.getProperty("border", "on");
		     
		} catch (Exception e) { 
		
		}
		finally {
		init();
		}
 }
 
 private void init() {
	 html= "<div title=\"\" id=verbrauch align=center>Consum</div>\n";
	 
	 // bordercontent has no leading tab because the rule adds one in front of it, so both branches
	 // in getCss keep that same shape.
	 bordercontent= "border-style:solid;\n	border-width:1px;\n	border-color:black;\n";
	 
	  css=   "#verbrauch{\n"+
	  "	position:absolute;\n"+
	  "	left:"+left+"px;\n"+
	  "	top:"+top+"px;\n"+
	  "	width:"+width+"px;\n"+
	  "	height:"+height+"px;\n"+
	  "	line-height:" + height+ "px;\n" +
	  "	"+bordercontent +
	  "	font-family:Arial;\n"+
	  "	font-size:12px;\n"+
	  "	z-index:10;\n"+
	  "	display:"+display+";\n"+
	  "	background-color:"+backgroundcolor+";\n"+
	  "	color:"+color+";\n"+
	  "}\n";
	 
	 javaScript=  "";
	 	 
	  editorJavaScript=  "	$(\"#verbrauch\").draggable();\n";
	  editorJavaScript+=  "	$( \"#verbrauch\" ).bind( \"dragstop\", function(event, ui) {\n"+
	  "		l = $(this).position().left;\n"+
	  "		t = $(this).position().top;\n"+
	  "		d = $(this).css(\"display\");\n"+
	  "		$.post(\"saveconsum.jsp\", { \"left\": l, \"top\": t, \"display\": d } );\n"+
	  "	});\n";

	  
	  editorJavaScript+="	$(\"#verbrauch\").mouseover(function(){  \n"+
	  "		document.body.style.cursor = \"hand\";\n"+
	  "	});\n"+
	  "	$(\"#verbrauch\").mouseout(function(){\n"+
	  "		document.body.style.cursor = \"default\";\n"+
	  "	});\n";
	  		
		  	String add,w;
		  	
	           
	               add="";           

	          

	             w="false";

	           // w becomes a JavaScript boolean literal in the dialog script, so the dialog
	           // checkbox mirrors border.
	           if (border.equals("on")) {w="true";}
	           else {w="false";}
	            				
				
				// With no number to show, the dialog title is set to a non-breaking space and
				// colaenumber to verbrauch.
				editorJavaScript+= "	$(\"#verbrauch\").dblclick(function(event){\n"+
	            "		event.preventDefault();\n"+
	            "		$(\"#dlgRahmen\").attr(\"checked\","+w+");\n"+
				"		$(\"#propsDlg\").css(\"top\",pageY + \"px\");\n"+
	            "		$(\"#propsDlg\").css(\"left\",pageX + \"px\");\n"+
				"		$(\"#propsDlgTitle\").html(\"&nbsp;\");\n"+
				"		$(\"#colaenumber\").val(\"verbrauch\");\n"+
				"		$(\"#bgcol\").val($(\"#verbrauch\").css(\"background-color\"));\n"+		    
				"		$(\"#txtcol\").val($(\"#verbrauch\").css(\"color\"));\n"+
					
				"		$(\"#propsDlg\").fadeIn();\n"+
	            "		$(\"#bgcol\").css(\"background-color\",$(\"#bgcol\").val());\n"+
	            "		$(\"#txtcol\").css(\"background-color\",$(\"#txtcol\").val());\n"+
				add+
				"	});\n";
	 
	  // Unlike the editor script, the page script also adds a click handler that calls loadGraphMM
	  // with -1.
	  javaScript+="	$(\"#verbrauch\").mouseover(function(){  \n"+
	  "		document.body.style.cursor = \"hand\";\n"+
	  "	});\n"+
	  "	$(\"#verbrauch\").mouseout(function(){\n"+
	  "		document.body.style.cursor = \"default\";\n"+
	  "	});\n"+
	  "	$(\"#verbrauch\").click(function(){\n" +
	  "\t\tloadGraphMM(-1);\n"+
	  "	});\n";

 }
 
 public String getCss() {
	 // on gives 1px; any other value keeps the style lines with a width of 0px.
	 if (border.equals("on")) {	
		 bordercontent= "border-style:solid;\n	border-width:1px;\n	border-color:black;\n";
	 }
	 else {
		 bordercontent= "border-style:solid;\n	border-width:0px;\n	border-color:black;\n"; 
	 }
	  
	 
  css=   "#verbrauch{\n"+
  "	position:absolute;\n"+
  "	left:"+left+"px;\n"+
  "	top:"+top+"px;\n"+
  "	width:"+width+"px;\n"+
  "	height:"+height+"px;\n"+
  "	line-height:" + height +"px;\n" +
  "	"+bordercontent+
  "	font-family:Arial;\n"+
  "	font-size:12px;\n"+
  "	z-index:10;\n"+
  "	display:"+display+";\n"+
  "	background-color:"+backgroundcolor+";\n"+
  "	color:"+color+";\n"+
  "}\n";

  
  return(css);
 }
}
