/*
 * Shows one icon display per compressor in one or two rows and updates each display from status
 * bits. The sizing constructor puts displays 1 to 8 in TopPanel between two unit labels and the
 * rest in BottomPanel, storing each in labels under its number as a string. setState with eight
 * status values reduces them to one state code, and setState with a code finds the matching
 * display and sets its icon, tooltip text and last flag. Tooltip texts come from gui, so setGui
 * has to be called before any state is set.
 */
package wf.applet;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import util.WebConfig;

import wf.air.AlarmServiceMask;
import wf.air.Config;
import wf.air.Util;
import wf.air.gui.Gui;

/**
 *	Kompressor-panel zur darstellung der einzelnen Kompressoren
 */
public class CompressorPanel extends JPanel {

    protected JPanel TopPanel;
    protected JPanel BottomPanel;
    /**
     * Number of displays; both constructors overwrite this default before initGUI reads it.
     */
    protected int max = WebConfig.COMPCOUNT;
    protected AlarmServiceMask asm;
    protected Config cfg;
    protected Gui gui = null;

    public void setGui(Gui newGui) {
        this.gui = newGui;
    }
    /**
     * Icons are loaded from the classpath root when the panel is created, each serving one state
     * code in setState.
     */
    protected ImageIcon nichtbereit = new ImageIcon(getClass().getClassLoader().getResource("nicht_bereit.GIF"));
    protected ImageIcon last = new ImageIcon(getClass().getClassLoader().getResource("last.GIF"));
    protected ImageIcon leer = new ImageIcon(getClass().getClassLoader().getResource("motorlauf.GIF"));
    protected ImageIcon stoer = new ImageIcon(getClass().getClassLoader().getResource("stoer.GIF"));
    protected ImageIcon nichtda = new ImageIcon(getClass().getClassLoader().getResource("nicht_da.GIF"));
    private JLabel LLabel1;
    private JLabel LLabel2;
    protected ImageIcon manuell = new ImageIcon(getClass().getClassLoader().getResource("manuel.GIF"));
    protected ImageIcon bereit = new ImageIcon(getClass().getClassLoader().getResource("bereit.GIF"));
    protected ImageIcon last_motorlauf = new ImageIcon(getClass().getClassLoader().getResource("last_motorlauf.GIF"));
    protected ImageIcon nichtbereit_motorlauf = new ImageIcon(getClass().getClassLoader().getResource("nicht_bereit_motorlauf.GIF"));
    protected ImageIcon ns = new ImageIcon(getClass().getClassLoader().getResource("nichtbereit_stoer.GIF"));
    protected ImageIcon sm = new ImageIcon(getClass().getClassLoader().getResource("motor_stoer.GIF"));
    protected ImageIcon smn = new ImageIcon(getClass().getClassLoader().getResource("nichtbereit_motor_stoer.GIF"));
    protected ImageIcon error = new ImageIcon(getClass().getClassLoader().getResource("error.GIF"));
    /**
     * Maps the compressor number as a decimal string, such as "3", to its Display; filled by the
     * constructors and read by setState.
     */
    protected java.util.Hashtable labels = new java.util.Hashtable();

