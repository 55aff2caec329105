/*
 * Holds a Kafka subscribe close-condition value as a string enumeration, with all behaviour coming
 * from the XMLBeans enumeration holder.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.KafkaSubscribeCloseConditionTypeConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

/**
 * An XML KafkaSubscribeCloseConditionTypeConfig.
 *
 * This is an atomic type that is a restriction of com.eviware.soapui.config.KafkaSubscribeCloseConditionTypeConfig.
 */
public class KafkaSubscribeCloseConditionTypeConfigImpl extends JavaStringEnumerationHolderEx
		implements KafkaSubscribeCloseConditionTypeConfig {
	private static final long serialVersionUID = 1L;

	public KafkaSubscribeCloseConditionTypeConfigImpl(SchemaType sType) {
		super(sType, false);
	}

	/**
	 * Lets subclasses choose the superclass flag themselves; the public constructor always passes
	 * false.
	 */
	protected KafkaSubscribeCloseConditionTypeConfigImpl(SchemaType sType, boolean b) {
		super(sType, b);
	}
}
