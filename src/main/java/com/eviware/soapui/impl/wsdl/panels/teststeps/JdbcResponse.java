package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.support.jdbc.JdbcUtils;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.nio.charset.StandardCharsets;

/**
 * The result of running a JDBC request: the result sets and update counts as XML (as the step
 * writes them into ResponseAsXml), the rows of the first result set, the query that was run, and
 * when and how long it ran.
 */
public class JdbcResponse implements Response {

	private final JdbcRequest request;
	private final String content;
	private final String sql;
	private final long timeTaken;
	private final long timestamp;
	private final JdbcUtils.ResultSetHolder resultSetHolder;
	private final StringToStringMap properties = new StringToStringMap();

	public JdbcResponse(JdbcRequest request, String content, String sql, long timeTaken, long timestamp,
			JdbcUtils.ResultSetHolder resultSetHolder) {
		this.request = request;
		this.resultSetHolder = resultSetHolder;
		this.content = content;
		this.sql = sql;
		this.timeTaken = timeTaken;
		this.timestamp = timestamp;
	}

	@Override
	public String getContentAsString() {
		return content;
	}

	@Override
	public String getContentAsXml() {
		return content;
	}

	@Override
	public String getContentType() {
		return "text/xml";
	}

	@Override
	public long getContentLength() {
		return content == null ? 0 : content.getBytes(StandardCharsets.UTF_8).length;
	}

	@Override
	public long getTimeTaken() {
		return timeTaken;
	}

	@Override
	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public JdbcRequest getRequest() {
		return request;
	}

	/**
	 * The columns and rows of the first result set, or null when the query gave none.
	 */
	public JdbcUtils.ResultSetHolder getResultSetHolder() {
		return resultSetHolder;
	}

	/**
	 * The query as it was run, with its property expansions expanded.
	 */
	public String getSql() {
		return sql;
	}

	@Override
	public Attachment[] getAttachments() {
		return new Attachment[0];
	}

	/**
	 * A JDBC result has no headers.
	 */
	@Override
	public StringToStringsMap getResponseHeaders() {
		return new StringToStringsMap();
	}

	@Override
	public StringToStringsMap getRequestHeaders() {
		return new StringToStringsMap();
	}

	@Override
	public String getProperty(String name) {
		return properties.get(name);
	}

	@Override
	public void setProperty(String name, String value) {
		properties.put(name, value);
	}

	@Override
	public String[] getPropertyNames() {
		return properties.keySet().toArray(new String[0]);
	}
}
