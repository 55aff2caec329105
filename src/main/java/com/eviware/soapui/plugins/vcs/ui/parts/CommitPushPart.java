/*
 * Holds the commit button and an optional push button for the Git panel. updatePanelContent sets
 * the commit button's state at once from the uncommitted-changes list that another part publishes.
 * A SwingWorker then loads the full set of local changes and the branch status, and updates the
 * push button on the Swing thread. Commit reads the message and the selected changes from other
 * parts, asks for confirmation on a partial commit, and runs in a progress dialog. Push uses the
 * project stored by the last status refresh. The outcome of either action is exposed through
 * getData.
 */
package com.eviware.soapui.plugins.vcs.ui.parts;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.CommitResult;
import com.eviware.soapui.plugins.vcs.VcsBranchStatus;
import com.eviware.soapui.plugins.vcs.VcsIntegration;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.plugins.vcs.VcsUpdate;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.eviware.soapui.plugins.vcs.ui.GitPanel;
import com.eviware.soapui.plugins.vcs.ui.GitPanelPart;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.ProgressDialogWithResult;
import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressMonitor;
import com.welvitro.ready.core.ReadyApiServiceLocator;
import com.welvitro.ready.core.SettingsService;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.readyapi.integrations.vcs.git.GitIntegration;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommitPushPart implements GitPanelPart {
    private static final MessageSupport messages = MessageSupport.getMessages(CommitPushPart.class);

    public static final String PART_ID = "COMMIT_PUSH";

    private final Logger logger = LoggerFactory.getLogger(CommitPushPart.class);

    /**
     * Resolved once when the class loads and used as the base text of the push button label.
     */
    private static final String pushButtonName = messages.get("CommitPushPart.Push.Button.Name");

    private final boolean showPushButton;
    private final GitPanel gitPanel;

    private final VcsIntegration vcsIntegration = GitIntegration.INSTANCE;

    private JPanel contentPanel;

    private JButton commitButton;
    private JButton pushButton;
    private PushAction pushAction;

    /**
     * The full set of local repository changes, filled by the background refresh; CommitAction
     * compares the user's selection against its size.
     */
    private Collection<VcsUpdate> uncommittedUpdates;

    /**
     * The result of the last commit or push; it is reset to null when each action starts and stays
     * null if the operation threw.
     */
    private CommitResult commitResult;

    private SettingsService settingsService;

    public CommitPushPart(GitPanel gitPanel, boolean showPushButton) {
        this.gitPanel = gitPanel;
        this.showPushButton = showPushButton;
        this.settingsService = ReadyApiServiceLocator.getInstance().getInjector().getInstance(SettingsService.class);
    }

    @Override
    public String getId() {
        return PART_ID;
    }

    @Override
    public JPanel createContent() {
        // The panel is built only once, so later calls return the same buttons with their current
        // state and actions.
        if (contentPanel != null) {
            return contentPanel;
        }

        // With a push button, the first column grows and pushes the second one to the right edge,
        // with an 8-pixel gap between them.
        contentPanel = new SBPanel(new MigLayout("",
                showPushButton ? "20[grow,fill,push]8[]20" : "20[grow,fill]20", "0[]0"));
        commitButton = SBButtonBuilder.createPrimaryButton().setAction(new CommitAction()).build();
        contentPanel.add(commitButton);

        if (showPushButton) {
            pushAction = new PushAction();
            pushButton = SBButtonBuilder.createSecondaryButton().setAction(pushAction).build();
            contentPanel.add(pushButton);
        }

        return contentPanel;
    }

    @Override
    public void updatePanelContent(WsdlProjectPro project) {
        // The commit button is updated synchronously, while the push button waits for the
        // background status lookup.
        updateCommitButtonState();
        refreshBranchStatus(project);
    }

    private void updateCommitButtonState() {
        // If the published data is not a Collection (null, for example), the commit button keeps
        // its previous enabled state.
        Object partData = gitPanel.getPartData("LIST_OF_UNCOMMITTED_CHANGES");

        if (partData instanceof Collection) {
            Collection<?> uncommittedChanges = (Collection<?>) partData;
            this.commitButton.setEnabled(CollectionUtils.isNotEmpty(uncommittedChanges));
        }
    }

    private void refreshBranchStatus(WsdlProjectPro project) {
        // doInBackground runs off the Swing thread and done runs on it, so all button changes
        // happen on the event dispatch thread.
        new SwingWorker<VcsBranchStatus, Void>() {
            @Override
            protected VcsBranchStatus doInBackground() {
                // uncommittedUpdates is assigned here on the worker thread and read later by
                // CommitAction on the Swing thread.
                loadUncommittedChanges(project);
                return vcsIntegration.getBranchStatus(project);
            }

            @Override
            protected void done() {
                // Without a push button, pushAction and pushButton are never created, so the
                // status result is ignored.
                if (showPushButton) {
                    try {
                        // get() rethrows a failure from doInBackground as an ExecutionException;
                        // it is logged and the push button is left unchanged.
                        updatePushButtonState(project, get());
                    } catch (Exception exception) {
                        logger.error("Error while updating push button state due to: ", exception);
                    }
                }
            }
        }.execute();
    }

    private void loadUncommittedChanges(WsdlProjectPro project) {
        if (Objects.nonNull(project)) {
            uncommittedUpdates = vcsIntegration.getLocalRepositoryUpdates(project);
        } else {
            uncommittedUpdates = Collections.emptyList();
        }
    }

    @Override
    public void release() {
        if (uncommittedUpdates != null) {
            uncommittedUpdates.clear();
        }
    }

    @Override
    public Object getData() {
        return commitResult;
    }

    private class CommitAction extends AbstractAction {

        public CommitAction() {
            super(messages.get("CommitPushPart.Commit.Button.Name"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            VcsUtils.sendAnalyticsActionGitDialog("Commit");
            commitResult = null;
            // Both values come from sibling parts, looked up by their ids in the Git panel.
            final String message = (String)gitPanel.getPartData("GIT_MESSAGE_PART");
            final Collection<VcsUpdate> changes = (Collection<VcsUpdate>)gitPanel.getPartData("LIST_OF_UNCOMMITTED_CHANGES");

            // Choosing fewer changes than the repository holds is a partial commit: selecting 2 of
            // 5 asks for confirmation, and declining returns before the cursor changes. This
            // depends on uncommittedUpdates having been set by a finished background refresh.
            if (changes.size() < uncommittedUpdates.size()) {
                if (!UISupport.confirm(
                        messages.get("CommitPushPart.info.message.message.commit.might.break"),
                        messages.get("CommitPushPart.info.message.title.commit.might.break")
                )) {
                    return;
                }
            }

            // The wait cursor is restored at the end of this method once the dialog has finished.
            gitPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            ProgressDialogWithResult dialog = new ProgressDialogWithResult(
                    messages.get("CommitPushPart.Commit.ProgressDialog.Title"),
                    messages.get("CommitPushPart.Commit.ProgressDialog.Label"), 0, "");
            // The value returned by construct becomes the dialog's result, read back just below.
            dialog.run(new Worker.WorkerAdapter() {
                public Object construct(XProgressMonitor monitor) {
                    return commitChanges(changes, message);
                }
            });

            // A null result means commitChanges already showed an error, so nothing more is shown
            // here.
            commitResult = (CommitResult)dialog.getResult();
            if (commitResult != null) {
                if (commitResult.getCommitStatus() == CommitResult.CommitStatus.SUCCESSFUL) {
                    // On success the message is stored under the last-commit-message setting, then
                    // the panel resets its message field and refreshes all parts.
                    settingsService.setString("VcsSettings@lastCommitMsg", message);
                    gitPanel.setDefaultValueForCommitMessage();
                    gitPanel.updateParts();
                } else {
                    // Any status other than SUCCESSFUL shows the integration's own message as an
                    // info dialog.
                    UISupport.showInfoMessage(commitResult.getResultMessage(),
                            messages.get("CommitPushPart.Commit.Result.Title"));
                }
            }

            gitPanel.setCursor(Cursor.getDefaultCursor());
        }

        /**
         * Turns a VcsIntegrationException into an error dialog, a log entry and a null result that
         * the caller treats as "already reported".
         */
        private CommitResult commitChanges(Collection<VcsUpdate> changes, String message) {
            try {
                return vcsIntegration.commit(changes, message);
            } catch (VcsIntegrationException e1) {
                UISupport.showErrorMessage(messages.get("CommitPushPart.Commit.Error.Message"));
                logger.error(messages.get("LogMessage"), e1);
                return null;
            }
        }
    }

    private class PushAction extends AbstractAction {

        /**
         * Set by updatePushButtonState on each status refresh, so a push targets the project from
         * the latest refresh and is null until the first refresh finishes.
         */
        private WsdlProjectPro project;

        public PushAction() {
            // The first label carries no commit count. Refreshes add the count later.
            super(getPushButtonLabel(0));
        }

        public void setProject(WsdlProjectPro project) {
            this.project = project;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            VcsUtils.sendAnalyticsActionGitDialog("Push");
            commitResult = null;
            gitPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            ProgressDialogWithResult dialog = new ProgressDialogWithResult(
                    messages.get("CommitPushPart.Push.ProgressDialog.Title"),
                    messages.get("CommitPushPart.Push.ProgressDialog.Label"), 0, "");
            dialog.run(new Worker.WorkerAdapter() {
                public Object construct(XProgressMonitor xProgressMonitor) {
                    return pushToRemote(project);
                }
            });

            // On success the parts are refreshed before the message is shown; otherwise only the
            // message is shown.
            commitResult = (CommitResult)dialog.getResult();
            if (commitResult != null) {
                if (commitResult.getCommitStatus() == CommitResult.CommitStatus.SUCCESSFUL) {
                    gitPanel.updateParts();
                    UISupport.showInfoMessage(commitResult.getResultMessage(),
                            messages.get("CommitPushPart.Push.Result.Title"));
                } else {
                    UISupport.showInfoMessage(commitResult.getResultMessage(),
                            messages.get("CommitPushPart.Push.Result.Title"));
                }
            }

            gitPanel.setCursor(Cursor.getDefaultCursor());
        }

        private CommitResult pushToRemote(WsdlProjectPro project) {
            try {
                return vcsIntegration.pushToRemote(project);
            } catch (VcsIntegrationException e1) {
                UISupport.showErrorMessage(messages.get("CommitPushPart.Push.Error.Message"));
                logger.error(messages.get("CommitPushPart.Push.Error.LogMessage"), e1);
                return null;
            }
        }
    }

    /**
     * Runs on the Swing thread from the worker's done method and also stores the project that
     * PushAction will push.
     */
    private void updatePushButtonState(WsdlProjectPro project, VcsBranchStatus branchStatus) {
        pushAction.setProject(project);

        // With no status (the case BranchStatusPart shows as not pushed), the button stays enabled
        // with no count and no tooltip, so the branch can be pushed.
        if (branchStatus == null) {
            pushButton.setEnabled(true);
            pushButton.setToolTipText(null);
            pushButton.setText(getPushButtonLabel(0));
            return;
        }

        pushButton.setText(getPushButtonLabel(branchStatus.getAheadCommitCount()));

        // The tooltip explains why the button is disabled. Having no commits to push takes
        // precedence over the branch being behind.
        if (branchStatus.getAheadCommitCount() == 0) {
            pushButton.setToolTipText(messages.get("CommitPushPart.Push.Button.No.Commits.Tooltip"));
        } else if (branchStatus.getBehindCommitCount() > 0) {
            pushButton.setToolTipText(messages.get("CommitPushPart.Push.Button.Branch.Is.Behind.Tooltip"));
        } else {
            pushButton.setToolTipText(null);
        }

        // Enabled only when there is something to push and nothing to pull first: 3 ahead and 0
        // behind gives an enabled "Push (3)", while 3 ahead and 1 behind disables it.
        pushButton.setEnabled(branchStatus.getAheadCommitCount() > 0 && branchStatus.getBehindCommitCount() == 0);
    }

    /**
     * A count of 0 gives the plain name, and 4 gives the name followed by " (4)".
     */
    private String getPushButtonLabel(int aheadCommitsCount) {
        if (aheadCommitsCount == 0) {
            return pushButtonName;
        }

        return String.format("%s (%d)", pushButtonName, aheadCommitsCount);
    }
}
