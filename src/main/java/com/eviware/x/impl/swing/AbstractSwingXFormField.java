/*
 * Shared base of the Swing form fields. Subclasses supply getValue and setValue and call
 * fireValueChanged when the user changes the component. This class handles enabling, tooltips,
 * listeners, validators and the required check on the wrapped component. validate combines the
 * required check with every registered validator, and addComponentEnabler builds on the listener
 * list.
 */
package com.eviware.x.impl.swing;

import com.eviware.x.form.ValidationMessage;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;
import com.eviware.x.form.XFormFieldValidator;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Base of the Swing form fields: holds the component, the listeners and validators, and the
 * required flag.
 */
public abstract class AbstractSwingXFormField<T extends JComponent> implements XFormField {
    private final T component;
    private final List<XFormFieldListener> listeners = new ArrayList<XFormFieldListener>();
    private final List<XFormFieldValidator> validators = new ArrayList<XFormFieldValidator>();
    private boolean required;
    private String requiredMessage;

    public AbstractSwingXFormField(T component) {
        this.component = component;
    }

    public T getComponent() {
        return component;
    }

    /**
     * Whether the form puts a caption label in front of the component.
     */
    public boolean showLabel() {
        return true;
    }

    public void setEnabled(boolean enabled) {
        getComponent().setEnabled(enabled);
    }

    public boolean isEnabled() {
        return getComponent().isEnabled();
    }

    public void setToolTip(String tooltip) {
        getComponent().setToolTipText(tooltip);
        // The tooltip also becomes the accessible description, so screen readers get the same
        // text.
        getComponent().getAccessibleContext().setAccessibleDescription(tooltip);
    }

    public void addFormFieldListener(XFormFieldListener listener) {
        listeners.add(listener);
    }

    public void removeFormFieldListener(XFormFieldListener listener) {
        listeners.remove(listener);
    }

    public void addFormFieldValidator(XFormFieldValidator validator) {
        validators.add(validator);
    }

    public void removeFormFieldValidator(XFormFieldValidator validator) {
        validators.remove(validator);
    }

    protected void fireValueChanged(String newValue, String oldValue) {
        // Iterates over a copy, so a listener may add or remove listeners while it is being
        // notified.
        for (XFormFieldListener listener : new ArrayList<XFormFieldListener>(listeners)) {
            listener.valueChanged(this, newValue, oldValue);
        }
    }

    public void addComponentEnabler(final XFormField field, final String value) {
        // Sets the other field's state at once, then keeps it in step through a listener; value
        // must not be null. With value "true", for example, the other field is enabled exactly
        // while this field reports "true".
        field.setEnabled(value.equals(getValue()));
        addFormFieldListener((sourceField, newValue, oldValue) -> field.setEnabled(value.equals(newValue)));
    }

    public void setRequired(boolean required, String message) {
        this.required = required;
        this.requiredMessage = message;
    }

    public boolean isRequired() {
        return required;
    }

    public ValidationMessage[] validate() {
        List<ValidationMessage> messages = new ArrayList<ValidationMessage>();
        String value = getValue();
        // The required check comes first and treats whitespace-only values as empty; its message
        // is the one given to setRequired.
        if (required && (value == null || value.trim().length() == 0)) {
            messages.add(new ValidationMessage(requiredMessage, this));
        }
        for (XFormFieldValidator validator : validators) {
            ValidationMessage[] result = validator.validateField(this);
            if (result != null) {
                messages.addAll(List.of(result));
            }
        }
        // No problems gives null, not an empty array.
        return messages.isEmpty() ? null : messages.toArray(new ValidationMessage[messages.size()]);
    }

    public void setProperty(String name, Object value) {
        if ("enabled".equals(name)) {
            // "enabled" needs a Boolean and "preferredSize" a Dimension; any other name is stored
            // as a client property of the component.
            setEnabled((Boolean) value);
        } else if ("preferredSize".equals(name)) {
            getComponent().setPreferredSize((Dimension) value);
        } else {
            getComponent().putClientProperty(name, value);
        }
    }

    public boolean isMultiRow() {
        return false;
    }
}
