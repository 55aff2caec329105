/*
 * Adapts a plain model item to JmsConfigurationProducer for code that only needs its project.
 * Every closure getter and setter throws UnsupportedOperationException. The stub therefore cannot
 * back a JmsConnectionManager: createConnection and testConnection call getContextProducer first,
 * and JmsConnectionProvider calls getConnectionFactoryProducer. Only getProject works, resolving
 * the project through ModelSupport.
 */
package com.eviware.soapui.ready.jms;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;

import groovy.lang.Closure;

import jakarta.jms.Connection;
import jakarta.jms.ConnectionFactory;
import jakarta.jms.Destination;
import jakarta.jms.MessageConsumer;
import jakarta.jms.Session;

import javax.naming.Context;

public class JmsConfigurationProducerStub implements JmsConfigurationProducer {
	private final ModelItem modelItem;

	public JmsConfigurationProducerStub(ModelItem testStep) {
		this.modelItem = testStep;
	}

	/**
	 * Hashes as the wrapped model item, so stubs for the same item fall into the same bucket of
	 * the manager cache.
	 */
	@Override
	public int hashCode() {
		return modelItem.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return modelItem.equals(obj);
	}

	@Override
	public Closure<Context> getContextProducer() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setContextProducer(Closure<Context> contextProducer) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Closure<ConnectionFactory> getConnectionFactoryProducer() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setConnectionFactoryProducer(Closure<ConnectionFactory> connectionFactoryProducer) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Closure<Session> getSessionProducer() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setSessionProducer(Closure<Session> sessionProducer) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Closure<Connection> getConnectionProducer() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setConnectionProducer(Closure<Connection> connectionProducer) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Closure<Destination> getDestinationProducer() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setDestinationProducer(Closure<Destination> destinationProducer) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Closure<MessageConsumer> getMessageConsumerProducer() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setMessageConsumerProducer(Closure<MessageConsumer> messageConsumerProducer) {
		throw new UnsupportedOperationException();
	}

	@Override
	public WsdlProject getProject() {
		// Casts the resolved project, so a model item whose project is not a WsdlProject raises
		// ClassCastException.
		return (WsdlProject) ModelSupport.getModelItemProject(modelItem);
	}
}
