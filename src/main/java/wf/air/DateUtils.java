package wf.air;

import java.util.StringTokenizer;

public class DateUtils {

    /**
     * Diese Methode liefert einen Zeitwert (long) f?r den String in der Form
     * hh:mm:ss
     * 
     * @param val
     *            String
     * @return long
     */
    public static long getDateValue(String val) {

        // Example: "10:00:48" gives 10*3600000 + 0 + 48*1000 = 36048000 ms.
        long result = 0;

        String h = "";
        String m = "";
        String s = "";

        StringTokenizer tok = new StringTokenizer(val, ":");

        int count = 1;

        // Only the first three colon-separated parts are used; further parts are ignored.
        while (tok.hasMoreElements()) {

            String w = (String) tok.nextElement();

            if (count == 1) {
                h = w;
            } // if

            if (count == 2) {
                m = w;
            }// if

            if (count == 3) {
                s = w;
            }// if

            count++;

        }// while tok

        // A missing hour, minute or second part leaves an empty string, and parseLong then throws
        // NumberFormatException.
        long hl = Long.parseLong(h) * 3600000;
        long ml = Long.parseLong(m) * 60000;
        long sl = Long.parseLong(s) * 1000;
        result = hl + ml + sl;

        return result;

    }// getDateValue

    /**
     * Diese Methode berechnet aus dem Zeitwert (long, Millisekunden) den
     * String im Format hh:mm:ss
     * 
     * @param wert
     *            long
     * @return String
     */
    public static String getZeit(long wert) {
        String result = "";

        // Leftover milliseconds are dropped and hours are not wrapped at 24: 3723999 gives
        // "01:02:03", 90000000 gives "25:00:00".
        long hours = wert / 3600000;
        long rest = wert - hours * 3600000;

        long mins = rest / 60000;
        rest = rest - mins * 60000;

        long secs = rest / 1000;
        String h = "";
        String m = "";
        String s = "";

        // Each part is padded to at least two digits; hours of 100 or more keep all their digits.
        if (hours < 10) {
            h = "0" + hours;
        } else {
            h = hours + "";
        }// else

        if (mins < 10) {
            m = "0" + mins;
        } else {
            m = mins + "";
        }// else

        if (secs < 10) {
            s = "0" + secs;
        } else {
            s = secs + "";
        }// else

        result = h + ":" + m + ":" + s;

        return result;
    }// getZeit

    /**
     * Diese Methode berechnet aus dem Zeitwert (long, Sekunden) den String im
     * Format hh:mm:ss
     * 
     * @param wert
     *            long
     * @return String
     */
    public static String getZeitSecondBased(long wert) {
        String result = "";

        // Same split as getZeit, but the input is in seconds: 3723 gives "01:02:03".
        long hours = wert / 3600;
        long rest = wert - hours * 3600;

        long mins = rest / 60;
        rest = rest - mins * 60;

        long secs = rest;
        String h = "";
        String m = "";
        String s = "";

        if (hours < 10) {
            h = "0" + hours;
        } else {
            h = hours + "";
        }// else

        if (mins < 10) {
            m = "0" + mins;
        } else {
            m = mins + "";
        }// else

        if (secs < 10) {
            s = "0" + secs;
        } else {
            s = secs + "";
        }// else

        result = h + ":" + m + ":" + s;

        return result;
    }// getZeitSecondBased

    /**
     * Diese Methode berechnet aus dem Zeitwert (long, Sekunden) den Wert der
     * Stunden als ZeichenKette
     * 
     * @param wert
     *            long
     * @return String
     */
    public static String getHours(long wert) {
        String result = "";

        // Only the padded hour part is returned; 3723 gives "01".
        long hours = wert / 3600;
        long rest = wert - hours * 3600;

        long mins = rest / 60;
        rest = rest - mins * 60;

        long secs = rest;
        String h = "";
        String m = "";
        String s = "";

        if (hours < 10) {
            h = "0" + hours;
        } else {
            h = hours + "";
        }// else

        if (mins < 10) {
            m = "0" + mins;
        } else {
            m = mins + "";
        }// else

        if (secs < 10) {
            s = "0" + secs;
        } else {
            s = secs + "";
        }// else

        result = h;

        return result;
    }// getHours

    /**
     * Diese Methode berechnet aus dem Zeitwert (long, Sekunden) den Wert der
     * Minuten als ZeichenKette
     * 
     * @param wert
     *            long
     * @return String
     */
    public static String getMinutes(long wert) {
        String result = "";

        // Only the padded minute part is returned; 3723 gives "02".
        long hours = wert / 3600;
        long rest = wert - hours * 3600;

        long mins = rest / 60;
        rest = rest - mins * 60;

        long secs = rest;
        String h = "";
        String m = "";
        String s = "";

        if (hours < 10) {
            h = "0" + hours;
        } else {
            h = hours + "";
        }// else

        if (mins < 10) {
            m = "0" + mins;
        } else {
            m = mins + "";
        }// else

        if (secs < 10) {
            s = "0" + secs;
        } else {
            s = secs + "";
        }// else

        result = m;

        return result;
    }// getMinutes

    /**
     * Diese Methode berechnet aus dem Zeitwert (long, Sekunden) den Wert der
     * Sekunden
     * 
     * @param wert
     *            long
     * @return long
     */
    public static long getSeconds(long wert) {
        long result = 0;

        // Returns the seconds within the minute as an unpadded number; 3723 gives 3.
        long hours = wert / 3600;
        long rest = wert - hours * 3600;

        long mins = rest / 60;
        rest = rest - mins * 60;

        long secs = rest;
        String h = "";
        String m = "";
        String s = "";

        if (hours < 10) {
            h = "0" + hours;
        } else {
            h = hours + "";
        }// else

        if (mins < 10) {
            m = "0" + mins;
        } else {
            m = mins + "";
        }// else

        if (secs < 10) {
            s = "0" + secs;
        } else {
            s = secs + "";
        }// else

        result = secs;

        return result;
    }// getSeconds

    public static void main(String[] arg) {
        // Round trip: 3600000 ms formats as "01:00:00" and parses back to 3600000.
        String anz = getZeit(3600000);
        long w = getDateValue(anz);

        System.out.println("_______________");
        System.out.println(anz);
        System.out.println(w);

    }// main
}
