/*
 * Builds a strip of three labelled buttons and hands them out through getters so Main can attach
 * its click listeners; the panel itself reacts to no clicks.
 */
package client;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel {
	private JButton FilelistButton;
	private JButton GetFileButton;
	private JButton PutFileButton;
	private Main main;
	

	public ButtonPanel(){
		super();
		initGUI();
	}
	
	public ButtonPanel(Main m){
		super();
		main=m;
		initGUI();
	}
	
	private void initGUI() {
		try {
			this.setPreferredSize(new java.awt.Dimension(410, 36));
			{
				FilelistButton = new JButton();
				this.add(FilelistButton);
				FilelistButton.setText("getFilelist");
			}
			{
				GetFileButton = new JButton();
				this.add(GetFileButton);
				GetFileButton.setText("getFile:: airleader.gif");
			}
			{
				PutFileButton = new JButton();
				this.add(PutFileButton);
				PutFileButton.setText("PutFile:: test.txt");
			}
		} catch (Exception e) {
			// Any error while building is printed and swallowed, which can leave a partly built
			// panel.
			e.printStackTrace();
		}
	}
	public JButton getFilelistButton() {
		return FilelistButton;
	}
	
	/**
	 * Replaces only the field: the button already added to the panel stays on screen, so listeners
	 * attached to the new one react to nothing visible.
	 */
	public void setFilelistButton(JButton filelistButton) {
		this.FilelistButton = filelistButton;
	}
	
	public JButton getGetFileButton() {
		return GetFileButton;
	}
	
	public void setGetFileButton(JButton getFileButton) {
		this.GetFileButton = getFileButton;
	}
	
	public JButton getPutFileButton() {
		return PutFileButton;
	}
	
	public void setPutFileButton(JButton putFileButton) {
		this.PutFileButton = putFileButton;
	}

}
