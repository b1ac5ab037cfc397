/*
 * Exercises the waveInterference applet: each test launches it with optional name=value
 * parameters, sends it mouse, text-field, button and checkbox events through the helpers below,
 * and then reads its package-visible fields and text fields. Every helper runs on the AWT event
 * thread and waits for it to finish, so each assert sees the finished state. close() needs w to be
 * set, so every test calls launch first.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import org.junit.After;
import org.junit.Test;

// Starts the applet through AppletHost and drives it with AWT events on the event thread.
public class waveInterferenceTest {
    waveInterference w;

    void launch(String... args) throws Exception {
        w = AppletHost.launch(args);
    }

    @After
    public void close() throws Exception {
        // The applet's parent is the Frame that AppletHost made. WINDOW_CLOSING makes that host
        // stop and destroy the applet and dispose the frame.
        onEventThread(() -> w.getParent().dispatchEvent(new WindowEvent((Window) w.getParent(), WindowEvent.WINDOW_CLOSING)));
    }

    static void onEventThread(Runnable r) throws Exception {
        // invokeAndWait blocks until r has run, and wraps anything r throws in an
        // InvocationTargetException, so the test fails.
        EventQueue.invokeAndWait(r);
    }

    void mouse(int id, int x, int y) throws Exception {
        // The event goes straight to the applet with no modifiers and a click count of 1, so only
        // listeners on the applet itself see it.
        onEventThread(() -> w.dispatchEvent(new MouseEvent(w, id, System.currentTimeMillis(), 0, x, y, 1, false)));
    }

    void click(int x, int y) throws Exception {
        // No MOUSE_CLICKED event follows, so a click counts only through the press or release
        // handlers.
        mouse(MouseEvent.MOUSE_PRESSED, x, y);
        mouse(MouseEvent.MOUSE_RELEASED, x, y);
    }

    void enter(String wavelength) throws Exception {
        onEventThread(() -> {
            w.rField.setText(wavelength);
            // setText fires no ActionEvent, so one is dispatched by hand to stand for pressing
            // Enter.
            w.rField.dispatchEvent(new ActionEvent(w.rField, ActionEvent.ACTION_PERFORMED, wavelength));
        });
    }

    @Test
    public void startsWithParametersAndSourcesInPlace() throws Exception {
        launch("wavelength=Welle");
        boolean shown = false;
        for (Component c : ((Container) w.getComponent(0)).getComponents()) {
            shown |= c instanceof Label && ((Label) c).getText().equals("Welle") && c.isShowing();
        }
        assertTrue(shown);
        // At the start the point lies on source b at (232,200). It is 64 px from a, which is 8
        // wavelengths of 8 px, and 0 px from b, so the field shows 8.0.
        assertArrayEquals(new int[] {168, 200, 232, 200}, new int[] {w.xa, w.ya, w.xb, w.yb});
        assertEquals("8.0", w.lField.getText());
    }

    @Test
    public void pathDifferenceFollowsThePausedMouseAndIsTruncated() throws Exception {
        launch();
        mouse(MouseEvent.MOUSE_MOVED, 300, 140);
        // The move to (300,140) stores the point (300,100). That point is 165.6 px (20.70
        // wavelengths) from a and 120.9 px (15.12) from b, a difference of 5.58 that is shown
        // truncated as 5.5. The move to (100,30) changes neither the text nor the point.
        assertEquals("5.5", w.lField.getText());
        mouse(MouseEvent.MOUSE_MOVED, 100, 30);
        assertEquals("5.5", w.lField.getText());
        assertArrayEquals(new int[] {300, 100}, new int[] {w.xs, w.ys});
    }

    @Test
    public void clickStartsAndPausesTheWaves() throws Exception {
        launch();
        click(50, 300);
        assertTrue(w.running);
        // Waits up to 40 × 50 ms = 2 s for the animation thread to move time off zero.
        for (int i = 0; i < 40 && w.time == 0.0; i++) {
            Thread.sleep(50);
        }
        assertTrue(w.time > 0.0);
        click(50, 300);
        assertFalse(w.running);
    }

    @Test
    public void sourceBIsDraggedWhilePausedAndTheWavesResume() throws Exception {
        launch();
        // A press at (232,240) hits source b, which is stored at (232,200). This is the same 40 px
        // gap as between the mouse and the stored point above.
        mouse(MouseEvent.MOUSE_PRESSED, 232, 240);
        assertTrue(w.dragging);
        assertFalse(w.running);
        mouse(MouseEvent.MOUSE_DRAGGED, 300, 300);
        assertArrayEquals(new int[] {300, 260}, new int[] {w.xb, w.yb});
        // The point stays at (232,200): 8 wavelengths from a, now 90.7 px = 11.3 from b.
        assertEquals("3.3", w.lField.getText());
        mouse(MouseEvent.MOUSE_RELEASED, 300, 300);
        assertTrue(w.running);
    }

    @Test
    public void wavelengthFieldSetsTheWavelengthAndRaisesSmallOnesToFive() throws Exception {
        launch();
        enter("12");
        assertEquals(12, w.rb);
        enter("3");
        // 3 is raised to 5, and the field text is rewritten to match.
        assertEquals(5, w.rb);
        assertEquals("5", w.rField.getText());
    }

    @Test
    public void resetPlacesTheSourcesEightWavelengthsApart() throws Exception {
        launch("Reset=Neu");
        resetWith("10");
        // A wavelength of 10 gives sources 80 px apart, centred on x=200.
        assertArrayEquals(new int[] {160, 240}, new int[] {w.xa, w.xb});
        // A wavelength of 0 would never let the rings reach rmax; it is raised to 5 as on Enter.
        resetWith("0");
        assertEquals(5, w.rb);
        assertEquals("5", w.rField.getText());
    }

    void resetWith(String wavelength) throws Exception {
        onEventThread(() -> {
            w.rField.setText(wavelength);
            // Child 4 of the control panel is taken to be the reset button, so the test depends on
            // the order in which the panel's children were added.
            Component button = ((Container) w.getComponent(0)).getComponent(4);
            button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, "Neu"));
        });
    }

    @Test
    public void msgCheckboxShowsTheLabelsWhileTheWavesRun() throws Exception {
        launch();
        click(300, 140);
        // A pixel halfway along the red line from source a (168,200) to the point (300,100).
        boolean[] red = new boolean[2];
        Runnable paint = () -> {
            // A throwaway 1×1 graphics drives update(). The check reads fgImage, where the frame
            // is drawn, and stores the result under the current cbstatus, so the first paint fills
            // red[0] and the second fills red[1].
            w.update(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics());
            red[w.cbstatus ? 1 : 0] = (((BufferedImage) w.fgImage).getRGB(234, 150) & 0xffffff) == 0xff0000;
        };
        onEventThread(paint);
        onEventThread(() -> {
            w.cb.setState(true);
            // setState fires no ItemEvent, so one is dispatched to reach the checkbox listener.
            w.cb.dispatchEvent(new ItemEvent(w.cb, ItemEvent.ITEM_STATE_CHANGED, w.cb, ItemEvent.SELECTED));
        });
        onEventThread(paint);
        assertTrue(w.running);
        assertArrayEquals(new boolean[] {false, true}, red);
    }

    @Test
    public void stopEndsTheAnimationThread() throws Exception {
        launch();
        // The thread is saved before stop() so the join does not depend on what stop() leaves in
        // animThread.
        Thread animation = w.animThread;
        onEventThread(() -> w.stop());
        animation.join(2000);
        // After a join with a timeout, only isAlive() tells whether the thread ended or the 2 s
        // ran out.
        assertFalse(animation.isAlive());
    }
}
