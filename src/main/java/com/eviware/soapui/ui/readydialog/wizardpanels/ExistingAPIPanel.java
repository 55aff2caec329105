/*
 * Wizard step that lets the user pick one existing API from a filtered navigator tree of the
 * workspace. On proceed it stores the pick in the wizard context under "__SELECTED_API". The tree
 * lists only open projects that contain an interface with operations, plus those interfaces. A
 * selection listener enables proceeding only while an interface node is selected; it is attached
 * in onDisplay and detached in proceed.
 */
package com.eviware.soapui.ui.readydialog.wizardpanels;

import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.NavigatorModelItemFilter;
import com.eviware.soapui.ui.NavigatorTree;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.wowwizard.functional.ChooseServiceFromExistingEvent;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.WizardStepPanel;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.panels.PanelFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;

import net.miginfocom.swing.MigLayout;

public class ExistingAPIPanel extends WizardStepPanel {

	private static final MessageSupport messages = MessageSupport.getMessages(ExistingAPIPanel.class);
	/**
	 * Last interface picked in the tree. It is not cleared when the selection moves to a
	 * non-interface node, but proceeding is disabled then.
	 */
	private Interface selectedInterface;
	private NavigatorTree navigatorTree;
	private TreeSelectionListener selectionListener;


	public ExistingAPIPanel() {
		setLayout(GlobalStyles.growFillLayout());
		doBuild();
		// Starts disabled until the listener sees an interface selected.
		setReadyToProceed(false);
	}


	@Override
	public boolean proceed() {
		getContext().put("__SELECTED_API", selectedInterface);
		Analytics.getAnalyticsManager().trackEvent(new ChooseServiceFromExistingEvent());
		navigatorTree.removeTreeSelectionListener(selectionListener);
		return true;
	}

	@Override
	public String getStepName() {
		return messages.get("ExistingAPIPanel.StepName");
	}

	@Override
	protected Component build() {
		JPanel apisPanel = new SBPanel(new MigLayout("wrap", "[grow, fill]", "8[]8[grow,fill]0"));
        Component optionCardsLabel = SBLabelFactory.createDefaultLabel(messages.get("ExistingAPIPanel.Description")).labelSize(LabelSize.H6).build();
        apisPanel.add(optionCardsLabel);
		NavigatorModelItemFilter filter = new NavigatorModelItemFilter() {

			// Returns true for every class except Interface itself.
			public boolean canExclude(Class<? extends ModelItem> ci) {
				return !ci.equals(Interface.class);
			}

			public boolean accepts(ModelItem modelItem) {
				// Interfaces are shown only when they have at least one operation, and projects
				// only when open and holding such an interface; every other model item is
				// rejected.
				return switch (modelItem) {
                    case AbstractInterface abstractInterface -> hasOperations(abstractInterface);
                    case Project project -> project.isOpen() && !project.getInterfaceList().isEmpty() &&
                            projectHasOperations(project);
                    default -> false;
                };
			}
		};
		navigatorTree = new NavigatorTree(ApplicationEnvironment.getWorkspace(), filter);
		navigatorTree.setRootVisible(false);
		navigatorTree.setShowsRootHandles(true);
		// Single selection leaves one lead path, which is what the listener inspects.
		navigatorTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		navigatorTree.expandCurrentlyVisibleNodes();

		JPanel treePanel = new SBPanel(new BorderLayout());
		treePanel.add(navigatorTree);

		selectionListener = e -> {
			ModelItem modelItem;
			// A cleared selection yields a null lead path and disables proceeding, as does
			// selecting a project or any other non-interface node.
			if (e.getNewLeadSelectionPath() != null && (modelItem = ((SoapUITreeNode) e.getNewLeadSelectionPath().getLastPathComponent()).getModelItem()) instanceof Interface) {
				selectedInterface = (Interface) modelItem;
				setReadyToProceed(true);
			} else {
				setReadyToProceed(false);
			}
		};

		CommonJScrollPane cjsp = new CommonJScrollPane(treePanel);
		cjsp.setBorder(
				PanelFactory.buildBorder(UIManager.getInt("Panel.arcRadius"), new Insets(12, 8, 12, 8)));
		cjsp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		cjsp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		apisPanel.add(cjsp);

		return apisPanel;
	}

	@Override
	public void onDisplay() {
		navigatorTree.addTreeSelectionListener(selectionListener);
	}

	private boolean hasOperations(AbstractInterface abstractInterface) {
		return !abstractInterface.getAllOperations().isEmpty();
	}

	/**
	 * Returns true at the first interface with operations and false for a project with none; each
	 * interface is cast to AbstractInterface so that hasOperations can be reused.
	 */
	private boolean projectHasOperations(Project project) {
		for (Interface servInt : project.getInterfaceList()) {
			if (hasOperations((AbstractInterface) servInt)) {
				return true;
			}
		}
		return false;
	}
}
