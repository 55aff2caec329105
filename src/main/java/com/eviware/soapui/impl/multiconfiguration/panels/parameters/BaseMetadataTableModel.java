/*
 * Backs a metadata table with a list of parameter objects instead of DefaultTableModel's own row
 * vectors. The row count comes from the list, and columns are added once at construction. Every
 * cell is editable or none is, depending on a single flag. getMetadataParameters hides entries
 * with blank names, and getUniqueParamName builds a "Parameter"-based name that clashes with none
 * of the visible ones. Subclasses decide how a default row is added.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.parameters;

import com.eviware.soapui.impl.multiconfiguration.BaseMetadataParameter;
import com.eviware.soapui.support.ModelItemNamer;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseMetadataTableModel<T extends BaseMetadataParameter> extends
		DefaultTableModel {

	protected static final String EQUALS_METADATA_PARAMETERS_ERROR = "Unable to edit the parameter. The parameter name already exists.";
	private static final String DEFAULT_PARAMETER_NAME = "Parameter";
	protected List<T> metadataParameters;
	protected boolean isEditable;

	public BaseMetadataTableModel(List<T> metadataParameters,
			boolean isEditable) {
		super();
		// A null list becomes a new ArrayList. A list that is passed in is kept as is, so later
		// add and remove calls change the caller's list.
		this.metadataParameters = metadataParameters == null ? new ArrayList<>() : metadataParameters;
		// isEditable is assigned before initColumns because RestMetadataTableModel's override
		// reads it to choose its columns.
		this.isEditable = isEditable;
		initColumns();
	}

	public void setMetaDataParameters(List<T> metaDataParameters) {
		// Replaces the list reference without firing any table event.
		this.metadataParameters = metaDataParameters;
	}

	public void addMetadataParameter(T metadataParameter) {
		// A null parameter is ignored. A parameter already in the list (by equals) is not added
		// twice, but listeners are still told the data changed.
		if(metadataParameter == null) return;
		if(!metadataParameters.contains(metadataParameter)) {
			metadataParameters.add(metadataParameter);
		}
		fireTableDataChanged();
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return BaseParamsTableColumns.of(columnIndex).getClazz();
	}
	
	@Override
	public String getColumnName(int column) {
		return BaseParamsTableColumns.of(column).getName();
	}

	@Override
	public int getRowCount() {
		// The null check covers calls made while DefaultTableModel's constructor runs, before the
		// field is assigned, and a null passed to setMetaDataParameters.
		return metadataParameters == null ? 0 : metadataParameters.size();
	}

	protected void initColumns() {
		for (BaseParamsTableColumns column : BaseParamsTableColumns.values()) {
			addColumn(column.getName());
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Row and column are ignored, so editability is all or nothing.
		return isEditable;
	}

	public boolean isEditable() {
		return isEditable;
	}

	@Override
	public void removeRow(int row) {
		// Removes the row from the parameter list, not from DefaultTableModel's internal vectors.
		metadataParameters.remove(row);
		fireTableRowsDeleted(row, row);
	}

	@Nonnull
	public List<T> getMetadataParameters() {
		// Returns a new filtered list, so changes to it do not reach the model.
		return metadataParameters.stream().filter(metadataParam -> StringUtils.isNotBlank(metadataParam.getName()))
				.collect(Collectors.toList());
	}

	public String getUniqueParamName() {
		// Only non-blank names count as taken. A numeric suffix is added only when "Parameter" is
		// already used.
		return ModelItemNamer.createName(DEFAULT_PARAMETER_NAME,
				getMetadataParameters().stream()
						.map(BaseMetadataParameter::getName)
						.collect(Collectors.toList()),
				ModelItemNamer.NumberSuffixStrategy.SUFFIX_WHEN_CONFLICT_FOUND);
	}

	public abstract void addDefaultTableParameter();

}
