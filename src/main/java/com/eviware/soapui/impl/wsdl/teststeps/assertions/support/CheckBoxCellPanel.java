package com.eviware.soapui.impl.wsdl.teststeps.assertions.support;

/**
 * Renders a check box cell of the data and metadata trees: the cell panel showing the ticked
 * state of the row's value.
 */
public class CheckBoxCellPanel extends SelectElementCell
{
	/**
	 * Shows the value of the cell (a Boolean; anything else is unticked).
	 */
	public void updatePanel( Object value, boolean isSelected )
	{
		setSelected( Boolean.TRUE.equals( value ) );
		getCheckBox().setEnabled( true );
		getCheckBox().setVisible( true );
	}
}
