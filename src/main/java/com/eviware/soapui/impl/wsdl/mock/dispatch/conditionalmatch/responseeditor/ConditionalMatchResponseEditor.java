/*
 * Shows the responses of a REST mock action in a filterable Swing list, with toolbar actions that
 * add, delete, copy, edit and reorder them in the action's response config list. Selecting a
 * response tells a select-item listener that loading has begun. A background thread then collects
 * the conditional matches and signatures that name the response, and the result is delivered as an
 * item overview on the event thread. Edits, moves and deletions that can affect the default
 * response are reported through the response-change listener. Both listeners must be set through
 * their setters before the user works with the list, because the actions and the selection handler
 * call them directly.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.responseeditor;

import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.actions.mockoperation.NewMockResponseAction;
import com.eviware.soapui.impl.wsdl.actions.mockresponse.CloneRestMockResponseAction;
import com.eviware.soapui.impl.wsdl.actions.mockresponse.EditMockResponseAction;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchViewSettings;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ResponseFileModel;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview.ConditionalMatchSelectItemListener;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview.ItemOverview;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview.ItemOverviewType;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;
import com.welvitro.ready.ui.components.designkit.textfield.TextFieldSize;
import com.welvitro.ready.util.search.SearchField;
import com.welvitro.ready.util.search.SearchStateListener;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

import static com.eviware.soapui.support.StringUtils.containsIgnoreCase;
import static com.eviware.soapui.support.icons.ImagePath.themed;

/**
 * Also receives select-item events itself: when another kind of item starts loading, the list is
 * disabled and cleared, and it is re-enabled when an overview arrives.
 */
public class ConditionalMatchResponseEditor extends SBPanel implements ConditionalMatchSelectItemListener {

    private static final MessageSupport messages = MessageSupport.getMessages(
            ConditionalMatchResponseEditor.class);
    /**
     * Shown when exactly one response is selected for deletion and a conditional match names it.
     */
    private static final String RESPONSE_ASSIGNED_ERROR_MESSAGE = "Response is assigned to an existing Match and cannot be deleted";
    /**
     * Prefix for the error that lists every selected response a match still names, when none of
     * the selection can be deleted.
     */
    private static final String MULTIPLE_RESPONSES_ASSIGNED_ERROR_MESSAGE
            = "The following responses are assigned to a Conditional Match and cannot be deleted: ";

    private SearchField searchField;
    private JButton addButton;
    private JButton deleteButton;
    private JButton copyButton;
    private JButton editButton;
    private JButton moveUpButton;
    private JButton moveDownButton;
    private JButton moveTopButton;
    private JButton moveBottomButton;
    private JButton helpButton;
    /**
     * Rows come from responseListModel, so a row index refers to the filtered view, not to
     * restMockResponseList.
     */
    private final JList<RESTMockResponseConfig> responseList;
    private final ResponseListModel responseListModel;
    private final RestMockAction operation;
    /**
     * Live response list from the action's config, shared with the list model. The actions turn a
     * selected config into an index in this list and pass that index to the operation's response
     * methods.
     */
    private final List<RESTMockResponseConfig> restMockResponseList;
    /**
     * Handed out by getResponseAddListener and used by the add menu, so responses added from a
     * file or as empty share one code path.
     */
    private final ResponseAddListener responseAddListener;
    private ResponseChangeListener responseChangeListener;
    private ConditionalMatchSelectItemListener selectItemListener;
    // Set by the move actions so the selection change they cause does not fire an extra overview
    private boolean fromMoveAction;

