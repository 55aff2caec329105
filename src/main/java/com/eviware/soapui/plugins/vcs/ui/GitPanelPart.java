package com.eviware.soapui.plugins.vcs.ui;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;

import javax.swing.JPanel;

/**
 * One part of the Git panel (state, branch, changes, message, commit and push, ...): it builds its
 * content once and updates it for the selected project; other parts read its data by its id.
 */
public interface GitPanelPart {
    String getId();

    JPanel createContent();

    void updatePanelContent(WsdlProjectPro project);

    Object getData();

    /**
     * Undoes the listeners of the part; parts without any keep this.
     */
    default void release() {
    }
}
