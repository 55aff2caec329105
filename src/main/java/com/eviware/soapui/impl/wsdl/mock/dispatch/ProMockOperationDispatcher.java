package com.eviware.soapui.impl.wsdl.mock.dispatch;

import com.welvitro.ready.license.ui.action.StartTrialAction;

import javax.swing.JComponent;

/**
 * A dispatcher whose editor needs a licence: its editor shows a way to start a trial to users
 * without one.
 */
public interface ProMockOperationDispatcher extends MockOperationDispatcher
{
	JComponent getEditorComponent( StartTrialAction startTrialAction );
}
