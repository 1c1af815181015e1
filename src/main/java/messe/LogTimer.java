package messe;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import util.WebConfig;

import wf.air.binaer.BinReader;

/**
 * Trade-fair mode (settings simulation=1 and messe=1): the simulation replays simulation.LOG
 * live but stores no day files, so day views, calculations and reports would find no past days.
 * Once an hour, from the start, this timer writes yesterday's day file yyyyMMdd.LOG into the data
 * dir from the records of simulation.LOG, under a header dated yesterday, when it is missing.
 */
public class LogTimer extends Timer
{
	public LogTimer(boolean b)
	{
		// The flag is passed to Timer and sets whether its thread is a daemon, as in ReportTimer.
		super(b);
		schedule(new TimerTask() {
			public void run() {
				Date gestern = new Date(System.currentTimeMillis() - 24L*3600*1000);
				String log = WebConfig.getAppDir() + "/" + new SimpleDateFormat("yyyyMMdd").format(gestern) + ".LOG";
				if (new File(log).exists()) return;
				BinReader sim = new BinReader(WebConfig.getAppDir() + "/simulation.LOG");
				sim.loadAll();
				if (sim.getEntries() == null || sim.getEntries().length == 0) return;
				BinReader day = new BinReader(gestern);
				day.addEntries(sim.getEntries());
				day.writeToFile(log);
			}
		}, 0, 3600L*1000);
	}
}
