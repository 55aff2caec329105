/*
 * Swing panel for browsing SwaggerHub APIs: the user picks own or public APIs, types search text,
 * chooses spec and type filters, sorts and pages a table, and selects entries. Every reload goes
 * through loadPage and startPageRequest, which shows the spinner card, cancels the previous
 * RequestWorker and starts a new one. The worker's fetchPage builds the request parameters from
 * filterParams, the search text, the page size, the page, the sort state and the source radio, and
 * its done() updates totalItems and posts the rows to the table. The shared state is apiKey and
 * serviceManager, rebuilt by initServiceManager at construction and after an approved login, plus
 * filterParams, written by the filter callbacks. The constructor must run initServiceManager
 * before buildLayout, because the default radio depends on the key, and buildLayout before
 * setSearchField, because the search field is created there.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.component;

import com.eviware.soapui.actions.SoapUIPreferencesAction;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.combobox.SBMultiSelectComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBMultiSelectComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.LabelFontWeight;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.LabelStyle;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.radiobuttons.RadioButtonSize;
import com.welvitro.ready.ui.components.designkit.radiobuttons.SBRadioButton;
import com.welvitro.ready.ui.components.designkit.spinner.SBSpinnerIcon;
import com.welvitro.ready.ui.components.designkit.spinner.SpinnerSize;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.project.TabbedComponentListener;
import com.welvitro.ready.ui.project.TabbedComponentMessage;
import com.welvitro.ready.ui.project.TabbedComponentType;
import com.welvitro.ready.ui.style.SwaggerHubSearchFilterComponentStyle;
import com.welvitro.readyapi.integrations.importers.swaggerhub.auth.SwaggerHubCredentials;
import com.welvitro.readyapi.integrations.importers.swaggerhub.auth.SwaggerHubCredentialsStorage;
import com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.SwaggerHubApisTable;
import com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.SwaggerHubSortingListener;
import com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.SwaggerHubTable;
import com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.SwaggerHubTableModel;
import com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.animation.LoadingListener;
import com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.filter.FilterListener;
import com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.filter.SwaggerApiFilter;
import com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.pagination.SwaggerHubPaginationListener;
import com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.pagination.SwaggerHubTablePagination;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerApiDescriptionEntry;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerHostType;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerHubServiceManager;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerHubServiceUtils;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.exception.SwaggerHubBadApiKeyException;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.exception.SwaggerHubBadConnectionException;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.exception.SwaggerHubUnexpectedResponseException;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param.Filter;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param.Limit;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param.Order;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param.Page;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param.Query;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param.Sort;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param.Spec;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param.SwaggerHubParam;
import com.welvitro.readyapi.integrations.importers.swaggerhub.manage.ConnectionDialog;
import com.welvitro.readyapi.integrations.vcs.git.ui.AccountConnectionErrorDialog;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.border.ReadyApiBorderFactory;
import com.welvitro.soapui.ui.components.textfield.hinttextfield.HintTextField;
import com.welvitro.soapui.ui.components.textfield.hinttextfield.HintTextFieldStyle;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JLayer;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

/**
 * Serves as its own sorting, loading and pagination listener: createTablePanel registers it with
 * the table and the pagination control, and SwaggerApiFilter receives it as the loading target.
 */
public class SwaggerHubSearchFilterComponent extends SBPanel implements Releasable, SwaggerHubSortingListener, LoadingListener, SwaggerHubPaginationListener {

    private static final String MY_API_COMMAND = "MyAPI";
    private static final String PUBLIC_API_COMMAND = "PublicAPI";

    /**
     * Cards of the outer cardPanel: the content card holds filters and table, the login card holds
     * only the login button; radioItemListener and showConnectionDialog switch between them.
     */
    private static final String CONTENT_CARD = "content-card";
    private static final String LOGIN_CARD = "login-card";
    private static final String SEARCH_HINT = "Search for API";
    /**
     * Null when no active credentials exist; a null or blank key counts as absent, which makes
     * Public APIs the default and sends My APIs to the login card.
     */
    private String apiKey;
    private SwaggerHubServiceManager serviceManager;
    /**
     * Cards of the inner loadingCardPanel, switched by showLoadingAnimation and
     * hideLoadingAnimation.
     */
    private static final String TABLE_CARD = "table-card";
    private static final String LOADING_CARD = "loading-card";
    private static final String SWAGGERHUB_NAME = "SwaggerHub";