    /**
     * max must be set before initGUI, since initGUI decides from it whether BottomPanel exists at
     * all.
     */
    public CompressorPanel(int size, AlarmServiceMask asm, Config config) {
        this.asm = asm;
        this.cfg = config;
        max = size;
        initGUI();
        LLabel1 = new JLabel();
        LLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        // The unit text goes on both sides of the top row: a trailing space here, a leading space
        // on the label added after the loop.
        LLabel1.setText(new StringBuilder(String.valueOf(config.getEinheitLeistung())).append(" ").toString());
        LLabel1.setVerticalAlignment(JLabel.BOTTOM);
        LLabel1.setPreferredSize(new Dimension(74, 43));

        LLabel2 = new JLabel();
        LLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));

        LLabel2.setText(new StringBuilder(" ").append(config.getEinheitLeistung()).toString());
        LLabel2.setVerticalAlignment(JLabel.BOTTOM);
        LLabel2.setPreferredSize(new Dimension(74, 43));


        TopPanel.add(LLabel1);


        // Numbers run 1 to max; by default each is zero-padded to two digits, e.g. 3 becomes "03"
        // and 12 stays "12".
        for (int i = 1; i < max + 1; i++) {
            String num = "";
            if (i < 10) {
                num = new StringBuilder("0").append(i).toString();
            } else {
                num = new StringBuilder().append(i).toString();
            }
            // Unless the config returns -1, Util derives the label from that value and the index
            // instead; it is then padded to two characters, or to three when it contains A or B,
            // so "3A" becomes "03A".
            long dk = config.getDoppelkompressoren();
            if (dk != -1) {
                num = Util.getCompressorNumberFromDoubleComps(dk, i);
                if (num.indexOf("A") == -1 && num.indexOf("B") == -1) {
                    if (num.length() < 2) {
                        num = new StringBuilder("0").append(num).toString();
                    }
                } else {
                    if (num.length() < 3) {
                        num = new StringBuilder("0").append(num).toString();
                    }
                }

            }

            // Each display starts with the not-connected icon until setState is called for it.
            Display dis = new Display();
            dis.setIcon(nichtda);
            String leist = getLeistung(i);
            dis.setLeistung(leist);

            dis.setNumber(num);
            // Displays 1 to 8 fill the top row; 9 and above need BottomPanel, which initGUI only
            // creates when max exceeds 8.
            if (i < 9) {
                TopPanel.add(dis);
            } else {
                BottomPanel.add(dis);
            }
            labels.put(new StringBuilder().append(i).toString(), dis);
        }

        // Added last so the second unit label follows all top-row displays.
        TopPanel.add(LLabel2);
    }

    /**
     * Checks the sensor type of input 4 + (2i - 1), e.g. 5 for i = 1 and 9 for i = 3; type 192
     * yields a "min - max" range from the GK getters, any other type the single getLeistung value.
     */
    private String getLeistung(int i) {
        String result = "";
        int ae1 = 4 + (i * 2 - 1);
        int typ = cfg.getSensorTypAE5ToAE132(ae1);
        if (typ == 192) {
            result = cfg.getMinLeistungGK(i) + " - " + cfg.getMaxLeistungGK(i);
        } else {
            result = "" + cfg.getLeistung(i);
        }
        result = new StringBuilder(String.valueOf(result)).toString();
        return result;
    }

    /**
     * Builds a fixed layout of 16 displays numbered 01 to 16, without unit labels or power text.
     */
    public CompressorPanel() {
        max = 16;
        initGUI();
        for (int i = 1; i < max + 1; i++) {
            String num = "";
            if (i < 10) {
                num = new StringBuilder("0").append(i).toString();
            } else {
                num = new StringBuilder().append(i).toString();
            }

            Display dis = new Display();
            dis.setIcon(nichtda);
            if (gui != null) {
                dis.setToolTip(gui.getTextByKey("modulnichtangeschlossen", gui.getLanguage()));
            }

            dis.setNumber(num);
            if (i < 9) {
                TopPanel.add(dis);
            } else {
                BottomPanel.add(dis);
            }
            labels.put(new StringBuilder().append(i).toString(), dis);
        }
    }

    /**
     * Preferred height is 139 with a second row and 70 without; both rows are 702 wide and 50
     * high.
     */
    public void initGUI() {
        BorderLayout thisLayout = new BorderLayout();
        this.setBackground(new java.awt.Color(255, 255, 255));
        this.setLayout(thisLayout);
        if (this.max > 8) {
            this.setPreferredSize(new Dimension(702, 139));
        } else {
            this.setPreferredSize(new Dimension(702, 70));
        }
        TopPanel = new JPanel();
        this.add(TopPanel, BorderLayout.NORTH);
        TopPanel.setPreferredSize(new Dimension(702, 50));
        TopPanel.setBackground(new java.awt.Color(255, 255, 255));
        TopPanel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));

        if (this.max > 8) {
            BottomPanel = new JPanel();
            this.add(BottomPanel, BorderLayout.CENTER);
            BottomPanel.setPreferredSize(new Dimension(702, 50));
            BottomPanel.setBackground(new java.awt.Color(255, 255, 255));
        }


    }

    /**
     *	Setzt status eines bestimmten kompressors
     *@param compNumber nummer der kompressor
     *@param relay2 last ein/aus
     *@param last last ein/aus (ohne last)
     *@param motor motor in bereit
     */
    public void setState(int compNumber,
            int relay2, // last ein/aus
            int last, // last ein/aus (ohne last)
            int motor, // motor in bereit
            int bereit, // bereit
            int stoerung, // stoerung
            int error, // error (keine Komm)
            int relay1) {// bereit

        // Rules are checked in order and each match overwrites the state, so later rules take
        // precedence: manual operation beats error, error beats every fault combination, and so
        // on. If nothing matches, as when bereit is neither 0 nor 1, the state stays 4.
        int state = 4;

        //nicht bereit
        if (bereit == 0) {
            state = 0;
        }
        //bereit
        if (bereit == 1) {
            state = 6;
        }
        // nicht bereit + motor
        if (bereit == 0 && motor == 1) {
            state = 8;
        }
        // last
        if (last == 1 && relay2 == 1) {
            state = 1;
        }
        // last + Motor
        if (last == 1 && relay2 == 1 && motor == 1) {
            state = 7;
        }
        // motor an
        if (last == 0 && motor == 1 && bereit == 1) {
            state = 2;
        }
        // Stoerung + bereit
        if ((stoerung == 1 || error == 1) && bereit == 1) {
            state = 3;
        }
        // Stoerung + nicht bereit
        if (stoerung == 1 && bereit == 0) {
            state = 10;
        }
        // Stoerung + motor
        if (stoerung == 1 && motor == 1) {
            state = 11;
        }
        // Stoerung + motor + nicht bereit
        if (stoerung == 1 && motor == 1 && bereit == 0) {
            state = 12;
        }
        // error
        if (error == 1) {
            state = 13;
        }

        // manuell
        if (relay1 == 0 && relay2 == 1) {
            state = 5;
        }

        // Worked example: bereit 1, motor 1, last 0 and no fault give 6, then 2; adding stoerung 1
        // gives 3, then 11; relay1 0 with relay2 1 would still end at 5.
        setState(compNumber, state);
    }

    /**
     * Maps the state code to an icon, a tooltip text looked up in gui by key, and a last flag that
     * is true only for codes 1 and 7. A code with no case, such as 9, leaves the icon null and the
     * text empty. gui is used for every listed code, so setGui must come first.
     */
    public void setState(int compnumber, int state) {
        String tool = "";
        javax.swing.ImageIcon icon = null;
        boolean lastFlag = false;

        switch (state) {
            // nicht bereit
            case 0:
                icon = nichtbereit;
                tool = gui.getTextByKey("modulnichtbereit", gui.getLanguage());
                lastFlag = false;
                break;
            // last
            case 1:
                icon = last;
                tool = gui.getTextByKey("lastlauf", gui.getLanguage());
                lastFlag = true;
                break;
            // motor
            case 2:
                icon = leer;
                tool = gui.getTextByKey("motorlauf", gui.getLanguage());
                lastFlag = false;
                break;
            // stoerung
            case 3:
                icon = stoer;
                tool = gui.getTextByKey("stoerung", gui.getLanguage());
                lastFlag = false;
                break;
            // nicht angeschlossen
            case 4:
                icon = nichtda;
                tool = gui.getTextByKey("modulnichtangeschlossen", gui.getLanguage());
                lastFlag = false;
                break;
            // manuell
            case 5:
                icon = manuell;
                tool = gui.getTextByKey("manuellerbetrieb", gui.getLanguage());
                lastFlag = false;
                break;
            // bereit
            case 6:
                icon = bereit;
                tool = gui.getTextByKey("modulbereit", gui.getLanguage());
                lastFlag = false;
                break;
            // last + motor
            case 7:
                icon = last_motorlauf;
                tool = gui.getTextByKey("lastundmotorlauf", gui.getLanguage());
                lastFlag = true;
                break;
            // nicht bereit  + motor
            case 8:
                icon = nichtbereit_motorlauf;
                tool = gui.getTextByKey("modulnichtbereit_motorlaeuft", gui.getLanguage());
                lastFlag = false;
                break;

            // nicht bereit + stoerung
            case 10:
                icon = ns;
                tool = gui.getTextByKey("modulnichtbereit_stoerung", gui.getLanguage());
                lastFlag = false;
                break;
            // stoerung + motor
            case 11:
                icon = sm;
                tool = gui.getTextByKey("stoerung_motorlaeuft", gui.getLanguage());
                lastFlag = false;
                break;
            // stoerung + motor + nicht bereit
            case 12:
                icon = smn;
                tool = gui.getTextByKey("stoerung_motorlaeuft_modulnichtbereit", gui.getLanguage());
                lastFlag = false;
                break;
            // error
            case 13:
                icon = error;
                tool = gui.getTextByKey("keinekommunikation", gui.getLanguage());
                lastFlag = false;
                break;

        }
        // Numbers with no display, such as 0 or any number above the count, are ignored.
        Display dis = (Display) labels.get(new StringBuilder().append(compnumber).toString());
        if (dis != null) {
            dis.setIcon(icon);
            dis.setToolTip(tool);
            dis.last = lastFlag;
            dis.nr = compnumber;
        }
    }
}
