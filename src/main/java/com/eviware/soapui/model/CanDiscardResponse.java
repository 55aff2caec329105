package com.eviware.soapui.model;

public interface CanDiscardResponse
{
}
