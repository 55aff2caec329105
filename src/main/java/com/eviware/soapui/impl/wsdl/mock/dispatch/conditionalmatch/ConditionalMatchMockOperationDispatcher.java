/*
 * Picks a mock response for a REST request. It maps the request to a tree model, then tries the
 * conditional matches, the signature's default response, the operation's default response and,
 * last, forwarding to a live endpoint. The match DTO list and the signature attribute factory are
 * built from the action config and held as state; refreshConditionalMatchModel rebuilds them so
 * matching sees edits. The Swing editor is built lazily from three editors and an item overview,
 * joined by shared listeners that pass a change or a selection to all of them. A load-from-files
 * action pairs request and response files by base name and hands them to the editors.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.actions.VirtTransactionLogPrefs;
import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfiguration;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockRequest;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.mock.dispatch.AbstractMockOperationDispatcher;
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperationDispatchFactory;
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperationDispatcher;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview.ConditionalMatchItemOverviewView;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview.ConditionalMatchSelectItemListener;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview.ItemOverview;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview.ItemOverviewType;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.requesteditor.ConditionalMatchEditor;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.responseeditor.ConditionalMatchResponseEditor;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.signatureeditor.ChangeDefaultResponseListener;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.signatureeditor.ConditionalMatchSignatureEditor;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.statistics.ConditionalMatchStatistics;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.RouteToLiveClientPool;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.impl.RouteToLiveClientPoolImpl;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.impl.RouteToLiveRestResponseBuilder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestTreeModel;
import com.eviware.soapui.model.conditionalMatching.SortedSignatureAttributesFactory;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchRequestTreeModelMapper;
import com.eviware.soapui.model.conditionalMatching.matchers.ConditionalMatcher;
import com.eviware.soapui.model.conditionalMatching.matchers.dto.ConditionalMatchModelDto;
import com.eviware.soapui.model.conditionalMatching.matchers.dto.ConditionalMatchModelDtoMapper;
import com.eviware.soapui.model.mock.GenericMockRequest;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.ReadyApiServiceLocator;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import jakarta.annotation.Nullable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.http.HttpResponse;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Also serves as the route-to-live dispatcher: when nothing matches and routing is configured,
 * getRoutedResponse forwards the request.
 */
