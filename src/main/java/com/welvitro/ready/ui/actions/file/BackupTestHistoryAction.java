/*
 * A workspace action that saves the test-history database to a zip file the user picks. It offers
 * a default file name in the user's home folder. The backup itself runs inside an indeterminate
 * progress dialog, and the result is shown as an info or error message.
 */
package com.welvitro.ready.ui.actions.file;

import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.components.ProgressDialog;
import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressMonitor;
import com.google.inject.Inject;
import com.welvitro.ready.db.DatabaseBackupAndRestore;

import java.io.File;
import java.util.Date;

@ActionConfiguration(targetType = Workspace.class)
public class BackupTestHistoryAction extends AbstractSoapUIAction<Workspace> {
    /**
     * Injected; does the actual backup into the chosen file.
     */
    private DatabaseBackupAndRestore databaseBackupAndRestore;

    @Inject
    public BackupTestHistoryAction(DatabaseBackupAndRestore databaseBackupAndRestore) {
        super("BackupTestHistoryAction", "Backup Test History", "Backup test history");
        this.databaseBackupAndRestore = databaseBackupAndRestore;
    }

    /**
     * External entrypoint for back up test history
     */
    public void externalPerform() {
        // perform does not use the target or param, so passing null is fine.
        this.perform(null, null);
    }

    @Override
    public void perform(Workspace target, Object param) {
        // %tF formats the current date as year-month-day, so each day's backup gets a distinct
        // default name.
        File initialFile = new File(System.getProperty("user.home") + File.separator + String.format("ready-api-test-history_%tF.zip", new Date()));
        final File selectedFile = UISupport.getFileDialogs()
                .saveAs(this, "Select Filename", ".zip", "Compressed backup (*.zip)", initialFile);
        // A null result means the save dialog was cancelled, so nothing is backed up.
        if (selectedFile == null) {
            return;
        }

        ProgressDialog progressDialog = new ProgressDialog("Test History Backup", "Please wait, this may take several minutes..", 0, "", false);
        progressDialog.setIndeterminate();
        progressDialog.run(new Worker.WorkerAdapter() {

            @Override
            public Object construct(XProgressMonitor monitor) {
                // Every exception is caught and shown as an error message with its text, so a
                // failure never reaches the progress dialog.
                try {
                    databaseBackupAndRestore.backup(selectedFile);
                    UISupport.showInfoMessage("Test History backed up successfully", "Backup Complete");
                } catch (Exception e) {
                    UISupport.showErrorMessage("Test History backup failed: " + e.getMessage());
                }
                return null;
            }
        });
    }
}
