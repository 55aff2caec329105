/*
 * Adds path-picking buttons to the source and target toolbars of a property-transfer editor, and
 * enables each button only when it can be used. A button is enabled when a transfer is selected,
 * that side's property exists, and the language detected from the property's value equals the path
 * language set for that side. The toolbar hooks create both actions, so they must run before
 * setSelectedTransfer or pathLanguageSelectedHandler use them. A click takes the property value,
 * or its default after the user confirms, opens a node-path dialog, and stores any non-null result
 * as that side's path.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfer;
import com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfersTestStep;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodePathSelectDialog;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

public class ProPropertyTransfersDesktopPanel extends PropertyTransfersDesktopPanel {
    /**
     * Tooltip texts for the two path buttons; the prompt wording matches the enable rule, which
     * needs content whose detected language is the selected one.
     */
    private static final String sourcePathPrompt = "Prompts to select the source path expression if the specified property holds an XML or JSON value";
    private static final String targetPathPrompt = "Prompts to select the target path expression if the specified property holds an XML or JSON value";

    /**
     * Assigned only in the customize*Toolbar hooks and null until then; every updateEnabledStatus
     * call in this class dereferences these fields.
     */
    private SelectSourceXPathAction sourceXPathAction;
    private SelectTargetXPathAction targetXPathAction;

    public ProPropertyTransfersDesktopPanel(PropertyTransfersTestStep step) {
        super(step);
    }

    /**
     * Creates the source action and puts its button on the given panel; calling it again replaces
     * the field, and later updates go only to the newest action.
     */
    protected void customizeSourceToolbar(JPanel sourcePanel) {
        sourceXPathAction = new SelectSourceXPathAction();
        sourcePanel.add(UISupport.createToolbarButton(sourceXPathAction));
    }

    protected void customizeTargetToolbar(JPanel targetPanel) {
        targetXPathAction = new SelectTargetXPathAction();
        targetPanel.add(UISupport.createToolbarButton(targetXPathAction));
    }

    @Override
    protected void buildDesktopPanelUI() {
        super.buildDesktopPanelUI();
        // Runs after the base build, and adds a get-data menu item to each of the source and
        // target areas that build returned.
        PropertyExpansionUI.addGetDataMenuItem( getSourceArea(), getModelItem() );
        PropertyExpansionUI.addGetDataMenuItem( getTargetArea(), getModelItem() );
   }

    @Override
    protected void setSelectedTransfer(PropertyTransfer propertyTransfer) {
        super.setSelectedTransfer(propertyTransfer);

        // Both buttons are recalculated through getCurrentTransfer, so a null selection disables
        // both.
        sourceXPathAction.updateEnabledStatus();
        targetXPathAction.updateEnabledStatus();

        if (propertyTransfer != null) {
            // keep the select-path buttons in sync with the transfer's type and path language
            propertyTransfer.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    // Only type and path-language changes can alter enablement, so other property
                    // names are ignored. The update reads getCurrentTransfer, not the transfer
                    // this listener is registered on.
                    String property = evt.getPropertyName();
                    if (property.equals(PropertyTransfer.SOURCE_TYPE_PROPERTY)
                            || property.equals(PropertyTransfer.SOURCE_PATH_LANGUAGE)) {
                        sourceXPathAction.updateEnabledStatus();
                    } else if (property.equals(PropertyTransfer.TARGET_TYPE_PROPERTY)
                            || property.equals(PropertyTransfer.TARGET_PATH_LANGUAGE)) {
                        targetXPathAction.updateEnabledStatus();
                    }
                }
            });
        }
    }

    /**
     * Only the button for the side whose language changed is recalculated; any other Context value
     * does nothing.
     */
    protected void pathLanguageSelectedHandler(Context context) {
        switch (context) {
            case SOURCE:
                sourceXPathAction.updateEnabledStatus();
                break;
            case TARGET:
                targetXPathAction.updateEnabledStatus();
                break;
        }
    }

    /**
     * Detects a language from the property's value with PathLanguage.forContent and compares it
     * with the expected one. A null value, a null expected language, or content for which no
     * language is detected all give false, so the button stays disabled.
     */
    private boolean matchesPathLanguage(TestProperty property, PathLanguage language) {
        if (property.getValue() == null || language == null) {
            return false;
        }
        PathLanguage propertyLanguage = PathLanguage.forContent(property.getValue());
        return propertyLanguage != null ? propertyLanguage.equals(language) : false;
    }

    /**
     * Logs an analytics action tagged with the language and this panel's simple class name, then
     * returns what the dialog returns; callers treat null as "keep the old path". For contextName
     * "Source" the title is "Select Source " plus the language's string form. The language must be
     * non-null because toString is called on it; an enabled button guarantees that, since
     * matchesPathLanguage rejects null.
     */
    private String selectPath(String value, String initialExpression, PathLanguage language, String contextName) {
        Analytics.trackAction(ReadyApiActions.NODE_PATH_SELECT_DIALOG_OPENED_SOAPUI_MODULE,
                new String[]{"PathLanguage", language.toString(),
                "Source", getClass().getSimpleName()}
        );
        return NodePathSelectDialog.selectNodePath(
                "Select " + contextName + " " + language,
                "Select " + language + " expression for " + contextName + " property",
                value,
                initialExpression,
                language
        );
    }

    private class SelectSourceXPathAction extends AbstractAction {
        public SelectSourceXPathAction() {
            putValue(SMALL_ICON, ImagePath.themed("/select_xpath.gif"));
            putValue(SHORT_DESCRIPTION, sourcePathPrompt);
        }

        public void actionPerformed(ActionEvent e) {
            PropertyTransfer transfer = getCurrentTransfer();

            if (transfer != null && transfer.getSourceProperty() != null) {
                TestProperty sourceProperty = transfer.getSourceProperty();
                String value = sourceProperty.getValue();
                // A blank current value falls back to the default value. A blank default shows an
                // error and stops. Otherwise the user must confirm before the default is used;
                // declining stops with nothing changed.
                if (StringUtils.isBlank(value)) {
                    value = sourceProperty.getDefaultValue();
                    if (StringUtils.isBlank(value)) {
                        UISupport.showErrorMessage("Missing property value to select from");
                        return;
                    }

                    if (!UISupport.confirm("Use default property value for selection instead?", "Missing Property Value"))
                        return;
                }

                // Any exception from opening the dialog is reported with the value in the message,
                // and the source path stays unchanged.
                try {
                    String currentPath = transfer.getSourcePath();

                    String path = selectPath(
                            value,
                            currentPath,
                            transfer.getSourcePathLanguage(),
                            "Source"
                    );

                    // A null result, such as a cancelled dialog, leaves the existing source path
                    // in place.
                    if (path != null) {
                        transfer.setSourcePath(path);
                    }
                } catch (Exception exc) {
                    UISupport.showErrorMessage("Failed to select XPath for source property value [" + value + "]");
                }
            }
        }

        public void updateEnabledStatus() {
            PropertyTransfer transfer = getCurrentTransfer();
            // Enabled only when a transfer and source property exist and the value's detected
            // language matches the transfer's source path language.
            setEnabled(transfer != null && transfer.getSourceProperty() != null
                    && matchesPathLanguage(transfer.getSourceProperty(), transfer.getSourcePathLanguage()));
        }
    }

    /**
     * Mirror of the source action for the target side, with the same blank-value fallback,
     * confirmation and error handling. It uses the target getters and setters and the context name
     * "Target".
     */
    private class SelectTargetXPathAction extends AbstractAction {
        public SelectTargetXPathAction() {
            putValue(SMALL_ICON, ImagePath.themed("/select_xpath.gif"));
            putValue(SHORT_DESCRIPTION, targetPathPrompt);
        }

        public void actionPerformed(ActionEvent e) {
            PropertyTransfer transfer = getCurrentTransfer();

            if (transfer != null && transfer.getTargetProperty() != null) {
                TestProperty targetProperty = transfer.getTargetProperty();
                String value = targetProperty.getValue();
                if (StringUtils.isBlank(value)) {
                    value = targetProperty.getDefaultValue();
                    if (StringUtils.isBlank(value)) {
                        UISupport.showErrorMessage("Missing property value to select from");
                        return;
                    }

                    if (!UISupport.confirm("Use default property value for selection instead?", "Missing Property Value"))
                        return;
                }

                try {
                    String path = selectPath(
                            value,
                            transfer.getTargetPath(),
                            transfer.getTargetPathLanguage(),
                            "Target"
                    );
                    if (path != null) {
                        transfer.setTargetPath(path);
                    }
                } catch (Exception exc) {
                    UISupport.showErrorMessage("Failed to select XPath for target property value [" + value + "]");
                }
            }
        }

        public void updateEnabledStatus() {
            PropertyTransfer transfer = getCurrentTransfer();
            setEnabled(transfer != null && transfer.getTargetProperty() != null
                    && matchesPathLanguage(transfer.getTargetProperty(), transfer.getTargetPathLanguage()));
        }
    }
}
