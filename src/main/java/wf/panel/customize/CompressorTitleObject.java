/*
 * Renders the caption box for one numbered compressor. preInit sets size, colours, border and
 * hidden display, and the constructor overlays position, display, colours and border from
 * panels/comptitle<number>.obj. init then emits an empty div, its CSS and two scripts. The editor
 * script lets the box be dragged and posts each drop to savecomptitle.jsp. On double-click it
 * fills the shared properties dialog with this box's border flag and computed colours. getCss
 * recomputes the rule from the current fields and, unlike init, picks a 1px or 0px border from
 * border.
 */
package wf.panel.customize;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.Properties;

import util.WebConfig;

public class CompressorTitleObject extends BasicObject implements Serializable {
 private String bordercontent="";

private void preInit() {
	 top=30;
		left=30;
		width=130;
		height=18;
		backgroundcolor="#ffffff";
		border="on";
		color="black";
		display="none";
} 
/**
 * Only getCss reads number afresh; the html and script strings keep the number that was set when
 * init ran.
 */
protected int number=0;
 public CompressorTitleObject(int nr) {
  number=nr;
	 preInit();
	 display="none";
		// A missing file or a bad number is swallowed: values parsed before the failure stay, and
		// the rest keep the preInit defaults. If the file exists but has no color key, color
		// becomes #000000, not the preInit black.
		try {
			Properties p=new Properties();
			FileInputStream is=new FileInputStream(WebConfig.getAppDir()+"/panels/comptitle"+number+".obj");
			p.load(is);
			is.close();
			is=null;
			
			top=Integer.parseInt(p.getProperty("top","30"));
			left=Integer.parseInt(p.getProperty("left","30"));
		     display=p.getProperty("display","none");
		     backgroundcolor=p.getProperty("backgroundcolor", "#ffffff");
		     color=p.getProperty("color", "#000000");
		     border=p.getProperty("border", "on");
		     
		} catch (Exception e) { 
		
		}
		finally {
		init();
		}
 }
 
 private void init() {
	 html= "<div title=\"\" id=comptitle"+ number+" align=center></div>\n";
	 
	 // init always writes a 1px border, whatever border holds; only getCss honours border being
	 // off.
	 bordercontent= "	border-style:solid;\nborder-width:1px;\nborder-color:black;\n";
	 
	  css="#comptitle"+ number+"{ \n"+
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
	  "	background-color:"+backgroundcolor+"; \n"+
	  "	color:"+color+";\n"+
	  "	display:"+display+";\n"+
	   "}";
	 
	 javaScript=  "";
	 	 
	  editorJavaScript=  "	$(\"#comptitle"+number+"\").draggable();\n";
	  editorJavaScript+=  "	$( \"#comptitle"+number+"\" ).bind( \"dragstop\", function(event, ui) {\n"+
	  "		l = $(this).position().left;\n"+
	  "		t = $(this).position().top;\n"+
	  "		d = $(this).css(\"display\");\n"+
	  "		$.post(\"savecomptitle.jsp\", { \"left\": l, \"top\": t, \"display\": d, \"number\" : "+number+" } );\n"+
	  "	});\n";

	  
	  editorJavaScript+="	$(\"#comptitle"+number+"\").mouseover(function(){  \n"+
	  "		document.body.style.cursor = \"hand\";\n"+
	  "	});\n"+
	  "	$(\"#comptitle"+number+"\").mouseout(function(){\n"+
	  "		document.body.style.cursor = \"default\";\n"+
	  "	});\n";
	  
	  // The plain page script gets the same cursor handlers as the editor, but no drag or dialog
	  // behaviour.
	  javaScript+="	$(\"#comptitle"+number+"\").mouseover(function(){  \n"+
	  "		document.body.style.cursor = \"hand\";\n"+
	  "	});\n"+
	  "	$(\"#comptitle"+number+"\").mouseout(function(){\n"+
	  "		document.body.style.cursor = \"default\";\n"+
	  "	});\n";
	  		
		  	String add,w;
		  	
	           
	               add="";           

	          

	             w="false";

	           // w is spliced into the script as a bare JavaScript literal, so it must be exactly
	           // true or false.
	           if (border.equals("on")) {w="true";}
	           else {w="false";}
	            				
				
				
				// On double-click the dialog checkbox gets w and the dialog moves to pageY and
				// pageX. Its title becomes Comp Name plus the number, and colaenumber gets ct plus
				// the number (ct4 for 4). The colour inputs take the element's computed colours
				// and, after fadeIn, paint themselves with those values.
				editorJavaScript+= "	$(\"#comptitle"+number+"\").dblclick(function(event){\n"+
	            "		event.preventDefault();\n"+
	            "		$(\"#dlgRahmen\").attr(\"checked\","+w+");\n"+
				"		$(\"#propsDlg\").css(\"top\",pageY + \"px\");\n"+
	            "		$(\"#propsDlg\").css(\"left\",pageX + \"px\");\n"+
				"		$(\"#propsDlgTitle\").html(\"Comp Name "+number+"\");\n"+
				"		$(\"#colaenumber\").val(\"ct"+number+"\");\n"+
				"		$(\"#bgcol\").val($(\"#comptitle"+number+"\").css(\"background-color\"));\n"+		    
				"		$(\"#txtcol\").val($(\"#comptitle"+number+"\").css(\"color\"));\n"+
					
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
	  this.number = number;
	 }
 
 public String getCss() {
		 	
		 // on gives a 1px border; any other value, including off, keeps the style lines but sets
		 // the width to 0px.
		 if (border.equals("on")) {
		 bordercontent= "	border-style:solid;\nborder-width:1px;\nborder-color:black;\n";
		 }
		 else 	{
			 bordercontent= "	border-style:solid;\nborder-width:0px;\nborder-color:black;\n";
		 }
		 
		  css="#comptitle"+ number+"{ \n"+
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
			  "	background-color:"+backgroundcolor+"; \n"+
			  "	color:"+color+";\n"+
			  "	display:"+display+";\n"+
			   "}";	  	 

		  return(css);
		 }
}
