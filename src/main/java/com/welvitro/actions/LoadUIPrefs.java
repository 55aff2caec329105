/*
 * Builds and backs a preferences page for load-test settings: thread limits, the statistics
 * results path, how many test runs are auto-saved, and a warning checkbox for renamed statistics
 * metrics. getForm must run first, since setFormValues and getFormValues use the form it creates.
 * Values move between the form and Settings through a StringToStringMap keyed by the field
 * captions. getValues fills that map with defaults, and storeValues parses and validates it,
 * writes it back and posts a change event on the EventBus.
 */
package com.welvitro.actions;

import com.eviware.soapui.actions.GroupedPreferences;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.components.ListStyleForm;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.types.StringToStringMap;
import com.welvitro.loadui.event.LoadUIChangeSettingsEvent;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.ReadyApiPaths;

import java.text.NumberFormat;
import java.text.ParseException;

public class LoadUIPrefs implements GroupedPreferences {
    /**
     * Each *_PROPERTY constant is both the caption of a form field and its key in the value map
     * that moves between the form and Settings.
     */
    public static final String MAX_THREADS_PROPERTY = "Max number of internal threads";
    public static final int MAX_THREADS_DEFAULT = 1000;
    public static final String MAX_THREAD_QUEUE_PROPERTY = "Max size of the internal thread queue";
    public static final int MAX_THREAD_QUEUE_DEFAULT = 10000;

    public static final String STATISTIC_RESULTS_PATH_PROPERTY = "Path to statistics results (affects all projects)";
    public static final String STATISTIC_RESULTS_PATH_DEFAULT = "results";
    public static final String STATISTIC_NUMBER_OF_AUTOSAVES_PROPERTY = "Maximum number of test executions to be saved";
    public static final int STATISTIC_NUMBER_OF_AUTOSAVES_DEFAULT = 5;

    public static final String WARN_ABOUT_OLD_STATISTICS_NAMES_PROPERTY = "Warn about old names of statistics metrics";
    public static final String WARN_ABOUT_OLD_STATISTICS_NAMES_CHECKBOX = "Warn about the names that were changed automatically";
    public static final boolean WARN_ABOUT_OLD_STATISTICS_NAMES_DEFAULT = true;

    private final String title;
    /**
     * Stays null until getForm is first called; setFormValues and getFormValues dereference it
     * without a check.
     */
    private ListStyleForm editorForm;

    public LoadUIPrefs( String title ) {
        this.title = title;
    }

    @Override
    public SimpleForm getForm() {
        // The form is built once and reused, so later calls return the same instance. Text fields
        // start empty because setFormValues fills them from Settings.
        if( editorForm == null ) {
            editorForm = new ListStyleForm();

            editorForm.addSpace( 5 );

            editorForm.appendTextField( MAX_THREADS_PROPERTY, "" );
            editorForm.appendTextField( MAX_THREAD_QUEUE_PROPERTY, "" );

            editorForm.appendSeparator();

            editorForm.appendTextField( STATISTIC_RESULTS_PATH_PROPERTY, "" );
            editorForm.appendTextField( STATISTIC_NUMBER_OF_AUTOSAVES_PROPERTY, "" );

            editorForm.appendCheckBox( WARN_ABOUT_OLD_STATISTICS_NAMES_PROPERTY, WARN_ABOUT_OLD_STATISTICS_NAMES_CHECKBOX, WARN_ABOUT_OLD_STATISTICS_NAMES_DEFAULT );
        }

        return editorForm;
    }

    @Override
    public void setFormValues( Settings settings ) {
        // Loads stored values, or defaults where none are set, through getValues.
        editorForm.setValues( getValues( settings ) );
    }

    @Override
    public void getFormValues( Settings settings ) {
        StringToStringMap values = new StringToStringMap();
        // Collects the current field contents keyed by caption, then storeValues writes them out.
        editorForm.getValues( values );
        storeValues( values, settings );
    }

