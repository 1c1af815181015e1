package wf.addons;

import client.Client;

import java.io.File;
import java.util.Date;

import util.WebConfig;

import wf.air.MaskeService;
import wf.air.TodayThread;
import wf.air.binaer.ControlState;
import wf.air.binaer.ControlStateModul;

/**
 * Speichert in regelmäßigen zeitabstanden die laufzeit der verdichterx und bestimmt die 
 * zeit die noch verbleibt bis ein Service anfällt.
 * 
 * Zusätzlich wird dort aber auch auf NEUE laufzeiten gewertet die damit aber nicht einer fixen runtime unterliegen
 * 
 */
public class ServiceTimer
{

	/**
	 * Module numbers above this limit are ignored. 32 is the most the 33-slot arrays can hold.
	 */
	protected int maxcomp = 16;

	ServiceTimerDataHolder dataholder = null;

	public ServiceTimer()
	{

		if (WebConfig.MODEL.equals("MM"))
		{
			// MENO-MATIC MENGE
			maxcomp = 16;
		}
		else
		{
			maxcomp = 32;
		}

		File f = new File(WebConfig.getAppDir() + "/ServiceTimerData.obj");
		// On the first run only defaults are saved and nothing is computed. The next run measures
		// from this save.
		if (f.exists())
		{
			dataholder = new ServiceTimerDataHolder(WebConfig.getAppDir()
					+ "/ServiceTimerData.obj");
			work();
		}
		else
		{
			// ERZEUGEN
			dataholder = new ServiceTimerDataHolder(WebConfig.getAppDir()
					+ "/ServiceTimerData.obj");
			dataholder.save();

		}

	}

