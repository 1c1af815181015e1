/*
 * Builds java.text.ChoiceFormat tables that map a numeric value to a display label. The pressure
 * methods lay out a fine scale of limits around a lower and an upper bound. They label only the
 * entries that fall on those bounds, or on a set point, and leave the rest empty. The digital and
 * compressor methods map each channel index to a title taken from a DigitalMask or
 * AlarmServiceMask, sometimes with a power rating from Config. They blank entry 0 and, where a
 * maximum is given, every index above it.
 */
package util;

import de.zentemex.Parser;

import java.text.ChoiceFormat;
import java.text.NumberFormat;
import java.util.Vector;

import wf.air.AlarmServiceMask;
import wf.air.Config;
import wf.air.DigitalMask;
import wf.air.Util;

public class CompressorNumber {
	/**
	 * 
	 * @param min
	 *            min-wert
	 * @param max
	 *            max-wert
	 * @param letter
	 *            true wenn man |pmin|| bzw. |pmax|| bekommen soll
	 */
	public static ChoiceFormat getDruckDisplay(double min, double max, boolean letter) {
		// When min < max, the scale runs upward from min − 0.3 to max + 0.3 in 0.05 steps, and
		// only entries whose two-decimal text equals min or max get a label. When min > max, it
		// runs upward in steps of 10 from max − 20 and is compared as whole numbers. ChoiceFormat
		// needs ascending limits, which both branches produce.
		boolean minset = false;
		boolean maxset = false;

		Vector results = new Vector();
		NumberFormat f = NumberFormat.getInstance();
		f.setMaximumFractionDigits(2);
		f.setMinimumFractionDigits(2);
		f.setGroupingUsed(false);

		NumberFormat f0 = NumberFormat.getInstance();
		f0.setMaximumFractionDigits(0);
		f0.setMinimumFractionDigits(0);
		f0.setGroupingUsed(false);

		String smin = "";
		String smax = "";

		smin = f.format(min - 0.3);
		smax = f.format(max + 0.3);

		// Bounds are rounded to two decimals by formatting and parsing back; the comma is replaced
		// so that text from a locale using a decimal comma still parses.
		if (min < max) {
			min = Double.parseDouble(Parser.replace(smin, ",", "."));
			max = Double.parseDouble(Parser.replace(smax, ",", "."));
		}

		// One slot per 0.05 step plus two: for min 5 and max 10 the widened range is 4.7 to 10.3,
		// about 112 steps and so about 114 entries.
		int size = (int) (((max - min) / 0.05)) + 2;

		// For min 100 and max 50 this gives 52 entries at 30, 40, 50 and so on up to 540, with
		// labels at 50 and 100.
		if (min > max) {
			size = (int) (((min - max) / 1.0)) + 2;
		}

		ChoiceFormat result = null;

		double[] numbers = new double[size];
		String[] names = new String[size];
		int modnr = 0;
		String mmin = f.format(min + 0.3);
		String mmax = f.format(max - 0.3);

		if (min > max) {
			mmin = f0.format(min);
			mmax = f0.format(max);
		}

		double add = 0;

		for (int i = 0; i < size; i++) {
			numbers[i] = min + add;

			if (min > max) {
				numbers[i] = max - 20.0 - add;
			}

			String n = f.format(numbers[i]);

			if (min > max) {
				n = f0.format(numbers[i]);
			}

			// Step values are formatted before the comparison, so floating-point error accumulated
			// in add does not make a bound miss. With letter set, the first match of each bound is
			// named Pmin or Pmax; otherwise the bound's formatted number is the label.
			if (n.equals(mmin) || n.equals(mmax)) {
				if (letter) {

					if (n.equals(mmin)) {

						if (!minset) {
							names[i] = "Pmin";
							minset = true;
						}
					} else {
						if (n.equals(mmax)) {

							if (!maxset) {
								names[i] = "Pmax";
								maxset = true;
							}
						}
					}
				} else {
					names[i] = f.format(numbers[i]);

					if (min > max) {
						names[i] = f0.format(numbers[i]);
					}
				}
			} else {
				names[i] = "";
			}

			if (min < max) {
				add += 0.05;
			} else {
				add -= 10.0;
			}
		}

		result = new ChoiceFormat(numbers, names);

		return result;
	}
	/**
	 * Behaves like the three-argument form when Util.isPsoll(conf) is false. Otherwise the table
	 * comes from the five-argument form, with conf.getDruckSicherheitszoneUnten() as the amount
	 * taken off min.
	 */
	public static ChoiceFormat getDruckDisplay(double min, double max, boolean letter,Config conf) {
		ChoiceFormat result = null;
		if(!Util.isPsoll(conf)){
			boolean minset = false;
			boolean maxset = false;

			Vector results = new Vector();
			NumberFormat f = NumberFormat.getInstance();
			f.setMaximumFractionDigits(2);
			f.setMinimumFractionDigits(2);
			f.setGroupingUsed(false);

			NumberFormat f0 = NumberFormat.getInstance();
			f0.setMaximumFractionDigits(0);
			f0.setMinimumFractionDigits(0);
			f0.setGroupingUsed(false);

			String smin = "";
			String smax = "";

			smin = f.format(min - 0.3);
			smax = f.format(max + 0.3);

			if (min < max) {
				min = Double.parseDouble(Parser.replace(smin, ",", "."));
				max = Double.parseDouble(Parser.replace(smax, ",", "."));
			}

			int size = (int) (((max - min) / 0.05)) + 2;

			if (min > max) {
				size = (int) (((min - max) / 1.0)) + 2;
			}

			double[] numbers = new double[size];
			String[] names = new String[size];
			int modnr = 0;
			String mmin = f.format(min + 0.3);
			String mmax = f.format(max - 0.3);

			if (min > max) {
				mmin = f0.format(min);
				mmax = f0.format(max);
			}

			double add = 0;

			for (int i = 0; i < size; i++) {
				numbers[i] = min + add;

				if (min > max) {
					numbers[i] = max - 20.0 - add;
				}

				String n = f.format(numbers[i]);

				if (min > max) {
					n = f0.format(numbers[i]);
				}

				if (n.equals(mmin) || n.equals(mmax)) {
					if (letter) {

						if (n.equals(mmin)) {

							if (!minset) {
								names[i] = "Pmin";
								if(Util.isPsoll(conf)){
									names[i] = "Psoll";
								}
								minset = true;
							}
						} else {
							if (n.equals(mmax)) {

								if (!maxset) {
									names[i] = "Pmax";
									maxset = true;
								}
							}
						}
					} else {
						names[i] = f.format(numbers[i]);

						if (min > max) {
							names[i] = f0.format(numbers[i]);
						}
					}
				} else {
					names[i] = "";
				}

				if (min < max) {
					add += 0.05;
				} else {
					add -= 10.0;
				}
			}

			result = new ChoiceFormat(numbers, names);
			return result;
		}
		result = CompressorNumber.getDruckDisplay(min, max, letter,conf, conf.getDruckSicherheitszoneUnten());
		return result;
	}
	

