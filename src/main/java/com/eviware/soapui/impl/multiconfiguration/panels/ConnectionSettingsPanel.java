/*
 * Builds a Swing form for editing Kafka connection settings and moves values between that form and
 * a KafkaCommonConnectionSettings object. populate builds only the sections that the settings'
 * type and its showConfluentSettings flag call for: schema registry fields, a publish property
 * table, and subscribe properties with close conditions. The built components are kept in fields,
 * so populate must run before reloadSettings, validateSettings, saveSettings or isUserMadeChanges
 * read them. saveSettings validates first and then writes the form back. isUserMadeChanges
 * compares the form with the stored settings without changing them.
 */
package com.eviware.soapui.impl.multiconfiguration.panels;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.KafkaSubscribeCloseConditionTypeConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.impl.AuthRepository.AuthOptionsProvider;
import com.eviware.soapui.impl.multiconfiguration.ConnectionSettingTools;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaCommonConnectionSettings;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaPublishConnectionSettings;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaSubscribeConnectionSettings;
import com.eviware.soapui.impl.support.AuthProfilesComboBoxModel;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.support.MapTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.LabelFontWeight;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.radiobuttons.SBRadioButton;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.common.GridBagConstraintsHelper;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.io.IOException;
import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.LayoutFocusTraversalPolicy;

import net.miginfocom.swing.MigLayout;

import org.apache.xmlbeans.XmlException;

/**
 * Panel whose content is added by populate; the constructor only sets a GridBagLayout and stores
 * the auth provider.
 */
public class ConnectionSettingsPanel extends SBPanel {

    private static final String CONFLUENT_SETTINGS_LABEL = "Confluent Settings";
    private static final String SCHEMA_REGISTRY_URL_LABEL = "Schema Registry URL";
    private static final String SCHEMA_REGISTRY_AUTH_LABEL = "Registry Authorization";
    private static final String SUBSCRIBE_SETTINGS_LABEL = "Subscribe Settings";
    private static final String PUBLISH_SETTINGS_LABEL = "Publish Settings";
    private static final String CLOSE_SUBSCRIPTION_WHEN_LABEL = "Close Subscription When";
    private static final String ANY_CONDITION_RADIO_BUTTON_TEXT = "Any of the following is true";
    private static final String ALL_CONDITIONS_RADIO_BUTTON_TEXT = "All of the following are true";
    private static final String IDLE_TIME_LABEL = "Idle Time";
    private static final String MESSAGES_RECEIVED_LABEL = "Messages Received";
    /**
     * Hint shown next to the messages field; it matches the limit of 500 that validateSettings
     * passes for that field.
     */
    private static final String MAX_MESSAGES_RECEIVED_LABEL = "max 500";
    private static final String RUN_TIME_LABEL = "Run Time";
    private static final String SECONDS_LABEL = "sec";
    private static final String IGNORE_MESSAGES_SENT_WHILE_DISCONNECTED = "Ignore messages sent while disconnected";

    /**
     * Supplies the auth profile names listed in the schema registry combo box.
     */
    private final AuthOptionsProvider authOptionsProvider;

    /**
     * Editable copy of the subscribe properties shown in the subscribe table;
     * saveConnectionProperties writes it back to the settings.
     */
    private MutableTestPropertyHolder subscribePropertiesHolder;
    private JComponent subscribePropertiesTable;
    /**
     * Same role as the subscribe pair, for the publish property table.
     */
    private MutableTestPropertyHolder publishPropertiesHolder;
    private JComponent publishPropertiesTable;

    /**
     * Created only when the Confluent section is built, so code that reads it while that section
     * is absent finds null.
     */
    private TextField schemaRegistryUrlTextField;
    private JComboBox<?> schemaRegistryAuthProfileField;

    /**
     * Both radio buttons are placed in one ButtonGroup, so selecting one clears the other;
     * saveSettings and isUserMadeChanges read only the all-conditions button.
     */
    private SBRadioButton anyConditionRadioButton;
    private SBRadioButton allConditionsRadioButton;
    /**
     * The three condition fields hold either a plain integer or a single property expansion, and
     * the code treats these two forms differently.
     */
    private TextField idleTimeTextField;
    private TextField messagesReceivedTextField;
    private TextField runTimeTextField;
    /**
     * Created in buildSubscribeSettingsPanel before buildSubscribeConditionsPanel runs, which also
     * sets it, so those two builders must keep that order.
     */
    private JCheckBox ignoreMessagesBeforeConnect;

