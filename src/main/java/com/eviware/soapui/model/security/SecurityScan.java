package com.eviware.soapui.model.security;

public interface SecurityScan
{
}
