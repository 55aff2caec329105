/*
 * Holds the state behind the transactions tab of REST discovery and keeps the list current. The
 * constructor fills the method box and hooks it and the URL field, so each edit marks the filters
 * manual and calls refresh. It then lets the subclass build its parts and listens to the
 * controller, so each discovered request, and the end of recording, triggers another refresh.
 * refresh runs the recorded requests through the filtrator with the current filters and hands the
 * result to the transactions list, which keeps each request's selection.
 */
package com.eviware.soapui.impl.rest.panels.discovery.base;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.ModelBuilder;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryController;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryProxyController;
import com.eviware.soapui.impl.rest.panels.discovery.DiscoveryInspectorFactory;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.monitor.DiscoveredRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * What the Transactions tab of REST discovery works on: the requests the controller recorded,
 * the URL and method filters the user sets, the transactions list with their selection, and the
 * action that turns the selected requests into model items (saveDiscoveredRequests).
 * Subclasses create the filtrator and the transactions list in build().
 */
public abstract class DiscoveryFilterItemBase {
    protected static final String ALL_METHODS = "All methods";

    protected final RestDiscoveryProxyController discovery;
    protected final WsdlProjectPro project;
    protected final Runnable onClose;
    protected final DiscoveryInspectorFactory inspectorFactory;

    protected DiscoveryFilterBase filtrator;
    protected DiscoveryRequestResponseFilterBase discoveryFilterView;
    protected DiscoveryTransactionView transactionInspector;

    /**
     * defaultSelected and remainSelected go to the transactions list on each refresh. New requests
     * start selected, and a request that drops out of the filter and returns starts over instead
     * of keeping its old selection.
     */
    protected boolean generated = false;
    protected boolean defaultSelected = true;
    protected boolean remainSelected = false;

    private final JTextField urlFilterField = new JTextField(30);
    private final JComboBox<Object> requestMethodComboBox = new JComboBox<>();
    private boolean filterByDefinition = false;
    private boolean manuallyFiltered = false;
    private final DiscoveredRequestListener refreshListener;

