package wf.applet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Arrays;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Does the browser's part for the applet MainFrame, now that browsers run no applets: a window and
 * an AppletStub with the parameters of the applet page (host, model, simulation); it calls init and
 * start and then shows the content pane, which init hides while the applet loads. The document base
 * is the host URL itself, which MainFrame.init keeps as the servlet address.
 * As the links of the page did, each line on standard input calls the public method of MainFrame of
 * that name with the given arguments, e.g. "showVerbrauch 1", "showAE 3 1 9", "setZoom 8 10",
 * "getLegendTitles 131 K"; a result is printed.
 * The AppletContext does the one thing the applet asks of it: showDocument (closeIt, the page
 * reload after a configuration change of the controller) loads a new MainFrame into the window.
 *
 * java -cp ... wf.applet.AppletWindow http://localhost:8080/servlet/AppletServletComunicator [model [simulation]]
 */
public class AppletWindow implements AppletStub {

	protected Hashtable params = new Hashtable();
	protected URL base;
	protected JFrame frame;
	protected MainFrame applet;

	public static void main(String[] args) throws Exception {
		AppletWindow stub = new AppletWindow();
		stub.base = new URL(args[0]);
		stub.params.put("host", args[0]);
		stub.params.put("model", args.length > 1 ? args[1] : "MM");
		stub.params.put("simulation", args.length > 2 ? args[2] : "0");
		stub.frame = new JFrame("MainFrame");
		stub.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		stub.frame.setSize(1000, 900);
		stub.load();
		stub.frame.setVisible(true);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			final String[] w = line.trim().split("\\s+");
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						call(stub.applet, w);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/** a new MainFrame in the window: init and start, then shows its content pane */
	void load() {
		applet = new MainFrame();
		applet.setStub(this);
		frame.getContentPane().removeAll();
		frame.getContentPane().add(applet);
		applet.init();
		applet.start();
		applet.getContentPane().setVisible(true);
		frame.validate();
	}

	static void call(MainFrame applet, String[] w) throws Exception {
		Method[] m = MainFrame.class.getMethods();
		for (int i = 0; i < m.length; i++) {
			Class[] p = m[i].getParameterTypes();
			if (!m[i].getName().equals(w[0]) || p.length != w.length - 1)
				continue;
			Object[] a = new Object[p.length];
			for (int j = 0; j < p.length; j++)
				a[j] = p[j] == int.class ? (Object) Integer.valueOf(w[j + 1]) : w[j + 1];
			Object r = m[i].invoke(applet, a);
			if (r != null)
				System.out.println(r instanceof Object[] ? Arrays.toString((Object[]) r) : r);
			applet.validate();
			applet.repaint();
			return;
		}
		System.out.println("no method " + w[0] + " with " + (w.length - 1) + " arguments");
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return base;
	}

	public URL getCodeBase() {
		return base;
	}

	public String getParameter(String name) {
		return (String) params.get(name);
	}

	public AppletContext getAppletContext() {
		// closeIt destroys the applet after showDocument, so the new one is loaded after that
		return (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { AppletContext.class }, (p, m, a) -> {
			if (m.getName().equals("showDocument"))
				SwingUtilities.invokeLater(this::load);
			return null;
		});
	}

	public void appletResize(int width, int height) {
	}
}
