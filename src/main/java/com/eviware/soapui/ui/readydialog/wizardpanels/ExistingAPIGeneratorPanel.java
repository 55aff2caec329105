/*
 * Wizard step that creates functional tests for one API picked earlier, read from the wizard
 * context key "__SELECTED_API" that ExistingAPIPanel stores. collectSelectedOperations sorts that
 * interface's operations into per-kind lists. countRequests uses those lists to skip the step when
 * there is exactly one request. createTests passes them to WsdlProjectBuilder to build one test
 * case or several, depending on the selected radio card. The first resulting test suite is then
 * selected in the navigator, and a matching run-or-data-source dialog is queued on the Swing event
 * thread.
 */
package com.eviware.soapui.ui.readydialog.wizardpanels;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.graphql.GraphQLOperation;
import com.eviware.soapui.impl.graphql.GraphQLOperationGroup;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rpc.XmlRpcMethod;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.readydialog.MultipleTestCaseRunOrDataSourceDialog;
import com.eviware.soapui.ui.readydialog.SingleTestCaseRunOrDataSourceDialog;
import com.eviware.soapui.ui.readydialog.steps.common.WsdlProjectBuilder;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.wowwizard.functional.ChooseTestsForExistingEvent;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.WizardStepPanel;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.optioncard.SBOptionCard;
import com.welvitro.ready.ui.components.designkit.optioncard.SBOptionCardFactory;
import com.welvitro.ready.ui.components.designkit.optioncard.SBOptionCardGroup;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class ExistingAPIGeneratorPanel extends WizardStepPanel {

	private static final String createTestTitle = "Create Test";
	private static final String groupPrompt = "Select how to group your tests:";

	private static final String singleTestCaseTitle = "Single Test Case";
	private static final String singleTestCaseDescription = "All of your API requests will be contained in one Test Case.";
	private static final String multipleTestCasesTitle = "Multiple Test Cases";
	private static final String multipleTestCasesDescription = "Each of your API requests will have its own Test Case.";

	private SBOptionCardGroup optionCardGroup;

	private SBOptionCard singleTestCaseCard;
	private SBOptionCard multipleTestCasesCard;

	public ExistingAPIGeneratorPanel() {
		setLayout(GlobalStyles.growFillLayout());
		doBuild();
	}

	@Override
	public boolean shouldBeSkipped() {
		if (countRequests() == 1) {
			return true;
		}
		return false;
	}

	@Override
	public String getStepName() {
		return createTestTitle;
	}

	@Override
	public boolean proceed() {
		// Tests are created first. The analytics flag is then true when the step counts as skipped
		// (computed again here) or when the single card is selected.
		createTests();
		Analytics.getAnalyticsManager().trackEvent(
				new ChooseTestsForExistingEvent(shouldBeSkipped() || optionCardGroup.isSelected(singleTestCaseCard)));
		return true;
	}

	@Override
	protected Component build() {
		JPanel optionsPanel = new SBPanel(new MigLayout("wrap", "0[grow, fill]0", "8[]8[]0"));
        Component optionCardsLabel = SBLabelFactory.createDefaultLabel(groupPrompt).labelSize(LabelSize.H6).build();
        optionsPanel.add(optionCardsLabel);
        optionsPanel.add(createOptionCardsPanel());
		return optionsPanel;
	}

	private JPanel createOptionCardsPanel() {
		JPanel optionsPanel = new SBPanel(new MigLayout("fill", "0[grow, fill]16[grow, fill]0", "0[]0"));
		singleTestCaseCard = SBOptionCardFactory.createRadioCard(null, singleTestCaseTitle, singleTestCaseDescription);
		multipleTestCasesCard = SBOptionCardFactory.createRadioCard(null, multipleTestCasesTitle, multipleTestCasesDescription);

		optionCardGroup = new SBOptionCardGroup(new SBOptionCard[]{singleTestCaseCard, multipleTestCasesCard});
		// Any selection change enables proceeding.
		optionCardGroup.setOnSelectionChanged(e -> {
			this.setReadyToProceed(true);
		});
		optionsPanel.add(singleTestCaseCard);
		optionsPanel.add(multipleTestCasesCard);
		return optionsPanel;
	}

	/**
	 * Fills the five caller-supplied lists in place. The raw double cast lets the interface's
	 * operation list be walked as model items so instanceof can route each one. REST resources
	 * marked as webhooks are dropped, as is any operation of a kind not listed here.
	 */
	private void collectSelectedOperations(List<RestResource> selectedResources, List<WsdlOperation> selectedOperations,
								  List<XmlRpcMethod> selectedXmlRpcMethods, List<GraphQLOperationGroup> selectedGraphQlOperationGroups,
								  List<MessageDrivenChannel> selectedMDChannels) {
		for (AbstractWsdlModelItem<?> operation :
				(List<AbstractWsdlModelItem<?>>) (List) ((Interface) getContext().get("__SELECTED_API")).getOperationList()) {
			if (operation instanceof WsdlOperation) {
				selectedOperations.add((WsdlOperation) operation);
			} else if (operation instanceof RestResource && !((RestResource) operation).isWebhook()) {
				selectedResources.add((RestResource) operation);
			} else if (operation instanceof XmlRpcMethod) {
				selectedXmlRpcMethods.add((XmlRpcMethod) operation);
			} else if (operation instanceof GraphQLOperationGroup) {
				selectedGraphQlOperationGroups.add((GraphQLOperationGroup) operation);
			} else if (operation instanceof MessageDrivenChannel) {
				selectedMDChannels.add((MessageDrivenChannel) operation);
			}
		}
	}

	/**
	 * Sums request counts across the collected kinds. GraphQL groups contribute the requests of
	 * every operation in the group, while message-driven channels contribute their operation
	 * count. Example: a GraphQL group with two operations of one request each, plus one channel
	 * with three operations, gives 2 + 3 = 5.
	 */
	private int countRequests() {
		List<RestResource> selectedResources = new ArrayList<>();
		List<WsdlOperation> selectedOperations = new ArrayList<>();
		List<XmlRpcMethod> selectedXmlRpcMethods = new ArrayList<>();
		List<GraphQLOperationGroup> selectedGraphQlOperationGroups = new ArrayList<>();
		List<MessageDrivenChannel> selectedMDChannels = new ArrayList<>();

		collectSelectedOperations(selectedResources, selectedOperations, selectedXmlRpcMethods, selectedGraphQlOperationGroups,
				selectedMDChannels);

		int selectedRequests = 0;
		for (WsdlOperation operation : selectedOperations) {
			selectedRequests += operation.getRequestList().size();
		}
		for (RestResource resource : selectedResources) {
			selectedRequests += resource.getRequestList().size();
		}
		for (XmlRpcMethod xmlRpcOperation : selectedXmlRpcMethods) {
			selectedRequests += xmlRpcOperation.getRequestList().size();
		}
		for (GraphQLOperationGroup graphQlGroup : selectedGraphQlOperationGroups) {
			List<GraphQLOperation> operations = (List<GraphQLOperation>) (List) graphQlGroup.getOperationList();
			for (GraphQLOperation graphQLOperation : operations) {
				selectedRequests += graphQLOperation.getRequestList().size();
			}
		}
		for (MessageDrivenChannel channel : selectedMDChannels) {
			selectedRequests += channel.getOperationList().size();
		}
		return selectedRequests;
	}

	private void createTests() {
		List<RestResource> selectedResources = new ArrayList<>();
		List<WsdlOperation> selectedOperations = new ArrayList<>();
		List<XmlRpcMethod> selectedXmlRpcMethods = new ArrayList<>();
		List<GraphQLOperationGroup> selectedGraphQlOperationGroups = new ArrayList<>();
		List<MessageDrivenChannel> selectedMDChannels = new ArrayList<>();
		// Passed empty to both builder methods; collectSelectedOperations never fills it.
		List selectedOtherInterfaceOperations = new ArrayList<>();

		collectSelectedOperations(selectedResources, selectedOperations, selectedXmlRpcMethods, selectedGraphQlOperationGroups,
				selectedMDChannels);
		WsdlProjectBuilder wsdlProjectBuilder = new WsdlProjectBuilder(getWorkspace());

		// The single-test-case path runs only when the single card is selected; with no card
		// selected, the multiple path runs.
		if (optionCardGroup.isSelected(singleTestCaseCard)) {
			WsdlTestCase testCase = wsdlProjectBuilder.createSingleTestCaseForAllAPI(selectedOperations, selectedResources,
					selectedXmlRpcMethods, selectedGraphQlOperationGroups, selectedMDChannels, selectedOtherInterfaceOperations);
			UISupport.selectAndShow(testCase.getTestSuite());
			showTestDialog(true, testCase.getTestSuite());
		} else {
			List<WsdlTestCase> testCases = wsdlProjectBuilder.createMultipleTestCaseForAllAPI(selectedOperations, selectedResources,
					selectedXmlRpcMethods, selectedGraphQlOperationGroups, selectedMDChannels, selectedOtherInterfaceOperations);
			// Uses the suite of the first created test case for both the navigator selection and
			// the dialog; an empty result list makes getFirst() throw.
			UISupport.selectAndShow(testCases.getFirst().getTestSuite());
			showTestDialog(false, testCases.getFirst().getTestSuite());
		}
	}

	private WorkspaceImpl getWorkspace() {
		return (WorkspaceImpl) ApplicationEnvironment.getWorkspace();
	}

	private void showTestDialog(boolean singleTestCase, WsdlTestSuite testSuite) {
		// Deferred to the Swing event thread rather than shown inline; the grouping is fixed by
		// the argument, not re-read from the cards.
		SwingUtilities.invokeLater(() -> {
			if (singleTestCase) {
				UISupport.showDialog(new SingleTestCaseRunOrDataSourceDialog(testSuite));
			} else {
				UISupport.showDialog(new MultipleTestCaseRunOrDataSourceDialog(testSuite));
			}
		});
	}
}
