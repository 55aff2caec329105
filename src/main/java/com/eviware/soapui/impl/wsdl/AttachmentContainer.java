package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.model.iface.Attachment;

/**
 * Something that carries attachments, such as a request or a mock response.
 */
public interface AttachmentContainer
{
	Attachment[] getAttachments();

	/**
	 * The attachments bound to the message part of the given name (the id after "cid:").
	 */
	Attachment[] getAttachmentsForPart( String partName );
}
