/*
 * Shows mock responses in a searchable list inside a dialog and records which one the user
 * approves. The constructor sorts the responses by name and, when default mode is supported,
 * appends a null entry that stands for the default response. The list model shows either all
 * entries or those that match the search text. A selection enables Ok, and pressing Ok stores the
 * selected value and its ResponseType before approving the dialog, so callers read
 * getSelectedResponse and getResponseType afterwards.
 */
package com.eviware.soapui.ui.conditionalMatching;

import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.responseeditor.ResponseListCellRenderer;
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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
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

public class ConditionalMatchingResponseSelector extends ReadyApiBaseDialog {

    /**
     * NAMED means a concrete response was chosen; DEFAULT means the null entry, which stands for
     * the default response, was chosen.
     */
    public enum ResponseType {
        NAMED,
        DEFAULT
    }

    /**
     * Overrides getSize and getElementAt to read from its own filteredResponses list, so the JList
     * sees only that list and never the inherited DefaultListModel storage.
     */
    private class ResponseListModel extends DefaultListModel<RESTMockResponseConfig> {

        private List<RESTMockResponseConfig> filteredResponses;
        private String filterText = "";

        public ResponseListModel(List<RESTMockResponseConfig> responses) {
            this.filteredResponses = responses;
        }

        @Override
        public int getSize() {
            return filteredResponses.size();
        }

        @Override
        public RESTMockResponseConfig getElementAt(int index) {
            return filteredResponses.get(index);
        }

        /**
         * Only stores the text; the visible rows change on the next setResponses call, which
         * refreshSignatureList makes.
         */
        public void setFilterText(String filterText) {
            this.filterText = filterText;
        }

        public void setResponses(List<RESTMockResponseConfig> responses) {
            // A blank filter shows the given list itself, including the trailing null default
            // entry when there is one.
            if (filterText.isBlank()) {
                this.filteredResponses = responses;
            } else {
                // The null entry is matched against the label Virtual Action Default, so a filter
                // of "default" keeps it, while named responses match their own name without regard
                // to case.
                this.filteredResponses = responses.stream().filter(response -> StringUtils.containsIgnoreCase(Optional.ofNullable(response).map(ModelItemConfig::getName).orElse("Virtual Action Default"), filterText)).toList();
            }
        }

        /**
         * Tells the JList that every row up to the current size may have changed; this is needed
         * because the filtered list is swapped without firing any events.
         */
        public void refresh() {
            fireContentsChanged(this, 0, getSize());

        }
    }

    private static final int DEFAULT_DIALOG_WIDTH = 500;
    private static final int DEFAULT_DIALOG_HEIGHT = 300;
    private static final String DIALOG_TITLE = "Select Response";

    private static final Dimension DEFAULT_DIALOG_SIZE = new Dimension(DEFAULT_DIALOG_WIDTH, DEFAULT_DIALOG_HEIGHT);
    private static final int VGAP = 8;
    private static final FlowLayout DEFAULT_RIGHT_HORIZONTAL_LAYOUT = new FlowLayout(FlowLayout.RIGHT, VGAP, VGAP);
    private static final Dimension SEARCH_SIZE = new Dimension(250, 24);

    private SearchField searchField;

    private JButton okButton;
    private JList<RESTMockResponseConfig> responseJList;
    private ResponseListModel responseListModel;
    private final List<RESTMockResponseConfig> responseList;
    private RESTMockResponseConfig selectedResponse;
    private ResponseType responseType;

    public ConditionalMatchingResponseSelector(List<RESTMockResponseConfig> responses, boolean supportsDefaultMode) {
        super(DIALOG_TITLE, DEFAULT_DIALOG_SIZE);
        // Copies the names into a mutable ArrayList so the default entry can be appended. The sort
        // ignores case, so "alpha" comes before "Beta". Each name must be non-null, because
        // getName().toLowerCase() is called on it.
        this.responseList = responses.stream().sorted(Comparator.comparing(s -> s.getName().toLowerCase())).collect(Collectors.toCollection(ArrayList::new));
        if (supportsDefaultMode) {
            // Added after sorting, so the default entry always comes last and the comparator never
            // sees a null.
            responseList.add(null);
        }
        this.responseListModel = new ResponseListModel(responseList);
        responseJList = new JList<>(responseListModel);
        responseJList.setCellRenderer(new ResponseListCellRenderer());
        responseJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        responseJList.addListSelectionListener(e -> refreshButtons());
    }

