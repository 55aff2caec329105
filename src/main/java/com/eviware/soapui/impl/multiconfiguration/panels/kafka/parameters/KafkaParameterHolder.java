package com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters;

import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaMetadataParameter;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaParameterType;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaPublisherStep;

import java.util.Objects;

/**
 * One message parameter of a publish step seen as a bean with a "value" property, so property
 * expansions in the value can be found and, when a referenced property is renamed, rewritten in
 * the step's parameter of the same name and type.
 */
public class KafkaParameterHolder {
	private final String name;
	private final KafkaParameterType type;
	private final KafkaPublisherStep step;
	private String value;

	public KafkaParameterHolder(String name, KafkaParameterType type, String value, KafkaPublisherStep step) {
		this.name = name;
		this.type = type;
		this.value = value;
		this.step = step;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
		for (KafkaMetadataParameter parameter : step.getProducerParameters()) {
			if (Objects.equals(parameter.getName(), name) && parameter.getType() == type) {
				parameter.setValue(value);
			}
		}
	}
}
