/*
 * Shows a message exchange's request in two views. The XML view works on a document built once,
 * when the editor is made, from the exchange's XML form or its plain content. The Raw view
 * rebuilds headers and body from the exchange itself each time it is asked, so it shows what the
 * exchange holds rather than any edit made in the XML view.
 */
package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.support.editor.views.xml.raw.RawXmlEditor;
import com.eviware.soapui.support.editor.views.xml.raw.RawXmlEditorFactory;
import com.eviware.soapui.support.editor.views.xml.source.XmlSourceEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.support.DefaultXmlDocument;

import java.nio.charset.StandardCharsets;

/**
 * Shows the request of a message exchange: its content as XML and, in the Raw view, its headers
 * and content as sent. Unless made editable the content cannot be changed.
 */
public class MessageExchangeRequestMessageEditor extends ModelItemXmlEditor<MessageExchangeModelItem, XmlDocument>
{
	public MessageExchangeRequestMessageEditor( MessageExchange messageExchange )
	{
		this( messageExchange, false );
	}

	public MessageExchangeRequestMessageEditor( MessageExchange messageExchange, boolean editable )
	{
		super( new DefaultXmlDocument( requestXml( messageExchange ) ), new MessageExchangeModelItem( messageExchange ) );
		addEditorView( new XmlSourceEditorView<MessageExchangeModelItem>( this, getModelItem(), !editable, "Request" ) );
		addEditorView( new RawXmlEditor<XmlDocument>( "Raw", this, "Shows the raw request data as sent", RawXmlEditor.Mode.REQUEST )
		{
			@Override
			public String getContent()
			{
				// This is read from the exchange on every call. Null content is passed on as null
				// bytes rather than an empty array; other content is encoded as UTF-8.
				String content = messageExchange.getRequestContent();
				return RawXmlEditorFactory.buildRawContent( messageExchange.getRequestHeaders(),
						content == null ? null : content.getBytes( StandardCharsets.UTF_8 ) );
			}
		} );
	}

	/**
	 * Prefers the exchange's XML form of the request and falls back to the plain content when that
	 * form is null, so a body with no XML form is still shown as text.
	 */
	private static String requestXml( MessageExchange messageExchange )
	{
		String xml = messageExchange.getRequestContentAsXml();
		return xml != null ? xml : messageExchange.getRequestContent();
	}
}
