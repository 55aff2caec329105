package com.eviware.soapui.impl.multiconfiguration.kafka.publish;

import com.eviware.soapui.impl.multiconfiguration.kafka.schema.KafkaConfluentSchemaLoader;
import com.eviware.soapui.impl.wsdl.WsdlProject;

/**
 * Gives a new registry-backed schema loader for each publish run.
 */
public class KafkaSchemaLoaderProviderImpl implements KafkaSchemaLoaderProvider {
    @Override
    public KafkaConfluentSchemaLoader get(WsdlProject project) {
        return new KafkaConfluentSchemaLoader(project);
    }
}
