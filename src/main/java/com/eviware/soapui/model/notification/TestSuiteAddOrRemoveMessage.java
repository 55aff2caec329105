package com.eviware.soapui.model.notification;

public class TestSuiteAddOrRemoveMessage
{
}
