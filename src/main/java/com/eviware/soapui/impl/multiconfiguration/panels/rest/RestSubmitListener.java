package com.eviware.soapui.impl.multiconfiguration.panels.rest;

import com.eviware.soapui.impl.multiconfiguration.panels.MultiConfigurationTestStepDesktopPanel;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.iface.SubmitListener;

/**
 * Hands the submits of a REST API Connection step's request to its editor, which keeps the
 * running submit and shows and logs the response.
 */
public class RestSubmitListener implements SubmitListener {

    private final MultiConfigurationTestStepDesktopPanel panel;

    public RestSubmitListener(MultiConfigurationTestStepDesktopPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean beforeSubmit(Submit submit, SubmitContext context) {
        return panel.beforeRestSubmit(submit);
    }

    @Override
    public void afterSubmit(Submit submit, SubmitContext context) {
        panel.afterRestSubmit(submit);
    }
}
