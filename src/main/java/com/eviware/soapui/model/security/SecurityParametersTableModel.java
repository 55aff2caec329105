package com.eviware.soapui.model.security;

public class SecurityParametersTableModel
{
}
