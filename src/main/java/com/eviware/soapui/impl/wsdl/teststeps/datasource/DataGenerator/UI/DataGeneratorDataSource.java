/*
 * Supplies Data Generator rows to a data source. It keeps one GeneratorDescriptor per data source
 * property, holding a generator type and its settings, and turns each into a value provider.
 * Settings are written by save and read by load, keyed by descriptor index or by an XML-name-safe
 * form of the property name. Test case and mock runs call prepare, which rebuilds the providers,
 * and then call next repeatedly; each call returns one value per requested property until the row
 * count is reached. A Swing panel (row count field, type combo box, and a CardLayout of
 * per-property settings panels) edits the active descriptor, while the property listener callbacks
 * keep descriptors in step with properties that are added, removed or renamed.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI;

import com.eviware.soapui.impl.wsdl.panels.teststeps.DataSourcePropertyListProvider;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.AbstractDataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.AdditionalProperties;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.BooleanGeneratedValueProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.BooleanProperties;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.ComputerAddressGeneratedValueProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.ComputerAddressProperties;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.CustomStringProperties;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.DataGeneratorProviderFactory;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.DateSetting;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.DateTimeGeneratedValueProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.DateTimeProperties;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.GeneratedDataValue;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.GeneratorDescriptor;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.GeneratorType;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.IntegerProperties;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.NameGender;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.NameProperties;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.NameValueConsistency;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.PasswordProperties;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.PhoneNumberProperties;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.RealProperties;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.SSNProperties;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.StateGeneratedValueProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.StateProperties;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.StateProviderSettings;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.StreetProperties;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UKPostCodeValueProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UKPostCodesProperties;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.USZipCodeProperties;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.ValueFromSetProperties;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSourceContainer;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.MockDataSource;
import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.ready.virt.datasource.VirtDataSource;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.ListStyleForm;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.text.Document;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.impl.common.XMLChar;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Data-Driven-Testing DataSource that take value from specific value generator i.e. generate value using generator
 *
 */
public class DataGeneratorDataSource extends AbstractDataSource implements MockDataSource, TestPropertyListener {
	/**
	 * Type name passed to the superclass constructor together with the display name.
	 */
	public static final String TYPE = "Data Generator";
	/**
	 * Configuration keys. Most per-descriptor keys are suffixed with the descriptor's index or its
	 * safe property name, so the settings of every descriptor sit side by side in one reader or
	 * builder.
	 */
	private static final String PROPERTY_NAME_KEY = "PropertyName";
	private static final String GENERATOR_TYPE_KEY = "GeneratorType";
	private static final String REPETITION_COUNT_KEY = "repetitionCount";
	private static final String REPEAT_VALUES_KEY = "repeatValues";
	private static final String ESCAPE_SPACE_SEQUENCE_KEY = "escapeSpaceSequence";
	private static final String BOOL_VIEW_KEY = "boolView";
	private static final String UK_POST_CODE_KEY = "UKPostCode";
	private static final String NAME_TYPE_KEY = "NameType";
	private static final String NAME_GENDER_KEY = "NameGender";
	private static final String COUNTRY_KEY = "Country";
	private static final String STATES_COUNTRY_KEY = "StatesCountry";
	private static final String STATES_FORMAT_KEY = "StatesFormat";
	private static final String COMPUTER_ADDRESS_TYPE_KEY = "ComputerAddressType";
	private static final String PHONE_TEMPLATE_TYPE_KEY = "PhoneTemplateType";
	private static final String DATE_TIME_CUSTOM_FORMAT_KEY = "DateTimeDataGeneratorCustomFormat";
	private static final String DATE_TIME_FORMAT_KEY = "DateTimeDataGeneratorFormat";
	private static final String DATE_TIME_IS_SEQUENT_KEY = "DateTimeDataGeneratorIsSequent";
	private static final String DATE_TIME_STEP_DAYS_KEY = "DateTimeDataGeneratorStepDays";
	private static final String DATE_TIME_STEP_HOURS_KEY = "DateTimeDataGeneratorStepHours";
	private static final String DATE_TIME_STEP_MINS_KEY = "DateTimeDataGeneratorStepMins";
	private static final String DATE_TIME_STEP_SECONDS_KEY = "DateTimeDataGeneratorStepSeconds";
	private static final String DATE_TIME_MIN_DATE_KEY = "DateTimeDataGeneratorMinDate";
	private static final String DATE_TIME_MAX_DATE_KEY = "DateTimeDataGeneratorMaxDate";
	private static final String INTEGER_MIN_VALUE_KEY = "IntegerDataGeneratorMinValue";
	private static final String INTEGER_MAX_VALUE_KEY = "IntegerDataGeneratorMaxValue";
	private static final String INTEGER_STEP_VALUE_KEY = "IntegerDataGeneratorStepValue";
	private static final String INTEGER_CONSEQUENT_VALUES_KEY = "IntegerDataGeneratorConsequentValues";
	private static final String REAL_MIN_VALUE_KEY = "RealDataGeneratorMinValue";
	private static final String REAL_MAX_VALUE_KEY = "RealDataGeneratorMaxValue";
	private static final String REAL_STEP_VALUE_KEY = "RealDataGeneratorStepValue";
	private static final String REAL_GENERATION_TYPE_KEY = "RealDataGeneratorGenerationType";
	private static final String REAL_DECIMAL_DIGITS_KEY = "RealDataGeneratorDecimalDigitsAfterPoint";
	private static final String PASSWORD_USE_SPACES_KEY = "PasswordDataGeneratorUseSpaces";
	private static final String PASSWORD_USE_PUNCTUATION_KEY = "PasswordDataGeneratorUsePunctuationMarks";
	private static final String PASSWORD_USE_LETTERS_KEY = "PasswordDataGeneratorUseLetters";
	private static final String PASSWORD_USE_DIGITS_KEY = "PasswordDataGeneratorUseDigits";
	private static final String PASSWORD_MAX_LENGTH_KEY = "PasswordDataGeneratorMaxCharacterCount";
	private static final String PASSWORD_MIN_LENGTH_KEY = "PasswordDataGeneratorMinCharacterCount";
	private static final String US_ZIP_CODES_FORMAT_KEY = "USZipCodesDataGeneratorFormat";
	private static final String CUSTOM_STRING_FORMAT_KEY = "CustomStringDataGeneratorFormat";
	/**
	 * Card name of the empty panel that cardPanel shows when no settings panel is on display.
	 */
	private static final String CLEAR_CARD_KEY = "ClearCard";
	private static final String VALUE_FROM_SET_IS_SEQUENCE_KEY = "ValueFromSetIsSequenceValue";
	private static final String VALUE_FROM_SET_STRINGS_KEY = "ValueFromSetStrings";
	private static final String LICENSE_REQUIRED_MESSAGE = "No valid license available to use this feature!";
	private static final String PROPERTY_TYPE_LABEL = "Property type";
	private static final String SELECT_PROPERTY_TYPE_PROMPT = "Select Type of Property";
	private static final String ROW_COUNT_LABEL = "Number of rows";
	private static final String ROW_COUNT_TOOLTIP = "Set value of the generator rows number";
	/**
	 * Holds the descriptor count. load reads it back into repetitionCount and uses it as the loop
	 * bound.
	 */
	private static final String GENERATORS_TOTAL_NUMBER_KEY = "generatorsTotalNumber";
	private static final String GENERATED_DATA_COUNT_KEY = "generatedDataCount";
	/**
	 * Stored as text because the row count field may hold a property expansion, which isExhausted
	 * expands before parsing.
	 */
	private static final String DEFAULT_ROW_COUNT = "10";
	private static final String LAST_SELECTED_PROPERTY_KEY = "lastSelectedProperty";
	private static final String ADDRESS_RESTRICT_LENGTH_KEY = "AddressDataGeneratorRestrictLength";
	private static final String ADDRESS_MAX_LENGTH_KEY = "AddressDataGeneratorMaxLength";

