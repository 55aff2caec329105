/*
 * Replaces the save-as behaviour for composite projects, which are stored as a directory rather
 * than a single file. The user picks a target directory; the save proceeds when that directory is
 * empty or the user confirms writing into a non-empty one, and the workspace is saved after a
 * successful saveAs. Projects that are not composite use the inherited save-as unchanged.
 */
package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.project.SaveStatus;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SaveCompositeProjectAsAction extends SaveProjectAsAction {

    private static final Logger logger = LogManager.getLogger(SaveCompositeProjectAsAction.class);
    private static final MessageSupport messages = MessageSupport.getMessages(SaveCompositeProjectAsAction.class);

    @Override
    public void perform(WsdlProject project, Object param) {
        // The cast means this action expects every project passed in to be a WsdlProjectPro.
        if (((WsdlProjectPro) project).isComposite()) {
            try {
                String path = project.getPath();

                // A project with no path has never been saved, so a plain save is done instead of
                // asking for a directory.
                if (path == null) {
                    project.save();
                    return;
                }
                // The dialog starts at the project's current location; null means the user
                // cancelled.
                File newDirectory = UISupport.getFileDialogs().saveAsDirectory(this, "Select Directory for Composite Project", new File(path));
                if (newDirectory == null) {
                    return;
                }
                String newFilePath = newDirectory.getAbsolutePath();
                if (newFilePath == null) {
                    return;
                }

                // Stops when the chosen path exists as a regular file rather than a directory.
                if (!newDirectory.isDirectory() && newDirectory.exists()) {
                    return;
                }

                // The save runs when the directory has no entries, or when it has entries and the
                // user confirms; declining the question skips the save.
                if (!(newDirectory.listFiles().length > 0
                        && !UISupport.confirm(messages.get("SaveCompositeProjectAsAction.FolderContainsFiles.Question"),
                        messages.get("SaveCompositeProjectAsAction.FolderContainsFiles.Title")))) {
                    // The workspace is saved only when saveAs reports SUCCESS, so a failed or
                    // cancelled save leaves it untouched.
                    if (project.saveAs(newFilePath) == SaveStatus.SUCCESS) {
                        project.getWorkspace().save(true);
                    }
                }
            } catch (IOException e) {
                UISupport.showErrorMessage("Failed to save project: " + e);
                logger.error(e.getMessage());
            }
        } else {
            // Non-composite projects use the inherited single-file save-as.
            super.perform(project, param);
        }
    }
}
