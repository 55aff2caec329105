/*
 * Opens the editor for WsdlTestSuitePro test suites; the annotation registers it as the panel
 * builder for that model type. Guice gives it six services through its constructor, and it keeps
 * them for its whole life. Each buildDesktopPanel call creates a new ProWsdlTestSuiteDesktopPanel
 * for the given suite and hands it those same service instances.
 */
package com.eviware.soapui.impl.wsdl.panels.testsuite;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.impl.wsdl.WsdlTestSuitePro;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.eviware.soapui.reporting.ModelItemReportProvider;
import com.eviware.soapui.tools.history.TestRunDiffTool;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.google.inject.Inject;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.db.init.SchemaVersionChecker;

/**
 * Opens a test suite in the test suite editor, with the services the editor is made with taken
 * from the injector.
 */
@PluginPanelBuilder(targetModelItem = WsdlTestSuitePro.class)
public class ProWsdlTestSuitePanelBuilder extends EmptyPanelBuilder<WsdlTestSuitePro> {

    private final ReadyApiEventBus eventBus;
    private final LatestRunsProvider latestRunsProvider;
    private final TestRunDiffTool runDiffTool;
    private final SchemaVersionChecker schemaChecker;
    private final SoapUIProViewFactory viewFactory;
    private final ModelItemReportProvider reportProvider;

    /**
     * Guice constructor injection. Every panel built by this builder shares these instances.
     */
    @Inject
    public ProWsdlTestSuitePanelBuilder(ReadyApiEventBus eventBus, LatestRunsProvider latestRunsProvider,
                                        TestRunDiffTool runDiffTool, SchemaVersionChecker schemaChecker,
                                        SoapUIProViewFactory viewFactory, ModelItemReportProvider reportProvider) {
        this.eventBus = eventBus;
        this.latestRunsProvider = latestRunsProvider;
        this.runDiffTool = runDiffTool;
        this.schemaChecker = schemaChecker;
        this.viewFactory = viewFactory;
        this.reportProvider = reportProvider;
    }

    @Override
    public boolean hasDesktopPanel() {
        // Returning true tells the caller that buildDesktopPanel gives an editor for this model
        // type.
        return true;
    }

    @Override
    public DesktopPanel buildDesktopPanel(WsdlTestSuitePro testSuite) {
        // A new panel is made on each call; nothing is cached here.
        return new ProWsdlTestSuiteDesktopPanel(testSuite, eventBus, latestRunsProvider, runDiffTool,
                schemaChecker, viewFactory, reportProvider);
    }
}
