/*
 * Builds the commit-message editor for the Git panel. The default text is either the previous
 * commit message, when the commit-message settings say to keep it, or a template filled with the
 * project name and a resolved author name. Text the user edits is stored in a static map keyed by
 * project id, so it is shared by all instances and reappears when the panel is rebuilt or the
 * project is switched back. createContent must run before updatePanelContent, getData or
 * setDefaultValueForMessageEditor, because those use the editor and label that it creates.
 */
package com.eviware.soapui.plugins.vcs.ui.parts;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.plugins.vcs.ui.GitPanelPart;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.components.JUndoableTextArea;
import com.eviware.soapui.support.swing.PopupMenuListenerAdapter;
import com.welvitro.ready.core.CommitMessageSettingsService;
import com.welvitro.ready.core.ReadyApiServiceLocator;
import com.welvitro.ready.ui.style.GlobalColors;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.ui.style.ModalDialogTextFieldStyle;
import com.welvitro.readyapi.integrations.vcs.git.GitCommandHelper;
import com.welvitro.readyapi.integrations.vcs.git.auth.Credentials;
import com.welvitro.readyapi.integrations.vcs.git.auth.CredentialsCache;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuEvent;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("VulnerableCodeUsages")
public class GitMessagePart implements GitPanelPart {
    private final static MessageSupport messages = MessageSupport.getMessages(GitMessagePart.class);
    /**
     * Shared across every instance and keyed by project id. It holds the last non-empty text the
     * user left in the editor, and the entry is removed when the editor is emptied.
     */
    private static Map<String, String> messageCache = new HashMap<>();

    public static final String GIT_MESSAGE_PART_ID = "GIT_MESSAGE_PART";
    private static final int minEditorHeight = 64;
    /**
     * These placeholders, with the project name and repository name below, fill the templates when
     * no project is selected.
     */
    private static final String defaultUsername = "my_username";
    private static final String defaultProjectName = "my_project_name";
    private static final String defaultRepoName = "my_repo_name";

    private WsdlProjectPro project;
    private String defaultMessage;
    private String description;
    private JUndoableTextArea messageEditor;
    private JLabel descriptionLabel;
    /**
     * The service is resolved during field initialisation, so the service locator's injector must
     * be available before this class is constructed.
     */
    private CommitMessageSettingsService settingsService = ReadyApiServiceLocator.getInstance()
            .getInjector()
            .getInstance(CommitMessageSettingsService.class);

    public GitMessagePart() {
        this.project = (WsdlProjectPro) ModelSupport.getSelectedProject();
        loadDefaults();
    }

    /**
     * Recomputes defaultMessage and description from the current project, and falls back to the
     * placeholder constants when the project is null. The description template receives the user
     * name first and then the project path.
     */
    private void loadDefaults() {
        String projectName = defaultProjectName;
        String repoName = defaultRepoName;
        String userName = defaultUsername;
        if (project != null) {
            projectName = project.getName();
            repoName = project.getPath();
            userName = resolveAuthorName();
        }
        defaultMessage = buildDefaultMessage(projectName, userName);
        description = String.format(messages.get("git.panel.description.template"), userName, repoName);
    }

    /**
     * Tries the sources in order: the name on cached credentials for the project's remote URL,
     * then the Git author name for the project path, then the OS user.name property if the result
     * is still blank. The project must be non-null.
     */
    private String resolveAuthorName() {
        String name;
        Credentials credentials = CredentialsCache.findCredentials(GitCommandHelper.getRemoteRepositoryUrl(project));
        if (credentials != null) {
            name = credentials.getName();
        } else {
            name = GitCommandHelper.getAuthorName(project.getPath());
        }
        if (StringUtils.isBlank(name)) {
            name = System.getProperty("user.name");
        }
        return name;
    }


    /**
     * Unlike buildDefaultMessage, this reads the project name and author afresh from the current
     * project, so it needs a non-null project.
     */
    private String getDefaultMessage() {
        if (shouldKeepPreviousMessage()) {
            return getPreviousMessage();
        } else {
            return String.format(messages.get("git.panel.message.template"), project.getName(), resolveAuthorName());
        }
    }

    private String buildDefaultMessage(String projectName, String userName) {
        if (shouldKeepPreviousMessage()) {
            return getPreviousMessage();
        } else {
            return String.format(messages.get("git.panel.message.template"), projectName, userName);
        }
    }

    @Override
    public String getId() {
        return GIT_MESSAGE_PART_ID;
    }

