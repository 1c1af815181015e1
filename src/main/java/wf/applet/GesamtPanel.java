/*
 * GesamtPanel puts a GesamtDiagrammPanel in the center and a white row of icon labels below it.
 * There is one label for each slot from 1 to WebConfig.COMPCOUNT. The labels are stored in hash
 * under the slot number as a string.
 */
package wf.applet;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import util.WebConfig;

public class GesamtPanel extends javax.swing.JPanel
{
  protected GesamtDiagrammPanel diagrammpanel;
  protected JPanel CompPanel;
  /**
   * Keys are "1" to the value of COMPCOUNT, written without leading zeros, and each value is that
   * slot's JLabel.
   */
  protected Hashtable hash = new Hashtable();
  protected void initGUI()
  {
    BorderLayout thisLayout = new BorderLayout();
    this.setLayout(thisLayout);
    this.setPreferredSize(new java.awt.Dimension(670, 250));
    diagrammpanel = new GesamtDiagrammPanel();
    this.add(diagrammpanel,BorderLayout.CENTER);
    CompPanel = new JPanel();
    this.add(CompPanel, BorderLayout.SOUTH);
    CompPanel.setPreferredSize(new java.awt.Dimension(670, 76));
    CompPanel.setBackground(new java.awt.Color(255,255,255));
    CompPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    for (int i = 1; i < WebConfig.COMPCOUNT+1; i++)
    {
      JLabel comp = new JLabel();
      // The class loader resolves "comp.JPG" from the classpath root.
      comp.setIcon( new javax.swing.ImageIcon(this.getClass().getClassLoader().getResource("comp.JPG")));
      CompPanel.add(comp);
      // in hashtabelle...
      hash.put(i+"", comp);
    }
  }
  public GesamtPanel()
  {
    super();
    initGUI();
  }

}
