/*
 * Counts the running items of one module from test monitor events and shows the count in a label
 * that is hidden at zero. The listener is attached only while the panel is in a displayed
 * hierarchy (addNotify / removeNotify), so only events from that time change the count. Every
 * event goes through changeRunning, which drops events of other modules, updates the atomic
 * counter and queues the label update on the Swing event thread.
 */
package com.welvitro.ready.monitor;

import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.monitor.support.TestMonitorListenerAdapter;
import com.eviware.soapui.security.SecurityTestRunner;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * A strip under the header of a module's panels that tells how many items of the module are
 * running right now: test cases for the functional module, security tests for the security module
 * and virtual services for the virtualization module. It is empty while nothing runs.
 */
public class ReadyApiMonitorPanel extends SBPanel {
    private final ModuleType moduleType;
    /**
     * Atomic because it is written from whatever thread calls the listener and read in
     * updateStatus on the event thread.
     */
    private final AtomicInteger running = new AtomicInteger();
    private final SBLabel statusLabel = SBLabelFactory.createDefaultLabelNoUppercase("").build();
    private final MonitorListener listener = new MonitorListener();

    public ReadyApiMonitorPanel(ModuleType moduleType) {
        super(new MigLayout("insets 0 8 0 8", "[grow, fill]", "[]"));
        this.moduleType = moduleType;
        add(statusLabel);
        // Runs with a count of zero, so the panel starts hidden.
        updateStatus();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        ApplicationEnvironment.getTestMonitor().addTestMonitorListener(listener);
    }

    @Override
    public void removeNotify() {
        ApplicationEnvironment.getTestMonitor().removeTestMonitorListener(listener);
        // Counting stops while the panel is detached, so a start missed then can later meet its
        // finish.
        super.removeNotify();
    }

    public int getRunningCount() {
        return running.get();
    }

    private void changeRunning(ModuleType startedIn, int delta) {
        if (startedIn != moduleType) {
            return;
        }
        // Clamped at zero, so a finish whose start was not seen cannot make the count negative: 0
        // with delta -1 stays 0.
        running.updateAndGet(count -> Math.max(0, count + delta));
        SwingUtilities.invokeLater(this::updateStatus);
    }

    private void updateStatus() {
        int count = running.get();
        // Only SECURE and SERVICE_V have their own words; every other type, SOAPUI_NG included,
        // says test cases. A panel whose type none of the listener's events carry stays at zero.
        String what = switch (moduleType) {
            case SECURE -> count == 1 ? "security test" : "security tests";
            case SERVICE_V -> count == 1 ? "virtual service" : "virtual services";
            default -> count == 1 ? "test case" : "test cases";
        };
        // Example: a count of 2 on a SECURE panel gives "2 security tests running".
        statusLabel.setText(count == 0 ? "" : count + " " + what + " running");
        setVisible(count > 0);
        // revalidate makes the surrounding layout give up or take back the strip's space when its
        // visibility changes.
        revalidate();
        repaint();
    }

    private class MonitorListener extends TestMonitorListenerAdapter {
        @Override
        public void testCaseStarted(TestCaseRunner runner) {
            changeRunning(ModuleType.SOAPUI_NG, 1);
        }

        @Override
        public void testCaseFinished(TestCaseRunner runner) {
            changeRunning(ModuleType.SOAPUI_NG, -1);
        }

        @Override
        public void securityTestStarted(SecurityTestRunner runner) {
            changeRunning(ModuleType.SECURE, 1);
        }

        @Override
        public void securityTestFinished(SecurityTestRunner runner) {
            changeRunning(ModuleType.SECURE, -1);
        }

        @Override
        public void mockServiceStarted(MockRunner runner) {
            changeRunning(ModuleType.SERVICE_V, 1);
        }

        @Override
        public void mockServiceStopped(MockRunner runner) {
            changeRunning(ModuleType.SERVICE_V, -1);
        }
    }

}
