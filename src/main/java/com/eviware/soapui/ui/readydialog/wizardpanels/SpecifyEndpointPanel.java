/*
 * Wizard step that asks for an endpoint address for a freshly imported GraphQL API and adds it to
 * that service. The imported interfaces are read from the shared context key "__IMPORTED_APIS",
 * and the step shows only when the first of them has interface type "graphql". The text field
 * carries a ghost hint that release detaches before the panel is released.
 */
package com.eviware.soapui.ui.readydialog.wizardpanels;

import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.swing.GhostText;
import com.eviware.soapui.support.swing.JTextComponentPopupMenu;
import com.welvitro.ready.ui.WizardStepPanel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class SpecifyEndpointPanel extends WizardStepPanel
{
	private static final MessageSupport messages = MessageSupport.getMessages( SpecifyEndpointPanel.class );
	/**
	 * Loaded once per class. proceed compares the field text against it so the hint itself is
	 * never taken as an endpoint.
	 */
	private static final String ghostTextHint = messages.get( "SpecifyEndpointPanel.GhostText" );

	private JTextField endpointField;
	private GhostText ghostText;

	public SpecifyEndpointPanel()
	{
		setLayout( GlobalStyles.growFillLayout() );
		// Ready from the start, because an empty endpoint is accepted.
		setReadyToProceed( true );
		doBuild();
	}

	@Override
	public String getStepName()
	{
		return messages.get( "SpecifyEndpointPanel.StepName" );
	}

	@Override
	public boolean proceed()
	{
		String endpoint = endpointField.getText().trim();
		// If the field still holds the ghost hint, the user typed nothing, so the endpoint becomes
		// an empty string.
		if( StringUtils.equals( endpoint, ghostTextHint ) )
		{
			endpoint = "";
		}

		Collection<Interface> interfaces = ( Collection<Interface> )getContext().get( "__IMPORTED_APIS" );
		// Copied into a list so the first imported interface can be fetched by index. Only that
		// first element is checked, and only a GraphQLService receives the endpoint, even when it
		// is empty.
		List abstractInterfaces = new ArrayList( interfaces );
		if( abstractInterfaces.get( 0 ) instanceof GraphQLService )
		{
			( ( GraphQLService )abstractInterfaces.get( 0 ) ).addEndpoint( endpoint );
		}

		return true;
	}

	@Override
	protected Component build()
	{
		JPanel mainPanel = new SBPanel( new MigLayout( "wrap 1", "16[grow, fill]16", "8[]16[]8" ) );
		JLabel descriptionLabel = SBLabelFactory.createDefaultLabel( messages.get( "SpecifyEndpointPanel.Description" ) ).build();
		descriptionLabel.setHorizontalAlignment( SwingConstants.LEFT );

		endpointField = TextFieldFactory.createTextField();
		ghostText = new GhostText( endpointField, ghostTextHint );
		endpointField.setName( "Endpoint" );
		JTextComponentPopupMenu.add( endpointField );

		mainPanel.add( descriptionLabel );
		mainPanel.add( endpointField );

		return mainPanel;
	}

	@Override
	public boolean shouldBeSkipped()
	{
		// The step is shown only when the first imported interface reports type "graphql"; every
		// other type skips it.
		return !( ( AbstractInterface<?> )( ( List<AbstractInterface<?>> )getContext().get( "__IMPORTED_APIS" ) ).get( 0 ) )
				.getInterfaceType().equals( "graphql" );
	}

	@Override
	public void release()
	{
		// ghostText is set only once build has run, so it is checked for null before being
		// detached from the field.
		if( ghostText != null )
		{
			ghostText.delete();
		}
		super.release();
	}
}
