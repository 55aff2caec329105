package com.welvitro.ready.ui.components.designkit.status;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Color states for status labels.
 *
 * <p>Defines the available color states for status labels with background
 * colors for both high and medium emphasis variants. Each state represents
 * a different system status.</p>
 */
public enum StatusState {

    /**
     * Offline status.
     */
    OFFLINE("offline."),

    /**
     * Waiting status.
     */
    WAITING("waiting."),

    /**
     * Active status.
     */
    ACTIVE("active."),

    /**
     * Error status.
     */
    ERROR("error."),

    /**
     * Pending status.
     */
    PENDING("pending.");

    /**
     * Holds only the state part of the key. getStyle adds "statusLabel." in front, so ERROR reads
     * "statusLabel.error.high.background".
     */
    public final String prefix;

    /**
     * Configuration for status color state styling.
     */
    public record StyleConfig(
            Color highColor,
            Color mediumColor
    ) {
    }

    /**
     * Creates a new status state.
     *
     * @param prefix The prefix for this state's default properties
     */
    StatusState(final String prefix) {
        this.prefix = prefix;
    }

    /**
     * Creates a style configuration for this status state.
     *
     * @return The style configuration for this status state
     */
    public StyleConfig getStyle() {
        // Builds a new record on each call from the current UIManager values. A missing key yields
        // null. SBStatusLabel uses highColor both as the HIGH background and as the LOW text
        // color.
        return new StyleConfig(
                UIManager.getColor("statusLabel." + prefix + "high.background"),
                UIManager.getColor("statusLabel." + prefix + "medium.background")
        );
    }

}
