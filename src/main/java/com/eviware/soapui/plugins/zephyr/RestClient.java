/*
 * Queries and updates Jira Cloud and the Zephyr cloud REST API through one shared HTTP client. The
 * constructor reads credentials from the application settings and builds two helper clients, one
 * per service. Each request method fills a URL template, lets the matching helper prepare the
 * request, runs it on the shared client and parses the JSON reply into name-to-id maps or test
 * item lists. Test lookups page by Jira's reported page size, and cycle lookups page by fixed
 * offsets of fifty. Project, version, cycle and test lookups log failures and return what they
 * have, while the cycle-based fetches throw.
 */
package com.eviware.soapui.plugins.zephyr;

import com.eviware.soapui.impl.support.HttpUtils;
import com.eviware.soapui.impl.wsdl.support.http.HttpClientSupport;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.plugins.zephyr.cloud.rest.ZephyrSettings;
import com.eviware.soapui.plugins.zephyr.cloud.rest.client.JiraCloudRestClient;
import com.eviware.soapui.plugins.zephyr.cloud.rest.client.ZFJCloudClient;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpHeaders;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestClient {
	private static final MessageSupport messages = MessageSupport.getMessages(RestClient
			.class);

	/**
	 * Both helper clients must report exactly this status for isValidConfiguration to return true.
	 */
	public static final String SUCCESS_CONFIGURED_MESSAGE = "OK";
	private static final Logger log = LoggerFactory.getLogger(RestClient.class);

	private static final String TEST_ISSUE_TYPE = "Test";

	/**
	 * Placeholders are filled with String.replace, so every occurrence is substituted literally
	 * and the inserted ids are not URL-encoded.
	 */
	private static final String CREATE_META_URL_TEMPLATE = "{SERVER}/rest/api/2/issue/createmeta";
	private static final String PROJECT_VERSIONS_URL_TEMPLATE = "{SERVER}/rest/api/2/project/{projectId}/versions?expand";
	private static final String CYCLES_SEARCH_URL_TEMPLATE = "{SERVER}/public/rest/api/1.0/cycles/search?versionId={versionId}&projectId={projectId}";
	private static final String JQL_SEARCH_URL_TEMPLATE = "{SERVER}/rest/api/3/search/jql";

	/**
	 * Not final: fetchTestsPage overwrites it with the server's maxResults, and because it is
	 * static the new value is used by every later request and paging check.
	 */
	private static int pageSize = 250;
	/**
	 * Used both as the offset step and as the full-page size that decides whether another
	 * execution page is fetched.
	 */
	private static final int EXECUTIONS_PAGE_SIZE = 50;
	private static final String OFFSET_PLACEHOLDER = "{offset}";
	private static final String SERVER_PLACEHOLDER = "{SERVER}";
	private static final String PROJECT_ID_PLACEHOLDER = "{projectId}";
	private static final String VERSION_ID_PLACEHOLDER = "{versionId}";
	private static final String CYCLE_ID_PLACEHOLDER = "{cycleId}";
	private static final String TESTS_JQL_TEMPLATE = "project = {projectId} AND issuetype = Test";

	/**
	 * The {offset} placeholder is left in place here and filled for each page by
	 * fetchExecutionsPage.
	 */
	private static final String EXECUTIONS_BY_CYCLE_URL_TEMPLATE =
			"{SERVER}/public/rest/api/1.0/executions/search/cycle/" +
					"{cycleId}" +
					"?projectId={projectId}&versionId={versionId}&offset={offset}&action=expand";
	private static final String EXECUTIONS_URL = "{SERVER}/public/rest/api/1.0/executions";

	private static final String EXECUTION_URL_TEMPLATE = "{SERVER}/public/rest/api/1.0/execution/{executionId}";

	private static RestClient instance = null;

	private JiraCloudRestClient jiraCloudRestClient;
	private ZFJCloudClient zfjCloudClient;
	private CloseableHttpClient httpClient;
	private Settings settings;

	/**
	 * Each missing setting defaults to an empty string, so the helper clients are still built when
	 * nothing is configured. USER_NAME feeds both helpers.
	 */
	private RestClient() {
		this.httpClient = HttpClientSupport.getHttpClient();
		this.settings = ApplicationEnvironment.getSettings();
		setJiraCloudRestClient(settings.getString(ZephyrSettings.JIRA_CLOUD_URL, ""),
				settings.getString(ZephyrSettings.USER_NAME, ""),
				settings.getString(ZephyrSettings.PASSWORD, ""));
		setZfjCloudClient(settings.getString(ZephyrSettings.ACCESS_KEY, ""),
				settings.getString(ZephyrSettings.SECRET_KEY, ""),
				settings.getString(ZephyrSettings.USER_NAME, ""),
				settings.getString(ZephyrSettings.ZEPHYR_BASE_URL, ""));
	}

	/**
	 * Creates the single instance on first call. The second null check inside the lock stops two
	 * threads that both saw null from each building one.
	 */
	public static RestClient getInstance(){
		if(instance == null) {
			synchronized (RestClient.class) {
				if(instance == null) {
					instance = new RestClient();
				}
			}
		}
		return instance;
	}

	/**
	 * Replaces the Jira helper used by every later call on the shared instance.
	 */
	public void setJiraCloudRestClient(String jiraCloudUrl, String userName, String apiKey) {
		this.jiraCloudRestClient = new JiraCloudRestClient(jiraCloudUrl, userName, apiKey);
	}

	/**
	 * Builds a new Zephyr helper from the given values and replaces the one every later call uses.
	 */
	public void setZfjCloudClient(String accessKey, String secretKey, String userName, String zephyrBaseUrl) {
		this.zfjCloudClient = ZFJCloudClient.restBuilder(accessKey, secretKey, userName, zephyrBaseUrl).build();
	}

	public void setJiraCloudRestClient(JiraCloudRestClient jiraCloudRestClient) {
		this.jiraCloudRestClient = jiraCloudRestClient;
	}

	public void setZfjCloudClient(ZFJCloudClient zfjCloudClient) {
		this.zfjCloudClient = zfjCloudClient;
	}

	public JiraCloudRestClient getJiraCloudRestClient() {
		return jiraCloudRestClient;
	}

	public ZFJCloudClient getZfjCloudClient() {
		return zfjCloudClient;
	}

	/**
	 * Reads the stored settings, not the current helpers, so values passed to the setters do not
	 * change the result. It returns false when any of the six keys is null, empty or only
	 * whitespace.
	 */
	public boolean isConfigured() {
		if (!StringUtils.isNotBlank(settings.getString(ZephyrSettings.JIRA_CLOUD_URL, "")) ||
				!StringUtils.isNotBlank(settings.getString(ZephyrSettings.USER_NAME, "")) ||
				!StringUtils.isNotBlank(settings.getString(ZephyrSettings.PASSWORD, ""))   ||
				!StringUtils.isNotBlank(settings.getString(ZephyrSettings.ACCESS_KEY, ""))  ||
				!StringUtils.isNotBlank(settings.getString(ZephyrSettings.SECRET_KEY, "")) ||
				!StringUtils.isNotBlank(settings.getString(ZephyrSettings.USER_NAME, ""))  ||
				!StringUtils.isNotBlank(settings.getString(ZephyrSettings.ZEPHYR_BASE_URL, ""))) {
			return false;
		}
		return true;
	}

	public void testConfiguration() {
		// The && short-circuits, so the Zephyr check runs only when the Jira check passes. A
		// message is shown here only when both pass.
		if (jiraCloudRestClient.testConfiguration() && zfjCloudClient.testConfiguration()) {
			UISupport.showInfoMessage(messages.get("RestClient.TestConnection.Success"));
		}
	}

	public boolean isValidConfiguration() {
		if(jiraCloudRestClient.getTestConfigurationStatus().equals(SUCCESS_CONFIGURED_MESSAGE) &&
		zfjCloudClient.getTestConfigurationStatus().equals(SUCCESS_CONFIGURED_MESSAGE)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns project name to project id, keeping only projects with an issue type named "Test" in
	 * any letter case. If two projects share a name, the later one wins.
	 */
	public Map<String, String> getJiraProjects() {
		Map<String, String> jiraProjectWithName = new HashMap<>();
		HttpResponse response = null;

		String url = (CREATE_META_URL_TEMPLATE.replace(SERVER_PLACEHOLDER, jiraCloudRestClient.getJiraCloudUrl()));
		try {
			HttpGet get = new HttpGet(url);
			jiraCloudRestClient.prepareRequest(get);
			// A ClientProtocolException returns at once. Other IOExceptions leave response null,
			// and the null check below handles them.
			response = httpClient.execute(get);
		} catch (ClientProtocolException e) {
			log.warn(messages.get("RestClient.ErrorMessage.FailedToGetProjectName"));
			return jiraProjectWithName;
		} catch (IOException e) {
			log.error(e.getMessage());
		}
		if (response == null) {
			log.warn(messages.get("RestClient.ErrorMessage.FailedToGetProjectName"));
			return jiraProjectWithName;
		}
		if (HttpUtils.isSuccessStatus(response.getStatusLine().getStatusCode())) {
			try {
				String content = EntityUtils.toString(response.getEntity(), "UTF-8");
				JSONObject myResponse = new JSONObject(content);

				JSONArray projects = myResponse.getJSONArray("projects");

				for (int i = 0; i < projects.length(); i++) {
					JSONObject projectItem = (JSONObject) projects.getJSONObject(i);
					String key = projectItem.getString("id");
					String value = projectItem.getString("name");

					// filtering for the projects which their issue types have the Test
					// type
					boolean hasTestIssueType = false;
					JSONArray jiraIssueTypes = projectItem.getJSONArray("issuetypes");
					for (int j = 0; j < jiraIssueTypes.length(); j++) {
						JSONObject jiraIssueType = jiraIssueTypes.getJSONObject(j);
						if (jiraIssueType.getString("name").equalsIgnoreCase(TEST_ISSUE_TYPE)) {
							hasTestIssueType = true;
							break;
						}
					}

					if (hasTestIssueType) {
						jiraProjectWithName.put(value, key);
					}
				}
			} catch (JSONException | IOException e) {
				log.error(e.getMessage());
			}
		} else {
			log.warn(messages.get("RestClient.ErrorMessage.FailedToGetProjectName"));
		}

		return jiraProjectWithName;
	}

	/**
	 * Returns version name to version id. "Unscheduled" is always added under "-1" unless the
	 * method returned early. For [{"id":"10","name":"1.0"}] the result is
	 * {"1.0":"10","Unscheduled":"-1"}. A real version named "Unscheduled" would be overwritten.
	 */
	public Map<String, String> getProjectVersions(String projectId) {
		Map<String, String> projectVersions = new HashMap<String, String>();

		if (projectId == null) {
			return projectVersions;
		}

		HttpResponse response = null;

		String url = (PROJECT_VERSIONS_URL_TEMPLATE.replace(SERVER_PLACEHOLDER, jiraCloudRestClient.getJiraCloudUrl())
				.replace(PROJECT_ID_PLACEHOLDER, projectId));
		try {
			HttpGet get = new HttpGet(url);
			jiraCloudRestClient.prepareRequest(get);

			response = httpClient.execute(get);
		} catch (ClientProtocolException e) {
			log.warn(messages.get("RestClient.ErrorMessage.FailedToGetVersions"));
			return projectVersions;
		} catch (IOException e) {
			log.error(e.getMessage());
		}
		if (response == null) {
			String message = messages.get("RestClient.ErrorMessage.FailedToGetVersions");
			log.warn(message);
			return projectVersions;
		}
		if (HttpUtils.isSuccessStatus(response.getStatusLine().getStatusCode())) {
			try {
				JSONArray myResponse = new JSONArray(EntityUtils.toString(response.getEntity(), "UTF-8"));
				for (int i = 0; i < myResponse.length(); i++) {
					String key = myResponse.getJSONObject(i).getString("id");
					String value = myResponse.getJSONObject(i).getString("name");

					projectVersions.put(value, key);
				}
			} catch (JSONException | IOException e) {
				log.error(e.getMessage());
			}
		} else {
			log.warn(messages.get("RestClient.ErrorMessage.FailedToGetVersions"));
		}

		// Reached after a non-success status or a parse error as well, so those cases still offer
		// the Unscheduled choice.
		projectVersions.put("Unscheduled", Long.toString(-1L));
		return projectVersions;
	}

	/**
	 * Returns cycle name to cycle id from the Zephyr base URL. A null project or version id gives
	 * an empty map without a request.
	 */
	public Map<String, String> getCycles(String projectId, String versionId) {
		Map<String, String> cycles = new HashMap<String, String>();

		if (projectId == null || versionId == null) {
			return cycles;
		}

		HttpResponse response = null;
		String url = CYCLES_SEARCH_URL_TEMPLATE
				.replace(SERVER_PLACEHOLDER, zfjCloudClient.getZFJCloudConfig().getZephyrBaseUrl())
				.replace(VERSION_ID_PLACEHOLDER, versionId).replace(PROJECT_ID_PLACEHOLDER, projectId);

		try {
			HttpGet get = new HttpGet(url);
			get.setHeader(HttpHeaders.CONTENT_TYPE, "text/plain");
			zfjCloudClient.prepareRequest(get);

			response = httpClient.execute(get);
		} catch (ClientProtocolException e) {
			log.warn(messages.get("RestClient.ErrorMessage.FailedToGetCycles"));
			return cycles;
		} catch (IOException e) {
			log.error(e.getMessage());
		}

		if (response == null) {
			log.warn(messages.get("RestClient.ErrorMessage.FailedToGetCycles"));
			return cycles;
		}

		if (HttpUtils.isSuccessStatus(response.getStatusLine().getStatusCode())) {
			try {
				JSONArray myResponse = new JSONArray(EntityUtils.toString(response.getEntity(), "UTF-8"));
				for (int i = 0; i < myResponse.length(); i++) {
					JSONObject cycleItem = myResponse.getJSONObject(i);

					String key = cycleItem.getString("name");
					String value = cycleItem.getString("id");
					cycles.put(key, value);
				}
			} catch (JSONException | IOException e) {
				log.error(e.getMessage());
			}
		} else {
			log.warn(messages.get("RestClient.ErrorMessage.FailedToGetCycles"));
		}

		return cycles;
	}

	/**
	 * Keeps fetching while the running total is a whole multiple of pageSize. With 250 per page,
	 * 250 then 100 results give 350, which is not a multiple of 250, so the loop stops. With
	 * exactly 500, the third page comes back empty and ends it.
	 */
	public List<ZephyrTestItem> getZephyrTests(String projectId) {
		int offset = 0;
		List<ZephyrTestItem> tests = new ArrayList<ZephyrTestItem>();

		if (projectId == null)
			return tests;

		String jqlTests = TESTS_JQL_TEMPLATE.replace(PROJECT_ID_PLACEHOLDER, projectId);

		tests.addAll(fetchTestsPage(jqlTests, offset));
		if (tests.isEmpty()) {
			return tests;
		}

		// pageSize may have changed during the first fetch. If the server reports maxResults 100
		// and returns 100 issues, 100 % 100 == 0, so the next request starts at offset 100.
		while (tests.size() % pageSize == 0) {
			offset += pageSize;
			List<ZephyrTestItem> pagination = fetchTestsPage(jqlTests, offset);
			if (!pagination.isEmpty()) {
				tests.addAll(pagination);
			} else {
				// A failed page also returns an empty list, so a failure part way through ends
				// paging with the tests gathered so far.
				return tests;
			}
		}

		return tests;
	}

	/**
	 * Fetches one page of the JQL search starting at offset and returns items labelled "KEY -
	 * summary". Any failure is logged and gives an empty or partial list.
	 */
	private List<ZephyrTestItem> fetchTestsPage(String jqlTests, long offset) {
		List<ZephyrTestItem> tests = new ArrayList<ZephyrTestItem>();
		HttpResponse response = null;

		try {
			// URLEncoder turns spaces into "+", and these are rewritten to "%20". "project =
			// 10000" becomes "project%20%3D%2010000".
			String jql = URLEncoder.encode(jqlTests, StandardCharsets.UTF_8).replace("+", "%20");
			String url = (JQL_SEARCH_URL_TEMPLATE.replace(SERVER_PLACEHOLDER, jiraCloudRestClient.getJiraCloudUrl())) + "?jql=" + jql + "&startAt=" + offset + "&maxResults=" + pageSize + "&fields=id,key,summary";
			HttpGet get = new HttpGet(url);
			jiraCloudRestClient.prepareRequest(get);
			response = httpClient.execute(get);
		} catch (IOException e) {
			log.error(e.getMessage());
		}
		if (response == null) {
			log.warn(messages.get("RestClient.ErrorMessage.FailedToGetTests"));
			return tests;
		}
		if (HttpUtils.isSuccessStatus(response.getStatusLine().getStatusCode())) {
			try {
				JSONObject myResponse = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
				// The request asks for pageSize results, but the server may cap it. Storing the
				// reported value keeps the caller's multiple-of-page check in line with real page
				// sizes.
				if (myResponse.has("maxResults")) {
					pageSize = myResponse.getInt("maxResults");
				}

				JSONArray jsonArray = myResponse.getJSONArray("issues");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonIssue = jsonArray.getJSONObject(i);
						String id = jsonIssue.getString("id");
						JSONObject fields = jsonIssue.getJSONObject("fields");
						// A missing summary gives a label such as "KEY - " with nothing after the
						// dash.
						String summary = fields.has("summary") ? fields.getString("summary") : "";
						String key = jsonIssue.getString("key") + " - " + summary;
						tests.add(new ZephyrTestItem(id, key));
					}
				} else {
					// An empty issues array returns an empty list, which tells getZephyrTests to
					// stop paging.
					return tests;
				}
			} catch (JSONException | IOException e) {
				log.error(e.getMessage());
			}
		} else {
			log.warn(messages.get("RestClient.ErrorMessage.FailedToGetTests"));
		}

		return tests;
	}


	/**
	 * Collects one item per distinct test in a cycle across all its executions. Pages are
	 * requested in steps of 50 until a page holds fewer than 50 rows. For 120 executions the pages
	 * hold 50, 50 and 20. Request or parse failures from fetchExecutionsPage propagate to the
	 * caller.
	 */
	public List<ZephyrTestItem> getZephyrTestsByCycle(String projectId, String versionId, String selectedCycleId)
			throws Exception {

		List<ZephyrTestItem> tests = new ArrayList<>();

		String url = EXECUTIONS_BY_CYCLE_URL_TEMPLATE
				.replace(SERVER_PLACEHOLDER, zfjCloudClient.getZFJCloudConfig().getZephyrBaseUrl())
				.replace(PROJECT_ID_PLACEHOLDER, projectId)
				.replace(VERSION_ID_PLACEHOLDER, versionId)
				.replace(CYCLE_ID_PLACEHOLDER, selectedCycleId);

		// The LinkedHashMap keys on issue id, so repeated executions of one test collapse into one
		// entry, and the tests stay in first-seen order.
		Map<String, ZephyrTestItem> testsMap = new LinkedHashMap<>();
		int offset = 0;
		int lastPageSize = EXECUTIONS_PAGE_SIZE;

		while (lastPageSize == EXECUTIONS_PAGE_SIZE) {
			JSONArray jsonArray = fetchExecutionsPage(url, offset);

			// If the total is an exact multiple of 50, one extra request returns an empty page to
			// end the loop.
			lastPageSize = jsonArray.length();

			collectTestItems(jsonArray, testsMap);

			offset += EXECUTIONS_PAGE_SIZE;
		}

		tests.addAll(testsMap.values());

		return tests;
	}

	/**
	 * Adds an item for each row with a non-blank issue id. A bad row is logged and skipped without
	 * stopping the rest. putIfAbsent keeps the label from the first row seen for each id.
	 */
	private void collectTestItems(JSONArray jsonArray, Map<String, ZephyrTestItem> testsMap) {
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject o = jsonArray.getJSONObject(i);
				String testId = extractIssueId(o);
				if (!StringUtils.isBlank(testId)) {
					// Falls back to the id when issueKey is missing, giving a name like "<id> -
					// <summary>".
					String testName = o.optString("issueKey", testId) + " - " + o.optString("issueSummary", "");
					testsMap.putIfAbsent(testId, new ZephyrTestItem(testId, testName));
				}
			} catch (JSONException e) {
				log.error(e.getMessage());
			}
		}
	}

	/**
	 * Fills the offset and returns the page's searchObjectList array. An IO failure, a non-success
	 * status or a body without that array all throw an Exception with the FailedToGetTests
	 * message.
	 */
	private JSONArray fetchExecutionsPage(String urlTemplate, int offset) throws Exception {
		String url = urlTemplate.replace(OFFSET_PLACEHOLDER, String.valueOf(offset));

		HttpResponse response = null;
		try {
			HttpGet get = new HttpGet(url);
			get.setHeader(HttpHeaders.CONTENT_TYPE, "application/json");
			zfjCloudClient.prepareRequest(get);
			response = httpClient.execute(get);
		} catch (IOException e) {
			log.error(e.getMessage());
			throw new Exception(messages.get("RestClient.ErrorMessage.FailedToGetTests"), e);
		}

		if (!HttpUtils.isSuccessStatus(response.getStatusLine().getStatusCode())) {
			throw new Exception(messages.get("RestClient.ErrorMessage.FailedToGetTests"));
		}

		try {
			JSONObject obj = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
			return obj.getJSONArray("searchObjectList");
		} catch (JSONException | IOException e) {
			log.error(e.getMessage());
			throw new Exception(messages.get("RestClient.ErrorMessage.FailedToGetTests"), e);
		}
	}

	/**
	 * Prefers a non-null top-level issueId and returns "" when neither place has one.
	 * String.valueOf turns a numeric id such as 10042 into "10042".
	 */
	private static String extractIssueId(JSONObject searchObject) {
		if (searchObject.has("issueId") && !searchObject.isNull("issueId")) {
			return String.valueOf(searchObject.get("issueId"));
		}
		// Fall back to the issue id nested in the "execution" object.
		JSONObject execution = searchObject.optJSONObject("execution");
		if (execution != null && execution.has("issueId") && !execution.isNull("issueId")) {
			return String.valueOf(execution.get("issueId"));
		}
		return "";
	}

	/**
	 * Returns issue key to execution id for a cycle. It throws a plain Exception with no message
	 * when any id is null. Paging continues while the map size is a multiple of 50: 50 entries
	 * fetch offset 50, and 30 more give 80, which stops it.
	 */
	public Map<String, String> getExecutionsByCycle(String projectId, String versionId, String cycleId)
			throws Exception {
		int offset = 0;
		Map<String, String> testWithExecIdMap = new HashMap<String, String>();

		if (projectId != null && versionId != null && cycleId != null) {
			String url = EXECUTIONS_BY_CYCLE_URL_TEMPLATE
					.replace(SERVER_PLACEHOLDER, zfjCloudClient.getZFJCloudConfig().getZephyrBaseUrl())
					.replace(PROJECT_ID_PLACEHOLDER, projectId)
					.replace(VERSION_ID_PLACEHOLDER, versionId)
					.replace(CYCLE_ID_PLACEHOLDER, cycleId);

			testWithExecIdMap.putAll(fetchExecutionMap(url, offset));

			// An empty first page returns an empty map without entering the loop.
			if (testWithExecIdMap.isEmpty()) {
				return testWithExecIdMap;
			}

			while (testWithExecIdMap.size() % EXECUTIONS_PAGE_SIZE == 0) {
				offset += EXECUTIONS_PAGE_SIZE;
				Map<String, String> pagination = fetchExecutionMap(url, offset);
				if (!pagination.isEmpty()) {
					testWithExecIdMap.putAll(pagination);
				} else {
					return testWithExecIdMap;
				}
			}
		} else {
			throw new Exception();
		}
		return testWithExecIdMap;
	}

	/**
	 * Maps each row's issueKey to its nested execution id, and a later row with the same key
	 * overwrites an earlier one. A missing field raises a JSONException, which is not caught here.
	 */
	private Map<String, String> fetchExecutionMap(String urlTemplate, int offset) throws Exception {
		Map<String, String> testWithExecIdMap = new HashMap<String, String>();
		JSONArray jsonArray = fetchExecutionsPage(urlTemplate, offset);

		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject o = jsonArray.getJSONObject(i);
			testWithExecIdMap.put(
					o.getString("issueKey"),
					o.getJSONObject("execution").getString("id"));
		}

		return testWithExecIdMap;
	}

	/**
	 * POSTs the caller's entity unchanged to the bulk executions endpoint. Returns true only for a
	 * success status. An IO failure is logged and gives false.
	 */
	public boolean updateBulkExecutions(StringEntity paramEntity) {
		HttpResponse response = null;

		String url = EXECUTIONS_URL
				.replace(SERVER_PLACEHOLDER, zfjCloudClient.getZFJCloudConfig().getZephyrBaseUrl());
		HttpPost post = new HttpPost(url);
		post.setHeader(HttpHeaders.CONTENT_TYPE, "application/json");

		zfjCloudClient.prepareRequest(post);
		post.setEntity(paramEntity);
		try {
			response = httpClient.execute(post);
		} catch (IOException e) {
			log.error(e.getMessage());
		}
		if (response == null) {
			log.warn(messages.get("RestClient.ErrorMessage.AboutUpdate"));
			return false;
		}

		if (HttpUtils.isSuccessStatus(response.getStatusLine().getStatusCode())) {
			return true;
		} else {
			log.warn(messages.get("RestClient.ErrorMessage.AboutUpdate"));
			return false;
		}
	}

	/**
	 * Sends the comment as a PUT on a new thread and returns at once, so the caller never learns
	 * the result. Failures are only logged. If building the JSON body fails, no thread is started
	 * and no request is sent.
	 */
	public void setExecutionComment(String projectId, String versionId, String cycleId, String executionId, String issueId, String comment) {
		String url = EXECUTION_URL_TEMPLATE
				.replace(SERVER_PLACEHOLDER, zfjCloudClient.getZFJCloudConfig().getZephyrBaseUrl())
				.replace("{executionId}", executionId);
		HttpPut put = new HttpPut(url);
		put.setHeader(HttpHeaders.CONTENT_TYPE, "application/json");
		zfjCloudClient.prepareRequest(put);

		JSONObject json = new JSONObject();
		try {
			json.put("issueId", issueId);
			json.put("projectId", projectId);
			json.put("versionId", versionId);
			json.put("cycleId", cycleId);
			json.put("comment", comment);

			put.setEntity(new StringEntity(json.toString()));
			Thread commentThread = new Thread(() -> {
				try {
					HttpResponse response = httpClient.execute(put);
					handleCommentResponse(response);
				} catch (IOException e) {
					log.error(e.getMessage());
				}
			});
			commentThread.start();
		} catch (JSONException | UnsupportedEncodingException e) {
			log.error(e.getMessage());
		}
	}

	/**
	 * Only error statuses are logged, and success produces no output.
	 */
	private void handleCommentResponse(HttpResponse response) {
		if (HttpUtils.isErrorStatus(response.getStatusLine().getStatusCode())) {
			log.warn(messages.get("RestClient.ErrorMessage.AboutComment"));
		}
	}
}
