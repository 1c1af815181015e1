/*
 * Displays one module as a fixed grid of bordered labels: a number cell on the left and three
 * rows, each with a letter cell, a title cell and a status-light icon cell. The constructor builds
 * all labels in initialize, and the public setters then change the number, the three titles and
 * the three light icons. The light setters take the four state constants, so callers pick a state
 * and this class maps it to an image resource.
 */
package wf.applet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SlaveModul extends JPanel {

  /**
   * Spans the height of all three rows and shows "Nr" until setNummer replaces it.
   */
  private JLabel NumbrLabel = null;
  private JLabel S = null;
  private JLabel M = null;
  private JLabel B = null;
  private JLabel SName = null;
  private JLabel MName = null;
  private JLabel BName = null;
  private JLabel SLight = null;
  private JLabel MLight = null;
  private JLabel BLight = null;
  
  /**
   * State codes accepted by setSLight, setMLight and setBLight; 0 to 3 map in that order to the
   * inaktiv, aktiv, betrieb and stoer images.
   */
  public static final int INAKTIVE  = 0;
  public static final int AKTIVE    = 1;
  public static final int BETRIEB   = 2;
  public static final int STOERUNG  = 3;
  
  
  /**
   * Both overloads replace the whole text; the int form turns, for example, 7 into "7".
   */
  public void setNummer(int nr) {
    NumbrLabel.setText(""+nr);
  } 
  public void setNummer(String nr) {
    NumbrLabel.setText(nr);
  }
  public void setSTitle (String t) {
    // Two leading spaces keep the title text off the left border of its left-aligned cell.
    SName.setText("  "+t);
  } 
  public void setMTitle (String t) {
    MName.setText("  "+t);
  }
  public void setBTitle (String t) {
    BName.setText("  "+t);
  }
   
  /**
   * Each matching value builds a new ImageIcon from the classpath root on every call. A value
   * outside 0 to 3 matches no branch and leaves the current icon in place. setBLight and setMLight
   * work the same way on their own cells.
   */
  public void setSLight (int val) {
    if (val == 0) SLight.setIcon(new ImageIcon(getClass().getResource("/di-inaktiv.gif")));
    if (val == 1) SLight.setIcon(new ImageIcon(getClass().getResource("/di-aktiv.gif")));
    if (val == 2) SLight.setIcon(new ImageIcon(getClass().getResource("/di-betrieb.gif")));
    if (val == 3) SLight.setIcon(new ImageIcon(getClass().getResource("/di-stoer.gif")));
  }
  public void setBLight (int val) {
    if (val == 0) BLight.setIcon(new ImageIcon(getClass().getResource("/di-inaktiv.gif")));
    if (val == 1) BLight.setIcon(new ImageIcon(getClass().getResource("/di-aktiv.gif")));
    if (val == 2) BLight.setIcon(new ImageIcon(getClass().getResource("/di-betrieb.gif")));
    if (val == 3) BLight.setIcon(new ImageIcon(getClass().getResource("/di-stoer.gif")));
  }
  public void setMLight (int val) {
    if (val == 0) MLight.setIcon(new ImageIcon(getClass().getResource("/di-inaktiv.gif")));
    if (val == 1) MLight.setIcon(new ImageIcon(getClass().getResource("/di-aktiv.gif")));
    if (val == 2) MLight.setIcon(new ImageIcon(getClass().getResource("/di-betrieb.gif")));
    if (val == 3) MLight.setIcon(new ImageIcon(getClass().getResource("/di-stoer.gif")));
  }
   
  public SlaveModul() {
    super();
    initialize();
  }
  
  protected void setIt() {
    BLight.setBackground(Color.white);
  }

  
  /**
   * Creates every label before the panel adds them, so the setters find non-null fields once the
   * constructor returns. Rows are 22 pixels high at y 0, 22 and 44, giving 66. Columns start at x
   * 0 for the number cell, 30 for the letter, 49 for the title and 184 for the light, whose width
   * of 32 ends at 216, the panel width set below.
   */
  private void initialize() {
    BLight = new JLabel();
    BLight.setBounds(new Rectangle(184, 44, 32, 22));
    BLight.setHorizontalAlignment(SwingConstants.CENTER);
    BLight.setText("");
    BLight.setDisplayedMnemonic(0);
    BLight.setBackground(Color.white);
    // All three lights start with the same image that setBLight(INAKTIVE) would load.
    BLight.setIcon(new ImageIcon(getClass().getResource("/di-inaktiv.gif")));
    BLight.setBorder(BorderFactory.createLineBorder(Color.gray, 1));

    MLight = new JLabel();
    MLight.setBounds(new Rectangle(184, 22, 32, 22));
    MLight.setHorizontalAlignment(SwingConstants.CENTER);
    MLight.setText("");
    MLight.setDisplayedMnemonic(0);
    MLight.setIcon(new ImageIcon(getClass().getResource("/di-inaktiv.gif")));
    MLight.setBorder(BorderFactory.createLineBorder(Color.gray, 1));

    SLight = new JLabel();
    SLight.setBounds(new Rectangle(184, 0, 32, 22));
    SLight.setHorizontalAlignment(SwingConstants.CENTER);
    SLight.setText("");
    SLight.setIcon(new ImageIcon(getClass().getResource("/di-inaktiv.gif")));
    SLight.setDisplayedMnemonic(0);
    SLight.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
    
    BName = new JLabel();
    BName.setBounds(new Rectangle(49, 44, 135, 22));
    BName.setHorizontalAlignment(SwingConstants.LEADING);
    BName.setText("");
    BName.setDisplayedMnemonic(0);
    BName.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
    
    MName = new JLabel();
    MName.setBounds(new Rectangle(49, 22, 135, 22));
    MName.setHorizontalAlignment(SwingConstants.LEADING);
    MName.setText("");
    MName.setDisplayedMnemonic(0);
    MName.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
    
    SName = new JLabel();
    SName.setBounds(new Rectangle(49, 0, 135, 22));
    SName.setHorizontalAlignment(SwingConstants.LEADING);
    SName.setText("");
    SName.setDisplayedMnemonic(0);
    SName.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
    
    B = new JLabel();
    B.setBounds(new Rectangle(30, 44, 19, 22));
    B.setHorizontalAlignment(SwingConstants.CENTER);
    B.setText("B");
    B.setDisplayedMnemonic(0);
    B.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
    
    M = new JLabel();
    M.setBounds(new Rectangle(30, 22, 19, 22));
    M.setHorizontalAlignment(SwingConstants.CENTER);
    M.setText("M");
    M.setDisplayedMnemonic(0);
    M.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
    
    S = new JLabel();
    S.setBounds(new Rectangle(30, 0, 19, 22));
    S.setHorizontalAlignment(SwingConstants.CENTER);
    S.setDisplayedMnemonic(0);
    S.setText("S");
    S.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
    
    NumbrLabel = new JLabel();
    NumbrLabel.setBounds(new Rectangle(0, 0, 31, 65));
    NumbrLabel.setHorizontalAlignment(SwingConstants.CENTER);
    NumbrLabel.setBackground(Color.white);
    NumbrLabel.setText("Nr");
    NumbrLabel.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
    
    // With no layout manager the setBounds values above decide placement; the default JPanel
    // FlowLayout would ignore them and repack the labels.
    this.setLayout(null);
    this.setSize(new Dimension(216, 66));
    this.setBackground(Color.white);
    this.add(NumbrLabel, null);
    this.add(S, null);
    this.add(M, null);
    this.add(B, null);
    this.add(SName, null);
    this.add(MName, null);
    this.add(BName, null);
    this.add(SLight, null);
    this.add(MLight, null);
    this.add(BLight, null);
  }
}
