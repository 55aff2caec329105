package com.eviware.soapui.impl.multiconfiguration.kafka.publish;

import com.eviware.soapui.config.KafkaMessageParameterConfig;
import com.eviware.soapui.config.KafkaPublishStepConfig;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaMetadataParameter;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaParameterType;
import com.eviware.soapui.impl.multiconfiguration.kafka.SpecificKafkaParameters;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.common.header.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns Kafka message parameters to and from their stored and received forms.
 */
public class KafkaPublishTools {

    /**
     * The parameters stored in a publish step config, in their stored order. A stored type that is
     * not known is read as a header.
     */
    public static List<KafkaMetadataParameter> getMetadataParameters(KafkaPublishStepConfig config) {
        List<KafkaMetadataParameter> parameters = new ArrayList<>();
        if (config.getParameters() == null) {
            return parameters;
        }
        for (KafkaMessageParameterConfig parameterConfig : config.getParameters().getParameterList()) {
            parameters.add(new KafkaMetadataParameter(parameterConfig.getName(),
                    KafkaParameterType.get(parameterConfig.getType(), KafkaParameterType.HEADER),
                    parameterConfig.getValue()));
        }
        return parameters;
    }

    /**
     * The parameters of a received record: its headers, then its key and partition.
     */
    public static List<KafkaMetadataParameter> getMetadataParameters(ConsumerRecord<Object, Object> record) {
        List<KafkaMetadataParameter> parameters = new ArrayList<>();
        for (Header header : record.headers()) {
            String value = header.value() == null ? null : new String(header.value(), StandardCharsets.UTF_8);
            parameters.add(new KafkaMetadataParameter(header.key(), KafkaParameterType.HEADER, value));
        }
        if (record.key() != null) {
            parameters.add(new KafkaMetadataParameter(SpecificKafkaParameters.KEY.getValue(), KafkaParameterType.KAFKA,
                    String.valueOf(record.key())));
        }
        parameters.add(new KafkaMetadataParameter(SpecificKafkaParameters.PARTITION.getValue(), KafkaParameterType.KAFKA,
                String.valueOf(record.partition())));
        return parameters;
    }

    /**
     * Copies of the parameters with property expansions in their names and values resolved; the
     * given parameters are left as they are.
     */
    public static List<KafkaMetadataParameter> getExpandedParameters(List<KafkaMetadataParameter> parameters,
                                                                      PropertyExpansionContext context) {
        List<KafkaMetadataParameter> expanded = new ArrayList<>();
        for (KafkaMetadataParameter parameter : parameters) {
            expanded.add(new KafkaMetadataParameter(PropertyExpander.expandProperties(context, parameter.getName()),
                    parameter.getType(), PropertyExpander.expandProperties(context, parameter.getValue())));
        }
        return expanded;
    }
}
