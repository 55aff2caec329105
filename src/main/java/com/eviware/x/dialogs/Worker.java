package com.eviware.x.dialogs;

/**
 * A job run behind a progress dialog: construct runs off the event thread, finished runs when it
 * has returned.
 */
public interface Worker {

    Object construct(XProgressMonitor monitor);

    void finished();

    /**
     * Called when the user cancels; returns true when the job stopped, so the dialog may close.
     */
    boolean onCancel();

    /**
     * A worker with nothing to do when finished and that cannot be cancelled.
     */
    abstract class WorkerAdapter implements Worker {

        public void finished() {
        }

        public boolean onCancel() {
            return false;
        }
    }
}
