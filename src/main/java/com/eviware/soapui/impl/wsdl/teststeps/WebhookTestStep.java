/*
 * Makes a test step that passes once an incoming request's resource path matches the step's
 * configured path, fails after a configured timeout, or ends as canceled. Running the step calls
 * waitForHook, which polls the shared WebhookServer.requests collection every 5 ms and tests each
 * entry with processRequest. The first match is removed from that collection. The path is kept in
 * the step's XML config: updateConfig writes it on every setPath and before save, and the
 * constructor reads it back.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.support.RestURIParserImpl;
import com.eviware.soapui.impl.wsdl.support.WebhookServer;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContainer;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.support.TestStepBeanProperty;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.settings.WebhookSettings;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.toolbar.ToolbarStateProvider;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WebhookTestStep extends WsdlTestStepWithProperties
		implements PropertyExpansionContainer, ToolbarStateProvider {

	public static final String ICON_NAME = "/webhook_regular.svg";
	private static final Logger log = LogManager.getLogger(WebhookTestStep.class);

	public final String pathPropName = "path";
	private String path;
	/**
	 * Set by cancel and checked on each pass of the polling loop in waitForHook.
	 */
	boolean canceled = false;

	public WebhookTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
		super(testCase, config, true, forLoadTest);

		if (!forLoadTest) {
			setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(ICON_NAME)));
		}

		// A step with no stored config gets one written from the current path, except for
		// load-test copies; a stored config is read back, with the path defaulting to "/".
		if (config.getConfig() == null) {
			if (!forLoadTest) {
				updateConfig();
			}
		} else {
			readConfig();
		}

		// Exposes path as a test step property so it can be read like other step properties and
		// searched for property expansions.
		addProperty(
				new TestStepBeanProperty(pathPropName, false, this, pathPropName, this));
	}

	@Override
	public void beforeSave() {
		super.beforeSave();
		updateConfig();
	}

	private void readConfig() {
		XmlObjectConfigurationReader reader = new XmlObjectConfigurationReader(getConfig().getConfig());
		path = reader.readString(pathPropName, "/");
		// Going through setPath also rewrites the config and fires property-change notifications
		// for the loaded value.
		setPath(path);
	}


	private void updateConfig() {
		XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();
		builder.add(pathPropName, getPath());
		// getConfig can be null here, and then the built config is simply not stored.
		if (getConfig() != null) {
			getConfig().setConfig(builder.finish());
		}
	}

	@Override
	public TestStepResult run(TestCaseRunner testRunner, TestCaseRunContext context) {
		// Reset on each run so a cancel from an earlier run does not end this one immediately.
		canceled = false;
		return waitForHook();
	}

	public WsdlTestStepResult waitForHook() {
		WsdlTestStepResult result = new WsdlTestStepResult(this);
		result.startTimer();

		// This expanded value is used only for logging and messages; processRequest expands the
		// path again for every request it checks.
		String resolvedPath = PropertyExpander.expandProperties(this, getPath());
		log.info("Webhook waiting for path {}", resolvedPath);
		try {
			long startTime = System.currentTimeMillis();
			// The setting is text in seconds: the default "10" gives a deadline of startTime plus
			// 10 * 1000 = 10000 ms. A non-numeric value makes Integer.parseInt throw
			// NumberFormatException, which the InterruptedException handler below does not catch.
			String timeoutString = ApplicationEnvironment.getSettings().getString(WebhookSettings.WEBHOOK_TIMEOUT, "10");

			boolean timeout = false;
			String toBeRemoved = null;
			while (!timeout && !canceled) {
				// The deadline is checked before the scan, so one more scan still runs in the pass
				// where it is passed.
				timeout = System.currentTimeMillis() > startTime + Integer.parseInt(timeoutString) * 1000L;
				for (String request : WebhookServer.requests) {
					boolean forMe = processRequest(request);
					if (forMe) {
						toBeRemoved = request;
						// Stops at the first matching request, so at most one entry is removed
						// below.
						break;
					}
				}

				if (toBeRemoved != null) {
					break;
				}
				Thread.sleep(5);
			}
			if (toBeRemoved != null) {
				// Removal happens after the loop, outside the for-each, so the collection is not
				// changed while it is being iterated.
				WebhookServer.requests.remove(toBeRemoved);
			}
			// Cancel is checked before timeout, so a step canceled after its deadline still
			// reports CANCELED.
			if (canceled) {
				log.info("Webhook canceled for path {}", resolvedPath);
				result.stopTimer();
				result.setStatus(TestStepResult.TestStepStatus.CANCELED);
				return result;
			}
			if (timeout) {
				log.info("Webhook timeout for path {}", resolvedPath);
				result.stopTimer();
				result.addMessage("Timeout occurred (" + timeoutString + ") " + resolvedPath);
				result.setStatus(TestStepResult.TestStepStatus.FAILED);
				return result;
			}
			result.stopTimer();
			result.setStatus(TestStepResult.TestStepStatus.OK);
			return result;
		} catch (InterruptedException e) {
			// An interrupted sleep ends the step as FAILED with the exception attached.
			result.setError(e);
			result.stopTimer();
			result.setStatus(TestStepResult.TestStepStatus.FAILED);
			return result;
		}
	}

	public boolean processRequest(String requestURI) {
		try {
			// Both sides are lowercased and only their resource paths compared, so /Orders and
			// /orders match; a MalformedURLException from either parse counts as no match.
			String requestPath = new RestURIParserImpl(requestURI.toLowerCase()).getResourcePath();
			String expandedExpectedPath = PropertyExpander.expandProperties(this, getPath());
			String encodedExpandedPath = new RestURIParserImpl(expandedExpectedPath.toLowerCase()).getResourcePath();
			if (!encodedExpandedPath.equalsIgnoreCase(requestPath)) {
				return false;
			}
			log.info("Unlocking webhook for path: {}", requestPath);
			return true;
		} catch (MalformedURLException e) {
			log.debug(e.getMessage(), e);
		}
		return false;
	}

	@Override
	public boolean cancel() {
		canceled = true;

		// Returns false even though the wait loop stops at its next check, within about 5 ms.
		return false;
	}

	@Override
	public PropertyExpansion[] getPropertyExpansions() {
		List<PropertyExpansion> result;
		result = new ArrayList<>();
		result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, pathPropName));
		return result.toArray(new PropertyExpansion[result.size()]);
	}

	@Override
	public boolean isRunActionEnabled() {
		return true;
	}

	@Override
	public boolean isStopActionAvailable() {
		return true;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Each change is written straight to the XML config and then announced twice, as a bean
	 * property change and as a test step property value change.
	 */
	public void setPath(String path) {
		String old = this.path;
		this.path = path;
		updateConfig();
		notifyPropertyChanged(pathPropName, old, path);
		firePropertyValueChanged(pathPropName, old, path);
	}

	@Override
	public Icon getIcon() {
		return ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(ICON_NAME));
	}

	@Override
	public String getIconImageAbsolutePath() {
		return ImageLoaderSingleton.INSTANCE.getAbsolutePath(ImagePath.themed(ICON_NAME));
	}

}
