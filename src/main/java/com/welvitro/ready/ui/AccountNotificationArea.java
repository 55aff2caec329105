/*
 * Provides an initially hidden strip with an icon and a read-only wrapped message, shown in a
 * success or warning colour. The show methods set the icon, text and background and then make the
 * strip visible, while hideInfo clears it and hides it again. Each time text is set, the inner
 * text area limits the strip's maximum height to a few rows.
 */
package com.welvitro.ready.ui;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.style.AccountNotificationStyle;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.miginfocom.swing.MigLayout;

public class AccountNotificationArea extends SBPanel {

    /**
     * Holds the success or warning icon, and has no icon while the strip is hidden.
     */
    private final JLabel image;
    private final NotificationTextArea textArea;

    public AccountNotificationArea() {
        super();
        // The row constraint lets the single row grow and fill, so the icon and the scrollable
        // text share its height.
        this.setLayout(new MigLayout("", "5[]0[grow, fill]5", "3[grow, fill, center]5"));
        this.setBorder(BorderFactory.createLineBorder(GlobalStyles.TextField.BORDER_COLOR, 1));

        image = new JLabel();
        add(image);

        textArea = buildTextArea();
        JScrollPane textScrollPane = new JScrollPane(textArea);
        textScrollPane.setBorder(null);
        textScrollPane.setOpaque(true);
        add(textScrollPane);

        // Starts hidden and appears only when one of the show methods is called.
        this.setVisible(false);
    }

    private NotificationTextArea buildTextArea() {
        NotificationTextArea textArea = new NotificationTextArea();
        textArea.setWrapStyleWord(true);
        textArea.setLineWrap(true);
        textArea.setOpaque(true);
        textArea.setEditable(false);
        textArea.setFocusable(false);
        textArea.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);

        return textArea;
    }

    public void showSuccessInfo(String message) {
        image.setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/git_success.svg")));
        // Setting the text also recomputes the strip's maximum height through the override in
        // NotificationTextArea.
        textArea.setText(message);
        textArea.setBackground(AccountNotificationStyle.SUCCESS_BACKGROUND_COLOR);
        setVisible(true);
        // Re-lays out the panel after the height limit has changed.
        doLayout();
    }

    public void showWarningInfo(String message) {
        image.setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/git_warning.svg")));
        textArea.setText(message);
        textArea.setBackground(AccountNotificationStyle.WARNING_BACKGROUND_COLOR);
        setVisible(true);
        doLayout();
    }

    public void hideInfo() {
        image.setIcon(null);
        // Clearing the text goes through the same override, so the maximum height is recomputed
        // even while hidden.
        textArea.setText("");
        setVisible(false);
    }

    private class NotificationTextArea extends JTextArea {

        /**
         * Number of text rows the strip may be tall on platforms other than macOS.
         */
        private int COEFFICIENT = 4;
        /**
         * Smaller row count used on macOS. For example, a row height of 16 gives a 32-pixel limit
         * on macOS and a 64-pixel limit elsewhere.
         */
        private int MAC_COEFFICIENT = 2;

        public NotificationTextArea() {
            super();
        }

        // Caps the enclosing panel's height to a fixed number of text rows
        @Override
        public void setText(String text) {
            super.setText(text);
            // Only the height is limited. The width stays at Integer.MAX_VALUE, so layouts can
            // still stretch the strip horizontally.
            AccountNotificationArea.this.setMaximumSize(new Dimension(Integer.MAX_VALUE,
                    getRowHeight() * (UISupport.isMac() ? MAC_COEFFICIENT : COEFFICIENT)));

        }

    }

}
