/*
 * An icon-only toggle button that paints its own rounded fill behind the icon. One mouse listener
 * keeps a hover flag, and a model change listener triggers repaints. paintComponent picks the
 * selected, hover or transparent colour, then lets the superclass draw the icon on top. A second
 * mouse listener also sets the background property on enter and exit, but the custom paint reads
 * the constant colours, not that property.
 */
package com.welvitro.ready.ui.components.designkit.toggle;

import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.RoundedCornerBorder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

public class RoundedToggleButton extends JToggleButton {

    /**
     * These colours are read from UIManager once, when the class loads, and every instance shares
     * them. Values put into UIManager after that are not picked up.
     */
    private static final Color TOGGLE_SELECTED_BG = UIManager.getColor("RoundedToggleButton.selected.background");
    /**
     * Alpha 0 means an unselected, unhovered button fills with nothing, so the parent shows
     * through.
     */
    private static final Color TOGGLE_DEFAULT_BG = new Color(0, 0, 0, 0);
    private static final Color TOGGLE_HOVER_BG = UIManager.getColor("RoundedToggleButton.hovered.background");

    /**
     * Serves as both the arc width and arc height of the fill, and as the border's radius.
     */
    private static final int ARC_RADIUS = 8;

    /**
     * Set by the listener added in the constructor; only paintComponent reads it, to choose the
     * hover fill.
     */
    private boolean hovered = false;

    public RoundedToggleButton(Icon icon, String tooltip, boolean selected) {
        super(icon);
        setSelected(selected);
        setToolTipText(tooltip);
        setPreferredSize(UISupport.getPreferredButtonSize());

        RoundedCornerBorder roundedBorder = new RoundedCornerBorder(GlobalStyles.defaultBorderColor(), ARC_RADIUS);
        roundedBorder.setBorderInsets(2);
        setBorder(roundedBorder);

        // Content area, focus and border painting are switched off, so the only visible shapes are
        // the rounded fill from paintComponent and the icon. setOpaque(false) makes Swing paint
        // the parent beneath the transparent corners.
        setContentAreaFilled(false);
        setOpaque(false);
        setFocusPainted(false);
        setBorderPainted(false);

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
        });

        initHoverAction();
    }

    private void initHoverAction() {
        MouseAdapter toggleHoverAdapter = new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                JToggleButton b = (JToggleButton) e.getSource();
                if (!b.isSelected()) {
                    b.setBackground(TOGGLE_HOVER_BG);
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                JToggleButton b = (JToggleButton) e.getSource();
                if (!b.isSelected()) {
                    b.setBackground(TOGGLE_DEFAULT_BG);
                } else {
                    b.setBackground(TOGGLE_SELECTED_BG);
                }
            }
        };

        // Repaints on every model change, such as a selection change, so the fill switches to the
        // selected colour without waiting for a mouse event.
        getModel().addChangeListener(e -> repaint());
        addMouseListener(toggleHoverAdapter);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Works on a copy so the antialiasing hint and colour don't carry over to the Graphics
        // passed to super.paintComponent.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Color bg;
            // Selection wins over hover: a selected button under the mouse keeps the selected
            // colour.
            if (isSelected()) {
                bg = TOGGLE_SELECTED_BG;
            } else if (hovered) {
                bg = TOGGLE_HOVER_BG;
            } else {
                bg = TOGGLE_DEFAULT_BG;
            }
            g2.setColor(bg);
            g2.fillRoundRect(0, 0, getWidth(), getHeight(), ARC_RADIUS, ARC_RADIUS);
        } finally {
            g2.dispose();
        }
        // Called after the fill so the icon is drawn over it.
        super.paintComponent(g);
    }
}
