/*
 * Offers preset multi-line builders: default MEDIUM text, a semibold variant, and notification
 * text at size B3.
 */
package com.welvitro.ready.ui.components.designkit.labels;

public class SBMultilineLabelFactory {

    /**
     * Style and size repeat the builder's own defaults, so in effect this preset only sets the
     * text.
     */
    public static SBMultilineLabelBuilder createDefaultMultilineLabel(String text) {
        return new SBMultilineLabelBuilder()
            .text(text)
            .labelStyle(LabelStyle.SIMPLE)
            .labelSize(LabelSize.MEDIUM);
    }

    public static SBMultilineLabelBuilder createMultilineSemiboldLabel(String text) {
        return new SBMultilineLabelBuilder()
            .text(text)
            .fontWeight(LabelFontWeight.SEMIBOLD)
            .labelStyle(LabelStyle.SIMPLE)
            .labelSize(LabelSize.MEDIUM);
    }

    public static SBMultilineLabelBuilder createNotificationLabel(String text) {
        return new SBMultilineLabelBuilder()
            .text(text)
            .labelStyle(LabelStyle.SIMPLE)
            .labelSize(LabelSize.B3);
    }
}
