package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.signatureeditor;

import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchModelChangedListener;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchViewSettings;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview.ConditionalMatchSelectItemListener;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview.ItemOverview;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview.ItemOverviewType;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.ui.conditionalMatching.ConditionalMatchingEditorDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * The signatures of a REST virtual action with the conditional match dispatcher: lists them (with
 * a name filter), adds, edits and deletes them through the signature editor dialog, and tells the
 * item overview which matches and response belong to the selected one.
 */
public class ConditionalMatchSignatureEditor extends SBPanel implements ConditionalMatchSelectItemListener {
    private static final String NEW_SIGNATURE_NAME = "Signature";

    private final RestMockAction restMockAction;
    private final RESTMockActionConfig restMockActionModel;
    private final List<RESTMockResponseConfig> responseList;
    private final SignatureListModel signatureListModel = new SignatureListModel();
    private final JList<ConditionalMatchSignatureModelConfig> signatureList;
    private final JTextField filterField = new JTextField(15);
    private JButton editButton;
    private JButton deleteButton;
    private ConditionalMatchModelChangedListener modelChangedListener;
    private ConditionalMatchSelectItemListener selectItemListener;

    /**
     * Dialogs work on restMockAction; the signatures and responses are those kept in the config of
     * operation.
     */
    public ConditionalMatchSignatureEditor(RestMockAction restMockAction, RestMockAction operation) {
        super(new BorderLayout());
        this.restMockAction = restMockAction;
        this.restMockActionModel = operation.getConfig();
        this.responseList = operation.getConfig().getResponseList();

        signatureList = new JList<>(signatureListModel);
        signatureList.setCellRenderer(new SignatureListCellRenderer());
        signatureList.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && signatureList.getSelectedValue() != null) {
                fireItemOverview();
            }
            refreshButtons();
        });
        filterField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                refreshSignatureList();
            }
        });

        add(buildToolbar(), BorderLayout.NORTH);
        add(new CommonJScrollPane(signatureList), BorderLayout.CENTER);
        setPreferredSize(ConditionalMatchViewSettings.EDITOR_SIZE);
        refreshSignatureList();
    }

    public void setConditionalMatchModelChangedListener(ConditionalMatchModelChangedListener modelChangedListener) {
        this.modelChangedListener = modelChangedListener;
    }

    public void setSelectItemListener(ConditionalMatchSelectItemListener selectItemListener) {
        this.selectItemListener = selectItemListener;
    }

    private JXToolBar buildToolbar() {
        JXToolBar toolbar = UISupport.createSmallToolbar();
        toolbar.addFixed(UISupport.createToolbarButton(new AddAction()));
        editButton = toolbar.addFixed(UISupport.createToolbarButton(new EditAction()));
        deleteButton = toolbar.addFixed(UISupport.createToolbarButton(new DeleteAction()));
        toolbar.addGlue();
        toolbar.addLabeledFixed("Filter", filterField);
        refreshButtons();
        return toolbar;
    }

    private void refreshButtons() {
        boolean selected = signatureList != null && signatureList.getSelectedValue() != null;
        if (editButton != null) {
            editButton.setEnabled(selected && signatureList.getSelectedIndices().length == 1);
            deleteButton.setEnabled(selected);
        }
    }

    /**
     * Shows the signatures of the action again, as the filter and the config have them now.
     */
    public void refreshSignatureList() {
        signatureListModel.refresh();
        refreshButtons();
    }

    public void clearFilters() {
        filterField.setText("");
        refreshSignatureList();
    }

    private void modelChanged() {
        if (Objects.nonNull(modelChangedListener)) {
            modelChangedListener.onModelChanged();
        }
    }

    private void fireItemOverview() {
        ConditionalMatchSignatureModelConfig signature = signatureList.getSelectedValue();
        if (selectItemListener == null || signature == null) {
            return;
        }
        selectItemListener.onProceedingsHaveBegun(ItemOverviewType.SIGNATURE);
        List<String> matchNames = new ArrayList<>();
        for (ConditionalMatchModelConfig match : restMockActionModel.getConditionalMatchList()) {
            if (Objects.equals(match.getSignatureName(), signature.getName())) {
                matchNames.add(match.getName());
            }
        }
        List<String> responseNames = StringUtils.isNullOrEmpty(signature.getDefaultResponse()) ? Collections.emptyList()
                : List.of(signature.getDefaultResponse());
        selectItemListener.onItemSelected(new ItemOverview(ItemOverviewType.SIGNATURE, signature.getName(), matchNames,
                null, responseNames));
    }

    @Override
    public void onItemSelected(ItemOverview itemOverview) {
        signatureList.setEnabled(true);
    }

    /**
     * Selecting an item of another kind disables and clears this list until an item is selected.
     */
    @Override
    public void onProceedingsHaveBegun(ItemOverviewType itemOverviewType) {
        if (itemOverviewType != ItemOverviewType.SIGNATURE) {
            signatureList.setEnabled(false);
            signatureList.clearSelection();
        }
    }

    private List<String> getSignatureNames() {
        List<String> names = new ArrayList<>();
        for (ConditionalMatchSignatureModelConfig signature : restMockActionModel.getSignatureList()) {
            names.add(signature.getName());
        }
        return names;
    }

    private boolean isUsedByMatch(ConditionalMatchSignatureModelConfig signature) {
        for (ConditionalMatchModelConfig match : restMockActionModel.getConditionalMatchList()) {
            if (Objects.equals(match.getSignatureName(), signature.getName())) {
                return true;
            }
        }
        return false;
    }

    private final class AddAction extends AbstractAction {
        AddAction() {
            putValue(SMALL_ICON, ImagePath.themed("/cm_add.svg"));
            putValue(SHORT_DESCRIPTION, "Adds a new signature");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            ConditionalMatchSignatureModelConfig signature = restMockActionModel.addNewSignature();
            signature.setName(StringUtils.generateUniqueAutoincrementName(NEW_SIGNATURE_NAME, getSignatureNames()));
            signature.setVirtualActionResponse(true);
            ConditionalMatchingEditorDialog editor = new ConditionalMatchingEditorDialog(signature, restMockAction, responseList);
            editor.setVisible(true);
            if (!editor.isApproved()) {
                // The new signature is the last one; a cancelled dialog leaves the list as it was.
                restMockActionModel.removeSignature(restMockActionModel.sizeOfSignatureArray() - 1);
            }
            modelChanged();
            refreshSignatureList();
        }
    }

    private final class EditAction extends AbstractAction {
        EditAction() {
            putValue(SMALL_ICON, ImagePath.themed("/rename.svg"));
            putValue(SHORT_DESCRIPTION, "Edits the selected signature");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            ConditionalMatchSignatureModelConfig signature = signatureList.getSelectedValue();
            if (signature == null) {
                return;
            }
            ConditionalMatchingEditorDialog editor = new ConditionalMatchingEditorDialog(signature, restMockAction, responseList);
            editor.setVisible(true);
            modelChanged();
            refreshSignatureList();
            fireItemOverview();
        }
    }

    /**
     * Deletes the selected signatures that no conditional match uses; the others are kept and
     * named in a message.
     */
    private final class DeleteAction extends AbstractAction {
        DeleteAction() {
            putValue(SMALL_ICON, ImagePath.themed("/cm_delete.svg"));
            putValue(SHORT_DESCRIPTION, "Deletes the selected signatures");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            List<ConditionalMatchSignatureModelConfig> selected = signatureList.getSelectedValuesList();
            if (selected.isEmpty() || !UISupport.confirm("Delete the selected signatures?", "Delete Signatures")) {
                return;
            }
            List<String> kept = new ArrayList<>();
            for (ConditionalMatchSignatureModelConfig signature : selected) {
                if (isUsedByMatch(signature)) {
                    kept.add(signature.getName());
                    continue;
                }
                int index = restMockActionModel.getSignatureList().indexOf(signature);
                if (index >= 0) {
                    restMockActionModel.removeSignature(index);
                }
            }
            signatureList.clearSelection();
            modelChanged();
            refreshSignatureList();
            if (!kept.isEmpty()) {
                UISupport.showErrorMessage("Signatures used by conditional matches were not deleted: " + String.join(", ", kept));
            }
        }
    }

    /**
     * The signatures of the action whose names contain the filter text, ignoring case.
     */
    private class SignatureListModel extends AbstractListModel<ConditionalMatchSignatureModelConfig> {
        private List<ConditionalMatchSignatureModelConfig> signatures = new ArrayList<>();

        void refresh() {
            String filter = filterField.getText().trim().toLowerCase();
            List<ConditionalMatchSignatureModelConfig> result = new ArrayList<>();
            for (ConditionalMatchSignatureModelConfig signature : restMockActionModel.getSignatureList()) {
                String name = signature.getName() == null ? "" : signature.getName();
                if (filter.isEmpty() || name.toLowerCase().contains(filter)) {
                    result.add(signature);
                }
            }
            int oldSize = signatures.size();
            signatures = result;
            if (oldSize > 0) {
                fireIntervalRemoved(this, 0, oldSize - 1);
            }
            if (!signatures.isEmpty()) {
                fireIntervalAdded(this, 0, signatures.size() - 1);
            }
        }

        @Override
        public int getSize() {
            return signatures.size();
        }

        @Override
        public ConditionalMatchSignatureModelConfig getElementAt(int index) {
            return signatures.get(index);
        }
    }

    private static class SignatureListCellRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                                                      boolean cellHasFocus) {
            JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof ConditionalMatchSignatureModelConfig signature) {
                label.setText(signature.getName());
            }
            return label;
        }
    }
}
