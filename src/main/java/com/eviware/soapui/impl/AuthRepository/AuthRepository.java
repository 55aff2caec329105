package com.eviware.soapui.impl.AuthRepository;
public class AuthRepository {
	public AuthRepository( com.eviware.soapui.impl.wsdl.WsdlProject p, com.eviware.soapui.config.AuthRepositoryConfig c ) {}
}