	private static Logger logger = LoggerFactory.getLogger(DataGeneratorDataSource.class);

	/**
	 * Descriptor whose settings panel is on screen. A type change in the combo box replaces this
	 * descriptor.
	 */
	private GeneratorDescriptor activeDescriptor;
	private SimpleForm form;
	/**
	 * Lookups return the first descriptor whose property matches. List order also fixes the index
	 * used by the index-keyed settings in save and load.
	 */
	private ArrayList<GeneratorDescriptor> descriptors = new ArrayList<>();
	/**
	 * Value providers keyed by property name. resetProviders rebuilds this map and nextValues
	 * reads from it.
	 */
	private Map<String, GeneratedDataValue> generatedValues = new HashMap<>();

	private JPanel mainPanel;
	private JPanel cardPanel;
	private SBLabel infoLabel;
	private JPanel rowCountPanel;
	/**
	 * Stays null until getComponent builds the panel. switchTo, showNewProperty,
	 * changeDescriptorType and makeDataGeneratorSettingsPanelVisible dereference it without a
	 * check, so the panel must exist before any of them is called.
	 */
	private JComboBox typeComboBox;
	private SBTextField rowCountField;

	private CardLayout cardLayout = new CardLayout();
	private JPanel settingsPanel = new SBPanel(new BorderLayout()); // empty panel for open settings hide
	private DataSourcePropertyListProvider propertyListProvider;
	/**
	 * Has two roles. During load it is the number of stored descriptors; after
	 * setGeneratorDescriptor it is the active descriptor's repetition count.
	 */
	private int repetitionCount;
	/**
	 * Raw text from the row count field, possibly a property expansion; it is not parsed until
	 * isExhausted runs.
	 */
	private String generatedDataRowCount = DEFAULT_ROW_COUNT;
	/**
	 * Number of rows returned since the last resetProviders. isExhausted compares it with the
	 * expanded row count.
	 */
	private int rowsGenerated = 0;
	/**
	 * Index into the property list that getComponent reselects; -1 means no selection is restored.
	 */
	private int lastSelectedIndex = -1;
	/**
	 * Cleared around programmatic combo box selections so the item listener does not treat them as
	 * user type changes and replace the active descriptor.
	 */
	private boolean selectionListenerEnabled = true;
	/**
	 * Replaces each character that is not valid in an XML name when building key suffixes. It is
	 * created lazily and saved, so load can rebuild the same suffixes.
	 */
	private String escapeSequence = "";

	public DataGeneratorDataSource() {
		super(TYPE, "Data Auto Generator");

		infoLabel = SBLabelFactory
				.createDefaultLabelNoUppercase("To use Data Generator feature please add any Data Source property.")
				.build();

		// The card panel starts with one empty card so CardLayout has something to show before any
		// descriptor panel exists.
		cardPanel = new SBPanel();
		cardPanel.setLayout(cardLayout);
		cardPanel.add(new SBPanel(new BorderLayout()), CLEAR_CARD_KEY);
	}

	/**
	 * Each new property starts with the Boolean generator's default descriptor, carrying the given
	 * property name.
	 */
	private GeneratorDescriptor createDefaultDescriptor(String property) {
		GeneratorDescriptor descriptor = BooleanGeneratedValueProvider.getDefaultDescriptor();
		descriptor.setProperty(property);
		return descriptor;
	}

	public GeneratorDescriptor getActiveDescriptor() {
		return activeDescriptor;
	}

	/**
	 * Linear search with the same result as findDescriptor. It returns null when no descriptor has
	 * that property name.
	 */
	public GeneratorDescriptor getDescriptorForProperty(String property) {
		for (GeneratorDescriptor descriptor : descriptors) {
			if (descriptor.getProperty().equals(property)) {
				return descriptor;
			}
		}
		return null;
	}

	public String getGeneratedDataRowCount() {
		return generatedDataRowCount;
	}

	public void setGeneratedDataRowCount(String generatedDataRowCount) {
		this.generatedDataRowCount = generatedDataRowCount;
	}

	public void setPropertyListProvider(DataSourcePropertyListProvider propertyListProvider) {
		this.propertyListProvider = propertyListProvider;
	}

	/**
	 * Ensure that descriptors coincide with properties
	 */
	public void ensureDescriptors() {
		// Needs setPropertyListProvider to have been called first, because propertyListProvider is
		// used without a null check.
		JList propertyList = propertyListProvider.getPropertyList();
		if (propertyList == null) {
			return;
		}

		if (propertyList.getModel().getSize() == 0) {
			return;
		}

		// Only adds a default Boolean descriptor for listed names that lack one. Descriptors whose
		// names are no longer listed are kept.
		for (int i = 0; i < propertyList.getModel().getSize(); i++) {
			final Object element = propertyList.getModel().getElementAt(i);
			if (findDescriptor(element.toString()) == null) {
				createAndAddDescriptor(element.toString());
			}
		}
	}

	public void setLastSelectedProperty(Integer lastSelectedProperty) {
		this.lastSelectedIndex = lastSelectedProperty;
	}

