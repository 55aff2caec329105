/*
 * Polls on one background thread for newer API definitions behind REST services imported from
 * SwaggerHub, and raises user notifications for them. start schedules checkAllProjects, which
 * walks every workspace project. In each project it checks the REST services that have
 * notifications enabled and whose import matches the active credentials' hub URL. For each such
 * service it fetches the API listing and keeps the most recently modified entry. It notifies only
 * when that entry is newer than the service and the notification was not already sent. stop ends
 * the schedule.
 */
package com.welvitro.ready.core.usernotification;

import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.workspace.Workspace;
import com.google.inject.Singleton;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.ReadyApiServiceLocator;
import com.welvitro.readyapi.integrations.importers.swaggerhub.auth.SwaggerHubCredentialsStorage;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerHubServiceManager;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

@Singleton
public class UserNotificationScheduler {

    private static final int checkIntervalMinutes = 5;
    private static final int initialDelayMinutes = 0;
    private static final String MODIFIED_HEADER = "X-Modified";
    private static final String VERSION_HEADER = "X-Version";
    private static final String APIS_KEY = "apis";
    private static final String PROPERTIES_KEY = "properties";
    private static final String NAME_KEY = "name";
    private static final String TYPE_KEY = "type";
    private static final String VALUE_KEY = "value";
    /**
     * These collaborators are resolved once, when the singleton is built, so the workspace and
     * storage must exist by then.
     */
    private final UserNotificationService notificationService =
            ReadyApiServiceLocator.getInstance().getInjector().getInstance(UserNotificationService.class);
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private final Workspace workspace = ApplicationEnvironment.getWorkspace();
    private final SwaggerHubServiceManager swaggerHubServiceManager = new SwaggerHubServiceManager.Builder().build();
    private final SwaggerHubCredentialsStorage credentialsStorage = SwaggerHubCredentialsStorage.instance();

    public void start() {
        // The first run is immediate, then one every five minutes; an exception escaping a run
        // stops all later runs, which is why checkService catches its own failures.
        scheduler.scheduleAtFixedRate(this::checkAllProjects, initialDelayMinutes, checkIntervalMinutes, TimeUnit.MINUTES);
    }

    private void checkAllProjects() {
        workspace.getProjectList().forEach(this::checkProject);
    }

    private void checkProject(Project project) {
        project.getInterfaceList().stream()
                .filter(RestServiceEx.class::isInstance)
                .map(RestServiceEx.class::cast)
                .filter(this::isImportedFromSwagger)
                .filter(RestServiceEx::isNotificationEnabled)
                .forEach(service -> checkService(project, service));
    }

    private boolean isImportedFromSwagger(RestServiceEx service) {
        // Uses the URL of whichever credentials are active at check time, so switching accounts
        // changes which services qualify.
        return service.isImportedFromSwagger(
                credentialsStorage.getActiveCredentials().getUrlHolder().getSwaggerHubUrlValue());
    }

    private void checkService(Project project, RestServiceEx service) {
        try {
            JSONObject response = swaggerHubServiceManager.getApiService().getApisResponse(service.getDefinitionUrl());
            ApiInfo latestApi = parseApis(response);
            notifyIfUpdated(project, service, latestApi);
        } catch (Exception e) {
            // Logging and continuing keeps one failing service from skipping the rest of this
            // pass.
            Logging.logError(e);
        }
    }

    private void notifyIfUpdated(Project project, RestServiceEx service, ApiInfo latestApi) {
        // Strictly newer only: an equal timestamp raises nothing.
        if (latestApi.getLastUpdated().compareTo(service.getLastUpdated()) > 0) {
            UpdateApiDefinitionNotification newNotification = new UpdateApiDefinitionNotification(
                    latestApi.getName(),
                    latestApi.getLastUpdated(),
                    latestApi.getVersion(),
                    project.getName(),
                    service.getId()
            );
            // Without this check, the same update would be announced on every run for as long as
            // it stays newer.
            if (!notificationService.isNotificationAlreadySent(newNotification)) {
                notificationService.addUserNotification(newNotification);
            }
        }
    }

    private ApiInfo parseApis(JSONObject response) {
        // Each API carries a list of type/value properties; X-Version gives the version and
        // X-Modified the modification time. A later matching property overrides an earlier one,
        // and a missing one leaves null.
        JSONArray apisArray = response.getJSONArray(APIS_KEY);
        List<ApiInfo> apis = new ArrayList<>();
        for (int i = 0; i < apisArray.length(); i++) {
            JSONObject apiObject = apisArray.getJSONObject(i);
            JSONArray properties = apiObject.getJSONArray(PROPERTIES_KEY);
            String name = apiObject.getString(NAME_KEY);
            String version = null;
            Date lastUpdated = null;
            for (int j = 0; j < properties.length(); j++) {
                JSONObject property = properties.getJSONObject(j);
                if (property.get(TYPE_KEY).equals(VERSION_HEADER)) {
                    version = property.getString(VALUE_KEY);
                }
                if (property.getString(TYPE_KEY).equals(MODIFIED_HEADER)) {
                    lastUpdated = parseDate(property.getString(VALUE_KEY));

                }
            }
            apis.add(new ApiInfo(name, lastUpdated, version));
        }
        // Picks the API with the latest modification time: of entries modified at 10:00 and 11:00,
        // the 11:00 one wins. An empty list yields null.
        return apis.stream()
                .max(Comparator.comparing(ApiInfo::getLastUpdated))
                .orElse(null);
    }

    /**
     * Parses with Instant.parse in ISO-8601 instant form; a failure is printed to stderr and
     * yields null rather than aborting the check.
     */
    private Date parseDate(String isoDate) {
        try {
            Instant instant = Instant.parse(isoDate);
            return Date.from(instant);
        } catch (Exception e) {
            System.err.println("Error parsing date: " + e.getMessage());
            return null;
        }
    }

    public void stop() {
        // Lets a run already in progress finish but starts no new ones; a shut-down executor
        // rejects new schedules, so start after stop fails.
        scheduler.shutdown();
    }

    /**
     * Holder for one parsed API; version and lastUpdated are null when their properties are absent
     * or the date does not parse.
     */
    private class ApiInfo {
        private String name;
        private Date lastUpdated;
        private String version;

        private ApiInfo(String name, Date lastUpdated, String version) {
            this.name = name;
            this.lastUpdated = lastUpdated;
            this.version = version;
        }

        public String getName() {
            return name;
        }

        public Date getLastUpdated() {
            return lastUpdated;
        }

        public String getVersion() {
            return version;
        }
    }

}
