/*
 * Extends the HTTP test-request panel so that test properties can be dragged onto the request's
 * header table and its content parameter table. The parent builds the request editor, and a drop
 * target using the link action is then attached to each of those tables that is present. The
 * assertions panel is changed so that selecting an assertion error moves focus to the response
 * editor.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.support.http.HttpRequestContentView;
import com.eviware.soapui.impl.wsdl.panels.assertions.RequestAssertionsPanel;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.dnd.JTableTestPropertyDropTarget;
import com.eviware.soapui.support.editor.inspectors.httpheaders.HttpHeadersInspector;
import com.welvitro.ready.ui.components.designkit.tables.SBTable;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;

import javax.swing.JTable;

public class ProHttpTestRequestDesktopPanel extends HttpTestRequestDesktopPanel
{

	public ProHttpTestRequestDesktopPanel( HttpTestRequestStep modelItem )
	{
		super( modelItem );
	}

	protected ModelItemXmlEditor<?, ?> buildRequestEditor()
	{
		ModelItemXmlEditor<?, ?> editor = super.buildRequestEditor();
		// The inspector is looked up by name and cast; when it is absent the lookup yields null
		// and no drop target is added.
		HttpHeadersInspector headersInspector = ( HttpHeadersInspector )editor.getInspector( "HTTP Headers" );
		if( headersInspector != null )
		{
			SBTable headersTable = headersInspector.getHeadersTable();
			// The drop target is tied to the request, so dropped properties apply to it; link is
			// the default action.
			new DropTarget( headersTable, new JTableTestPropertyDropTarget( getRequest(), headersTable ) )
					.setDefaultActions( DnDConstants.ACTION_LINK );
		}

		// The content view is optional in the same way; its parameter table gets the same kind of
		// drop target.
		HttpRequestContentView requestContentView = ( HttpRequestContentView )editor.getView( "HTTP Content" );
		if( requestContentView != null )
		{
			JTable contentTable = requestContentView.getParamsTable().getParamsTable();
			new DropTarget( contentTable, new JTableTestPropertyDropTarget( getRequest(), contentTable ) )
					.setDefaultActions( DnDConstants.ACTION_LINK );
		}
		return editor;
	}

	protected AssertionsPanel buildAssertionsPanel( Assertable assertable )
	{
		return new RequestAssertionsPanel( assertable )
		{
			// Selecting an error only moves focus to the response editor; the error value itself
			// is not used.
			protected void selectError( com.eviware.soapui.model.testsuite.AssertionError error )
			{
				getResponseEditor().requestFocus();
			}
		};
	}

}
