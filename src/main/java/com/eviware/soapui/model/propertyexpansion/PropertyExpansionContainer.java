package com.eviware.soapui.model.propertyexpansion;

/**
 * Something whose settings hold property expressions.
 */
public interface PropertyExpansionContainer
{
	PropertyExpansion[] getPropertyExpansions();
}
