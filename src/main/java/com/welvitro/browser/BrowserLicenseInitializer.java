/*
 * Reads the first line of a bundled classpath resource and sets it as the JxBrowser license system
 * property, then clears that property when an engine-created message arrives on the event bus.
 * initBrowserLicense must run before the engine is built, and the constructor's registration is
 * what lets the handler fire.
 */
package com.welvitro.browser;

import com.welvitro.events.JxBrowserEngineCreatedMessage;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.Logging;

import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.engio.mbassy.listener.Handler;

import org.apache.commons.io.IOUtils;

public class BrowserLicenseInitializer {
	private static final String JX_BROWSER_LICENSE_KEY = "jxbrowser.license.key";
	private static final String JX_BROWSER_LICENSE_FILE_PATH = "/JxBrowserLicense.txt";
	/**
	 * Holds the latest instance; each call to initBrowserLicense replaces it and registers one
	 * more listener.
	 */
	private static BrowserLicenseInitializer instance;

	public BrowserLicenseInitializer() {
		EventBus.getEventBus().register(this);
	}

	public static void initBrowserLicense() {
		instance = new BrowserLicenseInitializer();
		instance.setJxBrowserLicenseKey();
	}

	private void setJxBrowserLicenseKey() {
		System.setProperty(JX_BROWSER_LICENSE_KEY, getJxBrowserLicenseKeyFromFile());
	}

	private String getJxBrowserLicenseKeyFromFile() {
		String licenseKey = "";
		try {
			InputStream licenseFile = getClass().getResourceAsStream(JX_BROWSER_LICENSE_FILE_PATH);
			if (licenseFile == null) {
				// No licence file is shipped: the key stays empty and the browser engine refuses to start.
				return licenseKey;
			}
			List<String> lines = IOUtils.readLines(licenseFile, StandardCharsets.UTF_8);
			if (lines != null && lines.size() > 0) {
				// Only the first line is used; any further lines are ignored.
				licenseKey = lines.get(0);
			}
		} catch (UncheckedIOException e) {
			Logging.logError(e, "An error occurred while reading the license key for JxBrowser:");
		}
		return licenseKey;
	}

	@Handler
	public void handleJxBrowserEngineCreatedMessage(JxBrowserEngineCreatedMessage message) {
		// The key is removed from system properties once the engine exists, and unregistering
		// stops this instance from receiving further messages.
		System.clearProperty(JX_BROWSER_LICENSE_KEY);
		EventBus.getEventBus().unregister(this);
	}
}
