/*
 * Provides an outline view of a test request's "Request" property, offering property-transfer
 * menus both in the table's right-click popup and behind a toolbar "Transfer from" button. Both
 * menus are filled by RequestPopupMenuListener, which clears its container and rebuilds the step
 * and property entries each time the menu opens. Tree selection drives valueChanged, which enables
 * the popup's submenu and the toolbar button only while a node is selected. buildUI registers the
 * selection listener and release removes it. TransferFromPropertyActionInvoker may create a
 * Properties step and a new property, then creates the transfer and refreshes the document from
 * the outline.
 */
package com.eviware.soapui.support.editor.views.xml.outline;

import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.TransferToPropertyAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlPropertiesTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.outline.support.AbstractOutlineTreeTable;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.propertyexpansion.scrollmenu.ScrollableMenu;
import com.eviware.soapui.support.propertyexpansion.scrollmenu.ScrollableMenuContainer;
import com.eviware.soapui.support.propertyexpansion.scrollmenu.ScrollablePopup;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Outline view of a TestRequests "Request" property
 */
public class TestRequestXmlOutlineEditorView extends XmlOutlineEditorView implements TreeSelectionListener {
	/**
	 * Supplies both the displayed property and the target step for every transfer.
	 */
	private final TestRequest testRequest;
	/**
	 * Opens the ShowPopupAction menu; it is enabled and disabled together with transferFromMenu.
	 */
	private JButton showPopupButton;
	/**
	 * The submenu in the right-click popup, kept as a field so valueChanged can toggle it.
	 */
	private ScrollableMenu transferFromMenu;

	public TestRequestXmlOutlineEditorView(XmlEditor editor, TestRequest testRequest) {
		super(editor, testRequest.getTestStep());
		this.testRequest = testRequest;
	}

	@Override
	public TestProperty getMessageProperty() {
		return testRequest.getTestStep().getProperty("Request");
	}

	@Override
	protected void buildUI() {
		super.buildUI();
		if (getOutlineTable() != null) {
			getOutlineTable().addTreeSelectionListener(this);
			// Sets the initial enabled state before any selection event arrives. This requires
			// transferFromMenu and showPopupButton to be assigned already, since valueChanged
			// dereferences both.
			valueChanged(null);
		}
	}

	@Override
	protected void addPopupMenuTo(AbstractOutlineTreeTable outlineTable) {
		// Assigns the inherited popup field rather than a local variable.
		popup = new JPopupMenu("Transfer from");

		transferFromMenu = new ScrollableMenu("Transfer from...");
		// The listener is bound to this submenu, so it fills the submenu rather than the popup
		// itself.
		popup.addPopupMenuListener(new RequestPopupMenuListener(transferFromMenu));
		popup.add(transferFromMenu);

		PropertyExpansionUI.addGetDataMenuItem(this, popup);

		addInterceptingMouseListener(outlineTable);
		outlineTable.setComponentPopupMenu(popup);
	}

	@Override
	public void insertPropertyExpansion(PropertyExpansion propertyExpansion, Point pos) {
		AbstractOutlineTreeTable outlineTable = getOutlineTable();
		// Writes the expansion text into the selected row. When no column is selected,
		// getSelectedColumn returns -1 and column 1 is used instead.
		outlineTable.setValueAt(propertyExpansion.toString(), outlineTable.getSelectedRow(),
				outlineTable.getSelectedColumn() < 0 ? 1 : outlineTable.getSelectedColumn());
	}

	@Override
	public void release() {
		super.release();
		if (getOutlineTable() != null) {
			// Mirrors the registration in buildUI so the table stops notifying a released view.
			getOutlineTable().removeTreeSelectionListener(this);
		}
	}

	@Override
	protected void addToolbarButtons(JXToolBar outlineToolbar) {
		super.addToolbarButtons(outlineToolbar);

		outlineToolbar.addUnrelatedGap();
		showPopupButton = SBButtonBuilder.createSecondaryButton().setAction(new ShowPopupAction()).build();
		showPopupButton.setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/down.svg")));
		showPopupButton.setFocusable(true);
		showPopupButton.setFocusTraversalKeysEnabled(true);
		UISupport.setFocusLineBorder(showPopupButton);
		// Places the button text to the left of the down-arrow icon.
		showPopupButton.setHorizontalTextPosition(AbstractButton.LEFT);
		outlineToolbar.addFixed(showPopupButton);
	}

	private class ShowPopupAction extends AbstractAction {
		/**
		 * Created once per action and reused on every click; its own listener refills it each time
		 * it is shown.
		 */
		ScrollablePopup scrollablePopup = new ScrollablePopup("");

		public ShowPopupAction() {
			super("Transfer from");
			scrollablePopup.setFocusable(true);
			UISupport.setFocusLineBorder(scrollablePopup);

			putValue(SHORT_DESCRIPTION, "Creates a property-transfer to the selected node");

			scrollablePopup.addPopupMenuListener(new RequestPopupMenuListener(scrollablePopup));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Opens at the centre of the button; for an 80x24 button, that is (40, 12) relative to
			// the button.
			scrollablePopup.show(showPopupButton, showPopupButton.getWidth() / 2, showPopupButton.getHeight() / 2);
		}
	}

	public class RequestPopupMenuListener implements PopupMenuListener {
		/**
		 * Either transferFromMenu or the toolbar ScrollablePopup; entries are added straight into
		 * it.
		 */
		private final ScrollableMenuContainer menuContainer;

