package wf.air;

import de.zentemex.TextFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * The cosinus mask COS.DAT: the electrical data and current alarms of each compressor. Rows 1 to
 * 32 belong to compressors 1 to 32, each with 15 ';'-terminated fields:
 * voltage; load cos; idle cos; load amperes; idle amperes; kW alarm threshold; alarm flag;
 * alarm blocked; load alarm value; idle alarm value; off alarm value; load alarm time; idle
 * alarm time; off alarm time; motor warning time;
 * Row 33 holds the global values: scale; pMin visual; pMax visual;
 * Rows and fields are keyed "1", "2", ... as in MaskeService. Numbers may use "." or ","; a
 * missing or unreadable value counts as 0, and 0 means unset. Times count records (0 = off).
 */
public class CosinusMask {

	protected Hashtable lines = new Hashtable();

	public CosinusMask() {
		super();
	}

	/**
	 * Creates 32 compressor rows and the global row, all zero, but only when the file is absent.
	 */
	public synchronized void generateInitialFile(String path) {
		File f = new File(path);
		if (!f.exists()) {
			StringBuffer buff = new StringBuffer();
			for (int i = 1; i < 33; i++) {
				buff.append("0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;\n");
			}
			buff.append("0;0;0;\n");
			TextFile tf = new TextFile(path);
			tf.write(buff.toString());
		}
	}

