/*
 * Builds a single-field form for a delay step and copies each edit of the field back to the step
 * as raw text.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlDelayTestStep;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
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
		// The field starts from the stored string rather than a number, so non-numeric text is
		// shown as written. The 10 is only the column width.
		JTextField delayField = new JTextField( testStep.getDelayString(), 10 );
		delayField.setToolTipText( "The time this step waits, in milliseconds" );
		delayField.getDocument().addDocumentListener( new DocumentListenerAdapter()
		{
			@Override
			public void update( Document document )
			{
				// Runs on each document change, so the step is updated keystroke by keystroke, and
				// this panel does no parsing or validation.
				testStep.setDelayString( delayField.getText() );
			}
		} );
		JPanel form = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		form.add( new JLabel( "Delay (ms):" ) );
		form.add( delayField );
		add( form, BorderLayout.NORTH );
	}
}
