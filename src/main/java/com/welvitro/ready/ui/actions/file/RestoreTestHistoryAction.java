/*
 * Restores the test history database from a .zip backup that the user picks, starting the file
 * dialog in the user's home directory. Cancelling the dialog ends the action with no other effect.
 * The restore runs inside an indeterminate progress dialog. On success it posts a restored message
 * on the event bus and shows a confirmation. Any exception is reported in an error box that
 * carries the exception's message.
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
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.db.DatabaseBackupAndRestore;
import com.welvitro.ready.messages.TestHistoryDatabaseRestoredMessage;

import java.io.File;

@ActionConfiguration(targetType = Workspace.class)
public class RestoreTestHistoryAction extends AbstractSoapUIAction<Workspace> {
	private DatabaseBackupAndRestore databaseBackupAndRestore;
	private ReadyApiEventBus eventBus;

	@Inject
	public RestoreTestHistoryAction(DatabaseBackupAndRestore databaseBackupAndRestore, ReadyApiEventBus eventBus) {
		super("RestoreTestHistoryAction", "Restore Test History", "Restore test history");

		this.databaseBackupAndRestore = databaseBackupAndRestore;
		this.eventBus = eventBus;
	}

	public void externalPerform() {
		// perform reads neither argument, so nulls are enough to run the full flow without a
		// workspace.
		perform(null, null);
	}

	@Override
	public void perform(Workspace workspace, Object o) {
		File file = UISupport.getFileDialogs().open(null, "Restore Test History", ".zip",
				"Compressed backup (*.zip)", System.getProperty("user.home"));
		// A null file means the user cancelled, so nothing is restored and no progress dialog
		// appears.
		if (file == null) {
			return;
		}

		ProgressDialog dialog = new ProgressDialog("Restoring Test History", "Please wait, this may take several minutes..", 0, "", false);
		dialog.setIndeterminate();
		dialog.run(new Worker.WorkerAdapter() {
			public Object construct(XProgressMonitor xProgressMonitor) {
				try {
					databaseBackupAndRestore.restore(file);
					// Posted only after restore returns without throwing, so listeners are never
					// told about a failed restore.
					eventBus.postAsync(new TestHistoryDatabaseRestoredMessage());
					UISupport.showInfoMessage("Test History restored successfully", "Restore Complete");
				} catch (Exception e) {
					UISupport.showErrorMessage("Test History restore failed: " + e.getMessage());
				}
				// The worker's result is not used; all feedback goes through the message boxes.
				return null;
			}
		});
	}
}