    @Override
    public JComponent buildContent() {
        JPanel contentPanel = new SBPanel(new MigLayout("wrap", "0[grow,fill]0", "0[]0[grow,fill]0"));
        contentPanel.add(buildItemsToolbar());
        contentPanel.add(buildMainPanel());
        // buildBottomPanel fills the inherited bottomPanel and buttonsPanel instead of returning a
        // component, so the button row is set up as a side effect of building the content.
        buildBottomPanel();
        return contentPanel;
    }

    private JComponent buildMainPanel() {
        JPanel mainPanel = new SBPanel(new BorderLayout());

        mainPanel.add(new CommonJScrollPane(responseJList), BorderLayout.CENTER);

        mainPanel.setBorder(new EmptyBorder(5, 10, 0, 10));
        return mainPanel;
    }

    private JXToolBar buildItemsToolbar() {
        JXToolBar toolbar = UISupport.createSmallToolbar();

        toolbar.add(new JLabel("Select Response:"));
        searchField = new SearchField(TextFieldSize.SMALL, new SearchStateListener() {
            @Override
            public void setFilterText(String text) {
                responseListModel.setFilterText(text);
                refreshSignatureList();
                refreshButtons();
                // Selects the first match when any are left; this selection fires the selection
                // listener, which updates the Ok button again.
                if (!responseListModel.filteredResponses.isEmpty()) {
                    responseJList.setSelectedIndex(0);
                }
            }

            @Override
            public void clearFilterText() {
                // Restores the full list but does not choose a row, so Ok follows whatever
                // selection the JList still reports.
                responseListModel.setFilterText("");
                refreshSignatureList();
                refreshButtons();
            }
        });
        toolbar.add(Box.createHorizontalGlue());
        searchField.setMinimumSize(SEARCH_SIZE);
        searchField.setPreferredSize(SEARCH_SIZE);
        searchField.setMaximumSize(SEARCH_SIZE);
        toolbar.add(searchField);

        toolbar.setBorder(new EmptyBorder(10, 10, 0, 10));


        return toolbar;
    }

    private void buildBottomPanel() {
        setBottomPanelVisible(true);
        bottomPanel.setLayout(new MigLayout("wrap", "0[grow,fill]0", "0[]0[grow,fill]0"));
        buttonsPanel = new SBPanel(DEFAULT_RIGHT_HORIZONTAL_LAYOUT);
        buildOkButton();
        buttonsPanel.add(okButton);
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

    private void buildOkButton() {
        okButton = SBButtonBuilder.createPrimaryButton()
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // A selected null entry gives DEFAULT with a null selectedResponse; any
                        // other selection gives NAMED.
                        selectedResponse = responseJList.getSelectedValue();
                        responseType = selectedResponse == null ? ResponseType.DEFAULT : ResponseType.NAMED;
                        dialogApproved();
                    }
                })
                .setText("Ok")
                .build();
        // Starts disabled because a new JList has nothing selected; refreshButtons enables it once
        // an index is selected.
        okButton.setEnabled(false);
    }

    public RESTMockResponseConfig getSelectedResponse() {
        return selectedResponse;
    }

    public ResponseType getResponseType() {
        return responseType;
    }

    /**
     * Checks the index rather than the value, because the default entry's value is null even while
     * it is selected.
     */
    private void refreshButtons() {
        int selectedIndex = responseJList.getSelectedIndex();
        okButton.setEnabled(selectedIndex >= 0);
    }

    /**
     * Applies the current filter again to the full sorted list and notifies the view; the null
     * checks let it run even when the model or JList does not exist yet.
     */
    public void refreshSignatureList() {
        if (responseListModel != null) {
            responseListModel.setResponses(this.responseList);
            responseListModel.refresh();
        }
        if (responseJList != null) {
            responseJList.invalidate();
            responseJList.repaint();
        }
    }

}
