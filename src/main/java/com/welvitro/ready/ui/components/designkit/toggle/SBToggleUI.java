/*
 * Paints and sizes an SBToggle as one row: a rounded track with a sliding circle, then the label,
 * then an optional info icon. The whole row is shifted right and down by room reserved for a focus
 * ring. getPreferredSize and the paint helpers share the same offset, margin and font helpers, so
 * measured and painted positions line up. paint draws on a private Graphics copy in this order:
 * track, circle, focus ring (only while the toggle owns focus), label, icon. A custom button
 * listener tests mouse events against the icon's painted bounds and, on a hit, opens the toggle's
 * info URL instead of changing the selection.
 */
package com.welvitro.ready.ui.components.designkit.toggle;

import com.eviware.soapui.support.SoapUITools;
import com.formdev.flatlaf.FlatLaf;
import com.formdev.flatlaf.ui.FlatToggleButtonUI;
import com.formdev.flatlaf.ui.FlatUIUtils;
import com.formdev.flatlaf.util.UIScale;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicButtonListener;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Custom implementation of FlatToggleButtonUI.
 * Handles painting and layout of SBToggle components.
 */
public class SBToggleUI extends FlatToggleButtonUI {

    /**
     * All theme values are read from UIManager once, at class load, and every instance shares
     * them. When the two label colours are absent, paintLabel falls back to black and gray.
     */
    private static final Color DEFAULT_CIRCLE_COLOR = UIManager.getColor("SBToggle.circle.color");
    private static final Color SELECTED_COLOR = UIManager.getColor("SBToggle.selected.color");
    private static final Color DEFAULT_COLOR = UIManager.getColor("SBToggle.default.color");
    private static final Color DEFAULT_HOVERED_COLOR = UIManager.getColor("SBToggle.default.hovered.color");
    private static final Color SELECTED_HOVERED_COLOR = UIManager.getColor("SBToggle.selected.hovered.color");
    private static final Color FOCUS_BORDER_COLOR = UIManager.getColor("SBToggle.focused.outer.border.color");
    private static final Color LABEL_FOREGROUND_COLOR = UIManager.getColor("Label.foreground");
    private static final Color LABEL_DISABLED_FOREGROUND_COLOR = UIManager.getColor("Label.disabledForeground");

    /**
     * Alpha applied to the track, label and icon. A disabled toggle draws these at half strength,
     * while the circle stays fully opaque.
     */
    private static final float DEFAULT_OPACITY = 1.0f;
    private static final float DISABLED_OPACITY = 0.5f;

    /**
     * Width of the focus ring stroke. Together with the left margin, it fixes how far the track
     * sits from the component's top-left corner, whether or not the ring is drawn.
     */
    private static final int FOCUS_BORDER_WIDTH = UIManager.getInt("SBToggle.focus.border.width");
    private static final Insets FOCUS_BORDER_MARGIN = UIManager.getInsets("SBToggle.focus.border.margin");

    /**
     * Pixels between the end of the label and the info icon, used by calculateIconX.
     */
    public static final int LABEL_TO_ICON_GAP = 4;
    /**
     * Chooses the label font for each toggle size; getLabelFont falls back to LabelSize.MEDIUM.
     */
    private static final Map<ToggleSize, LabelSize> TOGGLE_SIZE_TO_LABEL_SIZE_MAP = Map.of(
            ToggleSize.EXTRA_SMALL, LabelSize.MEDIUM,
            ToggleSize.SMALL, LabelSize.H6,
            ToggleSize.MEDIUM, LabelSize.H5
    );
    /**
     * Pixels between the track area and the label. calculateTotalWidth counts this margin twice
     * when an info icon is present.
     */
    private static final Map<ToggleSize, Integer> TOGGLE_SIZE_TO_COMPONENT_MARGIN_MAP = Map.of(
            ToggleSize.EXTRA_SMALL, 6,
            ToggleSize.SMALL, 8,
            ToggleSize.MEDIUM, 8
    );

    public SBToggleUI() {
        super(false);
    }

