package com.eviware.soapui.support.components;

/**
 * Creates the program's embedded browsers.
 */
public class WebViewBasedBrowserComponentFactory {

	private WebViewBasedBrowserComponentFactory() {
	}

	/**
	 * A browser that loads popups in place, with an address bar when asked for.
	 */
	public static WebViewBasedBrowserComponent createBrowserComponent(boolean addressBar) {
		return new WebViewBasedBrowserComponent(addressBar, WebViewBasedBrowserComponent.PopupStrategy.SAME_WINDOW);
	}
}
