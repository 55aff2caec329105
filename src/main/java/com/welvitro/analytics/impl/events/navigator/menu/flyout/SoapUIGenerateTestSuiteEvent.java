/*
 * ActionEvent whose constructor passes the API type to addParameter under the key ApiType.
 */
package com.welvitro.analytics.impl.events.navigator.menu.flyout;

import com.welvitro.analytics.api.ActionEvent;

public class SoapUIGenerateTestSuiteEvent extends ActionEvent {

    public SoapUIGenerateTestSuiteEvent(String apiType) {
        addParameter("ApiType", apiType);
    }
}