    public ConditionalMatchResponseEditor(RestMockAction operation) {
        super(new BorderLayout());
        this.operation = operation;
        // The model holds this same list object, so while no filter is set the view reads the
        // config list directly.
        restMockResponseList = ((RESTMockActionConfig) operation.getConfig()).getResponseList();
        responseListModel = new ResponseListModel(restMockResponseList);
        responseList = new JList<>(responseListModel);

        responseList.setCellRenderer(new ResponseListCellRenderer());
        // Each selection change first may fire an overview and then always recomputes which
        // toolbar buttons are enabled.
        responseList.addListSelectionListener(e -> {
            fireItemOverviewIfSelected(e);
            refreshButtons();
        });

        add(buildItemsToolbar(), BorderLayout.NORTH);
        add(new CommonJScrollPane(responseList), BorderLayout.CENTER);

        setPreferredSize(ConditionalMatchViewSettings.EDITOR_SIZE);
        responseAddListener = new ResponseAddListenerImpl();
    }

    /**
     * Builds the toolbar: eight action buttons, a glue that pushes the search field and help
     * button to the right, and a fixed-size search field. Every button except add starts disabled
     * until refreshButtons sees a selection.
     */
    private JXToolBar buildItemsToolbar() {
        JXToolBar toolbar = UISupport.createSmallToolbar();

        addButton = UISupport.createToolbarButton(new AddAction());
        toolbar.addFixed(addButton);
        toolbar.add(Box.createHorizontalStrut(4));

        deleteButton = UISupport.createToolbarButton(new DeleteAction());
        deleteButton.setEnabled(false);
        toolbar.addFixed(deleteButton);
        toolbar.add(Box.createHorizontalStrut(4));

        copyButton = UISupport.createToolbarButton(new CopyAction());
        copyButton.setEnabled(false);
        toolbar.addFixed(copyButton);
        toolbar.add(Box.createHorizontalStrut(4));

        editButton = UISupport.createToolbarButton(new EditAction());
        editButton.setEnabled(false);
        toolbar.addFixed(editButton);
        toolbar.add(Box.createHorizontalStrut(4));

        moveUpButton = UISupport.createToolbarButton(new MoveUpAction());
        moveUpButton.setEnabled(false);
        toolbar.addFixed(moveUpButton);
        toolbar.add(Box.createHorizontalStrut(4));

        moveDownButton = UISupport.createToolbarButton(new MoveDownAction());
        moveDownButton.setEnabled(false);
        toolbar.addFixed(moveDownButton);
        toolbar.add(Box.createHorizontalStrut(4));

        moveTopButton = UISupport.createToolbarButton(new MoveTopAction());
        moveTopButton.setEnabled(false);
        toolbar.addFixed(moveTopButton);
        toolbar.add(Box.createHorizontalStrut(4));

        moveBottomButton = UISupport.createToolbarButton(new MoveBottomAction());
        moveBottomButton.setEnabled(false);
        toolbar.addFixed(moveBottomButton);
        toolbar.add(Box.createHorizontalGlue());

        searchField = new SearchField(TextFieldSize.SMALL, new SearchStateListener() {
            @Override
            public void setFilterText(String text) {
                // The filter text is stored first and refreshResponseList then rebuilds the
                // filtered list from it; the buttons are recomputed last because move buttons
                // depend on whether a filter is set.
                responseListModel.setFilterText(text);
                refreshResponseList();
                refreshButtons();

                // Selecting the first match raises a selection event, so the first filtered
                // response gets its overview without an extra click.
                if (!responseListModel.filteredResponses.isEmpty()) {
                    responseList.setSelectedIndex(0);
                }
            }

            @Override
            public void clearFilterText() {
                // An empty filter makes setResponses use the full list again; no row is selected
                // afterwards.
                responseListModel.setFilterText("");
                refreshResponseList();
                refreshButtons();
            }
        });
        // Minimum, preferred and maximum are all set to one size so the toolbar layout cannot
        // stretch or shrink the field.
        searchField.setMinimumSize(ConditionalMatchViewSettings.SEARCH_SIZE);
        searchField.setPreferredSize(ConditionalMatchViewSettings.SEARCH_SIZE);
        searchField.setMaximumSize(ConditionalMatchViewSettings.SEARCH_SIZE);

        toolbar.add(searchField);
        toolbar.add(Box.createHorizontalStrut(4));

        helpButton = ModelItemDesktopPanel.createActionButton(new ShowOnlineHelpAction(
                        "/virtualization/configure/dispatch/conditional-match.html"),
                true);
        toolbar.add(helpButton);

        return toolbar;
    }

