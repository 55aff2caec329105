package com.eviware.soapui.model.environment;

public interface Property
{
}
