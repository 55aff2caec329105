/*
 * Event reported as environments.AddEnvironment; SetupOption is sent as COPY or EMPTY, and
 * IncludesGraphQL as true or false.
 */
package com.welvitro.analytics.impl.events.environments;

import com.welvitro.analytics.api.ActionEvent;
import com.welvitro.analytics.api.ParameterType;

public class AddEnvironment extends ActionEvent {

    public AddEnvironment(ParameterType.EnvironmentSetupOptions setupOption, boolean includesGraphQL) {
        addParameter("SetupOption", setupOption);
        addParameter("IncludesGraphQL", includesGraphQL);
    }
}
