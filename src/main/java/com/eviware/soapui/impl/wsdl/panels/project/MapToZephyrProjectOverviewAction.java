package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.editor.ProjectMapToZephyrEvent;

/**
 * "Map to Zephyr" from the project overview: the project's Zephyr configuration action, with
 * the use of the overview button recorded before it runs.
 */
public class MapToZephyrProjectOverviewAction extends ProjectZephyrConfigurationAction {

    @Override
    public void perform(WsdlProjectPro project, Object o) {
        Analytics.getAnalyticsManager().trackEvent(new ProjectMapToZephyrEvent());
        super.perform(project, o);
    }
}
