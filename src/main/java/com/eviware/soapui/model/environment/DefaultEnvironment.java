package com.eviware.soapui.model.environment;

public class DefaultEnvironment
{
}
