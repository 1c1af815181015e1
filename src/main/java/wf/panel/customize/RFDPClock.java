/*
 * Builds the HTML, CSS and editor jQuery for a single 350px text box with element id "rfdbclock".
 * The constructor sets defaults, reads only top, left and display from "panels/panelrfdbclock.obj"
 * under the application directory, and always finishes with init. getCss rebuilds the stylesheet,
 * with a border only when border is "on".
 */
package wf.panel.customize;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.Properties;

import util.WebConfig;

public class RFDPClock extends BasicObject implements Serializable {

	private String bordercontent = "";
	
	private void preInit() {
		top = 30;
		left = 30;
		width = 350;
		height = 18;
		// Border is never read from the file, so unless it is changed elsewhere getCss emits no
		// border, although the CSS from init has one.
		border = "off";
	}

    public RFDPClock() {
    	
        preInit();
        // preInit leaves display alone, so it is set here before the file can override it.
        display = "none";
        
        try {
        	
            Properties p = new Properties();
            FileInputStream is = new FileInputStream(WebConfig.getAppDir()
                    + "/panels/panelrfdbclock.obj");
            p.load(is);
            is.close();
            is = null;

            top = Integer.parseInt(p.getProperty("top", "30"));
            left = Integer.parseInt(p.getProperty("left", "30"));
            display = p.getProperty ("display", "none");

        } catch (Exception e) {
            // The finally block still runs init after this return, so a missing or unparsable file
            // leaves the defaults in the output.
            return;
        } finally {
            init();
        }
    }

    private void init() {
    
        html = "<div title=\"Rangfolgen und Druckprofil\" id=rfdbclock align=center>Rang und Druckprofil</div>\n";
        
        bordercontent = "border-style:solid;\n"
        	+ "	border-width:1px;\n"
        	+ "	border-color:black;\n";
        
        css = "#rfdbclock{\n"
        	+ "	position:absolute;\n"
        	+ "	left:" + left + "px;\n"
        	+ "	top:" + top + "px;\n" 
        	+ "	width:" + width + "px;\n"
        	+ "	height:" + height + "px;\n"
        	+ "	line-height:" + height + "px;\n"
        	+ "	" + bordercontent
        	+ "	font-family:Arial;\n"
        	+ "	font-size:12px;\n" 
        	+ "	z-index:10;\n"
        	+ "	display:" + display + ";\n" 
        	+ "}\n";

        // There is no viewer script; the box responds only in the editor, where each drop posts
        // position and display to saverfdbclock.jsp.
        javaScript = "";
		editorJavaScript = "$(\"#rfdbclock\").draggable();\n";
		editorJavaScript += "	$( \"#rfdbclock\" ).bind( \"dragstop\", function(event, ui) {\n"
		    + "		l = $(this).position().left;\n" 
		    + "		t = $(this).position().top;\n"
		    + "		d = $(this).css(\"display\");\n"
		    + "		$.post(\"saverfdbclock.jsp\", { \"left\": l, \"top\": t, \"display\": d } );\n"
		    + "	});\n";
        editorJavaScript += "	$(\"#rfdbclock\").mouseover(function(){  \n"
                + "		document.body.style.cursor = \"hand\";\n" + "	});\n"
                + "	$(\"#rfdbclock\").mouseout(function(){\n"
                + "		document.body.style.cursor = \"default\";\n"
                + "	});\n";
        
    }

	@Override
	public String getCss() {

		if ( border.equals("on") ) {
			bordercontent = "border-style:solid;\n"
				+ "	border-width:1px;\n"
				+ "	border-color:black;\n";
		} else {
			// Off drops the declarations entirely, leaving just the tab that precedes
			// bordercontent in the CSS.
			bordercontent = "";
		}
		
        css = "#rfdbclock{\n"
	        	+ "	position:absolute;\n"
	        	+ "	left:" + left + "px;\n"
	        	+ "	top:" + top + "px;\n" 
	        	+ "	width:" + width + "px;\n"
	        	+ "	height:" + height + "px;\n"
	        	+ "	line-height:" + height + "px;\n"
	        	+ "	" + bordercontent
	        	+ "	font-family:Arial;\n"
	        	+ "	font-size:12px;\n" 
	        	+ "	z-index:10;\n"
	        	+ "	display:" + display + ";\n" 
	        	+ "}\n";
		
		return css;
	}
	
	

	

}
