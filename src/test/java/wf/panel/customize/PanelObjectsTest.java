package wf.panel.customize;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Supplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.WebConfig;

public class PanelObjectsTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void eachObjectReadsItsFileAndGivesItsParts() throws Exception
	{
		WebConfig.setAppDir(tmp.getRoot().getPath());
		File panels = tmp.newFolder("panels");
		Object[][] objects = {
			{"panelae3", "id=ae3", (Supplier<BasicObject>)() -> new AnalogObject(3)},
			{"aetitle3", "id=aetitle3", (Supplier<BasicObject>)() -> new AnalogTitleObject(3)},
			{"panelcomp2", "id=c2", (Supplier<BasicObject>)() -> new CompressorObject(2)},
			{"comptitle2", "id=comptitle2", (Supplier<BasicObject>)() -> new CompressorTitleObject(2)},
			{"panelconsum", "id=verbrauch", (Supplier<BasicObject>)() -> new ConsumptionObject()},
			{"paneldigital2_5", "id=digital_2_5", (Supplier<BasicObject>)() -> new DigitalObject(2, "5", "1")},
			{"digitaltitle2_5", "id=digitaltitle_2_5", (Supplier<BasicObject>)() -> new DigitalTitleObject(2, "5", "1")},
			{"panelae1", "id=masterae1", (Supplier<BasicObject>)() -> new MasterAnalogObject(1)},
			{"masteraetitle1", "id=masteraetitle1", (Supplier<BasicObject>)() -> new MasterAnalogTitleObject(1)},
			{"mmz1", "id=mmz1", (Supplier<BasicObject>)() -> new MasterZaehlerObject(1)},
			{"panelrfdbclock", "id=rfdbclock", (Supplier<BasicObject>)() -> new RFDPClock()},
			{"panelstatus", "id=status", (Supplier<BasicObject>)() -> new StatusObject()},
			{"paneluhr", "id=uhr", (Supplier<BasicObject>)() -> new TimeObject()}};
		for (int i = 0; i < objects.length; i++)
		{
			Files.write(new File(panels, objects[i][0] + ".obj").toPath(), ("top=" + (100 + i) + "\nleft=" + (200 + i) + "\ndisplay=block\n").getBytes());
			BasicObject o = ((Supplier<BasicObject>)objects[i][2]).get();
			String css = o.getCss();
			assertTrue(objects[i][0] + css, css.contains("top:" + (100 + i) + "px;") && css.contains("left:" + (200 + i) + "px;") && css.contains("display:block;"));
			assertTrue(o.getHtml(), o.getHtml().contains((String)objects[i][1]));
			assertNotNull(o.getJavaScript());
			assertTrue(o.getEditorJavaScript(), o.getEditorJavaScript().contains("draggable()"));
		}
	}
}
