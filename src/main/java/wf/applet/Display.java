/*
 * Display is a small panel that shows one numbered slot as an icon label above a value label, and
 * it works on the shared static state in AppletControler (CONFIG, compChart, fus, current).
 * Hovering shows a tooltip with a value computed from the module data in current[0]. Clicking
 * shows or hides this slot's line in renderer 1 of compChart and records that choice in fus.
 * setNumber must run before handleLine, because setFonts stores the label color that handleLine
 * restores. Slots are picked by the rule that the sensor type at position 4 + (2 * slot - 1)
 * equals 192.
 */
package wf.applet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

import util.WebConfig;

import wf.air.Util;
import wf.air.VSDColors;
import wf.air.binaer.BinModul;

public class Display extends JPanel
{
  private static final long serialVersionUID = 1L;
  protected JLabel IconLabel = null;
  protected JLabel LeistungLabel = null;
  final ToolTipManager ttm = ToolTipManager.sharedInstance();
  /**
   * Gates the tooltip: setHelpText shows a value only when this is true.
   */
  public boolean last = false;
  /**
   * Slot number of this panel; 0 means no slot, and getLiefermenge then returns 0.
   */
  public int nr = 0;
  /**
   * Tracks whether this slot's line is shown; it starts true and each handled click flips it.
   */
  boolean lineVisible = true;
  /**
   * Label color saved by setFonts, so handleLine can restore it after showing the line again.
   */
  Color color = null;
  public Display()
  {
    addMouseListener(new MouseAdapter()
    {
      public void mouseEntered(MouseEvent e)
      {
        setHelpText();
      }
      public void mouseClicked(MouseEvent e)
      {
        handleLine();
      }
    });
    
    initialize();
  }
  /**
   * Works only when the value label text contains "-". The series index comes from this slot's
   * position among the type-192 slots, counted in reverse.
   */
  public void handleLine()
  {
    if (LeistungLabel.getText().indexOf("-") != -1)
    {
      int index = 0;
      
      Vector v = new Vector();
      // Checks slots 1 to 16; their positions run from 4 + 1 = 5 up to 4 + 31 = 35.
      for (int i = 1; i < 17; i++)
      {
        int ae1 = 4 + (2 * i - 1);
        int typ = AppletControler.CONFIG.getSensorTypAE5ToAE132(ae1);
        if (typ == 192)
          v.add(i + "");
      }
      
      int top = v.size();
      // Ascending slots are numbered from v.size() down to 1. For v = [2, 5, 7]: slot 2 gets 3,
      // slot 5 gets 2, slot 7 gets 1. A slot not in v keeps index 0.
      for (int i = 0; i < v.size(); i++)
      {
        String nummer = (String) v.elementAt(i);
        int mynr = Integer.parseInt(nummer);
        if (mynr == nr)
          index = top;
        top--;
      }
      
      if (AppletControler.compChart != null)
      {
        XYPlot plot = (XYPlot) AppletControler.compChart.getPlot();
        XYItemRenderer r = plot.getRenderer(1);
        if (r instanceof XYLineAndShapeRenderer)
        {
          XYLineAndShapeRenderer ren = (XYLineAndShapeRenderer) r;
          // Sets the line to the opposite of the current state, before lineVisible itself is
          // flipped below.
          ren.setSeriesLinesVisible(index, new Boolean(!lineVisible));
          int res = 1;
          lineVisible = !lineVisible;
          if (lineVisible)
            res = 1;
          else
            res = 0;
          
          AppletControler.fus[index] = res;
          
          // Starts at 1 and marks every series whose fus entry is 1 as visible again, so the lines
          // already shown stay shown after the change above.
          for (int i = 1; i < AppletControler.fus.length; i++)
          {
            if (AppletControler.fus[i] == 1)
              ren.setSeriesVisible(i, new Boolean(true));
          }
          
          if (lineVisible)
          {
            LeistungLabel.setFont(new Font("Dialog", Font.BOLD, 12));
            LeistungLabel.setForeground(color);
          }
          else
          {
            LeistungLabel.setFont(new Font("Dialog", Font.BOLD, 12));
            LeistungLabel.setForeground(Color.GRAY);
          }
        }
      }
    } // end if, enthält "-"
  } // end of method
  
  /**
   * Shows the tooltip for both labels. The value has exactly two decimals and locale grouping, so
   * 1234.5 becomes "1,234.50" in an English locale, followed by the unit from CONFIG.
   */
  public void setHelpText()
  {
    if (LeistungLabel.getText().indexOf("-") != -1)
    {
      if (last)
      {
        float lm = getLiefermenge();
        NumberFormat nf = NumberFormat.getInstance();
        
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        nf.setGroupingUsed(true);
        String _lm = nf.format(lm);
        setToolTip(_lm + " " + AppletControler.CONFIG.getEinheitLeistung());
      } // end if last
    }
  }
  