    /**
     * Delete needs any selection. Edit and copy need exactly one row. The move buttons also need
     * no filter and a row that is not already at that end.
     */
    private void refreshButtons() {
        RESTMockResponseConfig selectedRule = responseList.getSelectedValue();
        int selectedIndex = responseList.getSelectedIndex();
        int selectedIndexCount = responseList.getSelectedIndices().length;

        deleteButton.setEnabled(selectedRule != null);
        editButton.setEnabled(enableButtons(selectedRule, selectedIndexCount));
        copyButton.setEnabled(enableButtons(selectedRule, selectedIndexCount));
        moveUpButton.setEnabled(enableMoveUpButtons(selectedRule, selectedIndex, selectedIndexCount));
        moveTopButton.setEnabled(enableMoveUpButtons(selectedRule, selectedIndex, selectedIndexCount));
        moveDownButton.setEnabled(enableMoveDownButtons(selectedRule, selectedIndex, selectedIndexCount));
        moveBottomButton.setEnabled(enableMoveDownButtons(selectedRule, selectedIndex, selectedIndexCount));
    }

    /**
     * Skips the event once after a move action, skips events while the user is still dragging the
     * selection, and fires only when a row is selected.
     */
    private void fireItemOverviewIfSelected(ListSelectionEvent e) {
        if (fromMoveAction) {
            // The flag is cleared here, so only the one selection change made by the move action
            // is skipped; the action then fires the overview itself after reordering.
            fromMoveAction = false;
            return;
        }

        if (e.getValueIsAdjusting()) {
            return;
        }
        if (responseList.getSelectedValue() != null) {
            fireItemOverview();
        }
    }

    /**
     * Signals RESPONSE loading to the listener first, then does the lookups away from the event
     * thread and posts the finished overview back with invokeLater, so Swing listeners run on the
     * event thread.
     */
    private void fireItemOverview() {
        selectItemListener.onProceedingsHaveBegun(ItemOverviewType.RESPONSE);
        new Thread(() -> {
            RESTMockResponseConfig selectedResponse = responseList.getSelectedValue();
            // The selection may be cleared before the thread runs; in that case no overview is
            // sent, and the listener is not told that loading has finished.
            if (selectedResponse == null) {
                return;
            }
            // Both lookups compare by name: matches whose response name equals this response's
            // name, and signatures whose default response equals it.
            List<String> relatedMatches = getAssignedConditionalMatchNames(selectedResponse);
            List<String> relatedSignatures = getAssignedSignatureNames(selectedResponse);
            SwingUtilities.invokeLater(
                    () -> selectItemListener.onItemSelected(new ItemOverview(ItemOverviewType.RESPONSE,
                            selectedResponse.getName(), relatedMatches, relatedSignatures, null)));
        }).start();
    }

    @Override
    public void onItemSelected(ItemOverview itemOverview) {
        // Re-enables the list that onProceedingsHaveBegun disabled when another item type started
        // loading.
        responseList.setEnabled(true);
    }

    @Override
    public void onProceedingsHaveBegun(ItemOverviewType itemOverviewType) {
        // Guards against calls that arrive before the constructor has assigned the list.
        if (responseList == null) {
            return;
        }

        // A RESPONSE event comes from this editor's own selection, so only other item types lock
        // and clear the list.
        if (itemOverviewType != ItemOverviewType.RESPONSE) {
            responseList.setEnabled(false);
            responseList.clearSelection();
        }
    }

    /**
     * True only when something is selected and fewer than two rows are selected.
     */
    private boolean enableButtons(RESTMockResponseConfig mockResponseConfig, int selectedIndexCount) {
        return mockResponseConfig != null && selectedIndexCount < 2;
    }

