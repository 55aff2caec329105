/*
 * Holds the Kafka metadata rows behind the metadata table and applies their naming rules whenever
 * a cell is edited. When built with a publisher step, it takes that step's producer parameters as
 * its rows. On each table change it reloads them and copies them into the step's data property as
 * metadata. setValueAt edits a copy of the row and returns if nothing differs. It refuses a name
 * and type pair that another row already has, and only then writes the copy back and fires a cell
 * update.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters;

import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaCommonStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaMetadataParameter;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaParameterType;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaPublisherStep;
import com.eviware.soapui.impl.multiconfiguration.panels.parameters.BaseMetadataTableModel;
import com.eviware.soapui.impl.multiconfiguration.panels.parameters.BaseParamsTableColumns;
import com.eviware.soapui.support.UISupport;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class KafkaMetadataTableModel extends BaseMetadataTableModel<KafkaMetadataParameter> {

	private static final String KEY_NAME = "Key";
	private static final String PARTITION_NAME = "Partition";

	public KafkaMetadataTableModel(List<KafkaMetadataParameter> metaDataParameters, boolean isEditable) {
		this(metaDataParameters, null, isEditable);
	}
	public KafkaMetadataTableModel(List<KafkaMetadataParameter> metaDataParameters, KafkaCommonStep kafkaPublisherStep, boolean isEditable) {
		super(metaDataParameters, isEditable);
		// Only a KafkaPublisherStep links the model to a step; null or any other step leaves the
		// list passed to the constructor in place.
		if (kafkaPublisherStep instanceof KafkaPublisherStep) {
			KafkaPublisherStep publisherStep = (KafkaPublisherStep)kafkaPublisherStep;
			setMetaDataParameters( publisherStep.getProducerParameters() );
			// Every fireTableCellUpdated from setValueAt reaches this listener, so each accepted
			// edit is written back to the step's metadata.
			addTableModelListener( l -> {
				setMetaDataParameters(publisherStep.getProducerParameters());
				publisherStep.getDataProperty().setMetadata(publisherStep.getProducerParameters());
			});
		}
	}
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		final BaseParamsTableColumns column = BaseParamsTableColumns.of(columnIndex);
		KafkaMetadataParameter param = metadataParameters.get(rowIndex);
		switch (column) {
			case NAME:
				return param.getName();
			case TYPE:
				return param.getType().getName();
			case VALUE:
			default:
				return param.getValue();
		}
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		final BaseParamsTableColumns column = BaseParamsTableColumns.of(columnIndex);
		KafkaMetadataParameter param = metadataParameters.get(rowIndex);
		// Edits go to a copy first, so the original row is unchanged in the list while it is
		// compared against the others.
		KafkaMetadataParameter editedParam = new KafkaMetadataParameter(param.getName(), param.getType(),
				param.getValue());
		boolean isValueChanged = false;

		switch (column) {
			case NAME:
				editedParam.setName((String) value);
				break;
			case TYPE:
				// Header is given as the default argument when the edited type name is resolved.
				editedParam.setType(KafkaParameterType.get((String) value,KafkaParameterType.HEADER));
				if(!editedParam.getType().equals(KafkaParameterType.KAFKA)){
					break;
				}
				// keep the current name only if it is a valid, not yet used Kafka name; otherwise take the first free one
				String currentName = param.getName();
				boolean validName = Arrays.stream(getNameValidValuesForKafkaType()).filter(name -> name
						.equals(currentName)).findFirst().isPresent();
				boolean hasType = metadataParameters.stream().anyMatch(metadataParameter -> StringUtils
						.equals(metadataParameter.getName(),currentName)&&metadataParameter
						.getType()== KafkaParameterType.KAFKA);

				if(!StringUtils.isBlank(currentName)&& validName && !hasType){
					break;
				}
				// Example: with rows Key (Kafka) and foo (Header), switching foo to Kafka finds
				// foo invalid, the unused names are [Partition], and the row becomes Partition. If
				// Key and Partition are both taken, the list is empty and the current name stays.
				List<String> unusedNames = getUnusedNames(KafkaParameterType.KAFKA,getNameValidValuesForKafkaType());
				if(!unusedNames.isEmpty()){
					editedParam.setName(unusedNames.get(0));
				}
				break;
			case VALUE:
			default:
				isValueChanged = true;
				editedParam.setValue((String) value);
				break;
		}

		// Unchanged name and type means there is nothing to do. Value edits skip this exit and are
		// always written, even when the text is the same.
		if (StringUtils.equals(param.getName(), editedParam.getName()) && param.getType() == editedParam.getType()
				&& !isValueChanged) {
			return;
		}

		// The edited row still holds its old name and type, so a match here is another row. Value
		// edits never count as duplicates.
		final boolean isExistParamWithSameName = metadataParameters.stream()
				.anyMatch(metadataParameter -> StringUtils.equals(metadataParameter.getName(),
						editedParam.getName()) && metadataParameter.getType() == editedParam.getType())
				&& !isValueChanged;

		if (isExistParamWithSameName) {
			UISupport.showErrorMessage("Unable to edit the parameter. The parameter name already exists.");
			return;
		}

		param.setName(editedParam.getName());
		param.setType(editedParam.getType());
		param.setValue(editedParam.getValue());
		fireTableCellUpdated(rowIndex, columnIndex);
	}

	@Override
	public void addDefaultTableParameter() {
		// New rows start as Header with no value, so they fall outside the Kafka name limit.
		addMetadataParameter(new KafkaMetadataParameter(getUniqueParamName(), KafkaParameterType.HEADER, null));
	}

	public String[] getNameValidValuesForKafkaType() {
		return new String[] { KEY_NAME, PARTITION_NAME };
	}
	/**
	 * Returns the valid names not yet used by rows of the given type, in array order, so Key is
	 * offered before Partition.
	 */
	private List<String> getUnusedNames(KafkaParameterType paramType, String[] validNamesForKafkaType) {
		List<String>listOfUsedNames = getMetadataParameters().stream().filter(metadata->metadata.getType()==paramType).map(metadata->metadata.getName()).collect(Collectors.toList());
		return Arrays.stream(validNamesForKafkaType).filter(validValue-> !listOfUsedNames.contains(validValue)).collect(Collectors.toList());
	}
}
