/*
 * Shows the uncommitted Git changes of the selected project as a list with a checkbox per entry,
 * plus a header button that discards all changes. createContent builds the header, scrollable list
 * and warning label, and must run before updatePanelContent, which reloads the changes and needs
 * the list, scroll pane and empty-state area it creates. Every load goes through loadUpdates,
 * which syncs the shared selectionStates map and asks the parent panel to refresh the
 * "COMMIT_PUSH" part. Checkbox clicks flip entries in that map, and getData returns the checked
 * entries.
 */
package com.eviware.soapui.plugins.vcs.ui.parts;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.plugins.vcs.VcsIntegration;
import com.eviware.soapui.plugins.vcs.VcsUpdate;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.eviware.soapui.plugins.vcs.actions.GitDiscardAllChangesAction;
import com.eviware.soapui.plugins.vcs.dialogs.ViewableFileChange;
import com.eviware.soapui.plugins.vcs.ui.GitPanel;
import com.eviware.soapui.plugins.vcs.ui.GitPanelPart;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GitDialogStyle;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.readyapi.integrations.vcs.git.GitIntegration;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

public class UncommittedChangesListPart implements GitPanelPart {
    private static final String title = "Uncommitted changes";
    private static final String warningText = "These changes may include uneditable ReadyAPI files";
    private static final MessageSupport messages = MessageSupport.getMessages(UncommittedChangesListPart.class);
    private static final int titleFontSize = 14;
    private static final int cellPadding = 5;
    public static final String PLEASE_SELECT_ANY_PROJECT_FIRST = "Please select any project first.";
    public static final String PLEASE_WAIT_UNTIL_PERFORMANCE_TEST_FINISH = "Please wait until the performance test finishes.";
    public static final String PART_ID = "LIST_OF_UNCOMMITTED_CHANGES";
    public static final int CHECK_BOX_WIDTH = 20;

    /**
     * One shared instance backs the header button, so enabling or disabling it in
     * updatePanelContent changes that button directly.
     */
    private final DiscardChangesAction discardAction = new DiscardChangesAction();

    /**
     * Stays null until createContent runs; the list models read this field on every call, so
     * reassigning it changes what an installed model returns.
     */
    private VcsUpdate[] updates = null;
    /**
     * -1 means no row is hovered; the mouse listeners write it and the renderer reads it to pick
     * the hover background.
     */
    private int hoveredIndex = -1;
    private JList changesList;
    private GitPanel parentPanel;
    private CommonJScrollPane scrollPane;
    private JTextArea emptyStateArea;
    /**
     * A true value means the change is checked; a change with no entry counts as checked because
     * every read uses getOrDefault(..., true). Lookups depend on VcsUpdate's equals and hashCode.
     */
    private final Map<VcsUpdate, Boolean> selectionStates = new HashMap<>();

    public UncommittedChangesListPart(GitPanel parentPanel) {
        this.parentPanel = parentPanel;
    }

    @Override
    public String getId() {
        return PART_ID;
    }

    @Override
    public JPanel createContent() {
        // "wrap" puts each added component on its own row, with 20px side gaps; the middle row
        // grows, so the scroll pane takes the remaining height.
        var content = new SBPanel(new MigLayout("wrap", "20[grow, fill]20", "0[]0[grow,fill]0[]0"));
        content.add(createHeader());
        var project = (WsdlProjectPro) ModelSupport.getSelectedProject();
        updates = loadUpdates(project);
        // No empty-state swap happens here, so an empty list stays visible until
        // updatePanelContent runs.
        changesList = createList(updates);
        changesList.setBackground(GitDialogStyle.LIST_BACKGROUND_COLOR);
        scrollPane = new CommonJScrollPane(changesList);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(BorderFactory.createLineBorder(GlobalStyles.Borders.ENABLED_COLOR));
        scrollPane.setBackgroundColor(GitDialogStyle.LIST_BACKGROUND_COLOR);
        content.add(scrollPane);
        var warningLabel = new JLabel(warningText);
        warningLabel.setFont(FontFactory.createRegular());
        warningLabel.setForeground(GlobalStyles.Fonts.LIGHT_COLOR);
        content.add(warningLabel);
        // The area is not added to the layout here; updatePanelContent puts it into the scroll
        // pane's viewport when there are no changes.
        emptyStateArea = new JTextArea(messages.get("UncommittedChangesListPart.UncommitedChangesPane.EmptyStateTextArea.Text"));
        emptyStateArea.setEditable(false);
        emptyStateArea.setFont(FontFactory.createRegular());
        emptyStateArea.setForeground(GlobalStyles.Fonts.LIGHT_COLOR);
        emptyStateArea.setBackground(GitDialogStyle.LIST_BACKGROUND_COLOR);
        emptyStateArea.setMargin(new Insets(8, 8, 0, 0));
        return content;
    }

