/*
 * Wizard step that turns APIs imported from a definition into functional tests, grouped into one
 * test case or one per request as chosen on two radio cards. proceed() reads the imported
 * interfaces from the wizard context key "__IMPORTED_APIS" and picks a branch by the type of the
 * first one: WSDL, REST, GraphQL, message-driven or gRPC. When the context also holds
 * "SelectedProject", the interfaces are imported into that project and the project they came from
 * is removed from the workspace. The builder then creates the tests and assertions are applied.
 * showGeneratedTests selects the new suite and queues a run-or-data-source dialog that matches the
 * chosen grouping.
 */
package com.eviware.soapui.ui.readydialog.wizardpanels;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.readydialog.MultipleTestCaseRunOrDataSourceDialog;
import com.eviware.soapui.ui.readydialog.SingleTestCaseRunOrDataSourceDialog;
import com.eviware.soapui.ui.readydialog.steps.common.WsdlProjectBuilder;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.wowwizard.functional.ChooseTestsForDefinitionEvent;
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
import java.util.Collection;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class DefinitionTestCaseGeneratorPanel extends WizardStepPanel {

	private static final String singleTestCaseTitle = "Single Test Case";
	private static final String singleTestCaseDescription = "All of your API requests will be contained in one Test Case.";
	private static final String multipleTestCasesTitle = "Multiple Test Cases";
	private static final String multipleTestCasesDescription = "Each of your API requests will have its own Test Case.";

	private static final String createTestTitle = "Create Test";
	private static final String createTestErrorMessage = "Unable to create a test from a definition.";

	private static final String groupPrompt = "Select how to group your tests:";

	/**
	 * Group holding the two radio cards; its selection decides single versus multiple test cases,
	 * both when tests are generated and when the follow-up dialog is picked.
	 */
	private SBOptionCardGroup optionCardGroup;

	private SBOptionCard singleTestCaseCard;
	private SBOptionCard multipleTestCasesCard;

	public DefinitionTestCaseGeneratorPanel() {
		setLayout((GlobalStyles.growFillLayout()));
		doBuild();
	}

	/**
	 * Builds the two radio cards in a two-column row with a 16-pixel gap and assigns the card and
	 * group fields that proceed() and showGeneratedTests() later query.
	 */
	private JPanel createOptionCardsPanel() {
		JPanel optionsPanel = new SBPanel(new MigLayout("fill", "[grow, fill]16[grow, fill]", ""));
		singleTestCaseCard = SBOptionCardFactory.createRadioCard(null, singleTestCaseTitle, singleTestCaseDescription);
		multipleTestCasesCard = SBOptionCardFactory.createRadioCard(null, multipleTestCasesTitle, multipleTestCasesDescription);
		optionCardGroup = new SBOptionCardGroup(new SBOptionCard[]{singleTestCaseCard, multipleTestCasesCard});
		// Any change of card selection marks the step ready to proceed; nothing in this class sets
		// it back to false.
		optionCardGroup.setOnSelectionChanged(e -> {
			setReadyToProceed(true);
		});
		optionsPanel.add(singleTestCaseCard);
		optionsPanel.add(multipleTestCasesCard);
		return optionsPanel;
	}

	private WorkspaceImpl getWorkspace() {
		return (WorkspaceImpl) ApplicationEnvironment.getWorkspace();
	}

	/**
	 * Does nothing for a null or empty list. Otherwise all created test cases are taken to share
	 * the suite of the first one, which is selected in the navigator and passed to the dialog.
	 */
	private void showGeneratedTests(List<WsdlTestCase> createdTestCases) {
		if (createdTestCases == null || createdTestCases.isEmpty()) {
			return;
		}
		UISupport.selectAndShow(createdTestCases.getFirst().getTestSuite());
		// Queues the dialog on the Swing event thread instead of opening it inline; the card
		// selection is read again when the queued task runs.
		SwingUtilities.invokeLater(() -> {
			if (optionCardGroup.isSelected(singleTestCaseCard)) {
				showSingleTestCaseDialog(createdTestCases.getFirst().getTestSuite());
			} else {
				showMultipleTestCaseDialog(createdTestCases.getFirst().getTestSuite());
			}
		});
	}

	private void showSingleTestCaseDialog(WsdlTestSuite testSuite) {
		UISupport.showDialog(new SingleTestCaseRunOrDataSourceDialog(testSuite));
	}

	private void showMultipleTestCaseDialog(WsdlTestSuite testSuite) {
		UISupport.showDialog(new MultipleTestCaseRunOrDataSourceDialog(testSuite));
	}

	@Override
	public String getStepName() {
		return createTestTitle;
	}

	@Override
	public boolean proceed() {
		List<WsdlTestCase> createdTestCases;
		// Declared outside the try so the catch can remove whatever project had been assigned
		// before a failure.
		WsdlProject project = null;
		WsdlProject selectedProject = (WsdlProject) getContext().get("SelectedProject");

		try {
			Collection<Interface> importedAPIs = (Collection<Interface>) getContext().get("__IMPORTED_APIS");
			List<Interface> interfaces = new ArrayList<>(importedAPIs);

			WsdlProjectBuilder wsdlProjectBuilder = new WsdlProjectBuilder(getWorkspace());

			// Read once here and passed to every builder call below.
			boolean createSingleTestCase = optionCardGroup.isSelected(singleTestCaseCard);

			// Only the first interface's type chooses the branch, and only the WSDL branch uses
			// the rest of the list; the other branches generate tests for the first interface
			// alone. If the first interface matches none of the five types, no tests are created
			// but the analytics event is still sent.
			if (interfaces.getFirst() instanceof WsdlInterface) {
				WsdlInterface[] wsdlInterfaces = (WsdlInterface[]) interfaces.toArray(new WsdlInterface[interfaces.size()]);
				WsdlProject currentProject;
				// The source project is captured before the loop, because the loop overwrites each
				// array entry with the interface that project.importInterface returns; the
				// original project must still be known so it can be removed afterwards.
				if (selectedProject != null) {
					currentProject = wsdlInterfaces[0].getProject();
					project = selectedProject;
					for (int i = 0; i < wsdlInterfaces.length; i++) {
						wsdlInterfaces[i] = (WsdlInterface) project.importInterface(wsdlInterfaces[i], true, true);
					}
					// Removes the source project only after all interfaces have been imported into
					// the selected project.
					ApplicationEnvironment.getWorkspace().removeProject(currentProject);
				} else {
					project = wsdlInterfaces[0].getProject();
				}
				// project is null here only when no project was selected and the first interface
				// reports none; in that case no tests are generated.
				if (project != null) {
					var selectedOperations = wsdlProjectBuilder.getOperationsForTest(wsdlInterfaces);
					createdTestCases = wsdlProjectBuilder.createWsdlFunctionalTests(createSingleTestCase, selectedOperations);
					applyAssertions(createdTestCases);
					showGeneratedTests(createdTestCases);
				}
			} else if (interfaces.getFirst() instanceof AbstractRestService) {
				AbstractRestService restService;
				WsdlProject currentProject;
				// In the selected-project case, restService is replaced by the interface that
				// importInterface returns, so the resources and tests below come from that
				// returned interface.
				if ((restService = (AbstractRestService) interfaces.getFirst()) != null) {
					if (selectedProject == null) {
						project = restService.getProject();
					} else {
						currentProject = restService.getProject();
						project = selectedProject;
						restService = (AbstractRestService) project.importInterface(restService, true, true);
						ApplicationEnvironment.getWorkspace().removeProject(currentProject);
					}
					if (project != null) {
						var selectedResources = wsdlProjectBuilder.getResourcesForTests(restService);
						createdTestCases = wsdlProjectBuilder.createRESTFunctionalTests(createSingleTestCase, restService, selectedResources);
						applyAssertions(createdTestCases);
						showGeneratedTests(createdTestCases);
					}
				}
			} else if (interfaces.getFirst() instanceof GraphQLService) {
				GraphQLService graphQLService;
				WsdlProject currentProject;
				if ((graphQLService = (GraphQLService) interfaces.getFirst()) != null) {
					if (selectedProject == null) {
						project = graphQLService.getProject();
					} else {
						currentProject = graphQLService.getProject();
						project = selectedProject;
						graphQLService = (GraphQLService) project.importInterface(graphQLService, true, true);
						ApplicationEnvironment.getWorkspace().removeProject(currentProject);
					}
					if (project != null) {
						var selectedChannels = wsdlProjectBuilder.getOperationGroupsForTest(graphQLService);
						createdTestCases = wsdlProjectBuilder.createGraphQLFunctionalTests(createSingleTestCase, selectedChannels);
						applyAssertions(createdTestCases);
						showGeneratedTests(createdTestCases);
					}
				}
			} else if (interfaces.getFirst() instanceof MessageDrivenService) {
				MessageDrivenService mdService;
				WsdlProject currentProject;
				if ((mdService = (MessageDrivenService) interfaces.getFirst()) != null) {
					if (selectedProject == null) {
						project = mdService.getProject();
					} else {
						currentProject = mdService.getProject();
						project = selectedProject;
						mdService = (MessageDrivenService) project.importInterface(mdService, true, true);
						ApplicationEnvironment.getWorkspace().removeProject(currentProject);
					}
					if (project != null) {
						var selectedChannels = wsdlProjectBuilder.getMessageDrivenChannelsForTest(mdService);
						createdTestCases = wsdlProjectBuilder.createMessageDrivenFunctionalTests(createSingleTestCase, selectedChannels);
						applyAssertions(createdTestCases);
						showGeneratedTests(createdTestCases);
					}
				}
			} else if (interfaces.getFirst() instanceof GrpcService) {
				GrpcService grpcService;
				WsdlProject currentProject;
				if ((grpcService = (GrpcService) interfaces.getFirst()) != null) {
					if (selectedProject == null) {
						project = grpcService.getProject();
					} else {
						currentProject = grpcService.getProject();
						project = selectedProject;
						project.importInterface((AbstractInterface) grpcService, true, true);
						ApplicationEnvironment.getWorkspace().removeProject(currentProject);
					}
					if (project != null) {
						var selectedOperations = wsdlProjectBuilder.getOperationsForTest(grpcService);
						createdTestCases = wsdlProjectBuilder.createGrpcFunctionalTests(createSingleTestCase, selectedOperations);
						applyAssertions(createdTestCases);
						showGeneratedTests(createdTestCases);
					}
				}
			}
			// Sent after whichever branch ran, even when none matched, but not reached when an
			// exception jumps to the catch.
			Analytics.getAnalyticsManager().trackEvent(new ChooseTestsForDefinitionEvent(createSingleTestCase));
		} catch (Exception e) {
			UISupport.showErrorMessage(createTestErrorMessage);
			// Depending on the branch taken, project is either the selected project or the one the
			// interfaces came from.
			if (project != null) {
				getWorkspace().removeProject(project);
			}
		}
		return true;
	}

	@Override
	protected Component build() {
		// Single full-width column with no side insets; the prompt label wraps so the cards panel
		// starts on the next row.
		JPanel optionsPanel = new SBPanel(new MigLayout("fillx", "0[grow, fill]0", ""));
		Component optionCardsLabel = SBLabelFactory.createDefaultLabel(groupPrompt).labelSize(LabelSize.H6).build();
		optionsPanel.add(optionCardsLabel, "wrap, pad 0 5 0 0");
		optionsPanel.add(createOptionCardsPanel(), "growx");
		return optionsPanel;
	}
}
