/*
 * Wraps an inner SOAP or REST request step that is built from a copy of this step's own XML
 * config, and hands running, cancelling, interface lookup and auth lookup over to it. The inner
 * step's properties are copied once at construction and then mirrored through a listener. Name
 * changes flow both ways: setName pushes down, and propertyChange pulls the inner step's name up.
 * On load and save, the inner step's config is written back into this step's config, so both hold
 * the same XML. The six JMS closures are plain holders that are set and read through
 * JmsConfigurationProducer.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.RequestStepConfig;
import com.eviware.soapui.config.RestRequestStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.environmentspec.AuthProfileHolderContainer;
import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestRequestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepFactory;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.ready.jms.JmsConfigurationProducer;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.toolbar.ToolbarStateProvider;

import groovy.lang.Closure;

import jakarta.jms.Connection;
import jakarta.jms.ConnectionFactory;
import jakarta.jms.Destination;
import jakarta.jms.MessageConsumer;
import jakarta.jms.Session;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;

import javax.naming.Context;
import javax.swing.Icon;

import org.apache.xmlbeans.XmlObject;

public class JMSTestStep extends WsdlTestStepWithProperties implements PropertyChangeListener,
	AuthProfileHolderContainer, JmsConfigurationProducer, ToolbarStateProvider {
	private final boolean forLoadTest;

	private final InternalTestPropertyListener requestPropertylistener = new InternalTestPropertyListener();
	/**
	 * Stays null when the config is null or is neither a SOAP nor a REST request config;
	 * afterLoad, beforeSave, getIcon, release and getAuthProfileHolder check for that.
	 */
	protected WsdlTestStep requestStep;

	private final Icon icon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/jms_test_step.svg"));

	private Closure<Context> contextProducer;
	private Closure<ConnectionFactory> connectionFactoryProducer;
	private Closure<Connection> connectionProducer;
	private Closure<Session> sessionProducer;
	private Closure<Destination> destinationProducer;
	private Closure<MessageConsumer> messageConsumerProducer;
	private static final String JMS_TEST_STEP = "JMS_TEST_STEP";

	public JMSTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
		super(testCase, config, true, forLoadTest);

		this.forLoadTest = forLoadTest;

		// The inner step gets a copy, so edits to it reach this step's config only through
		// copyConfigFromUnderlyingRequestStep.
		XmlObject xmlConfig = this.getConfig().getConfig();
		TestStepConfig requestConfig = TestStepConfig.Factory.newInstance();
		if (xmlConfig != null) {
			XmlObject configCopy = xmlConfig.copy();
			// The copy is retyped to RequestStepConfig in both cases; the type string and factory
			// are chosen from the runtime type of the original, not of the copy.
			RequestStepConfig requestStepConfig = ((RequestStepConfig) configCopy.changeType(RequestStepConfig.type));
			requestConfig.setConfig(requestStepConfig);
			// For any other config type the factory stays null and no inner step is built.
			WsdlTestStepFactory factory = null;
			if (xmlConfig instanceof RequestStepConfig) {
				requestConfig.setType("request");
				factory = new WsdlTestRequestStepFactory();
			} else if (xmlConfig instanceof RestRequestStepConfig) {
				requestConfig.setType("restrequest");
				factory = new RestRequestStepFactory();
			}

			if (factory != null) {
				requestStep = factory.buildTestStep(testCase, requestConfig, forLoadTest);
				// Properties are copied before the listeners are attached, so mirroring only
				// covers changes made after construction.
				copyPropertiesFromRequestStep();
				requestStep.addTestPropertyListener(requestPropertylistener);
				requestStep.addPropertyChangeListener(this);
			}
		}
	}

	public WsdlTestStep getRequestStep() {
		return requestStep;
	}

	private void copyPropertiesFromRequestStep() {
		for (TestProperty property : requestStep.getPropertyList()) {
			addProperty(property);
		}
	}

	public TestStepResult run(TestCaseRunner testRunner, TestCaseRunContext testRunContext) {
		UISupport.notifyOfTestStarted(this);
		TestStepResult requestStepResult = null;
		try {
			// This step is stored in the run context under JMS_TEST_STEP before the inner step
			// runs.
			testRunContext.setProperty(JMS_TEST_STEP, this);
			requestStepResult = requestStep.run(testRunner, testRunContext);
			// Only a WsdlTestStepResult is tagged with this step; any other result is returned
			// unchanged.
			if (requestStepResult instanceof WsdlTestStepResult) {
				((WsdlTestStepResult) requestStepResult).setJmsTestStep(this);
			}
		} finally {
			// Runs in finally, so the stop notification is sent even when the inner run throws.
			UISupport.notifyOfTestStopped(this);
		}

		return requestStepResult;
	}

	public boolean cancel() {
		return requestStep.cancel();
	}

	public Collection<Interface> getRequiredInterfaces() {
		return requestStep.getRequiredInterfaces();
	}

	@Override
	public void afterLoad() {
		super.afterLoad();
		if (requestStep != null) {
			requestStep.afterLoad();
			// The inner step's config, as it stands after its own afterLoad, replaces this step's
			// inner config.
			copyConfigFromUnderlyingRequestStep();
		}
	}

	@Override
	public void beforeSave() {
		super.beforeSave();
		if (requestStep != null) {
			requestStep.beforeSave();
			// The inner step prepares its config first, then that config is copied here, so the
			// saved XML reflects edits made through the inner step.
			copyConfigFromUnderlyingRequestStep();
		}
	}

	private void copyConfigFromUnderlyingRequestStep() {
		TestStepConfig requestConfig = requestStep.getConfig();
		this.getConfig().setConfig(requestConfig.getConfig());
	}

	public void setName(String name) {
		// The inner step is renamed first; if it fires a name event, propertyChange already
		// renames this step, and super.setName then sets the same name again.
		requestStep.setName(name);
		super.setName(name);
	}

	@Override
	public Icon getIcon() {
		// A load-test step or one without an inner step has no icon.
		if (!forLoadTest && requestStep != null) {
			return icon;
		}
		return null;
	}

	@Override
	public String getIconImageAbsolutePath() {
		return ImageLoaderSingleton.INSTANCE.getAbsolutePath(ImagePath.themed("/jms_test_step.svg"));
	}

	public void release() {
		super.release();
		if (requestStep != null) {
			// Listeners are detached before the inner step is released, so it no longer calls back
			// into this step.
			requestStep.removeTestPropertyListener(requestPropertylistener);
			requestStep.removePropertyChangeListener(this);
			requestStep.release();
		}
	}

	public void propertyChange(PropertyChangeEvent event) {
		// This step is renamed only for a name event from the inner step whose new name differs
		// from this step's current name; e.g. the inner step renamed to "B" while this step is "A"
		// makes this step "B".
		if (event.getSource() == requestStep && event.getPropertyName().equals(WsdlTestRequest.NAME_PROPERTY)
			&& !getName().equals(requestStep.getName())) {
			super.setName((String) event.getNewValue());
		}
		// Every event is re-fired from this step, whether or not it caused a rename.
		notifyPropertyChanged(event.getPropertyName(), event.getOldValue(), event.getNewValue());
	}

	public AuthProfileHolder getAuthProfileHolder() {
		// instanceof is false for null, so a missing inner step or another step type yields null.
		if (requestStep instanceof WsdlTestRequestStep) {
			return ((WsdlTestRequestStep) requestStep).getTestRequest();
		} else if (requestStep instanceof RestTestRequestStep) {
			return ((RestTestRequestStep) requestStep).getTestRequest();
		}
		return null;
	}

	@Override
	public Closure<Context> getContextProducer() {
		return contextProducer;
	}

	@Override
	public void setContextProducer(Closure<Context> contextProducer) {
		this.contextProducer = contextProducer;
	}

	@Override
	public Closure<ConnectionFactory> getConnectionFactoryProducer() {
		return connectionFactoryProducer;
	}

	@Override
	public void setConnectionFactoryProducer(Closure<ConnectionFactory> connectionFactoryProducer) {
		this.connectionFactoryProducer = connectionFactoryProducer;
	}

	@Override
	public Closure<Session> getSessionProducer() {
		return sessionProducer;
	}

	@Override
	public void setSessionProducer(Closure<Session> sessionProducer) {
		this.sessionProducer = sessionProducer;
	}

	@Override
	public Closure<Connection> getConnectionProducer() {
		return connectionProducer;
	}

	@Override
	public void setConnectionProducer(Closure<Connection> connectionProducer) {
		this.connectionProducer = connectionProducer;
	}

	@Override
	public Closure<Destination> getDestinationProducer() {
		return destinationProducer;
	}

	@Override
	public void setDestinationProducer(Closure<Destination> destinationProducer) {
		this.destinationProducer = destinationProducer;
	}

	@Override
	public Closure<MessageConsumer> getMessageConsumerProducer() {
		return messageConsumerProducer;
	}

	@Override
	public void setMessageConsumerProducer(Closure<MessageConsumer> messageConsumerProducer) {
		this.messageConsumerProducer = messageConsumerProducer;
	}

	@Override
	public boolean isRunActionEnabled() {
		// Run and stop are always offered, whatever the state of the inner step.
		return true;
	}

	@Override
	public boolean isStopActionAvailable() {
		return true;
	}

	/**
	 * Mirrors changes in the inner step's property list onto this step's own list, keyed by
	 * property name.
	 */
	private class InternalTestPropertyListener implements TestPropertyListener {
		public void propertyAdded(String name) {
			addProperty(requestStep.getProperty(name), true);
		}

		public void propertyRemoved(String name) {
			deleteProperty(name, true);
		}

		public void propertyRenamed(String oldName, String newName) {
			// Only the old name is passed on to this step's propertyRenamed.
			JMSTestStep.this.propertyRenamed(oldName);
		}

		public void propertyValueChanged(String name, String oldValue, String newValue) {
			setPropertyValue(name, newValue);
		}

		public void propertyMoved(String propertyName, int index, int offset) {
			// The move is applied by index and offset alone; the property name is not used.
			JMSTestStep.this.moveProperty(index, offset);
		}
	}
}
