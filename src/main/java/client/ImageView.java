/*
 * Shows a single picture in a white, opaque label inside a dialog, which Main opens modally after
 * requesting an image file.
 */
package client;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class ImageView extends JDialog {
	private JLabel Bild;

	public ImageView() throws HeadlessException {
		super();
		initGUI();
	}
	
	public ImageView(Frame owner,boolean modal) throws HeadlessException {
		super(owner,modal);
		initGUI();
	}
	
	private void initGUI() {
		try {
			{
				Bild = new JLabel();
				getContentPane().add(getBild(), BorderLayout.CENTER);
				Bild.setBackground(new java.awt.Color(255,255,255));
				Bild.setOpaque(true);
			}
			this.setSize(592, 209);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public JLabel getBild() {
		return Bild;
	}

	/**
	 * The name is read as a file path, relative to the working directory when not absolute; a
	 * missing file leaves the label without an image rather than throwing.
	 */
	public void setIcon(String name) {
		ImageIcon icon=new ImageIcon(name);
		Bild.setIcon(icon);
	}

}
