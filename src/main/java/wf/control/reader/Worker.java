package wf.control.reader;

import client.Client;

import java.io.IOException;
import java.net.InetAddress;

import util.WebConfig;

import wf.air.binaer.BinEntry;
import wf.webservice.AirDataService;

/**
 * Reads the controller at ip through client.Client, on WebConfig's controller port (10050 unless
 * set). getData() gives one reading: the key=value; text of AirDataService.getDataAsCSV for the
 * first record of the current data. The text scales with the controller's CONFIG.CFG, which the
 * first reading fetches into the data dir. "" on any failure. The address is trimmed (ip.conf is
 * read with its line break).
 */
public class Worker {
	protected String ip;
	protected boolean configured = false;

	/**
	 * @throws IOException when the address cannot be resolved
	 */
	public Worker(String ip) throws IOException {
		this.ip = ip.trim();
		InetAddress.getByName(this.ip);
	}

	public String getData() {
		String result = "";
		try {
			String dir = WebConfig.getAppDir() + "/";
			int port = Integer.parseInt(WebConfig.getAirleaderport());
			if (!configured) configured = new Client(ip, port, dir).getConfigFile() != null;
			BinEntry[] entries = new Client(ip, port, dir).getCurrentData();
			if (configured && entries != null && entries.length > 0)
				result = new AirDataService().getDataAsCSV(entries[0]);
		}
		catch (Exception e) {
		}
		return result;
	}
}
