/*
 * Wizard step that offers response assertions for a new functional test and hands the user's
 * choices to later steps through the shared wizard context. On each display it rebuilds the list
 * of assertion items. The list depends on the chosen option and, for a definition, on the kind of
 * the first imported API. When revisited, the list copies settings from items saved earlier under
 * "Assertions". proceed saves every item under that key once all selected items validate, and
 * beforeBack removes the key.
 */
package com.eviware.soapui.ui.readydialog.wizardpanels;

import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.readydialog.wizardpanels.wizardassertions.CommonAssertionItem;
import com.eviware.soapui.ui.readydialog.wizardpanels.wizardassertions.HTTPValidStatusCodesItem;
import com.eviware.soapui.ui.readydialog.wizardpanels.wizardassertions.NotSOAPFaultAssertionItem;
import com.eviware.soapui.ui.readydialog.wizardpanels.wizardassertions.ResponseSLAAssertionItem;
import com.eviware.soapui.ui.readydialog.wizardpanels.wizardassertions.SchemaComplianceAssertionItem;
import com.eviware.soapui.ui.readydialog.wizardpanels.wizardassertions.SwaggerComplianceAssertionItem;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.wowwizard.functional.ChooseAssertionForDefinitionEvent;
import com.welvitro.analytics.impl.events.wowwizard.functional.ChooseAssertionsForUrlEvent;
import com.welvitro.ready.ui.WizardStepPanel;
import com.welvitro.ready.ui.actions.file.QuickCreateFunctionalTestAction;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

public class AssertionsPanel extends WizardStepPanel {
	private static final MessageSupport messages = MessageSupport.getMessages(AssertionsPanel.class);
	/**
	 * Items shown on the current display. They are rebuilt by the build methods, saved by proceed
	 * and matched by class in restoreFromContext.
	 */
	private List<CommonAssertionItem> assertionItems = new ArrayList<>();
	private JPanel contentPanel;
	private final String definitionOption;
	/**
	 * Stays null until a list has been built. resetItems treats a non-null value as a sign that
	 * the items from an earlier display need clearing.
	 */
	private JPanel assertionsListPanel = null;

	public AssertionsPanel(String definitionOption) {
		this.definitionOption = definitionOption;
		setLayout(GlobalStyles.growFillLayout());
		doBuild();
	}

	@Override
	public void onDisplay() {
		// Cleared first so repeated displays replace the list rather than stacking a second copy.
		contentPanel.removeAll();

		if (definitionOption.equals(QuickCreateFunctionalTestAction.DEFINITION_OPTION)) {
			// Only the first imported API decides the assertions, and an empty collection would
			// fail at get(0).
			Collection<Interface> interfaces = (Collection<Interface>) getContext().get("__IMPORTED_APIS");
			Interface importedInterface = new ArrayList<>(interfaces).get(0);

			if (importedInterface instanceof WsdlInterface) {
				contentPanel.add(buildWsdlAssertions());
			} else if (importedInterface instanceof AbstractRestService) {
				if(isSwaggerDefinition(importedInterface)){
					contentPanel.add(buildComplianceAssertions(ComplianceAssertionType.SWAGGER));
				} else {
					contentPanel.add(buildComplianceAssertions(ComplianceAssertionType.GENERAL));
				}
			} else if(importedInterface instanceof GraphQLService){
				contentPanel.add(buildComplianceAssertions(ComplianceAssertionType.GRAPHQL));
			}
		} else if (definitionOption.equals(QuickCreateFunctionalTestAction.REST_URL_OPTION)) {
			contentPanel.add(buildRestUrlAssertions());
		}
	}

	/**
	 * Returns true only for a RestServiceEx whose definition type equals one of the two
	 * specification identifiers checked below.
	 */
	private boolean isSwaggerDefinition(Interface importedInterface){
		if(!(importedInterface instanceof RestServiceEx)){
			return false;
		}
		RestServiceEx restService = ((RestServiceEx)importedInterface);
		if(!(restService.getDefinitionType().equals("https://swagger.io/swagger2/specification") ||
				restService.getDefinitionType().equals("https://swagger.io/openapiv3/specification"))){
			return false;
		}
		return true;
	}

	private enum ComplianceAssertionType{
		GENERAL, SWAGGER, GRAPHQL
	}

	@Override
	public boolean isReadyToProceed() {
		return true;
	}

	@Override
	public String getStepName() {
		return messages.get("AssertionsPanel.StepName");
	}

	@Override
	public void beforeBack() {
		if (getContext().containsKey("Assertions")) {
			getContext().remove("Assertions");
		}
	}

	@Override
	public boolean proceed() {
		boolean anyAssertionsSelected = false;
		boolean assertionParametersValid = true;
		List<CommonAssertionItem> containerToSave = new ArrayList<>();

		for (CommonAssertionItem assertionItem : assertionItems) {
			// All items are kept, selected or not, so a later visit can restore each item's
			// selected flag as well as its values.
			containerToSave.add(assertionItem);
			if (!assertionItem.isSelected()) {
				continue;
			}
			anyAssertionsSelected = true;
			if (!assertionItem.verifyParams()) {
				assertionParametersValid = false;
			}
		}

		if (assertionParametersValid) {
			getContext().put("Assertions", containerToSave);
		}

		// The analytics event is sent whether or not validation passed, and records only whether
		// any item was selected.
		if (definitionOption.equals(QuickCreateFunctionalTestAction.DEFINITION_OPTION)) {
			Analytics.getAnalyticsManager().trackEvent(new ChooseAssertionForDefinitionEvent(anyAssertionsSelected));
		} else if (definitionOption.equals(QuickCreateFunctionalTestAction.REST_URL_OPTION)) {
			Analytics.getAnalyticsManager().trackEvent(new ChooseAssertionsForUrlEvent(anyAssertionsSelected));
		}

		return assertionParametersValid;
	}

