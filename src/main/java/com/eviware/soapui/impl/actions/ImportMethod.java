package com.eviware.soapui.impl.actions;

import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.action.SoapUIAction;

/**
 * A way to import an API definition into the workspace, offered among the integrations.
 */
public interface ImportMethod extends Labeled {

    SoapUIAction<Workspace> getImportAction();
}
