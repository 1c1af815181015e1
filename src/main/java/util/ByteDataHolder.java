/*
 * Holds one binary frame: an 11-byte preamble, a command byte at offset 11, an error byte at 12,
 * four length bytes at 13 to 16, the payload, and two trailing check bytes. One constructor splits
 * a received frame into these fields. The other assembles a frame from a command, a payload and an
 * error code. getData and getUserData then return the whole frame or just its payload, while the
 * remaining getters and string methods render the stored fields, mostly as padded hex text for
 * display.
 */
package util;

public class ByteDataHolder {
	/**
	 * Fixed 11-byte header copied to the start of every frame the building constructor assembles;
	 * the parsing constructor does not compare incoming bytes against it.
	 */
	private byte[] preamble = new byte[] { (byte) 0x4b, (byte) 0x53, (byte) 0x47, (byte) 0x4d, (byte) 0x52,
			(byte) 0x53, (byte) 0x54, (byte) 0x50, (byte) 0x31, (byte) 0x30, (byte) 0x30 };

	private byte[] input = null;

	private byte cmd;

	private byte errorcode;

	private byte l1;

	private byte l2;

	private byte l3;

	private byte l4;

	private byte crc1;

	private byte crc2;

	/**
	 * Reads the fields from fixed offsets of a received frame, so the array must hold at least 17
	 * bytes. The check bytes are set to zero rather than read. A null frame leaves every field at
	 * its default and input null.
	 */
	public ByteDataHolder(byte[] in) {
		if (in != null) {
			this.input = in;

			this.cmd = input[11];
			this.errorcode = input[12];

			this.l1 = input[13];
			this.l2 = input[14];
			this.l3 = input[15];
			this.l4 = input[16];

			this.crc1 = 0;
			this.crc2 = 0;
		}
	}
	/**
	 * Copies the bytes after the header and before the two trailing bytes, which are indexes 17 to
	 * length − 3, giving length − 19 bytes: a 25-byte frame yields 6 payload bytes and a 19-byte
	 * frame an empty array. The stored length bytes are not consulted, and null is returned when
	 * no frame is held.
	 */
	public byte[] getUserData(){
		byte[] result = null;
		
		if(input != null){
			result = new byte[input.length-16-3];
			int count = 0;
			
			for(int i=0; i<input.length;i++){
				if(i > 16 && i<(input.length-2)){
					result[count] = input[i];
					count++;
				}
			}
			
			return result;
		}
		
		return result;
	}

	/**
	 * Assembles a frame of 19 + payload length bytes: preamble, command, error, four length bytes,
	 * payload, then two zero check bytes. A null payload counts as length 0 and gives the bare
	 * 19-byte frame.
	 */
	public ByteDataHolder(byte cmd, byte[] daten, byte error) {
		int lang = 0;
		if (daten != null) {
			lang = daten.length;
		}
		this.cmd = cmd;
		this.errorcode = error;

		this.input = new byte[11 + 2 + 4 + lang + 2];

		for (int i = 0; i < this.preamble.length; i++) {
			this.input[i] = this.preamble[i];
		}
		int next = this.preamble.length;

		this.input[next] = cmd;
		next++;

		this.input[next] = error;
		next++;

		// The four length bytes are little-endian, as client.Client and server.MyServer write
		// and read them.
		LengthCalculator calc = new LengthCalculator(lang, LengthCalculator.LITTLE_ENDIAN);

		this.l1 = calc.getByte1();
		this.l2 = calc.getByte2();
		this.l3 = calc.getByte3();
		this.l4 = calc.getByte4();

		this.input[next] = l1;
		next++;
		this.input[next] = l2;
		next++;
		this.input[next] = l3;
		next++;
		this.input[next] = l4;
		next++;

		if (daten != null) {
			for (int v = 0; v < daten.length; v++) {
				this.input[next + v] = daten[v];
			}
		}

		this.input[input.length - 2] = 0;
		this.input[input.length - 1] = 0;
	}

	public byte[] getData() {
		return input;
	}

	/**
	 * Builds the bare 19-byte frame for command 1 and collects the hex text of its last two bytes,
	 * indexes 17 and 18, into last.
	 */
	public static void main(String[] args) {
		String last = "";

		ByteDataHolder dh = new ByteDataHolder((byte) 1, null, (byte) 0);
		byte[] bits = dh.getData();

		for (int i = 0; i < bits.length; i++) {
			int v = bits[i];

			if ((i < bits.length) && (i > (bits.length - 3))) {
				last += Integer.toHexString(bits[i]);
			}

		}
	}

	/**
	 * @return Returns the cmd.
	 */
	public int getCmd() {
		// The byte is widened with its sign, so values 0x80 to 0xff come back as −128 to −1; the
		// other int getters behave the same way.
		return cmd;
	}

	/**
	 * @param cmd
	 *            The cmd to set.
	 */
	public void setCmd(byte cmd) {
		// Setters change only the field; the frame array returned by getData keeps the bytes it
		// was built or parsed with.
		this.cmd = cmd;
	}

