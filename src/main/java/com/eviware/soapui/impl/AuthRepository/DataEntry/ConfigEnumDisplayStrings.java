package com.eviware.soapui.impl.AuthRepository.DataEntry; public class ConfigEnumDisplayStrings {}
