/*
 * Provides preset label builders for common looks, each returning an unbuilt SBLabelBuilder so
 * callers can still adjust fields before build(). The default and body-text-neutral-1 presets
 * upper-case their text, while the NoUppercase variants keep it as given. The weight and color
 * presets leave style and size unset, and SBLabel resolves the missing size to MEDIUM.
 */
package com.welvitro.ready.ui.components.designkit.labels;

import java.util.Locale;

import javax.swing.Icon;

import org.apache.commons.lang.StringUtils;

public class SBLabelFactory {

    /**
     * Upper-casing uses the default locale, so results vary by locale; for example, "title"
     * becomes "TİTLE" under Turkish rules. A null text stays null, and the builder then turns it
     * into an empty string.
     */
    public static SBLabelBuilder createDefaultLabel(String text) {
        return new SBLabelBuilder()
            .text(StringUtils.upperCase(text, Locale.getDefault()))
            .labelStyle(LabelStyle.SIMPLE)
            .labelSize(LabelSize.MEDIUM);
    }

    public static SBLabelBuilder createEmptyTextLabel() {
        return new SBLabelBuilder()
            .text("")
            .labelStyle(LabelStyle.SIMPLE)
            .labelSize(LabelSize.MEDIUM);
    }

    public static SBLabelBuilder createDefaultLabelNoUppercase(String text) {
        return new SBLabelBuilder()
            .text(text)
            .labelStyle(LabelStyle.SIMPLE)
            .labelSize(LabelSize.MEDIUM);
    }

    /**
     * Because the text is empty, the tooltip and accessible name of this icon-only label also
     * default to empty unless set.
     */
    public static SBLabelBuilder createLabelWithIcon(Icon icon) {
        return new SBLabelBuilder()
            .icon(icon)
            .text("")
            .labelStyle(LabelStyle.SIMPLE)
            .labelSize(LabelSize.MEDIUM);
    }

    public static SBLabelBuilder createBoldLabel(String labelText) {
        return new SBLabelBuilder()
            .text(labelText)
            .fontWeight(LabelFontWeight.BOLD);
    }

    public static SBLabelBuilder createSemiboldLabel(String labelText) {
        return new SBLabelBuilder()
            .text(labelText)
            .fontWeight(LabelFontWeight.SEMIBOLD);
    }

    public static SBLabelBuilder createExtraBoldLabel(String labelText) {
        return new SBLabelBuilder()
            .text(labelText)
            .fontWeight(LabelFontWeight.EXTRA_BOLD);
    }

    /**
     * Upper-cases its text through createDefaultLabel; the NoUppercase variant keeps the original
     * casing.
     */
    public static SBLabelBuilder createBodyTextNeutral1Label(String labelText) {
        return SBLabelFactory.createDefaultLabel(labelText)
            .foregroundColor(LabelForegroundColor.BODY_TEXT_NEUTRAL_1);
    }

    public static SBLabelBuilder createNoUppercaseBodyTextNeutral1Label(String labelText) {
        return SBLabelFactory.createDefaultLabelNoUppercase(labelText)
            .foregroundColor(LabelForegroundColor.BODY_TEXT_NEUTRAL_1);
    }

    public static SBLabelBuilder createSemiboldBodyTextNeutral1Label(String labelText) {
        return new SBLabelBuilder()
            .text(labelText)
            .fontWeight(LabelFontWeight.SEMIBOLD)
            .foregroundColor(LabelForegroundColor.BODY_TEXT_NEUTRAL_1);
    }

    /**
     * Reuses the semibold neutral-1 preset and only adds the H5 size.
     */
    public static SBLabelBuilder createSemiboldH5BodyTextNeutral1Label(String labelText) {
        return createSemiboldBodyTextNeutral1Label(labelText)
            .labelSize(LabelSize.H5);
    }

    public static SBLabelBuilder createBodyTextNeutral2Label(String labelText) {
        return new SBLabelBuilder()
            .text(labelText)
            .foregroundColor(LabelForegroundColor.BODY_TEXT_NEUTRAL_2);
    }
}
