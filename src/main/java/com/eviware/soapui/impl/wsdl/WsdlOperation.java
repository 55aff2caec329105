package com.eviware.soapui.impl.wsdl;
public class WsdlOperation {}
