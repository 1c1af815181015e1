/*
 * Builds a fixed-size Swing window that shows live readings from a web server and controls one
 * SyteVio polling client. Connect creates the client from the address field, which starts polling,
 * and after a short pause copies the client's module names into the list. Disconnect resets every
 * display to its start text and interrupts the client. While running, the client thread writes the
 * value labels and the text pane directly through the protected fields. Selecting a list entry
 * fills the text pane with that module's values from the client's latest data.
 */
package sytevio;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Swing frame for one export client. SyteVio reads and writes the protected fields
 * directly from its polling thread.
 */
public class Main extends JFrame {
  protected JPanel jPanel = null;
  protected JLabel VerbrauchTitel = null;
  /**
   * The value labels verbrauch, zeit, druck and AE2 to AE4 get the same start texts, "0,00" or
   * "00:00:00", in getJPanel and in disconnect. SyteVio overwrites them on each poll.
   */
  protected JLabel verbrauch = null;
  protected JLabel m3min = null;
  protected JLabel zeit = null;
  private JLabel drucktitel = null;
  private JLabel bar = null;
  protected JLabel druck = null;
  private JLabel ZeitLabel = null;
  private JLabel jLabel = null;
  private JTextField url = null;
  private JButton connectButton = null;
  /**
   * Null while offline; connect sets it and disconnect clears it. showModuleValues dereferences it
   * for any non-negative index.
   */
  protected SyteVio client = null;
  private JButton disconnectButton = null;
  /**
   * Holds module names in the order of client.modulList, so a list index is also an index into
   * that Vector.
   */
  protected JList jList = null;
  private JScrollPane jScrollPane = null;
  private JLabel AE2Titel = null;
  protected JLabel AE2 = null;
  private JLabel AE3Titel = null;
  protected JLabel AE3 = null;
  private JLabel AE4Titel = null;
  protected JLabel AE4 = null;
  private JScrollPane jScrollPane1 = null;
  /**
   * Shows the selected module's values; SyteVio sets its background to a status colour.
   */
  protected JTextPane Text = null;

  /**
   * This is the default constructor
   */
  public Main() {
	super();
	initialize();
  }

  /**
   * This method initializes this
   */
  private void initialize() {
    // Fixed size and no resizing, because the panel uses a null layout whose hard-coded bounds do
    // not follow the window.
    this.setSize(new Dimension(700, 372));
    this.setResizable(false);
    this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    this.setContentPane(getJPanel());
    this.setTitle("Airleader DataClient -- OFFLINE --");
  }

