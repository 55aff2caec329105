/*
 * Provides the "Basic Settings" tab of an endpoint dialog, backed by the shared
 * ServiceEndpointData: an API is picked from the project's interfaces, its endpoint URL is typed
 * and an environment is chosen. getComponent builds the controls once and caches them. populate
 * then copies the current ServiceConfig values into them, so it must run after getComponent or it
 * dereferences null fields. onDispose writes the endpoint text and the chosen API name back into
 * the ServiceConfig, first starting endpoint reassignment when an existing endpoint's URL changed.
 * Changing the environment combo updates the shared environment name and asks the enclosing dialog
 * to re-enable its tabs.
 */
package com.welvitro.soapui.ui.environment.endpoint;

import com.eviware.soapui.config.EnvironmentConfig;
import com.eviware.soapui.config.EnvironmentEndpointConfig;
import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBMultilineLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBMultilineLabelFactory;
import com.welvitro.ready.ui.components.designkit.link.SBLink;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;
import com.welvitro.soapui.ui.dialogs.tabbed.TabbedDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

class BasicTab extends BaseEndpointTab {

	private JComboBox apiName;
	private TextField endpointValue;
	private JComboBox environment;
	private SBMultilineLabel hintLabel;
	/**
	 * Lazily created panel; once it is non-null, every control field above has also been created.
	 */
	private Container component;

	public BasicTab(ServiceEndpointData serviceEndpointData) {
		super(serviceEndpointData);
	}

	@Override
	public String getType() {
		return "basic";
	}

	@Override
	public int getIndex() {
		return 0;
	}

	@Override
	public String getTitle() {
		return "Basic Settings";
	}

	@Override
	public String getHint() {
		return null;
	}

	@Override
	public void onDispose() {
		// Nothing is written back when no service config is attached; every later step relies on
		// it being non-null.
		if (serviceEndpointData.serviceConfig == null) {
			return;
		}

		// Guarantees getEndpoint() is non-null for both assignEndpoints and the setStringValue
		// call below.
		if (!serviceEndpointData.serviceConfig.isSetEndpoint()) {
			serviceEndpointData.serviceConfig.addNewEndpoint();
		}

		// Must run before the endpoint text is stored, because assignEndpoints compares the stored
		// value with the field; after the write both would always match and no reassignment would
		// happen.
		assignEndpoints();

		serviceEndpointData.serviceConfig.getEndpoint().setStringValue(StringUtils.toStringOrEmpty(endpointValue.getText()));
		serviceEndpointData.serviceConfig.setName(StringUtils.toStringOrEmpty(apiName.getSelectedItem()));
	}

	private void assignEndpoints() {
		if (!serviceEndpointData.editing) {
			return;
		}
		String oldEndpointString = serviceEndpointData.serviceConfig.getEndpoint().getStringValue();
		String newEndpointString = StringUtils.toStringOrEmpty(endpointValue.getText());
		// Reassignment only happens when an existing endpoint is edited: stored "a" and field "a"
		// return here, while stored "a" and field "b" run AssignEndpointAction with the selected
		// API name and "b".
		if (StringUtils.sameString(oldEndpointString, newEndpointString)) {
			return;
		}
		AssignEndpointAction assignEndpointAction = new AssignEndpointAction(serviceEndpointData, StringUtils.toStringOrEmpty(apiName.getSelectedItem()), newEndpointString);
		assignEndpointAction.call();
	}

	private Component adaptComboBox(JComboBox comboBox){
		comboBox.setMinimumSize(new Dimension(0, comboBox.getMinimumSize().height));//Added to enable resizing comboBox to any smaller than it's minimumSizeShould be
		return comboBox;
	}

