/*
 * The REST version of the table model keeps its rows in step with a RestMetadataParametersHolder.
 * Adding, removing and editing rows are forwarded to the holder. An edit is first applied to a
 * copy, then compared with the current row and checked against every row for a name/type/encoding
 * clash. Only then is it copied back and reported. The list constructor leaves the holder null,
 * but addDefaultTableParameter, removeRow and most paths of setValueAt call it, so they need the
 * holder constructor.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.rest;

import com.eviware.soapui.impl.multiconfiguration.panels.parameters.BaseMetadataTableModel;
import com.eviware.soapui.impl.multiconfiguration.panels.parameters.BaseParamsTableColumns;
import com.eviware.soapui.impl.multiconfiguration.panels.parameters.RestParamsTableColumns;
import com.eviware.soapui.impl.multiconfiguration.rest.RestMetadataParameter;
import com.eviware.soapui.impl.multiconfiguration.rest.RestMetadataParametersHolder;
import com.eviware.soapui.impl.multiconfiguration.rest.RestParameterType;
import com.eviware.soapui.support.UISupport;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;

public class RestMetadataTableModel extends BaseMetadataTableModel<RestMetadataParameter> {

    private RestMetadataParametersHolder parametersHolder;

    public static final RestParameterType DEFAULT_PARAMETER_TYPE = RestParameterType.QUERY;

    public RestMetadataTableModel(List<RestMetadataParameter> metadataParameters, boolean isEditable) {
        super(metadataParameters, isEditable);
    }

    public RestMetadataTableModel(RestMetadataParametersHolder parametersHolder, boolean isEditable) {
        // Passing null makes the base class create an empty ArrayList, which the holder's
        // parameters are then added to.
        super(null, isEditable);
        this.parametersHolder = parametersHolder;
        addParameters(parametersHolder.getParameters());
    }

    private void addParameters(List<RestMetadataParameter> parameters){
        metadataParameters.addAll(parameters);
    }

    @Override
    protected void initColumns() {
        // The editable layout uses RestParamsTableColumns. The read-only layout uses the base
        // column set.
        if(isEditable) {
            for (RestParamsTableColumns column : RestParamsTableColumns.values()) {
                addColumn(column.getName());
            }
        }else {
            for (BaseParamsTableColumns column : BaseParamsTableColumns.values()) {
                addColumn(column.getName());
            }
        }
    }

    @Override
    public String getColumnName(int column) {
        // Names always come from RestParamsTableColumns, whichever set initColumns used.
        return RestParamsTableColumns.of(column).getName();
    }

    @Override
    public void setMetaDataParameters(List<RestMetadataParameter> metaDataParameters) {
        // Clears and refills the existing list instead of swapping the reference. The argument
        // must not be that same list, such as the result of getMetadataParameters, or the clear
        // would leave both empty.
        metadataParameters.clear();
        metadataParameters.addAll(metaDataParameters);
        fireTableDataChanged();
    }

    @Override
    @Nonnull
    public List<RestMetadataParameter> getMetadataParameters() {
        // Unlike the base version, this returns the live, unfiltered list, blank names included.
        return metadataParameters;
    }

    @Override
    public void addDefaultTableParameter() {
        // The unique name is computed before the row is added, and the same name is passed to the
        // holder. The new row is QUERY type with an empty value and encoding enabled.
        String defaultUniqueMetaDataParamName = getUniqueParamName();
        addMetadataParameter(new RestMetadataParameter(defaultUniqueMetaDataParamName, DEFAULT_PARAMETER_TYPE, "", false));
        parametersHolder.addNewParameter(defaultUniqueMetaDataParamName, DEFAULT_PARAMETER_TYPE);
    }

    @Override
    public void removeRow(int row) {
        // The holder finds the parameter by its name. The table is then told the row is gone.
        parametersHolder.removeParameter(metadataParameters.get(row).getName());
        fireTableRowsDeleted(row, row);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // When the model is editable, every column except ENCODED accepts edits.
        if (isEditable
                && column != RestParamsTableColumns.ENCODED.getIndex()) {
            return true;
        }
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        RestParamsTableColumns columnIdx = RestParamsTableColumns.of(columnIndex);
        RestMetadataParameter metadataParameter = metadataParameters.get(rowIndex);
        switch (columnIdx) {
            case NAME:
                return metadataParameter.getName();
            case TYPE:
                return metadataParameter.getType().getApiConnectionName();
            case ENCODED:
                // Shows the inverse of encodingDisabled, so a true cell means encoding is on.
                return !metadataParameter.isEncodingDisabled();
            default:
                // Any other column shows the parameter's value.
                return metadataParameter.getValue();
        }
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        RestParamsTableColumns columnIdx = RestParamsTableColumns.of(columnIndex);
        RestMetadataParameter metaDataParam = metadataParameters.get(rowIndex);
        boolean hasValueChanged = false;
        // Works on a copy so the real row stays untouched until the checks below pass.
        RestMetadataParameter newMetadataParam = new RestMetadataParameter(metaDataParam.getName(),
                metaDataParam.getType(), metaDataParam.getValue(), metaDataParam.isEncodingDisabled());
        switch (columnIdx) {
            case NAME:
                newMetadataParam.setName((String) value);
                break;
            case TYPE:
                // An unrecognised type name falls back to QUERY.
                newMetadataParam.setType(RestParameterType.getFromApiConnectionName( (String) value, DEFAULT_PARAMETER_TYPE));
                break;
            case ENCODED:
                RestParameterType paramType = newMetadataParam.getType();
                // Encoding option should only be available for query, matrix and template parameter types
                boolean isQueryMatrixTemplateType =
                        paramType == RestParameterType.QUERY
                                || paramType == RestParameterType.MATRIX
                                || paramType == RestParameterType.TEMPLATE;
                if (isQueryMatrixTemplateType) {
                    // Flips the flag rather than reading the incoming value. For other types the
                    // copy stays identical and the method returns below.
                    newMetadataParam.setEncodingDisabled(!newMetadataParam.isEncodingDisabled());
                }
                break;
            default:
                newMetadataParam.setValue((String) value);
                // Value edits skip both checks below, because those compare only name, type and
                // encoding.
                hasValueChanged = true;
                break;
        }
        // For example, renaming "id" to "id" leaves the copy identical, so nothing is fired and
        // the holder is not called.
        if (isIdenticalParameter(metaDataParam, newMetadataParam) && !hasValueChanged) {
            return;
        }

        // The edited row cannot match itself here, since it now differs in name, type or encoding.
        // With rows (a, QUERY) and (b, QUERY), renaming b to a matches row 0 and shows the error.
        if (parameterExists(newMetadataParam) && !hasValueChanged) {
            UISupport.showErrorMessage(EQUALS_METADATA_PARAMETERS_ERROR);
            return;
        }

        // Must run before the fields are copied back, because it compares the old row with the new
        // one.
        notifyParameterChange(metaDataParam, newMetadataParam);
        metaDataParam.setName(newMetadataParam.getName());
        metaDataParam.setType(newMetadataParam.getType());
        metaDataParam.setValue(newMetadataParam.getValue());
        metaDataParam.setEncodingDisabled(newMetadataParam.isEncodingDisabled());
        fireTableDataChanged();
        fireTableCellUpdated(rowIndex, columnIndex);
        // The holder receives the whole list after the row has been updated.
        parametersHolder.fireParametersUpdated(metadataParameters);
    }

    /**
     * Reports at most one change, checking name, then value, then type, then encoding. A single
     * setValueAt call changes only one of these.
     */
    private void notifyParameterChange(RestMetadataParameter metaDataParam, RestMetadataParameter newMetadataParam) {
        String metaDataParamName = metaDataParam.getName();
        String newMetadataParamName = newMetadataParam.getName();
        String metaDataParamValue = metaDataParam.getValue();
        String newMetadataValue = newMetadataParam.getValue();
        RestParameterType type = metaDataParam.getType();
        RestParameterType newMetadataParamType = newMetadataParam.getType();
        boolean metaDataParamIsEncoded = metaDataParam.isEncodingDisabled();
        boolean newMetadataParamIsEncoded = newMetadataParam.isEncodingDisabled();
        if (!metaDataParamName.equals(newMetadataParamName)) {
            parametersHolder.renameProperty(metaDataParamName, newMetadataParamName);
        } else if (!metaDataParamValue.equals(newMetadataValue)) {
            parametersHolder.changePropertyValue(metaDataParamName, newMetadataValue);
        } else if (type != newMetadataParamType) {
            parametersHolder.changeStyle(metaDataParamName, newMetadataParamType);
        } else if (metaDataParamIsEncoded != newMetadataParamIsEncoded) {
            // The flag passed on is the encoding-disabled value.
            parametersHolder.changeEncodingDisabled(metaDataParamName, newMetadataParamIsEncoded);
        }
    }

    /**
     * The value is deliberately not compared, so value-only edits count as identical here.
     */
    private boolean isIdenticalParameter(RestMetadataParameter metaDataParam, RestMetadataParameter newMetadataParam) {
        return StringUtils.equals(metaDataParam.getName(), newMetadataParam.getName())
                && metaDataParam.getType() == newMetadataParam.getType()
                && metaDataParam.isEncodingDisabled() == newMetadataParam.isEncodingDisabled();
    }

    private boolean parameterExists(RestMetadataParameter newMetadataParam) {
        return metadataParameters.stream().anyMatch(parameter -> {
            return StringUtils.equals(parameter.getName(), newMetadataParam.getName())
                    && parameter.getType() == newMetadataParam.getType()
                    && parameter.isEncodingDisabled() == newMetadataParam.isEncodingDisabled();
        });
    }
}