	@Override
	protected void load(XmlObjectConfigurationReader reader) {
		// Cleared first so that a reload replaces the descriptor list instead of appending to it.
		descriptors.clear();
		// Here repetitionCount is the stored descriptor count. When the key is missing the
		// negative default applies, and the check below returns with an empty list.
		repetitionCount = reader.readInt(GENERATORS_TOTAL_NUMBER_KEY, -12011984);
		generatedDataRowCount = reader.readString(GENERATED_DATA_COUNT_KEY, DEFAULT_ROW_COUNT);
		// Integer.valueOf throws NumberFormatException if the stored text is not a number.
		lastSelectedIndex = Integer.valueOf(reader.readString(LAST_SELECTED_PROPERTY_KEY, "-1"));
		// Read before the loop, so getSafePropertyName rebuilds exactly the suffixes that save
		// wrote.
		escapeSequence = reader.readString(ESCAPE_SPACE_SEQUENCE_KEY, "");
		if (repetitionCount <= 0) {
			return;
		}

		for (int cycle = 0; cycle < repetitionCount; cycle++) {
			GeneratorDescriptor descriptor = new GeneratorDescriptor();

			String indexKey = Integer.toString(cycle);

			// The property name is keyed by index. Its safe form then suffixes most of the
			// type-specific keys below.
			descriptor.setProperty(reader.readString(PROPERTY_NAME_KEY + indexKey, ""));
			String safeProperty = getSafePropertyName(descriptor.getProperty());

			// Resolves the type from its stored custom string, falling back to "BOOL" when the key
			// is absent.
			descriptor.setType(GeneratorType.getValueByCustomStringValue(reader.readString(GENERATOR_TYPE_KEY + indexKey, "BOOL")));
			descriptor.setRepetitionCount(reader.readInt(REPETITION_COUNT_KEY + safeProperty, 0));
			descriptor.setRepeatValues(reader.readBoolean(REPEAT_VALUES_KEY + safeProperty, false));
			String format;

			// Each case builds the properties object for its type and applies defaults for missing
			// keys. The enum valueOf calls throw IllegalArgumentException when the stored text
			// names no constant.
			switch (descriptor.getType()) {
				case bool:
					format = reader.readString(BOOL_VIEW_KEY + safeProperty,
							BooleanGeneratedValueProvider.BooleanViewType.Classic.toString());
					BooleanProperties ap1 = new BooleanProperties();
					ap1.setViewType(BooleanGeneratedValueProvider.BooleanViewType.valueOf(format));
					descriptor.setProperties(ap1);
					break;
				case compAddress:
					ComputerAddressProperties ap2 = new ComputerAddressProperties();
					ap2.setAddress(ComputerAddressGeneratedValueProvider.ComputerAddress.valueOf(
							reader.readString(COMPUTER_ADDRESS_TYPE_KEY + safeProperty,
									ComputerAddressGeneratedValueProvider.ComputerAddress.IPv4.toString())));
					descriptor.setProperties(ap2);
					break;
				case customString:
					CustomStringProperties ap3 = new CustomStringProperties();
					ap3.setValue(reader.readString(CUSTOM_STRING_FORMAT_KEY + safeProperty, ""));
					descriptor.setProperties(ap3);
					break;
				case dateTime:
					DateTimeProperties dp = new DateTimeProperties();
					dp.setCustomFormat(reader.readString(DATE_TIME_CUSTOM_FORMAT_KEY + safeProperty, ""));
					String dateSettings = reader.readString(DATE_TIME_FORMAT_KEY + safeProperty,
							DateSetting.format1.getDisplayString());
					dp.setFormat(DateSetting.getValueByDisplayString(dateSettings));
					dp.setSequent(reader.readBoolean(DATE_TIME_IS_SEQUENT_KEY + safeProperty, false));
					dp.setStepDays(reader.readInt(DATE_TIME_STEP_DAYS_KEY + safeProperty, 1));
					dp.setStepHours(reader.readInt(DATE_TIME_STEP_HOURS_KEY + safeProperty, 1));
					dp.setStepMins(reader.readInt(DATE_TIME_STEP_MINS_KEY + safeProperty, 1));
					dp.setStepSeconds(reader.readInt(DATE_TIME_STEP_SECONDS_KEY + safeProperty, 1));
					// Dates are stored as epoch milliseconds. A missing minimum reads as 0, and a
					// missing maximum reads as the current time at load.
					dp.setMinDate(DateTimeGeneratedValueProvider.convertFromMillis(reader.readLong(DATE_TIME_MIN_DATE_KEY + safeProperty, 0L)));
					dp.setMaxDate(DateTimeGeneratedValueProvider.convertFromMillis(
							reader.readLong(DATE_TIME_MAX_DATE_KEY + safeProperty, Calendar.getInstance().getTimeInMillis())));
					descriptor.setProperties(dp);
					break;
				case integer:
					IntegerProperties ip = new IntegerProperties();
					ip.setMin(reader.readInt(INTEGER_MIN_VALUE_KEY + safeProperty, 0));
					ip.setMax(reader.readInt(INTEGER_MAX_VALUE_KEY + safeProperty, 100));
					ip.setStep(reader.readInt(INTEGER_STEP_VALUE_KEY + safeProperty, 1));
					ip.setSequent(reader.readBoolean(INTEGER_CONSEQUENT_VALUES_KEY + safeProperty, false));
					descriptor.setProperties(ip);
					break;
				case name:
					NameProperties np = new NameProperties();
					// Name settings are keyed by type plus index rather than by safe name, so they
					// follow the descriptor's position in the list.
					np.setNameType(NameValueConsistency.NameType.valueOf(reader.readString(NAME_TYPE_KEY + descriptor.getType()
							+ indexKey, NameValueConsistency.NameType.Full.toString())));
					np.setGender(NameGender.Gender.valueOf(
							reader.readString(NAME_GENDER_KEY + descriptor.getType() + indexKey, NameGender.Gender.Any.toString())));
					descriptor.setProperties(np);
					break;
				case phone:
					PhoneNumberProperties pp = new PhoneNumberProperties();
					pp.setPhoneNumberTemplate(
							reader.readString(PHONE_TEMPLATE_TYPE_KEY + safeProperty, PhoneNumberPanel.FORMAT_TYPE[0]));
					descriptor.setProperties(pp);
					break;
				case real:
					RealProperties rp = new RealProperties();
					rp.setMin(reader.readFloat(REAL_MIN_VALUE_KEY + safeProperty, 0.0f));
					rp.setMax(reader.readFloat(REAL_MAX_VALUE_KEY + safeProperty, 100.0f));
					rp.setStep(reader.readFloat(REAL_STEP_VALUE_KEY + safeProperty, 1.0f));
					rp.setSequent(reader.readBoolean(REAL_GENERATION_TYPE_KEY + safeProperty, false));
					rp.setDecimalDigitsAfterPoint(reader.readInt(REAL_DECIMAL_DIGITS_KEY + safeProperty, 2));
					descriptor.setProperties(rp);
					break;
				case ssn:
					// The SSN country key is COUNTRY_KEY plus the lowercased custom string view
					// plus the index, matching the form save writes.
					format = reader.readString(
							COUNTRY_KEY + descriptor.getType().getCustomStringView().toLowerCase().toString() + indexKey,
							SocialSecurityNumberPanel.COUNTRY_NAME[0]);
					SSNProperties sp = new SSNProperties();
					sp.setCountry(format);
					descriptor.setProperties(sp);
					break;
				case state:
					StateProperties stp = new StateProperties();
					stp.setCountry(reader.readString(STATES_COUNTRY_KEY + safeProperty, StateGeneratedValueProvider.COUNTRY_LIST[0]));
					stp.setFormat(StateProviderSettings.StateFormat.valueOf(
							reader.readString(STATES_FORMAT_KEY + safeProperty, StateProviderSettings.StateFormat.Full.toString())));
					descriptor.setProperties(stp);
					break;
				case address:
					// These two keys have no suffix, so every address descriptor reads the same
					// pair of values.
					boolean streetGeneratorRestrictLength = reader.readBoolean(ADDRESS_RESTRICT_LENGTH_KEY, false);
					int streetGeneratorMaxLength = reader.readInt(ADDRESS_MAX_LENGTH_KEY,
							20);
					StreetProperties address = new StreetProperties();
					address.restrictLength(streetGeneratorRestrictLength);
					address.setMaxLength(streetGeneratorMaxLength);
					descriptor.setProperties(address);
					break;
				case string:
					PasswordProperties psp = new PasswordProperties();
					psp.setUseSpaces(reader.readBoolean(PASSWORD_USE_SPACES_KEY + safeProperty, true));
					psp.setUsePunctuationMarks(reader.readBoolean(PASSWORD_USE_PUNCTUATION_KEY + safeProperty, true));
					psp.setUseLetters(reader.readBoolean(PASSWORD_USE_LETTERS_KEY + safeProperty, true));
					psp.setUseDigits(reader.readBoolean(PASSWORD_USE_DIGITS_KEY + safeProperty, true));
					psp.setMaxCharacterCount(reader.readInt(PASSWORD_MAX_LENGTH_KEY + safeProperty, 10));
					psp.setMinCharacterCount(reader.readInt(PASSWORD_MIN_LENGTH_KEY + safeProperty, 5));
					descriptor.setProperties(psp);
					break;
				case ukPostCode:
					// UK post code settings are keyed by index, like the name settings.
					String ukPostCode = reader.readString(UK_POST_CODE_KEY + indexKey, UKPostCodeValueProvider.FORMAT_TYPE[0]);
					UKPostCodesProperties upc = new UKPostCodesProperties();
					upc.setPostCodeTemplate(ukPostCode);
					descriptor.setProperties(upc);
					break;
				case usZipCode:
					USZipCodeProperties usProperties = new USZipCodeProperties();
					usProperties.setFormat(
							reader.readString(US_ZIP_CODES_FORMAT_KEY + safeProperty, UnitedStatesZIPCodePanel.FORMAT_TYPE[0]));
					descriptor.setProperties(usProperties);
					break;
				case valueFromSet:
					ValueFromSetProperties valueGenProperties = new ValueFromSetProperties();
					valueGenProperties.setSequence(reader.readBoolean(VALUE_FROM_SET_IS_SEQUENCE_KEY + safeProperty, false));
					// readStrings returns the stored set as an array for the value-from-set
					// generator.
					valueGenProperties.setStrings(reader.readStrings(VALUE_FROM_SET_STRINGS_KEY + safeProperty));
					descriptor.setProperties(valueGenProperties);
					break;
			}
			// Descriptors are appended in stored index order, so index-keyed settings are read
			// back in the same order.
			descriptors.add(descriptor);
		}
	}

