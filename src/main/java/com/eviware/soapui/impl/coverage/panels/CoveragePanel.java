/*
 * Shows a project's coverage data as a tree table, with inspector panes for the selected item's
 * message coverage, its message content (optional) and an optional assertion table. Without a
 * valid license the constructor shows only a license button; otherwise it shows a toolbar and a
 * placeholder, and buildCoverageTreePanel later swaps the placeholder for the tree and its
 * inspectors. Each coverageUpdated call cancels any pending refresh and schedules a new one, and
 * that refresh runs update on the Swing thread. Tree selection and assertion-table selection feed
 * each other through the syncingSelection flag, and both end in updateDetails, which fills the
 * text areas from selectedNode and selectedAssertion. showAssertionTable must run before
 * buildCoverageTreePanel for the assertion inspector to be attached.
 */
package com.eviware.soapui.impl.coverage.panels;

import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.impl.coverage.CoverageTreeNode;
import com.eviware.soapui.impl.coverage.MessageCoverage;
import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.coverage.ProjectCoverageListener;
import com.eviware.soapui.impl.coverage.RestMessageExchangeNode;
import com.eviware.soapui.impl.coverage.RestRepresentationCoverage;
import com.eviware.soapui.impl.coverage.WsdlOperationCoverage;
import com.eviware.soapui.impl.coverage.inspector.JCoverageEditTextArea;
import com.eviware.soapui.impl.coverage.tree.AbstractCoverageTreeNode;
import com.eviware.soapui.impl.coverage.tree.AssertionNode;
import com.eviware.soapui.impl.coverage.tree.MessageExchangeMessage;
import com.eviware.soapui.impl.coverage.tree.ProjectCoverageTreeTableModel;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.monitor.swingxfixes.ReadyAPIJXTreeTable;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.testsuite.ResultContainer;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.swing.AbstractTableMouseListener;
import com.eviware.soapui.support.swing.JTableFactory;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;
import com.welvitro.ready.license.ui.action.EnterMissingLicenseAction;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.tables.SBXTable;
import com.welvitro.ready.ui.style.CoverageColors;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdesktop.swingx.treetable.TreeTableModel;

public class CoveragePanel extends SBPanel implements ProjectCoverageListener {
    /**
     * Debounce delay for coverage refreshes. Each coverageUpdated call cancels the pending
     * refresh, so five notifications 50 ms apart produce a single update about 200 ms after the
     * last one.
     */
    private static final long REFRESH_DELAY_MS = 200;

    private static final Logger LOG = LogManager.getLogger(CoveragePanel.class);

    private ProjectCoverage projectCoverage;
    private ProjectCoverageTreeTableModel treeModel;
    private AssertionTableModel assertionModel;

    private JXToolBar toolbar;

    private JInspectorPanel navigatorPanel;
    private JPanel placeholderPanel;
    private SBLabel statusLabel;

    private ReadyAPIJXTreeTable coverageTree;
    private SBXTable assertionTable;

    private JCoverageEditTextArea messageArea;
    private JCoverageEditTextArea contentArea;

    /**
     * Renderer for the tree's coverage column. Its initialized flag is set in the constructor and
     * again on every coverageUpdated call, so cells show "?" placeholders until the data is ready.
     */
    private CoverageRenderer coverageRenderer = new CoverageRenderer(false);
    private CoverageElementRenderer elementRenderer = new CoverageElementRenderer();
    private OpenAssertionAction openAssertionAction;

    /**
     * Last path component of the most recent tree selection, which can be any node type.
     * updateDetails reads it to choose what to show, and the tree's double-click handler checks it
     * for assertion nodes.
     */
    private Object selectedNode;
    /**
     * Assertion chosen in the assertion table, or null. When set, updateDetails shows only that
     * assertion's coverage for message and coverage-tree nodes.
     */
    private TestAssertion selectedAssertion = null;

    /**
     * True only while the assertion table is pushing its selection into the tree. It stops the
     * tree listener from re-filtering the table, and stops the table listener from reacting to its
     * own change.
     */
    private volatile boolean syncingSelection = false;
    private CoverageTreeListener treeListener;

    private JInspectorPanel inspectorPanel;

    private static final MessageSupport messages = MessageSupport.getMessages(CoveragePanel.class);
    protected WsdlProject project;

