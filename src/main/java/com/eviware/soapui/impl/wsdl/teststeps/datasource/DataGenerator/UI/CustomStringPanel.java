/*
 * Builds the Custom String generator's editor: a text field holding a template string, kept in
 * sync with the descriptor's CustomStringProperties, and an Add Macro button. Its popup menu
 * appends ready-made snippets, each a percent sign plus a generator type's custom-string view,
 * mostly followed by parenthesised default arguments. Every change to the template, typed or
 * appended, goes through the same text field. Its document listener therefore stores the value and
 * refreshes the sample, so menu actions and setDefaultPostfix need no extra bookkeeping. The Date
 * and Time snippet uses the shared formatter configured in the static block.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.CustomStringProperties;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.GeneratorDescriptor;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.GeneratorType;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.components.SimpleForm;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;

import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.Document;

public class CustomStringPanel extends PropertyTypeBasePanel {
	private static final String TYPE_NAME = "Custom String";
	/**
	 * Same shape as the snippet the Boolean menu item appends.
	 */
	private static final String DEFAULT_POSTFIX = "%BOOL(True/False)";

	private static final String VALUE_LABEL = "Value";
	private static final String EDIT_TOOLTIP = "Edit value";

	private static final String ADD_MACRO_LABEL = "Add Macro";
	/**
	 * Written through DATE_TIME_FORMAT_FOR_MACRO as the first two quoted arguments of the Date and
	 * Time snippet.
	 */
	public static final Date START_DATE = new Date(2000, 1, 1, 0, 0, 0);
	public static final Date END_DATE = new Date(2014, 12, 17, 10, 11, 12);
	/**
	 * The factory may return any DateFormat subtype; the static block replaces its pattern only
	 * when it is a SimpleDateFormat, otherwise the locale's short-date, long-time form is kept.
	 */
	public static final DateFormat DATE_TIME_FORMAT_FOR_MACRO = DateFormat.getDateTimeInstance(DateFormat.SHORT,
			DateFormat.LONG);
	static {
		if (DATE_TIME_FORMAT_FOR_MACRO instanceof SimpleDateFormat) {
			SimpleDateFormat simpleDateFormat = (SimpleDateFormat) DATE_TIME_FORMAT_FOR_MACRO;
			// Month/day/two-digit year, 12-hour clock with seconds, AM/PM marker and time zone
			// name.
			simpleDateFormat.applyPattern("M/d/yy h:mm:ss a z");
		}
	}
	private SBTextField valueField;
	private JButton addMacroButton;
	private JPopupMenu macroMenu;

	public CustomStringPanel(GeneratorDescriptor descriptor) {
		super(descriptor);
		buildForm();
	}

	private void buildForm() {
		SimpleForm form = getForm();
		form.addSpace(10);
		valueField = form.appendTextField(VALUE_LABEL, EDIT_TOOLTIP);
		// Unlike BooleanPanel, the descriptor and its properties are assumed non-null; either
		// being null throws during construction.
		CustomStringProperties prop = (CustomStringProperties) descriptor.getProperties();
		// The stored value is loaded before the listener is attached, so the initial fill does not
		// write back or reload the sample.
		valueField.setText(prop.getValue());
		// Each change the adapter reports copies the whole field text into the properties and
		// reloads the sample, so the stored value always matches what is shown.
		valueField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
			@Override
			public void update(Document document) {
				CustomStringProperties prop = (CustomStringProperties) descriptor.getProperties();
				prop.setValue(valueField.getText());
				loadSampleTestArea(descriptor);
			}
		});

		form.addSpace(5);

		buildMacroMenu();
		addMacroButton = form.addButtonWithoutLabelToTheRight(ADD_MACRO_LABEL, null);
		// The popup opens directly below the button: x 0 and y equal to the button height, in the
		// button's own coordinates.
		addMacroButton.addActionListener(e -> macroMenu.show(addMacroButton, 0,
				addMacroButton.getBounds().height));

		appendDuplicate();
		appendSampleField(15);
		appendSetDefaultValueButton();

		loadSampleTestArea(descriptor);
	}

	@Override
	protected void setDefaultPostfix() {
		// Going through setText triggers the document listener, which saves the template and
		// refreshes the sample.
		valueField.setText(CustomStringPanel.DEFAULT_POSTFIX);
	}

	@Override
	protected int getSampleType() {
		// A single sample type is reported regardless of the template's content.
		return 0;
	}

	@Override
	protected String getPanelType() {
		return CustomStringPanel.TYPE_NAME;
	}


	/**
	 * Always appends at the end, not at the caret. For example, "id-" plus the City snippet
	 * becomes "id-%" followed by the city view string.
	 */
	private void appendToValue(String value) {
		String text = valueField.getText();
		text += value;
		valueField.setText(text);
	}

	private void buildMacroMenu() {
		macroMenu = new JPopupMenu();

		// Items appear in the order added, alphabetical by label; each action only appends text
		// and leaves storage and sample refresh to the field's listener.
		macroMenu.add(new JMenuItem(new AbstractAction("Boolean") {
			@Override
			public void actionPerformed(ActionEvent e) {
				appendToValue("%" + GeneratorType.bool.getCustomStringView() + "(True/False)");
			}
		}));
		macroMenu.add(new JMenuItem(new AbstractAction("City") {
			@Override
			public void actionPerformed(ActionEvent e) {
				appendToValue("%" + GeneratorType.city.getCustomStringView());
			}
		}));
		macroMenu.add(new JMenuItem(new AbstractAction("Computer Address") {
			@Override
			public void actionPerformed(ActionEvent e) {
				appendToValue("%" + GeneratorType.compAddress.getCustomStringView() + "(IPv4)");
			}
		}));
		macroMenu.add(new JMenuItem(new AbstractAction("Country") {
			@Override
			public void actionPerformed(ActionEvent e) {
				appendToValue("%" + GeneratorType.country.getCustomStringView());
			}
		}));
		macroMenu.add(new JMenuItem(new AbstractAction("Date and Time") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Arguments are the quoted formatted start and end dates, a quoted output pattern,
				// then false and four 1s, copied literally into the template.
				appendToValue("%" + GeneratorType.dateTime.getCustomStringView() + "(\""
						+ DATE_TIME_FORMAT_FOR_MACRO.format(START_DATE) + "\",\""
						+ DATE_TIME_FORMAT_FOR_MACRO.format(END_DATE) + "\",\"M/d/yyyy KK:mm:ss a\",false,1,1,1,1)");
			}
		}));
		macroMenu.add(new JMenuItem(new AbstractAction("E-Mail") {
			@Override
			public void actionPerformed(ActionEvent e) {
				appendToValue("%" + GeneratorType.email.getCustomStringView());
			}
		}));
		macroMenu.add(new JMenuItem(new AbstractAction("GUID") {
			@Override
			public void actionPerformed(ActionEvent e) {
				appendToValue("%" + GeneratorType.guid.getCustomStringView());
			}
		}));
		macroMenu.add(new JMenuItem(new AbstractAction("Integer") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Default arguments are inserted as fixed literal text; the user edits them in the
				// field afterwards.
				appendToValue("%" + GeneratorType.integer.getCustomStringView() + "(1,100,false, 1)");
			}
		}));
		macroMenu.add(new JMenuItem(new AbstractAction("Name") {
			@Override
			public void actionPerformed(ActionEvent e) {
				appendToValue("%" + GeneratorType.name.getCustomStringView() + "(Any,Full)");
			}
		}));
		macroMenu.add(new JMenuItem(new AbstractAction("Phone Number") {
			@Override
			public void actionPerformed(ActionEvent e) {
				appendToValue("%" + GeneratorType.phone.getCustomStringView() + "(XXX-XXX-XXXX)");
			}
		}));
		macroMenu.add(new JMenuItem(new AbstractAction("Real") {
			@Override
			public void actionPerformed(ActionEvent e) {
				appendToValue("%" + GeneratorType.real.getCustomStringView() + "(-102.500,102.500,false,2.50,3)");
			}
		}));
		macroMenu.add(new JMenuItem(new AbstractAction("Social Security Number") {
			@Override
			public void actionPerformed(ActionEvent e) {
				appendToValue("%" + GeneratorType.ssn.getCustomStringView() + "(US)");
			}
		}));
		macroMenu.add(new JMenuItem(new AbstractAction("State") {
			@Override
			public void actionPerformed(ActionEvent e) {
				appendToValue("%" + GeneratorType.state.getCustomStringView() + "(FULL)");
			}
		}));
		macroMenu.add(new JMenuItem(new AbstractAction("Street Address") {
			@Override
			public void actionPerformed(ActionEvent e) {
				appendToValue("%" + GeneratorType.address.getCustomStringView());
			}
		}));
		macroMenu.add(new JMenuItem(new AbstractAction("String") {
			@Override
			public void actionPerformed(ActionEvent e) {
				appendToValue("%" + GeneratorType.string.getCustomStringView() + "(5,10,True,True,True,True)");
			}
		}));

		macroMenu.add(new JMenuItem(new AbstractAction("United Kingdom Postcode") {
			@Override
			public void actionPerformed(ActionEvent e) {
				appendToValue("%" + GeneratorType.ukPostCode.getCustomStringView() + "(All)");
			}
		}));
		macroMenu.add(new JMenuItem(new AbstractAction("United States ZIP Code") {
			@Override
			public void actionPerformed(ActionEvent e) {
				appendToValue("%" + GeneratorType.usZipCode.getCustomStringView() + "(All)");
			}
		}));
		macroMenu.add(new JMenuItem(new AbstractAction("Value from Set") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The default set members and trailing flag are fixed literals, like the other
				// snippets' arguments.
				appendToValue("%" + GeneratorType.valueFromSet.getCustomStringView() + "(Smart,Bear,Software,True)");
			}
		}));

	}
}
