package com.eviware.soapui.ui;

/**
 * Posted on the event bus when the user expands or collapses an inspector entry.
 */
public record InspectorStateChangedMessage(InspectorEntry inspectorEntry, boolean expanded) {
}
