package com.eviware.soapui.support.walkthrough;

/**
 * How far the user has got with a feature of a walkthrough checklist.
 */
public enum FeatureState {
    UNCHECKED, SELECTED, CHECKED
}