    /**
     * Also requires an index above 0 and a blank filter. While filtered, row indices differ from
     * indices in the full config list, and the move actions select rows by full-list index.
     */
    private boolean enableMoveUpButtons(RESTMockResponseConfig mockResponseConfig,
                                        int selectedIndex, int selectedIndexCount) {
        return mockResponseConfig != null && selectedIndex > 0 && selectedIndexCount < 2
                && responseListModel.filterText.isBlank();
    }

    /**
     * Example with three rows: index 2 fails the check 2 < 3 - 1, so the last row cannot move down
     * or to the bottom.
     */
    private boolean enableMoveDownButtons(RESTMockResponseConfig mockResponseConfig,
                                          int selectedIndex, int selectedIndexCount) {
        return mockResponseConfig != null
                && selectedIndex < responseList.getModel().getSize() - 1
                && selectedIndexCount < 2
                && responseListModel.filterText.isBlank();
    }

    /**
     * Counts the full config list, not the filtered rows shown.
     */
    public int getResponseCount() {
        return restMockResponseList.size();
    }

    public ResponseAddListener getResponseAddListener() {
        return responseAddListener;
    }

    /**
     * Names of all responses, filtered or not, used as the set that a new response name must not
     * repeat.
     */
    private List<String> getResponseNames() {
        return restMockResponseList.stream()
                .map(RESTMockResponseConfig::getName)
                .toList();
    }

    /**
     * Rebuilds the filtered list from the live config list and tells the JList that its whole
     * contents changed. Call this after any change to the responses so that a filtered snapshot
     * does not stay out of date.
     */
    public void refreshResponseList() {
        if (responseListModel != null) {
            responseListModel.setResponses(restMockResponseList);
            responseListModel.refresh();
        }
        if (responseList != null) {
            responseList.invalidate();
            responseList.repaint();
        }
    }

    public void clearFilters() {
        // Clears the text through the search field, so the field and the model filter are reset
        // together.
        searchField.clearSearchText();
    }

