package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;

import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * The script a Groovy editor edits, with the keywords it knows and the action that runs it.
 */
public interface GroovyEditorModel {
    String[] getKeywords();

    String getKeywordType(String keyword);

    Action getRunAction();

    String getScript();

    void setScript(String text);

    String getScriptName();

    ModelItem getModelItem();

    Settings getSettings();

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    void release();
}
