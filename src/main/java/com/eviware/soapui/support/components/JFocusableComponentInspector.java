package com.eviware.soapui.support.components;

import javax.swing.JComponent;

/**
 * An inspector that gives the focus to one of its components when it is activated.
 */
public class JFocusableComponentInspector<T extends JComponent> extends JComponentInspector<T> {
    private final JComponent focusComponent;

    public JFocusableComponentInspector(T component, JComponent focusComponent, String title, String description,
                                        boolean enabled) {
        super(component, title, description, enabled);
        this.focusComponent = focusComponent;
    }

    @Override
    public void activate() {
        focusComponent.requestFocusInWindow();
    }
}
