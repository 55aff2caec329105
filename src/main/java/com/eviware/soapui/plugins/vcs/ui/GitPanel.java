/*
 * Implements a non-modal Git dialog, held as one shared instance, that shows the Git state of the
 * project selected in the workspace. showPanel creates or reuses the instance, binds it to a
 * project and starts a refresh. setSelectedProject moves the listeners to the new project and
 * rebuilds the content, which is either a connect screen or a Changes/History tab view, depending
 * on whether Git integration is active. Parts are kept in a map keyed by id, and updateParts
 * pushes the current project into each part on a new background thread. The 10 second timer,
 * event-bus handlers and project listeners all call updateParts. dispose cancels the timer,
 * unregisters from the bus, releases the parts and clears the shared instance.
 */
package com.eviware.soapui.plugins.vcs.ui;

import com.eviware.soapui.events.project.ProjectSavedMessage;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.plugins.vcs.HistoryEntry;
import com.eviware.soapui.plugins.vcs.VcsLoadSaveSupport;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.eviware.soapui.plugins.vcs.actions.CreateLocalRepositoryAction;
import com.eviware.soapui.plugins.vcs.actions.CreateRemoteRepositoryAction;
import com.eviware.soapui.plugins.vcs.events.CreateCommitMessage;
import com.eviware.soapui.plugins.vcs.events.RebuildGitPanelMessage;
import com.eviware.soapui.plugins.vcs.ui.history.GitPanelHistoryTable;
import com.eviware.soapui.plugins.vcs.ui.history.GitPanelHistoryTableModel;
import com.eviware.soapui.plugins.vcs.ui.options.GitOptionPopupMenu;
import com.eviware.soapui.plugins.vcs.ui.parts.BranchStatusPart;
import com.eviware.soapui.plugins.vcs.ui.parts.CommitPushPart;
import com.eviware.soapui.plugins.vcs.ui.parts.GitBranchPart;
import com.eviware.soapui.plugins.vcs.ui.parts.GitMessagePart;
import com.eviware.soapui.plugins.vcs.ui.parts.GitStatePart;
import com.eviware.soapui.plugins.vcs.ui.parts.PullRequestCreationPart;
import com.eviware.soapui.plugins.vcs.ui.parts.UncommittedChangesListPart;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.api.ParameterType;
import com.welvitro.analytics.impl.events.integrations.git.LaunchGitPanelEvent;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.DialogTabbedPaneUIStyle;
import com.welvitro.ready.ui.style.GitDialogStyle;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.RoundedCornerBorder;
import com.welvitro.readyapi.integrations.vcs.git.GitIntegration;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import net.engio.mbassy.listener.Handler;
import net.miginfocom.swing.MigLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dialog whose content and parts are torn down and rebuilt whenever the bound project, its Git
 * activation or its remote status changes.
 */
public class GitPanel extends ReadyApiBaseDialog {
    private final Logger logger = LoggerFactory.getLogger(GitPanel.class);

    private static final MessageSupport messages = MessageSupport.getMessages(GitPanel.class);
    private static final ImagePath barsIcon = ImagePath.themed("/bars.svg");
    /**
     * Both titles are also the CardLayout card names used by showTab, so they must differ from
     * each other.
     */
    private static final String changesTabTitle = messages.get("tab.changes");
    private static final String historyTabTitle = messages.get("tab.history");

    /**
     * Used both as the initial delay and as the period of the fixed-rate refresh.
     */
    private static final long refreshIntervalSeconds = 10;
    /**
     * Applied as the dialog's preferred size and also as its minimum size.
     */
    public static final Dimension PREFERRED_SIZE = new Dimension(400, 600);

