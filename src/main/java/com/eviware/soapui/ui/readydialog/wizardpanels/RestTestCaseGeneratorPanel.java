/*
 * Wizard step that lets the user choose between generating a single test case or several test
 * cases from URLs and HTTP methods gathered by earlier steps. Earlier steps leave values in the
 * shared wizard context under "URLs", "Methods", "SelectedProject" and optionally
 * "InspectionData". proceed reads these values and uses a WsdlProjectBuilder to create a project
 * when none was chosen and to build the test cases. It then selects the new items in the UI and
 * opens a follow-up dialog on the event thread. The step is skipped when exactly one non-blank URL
 * was entered.
 */
package com.eviware.soapui.ui.readydialog.wizardpanels;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.readydialog.MultipleTestCaseRunOrDataSourceDialog;
import com.eviware.soapui.ui.readydialog.SingleTestCaseRunOrDataSourceDialog;
import com.eviware.soapui.ui.readydialog.steps.common.WsdlProjectBuilder;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.wowwizard.functional.ChooseTestsForUrlEvent;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.WizardStepPanel;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.optioncard.SBOptionCard;
import com.welvitro.ready.ui.components.designkit.optioncard.SBOptionCardFactory;
import com.welvitro.ready.ui.components.designkit.optioncard.SBOptionCardGroup;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class RestTestCaseGeneratorPanel extends WizardStepPanel
{
	private static final MessageSupport messages = MessageSupport.getMessages( RestTestCaseGeneratorPanel.class );
	/**
	 * Assigned by createOptionPanel, which runs from build during construction, so these fields
	 * are set before proceed or the dialog code reads them.
	 */
	private SBOptionCardGroup cardGroup;
	private SBOptionCard singleTestCard;
	private SBOptionCard multipleTestCard;

	public RestTestCaseGeneratorPanel()
	{
		setLayout( GlobalStyles.growFillLayout() );
		doBuild();
	}

	private JPanel createOptionPanel()
	{
		JPanel optionPanel = new SBPanel( new MigLayout( "wrap", "0[grow, fill]16[grow, fill]0", "8[]0" ) );

		singleTestCard = SBOptionCardFactory.createRadioCard( null, messages.get( "RestTestCaseGenerator.SingleTestCase.Label" ),
				messages.get( "RestTestCaseGenerator.SingleTestCase.Description" ) );
		multipleTestCard = SBOptionCardFactory.createRadioCard( null, messages.get( "RestTestCaseGenerator.MultipleTestCases.Label" ),
				messages.get( "RestTestCaseGenerator.MultipleTestCases.Description" ) );

		cardGroup = new SBOptionCardGroup( new SBOptionCard[] { singleTestCard, multipleTestCard } );
		// Any selection change marks the step ready, and nothing here sets it back to not ready.
		cardGroup.setOnSelectionChanged( e -> {
			setReadyToProceed( true );
		} );

		optionPanel.add( singleTestCard );
		optionPanel.add( multipleTestCard );

		return optionPanel;
	}

	private void showTestsDialogLater( WsdlTestSuite testSuite )
	{
		// Deferred with invokeLater so the dialog is shown after proceed has returned instead of
		// inside it.
		SwingUtilities.invokeLater( () -> {
			if( cardGroup.isSelected( singleTestCard ) )
			{
				showMultipleTestCaseDialog( testSuite );
			}
			else
			{
				showSingleTestCaseDialog( testSuite );
			}
		} );
	}

	private void showSingleTestCaseDialog( WsdlTestSuite testSuite )
	{
		UISupport.showDialog( new SingleTestCaseRunOrDataSourceDialog( testSuite, true ) );
	}

	private void showMultipleTestCaseDialog( WsdlTestSuite testSuite )
	{
		UISupport.showDialog( new MultipleTestCaseRunOrDataSourceDialog( testSuite ) );
	}

	@Override
	public boolean proceed()
	{
		try
		{
			WsdlProjectBuilder wsdlProjectBuilder = new WsdlProjectBuilder( ( WorkspaceImpl )ApplicationEnvironment.getWorkspace() );

			WsdlProject project = ( WsdlProject )getContext().get( "SelectedProject" );

			// A null "SelectedProject" entry makes the builder create a project from the URI. If
			// that also yields null, no test cases are made, but the analytics event is still sent
			// and the step still returns true.
			WsdlProject selectedProject = project == null ? wsdlProjectBuilder.createProjectFromURI() : project;
			if( selectedProject != null )
			{
				List<String> urls = ( List<String> )getContext().get( "URLs" );
				List<RestRequestInterface.HttpMethod> methods = ( List<RestRequestInterface.HttpMethod> )getContext().get( "Methods" );
				List inspectionDataList = null;
				if( getContext().containsKey( "InspectionData" ) )
				{
					inspectionDataList = ( List )getContext().get( "InspectionData" );
				}
				// Whether the single-test-case card is selected is passed to the builder along
				// with the parallel URL and method lists and any inspection data.
				List<WsdlTestCase> testCases = wsdlProjectBuilder.createTestCasesFromUrls( cardGroup.isSelected( singleTestCard ), selectedProject, urls,
						methods, inspectionDataList );
				if( testCases != null && !testCases.isEmpty() )
				{
					// With one URL, the first test step of the first new case is revealed. With
					// several URLs, the test suite holding the cases is shown instead.
					if( urls.size() == 1 )
					{
						UISupport.selectAndShow( testCases.getFirst().getTestStepAt( 0 ) );
					}
					else
					{
						UISupport.selectAndShow( testCases.getFirst().getTestSuite() );
					}

					applyAssertions( testCases );

					showTestsDialogLater( testCases.getFirst().getTestSuite() );
				}
			}

			// The event flag is true when the step was skipped because there was one URL, or when
			// the single-test-case card was chosen.
			Analytics.getAnalyticsManager()
					.trackEvent( new ChooseTestsForUrlEvent( shouldBeSkipped() || cardGroup.isSelected( singleTestCard ) ) );

			return true;
		}
		catch( Exception ex )
		{
		}
		return false;

	}

	@Override
	public String getStepName()
	{
		return messages.get( "RestTestCaseGeneratorPanel.StepName" );
	}

	@Override
	protected Component build()
	{
		JPanel uiPanel = new SBPanel( new MigLayout( "wrap", "[grow, fill]", "8[]8[grow,fill]0" ) );

		JLabel descriptionLabel = SBLabelFactory.createDefaultLabel( messages.get( "RestTestCaseGenerator.DescriptionLabel" ) )
				.labelSize( LabelSize.H6 ).build();

		uiPanel.add( descriptionLabel, "North" );
		uiPanel.add( createOptionPanel(), "Center" );

		return uiPanel;
	}

	@Override
	public boolean shouldBeSkipped()
	{
		// Counts non-blank URLs and returns false as soon as a second one is found. For example,
		// ["a", " ", "b"] returns false at "b", and ["", "a"] returns true. A missing or non-list
		// value, or a list of only blanks, returns false, so the step is shown.
		Object value = getContext().get( "URLs" );
		if( !( value instanceof List ) )
		{
			return false;
		}
		List<String> urls = ( List<String> )value;
		int count = 0;
		for( String url : urls )
		{
			if( StringUtils.isBlank( url ) )
			{
				continue;
			}
			if( ++count > 1 )
			{
				return false;
			}
		}
		return count == 1;
	}
}
