package com.eviware.soapui.impl.AuthRepository; public interface AuthRepositoryListener {}
