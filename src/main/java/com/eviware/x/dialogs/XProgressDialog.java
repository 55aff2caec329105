package com.eviware.x.dialogs;

/**
 * A modal progress dialog that runs a Worker and closes when it is done.
 */
public interface XProgressDialog {

    /**
     * Runs the worker while the dialog shows, and returns when the worker has finished. An
     * exception thrown by the worker is passed on.
     */
    void run(Worker worker) throws Exception;

    void setVisible(boolean visible);

    void setProgress(int value, String string);

    void setDeterminate();

    void setIndeterminate();
}
