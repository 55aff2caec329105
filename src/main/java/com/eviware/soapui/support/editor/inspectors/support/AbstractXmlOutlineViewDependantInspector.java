package com.eviware.soapui.support.editor.inspectors.support;

import com.eviware.soapui.support.editor.EditorLocation;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.inspectors.AbstractXmlInspector;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * An inspector that follows the selected node of an outline view: it is shown only with that view,
 * is told each new location, and is hidden while the view is disabled.
 */
public abstract class AbstractXmlOutlineViewDependantInspector extends AbstractXmlInspector implements PropertyChangeListener {
    protected final XmlOutlineEditorView outlineView;

    protected AbstractXmlOutlineViewDependantInspector(String title, String description,
                                                       XmlOutlineEditorView outlineView, String inspectorId) {
        super(title, description, true, inspectorId);
        this.outlineView = outlineView;
        outlineView.addPropertyChangeListener(this);
        outlineView.addDependantInspector(this);
    }

    /**
     * Called with the outline view's location each time its selection changes.
     */
    public abstract void locationChanged(EditorLocation<XmlDocument> location);

    public boolean hasContent() {
        return outlineView.getDocument() != null;
    }

    @Override
    public boolean isEnabledFor(EditorView<XmlDocument> view) {
        return view == outlineView;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals(XmlOutlineEditorView.ENABLED_PROPERTY)) {
            setVisible((Boolean) evt.getNewValue());
        }
    }

    @Override
    public void release() {
        outlineView.removePropertyChangeListener(this);
        outlineView.removeDependantInspector(this);
        super.release();
    }
}
