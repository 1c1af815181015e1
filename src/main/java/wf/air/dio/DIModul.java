package wf.air.dio;

/**
 * One digital input of a module as DIHandler decodes it: the real input number, the module
 * number, the type (0 none, 1 fault, 2 running) and the letter "B", "M" or "S". key is the
 * DIHandler table key, set by getModuleByModulNumber.
 */
public class DIModul {

	protected int number;
	protected int modulNumber;
	protected int type;
	protected String letter;
	protected String key = "";

	public DIModul(int number, int modulNumber, int type, String letter) {
		this.number = number;
		this.modulNumber = modulNumber;
		this.type = type;
		this.letter = letter;
	}

	public int getNumber() {
		return number;
	}

	public int getModulNumber() {
		return modulNumber;
	}

	public int getType() {
		return type;
	}

	public String getLetter() {
		return letter;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String k) {
		key = k;
	}
}
