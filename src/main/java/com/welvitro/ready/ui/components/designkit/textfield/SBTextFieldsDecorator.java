/*
 * Styles a JTextComponent and paints a placeholder and a hint row on top of it. The constructor
 * sets the preferred size, font, foreground and a border taken from one of two shared, precomputed
 * border tables, then registers document, focus and mouse listeners and adds a popup menu. Those
 * listeners keep a state field in step with focus, hover and validation results, and swap the
 * border to match. paint draws the placeholder when the text is empty and the field is unfocused.
 * When a hint is configured it also draws the state's hint icon, the hint label text and an
 * optional right-aligned link in the strip the fat borders reserve below the field.
 */
package com.welvitro.ready.ui.components.designkit.textfield;

import com.eviware.soapui.support.swing.JTextComponentPopupMenu;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Sets;
import com.google.common.collect.Table;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.link.SBLink;
import com.welvitro.ready.util.RoundedCornerBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.Icon;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Handles styling and painting of SBTextField components.
 */
class SBTextFieldsDecorator {

    /**
     * Height in pixels of the strip reserved under the field for the hint row. The fat borders add
     * it once as a bottom inset, while computeHeight and the disabled fill in paint use twice this
     * value, 30 px.
     */
    private static final int HINT_AREA_HEIGHT = 15;
    /**
     * Read once when the class loads, so it reflects the look and feel installed at that moment.
     */
    private static final Color DEFAULT_BACKGROUND_COLOR = UIManager.getColor("TextField.background");

    // Borders for every size and state are computed once, shared by all instances.
    private static final Table<TextFieldSizeable, TextFieldState, Border> BORDERS_FAT;
    private static final Table<TextFieldSizeable, TextFieldState, Border> BORDERS_NORMAL;

    static {
        // Built in the static initializer, so TextAreaSize resolves its UIManager values as soon
        // as this class first loads. The look and feel should therefore be installed before any
        // decorator is created.
        BORDERS_FAT = preComputeBorders(true);
        BORDERS_NORMAL = preComputeBorders(false);
    }

    /**
     * Builds one border for every size-and-state pair, covering the constants of both
     * TextFieldSize and TextAreaSize. With outerPadding true, each entry is a FieldCompoundBorder
     * whose outside is an empty border with a 15 px bottom inset for the hint strip. Inside it is
     * the state's own border and then the size's padding. With outerPadding false, each entry is a
     * RoundedCornerBorder (radius 8) in the state's border color, with the size's padding inside.
     */
    private static Table<TextFieldSizeable, TextFieldState, Border> preComputeBorders(boolean outerPadding) {
        Table<TextFieldSizeable, TextFieldState, Border> table = HashBasedTable.create();
        // Joins both enums into one set so a single table serves text fields and text areas alike.
        // Lookups by any constant of either enum therefore find a row.
        Set<TextFieldSizeable> allTextFieldSizeableValues = Sets.union(Sets.newHashSet(TextFieldSize.values()), Sets.newHashSet(TextAreaSize.values()));
        for (TextFieldSizeable size : allTextFieldSizeableValues) {
            for (TextFieldState state : TextFieldState.values()) {
                var border = outerPadding ?
                        new FieldCompoundBorder(new EmptyBorder(0, 0, HINT_AREA_HEIGHT, 0),
                                new CompoundBorder(
                                        state.getStyle().border(),
                                        size.getSizeStyleConfig().padding()
                                )
                        )
                        :
                        new CompoundBorder(
                                new RoundedCornerBorder(state.getStyle().border().getBorderColor(), 8),
                                size.getSizeStyleConfig().padding()
                        );
                table.put(size, state, border);
            }
        }
        return table;
    }

