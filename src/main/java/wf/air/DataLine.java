package wf.air;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Stellt eine Datenzeile aus der intelligent-logger-Datei dar.
 */
public class DataLine {

    /**
     * Maps the 1-based field position, as a decimal string such as "3", to the token at that
     * position.
     */
    protected Hashtable fields = null;

    /**
     * One more than the number of tokens read, so 1 for a line without tokens; valid positions run
     * from 1 to maxCount - 1.
     */
    protected int maxCount = 0;

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Konstruktor, f?r den ein Token in der Zeile abgegeben wird und danach
     * entsprechend aufgeteilt wird. Token muss ein " " sein
     * 
     * @param zeile
     *            String - zeile
     */
    public DataLine(String zeile) {
        fields = new Hashtable();
        // StringTokenizer treats a run of spaces as one separator and yields no empty tokens, so
        // positions count only non-empty fields.
        StringTokenizer tok = new StringTokenizer(zeile, " ");
        int count = 1;
        while (tok.hasMoreElements()) {
            String val = (String) tok.nextElement();
            fields.put(count + "", val);
            count++;
        }
        maxCount = count;
    }// DataLine

    /**
     * Liefert den Wert des Feldes Position (Nummerierung beginnt bei 1)
     * 
     * @param number
     *            int
     * @return String
     */
    public String getField(int number) {
        String result = "";
        result = (String) fields.get(number + "");
        // A position without a token yields the empty string, never null.
        if (result == null) {
            result = "";
        }
        return result;
    }// getField

    /**
     * Liefert den Wert der Zeit als String. Der String entspricht dem Format:
     * 10:00:48
     * 
     * @return String
     */
    public String getTime() {
        String result = "";
        // An empty field 1 makes the substring below throw StringIndexOutOfBoundsException, since
        // start index 1 exceeds length 0.
        result = getField(1);
        // Das erste Zeichen muss ausgeschnitten werden
        result = result.substring(1, result.length());
        return result;
    }// getTime

    /**
     * Liefert das Schaltbild (Feld 4) als String. Gibt einen leeren String
     * zur?ck, wenn der Wert nicht vorhanden ist
     * 
     * @return String
     */
    public String getSchaltbild() {
        String result = "";
        result = getField(4);
        return result;
    }// getSchaltbild

    /**
     * Liefert den einen String mit zeichenkodiert wieviele Motoren laufen
     * 
     * @return String
     */
    public String getMotorlaufbild() {
        String result = "";
        result = getField(5);

        return result;
    }// getMotorlaufbild

    public String getStoerungsbild() {
        String result = "";
        result = getField(6);

        return result;
    }// getStoerungsbild

    public String getBereitschaft() {

        String result = "";
        result = getField(7);
        return result;

    }

    /**
     * Liefert den Wert Pmin/Pmax (Feld 3, zwei Nachkommastellen) als double
     * 
     * @return double
     */
    public double getPminPmax() {
        double result = 0;
        String wert = getField(3);
        // Field 3 carries two implied decimals: "12345" becomes "123.45", i.e. 123.45. A field
        // shorter than two characters, including a missing one, throws
        // StringIndexOutOfBoundsException; a non-numeric one throws NumberFormatException.
        wert = wert.substring(0, wert.length() - 2) + "."
                + wert.substring(wert.length() - 2, wert.length());
        result = Double.parseDouble(wert);

        return result;
    }// getPminPmax

    /**
     * Liefert den Druck AE1
     * 
     * @return double
     */
    public double getDruckAE1() {
        double result = 0;
        String wert = getField(3);
        // Same two-decimal conversion of field 3 as in getPminPmax.
        wert = wert.substring(0, wert.length() - 2) + "."
                + wert.substring(wert.length() - 2, wert.length());
        result = Double.parseDouble(wert);

        return result;
    }// getDruckAE1

    /**
     * Liefert den Verbrauch in m3 als double
     * 
     * @return double
     */
    public double getVerbrauch() {
        double result = 0;
        String wert = getField(2);
        // One implied decimal: "215" becomes "21.5". A one-character field such as "5" becomes
        // ".5", which parses as 0.5; an empty field throws.
        wert = wert.substring(0, wert.length() - 1) + "."
                + wert.substring(wert.length() - 1, wert.length());
        result = Double.parseDouble(wert);

        return result;
    }// getVerbrauch

