/*
 * Narrows the SwaggerHub API list to entries that match REST services defined in the open project,
 * or to those that also have a newer version on SwaggerHub. When neither project filter is chosen,
 * handleFiltering passes the search straight to the listener. Otherwise a RequestWorker runs off
 * the event thread and cancels any earlier one. The worker walks the project's REST interfaces,
 * reads owner, spec name and version from each definition URL with regular expressions, and asks
 * the listener for matching entries. For the update check it queries SwaggerHub through a service
 * manager built once from the active credentials, and results return through updateTableData.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.filter;

import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.readyapi.integrations.importers.swaggerhub.auth.SwaggerHubCredentials;
import com.welvitro.readyapi.integrations.importers.swaggerhub.auth.SwaggerHubCredentialsStorage;
import com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.animation.LoadingListener;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerApiDescriptionEntry;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerHostType;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerHubServiceManager;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerHubServiceUtils;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param.Owner;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param.Query;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param.SwaggerHubParam;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;
import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringUtils;

public class SwaggerApiFilter {
    public static final String IN_PROJECT = "In project";
    public static final String UPDATE_AVAILABLE = "Update available";

    /**
     * Captures the first path segment after /apis/, lazily: for a definition URL ending in
     * /apis/owner1/specA/1.0.0 this gives owner1.
     */
    private static final Pattern ownerPattern = Pattern.compile("\\/apis\\/(.*?)\\/");
    /**
     * A greedy .* followed by a lazy segment that must end in a slash backs off until such a
     * segment remains, so the same URL gives specA.
     */
    private static final Pattern specNamePattern = Pattern.compile("\\/apis\\/.*\\/(.*?)\\/");
    /**
     * Takes the last path segment when at least two segments follow /apis/, so the example URL
     * gives 1.0.0.
     */
    private static final Pattern versionPattern = Pattern.compile("\\/apis\\/.*\\/.*\\/(.*)?");

    private final FilterListener filterListener;
    private final LoadingListener loadingListener;
    private final WsdlProject project;
    /**
     * Built only in the constructor, so credentials activated later are not seen by this instance.
     */
    private SwaggerHubServiceManager serviceManager;
    /**
     * Must be set through setSearchField before a worker runs, since addSearchParams reads its
     * text.
     */
    private SBTextField searchField;
    /**
     * Latest worker started, kept so the next request can cancel it.
     */
    private RequestWorker worker;

    public SwaggerApiFilter(@Nullable WsdlProject project, FilterListener filterListener, LoadingListener loadingListener) {
        this.filterListener = filterListener;
        this.loadingListener = loadingListener;
        this.project = project;
        initServiceManager();
    }

    /**
     * Without active credentials the manager gets only the APP host type and no API key; with them
     * the key is set and the stored SwaggerHub URL is passed to normalizeBuilderParameters with
     * the builder.
     */
    private void initServiceManager() {
        var builder = new SwaggerHubServiceManager.Builder();
        var credentials = SwaggerHubCredentialsStorage.instance().getActiveCredentials();
        builder.defaultHostType(SwaggerHostType.APP);

        if (credentials != null) {
            builder.apiKey(credentials.getAPIKey());
            SwaggerHubServiceUtils.normalizeBuilderParameters(credentials.getUrlHolder().getSwaggerHubUrlValue(), builder);
        }
        this.serviceManager = builder.build();
    }

    public void setSearchField(SBTextField searchField){
        this.searchField = searchField;
    }

    public void handleFiltering(List<SwaggerHubParam> searchParams,List<String> filters) {
        // Only the two project filters need the project walk; any other filter list, including an
        // empty one, goes to the listener on the calling thread.
        if (!filters.contains(IN_PROJECT) && !filters.contains(UPDATE_AVAILABLE)) {
            filterListener.onFilteredSearch(searchParams);
            return;
        }

        startRequest(searchParams,filters.contains(IN_PROJECT), filters.contains(UPDATE_AVAILABLE));
    }

    private void startRequest(List<SwaggerHubParam> searchParams, boolean isInProject, boolean isUpdateAvailable) {
        // cancel(true) may interrupt the earlier worker's thread; its done() still runs and hides
        // the loading animation.
        if (worker != null) {
            worker.cancel(true);
        }
        worker = new RequestWorker(searchParams, isInProject, isUpdateAvailable);
        // Failures from execute are logged, not thrown to the caller.
        try {
            worker.execute();
        } catch (Exception e) {
            Logging.logError(e);
        }
    }



    /**
     * Skips interfaces that are not RestServiceEx. With only the in-project flag, an entry whose
     * spec name equals the one parsed from the service URL is kept as is; in any other case,
     * including both flags set, it is kept only if SwaggerHub reports a newer version. A failed
     * SwaggerHub query for one service is logged and the walk moves on.
     */
    private List<SwaggerApiDescriptionEntry> searchEntries(List<SwaggerHubParam> searchParams, boolean isInProject, boolean isUpdateAvailable) {
        List<SwaggerApiDescriptionEntry> searchResults = new ArrayList<>();

        for (var interfaceEntity : project.getInterfaceList()) {
            if (interfaceEntity instanceof RestServiceEx) {
                var interfaceUrl = ((RestServiceEx) interfaceEntity).getDefinitionContext().getUrl();
                // Appends a Query and an Owner to the caller's own list before the listener is
                // asked for entries.
                addSearchParams(interfaceUrl, searchParams);
                var versionMatcher = versionPattern.matcher(interfaceUrl);
                var currentSpecName = firstGroup(specNamePattern.matcher(interfaceUrl));
                var currentVersion = firstGroup(versionMatcher);
                // Matches on spec name only and takes the first hit; the owner is not compared
                // here.
                var entry = filterListener.onInProjectSearch(searchParams).stream()
                        .filter(e -> e.getSpecName().equals(currentSpecName))
                        .findFirst()
                        .orElse(null);

                if (isInProject && !isUpdateAvailable) {
                    if (entry != null) {
                        searchResults.add(entry);
                    }
                    continue;
                }

                try {
                    // No SwaggerHub call is made when no entry matched or the URL has no version
                    // segment.
                    if (entry != null && currentVersion != null) {
                        var swaggerHubVersion = serviceManager.getApiService().getApis(entry.getOwner(), entry.getSpecName());
                        if (isUpdateAvailable(swaggerHubVersion, currentVersion)) {
                            searchResults.add(entry);
                        }
                    }
                } catch (Exception e) {
                    Logging.logError(e);
                }
            }
        }
        // distinct relies on the entries' equals; Stream.toList returns an unmodifiable list.
        return removeDuplicates(searchResults);
    }

    /**
     * Runs on whatever thread calls it; from RequestWorker that is the background thread.
     */
    public void filter(List<SwaggerApiDescriptionEntry> searchResults){
        filterListener.updateTableData(searchResults);
    }

    /**
     * The search text is appended after a space unless it is empty or already part of the spec
     * name. With spec specA, text spec gives query specA, and text users gives specA users. A
     * blank query is skipped; the Owner param is always added.
     */
    private void addSearchParams(String interfaceUrl, List<SwaggerHubParam> searchParams) {
        var ownerMatcher = ownerPattern.matcher(interfaceUrl);
        var specMatcher = specNamePattern.matcher(interfaceUrl);
        var owner = firstGroup(ownerMatcher);
        var spec = firstGroup(specMatcher);

        var searchText = searchField.getText();
        var query = spec + ((spec != null && searchText.equals("")) || (spec != null && spec.contains(searchText))
                ? "" : " " + searchText);
        var ownerParam = new Owner(owner);
        if (StringUtils.isNotBlank(query)){
            searchParams.add(new Query(query));
        }
        searchParams.add(ownerParam);
    }

    /**
     * Uses the first match only and returns null when the pattern does not match the URL.
     */
    @Nullable
    private String firstGroup(Matcher matcher) {
        String result = null;
        if (matcher.find()) {
            result = matcher.group(1);
        }
        return result;
    }

    /**
     * Finds the entry whose default version equals the project's version, then returns true if any
     * entry was created after it. Example: the 1.0.0 entry created at t1 and another entry created
     * at a later t2 gives true; if no entry has 1.0.0 as default version, the result is false.
     */
    private boolean isUpdateAvailable(List<SwaggerApiDescriptionEntry> entries, String currentVersion) {
        boolean result = false;
        var createdDates = entries.stream().map(SwaggerApiDescriptionEntry::getCreated).toArray(Date[]::new);
        @Nullable Date currentVersionCreatedDate = null;

        for (var e : entries) {
            if (currentVersion.equals(e.getDefaultVersion())) {
                currentVersionCreatedDate = e.getCreated();
                break;
            }
        }

        if (currentVersionCreatedDate != null) {
            for (var createdDate : createdDates) {
                if (currentVersionCreatedDate.before(createdDate)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private List<SwaggerApiDescriptionEntry> removeDuplicates(List<SwaggerApiDescriptionEntry> searchResults) {
        return searchResults.stream().distinct().toList();
    }

    /**
     * Holds the flags and the caller's param list for one request and runs the project walk off
     * the event dispatch thread.
     */
    public class RequestWorker extends SwingWorker<Void, Integer> {
        private final boolean inProject;
        private final boolean updateAvailable;
        private final List<SwaggerHubParam> searchParams;

        public RequestWorker(List<SwaggerHubParam> searchParams, boolean isInProject, boolean isUpdateAvailable) {
            this.searchParams = searchParams;
            this.inProject = isInProject;
            this.updateAvailable = isUpdateAvailable;
        }

        /**
         * Called on the event dispatch thread after doInBackground ends or after the worker is
         * cancelled.
         */
        @Override
        protected void done() {
            loadingListener.hideLoadingAnimation();
        }

        /**
         * Shows the animation, searches and pushes the results, all on the background thread; it
         * returns nothing because results travel through the listener.
         */
        @Override
        protected Void doInBackground() {
            loadingListener.showLoadingAnimation();
            var searchResults = searchEntries(searchParams, inProject, updateAvailable);
            filter(searchResults);
            return null;
        }
    }
}