    /**
     * Set only by the focus listener. paint reads it to hide the placeholder while the field has
     * focus.
     */
    private boolean isFocused = false;
    private final JTextComponent instance;
    private final TextFieldSizeable textFieldSize;
    private final Supplier<String> hintTextSource;
    private final SBLink link;
    private final SBLabel hintLabel;
    private final Predicate<String> validator;
    private final String placeholder;
    /**
     * Either BORDERS_FAT or BORDERS_NORMAL, chosen once in the constructor from hasHint. It is
     * shared with every other decorator and is only read here.
     */
    private final Table<TextFieldSizeable, TextFieldState, Border> borders;
    /**
     * The logical state, which can differ from the border on screen. For example, after a valid
     * edit while unfocused, the state is SUCCESS but the DEFAULT border is installed.
     */
    private TextFieldState textFieldState;

    /**
     * Constructs a new decorator for an SBTextField.
     *
     * @param textFieldSize   the size variant of the text field or text area
     * @param hintTextSource  hint text supplier; a hint is shown only if this and the hint label are set, may be null
     * @param hintLabel       optional hint label component, may be null
     * @param link            optional link component, may be null
     * @param validator       optional predicate for validating input, may be null
     * @param placeholder     optional placeholder text shown when field is empty
     * @param actualInstance  the actual JTextComponent this decorator is associated with
     */
    SBTextFieldsDecorator(TextFieldSizeable textFieldSize, Supplier<String> hintTextSource, SBLabel hintLabel, SBLink link, Predicate<String> validator, String placeholder, JTextComponent actualInstance) {
        this.instance = actualInstance;
        this.textFieldSize = textFieldSize;
        this.hintTextSource = hintTextSource;
        this.placeholder = placeholder;
        // Must be set before initStyles, which looks up the initial border by this state.
        this.textFieldState = TextFieldState.DEFAULT;

        // hintLabel and hintTextSource have to be assigned before the border table is chosen,
        // because hasHint reads both.
        this.hintLabel = hintLabel;
        this.link = link;
        this.validator = validator;
        this.borders = hasHint() ? BORDERS_FAT : BORDERS_NORMAL;

        // Needs borders and textFieldState already set. Its computeHeight call also depends on
        // hasHint.
        initStyles(textFieldSize.getSizeStyleConfig());
        initEventHandlers();
        JTextComponentPopupMenu.add(instance);
    }

