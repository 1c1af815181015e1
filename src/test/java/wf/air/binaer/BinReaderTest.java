package wf.air.binaer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BinReaderTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsDayFileAndWritesItBackUnchanged() throws Exception
	{
		BinReader r = new BinReader("sim/20261217.LOG");
		r.loadAll();
		BinEntry e = r.getEntries()[0];
		assertEquals(6, r.getEntries().length);
		assertEquals("17.12.2026", r.getHead().getDatum());
		assertEquals(21600, e.getTime());
		assertEquals(2, e.getAnzahlModules());
		assertEquals(1000.0, e.getVerbrauchsZahl(), 0);
		assertEquals("447A0000", e.getVerbrauch());
		assertEquals("[512, 300, 0, 1023]", java.util.Arrays.toString(new int[] { e.getAE1(), e.getAE2(), e.getAE3(), e.getAE4() }));
		BinModul m = e.getModules()[1];
		int[] mod = { m.getNummer(), m.getError(), m.getR1(), m.getS(), m.getM(), m.getB(), m.getL(), m.getK(), m.getAE1(), m.getAE2() };
		assertEquals("[2, 0, 0, 0, 1, 1, 0, 1, 300, 0]", java.util.Arrays.toString(mod));

		File back = tmp.newFile("back.LOG");
		r.writeToFile(back.getPath());
		assertArrayEquals(Files.readAllBytes(new File("sim/20261217.LOG").toPath()), Files.readAllBytes(back.toPath()));

		ByteArrayOutputStream all = new ByteArrayOutputStream();
		for (int i = 0; i < r.getEntries().length; i++)
			all.write(r.getEntries()[i].getAllEntryData());
		BinEntry[] again = BinReader.getAdditional(new ByteArrayInputStream(all.toByteArray()));
		assertEquals(6, again.length);
		for (int i = 0; i < again.length; i++)
			assertArrayEquals(r.getEntries()[i].getAllEntryData(), again[i].getAllEntryData());
	}
}
