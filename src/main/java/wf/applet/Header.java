/*
 * Builds and updates a white header strip for the applet. It shows a title and controller name on
 * the left; consumption, network pressure, three analog channels (AE2 to AE4) and a specific-power
 * figure in the middle; and date and time on the right. The constructor taking an AppletControler
 * must run first: initGUI creates every label, setTitles captions the channels from the master
 * sensor types in control.conf, and control.station is shown. Callers then push values through the
 * setters, and setVals scales raw AE2 to AE4 readings from a BinEntry and pairs each with a unit
 * chosen by getEinheit. Texts come from control.gui and units from control.conf, so both must be
 * ready before construction.
 */
package wf.applet;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import wf.air.Time;
import wf.air.Util;
import wf.air.binaer.BinEntry;

public class Header extends JPanel {
    /**
     * Source of everything the header reads: texts and language (gui), units and sensor
     * configuration (conf), the station name, and for universal sensors the unit (usensor) and
     * title (asm) lookups. No method checks it for null.
     */
    protected AppletControler control;
    protected JPanel DisplayPanel1;
    private JLabel VerbrauchTitel;
    private JLabel Netzdruck;
    private JLabel pSpez;
    private JLabel SpezLabel;
    private JLabel Steuerung;
    private JLabel Datum;
    private JLabel Zeit;
    /**
     * Each AE channel is a caption label in grid row 0 with its value label below it in row 1.
     * Captions come from setTitles or setVals; values come only from setVals.
     */
    private JLabel AE4Wert;
    private JLabel AE4Titel;
    private JLabel AE3Wert;
    private JLabel AE3Titel;
    private JLabel AE2Wert;
    private JLabel AE2Titel;
    private JLabel NetzdruckTitel;
    private JLabel Verbrauch;
    private JLabel Titel;

    /**
     * Leaves control null and creates no labels, so every setter would dereference a null label.
     * Only the constructor taking an AppletControler yields a usable header.
     */
    public Header() {
        super();

    }

    public Header(AppletControler con) {
        super();
        control = con;
        // initGUI must run before setTitles and setSteuerungsName, because both write into labels
        // that initGUI creates.
        initGUI();
        setTitles();
        setSteuerungsName(control.station);
    }

    public void setMainTitel(String val) {
        Titel.setText(val);
    }

    public void setDatum(String d) {
        // Parsing with the dd.MM.yyyy pattern lets a weekday name from Util be placed in front. An
        // input in that form becomes the weekday text, a comma and a space, then the input itself.
        SimpleDateFormat sf = new SimpleDateFormat("dd.MM.yyyy");
        try {
            Date datum = sf.parse(d);
            String temp = Util.getWeekDayFormDate(datum, control.gui,control.language);
            d = temp + ", " + d;
        } catch (Exception ex) {
            // Datum ohne Wochentag anzeigen
        }
        // If parsing or the weekday lookup throws, d is still the caller's string and is shown
        // unchanged. The trailing spaces keep the right-aligned text away from the panel edge.
        Datum.setText(d + "    ");
    }

   

    /**
     * Runs once at construction for channels 2, 3 and 4. A master sensor type of 0 blanks the
     * caption; otherwise getTyp supplies a localized name, such as the "temperatur" text for 129,
     * replacing the "AEn: " placeholders from initGUI. Codes that getTyp does not know also end up
     * blank. For type 142, setVals may later replace the caption again.
     */
    private void setTitles() {
        //Master
        int typ = control.conf.getSensorTypMaster(2);
        if (typ == 0)
            AE2Titel.setText("");
        else
            AE2Titel.setText(getTyp(typ));
        typ = control.conf.getSensorTypMaster(3);
        if (typ == 0)
            AE3Titel.setText("");
        else
            AE3Titel.setText(getTyp(typ));
        typ = control.conf.getSensorTypMaster(4);
        if (typ == 0)
            AE4Titel.setText("");
        else
            AE4Titel.setText(getTyp(typ));

    }

