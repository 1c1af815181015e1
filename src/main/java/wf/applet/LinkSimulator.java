/*
 * Opens a small window of four stacked buttons, each of which calls one view method on a
 * MainFrame. Each button's getter creates it once, places it at fixed pixel bounds in a
 * null-layout content pane, and wires its click to a public method (zoom, gd, ae, di). That method
 * prints to standard output, then delegates to frame. Button captions differ from the method
 * names: "UNI 4" triggers zoom, "UNIV" triggers ae and "N-Druck" triggers di.
 */
package wf.applet;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class LinkSimulator extends JFrame {

    private JPanel jContentPane = null;
    private JButton ZoomButton = null;
    private JButton GesamtDiagrammButton = null;
    private JButton AEButton = null;
    private JButton DigitalButton = null;
    /**
     * Target of every delegating method; only the MainFrame constructor sets it.
     */
    protected MainFrame frame;
    /**
     * This is the default constructor
     */
    public LinkSimulator() {
        super();
        initialize();
    }

    public LinkSimulator(MainFrame fr) {
        frame=fr;
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // The 169 by 132 window fits the 162-pixel-wide buttons, which stack down to y 105.
        this.setSize(new Dimension(169, 132));
        this.setContentPane(getJContentPane());
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.setContentPane(getJContentPane());
        this.setTitle("LinkSimulator");
    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        // Created on the first call only, so repeated calls from initialize return the same pane
        // with its four buttons.
        if (jContentPane == null) {
            jContentPane = new JPanel();
            // With a null layout, only each button's setBounds decides its place. The y offsets 0,
            // 27, 53 and 79 stack them without gaps (27, 26, 26 and 26 pixels high).
            jContentPane.setLayout(null);
            jContentPane.add(getZoomButton(), null);
            jContentPane.add(getGesamtDiagrammButton(), null);
            jContentPane.add(getAEButton(), null);
            jContentPane.add(getDigitalButton(), null);
        }
        return jContentPane;
    }
    /**
     * This method initializes ZoomButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getZoomButton() {
        if (ZoomButton == null) {
            ZoomButton = new JButton();
            ZoomButton.setBounds(new Rectangle(0, 0, 162, 27));
            ZoomButton.setText("UNI 4");
            ZoomButton.addActionListener(new java.awt.event.ActionListener() {

                // Prints a trace line, then calls zoom, which prints again and forwards to frame.
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    System.out.println("actionPerformed()");
                    zoom();
                }
            });
        }
        return ZoomButton;
    }
    /**
     * This method initializes GesamtDiagrammButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getGesamtDiagrammButton() {
        if (GesamtDiagrammButton == null) {
            GesamtDiagrammButton = new JButton();
            GesamtDiagrammButton.setBounds(new Rectangle(0, 27, 162, 26));
            GesamtDiagrammButton.setText("Gesamtdiagramm");
            GesamtDiagrammButton.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    System.out.println("actionPerformed()");
                    gd();
                }
            });
        }
        return GesamtDiagrammButton;
    }
    /**
     * This method initializes AEButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getAEButton() {
        if (AEButton == null) {
            AEButton = new JButton();
            AEButton.setBounds(new Rectangle(0, 53, 162, 26));
            AEButton.setText("UNIV");
            AEButton.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    System.out.println("actionPerformed()");
                    ae();
                }
            });
        }
        return AEButton;
    }
    /**
     * This method initializes DigitalButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getDigitalButton() {
        if (DigitalButton == null) {
            DigitalButton = new JButton();
            DigitalButton.setBounds(new Rectangle(0, 79, 162, 26));
            DigitalButton.setText("N-Druck");
            DigitalButton.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    System.out.println("actionPerformed()");
                    di();
                }
            });
        }
        return DigitalButton;
    }
    public void zoom() {
        System.out.println("Execute zoom()");
        frame.zoom();
        
    }
    
    public void gd() {
        System.out.println("Execute gd()");
        frame.showComplete();
        
    }
    
    public void ae() {
        System.out.println("Execute AE");
        // Requests the AE view from frame with the fixed argument "132".
        frame.showAEComplete("132");
        
    }
    
    public void di() {
        System.out.println("Execute di()");
        frame.showDigital();
    }
    
   /**
    * Asks frame for showLeistungCompConf with the fixed arguments "2" and 4; unlike the other
    * actions, it prints nothing.
    */
   public void compLConf() {
        frame.showLeistungCompConf("2",4);
    }
    
    public static void main(String[] args) {

        // Shows the simulator on its own using the no-argument constructor.
        LinkSimulator l=new LinkSimulator();
        l.show();
    }

}
