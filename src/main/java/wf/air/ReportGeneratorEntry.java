package wf.air;

import util.WebConfig;

/**
 * One line of the monthly alarm report (yyyy-MM.rpt), written by ReportGenerator.saveToFile as
 * date;time;compressors;mm;aes;compressorService;dis;kaes;causes;code;user; and read back by its
 * loadFromFile. The flag fields are strings of digits, one per index counted from 1: compressors,
 * compressorService, kaes and causes 32, mm 4, aes 132 (by AE number), dis 24 with MODEL "MM"
 * else 96. A setter past the end pads with "0", a getter past the end gives 0. A null handed to a
 * string setter keeps the current value. system is "code;user;", by default "0;;" (no code, no
 * user). Entries sort by date (dd.MM.yyyy) and then time (HH:mm:ss); equal when all fields are.
 */
public class ReportGeneratorEntry implements Comparable
{
	protected String date = "";
	protected String time = "";
	public String compressors = zeros(32);
	public String mm = zeros(4);
	public String aes = zeros(132);
	public String compressorService = zeros(32);
	public String dis = zeros(WebConfig.MODEL.equals("MM") ? 24 : 96);
	public String kaes = zeros(32);
	public String causes = zeros(32);
	public String system = "0;;";

	public ReportGeneratorEntry()
	{
	}

	protected static String zeros(int n)
	{
		return "0".repeat(n);
	}

	protected static int flag(String s, int idx)
	{
		if (s == null || idx < 1 || idx > s.length()) return 0;
		return Character.digit(s.charAt(idx - 1), 10);
	}

	protected static String flag(String s, int idx, int val)
	{
		if (idx < 1) return s;
		StringBuffer b = new StringBuffer(s == null ? "" : s);
		while (b.length() < idx) b.append('0');
		b.setCharAt(idx - 1, Character.forDigit(val, 10));
		return b.toString();
	}

	public void setDate(String d) { if (d != null) date = d; }
	public void setTime(String t) { if (t != null) time = t; }
	/** dd.MM.yyyy */
	public String getDate() { return date; }
	/** HH:mm:ss */
	public String getTime() { return time; }

	public void setCompressors(String s) { if (s != null) compressors = s; }
	public void setMm(String s) { if (s != null) mm = s; }
	public void setAes(String s) { if (s != null) aes = s; }
	public void setCompressorService(String s) { if (s != null) compressorService = s; }
	public void setDis(String s) { if (s != null) dis = s; }

	public void setCompressor(int idx, int val) { compressors = flag(compressors, idx, val); }
	public void setMM(int idx, int val) { mm = flag(mm, idx, val); }
	public void setAes(int idx, int val) { aes = flag(aes, idx, val); }
	public void setCompressorService(int idx, int val) { compressorService = flag(compressorService, idx, val); }
	public void setDis(int idx, int val) { dis = flag(dis, idx, val); }
	public void setCauses(int idx, int val) { causes = flag(causes, idx, val); }

	public int getCompressorFlag(int idx) { return flag(compressors, idx); }
	public int getMMFlag(int idx) { return flag(mm, idx); }
	public int getAesFlag(int idx) { return flag(aes, idx); }
	public int getCompressorServiceFlag(int idx) { return flag(compressorService, idx); }
	public int getDis(int idx) { return flag(dis, idx); }
	public int getCauses(int idx) { return flag(causes, idx); }

	/**
	 * The code before the first ";" of system, 0 when it is no number.
	 */
	public int getSystemCode()
	{
		try {
			return Integer.parseInt(system.split(";")[0].trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The user after the first ";" of system, "" when there is none.
	 */
	public String getSystemUser()
	{
		String[] s = system.split(";");
		return s.length > 1 ? s[1] : "";
	}

	/** yyyyMMddHH:mm:ss, so that string order is time order. */
	protected String sortKey()
	{
		String d = date;
		if (d.length() == 10) d = d.substring(6) + d.substring(3, 5) + d.substring(0, 2);
		return d + time;
	}

	public int compareTo(Object o)
	{
		return sortKey().compareTo(((ReportGeneratorEntry) o).sortKey());
	}

	protected String all()
	{
		return date + ";" + time + ";" + compressors + ";" + mm + ";" + aes + ";" + compressorService + ";" + dis + ";" + kaes + ";" + causes + ";" + system;
	}

	public boolean equals(Object o)
	{
		return (o instanceof ReportGeneratorEntry) && all().equals(((ReportGeneratorEntry) o).all());
	}

	public int hashCode()
	{
		return all().hashCode();
	}
}