  /**
   * Returns 0 when nr is 0, when the slot type is not 192, or when current[0] is null. Otherwise
   * the last module whose number equals nr supplies the reading.
   */
  protected float getLiefermenge()
  {
    float result = 0;
    if (nr != 0)
    {
      // Same position formula as handleLine; for example, nr = 3 gives 4 + 6 - 1 = 9.
      int ae1 = 4 + nr * 2 - 1;
      int typ = AppletControler.CONFIG.getSensorTypAE5ToAE132(ae1);
      if (typ == 192)
      {
        float maxAmpere = AppletControler.CONFIG.getMaxGK(nr);
        float minAmpere = AppletControler.CONFIG.getMinGK(nr);
        if (AppletControler.current[0] != null)
        {
          BinModul[] modules = AppletControler.current[0].getModules();
          for (int x = 0; x < modules.length; x++)
          {
            if (modules[x].getNummer() == nr)
            {
              int realae = modules[x].getAE1();
              // When getL() is 0, a reading of 0 is passed instead of the module's AE1.
              if (modules[x].getL() == 0)
                realae = 0;
              
              float dd = Util.getRealGKVerbrauchsValue(AppletControler.CONFIG
                  .getMinLeistungGK(nr), AppletControler.CONFIG
                  .getMaxLeistungGK(nr), realae, minAmpere, maxAmpere);
              result = dd;
            }
          } // end for ... modules
          return result;
        } // end if -- may be null
      } // end if typ
    } // end nr != 0
    return result;
  } // end method
  
  /**
   * Places the icon label north and the value label south. The shared ToolTipManager is set up
   * here, so its delays apply to every component in the application.
   */
  private void initialize()
  {
    BorderLayout borderLayout = new BorderLayout();
    borderLayout.setHgap(0);
    borderLayout.setVgap(0);
      
    LeistungLabel = new JLabel();
    // This label has a hover handler but no click handler. Swing sends a click to the deepest
    // component that has a mouse listener, so clicking this label does not reach handleLine.
    LeistungLabel.addMouseListener(new MouseAdapter()
    {
      public void mouseEntered(MouseEvent e)
      {
        setHelpText();
      }
    });
    LeistungLabel.setText("Leist");
    LeistungLabel.setForeground(Color.black);
    LeistungLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
    
    IconLabel = new JLabel();
    IconLabel.addMouseListener(new MouseAdapter()
    {
      public void mouseEntered(MouseEvent e)
      {
        setHelpText();
      }
      public void mouseClicked(MouseEvent e)
      {
        handleLine();
      }
    });
    IconLabel.setText("01");
    IconLabel.setBackground(Color.white);
    IconLabel.setIcon(new ImageIcon(this.getClass().getResource(
        "/nicht_da.JPG")));
    IconLabel.setToolTipText("Modul nicht angeschlossen");
    
    this.setLayout(borderLayout);
    this.setSize(66, 50);
    this.setBackground(Color.white);
    this.setPreferredSize(new Dimension(94, 43));
    this.add(IconLabel, java.awt.BorderLayout.NORTH);
    IconLabel.setPreferredSize(new Dimension(94, 25));
    IconLabel.setHorizontalAlignment(SwingConstants.CENTER);
    this.add(LeistungLabel, java.awt.BorderLayout.SOUTH);
    LeistungLabel.setHorizontalAlignment(SwingConstants.CENTER);
    
    ttm.setLightWeightPopupEnabled(true);
    // Shows tooltips at once, hides them after 4000 ms, and reshows them without delay within 1000
    // ms.
    ttm.setInitialDelay(0);
    ttm.setDismissDelay(4000);
    ttm.setReshowDelay(1000);
    ttm.registerComponent(IconLabel);
  }
  
  public void setIcon(ImageIcon ico)
  {
    IconLabel.setIcon(ico);
  }
  
  public void setLeistung(String val)
  {
    LeistungLabel.setText(val);
  }
  
  /**
   * Parsing and reprinting turns "01" into "1", which matches the plain numbers that setFonts
   * compares against.
   */
  public void setNumber(String n)
  {
    IconLabel.setText(n);
    try
    {
      int x = Integer.parseInt(n);
      setFonts(x + "");
    }
    catch (Exception e)
    {
      // n is not numeric: fonts stay unchanged
    }
  }
  
  public void setToolTip(String val)
  {
    IconLabel.setToolTipText(val);
    LeistungLabel.setToolTipText(val);
  }
  
  /**
   * The choice depends on how many slots have type 192. With none, the label is plain in a fixed
   * color. With exactly one, only that slot turns bold in the same color. With two or more, the
   * matching slot turns bold in the VSDColors entry at its own number.
   */
  protected void setFonts(String nr)
  {
    Vector v = new Vector();
    for (int i = 1; i < WebConfig.COMPCOUNT + 1; i++)
    {
      int ae1 = 4 + (i * 2 - 1);
      int typ = AppletControler.CONFIG.getSensorTypAE5ToAE132(ae1);
      if (typ == 192)
        v.add(i + "");
    }
    if (v.size() == 0)
    {
      LeistungLabel.setForeground(Color.decode("#800080"));
      LeistungLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
    }
    
    if (v.size() == 1)
    {
      String what = (String) v.elementAt(0);
      if (nr.equals(what))
      {
        LeistungLabel.setForeground(Color.decode("#800080"));
        LeistungLabel.setFont(new Font("Dialog", Font.BOLD, 12));
      }
    }
    if (v.size() >= 2)
    {
      VSDColors.init(AppletControler.CONFIG);
      for (int x = 0; x < v.size(); x++)
      {
        String wie = (String) v.elementAt(x);
        if (wie.equals(nr))
        {
          Color c = VSDColors.COLORS[Integer.parseInt(nr)].getColor();
          VSDColors.getColorForComp(wie,
              AppletControler.CONFIG);
          LeistungLabel.setForeground(c);
          LeistungLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        }
      }
    }
    // Saved even when no branch above changed the label, so handleLine later restores whatever
    // color the label has now.
    color = LeistungLabel.getForeground();
  }
}
