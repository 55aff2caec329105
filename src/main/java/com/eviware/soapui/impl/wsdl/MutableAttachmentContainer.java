package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.model.iface.Attachment;

import java.io.File;
import java.io.IOException;

/**
 * An attachment container that files can be attached to and removed from.
 */
public interface MutableAttachmentContainer extends AttachmentContainer
{
	/**
	 * Attaches the file; with cache its content is stored with the container, otherwise it is
	 * read from the file when sent.
	 */
	Attachment attachFile( File file, boolean cache ) throws IOException;

	void removeAttachment( Attachment attachment );
}