    /**
     * Installed when this UI is set on a button, in place of the standard listener, so that icon
     * clicks can be intercepted.
     */
    @Override
    protected BasicButtonListener createButtonListener(AbstractButton b) {
        return new SBToggleButtonListener(b);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        // Only SBToggle gets the custom measurement; other buttons use FlatLaf's sizing.
        if (c instanceof SBToggle toggle) {
            int totalWidth = calculateTotalWidth(toggle);
            int totalHeight = calculateTotalHeight(toggle);
            return new Dimension(totalWidth, totalHeight);
        }
        return super.getPreferredSize(c);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        if (c instanceof SBToggle toggle) {
            // The copy keeps the composite, stroke, font and hints from leaking to the caller's
            // Graphics. It is disposed even if a helper throws.
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                setupRenderingHints(g2);

                paintBackground(g2, toggle);
                paintCircle(g2, toggle);
                // The ring's space is reserved in the layout either way, so gaining or losing
                // focus never shifts the track or the label.
                if (toggle.isFocusOwner()) {
                    paintFocusBorder(g2, toggle);
                }
                paintLabel(g2, toggle);
                paintIcon(g2, toggle);
            } finally {
                g2.dispose();
            }
        } else {
            super.paint(g, c);
        }
    }

    /**
     * Width is the track plus focus space on both sides, plus the gaps, the label width and the
     * icon width. Example: take a track 36 wide, focus width 2, left margin 1, SMALL size, a
     * 40-pixel label and a 16-pixel icon. That gives 36+6 + 2*8 + 40 + 16 = 114; without the icon
     * it is 42 + 8 + 40 = 90.
     */
    private int calculateTotalWidth(SBToggle toggle) {
        var toggleSize = toggle.getToggleSize();
        var extraSpace = getFocusBorderTotalSpace();
        var toggleWidth = toggleSize.getSizeStyleConfig().width() + extraSpace;

        FontMetrics fm = toggle.getFontMetrics(getLabelFont(toggle));
        String labelText = toggle.getText();
        Icon icon = toggle.getInfoIcon();
        int iconWidth = icon != null ? icon.getIconWidth() : 0;

        int componentMargin = getComponentMargin(toggle);
        int totalGaps = iconWidth > 0 ? (2 * componentMargin) : componentMargin;

        return toggleWidth + totalGaps + fm.stringWidth(labelText) + iconWidth;
    }

    /**
     * Height is the largest of three values: the track plus focus space, the label font's line
     * height, and the icon height. A tall font or icon therefore makes the component taller than
     * the track.
     */
    private int calculateTotalHeight(SBToggle toggle) {
        var toggleSize = toggle.getToggleSize();
        var extraSpace = getFocusBorderTotalSpace();
        var toggleHeight = toggleSize.getSizeStyleConfig().height() + extraSpace;

        FontMetrics fm = toggle.getFontMetrics(getLabelFont(toggle));
        int labelHeight = fm.getHeight();
        Icon icon = toggle.getInfoIcon();
        int iconHeight = icon != null ? icon.getIconHeight() : 0;

        return NumberUtils.max(toggleHeight, labelHeight, iconHeight);
    }

    private void setupRenderingHints(Graphics2D g2) {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    private void paintBackground(Graphics2D g2, SBToggle toggle) {
        var backgroundColor = getBackgroundColor(toggle);
        var opacity = getOpacity(toggle);

        g2.setColor(backgroundColor);
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));

        ToggleSize toggleSize = toggle.getToggleSize();
        // Clamping the arc to the track height keeps the ends at most semicircular; an arc equal
        // to the height gives a pill shape.
        var arcSize = Math.min(toggleSize.getSizeStyleConfig().arc(), toggleSize.getSizeStyleConfig().height());

        // The track starts inside the reserved focus space on both axes; the left margin is used
        // for the vertical offset as well.
        var toggleOffset = getToggleOffset();
        g2.fillRoundRect(toggleOffset, toggleOffset, toggleSize.getSizeStyleConfig().width(), toggleSize.getSizeStyleConfig().height(), arcSize, arcSize);
    }

    private void paintCircle(Graphics2D g2, SBToggle toggle) {
        // Resets the alpha left by paintBackground, so the circle is always opaque, even when the
        // toggle is disabled.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, DEFAULT_OPACITY));

        ToggleSize toggleSize = toggle.getToggleSize();
        ToggleSize.SizeConfig styleConfig = toggleSize.getSizeStyleConfig();

        var toggleOffset = getToggleOffset();
        // The circle sits 2 pixels in from the track's left edge when off and 2 pixels in from its
        // right edge when on. Example: a track width of 36 and a circle of 16 give x = 18 when
        // selected and 2 otherwise. y is always 2 below the track top.
        int circleX = toggle.isSelected() ? (styleConfig.width() - styleConfig.circleWidth() - 2) : 2;

        g2.setColor(DEFAULT_CIRCLE_COLOR);
        g2.fillOval(circleX + toggleOffset, 2 + toggleOffset, styleConfig.circleWidth(), styleConfig.circleWidth());
    }

    private void paintFocusBorder(Graphics2D g2, SBToggle toggle) {
        g2.setColor(FOCUS_BORDER_COLOR);
        g2.setStroke(new BasicStroke(FOCUS_BORDER_WIDTH));

        ToggleSize toggleSize = toggle.getToggleSize();
        var styleConfig = toggleSize.getSizeStyleConfig();
        // The ring is drawn at the focus margin and is two stroke widths larger than the track in
        // each dimension. The track starts one stroke width further in, so the ring extends one
        // stroke width beyond it on every side.
        var arcSize = Math.min(styleConfig.arc(), styleConfig.height() + FOCUS_BORDER_WIDTH + FOCUS_BORDER_MARGIN.left);

        var borderWidth = styleConfig.width() + (FOCUS_BORDER_WIDTH * 2);
        var borderHeight = styleConfig.height() + (FOCUS_BORDER_WIDTH * 2);

        g2.drawRoundRect(FOCUS_BORDER_MARGIN.left, FOCUS_BORDER_MARGIN.top, borderWidth, borderHeight, arcSize, arcSize);
    }

    private void paintLabel(Graphics2D g2, SBToggle toggle) {
        var text = toggle.getText();
        g2.setFont(getLabelFont(toggle));

        Color textColor = toggle.isEnabled() ? ObjectUtils.defaultIfNull(LABEL_FOREGROUND_COLOR, Color.BLACK) : ObjectUtils.defaultIfNull(LABEL_DISABLED_FOREGROUND_COLOR, Color.GRAY);

        g2.setColor(textColor);
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, getOpacity(toggle)));

        FontMetrics fm = g2.getFontMetrics();

        // The label starts after the full track area, which includes focus space on both sides,
        // plus the component margin.
        int labelX = getToggleWidth(toggle) + getComponentMargin(toggle);
        // Shift the label down when the system scale factor is not above 1
        int labelYOffset = UIScale.getSystemScaleFactor(g2) <= 1 ? getToggleOffset() / 2 : 0;
        // Puts the baseline one font descent below the component's vertical middle, plus the
        // scale-dependent shift.
        int labelY = toggle.getHeight() / 2 + fm.getDescent() + labelYOffset;

        // An index of -1 draws no underline; the mnemonic character is underlined only while
        // FlatLaf is showing mnemonics.
        int mnemonicIndex = FlatLaf.isShowMnemonics() ? toggle.getDisplayedMnemonicIndex() : -1;

        FlatUIUtils.drawStringUnderlineCharAt(toggle, g2,
                text,
                mnemonicIndex,
                labelX, labelY);
    }

    private void paintIcon(Graphics2D g2, SBToggle toggle) {
        Icon icon = toggle.getInfoIcon();
        // No info text means no icon, so nothing is drawn here and no clickable icon area exists.
        if (icon == null) {
            return;
        }

        float opacity = getOpacity(toggle);
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));

        int iconX = calculateIconX(g2, toggle);
        // The icon is centred vertically in the component's current height. getIconBounds uses the
        // same formula, so the click area matches what is painted.
        int iconY = (toggle.getHeight() - icon.getIconHeight()) / 2;

        icon.paintIcon(toggle, g2, iconX, iconY);
    }

    private float getOpacity(SBToggle toggle) {
        return toggle.isEnabled() ? DEFAULT_OPACITY : DISABLED_OPACITY;
    }

    private Color getBackgroundColor(SBToggle toggle) {
        // Hover colours apply only when the toggle is enabled; a hovered, disabled toggle keeps
        // the plain selected or default colour.
        if (toggle.isHovered() && toggle.isEnabled()) {
            return toggle.isSelected() ? SELECTED_HOVERED_COLOR : DEFAULT_HOVERED_COLOR;
        }

        return toggle.isSelected() ? SELECTED_COLOR : DEFAULT_COLOR;
    }

    private int calculateIconX(Graphics2D g2, SBToggle toggle) {
        var toggleWidth = getToggleWidth(toggle);
        FontMetrics fm = g2.getFontMetrics(getLabelFont(toggle));
        // A blank label adds no width, so the icon follows the margin directly.
        int labelWidth = StringUtils.isNotBlank(toggle.getText()) ? fm.stringWidth(toggle.getText()) : 0;

        int toggleToLabelGap = getComponentMargin(toggle);

        // Example: SMALL size with a track area of 42 and a 40-pixel label puts the icon at 42 + 8
        // + 40 + 4 = 94.
        return toggleWidth + toggleToLabelGap + labelWidth + LABEL_TO_ICON_GAP;
    }

    private int getToggleWidth(SBToggle toggle) {
        ToggleSize toggleSize = toggle.getToggleSize();
        return toggleSize.getSizeStyleConfig().width() + getFocusBorderTotalSpace();
    }

    /**
     * Distance from the component's edge to the track: the ring stroke width plus its left margin.
     */
    private int getToggleOffset() {
        return FOCUS_BORDER_WIDTH + FOCUS_BORDER_MARGIN.left;
    }

    /**
     * Focus space counted on both sides of the track; it is added to the track's width and height
     * for layout.
     */
    private int getFocusBorderTotalSpace() {
        return (FOCUS_BORDER_WIDTH + FOCUS_BORDER_MARGIN.left) * 2;
    }

    private Font getLabelFont(SBToggle toggle) {
        return TOGGLE_SIZE_TO_LABEL_SIZE_MAP.getOrDefault(toggle.getToggleSize(), LabelSize.MEDIUM).getSizeStyleConfig().font();
    }

    private int getComponentMargin(SBToggle toggle) {
        return TOGGLE_SIZE_TO_COMPONENT_MARGIN_MAP.getOrDefault(toggle.getToggleSize(), 8);
    }

    /**
     * Wraps the standard listener. Events inside the icon bounds never reach it, so the model is
     * never pressed or armed there and the selection stays unchanged.
     */
    protected class SBToggleButtonListener extends BasicButtonListener {

        public SBToggleButtonListener(AbstractButton b) {
            super(b);
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // Consuming the press and the release at the icon keeps the toggle from flipping; only
            // the click is acted on.
            if (isIconClick(e)) {
                e.consume();
                return;
            }
            super.mousePressed(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (isIconClick(e)) {
                e.consume();
                return;
            }
            super.mouseReleased(e);
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // A click on the icon opens the info URL instead of toggling.
            if (isIconClick(e)) {
                handleIconClick(e);
                e.consume();
                return;
            }
            super.mouseClicked(e);
        }
    }

    private boolean isIconClick(MouseEvent e) {
        Object source;
        // Only an SBToggle source that has an info icon can produce an icon click; every other
        // event goes to normal button handling.
        if ((source = e.getSource()) instanceof SBToggle) {
            SBToggle toggle = (SBToggle) source;
            Icon icon = toggle.getInfoIcon();
            if (icon == null) {
                return false;
            }

            Rectangle iconBounds = getIconBounds(toggle);
            return iconBounds != null && iconBounds.contains(e.getPoint());
        } else {
            return false;
        }
    }

    /**
     * Rebuilds the rectangle with the same position maths as paintIcon. Font metrics come from the
     * component's own Graphics, which is disposed afterwards.
     */
    private Rectangle getIconBounds(SBToggle toggle) {
        Icon icon = toggle.getInfoIcon();
        if (icon == null) {
            return null;
        }

        Graphics2D g2 = (Graphics2D) toggle.getGraphics();
        try {
            int iconX = calculateIconX(g2, toggle);
            int iconY = (toggle.getHeight() - icon.getIconHeight()) / 2;
            return new Rectangle(iconX, iconY, icon.getIconWidth(), icon.getIconHeight());
        } finally {
            g2.dispose();
        }
    }

    private void handleIconClick(MouseEvent e) {
        Object source;
        if ((source = e.getSource()) instanceof SBToggle) {
            SBToggle toggle = (SBToggle) source;
            // With a blank or unset URL, an icon click does nothing, but it still does not toggle.
            if (StringUtils.isNotBlank(toggle.getInfoUrl())) {
                SoapUITools.openURL(toggle.getInfoUrl());
            }
        }
    }

}
