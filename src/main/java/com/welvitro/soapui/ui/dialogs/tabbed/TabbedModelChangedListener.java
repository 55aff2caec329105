package com.welvitro.soapui.ui.dialogs.tabbed;

/**
 * Told when the model of a tabbed dialog changes, so the dialog can bring its buttons up to date.
 */
public interface TabbedModelChangedListener {

    void onModelChanged();
}
