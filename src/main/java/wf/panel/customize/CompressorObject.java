/*
 * Builds the page fragments for one numbered compressor element. The constructor sets default
 * geometry, then overlays top, left and display from a per-number properties file. init then
 * renders CSS, HTML and editor jQuery from those fields. The editor script makes the element
 * draggable and posts its new position and display to savecomp.jsp. getCss rebuilds the CSS from
 * the current fields on each call.
 */
package wf.panel.customize;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.Properties;

import util.WebConfig;

public class CompressorObject extends BasicObject implements Serializable{
 /**
  * Picks the properties file, the CSS id and the script selectors; for 3 the file is
  * panels/panelcomp3.obj and the id is #c3.
  */
 protected int number;


 public CompressorObject(int nr) {
  number=nr;
  preInit();

  display="none";
  // Any failure, such as a missing file or a non-numeric top, is swallowed. Fields parsed before
  // it keep their loaded values, the rest keep the preInit defaults, and finally still renders.
  try {
   Properties p=new Properties();
   FileInputStream is=new FileInputStream(WebConfig.getAppDir()+"/panels/panelcomp"+number+".obj");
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

 protected void preInit() {   
  width=30;
  height=30;
  left=30;
  top=30;
  display="none";     
 }

 protected void init() {
  
  
  css= "#c"+number+"{\n"+
  "	position:absolute;\n"+
  "	width:"+width+"px;\n"+
  "	height:"+height+"px;\n"+
  "	top:"+top+"px;\n"+
  "	left:"+left+"px;\n"+
  "	font-family:Arial;\n"+
  "	font-size:14px;\n"+
  "	z-index:10;\n"+
  "	display:"+display+";\n"+
  "}\n";
   // The inline 36px size takes precedence over the 30px width and height in the #c rule.
   html= "\t<div title='Compressor "+number+"' id=c"+number+" class=compressor align=center style='width:36px;height:36px;'>";
 
  // left and top at 50% with margins of -18px, half of the 36px box, centre the symbol image.
  html+="<div style='position:absolute;left:50%;top:50%;z-index:12;margin-left:-18px;margin-top:-18px;width:36px;height:36px;' id=symbol"+number+"><img src='../images/alfront/Nichtda.gif'></div>";
  html+="<div class=venti  id=venti"+number+"><img class=ventiimg src='../images/ventilator.png'></div>";
  html+="</div>\n";


 

  javaScript=  "";

  editorJavaScript=  "	$(\"#c"+number+"\").draggable();\n";
  editorJavaScript+=  "	$( \"#c"+number+"\" ).bind( \"dragstop\", function(event, ui) {\n"+
  "		l = $(this).position().left;\n"+
  "		t = $(this).position().top;\n"+
  "		d = $(this).css(\"display\");\n"+
  "		$.post(\"savecomp.jsp\", { \"left\": l, \"top\": t, \"display\": d, \"number\": "+number+" } );\n"+
  "	});\n";

  
  editorJavaScript+="	$(\"#c"+number+"\").mouseover(function(){  \n"+
  "		document.body.style.cursor = \"hand\";\n"+
  "	});\n"+
  "	$(\"#c"+number+"\").mouseout(function(){\n"+
  "		document.body.style.cursor = \"default\";\n"+
  "	});\n";


 }

 public String getCss() {
  css= "#c"+number+"{\n"+
  "	position:absolute;\n"+
  "	width:"+width+"px;\n"+
  "	height:"+height+"px;\n"+
  "	top:"+top+"px;\n"+
  "	left:"+left+"px;\n"+
  "	font-family:Arial;\n"+
  "	font-size:14px;\n"+
  "	z-index:10;\n"+
  "	display:"+display+";\n"+
  "}\n";

  return(css);

 }
 public int getNumber() {
  return number;
 }
 public void setNumber(int number) {
  this.number = number;
 }
}
