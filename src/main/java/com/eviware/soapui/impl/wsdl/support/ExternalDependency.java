package com.eviware.soapui.impl.wsdl.support;

/**
 * A file or folder outside the project file that a model item refers to, such as a data source
 * file. Exporting a project copies it and points the model item at the copy.
 */
public interface ExternalDependency
{
	enum Type
	{
		FILE, FOLDER
	}

	Type getType();

	String getPath();

	void updatePath( String path );
}
