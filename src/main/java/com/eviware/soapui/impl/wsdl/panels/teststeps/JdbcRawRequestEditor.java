package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.support.editor.views.xml.raw.RawXmlEditor;
import com.eviware.soapui.support.editor.xml.XmlDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * The Raw view of a JDBC request: the SQL as last run, with its property expansions expanded,
 * and the connection string it ran against. It follows each new response of the request.
 */
public class JdbcRawRequestEditor extends RawXmlEditor<XmlDocument> {

	private final JdbcRequest request;
	private final PropertyChangeListener responseListener = this::responseChanged;

	public JdbcRawRequestEditor(JdbcRequest request) {
		super("Raw", null, "Shows the SQL query as last run", Mode.REQUEST);
		this.request = request;
		request.addPropertyChangeListener(Request.RESPONSE_PROPERTY, responseListener);
	}

	@Override
	public String getContent() {
		JdbcResponse response = request.getResponse();
		if (response == null) {
			return "<request data not available>";
		}
		return "Connection: " + request.getEndpoint() + "\r\n\r\n" + response.getSql();
	}

	private void responseChanged(PropertyChangeEvent event) {
		SwingUtilities.invokeLater(this::documentUpdated);
	}

	@Override
	public void release() {
		request.removePropertyChangeListener(Request.RESPONSE_PROPERTY, responseListener);
		super.release();
	}
}
