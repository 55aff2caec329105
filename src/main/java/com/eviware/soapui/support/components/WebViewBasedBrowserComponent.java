package com.eviware.soapui.support.components;

import com.eviware.soapui.support.SBPanel;

import java.awt.BorderLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import netscape.javascript.JSObject;

/**
 * A browser in a Swing panel, built on the JavaFX web view. Pages are loaded and scripts run on
 * the JavaFX thread. Java objects added as JavaScript event handlers are put on the page's window
 * under their names each time a page has loaded.
 */
public class WebViewBasedBrowserComponent {
	public enum PopupStrategy {
		/**
		 * Pages cannot open popup windows.
		 */
		DISABLED,
		/**
		 * A popup's page is loaded in this browser instead.
		 */
		SAME_WINDOW
	}

	private final boolean addressBar;
	private final PopupStrategy popupStrategy;
	private final Map<String, Object> javaScriptHandlers = new LinkedHashMap<>();
	private JPanel panel;
	private JTextField urlField;
	private JFXPanel fxPanel;
	private WebEngine engine;
	private String errorPage;

	public WebViewBasedBrowserComponent(boolean addressBar, PopupStrategy popupStrategy) {
		this.addressBar = addressBar;
		this.popupStrategy = popupStrategy;
	}

	public JComponent getComponent() {
		if (panel == null) {
			panel = new SBPanel(new BorderLayout());
			if (addressBar) {
				urlField = new JTextField();
				urlField.addActionListener(e -> navigate(urlField.getText()));
				panel.add(urlField, BorderLayout.NORTH);
			}
			// Creating the JFXPanel starts the JavaFX runtime.
			fxPanel = new JFXPanel();
			panel.add(fxPanel, BorderLayout.CENTER);
			Platform.setImplicitExit(false);
			runOnFxThread(this::createWebView);
		}
		return panel;
	}

	private void createWebView() {
		if (engine != null) {
			return;
		}
		WebView webView = new WebView();
		engine = webView.getEngine();
		engine.setCreatePopupHandler(features -> popupStrategy == PopupStrategy.SAME_WINDOW ? engine : null);
		engine.getLoadWorker().stateProperty().addListener((observable, oldState, newState) -> {
			if (newState == Worker.State.SUCCEEDED) {
				installJavaScriptHandlers();
			} else if (newState == Worker.State.FAILED && errorPage != null) {
				String page = errorPage;
				errorPage = null;
				engine.load(page);
			}
		});
		engine.locationProperty().addListener((observable, oldLocation, newLocation) -> {
			if (urlField != null) {
				SwingUtilities.invokeLater(() -> urlField.setText(newLocation));
			}
		});
		fxPanel.setScene(new Scene(webView));
	}

	private void installJavaScriptHandlers() {
		if (javaScriptHandlers.isEmpty()) {
			return;
		}
		JSObject window = (JSObject) engine.executeScript("window");
		javaScriptHandlers.forEach(window::setMember);
	}

	private void runOnFxThread(Runnable task) {
		getComponent();
		Platform.runLater(() -> {
			createWebView();
			task.run();
		});
	}

	public void navigate(String url) {
		loadUrl(url);
	}

	/**
	 * Loads the url; when it cannot be loaded the error page is shown instead.
	 */
	public void navigate(String url, String errorPage) {
		runOnFxThread(() -> {
			this.errorPage = errorPage;
			engine.load(url);
		});
	}

	protected void loadUrl(String url) {
		if (url != null) {
			runOnFxThread(() -> engine.load(url));
		}
	}

	/**
	 * Shows the given text as a page of the given content type, such as "text/html".
	 */
	public void setContent(String content, String contentType) {
		runOnFxThread(() -> engine.loadContent(content, contentType));
	}

	/**
	 * Makes the handler's public methods callable from the page's scripts as window.name.
	 */
	public void addJavaScriptEventHandler(String name, Object handler) {
		javaScriptHandlers.put(name, handler);
		runOnFxThread(() -> {
			if (engine.getLoadWorker().getState() == Worker.State.SUCCEEDED) {
				((JSObject) engine.executeScript("window")).setMember(name, handler);
			}
		});
	}

	public void executeJavaScript(String script) {
		runOnFxThread(() -> engine.executeScript(script));
	}

	/**
	 * Stops the page and empties the browser. A silent close reports nothing to the user.
	 */
	public void close(boolean silent) {
		javaScriptHandlers.clear();
		if (engine != null) {
			WebEngine closedEngine = engine;
			Platform.runLater(() -> closedEngine.load(null));
		}
	}
}
