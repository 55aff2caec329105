/*
 * Builds and backs a preferences page for REST handling, with checkboxes for XSD schema loading,
 * payload trimming and removing a JSON 'd' root, plus a list of additional media types. getForm
 * lazily builds a form of three sections, each with a heading and a description line.
 * setFormValues loads Settings into the form through getValues, which also records the stored
 * schema-loading flag. getFormValues passes the form contents to storeValues, which compares them
 * with stored state to decide whether isProductRestartRequired reports true, then writes every
 * value back.
 */
package com.welvitro.actions;

import com.eviware.soapui.actions.GroupedPreferences;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.ListStyleForm;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.components.StringListFormComponent;
import com.eviware.soapui.support.types.StringToStringMap;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.link.SBLink;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class RestSettings implements GroupedPreferences {
	
	/**
	 * The label and description constants are display text for section headings, captions and
	 * descriptions. The *_NAME values also serve as keys in the form value map.
	 */
	private static final String SCHEMA_TYPES_LABEL = "Schema Types";
	
	private static final String SCHEMA_TYPES_LABEL_DESCRIPTION = "Control how ReadyAPI handles XML Schema definitions (XSD) for REST services.";
	
	private static final String LOAD_XSD_SCHEMA_TYPES_NAME = "Load schema types";
	
	private static final String LOAD_XSD_SCHEMA_TYPES_DESCRIPTION = "Load dependent XSD schema types (requires restart)";

	private static final String SKIP_XSD_SCHEMA_NAME = "Use empty XSD schemas";

	private static final String SKIP_XSD_SCHEMA_DESCRIPTION = "Load empty XSD schemas to the project";

	private static final String TRIM_REST_LABEL = "Trim REST?";
	private static final String TRIM_REST_LABEL_DESCRIPTION = "Adjust how REST message payloads are cleaned.";

	private static final String TRIM_REST_NAME = "Trim REST";
	private static final String TRIM_REST_DESCRIPTION = "Trims leading and trailing spaces in REST files (requires 8-bit encoding)";

	private static final String REMOVE_D_ELEMENT_NAME = "Remove 'd' element from JSON";
	private static final String REMOVE_D_ELEMENT_DESCRIPTION = "Removes the root 'd' element from the JSON payload (for ASP.NET)";

	private static final String ADDITIONAL_MEDIA_TYPES_LABEL = "Additional media types";
	private static final String ADDITIONAL_MEDIA_TYPES_LABEL_DESCRIPTION = "Define custom content types to extend REST request and response handling.";
	private static final String ADDITIONAL_MEDIA_TYPES_DESCRIPTION = "Additional media types to be used in REST requests";
    private final String title;
    private final String group;
    private ListStyleForm editorForm;

    public RestSettings( String title, String group ) {
        this.title = title;
        this.group = group;
    }

    public static final boolean LOAD_XSD_SCHEMAS_DEFAULT_VALUE = true;
    /**
     * Settings keys are the class's simple name plus a suffix, for example
     * "RestSettings@trim-rest".
     */
    public static final String LOAD_XSD_SCHEMAS_TYPES = RestSettings.class.getSimpleName() + "@load-xsd-schema-types";
    public static final String SKIP_XSD_SCHEMAS = RestSettings.class.getSimpleName() + "@skip-xsd-schema";
    public static final String TRIM_REST = RestSettings.class.getSimpleName() + "@trim-rest";
    
    public static final String REMOVE_D_ELEMENT_FROM_JSON = RestSettings.class.getSimpleName() + "@remove-d-element";
	public static final String ADDITIONAL_MEDIA_TYPES = RestSettings.class.getSimpleName() + "@additional-media-types";

    /**
     * Set by storeValues and cleared by setFormValues, so it reflects only changes saved since the
     * form was last loaded.
     */
    private boolean requiresRestart;
    /**
     * Cached by getValues so storeValues can tell whether the user changed the schema-loading
     * checkbox. It stays false until getValues has run.
     */
    private boolean settingsLoadSchemaTypes;

    @Override
    public SimpleForm getForm() {
        // Built once. The initial checkbox states passed below are replaced when setFormValues
        // loads stored values.
        if( editorForm == null ) {
            editorForm = new ListStyleForm();

            editorForm.addSpace( 5 );
            editorForm.append(createSectionPanel(SCHEMA_TYPES_LABEL));
            editorForm.append(SBLabelFactory.createNoUppercaseBodyTextNeutral1Label(SCHEMA_TYPES_LABEL_DESCRIPTION).build());
            editorForm.appendCheckBoxWithoutCaption(getLoadXsdSchemasTypesSettingCaption(), LOAD_XSD_SCHEMA_TYPES_DESCRIPTION, false);
            editorForm.appendCheckBoxWithoutCaption(SKIP_XSD_SCHEMA_NAME, SKIP_XSD_SCHEMA_DESCRIPTION, true);
            
            editorForm.appendSeparator();

            editorForm.append(createSectionPanel(TRIM_REST_LABEL));
            editorForm.append(SBLabelFactory.createNoUppercaseBodyTextNeutral1Label(TRIM_REST_LABEL_DESCRIPTION).build());
            editorForm.appendCheckBoxWithoutCaption(TRIM_REST_NAME,
                    TRIM_REST_DESCRIPTION, false);
            editorForm.appendCheckBoxWithoutCaption(REMOVE_D_ELEMENT_NAME, REMOVE_D_ELEMENT_DESCRIPTION, false);

            editorForm.appendSeparator();
            
            // The third section uses a bare heading, without the "Learn more" link that
            // createSectionPanel adds.
            editorForm.append(createSectionLabel(ADDITIONAL_MEDIA_TYPES_LABEL));
            editorForm.append(SBLabelFactory.createNoUppercaseBodyTextNeutral1Label(ADDITIONAL_MEDIA_TYPES_LABEL_DESCRIPTION).build());
		    editorForm.append(new StringListFormComponent(ADDITIONAL_MEDIA_TYPES_DESCRIPTION));
        }

        return editorForm;
    }

    /**
     * Puts the heading on the left and a help link on the right. The panel is not opaque, so the
     * form background shows through.
     */
    private JPanel createSectionPanel(String label) {
    	JPanel sectionPanel = new JPanel(new BorderLayout());
        sectionPanel.setOpaque(false);
        
        SBLabel sectionLabel = createSectionLabel(label);
        sectionPanel.add(sectionLabel, BorderLayout.WEST);

        SBLink link = UISupport.createExternalSBLink("/configure/preferences/rest-settings.html", "Learn more");
        sectionPanel.add(link, BorderLayout.EAST);
        
		return sectionPanel;
	}

    private SBLabel createSectionLabel(String label) {
    	SBLabel sbLabel = SBLabelFactory.createSemiboldH5BodyTextNeutral1Label(label).build();
        // Adds 2 pixels of space above the heading and 5 below it.
        sbLabel.setBorder(new EmptyBorder(2, 0, 5, 0));
        
        return sbLabel;
	}

	@Override
    public void setFormValues( Settings settings ) {
        // Clearing the flag before loading means a restart is requested only for changes stored
        // after this point.
        requiresRestart = false;
        editorForm.setValues( getValues( settings ) );
    }

    @Override
    public void getFormValues( Settings settings ) {
        StringToStringMap values = new StringToStringMap();
        editorForm.getValues( values );
        storeValues( values, settings );
    }

    @Override
    public void storeValues( StringToStringMap values, Settings settings ) {
        // A restart is flagged if the schema-loading checkbox differs from the value cached by
        // getValues, or if the 'd' element checkbox differs from its stored setting. Example:
        // stored load=true and the user unchecks it, so false != true sets the flag. Trim and skip
        // changes never set it.
        if( settingsLoadSchemaTypes != values.getBoolean( getLoadXsdSchemasTypesSettingCaption() )
 || settings.getBoolean(REMOVE_D_ELEMENT_FROM_JSON) != values.getBoolean(REMOVE_D_ELEMENT_NAME) )
 {
 requiresRestart = true;
}

        // All five values are written whether or not a restart was flagged.
        settings.setBoolean(LOAD_XSD_SCHEMAS_TYPES, values.getBoolean(getLoadXsdSchemasTypesSettingCaption()));
        settings.setBoolean( SKIP_XSD_SCHEMAS, values.getBoolean( SKIP_XSD_SCHEMA_NAME ) );
        settings.setBoolean( TRIM_REST, values.getBoolean( TRIM_REST_NAME ) );
        settings.setBoolean(REMOVE_D_ELEMENT_FROM_JSON, values.getBoolean(REMOVE_D_ELEMENT_NAME));
        // Reads the media types under the ADDITIONAL_MEDIA_TYPES_LABEL key, with null when the map
        // has no entry.
        settings.setString(ADDITIONAL_MEDIA_TYPES, values.get(ADDITIONAL_MEDIA_TYPES_LABEL, null));
    }

    @Override
    public StringToStringMap getValues( Settings settings ) {
        StringToStringMap values = new StringToStringMap();
        // Also caches the flag for the later comparison in storeValues. It defaults to true when
        // nothing is stored.
        settingsLoadSchemaTypes = settings.getBoolean(LOAD_XSD_SCHEMAS_TYPES, LOAD_XSD_SCHEMAS_DEFAULT_VALUE);
        values.put(getLoadXsdSchemasTypesSettingCaption(), settingsLoadSchemaTypes);
        values.put( SKIP_XSD_SCHEMA_NAME, settings.getBoolean( SKIP_XSD_SCHEMAS, true ) );
        values.put( TRIM_REST_NAME, settings.getBoolean( TRIM_REST, false ) );
        values.put(REMOVE_D_ELEMENT_NAME, settings.getBoolean(REMOVE_D_ELEMENT_FROM_JSON, false));
        // Media types default to null when nothing is stored.
        values.put(ADDITIONAL_MEDIA_TYPES_LABEL, settings.getString(ADDITIONAL_MEDIA_TYPES, null));
        return values;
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
     * Returns the caption that serves as the form and map key for the schema-loading checkbox in
     * getForm, storeValues and getValues.
     */
    public static String getLoadXsdSchemasTypesSettingCaption() {
        return LOAD_XSD_SCHEMA_TYPES_NAME;
    }

    @Override
    public boolean isProductRestartRequired() {
        // True once storeValues has seen a restart-relevant change, until setFormValues runs
        // again.
        return requiresRestart;
    }
}
