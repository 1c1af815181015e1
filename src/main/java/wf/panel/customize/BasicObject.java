package wf.panel.customize;

import java.io.Serializable;

/**
 * Common fields of the panel objects: position and size in px, colours, border ("on"/"off"),
 * display and the html, css and JavaScript each object builds. The texts start empty.
 */
public class BasicObject implements Serializable {
	protected int top = 0;
	protected int left = 0;
	protected int width = 0;
	protected int height = 0;
	protected String color = "";
	protected String backgroundcolor = "";
	protected String border = "";
	protected String css = "";
	protected String display = "";
	protected String html = "";
	protected String javaScript = "";
	protected String editorJavaScript = "";

	public BasicObject() {
	}

	public String getCss() {
		return css;
	}
}
