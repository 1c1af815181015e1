/*
 * Applet of zero size that only opens the test window, aimed at localhost port 10050.
 */
package client;

import javax.swing.JApplet;

public class TestApplet extends JApplet {

	public TestApplet() {
		super();
		this.setSize(0,0);
	}
	
	public void init(){
		Main m=new Main("localhost","10050");
		m.show();
	}

	public static void main(String[] args) {
	}

}