    private final class AddAction extends AbstractAction {
        public AddAction() {
            putValue(SHORT_DESCRIPTION, messages.get("Add a response"));
            putValue(SMALL_ICON, themed("/cm_add.svg"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The popup receives the shared add listener, so a choice in the menu ends in
            // ResponseAddListenerImpl.
            AddResponseMenu menu = new AddResponseMenu(responseAddListener);
            menu.show(addButton, addButton.getX(), addButton.getY());
        }
    }

    private final class CopyAction extends AbstractAction {
        public CopyAction() {
            putValue(SHORT_DESCRIPTION, messages.get("Copy the response"));
            putValue(SMALL_ICON, themed("/clone.svg"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            RESTMockResponseConfig selectedValue = responseList.getSelectedValue();
            // The selected config is looked up in the full list, so the index stays correct while
            // a filter hides other rows.
            int selectedIndex = restMockResponseList.indexOf(selectedValue);
            if (selectedIndex < 0) {
                return;
            }

            // The operation's response at the same index is cloned, which relies on the operation
            // and the config list keeping one order.
            RestMockResponse response = operation.getMockResponseAt(selectedIndex);
            new CloneRestMockResponseAction().perform(response, null);

            refreshResponseList();
            // Selects the last row of the full list after the refresh.
            responseList.setSelectedIndex(getResponseCount() - 1);
        }
    }

    private final class DeleteAction extends AbstractAction {
        public DeleteAction() {
            putValue(SMALL_ICON, themed("/cm_delete.svg"));
            putValue(SHORT_DESCRIPTION, messages.get("Delete the response"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            // The first selected value is used only for the single-selection check in
            // isValidResponse.
            RESTMockResponseConfig restMockResponse = responseList.getSelectedValue();
            String defaultResponse = operation.getDefaultResponse();
            List<RESTMockResponseConfig> selectedResponses = responseList.getSelectedValuesList();
            List<String> selectedResponsesNames = selectedResponses.stream()
                    .map(RESTMockResponseConfig::getName)
                    .toList();
            // Converts each selected row to its full-list index. The selection list is in view
            // order and filtering keeps list order, so these indices come out ascending.
            List<Integer> selectedIndices = selectedResponses.stream()
                    .map(restMockResponseList::indexOf)
                    .toList();

            // Nothing happens with no selection, or when exactly one assigned response is
            // selected; that case has already shown its error.
            if (hasSelectedIndices(selectedIndices) && !isValidResponse(restMockResponse, selectedIndices)) {
                List<String> assignedResponseName = new ArrayList<>();
                List<String> unassignedResponseName = new ArrayList<>();

                // Splits the selection by whether any conditional match names the response.
                // Example: selecting A, B and C where only B is used by a match gives assigned [B]
                // and unassigned [A, C].
                for (int selectedIndex : selectedIndices) {
                    RESTMockResponseConfig response = restMockResponseList.get(selectedIndex);
                    if (isAssignedToConditionalMatch(response)) {
                        assignedResponseName.add(response.getName());
                    } else {
                        unassignedResponseName.add(response.getName());
                    }
                }

                String assignedResponses = String.join(", ", assignedResponseName);
                String unassignedResponses = String.join(", ", unassignedResponseName);

                // Mixed selection: the user is told which responses stay, and on confirmation only
                // the unassigned ones are deleted.
                if (!assignedResponses.isEmpty() && !unassignedResponses.isEmpty()) {
                    String message = String.format(
                            "The following responses are assigned to a Conditional Match and cannot be deleted: " +
                                    "%s.%nIf You click 'Yes', the following responses will be deleted: %s",
                            assignedResponses, unassignedResponses);

                    if (UISupport.confirm(message, "Delete Signature")) {
                        // Filters by name against the assigned list, so any selected response
                        // whose name equals an assigned one is also kept.
                        int[] unassignedResponseIndices = selectedIndices.stream()
                                .filter(index -> !assignedResponseName.contains(
                                        restMockResponseList.get(index).getName()))
                                .mapToInt(Integer::intValue)
                                .toArray();

                        // Names are captured before deleting, because the indices stop pointing at
                        // these entries once removal starts.
                        List<String> unassignedResponsesNames = Arrays.stream(unassignedResponseIndices)
                                .mapToObj(restMockResponseList::get)
                                .map(RESTMockResponseConfig::getName)
                                .toList();

                        deleteResponse(unassignedResponseIndices);

                        // If a deleted name equals the operation's default response, the change
                        // listener gets null.
                        if (unassignedResponsesNames.stream()
                                .anyMatch(responseName -> responseName.equals(operation.getDefaultResponse()))) {
                            responseChangeListener.onChange(null);
                        }
                    }
                } else if (!assignedResponses.isEmpty()) {
                    // Every selected response is assigned, so nothing is deleted and only an error
                    // listing them is shown.
                    UISupport.showErrorMessage(MULTIPLE_RESPONSES_ASSIGNED_ERROR_MESSAGE + assignedResponses);
                } else if (!unassignedResponses.isEmpty()) {
                    // No selected response is assigned. The confirmation text also warns when the
                    // default response is among them; both branches then delete in the same way.
                    if (selectedResponsesNames.contains(defaultResponse)) {
                        String message = String.format("Warning: %s is selected as default for the virtual service. " +
                                        "The following responses will be deleted: %s. Click 'Yes' to confirm",
                                defaultResponse, unassignedResponses);
                        confirmAndDeleteResponses(message, selectedIndices, assignedResponseName,
                                selectedResponsesNames);
                    } else {
                        String message = String.format(
                                "The following responses will be deleted: " +
                                        "%s. Click 'Yes' to confirm", unassignedResponses);
                        confirmAndDeleteResponses(message, selectedIndices, assignedResponseName,
                                selectedResponsesNames);
                    }
                } else {
                    if (UISupport.confirm("Delete selected response", "Delete")) {
                        deleteResponse(selectedIndices.stream()
                                .filter(index -> !assignedResponseName.contains(
                                        restMockResponseList.get(index).getName()))
                                .mapToInt(Integer::intValue)
                                .toArray());
                    }
                }
            }
        }

        /**
         * Asks for confirmation, deletes the selected indices whose names are not assigned, and
         * sends null to the change listener when a selected name equals the default response as
         * read after the deletion.
         */
        private void confirmAndDeleteResponses(String message, List<Integer> selectedIndices,
                                               List<String> assignedResponseName, List<String> selectedResponsesNames) {
            if (UISupport.confirm(message, "Delete Response")) {
                deleteResponse(selectedIndices.stream()
                        .filter(index -> !assignedResponseName.contains(
                                restMockResponseList.get(index).getName()))
                        .mapToInt(Integer::intValue)
                        .toArray());

                if (selectedResponsesNames.stream()
                        .anyMatch(responseName -> responseName.equals(operation.getDefaultResponse()))) {
                    responseChangeListener.onChange(null);
                }
            }
        }
    }

    private boolean hasSelectedIndices(List<Integer> selectedIndices) {
        return !selectedIndices.isEmpty();
    }

    /**
     * Returns true, after showing the single-response error, only when exactly one row is selected
     * and a match names it. The caller then stops without deleting anything.
     */
    private boolean isValidResponse(RESTMockResponseConfig restMockResponse, List<Integer> selectedIndices) {

        if (selectedIndices.size() == 1
                && Objects.nonNull(restMockResponse)
                && isAssignedToConditionalMatch(restMockResponse)) {
            UISupport.showErrorMessage(RESPONSE_ASSIGNED_ERROR_MESSAGE);
            return true;
        }
        return false;
    }

    /**
     * Removes from the highest index down, so earlier removals do not shift later targets.
     * Example: for [1, 3], index 3 goes first; removing 1 first would move the old index 3 entry
     * to 2.
     */
    private void deleteResponse(int[] selectedIndices) {
        for (int i = selectedIndices.length - 1; i >= 0; i--) {
            operation.removeMockResponse(selectedIndices[i]);
        }
        // The selection is cleared before the refresh, because the selected rows no longer exist.
        responseList.clearSelection();
        refreshResponseList();
    }

    private boolean isAssignedToConditionalMatch(RESTMockResponseConfig selectedResponse) {
        // Reads the match list from the config on each call, so it reflects matches added or
        // renamed elsewhere. Matching is by name.
        return ((RESTMockActionConfig) operation.getConfig()).getConditionalMatchList().stream()
                .anyMatch(match -> selectedResponse.getName().equals(match.getResponseName()));
    }

    private List<String> getAssignedConditionalMatchNames(RESTMockResponseConfig selectedResponse) {
        return ((RESTMockActionConfig) operation.getConfig()).getConditionalMatchList().stream()
                .filter(match -> selectedResponse.getName().equals(match.getResponseName()))
                .map(ConditionalMatchModelConfig::getName)
                .toList();
    }

    private List<String> getAssignedSignatureNames(RESTMockResponseConfig selectedResponse) {
        return ((RESTMockActionConfig) operation.getConfig()).getSignatureList().stream()
                .filter(signature -> selectedResponse.getName().equals(signature.getDefaultResponse()))
                .map(ConditionalMatchSignatureModelConfig::getName)
                .toList();
    }

    /**
     * Edits the selected response through the shared edit dialog. When the name changes, it
     * reports the possibly renamed default response and refreshes the overview.
     */
    private final class EditAction extends AbstractAction {
        public EditAction() {
            putValue(SMALL_ICON, themed("/rename.svg"));
            putValue(SHORT_DESCRIPTION, messages.get("Edit the response"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            RESTMockResponseConfig selectedValue = responseList.getSelectedValue();
            int selectedIndex = restMockResponseList.indexOf(selectedValue);
            if (selectedIndex < 0) {
                return;
            }

            // The same config object is read again after the edit, so a rename made by the dialog
            // shows up in getName.
            RESTMockResponseConfig element = restMockResponseList.get(selectedIndex);
            String oldName = element.getName();
            // The old name and the default are captured before the dialog runs, because the edit
            // can change both.
            String defaultResponse = operation.getDefaultResponse();
            RestMockResponse response = operation.getMockResponseAt(selectedIndex);
            new EditMockResponseAction().perform(response, null);
            refreshResponseList();

            if (!oldName.equals(element.getName())) {
                String currentDefaultResponse
                        = getCurrentDefaultResponse(defaultResponse, oldName, element.getName());
                responseChangeListener.onChange(currentDefaultResponse);
                fireItemOverview();
            }
        }
    }

    /**
     * Example: with default A, renaming A to B returns B; with default C, the same rename returns
     * C.
     */
    private String getCurrentDefaultResponse(String defaultResponse, String oldName, String newName) {
        return defaultResponse.equals(oldName) ? newName : defaultResponse;
    }

    private final class MoveUpAction extends AbstractAction {

        public MoveUpAction() {
            putValue(SMALL_ICON, themed("/move_up.svg"));
            putValue(SHORT_DESCRIPTION, "Move up");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Marks the selection change below so fireItemOverviewIfSelected skips it. At that
            // moment the target row still holds the neighbour, not the moved response.
            fromMoveAction = true;

            RESTMockResponseConfig selectedValue = responseList.getSelectedValue();
            int selectedIndex = restMockResponseList.indexOf(selectedValue);
            if (selectedIndex < 0) {
                return;
            }

            String defaultResponse = operation.getDefaultResponse();

            // Selection moves to the target row first, then the swap puts the moved response
            // there, so the selection follows it. This relies on a blank filter, so view and
            // full-list indices agree.
            responseList.setSelectedIndex(selectedIndex - 1);
            operation.swapMockResponses(selectedIndex, selectedIndex - 1);
            // The default response name is reported back even though it does not change, so the
            // listener can rebuild anything that depends on response order.
            responseChangeListener.onChange(defaultResponse);
            refreshResponseList();
            // Fired after the reorder, so the overview reads the moved response at its new row.
            fireItemOverview();
        }
    }

    private final class MoveDownAction extends AbstractAction {

        public MoveDownAction() {
            putValue(SMALL_ICON, themed("/move_down.svg"));
            putValue(SHORT_DESCRIPTION, messages.get("Move down"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Same sequence as moving up, with the neighbour at the next index.
            fromMoveAction = true;

            RESTMockResponseConfig selectedValue = responseList.getSelectedValue();
            int selectedIndex = restMockResponseList.indexOf(selectedValue);
            if (selectedIndex < 0) {
                return;
            }

            String defaultResponse = operation.getDefaultResponse();

            // For example, moving index 1 of four rows selects row 2 and then swaps entries 1 and
            // 2.
            responseList.setSelectedIndex(selectedIndex + 1);
            operation.swapMockResponses(selectedIndex, selectedIndex + 1);
            responseChangeListener.onChange(defaultResponse);
            refreshResponseList();
            fireItemOverview();
        }
    }

    private final class MoveTopAction extends AbstractAction {
        public MoveTopAction() {
            putValue(SMALL_ICON, themed("/move_top.svg"));
            putValue(SHORT_DESCRIPTION, messages.get("Move to top"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Same skip-then-fire sequence as the single-step moves, but the response goes to the
            // first position.
            fromMoveAction = true;

            RESTMockResponseConfig selectedValue = responseList.getSelectedValue();
            int selectedIndex = restMockResponseList.indexOf(selectedValue);
            if (selectedIndex < 0) {
                return;
            }

            String defaultResponse = operation.getDefaultResponse();

            // Row 0 is selected before moveTopMockResponse runs, so after the move the selection
            // sits on the moved response.
            responseList.setSelectedIndex(0);
            operation.moveTopMockResponse(selectedIndex);
            responseChangeListener.onChange(defaultResponse);
            refreshResponseList();
            fireItemOverview();
        }
    }

    private final class MoveBottomAction extends AbstractAction {

        public MoveBottomAction() {
            putValue(SMALL_ICON, themed("/move_bottom.svg"));
            putValue(SHORT_DESCRIPTION, messages.get("Move to bottom"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Marks the selection change below as a move, like the other move actions.
            fromMoveAction = true;

            RESTMockResponseConfig selectedValue = responseList.getSelectedValue();
            int selectedIndex = restMockResponseList.indexOf(selectedValue);
            if (selectedIndex < 0) {
                return;
            }

            String defaultResponse = operation.getDefaultResponse();

            // The last full-list row is selected, where moveBottomMockResponse puts the response.
            responseList.setSelectedIndex(getResponseCount() - 1);
            operation.moveBottomMockResponse(selectedIndex);
            responseChangeListener.onChange(defaultResponse);
            refreshResponseList();
            fireItemOverview();
        }
    }

    /**
     * Builds new responses for the add menu, either from a parsed file or as a blank response, and
     * refreshes the list after each.
     */
    private final class ResponseAddListenerImpl implements ResponseAddListener {
        @Override
        public RestMockResponse onResponseFromFileAdded(ResponseFileModel fileModel) {
            // The file's name is made unique against all current response names, including those
            // hidden by the filter.
            String uniqueName
                    = StringUtils.generateUniqueAutoincrementName(fileModel.getName(), getResponseNames());
            RestMockResponse newResponse = operation.addNewMockResponse(uniqueName);
            newResponse.setResponseContent(fileModel.getBody());
            newResponse.setResponseHttpStatus(fileModel.getStatus());
            newResponse.setContentType(fileModel.getContentType());
            // The magic date field is copied only when the file model provides one.
            fileModel.getMagicDateField().ifPresent(newResponse::setMagicDateField);

            refreshResponseList();

            return newResponse;
        }

        @Override
        public void onEmptyResponseAdded() {
            // A blank response goes through the standard new-response action on the operation,
            // which decides its name.
            new NewMockResponseAction().perform(operation, null);
            refreshResponseList();
        }
    }

    /**
     * List model that overrides size and element access to read filteredResponses, so
     * DefaultListModel's own storage stays unused and all rows come from the config list or a
     * filtered copy of it.
     */
    private class ResponseListModel extends DefaultListModel<RESTMockResponseConfig> {

        /**
         * Either the live config list itself (no filter) or a separate list of matches built at
         * the last setResponses call.
         */
        private List<RESTMockResponseConfig> filteredResponses;
        /**
         * Starts empty, so the first setResponses keeps the live list; the move buttons read this
         * field to tell whether a filter is set.
         */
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

        public void setFilterText(String filterText) {
            // Only stores the text; setResponses must run afterwards for it to take effect.
            this.filterText = filterText;
        }

        public void setResponses(List<RESTMockResponseConfig> responses) {
            // A blank or whitespace-only filter shows every response, using the live list itself.
            if (filterText.isBlank()) {
                filteredResponses = responses;
            } else {
                // Case-insensitive substring match on the name; for example, the filter "err"
                // keeps a response named "Error 500".
                filteredResponses = responses.stream()
                        .filter(response -> containsIgnoreCase(response.getName(), filterText))
                        .toList();
            }
        }

        public void refresh() {
            // Reports one change over the whole range, so the JList reloads every row.
            fireContentsChanged(this, 0, getSize());
        }

        public void fireAdded() {
            // Reports an interval at the index equal to the current size.
            fireIntervalAdded(this, getSize(), getSize());
        }

        public void fireRemoved(int index) {
            fireIntervalRemoved(this, index, index);
        }
    }

    public void setResponseChangeListener(ResponseChangeListener responseChangeListener) {
        // Must be set before any edit, move or deletion that reports a default-response change,
        // because those calls are made without a null check.
        this.responseChangeListener = responseChangeListener;
    }

    public void setSelectItemListener(ConditionalMatchSelectItemListener selectItemListener) {
        // Must be set before the first selection, because fireItemOverview calls it directly.
        this.selectItemListener = selectItemListener;
    }
}
