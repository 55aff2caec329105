package com.eviware.soapui.service.enums;

/**
 * The placeholders of a JDBC driver's connection string template, such as
 * {@code jdbc:mysql://<HOST>:<PORT:3306>/<DB>}. A placeholder is '<', its name, an optional
 * ':' and default value, and '>'. The START forms are the text a placeholder begins with, so
 * they match it with or without a default; PORT_TEMPLATE_WHOLE is the whole port part of a
 * template whose port has no default, colon included, so that it can be dropped.
 */
public enum DatabaseConnectionTemplateProperty
{
	HOST_TEMPLATE_START( "<HOST" ),
	PORT_TEMPLATE_START( "<PORT" ),
	PORT_TEMPLATE_WHOLE( ":<PORT>" ),
	USERNAME_TEMPLATE_START( "<USER" ),
	PASSWORD_TEMPLATE_START( "<PASSWORD" ),
	DB_TEMPLATE_START( "<DB" ),
	SID_TEMPLATE_START( "<SID" ),
	SERVER_NAME_TEMPLATE_START( "<SERVER_NAME" ),
	ODBC_DSN_NAME_TEMPLATE_START( "<ODBC_DSN_NAME" );

	private final String template;

	DatabaseConnectionTemplateProperty( String template )
	{
		this.template = template;
	}

	public String getTemplate()
	{
		return template;
	}

	/**
	 * True when this is a START form, which stands for a placeholder up to its closing '>'.
	 */
	public boolean isStart()
	{
		return !template.endsWith( ">" );
	}
}
