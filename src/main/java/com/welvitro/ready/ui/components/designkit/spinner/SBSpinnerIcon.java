/*
 * Paints a grey ring with a coloured arc whose start angle comes from the clock, so each paint
 * shows the arc further round. Painting starts a Swing timer that repaints the component every 40
 * ms while the component is showing. Once the component no longer shows, the timer stops itself
 * and is cleared, and the next paint starts a new timer.
 */
package com.welvitro.ready.ui.components.designkit.spinner;

import com.formdev.flatlaf.util.UIScale;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.Timer;

/**
 * A turning arc that shows that something is loading. While the component it is painted on is
 * showing, a timer repaints it so the arc keeps turning.
 */
public class SBSpinnerIcon implements Icon {
    private static final int FRAME_MILLIS = 40;
    private static final int DEGREES_PER_SECOND = 360;
    private static final int ARC_DEGREES = 270;

    private final int size;
    private Timer timer;

    public SBSpinnerIcon(SpinnerSize size) {
        // The enum size is scaled by the FlatLaf UI scale; for example, 48 at 150% becomes 72.
        this.size = UIScale.scale(size.getSize());
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        animate(c);
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // The stroke is a twelfth of the size but at least 2 pixels, so a size of 72 gives 6
            // and a size of 16 gives 2.
            int stroke = Math.max(2, size / 12);
            g2.setStroke(new BasicStroke(stroke, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g2.setColor(GlobalStyles.Borders.DEFAULT_COLOR);
            // Ring and arc are inset by the stroke width on each side, so the thick line stays
            // inside the icon's bounds.
            g2.drawOval(x + stroke, y + stroke, size - 2 * stroke, size - 2 * stroke);
            g2.setColor(GlobalStyles.ProgressBar.FOREGROUND);
            // Milliseconds times 360 divided by 1000, taken modulo 360, makes one full turn per
            // second. For example, 2500 ms gives 900, which becomes 180 degrees. The start is
            // negated when drawing because Java2D measures arc angles counter-clockwise.
            int start = (int) (System.currentTimeMillis() * DEGREES_PER_SECOND / 1000 % 360);
            // The sweep is ARC_DEGREES / 3, which is 90 degrees of the circle.
            g2.drawArc(x + stroke, y + stroke, size - 2 * stroke, size - 2 * stroke, -start, ARC_DEGREES / 3);
        } finally {
            g2.dispose();
        }
    }

    /**
     * Starts the repaint timer for the component, and stops it once the component is hidden.
     */
    private void animate(Component c) {
        if (timer == null) {
            timer = new Timer(FRAME_MILLIS, e -> {
                if (c.isShowing()) {
                    c.repaint();
                } else {
                    timer.stop();
                    timer = null;
                }
            });
            timer.start();
        }
    }

    @Override
    public int getIconWidth() {
        return size;
    }

    @Override
    public int getIconHeight() {
        return size;
    }
}
