package wf.compressor.fu;

import java.util.Hashtable;

import wf.air.Config;

public class FUCalculator {
	
	protected String filepath = "";
	public MultiLineCollection collection;
	protected Config cfg;
	public Hashtable<Integer,MultiLinePoint[]> mps = new Hashtable<Integer,MultiLinePoint[]>();

	public FUCalculator(String file, Config conf) {
		filepath = file;
		this.cfg = conf;
		collection = MultiLineCollection.load(filepath);
		if (!(collection==null)) {
			for (int i=1;i<5;i++) {
				getForComp(i);
			}
		}
	}
	
	public void getForComp(int compnr) {
		MultiLinePoint p1 = new MultiLinePoint();
		p1.setFlow(cfg.getMinLeistungGK(compnr));
		p1.setkW(cfg.getMinLastlaufGK(compnr));
		p1.setEndPoint(true);
		
		MultiLinePoint p2 = new MultiLinePoint();
		p2.setFlow(cfg.getMaxLeistungGK(compnr));
		p2.setkW(cfg.getMaxLastlaufGK(compnr));
		p2.setEndPoint(true);
		
		if (!(collection==null)) {
			MultiLine line = collection.getLinesForComp(compnr);
			if (line != null) {
				line.addPoint(p1);
				line.addPoint(p2);
				MultiLinePoint[] p = line.getPoints();
				mps.put(new Integer(compnr),p);
			}
		}
	}
	
	public float getEnergyFor(float m3, int compnr) {
		float result = -1;
		MultiLinePoint[] points = mps.get(new Integer(compnr));
		if (points != null) {
			for (int i = 0;i<points.length-1;i++) {
				float start = points[i].getFlow();
				float ende = points[i+1].getFlow();
				float skw = points[i].getkW();
				float ekw = points[i+1].getkW();
				if (m3 >= start && (m3 < ende || (i == points.length-2 && m3 == ende))) {
					float factor = (m3-start)/(ende-start);
					float energy = (ekw-skw)*factor;
					result = skw + energy;
					break;
				}
			}
		}
		return result;
	}
	
	public static void main(String[] args) {
		String base = "C:\\CompressedAirData\\simprojects\\Umbau\\conf\\";
		Config cfg = Config.loadFromFile(base+"CONFIG.CFG");
		FUCalculator calc = new FUCalculator(base+"line.conf",cfg);
		calc.getEnergyFor(12.87f, 1);
	}

}
