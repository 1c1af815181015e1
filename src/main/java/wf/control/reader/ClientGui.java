/*
 * A small Swing window that starts and stops a polling TestClient and shows the time, pressure and
 * consumption values it receives. The constructor first loads unit strings from CONFIG.CFG,
 * falling back to "bar" and "m3/min", because the label texts are built from them. The Start
 * button toggles on its own caption: "Start" creates a TestClient bound to this frame, and any
 * other caption stops it and resets the labels. TestClient reads the IP field and writes into
 * Time, Druck and Verbrauch directly, which is why those fields and the unit strings are not
 * private.
 */
package wf.control.reader;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import wf.air.Config;

/**Test UI für den Datenserver
 */
public class ClientGui extends JFrame {

    /**
     * Holds the running client while the button reads "Stop"; it is null before the first start
     * and after each stop.
     */
    public TestClient client = null;
    private JPanel jPanel = null;
    private JLabel jLabel = null;
    private JLabel jLabel1 = null;
    private JLabel jLabel2 = null;
    /**
     * Protected so that TestClient, in the same package, can set these label texts on each poll.
     */
    protected javax.swing.JLabel Time = null;
    protected javax.swing.JLabel Druck = null;
    protected javax.swing.JLabel Verbrauch = null;
    private javax.swing.JLabel jLabel3 = null;
    protected javax.swing.JTextField IP = null;
    private javax.swing.JButton StartButton = null;

    /**
     * Defaults, kept when the config file cannot be loaded; they are appended to every value
     * shown.
     */
    protected String einheitDruck = "bar";
    protected String einheitVolumen = "m3/min";

    public ClientGui() {
        Config c = Config.loadFromFile("CONFIG.CFG");
        // A null Config leaves both defaults untouched.
        if (c != null) {
            einheitDruck = c.getEinheitDruck();
            einheitVolumen = c.getEinheitLeistung();

            // Each unit falls back on its own, so an empty pressure unit does not reset a
            // configured volume unit.
            if ((einheitDruck == null) || (einheitDruck.equals(""))) {
                einheitDruck = "bar";
            }
            if ((einheitVolumen == null) || (einheitVolumen.equals(""))) {
                einheitVolumen = "m3/min";
            }
        }
        // Must run after the units are set, because getJPanel builds the initial label texts from
        // them.
        initialize();
    }

    private void initialize() {
        // Fixed size and no resizing, since the panel places every component by absolute bounds.
        this.setSize(new java.awt.Dimension(304, 178));
        this.setLocationRelativeTo(null);
        this.setComponentOrientation(java.awt.ComponentOrientation.UNKNOWN);
        this.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
        this.setContentPane(getJPanel());
        this.setTitle("Airleader DataServer TestClient");
        this.setResizable(false);
    }

    /**
     * This method initializes jPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel() {
        // Built only once; later calls return the same panel.
        if (jPanel == null) {
            jLabel3 = new javax.swing.JLabel();
            jLabel3.setBounds(new java.awt.Rectangle(26, 19, 69, 16));
            jLabel3.setText("Server-IP:");
            Verbrauch = new javax.swing.JLabel();
            Verbrauch.setBounds(new java.awt.Rectangle(101, 110, 161, 16));
            Verbrauch.setText("0,00 " + einheitVolumen);
            Druck = new javax.swing.JLabel();
            Druck.setBounds(new java.awt.Rectangle(101, 78, 109, 16));
            Druck.setText("0,00 " + einheitDruck);
            Time = new javax.swing.JLabel();
            Time.setBounds(new java.awt.Rectangle(101, 48, 109, 16));
            Time.setToolTipText("");
            Time.setText("00:00:00");
            jLabel2 = new JLabel();
            jLabel2.setBounds(new java.awt.Rectangle(27, 110, 64, 16));
            jLabel2.setText("Verbrauch:");
            jLabel1 = new JLabel();
            jLabel1.setBounds(new java.awt.Rectangle(26, 78, 38, 16));
            jLabel1.setText("Druck:");
            jLabel = new JLabel();
            jLabel.setBounds(new java.awt.Rectangle(26, 48, 38, 16));
            jLabel.setText("Zeit:");
            jPanel = new JPanel();
            // With no layout manager, each component appears only where its setBounds puts it.
            jPanel.setLayout(null);
            jPanel.add(jLabel, null);
            jPanel.add(jLabel1, null);
            jPanel.add(jLabel2, null);
            jPanel.add(Time, null);
            jPanel.add(Druck, null);
            jPanel.add(Verbrauch, null);
            jPanel.add(jLabel3, null);
            jPanel.add(getIP(), null);
            jPanel.add(getStartButton(), null);
        }
        return jPanel;
    }

    /**
     * This method initializes IP
     * 
     * @return javax.swing.JTextField
     */
    private javax.swing.JTextField getIP() {
        if (IP == null) {
            IP = new javax.swing.JTextField();
            IP.setBounds(new java.awt.Rectangle(101, 19, 98, 20));
            // TestClient reads this text when started and connects to port 20050 at that address.
            IP.setText("127.0.0.1");
        }
        return IP;
    }

    /**
     * This method initializes StartButton
     * 
     * @return javax.swing.JButton
     */
    private javax.swing.JButton getStartButton() {
        if (StartButton == null) {
            StartButton = new javax.swing.JButton();
            StartButton.setBounds(new java.awt.Rectangle(209, 21, 70, 18));
            StartButton.setText("Start");
            StartButton
                    .addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(
                                java.awt.event.ActionEvent e) {
                            // The caption is the only running state kept: "Start" means no client
                            // is active.
                            if (StartButton.getText().equals("Start")) {
                                startClient();
                            } else {
                                stopClient();
                            }
                        }
                    });
        }
        return StartButton;
    }

    protected void startClient() {
        // The TestClient constructor starts its thread at once, so polling begins before the
        // caption changes.
        client = new TestClient(this);
        StartButton.setText("Stop");
    }

    protected void stopClient() {
        // Relies on client being non-null, which holds whenever the caption is "Stop"; the labels
        // are then reset to zero placeholders with the current units.
        client.stop();
        client = null;
        Druck.setText("0,00 " + einheitDruck);
        Verbrauch.setText("0,00 " + einheitVolumen);
        Time.setText("00:00:00");
        StartButton.setText("Start");
    }

    /**
     * Builds the frame, which already loaded its units, and shows it; closing it exits the JVM.
     */
    public static void main(String[] args) {
        (new ClientGui()).show();
    }
}
