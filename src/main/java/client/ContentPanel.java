/*
 * Lays out two scrollable text panes, an upper one for outgoing request text and a lower one for
 * replies; Main fills both through the getters.
 */
package client;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class ContentPanel extends JPanel {
	private JScrollPane jScrollPane1;
	private JTextPane ReceivePane;
	private JScrollPane sp2;
	private JTextPane SendText;
	private Main main;

	public ContentPanel(){
		super();
		initGUI();
	}
	
	public ContentPanel(Main m){
		super();
		main=m;
		initGUI();
	}
	
	private void initGUI() {
		try {
			{
				BorderLayout thisLayout = new BorderLayout();
				this.setLayout(thisLayout);
				this.setPreferredSize(new java.awt.Dimension(596, 264));
				{
					// CENTER takes whatever height SOUTH leaves, so resizing the window changes
					// the send pane while the receive pane keeps its preferred 155 pixel height.
					jScrollPane1 = new JScrollPane();
					this.add(jScrollPane1, BorderLayout.CENTER);
					jScrollPane1.setPreferredSize(new java.awt.Dimension(596, 163));
					{
						SendText = new JTextPane();
						jScrollPane1.setViewportView(SendText);
						SendText.setPreferredSize(new java.awt.Dimension(593, 161));
					}
				}
				{
					sp2 = new JScrollPane();
					this.add(sp2, BorderLayout.SOUTH);
					sp2.setPreferredSize(new java.awt.Dimension(596, 155));
					{
						ReceivePane = new JTextPane();
						sp2.setViewportView(ReceivePane);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public JTextPane getReceivePane() {
		return ReceivePane;
	}
	
	/**
	 * Only swaps the field; the pane already shown inside sp2 is not replaced.
	 */
	public void setReceivePane(JTextPane receivePane) {
		this.ReceivePane = receivePane;
	}
	
	public JTextPane getSendText() {
		return SendText;
	}
	
	public void setSendText(JTextPane sendText) {
		this.SendText = sendText;
	}

}