    // Matches a property expansion such as ${name}
    public static final String PROPERTY_PATTERN_REGEX = "\\$\\{[^}]+}";

    public ConnectionSettingsPanel(AuthOptionsProvider authOptionsProvider) {
        setLayout(new GridBagLayout());
        this.authOptionsProvider = authOptionsProvider;
    }

    /**
     * Lays out label and field pairs in two columns under a heading and loads the stored URL and
     * auth profile. The combo box is assigned before setSelectedAuthProfile runs, because that
     * method selects through the field.
     */
    private JPanel buildConfluentSettingsPanel(KafkaCommonConnectionSettings settingsHolder,
                                               PropertyExpansionContext propertyExpansionContext) {
        JPanel confluentSettingsPanel = new SBPanel(new MigLayout("wrap 2",
                "0[]12[fill]0",
                "0[]12[]12"));
        confluentSettingsPanel.add(SBLabelFactory.createBodyTextNeutral1Label(SCHEMA_REGISTRY_URL_LABEL).build());
        schemaRegistryUrlTextField = TextFieldFactory.createTextField().withWidth(437);
        styleTextField(schemaRegistryUrlTextField);
        confluentSettingsPanel.add(schemaRegistryUrlTextField);
        schemaRegistryUrlTextField.setText(settingsHolder.getSchemaRegistryUrl());
        addGetDataItem(schemaRegistryUrlTextField, propertyExpansionContext);
        confluentSettingsPanel.add(SBLabelFactory.createBodyTextNeutral1Label(SCHEMA_REGISTRY_AUTH_LABEL).build());
        schemaRegistryAuthProfileField = SBComboBoxFactory.<String>small().model(new AuthProfilesComboBoxModel(authOptionsProvider))
                .accessibleName(SCHEMA_REGISTRY_AUTH_LABEL).build();
        // Placing the combo box in a one-cell GridLayout panel lets it stretch to the width of its
        // MigLayout cell.
        JPanel container = new SBPanel(new GridLayout());
        container.add(schemaRegistryAuthProfileField);
        confluentSettingsPanel.add(container);
        setSelectedAuthProfile(settingsHolder.getSchemaRegistryAuthProfile());
        JPanel result = new SBPanel(new MigLayout("wrap", "0[]0", "4[]10[]0"));
        result.add(createSemiboldBlackLabel(CONFLUENT_SETTINGS_LABEL));
        result.add(confluentSettingsPanel);
        return result;
    }

    private SBLabel createSemiboldBlackLabel(String labelText) {
        return SBLabelFactory.createNoUppercaseBodyTextNeutral1Label(labelText)
                .fontWeight(LabelFontWeight.SEMIBOLD).build();
    }

