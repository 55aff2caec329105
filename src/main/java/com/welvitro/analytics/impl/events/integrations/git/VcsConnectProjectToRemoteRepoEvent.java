/*
 * Event reported as integrations.git.VcsConnectProjectToRemoteRepoEvent, with ProductArea sent as
 * a constant name such as TOOLBAR.
 */
package com.welvitro.analytics.impl.events.integrations.git;

import com.welvitro.analytics.api.ActionEvent;
import com.welvitro.analytics.api.ParameterType;

public class VcsConnectProjectToRemoteRepoEvent extends ActionEvent {

    public VcsConnectProjectToRemoteRepoEvent(ParameterType.ProductArea productArea) {
        addParameter("ProductArea", productArea);
    }
}
