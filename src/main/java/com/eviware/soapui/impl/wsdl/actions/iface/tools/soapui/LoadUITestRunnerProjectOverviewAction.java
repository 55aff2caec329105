package com.eviware.soapui.impl.wsdl.actions.iface.tools.soapui;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;

/**
 * The LoadTestRunner launched from the project overview: it always works on the whole project
 * (whatever item is selected), so the dialog offers all of the project's load tests and keeps
 * its values with the project.
 */
public class LoadUITestRunnerProjectOverviewAction extends LoadUITestRunnerAction {

    @Override
    public void perform(ModelItem target, Object param) {
        super.perform(ModelSupport.getModelItemProject(target), param);
    }
}
