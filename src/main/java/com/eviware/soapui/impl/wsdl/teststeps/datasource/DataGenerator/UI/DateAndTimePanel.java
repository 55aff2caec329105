/*
 * Builds the Swing form that edits a date-and-time generator and writes every change straight into
 * the descriptor's DateTimeProperties, then refreshes the sample area inherited from
 * PropertyTypeBasePanel. The minimum and maximum are each split into a date picker and a time
 * spinner. Four handlers join each pair with combineDateAndTime and clamp the values so the
 * minimum never ends after the maximum. Two flags control the listeners: wasInitialized suppresses
 * sample reloads, and listenDateChanges stops the date handlers from correcting each other's
 * widget updates. The four step spinners are enabled only in the sequential generation mode.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.DateSetting;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.DateTimeGeneratedValueProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.DateTimeProperties;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.GeneratorDescriptor;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.components.SimpleForm;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Dimension;
import java.util.Calendar;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.text.Document;

import org.jdesktop.swingx.JXDatePicker;

public class DateAndTimePanel extends PropertyTypeBasePanel
{
    private static final String DATE_AND_TIME_TYPE = "Date and Time";
    private static final String FORMAT_LABEL = "Date/time format";
    private static final String FORMAT_STRING_LABEL = "Format string";
    private static final String GENERATION_MODE_LABEL = "Generation mode";
    private static final String MIN_VALUE_LABEL = "Minimum value";
    private static final String MAX_VALUE_LABEL = "Maximum value";
    private static final String INCREMENT_LABEL = "Increment value";
    private static final String DAY_UNIT_LABEL = "Day(s)";
    private static final String HOUR_UNIT_LABEL = "Hour(s)";
    private static final String MINUTE_UNIT_LABEL = "Minute(s)";
    private static final String SECOND_UNIT_LABEL = "Second(s)";
    private static final String FORMAT_SELECT_TOOLTIP = "Select state name format";
    private static final String CUSTOM_FORMAT_TOOLTIP = "Enter custom format string";
    private static final String MODE_SELECT_TOOLTIP = "Select generation mode";
    private static final String MIN_DATE_TOOLTIP = "Set minimum value of date";
    private static final String MIN_TIME_TOOLTIP = "Set minimum value of time";
    private static final String MAX_DATE_TOOLTIP = "Set maximum value of date";
    private static final String MAX_TIME_TOOLTIP = "Set maximum value of time";
    private static final String INCREMENT_TOOLTIP = "Set increment";

    /**
     * The single pattern given to both date pickers, so dates are shown and parsed as
     * day.month.year.
     */
    private static final String[] DATE_FORMATS = { "dd.MM.yyyy" };

    private JComboBox formatCombo;
    private SBTextField customFormatField;

    private JComboBox modeCombo;

    private JXDatePicker minDatePicker;
    private JXDatePicker maxDatePicker;

    private JSpinner minTimeSpinner;
    private JSpinner maxTimeSpinner;

    private JSpinner dayStepSpinner;
    private JSpinner hourStepSpinner;
    private JSpinner minuteStepSpinner;
    private JSpinner secondStepSpinner;

    private SBLabel dayLabel;
    private SBLabel hourLabel;
    private SBLabel minuteLabel;
    private SBLabel secondLabel;

    //prevents loading the sample area while the form is being built
    private boolean wasInitialized = false;

    //min and max date cannot overlap, the flag prevents their listeners from reacting to each other's updates
    private boolean listenDateChanges = false;

    /**
     * Both flags are turned on only after initForm returns, so values set on widgets while the
     * form is built neither reload the sample nor run the date clamping.
     */
    public DateAndTimePanel(GeneratorDescriptor descriptor)
    {
        super(descriptor);
        initForm();
        wasInitialized = true;
        listenDateChanges = true;
    }

    private void initForm()
    {
        SimpleForm formPanel = getForm();
        formPanel.addSpace(SPACE_L);

        // Read once here to seed the widgets; every listener fetches the properties from the
        // descriptor again on each event.
        DateTimeProperties properties = (DateTimeProperties) descriptor.getProperties();

        formatCombo = formPanel
                .appendComboBox(FORMAT_LABEL, DateSetting.getDisplayStrings(), FORMAT_SELECT_TOOLTIP);
        // The stored selection is applied before the listener is attached, so it writes nothing
        // back; the listener uses customFormatField, which is assigned only further down, so no
        // selection change may happen before that.
        formatCombo.setSelectedItem(properties.getFormat().getDisplayString());
        formatCombo.addItemListener(ev -> {
            DateTimeProperties property = (DateTimeProperties) descriptor.getProperties();
            property.setFormat(DateSetting.getValueByDisplayString(formatCombo.getSelectedItem().toString()));
            // The custom format field is enabled only while the custom entry is selected, and
            // switching to it copies the field's current text into the properties so a pattern
            // typed earlier takes effect at once.
            customFormatField.setEnabled(DateSetting.formatCustom.getDisplayString()
                    .equals(formatCombo.getSelectedItem().toString()));

            if(DateSetting.formatCustom.getDisplayString().equals(formatCombo.getSelectedItem().toString())) {
                property.setCustomFormat(customFormatField.getText());
            }
            // Unlike the other listeners this reload is not guarded by wasInitialized, so it also
            // runs when setDefaultValue changes the selection.
            loadSampleTestArea(descriptor);
        });

        formPanel.addSpace(SPACE);

        customFormatField = formPanel
                .appendTextField(FORMAT_STRING_LABEL, CUSTOM_FORMAT_TOOLTIP);
        customFormatField.setText(properties.getCustomFormat());
        customFormatField.setEnabled(DateSetting.formatCustom.getDisplayString()
                .equals(formatCombo.getSelectedItem().toString()));
        customFormatField.getDocument().addDocumentListener(new DocumentListenerAdapter()
        {
            // Every edit stores the custom format, even while another format is selected; the
            // sample is only refreshed once the panel is built.
            public void update(Document document)
            {
                DateTimeProperties property = (DateTimeProperties) descriptor.getProperties();
                property.setCustomFormat(customFormatField.getText());
                if(wasInitialized) {
                    loadSampleTestArea(descriptor);
                }
            }
        });
        formPanel.addSpace(SPACE);
        modeCombo = formPanel
                .appendComboBox(GENERATION_MODE_LABEL, DateTimeGeneratedValueProvider.GENERATION_MODE_LIST,
                        MODE_SELECT_TOOLTIP);
        // Index 1 of the mode list stands for sequential generation and index 0 for the other
        // mode; the listener below uses the same mapping through getSelectedIndex() == 1.
        modeCombo.setSelectedItem(
                properties.isSequent() ? DateTimeGeneratedValueProvider.GENERATION_MODE_LIST[1] :
                        DateTimeGeneratedValueProvider.GENERATION_MODE_LIST[0]);
        modeCombo.addItemListener(ev -> {
            DateTimeProperties property = (DateTimeProperties) descriptor.getProperties();
            property.setSequent(modeCombo.getSelectedIndex() == 1);
            // Switching mode greys out or enables all four step spinners and their unit labels
            // together.
            setStepFieldsEnabled(property.isSequent());
            if(wasInitialized) {
                loadSampleTestArea(descriptor);
            }
        });
        formPanel.addSpace(SPACE);
        // Both range rows are built while listenDateChanges is still false; their handlers read
        // the other row's widgets, which exist only once both panels are created.
        formPanel.append(MIN_VALUE_LABEL, createMinPanel());
        formPanel.addSpace(SPACE);
        formPanel.append(MAX_VALUE_LABEL, createMaxPanel());
        formPanel.addSpace(SPACE);
        formPanel.append(INCREMENT_LABEL, createDayStepPanel());
        formPanel.addSpace(SPACE);
        formPanel.append("", createHourStepPanel());
        formPanel.addSpace(SPACE);
        formPanel.append("", createMinuteStepPanel());
        formPanel.addSpace(SPACE);
        formPanel.append("", createSecondStepPanel());
        formPanel.addSpace(SPACE);

        // Must follow the create*StepPanel calls, because it touches the spinner and label fields
        // they assign.
        setStepFieldsEnabled(properties.isSequent());

        // This order sets the row order: duplicate row, an 8-row sample area (filled with 7
        // values, since loadSampleTestArea writes rows minus one), then the reset button.
        appendDuplicate();
        appendSampleField(8);
        appendSetDefaultValueButton();
        if(wasInitialized) {
            loadSampleTestArea(descriptor);
        }
    }

    /**
     * One flag drives all four increment spinners and their unit labels.
     */
    private void setStepFieldsEnabled(boolean enabled)
    {
        dayStepSpinner.setEnabled(enabled);
        dayLabel.setEnabled(enabled);

        hourStepSpinner.setEnabled(enabled);
        hourLabel.setEnabled(enabled);

        minuteStepSpinner.setEnabled(enabled);
        minuteLabel.setEnabled(enabled);

        secondStepSpinner.setEnabled(enabled);
        secondLabel.setEnabled(enabled);
    }

    @Override
    protected void setDefaultValue()
    {
        try {
            wasInitialized = false;
            formatCombo.setSelectedIndex(5);
            modeCombo.setSelectedIndex(1);
            minDatePicker.setDate(new Date(System.currentTimeMillis()));
            minTimeSpinner.getModel().setValue(new Date(System.currentTimeMillis()));
            // 86400000 ms is 24 × 60 × 60 × 1000, one day, so the default maximum is this time
            // tomorrow. Both time spinners get the current time of day. The day step is not reset
            // and keeps its value.
            maxDatePicker.setDate(new Date(System.currentTimeMillis() + 86400000L));
            maxTimeSpinner.getModel().setValue(new Date(System.currentTimeMillis()));
            hourStepSpinner.setValue(12);
            minuteStepSpinner.setValue(24);
            secondStepSpinner.setValue(12);
            setDuplicateSelected(false);
            setDuplicateValue(1);
            // getPanelType returns a non-null constant here, so the sample is reloaded once after
            // all widgets are reset.
            if(getPanelType() != null) {
                loadSampleTestArea(descriptor);
            }
        } finally {
            wasInitialized = true;
        }
    }

    @Override
    protected String getPanelType()
    {
        return DATE_AND_TIME_TYPE;
    }

    /**
     * Builds a row of spinner, gap and unit label. The increment ranges from -99,999 to 99,999 in
     * steps of one, so negative steps are allowed. The label is kept in a field so
     * setStepFieldsEnabled can grey it out.
     */
    private JPanel createDayStepPanel()
    {
        JPanel daysPanel = new SBPanel();
        daysPanel.setLayout(new BoxLayout(daysPanel, BoxLayout.X_AXIS));

        DateTimeProperties properties = (DateTimeProperties) descriptor.getProperties();

        dayStepSpinner = TextFieldFactory
                .createSpinner(new SpinnerNumberModel(properties.getStepDays(), -999_99, 999_99, 1));
        ((JSpinner.DefaultEditor) dayStepSpinner.getEditor()).getTextField().setHorizontalAlignment(SwingConstants.LEFT);

        dayStepSpinner.setToolTipText(INCREMENT_TOOLTIP);
        dayStepSpinner.addChangeListener((e) -> {
            DateTimeProperties property = (DateTimeProperties) descriptor.getProperties();
            property.setStepDays((int) dayStepSpinner.getValue());
            if(wasInitialized) {
                loadSampleTestArea(descriptor);
            }
        });
        daysPanel.add(dayStepSpinner);
        daysPanel.add(Box.createRigidArea(new Dimension(SPACE, 0)));
        dayLabel = SBLabelFactory.createDefaultLabelNoUppercase(DAY_UNIT_LABEL).build();
        daysPanel.add(dayLabel);

        return daysPanel;
    }

    /**
     * Same layout and range as the day row, storing the hour step.
     */
    private JPanel createHourStepPanel()
    {
        JPanel hoursPanel = new SBPanel();
        hoursPanel.setLayout(new BoxLayout(hoursPanel, BoxLayout.X_AXIS));

        DateTimeProperties properties = (DateTimeProperties) descriptor.getProperties();

        hourStepSpinner = TextFieldFactory
                .createSpinner(new SpinnerNumberModel(properties.getStepHours(), -999_99, 999_99, 1));
        ((JSpinner.DefaultEditor) hourStepSpinner.getEditor()).getTextField().setHorizontalAlignment(SwingConstants.LEFT);
        hourStepSpinner.setToolTipText(INCREMENT_TOOLTIP);
        hourStepSpinner.addChangeListener((e) -> {
            DateTimeProperties property = (DateTimeProperties) descriptor.getProperties();
            property.setStepHours((int) hourStepSpinner.getValue());
            if(wasInitialized) {
                loadSampleTestArea(descriptor);
            }
        });
        hoursPanel.add(hourStepSpinner);
        hoursPanel.add(Box.createRigidArea(new Dimension(SPACE, 0)));
        hourLabel = SBLabelFactory.createDefaultLabelNoUppercase(HOUR_UNIT_LABEL).build();
        hoursPanel.add(hourLabel);

        return hoursPanel;
    }

    /**
     * Same layout and range as the day row, storing the minute step.
     */
    private JPanel createMinuteStepPanel()
    {
        JPanel minutesPanel = new SBPanel();
        minutesPanel.setLayout(new BoxLayout(minutesPanel, BoxLayout.X_AXIS));

        DateTimeProperties properties = (DateTimeProperties) descriptor.getProperties();

        minuteStepSpinner = TextFieldFactory
                .createSpinner(new SpinnerNumberModel(properties.getStepMins(), -999_99, 999_99, 1));
        ((JSpinner.DefaultEditor) minuteStepSpinner.getEditor()).getTextField().setHorizontalAlignment(SwingConstants.LEFT);
        minuteStepSpinner.setToolTipText(INCREMENT_TOOLTIP);
        minuteStepSpinner.addChangeListener((e) -> {
            DateTimeProperties property = (DateTimeProperties) descriptor.getProperties();
            property.setStepMins((int) minuteStepSpinner.getValue());
            if(wasInitialized) {
                loadSampleTestArea(descriptor);
            }
        });
        minutesPanel.add(minuteStepSpinner);
        minutesPanel.add(Box.createRigidArea(new Dimension(SPACE, 0)));
        minuteLabel = SBLabelFactory.createDefaultLabelNoUppercase(MINUTE_UNIT_LABEL).build();
        minutesPanel.add(minuteLabel);

        return minutesPanel;
    }

    /**
     * Same layout and range as the day row, storing the second step.
     */
    private JPanel createSecondStepPanel()
    {
        JPanel secondsPanel = new SBPanel();
        secondsPanel.setLayout(new BoxLayout(secondsPanel, BoxLayout.X_AXIS));

        DateTimeProperties properties = (DateTimeProperties) descriptor.getProperties();

        secondStepSpinner = TextFieldFactory
                .createSpinner(new SpinnerNumberModel(properties.getStepSeconds(), -999_99, 999_99, 1));
        ((JSpinner.DefaultEditor) secondStepSpinner.getEditor()).getTextField().setHorizontalAlignment(SwingConstants.LEFT);
        secondStepSpinner.setToolTipText(INCREMENT_TOOLTIP);
        secondStepSpinner.addChangeListener((e) -> {
            DateTimeProperties property = (DateTimeProperties) descriptor.getProperties();
            property.setStepSeconds((int) secondStepSpinner.getValue());
            if(wasInitialized) {
                loadSampleTestArea(descriptor);
            }
        });
        secondsPanel.add(secondStepSpinner);
        secondsPanel.add(Box.createRigidArea(new Dimension(SPACE, 0)));
        secondLabel = SBLabelFactory.createDefaultLabelNoUppercase(SECOND_UNIT_LABEL).build();
        secondsPanel.add(secondLabel);

        return secondsPanel;
    }

    /**
     * Runs on any property change of the minimum picker's editor. It joins the picker's day with
     * the spinner's time and compares the result with the joined maximum. If the new minimum is
     * later, both minimum widgets jump to the maximum, which is stored. Otherwise the spinner is
     * set to the joined instant and that instant is stored. The flag is off while widgets are
     * written, so the spinner's listener, onMinTimeChanged, skips its body. Example: maximum is
     * day D 12:00 and the user picks D+1 with spinner time 09:00; D+1 09:00 is later, so the
     * minimum is reset to D 12:00.
     */
    private void onMinDateChanged()
    {
        if(listenDateChanges) {
            DateTimeProperties properties = (DateTimeProperties) descriptor.getProperties();

            Calendar newMinDate = combineDateAndTime(minDatePicker.getDate(), ((SpinnerDateModel) minTimeSpinner.getModel()).getDate());
            Calendar maxDate = combineDateAndTime(maxDatePicker.getDate(), ((SpinnerDateModel) maxTimeSpinner.getModel()).getDate());

            listenDateChanges = false;
            if (newMinDate.compareTo(maxDate) == 1) {
                minDatePicker.setDate(maxDate.getTime());
                minTimeSpinner.getModel().setValue(maxDate.getTime());
                listenDateChanges = true;
                properties.setMinDate(maxDate);
            } else {
                minTimeSpinner.getModel().setValue(newMinDate.getTime());
                listenDateChanges = true;
                properties.setMinDate(newMinDate);
            }
        }
        // Reached even when the flag is off, so updates made from inside another handler still
        // refresh the sample once the panel is built.
        if(wasInitialized) {
            loadSampleTestArea(descriptor);
        }
    }

    /**
     * Handles edits of the minimum time spinner. If the joined minimum is later than the maximum,
     * both minimum widgets are reset to the maximum. Otherwise the picker gets the joined instant
     * so its date carries the same time. Example: minimum D 08:00 and maximum D 10:00; spinning
     * the time to 11:00 gives D 11:00, so the minimum is reset to D 10:00.
     */
    private void onMinTimeChanged()
    {
        if(listenDateChanges) {
            DateTimeProperties properties = (DateTimeProperties) descriptor.getProperties();

            SpinnerDateModel newMinTimeModel = ((SpinnerDateModel) minTimeSpinner.getModel());
            Calendar minDate = combineDateAndTime(minDatePicker.getDate(), newMinTimeModel.getDate());
            Calendar maxDate = combineDateAndTime(maxDatePicker.getDate(), ((SpinnerDateModel) maxTimeSpinner.getModel()).getDate());

            if (minDate.compareTo(maxDate) == 1) {
                listenDateChanges = false;
                newMinTimeModel.setValue(maxDate.getTime());
                minDatePicker.setDate(maxDate.getTime());
                listenDateChanges = true;
                properties.setMinDate(maxDate);
            } else {
                listenDateChanges = false;
                minDatePicker.setDate(minDate.getTime());
                listenDateChanges = true;
                properties.setMinDate(minDate);
            }
        }
        if(wasInitialized) {
            loadSampleTestArea(descriptor);
        }
    }

    /**
     * The picker and the spinner are seeded from the same stored minimum. The spinner's model
     * holds a full date with null bounds but displays only HH:mm:ss, so the handlers take just its
     * time part through combineDateAndTime.
     */
    private JPanel createMinPanel()
    {
        JPanel minPanel = new SBPanel();

        minPanel.setLayout(new BoxLayout(minPanel, BoxLayout.X_AXIS));

        DateTimeProperties properties = (DateTimeProperties) descriptor.getProperties();
        minDatePicker = createDatePicker(MIN_DATE_TOOLTIP);
        minDatePicker.setDateInMillis(
                DateTimeGeneratedValueProvider.convertDateToMillis(properties.getMinDate()));

        // The listener sits on the picker's editor and fires for every editor property change, not
        // only for user edits; the listenDateChanges guard keeps the construction-time events
        // inert.
        minDatePicker.getEditor().addPropertyChangeListener((e) -> onMinDateChanged());

        minPanel.add(minDatePicker);
        minPanel.add(Box.createRigidArea(new Dimension(SPACE, 0)));

        minTimeSpinner = TextFieldFactory
                .createSpinner(new SpinnerDateModel(properties.getMinDate().getTime(), null, null, Calendar.MONTH));
        minTimeSpinner.setToolTipText(MIN_TIME_TOOLTIP);
        JSpinner.DateEditor timeEditor = new JSpinner.DateEditor(minTimeSpinner, "HH:mm:ss");
        minTimeSpinner.setEditor(timeEditor);
        minTimeSpinner.addChangeListener((e) -> onMinTimeChanged());

        minPanel.add(minTimeSpinner);

        return minPanel;
    }

    /**
     * A new maximum is accepted only if it is strictly after the minimum. If it is equal or
     * earlier, the picker is set to the minimum's instant, which is stored as the maximum; only
     * the picker is reset in that branch.
     */
    private void onMaxDateChanged()
    {
        if(listenDateChanges) {
            DateTimeProperties properties = (DateTimeProperties) descriptor.getProperties();

            Calendar newMaxDate = combineDateAndTime(maxDatePicker.getDate(), ((SpinnerDateModel) maxTimeSpinner.getModel()).getDate());
            Calendar minDate = combineDateAndTime(minDatePicker.getDate(), ((SpinnerDateModel) minTimeSpinner.getModel()).getDate());

            if (newMaxDate.compareTo(minDate) == 1) {
                properties.setMaxDate(newMaxDate);
            } else {
                listenDateChanges = false;
                maxDatePicker.setDate(minDate.getTime());
                listenDateChanges = true;
                properties.setMaxDate(minDate);
            }
        }
        if(wasInitialized) {
            loadSampleTestArea(descriptor);
        }
    }

    /**
     * The mirror of onMinTimeChanged. A joined maximum earlier than the minimum resets both
     * maximum widgets to the minimum. An equal or later value is kept, and the picker is synced to
     * the joined instant.
     */
    private void onMaxTimeChanged()
    {
        if(listenDateChanges) {
            DateTimeProperties property = (DateTimeProperties) descriptor.getProperties();

            SpinnerDateModel newMaxTimeModel = ((SpinnerDateModel) maxTimeSpinner.getModel());
            Calendar maxDate = combineDateAndTime(maxDatePicker.getDate(), newMaxTimeModel.getDate());
            Calendar minDate = combineDateAndTime(minDatePicker.getDate(), ((SpinnerDateModel) minTimeSpinner.getModel()).getDate());

            if (maxDate.compareTo(minDate) == -1) {
                listenDateChanges = false;
                newMaxTimeModel.setValue(minDate.getTime());
                maxDatePicker.setDate(minDate.getTime());
                listenDateChanges = true;
                property.setMaxDate(minDate);
            } else {
                listenDateChanges = false;
                maxDatePicker.setDate(maxDate.getTime());
                listenDateChanges = true;
                property.setMaxDate(maxDate);
            }
        }
        if(wasInitialized) {
            loadSampleTestArea(descriptor);
        }
    }

    /**
     * Built like createMinPanel from the stored maximum, except that the picker is seeded with
     * setDate on the Date rather than with milliseconds.
     */
    private JPanel createMaxPanel()
    {
        JPanel maxPanel = new SBPanel();

        maxPanel.setLayout(new BoxLayout(maxPanel, BoxLayout.X_AXIS));

        DateTimeProperties properties = (DateTimeProperties) descriptor.getProperties();
        maxDatePicker = createDatePicker(MAX_DATE_TOOLTIP);
        maxDatePicker.setDate(properties.getMaxDate().getTime());

        maxDatePicker.getEditor().addPropertyChangeListener((e) -> onMaxDateChanged());

        maxPanel.add(maxDatePicker);
        maxPanel.add(Box.createRigidArea(new Dimension(SPACE, 0)));

        maxTimeSpinner = TextFieldFactory
                .createSpinner(new SpinnerDateModel(properties.getMaxDate().getTime(), null, null, Calendar.MONTH));
        maxTimeSpinner.setToolTipText(MAX_TIME_TOOLTIP);
        JSpinner.DateEditor timeEditor = new JSpinner.DateEditor(maxTimeSpinner, "HH:mm:ss");
        maxTimeSpinner.setEditor(timeEditor);
        maxTimeSpinner.addChangeListener((e) -> onMaxTimeChanged());

        maxPanel.add(maxTimeSpinner);

        return maxPanel;
    }

    /**
     * Shared setup for both pickers: a fixed preferred width of 100, the DATE_FORMATS pattern and
     * the given tooltip.
     */
    private JXDatePicker createDatePicker(String toolTip)
    {
        JXDatePicker dp = new JXDatePicker();
        dp.setPreferredSize(new Dimension(100, 0));
        dp.setFormats(DATE_FORMATS);
        dp.setToolTipText(toolTip);
        return dp;
    }

    // takes the day from the first date and the time of day from the second
    private Calendar combineDateAndTime(Date date, Date time)
    {
        // Both Calendars use the default time zone and locale, and both arguments must be non-null
        // for setTime. Example: a picker value of day D at 00:00 joined with a spinner value of
        // 14:30:15 on any day gives day D at 14:30:15.000.
        Calendar combinedDate = Calendar.getInstance();
        combinedDate.setTime(date);

        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTime(time);
        combinedDate.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
        combinedDate.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
        combinedDate.set(Calendar.SECOND, timeCalendar.get(Calendar.SECOND));
        combinedDate.set(Calendar.MILLISECOND, timeCalendar.get(Calendar.MILLISECOND));

        return combinedDate;
    }
}
