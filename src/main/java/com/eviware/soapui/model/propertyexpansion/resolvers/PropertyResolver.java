package com.eviware.soapui.model.propertyexpansion.resolvers;

public interface PropertyResolver
{
}
