package com.eviware.soapui.model.util;

public class ModelItemIconFactoryPro
{
}
