package com.eviware.soapui.support.components;

import com.teamdev.jxbrowser.browser.Browser;

import java.time.Duration;

import javax.annotation.Nullable;

/**
 * A plain wrapper around a JxBrowser browser. The engine that makes such browsers is not part of
 * this build (the classes under com.teamdev.jxbrowser stand in for its API only), so no browser is
 * ever bound and every use of it reports the engine as unavailable.
 */
public class JxBrowserComponent {
	private static final Duration LOAD_TIMEOUT = Duration.ofSeconds(30);

	private final boolean addressBar;
	private final WebViewBasedBrowserComponent.PopupStrategy popupStrategy;
	private Browser browser;

	public JxBrowserComponent(boolean addressBar, WebViewBasedBrowserComponent.PopupStrategy popupStrategy) {
		this.addressBar = addressBar;
		this.popupStrategy = popupStrategy;
	}

	public WebViewBasedBrowserComponent.PopupStrategy getPopupStrategy() {
		return popupStrategy;
	}

	public boolean hasAddressBar() {
		return addressBar;
	}

	public Browser getBrowser() {
		if (browser == null) {
			throw new IllegalStateException("The JxBrowser engine is not available in this build");
		}
		return browser;
	}

	public void navigate(String url) {
		loadUrl(url);
	}

	protected void loadUrl(@Nullable String url) {
		if (url != null) {
			getBrowser().navigation().loadUrlAndWait(url, LOAD_TIMEOUT);
		}
	}

	public void executeJavaScript(String script) {
		getBrowser().mainFrame().ifPresent(frame -> frame.executeJavaScript(script));
	}

	/**
	 * Lets go of the browser; a silent close reports nothing to the user.
	 */
	public void close(boolean silent) {
		browser = null;
	}
}
