/*
 * Shows a project's APIs as a tree rooted at the project's interfaces model item, with a header
 * that holds a label, an add button, a details link and an optional runner button. It overrides
 * hooks of ModulePanelTreeBase to choose the accepted item types, the empty-state component, the
 * labels and the button behaviour. Double-clicks and header button presses are reported to the
 * analytics manager. Before reporting, a double-clicked item is classified as REST or SOAP.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.editor.project.ClickAddApiEvent;
import com.welvitro.analytics.impl.events.editor.project.ClickApisViewDetailsEvent;
import com.welvitro.analytics.impl.events.editor.project.DoubleClickApiEvent;
import com.welvitro.analytics.impl.events.editor.project.DoubleClickMethodEvent;
import com.welvitro.analytics.impl.events.editor.project.DoubleClickRequestEvent;
import com.welvitro.analytics.impl.events.editor.project.DoubleClickResourceEvent;
import com.welvitro.ready.ui.actions.common.services.NewServiceAction;
import com.welvitro.soapui.ui.components.panels.PanelFactory;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

public class ApisModulePanel extends ModulePanelTreeBase {
	private static final String NO_ITEMS_LABEL_TEXT = "No APIs";

	public ApisModulePanel(WsdlProjectPro project) {
		super(project.getInterfacesModelItem());
		setBorder(PanelFactory.buildBorder(10));
		// Enables drag and drop after the border is set, as the last step of construction.
		addDragAndDropSupport();
	}

	@Override
	protected void addSeparator() {
		// Made opaque so the separator paints its own background as a horizontal divider.
		JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
		separator.setOpaque(true);
		this.add(separator);
	}

	@Override
	protected boolean acceptsProjectItem(ModelItem modelItem) {
		// Only interfaces, operations, requests and REST methods count as items of this module.
		// Any other model item is rejected here.
		return ModelSupport.isOneOf(modelItem, Interface.class, Operation.class, Request.class, RestMethod.class);
	}

	@Override
	protected boolean supportsExpandingTreeNodes() {
		return true;
	}

	@Override
	protected Component getNoItemsComponent() {
		// Shown in place of the tree when there are no APIs; it is built for the current project
		// by EmptyApisPanelBuilder.
		return EmptyApisPanelBuilder.createAndImportApi(getProject());
	}

	@Override
	protected String getNoItemsLabelText() {
		return NO_ITEMS_LABEL_TEXT;
	}

	@Override
	protected void doubleClicked(ModelItem modelItem) {
		sendAnalyticsDoubleClicked(modelItem);
	}

	@Override
	protected JPanel buildHeaderPanel() {
		// One label column, then a pushing gap that moves the buttons to the right, 8px gaps
		// between them and no outer insets.
		final JPanel headerPanel = new SBPanel(new MigLayout("", "0[]8:push[]8[]0", "0[]0"));
		headerPanel.add(buildHeaderLabel());
		headerPanel.add(buildAddButton(String.format("Add new %s", getLabel())), "gaptop 5");
		headerPanel.add(buildDetailsLink(), "gaptop 5");

		// The runner button is added only when the base class provides one.
		buildRunnerButton().ifPresent(it -> headerPanel.add(it, "gaptop 5"));
		return headerPanel;
	}

	private void sendAnalyticsDoubleClicked(ModelItem modelItem) {
		// An item can match neither group, in which case the project type stays null and is passed
		// on as null.
		final boolean isRestRelated = ModelSupport.isOneOf(modelItem, AbstractRestService.class, RestResource.class, RestMethod.class, RestRequest.class);
		final boolean isSoapRelated = ModelSupport.isOneOf(modelItem, WsdlInterface.class, WsdlOperation.class, WsdlRequest.class);

		String projectType = null;
		if(isRestRelated) {
			projectType = "REST";
		} else if (isSoapRelated) {
			projectType = "SOAP";
		}

		sendAnalyticsDoubleClicked(modelItem, projectType);
	}

	private void sendAnalyticsDoubleClicked(ModelItem modelItem, String projectType) {

		// Only API-level items, resources, methods and requests produce events. For example, a
		// double-clicked WsdlOperation is classed "SOAP" but matches no branch, so nothing is
		// tracked.
		if(ModelSupport.isOneOf(modelItem, AbstractRestService.class, WsdlInterface.class)) {
			Analytics.getAnalyticsManager().trackEvent(new DoubleClickApiEvent(projectType));
		} else if(modelItem instanceof RestResource) {
			Analytics.getAnalyticsManager().trackEvent(new DoubleClickResourceEvent());
		} else if(modelItem instanceof RestMethod) {
			Analytics.getAnalyticsManager().trackEvent(new DoubleClickMethodEvent());
		} else if(ModelSupport.isOneOf(modelItem, RestRequest.class, WsdlRequest.class)) {
			Analytics.getAnalyticsManager().trackEvent(new DoubleClickRequestEvent(projectType));
		}
	}

	@Override
	protected String getLabel() {
		return "APIs";
	}

	@Override
	protected void onDetailsLinkPressed() {
		Analytics.getAnalyticsManager().trackEvent(new ClickApisViewDetailsEvent());
		// Opens the desktop panel of the whole interfaces item, not of a single API.
		UISupport.showDesktopPanel(getProject().getInterfacesModelItem());
	}

	@Override
	protected boolean isShowNavigatorRootHandles() {
		return true;
	}

	@Override
	protected void onAddButtonPressed() {
		Analytics.getAnalyticsManager().trackEvent(new ClickAddApiEvent());

		// Automatic model item selection is off while the new-service action runs. The finally
		// block turns it back on even if the action throws. The action is invoked directly with a
		// null event.
		UISupport.setSelectModelItems(false);
		try {
			new NewServiceAction(getProject()).actionPerformed(null);
		} finally {
			UISupport.setSelectModelItems(true);
		}
	}
}
