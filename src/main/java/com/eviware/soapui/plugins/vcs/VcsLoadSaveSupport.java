package com.eviware.soapui.plugins.vcs;

/**
 * Tells whether a project is being updated from its repository (reloaded after a pull, a clone or
 * a branch switch) or shared to a repository, so that saving and the Git panel leave it alone
 * meanwhile. Starts and stops may nest.
 */
public final class VcsLoadSaveSupport {
    private static int updatesInProgress;
    private static int sharesInProgress;

    private VcsLoadSaveSupport() {
    }

    public static synchronized void startUpdateProject() {
        updatesInProgress++;
    }

    public static synchronized void stopUpdateProject() {
        updatesInProgress = Math.max(0, updatesInProgress - 1);
    }

    public static synchronized boolean isUpdateProjectInProgress() {
        return updatesInProgress > 0;
    }

    /**
     * Called by the version control integration around sharing a project to a repository.
     */
    public static synchronized void startShareProject() {
        sharesInProgress++;
    }

    public static synchronized void stopShareProject() {
        sharesInProgress = Math.max(0, sharesInProgress - 1);
    }

    public static synchronized boolean isShareProjectInProgress() {
        return sharesInProgress > 0;
    }
}
