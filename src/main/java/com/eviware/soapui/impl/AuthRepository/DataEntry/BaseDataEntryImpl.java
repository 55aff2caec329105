/*
 * Presents one stored authorization data entry as a model item, with its config and parent given
 * at construction. Name and description are read from and written back to that config. The icon is
 * a fixed themed image, and settings come from the application environment.
 */
package com.eviware.soapui.impl.AuthRepository.DataEntry;

import com.eviware.soapui.config.BaseDataEntryConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContainer;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.support.AbstractModelItem;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.event.ReadyApiMessage;

import javax.swing.Icon;

public class BaseDataEntryImpl extends AbstractModelItem implements Releasable, BaseDataEntry, PropertyExpansionContainer {

    /**
     * The path is wrapped by ImagePath.themed in both icon methods, so each lookup uses the same
     * themed image.
     */
    public static final String AUTH_REPOSITORY_PATH = "/com/eviware/soapui/impl/AuthRepository/oauth2-32.png";
    protected final BaseDataEntryConfig baseEntryConfig;
    private ModelItem parentModelItem;

    public BaseDataEntryImpl(BaseDataEntryConfig baseEntryConfig, ModelItem parentModelItem) {
        this.parentModelItem = parentModelItem;
        this.baseEntryConfig = baseEntryConfig;
    }

    protected BaseDataEntryConfig getBaseEntryConfig() {
        return baseEntryConfig;
    }

    /**
     * Returns null for null input instead of throwing, so optional config strings can be trimmed
     * safely.
     */
    protected String safeTrim(String inputString) {
        return null == inputString ? null : inputString.trim();
    }

    @Override
    public void release() {

    }

    @Override
    public String getName() {
        return baseEntryConfig.getName();
    }

    /**
     * The id comes from the object's hash code, not from the config, so it is not saved with the
     * entry.
     */
    @Override
    public String getId() {
        return String.valueOf(hashCode());
    }

    @Override
    public Icon getIcon() {
        return ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(AUTH_REPOSITORY_PATH));

    }

    public String getIconImageAbsolutePath() {
        return ImageLoaderSingleton.INSTANCE.getAbsolutePath(ImagePath.themed(AUTH_REPOSITORY_PATH));
    }

    @Override
    public String getDescription() {
        return baseEntryConfig.getDescription();
    }

    @Override
    public Settings getSettings() {
        return ApplicationEnvironment.getSettings();
    }

    @Override
    public ModelItem getParent() {
        return parentModelItem;
    }

    @Override
    protected ReadyApiMessage  createEventBusMessage(String propertyName, Object oldValue, Object newValue) {
        return null;
    }

    /**
     * Writes only when the value differs; for example, setting "A" over "A" leaves the config
     * untouched. A null name throws NullPointerException.
     */
    @Override
    public void setName(String name) {
        String currentValue = baseEntryConfig.getName();
        if (!name.equals(currentValue)) {
            baseEntryConfig.setName(name);
        }
    }

    /**
     * Same rule as setName: a null description throws before the config is read.
     */
    @Override
    public void setDescription(String description) {
        String currentValue = baseEntryConfig.getDescription();
        if (!description.equals(currentValue)) {
            baseEntryConfig.setDescription(description);
        }
    }

    /**
     * Always returns a new empty array, so the entry exposes no property expansions.
     */
    @Override
    public PropertyExpansion[] getPropertyExpansions() {
        return new PropertyExpansion[0];
    }

}
