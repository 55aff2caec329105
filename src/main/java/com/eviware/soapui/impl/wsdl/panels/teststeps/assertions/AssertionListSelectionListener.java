package com.eviware.soapui.impl.wsdl.panels.teststeps.assertions;

/**
 * Told when the selection of an AssertionList changes, at its own level or in one of its groups.
 */
@FunctionalInterface
public interface AssertionListSelectionListener {

    /**
     * Called after the selection has changed; the list tells what is selected now.
     */
    void selectionChanged();
}
