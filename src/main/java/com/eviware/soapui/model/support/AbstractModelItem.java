package com.eviware.soapui.model.support;

public abstract class AbstractModelItem
{
}
