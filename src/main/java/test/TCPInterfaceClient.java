/*
 * Shows a fixed-size Swing window where the user enters host, port and a command, and displays the
 * text InterfaceTest returns for them. Execute stays disabled until all three fields are
 * non-empty; keyReleased on each field re-checks this. Enter in any field goes through runButton,
 * which re-checks before running. Results and errors both appear in the text area, which starts
 * with help text listing the commands.
 */
package test;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

public class TCPInterfaceClient extends JFrame {

	private JTextField ipfield;
	private JTextField cmdfield;
	private JTextField portfield;
	JTextArea txtResult;
	JScrollPane scrollPane;
	JButton btnExecute;
	
	public TCPInterfaceClient() {
		setResizable(false);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setTitle("TCP-Interface");
		
		// Null layout: every component is positioned only by its setBounds call.
		getContentPane().setLayout(null);
		this.setSize(632, 600);
		this.setLocationRelativeTo(null);
		
		JLabel lblNewLabel = new JLabel("Host:");
		lblNewLabel.setBounds(20, 11, 29, 14);
		getContentPane().add(lblNewLabel);
		
		ipfield = new JTextField();
		ipfield.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				runButton();
			}
		});
		ipfield.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				checkFields();
			}
		});
		// Host and port start filled in (port 10088 below), so only a command is needed to enable
		// Execute.
		ipfield.setText("127.0.0.1");
		lblNewLabel.setLabelFor(ipfield);
		ipfield.setBounds(88, 8, 204, 20);
		getContentPane().add(ipfield);
		ipfield.setColumns(10);
		
		JLabel lblNewLabel_1 = new JLabel("Command:");
		lblNewLabel_1.setBounds(20, 46, 68, 14);
		getContentPane().add(lblNewLabel_1);
		
		cmdfield = new JTextField();
		cmdfield.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				runButton();
			}
		});
		cmdfield.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				checkFields();
			}
		});
		cmdfield.setBounds(88, 43, 204, 20);
		getContentPane().add(cmdfield);
		cmdfield.setColumns(10);
		
		btnExecute = new JButton("Execute");
		btnExecute.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getTCPResult();
			}
		});
		// Disabled at start because the command field is empty.
		btnExecute.setEnabled(false);
		btnExecute.setBounds(329, 42, 89, 23);
		getContentPane().add(btnExecute);
		
		scrollPane = new JScrollPane();
		scrollPane.setViewportBorder(new LineBorder(Color.GRAY));
		scrollPane.setBounds(10, 103, 610, 458);
		getContentPane().add(scrollPane);
		
		txtResult = new JTextArea();
		txtResult.setText("Folgende Commands stehen zur Vef\u00fcgung:\r\nxml\t- Liefert die aktuellen Daten im XML Format\r\njson\t- Liefert die aktuellen Daten als JSON String\r\njsonp\t- Liefert die aktuellen Daten als JSON String Callback Funktion callback\r\ncsv\t- Liefert die aktuellen Daten im CSV Format als Key-Value Paar\r\nnon\t- Liefert die Daten wie im Server konfiguriert zur\u00fcck\r\nemsxml  tag*\t- Liefert Daten f\u00fcr Energiemanagamentsystem f\u00fcr einen Tag in XML.\r\nemsjson  tag*\t- Liefert Daten f\u00fcr Energiemanagamentsystem f\u00fcr einen Tag in JSON.\r\n\r\n* Der Parameter Tag ist als Dateiname an das Command anzuh\u00e4ngen.\r\nBeispiel:\r\nemsxml 20121015.LOG   (Das Logfile vom 15.10.2012\r\n");
		scrollPane.setViewportView(txtResult);
		
		JLabel lblPort = new JLabel("Port:");
		lblPort.setBounds(317, 11, 46, 14);
		getContentPane().add(lblPort);
		
		portfield = new JTextField();
		portfield.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				runButton();
			}
		});
		portfield.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				checkFields();
			}
		});
		portfield.setText("10088");
		portfield.setBounds(362, 8, 56, 20);
		getContentPane().add(portfield);
		portfield.setColumns(10);
		
	}
	/**
	 * Enables Execute only when none of the three fields is empty; whitespace counts as content.
	 */
	public void checkFields(){
		if(cmdfield.getText().equals("") || ipfield.getText().equals("") || portfield.getText().equals("")){
			btnExecute.setEnabled(false);
		}
		else{
			btnExecute.setEnabled(true);
		}
	}
	/**
	 * Enter fires the action before the key release that would update the button, so the fields
	 * are checked here first.
	 */
	public void runButton(){
		checkFields();
		if(btnExecute.isEnabled()) getTCPResult();
	}
	/**
	 * Clears the output, then asks InterfaceTest for a result; "non" uses the constructor without
	 * a command. A non-numeric port throws NumberFormatException, which, like any other failure or
	 * a null result, shows the generic error text.
	 */
	public void getTCPResult(){
		txtResult.setText("");
		try{
			String ip = ipfield.getText();
			int port = Integer.parseInt(portfield.getText());
			String cmd = cmdfield.getText();
			InterfaceTest test1 = null;
			if(cmd.equals("non")){
				test1 = new InterfaceTest(ip, port);
			}
			else{
				test1 = new InterfaceTest(ip, port, cmd);
			}
			String result = test1.getResult();
			if(result != null){
				txtResult.setText(result.trim());
			}
			else{
				txtResult.setText("Fehler.\nBitte pr\u00fcfen Sie die Einstellungen.");
			}
			// Scrolls the result back to its first line.
			txtResult.setCaretPosition(0);
		}
		catch(Exception e){
			e.printStackTrace();
			txtResult.setText("Fehler.\nBitte pr\u00fcfen Sie die Einstellungen.");
		}
	}
	
	public static void main(String[] args) {
		TCPInterfaceClient t = new TCPInterfaceClient();
		t.show();
	}

}