	@Override
	protected void save(XmlObjectConfigurationBuilder builder) {
		// Top-level settings: row count text, descriptor count (which load uses as its loop
		// bound), and last selected index.
		builder.add(GENERATED_DATA_COUNT_KEY, generatedDataRowCount);
		builder.add(GENERATORS_TOTAL_NUMBER_KEY, descriptors.size());
		builder.add(LAST_SELECTED_PROPERTY_KEY, Integer.toString(lastSelectedIndex));

		// Stays true only while every property name is non-blank and made only of XML name
		// characters. For example, "user" and "id" keep it true and an empty sequence is saved,
		// while "first name" makes it false.
		boolean plainNamesOnly = true;

		for (int i = 0; i < descriptors.size(); i++) {
			GeneratorDescriptor descriptor = descriptors.get(i);

			final String indexKey = Integer.toString(i);

			// Type and property name are keyed by index, which is how load locates each
			// descriptor's name before it can compute the safe suffix.
			builder.add(GENERATOR_TYPE_KEY + indexKey, descriptor.getType().getCustomStringView());
			builder.add(PROPERTY_NAME_KEY + indexKey, descriptor.getProperty());
			plainNamesOnly = plainNamesOnly && isPlainPropertyName(descriptor.getProperty());
			// May call ensureEscapeSequence and create the sequence. That is why escapeSequence is
			// only written after the loop.
			String safeName = getSafePropertyName(descriptor.getProperty());
			builder.add(REPETITION_COUNT_KEY + safeName, descriptor.getRepetitionCount());
			builder.add(REPEAT_VALUES_KEY + safeName, descriptor.isRepeatValues());
			switch (descriptor.getType()) {
				case bool:
					BooleanProperties ap1 = (BooleanProperties) descriptor.getProperties();
					builder.add(BOOL_VIEW_KEY + safeName, ap1.getViewType().toString());
					break;
				case compAddress:
					ComputerAddressProperties ap2 = (ComputerAddressProperties) descriptor.getProperties();
					builder.add(COMPUTER_ADDRESS_TYPE_KEY + safeName, ap2.getAddress().toString());
					break;
				case customString:
					CustomStringProperties ap3 = (CustomStringProperties) descriptor.getProperties();
					builder.add(CUSTOM_STRING_FORMAT_KEY + safeName, ap3.getValue());
					break;
				case dateTime:
					DateTimeProperties dp = (DateTimeProperties) descriptor.getProperties();
					builder.add(DATE_TIME_CUSTOM_FORMAT_KEY + safeName, dp.getCustomFormat());
					builder.add(DATE_TIME_FORMAT_KEY + safeName, dp.getFormat().getDisplayString());
					builder.add(DATE_TIME_IS_SEQUENT_KEY + safeName, dp.isSequent());
					builder.add(DATE_TIME_STEP_DAYS_KEY + safeName, dp.getStepDays());
					builder.add(DATE_TIME_STEP_HOURS_KEY + safeName, dp.getStepHours());
					builder.add(DATE_TIME_STEP_MINS_KEY + safeName, dp.getStepMins());
					builder.add(DATE_TIME_STEP_SECONDS_KEY + safeName, dp.getStepSeconds());
					builder.add(DATE_TIME_MIN_DATE_KEY + safeName, DateTimeGeneratedValueProvider.convertDateToMillis(dp.getMinDate()));
					builder.add(DATE_TIME_MAX_DATE_KEY + safeName, DateTimeGeneratedValueProvider.convertDateToMillis(dp.getMaxDate()));
					break;
				case integer:
					IntegerProperties ip = (IntegerProperties) descriptor.getProperties();
					builder.add(INTEGER_MIN_VALUE_KEY + safeName, ip.getMin());
					builder.add(INTEGER_MAX_VALUE_KEY + safeName, ip.getMax());
					builder.add(INTEGER_STEP_VALUE_KEY + safeName, ip.getStep());
					builder.add(INTEGER_CONSEQUENT_VALUES_KEY + safeName, ip.isSequent());
					break;
				case name:
					NameProperties np = (NameProperties) descriptor.getProperties();
					builder.add(NAME_TYPE_KEY + descriptor.getType() + indexKey, np.getNameType().toString());
					builder.add(NAME_GENDER_KEY + descriptor.getType() + indexKey, np.getGender().toString());
					break;
				case phone:
					PhoneNumberProperties pp = (PhoneNumberProperties) descriptor.getProperties();
					builder.add(PHONE_TEMPLATE_TYPE_KEY + safeName, pp.getPhoneNumberTemplate());
					break;
				case real:
					RealProperties rp = (RealProperties) descriptor.getProperties();
					// Real settings are narrowed to float because load reads them back with
					// readFloat.
					builder.add(REAL_MIN_VALUE_KEY + safeName, (float) rp.getMin());
					builder.add(REAL_MAX_VALUE_KEY + safeName, (float) rp.getMax());
					builder.add(REAL_STEP_VALUE_KEY + safeName, (float) rp.getStep());
					builder.add(REAL_GENERATION_TYPE_KEY + safeName, rp.isSequent());
					builder.add(REAL_DECIMAL_DIGITS_KEY + safeName, rp.getDecimalDigitsAfterPoint());
					break;
				case ssn:
					SSNProperties sp = (SSNProperties) descriptor.getProperties();
					// Uses the same composite key that load builds for the SSN country.
					builder.add(COUNTRY_KEY + descriptor.getType().getCustomStringView().toLowerCase().toString() + indexKey,
							sp.getCountry());
					break;
				case state:
					StateProperties stp = (StateProperties) descriptor.getProperties();
					builder.add(STATES_COUNTRY_KEY + safeName, stp.getCountry());
					builder.add(STATES_FORMAT_KEY + safeName, stp.getFormat().toString());
					break;
				case address:
					StreetProperties streetProperties = (StreetProperties) descriptor.getProperties();
					// Written without a suffix, so with several address descriptors the last one
					// written supplies the stored values.
					builder.add(ADDRESS_RESTRICT_LENGTH_KEY, streetProperties.isLengthRestricted());
					builder.add(ADDRESS_MAX_LENGTH_KEY, streetProperties.getMaxLength());
					break;
				case string:
					PasswordProperties psp = (PasswordProperties) descriptor.getProperties();
					builder.add(PASSWORD_USE_SPACES_KEY + safeName, psp.isUseSpaces());
					builder.add(PASSWORD_USE_PUNCTUATION_KEY + safeName, psp.isUsePunctuationMarks());
					builder.add(PASSWORD_USE_LETTERS_KEY + safeName, psp.isUseLetters());
					builder.add(PASSWORD_USE_DIGITS_KEY + safeName, psp.isUseDigits());
					builder.add(PASSWORD_MAX_LENGTH_KEY + safeName, psp.getMaxCharacterCount());
					builder.add(PASSWORD_MIN_LENGTH_KEY + safeName, psp.getMinCharacterCount());
					break;
				case ukPostCode:
					UKPostCodesProperties upc = (UKPostCodesProperties) descriptor.getProperties();
					// Keyed by index, matching load.
					builder.add(UK_POST_CODE_KEY + indexKey, upc.getPostCodeTemplate());
					break;
				case usZipCode:
					USZipCodeProperties usProperties = (USZipCodeProperties) descriptor.getProperties();
					builder.add(US_ZIP_CODES_FORMAT_KEY + safeName, usProperties.getFormat());
					break;
				case valueFromSet:
					ValueFromSetProperties valueGenProperties = (ValueFromSetProperties) descriptor.getProperties();
					builder.add(VALUE_FROM_SET_IS_SEQUENCE_KEY + safeName, valueGenProperties.isSequence());
					// Written as a multi-valued entry that load reads back with readStrings.
					builder.add(VALUE_FROM_SET_STRINGS_KEY + safeName, valueGenProperties.getStrings());
					break;
			}
		}

		// When every name is plain no suffix used the sequence, so an empty one is stored.
		if (plainNamesOnly) {
			escapeSequence = "";
		}
		builder.add(ESCAPE_SPACE_SEQUENCE_KEY, escapeSequence);
	}

