/*
 * Extends the plain delete-operation action for the context-menu path with two follow-ups: it
 * posts an asynchronous selection message for the virtual service and records an analytics event
 * with that service's analytics strings.
 */
package com.eviware.soapui.impl.wsdl.actions.mockoperation;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.model.mock.MockOperation;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;

public class DeleteMockOperationFromContextMenuAction extends DeleteMockOperationAction
{
	@Override
	public void perform(MockOperation mockOperation, Object param) {
		super.perform(mockOperation, param);
		EventBus.getEventBus().postAsync(new ModelItemSelectionMessage(mockOperation.getMockService(), mockOperation.getMockService()));
		Analytics.trackAction(ReadyApiActions.REMOVE_VIRT_OPERATION_FROM_CONTEXT_MENU, mockOperation.getMockService().getCompleteAnalyticsStrings());
	}
}
