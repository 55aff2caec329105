/*
 * Shows a confirmation question with a confirm and a cancel button and records whether the confirm
 * button was used. ConfirmationDialogBuilder gathers the required title, question and confirm
 * label plus an optional subtitle and fonts, and build hands itself to the private constructor,
 * which copies every value. buildContent adds the subtitle label when one is set, an HTML question
 * pane and the two buttons. ConfirmAction sets confirmed before disposing, so callers read
 * isConfirmed once the dialog has closed. Subclasses can change the question background through
 * getQuestionBackgroundColor.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui.dialogs;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ConfirmationDialog extends ReadyApiBaseDialog {
    private final static int width = 600;
    private final static int height = 200;
    private final String questionText;
    private final String confirmText;
    private final Font subTitleFont;
    private final Font questionTextFont;

    /**
     * Stays false unless ConfirmAction runs; the cancel button does not touch it.
     */
    private boolean confirmed = false;
    private final String subTitle;

    private ConfirmationDialog(ConfirmationDialogBuilder builder, String title) {
        super(title, new Dimension(width, height));

        this.questionText = builder.questionText;
        this.confirmText = builder.confirmText;
        this.subTitle = builder.subTitle;
        this.subTitleFont = builder.subTitleFont;
        this.questionTextFont = builder.questionTextFont;
    }

    @Override
    public JComponent buildContent() {
        // The row spec matches the content: one row for the question alone, or two rows with a
        // 10px gap when a subtitle is present.
        var panel = new SBPanel(new MigLayout("wrap", "20[]20", subTitle == null ? "16[]0" : "16[]10[]0"));

        if (subTitle != null) {
            var subTitleLabel = new JLabel(subTitle);
            // A null font from the builder falls back to the shared semibold subtitle style; the
            // question font below falls back the same way.
            subTitleLabel.setFont(subTitleFont == null ? GlobalStyles.Fonts.createSemiboldSubtitle() : subTitleFont);
            panel.add(subTitleLabel);
        }

        // The question is rendered as HTML, so markup in questionText is interpreted rather than
        // shown literally.
        var textPane = new JEditorPane("text/html", questionText);
        textPane.setOpaque(true);
        textPane.setEditable(false);
        textPane.setFocusable(false);
        textPane.setFont(questionTextFont == null ? GlobalStyles.Fonts.createSemiboldRegular() : questionTextFont);
        textPane.setBackground(getQuestionBackgroundColor());
        textPane.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
        // Makes the HTML pane use the font and foreground set above instead of its default
        // stylesheet values.
        textPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);

        panel.add(textPane);
        // An 8px white strip below the content separates the question from the button area.
        panel.setBorder(BorderFactory.createMatteBorder(0, 0, 8, 0, Color.WHITE));

        // No setText call here, so the confirm button takes its label from ConfirmAction, which is
        // built with confirmText.
        addButton(SBButtonBuilder.createPrimaryButton().setAction(new ConfirmAction()).build());
        addButton(SBButtonBuilder.createSecondaryButton().setAction(new DefaultCancelButtonAction(this)).build());

        return panel;
    }

    protected Color getQuestionBackgroundColor() {
        return GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    private class ConfirmAction extends AbstractAction {
        public ConfirmAction() {
            super(confirmText);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            confirmed = true;
            ConfirmationDialog.this.dispose();
        }

    }

    public static class ConfirmationDialogBuilder {
        private final String title;
        private final String questionText;
        private final String confirmText;
        private String subTitle;
        private Font subTitleFont;
        private Font questionTextFont;

        public ConfirmationDialogBuilder(String title, String questionText, String confirmText) {
            this.title = title;
            this.questionText = questionText;
            this.confirmText = confirmText;
        }

        public ConfirmationDialogBuilder withSubTitleField(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public ConfirmationDialogBuilder withSubTitleFont(Font subTitleFont) {
            this.subTitleFont = subTitleFont;
            return this;
        }

        public ConfirmationDialogBuilder withQuestionTextFont(Font questionTextFont) {
            this.questionTextFont = questionTextFont;
            return this;
        }

        /**
         * Each call creates a new dialog from the builder's current values.
         */
        public ConfirmationDialog build() {
            return new ConfirmationDialog(this, title);
        }
    }
}
