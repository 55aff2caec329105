/*
 * An immutable outcome of a validation: ok() is valid with a null tooltip, and error() is invalid
 * and carries the tooltip message given to it.
 */
package com.welvitro.ready.ui.components.designkit.tables;

public class SBValidationResult {
    private final boolean valid;
    private final String tooltip;

    private SBValidationResult(boolean valid, String tooltip) {
        this.valid = valid;
        this.tooltip = tooltip;
    }

    public static SBValidationResult ok() {
        return new SBValidationResult(true, null);
    }

    public static SBValidationResult error(String tooltip) {
        return new SBValidationResult(false, tooltip);
    }

    public boolean isValid() {
        return valid;
    }

    public String getTooltip() {
        return tooltip;
    }
}
