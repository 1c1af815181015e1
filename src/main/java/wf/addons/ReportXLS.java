package wf.addons;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import util.WebConfig;

import wf.air.Config;
import wf.air.ReportGenerator;
import wf.air.ReportGeneratorEntry;
import wf.air.gui.Gui;
import wf.webservice.AlarmHelper;

/**
 * Writes one alarm report file (yyyy-MM.rpt in the data dir, read by ReportGenerator) to the
 * stream as one HTML page that Excel or Word opens, as BerechnungXLS does for calculations: a row
 * per entry with date, time and its messages. The messages are the texts AlarmHelper builds for
 * the alarm web service, plus leakage (cause 5) and system modification lines. A name leading
 * outside the data dir is refused with an IOException, as in BerechnungXLS.resolveInAppDir.
 */
public class ReportXLS
{
	protected String file;
	protected Gui gui;
	protected OutputStream output;

	public ReportXLS(String file, Gui gui, OutputStream o)
	{
		this.file = file;
		this.gui = gui;
		this.output = o;
	}

	public void generate() throws IOException
	{
		String appDir = WebConfig.getAppDir();
		BerechnungXLS.resolveInAppDir(appDir, file);
		Config cfg = Config.loadFromFile(appDir + "/CONFIG.CFG");
		ReportGeneratorEntry[] es = new ReportGenerator(file, true).getEntries();
		String title = file;
		if (gui != null) title = gui.getTextByKey("stoerung", "" + cfg.getSprache()) + " " + file;
		PrintStream out = new PrintStream(output, true, "UTF-8");
		out.print("<html>\r\n<head>\r\n<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'>\r\n");
		out.print("<title></title>\r\n<style>\r\ntd{ font-family:Arial;font-size:10pt;}\r\n");
		out.print(".head{ font-family:Arial;font-size:14pt;font-weight:bold;}\r\n</style>\r\n</head>\r\n");
		out.print("<body bgcolor=\"white\" topmargin=5>\r\n<table cellpadding=2 cellspacing=0>\r\n");
		out.print("<tr><td colspan=3 class=head>" + title + "</td></tr>\r\n");
		for (int i = 0; i < es.length; i++)
		{
			String[] m = new AlarmHelper(es[i], WebConfig.getStation(), cfg).getMessages();
			String text = "";
			for (int j = 0; j < m.length; j++) text += m[j] + "<br>";
			if (es[i].getCauses(1) == 5) text += "Leakage<br>";
			if (es[i].getSystemCode() != 0) text += "Modification by user " + es[i].getSystemUser() + " (code " + es[i].getSystemCode() + ")<br>";
			out.print("<tr><td valign=top>" + es[i].getDate() + "</td><td valign=top>" + es[i].getTime() + "</td><td>" + text + "</td></tr>\r\n");
		}
		out.print("</table>\r\n</body>\r\n</html>\r\n");
		out.flush();
		out.close();
	}
}
