/*
 * Import tab where the user types the URL of an API definition. The text field is created lazily
 * with a hint listing the supported formats. Each edit tells the tabbed component's listener
 * whether the field holds real input. addApi validates and trims the URL, imports it and closes
 * the window on success. getSelectedApi hands the raw text to the choose-definition dialog, and
 * setDefinition prefills the field, so the field must already exist before either is called.
 */
package com.welvitro.ready.ui.project.importapi;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.SilentApiImporterFacade;
import com.eviware.soapui.support.UISupport;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.project.adding.AddDefinitionEvent;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.project.TabbedComponentMessage;
import com.welvitro.ready.ui.project.TabbedComponentType;
import com.welvitro.ready.ui.project.definitions.Definition;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import javax.swing.JComponent;
import javax.swing.text.Document;

import org.apache.commons.lang3.StringUtils;

public class URLTab extends BaseImportAPITab {
    private static final String HELP_URL = "https://support.welvitro.com/readyapi/docs/apis/add.html#definition";
    private static final String HELP_LINK = "Learn about using definitions";
    private static final String TAB_TITLE = "URL";
    private static final String TAB_TYPE = "url";
    private static final String SUPPORTED_DEFINITIONS = "Supported Definitions: ";
    private static final String SPECIFY_URL_ERROR = "Please specify the URL of the definition";

    private SBTextField definitionTextField;

    @SuppressWarnings("rawtypes")
    public URLTab(WsdlProject project, Class importButtonClass, int index) {
        super(project, importButtonClass, index);
    }

    @Override
    protected JComponent getDefinitionTextField() {
        // The field is created only once, and its hint lists every format name reported by the
        // importer facade.
        if (definitionTextField == null) {
            String supportedDefinitionsTypes = String.join(", ", SilentApiImporterFacade.getSupportedFormatNames());
            definitionTextField = TextFieldFactory.createHintTextField(SUPPORTED_DEFINITIONS + supportedDefinitionsTypes);
        }

        definitionTextField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                String definitionTextFileText = definitionTextField.getText();
                // The flag is true only for non-empty text that does not begin with the hint
                // prefix, so hint-like text counts as no input.
                tabbedComponentListener.onComponentChanged(new TabbedComponentMessage(
                        definitionTextFileText.length() != 0 && !definitionTextFileText.startsWith(SUPPORTED_DEFINITIONS),
                        TabbedComponentType.URL));
            }
        });

        return definitionTextField;
    }

    @Override
    protected void updateDefinitionTextField(Definition definition) {
        // Relies on getDefinitionTextField having created the field first; otherwise
        // definitionTextField is still null.
        definitionTextField.updatePlaceHolderText(SUPPORTED_DEFINITIONS + " " + definition.getSupportedDefinitions());
    }

    @Override
    public void addApi() {
        Definition definition = getSelectedDefinition();
        // The event is recorded before validation, so it is tracked even when the URL is then
        // rejected.
        Analytics.getAnalyticsManager().trackEvent(new AddDefinitionEvent(
                definition.getDefinitionType().toAnalyticsType()));

        String definitionURL = definitionTextField.getText();
        // Rejected input shows the error and returns, leaving the dialog open for correction.
        if (!PathUtils.isValidUri(definitionURL) || StringUtils.isBlank(definitionURL)) {
            UISupport.showErrorMessage(SPECIFY_URL_ERROR);
            return;
        }

        // The trimmed URL is imported, and the window closes only when the import reports success.
        if (addApi(definition, definitionURL.trim())) {
            closeParentWindow();
        }
    }

    @Override
    public String getSelectedApi() {
        // Returns the field text as typed, without trimming; SelectApiDialogModel stores it as the
        // selected API.
        String definitionURL = definitionTextField.getText();
        if (!PathUtils.isValidUri(definitionURL)) {
            UISupport.showErrorMessage(SPECIFY_URL_ERROR);
        }
        closeParentWindow();
        return definitionURL;
    }

    public void setDefinition(String definition) {
        // A null definition leaves the field's current text unchanged.
        if (definition != null) {
            definitionTextField.setText(definition);
        }
    }

    @Override
    public String getType() {
        return TAB_TYPE;
    }

    public String getTitle() {
        return TAB_TITLE;
    }

    @Override
    public String getHelpUrl() {
        return HELP_URL;
    }

    @Override
    public String getHelpLink() {
        return HELP_LINK;
    }
}
