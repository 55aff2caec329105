package com.eviware.soapui.impl.actions;

/**
 * Something shown to the user under a label, such as a way to import or discover an API.
 */
public interface Labeled {

    String getLabel();
}