	/**
	 * Returns the name unchanged when all its characters are valid. Otherwise each invalid
	 * character becomes the whole escape sequence; for example, "a b" with sequence S gives "aSb".
	 */
	private String getSafePropertyName(String property) {
		if (!hasInvalidChars(property)) {
			return property;
		}

		ensureEscapeSequence();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < property.length(); i++) {
			char ch = property.charAt(i);
			if (isValidNameChar(ch)) {
				builder.append(ch);
			} else {
				builder.append(escapeSequence);
			}
		}

		return builder.toString();
	}

	/**
	 * Returns true at the first character that fails the NCName test. An empty name has no invalid
	 * characters and returns false.
	 */
	private boolean hasInvalidChars(String property) {
		for (int i = 0; i < property.length(); i++) {
			char ch = property.charAt(i);
			if (!isValidNameChar(ch)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Uses the XML NCName character test, which rejects characters such as spaces and colons.
	 */
	private boolean isValidNameChar(char ch) {
		return XMLChar.isNCName(ch);
	}

	/**
	 * Creates the sequence only while it is blank, so every name in one save or load session
	 * shares a single sequence. The sequence is a random UUID with its dashes removed, so it
	 * contains only hexadecimal characters and keeps the key valid.
	 */
	private void ensureEscapeSequence() {
		if (StringUtils.isBlank(escapeSequence)) {
			escapeSequence = UUID.randomUUID().toString().replace("-", "");
		}
	}

	/**
	 * Blank names do not count as plain, so a blank name alone stops save from clearing the escape
	 * sequence.
	 */
	private boolean isPlainPropertyName(String p) {
		return StringUtils.isNotBlank(p) && !hasInvalidChars(p);
	}

	/**
	 * Rebuilds the providers and resets the row counter before a test case run.
	 */
	@Override
	public void prepare(TestCaseRunner testRunner, TestCaseRunContext context, List<String> params) throws Exception {
		resetProviders();
	}

	/**
	 * Has nothing to preload, because values are produced on demand by next.
	 */
	@Override
	public void load(TestCaseRunner runner, TestCaseRunContext context, List<String> params) throws Exception {
	}

	/**
	 * Delegates to nextValues. Unlike the mock variant, this path does no license check.
	 */
	@Override
	public StringToStringMap next(TestCaseRunner testRunner, TestCaseRunContext context, List<String> params)
			throws Exception {
		return nextValues(params);
	}

	@Override
	public JComponent getComponent() {
		// When the license check fails, an error dialog is shown and no component is returned.
		if (!checkLicense(true)) {
			return null;
		}

		// The panel is built only once. Later calls reuse mainPanel, but each call wraps it in a
		// new scroll pane.
		if (mainPanel == null) {
			mainPanel = new SBPanel(new BorderLayout());

			form = new ListStyleForm();

			form.append(infoLabel);

			// VirtDataSource containers get no row count field, which matches isExhausted never
			// ending for them.
			if (!(getDataSourceContainer() instanceof VirtDataSource)) {
				form.addSpace(5);
				form.append(ROW_COUNT_LABEL, createRowCountField());
			}

			form.addSpace(5);
			// The combo box lists the UI view string of every generator type.
			typeComboBox = form.appendComboBox(PROPERTY_TYPE_LABEL, GeneratorType.getUiViews(), "");
			typeComboBox.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent event) {
					// Reacts only to SELECTED events. It also requires an active descriptor and
					// needs selectionListenerEnabled, so selections made programmatically are
					// ignored.
					if (event.getStateChange() == ItemEvent.SELECTED && activeDescriptor != null && selectionListenerEnabled) {
						// Drops the active property's card because a new panel will be built for
						// the replacement descriptor.
						removeCardFor(activeDescriptor.getProperty());
						GeneratorDescriptor descriptor;
						if (!activeDescriptor.getType().equals(typeComboBox.getSelectedItem().toString())) {
							// Maps the selected UI view to a GeneratorType and its provider class,
							// then calls that class's static no-argument getDefaultDescriptor
							// reflectively. Either reflection failure is logged and the change is
							// abandoned.
							GeneratorType type = GeneratorType
									.getValueByUiView(typeComboBox.getSelectedItem().toString());
							Class source = GeneratorType.getValueByCustomStringValue(type.getCustomStringView()).getProvider();
							Method defaultMethod;
							try {
								defaultMethod = source.getMethod("getDefaultDescriptor");
							} catch (NoSuchMethodException e) {
								logger.error("Failed to get default descriptor.", e);
								return;
							}
							try {
								descriptor = (GeneratorDescriptor) defaultMethod.invoke(null);
							} catch (IllegalAccessException | InvocationTargetException e) {
								logger.error("Failed to get default descriptor.", e);
								return;
							}
						} else {
							descriptor = activeDescriptor;
						}
						// The replacement descriptor keeps the property name and is appended after
						// the old one is removed, which moves it to the end of the list. Providers
						// are then rebuilt so the new type takes effect.
						descriptor.setProperty(activeDescriptor.getProperty());
						removeDescriptor(activeDescriptor);
						setGeneratorDescriptor(descriptor);
						showDescriptor(activeDescriptor);
						resetProviders();
						showDescriptorPanel(activeDescriptor);
					}
				}
			});
			// Wraps the default renderer so each item's accessible name matches its displayed
			// text.
			ListCellRenderer defaultRenderer = typeComboBox.getRenderer();
			typeComboBox.setRenderer(new DefaultListCellRenderer() {
				@Override
				public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
						boolean cellHasFocus) {
					Component c = defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					if (value != null) {
						c.getAccessibleContext().setAccessibleName(value.toString());
					}
					return c;
				}
			});
			form.addSpace(15);
			// When nothing is active yet, the first loaded descriptor becomes active.
			if (activeDescriptor == null && !descriptors.isEmpty()) {
				setGeneratorDescriptor(descriptors.get(0));
			}
			if (activeDescriptor != null) {
				showDescriptor(activeDescriptor);
				resetProviders();
				showDescriptorPanel(activeDescriptor);
			}

			JPanel p = new SBPanel(new BorderLayout());
			// A null constraint in BorderLayout places the card panel in the centre.
			p.add(cardPanel, null);
			form.append(p);
			mainPanel.add(form.getPanel());

			// Registers for property changes once, when the panel is first built; release removes
			// this listener.
			getDataSourceContainer().addTestPropertyListener(this);
		}

		if (propertyListProvider != null) {
			JList propertyList = propertyListProvider.getPropertyList();
			// Restores the stored selection in the property list and switches the settings to that
			// property.
			if (lastSelectedIndex >= 0) {
				if (propertyList != null && propertyList.getModel().getSize() > 0) {
					propertyList.setSelectedIndex(lastSelectedIndex);
					switchTo(propertyList.getSelectedValue().toString());
				}
			}

			if (propertyList != null) {
				// Settings controls are visible only when the property list has at least one
				// entry.
				makeDataGeneratorSettingsPanelVisible(propertyList.getModel().getSize() > 0);
			}
		}

		CommonJScrollPane scrollPane = new CommonJScrollPane(mainPanel);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());

		return scrollPane;
	}

	/**
	 * Makes the descriptor active, copies its repetition count, and appends it to the list unless
	 * an equal descriptor is already there.
	 */
	public void setGeneratorDescriptor(GeneratorDescriptor descriptor) {
		activeDescriptor = descriptor;
		repetitionCount = activeDescriptor.getRepetitionCount();
		addDescriptor(activeDescriptor);
	}

	private void addDescriptor(GeneratorDescriptor descriptor) {
		if (!descriptors.contains(descriptor)) {
			descriptors.add(descriptor);
		}
	}

	/**
	 * Returns null when no descriptor has this name. Clearing the tab makes showDescriptorPanel
	 * build a panel for the new type. The combo box is synchronised here without turning off
	 * selectionListenerEnabled, unlike switchTo.
	 */
	@Nullable
	public GeneratorDescriptor changeDescriptorType(String propertyName, GeneratorType type,
			AdditionalProperties properties) {
		GeneratorDescriptor descriptor = getDescriptorForProperty(propertyName);
		if (descriptor == null) {
			return null;
		}

		descriptor.setTab(null);
		descriptor.setType(type);
		descriptor.setProperties(properties);

		showDescriptorPanel(descriptor);
		typeComboBox.setSelectedIndex(getTypeIndex(descriptor));

		return descriptor;
	}

	// remove panel for a property selected
	private void removeCardFor(String property) {
		// Matches cards by the component name that showDescriptorPanel and renameCard set.
		for (int cardIndex = 0; cardIndex < cardPanel.getComponentCount(); cardIndex++) {
			String cardName = cardPanel.getComponent(cardIndex).getName();
			if (cardName != null && cardName.equals(property)) {
				cardPanel.remove(cardIndex);
			}
		}
	}

	/**
	 * Finds the form label by its caption plus a trailing colon and toggles only the first match.
	 */
	private void setLabelVisible(String label, boolean isVisible) {
		for (Component component : form.getPanel().getComponents()) {
			if (component instanceof SBLabel) {
				if (((SBLabel) component).getText().equals(label + ":")) {
					component.setVisible(isVisible);
					break;
				}
			}
		}
	}

	/**
	 * Toggles the settings controls against the info label. Hiding them also resets the card panel
	 * to a single empty card.
	 */
	public void makeDataGeneratorSettingsPanelVisible(boolean visible) {
		infoLabel.setVisible(!visible);
		if (rowCountPanel != null) {
			rowCountPanel.setVisible(visible);
			setLabelVisible(ROW_COUNT_LABEL, visible);
		}
		typeComboBox.setVisible(visible);
		setLabelVisible(PROPERTY_TYPE_LABEL, visible);
		settingsPanel.setVisible(visible);

		if (!visible) {
			cardPanel.removeAll();
			cardPanel.add(new SBPanel(new BorderLayout()), CLEAR_CARD_KEY);
			cardLayout.show(cardPanel, CLEAR_CARD_KEY);
		}

		settingsPanel.invalidate();
	}

	/**
	 * The descriptor's tab caches its panel. When there is none, the type's UI panel class is
	 * built through its constructor taking a GeneratorDescriptor. Types without a panel class show
	 * nothing new. Cards are named after the property, so renames must go through renameCard.
	 */
	private void showDescriptorPanel(GeneratorDescriptor descriptor) {
		if (descriptor.getTab() == null) { // No pane in pool, creating new pane
			Class panelClass = descriptor.getType().getUIPanel();
			if (panelClass == null) {
				return;
			}
			PropertyTypeBasePanel pane;
			try {
				pane = (PropertyTypeBasePanel) panelClass.getDeclaredConstructor(GeneratorDescriptor.class)
						.newInstance(descriptor);
			} catch (NoSuchMethodException | IllegalAccessException | InstantiationException
					| InvocationTargetException e) {
				logger.error("Failed to create panel for the property.", e);
				return;
			}
			pane.getPanel().setName(descriptor.getProperty());
			cardPanel.add(pane.getPanel(), descriptor.getProperty());
			descriptor.setTab(pane);
			cardLayout.show(cardPanel, descriptor.getProperty());
		} else {
			cardLayout.show(cardPanel, descriptor.getProperty());
		}
	}

	@Override
	public JComponent getPreparedProperties() {
		// This data source offers no prepared-properties component.
		return null;
	}

	@Override
	public boolean isLoaded() {
		// Always loaded, because there is no loading phase.
		return true;
	}

	/**
	 * Check if number of records which should be generated has been reached
	 *
	 */
	@Override
	public boolean isExhausted() {
		// VirtDataSource containers never run out of rows. Otherwise the row count text is
		// expanded against the container's model item and parsed. For example, "10" ends the data
		// after ten counted rows, and text that does not expand to a number throws
		// NumberFormatException.
		if (getDataSourceContainer() instanceof VirtDataSource) {
			return false;
		}
		if (rowsGenerated >= Integer.parseInt(
				PropertyExpansionUtils.expandProperties(getDataSourceContainer().getModelItem(), generatedDataRowCount))) {
			return true;
		}
		return false;
	}

	@Override
	public void addExternalDependency(List<ExternalDependency> dependencies) {
	}

	/**
	 * Resets the row counter and builds one provider per descriptor through the factory. If two
	 * descriptors share a name, the later one overwrites the earlier provider. Update flags are
	 * cleared so nextValues does not rebuild again immediately.
	 */
	private void resetProviders() {
		rowsGenerated = 0;
		generatedValues.clear();
		String[] parameters = new String[descriptors.size() * 2];
		Integer c = 0;
		for (GeneratorDescriptor descriptor : descriptors) {
			generatedValues.put(descriptor.getProperty(), DataGeneratorProviderFactory.getInstance(descriptor));
			descriptor.setUpdated(false);
			parameters[c] = "Param" + c.toString();
			c++;
			parameters[c] = descriptor.getType().toString();
			c++;
		}
	}

	/**
	 * True when any descriptor's settings were changed since the providers were last built.
	 */
	private boolean hasUpdatedDescriptor() {
		for (GeneratorDescriptor descriptor : descriptors) {
			if (descriptor.isUpdated()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns null once exhausted, which ends the data. Rebuilding providers after an edit also
	 * resets rowsGenerated, so the row count restarts mid-run. Each requested name needs a
	 * provider in generatedValues. A null list returns an empty map without counting a row.
	 */
	private StringToStringMap nextValues(List<String> properties) {
		if (isExhausted()) {
			return null;
		}

		if (hasUpdatedDescriptor()) {
			resetProviders();
		}

		StringToStringMap dataMap = new StringToStringMap();

		if (properties != null) {
			for (String s : properties)
				dataMap.put(s, generatedValues.get(s).getValue());
			rowsGenerated++;
			return dataMap;
		}
		return dataMap;
	}

	/**
	 * Linear search returning the first descriptor with the property name, or null.
	 */
	private GeneratorDescriptor findDescriptor(String property) {
		for (GeneratorDescriptor descriptor : descriptors) {
			if (descriptor.getProperty().equals(property)) {
				return descriptor;
			}
		}
		return null;
	}

	// Mock services part

	@Override
	public void prepare(MockRunner mockRunner, MockRunContext context, List<String> properties) throws Exception {
		// Mock runs reset providers and the row count the same way test case runs do.
		resetProviders();
	}

	@Override
	public void load(MockRunner mockRunner, MockRunContext context, List<String> properties) throws Exception {
	}

	/**
	 * VirtDataSource and WsdlDataSourceTestStep containers each need their own access check; any
	 * other container passes. showError decides whether a failure also shows a dialog.
	 */
	private boolean checkLicense(boolean showError) {
		DataSourceContainer dataSourceContainer = getDataSourceContainer();
		if (dataSourceContainer instanceof VirtDataSource) {
			if (!LicenseCheckUtils.userHasAccessToServiceV()) {
				if (showError) {
					UISupport.showErrorMessage(LICENSE_REQUIRED_MESSAGE);
				}
				return false;
			}
		} else if (dataSourceContainer instanceof WsdlDataSourceTestStep) {
			if (!LicenseCheckUtils.userHasAccessToSoapUING()) {
				if (showError) {
					UISupport.showErrorMessage(LICENSE_REQUIRED_MESSAGE);
				}
				return false;
			}
		}
		return true;
	}

	@Override
	public StringToStringMap next(MockRunner mockRunner, MockRunContext context, List<String> properties)
			throws Exception {
		// Checks the license without a dialog, returning null when it fails.
		boolean licensed = checkLicense(false);
		if (!licensed) {
			return null;
		}

		return nextValues(properties);
	}

	@Override
	public void finish(MockRunner mockRunner, MockRunContext context) {
	}

	// Virtualisation panel part

	@Override
	public void loadConfiguration(XmlObjectConfigurationReader configurationReader) {
		// The virtualisation panel reuses the same configuration format as save and load.
		load(configurationReader);
	}

	@Override
	public void saveConfiguration(XmlObjectConfigurationBuilder builder) {
		save(builder);
	}

	/**
	 * Linear search comparing each combo item with the descriptor type's UI view. When no item
	 * matches, it returns the item count.
	 */
	private int getTypeIndex(GeneratorDescriptor descriptor) {
		int typeIndex = 0;
		while (typeIndex < typeComboBox.getItemCount()) {
			if (((String) typeComboBox.getItemAt(typeIndex)).equals(descriptor.getType().getUiView())) {
				break;
			}
			typeIndex++;
		}
		return typeIndex;
	}

	/**
	 * Show specified panel
	 *
	 */
	public void switchTo(String property) {
		// Returns early for a blank name, an unknown name, or the property that is already active.
		if (StringUtils.isBlank(property)) {
			return;
		}
		GeneratorDescriptor descriptor = findDescriptor(property);
		if (descriptor == null) {
			return;
		}

		if (activeDescriptor != null && activeDescriptor.getProperty().equals(descriptor.getProperty())) {
			return;
		}

		// The combo box is synchronised with the listener off, so the stored descriptor is shown
		// as it is rather than replaced by a default.
		selectionListenerEnabled = false;
		typeComboBox.setSelectedIndex(getTypeIndex(descriptor));
		selectionListenerEnabled = true;
		if (descriptor.getTab() != null) {
			((CardLayout) cardPanel.getLayout()).show(cardPanel, descriptor.getProperty());
		} else {
			showDescriptorPanel(descriptor);
		}

		// Made active only after its panel is on display.
		setGeneratorDescriptor(descriptor);
	}

	/**
	 * Create panel and panel data entry for the new property
	 *
	 */
	private void showNewProperty(String property) {
		// Adds a default Boolean descriptor for the new property, selects its type without
		// triggering the listener, shows its panel and makes it active.
		makeDataGeneratorSettingsPanelVisible(true);

		GeneratorDescriptor d = createAndAddDescriptor(property);

		selectionListenerEnabled = false;
		typeComboBox.setSelectedIndex(getTypeIndex(d));
		selectionListenerEnabled = true;
		showDescriptorPanel(d);

		setGeneratorDescriptor(d);
	}

	/**
	 * Builds a default descriptor and adds it unless an equal descriptor is already listed.
	 */
	private GeneratorDescriptor createAndAddDescriptor(String property) {
		GeneratorDescriptor d = createDefaultDescriptor(property);
		addDescriptor(d);
		return d;
	}

	/**
	 * Shows the descriptor's settings and ensures it is listed, but leaves activeDescriptor
	 * unchanged.
	 */
	private void showDescriptor(GeneratorDescriptor descriptor) {
		makeDataGeneratorSettingsPanelVisible(true);
		addDescriptor(descriptor);

		selectionListenerEnabled = false;
		typeComboBox.setSelectedIndex(getTypeIndex(descriptor));
		selectionListenerEnabled = true;
		showDescriptorPanel(descriptor);
	}

	private void removeDescriptorsFor(String property) {
		// Removes every descriptor with the matching name through the iterator, which avoids a
		// ConcurrentModificationException while looping.
		GeneratorDescriptor descriptor = findDescriptor(property);
		if (descriptor == null) {
			return;
		}
		Iterator<GeneratorDescriptor> it = descriptors.iterator();

		while (it.hasNext()) {
			GeneratorDescriptor item = it.next();
			if (item.getProperty().equals(descriptor.getProperty())) {
				it.remove();
			}
		}
	}

	private void renameDescriptor(String oldName, String newName) {
		// Renames only the first descriptor with the old name.
		GeneratorDescriptor descriptor = findDescriptor(oldName);
		if (descriptor == null) {
			return;
		}

		descriptor.setProperty(newName);
	}

	/**
	 * Removes by equality, leaving the other descriptors in their order.
	 */
	private void removeDescriptor(GeneratorDescriptor descriptor) {
		descriptors.remove(descriptor);
	}

	private JComponent createRowCountField() {
		// Every edit copies the field text into generatedDataRowCount unvalidated. The added
		// get-data menu lets the user insert a property expansion.
		rowCountField = TextFieldFactory.createTextField();
		rowCountField.setText(generatedDataRowCount);
		PropertyExpansionUI.addGetDataMenuItem(rowCountField, getDataSourceContainer().getModelItem());
		rowCountField.setToolTipText(ROW_COUNT_TOOLTIP);
		rowCountField.setColumns(20);
		rowCountField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
			@Override
			public void update(Document document) {
				generatedDataRowCount = rowCountField.getText();
			}
		});
		return rowCountField;
	}

	@Override
	public void release() {
		// Unregisters the property listener that getComponent added.
		super.release();
		getDataSourceContainer().removeTestPropertyListener(this);
	}

	@Override
	public void propertyAdded(String name) {
		// showNewProperty already reveals the settings, so the second call repeats that step.
		showNewProperty(name);
		makeDataGeneratorSettingsPanelVisible(true);
	}

	@Override
	public void propertyRemoved(String name) {
		// Once the last descriptor is gone the settings are hidden, which also clears the card
		// panel.
		removeDescriptorsFor(name);
		makeDataGeneratorSettingsPanelVisible(!descriptors.isEmpty());
	}

	@Override
	public void propertyRenamed(String oldName, String newName) {
		// Providers are rebuilt because generatedValues is keyed by property name. The card is
		// then renamed so card lookups follow the new name.
		renameDescriptor(oldName, newName);
		resetProviders();
		renameCard(oldName, newName);
	}

	@Override
	public void propertyValueChanged(String name, String oldValue, String newValue) {
	}

	@Override
	public void propertyMoved(String name, int oldIndex, int newIndex) {
	}

	private void renameCard(String oldName, String newName) {
		// CardLayout keys cards by the name given when they were added, so the layout entry is
		// removed and re-added under the new name. The component name is updated too, so
		// removeCardFor still finds the card.
		for (int cardIndex = 0; cardIndex < cardPanel.getComponentCount(); cardIndex++) {
			JPanel panel = (JPanel) cardPanel.getComponent(cardIndex);
			String name = panel.getName();
			if (name != null && name.equals(oldName)) {
				cardLayout.removeLayoutComponent(panel);
				panel.setName(newName);
				cardLayout.addLayoutComponent(panel, newName);
				cardLayout.show(cardPanel, newName);
			}
		}
	}
}
