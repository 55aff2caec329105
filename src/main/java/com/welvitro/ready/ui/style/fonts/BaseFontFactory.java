package com.welvitro.ready.ui.style.fonts;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.Map;

/**
 * Makes the fonts of the user interface in the font family of the platform. A family the system
 * lacks falls back to the logical Dialog font.
 */
public abstract class BaseFontFactory {
    private static final int DEFAULT_SIZE = 12;
    /**
     * Weights from 100 up are CSS weights, where 400 is regular; smaller ones are TextAttribute
     * weights, where 1.0 is regular.
     */
    private static final float CSS_WEIGHT_MINIMUM = 100f;
    private static final float CSS_REGULAR_WEIGHT = 400f;

    protected abstract String getFamily();

    public static Font createCustomFont(String family, float weight, int size) {
        float textWeight = weight >= CSS_WEIGHT_MINIMUM ? weight / CSS_REGULAR_WEIGHT : weight;
        return new Font(Map.of(TextAttribute.FAMILY, family, TextAttribute.WEIGHT, textWeight,
                TextAttribute.SIZE, (float) size));
    }

    private Font create(float weight, int size) {
        return createCustomFont(getFamily(), weight, size);
    }

    public Font createRegular() {
        return createRegular(DEFAULT_SIZE);
    }

    public Font createRegular(int size) {
        return create(TextAttribute.WEIGHT_REGULAR, size);
    }

    public Font createItalic() {
        return createItalic(DEFAULT_SIZE);
    }

    public Font createItalic(int size) {
        return createRegular(size).deriveFont(Map.of(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE));
    }

    public Font createSemibold() {
        return createSemibold(DEFAULT_SIZE);
    }

    public Font createSemibold(int size) {
        return create(TextAttribute.WEIGHT_SEMIBOLD, size);
    }

    public Font createBold() {
        return createBold(DEFAULT_SIZE);
    }

    public Font createBold(int size) {
        return create(TextAttribute.WEIGHT_BOLD, size);
    }
}
