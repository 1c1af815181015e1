/*
 * Builds the HTML, CSS and editor jQuery for a status box with id "status" that starts with the
 * text OFFLINE. The constructor sets defaults, reads top, left and display from
 * "panels/panelstatus.obj" under the application directory, and always runs init. No getCss
 * override is declared here.
 */
package wf.panel.customize;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.Properties;

import util.WebConfig;

public class StatusObject extends BasicObject implements Serializable {

	public StatusObject() {

        // Defaults are set before loading, so any value not reached because of an exception keeps
        // them.
        preInit();

        try {
        	
            Properties p = new Properties();
            FileInputStream is = new FileInputStream(WebConfig.getAppDir()
                    + "/panels/panelstatus.obj");
            p.load(is);
            is.close();
            is = null;

            top = Integer.parseInt(p.getProperty("top", "30"));
            left = Integer.parseInt(p.getProperty("left", "30"));
            display = p.getProperty ("display", "none");
        } catch (Exception e) {
            // init still runs through the finally block after this return.
            return;
        } finally {
            init();
        }
		
	}
	
	/**
	 * display is set here, unlike in the other objects' preInit, so the constructor does not need
	 * to set it.
	 */
	private void preInit() {
		top = 30;
		left = 30;
		width = 150;
		height = 18;
		border = "on";
        display = "none";
	}

    private void init() {

        // Unlike the other panel objects, no border, colour or line-height is written, and the
        // font is 14px.
        css = "#status{\n" + "	position:absolute;\n" + "	left:" + left
                + "px;\n" + "	top:" + top + "px;\n" + "	width:" + width
                + "px;\n" + "	height:" + height + "px;\n"
                + "	font-family:Arial;\n" + "	font-size:14px;\n"
                + "	z-index:10;\n" + "	display:" + display + ";\n" + "}\n";
        html = "	<div title=\"Netzwerkstatus\" id=status align=center>OFFLINE</div>\n";
        javaScript = "	$(\"#status\").click(function(){"
        	+ "			loadApplet();"
        	+ "	});"
        	+ "	$(\"#status\").mouseover(function(){  "
        	+ "			document.body.style.cursor = \"hand\";"
        	+ "	});"
        	+ "	$(\"#status\").mouseout(function(){  "
        	+ "			document.body.style.cursor = \"default\";"
    		+ "	});";
        javaScript = "";
        // Each drop in the editor posts position and display to savestatus.jsp.
        editorJavaScript = "	$(\"#status\").draggable();\n";
        editorJavaScript += "	$( \"#status\" ).bind( \"dragstop\", function(event, ui) {\n"
	        + "		l = $(this).position().left;\n"
	        + "		t = $(this).position().top;\n"
	        + "		d = $(this).css(\"display\");\n"
	        + "		$.post(\"savestatus.jsp\", { \"left\": l, \"top\": t, \"display\": d } );\n"
	        + "	});\n";
        editorJavaScript += "	$(\"#status\").mouseover(function(){  \n"
	        + "		document.body.style.cursor = \"hand\";\n" 
	        + "	});\n"
            + "	$(\"#status\").mouseout(function(){\n"
	        + "		document.body.style.cursor = \"default\";\n"
	        + "	});\n";
        
    }	
	
  
}