	/**
	 * A missing file is first created with generateInitialFile. Never null: on a read error the
	 * rows read so far are kept.
	 */
	public static synchronized CosinusMask loadFromFile(String path) {
		if (!new File(path).exists()) {
			new CosinusMask().generateInitialFile(path);
		}
		CosinusMask result = new CosinusMask();
		try {
			FileInputStream fin = new FileInputStream(path);
			result.read(fin);
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads COS.DAT as the applet gets it from the servlet. The stream is closed.
	 */
	public static synchronized CosinusMask loadFromStream(InputStream in) {
		CosinusMask result = new CosinusMask();
		try {
			result.read(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void read(InputStream in) throws Exception {
		BufferedReader read = new BufferedReader(new InputStreamReader(in));
		String line = "";
		int count = 1;
		while ((line = read.readLine()) != null) {
			StringTokenizer tok = new StringTokenizer(line, ";");
			WFDataHolder h = new WFDataHolder();
			int mykey = 1;
			while (tok.hasMoreElements()) {
				h.setData("" + mykey, ((String) tok.nextElement()).trim());
				mykey++;
			}
			lines.put("" + count, h);
			count++;
		}
		read.close();
	}

	/**
	 * Writes rows 1 to 33 in the layout generateInitialFile makes; absent values are written as 0.
	 */
	public synchronized void writeToFile(String path) {
		StringBuffer buff = new StringBuffer();
		for (int i = 1; i < 34; i++) {
			WFDataHolder h = (WFDataHolder) lines.get("" + i);
			int n = (i < 33) ? 15 : 3;
			if (h != null && h.size() > n) n = h.size();
			for (int key = 1; key < n + 1; key++) {
				String val = (h == null) ? null : h.getData("" + key);
				buff.append((val == null ? "0" : val) + ";");
			}
			buff.append("\n");
		}
		TextFile tf = new TextFile(path);
		tf.write(buff.toString());
	}

	protected float get(int row, int field) {
		WFDataHolder h = (WFDataHolder) lines.get("" + row);
		if (h == null) return 0F;
		String val = h.getData("" + field);
		try {
			return Float.parseFloat(val.replace(',', '.'));
		} catch (Exception e) {
			return 0F;
		}
	}

	protected synchronized void set(int row, int field, String val) {
		WFDataHolder h = (WFDataHolder) lines.get("" + row);
		if (h == null) {
			h = new WFDataHolder();
			lines.put("" + row, h);
		}
		for (int key = h.size() + 1; key < field; key++) {
			h.setData("" + key, "0");
		}
		h.setData("" + field, val.replace(',', '.'));
	}

	public float getVoltage(int nr) { return get(nr, 1); }
	public float getLastlaufCos(int nr) { return get(nr, 2); }
	public float getLeerlaufCos(int nr) { return get(nr, 3); }
	public float getLastlaufAmpere(int nr) { return get(nr, 4); }
	public float getLeerlaufAmpere(int nr) { return get(nr, 5); }
	/** Takes "12.34" as well as "12,00". */
	public void setLastlaufAmpere(int nr, String val) { set(nr, 4, val); }
	public void setLeerlaufAmpere(int nr, String val) { set(nr, 5, val); }
	public float getAlarmKWSchwellwert(int nr) { return get(nr, 6); }
	/** 1 = the current and kW alarms of this compressor are on. */
	public int getAlarmFlag(int nr) { return (int) get(nr, 7); }
	/** 1 = no fault of this compressor is reported. */
	public int getAlarmBlocked(int nr) { return (int) get(nr, 8); }
	public float getLastAlarmWert(int nr) { return get(nr, 9); }
	public float getLeerLaufAlarmWert(int nr) { return get(nr, 10); }
	public float getAusAlarmWert(int nr) { return get(nr, 11); }
	public long getLAWZeit(int nr) { return (long) get(nr, 12); }
	public long getLLAWZeit(int nr) { return (long) get(nr, 13); }
	public long getAAWZeit(int nr) { return (long) get(nr, 14); }
	public long getMotorWarnzeit(int nr) { return (long) get(nr, 15); }
	/** Upper end of the power chart's scale; 0 = computed. */
	public float getSkale() { return get(33, 1); }
	public float getPMinVisual() { return get(33, 2); }
	public float getPMaxVisual() { return get(33, 3); }

	/**
	 * True when compressor nr measures its current (type 132 on AE1, or on AE2 of a type 192
	 * compressor, as ReportGenerator.getMessStoerung reads it) and the mask holds its voltage and
	 * load cos, so that its power can be computed. Berechnung counts no run time for a compressor
	 * that is powerable but has no current on AE1, so AE2 alone does not count.
	 */
	public static boolean isRealPowerable(CosinusMask cos, Config cfg, int nr) {
		if (cos == null || cfg == null) return false;
		int typ = cfg.getSensorTypAE5ToAE132(4 + (nr * 2 - 1));
		if (typ != 132 && (typ != 192 || cfg.getSensorTypAE5ToAE132(4 + nr * 2) != 132)) return false;
		return cos.getVoltage(nr) > 0 && cos.getLastlaufCos(nr) > 0;
	}

	/**
	 * P = U * I * cos * sqrt(3) / 1000 in kW, with the load cos at or above the load amperes and
	 * the idle cos below.
	 */
	public static float getPowerFixComp(CosinusMask cos, int nr, float amperes) {
		float c = (amperes >= cos.getLastlaufAmpere(nr)) ? cos.getLastlaufCos(nr) : cos.getLeerlaufCos(nr);
		return cos.getVoltage(nr) * amperes * c * (float) Math.sqrt(3) / 1000F;
	}

	/**
	 * The current of analog input ae scaled from its raw value as PowerThread does.
	 */
	protected static float getAmperes(Config cfg, int ae, int raw) {
		float min = cfg.getSensorWerte4mAAE5ToAE132(ae);
		float max = cfg.getSensorWerte20mAAE5ToAE132(ae);
		double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae);
		double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae);
		return Util.getRealGKVerbrauchsValue((float) min1, (float) max1, raw, min, max);
	}

	/** Power in kW of compressor nr from the raw AE1 value. */
	public static double getRealPower(CosinusMask cos, Config cfg, int nr, int raw) {
		return getPowerFixComp(cos, nr, getAmperes(cfg, 4 + (nr * 2 - 1), raw));
	}

	/** Power in kW of compressor nr from the raw AE2 value. */
	public static double getRealPowerAE2(CosinusMask cos, Config cfg, int nr, int raw) {
		return getPowerFixComp(cos, nr, getAmperes(cfg, 4 + nr * 2, raw));
	}

	/**
	 * As getRealPowerAE2, but the state picks the cos: 1 load (load cos), 0 idle (idle cos).
	 */
	public static double getRealPowerAE2(CosinusMask cos, Config cfg, int nr, int raw, int last) {
		float amperes = getAmperes(cfg, 4 + nr * 2, raw);
		float c = (last == 1) ? cos.getLastlaufCos(nr) : cos.getLeerlaufCos(nr);
		return cos.getVoltage(nr) * amperes * c * Math.sqrt(3) / 1000D;
	}
}
