/*
 * Static helpers that turn a float into a price string with exactly two decimals, no grouping and
 * any comma replaced by a dot; the constructors do nothing. The two-argument form can use the
 * default locale's currency format instead.
 */
package de.zentemex.shop;

import java.text.NumberFormat;

public class PriceFormat {

 public PriceFormat() {
 	
 }

 public PriceFormat(boolean currency) {
 	
 }

 public static String format(float value) {

  NumberFormat nf = NumberFormat.getInstance();
  nf.setGroupingUsed(false);
  nf.setMaximumFractionDigits(2);
  nf.setMinimumFractionDigits(2);
  // 2.3f gives "2.30" and 1234.567f gives "1234.57".
  String erg = nf.format(value);
  erg = erg.replace(',', '.');
  return erg;

 }

 public static String format(float value, boolean currency) {

  NumberFormat nf = null;
  if (currency == true) {
	  
   // Adds the locale's currency symbol and where it goes; a German "2,30 €" comes out as "2.30 €".
   nf = NumberFormat.getCurrencyInstance();
   
  } else {
	  
   nf = NumberFormat.getInstance();
   
  }
  nf.setGroupingUsed(false);
  nf.setMaximumFractionDigits(2);
  nf.setMinimumFractionDigits(2);
  String erg = nf.format(value);
  erg = erg.replace(',', '.');
  return erg;

 }
 
 public static void main (String [ ] args) {
	 
	 float x = 2.3f;
	 System.out.println (PriceFormat.format(x,true));
	 
 }
}
