package com.eviware.x.form;

public interface XFormTextField extends XFormField {

    /**
     * Sets the width in text columns.
     */
    void setWidth(int columns);
}
