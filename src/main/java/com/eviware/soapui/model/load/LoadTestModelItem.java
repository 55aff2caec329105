package com.eviware.soapui.model.load;

public class LoadTestModelItem
{
}
