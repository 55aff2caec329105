/*
 * Shows conditional-match signature names in a searchable list inside a dialog and records the
 * name the user loads. Names are sorted without regard to case. One constructor lists only real
 * signature names and keeps the configs so a name can be looked up later. The other puts the ALL
 * and NO_SIGNATURE option names in front of the list. Typing in the search field narrows the list,
 * a selection enables Load, and Load stores the selected name before approving the dialog, after
 * which callers read getSelectedSignatureName or getSelectedSignature.
 */
package com.eviware.soapui.ui.conditionalMatching;

import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.SignatureOption;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.signatureeditor.SignatureNameListCellRenderer;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.textfield.TextFieldSize;
import com.welvitro.ready.util.search.SearchField;
import com.welvitro.ready.util.search.SearchStateListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class ConditionalMatchingSignatureSelector extends ReadyApiBaseDialog {

    /**
     * Overrides getSize and getElementAt to serve rows from filteredSignatures, so the inherited
     * DefaultListModel storage is never used and the shown rows change only by replacing that
     * list.
     */
    private class SignatureListModel extends DefaultListModel<String> {

        private List<String> filteredSignatures;
        private String filterText = "";

        public SignatureListModel(List<String> signatures){
            this.filteredSignatures = signatures;
        }

        @Override
        public int getSize() {
            return filteredSignatures.size();
        }

        @Override
        public String getElementAt(int index) {
            return filteredSignatures.get(index);
        }

        public void setFilterText(String filterText) {
            this.filterText = filterText;
        }

        /**
         * A blank filter shows the full list; otherwise only names that contain the text in any
         * case remain, so a filter of "user" keeps "GetUser" and "userList".
         */
        public void setSignatures(List<String> signatures) {
            if (filterText.isBlank()) { this.filteredSignatures = signatures; }
            else {
                this.filteredSignatures = signatures.stream().filter(signature -> StringUtils.containsIgnoreCase(signature, filterText)).toList();
            }
        }
        /**
         * Reports every row up to the current size as changed, because the filtered list is
         * replaced without firing any event.
         */
        public void refresh(){
            fireContentsChanged(this, 0, getSize());

        }
    }

    private static final int DEFAULT_DIALOG_WIDTH = 500;
    private static final int DEFAULT_DIALOG_HEIGHT = 300;
    private static final String DIALOG_TITLE = "Load from Signature";

    private static final Dimension DEFAULT_DIALOG_SIZE = new Dimension(DEFAULT_DIALOG_WIDTH, DEFAULT_DIALOG_HEIGHT);
    private static final int VGAP = 8;
    private static final FlowLayout DEFAULT_RIGHT_HORIZONTAL_LAYOUT = new FlowLayout(FlowLayout.RIGHT, VGAP, VGAP);
    private static final Dimension SEARCH_SIZE = new Dimension(250, 24);

    private SearchField searchField;

    private JButton loadButton;
    private JList<String> signatureNameJList;
    private SignatureListModel signatureNamesListModel;
    private final List<String> signatureNamesList;
    private final Boolean isFilteredAction;
    private String selectedSignatureName;
    /**
     * Assigned only by the single-argument constructor, where getSelectedSignature maps the chosen
     * name back to its config.
     */
    private List<ConditionalMatchSignatureModelConfig> signatures;

    public ConditionalMatchingSignatureSelector(List<ConditionalMatchSignatureModelConfig> signatures) {
        super(DIALOG_TITLE, DEFAULT_DIALOG_SIZE);
        isFilteredAction = false;
        this.signatures = signatures;
        // toList() returns an unmodifiable list, which works here because this constructor inserts
        // no option entries.
        signatureNamesList = signatures.stream().map(ConditionalMatchSignatureModelConfig::getName).sorted(Comparator.comparing(String::toLowerCase)).toList();
        signatureNamesListModel = new SignatureListModel(signatureNamesList);
        signatureNameJList = new JList<>(signatureNamesListModel);
        signatureNameJList.setCellRenderer(new SignatureNameListCellRenderer());
        signatureNameJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        signatureNameJList.addListSelectionListener(e -> refreshButtons());
    }

    public ConditionalMatchingSignatureSelector(List<ConditionalMatchSignatureModelConfig> signatures, Boolean isFilteredAction) {
        super(DIALOG_TITLE, DEFAULT_DIALOG_SIZE);
        this.isFilteredAction = isFilteredAction;
        // Collected into a mutable list because the two option names are inserted next; inserting
        // at 0 and then at 1 puts ALL first and NO_SIGNATURE second, ahead of the sorted names.
        this.signatureNamesList = signatures.stream().map(ConditionalMatchSignatureModelConfig::getName).sorted(Comparator.comparing(String::toLowerCase)).collect(Collectors.toList());
        this.signatureNamesList.add(0, SignatureOption.ALL.getName());
        this.signatureNamesList.add(1, SignatureOption.NO_SIGNATURE.getName());
        this.signatureNamesListModel = new SignatureListModel(signatureNamesList);
        this.signatureNameJList = new JList<>(signatureNamesListModel);
        signatureNameJList.setCellRenderer(new SignatureNameListCellRenderer());
        signatureNameJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        signatureNameJList.addListSelectionListener(e -> refreshButtons());
    }

    @Override
    public JComponent buildContent() {
        JPanel contentPanel = new SBPanel(new MigLayout("wrap", "0[grow,fill]0", "0[]0[grow,fill]0"));
        contentPanel.add(buildItemsToolbar());
        contentPanel.add(buildMainPanel());
        // Fills the inherited bottomPanel as a side effect, so the Load and Cancel buttons exist
        // once the content has been built.
        buildBottomPanel();
        return contentPanel;
    }

    private JComponent buildMainPanel() {
        JPanel mainPanel = new SBPanel(new BorderLayout());

        mainPanel.add(new CommonJScrollPane(signatureNameJList), BorderLayout.CENTER);

        mainPanel.setBorder(new EmptyBorder(5, 10, 0, 10));
        return mainPanel;
    }

    private JXToolBar buildItemsToolbar() {
        JXToolBar toolbar = UISupport.createSmallToolbar();

        toolbar.add(new JLabel("Select Signature:"));
        searchField = new SearchField(TextFieldSize.SMALL, new SearchStateListener() {
            @Override
            public void setFilterText(String text) {
                signatureNamesListModel.setFilterText(text);
                refreshSignatureList();
                refreshButtons();
                // When the filter leaves any names, the first is selected, and the selection
                // listener then enables Load.
                if(!signatureNamesListModel.filteredSignatures.isEmpty()) {
                    signatureNameJList.setSelectedIndex(0);
                }
            }

            @Override
            public void clearFilterText() {
                // Brings back the full list without choosing a row, so Load follows whatever
                // selection the JList still holds.
                signatureNamesListModel.setFilterText("");
                refreshSignatureList();
                refreshButtons();
            }
        });
        toolbar.add(Box.createHorizontalGlue());
        toolbar.add(searchField);

        toolbar.setBorder(new EmptyBorder(10, 10, 0, 10));


        return toolbar;
    }

    private void buildBottomPanel() {
        setBottomPanelVisible(true);
        bottomPanel.setLayout(new MigLayout("wrap", "0[grow,fill]0", "0[]0[grow,fill]0"));
        buttonsPanel = new SBPanel(DEFAULT_RIGHT_HORIZONTAL_LAYOUT);
        buildLoadButton();
        buttonsPanel.add(loadButton);
        buttonsPanel.add(buildCancelButton());
        bottomPanel.add(buttonsPanel, "east");
    }

    private JButton buildCancelButton() {
        JButton cancelButton = SBButtonBuilder.createSecondaryButton()
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        dialogCancelled();
                    }
                })
                .setText("Cancel")
                .build();
        return cancelButton;
    }

    private void buildLoadButton() {
        loadButton = SBButtonBuilder.createPrimaryButton()
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Stores the displayed string; for an option row this is the option's
                        // name, not a signature's.
                        selectedSignatureName = signatureNameJList.getSelectedValue();
                        dialogApproved();
                    }
                })
                .setText("Load")
                .build();
        // Disabled until refreshButtons sees a selected value, because a new JList starts with no
        // selection.
        loadButton.setEnabled(false);
    }

    /**
     * Returns the first config whose name equals the stored name, or null when none matches, which
     * includes the case where nothing was approved and the stored name is still null.
     */
    public ConditionalMatchSignatureModelConfig getSelectedSignature() {
        return signatures.stream().filter(signature -> signature.getName().equals(selectedSignatureName)).findFirst().orElse(null);
    }

    public String getSelectedSignatureName() {return selectedSignatureName;}

    private void refreshButtons() {
        String selectedRule = signatureNameJList.getSelectedValue();
        loadButton.setEnabled(selectedRule != null);
    }

    /**
     * Applies the current filter again to the full sorted name list and notifies the view; the
     * null checks let it run even before the model or JList has been created.
     */
    public void refreshSignatureList() {
        if (signatureNamesListModel != null) {
            signatureNamesListModel.setSignatures(this.signatureNamesList);
            signatureNamesListModel.refresh();
        }
        if (signatureNameJList != null) {
            signatureNameJList.invalidate();
            signatureNameJList.repaint();
        }
    }

}
