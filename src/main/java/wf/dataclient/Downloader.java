package wf.dataclient;

import client.Client;

import de.zentemex.Parser;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import wf.air.Config;

/**
 * Background thread: fetches the remote file list and keeps the selected logs plus CONFIG.CFG. It
 * downloads those not already present by name in dir, then copies pressure-profile limits into the
 * local config.
 */
public class Downloader extends Thread
 {

	private String dir;
	private String ip;
	private Main main;

	/**
	 * 
	 * Konstruktor
	 * 
	 * @param ip
	 * @param dir
	 */
	public Downloader(String ip,String dir,Main m)
	 {
		this.dir = dir;
		this.ip = ip;
		this.main = m;
		// The thread starts only after all fields are set, so run sees them.
		this.start();
		System.out.println("MEINEDIR="+dir);
	}

	public void run()
	 {
		main.progress.setVisible(true);
		main.progress.setValue(0);
		main.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		Vector remotes = new Vector();
		Vector locals = new Vector();
		Vector reals = new Vector();
		// hole Fileliste
		main.status.setText("Lade Fileliste");
		main.getContentPane().repaint();
		String files[] = null;
		try
		{
			Client cl = new Client(ip, 10050);
			files = cl.sendGetFileList();
			if (files != null)
			{
				// erzeuge die Vectoren
				for (int i = 0; i < files.length; i++)
				{
					// nur Dateien, die im Zielverzeichnis landen
					if (files[i] == null || !isInsideDir(files[i])) continue;
					// filter z.B. KOPIE.LOG raus
					if (!files[i].equals("KOPIE.LOG")
							&& (files[i].indexOf(".LOG") != -1 || files[i].indexOf("CONFIG.CFG") != -1))
					 {
						// vergleiche remote mit übertragenen listen
						boolean all = false;
						// If "Alle" is anywhere in the selection, main.files shrinks to just
						// "Alle", and later files hit it at index 0.
						for (int x = 0; x < main.files.length; x++)
						{
							String what = (String) main.files[x];
							if (what.equals("Alle"))
							{
								main.files = new Object[1];
								main.files[0] = "Alle"; // d.h. nur alle
								all = true;
								break;
							}
						}
						if (all == true)
						{
							remotes.add(files[i]);
							continue;
						}
						for (int x = 0; x < main.files.length; x++)
						{
							String test = (String) main.files[x];
							// "2011-05" becomes "201105", matching daily logs such as
							// "20110501.LOG". The contains check stops overlapping selections from
							// adding a file twice.
							test = Parser.replace(test, "-", "");
							if (files[i].startsWith(test) || files[i].indexOf("CONFIG.CFG") != -1)
							{
								if (!remotes.contains(files[i])) remotes.add(files[i]);
							}
						}
					}
				}
			}
			// jetzt lokal die files auseinandernehmen
			main.status.setText("Vergleiche lokale Dateien");
			File fd = new File(dir);
			String[] list = fd.list();
			if (list != null)
			{
				for (int i = 0; i < list.length; i++)
				{
					// The local CONFIG.CFG never counts as present, so the remote one is fetched
					// on every run.
					if (!list[i].equals("CONFIG.CFG"))
						 locals.add(list[i]);
				}
			}
			for (int i = 0; i < remotes.size(); i++)
			{
				String na = (String) remotes.elementAt(i);
				// Only the name is compared, not size or date.
				if (!locals.contains(na)) reals.add(na);
			}
			remotes.clear();
			locals.clear();
			remotes = null;
			locals = null;
			// jetzt alles was in der remote liste ist, woe in der Download ding vorkommt zum download anstossen
			main.status.setText("Starte Download");
			float s;
			int step = 0;
			int retried = -1;
			System.out.println("ANZAHL="+reals.size());
			for (int i = 0; i < reals.size(); i++)
			 {
				// Stop Download: the file in progress is finished, then the stop is shown again
				if (isInterrupted()) { main.status.setText("Download abgebrochen"); return; }
				if (i > 0)
				{
					// The bar shows the share already finished before file i. With 4 files it
					// reads 0, 25, 50, 75, and 100 is set after the loop.
					s = 100f / (float) reals.size();
					step = (int) ((float) i * s);
					System.out.println("I=" + i + " S=" + s);
				}
				String file = (String) reals.elementAt(i);
				try
				{
					cl = new Client(ip, 10050, dir + "/");
					cl.getFile(file);
					if (cl.getError() == 0)
					 {
						main.status.setText("File " + file + " erfolgreich uebertragen.");
						main.progress.setValue(step);
					} else {
						main.status.setText("File " + file + " konnte nicht uebertragen werden. Neuer Versuch");
						main.progress.setValue(step);
						// zurückgehen um einen schritt, also nochamms (nur einmal pro Datei)
						if (retried != i) { retried = i; i--; }
					}
				} catch (Exception e)
				 {
					main.status.setText("File " + file + " konnte nicht uebertragen werden. Neuer Versuch");
					main.progress.setValue(step);
					// zurückgehen um einen schritt, also nochamms (nur einmal pro Datei)
					if (retried != i) { retried = i; i--; }
				}
			}
			reals.clear();
			reals = null;
			main.status.setText("Download abgeschlossen");
		} catch (Throwable e)
		 {
			e.printStackTrace();
			// The error is stored in mess and shown in status.
			main.mess = "Fehler beim Holen der Liste";
			main.status.setText("Fehler beim Holen der Liste");
		}
		// Runs after both success and failure. Clearing dl re-enables the buttons.
		main.progress.setValue(100);
		main.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		main.progress.setVisible(false);
		main.dl = false;
		main.handleButtons();
		// jetzt muss noch schnell der Druckprofil Wert rüber
		writeDP();
	}

	/**
	 * Compares canonical paths, so names with ".." or absolute paths are rejected. The trailing
	 * separator keeps a sibling such as "kunde1x" from matching base "kunde1". An IOException
	 * counts as outside.
	 */
	private boolean isInsideDir(String name)
	 {
		try
		{
			File base = new File(dir).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			String prefix = base.getPath();
			if (!prefix.endsWith(File.separator)) prefix += File.separator;
			return target.getPath().startsWith(prefix);
		} catch (IOException e)
		{
			return false;
		}
	}

	protected void writeDP()
	 {
		// lese Config aus dem Zielverzeichnis
		this.setDP();
	}

	/**
	 * Copies the index-1 pressure-profile min and max into the master AE alarm limits as decimal
	 * strings, e.g. 6.5f becomes "6.5". Nothing happens if CONFIG.CFG cannot be loaded.
	 */
	private void setDP()
	 {
		// lese er Conf
		Config cfg = Config.loadFromFile(this.dir + "/" + "CONFIG.CFG");
		if (cfg != null)
		 {
			float min = cfg.getDruckProfilPmin(1);
			float max = cfg.getDruckProfilPmax(1);
			cfg.getDruckProfilPalarm(1);
			boolean update = true;
			if (update)
			 {
				// Druckprofil-Grenzen als AE-Alarmgrenzen uebernehmen
				cfg.setSensorAEAlarmMinMaster(1,""+min);
				cfg.setSensorAEAlarmMaxMaster(1,""+max);

				cfg.writeToFile(this.dir+"/"+"CONFIG.CFG");
			}
		}
	}
}
// EOF
