package com.eviware.soapui.model;

public interface PanelBuilder
{
}
