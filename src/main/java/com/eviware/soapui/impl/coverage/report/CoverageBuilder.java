/*
 * Collects coverage for a run without the coverage panel. As a test-run listener it folds each
 * finished test step into a ProjectCoverage, and listeners it attaches to mock services fold in
 * each mock result. init must run first, since it creates the ProjectCoverage that every other
 * method uses. exportReport then writes a report from what was gathered and can open it. Errors
 * while accumulating are logged rather than thrown, so one bad step or response does not stop the
 * run.
 */
package com.eviware.soapui.impl.coverage.report;

import com.eviware.soapui.impl.coverage.CoverageConfig;
import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.MockRunListenerAdapter;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.SoapUITools;
import com.welvitro.ready.core.Logging;

import java.io.File;
import java.io.IOException;

import javax.xml.transform.TransformerException;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CoverageBuilder extends TestRunListenerAdapter {

	private static final Logger LOG = LogManager.getLogger(CoverageBuilder.class);

	private ProjectCoverage projectCoverage;
	private File reportFile;

	public CoverageBuilder() {
		LOG.info("constructor");
	}

	public void init(WsdlProject project) throws Exception {
		LOG.info("init");
		CoverageConfig coverageConfig = new CoverageConfig(((Project) project).getModelItem());
		this.projectCoverage = new ProjectCoverage(project, coverageConfig, false);
	}

	public void addMockService(WsdlMockService mockService) {
		projectCoverage.addMockService(mockService);
		// Each service gets its own listener, which hands that service to the coverage along with
		// every result it produces.
		mockService.addMockRunListener(new CoverageMockRunListener((MockService) mockService));
	}

	@Override
	public void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult stepResult) {
		try {
			projectCoverage.accumulateTestStep(stepResult);
		} catch (Exception e) {
			LOG.warn("Problem accumulating test step into coverage report", e);
		}
	}

	public void exportReport(String reportDir, boolean openReport) throws IOException, TransformerException {
		// A null, empty or whitespace-only directory falls back to the current working directory.
		if (StringUtils.isBlank(reportDir)) {
			reportDir = ".";
		}
		exportReport(new File(reportDir), openReport);
	}

	public void exportReport(File directory, boolean openReport) throws IOException, TransformerException {
		LOG.info("exportReport(reportDir=" + directory + ", openReport=" + openReport + ")");
		// The generated file is kept in reportFile, and its absolute path is what gets opened
		// below.
		reportFile = new CoverageReportBuilder(projectCoverage, directory).generateReport();

		if (openReport) {
			String url = reportFile.getAbsolutePath();
			LOG.info("exportReport: url=" + url);
			SoapUITools.openURL(url);
		}
	}

	private final class CoverageMockRunListener extends MockRunListenerAdapter {
		/**
		 * Kept so each result is attributed to the service that produced it.
		 */
		private final MockService mockService;

		public CoverageMockRunListener(MockService mockService) {
			this.mockService = mockService;
		}

		@Override
		public void onMockResult(MockResult result) {
			try {
				projectCoverage.accumulateMockResult(mockService, result);
			} catch (Exception e) {
				Logging.logError(e);
			}
		}
	}
}
