package wf.air;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import util.WebConfig;

import wf.air.binaer.BinEntry;
import wf.air.binaer.BinReader;

/**
 * Speichert den Puffer der TodayThread außerhalb von deren Lauf: übernimmt TodayThread.BUFFER
 * (und leert ihn), hängt die Einträge an die REC-Datei des Tages an und setzt TodayThread.DATA
 * auf das Ergebnis, wie copyAndClearBuffer und storeOutsideThread. Startet sich selbst.
 */
public class RecordThread extends Thread
{
	public RecordThread()
	{
		super();
		setName("RecordThread");
		start();
	}

	@Override
	public void run()
	{
		Vector temp = new Vector();
		synchronized (RecordThread.class)
		{
			if (TodayThread.BUFFER == null || TodayThread.BUFFER.size() == 0)
				return;
			temp.addAll(TodayThread.BUFFER);
			TodayThread.BUFFER = new Vector();
			String dir = WebConfig.getAppDir();
			// Netzwerkverzeichnis: wie TodayThread (UCN) lokal speichern
			if (dir.startsWith("\\\\") || dir.startsWith("//"))
				dir = "dats" + WebConfig.getAirleaderIP();
			Date day = TodayThread.nowNoSD;
			if (day == null)
				day = new Date();
			String fileString = dir + "/" + new SimpleDateFormat("yyyyMMdd").format(day) + ".REC";
			BinReader reader = new BinReader(fileString);
			reader.loadAll();
			BinEntry[] ents = new BinEntry[temp.size()];
			temp.copyInto(ents);
			reader.addEntries(ents);
			TodayThread.DATA = reader;
			reader.writeToFile(fileString);
		}
	}
}
