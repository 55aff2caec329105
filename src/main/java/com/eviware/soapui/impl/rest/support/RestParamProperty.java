package com.eviware.soapui.impl.rest.support;

import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder.ParameterStyle;
import com.eviware.soapui.model.testsuite.RenameableTestProperty;

/**
 * One parameter of a REST resource, method or request, with where it goes and how it is
 * described.
 */
public interface RestParamProperty extends RenameableTestProperty
{
	ParameterStyle getStyle();

	void setStyle( ParameterStyle style );

	boolean getRequired();

	void setRequired( boolean required );

	void setDescription( String description );

	void setDefaultValue( String defaultValue );

	String[] getOptions();

	boolean isDisableUrlEncoding();

	void setDisableUrlEncoding( boolean disableUrlEncoding );
}
