/*
 * Shows a message exchange's response in two views. The XML view works on a document built once,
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
 * Shows the response of a message exchange: its content as XML and, in the Raw view, its headers
 * and content as received. Unless made editable the content cannot be changed.
 */
public class MessageExchangeResponseMessageEditor extends ModelItemXmlEditor<MessageExchangeModelItem, XmlDocument>
{
	public MessageExchangeResponseMessageEditor( MessageExchange messageExchange )
	{
		this( messageExchange, false );
	}

	public MessageExchangeResponseMessageEditor( MessageExchange messageExchange, boolean editable )
	{
		super( new DefaultXmlDocument( responseXml( messageExchange ) ), new MessageExchangeModelItem( messageExchange ) );
		addEditorView( new XmlSourceEditorView<MessageExchangeModelItem>( this, getModelItem(), !editable, "Response" ) );
		addEditorView( new RawXmlEditor<XmlDocument>( "Raw", this, "Shows the raw response data as received", RawXmlEditor.Mode.RESPONSE )
		{
			@Override
			public String getContent()
			{
				// This is read from the exchange on every call. Null content is passed on as null
				// bytes rather than an empty array; other content is encoded as UTF-8.
				String content = messageExchange.getResponseContent();
				return RawXmlEditorFactory.buildRawContent( messageExchange.getResponseHeaders(),
						content == null ? null : content.getBytes( StandardCharsets.UTF_8 ) );
			}
		} );
	}

	/**
	 * Prefers the exchange's XML form of the response and falls back to the plain content when
	 * that form is null, so a body with no XML form is still shown as text.
	 */
	private static String responseXml( MessageExchange messageExchange )
	{
		String xml = messageExchange.getResponseContentAsXml();
		return xml != null ? xml : messageExchange.getResponseContent();
	}
}
