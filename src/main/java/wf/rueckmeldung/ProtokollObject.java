/*
 * Packs a customer name, a file name and a payload into one byte array and back. The layout is 30
 * bytes of customer and 30 bytes of file name, both space-padded, followed by the payload. The
 * byte[] constructor splits this layout, getBytes builds it, and main round-trips an example.
 */
package wf.rueckmeldung;

import java.util.Arrays;

public class ProtokollObject {
	protected String customer;

	protected String filename;

	protected byte[] data;

	public ProtokollObject(String kunde, String file, byte[] daten) {
		customer = kunde;
		filename = file;
		data = daten;
	}

	public ProtokollObject(byte[] input) {
		byte[] customerField = new byte[30];
		byte[] filenameField = new byte[30];

		// Input shorter than 60 bytes makes arraycopy throw IndexOutOfBoundsException.
		System.arraycopy(input, 0, customerField, 0, 30);
		System.arraycopy(input, 30, filenameField, 0, 30);

		data = new byte[input.length - 60];
		System.arraycopy(input, 60, data, 0, input.length - 60);

		String cc = new String(customerField);
		// trim strips the space padding and any other characters up to U+0020 at both ends.
		customer = cc.trim();

		String ff = new String(filenameField);
		filename = ff.trim();

	}

	public byte[] getBytes() {
		byte[] result = null;

		String tempcustomer = customer;
		// A name of 30 or more characters gets no padding; copyOf then fixes the field at exactly
		// 30 bytes, cutting longer names and extra bytes from multi-byte characters.
		int add = 30 - customer.length();
		for (int i = 0; i < add; i++) {
			tempcustomer += " ";
		}

		byte[] customerBytes = Arrays.copyOf(tempcustomer.getBytes(), 30);

		String tempfilename = filename;
		add = 30 - filename.length();
		for (int i = 0; i < add; i++) {
			tempfilename += " ";
		}

		byte[] filenameBytes = Arrays.copyOf(tempfilename.getBytes(), 30);

		// E.g. "WF", "TEST.LOG" and 20 payload bytes give 30 + 30 + 20 = 80 bytes, which main
		// prints.
		int gesamtlange = customerBytes.length + filenameBytes.length + data.length;

		result = new byte[gesamtlange];

		System.arraycopy(customerBytes, 0, result, 0, customerBytes.length);
		System.arraycopy(filenameBytes, 0, result, customerBytes.length, filenameBytes.length);
		System.arraycopy(data, 0, result, customerBytes.length + filenameBytes.length, data.length);

		return result;
	}

	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public static void main(String[] arg) {
		ProtokollObject po = new ProtokollObject("WF", "TEST.LOG", new byte[20]);
		byte[] all = po.getBytes();
		System.out.println(all.length);

		ProtokollObject po2 = new ProtokollObject(all);
		System.out.println(po2.getCustomer());
		System.out.println(po2.getFilename());
	}

}
