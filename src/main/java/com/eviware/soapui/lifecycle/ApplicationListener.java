package com.eviware.soapui.lifecycle;

/**
 * Told when the application has started and when it shuts down. Implementations are registered
 * with the listener registry (by a plugin or the listeners file); the calls come on pool threads
 * and are given a few seconds each.
 */
public interface ApplicationListener {
    void applicationStarted();

    void applicationShutdown();
}
