package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlDelayTestStep;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

import java.awt.BorderLayout;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Editor of a Delay step: the delay in milliseconds, which may hold property expansions.
 */
public class DelayStepDesktopPanel extends ModelItemDesktopPanel<WsdlDelayTestStep>
{
	public DelayStepDesktopPanel( WsdlDelayTestStep testStep )
	{
		super( testStep );
		setLayout( new BorderLayout() );
		SimpleForm form = new SimpleForm();
		JTextField delayField = form.appendTextField( "Delay (ms)", "Delay", "The time this step waits, in milliseconds", 10 );
		delayField.setText( testStep.getDelayString() );
		delayField.getDocument().addDocumentListener( new DocumentListenerAdapter()
		{
			@Override
			public void update( Document document )
			{
				testStep.setDelayString( delayField.getText() );
			}
		} );
		add( form.getPanel(), BorderLayout.NORTH );
	}
}