    /**
     * The table edits a copy of the subscribe properties made by createPropertyHolder, and the
     * "hmin 210" constraint keeps at least 210 pixels of height for it.
     */
    private JPanel buildSubscribeSettingTablePanel(KafkaSubscribeConnectionSettings settingsHolder,
                                                   @Nullable PropertyExpansionContext context) {
        JPanel result = new SBPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]8[]12"));
        result.add(createSemiboldBlackLabel(SUBSCRIBE_SETTINGS_LABEL));
        subscribePropertiesHolder = createPropertyHolder(settingsHolder.getSubscribeConnectionProperties());
        subscribePropertiesTable = createPropertyTableComponent(subscribePropertiesHolder, context);
        result.add(subscribePropertiesTable, String.format("hmin %d", 210));
        return result;
    }

    /**
     * When the stored close condition type is anything other than ALL_CONDITIONS, including null,
     * the any-condition button is selected. As a result, exactly one button is always chosen.
     */
    private JPanel buildSubscribeCloseWhenPanel(KafkaSubscribeConnectionSettings settingsHolder) {
        JPanel result = new SBPanel(new MigLayout("wrap",
                "0[]0",
                "0[]11[]8[]11"));

        result.add(createSemiboldBlackLabel(CLOSE_SUBSCRIPTION_WHEN_LABEL));

        anyConditionRadioButton = ButtonFactory.createRadioButton(ANY_CONDITION_RADIO_BUTTON_TEXT);
        allConditionsRadioButton = ButtonFactory.createRadioButton((ALL_CONDITIONS_RADIO_BUTTON_TEXT));

        ButtonGroup conditionTypeButtonGroup = new ButtonGroup();
        conditionTypeButtonGroup.add(anyConditionRadioButton);
        conditionTypeButtonGroup.add(allConditionsRadioButton);

        result.add(anyConditionRadioButton);
        result.add(allConditionsRadioButton);
        if (settingsHolder.getCloseConditionType() == KafkaSubscribeCloseConditionTypeConfig.ALL_CONDITIONS) {
            allConditionsRadioButton.setSelected(true);
        } else {
            anyConditionRadioButton.setSelected(true);
        }
        return result;
    }

    /**
     * Each of the three rows is a label, a 100-pixel field and a unit or hint label, filling the
     * three columns set by "wrap 3".
     */
    private JPanel buildSubscribeConditionsPanel(KafkaSubscribeConnectionSettings settingsHolder,
                                                 PropertyExpansionContext propertyExpansionContext) {
        JPanel conditionsPanel = new SBPanel(new MigLayout("wrap 3",
                "0[]21[]0",
                "0[]12[]10[]0"));

        conditionsPanel.add(SBLabelFactory.createBodyTextNeutral1Label(IDLE_TIME_LABEL).build());
        idleTimeTextField = createConditionTextField();
        styleTextField(idleTimeTextField);
        conditionsPanel.add(idleTimeTextField);
        conditionsPanel.add(SBLabelFactory.createBodyTextNeutral1Label(SECONDS_LABEL).build());
        // A stored property expression takes priority over the numeric value. For example, a
        // property "${idle}" with a max idle time of 30 shows "${idle}", and an empty or null
        // property shows "30".
        String maxIdleTimeProperty = settingsHolder.getMaxIdleTimeProperty();
        if (maxIdleTimeProperty != null && !maxIdleTimeProperty.isEmpty()) {
            idleTimeTextField.setText(maxIdleTimeProperty);
        } else {
            idleTimeTextField.setText(String.valueOf(settingsHolder.getMaxIdleTime()));
        }
        addGetDataItem(idleTimeTextField, propertyExpansionContext);

        conditionsPanel.add(SBLabelFactory.createBodyTextNeutral1Label(MESSAGES_RECEIVED_LABEL).build());
        messagesReceivedTextField = createConditionTextField();
        styleTextField(messagesReceivedTextField);
        conditionsPanel.add(messagesReceivedTextField);
        conditionsPanel.add(SBLabelFactory.createBodyTextNeutral2Label(MAX_MESSAGES_RECEIVED_LABEL).build());
        String maxMessagesReceivedProperty = settingsHolder.getMaxMessagesReceivedProperty();
        if (maxMessagesReceivedProperty != null && !maxMessagesReceivedProperty.isEmpty()) {
            messagesReceivedTextField.setText(maxMessagesReceivedProperty);
        } else {
            messagesReceivedTextField.setText(String.valueOf(settingsHolder.getMaxMessagesReceived()));
        }
        addGetDataItem(messagesReceivedTextField, propertyExpansionContext);

        conditionsPanel.add(SBLabelFactory.createBodyTextNeutral1Label(RUN_TIME_LABEL).build());
        runTimeTextField = createConditionTextField();
        styleTextField(runTimeTextField);
        conditionsPanel.add(runTimeTextField);
        conditionsPanel.add(SBLabelFactory.createBodyTextNeutral1Label(SECONDS_LABEL).build());
        String maxRunTimeProperty = settingsHolder.getMaxRunTimeProperty();
        if (maxRunTimeProperty != null && !maxRunTimeProperty.isEmpty()) {
            runTimeTextField.setText(maxRunTimeProperty);
        } else {
            runTimeTextField.setText(String.valueOf(settingsHolder.getMaxRunTime()));
        }
        addGetDataItem(runTimeTextField, propertyExpansionContext);

        // Reads ignoreMessagesBeforeConnect, which must already exist when this runs.
        ignoreMessagesBeforeConnect.setSelected(settingsHolder.getIgnoreMessagesBeforeConnect());

        return conditionsPanel;
    }

    /**
     * With a null context the field gets no popup. Otherwise it reuses the field's existing popup
     * menu or creates and attaches one, and enables property expansion entries tied to the
     * context's model item.
     */
    private void addGetDataItem(TextField textField, PropertyExpansionContext context) {
        if (context == null) {
            return;
        }
        JPopupMenu popupMenu = textField.getPopupMenu();
        if (popupMenu == null) {
            popupMenu = new JPopupMenu();
            textField.setComponentPopupMenu(popupMenu);
        }
        PropertyExpansionPopupListener.enable(textField, context.getModelItem(), popupMenu);
    }

    private void styleTextField(TextField textField) {
        textField.withStyle(new ConnectionSettingsTextFieldStyle());
    }

    /**
     * Stacks the subscribe table, the ignore checkbox, the close mode buttons and the condition
     * fields in one column. The checkbox is created here, before buildSubscribeConditionsPanel
     * uses it.
     */
    private JPanel buildSubscribeSettingsPanel(KafkaSubscribeConnectionSettings settingsHolder,
                                               @Nullable PropertyExpansionContext context) {
        JPanel result = new SBPanel(new MigLayout("wrap", "0[grow, fill]0", "2[]8[]8[]0"));

        result.add(buildSubscribeSettingTablePanel(settingsHolder, context));

        ignoreMessagesBeforeConnect = ButtonFactory.createCheckBox(IGNORE_MESSAGES_SENT_WHILE_DISCONNECTED);
        ignoreMessagesBeforeConnect.setSelected(settingsHolder.getIgnoreMessagesBeforeConnect());
        result.add(ignoreMessagesBeforeConnect);

        result.add(buildSubscribeCloseWhenPanel(settingsHolder));
        result.add(buildSubscribeConditionsPanel(settingsHolder, context));
        // The focus policy is set on this whole panel, not on the returned one, so the
        // any-condition button becomes the default focus component.
        setFocusTraversalPolicy(new LayoutFocusTraversalPolicy() {
            @Override
            public Component getDefaultComponent(Container aContainer) {
                return anyConditionRadioButton;
            }
        });

        return result;
    }

    /**
     * Same layout as the subscribe table panel, built on a copy of the publish properties.
     */
    private JPanel buildPublishSettingTablePanel(KafkaPublishConnectionSettings settingsHolder,
                                                 @Nullable PropertyExpansionContext context) {
        JPanel result = new SBPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]8[]10"));
        result.add(createSemiboldBlackLabel(PUBLISH_SETTINGS_LABEL));
        publishPropertiesHolder = createPropertyHolder(settingsHolder.getPublishConnectionProperties());
        publishPropertiesTable = createPropertyTableComponent(publishPropertiesHolder, context);
        result.add(publishPropertiesTable, String.format("hmin %d", 210));
        return result;
    }

    /**
     * The constraints start with full horizontal fill and zero vertical weight. The Confluent row,
     * when shown, sits first and gets no extra height. For PUBLISH or SUBSCRIBE, the single
     * section gets vertical weight 1 and takes the spare height. For BOTH, the publish table keeps
     * weight 0 and the subscribe section on the next row takes the spare height.
     */
    public void populate(KafkaCommonConnectionSettings settingsHolder,
                         @Nullable PropertyExpansionContext context) {
        GridBagConstraintsHelper gridBagConstraints = new GridBagConstraintsHelper();
        gridBagConstraints.fillHorizontally().setAnchor(GridBagConstraints.PAGE_START).setWeights(1.0f, 0.0f);
        if (settingsHolder.showConfluentSettings()) {
            add(buildConfluentSettingsPanel(settingsHolder, context), gridBagConstraints);
            gridBagConstraints.nextRow();
        }
        gridBagConstraints.setInsets(ConnectionSettingsStyle.SCHEMA_REGISTRY_INSETS);
        // The casts require the holder to be a KafkaPublishConnectionSettings for PUBLISH, a
        // KafkaSubscribeConnectionSettings for SUBSCRIBE, and both for BOTH; otherwise a
        // ClassCastException is thrown. Any other type adds nothing after the Confluent row.
        KafkaCommonConnectionSettings.SettingsType settingsType = settingsHolder.getSettingsType();
        if (settingsType == KafkaCommonConnectionSettings.SettingsType.PUBLISH) {
            gridBagConstraints.setWeights(1.0f, 1.0f);
            add(buildPublishSettingTablePanel((KafkaPublishConnectionSettings) settingsHolder, context),
                    gridBagConstraints);
        } else if (settingsType == KafkaCommonConnectionSettings.SettingsType.SUBSCRIBE) {
            gridBagConstraints.setWeights(1.0f, 1.0f);
            add(buildSubscribeSettingsPanel((KafkaSubscribeConnectionSettings) settingsHolder, context),
                    gridBagConstraints);
        } else if (settingsType == KafkaCommonConnectionSettings.SettingsType.BOTH) {
            add(buildPublishSettingTablePanel((KafkaPublishConnectionSettings) settingsHolder, context),
                    gridBagConstraints);
            gridBagConstraints.nextRow().setWeights(1.0f, 1.0f);
            add(buildSubscribeSettingsPanel((KafkaSubscribeConnectionSettings) settingsHolder, context),
                    gridBagConstraints);
        }
    }

    /**
     * Pushes stored values back into components that already exist. The null checks skip sections
     * populate did not build.
     */
    public void reloadSettings(KafkaCommonConnectionSettings settingsHolder) {
        if (schemaRegistryUrlTextField != null) {
            schemaRegistryUrlTextField.setText(settingsHolder.getSchemaRegistryUrl());
        }
        if (schemaRegistryAuthProfileField != null) {
                setSelectedAuthProfile(settingsHolder.getSchemaRegistryAuthProfile());
        }

        KafkaCommonConnectionSettings.SettingsType settingsType = settingsHolder.getSettingsType();
        if (settingsType == KafkaCommonConnectionSettings.SettingsType.SUBSCRIBE ||
                settingsType == KafkaCommonConnectionSettings.SettingsType.BOTH) {
            KafkaSubscribeConnectionSettings subscribeSettings = (KafkaSubscribeConnectionSettings) settingsHolder;

            // The table is refreshed only when the holder was built from a parsed XmlBeans copy. A
            // MapTestPropertyHolder, used when the settings had no properties, or a fallback panel
            // is left as it is.
            if (subscribePropertiesHolder instanceof XmlBeansPropertiesTestPropertyHolder &&
                    subscribePropertiesTable instanceof PropertyHolderTable) {
                ((XmlBeansPropertiesTestPropertyHolder) subscribePropertiesHolder).updatePropertiesConfig(subscribeSettings.getSubscribeConnectionProperties());
                ((PropertyHolderTable) subscribePropertiesTable).updateModel();
            }

            if (allConditionsRadioButton != null && anyConditionRadioButton != null) {
                if (subscribeSettings.getCloseConditionType() == KafkaSubscribeCloseConditionTypeConfig.ALL_CONDITIONS) {
                    allConditionsRadioButton.setSelected(true);
                } else {
                    anyConditionRadioButton.setSelected(true);
                }
            }

            // The fields are refilled only from the numeric getters, so a stored property
            // expression is not shown here, unlike in buildSubscribeConditionsPanel.
            if (idleTimeTextField != null) {
                idleTimeTextField.setText(String.valueOf(subscribeSettings.getMaxIdleTime()));
            }

            if (messagesReceivedTextField != null) {
                messagesReceivedTextField.setText(String.valueOf(subscribeSettings.getMaxMessagesReceived()));
            }

            if (runTimeTextField != null) {
                runTimeTextField.setText(String.valueOf(subscribeSettings.getMaxRunTime()));
            }

            if (ignoreMessagesBeforeConnect != null) {
                ignoreMessagesBeforeConnect.setSelected(subscribeSettings.getIgnoreMessagesBeforeConnect());
            }
        }

        if (settingsType == KafkaCommonConnectionSettings.SettingsType.PUBLISH ||
                settingsType == KafkaCommonConnectionSettings.SettingsType.BOTH) {
            KafkaPublishConnectionSettings publishSettings = (KafkaPublishConnectionSettings) settingsHolder;

            if (publishPropertiesHolder instanceof XmlBeansPropertiesTestPropertyHolder &&
                    publishPropertiesTable instanceof PropertyHolderTable) {
                ((XmlBeansPropertiesTestPropertyHolder) publishPropertiesHolder).updatePropertiesConfig(publishSettings.getPublishConnectionProperties());
                ((PropertyHolderTable) publishPropertiesTable).updateModel();
            }
        }
    }

    /**
     * A null or empty profile name selects the NO_AUTHORIZATION entry, so the combo box always
     * receives a non-empty item.
     */
    private void setSelectedAuthProfile(String authProfile) {
        String authProfileToSet = authProfile;
        if (StringUtils.isNullOrEmpty(authProfileToSet)) {
            authProfileToSet = AuthEntryTypeConfig.NO_AUTHORIZATION.toString();
        }
        schemaRegistryAuthProfileField.setSelectedItem(authProfileToSet);
    }

    /**
     * An empty SBPanel takes the table's place when no table is returned, so the layout always
     * gets a component.
     */
    private JComponent createPropertyTableComponent(MutableTestPropertyHolder propertiesHolder,
                                                    @Nullable PropertyExpansionContext context) {
        PropertyHolderTable propertyHolderTable = createPropertyHolderTable(propertiesHolder, context);
        return propertyHolderTable != null ? propertyHolderTable : new SBPanel();
    }

    @Nullable
    private PropertyHolderTable createPropertyHolderTable(MutableTestPropertyHolder propertiesHolder,
                                                          @Nullable PropertyExpansionContext context) {
        // The table uses the dialog background color and the given context. The toolbar border is
        // replaced to fit this panel's style.
        PropertyHolderTable propertyHolderTable = new PropertyHolderTable(propertiesHolder, null, null,
                GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR, context);
        propertyHolderTable.getToolbar().setBorder(ConnectionSettingsStyle.TABLE_TOOLBAR_BORDER);
        return propertyHolderTable;
    }

    /**
     * A null config gives an empty map-based holder. Otherwise the config is copied and parsed
     * into a new XmlBeans object, so table edits stay off the settings until saveSettings writes
     * them. If parsing fails, the error is logged and null is returned.
     */
    private MutableTestPropertyHolder createPropertyHolder(PropertiesTypeConfig connectionProperties) {
        if (connectionProperties == null) {
            return new MapTestPropertyHolder(null);
        }

        PropertiesTypeConfig connectionPropertiesCopy;
        try {
            connectionPropertiesCopy = PropertiesTypeConfig.Factory.parse(connectionProperties.copy().newReader());
        } catch (XmlException | IOException e) {
            Logging.logError(e);
            return null;
        }
        return new XmlBeansPropertiesTestPropertyHolder(null, connectionPropertiesCopy);
    }

    private TextField createConditionTextField() {
        return TextFieldFactory.createTextField().withWidth(100);
    }

    /**
     * Returns false and writes nothing when validation fails, so the later Integer.parseInt calls
     * only see text that passed validateSettings. Registry values are written only when the
     * Confluent section is shown, and the other sections follow the same type tests as populate.
     */
    public boolean saveSettings(KafkaCommonConnectionSettings settingsHolder) {
        KafkaCommonConnectionSettings.SettingsType settingsType = settingsHolder.getSettingsType();
        if (!validateSettings(settingsType)) {
            return false;
        }
        if (settingsHolder.showConfluentSettings()) {
            settingsHolder.setSchemaRegistryUrl(schemaRegistryUrlTextField.getText());
            settingsHolder.setSchemaRegistryAuthProfile(getSelectedAuthProfile());
        }

        if (settingsType == KafkaCommonConnectionSettings.SettingsType.SUBSCRIBE ||
        settingsType == KafkaCommonConnectionSettings.SettingsType.BOTH) {
            KafkaSubscribeConnectionSettings subscribeSettings = (KafkaSubscribeConnectionSettings) settingsHolder;
            saveConnectionProperties(subscribePropertiesHolder, subscribeSettings.getSubscribeConnectionProperties());

            // Only the all-conditions button is tested; any other state is saved as ANY_CONDITION.
            if (allConditionsRadioButton.isSelected()) {
                subscribeSettings.setCloseConditionType(KafkaSubscribeCloseConditionTypeConfig.ALL_CONDITIONS);
            } else {
                subscribeSettings.setCloseConditionType(KafkaSubscribeCloseConditionTypeConfig.ANY_CONDITION);
            }

            // Each field goes to one of two setters, depending on whether its text is a single
            // expansion or an integer.
            handleTextFieldExpandedInput(idleTimeTextField,
                    subscribeSettings::setMaxIdleTimeProperty, subscribeSettings::setMaxIdleTime);
            handleTextFieldExpandedInput(messagesReceivedTextField,
                    subscribeSettings::setMaxMessagesReceivedProperty, subscribeSettings::setMaxMessagesReceived);
            handleTextFieldExpandedInput(runTimeTextField,
                    subscribeSettings::setMaxRunTimeProperty, subscribeSettings::setMaxRunTime);

            subscribeSettings.setIgnoreMessagesBeforeConnect(ignoreMessagesBeforeConnect.isSelected());
        }

        if (settingsType == KafkaCommonConnectionSettings.SettingsType.PUBLISH || settingsType == KafkaCommonConnectionSettings.SettingsType.BOTH) {
            KafkaPublishConnectionSettings publishSettings = (KafkaPublishConnectionSettings) settingsHolder;
            saveConnectionProperties(publishPropertiesHolder, publishSettings.getPublishConnectionProperties());
        }
        return true;
    }

    /**
     * Full-match examples: "${runTime}" is passed to the property setter, and "45" is parsed and
     * passed to the value setter as 45. Text that is neither throws NumberFormatException, which
     * is why saveSettings validates first.
     */
    private void handleTextFieldExpandedInput(TextField textField,
                                              Consumer<String> propertySetter, Consumer<Integer> valueSetter) {
        String text = textField.getText();
        if (text.matches(PROPERTY_PATTERN_REGEX)) {
            propertySetter.accept(text);
        } else {
            valueSetter.accept(Integer.parseInt(text));
        }
    }

    /**
     * Only subscribe types are checked, so PUBLISH always passes. The checks stop at the first
     * failing field, in the order idle time, messages received, run time. Messages received is the
     * only field passed the extra limit of 500.
     */
    public boolean validateSettings(KafkaCommonConnectionSettings.SettingsType settingsType) {
        if (settingsType == KafkaCommonConnectionSettings.SettingsType.SUBSCRIBE ||
                settingsType == KafkaCommonConnectionSettings.SettingsType.BOTH) {
            if (!ConnectionSettingTools.validateExpandedIntSetting(IDLE_TIME_LABEL, idleTimeTextField.getText()) ||
                    !ConnectionSettingTools.validateExpandedIntSetting(MESSAGES_RECEIVED_LABEL, messagesReceivedTextField.getText(), 500) ||
                    !ConnectionSettingTools.validateExpandedIntSetting(RUN_TIME_LABEL, runTimeTextField.getText())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reading the selection has a side effect: when the combo box holds the literal dash string,
     * it is switched to NO_AUTHORIZATION, and that name is returned.
     */
    @Nullable
    private String getSelectedAuthProfile() {
        String result = (String) schemaRegistryAuthProfileField.getSelectedItem();
        if (StringUtils.sameText(result, "------------------")) {
            result = AuthEntryTypeConfig.NO_AUTHORIZATION.toString();
            setSelectedAuthProfile(result);
        }
        return result;
    }

    /**
     * Removing index 0 until the array is empty clears every stored entry. The holder's properties
     * are then appended in table order, so rows deleted in the table are also gone from the
     * config.
     */
    private void saveConnectionProperties(MutableTestPropertyHolder propertiesHolder,
                                          PropertiesTypeConfig connectionProperties) {
        while (connectionProperties.sizeOfPropertyArray() > 0) {
            connectionProperties.removeProperty(0);
        }
        for (int i = 0; i < propertiesHolder.getPropertyCount(); i++) {
            TestProperty testProperty = propertiesHolder.getPropertyAt(i);
            PropertyConfig propertyConfig = connectionProperties.addNewProperty();
            propertyConfig.setName(testProperty.getName());
            propertyConfig.setValue(testProperty.getValue());
        }
    }

    /**
     * Returns true at the first difference, checking in this order: registry URL, auth profile,
     * subscribe properties, close condition type, the three condition fields, the ignore checkbox,
     * then publish properties. The reads assume populate built every section the type needs.
     */
    public boolean isUserMadeChanges(KafkaCommonConnectionSettings settingsHolder) {
        if (settingsHolder.showConfluentSettings()) {
            if (!StringUtils.sameString(settingsHolder.getSchemaRegistryUrl(), schemaRegistryUrlTextField.getText())) {
                return true;
            }
            if (!StringUtils.sameString(settingsHolder.getSchemaRegistryAuthProfile(), getSelectedAuthProfile())) {
                return true;
            }
        }

        KafkaCommonConnectionSettings.SettingsType settingsType = settingsHolder.getSettingsType();
        if (settingsType == KafkaCommonConnectionSettings.SettingsType.SUBSCRIBE ||
                settingsType == KafkaCommonConnectionSettings.SettingsType.BOTH) {
            KafkaSubscribeConnectionSettings subscribeSettings = (KafkaSubscribeConnectionSettings) settingsHolder;

            if (isUserChangedConnectionProperties(subscribePropertiesHolder, subscribeSettings.getSubscribeConnectionProperties())) {
                return true;
            }

            KafkaSubscribeCloseConditionTypeConfig.Enum closeConditionType;

            if (allConditionsRadioButton.isSelected()) {
                closeConditionType = KafkaSubscribeCloseConditionTypeConfig.ALL_CONDITIONS;
            } else {
                closeConditionType = KafkaSubscribeCloseConditionTypeConfig.ANY_CONDITION;
            }

            if(subscribeSettings.getCloseConditionType() != closeConditionType) {
                return true;
            }

            // A single expansion is compared as text with the stored property string. Any other
            // text is parsed and compared with the stored number, so the field must hold a valid
            // integer here.
            if (idleTimeTextField.getText().matches(PROPERTY_PATTERN_REGEX)) {
                if (!idleTimeTextField.getText().equals(subscribeSettings.getMaxIdleTimeProperty())) {
                    return true;
                }
            } else {
                if (subscribeSettings.getMaxIdleTime() != Integer.parseInt(idleTimeTextField.getText())) {
                    return true;
                }
            }

            if (messagesReceivedTextField.getText().matches(PROPERTY_PATTERN_REGEX)) {
                if (!messagesReceivedTextField.getText().equals(subscribeSettings.getMaxMessagesReceivedProperty())) {
                    return true;
                }
            } else {
                if (subscribeSettings.getMaxMessagesReceived() != Integer.parseInt(messagesReceivedTextField.getText())) {
                    return true;
                }
            }

            if (runTimeTextField.getText().matches(PROPERTY_PATTERN_REGEX)) {
                if (!runTimeTextField.getText().equals(subscribeSettings.getMaxRunTimeProperty())) {
                    return true;
                }
            } else {
                if (subscribeSettings.getMaxRunTime() != Integer.parseInt(runTimeTextField.getText())) {
                    return true;
                }
            }

            if (subscribeSettings.getIgnoreMessagesBeforeConnect() != ignoreMessagesBeforeConnect.isSelected()) {
                return true;
            }

        }

        // For BOTH, this point is reached only when nothing in the subscribe part differed, so the
        // publish table comparison decides the result.
        if (settingsType == KafkaCommonConnectionSettings.SettingsType.PUBLISH ||
                settingsType == KafkaCommonConnectionSettings.SettingsType.BOTH) {
            KafkaPublishConnectionSettings publishSettings = (KafkaPublishConnectionSettings) settingsHolder;
            return isUserChangedConnectionProperties(publishPropertiesHolder, publishSettings.getPublishConnectionProperties());
        }

        return false;
    }

    /**
     * The first check compares the counts. Next, it counts stored entries that have some table row
     * with the same name and value, and any shortfall means a change. Example: stored a=1, b=2
     * against table a=1, b=3 gives equal counts of 2 but only 1 match, so the method returns true.
     */
    private boolean isUserChangedConnectionProperties(MutableTestPropertyHolder propertiesHolder,
                                                      PropertiesTypeConfig connectionProperties) {
        if (propertiesHolder.getPropertyCount() != connectionProperties.sizeOfPropertyArray()) {
            return true;
        }
        List<PropertyConfig> oldProperties = connectionProperties.getPropertyList();
        List<TestProperty> newProperties = propertiesHolder.getPropertyList();

        long theSamePropertiesCount = oldProperties.stream().filter(oldProp -> newProperties.stream()
                .anyMatch(newProp -> newProp.getName().equals(oldProp.getName()) &&
                        newProp.getValue().equals(oldProp.getValue()))).count();

        if (theSamePropertiesCount != connectionProperties.sizeOfPropertyArray()) {
            return true;
        }
        return false;
    }
}
