package com.eviware.soapui.impl.AuthRepository; public class AuthEntryType {}
