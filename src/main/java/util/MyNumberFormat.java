/*
 * Formats floats with a fixed number of fraction digits and no grouping, then swaps in the chosen
 * decimal sign.
 */
package util;

import de.zentemex.Parser;

import java.text.NumberFormat;

public class MyNumberFormat {
	
	protected int stellen = 2;
	protected String seperator = ".";
	protected String falseSign = ",";
	NumberFormat nf;

	/**
	 * falseSign is the other of "." and ",": "." gives ",", and any other separator gives ".".
	 * NumberFormat.getInstance uses the default locale.
	 */
	public MyNumberFormat(int stellen, String seperator) {

		this.seperator = seperator;
		if(seperator.equals(".")){
			falseSign=",";
		}
		else{
			falseSign=".";
		}
		this.stellen = stellen;

		nf = NumberFormat.getInstance();
		nf.setGroupingUsed(false);
		nf.setMinimumFractionDigits(

				stellen);
		nf.setMaximumFractionDigits(
				stellen);

	}

	public String format(float src){

		String result = "";

		result = nf.format(src);
		result = Parser.replace(result, falseSign, seperator);


		return result;
	}

}
