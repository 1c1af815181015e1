/*
 * Standalone window for trying out a PSMeter: main builds the frame, which puts the meter in the
 * centre of a BorderLayout content pane, and then shows it.
 */
package wf.applet;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class TestFrame extends JFrame {

  private GesamtPanel gesamtPanel1;

  public TestFrame() {
    setSize(964, 108);
    setDefaultLookAndFeelDecorated(true);
    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

    BorderLayout FramepanelLayout = new BorderLayout();
    psMeter = new PSMeter();
    getContentPane().setLayout(FramepanelLayout);
    getContentPane().add(psMeter, BorderLayout.CENTER);
  }

  public static void main(String[] args) {
    TestFrame frame = new TestFrame();
    frame.show();
  }

  private PSMeter psMeter;
}
