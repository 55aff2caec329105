/*
 * Shows a test run's status as a pill badge inside a progress bar whose own bar painting is
 * disabled, so only the badge child, laid out by MigLayout, is visible. Callers set the badge from
 * final statuses, runner statuses or plain text. Each path builds a new badge and hands it to
 * setCurrentBadge, which swaps it in on the event dispatch thread and then refreshes accessible
 * names, layout and the state listener. Two maps turn a runner status into a badge state and a
 * badge state into its icon. Because the swap is queued, reads of currentBadge right after a
 * setter still see the previous badge until the queued task runs.
 */
package com.eviware.soapui.impl.wsdl.panels.support;

import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.badge.BadgeState;
import com.welvitro.ready.ui.components.designkit.badge.SBBadge;
import com.welvitro.ready.ui.components.designkit.badge.SBBadgeFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicProgressBarUI;

import net.miginfocom.swing.MigLayout;

public class BadgeTestProgressBar extends JProgressBar {

    private static final Icon PASSED_ICON = UISupport.createImageIcon("/badge_success.svg");
    private static final Icon IN_PROGRESS_ICON = UISupport.createImageIcon("/badge_in_progress.svg");
    private static final Icon FAILURE_ICON = UISupport.createImageIcon("/badge_failure.svg");
    private static final Icon TO_DO_ICON = UISupport.createImageIcon("/badge_to_do.svg");
    private static final Icon CANCELED_ICON = UISupport.createImageIcon("/badge_canceled.svg");
    private static final String TEST_EXECUTION_STATUS = "Test Execution Status: ";

    private static SBBadge createInitialBadge() {
        return SBBadgeFactory.createHighPillBadge("Not executed", BadgeState.TO_DO).leftIcon(TO_DO_ICON).build();
    }

    /**
     * WARNING counts as a failure, and both INITIALIZED and PENDING count as to do; a status not
     * listed here yields a null state in updateBadgeTextAndStatus.
     */
    private static final Map<TestRunner.Status, BadgeState> TEST_STATUS_TO_BADGE_STATE = Map.of(
            TestRunner.Status.INITIALIZED, BadgeState.TO_DO,
            TestRunner.Status.PENDING, BadgeState.TO_DO,
            TestRunner.Status.CANCELED, BadgeState.CANCELED,
            TestRunner.Status.FINISHED, BadgeState.SUCCESS,
            TestRunner.Status.FAILED, BadgeState.FAILURE,
            TestRunner.Status.WARNING, BadgeState.FAILURE,
            TestRunner.Status.RUNNING, BadgeState.IN_PROGRESS);

    public static final Map<BadgeState, Icon> BADGE_STATE_TO_ICON = Map.of(
            BadgeState.TO_DO, TO_DO_ICON,
            BadgeState.SUCCESS, PASSED_ICON,
            BadgeState.FAILURE, FAILURE_ICON,
            BadgeState.IN_PROGRESS, IN_PROGRESS_ICON,
            BadgeState.CANCELED, CANCELED_ICON);
    /**
     * Both paint methods are empty, so the bar fill and the indeterminate animation are never
     * drawn.
     */
    private static final BasicProgressBarUI BAR_PROGRESS_UI = new BasicProgressBarUI() {
        @Override
        protected void paintDeterminate(Graphics g, JComponent c) {
            // Do nothing
        }

        @Override
        protected void paintIndeterminate(Graphics g, JComponent c) {
            // Do nothing
        }
    };
    /**
     * This stays null while the superclass constructor runs, because field initializers run after
     * it; getPreferredSize and fireStateChanged check for that.
     */
    protected SBBadge currentBadge = createInitialBadge();
    /**
     * A single consumer rather than a listener list, so a later setStateChangeListener call
     * replaces it.
     */
    private Consumer<BadgeState> stateChangeListener;

    public BadgeTestProgressBar() {
        // Set up basic properties
        setOpaque(false);
        setBackground(null);
        setBorder(BorderFactory.createEmptyBorder());
        setBorderPainted(false);
        setIndeterminate(false);

        // Set the UI delegate for custom rendering
        setUI(BAR_PROGRESS_UI);

        // Set up layout manager
        setLayout(new MigLayout("insets 0"));

        // Add the badge to the panel
        add(currentBadge, "align left");
        // The first badge is added directly rather than through setCurrentBadge, so it is in place
        // when construction returns.
        updateAccessibleName(currentBadge.getText());
        revalidate();
    }

    @Override
    public void updateUI() {
        super.updateUI();

        // Ensure transparency settings are maintained
        setOpaque(false);
        setBackground(new Color(0, 0, 0, 0));
        setBorderPainted(false);
        setIndeterminate(false);

        // Reapply custom UI for BasicProgressBarUI
        if (!(getUI() instanceof BasicProgressBarUI)) {
            // The delegate is replaced only when the installed one is not a BasicProgressBarUI.
            setUI(BAR_PROGRESS_UI);
        }
    }

    public void reset() {
        setCurrentBadge(createInitialBadge());
    }

