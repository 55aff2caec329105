/*
 * Subclasses JPanel with a BorderLayout: the text label sits in the centre, an optional leading
 * icon on the west and an optional second line on the south. Two flags drive the look: hovered,
 * set by the mouse listener, and active, set by activate and deactivate. paintComponent reads both
 * flags on every repaint to pick a colour pair. The colour, corner and arc setters only store
 * their value and do not repaint, so call them before the panel is shown or repaint afterwards.
 * Selection itself is left to the focus listeners that callers add.
 */
package com.welvitro.ready.ui.style.gradient;

import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.ui.style.disabled.LicenseValidator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A selectable item painted with a vertical gradient: one pair of colours when idle, another
 * while hovered or active. A click gives it the focus, which its focus listeners turn into a
 * selection. Items whose licence is not valid take no focus.
 */
public class GradientLabel extends JPanel {

    /**
     * Which corners are rounded.
     */
    public enum Rounded {
        NONE, LEFT, RIGHT, ALL
    }

    private final JLabel label;
    private JLabel southLabel;
    private Color top = GlobalStyles.getDefaultUnselectedTopColor();
    /**
     * bottom also starts from the unselected top colour, so the idle gradient is flat until
     * setBottom is called.
     */
    private Color bottom = GlobalStyles.getDefaultUnselectedTopColor();
    /**
     * The hover pair also starts equal, so the default highlight is flat.
     */
    private Color hoverTop = GlobalStyles.defaultSelectedColor();
    private Color hoverBottom = GlobalStyles.defaultSelectedColor();
    private Rounded rounded = Rounded.ALL;
    /**
     * Corner arc in pixels, passed to RoundRectangle2D as both the arc width and the arc height.
     */
    private int arc = GlobalStyles.defaultBorderArc();
    /**
     * Null means no licence check; isLicensed then treats the item as licensed.
     */
    private LicenseValidator licenseValidator;
    private boolean active;
    private boolean hovered;

    public GradientLabel(String text) {
        super(new BorderLayout());
        label = new JLabel(text);
        label.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
        add(label, BorderLayout.CENTER);
        // Not opaque, so Swing paints the parent behind the panel and it shows through the rounded
        // corners.
        setOpaque(false);
        // Focusable so that mousePressed can move focus here; setLicenseValidator may turn this
        // off.
        setFocusable(true);
        setBorder(BorderFactory.createEmptyBorder(8, 12, 8, 12));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                hovered = true;
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                hovered = false;
                repaint();
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // An unlicensed item ignores the press, so it never gains focus and its focus
                // listeners never select it.
                if (isLicensed()) {
                    requestFocusInWindow();
                }
            }
        });
    }

    public JLabel getLabel() {
        return label;
    }

    public String getText() {
        return label.getText();
    }

    public void setIcon(Icon icon) {
        label.setIcon(icon);
    }

    /**
     * Each call adds another label at WEST; BorderLayout lays out only the newest one, while
     * earlier ones stay as children.
     */
    public void setLeadingIcon(Icon icon) {
        JLabel leading = new JLabel(icon);
        leading.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 8));
        add(leading, BorderLayout.WEST);
    }

    public void setHorizontalTextPosition(int position) {
        label.setHorizontalTextPosition(position);
    }

    /**
     * Puts a second, smaller line of text under the label.
     */
    public void layoutInnerComponents(String southText) {
        // Removing the old south label first keeps repeated calls from stacking extra lines.
        if (southLabel != null) {
            remove(southLabel);
        }
        southLabel = new JLabel(southText);
        southLabel.setHorizontalAlignment(SwingConstants.LEADING);
        // One point smaller than the main label, for example 12f becomes 11f; deriveFont with a
        // float changes only the size.
        southLabel.setFont(label.getFont().deriveFont(label.getFont().getSize2D() - 1f));
        southLabel.setForeground(GlobalStyles.Fonts.LIGHT_COLOR);
        add(southLabel, BorderLayout.SOUTH);
        // revalidate is needed so the panel lays itself out again after its children change.
        revalidate();
    }

    public void setTop(Color top) {
        this.top = top;
    }

    public void setBottom(Color bottom) {
        this.bottom = bottom;
    }

    public void setHoverTop(Color hoverTop) {
        this.hoverTop = hoverTop;
    }

    public void setHoverBottom(Color hoverBottom) {
        this.hoverBottom = hoverBottom;
    }

    public void setRounded(Rounded rounded) {
        this.rounded = rounded;
    }

    public void setArc(int arc) {
        this.arc = arc;
    }

    /**
     * Applies the licence state at once: an invalid licence makes the panel unfocusable and greys
     * its text. Later answers from the validator reach these two settings only when this method is
     * called again, although painting and presses query the validator each time.
     */
    public void setLicenseValidator(LicenseValidator licenseValidator) {
        this.licenseValidator = licenseValidator;
        setFocusable(isLicensed());
        label.setEnabled(isLicensed());
    }

    private boolean isLicensed() {
        return licenseValidator == null || licenseValidator.isValid();
    }

    /**
     * Active wins over hover when painting, and the text switches to the tree's selected colour.
     */
    public void activate() {
        active = true;
        label.setForeground(GlobalStyles.TreeNodeStyle.SELECTED_FOREGROUND_COLOR);
        repaint();
    }

    public void deactivate() {
        // After deactivating, the item can still look lit while it is hovered and licensed.
        active = false;
        label.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
        repaint();
    }

    public boolean getActive() {
        return active;
    }

    /**
     * Removes every focus listener, so that earlier selection handlers stop firing once new ones
     * are attached.
     */
    public void clearFocusListeners() {
        for (FocusListener listener : getFocusListeners()) {
            removeFocusListener(listener);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Paints on a copy of the Graphics so the antialiasing hint does not leak into later
        // painting; the finally disposes the copy even if fill throws.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // For example, a hovered unlicensed item keeps its idle colours, while an active item
            // is lit whatever its licence.
            boolean lit = active || (hovered && isLicensed());
            // The gradient runs from y=0 to the panel height, so each colour sits exactly at its
            // edge.
            g2.setPaint(new GradientPaint(0, 0, lit ? hoverTop : top, 0, getHeight(), lit ? hoverBottom : bottom));
            // super.paintComponent is not called; with opaque false nothing else fills the
            // background, and paint draws the child labels afterwards.
            g2.fill(shape());
        } finally {
            g2.dispose();
        }
    }

    /**
     * A rounded rectangle; a square rectangle covers the half whose corners stay square.
     */
    private Area shape() {
        int w = getWidth();
        int h = getHeight();
        // Starts from the fully rounded shape, then unions square rectangles over a half to square
        // its corners; for example, LEFT with w=100 covers x from 50 to 100, squaring the right
        // corners.
        Area area = new Area(new RoundRectangle2D.Double(0, 0, w, h, arc, arc));
        // rounded must not be null, because a switch on a null enum throws NullPointerException
        // during painting.
        switch (rounded) {
            case NONE -> area.add(new Area(new Rectangle2D.Double(0, 0, w, h)));
            case LEFT -> area.add(new Area(new Rectangle2D.Double(w / 2.0, 0, w / 2.0, h)));
            case RIGHT -> area.add(new Area(new Rectangle2D.Double(0, 0, w / 2.0, h)));
            case ALL -> {
            }
        }
        return area;
    }
}
