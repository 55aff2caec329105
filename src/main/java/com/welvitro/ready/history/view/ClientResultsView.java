/*
 * Registers itself on the event bus and handles run messages only when their parent item is this
 * view's model item, by identity. Each accepted message is carried out on the event dispatch
 * thread and appended to the log view: a started run as a tile, a step result as a clickable tile,
 * a stop or failure as a message line, and the baseline outcome as message lines. A click on a
 * step tile calls showResult, which walks the ordered provider list and puts the first matching
 * provider's panel into the details panel. After release the view takes no more messages.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.TestStepResultPanelProvider;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.history.AfterTestRunMessage;
import com.welvitro.ready.history.TestRunFailedMessage;
import com.welvitro.ready.history.TestRunMessage;
import com.welvitro.ready.history.TestRunStartedMessage;
import com.welvitro.ready.history.TestRunStoppedMessage;
import com.welvitro.ready.history.TestRunTestStepResultMessage;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import net.engio.mbassy.listener.Handler;

/**
 * The transaction log of the runs started from one model item in this session: what each run of
 * its suites, cases and steps did, as the runs post it. Clicking a step shows its result beside
 * the log, in the panel of the first result provider that handles it.
 */
public class ClientResultsView extends SBPanel implements Releasable {
    private static final MessageSupport messages = MessageSupport.getMessages(ClientResultsView.class);

    /**
     * Not final, because release sets it to null, which makes isForThisView refuse every later
     * message.
     */
    private ModelItem modelItem;
    private final List<TestStepResultPanelProvider> panelProviders = new ArrayList<>();
    private final ClientTransactionLogView logView = new ClientTransactionLogView();
    private final JPanel detailsPanel = new SBPanel(new BorderLayout());

    public ClientResultsView(ModelItem modelItem, Set<TestStepResultPanelProvider> panelProviders) {
        super(new BorderLayout());
        this.modelItem = modelItem;
        // Specific providers first; a plain provider handles every result and so comes last.
        for (TestStepResultPanelProvider provider : panelProviders) {
            // Only a provider whose class is exactly the base class counts as plain; any subclass
            // instance goes to the front. Inserting at index 0 reverses the order of the specific
            // providers: a set iterated as A, plain, B gives the list B, A, plain.
            if (provider.getClass() == TestStepResultPanelProvider.class) {
                this.panelProviders.add(provider);
            } else {
                this.panelProviders.add(0, provider);
            }
        }
        // When no plain provider was passed, one is added, so the list always ends with a plain
        // provider.
        if (this.panelProviders.stream().noneMatch(p -> p.getClass() == TestStepResultPanelProvider.class)) {
            this.panelProviders.add(new TestStepResultPanelProvider());
        }

        // Clicks on step tiles in the log end up in showResult.
        logView.setStepResultSelectionHandler(this::showResult);
        JButton clearButton = new JButton(messages.get("ClientResultsView.Clear"));
        clearButton.addActionListener(e -> clear());
        JPanel toolbar = new SBPanel(new BorderLayout());
        toolbar.add(clearButton, BorderLayout.WEST);

        // This placeholder only stands until the first result is shown or the view is cleared;
        // clear does not put it back.
        detailsPanel.add(SBLabelFactory.createDefaultLabel(messages.get("ClientResultsView.NoStepSelected")).build(), BorderLayout.NORTH);
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new CommonJScrollPane(logView), detailsPanel);
        splitPane.setResizeWeight(0.5);
        add(toolbar, BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);

        EventBus.getEventBus().register(this);
    }

    public ClientTransactionLogView getLogView() {
        return logView;
    }

    /**
     * Empties both the log and the details panel; revalidate and repaint are needed because
     * components were removed.
     */
    public void clear() {
        logView.clear();
        detailsPanel.removeAll();
        detailsPanel.revalidate();
        detailsPanel.repaint();
    }

    /**
     * When no provider can handle the result, the details panel keeps what it showed before.
     */
    private void showResult(TestStepResult result) {
        for (TestStepResultPanelProvider provider : panelProviders) {
            if (provider.canHandle(result)) {
                detailsPanel.removeAll();
                detailsPanel.add(provider.getPanel(result), BorderLayout.CENTER);
                detailsPanel.revalidate();
                detailsPanel.repaint();
                return;
            }
        }
    }

    /**
     * Compares references, not ids, so a message about an equal but different item is ignored.
     */
    private boolean isForThisView(TestRunMessage message) {
        return modelItem != null && message.getParentItem() == modelItem;
    }

    /**
     * Bus handlers may be called off the event dispatch thread; Swing components are touched only
     * on it, directly when already there and otherwise queued.
     */
    private static void onEdt(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    /**
     * A top-level run that asks for it starts with an empty log. A run inside a parallel run is
     * put at the top level of the log; otherwise it goes into the tile of the item it runs in.
     */
    @Handler
    public void handleTestRunStarted(TestRunStartedMessage message) {
        if (!isForThisView(message)) {
            return;
        }
        onEdt(() -> {
            // A nested run never clears the log, even when it asks to.
            if (message.isClearOnRun() && message.isTopLevel()) {
                clear();
            }
            ModelItem testItem = message.getTestModelItem();
            // A null enclosing item puts the tile at the top level of the log; so does an
            // enclosing item that has no tile yet, since addTo falls back to the top level.
            ModelItem enclosing = message.isTopLevel() || testItem == null ? null : testItem.getParent();
            logView.addRunTile(testItem, message.getText(), enclosing, false);
        });
    }

    @Handler
    public void handleTestStepResult(TestRunTestStepResultMessage message) {
        if (!isForThisView(message)) {
            return;
        }
        // The parent item is passed as owner, but addStepResult puts the result into its test
        // case's tile whenever that tile exists.
        onEdt(() -> logView.addStepResult(message.getResult(), message.getParentItem(), false));
    }

    @Handler
    public void handleTestRunStopped(TestRunStoppedMessage message) {
        if (!isForThisView(message)) {
            return;
        }
        // The message goes into the tile of the run's test item, or to the top level when that
        // item has no tile.
        onEdt(() -> logView.addMessage(message.getText(), false, message.getTestModelItem()));
    }

    @Handler
    public void handleTestRunFailed(TestRunFailedMessage message) {
        if (!isForThisView(message)) {
            return;
        }
        onEdt(() -> logView.addMessage(message.getText(), false, message.getTestModelItem()));
    }

    /**
     * The differences from the baseline are listed after the run; without a baseline the log
     * says so.
     */
    @Handler
    public void handleAfterTestRun(AfterTestRunMessage message) {
        // Runs that do not use a baseline add nothing here.
        if (!isForThisView(message) || !message.isUseBaseline()) {
            return;
        }
        onEdt(() -> {
            if (!message.isBaselineFound()) {
                logView.addMessage(messages.get("ClientResultsView.NoBaseline"), false, null);
            } else if (message.getDiffs() == null || message.getDiffs().isEmpty()) {
                logView.addMessage(messages.get("ClientResultsView.NoDifferences"), false, null);
            } else {
                for (Object diff : message.getDiffs()) {
                    // Each difference becomes its own line marked as a diff, its text taken from
                    // String.valueOf.
                    logView.addMessage(String.valueOf(diff), true, null);
                }
            }
        });
    }

    @Override
    public void release() {
        EventBus.getEventBus().unregister(this);
        // The log keeps its entries; only new messages are refused from now on.
        modelItem = null;
    }
}
