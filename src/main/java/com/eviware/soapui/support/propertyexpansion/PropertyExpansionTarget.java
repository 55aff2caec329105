package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;

import java.awt.Point;

/**
 * A field that property expansions can be put into, with the model item whose scope the
 * expansions come from.
 */
public interface PropertyExpansionTarget {
    /**
     * Puts the expansion into the field; the point (or null) is where it was dropped.
     */
    void insertPropertyExpansion(PropertyExpansion expansion, Point point);

    /**
     * The current value of the field.
     */
    String getValueForCreation();

    /**
     * Sets the field to the old value followed by the new one and returns the result.
     */
    String appendPropertyExpansionToField(String oldValue, String newValue);

    /**
     * A name for a property created from the field.
     */
    String getNameForCreation();

    ModelItem getContextModelItem();
}