  /**
   * This method initializes jPanel	
   * 	
   * @return javax.swing.JPanel	
   */
  private JPanel getJPanel() {
	if (jPanel == null) {
	  AE4 = new JLabel();
	  AE4.setBounds(new Rectangle(585, 156, 47, 16));
	  AE4.setHorizontalAlignment(SwingConstants.CENTER);
	  AE4.setText("0,00");
	  AE4.setBackground(Color.white);
	  AE4Titel = new JLabel();
	  AE4Titel.setBounds(new Rectangle(511, 156, 60, 16));
	  AE4Titel.setText("AE4:");
	  AE3 = new JLabel();
	  AE3.setBounds(new Rectangle(584, 129, 48, 16));
	  AE3.setHorizontalAlignment(SwingConstants.CENTER);
	  AE3.setText("0,00");
	  AE3.setBackground(Color.white);
	  AE3Titel = new JLabel();
	  AE3Titel.setBounds(new Rectangle(511, 129, 62, 16));
	  AE3Titel.setText("AE3:");
	  AE2 = new JLabel();
	  AE2.setBounds(new Rectangle(585, 104, 45, 16));
	  AE2.setHorizontalAlignment(SwingConstants.CENTER);
	  AE2.setText("0,00");
	  AE2.setBackground(Color.white);
	  AE2Titel = new JLabel();
	  AE2Titel.setBounds(new Rectangle(511, 104, 61, 16));
	  AE2Titel.setText("AE2:");
	  jLabel = new JLabel();
	  jLabel.setBounds(new Rectangle(26, 12, 306, 16));
	  jLabel.setText("Adresse zum Webserver (inclusive Station):");
	  ZeitLabel = new JLabel();
	  ZeitLabel.setBounds(new Rectangle(510, 12, 63, 16));
	  ZeitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	  ZeitLabel.setText("Zeit:");
	  druck = new JLabel();
	  druck.setBounds(new Rectangle(586, 73, 40, 16));
	  druck.setHorizontalAlignment(SwingConstants.CENTER);
	  druck.setText("0,00");
	  druck.setBackground(Color.white);
	  bar = new JLabel();
	  bar.setBounds(new Rectangle(629, 73, 42, 16));
	  bar.setText("bar");
	  bar.setHorizontalAlignment(SwingConstants.RIGHT);
	  drucktitel = new JLabel();
	  drucktitel.setBounds(new Rectangle(509, 73, 70, 12));
	  drucktitel.setText("Netzdruck:");
	  zeit = new JLabel();
	  zeit.setBounds(new Rectangle(583, 12, 91, 16));
	  zeit.setHorizontalAlignment(SwingConstants.RIGHT);
	  zeit.setText("00:00:00");
	  m3min = new JLabel();
	  m3min.setBounds(new Rectangle(631, 46, 42, 16));
	  m3min.setHorizontalAlignment(SwingConstants.RIGHT);
	  m3min.setText("m3/min");
	  verbrauch = new JLabel();
	  verbrauch.setBounds(new Rectangle(587, 46, 40, 16));
	  verbrauch.setHorizontalAlignment(SwingConstants.CENTER);
	  verbrauch.setBackground(Color.white);
	  verbrauch.setText("0,00");
	  VerbrauchTitel = new JLabel();
	  VerbrauchTitel.setBounds(new Rectangle(510, 46, 69, 16));
	  VerbrauchTitel.setText("Verbrauch:");
	  jPanel = new JPanel();
	  // With no layout manager, each component is drawn only at the bounds given by setBounds, so
	  // every child needs explicit bounds.
	  jPanel.setLayout(null);
	  jPanel.add(VerbrauchTitel, null);
	  jPanel.add(verbrauch, null);
	  jPanel.add(m3min, null);
	  jPanel.add(zeit, null);
	  jPanel.add(drucktitel, null);
	  jPanel.add(bar, null);
	  jPanel.add(druck, null);
	  jPanel.add(ZeitLabel, null);
	  jPanel.add(jLabel, null);
	  jPanel.add(getUrl(), null);
	  jPanel.add(getConnectButton(), null);
	  jPanel.add(getDisconnectButton(), null);
	  jPanel.add(getJScrollPane(), null);
	  jPanel.add(AE2Titel, null);
	  jPanel.add(AE2, null);
	  jPanel.add(AE3Titel, null);
	  jPanel.add(AE3, null);
	  jPanel.add(AE4Titel, null);
	  jPanel.add(AE4, null);
	  jPanel.add(getJScrollPane1(), null);
	}
	return jPanel;
  }

  /**
   * This method initializes url	
   * 	
   * @return javax.swing.JTextField	
   */
  private JTextField getUrl() {
	if (url == null) {
	  url = new JTextField();
	  url.setBounds(new Rectangle(27, 34, 432, 20));
	  url.setText("http://localhost:8080/lmf");
	}
	return url;
  }

  /**
   * This method initializes connectButton	
   * 	
   * @return javax.swing.JButton	
   */
  private JButton getConnectButton() {
	if (connectButton == null) {
	  connectButton = new JButton();
	  connectButton.setBounds(new Rectangle(29, 63, 156, 18));
	  connectButton.setActionCommand("Connect");
	  connectButton.setText("Connect");
	  connectButton.addActionListener(new ActionListener() { 
		public void actionPerformed(ActionEvent e) {
		  connect();
		}
	  });
	}
	return connectButton;
  }

  /**
   * Starts a client for the address in the field and swaps the buttons so only Disconnect is
   * enabled. The SyteVio constructor starts its thread at once. The half-second pause on this
   * thread gives the first poll time to fill modulList before it is copied. Names the client finds
   * after the copy are not added to this list.
   */
  protected void connect() {
	this.setTitle("Airleader DataClient ** ONLINE **");
	connectButton.setEnabled(false);
	disconnectButton.setEnabled(true);
	this.client = new SyteVio(url.getText(),this);
	try {
		 Thread.sleep(500);
	}
	catch(Exception e) {
	}
	DefaultListModel listModel1 = new DefaultListModel(); 
	for(int i = 0; i < client.modulList.size(); i++) {
      listModel1.addElement(client.modulList.elementAt(i));
	} 
	jList.setModel(listModel1);
  }
  
