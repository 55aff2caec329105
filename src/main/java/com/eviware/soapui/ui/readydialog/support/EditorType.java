package com.eviware.soapui.ui.readydialog.support;

/**
 * What an editor panel edits; its header names it before the item's name.
 */
public enum EditorType {
    Unspecified, ApiRequest, TestStep
}
