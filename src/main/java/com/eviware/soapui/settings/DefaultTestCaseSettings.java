/*
 * Holds the key "DefaultTestCaseSettings@discard_pass_results_within_loop", a boolean default for
 * new test cases, with its label for the preferences page.
 */
package com.eviware.soapui.settings;

import com.eviware.soapui.settings.Setting.SettingType;

/**
 * Keys of the defaults for new test cases.
 */
public interface DefaultTestCaseSettings
{
	@Setting( name = "Discard OK results within loops", description = "Drop passed results of steps that run in a loop", type = SettingType.BOOLEAN )
	String DISCARD_PASS_RESULTS_WITHIN_LOOP = DefaultTestCaseSettings.class.getSimpleName() + "@discard_pass_results_within_loop";
}