public class ConditionalMatchMockOperationDispatcher
        extends AbstractMockOperationDispatcher<RestMockRequest, RestMockResponse>
        implements RouteToLiveDispatcher<RestMockRequest> {

    private static final Logger logger = LoggerFactory.getLogger(ConditionalMatchMockOperationDispatcher.class);
    private static final MessageSupport messages = MessageSupport.getMessages(ConditionalMatchMockOperationDispatcher.class);

    /**
     * Used only on the route-to-live path: a client is leased from the pool, sends the request,
     * and builder turns the HTTP reply into a mock response.
     */
    private final RouteToLiveClientPool clientPool;
    private final RouteToLiveRestResponseBuilder builder;

    private final RestMockAction restMockAction;
    private final RESTMockActionConfig restMockActionModel;

    /**
     * Stays null until getEditorComponent first runs; the editor fields below are assigned in
     * buildMainPanel, so clearFilters can only be used after the panel exists.
     */
    private JComponent mainPanel;
    private ConditionalMatchEditor conditionalMatchEditor;
    private ConditionalMatchSignatureEditor conditionalMatchSignatureEditor;
    private ConditionalMatchResponseEditor conditionalMatchResponseEditor;
    private ConditionalMatchItemOverviewView conditionalMatchItemOverview;
    /**
     * May stay null; the response editor's callback checks it before forwarding a default-response
     * change.
     */
    private ChangeDefaultResponseListener changeDefaultResponseListener;
    private ConditionalMatchUIFileLoader fileLoader;
    private ConditionalMatchRequestTreeModelMapper jsonModelMapper;
    private ConditionalMatcher conditionalMatcher;

    /**
     * Rebuilt as a whole by refreshConditionalMatchModel and read by every matching call; it stays
     * null if the action has no config.
     */
    private List<ConditionalMatchModelDto> conditionalMatchList;
    private SortedSignatureAttributesFactory sortedSignatureAttributesFactory;

    public ConditionalMatchMockOperationDispatcher(RestMockAction mockOperation,
                                                   RouteToLiveClientPool clientPool,
                                                   RouteToLiveRestResponseBuilder builder) {
        super(mockOperation);
        this.restMockActionModel = mockOperation.getConfig();
        this.restMockAction = mockOperation;
        this.clientPool = clientPool;
        this.builder = builder;
        // Built here so the first incoming request can be matched without the editor ever being
        // opened.
        refreshConditionalMatchModel();
    }

    public void refreshConditionalMatchModel() {
        // With no config, both the list and the signature factory keep their previous (initially
        // null) values.
        if (Objects.isNull(restMockActionModel)) {
            return;
        }
        // The factory must exist before the mapping step, because each match DTO is mapped against
        // it.
        sortedSignatureAttributesFactory = new SortedSignatureAttributesFactory(restMockActionModel.getSignatureList());
        conditionalMatchList = restMockActionModel.getConditionalMatchList()
                .stream()
                .map(match -> ConditionalMatchModelDtoMapper.map(match, sortedSignatureAttributesFactory))
                .collect(Collectors.toList());
    }

    /**
     * Resolved from the injector on first use and cached. The same lazy pattern is used for the
     * matcher and the file loader.
     */
    private ConditionalMatchRequestTreeModelMapper getJsonModelMapper() {
        if (Objects.isNull(jsonModelMapper)) {
            jsonModelMapper = ReadyApiServiceLocator.getInstance().getInjector()
                    .getInstance(ConditionalMatchRequestTreeModelMapper.class);
        }
        return jsonModelMapper;
    }

    private ConditionalMatcher getConditionalMatcher() {
        if (Objects.isNull(conditionalMatcher)) {
            conditionalMatcher = ReadyApiServiceLocator.getInstance().getInjector()
                    .getInstance(ConditionalMatcher.class);
        }
        return conditionalMatcher;
    }

    private ConditionalMatchUIFileLoader getFileLoader() {
        if (Objects.isNull(fileLoader)) {
            fileLoader = ReadyApiServiceLocator.getInstance().getInjector()
                    .getInstance(ConditionalMatchUIFileLoader.class);
        }
        return fileLoader;
    }

    @Override
    public JComponent getEditorComponent() {
        if (mainPanel == null) {
            buildMainPanel();
        }
        return mainPanel;
    }

    private void buildMainPanel() {
        // After any model edit, all three editors reload their lists, so each view reflects the
        // shared action config.
        ConditionalMatchModelChangedListener onConditionalModelChanged = new ConditionalMatchModelChangedListener() {
            @Override
            public void onModelChanged() {
                conditionalMatchEditor.refreshConditionalMatchList();
                conditionalMatchSignatureEditor.refreshSignatureList();
                conditionalMatchResponseEditor.refreshResponseList();
            }
        };

        // Fans each selection, and each start of an item's proceedings, out to the overview and to
        // all three editors in the same order. The fields it uses are assigned below, before any
        // event can fire.
        ConditionalMatchSelectItemListener selectItemListener = new ConditionalMatchSelectItemListener() {
            @Override
            public void onItemSelected(ItemOverview itemOverview) {
                conditionalMatchItemOverview.onItemSelected(itemOverview);
                conditionalMatchEditor.onItemSelected(itemOverview);
                conditionalMatchResponseEditor.onItemSelected(itemOverview);
                conditionalMatchSignatureEditor.onItemSelected(itemOverview);
            }

            @Override
            public void onProceedingsHaveBegun(ItemOverviewType itemOverviewType) {
                conditionalMatchItemOverview.onProceedingsHaveBegun(itemOverviewType);
                conditionalMatchEditor.onProceedingsHaveBegun(itemOverviewType);
                conditionalMatchResponseEditor.onProceedingsHaveBegun(itemOverviewType);
                conditionalMatchSignatureEditor.onProceedingsHaveBegun(itemOverviewType);
            }
        };

        conditionalMatchEditor = new ConditionalMatchEditor(restMockActionModel,
                (RestMockAction) getMockOperation(),
                restMockAction);
        conditionalMatchEditor.setConditionalMatchModelChangedListener(onConditionalModelChanged);
        conditionalMatchEditor.setSelectItemListener(selectItemListener);

        conditionalMatchSignatureEditor = new ConditionalMatchSignatureEditor(restMockAction,
                (RestMockAction) getMockOperation());
        conditionalMatchSignatureEditor.setConditionalMatchModelChangedListener(onConditionalModelChanged);
        conditionalMatchSignatureEditor.setSelectItemListener(selectItemListener);

        conditionalMatchResponseEditor = new ConditionalMatchResponseEditor((RestMockAction) getMockOperation());
        // The response editor reports default-response changes through this lambda, which forwards
        // them to the externally set listener when there is one.
        conditionalMatchResponseEditor.setResponseChangeListener(defaultResponse -> {
            if (changeDefaultResponseListener != null) {
                changeDefaultResponseListener.onChange(defaultResponse);
            }
        });
        conditionalMatchResponseEditor.setSelectItemListener(selectItemListener);
        // Responses created from the match editor go through the response editor's add listener,
        // so they appear in its list.
        conditionalMatchEditor.setResponseAddListener(conditionalMatchResponseEditor.getResponseAddListener());

        conditionalMatchItemOverview = new ConditionalMatchItemOverviewView();
        mainPanel = new SBPanel(new BorderLayout());
        // The BorderLayout given to the constructor is replaced by a horizontal box: editors on
        // the left, item overview on the right.
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));
        JPanel editorsPanel = new SBPanel(new BorderLayout());
        BoxLayout boxLayout = new BoxLayout(editorsPanel, BoxLayout.Y_AXIS);
        editorsPanel.setLayout(boxLayout);
        editorsPanel.add(buildButtonPanel());
        // The first section label gets no top padding; later sections get 16 pixels to separate
        // them from the editor above.
        editorsPanel.add(buildLabel("Conditional Matches: ", 0));
        editorsPanel.add(conditionalMatchEditor);
        editorsPanel.add(buildLabel("Responses: ", 16));
        editorsPanel.add(conditionalMatchResponseEditor);
        editorsPanel.add(buildLabel("Signatures: ", 16));
        editorsPanel.add(conditionalMatchSignatureEditor);
        JPanel viewPanel = new SBPanel(new BorderLayout());
        viewPanel.add(conditionalMatchItemOverview, BorderLayout.WEST);
        viewPanel.setPreferredSize(ConditionalMatchViewSettings.ITEM_OVERVIEW_SIZE);
        // Insets are top 50, left 20, bottom 0, right 10.
        viewPanel.setBorder(new EmptyBorder(50, 20, 0, 10));
        mainPanel.add(editorsPanel);
        mainPanel.add(viewPanel);
    }

    private JPanel buildLabel(String text, int topPadding) {
        SBLabel requestLabel = SBLabelFactory.createDefaultLabel(text).build();
        JPanel labelPanel = new SBPanel(new BorderLayout());
        labelPanel.add(requestLabel, BorderLayout.WEST);
        labelPanel.setBorder(new EmptyBorder(topPadding, 0, 2, 0));
        return labelPanel;
    }

    @Override
    public boolean hasDefaultResponse() {
        // Always true, so a default response can always be configured for this dispatcher.
        return true;
    }

    public void setChangeDefaultResponseListener(ChangeDefaultResponseListener changeDefaultResponseListener) {
        this.changeDefaultResponseListener = changeDefaultResponseListener;
    }

    private JPanel buildButtonPanel() {
        JPanel buttonPanel = new SBPanel(new BorderLayout());
        JButton loadFromFileButton = SBButtonBuilder.createSecondaryButton()
                .setAction(new LoadFromFilesAction())
                .setText("Load from files")
                .build();
        buttonPanel.add(loadFromFileButton, BorderLayout.WEST);
        buttonPanel.setBorder(new EmptyBorder(0, 0, 10, 0));
        return buttonPanel;
    }

    @Override
    @Nullable
    public GenericMockResponse selectMockResponse(GenericMockRequest request, MockResult result) {
        // The cast assumes every request reaching this dispatcher is a RestMockRequest.
        RestMockRequest restMockRequest = (RestMockRequest) request;
        ConditionalMatchRequestTreeModel requestModel = getJsonModelMapper().mapRequest(
                restMockRequest,
                restMockAction,
                getConditionalMatchConfiguration());
        // A body the mapper cannot turn into a model yields null. The request then gets no
        // response at all, and route-to-live is not tried.
        if (Objects.isNull(requestModel)) {
            logger.error("Failed to map request body {} to ConditionalMatchRequestTreeModel body " +
                    "because it seems to be invalid JSON", request.getRequestContent());
            return null;
        }
        // Conditional matches first, then the signature's default response, then the operation's default response
        Optional<String> responseName = matchToConditionalMatch(requestModel)
                .or(() -> matchToSignature(requestModel))
                .or(() -> matchToDefault(restMockRequest));
        // The log prints the Optional itself, not the unwrapped name.
        if (responseName.isPresent()) {
            logger.debug("Fetching selected response by name ({})", responseName);
            RestMockResponse response = (RestMockResponse) getMockOperation().getMockResponseByName(responseName.get());
            // A name with no matching response is only logged; null is still returned to the
            // caller.
            if (Objects.isNull(response)) {
                logger.error("Cannot find response by name {}", responseName);
            }
            return response;
        } else {
            // This branch is reached only when every stage came back empty. matchToDefault is
            // empty when route-to-live is on or the default response is missing, so without
            // routing settings there is nothing to return.
            if (request.getRoutingConfiguration().isEmpty()) {
                logger.error("Cannot find response to return");
                return null;
            }

            GenericMockResponse routedResponse = getRoutedResponse(restMockRequest);
            if (routedResponse != null) {
                // The routed body is copied into the result so it is recorded alongside the
                // returned response.
                result.setRoutedResponseContent(routedResponse.getResponseContent());
            }
            return routedResponse;
        }
    }

    @Override
    @Nullable
    public GenericMockResponse getRoutedResponse(RestMockRequest request) {
        if (!isRouteToLiveEnabled()) {
            return null;
        }

        // Each step may be empty: no routing config, no leased client, or no reply. Any empty step
        // leads to the fallback below.
        Optional<HttpResponse<byte[]>> routedResponse = request.getRoutingConfiguration()
                .flatMap(clientPool::lease)
                .map(client -> client.send(request));

        // A live reply is built onto a fresh empty response. Otherwise the service's selected
        // route-to-live response is returned.
        return routedResponse.map(response -> builder.build(response, getEmptyResponse()))
                .orElse(restMockAction.getMockService().getSelectedRouteToLiveResponse());
    }

    /**
     * Needs the editors created by buildMainPanel.
     */
    public void clearFilters() {
        conditionalMatchEditor.clearFilters();
        conditionalMatchResponseEditor.clearFilters();
        conditionalMatchSignatureEditor.clearFilters();
    }

    private ConditionalMatchConfiguration getConditionalMatchConfiguration() {
        return restMockAction.getMockService().getConditionalMatchConfiguration();
    }

    private Optional<String> matchToConditionalMatch(ConditionalMatchRequestTreeModel requestModel) {
        // Runs against the cached list, so edits take effect only after
        // refreshConditionalMatchModel. The result is the response name of the matching DTO.
        return getConditionalMatcher().processMatching(requestModel, conditionalMatchList, getConditionalMatchConfiguration())
                .map(ConditionalMatchModelDto::getResponseName);
    }

    private Optional<String> matchToSignature(ConditionalMatchRequestTreeModel requestModel) {
        // When per-signature defaults are off, the chain moves straight on to the operation's
        // default response.
        if (!isDefaultResponsePerSignatureEnabled()) {
            return Optional.empty();
        }
        // Header and query checks follow the service's conditional-match configuration; the
        // signature found supplies its configured default response name.
        Optional<String> signatureResponse = getConditionalMatcher().processSignatures(requestModel,
                        sortedSignatureAttributesFactory,
                        isValidateSignatureHeaders(),
                        isValidateSignatureQuery())
                .map(ConditionalMatchSignatureModelConfig::getDefaultResponse);
        signatureResponse.ifPresent(s -> logger.debug("Default response for signature {} will be returned, " +
                        "because no match was found for request {}",
                s, requestModel));
        return signatureResponse;
    }

    private Optional<String> matchToDefault(RestMockRequest request) {
        // The default response is used only when route-to-live is off. With route-to-live on, the
        // chain ends empty and the request is routed instead.
        if (!isRouteToLiveEnabled()) {
            logger.debug("Default response will be returned, because no match was found for request {}",
                    request.getRequestContent());
            // The name is resolved back to a response so that an unknown default name yields empty
            // rather than a missing name.
            return Optional.ofNullable((RestMockResponse) getMockOperation()
                    .getMockResponseByName(getMockOperation().getDefaultResponse()))
                    .map(ModelItem::getName);
        }
        return Optional.empty();
    }

    private boolean isValidateSignature() {
        return getConditionalMatchConfiguration().getValidateSignature();
    }

    private boolean isValidateSignatureHeaders() {
        return getConditionalMatchConfiguration().getValidateSignatureHeaders();
    }

    private boolean isValidateSignatureQuery() {
        return getConditionalMatchConfiguration().getValidateSignatureQuery();
    }

    private boolean isDefaultResponsePerSignatureEnabled() {
        // Requires signature validation and either the application setting or the system property.
        // Example: validation on, setting false, -DdefaultResponsePerSignatureEnabled=true gives
        // true; validation off always gives false.
        if (isValidateSignature()
                &&
                (ApplicationEnvironment.getSettings()
                .getBoolean(VirtTransactionLogPrefs.DEFAULT_RESPONSE_PER_SIGNATURE, false) ||
                Boolean.parseBoolean(System.getProperty("defaultResponsePerSignatureEnabled")))) {
            return true;
        }
        return false;
    }

    private boolean isRouteToLiveEnabled() {
        GenericMockService mockService;
        // Only a RestMockService can enable route-to-live; any other service type gives false.
        if ((mockService = getMockOperation().getMockService()) instanceof RestMockService) {
            RestMockService restService = (RestMockService) mockService;

            if (restService.isRouteToLiveOperation()) {
                return true;
            }
        }
        return false;
    }

    private RestMockResponse getEmptyResponse() {
        // A new empty config is created on each call, so routed responses never share state.
        return new RestMockResponse(restMockAction, (RESTMockResponseConfig) RESTMockResponseConfig.Factory.newInstance());
    }

    @Override
    public List selectMockResponses(GenericMockRequest request, MockResult result) {
        GenericMockResponse response = selectMockResponse(request, result);
        // Yields one response, or an empty list when none was selected.
        return Objects.nonNull(response) ? List.of(response) : List.of();
    }

    public static class Factory implements MockOperationDispatchFactory {
        @Override
        public MockOperationDispatcher build(MockOperation mockOperation) {
            // The cast assumes the operation is a RestMockAction; the shared client pool and
            // response builder singletons are injected.
            return new ConditionalMatchMockOperationDispatcher((RestMockAction) mockOperation,
                    RouteToLiveClientPoolImpl.singleton(),
                    RouteToLiveRestResponseBuilder.singleton());
        }

        @Override
        public String getDisplayName() {
            return messages.get("Conditional Match");
        }
    }

    private class LoadFromFilesAction extends AbstractAction {
        /**
         * Both patterns are matched against the file name without its extension. For example,
         * "order-req" is a request, and "order-rsp" or "order-rsp2" is a response.
         */
        private static final String REQUEST_FILE_SUFFIX = ".*-req";
        private static final String RESPONSE_FILE_SUFFIX = ".*-rsp\\d*";

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                File[] files = UISupport.getFileDialogs().openFiles("Select Conditional Match files", buildConditionalMatchFilter());
                String endpoint = restMockAction.getResourcePath();
                String httpMethod = restMockAction.getMethod().toString();
                ConditionalMatchUIFileLoader loader = getFileLoader();
                // The true side holds requests with a supported extension; every other file,
                // responses included, goes to the false side.
                Map<Boolean, List<File>> requestsAndResponses = Arrays.stream(files)
                        .collect(Collectors.partitioningBy(this::isConditionalMatchRequest));
                // Endpoint and method come from this action, so loaded requests are tied to its
                // path and HTTP method.
                List<ConditionalMatchFileModel> requestList = loader.loadRequests(requestsAndResponses.get(true), endpoint, httpMethod);
                List<ResponseFileModel> responses = loader.loadResponses(requestsAndResponses.get(false));
                // Names are cut at the last '-': "order-req" and "order-rsp2" both become "order".
                // A name with no '-' makes substring throw, which is caught below and shown as an
                // error.
                requestList.forEach(request -> request.setName(removeExtensionSuffix(request.getName())));
                responses.forEach(response -> response.setName(removeExtensionSuffix(response.getName())));
                // toMap throws IllegalStateException if two requests reduce to the same base name;
                // the handler below catches it and shows it.
                Map<String, ConditionalMatchFileModel> requestsMap = requestList.stream()
                        .collect(Collectors.toMap(ConditionalMatchFileModel::getName, Function.identity()));
                // Several responses may share a base name. For example, order-rsp1 and order-rsp2
                // both go into the list for "order".
                Map<String, List<ResponseFileModel>> responsesMap = responses.stream()
                        .collect(Collectors.groupingBy(ResponseFileModel::getName));
                // Taken from the model before any files are added; the dialog is shown once
                // loading finishes.
                ConditionalMatchStatistics statistics = ConditionalMatchStatistics.initializeFromRestModel(restMockActionModel);
                // Pair each request with its responses; responses left in the map afterwards have no request
                requestsMap.forEach((name, request) -> {
                    // Removing the entry is what leaves only unpaired responses in the map for
                    // createUnmatchedResponses.
                    List<ResponseFileModel> matchingResponses = responsesMap.remove(name);
                    if (Objects.nonNull(matchingResponses)) {
                        // One conditional match is added per response, each reusing the same
                        // request.
                        matchingResponses.forEach(response -> {
                            conditionalMatchEditor.getConditionalMatchAddListener()
                                    .onMatchFromFileAdded(new ConditionalMatchRequestFileModel(request, response));
                        });
                    } else {
                        // A request with no response file still becomes a match, with a null
                        // response.
                        conditionalMatchEditor.getConditionalMatchAddListener()
                                .onMatchFromFileAdded(new ConditionalMatchRequestFileModel(request, null));
                    }
                });
                createUnmatchedResponses(responsesMap);
                // Without this refresh, selectMockResponse would keep matching against the old
                // list and ignore the new matches.
                refreshConditionalMatchModel();
                statistics.showStatisticsDialog();
            } catch (RuntimeException err) {
                UISupport.showErrorMessage(err.getMessage());
            }
        }

        private boolean isConditionalMatchRequest(File file) {
            String filename = FilenameUtils.removeExtension(file.getName());
            if (filename.matches(REQUEST_FILE_SUFFIX) && hasSupportedExtension(file)) {
                return true;
            }
            return false;
        }

        /**
         * Used by the dialog filter, so it accepts both request and response files.
         */
        private boolean isConditionalMatchFile(File file) {
            String filename = FilenameUtils.removeExtension(file.getName());
            if (hasSupportedExtension(file) && (filename.matches(RESPONSE_FILE_SUFFIX) || filename.matches(REQUEST_FILE_SUFFIX))) {
                return true;
            }
            return false;
        }

        private boolean hasSupportedExtension(File file) {
            return ConditionalMatchFileFilter.SUPPORTED_EXTENSIONS.stream()
                    .anyMatch(extension -> extension.equals(FilenameUtils.getExtension(file.getName())));
        }

        private FileFilter buildConditionalMatchFilter() {
            return new FileFilter() {
                @Override
                public boolean accept(File file) {
                    // Directories are always accepted so the dialog can navigate into them.
                    if (!file.isDirectory() && !isConditionalMatchFile(file)) {
                        return false;
                    }
                    return true;
                }

                @Override
                public String getDescription() {
                    return "Conditional Match Files";
                }
            };
        }

        private String removeExtensionSuffix(String name) {
            return name.substring(0, name.lastIndexOf("-"));
        }

        /**
         * Responses whose base name had no request are added as standalone responses.
         */
        private void createUnmatchedResponses(Map<String, List<ResponseFileModel>> responsesMap) {
            responsesMap.forEach((name, responseList) -> {
                responseList.forEach(response -> {
                    conditionalMatchResponseEditor.getResponseAddListener()
                            .onResponseFromFileAdded(response);
                });
            });
        }
    }
}