	/**
	 * Maps 0 to 24 to labels: 0 is blank, and each other value gets dm.getTitel(i), a space and
	 * its two-digit number, so 7 gets its title followed by 07. All three remainder branches fetch
	 * the same title.
	 */
	public static ChoiceFormat getDigitalDisplay(DigitalMask dm) {
		ChoiceFormat result = null;
		double[] numbers = new double[25];
		String[] names = new String[25];
		int modnr = 0;

		for (int i = 0; i < 25; i++) {
			numbers[i] = i;

			String nr = "";

			if (i < 10) {
				nr = "0" + i;
			} else {
				nr = "" + i;
			}

			if (i == 0) {
				names[i] = "";
			}

			if (i > 0) {
				String pref = "";

				if ((i % 3) == 1) {
					modnr++;
					pref = dm.getTitel(i);
				}

				if ((i % 3) == 2) {
					pref = dm.getTitel(i);
				}

				if ((i % 3) == 0) {
					pref = dm.getTitel(i);
				}

				names[i] = pref + " " + nr;
			}
		}

		result = new ChoiceFormat(numbers, names);

		return result;
	}

	/**
	 * Same labelling over 0 to 96, except that the value low is also blank; a low outside that
	 * range leaves only 0 blank.
	 */
	public static ChoiceFormat getDigitalDisplay(DigitalMask dm,int low) {
		ChoiceFormat result = null;
		double[] numbers = new double[97];
		String[] names = new String[97];
		int modnr = 0;

		for (int i = 0; i < 97; i++) {
			numbers[i] = i;
			if(i == low){
				names[i] = "";
			}

			String nr = "";

			if (i < 10) {
				nr = "0" + i;
			} else {
				nr = "" + i;
			}

			if (i == 0) {
				names[i] = "";
			}

			if((i > 0) && (i != low)){
				String pref = "";

				if ((i % 3) == 1) {
					modnr++;
					pref = dm.getTitel(i);
				}

				if ((i % 3) == 2) {
					pref = dm.getTitel(i);
				}

				if ((i % 3) == 0) {
					pref = dm.getTitel(i);
				}

				names[i] = pref + " " + nr;
			}
		}

		result = new ChoiceFormat(numbers, names);
		System.out.println("Bin hier");
		return result;
	}
	
