/*
 * Wraps any Swing component in a transparent BorderLayout panel so it can serve as a form field.
 * When the content is a JFormComponent or a JTextComponent, the value is written to it and read
 * back from it. Otherwise getValue returns the last string passed to setValue. Setting the
 * "component" property swaps the content in place, and setEnabled is passed on to whichever
 * content is current at the time.
 */
package com.eviware.soapui.support.editor.views.xml.outline.support;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.components.JFormComponent;
import com.eviware.x.impl.swing.AbstractSwingXFormField;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * A form field showing any component. The component can be replaced through the "component"
 * property; the value is read from it when it is a form or text component.
 */
public class JComponentFormField extends AbstractSwingXFormField<JPanel> {
    private JComponent content;
    /**
     * Stored on every setValue, but getValue returns it only when the content is neither a form
     * nor a text component.
     */
    private String value;

    public JComponentFormField(JComponent component) {
        super(new SBPanel(new BorderLayout()));
        getComponent().setOpaque(false);
        setContent(component);
    }

    private void setContent(JComponent component) {
        // Clearing the panel first keeps at most one child in it. A null component leaves the
        // panel empty, and getValue then falls back to the stored string.
        getComponent().removeAll();
        content = component;
        if (component != null) {
            getComponent().add(component, BorderLayout.CENTER);
        }
        getComponent().revalidate();
    }

    public JComponent getContent() {
        return content;
    }

    public void setValue(String value) {
        this.value = value;
        if (content instanceof JFormComponent) {
            ((JFormComponent) content).setValue(value);
        } else if (content instanceof JTextComponent) {
            ((JTextComponent) content).setText(value);
        }
    }

    public String getValue() {
        if (content instanceof JFormComponent) {
            return ((JFormComponent) content).getValue();
        } else if (content instanceof JTextComponent) {
            return ((JTextComponent) content).getText();
        }
        return value;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The content can be null after the "component" property is set to null.
        if (content != null) {
            content.setEnabled(enabled);
        }
    }

    @Override
    public void setProperty(String name, Object value) {
        if ("component".equals(name)) {
            // A value that is not a JComponent fails here with a ClassCastException.
            setContent((JComponent) value);
        } else {
            super.setProperty(name, value);
        }
    }
}
