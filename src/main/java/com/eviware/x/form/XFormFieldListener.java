/*
 * Hears a field's value changes; the old value may be null.
 */
package com.eviware.x.form;

public interface XFormFieldListener {

    void valueChanged(XFormField sourceField, String newValue, String oldValue);
}
