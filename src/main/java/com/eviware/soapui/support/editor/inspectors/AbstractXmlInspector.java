/*
 * Holds an inspector's title, description, icon and its enabled and visible flags, and announces
 * each change through a PropertyChangeSupport whose source is the inspector. The editor is set by
 * init, which Editor.addInspector calls before adding the inspector to its panel, and release
 * clears it. Subclasses get an inspector that Editor shows for every view and that has no help
 * link, no activation work and no licence requirement.
 */
package com.eviware.soapui.support.editor.inspectors;

import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorInspector;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.Icon;

/**
 * Base of the inspectors of an XML editor: title, description, icon and enabled state, announced
 * to listeners when they change. It is shown for every view unless isEnabledFor says otherwise.
 */
public abstract class AbstractXmlInspector implements EditorInspector<XmlDocument> {
    /**
     * PropertyChangeSupport sends no event when the old and new values are equal and non-null, so
     * setting the same title or flag twice notifies only once.
     */
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private final String inspectorId;
    private String title;
    private String description;
    private boolean enabled;
    /**
     * Starts visible; enabled comes from the constructor.
     */
    private boolean visible = true;
    private Icon icon;
    private Editor<XmlDocument> editor;

    protected AbstractXmlInspector(String title, String description, boolean enabled, String inspectorId) {
        this.title = title;
        this.description = description;
        this.enabled = enabled;
        this.inspectorId = inspectorId;
    }

    public void init(Editor<XmlDocument> editor) {
        this.editor = editor;
    }

    public Editor<XmlDocument> getEditor() {
        return editor;
    }

    public boolean isEnabledFor(EditorView<XmlDocument> view) {
        // Editor.selectView and addInspector use this to show or hide the inspector; returning
        // true keeps it shown for every view.
        return true;
    }

    public String getInspectorId() {
        return inspectorId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        String oldTitle = this.title;
        this.title = title;
        // TITLE_PROPERTY and the other names the setters use are inherited from Inspector.
        propertyChangeSupport.firePropertyChange(TITLE_PROPERTY, oldTitle, title);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        String oldDescription = this.description;
        this.description = description;
        propertyChangeSupport.firePropertyChange(DESCRIPTION_PROPERTY, oldDescription, description);
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        Icon oldIcon = this.icon;
        this.icon = icon;
        propertyChangeSupport.firePropertyChange(ICON_PROPERTY, oldIcon, icon);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        boolean oldEnabled = this.enabled;
        this.enabled = enabled;
        propertyChangeSupport.firePropertyChange(ENABLED_PROPERTY, oldEnabled, enabled);
    }

    /**
     * Shows or hides the inspector in its editor's inspector panel.
     */
    public void setVisible(boolean visible) {
        boolean oldVisible = this.visible;
        this.visible = visible;
        propertyChangeSupport.firePropertyChange(VISIBLE_PROPERTY, oldVisible, visible);
    }

    public String getHelpLink() {
        return null;
    }

    public void activate() {
    }

    public void deactivate() {
    }

    public boolean licensedToUse() {
        return true;
    }

    public boolean licenseNeededToUse() {
        return false;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public void release() {
        // Clears only the editor reference; registered listeners are kept.
        editor = null;
    }
}
