// Stand-in for the controller's object-stream interface (a device; no peer of it is in the tree).
// Like server.MyServer it answers from the files of its dir (ending in "/"): client.ClientBlackBox
// (setting bb) sends serialized transport.Transport requests to its TCP port, one per connection;
// registered under a serial number at the cloud relay's port 2001 (wf.cloud.WFCloud) it answers,
// on that one link, the wf.cloudtransport.Transport requests the relay forwards from
// client.ClientCloud (setting cloud=1) and the relay's pings (999). The reply carries the
// request's command. Files used:
//   one/oneEntry.data   current data (3): the record, its time set to now
//   yyyyMMdd.LOG        file list (1: the files of the dir), files (2, 16 put, 33 remove);
//                       memory data (4): the records of today's file
//   ControlState.dat    control state (5): the bytes in the layout of wf.air.binaer.ControlState,
//                       as server.MyServer serves them; the date (17) is stored in its bytes 5..8
//   LOGGER.CFG, yyyyMMdd.mod  Modbus logger: serialized ModLogConfig / Vector<DataRow> (51 file,
//                       52 today's rows, 53 today's last row, 54 the .mod files)
//   switches.dat, r1r2.dat  switches (48 set, 49 get), relay outputs (61 set, 60 get)
//   fucontrol.properties  FU control parameters (70 get, 71 set; 66 keys panic and offset)
//   counters.properties, SIS/  realtime counters (74), SIS files (72 list, 73 get)
// Format (32), init card (34) and check and repair card (35) are only acknowledged.
// A request it cannot serve (missing file) gets the bare reply. Start: see README, stubs/.
package blackbox;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import transport.Transport;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinReader;
import wf.cloud.backend.DataStore;
import wf.modstore.DataRow;
import wf.modstore.ModDataFile;

public class BlackBoxController
{
	protected String dir;

	public BlackBoxController(String dir)
	{
		this.dir = dir;
	}

	/** args: dir/ port [relayHost serialNumber] */
	public static void main(String[] args) throws Exception
	{
		BlackBoxController c = new BlackBoxController(args[0]);
		if (args.length > 3)
			c.register(args[2], args[3]);
		c.serve(new ServerSocket(Integer.parseInt(args[1])));
	}

