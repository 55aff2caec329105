/*
 * Builds a Swing overview of a project's APIs, with one block per interface showing functional,
 * load and security test counts, the last run start, the pass ratio and coverage. The constructor
 * creates an ApiTestCounter through the view factory and a StatisticsReloader bound to this panel.
 * buildContent then picks one of three views: a closed-project panel, an empty-APIs panel, or the
 * scrollable statistics grid. reload clears the panel and rebuilds it the same way from freshly
 * calculated counts. Coverage is looked up per interface in the CoverageResultRepository, and
 * release passes teardown on to the reloader and the counter.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.project.OpenProjectAction;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.db.model.CoverageResult;
import com.welvitro.ready.db.repository.CoverageResultRepository;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.panel.ProjectDescriptionPanel;
import com.welvitro.ready.ui.project.EmptyApisPanelBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Table with statistics for every api in the project: functional, load and security tests,
 * virts and coverage.
 */
public class ApiStatisticsTablePanel extends SBPanel implements Releasable, Reloadable {

	private static final MessageSupport messages = MessageSupport.getMessages(ApiStatisticsTablePanel.class);
	private static final Logger logger = LogManager.getLogger(ApiStatisticsTablePanel.class);

	/**
	 * Supplies the per-API counts on every build; it is created once in the constructor and
	 * released in release.
	 */
	private final ApiTestCounter testCounter;
	/**
	 * Receives this panel as its Reloadable and is released together with the counter.
	 */
	private StatisticsReloader reloader;

	private WsdlProject project;

	private OpenProjectAction openProjectAction;

	private CoverageResultRepository coverageRepository;

	private SoapUIProViewFactory viewFactory;

	public ApiStatisticsTablePanel(WsdlProject project, LatestRunsProvider latestRunsProvider, OpenProjectAction openProjectAction, CoverageResultRepository coverageRepository, SoapUIProViewFactory viewFactory) {
		this.project = project;
		this.openProjectAction = openProjectAction;
		this.coverageRepository = coverageRepository;
		this.viewFactory = viewFactory;
		setLayout(GlobalStyles.growFillLayout());
		// The hourglass covers the counting and layout done synchronously below; testCounter must
		// be assigned before buildContent runs, because buildContent reads it.
		UISupport.setHourglassCursor();
		testCounter = this.viewFactory.createApiTestCounter(project, latestRunsProvider, new LoadTestStatisticsProvider());
		reloader = new StatisticsReloader(project, this);
		buildContent();
		UISupport.resetCursor();
	}

	private void buildContent() {
		// Counts are calculated before the open check, so they are computed even when the
		// closed-project view is chosen; the closed check takes priority over the empty check.
		List<ApiTestCount> apiTestCounts = testCounter.calculateApiTestCounts();

		if (!project.isOpen()) {
			addClosedProjectPanel();
		} else if (apiTestCounts.isEmpty()) {
			addEmptyApisPanel();
		} else {
			addStatisticsPane(apiTestCounts);
		}
	}

	private void addStatisticsPane(List<ApiTestCount> apiTestCounts) {
		JPanel contentPanel = new SBPanel(new MigLayout());
		contentPanel.add(createStatisticsPanel(apiTestCounts), "wrap");

		String projectDescription = project.getDescription();
		// The description panel is added only for non-blank text, and it lands below the grid
		// because the grid cell wraps.
		if (!StringUtils.isBlank(projectDescription)) {
			contentPanel.add(new ProjectDescriptionPanel(projectDescription));
		}
		CommonJScrollPane scrollPane = new CommonJScrollPane(contentPanel);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());

