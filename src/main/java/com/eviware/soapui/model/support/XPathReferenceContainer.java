package com.eviware.soapui.model.support;

/**
 * Something whose settings hold paths into property values.
 */
public interface XPathReferenceContainer
{
	XPathReference[] getXPathReferences();
}
