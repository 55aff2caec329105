/*
 * Shows a three-pane merge conflict dialog with local, result and remote trees, and tracks how
 * many conflict rows have been resolved. Toolbar buttons arrive through onButtonAction and
 * tree-initiated merges through mergeNodeEvent; both go through resolveNode, which marks the node
 * resolved, records its source in the ConflictsStateManager and rewrites the result tree's row.
 * The conflict count is read once when the content is built, and the resolved count only grows, so
 * the OK button is enabled exactly when every conflict row has been resolved at least once.
 * Navigation and merge-and-advance move the shared selected row through treesPanel.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.fonts.BaseFontFactory;
import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.algorithm.MergeState;
import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.ui.BaseUIMergeTreeNode;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.actions.ButtonAction;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.actions.ButtonActionListener;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.actions.TreeActionsPanel;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.tools.MergeConflictsDialogTools;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.trees.TreesContentPanel;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.trees.component.ConflictsStateManager;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.trees.component.MergeConflictTree;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.trees.component.TreeMergeActionListener;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.trees.component.TreeType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.font.TextAttribute;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.lang3.StringUtils;

public class MergeConflictsDialog extends ReadyApiBaseDialog implements ButtonActionListener,
        TreeMergeActionListener {

    /**
     * Shown in the window title when not blank; otherwise the title stays "Merge Conflicts".
     */
    private String mergeTitle;
    private JLabel conflictsLabel;
    /**
     * Number of conflict rows, read once in buildContent; later changes to the conflict set are
     * not reflected here.
     */
    private int conflictCount;
    /**
     * Counts rows that left MergeState.NONE; merging an already resolved row again does not
     * increase it.
     */
    private int resolvedCount = 0;
    private TreeActionsPanel actionsPanel;
    private TreesContentPanel treesPanel;
    private JButton okButton;
    private MergeConflictPanelKeyAdapter keyAdapter;

    public MergeConflictsDialog(String mergeTitle, DefaultTreeModel localTreeModel,
                                DefaultTreeModel resultTreeModel,
                                DefaultTreeModel remoteTreeModel) {
        super("Merge Conflicts",
                new Dimension(1091, 869));
        this.mergeTitle = mergeTitle;
        treesPanel = new TreesContentPanel(localTreeModel, resultTreeModel, remoteTreeModel);
    }

    public JComponent buildContent() {
        SBPanel panel = new SBPanel(new BorderLayout());
        actionsPanel = new TreeActionsPanel();
        actionsPanel.setButtonActionListener(this);
        actionsPanel.disableAction(ButtonAction.UNDO);
        actionsPanel.disableAction(ButtonAction.REDO);
        treesPanel.setTreeMergeActionListener(this);
        keyAdapter = new MergeConflictPanelKeyAdapter(this);
        treesPanel.setTreeKeyListeners(keyAdapter);
        // conflictsLabel must already exist here, which is why createFrameAndContent builds the
        // action panel before calling this method.
        conflictCount = treesPanel.getConflictsStateManager().getConflictRows().size();
        updateResolvedConflictsLabel();
        // Selects the first conflict row after the current selection, so the dialog opens on a
        // conflict.
        gotoNextConflict();
        panel.add(actionsPanel, BorderLayout.SOUTH);
        panel.add(treesPanel);
        return panel;
    }

    private JPanel createActionPanel() {
        JPanel panel = new SBPanel(new BorderLayout());
        panel.setPreferredSize(new Dimension(1091, 68));

        Font panelLabelFont = BaseFontFactory.createCustomFont("Dialog",
                TextAttribute.WEIGHT_SEMIBOLD, 14);
        conflictsLabel = new JLabel();
        conflictsLabel.setForeground(MergeConflictsDialogProperties.DIALOG_ACTION_PANEL_LABEL_TEXT_COLOR);
        conflictsLabel.setFont(panelLabelFont);
        JPanel buttonsPanel = new SBPanel(new FlowLayout(FlowLayout.RIGHT, 8, 0));
        okButton = SBButtonBuilder.createPrimaryButton()
                .setEnabled(false)
                .setAction(new DefaultOkButtonAction(this,
                        "Confirm Changes")).build();
        okButton.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent keyEvent) {
                super.keyPressed(keyEvent);
                // Enter with no modifier keys confirms, but only once the button is enabled, that
                // is, after all conflicts are resolved.
                if (keyEvent.getExtendedKeyCode() == KeyEvent.VK_ENTER
                        && keyEvent.getModifiersEx() == 0 && okButton.isEnabled()) {
                    MergeConflictsDialog.confirmDialog(MergeConflictsDialog.this);
                }
            }
        });

        SBButton cancelButton = SBButtonBuilder.createSecondaryButton()
                .setAction(new DefaultCancelButtonAction(this))
                .build();

        buttonsPanel.add(okButton);
        buttonsPanel.add(cancelButton);

        panel.setBorder(BorderFactory.createEmptyBorder(20,
                20,
                20,
                12));
        panel.add(conflictsLabel, BorderLayout.WEST);
        panel.add(buttonsPanel, BorderLayout.EAST);
        return panel;
    }

    /**
     * The action panel is created first because buildContent updates conflictsLabel, which
     * createActionPanel creates; reversing the two calls would fail on a null label.
     */
    @Override
    protected JComponent createFrameAndContent() {
        SBPanel panel = new SBPanel(new BorderLayout());
        // panel to hold buttons
        panel.add(createActionPanel(), BorderLayout.SOUTH);
        panel.add(buildContent());
        return panel;
    }

    @Override
    public boolean initLayout() {
        boolean result = super.initLayout();
        setResizable(true);
        setMinimumSize(new Dimension(800,
                600));
        setPreferredSize(new Dimension(1091,
                869));
        if (StringUtils.isNotBlank(mergeTitle)) {
            setTitle(String.format("Merge Conflicts for %s", mergeTitle));
        }
        focusLocalTree();
        return result;
    }

    private void focusLocalTree() {
        focusTree(TreeType.LOCAL);
        MergeConflictTree localTree = treesPanel.getTree(TreeType.LOCAL);
        // An empty rectangle sits at the tree's origin, so this scrolls the local tree to its
        // top-left corner.
        localTree.scrollRectToVisible(new Rectangle());
    }

    public void updateResolvedConflictsLabel() {
        String value = String.format("%s of %s conflicts resolved",
                resolvedCount, conflictCount);
        conflictsLabel.setText(value);
    }

    /**
     * Enables and focuses OK only when the counts are equal; with 3 conflicts the third first-time
     * resolution enables it.
     */
    private void onConflictResolved() {
        resolvedCount++;
        updateResolvedConflictsLabel();
        if (resolvedCount == conflictCount) {
            okButton.setEnabled(true);
            okButton.requestFocus();
        }
    }

    @Override
    public void dispose() {
        // Each field is checked for null because dispose can run before buildContent has created
        // these objects; releasing them detaches the listeners that point back to this dialog.
        if (actionsPanel != null) {
            actionsPanel.setButtonActionListener(null);
        }
        if (treesPanel != null) {
            treesPanel.release();
        }
        if (keyAdapter != null) {
            keyAdapter.release();
        }
        super.dispose();
    }

    /**
     * Jump to previous conflict from currently selected row.
     */
    void gotoPreviousConflict() {
        // Scans the conflict rows backwards in the set's iteration order and selects the first row
        // below the current one, wrapping to the last row when none is below. With rows iterated
        // as 2, 5, 9: current 5 selects 2, current 1 wraps to 9. This finds the nearest previous
        // row only if the set iterates in ascending order.
        int currentRow = treesPanel.getSelectedRow();
        Set<Integer> rowSet = treesPanel.getConflictsStateManager().getConflictRows();
        int rowCount = rowSet.size();
        List<Integer> rowList = new ArrayList<>(rowSet);
        for (int i = rowCount - 1; i >= 0; i--) {
            int row = rowList.get(i);
            if (row < currentRow) {
                treesPanel.setSelectedRow(row);
                return;
            }
        }
        if (rowCount > 0) {
            treesPanel.setSelectedRow(rowList.get(rowCount - 1));
        }
    }

    /**
     * Jump to next conflict from currently selected row.
     */
    void gotoNextConflict() {
        // Mirror of gotoPreviousConflict: with rows 2, 5, 9, current 5 selects 9 and current 9
        // wraps to 2; nothing is selected when there are no conflict rows.
        int currentRow = treesPanel.getSelectedRow();
        List<Integer> rowList = getConflictRowList();
        int rowCount = rowList.size();
        for (int i = 0; i < rowCount; i++) {
            int row = rowList.get(i);
            if (row > currentRow) {
                treesPanel.setSelectedRow(row);
                return;
            }
        }
        if (rowCount > 0) {
            treesPanel.setSelectedRow(rowList.get(0));
        }
    }

    private void resolveNode(BaseUIMergeTreeNode uiNode, int row, boolean changeResultNode) {
        // The old state is captured before resolve() changes it, so that only a first resolution
        // (from NONE) is counted.
        MergeState oldMergeState = uiNode.getMergeState();
        uiNode.resolve();
        // The source tree type comes from the state the node has after resolving, so the manager
        // records where the result row now comes from.
        treesPanel.getConflictsStateManager().mergeFrom(row,
                MergeConflictsDialogTools.getMergeSourceTreeType(uiNode.getMergeState()));
        if (oldMergeState == MergeState.NONE) {
            onConflictResolved();
        }

        MergeConflictTree resultTree = treesPanel.getTree(TreeType.RESULT);
        // Relies on the result tree having the same row layout as the source tree, since the row
        // number from the source tree addresses the result tree path.
        TreePath resultTreePath = resultTree.getPathForRow(row);
        String nodeStringRepresentation = uiNode.toString();
        // Pushing the node's string into the model makes the result tree show the merged value at
        // that row.
        resultTree.getModel().valueForPathChanged(resultTreePath,
                nodeStringRepresentation);
        if (changeResultNode) {
            repaint();
        }
    }

    /**
     * Copies conflict from source tree to result tree and calculates new selected row.
     *
     * @param treeType - source tree
     */
    void mergeCurrentFrom(TreeType treeType) {
        int currentRow = treesPanel.getSelectedRow();
        MergeConflictTree mergeConflictTree = treesPanel.getTree(treeType);
        // Rows whose node is not a BaseUIMergeTreeNode are ignored: nothing is merged and the
        // selection stays put.
        if (!(mergeConflictTree.getObjectNode(currentRow) instanceof BaseUIMergeTreeNode uiNode)) {
            return;
        }
        resolveNode(uiNode, currentRow, false);
        mergeNextUnresolved(mergeConflictTree);
    }

    /**
     * Selects the next still-unresolved conflict after the selection, using the sorted row list,
     * and wraps to rows at or before it only while unresolved conflicts remain. With rows 2, 5, 9,
     * current 5, row 9 resolved and row 2 unresolved, the first pass finds nothing and the second
     * selects 2. When no unresolved row is found, the selection stays and only the buttons and
     * trees are refreshed.
     */
    private void mergeNextUnresolved(MergeConflictTree sourceTree) {
        int currentRow = treesPanel.getSelectedRow();
        List<Integer> rowList = treesPanel.getConflictsStateManager().getConflictsRowsSortedList();
        for (int row : rowList) {
            if (row > currentRow && selectIfUnresolved(sourceTree, row)) {
                return;
            }
        }

        // Skips the wrap-around scan once every conflict has been counted as resolved.
        if (resolvedCount < conflictCount) {
            for (int row : rowList) {
                if (row > currentRow) {
                    break;
                }
                if (selectIfUnresolved(sourceTree, row)) {
                    return;
                }
            }
        }
        updateActionButtons(sourceTree.getTreeType());
        treesPanel.repaint();
    }

    private List<Integer> getConflictRowList() {
        Set<Integer> rows = treesPanel.getConflictsStateManager().getConflictRows();
        List<Integer> conflictRowList = new ArrayList<>(rows);
        return conflictRowList;
    }

    private boolean selectIfUnresolved(MergeConflictTree sourceTree, int row) {
        if (!(sourceTree.getObjectNode(row) instanceof BaseUIMergeTreeNode uiNode)) {
            return false;
        }
        if (uiNode.getMergeState() == MergeState.NONE) {
            treesPanel.setSelectedRow(row);
            return true;
        }
        return false;
    }

    private void mergeCurrentFromLocal() {
        mergeCurrentFrom(TreeType.LOCAL);
    }

    private void mergeCurrentFromRemote() {
        mergeCurrentFrom(TreeType.REMOTE);
    }

    void mergeAllFrom(TreeType treeType) {
        // Every conflict row whose source-tree node is a BaseUIMergeTreeNode is resolved,
        // including rows already resolved from the other side; only first resolutions raise
        // resolvedCount.
        ConflictsStateManager csm = treesPanel.getConflictsStateManager();
        MergeConflictTree mergeConflictTree = treesPanel.getTree(treeType);
        // The rows are copied into a list so they can be iterated and the last one picked
        // afterwards.
        List<Integer> rowList = new ArrayList<>(csm.getConflictRows());
        for (int row : rowList) {
            if (!(mergeConflictTree.getObjectNode(row) instanceof BaseUIMergeTreeNode uiNode)) {
                continue;
            }
            resolveNode(uiNode, row, false);
        }
        if (rowList.size() > 0) {
            // Selects the last row in list order and sets the buttons for the tree everything was
            // merged from.
            treesPanel.setSelectedRow(rowList.get(rowList.size() - 1));
            updateActionButtons(treeType);
            repaint();
        }
    }

    private void mergeAllFromLocal() {
        mergeAllFrom(TreeType.LOCAL);
    }

    private void mergeAllFromRemote() {
        mergeAllFrom(TreeType.REMOTE);
    }

    private void undo() {
    }

    private void redo() {
    }

    @Override
    public void onButtonAction(ButtonAction buttonAction) {
        switch (buttonAction) {
            case GOTO_PREVIOUS_COFLICT -> gotoPreviousConflict();
            case GOTO_NEXT_COFLICT -> gotoNextConflict();
            case MERGE_ALL_FROM_LOCAL -> mergeAllFromLocal();
            case MERGE_CURRENT_FROM_LOCAL_AND_GOTO_FORWARD -> mergeCurrentFromLocal();
            case MERGE_CURRENT_FROM_REMOTE_AND_GOTO_FORWARD -> mergeCurrentFromRemote();
            case MERGE_ALL_FROM_REMOTE -> mergeAllFromRemote();
            case UNDO -> undo();
            case REDO -> redo();
            default -> {
            }
        }
    }

    /**
     * Disables the merge-current button for the side the row already comes from; RESULT leaves
     * both sides available. Other tree types change nothing.
     */
    private void updateActionButtons(TreeType sourceTreeType) {
        switch (sourceTreeType) {
            case LOCAL -> {
                actionsPanel.disableAction(ButtonAction.MERGE_CURRENT_FROM_LOCAL_AND_GOTO_FORWARD);
                actionsPanel.enableAction(ButtonAction.MERGE_CURRENT_FROM_REMOTE_AND_GOTO_FORWARD);
            }
            case RESULT -> {
                actionsPanel.enableAction(ButtonAction.MERGE_CURRENT_FROM_LOCAL_AND_GOTO_FORWARD);
                actionsPanel.enableAction(ButtonAction.MERGE_CURRENT_FROM_REMOTE_AND_GOTO_FORWARD);
            }
            case REMOTE -> {
                actionsPanel.enableAction(ButtonAction.MERGE_CURRENT_FROM_LOCAL_AND_GOTO_FORWARD);
                actionsPanel.disableAction(ButtonAction.MERGE_CURRENT_FROM_REMOTE_AND_GOTO_FORWARD);
            }
            default -> {
            }
        }
    }

    @Override
    public void mergeNodeEvent(MergeConflictTree currentSourceTree, TreeNode selectedTreeNode, int currentRow) {
        // Tree-initiated merge: the same resolution as a button merge but without advancing,
        // repainting the dialog and updating the buttons for the tree the event came from.
        if (!(selectedTreeNode instanceof BaseUIMergeTreeNode uiNode)) {
            return;
        }
        resolveNode(uiNode, currentRow, true);
        updateActionButtons(currentSourceTree.getTreeType());
    }

    boolean isConflictRow(int selectedRow) {
        // -1 is treated as no selected row and never counts as a conflict.
        if (selectedRow == -1) {
            return false;
        }
        return treesPanel.getConflictsStateManager().getConflictRows().contains(selectedRow);
    }

    @Override
    public void onTreeRowSelection(MergeConflictTree currentSourceTree, int selectedRow) {
        // For a conflict row the merge-current buttons follow the side the row's result currently
        // comes from; for any other row both are disabled.
        if (isConflictRow(selectedRow)) {
            updateActionButtons(treesPanel.getConflictsStateManager().getMergeResultType(selectedRow));
        } else {
            actionsPanel.disableAction(ButtonAction.MERGE_CURRENT_FROM_LOCAL_AND_GOTO_FORWARD);
            actionsPanel.disableAction(ButtonAction.MERGE_CURRENT_FROM_REMOTE_AND_GOTO_FORWARD);
        }
    }

    void focusTree(TreeType treeType) {
        MergeConflictTree tree = treesPanel.getTree(treeType);
        tree.requestFocus();
    }

    /**
     * Approves the dialog; the OK button's Enter handler calls this.
     */
    static void confirmDialog(MergeConflictsDialog mergeConflictsDialog) {
        mergeConflictsDialog.dialogApproved();
    }

}