		add(scrollPane);
	}

	private void addEmptyApisPanel() {
		add(EmptyApisPanelBuilder.createAndImportApi(project));
	}

	private void addClosedProjectPanel() {
		ClosedProjectOverviewPanel closedProjectOverviewPanel = new ClosedProjectOverviewPanel(project, openProjectAction);
		closedProjectOverviewPanel.setBorder(BorderFactory.createEmptyBorder());
		add(closedProjectOverviewPanel);
	}

	/**
	 * The grid has five columns: name, test kind, last run date, success ratio and coverage. Each
	 * API's name and coverage cells span labelSpan rows, so the test rows fill the middle three
	 * columns. Functional, load and security give 3 rows, and virt statistics add a bold Virts row
	 * plus its stats row, which makes 5.
	 */
	private JPanel createStatisticsPanel(List<ApiTestCount> apiTestCounts) {
		JPanel statisticsPanel = new SBPanel(new MigLayout("gapx 50"));
		statisticsPanel.add(SBLabelFactory.createBoldLabel(messages.get("ApiStatisticsTablePanel.Table.Name")).build());
		statisticsPanel.add(SBLabelFactory.createBoldLabel(messages.get("ApiStatisticsTablePanel.Table.Tests")).build());
		statisticsPanel.add(SBLabelFactory.createBoldLabel(messages.get("ApiStatisticsTablePanel.Table.LastRunDate")).build());
		statisticsPanel.add(SBLabelFactory.createBoldLabel(messages.get("ApiStatisticsTablePanel.Table.SuccessCount")).build());
		statisticsPanel.add(SBLabelFactory.createBoldLabel(messages.get("ApiStatisticsTablePanel.Table.Coverage")).build(), "wrap");
		for (ApiTestCount apiTestCount : apiTestCounts) {
			String apiName = apiTestCount.getApiName();
			AbstractInterface anInterface = project.getInterfaceByName(apiName);
			int labelSpan = 3;
			TestStatistics virtTestStatistics = apiTestCount.getVirtTestStatistics();
			if (virtTestStatistics != null) {
				labelSpan += 2;
			}
			SBLabel label = SBLabelFactory.createDefaultLabelNoUppercase(apiName).build();
			label.setIcon(apiTestCount.getApiIcon());
			statisticsPanel.add(label, "aligny top, spany " + labelSpan);
			// The functional row does not wrap because the coverage cell follows on the same row;
			// that cell then wraps and spans down beside the remaining test rows.
			addTestStatistics(apiTestCount.getFunctionalTestStatistics(), statisticsPanel, messages.get("ApiStatisticsTablePanel.Table.FunctionalTests"), false);

			CoverageResult coverageResult = findCoverageResult(anInterface);
			statisticsPanel.add(createCoverageLabel(coverageResult), "aligny top, wrap, spany " + labelSpan);

			addTestStatistics(apiTestCount.getLoadTestStatistics(), statisticsPanel, messages.get("ApiStatisticsTablePanel.Table.LoadTests"), true);
			addTestStatistics(apiTestCount.getSecurityTestStatistics(), statisticsPanel, messages.get("ApiStatisticsTablePanel.Table.SecurityTests"), true);
			if (virtTestStatistics != null) {
				statisticsPanel.add(SBLabelFactory.createBoldLabel(messages.get("ApiStatisticsTablePanel.Table.Virts")).build(), "wrap");
				addTestStatistics(virtTestStatistics, statisticsPanel, "", true);
			}
			JSeparator apiSeparator = new JSeparator();
			apiSeparator.setBackground(GlobalStyles.defaultBorderColor());
			// The separator closes this API's block and is given the same span count as the name
			// cell.
			statisticsPanel.add(apiSeparator, "wrap, span " + labelSpan);
		}
		return statisticsPanel;
	}

	/**
	 * Takes the first result the repository returns for the interface id. Any exception is logged
	 * as a warning and yields null, which is shown as not available; if anInterface is null, the
	 * NullPointerException from getId is caught here as well.
	 */
	private CoverageResult findCoverageResult(Interface anInterface) {
		CoverageResult coverageResult = null;
		try {
			List<CoverageResult> coverageResultList = coverageRepository.findByInterfaceId(anInterface.getId());
			if (coverageResultList != null && !coverageResultList.isEmpty()) {
				coverageResult = coverageResultList.get(0);
			}
		} catch (Exception e) {
			logger.warn(messages.get("ApiStatisticsTablePanel.Coverage.DbError"));
		}
		return coverageResult;
	}

	/**
	 * Adds the kind label, the last run start and the success/all ratio. With fillRow the ratio
	 * cell wraps so the next row starts; with false the row stays open for the coverage cell.
	 */
	private void addTestStatistics(TestStatistics securityStatistics, JPanel statisticsPanel, String testName, boolean fillRow) {
		statisticsPanel.add(SBLabelFactory.createDefaultLabelNoUppercase(testName).build());
		statisticsPanel.add(createDateLabel(securityStatistics.getLatestRunStarted()));
		if (fillRow) {
			statisticsPanel.add(createRatioLabel(securityStatistics.getSuccessCount(), securityStatistics.getAllCount()), "wrap");
		} else {
			statisticsPanel.add(createRatioLabel(securityStatistics.getSuccessCount(), securityStatistics.getAllCount()));
		}
	}

	private SBLabel createCoverageLabel(CoverageResult coverageResult) {
		if (coverageResult == null) {
			return SBLabelFactory.createDefaultLabel(messages.get("ApiStatisticsTablePanel.Table.NotAvailable")).build();
		} else {
			// A coverage percentage of 75, for example, shows as "75% (" followed by the started
			// value and ")".
			return createPercentLabel(coverageResult.getCoveragePercentage(), "% (" + coverageResult.getStarted() + ")");
		}
	}

	/**
	 * Shows counter1 over counter2; for example, 3 passed of 5 gives "3/5".
	 */
	private SBLabel createRatioLabel(int counter1, int counter2) {
		return SBLabelFactory.createDefaultLabel(counter1 + "/" + counter2).build();
	}

	private SBLabel createPercentLabel(int percentage, String testsNumber) {
		return SBLabelFactory.createDefaultLabel(percentage + testsNumber).build();
	}

	private SBLabel createDateLabel(Date date) {
		// A null date, which the counter produces when no run was found or history was not
		// consulted, shows the not-available message; otherwise Date.toString is used.
		return SBLabelFactory.createDefaultLabel(date == null ? messages.get("ApiStatisticsTablePanel.Table.NotAvailable") : date + "").build();
	}

	@Override
	public void reload() {
		rebuild();
	}

	/**
	 * removeAll comes first so the previous view is discarded, and revalidate comes last so Swing
	 * lays out the new components.
	 */
	private void rebuild() {
		removeAll();
		buildContent();
		revalidate();
	}

	@Override
	public void release() {
		// The counter's release clears its project, so reload must not run after this.
		reloader.release();
		testCounter.release();
	}

}