    @Override
    public JPanel createContent() {
        JPanel messagePanel = new SBPanel();
        // Uses 20px side insets and a middle editor row fixed at exactly minEditorHeight (64px) by
        // the "!" constraint.
        messagePanel.setLayout(new MigLayout("wrap", "20[grow,fill]20", "0[]0[" + minEditorHeight + "!]0[]0"));
        JLabel messageLabel = new JLabel(messages.get("git.panel.message.header"));
        messageLabel.setFont(FontFactory.createRegular(14));
        messageLabel.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
        messagePanel.add(messageLabel);
        // Text cached for this project takes precedence over the computed default.
        String messageText = defaultMessage;
        if (project != null && messageCache.containsKey(project.getId())) {
            messageText = messageCache.get(project.getId());
        }
        messageEditor = new JUndoableTextArea(messageText);
        messageEditor.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(GlobalStyles.Borders.ENABLED_COLOR),
                BorderFactory.createEmptyBorder(8, 8, 8, 8)));
        messageEditor.setLineWrap(true);
        messageEditor.setMinimumSize(new Dimension(0, minEditorHeight));
        messageEditor.setFont(FontFactory.createRegular());
        messageEditor.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
        messageEditor.setBackground(ModalDialogTextFieldStyle.ENABLED_COLOR);
        messageEditor.getComponentPopupMenu().addPopupMenuListener(new PopupMenuListenerAdapter() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                messageEditor.requestFocus();
            }
        });
        messageEditor.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                super.focusGained(e);
                // When the previous message is kept, the text is never treated as a placeholder,
                // so it is not cleared, restored or cached.
                if (shouldKeepPreviousMessage()) {
                    return;
                }

                // The placeholder is cleared only while it is unchanged, which is checked by exact
                // string equality.
                if (messageEditor.getText().equals(defaultMessage)) {
                    messageEditor.setText("");
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                super.focusLost(e);
                if (shouldKeepPreviousMessage()) {
                    return;
                }
                // Focus moving into the editor's own context menu is ignored, so half-edited text
                // is neither restored nor cached.
                if (messageEditor.getComponentPopupMenu().isVisible()) {
                    return;
                }
                // An empty editor gets the default back and drops any cached text. Any other text
                // is cached for the project.
                if (messageEditor.getText().equals("")) {
                    messageEditor.setText(defaultMessage);
                    if (project != null) {
                        messageCache.remove(project.getId());
                    }
                } else if (project != null) {
                    messageCache.put(project.getId(), messageEditor.getText());
                }
            }
        });
        messagePanel.add(messageEditor);
        descriptionLabel = new JLabel(description);
        descriptionLabel.setMinimumSize(new Dimension(0, 0));
        descriptionLabel.setFont(FontFactory.createRegular(12));
        descriptionLabel.setForeground(GlobalColors.LIGHT_SLATE_GRAY);
        messagePanel.add(descriptionLabel);
        return messagePanel;
    }

    @Override
    public void updatePanelContent(WsdlProjectPro project) {
        // Cached text is loaded only when switching to a different project. Re-selecting the same
        // project leaves the editor as it is.
        if (project != null && (this.project == null || !project.getId().equals(this.project.getId()))) {
            if (messageCache.containsKey(project.getId())) {
                messageEditor.setText(messageCache.get(project.getId()));
            }
        }
        this.project = project;
        // The old default is kept to detect whether the user edited the text. For example, if the
        // editor still holds the default built for project A, it is replaced by the one built for
        // the newly selected project. Text loaded from the cache above normally differs from the
        // old default and so survives this step.
        String oldDefaultMessage = this.defaultMessage;
        loadDefaults();
        if (!shouldKeepPreviousMessage() && oldDefaultMessage.equals(messageEditor.getText())) {
            messageEditor.setText(defaultMessage);
        }
        descriptionLabel.setText(description);
    }


    @Override
    public Object getData() {
        return messageEditor.getText();
    }

    /**
     * Does nothing without a project. Otherwise it overwrites the editor with a freshly built
     * default and discards typed text, but leaves the cache untouched.
     */
    public void setDefaultValueForMessageEditor() {
        if (project != null) {
            defaultMessage = getDefaultMessage();
            messageEditor.setText(defaultMessage);
        }
    }

    /**
     * Both helpers query the settings service on every call, so a change to the setting takes
     * effect on the next focus event or update.
     */
    private boolean shouldKeepPreviousMessage() {
        return settingsService.shouldKeepPreviousCommitMessage();
    }

    private String getPreviousMessage() {
        return settingsService.getPreviousCommitMessage();
    }
}
