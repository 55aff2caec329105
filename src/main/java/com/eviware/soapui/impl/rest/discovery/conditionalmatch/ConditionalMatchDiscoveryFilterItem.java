/*
 * Filter panel for discovery bound to one REST mock action. It accepts recorded requests whose
 * method matches the action and whose Content-Type is JSON or absent, and turns the selected ones
 * into conditional match settings on that action. The URL field and the method box are locked.
 * `saveDiscoveredRequests` gathers the selected requests and generates the matches on a
 * `SwingWorker` thread behind a progress dialog. Then, on the event thread, it refreshes the
 * dispatcher, closes the dialog, shows statistics and runs `onClose`.
 */
package com.eviware.soapui.impl.rest.discovery.conditionalmatch;

import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryController;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.panels.discovery.DiscoveryFilterItemAPI;
import com.eviware.soapui.impl.rest.panels.discovery.DiscoveryInspectorFactory;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperationDispatcher;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchMockOperationDispatcher;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.statistics.ConditionalMatchStatistics;
import com.eviware.soapui.model.conditionalMatching.services.ConditionalMatchCreator;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.SwingWorker;

public class ConditionalMatchDiscoveryFilterItem extends DiscoveryFilterItemAPI {
    private static final String SAVE_BUTTON_TEXT = "Generate matches...";
    /**
     * Matched by substring, so a value such as "application/json; charset=utf-8" also counts as
     * JSON.
     */
    private static final List<String> JSON_CONTENT_TYPES = List.of("application/json");
    private final RestMockAction mockAction;
    private final ConditionalMatchCreator conditionalMatchCreator;

    public ConditionalMatchDiscoveryFilterItem(RestDiscoveryController restDiscoveryController,
                                               WsdlProjectPro project,
                                               DiscoveryInspectorFactory inspectorFactory,
                                               RestMockAction mockAction,
                                               Runnable onClose) {
        super(restDiscoveryController, project, inspectorFactory, onClose);
        defaultUrlContent = mockAction.getName();
        this.mockAction = mockAction;
        defaultSelected = false;
        remainSelected = true;
        // Every match generated by this item is written through this creator into `mockAction`.
        conditionalMatchCreator = new ConditionalMatchCreator(mockAction);
    }

    @Override
    protected void build() {
        super.build();
        // The method is fixed to the mock action's, so the combo box is disabled after the base
        // class has built it.
        getRequestMethodComboBox().setEnabled(false);
    }

    @Override
    public boolean isUrlFieldEditable() {
        return false;
    }

    @Override
    protected boolean isRequestValid(DiscoveredRequest clickedRequest) {
        // Method names are compared as strings, and both tests must pass. For example, with a POST
        // mock action, a POST request with no Content-Type header is valid, while a GET request or
        // a "text/xml" POST is not.
        boolean isRequestMethodSame = mockAction.getMethod()
                .getName()
                .equals(clickedRequest.getRequestMethod().getName());
        boolean hasJsonContentType = hasJsonContentType(clickedRequest.getHeaders());
        if(isRequestMethodSame && hasJsonContentType) {
            return true;
        }
        return false;
    }

    private boolean hasJsonContentType(StringToStringsMap headers) {
        // A missing header gives an empty `Optional` and so true. A present header is true only if
        // any of its values contains a JSON type, so an empty value list gives false.
        return Optional.ofNullable(headers.get("Content-Type"))
                .map(contentTypes ->
                        contentTypes.stream()
                                .anyMatch(contentType ->
                                        JSON_CONTENT_TYPES.stream().anyMatch(contentType::contains)))
                .orElse(true);
    }

    @Override
    public String getSaveDiscoveredRequestButtonText() {
        return SAVE_BUTTON_TEXT;
    }

    @Override
    public void saveDiscoveredRequests() {
        // Statistics are read from the action config before generation and shown once generation
        // is done.
        ConditionalMatchStatistics statistics = ConditionalMatchStatistics.initializeFromRestModel
                ((RESTMockActionConfig) mockAction.getConfig());
        // Keeps selected entries whose request method equals the mock action's method object. This
        // test uses `equals` on the method objects, while `isRequestValid` compares names.
        final List<DiscoveredRequest> selected = discoveryFilterView.getSelectableMap()
                .entrySet()
                .stream()
                .filter(item -> item.getValue().isSelected())
                .filter(item -> item.getKey().getRequestMethod().equals(mockAction.getMethod()))
                .map(Map.Entry::getKey).collect(Collectors.toList());
        // The dialog is sized by the count of requests, and each `nextRequestProcessed` call
        // advances it by one.
        final ConditionalMatchGenerateProgressDialog progressDialog = new ConditionalMatchGenerateProgressDialog(selected.size());

        progressDialog.run(new SwingWorker<Object, Object>() {
            @Override
            protected Void doInBackground() {
                // Runs off the event thread. An exception from one request, for example a
                // malformed URL, ends the loop for the remaining requests, while `done` still
                // runs.
                selected.forEach(request -> {
                    generateConditionalMatch(request);
                    progressDialog.nextRequestProcessed();
                });
                return null;
            }

            @Override
            protected void done() {
                try {
                    // Only a conditional-match dispatcher has a model to refresh; any other
                    // dispatcher is left as it is.
                    MockOperationDispatcher mockOperationDispatcher = mockAction.getDispatcher();
                    if (mockOperationDispatcher instanceof ConditionalMatchMockOperationDispatcher) {
                        ((ConditionalMatchMockOperationDispatcher) mockOperationDispatcher)
                                .refreshConditionalMatchModel();
                    }
                    progressDialog.setVisible(false);
                    progressDialog.dispose();
                    statistics.showStatisticsDialog();
                    onClose.run();
                } catch (Exception e) {
                    // If any step above throws, the later steps, including `onClose`, are skipped
                    // and only the stack trace is printed.
                    e.printStackTrace();
                }
            }
        });
    }

    private void generateConditionalMatch(DiscoveredRequest discoveredRequest) {
        // A request with no body is treated as the empty JSON object "{}".
        String requestBody = Optional.ofNullable(discoveredRequest.getBody()).orElse("{}");
        conditionalMatchCreator.createConditionalMatchSettings(
                discoveredRequest.getResponse().getBody(),
                discoveredRequest.getResponse().getHeaders(),
                discoveredRequest.getResponse().getStatusLine().getStatusCode(),
                requestBody,
                discoveredRequest.getHeaders(),
                getQueryString(discoveredRequest),
                getRequestPath(discoveredRequest),
                discoveredRequest.toString());
    }

    private String getQueryString(DiscoveredRequest discoveredRequest) {
        try {
            URI uri = new URI(discoveredRequest.getUrl());
            return uri.getQuery();
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    private String getRequestPath(DiscoveredRequest discoveredRequest) {
        try {
            URI uri = new URI(discoveredRequest.getUrl());
            return uri.getPath();
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }
}
