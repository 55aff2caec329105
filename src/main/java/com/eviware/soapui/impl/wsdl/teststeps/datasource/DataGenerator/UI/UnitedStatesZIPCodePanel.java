package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.GeneratorDescriptor;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.USZipCodeProperties;
import com.eviware.soapui.support.components.SimpleForm;

import java.awt.event.ItemEvent;

import javax.swing.JComboBox;

/**
 * United States ZIP code type panel of data generators: plain ZIP codes, ZIP+4 codes, or a mix of both.
 */
public class UnitedStatesZIPCodePanel extends PropertyTypeBasePanel {
	private static final String TYPE_NAME = "United States ZIP Code";
	private static final String FORMAT_LABEL = "Format";
	private static final String FORMAT_TOOLTIP = "Select ZIP, ZIP+4 or both";
	public static final String[] FORMAT_TYPE = new String[]{ "All", "ZIP", "ZIP+4" };

	private JComboBox formatComboBox;

	public UnitedStatesZIPCodePanel(GeneratorDescriptor descriptor) {
		super(descriptor);
		buildForm();
	}

	private void buildForm() {
		SimpleForm form = getForm();
		form.addSpace(10);

		formatComboBox = form.appendComboBox(FORMAT_LABEL, FORMAT_TYPE, FORMAT_TOOLTIP);
		// The stored value is selected before the listener is added, so restoring it neither
		// writes back nor reloads the sample.
		USZipCodeProperties prop = properties();
		if (prop != null && prop.getFormat() != null) {
			formatComboBox.setSelectedItem(prop.getFormat());
		}
		formatComboBox.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				USZipCodeProperties selected = properties();
				if (selected != null) {
					selected.setFormat(formatComboBox.getSelectedItem().toString());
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

	private USZipCodeProperties properties() {
		return descriptor != null ? (USZipCodeProperties) descriptor.getProperties() : null;
	}

	@Override
	protected void setDefaultPrefix() {
		// Set explicitly, since selecting the already selected first item fires no event.
		formatComboBox.setSelectedIndex(0);
		USZipCodeProperties prop = properties();
		if (prop != null) {
			prop.setFormat(FORMAT_TYPE[0]);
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