    /**
     * Maps a sensor type code to its localized caption followed by ": ", using control.gui in its
     * current language. Code 0, and any code without a case, returns an empty string.
     */
    private String getTyp(int t) {
        String result = "";
        switch (t) {
            case 0:
                break;
            case 128:
                result = control.gui.getTextByKey("taupunkt", control.gui.getLanguage()) + ": ";
                break;
            case 129:
                result = control.gui.getTextByKey("temperatur", control.gui.getLanguage()) + ": ";
                break;
            case 130:
                result = control.gui.getTextByKey("durchfluss", control.gui.getLanguage()) + ": ";
                break;
            case 131:
                result = control.gui.getTextByKey("extradruck", control.gui.getLanguage()) + ": ";
                break;
            case 132:
                result = control.gui.getTextByKey("strommessung", control.gui.getLanguage()) + ": ";
                break;
            case 133:
                result = control.gui.getTextByKey("energiemessung", control.gui.getLanguage()) + ": ";
                break;
            case 141:
                result = control.gui.getTextByKey("lagerueberwachungkurz", control.gui.getLanguage()) + ": ";
                break;
            case 142:
                result = control.gui.getTextByKey("universalsensor", control.gui.getLanguage()) + ": ";
                break;
            case 143:
                result = control.gui.getTextByKey("netzdruck", control.gui.getLanguage()) + ": ";
                break;
        }
        return result;
    }

    /**
     * Picks the unit text from control.conf for a sensor type. 128 and 129 both use the
     * temperature unit, 131 and 143 the pressure unit, and 130 the same unit that setVerbrauch
     * shows. Type 142 has no case and yields an empty string, which setVals replaces with the unit
     * from control.usensor.
     */
    private String getEinheit(int t) {
        String result = "";
        switch (t) {
            case 0:
                break;
            case 128:
                result = control.conf.getEinheitTemperatur();
                break;
            case 129:
                result = control.conf.getEinheitTemperatur();
                break;
            case 130:
                result = control.conf.getEinheitLeistung();
                break;
            case 131:
                result = control.conf.getEinheitDruck();
                break;
            case 132:
                result = control.conf.getEinheitStrom();
                break;
            case 133:
                result = control.conf.getEinheitEnergie();
                break;
            case 141:
                result = control.conf.getEinheitLager();
                break;
            case 143:
                result = control.conf.getEinheitDruck();
                break;
        }
        return result;
    }