    /**
     * Fetches one page off the event thread; results are passed through the shared entries list,
     * filled in doInBackground and read in done(), rather than through get().
     */
    private class RequestWorker extends SwingWorker<Void, Integer> {
        private final List<SwaggerApiDescriptionEntry> entries;
        private final int page;
        private final boolean refreshTable;

        /**
         * When refreshTable is false, done() only updates the total and hides the spinner;
         * startPageRequest always passes true.
         */
        RequestWorker(List<SwaggerApiDescriptionEntry> entries, int page, boolean refreshTable) {
            this.entries = entries;
            this.page = page;
            this.refreshTable = refreshTable;
        }

        /**
         * Runs on the event thread; a cancelled worker returns early so a superseded request
         * cannot touch the spinner, the total or the table of the newer one. On a failed fetch the
         * list stays empty, so totalItems becomes 0 and the table is cleared.
         */
        @Override
        protected void done() {
            super.done();

            if (isCancelled()) return;

            updateTotalItems(entries);
            hideLoadingAnimation();

            if (refreshTable) {
                updateTableModelData(page, entries);
            }
        }

        @Override
        protected Void doInBackground() {
            try {
                entries.addAll(fetchPage(page));
            } catch (SwaggerHubBadConnectionException e) {
                Logging.logError(e);
                if (!isCancelled()) {
                    UISupport.showErrorMessage(e.getUserFriendlyMessage());
                }
            } catch (SwaggerHubBadApiKeyException e) {
                Logging.logError(e);
                if (!isCancelled()) {
                    showConnectionError(e.getUserFriendlyMessage());
                }
            } catch (SwaggerHubUnexpectedResponseException e) {
                Logging.logError(e);
                if (!isCancelled()) {
                    UISupport.showErrorMessage(e.getUserFriendlyMessage());
                }
            }

            return null;
        }
    }

    private static final Dimension PREFERRED_TABLE_SIZE = new Dimension(3000, 5000);
    private SwaggerHubTable table;

    private SwaggerHubTablePagination pagination;
    private SwaggerHubTableModel tableModel;
    private SBRadioButton myApiRadio;
    private SBRadioButton publicApiRadio;

    /**
     * Makes the radios mutually exclusive, so radioItemListener gets a SELECTED event only for the
     * newly chosen one.
     */
    private final ButtonGroup radioGroup = new ButtonGroup();
    /**
     * Created during field initialisation, before table exists, so its constructor starts from
     * INITIAL_COUNT.
     */
    private final CurrentSelectedCountListener selectedCountListener = new CurrentSelectedCountListener();
    private JLabel spinnerLabel;
    /**
     * Total across all pages, taken from the server's count or from the size of an in-project
     * list; pagination uses it to size its page list.
     */
    private int totalItems;
    private JPanel cardPanel;
    private CardLayout cardLayout;
    /**
     * Both combos stay null until createFilterPanel runs, hence the null checks in setEnabled and
     * the getters.
     */
    private SBComboBox<Spec> specComboBox;
    private SBMultiSelectComboBox typeComboBox;
    /**
     * Last parameters supplied by the filter callbacks; fetchPage copies them into every request.
     * Starts as an empty list in the constructor.
     */
    private List<SwaggerHubParam> filterParams;
    private SBButton loginButton;
    private CardLayout loadingCardLayout;
    private JPanel loadingCardPanel;
    /**
     * The only worker whose result may be applied; startPageRequest cancels it before replacing
     * it.
     */
    private RequestWorker currentWorker;
    private final SwaggerApiFilter apiFilter;
    private TabbedComponentListener componentListener;

