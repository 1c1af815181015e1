/*
 * Swing test window for a file server. It reads host and port from clientconf.props at startup and
 * writes them back when the window closes. Text fields at the top hold host, port and a file name,
 * and every key release there updates state and re-runs the button enabling rules. Each button
 * handler replaces the output pane's text with a command header and then calls the shared Control.
 * Control appends the server's response to the same pane, so each command's output replaces the
 * previous command's output.
 */
package client.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class Main extends javax.swing.JFrame {
	private JPanel TopPanel;
	private JPanel BottomPanel;
	private JScrollPane Scroller;
	private JButton DeleteButton;
	private JButton GetFileButton;
	private JButton PutFileButton;
	private JButton PutConfigFileButton;
	private JButton CurrentDataButton;
	private JButton FormatButton;
	private JLabel jLabel2;
	private JButton getFileListButton;
	private JTextField FilenameText;
	private JTextField PortText;
	private JTextField IPText;
	private JLabel jLabel3;
	private JLabel jLabel1;
	private JTextPane TextPanel;

	/**
	 * Field initializers run after super() and before the rest of this body, so host is "" and
	 * port is 0 by the time initClient runs.
	 */
	public Main() {
		super();
		this.setTitle("Test Client");
		BorderLayout thisLayout = new BorderLayout();
		this.getContentPane().setLayout(thisLayout);
		// Disposing on close fires windowClosed, and that is where the settings file is written.
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		{
			TopPanel = new JPanel();
			this.getContentPane().add(TopPanel, BorderLayout.NORTH);
			TopPanel.setPreferredSize(new java.awt.Dimension(637, 154));
			// With a null layout, every child below must be placed with setBounds in pixels or it
			// will not appear.
			TopPanel.setLayout(null);
			{
				jLabel1 = new JLabel();
				TopPanel.add(jLabel1);
				jLabel1.setBounds(7, 14, 105, 21);
				jLabel1.setText("IP-Adresse");
			}
			{
				jLabel2 = new JLabel();
				TopPanel.add(jLabel2);
				jLabel2.setBounds(7, 42, 105, 21);
				jLabel2.setText("Port");
			}
			{
				jLabel3 = new JLabel();
				TopPanel.add(jLabel3);
				jLabel3.setBounds(7, 70, 105, 21);
				jLabel3.setText("Filename");
			}
			{
				IPText = new JTextField();
				TopPanel.add(IPText);
				IPText.setBounds(77, 14, 259, 21);
				// initClient always sets this field to host, so this default is replaced before
				// the window is shown.
				IPText.setText("127.1.0.0");
				IPText.addKeyListener(new KeyAdapter() {
					public void keyReleased(KeyEvent evt) {
						IPTextKeyReleased(evt);
					}
				});
			}
			{
				getFileListButton = new JButton();
				TopPanel.add(getFileListButton);
				getFileListButton.setBounds(350, 7, 112, 28);
				getFileListButton.setText("getFileList");
				getFileListButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						getFileListButtonActionPerformed(evt);
					}
				});
			}
			{
				PortText = new JTextField();
				TopPanel.add(PortText);
				PortText.setBounds(77, 42, 77, 21);
				// Also replaced by initClient, which leaves the field blank when port is 0.
				PortText.setText("10050");
				PortText.addKeyListener(new KeyAdapter() {
					public void keyReleased(KeyEvent evt) {
						PortTextKeyReleased(evt);
					}
				});
			}
			{
				FilenameText = new JTextField();
				TopPanel.add(FilenameText);
				FilenameText.setBounds(77, 70, 259, 21);
				// This field has no state of its own; handlers read its text directly when a
				// button is pressed.
				FilenameText.addKeyListener(new KeyAdapter() {
					public void keyReleased(KeyEvent evt) {
						FilenameTextKeyReleased(evt);
					}
				});
			}
			{
				FormatButton = new JButton();
				TopPanel.add(FormatButton);
				FormatButton.setText("Format SD");
				FormatButton.setBounds(504, 7, 112, 28);
				FormatButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						getFormatButtonActionPerformed(evt);
					}
				});
			}
			{
				DeleteButton = new JButton();
				TopPanel.add(DeleteButton);
				DeleteButton.setText("Delete");
				DeleteButton.setBounds(504, 42, 112, 28);
				DeleteButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						getDeleteButtonActionPerformed(evt);
					}
				});
			}
			{
				CurrentDataButton = new JButton();
				TopPanel.add(CurrentDataButton);
				CurrentDataButton.setText("getCurrent");
				CurrentDataButton.setBounds(504, 77, 112, 28);
				CurrentDataButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						getCurrentDataButtonActionPerformed(evt);
					}
				});
			}
			{
				PutConfigFileButton = new JButton();
				TopPanel.add(PutConfigFileButton);
				PutConfigFileButton.setText("putConfigFile");
				PutConfigFileButton.setBounds(350, 42, 112, 28);
				PutConfigFileButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						getPutConfigFileButtonActionPerformed(evt);
					}
				});
			}
			{
				PutFileButton = new JButton();
				TopPanel.add(PutFileButton);
				PutFileButton.setText("putFile");
				PutFileButton.setBounds(504, 112, 112, 28);
				PutFileButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						getPutFileButtonActionPerformed(evt);
					}
				});
			}
			{
				GetFileButton = new JButton();
				TopPanel.add(GetFileButton);
				GetFileButton.setText("getFile");
				GetFileButton.setBounds(350, 77, 112, 28);
				GetFileButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						getFileButtonActionPerformed(evt);
					}
				});
			}
		}
		{
			BottomPanel = new JPanel();
			BorderLayout BottomPanelLayout = new BorderLayout();
			this.getContentPane().add(BottomPanel, BorderLayout.CENTER);
			BottomPanel.setLayout(BottomPanelLayout);
			{
				Scroller = new JScrollPane();
				BottomPanel.add(Scroller, BorderLayout.CENTER);
				{
					TextPanel = new JTextPane();
					Scroller.setViewportView(TextPanel);
					// Read-only, so it changes only through setText from the handlers and from
					// Control.
					TextPanel.setEditable(false);
				}
			}
		}
		this.setSize(644, 659);
		this.setLocationRelativeTo(null);
		this.setResizable(false);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent evt) {
				rootWindowClosed(evt);
			}
		});
		// The order matters: checkButtons reads the text fields that initClient filled in, and
		// control must exist before any button handler can call it.
		initClient();
		checkButtons();
		control = new Control(this);

	}

	/**
	 * Package-private so Control can read them; the key listeners update them, and
	 * rootWindowClosed saves them.
	 */
	String host = "";
	protected Control control;
	int port = 0;

	/**
	 * Builds the frame, which loads its settings in the constructor, then makes it visible.
	 */
	public static void main(String[] args) {
		Main m = new Main();
		m.show();
	}

	public JPanel getTopPanel() {
		return TopPanel;
	}

	public JPanel getBottomPanel() {
		return BottomPanel;
	}

	public JScrollPane getScroller() {
		return Scroller;
	}

	public JTextPane getTextPanel() {
		return TextPanel;
	}

	public JLabel getJLabel1() {
		return jLabel1;
	}

	public JTextField getIPText() {
		return IPText;
	}

	public JButton getGetFileListButton() {
		return getFileListButton;
	}

	/**
	 * Loads host and port from clientconf.props in the working directory. If the file is missing,
	 * the defaults "" and 0 remain, and both fields end up blank.
	 */
	public void initClient() {
		try {
			java.util.Properties p = new java.util.Properties();
			java.io.File f = new File("clientconf.props");
			if (f.exists()) {
				java.io.FileInputStream in = new java.io.FileInputStream("clientconf.props");
				try {
					p.load(in);
				} finally {
					// Closing in finally releases the file even when load throws.
					in.close();
				}
				IPText.setText(p.getProperty("host"));
				PortText.setText(p.getProperty("port"));
				// Host is assigned before port is parsed, so a non-numeric port only skips the
				// port, and the exception is printed.
				host = p.getProperty("host");
				// A missing port key falls back to "0", which then shows as an empty field.
				port = Integer.parseInt(p.getProperty("port", "0"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		IPText.setText(host);
		if (port != 0)
			PortText.setText(port + "");
		else
			PortText.setText("");

	}

	/**
	 * Enables the three server-only commands when IP and port text are both non-empty. The four
	 * file commands also need a non-empty file name. An empty IP or port field disables all seven
	 * buttons.
	 */
	public void checkButtons() {
		boolean serverconf = false;
		boolean fileconf = false;
		// The check uses the field text, not the parsed port, so a port field holding "abc" still
		// counts as configured.
		if (!IPText.getText().equals("") && !PortText.getText().equals(""))
			serverconf = true;
		if (!FilenameText.getText().equals(""))
			fileconf = true;

		if (serverconf) {
			this.getFileListButton.setEnabled(true);
			this.FormatButton.setEnabled(true);
			this.CurrentDataButton.setEnabled(true);
			if (fileconf) {
				this.GetFileButton.setEnabled(true);
				this.PutFileButton.setEnabled(true);
				this.DeleteButton.setEnabled(true);
				this.PutConfigFileButton.setEnabled(true);
			} else {
				this.GetFileButton.setEnabled(false);
				this.PutFileButton.setEnabled(false);
				this.PutConfigFileButton.setEnabled(false);
				this.DeleteButton.setEnabled(false);
			}
		} else {
			this.getFileListButton.setEnabled(false);
			this.GetFileButton.setEnabled(false);
			this.PutFileButton.setEnabled(false);
			this.PutConfigFileButton.setEnabled(false);
			this.FormatButton.setEnabled(false);
			this.DeleteButton.setEnabled(false);
			this.CurrentDataButton.setEnabled(false);
		}
	}

	private void IPTextKeyReleased(KeyEvent evt) {
		host = IPText.getText();
		checkButtons();
	}

	/**
	 * A text that does not parse, for example "10a", leaves port at its last valid value; the
	 * exception is ignored, but the buttons are still re-checked.
	 */
	private void PortTextKeyReleased(KeyEvent evt) {
		String val = PortText.getText();
		try {
			port = Integer.parseInt(val);
		} catch (Exception e) {
		}
		checkButtons();
	}

	private void FilenameTextKeyReleased(KeyEvent evt) {
		checkButtons();
	}

	/**
	 * setText clears the previous command's output before Control appends the new result.
	 */
	private void getFileListButtonActionPerformed(ActionEvent evt) {
		String output = "Sending command getFileList\n";
		TextPanel.setText(output);
		control.list();
	}

	/**
	 * Stores the current host and port under the keys that initClient reads; for example, port 0
	 * is written as "0". Any I/O error is only printed.
	 */
	private void rootWindowClosed(WindowEvent evt) {
		try {
			java.util.Properties p = new java.util.Properties();
			p.setProperty("host", host);
			p.setProperty("port", port + "");
			java.io.FileOutputStream out = new java.io.FileOutputStream("clientconf.props");
			try {
				// The comment string becomes a header line in the saved properties file.
				p.store(out, "Client Konfiguration");
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The name is passed exactly as typed, with no trimming.
	 */
	private void getFileButtonActionPerformed(ActionEvent evt) {
		String output = "Sending command getFile with Parameter Filename='"
				+ FilenameText.getText() + "'\n";
		TextPanel.setText(output);
		control.getFile(FilenameText.getText());
	}

	private void putFileButtonActionPerformed(ActionEvent evt) {
		String output = "Sending command putFile with Parameter Filename='"
				+ FilenameText.getText()
				+ "' \nand the binary content of it.\n";
		TextPanel.setText(output);
	}

	private void getFormatButtonActionPerformed(ActionEvent evt) {
		String output = "Sending command format \n";
		TextPanel.setText(output);
		control.format();
	}

	private void getDeleteButtonActionPerformed(ActionEvent evt) {
		String output = "Sending command deleteFile with Parameter Filename='"
				+ FilenameText.getText() + "\n";
		TextPanel.setText(output);
		control.delete(FilenameText.getText());
	}

	private void getCurrentDataButtonActionPerformed(ActionEvent evt) {
		String output = "Sending command getCurrentData\n";
		TextPanel.setText(output);
		control.getCurrentData();
	}

	/**
	 * Wired to the putFile button: the header names the file, and Control performs the upload and
	 * appends the outcome.
	 */
	private void getPutFileButtonActionPerformed(ActionEvent evt) {
		String output = "Sending command putFile with the parameter Filename "
				+ FilenameText.getText() + " and the binary data of the file\n";
TextPanel.setText(output);
		control.putFile(FilenameText.getText());
	}

	/**
	 * Same pattern as the putFile handler, routed to Control.putConfigFile.
	 */
	private void getPutConfigFileButtonActionPerformed(ActionEvent evt) {
		String output = "Sending command putConfigFile with the parameter Filename "
				+ FilenameText.getText() + " and the binary data of the file\n";
TextPanel.setText(output);
		control.putConfigFile(FilenameText.getText());
	}

}
