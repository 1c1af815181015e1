package wf.addons;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AlarmTextTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void textsAreStoredWithSortedKeys() throws Exception
	{
		String f = tmp.getRoot() + "/AlarmText.properties";
		AlarmText at = AlarmText.loadFromFile(f);
		assertEquals("", at.getModulTextS(64));
		at.setModulTextS(12, "Kompressor 12 steht");
		at.setTextMasterAE(2, "Druck niedrig");
		at.setSubject("Station Nord");
		at.save(f);

		at = AlarmText.loadFromFile(f);
		assertEquals("Kompressor 12 steht", at.getModulTextS(12));
		assertEquals("Druck niedrig", at.getTextMasterAE(2));
		assertEquals("Station Nord", at.getSubject());
		List<String> keys = new ArrayList<String>();
		for (String l : Files.readAllLines(new File(f).toPath()))
			if (!l.startsWith("#")) keys.add(l.substring(0, l.indexOf('=')));
		List<String> sorted = new ArrayList<String>(keys);
		java.util.Collections.sort(sorted);
		assertEquals(4 + 64 * 7 + 1, keys.size());
		assertEquals(sorted, keys);
	}
}
