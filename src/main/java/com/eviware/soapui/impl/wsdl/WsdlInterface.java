package com.eviware.soapui.impl.wsdl;
public class WsdlInterface {}
