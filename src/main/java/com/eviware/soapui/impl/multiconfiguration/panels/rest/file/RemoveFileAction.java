/*
 * A toolbar action that asks for confirmation, removes the request's attachment through the
 * AttachmentController and then tells the listener, so the panel can show its empty card.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.rest.file;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class RemoveFileAction extends AbstractAction {

    private static final String DESCRIPTION = "Removes the attached file";
    private static final String CONFIRM_MESSAGE = "Remove the attachment?";
    private static final String CONFIRM_TITLE = "Remove Attachment";

    private AttachmentController attachmentController;
    private FilePanelUpdateListener listener;

    public RemoveFileAction(AttachmentController attachmentController, FilePanelUpdateListener listener) {
        super();
        this.attachmentController = attachmentController;
        this.listener = listener;
        this.putValue(Action.SMALL_ICON, ImagePath.themed("/remove.svg"));
        this.putValue(Action.SHORT_DESCRIPTION, DESCRIPTION);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Does nothing, and shows no dialog, when there is no attachment to remove.
        if (!attachmentController.isRequestContainsAttachments()) {
            return;
        }
        // Declining leaves both the attachment and the panel unchanged; on confirmation the model
        // is updated first, then the listener is notified.
        if (UISupport.confirm(CONFIRM_MESSAGE, CONFIRM_TITLE)) {
            attachmentController.removeFile();
            listener.fileRemoved();
        }
    }
}