    @Override
    public void updatePanelContent(WsdlProjectPro project) {
        updates = loadUpdates(project);
        discardAction.setEnabled(updates.length > 0);
        // Installing a new model makes the JList pick up the new size; the anonymous model reads
        // the outer updates field rather than a copy.
        changesList.setModel(new AbstractListModel<VcsUpdate>() {
            @Override
            public int getSize() {
                return updates.length;
            }

            @Override
            public VcsUpdate getElementAt(int index) {
                return updates[index];
            }
        });

        // The viewport shows the empty-state text when there are no changes and the list
        // otherwise.
        if (updates.length == 0) {
            scrollPane.setViewportView(emptyStateArea);
        } else {
            scrollPane.setViewportView(changesList);
        }
    }

    @Override
    public Object getData() {
        // Only keys mapped to true pass the filter; the order follows HashMap iteration, not the
        // order of the rows.
        return selectionStates.keySet().stream().filter(selectionStates::get).toList();
    }

    private JPanel createHeader() {
        // The title takes the growing column and "push" moves the discard button to the right
        // edge.
        var header = new SBPanel(new MigLayout("", "0[grow, fill]push[]0", "0[]0"));
        var titleLabel = new JLabel(title);
        titleLabel.setFont(FontFactory.createRegular(titleFontSize));
        header.add(titleLabel);
        header.add(SBButtonBuilder.createSecondaryButton()
                .setAction(discardAction)
                .setCursor(Cursor.HAND_CURSOR)
                .build());
        return header;
    }

