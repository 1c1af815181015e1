/*
 * Lays out four SlaveModul instances left to right in a white panel, wrapping as FlowLayout
 * allows; initialize sets the layout before setModules adds them.
 */
package wf.applet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;

public class SlavePanel extends JPanel {

  protected SlaveModul[] mods = new SlaveModul[4];
   
  public SlavePanel() {
    super();
    initialize();
  }
  
  protected void setModules() {
    for (int i=0; i<4; i++) {
      mods[i] = new SlaveModul();
      // FlowLayout sizes children by preferred size, so each module takes 220 by 75 regardless of
      // its own 216 by 66 setSize.
      mods[i].setPreferredSize(new Dimension(220,75));
      this.add(mods[i]);
    }
  }

  private void initialize() {
    FlowLayout flowLayout = new FlowLayout();
    flowLayout.setAlignment(FlowLayout.LEFT);
    this.setLayout(flowLayout);
    this.setSize(new Dimension(748, 206));
    this.setBackground(Color.white);
    setModules();
  }
}
