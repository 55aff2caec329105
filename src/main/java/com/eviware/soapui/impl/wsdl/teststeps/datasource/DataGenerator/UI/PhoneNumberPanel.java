package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.GeneratorDescriptor;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.PhoneNumberProperties;
import com.eviware.soapui.support.components.SimpleForm;

import java.awt.event.ItemEvent;

import javax.swing.JComboBox;

/**
 * Phone number type panel of data generators: picks the template of the generated numbers.
 */
public class PhoneNumberPanel extends PropertyTypeBasePanel {
	private static final String TYPE_NAME = "Phone Number";
	private static final String FORMAT_LABEL = "Format";
	private static final String FORMAT_TOOLTIP = "Select phone number format, X stands for a digit";
	public static final String[] FORMAT_TYPE = new String[]{ "XXX-XXX-XXXX", "(XXX) XXX-XXXX", "+1 XXX XXX XXXX", "XXXXXXXXXX" };

	private JComboBox formatComboBox;

	public PhoneNumberPanel(GeneratorDescriptor descriptor) {
		super(descriptor);
		buildForm();
	}

	private void buildForm() {
		SimpleForm form = getForm();
		form.addSpace(10);

		formatComboBox = form.appendComboBox(FORMAT_LABEL, FORMAT_TYPE, FORMAT_TOOLTIP);
		// The stored value is selected before the listener is added, so restoring it neither
		// writes back nor reloads the sample.
		PhoneNumberProperties prop = properties();
		if (prop != null && prop.getPhoneNumberTemplate() != null) {
			formatComboBox.setSelectedItem(prop.getPhoneNumberTemplate());
		}
		formatComboBox.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				PhoneNumberProperties selected = properties();
				if (selected != null) {
					selected.setPhoneNumberTemplate(formatComboBox.getSelectedItem().toString());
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

	private PhoneNumberProperties properties() {
		return descriptor != null ? (PhoneNumberProperties) descriptor.getProperties() : null;
	}

	@Override
	protected void setDefaultPrefix() {
		// Set explicitly, since selecting the already selected first item fires no event.
		formatComboBox.setSelectedIndex(0);
		PhoneNumberProperties prop = properties();
		if (prop != null) {
			prop.setPhoneNumberTemplate(FORMAT_TYPE[0]);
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
