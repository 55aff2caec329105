package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.PropertyTypeBasePanel;

/**
 * How one data source property is generated: the generator type and its settings, whether each
 * value is repeated, and the settings panel built for it. Changing the type, settings or
 * repetition marks the descriptor updated, so the data source rebuilds its providers.
 */
public class GeneratorDescriptor {
    private String property;
    private GeneratorType type;
    private AdditionalProperties properties;
    private int repetitionCount;
    private boolean repeatValues;
    private PropertyTypeBasePanel tab;
    private boolean updated;

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public GeneratorType getType() {
        return type;
    }

    public void setType(GeneratorType type) {
        this.type = type;
        updated = true;
    }

    public AdditionalProperties getProperties() {
        return properties;
    }

    public void setProperties(AdditionalProperties properties) {
        this.properties = properties;
        updated = true;
    }

    public int getRepetitionCount() {
        return repetitionCount;
    }

    public void setRepetitionCount(int repetitionCount) {
        this.repetitionCount = repetitionCount;
        updated = true;
    }

    public boolean isRepeatValues() {
        return repeatValues;
    }

    public void setRepeatValues(boolean repeatValues) {
        this.repeatValues = repeatValues;
        updated = true;
    }

    /**
     * The settings panel shown for this descriptor, or null when none has been built yet.
     */
    public PropertyTypeBasePanel getTab() {
        return tab;
    }

    public void setTab(PropertyTypeBasePanel tab) {
        this.tab = tab;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }
}
