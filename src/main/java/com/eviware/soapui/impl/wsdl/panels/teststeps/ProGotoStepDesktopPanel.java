/*
 * Adds a button to the goto-step panel that fills the condition expression with an XPath picked
 * from a response. The button is made while the target toolbar is built and is switched on and off
 * together with the other edit components. When clicked, it finds the nearest earlier
 * request-sending step, takes that step's last response as XML, and opens a node selection dialog
 * seeded with the current expression.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlGotoTestStep;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.testsuite.SamplerTestStep;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodePathSelectDialog;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

public class ProGotoStepDesktopPanel extends GotoStepDesktopPanel
{
	/**
	 * Has no initializer, so a value assigned during the super constructor is not reset
	 * afterwards.
	 */
	private JButton selectXPathButton;

	public ProGotoStepDesktopPanel( WsdlGotoTestStep testStep )
	{
		super( testStep );
		// selectXPathButton is only assigned in buildTargetToolbar, so that must have run inside
		// the super constructor for a real button to be registered here.
		getComponentEnabler().add( selectXPathButton );
	}

	@Override
	protected JXToolBar buildTargetToolbar()
	{
		JXToolBar toolbar = super.buildTargetToolbar();

		toolbar.addRelatedGap();

		selectXPathButton = UISupport.createToolbarButton( new SelectXPathAction() );
		// Starts disabled and stays so until enableEditComponents turns it on.
		selectXPathButton.setEnabled( false );
		toolbar.addFixed( selectXPathButton );

		return toolbar;
	}

	protected void enableEditComponents( boolean enabled )
	{
		super.enableEditComponents( enabled );

		selectXPathButton.setEnabled( enabled );
	}

	private class SelectXPathAction extends AbstractAction
	{
		public SelectXPathAction()
		{
			putValue( SMALL_ICON, ImagePath.themed( "/select_xpath.gif" ) );
			putValue( SHORT_DESCRIPTION, "Selects the dispatch xpath from the last response" );
		}

		public void actionPerformed( ActionEvent e )
		{
			// Does nothing when no condition is selected, since the picked XPath has nowhere to
			// go.
			if( getCurrentCondition() == null )
				return;

			WsdlGotoTestStep gotoStep = ( WsdlGotoTestStep )getModelItem();
			// Searches backward from this goto step for the nearest earlier SamplerTestStep.
			SamplerTestStep testStep = ( SamplerTestStep )gotoStep.getTestCase().findPreviousStepOfType( gotoStep,
					SamplerTestStep.class );

			if( testStep != null )
			{
				Response response = testStep.getTestRequest().getResponse();

				// With no response, content is null.
				String content = response == null ? null : response.getContentAsXml();

				if( XmlUtils.seemsToBeXml( content ) )
				{
					Analytics.trackAction( ReadyApiActions.NODE_PATH_SELECT_DIALOG_OPENED_SOAPUI_MODULE,
							"PathLanguage", PathLanguage.XPATH.toString(),
							"Source", "GotoStepDesktopPanel" );

					// The dialog opens on the current condition's expression; a null result means
					// no node was chosen, and the expression is then left unchanged.
					String xpath = NodePathSelectDialog.selectNodePath( "Select XPath",
							"Select node for conditional goto", content,
							getCurrentCondition().getExpression(), PathLanguage.XPATH );

					if( xpath != null )
						getExpressionArea().setText( xpath );
				}
				else
				{
					UISupport.showErrorMessage( "Missing response in previous request step [" + testStep.getName()
							+ "]" );
				}
			}
			else
			{
				UISupport.showErrorMessage( "Missing previous request step" );
			}
		}
	}
}