	public static ChoiceFormat getNumbersFormatted(AlarmServiceMask asm){
		ChoiceFormat result = null;
		
		// One entry per compressor index from 0 to WebConfig.COMPCOUNT; an index without a title
		// falls back to its number, and 0 is always blank.
		double[] numbers = new double[WebConfig.COMPCOUNT+1];
		String[] names = new String[WebConfig.COMPCOUNT+1];
		
		for(int i=0; i< (WebConfig.COMPCOUNT+1);i++){
			numbers[i] = i;
			
			names[i] = asm.getChannelTitle(""+i);
			
			if((names[i] == null) || names[i].equals("")){
				names[i] = ""+i;
			}
			
			if(i==0){
				names[i] = "";
			}
		}
		
		result = new ChoiceFormat(numbers,names);	
		
		return result;
	}
	
	public static int maxNameLength = 0;
	
	
	/**
	 * Each label is the channel title, a space and the power in parentheses, formatted with one or
	 * two fraction digits.
	 */
	public static ChoiceFormat getNumbersFormattedHTML(Config cfg, AlarmServiceMask asm, int maxNumber){
		ChoiceFormat result = null;
		
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(1);
		
		double[] numbers = new double[WebConfig.COMPCOUNT+1];
		String[] names = new String[WebConfig.COMPCOUNT+1];
		
		for(int i=0; i< (WebConfig.COMPCOUNT+1);i++){
			String leistung = "";
			numbers[i] = i;
			names[i] = asm.getChannelTitle(""+i)+" ";
			
			// Index of the sensor input for compressor i: 5 for i = 1, 7 for i = 2, and so on in
			// steps of two.
			int ae1 = 4+((i*2)-1);
			
			if(i!=0){
				int typ = (cfg.getSensorTypAE5ToAE132(ae1));
				// Sensor type 192 shows a min–max power range; any other type shows the single
				// power value.
				if(typ == 192){
					leistung = "("+nf.format(cfg.getMinLeistungGK(i))+"-"+nf.format(cfg.getMaxLeistungGK(i))+")";
				}else{
					
					leistung = "("+nf.format(cfg.getLeistung(i))+")";
				}
			}
			
			names[i] = names[i]+leistung;
			
			if(i==0){
				names[i] = "";
			}
			
			// Entry 0 and indexes above maxNumber stay blank, so only compressors up to that count
			// are named.
			if(i > maxNumber){
				names[i] = "";	
			}
		}
		
		result = new ChoiceFormat(numbers,names);
		
		return result;
	}
	
/**
 * Like the one-argument form, but an untitled index shows as (i), and indexes above maxNumber are
 * blank.
 */
public static ChoiceFormat getNumbersFormatted(AlarmServiceMask asm, int maxNumber){
		ChoiceFormat result = null;
		
		double[] numbers = new double[WebConfig.COMPCOUNT+1];
		String[] names = new String[WebConfig.COMPCOUNT+1];
		
		for(int i=0; i< (WebConfig.COMPCOUNT+1);i++){
			numbers[i] = i;
			
			names[i] = asm.getChannelTitle(""+i)+" ";
			
			if((asm.getChannelTitle(""+i) == null) || asm.getChannelTitle(""+i).equals("")){
				names[i] = "("+i+")";
			}
			
			if(i==0){
				names[i] = "";
			}
			
			if(i > maxNumber){
				names[i] = "";	
			}
		}
		
		numbers[0] = 0;
		names[0] = "";
		
		result = new ChoiceFormat(numbers,names);	
		
		return result;
	}
	
