/*
 * Holds the inputs and results of an energy and cost calculation for a Berechnung: per-compressor
 * arrays, their sums and ratio figures, all public. The price per kWh is taken from the
 * Berechnung's config when the helper is built.
 */
package wf.air;

import util.WebConfig;

public class BerechnungHelper 
{
	Berechnung berechnung = null;
	
	public float preis = 0;
	
	/**
	 * Field initializers run in declaration order, so every array below gets this size. With
	 * COMPCOUNT 4, each array has 5 slots, indices 0 to 4.
	 */
	public int arraysize = WebConfig.COMPCOUNT+1;
	
	public double[] load = new double[arraysize];
	public double[] unload = new double[arraysize];
	public double[] total = new double[arraysize];
	
	public long[] lastzeit = new long[arraysize];
	public long[] leerlaufzeit = new long[arraysize];
	
	public double[] auslastungLast = new double[arraysize];
	public double[] auslastungLeer = new double[arraysize];
	
	public double[] druckluft = new double[arraysize];
	
	public double[] gesamtKWLast = new double[arraysize];
	public double[] gesamtKWLeer = new double[arraysize];
	public double[] gesamtKWGesamt = new double[arraysize];
	
	public double[] gesamtKostenLast = new double[arraysize];
	public double[] gesamtKostenLeer = new double[arraysize];
	public double[] gesamtKostenGesamt = new double[arraysize];
	
	public double spezLeistung1 = 0;
	public double spezLeistung2 = 0;
	public double druckluftkosten = 0;
	
	public double lastKostenProzent = 0;
	public double leerlaufKostenProzent = 0;
	public double gesamtKostenZahl = 0;
	
	//summen
	public double druckluftSumme = 0;
	public double kwLastSumme = 0;
	public double kwLeerSumme = 0;
	public double kwGesamtSumme = 0;
	
	public double kostenLastSumme = 0;
	public double kostenLeerSumme = 0;
	public double kostenGesamtSumme = 0;
	
	public int summemotorschaltung = 0;
	public int summelastschaltung = 0;
	
	public double summeSL = 0;
		
	
	public BerechnungHelper(Berechnung ber)
	{
		berechnung = ber;
		// ber and its cfg must not be null. The price is copied once, so a later change to the
		// config does not reach this helper.
		preis = ber.cfg.getPreisPerKWh();
	}
	
	public void calc()
	{
	}
}
