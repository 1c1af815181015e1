/*
 * Builds a fixed-layout Swing window that sends a chosen configuration file to a device address
 * and runs two SD card commands, all through Client. The typed IP and the picked file are stored
 * in the fields ip, file, dir and filename, and handleButtons works out which controls are enabled
 * from them after each change. A single send or a repeating send runs on its own thread, which
 * reads those same fields and the interval box and writes its log into the output pane. The card
 * commands run inside the button handler and show the returned code as text.
 */
package dorletix.test;

import client.Client;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;

public class Main extends JFrame {

	private JPanel jPanel = null;
	private JLabel jLabel = null;
	private JTextField ipField = null;
	private JButton configBtn = null;
	private JLabel cfgPathLabel = null;
	private JButton oneBtn = null;
	private JButton multiBtn = null;
	private JButton AbbruchBtn = null;
	private JScrollPane jScrollPane = null;
	/**
	 * Protected so the send threads can read and prepend to the log text.
	 */
	protected JTextPane ausgabe = null;
	/**
	 * Shared with the send threads, which read them while running. dir and filename are derived
	 * from file by showDirDialog.
	 */
	protected String ip,file,dir,filename;
	protected MultiThread multi = null;
	/**
	 * Holds whole seconds as strings, which MultiThread parses and multiplies by 1000 before each
	 * wait.
	 */
	protected JComboBox wartezeit = null;
	private JLabel jLabel1 = null;
	private JLabel jLabel11 = null;
	private JButton InitCardButton = null;
	private JButton RepairCardButton = null;

	/**
	 * Gives the time of day, for example 14:05:09. A new formatter is made on each call, so the
	 * window and the send threads never share one; SimpleDateFormat is not thread-safe.
	 */
	protected String getTime(Date datum){
		String result = "";
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		result = format.format(datum);
		return result;
	}

	/**
	 * The thread starts itself in its constructor, so no reference is kept. Cancel stays disabled,
	 * and the thread restores the controls through handleButtons when it ends.
	 */
	protected void startSingleThread(){
		new SingleThread(this);
		ipField.setEnabled(false);
		configBtn.setEnabled(false);
		AbbruchBtn.setEnabled(false);
		multiBtn.setEnabled(false);
		oneBtn.setEnabled(false);
	}
	
	/**
	 * The thread is kept in multi so the cancel button can reach it. The interval box and the IP
	 * field are locked because the loop reads them again each round.
	 */
	protected void startMultiThread(){
		multi = new MultiThread(this);
		ipField.setEnabled(false);
		configBtn.setEnabled(false);
		AbbruchBtn.setEnabled(true);
		multiBtn.setEnabled(false);
		oneBtn.setEnabled(false);
		wartezeit.setEnabled(false);
	}


	private void showDirDialog(){
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setCurrentDirectory(new File("."));
		chooser.setMultiSelectionEnabled(false);


		int returnVal = chooser.showOpenDialog(this);
		if (returnVal != JFileChooser.APPROVE_OPTION)
			return;
		cfgPathLabel.setText(chooser.getSelectedFile().toString());
		file = chooser.getSelectedFile().toString();
		// Splits at the last separator, for example /home/x/CONFIG.CFG gives dir /home/x and
		// filename CONFIG.CFG, which the send threads pass to Client separately.
		int pos = file.lastIndexOf(File.separator);
		dir = file.substring(0,pos);
		filename = file.substring(pos+1,file.length());
		// A newly chosen file may complete the IP and file pair that the send buttons need.
		handleButtons();
	}

	/**
	 * Resets every control to its idle state and then turns on only what the current input allows.
	 * The send buttons need both ip and file to be non-empty. The card buttons need only the IP.
	 * Cancel is always left off, which is why a finished single send calls this method.
	 */
	protected void handleButtons(){
		AbbruchBtn.setEnabled(false);
		ipField.setEnabled(true);
		configBtn.setEnabled(true);
		oneBtn.setEnabled(false);
		multiBtn.setEnabled(false);
		wartezeit.setEnabled(true);
		if(!(ip == null || ip.equals("")) && !(file == null || file.equals(""))){
			oneBtn.setEnabled(true);
			multiBtn.setEnabled(true);
		}
		InitCardButton.setEnabled(false);
		RepairCardButton.setEnabled(false);
		if(!(ip == null || ip.equals(""))){
			//Nur eine IP mit vier Teilen
			int count = 0;
			StringTokenizer tok = new StringTokenizer(ip,".");
			while(tok.hasMoreElements()) {count ++; tok.nextElement();}
			if(count == 4){
				InitCardButton.setEnabled(true);
				RepairCardButton.setEnabled(true);
			}
		}
	}

