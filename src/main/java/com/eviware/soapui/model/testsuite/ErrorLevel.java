package com.eviware.soapui.model.testsuite;

/**
 * How bad an assertion error is.
 */
public enum ErrorLevel
{
	ERROR, WARNING
}