		public RequestPopupMenuListener(ScrollableMenuContainer menuContainer) {
			this.menuContainer = menuContainer;
		}

		@Override
		public void popupMenuCanceled(PopupMenuEvent event) {
		}

		@Override

		public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
		}

		@Override
		public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
			// Clearing first keeps entries from accumulating across openings.
			menuContainer.removeAll();

			TestStep testStep = testRequest.getTestStep();
			// The cast requires the request's step to belong to a WsdlTestCase.
			WsdlTestCase testCase = (WsdlTestCase) testStep.getTestCase();
			for (int c = 0; c < testCase.getTestStepCount(); c++) {
				WsdlTestStep aTestStep = testCase.getTestStepAt(c);
				if (aTestStep == testStep) {
					continue;
				}

				// Numbered from 1, so the first step shows as "Step 1: [name]".
				ScrollableMenu submenu = new ScrollableMenu("Step " + (c + 1) + ": [" + aTestStep.getName() + "]");
				for (String name : aTestStep.getPropertyNames()) {
					submenu.add(new TransferFromPropertyActionInvoker(aTestStep, name));
				}

				if (aTestStep instanceof WsdlPropertiesTestStep) {
					submenu.addHeader(new TransferFromPropertyActionInvoker(aTestStep));
				}

				// Empty submenus are skipped.
				if (submenu.getMenuComponentCount() > 0) {
					menuContainer.add(submenu);
				}
			}

			// These two entries sit in the header, apart from the per-step submenus.
			menuContainer.addHeader(new JMenuItem(new TransferFromPropertyActionInvoker()));
			menuContainer.addHeader(new JMenuItem(new TransferToPropertyAction((WsdlTestStep) testStep, TestRequestXmlOutlineEditorView.this)));
		}
	}

	/**
	 * With a step and a name, an existing property is transferred; with only a step, a new
	 * property is created on that Properties step; with neither, a new Properties step is created
	 * first.
	 */
	public class TransferFromPropertyActionInvoker extends AbstractAction {
		private WsdlTestStep sourceStep;
		private String propertyName;

		public TransferFromPropertyActionInvoker(WsdlTestStep sourceStep, String propertyName) {
			super("Property [" + propertyName + "]");
			this.sourceStep = sourceStep;
			this.propertyName = propertyName;
		}

		public TransferFromPropertyActionInvoker(WsdlTestStep sourceStep) {
			super("Create new...");
			this.sourceStep = sourceStep;
		}

		public TransferFromPropertyActionInvoker() {
			super("Add Properties Step...");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Created fresh on each invocation; it also provides the selected node used below.
			TransferToPropertyAction transferToAction = new TransferToPropertyAction((WsdlTestStep) testRequest.getTestStep(),
					TestRequestXmlOutlineEditorView.this);

			boolean stepCreated = false;
			WsdlTestCase testCase = (WsdlTestCase) testRequest.getTestStep().getTestCase();

			if (sourceStep == null) {
				// Suggests the first free "Properties N": with "Properties 1" taken, c becomes 2
				// and "Properties 2" is offered.
				String name = "Properties 1";
				int c = 1;
				while (testCase.getTestStepByName(name) != null) {
					name = "Properties " + ++c;
				}

				name = UISupport.prompt("Specify name of Properties step to create", "Create Properties Step", name);
				// A null name means the dialog was cancelled, which ends the loop and the action.
				while (name != null && testCase.getTestStepByName(name) != null) {
					name = UISupport.prompt("Name is taken, specify unique name of Properties Step to create",
							"Create Properties Step", name);
				}

				if (name == null) {
					return;
				}

				// The new step is inserted at the index currently held by the request's own step.
				sourceStep = testCase.insertTestStep("properties", name,
						testCase.getIndexOfTestStep(testRequest.getTestStep()));
				if (sourceStep == null) {
					return;
				}

				stepCreated = true;
			}

			if (propertyName == null && sourceStep instanceof WsdlPropertiesTestStep) {
				WsdlPropertiesTestStep propertiesStep = (WsdlPropertiesTestStep) sourceStep;

				OutlineTreeNode selectedNode = transferToAction.getSelectedNode();
				// Offers the selected node's name as the default, unless the step already has a
				// property by that name.
				if (selectedNode != null && propertiesStep.getProperty(selectedNode.getNodeName()) == null) {
					propertyName = selectedNode.getNodeName();
				}

				propertyName = UISupport.prompt("Specify name of source property to create", "Create source property",
						propertyName);
				while (propertyName != null && propertiesStep.getProperty(propertyName) != null) {
					propertyName = UISupport.prompt("Name is taken, specify unique name of source property to create",
							"Create source property", propertyName);
				}

				// On cancel, a step created earlier in this call is removed, leaving the test case
				// as it was.
				if (propertyName == null) {
					if (stepCreated) {
						testCase.removeTestStep(sourceStep);
					}
					return;
				}

				((WsdlPropertiesTestStep) sourceStep).addProperty(propertyName);
			}

			// The outline is written back to the document only if the transfer was created.
			if (transferToAction.createTransfer(sourceStep.getName(), propertyName)) {
				updateDocumentContentsFromOutline(null);
			}
		}

	}

	@Override
	public void valueChanged(TreeSelectionEvent event) {
		// Both the menu and the button require a selected node, since a transfer targets that
		// node.
		boolean selected = getOutlineTable().getSelectedTreeNode() != null;
		transferFromMenu.setEnabled(selected);
		showPopupButton.setEnabled(selected);
	}
}
