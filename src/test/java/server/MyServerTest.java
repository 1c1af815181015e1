package server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.ByteDataHolder;
import util.WebConfig;

import client.Client;
import wf.air.binaer.ControlState;

public class MyServerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void clientCommandsAgainstSimulator() throws Exception
	{
		final File srv = tmp.newFolder("srv");
		new File(srv, "one").mkdir();
		for (String f : new String[] { "20261217.LOG", "CONFIG.CFG", "ControlState.dat", "one/oneEntry.data", "one/memoryData.data" })
			Files.copy(new File("sim", f).toPath(), new File(srv, f).toPath());
		ServerSocket free = new ServerSocket(0);
		final int port = free.getLocalPort();
		free.close();
		Thread t = new Thread() {
			public void run() {
				try {
					new MyServer(srv.getPath() + "/", port);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.setDaemon(true);
		t.start();
		for (int i = 0; i < 100 && !open(port); i++)
			Thread.sleep(50);
		File cli = tmp.newFolder("cli");
		WebConfig.bb = "0";
		WebConfig.setAppDir(cli.getPath());
		Client c = new Client("127.0.0.1", port, cli.getPath() + "/");

		String[] list = c.sendGetFileList();
		Arrays.sort(list);
		assertEquals("[20261217.LOG, CONFIG.CFG]", Arrays.toString(list));
		c.getFile("20261217.LOG");
		assertArrayEquals(bytes(new File(srv, "20261217.LOG")), bytes(new File(cli, "20261217.LOG")));
		c.getFile("19990101.LOG");
		assertEquals(16, c.getError());
		assertEquals("1.000", c.getConfigFile().getVersion());
		assertEquals(2, c.getCurrentData()[0].getAnzahlModules());
		assertEquals(3, c.getMemoryData().length);
		assertEquals(120000, c.getControlState().getModules()[0].getGesamtzeitMinutes());
		c.setControlerDate(5, 1, 2, 2027, 10, 0, 0);
		ControlState s = c.getControlState();
		assertEquals("1.2.2027", s.getDay() + "." + s.getMonth() + "." + s.getYear());

		Files.write(new File(cli, "up.txt").toPath(), "hallo".getBytes());
		c.putFile("up.txt");
		assertEquals(0, c.getError());
		Files.write(new File(cli, "CONFIG.CFG").toPath(), "neu\r\nEND\r\n".getBytes());
		c.putConfigFile("CONFIG.CFG");
		assertEquals(0, c.getError());
		assertArrayEquals(bytes(new File(cli, "CONFIG.CFG")), bytes(new File(srv, "CONFIG.CFG")));
		byte[] big = new byte[2500];
		big[7] = 9;
		Files.write(new File(cli, "big.bin").toPath(), big);
		assertEquals(22, c.putFileNew("big.bin"));
		assertArrayEquals(big, bytes(new File(srv, "big.bin")));
		c.removeFile("up.txt");
		assertEquals(0, c.getError());
		assertFalse(new File(srv, "up.txt").exists());
		c.format();
		assertEquals(0, c.getError());
		c.initializeCard();
		assertEquals(0, c.getError());
		c.checkAndRepairCard();
		assertEquals(0, c.getError());
		// a client dropping mid-upload (cancelled loop) leaves the server running
		try (Socket d = new Socket("127.0.0.1", port)) {
			d.getOutputStream().write(new byte[] { 75, 83, 71, 77, 82, 83, 84, 80, 49, 48, 48, 16, 0, 5, 0, 0, 0, 100, 0, 0, 0, 120, 0, 0 });
			d.getInputStream().read(new byte[19]);
		}
		assertEquals(2, new Client("127.0.0.1", port, cli.getPath() + "/").sendGetFileList().length);
	}

	@Test
	public void serverListsItsDirWhenTheRequestArrivesInParts() throws Exception
	{
		File srv = tmp.newFolder("srv");
		Files.write(new File(srv, "20261217.LOG").toPath(), new byte[3]);
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		new Server(port, srv.getPath() + "/");
		WebConfig.bb = "0";
		assertEquals("[20261217.LOG]", Arrays.toString(new Client("127.0.0.1", port, srv.getPath() + "/").sendGetFileList()));
		byte[] ask = new ByteDataHolder((byte) 1, null, (byte) 0).getData();
		try (Socket s = new Socket("127.0.0.1", port)) {
			s.getOutputStream().write(ask, 0, 5);
			Thread.sleep(200);
			s.getOutputStream().write(ask, 5, ask.length - 5);
			byte[] answer = s.getInputStream().readAllBytes();
			assertEquals("20261217.LOG", new String(answer, 17, answer.length - 19));
		}
	}

	private static boolean open(int port)
	{
		try (Socket s = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static byte[] bytes(File f) throws Exception
	{
		return Files.readAllBytes(f.toPath());
	}
}