	@Override
	public boolean shouldBeSkipped() {
		return assertionItems.size() <= 0;
	}

	/**
	 * Initial layout: a heading docked north and an empty content panel, filled later by
	 * onDisplay, docked in the centre.
	 */
	protected Component build() {
		contentPanel = new SBPanel(new MigLayout("", "0[grow,fill]0", "0[grow,fill]0"));
		contentPanel.add(createEmptyPanel());

		MigLayout migLayout = new MigLayout("", "0[grow,fill]0", "0[]0");
		MigLayout contentMigLayout = new MigLayout("", "0[grow,fill]0", "0[grow,fill]0");
		JPanel mainPanel = new SBPanel(contentMigLayout);
		JPanel mainTestAssetsPanel = new SBPanel(migLayout);
		mainTestAssetsPanel.add(SBLabelFactory.createDefaultLabel(messages.get("AssertionsPanel.ChooseAssertions.Label"))
				.labelSize(LabelSize.H6).build());
		mainPanel.add(mainTestAssetsPanel, "dock north");
		mainPanel.add(contentPanel, "dock center");

		return mainPanel;
	}

	private JPanel createEmptyPanel() {
		resetItems();
		return new SBPanel();
	}

	/**
	 * Clears the items only after a list has been built. The first call leaves the still-empty
	 * list untouched.
	 */
	private void resetItems() {
		/*if assertionsListPanel is already created this means that this panel was already visited*/
		if (assertionsListPanel != null) {
			assertionItems.clear();
			assertionsListPanel = null;
		}
	}

	/**
	 * The outer panel is stored in assertionsListPanel, which marks the step as built. Each item's
	 * component is added to an inner panel, whose final name is "assertionsPanel".
	 */
	private JPanel buildAssertionsList() {
		assertionsListPanel = new SBPanel();
		assertionsListPanel.setLayout(new MigLayout("wrap 1, left", "0[grow, fill]0", "0[]0"));

		JPanel assertionListPanel = new SBPanel();
		assertionListPanel.setName("assertionsListPanel");
		assertionListPanel.setLayout(new MigLayout("wrap 1, left", "0[grow, fill]0", "8[]0"));
		assertionsListPanel.add(assertionListPanel);

		assertionListPanel.setName("assertionsPanel");

		for (CommonAssertionItem assertionItem : assertionItems) {
			JPanel assertionPanel = assertionItem.getComponent();
			assertionPanel.setBackground(UIManager.getColor("Panel.highlight"));
			assertionListPanel.add(assertionPanel);
		}

		return assertionsListPanel;
	}

	/**
	 * Runs after the list is built, so it updates items whose components are already on screen.
	 */
	private void restoreFromContext() {
		if (!getContext().containsKey("Assertions")) {
			return;
		}
		List<CommonAssertionItem> container = (List<CommonAssertionItem>) getContext().get("Assertions");

		for (CommonAssertionItem newItem : assertionItems) {
			for (CommonAssertionItem containerItem : container) {
				// Items are matched by exact class. If the saved list held two items of one class,
				// the later one's values would win.
				if (newItem.getClass() == containerItem.getClass()) {
					newItem.copyFrom(containerItem);
					newItem.setSelected(containerItem.isSelected());
				}
			}
		}
	}

	/**
	 * WSDL interfaces get the same status code, schema and SLA items as a general REST service,
	 * plus Not SOAP Fault.
	 */
	private JPanel buildWsdlAssertions() {
		resetItems();
		assertionItems.add(new HTTPValidStatusCodesItem("Valid HTTP Status Codes"));
		assertionItems.add(new SchemaComplianceAssertionItem("Schema Compliance"));
		assertionItems.add(new ResponseSLAAssertionItem("Response SLA Assertion"));
		assertionItems.add(new NotSOAPFaultAssertionItem("Not SOAP Fault"));

		JPanel assertionsList = buildAssertionsList();

		restoreFromContext();

		return assertionsList;
	}

	private JPanel buildComplianceAssertions(ComplianceAssertionType type){
		resetItems();
		assertionItems.add(new HTTPValidStatusCodesItem("Valid HTTP Status Codes"));

		switch(type){
			case GENERAL:
				assertionItems.add(new SchemaComplianceAssertionItem("Schema Compliance"));
				break;
			// SWAGGER is the last case, so no break is needed. This case expects the context to
			// hold "__DEFINITION_URL".
			case SWAGGER:
				assertionItems.add(new SwaggerComplianceAssertionItem("Swagger Compliance Assertion",
						getContext().get("__DEFINITION_URL").toString()));
		}
		assertionItems.add(new ResponseSLAAssertionItem("Response SLA Assertion"));

		JPanel assertionsList = buildAssertionsList();

		restoreFromContext();

		return assertionsList;
	}

	/**
	 * A service entered only by URL has no definition to check against, so it gets only the status
	 * code and SLA items.
	 */
	private JPanel buildRestUrlAssertions() {
		resetItems();

		assertionItems.add(new HTTPValidStatusCodesItem("Valid HTTP Status Codes"));
		assertionItems.add(new ResponseSLAAssertionItem("Response SLA Assertion"));

		JPanel assertionsList = buildAssertionsList();

		restoreFromContext();

		return assertionsList;
	}

}
