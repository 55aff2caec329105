/*
 * Edits one REST resource through a path field kept in step with the resource in both directions,
 * above a table of its parameters. Each edit in the field's document is written to the resource
 * through pathEdited, and the resource's path change events are copied back into the field by
 * pathListener. The updatingPath flag is shared by both directions, so each one ignores the echo
 * the other causes. The resource keeps a reference to this panel through the listener until
 * release removes it.
 */
package com.eviware.soapui.impl.rest.panels.resource;

import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The editor of a REST resource: its path (written back to the resource as it is typed, and
 * following changes made elsewhere) above the table of the resource's parameters.
 */
public class RestResourceDesktopPanel extends ModelItemDesktopPanel<RestResource> {

    private final JTextField pathField = new JTextField();
    private final RestParamsTable paramsTable;
    /**
     * True only while one direction is copying the path into the other side. setPath fires a path
     * change, and setText fires document events (a remove, then an insert), so without this flag
     * each copy would feed back into the side it came from.
     */
    private boolean updatingPath;

    private final PropertyChangeListener pathListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Only path changes are copied, and not those that pathEdited has just caused.
            if (RestResource.PATH_PROPERTY.equals(evt.getPropertyName()) && !updatingPath) {
                updatingPath = true;
                try {
                    pathField.setText(getModelItem().getPath());
                } finally {
                    updatingPath = false;
                }
            }
        }
    };

    public RestResourceDesktopPanel(RestResource resource) {
        super(resource);
        setLayout(new BorderLayout());

        // The text is set before the document listener is added, so filling the field does not
        // write the path back to the resource.
        pathField.setText(resource.getPath());
        pathField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                pathEdited();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                pathEdited();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                pathEdited();
            }
        });
        resource.addPropertyChangeListener(pathListener);

        SBPanel pathPanel = new SBPanel(new BorderLayout(5, 0));
        pathPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        pathPanel.add(new JLabel("Resource Path:"), BorderLayout.WEST);
        pathPanel.add(pathField, BorderLayout.CENTER);
        add(pathPanel, BorderLayout.NORTH);

        paramsTable = new RestParamsTable(resource.getParams());
        add(paramsTable, BorderLayout.CENTER);
    }

    /**
     * Called for every document event, including changedUpdate, and writes the whole text of the
     * field to the resource each time.
     */
    private void pathEdited() {
        if (updatingPath) {
            return;
        }
        updatingPath = true;
        try {
            getModelItem().setPath(pathField.getText());
        } finally {
            updatingPath = false;
        }
    }

    /**
     * Makes the editor read-only: the path can no longer be typed in and the parameters table
     * takes no edits.
     */
    protected void disablePanels() {
        pathField.setEditable(false);
        paramsTable.setEnabled(false);
        // The wrapper and the table inside it are disabled separately, because disabling a Swing
        // container does not disable its children.
        paramsTable.getParamsTable().setEnabled(false);
    }

    @Override
    protected boolean release() {
        // The listener comes off first, so the resource no longer holds the panel once the table
        // and the superclass are released.
        getModelItem().removePropertyChangeListener(pathListener);
        paramsTable.release();
        return super.release();
    }
}
