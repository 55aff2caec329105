/*
 * Shows one checkbox per HTTP method and writes the user's choices into the fuzzing scan config's
 * list of deselected methods. Methods that the definition lists start checked unless the config
 * already deselects them. All other methods are disabled and tagged with a suffix. Any checkbox
 * action rebuilds the whole deselected list from the current checkbox states.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.config.HttpMethodFuzzingScanConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.google.common.collect.ImmutableList;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
public class MethodSettingsPanel extends JComponent implements ActionListener {
	/**
	 * Appended to a disabled checkbox's text. actionPerformed uses it to tell those boxes apart,
	 * since the text then no longer equals the plain method name.
	 */
	private static final String inDefinitionSuffix = " (In definition)";
	private HttpMethodFuzzingScanConfig config;
	private List<JCheckBox> methodCheckBoxes = new ArrayList<>();

	public MethodSettingsPanel(ImmutableList<HttpMethod> definitionMethods, HttpMethodFuzzingScanConfig config) {
		this.config = config;
		setLayout(new MigLayout("wrap 1", "0[grow, fill]0", "4[grow, fill]4"));
		add(SBLabelFactory.createDefaultLabelNoUppercase("Methods:").build());

		for (HttpMethod method : HttpMethod.getMethods()) {
			JCheckBox checkBox = ButtonFactory.createCheckBox(method.name());
			// For example, if the definition lists GET and the config deselects GET, the GET box
			// starts unchecked.
			if (definitionMethods.contains(method)) {
				checkBox.setSelected(!config.getDeselectedMethods().getEntryList().contains(method.name()));
			} else {
				checkBox.setEnabled(false);
				checkBox.setText(method.name() + inDefinitionSuffix);
			}
			checkBox.addActionListener(this);
			add(checkBox);
			methodCheckBoxes.add(checkBox);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The list is cleared and rebuilt in full, so each event leaves the config matching
		// exactly what the checkboxes show.
		config.getDeselectedMethods().getEntryList().clear();
		for (JCheckBox checkBox : methodCheckBoxes) {
			String methodName = checkBox.getText();
			// Disabled boxes are never selected, so without the suffix check they would be added
			// as "NAME (In definition)" entries.
			if (!checkBox.isSelected() && !methodName.contains(inDefinitionSuffix)) {
				config.getDeselectedMethods().addEntry(methodName);
			}
		}

	}
}
