/*
 * Hosts an HTTP traffic monitor for one project in a desktop panel, with a second tab showing
 * coverage of the recorded traffic. The constructor registers a recording URL-connection adapter
 * with the shared dispatcher, builds the coverage tab, then wraps the monitor so that each start
 * adds the coverage listener when a valid license is present. That listener adds each exchange
 * with a resolved operation to the project coverage while coverage is enabled. onClose undoes this
 * setup: it stops and releases the monitor, unregisters the adapter and releases the coverage
 * objects.
 */
package com.eviware.soapui.impl.wsdl.panels.monitor;

import com.eviware.soapui.impl.coverage.CoverageConfig;
import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.coverage.panels.EnableableCoveragePanel;
import com.eviware.soapui.impl.rest.discovery.ModelBuilder;
import com.eviware.soapui.impl.rest.discovery.internalbrowser.URLConnectionAdapter;
import com.eviware.soapui.impl.rest.discovery.internalbrowser.URLConnectionDispatcher;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.monitor.MonitorListenerAdapter;
import com.eviware.soapui.impl.wsdl.monitor.SoapMonitor;
import com.eviware.soapui.impl.wsdl.monitor.WsdlMonitorMessageExchange;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.ui.support.DefaultDesktopPanel;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;
import com.welvitro.ready.license.ui.action.EnterMissingLicenseAction;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.tabs.SBTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProSoapMonitorDesktopPanel extends DefaultDesktopPanel implements SoapMonitorContainer {
    private SoapMonitor soapMonitor;
    /**
     * Assigned only by createCoveragePanel under a valid license, so it stays null otherwise;
     * onClose checks for that.
     */
    private ProjectCoverage projectCoverage;
    private final WsdlProject project;
    private EnableableCoveragePanel coveragePanel;
    private InternalSoapMonitorListener soapMonitorListener;
    /**
     * Kept so onClose can remove this exact instance from the process-wide dispatcher it was added
     * to.
     */
    private URLConnectionAdapter urlConnectionAdapter;

    public ProSoapMonitorDesktopPanel(final WsdlProject project, final int port, final String target, final String virtualHost, final boolean tunnelSupported, final String lastRequest) {
        super("HTTP Monitor [" + project.getName() + "]", null, new SBPanel(new BorderLayout()));

        this.project = project;
        // The cast holds because the super call was given an SBPanel as the content component.
        JPanel contentPanel = (JPanel) getComponent();
        SBTabbedPane tabbedPane = new SBTabbedPane();
        JXToolBar toolBar = UISupport.createToolbar();

        // Called before the monitor is built so the listener field is already set when start runs;
        // this local hides the field, which createCoveragePanel assigns itself.
        Component coveragePanel = createCoveragePanel();

        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.setRecording(true);
        urlConnectionAdapter = new URLConnectionAdapter(modelBuilder);
        // Registered with a singleton, so it stays registered after this panel is gone unless
        // onClose removes it.
        URLConnectionDispatcher.getInstance().addListener(urlConnectionAdapter);

        soapMonitor = new SoapMonitor(project, port, target, virtualHost, toolBar, tunnelSupported, lastRequest) {
            @Override
            public void start() {
                super.start();
                if(StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro)){
                    addSoapMonitorListener(soapMonitorListener);
                }
            }
        };

        tabbedPane.add(soapMonitor, "Traffic Log");
        tabbedPane.add(coveragePanel, "Monitor Coverage");
        toolBar.add(UISupport.createToolbarButton(new ShowOnlineHelpAction("/projects/discover/about.html")));
        contentPanel.add(toolBar, BorderLayout.NORTH);
        contentPanel.add(UISupport.createTabPanel(tabbedPane, true), BorderLayout.CENTER);

        contentPanel.setPreferredSize(new Dimension(700, 600));
    }

    /**
     * Returns the coverage panel when licensed, a label when building coverage throws, or a button
     * for entering a license otherwise; in the failure case projectCoverage may be set while the
     * coveragePanel field stays null.
     */
    private Component createCoveragePanel() {
        if (StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro)) {
            CoverageConfig coverageConfig = new CoverageConfig(project);
            try {
                projectCoverage = new ProjectCoverage(project, coverageConfig, false);
                coveragePanel = new EnableableCoveragePanel(null, projectCoverage, false,
                        "/testing/coverage/index.html", "SoapMonitor");
                soapMonitorListener = new InternalSoapMonitorListener();

                return coveragePanel;
            } catch (Exception e) {
                // The error is printed and replaced by a label rather than rethrown, so the
                // monitor panel still opens.
                e.printStackTrace();
                return new JLabel("Failed to create Coverage Panel");
            }
        } else {
            return SBButtonBuilder.createSecondaryButton()
                    .setAction(EnterMissingLicenseAction.getInstance())
                    .build();
        }
    }

    public SoapMonitor getSoapMonitor() {
        return soapMonitor;
    }

    private final class InternalSoapMonitorListener extends MonitorListenerAdapter {

        @Override
        public void onMessageExchange(WsdlMonitorMessageExchange messageExchange) {
            try {
                // The enabled flag is read per message, so switching coverage off mid-run stops
                // accumulation at once; exchanges without an operation are skipped.
                if (coveragePanel.isCoverageEnabled() && messageExchange.getOperation()!= null) {
                    projectCoverage.accumulateMessageExchange(messageExchange);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onClose(boolean canCancel) {
        // Confirmation is asked only while the monitor runs and the caller allows cancelling;
        // declining returns false and leaves everything running.
        if (soapMonitor.isRunning() && canCancel) {
            if (!UISupport.confirm("Close and stop HTTP Monitor", "Close HTTP Monitor")) {
                return false;
            }
        }

        soapMonitor.stop();
        soapMonitor.removeSoapMonitorListener(soapMonitorListener);
        soapMonitor.release();
        URLConnectionDispatcher.getInstance().removeListener(urlConnectionAdapter);


        // Both coverage objects may be null when no license was present or creation failed, hence
        // the checks.
        if (coveragePanel != null) {
            coveragePanel.release();
        }

        if (projectCoverage != null) {
            projectCoverage.release();
        }

        return true;
    }

    public boolean dependsOn(ModelItem modelItem) {
        // Reference comparison: only this exact project instance counts as a dependency.
        if (modelItem == project) {
            return true;
        }
        return false;
    }

    public WsdlProject getProject() {
        return project;
    }
}
