/*
 * A password field that a shared decorator paints over and sizes, with an optional eye icon that
 * switches between masked and plain text. paint() draws the icon and records where it landed. The
 * mouse listeners test clicks and moves against that stored rectangle to toggle visibility and
 * swap the cursor.
 */
package com.welvitro.ready.ui.components.designkit.textfield;

import com.eviware.soapui.support.components.JUndoablePasswordField;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.link.SBLink;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.Icon;

public class SBPasswordField extends JUndoablePasswordField {
    private static final Cursor DEFAULT_CURSOR = Cursor.getDefaultCursor();
    private static final Cursor TEXT_CURSOR = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
    private final SBTextFieldsDecorator decorator;
    private final boolean allowShowPassword;
    /**
     * Holds the icon's last painted area. It stays empty until a paint with allowShowPassword set,
     * so clicks and cursor checks match nothing before then.
     */
    private final Rectangle visibilityIconBounds = new Rectangle();
    /**
     * Starts hidden, so the first click on the icon switches to plain text.
     */
    private PasswordFieldVisibility visibility = PasswordFieldVisibility.HIDDEN;

    public SBPasswordField(TextFieldSize textFieldSize, Supplier<String> hintTextSource, SBLabel hintLabel, SBLink link, Predicate<String> validator, String placeholder, boolean allowShowPassword) {
        // The decorator receives this field so it can paint and size around it.
        decorator = new SBTextFieldsDecorator(textFieldSize, hintTextSource, hintLabel, link, validator, placeholder, this);
        this.allowShowPassword = allowShowPassword;
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A click only counts when it lands inside the last painted icon area.
                if (visibilityIconBounds.contains(e.getPoint())) {
                    visibility = (visibility == PasswordFieldVisibility.HIDDEN) ? PasswordFieldVisibility.VISIBLE : PasswordFieldVisibility.HIDDEN;
                    updateEchoChar();
                    repaint();
                }
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                if (visibilityIconBounds.contains(e.getPoint())) {
                    // Shows the arrow over the icon so it reads as clickable and the text cursor
                    // everywhere else.
                    setCursor(DEFAULT_CURSOR);
                } else {
                    setCursor(TEXT_CURSOR);
                }
                repaint();
            }
        });
    }

    @Override
    public void paint(Graphics g) {
        // The decorator and icon are drawn after the normal field paint, so they appear on top of
        // the text.
        super.paint(g);
        decorator.paint(g);
        if (allowShowPassword) {
            Icon icon = visibility.getIcon();
            if (icon != null) {
                Insets insets = getInsets();
                // The icon sits 4px inside the right inset and is centred vertically. Example:
                // width 200, right inset 8, icon 16 gives x=172; height 32, top and bottom insets
                // 6 give y=6+(32-12-16)/2=8.
                int iconX = getWidth() - insets.right - icon.getIconWidth() - 4;
                int iconY = insets.top + (getHeight() - insets.top - insets.bottom - icon.getIconHeight()) / 2;
                icon.paintIcon(this, g, iconX, iconY);
                // Stored here so the mouse listeners hit-test against exactly where the icon was
                // drawn.
                visibilityIconBounds.setBounds(iconX, iconY, icon.getIconWidth(), icon.getIconHeight());
            }
        }

    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        decorator.setEnabled(b);
    }

    public void setWidth(int width) {
        decorator.setWidth(width);
    }

    private void updateEchoChar() {
        if(visibility == PasswordFieldVisibility.VISIBLE) {
            // An echo character of 0 makes JPasswordField show the real characters.
            setEchoChar((char) 0);
        } else {
            this.setEchoChar('*');
        }
    }

    @Override
    public Dimension getMinimumSize() {
        Dimension superSize =  super.getMinimumSize();
        // Keeps the superclass's minimum width but takes the height from the decorator, so the
        // field does not shrink below the decorated height.
        superSize.setSize(superSize.getWidth(), decorator.getHeight());
        return superSize;
    }
}
