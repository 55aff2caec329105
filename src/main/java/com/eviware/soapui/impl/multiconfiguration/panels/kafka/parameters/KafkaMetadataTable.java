/*
 * Shows Kafka message metadata as an editable table whose name cell becomes a fixed-choice combo
 * box on rows of the Kafka type. The constructor gives an empty model one blank Header row.
 * setupTable then sets the editors and renderers and adds a listener that undoes a third
 * Kafka-type row. getCellEditor reads each row's type from column 1 to choose the name editor. The
 * model must be a KafkaMetadataTableModel, because setupTable casts it without checking.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters;

import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaMetadataParameter;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaParameterType;
import com.eviware.soapui.impl.multiconfiguration.panels.parameters.BaseMetadataTable;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public class KafkaMetadataTable extends BaseMetadataTable {

	private static final String TYPE_EXISTS_MESSAGE = "Unable to edit the parameter. The parameter type already exists.";
	private static final String METADATA_NAME_LABEL = "Metadata Name";

	private DefaultCellEditor comboCellEditor;
	private JComboBox nameComboBox;

	public KafkaMetadataTable(TableModel kafkaMetadataTableModel) {
		super(kafkaMetadataTableModel);
		// An empty model gets one blank Header row, so the table never opens without a row to
		// edit. This cast throws for any other model class.
		if(kafkaMetadataTableModel.getRowCount() == 0){
			((KafkaMetadataTableModel) kafkaMetadataTableModel).addMetadataParameter(new KafkaMetadataParameter("", KafkaParameterType.HEADER,null));
		}
		setupTable();
	}

	@Override
	protected String[] getParameterTypeNames() {
		return KafkaParameterType.getNames();
	}


	private void setupTable() {
		setDefaultEditor(String.class, textFieldCellEditor);
		setDefaultRenderer(KafkaParameterType.class, MCMetadataTableCellRenderer);
		getColumnModel().getColumn(0)
				.setCellRenderer(new KafkaMetadataTableNameCellRenderer(KafkaParameterType.KAFKA));
		// Each selection in this combo box recounts the Kafka-type rows. Only Key and Partition
		// are allowed, so a count above two means this edit made a third one. The cell is then set
		// back to the Header type name and an error is shown.
		comboBox.addActionListener(e-> {
			if(!(getModel() instanceof KafkaMetadataTableModel)){
				return;
			}
			KafkaMetadataTableModel kafkaMetadataTableModel = ((KafkaMetadataTableModel) getModel());
			if(kafkaMetadataTableModel.getMetadataParameters().stream().filter(metadata->metadata.getType()
					.equals(KafkaParameterType.KAFKA)).count() > 2){
				comboBox.setSelectedItem(KafkaParameterType.HEADER.getName());
				kafkaMetadataTableModel.setValueAt(KafkaParameterType.HEADER.getName(),getSelectedRow(),getSelectedColumn());
				UISupport.showErrorMessage(TYPE_EXISTS_MESSAGE);
			}
			else{
				repaint();
			}
		});
		// The name editor offers the model's Kafka names, Key then Partition. The table listens to
		// that editor, so editingStopped runs when a choice is committed.
		String[] validValues = ((KafkaMetadataTableModel)getModel()).getNameValidValuesForKafkaType();

		nameComboBox = SBComboBoxFactory.small().items(validValues).accessibleName(METADATA_NAME_LABEL).build();

		comboCellEditor = new DefaultCellEditor(nameComboBox);
		comboCellEditor.addCellEditorListener(this);

	}

	@Override
	public void editingStopped(ChangeEvent e) {
		if(getCellEditor() == comboCellEditor){
			// Moves keyboard focus off the name combo box before the base class finishes the edit.
			nameComboBox.transferFocus();
		}
		super.editingStopped(e);
	}
	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		if(column != 0){
			return super.getCellEditor(row, column);
		}
		// Kafka-type parameters pick their name from a fixed list
		String type = (String)getModel().getValueAt(row,1);
		if(KafkaParameterType.KAFKA.getName().equals(type)){
			return comboCellEditor;
		}
		return super.getCellEditor(row, column);
	}
}
