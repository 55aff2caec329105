/*
 * Adds a JMS server combo box to an XForm, filled with the names that the project's server
 * container gives for the active environment, and preselects "<None>". Picking "<Create New>"
 * makes the container create a server; the new name is then added and selected, or the selection
 * returns to "<None>" when nothing is created. When the field wraps a JComboBox a Swing item
 * listener is used, otherwise a form field listener. Creation runs later on the event thread,
 * after the current selection event has been handled.
 */
package com.eviware.soapui.impl.support.components;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultJmsServerContainer;
import com.eviware.soapui.impl.wsdl.support.connections.JmsServer;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormOptionsField;
import com.eviware.x.impl.swing.AbstractSwingXFormField;
import com.eviware.x.impl.swing.JComboBoxFormField;

import java.awt.Dimension;
import java.awt.event.ItemEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * A combo box to manage/assign environment specific JMS servers
 */
public class JmsServerComboBox {
    private static final String SERVER_PROMPT = "The JMS server to use";
    private final WsdlProjectPro project;
    /**
     * Fetched once per project in the constructor and used both to list names and to create
     * servers.
     */
    private final DefaultJmsServerContainer serverContainer;
    private XFormOptionsField serverField;

    public JmsServerComboBox(WsdlProjectPro project) {
        this.project = project;
        serverContainer = DefaultJmsServerContainer.getInstance(project);
    }

    /**
     * Must be called before anything else, because serverField is only assigned here and every
     * listener and helper uses it.
     */
    public XFormOptionsField addComponentToXForm(XForm form, String fieldName) {
        // Names are read for the environment that is active at the moment of this call.
        serverField = form.addComboBox(fieldName, serverContainer.getResourceNames(project.getActiveEnvironment()), SERVER_PROMPT);
        if (serverField instanceof JComboBoxFormField) {
            JComboBoxFormField comboBoxFormField = (JComboBoxFormField) serverField;
            ((JComboBox) comboBoxFormField.getComponent()).setPreferredSize(new Dimension(250,
                    ((JComboBox) comboBoxFormField.getComponent()).getPreferredSize().height));
        }
        serverField.setValue("<None>");
        installSelectionListener();
        return serverField;
    }

    private void installSelectionListener() {
        if (serverField instanceof AbstractSwingXFormField) {
            JComponent c = ((AbstractSwingXFormField) serverField).getComponent();
            if (c instanceof JComboBox) {
                JComboBox comboBox = (JComboBox) c;
                comboBox.addItemListener(event -> {
                    // Requiring SELECTED ignores the DESELECTED event of the previous item, so one
                    // pick of "<Create New>" starts creation only once.
                    if ("<Create New>".equals(serverField.getValue()) && event.getStateChange() == ItemEvent.SELECTED) {
                        // Deferred so the creation step runs after the combo box has finished
                        // handling this selection change.
                        SwingUtilities.invokeLater(() -> {
                            createNewServer();
                        });

                    }
                });
            } else {
                // Fallbacks for fields whose component is not a JComboBox, reacting to value
                // changes instead.
                installFieldListener();
            }
        } else {
            installFieldListener();
        }
    }

    private void installFieldListener() {
        serverField.addFormFieldListener((field, newValue, oldValue) -> {
            if ("<Create New>".equals(newValue)) {
                SwingUtilities.invokeLater(() -> {
                    createNewServer();
                });
            }
        });
    }

    private void createNewServer() {
        JmsServer server = serverContainer.createNewResource();
        // A null server means none was created, so the selection leaves "<Create New>" and returns
        // to "<None>".
        if (server != null) {
            serverField.addItem(server.getName());
            // Selecting the new name fires the listeners again, but it is not "<Create New>", so
            // no second creation starts.
            serverField.setValue(server.getName());
        } else {
            resetSelection();
        }
    }

    private void resetSelection() {
        serverField.setValue("<None>");
    }
}