    /**
     * Paints the SBTextField, including background for disabled state, placeholder, and hint text or link if present.
     *
     * @param g the Graphics context used for painting
     */
    public void paint(Graphics g) {
        // Paints on a copy of the graphics so the antialiasing, font and color changes stay local.
        // The copy is disposed in finally, which also runs on the early return when there is no
        // hint.
        var g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            if (!instance.isEnabled()) {
                // A disabled field gets its bottom strip refilled with the text field background.
                // With a hint the strip is 2 * 15 = 30 px tall, so on a 100 px component it covers
                // y 70 to 100. Without a hint its height is 0 and nothing is filled.
                int hintAreaHeight = hasHint() ? 2 * HINT_AREA_HEIGHT : 0;
                g.setColor(DEFAULT_BACKGROUND_COLOR);
                g.fillRect(0, instance.getHeight() - hintAreaHeight, instance.getWidth(), hintAreaHeight);
            }

            Insets insets = instance.getInsets();
            FontMetrics fm = g2.getFontMetrics(); // FontMetrics of the component's font

            // === Placeholder ===
            if (placeholder != null && instance.getDocument().getLength() == 0 && !isFocused) {
                // Uses the size config's placeholder color and font rather than the component's,
                // and measures with the new font.
                g2.setColor(textFieldSize.getSizeStyleConfig().placeholderColor());
                g2.setFont(textFieldSize.getSizeStyleConfig().font());
                FontMetrics placeholderFm = g2.getFontMetrics();

                int x = insets.left;
                // Centers the placeholder baseline inside the insets. For example, height 40, top
                // and bottom insets 8, font height 16 and ascent 12 give y = 8 + (40 - 8 - 8 - 16)
                // / 2 + 12 = 24.
                int y = insets.top + (instance.getHeight() - insets.top - insets.bottom - placeholderFm.getHeight()) / 2 + placeholderFm.getAscent();
                g2.drawString(placeholder, x, y);
            }

            // The hint row is drawn only when both hintLabel and hintTextSource are non-null.
            if (!hasHint()) {
                return;
            }

            // === Hint & Link ===
            Icon hintIcon = textFieldState.getStyle().hintIcon();
            // Baseline of the hint row: half the bottom inset up from the bottom edge, plus the
            // ascent of the component font. For example, height 70, bottom inset 30 and ascent 12
            // give 70 - 15 + 12 = 67.
            int hintY = instance.getHeight() - insets.bottom / 2 + fm.getAscent();
            int iconX = 0;

            if (hintIcon != null) {
                // Places the icon so its bottom edge sits on hintY.
                int iconY = hintY - hintIcon.getIconHeight();
                hintIcon.paintIcon(instance, g2, iconX, iconY);
            }

            // Lifts the text a third of the hint font size above hintY. A 12 pt font gives 67 - 12
            // / 3 = 63.
            int textY = hintY - hintLabel.getFont().getSize() / 3;

            // === Hint Text ===
            g2.setFont(hintLabel.getFont());
            g2.setColor(hintLabel.getForeground());
            // The text starts 5 px after the icon, or at x 0 when the state has no icon.
            int textX = iconX + (hintIcon != null ? hintIcon.getIconWidth() + 5 : 0);
            g2.drawString(hintLabel.getText(), textX, textY);

            // === Link Text ===
            if (link != null) {
                g2.setFont(link.getFont());
                g2.setColor(link.getForeground());
                String linkText = link.getText();
                // The width is measured with fm, the component-font metrics captured before the
                // fonts were switched, and the link is then right-aligned against the component
                // width.
                int linkWidth = fm.stringWidth(linkText);
                int linkX = instance.getWidth() - linkWidth;
                g2.drawString(linkText, linkX, textY);
            }

        } finally {
            g2.dispose();
        }
    }

    /**
     * Sets the width of the text field or text area.
     *
     * @param width the new width in pixels
     */
    public void setWidth(int width) {
        // Zero and negative widths are rejected before the component is touched.
        if(width <= 0){
            throw new IllegalArgumentException("width must be greater than 0.");
        }
        if (instance instanceof JTextArea) {
            // Text areas keep their current preferred height
            Dimension current = instance.getPreferredSize();
            // Keeps the current preferred height. If no preferred size is reported, the height
            // becomes -1.
            instance.setPreferredSize(new Dimension(width, current != null ? current.height : -1));
        } else {
            // Text fields get a recomputed height, which includes the 30 px hint strip when a hint
            // is present.
            instance.setPreferredSize(new Dimension(width, computeHeight(textFieldSize.getSizeStyleConfig())));
        }
    }

    /**
     * Enables or disables the text field or text area.
     *
     * @param enabled true to enable, false to disable
     */
    public void setEnabled(boolean enabled) {
        // Switches only between DEFAULT and DISABLED and updates the background. The border is
        // left as it is until the next focus, mouse or edit event replaces it.
        textFieldState = enabled ? TextFieldState.DEFAULT : TextFieldState.DISABLED;
        instance.setBackground(textFieldState.getStyle().backgroundColor());
    }

    private boolean hasHint() {
        // Decides which border table is used, whether computeHeight adds the hint strip and
        // whether paint draws the hint row.
        return hintLabel != null && hintTextSource != null;
    }

    private void initEventHandlers() {
        // Edits are watched only when a validator exists. Focus and mouse enter/exit events are
        // always routed to handleNonEditEvent.
        if (validator != null) {
            instance.getDocument().addDocumentListener(new DocumentListener() {
                @Override
                public void insertUpdate(DocumentEvent e) {
                    handleEditEvent(e);
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    handleEditEvent(e);
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                    handleEditEvent(e);
                }
            });
        }

        instance.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                // isFocused is updated before the repaint so that paint already sees the new focus
                // when it decides on the placeholder.
                isFocused = true;
                instance.repaint();
                handleNonEditEvent();
            }

            @Override
            public void focusLost(FocusEvent e) {
                isFocused = false;
                instance.repaint();
                handleNonEditEvent();
            }
        });

        instance.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                handleNonEditEvent();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                handleNonEditEvent();
            }
        });
    }

    private void initStyles(SizeConfig sizeConfig) {
        // Text areas keep their own preferred height
        if (!(instance instanceof JTextArea)) {
            // Keeps the preferred width and replaces only the height. For example, a configured
            // height of 32 with a hint becomes 62.
            instance.setPreferredSize(new Dimension(instance.getPreferredSize().width, computeHeight(sizeConfig)));
        }
        instance.setFont(sizeConfig.font());
        instance.setForeground(sizeConfig.textColor());
        instance.setBorder(borders.get(textFieldSize, textFieldState));
    }

    private int computeHeight(SizeConfig sizeConfig) {
        // Adds 30 px when a hint is present. A configured height of 40 gives 70 with a hint and 40
        // without.
        return sizeConfig.height() + (hasHint() ? 2 * HINT_AREA_HEIGHT : 0);
    }

    private void handleEditEvent(Object e) {
        if (e instanceof DocumentEvent) {
            // Re-runs the validator on the whole text after every insert, remove or attribute
            // change.
            TextFieldState newState = validator.test(instance.getText()) ? TextFieldState.SUCCESS : TextFieldState.ERROR;
            // A SUCCESS border is shown only while the field has focus, while an ERROR border is
            // shown either way. For example, valid text set while unfocused installs the DEFAULT
            // border but still records SUCCESS.
            boolean shouldShowState = instance.hasFocus() || newState == TextFieldState.ERROR;
            instance.setBorder(borders.get(textFieldSize, shouldShowState ? newState : TextFieldState.DEFAULT));
            textFieldState = newState;
        }
    }

    private void handleNonEditEvent() {
        // SUCCESS and ERROR stick across hover and focus changes. The only exception is a SUCCESS
        // field without focus, which gets the default border back and falls back to an interactive
        // state.
        if (isValidationState(textFieldState)) {
            if (!instance.hasFocus() && textFieldState == TextFieldState.SUCCESS) {
                instance.setBorder(borders.get(textFieldSize, TextFieldState.DEFAULT));
                textFieldState = determineInteractiveState();
            }
        } else {
            // Any state other than SUCCESS or ERROR is recomputed from focus and mouse position,
            // and the matching border is installed.
            textFieldState = determineInteractiveState();
            instance.setBorder(borders.get(textFieldSize, textFieldState));
        }
    }

    private boolean isValidationState(TextFieldState state) {
        return state == TextFieldState.SUCCESS || state == TextFieldState.ERROR;
    }

    private TextFieldState determineInteractiveState() {
        // Focus wins over hover. getMousePosition returns null when the pointer is outside the
        // component, which yields DEFAULT.
        if (instance.hasFocus()) {
            return TextFieldState.ACTIVE;
        } else if (instance.getMousePosition() != null) {
            return TextFieldState.HOVER;
        } else {
            return TextFieldState.DEFAULT;
        }
    }

    public int getHeight() {
        // Returns the configured height alone, without the hint strip that computeHeight adds.
        return textFieldSize.getSizeStyleConfig().height();
    }

    void setState(TextFieldState state) {
        // Forces a state and installs its border directly. Later focus, mouse or edit events can
        // replace it by the rules in the handlers.
        this.textFieldState = state;
        instance.setBorder(borders.get(textFieldSize, this.textFieldState));
    }


}
