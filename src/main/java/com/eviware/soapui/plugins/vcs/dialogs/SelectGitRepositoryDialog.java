/*
 * Asks for the repository to use with the credentials already stored in a GitRepositoryInfo, and
 * accepts it only after a connection test with those credentials succeeds. The provider type
 * created from the credentials id decides the layout: simple providers get only a text field,
 * while others also get a GitRepositorySelectionPanel listing repositories. The text-field button
 * and the list's action both go through useRepository, which sets the identifier and clears the
 * cancelled flag before disposing; Cancel just disposes. selectRepository shows the dialog and
 * copies the identifier back only when cancelled was cleared.
 */
package com.eviware.soapui.plugins.vcs.dialogs;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.plugins.vcs.GitRepositoryInfo;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.readyapi.integrations.vcs.git.GitCommandHelper;
import com.welvitro.readyapi.integrations.vcs.git.GitException;
import com.welvitro.readyapi.integrations.vcs.git.provider.ProviderFactory;
import com.welvitro.readyapi.integrations.vcs.git.ui.manage.GitRepositorySelectionPanel;
import com.welvitro.soapui.ui.components.HorizontalLine;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.UUID;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

/**
 * Asks a user to define an existing Git repository.
 */
public class SelectGitRepositoryDialog extends ReadyApiBaseDialog {
    private static final MessageSupport messages = MessageSupport.getMessages(SelectGitRepositoryDialog.class);
    private static final int DIALOG_WIDTH = 800;
    private static final int EXPANDED_HEIGHT = 700;
    private static final int SIMPLE_HEIGHT = 195;
    private static final String USE_REPOSITORY_CAPTION = messages.get("SelectGitProfileDialog.Select.Button.caption");
    private String repositoryIdentifier;
    /**
     * Remains true unless useRepository succeeds, so Cancel or closing the window report no
     * selection.
     */
    private boolean cancelled = true;
    private final UUID credentialsId;
    private final JTextField repositoryField = TextFieldFactory
            .createTextField()
            .withHint(messages.get("SelectGitProfileDialog.Repository.Field.Hint"));
    private GitRepositorySelectionPanel repositorySelectionPanel;

    private SelectGitRepositoryDialog(UUID credentialsId) {
        // The height follows the provider type: 195 pixels for a simple provider, which shows only
        // the text field, and 700 for others, which also show the repository list.
        super(messages.get("SelectGitProfileDialog.Title"),
                new Dimension(DIALOG_WIDTH,
                        ProviderFactory.createProvider(credentialsId).getType().isSimple() ? SIMPLE_HEIGHT : EXPANDED_HEIGHT));
        this.credentialsId = credentialsId;
    }

    /**
     * Selects Git repository to clone from.
     *
     * @return true if a repository was selected
     */
    public static boolean selectRepository(GitRepositoryInfo repositoryInfo) {
        UUID credentialsId = repositoryInfo.getCredentialsId();
        SelectGitRepositoryDialog dialog = new SelectGitRepositoryDialog(credentialsId);
        // The result fields are read right after setVisible returns and are copied back only when
        // useRepository cleared the cancelled flag.
        dialog.setVisible(true);
        if (dialog.cancelled) {
            return false;
        }

        repositoryInfo.setRepositoryIdentifier(dialog.repositoryIdentifier);
        return true;
    }

    private void testConnection(String repositoryIdentifier) throws GitException {
        // Builds the Git credentials for the stored id through its provider and lets
        // GitCommandHelper try to reach the repository; a failure surfaces as GitException.
        GitCommandHelper.testConnection(repositoryIdentifier, ProviderFactory.createProvider(credentialsId).getGitCredentials(credentialsId));
    }

