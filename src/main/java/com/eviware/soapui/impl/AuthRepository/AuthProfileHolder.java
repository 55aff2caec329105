package com.eviware.soapui.impl.AuthRepository; public interface AuthProfileHolder {}
