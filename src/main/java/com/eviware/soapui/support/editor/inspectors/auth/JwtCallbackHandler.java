/*
 * Hands the JWT configuration's keystore key password to WSS4J when WSS4J asks for a password
 * through callbacks.
 */
package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.config.JwtConfigurationConfig;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.apache.wss4j.common.ext.WSPasswordCallback;

class JwtCallbackHandler implements CallbackHandler
{
	private JwtConfigurationConfig config;

	JwtCallbackHandler( JwtConfigurationConfig config )
	{
		this.config = config;
	}

	public void handle( Callback[] callbacks ) throws IOException, UnsupportedCallbackException
	{
		for( Callback callback : callbacks )
		{
			// Callbacks of any other type are ignored; nothing here raises
			// UnsupportedCallbackException.
			if( callback instanceof WSPasswordCallback )
			{
				WSPasswordCallback passwordCallback = ( WSPasswordCallback )callback;
				// Every password callback gets the same key password, whatever identifier it
				// names.
				passwordCallback.setPassword( config.getKeystoreKeyPassword() );
			}
		}
	}
}
