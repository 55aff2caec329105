package com.eviware.soapui.support.editor.views.xml.form2.model;

import com.eviware.soapui.impl.wsdl.AttachmentContainer;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.action.swing.ActionList;

import javax.swing.Action;

/**
 * The particles of a form over an XML document; changes of them are announced to the model's
 * listeners.
 */
public interface FormEditorModel {

    FormEditorParticle getRootParticle();

    String getXml();

    /**
     * Rebuilds the particles from the XML.
     */
    void setXml(String xml);

    ModelItem getModelItem();

    Settings getSettings();

    AttachmentContainer getAttachmentContainer();

    ActionList getToolbarActions();

    /**
     * The action Enter in a field runs, such as submitting the request; null when there is none.
     */
    Action getDefaultAction();

    void addFormEditorModelListener(FormEditorModelListener listener);

    void removeFormEditorModelListener(FormEditorModelListener listener);

    void fireParticleChanged(FormEditorParticle particle);

    void release();
}
