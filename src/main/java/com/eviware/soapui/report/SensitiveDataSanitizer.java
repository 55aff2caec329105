/*
 * Masks secret values in a command line before it is reported: the project password after -x, the
 * settings password after -v, and the access key after any of its three option spellings. The
 * secrets are taken from the current command-line runner, and each one is replaced only where it
 * follows its option.
 */
package com.eviware.soapui.report;

import com.eviware.soapui.support.StringUtils;
import com.welvitro.ready.core.CmdLineRunner;
import com.welvitro.ready.core.RuntimeEnvironment;

import java.util.List;
import java.util.regex.Pattern;

public class SensitiveDataSanitizer {

    protected static final String PROJECT_PASSWORD_OPTION = "-x";
    protected static final String SETTINGS_PASSWORD_OPTION = "-v";
    protected static final List<String> ACCESS_KEY_OPTIONS = List.of("-K", "-accessKey", "--accessKey");

    private SensitiveDataSanitizer() {
    }

    public static String getCommandWithHiddenSensitiveData(String command) {
        command = maskPasswords(command);
        command = maskSlmValues(command);
        return command;
    }

    protected static String maskPasswords(String command) {
        CmdLineRunner runner = RuntimeEnvironment.getCmdLineRunner();

        String projectPassword = runner.getProjectPassword();
        command = hideSensitiveData(command, projectPassword, PROJECT_PASSWORD_OPTION);

        String settingsPassword = runner.getSoapUISettingsPassword();
        command = hideSensitiveData(command, settingsPassword, SETTINGS_PASSWORD_OPTION);
        return command;
    }

    protected static String maskSlmValues(String command) {
        CmdLineRunner runner = RuntimeEnvironment.getCmdLineRunner();

        for (String option : ACCESS_KEY_OPTIONS) {
            command = hideSensitiveData(command, runner.getSlmAccessKeyFromCommandLine(), option);
        }
        return command;
    }

    protected static String hideSensitiveData(String command, String sensitiveData, String option) {
        // A secret with no content leaves the command unchanged.
        if (StringUtils.hasContent(sensitiveData)) {
            // Matches whitespace, the option, any spaces or equals signs, and then the literal
            // secret; for example, "run -x secret" with password "secret" becomes "run
            // -x**************".
            String regexForOptionAndValue = "\\s+" + Pattern.quote(option) + "[\\s =]*" + Pattern.quote(sensitiveData);
            String hiddenValue = " " + option + "**************";
            command = command.replaceAll(regexForOptionAndValue, hiddenValue);
        }
        return command;
    }
}
