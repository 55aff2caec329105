/*
 * Base panel for tabs that import an API from a definition source. It holds a source field
 * supplied by the subclass, a protocol combo box listing the registry's definitions, and a
 * collapsible advanced-options panel whose content comes from the selected definition. Building
 * the component restores the last-used definition type and expand state from application settings
 * under a prefix, and save writes them back. Every selection change goes through
 * updateDefinitionComboBox, which defers the combo, source-field and options updates to the Swing
 * event thread. addApi adds the chosen definition to the project and reports the outcome as a
 * boolean.
 */
package com.welvitro.ready.ui.project.importapi;

import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.CancelException;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.project.BaseTab;
import com.welvitro.ready.ui.project.definitions.Definition;
import com.welvitro.ready.ui.project.definitions.DefinitionRegistry;
import com.welvitro.soapui.ui.components.TogglePanel;

import java.awt.Dimension;

import javax.annotation.Nonnull;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public abstract class BaseImportAPITab extends BaseTab {

	/**
	 * Appended to the caller's prefix to form settings keys, so tabs using different prefixes keep
	 * separate values.
	 */
	private static final String DEFINITION_TYPE_SETTING = "@definitionType";
	private static final String OPTIONS_EXPANDED_SETTING = "@optionsExpanded";
	private static final String SOURCE_LABEL = "Source";

	private static final String PROTOCOL_LABEL = "Protocol";
	protected static final String SUPPORTED_DEFINITIONS_HINT = "Supported Definitions: ";
	private static final String FAILED_TO_IMPORT_DEFINITION_ERROR = "Failed to import a definition";
	protected JComboBox<Definition> definitionComboBox;
	protected TogglePanel advancedOptionsPanel;
	protected DefinitionRegistry definitionRegistry;

	/**
	 * BaseImportAPITab constructor.
	 *
	 * @param project     {@link WsdlProject}.
	 * @param dialogClass Tab`s parent dialog class.
	 * @param index       Tab`s index.
	 */
	protected BaseImportAPITab(WsdlProject project, Class dialogClass, int index) {
		super(project, dialogClass, index);
	}

	@Override
	protected JPanel buildComponent() {
		// Both panels are built before load, because load needs definitionRegistry from the first
		// and advancedOptionsPanel from the second.
		JPanel contentPanel = new SBPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]10[]0"));
		contentPanel.add(buildDefinitionPanel());
		contentPanel.add(buildAdvancedPanel());

		load(getSettingsPrefix());

		return contentPanel;
	}

	protected Definition getSelectedDefinition() {
		// Null when nothing is selected, which save checks for.
		return (Definition) definitionComboBox.getSelectedItem();
	}

	protected JPanel buildDefinitionPanel() {

		JPanel definitionPanel = new SBPanel(new MigLayout("wrap", "0[]0", "0[]4[]20[]4[]10"));
		definitionPanel.add(SBLabelFactory.createDefaultLabel(SOURCE_LABEL).build());
		JComponent definitionTextField = getDefinitionTextField();
		// A width of 0 leaves horizontal sizing to the pushx, growx constraint; only the 24-pixel
		// height is fixed.
		definitionTextField.setPreferredSize(new Dimension(0, 24));
		definitionPanel.add(definitionTextField, "pushx, growx");

		definitionPanel.add(SBLabelFactory.createDefaultLabel(PROTOCOL_LABEL).build());
		definitionRegistry = new DefinitionRegistry();
		definitionComboBox = buildComboBox(definitionRegistry);

		definitionComboBox.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent e) {
				// Item listeners fire for both deselection and selection; only the newly selected
				// item is acted on.
				if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
					updateDefinitionComboBox((Definition) e.getItem());
				}
			}
		});
		// Fixed combo width: 245 pixels with a 4-pixel left gap on macOS, 225 pixels elsewhere.
		String constraints = UISupport.isMac() ? "w 245!, gapleft 4" : "w 225!";
		definitionPanel.add(definitionComboBox, constraints);

		return definitionPanel;
	}

	protected JPanel buildAdvancedPanel() {

		JPanel advancedOptionsPathPanelWrapper = new SBPanel(new MigLayout("", "0[grow, fill]0", "0[grow, fill]0"));
		advancedOptionsPanel = new TogglePanel("Advanced Options");
		advancedOptionsPanel.getAccessibleContext().setAccessibleName("Advanced Options");
		advancedOptionsPanel.getAccessibleContext().setAccessibleDescription("");
		advancedOptionsPathPanelWrapper.add(advancedOptionsPanel);

		return advancedOptionsPathPanelWrapper;
	}

	protected abstract JComponent getDefinitionTextField();

	public void load(String prefix) {
		// Before buildDefinitionPanel has run there is no registry and nothing to restore.
		if (definitionRegistry == null) {
			return;
		}
		Settings settings = ApplicationEnvironment.getSettings();

		Definition definition = null;
		String lastUsedDefinitionType = settings.getString(prefix + DEFINITION_TYPE_SETTING, null);
		if (lastUsedDefinitionType != null) {
			definition = definitionRegistry.getDefinition(lastUsedDefinitionType);
		}
		// Falls back to the first registered definition when no type was saved or the saved name
		// is not registered; this assumes the registry is non-empty.
		if (definition == null) {
			definition = definitionRegistry.getDefinitions().get(0);
		}

		updateDefinitionComboBox(definition);
		// The panel starts collapsed when no expand state was saved.
		advancedOptionsPanel.setExpanded(settings.getBoolean(prefix + OPTIONS_EXPANDED_SETTING, false));

		// Sets the options panel immediately; updateDefinitionComboBox sets it again later on the
		// event thread.
		advancedOptionsPanel.setContentPanel(definition.getOptionsPanel(getSettingsPrefix(), getIndex()));
	}

	public void save(String prefix) {

		Definition definition = (Definition) definitionComboBox.getSelectedItem();
		if (definition == null) {
			return;
		}
		// The definition saves its own options under the tab's prefix, while the type and expand
		// state go under the given prefix.
		definition.save(getSettingsPrefix());

		Settings settings = ApplicationEnvironment.getSettings();
		// Stores the type name, the same value load later passes to getDefinition.
		settings.setString(prefix + DEFINITION_TYPE_SETTING, definition.getDefinitionType().getName());
		settings.setBoolean(prefix + OPTIONS_EXPANDED_SETTING, advancedOptionsPanel.isExpanded());
	}

	/**
	 * Returns true when the API was added or the user cancelled, and false after an error message
	 * has been shown.
	 */
	public boolean addApi(Definition definition, @Nonnull String definitionUrl) {

		try {
			ModelItem modelItem = definition.addApiToProject(getProject(), definitionUrl);

			if (modelItem != null) {
				// A null result leaves nothing to select but still counts as success.
				UISupport.selectAndShow(modelItem);
			}

		} catch (CancelException ex) {
			// Cancellation counts as success, so callers such as MyComputerTab close the window
			// without an error.
			return true;
		} catch (InvalidDefinitionException e) {
			UISupport.showInvalidDefinitionExceptionMessage(e);
			return false;
		} catch (Exception e1) {
			UISupport.showErrorMessage(FAILED_TO_IMPORT_DEFINITION_ERROR);
			Logging.logError(e1, e1.getMessage());
			return false;
		}
		return true;
	}

	protected void updateDefinitionComboBox(final Definition definition) {
		// Deferred to the event thread, so the combo and fields change after the current event
		// finishes, not when this method returns.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				definitionComboBox.setSelectedItem(definition);
				updateDefinitionTextField(definition);
				advancedOptionsPanel
						.setContentPanel(definition.getOptionsPanel(getSettingsPrefix(), getIndex()));
			}
		});
	}

	protected abstract void updateDefinitionTextField(Definition definition);
}
