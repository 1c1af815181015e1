/*
 * Builds the HTML, CSS and jQuery snippets for one numbered counter box, whose number sets both
 * the element id "mmz<number>" and the properties file that places it. The constructor stores the
 * number and lets preInit set defaults. It then overrides them from "panels/mmz<number>.obj" under
 * the application directory and always ends in init, which fills the html, css and script fields.
 * getCss rebuilds the stylesheet from the fields' values at the time it is called.
 */
package wf.panel.customize;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.Properties;

import util.WebConfig;

public class MasterZaehlerObject extends BasicObject implements Serializable {

	/**
	 * init always puts a 1px border here, whatever the border field says; getCss replaces it
	 * according to that field.
	 */
	private String bordercontent = "";
	

	protected int number = 0;
	
	private void preInit() {
		top = 30;
		left = 30;
		width = 100;
		height = 18;
		backgroundcolor = "#eeffff";
		// Yellow survives only if loading stops before the backgroundcolor line; otherwise the
		// file's value, or "#eeffff", replaces it.
		if ( number == 1 ) {
			backgroundcolor = "yellow";
		}
		border = "on";
		color = "black";
        display = "none";		
	}
	
    public MasterZaehlerObject(int nr) {
    	

        number = nr;
        preInit();
        display = "none";
        
        try {
        	
            Properties p = new Properties();
            FileInputStream is = new FileInputStream(WebConfig.getAppDir()
                    + "/panels/mmz" + number + ".obj");
            p.load(is);
            is.close();
            is = null;

            // Assignments run in order, so a bad left value keeps top from the file and leaves the
            // later fields at their defaults.
            top = Integer.parseInt(p.getProperty("top", "30"));
            left = Integer.parseInt(p.getProperty("left", "30"));
            display = p.getProperty ("display", "none");
            backgroundcolor = p.getProperty("backgroundcolor", "#eeffff");
            color = p.getProperty("color", "#000000");
            border = p.getProperty("border", "on");

        } catch (Exception e) {
            // The finally block still runs after this return, so init builds the output from
            // defaults when the file is missing or malformed.
            return;
        } finally {
            init();
        }
    }