    private void useRepository(String identifier) {
        try {
            // A blank identifier is rejected before any connection attempt, and the dialog stays
            // open so the user can enter one.
            if (StringUtils.isBlank(identifier)) {
                UISupport.showErrorMessage(
                        messages.get("SelectGitProfileDialog.Error.Empty.repository.path"));
                return;
            }

            // If this throws, the identifier and cancelled flag are left unchanged, the dialog
            // stays open, the error is logged and shown, and the Git button is refreshed with
            // false.
            testConnection(identifier);
            this.repositoryIdentifier = identifier;
            cancelled = false;
            closeDialog();

            // Runs only after a successful test, so the Git button is refreshed with true only for
            // a reachable repository.
            UISupport.refreshGitButton(true);
        } catch (GitException e) {
            Logging.logError(e);
            UISupport.showErrorMessage(messages.get("SelectGitProfileDialog.Error.Issue.connecting.to.the.repo"));
            UISupport.refreshGitButton(false);
        }
    }

    public JComponent buildContent() {
        addButton(SBButtonBuilder.createSecondaryButton()
                .setAction(new CancelAction())
                .build());

        // Non-simple providers get an extra growing row to hold the repository list between the
        // two separators.
        JPanel mainPanel = new SBPanel(
                new MigLayout("wrap", "0[grow,fill]0",
                        ProviderFactory.createProvider(credentialsId).getType().isSimple() ? "16[]12[]0[]0" : "16[]12[]8[grow,fill]0[]0"));

        JPanel repoPanel = new SBPanel(new MigLayout("wrap", "20[grow,fill]20", "8[]8[]8"));

        JLabel repoLabel = new JLabel(messages.get("SelectGitProfileDialog.Repository.Field.Name"));
        repoLabel.setFont(GlobalStyles.Fonts.createSemiboldOption());
        repoLabel.setForeground(GlobalStyles.Fonts.LIGHT_COLOR);
        repoPanel.add(repoLabel);

        JPanel selectRepoPanel = new SBPanel(new MigLayout("", "0[grow,fill]8[]0", "0[fill,grow]0"));
        // When a project is selected, the field is prefilled with that project's remote repository
        // URL; the selected project is cast to WsdlProjectPro.
        WsdlProjectPro currentProject = (WsdlProjectPro) ModelSupport.getSelectedProject();
        if (currentProject != null){
            String repoUrl = GitCommandHelper.getRemoteRepositoryUrl(currentProject);
            repositoryField.setText(repoUrl);
        }

        selectRepoPanel.add(repositoryField);
        selectRepoPanel.add(SBButtonBuilder.createPrimaryButton()
                .setAction(new UseDefinedRepositoryAction())
                .setText(USE_REPOSITORY_CAPTION)
                .build());
        repoPanel.add(selectRepoPanel);
        mainPanel.add(repoPanel);

        mainPanel.add(new HorizontalLine());

        // The list panel and its action are created only here, so repositorySelectionPanel stays
        // null for simple providers, and the list action that reads it exists only when it is set.
        if (!ProviderFactory.createProvider(credentialsId).getType().isSimple()) {
            repositorySelectionPanel = new GitRepositorySelectionPanel(credentialsId, new SelectRepositoryInListAction());
            mainPanel.add(repositorySelectionPanel);
            mainPanel.add(new HorizontalLine());
        }


        mainPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 16, 0, Color.WHITE));

        return mainPanel;
    }

    private class UseDefinedRepositoryAction extends AbstractAction {
        public UseDefinedRepositoryAction() {
            super(USE_REPOSITORY_CAPTION);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // A null text becomes an empty string and whitespace is trimmed, so a field with only
            // spaces hits the blank-identifier error.
            String path = StringUtils.defaultString(repositoryField.getText()).trim();
            useRepository(path);
        }
    }

    private class SelectRepositoryInListAction extends AbstractAction {
        public SelectRepositoryInListAction() {
            super(USE_REPOSITORY_CAPTION);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            useRepository(repositorySelectionPanel.getRepositoryCloneUrl());
        }
    }

    private void closeDialog() {
        dispose();
    }

    private class CancelAction extends AbstractAction {
        public CancelAction() {
            super(messages.get("Cancel.button.caption"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Only disposes, leaving cancelled true so selectRepository returns false.
            closeDialog();
        }
    }
}
