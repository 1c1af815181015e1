/*
 * Builds the HTML, CSS and jQuery for a date and time box with id "uhr". The constructor sets
 * defaults and reads position, visibility, colours and border from "panels/paneluhr.obj" under the
 * application directory. It always finishes with init through the finally block, printing the
 * stack trace of any load failure first. init writes the markup, a stylesheet with a fixed 1px
 * border, and the editor's drag, cursor and property-dialog handlers. getCss rebuilds the
 * stylesheet from the current border setting.
 */
package wf.panel.customize;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.Properties;

import util.WebConfig;

public class TimeObject extends BasicObject implements Serializable {

	/**
	 * Border declarations for the CSS; init always uses 1px, while getCss switches on the border
	 * field.
	 */
	private String bordercontent = "";
	
	private void preInit() {
		top = 30;
		left = 30;
		width = 150;
		height = 18;
		border = "on";
		backgroundcolor = "#ffffff";
		color = "#000000";
	}

    public TimeObject() {
    	
        preInit();
        // preInit does not set display, so it is set here and stays "none" if the file cannot be
        // read.
        display = "none";

        try {
        	
            Properties p = new Properties();
            FileInputStream is = new FileInputStream(WebConfig.getAppDir()
                    + "/panels/paneluhr.obj");
            p.load(is);
            is.close();
            is = null;
            
            // Each field is assigned in turn, so a bad top or left value stops the rest, and those
            // fields keep their preInit values.
            top = Integer.parseInt(p.getProperty("top", "30"));
            left = Integer.parseInt(p.getProperty("left", "30"));
            display = p.getProperty ("display", "none");
            backgroundcolor = p.getProperty("backgroundcolor", "#ffffff");
            color = p.getProperty("color", "#000000");
            border = p.getProperty("border", "on");

        } catch (Exception e) {
        	// After the trace, the return still triggers init in finally, so the box is built from
        	// defaults.
        	e.printStackTrace();
            return;
        } finally {
            init();
        }
        
    }
    
    private void init() {
        html = "<div title=\"Zeit\" id=uhr align=center>Datum Uhrzeit</div>\n";
        
		bordercontent = "border-style:solid;\n"
			+ "	border-width:1px;\n"
			+ "	border-color:black;\n";
        
        css = "#uhr{\n"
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
	        + "	background-color:" + backgroundcolor + ";\n"
	        + "	color:" + color + ";\n"            
	        + "	display:" + display + ";\n" 
	        + "}\n";
        
        javaScript = "";
        editorJavaScript = "$(\"#uhr\").draggable();\n";
        // Each drop in the editor posts position and display to saveuhr.jsp; colours and border
        // are not sent.
        editorJavaScript += "	$( \"#uhr\" ).bind( \"dragstop\", function(event, ui) {\n"
            + "		l = $(this).position().left;\n" 
            + "		t = $(this).position().top;\n"
            + "		d = $(this).css(\"display\");\n"
            + "		$.post(\"saveuhr.jsp\", { \"left\": l, \"top\": t, \"display\": d } );\n"
            + "	});\n";
        editorJavaScript += "	$(\"#uhr\").mouseover(function(){  \n"
            + "		document.body.style.cursor = \"hand\";\n"
            + "	});\n" + "	$(\"#uhr\").mouseout(function(){\n"
            + "		document.body.style.cursor = \"default\";\n"
            + "	});\n\n";
        
        String add = "";
        String w = "false";
        
        // Passed as a bare JavaScript literal, so the dialog's border checkbox reflects the border
        // value at init time.
        if ( border.equals("on") ) {
        	w = "true";
        } else {
        	w = "false";
        }
        
        // Double-click fills the shared property dialog with this box's id "uhr" and its current
        // computed colours; add is empty and appends nothing.
        editorJavaScript +=
        	"	$(\"#uhr\").dblclick(function(event){\n" 
            + "		event.preventDefault();\n" 
            + "		$(\"#dlgRahmen\").attr(\"checked\"," + w + ");\n"
            + "		$(\"#propsDlg\").css(\"top\",pageY + \"px\");\n" 
            + "		$(\"#propsDlg\").css(\"left\",pageX + \"px\");\n"
            + "		$(\"#propsDlgTitle\").html(\"Datum / Uhrzeit\");\n"
            + "		$(\"#colaenumber\").val(\"uhr\");\n"
            + "		$(\"#bgcol\").val($(\"#uhr\").css(\"background-color\"));\n"
            + "		$(\"#txtcol\").val($(\"#uhr\").css(\"color\"));\n"
            + "		$(\"#propsDlg\").fadeIn();\n"
            + "		$(\"#bgcol\").css(\"background-color\",$(\"#bgcol\").val());\n"
            + "		$(\"#txtcol\").css(\"background-color\",$(\"#txtcol\").val());\n"
            + add
            + "	});\n";
        
        
    }

	/**
	 * Rebuilt on each call: border "on" gives a 1px border, any other value a 0px one, and all
	 * other properties come from the fields as they are now.
	 */
	@Override
	public String getCss() {

		if ( border.equals("on") ) {
			bordercontent = "border-style:solid;\n"
				+ "	border-width:1px;\n"
				+ "	border-color:black;\n";
		} else {
			bordercontent = "border-style:solid;\n"	
				+ "	border-width:0px;\n"
				+ "	border-color:black;\n";						
		}
		
        css = "#uhr{\n"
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
            + "	background-color:" + backgroundcolor + ";\n"
            + "	color:" + color + ";\n"
            + "	display:" + display + ";\n" 
            + "}\n";
        
        return css;
	}
    

  
}
