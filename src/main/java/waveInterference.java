/*
 * Animates two point sources sending out rings, and shows the path difference, in wavelengths,
 * from both sources to a chosen point, both in a read-only field and on screen. Mouse handlers
 * move that point, toggle the animation or drag source B, and each change calls path() to
 * recompute the distances, then clear() to redraw the static background. A background thread
 * advances time on a fixed cadence and repaints. update() copies the background into a second
 * offscreen image, adds the rings and the overlay, and shows it below the control strip. path()
 * must run before clear(), since clear() reads the distances that path() sets.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class waveInterference extends Applet implements Runnable {
    boolean lang = false;
    int yOffset = 40; // Offset from top that defines the active area
    TextField rField, lField;
    double time = 0.0, ts = 0.0;
    Dimension area;
    Image bgImage, fgImage;
    Graphics gb, g;
    Color bgColor = Color.lightGray;
    Checkbox cb;
    String rts;

    /**
     * Labels for the button, the two fields and the checkbox, in that order. init() replaces each
     * with the applet parameter of the same name when one is given, and action() recognises the
     * Reset button by comparing with STR[0].
     */
    String[] STR = {
        "Reset", "delta",     "wavelength", "MSG"
    };
    boolean cbstatus = false;
    int xx, yy;
    boolean running = false;
    Thread animThread;
    long startTime = 0L, lastTime, delay = 100, delta;
    boolean rightClick = false;
    boolean dragging = false;
    int xs, ys, chy;
    FontMetrics fm;
    /**
     * Positions are in image pixels: source A is at (xa,ya), source B at (xb,yb), rb is the
     * wavelength and (xn,yn) is the end point of the path difference. size is the radius of the
     * grab zone around B.
     */
    int xa, ya, xb, yb, rb, rb2, r, r2, dl, dl2, xn, yn, size = 2, size2 = 2 * size, chy2, rmax;
    double l1, l2;
    String st;

    public void init() {
        if (getParameter("lang") != null) {
            lang = true;
        }
        for (int i = 0; i < STR.length; i++) {
            if ((rts = getParameter(STR[i])) != null) {
                STR[i] = rts;
            }
        }

        setBackground(bgColor);
        Container p = new Panel();

        p.add(new Label(STR[1]));
        p.add(lField = new TextField(2));
        lField.setEditable(false);
        p.add(new Label(STR[2]));
        p.add(rField = new TextField("8", 4));
        p.add(new Button(STR[0]));
        p.add(cb = new Checkbox(STR[3]));
        add("North", p);

        // The image area excludes the top strip, which is why every mouse handler subtracts
        // yOffset from y.
        area = size();
        area.height -= yOffset;
        reset(true);
    }

    public boolean action(Event e, Object o) {
        if (e.target instanceof Button) {
            if (o.equals(STR[0])) {
                reset(false);
            }
        } else if (e.target == rField) {
            // Sets the wavelength and redraws, but unlike reset() it keeps the source positions
            // and rmax from the last reset.
            rb = Integer.valueOf(rField.getText()).intValue();
            if (rb < 5) {
                rb = 5;
                rField.setText("5");
            }
            path();
            clear();
        } else if (e.target == cb) {
            cbstatus = cb.getState();
        }
        return true;
    }

    public void reset(boolean start) {
        rb = Integer.valueOf(rField.getText()).intValue();
        // Wavelengths below 5 pixels are raised to 5, as on Enter.
        if (rb < 5) {
            rb = 5;
            rField.setText("5");
        }
        // Places the sources symmetrically about the centre, 8 wavelengths apart. For example,
        // width 400 and rb 8 give xa=168 and xb=232.
        xa = area.width / 2 - 4 * rb;
        ya = area.height / 2;
        xb = area.width / 2 + 4 * rb;
        yb = ya;
        rb2 = 2 * rb;
        // Rings stop one wavelength short of the full width.
        rmax = area.width - rb;
        xs = xa;
        ys = ya;
        path();
        clear();
    }

    String d2String(double D) {
        String s;
        // Truncates toward zero to one decimal place, so 2.37 becomes 23 and then "2.3", and -0.15
        // becomes "-0.1".
        s = String.valueOf((float) ((int) (D * 10) / 10.0));
        if (s.indexOf(".") == -1) {
            s = s + ".0";
        }
        return s;
    }

    public void start() {
        if (animThread == null) {
            animThread = new Thread(this);
            animThread.start();
        }
        // startTime is the tick schedule, while lastTime tracks the real elapsed time passed to
        // advance(). time restarts at zero on each start.
        lastTime = startTime = System.currentTimeMillis();
        time = 0.0;
    }

    public void stop() {
        animThread = null;
        running = false;
    }

    public void run() {
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        while (Thread.currentThread() == animThread) {
            delta = System.currentTimeMillis() - lastTime;
            lastTime += delta;
            if (running) {
                advance(delta / 1000.0);
            }
            // Advancing the schedule by delay, rather than from the current time, keeps a steady
            // 100 ms cadence. A late tick gets a zero sleep, so the next one follows at once.
            startTime += delay;
            try {
                Thread.sleep(Math.max(0, startTime - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    void advance(double delta) {
        time += delta;
        repaint();
    }

    // Event handling code for working with draggable parts in the applet
    public boolean mouseDown(Event evt, int x, int y) {
        if ((y = y - yOffset) < 0) {
            return false; // The Mouse has to be in the active area
        }
        // This is an exact comparison, so META held together with any other modifier does not
        // count as a right click.
        if (evt.modifiers == Event.META_MASK) {
            rightClick = true;
        } else {
            rightClick = false;
        }
        // Each press toggles the animation. A press within size pixels of B instead starts a drag
        // and keeps the animation stopped, and mouseUp restarts it.
        running = !running;
        if (Math.sqrt((x - xb) * (x - xb) + (y - yb) * (y - yb)) < size) {
            dragging = true;
            running = false;
        } else {
            dragging = false;
        }
        xs = x;
        ys = y;
        path();
        clear();
        return true;
    }

    public boolean mouseDrag(Event evt, int x, int y) {
        if ((y = y - yOffset) < 0) {
            return false; // The Mouse has to be in the active area
        }
        if (dragging) {
            xb = x;
            yb = y;
            path();
            clear();
        }
        return true;
    }

    public boolean mouseUp(Event evt, int x, int y) {
        if ((y = y - yOffset) < 0) {
            return false; // The Mouse has to be in the active area
        }
        if (dragging) {
            running = true;
        }
        return true;
    }

    public boolean mouseMove(Event evt, int x, int y) {
        // The pointer is tracked only while paused, so the measured point stays frozen during
        // animation.
        if (!running) {
            if ((y = y - yOffset) < 0) {
                return true;   // The Mouse has to be in the active area
            }
            xs = x;
            ys = y;
            path();
            clear();
        }
        return true;
    }

    void path() {
        // Dividing by rb puts l1 and l2 in wavelengths; for example, a point 40 px from A with rb
        // 8 gives l1 = 5.0.
        l1 = Math.sqrt((xa - xs) * (xa - xs) + (ya - ys) * (ya - ys)) / rb;
        l2 = Math.sqrt((xb - xs) * (xb - xs) + (yb - ys) * (yb - ys)) / rb;
        st = d2String(Math.abs(l1 - l2));
        lField.setText(st);
    }

    void clear() {
        // The images and font are created once, on the first call. init() makes that call through
        // reset() before any paint, which lets update() use g.
        if (g == null) {
            bgImage = createImage(area.width, area.height);
            gb = bgImage.getGraphics();
            fgImage = createImage(area.width, area.height);
            g = fgImage.getGraphics();
            Font font;
            try {
                font = new Font("Courier", Font.PLAIN, 16);
            } catch (Exception e) {
                font = new Font("Courier", Font.PLAIN, 12);
            }

            gb.setFont(font);
            g.setFont(font);
            fm = g.getFontMetrics();
            chy = fm.getHeight();
        }
        // bgImage holds only the static parts (fill, frame and sources); rings and labels are
        // redrawn onto fgImage every frame.
        gb.setColor(bgColor);
        gb.fillRect(0, 0, area.width, area.height);
        gb.setColor(Color.black);
        gb.drawRect(0, 0, area.width - 1, area.height - 1);
        // draw sources

        gb.setColor(Color.red);
        gb.fillOval(xa - 1, ya - 1, 2, 2);
        gb.fillOval(xb - 1, yb - 1, 2, 2);

        // end point of the path difference
        // dl is the path difference in pixels. (xn, yn) lies on the line from the farther source
        // to the mouse point, dl pixels from that source.
        double rL = Math.abs(l1 - l2);
        dl = (int) (rL * rb);
        dl2 = dl * 2;
        // Example: A at (0,0), point at (80,0), rb 8 gives l1 = 10. With l2 = 7, rL = 3, dl = 24
        // and xn = 0 + 3*80/10 = 24.
        if (l1 > l2) {
            xn = xa + (int) (rL * (xs - xa) / l1);
            yn = ya + (int) (rL * (ys - ya) / l1);
        } else {
            xn = xb + (int) (rL * (xs - xb) / l2);
            yn = yb + (int) (rL * (ys - yb) / l2);
        }
        repaint();
    }

    public void paint(Graphics graphics) {
        update(graphics);
    }

    public void update(Graphics graphics) {
        g.drawImage(bgImage, 0, 0, this);
        g.setColor(Color.darkGray);
        // The ring phase is time modulo 3 s scaled to one wavelength, so rings grow by rb every 3
        // s. For example, time 4.5 with rb 8 gives radii 4, 12, 20 and so on, below rmax.
        r = (int) (time % 3.0 * rb / 3.0);
        r2 = r * 2;
        while (r < rmax) {
            g.drawOval(xa - r, ya - r, r2, r2);
            g.drawOval(xb - r, yb - r, r2, r2);
            r += rb;
            r2 = 2 * r;
        }

        // The overlay is shown while paused, or at any time when the checkbox is ticked.
        if (!running || cbstatus) {
            // drawString takes a baseline, so the source labels drop one text line when the
            // pointer is not below B.
            if (ys > yb) {
                chy2 = 0;
            } else {
                chy2 = chy;
            }
            g.setColor(Color.red);
            g.drawString(d2String(l1), xa, ya + chy2);
            g.drawString(d2String(l2), xb, yb + chy2);
            g.drawString(st, xs, ys);

            g.setColor(Color.red);
            g.drawLine(xa, ya, xs, ys);
            g.drawLine(xb, yb, xs, ys);
            g.setColor(Color.blue);

            // draw final path
            if (l1 > l2) {
                // The circle of radius dl around the farther source passes through (xn,yn), and
                // the line from the nearer source ends at that point.
                g.drawOval(xa - dl, ya - dl, dl2, dl2);
                g.drawLine(xb, yb, xn, yn);
            } else {
                g.drawOval(xb - dl, yb - dl, dl2, dl2);
                g.drawLine(xa, ya, xn, yn);
            }
        }

        // fgImage is drawn yOffset pixels down so that it sits below the control strip.
        graphics.drawImage(fgImage, 0, yOffset, this);
    }
}
