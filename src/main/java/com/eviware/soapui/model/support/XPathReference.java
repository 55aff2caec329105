package com.eviware.soapui.model.support;

public interface XPathReference
{
}
