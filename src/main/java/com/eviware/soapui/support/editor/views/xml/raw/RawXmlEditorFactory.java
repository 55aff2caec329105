/*
 * Supplies the Raw view for both request and response editors, under one view id. Each view
 * rebuilds its text on demand from the request's last response. The request view pairs the request
 * headers kept in that response with the request content. The response view pairs the response
 * headers with the response content. buildRawContent joins a head and a body the way an HTTP
 * message does. Model items that are not requests get no view from either method.
 */
package com.eviware.soapui.support.editor.views.xml.raw;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.registry.RequestEditorViewFactory;
import com.eviware.soapui.support.editor.registry.ResponseEditorViewFactory;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.beans.PropertyChangeListener;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Creates the Raw views of requests: the request as last sent and the response as received.
 */
public class RawXmlEditorFactory implements RequestEditorViewFactory, ResponseEditorViewFactory {
	/**
	 * Returned as the id of both the request view and the response view.
	 */
	public static final String VIEW_ID = "Raw";
	/**
	 * Header key under which a status or request line is kept; it is written first, on its own.
	 */
	public static final String STATUS_HEADER = "#status#";

	public String getViewId() {
		return VIEW_ID;
	}

	public EditorView<XmlDocument> createRequestEditorView(Editor<?> editor, ModelItem modelItem) {
		// Any other model item yields null, so it gets no Raw request view.
		if (modelItem instanceof Request request) {
			return new RawRequestEditor((XmlEditor<XmlDocument>) editor, request);
		}
		return null;
	}

	public EditorView<?> createResponseEditorView(Editor<?> editor, ModelItem modelItem) {
		// The response view is also built over the Request, since the response is read from the
		// request's last response each time.
		if (modelItem instanceof Request request) {
			return new RawResponseEditor((XmlEditor<XmlDocument>) editor, request);
		}
		return null;
	}

	/**
	 * The status line (if any), one "Name: value" line per header value, a blank line and the
	 * body. Without a body only the head is given.
	 */
	public static String buildRawContent(StringToStringsMap headers, byte[] content) {
		// Example: headers {#status#: ["HTTP/1.1 200 OK"], Content-Type: ["text/xml"]} and body
		// bytes of "<a/>" give "HTTP/1.1 200 OK\r\nContent-Type: text/xml\r\n\r\n<a/>".
		StringBuilder result = new StringBuilder();
		if (headers != null) {
			List<String> status = headers.get(STATUS_HEADER);
			if (status != null && !status.isEmpty()) {
				// Only the first status value is written; any others are dropped, because the loop
				// below skips the status key.
				result.append(status.get(0)).append("\r\n");
			}
			// Lines follow the map's entry order, and a header with several values gives one line
			// per value.
			for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
				if (!entry.getKey().equals(STATUS_HEADER)) {
					for (String value : entry.getValue()) {
						result.append(entry.getKey()).append(": ").append(value).append("\r\n");
					}
				}
			}
		}
		// The blank separator line comes only with a body, so null content yields just the head.
		// An empty array still adds the separator. The body is always decoded as UTF-8.
		if (content != null) {
			result.append("\r\n").append(new String(content, StandardCharsets.UTF_8));
		}
		return result.toString();
	}

	private static class RawRequestEditor extends RawXmlEditor<XmlDocument> {
		private final Request request;
		// what was sent comes with the response, so the view is shown again when one arrives
		private final PropertyChangeListener responseListener = event -> SwingUtilities.invokeLater(this::documentUpdated);

		RawRequestEditor(XmlEditor<XmlDocument> editor, Request request) {
			super("Raw", editor, "Shows the raw request data as last sent", Mode.REQUEST);
			this.request = request;
			// The listener is added to the request here, so release has to remove it, or the
			// request keeps this view reachable.
			request.addPropertyChangeListener(Request.RESPONSE_PROPERTY, responseListener);
		}

		@Override
		public void release() {
			// Undoes the registration made in the constructor before the base class releases the
			// view.
			request.removePropertyChangeListener(Request.RESPONSE_PROPERTY, responseListener);
			super.release();
		}

		public String getContent() {
			// Until a response exists there is no record of what was sent, so a placeholder text
			// is shown.
			Response response = request.getResponse();
			if (response == null) {
				return "<request data not available>";
			}
			// The body is the request's current content, encoded to UTF-8 bytes only for
			// buildRawContent to decode again.
			String content = request.getRequestContent();
			return buildRawContent(response.getRequestHeaders(), content == null ? null : content.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static class RawResponseEditor extends RawXmlEditor<XmlDocument> {
		private final Request request;

		RawResponseEditor(XmlEditor<XmlDocument> editor, Request request) {
			super("Raw", editor, "Shows the raw response data", Mode.RESPONSE);
			this.request = request;
		}

		public String getContent() {
			Response response = request.getResponse();
			if (response == null) {
				return "<response data not available>";
			}
			// Null content gives only the status line and the response headers.
			String content = response.getContentAsString();
			return buildRawContent(response.getResponseHeaders(), content == null ? null : content.getBytes(StandardCharsets.UTF_8));
		}
	}
}
