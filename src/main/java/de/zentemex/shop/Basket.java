/*
 * Holds a shopping basket as a Vector of BasketEntry plus a shipping charge (versand), totals the
 * entries and turns prices into two-decimal strings with a dot. add and deleteEntry change the
 * list one entry at a time, and load replaces it from a file. save writes only the Vector, so the
 * shipping charge is not stored.
 */
package de.zentemex.shop;

import de.zentemex.ObjectFile;

import java.text.NumberFormat;
import java.util.Vector;

public class Basket {

	/**
	 * Must equal basket.size(): getSummary loops up to count, so changing basket without updating
	 * it would skip entries or run past the end.
	 */
	private int count = 0;
	private Vector basket = null;
	private float versand = 0;
	private String summary_string = "";
	
	public Basket() {
		
		basket = new Vector();
		count = 0;

	}

	public Basket(float versandkosten) {

		basket = new Vector();
		versand = versandkosten;
		
	}
	
	public Basket(String versandkosten) {
		
		basket = new Vector();
		// Parsed as a float: "4.90" works, "4,90" throws NumberFormatException and null throws
		// NullPointerException.
		versand = new Float(versandkosten).floatValue();
		
	}
	
	public void add(BasketEntry entry) {

		basket.addElement(entry);
		count = basket.size();
		
	}

	public void deleteEntry(int pos) {

		// pos is zero-based; an index outside the Vector throws ArrayIndexOutOfBoundsException.
		basket.removeElementAt(pos);
		count = basket.size();
		
	}

	public String getAllInclude() {

		// With entry totals 15.00 and 6.60 and versand 4.90 this gives "26.50".
		float all = this.getSummary() + versand;
		return PriceFormat.format(all);
		
	}

	public int getCount() {

		return count;

	}

	public BasketEntry[] getEntrys() {

		int size = basket.size();

		BasketEntry[] entry = new BasketEntry[size];

		for (int i = 0; i < size; i++) {

			entry[i] = (BasketEntry) basket.elementAt(i);

		}

		return entry;

	}

	public float getSummary() {

		float summe = 0;
		for (int i = 0; i < count; i++) {

			BasketEntry e = (BasketEntry) basket.elementAt(i);
			summe += e.getSummary();
			
		}

		// The default locale may write a decimal comma, so it is replaced by a dot; with grouping
		// off 1234.5 becomes "1234.50", and main's entries (4 × 3.75 and 2 × 3.3) give "21.60".
		NumberFormat nf = NumberFormat.getInstance();
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		summary_string = nf.format(summe);
		summary_string = summary_string.replace(',', '.');

		return summe;
	}

	public String getSummary_string() {
		
		// Called only to refresh summary_string as a side effect.
		getSummary();
		return summary_string;
		
	}

	public float getVersand() {
		
		return versand;
		
	}
	
	public String getVersandAsString() {

		return PriceFormat.format(versand);
		
	}

	public void load(String filename) {

		ObjectFile of = new ObjectFile();
		// A null result from loading becomes an empty basket; a file that holds another type makes
		// the cast throw ClassCastException.
		basket = (Vector) of.loadFromFile(filename);
		if (basket == null) {
			basket = new Vector();
		}
		count = basket == null ? 0 : basket.size();

	}

	public static void main(String[] args) {

		Basket basket = new Basket();

		float c = 3.75f;
		float c2 = 3.3f;

		BasketEntry entry1 = new BasketEntry(1, 4, c, "Mein Produkt 1",
				"5050", "5050", "Nichts besonderes");
		BasketEntry entry2 = new BasketEntry(1, 2, c2, "Mein Produkt 2",
				"5052", "5052", "Nichts besonderes2");

		basket.add(entry1);
		basket.add(entry2);

		String erg = basket.getSummary_string();
		System.out.println("Summe: " + erg + "  DM");

		BasketEntry[] b = basket.getEntrys();
		int size = b.length;
		System.out.println(size);
		for (int x = 0; x < size; x++) {

			
			System.out.println(
					b[x].getName()
					+ " Menge= "
					+ b[x].getQuantity()
                    + "EP=" 
					+ PriceFormat.format(b[x].getCost())
					+ " SUMME= " 
					+ PriceFormat.format(b[x].getSummary()));
}

	}

	public void save(String filename) {

		ObjectFile of = new ObjectFile();
		of.writeToFile(basket, filename);

	}

	public void setVersand(float newVersand) {
		
		versand = newVersand;
		
	}

}
