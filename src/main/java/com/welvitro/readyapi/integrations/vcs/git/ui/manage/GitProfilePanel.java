/*
 * Provides the account panel for plain Git accounts that use HTTPS or SSH credentials. The
 * connection test first runs the base panel's check. It then tries the first stored repository of
 * the connection with the stored credentials through GitCommandHelper. A GitException there is
 * logged and gives FAILED, while every other path gives SUCCESS. The add-account analytics event
 * records only whether that result was SUCCESS.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui.manage;

import com.eviware.soapui.support.MessageSupport;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.integrations.git.account.AddGenericGit;
import com.welvitro.ready.core.Logging;
import com.welvitro.readyapi.integrations.common.TestConnectionResult;
import com.welvitro.readyapi.integrations.vcs.git.GitCommandHelper;
import com.welvitro.readyapi.integrations.vcs.git.GitException;
import com.welvitro.readyapi.integrations.vcs.git.GitRepositoryStorage;
import com.welvitro.readyapi.integrations.vcs.git.auth.Credentials;
import com.welvitro.readyapi.integrations.vcs.git.auth.CredentialsType;
import com.welvitro.readyapi.integrations.vcs.git.auth.GitCredentialStorage;

import java.util.List;
import java.util.UUID;

/**
 * Creates account panel for "Git" cloud provider. The connection test also checks the first stored repository,
 * if there is one.
 */
public class GitProfilePanel extends GitProfileBasePanel {
	private static final MessageSupport messages = MessageSupport.getMessages(GitProfilePanel.class);

	/**
	 * Label passed to the base panel, and the fallback name in the failure message when no
	 * credentials object was obtained.
	 */
	private static final String defaultVcsName = "Git";

	public GitProfilePanel() {
		super(defaultVcsName, CredentialsType.GIT_HTTPS);
	}

	@Override
	protected boolean supportsGitProvider(CredentialsType credentialsType) {
		// Only the HTTPS and SSH Git credential types are accepted by this panel.
		return credentialsType == CredentialsType.GIT_HTTPS || credentialsType == CredentialsType.GIT_SSH;
	}

	@Override
	public TestConnectionResult testConnection(UUID connectionId) {
		// check that user is valid, etc
		super.testConnection(connectionId);
		// Only the first stored location is tested. An empty list leaves the location null, which
		// skips the repository test.
		List<String> repositoryLocationList = GitRepositoryStorage.instance().getRepositoryList(connectionId);
		String repositoryLocation = null;
		if (repositoryLocationList.size() > 0) {
			repositoryLocation = repositoryLocationList.get(0);
		}

		// check that repository test is successful
		TestConnectionResult testConnectionResult = null;
		// Declared outside the try so the catch can tell whether getCredentials returned before
		// the failure.
		Credentials credentials = null;
		if (repositoryLocation != null) {
			try {
				credentials = GitCredentialStorage.instance().getCredentials(connectionId);
				GitCommandHelper.testConnection(repositoryLocation, credentials);
			} catch (GitException e) {
				// If getCredentials itself threw, credentials is still null and the message names
				// "Git". Otherwise it uses the VCS name of the credentials type.
				String vcsName = defaultVcsName;
				if (credentials != null)
					vcsName = credentials.getType().getVcsName();
				Logging.logError(e, messages.get("GitProfileBasePanel.ConnectedFailed.Message", vcsName));
				testConnectionResult = TestConnectionResult.FAILED;
			}
		}

		// Null here means no failure was recorded: there was no repository, or its test passed.
		// Either way the result is SUCCESS.
		if (testConnectionResult == null)
			testConnectionResult = TestConnectionResult.SUCCESS;
		return testConnectionResult;
	}

	@Override
	protected void sendAddAccountAnalytics(TestConnectionResult testConnectionResult) {
		Analytics.getAnalyticsManager().trackEvent(
				new AddGenericGit(
						testConnectionResult == TestConnectionResult.SUCCESS));
	}
}
