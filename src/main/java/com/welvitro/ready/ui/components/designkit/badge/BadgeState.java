/*
 * Lists the six badge states. Each holds a prefix string that starts with "Badge." and ends with a
 * dot, such as the one for SUCCESS.
 */
package com.welvitro.ready.ui.components.designkit.badge;

public enum BadgeState {

    SUCCESS("Badge.success."),
    FAILURE("Badge.failure."),
    IN_PROGRESS("Badge.inProgress."),
    TO_DO("Badge.toDo."),
    PRO("Badge.pro."),
    CANCELED("Badge.canceled.");

    private final String prefix;

    BadgeState(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }
}
