/*
 * Base model for a Groovy script editor bound to one model item. It stores the script name, an
 * optional run action and a map from keywords to type names, and it forwards property-change
 * listeners to a `PropertyChangeSupport`. Subclasses supply the script text through
 * `getScript`/`setScript` and can call `notifyPropertyChanged` to inform listeners. `release()`
 * drops the support object and the model item, so the model is unusable for events and settings
 * afterwards.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

public abstract class AbstractGroovyEditorModel<T extends ModelItem> implements GroovyEditorModel {
    private final Map<String, String> keywordTypes;
    private final Action runAction;
    private final String name;
    private PropertyChangeSupport propertyChangeSupport;
    private T modelItem;

    public AbstractGroovyEditorModel(T modelItem, String title) {
        this.modelItem = modelItem;
        this.name = title;
        // `createRunAction` is called during construction, so an override runs before the
        // subclass's own fields are initialized. The default null means there is no run action.
        this.runAction = createRunAction();
        this.propertyChangeSupport = new PropertyChangeSupport(this);
        // Maps keyword to type name. Setting the same keyword again replaces its type.
        keywordTypes = new HashMap<String, String>();
    }


    @Override
    public String[] getKeywords() {
        // Keys come out in `HashMap` iteration order, not insertion order.
        return keywordTypes.keySet().toArray(new String[0]);
    }

    @Override
    public Action getRunAction() {
        return runAction;
    }

    public Action createRunAction() {
        return null;
    }

    @Override
    public abstract String getScript();

    @Override
    public T getModelItem() {
        return modelItem;
    }

    @Override
    public Settings getSettings() {
        // Delegates to the model item, so it must not be called after `release()`.
        return modelItem.getSettings();
    }

    @Override
    public abstract void setScript(String text);

    @Override
    public String getScriptName() {
        return name;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public void notifyPropertyChanged(String property, Object oldValue, Object newValue) {
        propertyChangeSupport.firePropertyChange(property, oldValue, newValue);
    }

    public Map<String, String> getKeywordTypes() {
        // Returns the live map, so changes made by callers affect `getKeywords` and
        // `getKeywordType`.
        return keywordTypes;
    }

    @Override
    public String getKeywordType(String keyword) {
        // Returns null for a keyword that has no registered type.
        return keywordTypes.get(keyword);
    }

    public void setKeywordType(String keyword, String type) {
        keywordTypes.put(keyword, type);
    }

    public void release() {
        // After this, adding, removing or firing listeners and calling `getSettings` throw
        // `NullPointerException`.
        propertyChangeSupport = null;
        modelItem = null;
    }

}