	/**
	 * @return Returns the crc1.
	 */
	public int getCrc1() {
		return crc1;
	}

	/**
	 * @param crc1
	 *            The crc1 to set.
	 */
	public void setCrc1(byte crc1) {
		this.crc1 = crc1;
	}

	/**
	 * @return Returns the crc2.
	 */
	public int getCrc2() {
		return crc2;
	}

	/**
	 * @param crc2
	 *            The crc2 to set.
	 */
	public void setCrc2(byte crc2) {
		this.crc2 = crc2;
	}

	/**
	 * @return Returns the l1.
	 */
	public int getL1() {
		return l1;
	}

	/**
	 * @param l1
	 *            The l1 to set.
	 */
	public void setL1(byte l1) {
		this.l1 = l1;
	}

	/**
	 * @return Returns the l2.
	 */
	public int getL2() {
		return l2;
	}

	/**
	 * @param l2
	 *            The l2 to set.
	 */
	public void setL2(byte l2) {
		this.l2 = l2;
	}

	/**
	 * @return Returns the l3.
	 */
	public int getL3() {
		return l3;
	}

	/**
	 * @param l3
	 *            The l3 to set.
	 */
	public void setL3(byte l3) {
		this.l3 = l3;
	}

	/**
	 * @return Returns the l4.
	 */
	public int getL4() {
		return l4;
	}

	/**
	 * @param l4
	 *            The l4 to set.
	 */
	public void setL4(byte l4) {
		this.l4 = l4;
	}

	/**
	 * @return Returns the errorcode.
	 */
	public int getErrorcode() {
		return errorcode;
	}

	/**
	 * @param errorcode
	 *            The errorcode to set.
	 */
	public void setErrorcode(byte errorcode) {
		this.errorcode = errorcode;
	}

	/**
	 * @return Returns the preamble.
	 */
	public byte[] getPreamble() {
		return preamble;
	}

	/**
	 * @param preamble
	 *            The preamble to set.
	 */
	public void setPreamble(byte[] preamble) {
		// The preamble is copied only during construction, so a new one changes what
		// getPreambleString shows but not any frame already held.
		this.preamble = preamble;
	}

	/**
	 * Each byte is padded to two hex digits, prefixed with 0x and followed by a space.
	 * Integer.toHexString receives the sign-widened int, so a byte at or above 0x80 prints as
	 * eight digits, e.g. 0xffffff80.
	 */
	public String getPreambleString() {
		String result = "";

		for (int i = 0; i < this.preamble.length; i++) {
			String r = Integer.toHexString(this.preamble[i]);

			if (r.length() == 1) {
				r = "0" + r;
			}

			r = "0x" + r;

			result += r + " ";
		}

		return result;
	}

	public String getCommandString() {
		String result = "";
		result = Integer.toHexString(this.cmd);

		if (result.length() == 1) {
			result = "0" + result;
		}

		result = "0x" + result;

		return result;
	}

	public String getErrorString() {
		String result = "";
		result = Integer.toHexString(this.errorcode);

		if (result.length() == 1) {
			result = "0" + result;
		}

		result = "0x" + result;

		return result;
	}

	public String getLengthString() {
		String result = "";
		String temp = "";

		temp = Integer.toHexString(this.l1);

		if (temp.length() == 1) {
			temp = "0" + temp;
		}

		temp = "0x" + temp;

		result += temp;
		temp = "";
		temp = Integer.toHexString(this.l2);

		if (temp.length() == 1) {
			temp = "0" + temp;
		}

		temp = " 0x" + temp;

		result += temp;
		temp = "";
		temp = Integer.toHexString(this.l3);

		if (temp.length() == 1) {
			temp = "0" + temp;
		}

		temp = " 0x" + temp;

		result += temp;
		temp = "";
		temp = Integer.toHexString(this.l4);

		if (temp.length() == 1) {
			temp = "0" + temp;
		}

		temp = " 0x" + temp;
		result += temp;
		temp = "";

		return result;
	}
	/**
	 * Unlike the other string methods, payload bytes are written without padding or a 0x prefix,
	 * each followed by a space; a byte 0x0a appears as a.
	 */
	public String getDataString(){
		String result = "";
		StringBuffer buff = new StringBuffer();
		byte[] datas = this.getUserData();
		if(datas != null){
			for(int i=0;i<datas.length;i++){
				String temp = "";
				temp = Integer.toHexString(datas[i]);
				buff.append(temp+" ");
			}
		}
		result = buff.toString();
		return result;
	}

	/**
	 * Both bytes are padded and joined before a single 0x is added, so the zero check bytes render
	 * as 0x0000.
	 */
	public String getCRCString() {
		String result = "";
		String temp = "";
		temp = Integer.toHexString(this.crc1);

		if (temp.length() == 1) {
			temp = "0" + temp;
		}

		result += temp;
		temp = "";

		temp = Integer.toHexString(this.crc2);

		if (temp.length() == 1) {
			temp = "0" + temp;
		}

		result += temp;
		temp = "";
		
		result = "0x"+result;

		return result;

	}
}
