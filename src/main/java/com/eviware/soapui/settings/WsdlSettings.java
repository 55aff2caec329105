package com.eviware.soapui.settings;

import com.eviware.soapui.settings.Setting.SettingType;

/**
 * Keys of the WSDL and project file settings.
 */
public interface WsdlSettings
{
	@Setting( name = "Pretty print project files", description = "Pretty print project files when saving", type = SettingType.BOOLEAN )
	String PRETTY_PRINT_PROJECT_FILES = WsdlSettings.class.getSimpleName() + "@pretty-print-project-files";
}
