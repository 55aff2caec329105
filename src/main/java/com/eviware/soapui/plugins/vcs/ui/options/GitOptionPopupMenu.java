/*
 * Builds the Git panel's options menu around one project held in a field. Each item is a
 * ProjectAction that runs a command on that project and shows any VcsIntegrationException as an
 * error. Each time the menu is about to open, a popup listener asks again whether the project has
 * a remote repository and whether the console action applies, and enables items to match.
 * release() removes that listener and clears the project, after which every item does nothing.
 */
package com.eviware.soapui.plugins.vcs.ui.options;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.eviware.soapui.plugins.vcs.actions.LaunchGitConsoleAction;
import com.eviware.soapui.plugins.vcs.dialogs.RemoteChangesDialog;
import com.eviware.soapui.plugins.vcs.dialogs.VcsTagDialog;
import com.eviware.soapui.plugins.vcs.events.RebuildGitPanelMessage;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.Logging;
import com.welvitro.readyapi.integrations.vcs.git.GitIntegration;

import java.awt.event.ActionEvent;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The options menu of the Git panel for the selected project: tags, the remote repository's
 * changes, the full history, the Git console and disconnecting from the remote repository. Items
 * that need a remote repository are enabled only when the project has one.
 */
@SuppressWarnings("serial")
public class GitOptionPopupMenu extends JPopupMenu {
    /**
     * Not final because release() clears it; each use checks it for null.
     */
    private WsdlProjectPro project;
    /**
     * One console action supplies both its item's label and its enabled check.
     */
    private final LaunchGitConsoleAction gitConsoleAction = new LaunchGitConsoleAction();
    private final JMenuItem remoteChangesItem;
    private final JMenuItem disconnectItem;
    private final JMenuItem consoleItem;
    /**
     * Enabled state is recomputed each time the menu opens, since the project's remote may have
     * changed since the last opening, for example after Disconnect.
     */
    private final PopupMenuListener enabler = new PopupMenuListener() {
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            updateEnabledState();
        }

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        }

        @Override
        public void popupMenuCanceled(PopupMenuEvent e) {
        }
    };

    public GitOptionPopupMenu(WsdlProjectPro project) {
        this.project = project;
        add(new ProjectAction("Create Tag...", p -> UISupport.showDialog(new VcsTagDialog(p))));
        // add(Action) returns the JMenuItem it creates, kept so its enabled state can be set
        // later.
        remoteChangesItem = add(new ProjectAction("View Remote Changes...", p -> UISupport.showDialog(new RemoteChangesDialog(p))));
        add(new ProjectAction("View Full History...", VcsUtils::showFullCommitHistory));
        addSeparator();
        consoleItem = add(new ProjectAction(gitConsoleAction.getName(), p -> gitConsoleAction.perform(p, null)));
        addSeparator();
        disconnectItem = add(new ProjectAction("Disconnect from Remote Repository", this::disconnect));
        addPopupMenuListener(enabler);
        // Also run once here, so the items have a state before the first opening.
        updateEnabledState();
    }

    private void updateEnabledState() {
        boolean hasRemote = false;
        if (project != null) {
            try {
                // If the query fails, the error is logged and the remote items stay disabled.
                hasRemote = GitIntegration.INSTANCE.hasRemoteRepository(project);
            } catch (VcsIntegrationException e) {
                Logging.logError(e);
            }
        }
        remoteChangesItem.setEnabled(hasRemote);
        disconnectItem.setEnabled(hasRemote);
        // The console item follows the console action's own rule, not the remote check.
        consoleItem.setEnabled(project != null && gitConsoleAction.shouldBeEnabledFor(project));
    }

    private void disconnect(WsdlProjectPro project) {
        if (!UISupport.confirm("Disconnect project \"" + project.getName() + "\" from its remote repository? "
                + "The local repository and its commits are kept.", "Disconnect from Remote Repository")) {
            return;
        }
        // Only after a successful disconnect is the panel asked to rebuild; an exception thrown
        // here skips the message and reaches ProjectAction's handler.
        GitIntegration.INSTANCE.disconnectFromRemoteRepository(project);
        EventBus.getEventBus().postAsync(new RebuildGitPanelMessage(project));
    }

    /**
     * Lets go of the project once the panel shows another one.
     */
    public void release() {
        removePopupMenuListener(enabler);
        // Afterwards the menu no longer refers to the project, and clicked items return at once.
        project = null;
    }

    private class ProjectAction extends AbstractAction {
        private final Consumer<WsdlProjectPro> command;

        ProjectAction(String name, Consumer<WsdlProjectPro> command) {
            super(name);
            this.command = command;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // After release() the project is null and clicks are ignored.
            if (project == null) {
                return;
            }
            try {
                // The field is read at click time, so every item acts on the menu's current
                // project.
                command.accept(project);
            } catch (VcsIntegrationException ex) {
                Logging.logError(ex);
                UISupport.showErrorMessage(ex.getMessage());
            }
        }
    }
}
