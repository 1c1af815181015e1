/*
 * A window for editing the address kept in "ip.conf", which the no-argument MainServer constructor
 * reads. Construction builds the layout first and then fills the text field from the file.
 * "Speichern" writes the field back, while "Schliessen" ends the whole JVM instead of only closing
 * the window. File errors in either direction are printed and otherwise ignored.
 */
package wf.control.reader;

import de.zentemex.TextFile;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**Grafische Oberfläche zum Bestimmen der zu lesenden IP-Adresse, 
 * diese wird in "ip.conf" gespeichert
 * @see MainServer
 */
public class ConfigMain extends JFrame {

    private JPanel mainpanel = null;
    private JLabel jLabel = null;
    private JTextField IP = null;
    private JButton OK = null;
    private JButton Schliessen = null;

    public ConfigMain() {
        // Order matters: load writes into the IP field, which exists only after initialize has
        // built the panel.
        initialize();
        load();
    }

    protected void load() {
        try {
            TextFile tf = new TextFile("ip.conf"); //$NON-NLS-1$
            // Trimming strips surrounding whitespace such as a trailing line break, so only the
            // address itself is shown.
            IP.setText(tf.read().trim());
        } catch (Exception e) {
            // With a missing or unreadable file the stack trace is printed and the field stays
            // empty.
            e.printStackTrace();
        }
    }

    private void initialize() {
        this.setSize(new java.awt.Dimension(282, 145));
        // Closing the frame only disposes it; the Schliessen button instead exits the JVM.
        this.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
        this.setContentPane(getMainpanel());
        this.setTitle("Data Server Konfigurator");
        this.setLocationRelativeTo(null);
    }

    /**
     * This method initializes mainpanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getMainpanel() {
        if (mainpanel == null) {
            jLabel = new javax.swing.JLabel();
            jLabel.setBounds(new java.awt.Rectangle(14, 11, 186, 16));
            jLabel.setText("Airleader IP Adresse:");
            mainpanel = new javax.swing.JPanel();
            // Absolute positioning: each component is drawn at its own setBounds rectangle.
            mainpanel.setLayout(null);
            mainpanel.add(jLabel, null);
            mainpanel.add(getIP(), null);
            mainpanel.add(getOK(), null);
            mainpanel.add(getSchliessen(), null);
        }
        return mainpanel;
    }

    /**
     * This method initializes IP
     * 
     * @return javax.swing.JTextField
     */
    private javax.swing.JTextField getIP() {
        if (IP == null) {
            IP = new javax.swing.JTextField();
            IP.setBounds(new java.awt.Rectangle(14, 32, 244, 23));
        }
        return IP;
    }

    /**
     * This method initializes OK
     * 
     * @return javax.swing.JButton
     */
    private javax.swing.JButton getOK() {
        if (OK == null) {
            OK = new javax.swing.JButton();
            OK.setBounds(new java.awt.Rectangle(14, 69, 117, 23));
            OK.setText("Speichern");
            // Saving leaves the window open, so the value can be changed and saved again.
            OK.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    save();
                }
            });
        }
        return OK;
    }

    /**
     * speichert den text in die Datei "ip.conf"
     */

    protected void save() {
        try {
            TextFile tf = new TextFile("ip.conf"); //$NON-NLS-1$
            // The text is stored exactly as typed, with no trimming or checking of the address.
            tf.write(IP.getText());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method initializes Schliessen
     * 
     * @return javax.swing.JButton
     */
    private javax.swing.JButton getSchliessen() {
        if (Schliessen == null) {
            Schliessen = new javax.swing.JButton();
            Schliessen.setBounds(new java.awt.Rectangle(140, 69, 117, 23));
            Schliessen.setText("Schliessen");
            Schliessen.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Ends the JVM with status 1, not just this window.
                    System.exit(1);
                }
            });
        }
        return Schliessen;
    }

    /**
     * Main-Methode zum starten des DataServer-Configurationsprogramms für die
     * Verbindung zum Airleader
     */

    public static void main(String[] args) {
        // The constructor has already loaded ip.conf, so the window opens with the stored address.
        ConfigMain m = new ConfigMain();
        m.show();
    }
}