    /**
     * Lays out a GridBagLayout of 9 columns and 3 rows. Column 0 holds nothing and acts as a
     * 7-pixel margin, column 1 holds the title over the controller name, columns 2 to 7 hold
     * caption/value pairs, and column 8 holds the date over the time. Only column 8 and row 2 have
     * nonzero weight, so extra width and height go there and the date and time stay against the
     * right edge.
     */
    private void initGUI() {
        BorderLayout thisLayout = new BorderLayout();
        this.setLayout(thisLayout);
        this.setPreferredSize(new java.awt.Dimension(1009, 59));
        this.setBackground(new java.awt.Color(255, 255, 255));
        {
            DisplayPanel1 = new JPanel();
            GridBagLayout DisplayPanel1Layout = new GridBagLayout();
            DisplayPanel1Layout.rowWeights = new double[] { 0.0, 0.0, 0.1 };
            DisplayPanel1Layout.rowHeights = new int[] { 13, 10, 7 };
            DisplayPanel1Layout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1 };
            // These are minimum widths per column index. Moving a component to another gridx
            // without updating this array shifts the header's alignment.
            DisplayPanel1Layout.columnWidths = new int[] { 7, 196, 97, 98, 97, 98, 109, 119, 20 };
            DisplayPanel1.setLayout(DisplayPanel1Layout);
            this.add(DisplayPanel1, BorderLayout.CENTER);
            DisplayPanel1.setBackground(new java.awt.Color(255, 255, 255));
            DisplayPanel1.setPreferredSize(new java.awt.Dimension(1009, 51));
            {
                VerbrauchTitel = new JLabel();
                DisplayPanel1.add(VerbrauchTitel,
                        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                                new Insets(0, 0, 0, 0), 0, 0));
                // Captions are fetched from control.gui here, so control must already be set when
                // initGUI runs.
                VerbrauchTitel
                        .setText(control.gui.getTextByKey("verbrauch", control.gui.getLanguage()) + ": ");
                VerbrauchTitel.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            {
                Verbrauch = new JLabel();
                DisplayPanel1.add(Verbrauch,
                        new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                                new Insets(0, 0, 0, 0), 0, 0));
                // Value labels start empty and get text only from the set methods. Consumption is
                // drawn in blue and pressure, below, in red.
                Verbrauch.setForeground(new java.awt.Color(0, 0, 255));
            }
            {
                NetzdruckTitel = new JLabel();
                DisplayPanel1.add(NetzdruckTitel,
                        new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                                new Insets(0, 0, 0, 0), 0, 0));
                NetzdruckTitel
                        .setText(control.gui.getTextByKey("netzdruck", control.gui.getLanguage()) + ": ");
            }
            {
                Netzdruck = new JLabel();
                DisplayPanel1.add(Netzdruck,
                        new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                                new Insets(0, 0, 0, 0), 0, 0));
                Netzdruck.setForeground(new java.awt.Color(255, 0, 0));
            }
            {
                AE2Titel = new JLabel();
                DisplayPanel1.add(AE2Titel,
                        new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                                new Insets(0, 0, 0, 0), 0, 0));
                // Placeholder only; setTitles overwrites it right after initGUI in the
                // constructor.
                AE2Titel.setText("AE2: ");
            }
            {
                AE2Wert = new JLabel();
                DisplayPanel1.add(AE2Wert,
                        new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                                new Insets(0, 0, 0, 0), 0, 0));
            }
            {
                AE3Titel = new JLabel();
                DisplayPanel1.add(AE3Titel,
                        new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                                new Insets(0, 0, 0, 0), 0, 0));
                AE3Titel.setText("AE3: ");
            }
            {
                AE3Wert = new JLabel();
                DisplayPanel1.add(AE3Wert,
                        new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                                new Insets(0, 0, 0, 0), 0, 0));
            }
            {
                AE4Titel = new JLabel();
                DisplayPanel1.add(AE4Titel,
                        new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                                new Insets(0, 0, 0, 0), 0, 0));
                AE4Titel.setText("AE4: ");
            }
            {
                AE4Wert = new JLabel();
                DisplayPanel1.add(AE4Wert,
                        new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                                new Insets(0, 0, 0, 0), 0, 0));
            }
            {
                Zeit = new JLabel();
                // The time sits under the date in column 8 and fills its cell, with trailing
                // alignment, so it ends at the same right edge as the date.
                DisplayPanel1.add(Zeit,
                        new GridBagConstraints(8, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));
                Zeit.setText("");
                Zeit.setHorizontalAlignment(SwingConstants.TRAILING);

            }
            {
                Titel = new JLabel();
                DisplayPanel1.add(Titel,
                        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                new Insets(0, 0, 0, 0), 0, 0));
                // Shown until setMainTitel is called.
                Titel.setText("Hier kommt der Titel");
                Titel.setPreferredSize(new java.awt.Dimension(381, 34));
                Titel.setFont(new java.awt.Font("Arial", 1, 16));
                Titel.setHorizontalTextPosition(SwingConstants.CENTER);

            }

            {
                Datum = new JLabel();
                DisplayPanel1.add(Datum,
                        new GridBagConstraints(8, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                Datum.setText("Date");
                Datum.setPreferredSize(new java.awt.Dimension(182, 34));
                Datum.setHorizontalAlignment(SwingConstants.TRAILING);
                Datum.setFont(new java.awt.Font("Arial", 1, 14));
            }
            {
                Steuerung = new JLabel();
                // Spans rows 1 and 2 so the controller name can use the stretchable bottom row.
                // The constructor replaces this placeholder through setSteuerungsName.
                DisplayPanel1.add(Steuerung,
                        new GridBagConstraints(1, 1, 1, 2, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                Steuerung.setText("        Halle 7");
                Steuerung.setFont(new java.awt.Font("Arial", 1, 12));
                Steuerung.setHorizontalTextPosition(SwingConstants.CENTER);
            }
            {
                SpezLabel = new JLabel();
                DisplayPanel1.add(SpezLabel,
                        new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                SpezLabel.setText(
                        control.gui.getTextByKey("spezifischeleistung", control.gui.getLanguage()) + ":");
            }
            {
                pSpez = new JLabel();
                DisplayPanel1.add(pSpez,
                        new GridBagConstraints(7, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                // Until the first setPSpez call, only the unit is shown. Consumption units other
                // than m3/min and cfm leave the label empty.
                if (control.conf.getEinheitLeistung().equals("m3/min"))
                    pSpez.setText("kWh/m3");
                else if (control.conf.getEinheitLeistung().equals("cfm"))
                    pSpez.setText("kWh/cf");
            }
        }

    }

    /**
     * Aktuellen Netzdruck anzeigen 
     * @param val Netzdruck in der eingestellten Druckeinheit
     */
    public void setDruck(double val) {
        // Two fixed decimals, no grouping and at least one integer digit, in the default locale.
        // For example, 0.5 shows as 0.50 and 1234.567 as 1234.57 (the decimal separator follows
        // the locale), followed by the configured pressure unit.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumIntegerDigits(1);
        nf.setGroupingUsed(false);
        String w;
        w = nf.format(val);
        Netzdruck.setText(w + " " + control.conf.getEinheitDruck());

    }

    /**
     * Aktuellen Verbrauch anzeigen 
     * @param val Verbrauch in der eingestellten Leistungseinheit
     */
    public void setVerbrauch(double val) {
        // Formats like setDruck, so 12.3 becomes 12.30, then appends the unit from
        // getEinheitLeistung.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumIntegerDigits(1);
        nf.setGroupingUsed(false);
        String w;
        w = nf.format(val);
        Verbrauch.setText(w + " " + control.conf.getEinheitLeistung());
    }

    /**
     * Aktuelle spezifische Leistungsaufnahme anzeigen
     * @param val spezifische Leistungsaufnahme
     */
    public void setPSpez(double val) {
        // Four fixed decimals without grouping, so 0.1 becomes 0.1000. The suffix depends on the
        // consumption unit: kWh/m3 for m3/min and kWh/cf for cfm. With any other unit, the label
        // keeps its previous text.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(4);
        nf.setMaximumFractionDigits(4);
        nf.setGroupingUsed(false);
        String w;
        w = nf.format(val);
        if (control.conf.getEinheitLeistung().equals("m3/min"))
            pSpez.setText(w + " kWh/m3");
        else if (control.conf.getEinheitLeistung().equals("cfm"))
            pSpez.setText(w + " kWh/cf");
    }

    /**
     * A null time is ignored and the previous time stays visible. The trailing spaces match those
     * in setDatum, so both right-aligned lines end at the same spot.
     */
    public void setTime(Time t) {
        if (t != null) {
            String val = t.getTimeString();
            Zeit.setText(val + "      ");
        }
    }

    /**
     * The leading spaces indent the name under the title, matching the initial placeholder.
     */
    public void setSteuerungsName(String n) {
        Steuerung.setText("        " + n);
    }

    /**
     * Updates channels 2, 3 and 4 from one BinEntry using the same steps for each. A null entry
     * changes nothing, and a channel whose master type is 0 keeps its previous text. The formatter
     * matches setDruck: two fixed decimals, no grouping.
     */
    public void setVals(BinEntry entry) {
        String einheit;
        float d, w;
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumIntegerDigits(1);
        nf.setGroupingUsed(false);
        if (entry != null) {
                // The type is read from control.conf on every call, not cached from construction.
                int typ = control.conf.getSensorTypMaster(2);
                int realae = entry.getAE2();
                if (typ == 0) {
                    // Nothing to do for AE
                    ;
                } else if (typ != 132 && typ != 133) {
                    einheit = getEinheit(typ);
                    // For type 142, the unit comes from control.usensor. When control.asm has a
                    // non-empty title for this channel, that title replaces the caption set by
                    // setTitles.
                    if (typ == 142)
                        einheit = control.usensor.getEinheit(2);
                    if (typ == 142 && !control.asm.getAETitle("2").equals(""))
                        AE2Titel.setText(control.asm.getAETitle("2"));

                    float min = control.conf.getSensorWerte4mAMaster(2);
                    float max = control.conf.getSensorWerte20mAMaster(2);
                    d = Util.getRealValue(min, max, realae);
                    w = d;
                    String val;
                    val = nf.format(w);
                    AE2Wert.setText(val + " " + einheit);
                } else { // Strom- und Energiewerte müssen anders berechnet werden
                    // Types 132 and 133 go through Util.getRealGKVerbrauchsValue, which also takes
                    // the channel's configured alarm minimum and maximum.
                    einheit = getEinheit(typ);
                    float min = control.conf.getSensorWerte4mAMaster(2);
                    float max = control.conf.getSensorWerte20mAMaster(2);
                    float minal = control.conf.getSensorAEAlarmMinMaster(2);
                    float maxal = control.conf.getSensorAEAlarmMaxMaster(2);
                    d = Util.getRealGKVerbrauchsValue(minal, maxal, realae, min, max);
                    // Results below the alarm minimum are raised to it. With an alarm minimum of
                    // 0, a computed -0.3 is shown as 0.00 plus the unit.
                    if (d < minal)
                        d = minal;
                    if (d >= minal) {
                        String val;
                        w = d;
                        val = nf.format(w);
                        AE2Wert.setText(val + " " + einheit);
                    }
                }
            

                // Channel 3 repeats the channel 2 steps with index 3: the type from conf, the raw
                // value from getAE3, and the AE3 labels.
                typ = control.conf.getSensorTypMaster(3);
                realae = entry.getAE3();
                if (typ == 0) {
                    // Nothing to do for AE
                    ;
                } else if (typ != 132 && typ != 133) {
                    einheit = getEinheit(typ);
                    if (typ == 142)
                        einheit = control.usensor.getEinheit(3);
                    // asm captions are looked up by the channel number given as a string.
                    if (typ == 142 && !control.asm.getAETitle("3").equals(""))
                        AE3Titel.setText(control.asm.getAETitle("3"));

                    float min = control.conf.getSensorWerte4mAMaster(3);
                    float max = control.conf.getSensorWerte20mAMaster(3);
                    d = Util.getRealValue(min, max, realae);
                    String val;
                    w = d;
                    val = nf.format(w);
                    AE3Wert.setText(val + " " + einheit);
                } else { // Strom- und Energiewerte müssen anders berechnet werden
                    einheit = getEinheit(typ);
                    float min = control.conf.getSensorWerte4mAMaster(3);
                    float max = control.conf.getSensorWerte20mAMaster(3);
                    float minal = control.conf.getSensorAEAlarmMinMaster(3);
                    float maxal = control.conf.getSensorAEAlarmMaxMaster(3);
                    d = Util.getRealGKVerbrauchsValue(minal, maxal, realae, min, max);
                    if (d < minal)
                        d = minal;
                    if (d >= minal) {
                        String val;
                        w = d;
                        val = nf.format(w);
                        AE3Wert.setText(val + " " + einheit);
                    }
                }

                // Channel 4 repeats the same steps with index 4, getAE4 and the AE4 labels.
                typ = control.conf.getSensorTypMaster(4);
                realae = entry.getAE4();
                if (typ == 0) {
                    // Nothing to do for AE
                    ;
                } else if (typ != 132 && typ != 133) {
                    einheit = getEinheit(typ);
                    if (typ == 142)
                        einheit = control.usensor.getEinheit(4);
                    if (typ == 142 && !control.asm.getAETitle("4").equals(""))
                        AE4Titel.setText(control.asm.getAETitle("4"));

                    float min = control.conf.getSensorWerte4mAMaster(4);
                    float max = control.conf.getSensorWerte20mAMaster(4);
                    d = Util.getRealValue(min, max, realae);
                    String val;
                    w = d;
                    val = nf.format(w);
                    AE4Wert.setText(val + " " + einheit);
                } else { // Strom- und Energiewerte müssen anders berechnet werden
                    einheit = getEinheit(typ);
                    float min = control.conf.getSensorWerte4mAMaster(4);
                    float max = control.conf.getSensorWerte20mAMaster(4);
                    float minal = control.conf.getSensorAEAlarmMinMaster(4);
                    float maxal = control.conf.getSensorAEAlarmMaxMaster(4);
                    d = Util.getRealGKVerbrauchsValue(minal, maxal, realae, min, max);
                    if (d < minal)
                        d = minal;
                    if (d >= minal) {
                        String val;
                        w = d;
                        val = nf.format(w);
                        AE4Wert.setText(val + " " + einheit);
                    }
                }
        }

    }

}
