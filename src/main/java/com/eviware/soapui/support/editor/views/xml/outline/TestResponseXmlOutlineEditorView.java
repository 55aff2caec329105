/*
 * Shows a test request's response as an XML outline and lets the user build property transfers and
 * XPath or script assertions from the selected node. Transfers and assertions are reachable both
 * from a context menu on the outline table and from two toolbar buttons that open their own
 * popups. Each transfer popup is refilled every time it opens, with one submenu per other step of
 * the test case. All transfers go through one shared TransferFromPropertyAction, created lazily on
 * the first popup opening. Tree selection changes switch the transfer, assert and copy controls on
 * or off.
 */
package com.eviware.soapui.support.editor.views.xml.outline;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddScriptAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddXPathContentAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddXPathCountAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddXPathExistenceAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddXPathRegExContentAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.TransferFromPropertyAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlPropertiesTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.outline.support.AbstractOutlineTreeTable;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.propertyexpansion.scrollmenu.ScrollableMenu;
import com.eviware.soapui.support.propertyexpansion.scrollmenu.ScrollableMenuContainer;
import com.eviware.soapui.support.propertyexpansion.scrollmenu.ScrollablePopup;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class TestResponseXmlOutlineEditorView extends XmlOutlineEditorView implements TreeSelectionListener {
    /**
     * The request whose owning test step supplies the "Response" property and the test case used
     * to list transfer targets.
     */
    private final TestRequest testRequest;
    private JMenu assertionMenu;
    /**
     * Created on the first popup opening and then reused; every TransferToPropertyActionInvoker
     * reads the selected node from it and registers transfers through it.
     */
    private TransferFromPropertyAction transferAction;
    private ScrollableMenu transferMenu;
    private JMenuItem copyValueItem;

    private JButton transferButton;
    private JButton assertButton;

    public TestResponseXmlOutlineEditorView(XmlEditor xmlEditor, TestRequest testRequest) {
        // Passes no model item to the superclass and fixes the view in RESPONSE mode; the request
        // is kept separately in testRequest.
        super(xmlEditor, null, XmlOutlineEditorView.Mode.RESPONSE);
        this.testRequest = testRequest;
    }

    @Override
    public TestProperty getMessageProperty() {
        // Binds the outline to the owning test step's "Response" property rather than to the
        // request.
        return testRequest.getTestStep().getProperty("Response");
    }

    @Override
    protected void buildUI() {
        super.buildUI();

        // The listener and the initial valueChanged(null) call are only set up when the superclass
        // built an outline table; the null event makes the controls match the current selection
        // before the user clicks anything.
        if (getOutlineTable() != null) {
            getOutlineTable().addTreeSelectionListener(this);
            valueChanged(null);
        }
    }

    @Override
    protected void addPopupMenuTo(AbstractOutlineTreeTable outlineTreeTable) {
        JPopupMenu popupMenu = new JPopupMenu();
        assertionMenu = new JMenu("Add Assertion...");
        addAssertionItems(assertionMenu);
        transferMenu = new ScrollableMenu("Transfer to...");
        popupMenu.add(transferMenu);
        // Inserts the assertion submenu at index 1, directly after the transfer submenu that was
        // added first.
        popupMenu.add(assertionMenu, 1);
        popupMenu.addSeparator();
        popupMenu.add(updateContentPanelVisibility());
        // The listener refills transferMenu with targets each time the context menu opens, so the
        // menu reflects the current test steps.
        popupMenu.addPopupMenuListener(new ResponsePopupMenuListener(transferMenu));

        outlineTreeTable.setComponentPopupMenu(popupMenu);
    }

    /**
     * Builds the "Copy Value" item that copies the selected node's value to the clipboard; it is
     * kept in copyValueItem so selection and popup listeners can enable or disable it.
     */
    private JMenuItem updateContentPanelVisibility() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                getOutlineTable().copyValueToClipboard();
            }
        };
        copyValueItem = new JMenuItem("Copy Value", KeyEvent.VK_C);

        // Uses Command+C on macOS and Ctrl+C elsewhere as the shown shortcut.
        KeyStroke copy = UISupport.isMac() ? KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.META_MASK)
                : KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK);

        copyValueItem.setAccelerator(copy);
        copyValueItem.addActionListener(actionListener);
        return copyValueItem;
    }

    @Override
    public void release() {
        // Detaching the selection listener stops the table from calling back into this view once
        // it is released.
        super.release();
        if (getOutlineTable() != null) {
            getOutlineTable().removeTreeSelectionListener(this);
        }
    }

    @Override
    protected void addToolbarButtons(JXToolBar toolbar) {
        super.addToolbarButtons(toolbar);

        toolbar.addUnrelatedGap();
        // Built before assertButton; valueChanged enables and disables both buttons, so both must
        // exist by the time it runs.
        transferButton = SBButtonBuilder.createSecondaryButton()
                .setAction(new ShowTransferPopupAction())
                .build();
        transferButton.setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/down.svg")));
        transferButton.setHorizontalTextPosition(SwingConstants.LEFT);
        transferButton.setFocusable(true);
        UISupport.setFocusLineBorder(transferButton);
        toolbar.addFixed(transferButton);
        toolbar.addRelatedGap();

        assertButton = SBButtonBuilder.createSecondaryButton()
                .setAction(new ShowAssertionsPopupAction())
                .setIcon(ImagePath.themed("/down.svg"))
                .build();
        assertButton.setHorizontalTextPosition(SwingConstants.LEFT);
        // Deferred because the button only gets a root pane once it is in a displayed window;
        // getRootPane returns null before that, and the null check then skips the close-popup
        // binding.
        SwingUtilities.invokeLater(() -> {
            JRootPane rootPane = SwingUtilities.getRootPane(assertButton);
            if (rootPane != null) {
                UISupport.setClosePopupAction(rootPane, popup);
            }
        });
        toolbar.addFixed(assertButton);
    }

    private class ShowTransferPopupAction extends AbstractAction {
        /**
         * Each instance keeps one popup whose items are rebuilt by ResponsePopupMenuListener every
         * time it becomes visible.
         */
        private ScrollablePopup popup = new ScrollablePopup("");

        public ShowTransferPopupAction() {
            super("Transfer to");
            putValue(Action.SHORT_DESCRIPTION, "Creates a property-transfer from the selected node");
            popup.addPopupMenuListener(new ResponsePopupMenuListener(popup));
            UISupport.setClosePopupAction(popup, popup);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Opens the popup anchored at the centre of the transfer button, e.g. at (40, 12) for
            // an 80 by 24 button.
            popup.show(transferButton, transferButton.getWidth() / 2, transferButton.getHeight() / 2);
        }
    }

    /**
     * Adds the same five assertion actions to whichever container it is given; it fills both the
     * context submenu and the toolbar popup, so each gets its own action instances.
     */
    private void addAssertionItems(Container container) {
        container.add(new JMenuItem(new AddXPathContentAssertionAction(testRequest, this)));
        container.add(new JMenuItem(new AddXPathCountAssertionAction(testRequest, this)));
        container.add(new JMenuItem(new AddXPathExistenceAssertionAction(testRequest, this)));
        container.add(new JMenuItem(new AddXPathRegExContentAssertionAction(testRequest, this)));
        container.add(new JMenuItem(new AddScriptAssertionAction(testRequest, this)));
    }

    private class ShowAssertionsPopupAction extends AbstractAction {
        private final JPopupMenu assertionsPopup;

        public ShowAssertionsPopupAction() {
            super("Assert");
            assertionsPopup = new JPopupMenu();
            putValue(Action.SHORT_DESCRIPTION, "Creates an XPath assertion for the selected node");
            addAssertionItems(assertionsPopup);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            assertionsPopup.show(assertButton, assertButton.getWidth() / 2, assertButton.getHeight() / 2);
        }
    }

    /**
     * Shared by the context menu and the toolbar popup; it repopulates the given container with
     * transfer targets just before it is shown.
     */
    public class ResponsePopupMenuListener implements PopupMenuListener {
        private final ScrollableMenuContainer targetMenu;

        public ResponsePopupMenuListener(ScrollableMenuContainer targetMenu) {
            this.targetMenu = targetMenu;
        }

        @Override
        public void popupMenuCanceled(PopupMenuEvent e) {
        }

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        }

        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            if (transferAction == null) {
                transferAction = new TransferFromPropertyAction((WsdlTestStep) testRequest.getTestStep(),
                        TestResponseXmlOutlineEditorView.this);
            }

            // Clears the previous entries so targets never pile up across openings.
            targetMenu.removeAll();
            WsdlTestCase testCase = (WsdlTestCase) testRequest.getTestStep().getTestCase();
            for (int c = 0; c < testCase.getTestStepCount(); c++) {
                WsdlTestStep testStep = testCase.getTestStepAt(c);
                // The request's own step is skipped, since a transfer back into its own response
                // makes no target.
                if (testStep == testRequest.getTestStep()) {
                    continue;
                }

                // Labels use a 1-based position, so the third step named "Props" appears as "Step
                // 3: [Props]".
                ScrollableMenu testStepMenu = new ScrollableMenu("Step " + (c + 1) + ": [" + testStep.getName() + "]");
                for (String propertyName : testStep.getPropertyNames()) {
                    // Read-only properties are left out because they cannot receive a transfer.
                    if (!testStep.getProperty(propertyName).isReadOnly()) {
                        testStepMenu.add(new TransferToPropertyActionInvoker(testStep, propertyName));
                    }
                }

                if (testStep instanceof WsdlPropertiesTestStep) {
                    // Properties steps also get a "Create new..." header, an invoker with no
                    // property name that prompts for one.
                    testStepMenu.addHeader(new TransferToPropertyActionInvoker(testStep));
                }

                // A step with no writable properties and no create entry adds nothing, so empty
                // submenus are never shown.
                if (testStepMenu.getMenuComponentCount() > 0) {
                    targetMenu.add(testStepMenu);
                }
            }

            // The two headers are the "Add Properties Step..." invoker, which has neither step nor
            // property, and the shared transfer action itself.
            targetMenu.addHeader(new JMenuItem(new TransferToPropertyActionInvoker()));
            targetMenu.addHeader(new JMenuItem(transferAction));

            OutlineTreeNode node = getOutlineTable().getSelectedTreeNode();
            // When the popup opens, copying is allowed only for a selected leaf node (no
            // children).
            copyValueItem.setEnabled(node != null && node.getChildCount() == 0);
        }
    }


    /**
     * Three constructors select the mode: step and property transfer directly, step only creates a
     * new property on a properties step, and no arguments first creates a properties step; fields
     * filled in during a run stay set on the instance, while the popup listener builds new
     * instances on each opening.
     */
    public class TransferToPropertyActionInvoker extends AbstractAction {
        private WsdlTestStep testStep;
        private String propertyName;

        public TransferToPropertyActionInvoker(WsdlTestStep testStep, String propertyName) {
            super("Property [" + propertyName + "]");
            this.testStep = testStep;
            this.propertyName = propertyName;
        }

        public TransferToPropertyActionInvoker(WsdlTestStep testStep) {
            super("Create new...");
            this.testStep = testStep;
        }

        public TransferToPropertyActionInvoker() {
            super("Add Properties Step...");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            boolean addedTestStep = false;
            WsdlTestCase testCase = (WsdlTestCase) testRequest.getTestStep().getTestCase();

            // add props-teststep if none was selected
            if (testStep == null) {
                // Looks for the first free default name: if "Properties 1" exists, the loop checks
                // it once more at i = 1, then tries "Properties 2", and stops at the first name
                // not found.
                String initialValue = "Properties 1";
                for (int i = 1; testCase.getTestStepByName(initialValue) != null; i++) {
                    initialValue = "Properties " + (i);
                }

                String name = UISupport.prompt("Specify name of Properties step to create",
                        "Create Properties Step",
                        initialValue);
                // Re-prompts until the name is unique or the user cancels, which yields null.
                while (name != null && testCase.getTestStepByName(name) != null) {
                    name = UISupport
                            .prompt("Name is taken, specify unique name of Properties Step to create",
                                    "Create Properties Step",
                                    name);
                }

                if (name == null) {
                    return;
                }

                // The new step is remembered in testStep, and addedTestStep records that it must
                // be removed if the property prompt is cancelled.
                testStep = testCase.addTestStep("properties", name);
                addedTestStep = true;
            }

            // propertyname not assigned yet? (properties teststep selected)
            if (propertyName == null && testStep instanceof WsdlPropertiesTestStep) {
                WsdlPropertiesTestStep propertiesTestStep = (WsdlPropertiesTestStep) testStep;

                // default propname to used node-name if special property does not already exist
                OutlineTreeNode node = transferAction.getSelectedNode();
                // The node name is offered as the default only when the step has no property of
                // that name yet; otherwise the prompt starts from the current propertyName, which
                // may be null.
                if (node != null && propertiesTestStep.getProperty(node.getNodeName()) == null) {
                    propertyName = node.getNodeName();
                }

                // prompt for properties name
                propertyName = UISupport.prompt("Specify name of target property to create",
                        "Create target property",
                        propertyName);
                // Keeps asking until the name is unused on the properties step or the user
                // cancels.
                while (propertyName != null && propertiesTestStep.getProperty(propertyName) != null) {
                    propertyName = UISupport
                            .prompt("Name is taken, specify unique name of target property to create",
                                    "Create target property",
                                    propertyName);
                }

                if (propertyName == null) {
                    // Cancelling here removes a step created moments earlier in this same call, so
                    // an aborted action leaves the test case as it was.
                    if (addedTestStep) {
                        testCase.removeTestStep(testStep);
                    }

                    return;
                }
            }

            // register transfer..
            if (transferAction.createTransfer(testStep.getName(), propertyName)) {
                // The outline is refreshed and the action is tracked only when createTransfer
                // reports success.
                updateDocumentContentsFromOutline(null);
                Analytics.trackAction(ReadyApiActions.ADD_POINT_AND_CLICK_PROPERTY_TRANSFER, "Source", "TestResponseXmlOutlineEditorView");
            }
        }
    }

    @Override
    public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
        // Called for each tree selection change and once with null from buildUI, so transferMenu,
        // transferButton, assertButton and copyValueItem must all exist before the first call.
        OutlineTreeNode node = getOutlineTable().getSelectedTreeNode();

        boolean b = node != null;
        // Transfer and assert controls only make sense with a node selected, so they are disabled
        // when the selection is empty.
        transferMenu.setEnabled(b);
        transferButton.setEnabled(b);

        assertButton.setEnabled(node != null);

        copyValueItem.setEnabled(node != null && node.getChildCount() > 0);
    }
}
