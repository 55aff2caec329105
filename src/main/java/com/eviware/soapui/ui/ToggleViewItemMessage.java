package com.eviware.soapui.ui;

import java.util.Objects;

/**
 * Posted on the event bus to show or hide a part of the main window (the navigator, the
 * inspectors, the properties); selected tells whether its view item is now checked.
 */
public class ToggleViewItemMessage {
    private final String name;
    private final boolean selected;

    public ToggleViewItemMessage(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ToggleViewItemMessage other && name.equals(other.name) && selected == other.selected;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, selected);
    }
}
