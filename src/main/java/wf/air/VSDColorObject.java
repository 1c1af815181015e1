package wf.air;

import java.awt.Color;

/**
 * The colour of one VSD compressor: its number, the colour and the colour's name.
 */
public class VSDColorObject {

	protected String nr = "";
	protected Color color = Color.black;
	protected String farbe = "black";

	public VSDColorObject() {
	}

	public void setNr(String n) {
		nr = n;
	}

	public void setColor(Color c) {
		color = c;
	}

	public void setFarbe(String f) {
		farbe = f;
	}

	public Color getColor() {
		return color;
	}
}