    /**
     * Only FAILED, FINISHED and CANCELED change the badge, with the texts Failed, Passed and
     * Canceled; any other status leaves the current badge as it is.
     */
    public void setFinalStatus(TestRunner.Status testStatus) {
        if (testStatus == TestRunner.Status.FAILED) {
            setCurrentBadge(SBBadgeFactory.createHighPillBadge("Failed", BadgeState.FAILURE).leftIcon(FAILURE_ICON).build());
        } else if (testStatus == TestRunner.Status.FINISHED) {
            setCurrentBadge(SBBadgeFactory.createHighPillBadge("Passed", BadgeState.SUCCESS).leftIcon(PASSED_ICON).build());
        } else if (testStatus == TestRunner.Status.CANCELED) {
            setCurrentBadge(SBBadgeFactory.createHighPillBadge("Canceled", BadgeState.CANCELED).leftIcon(CANCELED_ICON).build());
        }
    }

    /**
     * Keeps the current state and both icons and changes only the text. Because the new badge is
     * built from currentBadge, text set while another swap is still queued lands on the older
     * badge.
     */
    public void updateBadgeText(String text) {
        SBBadge updatedBadge = SBBadgeFactory.createHighPillBadge(text, currentBadge.getState())
                .leftIcon(currentBadge.getLeftIcon())
                .rightIcon(currentBadge.getRightIcon())
                .build();
        setCurrentBadge(updatedBadge);
    }

    public void updateBadgeTextAndStatus(String text, TestRunner.Status testStatus) {
        // The state and the icon both come from the maps, and no right icon is set. For WARNING,
        // the lookup gives FAILURE, which gives FAILURE_ICON, so the badge looks like a failed
        // one.
        SBBadge updatedBadge = SBBadgeFactory.createHighPillBadge(text, TEST_STATUS_TO_BADGE_STATE.get(testStatus))
                .leftIcon(BADGE_STATE_TO_ICON.get(TEST_STATUS_TO_BADGE_STATE.get(testStatus)))
                .build();
        setCurrentBadge(updatedBadge);
    }

    public void updateUIMode() {
        // Returns early when the progress string is null or empty and the value is 0.
        if (StringUtils.isNullOrEmpty(getString()) && getValue() == 0) {
            return;
        }

        String status = currentBadge.getText();
        // The badge text is compared with the status names, which are the texts setPassedStatus
        // and setFailedStatus write; any other text leaves the badge unchanged.
        if (StringUtils.sameText(status, TestRunner.Status.FINISHED.toString())) {
            setPassedUI();
        } else if (StringUtils.sameText(status, TestRunner.Status.FAILED.toString())) {
            setFailedUI();
        }
    }

    /**
     * These three keep the current text and change only the state and icon, whereas
     * setPassedStatus and setFailedStatus also set the text to the status name.
     */
    public void setPassedUI() {
        updateBadgeTextAndStatus(currentBadge.getText(), TestRunner.Status.FINISHED);
    }

    public void setFailedUI() {
        updateBadgeTextAndStatus(currentBadge.getText(), TestRunner.Status.FAILED);
    }

    public void setInProgressUI() {
        updateBadgeTextAndStatus(currentBadge.getText(), TestRunner.Status.RUNNING);
    }

    public void setPassedStatus() {
        updateBadgeTextAndStatus(TestRunner.Status.FINISHED.toString(), TestRunner.Status.FINISHED);
    }

    public void setFailedStatus() {
        updateBadgeTextAndStatus(TestRunner.Status.FAILED.toString(), TestRunner.Status.FAILED);
    }

    /**
     * Minimum and maximum both equal the preferred size, so layouts keep the component at the
     * badge's own size.
     */
    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    public SBBadge getBadge() {
        return currentBadge;
    }

    /**
     * For the text Passed, the bar is named Test Execution Status: Passed, while the badge itself
     * gets just Passed.
     */
    public void updateAccessibleName(String newText) {
        getAccessibleContext().setAccessibleName(TEST_EXECUTION_STATUS + newText);
        currentBadge.getAccessibleContext().setAccessibleName(newText);
    }

    public void setStateChangeListener(Consumer<BadgeState> listener) {
        this.stateChangeListener = listener;
    }

    @Override
    public Dimension getPreferredSize() {
        return currentBadge != null ? currentBadge.getPreferredSize() : super.getPreferredSize();
    }

    @Override
    public void setString(String string) {
        // Prevent from resetting the badge
        if (!StringUtils.isNullOrEmpty(string)) {
            // Null or empty strings are ignored so the badge text is never blanked; the superclass
            // string is never set here.
            updateBadgeText(string);
        }
    }

    @Override
    protected void fireStateChanged() {
        // Replaces the superclass notification of ChangeListeners: only the single consumer is
        // told, and it receives the badge state rather than an event.
        if (stateChangeListener != null && currentBadge != null) {
            stateChangeListener.accept(currentBadge.getState());
        }
    }

    protected void setCurrentBadge(SBBadge newBadge) {
        // Swapping always runs later on the event dispatch thread, so the component tree is
        // changed there, in the order the calls were queued.
        SwingUtilities.invokeLater(() -> {
            // Passing the badge already shown, or null, does nothing and fires no state change.
            if (this.currentBadge == newBadge || newBadge == null) {
                return;
            }

            remove(this.currentBadge);
            this.currentBadge = newBadge;
            add(this.currentBadge, "align left");
            updateAccessibleName(newBadge.getText());
            revalidate();
            repaint();
            // The listener fires last, after the new badge is attached and laid out.
            fireStateChanged();
        });
    }
}
