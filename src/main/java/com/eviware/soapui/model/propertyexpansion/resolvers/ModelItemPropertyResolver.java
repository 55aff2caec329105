package com.eviware.soapui.model.propertyexpansion.resolvers;

public class ModelItemPropertyResolver
{
}