    @Override
    public void storeValues( StringToStringMap values, Settings settings ) {
        // The path and checkbox values are written as strings without parsing, so they are stored
        // even if a numeric field below fails to parse.
        settings.setString( UISettings.LOADUI_STATISTIC_RESULTS_PATH_PROPERTY,
                values.get( STATISTIC_RESULTS_PATH_PROPERTY ) );

        settings.setString( UISettings.LOADUI_WARN_ABOUT_OLD_STATISTICS_NAMES,
                values.get( WARN_ABOUT_OLD_STATISTICS_NAMES_PROPERTY ) );

        // Locale-dependent parser that reads a leading number, so "3.7" parses and intValue
        // truncates it to 3.
        NumberFormat format = NumberFormat.getInstance();
        try {
            // On ParseException the autosave setting is left unchanged.
            int autosavedResultsCount = format.parse( values.get( STATISTIC_NUMBER_OF_AUTOSAVES_PROPERTY ) ).intValue();
            // At least one execution is kept: "0" or "-2" is stored as "1".
            if( autosavedResultsCount < 1 ) {
                autosavedResultsCount = 1;
            }

            settings.setString( UISettings.LOADUI_STATISTIC_NUMBER_OF_AUTOSAVES_PROPERTY,
                    String.valueOf( autosavedResultsCount ) );

        }
        catch( ParseException ignored ) {
        }

        // Both limits are parsed before anything is posted or stored, so if either fails, neither
        // the event nor either setting is written.
        try {
            int maxThreads = format.parse( values.get( MAX_THREADS_PROPERTY ) ).intValue();
            int maxThreadQueue = format.parse( values.get( MAX_THREAD_QUEUE_PROPERTY ) ).intValue();

            // The event is posted asynchronously, before the new limits are written to Settings.
            EventBus.getEventBus().postAsync( new LoadUIChangeSettingsEvent( maxThreads, maxThreadQueue,
                    values.get( STATISTIC_RESULTS_PATH_PROPERTY ) ) );

            settings.setString( UISettings.LOADUI_MAX_THREADS_PROPERTY, String.valueOf( maxThreads ) );
            settings.setString( UISettings.LOADUI_MAX_THREAD_QUEUE_PROPERTY, String.valueOf( maxThreadQueue ) );
        }
        catch( ParseException ignored ) {
        }

    }

    @Override
    public StringToStringMap getValues( Settings settings ) {
        // Each value falls back to its default when Settings has no entry, for example "1000" for
        // the thread limit.
        StringToStringMap values = new StringToStringMap();
        values.put( MAX_THREADS_PROPERTY, settings.getString( UISettings.LOADUI_MAX_THREADS_PROPERTY, String.valueOf( MAX_THREADS_DEFAULT ) ) );
        values.put( MAX_THREAD_QUEUE_PROPERTY, settings.getString( UISettings.LOADUI_MAX_THREAD_QUEUE_PROPERTY, String.valueOf( MAX_THREAD_QUEUE_DEFAULT ) ) );
        // The default path comes from ReadyApiPaths.relativeToReadyApiDataDir with "loadui" and
        // "results", converted to an absolute path string.
        values.put( STATISTIC_RESULTS_PATH_PROPERTY, settings.getString( UISettings.LOADUI_STATISTIC_RESULTS_PATH_PROPERTY,
                ReadyApiPaths.relativeToReadyApiDataDir( "loadui", STATISTIC_RESULTS_PATH_DEFAULT ).toFile().getAbsolutePath() ) );
        values.put( STATISTIC_NUMBER_OF_AUTOSAVES_PROPERTY, settings.getString( UISettings.LOADUI_STATISTIC_NUMBER_OF_AUTOSAVES_PROPERTY, String.valueOf( STATISTIC_NUMBER_OF_AUTOSAVES_DEFAULT ) ) );
        values.put( WARN_ABOUT_OLD_STATISTICS_NAMES_PROPERTY, settings.getString( UISettings.LOADUI_WARN_ABOUT_OLD_STATISTICS_NAMES, String.valueOf( WARN_ABOUT_OLD_STATISTICS_NAMES_DEFAULT ) ) );
        return values;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getGroup() {
        // The group is fixed, unlike the title, which the caller supplies.
        return "Testing";
    }
}
