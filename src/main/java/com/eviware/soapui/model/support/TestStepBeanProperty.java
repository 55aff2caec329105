package com.eviware.soapui.model.support;

public class TestStepBeanProperty
{
}
