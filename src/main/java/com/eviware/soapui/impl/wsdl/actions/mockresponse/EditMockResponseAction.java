/*
 * Opens a REST virtual response in an edit dialog: the response is wrapped in a desktop panel,
 * which is placed in a dialog with an OK button and shown.
 */
package com.eviware.soapui.impl.wsdl.actions.mockresponse;

import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.rest.panels.mock.RestMockResponseDesktopPanel;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.ui.readydialog.support.OkButtonDialog;

import javax.swing.SwingUtilities;

@ActionConfiguration( targetType = GenericMockResponse.class )
public class EditMockResponseAction extends AbstractSoapUIAction<GenericMockResponse>
{
	/**
	 * Message bundle looked up through RenameMockResponseAction's class; the constants below are
	 * passed to it as keys.
	 */
	private static final MessageSupport messages = MessageSupport.getMessages( RenameMockResponseAction.class );

	private static final String NAME = "Edit Response";
	private static final String DESCRIPTION = "Edit this response of the virtual service";


	public EditMockResponseAction()
	{
		super( messages.get( NAME ), messages.get( DESCRIPTION ) );
	}

	@Override
	public void perform( GenericMockResponse modelItem, Object param )
	{
		// The panel and dialog are built later on the Swing event thread, so perform returns
		// before the dialog appears.
		SwingUtilities.invokeLater( () -> {
			// Precondition: the model item must be a RestMockResponse for this cast.
			RestMockResponse restMockResponse = ( RestMockResponse )modelItem;
			RestMockResponseDesktopPanel mockResponseDesktopPanel = new RestMockResponseDesktopPanel( restMockResponse );

			OkButtonDialog editDialog = new OkButtonDialog( mockResponseDesktopPanel, "Edit Response" );
			UISupport.showDialog( editDialog );
		} );
	}
}