    private JList createList(VcsUpdate[] updates) {
        // The initial model wraps this array; updatePanelContent later replaces the model
        // entirely.
        JList list = new JList<>(updates);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new UncommittedChangesListListCellRenderer());
        list.addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {

                var mousePoint = new Point(e.getX(), e.getY());
                int index = list.locationToIndex(mousePoint);
                // Repainting only when the row under the cursor changes avoids a repaint on every
                // motion event.
                if (index != hoveredIndex) {
                    hoveredIndex = index;
                    list.repaint();
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                hoveredIndex = -1;
                list.repaint();
            }
        });

        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // The toggle or edit acts on the list's current selection, not on the element at
                // index, and does nothing while no row is selected.
                int index = list.locationToIndex(e.getPoint());
                if (index != -1) {
                    Point mousePoint = e.getPoint();
                    VcsUpdate selectedValue = (VcsUpdate) list.getSelectedValue();
                    if (Objects.isNull(selectedValue)) {
                        return;
                    }
                    // A click over the checkbox column toggles the entry; elsewhere it opens the change
                    if (mousePoint.getX() <= CHECK_BOX_WIDTH) {
                        // A change with no entry counts as true, so its first click stores false.
                        selectionStates.put(selectedValue, !selectionStates.getOrDefault(selectedValue, true));
                        list.repaint();
                        updateCommitPanel();
                    } else {
                        var testableItemInChange = (WsdlProjectPro) ModelSupport.getSelectedProject();
                        // The model item is looked up by the change's relative path inside the
                        // selected project, then opened together with the change.
                        new ViewableFileChange(VcsUtils.getModelItemForPath(selectedValue.getRelativePath(),testableItemInChange), selectedValue).edit();
                    }
                }
            }
        });
        return list;
    }

    private void updateCommitPanel() {
        // The commit/push part is rebuilt so it reflects the latest changes and checkbox states.
        parentPanel.updatePanelContent("COMMIT_PUSH");
    }


    private VcsUpdate[] loadUpdates(WsdlProjectPro project) {
        // Only Git is checked; when it is not active for the project, an empty array comes back
        // and neither the selection map nor the commit part is touched.
        VcsIntegration vcsIntegration = GitIntegration.INSTANCE.isActivatedFor(project) ? GitIntegration.INSTANCE : null;
        if (vcsIntegration == null) {
            return new VcsUpdate[0];
        }
        Collection<VcsUpdate> modifiedUpdates = vcsIntegration.getLocalRepositoryUpdates(project);
        // Selections are synced before the commit part refreshes, so that part sees checkbox
        // states that match the new changes.
        syncSelections(modifiedUpdates);
        updateCommitPanel();
        return modifiedUpdates.toArray(new VcsUpdate[0]);
    }

    /**
     * Drops states for changes that are gone, adds new changes as checked and keeps existing
     * choices. For example, {A=false, B=true} with changes [A, C] becomes {A=false, C=true}.
     */
    private void syncSelections(Collection<VcsUpdate> updates) {
        // A copy of the key set is iterated because removing from the map while iterating its own
        // key set would throw ConcurrentModificationException.
        for (var file : new HashSet<>(selectionStates.keySet())) {
            if (!updates.contains(file)) {
                selectionStates.remove(file);
            }
        }
        updates.forEach(storedPath -> selectionStates.putIfAbsent(storedPath, true));
    }

    private class UncommittedChangesListListCellRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // A new panel holding a checkbox and a label is built for each VcsUpdate on every
            // render call; any other value falls back to the default rendering.
            if (value instanceof VcsUpdate vcsUpdate) {
                JPanel panel = new SBPanel(new FlowLayout(FlowLayout.LEFT));
                JCheckBox checkBox = ButtonFactory.createCheckBox();
                checkBox.setSelected(selectionStates.getOrDefault(vcsUpdate, true));
                // Passing the relative path as the value makes the default renderer show the path
                // text while keeping its selection and focus styling.
                JLabel cellRender = (JLabel) super.getListCellRendererComponent(list, vcsUpdate.getRelativePath(), index, isSelected, cellHasFocus);
                cellRender.setIcon(iconFor(vcsUpdate.getType(), vcsUpdate.isConflictingUpdate()));
                cellRender.setBorder(BorderFactory.createEmptyBorder(0, cellPadding, 0, cellPadding));

                panel.add(checkBox);
                panel.add(cellRender);

                if (VcsUpdate.VcsUpdateType.SAFE.equals(vcsUpdate.getType())) {
                    panel.setToolTipText(messages.get("SafeCommit.tooltip"));
                } else {
                    panel.setToolTipText(null);
                }
                // The label background is always overwritten here, so the list's own selection
                // colour never shows on rows that hold a VcsUpdate.
                applyBackground(panel, cellRender, checkBox.isSelected(), index);

                return panel;
            }
            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }

        private void applyBackground(JPanel panel, JLabel renderer, boolean isChecked, int index) {
            // Checked rows keep the selected colour even under the cursor; only unchecked rows
            // show the hover colour, and only when index equals hoveredIndex.
            if (isChecked) {
                renderer.setBackground(GlobalStyles.Common.BACKGROUND_SELECTED_COLOR);
            } else {
                renderer.setBackground(hoveredIndex == index ? GlobalStyles.Common.BACKGROUND_HOVERED_COLOR : GitDialogStyle.LIST_BACKGROUND_COLOR);
            }
        }

        /**
         * The conflict icon is used only for MODIFIED changes that conflict. Conflicting ADDED or
         * DELETED changes keep their own icons, and any type not matched above, including a
         * non-conflicting MODIFIED, gets the edited icon.
         */
        private ImageIcon iconFor(VcsUpdate.VcsUpdateType updateType, boolean isConflict) {
            if (updateType == VcsUpdate.VcsUpdateType.ADDED) {
                return SVGCollectionManager.getOrCreateImage("/git_added.svg", SVGIconState.DEFAULT);
            } else if (updateType == VcsUpdate.VcsUpdateType.MODIFIED && isConflict) {
                return SVGCollectionManager.getOrCreateImage("/git_conflict.svg", SVGIconState.DEFAULT);
            } else if (updateType == VcsUpdate.VcsUpdateType.DELETED) {
                return SVGCollectionManager.getOrCreateImage("/git_removed.svg", SVGIconState.DEFAULT);
            } else if (updateType == VcsUpdate.VcsUpdateType.SAFE) {
                return SVGCollectionManager.getOrCreateImage("/safe-commit-icon.svg", SVGIconState.DEFAULT);
            }
            return SVGCollectionManager.getOrCreateImage("/git_edited.svg", SVGIconState.DEFAULT);
        }
    }

    /**
     * The inherited discard runs only when a project is selected and none of its test suites has a
     * running load test; all parts refresh only when discardAllChanges returns true.
     */
    private class DiscardChangesAction extends GitDiscardAllChangesAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            Project project = ModelSupport.getSelectedProject();
            if (project == null) {
                UISupport.showErrorMessage(PLEASE_SELECT_ANY_PROJECT_FIRST);
                return;
            }
            for (TestSuite testSuite : project.getTestSuiteList()) {
                // The first suite found with a running load test aborts the whole action after
                // showing the message.
                if (ApplicationEnvironment.getTestMonitor().hasRunningLoadTest(testSuite)) {
                    UISupport.showErrorMessage(PLEASE_WAIT_UNTIL_PERFORMANCE_TEST_FINISH);
                    return;
                }
            }
            if (discardAllChanges()) {
                parentPanel.updateParts();
            }
        }
    }
}
