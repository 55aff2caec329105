package com.welvitro.ready.core;

/**
 * A command-line runner as seen by the rest of the program: the secrets it was given, so that
 * they can be kept out of logs and reports.
 */
public interface CmdLineRunner {

    String getProjectPassword();

    String getSoapUISettingsPassword();

    String getSlmAccessKeyFromCommandLine();
}
