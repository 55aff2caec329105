/*
 * Abstract base for the tabs of a tabbed dialog model. It holds the project, the tab index and a
 * settings prefix taken from the dialog class name. Each tab's component is built lazily once
 * through the subclass's buildComponent. Static helpers create labels, text fields and file fields
 * with a shared 24px height, and subclasses supply the API actions and the help link text.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringList;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.link.SBLink;
import com.welvitro.ready.ui.project.definitions.Definition;
import com.welvitro.ready.ui.project.definitions.DefinitionRegistry;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.FileTextField;
import com.welvitro.soapui.ui.components.filechooser.FileHintTextField;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;
import com.welvitro.soapui.ui.dialogs.tabbed.TabbedDialogModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseTab implements TabbedDialogModel.Tab {


	static final String projectNameRequiredMessage = "Please specify the name of the project.";
	private static final Color LIGHT_LABEL_TEXT_COLOR = GlobalStyles.Fonts.LIGHT_COLOR;
	private static final int TEXT_FIELD_HEIGHT = 24;
	private static final int PROJECT_NAME_TEXT_FIELD_WIDTH = 400;
	/**
	 * Used only for its simple name, which becomes the settings prefix.
	 */
	private final Class dialogModelClass;
	private WsdlProject project;
	/**
	 * Stays null until getComponent first builds it.
	 */
	private JPanel tabComponent = null;
	private int tabIndex;

	/**
	 * Set and cleared from outside. A subclass reads it directly and must allow for null.
	 */
	protected TabbedComponentListener tabbedComponentListener;

	public BaseTab(WsdlProject wsProject, Class dialogClass, int index) {
		project = wsProject;
		dialogModelClass = dialogClass;
		tabIndex = index;
	}

	public WsdlProject getProject() {
		return project;
	}

	public void setProject(WsdlProject project) {
		this.project = project;
	}

	/**
	 * For example, a dialog class named NewProjectDialog gives the prefix "NewProjectDialog".
	 */
	protected String getSettingsPrefix() {
		return dialogModelClass.getSimpleName();
	}

	@Override
	public int getIndex() {
		return tabIndex;
	}

	public void onHide() {
	}

	protected abstract JPanel buildComponent();

	public SBLink getHelpLabel() {
		final String helpLinkTitle = getHelpLink();
		final String helpLinkUrl = getHelpUrl();
		// Returns null unless both the help title and the URL are non-blank, so callers must
		// handle a tab without help.
		return StringUtils.isBlank(helpLinkTitle) || StringUtils.isBlank(helpLinkUrl) ? null :
				UISupport.createExternalSBLink(helpLinkUrl, helpLinkTitle);
	}

	/**
	 * Caches the first non-null result, so buildComponent runs once per tab. If it returns null,
	 * it is called again on the next request.
	 */
	public Component getComponent() {
		if (tabComponent == null) {
			tabComponent = buildComponent();
		}
		return tabComponent;
	}

	private static SBLabel buildLabel(String text, Color textColor) {
		final SBLabel sbLabel = SBLabelFactory.createDefaultLabelNoUppercase(text).build();
		sbLabel.setForeground(textColor);
		return sbLabel;
	}

	public static SBLabel buildLightLabel(String text) {
		return buildLabel(text, LIGHT_LABEL_TEXT_COLOR);
	}

	public static TextField buildTextField() {
		return buildTextField(null);
	}

	public static TextField buildTextField(@Nullable String hint) {
		final TextField textField = TextFieldFactory.createTextField().withHint(hint);
		// A preferred width of 0 leaves the width to the layout, while the height is fixed at
		// TEXT_FIELD_HEIGHT.
		textField.setPreferredSize(new Dimension(0, TEXT_FIELD_HEIGHT));
		return textField;
	}

	protected static JTextField buildProjectNameTextField(String newProjectName) {
		final TextField textField = TextFieldFactory.createTextField()
				.withText(newProjectName);
		textField.setPreferredSize(new Dimension(0, TEXT_FIELD_HEIGHT));
		// Caps the project name field at 400px wide while leaving its height unbounded.
		textField.setMaximumSize(new Dimension(PROJECT_NAME_TEXT_FIELD_WIDTH, Integer.MAX_VALUE));
		return textField;
	}

	public static FileTextField buildFileField(String hintText, Map<String, StringList> descriptionToFileExtensionsMap) {
		// Delegates with an empty initial file, path and filter.
		return buildFileField("", "", "", hintText, descriptionToFileExtensionsMap);
	}

	public static FileHintTextField buildFileHintField(String hintText, Map<String, StringList> descriptionToFileExtensionsMap) {
		return buildFileHintField("", "", hintText, descriptionToFileExtensionsMap);
	}

	/**
	 * The input value becomes the first constructor argument of FileHintTextField, followed by the
	 * initial folder.
	 */
	private static FileHintTextField buildFileHintField(String input, String initFolder, String hintText, Map<String, StringList> descriptionToFileExtensionsMap) {
		FileHintTextField fHintTextField = new FileHintTextField(input, initFolder, hintText, descriptionToFileExtensionsMap);
		fHintTextField.setPreferredSize(new Dimension(0, TEXT_FIELD_HEIGHT));
		return fHintTextField;
	}

	public static FileTextField buildFileField(String initFile, String initFilePath, String fileFilter, String hintText, Map<String, StringList> descriptionToFileExtensionsMap) {
		FileTextField fileField = new FileTextField(initFile, initFilePath, hintText, descriptionToFileExtensionsMap);
		fileField.setPreferredSize(new Dimension(0, TEXT_FIELD_HEIGHT));
		return fileField;
	}

	protected SBComboBox<Definition> buildComboBox(@Nonnull DefinitionRegistry registry) {
		// Lists every definition in the registry, in the registry's order.
		return SBComboBoxFactory.medium()
				.items(registry.getDefinitions())
				.accessibleName("API Definition")
				.build();
	}

	public void closeParentWindow() {
		// Calls getComponent, which builds the component if needed, then walks up to its root.
		// Only a JDialog root is disposed, so nothing happens for other roots.
		final Component parentDialog = SwingUtilities.getRoot(getComponent());
		if (parentDialog instanceof JDialog) {
			((JDialog) parentDialog).dispose();
		}
	}

	@Nullable
	public ActionListener getComboboxEnterKeyAction() {
		return null;
	}

	public void setTabbedComponentListener(TabbedComponentListener tabbedComponentListener) {
		this.tabbedComponentListener = tabbedComponentListener;
	}

	/**
	 * Leaves the tab with no listener, so later uses of the field see null.
	 */
	public void removeTabbedComponentListener(){
		if (this.tabbedComponentListener != null){
			this.tabbedComponentListener = null;
		}
	}

	/**
	 * Tabs are enabled by default.
	 */
	public boolean isEnabled() {
		return true;
	}

	public abstract void addApi();

	public abstract String getSelectedApi();
}
