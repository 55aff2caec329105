package com.welvitro.ready.ui.components.designkit.status;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

/**
 * Emphasis levels for status labels.
 *
 * <p>Defines visual emphasis variants with different font and text color properties:</p>
 * <ul>
 *   <li>{@link #LOW} - Low emphasis</li>
 *   <li>{@link #MEDIUM} - Medium emphasis</li>
 *   <li>{@link #HIGH} - High emphasis</li>
 * </ul>
 */

public enum StatusEmphasis {

    /**
     * Low emphasis.
     */
    LOW("statusLabel.low."),

    /**
     * Medium emphasis.
     */
    MEDIUM("statusLabel.medium."),

    /**
     * High emphasis.
     */
    HIGH("statusLabel.high.");

    /**
     * Prefix of this level's UIDefaults keys. For example, MEDIUM reads "statusLabel.medium.font"
     * and "statusLabel.medium.text.color".
     */
    private final String prefix;

    /**
     * Configuration for emphasis styling.
     */
    public record StyleConfig(
            Font font,
            Color textColor
    ) {
    }

    /**
     * Creates a new emphasis level.
     *
     * @param prefix The prefix for this emphasis's default properties
     */
    StatusEmphasis(final String prefix) {
        this.prefix = prefix;
    }

    /**
     * Creates a style configuration for this emphasis level.
     *
     * @return The style configuration for this emphasis
     */
    public StyleConfig getEmphasis() {
        // Builds a new record on each call from the current UIManager values. A missing key yields
        // null for that component.
        return new StyleConfig(
                UIManager.getFont(prefix + "font"),
                UIManager.getColor(prefix + "text.color")
        );
    }
}
