/*
 * A password input on SBPasswordField that shows a hint string while empty and unfocused, and
 * switches between normal, disabled and error colours from a TextFieldStyle. The field is its own
 * focus listener: gaining focus clears the hint, losing it restores the hint when the text is
 * blank. While the hint is displayed showingHintText is true and getText reports "", so callers
 * never read the hint as input. The style recolours the field on a theme change unless error mode
 * is on, and the with* methods return the same instance for chaining.
 */
package com.welvitro.soapui.ui.components.textfield;

import com.eviware.soapui.support.swing.JTextComponentPopupMenu;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.link.SBLink;
import com.welvitro.ready.ui.components.designkit.textfield.SBPasswordField;
import com.welvitro.ready.ui.components.designkit.textfield.TextFieldSize;
import com.welvitro.ready.ui.swing.common.HasErrorMode;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.border.Border;

import org.apache.commons.lang3.StringUtils;

public class PasswordField extends SBPasswordField implements FocusListener, HasErrorMode {
    private String hintText;
    /**
     * True while the displayed text is the hint rather than input; getText depends on it.
     */
    private boolean showingHintText;
    private boolean errorMode;
    private TextFieldStyle style;

    public PasswordField() {
        this(TextFieldSize.NORMAL);
    }

    public PasswordField(TextFieldSize size) {
        // Default validator accepts five or more characters: "abcd" fails, "abcde" passes, null is
        // rejected.
        this(size, null, null, null, (String text) -> {
            return text != null && text.length() >= 5;
        }, null, true);
    }

    public PasswordField(
            TextFieldSize textFieldSize, Supplier<String> hintTextSource, SBLabel hintLabel, SBLink link,
            Predicate<String> validator, String placeholder, boolean allowShowPassword) {
        super(textFieldSize, hintTextSource, hintLabel, link, validator, placeholder, allowShowPassword);

        super.addFocusListener(this);

        // The anonymous subclass reloads the style's colours first, then repaints this field with
        // them on a theme change.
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

        // Set true before any hint exists, so getText returns "" until non-blank text is set or
        // focus arrives.
        showingHintText = true;
        // Pins the minimum size to the size computed now, so layouts cannot shrink the field below
        // it.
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
            // A disabled, blank field gets its hint back; enabling later restores only the
            // background.
            showHintText();
        }
    }

    public PasswordField withStyle(TextFieldStyle style) {
        // The new style's normal colours are applied at once, whatever the error or enabled state.
        this.style = style;
        setBackground(style.getBackgroundColor());
        setForeground(style.getForegroundColor());
        return this;
    }

    public PasswordField withText(String text) {
        setText(text);
        return this;
    }

    public PasswordField withHint(String hint) {
        setHintText(hint);
        return this;
    }

    public PasswordField withHidePassword(boolean hidePassword) {
        setHidePassword(hidePassword);
        return this;
    }

    public PasswordField withWidth(int width) {
        setPreferredSize(new Dimension(width, (int) getPreferredSize().getHeight()));
        return this;
    }

    public PasswordField withMaximumWidth(int width) {
        // Also caps the height at the preferred height, so layouts that honour maximum size won't
        // stretch it vertically.
        setMaximumSize(new Dimension(width, (int) getPreferredSize().getHeight()));
        return this;
    }

    public PasswordField withColumns(int columns) {
        setColumns(columns);
        return this;
    }

    private void applyStyleColors() {
        // In error mode the error colours survive a theme change.
        if (!errorMode) {
            setBackground(isEnabled() ? style.getBackgroundColor() : style.getBackgroundDisabledColor());
            setForeground(style.getForegroundColor());
        }
    }

    @Override
    public void setText(String text) {
        // Blank text leaves showingHintText unchanged, so setting "" while the hint shows still
        // reads back as "".
        if (StringUtils.isNotBlank(text)) {
            setForeground(errorMode ? style.getErrorModeForegroundColor() : style.getForegroundColor());
            showingHintText = false;
        }
        super.setText(text);
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
        // Calls focusLost directly, so a blank field shows the new hint at once, even while
        // focused.
        focusLost(null);
    }

    private void hideHintText() {
        // getText yields "" while the hint shows, so this branch also clears a displayed hint.
        if (StringUtils.isBlank(getText())) {
            super.setText("");
            setForeground(errorMode ? style.getErrorModeForegroundColor() : style.getForegroundColor());
            showingHintText = false;
        }
    }

    private void showHintText() {
        if (StringUtils.isBlank(getText())) {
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
        // The hint is removed before pasting so pasted text is not merged into it, then restored
        // if the field is still blank.
        hideHintText();
        super.paste();
        showHintText();
    }

    @Override
    public void setBorder(Border border) {
        // A null border is ignored, keeping whichever border is installed.
        if (border == null) {
            return;
        }
        super.setBorder(border);
    }

    public void setRequired(boolean required) {
        style.setRequired(required);
    }

    public void setErrorMode(boolean errorModeEnable) {
        errorMode = errorModeEnable;
        setBackground(errorMode ? style.getErrorModeBackgroundColor() : style.getBackgroundColor());
        setForeground(errorMode ? style.getErrorModeForegroundColor() : style.getForegroundColor());
    }
}
