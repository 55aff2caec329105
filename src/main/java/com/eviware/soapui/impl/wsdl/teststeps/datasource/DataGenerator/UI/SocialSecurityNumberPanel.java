package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.GeneratorDescriptor;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.SSNProperties;
import com.eviware.soapui.support.components.SimpleForm;

import java.awt.event.ItemEvent;

import javax.swing.JComboBox;

/**
 * Social security number type panel of data generators: picks the country of the generated numbers.
 */
public class SocialSecurityNumberPanel extends PropertyTypeBasePanel {
	private static final String TYPE_NAME = "Social Security Number";
	private static final String FORMAT_LABEL = "Country";
	private static final String FORMAT_TOOLTIP = "Select the country whose numbers are generated";
	public static final String[] COUNTRY_NAME = new String[]{ "US" };

	private JComboBox formatComboBox;

	public SocialSecurityNumberPanel(GeneratorDescriptor descriptor) {
		super(descriptor);
		buildForm();
	}

	private void buildForm() {
		SimpleForm form = getForm();
		form.addSpace(10);

		formatComboBox = form.appendComboBox(FORMAT_LABEL, COUNTRY_NAME, FORMAT_TOOLTIP);
		// The stored value is selected before the listener is added, so restoring it neither
		// writes back nor reloads the sample.
		SSNProperties prop = properties();
		if (prop != null && prop.getCountry() != null) {
			formatComboBox.setSelectedItem(prop.getCountry());
		}
		formatComboBox.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				SSNProperties selected = properties();
				if (selected != null) {
					selected.setCountry(formatComboBox.getSelectedItem().toString());
				}
				loadSampleTestArea(descriptor);
			}
		});

		form.addSpace(5);
		appendDuplicate();
		appendSampleField(15);
		appendSetDefaultValueButton();

		loadSampleTestArea(descriptor);
	}

	private SSNProperties properties() {
		return descriptor != null ? (SSNProperties) descriptor.getProperties() : null;
	}

	@Override
	protected void setDefaultPrefix() {
		// Set explicitly, since selecting the already selected first item fires no event.
		formatComboBox.setSelectedIndex(0);
		SSNProperties prop = properties();
		if (prop != null) {
			prop.setCountry(COUNTRY_NAME[0]);
		}
	}

	@Override
	protected int getSampleType() {
		return formatComboBox.getSelectedIndex();
	}

	@Override
	protected String getPanelType() {
		return TYPE_NAME;
	}
}
