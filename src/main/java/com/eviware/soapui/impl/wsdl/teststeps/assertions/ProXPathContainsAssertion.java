/*
 * Extends the XPath content assertion with editor toolbar actions for picking the path from a
 * message and picking the expected value from test step properties. The path toolbar gets a Select
 * XPath button. It opens a node picker over the current or default message, using XPath when the
 * assertion type is "XPath Match" or the content looks like XML, and JSONPath when the content is
 * valid JSON. The match toolbar gets a button whose popup menu is rebuilt on each opening from
 * every step of the test case. Choosing a property writes a property expansion into the content
 * area, optionally narrowed by an XPath picked from the property's XML. The nested Factory
 * registers the assertion and decides which properties it can check.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.panels.assertions.AssertionListEntry;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlPropertiesTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.XPathContainsAssertion;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.RequestAssertion;
import com.eviware.soapui.model.testsuite.ResponseAssertion;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodePathSelectDialog;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.propertyexpansion.JTextComponentPropertyExpansionTarget;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.propertyexpansion.scrollmenu.ScrollablePopup;
import com.eviware.soapui.support.xml.XmlUtils;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.commons.lang3.StringUtils;

public class ProXPathContainsAssertion extends XPathContainsAssertion implements RequestAssertion, ResponseAssertion {
    /**
     * Assigned only when the assertable has a test step; SelectXPathMatchAction anchors its popup
     * to this button, so that action depends on addMatchEditorActions having created it.
     */
    private JButton matchButton;

    public ProXPathContainsAssertion(TestAssertionConfig assertionConfig, Assertable modelItem) {
        super(assertionConfig, modelItem);
    }

    @Override
    public void addPathEditorActions(JXToolBar toolbar) {
        // The Select XPath button is placed before the inherited path actions, and the get-data
        // menu item is attached to the path area afterwards.
        toolbar.addFixed(UISupport.createToolbarButton(new SelectXPathAction()));
        toolbar.addRelatedGap();
        super.addPathEditorActions(toolbar);

        PropertyExpansionUI.addGetDataMenuItem(getPathArea(), getAssertable().getModelItem());
    }

    @Override
    protected XPathContainsAssertion getAssertion() {
        // Returning this lets the inner actions and trackDialogOpened read this assertion's name
        // and config type through one accessor.
        return this;
    }

    @Override
    public void addMatchEditorActions(JXToolBar toolbar) {
        // The match button needs a test step, because its popup lists the steps of that step's
        // test case; without one only the get-data item and the inherited actions are added.
        if (getAssertable().getTestStep() != null) {
            matchButton = SBButtonBuilder.createSecondaryButton()
                    .setAction(new SelectXPathMatchAction())
                    .build();
            matchButton.setHorizontalTextPosition(SwingConstants.LEFT);
            toolbar.addFixed(matchButton);
            toolbar.addRelatedGap();
        }
        PropertyExpansionUI.addGetDataMenuItem(getContentArea(), getAssertable().getModelItem());
        super.addMatchEditorActions(toolbar);
    }

    /**
     * Sends one analytics event carrying the path language and this assertion's name; the event id
     * depends on the active module, and for any module other than the three checked nothing is
     * sent.
     */
    private void trackDialogOpened(String pathLanguage) {
        ModuleType legacyActiveModuleType = UISupport.getLegacyActiveModuleType();
        if (legacyActiveModuleType == ModuleType.SOAPUI_NG) {
            Analytics.trackAction(ReadyApiActions.NODE_PATH_SELECT_DIALOG_OPENED_SOAPUI_MODULE, "PathLanguage", pathLanguage, "Source", getAssertion().getName());
        } else if (legacyActiveModuleType == ModuleType.SERVICE_V) {
            Analytics.trackAction(ReadyApiActions.NODE_PATH_SELECT_DIALOG_OPENED_SERVICEV_MODULE_FROM_INSPECTOR, "PathLanguage", pathLanguage, "Source", getAssertion().getName());

        } else if (legacyActiveModuleType == ModuleType.SECURE) {
            Analytics.trackAction(ReadyApiActions.NODE_PATH_SELECT_DIALOG_OPENED_SECURE_MODULE_FROM_INSPECTOR, "PathLanguage", pathLanguage, "Source", getAssertion().getName());

        }
    }

    public class SelectXPathAction extends AbstractAction {
        public SelectXPathAction() {
            super("Select XPath");
            putValue(AbstractAction.SMALL_ICON, ImageLoaderSingleton.INSTANCE.load("/select_xpath.gif"));
            putValue(AbstractAction.SHORT_DESCRIPTION, "Select node to validate from the current message");
        }

        public void actionPerformed(ActionEvent e) {
            // Blank current content falls back to the default content, but only after the user
            // confirms; if both are blank an error is shown and nothing opens.
            String content = getAssertable().getAssertableContent();
            if (StringUtils.isBlank(content)) {
                content = getAssertable().getDefaultAssertableContent();
                if (StringUtils.isBlank(content)) {
                    UISupport.showErrorMessage("Missing message content to select from");
                    return;
                }

                if (!UISupport.confirm("Use default message for selection instead?", "Missing message content"))
                    return;
            }
            String nodePath = null;
            try {
                // XPath is used whenever the type is "XPath Match", even for non-XML content;
                // otherwise XPath only for XML-looking content, JSONPath for valid JSON, and for
                // anything else nodePath stays null so nothing changes.
                if ("XPath Match".equals(getAssertion().getConfig().getType()) || XmlUtils.seemsToBeXml(content)) {
                    // With real message content the XML form of that content is shown; when the
                    // default message was chosen, its text is used as is.
                    content = StringUtils.isBlank(getAssertable().getAssertableContent()) ? content : getAssertable().getAssertableContentAsXml();
                    trackDialogOpened(PathLanguage.XPATH.toString());
                    nodePath = NodePathSelectDialog.selectNodePath("Select XPath", "Select node to validate",
                            content, getPath(), PathLanguage.XPATH);
                } else if (JsonUtil.isValidJson(content)) {
                    trackDialogOpened(PathLanguage.JSONPATH.toString());
                    nodePath = NodePathSelectDialog.selectNodePath("Select JSON", "Select JSON value to validate",
                            content, getPath(), PathLanguage.JSONPATH);
                }
            } catch (Exception ex) {
                // Any failure in conversion or the dialog is printed and leaves nodePath null, so
                // the path area keeps its old text.
                ex.printStackTrace();
            }

            // A null path means the dialog was cancelled or no format matched; selectFromCurrent
            // runs only against real message content, never the default message.
            if (nodePath != null) {
                getPathArea().setText(nodePath);
                if (!StringUtils.isBlank(getAssertable().getAssertableContent())) {
                    selectFromCurrent();
                }
            }
        }
    }

    public class SelectXPathMatchAction extends AbstractAction {
        /**
         * One popup per action instance; its items are replaced by SelectPopupMenuListener each
         * time it is about to show, while the property expansion listener adds its own handling.
         */
        private ScrollablePopup popupMenu = new ScrollablePopup("");

        public SelectXPathMatchAction() {
            super("Select Content");
            putValue(AbstractAction.SHORT_DESCRIPTION, "Selects Property/" + getQueryType() + "-Expansion to match against");
            putValue(AbstractAction.SMALL_ICON, ImagePath.themed("/combobox_arrow_down.svg"));

            popupMenu.addPopupMenuListener(new PropertyExpansionPopupListener(popupMenu, getAssertable().getModelItem(),
                    new JTextComponentPropertyExpansionTarget(getContentArea(), getAssertable().getModelItem())));
            popupMenu.addPopupMenuListener(new SelectPopupMenuListener(popupMenu));
        }

        public void actionPerformed(ActionEvent e) {
            // Shows the popup at the centre of the match button.
            popupMenu.show(matchButton, matchButton.getWidth() / 2, matchButton.getHeight() / 2);
        }
    }

    public class SelectPopupMenuListener implements PopupMenuListener {
        private final Container menuContainer;

        public SelectPopupMenuListener(Container menuContainer) {
            this.menuContainer = menuContainer;
        }

        public void popupMenuCanceled(PopupMenuEvent e) {
        }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        }

        /**
         * Rebuilt from scratch on every opening so newly added steps and properties appear.
         * Example: step 1 holding properties A and B and a non-properties step 2 with no
         * properties give one submenu "Step 1: [name]" with two items, then a separator, then "Add
         * Properties Step...".
         */
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            menuContainer.removeAll();

            WsdlTestCase testCase = (WsdlTestCase) getAssertable().getTestStep().getTestCase();
            for (int c = 0; c < testCase.getTestStepCount(); c++) {
                WsdlTestStep testStep = testCase.getTestStepAt(c);

                // Step numbers in labels are one-based.
                JMenu menu = new JMenu("Step " + (c + 1) + ": [" + testStep.getName() + "]");

                for (String propertyName : testStep.getPropertyNames()) {
                    menu.add(new SelectFromPropertyActionInvoker(testStep, propertyName));
                }

                // Properties steps also get a "Create new..." entry that prompts for a new
                // property on that step.
                if (testStep instanceof WsdlPropertiesTestStep) {
                    menu.addSeparator();
                    menu.add(new SelectFromPropertyActionInvoker(testStep));
                }

                // Steps with no entries are left out of the menu.
                if (menu.getMenuComponentCount() > 0) {
                    menuContainer.add(menu);
                }
            }

            // The separator appears only when at least one step submenu was added.
            if (menuContainer.getComponentCount() > 0) {
                menuContainer.add(new JSeparator());
            }

            // The last entry always offers to create a new properties step.
            menuContainer.add(new JMenuItem(new SelectFromPropertyActionInvoker()));
        }
    }

    /**
     * The constructor used picks the mode: step and property select an existing property, step
     * alone creates a property on that properties step, and no arguments first create a new
     * properties step. actionPerformed assigns both fields, so a later run of the same instance
     * reuses the step and property set by the first.
     */
    public class SelectFromPropertyActionInvoker extends AbstractAction {
        private WsdlTestStep testStep;
        private String propertyName;

        public SelectFromPropertyActionInvoker(WsdlTestStep testStep, String propertyName) {
            super("Property [" + propertyName + "]");
            this.testStep = testStep;
            this.propertyName = propertyName;
        }

        public SelectFromPropertyActionInvoker(WsdlTestStep testStep) {
            super("Create new...");
            this.testStep = testStep;
        }

        public SelectFromPropertyActionInvoker() {
            super("Add Properties Step...");
        }

        public void actionPerformed(ActionEvent e) {
            boolean createdStep = false;
            WsdlTestCase testCase = (WsdlTestCase) getAssertable().getTestStep().getTestCase();

            if (testStep == null) {
                // Suggests the first free "Properties N" from 1 upward; with "Properties 1" and
                // "Properties 2" taken, the suggestion is "Properties 3".
                String baseName = "Properties ";
                int c = 1;
                String stepName = baseName + c;
                while (testCase.getTestStepByName(stepName) != null) {
                    stepName = baseName + ++c;
                }

                stepName = UISupport.prompt("Specify name of Properties step to create", "Create Properties Step", stepName);
                // Re-prompts while the name is taken; cancelling returns null and aborts before
                // any step exists.
                while (stepName != null && testCase.getTestStepByName(stepName) != null) {
                    stepName = UISupport.prompt("Name is taken, specify unique name of Properties Step to create", "Create Properties Step", stepName);
                }

                if (stepName == null) {
                    return;
                }

                testStep = testCase.addTestStep("properties", stepName);
                createdStep = true;
            }

            // Reached for the "Create new..." entry and after creating a step; cancelling the
            // property prompt removes a step created just above, so no empty step is left behind.
            if (propertyName == null && testStep instanceof WsdlPropertiesTestStep) {
                WsdlPropertiesTestStep propertiesStep = (WsdlPropertiesTestStep) testStep;
                propertyName = UISupport.prompt("Specify name of source property to create", "Create source property", propertyName);
                while (propertyName != null && propertiesStep.getProperty(propertyName) != null) {
                    propertyName = UISupport.prompt("Name is taken, specify unique name of source property to create", "Create source property", propertyName);
                }

                if (propertyName == null) {
                    if (createdStep) {
                        testCase.removeTestStep(testStep);
                    }
                    return;
                }

                propertiesStep.addProperty(propertyName);
            }

            // A blank value falls back to the property's default value before the format check.
            String content = testStep.getProperty(propertyName).getValue();
            String nodePath = null;
            if (StringUtils.isBlank(content)) {
                content = testStep.getProperty(propertyName).getDefaultValue();
            }

            // Only XML-looking content opens the node picker; any other content is referenced as a
            // whole property.
            if (XmlUtils.seemsToBeXml(content)) {
                trackDialogOpened(PathLanguage.XPATH.toString());
                nodePath = NodePathSelectDialog.selectNodePath("Select XPath Match", "Select node to match against", content,
                        null, PathLanguage.XPATH);
            }

            // Without a node path, from non-XML content or a cancelled dialog, the text is a plain
            // expansion such as ${Properties 1#Request}; otherwise the picked XPath, shortened
            // against the content, is added as a third part, ${step#property#path}.
            if (nodePath == null) {
                getContentArea().setText("${" + testStep.getName() + "#" + propertyName + "}");
            } else {
                String expansionPath = PropertyExpansionUtils.shortenXPathForPropertyExpansion(nodePath, content);
                getContentArea().setText("${" + testStep.getName() + "#" + propertyName + "#" + expansionPath + "}");
            }
        }
    }

    public static class Factory extends AbstractTestAssertionFactory {
        public Factory() {
            // Registers the assertion under the id and label "XPath Match".
            super("XPath Match", "XPath Match", ProXPathContainsAssertion.class);
        }

        public String getCategory() {
            return "Property Content";
        }

        public Class<? extends WsdlMessageAssertion> getAssertionClassType() {
            return ProXPathContainsAssertion.class;
        }

        public AssertionListEntry getAssertionListEntry() {
            return new AssertionListEntry("XPath Match", "XPath Match", DESCRIPTION,
                    80);
        }

        /**
         * Any property whose schema type is not primitive is accepted; a primitive-typed property
         * is accepted only when its current value looks like XML. The named property must exist,
         * as its schema type is read without a null check.
         */
        @Override
        public boolean canAssert(TestPropertyHolder modelItem, String propertyName) {
            if (!modelItem.getProperty(propertyName).getSchemaType().isPrimitiveType())
            { return true; }

            return XmlUtils.seemsToBeXml(modelItem.getPropertyValue(propertyName));
        }
    }

}
