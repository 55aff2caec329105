package com.welvitro.analytics.impl.events.editor.assertion;

/**
 * Where a smart assertion took its message from.
 */
public enum SmartAssertionLoadSource {
    MANUAL,
    TRANSACTION
}
