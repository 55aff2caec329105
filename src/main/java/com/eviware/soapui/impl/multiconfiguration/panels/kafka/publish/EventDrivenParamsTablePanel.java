/*
 * Wraps a parameters table with its column header. When a test step is given, it also adds an
 * add/remove toolbar and a custom renderer and editor for the value column. The constructor stores
 * the table and step and calls init. init creates the actions, allows only one selected row,
 * enables the remove action only while a row is selected, and lays out the panels. For REST steps
 * the value editor is a REST-specific cell that also receives media type changes through
 * onMediaTypeListChanged.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.kafka.publish;

import com.eviware.soapui.impl.multiconfiguration.MCProtocolType;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.panels.AddParameterAction;
import com.eviware.soapui.impl.multiconfiguration.panels.RemoveParameterAction;
import com.eviware.soapui.impl.multiconfiguration.panels.rest.RestMetadataValueGetDataCell;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.propertyexpansion.GetDataCell;
import com.eviware.soapui.ui.support.MediaTypesChangeListener;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.common.cellrenderer.CommonTableGetDataCell;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

public class EventDrivenParamsTablePanel extends SBPanel implements MediaTypesChangeListener {
    private static final String PANEL_NAME = "EventDrivenParamsTablePanelName";
    /**
     * getSelectedRow returns -1 when no row is selected.
     */
    private static final int NO_SELECTION_ROW = -1;
    /**
     * Index of the third column, which holds parameter values.
     */
    private static final int VALUE_COLUMN = 2;

    protected final JTable paramsTable;
    private final MultiConfigurationTestStep testStep;

    private AddParameterAction addAction;
    private RemoveParameterAction removeAction;
    protected GetDataCell cellEditor;

    public EventDrivenParamsTablePanel(JTable paramsTable) {
        this(paramsTable, null);
    }

    public EventDrivenParamsTablePanel(final JTable paramsTable, final ProMultiConfigurationTestStep testStep) {
        setLayout(new BorderLayout());
        this.paramsTable = paramsTable;
        this.testStep = testStep;
        init();
    }

    protected Component buildToolbarPanel() {
        final Border margin = BorderFactory.createEmptyBorder(0, 8, 0, 0);
        final MatteBorder horizontalBottomLineBorder = BorderFactory
                .createMatteBorder(0, 0, 1, 0, GlobalStyles.Borders.DEFAULT_COLOR);
        JXToolBar toolbarPanel = UISupport.createToolbar();
        toolbarPanel.setBorder(BorderFactory.createCompoundBorder(horizontalBottomLineBorder, margin));
        // Keeps the toolbar's natural width but fixes its height at 30 pixels.
        toolbarPanel.setPreferredSize(new Dimension(toolbarPanel.getPreferredSize().width, 30));
        toolbarPanel.add(UISupport.createToolbarButton(addAction));
        toolbarPanel.addSpace(4);
        toolbarPanel.add(UISupport.createToolbarButton(removeAction));
        return toolbarPanel;
    }

    /**
     * Runs from the constructor, so an override executes before a subclass's own field
     * initializers.
     */
    protected void init() {
        paramsTable.setName(PANEL_NAME);
        // This Swing client property ends a cell edit in progress when the table loses focus, so
        // typed values are not left in an open editor.
        paramsTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        // The actions must exist before the selection listener below uses removeAction.
        createActions();
        paramsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        paramsTable.getSelectionModel().addListSelectionListener(e -> {
            int selectedRow = paramsTable.getSelectedRow();
            removeAction.setEnabled(selectedRow != NO_SELECTION_ROW);
        });

        JPanel paramsPanel = new SBPanel(new BorderLayout());
        // The table is not inside a scroll pane, which is what normally shows a JTable header, so
        // the header is added here by hand.
        paramsPanel.add(paramsTable.getTableHeader(), BorderLayout.NORTH);
        paramsPanel.add(paramsTable);
        if (testStep != null) {
            CommonTableGetDataCell modelGetDataCell = new CommonTableGetDataCell(testStep);
            paramsTable.getColumnModel().getColumn(VALUE_COLUMN).setCellRenderer(modelGetDataCell);
            // The same cell serves as renderer and editor unless the step's protocol is REST. In
            // that case only the editor is replaced, and the renderer stays the common cell.
            cellEditor = modelGetDataCell;
             if (MCProtocolType.REST.getDisplayableName().equals(testStep.getProtocolName())) {
                cellEditor = new RestMetadataValueGetDataCell(testStep);
                ((RestMetadataValueGetDataCell) cellEditor).addComboBoxSelectionListener(paramsTable);
            }

            paramsTable.getColumnModel().getColumn(VALUE_COLUMN).setCellEditor(cellEditor);
            add(buildToolbarPanel(), BorderLayout.NORTH);
        }

        add(paramsPanel);
    }

    private void createActions() {
        addAction = new AddParameterAction(paramsTable);
        removeAction = new RemoveParameterAction(paramsTable);
    }

    public void release() {
        addAction = null;
        removeAction = null;
    }

    @Override
    public void onMediaTypeListChanged() {
        // Forwards only when the step is REST and the editor is the REST cell; for any other step
        // a media type change is ignored here.
        if (Objects.nonNull(testStep) && MCProtocolType.REST.getDisplayableName().equals(testStep.getProtocolName())
                && Objects.nonNull(cellEditor) && cellEditor instanceof RestMetadataValueGetDataCell) {
            ((RestMetadataValueGetDataCell) cellEditor).onMediaTypeListChanged();
        }
    }
}
