/*
 * Adapts a JDBC request and its last response to the MessageExchange form that assertions read.
 * Each call is answered from the response when there is one and from the request otherwise. Parts
 * that JDBC lacks, such as headers, attachments, messages and the operation, come back empty or
 * null.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * One run of a JDBC request as the assertions see it: the SQL that was run as the request and
 * the result XML as the response.
 */
public class JdbcMessageExchange implements MessageExchange {

	private final JdbcRequest request;
	private final JdbcResponse response;
	/**
	 * Starts empty and nothing here fills it; getProperties hands out this same map, so
	 * getProperty sees only what callers put into it.
	 */
	private final StringToStringMap properties = new StringToStringMap();

	public JdbcMessageExchange(JdbcRequest request, JdbcResponse response) {
		this.request = request;
		this.response = response;
	}

	/**
	 * JDBC requests belong to no interface, so there is no operation.
	 */
	@Override
	public Operation getOperation() {
		return null;
	}

	@Override
	public ModelItem getModelItem() {
		return request.getTestStep();
	}

	@Override
	public String getEndpoint() {
		return request.getEndpoint();
	}

	@Override
	public String getRequestContent() {
		// With a response this is the SQL that the response recorded; without one it falls back to
		// the request content.
		return response == null ? request.getRequestContent() : response.getSql();
	}

	@Override
	public String getResponseContent() {
		return response == null ? null : response.getContentAsString();
	}

	/**
	 * The SQL is not XML; assertions on the request see none.
	 */
	@Override
	public String getRequestContentAsXml() {
		return null;
	}

	@Override
	public String getResponseContentAsXml() {
		return response == null ? null : response.getContentAsXml();
	}

	@Override
	public StringToStringsMap getRequestHeaders() {
		// A new empty map on each call, so changes a caller makes to it are not kept.
		return new StringToStringsMap();
	}

	@Override
	public StringToStringsMap getResponseHeaders() {
		return new StringToStringsMap();
	}

	@Override
	public String getRequestMetadata() {
		return "Connection: " + request.getEndpoint();
	}

	@Override
	public String getResponseMetadata() {
		// For example, a response that took 42 ms gives "Time taken: 42 ms"; without a response
		// the result is null.
		return response == null ? null : "Time taken: " + response.getTimeTaken() + " ms";
	}

	@Override
	public Attachment[] getRequestAttachments() {
		return new Attachment[0];
	}

	@Override
	public boolean hasResponse() {
		return response != null;
	}

	@Override
	public Response getResponse() {
		return response;
	}

	@Override
	public String[] getMessages() {
		return new String[0];
	}

	@Override
	public String getProperty(String name) {
		return properties.get(name);
	}

	@Override
	public long getTimestamp() {
		// Without a response both the timestamp and the time taken are 0.
		return response == null ? 0 : response.getTimestamp();
	}

	@Override
	public long getTimeTaken() {
		return response == null ? 0 : response.getTimeTaken();
	}

	@Override
	public StringToStringMap getProperties() {
		return properties;
	}
}
