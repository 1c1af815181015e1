package wf.air.dio;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wf.air.Config;
import wf.air.Day;

public class DIHandlerTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void decodesTheConfigsDigitalInputs() throws Exception
	{
		Config cfg = Day.setUp(dir.getRoot());
		// one hex digit per module pair from 17: 8/4 fault/running of the first, 2/1 of the second
		cfg.setDigitalIn1B("0x9000000000000000");
		cfg.setDigitalIn2M("0x0200000000000000");
		DIHandler dh = new DIHandler(cfg.getDigitalIn1B(), cfg.getDigitalIn2M(), cfg.getDigitalIn3S());
		DIModul m = dh.getModuleByModulNumber(17, "B");
		assertEquals("17 B 1", m.getModulNumber() + " " + m.getLetter() + " " + m.getType());
		assertEquals(2, dh.getModuleByModulNumber(18, "B").getType());
		assertEquals(0, dh.getModuleByModulNumber(19, "M").getType());
		assertEquals(1, dh.getModuleByModulNumber(20, "M").getType());
		assertEquals(0, dh.getModuleByModulNumber(17, "S").getType());
		assertEquals(cfg.getDigitalIn1B(), dh.getEingang1Hex());
		assertEquals(cfg.getDigitalIn2M(), dh.getEingang2Hex());
	}

	@Test
	public void realNumbersOfNeighbouringModulesDiffer() throws Exception
	{
		Config cfg = Day.setUp(dir.getRoot());
		// real number = 3 * (module - 16) for "B": 17 -> 3, 18 -> 6, 19 -> 9, 20 -> 12
		cfg.setDigitalIn1B("0x9800000000000000");
		DIHandler dh = new DIHandler(cfg.getDigitalIn1B(), cfg.getDigitalIn2M(), cfg.getDigitalIn3S());
		assertEquals(18, dh.getModuleByRealNumber(6).getModulNumber());
		assertEquals(19, dh.getModuleByRealNumber(9).getModulNumber());
		assertEquals(1, dh.getModuleByRealNumber(9).getType());
	}
}
