package wf.applet;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.SwingUtilities;

import wf.air.Druckpunkt;
import wf.air.Time;
import wf.air.Util;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;

/**
 * Polls the servlet once a second for the current record (?cmd=current). The record becomes
 * AppletControler.current; a record with a new time is added to control.reader and to the overview
 * (ChartThread.organizeDataLast). Header, compressor panel and specific power meter show it.
 * Every 10th pass it asks ?cmd=getControlState: true means the configuration of the controller
 * changed, and the page is reloaded (closeIt, as the window close does). It also asks
 * ?cmd=getPminPmax: a changed pressure point moves the Pmin/Pmax lines and rebuilds the pressure
 * chart. A failed request is printed and retried on the next pass.
 */
public class ListenerThread extends Thread {

	protected AppletControler control;
	protected String host;

	public ListenerThread(AppletControler c, String h) {
		super("ListenerThread");
		control = c;
		host = h;
	}

	public void run() {
		int pass = 0;
		while (true) {
			try {
				if (++pass % 10 == 0 && poll())
					return;
				current();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private InputStream open(String cmd) throws Exception {
		URLConnection con = new URL(host + "?cmd=" + cmd).openConnection();
		con.setConnectTimeout(10000);
		con.setReadTimeout(10000);
		return con.getInputStream();
	}

	/** @return true when the page is being reloaded */
	private boolean poll() throws Exception {
		ObjectInputStream in = new ObjectInputStream(open("getControlState"));
		Boolean changed;
		try {
			changed = (Boolean) in.readObject();
		} finally {
			in.close();
		}
		if (changed != null && changed.booleanValue()) {
			// closeIt stops this thread, so it runs on the event thread
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (control.applet != null)
						control.applet.closeIt();
					else
						control.frame.closeIt();
				}
			});
			return true;
		}
		in = new ObjectInputStream(open("getPminPmax"));
		Druckpunkt dp;
		try {
			dp = (Druckpunkt) in.readObject();
		} finally {
			in.close();
		}
		if (dp != null && (dp.getPMin() != control.ddmin || dp.getPMax() != control.ddmax)) {
			control.ddmin = dp.getPMin();
			control.ddmax = dp.getPMax();
			control.chartthread.setBalken();
			// as initDevices builds it
			String old = control.vtitle;
			control.vtitle = control.gui.getTextByKey("netzdruck", control.gui.getLanguage());
			AppletControler.druckChart = control.createChartDruck(control.druckdataset);
			control.vtitle = old;
			control.frame.druckchartpanel.setChart(AppletControler.druckChart);
			control.setTimeLine(control.showCompleteLine);
			AppletControler.druckChart.setNotify(true);
		}
		return false;
	}

	private void current() throws Exception {
		InputStream in = open("current");
		BinEntry[] e;
		try {
			e = BinReader.getAdditional(in);
		} finally {
			in.close();
		}
		if (e == null || e.length == 0)
			return;
		BinEntry[] old = AppletControler.current;
		AppletControler.current = e;
		if (old == null || old[0].getTime() != e[0].getTime()) {
			control.reader.addEntries(e);
			control.chartthread.organizeDataLast(e[0]);
		}
		MainFrame f = control.frame;
		if (f.header != null) {
			f.header.setTime(new Time(e[0].getTime()));
			f.header.setVerbrauch(e[0].getVerbrauchsZahl());
			f.header.setDruck(Util.getRealValue(control.dmin, control.dmax, e[0].getAE1()));
			f.header.setVals(e[0]);
			f.header.setPSpez(f.psmeter.getSpezifischeLeistung(e[0], control.conf));
		}
		// the module bits go to the parameters of the same name; a module in error counts even without K
		BinModul[] m = e[0].getModules();
		for (int i = 0; m != null && i < m.length; i++) {
			if (m[i].getK() == 1 || m[i].getError() == 1)
				f.compressorPanel.setState(m[i].getNummer(), m[i].getR2(), m[i].getL(), m[i].getM(), m[i].getB(), m[i].getS(),
						m[i].getError(), m[i].getR1());
		}
		f.psmeter.update(e[0]);
	}
}