    /**
     * Set by showPanel and cleared by dispose, so the next showPanel after a close builds a fresh
     * dialog.
     */
    private static GitPanel instance;
    /**
     * History is fetched with one entry more than this limit, so the code can tell whether older
     * commits exist beyond the shown ones.
     */
    private static final int MAX_HISTORY_COMMITS = 20;
    /**
     * These indexes match the order in which createTabbedContent creates the tab labels, which is
     * also their position in tabLabels.
     */
    private static final int CHANGES_TAB_INDEX = 0;
    private static final int HISTORY_TAB_INDEX = 1;

    private WsdlProjectPro selectedProject;
    /**
     * Concurrent because updateParts iterates it on background threads while the Swing thread may
     * clear it or add to it during a rebuild.
     */
    private final ConcurrentHashMap<String, GitPanelPart> parts;
    private JPanel cardPanel;
    private JPanel changesPanel;
    private JPanel historyPanel;
    /**
     * Labels in display order; a label's index here is the value stored in selectedTab when it is
     * clicked.
     */
    private LinkedList<JComponent> tabLabels = new LinkedList<>();
    private CardLayout cardLayout;

    /**
     * One object serves as both property and project listener, so setSelectedProject can detach it
     * from the old project with the same reference it attached.
     */
    private LocalProjectListener projectListener = new LocalProjectListener();
    /**
     * Handle to the periodic refresh; dispose cancels it.
     */
    private ScheduledFuture refreshTask;

    private JPanel contentPanel;
    private GitOptionPopupMenu optionsMenu;
    /**
     * Kept across rebuilds, so rebuilt content reopens the tab the user last chose.
     */
    private int selectedTab = CHANGES_TAB_INDEX;

