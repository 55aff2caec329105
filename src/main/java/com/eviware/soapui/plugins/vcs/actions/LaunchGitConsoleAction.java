/*
 * Project action that opens the Git console set in the settings, started in the project folder.
 * When no console is set, it opens the Git preferences page instead. It reads the console path
 * from the VcsSettings@git setting when constructed and listens for changes, so its name,
 * description and behaviour follow the setting. It is enabled only for composite projects.
 */
package com.eviware.soapui.plugins.vcs.actions;

import com.eviware.soapui.actions.SoapUIPreferencesAction;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.settings.SettingsListener;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

@ActionConfiguration(targetType = WsdlProjectPro.class)
public class LaunchGitConsoleAction extends AbstractVcsAction implements SettingsListener {

    private static final MessageSupport messages = MessageSupport.getMessages(LaunchGitConsoleAction.class);

    /**
     * Console executable path, kept in step with the setting by settingChanged; blank means not
     * set up.
     */
    private String gitConsolePath;

    public LaunchGitConsoleAction() {
        super(messages.get("LaunchGitConsoleAction.LaunchGit.Name"),
                messages.get("LaunchGitConsoleAction.LaunchGit.Description"));

        Settings settings = ApplicationEnvironment.getSettings();
        gitConsolePath = settings.getString("VcsSettings@git", null);
        updateActionText(gitConsolePath);

        // Registering after the first read keeps later edits to the setting in sync with the
        // cached path and text.
        settings.addSettingsListener(this);
    }

    @Override
    public void perform(WsdlProjectPro project, Object o) {
        if (project == null) {
            return;
        }

        // With a path set, the launch is tracked before the file is checked. A missing file shows
        // an error. A blank project path, or one that is not a directory, ends silently.
        if (!StringUtils.isBlank(gitConsolePath)) {

            try {

                VcsUtils.sendAnalyticsAction(messages.get("LaunchGitConsoleAction.LaunchGit.Name"));

                if (!new File(gitConsolePath).exists()) {
                    UISupport.showErrorMessage(String.format(messages.get("LaunchGitConsoleAction.ErrorMessage"), gitConsolePath));
                    return;
                }

                String projectPath = project.getPath();
                if (StringUtils.isBlank(projectPath)) {
                    return;
                }

                File currentDirectory = new File(projectPath);
                if (currentDirectory.isDirectory()) {
                    ProcessBuilder terminal = new ProcessBuilder();

                    // On macOS, a console path inside a Terminal.app bundle gets the folder as an
                    // argument instead of as the working directory. For example,
                    // /System/Applications/Utilities/Terminal.app matches, but
                    // /Applications/MyTerminal.app does not, because the pattern needs a slash
                    // right before Terminal.
                    if (UISupport.isMac() && gitConsolePath.matches(".*/Terminal\\.app(/|$).*")) {
                        terminal.command(gitConsolePath, currentDirectory.getAbsolutePath());
                    } else {
                        terminal.command(gitConsolePath).directory(currentDirectory);
                    }

                    // The process is started and not waited for. Only a successful start is
                    // tracked as START_GIT_CONSOLE.
                    terminal.start();
                    VcsUtils.sendAnalyticsAction(ReadyApiActions.START_GIT_CONSOLE, project);
                }
            } catch (IOException e) {
                // A failure to start is only logged; the user sees no message.
                Logging.logError(e);
            }
        } else {
            // Without a console path, the action opens the Git page of the preferences instead.
            VcsUtils.sendAnalyticsAction(messages.get("LaunchGitConsoleAction.SetUpGit.Name"));
            SoapUIPreferencesAction.getInstance().show("Git");
        }
    }

    @Override
    public boolean shouldBeEnabledFor(WsdlProjectPro project) {
        if (project != null && project.isComposite()) {
            return true;
        }
        return false;
    }

    @Override
    public void settingChanged(String name, String newValue, String oldValue) {
        // Only the console path setting matters here; other settings are ignored.
        if (StringUtils.equals(name, "VcsSettings@git")) {
            gitConsolePath = newValue;
            updateActionText(gitConsolePath);
        }
    }

    private void updateActionText(String consolePath) {
        if (StringUtils.isBlank(consolePath)) {
            setName(messages.get("LaunchGitConsoleAction.SetUpGit.Name"));
            setDescription(messages.get("LaunchGitConsoleAction.SetUpGit.Description"));
        } else {
            setName(messages.get("LaunchGitConsoleAction.LaunchGit.Name"));
            setDescription(messages.get("LaunchGitConsoleAction.LaunchGit.Description"));
        }
    }

    @Override
    public void settingsReloaded() {
        // nothing to do
    }
}