    private void init() {
    	
    	
        html = "<div title=\"Counter AE " + number + 
        "\" id=mmz" + number + " align=center></div>\n";
        
		bordercontent = "	border-style:solid;\n"
			+ "border-width:1px;\n"
			+ "border-color:black;\n";
        
        css = "#mmz" + number + "{ \n"
            + "	position:absolute; \n"
            + "	left:" + left + "px; \n"
            + "	top:" + top + "px;  \n"
            + "	width:" + width + "px; \n"
            + "	height:" + height + "px; \n"
            + "	line-height:" + height + "px;\n"
            + bordercontent
            + "	font-family:Arial; \n"
            + "	font-size:12px; \n"
            + "	z-index:10; \n"
            + "	background-color:" + backgroundcolor + "; \n"
            + "	color:" + color + ";\n"
            + "	display:" + display + ";\n"
            + "}";
        
        javaScript = "";
        // Each drop in the editor posts the position, the display value and the counter number to
        // savemmz.jsp.
        editorJavaScript = "	$(\"#mmz" + number + "\").draggable();\n"
            + "	$( \"#mmz" + number + "\" ).bind( \"dragstop\", function(event, ui) {\n"
            + "		l = $(this).position().left;\n"
            + "		t = $(this).position().top;\n"
            + "		d = $(this).css(\"display\");\n"
            + "		$.post(\"savemmz.jsp\", { \"left\": l, \"top\": t, \"display\": d, \"number\" : " + number + " } );\n"
            + "	});\n";
        editorJavaScript += "	$(\"#mmz" + number + "\").mouseover(function(){  \n"
            + "		document.body.style.cursor = \"hand\";\n"
            + "	});\n"
            + "	$(\"#mmz" + number + "\").mouseout(function(){\n"
            + "		document.body.style.cursor = \"default\";\n"
            + "	});\n";
        
        
        
        String add = "";
        String w = "false";
        
        // Inserted as a bare JavaScript true or false, so the dialog's border checkbox mirrors the
        // setting at init time.
        if ( border.equals("on") ) {
        	w = "true";
        } else {
        	w = "false";
        }
        
        editorJavaScript += 
        	"	$(\"#mmz" + number + "\").dblclick(function(event){\n"
            + "		event.preventDefault();\n"
            + "		$(\"#dlgRahmen\").attr(\"checked\"," + w + ");\n"
            + "		$(\"#propsDlg\").css(\"top\",pageY + \"px\");\n"
            + "		$(\"#propsDlg\").css(\"left\",pageX + \"px\");\n"
            + "		$(\"#propsDlgTitle\").html(\"Counter " + number + "\");\n"
            + "		$(\"#colaenumber\").val(\"mmz" + number + "\");\n"
            + "		$(\"#bgcol\").val($(\"#mmz" + number + "\").css(\"background-color\"));\n"
            + "		$(\"#txtcol\").val($(\"#mmz" + number + "\").css(\"color\"));\n"
            + "		$(\"#propsDlg\").fadeIn();\n"
            + "		$(\"#bgcol\").css(\"background-color\",$(\"#bgcol\").val());\n"
            + "		$(\"#txtcol\").css(\"background-color\",$(\"#txtcol\").val());\n"            
            + add
            + "	});\n";
        	            

        // For even numbers modul is (number - 4) / 2, and for odd ones that truncated quotient
        // plus 0.7, then rounded. For example, 8 gives 2 and 7 gives 1.7, rounded to 2, so each
        // odd number shares the value of the next even one.
        int modul = 0;
        float temp = 0.0f;
        int rest = number % 2;
        
        // integer division before the conversion to float
        if (rest == 0) {
            temp = (number - 4) / 2;
        } else {
            temp = (number - 4) / 2 + 0.7f;
        }

        modul = Math.round(temp);

        // Number 1 gives -1 + 0.7, which rounds to 0, and number 4 gives 0; both become 1.
        if (modul == 0) {
            modul = 1;
        }

        // Clicking the counter in the viewer calls loadGraphMM with its number and modul.
        javaScript += "	$(\"#mmz" + number + "\").mouseover(function(){  \n"
                + "		document.body.style.cursor = \"hand\";\n" + "	});\n"
                + "	$(\"#mmz" + number + "\").mouseout(function(){\n"
                + "		document.body.style.cursor = \"default\";\n"
                + "	});\n" + "	$(\"#mmz" + number + "\").click(function(){\n"
                + "		loadGraphMM(" + number + "," + modul + ");\n"
                + "	});\n";


    }

	public int getNumber() {
		return number;
	}

	/**
	 * Only the field changes; html and scripts keep the old number, while the next getCss call
	 * already uses the new one.
	 */
	public void setNumber(int number) {
		this.number = number;
	}
	
	/**
	 * Border "on" gives a 1px border and any other value a 0px one; every other property is read
	 * from the fields at call time.
	 */
	@Override
	public String getCss() {

		if ( border.equals("on") ) {
			bordercontent = "	border-style:solid;\n"
				+ "border-width:1px;\n"
				+ "border-color:black;\n";
		} else {
			bordercontent = "	border-style:solid;\n"
				+ "border-width:0px;\n"
				+ "border-color:black;\n";						
		}
        css = "#mmz" + number + "{ \n"
            + "	position:absolute; \n"
            + "	left:" + left + "px; \n"
            + "	top:" + top + "px;  \n"
            + "	width:" + width + "px; \n"
            + "	height:" + height + "px; \n"
            + "	line-height:" + height + "px;\n"
            + bordercontent
            + "	font-family:Arial; \n"
            + "	font-size:12px; \n"
            + "	z-index:10; \n"
            + "	background-color:" + backgroundcolor + "; \n"
            + "	color:" + color + ";\n"
            + "	display:" + display + ";\n"
            + "}";
		return css;
	}
    

  
}
