/*
 * Lets the user pick which months of remote log data to download. The constructor that takes Main
 * asks the server at main.adress for its file list, reduces the log names to sorted year-month
 * keys headed by "Alle", and shows them in a list. Start hands the selection to Main.files and
 * calls Main.downloaden, which confirms and starts a Downloader that filters remote files by those
 * keys. With that constructor the dialog is modal, so Main.startDlg stays blocked until Start or
 * Cancel disposes it.
 */
package wf.dataclient;

import client.Client;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class DownloadDlg extends JDialog
{

	private JPanel Panel = null;
	/**
	 * Holds "Alle" and the year-month keys; with the Main constructor it stays empty when the
	 * server returns no list.
	 */
	protected JList FileList = null;
	private JLabel jLabel = null;
	protected Main main = null;
	private JScrollPane jScrollPane = null;
	private JButton StartButton = null;
	private JButton Abbruch = null;

	/**
	 * This is the default constructor
	 */
	public DownloadDlg()
	{
		super();
		// initialize must run first: it builds FileList through getPanel and getJScrollPane, and
		// setModel below would fail on a null list otherwise.
		this.initialize();
		DefaultListModel lm = new DefaultListModel();
		lm.addElement("Alle");
		
		this.FileList.setModel(lm);
	 }

	/**
	 * Modaler Dialog, fuellt die Liste mit den Monaten der Remote-Logdateien
	 */
	public DownloadDlg(Main m)
	 {
		super();
		this.setModal(true);
		main = m;
		// main is set before the server request below, which reads main.adress.
		this.initialize();
		this.setLocationRelativeTo(null);
		
		DefaultListModel lm = new DefaultListModel();
		
		// The request runs inside the constructor on the caller's thread, so the dialog appears
		// only after the list has arrived or the call returned null.
		Client cl = new Client(main.adress,10050);
		String[] files = cl.sendGetFileList();
	    Vector months = new Vector();
		if (files != null)
		{
			for (int i = 0; i < files.length; i++)
			{
				// Only names ending in ".LOG" count; names starting with "KOPIE" are left out.
				if (files[i].endsWith(".LOG") && !files[i].startsWith("KOPIE"))
				{
					String s = files[i];
					// Takes the first six characters as year and month, so a name like
					// YYYYMMDD.LOG yields the key "YYYY-MM"; names must have at least six
					// characters.
					String jahr = s.substring(0,4);
					String monat = s.substring(4,6);
					String mo = jahr+"-"+monat;
				
					// Several days of one month map to the same key, so each key is added once.
					if (months.contains(mo) == false) months.add(mo);
				}
			}
			// Keys are zero-padded YYYY-MM strings, so plain string order is chronological.
			Collections.sort(months);
			// "Alle" is inserted after sorting so it stays on top; Downloader treats it as every
			// log file and drops any other selection.
			months.add(0,"Alle");
			
			// anzeigen
			Object[] os = new Object[months.size()];
			months.copyInto(os);
			for (int i = 0; i < os.length; i++)
			{
				lm.addElement(os[i]);
				
			}
			
		}			 

	 	this.FileList.setModel(lm);
		// Preselects the first entry, which is "Alle" whenever the list has content.
		FileList.setSelectedIndex(0);
	 }

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
        this.setSize(new Dimension(362, 277));
        this.setContentPane(getPanel());
        this.setTitle("Daten w\u00e4hlen");
			
	}

	/**
	 * This method initializes Panel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanel() {
		if (Panel == null)
		{
			jLabel = new JLabel();
			jLabel.setBounds(new Rectangle(30, 15, 109, 16));
			jLabel.setText("Daten ausw\u00e4hlen:");
			Panel = new JPanel();
			Panel.setLayout(null);
			
			Panel.add(jLabel, null);
			Panel.add(getJScrollPane(), null);
			Panel.add(getStartButton(), null);
			Panel.add(getAbbruch(), null);
		}
		return Panel;
	}


	/**
	 * This method initializes FileList	
	 * 	
	 * @return javax.swing.JList	
	 */
	private JList getFileList()
	{
		if (FileList == null)
		{
			FileList = new JList();
			// Single-interval mode allows one contiguous range of months, for example three
			// adjacent keys.
			FileList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		}
		return FileList;
	}


	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane()
	{
		if (jScrollPane == null)
		{
			jScrollPane = new JScrollPane();
			jScrollPane.setBounds(new Rectangle(32, 34, 302, 165));
			jScrollPane.setViewportView(getFileList());
		}
		return jScrollPane;
	}


	/**
	 * This method initializes StartButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getStartButton()
	{
		if (StartButton == null)
		{
			StartButton = new JButton();
			StartButton.setBounds(new Rectangle(33, 208, 167, 24));
			StartButton.setText("Starte Download");
			StartButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
				System.out.println("actionPerformed()");
					runTheDownload();
				}
			});
		}
		return StartButton;
	}


	protected void runTheDownload()
	{
		// Selected entries pass on as raw list values; Downloader strips the hyphen from each key
		// and matches it as a file name prefix.
		Object[] vals = FileList.getSelectedValues();
		if (vals != null) {
			main.files = vals;
			// start download
			main.downloaden();
			// Disposal ends the modal show in Main.startDlg; by then downloaden has started the
			// Downloader thread or been cancelled.
			dispose();
		}
	}


	/**
	 * This method initializes Abbruch	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getAbbruch()
	{
		if (Abbruch == null)
		{
			Abbruch = new JButton();
			Abbruch.setBounds(new Rectangle(208, 208, 126, 24));
			Abbruch.setText("Abbrechen");
			Abbruch.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					closeIt();
				}
			});
		}																				  
		return Abbruch;
	}


	protected void closeIt()
	{
		// Cancel disposes without touching Main.files, so no download starts.
		this.dispose();
		
	}
	
	/**
	* @param args
	*/
	public static void main(String[] args)
	{
		// The default constructor makes a non-modal dialog with only "Alle" and no server call, so
		// the prints below run right after it opens.
		DownloadDlg dlg = new DownloadDlg();
		dlg.show();
		String f = "20110501.LOG";
		System.out.println(f.substring(0,4));
		System.out.println(f.substring(4,6));
		
	}

}

// End of File
