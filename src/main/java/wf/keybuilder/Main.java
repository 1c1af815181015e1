/*
 * Swing window that collects a controller number and two option flags, turns them into a Key and
 * saves that key to a file the user picks. The constructor applies the system look and feel, then
 * initialize builds the frame. Each component is created lazily by its getter, and getJPanel pulls
 * all of them in. The Go button stays disabled until the number field has text; pressing it runs
 * fj, which shows the key's code in the bottom label and then opens a save dialog. Reset clears
 * the field, both boxes and the code label and disables Go again.
 */
package wf.keybuilder;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;

public class Main
    extends JFrame {
    private JMenuBar jJMenuBar = null;
    private JMenu jMenu = null;
    private JMenuItem BeendenMenu = null;
    private JPanel jPanel = null;
    private JTextField SteuerungsNummerInput = null;
    private JLabel StNrLabel = null;
    private JCheckBox ASMBox = null;
    private JCheckBox RCBox = null;
    private JButton Go = null;
    private JButton Reset = null;
    /**
     * Label below the buttons that shows the generated code; it is empty until fj runs and again
     * after Reset.
     */
    private JLabel Code = null;

    public Main() {
        // The look and feel is set before any component exists, so every component built in
        // initialize gets the system style.
        setNativeLookAndFeel();
        initialize();
    }

    /**
     * Called by the Go button; it simply delegates to fj.
     */
    protected void generateKey() {
        fj();
    }

    private void initialize() {
        this.setSize(new Dimension(496, 237));
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().
                                   getResource("/air.JPG")));
        // getJPanel must run before the Go.setEnabled call below, because Go is only created
        // inside it through getGo; moving that call above this line would leave Go null.
        this.setContentPane(getJPanel());
        this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        this.setJMenuBar(getJJMenuBar());
        this.setTitle("Airleader Online  Key Builder");
        // Go starts disabled because the number field is empty at launch.
        Go.setEnabled(false);
    }

    /**
     * This method initializes jJMenuBar;
     *
     * @return javax.swing.JMenuBar;
     */
    private JMenuBar getJJMenuBar() {
        // Built once and cached, so later calls return the same bar.
        if (jJMenuBar == null) {
            jJMenuBar = new JMenuBar();
            jJMenuBar.add(getJMenu());
        }
        return jJMenuBar;
    }

    /**
     * This method initializes jMenu;
     *
     * @return javax.swing.JMenu;
     */
    private JMenu getJMenu() {
        if (jMenu == null) {
            jMenu = new JMenu();
            jMenu.setText("Datei");
            jMenu.add(getBeendenMenu());
        }
        return jMenu;
    }

    /**
     * This method initializes jMenuItem;
     *
     * @return javax.swing.JMenuItem;
     */
    private JMenuItem getBeendenMenu() {
        if (BeendenMenu == null) {
            BeendenMenu = new JMenuItem();
            BeendenMenu.setText("Beenden");
            BeendenMenu.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Ends the whole JVM with exit status 1, not just this window.
                    System.exit(1);
                }
            });
        }
        return BeendenMenu;
    }

    public static void setNativeLookAndFeel() {
        try {
            // A failure here is only printed, and the default look and feel stays in effect.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e) {
            System.out.println("Error setting native LAF: " + e);
        }
    }

    /**
     * This method initializes jPanel;
     *
     * @return javax.swing.JPanel;
     */
    private JPanel getJPanel() {
        if (jPanel == null) {

            // Code has no getter, so it exists only after getJPanel has run, which initialize
            // ensures before fj or Reset can use it.
            Code = new JLabel();
            Code.setBounds(new Rectangle(132, 154, 260, 16));
            Code.setText("");
            StNrLabel = new JLabel();
            StNrLabel.setBounds(new Rectangle(0, 11, 123, 28));
            StNrLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            StNrLabel.setText("Steuerungsnummer:");
            jPanel = new JPanel();
            // With a null layout each component is placed by the absolute bounds set in its
            // getter, so the frame size in initialize must leave room for them.
            jPanel.setLayout(null);
            jPanel.add(getSteuerungsNummerInput(), null);
            jPanel.add(StNrLabel, null);
            jPanel.add(getASMBox(), null);
            jPanel.add(getRCBox(), null);
            jPanel.add(getGo(), null);
            jPanel.add(getReset(), null);
            jPanel.add(Code, null);
        }
        return jPanel;
    }

    /**
     * This method initializes SteuerungsNummerInput
     *
     * @return javax.swing.JTextField
     */
    private JTextField getSteuerungsNummerInput() {
        if (SteuerungsNummerInput == null) {
            SteuerungsNummerInput = new JTextField();
            SteuerungsNummerInput.setBounds(new Rectangle(131, 11, 322, 26));
            SteuerungsNummerInput.addKeyListener(new KeyAdapter() {
                public void keyTyped(KeyEvent e) {
                    // Go is enabled exactly when the field holds text, so typing into an empty
                    // field or deleting the last character toggles it.
                    if (!SteuerungsNummerInput.getText().equals("")) {
                        Go.setEnabled(true);
                    }
                    else {
                        Go.setEnabled(false);
                    }
                }

                // The same check is repeated on key release, so the button state is recomputed
                // once more for each keystroke.
                public void keyReleased(KeyEvent e) {
                    if (!SteuerungsNummerInput.getText().equals("")) {
                        Go.setEnabled(true);
                    }
                    else {
                        Go.setEnabled(false);
                    }
                }
            });
        }
        return SteuerungsNummerInput;
    }

    /**
     * This method initializes ASMBox
     *
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getASMBox() {
        if (ASMBox == null) {
            ASMBox = new JCheckBox();
            ASMBox.setBounds(new Rectangle(131, 46, 313, 28));
            ASMBox.setActionCommand("");
            ASMBox.setText("Alarm und Servicemanagement aktivieren");
        }
        return ASMBox;
    }

    /**
     * This method initializes RCBox
     *
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getRCBox() {
        if (RCBox == null) {
            RCBox = new JCheckBox();
            RCBox.setBounds(new Rectangle(131, 78, 310, 28));
            RCBox.setText("Fernbedienung aktivieren");
            RCBox.setActionCommand("");
        }
        return RCBox;
    }

    /**
     * This method initializes Go
     *
     * @return javax.swing.JButton
     */
    private JButton getGo() {
        if (Go == null) {
            Go = new JButton();
            Go.setBounds(new Rectangle(131, 120, 125, 24));
            Go.setText("Key generieren");
            Go.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    generateKey();
                }
            });
        }
        return Go;
    }

    /**
     * This method initializes Reset
     *
     * @return javax.swing.JButton
     */
    private JButton getReset() {
        if (Reset == null) {
            Reset = new JButton();
            Reset.setBounds(new Rectangle(270, 120, 125, 24));
            Reset.setText("Zurück setzen");
            Reset.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Restores the launch state: empty number, both options off, Go disabled and
                    // no code shown.
                    SteuerungsNummerInput.setText("");
                    ASMBox.setSelected(false);
                    RCBox.setSelected(false);
                    Go.setEnabled(false);
                    Code.setText("");

                }
            });
        }
        return Reset;
    }

    public void fj() {
        // The number is taken as typed, without trimming or checking, and passed to Key together
        // with both checkbox states.
        String nr = SteuerungsNummerInput.getText();
        boolean asm = ASMBox.isSelected();
        boolean rc = RCBox.isSelected();
        Key k = new Key(nr, asm, rc);
        // The code is shown before the save dialog opens, so it stays visible even if the user
        // cancels the save.
        Code.setText("Code: " + k.getCode());

        JFileChooser chooser = new JFileChooser();
        chooser.addChoosableFileFilter(new javax.swing.filechooser.FileFilter() {
            public boolean accept(File f) {
                // Directories must pass the filter or the user could not navigate into them; files
                // pass only if the name ends in .keyp in any letter case, e.g. A.KEYP.
                if (f.isDirectory()) {
                    return true;
                }
                if (f.getName().toLowerCase().endsWith(".keyp")) {
                    return true;
                }
                return false;
            }

            public String getDescription() {
                return "keyp";
            }
        });
        chooser.setMultiSelectionEnabled(false);

        // Proposes the controller number as file name, e.g. 4711 gives 4711.keyp; the user may
        // change it in the dialog.
        chooser.setSelectedFile(new File(SteuerungsNummerInput.getText() +
                                         ".keyp"));
        int returnVal = chooser.showSaveDialog(this);

        // On cancel or error nothing is written, and only the label shows the code.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // The target path is rebuilt from the chooser's current directory and the selected
            // file's bare name, joined with a forward slash.
            File dir = chooser.getCurrentDirectory();
            String pfad = dir.getAbsolutePath();
            String name = chooser.getSelectedFile().getName();

            k.writeToFile(pfad + "/" + name);
        }

    }

    public static void main(String[] args) {
        Main m = new Main();
        // Shows the frame once construction has finished.
        m.show();
    }

}