	public void work()
	{
		// FREIES COMP NICHT
		MaskeService ms = MaskeService.loadFromFile(WebConfig.getAppDir()
				+ "/MASKESERVICE.DAT");

		long diffs[] = new long[33];
		long runtimes[] = new long[33];

		// The controller is only queried when no state has been cached.
		ControlState state = TodayThread.STATE;
		if (state == null)
		{
			Client cl = new Client(WebConfig.getAirleaderIP(), Integer
					.parseInt(WebConfig.getAirleaderport()), WebConfig
					.getAppDir()
					+ "/");
			state = cl.getControlState();
		}

		if (state != null)
		{
			ControlStateModul[] mods = state.getModules();
			if (mods != null)
			{
				for (int i = 0; i < mods.length; i++)
				{
					int nr = mods[i].getModulNummer();
					if (nr <= maxcomp)
					{
						long minutes = mods[i].getGesamtzeitMinutes();

						// Throws NumberFormatException if a stored value is not numeric.
						long old = Long
								.parseLong(dataholder.getCompTime(nr + ""));

						// 1)HOLEN
						// 2)DIE DATAHOLDER ZEIT HER NEHMEN
						// 3) DIE DIFF BESTIMMEN
						diffs[nr] = minutes - old;
						// A smaller counter than stored means a reset. -1 marks it so the service
						// branch below is skipped.
						if (diffs[nr] < 0)
						{
							// korrektur wenn neu gestartet wurde
							diffs[nr] = -1; // NEW
						}

						// DIE ZEIT VON HEUTE BIS WANN DIE LETZTE SICHERUNG
						// DER EINSTELLLUNG WAR
						long now = (new Date()).getTime();
						long lastsave = dataholder.getGenerated();

						long zone_minutes = (now - lastsave) / 60000;
						// Double division, so diff 0 gives Infinity instead of throwing. Example:
						// 55/115 ≈ 0.48.
						double anteil = (double) zone_minutes / diffs[nr];

						System.out.println("ZONEMINUTES=" + zone_minutes);
						System.out.println("DIFF" + diffs[nr]);
						// Runtime may not exceed the wall-clock minutes since the last save, plus
						// one minute of tolerance.
						if ((diffs[nr] <= zone_minutes + 1)
								&& (diffs[nr] != -1))
						{
							// wenn eine runtime im zeitraum zwischen jetzt und
							// dem letzten speicerpunkt grüßer war
							// Dann wir 1. analysiert wie oft die runtime
							// überstiegen wurde

							System.out.println(zone_minutes);

							// zone minutes wird jetzt mitreferenziert
							System.out.println(nr + "==" + minutes + "::" + old
									+ "::" + diffs[nr] + "::" + anteil);

							// 55min/115min = 0.48....
							long zukunft = (long) (zone_minutes * anteil);
							System.out.println("ZUKUNFT=" + zukunft + "");

							// TODO ALLGMEINE LOGIK ÜBERDENKEN
							// IMMER HÜLLEN WERTE NEHMEN UND NIE DIE RUNTIME

							// SOLLTE SIE NOCH IN 4 LOOP ANSCHLÄGEN WERDEN DIE
							// KLEINTE PRIO WERTE SUCHEN

							// Logik fehler !!!

							// sollte hier eine komponente zuerst mit 500min runterlaufen
							// und 1000 min überschreiten, dann ein schlag bei 1500min / 700min gemacht
							// sollte danach ein schlag bei 1800min erfolgen
							long v1 = Long.parseLong(ms.getAddWert(nr + "", 1));
							long v2 = Long.parseLong(ms.getAddWert(nr + "", 2));
							long v3 = Long.parseLong(ms.getAddWert(nr + "", 3));
							long v4 = Long.parseLong(ms.getAddWert(nr + "", 4));

							// The smallest of the four limits is used.
							long deepest = v1;
							if (v2 < deepest)
							{
								deepest = v2;
							}
							if (v3 < deepest)
							{
								deepest = v3;
							}

							if (v4 < deepest)
							{
								deepest = v4;
							}

							// Scaled by 60, e.g. 8 becomes 480.
							deepest = deepest * 60;

							System.out.println("DEEP= " + deepest);
							
							double neutime = 0;
							
							if (deepest > 0)
							{
							  // ein bezug zu
								// dem tiefsten Niveau 500min vs 470min = 	0.94	
								// und beziehen auf die neue Laufzeit			
								double factor = deepest / (double) diffs[nr];
		
								// Example: deepest 480, diff 120 and 240 minutes elapsed give
								// factor 4 and 960.
								neutime = (((zone_minutes * factor)));
								
								System.out.println("FACTOR=" + factor);
								System.out.println("NEUE ZEIT AB JETZT IN MIN=" + (long) neutime);
	
								// ZURÜCKSCHREIBEN
								// TODO FALLS ES MIT FIXEn ZEITEN SERVER FÄLLT MUSS DIESE HERAUSGENOMMEN WERDEN, UND BEI DER
								// MEDLDUNG ANDERWEITIG BESTILMMT WERDEN.
								if (diffs[nr] == 0)
								{
									// Diff 0 stores -1 instead of the infinite value.
									neutime = -1;
								}							
								
								dataholder.setTimeToService(nr + "", (long) neutime + "");
							}
							else
							{
								// wenn kein grenzwert, dann eine NULL
								dataholder.setTimeToService(nr + "", "0");
							}
						}
						else
						{
							// eventuell ist der wert gleich, dann hat sich noch
							// nicht bis hin gelaufen
							// zu lange runterlaufen
							// WENN ER WEITER OBEN IST NICHT ZURÜCKSCHREIBEN
							dataholder.setTimeToService(nr + "", "-1");
						}

						// The current counter is always kept as the baseline for the next run.
						dataholder.setCompTime(nr + "", minutes + "");
					}
				}

				// SAVE DATAHOLDER
				System.out.println("SAVE DATAHOLDER");
				// save() stamps the current time, so the next elapsed interval starts here.
				dataholder.save();

			}
		}
	}

	public static void main(String[] args)
	{
		WebConfig.setAirleaderIP("192.168.0.99");
		WebConfig.setAirleaderport("10050");
		WebConfig.setAppDir("C:/CompressedAirData/werkstatt");
		ServiceTimer st = new ServiceTimer();
	}

}
