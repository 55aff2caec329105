package com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata;

import com.eviware.soapui.assertion.datametadata.DataAndMetadataOperator;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.CheckBoxCellPanel;

/**
 * Renders the case-sensitivity cell: the check box is only shown for rows whose operator compares
 * text, as only those can ignore case.
 */
class CaseSensitiveCellPanel extends CheckBoxCellPanel
{
	private DataAndMetadataOperator operator;

	public void setOperator( DataAndMetadataOperator operator )
	{
		this.operator = operator;
	}

	@Override
	public void updatePanel( Object value, boolean isSelected )
	{
		super.updatePanel( value, isSelected );
		getCheckBox().setVisible( operator != null && DataAndMetadataOperator.isCaseSensitiveSupported( operator ) );
	}
}
