/*
 * One basket line: position, quantity, unit cost, product fields and a derived total (summary)
 * with its two-decimal string. Every constructor ends in write, which stores the fields and
 * recomputes the total. changeQuantity also recomputes, but setCost does not, so the total keeps
 * the old cost until the next write or changeQuantity.
 */
package de.zentemex.shop;

import java.text.NumberFormat;

import javax.servlet.http.HttpServletRequest;

public class BasketEntry {

	private int pos = 0;
	private int quantity = 0;
	private String articleNr = "";
	private String orderNr = "";
	private String name = "";
	private String description = "";
	private float cost = 0;
	private float summary = 0;
	private String summary_string = "";

	public BasketEntry() {
	}

	public BasketEntry(int _pos, int _quantity, float _cost, String _name,
			String _articleNr, String _orderNr, String _description) {

		write(_pos, _quantity, _cost, _name, _articleNr, _orderNr, _description);

	}

	public BasketEntry(int _pos, int _quantity, String _cost, String _name,
			String _articleNr, String _orderNr, String _description) {

		// "2.40" parses; "2,40" throws NumberFormatException.
		float c = new Float(_cost).floatValue();
		write(_pos, _quantity, c, _name, _articleNr, _orderNr, _description);

	}
	
	public BasketEntry(String _pos, String _quantity, String _cost, String _name,
			String _articleNr, String _orderNr, String _description) {

		float c = new Float(_cost).floatValue();
		int p = Integer.parseInt(_pos);
		int q = Integer.parseInt(_quantity);
		write(p, q, c, _name, _articleNr, _orderNr, _description);

	}
	
	
	/**
	 * Reads the parameters cost, pos, quantity, name, articleNr, orderNr and description; a
	 * missing cost throws NullPointerException, and a missing or non-numeric pos or quantity
	 * throws NumberFormatException.
	 */
	public BasketEntry(HttpServletRequest request) {

		String cost_str = request.getParameter("cost");		
		Float costfl = new Float(cost_str);
		float c = costfl.floatValue();
		write(Integer.parseInt(request.getParameter("pos")),
			  Integer.parseInt(request.getParameter("quantity")),
			  c,
			  request.getParameter("name"), 
			  request.getParameter("articleNr"), 
			  request.getParameter("orderNr"),
			  request.getParameter("description"));

	}

	public void changeQuantity(int new_quantity) {

		quantity = new_quantity;
		summarize();

	}

	public String getArticleNr() {

		return articleNr;

	}

	public float getCost() {

		return cost;

	}

	public String getCostAsString() {

		String res = PriceFormat.format(cost);
		return res;

	}

	public String getDescription() {

		return description;

	}

	public String getName() {

		return name;

	}

	public String getOrderNr() {

		return orderNr;

	}

	public int getPos() {

		return pos;
	}

	public int getQuantity() {

		return quantity;

	}

	public float getSummary() {

		return summary;

	}

	public String getSummaryAsString() {

		return summary_string;

	}

	public static void main(String[] args) {

		float costen = 2.4f;

		BasketEntry entry = new BasketEntry(1, 3, costen, "TEST", "TEST",
				"TEST", "TEST");

		entry.summarize();
		entry.getSummary();

		// 3 × 2.4 prints as "7.20".
		System.out.println(entry.summary_string);

	}

	public void setCost(float newCost) {

		cost = newCost;

	}

	private void summarize() {

		if (cost != 0 && quantity != 0) {

			summary = cost * quantity;

		}
		// Computed in float, so a total such as 3 × 2.4 is not exact and only the string is
		// rounded to two places; a zero cost or quantity gives 0 and "0.00".
		summary = cost * quantity;
		NumberFormat nf = NumberFormat.getInstance();
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		summary_string = nf.format(summary);
		// Turns a locale decimal comma into a dot, the same way PriceFormat.format(float) does.
		summary_string = summary_string.replace(',', '.');

	}

	/**
	 * Public, so callers can overwrite every field of an existing entry; the total is recomputed
	 * last.
	 */
	public void write(int _pos, int _quantity, float _cost, String _name,
			String _articleNr, String _orderNr, String _description) {

		pos = _pos;
		quantity = _quantity;
		articleNr = _articleNr;
		cost = _cost;
		orderNr = _orderNr;
		name = _name;
		description = _description;
		
		summarize();

	}

}