    /**
     * Code outside the package and subclasses gets the dialog through showPanel rather than this
     * constructor.
     */
    protected GitPanel() {
        super(null, PREFERRED_SIZE);
        this.setMinimumSize(PREFERRED_SIZE);
        parts = new ConcurrentHashMap<>();
        setModal(false);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Registers the @Handler methods below; dispose unregisters them.
        EventBus.getEventBus().register(this);
        // The scheduled thread only triggers refreshes; each tick calls updateParts, which starts
        // its own worker thread. The first tick fires 10 seconds after construction.
        refreshTask = Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                GitPanel.this.updateParts();
            }
        }, refreshIntervalSeconds, refreshIntervalSeconds, TimeUnit.SECONDS);
    }

    /**
     * Binds the project before show. On the first call contentPanel is still null, so
     * rebuildContent inside setSelectedProject returns early and the content is built for this
     * project when the dialog is laid out.
     */
    public static void showPanel(final WsdlProject project) {
        if (instance == null) {
            instance = new GitPanel();
        }
        instance.setSelectedProject(project);
        instance.show();
        instance.updateParts();
        // Records the launch as coming from the toolbar product area.
        Analytics.getAnalyticsManager().trackEvent(new LaunchGitPanelEvent(ParameterType.ProductArea.TOOLBAR));
    }

    /**
     * Call order fixes the vertical order in changesPanel and must match the row constraints in
     * createTabbedContent. Remote: state, branch, branch status, changes, message, commit/push and
     * pull request, which is 7 rows. Local: branch, changes, message and commit, below the connect
     * button panel, which is 5 rows.
     */
    private void addParts(boolean isRemoteRepo) {
        if (isRemoteRepo) {
            addPart(new GitStatePart(this));
        }
        addPart(new GitBranchPart(this, isRemoteRepo));
        if (isRemoteRepo) {
            addPart(new BranchStatusPart());
        }
        addPart(new UncommittedChangesListPart(this));
        addPart(new GitMessagePart());
        addPart(new CommitPushPart(this, isRemoteRepo));
        if (isRemoteRepo) {
            addPart(new PullRequestCreationPart());
        }
    }


    @Override
    public void dispose() {
        // cancel(true) also interrupts a tick that is running.
        if (this.refreshTask != null) {
            this.refreshTask.cancel(true);
        }
        this.refreshTask = null;
        EventBus.getEventBus().unregister(this);
        // Releases the parts and options menu before the window goes away.
        resetContent();
        instance = null;
        super.dispose();
    }

    /**
     * tabLabels must be emptied because createTabLabel appends to it. Without this, a rebuild
     * would leave stale labels at indexes 0 and 1, and the new labels would sit at 2 and 3.
     */
    private void resetContent() {
        releaseParts();
        if (contentPanel != null) {
            contentPanel.removeAll();
        }
        if (optionsMenu != null) {
            optionsMenu.release();
        }
        tabLabels.clear();
    }

    /**
     * The same project is a no-op and keeps the content as it is. When a project update is in
     * progress, the method stops after detaching the listeners and leaves selectedProject
     * unchanged.
     */
    public void setSelectedProject(WsdlProject project) {
        if (project == selectedProject) {
            return;
        }

        if (selectedProject != null) {
            selectedProject.removePropertyChangeListener(projectListener);
            selectedProject.removeProjectListener(projectListener);
        }

        if (VcsLoadSaveSupport.isUpdateProjectInProgress()) {
            return;
        }

        // The project must be a WsdlProjectPro or null, because the cast fails for any other type.
        selectedProject = (WsdlProjectPro) project;
        // With no project, or one that is closed, there is nothing to show, so the dialog closes
        // itself.
        if (selectedProject == null || !selectedProject.isOpen()) {
            dispose();
            return;
        }
        updateTitle();
        // Listeners are attached only after the rebuild, so events from the new project find the
        // new parts.
        rebuildContent();
        if (selectedProject != null) {
            selectedProject.addPropertyChangeListener(projectListener);
            selectedProject.addProjectListener(projectListener);
        }
    }

    /**
     * A save can change the working tree, so every part is refreshed.
     */
    @Handler
    public void onProjectSaved(ProjectSavedMessage message) {
        updateParts();
    }

    /**
     * Any model item selection rebinds the dialog to that item's project. A null message or an
     * empty selection closes the dialog through setSelectedProject(null).
     */
    @Handler
    public void updateSelectedModelItem(ModelItemSelectionMessage message) {
        if (message == null || message.getItemSelected() == null) {
            setSelectedProject(null);
        } else {
            setSelectedProject((WsdlProject) ModelSupport.getModelItemProject(message.getItemSelected()));
        }
    }

    @Handler
    public void onRebuildGitPanelMessage(RebuildGitPanelMessage message) {
        // Reference comparison, so messages about other projects are ignored.
        if (selectedProject != message.getProject()) {
            return;
        }
        rebuildContent();
    }

    @Handler
    public void onCreateCommit(CreateCommitMessage message) {
        if (selectedProject != message.getProject()) {
            return;
        }
        // Only the history list is queried again after a commit; historyPanel is null when the
        // connect screen is showing.
        if (historyPanel != null) {
            historyPanel.removeAll();
            historyPanel.add(createHistoryContent());
        }
    }

    /**
     * Reads selectedProject once, so every part in one pass gets the same project even if the
     * selection changes meanwhile. Each call starts a new thread that runs outside the Swing event
     * thread, and the try/catch keeps one failing part from stopping the rest.
     */
    public void updateParts() {
        new Thread(() -> {
            WsdlProjectPro project = GitPanel.this.selectedProject;
            for (GitPanelPart part : GitPanel.this.parts.values()) {
                try {
                    part.updatePanelContent(project);
                } catch (Exception ex) {
                    logger.error(ex.getMessage(), ex);
                }
            }
        }).start();
    }

    private void updateTitle() {
        setTitle(getTitleText());
    }

    /**
     * Docks the dialog to the main window's right edge, below the main toolbar, only when
     * initLayout returns true. Example: a frame at x=100, y=50 with width 1200 and height 800, a
     * dialog width of 400 and a toolbar bottom at y=150 give x=900, y=150, height 700 and width
     * 400.
     */
    protected void doBeforeShow() {
        if (initLayout()) {
            // align with main window right edge, below the main toolbar
            setResizable(true);

            Rectangle rect = UISupport.getMainFrame().getBounds();

            rect.x += rect.width - getWidth();

            JToolBar toolBar = UISupport.getMainToolBar();
            if (toolBar != null) {
                Point pt = UISupport.convertToGlobalCoordinates(toolBar, 0, 0);

                int bottom = pt.y + toolBar.getBounds().height;
                rect.height -= bottom - rect.y;
                rect.y = bottom;
            }

            rect.width = getWidth();

            setBounds(rect);
        }
    }

    @Override
    protected JComponent createFrameAndContent() {
        JComponent frameAndContent = super.createFrameAndContent();
        // The first column takes all the width; the second is pinned to zero width.
        frameAndContent.setLayout(new MigLayout("", "0[grow,fill]0[0!]0", "0[grow,fill]0"));
        return frameAndContent;
    }

    /**
     * Creates contentPanel. Until this runs, rebuildContent does nothing.
     */
    public JComponent buildContent() {
        contentPanel = new SBPanel(new MigLayout("", "0[grow,fill]0", "0[grow,fill]0"));
        populateContent();
        return contentPanel;
    }

    private void populateContent() {
        // A project without active Git integration gets the connect screen instead of the tabs.
        if (GitIntegration.INSTANCE.isActivatedFor(selectedProject)) {
            contentPanel.add(createTabbedContent());
        } else {
            contentPanel.add(createConnectPanel());
        }
    }


    /**
     * Order matters. The reset releases the old parts and labels first, then new content is added.
     * The revalidate and repaint are needed because components are swapped inside a visible
     * container. A final refresh fills the new parts with data.
     */
    private void rebuildContent() {
        if (contentPanel == null) {
            return;
        }
        resetContent();
        populateContent();
        contentPanel.revalidate();
        contentPanel.repaint();
        updateParts();
    }

    /**
     * Builds the connect screen with five rows: title, hint, remote button (at most 28 px tall),
     * the "or" separator and the local-repository button, in a column at most 237 px wide.
     */
    private JComponent createConnectPanel() {
        JPanel wrapperPanel = new SBPanel(new MigLayout("wrap", "0[grow,fill]0", "0[]0"));
        JPanel contentPanel = new SBPanel(new MigLayout("align 50%"));
        contentPanel.setOpaque(false);
        JPanel connectPanel = new SBPanel(new MigLayout("wrap", "[:237,center,grow,fill]", "48[]0[]16[:28,grow,fill]8[]8[:28,grow,fill]0"));
        connectPanel.setOpaque(false);

        JLabel connect = new JLabel(messages.get("connect.to.github"));
        connect.setHorizontalAlignment(SwingConstants.CENTER);
        connect.setFont(GlobalStyles.Fonts.createRegular(20));
        connect.setFocusable(true);
        connectPanel.add(connect);

        JLabel info = new JLabel(messages.get("create.local.lable"));
        info.setFont(GlobalStyles.Fonts.createRegular(14));
        info.setHorizontalAlignment(SwingConstants.CENTER);
        info.setFocusable(true);
        connectPanel.add(info);

        connectPanel.add(SBButtonBuilder.createPrimaryButton()
                .setAction(new ConnectToRemoteRepoAction())
                .build());

        JLabel separatorLabel = new JLabel(messages.get("or"));
        separatorLabel.setHorizontalAlignment(SwingConstants.CENTER);
        separatorLabel.setFont(GlobalStyles.Fonts.createRegular(12));
        separatorLabel.setForeground(GlobalStyles.Text.HEADER_COLOR);

        // Draws a line on each side of the "or" label, with a 16 px gap around the text's measured
        // width. Example: width 237 and text width 21 give a left line from 0 to 91 (int 118 -
        // 10.5 = 107, minus 16) and a right line from 144 (128 + 16) to 237.
        JPanel separatorPanel = new SBPanel(new MigLayout("", "0[:100,grow,fill]0", "0[center]0")) {
            @Override
            public void paint(Graphics g) {
                super.paint(g);
                // The label's font is set before measuring, so the gap follows the text as
                // actually drawn.
                g.setFont(separatorLabel.getFont());
                g.setColor(GitDialogStyle.SEPARATOR_COLOR);
                String label = messages.get("or");
                Rectangle2D rect = g.getFontMetrics().getStringBounds(label, g);
                int middle = this.getHeight() / 2;
                g.drawLine(0, middle, (int) (this.getWidth() / 2 - (rect.getWidth() / 2)) - 16, middle);
                g.drawLine((int) (this.getWidth() / 2 + rect.getWidth() / 2) + 16, middle, this.getWidth(), middle);
            }
        };
        separatorPanel.setOpaque(false);
        separatorPanel.add(separatorLabel);
        connectPanel.add(separatorPanel);

        connectPanel.add(SBButtonBuilder.createSecondaryButton()
                .setAction(new CreateLocalRepoAction())
                .setSize(ButtonSize.EXTRA_SMALL)
                .build());

        contentPanel.add(connectPanel);
        wrapperPanel.add(contentPanel);
        return wrapperPanel;
    }

    /**
     * Builds a tab strip and a CardLayout holding the Changes and History cards. The labels must
     * exist before showTab, because updateTabStyles indexes tabLabels.
     */
    private JComponent createTabbedContent() {
        JPanel panel = new SBPanel(new MigLayout("wrap", "0[grow,fill]0", "8[]8[grow,fill]0"));
        JPanel tabsPanel = new SBPanel(new MigLayout("", "0[]0[]0[]0[grow,fill]0", "0[bottom]0"));
        tabsPanel.add(createSeparatorPanel());
        tabsPanel.add(createTabLabel(changesTabTitle));
        tabsPanel.add(createTabLabel(historyTabTitle));
        tabsPanel.add(createOptionsPanel());

        panel.add(tabsPanel);
        cardLayout = new CardLayout();
        cardPanel = new SBPanel(cardLayout);
        changesPanel = new SBPanel();
        cardPanel.add(changesPanel, changesTabTitle);
        historyPanel = new SBPanel(new MigLayout("wrap", "20[grow,fill]20", "12[]12"));
        cardPanel.add(historyPanel, historyTabTitle);
        panel.add(cardPanel);

        showTab(getSelectedTabTitle());
        // Whether a remote exists decides both the row layout and which parts addParts creates.
        final boolean isRemoteRepo = GitIntegration.INSTANCE.hasRemoteRepository(selectedProject);
        if (isRemoteRepo) {
            // Seven rows, one per remote part; the fourth row (changes list) grows and the fifth
            // (message) is pushed down.
            changesPanel.setLayout(new MigLayout("wrap", "0[grow,fill]0", "0[]20[]0[]20[grow,fill]20[push]28[]16[]20"));
        } else {
            // Five rows: connect button, branch, changes list (grows), message (pushed) and
            // commit.
            changesPanel.setLayout(new MigLayout("wrap", "0[grow,fill]0", "0[]20[]20[grow,fill]25[push]24[]20"));
            changesPanel.add(createConnectButtonPanel());
        }
        addParts(isRemoteRepo);

        historyPanel.add(createHistoryContent());
        return panel;
    }

    /**
     * Panel offering a remote connection from the local-only Changes tab, separated from the parts
     * below by a bottom line.
     */
    private JPanel createConnectButtonPanel() {
        JPanel panel = new SBPanel(new MigLayout("", "20[grow, fill]20", "0[]8"));
        panel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, GitDialogStyle.SEPARATOR_COLOR));

        panel.add(SBButtonBuilder.createPrimaryButton()
                .setAction(new ConnectToRemoteRepoAction(messages.get("connect.to.remote.short.button")))
                .setSize(ButtonSize.EXTRA_SMALL).build());
        return panel;
    }

    /**
     * Only left clicks switch tabs; the clicked label's position in tabLabels becomes selectedTab.
     */
    private JComponent createTabLabel(String title) {
        JComponent tabLabel = new JLabel(title);
        tabLabel.setFont(GlobalStyles.Fonts.createRegular(12));
        RoundedCornerBorder border = new RoundedCornerBorder(GlobalStyles.Common.SPLIT_PANE_BORDER_COLOR);
        border.setShouldHideBottomSide(true);
        tabLabel.setBorder(BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(4, 8, 4, 8)));
        tabLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getButton() != java.awt.event.MouseEvent.BUTTON1) {
                    return;
                }
                selectedTab = tabLabels.indexOf(tabLabel);
                GitPanel.this.showTab(title);
            }
        });
        tabLabels.add(tabLabel);
        return tabLabel;
    }

    /**
     * The selected tab gets the active border on every side but the bottom and is left non-opaque.
     * Tabs to its left lose their right edge, and tabs to its right lose their left edge. Inactive
     * tabs have a 1 px bottom line and 3 px bottom padding instead of 4, so their total height
     * matches the selected one. Example with two tabs and index 1: tab 0 gets leftTab and the
     * second loop does not run.
     */
    private void updateTabStyles(int selectedTabIndex) {
        JComponent selectedTabLabel = tabLabels.get(selectedTabIndex);
        selectedTabLabel.setOpaque(false);
        Border paddings = BorderFactory.createEmptyBorder(4, 8, 4, 8);
        RoundedCornerBorder oCblack = new RoundedCornerBorder(DialogTabbedPaneUIStyle.ACTIVE_TAB_BORDER_COLOR);
        oCblack.setShouldHideBottomSide(true);
        selectedTabLabel.setBorder(BorderFactory.createCompoundBorder(oCblack, paddings));
        selectedTabLabel.setBackground(DialogTabbedPaneUIStyle.ACTIVE_TAB_BACKGROUND);

        RoundedCornerBorder oCgray1 = new RoundedCornerBorder(DialogTabbedPaneUIStyle.TAB_BORDER_COLOR);
        oCgray1.setShouldHideBottomSide(true);
        oCgray1.setShouldHideRightSide(true);
        Border paddings2 = BorderFactory.createEmptyBorder(4, 8, 3, 8);
        // One border instance is shared by every tab on the left; rightTab is shared the same way.
        CompoundBorder leftTab = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, DialogTabbedPaneUIStyle.ACTIVE_TAB_BORDER_COLOR), BorderFactory.createCompoundBorder(oCgray1, paddings2));

        for (int i = 0; i < selectedTabIndex; i++) {
            JComponent inactiveTabLabel = tabLabels.get(i);
            inactiveTabLabel.setOpaque(true);
            inactiveTabLabel.setBorder(leftTab);
            inactiveTabLabel.setBackground(DialogTabbedPaneUIStyle.TAB_BACKGROUND);
        }
        RoundedCornerBorder oCgray2 = new RoundedCornerBorder(DialogTabbedPaneUIStyle.TAB_BORDER_COLOR);
        oCgray2.setShouldHideBottomSide(true);
        oCgray2.setShouldHideLeftSide(true);
        CompoundBorder rightTab = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, DialogTabbedPaneUIStyle.ACTIVE_TAB_BORDER_COLOR), BorderFactory.createCompoundBorder(oCgray2, paddings2));
        for (int i = selectedTabIndex + 1; i < tabLabels.size(); i++) {
            JComponent inactiveTabLabel = tabLabels.get(i);
            inactiveTabLabel.setOpaque(true);
            inactiveTabLabel.setBorder(rightTab);
            inactiveTabLabel.setBackground(DialogTabbedPaneUIStyle.TAB_BACKGROUND);
        }
    }


    /**
     * A null title (an unknown selectedTab) is ignored. The history analytics event also fires
     * when a rebuild reopens the History tab.
     */
    private void showTab(String tabTitle) {
        if (tabTitle == null) {
            return;
        }
        if (selectedTab == HISTORY_TAB_INDEX) {
            VcsUtils.sendAnalyticsActionGitDialog("Show History");
        }
        updateTabStyles(selectedTab);
        cardLayout.show(cardPanel, tabTitle);
    }

    /**
     * Maps the remembered index back to the title that names its card.
     */
    private String getSelectedTabTitle() {
        switch (selectedTab) {
            case CHANGES_TAB_INDEX:
                return changesTabTitle;
            case HISTORY_TAB_INDEX:
                return historyTabTitle;
            default:
                return null;
        }
    }

    private JPanel createSeparatorPanel() {
        JPanel panel = new SBPanel();
        panel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.Common.SPLIT_PANE_BORDER_COLOR));
        return panel;
    }

    /**
     * A left-button release opens the menu near the button's right edge, queued with invokeLater.
     * The same menu is also set as the button's component popup menu. The menu is kept in a field
     * so resetContent can release it.
     */
    private JPanel createOptionsPanel() {
        final JButton options = SBButtonBuilder.createIconButton(barsIcon, "Git Settings").build();
        optionsMenu = new GitOptionPopupMenu(selectedProject);
        options.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(final MouseEvent event) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        Component src = event.getComponent();
                        optionsMenu.show(src, src.getWidth() - 5, 7);
                    }
                });
            }
        });
        options.setComponentPopupMenu(optionsMenu);
        JPanel container = createSeparatorPanel();
        container.setLayout(new MigLayout("", "push[]14", "0[bottom]0"));
        container.add(options);
        return container;
    }

    /**
     * Null parts are ignored. A part whose id is already in the map replaces that entry, while its
     * content is still appended to changesPanel.
     */
    private void addPart(GitPanelPart panelPart) {
        if (panelPart == null) {
            return;
        }
        parts.put(panelPart.getId(), panelPart);
        changesPanel.add(panelPart.createContent());
    }

    private String getTitleText() {
        if (selectedProject == null) {
            return messages.get("no.selected.project");
        }
        return selectedProject.getName();
    }

    /**
     * Removes the components first, then releases each part and empties the map, so getPartData
     * returns null afterwards.
     */
    private void releaseParts() {
        if (changesPanel != null) {
            changesPanel.removeAll();
        }
        for (GitPanelPart part : parts.values()) {
            part.release();
        }
        parts.clear();
    }

    /**
     * Asks for 21 entries. An empty result shows a hint label. For example, 21 entries show 20
     * rows and add a view-all button plus an extra layout row, while exactly 20 show all of them
     * with no button.
     */
    private JComponent createHistoryContent() {
        final List<HistoryEntry> allFiles = GitIntegration.INSTANCE.getProjectHistory(selectedProject, MAX_HISTORY_COMMITS + 1);
        if (allFiles.size() == 0) {
            final JLabel noCommits = new JLabel(messages.get("tab.history.no.commits.label"));
            noCommits.setFont(GlobalStyles.Fonts.createRegular(14));
            noCommits.setForeground(GlobalStyles.Fonts.LIGHT_COLOR);
            return noCommits;
        }
        final boolean needsLimits = allFiles.size() > MAX_HISTORY_COMMITS;
        JPanel panel = new SBPanel(new MigLayout("wrap", "0[grow,fill]0", (needsLimits ? "0[]16[]20[]0" : "0[]16[]0")));
        JLabel description = new JLabel(messages.get("tab.history.your.last.20.commits.label"));
        description.setFont(GlobalStyles.Fonts.createRegular(16));
        description.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
        panel.add(description);
        JTable historyTable = createHistoryTable(allFiles);
        CommonJScrollPane scroll = new CommonJScrollPane(historyTable, 20, 31);
        scroll.setBorder(BorderFactory.createLineBorder(GlobalStyles.Common.LIGHT_BORDER_COLOR));
        JPanel corner = new SBPanel();
        corner.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, GitDialogStyle.SEPARATOR_COLOR));
        // The corner panel carries the same bottom line, so the header's separator continues above
        // the vertical scrollbar.
        scroll.setCorner(JScrollPane.UPPER_RIGHT_CORNER, corner);
        panel.add(scroll);

        if (needsLimits) {
            panel.add(SBButtonBuilder.createSecondaryButton()
                    .setAction(new ViewAllCommitsAction())
                    .build());
        }
        return panel;
    }

    private JTable createHistoryTable(List<HistoryEntry> historyEntries) {
        // Caps the rows at MAX_HISTORY_COMMITS; subList is a view over the fetched list.
        List<HistoryEntry> subList = historyEntries.subList(0, Math.min(historyEntries.size(), MAX_HISTORY_COMMITS));
        final GitPanelHistoryTableModel tableModel = new GitPanelHistoryTableModel(subList);
        return new GitPanelHistoryTable(tableModel);
    }

    /**
     * Returns null when no part has that id, for example on the connect screen or after a release.
     */
    public Object getPartData(String partId) {
        final GitPanelPart part = parts.get(partId);
        if (part == null) {
            return null;
        }
        return part.getData();
    }

    /**
     * Unlike updateParts, this refreshes one part on the caller's own thread.
     */
    public void updatePanelContent(String partId) {
        final GitPanelPart part = parts.get(partId);
        if (part == null) {
            return;
        }
        part.updatePanelContent(getSelectedProject());
    }

    public WsdlProjectPro getSelectedProject() {
        return selectedProject;
    }

    /**
     * The entry under this key must be a GitMessagePart, or the cast fails. When the key is
     * absent, as on the connect screen, nothing happens.
     */
    public void setDefaultValueForCommitMessage() {
        GitMessagePart messagePart = (GitMessagePart) parts.get("GIT_MESSAGE_PART");
        if (messagePart == null) {
            return;
        }
        messagePart.setDefaultValueForMessageEditor();
    }

    /**
     * Refreshes on project load and on name changes.
     */
    private class LocalProjectListener extends ProjectListenerAdapter implements PropertyChangeListener {

        public void afterLoad(Project project) {
            updateParts();
        }

        @Override
        public void beforeSave(Project project) {
            super.beforeSave(project);
        }

        /**
         * Only name changes react: the title shows the project name, and the parts are refreshed
         * too.
         */
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            if (evt == null) {
                return;
            }
            if (ModelItem.NAME_PROPERTY.equals(evt.getPropertyName())) {
                updateTitle();
                updateParts();
            }
        }

    }

    private class ConnectToRemoteRepoAction extends AbstractAction {
        public ConnectToRemoteRepoAction() {
            this(messages.get("connect.to.remote.button"));
        }


        public ConnectToRemoteRepoAction(String name) {
            super(name);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Uses the project bound at click time, not at button creation.
            CreateRemoteRepositoryAction.initRemoteRepository(selectedProject);
        }
    }

    private class CreateLocalRepoAction extends AbstractAction {
        public CreateLocalRepoAction() {
            super(messages.get("create.local.button"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Starts local repository creation for the currently bound project.
            CreateLocalRepositoryAction.initLocalRepository(selectedProject);

        }
    }

    private class ViewAllCommitsAction extends AbstractAction {
        public ViewAllCommitsAction() {
            super(messages.get("tab.history.view.all.commits.button"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Opens the full history for the bound project, beyond the 20 commits shown in the
            // tab.
            VcsUtils.showFullCommitHistory(selectedProject);
        }
    }
}
