/*
 * Base Swing dialog for version-control actions on composite projects, meant to be subclassed per
 * action. The constructor rejects non-composite projects and picks the Git integration only when
 * it is activated for the project. Building the content asks getDialogSections for panels keyed by
 * SortingOrder, so the EnumMap iteration order fixes their top-to-bottom order, and
 * buildLayoutManager emits one row constraint per section. Subclasses add panels through
 * putPanelAccordingToOrder, which places each by its component name, and can use buildChangesTable
 * for a checkbox-driven list of changes.
 */
package com.eviware.soapui.plugins.vcs.dialogs;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.plugins.vcs.VcsBranch;
import com.eviware.soapui.plugins.vcs.VcsIntegration;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.plugins.vcs.VcsUpdate;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.components.EditColumnRenderer;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.welvitro.ready.ui.components.designkit.tables.SBTable;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;
import com.welvitro.readyapi.integrations.vcs.git.GitIntegration;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Optional;
import java.util.stream.IntStream;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import net.miginfocom.swing.MigLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A simple VCS integration dialog which can be overwritten in order to display specific GUI requirements of the
 * various VCS specific actions.
 */
@SuppressWarnings("serial")
public abstract class VcsSimpleDialog extends SimpleDialog {
    private static final MessageSupport messages = MessageSupport.getMessages(VcsSimpleDialog.class);

    /**
     * The logger is created from the runtime class, so a subclass logs under its own name.
     */
    protected final Logger log = LoggerFactory.getLogger(getClass());

    protected final WsdlProjectPro project;
    protected final VcsIntegration vcsIntegration;
    /**
     * Text shown in place of the SAFE update type by TypeRenderer.
     */
    private static final String AUTO_UPDATE_LABEL = "READYAPI AUTO-UPDATE";

    /**
     * Constructor for setting up VcsSimpleDialog
     */
    public VcsSimpleDialog(WsdlProjectPro project, String title, String description, String icon, boolean cancel) {
        super(title, description, icon, cancel);
        checkCompositeProject(project);
        this.project = project;
        // Left null when Git is not activated for the project, so subclasses and
        // buildCurrentBranchPanel depend on that check.
        this.vcsIntegration = GitIntegration.INSTANCE.isActivatedFor(project) ? GitIntegration.INSTANCE : null;
    }

    @Override
    protected Component buildContent() {
        // EnumMap iterates in SortingOrder declaration order, which is the order the panels are
        // added below.
        EnumMap<SortingOrder, JPanel> dialogSections = getDialogSections();

        JPanel panel = new SBPanel(buildLayoutManager(dialogSections));

        for (JPanel innerPanel : dialogSections.values()) {
            panel.add(innerPanel);
        }
        return panel;
    }

    /**
     * Every row but the last grows and fills, and the last only shrinks; rows after the first get
     * an 8-pixel gap. For three sections the loop builds "0[grow,fill]" + "8[grow,fill]" +
     * "8[shrink]0". For one section it builds "0[shrink]0", and an empty map gives an empty row
     * string.
     */
    protected LayoutManager buildLayoutManager(EnumMap<SortingOrder, JPanel> dialogSections) {
        StringBuilder layoutConstraints = new StringBuilder();
        for (int i = 0; i < dialogSections.size(); i++) {
            int offset = 0;
            if (i > 0) {
                offset = 8;
            }
            if (i == dialogSections.size() - 1) {
                layoutConstraints.append(offset + "[shrink]0");
            } else {
                layoutConstraints.append(offset + "[grow,fill]");
            }
        }
        return new MigLayout("wrap", "0[grow,fill]0", layoutConstraints.toString());
    }

    protected void reloadProject() {
        VcsUtils.reloadProject(project);
    }

    /**
     * Returns empty when the integration cannot report the branch, so the section is simply left
     * out of the dialog.
     */
    protected Optional<JPanel> buildCurrentBranchPanel() {
        try {
            JPanel currentBranchPanel = new SBPanel(new MigLayout("wrap", "8[grow,fill]8", "8[grow,fill]8"));
            VcsBranch currentBranch = vcsIntegration.getCurrentBranch(project);
            currentBranchPanel.add(new JLabel(messages.get("VcsSimpleDialog.Current.branch") +
                    " " + currentBranch.getName()), BorderLayout.CENTER);
            // The name is what putPanelAccordingToOrder uses to put this panel in the
            // CURRENT_BRANCH slot.
            currentBranchPanel.setName(SortingOrder.CURRENT_BRANCH.toString());
            return Optional.of(currentBranchPanel);
        } catch (VcsIntegrationException vcse) {
            log.warn(vcse.getMessage());
            return Optional.empty();
        }
    }

