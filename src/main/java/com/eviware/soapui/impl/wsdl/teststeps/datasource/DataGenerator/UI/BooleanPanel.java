/*
 * Builds the Boolean generator's editor form. Its main control is a format combo box whose
 * selection is written back into the descriptor's BooleanProperties as a view type. The shared
 * duplicate, sample and default-value widgets from the base panel follow it. The two private
 * mapping methods translate between combo index and view type, and every path that changes the
 * format ends by calling loadSampleTestArea.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.BooleanGeneratedValueProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.BooleanProperties;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.GeneratorDescriptor;
import com.eviware.soapui.support.components.SimpleForm;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Boolean type panel of data generators. The panel allows to select view format
 * of generated values.
 */
public class BooleanPanel extends PropertyTypeBasePanel {
	private static final String TYPE_NAME = "Boolean";
	private static final String FORMAT_LABEL = "Format";
	/**
	 * Option order is significant: indexes 0, 1 and 2 correspond to Classic, YesNo and Digit in
	 * both mapping methods, and getSampleType returns the raw index, so reordering these labels
	 * means changing all three.
	 */
	private static final String FORMAT_OPTIONS[] = { "True/False", "Yes/No",
			"1/0" };
	private static final String FORMAT_TOOLTIP = "Select properties format";

	private JComboBox formatComboBox;

	public BooleanPanel(GeneratorDescriptor descriptor) {
		super(descriptor);
		buildForm();
	}

	/**
	 * Convert format combobox option to Format Type.
	 * 
	 * @param optionIndex
	 *            defined option index
	 * @return local format type
	 */
	private BooleanGeneratedValueProvider.BooleanViewType viewTypeForIndex(
			int optionIndex) {
		switch (optionIndex) {
		case 0:
			return BooleanGeneratedValueProvider.BooleanViewType.Classic;
		case 1:
			return BooleanGeneratedValueProvider.BooleanViewType.YesNo;
		case 2:
			return BooleanGeneratedValueProvider.BooleanViewType.Digit;
		}
		// Any index outside 0..2, including -1 when nothing is selected, falls back to YesNo.
		return BooleanGeneratedValueProvider.BooleanViewType.YesNo;
	}

	/**
	 * Convert format type to combobox option.
	 * 
	 * @param type
	 *            local format type
	 * @return option index
	 */
	private int indexForViewType(BooleanGeneratedValueProvider.BooleanViewType type) {
		// Inverse of viewTypeForIndex: every type other than Digit or Classic maps to option 1; a
		// null type would throw NullPointerException from the switch.
		switch (type) {
		case Digit:
			return 2;
		case Classic:
			return 0;
		default:
			return 1;
		}
	}

	/**
	 * Build up property editor form. The form control the following widgets:
	 * duplicate CheckBox, data format combobox, Set Default Value button.
	 */
	private void buildForm() {
		SimpleForm form = getForm();
		form.addSpace(10);

		formatComboBox = form.appendComboBox(FORMAT_LABEL, FORMAT_OPTIONS,
				FORMAT_TOOLTIP);
		// The stored format is applied before the item listener is attached, so restoring it does
		// not write back into the properties; with no descriptor or properties the combo keeps its
		// first option.
		if (descriptor != null) {
			BooleanProperties prop = (BooleanProperties) descriptor
					.getProperties();
			if (prop != null)
				formatComboBox.setSelectedIndex(indexForViewType(prop
						.getViewType()));
		}
		formatComboBox.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// A selection change fires DESELECTED for the old item and SELECTED for the new
				// one, so reacting only to SELECTED updates the view type and sample once per
				// change.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (descriptor != null) {
						BooleanProperties prop = (BooleanProperties) descriptor
								.getProperties();
						if (prop != null)
							prop.setViewType(viewTypeForIndex(formatComboBox
									.getSelectedIndex()));
					}
					loadSampleTestArea(descriptor);
				}
			}
		});

		// Painting is still delegated to the combo's original renderer; the wrapper only sets each
		// cell's accessible name to the option text, skipping null values.
		final javax.swing.ListCellRenderer originalRenderer = formatComboBox
				.getRenderer();
		formatComboBox.setRenderer(new javax.swing.DefaultListCellRenderer() {
			@Override
			public java.awt.Component getListCellRendererComponent(
					javax.swing.JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {

				java.awt.Component c = originalRenderer
						.getListCellRendererComponent(list, value, index,
								isSelected, cellHasFocus);
				if (value != null)
					c.getAccessibleContext().setAccessibleName(value.toString());

				return c;
			}
		});

		form.addSpace(5);
		appendDuplicate();
		appendSampleField(15);
		appendSetDefaultValueButton();

		// The first sample is loaded only after all widgets, including the sample field, have been
		// appended.
		loadSampleTestArea(descriptor);
	}

	@Override
	protected void setDefaultValue() {
		// Unlike buildForm, this assumes a non-null descriptor and properties. Selecting index 0
		// fires the listener only if the selection actually changes, so the explicit setViewType
		// also covers the case where Classic was already selected.
		setDuplicateSelected(false);
		setDuplicateValue(1);
		formatComboBox.setSelectedIndex(0);
		((BooleanProperties) descriptor.getProperties()).setViewType(BooleanGeneratedValueProvider.BooleanViewType.Classic);
		loadSampleTestArea(descriptor);
	}

	@Override
	protected int getSampleType() {
		// Returns the combo index, normally 0 to 2, or -1 if nothing is selected.
		return formatComboBox.getSelectedIndex();
	}

	@Override
	protected String getPanelType() {
		return BooleanPanel.TYPE_NAME;
	}

}
