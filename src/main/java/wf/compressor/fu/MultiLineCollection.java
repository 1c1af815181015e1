package wf.compressor.fu;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Vector;

public class MultiLineCollection implements Serializable {

	protected MultiLine[] lines;
	protected Vector<MultiLine> vec = new Vector<MultiLine>();

	public MultiLineCollection() {
	}

	public void addLine(MultiLine l) {
		vec.add(l);
	}

	public void removeLineNr(int nr) {
		for (int i = 0; i < vec.size(); i++) {
			MultiLine such = vec.get(i);
			if (such.getCompNr() == nr) {
				vec.remove(i--);
			}
		}
	}

	public MultiLine getLinesForComp(int nr) {

		MultiLine result = null;

		for (int i = 0; i < vec.size(); i++) {
			MultiLine such = vec.get(i);
			if (such.getCompNr() == nr) {
				result = such;
				break;
			}
		}

		return result;
	}

	public MultiLine[] getAllLines() {

		MultiLine[] result = null;

		Collections.sort(vec);
		lines = new MultiLine[vec.size()];
		vec.copyInto(lines);
		result = lines;

		return result;
	}

	public void save(String filepath) {
		try {
			FileOutputStream fo = new FileOutputStream(filepath);
			ObjectOutputStream oo = new ObjectOutputStream(fo);
			oo.writeObject(this);
			oo.flush();
			fo.flush();
			oo.close();
			fo.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static MultiLineCollection load(String filepath) {
		MultiLineCollection result = null;
		try (FileInputStream fi = new FileInputStream(filepath);
				ObjectInputStream oi = new ObjectInputStream(fi)) {
			result = (MultiLineCollection) oi.readObject();
		} catch (Exception e) {

		}
		return result;
	}

	public static void main(String[] args) {
		
		MultiLineCollection col = new MultiLineCollection();
		col = load("C:/tmp/line.conf");
		
		MultiLine lines[] = col.getAllLines();
		for (int i =0;i<lines.length;i++) {
			int nr = lines[i].getCompNr();
			System.out.println("C-NR="+nr);
			MultiLinePoint[] points = lines[i].getPoints();
			for (int x = 0;x<points.length;x++) {
				float menge = points[x].getFlow();
				float kw = points[x].getkW();
				System.out.println("MENGE="+menge+" == "+kw);
			}
		}
		
		MultiLine lin = col.getLinesForComp(1);
		System.out.println("C-NR_einzel="+lin.getCompNr());
		MultiLinePoint[] points = lin.getPoints();
		for (int x = 0;x<points.length;x++) {
			float menge = points[x].getFlow();
			float kw = points[x].getkW();
			System.out.println("MENGE="+menge+" == "+kw);
		}

	}

}