    /**
     * Runs before any field is set, so a non-composite project fails construction with an
     * IllegalArgumentException.
     */
    private static void checkCompositeProject(WsdlProjectPro project) {
        if (!project.isComposite()) {
            throw new IllegalArgumentException(messages.get("VcsSimpleDialog.exception.project.is.not.composite"));
        }
    }

    protected EnumMap<SortingOrder, JPanel> getDialogSections() {
        EnumMap<SortingOrder, JPanel> sections = new EnumMap<>(SortingOrder.class);
        buildCurrentBranchPanel().ifPresent(panel -> putPanelAccordingToOrder(sections, panel));
        return sections;
    }

    protected void afterHide() {
        dispose();
    }

    /**
     * A null name makes valueOf throw NullPointerException, and a name that is no constant throws
     * IllegalArgumentException; both put the panel at END. A second panel with the same key
     * replaces the first.
     */
    protected static void putPanelAccordingToOrder(EnumMap<SortingOrder, JPanel> m, JPanel p) {
        try {
            m.put(SortingOrder.valueOf(p.getName()), p);
        } catch (NullPointerException | IllegalArgumentException e) {
            m.put(SortingOrder.END, p);
        }
    }

    protected JTable buildChangesTable(VcsUpdateTableModel changesTableModel) {
        // Selection is taken from the model's checked rows, not from Swing's selection model, so
        // the check state and the selected rows stay in step.
        SBTable table = new SBTable(TableCellSize.SMALL, changesTableModel) {
            @Override
            public void changeSelection(int row, int column, boolean toggle, boolean extend) {
                // Only a plain click in the checkbox column toggles a row; clicks in other columns
                // and extend-selections are ignored. The OK button is enabled only while at least
                // one row is checked.
                if (column == 0 && !extend) {
                    changesTableModel.toggleRow(row);
                    setOkButtonEnabled(getSelectedRowCount() > 0);
                    super.changeSelection(row, column, toggle, extend);
                }
            }

            @Override
            public boolean isRowSelected(int row) {
                return changesTableModel.isChecked(row);
            }

            @Override
            public int[] getSelectedRows() {
                return IntStream.range(0, changesTableModel.getRowCount()).filter(changesTableModel::isChecked).toArray();
            }

            @Override
            public int getSelectedRowCount() {
                return getSelectedRows().length;
            }
        };
        // Column 3 holds the view link rendered by EditColumnRenderer, and column 0 the narrow
        // checkbox.
        table.getColumnModel().getColumn(3).setMaxWidth(55);
        table.setDefaultRenderer(ModelItem.class, new ModelItemRenderer(table));
        // Every String column goes through TypeRenderer, so any cell whose text equals the SAFE
        // type is relabelled.
        table.setDefaultRenderer(String.class, new TypeRenderer(table));
        table.getColumnModel().getColumn(0).setMaxWidth(20);
        table.setDefaultRenderer(ModelItem.class, new ModelItemRenderer(table));
        EditColumnRenderer editColumnRenderer = new EditColumnRenderer(table, 3, messages.get("ViewableFileChange.ViewLabel.Caption"));
        table.setDefaultRenderer(ViewableFileChange.class, editColumnRenderer);
        return table;
    }

    ///////////////////////////////////////
    // renderers

    static class ModelItemRenderer extends SBTable.SBTableCellRenderer {

        public ModelItemRenderer(SBTable table) {
            table.super();
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int col) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

            if (value instanceof ModelItem) {
                ModelItem item = (ModelItem) value;

                setIcon(item.getIcon());
                setText(item.getName());
                setToolTipText(getItemPath(item));
            }

            return this;
        }

        @SuppressWarnings("unchecked")
        private String getItemPath(ModelItem item) {
            ModelItem currentItem = item;
            List<String> parts = new ArrayList<>();

            while (currentItem.getParent() != null) {
                parts.add(currentItem.getName());
                currentItem = currentItem.getParent();
            }

            return Joiner.on(" -> ").join(Lists.reverse(parts));
        }
    }

    @SuppressWarnings("serial")
    private static class TypeRenderer extends SBTable.SBTableCellRenderer {

        public TypeRenderer(SBTable table) {
            table.super();
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int col) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

            // Compared by string form, so both the enum value and its text are matched; other
            // values use their text as the tooltip.
            if (VcsUpdate.VcsUpdateType.SAFE.toString().equals(value.toString())) {
                setText(AUTO_UPDATE_LABEL);
                setToolTipText(messages.get("SafeCommit.tooltip"));
            } else {
                setToolTipText(value.toString());
            }

            return this;
        }

    }
}
