/*
 * Lays out the project overview's action buttons in one row. Edit opens the name dialog, a mapping
 * button delegates to an overview mapping action, and one Git slot holds the configure button or
 * the disconnect button, never both. The first Git choice depends on whether the disconnect action
 * is enabled for the project, and later RefreshGitButtonMessage events from the event bus switch
 * it. Configuring Git can make the project composite through a dialog, saves it, and then adds the
 * remote repository.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.project.MapToZephyrProjectOverviewAction;
import com.eviware.soapui.model.project.SaveStatus;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.eviware.soapui.plugins.vcs.actions.AbstractVcsAction;
import com.eviware.soapui.plugins.vcs.actions.VcsDisconnectAction;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.SwingActionDelegate;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.api.ParameterType;
import com.welvitro.analytics.impl.events.editor.project.ClickConfigureGitEvent;
import com.welvitro.analytics.impl.events.integrations.git.VcsConnectProjectToRemoteRepoEvent;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.RefreshGitButtonMessage;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.readyapi.integrations.vcs.git.ui.ConfigureGitDialog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JButton;

import net.engio.mbassy.listener.Handler;
import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;

class ProjectOverviewButtonsPanel extends SBPanel {
    public static final MessageSupport messages = MessageSupport.getMessages(ProjectOverviewButtonsPanel.class);
    private static final Logger log = LogManager.getLogger(ProjectOverviewButtonsPanel.class);
    private final WsdlProjectPro project;

    private JButton configureGit;
    private JButton disconnectGit;

    ProjectOverviewButtonsPanel(WsdlProjectPro project) {
        // Three columns with 8-pixel gaps and no outer insets, one per button: Edit, the mapping
        // button, then whichever Git button is shown.
        super(new MigLayout("", "0[]8[]8[]0", "0[]0"));
        this.project = project;
        EventBus.getEventBus().register(this);
        build();
    }

    private void build() {
        add(getEdit());
        buildMapToZephyrButton();
        configureGit = getConfigureGit();
        disconnectGit = getDisconnectGit();
        // Whether disconnecting is currently possible serves as the connected state. Both Git
        // buttons must exist before this call, because displayGitButton adds one and removes the
        // other.
        boolean isShowDisconnect = new DisconnectAccountAction().shouldShowOption();
        displayGitButton(isShowDisconnect);
    }

    private SBButton getEdit() {
        return SBButtonBuilder.createSecondaryButton().setText("Edit").setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                EditProjectNameDialog editProjectNameDialog = new EditProjectNameDialog(project, false);
                editProjectNameDialog.show();
            }
        }).build();
    }

    @NotNull
    private JButton getConfigureGit() {
        String gitButtonText = messages.get("ButtonsPanel.GitButton.Text");
        return SBButtonBuilder.createSecondaryButton().setAction(new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // A new action is created on each click, and perform gets null as its second
                // argument.
                ConfigureGitAction configureGitAction = new ConfigureGitAction("ConfigureGitAction", gitButtonText);
                configureGitAction.perform(project, null);
            }
        }).setText(gitButtonText).build();
    }

    private JButton getDisconnectGit() {
        return SBButtonBuilder.createSecondaryButton().setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                VcsDisconnectAction vcsDisconnectAction = new VcsDisconnectAction();
                vcsDisconnectAction.perform(project, null);
            }
        }).setText(messages.get("ButtonsPanel.DisconnectGitButton.Text")).build();
    }

    /**
     * Called through the event bus registration made in the constructor; the message's connected
     * flag picks which Git button shows.
     */
    @Handler
    public void handleRefreshGitButtonMessage(RefreshGitButtonMessage refreshGitButtonMessage) {
        boolean isGitConnected = refreshGitButtonMessage.isGitConnected();
        displayGitButton(isGitConnected);
    }

    /**
     * Adding puts the button at the end of the row, and removing a button that is not present does
     * nothing. So repeated messages with the same flag still leave exactly one Git button, and
     * revalidate and repaint show the swap at once.
     */
    private void displayGitButton(boolean isConnected) {
        if (isConnected) {
            add(disconnectGit);
            remove(configureGit);
        } else {
            add(configureGit);
            remove(disconnectGit);
        }
        revalidate();
        repaint();
    }

    private void buildMapToZephyrButton() {
        add(SBButtonBuilder.createSecondaryButton().setText(messages.get("ButtonsPanel.MapToZephyrButton.Text"))
                .setAction(SwingActionDelegate.createDelegate(new MapToZephyrProjectOverviewAction(), project))
                .build());
    }

    private void setButtonSize(JButton button, Dimension buttonDimension) {
        button.setMinimumSize(buttonDimension);
        button.setPreferredSize(buttonDimension);
        button.setMaximumSize(buttonDimension);
    }

    private class ConfigureGitAction extends AbstractVcsAction {

        ConfigureGitAction(String actionId, String menuItemName) {
            super(actionId, menuItemName);
        }

        @Override
        public void perform(WsdlProjectPro project, Object o) {
            // The click is tracked before the null check, so it is counted even when the project
            // is null and nothing else happens.
            Analytics.getAnalyticsManager().trackEvent(new ClickConfigureGitEvent());

            if (project != null) {
                addRemoteRepositoryForVcs(project);
            } else {
                ProjectOverviewButtonsPanel.log.warn(ProjectOverviewButtonsPanel.messages.get("ConfigureGitAction.Perform.Project.Is.Null"));
            }
        }

        /**
         * Saves the composite flag, lets makeProjectComposite possibly set it, and goes on only if
         * the project is composite and saves with SUCCESS. Otherwise the saved flag is restored.
         * For example, a non-composite project whose dialog is cancelled stays non-composite, and
         * one switched on but failing to save goes back to false. VCS and I/O exceptions are shown
         * in an error dialog.
         */
        private void addRemoteRepositoryForVcs(WsdlProjectPro project) {
            try {
                boolean wasComposite = project.isComposite();
                makeProjectComposite(project);
                if (project.isComposite() && project.save() == SaveStatus.SUCCESS) {
                    Analytics.getAnalyticsManager().trackEvent(new VcsConnectProjectToRemoteRepoEvent(ParameterType.ProductArea.PROJECT_OVERVIEW));
                    VcsUtils.addRemoteRepositoryForVcs(project);
                    UISupport.refreshMenu();
                } else {
                    project.setComposite(wasComposite);
                }
            } catch (VcsIntegrationException | IOException e) {
                UISupport.showErrorMessage(e);
            }
        }

        /**
         * Projects that are already composite skip the dialog; otherwise the project becomes
         * composite only if the user does not cancel ConfigureGitDialog.
         */
        private void makeProjectComposite(WsdlProjectPro project) {
            if (!project.isComposite()) {
                ConfigureGitDialog configureGitDialog = new ConfigureGitDialog();
                UISupport.showDialog(configureGitDialog);

                if (configureGitDialog.isCancelled()) {
                    return;
                }
                project.setComposite(true);
            }
        }
    }

    /**
     * Wraps VcsDisconnectAction; build uses only shouldShowOption, to pick the first Git button
     * shown.
     */
    private class DisconnectAccountAction extends AbstractAction {
        private final VcsDisconnectAction disconnectAction;

        public DisconnectAccountAction() {
            disconnectAction = new VcsDisconnectAction();
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            disconnectAction.perform(project, null);
        }

        public String getName() {
            return disconnectAction.getName();
        }

        public boolean shouldShowOption() {
            return disconnectAction.shouldBeEnabledFor(project);
        }
    }
}