    private final ItemListener radioItemListener = new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
            // Only SELECTED events act. Without a key, choosing My APIs shows the login card and
            // skips the request, while choosing Public APIs shows the content card and reloads.
            // With a key, every selection reloads page 0.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                table.resetSelection();
                boolean requestTable = true;
                if (!hasApiKey()) {
                    String cardName = CONTENT_CARD;
                    if (myApiRadio.isSelected()) {
                        cardName = LOGIN_CARD;
                        requestTable = false;
                    }
                    cardLayout.show(cardPanel, cardName);
                }

                if (requestTable) {
                    requestTableModelUpdate();
                }
            }
        }
    };

    private final Action loginAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            showConnectionDialog();
        }
    };

    private SBTextField searchField;
    /**
     * The query itself is read from searchField in fetchPage, so the text argument is not used; a
     * change only clears the selection and reloads page 0.
     */
    private final SearchListener searchListener = new SearchListener() {
        @Override
        public void onSearch(String text) {
            table.resetSelection();
            requestTableModelUpdate();
        }
    };

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        myApiRadio.setEnabled(enabled);
        publicApiRadio.setEnabled(enabled);
        searchField.setEnabled(enabled);
        table.setEnabled(enabled);
        if (specComboBox != null) {
            specComboBox.setEnabled(enabled);
        }
        if (typeComboBox != null) {
            typeComboBox.setEnabled(enabled);
        }
    }

    private final FilterListener filterListener = new FilterListener() {
        // Callbacks from SwaggerApiFilter. onFilteredSearch stores the params and reloads
        // asynchronously; onInProjectSearch stores them and fetches page 0 synchronously on the
        // calling thread, returning the list to the filter; updateTableData shows a given list as
        // page 0 with a total equal to its size, so 7 entries give a pagination total of 7.
        @Override
        public void onFilteredSearch(List<SwaggerHubParam> params) {
            table.resetSelection();
            filterParams = params;
            requestTableModelUpdate();
        }

        @Override
        public List<SwaggerApiDescriptionEntry> onInProjectSearch(List<SwaggerHubParam> params) {
            table.resetSelection();
            filterParams = params;
            return requestAPIs();
        }

        @Override
        public void updateTableData(List<SwaggerApiDescriptionEntry> entries) {
            table.resetSelection();
            totalItems = entries.size();
            updateTableModelData(0, entries);
        }
    };
    /**
     * A click on the panel itself moves focus to the panel, taking it out of the search field.
     */
    private final MouseListener mouseListener = new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
            super.mouseClicked(e);
            requestFocusInWindow();
        }
    };

    private void buildLayout() {
        // Single column with 16px side gaps: the source radios on top, the card panel below.
        // CardLayout shows the first card added, so the content card is visible at start.
        setLayout(new MigLayout("wrap 1", "16[grow, fill]16", "0[grow, fill]0"));

        cardLayout = new CardLayout();
        cardPanel = new SBPanel(cardLayout);
        cardPanel.add(createApisPanel(), CONTENT_CARD);
        cardPanel.add(createLoginPanel(), LOGIN_CARD);

        add(createSourcePanel(), "North");
        add(cardPanel, "South");
    }

    public SwaggerHubSearchFilterComponent(@Nullable WsdlProject project) {
        // The project may be null. The order of the steps below is required; see the file's
        // opening comment.
        initServiceManager();

        filterParams = new ArrayList<>();
        addMouseListener(mouseListener);

        apiFilter = new SwaggerApiFilter(project, filterListener, this);
        buildLayout();
        apiFilter.setSearchField(searchField);
    }

    public void setComponentListener(TabbedComponentListener listener) {
        this.componentListener = listener;
    }

    public void setTableSingleSelectionMode(boolean value) {
        table.setSingleSelectionMode(value);
    }

    /**
     * Builds a fresh service manager from the active stored credentials with API as the default
     * host type. Without credentials, apiKey becomes null and the manager has no key; otherwise
     * the key and the normalised SwaggerHub URL go into the builder.
     */
    private void initServiceManager() {
        SwaggerHubServiceManager.Builder builder = new SwaggerHubServiceManager.Builder();
        SwaggerHubCredentials credentials = SwaggerHubCredentialsStorage.instance().getActiveCredentials();
        builder.defaultHostType(SwaggerHostType.API);

        if (credentials == null) {
            apiKey = null;
            serviceManager = builder.build();
            return;
        }

        apiKey = credentials.getAPIKey();
        builder.apiKey(apiKey);
        String url = credentials.getUrlHolder().getSwaggerHubUrlValue();
        SwaggerHubServiceUtils.normalizeBuilderParameters(url, builder);
        serviceManager = builder.build();
    }

    public String getApiKey() {
        return apiKey;
    }

    private boolean hasApiKey() {
        return StringUtils.isNotBlank(apiKey);
    }

    public List<SwaggerApiDescriptionEntry> getSelectedEntries() {
        return table.getSelectedApis();
    }

    private JPanel createFilterPanel() {
        // Builds the search field and both combos. searchField is created here, so it exists only
        // after buildLayout.
        JPanel panel = new SBPanel(new MigLayout("", "16[fill,grow]0[]0[]16", "16[]12"));
        searchField = HintTextField.createSearchTextField(SEARCH_HINT, this::onSearchTextChanged,
                HintTextFieldStyle.SEARCH_IMAGE, true);
        panel.add(searchField, "growx, h 40!");

        specComboBox = SBComboBoxFactory.<Spec>medium()
                .accessibleName("Specifications")
                .items(Spec.values())
                .selectedIndex(Spec.ALL.ordinal())
                .build();
        // Fixes the width at 140 and keeps the combo's own preferred height; the type combo gets
        // 120 the same way.
        specComboBox.setPreferredSize(new Dimension(140, specComboBox.getPreferredSize().height));
        // Any spec change re-runs filtering through applyFilters.
        specComboBox.addActionListener(e -> applyFilters());

        panel.add(specComboBox);

        typeComboBox = SBMultiSelectComboBoxFactory.medium()
                .model(List.of("In project", "Update available"), s -> s, s -> false)
                .accessibleName("Type")
                .build();
        typeComboBox.setPreferredSize(new Dimension(120, typeComboBox.getPreferredSize().height));
        typeComboBox.addItemListener(e -> {
            // Item events whose ID is -1 are ignored, so they do not re-run filtering.
            if (e.getID() != -1) {
                applyFilters();
            }
        });
        panel.add(typeComboBox);

        return panel;
    }

    private void onSearchTextChanged(String text) {
        if (searchListener != null) {
            searchListener.onSearch(text);
        }
    }

    private void applyFilters() {
        // Sends the spec parameter, or an empty list when ALL is chosen, and the checked type
        // labels to apiFilter, which decides how to search and calls back through filterListener.
        List<SwaggerHubParam> filtersList = new ArrayList<>();
        if (getSelectedSpecParam() != null) {
            filtersList.add(getSelectedSpecParam());
        }

        apiFilter.handleFiltering(filtersList, getSelectedTypes());
        table.resetSelection();
    }

    /**
     * Spec values are themselves parameters; Spec.ALL maps to null so no spec filter is sent.
     */
    private SwaggerHubParam getSelectedSpecParam() {
        if (specComboBox == null || specComboBox.getSelectedItem() == null) {
            return null;
        }
        Spec spec = (Spec) specComboBox.getSelectedItem();
        if (spec != Spec.ALL) {
            return spec;
        }
        return null;
    }

    private List<String> getSelectedTypes() {
        // Returns an empty list rather than null when the combo is not built.
        if (typeComboBox == null) {
            return new ArrayList<>();
        }
        return typeComboBox.getSelectedItems();
    }

    private JPanel createSourcePanel() {
        myApiRadio = ButtonFactory.createRadioButton(SwaggerHubSearchFilterComponentMessages.MY_API_RADIO_LABEL, RadioButtonSize.M);
        myApiRadio.setActionCommand(MY_API_COMMAND);
        publicApiRadio = ButtonFactory.createRadioButton(SwaggerHubSearchFilterComponentMessages.PUBLIC_API_RADIO_LABEL, RadioButtonSize.M);
        publicApiRadio.setActionCommand(PUBLIC_API_COMMAND);

        // Public APIs is the default when no key exists. The selection is set before the listeners
        // are attached, so building the panel fires no request.
        boolean publicApiSelected = !hasApiKey();
        SBRadioButton selectedRadioButton = publicApiSelected ? publicApiRadio : myApiRadio;
        selectedRadioButton.setSelected(true);
        myApiRadio.addItemListener(radioItemListener);
        publicApiRadio.addItemListener(radioItemListener);
        radioGroup.add(myApiRadio);
        radioGroup.add(publicApiRadio);

        JPanel panel = new SBPanel(new BorderLayout());
        JPanel subPanel = new SBPanel();
        subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.Y_AXIS));

        // 16px spacer placed before the radios.
        Component r = Box.createRigidArea(new Dimension(16, 0));
        subPanel.add(r);
        subPanel.add(myApiRadio);
        subPanel.add(r);
        subPanel.add(publicApiRadio);

        panel.add(subPanel, BorderLayout.WEST);
        panel.setBorder(SwaggerHubSearchFilterComponentStyle.RADIO_BUTTON_PANEL_BOTTOM_BORDER);

        return panel;
    }

    private JPanel createTablePanel() {
        // Registers this class as the table's sorting listener and the pagination listener, starts
        // pagination at page 0, and stacks the table and the spinner in one card panel.
        tableModel = new SwaggerHubTableModel(null);
        tableModel.addColumns();

        table = new SwaggerHubTable(tableModel);
        table.addSortingListener(this);

        pagination = new SwaggerHubTablePagination();
        pagination.setPaginationListener(this);
        pagination.setCurrentPageIndex(0);

        table.setSelectedCountListener(selectedCountListener);
        // Callback given to the table wrapper that returns focus to the search field.
        SwaggerHubApisTable apisTable = new SwaggerHubApisTable(table, pagination, () -> searchField.requestFocus());
        apisTable.setPreferredSize(PREFERRED_TABLE_SIZE);
        loadingCardLayout = new CardLayout();
        loadingCardPanel = new SBPanel(loadingCardLayout);
        loadingCardPanel.add(apisTable, TABLE_CARD);
        loadingCardPanel.add(createLoadingPanel(), LOADING_CARD);

        return loadingCardPanel;
    }

    private JPanel createApisPanel() {
        JPanel filterPanel = createFilterPanel();
        JPanel tablePanel = createTablePanel();

        // Filter row at its natural height above a table row that grows, inside a rounded 16px
        // border.
        SBPanel multipartPanel = new SBPanel(new MigLayout("wrap", "0[fill, grow]0", "0[]6[fill, grow]0"));
        multipartPanel.setBorder(ReadyApiBorderFactory.createRoundedBorder(new Insets(0, 0, 0, 0), UIManager.getColor("Panel.borderColor"), 1, 16));
        multipartPanel.add(filterPanel);
        multipartPanel.add(tablePanel);
        JLayer roundedMultipartPanel = UISupport.wrapWithRoundedBorder(multipartPanel, 16);

        SBPanel wrapPanel = new SBPanel(new BorderLayout());
        wrapPanel.add(roundedMultipartPanel, BorderLayout.CENTER);

        return wrapPanel;
    }

    private JPanel createLoginPanel() {
        JPanel panel = new SBPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        loginButton = SBButtonBuilder.createSecondaryButton().setAction(loginAction)
                .setText(SwaggerHubSearchFilterComponentMessages.LOGIN_TO_SH_BUTTON_TITLE).build();
        panel.add(loginButton);

        return panel;
    }


    private JPanel createLoadingPanel() {
        spinnerLabel = new JLabel(new SBSpinnerIcon(SpinnerSize.EXTRA_LARGE));
        spinnerLabel.getAccessibleContext().setAccessibleName("Processing");
        JPanel panel = new SBPanel(new BorderLayout());
        panel.add(spinnerLabel, BorderLayout.CENTER);
        return panel;
    }

    public int getTotalItemsSize() {
        return totalItems;
    }

    /**
     * The value is read by updateTableModelData when its posted task runs, not when it is queued.
     */
    public void setTotalItemsSize(int totalItems) {
        this.totalItems = totalItems;
    }

    public void setDefaultPageSize(int size) {
        pagination.setDefaultPageSize(size);
    }

    /**
     * All reload paths (search, filters, radios, sort, paging, login) end here.
     */
    private void loadPage(int number) {
        startPageRequest(number);
    }

    public void stopSearch() {
        cancelRequest();
    }

    /**
     * Posted with invokeLater so the model changes on the event thread even when called from
     * elsewhere. The total is set before the page index so pagination knows the page count when
     * the index is applied.
     */
    public void updateTableModelData(final int pageIndex, final List<SwaggerApiDescriptionEntry> entries) {
        SwingUtilities.invokeLater(() -> {
            tableModel.setTableData(entries);
            pagination.setTotalItems(getTotalItemsSize());
            pagination.setCurrentPageIndex(pageIndex);
            table.updateSelectionInfo();
            table.repaint();
        });
    }

    /**
     * Always restarts at page 0, so new search text or filters never leave the table on a page
     * that may no longer exist.
     */
    public void requestTableModelUpdate() {
        loadPage(0);
    }

    private void startPageRequest(int page) {
        // A new list per request keeps each worker's results separate. cancel(true) interrupts a
        // running fetch, and the cancelled worker's done() then returns early.
        List<SwaggerApiDescriptionEntry> entryList = new ArrayList<>();
        showLoadingAnimation();
        cancelRequest();
        currentWorker = new RequestWorker(entryList, page, true);
        try {
            currentWorker.execute();
        } catch (Exception e) {
            Logging.logError(e);
        }
    }

    private void cancelRequest() {
        if (currentWorker != null) {
            currentWorker.cancel(true);
        }
    }

    /**
     * Returning true accepts the page change; the new page arrives asynchronously.
     */
    @Override
    public boolean onPageChange(int pageNumber) {
        loadPage(pageNumber);
        return true;
    }

    @Override
    public void release() {
        if (pagination != null) {
            pagination.setPaginationListener(null);
            pagination.release();
        }
        if (myApiRadio != null) {
            myApiRadio.removeItemListener(radioItemListener);
        }
        if (publicApiRadio != null) {
            publicApiRadio.removeItemListener(radioItemListener);
        }
        if (table != null) {
            table.removeSelectedCountListener();
        }
        removeMouseListener(mouseListener);
    }

    private void showConnectionDialog() {
        // On approval, the service manager is rebuilt from the new active credentials, the content
        // card is shown and page 0 is reloaded; a cancelled dialog changes nothing.
        ConnectionDialog connectionDialog = new ConnectionDialog();
        UISupport.showDialog(connectionDialog);

        if (connectionDialog.isApproved()) {
            initServiceManager();
            cardLayout.show(cardPanel, CONTENT_CARD);
            requestTableModelUpdate();
        }
    }

    @Override
    public void onSort() {
        loadPage(pagination.getCurrentPageIndex());
    }

    @Override
    public void showLoadingAnimation() {
        loadingCardLayout.show(loadingCardPanel, LOADING_CARD);
        spinnerLabel.requestFocus();
    }

    @Override
    public void hideLoadingAnimation() {
        searchField.requestFocus();
        loadingCardLayout.show(loadingCardPanel, TABLE_CARD);
    }

    /**
     * Label that is also the table's selection-count listener; its text is the upper-cased format,
     * so a count of 3 shows "3 SELECTED".
     */
    private class CurrentSelectedCountListener extends SBLabel implements SelectedCountListener {

        private static final String SELECTED_FORMAT = "{0} selected";

        private static final int INITIAL_COUNT = 0;

        public CurrentSelectedCountListener() {
            super(SELECTED_FORMAT, LabelStyle.SIMPLE, LabelSize.SMALL,
                    LabelFontWeight.PLAIN, null, SELECTED_FORMAT, SELECTED_FORMAT, true, null, true);
            int count = table == null ? INITIAL_COUNT : table.getSelectedApis().size();
            updateCountText(count);
        }

        @Override
        public void selectedCountChanged(int count) {
            updateCountText(count);
            componentListener.onComponentChanged(new TabbedComponentMessage(count > 0, TabbedComponentType.SWAGGERHUB));
        }

        private void updateCountText(int count) {
            setText(MessageFormat.format(SELECTED_FORMAT.toUpperCase(Locale.ROOT), count));
        }
    }

    /**
     * Synchronous fetch of page 0 with the current parameters; on any of the three service errors
     * the error is logged and an empty list is returned without a dialog.
     */
    public List<SwaggerApiDescriptionEntry> requestAPIs() {
        try {
            return fetchPage(0);
        } catch (SwaggerHubBadApiKeyException | SwaggerHubBadConnectionException | SwaggerHubUnexpectedResponseException e) {
            Logging.logError(e);
            return new ArrayList<>();
        }
    }

    private List<SwaggerApiDescriptionEntry> fetchPage(int page) throws SwaggerHubBadApiKeyException, SwaggerHubBadConnectionException, SwaggerHubUnexpectedResponseException {
        // The params are copied so filterParams itself is unchanged. Sorting maps to the request
        // as follows: UNSORTED gives UPDATED ASC, ASC gives NAME ASC, DESC gives NAME DESC. For
        // example, search "pet" on page 2 with page size 10, sorted descending, adds Query(pet),
        // Limit(10), Page(2), NAME, DESC after the filters.
        List<SwaggerHubParam> params = new ArrayList<>(filterParams);
        String query = searchField.getText();
        if (StringUtils.isNotBlank(query)) {
            params.add(new Query(query));
        }
        params.add(new Limit(pagination.getPageSize()));
        params.add(new Page(page));

        SwaggerHubTable.SortState sortState = table.getCurrentSortState();
        if (sortState == SwaggerHubTable.SortState.UNSORTED) {
            params.add(Sort.UPDATED);
            params.add(Order.ASC);
        } else if (sortState == SwaggerHubTable.SortState.ASC) {
            params.add(Sort.NAME);
            params.add(Order.ASC);
        } else if (sortState == SwaggerHubTable.SortState.DESC) {
            params.add(Sort.NAME);
            params.add(Order.DESC);
        }
        // My APIs limits results to the user's own APIs through Filter.USER.
        if (myApiRadio.isSelected()) {
            params.add(Filter.USER);
        }
        return serviceManager.getApiService().getApis(params.toArray(new SwaggerHubParam[0]));
    }

    private void showConnectionError(String message) {
        // A yes answer opens the preferences on the SwaggerHub tab.
        AccountConnectionErrorDialog errorDialog = new AccountConnectionErrorDialog(message);
        errorDialog.setAccountType(SWAGGERHUB_NAME);
        UISupport.showDialog(errorDialog);

        if (errorDialog.isYesAnswer()) {
            SoapUIPreferencesAction.getInstance().show(SwaggerHubSearchFilterComponentMessages.ADD_API_TAB_NAME);
        }
    }

    private void updateTotalItems(List<SwaggerApiDescriptionEntry> entries) {
        // A null list is ignored. The total is the server-wide count carried by the first entry,
        // not the page size: a page of 10 entries reporting 57 sets totalItems to 57, and an empty
        // page sets 0.
        if (entries == null) return;
        if (entries.size() > 0) {
            setTotalItemsSize(entries.get(0).getTotalCount());
        } else {
            setTotalItemsSize(0);
        }
    }
}