    protected DiscoveryFilterItemBase(RestDiscoveryController discovery, WsdlProjectPro project, Runnable onClose,
                                      DiscoveryInspectorFactory inspectorFactory) {
        this.discovery = discovery;
        this.project = project;
        this.onClose = onClose;
        this.inspectorFactory = inspectorFactory;

        // The box is filled before its listener is added. Adding the first item to an empty
        // JComboBox selects it and fires an action event, which would otherwise call refresh
        // before build() has created discoveryFilterView.
        requestMethodComboBox.addItem(ALL_METHODS);
        for (RestRequestInterface.HttpMethod method : RestRequestInterface.HttpMethod.values()) {
            requestMethodComboBox.addItem(method);
        }
        requestMethodComboBox.addActionListener(e -> {
            // Any change counts as manual filtering, including one made in code, such as picking
            // an item with setSelectedItem.
            manuallyFiltered = true;
            refresh();
        });
        urlFilterField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                filterChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                filterChanged();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                filterChanged();
            }
        });

        // build() runs inside this constructor, before the subclass's field initializers and
        // constructor body. It must set discoveryFilterView and filtrator, which the next line and
        // refresh use.
        build();
        // Routes the list's validity check through isRequestValid, so a subclass override decides
        // which requests can be selected.
        discoveryFilterView.setRequestValidator(this::isRequestValid);

        refreshListener = new DiscoveredRequestListener() {
            @Override
            public void requestDiscovered(DiscoveredRequest request, ModelBuilder builder) {
                // refresh updates Swing components, so it is queued onto the event dispatch thread
                // instead of running on the thread that delivers the event.
                SwingUtilities.invokeLater(DiscoveryFilterItemBase.this::refresh);
            }

            @Override
            public void recordingDone(ModelBuilder builder) {
                SwingUtilities.invokeLater(DiscoveryFilterItemBase.this::refresh);
            }
        };
        // The listener stays registered until release(), which removes this same instance.
        discovery.addDiscoveredRequestListener(refreshListener);
    }

    /**
     * Creates filtrator and discoveryFilterView.
     */
    protected abstract void build();

    /**
     * Turns the requests chosen in the transactions list into model items.
     */
    public abstract void saveDiscoveredRequests();

    private void filterChanged() {
        manuallyFiltered = true;
        refresh();
    }

    /**
     * Shows the recorded requests that pass the current filters.
     */
    public void refresh() {
        discoveryFilterView.setRequests(getMatchingRequests(), defaultSelected, remainSelected);
        // transactionInspector is null until setTransactionInspector is called, so the repaint is
        // skipped before then.
        if (transactionInspector != null) {
            transactionInspector.repaint();
        }
    }

    protected List<DiscoveredRequest> getRecordedRequests() {
        // The controller is cast to RestDiscoveryController, and the requests are read from its
        // model builder on every call.
        return ((RestDiscoveryController) discovery).getModelBuilder().getDiscoveredRequests();
    }

    /**
     * The recorded requests that pass the filters, whether selected or not.
     */
    public List<DiscoveredRequest> getMatchingRequests() {
        return filtrator.getFilteredResults(getRecordedRequests(), getSupportedFilters());
    }

    /**
     * The recorded requests that pass the filters and are selected in the transactions list.
     */
    public List<DiscoveredRequest> getFilteredRequests() {
        List<DiscoveredRequest> result = new ArrayList<>();
        Map<DiscoveredRequest, DiscoveryRequestResponseFilterBase.Selection> selection = discoveryFilterView.getSelectableMap();
        for (DiscoveredRequest request : getMatchingRequests()) {
            DiscoveryRequestResponseFilterBase.Selection state = selection.get(request);
            // A request the list has not shown yet, such as one recorded since the last refresh,
            // has no Selection. It counts as selected only if defaultSelected is set and
            // isRequestValid accepts it, which is also how the list would start it.
            boolean selected = state != null ? state.isSelected() : defaultSelected && isRequestValid(request);
            if (selected) {
                result.add(request);
            }
        }
        return result;
    }

    /**
     * The filters the filtrator applies, by name.
     */
    protected Map getSupportedFilters() {
        Map<String, Object> filters = new HashMap<>();
        filters.put(DiscoveryFilterBase.URL_FILTER, urlFilterField.getText());
        Object method = requestMethodComboBox.getSelectedItem();
        // The "All methods" entry is a String, not an HttpMethod, so it becomes a null method
        // filter, which lets every method through.
        filters.put(DiscoveryFilterBase.METHOD_FILTER, method instanceof RestRequestInterface.HttpMethod ? method : null);
        return filters;
    }

    /**
     * Whether a request may be selected for generation; all may by default.
     */
    protected boolean isRequestValid(DiscoveredRequest request) {
        return true;
    }

    public boolean isManuallyFiltered() {
        return manuallyFiltered;
    }

    public boolean getFilterByDefinition() {
        return filterByDefinition;
    }

    public void setFilterByDefinition(boolean filterByDefinition) {
        this.filterByDefinition = filterByDefinition;
    }

    public boolean isServiceGenerated() {
        return generated;
    }

    public void setTransactionInspector(DiscoveryTransactionView transactionInspector) {
        this.transactionInspector = transactionInspector;
    }

    public DiscoveryTransactionView getTransactionInspector() {
        return transactionInspector;
    }

    public DiscoveryRequestResponseFilterBase getDiscoveryFilterView() {
        return discoveryFilterView;
    }

    public JComboBox<Object> getRequestMethodComboBox() {
        return requestMethodComboBox;
    }

    public JTextField getUrlFilterField() {
        return urlFilterField;
    }

    public String getDefaultUrlContent() {
        return "";
    }

    public boolean isUrlFieldEditable() {
        return true;
    }

    public String getSaveDiscoveredRequestButtonText() {
        return "Generate...";
    }

    /**
     * Stops following the recording.
     */
    public void release() {
        ((RestDiscoveryController) discovery).removeDiscoveredRequestListener(refreshListener);
    }
}
