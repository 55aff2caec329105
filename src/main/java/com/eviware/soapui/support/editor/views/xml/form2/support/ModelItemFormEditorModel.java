/*
 * Holds the shared state of a form model bound to one model item: the item, a listener list, a
 * toolbar action list and an optional default action. Settings are read straight from the item on
 * each call. Both fire methods loop over a copy of the listener list, so a listener may add or
 * remove listeners while it is being notified. release clears the listeners and then releases the
 * root particle that the subclass supplies through getRootParticle.
 */
package com.eviware.soapui.support.editor.views.xml.form2.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModelListener;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

/**
 * Base of form models over a model item: the item's settings, the listeners, the toolbar actions
 * and the default action. Subclasses build the particles from the item's message.
 */
public abstract class ModelItemFormEditorModel<T extends ModelItem> implements FormEditorModel {
    private final T modelItem;
    private final List<FormEditorModelListener> listeners = new ArrayList<>();
    private final DefaultActionList toolbarActions = new DefaultActionList();
    /**
     * Null until setDefaultAction is called.
     */
    private Action defaultAction;

    protected ModelItemFormEditorModel(T modelItem) {
        this.modelItem = modelItem;
    }

    public T getModelItem() {
        return modelItem;
    }

    public Settings getSettings() {
        return modelItem.getSettings();
    }

    public ActionList getToolbarActions() {
        return toolbarActions;
    }

    public Action getDefaultAction() {
        return defaultAction;
    }

    public void setDefaultAction(Action defaultAction) {
        this.defaultAction = defaultAction;
    }

    public void addFormEditorModelListener(FormEditorModelListener listener) {
        listeners.add(listener);
    }

    public void removeFormEditorModelListener(FormEditorModelListener listener) {
        listeners.remove(listener);
    }

    public void fireParticleChanged(FormEditorParticle particle) {
        // Looping over a copy means a listener that removes itself does not cause a
        // ConcurrentModificationException.
        for (FormEditorModelListener listener : new ArrayList<>(listeners)) {
            listener.particleChanged(particle);
        }
    }

    /**
     * Tells the listeners that the particles were built anew.
     */
    protected void fireModelChanged() {
        for (FormEditorModelListener listener : new ArrayList<>(listeners)) {
            listener.modelChanged();
        }
    }

    public void release() {
        // Listeners are dropped first; a null root, when no particles have been built, is skipped.
        listeners.clear();
        FormEditorParticle root = getRootParticle();
        if (root != null) {
            root.release();
        }
    }
}
