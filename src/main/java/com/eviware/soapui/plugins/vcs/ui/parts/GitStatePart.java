/*
 * Renders the Git panel's status strip: when the selected project was last pulled, whether its
 * remote can be reached with cached credentials, and a Pull button. updatePanelContent reads the
 * pull time and tests the connection on the calling thread, then posts the label and button
 * changes to the Swing event thread. The panel is built once by createContent and reused until
 * release discards it. The Pull action saves the project, pulls inside a progress dialog, then
 * reloads the project and asks the GitPanel to refresh all parts.
 */
package com.eviware.soapui.plugins.vcs.ui.parts;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.eviware.soapui.plugins.vcs.ui.GitPanel;
import com.eviware.soapui.plugins.vcs.ui.GitPanelPart;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.TimeUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.ProgressDialogWithResult;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;
import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressMonitor;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GitDialogStyle;
import com.welvitro.ready.ui.style.ReadyApiUiConstants;
import com.welvitro.readyapi.integrations.vcs.git.GitCommandHelper;
import com.welvitro.readyapi.integrations.vcs.git.GitException;
import com.welvitro.readyapi.integrations.vcs.git.GitIntegration;
import com.welvitro.readyapi.integrations.vcs.git.auth.Credentials;
import com.welvitro.readyapi.integrations.vcs.git.auth.CredentialsCache;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GitStatePart implements GitPanelPart {

	private final static MessageSupport messages = MessageSupport.getMessages(GitStatePart.class);
	/**
	 * Pulls younger than 60,000 ms are shown as "just now".
	 */
	private static final long recentPullThresholdMillis = 60_000; // 1 minute
	/**
	 * Pulls younger than 24 whole hours get a relative time. Older pulls show an absolute date and
	 * time.
	 */
	private static final int recentPullThresholdHours = 24;
	private final Logger logger = LoggerFactory.getLogger(CommitPushPart.class);

	private static final String PART_ID = "GIT_STATE";
	private JPanel panel;
	private JLabel statusLabel;
	private GitPanel gitPanel;

	/**
	 * These icons are static, loaded lazily once and shared by all instances.
	 */
	private static Icon spinnerIcon;
	private static Icon errorIcon;
	private static Icon successIcon;

	private JButton pullButton;

	public GitStatePart(GitPanel gitPanel) {
		this.gitPanel = gitPanel;
	}

	@Override
	public String getId() {
		return PART_ID;
	}

	@Override
	public JPanel createContent() {
		// The same panel is returned until release() clears it.
		if (panel != null) {
			return panel;
		}
		// The first column grows and pushes, keeping the Pull button at the right edge.
		panel = new SBPanel(new MigLayout("", "20[al left,grow,fill, push]8[]20", "0[]8"));
		panel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, GitDialogStyle.SEPARATOR_COLOR));
		statusLabel = new JLabel();
		// The spinner and "updating" text stay until updatePanelContent posts a result.
		statusLabel.setText(messages.get("git.state.label.updating"));
		statusLabel.setIcon(getSpinnerIcon());
		panel.add(statusLabel);

		pullButton = SBButtonBuilder.createSecondaryButton()
				.setAction(new PullAction()).setSize(ButtonSize.EXTRA_SMALL)
				.build();
		panel.add(pullButton);
		updatePullButton(gitPanel.getSelectedProject());
		return panel;
	}

	@Override
	public void updatePanelContent(WsdlProjectPro project) {
		String statusText;
		String statusTooltip;
		Icon statusIcon;

		long timestamp = GitCommandHelper.getLastPullTime(project);
		// A non-positive timestamp is taken to mean no pull has been recorded.
		if (timestamp <= 0) {
			statusText = messages.get("git.state.label.never");
		} else if (System.currentTimeMillis() - timestamp < recentPullThresholdMillis) {
			statusText = messages.get("git.state.label.pulled.just.now");
		} else if (TimeUnit.MILLISECONDS.toHours((System.currentTimeMillis() - timestamp)) < recentPullThresholdHours) {
			statusText = String.format(messages.get("git.state.label.pulled.less.that.day"), TimeUtils.formatTime(timestamp, System.currentTimeMillis()));
		} else {
			DateTimeFormatter dateFormetter = DateTimeFormatter.ofPattern(ReadyApiUiConstants.DATE_MEDIUM_LOCAL_PATTERN);
			DateTimeFormatter timeFormetter = DateTimeFormatter.ofPattern(ReadyApiUiConstants.TIME_SHORT_LOCAL_PATTERN);
			// Converts epoch milliseconds to the system default time zone for formatting.
			LocalDateTime localDateTime = new Date(timestamp).toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
			statusText = String.format(messages.get("git.state.label.pulled.more.that.day"), localDateTime.format(dateFormetter), localDateTime.format(timeFormetter));
		}
		String remoteRepositoryUrl = GitCommandHelper.getRemoteRepositoryUrl(project);
		if (StringUtils.isNotBlank(remoteRepositoryUrl)) {
			try {
				// Missing credentials are turned into a GitException so that they share the catch
				// path, which shows the message as the tooltip with the error icon.
				Credentials credentials = CredentialsCache.getActualisedGitCredentials(remoteRepositoryUrl);
				if (credentials != null) {
					// A failed test throws, so reaching the next line means the connection
					// succeeded with these credentials.
					GitCommandHelper.testConnection(remoteRepositoryUrl, credentials);
					statusTooltip = String.format(messages.get("git.state.label.hint.connected.to.provider"), credentials.getName());
					statusIcon = getSuccessIcon();
				} else {
					throw new GitException(new Exception(messages.get("unable.to.get.credentials")));
				}
			} catch (VcsIntegrationException | GitException error) {
				statusTooltip = error.getMessage();
				statusIcon = getErrorIcon();
			}
		} else {
			statusTooltip = messages.get("git.state.label.hint.not.connected");
			statusIcon = getErrorIcon();
		}

		// Copies are made into effectively final locals so the lambda can capture them.
		final String tooltip = statusTooltip;
		final Icon icon = statusIcon;
		// The Swing updates run on the event thread. updatePullButton runs there too, after the
		// status is set.
		SwingUtilities.invokeLater(() -> {
			statusLabel.setText(statusText);
			statusLabel.setToolTipText(tooltip);
			statusLabel.setIcon(icon);
			statusLabel.revalidate();
			statusLabel.repaint();
			updatePullButton(project);
		});

	}

	private void updatePullButton(WsdlProjectPro project) {
		// Pulling is blocked while the project has uncommitted changes, and the tooltip explains
		// why.
		if (GitIntegration.INSTANCE.hasUncommittedChanges(project)) {
			pullButton.setEnabled(false);
			pullButton.setToolTipText(messages.get("git.panel.pull.button.tooltip"));
		} else {
			pullButton.setEnabled(true);
			pullButton.setToolTipText(null);
		}
	}

	private Icon getErrorIcon() {
		if (errorIcon == null) {
			errorIcon = SVGCollectionManager.getOrCreateImage("/exclamation_circle.svg", SVGIconState.DEFAULT);
		}
		return errorIcon;
	}

	private Icon getSuccessIcon() {
		if (successIcon == null) {
			successIcon = SVGCollectionManager.getOrCreateImage("/check_circle.svg", SVGIconState.DEFAULT);
		}
		return successIcon;
	}

	private Icon getSpinnerIcon() {
		if (spinnerIcon == null) {
			spinnerIcon = SVGCollectionManager.getOrCreateImage("/spinner_icon.svg", SVGIconState.DEFAULT);
		}
		return spinnerIcon;
	}

	@Override
	public void release() {
		// The panel is emptied and nulled so the next createContent builds a new one.
		if (panel != null) {
			panel.removeAll();
		}
		panel = null;
	}

	@Override
	public Object getData() {
		return null;
	}

	private class PullAction extends AbstractAction {
		public PullAction() {
			super(messages.get("GitStatus.Pull.caption"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			VcsUtils.sendAnalyticsActionGitDialog("Pull");
			try {
				// The wait cursor is restored in the finally block on early return, exception or
				// success.
				gitPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// Stops silently when no remote repository could be set up for the project.
				if (!VcsUtils.addRemoteRepositoryForVcs(gitPanel.getSelectedProject())) {
					return;
				}
				// The project is saved before pulling, and the saved instance is used for both the
				// pull and the reload.
				WsdlProjectPro savedProject = VcsUtils.saveProject(gitPanel.getSelectedProject());
				ProgressDialogWithResult progressDialog = new ProgressDialogWithResult
						(messages.get("GitStatePart.Pull.ProgressDialog.Title"),
								messages.get("GitStatePart.Pull.ProgressDialog.Label"),
								0,
								"");
				// The pull runs as the dialog's worker. Its Boolean result says whether the
				// project may be reopened.
				progressDialog.run(new Worker.WorkerAdapter() {
					@Override
					public Object construct(XProgressMonitor monitor) {
						boolean canOpenProject = pullRepository(savedProject);
						return canOpenProject;
					}
				});
				boolean canOpenProject = (Boolean) progressDialog.getResult();
				if (canOpenProject) {
					// The project is reloaded after the pull. A null result skips the panel
					// refresh and the reselection.
					WsdlProject reloadedProject = VcsUtils.reloadProject(savedProject);
					if (reloadedProject != null) {
						gitPanel.updateParts();
						UISupport.forceSelect(reloadedProject);
						if (UISupport.isTabbedDesktop()) {
							UISupport.selectAndShow(reloadedProject);
						}
					}
				}
			} catch (IOException ex) {
				logAndShowError(ex);
			} finally {
				gitPanel.setCursor(Cursor.getDefaultCursor());
			}
		}

		/**
		 * Integration failures are reported to the user and mapped to false, so no reload follows.
		 */
		private boolean pullRepository(WsdlProjectPro project) {
			try {
				return GitIntegration.INSTANCE.updateFromRemoteRepository(project);
			} catch (VcsIntegrationException e) {
				logAndShowError(e);
				return false;
			}
		}

		/**
		 * The user sees a generic error while the log records the message with the full exception.
		 */
		private void logAndShowError(Exception ex) {
			UISupport.showErrorMessage(messages.get("GitStatus.Pull.Error.Message"));
			logger.error(messages.get("GitStatus.Pull.log.Error.Message"), ex);
		}
	}
}
