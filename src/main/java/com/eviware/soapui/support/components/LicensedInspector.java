package com.eviware.soapui.support.components;

/**
 * An inspector that needs a licence; its title offers a trial when one can be started.
 */
public interface LicensedInspector extends Inspector {

    /**
     * Starts the trial of the licence this inspector needs.
     */
    Runnable getStartTrialTask();

    boolean isTrialAllowed();
}
