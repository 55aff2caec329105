package com.eviware.soapui.impl.wsdl.history;

import com.eviware.soapui.model.testsuite.TestRunner;
import com.welvitro.ready.db.model.TestRunMetadata;

import java.util.Arrays;
import java.util.Date;

/**
 * The stored metadata of one run of a model item, with the name the run is shown under and
 * whether it is the baseline that later runs are compared with.
 */
public abstract class ModelItemRunMetaInfo implements TestRun {

	private final TestRunMetadata metadata;
	private final String runName;
	private final boolean baseline;

	protected ModelItemRunMetaInfo(TestRunMetadata metadata, String runName, boolean baseline) {
		this.metadata = metadata;
		this.runName = runName;
		this.baseline = baseline;
	}

	public TestRunMetadata getMetadata() {
		return metadata;
	}

	@Override
	public String getExecutionId() {
		return metadata.getExecutionId();
	}

	@Override
	public String getModelItemId() {
		return metadata.getModelItemId();
	}

	@Override
	public String getModelItemName() {
		return metadata.getModelItemName();
	}

	@Override
	public String getRunName() {
		return runName;
	}

	@Override
	public boolean isBaseline() {
		return baseline;
	}

	@Override
	public Date getStarted() {
		return metadata.getStarted();
	}

	/**
	 * The status is stored as the enum's text; it is matched case-insensitively.
	 */
	@Override
	public TestRunner.Status getStatus() {
		String status = metadata.getStatus();
		return Arrays.stream(TestRunner.Status.values()).filter(v -> v.toString().equalsIgnoreCase(status)).findAny().orElse(null);
	}
}