	/**
	 * Returns the longest label length over all indexes, measuring title, space and (i), or just
	 * (i) when untitled; a title Comp at index 3 counts 8 characters.
	 */
	public static int getMaxZeichenForComps(AlarmServiceMask asm){
		int result = 0;
		
		for(int i=0; i< (WebConfig.COMPCOUNT+1);i++){
			
			String name = asm.getChannelTitle(""+i)+" ("+i+")";
			
			if((asm.getChannelTitle(""+i) == null) || asm.getChannelTitle(""+i).equals("")){
				name = "("+i+")";
			}
			
			if(result < name.length()){
				result = name.length();
			}
		}
		
		return result;
	}
	
	/**
	 * The given min is kept as the set point and the scale starts sz lower, so an extra Psoll
	 * label marks the original min. For min 6, sz 1 and max 10, Pmin falls on 5.00, Psoll on 6.00
	 * and Pmax on 10.00.
	 */
	public static ChoiceFormat getDruckDisplay(double min,double max, boolean letter,Config conf,double sz){
		ChoiceFormat result = null;
		double soll = min;
		
			min = min - sz;
		
		
		boolean minset = false;
		boolean maxset = false;

		Vector results = new Vector();
		NumberFormat f = NumberFormat.getInstance();
		f.setMaximumFractionDigits(2);
		f.setMinimumFractionDigits(2);
		f.setGroupingUsed(false);

		NumberFormat f0 = NumberFormat.getInstance();
		f0.setMaximumFractionDigits(0);
		f0.setMinimumFractionDigits(0);
		f0.setGroupingUsed(false);

		String smin = "";
		String smax = "";

		smin = f.format(min - 0.3);
		smax = f.format(max + 0.3);

		if (min < max) {
			min = Double.parseDouble(Parser.replace(smin, ",", "."));
			max = Double.parseDouble(Parser.replace(smax, ",", "."));
		}

		int size = (int) (((max - min) / 0.05)) + 2;

		if (min > max) {
			size = (int) (((min - max) / 1.0)) + 2;
		}

		double[] numbers = new double[size];
		String[] names = new String[size];
		int modnr = 0;
		String mmin = f.format(min + 0.3);
		String mmax = f.format(max - 0.3);

		if (min > max) {
			mmin = f0.format(min);
			mmax = f0.format(max);
		}
		
		String msoll = f.format(soll);

		double add = 0;

		for (int i = 0; i < size; i++) {
			numbers[i] = min + add;

			if (min > max) {
				numbers[i] = max - 20.0 - add;
			}

			String n = f.format(numbers[i]);

			if (min > max) {
				n = f0.format(numbers[i]);
			}

			// Pmin is tested before Psoll and Psoll before Pmax, so with sz 0 the set point
			// coincides with the lower bound and that entry reads Pmin.
			if (n.equals(mmin) || n.equals(mmax) || n.equals(msoll)) {
				if (letter) {

					if (n.equals(mmin)) {

						if (!minset) {
							names[i] = "Pmin";
							if(Util.isPsoll(conf)){
								names[i] = "Pmin";
							}
						}
					} else if (n.equals(msoll)) {
						names[i] = "Psoll";
					} else {
						if (n.equals(mmax)) {

							if (!maxset) {
								names[i] = "Pmax";
							}
						}
					}
				} else {
					names[i] = f.format(numbers[i]);

					if (min > max) {
						names[i] = f0.format(numbers[i]);
					}
				}
			} else {
				names[i] = "";
			}

			if (min < max) {
				add += 0.05;
			} else {
				add -= 10.0;
			}
		}

		result = new ChoiceFormat(numbers, names);
		
		return result;
		
	}
	
	/**
	 * Loads an alarm-service mask from a local file and prints the compressor label for each value
	 * from 1 through 16.
	 */
	public static void main(String[] args){
		AlarmServiceMask m = AlarmServiceMask.loadFromFile("C:/downloads/sample_date_09-10-2006/ALARMSERVICE.DAT");
		ChoiceFormat form = CompressorNumber.getNumbersFormatted(m);
		
		for(double i=1;i<=16.0;i=i+1.0){
			System.out.println(i+" -> "+form.format(i)+" -> ");	
		}
	}
}
