/*
 * Shows a modal confirmation after a single test case is created, offering to run it or to add
 * data from a file. The run card runs either the first test case or, when runSingleStep is set and
 * that case has exactly one step, just that step through its request panel. Any failure while
 * running is logged, and the dialog is always hidden. The licensed add-data card opens
 * CreateSingleDataSourceDialog only when the suite has test cases. The header uses fixed strings,
 * while the cards read their text from the message bundle.
 */
package com.eviware.soapui.ui.readydialog;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.panels.testcase.ProWsdlTestCaseDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.RestTestRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.ui.readydialog.support.DialogSupport;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.wowwizard.functional.ConfirmCreateDataSourceEvent;
import com.welvitro.analytics.impl.events.wowwizard.functional.ConfirmRunEvent;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;
import com.welvitro.ready.ui.SBLicensedOptionCard;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.optioncard.SBOptionCard;
import com.welvitro.ready.ui.components.designkit.optioncard.SBOptionCardFactory;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SingleTestCaseRunOrDataSourceDialog extends JDialog {
	private static final Dimension DIALOG_SIZE = new Dimension(960, 900);
	private static final String SUCCESS_MESSAGE = "Your functional test was successfully created";
	private static final String NEXT_STEP_QUESTION = "What would you like to do next?";
	private static final MessageSupport messages = MessageSupport.getMessages(SingleTestCaseRunOrDataSourceDialog.class);
	private static final Logger log = LoggerFactory.getLogger(SingleTestCaseRunOrDataSourceDialog.class);

	private final WsdlTestSuite testSuite;
	/**
	 * Fixed at construction; false makes runTestCase always run the whole first test case.
	 */
	private final boolean runSingleStep;

	public SingleTestCaseRunOrDataSourceDialog(final WsdlTestSuite testSuite) {
		// The one-argument form keeps the default of running the full test case.
		this(testSuite, false);
	}

	public SingleTestCaseRunOrDataSourceDialog(final WsdlTestSuite testSuite, final boolean runSingleStep) {
		setPreferredSize(DIALOG_SIZE);

		this.testSuite = testSuite;
		this.runSingleStep = runSingleStep;
		final JPanel mainPanel = new SBPanel(new MigLayout("wrap", "20[grow, fill]20", "24[]8[]0"));
		setContentPane(mainPanel);
		setTitle("Confirmation");
		mainPanel.add(createHeaderPanel());
		mainPanel.add(createOptionsPanel(), "center");

		setIconImages(UISupport.getFrameIcons());
		setLocationRelativeTo(UISupport.getMainFrame());

		setModal(true);
		setResizable(false);
		DialogSupport.addEscapeAction(this);
		pack();
		repaint();
	}

	private JPanel createOptionsPanel() {
		final JPanel optionsPanel = new SBPanel(new MigLayout("", "[fill,grow]12[fill,grow]", "[center]"));

		final SBOptionCard runTestCaseCard = SBOptionCardFactory.createOptionCard(null,
				messages.get("SingleTestCaseRunOrDataSourceDialog.RunTestCase.Label"),
				messages.get("SingleTestCaseRunOrDataSourceDialog.RunTestCase.Description"),
				this::runTestCase);
		final SBLicensedOptionCard addDataCard = new SBLicensedOptionCard(null,
				messages.get("SingleTestCaseRunOrDataSourceDialog.AddData.Label"),
				messages.get("SingleTestCaseRunOrDataSourceDialog.AddData.Description"),
				this::addData, true, StaticLicenseFacade.getLicenseManager(LicensedModule.SoapUIPro), this);

		optionsPanel.add(runTestCaseCard);
		optionsPanel.add(addDataCard);

		return optionsPanel;
	}

	private void addData() {
		// Hidden first, so the new data source dialog does not open on top of this modal one.
		setVisible(false);
		if (!testSuite.getTestCaseList().isEmpty()) {
			UISupport.showDialog(new CreateSingleDataSourceDialog(testSuite));
			// Tracked only when the data source dialog was actually opened.
			Analytics.getAnalyticsManager().trackEvent(new ConfirmCreateDataSourceEvent());
		}
	}

	private void runTestCase() {
		try {
			// The single-step path needs both the flag and exactly one step; with two or more
			// steps the whole test case runs even when the flag is set.
			if (runSingleStep && testSuite.getTestCaseAt(0).getTestStepList().size() == 1) {
				// Relies on the only step opening a RestTestRequestDesktopPanel; any other panel
				// type throws a ClassCastException, which is caught and logged below.
				final RestTestRequestDesktopPanel testCaseDesktopPanel = (RestTestRequestDesktopPanel)
						UISupport.selectAndShow(testSuite.getTestCaseAt(0).getTestStepAt(0));
				// Fires the panel's own run action with a null event, as if its run button had
				// been pressed.
				testCaseDesktopPanel.getRunAction().actionPerformed(null);
			} else {
				final WsdlTestCase testCase = testSuite.getTestCaseAt(0);
				final ProWsdlTestCaseDesktopPanel testCaseDesktopPanel = (ProWsdlTestCaseDesktopPanel) UISupport.selectAndShow(testCase);
				final StringToObjectMap props = new StringToObjectMap();
				// The transaction log opens before the run starts, and the run gets an empty
				// property map.
				testCaseDesktopPanel.showSingleTransactionLog(null, testCase);
				testCase.run(props, true);
			}
			// Reached only when the run starts without throwing, so failed runs record no event.
			Analytics.getAnalyticsManager().trackEvent(new ConfirmRunEvent());
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} finally {
			// Runs whether or not the run succeeded, so the dialog never stays open after the card
			// is clicked.
			setVisible(false);
		}
	}

	private JPanel createHeaderPanel() {
		final JPanel headerPanel = new SBPanel(new MigLayout("fill, wrap", "[]", "[]12[]"));
		headerPanel.add(SBLabelFactory.createDefaultLabelNoUppercase(SUCCESS_MESSAGE)
				.labelSize(LabelSize.H3).build(), "center");
		headerPanel.add(SBLabelFactory.createDefaultLabel(NEXT_STEP_QUESTION)
				.labelSize(LabelSize.H6).build());
		return headerPanel;
	}
}
