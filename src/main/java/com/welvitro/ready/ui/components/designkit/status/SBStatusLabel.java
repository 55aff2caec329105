package com.welvitro.ready.ui.components.designkit.status;

import com.formdev.flatlaf.extras.FlatSVGIcon;
import com.welvitro.ready.ui.components.designkit.link.SuperscriptIcon;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A status label component that displays text with an optional icon and visual emphasis.
 *
 * <p>This component extends JLabel to provide status-specific styling based on
 * {@link StatusState} and {@link StatusEmphasis} enums. It supports three emphasis levels:</p>
 * <ul>
 *   <li>{@link StatusEmphasis#LOW} - No background, text colored by state</li>
 *   <li>{@link StatusEmphasis#MEDIUM} - Medium background, emphasis text color</li>
 *   <li>{@link StatusEmphasis#HIGH} - High background, emphasis text color</li>
 * </ul>
 *
 * <p>Colors are theme-specific and loaded from UIDefaults. The component supports optional
 * SVG icons via {@link SuperscriptIcon} for enhanced status indication.</p>
 */
public class SBStatusLabel extends JLabel {

    /**
     * Passed as arc width and height to fillRoundRect, which take the arc's diameter. So 16 gives
     * corners with an 8-pixel radius.
     */
    private static final int CORNER_RADIUS = 16;

    private final StatusEmphasis emphasis;
    private final StatusState.StyleConfig currentState;
    private final StatusEmphasis.StyleConfig currentEmphasis;
    private final Color backgroundColor;
    private final SuperscriptIcon icon;

    /**
     * Creates a new status label with the specified text, icon, status type, and emphasis.
     *
     * @param text     The text to display
     * @param icon     The SVG icon to display (null for no icon)
     * @param state    The status state (OFFLINE, WAITING, ACTIVE, ERROR, PENDING)
     * @param emphasis The visual emphasis level (LOW, MEDIUM, HIGH)
     */
    public SBStatusLabel(final String text,
                         final FlatSVGIcon icon,
                         final StatusState state,
                         final StatusEmphasis emphasis) {
        setFont(emphasis.getEmphasis().font());
        setHorizontalAlignment(SwingConstants.LEFT);
        // 8 pixels of padding on every side keep the text clear of the rounded corners.
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        this.emphasis = emphasis;
        // The icon is copied before wrapping, so the color filter set in updateText changes only
        // this label's copy, not the caller's icon.
        this.icon = icon != null ? new SuperscriptIcon(new FlatSVGIcon(icon), -2) : null;

        // Determine background color based on emphasis
        this.backgroundColor = switch (emphasis) {
            // LOW leaves the background null. paintComponent never paints for LOW, so the null
            // never reaches setColor.
            case LOW -> null;
            case MEDIUM -> state.getStyle().mediumColor();
            case HIGH -> state.getStyle().highColor();
        };
        this.currentState = state.getStyle();
        this.currentEmphasis = emphasis.getEmphasis();
        // Reads emphasis, currentState, currentEmphasis and icon, so it must stay after all of
        // them are assigned.
        updateText(text);
        repaint();
    }

    private void updateText(final String text) {
        this.setText(text);
        // Determine text color
        final Color color = switch (emphasis) {
            // With no background drawn, LOW uses the state's high-background color as the text
            // color.
            case LOW -> currentState.highColor();
            case MEDIUM, HIGH -> currentEmphasis.textColor();
        };
        setForeground(color);
        if (icon != null) {
            // The filter maps every SVG color to the text color, so the icon always matches the
            // text.
            icon.setColorFilter(new FlatSVGIcon.ColorFilter(c -> color));
            this.setIcon(icon);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Paint background if medium or high emphasis
        if (emphasis != StatusEmphasis.LOW) {
            // Draw on a copy so the antialiasing hint and fill color do not carry over into
            // super.paintComponent. The copy is disposed afterwards.
            final Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(backgroundColor);
            g2.fillRoundRect(0, 0, getWidth(), getHeight(), CORNER_RADIUS, CORNER_RADIUS);
            g2.dispose();
        }
        // The background goes first and the text and icon on top. This holds only while the label
        // stays non-opaque, so the superclass does not fill over it.
        super.paintComponent(g);
    }
}
