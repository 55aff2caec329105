/*
 * Kind of smart assertion, sent by its constant name as the Type parameter.
 */
package com.welvitro.analytics.impl.events.editor.assertion;

public enum SmartAssertionType {
    DATA,
    METADATA
}
