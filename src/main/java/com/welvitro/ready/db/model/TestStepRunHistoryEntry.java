/*
 * Read-only view of one stored step run, filled only through the nested Builder, which writes
 * straight into the private fields of a single instance it creates up front. Each with-call sets
 * one field and returns the builder for chaining, and withMessage appends instead of replacing.
 * build hands back that same instance, so a with-call made after build still changes the entry
 * already returned.
 */
package com.welvitro.ready.db.model;

import com.eviware.soapui.support.types.StringToStringsMap;

import java.util.ArrayList;
import java.util.List;

/**
 * One stored run of a test step: where it ran, its timing and status, its messages, and the
 * request and response it sent and got (content as the bytes that were kept).
 */
public class TestStepRunHistoryEntry {

	/**
	 * A message of the step run, with the name of its type when it has one.
	 */
	public record Message(String text, String type) {
	}

	private String executionId;
	private String testStepId;
	private String testStepName;
	private String iconPath;
	private String testCaseId;
	private String testCaseName;
	private String testSuiteName;
	/**
	 * timeStamp and duration are primitives, so an entry built without withTimeStamp or
	 * withDuration reads 0 for them, not null.
	 */
	private long timeStamp;
	private long duration;
	private String status;
	private String environment;
	/**
	 * Created with the entry and never replaced, so getMessages is never null and is empty when no
	 * withMessage call was made; it returns this live list.
	 */
	private final List<Message> messages = new ArrayList<>();
	/**
	 * Byte arrays are stored as passed, not copied, so a caller changing the array afterwards
	 * changes the entry.
	 */
	private byte[] requestContent;
	private byte[] responseContent;
	private StringToStringsMap requestHeaders;
	private StringToStringsMap responseHeaders;

	public String getExecutionId() {
		return executionId;
	}

	public String getTestStepId() {
		return testStepId;
	}

	public String getTestStepName() {
		return testStepName;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getTestCaseId() {
		return testCaseId;
	}

	public String getTestCaseName() {
		return testCaseName;
	}

	public String getTestSuiteName() {
		return testSuiteName;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public long getDuration() {
		return duration;
	}

	public String getStatus() {
		return status;
	}

	public String getEnvironment() {
		return environment;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public byte[] getRequestContent() {
		return requestContent;
	}

	public byte[] getResponseContent() {
		return responseContent;
	}

	public StringToStringsMap getRequestHeaders() {
		return requestHeaders;
	}

	public StringToStringsMap getResponseHeaders() {
		return responseHeaders;
	}

	public static class Builder {
		/**
		 * The one instance this builder fills; every with-method and build act on it, so one
		 * builder yields one entry.
		 */
		private final TestStepRunHistoryEntry entry = new TestStepRunHistoryEntry();

		public static Builder newInstance() {
			return new Builder();
		}

		public Builder withExecutionId(String executionId) {
			entry.executionId = executionId;
			return this;
		}

		public Builder withTestStepId(String testStepId) {
			entry.testStepId = testStepId;
			return this;
		}

		public Builder withTestStepName(String testStepName) {
			entry.testStepName = testStepName;
			return this;
		}

		public Builder withIconPath(String iconPath) {
			entry.iconPath = iconPath;
			return this;
		}

		public Builder withTestCaseId(String testCaseId) {
			entry.testCaseId = testCaseId;
			return this;
		}

		public Builder withTestCaseName(String testCaseName) {
			entry.testCaseName = testCaseName;
			return this;
		}

		public Builder withTestSuiteName(String testSuiteName) {
			entry.testSuiteName = testSuiteName;
			return this;
		}

		public Builder withTimeStamp(long timeStamp) {
			entry.timeStamp = timeStamp;
			return this;
		}

		public Builder withDuration(long duration) {
			entry.duration = duration;
			return this;
		}

		public Builder withStatus(String status) {
			entry.status = status;
			return this;
		}

		public Builder withEnvironment(String environment) {
			entry.environment = environment;
			return this;
		}

		public Builder withMessage(String message) {
			// Delegates with a null type, so Message.type is null for plain messages.
			return withMessage(message, null);
		}

		public Builder withMessage(String message, String type) {
			// Appends, so repeated calls keep every message in call order, duplicates included.
			entry.messages.add(new Message(message, type));
			return this;
		}

		public Builder withRequestContent(byte[] requestContent) {
			entry.requestContent = requestContent;
			return this;
		}

		public Builder withResponseContent(byte[] responseContent) {
			entry.responseContent = responseContent;
			return this;
		}

		public Builder withRequestHeaders(StringToStringsMap requestHeaders) {
			entry.requestHeaders = requestHeaders;
			return this;
		}

		public Builder withResponseHeaders(StringToStringsMap responseHeaders) {
			entry.responseHeaders = responseHeaders;
			return this;
		}

		public TestStepRunHistoryEntry build() {
			// No check is made; fields never set stay null or 0, and a second build returns the
			// same object as the first.
			return entry;
		}
	}
}