    /**
     * Created on the first coverageUpdated call as a single thread named "Coverage-N".
     * pendingUpdate holds the latest scheduled refresh so the next notification can cancel it, and
     * updateTask is built once and reused.
     */
    private ScheduledExecutorService scheduler;
    private ScheduledFuture<?> pendingUpdate;
    private Runnable updateTask;
    private boolean showMessageContent;
    /**
     * Built by showAssertionTable, but attached to the navigator only if it exists when
     * buildCoverageTreePanel runs.
     */
    private JComponentInspector<JPanel> assertionInspector;

    /**
     * Gives each assertion-table row a default action that opens the assertion's configuration.
     * Rows with no assertion, or whose assertion is not configurable, get no actions.
     */
    private class AssertionTableMouseListener extends AbstractTableMouseListener {

        @Override
        protected ActionList getActionsForRow(JTable table, int row) {
            final TestAssertion assertion = (TestAssertion) assertionModel.getModelItemOnRow(row);

            if (assertion == null || !assertion.isConfigurable()) {
                return null;
            }
            DefaultActionList actions = new DefaultActionList();
            actions.setDefaultAction(new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    assertion.configure();
                }
            });

            return actions;
        }
    }

    /**
     * When no valid license is present, only a license-entry button is added and the method
     * returns early. The project, coverage and all views then stay null, which is why release and
     * update check each of them before use.
     */
    public CoveragePanel(WsdlProject project, ProjectCoverage projectCoverage, boolean showMessageContent, String title) {
        super(new BorderLayout());
        this.showMessageContent = showMessageContent;
        this.setBorder(null);
        if (!StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro)) {
            add(SBButtonBuilder.createSecondaryButton().setAction(EnterMissingLicenseAction.getInstance())
                    .build());
            return;
        }

        this.project = project;
        this.projectCoverage = projectCoverage;

        add(createToolbar(title), BorderLayout.NORTH);

        // Placeholder holding a centred status message. It is added without a constraint, so it
        // takes the centre area until buildCoverageTreePanel removes it.
        placeholderPanel = new SBPanel(new MigLayout("", "0[grow,fill]0", "0[grow,fill]0"));

        statusLabel = SBLabelFactory.createDefaultLabelNoUppercase(messages.get("please.enable.coverage.if.you.need.it")).build();
        statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        statusLabel.setVerticalAlignment(SwingConstants.CENTER);

        placeholderPanel.add(statusLabel);

        add(placeholderPanel);
        add(UISupport.createExternalSBLink("/testing/coverage/index.html", messages.get("CoveragePanel.Form.LearnAbout")),
                BorderLayout.SOUTH);

        // Tells the renderer whether coverage data is ready before the first paint. Registering as
        // a listener makes coverageUpdated drive every later refresh.
        coverageRenderer.setInitialized(projectCoverage.isInitialized());
        projectCoverage.addProjectCoverageListener(this);
    }

    /**
     * Builds the tree and its inspectors only once, because a second call returns as soon as
     * coverageTree exists. The layout places the tree's scroll pane with the message inspector
     * (and optional content inspector) to its right. That pair is wrapped in a navigator panel
     * whose inspectors sit at the bottom: first the subclass hook's inspectors, then the assertion
     * inspector.
     */
    protected void buildCoverageTreePanel() {
        if (coverageTree != null) {
            return;
        }

        projectCoverage.initialize();

        statusLabel.setText(messages.get("please.wait.while.a.coverage.data.will.load"));
        placeholderPanel.revalidate();

        treeModel = projectCoverage.getTreeModel();
        coverageTree = createCoverageTree(treeModel);
        coverageTree.setDoubleBuffered(true);

        // On a double-click, finds the row under the pointer rather than the current selection.
        // ModelItem rows open their own desktop panel, CoverageTreeNode rows open their model item
        // when it is non-null, and any other row is ignored.
        coverageTree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() >= 2) {
                    TreePath path = coverageTree.getPathForLocation(e.getX(), e.getY());
                    if (path != null) {
                        ModelItem modelItem = null;
                        Object lastElement = path.getLastPathComponent();
                        if (lastElement instanceof ModelItem) {
                            modelItem = (ModelItem) lastElement;
                        } else if (lastElement instanceof CoverageTreeNode) {
                            modelItem = ((CoverageTreeNode) lastElement).getModelItem();
                        } else {
                            return;
                        }
                        if (modelItem != null) {
                            UISupport.showDesktopPanel(modelItem);
                        }
                    }
                }
            }
        });

        CommonJScrollPane scrollPane = new CommonJScrollPane(coverageTree);

        // The placeholder was added to the centre area and the navigator goes there too. Without
        // removing it first, both components would stay children of this panel.
        remove(placeholderPanel);

        inspectorPanel = JInspectorPanelFactory.build(scrollPane, SwingConstants.RIGHT);
        inspectorPanel.setDefaultDividerLocation(0.5F);
        inspectorPanel.setResizeWeight(0.5);
        inspectorPanel.addInspector(createMessageInspector());

        if (showMessageContent) {
            inspectorPanel.addInspector(createContentInspector());
        }

        navigatorPanel = JInspectorPanelFactory.build(inspectorPanel.getComponent(), SwingConstants.BOTTOM);
        navigatorPanel.getComponent().setBorder(null);
        add(navigatorPanel.getComponent(), BorderLayout.CENTER);

        // The subclass hook runs before the assertion inspector is added, so subclass inspectors
        // come before it in the navigator.
        addNavigatorInspectors(navigatorPanel);

        if (assertionInspector != null) {
            navigatorPanel.addInspector(assertionInspector);
        }
    }

    /**
     * Each part is checked for null because the unlicensed constructor path, or never calling
     * buildCoverageTreePanel or showAssertionTable, leaves it unset. Removing this panel as a
     * coverage listener stops coverageUpdated from scheduling further refreshes for it.
     */
    public void release() {
        if (assertionModel != null) {
            assertionModel.release();
        }
        if (navigatorPanel != null) {
            navigatorPanel.release();
        }
        if (treeModel != null) {
            treeModel.release();
        }
        if (coverageTree != null && treeListener != null) {
            coverageTree.removeTreeSelectionListener(treeListener);
            coverageTree.removeMouseListener(treeListener);
        }
        if (projectCoverage != null) {
            projectCoverage.removeProjectCoverageListener(this);
        }
        if (inspectorPanel != null) {
            inspectorPanel.release();
        }
    }

    /**
     * Creates the message area, which updateDetails fills with the message text and its coverage
     * highlighting.
     */
    private JComponentInspector<?> createMessageInspector() {
        messageArea = new JCoverageEditTextArea();
        CommonJScrollPane scrollPane = new CommonJScrollPane(messageArea);
        UISupport.addPreviewCorner(scrollPane, true);
        return new JComponentInspector<>(scrollPane, messages.get("message.coverage"),
                messages.get("show.total.request.response.coverage.for.all.results.and.assertions"), true);
    }

    /**
     * Called only when showMessageContent is true. Otherwise contentArea stays null and the
     * content writes are skipped.
     */
    private JComponentInspector<?> createContentInspector() {
        contentArea = new JCoverageEditTextArea();
        CommonJScrollPane scrollPane = new CommonJScrollPane(contentArea);
        UISupport.addPreviewCorner(scrollPane, true);
        return new JComponentInspector<>(scrollPane, messages.get("message.content"),
                messages.get("show.message.content.for.selected.request.response"), true);
    }

    /**
     * Reads the initialized flag from this panel's own projectCoverage field, not from the
     * parameter. Cancelling with false does not interrupt a refresh that is already running; it
     * only drops one that has not started. The scheduled task merely posts update to the Swing
     * thread, so every Swing change happens there.
     */
    @Override
    public void coverageUpdated(ProjectCoverage projectCoverage) {
        coverageRenderer.setInitialized(this.projectCoverage.isInitialized());
        if (pendingUpdate != null && !pendingUpdate.isCancelled() && !pendingUpdate.isDone()) {
            pendingUpdate.cancel(false);
        }
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactoryBuilder().setNameFormat("Coverage-%d")
                    .build());
        }
        if (updateTask == null) {
            updateTask = new Runnable() {
                @Override
                public void run() {
                    SwingUtilities.invokeLater(() -> CoveragePanel.this.update());
                }
            };
        }
        pendingUpdate = scheduler.schedule(updateTask, REFRESH_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * Called once from buildCoverageTreePanel, after the tree and side inspectors exist and before
     * the assertion inspector is added.
     */
    protected void addNavigatorInspectors(JInspectorPanel navigatorPanel) {
        // do nothing by default
    }

    /**
     * Returns at once if the assertion table already exists. Builds a single-selection table, its
     * toolbar and an inspector that wraps both; call it before buildCoverageTreePanel so the
     * inspector gets attached.
     */
    public void showAssertionTable() {
        if (assertionModel != null) {
            return;
        }
        assertionModel = new AssertionTableModel(projectCoverage);
        assertionTable = JTableFactory.getInstance().makeJXTable(assertionModel);
        assertionTable.setColumnControlVisible(true);
        assertionTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        assertionTable.getSelectionModel().addListSelectionListener(new AssertionTableListener());

        // The coverage column is optional. Its renderer is a separate assertions-only instance
        // whose initialized flag keeps its default of true.
        Integer coverageColumn = assertionModel.getCoverageColumn();
        if (coverageColumn != null) {
            CoverageRenderer coverageRenderer = new CoverageRenderer(true);
            assertionTable.getColumn(coverageColumn.intValue()).setCellRenderer(coverageRenderer);
        }

        assertionTable.addMouseListener(new AssertionTableMouseListener());

        CommonJScrollPane scrollPane = new CommonJScrollPane(assertionTable);

        JPanel assertionPanel = new SBPanel(new BorderLayout());
        assertionPanel.add(createAssertionToolbar(), BorderLayout.NORTH);
        assertionPanel.add(scrollPane, BorderLayout.CENTER);

        // Clearing the selection on deactivate makes the table listener set selectedAssertion to
        // null, so the details return to full coverage when the inspector is hidden.
        assertionInspector = new JComponentInspector<JPanel>(assertionPanel, messages.get("assertion.results"),
                messages.get("show.assertions.for.the.selected.message"), true) {
            @Override
            public void deactivate() {
                super.deactivate();
                assertionTable.clearSelection();
            }
        };
    }

    private JXToolBar createAssertionToolbar() {
        JXToolBar toolbar = UISupport.createSmallToolbar();

        // Until this runs, updateOpenAssertionAction has no action to update.
        openAssertionAction = new OpenAssertionAction();
        toolbar.addFixed(UISupport.createToolbarButton(openAssertionAction));

        return toolbar;
    }

    public ProjectCoverage getProjectCoverage() {
        return projectCoverage;
    }

    /**
     * Subclasses can override this to change the toolbar; by default it holds the clear and
     * options actions.
     */
    protected void addToolbarButtons(JXToolBar toolbar) {
        toolbar.addFixed(UISupport.createToolbarButton(new ClearCoverageAction()));
        toolbar.addFixed(UISupport.createToolbarButton(new CoverageOptionsAction(projectCoverage.getConfiguration())));
    }

    private JXToolBar createToolbar(String title) {
        toolbar = UISupport.createToolbar();
        addToolbarButtons(toolbar);
        return toolbar;
    }

    /**
     * Serves both as the tree's selection listener and as its mouse listener, and is kept in
     * treeListener so release can detach both roles.
     */
    private class CoverageTreeListener extends MouseAdapter implements TreeSelectionListener {
        @Override
        public void valueChanged(TreeSelectionEvent e) {
            TreePath mtp = e.getPath();

            // Must be stored before updateDetails runs, since updateDetails reads this field.
            selectedNode = mtp.getLastPathComponent();

            // find operation & assertion from selection
            WsdlOperationCoverage operationCoverage = null;
            ResultContainer resultContainer = null;

            Object[] paths = mtp.getPath();
            // Walks from the deepest path element toward the root and stops at the first match, so
            // it finds the nearest enclosing operation. For example, a path root, operation,
            // message, assertion yields that operation.
            for (int c = paths.length - 1; c >= 0 && operationCoverage == null; c--) {
                if (paths[c] instanceof WsdlOperationCoverage) {
                    operationCoverage = (WsdlOperationCoverage) paths[c];
                }
            }

            // Same nearest-first search for a ResultContainer, which may be the selected node
            // itself. If none is found, null is passed to the filter.
            for (int c = paths.length - 1; c >= 0 && resultContainer == null; c--) {
                if (paths[c] instanceof ResultContainer) {
                    resultContainer = (ResultContainer) paths[c];
                }
            }

            updateDetails();

            // Skips filtering while the assertion table drives the tree selection. Otherwise the
            // filter would replace the very rows whose selection caused this event.
            if (!syncingSelection) {
                Operation operation = operationCoverage == null ? null : operationCoverage.getModelItem();
                if (assertionModel != null) {
                    assertionModel.setFilter(operation, resultContainer);
                }
            }
        }

        /**
         * Handles a plain double-click, not a popup trigger. It uses selectedNode from the last
         * selection event, and opens configuration only for a configurable assertion node.
         */
        public void mouseClicked(MouseEvent e) {
            if (!e.isPopupTrigger() && e.getClickCount() == 2) {
                if (selectedNode instanceof AssertionNode) {
                    TestAssertion assertion = ((AssertionNode) selectedNode).getTestAssertion();
                    if (assertion != null && assertion.isConfigurable()) {
                        assertion.configure();
                    }
                }
            }
        }
    }

    /**
     * Mirrors the assertion-table selection into selectedAssertion and selects the matching node
     * in the tree.
     */
    private class AssertionTableListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Ignores events that are still adjusting and events fired while a selection sync is
            // in progress.
            if (!e.getValueIsAdjusting() && !syncingSelection) {
                int selectedRow = assertionTable.getSelectedRow();

                // A row of -1 means the selection was cleared, which results in a null assertion.
                AssertionNode assertionNode = selectedRow < 0 ? null : assertionModel.getElementOnRow(selectedRow);

                setSelectedAssertion(assertionNode != null ? assertionNode.getTestAssertion() : null);

                if (assertionNode != null) {
                    // A null path means the assertion is not in the tree, and the tree selection
                    // is then left unchanged.
                    TreePath path = projectCoverage.getTreeModel().getPathOfAssertion(assertionNode);
                    if (path != null) {
                        // setSelectionPath fires the tree listener right away, so the flag is set
                        // around it to block re-filtering. The finally block clears the flag even
                        // if a tree call throws.
                        syncingSelection = true;
                        try {
                            coverageTree.getTreeSelectionModel().setSelectionPath(path);
                            coverageTree.expandPath(path);
                            coverageTree.scrollPathToVisible(path);
                        } finally {
                            syncingSelection = false;
                        }
                    }

                }
            }
        }

    }

    /**
     * Restores the selection by row index, not by assertion, after the model refreshes. If row 3
     * was selected and the model now has only 3 rows (indices 0 to 2), no selection is restored;
     * if rows were reordered, a different assertion gets selected.
     */
    private void refreshAssertionTable(AssertionTableModel model, JTable table) {
        int selectedRow = table.getSelectedRow();
        model.update();
        if (selectedRow >= 0 && model.getRowCount() > selectedRow) {
            table.addRowSelectionInterval(selectedRow, selectedRow);
        }
    }

    /**
     * Compares by identity and returns early when nothing changed, which avoids redundant detail
     * and action refreshes.
     */
    private void setSelectedAssertion(final TestAssertion assertion) {
        if (assertion == selectedAssertion) {
            return;
        }
        selectedAssertion = assertion;
        updateDetails();
        updateOpenAssertionAction();
    }

    /**
     * The first matching instanceof branch decides what is shown, so a node that matches several
     * types takes the earlier branch. An operation node, a null node or an unmatched type leaves
     * all three values null, and those nulls are passed to the areas.
     */
    private void updateDetails() {
        String contentStr = null;
        String messageStr = null;
        Coverage coverage = null;

        if (selectedNode instanceof WsdlOperationCoverage) {
            // do nothing
        } else if (selectedNode instanceof MessageCoverage) {
            MessageCoverage messageCoverage = (MessageCoverage) selectedNode;
            messageStr = messageCoverage.getDefaultMessage();
            // With an assertion selected, only that assertion's coverage of the message is shown.
            if (selectedAssertion != null) {
                coverage = messageCoverage.getAssertionCoverage(selectedAssertion);
            } else {
                coverage = messageCoverage.getHeadersAndBodyCoverage(null);
            }
        } else if (selectedNode instanceof AbstractCoverageTreeNode) {
            AbstractCoverageTreeNode coverageNode = (AbstractCoverageTreeNode) selectedNode;
            messageStr = coverageNode.getMessage();
            if (selectedAssertion != null) {
                coverage = coverageNode.getAssertionCoverage(selectedAssertion);
            } else {
                coverage = coverageNode.getCoverage();
            }
        } else if (selectedNode instanceof MessageExchangeMessage) {
            MessageExchangeMessage messageNode = (MessageExchangeMessage) selectedNode;
            contentStr = messageNode.getContent();
            messageStr = messageNode.getDefaultMessage();
            coverage = messageNode.getCoverage();
        } else if (selectedNode instanceof AssertionNode) {
            AssertionNode assertionNode = (AssertionNode) selectedNode;
            contentStr = assertionNode.getContent();
            messageStr = assertionNode.getDefaultMessage();
            coverage = assertionNode.getCoverage();
        } else if (selectedNode instanceof RestRepresentationCoverage) {
            RestRepresentationCoverage representationCoverage = (RestRepresentationCoverage) selectedNode;
            messageStr = representationCoverage.getMessage();
            coverage = representationCoverage.getCoverage(null);
        } else if (selectedNode instanceof RestMessageExchangeNode.ParameterNode) {
            RestMessageExchangeNode.ParameterNode parameterMessageNode = (RestMessageExchangeNode.ParameterNode) selectedNode;
            messageStr = parameterMessageNode.getDefaultMessage();
            contentStr = parameterMessageNode.getContent();
            coverage = parameterMessageNode.getCoverage();
        }

        // The areas do not exist before buildCoverageTreePanel runs, and contentArea exists only
        // when showMessageContent is true.
        if (messageArea != null) {
            messageArea.setText(messageStr);
            messageArea.setCoverage(coverage);
        }

        if (contentArea != null) {
            contentArea.setText(contentStr);
        }
    }

    /**
     * Runs on the Swing thread when reached from coverageUpdated. Refreshes the details and the
     * assertion table, then repaints; on the event thread it also paints synchronously.
     */
    public void update() {
        if (projectCoverage == null) {
            return;
        }

        updateDetails();

        if (assertionTable != null) {
            refreshAssertionTable(assertionModel, assertionTable);
        }

        if (SwingUtilities.isEventDispatchThread()) {
            paintImmediately(0, 0, this.getWidth(), this.getHeight());
            repaint();
        } else {
            repaint();
        }

        // update messagetextareas
        if (coverageTree == null || coverageTree.getSelectedRow() == -1) {
            if (messageArea != null) {
                messageArea.setText("");
                messageArea.setCoverage(null);
            }
            if (contentArea != null) {
                contentArea.setText("");
            }
        }
    }

    /**
     * Column 0 holds the tree and column 1 uses the shared coverage renderer, so the model must
     * have at least two columns. The listener it registers is stored in treeListener for release.
     */
    private ReadyAPIJXTreeTable createCoverageTree(TreeTableModel model) {
        ReadyAPIJXTreeTable coverageTree = new ReadyAPIJXTreeTable();
        coverageTree.setRootVisible(true);

        coverageTree.setRowHeightEnabled(false);
        coverageTree.setSelectionBackground(CoverageColors.SELECTED_BACKGROUND);
        coverageTree.setTreeCellRenderer(elementRenderer);
        coverageTree.setTreeTableModel(model);
        TableColumnModel columnModel = coverageTree.getColumnModel();
        columnModel.getColumn(1).setCellRenderer(coverageRenderer);
        columnModel.getColumn(0).setPreferredWidth(200);
        columnModel.getColumn(1).setPreferredWidth(150);

        coverageTree.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        treeListener = new CoverageTreeListener();
        coverageTree.addTreeSelectionListener(treeListener);
        coverageTree.addMouseListener(treeListener);

        return coverageTree;
    }

    /**
     * Enabled only while an assertion is selected. It opens the desktop panel of the model item
     * behind the assertion's assertable.
     */
    private class OpenAssertionAction extends AbstractAction {
        public OpenAssertionAction() {
            putValue(Action.SMALL_ICON, ImageLoaderSingleton.INSTANCE.load("/teststeps.gif"));
            putValue(Action.SHORT_DESCRIPTION, messages.get("open.the.teststep.containing.the.selected.assertion"));
            // Sets the initial enabled state. After that, setSelectedAssertion refreshes it
            // through updateOpenAssertionAction.
            update();
        }

        public void update() {
            setEnabled(selectedAssertion != null);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (selectedAssertion != null) {
                UISupport.showDesktopPanel(selectedAssertion.getAssertable().getModelItem());
            }
        }
    }

    /**
     * The action exists only after createAssertionToolbar has run.
     */
    private void updateOpenAssertionAction() {
        if (openAssertionAction != null) {
            openAssertionAction.update();
        }
    }

    private class ClearCoverageAction extends AbstractAction {

        public ClearCoverageAction() {
            putValue(Action.SMALL_ICON, ImagePath.themed("/clear.svg"));
            putValue(Action.SHORT_DESCRIPTION, messages.get("resets.the.coverage.table"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            projectCoverage.clear();
        }
    }

    /**
     * For subclasses; returns null until buildCoverageTreePanel runs, and always null for an
     * unlicensed panel.
     */
    protected JInspectorPanel getNavigatorPanel() {
        return navigatorPanel;
    }
}
