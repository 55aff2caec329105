package com.eviware.soapui.model.project;

/**
 * How saving a project went.
 */
public enum SaveStatus
{
	SUCCESS, FAILED, CANCELLED
}
