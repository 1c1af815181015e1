/*
 * Builds the HTML for an empty div at the given pixel offsets, with absolute positioning, z-index
 * 1000 and any extra CSS appended; getHTML returns it.
 */
package wf.hmi;

public class TextBlock {

	public TextBlock(String name, int left, int top, String addStyle) {
		this.left = left; 
		this.top = top; 
		this.name = name; 
		if(addStyle!=null) {
			this.style = addStyle;
		}
		else style = ""; 
		divStart = "<div id='"+name+"' style='position:absolute;left:"+left+
				"px;top:"+top+"px;z-index:1000;"+style+"'>"; 
		divEnd = "</div>"; 
	}
	
	public String getHTML() {
		return divStart + divEnd; 
	}
	
	protected int left, top; 
	protected String name; 
	private String divStart, divEnd; 
	private String style; 
}