    /**
     * Liefert den Taupunkt in Grad Celius als double
     * 
     * @return double
     */
    public double getTaupunkt() {
        double result = 0;
        String wert = getField(9);
        // Same one-decimal conversion as in getVerbrauch; getRaumtemperatur and getAE2 to getAE6
        // use it as well.
        wert = wert.substring(0, wert.length() - 1) + "."
                + wert.substring(wert.length() - 1, wert.length());
        result = Double.parseDouble(wert);

        return result;
    }// getTaupunkt

    /**
     * Liefert die Raumtemperatur in Grad Celius als double
     * 
     * @return double
     */
    public double getRaumtemperatur() {
        double result = 0;
        String wert = getField(12);
        wert = wert.substring(0, wert.length() - 1) + "."
                + wert.substring(wert.length() - 1, wert.length());
        result = Double.parseDouble(wert);

        return result;
    }// getRaumtemperatur

    /**
     * Liefert den Wert AE 2
     * 
     * @return double
     */
    public double getAE2() {
        double result = 0;
        String wert = getField(8);
        wert = wert.substring(0, wert.length() - 1) + "."
                + wert.substring(wert.length() - 1, wert.length());
        result = Double.parseDouble(wert);

        return result;
    }// getAE2

    /**
     * Liefert den Wert AE 3
     * 
     * @return double
     */
    public double getAE3() {
        double result = 0;
        String wert = getField(9);
        wert = wert.substring(0, wert.length() - 1) + "."
                + wert.substring(wert.length() - 1, wert.length());
        result = Double.parseDouble(wert);

        return result;
    }// getAE3

    /**
     * Liefert den Wert AE 4
     * 
     * @return double
     */
    public double getAE4() {
        double result = 0;
        String wert = getField(10);
        wert = wert.substring(0, wert.length() - 1) + "."
                + wert.substring(wert.length() - 1, wert.length());
        result = Double.parseDouble(wert);

        return result;
    }// getAE4

    /**
     * Liefert den Wert AE 5
     * 
     * @return double
     */
    public double getAE5() {
        double result = 0;
        String wert = getField(11);
        wert = wert.substring(0, wert.length() - 1) + "."
                + wert.substring(wert.length() - 1, wert.length());
        result = Double.parseDouble(wert);

        return result;
    }// getAE5

    /**
     * Liefert den Wert AE 6
     * 
     * @return double
     */
    public double getAE6() {
        double result = 0;
        String wert = getField(12);
        wert = wert.substring(0, wert.length() - 1) + "."
                + wert.substring(wert.length() - 1, wert.length());
        result = Double.parseDouble(wert);

        return result;
    }// getAE6

    /**
     * Untersucht das Kodewort bild und erzeugt einen String[] mit aktiven Bits
     * d.h. mit dem Wert "1"
     * 
     * @param bild
     *            String
     * @return String[]
     */
    public static String[] parseBild(String bild) {
        Vector v = new Vector();
        String[] result = null;
        // Position 1 stands for bit 15 (value 32768), position 16 for bit 0; so "5" (bits 2 and 0)
        // yields {"14", "16"}.
        int compressor = 1;

        // A non-numeric bild throws NumberFormatException.
        int theval = Integer.parseInt(bild);

        /*
         * Die Bits werden der Reihe nach von 15 nach 0 gepr?ft
         */
        for (int x = 32768; x != 0; x = x / 2) {
            // The previous steps have reduced theval below 2*x, so for inputs from 0 to 65535 the
            // quotient is 0 or 1.
            int wert = theval / x;
            if (wert == 1) {
                v.add(compressor + "");
            }// if
            int rest = theval % x;
            theval = rest;
            compressor++;
        }// for x

        // The positions come out in ascending order; the array is empty, not null, when bild is 0.
        result = new String[v.size()];
        v.copyInto(result);
        v.clear();
        v = null;
        return result;
    }// parseBild

    public static void main(String[] args) {
    }// main

}// class DataLine
