// Stand-in for the browser or applet viewer that would host the applet: browsers and the JDK no
// longer host applets. It gives the applet its parameters, a window and the init/start/stop/destroy
// calls, and no more.
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AppletHost implements AppletStub {
    Map<String, String> params = new HashMap<String, String>();

    // Arguments are name=value pairs, as <param> tags would give; width and height size the applet.
    public static waveInterference launch(String[] args) throws Exception {
        final AppletHost host = new AppletHost();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (eq > 0) {
                host.params.put(arg.substring(0, eq), arg.substring(eq + 1));
            }
        }
        final waveInterference applet = new waveInterference();
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                final Frame frame = new Frame("waveInterference");
                applet.setStub(host);
                applet.setSize(host.size("width", 400), host.size("height", 440));
                applet.setPreferredSize(applet.getSize());
                // Hidden during init(): a visible applet is painted before clear() makes the buffers.
                applet.setVisible(false);
                frame.add(applet);
                // createImage() needs a peer, so the frame is made displayable before init().
                frame.addNotify();
                applet.init();
                applet.setVisible(true);
                frame.pack();
                frame.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        applet.stop();
                        applet.destroy();
                        frame.dispose();
                    }
                });
                frame.setVisible(true);
                applet.start();
            }
        });
        return applet;
    }

    public static void main(String[] args) throws Exception {
        launch(args);
    }

    int size(String name, int otherwise) {
        String value = getParameter(name);
        return value == null ? otherwise : Integer.parseInt(value);
    }

    /**
     * This stub always answers true, even before start() and after stop(), while the AppletStub
     * contract has an applet active only from just before start() until just before stop().
     */
    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return null;
    }

    public URL getCodeBase() {
        return null;
    }

    public String getParameter(String name) {
        return params.get(name);
    }

    public AppletContext getAppletContext() {
        return null;
    }

    /**
     * This stub ignores resize requests, while a real applet host resizes the applet.
     */
    public void appletResize(int width, int height) {
    }
}
