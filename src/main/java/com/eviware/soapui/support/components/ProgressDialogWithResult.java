package com.eviware.soapui.support.components;

/**
 * A progress dialog that keeps what its worker's construct returned.
 */
public class ProgressDialogWithResult extends ProgressDialog {

    public ProgressDialogWithResult(String title, String label, int length, String initialValue) {
        super(title, label, length, initialValue, false);
    }

    /**
     * The value returned by the last worker run, or null before one has finished.
     */
    public Object getResult() {
        return getWorkerResult();
    }
}