	/**
	 * The look and feel is set before initialize so the components are created with it.
	 * handleButtons must come after initialize because it uses the buttons that initialize builds.
	 */
	public Main() {
		super();
		setNativeLookAndFeel();
		initialize();
		handleButtons();
	}


	private void initialize() {
		this.setSize(new Dimension(561, 363));
		this.setResizable(false);
		this.setContentPane(getJPanel());
		this.setTitle("Put File Testprogramm");
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Ends the whole JVM, so any send thread that is still running stops with the
				// window.
				System.exit(0);
			}
		});
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jLabel11 = new JLabel();
			jLabel11.setBounds(new Rectangle(520, 15, 29, 16));
			jLabel11.setText("Sek.");
			jLabel1 = new JLabel();
			jLabel1.setBounds(new Rectangle(404, 14, 45, 16));
			jLabel1.setText("Interval");
			cfgPathLabel = new JLabel();
			cfgPathLabel.setBounds(new Rectangle(174, 43, 368, 16));
			cfgPathLabel.setText("");
			jLabel = new JLabel();
			jLabel.setBounds(new Rectangle(8, 10, 160, 16));
			jLabel.setText("IP-Adresse Master Modul:");
			jPanel = new JPanel();
			// A null layout means every component is placed only by its setBounds rectangle, and
			// the frame is not resizable to match.
			jPanel.setLayout(null);
			jPanel.add(jLabel, null);
			jPanel.add(getIpField(), null);
			jPanel.add(getConfigBtn(), null);
			jPanel.add(cfgPathLabel, null);
			jPanel.add(getOneBtn(), null);
			jPanel.add(getMultiBtn(), null);
			jPanel.add(getAbbruchBtn(), null);
			jPanel.add(getJScrollPane(), null);
			jPanel.add(getWartezeit(), null);
			jPanel.add(jLabel1, null);
			jPanel.add(jLabel11, null);
			jPanel.add(getInitCardButton(), null);
			jPanel.add(getRepairCardButton(), null);
		}
		return jPanel;
	}

	private JTextField getIpField() {
		if (ipField == null) {
			ipField = new JTextField();
			ipField.setBounds(new Rectangle(171, 11, 223, 20));
			ipField.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					// Copies the text on every key release, so ip tracks the field and the buttons
					// update while the user types.
					ip = ipField.getText();
					handleButtons();
				}
			});
		}
		return ipField;
	}

	private JButton getConfigBtn() {
		if (configBtn == null) {
			configBtn = new JButton();
			configBtn.setBounds(new Rectangle(8, 41, 158, 21));
			configBtn.setText("CONFIG.CFG wählen");
			configBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showDirDialog();
				}
			});
		}
		return configBtn;
	}

	private JButton getOneBtn() {
		if (oneBtn == null) {
			oneBtn = new JButton();
			oneBtn.setBounds(new Rectangle(8, 75, 157, 26));
			oneBtn.setText("Config 1x senden");
			oneBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					startSingleThread();
				}
			});
		}
		return oneBtn;
	}

	private JButton getMultiBtn() {
		if (multiBtn == null) {
			multiBtn = new JButton();
			multiBtn.setBounds(new Rectangle(174, 75, 198, 26));
			multiBtn.setText("Config senden Dauertest");
			multiBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					startMultiThread();
				}
			});
		}
		return multiBtn;
	}

	private JButton getAbbruchBtn() {
		if (AbbruchBtn == null) {
			AbbruchBtn = new JButton();
			AbbruchBtn.setBounds(new Rectangle(379, 75, 164, 26));
			AbbruchBtn.setText("Dauertest abbrechen");
			AbbruchBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Ends the send loop at its next wait. multi is cleared so the next start builds
					// a new thread.
					multi.interrupt();
					multi = null;
					handleButtons();
					ausgabe.setText("Dauertest abgebrochen.");
				}
			});
		}
		return AbbruchBtn;
	}

	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setBounds(new Rectangle(8, 151, 535, 155));
			jScrollPane.setViewportView(getAusgabe());
		}
		return jScrollPane;
	}

	private JTextPane getAusgabe() {
		if (ausgabe == null) {
			ausgabe = new JTextPane();
			ausgabe.setEditable(false);
		}
		return ausgabe;
	}

	private JComboBox getWartezeit() {
		if (wartezeit == null) {
			wartezeit = new JComboBox();
			wartezeit.setBounds(new Rectangle(458, 14, 54, 19));
			// The first item, 10, is selected by default.
			wartezeit.addItem("10");
			wartezeit.addItem("8");
			wartezeit.addItem("6");
			wartezeit.addItem("4");
		}
		return wartezeit;
	}

	public static void setNativeLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			// If this fails, the default look and feel stays in place and startup continues.
			System.out.println("Error setting native LAF: " + e);
		}
	}

	/**
	 * Runs on the event thread and waits for Client to return. It uses dir from the last chosen
	 * file, which may still be unset if no file has been chosen.
	 */
	protected void initCardProcess(){
		ausgabe.setText("Initialize Card wird ausgeführt\n\n");
		Client cl = new Client(ip,10050,dir);
		cl.initializeCard();
		int error = cl.getError();
		String txt = "Initialize Card wird ausgeführt\n\nFunktion liefert folgendes Ergebnis zurück\n";
		// Only 0, 1, 16 and -1 get a message. Any other code leaves the first text shown.
		if(error == 0) ausgabe.setText(txt + "SD Card initialized (0x00)");
		if(error == 1) ausgabe.setText(txt + "Timeout (0x01)");
		if(error == 16) ausgabe.setText(txt + "No SD Card (0x10)");
		if(error == -1) ausgabe.setText(txt + "Funktion konnte nicht ausgeführt werden.\nMögliche Ursache:\nkeine Verbindung zur Steuerung\nFunktion in der Firmware-Version nicht verfügbar.");

	}

	private JButton getInitCardButton() {
		if (InitCardButton == null) {
			InitCardButton = new JButton();
			InitCardButton.setBounds(new Rectangle(8, 111, 157, 26));
			InitCardButton.setText("InitializeCard");
			InitCardButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					initCardProcess();
				}
			});
		}
		return InitCardButton;
	}

	/**
	 * Follows the same pattern as initCardProcess but calls checkAndRepairCard. The result codes
	 * map the same way.
	 */
	protected void repairCardProcess(){
		ausgabe.setText("Check and Repair Card wird ausgeführt\n\n");
		Client cl = new Client(ip,10050,dir);
		cl.checkAndRepairCard();
		int error = cl.getError();
		String txt = "Check and Repair Card wird ausgeführt\n\nFunktion liefert folgendes Ergebnis zurück\n";
		if(error == 0) ausgabe.setText(txt + "SD Card checked and repaired (0x00)");
		if(error == 1) ausgabe.setText(txt + "Timeout (0x01)");
		if(error == 16) ausgabe.setText(txt + "No SD Card (0x10)");
		if(error == -1) ausgabe.setText("Funktion konnte nicht ausgeführt werden.\nMögliche Ursache:\nkeine Verbindung zur Steuerung\nFunktion in der Firmware-Version nicht verfügbar.");
	}

	private JButton getRepairCardButton() {
		if (RepairCardButton == null) {
			RepairCardButton = new JButton();
			RepairCardButton.setBounds(new Rectangle(172, 111, 199, 26));
			RepairCardButton.setText("CheckAndRepairCard");
			RepairCardButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					repairCardProcess();
				}
			});
		}
		return RepairCardButton;
	}

	public static void main(String[] args) {
		Main frame = new Main();
		frame.show();
	}

}
