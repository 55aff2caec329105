/*
 * Shows an editable name/value table of prepared properties for a data source and keeps it in step
 * with a model in both directions. Edits in the table are written back to the model through a
 * table-model listener. Model change events reload the table, unless the changing flag marks the
 * edit as coming from this inspector's own add or remove actions. The component is built lazily on
 * the first getComponent call and wrapped in a call-to-action panel that replaces the table while
 * there are no properties. release detaches the inspector from the model.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.propertiesheader;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.panels.request.StringToStringMapTableModel;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.inspectors.AbstractXmlInspector;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.ui.CallToActionPanelHelper;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class PreparedPropertiesHeadersInspector extends AbstractXmlInspector implements PropertyChangeListener {

    public static final MessageSupport messages = MessageSupport.getMessages(PreparedPropertiesHeadersInspector.class);
    private final PreparedPropertiesHeadersInspectorModel model;
    /**
     * Set around this inspector's own add and remove so that propertyChange skips reloading the
     * table from the model while that edit is under way; being public, other code can read or set
     * it too.
     */
    public boolean changing;
    private StringToStringMapTableModel tableModel;
    private JTable headersTable;
    private JPanel panel;
    private JButton removeButton;
    /**
     * Created on the first getComponent call; while it is null, getComponent builds everything and
     * updateContentVisibility does nothing.
     */
    private CallToActionPanelHelper ctaHelper;
    private AbstractAction addAction;

    public PreparedPropertiesHeadersInspector(PreparedPropertiesHeadersInspectorModel model) {
        // The title carries the current property count and shows 0 when the model has no header
        // map yet; the table listener refreshes it after each edit.
        super("Prepared Properties (" + (model.getHeaders() == null ? "0" : model.getHeaders().size()) + ")",
                "Prepared Properties Data Source", true, "Prepared Properties Headers");

        this.model = model;
        // Registered here and removed in release, so that propertyChange can reload the table
        // whenever the model changes.
        model.addPropertyChangeListener(this);
    }

    public JComponent getComponent() {
        // Later calls reuse the component built the first time instead of creating a second table
        // and table model.
        if (ctaHelper != null) {
            return ctaHelper.getComponent();
        }

        // Cells are editable only when the model is not read-only, which is what the last argument
        // passes.
        tableModel = new StringToStringMapTableModel(model.getHeaders(), "PreparedProperties", "Value", !model.isReadOnly());
        tableModel.addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e) {
                // Each table change copies the whole table back into the model, then refreshes the
                // count in the title and switches between table and call-to-action panel, so
                // adding the first row reveals the table and removing the last one hides it.
                model.setHeaders(tableModel.getData());
                setTitle("Prepared Properties (" + (model.getHeaders() == null ? "0" : model.getHeaders().size()) + ")");
                updateContentVisibility();
            }
        });

        headersTable = JTableFactory.getInstance().makeJXTable(tableModel);
        panel = new SBPanel(new BorderLayout());
        addAction = new AddAction();
        ctaHelper = new CallToActionPanelHelper(
                messages.get("PreparedPropertiesHeadersInspector.CTA.Text"), addAction,
                messages.get("PreparedPropertiesHeadersInspector.CTA.ButtonText"), panel);

        // Must run after ctaHelper is assigned just above, because updateContentVisibility does
        // nothing while it is null.
        updateContentVisibility();
        panel.add(new CommonJScrollPane(headersTable), BorderLayout.CENTER);

        // Read-only models get the bare table: no toolbar, no remove-button handling and no
        // initial row selection.
        if (!model.isReadOnly()) {
            headersTable.setSurrendersFocusOnKeystroke(true);
            // Stops cell editing when the table loses focus, so a value typed before clicking a
            // toolbar button is committed.
            headersTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

            JXToolBar toolbar = UISupport.createSmallToolbar();
            JButton addButton = UISupport.createToolbarButton(addAction);
            toolbar.addFixed(addButton);

            removeButton = UISupport.createToolbarButton(new RemoveAction());
            toolbar.addFixed(removeButton);

            toolbar.addGlue();

            JButton helpButton = UISupport.createToolbarButton(new ShowOnlineHelpAction("/testing/data-driven/types/prepared-properties.html"));
            toolbar.addFixed(helpButton);

            UISupport.setFocusLineBorder(addButton);
            UISupport.setFocusLineBorder(removeButton);
            UISupport.setFocusLineBorder(helpButton);

            panel.add(toolbar, BorderLayout.NORTH);

            headersTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

                public void valueChanged(ListSelectionEvent e) {
                    // Remove is enabled only while a row is selected; getSelectedRow returns -1
                    // when none is.
                    removeButton.setEnabled(headersTable.getSelectedRow() != -1);
                }
            });

            // Preselecting the first row fires the selection listener and enables Remove; an empty
            // table gets no selection event, so the button is disabled here instead.
            if (headersTable.getRowCount() > 0) {
                headersTable.setRowSelectionInterval(0, 0);
            } else {
                removeButton.setEnabled(false);
            }
        }

        return ctaHelper.getComponent();
    }

    private void updateContentVisibility() {
        if (ctaHelper != null) {
            // With an empty header map only the call-to-action panel is shown, and its button runs
            // the same add action as the toolbar; any entry shows the table.
            ctaHelper.showContentPanel(!model.getHeaders().isEmpty());
        }
    }

    public JTable getHeadersTable() {
        return headersTable;
    }

    @Override
    public void release() {
        super.release();

        model.release();
        model.removePropertyChangeListener(this);
    }

    private final class RemoveAction extends AbstractAction {
        private RemoveAction() {
            putValue(SMALL_ICON, ImagePath.themed("/delete.svg"));
            putValue(Action.SHORT_DESCRIPTION, "Removes the selected Prepared Properties from this Data Source");
        }

        public void actionPerformed(ActionEvent e) {
            int ix = headersTable.getSelectedRow();
            // Returns without change when nothing is selected or the user declines the
            // confirmation; otherwise exactly one row is removed.
            if (ix == -1 || !UISupport.confirm("Delete selected property?", "Remove Property")) {
                return;
            }

            // changing stays true across the removal so that any property change the model fires
            // during the table listener's write-back does not reload the table mid-update.
            changing = true;
            tableModel.remove(ix);
            changing = false;
        }
    }

    private final class AddAction extends AbstractAction {
        private AddAction() {
            putValue(SMALL_ICON, ImagePath.themed("/add.svg"));
            putValue(Action.SHORT_DESCRIPTION, "Adds a custom Prepared Property to this Data Source");
        }

        public void actionPerformed(ActionEvent e) {
            Object propertyName = UISupport.prompt("Specify name of property to add", "Add Property", "");
            // A null result means the prompt was cancelled; any other text, including an empty
            // string, becomes a new property with an empty value.
            if (propertyName == null) {
                return;
            }

            changing = true;
            tableModel.add(propertyName.toString(), "");

            // Deferred so the table has processed the new row before the last row is scrolled into
            // view and selected; the inner invokeLater then opens the value cell, column 1, for
            // editing and focuses its editor one event later.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    int index = headersTable.getRowCount() - 1;
                    headersTable.scrollRectToVisible(headersTable.getCellRect(index, 1, true));
                    headersTable.setRowSelectionInterval(index, index);

                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            headersTable.editCellAt(headersTable.getRowCount() - 1, 1);
                            headersTable.getEditorComponent().requestFocusInWindow();
                        }
                    });
                }
            });

            changing = false;
        }
    }

    public void propertyChange(PropertyChangeEvent e) {
        // Model changes from elsewhere replace the table's data with the model's current headers,
        // while changes made during the add and remove actions are skipped.
        if (!changing) {
            tableModel.setData(model.getHeaders());
        }
    }

    @Override
    public boolean isEnabledFor(EditorView<XmlDocument> view) {
        // Hidden for the view whose id is Raw and offered for every other view.
        return !view.getViewId().equals("Raw");
    }
}
