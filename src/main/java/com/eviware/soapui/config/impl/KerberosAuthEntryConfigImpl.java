/*
 * Declares no members of its own: the Kerberos auth entry reuses every accessor of the basic auth
 * entry superclass under its own schema type.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.KerberosAuthEntryConfig;

import org.apache.xmlbeans.SchemaType;

/**
 * An XML KerberosAuthEntryConfig.
 *
 * This is a complex type.
 */
public class KerberosAuthEntryConfigImpl extends BasicAuthEntryConfigImpl implements KerberosAuthEntryConfig {
	private static final long serialVersionUID = 1L;

	public KerberosAuthEntryConfigImpl(SchemaType sType) {
		super(sType);
	}
}
