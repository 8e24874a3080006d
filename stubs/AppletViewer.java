/*
 * Stand-in for the web page and the browser that hosted the applet: no browser here runs
 * applets. A Frame holds the applet at the page's size, answers its params from name=value
 * arguments and gives it a code base: the folder its class was loaded from, or the URL in the
 * system property codebase. Then init() and start() are called, as a browser does.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppletViewer implements AppletStub, AppletContext {

	static final int WIDTH = 440, HEIGHT = 470;	//	ページが与えていた大きさ

	private Applet applet;
	private URL codeBase;
	private Map<String, String> params = new HashMap<String, String>();

	public static void main(String[] args) throws MalformedURLException {
		host(new Sink(), args);
	}

	//	アプレットをウインドウに載せて開始する
	public static Frame host(final Applet applet, String... args) throws MalformedURLException {
		AppletViewer viewer = new AppletViewer();
		viewer.applet = applet;
		for (String arg : args) {
			int i = arg.indexOf('=');
			if (i > 0) viewer.params.put(arg.substring(0, i), arg.substring(i + 1));
		}
		String base = System.getProperty("codebase");
		if (base != null) {
			viewer.codeBase = new URL(base.endsWith("/") ? base : base + "/");
		} else {
			viewer.codeBase = new URL(applet.getClass().getResource(applet.getClass().getName() + ".class"), ".");
		}
		applet.setStub(viewer);

		final Frame frame = new Frame(applet.getClass().getName());
		applet.setPreferredSize(new Dimension(WIDTH, HEIGHT));
		frame.add(applet);
		frame.pack();
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		frame.setVisible(true);
		applet.init();
		applet.start();
		return frame;
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return codeBase; }
	public URL getCodeBase() { return codeBase; }
	public String getParameter(String name) { return params.get(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) {}

	// AppletContext
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singleton(applet)); }
	public void showDocument(URL url) {}
	public void showDocument(URL url, String target) {}
	public void showStatus(String status) { System.out.println(status); }
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
