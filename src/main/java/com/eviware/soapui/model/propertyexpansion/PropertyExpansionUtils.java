package com.eviware.soapui.model.propertyexpansion;

public class PropertyExpansionUtils
{
}
