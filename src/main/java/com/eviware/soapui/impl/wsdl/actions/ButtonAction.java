package com.eviware.soapui.impl.wsdl.actions;

/**
 * Marks what a dialog button does: dialog actions carry a TYPE under the "buttonActionName"
 * value, by which the button bar styles the OK button as the primary one.
 */
public interface ButtonAction
{
	enum TYPE
	{
		OK, CANCEL
	}
}
