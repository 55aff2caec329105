/*
 * Keeps one shared store of SwaggerHub credentials and persists it as XML under a single
 * application setting. The constructor loads saved entries into the inherited credentials map. If
 * none are saved, it builds one credential from the workspace login, password and URL, trading
 * them for an API key through the SwaggerHub service. It then calls saveSettings, which rebuilds
 * the XML from the whole map and overwrites the stored value.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.auth;

import com.eviware.soapui.config.SwaggerHubSettingConfig;
import com.eviware.soapui.config.SwaggerHubSettingListConfig;
import com.eviware.soapui.model.workspace.Workspace;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.credentials.storage.AccountCredentialsStorage;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerHubServiceManager;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerHubServiceUtils;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerHubURLHolder;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerHubURLHolderAdapter;
import com.welvitro.readyapi.integrations.importers.swaggerhub.settings.SwaggerHubCredentialSettingEntry;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.XmlException;

public class SwaggerHubCredentialsStorage
		extends AccountCredentialsStorage<SwaggerHubCredentials, SwaggerHubCredentialType> {
	
	private static final String credentialsKey = "SwaggerHubCredentialsSettings@credentials";
	private static final String loginKey = "SwaggerHubLogin";
	private static final String passwordKey = "SwaggerHubPassword";
	private static final String urlKey = "SwaggerHubURL";
	
	/**
	 * Created eagerly, so loading runs when the class is initialized; any failure there is only
	 * logged, and the store keeps whatever was added before it.
	 */
	private static SwaggerHubCredentialsStorage singleton = new SwaggerHubCredentialsStorage();
	
	private SwaggerHubCredentialsStorage() {
		super();
		
		loadCredentials();
	}
	
	public static SwaggerHubCredentialsStorage instance() {
		return singleton;
	}
	
	public SwaggerHubCredentials getActiveCredentials() {
		// Returns whichever entry findAny yields, not a chosen one, and null when no credentials
		// are stored.
		final Optional<SwaggerHubCredentials> optional = getCredentialsList().stream().findAny();
		
		return optional.isPresent() ? optional.get() : null;
	}
	
	@Override
	protected final void saveSettings() {
		SwaggerHubSettingListConfig config = SwaggerHubSettingListConfig.Factory.newInstance();
		
		for (final Map.Entry<UUID, SwaggerHubCredentials> entry : credentialsMap.entrySet()) {
			final SwaggerHubCredentials credentials = entry.getValue();
			// Each entry has its own try, so one entry that fails to convert is logged and left
			// out while the rest are still written.
			try {
				final SwaggerHubCredentialSettingEntry credentialsSettingEntry =
						new SwaggerHubCredentialSettingEntry(entry.getKey(), credentials);
				credentialsSettingEntry.toConfig(config.addNewEntry());
			}
			catch (Exception e) {
				Logging.logError(e, SwaggerHubCredentialsMessages.SAVE_SETTINGS_ERROR);
			}
		}
		
		// Replaces the whole stored value, so an entry skipped above is also dropped from the
		// settings.
		ApplicationEnvironment.getSettings().setString(credentialsKey, config.xmlText());
	}
	
	private void loadCredentials() {
		try {
			final List<SwaggerHubSettingConfig> entryList = loadSettingConfigs();
			
			for (final SwaggerHubSettingConfig config : entryList) {
				final SwaggerHubCredentialSettingEntry entry =
						new SwaggerHubCredentialSettingEntry(config);
				final SwaggerHubCredentials credentials =
						new SwaggerHubCredentials(entry.getUrl(), entry.getUsername(),
								entry.getApiKey());
				setCredentials(entry.getId(), credentials, false);
			}
			
			// Falls back to the workspace only when the settings held no entries, for example on
			// first use, when the value is blank.
			if (entryList.isEmpty()) {
				final SwaggerHubCredentials credentials = loadWorkspaceCredentials();
				if (credentials != null) {
					addCredentials(credentials, true);
				}
			}
			
			// Saving right after loading writes any credential built from the workspace into the
			// settings key, so the workspace is not consulted again next time.
			saveSettings();
		}
		catch (Exception e) {
			Logging.logError(e, SwaggerHubCredentialsMessages.READ_SETTINGS_ERROR);
		}
	}
	
	private List<SwaggerHubSettingConfig> loadSettingConfigs() throws XmlException {
		final String settingsValue =
				ApplicationEnvironment.getSettings().getString(credentialsKey, "");
		// A blank or missing value gives an empty list, which leads to the workspace fallback.
		if (StringUtils.isBlank(settingsValue)) {
			return Collections.emptyList();
		}
		return SwaggerHubSettingListConfig.Factory
				.parse(settingsValue)
				.getEntryList();
	}
	
	@Nullable
	private SwaggerHubCredentials loadWorkspaceCredentials() throws Exception {
		final Workspace workspace = ApplicationEnvironment.getWorkspace();
		final String password = workspace.getSettings().getString(passwordKey, "");
		final String login = workspace.getSettings().getString(loginKey, "");
		// Returns null only when both values are blank; if only one is set, an API key is still
		// requested.
		if (StringUtils.isBlank(password) && StringUtils.isBlank(login)) {
			return null;
		}
		
		final String url =
				workspace.getSettings().getString(urlKey, "https://api.swaggerhub.com/");
		// Makes a service call; any exception propagates to loadCredentials, where it is logged
		// and no credential is added.
		final String apiKey = fetchApiKey(login, password, url);
		return new SwaggerHubCredentials(url, login, apiKey);
	}
	
	private String fetchApiKey(final String login, final String password, final String url)
			throws Exception {
		final SwaggerHubServiceManager manager =
				new SwaggerHubServiceManager.Builder()
						.build();
		final SwaggerHubURLHolder holder =
				new SwaggerHubURLHolderAdapter(url, SwaggerHubServiceUtils.isOnPremise(url));
		return manager.getApiService().getApiKey(login, password, holder.getSwaggerHubTokenUrl());
	}
}