	@Override
	public Component getComponent() {
		if (component == null) {
			component = new SBPanel(new GridBagLayout());

			GridBagConstraints c = new GridBagConstraints();
			// With gridx fixed and gridy left relative, each added component goes below the
			// previous one, stretched horizontally with a 10-pixel gap beneath it.
			c.fill = GridBagConstraints.HORIZONTAL;
			c.gridx = 0;
			c.insets = new Insets(0, 0, 10, 0);
			c.gridwidth = 1;
			c.weightx = 1.0;
			c.weighty = 0.0;

			WsdlProject modelItemProject = serviceEndpointData.project;
			// Only interfaces whose service type equals the dialog's type are offered, listed by
			// name.
			String[] items = modelItemProject.getInterfaceList().stream()
					.filter(i -> EnvironmentUtils.getInterfaceServiceType((Interface) i) == serviceEndpointData.type).map(ModelItem::getName).toArray(String[]::new);

			component.add(SBLabelFactory.createDefaultLabel("API Name").build(), c);
			component.add(adaptComboBox(apiName = SBComboBoxFactory.medium().items(items).accessibleName("API Name").build()), c);

			component.add(SBLabelFactory.createDefaultLabel("Endpoint").build(), c);
			endpointValue = TextFieldFactory.createTextField().withHint("E.g. https://api.example");
			component.add(endpointValue, c);

			component.add(SBLabelFactory.createDefaultLabel("Environment").build(), c);
			List<String> envs = ((ProjectConfig) modelItemProject.getConfig()).getEnvironmentList().stream().map(EnvironmentConfig::getName).collect(Collectors.toList());
			// The placeholder is inserted at index 0, so it is the combo's first and initially
			// selected entry.
			envs.add(0, "No Environment");
			component.add(adaptComboBox(environment = SBComboBoxFactory.medium().model(new DefaultComboBoxModel<>(envs.toArray())).accessibleName("Environment").build()), c);

			// A stored name that is not in the list leaves the selection unchanged, because a
			// non-editable JComboBox ignores unknown items, so the placeholder stays selected.
			if (StringUtils.hasContent(serviceEndpointData.environmentName)) {
				environment.setSelectedItem(serviceEndpointData.environmentName);
			} else {
				environment.setSelectedItem("No Environment");
			}
			// The environment can only be changed for a new endpoint that is not simple.
			environment.setEnabled(!(serviceEndpointData.simpleEndpoint) && !serviceEndpointData.editing);

			hintLabel = SBMultilineLabelFactory.createMultilineSemiboldLabel("Authorization and proxy settings are not available when \"No Environment\" is selected").build();
			hintLabel.setForeground((GlobalStyles.Fonts.LIGHT_COLOR));
			hintLabel.setOpaque(false);
			hintLabel.setVisible(isDefaultEnvironment());
			component.add(hintLabel, c);

			// The glue takes all leftover vertical space so the fields stay packed at the top.
			c.weighty = 1.0;
			c.fill = GridBagConstraints.BOTH;
			component.add(Box.createVerticalGlue(), c);

			// The listener is attached after the initial selection above, so that selection
			// neither writes the shared name nor touches the other tabs.
			environment.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The placeholder text itself is stored when "No Environment" is chosen; the
					// hint and the other tabs' enabled state are refreshed right after.
					serviceEndpointData.environmentName = StringUtils.toStringOrEmpty(environment.getSelectedItem());
					hintLabel.setVisible(isDefaultEnvironment());
					enableOtherTabs();
				}
			});
		}

		return component;
	}

	private void enableOtherTabs() {
		getTabbedDialog().ifPresent(TabbedDialog::enableTabs);
	}

	@Override
	protected void populate() {
		ServiceConfig serviceConfig = this.serviceEndpointData.serviceConfig;

		if (serviceConfig != null){
			// An API that already has a name stays fixed. Otherwise the name can only be picked
			// when not editing, and each pick is copied into the config at once, as null when
			// nothing is selected.
			if (StringUtils.hasContent(serviceConfig.getName())){
				apiName.setSelectedItem(serviceConfig.getName());
				apiName.setEnabled(false);
			}
			else {
				apiName.setEnabled(!serviceEndpointData.editing);
				apiName.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						serviceConfig.setName(StringUtils.toStringOrNull(apiName.getSelectedItem()));
					}
				});
			}

			EnvironmentEndpointConfig endpointConfig = serviceConfig.getEndpoint();
			if (endpointConfig != null){
				endpointValue.setText(endpointConfig.getStringValue());

				// A null or empty environment name maps to the placeholder entry.
				String environmentName = serviceEndpointData.environmentName;
				if (StringUtils.isNullOrEmpty(environmentName)){
					environmentName = "No Environment";
				}

				environment.setSelectedItem(environmentName);
			}
		}
	}

	@Override
	public String getHelpUrl() {
		return null;
	}

	@Override
	public String getHelpLink() {
		return null;
	}

	@Override
	public SBLink getHelpLabel() {
		return null;
	}

	@Override
	protected boolean validateInput(){
		// The error dialog appears only when the base check passed and the endpoint is blank; a
		// failing base check returns false without this message.
		if (super.validateInput()){
			if (StringUtils.hasContent(endpointValue.getText())) return true;

			UISupport.showErrorMessage("The endpoint is invalid.");
		}

		return false;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}
}