	/** answers client.ClientBlackBox, one request per connection */
	public void serve(ServerSocket server) throws Exception
	{
		System.out.println("BlackBoxController on port " + server.getLocalPort() + ", dir " + dir);
		while (!server.isClosed())
		{
			Socket s = server.accept();
			try
			{
				ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(s.getInputStream()));
				Transport t = (Transport) in.readObject();
				ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(s.getOutputStream()));
				out.writeObject(answer(t.command, t.name, t.data, t.obj));
				out.flush();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			s.close();
		}
	}

	/** registers at the relay and answers what it forwards, on a thread of its own */
	public void register(String host, final String sn) throws Exception
	{
		Socket s = new Socket(host, DataStore.CONTROL_TCP_PORT);
		final ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
		wf.cloudtransport.Transport t = new wf.cloudtransport.Transport();
		t.cntrolnr = sn;
		out.writeObject(t);
		out.flush();
		final ObjectInputStream in = new ObjectInputStream(s.getInputStream());
		System.out.println("registered at " + host + ":" + DataStore.CONTROL_TCP_PORT + " as " + sn);
		new Thread("relay link")
		{
			public void run()
			{
				try
				{
					while (true)
					{
						wf.cloudtransport.Transport q = (wf.cloudtransport.Transport) in.readObject();
						Transport a = answer(q.command, q.name, q.data, q.obj);
						wf.cloudtransport.Transport r = new wf.cloudtransport.Transport(a.command, a.name, a.data);
						r.obj = a.obj;
						r.cntrolnr = sn;
						out.writeObject(r);
						// the link lives on: write the next answers anew, not as back references
						out.reset();
						out.flush();
					}
				}
				catch (Exception e)
				{
					System.out.println("relay link closed: " + e);
				}
			}
		}.start();
	}

	public Transport answer(int cmd, String name, byte[] data, Object obj)
	{
		System.out.println("Command " + cmd + (name == null || name.equals("") ? "" : " " + name));
		Transport r = new Transport(cmd, name);
		try
		{
			String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
			switch (cmd)
			{
			case 1: r.data = list(dir, "").getBytes(); break;
			case 2: r.data = read(name); break;
			case 3:
				BinEntry e = BinReader.getAdditional(new FileInputStream(dir + "one/oneEntry.data"))[0];
				Calendar c = Calendar.getInstance();
				e.setTime(c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND));
				r.obj = new BinEntry[] { e };
				break;
			case 4:
				if (!new File(dir + today + ".LOG").exists()) break;
				BinReader br = new BinReader(dir + today + ".LOG");
				br.loadAll();
				r.obj = br.getEntries();
				break;
			case 5:
				byte[] b = read("ControlState.dat");
				int[] state = new int[b.length];
				for (int i = 0; i < b.length; i++)
					state[i] = b[i] & 0xff;
				r.obj = state;
				break;
			case 16: write(name, data); break;
			case 17:
				// weekday, day, month, year, hour, minute, second: day, month, year hi, lo as MyServer
				int[] d = (int[]) obj;
				byte[] cs = read("ControlState.dat");
				cs[5] = (byte) d[1];
				cs[6] = (byte) d[2];
				cs[7] = (byte) (d[3] >> 8);
				cs[8] = (byte) d[3];
				write("ControlState.dat", cs);
				break;
			case 33: new File(dir + name).delete(); break;
			case 48: write("switches.dat", data); break;
			case 49: r.data = read("switches.dat"); break;
			case 51:
				if (name.equals("LOGGER.CFG"))
				{
					ObjectInputStream oi = new ObjectInputStream(new FileInputStream(dir + name));
					r.obj = oi.readObject();
					oi.close();
				}
				else if (new File(dir + name).exists())
					r.obj = ModDataFile.readFromFile(dir + name).data;
				break;
			case 52:
			case 53:
				if (!new File(dir + today + ".mod").exists()) break;
				Vector<DataRow> rows = ModDataFile.readFromFile(dir + today + ".mod").data;
				r.obj = cmd == 52 ? rows : rows.isEmpty() ? null : rows.lastElement();
				break;
			case 54: r.data = list(dir, ".mod").getBytes(); break;
			case 60: r.data = read("r1r2.dat"); break;
			case 61: write("r1r2.dat", data); r.data = data; break;
			case 66:
				Properties fu = properties("fucontrol.properties");
				r.obj = new float[] { Float.parseFloat(fu.getProperty("panic", "0")), Float.parseFloat(fu.getProperty("offset", "0")) };
				break;
			case 70: r.obj = properties("fucontrol.properties"); break;
			case 71:
				FileOutputStream fo = new FileOutputStream(dir + "fucontrol.properties");
				((Properties) obj).store(fo, "FU-Control");
				fo.close();
				r.obj = "0";
				break;
			case 72: r.obj = new File(dir + "SIS").list(); break;
			case 73: r.data = read("SIS/" + name); break;
			case 74: r.obj = properties("counters.properties"); break;
			}
		}
		catch (Exception e)
		{
			System.out.println("Command " + cmd + ": " + e);
		}
		return r;
	}

	protected static String list(String dir, String ending)
	{
		String result = "";
		String[] files = new File(dir).list();
		for (int i = 0; files != null && i < files.length; i++)
			if (new File(dir + files[i]).isFile() && files[i].endsWith(ending))
				result += (result.equals("") ? "" : ";") + files[i];
		return result;
	}

	protected byte[] read(String name) throws Exception
	{
		FileInputStream in = new FileInputStream(dir + name);
		byte[] b = in.readAllBytes();
		in.close();
		return b;
	}

	protected void write(String name, byte[] data) throws Exception
	{
		FileOutputStream out = new FileOutputStream(dir + name);
		out.write(data);
		out.close();
	}

	protected Properties properties(String name) throws Exception
	{
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(dir + name);
		p.load(in);
		in.close();
		return p;
	}
}
