/*
 * Main window of the download client: it keeps the server IP address and the target directory,
 * stores both in store.conf in the working directory, and drives the download. The download button
 * opens a modal DownloadDlg, which puts the chosen months into files and calls downloaden; after
 * confirmation a Downloader thread fetches the missing files into dir, writing to status and
 * progress, and at its end clears dl and calls handleButtons. The dl flag is the shared state
 * handleButtons uses to lock or unlock the buttons, and the abort button interrupts the running
 * Downloader.
 */
package wf.dataclient;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * This is the default main class
 */
public class Main extends JFrame
{

	private JPanel jPanel = null;

	private JLabel IPLabel = null;
	private JLabel DirLabel = null;
	private JLabel DirAnzeige = null;
	private JTextField ipfield = null;
	private JButton changeDirButton = null;
	private JButton downloadButton = null;
	private JButton abortButton = null;
	/**
	 * Written both from Swing handlers and from the Downloader thread.
	 */
	protected JLabel status = null;
	protected String dir;
	protected String adress;
	private JMenuBar menu = null;
	private JMenu jMenu = null;
	private JMenuItem endItem = null;
	/**
	 * True from the start of downloaden until the confirmation is cancelled, the Downloader
	 * finishes, or the abort button is pressed.
	 */
	protected boolean dl = false;
	/**
	 * Downloader overwrites this with an error text when its run fails.
	 */
	protected String mess = "Fertig";
	/**
	 * Kept so the abort button can interrupt the thread; each confirmed download creates a new
	 * one.
	 */
	protected Downloader downloader = null;
	protected JProgressBar progress = null;
	/**
	 * Set by DownloadDlg to the selected entries; Downloader reads it and may replace it with a
	 * single "Alle".
	 */
	protected Object[] files = null;

	protected void downloaden()
	{
		// dl is set before the confirmation so handleButtons disables download and directory
		// change while the user decides.
		dl = true;
		this.handleButtons();
		int go = JOptionPane.showConfirmDialog(this, "Soll der Download jetzt gestartet werden?",
				"Datei downloaden ..", JOptionPane.OK_CANCEL_OPTION);
		this.getContentPane().repaint();
		jPanel.repaint();
		// The dialog offers OK and Cancel; OK returns the same value as YES_OPTION, so this branch
		// runs on OK, while Cancel or closing the dialog lands in else.
		if (go == JOptionPane.YES_OPTION)
		{
			status.setText("Lade Fileliste");
			this.getContentPane().repaint();
			// The Downloader constructor starts its own thread, so this returns at once; the
			// thread resets dl and the buttons when it ends.
			downloader = new Downloader(this.adress, dir, this);
		} else
		{
			dl = false;
			this.handleButtons();
		}
	}

