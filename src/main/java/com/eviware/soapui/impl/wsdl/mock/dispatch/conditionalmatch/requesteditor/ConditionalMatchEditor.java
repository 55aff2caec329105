/*
 * Shows a REST mock action's conditional matches in a filterable Swing list and edits them through
 * a toolbar: add, export, delete, copy, edit, record from traffic, reorder, filter by signature
 * and search by name. ConditionalMatchListModel shows either the whole config match list or a
 * filtered snapshot of it, and refreshConditionalMatchList rebuilds that view after each change.
 * Most edits then refresh the mock action's conditional-match dispatcher, and some also notify a
 * model-changed listener. Selecting a row builds an item overview on a worker thread and hands it
 * to selectItemListener on the event thread. ConditionalMatchAddListenerImpl creates matches from
 * requests, files, signatures or blank, adding signatures and responses when needed.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.requesteditor;

import com.eviware.soapui.actions.VirtTransactionLogPrefs;
import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperationDispatcher;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchFileModel;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchMockOperationDispatcher;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchModelChangedListener;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchRequestFileModel;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchViewSettings;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ResponseFileModel;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.SignatureOption;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.SignatureVerifier;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview.ConditionalMatchSelectItemListener;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview.ItemOverview;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview.ItemOverviewType;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates.MagicDatesComponentsProvider;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates.MagicDatesFormatProvider;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates.MagicDatesInjector;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates.MagicDatesPathFinder;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.strings.MagicStringInjector;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.recordFromTrafficEditor.ConditionalMatchDiscoveryViewLauncher;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.responseeditor.ResponseAddListener;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingEditorDataModel;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchJsonModelMapper;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchingModelMapper;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchingSignatureModelMapper;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.ui.common.dialog.PickUniqueNameDialog;
import com.eviware.soapui.ui.conditionalMatching.ConditionalMatchingEditorDialog;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.ReadyApiServiceLocator;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.textfield.TextFieldSize;
import com.welvitro.ready.util.FileUtils;
import com.welvitro.ready.util.XmlBeansUtils;
import com.welvitro.ready.util.search.SearchField;
import com.welvitro.ready.util.search.SearchStateListener;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.XmlObject;

public class ConditionalMatchEditor extends SBPanel implements ConditionalMatchSelectItemListener {

    private static final MessageSupport messages = MessageSupport.getMessages(ConditionalMatchEditor.class);
    /**
     * Pseudo-options that are listed ahead of the stored signature names in the filter; they are
     * not stored signatures.
     */
    private static final String[] DEFAULT_SIGNATURES = {
            SignatureOption.ALL.getName(),
            SignatureOption.NO_SIGNATURE.getName()
    };
    private static final String NEW_CONDITIONAL_MATCH_NAME = "New Match";
    private static final String EXPORT_BUTTON_TITLE = "Export to JSON";
    private static final String EXPORT_TO_ZIP_TITLE = "Select destination directory";
    /**
     * The %s receives a timestamp truncated to whole seconds when a multi-match export is written.
     */
    private static final String ZIP_FILE_NAME = "readyapi-conditional-matches-%s.zip";
    private static final String CONDITIONAL_MATCHES_EXPORTED_MESSAGE = "Conditional Matches have been exported to %s";
    private static final String CONDITIONAL_MATCHES_EXPORT_FAILURE_MESSAGE = "No Conditional Matches have been exported";
    private SearchField searchField;
    private JButton addButton;
    private JButton exportButton;
    private JButton deleteButton;
    private JButton copyButton;
    private JButton editButton;
    private JButton recordButton;
    private JButton moveUpButton;
    private JButton moveDownButton;
    private JButton moveTopButton;
    private JButton moveBottomButton;
    private JButton helpButton;
    private SBComboBox<String> signatureFilterComboBox;
    /**
     * Shows whatever conditionalMatchListModel currently exposes, so a view index equals a
     * position in conditionalMatchList only while no filter is active.
     */
    private final JList<ConditionalMatchModelConfig> matchList;
    private final ConditionalMatchListModel conditionalMatchListModel;
    private final SignatureListModel signatureListModel;
    private final RESTMockActionConfig restMockActionModel;
    private final List<RESTMockResponseConfig> responseList;
    /**
     * Read once from the action config. Deletes, copies and moves change this list, and
     * refreshConditionalMatchList reads it again to rebuild the view.
     */
    private final List<ConditionalMatchModelConfig> conditionalMatchList;
    private final List<ConditionalMatchSignatureModelConfig> signatureList;
    private final WsdlProject currentProject;
    private final ConditionalMatchJsonModelMapper conditionalMatchJsonModelMapper;
    private final SignatureVerifier signatureVerifier;
    /**
     * Typed as the bulk writer but obtained from the injector as the JSON file writer; exportToZip
     * uses it for multi-selection exports.
     */
    private final ConditionalMatchBulkFileWriter bulkFileWriter;
    private ConditionalMatchModelChangedListener modelChangedListener;
    private ResponseAddListener responseAddListener;
    private ConditionalMatchingSignatureModelMapper conditionalMatchingSignatureModelMapper;
    private ConditionalMatchingModelMapper conditionalMatchingModelMapper;
    private final RestMockAction restMockAction;
    private final ConditionalMatchAddListener conditionalMatchAddListener;
    private final MagicStringInjector jsonMagicStringInjector;
    private final MagicDatesComponentsProvider magicDatesComponentsProvider;
    private final MagicDatesFormatProvider magicDatesFormatProvider;
    private ConditionalMatchDiscoveryViewLauncher recordFromTrafficViewLauncher;
    /**
     * Must be set before any row is selected or edited, because fireItemOverview calls it without
     * a null check.
     */
    private ConditionalMatchSelectItemListener selectItemListener;
    /**
     * Set by the move actions just before they change the selection, so that
     * fireItemOverviewIfSelected skips the single selection event this causes.
     */
    private boolean fromMoveAction;

    /**
     * The operation supplies the project and the response list. restMockAction supplies the
     * dispatcher, resource path, method and default response.
     */
    public ConditionalMatchEditor(RESTMockActionConfig restMockActionModel, RestMockAction operation,
                                  RestMockAction restMockAction) {
        super(new BorderLayout());
        this.restMockAction = restMockAction;
        Injector injector = ReadyApiServiceLocator.getInstance().getInjector();
        this.conditionalMatchJsonModelMapper = injector.getInstance(ConditionalMatchJsonModelMapper.class);
        this.signatureVerifier = injector.getInstance(SignatureVerifier.class);
        this.jsonMagicStringInjector = injector.getInstance(Key.get(MagicStringInjector.class, Names.named("JSON")));
        this.magicDatesComponentsProvider = injector.getInstance(MagicDatesComponentsProvider.class);
        this.magicDatesFormatProvider = injector.getInstance(MagicDatesFormatProvider.class);
        this.restMockActionModel = restMockActionModel;
        this.conditionalMatchList = restMockActionModel.getConditionalMatchList();
        this.signatureList = restMockActionModel.getSignatureList();
        this.currentProject = operation.getMockService().getProject();
        // Taken from the operation's config rather than from restMockActionModel. The editor
        // dialogs receive it so a match can name one of these responses.
        this.responseList = ((RESTMockActionConfig) operation.getConfig()).getResponseList();
        this.bulkFileWriter = injector.getInstance(ConditionalMatchJsonFileWriter.class);

        // Starts unfiltered, holding the same list object as conditionalMatchList.
        conditionalMatchListModel = new ConditionalMatchListModel(conditionalMatchList);
        signatureListModel = new SignatureListModel();
        // Must come before buildItemsToolbar, because getSignatureName reads this selection to
        // choose the combo box's first item.
        signatureListModel.setSelectedItem(SignatureOption.ALL.getName());

        this.matchList = new JList<ConditionalMatchModelConfig>(conditionalMatchListModel);
        this.matchList.setCellRenderer(new ConditionalMatchListCellRenderer());
        // The overview is fired before refreshButtons so the button states follow the new
        // selection.
        this.matchList.addListSelectionListener(e -> {
            fireItemOverviewIfSelected(e);
            refreshButtons();
        });
        add(buildItemsToolbar(), BorderLayout.NORTH);
        add(new CommonJScrollPane(matchList), BorderLayout.CENTER);
        setPreferredSize(ConditionalMatchViewSettings.EDITOR_SIZE);
        // Assigned after the toolbar is built. AddAction reads the field only when clicked, so the
        // order is safe.
        this.conditionalMatchAddListener = new ConditionalMatchAddListenerImpl();
        initMappers();
    }

    private void initMappers() {
        Injector injector = ReadyApiServiceLocator.getInstance().getInjector();
        this.conditionalMatchingSignatureModelMapper = injector.getInstance(ConditionalMatchingSignatureModelMapper.class);
        this.conditionalMatchingModelMapper = injector.getInstance(ConditionalMatchingModelMapper.class);
    }


    public ConditionalMatchAddListener getConditionalMatchAddListener() {
        return conditionalMatchAddListener;
    }

    public void setConditionalMatchModelChangedListener(ConditionalMatchModelChangedListener modelChangedListener) {
        this.modelChangedListener = modelChangedListener;
    }

    public void setResponseAddListener(ResponseAddListener responseAddListener) {
        this.responseAddListener = responseAddListener;
    }

    /**
     * Does nothing when no listener has been set.
     */
    private void modelChanged() {
        if (Objects.nonNull(modelChangedListener)) {
            modelChangedListener.onModelChanged();
        }
    }

    /**
     * Export, delete, copy, edit and move buttons start disabled and are enabled later by
     * refreshButtons. Record and add stay enabled.
     */
    private JXToolBar buildItemsToolbar() {
        JXToolBar toolbar = UISupport.createSmallToolbar();
        addButton = UISupport.createToolbarButton(new AddAction(), ButtonSize.EXTRA_SMALL);
        toolbar.addFixed(addButton);

        toolbar.add(Box.createHorizontalStrut(4));
        exportButton = UISupport.createToolbarButton(new ExportAction(), ButtonSize.EXTRA_SMALL);
        exportButton.setEnabled((false));
        toolbar.addFixed(exportButton);

        toolbar.add(Box.createHorizontalStrut(4));
        deleteButton = UISupport.createToolbarButton(new DeleteAction(), ButtonSize.EXTRA_SMALL);
        deleteButton.setEnabled(false);
        toolbar.addFixed(deleteButton);

        toolbar.add(Box.createHorizontalStrut(4));
        copyButton = UISupport.createToolbarButton(new CopyAction(), ButtonSize.EXTRA_SMALL);
        copyButton.setEnabled(false);
        toolbar.addFixed(copyButton);

        toolbar.add(Box.createHorizontalStrut(4));
        editButton = UISupport.createToolbarButton(new EditAction(), ButtonSize.EXTRA_SMALL);
        editButton.setEnabled(false);
        toolbar.addFixed(editButton);

        toolbar.add(Box.createHorizontalStrut(4));
        recordButton = UISupport.createToolbarButton(new RecordAction(), ButtonSize.EXTRA_SMALL);
        recordButton.setEnabled(true);
        toolbar.addFixed(recordButton);

        toolbar.add(Box.createHorizontalStrut(4));
        moveUpButton = UISupport.createToolbarButton(new MoveUpAction(), ButtonSize.EXTRA_SMALL);
        moveUpButton.setEnabled(false);
        toolbar.addFixed(moveUpButton);

        moveDownButton = UISupport.createToolbarButton(new MoveDownAction(), ButtonSize.EXTRA_SMALL);
        moveDownButton.setEnabled(false);
        toolbar.addFixed(moveDownButton);

        toolbar.add(Box.createHorizontalStrut(4));
        moveTopButton = UISupport.createToolbarButton(new MoveTopAction(), ButtonSize.EXTRA_SMALL);
        moveTopButton.setEnabled(false);
        toolbar.addFixed(moveTopButton);

        toolbar.add(Box.createHorizontalStrut(4));
        moveBottomButton = UISupport.createToolbarButton(new MoveBottomAction(), ButtonSize.EXTRA_SMALL);
        moveBottomButton.setEnabled(false);
        toolbar.addFixed(moveBottomButton);

        toolbar.addGlue();
        // The items are computed once here from DEFAULT_SIGNATURES and the signature names stored
        // at this moment.
        signatureFilterComboBox = SBComboBoxFactory.small()
                .items(List.of(getAllSignatures()))
                .selectedItem(getSignatureName())
                .accessibleName("Filter by signature")
                .searchable(true)
                .build();
        // A selection updates the signature list model and the list filter, then rebuilds the view
        // and the buttons.
        signatureFilterComboBox.addActionListener(e -> {
            Object selectedItem = signatureFilterComboBox.getSelectedItem();
            // The pattern test also skips a null selection, so clearing the combo leaves the
            // filter unchanged.
            if (selectedItem instanceof String selected) {
                signatureListModel.setSelectedItem(selected);
                conditionalMatchListModel.setFilterSignatureName(selected);
                refreshConditionalMatchList();
                refreshButtons();
            }
        });
        toolbar.add(signatureFilterComboBox);
        toolbar.add(Box.createHorizontalStrut(4));

        // Each change of the search text refilters by name and then selects the first remaining
        // row, which fires an item overview.
        searchField = new SearchField(TextFieldSize.SMALL, new SearchStateListener() {
            @Override
            public void setFilterText(String text) {
                conditionalMatchListModel.setFilterText(text);
                refreshConditionalMatchList();
                refreshButtons();
                // Reads the model's private filtered list directly. An empty result leaves nothing
                // selected.
                if (!conditionalMatchListModel.filteredMatches.isEmpty()) {
                    matchList.setSelectedIndex(0);
                }
            }

            @Override
            public void clearFilterText() {
                // Clearing only resets the text filter; the signature filter and the current
                // selection stay as they are.
                conditionalMatchListModel.setFilterText("");
                refreshConditionalMatchList();
                refreshButtons();
            }
        });
        searchField.setMinimumSize(ConditionalMatchViewSettings.SEARCH_SIZE);
        searchField.setPreferredSize(ConditionalMatchViewSettings.SEARCH_SIZE);
        searchField.setMaximumSize(ConditionalMatchViewSettings.SEARCH_SIZE);
        toolbar.add(searchField);
        toolbar.add(Box.createHorizontalStrut(4));
        helpButton = ModelItemDesktopPanel.createActionButton(new ShowOnlineHelpAction(
                "/virtualization/configure/dispatch/conditional-match.html"), true);
        toolbar.add(helpButton);

        return toolbar;
    }

    /**
     * Returns the selected filter name only if a stored signature has that name. Otherwise it
     * falls back to ALL, which is what happens at startup because the selection is ALL.
     */
    private String getSignatureName() {
        return signatureList.stream()
                .map(ConditionalMatchSignatureModelConfig::getName)
                .filter(name -> name.equals(signatureListModel.getSelectedItem()))
                .findFirst()
                .orElse(SignatureOption.ALL.getName());
    }

    private String[] getSignatureNames() {
        return signatureList.stream().map(ConditionalMatchSignatureModelConfig::getName).toArray(String[]::new);
    }

    /**
     * Concatenates without removing duplicates. For example, with one stored signature the result
     * has three entries: ALL, NO_SIGNATURE and that signature's name.
     */
    private String[] getAllSignatures() {
        return Stream.of(DEFAULT_SIGNATURES, getSignatureNames())
                .flatMap(Stream::of)
                .toArray(String[]::new);
    }

    private List<String> getConditionalMatchNames() {
        return conditionalMatchList.stream().map(ConditionalMatchModelConfig::getName).toList();
    }

    /**
     * Ignores events while a selection is still adjusting, such as during a drag, and events that
     * leave no row selected.
     */
    private void fireItemOverviewIfSelected(ListSelectionEvent event) {
        // Only one event is skipped, and the flag is reset for the next one.
        if (fromMoveAction) {
            fromMoveAction = false;  //Items list gets rearranged and it breaks the selection, so we need to fire the item overview manually
            return;
        }

        if (!event.getValueIsAdjusting() && matchList.getSelectedValue() != null) {
            fireItemOverview();
        }
    }

    /**
     * The listener is told an overview has begun on the calling thread. The selection is then read
     * on a new thread, and the result is delivered back on the event thread.
     */
    private void fireItemOverview() {
        selectItemListener.onProceedingsHaveBegun(ItemOverviewType.CONDITIONAL_MATCH);

        // Returns without delivering an overview if the selection was cleared before this thread
        // runs.
        new Thread(() -> {
            ConditionalMatchModelConfig selectedConditionalMatch = matchList.getSelectedValue();
            if (selectedConditionalMatch == null) {
                return;
            }
            String relatedSignature = selectedConditionalMatch.getSignatureName();
            String relatedResponse = selectedConditionalMatch.getResponseName();
            // A missing signature or response gives an empty related list rather than a list that
            // contains null.
            SwingUtilities.invokeLater(() -> selectItemListener.onItemSelected(
                    new ItemOverview(
                            ItemOverviewType.CONDITIONAL_MATCH,
                            selectedConditionalMatch.getName(),
                            null,
                            relatedSignature != null ? List.of(relatedSignature) : Collections.emptyList(),
                            relatedResponse != null ? List.of(relatedResponse) : Collections.emptyList()
                    )));
        }).start();
    }


    /**
     * Called when an overview arrives. It re-enables the list, which onProceedingsHaveBegun may
     * have disabled.
     */
    @Override
    public void onItemSelected(ItemOverview itemOverview) {
        matchList.setEnabled(true);
    }

    /**
     * When an overview of another item type starts, the match list is disabled and its selection
     * cleared until onItemSelected runs. Overviews of matches leave it alone.
     */
    @Override
    public void onProceedingsHaveBegun(ItemOverviewType itemOverviewType) {
        // The list is final but may not yet be assigned if this is called while the editor is
        // being built.
        if (matchList == null) {
            return;
        }
        if (itemOverviewType != ItemOverviewType.CONDITIONAL_MATCH) {
            matchList.setEnabled(false);
            matchList.clearSelection();
        }
    }

    /**
     * Runs after every selection or filter change. A non-null selected value means at least one
     * row is selected, so a count below two means exactly one.
     */
    private void refreshButtons() {
        ConditionalMatchModelConfig selectedRule = matchList.getSelectedValue();
        int selectedIndex = matchList.getSelectedIndex();
        int selectedIndexCount = matchList.getSelectedIndices().length;

        // Delete and export accept a selection of any size, including several rows at once.
        deleteButton.setEnabled((selectedRule != null));
        exportButton.setEnabled(selectedRule != null);
        // Edit and copy work on one match, so they are enabled only for a single selection.
        editButton.setEnabled(enableButtons(selectedRule, selectedIndexCount));
        copyButton.setEnabled(enableButtons(selectedRule, selectedIndexCount));
        // Up and top need a single selection that is not on the first row.
        moveUpButton.setEnabled(enableMoveUpButtons(selectedRule, selectedIndex, selectedIndexCount));
        moveTopButton.setEnabled(enableMoveUpButtons(selectedRule, selectedIndex, selectedIndexCount));
        // Down and bottom need a single selection that is not on the last row. With three rows and
        // row 2 selected, 2 < 2 is false, so both are disabled.
        moveDownButton.setEnabled(enableMoveDownButtons(selectedRule, selectedIndex, selectedIndexCount));
        moveBottomButton.setEnabled(enableMoveDownButtons(selectedRule, selectedIndex, selectedIndexCount));

    }

    /**
     * True only when exactly one row is selected.
     */
    private boolean enableButtons(ConditionalMatchModelConfig conditionalMatchModel, int selectedIndexCount) {
        if (conditionalMatchModel != null && selectedIndexCount < 2) {
            return true;
        }

        return false;
    }

    /**
     * Also requires an empty search text and the ALL signature filter. The move actions change the
     * stored order, and only the unfiltered view shows that order row for row.
     */
    private boolean enableMoveUpButtons(ConditionalMatchModelConfig conditionalMatchModel,
                                        int selectedIndex, int selectedIndexCount) {
        if (conditionalMatchModel != null && selectedIndex > 0 && selectedIndexCount < 2
                && conditionalMatchListModel.getFilterText().isBlank()
                && conditionalMatchListModel.getFilterSignatureName().equals(SignatureOption.ALL.getName())) {
            return true;
        }

        return false;
    }

    private boolean enableMoveDownButtons(ConditionalMatchModelConfig conditionalMatchModel,
                                          int selectedIndex, int selectedIndexCount) {
        // Compares with the size of the current view. Since moving is allowed only when
        // unfiltered, that size equals the stored count.
        if (conditionalMatchModel != null && selectedIndex < matchList.getModel().getSize() - 1
                && selectedIndexCount < 2
                && conditionalMatchListModel.getFilterText().isBlank()
                && conditionalMatchListModel.getFilterSignatureName().equals(SignatureOption.ALL.getName())) {
            return true;
        }

        return false;
    }

    public int getConditionalMatchCount() {
        return conditionalMatchList.size();
    }

    /**
     * Rebuilds the view from conditionalMatchList using the current filters, then tells the JList
     * its contents changed.
     */
    public void refreshConditionalMatchList() {
        if (conditionalMatchListModel != null) {
            // Passes the live list every time, so any additions or removals made since the last
            // call appear in the view.
            conditionalMatchListModel.setConditionalMatches(conditionalMatchList);
            conditionalMatchListModel.refresh();
        }

        if (matchList != null) {
            matchList.invalidate();
            matchList.repaint();
        }
    }

    /**
     * Other dispatcher types are left untouched. Only the conditional-match dispatcher reloads its
     * match model after an edit.
     */
    private void refreshConditionalMatchDispatcher() {
        MockOperationDispatcher dispatcher;
        // Assigns and type-tests the dispatcher in one expression.
        if ((dispatcher = restMockAction.getDispatcher()) instanceof ConditionalMatchMockOperationDispatcher) {
            ConditionalMatchMockOperationDispatcher conditionalMatchDispatcher =
                    (ConditionalMatchMockOperationDispatcher) dispatcher;
            conditionalMatchDispatcher.refreshConditionalMatchModel();
        }
    }

    /**
     * Resets the search text and the signature filter, then rebuilds the view and the buttons.
     */
    public void clearFilters() {
        searchField.clearSearchText();
        signatureListModel.setSelectedItem(SignatureOption.ALL.getName());
        conditionalMatchListModel.setFilterSignatureName(SignatureOption.ALL.getName());
        refreshConditionalMatchList();
        refreshButtons();
        // The combo box is updated last so the visible choice matches the ALL filter already
        // applied to the model.
        signatureFilterComboBox.setSelectedItem(SignatureOption.ALL.getName());
    }

    private boolean hasSelectedItems(List<ConditionalMatchModelConfig> selectedMatches) {
        return !selectedMatches.isEmpty();
    }

    /**
     * Removes the given config objects from the stored list. The selection is cleared before
     * refreshing so it does not point at rows that no longer exist.
     */
    private void deleteMatches(List<ConditionalMatchModelConfig> selectedMatches) {
        conditionalMatchList.removeAll(selectedMatches);
        matchList.clearSelection();
        refreshConditionalMatchList();
    }

    /**
     * Fetched from the injector on first use and cached in the field after that.
     */
    private ConditionalMatchDiscoveryViewLauncher getRecordFromTrafficViewLauncher() {
        if (recordFromTrafficViewLauncher == null) {
            recordFromTrafficViewLauncher =
                    ReadyApiServiceLocator.getInstance()
                            .getInjector()
                            .getInstance(ConditionalMatchDiscoveryViewLauncher.class);
        }
        return recordFromTrafficViewLauncher;
    }

    public void setSelectItemListener(ConditionalMatchSelectItemListener selectItemListener) {
        this.selectItemListener = selectItemListener;
    }

    /**
     * Size and elements are recomputed from getAllSignatures on every call, so this model tracks
     * signatures added after construction. The selected item is kept by DefaultComboBoxModel.
     */
    private class SignatureListModel extends DefaultComboBoxModel {
        @Override
        public int getSize() {
            return getAllSignatures().length;
        }

        @Override
        public Object getElementAt(int index) {
            return getAllSignatures()[index];
        }
    }

    /**
     * Duplicates the selected match under a new name chosen by the user. Cancelling the dialog
     * changes nothing.
     */
    private final class CopyAction extends AbstractAction {
        public CopyAction() {
            putValue(SHORT_DESCRIPTION, messages.get("Copy the Conditional Match"));
            putValue("SmallIcon", ImagePath.themed("/clone.svg"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            ConditionalMatchModelConfig selectedMatch = matchList.getSelectedValue();
            if (selectedMatch == null) {
                return;
            }

            // All stored names, not just the filtered ones, are given to the dialog so that the
            // new name is unique across the action.
            List<String> list = conditionalMatchList.stream().map(ConditionalMatchModelConfig::getName).toList();
            // For example, copying "Login" suggests "Login - Copy".
            String suggestName = selectedMatch.getName() + " - Copy";
            PickUniqueNameDialog uniqueNamePicker = new PickUniqueNameDialog("Copy Conditional Match", list, suggestName);
            uniqueNamePicker.setMessage("Please provide unique match name:");
            uniqueNamePicker.setVisible(true);
            if (uniqueNamePicker.isApproved()) {
                copyMatch(selectedMatch, uniqueNamePicker.getSelectedName());
                refreshConditionalMatchDispatcher();
            }
        }

        /**
         * The new match is appended to the config list and then overwritten with a copy of the
         * source.
         */
        private void copyMatch(ConditionalMatchModelConfig selectedMatch, String uniqueName) {
            XmlObject copy = selectedMatch.copy();
            ConditionalMatchModelConfig newMatch = restMockActionModel.addNewConditionalMatch();
            // set replaces the whole content, name included, so it must come before setName or the
            // copy would keep the source's name.
            newMatch.set(copy);
            newMatch.setName(uniqueName);
            refreshConditionalMatchList();
        }
    }

    private final class DeleteAction extends AbstractAction {
        public DeleteAction() {
            putValue("SmallIcon", ImagePath.themed("/cm_delete.svg"));
            putValue("ShortDescription", messages.get("Delete the Conditional Match"));
        }

        public void actionPerformed(ActionEvent e) {
            List<ConditionalMatchModelConfig> selectedMatches = matchList.getSelectedValuesList();
            if (!hasSelectedItems(selectedMatches)) {
                return;
            }

            // Uses the singular or plural wording depending on how many rows are selected.
            // Declining leaves the list unchanged.
            if (UISupport.confirm(selectedMatches.size() > 1
                    ? "Delete selected Conditional Matches"
                    : "Delete selected Conditional Match", "Delete Conditional Matches")) {
                deleteMatches(selectedMatches);
                refreshConditionalMatchDispatcher();
            }
        }
    }

    private final class EditAction extends AbstractAction {
        public EditAction() {
            putValue("SmallIcon", ImagePath.themed("/rename.svg"));
            putValue("ShortDescription", messages.get("Edit the Conditional Match"));
        }

        public void actionPerformed(ActionEvent e) {
            ConditionalMatchModelConfig selectedMatch = matchList.getSelectedValue();
            if (selectedMatch == null) {
                return;
            }

            // The dialog edits the selected config object itself.
            ConditionalMatchingEditorDialog editor = new ConditionalMatchingEditorDialog(selectedMatch, restMockAction, responseList);
            editor.setVisible(true);

            // Runs after setVisible returns, whether or not the dialog was approved. It notifies
            // listeners, refreshes the overview and refreshes the dispatcher.
            modelChanged();
            fireItemOverview();
            refreshConditionalMatchDispatcher();
        }
    }

    private final class ExportAction extends AbstractAction {
        public ExportAction() {
            putValue("SmallIcon", ImagePath.themed("/file_import14.svg"));
            putValue("ShortDescription", EXPORT_BUTTON_TITLE);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // One selected row opens the single JSON export dialog, several go to a zip export,
            // and none does nothing.
            int[] selectedIndices = matchList.getSelectedIndices();
            if (selectedIndices.length == 1) {
                openExportToJsonDialog(matchList.getSelectedValue());
            } else if (selectedIndices.length > 1) {
                exportToZip(matchList.getSelectedValuesList());
            }
        }

        private void openExportToJsonDialog(ConditionalMatchModelConfig selectedModel) {
            ExportToJsonDialog exportToJSONDialog = new ExportToJsonDialog(selectedModel);
            exportToJSONDialog.show();
        }

        private void exportToZip(List<ConditionalMatchModelConfig> selectedModels) {
            // The directory picker starts in the user's home directory. Cancelling returns null
            // and ends the export.
            File userHome = new File(System.getProperty("user.home"));
            File parentDirectory = UISupport.getFileDialogs().saveAsDirectory(this, EXPORT_TO_ZIP_TITLE, userHome);
            if (parentDirectory == null) return;

            // The seconds-truncated timestamp is placed in the file name, and any characters
            // FileUtils treats as forbidden are replaced with "-". The variable holds the zip file
            // path despite its name.
            File zipDirectory = new File(parentDirectory, FileUtils.escapeForbiddenCharacters(ZIP_FILE_NAME.formatted(
                    LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS)), "-"));
            // Success is judged by whether any entries were written; the returned entries are not
            // otherwise used.
            List<ZipEntry> savedEntries = bulkFileWriter.writeBulk(zipDirectory, selectedModels);

            // At least one written entry counts as success and clears the selection. An empty
            // result shows the failure message.
            if (!savedEntries.isEmpty()) {
                UISupport.showInfoMessage(CONDITIONAL_MATCHES_EXPORTED_MESSAGE.formatted(zipDirectory.getAbsolutePath()), "Export successful");
                matchList.clearSelection();
            } else {
                UISupport.showErrorMessage(CONDITIONAL_MATCHES_EXPORT_FAILURE_MESSAGE);
            }
        }
    }

    private final class MoveUpAction extends AbstractAction {
        public MoveUpAction() {
            putValue("SmallIcon", ImagePath.themed("/move_up.svg"));
            putValue("ShortDescription", "Move up");
        }

        /**
         * The same steps are used by all four move actions: set the flag, find the stored index,
         * select the target row, reorder the stored list, rebuild the view, fire the overview, and
         * refresh the dispatcher.
         */
        public void actionPerformed(ActionEvent e) {
            fromMoveAction = true;
            ConditionalMatchModelConfig selectedMatch = matchList.getSelectedValue();
            // The index is looked up in the stored list, which matches the view index because
            // moving is allowed only when unfiltered.
            int selectedIndex = conditionalMatchList.indexOf(selectedMatch);
            // A missing selection gives -1 here, and the action ends before touching the list.
            if (selectedIndex < 0) {
                return;
            }
            // The target row is selected before the swap. After the rebuild, that row holds the
            // moved match: with [A, B, C] and B selected, row 0 is selected, the list becomes [B,
            // A, C], and row 0 shows B.
            matchList.setSelectedIndex(selectedIndex - 1);

            // Swaps through an XmlBeans helper rather than by index assignment.
            XmlBeansUtils.swapListElements(conditionalMatchList, selectedIndex, selectedIndex - 1);
            refreshConditionalMatchList();
            fireItemOverview();
            refreshConditionalMatchDispatcher();
        }
    }

    private final class MoveTopAction extends AbstractAction {
        public MoveTopAction() {
            putValue("SmallIcon", ImagePath.themed("/move_top.svg"));
            putValue("ShortDescription", messages.get("Move to top"));
        }

        public void actionPerformed(ActionEvent e) {
            fromMoveAction = true;
            ConditionalMatchModelConfig selectedMatch = matchList.getSelectedValue();
            int selectedIndex = conditionalMatchList.indexOf(selectedMatch);
            if (selectedIndex < 0) {
                return;
            }
            // Row 0 is selected first. After moveToTop and the rebuild, row 0 holds the moved
            // match.
            matchList.setSelectedIndex(0);

            // Moves the element at selectedIndex to the front of the stored list.
            XmlBeansUtils.moveToTop(conditionalMatchList, selectedIndex);
            refreshConditionalMatchList();
            fireItemOverview();
            refreshConditionalMatchDispatcher();
        }
    }

    private final class MoveDownAction extends AbstractAction {
        public MoveDownAction() {
            putValue("SmallIcon", ImagePath.themed("/move_down.svg"));
            putValue("ShortDescription", messages.get("Move down"));
        }

        public void actionPerformed(ActionEvent e) {
            fromMoveAction = true;
            ConditionalMatchModelConfig conditionalMatch = matchList.getSelectedValue();
            int selectedIndex = conditionalMatchList.indexOf(conditionalMatch);
            if (selectedIndex < 0) {
                return;
            }
            // With [A, B, C] and B selected, row 2 is selected, the list becomes [A, C, B], and
            // row 2 shows B.
            matchList.setSelectedIndex(selectedIndex + 1);

            XmlBeansUtils.swapListElements(conditionalMatchList, selectedIndex, selectedIndex + 1);
            refreshConditionalMatchList();
            fireItemOverview();
            refreshConditionalMatchDispatcher();
        }
    }

    private final class MoveBottomAction extends AbstractAction {
        public MoveBottomAction() {
            putValue("SmallIcon", ImagePath.themed("/move_bottom.svg"));
            putValue("ShortDescription", messages.get("Move to bottom"));
        }

        public void actionPerformed(ActionEvent e) {
            fromMoveAction = true;
            ConditionalMatchModelConfig selectedMatch = matchList.getSelectedValue();
            int selectedIndex = conditionalMatchList.indexOf(selectedMatch);
            if (selectedIndex < 0) {
                return;
            }
            // The last stored position is selected. After moveToBottom and the rebuild, that row
            // holds the moved match.
            matchList.setSelectedIndex(getConditionalMatchCount() - 1);

            XmlBeansUtils.moveToBottom(conditionalMatchList, selectedIndex);
            refreshConditionalMatchList();
            fireItemOverview();
            refreshConditionalMatchDispatcher();
        }
    }

    private final class AddAction extends AbstractAction {
        public AddAction() {
            putValue(SHORT_DESCRIPTION, messages.get("Add a Conditional Match"));
            putValue("SmallIcon", ImagePath.themed("/cm_add.svg"));
        }

        /**
         * Builds a menu from the project, the existing names, the stored signatures and the
         * action's path and method. The chosen entry reports back through
         * conditionalMatchAddListener.
         */
        public void actionPerformed(ActionEvent e) {
            AddMatchMenu menu = new AddMatchMenu(
                    currentProject,
                    getConditionalMatchNames(),
                    restMockActionModel.getSignatureList(),
                    restMockAction.getResourcePath(),
                    restMockAction.getMethod().toString()
            );
            menu.setConditionalMatchAddListener(conditionalMatchAddListener);
            // Pops up the menu at coordinates given relative to the add button.
            menu.show(addButton, addButton.getX(), addButton.getY());
        }
    }

    private final class RecordAction extends AbstractAction {

        public RecordAction() {
            putValue("SmallIcon", ImagePath.themed("/radio_button.svg"));
            putValue("ShortDescription", messages.get("Record from traffic"));
        }

        /**
         * After the discovery view is opened, listeners are notified and the dispatcher reloads
         * any matches that were recorded.
         */
        public void actionPerformed(java.awt.event.ActionEvent e) {
            getRecordFromTrafficViewLauncher().showConditionalMatchDiscoveryView(restMockAction);
            modelChanged();
            refreshConditionalMatchDispatcher();
        }
    }

    /**
     * Serves rows from its own filteredMatches list instead of the storage of DefaultListModel.
     * That list is either the stored list itself or an unmodifiable filtered snapshot of it.
     */
    private class ConditionalMatchListModel extends DefaultListModel<ConditionalMatchModelConfig> {

        /**
         * When no filter is active this is the same object as the editor's conditionalMatchList,
         * so size and elements change as that list changes.
         */
        private List<ConditionalMatchModelConfig> filteredMatches;
        private String filterText = "";
        private String filterSignatureName = SignatureOption.ALL.getName();

        /**
         * Receives the full, unfiltered list at construction.
         */
        public ConditionalMatchListModel(List<ConditionalMatchModelConfig> filteredMatches) {
            this.filteredMatches = filteredMatches;
        }

        @Override
        public int getSize() {
            return filteredMatches.size();
        }

        @Override
        public ConditionalMatchModelConfig getElementAt(int index) {
            return filteredMatches.get(index);
        }

        public String getFilterText() {
            return filterText;
        }

        public void setFilterText(String filterText) {
            this.filterText = filterText;
        }

        public String getFilterSignatureName() {
            return filterSignatureName;
        }

        public void setFilterSignatureName(String filterSignatureName) {
            this.filterSignatureName = filterSignatureName;
        }

        /**
         * With a blank search text and the ALL filter, the given list is used as it is, without
         * copying.
         */
        public void setConditionalMatches(List<ConditionalMatchModelConfig> conditionalMatches) {
            if (filterText.isBlank() && filterSignatureName.equals(SignatureOption.ALL.getName())) {
                this.filteredMatches = conditionalMatches;
                return;
            }

            // The two filters combine, so a match must pass both.
            Stream<ConditionalMatchModelConfig> stream = conditionalMatches.stream();
            if (!filterText.isBlank()) {
                // Name matching is a case-insensitive substring test. For example, "user" matches
                // "GET User Profile".
                stream = stream.filter(match -> StringUtils.containsIgnoreCase(match.getName(), filterText));
            }

            if (!filterSignatureName.equals(SignatureOption.ALL.getName())) {
                stream = stream.filter(this::isSignatureNameMatch);
            }

            this.filteredMatches = stream.toList();
        }

        /**
         * NO_SIGNATURE accepts matches whose signature name is null or blank. Any other filter
         * value needs an exact, case-sensitive match.
         */
        private boolean isSignatureNameMatch(ConditionalMatchModelConfig match) {
            if (filterSignatureName.equals(SignatureOption.NO_SIGNATURE.getName())) {
                if (match.getSignatureName() != null && !match.getSignatureName().isBlank()) {
                    return false;
                }
                return true;
            } else {
                // A null signature name never matches a named filter.
                if (match.getSignatureName() != null && match.getSignatureName().equals(filterSignatureName)) {
                    return true;
                }
                return false;
            }
        }

        /**
         * Reports every row as changed, so the JList repaints the whole view after refiltering.
         */
        public void refresh() {
            fireContentsChanged(this, 0, getSize());
        }
    }

    /**
     * Creates matches for the add menu and for file imports. Each new match is appended to the
     * config list through addNewConditionalMatch.
     */
    private class ConditionalMatchAddListenerImpl implements ConditionalMatchAddListener {

        /**
         * Maps the request into a new match and names it with the given name without a uniqueness
         * check. It attaches the first matching signature, if any, then refreshes the view and the
         * dispatcher.
         */
        @Override
        public void onMatchAdded(RestRequest selectedRequest, String requestName) {
            ConditionalMatchModelConfig createdConditionalMatch = restMockActionModel.addNewConditionalMatch();
            conditionalMatchJsonModelMapper.mapFromRestRequest(selectedRequest, createdConditionalMatch);
            createdConditionalMatch.setName(requestName);
            // If no stored signature matches, the match is left without a signature.
            findMatchingSignature(createdConditionalMatch).ifPresent(createdConditionalMatch::setSignatureName);
            refreshConditionalMatchList();
            onMatchImportFinished();
        }

        /**
         * Appends a blank match and opens the editor for it. Cancelling removes it again, so the
         * config is left as it was.
         */
        @Override
        public void onEmptyMatchAdded() {
            ConditionalMatchModelConfig emptyMatch = restMockActionModel.addNewConditionalMatch();
            // Builds the name from "New Match" and the current names.
            emptyMatch.setName(com.eviware.soapui.support.StringUtils.generateUniqueAutoincrementName(NEW_CONDITIONAL_MATCH_NAME, getConditionalMatchNames()));
            ConditionalMatchingEditorDialog editor = new ConditionalMatchingEditorDialog(emptyMatch, restMockAction, responseList);
            editor.setVisible(true);
            // Approving only refreshes the dispatcher. modelChanged runs in both branches.
            if (editor.isApproved()) {
                onMatchImportFinished();
            } else {
                // Removes the last entry, which relies on the match added above still being last
                // in the list.
                restMockActionModel.removeConditionalMatch(getConditionalMatchCount() - 1);
            }
            modelChanged();
        }

        /**
         * Adds the file's response first, if it has one, so the new match can point to it by name.
         * Otherwise the match uses the action's default response. It also links or creates a
         * signature.
         */
        @Override
        public void onMatchFromFileAdded(ConditionalMatchRequestFileModel fileModel) {
            // Magic syntax is injected into the response before it is handed to
            // responseAddListener, which must be set whenever the file contains a response.
            Optional<RestMockResponse> addedResponse = fileModel.getResponseModel()
                    .map(responseModel -> responseAddListener.onResponseFromFileAdded(
                            injectMagicSyntax(fileModel.getRequestModel(), responseModel))
                    );

            // The match is created only after the response step, so the response name is known
            // when it is set below.
            ConditionalMatchModelConfig createdConditionalMatch = restMockActionModel.addNewConditionalMatch();
            conditionalMatchJsonModelMapper.mapFromFile(fileModel, createdConditionalMatch);

            createdConditionalMatch.setName(com.eviware.soapui.support.StringUtils.generateUniqueAutoincrementName(
                    fileModel.getRequestModel().getName(),
                    getConditionalMatchNames()));
            // Falls back to the action's default response when the file has no response model.
            addedResponse.ifPresentOrElse(
                    response -> createdConditionalMatch.setResponseName(response.getName()),
                    () -> createdConditionalMatch.setResponseName(restMockAction.getDefaultResponse())
            );

            // Unlike onMatchAdded, a file import always gets a signature: an existing one that
            // matches, or a new one built from this match.
            ConditionalMatchSignatureModelConfig conditionalMatchSignature = getOrCreateSignature(createdConditionalMatch);
            createdConditionalMatch.setSignatureName(conditionalMatchSignature.getName());

            modelChanged();
        }

        /**
         * Starts a match from a signature's conditions and then works like onEmptyMatchAdded:
         * cancelling the editor removes the new match again.
         */
        @Override
        public void onMatchFromSignatureAdded(ConditionalMatchSignatureModelConfig signature) {
            ConditionalMatchModelConfig newMatch = restMockActionModel.addNewConditionalMatch();
            // The signature is first converted to an editor data model in signature-to-match mode,
            // and the second mapper then writes that model into the new match config.
            ConditionalMatchingEditorDataModel signatureModel =
                    conditionalMatchingSignatureModelMapper.mapFromConditionalMatchSignatureModelConfig(signature,
                            ConditionalMatchingSignatureModelMapper.MappingMode.SIGNATURE_TO_MATCH_MODEL);
            conditionalMatchingModelMapper.mapToConditionalMatchModelConfig(signatureModel, newMatch);
            // Named after the current names are read, which already include the new match under
            // whatever name it has at this point.
            newMatch.setName(com.eviware.soapui.support.StringUtils.generateUniqueAutoincrementName(NEW_CONDITIONAL_MATCH_NAME, getConditionalMatchNames()));
            ConditionalMatchingEditorDialog editor = new ConditionalMatchingEditorDialog(newMatch, restMockAction, responseList);
            editor.setVisible(true);
            if (editor.isApproved()) {
                onMatchImportFinished();
            } else {
                // Relies on the new match still being last when the editor closes.
                restMockActionModel.removeConditionalMatch(getConditionalMatchCount() - 1);
            }
            modelChanged();
        }

        /**
         * Refreshes only the dispatcher. The list view is refreshed by the callers that need it.
         */
        @Override
        public void onMatchImportFinished() {
            refreshConditionalMatchDispatcher();
        }

        /**
         * Returns the first signature, in stored order, that the verifier accepts for the match,
         * or empty if none does.
         */
        private Optional<String> findMatchingSignature(ConditionalMatchModelConfig conditionalMatch) {
            return signatureList.stream()
                    .filter(signature -> signatureVerifier.matches(conditionalMatch, signature))
                    .map(ConditionalMatchSignatureModelConfig::getName)
                    .findFirst();
        }

        /**
         * Each step is off unless its setting is enabled. Dates are injected before strings, and
         * the response model passed in is changed in place and returned.
         */
        private ResponseFileModel injectMagicSyntax(ConditionalMatchFileModel requestModel, ResponseFileModel responseModel) {
            if (ApplicationEnvironment.getSettings().getBoolean(
                    VirtTransactionLogPrefs.CONDITIONAL_MATCH_DATES_PROPERTY_EXPANSION, false)) {
                // Changes the response body and magic date field of responseModel.
                injectMagicDates(requestModel, responseModel);
            }
            if (ApplicationEnvironment.getSettings().getBoolean(
                    VirtTransactionLogPrefs.CONDITIONAL_MATCH_PROPERTY_EXPANSION, false)) {
                injectMagicStrings(requestModel, responseModel);
            }

            return responseModel;
        }

        /**
         * The provider picks a path finder from the request body. If none is given, the response
         * is left unchanged.
         */
        private void injectMagicDates(ConditionalMatchFileModel requestModel, ResponseFileModel responseModel) {
            // The same body is then searched for the path of a date field.
            Optional<MagicDatesPathFinder> pathFinder = magicDatesComponentsProvider.getPathFinder(requestModel.getBody());
            pathFinder.ifPresent(magicDatesPathFinder -> {
                Optional<String> magicDateFieldPath = magicDatesPathFinder.findPath(requestModel.getBody());
                // If no path is found, null is passed on, and the response still goes through
                // setMagicPath and injectMagicValue.
                setMagicPath(requestModel, responseModel, magicDateFieldPath.orElse(null));
            });
        }

        /**
         * Stores the path on the response, possibly null, then reads the value at that path from
         * the request and passes it on.
         */
        private void setMagicPath(ConditionalMatchFileModel requestModel, ResponseFileModel responseModel,
                                  String magicPath) {
            responseModel.setMagicDateField(magicPath);
            // Gets the path finder again from the request body instead of reusing the one from
            // injectMagicDates.
            Optional<String> magicDateFieldValue = magicDatesComponentsProvider.getPathFinder(requestModel.getBody())
                    .flatMap(pathFinder -> pathFinder.findValue(requestModel.getBody(), magicPath));
            injectMagicValue(responseModel, magicDateFieldValue.orElse(null));
        }

        /**
         * The injector is chosen from the response body and its output replaces the body. A
         * missing injector leaves the body unchanged.
         */
        private void injectMagicValue(ResponseFileModel responseModel, String magicValue) {
            Optional<MagicDatesInjector> magicDatesInjector = magicDatesComponentsProvider.getInjector(responseModel.getBody());
            // A missing or unparsable value becomes a null date, which is still passed to the
            // injector.
            LocalDateTime magicDate = magicValue == null ? null : parseMagicDate(magicValue);
            magicDatesInjector.ifPresent(datesInjector ->
                    responseModel.setBody(datesInjector.inject(responseModel.getBody(), magicDate)));
        }

        /**
         * The injector takes the request body and the response body, and its result replaces the
         * response body.
         */
        private void injectMagicStrings(ConditionalMatchFileModel requestModel, ResponseFileModel responseModel) {
            responseModel.setBody(jsonMagicStringInjector.inject(requestModel.getBody(), responseModel.getBody()));
        }

        /**
         * Uses the provider's format and gives null when the text cannot be parsed.
         */
        private LocalDateTime parseMagicDate(String magicDate) {
            return parse(magicDatesFormatProvider.get(), magicDate).orElse(null);
        }

        /**
         * Converts the parsed Date through its Instant to a LocalDateTime in the system default
         * time zone. Parse failures are returned as an empty Optional rather than an exception.
         */
        private Optional<LocalDateTime> parse(SimpleDateFormat dateFormat, String text) {
            try {
                // DateFormat.parse(String) starts at the beginning of the text and need not use
                // all of it, so trailing characters after a valid date are ignored.
                return Optional.of(dateFormat.parse(text).toInstant()
                        .atZone(ZoneId.systemDefault())
                        .toLocalDateTime());
            } catch (ParseException e) {
                return Optional.empty();
            }
        }

        /**
         * Reuses the first stored signature the verifier accepts for the match. Only when none
         * does is a new one created and appended.
         */
        private ConditionalMatchSignatureModelConfig getOrCreateSignature(ConditionalMatchModelConfig conditionalMatch) {
            return restMockActionModel.getSignatureList().stream()
                    .filter(signature -> signatureVerifier.matches(conditionalMatch, signature))
                    .findFirst()
                    .orElseGet(() -> addNewSignature(conditionalMatch));
        }

        /**
         * The new signature is filled from the match and named from "Signature" and the names
         * already stored.
         */
        private ConditionalMatchSignatureModelConfig addNewSignature(ConditionalMatchModelConfig conditionalMatch) {
            ConditionalMatchSignatureModelConfig newSignature = restMockActionModel.addNewSignature();
            conditionalMatchingSignatureModelMapper.mapToConditionalMatchSignatureModelConfig(conditionalMatch, newSignature);
            newSignature.setName(com.eviware.soapui.support.StringUtils.generateUniqueAutoincrementName("Signature", getSignatureNames()));
            return newSignature;
        }

        /**
         * Hides the editor's array-returning method of the same name. Calls from inside this
         * class, such as in addNewSignature, use this list version.
         */
        private List<String> getSignatureNames() {
            return restMockActionModel.getSignatureList().stream().map(ConditionalMatchSignatureModelConfig::getName).toList();
        }
    }
}
