/*
 * Provides an outline view of a mock response step's "Response" property, with a right-click menu
 * for creating property transfers into it. buildUI gives the outline table a popup that holds only
 * a placeholder menu. Each time the popup opens, RequestPopupMenuListener builds a fresh "Transfer
 * from..." menu and swaps it into slot 0. That menu lists every other step in the test case along
 * with its properties. Choosing an entry runs TransferFromPropertyActionInvoker, which may first
 * create a Properties step and a source property. It then asks TransferToPropertyAction for the
 * transfer and refreshes the document from the outline.
 */
package com.eviware.soapui.support.editor.views.xml.outline;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.TransferFromPropertyAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.TransferToPropertyAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMockResponseTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlPropertiesTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.propertyexpansion.scrollmenu.ScrollableMenu;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Outline view of a MockResponseTestStep's MockResponse.
 */
public class MockResponseStepXmlOutlineEditorView extends XmlOutlineEditorView {
	/**
	 * The target of every transfer, and the one step left out of the source list.
	 */
	private final WsdlMockResponseTestStep mockResponseStep;

	public MockResponseStepXmlOutlineEditorView(XmlEditor editor, WsdlMockResponseTestStep testStep) {
		super(editor, testStep, Mode.RESPONSE);
		this.mockResponseStep = testStep;
	}

	@Override
	public TestProperty getMessageProperty() {
		return mockResponseStep.getTestStep().getProperty("Response");
	}

	@Override
	protected void buildUI() {
		super.buildUI();
		// With no outline table, no popup is installed at all.
		if (getOutlineTable() != null) {
			JPopupMenu popup = new JPopupMenu("Transfer from");
			// Placeholder only; popupMenuWillBecomeVisible replaces it before the popup is shown.
			JMenu transferMenu = new JMenu("Transfer from...");
			popup.add(transferMenu);
			popup.addPopupMenuListener(new RequestPopupMenuListener());
			getOutlineTable().setComponentPopupMenu(popup);
		}
	}

	public class RequestPopupMenuListener implements PopupMenuListener {
		public RequestPopupMenuListener() {
		}

		@Override
		public void popupMenuCanceled(PopupMenuEvent event) {
		}

		@Override
		public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
		}

		@Override
		public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
			// The menu is rebuilt on every opening, so it reflects steps and properties added or
			// renamed since the last one.
			ScrollableMenu transferFromMenu = new ScrollableMenu("Transfer from...");

			WsdlTestCase testCase = mockResponseStep.getTestCase();
			for (int c = 0; c < testCase.getTestStepCount(); c++) {
				WsdlTestStep testStep = testCase.getTestStepAt(c);
				if (testStep == mockResponseStep) {
					continue;
				}

				// The label uses the 1-based position, so the third step, named "Props", shows as
				// "Step 3: [Props]".
				ScrollableMenu stepMenu = new ScrollableMenu("Step " + (c + 1) + ": [" + testStep.getName() + "]");
				for (String name : testStep.getPropertyNames()) {
					stepMenu.add(new TransferFromPropertyActionInvoker(testStep, name));
				}

				if (testStep instanceof WsdlPropertiesTestStep) {
					// Properties steps also get a "Create new..." header that adds a new property
					// to that step.
					stepMenu.addHeader(new TransferFromPropertyActionInvoker(testStep));
				}

				// A step with no properties that is not a Properties step would leave an empty
				// submenu, so it is dropped.
				if (stepMenu.getMenuComponentCount() > 0) {
					transferFromMenu.add(stepMenu);
				}
			}

			transferFromMenu.addHeader(new TransferFromPropertyActionInvoker());
			transferFromMenu.addHeader(new TransferToPropertyAction(mockResponseStep, MockResponseStepXmlOutlineEditorView.this));

			JPopupMenu popup = (JPopupMenu) event.getSource();
			// Index 0 holds either the placeholder or the menu from the previous opening;
			// replacing it keeps menus from piling up.
			popup.remove(0);
			popup.insert(transferFromMenu, 0);
		}
	}

	/**
	 * The constructor used decides the flow: with a step and a name, an existing property is
	 * transferred; with only a step, a property is created on it first; with neither, a Properties
	 * step is created first.
	 */
	public class TransferFromPropertyActionInvoker extends AbstractAction {
		private TransferFromPropertyAction transferFromAction;
		private TransferToPropertyAction transferToAction;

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
			// Both actions are created lazily on the first invocation and reused after that.
			if (transferFromAction == null) {
				transferFromAction = new TransferFromPropertyAction(mockResponseStep, MockResponseStepXmlOutlineEditorView.this);
				transferToAction = new TransferToPropertyAction(mockResponseStep, MockResponseStepXmlOutlineEditorView.this);
			}

			boolean stepCreated = false;
			WsdlTestCase testCase = mockResponseStep.getTestCase();

			if (sourceStep == null) {
				// Finds the first free default name: if "Properties 1" and "Properties 2" exist, c
				// reaches 3 and the suggestion is "Properties 3".
				String name = "Properties 1";
				int c = 1;
				while (testCase.getTestStepByName(name) != null) {
					name = "Properties " + ++c;
				}

				name = UISupport.prompt("Specify name of Properties step to create", "Create Properties Step", name);
				// Keeps prompting until the name is unique; a null result means the user
				// cancelled.
				while (name != null && testCase.getTestStepByName(name) != null) {
					name = UISupport.prompt("Name is taken, specify unique name of Properties Step to create",
							"Create Properties Step", name);
				}

				if (name == null) {
					return;
				}

				// The new step is inserted at the index currently held by the mock response's test
				// step.
				sourceStep = testCase.insertTestStep("properties", name,
						testCase.getIndexOfTestStep(mockResponseStep.getTestStep()));
				if (sourceStep == null) {
					return;
				}

				stepCreated = true;
			}

			if (propertyName == null && sourceStep instanceof WsdlPropertiesTestStep) {
				WsdlPropertiesTestStep propertiesStep = (WsdlPropertiesTestStep) sourceStep;

				// Suggests the name of the selected outline node, but only when the step has no
				// property by that name yet.
				OutlineTreeNode selectedNode = transferFromAction.getSelectedNode();
				if (selectedNode != null && propertiesStep.getProperty(selectedNode.getNodeName()) == null) {
					propertyName = selectedNode.getNodeName();
				}

				propertyName = UISupport.prompt("Specify name of source property to create", "Create source property",
						propertyName);
				while (propertyName != null && propertiesStep.getProperty(propertyName) != null) {
					propertyName = UISupport.prompt("Name is taken, specify unique name of source property to create",
							"Create source property", propertyName);
				}

				// Cancelling here removes a step created earlier in this same call, so the test
				// case ends up unchanged.
				if (propertyName == null) {
					if (stepCreated) {
						testCase.removeTestStep(sourceStep);
					}
					return;
				}

				((WsdlPropertiesTestStep) sourceStep).addProperty(propertyName);
			}

			// The refresh and the analytics event both happen only when a transfer was actually
			// created.
			if (transferToAction.createTransfer(sourceStep.getName(), propertyName)) {
				updateDocumentContentsFromOutline(null);
				Analytics.trackAction(ReadyApiActions.ADD_POINT_AND_CLICK_PROPERTY_TRANSFER,
						new String[]{"Source", "MockResponseStepXmlOutlineEditorView"});
			}
		}

	}

}
