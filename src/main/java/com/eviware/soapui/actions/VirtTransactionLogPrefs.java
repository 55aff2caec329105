/*
 * Builds and backs a preferences page for transaction-log size, default dispatch strategy,
 * conditional-match options, import/record filtering and property-expansion value types. getForm
 * lazily assembles a single cached form, seeding its controls from the application-wide settings.
 * setFormValues fills that form from a map made by getValues, and getFormValues reads the form
 * back and hands it to storeValues to persist. Each form field is addressed by the name it was
 * appended under, so storeValues must read with those same names. Two JVM system properties can
 * override stored values: one seeds the default-response-per-signature default, and one supplies a
 * date pattern that locks the date field.
 */
package com.eviware.soapui.actions;

import com.eviware.soapui.config.MockOperationDispatchStyleConfig;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.ListStyleForm;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.types.StringToStringMap;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.link.SBLink;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VirtTransactionLogPrefs implements GroupedPreferences {
    public static final long DEFAULT_LIMIT = 25;
    /**
     * Unprefixed name read with System.getProperty by isDefaultResponsePerSignatureEnabled; it
     * only seeds the default used when no stored setting exists.
     */
    public static final String DEFAULT_RESPONSE_PER_SIGNATURE_PROPERTY = "defaultResponsePerSignatureEnabled";
    public static final String DEFAULT_DISPATCH_STRATEGY_PROPERTY = "defaultDispatchStrategy";
    /**
     * System property read by getMagicDateFormat and getMagicDateFormatFromVMOptions; when it
     * holds a pattern SimpleDateFormat accepts, that pattern takes precedence over the stored
     * DATE_FORMAT.
     */
    public static final String MAGIC_DATE_FORMAT_STRATEGY = "magicDatesFormat";
    public static final String IGNORE_HEADERS_PROPERTY = "IgnoreHeadersEnabled";
    public static final String IGNORE_NULL_PARAMETERS_PROPERTY = "IgnoreNullParametersEnabled";
    public static final String IGNORE_EMPTY_OBJECTS_PROPERTY = "IgnoreEmptyObjectsEnabled";
    public static final String IGNORE_EMPTY_ARRAYS_PROPERTY = "IgnoreEmptyArraysEnabled";
    public static final String IGNORE_EMPTY_STRINGS_PROPERTY = "IgnoreEmptyStringsEnabled";
    public static final String ENABLE_MAGIC_DATES_PROPERTY_EXPANSION = "conditionalMatchDatesPropertyExpansionEnabled";
    public static final String ENABLE_BOOLEAN_VALUES_FOR_PROPERTY_EXPANSION_PROPERTY = "BooleanValuesForPropertyExpansionEnabled";
    public static final String ENABLE_EMPTY_STRINGS_FOR_PROPERTY_EXPANSION_PROPERTY = "EmptyStringsForPropertyExpansionEnabled";
    public static final String AUTO_CONVERT_BOOLEANS_AND_NUMBERS_PROPERTY = "AutoConvertBooleansAndNumbersEnabled";
    public static final String ENABLE_NUMERIC_VALUES_FOR_PROPERTY_EXPANSION_PROPERTY = "NumericValuesForPropertyExpansionEnabled";
    /**
     * Settings keys are prefixed with the simple class name, so this evaluates to
     * "VirtTransactionLogPrefs@totalLimit"; renaming the class changes every prefixed key and
     * stops previously stored values from being found.
     */
    public static final String LIMIT = VirtTransactionLogPrefs.class.getSimpleName() + "@totalLimit";
    public static final String CONDITIONAL_MATCH_PROPERTY_EXPANSION = VirtTransactionLogPrefs.class.getSimpleName()
            + "@conditionalMatchPropertyExpansionEnabled";
    public static final String CONDITIONAL_MATCH_MAGIC_STRINGS_TYPE_CASTING = VirtTransactionLogPrefs.class.getSimpleName()
            + "@magicStringsTypeCastingEnabled";
    public static final String DEFAULT_RESPONSE_PER_SIGNATURE = VirtTransactionLogPrefs.class.getSimpleName()
            + "@defaultResponsePerSignatureEnabled";
    public static final String DEFAULT_DISPATCH_STRATEGY = VirtTransactionLogPrefs.class.getSimpleName()
            + "@defaultDispatchStrategy";
    public static final String CONDITIONAL_MATCH_DATES_PROPERTY_EXPANSION = VirtTransactionLogPrefs.class.getSimpleName()
            + "@conditionalMatchDatesPropertyExpansionEnabled";
    public static final String DATE_FORMAT = VirtTransactionLogPrefs.class.getSimpleName()
            + "@dateFormat";
    public static final String IGNORE_HEADERS = VirtTransactionLogPrefs.class.getSimpleName()
            + "@IgnoreHeadersEnabled";
    public static final String IGNORE_NULL_PARAMETERS = VirtTransactionLogPrefs.class.getSimpleName()
            + "@IgnoreNullParametersEnabled";
    public static final String IGNORE_EMPTY_OBJECTS = VirtTransactionLogPrefs.class.getSimpleName()
            + "@IgnoreEmptyObjectsEnabled";
    public static final String IGNORE_EMPTY_ARRAYS = VirtTransactionLogPrefs.class.getSimpleName()
            + "@IgnoreEmptyArraysEnabled";
    public static final String IGNORE_EMPTY_STRINGS = VirtTransactionLogPrefs.class.getSimpleName()
            + "@IgnoreEmptyStringsEnabled";
    public static final String ENABLE_BOOLEAN_VALUES_FOR_PROPERTY_EXPANSION = VirtTransactionLogPrefs.class.getSimpleName()
            + "@BooleanValuesForPropertyExpansionEnabled";
    public static final String ENABLE_EMPTY_STRINGS_FOR_PROPERTY_EXPANSION = VirtTransactionLogPrefs.class.getSimpleName()
            + "@EmptyStringsForPropertyExpansionEnabled";
    public static final String ENABLE_NUMERIC_VALUES_FOR_PROPERTY_EXPANSION = VirtTransactionLogPrefs.class.getSimpleName()
            + "@NumericValuesForPropertyExpansionEnabled";
    public static final String AUTO_CONVERT_BOOLEANS_AND_NUMBERS = VirtTransactionLogPrefs.class.getSimpleName()
            + "@AutoConvertBooleansAndNumbersEnabled";
    /**
     * Serves as both the caption of the date text field and the map key for the date format in
     * getValues and storeValues.
     */
    public static final String ENABLE_DATE_FORMAT = "Date format";
    public static final String DEFAULT_DATE_FORMAT = "dd-MM-yyyy";
    /**
     * Evaluated once at class load to "Default date format is: dd-MM-yyyy".
     */
    private static final String DEFAULT_DATE_FORMAT_TOOLTIP = String.format("Default date format is: %s", DEFAULT_DATE_FORMAT);
    private static final String DEFAULT_DISPATCH_STRATEGY_LABEL = "Default dispatch strategy";
    private static final String FIELD_LOGS_TO_KEEP = "Transaction logs to keep";
    private static final String TRANSACTION_LOG = "Transaction Log";
    private static final String TRANSACTION_LOG_DESCRIPTION_1 = "Storing many Transaction Logs may consume a lot of memory, keep this as low as possible.";
    private static final String TRANSACTION_LOG_DESCRIPTION_2 = "When this limit is reached, the oldest logs will be deleted.";
    private static final String CONDITIONAL_MATCH = "Conditional Match";
    private static final String CONDITIONAL_MATCH_DESCRIPTION = "Configure how conditional matches expand properties, handle dates, and apply default responses.";
    private static final String PROPERTY_EXPANSION = "Property expansion";
    private static final String MAGIC_STRINGS_TYPE_CASTING = "Type casting";
    private static final String PROPERTY_EXPANSION_FORMAT_LABEL = "Property expansion";
    private static final String DATES_PROPERTY_EXPANSION = "Dates property expansion";
    private static final String DEFAULT_RESPONSE_PER_SIGNATURE_LABEL = "Default response per signature";
    private static final String ENABLE_CONDITIONAL_MATCH_PROPERTY_EXPANSION = "Enable conditional match property expansion";
    private static final String ENABLE_MAGIC_STRINGS_TYPES_CASTING = "Enable advanced type casting for property expansion";
    private static final String ENABLE_DATES_PROPERTY_EXPANSION = "Enable conditional match dates property expansion";
    private static final String ENABLE_DEFAULT_RESPONSE_PER_SIGNATURE = "Enable default response per signature";
    private static final String MAGIC_DATES_FORMAT_FROM_VM_OPTIONS = "Using format provided in virtual machine options";
    private static final String IMPORT_SETTINGS_LABEL = "Import Settings";
    private static final String IMPORT_SETTINGS_DESCRIPTION_LABEL = "These settings configure signature validation and matching on import from file or record from traffic.";
    private static final String IGNORE_HEADERS_DESCRIPTION = "Headers are not imported as a part of signature on import and record";
    private static final String IGNORE_HEADERS_LABEL = "Ignore headers";
    private static final String IGNORE_NULL_PARAMETERS_DESCRIPTION = "Parameters with null value are ignored on import and record";
    private static final String IGNORE_NULL_PARAMETERS_LABEL = "Ignore null parameters";
    private static final String IGNORE_EMPTY_OBJECTS_DESCRIPTION = "Parameters with value of empty object({ }) are ignored on import and record";
    private static final String IGNORE_EMPTY_OBJECTS_LABEL = "Ignore empty objects";
    private static final String IGNORE_EMPTY_ARRAYS_DESCRIPTION = "Parameters with value of empty array([ ]) are ignored on import and record";
    private static final String IGNORE_EMPTY_ARRAYS_LABEL = "Ignore empty arrays";
    private static final String IGNORE_EMPTY_STRINGS_DESCRIPTION = "Parameters with value of empty string(\"\") are ignored on import and record";
    private static final String IGNORE_EMPTY_STRINGS_LABEL = "Ignore empty strings";
    private static final String ENABLE_BOOLEAN_VALUES_FOR_PROPERTY_EXPANSION_LABEL = "Enable boolean values";
    private static final String ENABLE_BOOLEAN_VALUES_FOR_PROPERTY_EXPANSION_DESCRIPTION = "Enable boolean values for property expansion";
    private static final String ENABLE_EMPTY_STRINGS_FOR_PROPERTY_EXPANSION_LABEL = "Enable empty strings";
    private static final String ENABLE_EMPTY_STRINGS_FOR_PROPERTY_EXPANSION_DESCRIPTION = "Enable empty strings for property expansion";
    private static final String ENABLE_NUMERIC_VALUES_FOR_PROPERTY_EXPANSION_LABEL = "Enable numeric values";
    private static final String ENABLE_NUMERIC_VALUES_FOR_PROPERTY_EXPANSION_DESCRIPTION = "Enable numeric values for property expansion";
    private static final Logger log = LoggerFactory.getLogger(VirtTransactionLogPrefs.class);
    private final String title;
    private String group;
    /**
     * Built on the first getForm call and reused afterwards, so setFormValues and getFormValues
     * work on the same component instance.
     */
    private SimpleForm virtTransactionPreferencesForm;
    /**
     * Left padding in pixels for the description labels under the import checkboxes, indenting
     * them relative to the checkbox rows.
     */
    private static final int LEFT_INSET = 15;

    /**
     * Only stores title and group for getTitle and getGroup; no Swing component is created until
     * getForm is called.
     */
    public VirtTransactionLogPrefs(String title, String group) {
        this.title = title;
        this.group = group;
    }

    /**
     * The null check makes construction happen once; later calls return the cached form unchanged.
     * Initial control states are read from ApplicationEnvironment.getSettings(), not from the
     * Settings object passed to setFormValues, which overwrites them afterwards.
     */
    @Override
    public SimpleForm getForm() {
        if (virtTransactionPreferencesForm == null) {
            virtTransactionPreferencesForm = new ListStyleForm();

            virtTransactionPreferencesForm.addSpace();
            virtTransactionPreferencesForm.append(createSectionPanel(TRANSACTION_LOG));
            virtTransactionPreferencesForm.append(createDescriptionLabel(TRANSACTION_LOG_DESCRIPTION_1));
            virtTransactionPreferencesForm.append(createDescriptionLabel(TRANSACTION_LOG_DESCRIPTION_2));
            virtTransactionPreferencesForm.addSpace();
            // Starts empty; setFormValues fills it from the stored limit, which reads as "25" when
            // nothing is stored because DEFAULT_LIMIT is 25.
            virtTransactionPreferencesForm.appendTextField(FIELD_LOGS_TO_KEEP, "");

            // The initial selection goes stored string (SEQUENCE's string when absent), then
            // Enum.forString, then format, producing the same display text used as map values in
            // getDispatchStrategies.
            virtTransactionPreferencesForm.appendComboBox(DEFAULT_DISPATCH_STRATEGY_LABEL, getDispatchStrategies()).setSelectedItem(
                    (format(MockOperationDispatchStyleConfig.Enum.forString(ApplicationEnvironment.getSettings().getString(
                            DEFAULT_DISPATCH_STRATEGY, MockOperationDispatchStyleConfig.SEQUENCE.toString())))));

            virtTransactionPreferencesForm.appendSeparator();

            virtTransactionPreferencesForm.append(createSectionPanel(CONDITIONAL_MATCH, "/en/virtualization/configuring-virtual-services/response-dispatching/conditional-match--dispatch-strategy-.html"));
            virtTransactionPreferencesForm.append(createDescriptionLabel(CONDITIONAL_MATCH_DESCRIPTION));

            // The first argument is the field name storeValues reads the checkbox state back
            // under; the second is the text shown beside the box.
            virtTransactionPreferencesForm.appendCheckBoxWithoutCaption(PROPERTY_EXPANSION, ENABLE_CONDITIONAL_MATCH_PROPERTY_EXPANSION, ApplicationEnvironment.getSettings().getBoolean(CONDITIONAL_MATCH_PROPERTY_EXPANSION, false));
            virtTransactionPreferencesForm.appendCheckBoxWithoutCaption(MAGIC_STRINGS_TYPE_CASTING, ENABLE_MAGIC_STRINGS_TYPES_CASTING, ApplicationEnvironment.getSettings().getBoolean(CONDITIONAL_MATCH_MAGIC_STRINGS_TYPE_CASTING, false));
            virtTransactionPreferencesForm.appendCheckBoxWithoutCaption(DATES_PROPERTY_EXPANSION, ENABLE_DATES_PROPERTY_EXPANSION, ApplicationEnvironment.getSettings().getBoolean(CONDITIONAL_MATCH_DATES_PROPERTY_EXPANSION, false));
            // Goes through the helper so that, with no stored setting, the system property decides
            // the initial state.
            virtTransactionPreferencesForm.appendCheckBoxWithoutCaption(DEFAULT_RESPONSE_PER_SIGNATURE_LABEL, ENABLE_DEFAULT_RESPONSE_PER_SIGNATURE, isDefaultResponsePerSignatureEnabled());

            virtTransactionPreferencesForm.appendSeparator();

            virtTransactionPreferencesForm.append(createSectionPanel(IMPORT_SETTINGS_LABEL, "/en/virtualization/configuring-virtual-services/response-dispatching/conditional-match--dispatch-strategy-/how-to-use-conditional-match.html#import-from-an-api-definition"));
            virtTransactionPreferencesForm.append(createDescriptionLabel(IMPORT_SETTINGS_DESCRIPTION_LABEL));
            // For the import options the long description string is the field name used by
            // storeValues and getValues, the short label is the checkbox text, and the same
            // description is repeated as an indented label below.
            virtTransactionPreferencesForm.appendCheckBoxWithoutCaption(IGNORE_HEADERS_DESCRIPTION, IGNORE_HEADERS_LABEL, ApplicationEnvironment.getSettings().getBoolean(IGNORE_HEADERS, false));
            // The same local is reassigned for each option; each label is appended before the
            // variable is reused, so earlier labels are unaffected.
            SBLabel descriptionLabel = SBLabelFactory.createDefaultLabelNoUppercase(IGNORE_HEADERS_DESCRIPTION).build();
            descriptionLabel.setBorder(new EmptyBorder(0, LEFT_INSET, 0, 0));
            virtTransactionPreferencesForm.append(descriptionLabel);
            virtTransactionPreferencesForm.appendCheckBoxWithoutCaption(IGNORE_NULL_PARAMETERS_DESCRIPTION, IGNORE_NULL_PARAMETERS_LABEL, ApplicationEnvironment.getSettings().getBoolean(IGNORE_NULL_PARAMETERS, false));
            descriptionLabel = SBLabelFactory.createDefaultLabelNoUppercase(IGNORE_NULL_PARAMETERS_DESCRIPTION).build();
            descriptionLabel.setBorder(new EmptyBorder(0, LEFT_INSET, 0, 0));
            virtTransactionPreferencesForm.append(descriptionLabel);
            virtTransactionPreferencesForm.appendCheckBoxWithoutCaption(IGNORE_EMPTY_OBJECTS_DESCRIPTION, IGNORE_EMPTY_OBJECTS_LABEL, ApplicationEnvironment.getSettings().getBoolean(IGNORE_EMPTY_OBJECTS, false));
            descriptionLabel = SBLabelFactory.createDefaultLabelNoUppercase(IGNORE_EMPTY_OBJECTS_DESCRIPTION).build();
            descriptionLabel.setBorder(new EmptyBorder(0, LEFT_INSET, 0, 0));
            virtTransactionPreferencesForm.append(descriptionLabel);
            virtTransactionPreferencesForm.appendCheckBoxWithoutCaption(IGNORE_EMPTY_ARRAYS_DESCRIPTION, IGNORE_EMPTY_ARRAYS_LABEL, ApplicationEnvironment.getSettings().getBoolean(IGNORE_EMPTY_ARRAYS, false));
            descriptionLabel = SBLabelFactory.createDefaultLabelNoUppercase(IGNORE_EMPTY_ARRAYS_DESCRIPTION).build();
            descriptionLabel.setBorder(new EmptyBorder(0, LEFT_INSET, 0, 0));
            virtTransactionPreferencesForm.append(descriptionLabel);
            virtTransactionPreferencesForm.appendCheckBoxWithoutCaption(IGNORE_EMPTY_STRINGS_DESCRIPTION, IGNORE_EMPTY_STRINGS_LABEL, ApplicationEnvironment.getSettings().getBoolean(IGNORE_EMPTY_STRINGS, false));
            descriptionLabel = SBLabelFactory.createDefaultLabelNoUppercase(IGNORE_EMPTY_STRINGS_DESCRIPTION).build();
            descriptionLabel.setBorder(new EmptyBorder(0, LEFT_INSET, 0, 0));
            virtTransactionPreferencesForm.append(descriptionLabel);

            virtTransactionPreferencesForm.appendSeparator();

            virtTransactionPreferencesForm.append(createSectionPanel(PROPERTY_EXPANSION_FORMAT_LABEL, "/en/virtualization/configuring-virtual-services/response-dispatching/conditional-match--dispatch-strategy-.html#property-expansion-2073583"));

            virtTransactionPreferencesForm.appendCheckBoxWithoutCaption(ENABLE_BOOLEAN_VALUES_FOR_PROPERTY_EXPANSION_DESCRIPTION, ENABLE_BOOLEAN_VALUES_FOR_PROPERTY_EXPANSION_LABEL, ApplicationEnvironment.getSettings().getBoolean(ENABLE_BOOLEAN_VALUES_FOR_PROPERTY_EXPANSION, false));
            virtTransactionPreferencesForm.appendCheckBoxWithoutCaption(ENABLE_EMPTY_STRINGS_FOR_PROPERTY_EXPANSION_DESCRIPTION, ENABLE_EMPTY_STRINGS_FOR_PROPERTY_EXPANSION_LABEL, ApplicationEnvironment.getSettings().getBoolean(ENABLE_EMPTY_STRINGS_FOR_PROPERTY_EXPANSION, false));
            virtTransactionPreferencesForm.appendCheckBoxWithoutCaption(ENABLE_NUMERIC_VALUES_FOR_PROPERTY_EXPANSION_DESCRIPTION, ENABLE_NUMERIC_VALUES_FOR_PROPERTY_EXPANSION_LABEL, ApplicationEnvironment.getSettings().getBoolean(ENABLE_NUMERIC_VALUES_FOR_PROPERTY_EXPANSION, false));

            // The date format field is locked when a format is supplied through the VM options
            Optional<String> magicDatesVmOptionsFormat = getMagicDateFormatFromVMOptions();
            // The second argument is the lock message when a valid VM-option pattern exists, and
            // the default-format message otherwise.
            virtTransactionPreferencesForm.appendTextField(ENABLE_DATE_FORMAT, magicDatesVmOptionsFormat
                            .map(format -> MAGIC_DATES_FORMAT_FROM_VM_OPTIONS)
                            .orElse(DEFAULT_DATE_FORMAT_TOOLTIP))
                    .setEnabled(getMagicDateFormatFromVMOptions().isEmpty());
        }
        // Returns the cached instance even when it was built by an earlier call.
        return virtTransactionPreferencesForm;
    }

    /**
     * Convenience overload that supplies the transaction-log help page as the link target.
     */
    private JPanel createSectionPanel(String label) {
        return createSectionPanel(label, "/en/virtualization/transaction-log/transaction-log-page.html");
    }

    /**
     * BorderLayout places the title at the left edge and the Learn more link at the right edge of
     * the same row.
     */
    private JPanel createSectionPanel(String label, String helpUrl) {
        JPanel sectionPanel = new JPanel(new BorderLayout());
        // Non-opaque so the form's own background shows behind the heading row.
        sectionPanel.setOpaque(false);
        SBLabel sectionLabel = createSectionLabel(label);
        sectionPanel.add(sectionLabel, BorderLayout.WEST);
        SBLink link = UISupport.createExternalSBLink(helpUrl, "Learn more");
        sectionPanel.add(link, BorderLayout.EAST);
        return sectionPanel;
    }

    private SBLabel createSectionLabel(String label) {
        SBLabel sbLabel = SBLabelFactory.createSemiboldH5BodyTextNeutral1Label(label).build();
        // Adds 2 pixels above and 5 below the heading, with no horizontal padding.
        sbLabel.setBorder(new EmptyBorder(2, 0, 5, 0));
        return sbLabel;
    }

    private SBLabel createDescriptionLabel(String label) {
        return SBLabelFactory.createNoUppercaseBodyTextNeutral1Label(label).build();
    }

    /**
     * getForm builds the form if needed before values are applied, so this can be the first call
     * made.
     */
    @Override
    public void setFormValues(Settings settings) {
        getForm().setValues(getValues(settings));
    }

    /**
     * Despite its name this persists: it copies the current control values into a fresh map and
     * passes it to storeValues.
     */
    @Override
    public void getFormValues(Settings settings) {
        StringToStringMap values = new StringToStringMap();
        getForm().getValues(values);
        storeValues(values, settings);
    }

    /**
     * Each entry is looked up by the name its field was appended under in getForm and written as a
     * string under the prefixed settings key. Adding a field means appending it in getForm and
     * reading it here under the same name.
     */
    @Override
    public void storeValues(StringToStringMap values, Settings settings) {
        settings.setString(LIMIT, values.get(FIELD_LOGS_TO_KEEP));
        settings.setString(CONDITIONAL_MATCH_PROPERTY_EXPANSION, values.get(PROPERTY_EXPANSION));
        settings.setString(CONDITIONAL_MATCH_MAGIC_STRINGS_TYPE_CASTING, values.get(MAGIC_STRINGS_TYPE_CASTING));
        settings.setString(DEFAULT_RESPONSE_PER_SIGNATURE, values.get(DEFAULT_RESPONSE_PER_SIGNATURE_LABEL));
        settings.setString(DEFAULT_DISPATCH_STRATEGY, values.get(DEFAULT_DISPATCH_STRATEGY_LABEL));
        settings.setString(CONDITIONAL_MATCH_DATES_PROPERTY_EXPANSION, values.get(DATES_PROPERTY_EXPANSION));
        settings.setString(DATE_FORMAT, values.get(ENABLE_DATE_FORMAT));

        settings.setString(IGNORE_HEADERS, values.get(IGNORE_HEADERS_DESCRIPTION));
        settings.setString(IGNORE_NULL_PARAMETERS, values.get(IGNORE_NULL_PARAMETERS_DESCRIPTION));
        settings.setString(IGNORE_EMPTY_OBJECTS, values.get(IGNORE_EMPTY_OBJECTS_DESCRIPTION));
        settings.setString(IGNORE_EMPTY_ARRAYS, values.get(IGNORE_EMPTY_ARRAYS_DESCRIPTION));
        settings.setString(IGNORE_EMPTY_STRINGS, values.get(IGNORE_EMPTY_STRINGS_DESCRIPTION));

        settings.setString(ENABLE_BOOLEAN_VALUES_FOR_PROPERTY_EXPANSION, values.get(ENABLE_BOOLEAN_VALUES_FOR_PROPERTY_EXPANSION_DESCRIPTION));
        settings.setString(ENABLE_EMPTY_STRINGS_FOR_PROPERTY_EXPANSION, values.get(ENABLE_EMPTY_STRINGS_FOR_PROPERTY_EXPANSION_DESCRIPTION));
        settings.setString(ENABLE_NUMERIC_VALUES_FOR_PROPERTY_EXPANSION, values.get(ENABLE_NUMERIC_VALUES_FOR_PROPERTY_EXPANSION_DESCRIPTION));
    }

    /**
     * Produces the map setFormValues applies to the form, with false, DEFAULT_LIMIT or SEQUENCE's
     * string as defaults when a key is absent. Booleans and the limit become strings through
     * String.valueOf.
     */
    @Override
    public StringToStringMap getValues(Settings settings) {
        StringToStringMap result = new StringToStringMap();

        result.put(FIELD_LOGS_TO_KEEP, String.valueOf(settings.getLong(LIMIT, DEFAULT_LIMIT)));
        result.put(ENABLE_CONDITIONAL_MATCH_PROPERTY_EXPANSION,
                String.valueOf(settings.getBoolean(CONDITIONAL_MATCH_PROPERTY_EXPANSION, false)));
        result.put(ENABLE_MAGIC_STRINGS_TYPES_CASTING,
                String.valueOf(settings.getBoolean(CONDITIONAL_MATCH_MAGIC_STRINGS_TYPE_CASTING, false)));
        result.put(ENABLE_DEFAULT_RESPONSE_PER_SIGNATURE,
                String.valueOf(settings.getBoolean(DEFAULT_RESPONSE_PER_SIGNATURE, false)));
        result.put(DEFAULT_DISPATCH_STRATEGY_LABEL,
                settings.getString(DEFAULT_DISPATCH_STRATEGY, MockOperationDispatchStyleConfig.SEQUENCE.toString()));
        result.put(ENABLE_DATES_PROPERTY_EXPANSION,
                String.valueOf(settings.getBoolean(CONDITIONAL_MATCH_DATES_PROPERTY_EXPANSION, false)));
        // The date entry ignores the settings parameter and comes from getMagicDateFormat, which
        // prefers a valid VM-option pattern and otherwise reads the application settings.
        result.put(ENABLE_DATE_FORMAT,
                getMagicDateFormat());
        result.put(IGNORE_HEADERS_DESCRIPTION,
                String.valueOf(settings.getBoolean(IGNORE_HEADERS, false)));
        result.put(IGNORE_NULL_PARAMETERS_DESCRIPTION,
                String.valueOf(settings.getBoolean(IGNORE_NULL_PARAMETERS, false)));
        result.put(IGNORE_EMPTY_OBJECTS_DESCRIPTION,
                String.valueOf(settings.getBoolean(IGNORE_EMPTY_OBJECTS, false)));
        result.put(IGNORE_EMPTY_ARRAYS_DESCRIPTION,
                String.valueOf(settings.getBoolean(IGNORE_EMPTY_ARRAYS, false)));
        result.put(IGNORE_EMPTY_STRINGS_DESCRIPTION,
                String.valueOf(settings.getBoolean(IGNORE_EMPTY_STRINGS, false)));
        result.put(ENABLE_BOOLEAN_VALUES_FOR_PROPERTY_EXPANSION_DESCRIPTION,
                String.valueOf(settings.getBoolean(ENABLE_BOOLEAN_VALUES_FOR_PROPERTY_EXPANSION, false)));
        result.put(ENABLE_EMPTY_STRINGS_FOR_PROPERTY_EXPANSION_DESCRIPTION,
                String.valueOf(settings.getBoolean(ENABLE_EMPTY_STRINGS_FOR_PROPERTY_EXPANSION, false)));
        result.put(ENABLE_NUMERIC_VALUES_FOR_PROPERTY_EXPANSION_DESCRIPTION,
                String.valueOf(settings.getBoolean(ENABLE_NUMERIC_VALUES_FOR_PROPERTY_EXPANSION, false)));
        return result;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getGroup() {
        return group;
    }

    /**
     * Maps each dispatch enum constant to its display text for the combo box; a HashMap keeps no
     * insertion order, so iteration order of these entries is not the enum order.
     */
    private Map<MockOperationDispatchStyleConfig.Enum, String> getDispatchStrategies() {
        Map<MockOperationDispatchStyleConfig.Enum, String> dispatchStrategies = new HashMap<>();
        // XmlBeans enum tables number their constants from 1, so the loop runs from 1 up to
        // lastInt inclusive to cover every constant.
        for (int i = 1; i <= MockOperationDispatchStyleConfig.Enum.table.lastInt(); i++) {
            MockOperationDispatchStyleConfig.Enum currentEnum = MockOperationDispatchStyleConfig.Enum.forInt(i);
            dispatchStrategies.put(currentEnum, format(currentEnum));
        }
        return dispatchStrategies;
    }

    // Turns an enum value such as SOME_VALUE into "Some Value"
    private String format(MockOperationDispatchStyleConfig.Enum enumValue) {
        // Splits on underscores, capitalizes each part and joins them with single spaces; the
        // empty-string fallback is reached only when the split yields no parts, such as for a
        // value made only of underscores.
        return Arrays.stream(enumValue.toString().split("_"))
                .map(StringUtils::capitalize)
                .reduce((s1, s2) -> s1 + " " + s2)
                .orElse("");
    }

    /**
     * A stored setting always wins; the system property is only the fallback, and
     * Boolean.parseBoolean turns an absent property (null) into false. With the property set to
     * true and nothing stored, the result is true.
     */
    private boolean isDefaultResponsePerSignatureEnabled() {
        return ApplicationEnvironment.getSettings().getBoolean(DEFAULT_RESPONSE_PER_SIGNATURE, Boolean.parseBoolean(System.getProperty(DEFAULT_RESPONSE_PER_SIGNATURE_PROPERTY)));
    }

    /**
     * Constructing a SimpleDateFormat validates the VM-option pattern, and toPattern returns it;
     * an absent property skips straight to the stored DATE_FORMAT, which itself defaults to
     * dd-MM-yyyy.
     */
    private String getMagicDateFormat() {
        // SimpleDateFormat throws IllegalArgumentException for a pattern containing an unquoted
        // letter it does not define, which lands in the catch below.
        try {
            return Optional.ofNullable(System.getProperty(MAGIC_DATE_FORMAT_STRATEGY))
                    .map(SimpleDateFormat::new)
                    .map(SimpleDateFormat::toPattern)
                    .orElseGet(() -> ApplicationEnvironment.getSettings().getString(DATE_FORMAT, DEFAULT_DATE_FORMAT));
        } catch (IllegalArgumentException e) {
            // An invalid VM-option pattern degrades to the stored format instead of failing the
            // whole getValues call.
            String settingsDateFormat = ApplicationEnvironment.getSettings().getString(DATE_FORMAT, DEFAULT_DATE_FORMAT);
            log.warn("Provided VMOption format could not be parsed as valid date format: {}", System.getProperty(MAGIC_DATE_FORMAT_STRATEGY));
            log.warn("Using date format from settings: {}", settingsDateFormat);
            return settingsDateFormat;
        }
    }

    /**
     * Unlike getMagicDateFormat it neither consults settings nor logs; an empty result means no
     * usable VM-option pattern, which getForm uses to keep the date field editable.
     */
    private Optional<String> getMagicDateFormatFromVMOptions() {
        try {
            return Optional.ofNullable(System.getProperty(MAGIC_DATE_FORMAT_STRATEGY))
                    .map(SimpleDateFormat::new)
                    .map(SimpleDateFormat::toPattern);
        } catch (RuntimeException e) {
            // Any runtime failure while parsing is treated the same as the property being absent.
            return Optional.empty();
        }
    }
}