	/**
	 * Writes both current values, replacing store.conf; failures are printed and otherwise
	 * ignored.
	 */
	private void saveProps()
	{
		try
		{
			Properties p = new Properties();
			p.setProperty("ip", adress);
			p.setProperty("dir", dir);
			FileOutputStream out = new FileOutputStream("store.conf");
			try
			{
				p.store(out, "Data Store Conf");
			} finally
			{
				out.close();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void showDirDialog()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setCurrentDirectory(new File("."));
		chooser.setMultiSelectionEnabled(false);
		// Cancelling leaves dir unchanged; on approval the new path is shown, saved together with
		// the address, and the buttons refreshed.
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			dir = chooser.getSelectedFile().toString();
			DirAnzeige.setText(dir);
			this.saveProps();
			this.handleButtons();

		}
	}

	/**
	 * Net result: while dl is true only abort is enabled; otherwise abort is off, directory change
	 * is on, and download is on only when the IP field has text.
	 */
	protected void handleButtons()
	{
		abortButton.setEnabled(false);
		changeDirButton.setEnabled(true);
		downloadButton.setEnabled(false);

		// bedingungen für download - ip
		if (ipfield.getText() != null && !ipfield.getText().equals(""))
		 {
			downloadButton.setEnabled(true);
		}
		if (this.dl)
		{
			abortButton.setEnabled(true);
			downloadButton.setEnabled(false);
			changeDirButton.setEnabled(false);
		} else
		{
			abortButton.setEnabled(false);
			downloadButton.setEnabled(ipfield.getText() != null && !ipfield.getText().equals(""));
			changeDirButton.setEnabled(true);
		}
		getContentPane().repaint();
	}

	public Main()
	{
		// LookAndFeel setzen
		Main.setNativeLookAndFeel();

		// DEFAULTS
		this.dir = "C:\\Airleaderdaten\\kunde1";
		// These defaults remain in effect if store.conf exists but cannot be read.
		this.adress = "192.168.0.100";

		// initialize must come before putConf and handleButtons, which set text and enabled state
		// on the widgets it creates.
		this.initialize();
		this.putConf();
		this.handleButtons();

		// zentrieren
		this.setLocationRelativeTo(null);
	}

	private void putConf()
	{
		try
		{
			File f = new File("store.conf");
			Properties p = new Properties();
			if (f.exists())
			{
				FileInputStream in = new FileInputStream("store.conf");
				try
				{
					// Keys missing from an existing file fall back to the same defaults below.
					p.load(in);
				} finally
				{
					in.close();
				}
				dir = p.getProperty("dir", "C:\\Airleaderdaten\\kunde1");
				adress = p.getProperty("ip", "192.168.0.100");
			} else
			{
				// No file yet: the defaults are written so the next start finds them.
				p.setProperty("dir", "C:\\Airleaderdaten\\kunde1");
				p.setProperty("ip", "192.168.0.100");
				FileOutputStream out = new FileOutputStream("store.conf");
				try
				{
					p.store(out, "Data Store Conf");
				} finally
				{
					out.close();
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Shows whatever was loaded, or the defaults after a read error.
		DirAnzeige.setText(dir);
		ipfield.setText(adress);
		// lege ggf. das dir an, wenn nicht vorhanden
		File f = new File(dir);
		// Creates the target directory with its parents so the Downloader can list and write into
		// it.
		if (!f.exists()) f.mkdirs();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize()
	{
		this.setSize(new Dimension(448, 240));
		this.setJMenuBar(getMenu());
		this.setContentPane(getJPanel());
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/air.JPG")));
		this.setTitle("Airleader Data Storage");
		this.addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent e)
			{
				System.out.println("windowClosing()");
				// Exiting the JVM also ends a running Downloader thread, even in the middle of a
				// file.
				System.exit(0);
			}
		});
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel()
	{
		if (jPanel == null)
		{
			status = new JLabel();
			status.setBounds(new Rectangle(13, 100, 413, 16));
			status.setText("");
			DirAnzeige = new JLabel();
			DirAnzeige.setBounds(new Rectangle(125, 40, 304, 19));
			DirAnzeige.setText("C:\\temp");
			DirLabel = new JLabel();
			DirLabel.setBounds(new Rectangle(10, 40, 111, 16));
			DirLabel.setText("Zielverzeichnis:");
			IPLabel = new JLabel();
			IPLabel.setBounds(new Rectangle(10, 13, 109, 16));
			IPLabel.setText("IP-Adresse:");
			jPanel = new JPanel();
			jPanel.setLayout(null);
			jPanel.add(IPLabel, null);
			jPanel.add(DirLabel, null);
			jPanel.add(DirAnzeige, null);
			jPanel.add(getIpfield(), null);
			jPanel.add(getChangeDirButton(), null);
			jPanel.add(getDownloadButton(), null);
			jPanel.add(getAbortButton(), null);
			jPanel.add(status, null);
			jPanel.add(getProgress(), null);
		}
		return jPanel;
	}

	/**
	 * This method initializes ipfield
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getIpfield()
	{
		if (ipfield == null)
		{
			ipfield = new JTextField();
			ipfield.setBounds(new Rectangle(121, 11, 310, 20));
			ipfield.addKeyListener(new java.awt.event.KeyListener()
			{
				public void keyReleased(java.awt.event.KeyEvent e)
				{
					System.out.println("keyReleased()");
					// Each key release copies the field into adress and rewrites store.conf, so a
					// typed address persists immediately.
					adress = ipfield.getText();
					saveProps();
				}

				public void keyPressed(java.awt.event.KeyEvent e)
				{
				}

				public void keyTyped(java.awt.event.KeyEvent e)
				{
				}
			});
		}
		return ipfield;
	}

	/**
	 * This method initializes changeDirButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getChangeDirButton()
	{
		if (changeDirButton == null)
		{
			changeDirButton = new JButton();
			changeDirButton.setBounds(new Rectangle(120, 68, 282, 26));
			changeDirButton.setText("Verzeichnis w\u00e4hlen");
			changeDirButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					System.out.println("actionPerformed()");
					showDirDialog();
				}
			});
		}
		return changeDirButton;
	}

	/**
	 * This method initializes downloadButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getDownloadButton()
	{
		if (downloadButton == null)
		{
			downloadButton = new JButton();
			downloadButton.setBounds(new Rectangle(122, 145, 149, 26));
			downloadButton.setText("Start Download");
			downloadButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					System.out.println("actionPerformed()");
					startDlg();
				}
			});
		}
		return downloadButton;
	}

	protected void startDlg()
	{
		DownloadDlg dlg = new DownloadDlg(this);
		// The dialog is modal, so show blocks until it is disposed; its constructor has already
		// queried the server before it appears.
		dlg.show();
	}

	/**
	 * This method initializes abortButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getAbortButton()
	{
		if (abortButton == null)
		{
			abortButton = new JButton();
			abortButton.setBounds(new Rectangle(282, 146, 121, 26));
			abortButton.setText("Stop Download");
			abortButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					System.out.println("actionPerformed()");
					// interrupt ends the download before its next file, without the cleanup at
					// the end of Downloader.run. This handler resets buttons, cursor and
					// progress bar itself.
					downloader.interrupt();
					// Dropping the reference is enough; the next confirmed download creates a new
					// Downloader.
					downloader = null;
					dl = false;
					handleButtons();
					status.setText("Download abgebrochen");
					// Cursor wieder auf normal
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					progress.setVisible(false);
					progress.setValue(0);
				}
			});
		}
		return abortButton;
	}

	/**
	 * This method initializes menu
	 * 
	 * @return javax.swing.JMenuBar
	 */
	private JMenuBar getMenu()
	{
		if (this.menu == null)
		{
			this.menu = new JMenuBar();
			this.menu.add(this.getJMenu());
		}
		return menu;
	}

	/**
	 * This method initializes jMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getJMenu()
	{
		if (jMenu == null)
		{
			jMenu = new JMenu();
			jMenu.setText("Datei");
			jMenu.add(this.getEndItem());
		}
		return jMenu;
	}

	/**
	 * This method initializes endItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getEndItem()
	{
		if (endItem == null)
		{
			endItem = new JMenuItem();
			endItem.setText("Beenden");
			endItem.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					System.out.println("actionPerformed()");
					System.exit(0);
				}
			});
		}
		return endItem;
	}

	/**
	 * This method initializes progress
	 * 
	 * @return javax.swing.JProgressBar
	 */
	private JProgressBar getProgress()
	{
		if (progress == null)
		{
			progress = new JProgressBar();
			progress.setBounds(new Rectangle(15, 123, 414, 14));
			progress.setStringPainted(true);
			progress.setValue(0);
			// Hidden until the Downloader shows it and advances it in percent steps per file.
			progress.setVisible(false);
		}
		return progress;
	}

	/**
	 * main entry point for top frame
	 * 
	 * @param args
	 *                   main method arguments
	 */
	public static void main(String[] args)
	{
		Main main = new Main();
		main.show();
	}

	/**
	 * This forces Swing to use the same look and feel as the underlying window
	 * system.
	 */
	public static void setNativeLookAndFeel()
	{
		try
		{
			// On failure only a message is printed and Swing keeps its default look and feel; the
			// constructor calls this before building widgets so all of them use it.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e)
		{
			System.out.println("Error setting native LAF: " + e);
		}
	}

}

// End of File
