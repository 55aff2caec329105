package com.eviware.soapui.impl.rest.actions.resource;

import com.eviware.soapui.impl.rest.RestResource;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.navigator.menu.flyout.SoapUIAddApiElementEvent;

/**
 * Adding a method from the button in the navigator's flyout of a REST resource; records the use
 * of the button.
 */
public class NewRestMethodNavigatorFlyoutAction extends NewRestMethodAction {

    @Override
    public void perform(RestResource resource, Object param) {
        Analytics.getAnalyticsManager().trackEvent(new SoapUIAddApiElementEvent("RestMethod"));
        super.perform(resource, param);
    }
}
