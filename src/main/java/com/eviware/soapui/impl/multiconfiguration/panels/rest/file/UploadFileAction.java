/*
 * Lets the user pick a file and attaches it to the request through the AttachmentController, then
 * passes the stored attachment's name to the listener. It refuses with a logged warning when an
 * attachment already exists, logs a cancelled dialog, and shows an error dialog for a file that no
 * longer exists. An IOException from the controller is shown as an error, and the listener is not
 * notified.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.rest.file;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.x.impl.swing.SwingFileDialogs;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UploadFileAction extends AbstractAction {

    private static final String FILE_NOT_FOUND_FORMAT = "The selected file [%s] does not exist";
    private static final String CANCELLED_MESSAGE = "The Open command was cancelled by the user.";
    /**
     * Public, unlike the other messages in this class.
     */
    public static final String REQUEST_CONTAINS_ATTACHMENT_WARN = "The test step already contains an attachment.";
    private static final String DESCRIPTION = "Uploads a file";
    private static final Logger logger = LogManager.getLogger(UploadFileAction.class);

    private AttachmentController attachmentController;
    private FilePanelUpdateListener listener;


    public UploadFileAction(AttachmentController attachmentController, FilePanelUpdateListener listener) {
        super();
        this.attachmentController = attachmentController;
        this.listener = listener;
        this.putValue(Action.SMALL_ICON, ImagePath.themed("/upload.svg"));
        this.putValue(Action.SHORT_DESCRIPTION, DESCRIPTION);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Enforces one attachment per request, even when this action is triggered from a
            // button whose enabled state was never updated.
            if (this.attachmentController.isRequestContainsAttachments()) {
                logger.warn(REQUEST_CONTAINS_ATTACHMENT_WARN);
                return;
            }

            // The dialog opens in the default directory of the Swing file dialogs.
            File file = UISupport.getFileDialogs().openFile(this, null, null, SwingFileDialogs.getDefaultDirectory(), null);
            // A null file means the dialog was dismissed without a choice.
            if (file == null) {
                logger.info(CANCELLED_MESSAGE);
                return;
            }

            if (file.exists()) {
                this.attachmentController.addFile(file);
                // The label text is read back from the stored attachment rather than taken from
                // the chosen File, so the chip shows whatever name the controller recorded.
                listener.fileUploaded(this.attachmentController.getFileAttachment().getName());
            } else {
                // Only the file name, not its full path, goes into the message.
                UISupport.showErrorMessage(
                        String.format(FILE_NOT_FOUND_FORMAT,
                                file.getName()));
            }

        } catch (IOException ex) {
            UISupport.showErrorMessage(ex);
        }
    }
}
