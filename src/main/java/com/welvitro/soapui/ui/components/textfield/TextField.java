/*
 * Provides a text field that shows a hint as its own text when it is empty and unfocused, while
 * getText reports an empty string. The showingHintText flag ties the methods together.
 * showHintText and hideHintText swap the hint in and out on focus loss, focus gain, disabling and
 * pasting. setText clears the flag once non-blank text arrives. Colors come from a TextFieldStyle,
 * and error-mode colors override the normal ones while error mode is set.
 */
package com.welvitro.soapui.ui.components.textfield;

import com.eviware.soapui.support.swing.JTextComponentPopupMenu;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.components.designkit.textfield.TextFieldSize;
import com.welvitro.ready.ui.swing.common.HasErrorMode;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JPopupMenu;

import org.apache.commons.lang3.StringUtils;

public class TextField extends SBTextField implements FocusListener, HasErrorMode {
    private String hintText;
    /**
     * True while the displayed text is the hint rather than input; it starts true, so getText
     * reports an empty string until non-blank text is set.
     */
    private boolean showingHintText;
    private boolean errorMode;
    private TextFieldStyle style;

    public TextField() {
        this(TextFieldSize.NORMAL);
    }

    public TextField(TextFieldSize size) {
        super(size, null, null, null, null, null, null);

        super.addFocusListener(this);

        // An anonymous style subclass makes a theme change recolor this field; applyStyleColors
        // skips that while error mode is on.
        style = new TextFieldStyle() {
            @Override
            public void themeChanged() {
                super.themeChanged();
                applyStyleColors();
            }
        };

        setErrorMode(false);

        setForeground(style.getForegroundColor());
        setBackground(style.getBackgroundColor());

        // Mouse listener for hover events
        addMouseListener(new MouseAdapter() {
            private boolean canBeHovered() {
                // Check if the control is both enabled and does not have focus
                if (isEnabled() && !hasFocus()) {
                    return true;
                }
                return false;
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                super.mouseEntered(e);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                super.mouseEntered(e);
            }
        });

        JTextComponentPopupMenu.add(this);

        showingHintText = true;
        // Fixes the minimum at the preferred size at construction, so a layout cannot shrink the
        // field below its initial size.
        setMinimumSize(getPreferredSize());
    }

    @Override
    public void focusGained(FocusEvent e) {
        hideHintText();
    }

    @Override
    public void focusLost(FocusEvent e) {
        showHintText();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setBackground(style.getBackgroundColor());
        } else {
            setBackground(style.getBackgroundDisabledColor());
            // A disabled field cannot gain focus to clear the hint, so an empty one shows the hint
            // right away.
            showHintText();
        }
    }

    public TextField withStyle(TextFieldStyle style) {
        this.style = style;
        setBackground(style.getBackgroundColor());
        setForeground(style.getForegroundColor());
        return this;
    }

    public TextField withText(String text) {
        setText(text);
        return this;
    }

    public TextField withHint(String hint) {
        setHintText(hint);
        return this;
    }

    public TextField withWidth(int width) {
        // Only the width changes, and the current preferred height is kept; for example,
        // withWidth(200) on a 24-pixel-high field gives 200 by 24.
        setPreferredSize(new Dimension(width, (int) getPreferredSize().getHeight()));
        return this;
    }

    public TextField withColumns(int columns) {
        setColumns(columns);
        return this;
    }

    private void applyStyleColors() {
        if (!errorMode) {
            setBackground(isEnabled() ? style.getBackgroundColor() : style.getBackgroundDisabledColor());
            setForeground(style.getForegroundColor());
        }
    }

    @Override
    public void setText(String text) {
        // Blank text leaves the hint flag unchanged, so calling setText("") while the hint shows
        // still makes getText report "" and keeps the hint color.
        if (StringUtils.isNotBlank(text)) {
            setForeground(errorMode ? style.getErrorModeForegroundColor() : style.getForegroundColor());
            showingHintText = false;
        }
        super.setText(text);
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
        // Reuses the focus-lost path so a new hint appears at once when the field is empty; the
        // null event is never read.
        focusLost(null);
    }

    private void hideHintText() {
        // getText returns "" while the hint is displayed, so this test passes both for a truly
        // empty field and for one showing the hint.
        if (StringUtils.isBlank(getText())) {
            // Calls the superclass to skip the overridden setText, whose color logic would not run
            // for blank text anyway; color and flag are set explicitly below.
            super.setText("");
            setForeground(errorMode ? style.getErrorModeForegroundColor() : style.getForegroundColor());
            showingHintText = false;
        }
    }

    private void showHintText() {
        if (StringUtils.isBlank(getText())) {
            // Writes the hint through the superclass so the override does not clear
            // showingHintText for a non-blank hint.
            super.setText(hintText);
            setForeground(style.getForegroundHintColor());
            showingHintText = true;
        }
    }

    @Override
    public String getText() {
        return showingHintText ? "" : super.getText();
    }

    @Override
    public void paste() {
        // Removes the hint first so pasted text is not inserted into it, then restores the hint if
        // the paste left the field blank.
        hideHintText();
        super.paste();
        showHintText();
    }

    public void setRequired(boolean required) {
        style.setRequired(required);
    }

    public void setErrorMode(boolean errorModeEnable) {
        errorMode = errorModeEnable;
        // Error colors replace the style's normal colors and stay until error mode is switched
        // off, because applyStyleColors ignores theme changes meanwhile.
        setBackground(errorMode ? style.getErrorModeBackgroundColor() : style.getBackgroundColor());
        setForeground(errorMode ? style.getErrorModeForegroundColor() : style.getForegroundColor());
    }

    /**
     * The popup menu of the field, or null when it has none yet.
     */
    public JPopupMenu getPopupMenu() {
        return getComponentPopupMenu();
    }
}
