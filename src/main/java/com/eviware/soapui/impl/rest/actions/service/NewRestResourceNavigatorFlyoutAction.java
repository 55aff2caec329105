package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.navigator.menu.flyout.SoapUIAddApiElementEvent;

/**
 * Adding a resource from the button in the navigator's flyout of a REST service; records the
 * use of the button.
 */
public class NewRestResourceNavigatorFlyoutAction extends NewRestResourceAction {

    @Override
    public void perform(AbstractRestService service, Object param) {
        Analytics.getAnalyticsManager().trackEvent(new SoapUIAddApiElementEvent("RestResource"));
        super.perform(service, param);
    }
}
