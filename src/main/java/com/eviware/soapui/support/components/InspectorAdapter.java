package com.eviware.soapui.support.components;

import javax.swing.JComponent;

/**
 * Shows any component as an enabled inspector.
 */
public class InspectorAdapter extends JComponentInspector<JComponent> {

    public InspectorAdapter(JComponent component, String title, String description) {
        super(component, title, description, true);
    }
}
