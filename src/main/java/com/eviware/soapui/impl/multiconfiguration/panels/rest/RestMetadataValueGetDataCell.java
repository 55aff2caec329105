/*
 * An editor for the value column. On a header-type row named Content-Type (any case), it shows a
 * media-type combo box with a get-data button instead of the inherited GetDataCell editor.
 * mediaTypeSelected records which editor was last handed out, so getCellEditorValue returns the
 * media type stored by setMediaType or defers to the superclass. Once addComboBoxSelectionListener
 * has been called with the table, picking a combo item writes it straight into the table model.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.rest;

import com.eviware.soapui.impl.multiconfiguration.rest.RestParameterType;
import com.eviware.soapui.impl.support.http.MediaType;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.MediaTypeComboBoxCreator;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.propertyexpansion.GetDataCell;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.ui.support.MediaTypesChangeListener;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;

public class RestMetadataValueGetDataCell extends GetDataCell implements MediaType, MediaTypesChangeListener {

    private JButton getDataButton2;
    private SBComboBox mediaTypeComboBox;
    private JPanel editorPanel;
    private boolean mediaTypeSelected;
    private String mediaType;

    private void initComponents(ModelItem modelItem) {
        getDataButton2 = SBButtonBuilder.createIconButton(ImagePath.themed("/get_data.svg"), "add property")
                .setSize(ButtonSize.EXTRA_SMALL).build();
        // The cell passes itself to the combo creator. It implements MediaType and
        // MediaTypesChangeListener.
        mediaTypeComboBox = MediaTypeComboBoxCreator.createTableComboBox(this);
        editorPanel = PropertyExpansionUI.createPanelWithGetDataButton(mediaTypeComboBox, getDataButton2, modelItem);
    }

    public RestMetadataValueGetDataCell(ModelItem modelItem) {
        super(modelItem);
        initComponents(modelItem);
    }

    public void addComboBoxSelectionListener(JTable paramsTable) {

        mediaTypeComboBox.addItemListener(event -> {
            // Item listeners also fire on deselection. Only selections made while the table is
            // editing are acted on.
            if (event.getStateChange() == ItemEvent.SELECTED && paramsTable.isEditing()) {
                int rowIndex = paramsTable.getEditingRow();
                int columnIndex = paramsTable.getEditingColumn();
                List<?> mediaTypes = mediaTypeComboBox.stream().toList();
                // Only items present in the combo's own list are written. The value goes directly
                // into the model at the editing cell, without stopping the editor.
                if (mediaTypes.contains(event.getItem())) {
                    paramsTable.getModel().setValueAt(event.getItem(), rowIndex, columnIndex);
                }
            }
        });
    }

    private RestMetadataTableModel getRestMetadataModel(JTable table) {
        if (table == null) {
            return null;
        }
        // Any other model type yields null, so isContentTypeRow returns false and the inherited
        // editor is used.
        if (!(table.getModel() instanceof RestMetadataTableModel model)) {
            return null;
        }
        return model;
    }

    boolean isContentTypeRow(JTable paramsTable, int rowIndex) {
        RestMetadataTableModel paramsTableModel = getRestMetadataModel(paramsTable);
        if (paramsTableModel == null) {
            return false;
        }
        // Columns 0 and 1 are read as name and type. The type cell holds the API connection name,
        // which is compared with HEADER's.
        String name = (String)paramsTableModel.getValueAt(rowIndex, 0);
        if (!"Content-Type".equalsIgnoreCase(name)) {
            return false;
        }
        String type = (String)paramsTableModel.getValueAt(rowIndex, 1);
        return RestParameterType.HEADER.getApiConnectionName().equals(type);
    }

    @Override
    public Component getTableCellEditorComponent(JTable paramsTable, Object value, boolean isSelected, int rowIndex, int vColIndex) {
        if (isContentTypeRow(paramsTable, rowIndex)) {
            // The combo opens on the cell's current value.
            mediaTypeComboBox.setSelectedItem(value);
            mediaTypeSelected = true;
            return editorPanel;
        }
        mediaTypeSelected = false;
        return super.getTableCellEditorComponent(paramsTable, value, isSelected, rowIndex, vColIndex);
    }

    @Override
    public Object getCellEditorValue() {
        // The flag comes from the most recent getTableCellEditorComponent call, so the returned
        // value matches the editor that was shown.
        if (mediaTypeSelected) {
            return mediaType;
        }
        return super.getCellEditorValue();
    }

    @Override
    public String getMediaType() {
        return null;
    }

    @Override
    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public void onMediaTypeListChanged() {
        // Reloads the media types while keeping the current selection.
        MediaTypeComboBoxCreator.updateMediaTypes(mediaTypeComboBox, mediaTypeComboBox.getSelectedItem());
    }
}