  /**
   * This method initializes disconnectButton	
   * 	
   * @return javax.swing.JButton	
   */
  private JButton getDisconnectButton() {
	if (disconnectButton == null) {
	  disconnectButton = new JButton();
	  disconnectButton.setBounds(new Rectangle(197, 63, 156, 18));
	  disconnectButton.setText("Disconnect");
	  disconnectButton.setEnabled(false);
	  disconnectButton.setActionCommand("Connect");
	  disconnectButton.addActionListener(new ActionListener() { 
		public void actionPerformed(ActionEvent e) {
		  disconnect();
		}
	  });
	}
	return disconnectButton;
  }

  /**
   * Returns the window to its offline state: an empty list, start texts in every value label, and
   * an empty white text pane. destroy interrupts the client thread, which returns from run once
   * its sleep is interrupted. The reference is then dropped, and this thread waits one second.
   */
  protected void disconnect() {
	// clear lists
	jList.setModel(new DefaultListModel()); 
	// setzte werte zurück
	this.setTitle("Airleader DataClient -- OFFLINE --");
	connectButton.setEnabled(true);
	disconnectButton.setEnabled(false);
	zeit.setText("00:00:00");
	verbrauch.setText("0,00");
	druck.setText("0,00");
	AE2.setText("0,00");
	AE3.setText("0,00");
	AE4.setText("0,00");
	Text.setText("");
	Text.setBackground(Color.white);
	client.destroy();
	client = null;
	try {
		 Thread.sleep(1000);
	}
	catch(Exception e) {
	}
  }

  /**
   * This method initializes jList	
   * 	
   * @return javax.swing.JList	
   */
  private JList getJList() {
	if (jList == null) {
	  jList = new JList();
	  // Single selection, so getSelectedIndex names the one module whose values are shown.
	  jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	  jList.addListSelectionListener(new ListSelectionListener() { 
		public void valueChanged(ListSelectionEvent e) {
		  int index = jList.getSelectedIndex();
		  showModuleValues(index);
		}
	  });
	}
	return jList;
  }

  /**
   * Looks up the name at the list index in client.modulList and shows getModulVals for it in the
   * text pane. Called from the list listener and, after each poll, from the polling thread. JList
   * reports -1 when nothing is selected, which includes when setModel clears the selection. That
   * case leaves the pane unchanged.
   */
  public void showModuleValues(int mod) {
    if(mod >= 0) {
      String name = (String) client.modulList.elementAt(mod);
      Text.setText(client.getModulVals(name));
    }
  }
  
  /**
   * This method initializes jScrollPane	
   * 	
   * @return javax.swing.JScrollPane	
   */
  private JScrollPane getJScrollPane() {
	if (jScrollPane == null) {
	  jScrollPane = new JScrollPane();
	  jScrollPane.setBounds(new Rectangle(29, 93, 156, 225));
	  jScrollPane.setViewportView(getJList());
	}
	return jScrollPane;
  }

  /**
   * This method initializes jScrollPane1	
   * 	
   * @return javax.swing.JScrollPane	
   */
  private JScrollPane getJScrollPane1() {
	if (jScrollPane1 == null) {
	  jScrollPane1 = new JScrollPane();
	  jScrollPane1.setBounds(new Rectangle(197, 93, 259, 223));
	  jScrollPane1.setViewportView(getText());
	}
	return jScrollPane1;
  }

  /**
   * This method initializes Text	
   * 	
   * @return javax.swing.JTextPane	
   */
  private JTextPane getText() {
	if (Text == null) {
	  Text = new JTextPane();
	  Text.setBackground(Color.white);
	  Text.setFont(new Font("Dialog", Font.BOLD, 12));
	}
	return Text;
  }

  /**
   * Creates and shows the window; nothing is polled until Connect is pressed.
   */
  public static void main(String [] args) {
	Main m = new Main();
	m.show();
  }
}
