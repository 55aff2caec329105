/*
 * Import tab whose source is a local file path, entered in a hint text field backed by a file
 * chooser. Edits to the path tell the dialog model whether the action button may be enabled.
 * Selecting a definition updates the chooser's title, file type, extensions and hint. addApi
 * validates the path, imports through the base class, and closes the parent window on success or
 * user cancel; getSelectedApi returns the path and closes the window.
 */
package com.welvitro.ready.ui.project.importapi;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.SilentApiImporterFacade;
import com.eviware.soapui.support.UISupport;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.project.adding.AddDefinitionEvent;
import com.welvitro.ready.ui.project.TabbedComponentMessage;
import com.welvitro.ready.ui.project.TabbedComponentType;
import com.welvitro.ready.ui.project.definitions.Definition;
import com.welvitro.soapui.ui.components.filechooser.FileHintTextField;

import javax.swing.JComponent;
import javax.swing.text.Document;

import org.apache.commons.lang3.StringUtils;

/**
 * Tab for importing API definitions from local files.
 */
public class MyComputerTab extends BaseImportAPITab {

	private static final String TAB_TITLE = "My Computer";
	private static final String TAB_TYPE = "myComputer";
	private static final String HELP_URL = "https://support.welvitro.com/readyapi/docs/apis/add.html#definition";
	private static final String HELP_LINK = "Learn about using definitions";
	private static final String SPECIFY_FILE_PATH_ERROR = "Please specify the file path of the definition";

	private FileHintTextField definitionTextField = null;

	/**
	 * MyComputerTab constructor.
	 *
	 * @param project     project on which API should be created
	 * @param dialogClass parent dialog class
	 * @param index       tab index
	 */
	public MyComputerTab(WsdlProject project, Class dialogClass, int index) {
		super(project, dialogClass, index);
	}

	@Override
	protected JComponent getDefinitionTextField() {
		// The field is created lazily, only on the first call; buildDefinitionPanel calls this
		// method while building the tab.
		if (definitionTextField == null) {
			definitionTextField = buildFileHintField(
					SUPPORTED_DEFINITIONS_HINT + String.join(", ",
							SilentApiImporterFacade.getSupportedFormatNames()),
					null);
		}
		// The listener sits on the field's document, so it fires both for typing and for
		// setDefinition.
		definitionTextField.getTextField().getDocument()
				.addDocumentListener(new DocumentListenerAdapter() {
					@Override
					public void update(Document document) {
						String text = definitionTextField.getTextField().getText();
						// Enabled only for non-empty text that does not start with the
						// supported-definitions hint, so hint text does not count as a path.
						tabbedComponentListener.onComponentChanged(new TabbedComponentMessage(
								text.length() != 0 && !text.startsWith(SUPPORTED_DEFINITIONS_HINT),
								TabbedComponentType.MY_COMPUTER));
					}
				});

		return definitionTextField;
	}

	@Override
	protected void updateDefinitionTextField(final Definition definition) {
		definitionTextField.setTitle(definition.getOpenDialogTitle());
		definitionTextField.setFileType(definition.getOpenDialogFileType());
		definitionTextField.setHintText(
				SUPPORTED_DEFINITIONS_HINT + " " + definition.getSupportedDefinitions());
		definitionTextField.setExtensions(definition.getOpenDialogExtensions());
	}

	@Override
	public void addApi() {
		Definition definition = getSelectedDefinition();
		// The add event is tracked before validation, so it is sent even when the path is
		// rejected.
		Analytics.getAnalyticsManager()
				.trackEvent(new AddDefinitionEvent(definition.getDefinitionType().toAnalyticsType()));
		String definitionUrl = definitionTextField.getText();

		// A blank or non-file path shows an error and leaves the dialog open; a valid path is
		// trimmed before import.
		if (!PathUtils.isFilePath(definitionUrl) || StringUtils.isBlank(definitionUrl)) {
			UISupport.showErrorMessage(SPECIFY_FILE_PATH_ERROR);
		} else if (addApi(definition, definitionUrl.trim())) {
			// Closes when the base addApi returns true, which includes a cancel during the import.
			closeParentWindow();
		}
	}

	@Override
	public String getSelectedApi() {
		String definitionUrl = definitionTextField.getText();

		// Shows an error for a non-file path but still closes the window and returns the text as
		// entered.
		if (!PathUtils.isFilePath(definitionUrl)) {
			UISupport.showErrorMessage(SPECIFY_FILE_PATH_ERROR);
		}
		closeParentWindow();
		return definitionUrl;
	}

	public void setDefinition(String definitionUrl) {
		// Null leaves the current text unchanged; any other value replaces it and fires the
		// document listener.
		if (definitionUrl != null) {
			definitionTextField.getTextField().setText(definitionUrl);
		}
	}

	@Override
	public String getType() {
		return TAB_TYPE;
	}

	@Override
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
